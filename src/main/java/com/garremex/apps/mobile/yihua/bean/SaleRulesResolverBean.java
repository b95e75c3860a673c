/*
 * Carries the sale-rule result for one product: quantities, priority-sale and purchase-limit
 * flags, a priority-sale time window kept as raw strings, and a nested per-order quantity object.
 * No rule is evaluated here, so any agreement between the flags and the quantities depends on
 * whatever fills the object. Unset ints read 0, booleans read false, and string and object fields
 * read null.
 */
package com.garremex.apps.mobile.yihua.bean;

import java.io.Serializable;

/**
 * Serializable so an instance can be passed whole; the nested SaleRulesResolverOrderBean is
 * Serializable too, and any new field type must be as well or serialization throws
 * NotSerializableException. With no serialVersionUID declared, the runtime derives one from the
 * class shape, so changing the fields changes that id.
 */
public class SaleRulesResolverBean implements Serializable {

    /**
     * 能购买数量
     */
    private int can_purchase_qty;

    private int founder_product_qty_by_deal;

    /**
     * 商品id
     */
    private String goods_id;

    /**
     * 是否符合优先销售限购数量规则
     */
    private boolean is_comply_priority_sale_limit_qty_rules;

    /**
     * 是否符合优先销售时间规则
     */
    private boolean is_comply_priority_sale_time_rules;

    /**
     * 是否启用优先销售
     */
    private boolean is_priority_sale_enabled;

    /**
     * 是否优先销售用户
     */
    private boolean is_priority_sale_user;

    /**
     * 是否启用限购
     */
    private boolean is_sale_limit_enabled;

    /**
     * 优先销售开始时间
     */
    private String priority_sale_time_begin;

    /**
     * 优先销售结束时间
     */
    private String priority_sale_time_end;

    /**
     * 产品id
     */
    private int product_id;

    /**
     * An unlabelled int kept apart from can_purchase_qty and sale_limit_qty; nothing in this class
     * relates the three values.
     */
    private int qty;

    /**
     * 按订单统计的数量
     */
    private SaleRulesResolverOrderBean qty_data_by_order;

    /**
     * 限购数量
     */
    private int sale_limit_qty;

    public int getCan_purchase_qty() {
        return can_purchase_qty;
    }

    public int getFounder_product_qty_by_deal() {
        return founder_product_qty_by_deal;
    }

    public String getGoods_id() {
        return goods_id;
    }

    /**
     * The begin and end times are returned as raw strings; no format is parsed or checked here,
     * and either may be null.
     */
    public String getPriority_sale_time_begin() {
        return priority_sale_time_begin;
    }

    public String getPriority_sale_time_end() {
        return priority_sale_time_end;
    }

    public int getProduct_id() {
        return product_id;
    }

    public int getQty() {
        return qty;
    }

    /**
     * Returns null when no per-order data was set, so callers must check it before reading its
     * quantities.
     */
    public SaleRulesResolverOrderBean getQty_data_by_order() {
        return qty_data_by_order;
    }

    public int getSale_limit_qty() {
        return sale_limit_qty;
    }

    /**
     * Each boolean getter puts "is" before a field name that already starts with is_, which yields
     * the isIs_ names; the matching setters are named setIs_.
     */
    public boolean isIs_comply_priority_sale_limit_qty_rules() {
        return is_comply_priority_sale_limit_qty_rules;
    }

    public boolean isIs_comply_priority_sale_time_rules() {
        return is_comply_priority_sale_time_rules;
    }

    public boolean isIs_priority_sale_enabled() {
        return is_priority_sale_enabled;
    }

    public boolean isIs_priority_sale_user() {
        return is_priority_sale_user;
    }

    public boolean isIs_sale_limit_enabled() {
        return is_sale_limit_enabled;
    }

    /**
     * Setters store values exactly as given with no range checks, so negative quantities, or a
     * limit below the purchasable count, are accepted.
     */
    public void setCan_purchase_qty(int can_purchase_qty) {
        this.can_purchase_qty = can_purchase_qty;
    }

    public void setFounder_product_qty_by_deal(int founder_product_qty_by_deal) {
        this.founder_product_qty_by_deal = founder_product_qty_by_deal;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setIs_comply_priority_sale_limit_qty_rules(boolean is_comply_priority_sale_limit_qty_rules) {
        this.is_comply_priority_sale_limit_qty_rules = is_comply_priority_sale_limit_qty_rules;
    }

    public void setIs_comply_priority_sale_time_rules(boolean is_comply_priority_sale_time_rules) {
        this.is_comply_priority_sale_time_rules = is_comply_priority_sale_time_rules;
    }

    public void setIs_priority_sale_enabled(boolean is_priority_sale_enabled) {
        this.is_priority_sale_enabled = is_priority_sale_enabled;
    }

    public void setIs_priority_sale_user(boolean is_priority_sale_user) {
        this.is_priority_sale_user = is_priority_sale_user;
    }

    public void setIs_sale_limit_enabled(boolean is_sale_limit_enabled) {
        this.is_sale_limit_enabled = is_sale_limit_enabled;
    }

    public void setPriority_sale_time_begin(String priority_sale_time_begin) {
        this.priority_sale_time_begin = priority_sale_time_begin;
    }

    public void setPriority_sale_time_end(String priority_sale_time_end) {
        this.priority_sale_time_end = priority_sale_time_end;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setQty_data_by_order(SaleRulesResolverOrderBean qty_data_by_order) {
        this.qty_data_by_order = qty_data_by_order;
    }

    public void setSale_limit_qty(int sale_limit_qty) {
        this.sale_limit_qty = sale_limit_qty;
    }
}
