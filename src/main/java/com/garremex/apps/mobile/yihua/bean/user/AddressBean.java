/*
 * Represents one consignee address: recipient name and mobile, then province, city and district,
 * each stored as a name string plus an int code, followed by a street address, a post code, an
 * is_default flag held as an int and the owning user id. It is Serializable, so it can go through
 * Java object serialization, and it has only plain accessors with no validation.
 */
package com.garremex.apps.mobile.yihua.bean.user;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class AddressBean implements Serializable {
    private int id;
    private String consignee_name;
    private String consignee_mobile;
    private String province;
    /**
     * Each name and its code have separate setters, so nothing keeps a pair such as province and
     * province_code consistent.
     */
    private int province_code;
    private String city;
    private int city_code;
    private String district;
    private int district_code;
    private String address;
    /**
     * is_default is an int rather than a boolean, and no value range is enforced here.
     */
    private int is_default;
    private int user_id;
    private String post_code;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public int getCity_code() {
        return city_code;
    }

    public String getConsignee_mobile() {
        return consignee_mobile;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public String getDistrict() {
        return district;
    }

    public int getDistrict_code() {
        return district_code;
    }

    public int getId() {
        return id;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getPost_code() {
        return post_code;
    }

    public String getProvince() {
        return province;
    }

    public int getProvince_code() {
        return province_code;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_code(int city_code) {
        this.city_code = city_code;
    }

    public void setConsignee_mobile(String consignee_mobile) {
        this.consignee_mobile = consignee_mobile;
    }

    public void setConsignee_name(String consignee_name) {
        this.consignee_name = consignee_name;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrict_code(int district_code) {
        this.district_code = district_code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvince_code(int province_code) {
        this.province_code = province_code;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
