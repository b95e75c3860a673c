/*
 * Shows the account's mobile number, third-party nickname and user id, copies the id to the
 * clipboard on tap, and binds a third-party account when none is linked. initData writes into the
 * views that initView finds, so initView must run first. Tapping the bind row starts a login
 * through wxHelper, and the login manager later calls onUserInfo, which sends the bind request.
 * The bindInProgress flag and bindDisposable are shared by the request callbacks, the
 * loading-dialog listener and the delayed check posted on cancel.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.wx.WXUserInfoBean;
import com.garremex.apps.mobile.yihua.wx.WXApiManager;

import utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.config.ApiRepository;
import app.config.UserSession;
import app.config.WxLoginManager;

public class AccountActivity extends BaseTitlebarActivity implements WxLoginManager.WxCallback {

    //账户名称
    private TextView accountNameText;
    //绑定微信
    private RelativeLayout bindLayout;
    //微信名
    private TextView nicknameText;
    //Id
    private TextView idText;
    //复制Id
    private LinearLayout copyLayout;
    private WXApiManager wxHelper;

    //是否正在绑定中
    private boolean bindInProgress;
    private Disposable bindDisposable;

    @Override
    protected void initData() {
        setTitleRes(R.string.activity_account_title);
        accountNameText.setText(UserSession.getInstance().getMobile());
        String nickname = UserSession.getInstance().getThirdPartyNickName();
        if (TextUtils.isEmpty(nickname)) {
            nicknameText.setText(R.string.activity_account_bind_wechat_hint);
            // Only an unbound account gets a click listener on the bind row; onBindSuccess removes
            // it again once binding succeeds.
            bindLayout.setOnClickListener(debouncedClickListener);
        } else {
            nicknameText.setText(nickname);
        }
        idText.setText(getString(R.string.activity_account_id,
                UserSession.getInstance().getUserId()));

        wxHelper = new WXApiManager(this);
        // Registers this activity for login callbacks, including onUserInfo, onError and onCancel.
        WxLoginManager.getInstance().setWxListener(this);
    }

    @Override
    protected void initListener() {
        copyLayout.setOnClickListener(debouncedClickListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_account);
        accountNameText = findViewById(R.id.text_accountName);
        bindLayout = findViewById(R.id.layout_bind);
        nicknameText = findViewById(R.id.text_nickname);
        copyLayout = findViewById(R.id.layout_copy);
        idText = findViewById(R.id.text_id);
    }

    @Override
    public void onUserInfo(@NonNull WXUserInfoBean userInfo) {
        startBind(userInfo);
    }

    private void startBind(@NonNull WXUserInfoBean wxUserInfo) {
        bindInProgress = true;
        // Disposing the previous request first keeps at most one bind call alive, so a later login
        // result replaces an earlier pending one.
        disposeAll(bindDisposable);
        //绑定三方登录
        bindDisposable =
                ApiRepository.bindTpfUser(1, wxUserInfo.getOpenid(),
                                wxUserInfo.getUnionid(), wxUserInfo.getNickname(),
                                wxUserInfo.getHeadimgurl(), String.valueOf(wxUserInfo.getSex())
                        ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::onBindSubscribe)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> onBindSuccess(wxUserInfo, s), this::onBindError);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == bindLayout) {
            // If the app is not installed, no login starts and only a toast is shown.
            if (wxHelper.isAppInstalled()) {
                wxHelper.login();
            } else {
                ToastUtil.show(R.string.toast_no_wechat_app);
            }
        } else if (v == copyLayout) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // getSystemService may return null; in that case nothing is copied and no toast
            // appears.
            if (cmb != null) {
                cmb.setPrimaryClip(ClipData.newPlainText("label",
                        String.valueOf(UserSession.getInstance().getUserId())));
                ToastUtil.show(R.string.activity_customer_service_clipboard_tip);
            }
        }
    }

    private void onBindSubscribe(Disposable d) throws Throwable {
        // The listener handed to showLoading disposes the bind and clears the flag, so when it
        // fires no success or error callback runs and checkPendingBind treats the bind as ended.
        showLoading(dialog -> {
            disposeAll(bindDisposable);
            bindInProgress = false;
        });
    }

    /**
     * 不在绑定中且加载框仍显示时，关闭加载框
     */
    private void checkPendingBind() {
        // Runs 2000 ms after onCancel shows the dialog. If no bind is running, the dialog is
        // closed here; while a bind is running, the request callbacks dismiss it instead.
        if (!bindInProgress && isLoading()) {
            dismissLoading();
        }
    }

    private void onBindSuccess(WXUserInfoBean wxUserInfoBean, String s) throws Throwable {
        bindInProgress = false;
        dismissLoading();
        ToastUtil.show(R.string.activity_account_bind_wechat_success);
        // Removing the listener stops a second bind attempt for the now-linked account.
        bindLayout.setOnClickListener(null);
        nicknameText.setText(wxUserInfoBean.getNickname());
    }

    private void onBindError(Throwable e) throws Throwable {
        bindInProgress = false;
        dismissLoading();
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onError(int errCode, String errMsg) {
        dismissLoading();
        ToastUtil.show(errCode + " " + errMsg);
    }

    @Override
    public void onAuthStart() {
        dismissLoading();
        ToastUtil.show(R.string.errcode_0);
    }

    @Override
    public void onCancel() {
        showLoading();
        // The check is posted on the view's queue on the main thread; if startBind sets
        // bindInProgress within the 2000 ms, the dialog stays up for the bind.
        bindLayout.postDelayed(this::checkPendingBind, 2000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a pending bind from calling back into the views of a destroyed
        // activity.
        disposeAll(bindDisposable);
    }
}
