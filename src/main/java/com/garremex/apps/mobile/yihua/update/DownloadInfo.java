/*
 * Plain holder for one download's state: the source URL, the total size, the amount read so far
 * and the local file path. Values go in through setters and come out through getters, with no
 * checks; both sizes are int, so they top out at Integer.MAX_VALUE.
 */
package com.garremex.apps.mobile.yihua.update;

/**
 * 获取下载的相关信息
 */
public class DownloadInfo {
    // 下载链接
    private String url;
    // 文件总大小
    private int contentLength;
    // 已下载文件大小
    private int readLength;
    // 下载安装文件路径
    private String path;

    public int getContentLength() {
        return contentLength;
    }

    public String getPath() {
        return path;
    }

    public int getReadLength() {
        return readLength;
    }

    public String getUrl() {
        return url;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setReadLength(int readLength) {
        this.readLength = readLength;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
