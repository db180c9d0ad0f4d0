/*
 * Request body for binding a phone number, built once from the number, the code and the playerId.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqBindPhoneBody {
    private String phoneNumber;
    private String code;
    private String playerId;

    public ReqBindPhoneBody(String phoneNumber, String code, String playerId) {
        this.phoneNumber = phoneNumber;
        this.code = code;
        this.playerId = playerId;
    }
}
