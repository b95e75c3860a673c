package helper;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.RemoteConfig;

/**
 * A registered WeChat API for the older screens.
 */
public class WxApiFactory {

    private final IWXAPI api;

    public WxApiFactory(Activity activity) {
        String appId = RemoteConfig.getInstance().getWxAppId();
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
    }

    public IWXAPI getApi() {
        return api;
    }
}
