/*
 * Room access to tb_new_owned_product: insert replaces clashing rows, getByUidAndDealId fetches
 * one record matching both ids, and deleteByUid clears every record of one uid.
 */
package com.garremex.apps.mobile.yihua.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garremex.apps.mobile.yihua.bean.NewOwnedProductBean;

@Dao
public interface NewOwnedProductDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NewOwnedProductBean... beans);

    @Query("delete from tb_new_owned_product where uid = :uid")
    void deleteByUid(int uid);

    /**
     * Null when no row matches both ids.
     */
    @Query("select * from tb_new_owned_product where uid = :uid and deal_id = :deal_id")
    NewOwnedProductBean getByUidAndDealId(int uid, int deal_id);
}
