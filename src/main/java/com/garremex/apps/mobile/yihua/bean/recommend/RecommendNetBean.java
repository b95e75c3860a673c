/*
 * Top-level recommendation payload: the same title, show_type and goods that RecommendListBean
 * has, plus child, a list of RecommendListBean sections. The two lists are independent, and either
 * may be null.
 */
package com.garremex.apps.mobile.yihua.bean.recommend;

import java.util.List;

public class RecommendNetBean {
    /**
     * Allows only one level of nesting: RecommendListBean has no child field, so a section cannot
     * contain further sections.
     */
    private List<RecommendListBean> child;
    private List<RecommendGoodsBean> goods;
    private int show_type;
    private String title;

    public List<RecommendListBean> getChild() {
        return child;
    }

    public List<RecommendGoodsBean> getGoods() {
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
