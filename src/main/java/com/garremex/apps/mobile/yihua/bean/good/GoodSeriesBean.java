/*
 * A Serializable holder of a series title, so it can be put in a Bundle or Intent extra.
 */
package com.garremex.apps.mobile.yihua.bean.good;

import java.io.Serializable;

public class GoodSeriesBean implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
