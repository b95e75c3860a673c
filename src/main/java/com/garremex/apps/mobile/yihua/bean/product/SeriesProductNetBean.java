/*
 * Wraps one page of series products: the paging data in a PaginateBean, the product list, and a
 * separate count, view_status_no_qty.
 */
package com.garremex.apps.mobile.yihua.bean.product;

import com.garremex.apps.mobile.yihua.bean.PaginateBean;

import java.util.List;

public class SeriesProductNetBean {
    private PaginateBean paginate;
    /**
     * Null when never set; the reference is stored and returned as-is, so callers iterating it
     * must check for null first.
     */
    private List<SeriesProductBean> products;

    public PaginateBean getPaginate() {
        return paginate;
    }

    public List<SeriesProductBean> getProducts() {
        return products;
    }

    public int getView_status_no_qty() {
        return view_status_no_qty;
    }

    public void setPaginate(PaginateBean paginate) {
        this.paginate = paginate;
    }

    public void setProducts(List<SeriesProductBean> products) {
        this.products = products;
    }

    public void setView_status_no_qty(int view_status_no_qty) {
        this.view_status_no_qty = view_status_no_qty;
    }

    /**
     * Declared after its accessors; as a primitive it reads 0 until set.
     */
    private int view_status_no_qty;

}
