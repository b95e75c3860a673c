package com.garremex.apps.mobile.yihua.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garremex.apps.mobile.yihua.bean.net.OwnedProductCacheBean;

/**
 * DAO of the former tb_ownproduct table (dropped by MIGRATION_3_4, not part of YHDatabase).
 */
@Dao
public interface OwnedProductDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(OwnedProductCacheBean... list);

    @Delete
    void delete(OwnedProductCacheBean... list);

    @Query("SELECT o_value FROM tb_ownproduct WHERE o_key=:OKey")
    String getValue(int OKey);
}
