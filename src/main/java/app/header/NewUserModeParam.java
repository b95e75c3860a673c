/*
 * Adds new_user_mode = 1 to the params when NewUserChecker reports a new user, leaves the key
 * absent otherwise, and lets the params pass.
 */
package app.header;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserModeParam extends EventRule {

    public Context context;

    public NewUserModeParam(Context context) {
        super(true, false);
        this.context = context;
    }

    @SuppressLint({"MissingPermission"})
    @Override
    public boolean validate(JSONObject params) throws JSONException {
        boolean newUserMode = NewUserChecker.isNewUser(context);

        if (newUserMode) {
            params.put("new_user_mode", 1);
        }
        // Logged when AppLog.debuggable is set, and in new-user mode even when it is not.
        if (AppLog.debuggable || newUserMode) {
            StringBuilder sb = new StringBuilder();
            sb.append("new user mode = ");
            sb.append(newUserMode);
            AppLog.log(sb.toString(), null);
        }
        return true;
    }
}
