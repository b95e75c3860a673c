/*
 * Handles the second transfer step: it shows the product and receiver and collects a verification
 * code. bindItem looks up views, attaches the code watcher and the shared click listener, and sets
 * a 13dp hint. It must therefore run before bindInfo, setCode or the send-button setters. The send
 * button asks the listener for a code through onNext, and callers set that button's enabled state
 * and label. Confirm sends the stored receiver mobile and the typed code to onSubmit when the code
 * is not empty.
 */
package com.garremex.apps.mobile.yihua.adapter.holder;

import android.app.Activity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.supplier.TransferSecondSupplier;
import com.garremex.apps.mobile.yihua.bean.product.TransferUserInfo;

import utils.AppInfoUtils;
import utils.ToastUtil;

/**
 * 转赠第二步输入验证码
 *
 */
public class TransferSecondViewHolder extends BaseViewHolder<Integer> {

    private final Activity activity;

    private TextView nickNameView, mobileView, productNameView, publishNoView;
    private EditText codeInput;
    private TextView confirmButton, sendCodeButton;
    private ImageView clearButton;

    private TransferSecondSupplier.TransferSecondListener listener;

    /**
     * Shows the clear icon while text exists and hides the keyboard when the code reaches exactly
     * 6 characters. It is one final instance so bindListeners can remove it before re-adding.
     */
    private final TextWatcher codeWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            if (length > 0) {
                clearButton.setVisibility(View.VISIBLE);
                if (length == 6) {
                    AppInfoUtils.hideSoftInput(activity);
                }
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Receiver mobile stored by bindInfo and sent with the code on submit; it is null if bindInfo
     * got no user info or has not run.
     */
    private String mobile;

    public TransferSecondViewHolder(Activity context, ViewGroup parent) {
        super(parent, R.layout.vh_transfer_second);

        this.activity = context;
    }

    private void initHint() {
        SpannableString hint = new SpannableString(activity.getString(R.string.prt_input_verified_code));
        hint.setSpan(new AbsoluteSizeSpan(13, true), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        codeInput.setHint(new SpannedString(hint));
    }

    private void bindListeners() {
        codeInput.removeTextChangedListener(codeWatcher);
        codeInput.addTextChangedListener(codeWatcher);
        clearButton.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    private void findViews() {
        productNameView = findView(R.id.txt_transfer_product_name);
        publishNoView = findView(R.id.txt_transfer_publish_no);
        nickNameView = findView(R.id.txt_nick_name);
        mobileView = findView(R.id.txt_mobile);
        codeInput = findView(R.id.input_code);
        clearButton = findView(R.id.img_clear_code);
        sendCodeButton = findView(R.id.btn_send);
        confirmButton = findView(R.id.btn_submit);
    }

    @Override
    public void onViewClicked(View view) {
        if (view == clearButton) {
            codeInput.setText("");
        } else if (view == sendCodeButton) {
            if (null != listener) {
                listener.onNext();
            }
        } else if (view == confirmButton) {
            // Only emptiness is checked before the code and the stored mobile go to onSubmit.
            String code = codeInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(R.string.prt_verified_code_empty);
            } else {
                if (null != listener) {
                    listener.onSubmit(mobile, code);
                }
            }
        }
    }

    @Override
    protected void bindItem(int position, Integer item) {
        findViews();
        bindListeners();
        initHint();
    }

    public void setCode(String code) {
        // Setting the text runs codeWatcher, so a 6-character code also shows the clear icon and
        // hides the keyboard.
        codeInput.setText(code);
    }

    /**
     * The holder never changes the send button's enabled state or label on its own; callers drive
     * both through these setters.
     */
    public void setSendEnabled(boolean enable) {
        sendCodeButton.setEnabled(enable);
    }

    public void setSendText(String sendText) {
        sendCodeButton.setText(sendText);
    }

    public void setListener(TransferSecondSupplier.TransferSecondListener listener) {
        this.listener = listener;
    }

    public void bindInfo(String productName, String publishNo,
                         TransferUserInfo transferUserInfo) {
        productNameView.setText(productName);
        publishNoView.setText(publishNo);
        // Null user info clears the stored mobile and both text fields, so no receiver from an
        // earlier bind is kept.
        String nickName = null;
        if (transferUserInfo == null) {
            mobile = null;
        } else {
            mobile = transferUserInfo.getMobile();
            nickName = transferUserInfo.getNick_name();
        }
        nickNameView.setText(nickName);
        // The number is shown unmasked here, unlike the masked numbers on the completion poster.
        mobileView.setText(mobile);
    }
}
