/*
 * Stand-in for the ByteDance AppLog analytics SDK's com.bytedance.applog.InitConfig (not available
 * here): holds the app id and channel handed to AppLog.init.
 */
package com.bytedance.applog;

public class InitConfig {

    private final String aid;
    private final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }
}
