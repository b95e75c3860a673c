/*
 * Holds one order as a flat set of fields plus a nested OrderGoodBean and a list of OrderItemBean
 * lines: consignee address, shipping, payment state, parent order references and money totals.
 * Each getter returns its field as stored and each setter replaces only that field, so no total,
 * status or code is derived from another. Unset ints read as 0 and unset strings, goods and items
 * as null, which callers must handle. Unlike GoodsBean, this class does not implement
 * Serializable, so Java serialization of an instance throws NotSerializableException.
 */
package com.garremex.apps.mobile.yihua.bean.order;

import java.util.List;

public class OrderBean {

    /**
     * award_type, express_status, payment_status, payment_type, status and type are bare ints with
     * no constants or range checks here, so any int is accepted and 0 is what an unset one reads
     * as.
     */
    private int award_type;
    /**
     * The consignee block stores each region twice, as a name and a code, and the setters never
     * cross-check them; a district name can change without its code.
     */
    private String consignee_address;
    private String consignee_area;
    /**
     * Codes are strings, so a value such as 010100 keeps its leading zero, which an int field
     * would drop.
     */
    private String consignee_area_code;
    private String consignee_city;
    private String consignee_city_code;
    private String consignee_country;
    private String consignee_country_code;
    private String consignee_district;
    private String consignee_district_code;
    /**
     * consignee_mobile is stored verbatim; no format or length check applies.
     */
    private String consignee_mobile;
    private String consignee_name;
    /**
     * The post code is a string for the same reason, and nothing checks its length or characters.
     */
    private String consignee_post_code;
    private String consignee_province;
    private String consignee_province_code;
    /**
     * created_at, express_time and payment_success_time are raw strings; nothing here parses or
     * compares them, so their order is whatever was set.
     */
    private String created_at;
    /**
     * express_company and express_no are independent of express_status; setting a tracking number
     * does not change the status int.
     */
    private String express_company;
    private String express_no;
    private int express_status;
    private String express_time;
    private int id;
    /**
     * memo and remark are separate free-text fields with no limit beyond what a String allows.
     */
    private String memo;
    private String order_no;
    /**
     * The parent_* fields describe another order and its goods as plain values, not a link to
     * another OrderBean, so changing that other order does not update them here.
     */
    private String parent_goods_cost;
    /**
     * parent_goods_id and parent_order_id read 0 when unset, which cannot be told apart from a
     * real id of 0.
     */
    private int parent_goods_id;
    private String parent_goods_name;
    /**
     * parent_goods_cost and parent_goods_price are strings with no int twin, unlike the totals
     * below, so any arithmetic on them needs parsing by the caller.
     */
    private String parent_goods_price;
    private String parent_goods_sku;
    private int parent_order_id;
    private String parent_order_no;
    /**
     * payment_status and payment_success_time are set separately, so a status change does not
     * stamp a time.
     */
    private int payment_status;
    private String payment_success_time;
    private int payment_type;
    private String remark;
    private int status;
    /**
     * Each total is kept twice, as a String and as an int cent field, and the two are never
     * synced. Nor are the totals linked: with total_amount_cent 1000 and total_paid_amount_cent
     * 600, total_unpaid_amount_cent stays 0 until its own setter is called with 400.
     */
    private String total_amount;
    /**
     * An int cent field overflows past 2147483647, so sums built from these values need widening
     * to long before adding.
     */
    private int total_amount_cent;
    private String total_discount_amount;
    private int total_discount_amount_cent;
    private String total_freight_amount;
    private int total_freight_amount_cent;
    private String total_paid_amount;
    private int total_paid_amount_cent;
    /**
     * total_qty is stored, not counted from items, so it can differ from items.size().
     */
    private int total_qty;
    private String total_unpaid_amount;
    private int total_unpaid_amount_cent;
    private int type;
    private int user_id;

    /**
     * Null until setGoods runs; getGoods returns the same OrderGoodBean instance, so edits through
     * it change what this order holds.
     */
    private OrderGoodBean goods;

    /**
     * Keeps the list reference passed to setItems, so the caller and this bean share one list, and
     * getItems returns null rather than an empty list when unset.
     */
    private List<OrderItemBean> items;

    public int getAward_type() {
        return award_type;
    }

    public String getConsignee_address() {
        return consignee_address;
    }

    public String getConsignee_area() {
        return consignee_area;
    }

    public String getConsignee_area_code() {
        return consignee_area_code;
    }

    public String getConsignee_city() {
        return consignee_city;
    }

    public String getConsignee_city_code() {
        return consignee_city_code;
    }

    public String getConsignee_country() {
        return consignee_country;
    }

    public String getConsignee_country_code() {
        return consignee_country_code;
    }

    public String getConsignee_district() {
        return consignee_district;
    }

    public String getConsignee_district_code() {
        return consignee_district_code;
    }

    public String getConsignee_mobile() {
        return consignee_mobile;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public String getConsignee_post_code() {
        return consignee_post_code;
    }

    public String getConsignee_province() {
        return consignee_province;
    }

    public String getConsignee_province_code() {
        return consignee_province_code;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getExpress_company() {
        return express_company;
    }

    public String getExpress_no() {
        return express_no;
    }

    public int getExpress_status() {
        return express_status;
    }

    public String getExpress_time() {
        return express_time;
    }

    public OrderGoodBean getGoods() {
        return goods;
    }

    public int getId() {
        return id;
    }

    public List<OrderItemBean> getItems() {
        return items;
    }

    public String getMemo() {
        return memo;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getParent_goods_cost() {
        return parent_goods_cost;
    }

    public int getParent_goods_id() {
        return parent_goods_id;
    }

    public String getParent_goods_name() {
        return parent_goods_name;
    }

    public String getParent_goods_price() {
        return parent_goods_price;
    }

    public String getParent_goods_sku() {
        return parent_goods_sku;
    }

    public int getParent_order_id() {
        return parent_order_id;
    }

    public String getParent_order_no() {
        return parent_order_no;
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

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public int getTotal_amount_cent() {
        return total_amount_cent;
    }

    public String getTotal_discount_amount() {
        return total_discount_amount;
    }

    public int getTotal_discount_amount_cent() {
        return total_discount_amount_cent;
    }

    public String getTotal_freight_amount() {
        return total_freight_amount;
    }

    public int getTotal_freight_amount_cent() {
        return total_freight_amount_cent;
    }

    public String getTotal_paid_amount() {
        return total_paid_amount;
    }

    public int getTotal_paid_amount_cent() {
        return total_paid_amount_cent;
    }

    public int getTotal_qty() {
        return total_qty;
    }

    public String getTotal_unpaid_amount() {
        return total_unpaid_amount;
    }

    public int getTotal_unpaid_amount_cent() {
        return total_unpaid_amount_cent;
    }

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAward_type(int award_type) {
        this.award_type = award_type;
    }

    public void setConsignee_address(String consignee_address) {
        this.consignee_address = consignee_address;
    }

    public void setConsignee_area(String consignee_area) {
        this.consignee_area = consignee_area;
    }

    public void setConsignee_area_code(String consignee_area_code) {
        this.consignee_area_code = consignee_area_code;
    }

    public void setConsignee_city(String consignee_city) {
        this.consignee_city = consignee_city;
    }

    public void setConsignee_city_code(String consignee_city_code) {
        this.consignee_city_code = consignee_city_code;
    }

    public void setConsignee_country(String consignee_country) {
        this.consignee_country = consignee_country;
    }

    public void setConsignee_country_code(String consignee_country_code) {
        this.consignee_country_code = consignee_country_code;
    }

    public void setConsignee_district(String consignee_district) {
        this.consignee_district = consignee_district;
    }

    public void setConsignee_district_code(String consignee_district_code) {
        this.consignee_district_code = consignee_district_code;
    }

    public void setConsignee_mobile(String consignee_mobile) {
        this.consignee_mobile = consignee_mobile;
    }

    public void setConsignee_name(String consignee_name) {
        this.consignee_name = consignee_name;
    }

    public void setConsignee_post_code(String consignee_post_code) {
        this.consignee_post_code = consignee_post_code;
    }

    public void setConsignee_province(String consignee_province) {
        this.consignee_province = consignee_province;
    }

    public void setConsignee_province_code(String consignee_province_code) {
        this.consignee_province_code = consignee_province_code;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setExpress_company(String express_company) {
        this.express_company = express_company;
    }

    public void setExpress_no(String express_no) {
        this.express_no = express_no;
    }

    public void setExpress_status(int express_status) {
        this.express_status = express_status;
    }

    public void setExpress_time(String express_time) {
        this.express_time = express_time;
    }

    public void setGoods(OrderGoodBean goods) {
        this.goods = goods;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Replacing the list drops the old reference; it does not merge with earlier items.
     */
    public void setItems(List<OrderItemBean> items) {
        this.items = items;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setParent_goods_cost(String parent_goods_cost) {
        this.parent_goods_cost = parent_goods_cost;
    }

    public void setParent_goods_id(int parent_goods_id) {
        this.parent_goods_id = parent_goods_id;
    }

    public void setParent_goods_name(String parent_goods_name) {
        this.parent_goods_name = parent_goods_name;
    }

    public void setParent_goods_price(String parent_goods_price) {
        this.parent_goods_price = parent_goods_price;
    }

    public void setParent_goods_sku(String parent_goods_sku) {
        this.parent_goods_sku = parent_goods_sku;
    }

    public void setParent_order_id(int parent_order_id) {
        this.parent_order_id = parent_order_id;
    }

    public void setParent_order_no(String parent_order_no) {
        this.parent_order_no = parent_order_no;
    }

    /**
     * Changing the payment status does not touch total_paid_amount or total_unpaid_amount.
     */
    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }

    public void setPayment_success_time(String payment_success_time) {
        this.payment_success_time = payment_success_time;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    /**
     * Updates only the cent form; getTotal_amount still returns the old string until
     * setTotal_amount is called.
     */
    public void setTotal_amount_cent(int total_amount_cent) {
        this.total_amount_cent = total_amount_cent;
    }

    public void setTotal_discount_amount(String total_discount_amount) {
        this.total_discount_amount = total_discount_amount;
    }

    public void setTotal_discount_amount_cent(int total_discount_amount_cent) {
        this.total_discount_amount_cent = total_discount_amount_cent;
    }

    public void setTotal_freight_amount(String total_freight_amount) {
        this.total_freight_amount = total_freight_amount;
    }

    public void setTotal_freight_amount_cent(int total_freight_amount_cent) {
        this.total_freight_amount_cent = total_freight_amount_cent;
    }

    public void setTotal_paid_amount(String total_paid_amount) {
        this.total_paid_amount = total_paid_amount;
    }

    public void setTotal_paid_amount_cent(int total_paid_amount_cent) {
        this.total_paid_amount_cent = total_paid_amount_cent;
    }

    public void setTotal_qty(int total_qty) {
        this.total_qty = total_qty;
    }

    public void setTotal_unpaid_amount(String total_unpaid_amount) {
        this.total_unpaid_amount = total_unpaid_amount;
    }

    public void setTotal_unpaid_amount_cent(int total_unpaid_amount_cent) {
        this.total_unpaid_amount_cent = total_unpaid_amount_cent;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
