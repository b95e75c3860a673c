/*
 * Maps one user onto a Room row. The plain fields become tb_user columns named after the fields,
 * id is the key, and the level is flattened into the same row. Room reads and writes each private
 * field through its getter and setter, so a new stored field needs both, and renaming a field
 * renames its column.
 */
package com.garremex.apps.mobile.yihua.bean.user;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * Row of tb_user. Columns and their order are fixed by UserDao_Impl; tpf_binds is stored as
 * JSON text through TpfBindsConverter.
 */
@Entity(tableName = "tb_user")
public class UserBean {
    /**
     * Without autoGenerate, the id comes from the data itself, and only one row can exist per id.
     */
    @PrimaryKey
    private int id;
    private String login_name;
    private String mobile;
    private String email;
    private String nick_name;
    private String avatar;
    private String avatar_url;
    private String real_name;
    private String id_card;
    private String user_address;
    /**
     * gender, certification_status, is_founder and status are int codes whose values are not
     * defined here.
     */
    private int gender;
    private String birthday;
    private String invite_code;
    private String register_ipv4;
    private String remark;
    private int certification_status;
    private int is_founder;
    private int status;
    private List<UserTpfBean> tpf_binds;
    /**
     * Both consume amounts are strings, so they must be parsed before any arithmetic.
     */
    private String twelve_month_order_consume_amount_cent;
    private String twelve_month_order_consume_amount;
    /**
     * Flattened into this row, so UserLevelBean's id becomes column level_id and its user_id
     * becomes level_user_id, and neither clashes with this bean's id. Room leaves level null when
     * all of its columns are null.
     */
    @Embedded(prefix = "level_")
    private UserLevelBean level;

    public int getId() {
        return id;
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public String getUser_address() {
        return user_address;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getRegister_ipv4() {
        return register_ipv4;
    }

    public String getRemark() {
        return remark;
    }

    public int getCertification_status() {
        return certification_status;
    }

    public int getIs_founder() {
        return is_founder;
    }

    public int getStatus() {
        return status;
    }

    public List<UserTpfBean> getTpf_binds() {
        return tpf_binds;
    }

    public String getTwelve_month_order_consume_amount_cent() {
        return twelve_month_order_consume_amount_cent;
    }

    public String getTwelve_month_order_consume_amount() {
        return twelve_month_order_consume_amount;
    }

    /**
     * Returns the embedded level as stored, which may be null.
     */
    public UserLevelBean getLevel() {
        return level;
    }

    /**
     * Each setter writes its field with no checks, and Room uses the setters to fill a row it
     * reads.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setRegister_ipv4(String register_ipv4) {
        this.register_ipv4 = register_ipv4;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCertification_status(int certification_status) {
        this.certification_status = certification_status;
    }

    public void setIs_founder(int is_founder) {
        this.is_founder = is_founder;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTpf_binds(List<UserTpfBean> tpf_binds) {
        this.tpf_binds = tpf_binds;
    }

    public void setTwelve_month_order_consume_amount_cent(String twelve_month_order_consume_amount_cent) {
        this.twelve_month_order_consume_amount_cent = twelve_month_order_consume_amount_cent;
    }

    public void setTwelve_month_order_consume_amount(String twelve_month_order_consume_amount) {
        this.twelve_month_order_consume_amount = twelve_month_order_consume_amount;
    }

    public void setLevel(UserLevelBean level) {
        this.level = level;
    }
}
