package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.activity.CertificatePreserveActivity;
import com.garremex.apps.mobile.yihua.activity.HomeActivity;
import com.garremex.apps.mobile.yihua.activity.MagnifyPicActivity;
import com.garremex.apps.mobile.yihua.activity.OpenBoxActivity;
import com.garremex.apps.mobile.yihua.activity.OwnedProductInfoActivity;
import com.garremex.apps.mobile.yihua.activity.ProductBoxActivity;
import com.garremex.apps.mobile.yihua.activity.ProductInfoActivity;
import com.garremex.apps.mobile.yihua.activity.ProductListActivity;
import com.garremex.apps.mobile.yihua.activity.SeriesInfoActivity;
import com.garremex.apps.mobile.yihua.activity.StereoModelActivity;
import com.garremex.apps.mobile.yihua.activity.WebViewActivity;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.download.DownloadInfoBean;
import com.garremex.apps.mobile.yihua.service.NotificationService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.andresoviedo.util.android.ContentUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.config.ApiRepository;
import app.config.CacheDbFacade;
import app.config.RemoteConfig;
import app.config.StoragePermissions;
import app.config.SwitchConfig;
import server.BackendServer;
import utils.ActivityUtils;
import utils.FileUtil;

/** Owned items: lists, series, opening a box, the detail and its download, the 3D view, the older screens. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private static final String MOBILE = "13800000001";

    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        // Shuts down the Rx schedulers and waits up to 10 s for Rx and OkHttp threads to end,
        // failing otherwise, so no late callback reaches the next test's looper.
        AppTestSupport.finish();
    }

    /** Drawn natively, as Glide's transforms need a decodable cover. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unopenedBoxesOfASeriesAreListedWithTheNewBadge() {
        AppTestSupport.signIn(MOBILE);
        // goodsType 2 with no product id and no address; the returned owned id is what the
        // unopened cell must later open.
        int owned = AppTestSupport.buy(2, 3, 0, 0);
        // Database work, so it runs on a background thread via onIo; the cell's tv_new badge is
        // checked after this.
        AppTestSupport.onIo(() -> CacheDbFacade.saveNewOwnedProduct(owned));
        ProductListActivity list = unopenedList();
        View cell = ((RecyclerView) list.findViewById(R.id.rv)).getChildAt(0);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.layout_twist_mask).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_new).getVisibility());
        // Glide loads the cover asynchronously, so the drawable is waited for rather than checked
        // at once.
        AppTestSupport.waitUntil(() -> ((ImageView) cell.findViewById(R.id.iv_cover)).getDrawable() != null);
        assertEquals(owned, tap(list.findViewById(R.id.rv), 0, OpenBoxActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void seriesTogglesOwnedOnlyAndOpensTheOwnedItem() {
        AppTestSupport.signIn(MOBILE);
        // goodsType 1 sends productId 1, as the purchase sheet does.
        int owned = AppTestSupport.buy(1, 1, 1, 0);
        SeriesInfoActivity series = tap(mine(true), 0, SeriesInfoActivity.class);
        RecyclerView products = series.findViewById(R.id.list_book);
        // Before the toggle only owned products are listed, so one row appears.
        AppTestSupport.waitUntil(() -> products.getChildCount() == 1);
        // The whole decor view's visible texts, in layout order, must be exactly these three.
        assertEquals("[山海异兽, 全部, 山海·青龙]", AppTestSupport.texts(series.getWindow().getDecorView()).toString());

        series.findViewById(R.id.action_text).performClick();
        // After the toggle every product of the series is listed: four rows instead of one.
        AppTestSupport.waitUntil(() -> products.getChildCount() == 4);
        assertEquals("只看已拥有", ((TextView) series.findViewById(R.id.action_text)).getText().toString());
        View action = series.findViewById(R.id.action_text);
        // The action text's right edge equals its parent's width, so it stays right-aligned after
        // its text changes.
        assertEquals(((View) action.getParent()).getWidth(), action.getRight());
        // Row 1 is a product not owned: its no-own layer shows and a click starts nothing.
        assertEquals(View.VISIBLE, products.getChildAt(1).findViewById(R.id.layout_no_own).getVisibility());
        products.getChildAt(1).performClick();
        assertNull(shadowOf(series).getNextStartedActivity());
        assertEquals(owned, tap(products, 0, ProductInfoActivity.class).getIntent().getIntExtra("id", 0));
    }

    /** A series product owned more than once opens the list of those items, ten a page. */
    @Test
    public void productListPagesByIdsAndDropsTransferredItems() {
        AppTestSupport.signIn(MOBILE);
        // Saves a consignee address and reads its id back, because these buys send an address id
        // other than 0.
        ApiRepository.editConsigneeAddress(0, MOBILE, "收货人", 110000, 110100, 110101, 100010, "一号", true).blockingFirst();
        int address = ApiRepository.getConsigneeAddresses().blockingFirst().get(0).getId();
        // Eleven buys of product 8: one more than a page of ten, so a second page is needed.
        int first = AppTestSupport.buy(1, 5, 8, address);
        for (int i = 0; i < 10; i++) {
            AppTestSupport.buy(1, 5, 8, address);
        }
        SeriesInfoActivity series = tap(mine(true), 1, SeriesInfoActivity.class);
        RecyclerView products = series.findViewById(R.id.list_book);
        // All eleven items of product 8 collapse into one product row in the series.
        AppTestSupport.waitUntil(() -> products.getChildCount() == 1);
        ProductListActivity list = tap(products, 0, ProductListActivity.class);
        // The list is told which product ids to show through a string extra.
        assertEquals("8", list.getIntent().getStringExtra("product_ids"));
        BaseAdapter<?> adapter = (BaseAdapter<?>) ((RecyclerView) list.findViewById(R.id.rv)).getAdapter();
        AppTestSupport.waitUntil(() -> adapter.getItemCount() == 10);
        SmartRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        // Load more is requested only after the first load's refresh state is back to None.
        AppTestSupport.waitUntil(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // The second page brings the eleventh item.
        AppTestSupport.waitUntil(() -> adapter.getItemCount() == 11);

        // Recording a share of the first item with 2 as its last argument makes the open list drop
        // it, from 11 to 10 items.
        ActivityUtils.recordShare(list, first, 8, 2);
        AppTestSupport.waitUntil(() -> adapter.getItemCount() == 10);
        // The list stays open even though one of its items left.
        assertFalse(list.isFinishing());
    }

    @Test
    public void openingABoxMarksItOpenedAndLeadsToTheItem() {
        AppTestSupport.signIn(MOBILE);
        int owned = AppTestSupport.buy(2, 3, 0, 0);
        RecyclerView rv = unopenedList().findViewById(R.id.rv);
        OpenBoxActivity box = tap(rv, 0, OpenBoxActivity.class);
        // The list behind the box screen is still alive; opening removes its twist mask and the
        // server reports view_status 1.
        AppTestSupport.waitUntil(() -> rv.getChildAt(0).findViewById(R.id.layout_twist_mask).getVisibility() == View.GONE);
        assertEquals(1, ApiRepository.getOwnedProduct(owned).blockingFirst().getView_status());

        // box_anim hides when the opening animation is over, before the picture is measured.
        AppTestSupport.waitUntil(() -> box.findViewById(R.id.box_anim).getVisibility() == View.GONE);
        // the picture, laid out anew at its loaded size, stays centred
        int[] pic = new int[2], page = new int[2];
        View picture = box.findViewById(R.id.imgbox), main = box.findViewById(R.id.layout_main);
        picture.getLocationInWindow(pic);
        main.getLocationInWindow(page);
        // Top plus half height gives each vertical centre; both must agree within 1 pixel.
        assertEquals(page[1] + main.getHeight() / 2, pic[1] + picture.getHeight() / 2, 1);
        // The button leads to the item detail with the same owned id and finishes the box screen.
        box.findViewById(R.id.layout_btn).performClick();
        assertEquals(owned, AppTestSupport.next(box, ProductInfoActivity.class).getIntent().getIntExtra("id", 0));
        assertTrue(box.isFinishing());
    }

    @Test
    public void itemDetailShowsTheItemAndItsActions() {
        // The user id is kept because the share link must carry it.
        int uid = AppTestSupport.signIn(MOBILE).getUser().getId();
        int owned = AppTestSupport.buy(1, 1, 1, 0);
        ProductInfoActivity info = detail(mine(false));
        List<String> page = AppTestSupport.texts(info.getWindow().getDecorView());
        assertEquals(Arrays.asList("藏品详情", "山海·青龙", "山海异兽", "生成头像", "收藏证书", "0021/500", "添加客服微信", "青岚工作室"),
                page.subList(0, 8));
        // Entry 8 varies per purchase, so only its date-time form is checked.
        assertTrue(page.get(8).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(Arrays.asList("#0021/500", "作品规格", "4096x4096", "创作工具", "Blender"), page.subList(9, 14));
        // Entry 14 is checked only as 0x followed by 64 lowercase hex digits.
        assertTrue(page.get(14).matches("0x[0-9a-f]{64}"));
        // The description is HTML loaded into a WebView, so it is read back from the last
        // loadDataWithBaseURL call.
        assertEquals("<p>东方青龙，数字藏品。</p>", shadowOf((WebView) info.findViewById(R.id.tv_descrip)).getLastLoadDataWithBaseURL().data);
        // Action codes in row order; with the transfer switch left as served, code 2 is present.
        assertEquals(Arrays.asList(4, 3, 1, 0, 2), actions(info).getData());

        // Share (code 0) opens a dialog whose copy-link puts a signed link with user and owned ids
        // on the clipboard.
        action(info, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy_link).performClick();
        assertTrue(GoodsTest.clipboard(), GoodsTest.clipboard().contains("user_id=" + uid + "&owned_id=" + owned + "&sign="));
        info.findViewById(R.id.tv_copy).performClick();
        assertEquals("yihua_service", GoodsTest.clipboard());
        // Confirm opens the web screen at a verify page keyed by the item's deal hash.
        info.findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppTestSupport.next(info, WebViewActivity.class).getIntent().getStringExtra("url").contains("/h5/verify?deal_hash=0x"));

        // Storage permissions are granted before the zoom action is tapped.
        shadowOf(info.getApplication()).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        action(info, 3);
        MagnifyPicActivity zoom = AppTestSupport.next(info, MagnifyPicActivity.class);
        assertEquals("山海·青龙", ((TextView) zoom.findViewById(R.id.tv_title)).getText().toString());
        AppTestSupport.waitUntil(() -> ((ImageView) zoom.findViewById(R.id.iv_image)).getDrawable() != null);
    }

    @Test
    public void downloadedPictureGoesToTheGalleryOnceAndTransferFollowsItsSwitch() throws InterruptedException {
        // With app_on_trans at 0 the transfer action (code 2) is left out of the row, as the next
        // check shows.
        server.setSwitch("app_on_trans", "0");
        AppTestSupport.signIn(MOBILE);
        int owned = AppTestSupport.buy(1, 1, 1, 0);
        ProductInfoActivity info = detail(mine(false));
        assertEquals(Arrays.asList(4, 3, 1, 0), actions(info).getData());
        shadowOf(info.getApplication()).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        // Registered before the download so the streams the app opens on new gallery images land
        // in this buffer.
        ByteArrayOutputStream gallery = AppTestSupport.gallery();
        action(info, 1);
        AppTestSupport.assertToast("图片已保存到相册");
        assertEquals("product_thumb_1.png", shadowOf(info.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertTrue(gallery.size() > 16);
        // The downloaded thumbnail is recorded with download_state 1 and unzip state 0, and its
        // file is not empty.
        DownloadInfoBean record = record(ApiRepository.getOwnedProduct(owned).blockingFirst().getProduct().getAttachments().get(0).getThumbnail_url(), 0);
        assertEquals(1, record.getDownload_state());
        assertTrue(new File(record.getPath()).length() > 0);

        Thread.sleep(450);
        action(info, 1);
        AppTestSupport.assertToast("图片已保存");
        // The second tap reports the picture as already saved and inserts nothing new: still one
        // insert.
        assertEquals(1, shadowOf(info.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void modelIsDownloadedUnzippedRecordedShownAndThenLoadsAtOnce() {
        AppTestSupport.signIn(MOBILE);
        AppTestSupport.buy(1, 1, 1, 0);
        ProductInfoActivity info = detail(mine(false));
        shadowOf(info.getApplication()).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        // Code 4 opens the 3D screen, which downloads and unzips the model.
        action(info, 4);
        StereoModelActivity model = shown(AppTestSupport.next(info, StereoModelActivity.class));
        assertEquals("山海·青龙", ((TextView) model.findViewById(R.id.tv_title)).getText().toString());
        // A fresh download leaves the progress bar at 100.
        assertEquals(100, ((ProgressBar) model.findViewById(R.id.pb_download)).getProgress());
        // Once the record reaches unzip state 1, its path points at the extracted model.obj in
        // ContentUtils' current directory, and the zip is gone.
        File obj = new File(record(model.getIntent().getStringExtra("url"), 1).getPath());
        assertEquals("model.obj", obj.getName());
        assertEquals(obj.getParentFile(), ContentUtils.getCurrentDir());
        assertFalse(new File(obj.getParentFile(), "product_1.zip").exists());

        // A second screen with the same intent finds the recorded model and shows it without
        // downloading, so progress stays at 0.
        StereoModelActivity again = shown(Robolectric.buildActivity(StereoModelActivity.class, model.getIntent()).setup().get());
        assertEquals(0, ((ProgressBar) again.findViewById(R.id.pb_download)).getProgress());
    }

    @Test
    public void modelRetryRedoesTheFailedUnzipOnly() throws Exception {
        // nothing is served at this url, so only a new unzip of the recorded file can show the model
        String url = server.baseUrl() + "/static/gone/model.zip";
        Context app = RuntimeEnvironment.getApplication();
        File zip = new File(FileUtil.getDirectory(app, Environment.DIRECTORY_DOWNLOADS, "3d"), "model.zip");
        // Bytes that are not a zip, written where the download record will point.
        Files.write(zip.toPath(), "not a zip at all".getBytes());
        // Recording the task makes the screen treat the file as already downloaded, so it goes
        // straight to unzipping.
        AppTestSupport.onIo(() -> CacheDbFacade.addDownloadTask(url, zip.getPath()));
        StereoModelActivity model = started(StereoModelActivity.class, new Intent().putExtra("url", url).putExtra("title", "模型"));
        AppTestSupport.waitUntil(() -> model.findViewById(R.id.error_layout).isShown());
        assertEquals("模型解压失败", ((TextView) model.findViewById(R.id.error_title)).getText().toString());

        try (InputStream in = new URL(server.baseUrl() + "/static/model/product_1.zip").openStream()) {
            Files.write(zip.toPath(), in.readAllBytes());
        }
        // Retry unzips the recorded file again; the model showing and the zip being deleted prove
        // the unzip succeeded.
        model.findViewById(R.id.retry_button).performClick();
        shown(model);
        assertFalse(zip.exists());
    }

    @Test
    public void olderBoxScreenLoadsReservesAndShares() {
        AppTestSupport.signIn(MOBILE);
        // Started by intent after the Bootloader's config loads, for goods id 2.
        ProductBoxActivity box = started(ProductBoxActivity.class, new Intent().putExtra("id", 2));
        View button = box.findViewById(R.id.product_action_button);
        // The button's text arrives with the loaded goods, so it is waited for.
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(button).contains("预约"));
        assertEquals("129", ((TextView) box.findViewById(R.id.product_price_view)).getText().toString());
        assertEquals(View.GONE, box.findViewById(R.id.product_loading_layout).getVisibility());
        assertEquals("山海异兽", ((TextView) box.findViewById(R.id.product_series_view)).getText().toString());

        // Reserving changes the button text, toasts, and schedules an alarm whose PendingIntent
        // targets NotificationService.
        button.performClick();
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(button).contains("已预约"));
        AppTestSupport.assertToast("预约成功");
        AlarmManager alarms = (AlarmManager) box.getSystemService(Context.ALARM_SERVICE);
        assertEquals(NotificationService.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());

        // Tapping the content opens the share dialog; its link names goods 2 and product 2.
        box.findViewById(R.id.product_content_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy_link).performClick();
        assertTrue(GoodsTest.clipboard(), GoodsTest.clipboard().endsWith("/h5/share/box?goods_id=2&product_id=2"));
    }

    @Test
    public void olderItemScreenShowsDownloadsSharesAndLinks() {
        int uid = AppTestSupport.signIn(MOBILE).getUser().getId();
        int owned = AppTestSupport.buy(1, 1, 1, 0);
        OwnedProductInfoActivity item = started(OwnedProductInfoActivity.class, new Intent().putExtra("id", owned));
        TextView sn = item.findViewById(R.id.snText);
        // The serial loads asynchronously, so it is waited for before reading.
        AppTestSupport.waitUntil(() -> sn.getText().length() > 0);
        assertEquals("#0021/500", sn.getText().toString());
        assertEquals("山海·青龙", ((TextView) item.findViewById(R.id.nameText)).getText().toString());

        shadowOf(item.getApplication()).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        ByteArrayOutputStream gallery = AppTestSupport.gallery();
        // The download button saves into the gallery buffer registered above.
        item.findViewById(R.id.downloadButton).performClick();
        AppTestSupport.assertToast("已保存到相册");
        assertTrue(gallery.size() > 16);

        item.findViewById(R.id.moreButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy_link).performClick();
        assertTrue(GoodsTest.clipboard(), GoodsTest.clipboard().contains("user_id=" + uid + "&owned_id=" + owned + "&sign="));
        // The certificate screen receives the item as a serialized ProductBean whose id is the
        // owned id.
        item.findViewById(R.id.certificateLayout).performClick();
        assertEquals(owned, ((ProductBean) AppTestSupport.next(item, CertificatePreserveActivity.class)
                .getIntent().getSerializableExtra("product")).getId());
        item.findViewById(R.id.detailLayout).performClick();
        assertEquals(owned, AppTestSupport.next(item, ProductInfoActivity.class).getIntent().getIntExtra("id", 0));
    }

    /** Home's mine tab, loaded, as the item grid or the series list. */
    static RecyclerView mine(boolean seriesMode) {
        HomeActivity home = AppTestSupport.home();
        home.findViewById(R.id.mine_tab).performClick();
        // scroll_list can be absent until the tab's content is added, so the null check precedes
        // the cast.
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.scroll_list) != null
                && ((RecyclerView) home.findViewById(R.id.scroll_list)).getChildCount() > 0);
        RecyclerView list = home.findViewById(R.id.scroll_list);
        if (seriesMode) {
            home.findViewById(R.id.text_layout_toggle).performClick();
            // The grid already has children, so the wait looks for tv_title in the first child
            // rather than at the child count.
            AppTestSupport.waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_title) != null);
        }
        return list;
    }

    /** The mine grid's first cell opens its detail, loaded. */
    static ProductInfoActivity detail(RecyclerView grid) {
        ProductInfoActivity info = tap(grid, 0, ProductInfoActivity.class);
        // The detail counts as loaded once its action row has at least one child.
        AppTestSupport.waitUntil(() -> ((RecyclerView) info.findViewById(R.id.rv_attachment)).getChildCount() > 0);
        return info;
    }

    /** Taps the action {@code code} of the detail's action row (3D 4, zoom 3, download 1, share 0, transfer 2). */
    static void action(ProductInfoActivity info, int code) {
        RecyclerView row = info.findViewById(R.id.rv_attachment);
        // The position is looked up by code in the adapter data, so it works whichever codes the
        // switches leave in the row.
        int position = actions(info).getData().indexOf(code);
        // A row position off screen has no view holder until scrolled to and laid out, hence the
        // scroll and the wait.
        row.scrollToPosition(position);
        AppTestSupport.waitUntil(() -> row.findViewHolderForAdapterPosition(position) != null);
        row.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @SuppressWarnings("unchecked")
    private static BaseAdapter<Integer> actions(ProductInfoActivity info) {
        // The action row's adapter data is the list of integer action codes.
        return (BaseAdapter<Integer>) ((RecyclerView) info.findViewById(R.id.rv_attachment)).getAdapter();
    }

    /** Mine → series 2 → its unopened count: the list of unopened boxes, loaded. */
    private static ProductListActivity unopenedList() {
        // Series at position 1 is the one whose unopened count is expected to be exactly one.
        SeriesInfoActivity series = tap(mine(true), 1, SeriesInfoActivity.class);
        TextView count = series.findViewById(R.id.text_goods_count);
        AppTestSupport.waitUntil(count::isShown);
        assertEquals("待开启盲盒 1 个", count.getText().toString());
        series.findViewById(R.id.goods_count_layout).performClick();
        ProductListActivity list = AppTestSupport.next(series, ProductListActivity.class);
        AppTestSupport.waitUntil(() -> ((RecyclerView) list.findViewById(R.id.rv)).getChildCount() == 1);
        return list;
    }

    private static <T extends Activity> T tap(RecyclerView list, int position, Class<T> type) {
        // position indexes the laid-out children, not adapter positions, so it must be on screen.
        list.getChildAt(position).performClick();
        // The RecyclerView's context is its activity, whose next started intent is then built into
        // the new screen.
        return AppTestSupport.next((Activity) list.getContext(), type);
    }

    /** A screen started by intent with {@code extras}, after the loads the Bootloader does. */
    private static <T extends Activity> T started(Class<T> type, Intent extras) {
        // reset cleared both configs, so they are loaded on a background thread first, as the
        // Bootloader would.
        AppTestSupport.onIo(() -> {
            SwitchConfig.getInstance().load();
            RemoteConfig.getInstance().load();
        });
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras)).setup().get();
    }

    /** The 3D screen once the engine stand-in shows the model. */
    private static StereoModelActivity shown(StereoModelActivity model) {
        ViewGroup scene = model.findViewById(R.id.fl_container);
        // Shown once the scene container holds a child and the loading layout is gone.
        AppTestSupport.waitUntil(() -> scene.getChildCount() > 0 && model.findViewById(R.id.ll_load).getVisibility() == View.GONE);
        return model;
    }

    /** The tb_download_info record of {@code url}, once it has the unzip state given. */
    private static DownloadInfoBean record(String url, int unzipState) {
        // A one-element array lets the polling lambda hand the record back.
        DownloadInfoBean[] record = new DownloadInfoBean[1];
        AppTestSupport.waitUntil(() -> {
            // Each poll reads the database on a background thread and repeats until the row exists
            // with the wanted unzip state.
            AppTestSupport.onIo(() -> record[0] = CacheDbFacade.getDownloadInfo(url));
            return record[0] != null && record[0].getUnzip_state() == unzipState;
        });
        return record[0];
    }
}
