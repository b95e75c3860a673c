/*
 * Pairs an int id with value_string; id reads 0 and value_string reads null when unset, and
 * nothing checks either one.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class OptionCommonBean {
    private int id;
    private String value_string;

    public int getId() {
        return id;
    }

    public String getValue_string() {
        return value_string;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValue_string(String value_string) {
        this.value_string = value_string;
    }
}
