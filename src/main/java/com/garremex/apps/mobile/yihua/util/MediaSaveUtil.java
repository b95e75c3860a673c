/*
 * Saves media for the gallery. saveImageToGallery copies an existing image file into MediaStore on
 * an RxJava io thread and reports start, success or error to a SaveListener on the main thread.
 * saveBitmapToFile writes a Bitmap as JPEG into the directory returned by FileUtil.getStorageDir
 * for pictures. getMimeType, built on getFileExtension, supplies the MIME type both for the
 * MediaStore row and for the media scan, and ZipUtil.copyStream does the byte copy.
 */
package com.garremex.apps.mobile.yihua.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import utils.FileUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

public class MediaSaveUtil {
    /**
     * saveImageToGallery calls these on the main thread: onSaveStart, then onSuccess or onError.
     */
    public interface SaveListener {


        void onSaveStart();

        void onSuccess();

        void onError(String message);
    }


    public static String getMimeType(File file) {
        String extension = getFileExtension(file);
        if (extension == null) {
            return "file/*";
        }
        // 使用 MimeTypeMap 将后缀名转为 mimeType
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeTypeFromExtension == null || mimeTypeFromExtension.isEmpty()) {
            return "file/*";
        }
        return mimeTypeFromExtension;
    }

    /**
     * Returns the lowercased text after the last dot. It returns null for a null, missing or
     * directory file, an empty name, a name ending in a dot, or a name with no dot. Locale.US
     * keeps the lowercasing independent of the device language.
     */
    private static String getFileExtension(File file) {
        if (file != null) {
            if (file.exists() && !file.isDirectory()) {
                String name = file.getName();
                if (!(name.equals("") || name.endsWith("."))) {
                    int index = name.lastIndexOf(".");
                    if (index != -1) {
                        return name.substring(index + 1).toLowerCase(Locale.US);
                    }
                }
            }
        }
        return null;
    }


    /**
     * Inserts a MediaStore image row named after the file, streams the file's bytes into it and
     * asks the media scanner to index the source path. A null insert result becomes an error
     * Observable; IO failures are thrown, and flatMap turns them into an error for the subscriber.
     */
    private static Observable<String> insertImageToGallery(File destFile, Activity activity, String value) throws Throwable {

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, destFile.getName());
        //声明文件的类型
        values.put(MediaStore.Images.Media.MIME_TYPE, MediaSaveUtil.getMimeType(destFile));
        // RELATIVE_PATH exists only from Android Q, where it places the new item under DCIM; older
        // versions use the default location.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        }
        ContentResolver resolver = activity.getContentResolver();
        Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (insertUri == null) return Observable.error(new Exception("uri is null"));
        try (OutputStream os = resolver.openOutputStream(insertUri);
             FileInputStream fis = new FileInputStream(destFile)) {
            // copyStream leaves both streams open, so they are closed when this block ends.
            ZipUtil.copyStream(fis, os);
        }
        // The scan covers destFile's own path, not the newly inserted MediaStore item.
        MediaScannerConnection.scanFile(
                activity.getApplicationContext(),
                new String[]{destFile.getAbsolutePath()},
                new String[]{getMimeType(destFile)},
                null);

        return Observable.just("success");
    }

    private static void broadcastScanAndNotify(Activity activity, File destFile, SaveListener listener, Disposable s) throws Throwable {
        // The scan broadcast goes out before the copy starts, and onSaveStart is called after it.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
        if (listener != null) {
            listener.onSaveStart();
        }
    }

    private static void notifySuccess(SaveListener listener, String s) throws Throwable {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private static void notifyError(SaveListener listener, Throwable throwable) throws Throwable {
        if (listener != null) {
            listener.onError(throwable.getMessage());
        }
    }

    public static void saveImageToGallery(Activity activity, File destFile, SaveListener listener) {
        // The first subscribeOn runs the source and the copy in flatMap on an io thread. The later
        // subscribeOn(mainThread) only moves the subscription step, so doOnSubscribe and its
        // listener call run on the main thread, and observeOn delivers the result there as well.
        Observable.just("")
                .flatMap(s -> insertImageToGallery(destFile, activity, s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(s -> broadcastScanAndNotify(activity, destFile, listener, s))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> notifySuccess(listener, s), throwable -> notifyError(listener, throwable));
    }

    /**
     * Replaces any file of that name and writes the bitmap as JPEG at quality 100, whatever
     * extension name carries. It returns the file, or null after printing the stack trace if any
     * step throws.
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap, String name) {
        File rootF = new File(FileUtil.getStorageDir(context, Environment.DIRECTORY_PICTURES), name);
        if (rootF.exists()) {
            //remove existing file
            rootF.delete();
        }
        try {
            rootF.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(rootF));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // flush the buffered data to the file
            bos.close();
            return rootF;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
