/*
 * Six string settings, each with a plain getter and setter and no default or format check, so
 * every value is null until set.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class AppH5Bean {

    /**
     * The name suffixes vary: two fields end in _url, three end in _android, and creator_apply has
     * neither, so any getter call must use the exact name.
     */
    private String creator_apply;
    private String level_url;
    private String membership_agreement_android;
    private String privacy_android;
    private String service_agreement_android;
    private String transfer_rule_url;

    /**
     * Every getter returns its stored string or null, so callers must handle null before using the
     * value.
     */
    public String getCreator_apply() {
        return creator_apply;
    }

    public String getLevel_url() {
        return level_url;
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

    public String getTransfer_rule_url() {
        return transfer_rule_url;
    }

    public void setCreator_apply(String creator_apply) {
        this.creator_apply = creator_apply;
    }

    public void setLevel_url(String level_url) {
        this.level_url = level_url;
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

    public void setTransfer_rule_url(String transfer_rule_url) {
        this.transfer_rule_url = transfer_rule_url;
    }
}
