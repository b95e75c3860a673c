package com.garremex.apps.mobile.yihua.bean;

/**
 * img is base64 PNG data, optionally with a data: prefix.
 */
public class CaptchaBean {
    private String key;
    private String img;

    public String getKey() {
        return key;
    }

    public String getImg() {
        return img;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
