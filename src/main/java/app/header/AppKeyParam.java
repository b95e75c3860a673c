/*
 * Copies the app key from the application's manifest metadata into the params as "appkey", then
 * lets the params pass.
 */
package app.header;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppKeyParam extends EventRule {

    public Context context;

    public AppKeyParam(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    public boolean validate(JSONObject params) throws JSONException {
        String packageName = this.context.getPackageName();
        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it metaData comes back null.
            Bundle bundle = this.context.getPackageManager().getApplicationInfo(packageName, 128).metaData;
            // Without such an entry any existing "appkey" is kept.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("UMENG_APPKEY"))) {
                params.put("appkey", bundle.getString("UMENG_APPKEY"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is only logged, so the params still pass.
            AppLog.log("", e);
        }
        return true;
    }
}
