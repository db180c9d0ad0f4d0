/*
 * Response to creating a Mi order: address, orderId and the product as a raw Gson JsonObject.
 */
package com.talvemex.fqgamesdk.bean.result;

import com.google.gson.JsonObject;


public class ResultMiPayCreatBody {
    private String address;
    private JsonObject product;
    private String orderId;

    public String getAddress() {
        return address;
    }

    public JsonObject getProduct() {
        return product;
    }

    public String getOrderId() {
        return orderId;
    }
}
