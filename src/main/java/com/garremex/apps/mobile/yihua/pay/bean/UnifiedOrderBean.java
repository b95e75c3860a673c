/*
 * Pairs an order number with pay parameters kept as a raw Gson JsonElement tree, so any JSON shape
 * is held unparsed until a caller reads it.
 */
package com.garremex.apps.mobile.yihua.pay.bean;

import com.google.gson.JsonElement;

public class UnifiedOrderBean {
    private String orderNumber;
    private JsonElement payParams;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public JsonElement getPayParams() {
        return payParams;
    }

    public void setPayParams(JsonElement payParams) {
        this.payParams = payParams;
    }
}
