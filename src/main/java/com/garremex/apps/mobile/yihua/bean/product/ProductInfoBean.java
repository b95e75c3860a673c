/*
 * Holds the detail record of one owned item, which ProductInfoNetBean carries under owned_product,
 * with the same kind of deal, payment and hash fields as OwnedProductBean but a ProductDataBean in
 * product and no goods, view_status or nested item summary. It implements Serializable, so a
 * ProductDataBean stored in product must also be serializable for the whole record to be written.
 * Every field is a plain mutable value with no validation, and strings stay null until set.
 */
package com.garremex.apps.mobile.yihua.bean.product;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, any change to the fields changes the computed one and older
 * serialized data no longer reads back.
 */
public class ProductInfoBean implements Serializable {
    private int id;
    /**
     * Held as an int here rather than the String used in OwnedProductBean, so moving values
     * between the two needs a conversion.
     */
    private int publish_sn;
    private String user_owned_share_sign;
    /**
     * Kept as text, so callers parse it before any arithmetic.
     */
    private String bid_price;
    private String deal_hash;
    private String deal_no;
    private String transaction_verify_link;
    private String payment_success_time;
    private String publish_no;
    private String publish_full_sn;
    private String works_hash;
    private String works_fingerprint;
    /**
     * Reads 0 when never set, the same as a genuine status code of 0.
     */
    private int payment_status;
    /**
     * Null until set; the getter hands back the stored reference itself.
     */
    private ProductDataBean product;
    private int payment_type;

    public String getBid_price() {
        return bid_price;
    }

    public String getDeal_hash() {
        return deal_hash;
    }

    public String getDeal_no() {
        return deal_no;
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

    public ProductDataBean getProduct() {
        return product;
    }

    public String getPublish_full_sn() {
        return publish_full_sn;
    }

    public String getPublish_no() {
        return publish_no;
    }

    public int getPublish_sn() {
        return publish_sn;
    }

    public String getTransaction_verify_link() {
        return transaction_verify_link;
    }

    public String getUser_owned_share_sign() {
        return user_owned_share_sign;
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

    public void setProduct(ProductDataBean product) {
        this.product = product;
    }

    public void setPublish_full_sn(String publish_full_sn) {
        this.publish_full_sn = publish_full_sn;
    }

    public void setPublish_no(String publish_no) {
        this.publish_no = publish_no;
    }

    public void setPublish_sn(int publish_sn) {
        this.publish_sn = publish_sn;
    }

    public void setTransaction_verify_link(String transaction_verify_link) {
        this.transaction_verify_link = transaction_verify_link;
    }

    public void setUser_owned_share_sign(String user_owned_share_sign) {
        this.user_owned_share_sign = user_owned_share_sign;
    }

    public void setWorks_fingerprint(String works_fingerprint) {
        this.works_fingerprint = works_fingerprint;
    }

    public void setWorks_hash(String works_hash) {
        this.works_hash = works_hash;
    }
}
