/*
 * Shows the user's owned products in a horizontal list, with a count line and a disabled SeekBar
 * that follows the list's horizontal scroll. loadProducts fetches the products on an io thread and
 * flags each one from CacheDbFacade. showLoading, showProducts and showError then update the views
 * on the main thread. A failed load sets loadFailed, and the next onResume or restored network
 * reloads once. Local broadcasts mark a product as viewed or remove it; a removal reuses
 * showProducts to recompute the counts and the scroll range.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.supplier.ProductSupplier;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductListNetBean;
import com.garremex.apps.mobile.yihua.exception.DataErrorException;

import utils.AppInfoUtils;
import utils.ItemDecorationFactory;
import utils.ScreenUtils;
import utils.DensityUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import contract.ApiException;
import listener.LoginStateListener;

import app.config.ApiRepository;
import app.config.CacheDbFacade;
import app.config.NetworkMonitor;
import app.config.RemoteConfig;
import app.config.Navigator;

/**
 * Registered with NetworkMonitor in initListener and removed in onDestroy; only onNetworkAvailable
 * reacts.
 */
public class CreationVipInfoActivity extends BaseTitlebarActivity implements LoginStateListener {
    private RecyclerView productList;
    private SeekBar scrollBar;
    private TextView countText;

    private RelativeLayout loadingLayout;
    private ProgressBar progressBar;
    private TextView retryView;

    private BaseAdapter<ProductBean> productAdapter;

    /**
     * Set by showError and cleared by retryIfFailed just before reloading, so each failure
     * triggers at most one automatic retry.
     */
    private boolean loadFailed;
    /**
     * Running sum of horizontal dx in pixels, used directly as SeekBar progress, so it shares
     * units with the max set in showProducts.
     */
    private int scrollOffset;

    /**
     * The fetch in flight; disposed before a new load and in onDestroy so a stale request cannot
     * update the views.
     */
    private Disposable loadDisposable;

    private TextView versionText;

    private TextView agreementView, privacyView;

    /**
     * 本地广播接收器
     */
    private final BroadcastReceiver productStatusReceiver = new BroadcastReceiver() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Switching on a null String would throw NullPointerException, so intents without an
            // action are dropped first.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "update_product_status": {
                    // A missing extra defaults to 0, which then matches only a product whose id is
                    // 0.
                    int id = intent.getIntExtra("id", 0);
                    for (ProductBean bean : productAdapter.getData()) {
                        if (bean.getId() == id) {
                            // Marks the first matching product as viewed (status 1) and redraws
                            // the whole list; the break stops after that match.
                            bean.setView_status(1);
                            productAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                }
                case "remove_product": {
                    int id = intent.getIntExtra("id", 0);
                    // Stays -1 when no product has the id, in which case the list is left
                    // untouched.
                    int index = -1;
                    List<ProductBean> items = productAdapter.getData();
                    for (int i = 0; i < items.size(); ++i) {
                        if (items.get(i).getId() == id) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        // The item is removed from the adapter's own list, then a new copy goes
                        // through showProducts so the count text and the SeekBar range match the
                        // shorter list.
                        items.remove(index);
                        try {
                            // showProducts declares throws Throwable, so the call has to be
                            // wrapped here; any error is dropped.
                            showProducts(new ArrayList<>(items));
                        } catch (Throwable ignored) {
                        }
                    }
                    break;
                }
            }
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollOffset += dx;
            scrollBar.setProgress(scrollOffset);
        }
    };

    @SuppressLint("NotifyDataSetChanged")
    private void loadProducts() {
        disposeAll(loadDisposable);
        // A null owned_products becomes a DataErrorException and goes to showError; otherwise each
        // bean's new flag is set from whether CacheDbFacade holds it as owned.
        loadDisposable = ApiRepository.getFounderProducts().flatMap(value -> {
                    if (value.getOwned_products() == null) {
                        return Observable.error(new DataErrorException(getString(R.string.error_data)));
                    }
                    List<ProductBean> products = value.getOwned_products();
                    for (ProductBean bean : products) {
                        bean.setNew(CacheDbFacade.hasOwnedProduct(bean.getId()));
                    }
                    return Observable.just(products);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showProducts, this::showError);
    }

    /**
     * The Disposable parameter is unused; it is there so the method fits doOnSubscribe. Shows the
     * spinner and hides the retry text.
     */
    private void showLoading(Disposable disposable) throws Throwable {
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
    }

    /**
     * A raw List lets this method serve both the Rx success callback and the broadcast receiver;
     * every element is cast to ProductBean.
     */
    private void showProducts(List list) throws Throwable {
        loadingLayout.setVisibility(View.GONE);
        productAdapter.replaceData(list);
        productAdapter.notifyDataSetChanged();
        int count = list.size();
        int bonusCount = 0;
        for (Object obj : list) {
            ProductBean bean = (ProductBean) obj;
            // bonusCount counts the products whose is_receive_rights equals "1"; it is shown next
            // to the total.
            if (TextUtils.equals("1", bean.getIs_receive_rights())) {
                bonusCount++;
            }
        }
        countText.setText(getString(R.string.creation_product_count, count, bonusCount));
        if (count > 2) {
            scrollBar.setVisibility(View.VISIBLE);
            // Range is the total content width minus the screen width: 162dp per item plus a 3dp
            // gap on each side of every item. Example at density 2 with 3 items: 3*324 + 4*6 = 996
            // px, and on a 720 px screen the max is 276.
            int needScrollLength = (DensityUtil.dp2px(162) * count + DensityUtil.dp2px(3) * (count + 1)) - ScreenUtils.getScreenWidth(this);
            scrollBar.setMax(needScrollLength);
        } else {
            scrollBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sets loadFailed so onResume or onNetworkAvailable retries. Only the progress bar is hidden;
     * the loading layout stays visible to hold the retry text.
     */
    private void showError(Throwable throwable) throws Throwable {
        loadFailed = true;
        progressBar.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        // ApiException messages are shown as they are; any other error shows the generic network
        // string.
        if (throwable instanceof ApiException) {
            retryView.setText(throwable.getMessage());
        } else {
            retryView.setText(R.string.error_net_work);
        }
    }

    private void retryIfFailed() {
        // The flag is cleared before loading, so onResume and onNetworkAvailable firing close
        // together start only one load.
        if (loadFailed) {
            loadFailed = false;
            loadProducts();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.color_0A1827);
    }

    @Override
    protected void initView() {
        setTitleBarBackground(R.drawable.bg_app_branding);
        setContentView(R.layout.activity_creation_vip_info);
        productList = findViewById(R.id.product_list);
        scrollBar = findViewById(R.id.seek_bar);
        // The SeekBar only displays scroll progress, so user dragging is disabled.
        scrollBar.setEnabled(false);
        loadingLayout = findViewById(R.id.loading_layout);
        progressBar = findViewById(R.id.progress_bar);
        retryView = findViewById(R.id.retry);
        countText = findViewById(R.id.creation_count);
        versionText = findViewById(R.id.app_version);
        agreementView = findViewById(R.id.service_agreement);
        privacyView = findViewById(R.id.privacy);
    }

    @Override
    public void onNetworkAvailable() {
        // While not resumed, nothing happens here; onResume calls retryIfFailed itself later.
        if (isResumed) {
            retryIfFailed();
        }
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.enterprise_certification);

        productAdapter = new BaseAdapter<>(this);
        productAdapter.addSupplier(new ProductSupplier(this));
        productList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        productList.addItemDecoration(ItemDecorationFactory.create());
        productList.setAdapter(productAdapter);
        versionText.setText(AppInfoUtils.getVersionName(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_product_status");
        filter.addAction("remove_product");
        // Registered here and unregistered in onDestroy; the receiver uses productAdapter, which
        // is created just above.
        LocalBroadcastManager.getInstance(this).registerReceiver(productStatusReceiver, filter);
        loadProducts();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The retry text reloads directly, without consulting loadFailed.
        if (view == retryView) {
            loadProducts();
        } else if (view == agreementView) {
            Navigator.openWebView(this,
                    RemoteConfig.getInstance().getServiceAgreementUrl(), getString(R.string.user_agreement));
        } else if (view == privacyView) {
            Navigator.openWebView(this,
                    RemoteConfig.getInstance().getPrivacyUrl(), getString(R.string.privacy_policy_short));
        }
    }

    @Override
    protected void initListener() {
        NetworkMonitor.getInstance().addListener(this);
        // debouncedClickListener comes from the base class and routes clicks to onClick.
        retryView.setOnClickListener(debouncedClickListener);

        agreementView.setOnClickListener(debouncedClickListener);
        privacyView.setOnClickListener(debouncedClickListener);

        productList.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration made in initData and initListener, and cancels any pending
        // load.
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
        disposeAll(loadDisposable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(productStatusReceiver);
        productList.removeOnScrollListener(scrollListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        retryIfFailed();
    }

    /**
     * Losing the network leaves the current views as they are.
     */
    public void onNetworkLost() {
    }
}
