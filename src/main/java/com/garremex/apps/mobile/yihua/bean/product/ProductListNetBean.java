/*
 * Carries one page of owned products: a list of ProductBean and the paging data.
 */
package com.garremex.apps.mobile.yihua.bean.product;

import com.garremex.apps.mobile.yihua.bean.PaginateBean;

import java.util.List;

public class ProductListNetBean {

    private List<ProductBean> owned_products;
    private PaginateBean paginate;

    /**
     * Returns null, not an empty list, when the list was never set.
     */
    public List<ProductBean> getOwned_products() {
        return owned_products;
    }

    public PaginateBean getPaginate() {
        return paginate;
    }

    public void setOwned_products(List<ProductBean> owned_products) {
        this.owned_products = owned_products;
    }

    public void setPaginate(PaginateBean paginate) {
        this.paginate = paginate;
    }

}
