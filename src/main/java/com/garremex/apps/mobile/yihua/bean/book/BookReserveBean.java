/*
 * Defines a Room entity stored in table tb_reserve, with one row per book id holding a long time
 * value in column b_time.
 */
package com.garremex.apps.mobile.yihua.bean.book;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tb_reserve")
public class BookReserveBean {
    /**
     * bookId is the primary key with no auto-generation, so callers must supply it, and the table
     * holds at most one row per id.
     */
    @ColumnInfo(name = "b_id")
    @NonNull
    @PrimaryKey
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
