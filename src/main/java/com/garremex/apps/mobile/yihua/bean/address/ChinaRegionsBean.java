package com.garremex.apps.mobile.yihua.bean.address;

import java.util.List;

public class ChinaRegionsBean {
    private int id;
    private String text;
    private int code;
    private List<CityBean> children;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getCode() {
        return code;
    }

    public List<CityBean> getChildren() {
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

    public void setChildren(List<CityBean> children) {
        this.children = children;
    }
}
