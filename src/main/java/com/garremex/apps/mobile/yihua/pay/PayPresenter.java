/*
 * Runs an in-app payment. startPay asks ApiRepository for a unified order on the io scheduler,
 * then on the main thread turns the returned pay params into input for one of four payer objects
 * and launches it. Payers report back through the PayHelperListener methods, and a success
 * triggers queryPayResult, which confirms the order with the server and retries once on one
 * specific server error. Both request chains and the payer callbacks share payType, orderNumber
 * and disposable, so each notification reads whatever those fields hold at that moment. The host
 * forwards activity results and new intents so the current payer can finish, and calls release
 * when done.
 */
package com.garremex.apps.mobile.yihua.pay;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import callback.PayCallback;
import payhelper.PayHelperListener;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.exception.DataErrorException;
import com.garremex.apps.mobile.yihua.pay.bean.QueryOrderBean;
import com.garremex.apps.mobile.yihua.pay.bean.SandPayOrderParamBean;
import com.garremex.apps.mobile.yihua.pay.bean.UnifiedOrderBean;
import com.garremex.apps.mobile.yihua.pay.bean.WeiXinOrderParamBean;

import pay.AlipayPayer;
import pay.SandAlipayPayer;
import pay.SandUnionPayPayer;
import pay.WeixinPayer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.config.ApiRepository;

import contract.ApiException;

/**
 * Drives one payment at a time. startPay creates the unified order and hands its params to the
 * matching payer. A payer success calls onPaySuccess, which asks the server.
 * payType and orderNumber describe only the latest attempt.
 */
public class PayPresenter implements PayHelperListener {

    /**
     * Passed to every payer and used to load the localized error strings.
     */
    private final Activity activity;
    private final PayCallback view;
    /**
     * Set by startPay or setPayType; picks the payer that receives the order params and decides
     * whether onActivityResult or handleIntent forwards anything.
     */
    private PayType payType;
    /**
     * Null from startPay until an order with pay params arrives; queryPayResult sends whatever
     * value is here.
     */
    private String orderNumber;
    /**
     * Holds only the latest create or query subscription, so a new request replaces the old one
     * once cancelPending has disposed it.
     */
    private Disposable disposable;
    //微信支付工具类
    private final WeixinPayer weiXinPay;
    //支付宝支付工具类
    private final AlipayPayer aliPay;
    private final SandAlipayPayer sandAliPay;
    //杉德银联支付工具类
    private final SandUnionPayPayer sandUnionPay;

    /**
     * Registers this presenter as listener on all four payers, so whichever payer runs routes its
     * outcome back here.
     */
    public PayPresenter(Activity activity, PayCallback view) {
        this.activity = activity;
        this.view = view;
        weiXinPay = new WeixinPayer(activity);
        weiXinPay.setListener(this);
        aliPay = new AlipayPayer(activity);
        aliPay.setListener(this);
        sandAliPay = new SandAlipayPayer(activity);
        sandAliPay.setListener(this);
        sandUnionPay = new SandUnionPayPayer(activity);
        sandUnionPay.setListener(this);
    }

    private void notifyQueryEnd(PayType payType) {
        if (view != null) {
            view.onPayCancelledByUser(payType);
        }
    }

    private void notifyQueryStart(PayType payType) {
        if (view != null) {
            view.onPayRetryPrompt(payType);
        }
    }

    private void notifySuccess(PayType payType, String orderNumber) {
        if (view != null) {
            view.onPayCancelledByUser(payType);
        }
    }

    private void notifyError(PayType payType, @Nullable String orderNumber, String message) {
        if (view != null) {
            view.onPayFailed(payType, orderNumber, message);
        }
    }

    private void notifyDealSuccess(PayType payType, String orderNumber, int userDealId) {
        if (view != null) {
            view.onPaySuccess(payType, orderNumber, userDealId);
        }
    }

    /**
     * Retry predicate for the order query: true only for a DataErrorException whose code is
     * 500001; every other error fails the query at once.
     */
    private static boolean isServerError(Throwable throwable) throws Throwable {
        return throwable instanceof DataErrorException && ((DataErrorException) throwable).getCode() == 500001;
    }

    private void notifyCreateEnd(PayType payType) {
        if (view != null) {
            view.onPayLaunched(payType);
        }
    }

    private void notifyCreateStart(PayType payType) {
        if (view != null) {
            view.onPayStarted(payType);
        }
    }

    private void onCreateSubscribe(Disposable disposable) throws Throwable {
        notifyCreateStart(payType);
    }

    /**
     * The create-end notification comes first, so the view leaves its creating state even when the
     * params turn out to be missing.
     */
    private void onOrderCreated(UnifiedOrderBean bean) throws Throwable {
        notifyCreateEnd(payType);
        JsonElement payParams = bean.getPayParams();
        // Without pay params the error carries a null order number, and orderNumber stays null as
        // startPay left it.
        if (payParams == null) {
            notifyError(payType, null, activity.getString(R.string.pay_create_order_error, "payParams = null"));
            return;
        }
        // 记录当前操作订单号，因为查询订单结果时需要
        orderNumber = bean.getOrderNumber();

        Gson gson = new Gson();
        // Every PayType constant has a case. Alipay gets the params as a plain string, while the
        // other three map a JSON object onto a bean and add the order number to it.
        switch (payType) {
            case WEIXIN: {
                WeiXinOrderParamBean orderParamBean = gson.fromJson(payParams.getAsJsonObject(), WeiXinOrderParamBean.class);
                //设置订单编号
                orderParamBean.setOrderNumber(bean.getOrderNumber());
                //发起支付
                weiXinPay.pay(orderParamBean);
                break;
            }
            case ALIPAY:
                //发起支付
                aliPay.pay(payParams.getAsString());
                break;
            case SAND_ALIPAY: {
                //杉德
                SandPayOrderParamBean orderParamBean = gson.fromJson(payParams.getAsJsonObject(), SandPayOrderParamBean.class);
                //设置订单编号
                orderParamBean.setOrderNumber(bean.getOrderNumber());
                //发起支付
                sandAliPay.pay(orderParamBean);
                break;
            }
            case SAND_UNIONPAY: {
                //杉德
                SandPayOrderParamBean orderParamBean = gson.fromJson(payParams.getAsJsonObject(), SandPayOrderParamBean.class);
                //设置订单编号
                orderParamBean.setOrderNumber(bean.getOrderNumber());
                //发起支付
                sandUnionPay.pay(orderParamBean);
                break;
            }
        }
    }

    private void onCreateError(Throwable throwable) throws Throwable {
        notifyCreateEnd(payType);
        // An ApiException message reaches the view unchanged; any other failure is shown as the
        // generic network text inside the create-order error template.
        if (throwable instanceof ApiException) {
            notifyError(payType, null, throwable.getMessage());
        } else {
            notifyError(payType, null, activity.getString(R.string.pay_create_order_error,
                    activity.getString(R.string.error_net_error)));
        }
    }

    private void onQuerySubscribe(Disposable disposable) throws Throwable {
        notifyQueryStart(payType);
    }

    /**
     * The deal id from the query response is passed to the view as userDealId, together with the
     * stored order number.
     */
    private void onQuerySuccess(QueryOrderBean bean) throws Throwable {
        notifyQueryEnd(payType);
        notifyDealSuccess(payType, orderNumber, bean.getProduct_deal_id());
    }

    private void onQueryError(Throwable throwable) throws Throwable {
        notifyQueryEnd(payType);
        if (throwable instanceof ApiException) {
            notifyError(payType, orderNumber, throwable.getMessage());
        } else {
            notifyError(payType, orderNumber, activity.getString(R.string.pay_query_order_error,
                    activity.getString(R.string.error_net_error)));
        }
    }

    /**
     * Clears the old order number and sets payType before cancelling and subscribing, because the
     * create callbacks read the field when they run.
     */
    public void startPay(String productId, int productNum, String pageSource, PayType payType) {
        orderNumber = null;
        this.payType = payType;
        cancelPending();
        // The first subscribeOn runs the request on io. The later subscribeOn(mainThread) only
        // moves the subscription side, so doOnSubscribe fires its start notification on the main
        // thread, and results arrive there through observeOn.
        disposable = ApiRepository.createUnifiedOrder2(activity, pageSource, productId, payType.getChan(), productNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onCreateSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOrderCreated, this::onCreateError);
    }

    /**
     * 主动查询支付结果
     */
    public void queryPayResult() {
        cancelPending();
        // retry(1, ...) resubscribes the query at most once, and only when isServerError accepts
        // the error.
        disposable = ApiRepository.queryPayOrder(orderNumber)
                .retry(1, PayPresenter::isServerError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onQuerySubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQuerySuccess, this::onQueryError);
    }

    /**
     * 手动设置订单编号
     *
     * @param orderNumber 订单编号
     */
    public void setOrderNumber(String orderNumber) {
        // Lets the host query an order that this presenter did not create, for example before
        // calling queryPayResult.
        this.orderNumber = orderNumber;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    @Override
    public void onPayCancel(PayType payType) {
        // Forwards the current order number; notifySuccess passes only the pay type on to the
        // view.
        notifySuccess(payType, orderNumber);
    }

    @Override
    public void onPayFailed(PayType payType, String msg) {
        notifyError(payType, orderNumber, msg);
    }

    @Override
    public void onPaySuccess(PayType payType) {
        // A payer's success is not reported directly; the view hears of it only after the server
        // query succeeds.
        queryPayResult();
    }

    @Override
    public void onPayStart(PayType payType) {

    }

    /**
     * 释放资源
     */
    public void release() {
        weiXinPay.dispose();
        aliPay.dispose();
        //杉德支付宝
        sandAliPay.dispose();
        //杉德银联
        sandUnionPay.dispose();
    }

    /**
     * 取消挂起的请求
     */
    public void cancelPending() {
        // Safe to call repeatedly or before any request, since null and already-disposed
        // subscriptions are skipped.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public PayType getPayType() {
        return payType;
    }

    /**
     * 处理页面返回结果
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        //只处理杉德银联
        if (payType == PayType.SAND_UNIONPAY) {
            // Only the Sand union pay flow returns through an activity result, so other pay types
            // ignore it.
            sandUnionPay.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 处理微信与杉德支付宝的回调
     */
    public void handleIntent(Intent intent) {
        // WeChat and Sand Alipay finish through an intent; the chosen payer depends on the payType
        // field at the time of the call.
        if (payType == PayType.WEIXIN) {
            weiXinPay.handleResult(intent);
        } else if (payType == PayType.SAND_ALIPAY) {
            sandAliPay.handleResult(intent);
        }
    }
}
