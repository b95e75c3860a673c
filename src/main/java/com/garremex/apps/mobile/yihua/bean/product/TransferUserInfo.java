/*
 * Holds a user's int id, mobile and nick name, with plain accessors and no checks.
 */
package com.garremex.apps.mobile.yihua.bean.product;

public class TransferUserInfo {
    private int id;
    /**
     * Kept as a string, so leading zeros and any formatting are preserved.
     */
    private String mobile;
    private String nick_name;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
