/*
 * Describes one sellable goods entry: quantities, sale window, price in two forms and the list of
 * GoodsProductBean items it offers. Every accessor reads or replaces one field as stored, and
 * nothing checks that related fields agree. Implementing Serializable lets an instance go through
 * Java serialization, which also writes each product in the list.
 */
package com.garremex.apps.mobile.yihua.bean.goods;

import java.io.Serializable;
import java.util.List;

/**
 * The serialized form uses the default computed version id, so adding, removing or retyping a
 * field changes it and bytes written with the old shape no longer read back.
 */
public class GoodsBean implements Serializable {

    private int id;
    private int type;
    private String name;
    private String thumbnail_url;
    private String subtitle;
    private String description;
    /**
     * The sale window is kept as two raw strings; no parsing or ordering check happens here, so
     * sale_end may precede sale_begin unnoticed.
     */
    private String sale_begin;
    private String sale_end;
    /**
     * The quantity ints default to 0 when unset and are independent: setting stock does not change
     * saleable_qty or publish_qty.
     */
    private int publish_qty;
    private int saleable_qty;
    private int stock;
    /**
     * price and price_cent are set separately and never reconciled; an int price_cent tops out at
     * 2147483647, which is 21474836.47 if read as hundredths.
     */
    private String price;
    private int price_cent;
    private int sale_limit_qty;
    private int sale_limit_once_qty;
    private int need_consignee_info;
    private String html_description;


    /**
     * Null until setProducts runs; the setter keeps the caller's list, so edits to it show through
     * getProducts, and serializing needs a list class that is itself serializable.
     */
    private List<GoodsProductBean> products;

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


    public List<GoodsProductBean> getProducts() {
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

    public int getSale_limit_once_qty() {
        return sale_limit_once_qty;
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

    public void setProducts(List<GoodsProductBean> products) {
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

    public void setSale_limit_once_qty(int sale_limit_once_qty) {
        this.sale_limit_once_qty = sale_limit_once_qty;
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
