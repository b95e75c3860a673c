/*
 * Holds 31 string settings, one per field, grouped by name prefix into 21 account_, 8 ec_ and 2
 * pay_ entries; ConfigBean holds an instance in its api field. Each getter returns its field
 * unchanged and each setter overwrites it, with no defaults, validation or derived values, so
 * every value stays null until set. Fields, getters and setters all follow the same alphabetical
 * order, which makes a new entry easy to place and a missing accessor easy to spot.
 */
package com.garremex.apps.mobile.yihua.bean.config;

/**
 * When Gson parses this class with its default naming, each field is filled from the JSON key of
 * exactly the same name, so renaming a field, even changing only its case, leaves that value null
 * with no error; keys absent from the input also stay null.
 */
public class ApiBean {
    /**
     * This is the only account_ field without the user_ segment, so a search for account_user_
     * does not find it.
     */
    private String account_getchinaregions;

    private String account_user_addbook;

    private String account_user_changeownedproductviewstatus;

    /**
     * destroy is a prefix of destroyconsigneeaddress on the next field; the two are separate
     * values, and a prefix search matches both.
     */
    private String account_user_destroy;

    private String account_user_destroyconsigneeaddress;

    private String account_user_editconsigneeaddress;

    private String account_user_getconsigneeaddresses;

    private String account_user_getimgcaptchadata;

    private String account_user_getinfo;

    /**
     * getownedproduct and getownedproducts differ only by the trailing s; each has its own getter
     * and setter, so using the wrong one still compiles and quietly yields the other value.
     */
    private String account_user_getownedproduct;

    private String account_user_getownedproducts;

    /**
     * getverifycode and getverifycodebycaptcha are independent fields; setting one leaves the
     * other null.
     */
    private String account_user_getverifycode;

    private String account_user_getverifycodebycaptcha;

    private String account_user_loginorregister;

    private String account_user_logout;

    /**
     * The tpfuserbind and tpfuserlogin fields share a long common prefix but are stored
     * separately.
     */
    private String account_user_tpfuserbind;

    private String account_user_tpfuserlogin;

    /**
     * The three transferownedproduct fields, check, one and two, are stored independently; nothing
     * here links them or fixes an order for their use.
     */
    private String account_user_transferownedproductcheck;

    private String account_user_transferownedproductone;

    private String account_user_transferownedproducttwo;

    private String account_user_upgradeinfo;

    /**
     * The ec_ group starts here, with eight entries in total under goods, order and recommend.
     */
    private String ec_goods_detail;

    /**
     * getproductsbyseries and getproductseries share most of their spelling, so check the full
     * name before wiring either getter.
     */
    private String ec_goods_getproductsbyseries;

    private String ec_goods_getproductseries;

    /**
     * The four ec_order_ entries (cancel, create, detail, index) are unrelated strings; creating
     * or cancelling anything happens outside this class.
     */
    private String ec_order_cancel;

    private String ec_order_create;

    private String ec_order_detail;

    private String ec_order_index;

    private String ec_recommend_list;

    /**
     * The two pay_unifiedorder_ fields, create and query, close the list and follow the same plain
     * storage as the rest.
     */
    private String pay_unifiedorder_create;

    private String pay_unifiedorder_query;

    /**
     * Getters return the stored reference directly; a null result means the value was never set,
     * or its key was missing from the parsed input.
     */
    public String getAccount_getchinaregions() {
        return account_getchinaregions;
    }

    public String getAccount_user_addbook() {
        return account_user_addbook;
    }

    public String getAccount_user_changeownedproductviewstatus() {
        return account_user_changeownedproductviewstatus;
    }

    public String getAccount_user_destroy() {
        return account_user_destroy;
    }

    public String getAccount_user_destroyconsigneeaddress() {
        return account_user_destroyconsigneeaddress;
    }

    public String getAccount_user_editconsigneeaddress() {
        return account_user_editconsigneeaddress;
    }

    public String getAccount_user_getconsigneeaddresses() {
        return account_user_getconsigneeaddresses;
    }

    public String getAccount_user_getimgcaptchadata() {
        return account_user_getimgcaptchadata;
    }

    public String getAccount_user_getinfo() {
        return account_user_getinfo;
    }

    /**
     * Getter for the singular owned-product value; the plural version is the next getter, and the
     * compiler cannot catch a mix-up between the two.
     */
    public String getAccount_user_getownedproduct() {
        return account_user_getownedproduct;
    }

    public String getAccount_user_getownedproducts() {
        return account_user_getownedproducts;
    }

    public String getAccount_user_getverifycode() {
        return account_user_getverifycode;
    }

    public String getAccount_user_getverifycodebycaptcha() {
        return account_user_getverifycodebycaptcha;
    }

    public String getAccount_user_loginorregister() {
        return account_user_loginorregister;
    }

    public String getAccount_user_logout() {
        return account_user_logout;
    }

    public String getAccount_user_tpfuserbind() {
        return account_user_tpfuserbind;
    }

    public String getAccount_user_tpfuserlogin() {
        return account_user_tpfuserlogin;
    }

    public String getAccount_user_transferownedproductcheck() {
        return account_user_transferownedproductcheck;
    }

    public String getAccount_user_transferownedproductone() {
        return account_user_transferownedproductone;
    }

    public String getAccount_user_transferownedproducttwo() {
        return account_user_transferownedproducttwo;
    }

    public String getAccount_user_upgradeinfo() {
        return account_user_upgradeinfo;
    }

    public String getEc_goods_detail() {
        return ec_goods_detail;
    }

    public String getEc_goods_getproductsbyseries() {
        return ec_goods_getproductsbyseries;
    }

    public String getEc_goods_getproductseries() {
        return ec_goods_getproductseries;
    }

    public String getEc_order_cancel() {
        return ec_order_cancel;
    }

    public String getEc_order_create() {
        return ec_order_create;
    }

    public String getEc_order_detail() {
        return ec_order_detail;
    }

    public String getEc_order_index() {
        return ec_order_index;
    }

    public String getEc_recommend_list() {
        return ec_recommend_list;
    }

    public String getPay_unifiedorder_create() {
        return pay_unifiedorder_create;
    }

    public String getPay_unifiedorder_query() {
        return pay_unifiedorder_query;
    }

    /**
     * Setters accept null and overwrite without any check; a call made after parsing replaces the
     * parsed value for every caller that shares this instance.
     */
    public void setAccount_getchinaregions(String account_getchinaregions) {
        this.account_getchinaregions = account_getchinaregions;
    }

    public void setAccount_user_addbook(String account_user_addbook) {
        this.account_user_addbook = account_user_addbook;
    }

    public void setAccount_user_changeownedproductviewstatus(String account_user_changeownedproductviewstatus) {
        this.account_user_changeownedproductviewstatus = account_user_changeownedproductviewstatus;
    }

    public void setAccount_user_destroy(String account_user_destroy) {
        this.account_user_destroy = account_user_destroy;
    }

    public void setAccount_user_destroyconsigneeaddress(String account_user_destroyconsigneeaddress) {
        this.account_user_destroyconsigneeaddress = account_user_destroyconsigneeaddress;
    }

    public void setAccount_user_editconsigneeaddress(String account_user_editconsigneeaddress) {
        this.account_user_editconsigneeaddress = account_user_editconsigneeaddress;
    }

    public void setAccount_user_getconsigneeaddresses(String account_user_getconsigneeaddresses) {
        this.account_user_getconsigneeaddresses = account_user_getconsigneeaddresses;
    }

    public void setAccount_user_getimgcaptchadata(String account_user_getimgcaptchadata) {
        this.account_user_getimgcaptchadata = account_user_getimgcaptchadata;
    }

    public void setAccount_user_getinfo(String account_user_getinfo) {
        this.account_user_getinfo = account_user_getinfo;
    }

    public void setAccount_user_getownedproduct(String account_user_getownedproduct) {
        this.account_user_getownedproduct = account_user_getownedproduct;
    }

    public void setAccount_user_getownedproducts(String account_user_getownedproducts) {
        this.account_user_getownedproducts = account_user_getownedproducts;
    }

    public void setAccount_user_getverifycode(String account_user_getverifycode) {
        this.account_user_getverifycode = account_user_getverifycode;
    }

    public void setAccount_user_getverifycodebycaptcha(String account_user_getverifycodebycaptcha) {
        this.account_user_getverifycodebycaptcha = account_user_getverifycodebycaptcha;
    }

    public void setAccount_user_loginorregister(String account_user_loginorregister) {
        this.account_user_loginorregister = account_user_loginorregister;
    }

    public void setAccount_user_logout(String account_user_logout) {
        this.account_user_logout = account_user_logout;
    }

    public void setAccount_user_tpfuserbind(String account_user_tpfuserbind) {
        this.account_user_tpfuserbind = account_user_tpfuserbind;
    }

    public void setAccount_user_tpfuserlogin(String account_user_tpfuserlogin) {
        this.account_user_tpfuserlogin = account_user_tpfuserlogin;
    }

    public void setAccount_user_transferownedproductcheck(String account_user_transferownedproductcheck) {
        this.account_user_transferownedproductcheck = account_user_transferownedproductcheck;
    }

    public void setAccount_user_transferownedproductone(String account_user_transferownedproductone) {
        this.account_user_transferownedproductone = account_user_transferownedproductone;
    }

    public void setAccount_user_transferownedproducttwo(String account_user_transferownedproducttwo) {
        this.account_user_transferownedproducttwo = account_user_transferownedproducttwo;
    }

    public void setAccount_user_upgradeinfo(String account_user_upgradeinfo) {
        this.account_user_upgradeinfo = account_user_upgradeinfo;
    }

    public void setEc_goods_detail(String ec_goods_detail) {
        this.ec_goods_detail = ec_goods_detail;
    }

    public void setEc_goods_getproductsbyseries(String ec_goods_getproductsbyseries) {
        this.ec_goods_getproductsbyseries = ec_goods_getproductsbyseries;
    }

    public void setEc_goods_getproductseries(String ec_goods_getproductseries) {
        this.ec_goods_getproductseries = ec_goods_getproductseries;
    }

    public void setEc_order_cancel(String ec_order_cancel) {
        this.ec_order_cancel = ec_order_cancel;
    }

    public void setEc_order_create(String ec_order_create) {
        this.ec_order_create = ec_order_create;
    }

    public void setEc_order_detail(String ec_order_detail) {
        this.ec_order_detail = ec_order_detail;
    }

    public void setEc_order_index(String ec_order_index) {
        this.ec_order_index = ec_order_index;
    }

    public void setEc_recommend_list(String ec_recommend_list) {
        this.ec_recommend_list = ec_recommend_list;
    }

    public void setPay_unifiedorder_create(String pay_unifiedorder_create) {
        this.pay_unifiedorder_create = pay_unifiedorder_create;
    }

    public void setPay_unifiedorder_query(String pay_unifiedorder_query) {
        this.pay_unifiedorder_query = pay_unifiedorder_query;
    }
}
