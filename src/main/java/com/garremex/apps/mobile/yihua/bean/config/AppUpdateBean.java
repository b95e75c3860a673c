/*
 * Holds update details, namely a force flag, a title, a description, a time and an update_url
 * string, with plain accessors and no parsing.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class AppUpdateBean {

    /**
     * is_force is an int, not a boolean, so callers test its numeric value; it reads 0 when unset.
     */
    private int is_force;
    private String update_description;
    /**
     * update_time stays a raw string, so any date handling is left to the caller.
     */
    private String update_time;
    private String update_title;
    private String update_url;

    public int getIs_force() {
        return is_force;
    }

    public String getUpdate_description() {
        return update_description;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public void setUpdate_description(String update_description) {
        this.update_description = update_description;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }
}
