/*
 * Holds a level record with three int ids, four time strings and an embedded UserLevelTypeBean,
 * with plain accessors and no checks.
 */
package com.garremex.apps.mobile.yihua.bean.user;

import androidx.room.Embedded;

/**
 * Stored flattened in tb_user under level_ columns; the type under level_type_ columns.
 */
public class UserLevelBean {
    private int id;
    private int user_id;
    /**
     * type_level_id and the embedded type_level are set independently, and nothing here keeps them
     * in step.
     */
    private int type_level_id;
    /**
     * The four times are strings, and nothing here parses them or checks that begin_time comes
     * before end_time.
     */
    private String begin_time;
    private String end_time;
    private String created_at;
    private String updated_at;
    /**
     * The prefixes combine, so a type field x lands in column level_type_x, and Room leaves
     * type_level null when all of those columns are null.
     */
    @Embedded(prefix = "type_")
    private UserLevelTypeBean type_level;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getType_level_id() {
        return type_level_id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public UserLevelTypeBean getType_level() {
        return type_level;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setType_level_id(int type_level_id) {
        this.type_level_id = type_level_id;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setType_level(UserLevelTypeBean type_level) {
        this.type_level = type_level;
    }
}
