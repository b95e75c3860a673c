package com.garremex.apps.mobile.yihua.pay.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat payParams as the server sends them. "package" is a Java keyword, so that key is read into
 * pkg.
 */
public class WeiXinOrderParamBean extends BaseOrderParamBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    @SerializedName("package")
    private String pkg;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPkg() {
        return pkg;
    }
}
