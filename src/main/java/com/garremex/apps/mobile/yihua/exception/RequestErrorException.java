package com.garremex.apps.mobile.yihua.exception;

//请求错误异常
public class RequestErrorException extends Exception {
}
