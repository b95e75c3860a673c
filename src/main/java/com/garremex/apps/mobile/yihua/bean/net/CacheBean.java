/*
 * Maps one row of the Room table tb_cache, pairing a string primary key in column c_key with a
 * string value in c_value that may be null.
 */
package com.garremex.apps.mobile.yihua.bean.net;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tb_cache")
public class CacheBean {
    /**
     * As the primary key this must never be null, and no two rows can share the same c_key.
     */
    @NonNull
    @ColumnInfo(name = "c_key")
    @PrimaryKey
    private String cKey;

    @ColumnInfo(name = "c_value")
    private String cValue;

    public CacheBean(@NonNull String cKey, String cValue) {
        this.cKey = cKey;
        this.cValue = cValue;
    }

    @NonNull
    public String getCKey() {
        return cKey;
    }

    public String getCValue() {
        return cValue;
    }

    public void setCKey(@NonNull String cKey) {
        this.cKey = cKey;
    }

    public void setCValue(String cValue) {
        this.cValue = cValue;
    }
}
