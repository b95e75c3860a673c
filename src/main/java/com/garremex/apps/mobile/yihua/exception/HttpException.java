/*
 * I/O exception marked as an API error; in debug builds its message is prefixed with the code.
 */
package com.garremex.apps.mobile.yihua.exception;

import util.AppLogger;

import java.io.IOException;

import contract.ApiException;

public class HttpException extends IOException implements ApiException {
    public HttpException(int code, String message) {
        super(AppLogger.isDebug() ? code + " " + message : message);
    }
}
