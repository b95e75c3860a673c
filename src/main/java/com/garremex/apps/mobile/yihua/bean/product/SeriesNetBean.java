/*
 * Carries one page of product series with paging data and a count of owned products. The count is
 * stored on its own and is not derived from the list size.
 */
package com.garremex.apps.mobile.yihua.bean.product;

import com.garremex.apps.mobile.yihua.bean.PaginateBean;

import java.util.List;

public class SeriesNetBean {

    /**
     * An int that is 0 until set. It need not match the length of product_series, which covers
     * only the current page.
     */
    private int owned_product_qty;
    private PaginateBean paginate;
    private List<SeriesBean> product_series;

    public int getOwned_product_qty() {
        return owned_product_qty;
    }

    public PaginateBean getPaginate() {
        return paginate;
    }

    public List<SeriesBean> getProduct_series() {
        return product_series;
    }

    public void setOwned_product_qty(int owned_product_qty) {
        this.owned_product_qty = owned_product_qty;
    }

    public void setPaginate(PaginateBean paginate) {
        this.paginate = paginate;
    }

    public void setProduct_series(List<SeriesBean> product_series) {
        this.product_series = product_series;
    }

}
