/*
 * Home screen that lists recommended goods with pull-to-refresh and drives in-app APK updates.
 * onViewReady first shows goods cached in the local database, then finishRefresh starts a network
 * load. loadGoods fetches the recommend list, groupRecommendGoods flattens and caches it, and
 * showGoods displays it and, after the first load, offers the update dialog. Confirming the update
 * checks storage permission, possibly through a permission or settings launcher, and then starts
 * DownloadTask, whose callbacks on this fragment show progress in the forced dialog or in a
 * notification and install the APK. NetworkMonitor callbacks, onResume and onHiddenChanged use the
 * loadFailed flag to retry a failed load.
 */
package com.garremex.apps.mobile.yihua.fragment;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.supplier.RecommendBannerSupplier;
import com.garremex.apps.mobile.yihua.adapter.supplier.RecommendGoodsSupplier;
import com.garremex.apps.mobile.yihua.base.BaseFragment;
import com.garremex.apps.mobile.yihua.base.YHApplication;
import com.garremex.apps.mobile.yihua.bean.config.AppUpdateBean;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendGoodsBean;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendListBean;
import com.garremex.apps.mobile.yihua.bean.user.UserNetBean;
import com.garremex.apps.mobile.yihua.download.DownloadInfoBean;
import com.garremex.apps.mobile.yihua.download.DownloadTask;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import analytics.AnalyticsTracker;

import app.config.ApiRepository;
import app.config.AppPrefs;
import app.config.CacheDbFacade;
import app.config.DialogLauncher;
import app.config.NetworkMonitor;
import app.config.Navigator;
import app.config.RemoteConfig;
import app.config.StoragePermissions;
import app.config.UserSession;

import dialog.CodeDialog;
import dialog.DualChoiceDialog;

import utils.AppInfoUtils;
import util.AppLogger;
import utils.DateUtils;
import utils.FileUtil;
import util.GalleryIntents;
import utils.ToastUtil;
import utils.UrlUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import contract.ApiException;
import listener.LoginStateListener;

public class HomeFragment extends BaseFragment implements OnRefreshListener, DownloadTask.DownloadListener, LoginStateListener {

    private BaseAdapter<Object> adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * True until the first successful network load; it is passed to getRecommendList and makes the
     * update dialog appear only once.
     */
    private boolean firstLoad = true;

    /**
     * Notification channel for download progress, created in initData on Android O and later and
     * used by buildProgressNotification.
     */
    private static final String CHANNEL_ID="yihua";


    private DownloadTask downloader;
    private NotificationManager notificationManager;
    /**
     * Counts taps on the logo; the tenth tap opens the debug screen and resets it.
     */
    private int tapCount;
    /**
     * 加载数据失败过
     */
    private boolean loadFailed;
    private ActivityResultLauncher<String[]> permissionLauncher;
    private ActivityResultLauncher<Intent> installLauncher;
    private ActivityResultLauncher<Intent> settingsLauncher;
    /**
     * 通知权限
     */
    private boolean notificationsEnabled;
    private ImageView logoView;
    private TextView serviceView,emptyText;
    private Disposable loadSubscription;
    /**
     * The dialog whose confirm button started the update; together with notificationsEnabled it
     * decides whether progress goes to this dialog or to a notification.
     */
    private CodeDialog updateDialog;

    /**
     * Builds the ongoing progress notification posted under id 1001. FLAG_IMMUTABLE is added only
     * from Android M, where it exists. Before O no channel is given and the sound is cleared on
     * the notification itself; from O the silent channel created in initData does that.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private Notification buildProgressNotification(int max, int progress) {
        Intent intent = new Intent();
        int sdkInt = Build.VERSION.SDK_INT;
        PendingIntent pendingIntent;
        if (sdkInt >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(hostActivity, 1000, intent, PendingIntent.FLAG_IMMUTABLE |  PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(hostActivity, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification notification = null;
        if (sdkInt < Build.VERSION_CODES.O) {
            notification = new Notification.Builder(hostActivity)
                    .setSmallIcon(R.mipmap.logo)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setSound(null)
                    .setProgress(max, progress, false)
                    .build();
        } else {
            notification = new Notification.Builder(hostActivity, CHANNEL_ID)
                    .setChannelId(CHANNEL_ID)
                    .setSmallIcon(R.mipmap.logo)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setProgress(max, progress, false)
                    .build();
        }
        return notification;
    }

    /**
     * Refreshes the stored user from the server only when a token is saved; the result is written
     * into UserSession on an IO thread.
     */
    private void syncUserInfo() {
        if (TextUtils.isEmpty(AppPrefs.getToken())) {
            return;
        }

        ApiRepository.getUserInfo2()
                .flatMap(data -> saveUser(data))
                .subscribeOn(Schedulers.io())
                .subscribe();

    }


    private void hideEmptyText() {
        emptyText.setVisibility(View.GONE);
    }


    /**
     * Side step for syncUserInfo's flatMap; the emitted string only completes the chain.
     */
    private static Observable saveUser(UserNetBean bean) throws Throwable {
        UserSession.getInstance().updateUser(bean);
        return Observable.just("success");
    }

    /**
     * Shows the update dialog only when RemoteConfig has update data; is_force equal to 1 makes it
     * a forced update.
     */
    private void showUpdateDialog() {
        AppUpdateBean updateBean = RemoteConfig.getInstance().getUpdateBean();
        if (updateBean != null) {
            DialogLauncher.showCodeDialog(
                    hostActivity, updateBean.getUpdate_title(),
                    updateBean.getUpdate_description(), updateBean.getIs_force() == 1, new CodeDialog.OnCodeListener() {
                        @Override
                        public void onConfirm(CodeDialog dialog) {
                            // Kept so the download callbacks can draw progress into this dialog.
                            updateDialog = dialog;

                            AnalyticsTracker.track(dialog.getConfirmText());
                            // A forced dialog stays open so download progress can be shown in it.
                            if (!dialog.isForce()) {
                                dialog.dismiss();
                            }

                            // With storage permission the download starts at once. When a
                            // rationale should be shown, the app settings page opens through
                            // installLauncher, whose result re-checks permission. Otherwise the
                            // system permission request runs and onPermissionResult continues.
                            if (StoragePermissions.hasStoragePermissions(hostActivity)) {
                                startUpdateDownload();
                            } else if (StoragePermissions.shouldShowStorageRationale(hostActivity)) {
                                installLauncher.launch(GalleryIntents.createAppSettingsIntent(hostActivity));
                                ToastUtil.show(R.string.please_open_storage_permission);
                            } else {
                                permissionLauncher.launch(StoragePermissions.STORAGE_PERMISSIONS);
                            }

                        }

                        @Override
                        public void onCancel(CodeDialog dialog) {
                            AnalyticsTracker.track(dialog.getCancelText());
                            // Cancelling a forced update closes the activity and exits the app;
                            // otherwise only the dialog is dismissed.
                            if (dialog.isForce()) {
                                hostActivity.finish();
                                YHApplication.exitApp();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
        }

    }

    /**
     * Checks that update data and a URL exist, then creates the target file in the Downloads/apk
     * directory from FileUtil and hands it to the downloader.
     */
    private void startUpdateDownload() {
        AppUpdateBean updateBean = RemoteConfig.getInstance().getUpdateBean();
        if (updateBean == null) {
            return;
        }

        String apk = updateBean.getUpdate_url();
        if (TextUtils.isEmpty(apk)) {
            ToastUtil.show(R.string.download_invalid_url);
            return;
        }

        // The toast shows on every tap, but the check below makes repeated taps return without
        // starting a second download.
        ToastUtil.show(R.string.under_download);

        if (downloader.isDownloading()) {
            return;
        }

        // The file name is the URL's file name plus .apk; an old file with that name is removed
        // first.
        String name = UrlUtils.getFileName(apk) + ".apk";
        File store = FileUtil.getDirectory(hostActivity, Environment.DIRECTORY_DOWNLOADS, "apk");
        File file = new File(store, name);
        if (file.exists()) {
            file.delete();
        }

        DownloadInfoBean info = new DownloadInfoBean();
        info.setUrl(apk);
        info.setPath(file.getAbsolutePath());
        downloader.start(info);

    }


    private void openSettings() {
        settingsLauncher.launch(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * Flattens the groups into one goods list, tags each item with its group's title and show
     * type, and replaces the cached goods with it, then builds the display list. Items of show
     * type 1 are gathered into one nested list placed first, and other items get their sale start
     * and end parsed to long values. Example: group A of type 1 with a1, a2 and group B of type 2
     * with b1, b2 give [[a1, a2], b1, b2].
     */
    private static Observable<List> groupRecommendGoods(List list) throws Throwable {
        CacheDbFacade.clearRecommendGoods();

        List<RecommendGoodsBean> totalGoodsList = new ArrayList<>();
        List<RecommendListBean> recommendList = (List<RecommendListBean>) list;
        for (RecommendListBean recommendBean : recommendList) {
            List<RecommendGoodsBean> goods = recommendBean.getGoods();
            // Groups without goods are skipped.
            if (goods == null) {
                continue;
            }

            for (RecommendGoodsBean goodsBean : goods) {
                goodsBean.setGroup_title(recommendBean.getTitle());
                goodsBean.setGroup_show_type(recommendBean.getShow_type());
                totalGoodsList.add(goodsBean);
            }
        }

        // The cache is written before the sale times are parsed; loadCachedGoods parses them again
        // when reading.
        CacheDbFacade.saveRecommendGoods(totalGoodsList.toArray(new RecommendGoodsBean[0]));

        List result = new ArrayList();
        List<RecommendGoodsBean> timeGoods = new ArrayList<>();
        for (RecommendGoodsBean goodsNetBean : totalGoodsList) {
            if (goodsNetBean.getGroup_show_type() == 1) {
                timeGoods.add(goodsNetBean);


            } else {
                goodsNetBean.setSale_begin_long(DateUtils.parseTime(goodsNetBean.getSale_begin()));
                goodsNetBean.setSale_end_long(DateUtils.parseTime(goodsNetBean.getSale_end()));
            }
        }
        // Removes the show type 1 items so they appear only inside the nested list.
        totalGoodsList.removeAll(timeGoods);


        if (!timeGoods.isEmpty()) {
            result.add(timeGoods);
        }
        result.addAll(totalGoodsList);


        return Observable.just(result);
    }

    /**
     * Success path of loadGoods on the main thread: replaces all rows, scrolls to the top and ends
     * the refresh as successful.
     */
    private void showGoods(List list) throws Throwable {
        adapter.replaceData(list);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        refreshLayout.finishRefresh(true);
        // An empty result shows the empty message instead of a blank list.
        if (adapter.getItemCount() == 0) {
            showEmptyText(getString(R.string.goods_list_empty));
        } else {
            hideEmptyText();
        }

        // The update dialog is offered once, after the first successful network load.
        if (firstLoad) {
            firstLoad = false;
            showUpdateDialog();
        }
    }

    /**
     * With no rows on screen, the error text replaces the list and loadFailed is set so the load
     * is retried later. With rows shown, only a toast appears, and loadFailed is set only when
     * offline. ApiException messages are shown as they are, other errors as the generic network
     * message.
     */
    private void onLoadError(Throwable error) throws Throwable {
        refreshLayout.finishRefresh(false);
        if (adapter.getItemCount() == 0) {
            loadFailed = true;
            if (error instanceof ApiException) {
                showEmptyText(error.getMessage());
            } else {
                showEmptyText(getString(R.string.network_error));
            }
        } else {
            if (!NetworkMonitor.getInstance().isConnected()) {
                loadFailed = true;
            }
            if (error instanceof ApiException) {
                ToastUtil.show(error.getMessage());
            } else {
                ToastUtil.show(getString(R.string.network_error));
            }
        }
    }

    /**
     * Continues the update download only when every requested permission was granted.
     */
    private void onPermissionResult(Map<String, Boolean> result) {
        if (StoragePermissions.allPermissionsGranted(result)) {
            startUpdateDownload();
        }
    }

    /**
     * Return from the app settings page: permission is checked again because the activity result
     * says nothing about it.
     */
    private void onInstallResult(ActivityResult result) {
        if (StoragePermissions.hasStoragePermissions(hostActivity)) {
            startUpdateDownload();
        } else {
            ToastUtil.show(R.string.please_open_storage_permission);
        }
    }

    private static void onSettingsResult(ActivityResult result) {

    }

    /**
     * Reads cached goods, treating null as empty, and splits them like groupRecommendGoods: show
     * type 1 items go into one leading nested list, and the others get parsed sale times.
     */
    private static Observable<List> loadCachedGoods(String key) throws Throwable {
        List<RecommendGoodsBean> goodsNetBeanList = CacheDbFacade.getRecommendGoods();
        if (goodsNetBeanList == null) {
            goodsNetBeanList = new ArrayList<>();
        }
        List result = new ArrayList();
        List<RecommendGoodsBean> timeGoods = new ArrayList<>();

        for (RecommendGoodsBean goodsNetBean : goodsNetBeanList) {
            if (goodsNetBean.getGroup_show_type() == 1) {
                timeGoods.add(goodsNetBean);


            } else {
                goodsNetBean.setSale_begin_long(DateUtils.parseTime(goodsNetBean.getSale_begin()));
                goodsNetBean.setSale_end_long(DateUtils.parseTime(goodsNetBean.getSale_end()));
            }
        }
        goodsNetBeanList.removeAll(timeGoods);


        if (!timeGoods.isEmpty()) {
            result.add(timeGoods);
        }
        result.addAll(goodsNetBeanList);
        return Observable.just(result);
    }

    /**
     * Shows the cached rows, then finishRefresh starts the network load.
     */
    private void showCachedGoods(List list) throws Throwable {
        adapter.replaceData(list);
        adapter.notifyDataSetChanged();
        finishRefresh();
    }

    /**
     * A failed cache read still goes on to the network load.
     */
    private void onCachedLoadError(Throwable error) throws Throwable {
        finishRefresh();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadGoods() {

        // Disposes a running load first so only the latest request delivers results.
        disposeAll(loadSubscription);
        // The request and the grouping run on IO; results and errors are handled on the main
        // thread.
        loadSubscription = ApiRepository.getRecommendList(firstLoad)
                .flatMap(list -> groupRecommendGoods(list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> showGoods(data), e -> onLoadError(e));

    }

    /**
     * Retries only after a failure, and clears the flag so one failure triggers one retry.
     */
    private void reloadIfFailed() {
        if (loadFailed) {
            loadFailed = false;
            finishRefresh();
        }
    }

    private void showEmptyText(String text) {
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(text);
    }

    /**
     * Offers to open notification settings. On O and later the app notification settings action
     * gets the package extra; before O it gets the app_package and app_uid extras. If starting it
     * throws, the app details settings page opens instead.
     */
    private void openNotificationSettings() {
        DialogLauncher.showListDialog(hostActivity, new DualChoiceDialog.OnDualChoiceListener() {
            @Override
            public void onPrimaryClick() {
                try {
                    Intent localIntent = new Intent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        localIntent.putExtra("android.provider.extra.APP_PACKAGE", hostActivity.getPackageName());
                        localIntent.putExtra("android.provider.extra.CHANNEL_ID", hostActivity.getApplicationInfo().uid);
                    } else {
                        localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        localIntent.putExtra("app_package", hostActivity.getPackageName());
                        localIntent.putExtra("app_uid", hostActivity.getApplicationInfo().uid);
                    }
                    startActivity(localIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", hostActivity.getPackageName(), null));
                    startActivity(intent);
                }
            }

            @Override
            public void onSecondaryClick() {

            }
        });
    }

    /**
     * Starts a load rather than ending one. Offline, it calls onRefresh directly; online, it calls
     * autoRefresh, which shows the header and reaches onRefresh through the listener set in
     * initListener, unless a refresh is already running.
     */
    private void finishRefresh() {
        boolean connected = NetworkMonitor.getInstance().isConnected();
        if (!connected) {
            onRefresh(refreshLayout);
        } else if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * On failure, the forced dialog's bar is reset to 0 when the dialog is showing progress;
     * otherwise the progress notification is removed.
     */
    @Override
    public void onDownloadFail(String errorDetail) {
        AppLogger.debug("HomeFragment", "onDownloadFail " + errorDetail);
        ToastUtil.show(R.string.download_fail);
        if (updateDialog != null && updateDialog.isForce() && !notificationsEnabled) {
            updateDialog.setProgress(0, 100);
        } else {
            notificationManager.cancel(1001);
        }

    }

    @Override
    public void onDownloadSuccess(File file) {
        AppLogger.debug("HomeFragment", "onDownloadSuccess");
        // getPackageArchiveInfo returns null when the file can't be parsed as a package, so only a
        // readable APK is installed.
        PackageInfo packageInfo = hostActivity.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        if (packageInfo == null) {
            ToastUtil.show(R.string.download_invalid_file);
        } else {
            AppInfoUtils.installApk(hostActivity, file);
        }


        // Same target choice as onProgress: a forced dialog without notification permission gets a
        // full bar; otherwise the notification is cleared.
        if (updateDialog != null && updateDialog.isForce() && !notificationsEnabled) {
            updateDialog.setProgress(100, 100);
        } else {
            notificationManager.cancel(1001);
        }
    }


    @Override
    public void onNetworkLost() {
        // Pull-to-refresh is turned off while offline.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    public void onNetworkAvailable() {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            // Retries a failed load only while visible; a hidden fragment retries in
            // onHiddenChanged or onResume instead.
            if (isVisible()) {
                reloadIfFailed();
            }
        }

    }

    @Override
    protected void initData() {
        // Pulling is allowed only when online at start; NetworkMonitor callbacks toggle it later.
        refreshLayout.setEnableRefresh(NetworkMonitor.getInstance().isConnected());
        refreshLayout.setRefreshHeader(new MaterialHeader(hostActivity));
        adapter = new BaseAdapter<>(hostActivity);
        adapter.addSupplier(new RecommendBannerSupplier(hostActivity));
        adapter.addSupplier(new RecommendGoodsSupplier(hostActivity));
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setAdapter(adapter);

        // The fragment listens to its own downloader, so DownloadTask callbacks arrive in
        // onProgress, onDownloadSuccess and onDownloadFail on the main thread.
        downloader = new DownloadTask(hostActivity);
        downloader.setListener(this);
        notificationManager = (NotificationManager) hostActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel required on O and later; its sound is cleared so progress updates are
            // silent.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.download_notification), NotificationManager.IMPORTANCE_DEFAULT);

            channel.setSound(null,null);
            notificationManager.createNotificationChannel(channel);
        }
        // The callbacks are final fields set at construction, so they already exist when these
        // launchers are registered.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissionCallback);

        installLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), installCallback);
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), settingsCallback);


        // Read once here; for the rest of the fragment's life it decides whether forced-update
        // progress goes to the dialog.
        notificationsEnabled = NotificationManagerCompat.from(hostActivity).areNotificationsEnabled();
        if (!notificationsEnabled) {
            openNotificationSettings();
        }
        // If offline at start, an alert offers to open the system settings.
        if (!NetworkMonitor.getInstance().isConnected()) {
            DialogLauncher.showAlertDialog(hostActivity, () -> openSettings());
        }

        syncUserInfo();
    }




    @Override
    protected void initListener() {
        logoView.setOnClickListener(clickListener);
        serviceView.setOnClickListener(debouncedClickListener);
        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected void initView() {
        inflateContent(R.layout.fragment_home);
        logoView = (ImageView) findView(R.id.logo_view);
        serviceView= (TextView) findView(R.id.service_view);
        emptyText = (TextView) findView(R.id.empty_text);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        refreshLayout.setPrimaryColorsId(R.color.color_7A7A7A,R.color.white);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
    }

    private final ActivityResultCallback<Map<String, Boolean>> permissionCallback = this::onPermissionResult;
    private final ActivityResultCallback<ActivityResult> installCallback = this::onInstallResult;
    private final ActivityResultCallback<ActivityResult> settingsCallback = HomeFragment::onSettingsResult;

    /**
     * Logo taps count toward the debug screen; the service view opens a web page whose URL comes
     * from RemoteConfig.
     */
    @Override
    public void onClick(View v) {
        if (v == logoView) {
            tapCount++;
            // The tenth tap opens debug and starts the count again.
            if (tapCount == 10) {
                tapCount = 0;
                Navigator.openDebug(hostActivity);
            }
        } else if (v==serviceView) {
            String url = RemoteConfig.getInstance().getCreatorApplyUrl();
            Navigator.openWebView(getActivity(), url, getString(R.string.custom_service_title));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life and removed in onDestroy.
        NetworkMonitor.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
        // Stops a running goods load so its result doesn't reach destroyed views.
        disposeAll(loadSubscription);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, retries if the last load failed.
        if (!hidden) {
            reloadIfFailed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadIfFailed();
    }

    /**
     * Percent is progress scaled to 0–100, e.g. 512 of 2048 bytes gives 25. Progress goes to the
     * forced dialog when notifications are off, otherwise to notification 1001.
     */
    @Override
    public void onProgress(long progress, long max) {
        AppLogger.debug("HomeFragment", progress + "/" + max);
        int percent = (int) (progress * 100f / max);
        if (updateDialog != null && updateDialog.isForce() && !notificationsEnabled) {
            updateDialog.setProgress(percent, 100);
        } else {
            notificationManager.notify(1001, buildProgressNotification(100, percent));
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    protected void onViewReady() {
        // The cache read runs on IO; the empty string only starts the chain.
        Observable.just("").flatMap(str -> loadCachedGoods(str))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> showCachedGoods(data), e -> onCachedLoadError(e));
    }

    /**
     * Scrolls only when there are rows.
     */
    public void scrollToTop() {
        if (adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both the pull gesture and finishRefresh end up here.
        loadGoods();
    }
}
