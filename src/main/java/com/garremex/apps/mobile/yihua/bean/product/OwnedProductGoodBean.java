/*
 * Holds the item summary nested in the goods field of OwnedProductBean: an int id and type, a
 * name, and two image links as strings. It is Serializable so it can be written out along with its
 * parent record.
 */
package com.garremex.apps.mobile.yihua.bean.product;

import java.io.Serializable;

public class OwnedProductGoodBean implements Serializable {
    private int id;
    private String name;
    /**
     * Stored as a bare int code with no range check, and reads 0 when never set.
     */
    private int type;
    private String thumbnail_url;
    private String square_diagram_url;

    public int getId() {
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

    public int getType() {
        return type;
    }

    public void setId(int id) {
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

    public void setType(int type) {
        this.type = type;
    }
}
