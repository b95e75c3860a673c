/*
 * Mutable holder of four String fields that stay null until set; type, nick_name and avatar each
 * have a getter and a setter that store the value unchanged.
 */
package com.garremex.apps.mobile.yihua.bean.user;

/**
 * A third-party (WeChat) binding of the user.
 */
public class UserTpfBean {
    private String type;
    private String open_id;
    private String nick_name;
    private String avatar;

    public String getType() {
        return type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
