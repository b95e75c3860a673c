/*
 * Wraps a single order with the unpaid order timeout. It converts the timeout text to an int the
 * same way OrderListNetBean does.
 */
package com.garremex.apps.mobile.yihua.bean.order;

import util.PhoneValidator;

public class OrderNetBean {

    private OrderBean order;
    private String unpaid_order_timeout;

    public OrderBean getOrder() {
        return order;
    }

    public String getUnpaid_order_timeout() {
        return unpaid_order_timeout;
    }

    /**
     * Parses the timeout only after PhoneValidator.isNumber accepts it, and otherwise returns 900.
     * For example, "600" yields 600.
     */
    public int getUnpaid_order_timeout_int() {
        if (PhoneValidator.isNumber(unpaid_order_timeout)) {
            return Integer.parseInt(unpaid_order_timeout);
        } else {
            return 900;
        }
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public void setUnpaid_order_timeout(String unpaid_order_timeout) {
        this.unpaid_order_timeout = unpaid_order_timeout;
    }

}
