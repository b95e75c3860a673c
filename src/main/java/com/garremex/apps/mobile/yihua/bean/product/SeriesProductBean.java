/*
 * Holds one product entry of a series listing as a plain mutable record. It keeps scalar fields
 * for identity, text, image URLs and counts, plus three nested objects (coll_data, series,
 * supplier) alongside their numeric ids. Every accessor only reads or writes its own field, with
 * no validation or derivation, so nothing here reconciles the ids with the nested objects. Unset
 * int fields read as 0 and unset references read as null, so callers must null-check the nested
 * objects and Strings before using them.
 */
package com.garremex.apps.mobile.yihua.bean.product;

public class SeriesProductBean {
    /**
     * Nested ownership data for this product (owned quantity, first owned id, product ids); it
     * stays null until set.
     */
    private SeriesProductCollBean coll_data;
    /**
     * description and html_description are two separate strings; nothing keeps them consistent, so
     * updating one leaves the other unchanged.
     */
    private String description;
    /**
     * Kept as a raw String here, whereas RecommendGoodsBean types its extra_data as an object; any
     * parsing of it is left to callers.
     */
    private String extra_data;
    private String html_description;
    private int id;
    private String name;
    /**
     * Both the series object and series_id are stored, so getSeries() can return null while
     * getSeries_id() is nonzero, and the two can name different series.
     */
    private SeriesProductSeriesBean series;
    private int series_id;
    private String series_no;
    private String sku;
    private String square_diagram_url;
    /**
     * The same split applies to supplier and supplier_id: each is set independently and neither is
     * checked against the other.
     */
    private SeriesProductSupplierBean supplier;
    private int supplier_id;
    private String thumbnail_url;
    private String subtitle;

    private int status;


    /**
     * The quantity fields are independent ints with no bounds or sum check, so negative or
     * mutually inconsistent values pass through unchanged.
     */
    private int publish_qty;
    private int display_sale_qty;
    private int publish_status;
    private int sold_publish_qty;
    private int stock;
    private int un_sold_publish_qty;
    private int type;


    public SeriesProductCollBean getColl_data() {
        return coll_data;
    }

    public String getDescription() {
        return description;
    }

    public int getDisplay_sale_qty() {
        return display_sale_qty;
    }

    public String getExtra_data() {
        return extra_data;
    }

    public String getHtml_description() {
        return html_description;
    }

    public int getId() {
        return id;
    }

    /**
     * Reads a field declared at the end of the class; Java allows this, and the value is 0 until
     * setLevel_id is called.
     */
    public int getLevel_id() {
        return level_id;
    }

    public String getName() {
        return name;
    }

    public int getPublish_qty() {
        return publish_qty;
    }

    public int getPublish_status() {
        return publish_status;
    }

    public SeriesProductSeriesBean getSeries() {
        return series;
    }

    public int getSeries_id() {
        return series_id;
    }

    public String getSeries_no() {
        return series_no;
    }

    public String getSku() {
        return sku;
    }

    public int getSold_publish_qty() {
        return sold_publish_qty;
    }

    public String getSquare_diagram_url() {
        return square_diagram_url;
    }


    public int getStatus() {
        return status;
    }

    public int getStock() {
        return stock;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public SeriesProductSupplierBean getSupplier() {
        return supplier;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public int getType() {
        return type;
    }

    public int getUn_sold_publish_qty() {
        return un_sold_publish_qty;
    }

    public void setColl_data(SeriesProductCollBean coll_data) {
        this.coll_data = coll_data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplay_sale_qty(int display_sale_qty) {
        this.display_sale_qty = display_sale_qty;
    }

    public void setExtra_data(String extra_data) {
        this.extra_data = extra_data;
    }

    public void setHtml_description(String html_description) {
        this.html_description = html_description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublish_qty(int publish_qty) {
        this.publish_qty = publish_qty;
    }

    public void setPublish_status(int publish_status) {
        this.publish_status = publish_status;
    }

    public void setSeries(SeriesProductSeriesBean series) {
        this.series = series;
    }

    public void setSeries_id(int series_id) {
        this.series_id = series_id;
    }

    public void setSeries_no(String series_no) {
        this.series_no = series_no;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSold_publish_qty(int sold_publish_qty) {
        this.sold_publish_qty = sold_publish_qty;
    }

    public void setSquare_diagram_url(String square_diagram_url) {
        this.square_diagram_url = square_diagram_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSupplier(SeriesProductSupplierBean supplier) {
        this.supplier = supplier;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUn_sold_publish_qty(int un_sold_publish_qty) {
        this.un_sold_publish_qty = un_sold_publish_qty;
    }

    /**
     * Declared after the accessors; it has no initialiser, so its position changes nothing and it
     * starts at 0 like the other ints.
     */
    private int level_id;
}
