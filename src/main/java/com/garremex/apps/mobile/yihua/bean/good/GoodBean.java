/*
 * Describes one goods item along with the list of GoodProductBean entries it offers, and many of
 * its fields recur at product level. It implements Serializable, so a whole instance, including
 * its products list and each nested product, can be written with Java serialization, which needs
 * every non-null nested object to be serializable as well. Getters return fields as stored and
 * setters overwrite them; nothing here derives one field from another or checks ranges.
 */
package com.garremex.apps.mobile.yihua.bean.good;

import java.io.Serializable;
import java.util.List;

public class GoodBean implements Serializable {
    private String description;
    /**
     * html_description is kept apart from description, and neither is derived from the other.
     */
    private String html_description;
    private int id;
    private String name;
    private int need_consignee_info;
    /**
     * The price text and price_cent are stored independently, so setting one leaves the other
     * unchanged.
     */
    private String price;
    private int price_cent;
    /**
     * products is null until set, so code iterating it must check for null as well as for an empty
     * list.
     */
    private List<GoodProductBean> products;
    private int publish_qty;
    /**
     * sale_begin and sale_end are raw strings, and no parsing, ordering check or time zone
     * handling happens in this class.
     */
    private String sale_begin;
    private String sale_end;
    /**
     * sale_limit_qty, saleable_qty, stock and publish_qty are unrelated ints here, and nothing
     * enforces saleable_qty <= stock or non-negative values.
     */
    private int sale_limit_qty;
    private int saleable_qty;
    private int stock;
    private String subtitle;
    private String thumbnail_url;
    private int type;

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

    public int getNeed_consignee_info() {
        return need_consignee_info;
    }

    public String getPrice() {
        return price;
    }

    public int getPrice_cent() {
        return price_cent;
    }

    public List<GoodProductBean> getProducts() {
        return products;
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

    public int getSale_limit_qty() {
        return sale_limit_qty;
    }

    public int getSaleable_qty() {
        return saleable_qty;
    }

    public int getStock() {
        return stock;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public int getType() {
        return type;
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

    public void setNeed_consignee_info(int need_consignee_info) {
        this.need_consignee_info = need_consignee_info;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_cent(int price_cent) {
        this.price_cent = price_cent;
    }

    public void setProducts(List<GoodProductBean> products) {
        this.products = products;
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

    public void setSale_limit_qty(int sale_limit_qty) {
        this.sale_limit_qty = sale_limit_qty;
    }

    public void setSaleable_qty(int saleable_qty) {
        this.saleable_qty = saleable_qty;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setType(int type) {
        this.type = type;
    }
}
