package com.garremex.apps.mobile.yihua.exception;

//Token错误异常
public class TokenFailedException extends Exception {
}
