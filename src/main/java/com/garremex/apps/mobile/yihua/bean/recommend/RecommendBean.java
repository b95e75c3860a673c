/*
 * Holds one recommendation section: a title, an int show_type, a list of RecommendListBean entries
 * and a list of RecommendGoodBean items, all reached through plain accessors with no checks.
 */
package com.garremex.apps.mobile.yihua.bean.recommend;

import java.util.List;

public class RecommendBean {
    private String title;
    private int show_type;
    /**
     * Neither list has a default, so getChild and getGoods return null until a value is assigned.
     */
    private List<RecommendListBean> child;
    private List<RecommendGoodBean> goods;

    public List<RecommendListBean> getChild() {
        return child;
    }

    public List<RecommendGoodBean> getGoods() {
        return goods;
    }

    public int getShow_type() {
        return show_type;
    }

    public String getTitle() {
        return title;
    }

    public void setChild(List<RecommendListBean> child) {
        this.child = child;
    }

    public void setGoods(List<RecommendGoodBean> goods) {
        this.goods = goods;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
