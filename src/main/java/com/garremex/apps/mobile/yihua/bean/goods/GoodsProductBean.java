/*
 * Links a goods entry to one product through goods_id and product_id, carrying its own sale window
 * and prices next to the nested GoodsProductDataBean; each accessor reads or replaces a single
 * field as stored.
 */
package com.garremex.apps.mobile.yihua.bean.goods;

import java.io.Serializable;

public class GoodsProductBean implements Serializable {

    private int id;
    /**
     * goods_id and product_id are plain ints, so nothing ties them to the id of the GoodsBean or
     * GoodsProductDataBean they sit beside, and 0 is what an unset id reads as.
     */
    private int goods_id;
    private int product_id;
    private String sale_begin;
    private String sale_end;
    private String price;
    private int price_cent;
    private int need_consignee_info;

    /**
     * Java serialization writes this nested object too, so its type must stay serializable while
     * the field is non-null.
     */
    private GoodsProductDataBean product;

    public int getGoods_id() {
        return goods_id;
    }

    public int getId() {
        return id;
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

    public GoodsProductDataBean getProduct() {
        return product;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getSale_begin() {
        return sale_begin;
    }

    public String getSale_end() {
        return sale_end;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setProduct(GoodsProductDataBean product) {
        this.product = product;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setSale_begin(String sale_begin) {
        this.sale_begin = sale_begin;
    }

    public void setSale_end(String sale_end) {
        this.sale_end = sale_end;
    }
}
