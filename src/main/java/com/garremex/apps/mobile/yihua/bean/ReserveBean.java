/*
 * Room entity in table tb_reserve that pairs a book id with a long time value, giving one row per
 * bookId.
 */
package com.garremex.apps.mobile.yihua.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tb_reserve")
public class ReserveBean {
    @PrimaryKey
    @ColumnInfo(name = "b_id")
    private int bookId;
    @ColumnInfo(name = "b_time")
    private long saleTime;

    public int getBookId() {
        return bookId;
    }

    public long getSaleTime() {
        return saleTime;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setSaleTime(long saleTime) {
        this.saleTime = saleTime;
    }
}
