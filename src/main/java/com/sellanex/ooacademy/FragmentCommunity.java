/*
 * Inflates the community layout and, when no network is available, shows an Internet Not Found
 * toast; with a network it does nothing more.
 */
package com.sellanex.ooacademy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sellanex.ooacademy.helper.CheckNetworkStatus;

public class FragmentCommunity extends Fragment {


    public FragmentCommunity() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment



        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_fragment_communit, null);

        if (CheckNetworkStatus.isNetworkAvailable(getActivity())) {
        }
        else {
            // getActivity() supplies the host activity as the toast's context, which exists here
            // because onCreateView runs while the fragment is attached.
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_SHORT).show();

        }
        return rootView;
    }
}
