/*
 * Holds the flat fields of one goods entry reached through BookDataBean, mixing text values with
 * int counters and codes. Every getter returns its field unchanged and every setter overwrites it,
 * with no validation and no derived values.
 */
package com.garremex.apps.mobile.yihua.bean.book;

public class BookGoodBean {
    private int display_sale_qty;
    private int id;
    private String name;
    private int order;
    private String packing_list;
    /**
     * price is kept as text beside the int price_cent, and no code here converts between them or
     * keeps them in step, so whoever sets one must also set the other.
     */
    private String price;
    private int price_cent;
    private int publish_qty;
    private int status;
    /**
     * stock, publish_qty and display_sale_qty are independent ints, and nothing stops stock from
     * exceeding publish_qty or any of them from going negative.
     */
    private int stock;
    private String thumbnail_url;
    /**
     * Unset int fields read as 0, so a 0 from getType or getStatus cannot be told apart from a
     * missing value.
     */
    private int type;

    public int getDisplay_sale_qty() {
        return display_sale_qty;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getPacking_list() {
        return packing_list;
    }

    public String getPrice() {
        return price;
    }

    public int getPrice_cent() {
        return price_cent;
    }

    public int getPublish_qty() {
        return publish_qty;
    }

    public int getStatus() {
        return status;
    }

    public int getStock() {
        return stock;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public int getType() {
        return type;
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

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPacking_list(String packing_list) {
        this.packing_list = packing_list;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_cent(int price_cent) {
        this.price_cent = price_cent;
    }

    public void setPublish_qty(int publish_qty) {
        this.publish_qty = publish_qty;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setType(int type) {
        this.type = type;
    }
}
