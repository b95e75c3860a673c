/*
 * Carries one page of orders together with paging data and the timeout for unpaid orders. The
 * timeout is kept as raw text, and getUnpaid_order_timeout_int turns it into an int with a
 * fallback.
 */
package com.garremex.apps.mobile.yihua.bean.order;

import com.garremex.apps.mobile.yihua.bean.PaginateBean;

import util.PhoneValidator;

import java.util.List;

public class OrderListNetBean {

    private List<OrderBean> orders;
    private PaginateBean paginate;
    private String unpaid_order_timeout;

    public List<OrderBean> getOrders() {
        return orders;
    }

    public PaginateBean getPaginate() {
        return paginate;
    }

    public String getUnpaid_order_timeout() {
        return unpaid_order_timeout;
    }

    /**
     * Returns the parsed text when PhoneValidator.isNumber accepts it (digits that fit an int),
     * otherwise 900.
     */
    public int getUnpaid_order_timeout_int() {
        // The check must come before Integer.parseInt, which throws NumberFormatException on text
        // it cannot parse. It also throws on values beyond the int range.
        if (PhoneValidator.isNumber(unpaid_order_timeout)) {
            return Integer.parseInt(unpaid_order_timeout);
        } else {
            // The same fallback of 900 appears in OrderNetBean. If it changes here, it should
            // change there too.
            return 900;
        }
    }

    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
    }

    public void setPaginate(PaginateBean paginate) {
        this.paginate = paginate;
    }

    public void setUnpaid_order_timeout(String unpaid_order_timeout) {
        this.unpaid_order_timeout = unpaid_order_timeout;
    }

}
