package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.webkit.WebView;

import com.garremex.apps.mobile.yihua.activity.FeedbackActivity;
import com.garremex.apps.mobile.yihua.activity.HomeActivity;
import com.garremex.apps.mobile.yihua.activity.LoginActivity;
import com.garremex.apps.mobile.yihua.activity.SettingActivity;
import com.garremex.apps.mobile.yihua.activity.UserHelpActivity;
import com.garremex.apps.mobile.yihua.activity.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.config.AppPrefs;
import app.config.RemoteConfig;

/** The web pages: WebViewActivity and its "yihuaAppHandler" bridge, the help and feedback pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Prefix of the URL the app loads to answer the page; reply cuts it off, with the closing
     * "');", to get the escaped message.
     */
    private static final String REPLY = "javascript:WebViewJavascriptBridge._handleMessageFromNative('";

    /**
     * Numbers the callback ids. JUnit makes a new instance for each test, so ids start again at
     * cb_1 in every test.
     */
    private int callbacks;

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    @Test
    public void pageLoadsWithTheAppsAgentAndTheBridgeAnswers() {
        int id = AppTestSupport.signIn("13800000091").getUser().getId();
        WebViewActivity page = creatorPage();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(RemoteConfig.getInstance().getCreatorApplyUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" yihua/1.0.0"));

        JsonObject app = call(web, "{\"method\":\"getAppInfo\"}");
        assertEquals(0, app.get("code").getAsInt());
        assertEquals("1.0.0", app.getAsJsonObject("data").get("version_name").getAsString());
        JsonObject user = call(web, "{\"method\":\"getUserInfo\"}");
        assertEquals(id, user.getAsJsonObject("data").get("id").getAsInt());
        assertEquals(AppPrefs.getToken(), user.getAsJsonObject("data").get("token").getAsString());
        JsonObject updated = call(web, "{\"method\":\"updateUserInfo\"}");
        assertEquals("updateUserInfo", updated.get("method").getAsString());
        assertEquals(id, updated.getAsJsonObject("data").get("id").getAsInt());

        // Result codes as seen here: 0 for a handled pagejump, 201 for a yihua link it does not
        // handle, 102 for text that is not a link, and 101 for an unknown method, which also shows
        // a toast.
        assertEquals(0, jump(web, "yihua://int?act=pagejump&page=config"));
        assertEquals(SettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(201, jump(web, "yihua://moon?act=walk"));
        assertEquals(102, jump(web, "not a link"));
        assertEquals(101, call(web, "{\"method\":\"fly\"}").get("code").getAsInt());
        AppTestSupport.waitUntil(() -> "不支持的方法".equals(ShadowToast.getTextOfLatestToast()));

        // a page of another site gets no user
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/", null);
        // After onPageStarted reports another site's URL, getUserInfo answers with null data,
        // though the user is still signed in.
        assertTrue(call(web, "{\"method\":\"getUserInfo\"}").get("data").isJsonNull());

        send(web, "{\"method\":\"close\"}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginFromThePageSignsTheGuestInAndAnswersWithTheUser() {
        WebViewActivity page = creatorPage();
        WebView web = page.findViewById(R.id.webview);
        assertTrue(call(web, "{\"method\":\"getUserInfo\"}").get("data").isJsonNull());

        String callbackId = send(web, "{\"method\":\"login\"}");
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The fallback of 1 given to getIntExtra means this holds only if the page really set from
        // to 2.
        assertEquals(2, login.getIntExtra("from", 1));
        int id = AppTestSupport.signIn("13800000092").getUser().getId();
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
        // With null as the earlier URL, whatever answer was loaded last is taken. So the login
        // answer must already be loaded when receiveResult returns; an older answer would fail the
        // responseId check.
        JsonObject reply = reply(web, callbackId, null);
        assertEquals(0, reply.get("code").getAsInt());
        assertEquals(id, reply.getAsJsonObject("data").get("id").getAsInt());

        assertEquals(203, call(web, "{\"method\":\"login\"}").get("code").getAsInt());
    }

    @Test
    public void helpAndFeedbackPagesLoad() {
        UserHelpActivity help = Robolectric.buildActivity(UserHelpActivity.class).setup().get();
        WebView helpWeb = help.findViewById(R.id.webView);
        assertEquals("http://help.example/web/customerservice/faqs", shadowOf(helpWeb).getLastLoadedUrl());
        assertTrue(AppTestSupport.texts(help.getWindow().getDecorView()).contains("帮助中心"));
        help.findViewById(R.id.page_base_search_bar_back).performClick();
        assertTrue(help.isFinishing());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // a release build sets no policy that ends the app
        assertEquals(StrictMode.VmPolicy.LAX.toString(), StrictMode.getVmPolicy().toString());
        WebView web = feedback.findViewById(R.id.webView);
        assertEquals("https://feedback.example/wap/page/feedback", shadowOf(web).getLastLoadedUrl());
        // The feedback page's bridge names the request by type, not method, answers 200 on
        // success, and gives data as a JSON string that is parsed again below.
        assertTrue(call(web, "{\"type\":\"getUserInfo\"}").get("data").isJsonNull());
        int id = AppTestSupport.signIn("13800000093").getUser().getId();
        JsonObject reply = call(web, "{\"type\":\"getUserInfo\"}");
        assertEquals(200, reply.get("code").getAsInt());
        assertEquals(id, JsonParser.parseString(reply.get("data").getAsString()).getAsJsonObject().get("id").getAsInt());
    }

    /** Home's creator-centre link, the bootloader first. */
    private static WebViewActivity creatorPage() {
        HomeActivity home = AppTestSupport.home();
        // Waits until remote config holds the creator URL, since the test compares the page's
        // loaded URL with it.
        AppTestSupport.waitUntil(() -> RemoteConfig.getInstance().getCreatorApplyUrl() != null);
        home.findViewById(R.id.service_view).performClick();
        return AppTestSupport.next(home, WebViewActivity.class);
    }

    private int jump(WebView web, String scheme) {
        // The scheme is pasted into the JSON text unescaped, so it must hold no quote or
        // backslash.
        return call(web, "{\"method\":\"schemeJump\",\"params\":{\"scheme\":\"" + scheme + "\"}}").get("code").getAsInt();
    }

    /** A page's call to the app's handler, and the app's answer. */
    private JsonObject call(WebView web, String request) {
        // The URL loaded before sending. reply waits for a different one, because the previous
        // answer is still the last loaded URL.
        String before = shadowOf(web).getLastLoadedUrl();
        return reply(web, send(web, request), before);
    }

    /**
     * Sends {@code request} as the bridge script does: the queue the page hands over on
     * yy://return/_fetchQueue/. Returns the callback id.
     */
    private String send(WebView web, String request) {
        String callbackId = "cb_" + (++callbacks);
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", "yihuaAppHandler");
        message.addProperty("data", request);
        message.addProperty("callbackId", callbackId);
        JsonArray queue = new JsonArray();
        queue.add(message);
        // The queue is a JSON array of messages, URL-encoded after the fixed prefix; data carries
        // the request as a string, not as an object.
        String url = "yy://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), StandardCharsets.UTF_8);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        return callbackId;
    }

    /** The app's answer to {@code callbackId}, as loaded into the page after {@code before}. */
    private static JsonObject reply(WebView web, String callbackId, String before) {
        // Both checks are needed: the URL must have changed, and it must be an answer rather than
        // an ordinary page load.
        AppTestSupport.waitUntil(() -> !Objects.equals(before, shadowOf(web).getLastLoadedUrl())
                && shadowOf(web).getLastLoadedUrl().startsWith(REPLY));
        String url = shadowOf(web).getLastLoadedUrl();
        String escaped = url.substring(REPLY.length(), url.length() - "');".length());
        // The escaped text is the body of a JavaScript string. Wrapping it in double quotes and
        // parsing it as a JSON string undoes the escapes, so {\"responseId\":\"cb_1\"} becomes
        // {"responseId":"cb_1"}, which is then parsed as an object.
        JsonObject message = JsonParser.parseString(JsonParser.parseString("\"" + escaped + "\"").getAsString()).getAsJsonObject();
        assertEquals(callbackId, message.get("responseId").getAsString());
        // responseData is itself JSON text, so it is parsed a second time.
        return JsonParser.parseString(message.get("responseData").getAsString()).getAsJsonObject();
    }
}
