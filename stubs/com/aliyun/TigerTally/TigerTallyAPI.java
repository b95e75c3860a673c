/*
 * Stand-in for Aliyun's anti-fraud SDK com.aliyun.TigerTally.TigerTallyAPI (not available here).
 * It only records what it is given; nothing leaves the device.
 */
package com.aliyun.TigerTally;

import android.content.Context;

public class TigerTallyAPI {

    public enum CollectType { DEFAULT, NOT_GRANTED }

    private static volatile String appKey;
    private static volatile CollectType collectType;
    private static volatile String account;

    public static int init(Context context, String appKey, CollectType collectType) {
        TigerTallyAPI.appKey = appKey;
        TigerTallyAPI.collectType = collectType;
        return 0;
    }

    public static void setAccount(String account) {
        TigerTallyAPI.account = account;
    }

    /** Tests only: the values recorded. */
    public static String getAppKey() {
        return appKey;
    }

    public static String getAccount() {
        return account;
    }
}
