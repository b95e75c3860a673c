/*
 * A city in the address tree, with an id, display text and code, and its districts as DistrictBean
 * children; ProvinceBean holds a list of these.
 */
package com.garremex.apps.mobile.yihua.bean.address;

import java.util.List;

public class CityBean {
    private int id;
    private String text;
    private int code;
    private List<DistrictBean> children;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<DistrictBean> getChildren() {
        return children;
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

    public void setChildren(List<DistrictBean> children) {
        this.children = children;
    }
}
