/*
 * Holds a product's full details, with its attachments, series and supplier, as plain data. Counts
 * such as publish_qty, sold_publish_qty, display_sale_qty and stock are stored separately, and
 * none is computed from another here. It is serializable and declares no serialVersionUID, so any
 * change to its fields alters the derived id.
 */
package com.garremex.apps.mobile.yihua.bean.product;

import java.io.Serializable;
import java.util.List;

public class ProductDataBean implements Serializable {

    private int id;
    private String sku;
    private int series_id;
    private String series_no;
    private int supplier_id;
    private String name;
    private String subtitle;
    private int type;
    /**
     * These four counts are independent ints. For example, remaining copies are not worked out as
     * publish_qty - sold_publish_qty in this class, and a caller that needs that figure must
     * compute it.
     */
    private int publish_qty;
    private int sold_publish_qty;
    private int display_sale_qty;
    private int stock;
    private String square_diagram_url;
    private String thumbnail_url;
    /**
     * Two description fields are kept: plain text and HTML. They are separate, and neither is
     * filled from the other.
     */
    private String description;
    private String html_description;
    /**
     * Kept as raw text. Nothing in this class parses it into a structured form.
     */
    private String extra_data;
    private int status;
    private int publish_status;
    /**
     * The three timestamps are unparsed Strings and stay null until set.
     */
    private String created_at;
    private String updated_at;
    private String deleted_at;
    /**
     * The attachments list starts as null, not as an empty list. The getter returns the same list
     * object that is stored, so changes made through it affect this bean.
     */
    private List<ProductDataAttachmentBean> attachments;
    /**
     * ProductDataSeriesBean and ProductDataSupplierBean must also be Serializable, or serializing
     * a bean with these fields set throws NotSerializableException.
     */
    private ProductDataSeriesBean series;
    private ProductDataSupplierBean supplier;

    public List<ProductDataAttachmentBean> getAttachments() {
        return attachments;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDeleted_at() {
        return deleted_at;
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

    public String getName() {
        return name;
    }

    public int getPublish_qty() {
        return publish_qty;
    }

    public int getPublish_status() {
        return publish_status;
    }

    public ProductDataSeriesBean getSeries() {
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

    public ProductDataSupplierBean getSupplier() {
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

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Stores the list reference as given, without copying it.
     */
    public void setAttachments(List<ProductDataAttachmentBean> attachments) {
        this.attachments = attachments;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPublish_qty(int publish_qty) {
        this.publish_qty = publish_qty;
    }

    public void setPublish_status(int publish_status) {
        this.publish_status = publish_status;
    }

    public void setSeries(ProductDataSeriesBean series) {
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

    public void setSupplier(ProductDataSupplierBean supplier) {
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

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

}
