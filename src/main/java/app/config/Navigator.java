/*
 * Central launcher for the app's screens. Each open method builds an explicit Intent for one
 * activity, packs its arguments into extras under fixed string keys, starts it from the given
 * activity, and then sets the enter and exit transition animations. The create methods build the
 * same kind of Intent but return it unstarted, leaving the launch to the caller. The key strings
 * are the contract with the target screens, so renaming one here but not in the receiver makes
 * that screen read default values. Most screens use one shared pair of animation resource ids;
 * pay, bootloader, login from source 0 and pay-complete use others.
 */
package app.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garremex.apps.mobile.yihua.activity.AccountActivity;
import com.garremex.apps.mobile.yihua.activity.AddressEditActivity;
import com.garremex.apps.mobile.yihua.activity.AddressListActivity;
import com.garremex.apps.mobile.yihua.activity.AvatarPreserveActivity;
import com.garremex.apps.mobile.yihua.activity.BootloaderActivity;
import com.garremex.apps.mobile.yihua.activity.CertificatePreserveActivity;
import com.garremex.apps.mobile.yihua.activity.CreationVipInfoActivity;
import com.garremex.apps.mobile.yihua.activity.DebugActivity;
import com.garremex.apps.mobile.yihua.activity.ExhibitionAcitvity;
import com.garremex.apps.mobile.yihua.activity.GoodsBoxActivity;
import com.garremex.apps.mobile.yihua.activity.GoodsInfoActivity;
import com.garremex.apps.mobile.yihua.activity.HomeActivity;
import com.garremex.apps.mobile.yihua.activity.LoginActivity;
import com.garremex.apps.mobile.yihua.activity.MagnifyPicActivity;
import com.garremex.apps.mobile.yihua.activity.MyOrderActivity;
import com.garremex.apps.mobile.yihua.activity.OpenBoxActivity;
import com.garremex.apps.mobile.yihua.activity.PayActivity;
import com.garremex.apps.mobile.yihua.activity.PrivacyDialogActivity;
import com.garremex.apps.mobile.yihua.activity.ProductInfoActivity;
import com.garremex.apps.mobile.yihua.activity.ProductListActivity;
import com.garremex.apps.mobile.yihua.activity.ProductTransferActivity;
import com.garremex.apps.mobile.yihua.activity.SecurityActivity;
import com.garremex.apps.mobile.yihua.activity.SeriesInfoActivity;
import com.garremex.apps.mobile.yihua.activity.SettingActivity;
import com.garremex.apps.mobile.yihua.activity.ShowAcitvity;
import com.garremex.apps.mobile.yihua.activity.StereoModelActivity;
import com.garremex.apps.mobile.yihua.activity.UserInfoActivity;
import com.garremex.apps.mobile.yihua.activity.VCodeActivity;
import com.garremex.apps.mobile.yihua.activity.VipInfoActivity;
import com.garremex.apps.mobile.yihua.activity.WebViewActivity;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.bean.user.ConsigneeAddressBean;

public class Navigator {

    public static void openSecurity(Activity activity) {
        Intent intent = new Intent(activity, SecurityActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity to apply to this launch. The two
        // literals are the enter and exit animation resource ids shared by most methods here, so
        // changing them in only one method makes that screen animate differently.
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    public static void openSeriesInfo(Activity activity, int id, String title,
                                      boolean isSwitch) {
        Intent intent = new Intent(activity, SeriesInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("title", title);
        bundle.putBoolean("switch", isSwitch);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    public static void openShare(Activity activity) {
        Intent intent = new Intent(activity, ShowAcitvity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    /**
     * The deep-link route with host int, act pagejump and page=config lands here.
     */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    public static void openStereoModel(Activity activity, String url, String title,
                                       String pic, int ratio, int imageSwitch) {
        Intent intent = new Intent(activity, StereoModelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("pic", pic);
        bundle.putInt("ratio", ratio);
        // Here switch is an int, while openSeriesInfo stores a boolean under the same key, so each
        // receiver must read the type its sender wrote.
        bundle.putInt("switch", imageSwitch);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    public static void openUserInfo(Activity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    public static void openVipInfo(Activity activity) {
        Intent intent = new Intent(activity, VipInfoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    /**
     * The deep-link ext route calls this with the decoded url and an empty title, so url is
     * whatever Base64 decoding produced, or null when the link had no url parameter.
     */
    public static void openWebView(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    public static void openPay(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, PayActivity.class);
        // The caller's bundle passes straight through, so the caller owns the keys; the transition
        // pair 0, 0 turns off both animations.
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public static Intent createAddressListIntent(Activity activity, boolean isSelect) {
        // Built but not started; openAddressList is the started variant, with select fixed to
        // false.
        Intent intent = new Intent(activity, AddressListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("select", isSelect);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createLoginIntent(Activity activity, int from) {
        // Carries the same extra as openLogin but is returned unstarted, so no transition is
        // applied here and the caller must start it.
        Intent intent = new Intent(activity, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createPayIntent(Activity activity, int goodsId, int productId,
                                         String productName, String sku, int price,
                                         String avatar) {
        // Carries the same extras as openPayComplete, except show_complete is false and nothing is
        // started. The avatar argument is stored under the key number.
        Intent intent = new Intent(activity, PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("goods_id", goodsId);
        bundle.putInt("product_id", productId);
        bundle.putString("product_name", productName);
        bundle.putString("sku", sku);
        bundle.putInt("price", price);
        bundle.putString("number", avatar);
        bundle.putBoolean("show_complete", false);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createProductTransferIntent(Activity activity, int id, String title,
                                                     String number) {
        // Returned unstarted; id, title and number go under keys of the same names.
        Intent intent = new Intent(activity, ProductTransferActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("title", title);
        bundle.putString("number", number);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createVCodeIntent(Activity activity, int from, String method,
                                           String param) {
        // The method argument is stored under the key phone and param under data, so receivers
        // read those keys, not the parameter names.
        Intent intent = new Intent(activity, VCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putString("phone", method);
        bundle.putString("data", param);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 账户
     *
     * @param activity
     */
    public static void openAccount(Activity activity) {
        Intent intent = new Intent(activity, AccountActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }


    /**
     * 创建/修改地址
     *
     * @param activity
     * @param bean     {@link ConsigneeAddressBean}  传null表示创建
     */
    public static void openAddressEdit(Activity activity, ConsigneeAddressBean bean) {
        Intent intent = new Intent(activity, AddressEditActivity.class);
        // With a null bean no bundle is attached at all, so the receiver finds no address extra,
        // rather than an address extra holding null.
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("address", bean);
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    /**
     * 地址列表
     *
     * @param activity
     */
    public static void openAddressList(Activity activity) {
        // The deep-link route int/pagejump with page=address lands here.
        Intent intent = new Intent(activity, AddressListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("select", false);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    /**
     * 头像保藏
     *
     * @param activity
     * @param bean
     */
    public static void openAvatarPreserve(Activity activity, ProductBean bean) {
        Intent intent = new Intent(activity, AvatarPreserveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", bean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }


    /**
     * 启动页面
     *
     * @param activity
     */
    public static void openBootloader(Activity activity, boolean showView) {
        Intent intent = new Intent(activity, BootloaderActivity.class);
        // The flag is put directly on the Intent under the key launch, and the transition pair 0,
        // 0 turns off animation.
        intent.putExtra("launch", showView);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 证书保藏
     *
     * @param activity
     */
    public static void openCertificatePreserve(Activity activity, ProductBean product) {
        Intent intent = new Intent(activity, CertificatePreserveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    /**
     * 创造会员升级说明
     *
     * @param activity
     */
    public static void openCreationVipInfo(Activity activity) {
        Intent intent = new Intent(activity, CreationVipInfoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    /**
     * 调试
     *
     * @param activity
     */
    public static void openDebug(Activity activity) {
        // Opens the debug screen only; it neither reads nor sets the debug flag kept in AppPrefs.
        Intent intent = new Intent(activity, DebugActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    /**
     * 展览
     *
     * @param activity
     */
    public static void openExhibition(Activity activity) {
        Intent intent = new Intent(activity, ExhibitionAcitvity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    /**
     * 商品盒子
     *
     * @param activity
     */
    public static void openGoodsBox(Activity activity, int id) {
        // Deep links with host goods, act intro and type 2 or 3 land here.
        Intent intent = new Intent(activity, GoodsBoxActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    /**
     * Deep links with host goods, act intro and type 1 land here, which includes handleLink's
     * default type.
     */
    public static void openGoodsInfo(Activity activity, int id) {
        Intent intent = new Intent(activity, GoodsInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    /**
     * 主页
     *
     * @param activity
     */
    public static void openHome(Activity activity) {
        // Passes tab 0 through to HomeActivity under the key tab.
        Navigator.openHomeTab(activity, 0);
    }

    /**
     * 主页
     *
     * @param activity
     * @param tab
     */
    public static void openHomeTab(Activity activity, int tab) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // setFlags replaces any flags already on the Intent. This is the only launch in this class
        // that sets FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab", tab);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    /**
     * 登录
     *
     * @param activity
     * @param from     来源
     */
    public static void openLogin(Activity activity, int from) {
        Intent intent = new Intent(activity, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Source 0 picks a different animation pair from every other source value; for example,
        // openLogin(a, 0) uses the first pair and openLogin(a, 3) uses the shared pair.
        if (from == 0) {
            activity.overridePendingTransition(2130772021, 2130772026);
        } else {
            activity.overridePendingTransition(2130772019, 2130772023);
        }
    }

    /**
     * 查看大图
     *
     * @param activity
     * @param pic
     * @param title
     */
    public static void openMagnifyPic(Activity activity, String pic, String title) {
        Intent intent = new Intent(activity, MagnifyPicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", pic);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    /**
     * The int/pagejump deep link with page=order opens this with type 0.
     */
    public static void openMyOrder(Activity activity, int type) {
        Intent intent = new Intent(activity, MyOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    public static void openOpenBox(Activity activity, int id, int productId,
                                   String title, String type, String pic) {
        Intent intent = new Intent(activity, OpenBoxActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("product_id", productId);
        bundle.putString("title", title);
        // The type argument is stored under the key number, not under type.
        bundle.putString("number", type);
        bundle.putString("pic", pic);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    public static void openPayComplete(Activity activity, int goodsId, int productId,
                                         String productName, String sku, int price,
                                         String avatar) {
        // Carries the same extras as createPayIntent, but show_complete is true and the screen
        // starts at once. The transition uses its own enter animation and 0 for no exit animation.
        Intent intent = new Intent(activity, PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("goods_id", goodsId);
        bundle.putInt("product_id", productId);
        bundle.putString("product_name", productName);
        bundle.putString("sku", sku);
        bundle.putInt("price", price);
        bundle.putString("number", avatar);
        bundle.putBoolean("show_complete", true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772017, 0);
    }

    /**
     * 隐私弹窗
     *
     * @param activity
     */
    public static void openPrivacyDialog(Activity activity) {
        Intent intent = new Intent(activity, PrivacyDialogActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    public static void openProductInfo(Activity activity, int id) {
        // Deep links with host collections and act intro land here with the parsed id, which is 0
        // when it was missing or not numeric.
        Intent intent = new Intent(activity, ProductInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

    public static void openProductList(Activity activity, int seriesId, int productId,
                                       String numbers, boolean onlyNotOpen) {
        Intent intent = new Intent(activity, ProductListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("series_id", seriesId);
        bundle.putInt("product_id", productId);
        // The numbers string is stored under product_ids and onlyNotOpen under only_not_open, so
        // receivers must read these keys rather than the parameter names.
        bundle.putString("product_ids", numbers);
        bundle.putBoolean("only_not_open", onlyNotOpen);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772019, 2130772023);
    }

}
