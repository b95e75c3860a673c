/*
 * Holds one owned-item record as mutable fields with getters and setters and no validation,
 * nesting an OwnedProductGoodBean in goods and an OwnedProductDataBean in product.
 * OwnedProductNetBean carries a list of these records. It implements Serializable so a whole
 * record, nested beans included, can pass through Java serialization; that only succeeds if every
 * object reached from it is serializable too. Prices, times, links and serial identifiers are all
 * held as strings, so any numeric or date handling is left to callers.
 */
package com.garremex.apps.mobile.yihua.bean.product;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding,
 * removing or retyping a field changes it and breaks reading of previously serialized records.
 */
public class OwnedProductBean implements Serializable {
    private int id;
    /**
     * Held as a String here, while ProductInfoBean keeps its publish_sn as an int.
     */
    private String publish_sn;
    private String user_owned_share_sign;
    /**
     * Kept as text, so a price must be parsed before comparing or adding, and a null means it was
     * never set.
     */
    private String bid_price;
    private String deal_hash;
    private String deal_no;
    private String transaction_verify_link;
    private String payment_success_time;
    private String publish_no;
    private String publish_full_sn;
    /**
     * Like the other int fields, this reads 0 when never set, which callers cannot tell apart from
     * a real value of 0.
     */
    private int payment_status;
    /**
     * Null until set; getGoods returns the stored reference itself, so changes made through it
     * show up in this record.
     */
    private OwnedProductGoodBean goods;
    /**
     * Also null until set, and callers reading nested fields such as a name must check it first.
     */
    private OwnedProductDataBean product;
    private int payment_type;
    private int view_status;
    private String works_fingerprint;
    private String works_hash;

    public String getBid_price() {
        return bid_price;
    }

    public String getDeal_hash() {
        return deal_hash;
    }

    public String getDeal_no() {
        return deal_no;
    }

    public OwnedProductGoodBean getGoods() {
        return goods;
    }

    public int getId() {
        return id;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public String getPayment_success_time() {
        return payment_success_time;
    }

    public int getPayment_type() {
        return payment_type;
    }

    public OwnedProductDataBean getProduct() {
        return product;
    }

    public String getPublish_full_sn() {
        return publish_full_sn;
    }

    public String getPublish_no() {
        return publish_no;
    }

    public String getPublish_sn() {
        return publish_sn;
    }

    public String getTransaction_verify_link() {
        return transaction_verify_link;
    }

    public String getUser_owned_share_sign() {
        return user_owned_share_sign;
    }

    public int getView_status() {
        return view_status;
    }

    public String getWorks_fingerprint() {
        return works_fingerprint;
    }

    public String getWorks_hash() {
        return works_hash;
    }

    public void setBid_price(String bid_price) {
        this.bid_price = bid_price;
    }

    public void setDeal_hash(String deal_hash) {
        this.deal_hash = deal_hash;
    }

    public void setDeal_no(String deal_no) {
        this.deal_no = deal_no;
    }

    public void setGoods(OwnedProductGoodBean goods) {
        this.goods = goods;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }

    public void setPayment_success_time(String payment_success_time) {
        this.payment_success_time = payment_success_time;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public void setProduct(OwnedProductDataBean product) {
        this.product = product;
    }

    public void setPublish_full_sn(String publish_full_sn) {
        this.publish_full_sn = publish_full_sn;
    }

    public void setPublish_no(String publish_no) {
        this.publish_no = publish_no;
    }

    public void setPublish_sn(String publish_sn) {
        this.publish_sn = publish_sn;
    }

    public void setTransaction_verify_link(String transaction_verify_link) {
        this.transaction_verify_link = transaction_verify_link;
    }

    public void setUser_owned_share_sign(String user_owned_share_sign) {
        this.user_owned_share_sign = user_owned_share_sign;
    }

    public void setView_status(int view_status) {
        this.view_status = view_status;
    }

    public void setWorks_fingerprint(String works_fingerprint) {
        this.works_fingerprint = works_fingerprint;
    }

    public void setWorks_hash(String works_hash) {
        this.works_hash = works_hash;
    }
}
