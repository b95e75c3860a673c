package device;

import android.content.Context;
import android.os.Build;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * Manufacturer and model, e.g. "Google Pixel 7".
     */
    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
