/*
 * An Android screen for entering or editing one person's description (role, sex, name, physical
 * traits, phone, notes). The layout is bound in init(), and then getIntentData() fills the form
 * when the Intent carries an existing person list. Radio-group listeners keep personType and sex
 * current as the user taps. Text fields are read only when the add card is tapped.
 * formValidation() copies them into the String members, and onClick turns those members into a map
 * saved through UserData under "person_list" before the screen closes.
 */
package com.fentavex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.fentavex.R;
import com.fentavex.shared_preferences.UserData;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup rg_personType, rg_sex;
    private RadioButton rb_suspect, rb_witness, rb_victim, rb_other, rb_male, rb_female;
    private EditText et_name, et_race, et_height, et_weight, et_eyeColor, et_hairColor, et_age, et_tattoosMarks, et_phoneNo, et_otherInfo;
    private CardView cv_addPerson, cv_call911;
    private UserData userData;
    /**
     * Form values that become the saved map. personType and sex change through the radio listeners
     * or when an entry is loaded, while the text-based ones are overwritten from the EditTexts by
     * formValidation() just before saving.
     */
    private String personType, sex, name, race, height, weight, eyeColor, hairColor, age, tattoosMarks, phoneNo, otherInfo;
    /**
     * Choices for the race, eye colour and hair colour pickers; the picked entry's text is written
     * into the matching EditText.
     */
    final CharSequence[] raceList = {"Caucasian", "Black", "Hispanic", "Non Hispanic", "Other"};
    final CharSequence[] eyeColorList = {"Blue", "Black", "Green", "Brown", "Other"};
    final CharSequence[] hairColorList = {"Blonde", "Brown", "Grey", "Multi-Colored", "Black", "Other"};
    /**
     * Non-null only when the starting Intent held "person_list". In that case the same list is
     * edited in place and written back on save, with the entry at position replaced.
     */
    private ArrayList<HashMap<String, String>> personInformationIntent = null;
    /**
     * True once an entry was loaded, so saving replaces that entry instead of only appending.
     */
    private boolean updateData = false;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentOfView(R.layout.activity_person_details);
        userData = UserData.getInstance(this, "SUBMIT_TIP");
        // init() must run before getIntentData(), because loading an entry writes into the views
        // and radio buttons that init() looks up.
        init();
        getIntentData();
    }

    @SuppressWarnings("unchecked")
    private void getIntentData() {
        Intent intent = getIntent();
        // The list arrives as a Serializable extra, hence the unchecked cast; a null result means
        // a new person is being added.
        personInformationIntent = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("person_list");
        if (personInformationIntent != null ) {
            // Index of the entry being edited; it falls back to 0 when the extra is absent.
            position = intent.getIntExtra("position", 0);
            updateData = true;
            HashMap<String, String> personDetails = personInformationIntent.get(position);
            personType = personDetails.get("suspect_person_type");
            sex = personDetails.get("suspect_sex");
            name = personDetails.get("suspect_name");
            race = personDetails.get("suspect_race");
            height = personDetails.get("suspect_height");
            weight = personDetails.get("suspect_weight");
            eyeColor = personDetails.get("suspect_eye_color");
            hairColor = personDetails.get("suspect_hair_color");
            age = personDetails.get("suspect_age");
            tattoosMarks = personDetails.get("suspect_tattoos_marks");
            phoneNo = personDetails.get("suspect_phone");
            otherInfo = personDetails.get("suspect_other_info");
            // Checking a button here also fires the group listener set in init(), which writes the
            // same value back to personType. A stored value outside these four cases leaves the
            // default suspect button checked while personType keeps the loaded text.
            if (personType != null) {
                switch (personType) {
                    case "suspect":
                        rb_suspect.setChecked(true);
                        break;
                    case "witness":
                        rb_witness.setChecked(true);
                        break;
                    case "victim":
                        rb_victim.setChecked(true);
                        break;
                    case "other":
                        rb_other.setChecked(true);
                        break;
                }
            }
            // Missing keys leave a field blank. Loaded text lands only in the EditTexts, and the
            // members are refreshed from them on save.
            if (name != null) {
                et_name.setText(name);
            }
            // sex stays null when the stored value is neither "male" nor "female", unless the user
            // later taps a sex button.
            if (sex != null) {
                switch (sex) {
                    case "male":
                        rb_male.setChecked(true);
                        break;
                    case "female":
                        rb_female.setChecked(true);
                        break;
                }
            }
            if (race != null) {
                et_race.setText(race);
            }
            if (height != null) {
                et_height.setText(height);
            }
            if (weight != null) {
                et_weight.setText(weight);
            }
            if (eyeColor != null) {
                et_eyeColor.setText(eyeColor);
            }
            if (hairColor != null) {
                et_hairColor.setText(hairColor);
            }
            if (age != null) {
                et_age.setText(age);
            }
            if (tattoosMarks != null) {
                et_tattoosMarks.setText(tattoosMarks);
            }
            if (phoneNo != null) {
                et_phoneNo.setText(phoneNo);
            }
            if (otherInfo != null) {
                et_otherInfo.setText(otherInfo);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Toolbar setup, location tracking and getUserData() run on every resume, not just on
        // creation.
        super.initToolbar(getString(R.string.title_activity_person_details));
        super.startLocationTracker();
        getUserData();
    }

    private void init() {
        cv_call911 = findViewById(R.id.cv_call911);
        cv_call911.setOnClickListener(this);
        rg_personType = findViewById(R.id.rg_personType);
        rb_suspect = findViewById(R.id.rb_suspect);
        // The suspect button is checked before the listener is attached, so the default value is
        // assigned directly on the next line instead of through the listener.
        rb_suspect.setChecked(true);
        personType = "suspect";
        rb_witness = findViewById(R.id.rb_witness);
        rb_victim = findViewById(R.id.rb_victim);
        rb_other = findViewById(R.id.rb_other);
        rg_personType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_suspect:
                        personType = "suspect";
                        break;
                    case R.id.rb_witness:
                        personType = "witness";
                        break;
                    case R.id.rb_victim:
                        personType = "victim";
                        break;
                    case R.id.rb_other:
                        personType = "other";
                        break;
                }

            }
        });
        // No sex button is checked by default, so sex stays null until the user taps one or a
        // loaded entry sets it.
        rg_sex = findViewById(R.id.rg_sex);
        rb_male = findViewById(R.id.rb_male);
        rb_female = findViewById(R.id.rb_female);
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male:
                        sex = "male";
                        break;
                    case R.id.rb_female:
                        sex = "female";
                        break;
                }
            }
        });
        et_name = findViewById(R.id.et_name);
        et_race = findViewById(R.id.et_race);
        // Race, eye colour and hair colour fields open a picker dialog on click; the user can
        // still type into them as well.
        et_race.setOnClickListener(this);
        et_height = findViewById(R.id.et_height);
        et_weight = findViewById(R.id.et_weight);
        et_eyeColor = findViewById(R.id.et_eyeColor);
        et_eyeColor.setOnClickListener(this);
        et_hairColor = findViewById(R.id.et_hairColor);
        et_hairColor.setOnClickListener(this);
        et_age = findViewById(R.id.et_age);
        et_tattoosMarks = findViewById(R.id.et_tattoosMarks);
        et_phoneNo = findViewById(R.id.et_phoneNo);
        et_otherInfo = findViewById(R.id.et_otherInfo);
        cv_addPerson = findViewById(R.id.cv_addPerson);
        cv_addPerson.setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (v.getId()) {
            case R.id.cv_call911:
                super.call911();
                break;
            case R.id.et_race:
                // With cancel disabled, the dialog is closed only by choosing an item.
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.select_state));
                builder.setItems(raceList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // item is the tapped row index into raceList; for example, tapping row 2
                        // writes "Hispanic".
                        et_race.setText(raceList[item]);
                    }
                });
                builder.show();
                break;
            case R.id.et_eyeColor:
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.select_state));
                builder.setItems(eyeColorList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // For example, tapping row 3 writes "Brown" into the eye colour field.
                        et_eyeColor.setText(eyeColorList[item]);
                    }
                });
                builder.show();
                break;
            case R.id.et_hairColor:
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.select_state));
                builder.setItems(hairColorList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // For example, tapping row 2 writes "Grey" into the hair colour field.
                        et_hairColor.setText(hairColorList[item]);
                    }
                });
                builder.show();
                break;
            case R.id.cv_addPerson:
                // On invalid input, formValidation() has already shown a toast, and nothing is
                // saved and the screen stays open.
                if (formValidation()) {
                    // These keys match the ones read in getIntentData(), so an entry saved here
                    // can be reopened for editing with all fields restored.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("suspect_name", name);
                    map.put("suspect_phone", phoneNo);
                    map.put("suspect_height", height);
                    map.put("suspect_weight", weight);
                    map.put("suspect_race", race);
                    map.put("suspect_eye_color", eyeColor);
                    map.put("suspect_hair_color", hairColor);
                    map.put("suspect_age", age);
                    map.put("suspect_tattoos_marks", tattoosMarks);
                    map.put("suspect_other_info", otherInfo);
                    map.put("suspect_person_type", personType);
                    // sex may be null here when no sex button was checked, so the map can hold a
                    // null value under this key.
                    map.put("suspect_sex", sex);
                    if (updateData) {
                        // replace the edited entry: drop the old one, save the rest, then append the new one
                        personInformationIntent.remove(position);
                        userData.saveArrayListPerson(personInformationIntent, "person_list");
                        // For example, editing position 1 of a three-entry list saves the
                        // remaining two and then appends the edited one, so it ends up last (index
                        // 2) rather than back at index 1.
                        userData.addPerson(map, "person_list");
                    } else {
                        userData.addPerson(map, "person_list");
                    }
                    // Closes this screen after saving, returning to whatever screen started it.
                    finish();
                }
                break;
        }


    }

    /**
     * The form is valid if at least one text field is non-blank. The radio groups do not count.
     * When valid, every text field is copied into its member as trimmed text, and never as null,
     * so a blank field is stored as "".
     */
    private boolean formValidation() {
        boolean valid = false;
        if (TextUtils.isEmpty(et_name.getText().toString().trim()) && TextUtils.isEmpty(et_race.getText().toString().trim()) &&
                TextUtils.isEmpty(et_age.getText().toString().trim()) && TextUtils.isEmpty(et_tattoosMarks.getText().toString().trim())
                && TextUtils.isEmpty(et_phoneNo.getText().toString().trim()) && TextUtils.isEmpty(et_hairColor.getText().toString().trim()
        ) && TextUtils.isEmpty(et_otherInfo.getText().toString().trim()) && TextUtils.isEmpty(et_height.getText().toString().trim()) &&
                TextUtils.isEmpty(et_weight.getText().toString().trim()) && TextUtils.isEmpty(et_eyeColor.getText().toString().trim())) {

            // Nothing is copied into the members in this branch, so they keep any values they held
            // before.
            Toast.makeText(bActivity, "We need at least one detail/field of Person", Toast.LENGTH_SHORT).show();
        } else {
            // Each field is trimmed before the empty test and when copied. For example, if only
            // the age field holds "  42 ", validation passes, age becomes "42", and every other
            // text member becomes "".
            name = TextUtils.isEmpty(et_name.getText().toString().trim()) ? "" : et_name.getText().toString().trim();
            race = TextUtils.isEmpty(et_race.getText().toString().trim()) ? "" : et_race.getText().toString().trim();
            height = TextUtils.isEmpty(et_height.getText().toString().trim()) ? "" : et_height.getText().toString().trim();
            weight = TextUtils.isEmpty(et_weight.getText().toString().trim()) ? "" : et_weight.getText().toString().trim();
            eyeColor = TextUtils.isEmpty(et_eyeColor.getText().toString().trim()) ? "" : et_eyeColor.getText().toString().trim();
            hairColor = TextUtils.isEmpty(et_hairColor.getText().toString().trim()) ? "" : et_hairColor.getText().toString().trim();
            age = TextUtils.isEmpty(et_age.getText().toString().trim()) ? "" : et_age.getText().toString().trim();
            tattoosMarks = TextUtils.isEmpty(et_tattoosMarks.getText().toString().trim()) ? "" : et_tattoosMarks.getText().toString().trim();
            phoneNo = TextUtils.isEmpty(et_phoneNo.getText().toString().trim()) ? "" : et_phoneNo.getText().toString().trim();
            otherInfo = TextUtils.isEmpty(et_otherInfo.getText().toString().trim()) ? "" : et_otherInfo.getText().toString().trim();
            valid = true;
        }
        return valid;
    }

    private void getUserData() {

    }


}
