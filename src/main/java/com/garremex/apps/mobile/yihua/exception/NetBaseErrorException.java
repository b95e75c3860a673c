package com.garremex.apps.mobile.yihua.exception;

import contract.ApiException;

/**
 * A non-200 server code with its message, as raised by the legacy screens.
 */
public class NetBaseErrorException extends Exception implements ApiException {

    public NetBaseErrorException(int code, String msg) {
        super(msg);
    }
}
