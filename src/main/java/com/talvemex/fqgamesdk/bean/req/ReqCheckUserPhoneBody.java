/*
 * Request body carrying the userName whose phone status is checked.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqCheckUserPhoneBody {
    private String userName;

    public ReqCheckUserPhoneBody(String userName) {
        this.userName = userName;
    }
}
