/*
 * Holds the data for one recommended goods item: ids and a type code, display strings, several
 * stock and sale counts, begin and end values kept both as strings and as longs, and a nested
 * RecommendGoodExtraBean. Every member is a plain field with a getter and setter, so the object
 * enforces no rule between its values.
 */
package com.garremex.apps.mobile.yihua.bean.recommend;

public class RecommendGoodBean {
    private int goods_id;
    private int type;
    private String show_thumbnail_full;
    /**
     * The four counts stock, saleable_qty, publish_qty and display_sale_qty are independent ints;
     * nothing here checks that one stays within another or that any is non-negative, so callers
     * comparing them must handle any combination.
     */
    private int stock;
    private int saleable_qty;
    /**
     * sale_begin and sale_end are kept as unparsed strings; no code here turns them into
     * begin_long and end_long, so the two pairs only agree if whatever fills the object makes them
     * agree.
     */
    private String sale_begin;
    private String sale_end;
    private String show_name;
    private String show_subtitle;
    private String extend_applink;
    private int publish_qty;
    /**
     * Object fields such as extra_data, extend_applink and the display strings start as null and
     * stay so unless set.
     */
    private RecommendGoodExtraBean extra_data;
    private int display_sale_qty;
    private long begin_long;
    private long end_long;

    public long getBegin_long() {
        return begin_long;
    }

    public int getDisplay_sale_qty() {
        return display_sale_qty;
    }

    public long getEnd_long() {
        return end_long;
    }

    public String getExtend_applink() {
        return extend_applink;
    }

    public RecommendGoodExtraBean getExtra_data() {
        return extra_data;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getPublish_qty() {
        return publish_qty;
    }

    public String getSale_begin() {
        return sale_begin;
    }

    public String getSale_end() {
        return sale_end;
    }

    public int getSaleable_qty() {
        return saleable_qty;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getShow_subtitle() {
        return show_subtitle;
    }

    public String getShow_thumbnail_full() {
        return show_thumbnail_full;
    }

    public int getStock() {
        return stock;
    }

    public int getType() {
        return type;
    }

    public void setBegin_long(long begin_long) {
        this.begin_long = begin_long;
    }

    public void setDisplay_sale_qty(int display_sale_qty) {
        this.display_sale_qty = display_sale_qty;
    }

    public void setEnd_long(long end_long) {
        this.end_long = end_long;
    }

    public void setExtend_applink(String extend_applink) {
        this.extend_applink = extend_applink;
    }

    public void setExtra_data(RecommendGoodExtraBean extra_data) {
        this.extra_data = extra_data;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setPublish_qty(int publish_qty) {
        this.publish_qty = publish_qty;
    }

    public void setSale_begin(String sale_begin) {
        this.sale_begin = sale_begin;
    }

    public void setSale_end(String sale_end) {
        this.sale_end = sale_end;
    }

    public void setSaleable_qty(int saleable_qty) {
        this.saleable_qty = saleable_qty;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public void setShow_subtitle(String show_subtitle) {
        this.show_subtitle = show_subtitle;
    }

    public void setShow_thumbnail_full(String show_thumbnail_full) {
        this.show_thumbnail_full = show_thumbnail_full;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setType(int type) {
        this.type = type;
    }
}
