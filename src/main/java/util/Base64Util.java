package util;

import android.util.Base64;

public final class Base64Util {

    private Base64Util() {
    }

    /**
     * Standard base64 to bytes, or null when the text is not valid base64.
     */
    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
