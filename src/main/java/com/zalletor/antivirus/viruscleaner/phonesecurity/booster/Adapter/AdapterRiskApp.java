/*
 * Shows each App as a list row with its name and icon, reusing the row views the list hands back
 * so inflation and view lookups happen only once per row view. getView takes the App at the
 * requested position from the adapter's own copy of the list and fills the holder kept in the
 * row's tag.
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

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.App;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;

import java.util.ArrayList;

public class AdapterRiskApp extends ArrayAdapter{
    private Context context;
    private ArrayList<App> listPackage;
    public AdapterRiskApp(@NonNull Context context, int resource, ArrayList<App> listPackage) {
        super(context, resource,listPackage);
        this.context=context;
        // Rows are read from this copy, so later changes to the caller's list do not show in them.
        this.listPackage=new ArrayList<App>(listPackage);
    }
    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

     Item_optimize item;
     // A null convertView means there is no row to reuse, so a new one is inflated and its holder
     // stored as the tag; otherwise that stored holder is read back.
     if(convertView==null){
         LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         convertView = inflater.inflate(R.layout.item_app_optimize, null);
         item=new Item_optimize();
         item.tvAppName= (TextView) convertView.findViewById(R.id.tvAppNameItemOptimize);
         item.imgIcon= (ImageView) convertView.findViewById(R.id.imgIconItemOptimize);
         convertView.setTag(item);
     }else {
         item= (Item_optimize) convertView.getTag();
     }
        final App app=listPackage.get(position);
        item.tvAppName.setText(app.getAppName());
        item.imgIcon.setImageDrawable(app.getIcon());
        return convertView;
    }
    /**
     * Holds a row's child views so rebinding skips findViewById.
     */
    private class Item_optimize {
        private ImageView imgIcon;

        private TextView tvAppName;
    }
}
