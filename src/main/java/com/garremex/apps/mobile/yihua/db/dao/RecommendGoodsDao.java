/*
 * Room access to tb_recommend_goods handled as a whole: getAll reads every row, deleteAll empties
 * the table and insertAll writes any number of beans, replacing clashing rows.
 */
package com.garremex.apps.mobile.yihua.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garremex.apps.mobile.yihua.bean.recommend.RecommendGoodsBean;

import java.util.List;

@Dao
public interface RecommendGoodsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(RecommendGoodsBean... beans);

    @Query("delete from tb_recommend_goods")
    void deleteAll();

    @Query("select * from tb_recommend_goods")
    List<RecommendGoodsBean> getAll();
}
