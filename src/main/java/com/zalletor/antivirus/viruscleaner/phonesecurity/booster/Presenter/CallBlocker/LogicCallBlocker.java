/*
 * Presenter for the call-blocker screens: it loads incoming calls through Helper, phone contacts
 * through an AsyncTask over the contacts provider filtered by CallBlockActivity.textSearch, or
 * stored blocked numbers through ModelCallBlocker, and passes each list's adapter with a count
 * caption to ViewCallBlocker. A tapped row opens showDialog, which uses the static
 * CallBlockActivity.isListBlockOpen to pick the row's source, preselects two exclusive check boxes
 * through showDataDialog, and on OK calls confirmChange to add, update or delete the stored entry.
 * listContact is shared state: it holds whichever of the incoming or contact lists loaded last.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.CallBlocker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterBlockedCallBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterContactCallBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterIncomingCallBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock.CallBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock.ModelCallBlocker;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock.PhoneNumberBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.CallBlocker.CallBlockActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.CallBlocker.ViewCallBlocker;

import java.io.IOException;
import java.util.ArrayList;

public class LogicCallBlocker implements ImpCallBlocker {
    Activity activity;
    ViewCallBlocker viewCallBlocker;
    /**
     * Holds whichever list loaded last, incoming calls or contacts; while the blocked list is not
     * open, showDialog and showDataDialog index it by the tapped row position, so that position
     * must refer to this list.
     */
    ArrayList<CallBlock> listContact;
    AdapterIncomingCallBlock adapterIncomingCallBlock;
    AdapterContactCallBlock adapterContactCallBlock;
    AdapterBlockedCallBlock adapterBlockedCallBlock;
    Cursor cursor;
    ContentResolver contentResolver;
    ModelCallBlocker modelCallBlocker;
    /**
     * Blocked entries as last read from ModelCallBlocker; confirmChange rereads it after each
     * store change, and showDataDialog matches contact rows against it to preselect the check
     * boxes.
     */
    ArrayList<PhoneNumberBlock> listPhoneNumberBlocked;
    /**
     * Views of the most recent dialog; showDialog rebinds them on each call and its listeners read
     * these fields rather than locals, so they act on the views bound by the latest call.
     */
    AppCompatCheckBox cbSilentMode, cbCallBlockMode;
    AlertDialog dialog;
    Button btOK, btCancel;
    TextView tvName;
    ImageView imgAvatar;

    public LogicCallBlocker(Activity activity, ViewCallBlocker viewCallBlocker) {
        this.activity = activity;
        this.viewCallBlocker = viewCallBlocker;
        listContact = new ArrayList<>();
        modelCallBlocker = new ModelCallBlocker(activity);
        listPhoneNumberBlocked = new ArrayList<>();
        // Loaded at construction so showDataDialog can preselect boxes for contact rows before any
        // blocked list is shown.
        listPhoneNumberBlocked = modelCallBlocker.getListPhonenumberBlock();
    }

    @Override
    public void showListIncomingCall() {
        // Clearing empties the list object the previous adapter still holds, before the field is
        // pointed at a fresh list.
        listContact.clear();
        listContact = Helper.getListIncomingCall(activity);
        adapterIncomingCallBlock = new AdapterIncomingCallBlock(activity, R.layout.item_call_block, listContact);
        viewCallBlocker.showListIncomingCall(adapterIncomingCallBlock, activity.getString(R.string.call_block_all_contact, listContact.size()));
    }

    @Override
    public void showListContact() {
        // The load runs as an AsyncTask, so this returns at once; listContact keeps its old rows
        // until onPostExecute swaps in the new list, adapter and caption.
        LoadContact loadContact = new LoadContact();
        loadContact.execute();
    }

    @Override
    public void showListCallBlocked() {
        listPhoneNumberBlocked.clear();
        // Rereads the store so entries changed through confirmChange appear in the list.
        listPhoneNumberBlocked = modelCallBlocker.getListPhonenumberBlock();
        adapterBlockedCallBlock = new AdapterBlockedCallBlock(activity, R.layout.item_call_block, listPhoneNumberBlocked);
        viewCallBlocker.showListCallBlocked(adapterBlockedCallBlock, activity.getString(R.string.call_block_all_blocked, listPhoneNumberBlocked.size()));
    }

    @Override
    public void showDialog(final int position) {
        // Type codes used here and below: 0 neither box, 1 silent-mode box, 2 call-block-mode box.
        PhoneNumberBlock phoneNumberBlock = new PhoneNumberBlock();
        // Contact or incoming rows get a new entry built from the row with type 0, and the stored
        // type is shown later by showDataDialog; in the blocked list the stored entry itself is
        // taken, so confirmChange edits that object.
        if (!CallBlockActivity.isListBlockOpen) {
            phoneNumberBlock.setName(listContact.get(position).getName());
            phoneNumberBlock.setPhoneNumber(listContact.get(position).getPhoneNumber());
            phoneNumberBlock.setTypeBlock(0);
        } else {
            // Reread so position indexes the store's current order rather than a cached copy.
            listPhoneNumberBlocked = modelCallBlocker.getListPhonenumberBlock();
            phoneNumberBlock = listPhoneNumberBlocked.get(position);
        }
        dialog = new AlertDialog.Builder(activity).create();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewDialog = inflater.inflate(R.layout.dialog_call_blocker, null);
        tvName = viewDialog.findViewById(R.id.tvNameDialogCallBlock);
        imgAvatar = viewDialog.findViewById(R.id.imgAvatarDialogCallBlock);
        cbSilentMode = viewDialog.findViewById(R.id.cbSlientModeDialogCallBlock);
        cbCallBlockMode = viewDialog.findViewById(R.id.cbBlockModeDialogCallBlock);
        btOK = viewDialog.findViewById(R.id.btOKDialogCallBlock);
        btCancel = viewDialog.findViewById(R.id.btCancelDialogCallBlock);

        if (!CallBlockActivity.isListBlockOpen) {
            // A null avatar, for example when the contact has no thumbnail or its load failed,
            // falls back to the default icon.
            if (listContact.get(position).getAvatar() == null) {
                imgAvatar.setImageResource(R.drawable.ic_contact_default);
            } else {
                imgAvatar.setImageBitmap(listContact.get(position).getAvatar());
            }
            // A row whose name equals the call_block_unknow string shows only its number; others
            // show name and number on two lines.
            if (listContact.get(position).getName().equals(activity.getString(R.string.call_block_unknow))) {
                tvName.setText(listContact.get(position).getPhoneNumber());
            } else {
                tvName.setText(listContact.get(position).getName() + "\n" + listContact.get(position).getPhoneNumber());
            }
        } else {
            // The blocked-list path uses the default icon for every entry.
            imgAvatar.setImageResource(R.drawable.ic_contact_default);
            if (phoneNumberBlock.getName().equals(activity.getString(R.string.call_block_unknow))) {
                tvName.setText(phoneNumberBlock.getPhoneNumber());
            } else {
                tvName.setText(phoneNumberBlock.getName() + "\n" + phoneNumberBlock.getPhoneNumber());

            }
        }
        // Preselects the boxes from the stored type before the listeners below are attached.
        showDataDialog(position, cbSilentMode, cbCallBlockMode);
        tvName.setTypeface(MySetting.getTypeFace(activity, 1));


        // phoneNumberBlock is reassigned above, so the anonymous listener needs this final copy to
        // capture it.
        final PhoneNumberBlock finalPhoneNumberBlock = phoneNumberBlock;
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK saves first and then closes; Cancel closes without touching the store.
                confirmChange(position, cbSilentMode, cbCallBlockMode, finalPhoneNumberBlock);
                dialog.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // These two listeners keep the boxes exclusive on click: checking one unchecks the other,
        // while both may be left unchecked, which confirmChange treats as removal.
        cbCallBlockMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbSilentMode.isChecked() && cbCallBlockMode.isChecked()) {
                    cbSilentMode.setChecked(false);
                }
            }
        });
        cbSilentMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbCallBlockMode.isChecked() && cbSilentMode.isChecked()) {
                    cbCallBlockMode.setChecked(false);
                }
            }
        });
        dialog.setView(viewDialog);
        // With back press and outside touches ignored, the dialog closes through its buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    public void confirmChange(int position, AppCompatCheckBox cbSilentMode, AppCompatCheckBox cbCallBlockMode, PhoneNumberBlock phoneNumberBlock) {
        // Block mode takes precedence over silent; silent alone gives type 1, block alone gives 2,
        // and neither gives 0.
        if (cbCallBlockMode.isChecked()) {
            phoneNumberBlock.setTypeBlock(2);
        } else if (cbSilentMode.isChecked()) {
            phoneNumberBlock.setTypeBlock(1);
        } else {
            phoneNumberBlock.setTypeBlock(0);
        }
        //checkbox2(call block mode) not checked, checkbox1(silent mode) not checked
        if (!cbCallBlockMode.isChecked() && !cbSilentMode.isChecked()) {
            // With both boxes unchecked, the number is removed from the store if present, so no
            // entry is saved with type 0.
            if (modelCallBlocker.chechExistPhoneNumberBlocked(phoneNumberBlock)) {
                modelCallBlocker.deletePhoneNumberBlocked(phoneNumberBlock);
            }
        }
        //checkbox2 not checked, checkbox1 checked
        else if (!cbCallBlockMode.isChecked() && cbSilentMode.isChecked()) {
            // An existing entry is updated with the new type; otherwise the number is added.
            if (modelCallBlocker.chechExistPhoneNumberBlocked(phoneNumberBlock)) {
                modelCallBlocker.updatePhoneNumberBlocked(phoneNumberBlock);
            } else {
                modelCallBlocker.addPhoneNumberBlocked(phoneNumberBlock);
            }
        }
        //checkbox2 checked, checkbox1 not checked
        else if (cbCallBlockMode.isChecked() && !cbSilentMode.isChecked()) {
            if (modelCallBlocker.chechExistPhoneNumberBlocked(phoneNumberBlock)) {
                modelCallBlocker.updatePhoneNumberBlocked(phoneNumberBlock);
            } else {
                modelCallBlocker.addPhoneNumberBlocked(phoneNumberBlock);
            }
        }
        // Reloaded so later preselection for contact rows sees the change.
        listPhoneNumberBlocked = modelCallBlocker.getListPhonenumberBlock();
        // Only the blocked list view is rebuilt here; the contact and incoming views keep their
        // adapters.
        if (CallBlockActivity.isListBlockOpen) {
            listPhoneNumberBlocked.clear();
            listPhoneNumberBlocked = modelCallBlocker.getListPhonenumberBlock();
            adapterBlockedCallBlock = new AdapterBlockedCallBlock(activity, R.layout.item_call_block, listPhoneNumberBlocked);
            viewCallBlocker.showListCallBlocked(adapterBlockedCallBlock, activity.getString(R.string.call_block_all_blocked, listPhoneNumberBlocked.size()));
        }
    }


    /**
     * Sets the two check boxes from a stored type code: 0 turns both off, 1 turns silent on, 2
     * turns block on, and any other code leaves them unchanged.
     */
    public void showDataDialog(int position, AppCompatCheckBox cbSilent, AppCompatCheckBox cbCallBlockMode) {
        if (!CallBlockActivity.isListBlockOpen) {
            // A contact row matches a stored entry only by an exact phone number string, so
            // spacing or formatting differences give no match and the boxes keep their layout
            // state; with several matches, the last one wins.
            CallBlock callBlock = listContact.get(position);
            for (int i = 0; i < listPhoneNumberBlocked.size(); i++) {
                PhoneNumberBlock phoneNumberBlock = listPhoneNumberBlocked.get(i);
                if (phoneNumberBlock.getPhoneNumber().equals(callBlock.getPhoneNumber())) {
                    if (phoneNumberBlock.getTypeBlock() == 0) {
                        cbCallBlockMode.setChecked(false);
                        cbSilent.setChecked(false);
                    } else if (phoneNumberBlock.getTypeBlock() == 1) {
                        cbCallBlockMode.setChecked(false);
                        cbSilent.setChecked(true);
                    } else if (phoneNumberBlock.getTypeBlock() == 2) {
                        cbCallBlockMode.setChecked(true);
                        cbSilent.setChecked(false);
                    }
                }
            }
        } else {
            // In the blocked list the row position is the store index, so the entry at that
            // position decides the boxes; an empty store skips the loop and leaves them unchanged.
            listPhoneNumberBlocked = modelCallBlocker.getListPhonenumberBlock();
            for (int i = 0; i < listPhoneNumberBlocked.size(); i++) {
                PhoneNumberBlock phoneNumberBlock = listPhoneNumberBlocked.get(position);
                if (phoneNumberBlock.getTypeBlock() == 0) {
                    cbCallBlockMode.setChecked(false);
                    cbSilent.setChecked(false);
                } else if (phoneNumberBlock.getTypeBlock() == 1) {
                    cbCallBlockMode.setChecked(false);
                    cbSilent.setChecked(true);
                } else if (phoneNumberBlock.getTypeBlock() == 2) {
                    cbCallBlockMode.setChecked(true);
                    cbSilent.setChecked(false);
                }
            }
        }
    }


    /**
     * Reads phone rows from the contacts provider, keeps those that match the current search text,
     * and publishes them as the contact list.
     */
    class LoadContact extends AsyncTask<Void, Void, Void> {
        // Each load reads its own cursor into its own list, so loads started by quick typing do
        // not mix; the list shown and used by the dialog is swapped in on the UI thread.
        Cursor cursor;
        ArrayList<CallBlock> listContact = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listContact.clear();
            // Sets the outer contentResolver, which doInBackground uses to load thumbnails.
            contentResolver = activity.getContentResolver();
            // Queries the phone table sorted by display name; a null cursor makes doInBackground
            // publish an empty list.
            cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                }

                // Each row of this table is one phone number, so a contact with two numbers yields
                // two entries.
                while (cursor.moveToNext()) {
                    Bitmap bit_thumb = null;
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String phoneType = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String image_thumb = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                    try {

                        // An IOException while decoding the thumbnail leaves the avatar null,
                        // which showDialog then draws as the default icon.
                        if (image_thumb != null) {
                            bit_thumb = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(image_thumb));

                        } else {
                            Log.e("No Image Thumb", "--------------");
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    CallBlock contact = new CallBlock();
                    contact.setAvatar(bit_thumb);
                    contact.setName(name);
                    contact.setPhoneNumber(phoneNumber);
                    // With a non-empty CallBlockActivity.textSearch, a row is kept when its name
                    // or number contains the lowercased, trimmed search text; a search of " Ann "
                    // keeps "Joanna". A null or empty search keeps every row, and the static value
                    // is reread for each row.
                    if (CallBlockActivity.textSearch != null && !CallBlockActivity.textSearch.equals("")) {
                        if (contact.getName().toLowerCase().contains(CallBlockActivity.textSearch.toLowerCase().trim())
                                || contact.getPhoneNumber().toLowerCase().contains(CallBlockActivity.textSearch.toLowerCase().trim())) {
                            {
                                listContact.add(contact);
                            }
                        }
                    } else {
                        listContact.add(contact);
                    }
                }
            } else {
                Log.e("Cursor close 1", "----------------");
            }
            if (cursor != null) {
                // Closed in the background after the loop; each load opens its own cursor in
                // onPreExecute.
                cursor.close();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the UI thread, so the list, adapter and header count are set
            // there.
            LogicCallBlocker.this.listContact = listContact;
            // The caption is call_all_contact formatted with the filtered count.
            adapterContactCallBlock = new AdapterContactCallBlock(activity, R.layout.item_call_block, listContact);
            viewCallBlocker.showListContact(adapterContactCallBlock, activity.getString(R.string.call_all_contact, listContact.size()));
        }
    }
}
