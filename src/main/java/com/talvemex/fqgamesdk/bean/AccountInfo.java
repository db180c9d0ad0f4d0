/*
 * Parcelable record of one saved account, so it can be passed inside Intents and Bundles. Fields
 * are written and read back in one fixed order: six strings, then the timestamp as a long, then
 * whiteList as an int.
 */
package com.talvemex.fqgamesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

//本地保存的账号（account.db 的一行）
public class AccountInfo implements Parcelable {
    private String uid;
    private String account;
    private String pwd;
    private String token;
    private String loginType;
    private String phone;
    private long timestamp;
    private boolean whiteList;

    public AccountInfo(String uid, String account, String pwd, String token, String loginType, String phone,
                       long timestamp, boolean whiteList) {
        this.uid = uid;
        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.loginType = loginType;
        this.phone = phone;
        this.timestamp = timestamp;
        this.whiteList = whiteList;
    }

    /**
     * Java evaluates arguments left to right, so the six readString calls fill uid, account, pwd,
     * token, loginType and phone in the order writeToParcel wrote them; a change on one side must
     * be mirrored on the other.
     */
    protected AccountInfo(Parcel in) {
        // whiteList comes back true only for 1, matching the 1 or 0 that writeToParcel writes.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readLong(), in.readInt() == 1);
    }

    /**
     * Android uses CREATOR to rebuild AccountInfo objects and arrays from a Parcel.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(account);
        dest.writeString(pwd);
        dest.writeString(token);
        dest.writeString(loginType);
        dest.writeString(phone);
        dest.writeLong(timestamp);
        dest.writeInt(whiteList ? 1 : 0);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isWhiteList() {
        return whiteList;
    }
}
