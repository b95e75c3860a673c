/*
 * Saves a remote image to the gallery in two stages. First a DownloadTask writes the URL's content
 * to fileName under the Pictures storage directory. When that succeeds, MediaSaveUtil copies the
 * file into the gallery. Start, download failure, save success and save failure are reported only
 * as toasts, and the progress and save-start callbacks do nothing.
 */
package com.garremex.apps.mobile.yihua.utils;

import android.app.Activity;
import android.os.Environment;

import com.garremex.apps.mobile.yihua.download.DownloadInfoBean;
import com.garremex.apps.mobile.yihua.download.DownloadTask;
import com.garremex.apps.mobile.yihua.util.MediaSaveUtil;

import java.io.File;

import utils.FileUtil;
import utils.ToastUtil;

/**
 * Downloads an image into the app's Pictures dir, then copies it to the gallery.
 */
public class ImageDownloader {

    public static void download(Activity activity, String url, String fileName) {
        DownloadInfoBean bean = new DownloadInfoBean();
        bean.setUrl(url);
        // The path is fixed before the task starts, so two calls with the same fileName target one
        // file.
        bean.setPath(new File(FileUtil.getStorageDir(activity, Environment.DIRECTORY_PICTURES), fileName).getAbsolutePath());

        DownloadTask task = new DownloadTask(activity);
        task.setListener(new DownloadTask.DownloadListener() {
            @Override
            public void onProgress(long progress, long max) {

            }

            @Override
            public void onDownloadSuccess(File file) {
                // The gallery copy starts only from the success callback, so it never runs on a
                // partial or failed download.
                MediaSaveUtil.saveImageToGallery(activity, file, new MediaSaveUtil.SaveListener() {
                    @Override
                    public void onSaveStart() {

                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.show("已保存到相册");
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.show("保存失败");
                    }
                });
            }

            @Override
            public void onDownloadFail(String errorDetail) {
                ToastUtil.show("下载失败");
            }
        });
        // The listener is attached and the toast shown before start, so the first callback cannot
        // arrive unhandled.
        ToastUtil.show("开始下载");
        task.start(bean);
    }
}
