/*
 * A leaf of the address tree under CityBean, with an id, display text and code and no children
 * list.
 */
package com.garremex.apps.mobile.yihua.bean.address;

/**
 * code is the district's post code.
 */
public class DistrictBean {
    private int id;
    private String text;
    private int code;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getCode() {
        return code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
