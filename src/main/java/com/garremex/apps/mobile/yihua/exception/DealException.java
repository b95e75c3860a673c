/*
 * Checked exception with no message, cause or extra state.
 */
package com.garremex.apps.mobile.yihua.exception;

public class DealException extends Exception {

    public DealException() {
        super();
    }
}
