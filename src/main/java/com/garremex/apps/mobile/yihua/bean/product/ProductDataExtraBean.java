/*
 * Wraps a single works object in a holder whose only field is a ProductDataExtraWorkBean.
 */
package com.garremex.apps.mobile.yihua.bean.product;

public class ProductDataExtraBean {

    private ProductDataExtraWorkBean works;

    public ProductDataExtraWorkBean getWorks() {
        return works;
    }

    public void setWorks(ProductDataExtraWorkBean works) {
        this.works = works;
    }

}
