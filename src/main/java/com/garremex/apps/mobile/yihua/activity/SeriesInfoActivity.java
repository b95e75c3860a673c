/*
 * Shows the products of one series in a two-column grid, loaded ten per page: pull-to-refresh and
 * load-more from the refresh layout both go through loadProducts, and its result either replaces
 * the list (page 1) or appends to it. The fields currentPage, lastPage and viewStatusNoQty carry
 * paging and count state between the background mapping step and the main-thread callbacks.
 * pendingRefresh records a reload still owed after a failed refresh or a missed update, and it is
 * run on resume or when the network returns. The toolbar action flips the owned filter and reloads
 * from page 1. Local broadcasts adjust owned counts in the loaded items without a reload.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.supplier.SeriesProductSupplier;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.bean.PaginateBean;
import com.garremex.apps.mobile.yihua.bean.product.SeriesProductBean;
import com.garremex.apps.mobile.yihua.bean.product.SeriesProductCollBean;
import com.garremex.apps.mobile.yihua.bean.product.SeriesProductNetBean;
import com.garremex.apps.mobile.yihua.exception.DataErrorException;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import utils.ItemDecorationFactory;
import utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import contract.ApiException;
import listener.LoginStateListener;

import app.config.ApiRepository;
import app.config.Navigator;
import app.config.NetworkMonitor;

public class SeriesInfoActivity extends BaseTitlebarActivity implements OnRefreshLoadMoreListener, LoginStateListener {

    /**
     * Unowned-product count taken from the latest successful response and decremented locally by
     * the update broadcast; when it is above zero the count row is shown.
     */
    private int viewStatusNoQty;

    private int seriesId;
    private boolean showSwitch;
    private String seriesTitle;
    private BaseAdapter<SeriesProductBean> productAdapter;
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    private LinearLayout countContainer;
    private TextView countText;
    private RecyclerView productList;
    private TextView emptyText;
    private Disposable loadDisposable;
    /**
     * Sent as the filter flag of every page request; while true, the remove broadcast also drops
     * items whose owned count reaches zero.
     */
    private boolean ownedFilterOn = true; //已拥有商品过滤开关
    /**
     * last_page from the most recent response that had pagination; a response without it leaves
     * the old value in place, and it is compared with currentPage to decide when there is no more
     * data.
     */
    private int lastPage;
    /**
     * Set to 1 on refresh, incremented before each load-more request, and decremented again if
     * that request fails so a retry asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Set when a refresh fails or when an update broadcast finds no matching item under the owned
     * filter; refreshIfPending clears it and starts one refresh.
     */
    private boolean pendingRefresh;

    @Override
    protected void onResume() {
        super.onResume();
        refreshIfPending();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        NetworkMonitor.getInstance().removeListener(this);
        disposeAll(loadDisposable);
        // Tears down in reverse of setup: the network listener from initListener, the in-flight
        // request so its callbacks no longer touch the views, and the receiver registered in
        // initData.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(productStatusReceiver);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_series_info);
        this.refreshLayout = findViewById(R.id.layout_refresh);
        this.refreshLayout.setPrimaryColorsId(R.color.text_black, R.color.text_dark);

        this.scrollView = findViewById(R.id.scroll_view);
        this.countContainer = findViewById(R.id.goods_count_layout);
        this.countText = findViewById(R.id.text_goods_count);
        this.productList = findViewById(R.id.list_book);
        this.emptyText = findViewById(R.id.empty_view);
    }

    @Override
    protected void readArguments(@NonNull Bundle args) {
        super.readArguments(args);

        this.seriesId = args.getInt("id", 0);
        this.showSwitch = args.getBoolean("switch", true);
        this.seriesTitle = args.getString("title");
    }

    @Override
    protected void saveState(@NonNull Bundle outState) {
        super.saveState(outState);

        outState.putInt("id", this.seriesId);
        outState.putBoolean("switch", this.showSwitch);
        outState.putString("title", this.seriesTitle);
    }

    @Override
    protected void initData() {
        // The action text is only set when the switch argument is true, so without it the filter
        // cannot be toggled from the title bar.
        setTitleText(this.seriesTitle);
        if (this.showSwitch) {
            setActionText(getString(R.string.text_all_0));
        }

        // Pull gestures start enabled only if connected now; onNetworkAvailable and onNetworkLost
        // keep them in step afterwards.
        this.refreshLayout.setEnableRefresh(NetworkMonitor.getInstance().isConnected());
        this.refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
        this.refreshLayout.setEnableAutoLoadMore(true);
        this.refreshLayout.setRefreshHeader(new MaterialHeader(this));
        this.refreshLayout.setRefreshFooter(new BallPulseFooter(this));

        this.productAdapter = new BaseAdapter<>(this);
        this.productAdapter.addSupplier(new SeriesProductSupplier(this));

        this.productList.setLayoutManager(new GridLayoutManager(this, 2));
        this.productList.addItemDecoration(ItemDecorationFactory.gridDecoration());
        this.productList.setAdapter(productAdapter);

        //注册全局商品关系状态改变通知
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_product_status");
        filter.addAction("remove_product");
        // Registered before the first refresh so status changes made while page 1 is loading still
        // reach the list.
        LocalBroadcastManager.getInstance(this).registerReceiver(productStatusReceiver, filter);

        //自动进行一次刷新
        autoRefresh();
    }

    @Override
    protected void initListener() {
        NetworkMonitor.getInstance().addListener(this);

        this.refreshLayout.setOnRefreshLoadMoreListener(this);

        // Clicks arrive through onClick below, where this row opens the series' full product list.
        this.countContainer.setOnClickListener(this.debouncedClickListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == this.countContainer) {
            Navigator.openProductList(this, this.seriesId, 0, null, true);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onActionClick() {
        if (isLoadingMore()) {
            ToastUtil.show(R.string.text_switch_after_loading_complete);
        } else if (isRefreshing()) {
            ToastUtil.show(R.string.text_switch_after_refreshing_complete);
        } else {
            this.ownedFilterOn = !this.ownedFilterOn;
            setActionText(getString(this.ownedFilterOn ? R.string.text_all_0 : R.string.text_all_owned_0));
            this.productAdapter.replaceData(null);
            this.productAdapter.notifyDataSetChanged();

            if (NetworkMonitor.getInstance().isConnected()) {
                //隐藏空消息
                hideEmptyText();
                stopRefreshing();
            }

            onRefresh(this.refreshLayout);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        //重置页码
        this.currentPage = 1;
        loadProducts(true, this.currentPage);
    }

    @Override
    public void onNetworkAvailable() {
        this.refreshLayout.setEnableRefresh(true);
        this.refreshLayout.setEnableLoadMore(true);

        // isResumed comes from the base class; a screen in the background leaves the pending
        // refresh for onResume.
        if (isResumed) {
            //如果之前有要刷新但未完成的刷新任务，立即刷新
            refreshIfPending();
        }
    }

    @Override
    public void onNetworkLost() {
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Pre-increment: with currentPage 2 this requests page 3, and onProductsError rolls it
        // back to 2 if the request fails.
        loadProducts(false, ++this.currentPage);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadProducts(boolean init, int page) {
        if (init) {
            this.refreshLayout.setEnableLoadMore(false);
        }

        //取消上一次请求
        disposeAll(this.loadDisposable);

        this.loadDisposable = ApiRepository.getSeriesProducts(10,
                page, this.seriesId, this.ownedFilterOn)
                .flatMap(this::mapProducts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookList -> onProductsLoaded(init, bookList),
                        ex -> onProductsError(init, ex));
    }

    /**
     * Runs on the io thread and writes viewStatusNoQty and lastPage before the list is emitted, so
     * onProductsLoaded sees both updated. A null product list becomes a DataErrorException, which
     * is routed to onProductsError.
     */
    private Observable<List<SeriesProductBean>> mapProducts(SeriesProductNetBean netBean) throws Throwable {
        if (netBean.getProducts() != null) {
            this.viewStatusNoQty = netBean.getView_status_no_qty();

            //计算最后页码
            PaginateBean paginate = netBean.getPaginate();
            if (paginate != null) {
                this.lastPage = paginate.getLast_page();
            }

            return Observable.just(netBean.getProducts());
        }

        return Observable.error(new DataErrorException(getString(R.string.text_data_format_error)));
    }

    /**
     * Example: lastPage 3. A refresh leaves currentPage at 1, which is not 3, so the refresh
     * finishes normally and resetNoMoreData lets load-more work again after an earlier end of
     * list. Two load-mores later currentPage is 3 and the footer shows no more data. If a refresh
     * returns one empty page with lastPage 1, the no-data text is shown.
     */
    private void onProductsLoaded(boolean init, List<SeriesProductBean> goodsList) throws Throwable {
        updateOwnedCount();

        if (init) {
            this.refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
            this.productAdapter.replaceData(goodsList);
            this.productAdapter.notifyDataSetChanged();
            //刷新成功总是将滚动视图置于顶部
            this.scrollView.scrollTo(0, 0);
            if (this.currentPage == this.lastPage) {
                this.refreshLayout.finishRefreshWithNoMoreData();

                if (this.productAdapter.getItemCount() == 0) {
                    showEmptyMessage(getString(R.string.text_no_data));
                } else {
                    hideEmptyText();
                }
            } else {
                this.refreshLayout.finishRefresh(true);
                this.refreshLayout.resetNoMoreData();
                hideEmptyText();
            }
        } else {
            // The page is copied into a fresh list before it is appended to the adapter.
            this.productAdapter.addData(new ArrayList<>(goodsList));
            this.productAdapter.notifyDataSetChanged();
            if (this.currentPage == this.lastPage) {
                this.refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                this.refreshLayout.finishLoadMore(true);
            }
        }
    }

    private void onProductsError(boolean init, Throwable ex) throws Throwable {
        // A failed refresh clears the list and sets pendingRefresh so the next resume or reconnect
        // retries. An ApiException shows its own message, and any other error shows the generic
        // text.
        if (init) {
            this.refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
            this.pendingRefresh = true;
            this.productAdapter.replaceData(null);
            this.productAdapter.notifyDataSetChanged();
            this.refreshLayout.finishRefresh(false);

            if (ex instanceof ApiException) {
                showEmptyMessage(ex.getMessage());
            } else {
                showEmptyMessage(getString(R.string.text_default_error));
            }
        } else {
            // A failed load-more keeps the loaded items, shows the error, and undoes the page
            // increment from onLoadMore.
            ToastUtil.show(ex.getMessage());
            --this.currentPage;
            this.refreshLayout.finishLoadMore(false);
        }
    }

    private void showEmptyMessage(String msg) {
        this.emptyText.setVisibility(View.VISIBLE);
        this.emptyText.setText(msg);
    }

    private void hideEmptyText() {
        this.emptyText.setVisibility(View.GONE);
    }

    /**
     * The count is formatted into the string resource, and the characters from index 5 to the end
     * are drawn at 12 dp, since AbsoluteSizeSpan with dip true reads the size as
     * density-independent pixels. The formatted text must be at least 5 characters long for that
     * span range to be valid.
     */
    private void updateOwnedCount() {
        if (this.viewStatusNoQty > 0) {
            this.countContainer.setVisibility(View.VISIBLE);
            SpannableString content = new SpannableString(getString(R.string.text_product_not_qty, this.viewStatusNoQty));
            content.setSpan(new AbsoluteSizeSpan(12, true), 5, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.countText.setText(content);
        } else {
            this.countContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is cleared before refreshing, so a refresh that fails again sets it anew rather
     * than looping here.
     */
    private void refreshIfPending() {
        //如果之前有要刷新但未完成的刷新任务，立即刷新
        if (this.pendingRefresh) {
            this.pendingRefresh = false;
            autoRefresh();
        }
    }

    private void stopRefreshing() {
        if (this.refreshLayout != null) {
            this.refreshLayout.closeHeaderOrFooter();
        }
    }

    private boolean isLoadingMore() {
        return this.refreshLayout != null && this.refreshLayout.isLoading();
    }

    private boolean isRefreshing() {
        return this.refreshLayout != null && this.refreshLayout.isRefreshing();
    }

    private void autoRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            // When online, the layout starts its animated refresh, which reaches onRefresh through
            // the listener; it is skipped if a refresh is already running. Offline, onRefresh is
            // called directly so the request still runs and its outcome sets the empty message and
            // pendingRefresh.
            if (this.refreshLayout != null && !this.refreshLayout.isRefreshing()) {
                this.refreshLayout.autoRefresh();
            }
        } else {
            onRefresh(this.refreshLayout);
        }
    }

    /**
     * Both actions find items by splitting coll_data's product_ids_str on commas and comparing
     * whole tokens with product_id as text. For example, "12,15" becomes ["12","15"], so product
     * 15 matches and product 1 does not. Every matching item is updated, not just the first.
     */
    private final BroadcastReceiver productStatusReceiver = new BroadcastReceiver() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case "remove_product":
                        // Each matching item loses one owned copy. If one copy is left and the
                        // removed relation was the recorded first one, first_owned_id is reset to
                        // 0. With the filter on, items down to zero are collected and then removed
                        // together after the loop.
                        int relationId = intent.getIntExtra("id", 0);
                        int productId = intent.getIntExtra("product_id", 0);
                        List<SeriesProductBean> dataList = productAdapter.getData();
                        List<SeriesProductBean> pruneList = new ArrayList<>();
                        SeriesProductBean targetBean = null;
                        for (SeriesProductBean productBean : dataList) {
                            SeriesProductCollBean collData = productBean.getColl_data();
                            if (collData != null) {
                                String productStr = collData.getProduct_ids_str();
                                if (productStr != null) {
                                    List<String> productIds = Arrays.asList(productStr.split(","));
                                    if (productIds.contains(String.valueOf(productId))) {
                                        collData.setOwned_qty(collData.getOwned_qty() - 1);
                                        if (collData.getOwned_qty() == 1 && collData.getFirst_owned_id() == relationId) {
                                            collData.setFirst_owned_id(0);
                                        }
                                        //如果未显示全部，且关系数量已为0，则从列表中移除
                                        if (ownedFilterOn && collData.getOwned_qty() <= 0) {
                                            pruneList.add(productBean);
                                        }
                                        targetBean = productBean;
                                    }
                                }
                            }
                        }

                        if (targetBean != null) {
                            // The pruning removes items from the list returned by getData, and the
                            // adapter is only notified when at least one item matched.
                            dataList.removeAll(pruneList);
                            productAdapter.notifyDataSetChanged();
                        }
                        break;
                    // Before the scan, the unowned count drops by one and the count row is
                    // redrawn. Each matching item gains one owned copy, and the first copy records
                    // its relation id as first_owned_id.
                    case "update_product_status":
                        //未拥有数量同步
                        viewStatusNoQty--;
                        //未拥有数量文本同步
                        updateOwnedCount();
                        //拥有数量同步
                        relationId = intent.getIntExtra("id", 0);
                        productId = intent.getIntExtra("product_id", 0);
                        dataList = productAdapter.getData();
                        targetBean = null;
                        for (SeriesProductBean productBean : dataList) {
                            SeriesProductCollBean collData = productBean.getColl_data();
                            if (collData != null) {
                                String productStr = collData.getProduct_ids_str();
                                if (productStr != null) {
                                    List<String> productIds = Arrays.asList(productStr.split(","));
                                    if (productIds.contains(String.valueOf(productId))) {
                                        collData.setOwned_qty(collData.getOwned_qty() + 1);
                                        if (collData.getOwned_qty() == 1) {
                                            collData.setFirst_owned_id(relationId);
                                        }
                                        targetBean = productBean;
                                    }
                                }
                            }
                        }

                        // A newly owned product not in the owned-only list cannot be shown by
                        // editing items, so a reload is deferred to the next resume or reconnect;
                        // with the filter off nothing more is done.
                        if (targetBean == null) {
                            if (ownedFilterOn) {
                                pendingRefresh = true;
                            }
                        } else {
                            productAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        }
    };
}
