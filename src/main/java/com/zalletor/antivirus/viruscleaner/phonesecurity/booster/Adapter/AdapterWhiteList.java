/*
 * Shows whitelist entries as rows with the app's icon and name and a delete button. It extends
 * BaseAdapter, so count, items and ids all come from its own copy of the list. Pressing delete
 * removes the entry from storage through ModelOptimize and broadcasts the removed position. It
 * then drops the row from the copy and redraws.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.ModelOptimize;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.WhiteList;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;

import java.util.ArrayList;

public class AdapterWhiteList extends BaseAdapter {
    private Activity context;
    private ArrayList<WhiteList>listWhiteList;
    private PackageManager manager;
    private ModelOptimize modelOptimize;

    public AdapterWhiteList(Activity context, int resource, ArrayList<WhiteList>listWhiteList) {
        this.context=context;
        // Copied so that removals made by the delete button leave the caller's list untouched.
        this.listWhiteList=new ArrayList<WhiteList>(listWhiteList);
        // Kept for the icon lookup made on every bind.
        manager = context.getPackageManager();
        modelOptimize = new ModelOptimize(context);
    }
    @Override
    public int getCount() {
        return listWhiteList.size();
    }

    @Override
    public Object getItem(int position) {
        return listWhiteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after a removal the ids of all later rows shift down by
        // one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       Item_WhiteList item;
       if(convertView==null){
           LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           convertView=inflater.inflate(R.layout.item_white_list,null);
           item  =new Item_WhiteList();
           item.tvAppName= convertView.findViewById(R.id.tvAppNameItemWhiteList);
           item.imgIcon=convertView.findViewById(R.id.imgIconItemWhiteList);
           item.imgDelete=convertView.findViewById(R.id.imgDeleteItemWhiteList);
           convertView.setTag(item);
       }else {
           item= (Item_WhiteList) convertView.getTag();
       }
        final WhiteList whiteList=listWhiteList.get(position);
        item.tvAppName.setText(whiteList.getAppName());
        // The icon comes from the installed package; if that package is no longer installed, the
        // gray placeholder is shown and the stack trace printed.
        try {
            item.imgIcon.setImageDrawable(manager.getApplicationIcon(whiteList.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            item.imgIcon.setImageResource(R.drawable.ic_ninja_gray);
            e.printStackTrace();
        }
        item.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage is changed and the broadcast sent before the row leaves the list. Any
                // exception is printed and swallowed, so a failure in the storage step leaves the
                // row in place.
                try {
                    modelOptimize.deleteListWhiteList(whiteList);
                    // tell listeners which row was removed
                    Intent intent=new Intent();
                    intent.putExtra("position_remove",position);
                    intent.setAction("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.delete_white_list");
                    context.sendBroadcast(intent);
                    listWhiteList.remove(position);
                    notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }
    private class Item_WhiteList {
        private ImageView imgIcon,imgDelete;
        private TextView tvAppName;

    }
}
