/*
 * Room entity in table tb_new_owned_product whose rows are keyed by the uid and deal_id pair, so
 * only one row can exist per pair.
 */
package com.garremex.apps.mobile.yihua.bean;

import androidx.room.Entity;

@Entity(tableName = "tb_new_owned_product", primaryKeys = {"uid", "deal_id"})
public class NewOwnedProductBean {
    // There is no @ColumnInfo here, so each column name equals its field name, and renaming a
    // field breaks the primaryKeys list above.
    private int uid;
    private int deal_id;

    public int getDeal_id() {
        return deal_id;
    }

    public int getUid() {
        return uid;
    }

    public void setDeal_id(int deal_id) {
        this.deal_id = deal_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
