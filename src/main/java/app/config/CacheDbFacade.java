/*
 * Static pass-throughs to the DAOs of the YHDatabase singleton; this class keeps no state of its
 * own. Each method gets the shared instance and makes one DAO call. Only the download-info methods
 * check their input first, skipping empty urls or paths. The owned-product methods use the user id
 * from UserSession, which is 0 when no user is loaded. isCacheFresh treats a stored time of 0 as
 * no record.
 */
package app.config;

import android.text.TextUtils;

import com.garremex.apps.mobile.yihua.bean.CacheBean;
import com.garremex.apps.mobile.yihua.bean.NewOwnedProductBean;
import com.garremex.apps.mobile.yihua.bean.ReserveBean;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendGoodsBean;
import com.garremex.apps.mobile.yihua.bean.user.UserBean;
import com.garremex.apps.mobile.yihua.db.database.YHDatabase;
import com.garremex.apps.mobile.yihua.download.DownloadInfoBean;

import java.util.List;

/**
 * App特有的功能数据管理类：该类全部由静态方法实现
 * 包括商品缓存的读取，各种变化数据的存取
 *
 *
 */
public class CacheDbFacade {

    public static void saveCaches(CacheBean... cacheBeans) {
        YHDatabase.getInstance().getCacheDao().insert(cacheBeans);
    }

    /**
     * Passes download state 1 and unzip state 0 to saveDownloadInfo, so the same empty url or path
     * guard applies.
     */
    public static void addDownloadTask(String url, String zipPath) {
        saveDownloadInfo(url, zipPath, 1, 0);
    }

    /**
     * Nothing is written when either url or zipPath is null or empty, because TextUtils.isEmpty
     * treats both the same; the caller gets no signal that the row was skipped.
     */
    public static void saveDownloadInfo(String url, String zipPath, int downloadState, int unzipState) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(zipPath)) {
            DownloadInfoBean infoBean = new DownloadInfoBean();
            infoBean.setUrl(url);
            infoBean.setPath(zipPath);
            infoBean.setDownload_state(downloadState);
            infoBean.setUnzip_state(unzipState);
            YHDatabase.getInstance().getDownloadInfoDao().insert(infoBean);
        }
    }

    /**
     * The row is tied to the current UserSession user id; with no user loaded getUserId returns 0,
     * so the row would be stored under uid 0.
     */
    public static void saveNewOwnedProduct(int dealId) {
        NewOwnedProductBean ownedProductBean = new NewOwnedProductBean();
        ownedProductBean.setUid(UserSession.getInstance().getUserId());
        ownedProductBean.setDeal_id(dealId);
        YHDatabase.getInstance().getNewOwnedProductDao().insert(ownedProductBean);
    }

    public static void saveRecommendGoods(RecommendGoodsBean... recommendGoodsBeans) {
        YHDatabase.getInstance().getRecommendGoodsDao().insertAll(recommendGoodsBeans);
    }

    public static void saveReserve(ReserveBean reserveBean) {
        YHDatabase.getInstance().getReserveDao().insert(reserveBean);
    }

    public static void saveUsers(UserBean... users) {
        YHDatabase.getInstance().getUserDao().insert(users);
    }

    /**
     * True only when the stored time is nonzero and later than the current clock. For example, a
     * time 5000 ms ahead of now gives true, a time already passed gives false, and 0 (no stored
     * time) gives false.
     */
    public static boolean isCacheFresh(int dealId) {
        long expireTime = YHDatabase.getInstance().getReserveDao().getTime(dealId);
        long currentTime = System.currentTimeMillis();
        if (expireTime == 0) {
            return false;
        } else {
            return expireTime > currentTime;
        }
    }

    public static void clearCaches() {
        YHDatabase.getInstance().getCacheDao().deleteAll();
    }

    /**
     * Deletes only the current user's rows, so it must run while the user is still loaded;
     * UserSession.updateUser calls it before clearing the user.
     */
    public static void clearNewOwnedProducts() {
        YHDatabase.getInstance().getNewOwnedProductDao().deleteByUid(UserSession.getInstance().getUserId());
    }

    public static void clearRecommendGoods() {
        YHDatabase.getInstance().getRecommendGoodsDao().deleteAll();
    }

    public static void removeCache(String key) {
        YHDatabase.getInstance().getCacheDao().deleteByKey(key);
    }

    public static void removeDownloadInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        YHDatabase.getInstance().getDownloadInfoDao().deleteByUrl(url);
    }

    public static void clearUser() { YHDatabase.getInstance().getUserDao().deleteAll(); }

    public static List<RecommendGoodsBean> getRecommendGoods() {
        return YHDatabase.getInstance().getRecommendGoodsDao().getAll();
    }

    public static String getCacheValue(String key) {
        return YHDatabase.getInstance().getCacheDao().getValue(key);
    }

    /**
     * An empty url returns null without querying, the same result a caller sees for an unknown
     * url.
     */
    public static DownloadInfoBean getDownloadInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return YHDatabase.getInstance().getDownloadInfoDao().get(url);
    }

    public static UserBean getUser() {
        return YHDatabase.getInstance().getUserDao().get();
    }

    /**
     * True when a row exists for the pair of current user id and dealId; a guest queries with uid
     * 0.
     */
    public static boolean hasOwnedProduct(int dealId) {
        return YHDatabase.getInstance()
                .getNewOwnedProductDao()
                .getByUidAndDealId(UserSession.getInstance().getUserId(), dealId) != null;
    }
}
