/*
 * Serializable pair of order counts nested in SaleRulesResolverBean, one for paid quantity and one
 * for total quantity; both read 0 when unset, and nothing keeps paid_qty at or below total_qty.
 */
package com.garremex.apps.mobile.yihua.bean;

import java.io.Serializable;

public class SaleRulesResolverOrderBean implements Serializable {

    /**
     * 已支付
     */
    private int paid_qty;

    /**
     * 总购买
     */
    private int total_qty;

    public int getPaid_qty() {
        return paid_qty;
    }

    public int getTotal_qty() {
        return total_qty;
    }

    public void setPaid_qty(int paid_qty) {
        this.paid_qty = paid_qty;
    }

    public void setTotal_qty(int total_qty) {
        this.total_qty = total_qty;
    }
}
