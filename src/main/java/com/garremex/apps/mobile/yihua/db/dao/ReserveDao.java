/*
 * Room access to tb_reserve: insert replaces a clashing row, and getTime reads b_time for one
 * b_id.
 */
package com.garremex.apps.mobile.yihua.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garremex.apps.mobile.yihua.bean.ReserveBean;

@Dao
public interface ReserveDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ReserveBean bean);

    /**
     * The return type is a primitive long, so a missing row cannot be signalled as null.
     */
    @Query("SELECT b_time FROM tb_reserve WHERE b_id=:id")
    long getTime(int id);
}
