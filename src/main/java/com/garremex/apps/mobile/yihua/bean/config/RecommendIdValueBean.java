/*
 * Holds a single int, home_recommend, which reads as 0 when never set.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class RecommendIdValueBean {
    private int home_recommend;

    public int getHome_recommend() {
        return home_recommend;
    }

    public void setHome_recommend(int home_recommend) {
        this.home_recommend = home_recommend;
    }
}
