/*
 * Hosts two tabs, HomeFragment and MineFragment, in a ViewPager2 with swiping off. selectTab keeps
 * the two tab views' selected state in step whenever the page changes. A guest tapping the mine
 * tab gets the login screen through an ActivityResultLauncher, and RESULT_OK then switches to that
 * tab. Tapping the current tab again within 200 ms scrolls its fragment to the top, and two back
 * presses within 3 s close the screen. Guests are sent back to the home tab on resume.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseFragmentAdapter;
import com.garremex.apps.mobile.yihua.base.BaseActivity;
import com.garremex.apps.mobile.yihua.fragment.HomeFragment;
import com.garremex.apps.mobile.yihua.fragment.MineFragment;
import com.garremex.apps.mobile.yihua.service.NotificationService;

import utils.ToastUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import analytics.AnalyticsTracker;

import app.config.UserSession;
import app.config.CacheDbFacade;
import app.config.Navigator;

public class HomeActivity extends BaseActivity {

    private ViewPager2 pager;
    private TextView homeTab, mineTab;

    private BaseFragmentAdapter pagerAdapter;

    /**
     * Time of the last tab click that did not count as a double tap; reset to 0 after a double tap
     * so a third quick tap starts over.
     */
    private long lastTabClickTime;
    private long lastBackPressTime;

    private ActivityResultLauncher<Intent> loginLauncher;
    private final ActivityResultCallback<ActivityResult> loginCallback =
            HomeActivity.this::onLoginResult;

    /**
     * Only RESULT_OK moves to the mine tab; a cancelled login leaves the current page.
     */
    private void onLoginResult(ActivityResult activityResult) {
        if (activityResult != null &&
                activityResult.getResultCode() == RESULT_OK) {
            pager.setCurrentItem(1);
            selectTab(1);
        }
    }

    /**
     * Indexes other than 0 and 1 leave both tabs' state unchanged.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                homeTab.setSelected(true);
                mineTab.setSelected(false);
                break;
            case 1:
                homeTab.setSelected(false);
                mineTab.setSelected(true);
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home);
        pager = findViewById(R.id.pager);
        // With swiping off, pages change only through the tab clicks and the code paths below,
        // each of which also calls selectTab.
        pager.setUserInputEnabled(false);
        homeTab = findViewById(R.id.home_tab);
        mineTab = findViewById(R.id.mine_tab);
    }

    @Override
    protected void initData() {
        // AndroidX requires registerForActivityResult before the activity is started, which is why
        // it happens in initData.
        loginLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), loginCallback);
        pagerAdapter = new BaseFragmentAdapter(this);
        pagerAdapter.addFragment(new HomeFragment());
        pagerAdapter.addFragment(new MineFragment());
        pager.setAdapter(pagerAdapter);
        selectTab(0);
        startService(new Intent(this, NotificationService.class));
    }

    @Override
    protected void initListener() {
        homeTab.setOnClickListener(clickListener);
        mineTab.setOnClickListener(clickListener);
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Example: a first press at 10000 ms shows the toast; a second at 12500 ms finishes the
        // screen, while one at 13500 ms only restarts the 3 s window.
        if (now - lastBackPressTime < 3000) {
            finish();
        } else {
            lastBackPressTime = now;
            ToastUtil.show(R.string.exit_toast_tip);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == homeTab) {
            long now = System.currentTimeMillis();
            // This counts as a double tap only if home is already showing and the last click was
            // at most 200 ms ago; otherwise the click switches or reselects the tab.
            if (pager.getCurrentItem() == 0 && now - lastTabClickTime <= 200) {
                lastTabClickTime = 0;
                //click current tab
                Fragment fragment = pagerAdapter.getFragment(0);
                // The instanceof check also covers a null fragment.
                if (fragment instanceof HomeFragment){
                    ((HomeFragment) fragment).scrollToTop();
                }
            } else {
                lastTabClickTime = now;
                AnalyticsTracker.trackTabClick("首页");
                selectTab(0);
                pager.setCurrentItem(0, false);
            }
        } else if (view == mineTab) {
            long now = System.currentTimeMillis();
            if (pager.getCurrentItem() == 1 && now - lastTabClickTime <= 200) {
                lastTabClickTime = 0;
                //click current tab
                Fragment fragment = pagerAdapter.getFragment(1);
                if (fragment instanceof MineFragment){
                    ((MineFragment) fragment).scrollToTop();
                }
            } else {
                lastTabClickTime = now;
                AnalyticsTracker.trackTabClick("我的");
                if (UserSession.getInstance().isGuest()) {
                    // The pager is not changed here; onLoginResult switches tabs once login
                    // succeeds.
                    loginLauncher.launch(Navigator.createLoginIntent(this, 1),
                            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.anim_push_up_in, R.anim.anim_push_up_out));
                } else {
                    selectTab(1);
                    pager.setCurrentItem(1, false);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For a logged-in user, clears the new-owned-product markers on an io thread; the
        // subscription has no callbacks.
        if (!UserSession.getInstance().isGuest()) {
            //clear new owned product
            Observable.empty()
                    .doOnComplete(CacheDbFacade::clearNewOwnedProducts)
                    .subscribeOn(Schedulers.io()).subscribe();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "tab" extra defaults to 0 when absent, and nothing changes if that page is already
        // showing.
        int index = intent.getIntExtra("tab", 0);
        if (pager.getCurrentItem() != index) {
            pager.setCurrentItem(index);
            selectTab(index);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A guest left on the mine tab, for example after logging out, is returned to the home
        // tab.
        if (UserSession.getInstance().isGuest() && pager.getCurrentItem() != 0){
            pager.setCurrentItem(0);
            selectTab(0);
        }
    }

    /**
     * Public entry point to switch to the home tab; does nothing if home is already showing.
     */
    public void goHome() {
        if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0);
            selectTab(0);
        }
    }
}
