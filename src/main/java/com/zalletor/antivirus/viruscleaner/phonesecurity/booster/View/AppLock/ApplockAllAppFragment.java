/*
 * Lists every installed app that can be locked, using the same layout and view ids as the
 * locked-apps tab. A LogicAppLock presenter is built with this fragment as its view, and it fills
 * the list when the view is created. It reloads the list again whenever the add_app_lock broadcast
 * arrives, so lock changes made in either tab show up here. The presenter hands back an adapter
 * and a count text through showListAllApp.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.AppLock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterLockApp;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.AppLock.LogicAppLock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;

public class ApplockAllAppFragment extends Fragment implements ViewAppLockAllApp {
    ListView lvAllApp;
    TextView tvAllApp;
    IntentFilter filter;
    BroadcastReceiver receiver;

    public ApplockAllAppFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_applock_all_app, container, false);
        init(view);
        // A new presenter is made each time the view is created, bound to the freshly found list
        // and label.
        logicAppLock=new LogicAppLock(getActivity(),this);
        logicAppLock.showAllApp();

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logicAppLock.showAllApp();
            }
        };
        filter = new IntentFilter("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.add_app_lock");
        // Registered against the host activity. onDestroyView unregisters through getActivity(), so
        // the fragment must still be attached there.
        getActivity().registerReceiver(receiver, filter);
        return view;
    }
    /**
     * Assigned in onCreateView before the receiver exists, so the receiver's callback always sees
     * a presenter.
     */
    private LogicAppLock logicAppLock;

    private void init(View view) {
        tvAllApp=view.findViewById(R.id.tvAllAppFragmentAppLock);
        lvAllApp=view.findViewById(R.id.lvAllAppFragmentAppLock);
    }

    @Override
    public void showListAllApp(AdapterLockApp adapterLockApp,String numberApp) {
        // Replaces the list adapter and the count label with what the presenter supplies.
        lvAllApp.setAdapter(adapterLockApp);
        tvAllApp.setText(numberApp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the receiver registered in onCreateView, so the view lifecycle bounds the
        // registration.
        getActivity().unregisterReceiver(receiver);
    }
}
