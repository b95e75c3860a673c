package com.garremex.apps.mobile.yihua.exception;

//缓存错误异常
public class CacheErrorException extends Exception {
}
