/*
 * Drives the goods screens under Robolectric. Pages are reached from HomeActivity, either by
 * tapping a feed row or through Navigator, and assertions read TextViews, dialogs, the clipboard
 * and the shadows of AlarmManager and NotificationManager. Goods come from the BackendServer that
 * reset() returns. Some tests edit a fetched GoodsNetBean and put it in YHApplication's goods
 * cache so the page shows it. Each test signs in with its own mobile number. Loading is
 * asynchronous, so the helpers wait until a name field is filled before returning, and taps on
 * debounced views go through click(), which sleeps first.
 */
package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.activity.AddressListActivity;
import com.garremex.apps.mobile.yihua.activity.GoodsBoxActivity;
import com.garremex.apps.mobile.yihua.activity.GoodsInfoActivity;
import com.garremex.apps.mobile.yihua.activity.HomeActivity;
import com.garremex.apps.mobile.yihua.activity.LoginActivity;
import com.garremex.apps.mobile.yihua.activity.MyOrderActivity;
import com.garremex.apps.mobile.yihua.activity.PayActivity;
import com.garremex.apps.mobile.yihua.base.YHApplication;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsNetBean;
import com.garremex.apps.mobile.yihua.bean.SaleRulesResolverBean;
import com.garremex.apps.mobile.yihua.service.NotificationService;
import com.garremex.apps.mobile.yihua.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import app.config.ApiRepository;
import app.config.CacheDbFacade;
import app.config.Navigator;
import app.config.UserSession;
import dialog.RatingDialog;
import server.BackendServer;
import utils.DateUtils;

/** Goods pages (single and blind box), reservation, sharing and the purchase sheet. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * Used only to build the expected share link from its base URL.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    @Test
    public void feedRowOpensSingleGoodsWithItsDetail() {
        HomeActivity home = AppTestSupport.home();
        // In the seeded feed row 1 is a single goods and row 3 a blind box, and each opens a
        // different activity.
        feedRow(home, 1).findViewById(R.id.layout_root).performClick();
        GoodsInfoActivity goods = AppTestSupport.next(home, GoodsInfoActivity.class);
        AppTestSupport.waitUntil(() -> text(goods, R.id.txt_name).length() > 0);

        assertEquals("山海·青龙", text(goods, R.id.txt_name));
        assertEquals("99", text(goods, R.id.txt_price));
        assertEquals("山海异兽", text(goods, R.id.txt_series));
        assertEquals("限量500份", text(goods, R.id.txt_publish_qty));
        assertEquals("青岚工作室", text(goods, R.id.txt_supplier_name));
        assertEquals("已开售", text(goods, R.id.txt_status));
        assertEquals("立即购买", text(goods, R.id.product_title));
        WebView description = goods.findViewById(R.id.wv_description);
        // The description is loaded as HTML through loadDataWithBaseURL; the test checks only that
        // the seeded text appears in it.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("东方青龙"));
        // Opening the page leaves the detail in YHApplication's goods cache under id 1.
        assertNotNull(YHApplication.getInstance().getGoods(1));
    }

    @Test
    public void feedRowOpensBlindBoxFromGoodsLevelFields() {
        HomeActivity home = AppTestSupport.home();
        feedRow(home, 3).findViewById(R.id.layout_root).performClick();
        GoodsBoxActivity box = AppTestSupport.next(home, GoodsBoxActivity.class);
        AppTestSupport.waitUntil(() -> text(box, R.id.tv_sale_name).length() > 0);

        assertEquals("星河漫游盲盒", text(box, R.id.tv_sale_name));
        assertEquals("59", text(box, R.id.tv_sale_price));
        assertEquals("限量450份", text(box, R.id.publish_qty));
        assertEquals("星河漫游", text(box, R.id.tv_product_series_title));
        assertEquals("已开售", text(box, R.id.tv_sale_status));
        assertEquals("立即购买", text(box, R.id.product_title));
    }

    /** A cached bean is shown without a request; its priority window decides state, countdown and reminder. */
    @Test
    public void cachedGoodsInPriorityWindowReservesForThePrioritySale() {
        // The fetched bean is edited so the signed-in user is a priority user whose window opens
        // in 1 h and closes in 2 h. It is then cached so the page shows it.
        AppTestSupport.signIn("13800000061");
        GoodsNetBean bean = ApiRepository.getGoodsDetail(2).blockingFirst();
        SaleRulesResolverBean rules = bean.getUser_sale_rules_resolver_data();
        rules.setIs_priority_sale_enabled(true);
        rules.setIs_priority_sale_user(true);
        rules.setPriority_sale_time_begin(inHours(1));
        rules.setPriority_sale_time_end(inHours(2));
        YHApplication.getInstance().cacheGoods(2, bean);

        GoodsInfoActivity goods = goodsInfo(2).get();
        assertEquals("即将开售", text(goods, R.id.txt_status));
        assertEquals("预约优先购", text(goods, R.id.product_title));
        // The countdown runs to the window's start; the page opens just under an hour before it,
        // so the text reads 00:59:xx.
        assertTrue(text(goods, R.id.txt_remain_time).startsWith("00:59:"));
        goods.findViewById(R.id.btn_product).performClick();
        AppTestSupport.assertToast("预约成功，开售前5分钟提醒您");
        AlarmManager alarms = (AlarmManager) goods.getSystemService(Context.ALARM_SERVICE);
        // The reminder is expected 5 minutes (300 000 ms) before the priority window's begin time.
        assertEquals(DateUtils.parseTime(rules.getPriority_sale_time_begin()) - 5 * 60 * 1000,
                shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
    }

    /** The seed opens goods 2's priority window to one mobile: that user is in the priority sale, another waits for the sale. */
    @Test
    public void priorityUserSeesThePrioritySaleAndAnotherUserDoesNot() {
        AppTestSupport.signIn("13800000068");
        GoodsInfoActivity priority = goodsInfo(2).get();
        assertEquals("优先购中", text(priority, R.id.txt_status));
        assertEquals("立即购买", text(priority, R.id.product_title));
        // The priority user's purchase goes through, and buy returns a positive result.
        assertTrue(AppTestSupport.buy(1, 2, 2, 0) > 0);

        // Clearing the cached bean stops the second user's page from showing the first user's
        // per-user rules.
        YHApplication.getInstance().cacheGoods(2, null);
        AppTestSupport.signIn("13800000069");
        GoodsInfoActivity other = goodsInfo(2).get();
        assertEquals("即将开售", text(other, R.id.txt_status));
        assertEquals("立即预约", text(other, R.id.product_title));
        // blockingFirst rethrows the order failure wrapped in a RuntimeException, and its cause
        // carries the server's message.
        assertEquals("商品尚未开售", assertThrows(RuntimeException.class,
                () -> ApiRepository.createOrder2(1, 2, 2, 1, 0).blockingFirst()).getCause().getMessage());
    }

    @Test
    public void signedInUserReservesAndGetsTheReminder() {
        AppTestSupport.signIn("13800000062");
        GoodsInfoActivity goods = goodsInfo(2).get();
        goods.findViewById(R.id.btn_product).performClick();
        AppTestSupport.assertToast("预约成功，开售前5分钟提醒您");

        // After reserving, the button text changes, and isCacheFresh(2) is true because a
        // reservation row with a future sale time now exists.
        assertEquals("已预约", text(goods, R.id.product_title));
        boolean[] stored = new boolean[1];
        AppTestSupport.onIo(() -> stored[0] = CacheDbFacade.isCacheFresh(2));
        assertTrue(stored[0]);
        AlarmManager alarms = (AlarmManager) goods.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm's PendingIntent targets NotificationService, and the alarm is set with
        // allow-while-idle.
        assertTrue(alarm.isAllowWhileIdle());
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), reminder.getComponent().getClassName());
        String saleBegin = ApiRepository.getGoodsDetail(2).blockingFirst().getGoods().getSale_begin();
        // The trigger is the goods' regular sale_begin minus 300 000 ms.
        assertEquals(DateUtils.parseTime(saleBegin) - 5 * 60 * 1000, alarm.getTriggerAtMs());

        // Starting the service with the saved intent must post a notification titled with the
        // goods name that opens an activity when tapped.
        Robolectric.buildService(NotificationService.class, reminder).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) goods.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("《山海·白虎》即将开售", shadowOf(posted).getContentTitle());
        assertTrue(shadowOf(posted.contentIntent).isActivity());
    }

    @Test
    public void notificationsOffOffersTheSettingsBeforeReserving() {
        AppTestSupport.signIn("13800000063");
        GoodsInfoActivity goods = goodsInfo(2).get();
        // Notifications are turned off after the page has opened, so the reserve tap shows a
        // dialog. Confirming it opens the app notification settings, leaves the goods unreserved
        // and schedules no alarm.
        shadowOf((NotificationManager) goods.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        goods.findViewById(R.id.btn_product).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(goods).getNextStartedActivity().getAction());
        assertEquals("立即预约", text(goods, R.id.product_title));
        assertNull(shadowOf((AlarmManager) goods.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void guestIsSentToLoginAndThePageReloadsAfterSignIn() {
        ActivityController<GoodsInfoActivity> controller = goodsInfo(2);
        GoodsInfoActivity goods = controller.get();
        goods.findViewById(R.id.btn_product).performClick();
        AppTestSupport.assertToast("请先登录");
        Intent login = shadowOf(goods).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries from = 2.
        assertEquals(2, login.getIntExtra("from", -1));

        // The page is stopped, the user signs in, and the page is restarted. The wait below is the
        // only check: the cached detail must now carry per-user sale rules.
        controller.pause().stop();
        AppTestSupport.signIn("13800000064");
        controller.restart().start().resume();
        AppTestSupport.waitUntil(() -> YHApplication.getInstance().getGoods(2) != null
                && YHApplication.getInstance().getGoods(2).getUser_sale_rules_resolver_data() != null);
    }

    @Test
    public void shareSheetCopiesTheGoodsLinkAndWeChatIsAbsent() {
        GoodsInfoActivity goods = goodsInfo(1).get();
        goods.findViewById(R.id.action_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy_link).performClick();
        AppTestSupport.assertToast("链接已复制");
        // The copied link is the server base URL plus /h5/share/goods with goods_id and product_id
        // set to 1.
        assertEquals(server.baseUrl() + "/h5/share/goods?goods_id=1&product_id=1", clipboard());

        // The second open goes through click() because action_button is debounced; the moments
        // option then shows the install-WeChat toast.
        click(goods.findViewById(R.id.action_button));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat_moments).performClick();
        AppTestSupport.assertToast("请先安装微信");
    }

    @Test
    public void weChatShareResultsShowTheMatchingToast() {
        // A box page is opened before the responses are fed in; each error code gives its own
        // toast.
        goodsBox(3);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(shareResp(BaseResp.ErrCode.ERR_OK));
        AppTestSupport.assertToast("分享成功");
        entry.onResp(shareResp(BaseResp.ErrCode.ERR_USER_CANCEL));
        AppTestSupport.assertToast("分享已取消");
        entry.onResp(shareResp(BaseResp.ErrCode.ERR_SENT_FAILED));
        AppTestSupport.assertToast("分享失败");
    }

    @Test
    public void copyButtonsCopyTheServiceWeChatId() {
        GoodsInfoActivity goods = goodsInfo(1).get();
        goods.findViewById(R.id.txt_share_code).performClick();
        AppTestSupport.assertToast("客服微信号已复制");
        assertEquals("yihua_service", clipboard());

        ((ClipboardManager) goods.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        goodsBox(3).findViewById(R.id.tv_copy).performClick();
        AppTestSupport.assertToast("已复制客服微信号，请打开微信添加");
        assertEquals("yihua_service", clipboard());
    }

    @Test
    public void purchaseSheetBoundsQuantityAndOpensPayment() {
        AppTestSupport.signIn("13800000065");
        GoodsInfoActivity goods = goodsInfo(1).get();
        goods.findViewById(R.id.btn_product).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("山海·青龙", text(sheet, R.id.tv_goods_name));
        assertEquals("99.00", text(sheet, R.id.tv_price));
        assertEquals("每人限购5份", text(sheet, R.id.tv_limit));
        // The single goods sheet hides the address row and shows the purchase limit; the box sheet
        // below does the reverse.
        assertEquals(View.GONE, sheet.findViewById(R.id.layout_address).getVisibility());
        // Three spaced taps on plus must make the quantity read 3.
        for (int i = 0; i < 3; i++) {
            click(sheet.findViewById(R.id.iv_plus));
        }
        assertEquals("3", text(sheet, R.id.tv_qty));

        click(sheet.findViewById(R.id.tv_confirm));
        AppTestSupport.waitUntil(() -> shadowOf(goods).peekNextStartedActivity() != null);
        Intent pay = shadowOf(goods).peekNextStartedActivity();
        // The price extra is in hundredths of the shown price: 3 × 99.00 = 297.00, sent as 29700.
        assertEquals(29700, pay.getIntExtra("price", 0));
        assertTrue(pay.getStringExtra("number").startsWith("YH"));
        AppTestSupport.next(goods, PayActivity.class);
    }

    @Test
    public void boxNeedingAnAddressTakesTheDefaultOrAPickedOne() {
        // Two addresses are created, and the first is the default.
        signInWithAddresses("13800000066", "张三", "李四");
        GoodsBoxActivity box = goodsBox(4);
        box.findViewById(R.id.activity_resell_btn_2).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet starts on the default address, whose text begins with name, mobile and
        // province.
        assertTrue(text(sheet, R.id.tv_address).startsWith("张三，13900000000，北京市"));
        assertEquals(View.GONE, sheet.findViewById(R.id.layout_limit).getVisibility());

        sheet.findViewById(R.id.layout_address).performClick();
        // The request intent is kept so the picked result can be handed back to the box page with
        // receiveResult, because the test passes the result between the two activities itself.
        Intent pick = shadowOf(box).peekNextStartedActivityForResult().intent;
        AddressListActivity list = AppTestSupport.next(box, AddressListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        AppTestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        // Position 1 is the second address, "李四"; tapping it must finish the list with RESULT_OK.
        rows.scrollToPosition(1);
        AppTestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(box).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertTrue(text(sheet, R.id.tv_address).startsWith("李四，"));

        click(sheet.findViewById(R.id.tv_confirm));
        AppTestSupport.waitUntil(() -> shadowOf(box).peekNextStartedActivity() != null);
        // Box 4 at the sheet's quantity is expected to cost 19900 hundredths.
        assertEquals(19900, shadowOf(box).peekNextStartedActivity().getIntExtra("price", 0));
    }

    @Test
    public void unpaidOrderLeadsToMyOrdersAndOtherOrderErrorsToast() {
        signInWithAddresses("13800000067", "张三");
        // The default address is deleted on the server while the session still holds it, so
        // confirming the box order must fail with the missing-address toast.
        ApiRepository.deleteConsigneeAddress(UserSession.getInstance().getDefaultAddress().getId()).blockingFirst();
        goodsBox(4).findViewById(R.id.activity_resell_btn_2).performClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        AppTestSupport.assertToast("收货地址不存在");

        GoodsInfoActivity goods = goodsInfo(1).get();
        goods.findViewById(R.id.btn_product).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.tv_confirm));
        // The first confirm opens the pay page. Confirming again on the same sheet must show a
        // RatingDialog, whose OK opens MyOrderActivity with type 1.
        AppTestSupport.waitUntil(() -> shadowOf(goods).getNextStartedActivity() != null);
        click(sheet.findViewById(R.id.tv_confirm));
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RatingDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Intent orders = shadowOf(goods).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("type", 0));
    }

    // ---- helpers ----

    /** Home, then the goods page opened with the intent Navigator builds, once its sale state shows. */
    private static ActivityController<GoodsInfoActivity> goodsInfo(int id) {
        // The intent Navigator starts from home is taken and built with setup(), which runs create
        // through resume. The controller is returned so tests can drive later lifecycle steps.
        HomeActivity home = AppTestSupport.home();
        Navigator.openGoodsInfo(home, id);
        ActivityController<GoodsInfoActivity> controller =
                Robolectric.buildActivity(GoodsInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        AppTestSupport.waitUntil(() -> text(controller.get(), R.id.txt_name).length() > 0);
        return controller;
    }

    /**
     * Unlike goodsInfo, this helper lets AppTestSupport.next build the box page and returns only
     * the activity.
     */
    private static GoodsBoxActivity goodsBox(int id) {
        HomeActivity home = AppTestSupport.home();
        Navigator.openGoodsBox(home, id);
        GoodsBoxActivity box = AppTestSupport.next(home, GoodsBoxActivity.class);
        AppTestSupport.waitUntil(() -> text(box, R.id.tv_sale_name).length() > 0);
        return box;
    }

    /** The feed's row at {@code position}, once the feed has loaded, scrolled into view. */
    static View feedRow(Activity home, int position) {
        // Scrolling first is needed because findViewHolderForAdapterPosition returns null for a
        // position whose view holder is not bound.
        RecyclerView list = home.findViewById(R.id.recycler_view);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        AppTestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Signs in with addresses in 北京市 东城区 (the first the default), then as a new session that loads it. */
    private static void signInWithAddresses(String mobile, String... names) {
        AppTestSupport.signIn(mobile);
        for (int i = 0; i < names.length; i++) {
            // editConsigneeAddress is called with id 0 for each name, and only i == 0 passes true
            // for the default flag.
            ApiRepository.editConsigneeAddress(0, "13900000000", names[i], 110000, 110100, 110101, 100010, "长安街1号", i == 0)
                    .blockingFirst();
        }
        // Nulling the session and signing in again makes a new UserSession, and the wait holds
        // until it has a default address.
        UserSession.INSTANCE = null;
        AppTestSupport.signIn(mobile);
        AppTestSupport.waitUntil(() -> UserSession.getInstance().getDefaultAddress() != null);
    }

    /** Clicks after the 400 ms (wall clock) that debounced views wait between clicks. */
    private static void click(View view) {
        try {
            // 410 ms leaves 10 ms of margin over the 400 ms window; an interrupt becomes a test
            // failure.
            Thread.sleep(410);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /**
     * Only errCode is set, since it is the only field these responses vary.
     */
    private static SendMessageToWX.Resp shareResp(int code) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = code;
        return resp;
    }

    /**
     * Reads the first item of the primary clip; if nothing was copied, getPrimaryClip gives null
     * and the call fails the test.
     */
    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Formats now plus the given hours in the pattern the sale-rule times use, so inHours(1) is
     * one hour from now. The L suffix keeps the product a long.
     */
    private static String inHours(int hours) {
        return DateUtils.format(System.currentTimeMillis() + hours * 3_600_000L, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The view is cast to TextView; a missing id gives a NullPointerException that fails the test.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
