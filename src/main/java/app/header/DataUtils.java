/*
 * Static helpers for header JSON, id validation, equality checks and quiet cleanup of streams and
 * database transactions; withOaid relies on mergeInto to copy a header before rewriting its "oaid"
 * entry.
 */
package app.header;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util class.
 */
public class DataUtils {

    public static String lastValue;

    /**
     * Returns a copy so the caller's header is left unchanged, and null input gives null. If
     * OaidUtils yields an empty id, the original "oaid" value stays in the copy; after an
     * exception the copy is still returned.
     */
    public static JSONObject withOaid(JSONObject headerObject) {
        JSONObject headerCustom;
        if (headerObject != null) {
            headerCustom = new JSONObject();
            mergeInto(headerCustom, headerObject);
            try {
                JSONObject oaidObj = headerCustom.optJSONObject("oaid");
                String applog_did = OaidUtils.getId(oaidObj);
                if (!TextUtils.isEmpty(applog_did)) {
                    headerCustom.put("oaid", applog_did);
                }
            } catch (Exception e) {
                LogUtils.log("U SHALL NOT PASS!", e);
            }
        } else {
            headerCustom = null;
        }
        return headerCustom;
    }



    // 将 by 合并到 to
    public static JSONObject mergeInto(JSONObject to, JSONObject by) {
        // Only top-level keys are copied, and keys already in to are overwritten; a JSONException
        // ends the loop early, leaving to partly merged but still returned.
        try {
            Iterator<String> tmp = by.keys();
            while (tmp.hasNext()) {
                String key = tmp.next();
                to.put(key, by.opt(key));
            }
        } catch (JSONException e) {
            LogUtils.log("U SHALL NOT PASS!", e);
        }
        return to;
    }

    public static void endTransactionSafely(SQLiteDatabase db) {
        try {
            if (db != null) {
                db.endTransaction();
            }
        } catch (Throwable e) {
            LogUtils.log("U SHALL NOT PASS!", e);
        }
    }

    public static boolean jsonEquals(JSONObject o, JSONObject o2) {
        if ((o != null) && (o2 != null)) {
            // Compares the serialized text, so the order of entries affects the result; when
            // either side is null the method returns true only if both are null.
            return o.toString().equals(o2.toString());
        }
        return (o == o2) || ((o != null) && o.equals(o2));
    }


    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; runtime exceptions from close still propagate.
                closeable.close();
            } catch (IOException ignored) {

            }
        }
    }

    // Valid when not empty, not a placeholder and not made of zeros only
    public static boolean isValidId(String str) {
        boolean allZero = true;
        // For example "0000" and "NULL" are rejected, while "00a0" is accepted.
        if ((!TextUtils.isEmpty(str) && !"unknown".equalsIgnoreCase(str)) && !"Null".equalsIgnoreCase(str)) {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) != '0') {
                    allZero = false;
                    break;
                }
            }
            if (!allZero) {
                return true;
            }
        }
        return false;
    }

    public static boolean equalsOrBothEmpty(String left, String right) {
        // A null and an empty string count as equal here.
        return (TextUtils.isEmpty(left) && TextUtils.isEmpty(right)) || (left != null && left.equals(right));
    }

    public static boolean isHexId(String str) {
        final int length = str != null ? str.length() : 0;
        // Null gives length 0 and fails; an accepted string holds 13 to 128 hex digits in either
        // case or dashes, e.g. "1234567890abc".
        if (length < 13 || length > 128) {
            return false;
        }

        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if ((c < '0' || c > '9') && (c < 'a' || c > 'f') && (c < 'A' || c > 'F') && c != '-') {
                return false;
            }
        }

        return true;
    }
}
