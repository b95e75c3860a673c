/*
 * Lists the four supported payment methods, each with a text type and an integer channel code that
 * startPay sends as the channel when creating the unified order.
 */
package com.garremex.apps.mobile.yihua.pay;

/**
 * 支付类型
 */
public enum PayType {
    WEIXIN("weixin", 1),
    ALIPAY("alipay", 2),
    SAND_ALIPAY("sand_alipay", 15),
    // 杉德银联
    SAND_UNIONPAY("sand_unionpay", 14);

    private int chan;
    private String type;

    PayType(String type, int chan) {
        this.type = type;
        this.chan = chan;
    }

    public int getChan() {
        return chan;
    }

    public String getType() {
        return type;
    }

    public void setChan(int chan) {
        this.chan = chan;
    }

    public void setType(String type) {
        this.type = type;
    }
}
