/*
 * Holds a WeChat user profile response: ids, nickname, avatar URL and sex code. With no setters,
 * only reflective filling, such as a JSON mapper matching these key names, sets the fields.
 * errcode stays 0 when absent.
 */
package com.garremex.apps.mobile.yihua.wx;

public class WXUserInfoBean {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private int sex;
    private int errcode;
    private String errmsg;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
