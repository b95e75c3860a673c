/*
 * Drives a two-stage payment. The order parameters are serialized to JSON and sent through
 * PayLauncher, and once an order comes back its trade number goes to UPPayAssistEx.startPay, which
 * opens the payment screen. The outcome returns as an activity result, so the host Activity must
 * forward onActivityResult to handleActivityResult, which maps it to a listener callback. Every
 * failure path goes through onPayFailed, with a message from resources or from the launcher.
 */
package pay;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.pay.PayType;
import com.garremex.apps.mobile.yihua.pay.bean.SandPayOrderParamBean;
import com.pay.paytypelibrary.base.OrderInfo;
import com.unionpay.UPPayAssistEx;

import app.pay.PayListener;
import app.pay.PayLauncher;

public class SandUnionPayPayer extends BasePayer
{

    public SandUnionPayPayer(@NonNull Activity activity)
    {
        super(activity);
    }

    public void pay(SandPayOrderParamBean paramBean)
    {
        if (listener != null)
        {
            listener.onPayStart(PayType.SAND_UNIONPAY);
        }

        // A null bean fails right after onPayStart, without building or launching anything.
        if (paramBean == null) //支付参数为空
        {
            if (listener != null)
            {
                listener.onPayFailed(PayType.SAND_UNIONPAY, activity.getString(R.string.error_alipay_payment_error));
            }
        } else
        {
            // Uses the same keys in the same order as SandAlipayPayer; the serialized string, plus
            // product_code, is what PayLauncher receives.
            com.google.gson.JsonObject parentObject = new JsonObject();
            parentObject.addProperty("version", paramBean.getVersion());
            parentObject.addProperty("sign_type", paramBean.getSign_type());
            parentObject.addProperty("mer_no", paramBean.getMer_no());
            parentObject.addProperty("mer_key", paramBean.getMer_key());
            parentObject.addProperty("mer_order_no", paramBean.getMer_order_no());
            parentObject.addProperty("create_time", paramBean.getCreate_time());
            parentObject.addProperty("expire_time", paramBean.getExpire_time());
            parentObject.addProperty("order_amt", paramBean.getOrder_amt());
            parentObject.addProperty("notify_url", paramBean.getNotify_url());
            parentObject.addProperty("return_url", paramBean.getReturn_url());
            parentObject.addProperty("create_ip", paramBean.getCreate_ip());
            parentObject.addProperty("goods_name", paramBean.getGoods_name());
            parentObject.addProperty("store_id", paramBean.getStore_id());
            parentObject.addProperty("product_code", paramBean.getProduct_code());
            parentObject.addProperty("clear_cycle", paramBean.getClear_cycle());
            parentObject.addProperty("pay_extra", paramBean.getPay_extra());
            parentObject.addProperty("accsplit_flag", paramBean.getAccsplit_flag());
            parentObject.addProperty("jump_scheme", paramBean.getJump_scheme());
            parentObject.addProperty("activity_no", paramBean.getActivity_no());
            parentObject.addProperty("benefit_amount", paramBean.getBenefit_amount());
            parentObject.addProperty("limit_pay", paramBean.getLimit_pay());
            parentObject.addProperty("sign", paramBean.getSign());
            String signOrderInfo = parentObject.toString();
            PayLauncher.launch(activity, signOrderInfo, paramBean.getProduct_code(), new PayListener()
            {
                @Override
                public void onOrderReady(OrderInfo orderInfo)
                {
                    // A null OrderInfo leaves no trade number to start with, so the attempt fails
                    // here instead of calling startPay.
                    if(orderInfo==null){

                        if(listener != null)
                        {
                            listener.onPayFailed(PayType.SAND_UNIONPAY, activity.getString(R.string.error_alipay_parameter, "orderInfo is null"));
                        }
                    }else{
                        //银联支付标准调用方式
                        UPPayAssistEx.startPay(activity, null, null, orderInfo.getTradeNo(), "00");
                    }
                }

                @Override
                public void onError(String msg)
                {
                    if (listener != null)
                    {
                        listener.onPayFailed(PayType.SAND_UNIONPAY, msg);
                    }
                }
            });
        }
    }

    /**
     * The outcome is decided from resultCode and the pay_result extra; e.g. RESULT_OK with
     * pay_result "SUCCESS" reports success, because the comparisons ignore case.
     */
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        // Any resultCode other than RESULT_OK, including RESULT_CANCELED, as well as a missing
        // Intent or extras bundle, is reported as a failure rather than a cancel.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null)
        {
            String str = data.getExtras().getString("pay_result");
            if (str != null)
            {
                if (str.equalsIgnoreCase("success"))
                {
                    if (listener != null)
                    {
                        listener.onPaySuccess(PayType.SAND_UNIONPAY);
                    }
                } else if (str.equalsIgnoreCase("fail"))
                {
                    if (listener != null)
                    {
                        listener.onPayFailed(PayType.SAND_UNIONPAY, activity.getString(R.string.error_unionpay_payment_exception));
                    }
                } else if (str.equalsIgnoreCase("cancel"))
                {
                    if (listener != null)
                    {
                        listener.onPayCancel(PayType.SAND_UNIONPAY);
                    }
                } else
                {
                    // Unrecognised pay_result values are treated like "fail" and get the same
                    // message.
                    if (listener != null)
                    {
                        listener.onPayFailed(PayType.SAND_UNIONPAY, activity.getString(R.string.error_unionpay_payment_exception));
                    }
                }
            } else
            {
                // RESULT_OK with extras but no pay_result string gets its own message naming the
                // missing key.
                if (listener != null)
                {
                    listener.onPayFailed(PayType.SAND_UNIONPAY, activity.getString(R.string.error_alipay_parameter, "pay_result is null"));
                }
            }
        } else
        {
            if (listener != null)
            {
                listener.onPayFailed(PayType.SAND_UNIONPAY, activity.getString(R.string.error_unionpay_payment_exception));
            }
        }
    }
}
