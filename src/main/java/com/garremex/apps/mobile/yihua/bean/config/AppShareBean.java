/*
 * Four string settings, one general product entry plus three product or owned-product variants,
 * each with a plain getter and setter and null until set.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class AppShareBean {
    /**
     * product is a prefix of product_blind and product_single, so a search for getProduct matches
     * three getters; choose by the full name.
     */
    private String owned_product;
    private String product;
    private String product_blind;
    private String product_single;

    public String getOwned_product() {
        return owned_product;
    }

    public String getProduct() {
        return product;
    }

    public String getProduct_blind() {
        return product_blind;
    }

    public String getProduct_single() {
        return product_single;
    }

    public void setOwned_product(String owned_product) {
        this.owned_product = owned_product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProduct_blind(String product_blind) {
        this.product_blind = product_blind;
    }

    public void setProduct_single(String product_single) {
        this.product_single = product_single;
    }
}
