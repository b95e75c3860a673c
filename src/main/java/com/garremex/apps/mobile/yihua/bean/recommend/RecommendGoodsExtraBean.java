/*
 * Holds the same single tags list as RecommendGoodExtraBean, returned as stored and null until
 * set.
 */
package com.garremex.apps.mobile.yihua.bean.recommend;

import java.util.List;

public class RecommendGoodsExtraBean {
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
