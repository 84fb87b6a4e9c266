/*
 * Owns the single open helper for gift.db, created on first use through getInstance and shared by
 * the DAO classes. On first open, when the file does not exist yet, onCreate builds the four
 * tables whose column names the DAOs and models use.
 */
package com.lordavia.myreceivedgift.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打开gift.db，并创建gift、address、eventcount和object_gift表
 */
public final class GiftDatabaseHelper extends SQLiteOpenHelper{
    private static GiftDatabaseHelper instance;
    /**
     * Synchronized, so two threads calling it first still build one instance. The Context from the
     * first call is kept and later ones are ignored.
     */
    public static synchronized GiftDatabaseHelper getInstance(
            Context context){
        if (instance==null){
            instance = new GiftDatabaseHelper(context);
        }
        return instance;
    }
    private GiftDatabaseHelper(Context context) {
        // The database is version 1 with a null factory, so cursors use the default type.
        super(context, "gift.db",null, 1);
    }

    private String createGiftTableSql = "CREATE TABLE IF NOT EXISTS gift("
            +"_id INTEGER PRIMARY KEY autoincrement,"
            +"name INTEGER,"
            +"AdminGroup TEXT,"
            +"type INTEGER,"
            +"recordtime TIMESTAMP,"
            +"timestamp TIMESTAMP,"
            +"money INTEGER,"
            +"Event TEXT,"
            +"gift_boolean BOOLEAN,"
            +"gift_detail TEXT,"
            +"gift_address TEXT,"
            +"note TEXT"
            +")";

    private String createAddressTableSql = "CREATE TABLE IF NOT EXISTS address("
            +"_id INTEGER PRIMARY KEY autoincrement,"
            +"Admin_Name TEXT,"
            +"Admin_Type TEXT"
            +")";

    private String createEventCountTableSql = "CREATE TABLE IF NOT EXISTS eventcount("
            +"_id INTEGER PRIMARY KEY autoincrement,"
            +"event TEXT,"
            +"icon_id INTEGER"
            +")";
    private String createObjectGiftTableSql = "CREATE TABLE IF NOT EXISTS object_gift(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "object_name TEXT)";
    /**
     * IF NOT EXISTS in each statement means running them on an existing database leaves its tables
     * as they are.
     */
    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createGiftTableSql);
        sqLiteDatabase.execSQL(createAddressTableSql);
        sqLiteDatabase.execSQL(createEventCountTableSql);
        sqLiteDatabase.execSQL(createObjectGiftTableSql);
    }

    /**
     * Runs when the version passed to super exceeds the stored one; with an empty body, such a
     * bump changes no tables.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
