/*
 * Writes the stored device, install and ssid ids and a register time into the header body, and
 * zeroes the stored register time when an id check fails.
 */
package app.header;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTimeParam extends EventRule {
    public final AppConfig config;

    public RegisterTimeParam(Context context, AppConfig config, HeaderConfig headerConfig) {
        super(true, false, false);
        this.config = config;
    }

    @Override
    public boolean validate(JSONObject body) throws JSONException {
        // put did
        SharedPreferences prefs = config.storePrefs;
        String did = prefs.getString("bd_did", null);
        HeaderConfig.putString(body, "bd_did", did);
        // check ssid & install_id matched (both of valid).
        String in = prefs.getString("install_id", null);
        String ss = prefs.getString(config.getSsidKey(), null);
        HeaderConfig.putString(body, "install_id", in);
        HeaderConfig.putString(body, "ssid", ss);
        long registerTime = prefs.getLong("register_time", 0L);
        // Any failing id check with a nonzero stored time clears the stored time and sends 0; e.g.
        // register_time 1500 with no install_id writes 0 to both prefs and body. A time that is
        // already zero skips the prefs write.
        if ((!DataUtils.isValidId(in) || (!DataUtils.isValidId(null) && !DataUtils.isValidId(did)) || !DataUtils.isValidId(ss))
            && registerTime != 0L) { // reset register_time.
            config.storePrefs.edit().putLong("register_time", 0L).apply();
            registerTime = 0L;
        }

        body.put("register_time", registerTime);
        return true;
    }

}
