/*
 * Debug screen for choosing the backend environment and the language channel. The language choice
 * is saved as soon as it is picked. The environment choice is only recorded until back is pressed,
 * and is applied then if it changed. For a logged-in user, applying it also fires a server logout
 * and clears the session and caches on an io thread. Typing either of two fixed codes into the
 * text field hides the debug panel.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;

import utils.AppInfoUtils;

import tracker.ClickTracker;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.config.UserSession;
import app.config.ApiRepository;
import app.config.CacheDbFacade;
import app.config.AppPrefs;

public class DebugActivity extends BaseTitlebarActivity implements AdapterView.OnItemSelectedListener {

    private RelativeLayout debugPanel;
    private EditText codeInput;
    private Spinner envSpinner;
    private Spinner langSpinner;

    /**
     * originalEnv is captured in initData, and selectedEnv follows the spinner; onBackClick
     * compares the two to decide whether to apply.
     */
    private int originalEnv, selectedEnv;

    /**
     * Declared throws Throwable so it can serve as an Rx Action; it clears the user session first,
     * then the cache and user tables.
     */
    private static void resetAppState() throws Throwable {
        //reset session and all cache data
        UserSession.getInstance().updateUser(null);
        CacheDbFacade.clearCaches();
        CacheDbFacade.clearUser();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_debug);
        debugPanel = findViewById(R.id.debug_panel);
        codeInput = findViewById(R.id.code_input);
        envSpinner = findViewById(R.id.env_spinner);
        langSpinner = findViewById(R.id.lang_spinner);
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.debug_activity_title);
        // Index 0 stands for debug and 1 for the other environment, and the spinner selection uses
        // the same index, so env_options must list them in that order.
        selectedEnv = originalEnv = AppPrefs.isDebug() ? 0 : 1;
        ArrayAdapter<String> envAdapter =
                new ArrayAdapter<>(this, R.layout.layout_spinner_item_selected, getResources().getStringArray(R.array.env_options));
        envSpinner.setAdapter(envAdapter);
        envSpinner.setSelection(originalEnv);
        String[] options = getResources().getStringArray(R.array.languages);
        ArrayAdapter<String> langAdapter =
                new ArrayAdapter<>(this, R.layout.layout_spinner_item_selected, options);
        langSpinner.setAdapter(langAdapter);
        String channel = AppInfoUtils.getChannel(this);
        // Preselects the language entry equal to the app's channel; without a match the spinner
        // keeps its default selection.
        for (int i = 0; i < options.length; ++i) {
            if (TextUtils.equals(options[i], channel)) {
                langSpinner.setSelection(i);
                break;
            }
        }
    }

    @Override
    protected void initListener() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // The whole text must equal one of the two codes exactly; nothing in this screen
                // shows the panel again.
                if (TextUtils.equals("0155", text) || TextUtils.equals("0717", text)) {
                    debugPanel.setVisibility(View.GONE);
                }
            }
        });
        envSpinner.setOnItemSelectedListener(this);
        langSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ClickTracker.trackItemSelected(parent, view, position, id);
        if (parent == envSpinner) {
            selectedEnv = position;
        } else if (parent == langSpinner) {
            // The channel is saved immediately, unlike the environment, which waits for
            // onBackClick.
            AppPrefs.setChannel((String) langSpinner.getAdapter().getItem(position));
        }
    }

    @Override
    protected void onBackClick() {
        if (originalEnv != selectedEnv) {
            // The new flag is saved even for guests; logout and reset only happen for a logged-in
            // user.
            AppPrefs.setDebug(selectedEnv == 0);
            if (!UserSession.getInstance().isGuest()) {
                // The token is read on the calling thread before either background task starts;
                // the logout is subscribed with no callbacks.
                ApiRepository.logout2(this, AppPrefs.getToken())
                        .subscribeOn(Schedulers.io()).subscribe();
                // Observable.empty completes at once, so resetAppState runs exactly once on io; it
                // is a separate subscription with no ordering against the logout.
                Observable.empty().doOnComplete(DebugActivity::resetAppState)
                        .subscribeOn(Schedulers.io()).subscribe();
            }
        }
        super.onBackClick();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
