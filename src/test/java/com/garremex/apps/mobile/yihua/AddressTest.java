/*
 * Robolectric tests of the delivery-address screens: list order and the session default, a new
 * address through the edit form and its region picker, an edit that makes an address the default,
 * and the form's field checks. Each test resets the app and signs in one number; addresses are
 * seeded straight through ApiRepository, and the list is driven by an ActivityController so it can
 * be paused while the editor is open and resumed to reload.
 */
package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.activity.AddressEditActivity;
import com.garremex.apps.mobile.yihua.activity.AddressListActivity;
import com.garremex.apps.mobile.yihua.activity.HomeActivity;
import com.garremex.apps.mobile.yihua.bean.user.ConsigneeAddressBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.config.ApiRepository;
import app.config.Navigator;
import app.config.UserSession;

/** Delivery addresses: the list, the edit form and its region picker. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
        AppTestSupport.signIn("13800000071");
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    /**
     * The address added second but marked default is listed first with its default tag shown, and
     * becomes the session's default.
     */
    @Test
    public void listPutsTheDefaultFirstAndMakesItTheSessionDefault() {
        addAddress("张三", false);
        addAddress("李四", true);
        RecyclerView rows = loaded(list().get(), 2);

        assertEquals("李四", rowText(rows, 0, R.id.tv_name));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.tv_default).getVisibility());
        assertEquals("张三", rowText(rows, 1, R.id.tv_name));
        assertEquals("李四", UserSession.getInstance().getDefaultAddress().getConsignee_name());
    }

    /** The picker skips a province without cities, and its indices still name the region shown. */
    @Test
    public void newAddressWithRegionFromThePickerIsSavedAndListed() {
        // The empty list shows its placeholder; a new address saved with picker rows 1, 1, 1 is
        // listed with that region's names and stored with its district and postal codes.
        ActivityController<AddressListActivity> list = list();
        AddressListActivity screen = list.get();
        loaded(screen, 0);
        assertEquals("暂无收货地址", GoodsTest.text(screen, R.id.empty_view));
        screen.findViewById(R.id.add_button).performClick();
        // Pausing and stopping puts the list behind the editor, as in the app; the later restart
        // is what makes it reload.
        list.pause().stop();
        AddressEditActivity edit = AppTestSupport.next(screen, AddressEditActivity.class);
        assertEquals(View.GONE, edit.findViewById(R.id.layout_delete).getVisibility());

        type(edit, R.id.edit_name, "王五");
        type(edit, R.id.edit_phone, "13912345678");
        // The picker skips a province without cities, yet wheel rows 1, 1, 1 must still give the
        // region shown next.
        pickRegion(edit, 1, 1, 1);
        assertEquals("所在地区： 广东省 深圳市 南山区", GoodsTest.text(edit, R.id.text_region));
        type(edit, R.id.edit_detail, "科技园1栋");
        edit.findViewById(R.id.btn_save).performClick();
        AppTestSupport.assertToast("保存成功");
        assertTrue(edit.isFinishing());

        list.restart().start().resume();
        RecyclerView rows = loaded(screen, 1);
        assertEquals("广东省", rowText(rows, 0, R.id.tv_province));
        assertEquals("深圳市", rowText(rows, 0, R.id.tv_city));
        assertEquals("南山区", rowText(rows, 0, R.id.tv_region));
        // Read straight from the API to check the codes saved alongside the names.
        ConsigneeAddressBean saved = ApiRepository.getConsigneeAddresses().blockingFirst().get(0);
        assertEquals(440305, saved.getDistrict_code());
        assertEquals("518051", saved.getPost_code());
    }

    /**
     * A non-default address edited with the default box ticked moves to the top of the list and
     * becomes the session default.
     */
    @Test
    public void editedAddressSetAsDefaultMovesToTheTop() {
        addAddress("张三", true);
        addAddress("李四", false);
        ActivityController<AddressListActivity> list = list();
        RecyclerView rows = loaded(list.get(), 2);
        row(rows, 1).findViewById(R.id.iv_edit).performClick();
        list.pause().stop();
        AddressEditActivity edit = AppTestSupport.next(list.get(), AddressEditActivity.class);
        // Editing opens the form already filled in, with the delete row visible, unlike the
        // new-address form.
        assertEquals("李四", GoodsTest.text(edit, R.id.edit_name));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_delete).getVisibility());

        type(edit, R.id.edit_name, "李四新");
        edit.findViewById(R.id.check_default).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        AppTestSupport.assertToast("保存成功");

        list.restart().start().resume();
        // The reloaded list arrives in the background, so the first row is polled for; the region
        // names stay those of the seeded codes.
        AppTestSupport.waitUntil(() -> "李四新".equals(rowText(rows, 0, R.id.tv_name)));
        assertEquals("东城区", rowText(rows, 0, R.id.tv_region));
        assertEquals("李四新", UserSession.getInstance().getDefaultAddress().getConsignee_name());
    }

    @Test
    public void formChecksNameMobileRegionAndDetailInTurn() {
        AddressEditActivity edit = edit();
        save(edit, "请输入收货人姓名");
        type(edit, R.id.edit_name, "王五");
        save(edit, "请输入手机号");
        type(edit, R.id.edit_phone, "1391234");
        // A seven-digit mobile passes the empty check but fails the format check.
        save(edit, "手机号格式不正确");
        type(edit, R.id.edit_phone, "13912345678");
        save(edit, "请选择所在地区");
        pickRegion(edit, 0, 0, 0);
        save(edit, "请输入详细地址");
        assertTrue(ApiRepository.getConsigneeAddresses().blockingFirst().isEmpty());
    }

    // ---- helpers ----

    /** Home, then the address list Navigator opens from the settings row. */
    private static ActivityController<AddressListActivity> list() {
        // Navigator's intent is captured from Home and used to build the list, so the list starts
        // exactly as the app starts it.
        HomeActivity home = AppTestSupport.home();
        Navigator.openAddressList(home);
        return Robolectric.buildActivity(AddressListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /**
     * The list, then the edit form opened from its add button, for a new address.
     */
    private static AddressEditActivity edit() {
        AddressListActivity list = list().get();
        list.findViewById(R.id.add_button).performClick();
        return AppTestSupport.next(list, AddressEditActivity.class);
    }

    /** Opens the region picker (loading the regions the first time) and submits the wheels' rows. */
    private static void pickRegion(AddressEditActivity edit, int province, int city, int district) {
        // The dialog and its wheels appear only once the regions have loaded, hence the wait for
        // wheel 1 as well as a showing dialog.
        edit.findViewById(R.id.layout_region).performClick();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && wheel(1) != null);
        wheel(1).setValue(province);
        wheel(2).setValue(city);
        wheel(3).setValue(district);
        // The wheels and the submit button are found by the tags set on the dialog's views.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
    }

    private static NumberPicker wheel(int level) {
        Dialog picker = ShadowDialog.getLatestDialog();
        return picker.getWindow().getDecorView().findViewWithTag("wheel" + level);
    }

    /** Taps save after the 400 ms (wall clock) the debounced button waits, and expects the toast. */
    private static void save(AddressEditActivity edit, String toast) {
        try {
            // The debounce measures real time, so a real 410 ms sleep just clears its 400 ms.
            Thread.sleep(410);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        edit.findViewById(R.id.btn_save).performClick();
        AppTestSupport.assertToast(toast);
    }

    private static void addAddress(String name, boolean isDefault) {
        // Seeds an address straight through the API, blocking until the call returns; all seeded
        // addresses share the same region and postal codes.
        ApiRepository.editConsigneeAddress(0, "13900000000", name, 110000, 110100, 110101, 100010, "长安街1号", isDefault)
                .blockingFirst();
    }

    /** The list's rows once it shows {@code count} and its pull-to-refresh has settled. */
    private static RecyclerView loaded(AddressListActivity list, int count) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        View empty = list.findViewById(R.id.empty_view);
        // Waits for the count and a settled refresh; for zero it also waits for the empty view, so
        // a list not yet loaded is not taken as empty.
        AppTestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == count && refresh.getState() == RefreshState.None
                && (count > 0 || empty.getVisibility() == View.VISIBLE));
        return rows;
    }

    private static View row(RecyclerView rows, int position) {
        // Scrolling first makes RecyclerView bind the row's holder, which is null while the row is
        // off screen.
        rows.scrollToPosition(position);
        AppTestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView rows, int position, int id) {
        return ((TextView) row(rows, position).findViewById(id)).getText().toString();
    }

    private static void type(AddressEditActivity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }
}
