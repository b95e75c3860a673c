/*
 * Runs a three-step product transfer in a ViewPager2 whose swiping is disabled. Page 0 takes the
 * recipient's phone, page 1 confirms with a verification code, and page 2 shows the result with
 * save and share actions. Each page's supplier calls back into this activity through onInput,
 * onNext, onSubmit, onSaveClick, onBitmapReady and onComplete. Each callback starts an RxJava
 * request, shows a dialog or overlay, and moves the pager forward on success. Four Disposables
 * track the code request, the 60-second resend countdown, the recipient lookup and the final step.
 * Each is disposed before it is replaced, and all four in onDestroy. Hardware and title-bar back
 * both go through handleBackStep, which acts on the current page.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.supplier.TransferCompleteSupplier;
import com.garremex.apps.mobile.yihua.adapter.supplier.TransferFirstSupplier;
import com.garremex.apps.mobile.yihua.adapter.supplier.TransferSecondSupplier;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.bean.product.TransferSecondNetBean;
import com.garremex.apps.mobile.yihua.bean.product.TransferUserInfo;
import com.garremex.apps.mobile.yihua.exception.DataErrorException;
import com.garremex.apps.mobile.yihua.wx.WXScene;
import com.garremex.apps.mobile.yihua.wx.WXApiManager;

import util.GalleryIntents;
import utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsTracker;

import app.config.ApiRepository;
import app.config.DialogLauncher;
import app.config.StoragePermissions;
import app.config.SwitchConfig;
import app.config.UserSession;
import app.config.WxLoginManager;

public class ProductTransferActivity extends BaseTitlebarActivity implements TransferFirstSupplier.TransferFirstListener, TransferSecondSupplier.TransferSecondListener, TransferCompleteSupplier.TransferCompleteListener, WxLoginManager.ShareCallback {
    private String title;
    /**
     * transferId, title and number come from the arguments. toUserId is filled by the recipient
     * lookup and is only used for analytics.
     */
    private int transferId;
    private String number;
    private int toUserId;

    private ViewPager2 pager;
    /**
     * Kept so later steps can update pages 1 and 2 directly.
     */
    private TransferSecondSupplier confirmPage;
    private TransferCompleteSupplier resultPage;

    /**
     * Both launchers are registered in initData and used only from onSaveClick. Their callbacks
     * just forward to onPermissionResult and onPickResult.
     */
    private ActivityResultLauncher<String[]> permissionLauncher;
    private final ActivityResultCallback<Map<String, Boolean>> permissionCallback = new ActivityResultCallback<Map<String, Boolean>>() {
        @Override
        public void onActivityResult(Map<String, Boolean> result) {
            onPermissionResult(result);
        }
    };

    private ActivityResultLauncher<Intent> pickImageLauncher;
    private final ActivityResultCallback<ActivityResult> pickResultCallback = new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            onPickResult(result);
        }
    };
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private WXApiManager wxShareHelper;

    private Disposable transferDisposable;
    private Disposable countdownDisposable;
    private Disposable userInfoDisposable;
    private Disposable secondStepDisposable;

    /**
     * Requests a verification code for the "collection_transfer" scene. The first subscribeOn(io)
     * runs the network call. The later subscribeOn(main) makes doOnSubscribe show the loading
     * dialog on the main thread. Cancelling the dialog disposes the request, and success starts
     * the resend countdown.
     */
    private void submitTransfer(String phone) {
        disposeAll(transferDisposable);
        transferDisposable = ApiRepository.getVerifyCodeForScene(phone, "collection_transfer", transferId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showSubmitDialog)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onTransferSuccess,
                        this::onTransferError
                );
    }

    /**
     * On page 0 the activity closes. On page 1 it stops the countdown, returns to page 0, clears
     * the entered code and re-enables the send button. Page 2 is reached only through
     * onSecondStepLoaded, so leaving there reports RESULT_OK.
     */
    private void handleBackStep() {
        int currentItemPos = pager.getCurrentItem();
        switch (currentItemPos) {
            case 0:
                finish();
                break;
            case 1:
                disposeAll(countdownDisposable);
                pager.setCurrentItem(0, true);
                confirmPage.setCode("");
                confirmPage.setSendText(getString(R.string.l_a_product_not_found));
                confirmPage.setSendEnabled(true);
                break;
            case 2:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    private void onTransferCancelled(DialogInterface dialog) {
        disposeAll(transferDisposable);
    }

    private void showSubmitDialog(Disposable disposable) throws Throwable {
        showLoading(this::onTransferCancelled);
    }

    private void onTransferSuccess(String message) throws Throwable {
        dismissLoading();
        startCountdown();
        AnalyticsTracker.trackProductTransferVcode(true, null);
    }

    private void onTransferError(Throwable throwable) throws Throwable {
        dismissLoading();
        ToastUtil.show(throwable.getMessage());
        AnalyticsTracker.trackProductTransferVcode(false, throwable.getMessage());
    }

    private void onPermissionResult(Map<String, Boolean> result) {
        // After a permission request, release runs only if every requested permission was granted.
        if (StoragePermissions.allPermissionsGranted(result)) {
            resultPage.release();
        }
    }

    private void onPickResult(ActivityResult result) {
        // The settings screen returns no useful result, so the result is ignored and storage
        // permission is checked again.
        if (StoragePermissions.hasStoragePermissions(this)) {
            resultPage.release();
        }
    }

    /**
     * intervalRange emits 0 through 59, so the button reads 60, 59, ... down to 1 and stays
     * disabled until onCountdownFinished.
     */
    private void updateCountdown(Long number) throws Throwable {
        confirmPage.setSendText(getString(R.string.l_a_product_transfer_vcode_count_down, 60L - number));
        confirmPage.setSendEnabled(false);
    }

    private void onCountdownFinished() throws Throwable {
        confirmPage.setSendText(getString(R.string.l_a_product_count_down_complete));
        confirmPage.setSendEnabled(true);
    }

    /**
     * The lookup result decides the recipient: its id is kept for analytics, and page 1 is shown
     * with title, number and user info.
     */
    private void onUserInfoLoaded(TransferUserInfo userInfo) throws Throwable {
        dismissLoading();
        toUserId = userInfo.getId();
        pager.setCurrentItem(1, true);
        confirmPage.bindResult(title, number, userInfo);
    }

    private void onUserInfoError(Throwable throwable) throws Throwable {
        dismissLoading();
        ToastUtil.show(throwable.getMessage());
    }

    private void onUserInfoCancelled(DialogInterface dialog) {
        disposeAll(userInfoDisposable);
    }

    private void showUserInfoLoading(Disposable disposable) throws Throwable {
        showLoading(this::onUserInfoCancelled);
    }

    /**
     * Checks sender, recipient and product in that order. The first missing part becomes a
     * DataErrorException with its own message, which reaches onSecondStepError.
     */
    private Observable<TransferSecondNetBean> checkTransferBean(TransferSecondNetBean bean) throws Throwable {
        if (bean.getSend_user_info() == null) {
            return Observable.error(new DataErrorException(getString(R.string.l_a_from_user_info_nullable)));
        } else if (bean.getTo_user_info() == null) {
            return Observable.error(new DataErrorException(getString(R.string.l_a_to_user_info_nullable)));
        } else if (bean.getOwned_product() == null) {
            return Observable.error(new DataErrorException(getString(R.string.l_a_product_info_nullable)));
        }
        return Observable.just(bean);
    }

    /**
     * The final step uses an inline overlay with a rotating icon instead of the cancellable
     * dialog, so there is no cancel callback for this request.
     */
    private void showSecondStepLoading(Disposable disposable) throws Throwable {
        loadingLayout.setVisibility(View.VISIBLE);
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.hs_anim_rotate);
        loadingIcon.startAnimation(rotateAnim);
    }

    /**
     * Moves to page 2 and binds the product, sender and recipient before recording the successful
     * transfer.
     */
    private void onSecondStepLoaded(TransferSecondNetBean bean) throws Throwable {
        loadingLayout.setVisibility(View.GONE);
        loadingIcon.clearAnimation();
        pager.setCurrentItem(2, true);
        resultPage.bindProduct(bean.getOwned_product());
        resultPage.bindUserInfo(bean.getSend_user_info());
        resultPage.updateUserInfo(bean.getTo_user_info());
        AnalyticsTracker.trackProductTransfer(transferId, title, UserSession.getInstance().getUserId(), toUserId, true, null);
    }

    private void onSecondStepError(Throwable throwable) throws Throwable {
        loadingLayout.setVisibility(View.GONE);
        loadingIcon.clearAnimation();
        ToastUtil.show(throwable.getMessage());
        AnalyticsTracker.trackProductTransfer(transferId, title, UserSession.getInstance().getUserId(), toUserId, false, throwable.getMessage());
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.transfer_status_bar);
    }

    @Override
    public void onShareCancelled() {
        ToastUtil.show(R.string.l_a_cancel_login);
    }

    @Override
    public void onShareFailed() {
        ToastUtil.show(R.string.l_a_wx_login_failed);
    }

    @Override
    public void onShareSucceeded() {
        ToastUtil.show(R.string.l_a_wx_auth_failed);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.hs_activity_product_transfer);
        pager = findViewById(R.id.pager);
        loadingLayout = findViewById(R.id.ll_loading);
        loadingIcon = findViewById(R.id.iv_transfer_loading);
    }

    @Override
    protected void initListener() {
    }

    /**
     * The pager gets three pages. The three suppliers are added in page order: input, confirm,
     * result.
     */
    @Override
    protected void initData() {
        // registerForActivityResult must be called before the activity reaches STARTED. The
        // launchers are only used later, in onSaveClick.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissionCallback);
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), pickResultCallback);

        setTitleRes(R.string.l_a_product_transfer_title);
        BaseAdapter adapter = new BaseAdapter(this);
        List pages = new ArrayList();
        // Three items give the pager three pages; their values are not read in this activity.
        pages.add(1);
        pages.add(2);
        pages.add(3);
        adapter.replaceData(pages);

        TransferFirstSupplier firstPage = new TransferFirstSupplier(this);
        firstPage.setListener(this);

        confirmPage = new TransferSecondSupplier(this);
        confirmPage.setListener(this);

        resultPage = new TransferCompleteSupplier(this);
        resultPage.setListener(this);

        adapter.addSupplier(firstPage);
        adapter.addSupplier(confirmPage);
        adapter.addSupplier(resultPage);

        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        // Swiping is off, so pages change only through setCurrentItem calls in the callbacks and
        // handleBackStep.
        pager.setUserInputEnabled(false);

        wxShareHelper = new WXApiManager(this);
        WxLoginManager.getInstance().setShareListener(this);
    }

    private void startCountdown() {
        disposeAll(countdownDisposable);
        // intervalRange(0, 60, 0, 1s) emits immediately and then once a second for 60 ticks on
        // RxJava's default timer scheduler, with UI updates moved to the main thread. Disposing
        // first makes a second code request restart at 60.
        countdownDisposable = Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::updateCountdown)
                .doOnComplete(this::onCountdownFinished)
                .subscribe();
    }

    @Override
    public void onInput(String phone) {
        queryUserInfo(phone);
    }

    private void queryUserInfo(String phone) {
        disposeAll(userInfoDisposable);
        userInfoDisposable = ApiRepository.transferOwnedProduct(transferId, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showUserInfoLoading)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onUserInfoLoaded,
                        this::onUserInfoError
                );
    }

    @Override
    public void onSubmit(String phone, String captcha) {
        queryTransferInfo(phone, captcha);
    }

    private void queryTransferInfo(String phone, String captcha) {
        disposeAll(secondStepDisposable);
        secondStepDisposable = ApiRepository.transferOwnedProductSecond(transferId, phone, captcha)
                .flatMap(this::checkTransferBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showSecondStepLoading)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onSecondStepLoaded,
                        this::onSecondStepError
                );
    }

    @Override
    public void onNext() {
        String phone = UserSession.getInstance().getMobile();
        // With the captcha switch on, DialogLauncher handles the code request and calls
        // startCountdown itself. Otherwise the code is requested directly for the session's mobile
        // number.
        if (SwitchConfig.getInstance().isTransferCaptchaOn()) {
            DialogLauncher.showInputDialogFull(this, phone, "collection_transfer", transferId, this::startCountdown);
        } else {
            submitTransfer(phone);
        }
    }

    @Override
    public void onSaveClick() {
        if (StoragePermissions.hasStoragePermissions(this)) {
            resultPage.release();
        } else if (StoragePermissions.shouldShowStorageRationale(this)) {
            pickImageLauncher.launch(GalleryIntents.createAppSettingsIntent(this));
            ToastUtil.show(R.string.l_a_product_transfer_goto_gallery_tip);
        } else {
            permissionLauncher.launch(StoragePermissions.STORAGE_PERMISSIONS);
        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // The image is shared to a WeChat chat only when the app is installed; otherwise a failure
        // toast is shown.
        if (wxShareHelper.isAppInstalled()) {
            wxShareHelper.shareImage(bitmap, null, WXScene.SESSION);
        } else {
            ToastUtil.show(R.string.l_a_share_failed);
        }
    }

    @Override
    public void onComplete() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void readArguments(@NonNull Bundle data) {
        super.readArguments(data);
        // saveState writes the same keys, so a recreated activity restores the same transfer.
        transferId = data.getInt("id", 0);
        title = data.getString("title");
        number = data.getString("number");
    }

    @Override
    protected void saveState(@NonNull Bundle outState) {
        super.saveState(outState);
        outState.putInt("id", transferId);
        outState.putString("title", title);
        outState.putString("number", number);
    }

    @Override
    public void onBackPressed() {
        handleBackStep();
    }

    @Override
    protected void onBackClick() {
        handleBackStep();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending request and the countdown, so no callback touches views after
        // destruction.
        disposeAll(transferDisposable, countdownDisposable, userInfoDisposable, secondStepDisposable);
    }
}
