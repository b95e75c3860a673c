/*
 * Edits the signed-in user's avatar and display name. initData fills the views from UserSession,
 * tapping the avatar opens a single-image picker with square crop and compression, and tapping the
 * account copies the user address to the clipboard. nameWatcher and onActivityResult set the two
 * change flags that submit reads. With either flag set, submit sends the profile through
 * ApiRepository, stores the returned user in UserSession and closes the screen; otherwise it only
 * closes.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.bean.user.UserNetBean;
import com.garremex.apps.mobile.yihua.util.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import tools.PictureEngineFactory;
import utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import app.config.ApiRepository;
import app.config.UserSession;

/**
 * 用户信息页面
 */

public class UserInfoActivity extends BaseTitlebarActivity {

    private ImageView avatarView;
    private EditText nameInput;
    private TextView accountView;
    private Button saveButton;
    /**
     * The pending profile update; it is replaced on each submit and disposed when the loading
     * dialog is cancelled or the screen is destroyed.
     */
    private io.reactivex.rxjava3.disposables.Disposable submitDisposable;
    /**
     * Compressed image picked in the gallery; it is only sent when avatarChanged is set.
     */
    private File avatarFile;
    private boolean nameChanged = false, avatarChanged = false;

    /**
     * Request code 188 must match the one checked in onActivityResult. Compression is on, so the
     * result carries the compressed path read there.
     */
    private void openGallery2() {
        PictureSelector.create(this).openGallery(
                        PictureMimeType.ofImage()).
                selectionMode(1).
                maxSelectNum(1).
                setCameraImageFormat(".jpg").
                isPreviewImage(false).
                isEnableCrop(true).
                isCompress(true).
                withAspectRatio(1,1).
                imageEngine(PictureEngineFactory.getEngine()).forResult(188);
    }

    /**
     * Runs after the server answers: the returned user replaces the session's copy, and the
     * emitted string only signals success.
     */
    private static Observable<String> updateUser(UserNetBean netUser) throws Throwable {
        UserSession.getInstance().updateUser(netUser);
        return Observable.just("success");
    }

    private final TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // nameChanged is only ever set to true, so editing the name back still counts as a
            // change. When the stored name is empty, only a non-empty edit is flagged.
            String origName = UserSession.getInstance().getDisplayName(false);
            if (!TextUtils.isEmpty(origName) || s.length() > 0) {
                if (!TextUtils.equals(origName, s)) {
                    nameChanged = true;
                }
            }
        }
    };

    private void onSubmitCancel(DialogInterface dialog) {
        disposeAll(submitDisposable);
    }

    /**
     * Runs on the main thread because of the final subscribeOn, so the dialog can be shown;
     * cancelling the dialog disposes the request.
     */
    private void onSubmitStart(Disposable disposable) throws Throwable {
        showLoading(this::onSubmitCancel);
    }

    private void onSubmitSuccess(String str) throws Throwable {
        dismissLoading();
        ToastUtil.show(R.string.update_success);
        finish();
    }

    private void onSubmitError(Throwable throwable) throws Throwable {
        dismissLoading();
        ToastUtil.show(throwable.getMessage());
    }

    /**
     * An emptied name field falls back to the stored name. The avatar file is passed only when a
     * new one was picked, and null otherwise. Any previous request is disposed first, so repeated
     * taps leave a single request running.
     */
    private void submit() {
        if (avatarChanged || nameChanged) {
            String name = nameInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                name = UserSession.getInstance().getDisplayName(false);
            }
            disposeAll(submitDisposable);
            File avatar = avatarChanged ? avatarFile : null;
            submitDisposable = ApiRepository.updateUserProfile(avatar, name)
                    .flatMap(UserInfoActivity::updateUser).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this::onSubmitStart)
                    .subscribeOn(AndroidSchedulers.mainThread()).subscribe(this::onSubmitSuccess, this::onSubmitError);
        } else {
            finish();
        }
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.user_edit);
        if (TextUtils.isEmpty(UserSession.getInstance().getAvatarUrl())) {
            GlideUtil.loadAvatarRes(UserInfoActivity.this, avatarView, R.drawable.default_avatar);
        } else {
            GlideUtil.loadAvatar(UserInfoActivity.this, avatarView, UserSession.getInstance().getAvatarUrl());
        }
        // Setting the stored name here flags no change even if the watcher is already attached,
        // because the text equals the stored name.
        nameInput.setText(UserSession.getInstance().getDisplayName(false));
        accountView.setText(UserSession.getInstance().getUserAddress());
    }

    @Override
    protected void initListener() {
        avatarView.setOnClickListener(debouncedClickListener);
        accountView.setOnClickListener(debouncedClickListener);
        saveButton.setOnClickListener(debouncedClickListener);
        nameInput.addTextChangedListener(nameWatcher);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_info);
        avatarView = findViewById(R.id.iv_avatar);
        nameInput = findViewById(R.id.et_name);
        accountView = findViewById(R.id.tv_account);
        saveButton = findViewById(R.id.btn_save);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                avatarChanged = true;
                // Only the first selection is used, through its compressed path, which is filled
                // because the picker was opened with compression.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                avatarFile = new File(selectList.get(0).getCompressPath());
                GlideUtil.loadAvatarFile(UserInfoActivity.this, avatarView,avatarFile);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == avatarView) {
            openGallery2();
        } else if (v == accountView) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // If the clipboard service is missing, both the copy and the toast are skipped.
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("label", UserSession.getInstance().getUserAddress());
                clipboard.setPrimaryClip(clip);
                ToastUtil.show(R.string.copy_clip);
            }
        } else if (v == saveButton) {
            submit();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here drops a pending update, so its callbacks do not run on a finished screen.
        disposeAll(submitDisposable);
    }

}
