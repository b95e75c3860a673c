/*
 * Shows the signed-in user's profile header and a paginated list of owned products, or of product
 * series when toggled, in one RecyclerView inside a pull-to-refresh layout. Pull-to-refresh and
 * the toggle reach onRefresh, which resets page to 1 and calls loadProducts or loadSeries.
 * Load-more raises page first and appends the result. Local broadcasts and network callbacks
 * change items in place or set the userChanged and productsChanged flags. applyPendingUpdates
 * consumes those flags only while the fragment is visible, either reloading from page 1 or just
 * redrawing. syncUser fetches fresh user data into UserSession, and refreshHeader repaints the
 * header from it.
 */
package com.garremex.apps.mobile.yihua.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.activity.HomeActivity;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.CommonItemDecoration;
import com.garremex.apps.mobile.yihua.adapter.supplier.ProductSupplier2;
import com.garremex.apps.mobile.yihua.adapter.supplier.SeriesSupplier;
import com.garremex.apps.mobile.yihua.base.BaseFragment;
import com.garremex.apps.mobile.yihua.bean.PaginateBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.bean.product.SeriesBean;
import com.garremex.apps.mobile.yihua.exception.DataErrorException;
import com.garremex.apps.mobile.yihua.exception.DealException;
import com.garremex.apps.mobile.yihua.net.RetryWithDelay;
import com.garremex.apps.mobile.yihua.util.GlideUtil;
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
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import config.AppAgreements;

import contract.ApiException;
import listener.LoginStateListener;

import app.config.ApiRepository;
import app.config.AppPrefs;
import app.config.CacheDbFacade;
import app.config.Navigator;
import app.config.NetworkMonitor;
import app.config.UserSession;

/**
 * Clicks on the header, icons and menu rows are routed through clickListener to onClick, and the
 * refresh layout's pull and load-more gestures arrive at onRefresh and onLoadMore.
 */
public class MineFragment extends BaseFragment implements OnRefreshLoadMoreListener, LoginStateListener {
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView scrollView;

    private RelativeLayout headerLayout;
    private ImageView avatarView;
    private TextView nameView;
    private ImageView levelIcon;
    private ImageView verifyIcon;

    private TextView orderView;
    private TextView favoriteView;
    private TextView addressView;
    private TextView settingsView;

    private TextView countView;
    private TextView layoutToggleView;
    private ImageView shareIcon;

    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Holds ProductBean items in product mode and SeriesBean items in series mode as plain
     * Objects; both suppliers are registered so either type can be bound.
     */
    private BaseAdapter<Object> adapter;
    /**
     * Set inside the product request's flatMap only when the first page is delivered through the
     * DealException path, and read back by the error handler to fill the list.
     */
    private List<ProductBean> ownedProducts;
    /**
     * Current page number: 1 after every refresh, raised by onLoadMore before the request and
     * lowered again if that load-more fails. For example, from page 2 a load-more requests page 3,
     * and a failure sets page back to 2.
     */
    private int page = 1;
    /**
     * False shows products in a two-column grid; true shows series in a single-column list. Only
     * onClick flips it, and only while no refresh or load-more is running.
     */
    private boolean seriesMode;
    private CommonItemDecoration listDecoration;
    private CommonItemDecoration gridDecoration;
    /**
     * Copied from the response's paginate block and compared with page to decide whether the
     * footer shows "no more data"; a response without paginate leaves the previous value in place.
     */
    private int lastPage;
    /**
     * In product mode it comes from the paginate total, in series mode from the response's
     * owned_product_qty; a remove_product broadcast lowers it by one.
     */
    private int totalCount;

    /**
     * A product or series request is disposed before a new one of either kind starts, so only the
     * latest response reaches the views.
     */
    private Disposable productRequest;
    private Disposable seriesRequest;
    private Disposable userRequest;
    /**
     * Items were changed in place and the list only needs a redraw.
     */
    private boolean productsChanged;
    /**
     * The list must be reloaded from page 1; when both flags are set, this one wins in
     * applyPendingUpdates.
     */
    private boolean userChanged;

    /**
     * Receives the three local broadcast actions registered in initData and unregistered in
     * onDestroy. Edits are made to the adapter data at once, but the redraw or reload is deferred
     * through the flags until the fragment is visible.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            switch (intent.getAction()) {
                case "update_product_list":
                    userChanged = true;
                    // Updates are only applied while visible. Otherwise the flag waits for
                    // onResume, onHiddenChanged or onNetworkAvailable.
                    if (isVisible()) applyPendingUpdates();
                    break;
                case "update_product_status":
                    // In series mode the adapter holds SeriesBean items, so there is no product to
                    // mark.
                    if (seriesMode) return;

                    // A missing "id" extra reads as 0. The first product with that id gets
                    // view_status 1, and a redraw is requested only when a match was found.
                    int updatedProductId = intent.getIntExtra("id", 0);
                    boolean updated = false;
                    for (Object object : adapter.getData()) {
                        if (!(object instanceof ProductBean)) continue;

                        ProductBean product = (ProductBean) object;
                        if (product.getId() != updatedProductId) continue;

                        product.setView_status(1);
                        updated = true;
                        break;
                    }
                    if (updated) {
                        productsChanged = true;
                        if (isVisible()) applyPendingUpdates();
                    }
                    break;
                case "remove_product":
                    // The count drops before any match is looked for, in both modes.
                    totalCount -= 1;
                    countView.setText(getString(R.string.owned_count, totalCount));

                    // In series mode the removed product is accounted against its series: a series
                    // showing 3 owned products shows 2 after one removal.
                    if (seriesMode) {
                        int seriesId = intent.getIntExtra("series_id", 0);
                        SeriesBean series = null;
                        for (Object object : adapter.getData()) {
                            if (!(object instanceof SeriesBean)) continue;

                            SeriesBean current = (SeriesBean) object;
                            if (current.getId() != seriesId) continue;

                            series = current;
                            break;
                        }
                        if (series != null) {
                            series.setOwned_product_qty(series.getOwned_product_qty() - 1);
                            productsChanged = true;
                            if (isVisible()) applyPendingUpdates();
                        }
                        break;
                    }

                    // In product mode the matching product is taken out of the list returned by
                    // getData, and the redraw is left to applyPendingUpdates.
                    int removedProductId = intent.getIntExtra("id", 0);
                    List<Object> data = adapter.getData();
                    ProductBean removed = null;
                    for (Object object : data) {
                        if (!(object instanceof ProductBean)) continue;

                        ProductBean product = (ProductBean) object;
                        if (product.getId() != removedProductId) continue;

                        removed = product;
                        break;
                    }
                    if (removed != null) {
                        // The removal runs after the loop has broken out, so the list is not
                        // changed while it is being iterated.
                        data.remove(removed);
                        productsChanged = true;
                        if (isVisible()) applyPendingUpdates();
                    }
                    break;
            }
        }
    };

    /**
     * true gives a single-column linear list, false a two-column grid. The other mode's decoration
     * is removed before its own is added, so repeated calls never stack decorations. The toggle
     * label names the mode a tap would switch to.
     */
    private void setListMode(boolean useList) {
        if (useList) {
            recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
            recyclerView.removeItemDecoration(gridDecoration);
            recyclerView.addItemDecoration(listDecoration);
            layoutToggleView.setText(R.string.owned_mode_grid);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 2));
            recyclerView.removeItemDecoration(listDecoration);
            recyclerView.addItemDecoration(gridDecoration);
            layoutToggleView.setText(R.string.owned_mode_list);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void syncUser() {
        // Without a stored token there is no session to sync, so nothing is requested.
        if (TextUtils.isEmpty(AppPrefs.getToken())) return;

        disposeAll(userRequest);
        // UserSession is updated on the io thread inside flatMap, and only the header repaint runs
        // on the main thread. Any error other than a DataErrorException with code 400001 is
        // dropped.
        userRequest = ApiRepository.getUserInfo2()
                .flatMap(userBean -> {
                    UserSession.getInstance().updateUser(userBean);
                    return Observable.just("success");
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> refreshHeader(), throwable -> {
                    if (throwable instanceof DataErrorException) {
                        int errorCode = ((DataErrorException) throwable).getCode();
                        // Error 400001: clear the stored user and reset the page
                        if (errorCode == 400001) {
                            // The stored user is cleared on the io thread through an empty
                            // Observable's doOnComplete. doFinally then runs the UI reset on the
                            // main thread once that completes.
                            Observable.empty()
                                    .doOnComplete(() -> UserSession.getInstance().updateUser(null))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doFinally(() -> {
                                        ToastUtil.show(R.string.login_expired);
                                        countView.setText(getString(R.string.owned_count, 0));
                                        adapter.replaceData(null);
                                        adapter.notifyDataSetChanged();
                                        showEmptyMessage(getString(R.string.owned_empty_desc));
                                        ((HomeActivity) hostActivity).goHome();
                                    })
                                    .subscribe();
                        }
                    }
                });
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Both checks return false before refreshLayout is set. The toggle uses them to refuse
     * switching modes while a request is in flight.
     */
    private boolean isLoadingMore() {
        return refreshLayout != null && refreshLayout.isLoading();
    }

    private boolean isRefreshing() {
        return refreshLayout != null && refreshLayout.isRefreshing();
    }

    /**
     * Requests pages of 10 owned products. The items are delivered on the main thread, either
     * replacing the list on a refresh or appending it on a load-more. Paging state is updated
     * inside flatMap on the io thread before delivery.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void loadProducts(boolean isRefresh, int targetPage) {
        // Load-more is switched off for the length of a refresh, so the footer cannot start a
        // second request against stale page numbers.
        if (isRefresh)
            refreshLayout.setEnableLoadMore(false);

        // Disposing both kinds of request means a series request started before a mode switch
        // cannot overwrite product results.
        disposeAll(productRequest, seriesRequest);
        productRequest = ApiRepository.getProductList2(10, targetPage)
                .flatMap(result -> {
                    // A reply without an owned_products list is turned into a DataErrorException,
                    // so it lands in the error handler.
                    if (result.getOwned_products() == null) {
                        return Observable.error(new DataErrorException(getString(R.string.product_list_error)));
                    }

                    List<ProductBean> productList = result.getOwned_products();
                    for (ProductBean product : productList) {
                        // Each product is marked new when CacheDbFacade reports its id.
                        product.setNew(CacheDbFacade.hasOwnedProduct(product.getId()));
                    }

                    PaginateBean paginateBean = result.getPaginate();
                    if (paginateBean != null) {
                        lastPage = paginateBean.getLast_page();
                        totalCount = paginateBean.getTotal();
                    }

                    // First item still lacks a deal hash: the list is delivered through the DealException path
                    if (isRefresh && targetPage == 1 && productList.size() > 0) {
                        ProductBean product = productList.get(0);
                        if (TextUtils.isEmpty(product.getDeal_hash())) {
                            ownedProducts = productList;
                            return Observable.error(new DealException());
                        }
                    }

                    return Observable.just(productList);
                })
                .retryWhen(new RetryWithDelay(2, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        productList -> {
                            if (isRefresh) {
                                // Load-more is re-enabled only if the device is still online when
                                // the reply arrives.
                                refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
                                countView.setText(getString(R.string.owned_count, totalCount));

                                adapter.replaceData(new ArrayList<>(productList));
                                adapter.notifyDataSetChanged();

                                scrollView.scrollTo(0, 0);

                                // Compares the page field, not targetPage. onRefresh sets
                                // page to 1 before calling, so a reply with last_page 1 takes the
                                // end-of-list branch.
                                if (page == lastPage) {
                                    refreshLayout.finishRefreshWithNoMoreData();

                                    // The empty message appears only on the last page with no
                                    // items; a reply with total 0 and last_page 1 shows the empty
                                    // text.
                                    if (adapter.getItemCount() == 0) {
                                        showEmptyMessage(getString(R.string.owned_empty_desc));
                                    } else {
                                        hideEmptyView();
                                    }
                                } else {
                                    // resetNoMoreData clears a "no more data" footer left from an
                                    // earlier refresh, so load-more works again on a longer list.
                                    refreshLayout.finishRefresh(true);
                                    refreshLayout.resetNoMoreData();
                                    hideEmptyView();
                                }
                            } else {
                                // Load-more replies are appended to the list; the count text and
                                // scroll position stay unchanged.
                                adapter.addData(new ArrayList<>(productList));
                                adapter.notifyDataSetChanged();

                                // With page 3 and lastPage 3 the footer switches to "no more data"
                                // and auto load-more stops.
                                if (page == lastPage) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMore(true);
                                }
                            }
                        },
                        throwable -> {
                            if (isRefresh) {
                                // This branch repeats the success path using the list saved in
                                // ownedProducts, so the first page is still shown.
                                if (throwable instanceof DealException) {
                                    refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
                                    countView.setText(getString(R.string.owned_count, totalCount));

                                    adapter.replaceData(new ArrayList<>(ownedProducts));
                                    adapter.notifyDataSetChanged();

                                    scrollView.scrollTo(0, 0);

                                    if (page == lastPage) {
                                        refreshLayout.finishRefreshWithNoMoreData();

                                        if (adapter.getItemCount() == 0) {
                                            showEmptyMessage(getString(R.string.owned_empty_desc));
                                        } else {
                                            hideEmptyView();
                                        }
                                    } else {
                                        refreshLayout.finishRefresh(true);
                                        refreshLayout.resetNoMoreData();
                                        hideEmptyView();
                                    }
                                } else {
                                    // Any other refresh failure empties the list, zeroes the count
                                    // and sets userChanged. The next applyPendingUpdates, on
                                    // resume, unhide, reconnect or a broadcast, then retries the
                                    // full load.
                                    refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
                                    userChanged = true;

                                    countView.setText(getString(R.string.owned_count, 0));

                                    adapter.replaceData(null);
                                    adapter.notifyDataSetChanged();

                                    refreshLayout.finishRefresh(false);

                                    // An ApiException's own message is shown in the empty view;
                                    // other failures get the generic product-list error text.
                                    if (throwable instanceof ApiException) {
                                        showEmptyMessage(throwable.getMessage());
                                    } else {
                                        showEmptyMessage(getString(R.string.product_list_error2));
                                    }
                                }
                            } else {
                                // A failed load-more shows a toast, keeps the items already loaded
                                // and steps page back, so the next load-more asks for the same
                                // page again.
                                ToastUtil.show(throwable.getMessage());
                                page = page - 1;
                                refreshLayout.finishLoadMore(false);
                            }
                        });
    }

    /**
     * Follows the same refresh and load-more flow as loadProducts, but without the retry step or
     * the DealException path. totalCount is taken from owned_product_qty instead of the paginate
     * total.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void loadSeries(boolean isRefresh, int targetPage) {
        if (isRefresh)
            refreshLayout.setEnableLoadMore(false);

        disposeAll(productRequest, seriesRequest);
        seriesRequest = ApiRepository.getProductSeriesList(10, targetPage, false)
                .flatMap(result -> {
                    if (result.getProduct_series() == null) {
                        // A reply without product_series becomes a DataErrorException and is
                        // handled like any failed request.
                        return Observable.error(new DataErrorException(getString(R.string.series_list_error)));
                    }

                    PaginateBean paginateBean = result.getPaginate();
                    if (paginateBean != null)
                        lastPage = paginateBean.getLast_page();

                    // Set on every successful reply, even when paginate is absent.
                    totalCount = result.getOwned_product_qty();

                    return Observable.just(result.getProduct_series());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        seriesList -> {
                            if (isRefresh) {
                                refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
                                countView.setText(getString(R.string.owned_count, totalCount));

                                adapter.replaceData(new ArrayList<>(seriesList));
                                adapter.notifyDataSetChanged();

                                scrollView.scrollTo(0, 0);

                                // Series mode shows its own empty text when the last page has no
                                // items.
                                if (page == lastPage) {
                                    refreshLayout.finishRefreshWithNoMoreData();

                                    if (adapter.getItemCount() == 0) {
                                        showEmptyMessage(getString(R.string.series_empty_desc));
                                    } else {
                                        hideEmptyView();
                                    }
                                } else {
                                    refreshLayout.finishRefresh(true);
                                    refreshLayout.resetNoMoreData();
                                    hideEmptyView();
                                }
                            } else {
                                adapter.addData(new ArrayList<>(seriesList));
                                adapter.notifyDataSetChanged();

                                if (page == lastPage) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMore(true);
                                }
                            }
                        },
                        throwable -> {
                            if (isRefresh) {
                                // A failed series refresh clears the list and sets userChanged, so
                                // the next visible moment retries the load.
                                refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
                                userChanged = true;

                                countView.setText(getString(R.string.owned_count, 0));

                                adapter.replaceData(null);
                                adapter.notifyDataSetChanged();

                                refreshLayout.finishRefresh(false);

                                if (throwable instanceof ApiException) {
                                    showEmptyMessage(throwable.getMessage());
                                } else {
                                    showEmptyMessage(getString(R.string.series_list_error2));
                                }
                            } else {
                                // A failed series load-more shows a toast and rolls page back by
                                // one, as in product mode.
                                ToastUtil.show(throwable.getMessage());
                                page = page - 1;
                                refreshLayout.finishLoadMore(false);
                            }
                        });
    }

    /**
     * A pending full reload takes priority: it rebuilds the list from page 1, which already covers
     * any in-place changes, so only a redraw is needed otherwise. productsChanged is cleared in
     * both branches, while userChanged is cleared only when the reload is started.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void applyPendingUpdates() {
        if (userChanged) {
            userChanged = false;
            autoRefresh();
        } else if (productsChanged) {
            adapter.notifyDataSetChanged();
        }
        productsChanged = false;
    }

    /**
     * The empty view is made visible and given the text in one step; callers pass the message for
     * the current mode or error.
     */
    private void showEmptyMessage(String message) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(message);
    }

    /**
     * Closes whichever header or footer is open, with a null check for calls before initView.
     */
    private void finishRefreshing() {
        if (refreshLayout != null) refreshLayout.closeHeaderOrFooter();
    }

    /**
     * Online, the layout's autoRefresh plays the header animation and reaches onRefresh through
     * the listener. A refresh already running is not restarted, so repeated triggers do not issue
     * duplicate requests.
     */
    private void autoRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                refreshLayout.autoRefresh();
            }
        } else {
            // When offline, the load is started by calling onRefresh directly rather than
            // through refreshLayout.
            onRefresh(refreshLayout);
        }
    }

    /**
     * Offline, pull-to-refresh and load-more gestures are disabled, so no requests start from the
     * layout.
     */
    @Override
    public void onNetworkLost() {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * On reconnect the gestures come back, and any update deferred while offline is applied if the
     * fragment is visible.
     */
    @Override
    public void onNetworkAvailable() {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);

            if (isVisible()) {
                applyPendingUpdates();
            }
        }
    }

    /**
     * Refresh and load-more start enabled only if the device is online. Auto load-more fetches the
     * next page when the footer is reached.
     */
    @Override
    protected void initData() {
        refreshLayout.setEnableRefresh(NetworkMonitor.getInstance().isConnected());
        refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshHeader(new MaterialHeader(hostActivity));
        refreshLayout.setRefreshFooter(new BallPulseFooter(hostActivity));

        adapter = new BaseAdapter<>(hostActivity);
        adapter.addSupplier(new ProductSupplier2(hostActivity));
        adapter.addSupplier(new SeriesSupplier(hostActivity));
        gridDecoration = ItemDecorationFactory.gridDecoration();
        listDecoration = ItemDecorationFactory.gridDecoration();
        // Starts in grid layout, matching the initial product mode.
        setListMode(false);
        recyclerView.setAdapter(adapter);
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_product_list");
        filter.addAction("update_product_status");
        filter.addAction("remove_product");
        // Registered here and unregistered in onDestroy; the receiver edits adapter data, so it
        // must not be registered before the adapter exists.
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(receiver, filter);

        // Shows a zero count until the first response sets the real total.
        countView.setText(getString(R.string.owned_count, 0));

        // Paints the header, or the guest empty state, from cached session data before any request
        // completes.
        refreshHeader();
    }

    /**
     * Attaches the refresh listener and routes every clickable view to the shared click handler;
     * the views must already be bound by initView.
     */
    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        headerLayout.setOnClickListener(clickListener);
        levelIcon.setOnClickListener(clickListener);
        verifyIcon.setOnClickListener(clickListener);
        orderView.setOnClickListener(clickListener);
        favoriteView.setOnClickListener(clickListener);
        addressView.setOnClickListener(clickListener);
        settingsView.setOnClickListener(clickListener);
        layoutToggleView.setOnClickListener(clickListener);
        shareIcon.setOnClickListener(clickListener);
    }

    /**
     * Binds every view field from fragment_mine. initData and initListener dereference these
     * fields, so initView has to run before them.
     */
    @Override
    protected void initView() {
        inflateContent(R.layout.fragment_mine);

        refreshLayout = (SmartRefreshLayout) findView(R.id.layout_refresh);
        refreshLayout.setPrimaryColorsId(R.color.md_theme_primary, R.color.md_theme_on_surface_variant);

        scrollView = (NestedScrollView) findView(R.id.scroll_view);
        headerLayout = (RelativeLayout) findView(R.id.layout_header);
        avatarView = (ImageView) findView(R.id.image_avatar);
        nameView = (TextView) findView(R.id.text_name);
        levelIcon = (ImageView) findView(R.id.icon_level);
        verifyIcon = (ImageView) findView(R.id.icon_verify);

        orderView = (TextView) findView(R.id.text_order);
        favoriteView = (TextView) findView(R.id.text_favorite);
        addressView = (TextView) findView(R.id.text_address);
        settingsView = (TextView) findView(R.id.text_settings);

        countView = (TextView) findView(R.id.text_count);
        layoutToggleView = (TextView) findView(R.id.text_layout_toggle);
        shareIcon = (ImageView) findView(R.id.icon_share);

        recyclerView = (RecyclerView) findView(R.id.scroll_list);
        emptyView = (TextView) findView(R.id.text_empty);
    }

    /**
     * Identifies the tapped view by reference and opens the matching screen; the layout toggle
     * instead switches the list between products and series.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View view) {
        if (view == headerLayout) {
            Navigator.openUserInfo(hostActivity);
        } else if (view == levelIcon) {
            Navigator.openVipInfo(hostActivity);
        } else if (view == verifyIcon) {
            Navigator.openCreationVipInfo(hostActivity);
        } else if (view == shareIcon) {
            Navigator.openShare(hostActivity);
        } else if (view == orderView) {
            Navigator.openMyOrder(hostActivity, 0);
        } else if (view == favoriteView) {
            Navigator.openExhibition(hostActivity);
        } else if (view == addressView) {
            // The address page is an agreement URL shown in a web view with the option's label as
            // its title.
            String url = AppAgreements.getAddressUrl();
            String text = getString(R.string.mine_option_address);
            Navigator.openWebView(hostActivity, url, text);
        } else if (view == settingsView) {
            Navigator.openSettings(hostActivity);
        } else if (view == layoutToggleView) {
            // The toggle is refused while a load-more or refresh is running, so a reply for the
            // old mode cannot land in the new one.
            if (isLoadingMore()) {
                ToastUtil.show(R.string.load_more_prohibited);
            } else if (isRefreshing()) {
                ToastUtil.show(R.string.refresh_prohibited);
            } else {
                // Series mode uses the list layout and product mode the grid. The old items are
                // cleared because they are the other bean type, then page 1 of the new mode is
                // loaded directly, without the pull animation.
                seriesMode = !seriesMode;
                setListMode(seriesMode);

                adapter.replaceData(null);
                adapter.notifyDataSetChanged();

                // Only when online is the empty view hidden and the open header or footer closed;
                // offline the current empty message stays visible.
                if (NetworkMonitor.getInstance().isConnected()) {
                    hideEmptyView();
                    finishRefreshing();
                }

                onRefresh(refreshLayout);
            }
        }
    }

    /**
     * Network callbacks are registered for the whole fragment lifetime and removed in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NetworkMonitor.getInstance().addListener(this);
    }

    /**
     * Disposing all three requests stops their callbacks from touching views or the adapter after
     * destruction. The receiver is unregistered with the same host it was registered with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        NetworkMonitor.getInstance().removeListener(this);

        disposeAll(productRequest, seriesRequest, userRequest);

        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(receiver);
    }

    /**
     * Becoming visible again runs the same steps as onResume: repaint the header, apply deferred
     * updates, then sync the user.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshHeader();
            applyPendingUpdates();
            syncUser();
        }
    }

    /**
     * The header is first repainted from cached session data. Pending list updates are applied
     * next, and syncUser then fetches fresh user data, which repaints the header again on success.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshHeader();
        applyPendingUpdates();
        syncUser();
    }

    /**
     * For a guest the list is cleared, the count set to 0 and the empty message shown, while the
     * header views are left unchanged. For a signed-in user the default avatar is used when the
     * URL is empty, and the verify icon shows only for founders. Levels 1 to 5 map to their icons;
     * any other level, such as 0 or 6, hides the level icon.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshHeader() {
        if (UserSession.getInstance().isGuest()) {
            countView.setText(getString(R.string.owned_count, 0));

            adapter.replaceData(null);
            adapter.notifyDataSetChanged();

            showEmptyMessage(getString(R.string.owned_empty_desc));
        } else {
            String imageUrl = UserSession.getInstance().getAvatarUrl();
            if (TextUtils.isEmpty(imageUrl)) {
                avatarView.setImageResource(R.drawable.avatar_default);
            } else {
                GlideUtil.loadAvatar(hostActivity, avatarView, imageUrl);
            }

            nameView.setText(UserSession.getInstance().getDisplayName(true));
            verifyIcon.setVisibility(UserSession.getInstance().isFounder() ? View.VISIBLE : View.GONE);
            int userLevel = UserSession.getInstance().getUserLevel();
            switch (userLevel) {
                case 1:
                    levelIcon.setVisibility(View.VISIBLE);
                    levelIcon.setImageResource(R.drawable.icon_level_1);
                    break;
                case 2:
                    levelIcon.setVisibility(View.VISIBLE);
                    levelIcon.setImageResource(R.drawable.icon_level_2);
                    break;
                case 3:
                    levelIcon.setVisibility(View.VISIBLE);
                    levelIcon.setImageResource(R.drawable.icon_level_3);
                    break;
                case 4:
                    levelIcon.setVisibility(View.VISIBLE);
                    levelIcon.setImageResource(R.drawable.icon_level_4);
                    break;
                case 5:
                    levelIcon.setVisibility(View.VISIBLE);
                    levelIcon.setImageResource(R.drawable.icon_level_5);
                    break;
                default:
                    levelIcon.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Scrolls smoothly only when items are shown and no refresh is running, so it does not fight
     * the refresh header.
     */
    public void scrollToTop() {
        if (refreshLayout != null && !refreshLayout.isRefreshing() && adapter.getItemCount() > 0) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Starts the first load once the view is ready, through the same path used for deferred
     * reloads.
     */
    @Override
    protected void onViewReady() {
        autoRefresh();
    }

    /**
     * page is reset to 1 before the request because the success handlers compare page, not the
     * argument, with lastPage.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (seriesMode) {
            page = 1;
            loadSeries(true, page);
        } else {
            page = 1;
            loadProducts(true, page);
        }
    }

    /**
     * page is raised before the request, so from page 1 the next call asks for page 2; the failure
     * handlers undo this increment.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page += 1;

        if (seriesMode) {
            loadSeries(false, page);
        } else {
            loadProducts(false, page);
        }
    }
}
