/*
 * Describes one owned product as plain data. It nests a ProductGoodBean for goods and a
 * ProductDataBean for product details, and both of those implement Serializable as well. It
 * declares no serialVersionUID, so the JVM derives one from the class shape. Adding, removing or
 * retyping a field changes that id, and old serialized copies of the class can then fail to load.
 */
package com.garremex.apps.mobile.yihua.bean.product;

import java.io.Serializable;

public class ProductBean implements Serializable {

    private int id;
    /**
     * An int here, while OrderItemBean stores its order_id as a long. Values beyond the int range
     * cannot be held.
     */
    private int order_id;
    private int order_item_id;
    private String deal_no;
    private String deal_hash;
    private int deal_type;
    private int view_status;
    private String user_owned_share_sign;
    private String works_hash;
    private String publish_no;
    private String remark;
    /**
     * Nested beans start as null. A caller must check them before reading through them, for
     * example getProduct().getAttachments().
     */
    private ProductGoodBean goods;
    private ProductDataBean product;
    /**
     * A String rather than a boolean, so callers compare its text. It is null when unset.
     */
    private String is_receive_rights;
    private String memo;
    private int publish_sn;
    private String publish_full_sn;
    /**
     * A price kept as unparsed text, in the same way as the amounts on OrderItemBean.
     */
    private String bid_price;
    private int payment_type;
    private String payment_success_time;
    private int payment_status;
    private String works_fingerprint;
    /**
     * The accessors for this field are isNew and setNew. Their JavaBeans property name is
     * therefore "new", not "is_new". A tool that maps by property names sees a different key from
     * one that maps by field names.
     */
    private boolean is_new;
    private String transaction_verify_link;

    public String getBid_price() {
        return bid_price;
    }

    public String getDeal_hash() {
        return deal_hash;
    }

    public String getDeal_no() {
        return deal_no;
    }

    public int getDeal_type() {
        return deal_type;
    }

    public ProductGoodBean getGoods() {
        return goods;
    }

    public int getId() {
        return id;
    }

    public String getIs_receive_rights() {
        return is_receive_rights;
    }

    public String getMemo() {
        return memo;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getOrder_item_id() {
        return order_item_id;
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

    public String getRemark() {
        return remark;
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

    /**
     * This is the only boolean accessor, and it uses the is-prefix form. It returns false until
     * setNew is called.
     */
    public boolean isNew() {
        return is_new;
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

    public void setDeal_type(int deal_type) {
        this.deal_type = deal_type;
    }

    public void setGoods(ProductGoodBean goods) {
        this.goods = goods;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_receive_rights(String is_receive_rights) {
        this.is_receive_rights = is_receive_rights;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * The parameter is named aNew because new is a reserved word in Java.
     */
    public void setNew(boolean aNew) {
        is_new = aNew;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setOrder_item_id(int order_item_id) {
        this.order_item_id = order_item_id;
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

    public void setRemark(String remark) {
        this.remark = remark;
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
