/*
 * Pairs an int id with a RecommendIdValueBean; getValue_object returns null until it is set, so
 * callers reading home_recommend through it must check for that first.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class RecommendIdBean {
    private int id;

    private RecommendIdValueBean value_object;

    public int getId() {
        return id;
    }

    public RecommendIdValueBean getValue_object() {
        return value_object;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValue_object(RecommendIdValueBean value_object) {
        this.value_object = value_object;
    }
}
