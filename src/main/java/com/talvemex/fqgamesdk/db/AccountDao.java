/*
 * Stores logged-in accounts in the account table, one row per uid, and returns cursors over it.
 * Each call opens its own AccountDbHelper using the application context from AppUtils.
 */
package com.talvemex.fqgamesdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.Date;

public class AccountDao {
    public static void saveAccount(String uid, String account,String pwd ,String token,
                                   String loginType,String phone,boolean isWhitelist){
        ContentValues values = new ContentValues();
        values.put("uid",uid);
        values.put("account",account);
        values.put("pwd",pwd);
        values.put("token",token);
        // The timestamp is refreshed on every save, and queryAllByTime orders by it, so the most
        // recently saved account comes first.
        values.put("timestamp",new Date().getTime());
        values.put("login_type",loginType);
        values.put("phone",phone);
        // The whitelist flag is stored as text, which matches the TEXT column and the parseBoolean
        // read in AccountCursor.
        values.put("is_whitelist",String.valueOf(isWhitelist));

        AccountDbHelper helper = new AccountDbHelper(AppUtils.getContext());
        SQLiteDatabase db  = helper.getWritableDatabase();

        // 该 uid 已存在则更新，否则插入
        Cursor cursor = db.query("account",null,"uid = ?",new String[]{uid},null,null,null);
        if(cursor.getCount() > 0){
            db.update("account",values,"uid = ?",new String[]{uid});
        } else {
            db.insert("account",null,values);
        }
        cursor.close();
        db.close();

    }

    /**
     * The returned cursor keeps the database open, so the caller must close it. The caller may
     * wrap it in AccountCursor to read rows.
     */
    public static Cursor queryByUid(String uid){
        AccountDbHelper helper = new AccountDbHelper(AppUtils.getContext());
        SQLiteDatabase db  = helper.getWritableDatabase();

        return db.query("account",null,"uid = ?",new String[]{uid},null,null,null);
    }

    public static Cursor queryAllByTime(){
        AccountDbHelper helper = new AccountDbHelper(AppUtils.getContext());
        SQLiteDatabase db  = helper.getWritableDatabase();

        return db.query("account",null,null,null,null,null,"timestamp DESC");
    }

}
