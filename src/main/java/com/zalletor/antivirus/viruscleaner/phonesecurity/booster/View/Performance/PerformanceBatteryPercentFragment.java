/*
 * Page of the performance pager that shows live battery level, charging state and temperature, and
 * lets the user switch a battery notification service on or off. onCreateView inflates the layout,
 * wires the views and registers a receiver for battery broadcasts whose callback redraws the text
 * and icons. onDestroyView unregisters that same receiver, so each created view holds one
 * registration. The checkbox state and the service start in onCreateView both follow the MySetting
 * battery notification flag.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Performance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.NotifiBatteryService;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.PublicApp;

public class PerformanceBatteryPercentFragment extends Fragment implements View.OnClickListener {

    LinearLayout lnBatterySaver;

    TextView tvBatteryCharge, tvState;
    ImageView imgbatteryCharge, imgCharging;

    AppCompatCheckBox cbNotifi;


    /**
     * Set in getInformationBattery and passed to unregisterReceiver in onDestroyView; the two
     * calls must stay paired.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_performance_battery_percent, container, false);
        init(view);
        // Starts the service on every view creation while the setting is on, not only when the
        // checkbox is tapped.
        if (MySetting.isShowNotifiBattery(getActivity())) {
            getActivity().startService(new Intent(getActivity(), NotifiBatteryService.class));
        }
        return view;
    }

    private void init(View view) {

        lnBatterySaver = (LinearLayout) view.findViewById(R.id.lnBatteryChargePerformance);
        tvBatteryCharge = (TextView) view.findViewById(R.id.tvBatteryChargePerformance);
        tvState = (TextView) view.findViewById(R.id.tvStateBatteryPerformance);
        imgbatteryCharge = (ImageView) view.findViewById(R.id.imgBatteryChargePerformance);
        imgCharging = (ImageView) view.findViewById(R.id.imgBatteryChargingPerformance);
        cbNotifi   = (AppCompatCheckBox) view.findViewById(R.id.cbNotifibatteryPerformance);

        /**
         * set  Click
         */

        lnBatterySaver.setOnClickListener(this);

        /**
         * show notifi battery
         */

        if (MySetting.isShowNotifiBattery(getActivity())) {
            // Mirrors the stored flag so the checkbox matches the service started in onCreateView.
            cbNotifi.setChecked(true);
        } else {
            cbNotifi.setChecked(false);
        }

        cbNotifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the new state here, since the checkbox toggles before
                // its click listener runs. Both branches make the same MySetting call and differ
                // only in starting or stopping the service.
                if(cbNotifi.isChecked()) {
                    MySetting.putShowNotifiBattery(getActivity());
                    getActivity().startService(new Intent(getActivity() , NotifiBatteryService.class));
                }else{
                    MySetting.putShowNotifiBattery(getActivity());
                    getActivity().stopService(new Intent(getActivity() , NotifiBatteryService.class));
                }
            }
        });

        /**
         * get info battery charge
         */

        getInformationBattery();
    }

    private void getInformationBattery() {

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
        // at once and the text fills in before any change happens.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The level is relative to the scale, not always out of 100. For example, level 45
                // of scale 100 gives 45.0, shown as "45%" with the 50 icon.
                int system_Level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int system_Scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                float percent = system_Level * 100f / system_Scale;

                String strPercent = (int) percent + "%";
                tvBatteryCharge.setText(getActivity().getString(R.string.performance_batery_charge, strPercent));
                // A percent outside 0 to 100, such as from a zero scale, matches no branch and
                // leaves the previous icon in place; the 50 to 80 band uses the _70 drawable.
                if (0 <= percent && percent <= 15) {
                    imgbatteryCharge.setImageResource(R.drawable.ic_performance_battery_15);
                } else if (15 < percent && percent <= 30) {
                    imgbatteryCharge.setImageResource(R.drawable.ic_performance_battery_30);
                } else if (30 < percent && percent <= 50) {
                    imgbatteryCharge.setImageResource(R.drawable.ic_performance_battery_50);
                } else if (50 < percent && percent <= 80) {
                    imgbatteryCharge.setImageResource(R.drawable.ic_performance_battery_70);
                } else if (80 < percent && percent <= 100) {
                    imgbatteryCharge.setImageResource(R.drawable.ic_performance_battery_100);
                }
                /**
                 * check is status charging
                 */
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A BATTERY_STATUS_FULL status also shows the charging icon.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;
                if (isCharging) {
                    imgCharging.setVisibility(View.VISIBLE);
                } else {
                    imgCharging.setVisibility(View.INVISIBLE);
                }
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ;
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so integer division by 10
                // turns 315 into 31.
                tvState.setText(getActivity().getString(R.string.performance_state_battery, temperature / 10));
            }
        };
        /**
         * resgist broadcastReiver
         */
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId() ;
        // Only the battery saver row registers this listener here.
        switch (id) {
            case R.id.lnBatteryChargePerformance:
                PublicApp.viewAppBatterySaver(getActivity());
                break;
            default:break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
