/*
 * Exercises PayActivity the way a user reaches it: sign in, open the goods page, buy, and submit
 * on the purchase dialog. Server switches and SDK test switches decide each payer's answer.
 * openPaySheet captures the intent the goods page starts and builds the sheet from it, keeping the
 * controller so tests can pause, stop, restart, recreate it or hand it new intents. payTypes reads
 * the titles of the laid-out pay-type rows, and tapPayType clicks one of them by title. Teardown
 * clears both SDK switches, so a test that sets one does not leave it set.
 */
package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.activity.GoodsInfoActivity;
import com.garremex.apps.mobile.yihua.activity.HomeActivity;
import com.garremex.apps.mobile.yihua.activity.PayActivity;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.ApiRepository;
import app.config.CacheDbFacade;
import app.config.Navigator;
import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.AppLog;
import com.unionpay.UPPayAssistEx;
import dialog.GoodsPurchaseDialog;

/** The pay sheet and its payers, reached as a user reaches them: start, goods page, buy, submit. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * The controller drives the sheet's lifecycle. pay is its current activity and must be re-read
     * after a recreate.
     */
    private ActivityController<PayActivity> sheet;
    private PayActivity pay;

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
        PayTask.setPayForTests(false);
        UPPayAssistEx.setPayForTests(false);
    }

    /** Goods 1 opened from home, its buy button, then submit on its purchase sheet. */
    static GoodsInfoActivity submitPurchase(HomeActivity home) {
        // Always goods 1. The method is static so that OrdersTest can reuse it.
        Navigator.openGoodsInfo(home, 1);
        GoodsInfoActivity goods = AppTestSupport.next(home, GoodsInfoActivity.class);
        // The buy click is repeated until the latest dialog is the purchase dialog, as it may not
        // open on the first tap.
        AppTestSupport.waitUntil(() -> {
            goods.findViewById(R.id.btn_product).performClick();
            return ShadowDialog.getLatestDialog() instanceof GoodsPurchaseDialog;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The goods page is returned so callers can read what it started.
        return goods;
    }

    private void openPaySheet() {
        // A fixed account is signed in before Home is opened, since buying needs a session.
        AppTestSupport.signIn("13800000071");
        GoodsInfoActivity goods = submitPurchase(AppTestSupport.home());
        // The pay sheet is started after an asynchronous step, so the test waits for the start.
        AppTestSupport.waitUntil(() -> shadowOf(goods).peekNextStartedActivity() != null);
        Intent intent = shadowOf(goods).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        sheet = Robolectric.buildActivity(PayActivity.class, intent).setup();
        pay = sheet.get();
    }

    private List<String> payTypes() {
        RecyclerView list = pay.findViewById(R.id.list_pay_type);
        List<String> names = new ArrayList<>();
        // Only attached rows are read, so the list must be laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    private void tapPayType(String name) {
        ((RecyclerView) pay.findViewById(R.id.list_pay_type)).getChildAt(payTypes().indexOf(name)).performClick();
    }

    private void waitForDelivered() {
        TextView status = pay.findViewById(R.id.text_pay_status);
        // The delivered text is the end state that every successful payer is expected to reach.
        AppTestSupport.waitUntil(() -> "藏品已到账".equals(status.getText().toString()));
    }

    /** Leaves for the SandPay Alipay app, which the gateway (set to pay) has opened. */
    private void leaveForAlipay() {
        // The SandPay gateway is set to report the payment as made.
        AppTestSupport.server().setSandPayPays(true);
        openPaySheet();
        tapPayType("支付宝支付");
        AppTestSupport.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // Leaving is seen as a started view of an alipays link.
        assertEquals("alipays", shadowOf(pay).getNextStartedActivity().getScheme());
        // Pausing and stopping the sheet is how the tests model leaving for the pay app.
        sheet.pause().stop();
    }

    @Test
    public void comingBackFromThePayAppQueriesAfterASecond() {
        leaveForAlipay();
        // the seed offers 1, 2, 14, 15: Alipay (2) gives way to SandPay's Alipay (15)
        assertEquals(List.of("微信支付", "云闪付", "支付宝支付"), payTypes());
        // The UnionPay label appears exactly once in the whole window.
        assertEquals(1, Collections.frequency(AppTestSupport.texts(pay.getWindow().getDecorView()), "云闪付"));
        // Restarting and resuming models coming back from the pay app.
        sheet.restart().start().resume();
        // the query shows its loading when it starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // 900 ms of looper time is still under the one-second delay, so no query has started its
        // loading yet.
        assertFalse(pay.isLoading());
        // The rest of the delay then passes, and the query delivers the item.
        waitForDelivered();
    }

    @Test
    public void aSheetRecreatedWhileAwayStillQueriesOnReturn() {
        leaveForAlipay();
        // A recreated sheet is a new instance, so pay is fetched again.
        sheet.recreate();
        pay = sheet.get();
        waitForDelivered();
    }

    @Test
    public void sandAlipayReturnLinkConfirmsThePayment() {
        leaveForAlipay();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yihua://pay?payCode=2")).addCategory(Intent.CATEGORY_BROWSABLE);
        // The link resolves to PayActivity, which shows that the manifest routes it there.
        assertEquals(PayActivity.class.getName(), pay.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The link arrives while the sheet is stopped, and is handled after the sheet comes back.
        sheet.newIntent(link);
        sheet.restart().start().resume();
        waitForDelivered();
    }

    @Test
    public void sandGatewayAnswersUnpaidAndOtherReturnCodesConfirmNothing() {
        // Without setSandPayPays, the gateway answers unpaid.
        openPaySheet();
        tapPayType("支付宝支付");
        AppTestSupport.assertToast("未支付");
        assertFalse(pay.isLoading());
        sheet.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yihua://pay?payCode=9")));
        // Any other return code is shown with the code appended. For payCode 9 the sheet stays
        // open.
        AppTestSupport.assertToast("支付参数错误：9");
        assertFalse(pay.isFinishing());
        sheet.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yihua://pay?payCode=1")));
        // payCode 1 does not finish the sheet either.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void alipayAnswersCancelledByDefaultAndTheSheetStaysOpen() {
        AppTestSupport.server().setOption("support_paytype", "[{\"key\":2}]");
        openPaySheet();
        // Only key 2 is configured, so Alipay is the single row.
        assertEquals(List.of("支付宝支付"), payTypes());
        tapPayType("支付宝支付");
        // the cancel comes back from an io thread: give it time to arrive
        long answered = System.currentTimeMillis() + 500;
        // This waits on wall-clock time rather than a condition, because a cancel changes nothing
        // the test could poll.
        AppTestSupport.waitUntil(() -> System.currentTimeMillis() > answered);
        assertFalse(pay.isFinishing());
        assertFalse(pay.isLoading());
        // The order is still at payment status 0.
        assertEquals(0, ApiRepository.getOrderList2(1).blockingFirst().getOrders().get(0).getPayment_status());
    }

    @Test
    public void alipayPaysAndTheItemIsDelivered() {
        AppTestSupport.server().setOption("support_paytype", "[{\"key\":2}]");
        PayTask.setPayForTests(true);
        openPaySheet();
        List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(pay).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("update_product_list"));

        tapPayType("支付宝支付");
        AppTestSupport.assertToast("支付成功");
        waitForDelivered();
        // Exactly one update_product_list broadcast is sent.
        assertEquals(List.of("update_product_list"), broadcasts);
        List<AppLog.Event> events = AppLog.events();
        assertEquals("pay_finish", events.get(events.size() - 1).name);
        // The last logged event is pay_finish, carrying goods_id 1.
        assertEquals(1, events.get(events.size() - 1).params.optInt("goods_id"));
        // The first owned product, from a page of 20, is the one just bought.
        ProductBean item = ApiRepository.getProductList2(20, 1).blockingFirst().getOwned_products().get(0);
        assertEquals("山海·青龙", item.getProduct().getName());
        boolean[] badge = new boolean[1];
        // onIo runs the cache lookup off the main thread. The one-element array carries its answer
        // out of the lambda.
        AppTestSupport.onIo(() -> badge[0] = CacheDbFacade.hasOwnedProduct(item.getId()));
        assertTrue(badge[0]);

        pay.findViewById(R.id.text_pend_message).performClick();
        Intent home = shadowOf(pay).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The pending-message text opens Home on tab 1, where the default of 0 would fail.
        assertEquals(1, home.getIntExtra("tab", 0));
    }

    @Test
    public void sandUnionPayPaysThroughThePlugin() {
        AppTestSupport.server().setSandPayPays(true);
        // With this switch set, the UnionPay plugin reports a payment.
        UPPayAssistEx.setPayForTests(true);
        openPaySheet();
        tapPayType("云闪付");
        waitForDelivered();
        assertFalse(pay.isLoading());
    }

    /** What the plugin's screen hands back to onActivityResult. */
    private void deliverResult(int resultCode, String payResult) throws Exception {
        // onActivityResult is protected, so it is reached through reflection with request code 10.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(pay, 10, resultCode, new Intent().putExtra("pay_result", payResult));
        // Idling runs whatever the result posted before the test checks the toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unionPayResultsAreReadAsThePluginMeansThem() throws Exception {
        AppTestSupport.server().setSandPayPays(true);
        openPaySheet();
        tapPayType("云闪付");
        // the plugin is not installed: the sheet waits for a result
        AppTestSupport.waitUntil(pay::isLoading);
        // RESULT_OK with "fail" is shown as a UnionPay error and clears loading.
        deliverResult(Activity.RESULT_OK, "fail");
        assertEquals("银联支付异常", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isLoading());
        // A cancelled result with no extra is shown with the same error toast.
        deliverResult(Activity.RESULT_CANCELED, null);
        assertEquals("银联支付异常", ShadowToast.getTextOfLatestToast());
        // RESULT_OK with "cancel" leaves the sheet open.
        deliverResult(Activity.RESULT_OK, "cancel");
        assertFalse(pay.isFinishing());
        // the gateway leaves a UnionPay order to the plugin's notify
        assertEquals(0, ApiRepository.getOrderList2(1).blockingFirst().getOrders().get(0).getPayment_status());
    }

    /** WXPayEntryActivity handed WeChat's answer; it reaches the open sheet (singleTask). */
    private void answerFromWeChat(int errCode, String errStr) {
        // The entry activity is built on its own, as WeChat would launch it.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        entry.onResp(resp);
        // It finishes after onResp and forwards the answer as a PayActivity intent.
        assertTrue(entry.isFinishing());
        Intent intent = shadowOf(entry).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // The forwarded intent is given to the open sheet with newIntent, matching its singleTask
        // launch.
        sheet.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weChatIsMissingAndItsAnswersAreReadAsSuccessFailureOrCancel() {
        openPaySheet();
        tapPayType("微信支付");
        // Without WeChat installed, tapping its row only shows a toast.
        AppTestSupport.assertToast("请先安装微信");
        answerFromWeChat(BaseResp.ErrCode.ERR_COMM, "签名错误");
        // ERR_COMM shows errStr as it stands.
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        // success asks the server: 500001 (not paid) is retried once, then its message is shown
        answerFromWeChat(BaseResp.ErrCode.ERR_OK, null);
        AppTestSupport.assertToast("订单尚未支付");
        assertFalse(pay.isLoading());
        assertFalse(pay.isFinishing());
        // a cancel is no failure: no toast, and the sheet stays for another try
        answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // The latest toast is still the one from the previous answer, which proves the cancel
        // added none.
        assertEquals("订单尚未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }
}
