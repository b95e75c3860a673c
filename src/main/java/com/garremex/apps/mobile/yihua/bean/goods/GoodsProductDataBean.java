/*
 * Holds the detail of one product: its quantities, names, text descriptions and three nested
 * objects for supplier, sku_no and series. Every getter returns its field as stored and every
 * setter replaces it, so the object is shared mutable state with no checks or copies.
 */
package com.garremex.apps.mobile.yihua.bean.goods;

import java.io.Serializable;

public class GoodsProductDataBean implements Serializable {

    /**
     * These counts default to 0 and move independently; no setter adjusts another, so a caller
     * that changes stock must update saleable_qty itself if both should agree.
     */
    private int publish_qty;
    private int saleable_qty;
    private int stock;
    private int id;
    /**
     * sku is a String while sku_no holds a GoodsProductDataSkuBean; the two are set through
     * separate setters and nothing keeps them consistent.
     */
    private String sku;
    private String name;
    private String thumbnail_url;
    private String subtitle;
    private String description;
    private String html_description;
    /**
     * When these nested objects are non-null, Java serialization writes them as well, so their
     * types must be serializable or writing this object throws NotSerializableException.
     */
    private GoodsProductDataSupplierBean supplier;
    private GoodsProductDataSkuBean sku_no;
    private GoodsProductDataSeriesBean series;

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

    public GoodsProductDataSeriesBean getSeries() {
        return series;
    }

    public String getSku() {
        return sku;
    }

    public GoodsProductDataSkuBean getSku_no() {
        return sku_no;
    }

    public int getStock() {
        return stock;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public GoodsProductDataSupplierBean getSupplier() {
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

    public void setSeries(GoodsProductDataSeriesBean series) {
        this.series = series;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSku_no(GoodsProductDataSkuBean sku_no) {
        this.sku_no = sku_no;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSupplier(GoodsProductDataSupplierBean supplier) {
        this.supplier = supplier;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }
}
