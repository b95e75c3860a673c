/*
 * Builds a request signature from a parameter map. Entries sorted by key are joined as key=value
 * pairs separated by '&', hashed with MD5 over the UTF-8 bytes, and returned as 32 lowercase hex
 * characters.
 */
package f3;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class SignUtils {

    private SignUtils() {
    }

    /**
     * MD5 hex of the parameters sorted by key as "k1=v1&k2=v2".
     */
    public static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts keys by String order, so {b=2, a=1} becomes "a=1&b=2". A null value is
        // written as "null", and a null key throws when the TreeMap is built.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits, so 0x0a gives "0a", and a negative byte such
                // as -1 prints unsigned as "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only rewraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
