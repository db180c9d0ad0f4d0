/*
 * Mutable holder that the game fills through setters. It has the same four fields as
 * ReqSendServerBody, each a String, the level included, and every unset field stays null.
 */
package com.talvemex.fqgamesdk.bean.cp;

//游戏填写的角色信息
public class RoleInfo {
    private String gameServerId;
    private String roleLev;
    private String roleName;
    private String uid;

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
