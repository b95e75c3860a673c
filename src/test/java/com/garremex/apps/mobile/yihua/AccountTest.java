/*
 * Robolectric tests that drive the account screens end to end against a BackendServer: SMS login
 * from the bootloader, the image captcha gate, WeChat login falling back to phone binding, the
 * account page, profile editing, settings and logout, account deletion and the debug screen. Each
 * test begins with AppTestSupport.reset(), which hands back the server the test then asks for
 * issued SMS codes, captcha answers and token checks, and ends with AppTestSupport.finish().
 * Background results are polled with waitUntil, database reads go through onIo, and repeated taps
 * go through tapAgain to get past the screens' debounce.
 */
package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garremex.apps.mobile.yihua.activity.AccountActivity;
import com.garremex.apps.mobile.yihua.activity.AddressListActivity;
import com.garremex.apps.mobile.yihua.activity.BootloaderActivity;
import com.garremex.apps.mobile.yihua.activity.DebugActivity;
import com.garremex.apps.mobile.yihua.activity.HomeActivity;
import com.garremex.apps.mobile.yihua.activity.LoginActivity;
import com.garremex.apps.mobile.yihua.activity.SecurityActivity;
import com.garremex.apps.mobile.yihua.activity.SettingActivity;
import com.garremex.apps.mobile.yihua.activity.UserInfoActivity;
import com.garremex.apps.mobile.yihua.activity.VCodeActivity;
import com.garremex.apps.mobile.yihua.activity.WebViewActivity;
import com.garremex.apps.mobile.yihua.bean.CacheBean;
import com.garremex.apps.mobile.yihua.wx.WXUserInfoBean;
import com.garremex.apps.mobile.yihua.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.AppPrefs;
import app.config.CacheDbFacade;
import app.config.ConfigCacheLoader;
import app.config.RemoteConfig;
import app.config.UserSession;
import app.config.WxLoginManager;
import config.AppAgreements;
import dialog.CaptchaDialog;
import server.BackendServer;
import utils.AppInfoUtils;

/** The account jobs: SMS and WeChat login, account page, profile, settings, account deletion, debug screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The server returned by reset() for this test; codeFor, the SMS code lookups and the captcha
     * answers all read from it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether it passed or failed.
        AppTestSupport.finish();
    }

    /**
     * Covers the whole SMS path: input length gating the button, the two agreement links, a wrong
     * code, the right code, and the hand-off to Home.
     */
    @Test
    public void smsLoginFromStartStoresTheUserAndOpensHome() throws Exception {
        LoginActivity login = loginFromStart();
        EditText phone = login.findViewById(R.id.et_account_mobile);
        View next = login.findViewById(R.id.ivb_login_button);
        // Seven digits are too short, so the login button stays disabled; eleven digits enable it.
        phone.setText("1380000");
        assertFalse(next.isEnabled());
        phone.setText("13800000077");
        assertTrue(next.isEnabled());

        TextView agreement = login.findViewById(R.id.tv_agreement_text);
        // The agreement text carries clickable spans; span 0 opens the service agreement and span
        // 1 the privacy page, each passed as the url extra.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);
        assertEquals(RemoteConfig.getInstance().getServiceAgreementUrl(), shadowOf(login).getNextStartedActivity().getStringExtra("url"));
        links[1].onClick(agreement);
        assertEquals(RemoteConfig.getInstance().getPrivacyUrl(), shadowOf(login).getNextStartedActivity().getStringExtra("url"));

        // Before iv_password_eye is tapped, this tap is refused: the form gets an animation and
        // the server issues no SMS code.
        next.performClick();
        assertNotNull(login.findViewById(R.id.rl_login_form).getAnimation());
        assertNull(server.lastSmsCode("13800000077"));
        login.findViewById(R.id.iv_password_eye).performClick();
        // A plain second performClick here would fall inside the debounce and be dropped.
        tapAgain(next);
        VCodeActivity vcode = nextScreen(login, VCodeActivity.class);
        // The resend button starts disabled right after a code has been sent.
        assertFalse(vcode.findViewById(R.id.send).isEnabled());

        EditText code = vcode.findViewById(R.id.edit);
        // A wrong six-digit code brings the error toast and leaves the code screen open.
        code.setText("000000");
        AppTestSupport.waitUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(vcode.isFinishing());
        // The code the server actually issued completes login: the screen finishes with RESULT_OK,
        // and the mobile, a non-empty token and the cached user row are all stored.
        code.setText(server.lastSmsCode("13800000077"));
        AppTestSupport.waitUntil(vcode::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(vcode).getResultCode());
        assertEquals("13800000077", UserSession.getInstance().getMobile());
        assertFalse(AppPrefs.getToken().isEmpty());
        // The one-element array lets the lambda hand the value out of the onIo call.
        Object[] stored = new Object[1];
        AppTestSupport.onIo(() -> stored[0] = CacheDbFacade.getUser().getMobile());
        assertEquals("13800000077", stored[0]);

        // Only after this result reaches the login screen does it open Home and finish.
        shadowOf(login).receiveResult(vcode.getIntent(), Activity.RESULT_OK, null);
        AppTestSupport.next(login, HomeActivity.class);
        assertTrue(login.isFinishing());
    }

    /**
     * With the login captcha switch on, a login tap shows a CaptchaDialog; a wrong answer shows
     * the error and fetches a new key without sending SMS, and the right answer closes the dialog
     * and sends the code.
     */
    @Test
    public void captchaSwitchAsksForTheImageCaptchaBeforeTheCode() throws Exception {
        server.setSwitch("app_on_logincaptcha", "1");
        // The switches come with the config document, which an earlier run has cached.
        AppTestSupport.onIo(() -> ConfigCacheLoader.fetchNetworkFirst("account_user_getverifycode").blockingGet());
        LoginActivity login = loginFromStart();
        ((EditText) login.findViewById(R.id.et_account_mobile)).setText("13800000078");
        login.findViewById(R.id.iv_password_eye).performClick();
        login.findViewById(R.id.ivb_login_button).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CaptchaDialog);
        EditText answer = dialog.findViewById(R.id.et_captcha);
        View submit = dialog.findViewById(R.id.btn_captcha_submit);
        // The captcha key arrives in the background; waiting here keeps first from being null.
        AppTestSupport.waitUntil(() -> AppTestSupport.captchaKey(dialog) != null);
        String first = AppTestSupport.captchaKey(dialog);
        answer.setText("x");
        submit.performClick();
        // Both must hold: the error view is visible and the key has changed, meaning a fresh
        // captcha replaced the one that was answered wrongly.
        AppTestSupport.waitUntil(() -> dialog.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE
                && !first.equals(AppTestSupport.captchaKey(dialog)));
        assertNull(server.lastSmsCode("13800000078"));

        // The answer is looked up for the current key, since the wrong try replaced the first one.
        answer.setText(server.captchaAnswer(AppTestSupport.captchaKey(dialog)));
        tapAgain(submit);
        AppTestSupport.waitUntil(() -> !dialog.isShowing());
        assertNotNull(server.lastSmsCode("13800000078"));
        nextScreen(login, VCodeActivity.class);
    }

    @Test
    public void weChatLoginOfAnUnboundAccountFallsBackToPhoneBinding() throws Exception {
        LoginActivity login = loginFromStart();
        login.findViewById(R.id.iv_password_eye).performClick();
        login.findViewById(R.id.tv_login_other).performClick();
        // No WeChat app exists under Robolectric, so the tap only toasts; WeChat's reply is
        // injected below instead.
        AppTestSupport.waitUntil(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // WeChat's answer reaches WXEntryActivity; the app then asks WeChat's sign-in API for a
        // token, which cannot be reached here: a proxy selector notes the host and refuses it, and
        // the failure comes back to the login screen as WeChat error -1.
        List<URI> asked = Collections.synchronizedList(new ArrayList<>());
        // Kept so the finally block can put it back and later code reaches hosts directly again.
        ProxySelector original = ProxySelector.getDefault();
        ProxySelector.setDefault(refusingWeChat(asked));
        try {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = "wx-auth-code";
            resp.state = "beva";
            // setup() runs the full lifecycle; the entry screen passes the auth code on and
            // finishes straight away.
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
            assertTrue(entry.isFinishing());
            // The token request fails at the refusing proxy and surfaces on the login screen as a
            // toast starting with -1.
            AppTestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("-1 "));
        } finally {
            ProxySelector.setDefault(original);
        }
        // The first URI the selector saw is the WeChat API root, so the request really was made to
        // that host.
        assertEquals("https://api.weixin.qq.com/", asked.get(0).toString());

        // From here on as WXApiManager goes on once WeChat has answered: it relays the user info.
        WxLoginManager.getInstance().onWxUserInfo(weChatUser());
        // For a WeChat user with no bound account the login screen switches to binding: the bind
        // label shows and the other-login option is hidden.
        AppTestSupport.waitUntil(() -> login.findViewById(R.id.tv_login_bind).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.findViewById(R.id.tv_login_other).getVisibility());
        ((EditText) login.findViewById(R.id.et_account_mobile)).setText("13800000079");
        login.findViewById(R.id.ivb_login_button).performClick();
        VCodeActivity vcode = nextScreen(login, VCodeActivity.class);
        // In the binding flow the code screen is handed a data extra.
        assertNotNull(vcode.getIntent().getStringExtra("data"));
        ((EditText) vcode.findViewById(R.id.edit)).setText(server.lastSmsCode("13800000079"));
        AppTestSupport.waitUntil(vcode::isFinishing);
        // After verification the session carries the WeChat nickname, so the phone account and
        // WeChat user are now bound.
        assertEquals("微信用户", UserSession.getInstance().getThirdPartyNickName());
        int id = UserSession.getInstance().getUserId();

        // Now bound: the next WeChat login signs straight in.
        AppTestSupport.onIo(() -> UserSession.getInstance().updateUser(null));
        // With the session cleared by updateUser(null), a fresh login screen given the same WeChat
        // user finishes with RESULT_OK under the same user id.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WxLoginManager.getInstance().onWxUserInfo(weChatUser());
        AppTestSupport.waitUntil(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(id, UserSession.getInstance().getUserId());
    }

    /**
     * The account page lists the mobile and user id, copies the id, and binds WeChat once, after
     * which the bind row is no longer clickable.
     */
    @Test
    public void accountPageShowsTheAccountCopiesTheIdAndBindsWeChat() {
        SettingActivity settings = settings("13800000080");
        int id = UserSession.getInstance().getUserId();
        // In this app the row with id row_wipe_cache is the one that opens the account page.
        settings.findViewById(R.id.row_wipe_cache).performClick();
        AccountActivity account = AppTestSupport.next(settings, AccountActivity.class);
        List<String> texts = AppTestSupport.texts(account.getWindow().getDecorView());
        assertTrue(texts.contains("13800000080"));
        // The id line is the label followed by the session's numeric user id.
        assertTrue(texts.contains("用户ID：" + id));

        account.findViewById(R.id.layout_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) account.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the bare id, without the label.
        assertEquals(String.valueOf(id), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Without WeChat the bind row only toasts; the user info is then relayed straight through
        // WxLoginManager, as after a real WeChat answer.
        account.findViewById(R.id.layout_bind).performClick();
        AppTestSupport.waitUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        WxLoginManager.getInstance().onWxUserInfo(weChatUser());
        AppTestSupport.waitUntil(() -> "微信绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppTestSupport.texts(account.getWindow().getDecorView()).contains("微信用户"));
        // Once bound, the bind row has no click listener left, so it cannot bind a second time.
        assertFalse(account.findViewById(R.id.layout_bind).hasOnClickListeners());
    }

    /** Drawn natively, as Glide's transforms need a decodable default avatar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileEditUploadsTheAvatarAndNickname() throws Exception {
        // mine() has already waited a second, so the saves below do not race the tab's own
        // start-up requests.
        HomeActivity home = mine("13800000081");
        home.findViewById(R.id.layout_header).performClick();
        UserInfoActivity info = AppTestSupport.next(home, UserInfoActivity.class);
        ImageView avatar = info.findViewById(R.id.iv_avatar);
        // The default avatar must load first; saving with nothing changed just closes the screen
        // and starts nothing.
        AppTestSupport.waitUntil(() -> avatar.getDrawable() != null);
        info.findViewById(R.id.btn_save).performClick();
        assertTrue(info.isFinishing());
        assertNull(shadowOf(info).getNextStartedActivity());

        // Spaced past the header's debounce, which the first visit started.
        tapAgain(home.findViewById(R.id.layout_header));
        info = AppTestSupport.next(home, UserInfoActivity.class);
        info.findViewById(R.id.iv_avatar).performClick();
        // The picker result is faked: an 8×8 PNG written to the cache directory goes back as both
        // the path and the compressed path, wrapped by PictureSelector's own result helper.
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        File image = new File(info.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(image.getPath());
        media.setCompressPath(image.getPath());
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        ((EditText) info.findViewById(R.id.et_name)).setText("新昵称");
        // Saving now uploads both; the session then holds the new nickname and an avatar URL under
        // the server's avatar path.
        info.findViewById(R.id.btn_save).performClick();
        AppTestSupport.waitUntil(info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新昵称", UserSession.getInstance().getDisplayName(false));
        assertTrue(UserSession.getInstance().getAvatarUrl().startsWith(server.baseUrl() + "/static/avatars/"));
    }

    /**
     * Checks the version label, that each settings row opens its screen (and for web pages its
     * url), and that confirmed logout signs out locally and on the server.
     */
    @Test
    public void settingsRowsOpenTheirScreensAndLogoutClearsTheUser() throws Exception {
        SettingActivity settings = settings("13800000082");
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.text_version_name)).getText().toString());
        // opens asserts the started component and returns its url extra; here row_change_password
        // opens the address list and row_help the security page.
        opens(settings, R.id.row_wipe_cache, AccountActivity.class);
        opens(settings, R.id.row_change_password, AddressListActivity.class);
        opens(settings, R.id.row_help, SecurityActivity.class);
        assertEquals(AppAgreements.aboutUrl(), opens(settings, R.id.row_about, WebViewActivity.class));
        assertEquals(RemoteConfig.getInstance().getPrivacyUrl(), opens(settings, R.id.text_privacy_policy, WebViewActivity.class));
        assertEquals(RemoteConfig.getInstance().getServiceAgreementUrl(),
                opens(settings, R.id.text_service_agreement, WebViewActivity.class));

        // Read before logout clears it, so codeFor can later ask the server about this same token.
        String token = AppPrefs.getToken();
        settings.findViewById(R.id.row_logout).performClick();
        // Logout waits for the confirm dialog's OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppTestSupport.waitUntil(settings::isFinishing);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertSignedOut();
        // The server's answer for the old token changes to 400001 only after logout's background
        // call has gone through, so it is polled rather than checked once.
        AppTestSupport.waitUntil(() -> codeFor("account_user_getinfo", token) == 400001);
    }

    /**
     * Dismissing the delete dialog keeps the account; confirming it signs out, and a new sign-in
     * with the same mobile gets a new user id, so the server dropped the old account.
     */
    @Test
    public void deletingTheAccountClearsTheUserAndTheServerForgetsIt() throws Exception {
        SettingActivity settings = settings("13800000083");
        int id = UserSession.getInstance().getUserId();
        settings.findViewById(R.id.row_help).performClick();
        SecurityActivity security = AppTestSupport.next(settings, SecurityActivity.class);
        View delete = security.findViewById(R.id.rl_option_logout_index);
        delete.performClick();
        // tv_dismiss cancels, so the user is still signed in.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dismiss).performClick();
        assertFalse(UserSession.getInstance().isGuest());

        // The delete row is debounced too, so the second tap has to wait before the dialog can
        // open again.
        tapAgain(delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppTestSupport.waitUntil(security::isFinishing);
        assertSignedOut();
        assertNotEquals(id, AppTestSupport.signIn("13800000083").getUser().getId());
    }

    /**
     * Ten logo taps open the debug screen; the code field controls the panel, the channel spinner
     * changes the reported channel, and leaving with a switched environment flips the debug flag,
     * rejects the old token, clears the cache and signs out.
     */
    @Test
    public void debugScreenFromTenLogoTapsSwitchesEnvironmentAndChannel() {
        AppTestSupport.signIn("13800000084");
        String token = AppPrefs.getToken();
        HomeActivity home = AppTestSupport.home();
        View logo = home.findViewById(R.id.logo_view);
        // Exactly ten taps on the Home logo open the debug screen.
        for (int i = 0; i < 10; i++) {
            logo.performClick();
        }
        DebugActivity debug = AppTestSupport.next(home, DebugActivity.class);
        EditText code = debug.findViewById(R.id.code_input);
        // With 1234 the panel stays visible; with 0717 it is hidden.
        code.setText("1234");
        assertEquals(View.VISIBLE, debug.findViewById(R.id.debug_panel).getVisibility());
        code.setText("0717");
        assertEquals(View.GONE, debug.findViewById(R.id.debug_panel).getVisibility());

        Spinner channel = debug.findViewById(R.id.lang_spinner);
        // Takes the last channel in the adapter and waits until the app reports it as its channel,
        // since the change is applied in the background.
        String wanted = (String) channel.getAdapter().getItem(channel.getAdapter().getCount() - 1);
        channel.setSelection(channel.getAdapter().getCount() - 1);
        AppTestSupport.waitUntil(() -> wanted.equals(AppInfoUtils.getChannel(debug)));
        boolean wasDebug = AppPrefs.isDebug();
        ((Spinner) debug.findViewById(R.id.env_spinner)).setSelection(wasDebug ? 1 : 0);
        // Idling the main looper lets the spinner listeners run before the cache is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The user-info config entry is still cached at this point; it should go once the screen
        // is left.
        assertNotNull(cached("account_user_getinfo"));
        // Logout may fetch the config again after the clear: a key the config never writes shows it.
        AppTestSupport.onIo(() -> CacheDbFacade.saveCaches(new CacheBean("stale", "entry")));
        // Leaving the debug screen is what applies the environment switch.
        debug.findViewById(R.id.back_button).performClick();
        assertTrue(debug.isFinishing());
        assertEquals(!wasDebug, AppPrefs.isDebug());
        AppTestSupport.waitUntil(() -> codeFor("account_user_getinfo", token) == 400001);
        // The stale key only goes away if the cache was cleared, so a refetched config cannot make
        // this pass.
        AppTestSupport.waitUntil(() -> cached("stale") == null);
        assertSignedOut();
    }

    /** Login as a new user sees it on the first launch: from the bootloader, consent given. */
    private static LoginActivity loginFromStart() {
        AppPrefs.setAgreedAgreement(true);
        BootloaderActivity boot = Robolectric.buildActivity(BootloaderActivity.class).setup().get();
        // The bootloader starts its next screen in the background, so the started intent is polled
        // for before it is taken.
        AppTestSupport.waitUntil(() -> shadowOf(boot).peekNextStartedActivity() != null);
        return AppTestSupport.next(boot, LoginActivity.class);
    }

    /**
     * {@code mobile} signed in, on the home screen's mine tab, once the user refreshes that Home and
     * Mine start have come back (a later logout would otherwise race them).
     */
    private static HomeActivity mine(String mobile) {
        AppTestSupport.signIn(mobile);
        HomeActivity home = AppTestSupport.home();
        home.findViewById(R.id.mine_tab).performClick();
        // A fixed one-second wall-clock wait, spent inside waitUntil, gives the mine tab's
        // start-up requests time to come back.
        long settled = System.currentTimeMillis() + 1000;
        AppTestSupport.waitUntil(() -> System.currentTimeMillis() > settled);
        return home;
    }

    /**
     * A signed-in user on the mine tab, then the settings screen opened from its settings entry.
     */
    private static SettingActivity settings(String mobile) {
        HomeActivity home = mine(mobile);
        home.findViewById(R.id.text_settings).performClick();
        return AppTestSupport.next(home, SettingActivity.class);
    }

    /** Taps a row and checks the screen it starts; returns the started page's url extra. */
    private static String opens(Activity from, int row, Class<?> type) {
        from.findViewById(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names because the recorded intent holds a component name, not the
        // activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /**
     * Signed out means all three: a guest session, an empty stored token and no cached user row.
     */
    private static void assertSignedOut() {
        assertTrue(UserSession.getInstance().isGuest());
        assertEquals("", AppPrefs.getToken());
        // Seeded with a non-null value so that a read which never ran fails assertNull instead of
        // passing.
        Object[] stored = {""};
        AppTestSupport.onIo(() -> stored[0] = CacheDbFacade.getUser());
        assertNull(stored[0]);
    }

    private static String cached(String key) {
        String[] value = new String[1];
        // The read goes through onIo; callers treat a null value as the entry being gone.
        AppTestSupport.onIo(() -> value[0] = CacheDbFacade.getCacheValue(key));
        return value[0];
    }

    /** The code the stand-in answers for an authorised call with {@code token}. */
    private int codeFor(String key, String token) {
        // Calls the server directly, outside the app, as a POST to /api/ plus the key with a
        // Bearer header, and returns the JSON reply's code field; any IO failure fails the test.
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + key).openConnection();
            http.setRequestMethod("POST");
            http.setRequestProperty("Authorization", "Bearer " + token);
            try (InputStream in = http.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * For screens that start the next one in the background: polls until something has been
     * started, then takes it with AppTestSupport.next.
     */
    private static <T extends Activity> T nextScreen(Activity from, Class<T> type) {
        AppTestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppTestSupport.next(from, type);
    }


    /** A second tap on the same view, past the screens' 400 ms debounce. */
    private static void tapAgain(View view) throws InterruptedException {
        // 450 ms clears the 400 ms debounce with 50 ms to spare; the debounce measures real time,
        // so a real sleep is needed.
        Thread.sleep(450);
        view.performClick();
    }

    /** The intent WeChat sends back to the app's WXEntryActivity, built by the SDK's own channel. */
    private static Intent fromWeChat(BaseResp resp) {
        // The response is packed into a bundle as the SDK packs it, marked with the SDK's message
        // token value.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        args.launchMode = 1;
        // MMessageActV2 sends the bundle to this app's own package; Robolectric records the
        // started intent, which becomes the entry screen's launch intent.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The user info WeChat's userinfo call answers. */
    private static WXUserInfoBean weChatUser() {
        // Parsed from JSON so the bean is filled the same way as from WeChat's real answer; the
        // nickname is what later assertions look for.
        return new Gson().fromJson("{\"openid\":\"o-test-1\",\"unionid\":\"u-test-1\",\"nickname\":\"微信用户\","
                + "\"headimgurl\":\"\",\"sex\":1}", WXUserInfoBean.class);
    }

    /**
     * Hosts other than the WeChat API connect directly; requests to that host are recorded and
     * sent to a proxy on local port 1, where the connection fails.
     */
    private static ProxySelector refusingWeChat(List<URI> asked) {
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (!"api.weixin.qq.com".equals(uri.getHost())) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                asked.add(uri);
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            // Failures are ignored here; the app's own error path reports them as the -1 toast.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        };
    }
}
