/*
 * A six-box code entry built from an EditText with a hidden cursor and six TextViews that mirror
 * its characters. A TextWatcher copies the text into editContent on each change and tells the
 * optional listener whether at least six characters are present. It then writes one character into
 * each box and blanks the rest. focusInput gives the EditText focus and asks for the soft
 * keyboard.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garremex.apps.mobile.yihua.R;

public class VerifyCodeView extends RelativeLayout {
    private final Context context;
    private final EditText editText;
    /**
     * Holds exactly six boxes, matching the six ids looked up in the constructor and the 6 used in
     * the watcher.
     */
    private final TextView[] digitViews;
    /**
     * Null until the first text change, so getEditContent returns null before any input.
     */
    private String editContent;
    private InputCompleteListener inputListener;

    public interface InputCompleteListener {

        void onComplete();

        void onIncomplete();
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.verify_code_view, this);

        this.context = context;
        digitViews = new TextView[6];
        digitViews[0] = (TextView)findViewById(R.id.g0);
        digitViews[1] = (TextView)findViewById(R.id.g1);
        digitViews[2] = (TextView)findViewById(R.id.g2);
        digitViews[3] = (TextView)findViewById(R.id.g3);
        digitViews[4] = (TextView)findViewById(R.id.g4);
        digitViews[5] = (TextView)findViewById(R.id.g5);

        editText = (EditText)findViewById(R.id.edit);
        editText.setCursorVisible(false);
        addTextWatcher();
    }

    private void addTextWatcher(){
        editText.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){

            }

            @Override
            public void afterTextChanged(Editable s){
                editContent = editText.getText().toString();
                if (inputListener != null) {
                    // The listener is called on every change, not only when the count crosses six,
                    // so each edit that leaves six or more characters calls onComplete again.
                    if (editContent.length() >= 6) {
                        inputListener.onComplete();
                    } else {
                        inputListener.onIncomplete();
                    }
                }

                // Characters past the sixth stay in editContent but are not shown. For example,
                // the text 1234 fills boxes 0 to 3 and clears boxes 4 and 5.
                for (int i = 0; i < 6;i++) {
                    if (i < editContent.length()) {
                        digitViews[i].setText(String.valueOf(editContent.charAt(i)));
                    } else {
                        digitViews[i].setText("");
                    }
                }
            }
        });
    }

    public void focusInput() {
        requestFocus();

        // The keyboard is requested only when the EditText actually took focus.
        if (editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public String getEditContent() {
        return editContent;
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputListener = listener;
    }
}
