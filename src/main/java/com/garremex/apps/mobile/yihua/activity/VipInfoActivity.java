/*
 * Shows VIP levels from RemoteConfig in a horizontal snapping list. For the level currently in
 * view it also shows that level's rights in a four-column grid, plus a title and four colour bars
 * in the level's colour. initData fills both adapters, selects the level whose level_key matches
 * the user's level, and scrolls to it. After that the scroll listener drives selection: when the
 * first fully visible level changes, updateLevelDisplay swaps the grid data and recolours the
 * header supplier and bars. The upgrade button opens the level page URL from RemoteConfig in a web
 * view.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.supplier.VipRightsSupplier;
import com.garremex.apps.mobile.yihua.adapter.supplier.VipLevelSupplier;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.bean.config.VipLevelBean;
import com.garremex.apps.mobile.yihua.bean.config.VipRightsBean;
import com.garremex.apps.mobile.yihua.ui.LimitLinearSnapHelper;

import utils.ItemDecorationFactory;

import app.config.Navigator;
import app.config.RemoteConfig;
import app.config.UserSession;

import java.util.List;

/**
 * VIP信息展示，等级和对应的权益文案、详情
 * <p>
 * 左右滑动切换等级，同时切换到对应的权益上
 */
public class VipInfoActivity extends BaseTitlebarActivity {

    private RecyclerView levelList;
    private BaseAdapter<VipLevelBean> levelAdapter;
    private LinearLayout upgradeButton;
    private TextView levelTitle;

    private BaseAdapter<VipRightsBean> rightsAdapter;
    /**
     * Kept as a field so each level change can pass its colours to the supplier that renders the
     * rights items.
     */
    private VipRightsSupplier headerSupplier;
    private RecyclerView rightsGrid;

    private View colorBarTop;
    private View colorBarSecond;
    private View colorBarThird;
    private View colorBarBottom;

    /**
     * Last position shown by the scroll listener. It starts as NO_POSITION and initData does not
     * set it, so the first scroll callback with a fully visible item redraws once, even for the
     * same level.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip_info);
        levelList = findViewById(R.id.vip_list);
        upgradeButton = findViewById(R.id.upgrade);
        colorBarTop = findViewById(R.id.top);
        colorBarSecond = findViewById(R.id.second);
        levelTitle = findViewById(R.id.first);
        colorBarThird = findViewById(R.id.third);
        colorBarBottom = findViewById(R.id.bottom);
        rightsGrid = findViewById(R.id.grid);
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.vip_mechanism);
        // 初始化水平列表
        List<VipLevelBean> levels = RemoteConfig.getInstance().getVipLevels();
        levelAdapter = new BaseAdapter<>(this);
        levelAdapter.addSupplier(new VipLevelSupplier(this));
        levelAdapter.replaceData(levels);
        levelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        levelList.addItemDecoration(ItemDecorationFactory.horizontalDecoration());
        new LimitLinearSnapHelper().attachToRecyclerView(levelList);
        levelList.setAdapter(levelAdapter);

        // 初始化权益网格
        rightsAdapter = new BaseAdapter<>(this);
        headerSupplier = new VipRightsSupplier(this);
        rightsAdapter.addSupplier(headerSupplier);
        rightsGrid.setLayoutManager(new GridLayoutManager(this, 4));
        rightsGrid.addItemDecoration(ItemDecorationFactory.gridDecoration());
        rightsGrid.setAdapter(rightsAdapter);

        // Levels are matched by comparing level_key text with the user level as a string. Example:
        // user level 3 with keys "1", "2", "3" selects index 2. If levels is null or nothing
        // matches, index 0 is used.
        final int userLevel = UserSession.getInstance().getUserLevel();
        int selected = 0;
        if (levels != null) {
            for (int i = 0; i < levels.size(); i++) {
                if (TextUtils.equals(levels.get(i).getLevel_key(), String.valueOf(userLevel))) {
                    selected = i;
                    break;
                }
            }
        }
        updateLevelDisplay(selected);
        // 定位到对应的等级
        levelList.smoothScrollToPosition(selected);
    }

    @Override
    protected void initListener() {
        upgradeButton.setOnClickListener(debouncedClickListener);
        // Selection follows scrolling only through this listener, which onDestroy removes again.
        levelList.addOnScrollListener(scrollListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == upgradeButton) {
            // The web view opens with the URL from getLevelUrl and an empty title.
            Navigator.openWebView(this, RemoteConfig.getInstance().getLevelUrl(), "");// 打开我的等级
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        levelList.removeOnScrollListener(scrollListener);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on levelList having the LinearLayoutManager set in initData.
            final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager == null) {
                return;
            }
            // findFirstCompletelyVisibleItemPosition returns NO_POSITION (-1) when no item is
            // fully visible mid-scroll, and the >= 0 check skips that case. The inequality check
            // avoids redrawing on every scrolled pixel.
            final int position = manager.findFirstCompletelyVisibleItemPosition();
            if (position >= 0 && selectedPosition != position) {
                selectedPosition = position;
                updateLevelDisplay(selectedPosition);
            }
        }
    };

    @SuppressLint("NotifyDataSetChanged")
    private void updateLevelDisplay(int position) {
        final VipLevelBean bean = levelAdapter.getItem(position);
        if (bean != null) {
            // 读取颜色，如果配置错误，使用主题的绿色展示
            int titleLevelColor;
            // Color.parseColor throws on a null or unrecognised string, such as a hex value
            // without '#'. Both cases are caught and fall back to R.color.green1, while "#FF8800"
            // parses normally.
            try {
                titleLevelColor = Color.parseColor(bean.getLevel_title_color());
            } catch (Exception e) {
                e.printStackTrace();
                titleLevelColor = getResources().getColor(R.color.green1);
            }

            int subTitleLevelColor;
            try {
                // This fallback is independent of the title's, so a bad subtitle colour does not
                // change the title colour.
                subTitleLevelColor = Color.parseColor(bean.getLevel_subtitle_color());
            } catch (Exception e) {
                e.printStackTrace();
                subTitleLevelColor = getResources().getColor(R.color.green1);
            }

            // The grid shows only the selected level's rights; replacing the data discards the
            // previous level's items.
            rightsAdapter.replaceData(bean.getLevel_rights());
            headerSupplier.setTitleColor(titleLevelColor);
            headerSupplier.setSubtitleColor(subTitleLevelColor);
            // Called after both colours are set on headerSupplier, so every rebound item uses the
            // new level's colours.
            rightsAdapter.notifyDataSetChanged();

            levelTitle.setText(getString(R.string.vip_title, bean.getLevel_title()));
            levelTitle.setTextColor(titleLevelColor);
            // The title and all four bars take the title colour; the subtitle colour reaches only
            // the rights items, through headerSupplier.
            colorBarTop.setBackgroundColor(titleLevelColor);
            colorBarSecond.setBackgroundColor(titleLevelColor);
            colorBarThird.setBackgroundColor(titleLevelColor);
            colorBarBottom.setBackgroundColor(titleLevelColor);
        }
    }
}
