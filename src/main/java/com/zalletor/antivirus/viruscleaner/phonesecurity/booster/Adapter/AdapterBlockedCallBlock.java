/*
 * Binds a list of PhoneNumberBlock entries to rows of the item_call_block layout, showing each
 * entry's name, number and a block-type icon. The constructor copies the items, and getView reads
 * rows from that copy by position. The row count comes from the list handed to ArrayAdapter, so
 * both lists must hold the same items in the same order. Each inflated row keeps an Item_Contact
 * holder in its tag, so its views are looked up only once.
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

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock.PhoneNumberBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;

import java.util.ArrayList;

public class AdapterBlockedCallBlock extends ArrayAdapter {
    /**
     * Copy taken at construction; rows are drawn from it by position, not from the superclass's
     * list.
     */
    private ArrayList<PhoneNumberBlock> listContact;
    private Context context;

    public AdapterBlockedCallBlock(Context context, int resource, ArrayList<PhoneNumberBlock> listItems) {
        super(context, resource, listItems);
        this.context = context;
        listContact = new ArrayList<>(listItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item_Contact item_contact;

        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // is stored as the tag. Otherwise the holder saved earlier is reused.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_call_block, null);
            item_contact = new Item_Contact(convertView);
            convertView.setTag(item_contact);
        } else {
            item_contact = (Item_Contact) convertView.getTag();
        }

        PhoneNumberBlock contact = listContact.get(position);
        item_contact.tvName.setText(contact.getName());
        item_contact.tvPhoneNumber.setText(contact.getPhoneNumber());

        // Type 1 shows the volume-off icon and type 2 the reject-call icon.
        if (contact.getTypeBlock() == 1) {
            item_contact.imgCallType.setImageResource(R.drawable.ic_volume_off);
        } else if (contact.getTypeBlock() == 2) {
            item_contact.imgCallType.setImageResource(R.drawable.ic_reject_call);
        }


        return convertView;
    }

    @Override
    public int getPosition(@Nullable Object item) {
        // Delegates to ArrayAdapter, which searches the list passed to the superclass, not
        // listContact.
        return super.getPosition(item);
    }

    private class Item_Contact {
        private TextView tvName, tvPhoneNumber, tvDate;
        private ImageView imgAvatar, imgCallType;
        /**
         * Looks up the row's views once. Every row of this adapter shows the call-type icon and
         * hides the date.
         */
        public Item_Contact(View view) {
            tvName = (TextView) view.findViewById(R.id.tvNameItemCallBlock);
            tvPhoneNumber = (TextView) view.findViewById(R.id.tvPhoneNumberItemCallBlock);
            tvDate = (TextView) view.findViewById(R.id.tvDateItemCallBlock);
            imgAvatar = (ImageView) view.findViewById(R.id.imgAvatarItemCallBlock);
            imgCallType = (ImageView) view.findViewById(R.id.imgCallTypeItemCallBlock);
            imgCallType.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.GONE);
        }
    }
}
