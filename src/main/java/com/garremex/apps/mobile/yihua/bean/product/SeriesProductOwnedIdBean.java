/*
 * Pairs an owned id with the product id it refers to; both are plain ints that read 0 until set,
 * and the class has no other logic.
 */
package com.garremex.apps.mobile.yihua.bean.product;

public class SeriesProductOwnedIdBean {
    private int owned_id;
    private int product_id;

    public int getOwned_id() {
        return owned_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setOwned_id(int owned_id) {
        this.owned_id = owned_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
}
