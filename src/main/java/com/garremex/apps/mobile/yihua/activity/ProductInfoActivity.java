/*
 * Shows the detail page for one owned product, whose int id comes from the launch arguments and is
 * saved again with the instance state. initData registers three result launchers, sets up a
 * horizontal action list and calls loadProductDetail. That call fetches the product through
 * ApiRepository behind a loading dialog, stores the product, its data and its first attachment,
 * sizes the thumbnail, and then calls bindProductViews to fill the views and build the list of
 * action ids (0 share, 1 download, 2 transfer, 3 zoom, 4 3D view). Clicks on the list come back to
 * onItemClick, which holds download, zoom and 3D back until storage permission is granted and
 * records pendingAction so the permission or settings result can resume that action. A failed load
 * sets needsReload, so the next resume or the network coming back starts the load again.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.supplier.ImageStatusSupplier;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductDataAttachmentBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductDataBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductDataExtraBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductDataSeriesBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductDataSupplierBean;
import com.garremex.apps.mobile.yihua.download.DownloadInfoBean;
import com.garremex.apps.mobile.yihua.download.DownloadTask;
import com.garremex.apps.mobile.yihua.util.GlideUtil;
import com.garremex.apps.mobile.yihua.util.MediaSaveUtil;
import com.garremex.apps.mobile.yihua.wx.WXApiManager;
import com.garremex.apps.mobile.yihua.wx.WXScene;

import dialog.PermissionHelper;

import utils.ActivityUtils;
import utils.DensityUtil;
import utils.FileUtil;
import util.GalleryIntents;
import utils.ItemDecorationFactory;
import utils.ScreenUtils;
import utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import listener.ItemClickListener;
import listener.LoginStateListener;

import app.config.ApiRepository;
import app.config.CacheDbFacade;
import app.config.DialogLauncher;
import app.config.Navigator;
import app.config.NetworkMonitor;
import app.config.RemoteConfig;
import app.config.StoragePermissions;
import app.config.SwitchConfig;
import app.config.WxLoginManager;

/**
 * Serves as the listener for its own download task, gallery saves, WeChat share results,
 * attachment list clicks and the network monitor, so all those events land on the main screen
 * state held in the fields below.
 */
public class ProductInfoActivity extends BaseTitlebarActivity implements DownloadTask.DownloadListener,
        MediaSaveUtil.SaveListener, WxLoginManager.ShareCallback, ItemClickListener<Integer>, LoginStateListener {

    /**
     * The same key is read from the launch arguments in readArguments and written in saveState, so
     * a recreated activity reloads the same product.
     */
    private static final String KEY_PRODUCT_ID = "id";

    /**
     * These codes are also the Integer items placed in the attachment list by bindProductViews and
     * matched in onItemClick, so changing one value changes which list item triggers which action.
     */
    private static final int ACTION_DOWNLOAD = 1;
    private static final int ACTION_3D_VIEW = 4;
    private static final int ACTION_ZOOM_IMAGE = 3;

    /**
     * Supplies the item views for attachmentAdapter and reports clicks back through onItemClick
     * once initListener has set this activity as its listener.
     */
    private ImageStatusSupplier supplierAdapter;
    private BaseAdapter<Integer> attachmentAdapter;

    private ImageView backgroundImage;
    private ImageView thumbnailImage;
    private RecyclerView attachmentList;
    private TextView nameText;
    private TextView seriesText;
    private TextView publishSnText;
    private ImageView supplierIcon;
    private TextView supplierNameText;
    private TextView copyButton;
    private TextView paymentTimeText;
    private TextView snCountText;

    private LinearLayout worksLayout;
    private TextView specText;
    private LinearLayout creativeToolsLayout;
    private TextView creativeToolsText;
    private TextView verifyLinkButton;
    private TextView dealHashText;
    private WebView descriptionWebView;
    private TextView certificateButton;
    private RelativeLayout detailButtonLayout;

    /**
     * Set only when the product request fails; retryPendingLoad clears it and loads again.
     */
    private boolean needsReload;
    /**
     * True from onSaveStart until onSuccess or onError; while it is set, handleDownloadClick
     * refuses to start another save.
     */
    private boolean savingImage;
    /**
     * Never reset once set, so after one successful gallery save every later download click only
     * shows a toast.
     */
    private boolean imageSaved;
    private int productId;
    /**
     * Holds one ACTION_* code while permission is being asked; its default 0 matches no case, so a
     * permission or settings result does nothing until a gated action has set it.
     */
    private int pendingAction;
    /**
     * seriesId and productDataId keep 0 when the product has no series and are passed to
     * ActivityUtils.recordShare after a successful transfer.
     */
    private int seriesId;
    private int productDataId;
    private ProductBean product;
    private ProductDataBean productData;
    /**
     * First entry of the product's attachments; it stays null when the list is null or empty, and
     * then bindProductViews adds no 3D, zoom or download items.
     */
    private ProductDataAttachmentBean attachment;
    private DownloadTask downloadManager;
    private WXApiManager wxShareHelper;
    /**
     * Null until loadDownloadInfo finishes on the io thread; it also stays null if that lookup
     * fails, because errors are ignored there.
     */
    private DownloadInfoBean downloadInfo;
    /**
     * Handle to the one detail request in flight, disposed before a new request and in onDestroy.
     */
    private Disposable detailDisposable;

    /**
     * All three launchers are registered in initData; the AndroidX result API needs them
     * registered before the activity is started.
     */
    private ActivityResultLauncher<String[]> permissionLauncher;
    private ActivityResultLauncher<Intent> settingsLauncher;
    private ActivityResultLauncher<Intent> shareLauncher;

    @Override
    protected boolean useFullScreenContent() {
        return true;
    }

    @Override
    protected void initView() {
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_product_info);

        backgroundImage = findViewById(R.id.iv_background);
        thumbnailImage = findViewById(R.id.iv_img);
        attachmentList = findViewById(R.id.rv_attachment);
        nameText = findViewById(R.id.tv_name);
        seriesText = findViewById(R.id.tv_series);
        publishSnText = findViewById(R.id.tv_publish);
        supplierIcon = findViewById(R.id.iv_icon);
        supplierNameText = findViewById(R.id.tv_name_jg);
        copyButton = findViewById(R.id.tv_copy);
        paymentTimeText = findViewById(R.id.tv_t);
        snCountText = findViewById(R.id.tv_sn);
        worksLayout = findViewById(R.id.ll_production_info);
        specText = findViewById(R.id.tv_spec);
        creativeToolsLayout = findViewById(R.id.ll_production_tool);
        creativeToolsText = findViewById(R.id.tv_tool);
        verifyLinkButton = findViewById(R.id.tv_confirm);
        dealHashText = findViewById(R.id.tv_confirm2);
        descriptionWebView = findViewById(R.id.tv_descrip);
        // A background colour of 0 makes the WebView fully transparent, and the alpha of 2 out of
        // 255 keeps any background drawable almost invisible, so the blurred backdrop shows
        // through.
        descriptionWebView.setBackgroundColor(0);
        Drawable background = descriptionWebView.getBackground();
        if (background != null) {
            background.setAlpha(2);
        }
        // Shows an inline placeholder page with a CSS spinner on a black body until
        // bindProductViews replaces it with the product's HTML description.
        descriptionWebView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta http-equiv=\"Content-Type\" Content=\"text/html; charset=utf-8;\">\n" +
                "<title>CSS3实现加载的动画效果1</title>\n" +
                "<meta name=\"author\" content=\"devon\" />\n" +
                "<meta name=\"keywords\" content=\"devon's css lib\" />\n" +
                "<meta name=\"description\" content=\"CSS3\" />\n" +
                "<style>\n" +
                "*{margin:0;padding:0;}\n" +
                "body{background:#000000;}\n" +
                "\n" +
                ".m-load,.m-load2{width:36px;height:36px;margin:0px auto;}\n" +
                ".m-load{background:url('load-v1.gif') #000000 center center no-repeat;}\n" +
                ".m-load2{background:#000000;}\n" +
                "\n" +
                "/** 加载动画的静态样式 **/\n" +
                ".m-load2{position:relative;}\n" +
                ".m-load2 .line div{position:absolute;left:16px;top:0;width:3px;height:36px;}\n" +
                ".m-load2 .line div:before,.m-load2 .line div:after{content:'';display:block;height:50%;background:#fcfcfc;border-radius:5px;}\n" +
                ".m-load2 .line div:nth-child(2){-webkit-transform:rotate(30deg);}\n" +
                ".m-load2 .line div:nth-child(3){-webkit-transform:rotate(60deg);}\n" +
                ".m-load2 .line div:nth-child(4){-webkit-transform:rotate(90deg);}\n" +
                ".m-load2 .line div:nth-child(5){-webkit-transform:rotate(120deg);}\n" +
                ".m-load2 .line div:nth-child(6){-webkit-transform:rotate(150deg);}\n" +
                ".m-load2 .circlebg{position:absolute;left:50%;top:50%;width:18px;height:18px;margin:-9px 0 0 -9px;background:#535353;border-radius:18px;}\n" +
                "\n" +
                "/** 加载动画 **/\n" +
                "@-webkit-keyframes load{\n" +
                "    0%{opacity:0;}\n" +
                "    100%{opacity:1;}\n" +
                "}\n" +
                ".m-load2 .line div:nth-child(1):before{-webkit-animation:load 1.2s linear 0s infinite;}\n" +
                ".m-load2 .line div:nth-child(2):before{-webkit-animation:load 1.2s linear 0.1s infinite;}\n" +
                ".m-load2 .line div:nth-child(3):before{-webkit-animation:load 1.2s linear 0.2s infinite;}\n" +
                ".m-load2 .line div:nth-child(4):before{-webkit-animation:load 1.2s linear 0.3s infinite;}\n" +
                ".m-load2 .line div:nth-child(5):before{-webkit-animation:load 1.2s linear 0.4s infinite;}\n" +
                ".m-load2 .line div:nth-child(6):before{-webkit-animation:load 1.2s linear 0.5s infinite;}\n" +
                ".m-load2 .line div:nth-child(1):after{-webkit-animation:load 1.2s linear 0.6s infinite;}\n" +
                ".m-load2 .line div:nth-child(2):after{-webkit-animation:load 1.2s linear 0.7s infinite;}\n" +
                ".m-load2 .line div:nth-child(3):after{-webkit-animation:load 1.2s linear 0.8s infinite;}\n" +
                ".m-load2 .line div:nth-child(4):after{-webkit-animation:load 1.2s linear 0.9s infinite;}\n" +
                ".m-load2 .line div:nth-child(5):after{-webkit-animation:load 1.2s linear 1s infinite;}\n" +
                ".m-load2 .line div:nth-child(6):after{-webkit-animation:load 1.2s linear 1.1s infinite;}\n" +
                "</style>\n" +
                "</head>\n" +
                "\n" +
                "<body>\n" +
                "<div class=\"m-load\"></div>\n" +
                "\n" +
                "<div class=\"m-load2\">\n" +
                "    <div class=\"line\">\n" +
                "        <div></div>\n" +
                "        <div></div>\n" +
                "        <div></div>\n" +
                "        <div></div>\n" +
                "        <div></div>\n" +
                "        <div></div>\n" +
                "    </div>\n" +
                "    <div class=\"circlebg\"></div>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>", "text/html", "UTF-8", null);
        certificateButton = findViewById(R.id.tv_copy_2);
        detailButtonLayout = findViewById(R.id.rl_more_fun);
    }

    @Override
    protected void readArguments(@NonNull Bundle args) {
        super.readArguments(args);
        // Falls back to 0 when the key is missing, which requests product id 0.
        productId = args.getInt(KEY_PRODUCT_ID, 0);
    }

    @Override
    protected void onRetry() {
        // The base class's retry action repeats the full detail request.
        loadProductDetail();
    }

    @Override
    protected void saveState(@NonNull Bundle outState) {
        super.saveState(outState);
        outState.putInt(KEY_PRODUCT_ID, productId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WeChat manager is a singleton, so this screen registers itself on every resume and
        // takes back the share callbacks from any other screen that set them.
        WxLoginManager.getInstance().setShareListener(this);
        retryPendingLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the network monitor, disposes the detail request and cancels any
        // running download, so none of these calls back into a destroyed activity.
        NetworkMonitor.getInstance().removeListener(this);
        disposeAll(detailDisposable);
        downloadManager.cancel();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The copy button puts the remote-configured customer service account on the clipboard;
        // nothing is copied when the clipboard service is unavailable.
        if (view == copyButton) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData clipData = ClipData.newPlainText("label", RemoteConfig.getInstance().getCustomerServiceAccount());
                clipboardManager.setPrimaryClip(clipData);
                ToastUtil.show(R.string.copy_customer_service_success_tips);
            }
        } else if (view == verifyLinkButton) {
            Navigator.openWebView(this, product.getTransaction_verify_link(), "");
        } else if (view == certificateButton) {
            // The certificate button opens one preservation screen and the detail layout opens
            // another; both get the loaded product.
            Navigator.openAvatarPreserve(this, product);
        } else if (view == detailButtonLayout) {
            Navigator.openCertificatePreserve(this, product);
        }
    }

    @Override
    public void onNetworkLost() {
    }

    @Override
    public void onSaveStart() {
        // Marks a gallery save as running so handleDownloadClick shows a toast instead of starting
        // a second one.
        savingImage = true;
    }

    @Override
    public void onShareFailed() {
        ToastUtil.show(R.string.download_tips_start);
    }

    @Override
    public void onSuccess() {
        // Ends a save; setting imageSaved here makes every later download click stop at the
        // imageSaved check.
        savingImage = false;
        imageSaved = true;
        ToastUtil.show(R.string.get_product_info_fail_tips);
    }

    @Override
    public void onError(String filePath) {
        // Clears the saving flag on failure but leaves imageSaved false, so the user can try
        // again.
        savingImage = false;
        ToastUtil.show(R.string.get_download_info_success_tips);
    }

    @Override
    public void onProgress(long total, long current) {
    }

    @Override
    public void onDownloadSuccess(File attachmentFile) {
        // After the file is downloaded it is copied into the gallery, which drives onSaveStart and
        // then onSuccess or onError.
        ToastUtil.show(R.string.download_tips_success);
        MediaSaveUtil.saveImageToGallery(this, attachmentFile, this);
        // Observable.empty completes at once, so doOnComplete runs saveDownloadRecord on an io
        // thread, keeping the database write off the main thread; no error consumer is given.
        Observable.empty().doOnComplete(this::saveDownloadRecord)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void onDownloadFail(String filePath) {
        ToastUtil.show(R.string.download_tips_fail);
        // Removes the cached record for the failed URL on an io thread, so the next attempt builds
        // a fresh record in buildDownloadInfo.
        Observable.empty().doOnComplete(this::removeDownloadRecord)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void onNetworkAvailable() {
        // Reloads right away only while resumed; otherwise onResume calls retryPendingLoad later.
        if (isResumed) {
            retryPendingLoad();
        }
    }

    @Override
    public void onShareCancelled() {
        ToastUtil.show(R.string.save_image_success_to_gallery);
    }

    @Override
    public void onShareSucceeded() {
        ToastUtil.show(R.string.save_image_fail);
    }

    @Override
    public void onItemClick(BaseAdapter<Integer> adapter, int position) {
        // Switches on the item's value rather than its position; bindProductViews puts 3D, zoom
        // and download before share and transfer, so the positions shift with the attachment
        // switches.
        switch (adapter.getItem(position)) {
            case 0:
                showShareOptions();
                break;
            case 1:
                // Download, zoom and 3D all follow one pattern: run at once with permission,
                // otherwise remember the action and either open app settings, when a rationale is
                // due, or ask for the permissions directly.
                if (StoragePermissions.hasStoragePermissions(this)) {
                    handleDownloadClick();
                } else {
                    pendingAction = ACTION_DOWNLOAD;
                    if (StoragePermissions.shouldShowStorageRationale(this)) {
                        // When the rationale should be shown, the user is sent to the app
                        // settings; onSettingsResult checks the permission again on return and
                        // resumes pendingAction.
                        settingsLauncher.launch(GalleryIntents.createAppSettingsIntent(this));
                        ToastUtil.show(R.string.permission_storage_tips);
                    } else {
                        permissionLauncher.launch(StoragePermissions.STORAGE_PERMISSIONS);
                    }
                }
                break;
            case 2:
                // Opens the transfer screen with a slide-up animation; onShareResult records the
                // share and closes this screen if it returns RESULT_OK.
                shareLauncher.launch(Navigator.createProductTransferIntent(this,
                        product.getId(), productData.getName(), product.getPublish_no()), ActivityOptionsCompat.makeCustomAnimation(
                        ProductInfoActivity.this, R.anim.slide_in_up, R.anim.slide_out_up));
                break;
            case 3:
                if (StoragePermissions.hasStoragePermissions(this)) {
                    openFullImage();
                } else {
                    pendingAction = ACTION_ZOOM_IMAGE;
                    if (StoragePermissions.shouldShowStorageRationale(this)) {
                        settingsLauncher.launch(GalleryIntents.createAppSettingsIntent(this));
                        ToastUtil.show(R.string.permission_storage_tips);
                    } else {
                        permissionLauncher.launch(StoragePermissions.STORAGE_PERMISSIONS);
                    }
                }
                break;
            case 4:
                if (StoragePermissions.hasStoragePermissions(this)) {
                    open3DView();
                } else {
                    pendingAction = ACTION_3D_VIEW;
                    if (StoragePermissions.shouldShowStorageRationale(this)) {
                        settingsLauncher.launch(GalleryIntents.createAppSettingsIntent(this));
                        ToastUtil.show(R.string.permission_storage_tips);
                    } else {
                        permissionLauncher.launch(StoragePermissions.STORAGE_PERMISSIONS);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActionClick() {
        // The title-bar action button opens the same share dialog as list item 0.
        showShareOptions();
    }

    @Override
    protected void initData() {
        // Each launcher's result goes to its own handler: the permission map to
        // onPermissionsResult, the settings return to onSettingsResult and the transfer return to
        // onShareResult.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSettingsResult);
        shareLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onShareResult);
        setTitleRes(R.string.product_display_detail);
        setActionIcon(R.drawable.ic_share_white_24);
        // Hidden until bindProductViews runs, so sharing cannot start before product is loaded.
        setActionButtonVisible(false);
        attachmentAdapter = new BaseAdapter<>(this);
        supplierAdapter = new ImageStatusSupplier(this);
        attachmentAdapter.addSupplier(supplierAdapter);
        attachmentList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The decoration is built with the transfer switch, the same switch that decides whether
        // item 2 is added.
        attachmentList.addItemDecoration(ItemDecorationFactory.createDecoration(attachmentAdapter, SwitchConfig.getInstance().isTransferOn()));
        attachmentList.setAdapter(attachmentAdapter);
        wxShareHelper = new WXApiManager(this);
        downloadManager = new DownloadTask(this);
        // Starts the first load; onResume and onNetworkAvailable may repeat it later through
        // needsReload.
        loadProductDetail();
    }

    @Override
    protected void initListener() {
        // Network events reach this activity only after this call; onDestroy removes the listener
        // again.
        NetworkMonitor.getInstance().addListener(this);
        supplierAdapter.setListener(this);
        copyButton.setOnClickListener(clickListener);
        verifyLinkButton.setOnClickListener(clickListener);
        certificateButton.setOnClickListener(clickListener);
        detailButtonLayout.setOnClickListener(clickListener);
        downloadManager.setListener(this);
    }

    private void handleDownloadClick() {
        // Checks run in this order: no record yet, a download already running, already saved, a
        // save in progress, then the cached state. A record with state 1 and a non-empty file is
        // saved straight to the gallery; state 1 with a missing or zero-length file, or any other
        // state, is downloaded again.
        if (downloadInfo == null) {
            ToastUtil.show(R.string.get_download_info_fail_tips);
        } else if (downloadManager.isDownloading()) {
            ToastUtil.show(R.string.tips_download_later);
        } else if (imageSaved) {
            ToastUtil.show(R.string.toast_declare_type_fail);
        } else if (savingImage) {
            ToastUtil.show(R.string.toast_declaring_and_developing);
        } else if (downloadInfo.getDownload_state() == 1) {
            File attachmentFile = new File(downloadInfo.getPath());
            if (attachmentFile.exists() && attachmentFile.length() > 0) {
                MediaSaveUtil.saveImageToGallery(this, attachmentFile, this);
            } else {
                redownloadFile();
            }
        } else {
            redownloadFile();
        }
    }

    @SuppressLint("CheckResult")
    private void loadDownloadInfo(String downloadUrl, String fileName) {
        // Either value can be null, for example when the URL does not start with http, and then no
        // record is built and downloads stay unavailable.
        if (downloadUrl == null || fileName == null) {
            return;
        }
        // Wraps the database lookup in flatMap so it runs on an io thread, with the result
        // delivered on the main thread; failures go to ignoreError.
        Observable.just("").flatMap(it -> buildDownloadInfo(downloadUrl, fileName, it))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDownloadInfoLoaded, ProductInfoActivity::ignoreError);
    }

    @SuppressLint("CheckResult")
    private void loadProductDetail() {
        // Disposes the previous request first, so a retry never leaves two responses racing to
        // fill the screen.
        disposeAll(detailDisposable);
        // The first subscribeOn moves the network call to io, while the later subscribeOn(main)
        // makes the subscription, and so showLoading in doOnSubscribe, run on the main thread.
        detailDisposable = ApiRepository.getOwnedProduct(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onDetailRequested)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProductLoaded, this::onProductLoadFailed);
    }

    private String getShareText() {
        // Builds the public share URL from the product id and the product's share sign; product
        // must already be loaded.
        return RemoteConfig.getInstance().getOwnedProductUrl(productId, product.getUser_owned_share_sign());
    }

    private void open3DView() {
        // Passes the first attachment's 3D URL, background, z distance and spin switch to the 3D
        // viewer, so attachment must be set, which bindProductViews guarantees before adding item
        // 4.
        Navigator.openStereoModel(this, attachment.getUrl_3d(), productData.getName(),
                attachment.getBackground_3d(), attachment.getZdistance_3d(), attachment.getSwitch_spin());
    }

    private void openFullImage() {
        Navigator.openMagnifyPic(this, attachment.getFull_url(), productData.getName());
    }

    private void onDownloadInfoLoaded(DownloadInfoBean info) throws Throwable {
        downloadInfo = info;
    }

    private Observable<DownloadInfoBean> buildDownloadInfo(String downloadUrl,
                                                           String fileName, String unused) throws Throwable {
        // A cached record is reused only when it has a non-empty path; otherwise a new one is made
        // pointing at the file name inside the app's Pictures storage directory, with state 0 so
        // the first click downloads.
        DownloadInfoBean info = CacheDbFacade.getDownloadInfo(downloadUrl);
        if (info == null || TextUtils.isEmpty(info.getPath())) {
            File file = new File(FileUtil.getStorageDir(this, Environment.DIRECTORY_PICTURES), fileName);
            info = new DownloadInfoBean();
            info.setUrl(downloadUrl);
            info.setPath(file.getAbsolutePath());
            info.setDownload_state(0);
        }
        return Observable.just(info);
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // Closing the loading dialog before the product arrives closes the whole screen.
        finish();
    }

    private void onDetailRequested(Disposable disposable) throws Throwable {
        showLoading(this::onDialogDismissed);
    }

    private void onProductLoaded(ProductBean product) throws Throwable {
        // A response without product data shows the default error but does not set needsReload, so
        // only the retry action reloads it.
        if (product.getProduct() == null) {
            dismissLoading();
            showDefaultError();
            return;
        }
        hideError();
        this.product = product;
        productData = product.getProduct();
        productDataId = productData.getId();
        ProductDataSeriesBean series = productData.getSeries();
        if (series != null) {
            seriesId = series.getId();
        }
        List<ProductDataAttachmentBean> attachments = productData.getAttachments();
        if (attachments != null && !attachments.isEmpty()) {
            attachment = attachments.get(0);
        }
        // The views are bound only once the thumbnail reports its size or fails, so the loading
        // dialog stays up until then.
        GlideUtil.loadUrlWithSizeCallback(this, thumbnailImage, productData.getThumbnail_url(), new GlideUtil.SizeLoadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSize(int width, int height) {
                int scaledWidth = DensityUtil.dp2px(260);
                // Keeps the aspect ratio at a fixed 260dp width; for example, a 500×750 image at a
                // density of 3 gives 780 px wide and 780 / 500 × 750 = 1170 px high.
                int scaledHeight = (int) (scaledWidth *1.0f /width*height);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
                params.topMargin = DensityUtil.dp2px(71);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                thumbnailImage.setLayoutParams(params);
                bindProductViews();
                dismissLoading();
            }

            @Override
            public void onError(String message) {
                bindProductViews();
                dismissLoading();
            }
        });
    }

    private void onProductLoadFailed(Throwable error) throws Throwable {
        // Marks the load for retry on the next resume or when the network returns, and shows the
        // error message on screen.
        needsReload = true;
        dismissLoading();
        showError(error.getMessage());
    }

    private void onPermissionsResult(Map<String, Boolean> result) {
        // On denial nothing runs and pendingAction keeps its value until another gated click
        // changes it.
        if (!StoragePermissions.allPermissionsGranted(result)) {
            return;
        }
        switch (pendingAction) {
            case ACTION_ZOOM_IMAGE:
                openFullImage();
                break;
            case ACTION_3D_VIEW:
                open3DView();
                break;
            case ACTION_DOWNLOAD:
                handleDownloadClick();
                break;
            default:
                break;
        }
    }

    private void onSettingsResult(ActivityResult result) {
        // Checks the permission again because the settings screen returns no grant result.
        if (!StoragePermissions.hasStoragePermissions(this)) {
            return;
        }
        switch (pendingAction) {
            case ACTION_ZOOM_IMAGE:
                openFullImage();
                break;
            case ACTION_3D_VIEW:
                open3DView();
                break;
            case ACTION_DOWNLOAD:
                handleDownloadClick();
                break;
            default:
                break;
        }
    }

    private void onShareResult(ActivityResult result) {
        // Only a RESULT_OK return from the transfer screen records the share with the product,
        // data and series ids and then closes this screen.
        if (result != null && result.getResultCode() == RESULT_OK) {
            ActivityUtils.recordShare(this, productId, productDataId, seriesId);
            finish();
        }
    }

    /**
     * Drops errors from the download-info lookup, which leaves downloadInfo null.
     */
    private static void ignoreError(Throwable error) throws Throwable {
    }

    private void removeDownloadRecord() throws Throwable {
        // Uses downloadInfo's URL, the same record that was passed to the download task.
        CacheDbFacade.removeDownloadInfo(downloadInfo.getUrl());
    }

    private void saveDownloadRecord() throws Throwable {
        CacheDbFacade.addDownloadTask(downloadInfo.getUrl(), downloadInfo.getPath());
    }

    private void retryPendingLoad() {
        // Clears the flag before loading, so a resume and a network event arriving together start
        // only one request.
        if (needsReload) {
            needsReload = false;
            loadProductDetail();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void bindProductViews() {
        // Reveals the share action now that product and productData are set.
        setActionButtonVisible(true);
        List<Integer> items = new ArrayList<>();
        // Builds the item list in display order; for example, an attachment with 3D and download
        // on but magnify off gives [4, 1, 0], plus 2 when transfer is on.
        if (attachment != null) {
            if (attachment.getSwitch_3d() == 1 && !TextUtils.isEmpty(attachment.getUrl_3d())
                    && !TextUtils.isEmpty(attachment.getBackground_3d())) {
                items.add(ACTION_3D_VIEW);
            }
            if (attachment.getSwitch_magnify() == 1 && !TextUtils.isEmpty(attachment.getFull_url())) {
                items.add(ACTION_ZOOM_IMAGE);
            }
            if (attachment.getSwitch_download() == 1) {
                items.add(ACTION_DOWNLOAD);
                String downloadUrl = null;
                // The full image URL is used only when the attachment's name equals the app name
                // string; otherwise, or when that URL is empty, the thumbnail URL is downloaded.
                if (TextUtils.equals(attachment.getName(), getString(R.string.app_name))) {
                    downloadUrl = attachment.getFull_url();
                }
                if (TextUtils.isEmpty(downloadUrl)) {
                    downloadUrl = productData.getThumbnail_url();
                }
                String fileName = null;
                // The file name is the text after the last slash, so a URL ending in /img/p1.jpg
                // saves as p1.jpg.
                if (downloadUrl != null && (downloadUrl.startsWith("http") || downloadUrl.startsWith("https"))) {
                    fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                }
                loadDownloadInfo(downloadUrl, fileName);
            }
        }
        // Share is always offered, even when there is no attachment.
        items.add(0);
        if (SwitchConfig.getInstance().isTransferOn()) {
            items.add(2);
        }
        attachmentAdapter.replaceData(items);
        attachmentAdapter.notifyDataSetChanged();
        // Stretches the backdrop to the full screen size before the blurred thumbnail, blurred
        // with radius 20, is set as its background.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        backgroundImage.setLayoutParams(params);
        GlideUtil.loadBlurredBitmap(this, productData.getThumbnail_url(), 20, new GlideUtil.BitmapLoadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onBitmap(Bitmap bitmap) {
                backgroundImage.setBackground(new BitmapDrawable(getResources(), bitmap));
            }

            @Override
            public void onError(String message) {
            }
        });
        nameText.setText(productData.getName());
        ProductDataSeriesBean series = productData.getSeries();
        String seriesTitle = series == null ? null : series.getTitle();
        seriesText.setText(seriesTitle);
        publishSnText.setText(product.getPublish_full_sn());
        String avatarUrl = null;
        String supplierName = null;
        ProductDataSupplierBean supplier = productData.getSupplier();
        if (supplier != null) {
            avatarUrl = supplier.getIcon_url();
            supplierName = supplier.getName();
        }
        GlideUtil.loadUrlCenterCrop(this, supplierIcon, avatarUrl);
        supplierNameText.setText(supplierName);
        paymentTimeText.setText(product.getPayment_success_time());
        // Pads the serial to four digits; for example, serial 7 of 100 shows as #0007/100.
        snCountText.setText("#" + String.format(Locale.getDefault(), "%04d", product.getPublish_sn()) + "/" + productData.getPublish_qty());
        String extraData = productData.getExtra_data();
        // Gson returns null for null JSON, so missing extra data hides both the works and the
        // creative tools rows.
        ProductDataExtraBean extra = new Gson().fromJson(extraData, ProductDataExtraBean.class);
        if (extra == null || extra.getWorks() == null) {
            worksLayout.setVisibility(View.GONE);
            creativeToolsLayout.setVisibility(View.GONE);
        } else {
            worksLayout.setVisibility(View.VISIBLE);
            creativeToolsLayout.setVisibility(View.VISIBLE);
            specText.setText(extra.getWorks().getSpec());
            creativeToolsText.setText(extra.getWorks().getCreative_tools());
        }
        // The verify button is shown only when there is a link for it to open.
        if (TextUtils.isEmpty(product.getTransaction_verify_link())) {
            verifyLinkButton.setVisibility(View.GONE);
        } else {
            verifyLinkButton.setVisibility(View.VISIBLE);
        }
        dealHashText.setText(product.getDeal_hash());
        // Replaces the placeholder spinner page with the product's HTML description.
        descriptionWebView.loadDataWithBaseURL(null, productData.getHtml_description(), "text/html", "UTF-8", null);
    }

    private void shareToWeChat(boolean timeline) {
        // The thumbnail is loaded as a bitmap first, and the share is sent only when it arrives; a
        // failed load sends nothing.
        GlideUtil.loadBitmap(this, productData.getThumbnail_url(), new GlideUtil.BitmapLoadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onBitmap(Bitmap bitmap) {
                String title = getString(R.string.share_ownership_info_intro, productData.getName());
                String description = getString(R.string.share_ownership_info_description);
                // timeline true selects WXScene.TIMELINE and false selects WXScene.SESSION; both
                // share the same title, description, URL and thumbnail.
                wxShareHelper.shareWebpage(title, description, getShareText(), bitmap,
                        timeline ? WXScene.TIMELINE : WXScene.SESSION);
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private void showShareOptions() {
        // The prompt dialog reports which share option was picked through these three callbacks.
        DialogLauncher.showPromptDialog(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onCopyLink() {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    ClipData clipData = ClipData.newPlainText("label", getShareText());
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtil.show(R.string.copy_content_success);
                }
            }

            @Override
            public void onShareTimeline() {
                // Both WeChat options check first that the app is installed and otherwise only
                // show a toast.
                if (wxShareHelper.isAppInstalled()) {
                    shareToWeChat(true);
                } else {
                    ToastUtil.show(R.string.tips_without_wx);
                }
            }

            @Override
            public void onShareSession() {
                if (wxShareHelper.isAppInstalled()) {
                    shareToWeChat(false);
                } else {
                    ToastUtil.show(R.string.tips_without_wx);
                }
            }
        });
    }

    private void redownloadFile() {
        ToastUtil.show(R.string.product_file_not_found_re_download);
        // Any existing file at the record's path is deleted first, so the new download writes a
        // fresh file instead of reusing a partial or empty one.
        File file = new File(downloadInfo.getPath());
        if (file.exists()) {
            file.delete();
        }
        downloadManager.start(downloadInfo);
    }

}
