/*
 * Holds four string values, one for each agreement or page named in the field comments, with
 * getters and setters that store and return them unchanged.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class H5ValueBean {
    /**
     * Each field is null until its setter runs, and nothing here checks that a value is non-empty
     * or well formed, so callers must handle both null and empty strings.
     */
    private String creator_apply;//创作者招募
    private String membership_agreement_android;//会员协议
    private String privacy_android;//隐私政策
    private String service_agreement_android;//服务协议

    public String getCreator_apply() {
        return creator_apply;
    }

    public String getMembership_agreement_android() {
        return membership_agreement_android;
    }

    public String getPrivacy_android() {
        return privacy_android;
    }

    public String getService_agreement_android() {
        return service_agreement_android;
    }

    public void setCreator_apply(String creator_apply) {
        this.creator_apply = creator_apply;
    }

    public void setMembership_agreement_android(String membership_agreement_android) {
        this.membership_agreement_android = membership_agreement_android;
    }

    public void setPrivacy_android(String privacy_android) {
        this.privacy_android = privacy_android;
    }

    public void setService_agreement_android(String service_agreement_android) {
        this.service_agreement_android = service_agreement_android;
    }
}
