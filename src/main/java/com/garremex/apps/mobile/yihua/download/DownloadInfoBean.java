/*
 * Room entity for table tb_download_info describing one download: the URL is its primary key, and
 * each row keeps the local file path plus integer download and unzip states whose values are set
 * by callers.
 */
package com.garremex.apps.mobile.yihua.download;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tb_download_info")
public class DownloadInfoBean {
    /**
     * 下载链接
     */
    @NonNull
    @PrimaryKey
    private String url;


    /**
     * 文件的本地路径
     */
    private String path;
    /**
     * 下载状态
     */
    private int download_state;
    /**
     * 解压状态
     */
    private int unzip_state;

    public int getDownload_state() {
        return download_state;
    }

    public String getPath() {
        return path;
    }

    public int getUnzip_state() {
        return unzip_state;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public void setDownload_state(int download_state) {
        this.download_state = download_state;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUnzip_state(int unzip_state) {
        this.unzip_state = unzip_state;
    }

    /**
     * The URL must not be null because Room uses it as the primary key, so two beans with the same
     * URL map to the same row.
     */
    public void setUrl(@NonNull String url) {
        this.url = url;
    }
}
