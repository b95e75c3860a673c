package helper;

import app.config.AppPrefs;

/**
 * The sign-in token for the older screens' own clients.
 */
public class UserSession {

    public static String getToken() {
        return AppPrefs.getToken();
    }
}
