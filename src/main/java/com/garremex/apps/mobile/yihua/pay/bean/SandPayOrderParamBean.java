/*
 * Mutable holder for order parameters layered on BaseOrderParamBean. It adds twenty-three String
 * fields, each with a plain getter and setter and no validation or logic. Because every value,
 * amounts and times included, is a String, the caller decides the exact text passed onward, and
 * unset fields stay null.
 */
package com.garremex.apps.mobile.yihua.pay.bean;

/**
 * Field names use snake_case, so a reflection-based mapper that takes keys from field names emits
 * them with this exact spelling. Renaming a field renames its key.
 */
public class SandPayOrderParamBean extends BaseOrderParamBean{
    private String version;
    private String product_code;
    private String gh_static_url;
    private String pay_extra;
    /**
     * The amount is a String, so no numeric parsing or rounding happens here. A value such as
     * "12.50" is kept character for character, and a malformed one is kept too.
     */
    private String order_amt;
    private String mer_no;
    private String mer_key;
    private String mer_order_no;
    /**
     * create_time and expire_time are plain text with no parsing or ordering check, so an expiry
     * earlier than the creation time is stored without complaint.
     */
    private String create_time;
    private String expire_time;
    private String activity_no;
    private String goods_name;
    private String notify_url;
    private String return_url;
    private String create_ip;
    /**
     * sign_type and sign are stored like any other field. Nothing in this class computes, checks
     * or clears the signature, so its value is whatever was last passed to setSign.
     */
    private String sign_type;
    private String sign;
    private String clear_cycle;
    private String accsplit_flag;
    /**
     * benefit_amount is text like order_amt, and the class does not relate the two amounts, for
     * example by checking that one is not larger than the other.
     */
    private String benefit_amount;
    private String jump_scheme;
    private String store_id;
    private String limit_pay;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getGh_static_url() {
        return gh_static_url;
    }

    public void setGh_static_url(String gh_static_url) {
        this.gh_static_url = gh_static_url;
    }

    public String getPay_extra() {
        return pay_extra;
    }

    public void setPay_extra(String pay_extra) {
        this.pay_extra = pay_extra;
    }

    public String getOrder_amt() {
        return order_amt;
    }

    public void setOrder_amt(String order_amt) {
        this.order_amt = order_amt;
    }

    public String getMer_no() {
        return mer_no;
    }

    public void setMer_no(String mer_no) {
        this.mer_no = mer_no;
    }

    public String getMer_key() {
        return mer_key;
    }

    public void setMer_key(String mer_key) {
        this.mer_key = mer_key;
    }

    public String getMer_order_no() {
        return mer_order_no;
    }

    public void setMer_order_no(String mer_order_no) {
        this.mer_order_no = mer_order_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getActivity_no() {
        return activity_no;
    }

    public void setActivity_no(String activity_no) {
        this.activity_no = activity_no;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getReturn_url() {
        return return_url;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public String getCreate_ip() {
        return create_ip;
    }

    public void setCreate_ip(String create_ip) {
        this.create_ip = create_ip;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getClear_cycle() {
        return clear_cycle;
    }

    public void setClear_cycle(String clear_cycle) {
        this.clear_cycle = clear_cycle;
    }

    public String getAccsplit_flag() {
        return accsplit_flag;
    }

    public void setAccsplit_flag(String accsplit_flag) {
        this.accsplit_flag = accsplit_flag;
    }

    public String getBenefit_amount() {
        return benefit_amount;
    }

    public void setBenefit_amount(String benefit_amount) {
        this.benefit_amount = benefit_amount;
    }

    public String getJump_scheme() {
        return jump_scheme;
    }

    public void setJump_scheme(String jump_scheme) {
        this.jump_scheme = jump_scheme;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getLimit_pay() {
        return limit_pay;
    }

    /**
     * Last setter. As with the rest, null or empty strings are accepted and simply overwrite the
     * previous value.
     */
    public void setLimit_pay(String limit_pay) {
        this.limit_pay = limit_pay;
    }
}
