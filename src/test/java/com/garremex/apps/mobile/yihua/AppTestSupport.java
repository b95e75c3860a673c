package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garremex.apps.mobile.yihua.bean.user.UserNetBean;
import com.garremex.apps.mobile.yihua.db.database.YHDatabase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.ApiRepository;
import app.config.NetworkMonitor;
import app.config.RemoteConfig;
import app.config.SwitchConfig;
import app.config.UserSession;
import app.config.WxLoginManager;
import server.BackendServer;

/**
 * Brings up the backend stand-in once per class loader, points the app's config_url setting at it,
 * and follows the app from screen to screen the way the system would start each next activity.
 */
public final class AppTestSupport {

    private static BackendServer server;

    private AppTestSupport() {
    }

    /**
     * A fresh app for each test: the stand-in runs, the network is validated, and the app's
     * process-wide singletons (which outlive one Robolectric test) start over.
     */
    public static BackendServer reset() {
        BackendServer backend = server();
        backend.reset();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        YHDatabase database = (YHDatabase) clear(YHDatabase.class, "instance");
        if (database != null) {
            database.close();
        }
        clear(NetworkMonitor.class, "instance");
        clear(WxLoginManager.class, "instance");
        UserSession.INSTANCE = null;
        RemoteConfig.instance = null;
        SwitchConfig.instance = null;
        return backend;
    }

    private static Object clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            Object old = field.get(null);
            field.set(null, null);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs {@code work} on a background thread, as the app does its database work. */
    public static void onIo(Runnable work) {
        Thread thread = new Thread(work);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs {@code mobile} in through the app's own calls, as LoginActivity and VCodeActivity do:
     * an SMS code, loginOrRegister, then UserSession.updateUser on an io thread.
     */
    public static UserNetBean signIn(String mobile) {
        ApiRepository.getVerifyCode(mobile).blockingFirst();
        UserNetBean user = ApiRepository.loginOrRegister(mobile, server().lastSmsCode(mobile), null).blockingFirst();
        onIo(() -> UserSession.getInstance().updateUser(user));
        return user;
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("config_url", server.configUrl());
        }
        return server;
    }

    /**
     * Runs the main looper, its clock moving with real time, and waits for background work until the
     * condition holds (10 s at most).
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity that {@code from} started, checked to be {@code type}, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Texts of the visible text views under {@code root}, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
