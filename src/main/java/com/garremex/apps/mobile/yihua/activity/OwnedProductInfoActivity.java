/*
 * Shows the details of one owned product chosen by the id extra. onCreate binds views and
 * listeners, then loadOwnedProduct fetches the record and fillViews draws it, or an error layout
 * is shown that retries when tapped. The loaded productInfo feeds the later actions: downloading
 * the full image after the storage permission, sharing to WeChat chat or timeline, copying the
 * share link, and opening the detail, certificate and verify screens. A permission result can
 * reach downloadImage through the helper's granted callback, through onPermissionsGranted, or
 * through onActivityResult with request code 102.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import helper.ActivityRouter;
import app.config.ConfigCacheLoader;
import app.config.DialogLauncher;
import helper.PermissionHelper;
import app.config.Navigator;
import app.config.RemoteConfig;
import com.garremex.apps.mobile.yihua.wx.WXApiManager;

import com.google.gson.Gson;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseActivity;
import com.garremex.apps.mobile.yihua.bean.net.NetBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductDataAttachmentBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductExtraBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductInfoBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductInfoNetBean;
import com.garremex.apps.mobile.yihua.exception.NetBaseErrorException;
import com.garremex.apps.mobile.yihua.exception.NetErrorException;
import com.garremex.apps.mobile.yihua.net.Api;
import com.garremex.apps.mobile.yihua.ui.ResizeImageView;
import com.garremex.apps.mobile.yihua.utils.GlideUtis;
import com.garremex.apps.mobile.yihua.utils.ImageDownloader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import config.ApiUrls;

import com.garremex.apps.mobile.yihua.base.YHApplication;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import utils.DensityUtil;
import util.BitmapUtils;
import utils.ScreenUtils;
import utils.ToastUtil;

import tracker.ClickTracker;

import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class OwnedProductInfoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private RelativeLayout contentLayout;
    private RelativeLayout loadErrorLayout;
    private RelativeLayout backLayout;
    private TextView titleText;
    private ImageView shareButton;
    private ImageView coverImage;
    private ResizeImageView thumbImage;
    private ImageView downloadButton;
    private ImageView moreButton;
    private TextView nameText;
    private TextView seriesText;
    private TextView snText;
    private ImageView supplierIcon;
    private TextView supplierNameText;
    private TextView helperIdText;
    private TextView paymentTimeText;
    private TextView publishSnText;
    private TextView specText;
    private TextView creativeToolsText;
    private TextView dealHashText;
    private WebView descWebView;
    private RelativeLayout detailLayout;
    private RelativeLayout certificateLayout;
    private TextView verifyLinkText;

    /**
     * Null until a load succeeds. The share, download, detail, certificate and verify actions all
     * read it.
     */
    private ProductInfoBean productInfo;
    /**
     * Only one load is kept; it is disposed before each retry and in onDestroy.
     */
    private Disposable loadDisposable;
    /**
     * Read from the id extra and 0 when the extra is absent. It is sent as owned_id and also goes
     * into the share URL.
     */
    private int ownedId;

    /**
     * Adds the current millisecond count, so each share request gets its own transaction string.
     */
    private String appendTimestamp(String prefix) {
        return prefix + System.currentTimeMillis();
    }

    /**
     * Starts from the thumbnail, taking the file name after the last slash: a URL ending in
     * /art/42.png gives 42.png. The first attachment named 原图 replaces both. A URL with no slash
     * keeps its whole text, since lastIndexOf returns -1 and -1 + 1 is 0. An empty URL, or one
     * ending in a slash and so giving an empty name, stops the download.
     */
    private void downloadImage() {
        List<ProductDataAttachmentBean> attachments = productInfo.getProduct().getAttachments();
        String fileUrl = productInfo.getProduct().getThumbnail_url();
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/")+1);
        for (ProductDataAttachmentBean attachment : attachments) {
            if ("原图".equals(attachment.getName())) {
                fileUrl = attachment.getFull_url();
                fileName = fileUrl.substring(fileUrl.lastIndexOf("/")+1);
                break;
            }
        }

        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(fileName)) {
            return;
        }
        ImageDownloader.download(this,
                fileUrl,
                fileName);
    }

    /**
     * Requires productInfo to be loaded. Every {user_id}, {owned_id} and {share_sign} in the template
     * is replaced, e.g. user 7 and owned 42 put "7" and "42" in their places. Placeholders absent
     * from the template leave it unchanged.
     */
    private String buildShareUrl() {
        return RemoteConfig.getInstance().getOwnedProductUrl(ownedId, productInfo.getUser_owned_share_sign());
    }

    /**
     * Retry taps call this again. The id extra is reread each time, and the earlier load is
     * disposed before a new one starts.
     */
    private void loadOwnedProduct() {
        Intent intent = getIntent();
        ownedId = intent.getIntExtra("id", 0);
        showLoading();

        disposeAll(loadDisposable);
        // The config cache supplies the URL for key account_user_getownedproduct, and then the
        // product request is sent with owned_id as its only parameter.
        loadDisposable = ConfigCacheLoader.fetchCacheFirst("account_user_getownedproduct").toObservable().flatMap(new Function<String, Observable<? extends NetBean>>() {
            @Override
            public Observable<? extends NetBean> apply(String s) throws Throwable {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("owned_id", String.valueOf(ownedId));

                Retrofit retrofit = YHApplication.getInstance().getFormAuthClient().getRetrofit();
                Api api = retrofit.create(Api.class);
                return api.getProductInfo(s, parameters);
            }
        }).flatMap(new Function<NetBean, Observable<NetBean>>() {
            @Override
            public Observable<NetBean> apply(NetBean netnet) throws Throwable {
                // A null body or a code other than 200 goes to the error consumer below rather
                // than to fillViews.
                if (netnet == null) {
                    return Observable.error(new NetErrorException());
                }
                if (netnet.getCode() != 200) {
                    return Observable.error(new NetBaseErrorException(netnet.getCode(), netnet.getMsg()));
                }
                return Observable.just(netnet);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NetBean>() {
                    @Override
                    public void accept(NetBean netnet) throws Throwable {
                        Gson gson = new Gson();
                        // data is untyped, so it is turned into a JSON tree and read back as
                        // ProductInfoNetBean to reach the owned product.
                        ProductInfoNetBean netBean = gson.fromJson(gson.toJsonTree(netnet.getData()), ProductInfoNetBean.class);
                        productInfo = netBean.getOwned_product();

                        dismissLoading();

                        fillViews();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        dismissLoading();

                        // Any failure swaps content for loadErrorLayout, whose click runs
                        // loadOwnedProduct again.
                        contentLayout.setVisibility(View.GONE);
                        loadErrorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void bindClickListeners() {
        loadErrorLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        helperIdText.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        certificateLayout.setOnClickListener(this);
        verifyLinkText.setOnClickListener(this);
    }

    private void requestStoragePermission() {
        // Request code 102 is the same code that onActivityResult and onPermissionsGranted check.
        PermissionHelper.request(this,
                "用于下载保存数字艺术作品",
                102,
                new PermissionHelper.OnGrantedListener() {
                    @Override
                    public void onGranted() {
                        downloadImage();
                    }
                });
    }

    private void fillViews() {
        // The cover is sized to the full screen width and height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(this),
                ScreenUtils.getScreenHeight(this)
        );
        coverImage.setLayoutParams(layoutParams);

        contentLayout.setVisibility(View.VISIBLE);
        loadErrorLayout.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);

        titleText.setText("藏品详情");

        GlideUtis.loadTransformedImage(this, coverImage, productInfo.getProduct().getThumbnail_url(), 20);
        GlideUtis.loadImage(this, thumbImage, productInfo.getProduct().getThumbnail_url());

        nameText.setText(productInfo.getProduct().getName());
        seriesText.setText(productInfo.getProduct().getSeries().getTitle());
        // For example, publish_sn 7 with publish_qty 1000 shows #0007/1000. %04d pads to four
        // digits and leaves longer numbers as they are.
        snText.setText("#"+String.format("%04d", productInfo.getPublish_sn())+"/"+productInfo.getProduct().getPublish_qty());
        GlideUtis.loadRoundedUrl(this, supplierIcon, productInfo.getProduct().getSupplier().getIcon_url(), DensityUtil.dp2px(25), GlideUtis.CornerType.ALL);
        supplierNameText.setText(productInfo.getProduct().getSupplier().getName());
        paymentTimeText.setText(productInfo.getPayment_success_time());
        publishSnText.setText(productInfo.getPublish_full_sn());

        String extraData = productInfo.getProduct().getExtra_data();
        // extra_data is a JSON string. The spec and creative tools texts are filled only when it
        // parses to an object that has works; otherwise they keep their layout text.
        ProductExtraBean productExtraBean = new Gson().fromJson(extraData, ProductExtraBean.class);
        if (productExtraBean != null && productExtraBean.getWorks() != null) {
            specText.setText(productExtraBean.getWorks().getSpec());
            creativeToolsText.setText(productExtraBean.getWorks().getCreative_tools());
        }

        dealHashText.setText(productInfo.getDeal_hash());
        // This replaces the PLACEHOLDER_HTML loaded in bindViews. There is no base URL, so relative
        // links in the description have nothing to resolve against.
        descWebView.loadDataWithBaseURL(null, productInfo.getProduct().getHtml_description(), "text/html", "UTF-8", null);

        // The verify link is shown only when the record carries a non-empty link.
        if (TextUtils.isEmpty(productInfo.getTransaction_verify_link())) {
            verifyLinkText.setVisibility(View.GONE);
        }else {
            verifyLinkText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return with request code 102 runs downloadImage again, whatever the result code.
        if (102 == requestCode) {
            downloadImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 权限结果转交给EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 102) {
            // Downloads only when the granted list is as long as the helper's permission count, so
            // a partial grant does nothing.
            if (perms.size() == PermissionHelper.getPermissionCount()) {
                downloadImage();
            } 
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * A type of 1 shares to a chat session and any other value to the timeline; the dialog passes
     * 1 and 2. Nothing is sent until the thumbnail bitmap loads, and a load error ends the share
     * without a message.
     */
    private void shareToWeChat(int type) {
        GlideUtis.loadBitmap(OwnedProductInfoActivity.this,
                productInfo.getProduct().getThumbnail_url(),
                new GlideUtis.BitmapCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // 生成分享内容
                        WXWebpageObject webpageObj = new WXWebpageObject();
                        // The share URL is built when the bitmap arrives, from the productInfo and
                        // ownedId held at that moment.
                        String shareUrl = buildShareUrl();
                        webpageObj.webpageUrl = shareUrl;

                        WXMediaMessage msg = new WXMediaMessage(webpageObj);
                        msg.title = "我的稀有数字收藏《"+productInfo.getProduct().getName()+"》";
                        msg.description = "来一花APP，超多新潮数字藏品、独家尊享特权等你发现";

                        // The loaded bitmap is scaled down, then compressed to bytes for the
                        // message thumbnail.
                        Bitmap thumb = BitmapUtils.scaleBitmap(bitmap, 64, false);
                        // 将图片转换为字节数组
                        byte[] thumbData = BitmapUtils.compressToBytes(thumb, 32);
                        msg.thumbData = thumbData;

                        // 根据需要设置不同的分享场景
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = appendTimestamp("webpage");
                        req.message = msg;
                        req.scene = (type == 1) ?
                                SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                        req.userOpenId = "YOUR_WECHAT_APP_ID";

                        // A new WXApiManager is created for each send.
                        IWXAPI wxApi = new WXApiManager(OwnedProductInfoActivity.this).getApi();
                        wxApi.sendReq(req);
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
    }

    private void showShareDialog() {
        DialogLauncher.showPromptDialog(this, new dialog.PermissionHelper.PermissionCallback() {
            @Override
            public void onShareTimeline() {
                shareToWeChat(2);
            }

            @Override
            public void onCopyLink() {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The copied link is the same URL that the WeChat shares send.
                    ClipData clip = ClipData.newPlainText("label", buildShareUrl());
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.show("复制成功");
                }
            }

            @Override
            public void onShareSession() {
                shareToWeChat(1);
            }
        });
    }

    private void bindViews() {
        contentLayout = findViewById(R.id.contentLayout);
        loadErrorLayout = findViewById(R.id.loadErrorLayout);
        backLayout = findViewById(R.id.backLayout);
        titleText = findViewById(R.id.titleText);
        shareButton = findViewById(R.id.shareButton);
        coverImage = findViewById(R.id.coverImage);
        thumbImage = findViewById(R.id.thumbImage);
        downloadButton = findViewById(R.id.downloadButton);
        moreButton = findViewById(R.id.moreButton);
        nameText = findViewById(R.id.nameText);
        seriesText = findViewById(R.id.seriesText);
        snText = findViewById(R.id.snText);
        supplierIcon = findViewById(R.id.supplierIcon);
        supplierNameText = findViewById(R.id.supplierNameText);
        helperIdText = findViewById(R.id.helperIdText);
        paymentTimeText = findViewById(R.id.paymentTimeText);
        publishSnText = findViewById(R.id.publishSnText);
        specText = findViewById(R.id.specText);
        creativeToolsText = findViewById(R.id.creativeToolsText);
        dealHashText = findViewById(R.id.dealHashText);
        descWebView = findViewById(R.id.descWebView);
        // Placeholder HTML fills the description view until fillViews replaces it.
        descWebView.loadDataWithBaseURL(null, ApiUrls.PLACEHOLDER_HTML, "text/html", "UTF-8", null);
        detailLayout = findViewById(R.id.detailLayout);
        certificateLayout = findViewById(R.id.certificateLayout);
        verifyLinkText = findViewById(R.id.verifyLinkText);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        ClickTracker.trackClick(v);

        switch (v.getId()) {
            case R.id.loadErrorLayout:
                loadOwnedProduct();
                break;
            case R.id.backLayout:
                finish();
                break;
            // The share and more buttons open the same dialog.
            case R.id.shareButton:
            case R.id.moreButton:
                showShareDialog();
                break;
            case R.id.downloadButton:
                requestStoragePermission();
                break;
            case R.id.helperIdText:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // Copies the customer service account from RemoteConfig; it does not depend on
                    // productInfo.
                    ClipData clip = ClipData.newPlainText("label", RemoteConfig.getInstance().getCustomerServiceAccount());
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.show("已复制小助手ID，微信添加好友进群");
                }
                break;
            // The detail, certificate and verify cases read productInfo and so need a completed
            // load.
            case R.id.detailLayout:
                Navigator.openProductInfo(this, productInfo.getId());
                break;
            case R.id.certificateLayout:
                ActivityRouter.toCertificate(this, productInfo);
                break;
            case R.id.verifyLinkText:
                // 打开验证链接
                Navigator.openWebView(
                        this,
                        productInfo.getTransaction_verify_link(),
                        ""
                );
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor2(Color.BLACK, false);

        setContentView(R.layout.activity_owned_product_info);

        bindViews();
        // Listeners are set before the load starts, so the error layout can retry as soon as a
        // failure reveals it.
        bindClickListeners();

        loadOwnedProduct();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a pending load from running fillViews or touching views after the activity is
        // destroyed.
        disposeAll(loadDisposable);
    }
}
