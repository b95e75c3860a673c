/*
 * Pairs an int id with an UpdateValueBean that holds the update details; the nested bean is null
 * until setValue_object is called.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class UpdateBean {
    private int id;

    private UpdateValueBean value_object;

    public int getId() {
        return id;
    }

    public UpdateValueBean getValue_object() {
        return value_object;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValue_object(UpdateValueBean value_object) {
        this.value_object = value_object;
    }
}
