package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garremex.apps.mobile.yihua.activity.BootloaderActivity;
import com.garremex.apps.mobile.yihua.activity.HomeActivity;
import com.garremex.apps.mobile.yihua.bean.order.OrderBean;
import com.garremex.apps.mobile.yihua.bean.user.UserNetBean;
import com.garremex.apps.mobile.yihua.db.database.YHDatabase;
import com.garremex.apps.mobile.yihua.pay.bean.UnifiedOrderBean;

import io.reactivex.rxjava3.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.ApiRepository;
import app.config.AppPrefs;
import app.config.NetworkMonitor;
import app.config.RemoteConfig;
import app.config.SwitchConfig;
import app.config.UserSession;
import app.config.WxLoginManager;
import dialog.CaptchaDialog;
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
        // a test in another graphics mode runs in another class loader, with its own stand-in
        System.setProperty("config_url", backend.configUrl());
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        Schedulers.start();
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

    /** When a test ends: its background work stops or ends before Robolectric resets the main looper. */
    public static void finish() {
        Schedulers.shutdown();
        long end = System.currentTimeMillis() + 10_000;
        while (Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().startsWith("Rx") || t.getName().startsWith("OkHttp http"))) {
            assertTrue("background work still running", System.currentTimeMillis() < end);
            sleep(20);
        }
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

    /**
     * Buys one of goods {@code goodsId} as the signed-in user through the app's own calls (order, Alipay
     * unified order, the Alipay stand-in set to pay, which notifies the stand-in server); the new owned id.
     * {@code goodsType} 1 sends {@code productId}, as the purchase sheet does; {@code addressId} 0 sends none.
     */
    public static int buy(int goodsType, int goodsId, int productId, int addressId) {
        OrderBean order =
                ApiRepository.createOrder2(goodsType, goodsId, productId, 1, addressId).blockingFirst().getOrder();
        UnifiedOrderBean pay = ApiRepository.createUnifiedOrder2(
                RuntimeEnvironment.getApplication(), order.getOrder_no(), "yihua", 2, order.getTotal_amount_cent()).blockingFirst();
        PayTask.setPayForTests(true);
        try {
            new PayTask(null).payV2(pay.getPayParams().getAsString(), true);
        } finally {
            PayTask.setPayForTests(false);
        }
        return ApiRepository.queryPayOrder(pay.getOrderNumber()).blockingFirst().getProduct_deal_id();
    }

    /**
     * Collects what the app writes into new gallery images: MediaStore has no provider here, so each insert
     * gets {@code images/media/<n>}, and the streams opened on those land in the returned buffer.
     */
    public static ByteArrayOutputStream gallery() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int n = 1; n < 10; n++) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + n), out);
        }
        return out;
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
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
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** From the program's start with consent given and login offered: the Home screen it routes to. */
    public static HomeActivity home() {
        return homeController().get();
    }

    /** As {@link #home()}, with the controller that drives Home's lifecycle. */
    public static ActivityController<HomeActivity> homeController() {
        AppPrefs.setAgreedAgreement(true);
        AppPrefs.setFirstLoginShown(true);
        Activity boot = Robolectric.buildActivity(BootloaderActivity.class).setup().get();
        waitUntil(() -> shadowOf(boot).peekNextStartedActivity() != null);
        Intent intent = shadowOf(boot).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** The key of the image captcha a CaptchaDialog shows; null until one has loaded. */
    public static String captchaKey(Dialog dialog) {
        try {
            Field field = CaptchaDialog.class.getDeclaredField("captchaKey");
            field.setAccessible(true);
            return (String) field.get(dialog);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (toasts are posted to the main looper) until the latest toast reads {@code expected}. */
    public static void assertToast(String expected) {
        try {
            waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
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
