/*
 * Binds Permission entries to item_permission_app_detail rows showing a name, a detail text and an
 * optional icon. The constructor copies the list, and getView reads rows from that copy by
 * position. The row count comes from the list given to ArrayAdapter, so the two must match.
 * Inflated rows keep an Item_Permission holder in their tag, so their three views are looked up
 * only once.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.AppDetail.Permission;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;

import java.util.ArrayList;

public class AdapterPermissionAppDetail extends ArrayAdapter {

    /**
     * Copy of the permissions taken at construction.
     */
    private ArrayList<Permission> listPermission;
    private Context context;

    public AdapterPermissionAppDetail(Context context, int resource, ArrayList<Permission> listItems) {
        super(context, resource, listItems);
        this.context = context;
        listPermission = new ArrayList<>(listItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item_Permission item_permission;

        // A row is inflated and given a holder only when there is none to recycle; otherwise the
        // cached holder is read back.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_permission_app_detail, null);
            item_permission = new Item_Permission(convertView);
            convertView.setTag(item_permission);
        } else {
            item_permission = (Item_Permission) convertView.getTag();
        }

        Permission permission = listPermission.get(position);
        item_permission.tvName.setText(permission.getName());
        item_permission.tvDetail.setText(permission.getDetail());
        // With a null icon the ImageView is cleared, so a recycled row shows no earlier icon.
        if(permission.getIcon()!=null) {
            item_permission.imgIcon.setImageDrawable(permission.getIcon());

        } else {
            item_permission.imgIcon.setImageDrawable(null);
        }


        return convertView;
    }

    @Override
    public int getPosition(@Nullable Object item) {
        // Searches the list passed to ArrayAdapter, not listPermission.
        return super.getPosition(item);
    }

    private class Item_Permission {
        private TextView tvName, tvDetail;
        private ImageView imgIcon;

        /**
         * Caches the name, detail and icon views of one row.
         */
        public Item_Permission(View view) {
            tvName = (TextView) view.findViewById(R.id.tvNameItemPermission);
            tvDetail = (TextView) view.findViewById(R.id.tvDetailItemPermission);
            imgIcon = (ImageView) view.findViewById(R.id.imgIconItemPermission);
        }
    }
}
