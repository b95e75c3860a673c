package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Intents to this app's system settings page, used after a permanent permission denial; callers
 * re-check the permission when it returns.
 */
public final class GalleryIntents {

    private GalleryIntents() {
    }

    public static Intent createAppSettingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
    }
}
