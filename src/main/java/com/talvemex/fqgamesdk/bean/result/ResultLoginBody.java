/*
 * Login response body. Unlike ResultRegisterBody it carries a phone; the presenter saves its own
 * hashed password, not the pwd returned here.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultLoginBody {
    private String uid;
    private String userName;
    private String pwd;
    private String token;
    private String phone;
    private boolean whiteList;
    private boolean register;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * whiteList and register read false when absent from the response.
     */
    public boolean isWhiteList() {
        return whiteList;
    }

    public boolean isRegister() {
        return register;
    }
}
