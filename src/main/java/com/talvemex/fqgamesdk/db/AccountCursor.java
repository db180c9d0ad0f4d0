/*
 * Wraps a Cursor over the account table and turns its current row into an AccountInfo.
 */
package com.talvemex.fqgamesdk.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.talvemex.fqgamesdk.bean.AccountInfo;

public class AccountCursor extends CursorWrapper {

    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads only the row the cursor is positioned on, so the caller must first move the cursor
     * onto a valid row.
     */
    public AccountInfo toAccountInfo(){
        String uid = getString(getColumnIndex("uid"));
        String account = getString(getColumnIndex("account"));
        String pwd = getString(getColumnIndex("pwd"));
        String token = getString(getColumnIndex("token"));
        String loginType = getString(getColumnIndex("login_type"));
        String phone = getString(getColumnIndex("phone"));
        long timestamp = getLong(getColumnIndex("timestamp"));
        boolean whitelist = false;
        //读取 is_whitelist 字段失败时按 false 处理
        try {
             String value = getString(getColumnIndex("is_whitelist"));
             // The flag is stored as the text true or false. parseBoolean ignores case and gives
             // false for null or any other text.
             whitelist = Boolean.parseBoolean(value);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new AccountInfo(uid,account,pwd,token,loginType,phone,timestamp,whitelist);
    }
}
