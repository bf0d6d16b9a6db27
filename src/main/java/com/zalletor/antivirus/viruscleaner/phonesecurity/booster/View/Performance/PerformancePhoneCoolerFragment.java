/*
 * Shows a phone-cooler card whose only behavior is a tap handler. onCreateView inflates the
 * layout, finds the card container and attaches a listener that passes the host activity to
 * PublicApp.viewAppCoolerMaster, which decides what the tap opens.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Performance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.PublicApp;

public class PerformancePhoneCoolerFragment extends Fragment {
    LinearLayout lnPhoneCooler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_performance_phone_cooler, container, false);
        lnPhoneCooler = (LinearLayout) view.findViewById(R.id.lnPhoneCoolerPerformance);
        lnPhoneCooler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() is read when the tap happens, not cached, so the activity hosting
                // the fragment at that moment is passed on.
                PublicApp.viewAppCoolerMaster(getActivity());
            }
        });
        return view;
    }
}
