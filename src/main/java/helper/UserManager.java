package helper;

import app.config.UserSession;

/**
 * The current user for the older screens; reads app.config.UserSession.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public static boolean isLoggedOut() {
        return UserSession.getInstance().isGuest();
    }

    public int getUserId() {
        return UserSession.getInstance().getUserId();
    }
}
