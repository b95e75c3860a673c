/*
 * Maps each payment type constant, including UNKNOWN, to a Chinese display string held in the
 * public value field.
 */
package com.garremex.apps.mobile.yihua.analysis;

public enum AnalysisEvent$Value$PayType {
    WEIXIN("微信"),
    ALIPAY("支付宝"),
    SAND_ALIPAY("支付宝_杉德"),
    SAND_UNIONPAY("银联_杉德"),
    UNKNOWN("未知");

    public final String value;

    AnalysisEvent$Value$PayType(String value) {
        this.value = value;
    }
}
