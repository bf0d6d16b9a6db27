/*
 * Shows apps with a lock checkbox, built the same way as AdapterLockApp. A per-position
 * listBoolean starts all false. On each row bind, every app whose package is in Helper's stored
 * locked list is flagged true. A click on a box passes the package to MySetting.putAppLock, flips
 * the flag and broadcasts add_app_lock. This class does not override getPosition, so the
 * ArrayAdapter version applies directly.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.App;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;

import java.util.ArrayList;

public class AdapterLockedApp extends ArrayAdapter {
    private ArrayList<App> listApp;
    private Context context;
    /**
     * Locked packages as last read from Helper. Only their package names are used, for matching.
     */
    private ArrayList<App> listAppLocked;
    /**
     * One checked flag per entry of listApp, kept at the same index.
     */
    private ArrayList<Boolean> listBoolean;

    public AdapterLockedApp(Context context, int resource, ArrayList<App> listItems) {
        super(context, resource, listItems);
        this.context = context;
        listApp = new ArrayList<>(listItems);
        listAppLocked = new ArrayList<>();
        listBoolean = new ArrayList<>();
        listBoolean.clear();
        // Fills one false per app so that set and get by position stay in range.
        for (int i = 0; i < listApp.size(); i++) {
            listBoolean.add(false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item_LockApp item_lockApp;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_lock_app, null);
            item_lockApp = new Item_LockApp(convertView);
            convertView.setTag(item_lockApp);
        } else {
            item_lockApp = (Item_LockApp) convertView.getTag();
        }

        final App app = listApp.get(position);
        item_lockApp.tvAppName.setText(app.getAppName());
        item_lockApp.imgIcon.setImageDrawable(app.getIcon());

        // Rereading on every bind keeps the boxes in step with storage. The cost is apps times
        // locked entries per row: for example, 20 apps with 3 locked means up to 60 comparisons.
        listAppLocked = Helper.getListPackageAppLocked(context);
        if (listAppLocked.size() > 0) {
            for (int i = 0; i < listApp.size(); i++) {
                for (int j = 0; j < listAppLocked.size(); j++) {
                    if (listApp.get(i).getPackageName().equals(listAppLocked.get(j).getPackageName())) {
                        listBoolean.set(i, true);
                        // Stops at the first matching locked package for this app.
                        break;
                    }
                }
            }
            item_lockApp.cbLock.setChecked(listBoolean.get(position));
        }

        // Always applied, so a recycled row's box is reset from this position's flag.
        item_lockApp.cbLock.setChecked(listBoolean.get(position));

        // Each bind installs a fresh listener bound to this row's position and app.
        item_lockApp.cbLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySetting.putAppLock(context, app.getPackageName());
                listAppLocked = Helper.getListPackageAppLocked(context);
                // Toggles this position's flag after the stored lock change, so redraws agree with
                // the click.
                listBoolean.set(position, !listBoolean.get(position));
                Intent intent = new Intent();
                // Broadcast action other components listen for to pick up the change.
                intent.setAction("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.add_app_lock");
                context.sendBroadcast(intent);
            }
        });
        return convertView;
    }

    private class Item_LockApp {
        private TextView tvAppName;
        private ImageView imgIcon;
        private AppCompatCheckBox cbLock;

        public Item_LockApp(View view) {
            tvAppName = (TextView) view.findViewById(R.id.tvAppNameItemLockApp);
            imgIcon = (ImageView) view.findViewById(R.id.imgIconItemLockApp);
            cbLock = (AppCompatCheckBox) view.findViewById(R.id.cbItemLockApp);
        }
    }
}
