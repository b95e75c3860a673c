/*
 * Persists string values and string arrays in two SharedPreferences files. The "device_id" key is
 * routed to the store named by the caller, and all other keys go to "snssdk_openudid". Arrays are
 * kept as one newline-joined string and split back on read. Removal clears the routed store and
 * then runs the base removal.
 */
package app.header;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class OpenUdidStore extends BaseStorage {
    public final SharedPreferences openUdidPrefs;
    public final SharedPreferences deviceIdPrefs;

    /**
     * A null context throws IllegalArgumentException; both stores open in mode 0, which is
     * Context.MODE_PRIVATE.
     */
    public OpenUdidStore(Context context, String oldStoreName) {
        if (context != null) {
            this.openUdidPrefs = context.getSharedPreferences("snssdk_openudid", 0);
            this.deviceIdPrefs = context.getSharedPreferences(oldStoreName, 0);
            return;
        }
        throw new IllegalArgumentException("context can't be null");
    }

    // The device id lives in its own store, everything else in the openudid store
    public final SharedPreferences getPrefs(String key) {
        return "device_id".equals(key) ? this.deviceIdPrefs : this.openUdidPrefs;
    }

    @Override
    public void putValue(String key, String value) {
        // Empty or null values are ignored, so putValue never clears a key; that takes
        // removeValue.
        if (!TextUtils.isEmpty(value)) {
            SharedPreferences.Editor editor = getPrefs(key).edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    @Override
    public void putArray(String key, String[] values) {
        if (key != null && values != null) {
            // A null key or array is ignored, as is an array that joins to an empty string, such
            // as {""}.
            String str = TextUtils.join("\n", values);
            if (!TextUtils.isEmpty(str)) {
                SharedPreferences.Editor editor = getPrefs(key).edit();
                editor.putString(key, str);
                editor.apply();
            }
        }
    }

    @Override
    public String getValue(String key) {
        return getPrefs(key).getString(key, null);
    }

    @Override
    public String[] getArray(String key) {
        String values = getPrefs(key).getString(key, null);
        // Absent or empty entries read as null rather than as an empty array.
        if (TextUtils.isEmpty(values)) {
            return null;
        }
        return values.split("\n");
    }

    @Override
    public void removeValue(String key) {
        SharedPreferences sp = getPrefs(key);
        if (sp != null && sp.contains(key)) {
            getPrefs(key).edit().remove(key).apply();
        }
        super.removeValue(key);
    }
}
