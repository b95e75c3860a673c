/*
 * Maps one row of the Room table tb_ownproduct, holding a string in column o_value under an int
 * primary key in o_key.
 */
package com.garremex.apps.mobile.yihua.bean.net;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tb_ownproduct")
public class OwnedProductCacheBean {
    @ColumnInfo(name = "o_key")
    @PrimaryKey
    private int oKey;

    @ColumnInfo(name = "o_value")
    private String oValue;

    public OwnedProductCacheBean(int oKey, String oValue) {
        this.oKey = oKey;
        this.oValue = oValue;
    }

    public int getOKey() {
        return oKey;
    }

    public String getOValue() {
        return oValue;
    }

    public void setOKey(int oKey) {
        this.oKey = oKey;
    }

    public void setOValue(String oValue) {
        this.oValue = oValue;
    }
}
