/*
 * Silences or ends incoming calls from numbers on a block list, and turns the ringer back on when
 * a blocked call goes idle. Each phone-state broadcast reloads the list through ModelCallBlocker
 * and does nothing when the list is empty. When a call rings and its number matches an entry, the
 * ringer is set to silent. Type 1 entries stop there, while type 2 entries also hang up through
 * the hidden ITelephony interface. On idle, a matching type 1 or 2 entry switches the ringer to
 * normal mode, and off-hook is only logged.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock.ModelCallBlocker;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock.PhoneNumberBlock;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class IncomingCallBlockReceiver extends BroadcastReceiver {
    protected AudioManager audioManager;
    protected Context context;
    private ModelCallBlocker modelCallBlocker;

    @Override
    public void onReceive(Context context, Intent intent) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String action = intent.getAction();
        // The block list is reread on every broadcast, so changes to stored entries apply from the
        // next call-state change without restarting anything.
        modelCallBlocker = new ModelCallBlocker(context);
        ArrayList<PhoneNumberBlock> listCallBlocked = modelCallBlocker.getListPhonenumberBlock();
        if (listCallBlocked.size() > 0 && action.equalsIgnoreCase(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            String numberIncoming =intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).
                    equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                // Only the first entry whose number equals the incoming one counts. The break ends
                // the scan, so a later entry with the same number and another type is never
                // reached.
                for(int i = 0; i < listCallBlocked.size(); i++){
                    if(listCallBlocked.get(i).getPhoneNumber().equals(numberIncoming)&&listCallBlocked.get(i).getTypeBlock() == 1){
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        break;
                    }
                    else if(listCallBlocked.get(i).getPhoneNumber().equals(numberIncoming)&&listCallBlocked.get(i).getTypeBlock() == 2){
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        TelephonyManager telephony = (TelephonyManager)
                                context.getSystemService(Context.TELEPHONY_SERVICE);
                        // End the call through the hidden ITelephony interface
                        try {
                            // getDeclaredMethod looks only at methods the class itself declares,
                            // so the lookup starts from the manager's runtime class rather than
                            // the TelephonyManager type.
                            Class<?> c = Class.forName(telephony.getClass().getName());
                            Method m = c.getDeclaredMethod("getITelephony");
                            // getITelephony is not public, so accessibility must be turned on
                            // before the reflective call.
                            m.setAccessible(true);
                            ITelephony telephonyService = (ITelephony) m.invoke(telephony);
                            telephonyService.endCall();
                        } catch (Exception | LinkageError e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                Log.d("numberphone", "RINGER_MODE_SILENT : " + intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
                // Returning here skips the off-hook and idle checks for a ringing broadcast.
                return;

            } else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).
                    equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                Log.d("numberphone", "EXTRA_STATE_OFFHOOK : " + intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));

            } else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).
                    equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                // Both types get the same handling here, so an idle broadcast for any listed
                // number leaves the ringer in normal mode.
                for(int i = 0; i < listCallBlocked.size(); i++){
                    if(listCallBlocked.get(i).getPhoneNumber().equals(numberIncoming)&&listCallBlocked.get(i).getTypeBlock() == 1){
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        break;
                    }
                    else if(listCallBlocked.get(i).getPhoneNumber().equals(numberIncoming)&&listCallBlocked.get(i).getTypeBlock() == 2){
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        break;
                    }
                }
                Log.d("numberphone", "EXTRA_STATE_IDLE : " + intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
            }
        }
    }

}
