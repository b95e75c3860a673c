package com.garremex.apps.mobile.yihua.pay.bean;

/**
 * The pay order number that the params belong to. The pay flow sets it from the unified order, so
 * the result can be queried later.
 */
public class BaseOrderParamBean {
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
