/*
 * Lists apps with a name, an icon and a memory-usage text, using the same row-reuse pattern. An
 * inflated row carries an Item_UsageData holder in its tag, and getView rebinds that holder from
 * the AppUsage at the given position in the adapter's own copy of the list.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter;

import android.content.Context;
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

public class AdapterUsageData extends ArrayAdapter {
    private Context context;
    private ArrayList<AppUsage> listApp;
    public AdapterUsageData(@NonNull Context context, int resource, ArrayList<AppUsage> listApp) {
        super(context, resource,listApp);
        this.context=context;
        // A copy, so changes the caller later makes to its list do not reach the rows.
        this.listApp=new ArrayList<AppUsage>(listApp);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Item_UsageData item;
        if(convertView==null){
            LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.item_app_usage_data,null);
            item=new Item_UsageData(convertView);
            convertView.setTag(item);
        }else {
            // A recycled row already carries the holder built below, so its views are reused
            // without new lookups.
            item= (Item_UsageData) convertView.getTag();
        }
        AppUsage appUsage=listApp.get(position);
        item.tvAppName.setText(appUsage.getAppName());
        item.tvMemoryUsed.setText(appUsage.getUsageMemory());
        item.imgIcon.setImageDrawable(appUsage.getIcon());
        return convertView;
    }

    @Override
    public int getPosition(@Nullable Object item) {
        // Delegates unchanged, so the search runs over the list given to the superclass, not over
        // listApp.
        return super.getPosition(item);
    }

    private class Item_UsageData {
        private ImageView imgIcon;
        private TextView tvAppName,tvMemoryUsed;

        /**
         * Looks up the three child views once, when the row is first inflated.
         */
        public Item_UsageData(View convertView){
            tvAppName=convertView.findViewById(R.id.tvAppNameItemData);
            tvMemoryUsed=convertView.findViewById(R.id.tvUseItemData);
            imgIcon=convertView.findViewById(R.id.imgIconItemData);
        }
}}
