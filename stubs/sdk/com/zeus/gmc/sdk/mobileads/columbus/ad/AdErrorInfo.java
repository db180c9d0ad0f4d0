// Part of the Columbus stand-in (see AdGlobalSdk): the error shape every ad type reports.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

public class AdErrorInfo {
    private final int errorCode;
    private final String errorMessage;

    public AdErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
