/*
 * Shows one good with its sale status, and lets the user reserve it before sale, buy it while on
 * sale, or share or copy a link to it. loadGood takes the good from the launching intent or
 * fetches it by id. renderGood then fills the views and refreshState works out saleState, which
 * updateButton and onClick both read. Before sale start the state waits at 4 until checkReserved
 * reads the local reserve cache. Reserving posts to the server, saves a local record and sets an
 * exact alarm five minutes before sale. Two one-second timers re-run refreshState at sale start
 * and sale end.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import config.ApiUrls;
import helper.ActivityRouter;
import app.config.ConfigCacheLoader;
import app.config.DialogLauncher;
import app.config.Navigator;
import app.config.CacheDbFacade;
import app.config.RemoteConfig;
import app.config.UserSession;
import com.garremex.apps.mobile.yihua.wx.WXApiManager;

import com.google.gson.Gson;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseActivity;
import com.garremex.apps.mobile.yihua.bean.ReserveBean;
import com.garremex.apps.mobile.yihua.bean.good.GoodBean;
import com.garremex.apps.mobile.yihua.bean.good.GoodNetBean;
import com.garremex.apps.mobile.yihua.bean.good.GoodProductBean;
import com.garremex.apps.mobile.yihua.bean.good.GoodProductDataBean;
import com.garremex.apps.mobile.yihua.bean.net.NetBean;
import com.garremex.apps.mobile.yihua.exception.NetBaseErrorException;
import com.garremex.apps.mobile.yihua.exception.NetErrorException;
import com.garremex.apps.mobile.yihua.net.Api;
import com.garremex.apps.mobile.yihua.service.NotificationService;
import com.garremex.apps.mobile.yihua.ui.ProductButton;
import com.garremex.apps.mobile.yihua.ui.ResizeImageView;
import com.garremex.apps.mobile.yihua.utils.GlideUtis;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import com.garremex.apps.mobile.yihua.base.YHApplication;

import dialog.DualChoiceDialog;
import dialog.PermissionHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import utils.DensityUtil;
import util.BitmapUtils;
import utils.DateUtils;
import utils.RequestCodeUtil;
import utils.ToastUtil;

import tracker.ClickTracker;

import analytics.AnalyticsTracker;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 预约/合成页，支持转发
 */
public class ProductBoxActivity extends BaseActivity implements View.OnClickListener {
  private RelativeLayout backLayout;
  private TextView titleView;
  private RelativeLayout contentLayout;
  private RelativeLayout errorLayout;
  private RelativeLayout loadingLayout;

  private ResizeImageView thumbnailView;
  private TextView nameView;
  private TextView priceView;
  private TextView seriesView;
  private TextView publishQtyView;
  private TextView subtitleView;
  private ImageView supplierIcon;
  private TextView supplierNameView;
  private WebView descriptionView;
  private TextView assistantView;
  private TextView statusView;
  private TextView countdownView;
  private ProductButton actionButton;
  /**
   * Sale state codes as listed on computeSaleState. It starts at 4 so that, before sale start, the
   * first evaluation goes through checkReserved instead of assuming a state.
   */
  private int saleState = 4;
  // 商品详情, id和good二选一
  private GoodBean good;
  private int goodId;

  /**
   * Each subscription is held so that a repeat request or timer can dispose the previous one
   * first, and so that onDestroy can stop all of them.
   */
  private Disposable detailDisposable;
  private Disposable saleStartTimer;
  private Disposable saleEndTimer;
  private Disposable checkDisposable;
  private Disposable reserveDisposable;

  /** 合成页信息更新 */
  private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      loadGood();
    }
  };

  /**
   * 预约, 调用服务端添加预约接口，然后本地存储预约信息，用作判断相应状态
   */
  private void reserveGood() {
    // Drops any earlier reserve subscription so only the latest request's result reaches
    // scheduleAlarm.
    disposeAll(reserveDisposable);
    // The add-book endpoint comes from the config cache. The form-auth client then sends goods_id
    // for the current goodId.
    reserveDisposable = ConfigCacheLoader.fetchCacheFirst("account_user_addbook")
        .toObservable()
        .flatMap((Function<String, Observable<? extends NetBean>>) s -> {
          Map<String, String> params = new HashMap<>();
          params.put("goods_id", String.valueOf(goodId));
          Api api = YHApplication.getInstance().getFormAuthClient().getRetrofit().create(Api.class);
          return api.addBook(s, params);
        })
        .flatMap((Function<NetBean, Observable<NetBean>>) netBean -> {
          if (netBean == null) {
            return Observable.error(new NetErrorException());
          }
          // Any code other than 200 becomes an error carrying the server code and message, which
          // ends in the failure toast below.
          if (netBean.getCode() != 200) {
            return Observable.error(new NetBaseErrorException(
                netBean.getCode(), netBean.getMsg()
            ));
          }
          // The local record pairs goodId with the first product's sale start time. It is saved
          // before the success reaches the main thread, so scheduleAlarm runs only after it is
          // stored.
          ReserveBean bean = new ReserveBean();
          bean.setBookId(goodId);
          bean.setSaleTime(DateUtils.parseTime(
              good.getProducts().get(0).getSale_begin()
          ));
          CacheDbFacade.saveReserve(bean);
          return Observable.just(netBean);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(netBean -> {
          // Runs on the main thread: sets the reminder alarm, shows the success toast and
          // re-checks the reserved state.
          scheduleAlarm();
        }, throwable -> {
          ToastUtil.show("预定失败");
        });
  }

  private String buildTransaction(String method) {
    // Appends the current time in ms so each WeChat request gets its own transaction string, e.g.
    // "webpage" followed by the millis.
    return method + System.currentTimeMillis();
  }

  private void checkReserved() {
    // Runs the CacheDbFacade lookup on the io scheduler and applies the result on the main thread.
    checkDisposable = Observable.just("check")
        .flatMap((Function<String, Observable<Boolean>>) s -> {
          return Observable.just(CacheDbFacade.isCacheFresh(goodId));
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(exist -> {
          // A positive lookup forces 3, while a negative one moves only a pending 4 to 0 and
          // leaves 1 or 2 alone. updateButton recomputes afterwards, and because computeSaleState
          // keeps 0 or 3 before sale start, the value set here survives.
          if (exist) {
            saleState = 3;
          } else if (saleState == 4){
            saleState = 0;
          }
          updateButton();
        });
  }

  /**
   * 获取商品名称
   */
  private String getGoodName() {
    return good.getName();
  }

  /**
   * 计算商品合成状态
   * @return 0 可预约，1 发售中，2 已售罄，3 已预约，4 预约状态待查询
   */
  private int computeSaleState() {
    // Compares epoch ms parsed from the good's own sale_begin and sale_end, not its products'.
    // Before start, a settled 0 or 3 is kept and anything else becomes 4 for checkReserved to
    // resolve. From start until end with stock above zero the result is 1. Past the end, or with
    // no stock, it is 2.
    long now = System.currentTimeMillis();
    long rawStart = DateUtils.parseTime(good.getSale_begin());
    long rawEnd = DateUtils.parseTime(good.getSale_end());
    if (now < rawStart) {
      return saleState == 0 || saleState == 3 ? saleState : 4;
    } else if (now < rawEnd && good.getStock() > 0) {
      return 1;
    } else {
      return 2;
    }
  }

  /**
   * 发售时间前5分钟的闹钟时间
   */
  private long computeAlarmTime() {
    long now = System.currentTimeMillis();
    long rawStart = DateUtils.parseTime(good.getSale_begin());
    // Converts the wall-clock target into the elapsed-realtime base that ELAPSED_REALTIME_WAKEUP
    // expects. If sale starts 10 minutes from now, the offset is 600000 - 300000 = 300000 ms, so
    // the alarm fires 5 minutes after the current elapsedRealtime. A start less than 5 minutes
    // away gives a time already past.
    return rawStart - 5 * 60 * 1000 - now + SystemClock.elapsedRealtime();
  }

  /**
   * 转发分享的内容
   */
  private String buildShareUrl() {
    // The base link comes from remote config for this good. An empty result is returned unchanged,
    // so no product_id is appended to it.
    String shareUrl = RemoteConfig.getInstance().getProductBlindUrl(good.getId());
    if (TextUtils.isEmpty(shareUrl)) {
      return shareUrl;
    }
    // Only the first product's id is added.
    shareUrl += "&product_id=" + good.getProducts().get(0).getProduct_id();
    return shareUrl;
  }

  /**
   * 商品拉取，根据商品id拉取商品信息
   */
  private void loadGood() {
    Intent intent = getIntent();
    // An id of 0, which is also the default when the extra is missing, means the caller passed a
    // full GoodBean under "good" instead. That path renders at once with no network call.
    goodId = intent.getIntExtra("id", 0);
    if (goodId == 0) {
      good = (GoodBean) intent.getSerializableExtra("good");
      goodId = good.getId();
      renderGood();
      reportGoodView(good);
      return;
    }
    showLoading(); // loading
    // Disposes any previous detail fetch before starting a new one, e.g. after a retry tap on the
    // error layout or an update broadcast.
    disposeAll(detailDisposable);
    // 商品信息拉取
    detailDisposable = ConfigCacheLoader.fetchCacheFirst("ec_goods_detail")
        .toObservable()
        .flatMap((Function<String, Observable<? extends NetBean>>) s -> {
          // The cached URL template carries an {id} placeholder, which is replaced with goodId.
          // This uses the plain form client, unlike reserveGood's auth client.
          Api api = YHApplication.getInstance().getFormClient().getRetrofit().create(Api.class);
          return api.getGoodsInfo(s.replace("{id}", String.valueOf(goodId)));
        })
        .flatMap((Function<NetBean, Observable<NetBean>>) netBean -> {
          if (netBean == null) {
            return Observable.error(new NetErrorException());
          }
          if (netBean.getCode() != 200) {
            return Observable.error(new NetBaseErrorException(
                netBean.getCode(), netBean.getMsg()
            ));
          }
          return Observable.just(netBean);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(netBean -> {
          Gson gson = new Gson();
          // Round-trips getData() through a Gson JSON tree to map it onto GoodNetBean; its goods
          // value becomes the new good.
          good = gson.fromJson(gson.toJsonTree(netBean.getData()), GoodNetBean.class).getGoods();
          dismissLoading();
          renderGood();
          reportGoodView(good);
        }, throwable -> {
          // Any failure in the chain (network error, null body or non-200 code) ends here and
          // shows the error layout, whose click handler calls loadGood again.
          dismissLoading();
          contentLayout.setVisibility(View.GONE);
          errorLayout.setVisibility(View.VISIBLE);
          loadingLayout.setVisibility(View.GONE);
        });
  }

  private void bindClickListeners() {
    backLayout.setOnClickListener(this);
    contentLayout.setOnClickListener(this);
    errorLayout.setOnClickListener(this);
    assistantView.setOnClickListener(this);
    actionButton.setOnClickListener(this);
  }

  /**
   * 开售时间倒计时
   */
  private void updateCountdownView() {
    long now = System.currentTimeMillis();
    countdownView.setVisibility(View.VISIBLE);
    // When sale start is more than 24 hours (86,400,000 ms) away, the raw sale_begin string is
    // shown. Inside that window a per-second countdown takes its place.
    if (DateUtils.parseTime(good.getSale_begin()) - now > 24 * 3600 * 1000) {
      countdownView.setText(good.getSale_begin());
      return;
    }
    startSaleCountdown(countdownView);
  }

  /** 刷新合成中商品的状态 */
  private void refreshState() {
    saleState = computeSaleState();
    // A guest's pending 4 becomes 0 at once, skipping the lookup; a guest tapping the button is
    // then sent to login.
    if (saleState == 4 && UserSession.getInstance().isGuest()) {
      saleState = 0;
    }
    // checkReserved calls updateButton itself once the lookup returns, so this path returns early.
    if (saleState == 4) {
      checkReserved();
      return;
    }
    updateButton();
  }

  /** 展示商品详情 */
  private void renderGood() {
    contentLayout.setVisibility(View.VISIBLE);
    errorLayout.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.GONE);
    GlideUtis.loadImage(this, thumbnailView, good.getThumbnail_url());
    nameView.setText(getGoodName());
    // BigDecimal drops trailing zeros without scientific notation in the text, so "12.50" shows as
    // "12.5" and "100.00" as "100".
    priceView.setText(
        BigDecimal.valueOf(Double.parseDouble(good.getPrice())).stripTrailingZeros().toPlainString()
    );
    publishQtyView.setText(good.getPublish_qty() + "份");
    subtitleView.setText(good.getSubtitle());
    // Series and supplier come from the first product only. They are left untouched when the good
    // has no products.
    if (good.getProducts() != null && good.getProducts().size() > 0) {
      seriesView.setText(good.getProducts().get(0).getProduct().getSeries().getTitle());
      GlideUtis.loadRoundedUrl(this, supplierIcon, good.getProducts().get(0).getProduct().getSupplier().getIcon_url(), DensityUtil.dp2px(25), GlideUtis.CornerType.ALL);
      supplierNameView.setText(good.getProducts().get(0).getProduct().getSupplier().getName());
    }
    // A null base URL loads the HTML description as standalone content.
    descriptionView.loadDataWithBaseURL(null, good.getHtml_description(), "text/html", "UTF-8", null);
    // The state is set before the end timer starts, so the button is correct at once; the end
    // timer only re-checks after sale_end passes.
    refreshState();
    titleView.setText(getGoodName());
    startSaleEndCountdown();
  }

  private void reportGoodView(GoodBean good) {
    if (good == null) {
      return;
    }
    // Product id and name stay 0 and null when there is no first product or it has no product
    // data, so the event is still sent.
    int pId = 0;
    String pName = null;
    List<GoodProductBean> products = good.getProducts();
    if (products != null && !products.isEmpty()) {
      GoodProductDataBean gp = products.get(0).getProduct();
      if (gp != null) {
        pId = gp.getId();
        pName = gp.getName();
      }
    }
    AnalyticsTracker.trackGoodDetailShow(good.getId(), good.getName(), pId, pName);
  }

  private void bindViews() {
    backLayout = findViewById(R.id.product_back_layout);
    titleView = findViewById(R.id.product_name_title);

    contentLayout = findViewById(R.id.product_content_layout);
    errorLayout = findViewById(R.id.product_error_layout);
    loadingLayout = findViewById(R.id.product_loading_layout);

    thumbnailView = findViewById(R.id.product_thumbnail_view);
    nameView = findViewById(R.id.product_name_view);
    priceView = findViewById(R.id.product_price_view);
    seriesView = findViewById(R.id.product_series_view);
    publishQtyView = findViewById(R.id.product_publish_qty);
    subtitleView = findViewById(R.id.product_subtitle);
    supplierIcon = findViewById(R.id.product_supplier_icon);
    supplierNameView = findViewById(R.id.product_supplier_name);
    descriptionView = findViewById(R.id.product_detail_view);
    // This placeholder HTML shows until renderGood replaces it with the good's description.
    descriptionView.loadDataWithBaseURL(null, ApiUrls.PLACEHOLDER_HTML, "text/html", "UTF-8", null);
    assistantView = findViewById(R.id.product_assistant_view);
    statusView = findViewById(R.id.product_status_view);
    countdownView = findViewById(R.id.product_countdown);
    actionButton = findViewById(R.id.product_action_button);
  }

  private void checkNotificationAndReserve() {
    // Guests are sent to login instead of reserving.
    if (UserSession.getInstance().isGuest()) {
      Navigator.openLogin(this, 2);
      return;
    }
    // The reserve goes ahead only with notifications enabled. Otherwise a dialog offers the
    // settings screen, and neither dialog choice reserves, so the user taps again after enabling
    // them.
    if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
      // 通知权限已经开启
      reserveGood();
      return;
    }
    DialogLauncher.showListDialog(this, new DualChoiceDialog.OnDualChoiceListener() {

      @Override
      public void onPrimaryClick() {
        // 未开启通知，打开通知权限
        try {
          Intent intent = new Intent();
          intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
          // From Android O the settings screen gets the package through the platform extras; older
          // versions are given "app_package" and "app_uid" extras instead.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
          } else {
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
          }
          startActivity(intent);
        } catch (Exception e) {
          // If no activity handles the notification settings action, startActivity throws and the
          // app details screen opens instead.
          e.printStackTrace();
          // 出现异常则跳转到应用设置界面
          Intent intent = new Intent();
          intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          Uri uri = Uri.fromParts("package", getPackageName(), null);
          intent.setData(uri);
          startActivity(intent);
        }
      }

      @Override
      public void onSecondaryClick() {
        ToastUtil.show("开启通知后才可以预约商品");
      }
    });
  }

  private void scheduleAlarm() {
    Intent intent = new Intent(this, NotificationService.class);
    Bundle bundle = new Bundle();
    bundle.putString("title", getGoodName() + "即将发售");
    bundle.putString("content", "前往购买 >>");
    intent.putExtras(bundle);
    long alarmTime = computeAlarmTime();
    // A new request code on each call keeps every reminder's PendingIntent distinct, so reserving
    // another good does not replace an earlier alarm.
    PendingIntent pIntent = PendingIntent.getService(this, RequestCodeUtil.nextRequestCode(), intent, PendingIntent.FLAG_IMMUTABLE);
    AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
    // From M onward, setExactAndAllowWhileIdle lets the alarm fire during Doze. Both branches use
    // the elapsed-realtime clock that computeAlarmTime targets.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime, pIntent);
    } else {
      alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime, pIntent);
    }
    ToastUtil.show("预约成功");
    // Re-reads the reserve cache so the button moves to 3, "已预约".
    checkReserved();
  }

  /** 分享到微信，session微信联系人，timeline朋友圈 */
  private void shareToWeChat(int scene) {
    // The share is sent only after the thumbnail loads. onStart and onError do nothing, so a
    // failed load sends no share.
    GlideUtis.loadBitmap(this, good.getThumbnail_url(), new GlideUtis.BitmapCallback() {
      @Override
      public void onStart() {

      }

      @Override
      public void onSuccess(Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = buildShareUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我在一花APP发现了件超有趣的藏品 - " + getGoodName();
        msg.description = "快来看看吧！";
        // BitmapUtils scales the thumbnail and compresses it into bytes before it becomes the
        // message's thumbData.
        msg.thumbData = BitmapUtils.compressToBytes(BitmapUtils.scaleBitmap(bitmap, 64, false), 32);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // 1 picks a chat (WXSceneSession) and any other value picks the timeline; showShareDialog
        // passes 1 or 2.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        req.userOpenId = "YOUR_WECHAT_APP_ID";
        WXApiManager factory = new WXApiManager(ProductBoxActivity.this);
        factory.getApi().sendReq(req);
      }

      @Override
      public void onError(String s) {

      }
    });
  }

  private void showShareDialog() {
    // The dialog reports three choices: share to timeline, share to chat, or copy the share link
    // to the clipboard.
    DialogLauncher.showPromptDialog(this, new PermissionHelper.PermissionCallback() {
      @Override
      public void onShareTimeline() {
        shareToWeChat(2);
      }

      @Override
      public void onCopyLink() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
          cmb.setPrimaryClip(ClipData.newPlainText("label", buildShareUrl()));
          ToastUtil.show("复制成功");
        }
      }

      @Override
      public void onShareSession() {
        shareToWeChat(1);
      }
    });
  }

  /**
   * 更新按钮
   */
  private void updateButton() {
    // Recomputes the state first. Before sale start the kept 0 or 3 comes through, while a 4
    // matches no branch and leaves the views as they were.
    saleState = computeSaleState();
    if (saleState == 0) {
      statusView.setText("即将开售");
      actionButton.setContent("预约", "(" + good.getSale_begin()+ "发售)", true);
      updateCountdownView();
    } else if (saleState == 3) {
      statusView.setText("即将开售");
      actionButton.setContent("已预约", "(" + good.getSale_begin()+ "发售)", false);
      updateCountdownView();
    } else if (saleState == 1){
      statusView.setText("发售中");
      countdownView.setVisibility(View.GONE);
      actionButton.setContent("立即购买", null, true);
    } else if (saleState == 2) {
      statusView.setText("已售罄");
      countdownView.setVisibility(View.GONE);
      actionButton.setContent("已售罄", null, false);
    }
  }

  private void startSaleCountdown(TextView tv) {
    long now = System.currentTimeMillis();
    // Whole seconds until sale start, truncated. intervalRange emits 0 through total, the first at
    // once, and the view shows total+1 down to 1. For example, total 3 shows 4, 3, 2, 1 over three
    // seconds; then refreshState runs and yields 1 or 2.
    final int total = (int)((DateUtils.parseTime(good.getSale_begin()) - now) / 1000);
    disposeAll(saleStartTimer);
    saleStartTimer = Flowable.intervalRange(0, total + 1, 0, 1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) throws Exception {
            tv.setText(DateUtils.formatCountdown(total + 1 - aLong));
          }
        })
        .doOnComplete(new Action() {
          @Override
          public void run() throws Exception {
            refreshState();
          }
        })
        .subscribe();
  }

  private void startSaleEndCountdown() {
    long now = System.currentTimeMillis();
    // Whole seconds until sale end; nothing is scheduled once that has passed. The ticks do
    // nothing and only completion matters: after total seconds refreshState runs, and
    // computeSaleState then gives 2 once now is past sale_end.
    int total = (int)((DateUtils.parseTime(good.getSale_end()) - now) / 1000);
    if (total <= 0) {
      return;
    }
    disposeAll(saleEndTimer);
    saleEndTimer = Flowable.intervalRange(0, total + 1, 0, 1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) throws Exception {

          }
        })
        .doOnComplete(new Action() {
          @Override
          public void run() throws Exception {
            refreshState();
          }
        })
        .subscribe();
  }

  @SuppressLint("NonConstantResourceId")
  @Override
  public void onClick(View v) {
    ClickTracker.trackClick(v);
    switch (v.getId()) {
      // 收起商品详情
      case R.id.product_back_layout:
        finish();
        break;
      // 点击重新加载商品详情
      case R.id.product_error_layout:
        loadGood();
        break;
      case R.id.product_assistant_view:
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
          clipboardManager.setPrimaryClip(ClipData.newPlainText("label", RemoteConfig.getInstance().getCustomerServiceAccount()));
          ToastUtil.show("已复制小助手ID，微信添加好友进群");
        }
        break;
      case R.id.product_action_button: {
        // Guests get a toast and the login screen, and saleState is not consulted.
        if (UserSession.getInstance().isGuest()) {
          ToastUtil.show("用户未登录");
          Navigator.openLogin(this, 2);
          break;
        }
        // Acts on the state last set by refreshState or updateButton; a still-pending 4 does
        // nothing.
        if (saleState == 0) {
          checkNotificationAndReserve();
          AnalyticsTracker.trackGoodDetailButtonClick("预约");
        } else if (saleState == 3) {
          ToastUtil.show("已预约该商品");
        } else if (saleState == 1) {
          ActivityRouter.toPurchase(this, good);
        } else if (saleState == 2) {
          ToastUtil.show("商品已售罄");
        }
        break;
      }
      // A tap anywhere on the content layout opens the share dialog.
      case R.id.product_content_layout: { // 点击分享
        showShareDialog();
        break;
      }
    }
  }

  @Override
  protected void initView() {
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void initListener() {
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarColor2(0xff000000, false);
    setContentView(R.layout.activity_product_box);
    bindViews();
    bindClickListeners();
    // Must follow bindViews, because the render and error paths write to the views.
    loadGood(); // 商品拉取
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposing stops the timers and any pending network or cache callbacks from writing to views
    // after destroy.
    disposeAll(detailDisposable, saleStartTimer, saleEndTimer, checkDisposable, reserveDisposable);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Registered in onResume. The "update_products" broadcast reloads the good only between onResume
    // and onPause.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
  }

  @Override
  protected void onResume() {
    super.onResume();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("update_products");
    LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);
  }
}
