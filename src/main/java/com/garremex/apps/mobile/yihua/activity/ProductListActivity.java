/*
 * Shows a paged two-column grid of owned products, fetched ten per page either by series or by a
 * comma-separated id list, depending on the only_not_open argument. Pull-to-refresh reloads page 1
 * and replaces the list, while load-more advances currentPage and appends. Both go through
 * loadProducts, which filters and flags items in mapProducts off the main thread and passes the
 * outcome to onProductsLoaded or onLoadError. NetworkMonitor callbacks turn the refresh and
 * load-more gestures on and off. A failed refresh sets needsRetry, so the list reloads once the
 * network returns while the screen is resumed, or at the next onResume. Local broadcasts update or
 * remove a single product already in the adapter.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.supplier.ProductSupplier2;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.bean.PaginateBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductGoodBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductListNetBean;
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
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import contract.ApiException;
import listener.LoginStateListener;

import app.config.ApiRepository;
import app.config.CacheDbFacade;
import app.config.NetworkMonitor;

public class ProductListActivity extends BaseTitlebarActivity implements OnRefreshLoadMoreListener, LoginStateListener {
    /**
     * Page number of the latest request: reset to 1 on refresh, incremented before a load-more,
     * and decremented again if that load-more fails.
     */
    private int currentPage = 1;
    /**
     * Last page number from the server's paginate data. A response without paginate leaves the
     * previous value, starting at 0. Comparing it with currentPage decides whether more pages
     * remain.
     */
    private int lastPage;
    private int seriesId;
    private int productId;
    /**
     * Raw comma-separated ids from the arguments; initData splits them into productIdArray, which
     * stays null when the argument is absent.
     */
    private String productIds;
    private String[] productIdArray;
    /**
     * Selects the series request instead of the id request, and also skips the type-2 filter in
     * mapProducts.
     */
    private boolean onlyNotOpen;
    /**
     * Set when a refresh fails and cleared by retryIfNeeded, so a failed first page is reloaded
     * exactly once per trigger.
     */
    private boolean needsRetry;

    private Disposable loadDisposable;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyText;

    private BaseAdapter<Object> adapter;

    @SuppressLint("NotifyDataSetChanged")
    private void loadProducts(boolean loadingRefresh, int page) {
        if (loadingRefresh) refreshLayout.setEnableLoadMore(false);
        disposeAll(loadDisposable);

        Observable<ProductListNetBean> requestObs =
                onlyNotOpen
                        ? ApiRepository.getOwnedProductsBySeries(10, page, seriesId)
                        : ApiRepository.getOwnedProductsByIds(10, page, productIdArray);

        // Because subscribeOn(io) applies to the whole upstream, mapProducts and its cache lookups
        // also run on the io thread; only the callbacks run on the main thread.
        loadDisposable = requestObs
                .flatMap(this::mapProducts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        products -> onProductsLoaded(loadingRefresh, products),
                        error -> onLoadError(loadingRefresh, error)
                );
    }

    private void hideEmptyView() {
        emptyText.setVisibility(View.GONE);
    }

    /**
     * A null product list becomes a DataErrorException, which reaches onLoadError like a network
     * failure. The filter removes entries from the response's own list, so a page can show fewer
     * than ten items. For example, ten items of which three are type "2" goods with view_status 0
     * yield seven. lastPage is written here, before the list is emitted.
     */
    private Observable<List<ProductBean>> mapProducts(ProductListNetBean data) throws Throwable {
        if (data.getOwned_products() == null) {
            return Observable.error(new DataErrorException(getString(R.string.l_a_data_error)));
        }

        List<ProductBean> allProducts = data.getOwned_products();

        if (!onlyNotOpen) {
            // Leave out goods of type 2 whose view status is still 0
            List<ProductBean> hidden = new ArrayList<>();
            for (ProductBean p : allProducts) {
                ProductGoodBean goods = p.getGoods();
                if (goods != null
                        && TextUtils.equals(goods.getType(), String.valueOf(2))
                        && p.getView_status() == 0) {
                    hidden.add(p);
                }
            }
            allProducts.removeAll(hidden);
        }

        for (ProductBean p : allProducts) {
            // The flag comes from whether CacheDbFacade already holds this product id.
            boolean isNew = CacheDbFacade.hasOwnedProduct(p.getId());
            p.setNew(isNew);
        }

        PaginateBean paginate = data.getPaginate();
        if (paginate != null) {
            lastPage = paginate.getLast_page();
        }

        return Observable.just(allProducts);
    }

    /**
     * A refresh turns load-more back on only when connected, replaces the data with a copy, and
     * scrolls to the top. For example, with lastPage 3, a refresh of page 1 finishes normally and
     * clears any earlier no-more-data state. A load-more that reaches page 3 ends with no more
     * data.
     */
    private void onProductsLoaded(boolean isRefresh, List<ProductBean> products) throws Throwable {
        if (isRefresh) {
            refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
            adapter.replaceData(new ArrayList<>(products));
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);

            // The empty message is only possible here: when the first page is also the last page
            // and nothing survived filtering.
            if (currentPage == lastPage) {
                refreshLayout.finishRefreshWithNoMoreData();
                if (adapter.getItemCount() == 0) {
                    showEmptyMessage(getString(R.string.l_a_no_data));
                } else {
                    hideEmptyView();
                }
            } else {
                refreshLayout.finishRefresh(true);
                refreshLayout.resetNoMoreData();
                hideEmptyView();
            }
        } else {
                // Load-more appends a copy; the empty text is left as it was.
                adapter.addData(new ArrayList<>(products));
            adapter.notifyDataSetChanged();

            if (currentPage == lastPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
    }

    /**
     * A refresh failure clears the list, flags needsRetry, and shows either the ApiException
     * message or a generic error text. A load-more failure keeps the list, shows a toast, and
     * rolls currentPage back so the next load-more asks for the same page. For example, a failed
     * page 3 leaves currentPage at 2.
     */
    private void onLoadError(boolean isRefresh, Throwable error) throws Throwable {
        if (isRefresh) {
            refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
            needsRetry = true;
            adapter.replaceData(null);
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh(false);

            if (error instanceof ApiException) {
                showEmptyMessage(error.getMessage());
            } else {
                showEmptyMessage(getString(R.string.l_a_data_get_error));
            }
        } else {
            ToastUtil.show(error.getMessage());
            currentPage--;
            refreshLayout.finishLoadMore(false);
        }
    }

    private void retryIfNeeded() {
        if (needsRetry) {
            // Cleared before reloading so that onNetworkAvailable and onResume firing together do
            // not start two reloads; a new failure sets it again.
            needsRetry = false;
            finishRefresh();
        }
    }

    private void showEmptyMessage(String message) {
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(message);
    }

    @Override
    public void onNetworkLost() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onNetworkAvailable() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Retries only while resumed; otherwise the pending retry waits for onResume.
        if (isResumed) retryIfNeeded();
    }

    private void finishRefresh() {
        // autoRefresh animates the header and reaches onRefresh through the listener set in
        // initListener. It is skipped while a refresh is already running.
        if (NetworkMonitor.getInstance().isConnected()) {
            if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                refreshLayout.autoRefresh();
            }
        } else {
            // When offline, page 1 is requested directly through onRefresh. If that fails, needsRetry is
            // set and onNetworkAvailable reloads it later.
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting here makes the next load-more ask for page 2.
        currentPage = 1;
        loadProducts(true, 1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        currentPage++;
        loadProducts(false, currentPage);
    }

    @Override
    protected void initListener() {
        // Registered here and removed in onDestroy, so network callbacks stop once the activity is
        // gone.
        NetworkMonitor.getInstance().addListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.l_a_product_list_title);

        if (productIds != null) {
            // For example, "4,7,9" becomes {"4","7","9"}, which is passed to the id-based request.
            productIdArray = productIds.split(",");
        }

        // Until NetworkMonitor calls back, the gestures start in the state that matches the
        // current connectivity.
        refreshLayout.setEnableRefresh(NetworkMonitor.getInstance().isConnected());
        refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));

        adapter = new BaseAdapter<>(this);
        adapter.addSupplier(new ProductSupplier2(this));

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(ItemDecorationFactory.gridDecoration());
        recyclerView.setAdapter(adapter);

        // Registered here and unregistered in onDestroy, so updateReceiver touches the adapter
        // only while the activity exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_product_status");
        filter.addAction("remove_product");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);

        // Starts the first page load once the views, adapter and receiver are ready.
        finishRefresh();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.hs_activity_product_list);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setPrimaryColorsId(R.color.hs_gray333, R.color.hs_gray999);
        recyclerView = findViewById(R.id.rv);
        emptyText = findViewById(R.id.tv_empty);
    }

    @Override
    protected void readArguments(@NonNull Bundle data) {
        super.readArguments(data);
        // Missing arguments fall back to 0, null and false. saveState writes the same keys, so a
        // recreated activity reads back identical values.
        seriesId = data.getInt("series_id", 0);
        productId = data.getInt("product_id", 0);
        productIds = data.getString("product_ids");
        onlyNotOpen = data.getBoolean("only_not_open", false);
    }

    @Override
    protected void saveState(@NonNull Bundle outState) {
        super.saveState(outState);
        outState.putInt("series_id", seriesId);
        outState.putInt("product_id", productId);
        outState.putString("product_ids", productIds);
        outState.putBoolean("only_not_open", onlyNotOpen);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
        disposeAll(loadDisposable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        retryIfNeeded();
    }

    /**
     * Handles two actions keyed by an int "id" extra, which defaults to 0. Both act only on the
     * first ProductBean with that id.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;

            String action = intent.getAction();
            switch (action) {
                case "update_product_status": {
                    int targetId = intent.getIntExtra("id", 0);
                    for (Object item : adapter.getData()) {
                        if (item instanceof ProductBean) {
                            ProductBean product = (ProductBean) item;
                            if (product.getId() == targetId) {
                                // Setting view_status to 1 also means the type-2 filter in
                                // mapProducts no longer hides this product on a later load.
                                product.setView_status(1);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                    break;
                }
                case "remove_product": {
                    int targetId = intent.getIntExtra("id", 0);
                    List<Object> allData = adapter.getData();
                    int matchPosition = -1;
                    for (int i = 0; i < allData.size(); i++) {
                        if (allData.get(i) instanceof ProductBean) {
                            ProductBean item = (ProductBean) allData.get(i);
                            if (item.getId() == targetId) {
                                matchPosition = i;
                                break;
                            }
                        }
                    }
                    if (matchPosition >= 0) {
                        // Removes the item from the list returned by getData. If that empties the
                        // list, the activity finishes instead of showing the empty message.
                        allData.remove(matchPosition);
                        if (allData.size() == 0) {
                            finish();
                            return;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    };
}
