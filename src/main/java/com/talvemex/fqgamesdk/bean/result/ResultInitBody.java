/*
 * Init response body with server-driven settings: the float flag, contact links, game and ad
 * parameters, and close and update states with their URLs. Every value, flags included, is a
 * String, so callers must compare text.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultInitBody {
    private String isFloatDisable;
    /**
     * linkQq and linkTel share their names with SdkConfig.linkQq and SdkConfig.linkTel, which the
     * closed-account toast uses.
     */
    private String linkQq;
    private String linkTel;
    private String h5GameUrl;
    private String serverStatus;
    private String gameParams;
    private String adPrams;
    private String closeState;
    private String closeUrl;
    private String updateState;
    private String updateUrl;

    public String getIsFloatDisable() {
        return isFloatDisable;
    }

    public String getLinkQq() {
        return linkQq;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public String getH5GameUrl() {
        return h5GameUrl;
    }

    public String getServerStatus() {
        return serverStatus;
    }

    public String getGameParams() {
        return gameParams;
    }

    public String getAdPrams() {
        return adPrams;
    }

    public String getCloseState() {
        return closeState;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    public String getUpdateState() {
        return updateState;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
