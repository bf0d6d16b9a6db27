/*
 * Lists apps, each with a checkbox for marking it locked. A parallel listBoolean holds one flag
 * per app, all false at the start. On every getView the stored locked packages are reread through
 * Helper, and each app whose package appears there is flagged true. Clicking a checkbox passes the
 * package to MySetting.putAppLock, flips that position's flag and sends the add_app_lock broadcast
 * so receivers can react.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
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

public class AdapterLockApp extends ArrayAdapter {
    private ArrayList<App> listApp;
    private Context context;
    /**
     * Latest locked-package list from Helper, refetched on each bind and each click.
     */
    private ArrayList<App> listAppLocked;
    /**
     * Checked state by position, same size and order as listApp. Matching in getView sets entries
     * to true, and a checkbox click flips them.
     */
    private ArrayList<Boolean> listBoolean;

    public AdapterLockApp(Context context, int resource, ArrayList<App> listItems) {
        super(context, resource, listItems);
        this.context = context;
        listApp = new ArrayList<>(listItems);
        listAppLocked = new ArrayList<>();
        listBoolean = new ArrayList<>();
        listBoolean.clear();
        // One false per app, so indices line up with listApp.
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


        // The locked list is reread on every row bind, so the boxes reflect what is stored when a
        // row is drawn. The nested loop compares each app with each locked package on every bind.
        // For example, 50 apps and 5 locked ones mean up to 250 string comparisons each time a row
        // appears.
        listAppLocked = Helper.getListPackageAppLocked(context);
        if (listAppLocked.size() > 0) {
            for (int i = 0; i < listApp.size(); i++) {
                for (int j = 0; j < listAppLocked.size(); j++) {
                    if (listApp.get(i).getPackageName().equals(listAppLocked.get(j).getPackageName())) {
                        listBoolean.set(i, true);
                        // One match is enough, so the inner loop stops for this app.
                        break;
                    }
                }
            }

            item_lockApp.cbLock.setChecked(listBoolean.get(position));
        }

        // Sets the box from the flag even when nothing is locked, so a recycled row drops the
        // state of the app it showed before.
        item_lockApp.cbLock.setChecked(listBoolean.get(position));

        // The listener is replaced on every bind and captures this row's position and app.
        item_lockApp.cbLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySetting.putAppLock(context, app.getPackageName());
                listAppLocked = Helper.getListPackageAppLocked(context);
                // Flips the flag so that a later rebind of this row matches the box the user just
                // toggled.
                listBoolean.set(position, !listBoolean.get(position));

                Intent intent = new Intent();
                // Receivers must register for this exact action string to be told that the lock
                // set changed.
                intent.setAction("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.add_app_lock");
                context.sendBroadcast(intent);
            }
        });
        return convertView;
    }

    @Override
    public int getPosition(@Nullable Object item) {
        return super.getPosition(item);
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
