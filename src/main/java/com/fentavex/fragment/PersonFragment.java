/*
 * Shows one suspect's descriptive fields as a vertical list of label/value rows. newInstance
 * copies each field of a Suspect into the argument bundle under fixed string keys. onCreate reads
 * those values back into the fields, and onCreateView turns each field that holds visible text
 * into a DisplayInformation row for InformationDisplayAdapter. The keys written in newInstance and
 * read in onCreate must match exactly, because a key that does not match reads back as null and
 * that row silently disappears.
 */
package com.fentavex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavex.R;
import com.fentavex.adapter.InformationDisplayAdapter;
import com.fentavex.model.tip_details.DisplayInformation;
import com.fentavex.model.tip_details.Suspect;

import java.util.ArrayList;
import java.util.List;

public class PersonFragment extends Fragment {

    /**
     * Filled in onCreate from the argument bundle; each of these can be null when the matching
     * Suspect getter returned null.
     */
    private String personType, name, gender, race, height, weight, eyeColor, hairColor, age, tattoosMark, otherInfo;
    private int page;
    private static final String TAG = "PersonFragment";
    private String title;

    // newInstance constructor for creating fragment with arguments
    public static PersonFragment newInstance(Suspect suspect) {
        // Values travel in a Bundle rather than through constructor parameters because the
        // framework can restore arguments when it recreates the fragment through its no-argument
        // constructor.
        PersonFragment fragment = new PersonFragment();
        Bundle args = new Bundle();
        args.putString("personType", suspect.getSuspectPersonType());
        args.putString("name", suspect.getSuspectName());
        args.putString("gender", suspect.getSuspectSex());
        args.putString("race", suspect.getSuspectRace());
        args.putString("height", suspect.getSuspectHeight());
        args.putString("weight", suspect.getSuspectWeight());
        args.putString("eyeColor", suspect.getSuspectEyeColor());
        args.putString("hairColor", suspect.getSuspectHairColor());
        args.putString("age", suspect.getSuspectAge());
        args.putString("tattoosMark", suspect.getSuspectTattoosMarks());
        args.putString("otherInfo", suspect.getSuspectOtherInfo());
        fragment.setArguments(args);
        return fragment;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() only holds these keys when the fragment was built by newInstance, so that
        // is the required way to create it.
        personType = getArguments().getString("personType");
        name = getArguments().getString("name");
        gender = getArguments().getString("gender");
        race = getArguments().getString("race");
        height = getArguments().getString("height");
        weight = getArguments().getString("weight");
        eyeColor = getArguments().getString("eyeColor");
        hairColor = getArguments().getString("hairColor");
        age = getArguments().getString("age");
        tattoosMark = getArguments().getString("tattoosMark");
        otherInfo = getArguments().getString("otherInfo");

    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_details, container, false);

        List<DisplayInformation> informationList = new ArrayList<>();
        RecyclerView rv_person_recycler = view.findViewById(R.id.rv_personRecycler);

        // A row is added only when the value is non-null and not blank after trimming, so "  "
        // produces no row. The stored value itself is not trimmed, so " 70 " is shown with its
        // spaces. Rows keep this fixed order whichever ones are skipped, and if every field is
        // blank the list is empty and the RecyclerView shows nothing.
        if (personType != null && !personType.trim().isEmpty())
            informationList.add(new DisplayInformation("Person Type", personType));
        if (name != null && !name.trim().isEmpty())
            informationList.add(new DisplayInformation("Name", name));
        if (gender != null && !gender.trim().isEmpty())
            informationList.add(new DisplayInformation("Gender", gender));
        if (race != null && !race.trim().isEmpty())
            informationList.add(new DisplayInformation("Race", race));
        if (height != null && !height.trim().isEmpty())
            informationList.add(new DisplayInformation("Height(In)", height));
        if (weight != null && !weight.trim().isEmpty())
            informationList.add(new DisplayInformation("Weight(Lbs)", weight));
        if (eyeColor != null && !eyeColor.trim().isEmpty())
            informationList.add(new DisplayInformation("Eye Color", eyeColor));
        if (hairColor != null && !hairColor.trim().isEmpty())
            informationList.add(new DisplayInformation("Hair Color", hairColor));
        if (age != null && !age.trim().isEmpty())
            informationList.add(new DisplayInformation("Age", age));
        if (tattoosMark != null && !tattoosMark.trim().isEmpty())
            informationList.add(new DisplayInformation("Tattoos, Mark", tattoosMark));
        if (otherInfo != null && !otherInfo.trim().isEmpty())
            informationList.add(new DisplayInformation("Other Info", otherInfo));

        // The list is built once here and never changed after the adapter is attached, which fits
        // the fixed-size hint given to RecyclerView.
        rv_person_recycler.setHasFixedSize(true);
        rv_person_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_person_recycler.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives the finished list, so every row decision has to be made above this
        // line.
        InformationDisplayAdapter displayAdapter = new InformationDisplayAdapter(getActivity(), informationList);
        rv_person_recycler.setAdapter(displayAdapter);

        return view;
    }
}
