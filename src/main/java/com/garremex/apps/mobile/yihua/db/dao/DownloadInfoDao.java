/*
 * Room access to download records looked up by URL: insert replaces clashing rows, get reads the
 * record for one url and deleteByUrl removes it.
 */
package com.garremex.apps.mobile.yihua.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garremex.apps.mobile.yihua.download.DownloadInfoBean;

@Dao
public interface DownloadInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadInfoBean... beans);

    @Query("delete from tb_download_info where url = :url")
    void deleteByUrl(String url);

    @Query("select * from tb_download_info where url = :url")
    DownloadInfoBean get(String url);
}
