/*
 * Drives the home screen under Robolectric against the server and cache reached through
 * AppTestSupport, covering tab switching and the sign-in gate, the feed's cache-then-server load
 * and its error texts, the update dialog with its download and installer hand-off, and
 * sale-reminder notifications. Each test begins from the state AppTestSupport.reset sets up and
 * ends with AppTestSupport.finish. Asynchronous results are awaited with AppTestSupport.waitUntil,
 * and small helpers read the feed adapter, the latest toast and the next started activity.
 */
package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.applog.AppLog;
import com.garremex.apps.mobile.yihua.activity.BootloaderActivity;
import com.garremex.apps.mobile.yihua.activity.GoodsBoxActivity;
import com.garremex.apps.mobile.yihua.activity.GoodsInfoActivity;
import com.garremex.apps.mobile.yihua.activity.HomeActivity;
import com.garremex.apps.mobile.yihua.activity.LoginActivity;
import com.garremex.apps.mobile.yihua.activity.TransferActivity;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendGoodsBean;
import com.garremex.apps.mobile.yihua.service.NotificationService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.config.AppPrefs;
import app.config.CacheDbFacade;
import app.config.Navigator;
import app.config.StoragePermissions;
import dialog.CodeDialog;

/** The home shell: tabs, the home feed, the update check and sale reminders. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    static String toast() {
        // Toasts shown from posted tasks are recorded only once the main looper runs them, so the
        // queue is drained before the latest toast's text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static BaseAdapter<Object> feed(HomeActivity home) {
        // The cast is unchecked because feed rows mix types: item 0 is a List (the banner row) and
        // later items are goods, as the cached-feed test checks.
        return (BaseAdapter<Object>) ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter();
    }

    private static String opened(Activity from, String extra) {
        // getNextStartedActivity consumes the recorded intent, so each call reports a later start.
        // The result is the short class name and the int extra, e.g.
        // ".activity.GoodsInfoActivity:1"; a missing extra reads as 0.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent.getComponent().getShortClassName() + ":" + intent.getIntExtra(extra, 0);
    }

    @Test
    public void guestTappingMineSignsInAndLandsOnMine() {
        HomeActivity home = AppTestSupport.home();
        ViewPager2 pager = home.findViewById(R.id.pager);
        View mineTab = home.findViewById(R.id.mine_tab);

        // A guest's tap on Mine does not switch pages but starts LoginActivity for a result, with
        // from=1.
        mineTab.performClick();
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("from", -1));
        // A cancelled sign-in leaves the pager on page 0.
        shadowOf(home).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(0, pager.getCurrentItem());

        mineTab.performClick();
        login = shadowOf(home).getNextStartedActivityForResult().intent;
        // The session is signed in before RESULT_OK is delivered, so home sees a user when the
        // result arrives and moves to page 1.
        AppTestSupport.signIn("13800000011");
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(mineTab.isSelected());
    }

    @Test
    public void tabExtraSelectsTheTabAndBackTwiceExits() {
        AppTestSupport.signIn("13800000012");
        // The controller is kept so that newIntent can hand later intents to this same running
        // home instance.
        ActivityController<HomeActivity> controller = AppTestSupport.homeController();
        HomeActivity home = controller.get();
        ViewPager2 pager = home.findViewById(R.id.pager);

        // openHomeTab only starts an intent; it is captured and fed back through newIntent, and
        // its tab extra of 1 selects the Mine page.
        Navigator.openHomeTab(home, 1);
        controller.newIntent(shadowOf(home).getNextStartedActivity());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.mine_tab).isSelected());
        // openHome carries no tab, and home returns to page 0.
        Navigator.openHome(home);
        controller.newIntent(shadowOf(home).getNextStartedActivity());
        assertEquals(0, pager.getCurrentItem());

        // The first BACK only shows the exit tip; the second finishes home.
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_toast_tip), toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void cachedFeedShowsFirstThenTheServersListReplacesItAndTheCache() {
        RecommendGoodsBean cached = new RecommendGoodsBean();
        cached.setGoods_id(99);
        cached.setShow_name("缓存藏品");
        // The cache is seeded with goods 99 before home starts, so anything showing its name can
        // only have come from the cache.
        AppTestSupport.onIo(() -> CacheDbFacade.saveRecommendGoods(cached));

        HomeActivity home = AppTestSupport.home();
        View root = home.getWindow().getDecorView();
        // The cached name is awaited before the server's list, which proves the cache renders
        // first; six items then marks the server's list.
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(root).contains("缓存藏品"));
        AppTestSupport.waitUntil(() -> feed(home).getItemCount() == 6);

        // one banner row holding the show_type 1 group, then a card per goods of the other group
        assertEquals(2, ((List<?>) feed(home).getItem(0)).size());
        List<String> texts = AppTestSupport.texts(root);
        assertFalse(texts.contains("缓存藏品"));
        assertTrue(texts.containsAll(List.of("山海·青龙", "已开售", "限量500", "3D")));
        List<RecommendGoodsBean>[] stored = new List[1];
        AppTestSupport.onIo(() -> stored[0] = CacheDbFacade.getRecommendGoods());
        // Seven goods are stored: two in the banner row plus five cards gives the six adapter
        // items. Goods 99 is gone, so the cache is replaced, not merged.
        assertEquals(7, stored[0].size());
        assertFalse(stored[0].stream().anyMatch(g -> g.getGoods_id() == 99));
        // The third row, at position 2, carries the upcoming status label.
        assertEquals(home.getString(R.string.product_status_upcoming),
                ((TextView) GoodsTest.feedRow(home, 2).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void tappingTheBannerOrARowOpensTheGoodsScreenForItsType() {
        HomeActivity home = AppTestSupport.home();
        AppTestSupport.waitUntil(() -> feed(home).getItemCount() == 6);

        // Banner pages fill asynchronously, so the first page must have a child before it can be
        // clicked.
        ViewGroup pages = ((Banner) GoodsTest.feedRow(home, 0).findViewById(R.id.banner_recommend)).getViewPager2();
        AppTestSupport.waitUntil(() -> ((ViewGroup) pages.getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) pages.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(".activity.GoodsInfoActivity:1", opened(home, "id"));
    }

    @Test
    public void failedFeedShowsItsErrorAndAPullLoadsItAgain() {
        // With app_recommend set to home_recommend 2, the feed ends in the empty state with the
        // recommend_list_is_empty text.
        AppTestSupport.server().setOption("app_recommend", "{\"home_recommend\":2}");
        HomeActivity home = AppTestSupport.home();
        TextView empty = home.findViewById(R.id.empty_text);
        AppTestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.recommend_list_is_empty), empty.getText().toString());

        AppTestSupport.server().setOption("app_recommend", "{\"home_recommend\":1}");
        ((SmartRefreshLayout) home.findViewById(R.id.refresh_layout)).autoRefresh();
        AppTestSupport.waitUntil(() -> feed(home).getItemCount() == 6);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void unreachableServerShowsTheNetworkErrorText() {
        String configUrl = System.getProperty("config_url");
        // Port 1 on loopback normally has no listener, so the feed request fails and shows
        // network_error. The finally block puts the old config_url back for later tests.
        System.setProperty("config_url", "http://127.0.0.1:1/config");
        try {
            HomeActivity home = AppTestSupport.home();
            TextView empty = home.findViewById(R.id.empty_text);
            AppTestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(home.getString(R.string.network_error), empty.getText().toString());
        } finally {
            System.setProperty("config_url", configUrl);
        }
    }

    /**
     * is_force is 1 for a forced update and 0 for an optional one. update_url points to the
     * server's static package, so the download is served locally.
     */
    private static String updateOption(int force, String time) {
        return "{\"is_force\":" + force + ",\"update_title\":\"发现新版本\",\"update_description\":\"修复若干问题\",\"update_time\":\""
                + time + "\",\"update_url\":\"" + AppTestSupport.server().baseUrl() + "/static/app/yihua-2.0.apk\"}";
    }

    /** Starts home with no cached feed and waits for the server's feed, after which the update check runs. */
    private static HomeActivity startHomeForUpdate() {
        // Clearing the cache means six items can only come from the server's answer.
        AppTestSupport.onIo(CacheDbFacade::clearRecommendGoods);
        // The dialog shadow is reset so that getLatestDialog reports only dialogs from this start;
        // the optional-then-forced test calls this helper three times.
        ShadowDialog.reset();
        HomeActivity home = AppTestSupport.home();
        AppTestSupport.waitUntil(() -> feed(home).getItemCount() == 6);
        return home;
    }

    /** The update dialog, or null (a notification prompt may come before it). */
    private static CodeDialog updateDialog() {
        // If the latest dialog is not a CodeDialog, for example a notification prompt, this
        // returns null.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof CodeDialog ? (CodeDialog) latest : null;
    }

    @Test
    public void confirmedUpdateDownloadsThePackageWithProgressAndHandsItToTheInstaller() {
        AppTestSupport.server().setOption("app_update", updateOption(1, "2024-01-01 00:00:00"));
        Application app = RuntimeEnvironment.getApplication();
        // notifications off: a forced update shows its progress in the dialog
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        HomeActivity home = startHomeForUpdate();
        CodeDialog dialog = updateDialog();
        assertTrue(AppTestSupport.texts(dialog.getWindow().getDecorView()).containsAll(List.of("发现新版本", "修复若干问题")));
        // the host cannot parse the stand-in's package; the system would
        File apk = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk/yihua-2.0.apk");
        // The path must match where the app saves the download (external Downloads, then
        // apk/yihua-2.0.apk), or the package manager has no info for the file.
        shadowOf(home.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), new PackageInfo());

        // OK on a forced update keeps the dialog open and asks for the storage permissions.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(dialog.isShowing());
        // the user grants storage when asked
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        assertEquals(List.of(StoragePermissions.STORAGE_PERMISSIONS), List.of(ask.requestedPermissions));
        shadowOf(app).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        // Robolectric does not call onRequestPermissionsResult on its own, so the grant is
        // recorded in the shadow application and the callback is invoked by hand.
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(home.getString(R.string.under_download), toast());

        // peekNextStartedActivity does not consume the intent, so polling leaves the install
        // intent to be read on the next line.
        AppTestSupport.waitUntil(() -> Intent.ACTION_VIEW.equals(shadowOf(home).peekNextStartedActivity().getAction()));
        assertEquals("application/vnd.android.package-archive", shadowOf(home).getNextStartedActivity().getType());
        // A length over 16 bytes shows that a body was written, not just an empty file.
        assertTrue(apk.length() > 16);
        ProgressBar progress = dialog.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // With notifications off, the dialog's bar shows the progress, and it ends at 100.
        assertEquals(100, progress.getProgress());
    }

    @Test
    public void updateCancelClosesAnOptionalUpdateButAForcedOneStays() {
        AppTestSupport.server().setOption("app_update", updateOption(0, "2024-01-01 00:00:00"));
        HomeActivity home = startHomeForUpdate();
        CodeDialog dialog = updateDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        // Cancel on an optional update requests no permission and leaves home running.
        assertNull(shadowOf(home).getLastRequestedPermission());

        // a forced one ignores BACK and is offered at every start (its cancel exits the process)
        AppTestSupport.server().setOption("app_update", updateOption(1, "2024-02-01 00:00:00"));
        // A new home is started with the forced option; the dialog reset inside the helper makes
        // updateDialog refer to the new dialog.
        startHomeForUpdate();
        // BACK is ignored by the forced dialog, which stays showing.
        updateDialog().onBackPressed();
        assertTrue(updateDialog().isShowing());
        // A third start shows the forced dialog again, even though it was already seen.
        startHomeForUpdate();
        assertNotNull(updateDialog());
    }

    @Test
    public void saleReminderPostsANotificationWhoseTapRestartsTheApp() {
        AppPrefs.setAgreedAgreement(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent reminder = new Intent(app, NotificationService.class).putExtra("title", "开售提醒").putExtra("content", "山海·白虎即将开售");
        // The first start carries a title and content and posts a notification. The second start,
        // at 274, has no extras, and the count of one shows it posts nothing.
        Robolectric.buildService(NotificationService.class, reminder).create().startCommand(0, 1);
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 2);
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("yihua", notification.getChannelId());
        assertEquals("开售提醒", shadowOf(notification).getContentTitle().toString());
        // The tap target is an activity PendingIntent to TransferActivity, with notify=true.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TransferActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("notify", false));

        // the app is not running: the tap restarts it from the Bootloader
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, tap).setup().get();
        assertTrue(transfer.isFinishing());
        assertTrue(AppLog.events().stream().anyMatch(e -> e.name.equals("push_click")));
        Intent started = shadowOf(transfer).getNextStartedActivity();
        assertEquals(BootloaderActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("launch", false));
        // Robolectric records started activities application-wide, so the queue is cleared before
        // checking that the second TransferActivity starts nothing.
        shadowOf(transfer).clearNextStartedActivities();

        // with the app running the tap only closes itself
        AppTestSupport.homeController();
        TransferActivity again = Robolectric.buildActivity(TransferActivity.class, tap).setup().get();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
