/*
 * Shows one goods item's detail page and lets the user reserve it, buy it or share it. Goods come
 * either from the application cache or from a detail request that also reads the local reserve
 * record; both paths wait for the thumbnail size, then call bindGoodsInfo. bindGoodsInfo fills the
 * views, derives saleState via getSaleState and starts timers whose completion calls
 * refreshSaleState again. The goods, product and rule beans, saleState and isReserved are shared
 * by every handler, so clicks act on the state from the last refresh. Login is handled by setting
 * pendingLogin before opening the login page; onRestart turns it into needReload, and onResume or
 * network recovery consumes that flag.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.garremex.apps.mobile.yihua.wx.WXScene;
import com.garremex.apps.mobile.yihua.wx.WXApiManager;

import dialog.DualChoiceDialog;
import dialog.GoodsPurchaseDialog;
import dialog.PermissionHelper;

import utils.DateUtils;
import utils.RequestCodeUtil;
import utils.ScreenUtils;
import utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import listener.LoginStateListener;

import app.config.UserSession;
import app.config.WxLoginManager;
import app.config.ApiRepository;
import app.config.CacheDbFacade;
import app.config.DialogLauncher;
import app.config.Navigator;
import app.config.NetworkMonitor;
import app.config.RemoteConfig;

import analytics.AnalyticsTracker;

public class GoodsInfoActivity extends BaseTitlebarActivity implements
        WxLoginManager.ShareCallback, LoginStateListener{
    /**
     * Argument key for goodsId, read in readArguments and written back in saveState; a missing key
     * yields 0.
     */
    private static final String BUNDLE_PARAM_ID = "id";

    /** 商品售卖状态 */
    private static final class SaleState {
        /**
         * getSaleState tests these in the order priority-not-started, priority-running,
         * regular-not-started, on-sale, and falls back to SALE_OVER.
         */
        static final int PRIORITY_SALE_BEGIN = 1;
        static final int PRIORITY_SALEING = 2;
        static final int SALE_READY = 3;
        static final int SALEING = 4;
        static final int SALE_OVER = 5;
    }

    /**
     * Goods id used as the key for the application goods cache, the detail request, the
     * address-book request and the local reserve record.
     */
    private int goodsId;

    private ImageView thumbnailView;
    private TextView statusView;
    private TextView countdownView;
    private ImageView countdownIconView;
    private TextView nameView;
    private TextView priceView;
    private TextView seriesTitleView;
    private TextView publishQtyView;
    private TextView subtitleView;
    private ImageView supplierIconView;
    private TextView supplierNameView;
    private TextView copyCodeView;
    private WebView descriptionWebView;
    /**
     * Its label and hint are rebound by refreshSaleState, startCountdown and updateCountdown;
     * onClick decides what a tap does from saleState.
     */
    private ProductButton productButton;

    /**
     * These four are set together, in the cached branch of loadGoods or in onGoodsLoaded, and
     * goodsProductBean is the first product; saleRulesBean may be null, which isPrioritySaleActive
     * checks.
     */
    private GoodsBean goodsBean;
    private GoodsProductBean goodsProductBean;
    private GoodsProductDataBean goodsProductDataBean;
    private SaleRulesResolverBean saleRulesBean;

    /** 当前商品售卖状态 */
    private int saleState;

    /** 当前商品是否已经预约 */
    private boolean isReserved;

    /**
     * One Disposable per pipeline, so starting a pipeline again disposes only its own earlier run;
     * onDestroy disposes all four.
     */
    private Disposable loadDisposable;
    private Disposable saleEndDisposable;
    private Disposable countdownDisposable;
    private Disposable reserveDisposable;

    /**
     * Checks that WeChat is installed and sends the page share built in shareToWeChat.
     */
    private WXApiManager wxShareHelper;

    /** 用于判断页面是否需要重新请求网络 */
    private boolean pendingLogin;
    /**
     * Set by onLoadError and by onRestart after a successful login; reloadIfNeeded clears it and
     * reloads, from onResume or when the network comes back.
     */
    private boolean needReload;

    /** 购买对话框，用于接收选择的收货地址 */
    private GoodsPurchaseDialog addressPicker;

    /**
     * Registered in initData; its result goes to addressResultCallback, which forwards it to
     * onAddressResult.
     */
    private ActivityResultLauncher<Intent> addressLauncher;
    private final ActivityResultCallback<ActivityResult> addressResultCallback = this::onAddressResult;

    /** 预约商品，并在开售前设置通知提醒 */
    @SuppressLint("UnspecifiedImmutableFlag")
    private void reserve(boolean isPriority) {
        // Drops an earlier reservation still in flight before starting a new one.
        disposeAll(reserveDisposable);
        // The address-book response is passed to createReserveRequest, which stores the local
        // reserve record and emits the sale time used for the alarm. The first subscribeOn keeps
        // the work on the io scheduler, and the second makes the loading dialog from doOnSubscribe
        // show on the main thread. goodsProductDataBean must already be loaded.
        reserveDisposable = ApiRepository.addToAddressBook(goodsId, goodsProductDataBean.getId())
                .flatMap(response -> createReserveRequest(isPriority, response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onReserveSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReserveSuccess, this::onReserveError);
    }

    private void loadGoods() {
        // A cache hit skips both the network call and fetchReserveStatus, so isReserved keeps
        // whatever value it had before.
        GoodsNetBean temp = YHApplication.getInstance().getGoods(goodsId);
        if(temp == null) {
            disposeAll(loadDisposable);
            // Network path: getGoodsDetail, then fetchReserveStatus sets isReserved, then
            // onGoodsLoaded binds the result. Cancelling the loading dialog finishes the page.
            loadDisposable = ApiRepository.getGoodsDetail(goodsId).flatMap(this::fetchReserveStatus)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onLoadSubscribe)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onGoodsLoaded, this::onLoadError);
        } else {
            // Reads the first product directly; a cached entry is expected to have passed the null
            // and empty checks that onGoodsLoaded applies before it caches.
            goodsBean = temp.getGoods();
            goodsProductBean = goodsBean.getProducts().get(0);
            goodsProductDataBean = goodsProductBean.getProduct();
            saleRulesBean = temp.getUser_sale_rules_resolver_data();

            // Shows the share action and clears any error view left by an earlier failed load.
            setActionButtonVisible(true);
            hideError();

            // Binding waits for the thumbnail: the size callback and the error callback both run
            // bindGoodsInfo and then dismissLoading, so the text appears even when the image
            // fails.
            GlideUtil.loadUrlWithSizeCallback(GoodsInfoActivity.this, thumbnailView,
                    goodsProductDataBean.getThumbnail_url(),
                    new GlideUtil.SizeLoadCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSize(int width, int height) {
                            int screenWidth = ScreenUtils.getScreenWidth(GoodsInfoActivity.this);
                            // Scales the height to the screen width and keeps the aspect ratio,
                            // e.g. an 800x600 image on a 1080-px screen gives 1080/800*600 = 810
                            // px.
                            int realHeight = (int) (screenWidth * 1.0f / width * height);
                            RelativeLayout.LayoutParams params =
                                    new RelativeLayout.LayoutParams(screenWidth, realHeight);
                            thumbnailView.setLayoutParams(params);

                            bindGoodsInfo();
                            dismissLoading();
                        }

                        @Override
                        public void onError(String uri) {
                            bindGoodsInfo();
                            dismissLoading();
                        }
                    });

            // Records the detail view with goods and product ids and names, the same call as in
            // onGoodsLoaded.
            AnalyticsTracker.trackGoodDetailShow(goodsBean.getId(),
                    goodsBean.getName(),
                    goodsProductDataBean.getId(),
                    goodsProductDataBean.getName());
        }
    }

    /**
     * Priority states are possible only while isPrioritySaleActive holds. Example with a
     * 10:00–12:00 priority window: at 09:00 it returns PRIORITY_SALE_BEGIN and at 11:00
     * PRIORITY_SALEING. After 12:00 the regular sale_begin and sale_end times decide.
     */
    private int getSaleState() {
        final long curTime = System.currentTimeMillis();
        if(isPrioritySaleActive()) {
            final long prioritySaleBeginTime =
                    DateUtils.parseTime(saleRulesBean.getPriority_sale_time_begin());
            final long prioritySaleEndTime =
                    DateUtils.parseTime(saleRulesBean.getPriority_sale_time_end());
            if(curTime < prioritySaleBeginTime) return SaleState.PRIORITY_SALE_BEGIN;
            else if(curTime < prioritySaleEndTime) return SaleState.PRIORITY_SALEING;
        }

        // Both regular times are parsed on each call, so the result follows the current clock at
        // every refresh.
        long saleBeginTime = DateUtils.parseTime(goodsProductBean.getSale_begin());
        long saleEndTime = DateUtils.parseTime(goodsProductBean.getSale_end());
        /** 商品还未开售 */
        if(curTime < saleBeginTime) return SaleState.SALE_READY;
        /** 商品在售时间内且库存大于0 */
        else if(curTime < saleEndTime && goodsProductDataBean.getStock() > 0)
            return SaleState.SALEING;
        // Also reached inside the sale window when stock is zero or less.
        return SaleState.SALE_OVER;
    }

    /**
     * Share link from remote config, built from goods_id and product_id; used for both copying the
     * link and the WeChat share.
     */
    private String getShareCode() {
        return RemoteConfig.getInstance().getProductSingleUrl(
                goodsProductBean.getGoods_id(),
                goodsProductBean.getProduct_id());
    }

    /** 优先购是否对当前用户开启且尚未结束 */
    private boolean isPrioritySaleActive() {
        // True only when rules exist, priority sale is enabled, this user is a priority user and
        // the priority end time is still ahead.
        SaleRulesResolverBean bean = saleRulesBean;
        return bean != null && bean.isIs_priority_sale_enabled() && saleRulesBean.isIs_priority_sale_user()
                && DateUtils.parseTime(saleRulesBean.getPriority_sale_time_end()) > System.currentTimeMillis();
    }

    @Override
    protected void initData() {
        // The result launcher is registered here, before any purchase dialog can call
        // addressLauncher.launch.
        addressLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                addressResultCallback);

        setActionIcon(R.drawable.ic_share);

        wxShareHelper = new WXApiManager(this);
        // Makes this activity the receiver of onShareSucceeded, onShareCancelled and
        // onShareFailed.
        WxLoginManager.getInstance().setShareListener(this);

        // loadGoods writes into thumbnailView and the other views, so they must already have been
        // found in initView.
        loadGoods();
    }

    @Override
    protected void initListener() {
        // Registered for network callbacks; onDestroy removes it again.
        NetworkMonitor.getInstance().addListener(this);
        // onClick tells the two clicked views apart by identity.
        copyCodeView.setOnClickListener(debouncedClickListener);
        productButton.setOnClickListener(debouncedClickListener);
    }

    @Override
    protected void initView() {
        // Layout and view lookups happen here; every binding method dereferences these fields.
        setContentView(R.layout.activity_goods_info);

        thumbnailView = findViewById(R.id.img_thumbnail);
        statusView = findViewById(R.id.txt_status);
        countdownView = findViewById(R.id.txt_remain_time);
        countdownIconView = findViewById(R.id.img_remain_time);
        nameView = findViewById(R.id.txt_name);
        priceView = findViewById(R.id.txt_price);
        seriesTitleView = findViewById(R.id.txt_series);
        publishQtyView = findViewById(R.id.txt_publish_qty);
        subtitleView = findViewById(R.id.txt_subtitle);
        supplierIconView = findViewById(R.id.img_supplier_icon);
        supplierNameView = findViewById(R.id.txt_supplier_name);
        copyCodeView = findViewById(R.id.txt_share_code);

        // Transparent background and a placeholder animation page, shown until bindGoodsInfo loads
        // the real description.
        descriptionWebView = findViewById(R.id.wv_description);
        /** 设置背景颜色 透明 */
        descriptionWebView.setBackgroundColor(0);
        Drawable background = descriptionWebView.getBackground();
        if(background != null) background.setAlpha(2); // 0~255透明度值
        /** 预设一个加载动画网页 */
        String htmlData =
                "<!DOCTYPE html>\n"
                + "<html>\n"
                + "<head>\n"
                + "<meta http-equiv=\"Content-Type\" Content=\"text/html; charset=utf-8;\">\n" +
                "<title>CSS3实现加载的动画效果1</title>\n"
                + "<meta name=\"author\" content=\"demo\" />\n"
                + "<meta name=\"keywords\" content=\"demo's css lib\" />\n"
                + "<meta name=\"description\" content=\"CSS3\" />\n"
                 + "<style>\n"
                + "*{margin:0;padding:0;}\n"
                + "body{background:#000000;}\n"
                + "\n"
                + ".m-load,.m-load2{width:36px;height:36px;margin:0px auto;}\n"
                + ".m-load{background:url('load-v1.gif') #000000 center center no-repeat;}\n"
                + ".m-load2{background:#000000;}\n"
                + "\n"
                 + "/** 加载动画的静态样式 **/\n"
                + ".m-load2{position:relative;}\n"
                + ".m-load2 .line div{position:absolute;left:16px;top:0;width:3px;height:36px;}\n"
                + ".m-load2 .line div:before,.m-load2 .line div:after{content:'';display:block;height:50%;background:#fcfcfc;border-radius:5px;}\n"
                 + ".m-load2 .line div:nth-child(2){-webkit-transform:rotate(30deg);}\n"
                + ".m-load2 .line div:nth-child(3){-webkit-transform:rotate(60deg);}\n"
                + ".m-load2 .line div:nth-child(4){-webkit-transform:rotate(90deg);}\n"
                 + ".m-load2 .line div:nth-child(5){-webkit-transform:rotate(120deg);}\n"
                + ".m-load2 .line div:nth-child(6){-webkit-transform:rotate(150deg);}\n"
                + ".m-load2 .circlebg{position:absolute;left:50%;top:50%;width:18px;height:18px;margin:-9px 0 0 -9px;background:#535353;border-radius:18px;}\n"
                + "\n"
                 + "/** 加载动画 **/\n"
                + "@-webkit-keyframes load{\n"
                + "    0%{opacity:0;}\n"
                + "    100%{opacity:1;}\n"
                + "}\n"
                 + ".m-load2 .line div:nth-child(1):before{-webkit-animation:load 1.2s linear 0s infinite;}\n"
                + ".m-load2 .line div:nth-child(2):before{-webkit-animation:load 1.2s linear 0.1s infinite;}\n"
                + ".m-load2 .line div:nth-child(3):before{-webkit-animation:load 1.2s linear 0.2s infinite;}\n"
                + ".m-load2 .line div:nth-child(4):before{-webkit-animation:load 1.2s linear 0.3s infinite;}\n"
                + ".m-load2 .line div:nth-child(5):before{-webkit-animation:load 1.2s linear 0.4s infinite;}\n"
                + ".m-load2 .line div:nth-child(6):before{-webkit-animation:load 1.2s linear 0.5s infinite;}\n"
                + ".m-load2 .line div:nth-child(1):after{-webkit-animation:load 1.2s linear 0.6s infinite;}\n"
                + ".m-load2 .line div:nth-child(2):after{-webkit-animation:load 1.2s linear 0.7s infinite;}\n"
                + ".m-load2 .line div:nth-child(3):after{-webkit-animation:load 1.2s linear 0.8s infinite;}\n"
                + ".m-load2 .line div:nth-child(4):after{-webkit-animation:load 1.2s linear 0.9s infinite;}\n"
                + ".m-load2 .line div:nth-child(5):after{-webkit-animation:load 1.2s linear 1s infinite;}\n"
                + ".m-load2 .line div:nth-child(6):after{-webkit-animation:load 1.2s linear 1.1s infinite;}\n"
                + "</style>\n"
                + "</head>\n"
                + "\n"
                 + "<body>\n"
                + "<div class=\"m-load\"></div>\n"
                + "\n"
                 + "<div class=\"m-load2\">\n"
                + "    <div class=\"line\">\n"
                + "        <div></div>\n"
                + "        <div></div>\n"
                + "        <div></div>\n"
                + "        <div></div>\n"
                + "        <div></div>\n"
                + "        <div></div>\n"
                + "    </div>\n"
                + "    <div class=\"circlebg\"></div>\n"
                + "</div>\n"
                + "</body>\n"
                + "</html>";
        // The placeholder HTML is loaded with a null base URL; bindGoodsInfo later replaces it
        // with the product description.
        descriptionWebView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);

        productButton = findViewById(R.id.btn_product);
    }

    @Override
    protected void readArguments(@NonNull Bundle bundle) {
        super.readArguments(bundle);

        // With no id the page requests goods 0.
        goodsId = bundle.getInt(BUNDLE_PARAM_ID, 0);
    }

    @Override
    protected void saveState(@NonNull Bundle bundle) {
        super.saveState(bundle);
        // Written under the same key that readArguments reads, so a recreated activity requests
        // the same goods.
        bundle.putInt(BUNDLE_PARAM_ID, goodsId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
        // Disposing here stops countdown ticks, the sale-end timer and pending callbacks from
        // touching views after destroy.
        disposeAll(loadDisposable, countdownDisposable, saleEndDisposable, reserveDisposable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after a failed load or a login that happened while the page was stopped.
        reloadIfNeeded();
    }

    @Override
    protected void onRetry() {
        // Retry takes the same route as the first load, using the cache when an entry exists.
        loadGoods();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // onRestart runs before onResume, so the needReload set here is used in the same return.
        // The cache entry is cleared with null so loadGoods refetches and re-reads the reserve
        // record; a user still a guest triggers no reload.
        if(pendingLogin) {
            pendingLogin = false;
            needReload = !UserSession.getInstance().isGuest();
            if(needReload) YHApplication.getInstance().cacheGoods(goodsId, null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Copies the customer-service account from remote config to the clipboard; a missing
        // clipboard service is silently ignored.
        if(v == copyCodeView) {
            ClipboardManager manager = (ClipboardManager)
                    getSystemService(CLIPBOARD_SERVICE);
            if(manager == null) return;
            manager.setPrimaryClip(ClipData.newPlainText("label", RemoteConfig.getInstance().getCustomerServiceAccount()));
            ToastUtil.show(R.string.share_code_copy_success);

        } else if(v == productButton) {
            /** 登陆判断 */
            if(UserSession.getInstance().isGuest()) {
                /** 设置登录后刷新页面标记 */
                pendingLogin = true;
                ToastUtil.show(R.string.txt_product_button_hint_1);
                // pendingLogin has been set just above, so returning from login leads to a reload
                // through onRestart and onResume.
                Navigator.openLogin(GoodsInfoActivity.this, 2);
                return;
            }
            // saleState is 0 until the first refreshSaleState, so taps before binding reach the
            // default branch and do nothing.
            switch (saleState) {
                // Not-started states offer a reservation; the flag passed on tells reserve to
                // remind at the priority begin time rather than the regular sale_begin.
                case SaleState.PRIORITY_SALE_BEGIN:
                case SaleState.SALE_READY:
                    if(isReserved) {
                        ToastUtil.show(R.string.hint_already_reserved);

                    } else {
                        /** 去预约 */
                        checkNotificationAndReserve(saleState == SaleState.PRIORITY_SALE_BEGIN);
                        // Counted only when a reservation attempt starts, not when the item is
                        // already reserved.
                        AnalyticsTracker.trackGoodDetailButtonClick(
                                getString(R.string.product_button_label_default));
                    }
                    break;

                // Opens the purchase dialog and keeps it in addressPicker. The dialog's callback
                // opens the address list, and onAddressResult hands the chosen address back to
                // this dialog.
                case SaleState.PRIORITY_SALEING:
                case SaleState.SALEING:
                    /** 弹出购买对话框 */
                    addressPicker = DialogLauncher.showSaleRulesDialog(GoodsInfoActivity.this,
                            goodsBean, saleRulesBean,
                            () -> addressLauncher.launch(Navigator.createAddressListIntent(
                                    GoodsInfoActivity.this, true),
                                    ActivityOptionsCompat.makeCustomAnimation(
                                            GoodsInfoActivity.this,
                                            R.anim.left_in, R.anim.left_out)));
                    break;

                // Only a toast; the button itself is already bound to the sold-out label.
                case SaleState.SALE_OVER:
                    ToastUtil.show(R.string.hint_sale_over);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onActionClick() {
        // The title-bar share icon set in initData lands here.
        showCopyOrShareDialog();
    }

    /**
     * Cancelling this loading dialog disposes the reservation chain.
     */
    private void onReserveSubscribe(Disposable disposable) throws Throwable {
        showLoading(this::onReserveDialogCancel);
    }

    private void onReserveSuccess(Long saleTime) throws Throwable{
        dismissLoading();

        // The alarm starts NotificationService with a title built from the product name.
        Intent intent = new Intent(GoodsInfoActivity.this, NotificationService.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.notification_title, goodsProductDataBean.getName()));
        bundle.putString("content", getString(R.string.notification_content));
        intent.putExtras(bundle);

        PendingIntent pendingIntent;
        final long curTime = System.currentTimeMillis();
        // Lead time of 300000 ms before the sale starts.
        final long timeDiff = 300000; // 5分钟为300000毫秒
        // Fires 5 minutes early only when there is more than that left. Example: sale in 20 min
        // gives an alarm in 15 min; sale in 3 min gives an alarm at the sale time itself.
        final long alarmTime = saleTime - curTime > timeDiff ? saleTime - timeDiff : saleTime;
        // FLAG_IMMUTABLE exists from API 23, so older versions use FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each reservation takes a request code from RequestCodeUtil.
            pendingIntent = PendingIntent.getService(GoodsInfoActivity.this,
                    RequestCodeUtil.nextRequestCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(GoodsInfoActivity.this,
                    RequestCodeUtil.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 this variant is used so the alarm also fires while the device is idle.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
        ToastUtil.show(R.string.tip_reserve_success);
        // Marking reserved before refreshing rebinds the button to its disabled label, and later
        // taps show the already-reserved toast.
        isReserved = true;
        refreshSaleState();
    }

    private void onReserveError(Throwable throwable) throws Throwable {
        dismissLoading();
        // Shows the throwable's message as the only feedback; isReserved stays unchanged.
        ToastUtil.show(throwable.getMessage());
    }

    /**
     * Runs after the address-book request on the io scheduler and ignores its response text. It
     * saves a ReserveBean with goodsId and the chosen start time, priority begin or sale_begin,
     * and emits that time to onReserveSuccess.
     */
    private Observable<Long> createReserveRequest(boolean isPriority, String response) throws Throwable{
        ReserveBean bean = new ReserveBean();
        bean.setBookId(goodsId);
        long saleTime = 0;
        if(isPriority) {
            saleTime = DateUtils.parseTime(saleRulesBean.getPriority_sale_time_begin());
        }else {
            saleTime = DateUtils.parseTime(goodsProductBean.getSale_begin());
        }
        bean.setSaleTime(saleTime);
        CacheDbFacade.saveReserve(bean);
        return Observable.just(saleTime);
    }

    private void onReserveDialogCancel(DialogInterface dialog) {
        disposeAll(reserveDisposable);
    }

    /**
     * Runs on the io scheduler inside the detail chain. For logged-in users isReserved comes from
     * CacheDbFacade.isCacheFresh(goodsId), while guests keep the old value; the bean is passed on
     * unchanged.
     */
    private Observable<GoodsNetBean> fetchReserveStatus(GoodsNetBean bean) throws Throwable{
        if(!UserSession.getInstance().isGuest())
            isReserved = CacheDbFacade.isCacheFresh(goodsId);
        return Observable.just(bean);
    }

    private void finishOnDialogDismiss(DialogInterface dialog) {
        // Dismissing the first loading dialog leaves the page entirely, since it has nothing to
        // show yet.
        finish();
    }

    private void onLoadSubscribe(Disposable disposable) throws Throwable{
        showLoading(this::finishOnDialogDismiss);
    }

    private void onGoodsLoaded(GoodsNetBean bean) throws Throwable{
        final GoodsBean goodsBean = bean.getGoods();
        // isEmpty becomes false only when goods exist, the product list is non-empty and its first
        // entry has product data; only then are the fields replaced, so a bad response keeps the
        // earlier values.
        boolean isEmpty = true;
        if( goodsBean != null) {
            List<GoodsProductBean> products = goodsBean.getProducts();
            if( products != null && !products.isEmpty()) {
                /** 确保product没有空 */
                GoodsProductBean productBean = products.get(0);
                if(productBean.getProduct() != null) {
                    isEmpty = false;
                    /** 保存信息支持点击事件 */
                    this.goodsBean = goodsBean;
                    this.goodsProductBean = productBean;
                    goodsProductDataBean = productBean.getProduct();
                    saleRulesBean = bean.getUser_sale_rules_resolver_data();
                }
            }
        }
        // Hides the share action and shows the default error view; needReload is not set on this
        // path.
        if( isEmpty) {
            dismissLoading();
            setActionButtonVisible(false);
            showDefaultError();
        }else {
            // Caching lets later loadGoods calls for this id take the cached branch until
            // onRestart clears it.
            YHApplication.getInstance().cacheGoods(goodsId, bean);

            setActionButtonVisible(true);
            hideError();

            // Same thumbnail-first binding as the cached branch of loadGoods.
            GlideUtil.loadUrlWithSizeCallback(GoodsInfoActivity.this, thumbnailView,
                    goodsProductDataBean.getThumbnail_url(),
                    new GlideUtil.SizeLoadCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSize(int width, int height) {
                            int screenWidth = ScreenUtils.getScreenWidth(GoodsInfoActivity.this);
                            int realHeight = (int) (screenWidth * 1.0f / width * height);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, realHeight);
                            thumbnailView.setLayoutParams(params);

                            bindGoodsInfo();
                            dismissLoading();
                        }

                        @Override
                        public void onError(String uri) {
                            bindGoodsInfo();
                            dismissLoading();
                        }
                    });

            AnalyticsTracker.trackGoodDetailShow(goodsBean.getId(),
                    goodsBean.getName(),
                    goodsProductDataBean.getId(),
                    goodsProductDataBean.getName());
        }
    }

    private void onLoadError(Throwable throwable) throws Throwable{
        // Setting needReload lets the next onResume or network recovery retry the load.
        needReload = true;
        dismissLoading();
        setActionButtonVisible(false);
        showError(throwable.getMessage());
    }

    private void onAddressResult(ActivityResult result) {
        // A cancelled picker or a result with no data leaves the dialog unchanged.
        if(result == null || result.getResultCode() != Activity.RESULT_OK
                || result.getData() == null) return;
        Intent data = result.getData();
        // The address comes back as the serializable "address" extra; it is shown only while a
        // purchase dialog exists.
        ConsigneeAddressBean bean = (ConsigneeAddressBean) data.getSerializableExtra("address");
        if(bean != null && addressPicker != null) {
            addressPicker.showAddress(bean);
        }
    }

    /**
     * duration minus the tick index gives the seconds left, e.g. duration 91 shows 91 at tick 0
     * and 1 at tick 90. During priority sale the text goes into the button hint; otherwise it goes
     * into countdownView.
     */
    private void updateCountdown(int duration, Long time) throws Throwable{
        final String countdownText = DateUtils.formatCountdown(duration - time);
        if(saleState == SaleState.PRIORITY_SALEING) {
            productButton.bind(getString(R.string.txt_goods_lable),
                    getString(R.string.product_button_hint_2, countdownText),
                    true, true);
        } else {
            countdownView.setText(countdownText);
        }
    }

    /**
     * Picks the target time for the current state. Over 24 hours away (86,400,000 ms), a fixed
     * date is shown instead and time is set to 0 so no ticker starts. SALEING and SALE_OVER have
     * no countdown here.
     */
    private void startCountdown() {
        long time = 0;
        final long cur = System.currentTimeMillis();
        switch (saleState) {
            case SaleState.PRIORITY_SALE_BEGIN:
                time = DateUtils.parseTime(saleRulesBean.getPriority_sale_time_begin());
                if(time - cur > 1000*60*60*24) {
                    countdownView.setText(DateUtils.format(time, "M月d日 HH:mm"));
                    time = 0;
                }
                break;

            case SaleState.PRIORITY_SALEING:
                time = DateUtils.parseTime(saleRulesBean.getPriority_sale_time_end());
                if(time - cur > 1000*60*60*24) {
                    productButton.bind(getString(R.string.txt_goods_lable),
                            getString(R.string.product_button_hint_3, DateUtils.format(time, "M月d日 HH:mm")),
                            true, true);
                    time = 0;
                }
                break;

            case SaleState.SALE_READY:
                time = DateUtils.parseTime(goodsProductBean.getSale_begin());
                /** 距开售超过24小时，直接显示开售时间 */
                if(time - cur > 1000*60*60*24) {
                    countdownView.setText(goodsProductBean.getSale_begin());
                    time = 0;
                }
                break;

            default:
                break;
        }

        // Example: target 90.4 s ahead gives 90 + 1 = 91 ticks, one per second starting at once.
        // When they run out, refreshSaleState recomputes the state, e.g. priority not started
        // becomes priority running.
        if(time > 0) {
            disposeAll(countdownDisposable);
            /** 整数秒将向下取整，故需要+1补偿秒数 */
            final int duration = (int) ((time - cur) / 1000L) + 1;
            countdownDisposable =
                    Flowable.intervalRange(0, duration, 0L, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(t -> updateCountdown(duration, t))
                    .doOnComplete(this::refreshSaleState)
                    .subscribe();
        }
    }

    /**
     * Clearing the flag first keeps a second trigger, resume or network recovery, from loading
     * twice.
     */
    private void reloadIfNeeded() {
        if(needReload) {
            needReload = false;
            loadGoods();
        }
    }

    /**
     * Called after binding, after a successful reservation and when either timer completes. It
     * recomputes saleState, rebinds status, countdown visibility and the button, and restarts the
     * countdown for states that have one.
     */
    private void refreshSaleState() {
        saleState = getSaleState();
        switch (saleState) {
            case SaleState.PRIORITY_SALE_BEGIN:
                statusView.setText(R.string.status_waiting_for_sale);
                countdownView.setVisibility(View.VISIBLE);
                countdownIconView.setVisibility(View.VISIBLE);

                // A reserved user gets the disabled label, matching the already-reserved toast in
                // onClick.
                if(isReserved) {
                    productButton.bind(getString(R.string.product_button_label_disable),
                            getString(R.string.product_button_hint_1),
                            true, false);
                } else {
                    productButton.bind(getString(R.string.product_button_label_priority),
                            getString(R.string.product_button_hint_1),
                            true, true);
                }

                startCountdown();
                break;

            // The button for this state is bound by startCountdown or updateCountdown, not here.
            case SaleState.PRIORITY_SALEING:
                statusView.setText(R.string.status_priority_saleing);
                countdownView.setVisibility(View.GONE);
                countdownIconView.setVisibility(View.VISIBLE);

                startCountdown();
                break;

            case SaleState.SALE_READY:
                statusView.setText(R.string.status_waiting_for_sale);
                countdownView.setVisibility(View.VISIBLE);
                countdownIconView.setVisibility(View.GONE);

                // Both variants show the sale_begin text in the hint; only the label and the last
                // flag differ with isReserved.
                if(isReserved) {
                    productButton.bind(getString(R.string.product_button_label_disable),
                            getString(R.string.product_button_hint_0, goodsProductBean.getSale_begin()),
                            false, false);

                } else {
                    productButton.bind(getString(R.string.product_button_label_default),
                            getString(R.string.product_button_hint_0, goodsProductBean.getSale_begin()),
                            false, true);
                }

                startCountdown();
                break;

            // No countdown runs in this state; the timer from startSaleEndCountdown triggers the
            // next refresh.
            case SaleState.SALEING:
                statusView.setText(R.string.status_waiting_0);
                countdownView.setVisibility(View.GONE);
                countdownIconView.setVisibility(View.GONE);

                productButton.bind(getString(R.string.txt_goods_lable), null, false, true);
                break;

            case SaleState.SALE_OVER:
                statusView.setText(R.string.hint_product_over);
                countdownView.setVisibility(View.GONE);
                countdownIconView.setVisibility(View.GONE);

                productButton.bind(getString(R.string.hint_product_over), null, false, false);
                break;
        }
    }

    private void bindGoodsInfo() {
        // Series and supplier are optional; missing ones give null text and a null icon URL.
        GoodsProductDataSeriesBean seriesBean = goodsProductDataBean.getSeries();
        String seriesTitle = seriesBean != null? seriesBean.getTitle() : null;

        GoodsProductDataSupplierBean supplierBean = goodsProductDataBean.getSupplier();
        String iconUrl = supplierBean != null? supplierBean.getIcon_url() : null;
        String supplierName = supplierBean != null? supplierBean.getName() : null;

        setTitleText(goodsProductDataBean.getName());
        nameView.setText(goodsProductDataBean.getName());
        // Parsing through BigDecimal drops trailing zeros, e.g. "12.50" shows 12.5 and "100.00"
        // shows 100 via toPlainString. An unparsable price leaves the earlier price text.
        try {
            final BigDecimal price = BigDecimal.valueOf(Double.parseDouble(
                    goodsProductBean.getPrice()));
            priceView.setText(price.stripTrailingZeros().toPlainString());
        } catch (NumberFormatException ignored) {
            ignored.printStackTrace();
        }
        seriesTitleView.setText(seriesTitle);
        publishQtyView.setText(getString(R.string.goods_info_publish_qty,
                goodsProductDataBean.getPublish_qty()));
        subtitleView.setText(goodsProductDataBean.getSubtitle());

        GlideUtil.loadUrlCenterCrop(this, supplierIconView, iconUrl);
        supplierNameView.setText(supplierName);

        // Replaces the placeholder animation page with the product's HTML description.
        descriptionWebView.loadDataWithBaseURL(null,
                goodsProductDataBean.getHtml_description(),
                "text/html", "UTF-8", null);

        // saleState is set here, so onClick only acts once this has run; the sale-end timer is
        // then armed separately.
        refreshSaleState();
        startSaleEndCountdown();
    }

    private void checkNotificationAndReserve(boolean isPriority) {
        /** 如果用户未登录需要进行登录后状态刷新 */
        if(UserSession.getInstance().isGuest()) {
            // Unlike the guest check in onClick, no hint toast is shown here before the login page
            // opens.
            pendingLogin = true;
            Navigator.openLogin(GoodsInfoActivity.this, 2);
            return;
        }

        // A reservation is made only when notifications are enabled, since its reminder is a
        // notification. Otherwise the user may open settings; nothing is reserved until they tap
        // again, and declining shows the failed hint.
        NotificationManagerCompat manager = NotificationManagerCompat.from(GoodsInfoActivity.this);
        boolean isEnabled = manager.areNotificationsEnabled();
        /** 通知管理未开启则在选择开启后跳转到设置页面 */
        if (!isEnabled) {
            DialogLauncher.showListDialog(this, new DualChoiceDialog.OnDualChoiceListener() {
                @Override
                public void onPrimaryClick() {
                    // Opens the app's notification settings, using the platform extra names from
                    // API 26 and the app_package and app_uid keys before that. If starting it
                    // throws, the app details settings page opens instead.
                    try {
                        Intent intent = new Intent();
                        if (Build.VERSION.SDK_INT >= 26) {
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                            intent.putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid);
                        } else {
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }

                @Override
                public void onSecondaryClick() {
                    ToastUtil.show(R.string.hint_reserve_failed);
                }
            });
        } else {
            reserve(isPriority);
        }
    }

    private void shareToWeChat(boolean isTimeline) {
       // The share waits for the goods thumbnail bitmap; if it fails to load, nothing is shared
       // and no message appears.
       GlideUtil.loadBitmap(GoodsInfoActivity.this, goodsBean.getThumbnail_url(), new GlideUtil.BitmapLoadCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onBitmap(Bitmap bitmap) {
                String title = getString(R.string.share_title_template,
                        goodsProductDataBean.getName());
                String content = getString(R.string.share_content_template);
                // isTimeline chooses the WeChat timeline scene; otherwise the page goes to a chat
                // session.
                wxShareHelper.shareWebpage(title, content, getShareCode(), bitmap,
                        isTimeline ? WXScene.TIMELINE : WXScene.SESSION);
            }

            @Override
            public void onError(String uri) {
            }
        });
    }

    private void showCopyOrShareDialog() {
        // Offers copying the share link or sharing to WeChat timeline or chat; each share option
        // first checks that WeChat is installed.
        DialogLauncher.showPromptDialog(GoodsInfoActivity.this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onCopyLink() {
                ClipboardManager manager = (ClipboardManager)
                        getSystemService(CLIPBOARD_SERVICE);
                if(manager == null) return;
                // Copies the share link from getShareCode, not the customer-service account used
                // by the copyCodeView click.
                manager.setPrimaryClip(ClipData.newPlainText("label", getShareCode()));
                ToastUtil.show(R.string.tip_clip_success);
            }

            @Override
            public void onShareTimeline() {
                if(wxShareHelper.isAppInstalled()) {
                    shareToWeChat(true);
                } else {
                    ToastUtil.show(R.string.hint_wechat_uninstalled);
                }
            }

            @Override
            public void onShareSession() {
                if(wxShareHelper.isAppInstalled()) {
                    shareToWeChat(false);
                } else {
                    ToastUtil.show(R.string.hint_wechat_uninstalled);
                }
            }
        });
    }

    private void startSaleEndCountdown() {
        // Completion re-runs refreshSaleState, which moves an on-sale item to SALE_OVER. Example:
        // end 10.7 s ahead gives duration 10 and 11 ticks at 0..10 s. An end already past starts
        // no timer.
        final long curTime = System.currentTimeMillis();
        final long saleEndTime = DateUtils.parseTime(goodsProductBean.getSale_end());
        int duration = (int) ((saleEndTime - curTime) / 1000L);
        if(duration > 0) {
            disposeAll(saleEndDisposable);
            saleEndDisposable = Flowable.intervalRange(0, duration + 1, 0L, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(this::refreshSaleState)
                    .subscribe();
        }
    }


    /**
     * No action when the network is lost; an open loading dialog or error view stays as it is.
     */
    @Override
    public void onNetworkLost() {

    }

    @Override
    public void onShareFailed() {
        // Each share callback only shows a toast and leaves page state unchanged.
        ToastUtil.show(R.string.login_hint_1);
    }

    @Override
    public void onShareCancelled() {
        ToastUtil.show(R.string.login_hint_0);
    }

    @Override
    public void onShareSucceeded() {
        ToastUtil.show(R.string.en_login_hint_0);
    }

    @Override
    public void onNetworkAvailable() {
        // Reloads only while resumed, so a load does not start for a page in the background;
        // onResume handles the rest.
        if(isResumed)
            reloadIfNeeded();
    }
}
