/*
 * Runs one payment through the PayTask SDK from a raw order string and reports the outcome to the
 * listener inherited from BasePayer. pay announces the start and rejects an empty string.
 * Otherwise it hands the blocking SDK call to an RxJava chain: requestPayment makes the call off
 * the main thread, and handleResult or handleError turn its outcome into a listener callback on
 * the main thread.
 */
package pay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.pay.PayType;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

public class AlipayPayer extends BasePayer
{
    public AlipayPayer(@NonNull Activity activity)
    {
        super(activity);
    }

    public void pay(String orderInfo)
    {
        if(listener != null)
        {
            listener.onPayStart(PayType.ALIPAY);
        }

        if (TextUtils.isEmpty(orderInfo)) //支付信息为空
        {
            if(listener != null)
            {
                listener.onPayFailed(PayType.ALIPAY, activity.getString(R.string.error_alipay_parameter, "orderInfo is null"));
            }
        } else
        {
            // Cancels any earlier chain still held in disposable, so the result of a previous call
            // that is still running is no longer delivered.
            dispose();
            // subscribeOn(Schedulers.io()) makes the flatMap, and so the blocking payV2 call, run
            // on an I/O thread; observeOn sends handleResult and handleError back to the main
            // thread for the listener.
            disposable = Observable.just(orderInfo)
                    .flatMap(s1 -> requestPayment(s1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> handleResult(result), e -> handleError(e));
        }
    }

    private Observable<AlipayResult> requestPayment(String orderInfo) throws Throwable
    {
        PayTask alipay = new PayTask(activity);
        // payV2 waits for the payment flow to finish and returns its outcome as a string map,
        // which AlipayResult wraps; an exception thrown here reaches handleError through the
        // chain.
        Map<String, String> result = alipay.payV2(orderInfo, true);

        return Observable.just(new AlipayResult(result));
    }

    private void handleResult(@NonNull AlipayResult result) throws Throwable
    {
        String resultStatus = result.getResultStatus();

        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000"))//支付成功
        {
            if(listener != null)
            {
                listener.onPaySuccess(PayType.ALIPAY);
            }
        } else
        {
            if (TextUtils.equals(resultStatus, "6001"))//用户取消支付
            {
                if(listener != null)
                {
                    listener.onPayCancel(PayType.ALIPAY);
                }
            } else//其它，支付失败
            {
                if(listener != null)
                {
                    // Any status other than the two handled above counts as a failure; e.g. status
                    // "abc" with memo "m" produces the message "abc m".
                    listener.onPayFailed(PayType.ALIPAY, resultStatus + " " + result.getMemo());
                }
            }
        }
    }

    private void handleError(Throwable throwable) throws Throwable
    {
        if(listener != null)
        {
            // getMessage can be null for exceptions created without a message.
            listener.onPayFailed(PayType.ALIPAY, throwable.getMessage());
        }
    }
}
