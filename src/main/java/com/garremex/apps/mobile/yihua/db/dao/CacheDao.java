/*
 * Room access to tb_cache as a key-value store: insert replaces clashing rows, getValue reads
 * c_value by key, and deletes work per key or for all rows.
 */
package com.garremex.apps.mobile.yihua.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garremex.apps.mobile.yihua.bean.CacheBean;

@Dao
public interface CacheDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CacheBean... beans);

    /**
     * Null when no row has the given key.
     */
    @Query("SELECT c_value FROM tb_cache WHERE c_key=:key")
    String getValue(String key);

    @Query("delete from tb_cache where c_key=:key")
    void deleteByKey(String key);

    @Query("delete from tb_cache")
    void deleteAll();
}
