/*
 * Shows the order dialog for a good passed in the intent, runs payment through a PayManager that
 * reports back through the PayCallback methods, and then polls the server until the owned product
 * is confirmed. onCreate binds views, creates the PayManager and the dialog, then wires the
 * clicks. startPay records the good and order for tracking before handing off to PayManager.
 * onPaySuccess stores the owned id and starts a two-second interval whose ticks each send one
 * status request, and the polling flag keeps at most one request in flight. A 200 response
 * switches the screen to its finished state and stops the interval.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.Navigator;
import app.config.ConfigCacheLoader;
import helper.DialogUtils;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseActivity;
import com.garremex.apps.mobile.yihua.base.YHApplication;
import com.garremex.apps.mobile.yihua.bean.good.GoodBean;
import com.garremex.apps.mobile.yihua.bean.net.NetBean;
import com.garremex.apps.mobile.yihua.bean.user.AddressBean;
import com.garremex.apps.mobile.yihua.exception.NetBaseErrorException;
import com.garremex.apps.mobile.yihua.exception.NetErrorException;
import com.garremex.apps.mobile.yihua.net.Api;
import com.garremex.apps.mobile.yihua.pay.PayManager;
import com.garremex.apps.mobile.yihua.pay.PayType;
import com.garremex.apps.mobile.yihua.ui.OrderDialog;

import callback.PayCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import utils.ScreenUtils;
import utils.ToastUtil;

import tracker.ClickTracker;

import analytics.GoodsClickTracker;

import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 创建订单
 */
public class CreateOrderActivity extends BaseActivity implements View.OnClickListener, PayCallback {
    /**
     * Made visible on payment success; onBackPressed reads its visibility to decide whether to
     * announce a product update.
     */
    private LinearLayout successLayout;
    private ImageView backButton;
    private ImageView statusIcon;
    private TextView statusText;
    private ImageView successIcon;
    private LinearLayout pendingLayout;
    private TextView viewOrderButton;

    private PayManager payManager;
    private OrderDialog orderDialog;

    // 轮询相关
    private Disposable pollDisposable;
    /**
     * Holds only the latest status request. The polling flag makes sure the previous request has
     * finished before a new one replaces it, so disposing this in onDestroy covers the only one
     * that can still be live.
     */
    private Disposable requestDisposable;
    /**
     * True from the moment a status request is sent until its success or error callback runs;
     * onPollTick skips any tick while it is set.
     */
    private boolean polling;
    /**
     * Set by onPaySuccess and sent as owned_id in every status request.
     */
    private int ownedId;
    /**
     * goodId, goodType and orderNo are captured in startPay only to tag the tracking events sent
     * from the pay callbacks.
     */
    private int goodId;
    private int goodType;
    private String orderNo;

    /**
     * Needs the payManager built in loadData. The pay call leads to the PayCallback methods below,
     * which read the fields stored here.
     */
    public void startPay(int goodId, int goodType, String payParams, String orderNo, int amount, String title, PayType payType) {
        this.goodId = goodId;
        this.goodType = goodType;
        this.orderNo = orderNo;
        payManager.pay(payParams, amount, title, payType);
    }

    @Override
    public void onPayStarted(PayType payType) {
        // The loading indicator stays up until the success, cancelled or failed callback dismisses
        // it.
        showLoading();
        GoodsClickTracker.trackPayStart(goodId, goodType, orderNo);
    }

    @Override
    public void onPaySuccess(PayType payType, String tradeNo, int ownedId) {
        // 关闭 loading
        dismissLoading();
        ToastUtil.show("支付成功");

        // 关闭弹窗
        if (orderDialog != null && orderDialog.isShowing()) {
            orderDialog.dismiss();
        }

        // 显示支付成功状态
        successLayout.setVisibility(View.VISIBLE);
        Animation elasticAnimation = AnimationUtils.loadAnimation(this, R.anim.elastic_success);
        statusIcon.startAnimation(elasticAnimation);

        // Must be set before startPolling, because every request built by createOrderRequest reads
        // ownedId.
        this.ownedId = ownedId;
        // 开始轮询
        startPolling();

        GoodsClickTracker.trackPayResult(goodId, goodType, orderNo, true, "成功");
    }

    @Override
    public void onPayCancelled(PayType payType, String tradeNo) {
        dismissLoading();
        ToastUtil.show("支付取消");
        GoodsClickTracker.trackPayResult(goodId, goodType, orderNo, false, "支付取消");
    }

    @Override
    public void onPayFailed(PayType payType, String tradeNo, String errorMsg) {
        dismissLoading();
        // The failure message is shown as given and is also sent as the failure reason in
        // tracking.
        ToastUtil.show(errorMsg);
        GoodsClickTracker.trackPayResult(goodId, goodType, orderNo, false, errorMsg);
    }

    private void loadData() {
        // Created before the intent check, so onDestroy, which calls release without a null check,
        // finds it even when a missing good closes the screen at once.
        payManager = new PayManager(this, this);

        Intent intent = getIntent();
        // The good arrives as a Serializable extra named good. Without it there is nothing to
        // order, so the activity finishes.
        GoodBean goodBean = (GoodBean)intent.getSerializableExtra("good");
        if (goodBean == null) {
            finish();
            return;
        }
        // The dialog is shown at once and kept, so address results and the success and back paths
        // can reach it.
        orderDialog = DialogUtils.showOrderDialog(this, goodBean);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        viewOrderButton.setOnClickListener(this);
    }

    /**
     * Builds a request body whose only parameter is owned_id and sends it to the URL resolved from
     * config. A new Api instance is created from the form-auth Retrofit client on each call.
     */
    private Observable<? extends NetBean> createOrderRequest(String url) throws Throwable {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("owned_id", String.valueOf(ownedId));

        Retrofit retrofit = YHApplication.getInstance().getFormAuthClient().getRetrofit();
        Api api = retrofit.create(Api.class);
        return api.createOrder(url, parameters);
    }

    /**
     * A null body fails with NetErrorException, and any code other than 200 fails with
     * NetBaseErrorException carrying the server code and message; both end in onPollError.
     * Otherwise the string success reaches onOrderPaid, which ignores it.
     */
    private static Observable<String> checkNetResult(NetBean netnet) throws Throwable {
        if (netnet == null) {
            return Observable.error(new NetErrorException());
        }
        if (netnet.getCode() != 200) {
            return Observable.error(new NetBaseErrorException(netnet.getCode(), netnet.getMsg()));
        }
        return Observable.just("success");
    }

    private void onOrderPaid(String s) throws Throwable {
        // Clearing the flag and disposing the interval means no later tick sends another request.
        // The view changes swap the pending state for the completed state.
        polling = false;
        statusIcon.clearAnimation();
        statusText.setText("交易完成");
        successIcon.setVisibility(View.VISIBLE);
        pendingLayout.setVisibility(View.GONE);
        viewOrderButton.setVisibility(View.VISIBLE);
        stopPolling();
    }

    private void onPollError(Throwable error) throws Throwable {
        // Only clears the flag. The interval keeps running, so the next tick retries, and there is
        // no limit on attempts.
        polling = false;
    }

    /** 发一次状态请求 */
    private void requestOrderStatus() {
        // Set before subscribing, so ticks that arrive while this request runs are skipped.
        polling = true;
        // The URL for key account_user_getownedproduct comes from the config cache first. The
        // request and the result check run on the io scheduler, and the callbacks run on the main
        // thread because they touch views.
        requestDisposable = ConfigCacheLoader.fetchCacheFirst("account_user_getownedproduct").toObservable()
                .flatMap(url ->
                        createOrderRequest(url)
                )
                .flatMap(netBean ->
                    checkNetResult(netBean)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onOrderPaid(s),
                        error -> onPollError(error));
    }

    /** 每 2 秒轮询一次 */
    private void startPolling() {
        // The first tick comes after 2 seconds, then one every 2 seconds. For example, a request
        // sent at 2 s that fails at 7 s makes the ticks at 4 s and 6 s skip, and the tick at 8 s
        // sends the next request.
        pollDisposable = Observable
                .interval(2, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onPollTick(tick));
    }

    private void onPollTick(Long tick) throws Throwable {
        if (!polling) { // 若上一次仍在进行则跳过
            requestOrderStatus();
        }
    }

    private void stopPolling() {
        // The null check covers onDestroy running when no payment ever succeeded.
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
        }
    }

    private void bindViews() {
        successLayout = findViewById(R.id.successLayout);
        backButton = findViewById(R.id.backButton);
        statusIcon = findViewById(R.id.statusIcon);
        statusText = findViewById(R.id.statusText);
        successIcon = findViewById(R.id.successIcon);
        pendingLayout = findViewById(R.id.pendingLayout);
        viewOrderButton = findViewById(R.id.viewOrderButton);

        // Moves the success layout's content down by the status bar height.
        successLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An address is taken only for request code 1000 with RESULT_OK, which the address list
        // returns in select mode. It goes to the order dialog only when the dialog exists.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            AddressBean selectAddress = (AddressBean) data.getSerializableExtra("address");
            if (selectAddress != null) {
                if (orderDialog != null) {
                    orderDialog.setAddress(selectAddress);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving broadcasts update_products and flags products as updated only after a successful
        // payment. super is not called, so finish with the slide-out animation replaces the
        // default back handling.
        if (successLayout.getVisibility() == View.VISIBLE) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            Intent intent = new Intent("update_products");
            localBroadcastManager.sendBroadcast(intent);
            YHApplication.getInstance().setProductsUpdated(true);
        }
        if (orderDialog != null && orderDialog.isShowing()) {
            orderDialog.dismiss();
        }
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);

        switch (v.getId()) {
            case R.id.backButton:
                // Unlike system back in onBackPressed, this button always broadcasts the update,
                // whether or not payment succeeded.
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                Intent intent = new Intent("update_products");
                localBroadcastManager.sendBroadcast(intent);
                YHApplication.getInstance().setProductsUpdated(true);
                finish();
                overridePendingTransition(0, R.anim.slide_out_right);
                break;
            case R.id.viewOrderButton:
                localBroadcastManager = LocalBroadcastManager.getInstance(this);
                intent = new Intent("update_products");
                localBroadcastManager.sendBroadcast(intent);

                YHApplication.getInstance().setProductsUpdated(true);

                // The activity finishes first, and then the home screen opens on tab 1.
                finish();
                Navigator.openHomeTab(this, 1);
                break;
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

        makeStatusBarTransparent();

        setContentView(R.layout.activity_create_order);

        bindViews();
        loadData();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // payManager is non-null here because loadData creates it before any early finish.
        payManager.release();
        stopPolling();
        disposeAll(requestDisposable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        payManager.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents delivered to this activity are passed to PayManager unchanged.
        payManager.handleIntent(intent);
    }
}
