/*
 * Plain mutable record for one level entry, with five int fields and four String fields, each with
 * one getter and one setter that read or write it directly. Nothing is validated or converted, so
 * an unset int reads as 0 and an unset String as null, and created_at and updated_at stay raw
 * text.
 */
package com.garremex.apps.mobile.yihua.bean.user;

public class UserLevelTypeBean {
    private int id;
    private int type_id;
    private int level;
    /**
     * An int, not a boolean; any value the setter receives is stored as is.
     */
    private int is_default;
    private int status;
    private String name;
    private String icon;
    /**
     * Kept as a String with no date parsing, so any format check belongs to the caller.
     */
    private String created_at;
    private String updated_at;

    public int getId() {
        return id;
    }

    public int getType_id() {
        return type_id;
    }

    public int getLevel() {
        return level;
    }

    public int getIs_default() {
        return is_default;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
