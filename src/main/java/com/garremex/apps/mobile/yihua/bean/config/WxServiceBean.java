/*
 * Wraps a single account string with a getter and a setter.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class WxServiceBean {
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
