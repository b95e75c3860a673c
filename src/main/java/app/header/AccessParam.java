/*
 * Writes the "access" header entry from the value NetworkUtils.c returns for the held context, and
 * returns true whatever that value is, so this rule never rejects a header body.
 */
package app.header;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bytedance.common.utility.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessParam extends EventRule {
    public final Context context;

    public AccessParam(Context context) {
        super(true, true);
        this.context = context;
    }

    @Override
    @SuppressLint("MissingPermission")
    public boolean validate(JSONObject body) throws JSONException {
        // collect network state
        HeaderConfig.putString(body, "access", NetworkUtils.c(context));
        return true;
    }

}
