/*
 * Wraps DatabaseCallBlocker so callers can add, update, delete and list blocked phone numbers, and
 * can check whether a number is already blocked by comparing it against the full stored list.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock;

import android.content.Context;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Database.DatabaseCallBlocker;

import java.util.ArrayList;

public class ModelCallBlocker {
    Context context;
    DatabaseCallBlocker databaseCallBlocker ;
    public ModelCallBlocker(Context context) {
        databaseCallBlocker  = new DatabaseCallBlocker(context);
    }
    /**
     * Reads the whole blocked list from the database on every call and scans it in order,
     * returning true at the first exact String match on the phone number; an empty list returns
     * false without comparing anything.
     */
    public boolean chechExistPhoneNumberBlocked(PhoneNumberBlock phoneNumberBlock){
        ArrayList<PhoneNumberBlock>list = databaseCallBlocker.getListPhoneNumberBlocked();
        if(list.size()>0)
        {
            for (int i = 0; i < list.size(); i++) {
                if(phoneNumberBlock.getPhoneNumber().equals(list.get(i).getPhoneNumber()))
                {
                    return true ;
                }
            }
        }
        return false ;
    }
    public void deletePhoneNumberBlocked(PhoneNumberBlock phoneNumberBlock)
    {
        databaseCallBlocker.deletePhoneNumberBlock(phoneNumberBlock);
    }
    public void addPhoneNumberBlocked(PhoneNumberBlock phoneNumberBlock)
    {
        databaseCallBlocker.addPhoneNumberBlock(phoneNumberBlock);
    }
    public ArrayList<PhoneNumberBlock> getListPhonenumberBlock()
    {
        return databaseCallBlocker.getListPhoneNumberBlocked();
    }
    public void updatePhoneNumberBlocked(PhoneNumberBlock phoneNumberBlock)
    {
        databaseCallBlocker.updateListPhoneNumberBlocked(phoneNumberBlock);
    }
}
