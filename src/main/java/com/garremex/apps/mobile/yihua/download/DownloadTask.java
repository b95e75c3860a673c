/*
 * Downloads one file over HTTP with RxJava and reports progress, success or failure to a single
 * DownloadListener. start sends the request through the client's Retrofit FileService and streams
 * the response body to the path in a DownloadInfoBean on the IO scheduler. It then delivers the
 * file or the error on the Android main thread. The task is handed to the progress interceptor as
 * its ProgressListener, so byte progress arrives in onProgress. The downloading flag is set on
 * start and on progress and cleared on success, failure or cancel; HomeFragment reads it through
 * isDownloading to avoid starting twice.
 */
package com.garremex.apps.mobile.yihua.download;

import android.content.Context;

import http.HeaderUtils;
import http.HttpClient;
import interceptor.HeaderInterceptor;
import interceptor.ProgressInterceptor;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import api.FileService;
import api.ProgressListener;

public class DownloadTask implements ProgressListener {
    public interface DownloadListener {
        void onProgress(long progress, long max);

        void onDownloadSuccess(File file);

        void onDownloadFail(String errorDetail);
    }


    private final HttpClient httpClient;
    private Disposable subscription;
    /**
     * 是否是下载中
     */
    private boolean downloading;
    private DownloadListener listener;
    /**
     * When true, the request and all callbacks run on the trampoline scheduler, that is on the
     * calling thread, instead of IO plus the main thread.
     */
    private boolean synchronous;

    public DownloadTask(Context context) {
        // Every request gets form-encoded headers, and the progress interceptor receives this task
        // as its listener.
        httpClient = new HttpClient.HttpClientBuilder(context, false)
                .addInterceptor(new HeaderInterceptor(HeaderUtils.createHeaders("application/x-www-form-urlencoded")))
                .addInterceptor(new ProgressInterceptor(this))
                .build();
    }


    /**
     * Copies the body to urlBean's path in 4 KB chunks, with try-with-resources closing the body,
     * the stream and the file output, and emits the file only if it passes the size check. An
     * IOException becomes an error Observable instead of being thrown.
     */
    private static Observable<File> saveBody(DownloadInfoBean urlBean, ResponseBody body) throws Throwable {
        try {
            File file = new File(urlBean.getPath());
            long total = body.contentLength();

            try (ResponseBody responseBody = body;
                 InputStream is = responseBody.byteStream();
                 FileOutputStream fos = new FileOutputStream(file.getAbsolutePath())) {

                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
            }

            // A negative content length means the size is unknown, so any non-empty file is
            // accepted; otherwise the file length must equal it, e.g. a 10,240-byte body must give
            // a 10,240-byte file. A failed check deletes the partial file.
            if (file.exists() && (total < 0 || file.length() == total) && file.length() > 0) {
                return Observable.just(file);
            } else {
                file.delete();
                return Observable.error(new Exception("download fail"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return Observable.error(e);
        }
    }

    private void notifySuccess(File file) throws Throwable {
        downloading = false;
        if (listener != null) {
            listener.onDownloadSuccess(file);
        }
    }

    private void notifyError(Throwable throwable) throws Throwable {
        downloading = false;
        if (listener != null) {
            listener.onDownloadFail(throwable.getMessage());
        }
    }

    private void notifyProgress(long progress, long max, Disposable disposable) throws Throwable {
        downloading = true;
        if (listener != null) {
            listener.onProgress(progress, max);
        }
    }

    @Override
    public void onProgress(long progress, long max) {
        // Called on the thread that reads the body. In the asynchronous case an empty Observable
        // subscribed on the main thread runs notifyProgress in doOnSubscribe, which moves the
        // listener call to the main thread.
        if (synchronous) {
            downloading = true;
            if (listener != null) {
                listener.onProgress(progress, max);
            }
        } else {
            // 切换到主线程回调进度
            Observable.empty()
                    .doOnSubscribe(disposable -> notifyProgress(progress, max, disposable))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }


    }

    public void start(DownloadInfoBean urlBean) {
        if (urlBean == null) {
            return;
        }
        // Marks the task busy before the request is built, so isDownloading is true before any
        // progress arrives.
        downloading = true;

        // saveBody runs inside flatMap, so file writing happens on the same IO thread as the
        // request.
        Observable<File> fileObservable = httpClient.getRetrofit()
                .create(FileService.class)
                .download(urlBean.getUrl())
                .flatMap(body -> saveBody(urlBean, body))
                .subscribeOn(synchronous ? Schedulers.trampoline() : Schedulers.io())
                .unsubscribeOn(synchronous ? Schedulers.trampoline() : Schedulers.io());

        // Success and failure callbacks are switched to the main thread unless the task is
        // synchronous.
        Scheduler scheduler = synchronous ? Schedulers.trampoline() : AndroidSchedulers.mainThread();

        subscription = fileObservable
                .observeOn(scheduler)
                .subscribe(this::notifySuccess, this::notifyError);

    }


    public boolean isDownloading() {
        return downloading;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Disposing stops delivery of the result; the flag is cleared even when nothing was running.
     */
    public void cancel() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        downloading = false;
    }

}
