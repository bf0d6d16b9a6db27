/*
 * Binds a list of CallBlock contacts to item_call_block rows, showing a name, a number and an
 * avatar. getView reads from a copy of the list taken in the constructor, while the row count
 * comes from the list handed to ArrayAdapter. It inflates a row or recycles one through the holder
 * kept in its tag. The shared layout's call-type icon and date are hidden for every row, so only
 * contact details appear.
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

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock.CallBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;

import java.util.ArrayList;

public class AdapterContactCallBlock extends ArrayAdapter {
    /**
     * Snapshot of the contacts, read by position in getView.
     */
    private ArrayList<CallBlock> listContact;
    private Context context;

    public AdapterContactCallBlock(Context context, int resource, ArrayList<CallBlock> listItems) {
        super(context, resource, listItems);
        this.context = context;
        listContact = new ArrayList<>(listItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item_Contact item_contact;

        // A new row is inflated only when there is none to recycle. The holder set as the tag
        // spares later findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_call_block, null);
            item_contact = new Item_Contact(convertView);
            convertView.setTag(item_contact);
        } else {
            item_contact = (Item_Contact) convertView.getTag();
        }

        CallBlock contact = listContact.get(position);
        item_contact.tvName.setText(contact.getName());
        item_contact.tvPhoneNumber.setText(contact.getPhoneNumber());
        // A contact without a bitmap gets the default contact icon. Setting an image in both
        // branches keeps a recycled row from showing the previous contact's avatar.
        if(contact.getAvatar()!=null) {
            item_contact.imgAvatar.setImageBitmap(contact.getAvatar());
        }else{
            item_contact.imgAvatar.setImageResource(R.drawable.ic_contact_callblock);
        }

        return convertView;
    }

    @Override
    public int getPosition(@Nullable Object item) {
        // ArrayAdapter looks the item up in the list given to the superclass.
        return super.getPosition(item);
    }

    private class Item_Contact {
        private TextView tvName, tvPhoneNumber, tvDate;
        private ImageView imgAvatar,imgCallType;
        public Item_Contact(View view) {
            tvName = (TextView) view.findViewById(R.id.tvNameItemCallBlock);
            tvPhoneNumber = (TextView) view.findViewById(R.id.tvPhoneNumberItemCallBlock);
            tvDate = (TextView) view.findViewById(R.id.tvDateItemCallBlock);
            imgAvatar = (ImageView)view.findViewById(R.id.imgAvatarItemCallBlock);
            imgCallType = (ImageView)view.findViewById(R.id.imgCallTypeItemCallBlock);
            // Same layout as the other call-block lists, but here both the call-type icon and the
            // date are hidden.
            imgCallType.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
        }
    }
}
