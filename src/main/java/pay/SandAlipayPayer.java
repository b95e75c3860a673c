/*
 * Starts a payment by serializing the order parameters into a JSON string and passing it to
 * PayLauncher, then turns the result later handed back to the app into a listener callback. pay
 * and handleResult are separate steps. pay only reports a start or an early failure, and the host
 * must call handleResult with the Intent that carries the outcome. Both use the listener and
 * activity held by BasePayer.
 */
package pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.pay.PayType;
import com.garremex.apps.mobile.yihua.pay.bean.SandPayOrderParamBean;
import com.pay.paytypelibrary.base.OrderInfo;

import app.pay.PayListener;
import app.pay.PayLauncher;

public class SandAlipayPayer extends BasePayer
{
    public SandAlipayPayer(@NonNull Activity activity)
    {
        super(activity);
    }

    public void pay(SandPayOrderParamBean paramBean)
    {
        if (listener != null)
        {
            listener.onPayStart(PayType.SAND_ALIPAY);
        }

        // A null bean ends the attempt right after onPayStart, so a listener sees a start event
        // before the failure.
        if (paramBean == null) //支付参数为空
        {
            if (listener != null)
            {
                listener.onPayFailed(PayType.SAND_ALIPAY, activity.getString(R.string.error_alipay_payment_error));
            }
        } else
        {

            // Copies each bean field under its own key, with sign added last; the resulting
            // string, plus product_code, is what PayLauncher receives.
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

                }

                @Override
                public void onError(String msg)
                {
                    // Launcher errors are forwarded as a failure with their message unchanged.
                    if (listener != null)
                    {
                        listener.onPayFailed(PayType.SAND_ALIPAY, msg);
                    }
                }
            });
        }
    }

    public void handleResult(Intent data)
    {

        // payCode stays null when the Intent, its data URI or the payCode query parameter is
        // missing, and a null payCode falls through to the failure branch.
        String payCode = null;
        if (data != null)
        {
            Uri uri = data.getData();
            if (uri != null)
            {
                payCode = uri.getQueryParameter("payCode");
            }
        }
        // Maps payCode "2" to success and "1" to cancel; e.g. a returned URI with ?payCode=2
        // reports onPaySuccess.
        if (TextUtils.equals("2", payCode))
        {
            if (listener != null)
            {
                listener.onPaySuccess(PayType.SAND_ALIPAY);
            }
        } else if (TextUtils.equals("1", payCode))
        {
            if (listener != null)
            {
                listener.onPayCancel(PayType.SAND_ALIPAY);
            }
        } else
        {
            if (listener != null)
            {
                // The raw payCode, possibly null, is passed as the format argument so the message
                // shows which code came back.
                listener.onPayFailed(PayType.SAND_ALIPAY, activity.getString(R.string.error_alipay_parameter, payCode));
            }
        }
    }
}
