/*
 * Builds a performance card about network traffic. onCreateView inflates the layout and passes it
 * to init, which binds the views and makes a tap open the data-usage screen. init also fills the
 * title, detail and icon from one TrafficStats reading, taken only when the view is created.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Performance;

import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.UseageData.UseageDataActivity;

public class PerformanceDataUsageFragment extends Fragment {
    LinearLayout lnData;
    TextView tvTittle, tvDetail;
    ImageView imgIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_performance_data_usage, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        lnData = (LinearLayout) view.findViewById(R.id.lnDataUseageFragmentPerformance);
        tvTittle = (TextView) view.findViewById(R.id.tvTittleDataUsage);
        tvDetail = (TextView) view.findViewById(R.id.tvDetailDataUsage);
        imgIcon = (ImageView) view.findViewById(R.id.imgIconDataUsage);
        lnData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UseageDataActivity.class));
            }
        });

        // This sums received and sent bytes across all interfaces since device boot, so it counts
        // every app, not just this one. If the platform returns its unsupported value of -1 for
        // both, the sum is -2 and the percentage below truncates to 0.
        long dataOnPhone = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        // percentage of 1 GB
        int dataOnPercent = (int) ((dataOnPhone * 100) / (1073741824l));

        tvTittle.setText(getActivity().getString(R.string.performance_data_useage_tittle, dataOnPercent));
        // The detail line shows the absolute byte total, formatted by Helper, next to the
        // percentage in the title.
        String dataUsed = Helper.getFileSize(dataOnPhone);
        tvDetail.setText(getActivity().getString(R.string.performance_data_useage_tittle_detail, dataUsed));

        // Ranges are half-open and checked in order: 14 picks green_0_15, 90 picks orange_90_100,
        // and anything from 100 up picks red. A negative percentage matches no branch and keeps
        // the layout's icon.
        if (dataOnPercent >= 0 && dataOnPercent < 2) {
            imgIcon.setImageResource(R.drawable.performance_data_used_green_0_0);
        } else if (dataOnPercent >= 2 && dataOnPercent < 15) {
            imgIcon.setImageResource(R.drawable.performance_data_used_green_0_15);
        } else if (dataOnPercent >= 15 && dataOnPercent < 30) {
            imgIcon.setImageResource(R.drawable.performance_data_used_green_15_30);
        } else if (dataOnPercent >= 30 && dataOnPercent < 50) {
            imgIcon.setImageResource(R.drawable.performance_data_used_green_30_50);
        } else if (dataOnPercent >= 50 && dataOnPercent < 75) {
            imgIcon.setImageResource(R.drawable.performance_data_used_green_50_75);
        } else if (dataOnPercent >= 75 && dataOnPercent < 90) {
            imgIcon.setImageResource(R.drawable.performance_data_used_orange_75_90);
        } else if (dataOnPercent >= 90 && dataOnPercent < 100) {
            imgIcon.setImageResource(R.drawable.performance_data_used_orange_90_100);
        } else if (dataOnPercent >= 100) {
            imgIcon.setImageResource(R.drawable.performance_data_used_red_100);
        }
    }
}
