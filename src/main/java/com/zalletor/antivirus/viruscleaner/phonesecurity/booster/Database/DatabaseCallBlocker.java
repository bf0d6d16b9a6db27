/*
 * Keeps blocked phone numbers in a SQLite table with an autoincrement id, a name, the number and
 * an integer block type. Update and delete match rows by phone number, not by id. Reads return
 * every row in table order as PhoneNumberBlock objects and close both the cursor and the database.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock.PhoneNumberBlock;

import java.util.ArrayList;

public class DatabaseCallBlocker extends SQLiteOpenHelper {
    private static final String DATANAME="callblocker.db";
    private static final String TABLE="callbloker";
    private static final String NAME="name";
    private static final String PHONENUMBER="phone_number";
    private static final String ID="id";
    private static final String TYPEBLOCK="type_block";
    public DatabaseCallBlocker(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops the table together with its
        // rows.
        super(context, DATANAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the cursor indexes used when reading: 0 id, 1 name, 2
        // phone_number, 3 type_block.
        String query="create table "+TABLE+"("+
                ID+" integer primary key autoincrement, "+
                NAME+" text,"+
                PHONENUMBER+" text,"+
                TYPEBLOCK+" integer)";
        db.execSQL(query);
    }
    public void addPhoneNumberBlock(PhoneNumberBlock phoneNumberBlock){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        String query="insert into "+TABLE+"("+
                NAME+","+
                PHONENUMBER+","+
                TYPEBLOCK+") values (?,?,?)";
        // Values go through String.valueOf, so a null name or number is stored as the text "null".
        // The block type arrives as text, and the column's integer affinity stores numeric text
        // such as "2" as the integer 2.
        sqLiteDatabase.execSQL(query,new Object[]{
                String.valueOf(phoneNumberBlock.getName()),
                String.valueOf(phoneNumberBlock.getPhoneNumber()),
                String.valueOf(phoneNumberBlock.getTypeBlock())});
    }
    public ArrayList<PhoneNumberBlock> getListPhoneNumberBlocked(){
        SQLiteDatabase sqLiteDatabase=getReadableDatabase();
        ArrayList<PhoneNumberBlock> listPhoneNumber=new ArrayList<>();
        String query="select * from "+TABLE;
        Cursor cursor=sqLiteDatabase.rawQuery(query,null);
        // On an empty table moveToFirst is false, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()){
            do {
                PhoneNumberBlock phoneNumberBlock =new PhoneNumberBlock();

                phoneNumberBlock.setId(cursor.getInt(0));
                phoneNumberBlock.setName(cursor.getString(1));
                phoneNumberBlock.setPhoneNumber(cursor.getString(2));
                phoneNumberBlock.setTypeBlock(cursor.getInt(3));
                listPhoneNumber.add(phoneNumberBlock);
            }while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return listPhoneNumber;
    }
    public void updateListPhoneNumberBlocked(PhoneNumberBlock phoneNumberBlock){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        // The number is both set and matched, so an update can change the name and block type but
        // never the number itself. Every row holding that number is updated.
        String query="update "+TABLE+ " set "+
                NAME+"=?,"+
                PHONENUMBER+"=?,"+
                TYPEBLOCK +" =?"+
                " where "+PHONENUMBER+" =?";
        sqLiteDatabase.execSQL(query,new Object[]{
                String.valueOf(phoneNumberBlock.getName()),
                String.valueOf(phoneNumberBlock.getPhoneNumber()),
                String.valueOf(phoneNumberBlock.getTypeBlock()),
                String.valueOf(phoneNumberBlock.getPhoneNumber())});
        sqLiteDatabase.close();
    }
    public void deletePhoneNumberBlock(PhoneNumberBlock phoneNumberBlock){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        // Removes every row with this number, duplicates included, whatever their ids.
        String query="delete from "+TABLE+" where "+PHONENUMBER+" = ?";
        sqLiteDatabase.execSQL(query,new Object[]{String.valueOf(phoneNumberBlock.getPhoneNumber())});
        sqLiteDatabase.close();
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+TABLE);
        onCreate(db);
    }
}
