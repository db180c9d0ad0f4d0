/*
 * Order data for a payment: product code, amount, subject, role, server, guild, remark and
 * pass-through fields, all held as strings. It is Parcelable, so it can travel inside an Intent or
 * Bundle. writeToParcel and the Parcel constructor must handle the fourteen fields in the same
 * order, because Parcel reads are positional. toString prints every field for inspection.
 */
package com.talvemex.fqgamesdk.bean.cp;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvemex.fqgamesdk.utils.AppUtils;

public class PaymentInfo implements Parcelable {
    //商品编码
    private String productCode;
    //商品金额
    private String orderAmount;
    //游戏订单名称
    private String subject = AppUtils.getStringRes(AppUtils.getResourceId("default_subject", "string"));
    //角色名称
    private String roleName;
    //CP订单号
    private String cpBillNo;
    //用户ID
    private String uid;
    //所属服务器ID
    private String serverId;
    //透传参数字段
    private String extraInfo;
    //订单留言
    private String remark;
    //角色等级
    private String roleLevel;
    //角色ID
    private String roleId;
    //游戏公会名
    private String partyName;
    //服务器名称
    private String serverName;
    //TD应用ID
    private String tdAppId;

    /**
     * Every field except subject is null until it is set.
     */
    public PaymentInfo() {
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSubject() {
        return subject;
    }

    public String getTdAppId() {
        return tdAppId;
    }

    public String getUid() {
        return uid;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTdAppId(String tdAppId) {
        this.tdAppId = tdAppId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "PaymentInfo{" +
                "productCode='" + productCode + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", subject='" + subject + '\'' +
                ", roleName='" + roleName + '\'' +
                ", cpBillNo='" + cpBillNo + '\'' +
                ", uid='" + uid + '\'' +
                ", serverId='" + serverId + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", remark='" + remark + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleId='" + roleId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", tdAppId='" + tdAppId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. A new field must be added at the same position
        // here and in the Parcel constructor.
        dest.writeString(this.productCode);
        dest.writeString(this.orderAmount);
        dest.writeString(this.subject);
        dest.writeString(this.roleName);
        dest.writeString(this.cpBillNo);
        dest.writeString(this.uid);
        dest.writeString(this.serverId);
        dest.writeString(this.extraInfo);
        dest.writeString(this.remark);
        dest.writeString(this.roleLevel);
        dest.writeString(this.roleId);
        dest.writeString(this.partyName);
        dest.writeString(this.serverName);
        dest.writeString(this.tdAppId);
    }

    /**
     * Reached through CREATOR. Reading in a different order would silently move values between
     * fields, since every field is a String.
     */
    protected PaymentInfo(Parcel in) {
        this.productCode = in.readString();
        this.orderAmount = in.readString();
        this.subject = in.readString();
        this.roleName = in.readString();
        this.cpBillNo = in.readString();
        this.uid = in.readString();
        this.serverId = in.readString();
        this.extraInfo = in.readString();
        this.remark = in.readString();
        this.roleLevel = in.readString();
        this.roleId = in.readString();
        this.partyName = in.readString();
        this.serverName = in.readString();
        this.tdAppId = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR when it unparcels, so it must stay public
     * static final.
     */
    public static final Parcelable.Creator<PaymentInfo> CREATOR = new Parcelable.Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel source) {
            return new PaymentInfo(source);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            // Returns an array of the requested size holding only nulls.
            return new PaymentInfo[size];
        }
    };
}
