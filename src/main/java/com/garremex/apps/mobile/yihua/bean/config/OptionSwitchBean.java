/*
 * Four switch settings held by ConfigBean's switch_v2 field, each stored as a String rather than a
 * boolean.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class OptionSwitchBean {

    /**
     * Because the values are strings, any check on them is a text comparison, and a null from a
     * field that was never set must be handled first.
     */
    private String app_on_logincaptcha;
    private String app_on_review;
    private String app_on_trans;
    private String app_on_transfercaptcha;

    public String getApp_on_logincaptcha() {
        return app_on_logincaptcha;
    }

    public String getApp_on_review() {
        return app_on_review;
    }

    public String getApp_on_trans() {
        return app_on_trans;
    }

    public String getApp_on_transfercaptcha() {
        return app_on_transfercaptcha;
    }

    public void setApp_on_logincaptcha(String app_on_logincaptcha) {
        this.app_on_logincaptcha = app_on_logincaptcha;
    }

    public void setApp_on_review(String app_on_review) {
        this.app_on_review = app_on_review;
    }

    public void setApp_on_trans(String app_on_trans) {
        this.app_on_trans = app_on_trans;
    }

    public void setApp_on_transfercaptcha(String app_on_transfercaptcha) {
        this.app_on_transfercaptcha = app_on_transfercaptcha;
    }
}
