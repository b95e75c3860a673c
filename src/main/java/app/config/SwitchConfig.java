/*
 * Holds feature switches in one OptionSwitchBean, restored from the app_switch cache entry by load
 * and replaced by setSwitches, which also writes or removes that entry.
 */
package app.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garremex.apps.mobile.yihua.bean.CacheBean;
import com.garremex.apps.mobile.yihua.bean.config.OptionSwitchBean;

public class SwitchConfig {
    public static volatile SwitchConfig instance;
    /**
     * Stays null until load finds a parsable cache entry or setSwitches supplies one; while null,
     * every check returns false.
     */
    private OptionSwitchBean switches;

    private SwitchConfig() {

    }

    public static SwitchConfig getInstance() {
        if (instance == null) {
            synchronized (SwitchConfig.class) {
                if (instance == null) {
                    instance = new SwitchConfig();
                }
            }
        }
        return instance;
    }

    /**
     * A missing, empty or malformed cache entry leaves the current switches unchanged.
     */
    public void load() {
        //读取缓存的开关数据
        String localJson = CacheDbFacade.getCacheValue("app_switch");
        if (!TextUtils.isEmpty(localJson)) {
            try {
                switches = new Gson().fromJson(localJson, OptionSwitchBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the exact string "1" turns a switch on; values such as "0", "true" or null count as
     * off.
     */
    public boolean isCaptchaOnLogin() {
        return switches != null && !TextUtils.isEmpty(switches.getApp_on_logincaptcha())
                && TextUtils.equals("1", switches.getApp_on_logincaptcha());
    }

    //转赠开关
    public boolean isTransferOn() {
        return switches != null
                && !TextUtils.isEmpty(switches.getApp_on_trans())
                && TextUtils.equals("1", switches.getApp_on_trans());
    }

    //转赠验证开关
    public boolean isTransferCaptchaOn() {
        return switches != null
                && !TextUtils.isEmpty(switches.getApp_on_transfercaptcha())
                && TextUtils.equals("1", switches.getApp_on_transfercaptcha());
    }

    /**
     * Passing null also deletes the cached entry, so a later load leaves every switch off.
     */
    public void setSwitches(OptionSwitchBean switches) {
        this.switches = switches;
        if (switches == null) {
            CacheDbFacade.removeCache("app_switch");
        } else {
            String json = new Gson().toJson(switches);
            CacheDbFacade.saveCaches(new CacheBean("app_switch", json));
        }
    }
}
