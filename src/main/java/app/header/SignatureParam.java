/*
 * Adds a "sig_hash" entry computed by SignatureHasher from the app's first signing signature. The
 * key is left out when the package info, the signature list or the first signature is missing.
 * validate returns true even when no hash is written, so a missing hash never rejects the body.
 */
package app.header;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureParam extends EventRule {
    public final Context context;

    public SignatureParam(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    public boolean validate(JSONObject body) throws JSONException {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A NameNotFoundException is logged and leaves packageInfo null, which skips the hash.
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) { // ignore
            AppLog.log("U SHALL NOT PASS!", e);
        }
        String hash = null;
        if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
            Signature sig = packageInfo.signatures[0];
            if (sig != null) {
                byte[] sigBytes = sig.toByteArray();
                hash = SignatureHasher.hash(sigBytes);
            }
        }
        if (hash != null) {
            body.put("sig_hash", hash);
        }
        return true;
    }

}
