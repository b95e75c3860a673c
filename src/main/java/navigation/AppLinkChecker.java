package navigation;

import android.app.Activity;

import app.config.DeepLinkHandler;

/**
 * Legacy check of a recommend card's app link.
 */
public class AppLinkChecker {

    /**
     * True when the link was not handled, so the caller opens the detail itself.
     */
    public static boolean canOpen(Activity activity, String link, int type) {
        return !DeepLinkHandler.handleLinkWithType(activity, link, type);
    }
}
