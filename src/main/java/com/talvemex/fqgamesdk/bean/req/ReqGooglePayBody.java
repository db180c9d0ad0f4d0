/*
 * Request body for creating a Google order, filled through one setter per field. Every value is a
 * String, amounts and flags included, so callers choose the number and flag formats; nothing here
 * checks or converts them.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqGooglePayBody {
    /**
     * Compared with ReqPayPalOrderBody, this body adds productCode, isCoin, tdid, mac and
     * androidid.
     */
    private String productCode;
    private String payType;
    private String isCoin;
    private String orderPlatform;
    private String orderType;
    private String orderAmount;
    private String isTest;
    private String subject;
    private String roleName;
    private String remark;
    /**
     * cpBillNo has the same field name that ReqCheckPayResultBody uses to name a bill.
     */
    private String cpBillNo;
    private String uid;
    private String serverId;
    private String extraInfo;
    private String tdid;
    private String mac;
    private String androidid;

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setIsCoin(String isCoin) {
        this.isCoin = isCoin;
    }

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * The value is stored exactly as passed, so "6" and "6.00" are sent as different text.
     */
    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setTdid(String tdid) {
        this.tdid = tdid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }
}
