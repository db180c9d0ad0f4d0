/*
 * Response to creating a Google order: address, orderId, the product as a raw Gson JsonObject, and
 * isSub, an int that reads 0 when absent.
 */
package com.talvemex.fqgamesdk.bean.result;

import com.google.gson.JsonObject;


public class ResultGooglePayCreatBody {
    private String address;
    private int isSub;
    private JsonObject product;
    private String orderId;

    public String getAddress() {
        return address;
    }

    public int getIsSub() {
        return isSub;
    }

    public JsonObject getProduct() {
        return product;
    }

    public String getOrderId() {
        return orderId;
    }
}
