/*
 * Checked exception marked as an API error, with an optional message and no code.
 */
package com.garremex.apps.mobile.yihua.exception;

import contract.ApiException;

public class NetErrorException extends Exception implements ApiException {

    public NetErrorException() {
        super();
    }

    public NetErrorException(String message) {
        super(message);
    }
}
