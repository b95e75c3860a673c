/*
 * Holds one line of an order as plain data: private fields with a matching getter and setter each,
 * no validation and no derived values. Ids, type codes and statuses are ints, except order_id,
 * which is a long. Prices, amounts, times and hashes are Strings, so a caller that does arithmetic
 * or date handling must parse them. Unlike the product beans, the class does not implement
 * Serializable, so it cannot be written with Java object serialization as it stands.
 */
package com.garremex.apps.mobile.yihua.bean.order;

public class OrderItemBean {

    private int id;
    /**
     * The only long id in the class. Ids on ProductBean are ints, including order_id, so copying
     * this value into one of them needs an explicit narrowing cast.
     */
    private long order_id;
    private String order_no;
    private int goods_id;
    private String goods_name;
    private String goods_sku;
    private int goods_type;
    private int supplier_id;
    private int product_id;
    private String product_sku;
    private String product_name;
    private String product_spec;
    private int product_type;
    private String serial_no;
    private int total_qty;
    /**
     * Money values are kept as text and never parsed here, so the text keeps whatever decimal
     * places it was given. Nothing checks that total_amount equals unit_price times total_qty. For
     * example, "2.50" and a quantity of 4 give "10.00" only if the caller computes it.
     */
    private String unit_price;
    private String unit_cost;
    private String total_amount;
    /**
     * Every int code field starts at 0 until set, so an unset value cannot be told apart from a
     * real code 0.
     */
    private int payment_status;
    /**
     * A timestamp kept as raw text. Nothing here parses or checks its format, and it stays null
     * until set.
     */
    private String payment_success_time;
    private int payment_type;
    private int award_type;
    /**
     * These three hash and id fields are Strings that start as null, while bt_wallet_id is an int
     * that starts as 0.
     */
    private String bt_works_hash;
    private String bt_deal_hash;
    private String bt_nft_id;
    private int bt_wallet_id;
    private int type;
    /**
     * A String, unlike every other status or type field in this class, which are ints. Comparisons
     * against it must use equals rather than ==.
     */
    private String status;

    public int getAward_type() {
        return award_type;
    }

    public String getBt_deal_hash() {
        return bt_deal_hash;
    }

    public String getBt_nft_id() {
        return bt_nft_id;
    }

    public int getBt_wallet_id() {
        return bt_wallet_id;
    }

    public String getBt_works_hash() {
        return bt_works_hash;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_sku() {
        return goods_sku;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public int getId() {
        return id;
    }

    public long getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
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

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_sku() {
        return product_sku;
    }

    public String getProduct_spec() {
        return product_spec;
    }

    public int getProduct_type() {
        return product_type;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public String getStatus() {
        return status;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public int getTotal_qty() {
        return total_qty;
    }

    public int getType() {
        return type;
    }

    public String getUnit_cost() {
        return unit_cost;
    }

    public String getUnit_price() {
        return unit_price;
    }

    /**
     * Setters store the argument as given, with no range check and no null check. A null String
     * therefore replaces any earlier value.
     */
    public void setAward_type(int award_type) {
        this.award_type = award_type;
    }

    public void setBt_deal_hash(String bt_deal_hash) {
        this.bt_deal_hash = bt_deal_hash;
    }

    public void setBt_nft_id(String bt_nft_id) {
        this.bt_nft_id = bt_nft_id;
    }

    public void setBt_wallet_id(int bt_wallet_id) {
        this.bt_wallet_id = bt_wallet_id;
    }

    public void setBt_works_hash(String bt_works_hash) {
        this.bt_works_hash = bt_works_hash;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_sku(String goods_sku) {
        this.goods_sku = goods_sku;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }

    public void setProduct_spec(String product_spec) {
        this.product_spec = product_spec;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setTotal_qty(int total_qty) {
        this.total_qty = total_qty;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit_cost(String unit_cost) {
        this.unit_cost = unit_cost;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

}
