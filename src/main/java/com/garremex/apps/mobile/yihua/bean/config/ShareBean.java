/*
 * Pairs an int id with a ShareValueBean in value_object; both are stored and returned as given,
 * and an unset value object reads as null.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class ShareBean {
    private int id;

    private ShareValueBean value_object;

    public int getId() {
        return id;
    }

    public ShareValueBean getValue_object() {
        return value_object;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValue_object(ShareValueBean value_object) {
        this.value_object = value_object;
    }
}
