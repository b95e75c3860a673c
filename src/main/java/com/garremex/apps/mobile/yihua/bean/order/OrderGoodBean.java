/*
 * Holds three strings for an order's goods, name, packing list text and thumbnail URL, each
 * returned as stored and null until its setter runs.
 */
package com.garremex.apps.mobile.yihua.bean.order;

public class OrderGoodBean {

    private String name;
    private String packing_list;
    private String thumbnail_url;

    public String getName() {
        return name;
    }

    public String getPacking_list() {
        return packing_list;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPacking_list(String packing_list) {
        this.packing_list = packing_list;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }
}
