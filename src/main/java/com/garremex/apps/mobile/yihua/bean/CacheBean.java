/*
 * Room entity that stores string values by string key in table tb_cache; @ColumnInfo fixes both
 * column names, so renaming the fields leaves the schema unchanged.
 */
package com.garremex.apps.mobile.yihua.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tb_cache")
public class CacheBean {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "c_key")
    private String cKey;

    @ColumnInfo(name = "c_value")
    private String cValue;

    public CacheBean(@NonNull String key, String value) {
        cKey = key;
        cValue = value;
    }

    @NonNull
    public String getCKey() {
        return cKey;
    }

    public String getCValue() {
        return cValue;
    }

    public void setCKey(@NonNull String key) {
        cKey = key;
    }

    public void setCValue(String value) {
        cValue = value;
    }
}
