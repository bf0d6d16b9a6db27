/*
 * Keeps whitelisted apps in a SQLite table of id, package name and app name. Entries are added
 * only when both names are present. They are matched by package name on update and delete, and
 * read back in full as WhiteList objects.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.WhiteList;

import java.util.ArrayList;

public class DatabaseWhiteList extends SQLiteOpenHelper {
    private static final String DATANAME="whitelist.db";
    private static final String TABLE="whitelist";
    private static final String NAME="name";
    private static final String PACKAGENAME="package_name";
    private static final String ID="id";
    public DatabaseWhiteList(Context context) {
        // Version 1; a higher version drops the table and its rows in onUpgrade.
        super(context, DATANAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order gives the read indexes: 0 id, 1 package_name, 2 name, so name comes after
        // package_name here.
        String query="create table "+TABLE+"("+
                ID+" integer primary key autoincrement, "+
                PACKAGENAME+" text,"+
                NAME+" text)";
        db.execSQL(query);
    }
    public void addWhiteList(WhiteList whiteList){
        try{
            // An entry missing either name is skipped without notice. No check is made for an
            // existing row, so adding the same package twice gives two rows.
            if(whiteList.getPackageName()!=null&&whiteList.getAppName()!=null){
                SQLiteDatabase sqLiteDatabase=getWritableDatabase();
                String query="insert into "+TABLE+"("+
                        PACKAGENAME+","+
                        NAME+") values (?,?)";
                sqLiteDatabase.execSQL(query,new Object[]{whiteList.getPackageName(),whiteList.getAppName()});
                sqLiteDatabase.close();
            }

        }catch (Exception e){
            // The exception is printed and swallowed, so callers cannot tell whether the insert
            // happened.
            e.printStackTrace();
        }
    }
    public ArrayList<WhiteList> getListWhiteList(){
        SQLiteDatabase sqLiteDatabase=getReadableDatabase();
        ArrayList<WhiteList>listWhiteList=new ArrayList<>();
        String query="select * from "+TABLE;
        Cursor cursor=sqLiteDatabase.rawQuery(query,null);
        // An empty table leaves moveToFirst false, and an empty list is returned.
        if (cursor.moveToFirst()){
            do {
                WhiteList whiteList=new WhiteList();
                whiteList.setId(cursor.getInt(0));
                whiteList.setPackageName(cursor.getString(1));
                whiteList.setAppName(cursor.getString(2));
                listWhiteList.add(whiteList);
            }while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return listWhiteList;
    }
    public void updateListWhiteList(WhiteList whiteList){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        // The package name is both set and matched, so only the app name can change. Every row
        // with that package is updated.
        String query="update "+TABLE+ " set "+
                PACKAGENAME+"=?,"+
                NAME+"=?"+
                " where "+PACKAGENAME+" =?";
        sqLiteDatabase.execSQL(query,new Object[]{
                String.valueOf(whiteList.getPackageName()),
                String.valueOf(whiteList.getAppName()),
                String.valueOf(whiteList.getPackageName())});
        sqLiteDatabase.close();
    }
    public void deleteListWhiteList(WhiteList whiteList){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        // Deletes all rows for the package, so duplicates added earlier are removed together.
        String query="delete from "+TABLE+" where "+PACKAGENAME+" = ?";
        sqLiteDatabase.execSQL(query,new Object[]{String.valueOf(whiteList.getPackageName())});
        sqLiteDatabase.close();
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+TABLE);
        onCreate(db);
    }
}
