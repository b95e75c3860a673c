/*
 * Exercises the Mine tab for a signed-in user: the profile header, the owned-goods grid paged ten
 * at a time, the switch to a series view, new badges that clear on leaving home, local broadcasts
 * that change the list in place, sign-out on an expired token, and the pages its shortcuts open.
 * Tests sign in and buy goods through AppTestSupport before openMine, so the tab's first load
 * already sees them. openMine taps the tab, waits for its refresh layout and calls settle; settle
 * also returns when the list is empty.
 */
package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garremex.apps.mobile.yihua.activity.CreationVipInfoActivity;
import com.garremex.apps.mobile.yihua.activity.ExhibitionAcitvity;
import com.garremex.apps.mobile.yihua.activity.HomeActivity;
import com.garremex.apps.mobile.yihua.activity.MyOrderActivity;
import com.garremex.apps.mobile.yihua.activity.SettingActivity;
import com.garremex.apps.mobile.yihua.activity.ShowAcitvity;
import com.garremex.apps.mobile.yihua.activity.UserInfoActivity;
import com.garremex.apps.mobile.yihua.activity.VipInfoActivity;
import com.garremex.apps.mobile.yihua.activity.WebViewActivity;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.bean.product.SeriesBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import app.config.ApiRepository;
import app.config.AppPrefs;
import app.config.CacheDbFacade;
import app.config.UserSession;
import config.AppAgreements;

/** The Mine tab (my collection) and the pages its shortcuts open. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    /** Home from the launcher as the signed-in user, on the Mine tab once its first load has settled. */
    private static ActivityController<HomeActivity> openMine() {
        ActivityController<HomeActivity> controller = AppTestSupport.homeController();
        HomeActivity home = controller.get();
        // The refresh layout exists only once the Mine page has been created, so it is awaited
        // before settle looks it up.
        home.findViewById(R.id.mine_tab).performClick();
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.layout_refresh) != null);
        settle(home);
        return controller;
    }

    /** Waits until the list has loaded and the refresh header or footer has closed again. */
    private static void settle(HomeActivity home) {
        SmartRefreshLayout refresh = home.findViewById(R.id.layout_refresh);
        // Requiring either items or the visible empty text lets this finish for a user who owns
        // nothing; waiting only for items would never end.
        AppTestSupport.waitUntil(() -> refresh.getState() == RefreshState.None
                && (grid(home).getItemCount() > 0 || home.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE));
    }

    private static BaseAdapter<Object> grid(HomeActivity home) {
        // The cast is unchecked because the adapter holds ProductBean rows in grid mode and
        // SeriesBean rows in series mode.
        return (BaseAdapter<Object>) ((RecyclerView) home.findViewById(R.id.scroll_list)).getAdapter();
    }

    private static String count(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.text_count)).getText().toString();
    }

    private static void broadcast(Activity activity, String action, int id) {
        // sendBroadcastSync runs the registered receivers before it returns, so callers assert
        // right after it without waiting.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent(action).putExtra("id", id));
    }

    private static String url(Activity from) {
        return AppTestSupport.next(from, WebViewActivity.class).getIntent().getStringExtra("url");
    }

    @Test
    public void collectionShowsTheHeaderTheOwnedGridAndTheNewBadge() {
        AppTestSupport.signIn("13800000021");
        int single = AppTestSupport.buy(1, 1, 1, 0);
        int box = AppTestSupport.buy(2, 3, 0, 0);
        // Only the later purchase, box, is marked as newly owned in the cache.
        AppTestSupport.onIo(() -> CacheDbFacade.saveNewOwnedProduct(box));
        ActivityController<HomeActivity> controller = openMine();
        HomeActivity home = controller.get();

        assertEquals("收藏家_0021", ((TextView) home.findViewById(R.id.text_name)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.icon_level).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.icon_verify).getVisibility());
        assertEquals(home.getString(R.string.owned_count, 2), count(home));
        ProductBean first = (ProductBean) grid(home).getItem(0);
        // The newer purchase comes first: box was bought after single and sits at index 0 with the
        // new flag.
        assertEquals(box, first.getId());
        assertTrue(first.isNew());
        assertEquals(single, ((ProductBean) grid(home).getItem(1)).getId());
        assertFalse(((ProductBean) grid(home).getItem(1)).isNew());
        RecyclerView list = home.findViewById(R.id.scroll_list);
        // Rows are laid out after the data arrives, so the view holder is awaited before its badge
        // is read.
        AppTestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_new).getVisibility());

        // leaving home clears the new badges
        controller.pause().stop().destroy();
        AppTestSupport.waitUntil(() -> {
            boolean[] isNew = new boolean[1];
            AppTestSupport.onIo(() -> isNew[0] = CacheDbFacade.hasOwnedProduct(box));
            return !isNew[0];
        });
    }

    @Test
    public void gridPagesTenAtATimeAndTheToggleShowsTheSeries() {
        AppTestSupport.signIn("13800000022");
        // i 0 to 4 makes five purchases of the first kind, and i 5 to 10 makes six of the second,
        // which gives 11 owned goods in two series.
        for (int i = 0; i < 11; i++) {
            AppTestSupport.buy(i < 5 ? 1 : 2, i < 5 ? 1 : 3, i < 5 ? 1 : 0, 0);
        }
        HomeActivity home = openMine().get();
        assertEquals(home.getString(R.string.owned_count, 11), count(home));
        // The count shows all 11 goods while the first page holds only 10.
        assertEquals(10, grid(home).getItemCount());
        TextView toggle = home.findViewById(R.id.text_layout_toggle);
        SmartRefreshLayout refresh = home.findViewById(R.id.layout_refresh);
        // autoLoadMore reports whether it started a load-more; the loop then steps one task at a
        // time until loading is seen, failing after ten seconds.
        assertTrue(refresh.autoLoadMore());
        // one task at a time: on a busy machine the whole page can load within one step of waitUntil
        for (long end = System.currentTimeMillis() + 10_000; !refresh.isLoading(); shadowOf(Looper.getMainLooper()).runOneTask()) {
            assertTrue("load more never started", System.currentTimeMillis() < end);
        }
        // no switching while a page is loading
        toggle.performClick();
        assertEquals(home.getString(R.string.load_more_prohibited), HomeTest.toast());
        AppTestSupport.waitUntil(() -> grid(home).getItemCount() == 11);
        settle(home);

        // The toggle's text names the other mode: owned_mode_list in grid mode and owned_mode_grid
        // in series mode.
        assertEquals(home.getString(R.string.owned_mode_list), toggle.getText().toString());
        toggle.performClick();
        AppTestSupport.waitUntil(() -> grid(home).getItemCount() > 0 && grid(home).getItem(0) instanceof SeriesBean);
        // Two series rows appear, and the first owns the five goods of the first kind; the count
        // still reads 11.
        assertEquals(2, grid(home).getItemCount());
        assertEquals(5, ((SeriesBean) grid(home).getItem(0)).getOwned_product_qty());
        assertEquals(home.getString(R.string.owned_count, 11), count(home));
        assertEquals(home.getString(R.string.owned_mode_grid), toggle.getText().toString());

        toggle.performClick();
        // Switching back reloads from the first page, so only 10 goods show.
        AppTestSupport.waitUntil(() -> grid(home).getItemCount() == 10 && grid(home).getItem(0) instanceof ProductBean);
    }

    @Test
    public void broadcastsKeepTheCollectionCurrent() {
        AppTestSupport.signIn("13800000023");
        int single = AppTestSupport.buy(1, 1, 1, 0);
        int box = AppTestSupport.buy(2, 3, 0, 0);
        HomeActivity home = openMine().get();
        assertEquals(0, ((ProductBean) grid(home).getItem(0)).getView_status());

        // update_product_status changes box's view_status in place, from 0 to 1.
        broadcast(home, "update_product_status", box);
        assertEquals(1, ((ProductBean) grid(home).getItem(0)).getView_status());
        // remove_product drops single from the grid and lowers the count from 2 to 1.
        broadcast(home, "remove_product", single);
        assertEquals(1, grid(home).getItemCount());
        assertEquals(home.getString(R.string.owned_count, 1), count(home));

        int bought = AppTestSupport.buy(1, 1, 1, 0);
        // update_product_list reloads from the server, which has three purchases, so the row the
        // earlier broadcast removed returns along with the new one at index 0.
        broadcast(home, "update_product_list", 0);
        AppTestSupport.waitUntil(() -> grid(home).getItemCount() == 3);
        assertEquals(bought, ((ProductBean) grid(home).getItem(0)).getId());
        assertEquals(home.getString(R.string.owned_count, 3), count(home));
    }

    @Test
    public void expiredTokenSignsTheUserOutAndReturnsHome() {
        AppTestSupport.signIn("13800000024");
        ActivityController<HomeActivity> controller = openMine();
        HomeActivity home = controller.get();
        TextView count = home.findViewById(R.id.text_count);
        // The server-side logout runs to completion through blockingFirst while the stored token
        // stays in place, so the next request uses an expired token.
        ApiRepository.logout2(home, AppPrefs.getToken()).blockingFirst();

        // Resuming makes the tab request again, and the expired token signs the user out and
        // returns the pager to page 0.
        controller.pause().resume();
        AppTestSupport.waitUntil(() -> UserSession.getInstance().isGuest()
                && ((ViewPager2) home.findViewById(R.id.pager)).getCurrentItem() == 0);
        assertEquals(home.getString(R.string.login_expired), HomeTest.toast());
        assertEquals("", AppPrefs.getToken());
        // The count view was looked up before the sign-out and now reads zero owned.
        assertEquals(home.getString(R.string.owned_count, 0), count.getText().toString());
    }

    @Test
    public void shortcutsOpenProfileOrdersSettingsAndTheAddressPage() {
        AppTestSupport.signIn("13800000025");
        HomeActivity home = openMine().get();

        home.findViewById(R.id.layout_header).performClick();
        AppTestSupport.next(home, UserInfoActivity.class);
        home.findViewById(R.id.text_order).performClick();
        // Orders open with type 0.
        assertEquals(0, AppTestSupport.next(home, MyOrderActivity.class).getIntent().getIntExtra("type", -1));
        home.findViewById(R.id.text_settings).performClick();
        AppTestSupport.next(home, SettingActivity.class);
        home.findViewById(R.id.text_address).performClick();
        WebViewActivity web = AppTestSupport.next(home, WebViewActivity.class);
        // The address shortcut opens a web page at the AppAgreements address URL with the
        // mine_option_address title.
        assertEquals(AppAgreements.getAddressUrl(), web.getIntent().getStringExtra("url"));
        assertEquals(home.getString(R.string.mine_option_address), web.getIntent().getStringExtra("title"));
    }

    @Test
    public void levelIconOpensTheLevelsAtTheUsersLevelWithItsRightsAndTheLevelPageLink() {
        AppTestSupport.signIn("13800000026");
        for (int i = 0; i < 6; i++) {
            // Six purchases, five of the first kind and one of the second, are awaited until the
            // session's level reaches 2.
            AppTestSupport.buy(i < 5 ? 1 : 2, i < 5 ? 1 : 3, i < 5 ? 1 : 0, 0);
        }
        HomeActivity home = openMine().get();
        AppTestSupport.waitUntil(() -> UserSession.getInstance().getUserLevel() == 2);

        home.findViewById(R.id.icon_level).performClick();
        VipInfoActivity vip = AppTestSupport.next(home, VipInfoActivity.class);
        RecyclerView levels = vip.findViewById(R.id.vip_list);
        AppTestSupport.waitUntil(() -> levels.getChildCount() > 0);
        // Five level cards are shown. The first titled card, 白银会员, lists two rights, and after
        // scrolling to the last card, 钻石会员, the rights list shows four.
        assertEquals(5, levels.getAdapter().getItemCount());
        assertEquals(vip.getString(R.string.vip_title, "白银会员"), ((TextView) vip.findViewById(R.id.first)).getText().toString());
        assertEquals(2, ((RecyclerView) vip.findViewById(R.id.grid)).getAdapter().getItemCount());
        // a card shows whole on the 320 dp screen, so the rights follow the scroll
        levels.scrollToPosition(4);
        AppTestSupport.waitUntil(() -> ((RecyclerView) vip.findViewById(R.id.grid)).getAdapter().getItemCount() == 4);
        assertEquals(vip.getString(R.string.vip_title, "钻石会员"), ((TextView) vip.findViewById(R.id.first)).getText().toString());
        vip.findViewById(R.id.upgrade).performClick();
        // The upgrade button opens the server's /h5/level page in the web view.
        assertEquals(AppTestSupport.server().baseUrl() + "/h5/level", url(vip));
    }

    @Test
    public void founderMarkOpensTheFoundersProductsAndLinksAndHomeHasTheApplyLink() {
        AppTestSupport.signIn("13800000027");
        int single = AppTestSupport.buy(1, 1, 1, 0);
        AppTestSupport.buy(2, 3, 0, 0);
        // The sign-in number is marked as a founder on the server before the tab opens, so its
        // load shows the verify mark.
        AppTestSupport.server().setFounder("13800000027", true);
        HomeActivity home = openMine().get();
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.icon_verify).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.icon_verify).performClick();
        CreationVipInfoActivity creator = AppTestSupport.next(home, CreationVipInfoActivity.class);
        // The loading layout turns GONE once the founder's data has arrived.
        AppTestSupport.waitUntil(() -> creator.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals(creator.getString(R.string.creation_product_count, 2, 1),
                ((TextView) creator.findViewById(R.id.creation_count)).getText().toString());
        RecyclerView products = creator.findViewById(R.id.product_list);
        assertEquals(2, products.getAdapter().getItemCount());
        // remove_product reaches this screen too, so the list drops to one and the count text
        // changes with it.
        broadcast(creator, "remove_product", single);
        assertEquals(1, products.getAdapter().getItemCount());
        assertTrue(((TextView) creator.findViewById(R.id.creation_count)).getText().toString().startsWith("创始藏品 1 件"));

        creator.findViewById(R.id.service_agreement).performClick();
        assertEquals(AppTestSupport.server().baseUrl() + "/h5/service", url(creator));
        creator.findViewById(R.id.privacy).performClick();
        assertEquals(AppTestSupport.server().baseUrl() + "/h5/privacy", url(creator));

        // the apply link sits on the home tab
        home.findViewById(R.id.home_tab).performClick();
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.service_view) != null);
        home.findViewById(R.id.service_view).performClick();
        assertEquals(AppTestSupport.server().baseUrl() + "/h5/creator", url(home));
    }

    @Test
    public void exhibitionAndShowLoopTheirVideosAndClose() {
        AppTestSupport.signIn("13800000028");
        HomeActivity home = openMine().get();

        home.findViewById(R.id.text_favorite).performClick();
        ExhibitionAcitvity hall = AppTestSupport.next(home, ExhibitionAcitvity.class);
        ShadowVideoView hallVideo = shadowOf((VideoView) hall.findViewById(R.id.video_view));
        // The hall video is the raw resource, whose URI ends with the resource id.
        assertTrue(hallVideo.getVideoURIString().endsWith("/" + R.raw.zh_app_video));
        // Completion puts the video back in START, so it plays in a loop until the back button
        // finishes the screen.
        hallVideo.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, hallVideo.getCurrentVideoState());
        hall.findViewById(R.id.back_button).performClick();
        assertTrue(hall.isFinishing());

        home.findViewById(R.id.icon_share).performClick();
        ShowAcitvity show = AppTestSupport.next(home, ShowAcitvity.class);
        ShadowVideoView showVideo = shadowOf((VideoView) show.findViewById(R.id.show_video_view));
        // The show screen plays the miss_intro resource and loops the same way until its close
        // button finishes it.
        assertTrue(showVideo.getVideoURIString().endsWith("/" + R.raw.miss_intro));
        showVideo.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, showVideo.getCurrentVideoState());
        show.findViewById(R.id.show_close_btn).performClick();
        assertTrue(show.isFinishing());
    }
}
