/*
 * Wraps one CaptchaBean under the img_captcha_data field; the getter returns null until a value is
 * set.
 */
package com.garremex.apps.mobile.yihua.bean;

public class CaptchaNetBean {

    private CaptchaBean img_captcha_data;

    public CaptchaBean getImg_captcha_data() {
        return img_captcha_data;
    }

    public void setImg_captcha_data(CaptchaBean img_captcha_data) {
        this.img_captcha_data = img_captcha_data;
    }
}
