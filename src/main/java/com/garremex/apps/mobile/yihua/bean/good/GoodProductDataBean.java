/*
 * Holds the product-level details nested inside GoodProductBean, including descriptions,
 * quantities and three nested beans for series, sku_no and supplier. It is Serializable, so Java
 * serialization of a GoodBean reaches this object and, through it, any non-null nested bean, each
 * of which must also be serializable. All accessors store and return fields unchanged.
 */
package com.garremex.apps.mobile.yihua.bean.good;

import java.io.Serializable;

public class GoodProductDataBean implements Serializable {
    private String description;
    private String html_description;
    private int id;
    private String name;
    private int publish_qty;
    private int saleable_qty;
    /**
     * series, sku_no and supplier are null until set, so callers must check each one before
     * reading its fields.
     */
    private GoodSeriesBean series;
    /**
     * sku is a plain string while sku_no is a separate GoodSkuBean object; the two are set
     * independently and nothing keeps them in step.
     */
    private String sku;
    private GoodSkuBean sku_no;
    /**
     * stock, publish_qty and saleable_qty default to 0 and carry no range checks, so a 0 may mean
     * either unset or none left.
     */
    private int stock;
    private String subtitle;
    private GoodSupplierBean supplier;
    private String thumbnail_url;

    public String getDescription() {
        return description;
    }

    public String getHtml_description() {
        return html_description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPublish_qty() {
        return publish_qty;
    }

    public int getSaleable_qty() {
        return saleable_qty;
    }

    public GoodSeriesBean getSeries() {
        return series;
    }

    public String getSku() {
        return sku;
    }

    public GoodSkuBean getSku_no() {
        return sku_no;
    }

    public int getStock() {
        return stock;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public GoodSupplierBean getSupplier() {
        return supplier;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHtml_description(String html_description) {
        this.html_description = html_description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublish_qty(int publish_qty) {
        this.publish_qty = publish_qty;
    }

    public void setSaleable_qty(int saleable_qty) {
        this.saleable_qty = saleable_qty;
    }

    public void setSeries(GoodSeriesBean series) {
        this.series = series;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSku_no(GoodSkuBean sku_no) {
        this.sku_no = sku_no;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSupplier(GoodSupplierBean supplier) {
        this.supplier = supplier;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }
}
