/*
 * Holds constant integer identifiers for four string resources; the private constructor prevents
 * instances.
 */
package com.bytedance.finder.crash;

public final class R$string {
    private R$string() {
    }

    public static final int app_name = 2131820585;

    public static final int hours_ago = 2131820711;

    public static final int just_now = 2131820718;

    public static final int minutes_ago = 2131820761;
}
