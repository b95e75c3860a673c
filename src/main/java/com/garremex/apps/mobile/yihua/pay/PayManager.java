package com.garremex.apps.mobile.yihua.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import callback.PayCallback;

import com.google.gson.Gson;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.exception.DataErrorException;
import com.garremex.apps.mobile.yihua.pay.bean.QueryOrderBean;
import com.garremex.apps.mobile.yihua.pay.bean.SandPayOrderParamBean;
import com.garremex.apps.mobile.yihua.pay.bean.WeiXinOrderParamBean;

import pay.AlipayPayer;
import pay.SandAlipayPayer;
import pay.SandUnionPayPayer;
import pay.WeixinPayer;

import payhelper.PayHelperListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.config.ApiRepository;

import contract.ApiException;

/**
 * Legacy pay helper of CreateOrderActivity. The order and the unified order are already created
 * when pay is called; the params go to the matching payer, and a payer success is confirmed with
 * the server the same way PayPresenter does it. Only the query yields the owned id.
 */
public class PayManager implements PayHelperListener {

    private final Activity activity;
    private final PayCallback callback;
    private final WeixinPayer weiXinPay;
    private final AlipayPayer aliPay;
    private final SandAlipayPayer sandAliPay;
    private final SandUnionPayPayer sandUnionPay;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PayType payType;
    // The pay order number, read from the params; the query needs it.
    private String orderNumber;
    // True from pay until a result arrives. onResume queries while it is still set.
    private boolean paying;
    private Disposable disposable;

    public PayManager(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
        weiXinPay = new WeixinPayer(activity);
        weiXinPay.setListener(this);
        aliPay = new AlipayPayer(activity);
        aliPay.setListener(this);
        sandAliPay = new SandAlipayPayer(activity);
        sandAliPay.setListener(this);
        sandUnionPay = new SandUnionPayPayer(activity);
        sandUnionPay.setListener(this);
    }

    /**
     * Object params (WeChat, SandPay) carry the pay order number as "orderNumber"; the Alipay
     * string carries it as out_trade_no.
     */
    public void pay(String payParams, int amount, String title, PayType payType) {
        this.payType = payType;
        paying = true;
        Gson gson = new Gson();
        switch (payType) {
            case WEIXIN: {
                WeiXinOrderParamBean orderParamBean = gson.fromJson(payParams, WeiXinOrderParamBean.class);
                orderNumber = orderParamBean.getOrderNumber();
                weiXinPay.pay(orderParamBean);
                break;
            }
            case ALIPAY:
                orderNumber = Uri.parse("?" + payParams).getQueryParameter("out_trade_no");
                aliPay.pay(payParams);
                break;
            case SAND_ALIPAY: {
                SandPayOrderParamBean orderParamBean = gson.fromJson(payParams, SandPayOrderParamBean.class);
                orderNumber = orderParamBean.getOrderNumber();
                sandAliPay.pay(orderParamBean);
                break;
            }
            case SAND_UNIONPAY: {
                SandPayOrderParamBean orderParamBean = gson.fromJson(payParams, SandPayOrderParamBean.class);
                orderNumber = orderParamBean.getOrderNumber();
                sandUnionPay.pay(orderParamBean);
                break;
            }
        }
    }

    private static boolean isServerError(Throwable throwable) throws Throwable {
        return throwable instanceof DataErrorException && ((DataErrorException) throwable).getCode() == 500001;
    }

    private void queryPayResult() {
        cancelPending();
        // One retry when the server still answers 500001 (not paid yet), as in PayPresenter.
        disposable = ApiRepository.queryPayOrder(orderNumber)
                .retry(1, PayManager::isServerError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQuerySuccess, this::onQueryError);
    }

    private void onQuerySuccess(QueryOrderBean bean) throws Throwable {
        paying = false;
        callback.onPaySuccess(payType, orderNumber, bean.getProduct_deal_id());
    }

    private void onQueryError(Throwable throwable) throws Throwable {
        paying = false;
        if (throwable instanceof ApiException) {
            callback.onPayFailed(payType, orderNumber, throwable.getMessage());
        } else {
            callback.onPayFailed(payType, orderNumber, activity.getString(R.string.pay_query_order_error,
                    activity.getString(R.string.error_net_error)));
        }
    }

    private void cancelPending() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onPayStart(PayType payType) {
        callback.onPayStarted(payType);
    }

    @Override
    public void onPaySuccess(PayType payType) {
        queryPayResult();
    }

    @Override
    public void onPayCancel(PayType payType) {
        paying = false;
        callback.onPayCancelled(payType, orderNumber);
    }

    @Override
    public void onPayFailed(PayType payType, String msg) {
        paying = false;
        callback.onPayFailed(payType, orderNumber, msg);
    }

    /**
     * Back from a payment app without a result: the server is asked 1 s later, unless a result
     * arrived in the meantime.
     */
    public void onResume() {
        if (paying) {
            handler.postDelayed(this::resumeQuery, 1000);
        }
    }

    private void resumeQuery() {
        if (paying && (disposable == null || disposable.isDisposed())) {
            queryPayResult();
        }
    }

    /**
     * WeChat and SandPay-Alipay results come back as a new intent.
     */
    public void handleIntent(Intent intent) {
        if (payType == PayType.WEIXIN) {
            weiXinPay.handleResult(intent);
        } else if (payType == PayType.SAND_ALIPAY) {
            sandAliPay.handleResult(intent);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        cancelPending();
        weiXinPay.dispose();
        aliPay.dispose();
        sandAliPay.dispose();
        sandUnionPay.dispose();
    }
}
