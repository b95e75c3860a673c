/*
 * Holds one constant integer view identifier, in a class that cannot be instantiated.
 */
package com.bytedance.finder.crash;

public final class R$id {
    private R$id() {
    }

    public static final int text_tip = 2131296872;
}
