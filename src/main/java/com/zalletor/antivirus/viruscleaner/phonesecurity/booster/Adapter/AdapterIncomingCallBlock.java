/*
 * Binds CallBlock call-log entries to item_call_block rows showing a name, a number, a date, a
 * call-type icon and an avatar. getView reads from a copy of the list taken in the constructor and
 * reuses views through the holder kept in each row's tag. The call-type string selects the icon,
 * and a missing bitmap falls back to a default contact image. Row count and getPosition come from
 * the list given to ArrayAdapter, so it must match the copy.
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

public class AdapterIncomingCallBlock extends ArrayAdapter {
    /**
     * Copy of the entries taken at construction, indexed by position in getView.
     */
    private ArrayList<CallBlock> listContact;
    private Context context;

    public AdapterIncomingCallBlock(Context context, int resource, ArrayList<CallBlock> listItems) {
        super(context, resource, listItems);
        this.context = context;
        listContact = new ArrayList<>(listItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item_Contact item_contact;

        // Inflate-or-recycle: a holder is made only for a freshly inflated row and read back from
        // the tag otherwise.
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
        // The date is filled here because this adapter, unlike the other call-block adapters, does
        // not hide the date view.
        item_contact.tvDate.setText(contact.getDate());

        // Matching uses exact uppercase strings: OUTGOING and INCOMING both show the in-call icon,
        // MISSED shows the missed-call icon and REJECTED the reject icon. getCallType must not
        // return null, or equals throws.
        if (contact.getCallType().equals("OUTGOING")) {
            item_contact.imgCallType.setImageResource(R.drawable.ic_in_call);
        } else if (contact.getCallType().equals("INCOMING")) {
            item_contact.imgCallType.setImageResource(R.drawable.ic_in_call);

        } else if (contact.getCallType().equals("MISSED")) {
            item_contact.imgCallType.setImageResource(R.drawable.ic_miss_call);
        } else if (contact.getCallType().equals("REJECTED")) {
            item_contact.imgCallType.setImageResource(R.drawable.ic_reject_call);

        }
        // An image is set in both branches, so a recycled row never keeps an earlier avatar.
        if(contact.getAvatar()!=null) {
            item_contact.imgAvatar.setImageBitmap(contact.getAvatar());
        }else{
            item_contact.imgAvatar.setImageResource(R.drawable.ic_contact_callblock);
        }

        return convertView;
    }

    @Override
    public int getPosition(@Nullable Object item) {
        return super.getPosition(item);
    }

    private class Item_Contact {
        private TextView tvName, tvPhoneNumber, tvDate;
        private ImageView imgAvatar,imgCallType;
        /**
         * Only looks up the views, leaving each one's visibility as the layout inflates it.
         */
        public Item_Contact(View view) {
            tvName = (TextView) view.findViewById(R.id.tvNameItemCallBlock);
            tvPhoneNumber = (TextView) view.findViewById(R.id.tvPhoneNumberItemCallBlock);
            tvDate = (TextView) view.findViewById(R.id.tvDateItemCallBlock);
            imgAvatar = (ImageView)view.findViewById(R.id.imgAvatarItemCallBlock);
            imgCallType = (ImageView)view.findViewById(R.id.imgCallTypeItemCallBlock);
        }
    }
}
