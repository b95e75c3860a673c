/*
 * Describes the series a product belongs to, as nested in SeriesProductBean. It holds the series
 * id, parent_id, title, remark, display type, ordering value, status and two image URLs. It is a
 * flat mutable record whose accessors only read or write a field.
 */
package com.garremex.apps.mobile.yihua.bean.product;

public class SeriesProductSeriesBean {
    /**
     * Kept as a raw String, the same as extra_data in SeriesProductBean; nothing here parses it.
     */
    private String extra_data;
    private int id;
    /**
     * list_display_type and order are stored as given; nothing here interprets them or sorts by
     * order.
     */
    private int list_display_type;
    private int order;
    /**
     * Links to another series by id only, with no nested object, so resolving the parent is up to
     * callers; 0 is also what an unset value reads.
     */
    private int parent_id;
    private String remark;
    private String square_diagram_url;
    private int status;
    private String thumbnail_url;
    private String title;

    public String getExtra_data() {
        return extra_data;
    }

    public int getId() {
        return id;
    }

    public int getList_display_type() {
        return list_display_type;
    }

    public int getOrder() {
        return order;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getRemark() {
        return remark;
    }

    public String getSquare_diagram_url() {
        return square_diagram_url;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getTitle() {
        return title;
    }

    public void setExtra_data(String extra_data) {
        this.extra_data = extra_data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList_display_type(int list_display_type) {
        this.list_display_type = list_display_type;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSquare_diagram_url(String square_diagram_url) {
        this.square_diagram_url = square_diagram_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
