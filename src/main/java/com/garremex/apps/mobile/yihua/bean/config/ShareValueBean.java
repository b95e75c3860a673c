/*
 * Holds two independent strings, owned_product and product, each null until set and returned
 * exactly as stored.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class ShareValueBean {
    private String owned_product;
    private String product;

    public String getOwned_product() {
        return owned_product;
    }

    public String getProduct() {
        return product;
    }

    public void setOwned_product(String owned_product) {
        this.owned_product = owned_product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
