/*
 * Application class that sets up process-wide services at startup and tracks activities. onCreate
 * publishes the static instance and context, creates the activity list and goods cache, configures
 * logging and debug StrictMode, and installs the crash and RxJava error handlers. It then creates
 * the config singletons and only afterwards registers itself for activity lifecycle callbacks.
 * Those callbacks send any activity created while a config singleton is missing to the bootloader,
 * and keep the list of live activities and a started count. HTTP clients are built lazily on first
 * request and kept for reuse.
 */
package com.garremex.apps.mobile.yihua.base;

import http.HeaderUtils;
import http.HttpClient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import interceptor.HeaderInterceptor;

import com.aliyun.TigerTally.TigerTallyAPI;
import com.garremex.apps.mobile.yihua.activity.BootloaderActivity;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsNetBean;

import util.AppLogger;

import analytics.AnalyticsTracker;

import app.config.AppPrefs;
import app.config.Navigator;
import app.config.RemoteConfig;
import app.config.SwitchConfig;
import app.config.UserSession;

import debug.DebugSettings;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YHApplication extends MultiDexApplication
        implements Application.ActivityLifecycleCallbacks {

    @SuppressLint("StaticFieldLeak")
    private static YHApplication instance;

    private static Context appContext;

    private HttpClient jsonAuthClient;

    private HttpClient formClient;

    private HttpClient formAuthClient;

    private Map<Integer, GoodsNetBean> goodsCache;

    private ArrayList<Activity> activities;

    private int startedActivityCount;

    /**
     * Null until onCreate has run.
     */
    public static YHApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void exitApp() {
        System.exit(0);
    }

    private static void logError(Throwable e) throws Throwable {
        // String.valueOf turns a null message into the text "null".
        Log.e("YHApplication", String.valueOf(e.getMessage()), e);
    }

    public int getActivityCount() {
        return activities.size();
    }

    public GoodsNetBean getGoods(int request) {
        // Returns null when nothing was cached under that key.
        return goodsCache.get(request);
    }

    public HttpClient getJsonAuthClient() {
        // Built on first call from JSON headers plus an Authorization entry, then reused.
        if (jsonAuthClient == null) {
            Map<String, String> headers = HeaderUtils.createHeaders("application/json");
            headers.put("Authorization", null);
            jsonAuthClient = new HttpClient.HttpClientBuilder(this)
                    .addInterceptor(new HeaderInterceptor(headers))
                    .build();
        }
        return jsonAuthClient;
    }

    public HttpClient getFormClient() {
        // Same lazy pattern, with form-encoded headers and no Authorization entry.
        if (formClient == null) {
            formClient = new HttpClient.HttpClientBuilder(this)
                    .addInterceptor(new HeaderInterceptor(HeaderUtils.createHeaders("application/x-www-form-urlencoded")))
                    .build();
        }
        return formClient;
    }

    public HttpClient getFormAuthClient() {
        // Same lazy pattern, with form-encoded headers plus an Authorization entry.
        if (formAuthClient == null) {
            Map<String, String> headers = HeaderUtils.createHeaders("application/x-www-form-urlencoded");
            headers.put("Authorization", null);
            formAuthClient = new HttpClient.HttpClientBuilder(this)
                    .addInterceptor(new HeaderInterceptor(headers))
                    .build();
        }
        return formAuthClient;
    }

    /**
     * 初始化安全SDK
     */
    public void initSecurity() {
        AnalyticsTracker.initAnalytics(this);
        int result = TigerTallyAPI.init(this,
                "YOUR_TIGERTALLY_APP_KEY",
                TigerTallyAPI.CollectType.NOT_GRANTED);
        AppLogger.info("YHApplication", "TigerTallyAPI init:" + result);
    }

    public void cacheGoods(int request, GoodsNetBean goods) {
        goodsCache.put(request, goods);
    }

    /**
     * Called by the legacy order screen after a purchase: owned-product lists reload.
     */
    public void setProductsUpdated(boolean updated) {
        // Sends a local broadcast with the update_product_list action, delivered to receivers
        // registered with LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_product_list"));
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        AppLogger.debug("YHApplication", "onActivityCreated " + activity.getClass().getSimpleName());
        // The bootloader itself is exempt, so opening it does not trigger this check again for it.
        if (!(activity instanceof BootloaderActivity)) {
            if (RemoteConfig.instance == null || SwitchConfig.instance == null || UserSession.INSTANCE == null) {
                // Marks a base activity for recreation, which BaseActivity performs on its next
                // restart or start.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).needRecreate = true;
                }
                Navigator.openBootloader(activity, false);
            }
        }
        // Every activity is recorded, including those sent to the bootloader; onActivityDestroyed
        // removes it, so getActivityCount counts created but not yet destroyed activities.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        AppLogger.debug("YHApplication", "onActivityDestroyed " + activity.getClass().getSimpleName());
        activities.remove(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        AppLogger.debug("YHApplication", "onActivityPaused " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        AppLogger.debug("YHApplication", "onActivityResumed " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        AppLogger.debug("YHApplication", "onActivitySaveInstanceState " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        AppLogger.debug("YHApplication", "onActivityStarted " + activity.getClass().getSimpleName());
        // Raised per start and lowered per stop, so it counts currently started activities.
        startedActivityCount++;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        AppLogger.debug("YHApplication", "onActivityStopped " + activity.getClass().getSimpleName());
        startedActivityCount--;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        activities = new ArrayList<>();
        goodsCache = new HashMap<>();

        boolean isDebug = AppPrefs.isDebug();

        AppLogger.setEnabled(isDebug);
        DebugSettings.setDebug(isDebug);

        if (isDebug) {
            // Debug only: the thread policy applies to the calling main thread and logs disk and
            // network access, while leaked SQLite objects under the VM policy are logged and then
            // end the process.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }

        // With a null callback, each uncaught exception goes straight to the previously installed
        // handler.
        CrashHandler.getInstance().init(this, null);

        // Errors RxJava cannot deliver are only logged here instead of reaching the uncaught
        // exception handler.
        RxJavaPlugins.setErrorHandler(YHApplication::logError);

        // Created before lifecycle callbacks are registered, since onActivityCreated checks their
        // static instances.
        RemoteConfig.getInstance();
        SwitchConfig.getInstance();
        UserSession.getInstance();

        registerActivityLifecycleCallbacks(this);

        // The analytics and security SDK start only once the stored agreement flag is set.
        if (AppPrefs.isAgreedAgreement()) {
            initSecurity();
        }
    }
}
