/*
 * Declares the app's Retrofit service, where every call takes its full address through an @Url
 * parameter, so the interface fixes no paths and the caller picks each endpoint. Each method
 * returns an RxJava 3 Observable, which starts the HTTP request when subscribed. Most responses
 * are read into the NetBean wrapper with a typed payload, or with a raw JsonElement where no typed
 * payload is declared; the two WeChat calls return their beans unwrapped. Requests are sent as GET
 * with query maps, form-encoded POST with field maps, multipart POST with parts, or POST with a
 * caller-built body.
 */
package com.garremex.apps.mobile.yihua.net;

import com.google.gson.JsonElement;
import com.garremex.apps.mobile.yihua.bean.CaptchaNetBean;
import com.garremex.apps.mobile.yihua.bean.address.RegionNetBean;
import com.garremex.apps.mobile.yihua.bean.config.ConfigBean;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsNetBean;
import com.garremex.apps.mobile.yihua.bean.net.NetBean;
import com.garremex.apps.mobile.yihua.bean.order.OrderListNetBean;
import com.garremex.apps.mobile.yihua.bean.order.OrderNetBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductListNetBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductNetBean;
import com.garremex.apps.mobile.yihua.bean.product.SeriesNetBean;
import com.garremex.apps.mobile.yihua.bean.product.SeriesProductNetBean;
import com.garremex.apps.mobile.yihua.bean.product.TransferFirstNetBean;
import com.garremex.apps.mobile.yihua.bean.product.TransferSecondNetBean;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendNetBean;
import com.garremex.apps.mobile.yihua.bean.user.ConsigneeAddressNetBean;
import com.garremex.apps.mobile.yihua.bean.user.UserNetBean;
import com.garremex.apps.mobile.yihua.pay.bean.QueryOrderBean;
import com.garremex.apps.mobile.yihua.pay.bean.UnifiedOrderBean;
import com.garremex.apps.mobile.yihua.wx.WXTokenBean;
import com.garremex.apps.mobile.yihua.wx.WXUserInfoBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface Api {
    /**
     * 获取配置
     */
    @GET
    Observable<NetBean<ConfigBean>> getConfig(@Url String url);

    /**
     * 获取图片验证码
     */
    @POST
    Observable<NetBean<CaptchaNetBean>> getImgCaptcha(@Url String url);

    /**
     * 获取验证码
     */
    @GET
    Observable<NetBean<JsonElement>> getVCode(
            @Url String url,
            @QueryMap() Map<String, String> paramMap
    );

    /**
     * 验证验证码获取短信验证码
     */
    @GET
    Observable<NetBean<JsonElement>> getVCodeByCaptcha(
            @Url String url,
            @QueryMap() Map<String, String> paramMap
    );

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<UserNetBean>> login(
            @Url String url,
            @FieldMap() Map<String, String> paramMap
    );

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<UserNetBean>> tpflogin(
            @Url String url,
            @FieldMap() Map<String, String> paramMap
    );

    /**
     * 第三方绑定
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<JsonElement>> tpfbind(
            @Url String url,
            @FieldMap() Map<String, String> paramMap
    );

    /**
     * 获取用户信息
     */
    @POST
    Observable<NetBean<UserNetBean>> getUserInfo(@Url String url);

    /**
     * 更新用户信息
     */
    @Multipart
    @POST
    Observable<NetBean<UserNetBean>> updateUserInfo(
            @Url String url,
            @PartMap() Map<String, RequestBody> paramMap
    );

    /**
     * 注销
     */
    @POST
    Observable<NetBean<JsonElement>> logoff(@Url String url);

    /**
     * 退出登录
     */
    @POST
    Observable<NetBean<JsonElement>> logout(@Url String url);

    /**
     * 获取用户地址
     */
    @POST
    Observable<NetBean<ConsigneeAddressNetBean>> getConsigneeAddress(@Url String url);

    /**
     * 删除收货地址
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<JsonElement>> deleteConsigneeAddress(
            @Url String url,
            @FieldMap() Map<String, String> paramMap
    );

    /**
     * 修改用户收货信息
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<JsonElement>> updateConsigneeAddress(
            @Url String url,
            @FieldMap() Map<String, String> paramMap
    );

    /**
     * 新增收货地址
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<JsonElement>> addBook(
            @Url String url,
            @FieldMap() Map<String, String> paramMap
    );

    /**
     * 获取中国省市区
     */
    @GET
    Observable<NetBean<RegionNetBean>> getChinaRegions(@Url String url);

    /**
     * 下单支付 获取唯一订单编号
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<UnifiedOrderBean>> createUnifiedOrder(
            @Url String url,
            @FieldMap() Map<String, String> paramMap
    );

    /**
     * 查询支付订单
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<QueryOrderBean>> queryUnifiedOrder(
            @Url String url,
            @FieldMap() Map<String, String> paramMap
    );

    /**
     * 创建订单
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<OrderNetBean>> createOrder(
            @Url String url,
            @FieldMap() Map<String, String> paramMap
    );

    /**
     * 获取商品列表
     */
    @POST
    Observable<NetBean<ProductListNetBean>> getProductList(@Url String url, @Body RequestBody body);

    /**
     * 获取产品详情
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<ProductNetBean>> getProductInfo(
            @Url String url,
            @FieldMap Map<String, String> paramMap
    );

    /**
     * 获取推荐列表
     */
    @GET
    Observable<NetBean<RecommendNetBean>> getRecommend(@Url String url);

    /**
     * 获取系列成员
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<SeriesProductNetBean>> getSeriesProductList(
            @Url String url,
            @FieldMap Map<String, String> paramMap
    );

    /**
     * 获取所有的成员
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<SeriesNetBean>> getSeriesList(
            @Url String url,
            @FieldMap Map<String, String> paramMap
    );

    /**
     * 获取订单列表
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<OrderListNetBean>> getOrderList(
            @Url String url,
            @FieldMap Map<String, String> paramMap
    );

    /**
     * 取消订单
     */
    @GET
    Observable<NetBean<JsonElement>> cancelOrder(
            @Url String url,
            @QueryMap Map<String, String> queryMap
    );

    /**
     * trf 判断是否可以校验转让
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<JsonElement>> checkTransferProduct(@Url String url, @FieldMap Map<String, String> paramMap);

    /**
     * trf 转让验证身份
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<TransferFirstNetBean>> transferProductFirst(
            @Url String url,
            @FieldMap Map<String, String> paramMap
    );

    /**
     * trf 转让最终
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<TransferSecondNetBean>> transferProductSecond(
            @Url String url,
            @FieldMap Map<String, String> paramMap
    );

    /**
     * 获取产品信息
     */
    @GET
    Observable<NetBean<GoodsNetBean>> getGoodsInfo(@Url String url);

    /**
     * 修改商品状态
     */
    @FormUrlEncoded
    @POST
    Observable<NetBean<JsonElement>> changeProductStatus(
            @Url String url,
            @FieldMap Map<String, String> paramMap
    );

    /**
     * 获取微信token
     */
    @GET
    Observable<WXTokenBean> getWXToken(@Url String url);

    /**
     * 获取微信用户信息
     */
    @GET
    Observable<WXUserInfoBean> getWXUserInfo(@Url String url);
}
