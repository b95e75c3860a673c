/*
 * Holds constant integer resource identifiers for four colors; the private constructor prevents
 * instances.
 */
package com.bytedance.finder.crash;

public final class R$color {
    private R$color() {
    }

    public static final int black = 2131099681;

    public static final int white = 2131100002;

    public static final int colorAccent = 2131099703;

    public static final int colorPrimaryDark = 2131099705;
}
