/*
 * Top-level configuration holder that combines an ApiBean, an OptionSwitchBean under switch_v2,
 * and an option value left untyped.
 */
package com.garremex.apps.mobile.yihua.bean.config;

import com.google.gson.JsonElement;

public class ConfigBean {

    private ApiBean api;
    /**
     * Kept as a Gson JsonElement so its shape is not fixed here; callers must check whether it is
     * an object, an array, a primitive or null before converting it.
     */
    private JsonElement option;
    private OptionSwitchBean switch_v2;

    public ApiBean getApi() {
        return api;
    }

    public JsonElement getOption() {
        return option;
    }

    public OptionSwitchBean getSwitch_v2() {
        return switch_v2;
    }

    public void setApi(ApiBean api) {
        this.api = api;
    }

    public void setOption(JsonElement option) {
        this.option = option;
    }

    public void setSwitch_v2(OptionSwitchBean switch_v2) {
        this.switch_v2 = switch_v2;
    }
}
