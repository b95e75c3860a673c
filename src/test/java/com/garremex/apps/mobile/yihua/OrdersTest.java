/*
 * Drives the order list and an older single-item order screen through Robolectric, against a
 * backend that is reset and signed into before each test. Each test seeds orders through
 * ApiRepository, opens MyOrderActivity the way the app opens it, and waits for the RecyclerView
 * adapter to reach an expected count before it reads any row. The row helpers all read the orders
 * field, so orders must be assigned before list, rowView, status or cancelFirstRow is called.
 * Teardown clears the Alipay test switch so that a test which sets it does not leave it set.
 */
package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.activity.CreateOrderActivity;
import com.garremex.apps.mobile.yihua.activity.GoodsInfoActivity;
import com.garremex.apps.mobile.yihua.activity.HomeActivity;
import com.garremex.apps.mobile.yihua.activity.MyOrderActivity;
import com.garremex.apps.mobile.yihua.activity.PayActivity;
import com.garremex.apps.mobile.yihua.activity.ProductBoxActivity;
import com.garremex.apps.mobile.yihua.bean.order.OrderBean;
import com.garremex.apps.mobile.yihua.ui.OrderDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.ApiRepository;
import app.config.RemoteConfig;
import app.config.Navigator;
import com.alipay.sdk.app.PayTask;
import dialog.ConfirmDialog;
import dialog.RatingDialog;

/** My orders and the older order screen, reached from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * The one account every test signs in with; the paging test also uses it as the consignee's
     * phone.
     */
    private static final String MOBILE = "13800000072";
    private MyOrderActivity orders;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        // Signing in comes after the reset, so the session belongs to freshly reset state.
        AppTestSupport.signIn(MOBILE);
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
        // Some tests set this switch to make PayTask report a payment, so teardown clears it.
        PayTask.setPayForTests(false);
    }

    /**
     * Creates an order through the API without paying for it, and blocks until the first emission.
     * The tests treat these orders as unpaid, unlike AppTestSupport.buy. The first argument is 2
     * for goods 3 and 1 otherwise, so order(3, 0, 0) passes 2, 3, 0, 1, 0.
     */
    private static OrderBean order(int goodsId, int productId, int addressId) {
        return ApiRepository.createOrder2(goodsId == 3 ? 2 : 1, goodsId, productId, 1, addressId).blockingFirst().getOrder();
    }

    /** Opened as Mine's orders entry opens it. */
    private void openOrders(int rows) {
        HomeActivity home = AppTestSupport.home();
        Navigator.openMyOrder(home, 0);
        // next takes the activity that Home started and builds it.
        orders = AppTestSupport.next(home, MyOrderActivity.class);
        // The list loads asynchronously, so rows can only be read once the adapter holds the
        // expected count.
        waitForRows(rows);
    }

    private RecyclerView list() {
        return orders.findViewById(R.id.rv_my_order);
    }

    private void waitForRows(int rows) {
        // This counts adapter items, while rowView indexes attached child views, so a row index
        // counts from the first row laid out.
        AppTestSupport.waitUntil(() -> list().getAdapter().getItemCount() == rows);
    }

    private TextView rowView(int row, int id) {
        return list().getChildAt(row).findViewById(id);
    }

    private String status(int row) {
        return rowView(row, R.id.tv_pay_status).getText().toString();
    }

    private void cancelFirstRow() {
        // The left button is the cancel action. It asks through a ConfirmDialog instead of
        // cancelling at once.
        rowView(0, R.id.btn_left).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        confirm.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void listComesInPagesOfTwentyWithLoadMoreAndRefresh() {
        // An address is needed first, because each purchase below is made to its id.
        ApiRepository.editConsigneeAddress(0, MOBILE, "张三", 110000, 110100, 110101, 100010, "长安街1号", true).blockingFirst();
        int address = ApiRepository.getConsigneeAddresses().blockingFirst().get(0).getId();
        // Twenty-one purchases are one more than a page of 20, so the second page holds exactly
        // one row.
        for (int i = 0; i < 21; i++) {
            AppTestSupport.buy(1, 5, 8, address);
        }
        openOrders(20);
        SmartRefreshLayout refresh = orders.findViewById(R.id.srl_order_layout);
        // autoLoadMore is retried until the layout accepts it. The count then grows from 20 to 21.
        AppTestSupport.waitUntil(refresh::autoLoadMore);
        waitForRows(21);
        // A refresh reloads the first page only, so the count drops back to 20.
        AppTestSupport.waitUntil(refresh::autoRefresh);
        waitForRows(20);
        assertEquals("已支付", status(0));
        // Paid rows hide the left (cancel) button.
        assertEquals(View.GONE, rowView(0, R.id.btn_left).getVisibility());
    }

    @Test
    public void anUnpaidOrderBlocksBuyingAndOpensTheOrdersUnpaidFirst() {
        AppTestSupport.buy(1, 1, 1, 0);
        // One paid purchase plus one unpaid order of goods 3 make up the two rows expected below.
        order(3, 0, 0);
        GoodsInfoActivity goods = PayTest.submitPurchase(AppTestSupport.home());
        // With an unpaid order open, submitting a purchase shows a RatingDialog instead of a pay
        // sheet. Its ok button is what opens the order list.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RatingDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        orders = AppTestSupport.next(goods, MyOrderActivity.class);
        waitForRows(2);
        assertEquals("星河漫游盲盒", rowView(0, R.id.tv_title).getText().toString());
        // The unpaid row sorts first. Its status text is empty and both of its buttons show.
        assertEquals("", status(0));
        assertEquals(View.VISIBLE, rowView(0, R.id.btn_left).getVisibility());
        assertEquals(View.VISIBLE, rowView(0, R.id.btn_right).getVisibility());
        assertEquals("已支付", status(1));
    }

    @Test
    public void cancelAsksThenRemovesTheRow() {
        order(1, 1, 0);
        openOrders(1);
        cancelFirstRow();
        waitForRows(0);
        assertEquals("暂无订单", ((TextView) orders.findViewById(R.id.tv_order_empty)).getText().toString());
        // The server agrees that nothing is left, not just the screen.
        assertTrue(ApiRepository.getOrderList2(1).blockingFirst().getOrders().isEmpty());
    }

    @Test
    public void cancellingAnOrderAlreadyCancelledStillRemovesTheRow() {
        AppTestSupport.buy(1, 1, 1, 0);
        OrderBean unpaid = order(3, 0, 0);
        openOrders(2);
        // The order is cancelled on the server before the app's own cancel, so the app cancels an
        // order that is already cancelled.
        ApiRepository.cancelOrder2(unpaid.getOrder_no()).blockingFirst();
        cancelFirstRow();
        waitForRows(1);
        assertEquals("已支付", status(0));
    }

    @Test
    public void payAgainOpensThePaySheetAndMarksTheRowPaid() {
        // Limits the offered pay types to the one entry with key 2.
        AppTestSupport.server().setOption("support_paytype", "[{\"key\":2}]");
        OrderBean order = order(1, 1, 0);
        openOrders(1);
        // the config fetched at sign-in predates the option: Home's own fetch brings it
        AppTestSupport.waitUntil(() -> RemoteConfig.getInstance().getPayTypes().size() == 1);
        // The right button pays again. It starts PayActivity for a result, with the order number
        // under the extra "number".
        rowView(0, R.id.btn_right).performClick();
        ShadowActivity.IntentForResult forPay = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), forPay.intent.getComponent().getClassName());
        assertEquals(order.getOrder_no(), forPay.intent.getStringExtra("number"));

        // With this switch set, PayTask reports a completed payment.
        PayTask.setPayForTests(true);
        // Robolectric only records the start, so the pay sheet is built from the captured intent.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, forPay.intent).setup().get();
        ((RecyclerView) pay.findViewById(R.id.list_pay_type)).getChildAt(0).performClick();
        AppTestSupport.waitUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The result has to be handed back to the order list by hand, because the two activities
        // are not linked.
        shadowOf(orders).receiveResult(forPay.intent, Activity.RESULT_OK, null);
        AppTestSupport.waitUntil(() -> "已支付".equals(status(0)));
        // Once paid, the row hides its pay-again button.
        assertEquals(View.GONE, rowView(0, R.id.btn_right).getVisibility());
    }

    @Test
    public void payResultReachingTheRecreatedListBeforeItLoadsIsIgnored() {
        order(1, 1, 0);
        HomeActivity home = AppTestSupport.home();
        Navigator.openMyOrder(home, 0);
        ActivityController<MyOrderActivity> first =
                Robolectric.buildActivity(MyOrderActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        orders = first.get();
        waitForRows(1);
        rowView(0, R.id.btn_right).performClick();
        ShadowActivity.IntentForResult forPay = shadowOf(orders).getNextStartedActivityForResult();
        Bundle state = new Bundle();
        // State is saved from the first instance before the second is built from it, as a
        // recreation would.
        first.saveInstanceState(state);
        orders = Robolectric.buildActivity(MyOrderActivity.class, orders.getIntent()).setup(state).get();
        // The result carries the request code issued by the first instance and arrives right after
        // setup, before the list has loaded.
        shadowOf(orders).callOnActivityResult(forPay.requestCode, Activity.RESULT_OK, null);
        // The list still loads its single order after the early result.
        waitForRows(1);
    }

    @Test
    public void payingAnExpiredOrderRemovesIt() {
        order(1, 1, 0);
        // 850 s old: the server keeps it until 900 s, the app refuses it 60 s before
        AppTestSupport.server().ageOrders(850);
        openOrders(1);
        // Clears earlier starts, so the null check below only sees what the click starts.
        shadowOf(orders).clearNextStartedActivities();
        rowView(0, R.id.btn_right).performClick();
        waitForRows(0);
        AppTestSupport.assertToast("订单已过期");
        // An expired order starts no pay sheet.
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void olderOrderScreenOrdersPaysAndPollsTheItem() {
        AppTestSupport.server().setOption("support_paytype", "[{\"key\":2}]");
        PayTask.setPayForTests(true);
        HomeActivity home = AppTestSupport.home();
        // Waits until Home's own config fetch has brought the single pay type.
        AppTestSupport.waitUntil(() -> RemoteConfig.getInstance().getPayTypes().size() == 1);
        ProductBoxActivity box = Robolectric.buildActivity(ProductBoxActivity.class,
                new Intent(home, ProductBoxActivity.class).putExtra("id", 1)).setup().get();
        // The click is repeated until it starts an activity, since the first taps may come before
        // the screen can act on them.
        AppTestSupport.waitUntil(() -> {
            box.findViewById(R.id.product_action_button).performClick();
            return shadowOf(box).peekNextStartedActivity() != null;
        });
        CreateOrderActivity create = AppTestSupport.next(box, CreateOrderActivity.class);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // CreateOrderActivity shows its own OrderDialog as the pay sheet.
        assertTrue(sheet instanceof OrderDialog);
        ((RecyclerView) sheet.findViewById(R.id.list_pay_type)).getChildAt(0).performClick();

        TextView status = create.findViewById(R.id.statusText);
        // Success is read from the status text, and the sheet closes with it.
        AppTestSupport.waitUntil(() -> "交易完成".equals(status.getText().toString()));
        assertFalse(sheet.isShowing());
        // The new order is the first in the list and now has payment status 2.
        assertEquals(2, ApiRepository.getOrderList2(1).blockingFirst().getOrders().get(0).getPayment_status());

        List<String> broadcasts = new ArrayList<>();
        IntentFilter filter = new IntentFilter("update_products");
        filter.addAction("update_product_list");
        // The receiver is registered before the click, so both broadcasts sent by the click are
        // caught.
        LocalBroadcastManager.getInstance(create).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
        create.findViewById(R.id.viewOrderButton).performClick();
        // LocalBroadcastManager delivers its broadcasts on the main looper, so it is idled before
        // checking them.
        shadowOf(Looper.getMainLooper()).idle();
        // The order is checked as well as the contents: update_products comes first.
        assertEquals(List.of("update_products", "update_product_list"), broadcasts);
        Intent main = shadowOf(create).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), main.getComponent().getClassName());
        // The default of 0 makes a missing tab extra fail, since tab 1 is expected.
        assertEquals(1, main.getIntExtra("tab", 0));
    }
}
