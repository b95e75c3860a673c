/*
 * A Serializable series record with an int id and a title, so it can be put in a Bundle or Intent
 * extra.
 */
package com.garremex.apps.mobile.yihua.bean.product;

import java.io.Serializable;

public class ProductDataSeriesBean implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
