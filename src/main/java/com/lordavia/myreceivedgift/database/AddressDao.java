/*
 * Reads and writes rows of the address table, each a name and a type, through the shared
 * GiftDatabaseHelper. Every method fetches the writable database again before use, so the database
 * field carries nothing needed between calls. Renames and type changes pick rows by Admin_Name, so
 * all rows sharing a name change together. delete picks one row by _id.
 */
package com.lordavia.myreceivedgift.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lordavia.myreceivedgift.model.Address;

import java.util.ArrayList;
import java.util.List;

public final class AddressDao {
    private SQLiteDatabase database;
    private GiftDatabaseHelper helper;

    public AddressDao(GiftDatabaseHelper helper){
        this.helper = helper;
    }

    public final void insert(Address address){
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Admin_Name",address.getName());
        values.put("Admin_Type",address.getType());
        // _id is left out so SQLite assigns the next autoincrement value.
        database.insert("address",null,values);
        Log.d("test", "插入成功");
    }

    public final void delete(Address address){
        database = helper.getWritableDatabase();
        // The id is turned into the string argument, e.g. 7 becomes "7".
        database.delete("address","_id=?",new String[]{""+address.getId()});
    }

    public final void updateName(String oldName,String newName){
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Admin_Name",newName);
        database.update("address",values,"Admin_Name= ?",new String[]{oldName});
    }
    public final void updateNameAndType(String oldName,String newName,String newType){
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Admin_Name",newName);
        values.put("Admin_Type",newType);
        database.update("address",values,"Admin_Name= ?",new String[]{oldName});
    }

    public final void updateType(String name,String type){
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Admin_Type",type);
        database.update("address",values,"Admin_Name= ?",new String[]{name});
    }

    public final List<Address> getAll(){
        List<Address> list = new ArrayList<>();
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        // If the query or a column read throws, the list still holds the rows read so far and is
        // returned.
        try{
            // Descending _id puts the most recently inserted addresses first.
            cursor=database.rawQuery("Select * from "+"address Order by _id desc",null);
            while (cursor.moveToNext()){
                list.add(new Address(cursor.getInt(cursor.getColumnIndex("_id"))
                        ,cursor.getString(cursor.getColumnIndex("Admin_Name"))
                        ,cursor.getString(cursor.getColumnIndex("Admin_Type"))));
            }
        }catch (Exception e){
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        return list;
    }
    public final boolean isTypeUnused(String type){
        database = helper.getWritableDatabase();
        boolean isNull;
        // COUNT(*) yields exactly one row. With three rows of this type it reads "3" and the
        // method returns false; with none it reads "0" and returns true.
        Cursor cursor = database.rawQuery("Select COUNT(*) from "+"address where Admin_Type =?",new String[]{type});
        try {
            if (cursor.moveToNext()){
                isNull = cursor.getString(0)==null;
                if (cursor.getString(0).equals("0") | isNull){
                    return true;
                }else {
                    return false;
                }
            }
            return false;
        } finally {
            // The cursor is closed on both return paths.
            cursor.close();
        }
    }
}
