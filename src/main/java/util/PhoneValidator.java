package util;

import java.util.regex.Pattern;

/**
 * Null-safe checks for number strings and mainland mobile numbers.
 */
public final class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneValidator() {
    }

    /**
     * Non-empty digits that fit an int, so Integer.parseInt will not throw.
     */
    public static boolean isNumber(String s) {
        if (s == null || !s.matches("\\d+")) {
            return false;
        }
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }
}
