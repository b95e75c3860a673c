/*
 * Collects the receiver's phone number for the first transfer step, checks it and passes it to the
 * listener. bindItem looks up the views, attaches the text watcher and the shared click listener,
 * and sets a smaller hint. The watcher shows or hides the clear icon and closes the keyboard at 11
 * characters. Submit forwards the number only when it is non-empty and PhoneValidator accepts it.
 * The rule link opens a page whose address comes from RemoteConfig.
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
import com.garremex.apps.mobile.yihua.adapter.supplier.TransferFirstSupplier;

import utils.AppInfoUtils;
import util.PhoneValidator;
import utils.ToastUtil;

import app.config.RemoteConfig;
import app.config.Navigator;

/**
 * 转赠第一步输入接收人手机号
 *
 */
public class TransferFirstViewHolder extends BaseViewHolder<Integer> {

    private final Activity activity;

    private EditText phoneInput;
    private TextView submitButton;
    private TextView ruleButton;
    private ImageView clearButton;

    private TransferFirstSupplier.TransferFirstListener listener;

    /**
     * One final instance lets bindListeners remove it before adding it, so repeated binds never
     * attach it twice.
     */
    private final TextWatcher phoneWatcher = new TextWatcher() {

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
                // The keyboard is hidden whenever the length becomes exactly 11, which also
                // happens when deleting down from 12.
                if (length == 11) {
                    AppInfoUtils.hideSoftInput(activity);
                }
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    };

    public TransferFirstViewHolder(Activity context, ViewGroup parent) {
        super(parent, R.layout.vh_transfer_first);

        this.activity = context;
    }

    private void initHint() {
        SpannableString hint = new SpannableString(activity.getString(R.string.prt_input_receiver_phone));
        // A size of 13 with dip set to true makes the hint 13dp whatever the input's text size;
        // SpannedString then wraps it as an immutable copy.
        hint.setSpan(new AbsoluteSizeSpan(13, true), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneInput.setHint(new SpannedString(hint));
    }

    private void bindListeners() {
        phoneInput.removeTextChangedListener(phoneWatcher);
        phoneInput.addTextChangedListener(phoneWatcher);
        clearButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        ruleButton.setOnClickListener(clickListener);
    }

    private void findViews() {
        phoneInput = findView(R.id.input_phone);
        clearButton = findView(R.id.img_clear);
        submitButton = findView(R.id.btn_submit);
        ruleButton = findView(R.id.txt_rule);
    }

    @Override
    public void onViewClicked(View view) {
        if (view == clearButton) {
            // Clearing triggers afterTextChanged with length 0, which hides the clear icon again.
            phoneInput.setText("");
        } else if (view == submitButton) {
            // The empty check runs before the format check, so each failure shows its own toast
            // and the listener only receives numbers that pass both.
            String phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(R.string.prt_input_receiver_phone);
            } else if (!PhoneValidator.isMobile(phone)) {
                ToastUtil.show(R.string.invalid_phone);
            } else {
                if (null != listener) {
                    listener.onInput(phone);
                }
            }
        } else if (view == ruleButton) {
            // Opens the rule page at the RemoteConfig address with a fixed title string.
            Navigator.openWebView(activity, RemoteConfig.getInstance().getTransferRuleUrl(),
                    "\u8f6c\u8d60\u89c4\u5219");
        }
    }

    @Override
    protected void bindItem(int position, Integer item) {
        findViews();
        bindListeners();
        initHint();
    }

    public void setListener(TransferFirstSupplier.TransferFirstListener listener) {
        this.listener = listener;
    }
}
