/*
 * Wraps a single ProductWorkBean in works, which stays null until set.
 */
package com.garremex.apps.mobile.yihua.bean.product;

public class ProductExtraBean {
    private ProductWorkBean works;

    public ProductWorkBean getWorks() {
        return works;
    }

    public void setWorks(ProductWorkBean works) {
        this.works = works;
    }
}
