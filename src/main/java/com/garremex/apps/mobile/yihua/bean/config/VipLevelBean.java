/*
 * Holds one membership level record as plain mutable state: each private field has a getter that
 * returns it as stored and a setter that replaces it, with no validation, defaults or derived
 * values. The level's rights arrive as a list of VipRightsBean objects. The current level's
 * figures sit beside next_level_title and next_level_value, but nothing here computes one from the
 * other.
 */
package com.garremex.apps.mobile.yihua.bean.config;

import java.util.List;

public class VipLevelBean {

    /**
     * Unset String fields read back as null, so callers must check them before use; renaming a
     * field or its accessors changes the name that any name-based mapping reads or writes.
     */
    private String level_key;
    /**
     * The color fields are plain strings; nothing here checks their format, so a bad value only
     * shows up where it is parsed.
     */
    private String level_subtitle_color;
    private String level_title;
    private String level_top_text_color;
    private String head_img;

    /**
     * Unset ints read back as 0, so a stored 0 and a missing value look the same; setting
     * level_upgrade_value leaves next_level_value untouched.
     */
    private int level_upgrade_value;
    private String level_title_color;
    private int next_level_value;
    private String level_url;
    private String next_level_title;

    /**
     * Null until setLevel_rights is called; the setter keeps the caller's list reference, so later
     * changes to that list show through getLevel_rights.
     */
    private List<VipRightsBean> level_rights;

    public String getHead_img() {
        return head_img;
    }

    public String getLevel_key() {
        return level_key;
    }

    public List<VipRightsBean> getLevel_rights() {
        return level_rights;
    }

    public String getLevel_subtitle_color() {
        return level_subtitle_color;
    }

    public String getLevel_title() {
        return level_title;
    }

    public String getLevel_title_color() {
        return level_title_color;
    }

    public String getLevel_top_text_color() {
        return level_top_text_color;
    }

    public int getLevel_upgrade_value() {
        return level_upgrade_value;
    }

    public String getLevel_url() {
        return level_url;
    }

    public String getNext_level_title() {
        return next_level_title;
    }

    public int getNext_level_value() {
        return next_level_value;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setLevel_key(String level_key) {
        this.level_key = level_key;
    }

    public void setLevel_rights(List<VipRightsBean> level_rights) {
        this.level_rights = level_rights;
    }

    public void setLevel_subtitle_color(String level_subtitle_color) {
        this.level_subtitle_color = level_subtitle_color;
    }

    public void setLevel_title(String level_title) {
        this.level_title = level_title;
    }

    public void setLevel_title_color(String level_title_color) {
        this.level_title_color = level_title_color;
    }

    public void setLevel_top_text_color(String level_top_text_color) {
        this.level_top_text_color = level_top_text_color;
    }

    public void setLevel_upgrade_value(int level_upgrade_value) {
        this.level_upgrade_value = level_upgrade_value;
    }

    public void setLevel_url(String level_url) {
        this.level_url = level_url;
    }

    public void setNext_level_title(String next_level_title) {
        this.next_level_title = next_level_title;
    }

    public void setNext_level_value(int next_level_value) {
        this.next_level_value = next_level_value;
    }
}
