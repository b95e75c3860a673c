/*
 * Holds the summary of goods as five Strings and is serializable so that it can nest inside
 * ProductBean. Here id and type are Strings, while OrderItemBean keeps goods_id and goods_type as
 * ints. Moving values between the two needs a conversion.
 */
package com.garremex.apps.mobile.yihua.bean.product;

import java.io.Serializable;

public class ProductGoodBean implements Serializable {

    /**
     * A String id, so comparisons must use equals, and numeric ids from other beans must be
     * converted first.
     */
    private String id;
    private String name;
    private String type;
    private String square_diagram_url;
    private String thumbnail_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSquare_diagram_url() {
        return square_diagram_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSquare_diagram_url(String square_diagram_url) {
        this.square_diagram_url = square_diagram_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setType(String type) {
        this.type = type;
    }

}
