/*
 * One VIP rights entry with an image, title, subtitle and url, all strings with plain accessors.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class VipRightsBean {
    /**
     * img and url are kept as raw strings, and nothing here checks their form.
     */
    private String img;
    private String title;
    private String subtitle;
    private String url;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
