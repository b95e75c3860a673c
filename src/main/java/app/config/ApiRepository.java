/*
 * Builds the app's backend requests as RxJava Observables and normalizes their responses and
 * errors. Most public methods follow one chain. ConfigCacheLoader yields a string for an endpoint
 * key, and a private builder combines it with the caller's arguments into a form, multipart or
 * JSON call on one of three Api proxies. netDataMapper or netSuccessMapper then unwraps the
 * NetBean envelope, an optional extractor rejects a missing inner field, and errorFallback
 * rewrites any failure. The loader string is passed to the Api method as its first argument; for
 * goods detail and recommendations it is a template whose {id} gets filled in. No state is held
 * here, and session values come from UserSession, RemoteConfig and YHApplication at request time.
 */
package app.config;

import http.HeaderUtils;

import http.HttpClient;

import android.content.Context;
import android.text.TextUtils;

import interceptor.HeaderInterceptor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.YHApplication;
import com.garremex.apps.mobile.yihua.bean.CaptchaBean;
import com.garremex.apps.mobile.yihua.bean.CaptchaNetBean;
import com.garremex.apps.mobile.yihua.bean.address.ProvinceBean;
import com.garremex.apps.mobile.yihua.bean.address.RegionNetBean;
import com.garremex.apps.mobile.yihua.bean.config.ConfigBean;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsNetBean;
import com.garremex.apps.mobile.yihua.bean.net.NetBean;
import com.garremex.apps.mobile.yihua.bean.order.OrderListNetBean;
import com.garremex.apps.mobile.yihua.bean.order.OrderNetBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductListNetBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductNetBean;
import com.garremex.apps.mobile.yihua.bean.product.SeriesNetBean;
import com.garremex.apps.mobile.yihua.bean.product.SeriesProductNetBean;
import com.garremex.apps.mobile.yihua.bean.product.TransferFirstNetBean;
import com.garremex.apps.mobile.yihua.bean.product.TransferSecondNetBean;
import com.garremex.apps.mobile.yihua.bean.product.TransferUserInfo;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendListBean;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendNetBean;
import com.garremex.apps.mobile.yihua.bean.user.ConsigneeAddressBean;
import com.garremex.apps.mobile.yihua.bean.user.ConsigneeAddressNetBean;
import com.garremex.apps.mobile.yihua.bean.user.UserNetBean;
import com.garremex.apps.mobile.yihua.exception.DataErrorException;
import com.garremex.apps.mobile.yihua.exception.NetErrorException;
import com.garremex.apps.mobile.yihua.net.Api;
import com.garremex.apps.mobile.yihua.pay.bean.QueryOrderBean;
import com.garremex.apps.mobile.yihua.pay.bean.UnifiedOrderBean;
import com.garremex.apps.mobile.yihua.wx.WXTokenBean;
import com.garremex.apps.mobile.yihua.wx.WXUserInfoBean;

import utils.AppInfoUtils;

import f3.SignUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import contract.ApiException;

public class ApiRepository {
    /**
     * Emits the inner captcha object. A response whose data lacks it fails in extractCaptchaData,
     * and that error still passes through errorFallback like every other failure in this chain.
     */
    public static Observable<CaptchaBean> getImgCaptchaData() {
        return ConfigCacheLoader.fetchCacheFirst("account_user_getimgcaptchadata")
                .toObservable()
                .flatMap(token -> fetchImgCaptchaRequest(token))
                .flatMap(netDataMapper())
                .flatMap(remoteData -> extractCaptchaData(remoteData))
                .onErrorResumeNext(errorFallback());
    }

    /**
     * Turns a null captcha payload into an error instead of emitting it, because RxJava 3 rejects
     * null items in Observable.just with a NullPointerException.
     */
    private static Observable<CaptchaBean> extractCaptchaData(CaptchaNetBean remoteData) throws Throwable {
        if(remoteData.getImg_captcha_data() == null) {
            return Observable.error(new DataErrorException(YHApplication.getAppContext().getString(R.string.img_captcha_data_is_null)));
        }
        return Observable.just(remoteData.getImg_captcha_data());
    }

    /**
     * Exchanges an OAuth authorization code for a token by filling the three placeholders and
     * requesting that full URL through mallApi. There is no loader step, no envelope unwrapping
     * and no errorFallback, so the caller receives the raw response type and raw network errors.
     */
    public static Observable<WXTokenBean> getWXToken2(final String code, String app_id, String app_secret) {
        String urlTemplate = "https://api.weixin.qq.com/sns/oauth2/access_token?appid={appid}&secret={secret}&code={code}&grant_type=authorization_code";
        // The placeholders are replaced by plain string substitution in this order. For example,
        // code c1 makes the URL end in &code=c1&grant_type=authorization_code.
        String url = urlTemplate.replace("{appid}", app_id).replace("{secret}", app_secret).replace("{code}", code);
        return mallApi().getWXToken(url);
    }

    /**
     * Fetches the profile for the token and open id the same way, also without envelope checks or
     * error mapping. Callers must handle failures themselves.
     */
    public static Observable<WXUserInfoBean> getWXUserInfo2(final String access_token, String open_id) {
        String template = "https://api.weixin.qq.com/sns/userinfo?access_token={access_token}&openid={openid}";
        String url = template.replace("{access_token}", access_token).replace("{openid}", open_id);
        return mallApi().getWXUserInfo(url);
    }

    /**
     * per_page is sent only when positive, so 0 omits it, while page is always sent.
     * only_query_owned becomes 1 or 0; for example, (0, 3, true) sends page=3 and
     * only_query_owned=1 with no per_page.
     */
    private static Observable<NetBean<SeriesNetBean>> fetchSeriesListRequest(int per_page, int page, boolean only_query_owned, String token) throws Throwable {
        Map<String, String> params = new HashMap<String, String>();
        if(per_page > 0) {
            params.put("per_page", String.valueOf(per_page));
        }
        params.put("page", String.valueOf(page));
        params.put("only_query_owned", String.valueOf(only_query_owned?1:0));
        return accountApi().getSeriesList(token, params);
    }

    /**
     * Emits the series envelope data directly, without the null-field check that the captcha,
     * region or address calls add after unwrapping.
     */
    public static Observable<SeriesNetBean> getProductSeriesList(final int per_page, final int page, boolean only_query_owned) {
        return ConfigCacheLoader.fetchCacheFirst("ec_goods_getproductseries")
                .toObservable()
                .flatMap(token-> fetchSeriesListRequest(per_page, page, only_query_owned, token))
                .flatMap(netDataMapper())
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<NetBean<RegionNetBean>> getChinaRegionsRequest(String token) throws Throwable {
        return mallApi().getChinaRegions(token);
    }

    /**
     * Unwraps to the province list. Only a null list becomes a DataErrorException; an empty list
     * is emitted as is, so callers must handle zero provinces.
     */
    public static Observable<List<ProvinceBean>> getChinaRegions2() {
        return ConfigCacheLoader.fetchCacheFirst("account_getchinaregions")
                .toObservable()
                .flatMap(ApiRepository::getChinaRegionsRequest)
                .flatMap(netDataMapper())
                .flatMap(ApiRepository::extractChinaRegions)
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<List<ProvinceBean> > extractChinaRegions(RegionNetBean remoteData) throws Throwable {
        if(remoteData.getChina_regions() == null) {
            return Observable.error(new DataErrorException(YHApplication.getAppContext().getString(R.string.region_list_is_empty)));
        } else {
            return Observable.just(remoteData.getChina_regions());
        }
    }

    private static Observable<NetBean<RecommendNetBean>> fetchRecommendRequest(String token) throws Throwable {
        // The loader string is a template containing {id}, filled with the home recommendation id
        // read from RemoteConfig when the request is built. For example, x/{id} with id 7 becomes
        // x/7.
        String url = token.replace("{id}", String.valueOf(RemoteConfig.getInstance().getHomeRecommend()));
        return mallApi().getRecommend(url);
    }

    public static Observable<List<RecommendListBean>> getRecommendList(boolean force) {
        Observable<String> tokenUrl;
        // force selects fetchNetworkFirst for the loader step, otherwise fetchCacheFirst; every
        // later step of the chain is identical for both.
        if(force) {
            tokenUrl = ConfigCacheLoader.fetchNetworkFirst("ec_recommend_list").toObservable();
        } else {
            tokenUrl = ConfigCacheLoader.fetchCacheFirst("ec_recommend_list").toObservable();
        }
        return tokenUrl.flatMap(ApiRepository::fetchRecommendRequest)
                .flatMap(netDataMapper())
                .flatMap(remoteData -> extractRecommendChildren(remoteData))
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<List<RecommendListBean>> extractRecommendChildren(RecommendNetBean remoteData) throws Throwable {
        List<RecommendListBean> recommendListBeans = remoteData.getChild();
        // Unlike the region and address extractors, an empty list fails here as well as a null
        // one. Subscribers therefore either get a non-empty list or an error.
        if(recommendListBeans == null || recommendListBeans.isEmpty()) {
            return Observable.error(new DataErrorException(YHApplication.getAppContext().getString(R.string.recommend_list_is_empty)));
        }
        return Observable.just(recommendListBeans);
    }


    /**
     * Page size is fixed at 20 and exclude_status_cancel=1 is always sent; only the page number
     * comes from the caller.
     */
    private static Observable<NetBean<OrderListNetBean>> fetchOrderListRequest(int page, String token) throws Throwable {
        Map<String, String> params = new HashMap<>();
        params.put("per_page", String.valueOf(20));
        params.put("page", String.valueOf(page));
        params.put("exclude_status_cancel", String.valueOf(1));
        return accountApi().getOrderList(token, params);
    }

    public static Observable<OrderListNetBean> getOrderList2(int page) {
        return ConfigCacheLoader.fetchCacheFirst("ec_order_index")
                .toObservable()
                .flatMap(token-> fetchOrderListRequest(page,token))
                .flatMap(netDataMapper())
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<NetBean<OrderNetBean>> createOrderRequest(int order_source, int goods_id, int product_id, int qty, int user_consignee_address_id, String token) throws Throwable {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", String.valueOf(goods_id));
        // Only order_source 1 sends product_id and qty; any other source sends just goods_id, and
        // the passed product_id and qty are dropped.
        if(order_source == 1) {
            params.put("product_id", String.valueOf(product_id));
            params.put("qty", String.valueOf(qty));
        }
        // The address id is included only when positive, so 0 or a negative value leaves it out of
        // the form.
        if(user_consignee_address_id > 0) {
            params.put("user_consignee_address_id", String.valueOf(user_consignee_address_id));
        }
        return accountApi().createOrder(token, params);
    }

    public static Observable<OrderNetBean> createOrder2(int order_source, int goods_id, int product_id, int qty, int user_consignee_address_id) {
        return ConfigCacheLoader.fetchCacheFirst("ec_order_create")
                .toObservable()
                .flatMap(token-> createOrderRequest(order_source,goods_id,product_id,qty,user_consignee_address_id,token))
                .flatMap(netDataMapper())
                .onErrorResumeNext(errorFallback());
    }

    /**
     * All fixed and business fields are collected before SignUtils.sign runs over the map, and
     * sign is added only afterwards. Any field put after the signing step would not be covered by
     * the signature, so new fields belong above it.
     */
    private static Observable<NetBean<UnifiedOrderBean>> createUnifiedOrderRequest(Context context, String out_order_number, int platform, int amount, String goods_name, String token) throws Throwable {
        Map<String, String> params = new HashMap<String, String>();
        // step1：固定参数param
        params.put("appId", "YOUR_APP_ID");
        // The platform field is always 2 here. The method's own platform argument is sent under
        // payType instead.
        params.put("platform", String.valueOf(2));
        // The channel is read from AppInfoUtils for the supplied context, so a valid Context must
        // be passed through from createUnifiedOrder2.
        params.put("channel", AppInfoUtils.getChannel(context));
        // step2：业务参数param
        params.put("outOrderNumber", out_order_number);
        params.put("payType", String.valueOf(platform));

        // price is the integer amount written as a decimal string, with no unit conversion in this
        // code.
        params.put("price", String.valueOf(amount));
        params.put("orderDesc", "yihua");
        // Joins the goods name and order number with an underscore; for example, goods name Tea
        // and order A1 give productId Tea_A1.
        params.put("productId", goods_name + "_" + out_order_number);
        // The uid comes from UserSession at build time, so it reflects whoever is signed in when
        // the loader emits, not when the chain was created.
        params.put("uid", String.valueOf(UserSession.getInstance().getUserId()));

        // SignUtils.sign receives the map without any sign entry; putting sign in before this call
        // would change the signed input.
        String sign = SignUtils.sign(params);
        params.put("sign", sign);

        return mallApi().createUnifiedOrder(token, params);
    }

    /**
     * The argument order differs from createUnifiedOrderRequest: payType is forwarded into its
     * platform slot and goods_name comes last, so both lists must be edited together.
     */
    public static Observable<UnifiedOrderBean> createUnifiedOrder2(final Context mContext, final String out_order_number, final String goods_name, final int payType, final int amount) {
        return ConfigCacheLoader.fetchCacheFirst("pay_unifiedorder_create")
                .toObservable()
                .flatMap(token-> createUnifiedOrderRequest(mContext,out_order_number,payType,amount,goods_name,token))
                .flatMap(netDataMapper())
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<NetBean<QueryOrderBean>> queryUnifiedOrderRequest(String order_no, String token) throws Throwable {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_no", order_no);
        return mallApi().queryUnifiedOrder(token, params);
    }

    /**
     * Queries payment state by order number through mallApi and emits the unwrapped
     * QueryOrderBean.
     */
    public static Observable<QueryOrderBean> queryPayOrder(String order_no) {
        return ConfigCacheLoader.fetchCacheFirst("pay_unifiedorder_query")
                .toObservable()
                .flatMap(token-> queryUnifiedOrderRequest(order_no,token))
                .flatMap(netDataMapper())
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<NetBean<JsonElement>> cancelOrderRequest(String order_no, String token) throws Throwable {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", order_no);
        return accountApi().cancelOrder(token, params);
    }

    /**
     * Only the envelope code matters here: on code 200 the stream emits the fixed string produced
     * by checkNetSuccess, whatever the data holds.
     */
    public static Observable<String> cancelOrder2(String order_no) {
        return ConfigCacheLoader.fetchCacheFirst("ec_order_cancel")
                .toObservable()
                .flatMap(token-> cancelOrderRequest(order_no,token))
                .flatMap(netSuccessMapper())
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<NetBean<JsonElement>> changeProductStatusRequest(int owned_id, String token) throws Throwable {
        Map<String, String> params = new HashMap<>();
        params.put("owned_id", String.valueOf(owned_id));
        return accountApi().changeProductStatus(token, params);
    }

    /**
     * Reports only success or failure of the status change; no product data is returned to the
     * caller.
     */
    public static Observable<String> changeProductViewStatus(final int owned_id) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_changeownedproductviewstatus")
                .toObservable()
                .flatMap(token-> changeProductStatusRequest(owned_id,token))
                .flatMap(netSuccessMapper())
                .onErrorResumeNext(errorFallback());
    }

    /**
     * Which client serves the request is decided in fetchGoodsInfoRequest from the guest flag, so
     * the same public call can hit either Api.
     */
    public static Observable<GoodsNetBean> getGoodsDetail(int goodsid) {
        return ConfigCacheLoader.fetchCacheFirst("ec_goods_detail")
                .toObservable()
                .flatMap(token-> fetchGoodsInfoRequest(goodsid,token))
                .flatMap(netDataMapper())
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<NetBean<UserNetBean>> fetchUserInfoRequest(String token) throws Throwable {
        // Sends only the loader string; no form fields accompany this request.
        return accountApi().getUserInfo(token);
    }

    public static Observable<UserNetBean> getUserInfo2() {
        return ConfigCacheLoader.fetchCacheFirst("account_user_getinfo")
                .toObservable()
                .flatMap(ApiRepository::fetchUserInfoRequest)
                .flatMap(netDataMapper())
                .onErrorResumeNext(errorFallback());
    }

    /**
     * Builds a multipart map: nick_name is always sent as a UTF-8 text part, while the image part
     * is added only when a file is given.
     */
    private static Observable<NetBean<UserNetBean>> updateUserInfoRequest(File file, String nick_name, String token) throws Throwable {
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        if (file != null) {
            RequestBody body = RequestBody.create(file, MediaType.parse("image/*"));
            // The part name carries the file name for the multipart avatar upload
            params.put("avatar\";filename=\"" + file.getName(), body);
        }
        RequestBody body = RequestBody.create(nick_name, MediaType.parse("text/plain;charset=utf-8"));
        params.put("nick_name", body);
        return accountApi().updateUserInfo(token, params);
    }

    public static Observable<UserNetBean> updateUserProfile(File file, String nick_name) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_upgradeinfo")
                .toObservable()
                .flatMap(token-> updateUserInfoRequest(file, nick_name, token))
                .flatMap(netDataMapper())
                .onErrorResumeNext(errorFallback());
    }

    /**
     * Unlike most requests, this one starts from HeaderUtils.getConfigUrl() with no loader step.
     */
    private static Observable<NetBean<ConfigBean>> getConfigRequest() {
        return mallApi().getConfig(HeaderUtils.getConfigUrl());
    }

    public static Observable<ConfigBean> getAppConfig() {
        // Emits the unwrapped ConfigBean; failures still go through errorFallback.
        return getConfigRequest()
                .flatMap(netDataMapper())
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<NetBean<ConsigneeAddressNetBean>> fetchConsigneeAddressesRequest(String token) throws Throwable {
        return accountApi().getConsigneeAddress(token);
    }

    /**
     * A null address list fails, but an empty list is emitted, so callers must cope with zero
     * saved addresses.
     */
    public static Observable<List<ConsigneeAddressBean>> getConsigneeAddresses() {
        return ConfigCacheLoader.fetchCacheFirst("account_user_getconsigneeaddresses")
                .toObservable()
                .flatMap(token -> fetchConsigneeAddressesRequest(token))
                .flatMap(netDataMapper())
                .flatMap(ApiRepository::extractConsigneeAddresses)
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<List<ConsigneeAddressBean>> extractConsigneeAddresses(ConsigneeAddressNetBean remoteData) throws Throwable {
        if(remoteData.getConsignee_addresses() == null) {
            // The message resource differs from the other extractors, which lets callers tell a
            // missing address list apart by text.
            return Observable.error(new DataErrorException(YHApplication.getAppContext().getString(R.string.yh_application_error_data_err)));
        } else {
            return Observable.just(remoteData.getConsignee_addresses());
        }
    }

    private static Observable<NetBean<JsonElement>> deleteConsigneeAddressRequest(int consignee_id, String token) throws Throwable {
        Map<String, String> params = new HashMap<>();
        params.put("consignee_id", String.valueOf(consignee_id));
        return accountApi().deleteConsigneeAddress(token, params);
    }

    /**
     * Deletes by consignee id and emits only the success string on a 200 envelope.
     */
    public static Observable<String> deleteConsigneeAddress(final int consignee_id) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_destroyconsigneeaddress")
                .toObservable()
                .flatMap(token -> deleteConsigneeAddressRequest(consignee_id, token))
                .flatMap(netSuccessMapper())
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<NetBean<JsonElement>> addBookRequest(int goods_id, int product_id, String token) throws Throwable {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", String.valueOf(goods_id));
        // product_id is left out only when exactly 0; unlike the positive checks elsewhere, a
        // negative id is still sent.
        if(product_id != 0) {
            params.put("product_id", String.valueOf(product_id));
        }
        return accountApi().addBook(token, params);
    }

    /**
     * Posts goods_id and the optional product_id to the addBook endpoint and reports only success;
     * no created record is returned.
     */
    public static Observable<String> addToAddressBook(int goods_id, int product_id) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_addbook")
                .toObservable()
                .flatMap(token -> addBookRequest(goods_id, product_id, token))
                .flatMap(netSuccessMapper())
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<NetBean<JsonElement>> updateConsigneeAddressRequest(int consignee_id, String consignee_mobile, String consignee_name, int consignee_province_id, int consignee_city_id, int consignee_district_id, int consignee_post_code, String consignee_address, boolean is_default, String token) throws Throwable {
        Map<String, String> params = new HashMap<>();
        // consignee_id is sent only when positive, so 0 omits it, while every other field is
        // always included.
        if(consignee_id > 0) {
            params.put("consignee_id", String.valueOf(consignee_id));
        }
        params.put("consignee_mobile", consignee_mobile);
        params.put("consignee_name", consignee_name);
        params.put("consignee_province_id", String.valueOf(consignee_province_id));
        params.put("consignee_city_id", String.valueOf(consignee_city_id));
        params.put("consignee_district_id", String.valueOf(consignee_district_id));
        params.put("consignee_post_code", String.valueOf(consignee_post_code));
        params.put("consignee_address", consignee_address);
        // is_default is encoded as 1 or 0, the same boolean encoding used by the list queries.
        params.put("is_default", String.valueOf(is_default?1:0));
        return accountApi().updateConsigneeAddress(token, params);
    }

    public static Observable<String> editConsigneeAddress(int consignee_id, String consignee_mobile, String consignee_name, int consignee_province_id, int consignee_city_id, int consignee_district_id, int consignee_post_code, String consignee_address, boolean is_default) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_editconsigneeaddress")
                .toObservable()
                .flatMap(token -> updateConsigneeAddressRequest(consignee_id, consignee_mobile, consignee_name, consignee_province_id, consignee_city_id, consignee_district_id, consignee_post_code, consignee_address, is_default, token))
                .flatMap(netSuccessMapper())
                .onErrorResumeNext(errorFallback());
    }

    /**
     * Posts the owned id and a mobile number through accountApi; the reply is unwrapped in
     * transferOwnedProduct.
     */
    private static Observable<NetBean<TransferFirstNetBean>> transferProductFirstRequest(int owned_id, String mobile, String token) throws Throwable {
        Map<String, String> params = new HashMap<String, String>();
        params.put("owned_id", String.valueOf(owned_id));
        params.put("mobile", mobile);
        return accountApi().transferProductFirst(token, params);
    }

    /**
     * Emits only the user_info from the reply. A missing user_info fails through
     * extractTransferUserInfo with its own message.
     */
    public static Observable<TransferUserInfo> transferOwnedProduct(final int owned_id, final String mobile) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_transferownedproductone")
                .toObservable()
                .flatMap(token -> transferProductFirstRequest(owned_id, mobile, token))
                .flatMap(netDataMapper())
                .flatMap(ApiRepository::extractTransferUserInfo)
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<TransferUserInfo> extractTransferUserInfo(TransferFirstNetBean remoteData) throws Throwable {
        if(remoteData.getUser_info() == null) {
            return Observable.error(new DataErrorException(YHApplication.getAppContext().getString(R.string.yh_application_error_data_err2)));
        }
        return Observable.just(remoteData.getUser_info());
    }

    /**
     * Sends the owned id, the target mobile and the verification code, all as plain form strings.
     */
    private static Observable<NetBean<TransferSecondNetBean>> transferProductSecondRequest(int owned_id, String to_mobile, String send_verify_code, String token) throws Throwable {
        Map<String, String> params = new HashMap<String, String>();
        params.put("owned_id", String.valueOf(owned_id));
        params.put("to_mobile", to_mobile);
        params.put("send_verify_code", send_verify_code);
        return accountApi().transferProductSecond(token, params);
    }

    /**
     * Emits the whole unwrapped TransferSecondNetBean without any field check.
     */
    public static Observable<TransferSecondNetBean> transferOwnedProductSecond(final int owned_id, final String to_mobile, final String send_verify_code) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_transferownedproducttwo")
                .toObservable()
                .flatMap(token -> transferProductSecondRequest(owned_id, to_mobile, send_verify_code, token))
                .flatMap(netDataMapper())
                .onErrorResumeNext(errorFallback());
    }

    /**
     * Same rules as the series list: per_page only when positive, page always sent.
     * product_series_id is always included, even when 0.
     */
    private static Observable<NetBean<SeriesProductNetBean>> fetchSeriesProductListRequest(int per_page, int page, int product_series_id, boolean only_query_owned, String token) throws Throwable {
        Map<String, String> params = new HashMap<String, String>();
        if(per_page > 0) {
            params.put("per_page", String.valueOf(per_page));
        }
        params.put("page", String.valueOf(page));
        params.put("product_series_id", String.valueOf(product_series_id));
        params.put("only_query_owned", String.valueOf(only_query_owned?1:0));
        return accountApi().getSeriesProductList(token, params);
    }

    public static Observable<SeriesProductNetBean> getSeriesProducts(int per_page, int page, int product_series_id, boolean only_query_owned) {
        return ConfigCacheLoader.fetchCacheFirst("ec_goods_getproductsbyseries")
                .toObservable()
                .flatMap(token -> fetchSeriesProductListRequest(per_page, page, product_series_id, only_query_owned, token))
                .flatMap(netDataMapper())
                .onErrorResumeNext(errorFallback());
    }

    /**
     * Maps the tpf_ arguments to the server names type, open_id, union_id, nick_name, avatar and
     * gender. loginThirdPartyAccountRequest repeats this mapping, so the two must change together.
     */
    private static Observable<NetBean<JsonElement>> bindThirdPartyAccountRequest(int tpf_type, String tpf_openid, String tpf_unionid, String tpf_nickname, String tpf_avatar, String tpf_sex, String token) throws Throwable {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(tpf_type));
        params.put("open_id", tpf_openid);
        params.put("union_id", tpf_unionid);
        params.put("nick_name", tpf_nickname);
        params.put("avatar", tpf_avatar);
        params.put("gender", tpf_sex);
        // Binding goes through accountApi, while the matching login request uses mallApi.
        return accountApi().tpfbind(token, params);
    }

    public static Observable<String> bindTpfUser(final int tpf_type, final String tpf_openid, final String tpf_unionid, final String tpf_nickname, final String tpf_avatar, final String tpf_sex) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_tpfuserbind")
                .toObservable()
                .flatMap(token -> bindThirdPartyAccountRequest(tpf_type, tpf_openid, tpf_unionid, tpf_nickname, tpf_avatar, tpf_sex, token))
                .flatMap(netSuccessMapper())
                .onErrorResumeNext(errorFallback());
    }

    /**
     * Sends the same fields as the bind request but through mallApi, and its reply is unwrapped
     * into user data.
     */
    private static Observable<NetBean<UserNetBean>> loginThirdPartyAccountRequest(int tpf_type, String tpf_openid, String tpf_unionid, String tpf_nickname, String tpf_avatar, String tpf_sex, String token) throws Throwable {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(tpf_type));
        params.put("open_id", tpf_openid);
        params.put("union_id", tpf_unionid);
        params.put("nick_name", tpf_nickname);
        params.put("avatar", tpf_avatar);
        params.put("gender", tpf_sex);
        return mallApi().tpflogin(token, params);
    }

    public static Observable<UserNetBean> loginTpfUser(final int tpf_type, final String tpf_openid, final String tpf_unionid, final String tpf_nickname, final String tpf_avatar, final String tpf_sex) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_tpfuserlogin")
                .toObservable()
                .flatMap(token -> loginThirdPartyAccountRequest(tpf_type, tpf_openid, tpf_unionid, tpf_nickname, tpf_avatar, tpf_sex, token))
                .flatMap(netDataMapper())
                .onErrorResumeNext(errorFallback());
    }

    /**
     * Builds a JSON body instead of a form and sends it through productApi. per_page and both ids
     * are included only when positive, while page and both flags are always present. For example,
     * getOwnedProductsBySeries(10, 2, 5) produces
     * {"per_page":10,"page":2,"product_series_id":5,"only_query_founder_product":0,"only_query_view_status_no":1}.
     */
    private static Observable<NetBean<ProductListNetBean>> buildProductListRequest(int per_page, int page, int product_series_id, int product_id, String[] productIds, boolean only_query_founder_product, boolean only_query_view_status_no, String token) throws Throwable {
        JsonObject jsonParams = new JsonObject();
        if(per_page > 0) {
            jsonParams.addProperty("per_page", per_page);
        }
        jsonParams.addProperty("page", page);
        if(product_series_id > 0) {
            jsonParams.addProperty("product_series_id", product_series_id);
        }
        if(product_id > 0) {
            jsonParams.addProperty("product_id", product_id);
        }
        // A null or empty id array omits product_ids entirely rather than sending an empty array.
        if(productIds != null && productIds.length > 0) {
            JsonArray jsonArray = new JsonArray();
            for(String ids:productIds) {
                // Each id string must parse as an int. A value such as 12a throws
                // NumberFormatException inside flatMap, and errorFallback turns it into the
                // generic response error.
                jsonArray.add(Integer.parseInt(ids));
            }
            jsonParams.add("product_ids", jsonArray);
        }
        jsonParams.addProperty("only_query_founder_product", (only_query_founder_product?1:0));
        jsonParams.addProperty("only_query_view_status_no", (only_query_view_status_no?1:0));
        RequestBody body = RequestBody.create(new Gson().toJson(jsonParams), MediaType.parse("application/json"));
        return productApi().getProductList(token, body);
    }

    /**
     * Every public product list variant funnels here with preset flags and shares one loader key.
     */
    private static Observable<ProductListNetBean> queryProductList(final int per_page, final int page, final int product_series_id, final int product_id, final String[] productIds, boolean only_query_founder_product, boolean only_query_view_status_no) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_getownedproducts")
                .toObservable()
                .flatMap(token -> buildProductListRequest(per_page, page, product_series_id, product_id, productIds, only_query_founder_product, only_query_view_status_no, token))
                .flatMap(netDataMapper())
                .onErrorResumeNext(errorFallback());
    }

    public static Observable<ProductListNetBean> getFounderProducts() {
        // per_page 0 omits the page size, page is fixed at 1, and only the founder flag is set.
        return queryProductList(0, 1, 0, 0, null, true, false);
    }

    public static Observable<ProductListNetBean> getOwnedProductsBySeries(final int per_page, final int page, final int product_series_id) {
        // Filters owned products by series and sets only_query_view_status_no; product_id and the
        // id list stay unset.
        return queryProductList(per_page, page, product_series_id, 0, null, false, true);
    }

    public static Observable<ProductListNetBean> getOwnedProductsByIds(final int per_page, final int page, final String[] productIds) {
        // Filters by an explicit id list; each entry must be an integer string for
        // buildProductListRequest.
        return queryProductList(per_page, page, 0, 0, productIds, false, false);
    }

    public static Observable<ProductListNetBean> getProductList2(final int per_page, final int page) {
        // Sends no filters, just paging and both flags as 0.
        return queryProductList(per_page, page, 0, 0, null, false, false);
    }

    private static Observable<NetBean<ProductNetBean>> fetchOwnedProductRequest(int owned_id, String token) throws Throwable {
        Map<String, String> params = new HashMap<String, String>();
        params.put("owned_id", String.valueOf(owned_id));
        return accountApi().getProductInfo(token, params);
    }

    /**
     * Emits only the owned_product inside the unwrapped reply.
     */
    public static Observable<ProductBean> getOwnedProduct(final int owned_id) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_getownedproduct")
                .toObservable()
                .flatMap(token-> fetchOwnedProductRequest(owned_id,token))
                .flatMap(netDataMapper())
                .flatMap(ApiRepository::extractOwnedProduct)
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<ProductBean> extractOwnedProduct(ProductNetBean remoteData) throws Throwable {
        // A null owned_product fails with a message separate from the other extractors.
        if(remoteData.getOwned_product() == null) {
            return Observable.error(new DataErrorException(YHApplication.getAppContext().getString(R.string.yh_application_error_data_err3)));
        } else {
            return Observable.just(remoteData.getOwned_product());
        }
    }

    /**
     * A null scene sends only the mobile. A non-null scene adds scene and owned_id, and only
     * collection_transfer is routed to accountApi. Any other scene, or null, goes through mallApi;
     * for example, scene x with owned id 4 sends mobile, scene=x and owned_id=4 via mallApi.
     */
    private static Observable<NetBean<JsonElement>> fetchVerifyCodeRequest(String mobile, String scene, int owned_id, String token) throws Throwable {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        if (scene != null) {
            params.put("scene", scene);
            params.put("owned_id", String.valueOf(owned_id));
        }
        // TextUtils.equals treats a null scene as unequal, so the null case falls through to
        // mallApi without a separate check.
        if (TextUtils.equals(scene, "collection_transfer")) {
            return accountApi().getVCode(token, params);
        }
        return mallApi().getVCode(token, params);
    }

    public static Observable<String> getVerifyCode(final String mobile) {
        // Passes no scene, so the request carries only the mobile and goes through mallApi; the 0
        // owned id is never sent.
        return getVerifyCodeForScene(mobile, null, 0);
    }

    public static Observable<String> getVerifyCodeForScene(final String mobile, final String scene, final int owned_id) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_getverifycode")
                .toObservable()
                .flatMap(token -> fetchVerifyCodeRequest(mobile, scene, owned_id, token))
                .flatMap(netSuccessMapper())
                .onErrorResumeNext(errorFallback());
    }

    /**
     * Uses the same scene and routing rules as fetchVerifyCodeRequest. The captcha key and the
     * typed value are always sent.
     */
    private static Observable<NetBean<JsonElement>> fetchVerifyCodeByCaptchaRequest(String mobile, String img_captcha_key, String img_captcha_value, String scene, int owned_id, String token) throws Throwable {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("img_captcha_key", img_captcha_key);
        params.put("img_captcha_value", img_captcha_value);
        if (scene != null) {
            params.put("scene", scene);
            params.put("owned_id", String.valueOf(owned_id));
        }
        if (TextUtils.equals(scene, "collection_transfer")) {
            return accountApi().getVCodeByCaptcha(token, params);
        }
        return mallApi().getVCodeByCaptcha(token, params);
    }

    public static Observable<String> getVerifyCodeByCaptcha(final String mobile, final String img_captcha_key, final String img_captcha_value, final String scene, final int owned_id) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_getverifycodebycaptcha")
                .toObservable()
                .flatMap(token -> fetchVerifyCodeByCaptchaRequest(mobile, img_captcha_key, img_captcha_value, scene, owned_id, token))
                .flatMap(netSuccessMapper())
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<NetBean<UserNetBean>> loginWithVerifyCodeRequest(String mobile, String verify_code, String user_tpf_bind_data, String token) throws Throwable {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        // user_tpf_bind_data is omitted when null or empty, so a plain mobile login sends only
        // mobile and verify_code.
        if(!TextUtils.isEmpty(user_tpf_bind_data)) {
            params.put("user_tpf_bind_data", user_tpf_bind_data);
        }
        return mallApi().login(token, params);
    }

    public static Observable<UserNetBean> loginOrRegister(final String mobile, final String verify_code, final String user_tpf_bind_data) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_loginorregister")
                .toObservable()
                .flatMap(token -> loginWithVerifyCodeRequest(mobile, verify_code, user_tpf_bind_data, token))
                .flatMap(netDataMapper())
                .onErrorResumeNext(errorFallback());
    }

    /**
     * Builds a one-off client instead of using the shared ones. Its interceptor adds form headers
     * from HeaderUtils plus Authorization: Bearer with the caller's token. The loader string goes
     * to logout as its argument, and a new HttpClient is built on every call.
     */
    private static Observable<NetBean<JsonElement>> logoutUserRequest(final String token, final Context cxt, String access_token) throws Throwable {
        Map<String, String> heardsParams = HeaderUtils.createHeaders("application/x-www-form-urlencoded");
        heardsParams.put("Authorization", "Bearer " +
                token);
        Api logoutMallApi = new HttpClient.HttpClientBuilder(cxt)
                .addInterceptor(new HeaderInterceptor(heardsParams))
                .build()
                .getRetrofit()
                .create(Api.class);
        return logoutMallApi.logout(access_token);
    }

    /**
     * Two different values are involved: token is the caller's bearer value placed in the header,
     * while access_token is what the loader emits.
     */
    public static Observable<String> logout2(final Context context, final String token) {
        return ConfigCacheLoader.fetchCacheFirst("account_user_logout")
                .toObservable()
                .flatMap(access_token -> logoutUserRequest(token, context, access_token))
                .flatMap(netSuccessMapper())
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<NetBean<JsonElement>> logoffAccountRequest(String access_token) throws Throwable {
        return accountApi().logoff(access_token);
    }

    /**
     * Calls the logoff endpoint through accountApi and reports only success.
     */
    public static Observable<String> destroyAccount() {
        return ConfigCacheLoader.fetchCacheFirst("account_user_destroy")
                .toObservable()
                .flatMap(ApiRepository::logoffAccountRequest)
                .flatMap(netSuccessMapper())
                .onErrorResumeNext(errorFallback());
    }

    private static Observable<NetBean<CaptchaNetBean>> fetchImgCaptchaRequest(String token) throws Throwable {
        return mallApi().getImgCaptcha(token);
    }

    private static Observable<NetBean<GoodsNetBean>> fetchGoodsInfoRequest(final int goodsid, String token) throws Throwable {
        // Fills {id} in the loader template with the goods id. It then uses mallApi for a guest
        // and accountApi otherwise, checking UserSession when the request is built.
        String url = token.replace("{id}", String.valueOf(goodsid));
        if(UserSession.getInstance().isGuest()) {
            return mallApi().getGoodsInfo(url);
        } else {
            return accountApi().getGoodsInfo(url);
        }
    }

    /**
     * Each call creates a new Api proxy from the application's form-auth client; nothing is cached
     * in this class.
     */
    private static Api accountApi() {
        return YHApplication.getInstance().getFormAuthClient().getRetrofit().create(Api.class);
    }

    private static Api productApi() {
        // Creates a proxy on the JSON-auth client; only buildProductListRequest uses it, since it
        // is the one request sending a JSON body.
        return YHApplication.getInstance().getJsonAuthClient().getRetrofit().create(Api.class);
    }

    private static Api mallApi() {
        // Creates a proxy on the plain form client, used by the OAuth calls, regions,
        // recommendations, payment, config, captcha, most verification codes, logins and guest
        // goods detail.
        return YHApplication.getInstance().getFormClient().getRetrofit().create(Api.class);
    }

    // Maps any request failure to an ApiException, NetErrorException or generic Exception
    private static <T> Function<Throwable, Observable<T>> errorFallback() {
        return throwable -> mapRequestError(throwable);
    }

    /**
     * An ApiException passes through unchanged, and a SocketTimeoutException becomes a
     * NetErrorException with the time-out message. Any other throwable becomes a plain Exception
     * with the generic response message, and the original throwable is not attached to it.
     */
    private static <T> Observable<T> mapRequestError(Throwable throwable) throws Throwable {
        if (throwable instanceof ApiException) {
            return Observable.error(throwable);
        }
        if (throwable instanceof SocketTimeoutException) {
            return Observable.error(new NetErrorException(YHApplication.getAppContext().getString(R.string.activity_cloud_service_time_out)));
        }
        return Observable.error(new Exception(YHApplication.getAppContext().getString(R.string.yh_http_response_error)));
    }

    private static <T> Function<NetBean<T>, Observable<T>> netDataMapper() {
        // Shared by every endpoint that returns data; the checks themselves are in unwrapNetData.
        return netBean -> unwrapNetData(netBean);
    }

    private static Function<NetBean<JsonElement>, Observable<String>> netSuccessMapper() {
        // Used by endpoints whose reply data is ignored; see checkNetSuccess.
        return netElem -> checkNetSuccess(netElem);
    }

    /**
     * Checks in order: a null envelope, then a code other than 200 carrying the server's code and
     * msg, then null data. Only a 200 with non-null data is emitted; for example, code 401 with
     * message m yields DataErrorException(401, m) even when data is present.
     */
    private static <T> Observable<T> unwrapNetData(NetBean<T> netBean) throws Throwable {
        if (netBean == null) {
            return Observable.error(new DataErrorException(YHApplication.getAppContext().getString(R.string.yh_http_response_data_error)));
        }
        if (netBean.getCode() != 200) {
            return Observable.error(new DataErrorException(netBean.getCode(), netBean.getMsg()));
        }
        if (netBean.getData() == null) {
            return Observable.error(new DataErrorException(YHApplication.getAppContext().getString(R.string.yh_http_response_data_empty)));
        }
        return Observable.just(netBean.getData());
    }

    /**
     * Works like unwrapNetData but skips the data check, so a 200 envelope with null data still
     * succeeds and emits the literal success.
     */
    private static Observable<String> checkNetSuccess(NetBean<JsonElement> netElem) throws Throwable {
        if (netElem == null) {
            return Observable.error(new DataErrorException(YHApplication.getAppContext().getString(R.string.yh_http_response_data_error)));
        }
        if (netElem.getCode() != 200) {
            return Observable.error(new DataErrorException(netElem.getCode(), netElem.getMsg()));
        }
        return Observable.just("success");
    }
}
