package payhelper;

import com.garremex.apps.mobile.yihua.pay.PayType;

/**
 * What a pay/BasePayer reports about the payment it launched.
 */
public interface PayHelperListener {

    void onPayStart(PayType payType);

    void onPaySuccess(PayType payType);

    void onPayCancel(PayType payType);

    void onPayFailed(PayType payType, String msg);
}
