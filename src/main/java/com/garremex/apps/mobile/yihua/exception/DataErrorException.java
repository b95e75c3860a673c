/*
 * Checked API exception carrying an error code; debug builds prefix the message with the code, and
 * the message-only constructor leaves code at 0.
 */
package com.garremex.apps.mobile.yihua.exception;

import util.AppLogger;

import contract.ApiException;

public class DataErrorException extends Exception implements ApiException {

    private int code;
    public DataErrorException(int code, String message) {
        super(AppLogger.isDebug() ? code + " " + message : message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public DataErrorException(String message) {
        super(message);
    }
}
