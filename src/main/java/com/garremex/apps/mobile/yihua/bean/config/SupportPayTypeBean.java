/*
 * Holds an int key, an app id and an app key. Only key has a setter, so appId and appKey are
 * read-only here.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class SupportPayTypeBean {
    private int key;
    private String appId;
    private String appKey;

    public int getKey() {
        return key;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setKey(int key) {
        this.key = key;
    }

}
