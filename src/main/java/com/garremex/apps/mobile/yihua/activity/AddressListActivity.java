/*
 * Shows the user's consignee addresses in a pull-to-refresh list. Addresses are loaded through
 * ApiRepository on an IO thread and delivered on the main thread. A successful load moves the
 * first address flagged as default to the top, records it in UserSession and toggles an
 * empty-state message; a failure replaces the data with null and shows an error text. Network
 * callbacks enable or disable pull-to-refresh and reload when the connection returns while the
 * screen is resumed. With the "select" argument set, tapping an address returns it to the caller
 * instead of doing nothing.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.supplier.ConsigneeAddressSupplier;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.bean.user.ConsigneeAddressBean;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import contract.ApiException;
import listener.LoginStateListener;

import app.config.ApiRepository;
import app.config.Navigator;
import app.config.NetworkMonitor;
import app.config.UserSession;

public class AddressListActivity extends BaseTitlebarActivity implements
        OnRefreshListener, ConsigneeAddressSupplier.ConsigneeAddressListener, LoginStateListener {

    /**
     * Read from the "select" argument and written back in saveState; only when true does
     * onSelected return a result and close the screen.
     */
    private boolean selectMode;
    /**
     * Subscription of the request in flight; it is released before each new load and in onDestroy.
     */
    private Disposable loadDisposable;
    private BaseAdapter<ConsigneeAddressBean> adapter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private Button addButton;

    @SuppressLint("NotifyDataSetChanged")
    private void loadData() {
        // Releasing the previous load first means a refresh during an in-flight request drops the
        // older result, so an earlier response cannot overwrite a later one.
        disposeAll(loadDisposable);
        loadDisposable = ApiRepository.getConsigneeAddresses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataLoaded, this::onLoadError);
    }

    /**
     * Mutates the received list in place. Only the first address with is_default == 1 is moved
     * (the loop breaks), e.g. [A, B(default), C] becomes [B, A, C]. If none is flagged, order is
     * unchanged and UserSession's default is not touched.
     */
    private void onDataLoaded(List<ConsigneeAddressBean> addresses) throws Throwable {
        // Move the default address to the top of the list.
        List<ConsigneeAddressBean> defaults = new ArrayList<>();
        for (ConsigneeAddressBean bean : addresses) {
            if (bean.getIs_default() == 1) {
                defaults.add(bean);
                break;
            }
        }
        if (!defaults.isEmpty()) {
            UserSession.getInstance().setDefaultAddress(defaults.get(0));
        }
        addresses.removeAll(defaults);
        addresses.addAll(0, defaults);
        // Scrolling to position 0 after the notify keeps the default address visible at the top
        // after every reload.
        adapter.replaceData(addresses);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        refreshLayout.finishRefresh(true);
        // The count is taken after replaceData, so an empty response shows address_list_empty_tip
        // rather than a blank list.
        if (adapter.getItemCount() == 0) {
            showEmptyMessage(getString(R.string.address_list_empty_tip));
        } else {
            hideEmptyView();
        }
    }

    /**
     * Ends the refresh as failed; an ApiException shows its own message, while any other throwable
     * gets the generic load_failure_tip.
     */
    private void onLoadError(Throwable e) throws Throwable {
        adapter.replaceData(null);
        adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh(false);
        if (e instanceof ApiException) {
            showEmptyMessage(e.getMessage());
        } else {
            showEmptyMessage(getString(R.string.load_failure_tip));
        }
    }

    private void showEmptyMessage(String message) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(message);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * When online, autoRefresh animates the header and reaches loadData through onRefresh; it is
     * skipped while a refresh is already running so two loads are not stacked. The null check
     * covers calls made before initView has found the layout.
     */
    private void refreshIfNeeded() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                refreshLayout.autoRefresh();
            }
        } else {
            // Without a connection onRefresh is called directly, which runs loadData.
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void onSelected(ConsigneeAddressBean address) {
        if (selectMode) {
            Intent intent = new Intent();
            intent.putExtra("address", address);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onEdit(ConsigneeAddressBean address) {
        Navigator.openAddressEdit(this, address);
    }

    @Override
    public void onNetworkLost() {
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onNetworkAvailable() {
        refreshLayout.setEnableRefresh(true);
        // When not resumed, the reload is left to onResume, which calls refreshIfNeeded itself.
        if (isResumed) {
            refreshIfNeeded();
        }
    }

    @Override
    protected void initData() {
        // Uses refreshLayout, so initView must already have run; refresh starts enabled only if a
        // connection exists at setup time.
        refreshLayout.setEnableRefresh(NetworkMonitor.getInstance().isConnected());
        refreshLayout.setRefreshHeader(new MaterialHeader(this));

        adapter = new BaseAdapter<>(this);
        // The supplier reports taps on address rows to onSelected and onEdit on this activity.
        ConsigneeAddressSupplier supplier = new ConsigneeAddressSupplier(this);
        supplier.setListener(this);
        adapter.addSupplier(supplier);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Must stay paired with removeListener in onDestroy, or the monitor keeps calling into a
        // destroyed activity.
        NetworkMonitor.getInstance().addListener(this);
        refreshLayout.setOnRefreshListener(this);
        addButton.setOnClickListener(debouncedClickListener);
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.address_list_title);
        setContentView(R.layout.activity_address_list);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setPrimaryColorsId(R.color.common_middle_red, R.color.softgold);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        addButton = findViewById(R.id.add_button);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns, so changes made on the address edit screen appear
        // here.
        refreshIfNeeded();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == addButton) {
            // A null address opens the edit screen for a new address.
            Navigator.openAddressEdit(this, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
        disposeAll(loadDisposable);
    }

    @Override
    protected void readArguments(@NonNull Bundle args) {
        super.readArguments(args);
        // Defaults to false when the argument is absent.
        selectMode = args.getBoolean("select", false);
    }

    @Override
    protected void saveState(@NonNull Bundle state) {
        super.saveState(state);
        state.putBoolean("select", selectMode);
    }
}
