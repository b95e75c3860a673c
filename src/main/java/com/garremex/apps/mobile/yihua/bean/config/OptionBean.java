/*
 * Groups five configuration sections into one object, each held as its own bean. Four of them
 * (RecommendIdBean, UpdateBean, H5Bean and ShareBean) share an id plus value_object shape, so
 * reading a setting takes two hops, for example getApp_update().getValue_object().getUpdate_url().
 * Any section left unset is null, so each hop needs a null check.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class OptionBean {
    private RecommendIdBean app_recommend;

    private UpdateBean app_update;

    private H5Bean app_view_h5;

    private ShareBean app_view_share;

    private WxServiceBean wx_customer_service;

    public RecommendIdBean getApp_recommend() {
        return app_recommend;
    }

    public UpdateBean getApp_update() {
        return app_update;
    }

    public H5Bean getApp_view_h5() {
        return app_view_h5;
    }

    public ShareBean getApp_view_share() {
        return app_view_share;
    }

    public WxServiceBean getWx_customer_service() {
        return wx_customer_service;
    }

    public void setApp_recommend(RecommendIdBean app_recommend) {
        this.app_recommend = app_recommend;
    }

    public void setApp_update(UpdateBean app_update) {
        this.app_update = app_update;
    }

    public void setApp_view_h5(H5Bean app_view_h5) {
        this.app_view_h5 = app_view_h5;
    }

    public void setApp_view_share(ShareBean app_view_share) {
        this.app_view_share = app_view_share;
    }

    public void setWx_customer_service(WxServiceBean wx_customer_service) {
        this.wx_customer_service = wx_customer_service;
    }
}
