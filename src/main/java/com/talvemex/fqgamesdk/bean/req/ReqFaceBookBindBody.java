/*
 * Request body for a Facebook bind: the login body's playerid, idToken, appId and loginType, plus
 * the uid of the account being bound. Fields that are not set stay null.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqFaceBookBindBody {
    private String uid;
    private String playerid;
    private String idToken;
    private String appId;
    private String loginType;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
