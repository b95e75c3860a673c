/*
 * Tests the data layer against the local backend that AppTestSupport.reset() starts before each
 * test and AppTestSupport.finish() stops after it. ApiRepository calls are blocked on with
 * blockingFirst, and the beans they return are compared with seeded values. Other tests call
 * CacheDbFacade, RemoteConfig, SwitchConfig and UserSession directly. Their database work runs
 * inside AppTestSupport.onIo, which fills lists or AtomicReferences that are asserted after the
 * block returns. The helper error turns a failing Observable into its Throwable, reserve builds
 * reservation rows, and keys reduces pay types to their key numbers in order.
 */
package com.garremex.apps.mobile.yihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garremex.apps.mobile.yihua.bean.CacheBean;
import com.garremex.apps.mobile.yihua.bean.ReserveBean;
import com.garremex.apps.mobile.yihua.bean.address.ProvinceBean;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsNetBean;
import com.garremex.apps.mobile.yihua.bean.product.SeriesNetBean;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendListBean;
import com.garremex.apps.mobile.yihua.bean.config.SupportPayTypeBean;
import com.garremex.apps.mobile.yihua.download.DownloadInfoBean;
import com.garremex.apps.mobile.yihua.exception.DataErrorException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.IntStream;

import app.config.ApiRepository;
import app.config.CacheDbFacade;
import app.config.ConfigCacheLoader;
import app.config.RemoteConfig;
import app.config.SwitchConfig;
import app.config.UserSession;
import io.reactivex.rxjava3.core.Observable;

/** The network and data layer: calls reach the stand-in, and the rules the screens rest on hold. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Runs AppTestSupport.reset() before every test; this class ignores the server it returns and
     * reaches it later through AppTestSupport.server().
     */
    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        AppTestSupport.finish();
    }

    @Test
    public void callsReachTheStandInAndReturnItsData() {
        // The recommend groups are read by index: group 0 is checked by title, and the first goods
        // of group 1 gives the id that the detail calls below reuse.
        List<RecommendListBean> groups = ApiRepository.getRecommendList(false).blockingFirst();
        assertEquals("焦点推荐", groups.get(0).getTitle());
        int goodsId = groups.get(1).getGoods().get(0).getGoods_id();
        GoodsNetBean detail = ApiRepository.getGoodsDetail(goodsId).blockingFirst();
        assertEquals("山海·青龙", detail.getGoods().getName());
        // As a guest the detail has no per-user sale rules, while the same call for the same id
        // after signIn does, so that field follows the session and not the goods.
        assertNull(detail.getUser_sale_rules_resolver_data());
        List<ProvinceBean> regions = ApiRepository.getChinaRegions2().blockingFirst();
        assertEquals("北京市", regions.get(0).getText());

        AppTestSupport.signIn("13800000002");
        assertNotNull(ApiRepository.getGoodsDetail(goodsId).blockingFirst().getUser_sale_rules_resolver_data());
        // Series listing and series products are paged with size 10 and page 1; the first series'
        // id feeds the products call, which must return at least one product.
        SeriesNetBean series = ApiRepository.getProductSeriesList(10, 1, false).blockingFirst();
        assertEquals("山海异兽", series.getProduct_series().get(0).getTitle());
        int seriesId = series.getProduct_series().get(0).getId();
        assertFalse(ApiRepository.getSeriesProducts(10, 1, seriesId, false).blockingFirst().getProducts().isEmpty());
        // A newly signed-in user has no consignee addresses, so the call returns an empty list and
        // does not fail.
        assertTrue(ApiRepository.getConsigneeAddresses().blockingFirst().isEmpty());
    }

    @Test
    public void nonSuccessEnvelopeReachesTheCallerAsCodeAndMessage() {
        // A verify code is requested for the mobile before login is tried with "000000". The
        // failure must arrive as a DataErrorException that carries the envelope's own code 400002
        // and message, not a generic error.
        ApiRepository.getVerifyCode("13800000003").blockingFirst();
        Throwable error = error(ApiRepository.loginOrRegister("13800000003", "000000", null));
        assertTrue(error instanceof DataErrorException);
        assertEquals(400002, ((DataErrorException) error).getCode());
        assertEquals("验证码错误或已失效", error.getMessage());
    }

    @Test
    public void endpointUrlIsReadFromTheDatabaseAndRefetchedWhenMissing() {
        ApiRepository.getGoodsDetail(1).blockingFirst();
        String base = AppTestSupport.server().baseUrl();
        // A cached URL is used as it is: this one answers 404, which gives the generic error text.
        AppTestSupport.onIo(() -> CacheDbFacade.saveCaches(new CacheBean("ec_goods_detail", base + "/static/none/{id}")));
        Throwable error = error(ApiRepository.getGoodsDetail(1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.yh_http_response_error), error.getMessage());

        // Once the row is removed, the next detail call must still answer goods 1 and store the
        // template base + "/api/ec_goods_detail/{id}" back under the same key.
        AppTestSupport.onIo(() -> CacheDbFacade.removeCache("ec_goods_detail"));
        assertEquals(1, ApiRepository.getGoodsDetail(1).blockingFirst().getGoods().getId());
        AtomicReference<String> cached = new AtomicReference<>();
        AppTestSupport.onIo(() -> cached.set(CacheDbFacade.getCacheValue("ec_goods_detail")));
        assertEquals(base + "/api/ec_goods_detail/{id}", cached.get());
    }

    @Test
    public void payTypesKeepSupportedKeysAndDropAlipayForSandAlipay() {
        // Keys 2, 1, 9, 15 and 14 are offered; the expected list keeps 1, 15 and 14 in server
        // order and drops 2 and 9, and the WeChat app id comes from key 1's appId.
        AppTestSupport.server().setSwitch("app_on_logincaptcha", "1");
        AppTestSupport.server().setOption("support_paytype",
                "[{\"key\":2},{\"key\":1,\"appId\":\"wx-remote\",\"appKey\":\"secret\"},{\"key\":9},{\"key\":15},{\"key\":14}]");
        ConfigCacheLoader.fetchNetworkFirst("ec_recommend_list").blockingGet();
        assertEquals(List.of(1, 15, 14), keys(RemoteConfig.getInstance().getPayTypes()));
        assertEquals("wx-remote", RemoteConfig.getInstance().getWxAppId());

        // The next start reads the same list and switches back from the database.
        RemoteConfig.instance = null;
        SwitchConfig.instance = null;
        AppTestSupport.onIo(() -> {
            RemoteConfig.getInstance().load();
            SwitchConfig.getInstance().load();
        });
        assertEquals(List.of(1, 15, 14), keys(RemoteConfig.getInstance().getPayTypes()));
        assertTrue(SwitchConfig.getInstance().isCaptchaOnLogin());
    }

    @Test
    public void configAppliedOnTwoThreadsAtOnceFailsNeither() {
        // The same option object is applied 100 times on each of two new threads at once. join
        // rethrows a failure from either thread as a CompletionException, so the test passes only
        // if neither loop throws.
        JsonObject option = ApiRepository.getAppConfig().blockingFirst().getOption().getAsJsonObject();
        Runnable apply = () -> IntStream.range(0, 100).forEach(i -> RemoteConfig.getInstance().applyServerConfig(option));
        Executor newThread = work -> new Thread(work).start();
        CompletableFuture<Void> other = CompletableFuture.runAsync(apply, newThread);
        CompletableFuture.runAsync(apply, newThread).join();
        other.join();
    }

    @Test
    public void newProductBadgeAndReservationTimesAreStoredPerRow() {
        AppTestSupport.signIn("13800000005");
        // isCacheFresh is expected true only for a reservation whose sale time is still ahead. Id
        // 5 at now + 3 600 000 ms is fresh and id 6 at now − 1 000 ms is not. Id 9 has no row, and
        // saving id 6 again at now + 60 000 ms replaces its time and makes it fresh.
        long now = System.currentTimeMillis();
        List<Boolean> seen = new ArrayList<>();
        AppTestSupport.onIo(() -> {
            // Only id 7 is marked; clearNewOwnedProducts then removes the mark, which gives the
            // first three results true, false, false.
            CacheDbFacade.saveNewOwnedProduct(7);
            seen.add(CacheDbFacade.hasOwnedProduct(7));
            seen.add(CacheDbFacade.hasOwnedProduct(8));
            CacheDbFacade.clearNewOwnedProducts();
            seen.add(CacheDbFacade.hasOwnedProduct(7));
            CacheDbFacade.saveReserve(reserve(5, now + 3_600_000));
            CacheDbFacade.saveReserve(reserve(6, now - 1_000));
            seen.add(CacheDbFacade.isCacheFresh(5));
            seen.add(CacheDbFacade.isCacheFresh(6));
            seen.add(CacheDbFacade.isCacheFresh(9));
            CacheDbFacade.saveReserve(reserve(6, now + 60_000));
            seen.add(CacheDbFacade.isCacheFresh(6));
        });
        assertEquals(List.of(true, false, false, true, false, false, true), seen);
    }

    @Test
    public void cacheDownloadAndUserRowsRoundTrip() {
        int id = AppTestSupport.signIn("13800000006").getUser().getId();
        List<Object> seen = new ArrayList<>();
        AppTestSupport.onIo(() -> {
            // Two beans with the same key in one save leave only the later value, "v2".
            CacheDbFacade.saveCaches(new CacheBean("k", "v1"), new CacheBean("k", "v2"));
            seen.add(CacheDbFacade.getCacheValue("k"));
            CacheDbFacade.addDownloadTask("http://h/a.zip", "/d/a.zip");
            DownloadInfoBean info = CacheDbFacade.getDownloadInfo("http://h/a.zip");
            // The states are joined without a separator, so the expected "10" is download state 1
            // and unzip state 0. saveDownloadInfo then overwrites the path and both states to give
            // "/d/a 11".
            seen.add(info.getPath() + " " + info.getDownload_state() + info.getUnzip_state());
            CacheDbFacade.saveDownloadInfo("http://h/a.zip", "/d/a", 1, 1);
            info = CacheDbFacade.getDownloadInfo("http://h/a.zip");
            seen.add(info.getPath() + " " + info.getDownload_state() + info.getUnzip_state());
            CacheDbFacade.removeDownloadInfo("http://h/a.zip");
            // After removal the lookup is expected to return null, not an empty bean.
            seen.add(CacheDbFacade.getDownloadInfo("http://h/a.zip"));
            // Dropping the session singleton and calling loadFromDatabase checks that the
            // signed-in user's id was stored. updateUser(null) is then expected to leave no user
            // row.
            UserSession.INSTANCE = null;
            UserSession.getInstance().loadFromDatabase();
            seen.add(UserSession.getInstance().getUserId());
            UserSession.getInstance().updateUser(null);
            seen.add(CacheDbFacade.getUser());
        });
        assertEquals(List.of("v2", "/d/a.zip 10", "/d/a 11"), seen.subList(0, 3));
        assertNull(seen.get(3));
        assertEquals(id, seen.get(4));
        assertNull(seen.get(5));
    }

    /**
     * blockingSubscribe runs both callbacks on this thread before it returns. Any emitted value
     * fails the test, the onError throwable is kept, and a call that completes without error fails
     * on assertNotNull.
     */
    private static Throwable error(Observable<?> call) {
        AtomicReference<Throwable> error = new AtomicReference<>();
        call.blockingSubscribe(value -> fail("the call succeeded"), error::set);
        assertNotNull(error.get());
        return error.get();
    }

    /**
     * Sets only the book id and the sale time, in epoch milliseconds as compared against now in
     * the freshness test.
     */
    private static ReserveBean reserve(int id, long time) {
        ReserveBean bean = new ReserveBean();
        bean.setBookId(id);
        bean.setSaleTime(time);
        return bean;
    }

    /**
     * Keeps list order, so the assertions check both which keys remain and their order.
     */
    private static List<Integer> keys(List<SupportPayTypeBean> types) {
        List<Integer> keys = new ArrayList<>();
        for (SupportPayTypeBean type : types) {
            keys.add(type.getKey());
        }
        return keys;
    }
}
