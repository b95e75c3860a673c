/*
 * Mutable holder for one order record: twenty-two private fields, each exposed through a plain
 * getter and setter, with only the default constructor, no validation and no logic. Nine fields
 * are int and thirteen are String. An unset int reads as 0 and an unset String as null, so a
 * caller cannot tell a missing number from a real zero.
 */
package com.garremex.apps.mobile.yihua.pay.bean;

/**
 * Field names are snake_case, so a reflection-based JSON mapper that takes keys from field names
 * reads and writes keys spelled exactly this way. Renaming a field changes its key.
 */
public class QueryOrderBean {
    private int id;
    private int uid;
    private int pay_status;
    private String product_id;
    private int product_deal_id;
    private int pay_type;
    /**
     * Held as a whole int, so the value carries no fractional part. Whatever unit the amount is
     * in, it must fit in the int range.
     */
    private int price;
    /**
     * Kept as text, not parsed into a date type, so its format is whatever the source supplied.
     */
    private String pay_time;
    private String notify_url;
    /**
     * Like every int field here, this is stored with no range check, and the setter accepts
     * negative values as given.
     */
    private int notify_times;
    private int notify_status;
    private String request_ip;
    private String channel;
    private String notify_queue;
    /**
     * Two separate String identifiers, order_number and out_order_number, are held side by side.
     * Nothing here links them or checks one against the other.
     */
    private String order_number;
    private String out_uid;
    private String pay_number;
    private String out_order_number;
    private String order_desc;
    private int platform;
    private String return_url;
    private String app_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getProduct_deal_id() {
        return product_deal_id;
    }

    public void setProduct_deal_id(int product_deal_id) {
        this.product_deal_id = product_deal_id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public int getNotify_times() {
        return notify_times;
    }

    public void setNotify_times(int notify_times) {
        this.notify_times = notify_times;
    }

    public int getNotify_status() {
        return notify_status;
    }

    public void setNotify_status(int notify_status) {
        this.notify_status = notify_status;
    }

    public String getRequest_ip() {
        return request_ip;
    }

    public void setRequest_ip(String request_ip) {
        this.request_ip = request_ip;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNotify_queue() {
        return notify_queue;
    }

    public void setNotify_queue(String notify_queue) {
        this.notify_queue = notify_queue;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getOut_uid() {
        return out_uid;
    }

    public void setOut_uid(String out_uid) {
        this.out_uid = out_uid;
    }

    public String getPay_number() {
        return pay_number;
    }

    public void setPay_number(String pay_number) {
        this.pay_number = pay_number;
    }

    public String getOut_order_number() {
        return out_order_number;
    }

    public void setOut_order_number(String out_order_number) {
        this.out_order_number = out_order_number;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getReturn_url() {
        return return_url;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public String getApp_id() {
        return app_id;
    }

    /**
     * Last of the setters. Like the others it simply overwrites the field, so null is accepted and
     * a later call replaces an earlier one.
     */
    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
