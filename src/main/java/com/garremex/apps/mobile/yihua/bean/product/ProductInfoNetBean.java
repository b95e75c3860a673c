/*
 * Wraps one ProductInfoBean under owned_product, which stays null until set; unlike the inner
 * record, this wrapper is not Serializable.
 */
package com.garremex.apps.mobile.yihua.bean.product;

public class ProductInfoNetBean {
    private ProductInfoBean owned_product;

    public ProductInfoBean getOwned_product() {
        return owned_product;
    }

    public void setOwned_product(ProductInfoBean owned_product) {
        this.owned_product = owned_product;
    }
}
