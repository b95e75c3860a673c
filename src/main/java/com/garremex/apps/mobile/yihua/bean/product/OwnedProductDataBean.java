/*
 * Holds the item details nested in the product field of OwnedProductBean, with counts, a name, a
 * thumbnail link and an sku as mutable fields. It is Serializable so it can travel inside its
 * parent, which means the OwnedSupplierBean in supplier and the OwnedSeriesBean in series must be
 * serializable as well for serialization of a non-null value to succeed.
 */
package com.garremex.apps.mobile.yihua.bean.product;

import java.io.Serializable;

public class OwnedProductDataBean implements Serializable {
    private int id;
    private String name;
    private String thumbnail_url;
    private int publish_qty;
    private int display_sale_qty;
    /**
     * Held as a String while the neighbouring quantities are ints, so it must be parsed before
     * comparing with publish_qty or stock.
     */
    private String sold_publish_qty;
    /**
     * Reads 0 when never set, the same as a true zero.
     */
    private int stock;
    /**
     * Null until set; getSupplier and getSeries return the stored references without any check.
     */
    private OwnedSupplierBean supplier;
    private OwnedSeriesBean series;
    private String sku;

    public int getDisplay_sale_qty() {
        return display_sale_qty;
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

    public OwnedSeriesBean getSeries() {
        return series;
    }

    public String getSku() {
        return sku;
    }

    public String getSold_publish_qty() {
        return sold_publish_qty;
    }

    public int getStock() {
        return stock;
    }

    public OwnedSupplierBean getSupplier() {
        return supplier;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setDisplay_sale_qty(int display_sale_qty) {
        this.display_sale_qty = display_sale_qty;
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

    public void setSeries(OwnedSeriesBean series) {
        this.series = series;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSold_publish_qty(String sold_publish_qty) {
        this.sold_publish_qty = sold_publish_qty;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setSupplier(OwnedSupplierBean supplier) {
        this.supplier = supplier;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }
}
