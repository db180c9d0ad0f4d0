/*
 * Immutable result handed to the game on a successful login: the uid, the session token and the
 * whiteList flag, all fixed at construction.
 */
package com.talvemex.fqgamesdk.bean.cp;

//登录成功后交给游戏的信息
public class LoginInfo {
    private String uid;
    private String token;
    private boolean whiteList;

    public LoginInfo(String uid, String token, boolean whiteList) {
        this.uid = uid;
        this.token = token;
        this.whiteList = whiteList;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public boolean isWhiteList() {
        return whiteList;
    }
}
