/*
 * Stores event names with an icon id in the eventcount table, reached through the shared
 * GiftDatabaseHelper. getIconId looks up the icon for one event, and getAll lists every row.
 * insert, delete, updateEvent and updateIconId change rows; delete and updateEvent match by event
 * name, while updateIconId matches by _id.
 */
package com.lordavia.myreceivedgift.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordavia.myreceivedgift.model.EventCount;

import java.util.ArrayList;
import java.util.List;

/**
 * 给类似于“结婚”等礼簿的单独指定图标
 */
public final class EventCountDao {
    private SQLiteDatabase database;
    private GiftDatabaseHelper helper;
    public EventCountDao(GiftDatabaseHelper helper){
        this.helper = helper;
    }

    public final void insert(EventCount eventCount){
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("event",eventCount.getEvent());
        values.put("icon_id",eventCount.getIconId());
        database.insert("eventcount",null,values);
    }
    /**
     * Returns the icon of the first row for the event. It returns 0 when no row matches, when
     * icon_id is NULL, or when the query or the parse throws.
     */
    public final int getIconId(String event){
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        int iconId=0;
        try{
            cursor = database.rawQuery("Select icon_id from eventcount Where event =?",new String[]{event});
            if (cursor.moveToNext()){
                if (cursor.getString(0)!=null){
                    // The column is read as text and then parsed, e.g. "12" gives 12.
                    iconId = Integer.valueOf(cursor.getString(0));
                }
                return iconId;
            }
        }catch (Exception e){
            return iconId;
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        return iconId;
    }
    public final List<EventCount> getAll(){
        List<EventCount> list = new ArrayList<>();
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
            cursor= database.rawQuery("Select * from "+"eventcount",null);
            while (cursor.moveToNext()){
                list.add(new EventCount(cursor.getInt(cursor.getColumnIndex("_id"))
                        ,cursor.getString(cursor.getColumnIndex("event"))
                        ,cursor.getInt(cursor.getColumnIndex("icon_id"))));
            }
        }catch (Exception e){
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        return list;
    }
    public final void delete(EventCount eventCount){
        database = helper.getWritableDatabase();
        // Every row with this event name is removed, not only the one whose _id the object holds.
        database.delete("eventcount","event=?",new String[]{eventCount.getEvent()});
    }

    /**
     * 更改事项
     */
    public final void updateEvent(EventCount eventCount, String oldEvent){
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("event",eventCount.getEvent());
        // Only the event column changes, so the icon stays with the renamed event.
        database.update("eventcount",values,"event=? ",new String[]{oldEvent});
    }
    public final void updateIconId(EventCount eventCount, int id){
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("icon_id",eventCount.getIconId());
        // The new icon comes from eventCount, but the row is chosen by the id argument, not by
        // eventCount's own id.
        database.update("eventcount",values,"_id=? ",new String[]{String.valueOf(id)});
    }
}
