/*
 * Wraps a single owned ProductBean.
 */
package com.garremex.apps.mobile.yihua.bean.product;

public class ProductNetBean {

    private ProductBean owned_product;

    public ProductBean getOwned_product() {
        return owned_product;
    }

    public void setOwned_product(ProductBean owned_product) {
        this.owned_product = owned_product;
    }

}
