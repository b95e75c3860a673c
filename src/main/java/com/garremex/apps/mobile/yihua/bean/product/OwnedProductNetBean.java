/*
 * Wraps the list of OwnedProductBean records under owned_products; the list stays null until set
 * and is returned as stored.
 */
package com.garremex.apps.mobile.yihua.bean.product;

import java.util.List;

public class OwnedProductNetBean {
    private List<OwnedProductBean> owned_products;

    public List<OwnedProductBean> getOwned_products() {
        return owned_products;
    }

    public void setOwned_products(List<OwnedProductBean> owned_products) {
        this.owned_products = owned_products;
    }
}
