/*
 * Holds the logged-in user in memory as a lazy singleton and answers profile queries from it. When
 * no user is set, each query falls back to null, 0 or false. loadFromDatabase restores the user
 * through CacheDbFacade. updateUser either installs a user from a network bean or, given null,
 * logs out, and both report the user id to the analytics and TigerTally calls. After a login with
 * no default address, a one-shot background fetch stores the consignee address flagged as default.
 */
package app.config;

import android.text.TextUtils;

import com.aliyun.TigerTally.TigerTallyAPI;
import com.garremex.apps.mobile.yihua.bean.user.ConsigneeAddressBean;
import com.garremex.apps.mobile.yihua.bean.user.UserBean;
import com.garremex.apps.mobile.yihua.bean.user.UserLevelBean;
import com.garremex.apps.mobile.yihua.bean.user.UserLevelTypeBean;
import com.garremex.apps.mobile.yihua.bean.user.UserNetBean;
import com.garremex.apps.mobile.yihua.bean.user.UserTpfBean;

import util.PhoneValidator;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import analytics.AnalyticsTracker;

/**
 * 当前登录用户的数据管理类
 */
public class UserSession {

    public static volatile UserSession INSTANCE;


    private UserBean user;
    private ConsigneeAddressBean defaultAddress;
    /**
     * True until an address fetch has started; logout sets it back so the next login fetches
     * again.
     */
    private boolean addressLoadPending = true;

    public static UserSession getInstance() {
        if (INSTANCE == null) {
            synchronized (UserSession.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserSession();
                }
            }
        }
        return INSTANCE;
    }

    private void loadDefaultAddress() {
        // Runs on the io scheduler and discards the result; its only effect is the defaultAddress
        // write in selectDefaultAddress, made from that background thread.
        ApiRepository.getConsigneeAddresses().flatMap(this::selectDefaultAddress).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * The first address with is_default == 1 is used. If none has it, defaultAddress is left as it
     * was. The emitted "success" only completes the flatMap.
     */
    private Observable selectDefaultAddress(List<ConsigneeAddressBean> addresses) throws Throwable {
        for (ConsigneeAddressBean consigneeAddress : addresses) {
            if (consigneeAddress.getIs_default() == 1) {
                defaultAddress = consigneeAddress;
                break;
            }
        }
        return Observable.just("success");
    }

    public String getUserAddress() {
        if (user != null) {
            return user.getUser_address();
        }
        return null;
    }

    /**
     * The amount is stored in cents and divided with integer division, e.g. "12999" gives 129. An
     * absent or non-numeric value gives 0.
     */
    public int getTwelveMonthConsume() {
        if (user != null) {
            String amountStr = user.getTwelve_month_order_consume_amount_cent();
            if (PhoneValidator.isNumber(amountStr)) {
                return Integer.parseInt(amountStr) / 100;
            }
        }
        return 0;
    }

    public String getBirthday(){
        if (user != null) {
            return user.getBirthday();
        }
        return null;
    }

    public ConsigneeAddressBean getDefaultAddress() {
        return defaultAddress;
    }

    public int getGender() {
        if (user != null) {
            return user.getGender();
        }
        return 0;
    }

    public String getAvatarUrl() {
        if (user != null) {
            return user.getAvatar_url();
        }
        return null;
    }

    /**
     * Clamped to at most 5, e.g. a type level of 7 reads as 5. A missing level or type_level gives
     * 0.
     */
    public int getUserLevel() {
        int userLevel = 0;
        if (user != null && user.getLevel() != null && user.getLevel().getType_level() != null) {
            userLevel = user.getLevel().getType_level().getLevel();
        }
        return Math.min(userLevel, 5);
    }

    public String getMobile() {
        if (user != null) {
            return user.getMobile();
        }
        return null;
    }

    /**
     * Without a nickname, the fallback is "收藏家_" plus the mobile number from index 7, e.g.
     * "13800001234" gives "收藏家_1234". In short mode a name longer than 10 characters keeps its
     * first 10 characters and gains "...".
     */
    public String getDisplayName(boolean shortName) {
        if (user != null) {
            String displayName = user.getNick_name();
            if (TextUtils.isEmpty(displayName)) {
                displayName = "收藏家_" + String.valueOf(getMobile()).substring(7);
            }
            if (shortName && displayName.length() > 10) {
                displayName = displayName.substring(0, 10) + "...";
            }
            return displayName;
        }
        return null;
    }

    public int getUserId() {
        if (user != null) {
            return user.getId();
        }
        return 0;
    }

    /**
     * Returns null for a guest, whereas getUserId returns 0.
     */
    public String getUserIdString() {
        if (user != null) {
            return String.valueOf(user.getId());
        }
        return null;
    }

    /**
     * Replaces the user with whatever the database holds, null included, and does not start the
     * address fetch.
     */
    public void loadFromDatabase() {
        user = CacheDbFacade.getUser();
        AnalyticsTracker.trackUserProfile();
        AnalyticsTracker.setUserChannel(String.valueOf(getUserId()));
    }

    /**
     * Only the first third-party binding is read; an empty or absent list gives null.
     */
    public String getThirdPartyNickName() {
        if (user != null) {
            List<UserTpfBean> tpfBeanList = user.getTpf_binds();
            if (tpfBeanList != null && tpfBeanList.size() > 0) {
                return tpfBeanList.get(0).getNick_name();
            }
        }
        return null;
    }

    public boolean isGuest() {
        return user == null;
    }

    public boolean isFounder() {
        return user != null && user.getIs_founder() == 1;
    }

    public void setDefaultAddress(ConsigneeAddressBean address) {
        defaultAddress = address;
    }

    /**
     * A non-null bean replaces the user and saves it to the database. The token is stored only
     * when it is non-empty, so an empty token keeps the previous one.
     */
    public void updateUser(UserNetBean tempBean) {
        if (tempBean == null) {
            // A null bean means logout: clear the in-memory state, the token and the cached rows,
            // and re-arm the address load for the next login. The new-product rows are cleared
            // first, while the user id is still known.
            CacheDbFacade.clearNewOwnedProducts();
            addressLoadPending = true;
            user = null;
            defaultAddress = null;
            AppPrefs.setToken("");
            CacheDbFacade.clearUser();
        } else {
            user = tempBean.getUser();
            if (!TextUtils.isEmpty(tempBean.getToken())) {
                AppPrefs.setToken(tempBean.getToken());
            }
            CacheDbFacade.saveUsers(user);
            // The fetch runs at most once per login, and is skipped when an address was already
            // supplied through setDefaultAddress.
            if (addressLoadPending && defaultAddress == null) {
                addressLoadPending = false;
                loadDefaultAddress();
            }
        }
        // Runs on both branches, so after logout the TigerTally account is set to null and the
        // analytics channel to "0".
        TigerTallyAPI.setAccount(getUserIdString());
        AnalyticsTracker.trackUserProfile();
        AnalyticsTracker.setUserChannel(String.valueOf(getUserId()));
    }
}
