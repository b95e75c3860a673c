/*
 * Groups recommended goods into one section with a title and a show_type. The goods list is stored
 * and returned by reference and is null until set.
 */
package com.garremex.apps.mobile.yihua.bean.recommend;

import java.util.List;

public class RecommendListBean {
    private List<RecommendGoodsBean> goods;
    private int show_type;
    private String title;

    public List<RecommendGoodsBean> getGoods() {
        return goods;
    }

    public int getShow_type() {
        return show_type;
    }

    public String getTitle() {
        return title;
    }

    public void setGoods(List<RecommendGoodsBean> goods) {
        this.goods = goods;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
