/*
 * Keeps the list of gift item names in the object_gift table, using the shared GiftDatabaseHelper.
 * getAll returns id and name as ObjectGift objects, and getAllNames returns just the names, both
 * in the order SQLite returns them. insert and delete work by name alone.
 */
package com.lordavia.myreceivedgift.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordavia.myreceivedgift.model.ObjectGift;

import java.util.ArrayList;
import java.util.List;

public final class ObjectGiftDao {
    private SQLiteDatabase database;
    private GiftDatabaseHelper helper;

    public ObjectGiftDao(GiftDatabaseHelper helper) {
        this.helper = helper;
    }

    public final List<ObjectGift> getAll() {
        List<ObjectGift> list = new ArrayList<>();
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        // On any exception the rows read so far are returned, and the cursor is still closed.
        try {
            cursor = database.rawQuery("Select * from " + "object_gift", null);
            while (cursor.moveToNext()) {
                list.add(new ObjectGift(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("object_name"))));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public final List<String> getAllNames() {
        List<String> list = new ArrayList<>();
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("Select object_name from object_gift", null);
            while (cursor.moveToNext()) {
                // Column 0 is object_name, the only selected column.
                list.add(cursor.getString(0));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public final void insert(ObjectGift objectGift) {
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("object_name", objectGift.getName());
        // Only the name is stored; SQLite assigns _id.
        database.insert("object_gift", null, values);
    }

    public final void delete(String name) {
        database = helper.getWritableDatabase();
        // Removes every row with this name, so duplicates go together.
        database.delete("object_gift", "object_name=?", new String[]{name});
    }
}
