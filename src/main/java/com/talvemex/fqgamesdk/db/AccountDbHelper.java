/*
 * Creates and versions the local account.db database, which holds the single account table.
 */
package com.talvemex.fqgamesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDbHelper extends SQLiteOpenHelper {
    private static final String ACCOUNT_DB = "account.db";
    /**
     * Raising this number makes onUpgrade run on devices that have an older database.
     */
    private static final int VERSION = 2;

    public AccountDbHelper(Context context) {
        super(context, ACCOUNT_DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account("+
                " _id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "uid TEXT,"+
                "account TEXT,"+
                "pwd TEXT,"+
                "token TEXT,"+
                "login_type TEXT,"+
                "phone TEXT,"+
                "is_whitelist TEXT,"+
                "timestamp INTEGER"+")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it, so every saved account is lost on a version
        // change.
        db.execSQL("drop table if exists account");
        onCreate(db);
    }
}
