/*
 * Request body that names one bill by its cpBillNo for a payment check.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqCheckPayResultBody {
    private String cpBillNo;

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }
}
