package callback;

import com.garremex.apps.mobile.yihua.pay.PayType;

/**
 * The pay screen as PayPresenter (PayActivity) and PayManager (CreateOrderActivity) see it. Every
 * method defaults to doing nothing, so each screen implements only what it shows.
 */
public interface PayCallback {

    default void onPayStarted(PayType payType) {
    }

    default void onPayLaunched(PayType payType) {
    }

    default void onPayRetryPrompt(PayType payType) {
    }

    default void onPayCancelledByUser(PayType payType) {
    }

    default void onPayFailed(PayType payType, String orderNo, String msg) {
    }

    default void onPayError(PayType payType, String msg) {
    }

    default void onPaySuccess(PayType payType, String orderNo, int dealId) {
    }

    default void onPayCancelled(PayType payType, String orderNo) {
    }
}
