/*
 * Holds a WeChat OAuth token response. With no setters or constructor, the fields can only be
 * filled reflectively, as a JSON mapper does with these key names. errcode keeps its default 0
 * when the response omits it.
 */
package com.garremex.apps.mobile.yihua.wx;

public class WXTokenBean {
    private String access_token;
    private String refresh_token;
    private String openid;
    private String unionid;
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
