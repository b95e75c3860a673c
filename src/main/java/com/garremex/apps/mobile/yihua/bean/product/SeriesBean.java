/*
 * A series with an id, a title, a display type code, three quantity counts, two image urls and a
 * list of SeriesSupplierBean. All nine fields have getters. owned_series_no_products_qty,
 * sold_style_qty and suppliers have no setter, so nothing in this class changes them once they are
 * filled.
 */
package com.garremex.apps.mobile.yihua.bean.product;

import java.util.List;

public class SeriesBean {
    private int id;
    /**
     * An int code for the list layout, whose values are not defined in this class.
     */
    private int list_display_type;
    private int owned_product_qty;
    private int owned_series_no_products_qty;
    private int sold_style_qty;
    private String title;
    private String square_diagram_url;
    private String thumbnail_url;
    private List<SeriesSupplierBean> suppliers;

    public int getId() {
        return id;
    }

    public int getList_display_type() {
        return list_display_type;
    }

    public int getOwned_product_qty() {
        return owned_product_qty;
    }

    public int getOwned_series_no_products_qty() {
        return owned_series_no_products_qty;
    }

    public int getSold_style_qty() {
        return sold_style_qty;
    }

    public String getTitle() {
        return title;
    }

    public String getSquare_diagram_url() {
        return square_diagram_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<SeriesSupplierBean> getSuppliers() {
        return suppliers;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList_display_type(int list_display_type) {
        this.list_display_type = list_display_type;
    }

    public void setOwned_product_qty(int owned_product_qty) {
        this.owned_product_qty = owned_product_qty;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSquare_diagram_url(String square_diagram_url) {
        this.square_diagram_url = square_diagram_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

}
