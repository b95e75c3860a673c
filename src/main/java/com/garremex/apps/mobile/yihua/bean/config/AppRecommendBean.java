/*
 * A single int setting, home_recommend, which reads 0 when it was never set; no range is checked.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class AppRecommendBean {

    private int home_recommend;

    public int getHome_recommend() {
        return home_recommend;
    }

    public void setHome_recommend(int home_recommend) {
        this.home_recommend = home_recommend;
    }
}
