/*
 * Stand-in for the SandPay payment library's com.pay.paytypelibrary.base.OrderInfo (the library is
 * not available here): a plain holder of the order values the gateway replies fill in.
 */
package com.pay.paytypelibrary.base;

public class OrderInfo {

    private String tokenId;
    private String h5UrlTokenId;
    private String wxAppId;
    private String ghOriId;
    private String pathUrl;
    private String miniProgramType;
    private String merOrderNo;
    private String orderAmt;
    private String tradeNo;
    private String tradeUrl;
    private String sandTn;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setH5UrlTokenId(String h5UrlTokenId) {
        this.h5UrlTokenId = h5UrlTokenId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setGhOriId(String ghOriId) {
        this.ghOriId = ghOriId;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public void setMiniProgramType(String miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public void setMerOrderNo(String merOrderNo) {
        this.merOrderNo = merOrderNo;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setTradeUrl(String tradeUrl) {
        this.tradeUrl = tradeUrl;
    }

    public void setSandTn(String sandTn) {
        this.sandTn = sandTn;
    }
}
