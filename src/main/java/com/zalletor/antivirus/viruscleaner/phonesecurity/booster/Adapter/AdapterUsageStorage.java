/*
 * Lists apps with a name, an icon and a storage text, and gives each row a button that opens the
 * system's uninstall prompt for that app. Rows are reused through a holder kept in the view tag.
 * getView rebinds the text, the icon and the button's listener from the AppUsage at the given
 * position in the adapter's own copy of the list.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.UsageStorage.AppUsage;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;

import java.util.ArrayList;

public class AdapterUsageStorage extends ArrayAdapter {
    private Context context;
    private ArrayList<AppUsage> listApp;
    public AdapterUsageStorage(@NonNull Context context, int resource, ArrayList<AppUsage> listApp) {
        super(context, resource,listApp);
        this.context=context;
        // A copy: later changes to the caller's list do not show in the rows.
        this.listApp=new ArrayList<AppUsage>(listApp);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Item_UsageStorage item;
        if(convertView==null){
            LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.item_app_usage_storage,null);
            item=new Item_UsageStorage(convertView);
            convertView.setTag(item);
        }else {
            item= (Item_UsageStorage) convertView.getTag();
        }
        final AppUsage appUsage=listApp.get(position);
        item.tvAppName.setText(appUsage.getAppName());
        item.tvMemoryUsed.setText(appUsage.getUsageMemory());
        item.imgIcon.setImageDrawable(appUsage.getIcon());
        // The listener is replaced on every bind, so a recycled row's button targets the app now
        // shown in it, not the one it showed before.
        item.imgUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a package name such as com.example.app the URI becomes
                // package:com.example.app, which ACTION_DELETE uses to pick the app to uninstall.
                Uri packageURI = Uri.parse("package:"+appUsage.getPackageName());
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                context.startActivity(uninstallIntent);
            }
        });
        return convertView;
    }

    @Override
    public int getPosition(@Nullable Object item) {
        // Delegates unchanged; the lookup uses the superclass's list, not listApp.
        return super.getPosition(item);
    }

    private class Item_UsageStorage {
        private ImageView imgIcon,imgUninstall;
        private TextView tvAppName,tvMemoryUsed;

        public Item_UsageStorage(View convertView){
            tvAppName=convertView.findViewById(R.id.tvAppNameItemStorage);
            tvMemoryUsed=convertView.findViewById(R.id.tvMemoryItemStorage);
            imgIcon=convertView.findViewById(R.id.imgIconItemStorage);
            imgUninstall=convertView.findViewById(R.id.imgUnInstallAppItemStorage);
        }
    }
}
