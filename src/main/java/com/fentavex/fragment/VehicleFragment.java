/*
 * Shows one vehicle's details as a list of label/value rows. newInstance stores the whole Vehicle
 * in the arguments through putSerializable, so Vehicle must implement Serializable. onCreate reads
 * the Vehicle back into the field, and onCreateView builds the rows from its getters and hands
 * them to InformationDisplayAdapter.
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
import com.fentavex.model.tip_details.Vehicle;

import java.util.ArrayList;
import java.util.List;

public class VehicleFragment extends Fragment {

    /**
     * Set in onCreate and read in onCreateView, which the fragment lifecycle calls in that order.
     */
    Vehicle vehicle;

    public static VehicleFragment newInstance(Vehicle vehicle) {
        VehicleFragment fragment = new VehicleFragment();
        Bundle args = new Bundle();
        // The key "vehicle_detail" must match the key read back in onCreate.
        args.putSerializable("vehicle_detail", vehicle);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the bundle that newInstance set, so the fragment must be created through that
        // method.
        vehicle = (Vehicle) getArguments().getSerializable("vehicle_detail");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_details, container, false);

        List<DisplayInformation> informationList = new ArrayList<>();

        // A field becomes a row only when it is non-null and not blank. Unlike PersonFragment, the
        // displayed value is trimmed, so " Ford " is shown as "Ford" and "   " is skipped.
        if (vehicle.getVehicleYear() != null && !vehicle.getVehicleYear().trim().isEmpty())
            informationList.add(new DisplayInformation("Vehicle Year", vehicle.getVehicleYear().trim()));

        if (vehicle.getVehicleMake() != null && !vehicle.getVehicleMake().trim().isEmpty())
            informationList.add(new DisplayInformation("Make", vehicle.getVehicleMake().trim()));

        if (vehicle.getVehicleModel() != null && !vehicle.getVehicleModel().trim().isEmpty())
            informationList.add(new DisplayInformation("Model", vehicle.getVehicleModel().trim()));
        if (vehicle.getVehicleType() != null && !vehicle.getVehicleType().trim().isEmpty())
            informationList.add(new DisplayInformation("Type", vehicle.getVehicleType().trim()));

        if (vehicle.getVehicleColor() != null && !vehicle.getVehicleColor().trim().isEmpty())
            informationList.add(new DisplayInformation("Color", vehicle.getVehicleColor().trim()));

        if (vehicle.getVehicleTag() != null && !vehicle.getVehicleTag().trim().isEmpty())
            informationList.add(new DisplayInformation("Tag", vehicle.getVehicleTag().trim()));

        if (vehicle.getVehicleState() != null && !vehicle.getVehicleState().trim().isEmpty())
            informationList.add(new DisplayInformation("State", vehicle.getVehicleState().trim()));

        if (vehicle.getVehicleDescription() != null && !vehicle.getVehicleDescription().trim().isEmpty())
            informationList.add(new DisplayInformation("Vehicle Description", vehicle.getVehicleDescription().trim()));


        // Every row has already been added by this point, and the list is not changed after the
        // adapter is attached, which keeps setHasFixedSize(true) consistent with the data.
        RecyclerView rv_vehicle_recycler = view.findViewById(R.id.rv_vehicleRecycler);

        rv_vehicle_recycler.setHasFixedSize(true);
        rv_vehicle_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_vehicle_recycler.setItemAnimator(new DefaultItemAnimator());

        InformationDisplayAdapter displayAdapter = new InformationDisplayAdapter(getActivity(), informationList);
        rv_vehicle_recycler.setAdapter(displayAdapter);

        return view;
    }


}
