/*
 * Reads and writes rows of the SQLite table gift, turning each row into a Gift and each Gift back
 * into column values. Every method first asks the helper for a writable handle and stores it in
 * the shared field, so no method depends on another having run first. Writes use update, insert
 * and delete with bound ? arguments. Reads use rawQuery, build Gift objects column by column, and
 * close the cursor in finally. When a query or row parse throws, the readers return 0, "0", null
 * or the rows read so far, so an error looks the same as an empty result to callers.
 */
package com.lordavia.myreceivedgift.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.application.BaseApplication;
import com.lordavia.myreceivedgift.model.Gift;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no copy of any row between calls: each read runs a fresh query, so it sees every write
 * made before it.
 */
public final class GiftDatabase {

    /**
     * Overwritten with a new handle at the start of every method before it is used, so between
     * calls it only holds the handle of the most recent call.
     */
    private SQLiteDatabase database;
    /**
     * Source of every database handle; set once in the constructor and never replaced.
     */
    private GiftDatabaseHelper helper;

    public GiftDatabase(GiftDatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * Rewrites every stored column of the row whose _id equals gift.getId(), leaving _id itself
     * untouched. A gift whose id matches no row changes nothing, and nothing tells the caller,
     * since the update count is discarded.
     */
    public void updateRecord(Gift gift) {
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] whereArgs = {String.valueOf(gift.getId())};
        values.put("name", gift.getName());
        values.put("type", gift.getType());
        values.put("AdminGroup", gift.getGroup());
        // Timestamps are saved with Timestamp.toString in the yyyy-mm-dd hh:mm:ss.f form.
        // Timestamp.valueOf parses that form back in the readers, and the range queries compare it
        // as text.
        values.put("recordtime", gift.getRecordtime().toString());
        values.put("timestamp", gift.getTimestamp().toString());
        values.put("money", gift.getMoney());
        values.put("Event", gift.getEvent());
        // The flag is stored inverted: isGift() true writes false (0), and the readers turn 0 back
        // into true with == 0, so a round trip keeps the value; changing either side alone flips
        // every gift.
        values.put("gift_boolean", !gift.isGift());
        values.put("gift_detail", gift.getGiftDetail());
        values.put("gift_address", gift.getGiftAddress());
        values.put("note", gift.getNote());
        // The id is passed as a bound argument rather than spliced into the clause, so any text
        // value is matched literally.
        database.update("gift",values, "_id= ?",whereArgs);
    }

    /**
     * Moves every row tagged exactly with oldEventName to the localized unknown-event label; rows
     * of other events and all other columns are untouched.
     */
    public void resetEvent(String oldEventName) {
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] whereArgs = {oldEventName};
        // The label is read from the application's string resources at call time, so the stored
        // text is in the language active when the reset runs.
        values.put("Event", BaseApplication.getInstance().getString(R.string.unknownevent));
        database.update("gift",values, "Event= ?",whereArgs);
    }

    /**
     * Matches on the name column, not the group, and replaces both name and group of each match
     * with localized default labels; for example three rows named username all end up with the
     * Admin label in the unknown group.
     */
    public void resetAdminGroup(String username) {
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] whereArgs = {username};
        values.put("name", BaseApplication.getInstance().getString(R.string.Admin));
        values.put("AdminGroup", BaseApplication.getInstance().getString(R.string.unknowngroup));
        database.update("gift",values, "name= ?",whereArgs);
    }

    /**
     * Renames every row whose name equals oldName exactly and leaves groups as they are. If
     * newName is already used by other rows, they merge under one name, and name-based queries
     * cannot tell them apart afterwards.
     */
    public void updateName(String oldName, String newName) {
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] whereArgs = {oldName};
        values.put("name", newName);
        database.update("gift",values, "name= ?",whereArgs);
    }

    /**
     * Same name match as updateName, but also sets the group, so both changes land in one update
     * statement.
     */
    public void updateNameAndGroup(String username, String newName, String newGroup) {
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] whereArgs = {username};
        values.put("name", newName);
        values.put("AdminGroup", newGroup);
        database.update("gift",values, "name= ?",whereArgs);
    }

    /**
     * Changes only the group of rows with this exact name; the name column stays as it is.
     */
    public void updateGroup(String username, String newGroup) {
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] whereArgs = {username};
        values.put("AdminGroup", newGroup);
        database.update("gift",values, "name= ?",whereArgs);
    }

    /**
     * Moves all rows of oldGroup to newGroup. Names stay unchanged.
     */
    public void renameGroup(String oldGroup, String newGroup) {
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] whereArgs = {oldGroup};
        values.put("AdminGroup", newGroup);
        // The match is on the old group value, so rows of every name in that group move together.
        database.update("gift",values, "AdminGroup= ?",whereArgs);
    }

    /**
     * Writes the same columns as updateRecord but leaves _id out, so the database assigns the row
     * id and gift.getId() is ignored.
     */
    public void insertRecord(Gift gift) {
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", gift.getName());
        values.put("type", gift.getType());
        values.put("AdminGroup", gift.getGroup());
        values.put("recordtime", gift.getRecordtime().toString());
        values.put("timestamp", gift.getTimestamp().toString());
        values.put("money", gift.getMoney());
        values.put("Event", gift.getEvent());
        values.put("gift_boolean", !gift.isGift());
        values.put("gift_detail", gift.getGiftDetail());
        values.put("gift_address", gift.getGiftAddress());
        values.put("note", gift.getNote());
        // The new row id returned by insert is discarded, so the caller's Gift keeps whatever id
        // it had; values is never empty, so the null column hack argument is not needed.
        database.insert("gift", null, values);
    }

    /**
     * Returns every row with the highest _id first; an empty table gives an empty list, never
     * null.
     */
    public List<Gift> getAllRecords() {
        List<Gift> gifts = new ArrayList<>();
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select * from gift Order by _id desc", null);
            while (cursor.moveToNext()) {
                // Columns are looked up by name, so their order in the table does not matter.
                // Timestamp.valueOf throws on a null or malformed time string. The catch then ends
                // the loop, so rows after a bad one are left out of the list.
                Gift gift = new Gift(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("AdminGroup")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("recordtime"))),
                        Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("timestamp"))),
                        cursor.getInt(cursor.getColumnIndex("money")),
                        cursor.getString(cursor.getColumnIndex("Event")),
                        cursor.getInt(cursor.getColumnIndex("gift_boolean")) == 0,
                        cursor.getString(cursor.getColumnIndex("gift_detail")),
                        cursor.getString(cursor.getColumnIndex("gift_address")),
                        cursor.getString(cursor.getColumnIndex("note"))
                );
                gifts.add(gift);
            }
        }catch (Exception e){
            // return what was read so far
        } finally {
            // cursor stays null if rawQuery itself threw, hence the check; closing in finally
            // releases it on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return gifts;
    }

    /**
     * Looks up one row by its _id passed as text. Returns null both when no row matches and when
     * reading the row throws.
     */
    public Gift getRecordById(String id) {
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select * from gift where _id =?", new String[]{id});
            // Only the first row is read; on a fresh cursor moveToNext lands on row 0, the same as
            // moveToFirst.
            if (cursor.moveToNext()) {
                return new Gift(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("AdminGroup")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("recordtime"))),
                        Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("timestamp"))),
                        cursor.getInt(cursor.getColumnIndex("money")),
                        cursor.getString(cursor.getColumnIndex("Event")),
                        cursor.getInt(cursor.getColumnIndex("gift_boolean")) == 0,
                        cursor.getString(cursor.getColumnIndex("gift_detail")),
                        cursor.getString(cursor.getColumnIndex("gift_address")),
                        cursor.getString(cursor.getColumnIndex("note"))
                );
            }
        }catch (Exception e){
            // fall back to null
        } finally {
            // finally runs even after the return inside try, so the cursor is closed before the
            // Gift reaches the caller.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Rows whose name equals the argument exactly, highest _id first; SQLite's default text
     * comparison is case-sensitive, so "Ann" does not match "ann".
     */
    public List<Gift> getRecordsByName(String name) {
        List<Gift> gifts = new ArrayList<>();
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select * from gift Where name =? Order by _id desc", new String[]{name});
            while (cursor.moveToNext()) {
                Gift gift = new Gift(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("AdminGroup")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("recordtime"))),
                        Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("timestamp"))),
                        cursor.getInt(cursor.getColumnIndex("money")),
                        cursor.getString(cursor.getColumnIndex("Event")),
                        cursor.getInt(cursor.getColumnIndex("gift_boolean")) == 0,
                        cursor.getString(cursor.getColumnIndex("gift_detail")),
                        cursor.getString(cursor.getColumnIndex("gift_address")),
                        cursor.getString(cursor.getColumnIndex("note"))
                );
                gifts.add(gift);
            }
        }catch (Exception e){
            // return what was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gifts;
    }

    /**
     * COUNT(*) always yields exactly one row, so the loop body runs once and returns at once; no
     * matching rows give a count of 0 from SQLite itself.
     */
    public int countByEventAndType(String eventName, String type) {
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select COUNT(*) from gift where Event =? AND type =? ",
                    new String[]{eventName,type});
            while (cursor.moveToNext()) {
                // The count is read as text and parsed; a parse failure falls into the catch and
                // yields 0.
                return cursor.getString(0) == null ? 0 : Integer.valueOf(cursor.getString(0));
            }
        }catch (Exception e){
            // fall back to 0
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Counts rows of one event across all types; for example two type-0 and three type-1 rows
     * under the same event give 5.
     */
    public int countByEvent(String eventName) {
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select COUNT(*) from gift where Event =?",
                                                        new String[]{eventName});
            while (cursor.moveToNext()) {
                return cursor.getString(0) == null ? 0 : Integer.valueOf(cursor.getString(0));
            }
        }catch (Exception e){
            // fall back to 0
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns the one row with the largest money in the group and type; for example rows with
     * money 50, 200 and 120 yield the 200 row. Among rows with equal money the query sets no
     * order, so SQLite decides which one comes first.
     */
    public Gift getTopRecordByGroupAndType(String group, String type) {
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select * from gift WHERE AdminGroup=? AND type =? ORDER BY money DESC"
                   ,new String[]{group, type});
            // Only the top row of the sorted result is turned into a Gift; an empty result skips
            // straight to the null return.
            if (cursor.moveToFirst()) {
                return new Gift(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("AdminGroup")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("recordtime"))),
                        Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("timestamp"))),
                        cursor.getInt(cursor.getColumnIndex("money")),
                        cursor.getString(cursor.getColumnIndex("Event")),
                        cursor.getInt(cursor.getColumnIndex("gift_boolean")) == 0,
                        cursor.getString(cursor.getColumnIndex("gift_detail")),
                        cursor.getString(cursor.getColumnIndex("gift_address")),
                        cursor.getString(cursor.getColumnIndex("note"))
                );
            }
        }catch (Exception e){
            // fall back to null
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Both bounds are exclusive: a row whose timestamp text equals startTime or endTime is not
     * counted. The bounds are compared as text against the stored Timestamp.toString form, so
     * callers must pass the same zero-padded yyyy-mm-dd hh:mm:ss layout for text order to follow
     * time order.
     */
    public int countByTimeRange(String startTime, String endTime, String type) {
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select count(*) from gift where type =? And timestamp >?  And timestamp < ? ",
                            new String[]{type, startTime, endTime});
            while (cursor.moveToNext()) {
                return cursor.getString(0) == null ? 0 : Integer.valueOf(cursor.getString(0));
            }
        } catch (Exception e){
            // Only this counter logs the exception, under the tag test; it still returns 0
            // afterwards.
            Log.d("test","Exception:"+e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * SUM over no matching rows is NULL, which getString returns as null and the ternary maps to
     * 0. For example, money 100 and 250 inside the range give 350.
     */
    public int sumMoneyByTimeRange(String startTime, String endTime, String type) {
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select SUM(money) from gift where type =? And timestamp >?  And timestamp < ? ",
                    new String[]{type, startTime, endTime});
            while (cursor.moveToNext()) {
                // A total beyond int range makes Integer.valueOf throw, and the catch then returns
                // 0 instead of the sum.
                return cursor.getString(0) == null ? 0 : Integer.valueOf(cursor.getString(0));
            }
        }catch (Exception e){
            // fall back to 0
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Same filter and exclusive bounds as countByTimeRange, so the list size equals that count
     * unless a row fails to parse. There is no ORDER BY, so rows come in whatever order SQLite
     * returns them.
     */
    public List<Gift> getRecordsByTimeRange(String startTime, String endTime, String type) {
        List<Gift> gifts = new ArrayList<>();
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select * from gift where type =? And timestamp >?  And timestamp < ? ",
                    new String[]{type, startTime, endTime});
            while (cursor.moveToNext()) {
                Gift gift = new Gift(
                            cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("AdminGroup")),
                            cursor.getInt(cursor.getColumnIndex("type")),
                            Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("recordtime"))),
                            Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("timestamp"))),
                            cursor.getInt(cursor.getColumnIndex("money")),
                            cursor.getString(cursor.getColumnIndex("Event")),
                            cursor.getInt(cursor.getColumnIndex("gift_boolean")) == 0,
                            cursor.getString(cursor.getColumnIndex("gift_detail")),
                            cursor.getString(cursor.getColumnIndex("gift_address")),
                            cursor.getString(cursor.getColumnIndex("note"))
                    );
                    gifts.add(gift);
            }
        }catch (Exception e){
            // return what was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gifts;
    }

    /**
     * Total money for one name and type; a name with no rows of that type gives 0 through the NULL
     * sum.
     */
    public int sumMoneyByNameAndType(String name, String type) {
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select sum(money) from gift where name =? AND type =? ",
                    new String[]{name,type});
            while (cursor.moveToNext()) {
                return cursor.getString(0) == null ? 0 : Integer.valueOf(cursor.getString(0));
            }
        }catch (Exception e){
            // fall back to 0
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Totals money for one type across all names, groups and events.
     */
    public int sumMoneyByType(String type) {
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select sum(money) from gift where type =? ",
                                                    new String[]{type});
            while (cursor.moveToNext()) {
                return cursor.getString(0) == null ? 0 : Integer.valueOf(cursor.getString(0));
            }
        }catch (Exception e){
            // fall back to 0
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Totals money for one event and type; the event must match the stored text exactly, so rows
     * moved by resetEvent no longer count toward their old event.
     */
    public int sumMoneyByEventAndType(String eventName, String type) {
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select sum(money) from gift where Event =? AND type =?",
                    new String[]{eventName,type});
            while (cursor.moveToNext()) {
                return cursor.getString(0) == null ? 0 : Integer.valueOf(cursor.getString(0));
            }
        }catch (Exception e){
            // fall back to 0
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Unordered list of rows for one event and type; the list holds the same rows that
     * sumMoneyByEventAndType adds up, unless a row fails to parse.
     */
    public List<Gift> getRecordsByEventAndType(String eventName, String type) {
        List<Gift> gifts = new ArrayList<>();
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select * from gift where Event =? AND type =?",
                                                        new String[]{eventName, type});
            while (cursor.moveToNext()) {
                Gift gift = new Gift(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("AdminGroup")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("recordtime"))),
                        Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("timestamp"))),
                        cursor.getInt(cursor.getColumnIndex("money")),
                        cursor.getString(cursor.getColumnIndex("Event")),
                        cursor.getInt(cursor.getColumnIndex("gift_boolean")) == 0,
                        cursor.getString(cursor.getColumnIndex("gift_detail")),
                        cursor.getString(cursor.getColumnIndex("gift_address")),
                        cursor.getString(cursor.getColumnIndex("note"))
                );
                gifts.add(gift);
            }
        }catch (Exception e){
            // return what was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gifts;
    }

    /**
     * Unordered list of rows for one group and type. Rows whose group changed through updateGroup,
     * renameGroup or resetAdminGroup appear under their new group only.
     */
    public List<Gift> getRecordsByGroupAndType(String group, String type) {
        List<Gift> gifts = new ArrayList<>();
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select * from gift where AdminGroup =? AND type =?",
                    new String[]{group, type});
            while (cursor.moveToNext()) {
                Gift gift = new Gift(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("AdminGroup")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("recordtime"))),
                        Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("timestamp"))),
                        cursor.getInt(cursor.getColumnIndex("money")),
                        cursor.getString(cursor.getColumnIndex("Event")),
                        cursor.getInt(cursor.getColumnIndex("gift_boolean")) == 0,
                        cursor.getString(cursor.getColumnIndex("gift_detail")),
                        cursor.getString(cursor.getColumnIndex("gift_address")),
                        cursor.getString(cursor.getColumnIndex("note"))
                );
                gifts.add(gift);
            }
        }catch (Exception e){
            // return what was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gifts;
    }

    /**
     * Totals money for one group and type; no matching rows give 0 through the NULL sum.
     */
    public int sumMoneyByGroupAndType(String group, String type) {
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select sum(money) from gift where AdminGroup =? AND type =?",
                                                        new String[]{group,type});
            while (cursor.moveToNext()) {
                return cursor.getString(0) == null ? 0 : Integer.valueOf(cursor.getString(0));
            }
        }catch (Exception e){
            // fall back to 0
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns the count as the raw text from SQLite, for example "4", and the string "0" on
     * failure, unlike the int counters.
     */
    public String countByNameAndType(String name, String type) {
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select COUNT(*) from gift where name =? AND type =?",
                            new String[]{name, type});
            while (cursor.moveToNext()) {
                return cursor.getString(0) == null ? "0" : cursor.getString(0);
            }
        }catch (Exception e){
            // fall back to "0"
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "0";
    }

    /**
     * Counts rows in one group and type; parse or query failure yields 0.
     */
    public int countByGroupAndType(String group, String type) {
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select COUNT(*) from gift where AdminGroup =? AND type =?",
                                                    new String[]{group, type});
            while (cursor.moveToNext()) {
                return cursor.getString(0) == null ? 0 : Integer.valueOf(cursor.getString(0));
            }
        }catch (Exception e){
            // fall back to 0
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Counts all rows with this exact name, across all types.
     */
    public int countByName(String name) {
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select COUNT(*) from gift where name =?",
                                                    new String[]{name});
            while (cursor.moveToNext()) {
                return cursor.getString(0) == null ? 0 : Integer.valueOf(cursor.getString(0));
            }
        }catch (Exception e){
            // fall back to 0
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns the count for one type as text, with "0" on failure, like countByNameAndType.
     */
    public String countByType(String type) {
        database = helper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select COUNT(*) from gift where type =?",
                                                    new String[]{type});
            while (cursor.moveToNext()) {
                return cursor.getString(0) == null ? "0" : cursor.getString(0);
            }
        }catch (Exception e){
            // fall back to "0"
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "0";
    }

    /**
     * Removes the row with this _id; an id that matches no row deletes nothing, and the deleted
     * count is discarded.
     */
    public void deleteRecord(String id) {
        database = helper.getWritableDatabase();
        database.delete("gift", "_id=?", new String[]{id});
    }

}
