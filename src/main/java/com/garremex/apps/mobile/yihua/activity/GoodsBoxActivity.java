/*
 * Shows one goods item, chosen by an integer id, and lets the user reserve it, buy it or share it.
 * Goods come from the application-level cache when present, otherwise from ApiRepository; a
 * successful fetch is cached and then bound to the views once the thumbnail size is known. A
 * five-value sale state, worked out from wall-clock time, the sale window, stock and the optional
 * priority-sale rules, drives the status text, the action button and one-second countdown timers
 * that recompute the state when they finish. Reservations store a record, then set an exact alarm
 * that starts NotificationService; purchases open a sale-rules dialog that gets a consignee
 * address back through an activity-result launcher. Login detours, network recovery and resume all
 * re-enter loadGoods through the loadFailed flag.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.NotificationManagerCompat;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.base.YHApplication;
import com.garremex.apps.mobile.yihua.bean.ReserveBean;
import com.garremex.apps.mobile.yihua.bean.SaleRulesResolverBean;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsBean;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsNetBean;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsProductBean;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsProductDataBean;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsProductDataSeriesBean;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsProductDataSupplierBean;
import com.garremex.apps.mobile.yihua.bean.user.ConsigneeAddressBean;
import com.garremex.apps.mobile.yihua.service.NotificationService;
import com.garremex.apps.mobile.yihua.ui.ProductButton;
import com.garremex.apps.mobile.yihua.util.GlideUtil;
import com.garremex.apps.mobile.yihua.wx.WXApiManager;
import com.garremex.apps.mobile.yihua.wx.WXScene;

import dialog.DualChoiceDialog;
import dialog.GoodsPurchaseDialog;
import dialog.PermissionHelper;

import utils.DateUtils;
import utils.RequestCodeUtil;
import utils.ScreenUtils;
import utils.ToastUtil;

import analytics.AnalyticsTracker;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import listener.LoginStateListener;

import app.config.ApiRepository;
import app.config.CacheDbFacade;
import app.config.DialogLauncher;
import app.config.Navigator;
import app.config.NetworkMonitor;
import app.config.RemoteConfig;
import app.config.UserSession;
import app.config.WxLoginManager;

public class GoodsBoxActivity extends BaseTitlebarActivity implements WxLoginManager.ShareCallback, LoginStateListener {

    /**
     * The same key is read in readArguments and written in saveState, so the two must stay in
     * step.
     */
    private static final String KEY_ID = "id";

    /**
     * Falls back to 0 when the argument is missing; it keys the cache lookup, the detail request,
     * the reserve record and the cache reset after login.
     */
    private int goodsId;

    private GoodsBean goods;
    /**
     * May be null, but states 1 and 2 arise only when isPrioritySaleActive has checked it. Code
     * reached only in those states (priority reminders, priority countdowns) can therefore
     * dereference it.
     */
    private SaleRulesResolverBean saleRules;
    /**
     * Set from the local reserve cache during a network load for signed-in users, and set to true
     * after a reminder is scheduled; it picks between the reserved and reserve button texts.
     */
    private boolean reserved;
    /**
     * Holds the last computeSaleState result (1 to 5). It stays 0 before the first bind, which
     * makes the action-button switch in onClick do nothing.
     */
    private int saleState;

    /**
     * Marks that this screen sent the user to log in, so onRestart knows to refresh after the
     * login screen returns.
     */
    private boolean pendingLogin;
    /**
     * Set when a load should be retried; retryLoadIfFailed clears it before reloading, so each
     * flag triggers one reload only.
     */
    private boolean loadFailed;

    /**
     * Each asynchronous flow keeps its own handle so it can be cancelled and restarted without
     * touching the others; onDestroy disposes all four.
     */
    private Disposable goodsDisposable;
    private Disposable beginCountdownDisposable;
    private Disposable endCountdownDisposable;
    private Disposable reserveDisposable;

    private WXApiManager wxApiManager;
    /**
     * Kept so that onAddressResult can push the chosen address back into the dialog that asked for
     * it.
     */
    private GoodsPurchaseDialog addressSelector;
    private ActivityResultLauncher<Intent> addressLauncher;
    /**
     * Bound as a field so the same callback instance is handed to registerForActivityResult in
     * initData.
     */
    private final ActivityResultCallback<ActivityResult> resultCallback = this::onAddressResult;

    private ImageView thumbnailView;
    private TextView statusText;
    private TextView countdownText;
    private ImageView statusIcon;
    private TextView nameText;
    private TextView priceText;
    private TextView seriesTitleText;
    private TextView publishQtyText;
    private TextView subtitleText;
    private ImageView supplierIcon;
    private TextView supplierNameText;
    private TextView copyButton;
    private WebView descriptionWebView;
    /**
     * A ProductButton rebound on every state change with a main text, an optional sub text and two
     * flags.
     */
    private ProductButton actionButton2;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_goods_box);

        thumbnailView = findViewById(R.id.resell_id_detail_image);
        statusText = findViewById(R.id.tv_sale_status);
        countdownText = findViewById(R.id.tv_sale_time);
        statusIcon = findViewById(R.id.tv_sale_icon);
        nameText = findViewById(R.id.tv_sale_name);
        priceText = findViewById(R.id.tv_sale_price);
        seriesTitleText = findViewById(R.id.tv_product_series_title);
        publishQtyText = findViewById(R.id.publish_qty);
        subtitleText = findViewById(R.id.tv_content_detail);
        supplierIcon = findViewById(R.id.service_suppliers_image);
        supplierNameText = findViewById(R.id.seller_simple_name);
        copyButton = findViewById(R.id.tv_copy);
        descriptionWebView = findViewById(R.id.back_web);
        // A transparent background keeps the dark placeholder page below from showing a white
        // frame around it.
        descriptionWebView.setBackgroundColor(0);
        Drawable mDrawable = descriptionWebView.getBackground();
        if (mDrawable != null) {
            mDrawable.setAlpha(2);
        }
        // Shows a spinner made only of inline CSS (six rotated lines with staggered opacity
        // keyframes) until bindGoodsViews replaces the page with the goods HTML description.
        descriptionWebView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta http-equiv=\"Content-Type\" Content=\"text/html; charset=utf-8;\">\n" +
                "<title>CSS3实现加载的动画效果1</title>\n" +
                "<meta name=\"author\" content=\"tvale\" />\n" +
                "<meta name=\"keywords\" content=\"tvale's css lib\" />\n" +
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
        actionButton2 = findViewById(R.id.activity_resell_btn_2);
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        super.readArguments(arguments);
        // A missing id yields 0 and not an exception; the request is still made with that id.
        goodsId = arguments.getInt(KEY_ID, 0);
    }

    @Override
    protected void initData() {
        // AndroidX requires result launchers to be registered before the activity is started; the
        // launcher is used later from the purchase dialog callback in onClick.
        addressLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);
        setActionIcon(R.drawable.ic_share);
        wxApiManager = new WXApiManager(this);
        // This screen receives the share callbacks below (onShareFailed, onShareCancelled, onShareSucceeded).
        WxLoginManager.getInstance().setShareListener(this);
        // Called last, so the launcher, the WeChat manager and the share listener are in place
        // before any result can arrive.
        loadGoods();
    }

    @Override
    protected void initListener() {
        // Removed again in onDestroy; while registered, onNetworkAvailable can start a retry.
        NetworkMonitor.getInstance().addListener(this);
        // onClick further down tells these two views apart by identity.
        copyButton.setOnClickListener(debouncedClickListener);
        actionButton2.setOnClickListener(debouncedClickListener);
    }

    // ==================== 加载商品 ====================
    private void loadGoods() {
        // A cache hit skips the network and the loading dialog completely; it also leaves reserved
        // untouched, because prefetchReserveStatus runs only on the network path.
        GoodsNetBean cached = YHApplication.getInstance().getGoods(goodsId);
        if (cached == null) {
            disposeAll(goodsDisposable);
            // The first subscribeOn (io) decides where the request and the flatMap run. The later
            // subscribeOn (main) only moves doOnSubscribe, so the loading dialog is shown on the
            // UI thread, and observeOn delivers the results on the main thread.
            goodsDisposable = ApiRepository.getGoodsDetail(goodsId)
                    .flatMap(response -> prefetchReserveStatus(response))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(subscription -> showGoodsLoadProgress(subscription))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onGoodsLoaded, this::onGoodsLoadError);
        } else {
            goods = cached.getGoods();
            saleRules = cached.getUser_sale_rules_resolver_data();
            // Same success handling as onGoodsLoaded apart from caching, since the data came from
            // the cache.
            setActionButtonVisible(true);
            hideError();
            GlideUtil.loadUrlWithSizeCallback(this, thumbnailView, goods.getThumbnail_url(), new GlideUtil.SizeLoadCallback() {
                @Override
                public void onStart() {}
                @Override
                public void onSize(int width, int height) {
                    int screenWidth = ScreenUtils.getScreenWidth(GoodsBoxActivity.this);
                    // The image is scaled to full screen width while keeping its aspect ratio:
                    // with a 1080 px screen and a 540x300 image the ratio is 2.0, giving a
                    // 1080x600 view.
                    float ratio = screenWidth * 1.0F / width;
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(screenWidth, (int) (ratio * height));
                    thumbnailView.setLayoutParams(params);
                    // Views are bound only after the image load ends, either way, because both
                    // onSize and onError bind and dismiss the loading dialog.
                    bindGoodsViews();
                    dismissLoading();
                }
                @Override
                public void onError(String error) {
                    bindGoodsViews();
                    dismissLoading();
                }
            });
            // Reported straight away, without waiting for the image callback.
            reportGoodsView();
        }
    }

    private void showGoodsLoadProgress(Disposable d) throws Throwable {
        // Cancelling the loading dialog closes the whole screen, since there is nothing to show
        // without goods.
        showLoading(di -> {
            finish();
        });
    }

    private void onGoodsLoaded(GoodsNetBean response) throws Throwable {
        boolean isFailed = false;
        if (response.getGoods() != null) {
            // goods and saleRules are replaced together, so the state logic never mixes two
            // responses.
            goods = response.getGoods();
            saleRules = response.getUser_sale_rules_resolver_data();
        } else {
            isFailed = true;
        }
        // A response without goods is treated as a failure but does not set loadFailed, so
        // onResume and onNetworkAvailable will not retry it automatically. Only non-null responses
        // are cached.
        if (isFailed) {
            dismissLoading();
            setActionButtonVisible(false);
            showDefaultError();
        } else {
            // Only responses carrying goods reach the cache; onRestart later overwrites this entry
            // with null to force a fresh fetch.
            YHApplication.getInstance().cacheGoods(goodsId, response);
            setActionButtonVisible(true);
            hideError();
            GlideUtil.loadUrlWithSizeCallback(this, thumbnailView, goods.getThumbnail_url(), new GlideUtil.SizeLoadCallback() {
                @Override
                public void onStart() {}
                @Override
                public void onSize(int width, int height) {
                    int screenWidth = ScreenUtils.getScreenWidth(GoodsBoxActivity.this);
                    float ratio = screenWidth * 1.0F / width;
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(screenWidth, (int) (ratio * height));
                    thumbnailView.setLayoutParams(params);
                    bindGoodsViews();
                    dismissLoading();
                }
                @Override
                public void onError(String error) {
                    bindGoodsViews();
                    dismissLoading();
                }
            });
            reportGoodsView();
        }
    }

    private void onGoodsLoadError(Throwable e) throws Throwable {
        // Lets onResume or onNetworkAvailable reload later; the error view also offers onRetry.
        loadFailed = true;
        dismissLoading();
        setActionButtonVisible(false);
        // Shows the throwable's message as the error text.
        showError(e.getMessage());
    }

    private Observable<GoodsNetBean> prefetchReserveStatus(GoodsNetBean response) throws Throwable {
        if (!UserSession.getInstance().isGuest()) {
            // Runs on the io thread inside flatMap. Guests keep whatever reserved already held, so
            // a guest session never reads the local reserve cache.
            reserved = CacheDbFacade.isCacheFresh(goodsId);
        }
        return Observable.just(response);
    }

    // ==================== 预约提醒 ====================
    private void remindWhenSale(boolean priority) {
        // Three paths: guests are sent to log in (onRestart reloads afterwards), users with
        // notifications enabled get the reminder scheduled, and the rest are asked to enable
        // notifications first.
        if (UserSession.getInstance().isGuest()) {
            pendingLogin = true;
            Navigator.openLogin(this, 2);
        } else if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            scheduleReminder(priority);
        } else {
            // The secondary choice only explains why a reservation needs notifications; no
            // reminder is scheduled on either choice.
            DialogLauncher.showListDialog(this, new DualChoiceDialog.OnDualChoiceListener() {
                @Override
                public void onSecondaryClick() {
                    ToastUtil.show(R.string.reserve_goods_need_notification_permission);
                }
                @Override
                public void onPrimaryClick() {
                    // 打开通知设置页面
                    try {
                        Intent intent = new Intent();
                        // API 26 and above use the platform package extra; older versions use the
                        // plain "app_package" and "app_uid" extras for the same settings action.
                        if (Build.VERSION.SDK_INT >= 26) {
                            // android 8.0以上
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                        } else {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        // If no activity accepts the notification-settings intent, the app's
                        // general details page is opened instead.
                        e.printStackTrace();
                        // 回退到应用详情页面
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private void scheduleReminder(boolean priority) {
        // Cancels any reservation still running, so a repeated tap replaces the request and does
        // not stack a second one.
        disposeAll(reserveDisposable);
        // The threading follows loadGoods: network and record saving on io, progress and results
        // on the main thread.
        reserveDisposable = ApiRepository.addToAddressBook(goodsId, 0)
                .flatMap(ok -> buildReserveRequest(priority, ok))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> showReserveProgress(d))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReserveSuccess, this::onReserveError);
    }

    private Observable<Long> buildReserveRequest(boolean priority, String success) throws Throwable {
        ReserveBean bean = new ReserveBean();
        bean.setBookId(goodsId);
        // Priority reservations (state 1) remind at the priority start, the rest at the public
        // sale start; the chosen time is saved and emitted to onReserveSuccess.
        long saleTime = priority
                ? DateUtils.parseTime(saleRules.getPriority_sale_time_begin())
                : DateUtils.parseTime(goods.getSale_begin());
        bean.setSaleTime(saleTime);
        // The reserve record is written before any alarm exists, so a failure scheduling the alarm
        // still leaves the record stored.
        CacheDbFacade.saveReserve(bean);
        return Observable.just(saleTime);
    }

    private void showReserveProgress(Disposable d) throws Throwable {
        showLoading(di -> {
            // Cancelling the progress dialog disposes the request, so neither the success nor the
            // error handler runs.
            disposeAll(reserveDisposable);
        });
    }

    private void onReserveSuccess(Long time) throws Throwable {
        dismissLoading();
        Intent intent = new Intent(this, NotificationService.class);
        Bundle bundle = new Bundle();
        // The title and content extras are what NotificationService receives when the alarm fires.
        bundle.putString("title", getString(R.string.what_goods_will_start_sale, goods.getName()));
        bundle.putString("content", getString(R.string.goto_purchase_with_arrow));
        intent.putExtras(bundle);

        long now = System.currentTimeMillis();
        // 提前 5 分钟提醒
        long alarmTime = time - now > 5 * 60 * 1000 ? time - 5 * 60 * 1000 : time;
        // Extras do not make PendingIntents distinct, so a different request code keeps this
        // reminder from replacing another one for the same service.
        int requestCode = RequestCodeUtil.nextRequestCode();

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= 23) {
            // FLAG_IMMUTABLE exists only from API 23, hence the version split.
            pendingIntent = PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            // setExactAndAllowWhileIdle (API 23 and above) lets the alarm fire during Doze; older
            // versions fall back to setExact.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }

        ToastUtil.show(R.string.reserve_success);
        reserved = true;
        // Rebinds the button so it shows the reserved text at once.
        refreshSaleState();
    }

    private void onReserveError(Throwable e) throws Throwable {
        dismissLoading();
        // The throwable's message goes to a toast; the screen stays as it was.
        ToastUtil.show(e.getMessage());
    }

    // ==================== 分享 ====================
    private void showShareDialog() {
        // Copying needs only the link, but both WeChat options first check that the app is
        // installed.
        DialogLauncher.showPromptDialog(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onCopyLink() {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    // The link is derived from the goods id, through RemoteConfig.
                    cm.setPrimaryClip(ClipData.newPlainText("label", getShareLink()));
                    ToastUtil.show(R.string.copy_success);
                }
            }
            @Override
            public void onShareSession() {
                if (wxApiManager.isAppInstalled()) {
                    shareGoodsPoster(false);
                } else {
                    ToastUtil.show(R.string.please_install_wechat_first);
                }
            }
            @Override
            public void onShareTimeline() {
                if (wxApiManager.isAppInstalled()) {
                    shareGoodsPoster(true);
                } else {
                    ToastUtil.show(R.string.please_install_wechat_first);
                }
            }
        });
    }

    private void shareGoodsPoster(boolean timeline) {
        // The thumbnail doubles as the share image; if it fails to load, nothing is shared and no
        // message is shown.
        GlideUtil.loadBitmap(this, goods.getThumbnail_url(), new GlideUtil.BitmapLoadCallback() {
            @Override
            public void onStart() {}
            @Override
            public void onBitmap(Bitmap bitmap) {
                String title = getString(R.string.share_goods_title, goods.getName());
                String desc = getString(R.string.share_goods_desc);
                String shareUrl = getShareLink();
                // The outcome comes back through the ShareCallback methods, because the share
                // listener was registered in initData.
                wxApiManager.shareWebpage(title, desc, shareUrl, bitmap, timeline ? WXScene.TIMELINE : WXScene.SESSION);
            }
            @Override
            public void onError(String error) {}
        });
    }

    private String getShareLink() {
        return RemoteConfig.getInstance().getProductBlindUrl(goods.getId());
    }

    @Override
    protected void onActionClick() {
        // The title-bar action icon set in initData (the share icon) leads here.
        showShareDialog();
    }

    // ==================== 生命周期 ====================
    @Override
    protected void onResume() {
        super.onResume();
        // Covers a failure that happened while the screen was not visible, and the login flag set
        // in onRestart, which runs just before onResume.
        retryLoadIfFailed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (pendingLogin) {
            pendingLogin = false;
            // The assignment inside the condition sets loadFailed to true only when the user is
            // now signed in. The cached entry is then cleared, so the reload in onResume fetches
            // user-specific rules and reserve status again; a user who is still a guest gets no
            // reload.
            if (loadFailed = !UserSession.getInstance().isGuest()) {
                YHApplication.getInstance().cacheGoods(goodsId, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
        // Pairs with setShareListener in initData.
        WxLoginManager.getInstance().setShareListener(null);
        // Stops countdowns and pending requests, so their callbacks cannot touch views after the
        // activity is destroyed.
        disposeAll(goodsDisposable, beginCountdownDisposable, endCountdownDisposable, reserveDisposable);
    }

    // ==================== 倒计时 ====================
    private void refreshSaleState() {
        // Recomputes the state, then updates the status texts and button; states 1 to 3 also
        // restart the countdown towards their next boundary.
        saleState = computeSaleState();
        switch (saleState) {
            case 1:
                statusText.setText(R.string.coming_on_sale);
                countdownText.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                if (reserved) {
                    // The first boolean is true in the priority phase (states 1 and 2); the second
                    // is false when the button should look used, as after reserving or when sold
                    // out.
                    actionButton2.bind(getString(R.string.reserved), getString(R.string.you_can_purchase_priority), true, false);
                } else {
                    actionButton2.bind(getString(R.string.reserve_now), getString(R.string.you_can_purchase_priority), true, true);
                }
                startCountdown();
                break;
            case 2:
                // This case does not bind the button itself: startCountdown shows the end date
                // when more than a day remains, and updateCountdown shows the remaining time
                // otherwise.
                statusText.setText(R.string.priority_purchase_in_progress);
                countdownText.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                startCountdown();
                break;
            case 3:
                statusText.setText(R.string.coming_on_sale);
                countdownText.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
                if (reserved) {
                    actionButton2.bind(getString(R.string.reserved), getString(R.string.when_start_sale_with_brackets, goods.getSale_begin()), false, false);
                } else {
                    actionButton2.bind(getString(R.string.reserve), getString(R.string.when_start_sale_with_brackets, goods.getSale_begin()), false, true);
                }
                startCountdown();
                break;
            case 4:
                statusText.setText(R.string.on_sale2);
                countdownText.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
                actionButton2.bind(getString(R.string.purchase_now), null, false, true);
                break;
            case 5:
                statusText.setText(R.string.sold_out);
                countdownText.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
                actionButton2.bind(getString(R.string.sold_out), null, false, false);
                break;
        }
    }

    // 1 优先购未开始, 2 优先购进行中, 3 未开售, 4 在售, 5 已结束
    private int computeSaleState() {
        // Uses the device clock, so a device with a wrong time sees the wrong state.
        long now = System.currentTimeMillis();
        // Priority windows are checked first; once the priority end has passed, evaluation falls
        // through to the public window.
        if (isPrioritySaleActive()) {
            long begin = DateUtils.parseTime(saleRules.getPriority_sale_time_begin());
            long end = DateUtils.parseTime(saleRules.getPriority_sale_time_end());
            if (now < begin) return 1;
            if (now < end) return 2;
        }
        long start = DateUtils.parseTime(goods.getSale_begin());
        long end = DateUtils.parseTime(goods.getSale_end());
        if (now < start) return 3;
        // A sale that has not ended but has no stock counts as over: stock 0 at any time after
        // sale begin gives 5.
        if (now < end && goods.getStock() > 0) return 4;
        return 5;
    }

    private boolean isPrioritySaleActive() {
        // All four conditions are needed. Because the end time must be in the future, state 2 is
        // left automatically once the priority period ends.
        return saleRules != null
                && saleRules.isIs_priority_sale_enabled()
                && saleRules.isIs_priority_sale_user()
                && DateUtils.parseTime(saleRules.getPriority_sale_time_end()) > System.currentTimeMillis();
    }

    /**
     * Targets the next boundary of the current state; states 4 and 5 have none and return without
     * touching any timer.
     */
    private void startCountdown() {
        long now = System.currentTimeMillis();
        long next;
        switch (saleState) {
            case 1:
                next = DateUtils.parseTime(saleRules.getPriority_sale_time_begin());
                // Boundaries more than 24 hours away show a fixed date and get no ticking timer
                // (next becomes 0). For example, a start 30 hours ahead shows its date, while one
                // 23 hours ahead counts down.
                if (next - now > 24 * 60 * 60 * 1000) {
                    countdownText.setText(DateUtils.format(next, "M月d日 HH:mm"));
                    next = 0;
                }
                break;
            case 2:
                next = DateUtils.parseTime(saleRules.getPriority_sale_time_end());
                if (next - now > 24 * 60 * 60 * 1000) {
                    // In the priority-sale phase the end date goes on the button and not in
                    // countdownText, which refreshSaleState hides for state 2.
                    actionButton2.bind(getString(R.string.purchase_now), getString(R.string.sometime_will_end, DateUtils.format(next, "M月d日 HH:mm")), true, true);
                    next = 0;
                }
                break;
            case 3:
                next = DateUtils.parseTime(goods.getSale_begin());
                if (next - now > 24 * 60 * 60 * 1000) {
                    countdownText.setText(goods.getSale_begin());
                    next = 0;
                }
                break;
            default:
                return;
        }
        // A past boundary also reaches here with next greater than 0; totalSeconds is then 0 or
        // negative, and the range is expected to complete at once, which calls refreshSaleState
        // again.
        if (next > 0) {
            disposeAll(beginCountdownDisposable);
            // The extra second makes the last tick land at or after the boundary: 90 500 ms ahead
            // gives 90 + 1 = 91 ticks, counting 91 down to 1.
            int totalSeconds = (int) ((next - now) / 1000) + 1;
            // Emits ticks 0 to totalSeconds-1, one per second starting immediately; when the range
            // completes, refreshSaleState moves to the next state and may start a new countdown.
            beginCountdownDisposable = Flowable.intervalRange(0, totalSeconds, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(tick -> updateCountdown(totalSeconds, tick))
                    .doOnComplete(() -> refreshSaleState())
                    .subscribe();
        }
    }

    private void updateCountdown(int total, Long tick) throws Throwable {
        // tick counts up from 0, so total - tick counts down: with total 91 the display goes from
        // 91 seconds to 1 second.
        String remaining = DateUtils.formatCountdown(total - tick);
        if (saleState == 2) {
            actionButton2.bind(getString(R.string.purchase_now), getString(R.string.remain_sometime, remaining), true, true);
        } else {
            countdownText.setText(remaining);
        }
    }

    private void startSaleEndCountdown() {
        long now = System.currentTimeMillis();
        long end = DateUtils.parseTime(goods.getSale_end());
        // Runs alongside the begin countdown and only recomputes the state when the public sale
        // ends; a sale already over gives totalSeconds of 0 or less, and no timer starts.
        int totalSeconds = (int) ((end - now) / 1000);
        if (totalSeconds > 0) {
            disposeAll(endCountdownDisposable);
            // totalSeconds + 1 ticks means completion comes about one second after the end time.
            endCountdownDisposable = Flowable.intervalRange(0, totalSeconds + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> refreshSaleState())
                    .subscribe();
        }
    }

    // ==================== UI 绑定 ====================
    private void bindGoodsViews() {
        // Supplier and series details come from the first product only; missing levels leave the
        // texts and icon URL null.
        String icon = null;
        String supplierName = null;
        String seriesTitle = null;

        List<GoodsProductBean> products = goods.getProducts();
        if (products != null && !products.isEmpty()) {
            GoodsProductDataBean product = products.get(0).getProduct();
            if (product != null) {
                GoodsProductDataSeriesBean series = product.getSeries();
                seriesTitle = series != null ? series.getTitle() : null;

                GoodsProductDataSupplierBean supplier = product.getSupplier();
                if (supplier != null) {
                    icon = supplier.getIcon_url();
                    supplierName = supplier.getName();
                }
            }
        }

        setTitleText(goods.getName());
        nameText.setText(goods.getName());
        try {
            // Trailing zeros are dropped and toPlainString avoids exponent notation: "12.50" shows
            // 12.5 and "100.00" shows 100, not 1E+2.
            priceText.setText(BigDecimal.valueOf(Double.parseDouble(goods.getPrice()))
                    .stripTrailingZeros().toPlainString());
        } catch (NumberFormatException e) {
            // An unparseable price leaves the price text unchanged.
            e.printStackTrace();
        }
        seriesTitleText.setText(seriesTitle);
        publishQtyText.setText(getString(R.string.portion_with, goods.getPublish_qty()));
        subtitleText.setText(goods.getSubtitle());
        GlideUtil.loadUrlCenterCrop(this, supplierIcon, icon);
        supplierNameText.setText(supplierName);
        // Replaces the placeholder spinner page with the goods description HTML.
        descriptionWebView.loadDataWithBaseURL(null, goods.getHtml_description(),
                "text/html", "UTF-8", null);

        // The state is computed only after goods are bound, since every state reads goods fields.
        refreshSaleState();
        // Started after refreshSaleState so the end-of-sale timer starts from an up-to-date state.
        startSaleEndCountdown();
    }

    private void reportGoodsView() {
        // Product id and name fall back to 0 and null when the goods have no first product.
        int productId = 0;
        String productName = null;
        List<GoodsProductBean> products = goods.getProducts();
        if (products != null && !products.isEmpty()) {
            GoodsProductDataBean product = products.get(0).getProduct();
            if (product != null) {
                productId = product.getId();
                productName = product.getName();
            }
        }
        AnalyticsTracker.trackGoodDetailShow(goods.getId(), goods.getName(), productId, productName);
    }

    // ==================== 地址选择器 ====================
    private void onAddressResult(ActivityResult result) {
        // Any cancel, empty result or missing address is ignored, and the dialog stays as it is.
        if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            ConsigneeAddressBean address = (ConsigneeAddressBean) result.getData()
                    .getSerializableExtra("address");
            if (address != null && addressSelector != null) {
                // Only reached when the dialog reference is set, which happens when onClick opens
                // the sale-rules dialog.
                addressSelector.showAddress(address);
            }
        }
    }

    // ==================== 其他回调 & 点击 ====================
    @Override
    protected void onRetry() {
        // A manual retry from the error view; it also tries the cache first.
        loadGoods();
    }

    @Override
    protected void saveState(@NonNull Bundle outState) {
        super.saveState(outState);
        // Stored under the same key readArguments reads.
        outState.putInt(KEY_ID, goodsId);
    }

    @Override
    public void onShareFailed() {
        ToastUtil.show(R.string.share_fail);
    }

    @Override
    public void onNetworkLost() {}

    @Override
    public void onShareCancelled() {
        ToastUtil.show(R.string.share_cancel);
    }

    @Override
    public void onShareSucceeded() {
        ToastUtil.show(R.string.share_success);
    }

    @Override
    public void onNetworkAvailable() {
        // When the screen is not resumed the flag is kept, and onResume retries instead.
        if (isResumed) {
            retryLoadIfFailed();
        }
    }

    private void retryLoadIfFailed() {
        if (loadFailed) {
            loadFailed = false;
            loadGoods();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == copyButton) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                // Copies the customer-service account from RemoteConfig, not anything tied to
                // these goods.
                String account = RemoteConfig.getInstance().getCustomerServiceAccount();
                cm.setPrimaryClip(ClipData.newPlainText("label", account));
                ToastUtil.show(R.string.has_copy_id_and_add_wechat);
            }
        } else if (v == actionButton2) {
            // Guests are sent to log in whatever the sale state; onRestart reloads once they come
            // back signed in.
            if (UserSession.getInstance().isGuest()) {
                pendingLogin = true;
                ToastUtil.show(R.string.user_not_login);
                Navigator.openLogin(this, 2);
            } else {
                switch (saleState) {
                    case 1:
                    case 3:
                        if (reserved) {
                            ToastUtil.show(R.string.goods_is_reserved);
                        } else {
                            // Passing true for state 1 makes the reminder target the priority
                            // start time.
                            remindWhenSale(saleState == 1);
                            AnalyticsTracker.trackGoodDetailButtonClick(getString(R.string.reserve));
                        }
                        break;
                    case 2:
                    case 4:
                        // States 2 and 4 allow buying; the dialog's callback opens the address
                        // list, and the result returns through addressLauncher to onAddressResult.
                        addressSelector = DialogLauncher.showSaleRulesDialog(this, goods, saleRules, () -> {
                            Intent intent = Navigator.createAddressListIntent(this, true);
                            addressLauncher.launch(intent, ActivityOptionsCompat.makeCustomAnimation(
                                    this, 2130772019, 2130772023));
                        });
                        break;
                    case 5:
                        ToastUtil.show(R.string.goods_sold_out);
                        break;
                }
            }
        }
    }

}
