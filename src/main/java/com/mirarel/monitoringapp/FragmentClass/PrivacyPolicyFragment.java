/*
 * Shows the static privacy_policy layout with no behaviour of its own; the view is inflated
 * without a parent and kept in rootview.
 */
package com.mirarel.monitoringapp.FragmentClass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirarel.monitoringapp.R;

public class PrivacyPolicyFragment extends Fragment{
    View rootview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.privacy_policy, null);
        return rootview;
    }
}
