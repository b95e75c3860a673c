/*
 * Bottom payment sheet: it lists the pay types from RemoteConfig, starts the chosen one through
 * PayPresenter, and reacts to the PayCallback events the presenter reports back. payInProgress is
 * set once a payment is launched; if the screen is stopped meanwhile, queryOrderOnResume makes
 * onResume ask the presenter for the result one second later, and saveState keeps that flag, the
 * pay type and the order id. On success the screen either returns RESULT_OK or shows a result
 * panel and polls the owned product every two seconds. initListener uses the supplier created in
 * initData, so initData must run first.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.AnalyticsTracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ApiRepository;
import app.config.CacheDbFacade;
import app.config.Navigator;
import app.config.RemoteConfig;

import callback.PayCallback;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.supplier.PayTypeSupplier;
import com.garremex.apps.mobile.yihua.base.BaseActivity;
import com.garremex.apps.mobile.yihua.bean.config.SupportPayTypeBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.pay.PayType;
import com.garremex.apps.mobile.yihua.pay.PayPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import listener.ItemClickListener;

import utils.ActivityUtils;
import utils.ScreenUtils;
import utils.ToastUtil;

public class PayActivity extends BaseActivity implements PayCallback, ItemClickListener<SupportPayTypeBean> {

    private int productId, goodsId, price, recordId;
    private String productName, sku, orderNumber, orderId;
    private PayType selectedPayType;

    private View closeArea;
    private ImageView backButton, resultCloseButton, loadingSpinner, successIcon;
    private TextView statusText, pendingText;
    private LinearLayout resultLayout, pendingLayout;
    private RecyclerView payTypeList;

    private PayPresenter payManager;
    private PayTypeSupplier payTypeAdapterSupplier;
    private Disposable pollTimer;
    private boolean paying, payInProgress;
    private boolean showComplete, queryOrderOnResume;

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    protected void initData() {
        payManager = new PayPresenter(this, this);
        // A pending query is restored into the new presenter only when the flag, the pay type and
        // the order id all came back. Otherwise the flag is cleared, so onResume will not query
        // with nothing to look up.
        if (queryOrderOnResume && selectedPayType != null && orderId != null) {
            payManager.setPayType(selectedPayType);
            payManager.setOrderNumber(orderId);
        } else {
            queryOrderOnResume = false;
        }

        BaseAdapter<SupportPayTypeBean> adapter = new BaseAdapter<>(this);
        // The supplier is kept in a field because initListener attaches this activity as its item
        // listener.
        adapter.addSupplier(payTypeAdapterSupplier = new PayTypeSupplier(this));
        adapter.replaceData(RemoteConfig.getInstance().getPayTypes());

        payTypeList.setLayoutManager(new LinearLayoutManager(this));
        payTypeList.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        closeArea.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        resultCloseButton.setOnClickListener(clickListener);
        pendingText.setOnClickListener(clickListener);
        payTypeAdapterSupplier.setListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        payManager.release();
        // Closes with R.anim.bottom_out and no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.bottom_out);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay);
        backButton = findViewById(R.id.image_back);
        payTypeList = findViewById(R.id.list_pay_type);
        closeArea = findViewById(R.id.area_pay_close);
        resultLayout = findViewById(R.id.layout_pay_complete);
        resultCloseButton = findViewById(R.id.button_complete_close);
        loadingSpinner = findViewById(R.id.image_checking_order);
        statusText = findViewById(R.id.text_pay_status);
        successIcon = findViewById(R.id.image_paycomplete_check);
        pendingLayout = findViewById(R.id.layout_order_pend);
        pendingText = findViewById(R.id.text_pend_message);

        // Top padding equal to the status bar height keeps the result panel's content out from
        // under the status bar.
        resultLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        super.readArguments(arguments);
        goodsId = arguments.getInt("goods_id", 0);
        productId = arguments.getInt("product_id", 0);
        productName = arguments.getString("product_name");
        sku = arguments.getString("sku");
        price = arguments.getInt("price", 0);
        orderNumber = arguments.getString("number");
        showComplete = arguments.getBoolean("show_complete", false);
        queryOrderOnResume = arguments.getBoolean("query_order", false);
        selectedPayType = (PayType) arguments.getSerializable("pay_type");
        orderId = arguments.getString("order_id");
    }

    @Override
    protected void saveState(@NonNull Bundle state) {
        super.saveState(state);
        state.putInt("goods_id", goodsId);
        state.putInt("product_id", productId);
        state.putString("product_name", productName);
        state.putString("sku", sku);
        state.putInt("price", price);
        state.putString("number", orderNumber);
        state.putBoolean("show_complete", showComplete);
        // The pay type and order id are saved only while a result query is pending. They are read
        // from the presenter that holds the payment in progress.
        if (queryOrderOnResume) {
            state.putBoolean("query_order", true);
            state.putSerializable("pay_type", payManager.getPayType());
            state.putString("order_id", payManager.getOrderNumber());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter, whatever its request code.
        payManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Going through finish also runs the presenter release and the bottom_out transition.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == closeArea || v == backButton || v == resultCloseButton) {
            finish();
        } else if (v == pendingText) {
            // Opens home tab 1 without finishing this screen.
            Navigator.openHomeTab(this, 1);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the transparent status bar is requested before the base
        // class setup.
        makeStatusBarTransparent();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        payManager.release();
        stopPolling();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        payManager.handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (queryOrderOnResume) {
            // If a success, failure, error or cancel callback clears queryOrderOnResume within the
            // one-second delay, resumeOrderQuery finds it false and skips the query.
            backButton.postDelayed(this::resumeOrderQuery, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // payInProgress is true only between onPayLaunched and a final callback. Stopping during
        // that window, for example while a payment app is in front, schedules a result query for
        // the next resume.
        if (payInProgress) {
            queryOrderOnResume = true;
        }
    }

    private void resumeOrderQuery() {
        if (queryOrderOnResume) {
            // The flag is cleared before querying, so a later resume does not query again.
            queryOrderOnResume = false;
            payManager.queryPayResult();
        }
    }

    @Override
    public void onItemClick(BaseAdapter<SupportPayTypeBean> adapter, int position) {
        // The item's key is matched against each pay type's channel code; a key that matches none
        // of the four types is ignored.
        int payType = adapter.getItem(position).getKey();
        if (payType == PayType.WEIXIN.getChan()) {
            payManager.startPay(productName, price, orderNumber, PayType.WEIXIN);
        } else if (payType == PayType.ALIPAY.getChan()) {
            payManager.startPay(productName, price, orderNumber, PayType.ALIPAY);
        } else if (payType == PayType.SAND_ALIPAY.getChan()) {
            payManager.startPay(productName, price, orderNumber, PayType.SAND_ALIPAY);
        } else if (payType == PayType.SAND_UNIONPAY.getChan()) {
            payManager.startPay(productName, price, orderNumber, PayType.SAND_UNIONPAY);
        }
    }

    @Override
    public void onPayCancelledByUser(PayType payType) {
        payInProgress = false;
        queryOrderOnResume = false;
        dismissLoading();
    }

    @Override
    public void onPayLaunched(PayType payType) {
        payInProgress = true;
        // For SAND_UNIONPAY the loading dialog stays up; the failure, error and success callbacks
        // dismiss it for that type only.
        if (payType != PayType.SAND_UNIONPAY) {
            dismissLoading();
        }
    }

    /**
     * Dismiss handler for the loading dialog shown by onPayStarted. Closing that dialog drops the
     * payment, cancels the presenter's pending work and shows the callback-error toast.
     */
    private void onDismissRetry(DialogInterface dialog) {
        payInProgress = false;
        payManager.cancelPending();
        ToastUtil.show(R.string.pay_callback_error);
    }

    @Override
    public void onPayFailed(PayType payType, String payNumber, String message) {
        payInProgress = false;
        queryOrderOnResume = false;
        ToastUtil.show(message);
        if (payType == PayType.SAND_UNIONPAY) {
            dismissLoading();
        }
        AnalyticsTracker.trackPayFinish(goodsId, productId, sku, false, message, payType);
    }

    /**
     * Dismiss handler for the loading dialog shown by onPayRetryPrompt; unlike onDismissRetry, it
     * leaves payInProgress unchanged.
     */
    private void onDismissCancel(DialogInterface dialog) {
        payManager.cancelPending();
        ToastUtil.show(R.string.pay_user_cancel);
    }

    @Override
    public void onPayError(PayType payType, String error) {
        payInProgress = false;
        queryOrderOnResume = false;
        ToastUtil.show(R.string.pay_callback_error);
        if (payType == PayType.SAND_UNIONPAY) {
            dismissLoading();
        }
        AnalyticsTracker.trackPayFinish(goodsId, productId, sku, false, getString(R.string.pay_callback_error), payType);
        // An error closes the sheet, whereas onPayFailed keeps it open so the user can choose
        // again.
        finish();
    }

    @Override
    public void onPaySuccess(PayType payType, String payNumber, int id) {
        payInProgress = false;
        queryOrderOnResume = false;
        // Kept for queryOrderStatus, which polls the owned product by this id.
        recordId = id;
        ToastUtil.show(R.string.pay_confirm_success);
        if (payType == PayType.SAND_UNIONPAY) {
            dismissLoading();
        }
        AnalyticsTracker.trackPayFinish(goodsId, productId, sku, true, getString(R.string.pay_confirm_waiting), payType);
        if (showComplete) {
            resultLayout.setVisibility(View.VISIBLE);

            Animation a = AnimationUtils.loadAnimation(this, R.anim.rotate);
            loadingSpinner.startAnimation(a);

            startPolling();
        } else {
            setResult(RESULT_OK);
            finish();
        }

        ActivityUtils.notifyRefresh(this);
        // The record id is saved inside doOnComplete on the io scheduler, so the cache write stays
        // off the main thread. The subscription is not stored, so closing the screen does not
        // cancel it.
        Observable.empty()
                .doOnComplete(() -> PayActivity.markRecordPaid(id))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void startPolling() {
        // The first tick comes after 2 s and then every 2 s, delivered on the main thread.
        pollTimer = Observable.interval(2, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPollTick);
    }

    private void onPollTick(Long tick) throws Throwable {
        // paying blocks overlapping requests. If a query sent at 2 s takes 5 s, the ticks at 4 s
        // and 6 s are skipped and the next query goes out at 8 s.
        if (!paying) {
            queryOrderStatus();
        }
    }

    private void queryOrderStatus() {
        paying = true;
        // The request is not stored, so stopPolling does not cancel one that is already in flight.
        ApiRepository.getOwnedProduct(recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOrderQueried, this::onQueryError);
    }

    private void onOrderQueried(ProductBean product) throws Throwable {
        // Any successful response counts as delivered; the product's content is not checked.
        paying = false;
        loadingSpinner.clearAnimation();
        statusText.setText(R.string.pay_dispatching);
        successIcon.setVisibility(View.VISIBLE);
        pendingLayout.setVisibility(View.GONE);
        pendingText.setVisibility(View.VISIBLE);
        stopPolling();
    }

    private void stopPolling() {
        // The null check covers onDestroy when polling never started.
        if (pollTimer != null && !pollTimer.isDisposed()) {
            pollTimer.dispose();
        }
    }

    private void onQueryError(Throwable ignored) throws Throwable {
        // Only the flag is reset, so the next tick retries the query.
        paying = false;
    }

    private static void markRecordPaid(int id) throws Throwable {
        CacheDbFacade.saveNewOwnedProduct(id);
    }

    @Override
    public void onPayRetryPrompt(PayType payType) {
        showLoading(this::onDismissCancel);
    }

    @Override
    public void onPayStarted(PayType payType) {
        // payInProgress stays false until onPayLaunched. Stopping the screen while only the
        // loading dialog is up therefore does not schedule a result query.
        this.payInProgress = false;
        AnalyticsTracker.trackPayBegin(goodsId, productId, sku, payType);
        showLoading(this::onDismissRetry);
    }
}
