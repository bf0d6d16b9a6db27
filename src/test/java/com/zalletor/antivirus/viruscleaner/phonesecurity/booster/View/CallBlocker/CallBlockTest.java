/*
 * Drives the call blocker screen under Robolectric against a fake call log and contacts provider.
 * tapRow opens the mode dialog for a row, and choose sets silent or block mode and confirms. ring
 * feeds phone-state intents straight to the incoming-call receiver so the ringer mode can be
 * checked. Saved numbers are read back through ModelCallBlocker. The call list, blocked list and
 * contacts list share one ListView and one count label.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.CallBlocker;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock.CallBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock.ModelCallBlocker;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock.PhoneNumberBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.IncomingCallBlockReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallBlockTest {
    /**
     * This is the first call's cached photo. The first test expects that row's avatar to be
     * described as a bitmap for this URI, so the avatar comes from the call's own photo.
     */
    private static final String PHOTO = "content://com.android.contacts/contacts/1/photo";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's call log and contacts, as their providers answer. */
    public static class PhoneData extends ContentProvider {
        /**
         * Projection, selection, arguments and sort order are ignored, so every query returns the
         * same rows and any filtering the tests see is done by the app. Any authority other than
         * the call log gets the contacts rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
                MatrixCursor calls = new MatrixCursor(new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
                        CallLog.Calls.TYPE, CallLog.Calls.CACHED_PHOTO_URI, CallLog.Calls.DATE, CallLog.Calls.DURATION});
                // Numbers are given as strings. MatrixCursor parses them when they are read with
                // getInt or getLong, so numeric columns still read correctly.
                calls.addRow(new Object[]{"Ann", "5550001", "" + CallLog.Calls.INCOMING_TYPE, PHOTO, "1700000000000", "30"});
                calls.addRow(new Object[]{null, "5550002", "" + CallLog.Calls.MISSED_TYPE, null, "1600000000000", "0"});
                return calls;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI});
            // Ann shares 5550001 with the first call. Bob's 5550003 appears only in contacts, so
            // the search for BOB can match just one row.
            contacts.addRow(new Object[]{"1", "Ann", "5550001", "2", null});
            contacts.addRow(new Object[]{"2", "Bob", "5550003", "2", null});
            return contacts;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are dropped, so the blocked numbers the tests read back through ModelCallBlocker
         * cannot come from this provider.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void phone() {
        // One class answers both authorities, and query tells them apart by the URI's authority.
        Robolectric.setupContentProvider(PhoneData.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
        // Contacts load in the background; running it at once keeps each check after its load.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private AlertDialog tapRow(CallBlockActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lvContactCallBlock);
        // The clicked view is null and the row id is the position, so the item listener has to
        // work from the position alone.
        list.performItemClick(null, position, position);
        // getLatestDialog returns the most recent dialog shown in this test, so if the tap opened
        // none, an earlier dialog comes back.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void choose(AlertDialog dialog, boolean silent, boolean block) {
        CheckBox cbSilent = (CheckBox) dialog.findViewById(R.id.cbSlientModeDialogCallBlock);
        CheckBox cbBlock = (CheckBox) dialog.findViewById(R.id.cbBlockModeDialogCallBlock);
        // A box is clicked only when its state differs, so its listeners run as they would for a
        // tap. Silent is set before block, and the boxes exclude each other. So true, true ends
        // with only block checked, and false, false followed by OK deletes the number.
        if (cbSilent.isChecked() != silent) cbSilent.performClick();
        if (cbBlock.isChecked() != block) cbBlock.performClick();
        dialog.findViewById(R.id.btOKDialogCallBlock).performClick();
    }

    private void ring(String state, String number) {
        new IncomingCallBlockReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    @Test
    public void theCallLogListsCallsAndBlockingANumberSilencesItsRinging() {
        // The manifest registration is checked separately because ring bypasses it.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)));
        CallBlockActivity activity = Robolectric.buildActivity(CallBlockActivity.class).setup().get();
        assertEquals("2 calls", text(activity.getWindow().getDecorView(), R.id.tvNumberContactCallBlock));
        ListView list = (ListView) activity.findViewById(R.id.lvContactCallBlock);
        assertEquals("Ann", ((CallBlock) list.getAdapter().getItem(0)).getName());
        assertEquals("the caller's own photo", "Bitmap for " + PHOTO,
                shadowOf(((CallBlock) list.getAdapter().getItem(0)).getAvatar()).getDescription());
        assertEquals("Unknown", ((CallBlock) list.getAdapter().getItem(1)).getName());
        assertEquals("MISSED", ((CallBlock) list.getAdapter().getItem(1)).getCallType());

        AlertDialog dialog = tapRow(activity, 1);
        // An unnamed caller shows only the number in the dialog title. A named one shows name,
        // newline, number, as the last test checks.
        assertEquals("5550002", text(dialog.getWindow().getDecorView(), R.id.tvNameDialogCallBlock));
        choose(dialog, true, false);
        // The blocked view puts PhoneNumberBlock items into the same ListView, so row 0 here is
        // the number just saved.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_blocked_call));
        assertEquals("1 blocked numbers", text(activity.getWindow().getDecorView(), R.id.tvNumberContactCallBlock));
        assertEquals("5550002", ((PhoneNumberBlock) list.getAdapter().getItem(0)).getPhoneNumber());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // 5550001 was never saved, so its ringing leaves the ringer at normal. The saved silent
        // number switches it to silent, and going idle restores normal.
        ring(TelephonyManager.EXTRA_STATE_RINGING, "5550001");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        ring(TelephonyManager.EXTRA_STATE_RINGING, "5550002");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        ring(TelephonyManager.EXTRA_STATE_IDLE, "5550002");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Row 0 of the blocked view is 5550002, the only saved number. Choosing block changes its
        // stored type to 2.
        choose(tapRow(activity, 0), false, true);
        assertEquals(2, new ModelCallBlocker(app).getListPhonenumberBlock().get(0).getTypeBlock());
        ring(TelephonyManager.EXTRA_STATE_RINGING, "5550002");
        assertEquals("blocking also silences, whether or not the call can be ended",
                AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void contactsNeedThePermissionAndTheSearchFiltersThem() {
        CallBlockActivity activity = Robolectric.buildActivity(CallBlockActivity.class).setup().get();
        // Opening contacts first shows the app's own permission dialog, and its confirm button
        // then requests WRITE_CONTACTS.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_contact_call_block));
        AlertDialog request = (AlertDialog) ShadowDialog.getLatestDialog();
        request.findViewById(R.id.btConfirmRequestPermission).performClick();
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Robolectric does not answer the request by itself. The test grants the permission first,
        // so any check in the callback passes, and then calls the callback with the activity's
        // request code.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        activity.onRequestPermissionsResult(12413, new String[]{Manifest.permission.WRITE_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Advancing the main looper by a second lets posted UI work finish before the count is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2 contacts", text(activity.getWindow().getDecorView(), R.id.tvNumberContactCallBlock));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbarCallBlock);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // With submit false only the text changes, so filtering follows text changes. 555000 is a
        // prefix of both contact numbers, so both stay, and BOB finding Bob shows the match
        // ignores case.
        search.setQuery("555000", false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2 contacts", text(activity.getWindow().getDecorView(), R.id.tvNumberContactCallBlock));
        search.setQuery("BOB", false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) activity.findViewById(R.id.lvContactCallBlock);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("5550003", ((CallBlock) list.getAdapter().getItem(0)).getPhoneNumber());

        // A fresh activity, with the permission still granted, lists both contacts again, so the
        // search text does not carry into a new instance.
        CallBlockActivity reopened = Robolectric.buildActivity(CallBlockActivity.class).setup().get();
        reopened.onOptionsItemSelected(new RoboMenuItem(R.id.action_contact_call_block));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("the old search is gone", "2 contacts", text(reopened.getWindow().getDecorView(), R.id.tvNumberContactCallBlock));
    }

    @Test
    public void theDialogKeepsOneModeAndUpdatesOrDeletesTheNumber() {
        CallBlockActivity activity = Robolectric.buildActivity(CallBlockActivity.class).setup().get();
        AlertDialog dialog = tapRow(activity, 0);
        assertEquals("Ann\n5550001", text(dialog.getWindow().getDecorView(), R.id.tvNameDialogCallBlock));
        CheckBox cbSilent = (CheckBox) dialog.findViewById(R.id.cbSlientModeDialogCallBlock);
        CheckBox cbBlock = (CheckBox) dialog.findViewById(R.id.cbBlockModeDialogCallBlock);
        // The clicks go silent, then block, then silent again. Each check clears the other box, so
        // Ann is left in silent mode when OK is pressed.
        cbSilent.performClick();
        cbBlock.performClick();
        assertFalse(cbSilent.isChecked());
        cbSilent.performClick();
        assertFalse(cbBlock.isChecked());
        dialog.findViewById(R.id.btOKDialogCallBlock).performClick();
        choose(tapRow(activity, 1), false, true);

        // The blocked list keeps saving order: row 0 is Ann's 5550001, since deleting it below
        // leaves 5550002.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_blocked_call));
        AlertDialog first = tapRow(activity, 0);
        assertTrue("the dialog shows the tapped number's mode",
                ((CheckBox) first.findViewById(R.id.cbSlientModeDialogCallBlock)).isChecked());
        choose(first, false, true);
        ArrayList<PhoneNumberBlock> stored = new ModelCallBlocker(app).getListPhonenumberBlock();
        // Changing the mode updates the entry in place. There are still two numbers, and the first
        // is now of type 2.
        assertEquals(2, stored.size());
        assertEquals(2, stored.get(0).getTypeBlock());

        // Unchecking both boxes and pressing OK removes the number. 5550002 remains and the count
        // label drops to one.
        choose(tapRow(activity, 0), false, false);
        stored = new ModelCallBlocker(app).getListPhonenumberBlock();
        assertEquals(1, stored.size());
        assertEquals("5550002", stored.get(0).getPhoneNumber());
        assertEquals("1 blocked numbers", text(activity.getWindow().getDecorView(), R.id.tvNumberContactCallBlock));
    }
}
