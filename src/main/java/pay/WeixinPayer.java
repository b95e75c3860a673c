/*
 * Starts an in-app payment through WXApiManager after checking that the target app is installed
 * and supports the needed API. A result Intent, delivered later to the host and forwarded to
 * handleResult, is then mapped onto listener callbacks. pay only reports a start or an early
 * failure; success, failure and cancel come through handleResult.
 */
package pay;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.pay.PayType;
import com.garremex.apps.mobile.yihua.pay.bean.WeiXinOrderParamBean;
import com.garremex.apps.mobile.yihua.wx.WXApiManager;

public class WeixinPayer extends BasePayer
{
    protected final WXApiManager wxApi;

    public WeixinPayer(@NonNull Activity activity)
    {
        super(activity);
        // The manager is created once per payer and reused for the install check, the API check
        // and the payment call.
        wxApi = new WXApiManager(activity);
    }

    public void pay(WeiXinOrderParamBean param)
    {
        if(listener != null)
        {
            listener.onPayStart(PayType.WEIXIN);
        }

        if(param == null) //支付参数为空
        {
            if(listener != null)
            {
                listener.onPayFailed(PayType.WEIXIN, activity.getString(R.string.error_alipay_payment_error));
            }
        }else
        {
            // The checks run in this order, so a missing app is reported before an unsupported
            // API.
            if(wxApi.isAppInstalled())
            {
                if(wxApi.isSupportApi())
                {
                    // Passes the seven bean fields through as given; nothing here reports the
                    // result.
                    wxApi.pay(param.getAppid(), param.getPartnerid(), param.getPrepayid(), param.getPkg(), param.getNoncestr(), param.getTimestamp(), param.getSign());
                }else
                {
                    if(listener != null)
                    {
                        listener.onPayFailed(PayType.WEIXIN, activity.getString(R.string.error_wechat_not_support_current_payment_interface));
                    }
                }
            }else
            {
                if(listener != null)
                {
                    listener.onPayFailed(PayType.WEIXIN, activity.getString(R.string.error_wechat_not_install));
                }
            }
        }
    }

    public void handleResult(Intent intent)
    {
        if(intent != null)
        {
            String from = intent.getStringExtra("from");
            // Intents with any other from value, or none, produce no callback.
            if ("weixin_pay_result".equals(from) )
            {
                // A missing result extra reads as 0, and like any value other than 1, 2 or 3 it
                // matches no case and produces no callback.
                int subCode = intent.getIntExtra("result", 0);
                switch(subCode)
                {
                    case 3: //取消支付
                        if(listener != null)
                        {
                            listener.onPayCancel(PayType.WEIXIN);
                        }
                        break;
                        
                    case 1: //支付成功
                        if(listener != null)
                        {
                            listener.onPaySuccess(PayType.WEIXIN);
                        }
                        break;
                        
                    case 2: //支付失败
                        // The failure message comes from the error extra and is null when that
                        // extra is absent.
                        String error = intent.getStringExtra("error");
                        if(listener != null)
                        {
                            listener.onPayFailed(PayType.WEIXIN, error);
                        }
                        break;
                }
            }
        }
    }
}
