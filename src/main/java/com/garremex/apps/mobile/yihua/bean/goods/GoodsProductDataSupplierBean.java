/*
 * A Serializable supplier record with a name and an icon url string, the same fields as
 * GoodSupplierBean.
 */
package com.garremex.apps.mobile.yihua.bean.goods;

import java.io.Serializable;

public class GoodsProductDataSupplierBean implements Serializable {
    private String name;
    private String icon_url;

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
