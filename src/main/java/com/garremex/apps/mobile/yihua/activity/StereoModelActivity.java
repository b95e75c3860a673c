/*
 * Shows a 3D model delivered as a zip archive. The stored download record for the url is read on
 * an IO thread, and the activity then loads an already unzipped .obj, unzips an already downloaded
 * zip, or starts a new download through DownloadTask, whose callbacks drive the progress views and
 * lead into the unzip step. A successful unzip deletes the zip, saves the unzipped folder as the
 * record's path and hands the first .obj found to SceneLoader, wired to a ModelSurfaceView, a
 * TouchController and a CameraController. onRetry uses the shared fields downloadInfo and
 * isUnzipping to repeat the step that failed.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseActivity;
import com.garremex.apps.mobile.yihua.download.DownloadInfoBean;
import com.garremex.apps.mobile.yihua.download.DownloadTask;
import com.garremex.apps.mobile.yihua.util.GlideUtil;
import com.garremex.apps.mobile.yihua.util.ZipUtil;

import util.AppLogger;
import utils.DensityUtil;
import utils.FileUtil;
import utils.ScreenUtils;
import utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.EventObject;

import org.andresoviedo.android_3d_model_engine.services.SceneLoader;
import org.andresoviedo.android_3d_model_engine.services.LoadListener;

import org.andresoviedo.android_3d_model_engine.camera.CameraController;

import org.andresoviedo.util.event.EventListener;

import org.andresoviedo.android_3d_model_engine.controller.TouchController;
import org.andresoviedo.android_3d_model_engine.view.ModelRenderer;
import org.andresoviedo.android_3d_model_engine.view.ModelSurfaceView;

import org.andresoviedo.util.android.ContentUtils;

import app.config.CacheDbFacade;

/**
 * 立体模型加载
 */
public class StereoModelActivity extends BaseActivity implements DownloadTask.DownloadListener, EventListener {

    private ImageView coverImage;
    private FrameLayout sceneContainer;
    private RelativeLayout topBar;
    private ImageView backButton;
    private TextView titleView;
    private LinearLayout loadingLayout;
    private ProgressBar downloadProgressBar;
    private ProgressBar unzipProgressBar;
    private TextView progressText;
    private String url, title;
    private String picUrl;
    /**
     * Record for the current url, set when loadDownloadInfo's result arrives and read by every
     * later step; it stays null when the url is not a zip.
     */
    private DownloadInfoBean downloadInfo;
    private DownloadTask downloadManager;
    /**
     * scene, surfaceView, touchController and cameraController are built together in loadScene and
     * stay null until a model file is found.
     */
    private SceneLoader scene;
    private ModelSurfaceView surfaceView;
    private TouchController touchController;
    private CameraController cameraController;
    /**
     * Set when an unzip starts and cleared by resetDownload; onRetry uses it to unzip the existing
     * zip again instead of downloading again.
     */
    private boolean isUnzipping;
    /**
     * Holds the current record lookup or unzip subscription; unzipAndLoad disposes the previous
     * one before replacing it, and onDestroy disposes the last one.
     */
    private io.reactivex.rxjava3.disposables.Disposable disposable;

    /**
     * startDownload, copyDownloadedFile and cleanupDownload each run one cache database call on
     * the IO scheduler. They do this by subscribing to an empty Observable whose completion
     * triggers the call, and they return nothing to the caller.
     */
    private void startDownload() {
        Observable.empty().doOnComplete(this::downloadToCache).subscribeOn(Schedulers.io()).subscribe();
    }

    private void copyDownloadedFile(String path) {
        Observable.empty().doOnComplete(() -> downloadToPath(path)).subscribeOn(Schedulers.io()).subscribe();
    }

    private void cleanupDownload() {
        Observable.empty().doOnComplete(this::deleteDownload).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Registers the url and the zip path in the cache after the download has finished; it is
     * reached through startDownload from onDownloadSuccess.
     */
    private void downloadToCache() throws Throwable {
        CacheDbFacade.addDownloadTask(downloadInfo.getUrl(), downloadInfo.getPath());
    }

    /**
     * Points the stored record for the url at the given path, which is the unzipped folder after a
     * successful unzip, so the record no longer names the deleted zip.
     */
    private void downloadToPath(String path) throws Throwable {
        CacheDbFacade.saveDownloadInfo(downloadInfo.getUrl(), path, 1, 1);
    }

    private void deleteDownload() throws Throwable {
        // no record has been loaded when the url is not a zip
        if (downloadInfo == null) {
            return;
        }
        // The record is dropped first, then whatever file it pointed at is removed; an empty path
        // skips the delete.
        CacheDbFacade.removeDownloadInfo(downloadInfo.getUrl());
        String path = downloadInfo.getPath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Runs on the IO thread. A missing record, or one with an empty path, is replaced by a new one
     * for the url. The new record points at fileName inside the '3d' download folder and has both
     * states 0, which sends onDownloadInfoLoaded to resetDownload.
     */
    private Observable<DownloadInfoBean> loadDownloadInfo(String fileName) throws Throwable {
        DownloadInfoBean downloadInfo = CacheDbFacade.getDownloadInfo(url);
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getPath())) {
            File file = new File(FileUtil.getDirectory(this, Environment.DIRECTORY_DOWNLOADS, "3d"), fileName);
            downloadInfo = new DownloadInfoBean();
            downloadInfo.setUrl(url);
            downloadInfo.setPath(file.getAbsolutePath());
            downloadInfo.setDownload_state(0);
            downloadInfo.setUnzip_state(0);
        }
        return Observable.just(downloadInfo);
    }

    /**
     * Chooses where to resume, on the main thread. Unzip state 1 means the path is the extracted
     * folder (or the .obj itself), and the first entry ending in .obj is loaded. Download state 1
     * with a non-empty file means the zip is present and only needs unzipping. Any other case, or
     * a missing file, restarts the download from zero.
     */
    private void onDownloadInfoLoaded(DownloadInfoBean downloadInfo) throws Throwable {
        this.downloadInfo = downloadInfo;
        if (downloadInfo.getUnzip_state() == 1) {
            File file = new File(downloadInfo.getPath());
            if (file.exists()) {
                File targetFile = null;
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            if (child.getName().endsWith(".obj")) {
                                targetFile = child;
                                break;
                            }
                        }
                    }
                } else if (file.getName().endsWith(".obj")) {
                    targetFile = file;
                }
                // An extracted folder with no .obj is treated as unusable: the record and file are
                // discarded, so the next visit downloads again.
                if (targetFile == null) {
                    ToastUtil.show(R.string.ori_model_fail);
                    cleanupDownload();
                } else {
                    loadScene(targetFile);
                }
            } else {
                resetDownload();
            }
        } else if (downloadInfo.getDownload_state() == 1) {
            File file = new File(downloadInfo.getPath());
            // A zero-length file counts as a failed download, not as a zip to unzip.
            if (file.exists() && file.length() > 0L) {
                unzipAndLoad(file);
            } else {
                resetDownload();
            }
        } else {
            resetDownload();
        }
    }

    private static void showErrorToast(Throwable throwable) throws Throwable {
        ToastUtil.show(throwable.getMessage());
    }

    /**
     * Extracts the zip into its own parent folder. A null or missing result becomes an error, so
     * the subscriber goes to onUnzipError.
     */
    private static Observable<File> unzipModel(File file, String unzipRootPath)
            throws Throwable {
        File unzipDir = ZipUtil.unzip(file, file.getParent());
        if (unzipDir == null || !unzipDir.exists()) {
            return Observable.error(new Exception("unzip fail"));
        }
        return Observable.just(unzipDir);
    }

    /**
     * Runs as doOnSubscribe and swaps the download bar for the unzip bar before extraction starts.
     */
    private void showUnzipProgress(Disposable disposable) throws Throwable {
        loadingLayout.setVisibility(View.VISIBLE);
        downloadProgressBar.setVisibility(View.GONE);
        unzipProgressBar.setVisibility(View.VISIBLE);
        progressText.setText(R.string.common_unzipping);
    }

    /**
     * Only the top level of the extracted folder is searched, and the first name ending in .obj
     * wins, in listFiles order. On success the zip is deleted and the record is rewritten to the
     * folder before the scene loads.
     */
    private void onUnzipped(File file, File unzipDir) throws Throwable {
        File targetFile = null;
        if (unzipDir.isDirectory()) {
            File[] fs = unzipDir.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    if (f.getName().endsWith(".obj")) {
                        targetFile = f;
                        break;
                    }
                }
            }
        } else if (unzipDir.getName().endsWith(".obj")) {
            targetFile = unzipDir;
        }
        if (targetFile == null) {
            loadingLayout.setVisibility(View.GONE);
            ToastUtil.show(R.string.ori_model_fail);
            cleanupDownload();
        } else {
            file.delete();
            copyDownloadedFile(unzipDir.getAbsolutePath());
            loadScene(targetFile);
        }
    }

    /**
     * isUnzipping stays true here, so the retry offered with the error unzips the same zip again.
     */
    private void onUnzipError(Throwable error) throws Throwable {
        loadingLayout.setVisibility(View.GONE);
        showError(getString(R.string.model_unzip_fail), getString(R.string.model_unzip_error_tip));
    }

    /**
     * Starts over with a clean download. It clears any error, resets the progress to 0 %, deletes
     * a partial or stale file at the record's path and hands the record to DownloadTask, whose
     * listener callbacks continue the flow. It needs downloadInfo to be set.
     */
    private void resetDownload() {
        hideError();
        isUnzipping = false;
        loadingLayout.setVisibility(View.VISIBLE);
        downloadProgressBar.setProgress(0);
        downloadProgressBar.setVisibility(View.VISIBLE);
        unzipProgressBar.setVisibility(View.GONE);
        progressText.setText(getString(R.string.common_download_progress_format, 0));
        File file = new File(downloadInfo.getPath());
        if (file.exists()) {
            file.delete();
        }
        downloadManager.start(downloadInfo);
    }

    /**
     * Builds the renderer stack for one .obj file and starts loading it; the LoadListener below
     * then controls the loading overlay.
     */
    private void loadScene(File file) {
        // The folder that holds the .obj becomes the engine's current directory for its content
        // lookups.
        ContentUtils.setCurrentDir(file.getParentFile());
        GlideUtil.loadUrlImage(this, coverImage, picUrl);
        // If the file path cannot be turned into a URI, uriPath stays null and is still passed on.
        URI uriPath = null;
        try {
            uriPath = new URI(Uri.fromFile(file).toString());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        AppLogger.debug("StereoModelActivity", "Loading Scene...");
        // On the first call surfaceView is still null here, so the scene gets its view later
        // through setView, once the ModelSurfaceView has been created with it.
        scene = new SceneLoader(StereoModelActivity.this, uriPath, 0, surfaceView);
        try {
            AppLogger.debug("StereoModelActivity", "Loading GLSurfaceView...");
            float[] ORIGIN_DIRECTION = new float[]{0f, 0, 0f, 0};
            surfaceView = new ModelSurfaceView(StereoModelActivity.this, ORIGIN_DIRECTION, scene);
            surfaceView.addListener(this);
            sceneContainer.addView(surfaceView);
            scene.setView(surfaceView);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("StereoModelActivity", "Loading GLSurfaceView " + e.getMessage());
        }
        try {
            AppLogger.debug("StereoModelActivity", "Loading TouchController...");
            touchController = new TouchController(StereoModelActivity.this);
            touchController.addListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("StereoModelActivity", "Loading TouchController " + e.getMessage());
        }
        // The camera controller listens to both renderer events and touch events, so gestures move
        // the scene camera.
        try {
            AppLogger.debug("StereoModelActivity", "Loading CameraController...");
            cameraController = new CameraController(scene.getCamera());
            surfaceView.getModelRenderer().addListener(cameraController);
            touchController.addListener(cameraController);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("StereoModelActivity", "Loading CameraController " + e.getMessage());
        }
        scene.setLoadListener(new LoadListener() {
            @Override
            public void onLoadComplete() {
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadError(Exception ex) {
                loadingLayout.setVisibility(View.GONE);
                ToastUtil.show(R.string.open_model_exception);
            }

            @Override
            public void onStart() {
                loadingLayout.setVisibility(View.VISIBLE);
                downloadProgressBar.setVisibility(View.GONE);
                unzipProgressBar.setVisibility(View.VISIBLE);
                progressText.setText(R.string.common_loading);
            }
        });
        // Called last, after the view, the controllers and the load listener are in place.
        scene.init();
    }

    /**
     * Extracts the zip off the main thread and hands the result to onUnzipped or onUnzipError. The
     * last subscribeOn makes the subscription itself happen on the main thread, so
     * showUnzipProgress touches views there, while the earlier subscribeOn(io) still moves the
     * extraction to the IO scheduler.
     */
    private void unzipAndLoad(File file) {
        hideError();
        isUnzipping = true;
        disposeAll(disposable);
        disposable = Observable.just("").flatMap(temp -> StereoModelActivity.unzipModel(file,
                        temp)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showUnzipProgress).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(unzipDir -> onUnzipped(file, unzipDir), this::onUnzipError);
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    /**
     * When the GL surface reports a size change, the touch controller is resized to match and
     * attached to the view; the null check covers a controller that failed to build. Every event
     * is reported as handled.
     */
    @Override
    public boolean onEvent(final EventObject e) {
        if (e instanceof ModelRenderer.ViewEvent) {
            final ModelRenderer.ViewEvent event = (ModelRenderer.ViewEvent) e;
            if (event.getCode() == ModelRenderer.ViewEvent.Code.SURFACE_CHANGED) {
                if (touchController != null) {
                    touchController.setSize(event.getWidth(), event.getHeight());
                    surfaceView.setTouchController(touchController);
                }
            }
        }
        return true;
    }

    @Override
    public void onDownloadFail(String error) {
        // isUnzipping is false after resetDownload, so the retry offered here downloads again.
        showError(getString(R.string.model_download_fail), getString(R.string.model_download_fail_tip));
        cleanupDownload();
    }

    @Override
    public void onDownloadSuccess(File file) {
        // Shows 100 %, records the finished zip in the cache, then unzips the file that
        // DownloadTask delivered.
        downloadProgressBar.setProgress(100);
        progressText.setText(getString(R.string.common_download_progress_format, 100));
        startDownload();
        unzipAndLoad(file);
    }

    @Override
    public void onProgress(long currentSize, long totalSize) {
        // The percentage is computed in float from bytes: 512 of 2048 bytes gives 25.
        int progress = (int) (currentSize * 100.0f / totalSize);
        downloadProgressBar.setProgress(progress);
        progressText.setText(getString(R.string.common_download_progress_format, progress));
    }

    @Override
    protected void initData() {
        titleView.setText(title);
        String fileName = null;
        // Only urls starting with http and ending in .zip get a file name, taken after the last
        // slash. A url ending in /models/car.zip gives car.zip; any other url shows the failure
        // toast.
        if (url != null && (url.startsWith("http") || url.startsWith("https"))
                && url.endsWith(".zip")) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }
        // Created here and used by initListener, resetDownload and onDestroy, so initData has to
        // run before them.
        downloadManager = new DownloadTask(this);
        if (fileName != null) {
            disposable = Observable.just(fileName).flatMap(this::loadDownloadInfo).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDownloadInfoLoaded
                            , StereoModelActivity::showErrorToast);
        } else {
            ToastUtil.show(R.string.ori_model_fail);
            cleanupDownload();
        }
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(debouncedClickListener);
        downloadManager.setListener(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_model_stereo);
        coverImage = findViewById(R.id.iv_image);
        sceneContainer = findViewById(R.id.fl_container);
        topBar = findViewById(R.id.rl_top);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        loadingLayout = findViewById(R.id.ll_load);
        downloadProgressBar = findViewById(R.id.pb_download);
        unzipProgressBar = findViewById(R.id.pb_unzip);
        progressText = findViewById(R.id.tv_progress);
        downloadProgressBar.setMax(100);
        // The top bar is 48 dp tall and pushed below the status bar, because the status bar is
        // transparent and the layout is immersive.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48));
        lp.topMargin = ScreenUtils.getStatusBarHeight(this);
        topBar.setLayoutParams(lp);
    }

    @Override
    protected void readArguments(@NonNull Bundle bundle) {
        super.readArguments(bundle);
        url = bundle.getString("url");
        title = bundle.getString("title");
        picUrl = bundle.getString("pic");
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        if (isUnzipping) {
            unzipAndLoad(new File(downloadInfo.getPath()));
        } else {
            resetDownload();
        }
    }

    @Override
    protected void saveState(@NonNull Bundle outState) {
        super.saveState(outState);
        // Writes the same url, title and pic keys that readArguments reads, so the screen can be
        // rebuilt after recreation.
        outState.putString("url", url);
        outState.putString("title", title);
        outState.putString("pic", picUrl);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        makeStatusBarTransparent();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running download and disposes the current lookup or unzip subscription, so
        // their callbacks no longer reach this screen's views.
        downloadManager.cancel();
        disposeAll(disposable);
    }

}
