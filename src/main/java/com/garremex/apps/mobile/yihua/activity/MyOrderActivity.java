/*
 * Shows the user's orders as a paged list with pull-to-refresh and auto load-more. onRefresh and
 * onLoadMore call loadOrders, which parses each response in parseOrderList and then hands it to
 * onOrdersLoaded or onOrdersError. currentPage and lastPage, shared across calls, decide when
 * paging stops. NetworkMonitor toggles the refresh gestures, and a failed refresh sets loadFailed
 * so that onResume or a restored network loads again. Item actions from OrderSupplier either
 * cancel an order after confirmation or open payment, whose result marks the clicked item.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.supplier.OrderSupplier;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.bean.PaginateBean;
import com.garremex.apps.mobile.yihua.bean.order.OrderBean;
import com.garremex.apps.mobile.yihua.bean.order.OrderGoodBean;
import com.garremex.apps.mobile.yihua.bean.order.OrderListNetBean;
import com.garremex.apps.mobile.yihua.exception.DataErrorException;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import utils.DateUtils;
import utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import contract.ApiException;
import listener.LoginStateListener;

import app.config.ApiRepository;
import app.config.DialogLauncher;
import app.config.NetworkMonitor;
import app.config.Navigator;

/**
 * 我的订单页
 *
 */
public class MyOrderActivity extends BaseTitlebarActivity
        implements OnRefreshLoadMoreListener, OrderSupplier.OrderActionListener, LoginStateListener {

    private BaseAdapter<OrderBean> orderAdapter;
    /**
     * Page last requested: onRefresh resets it to 1, onLoadMore increments it before the request,
     * and a failed load-more decrements it again.
     */
    private int currentPage = 1;
    /**
     * Taken from the response's paginate block; a response without one keeps the previous value.
     */
    private int lastPage;
    /**
     * Type 1 puts unpaid orders first within each loaded page.
     */
    private int orderType;
    /**
     * Position of the order sent to payment, read back in onPayResult.
     */
    private int clickedPosition;
    /**
     * Unpaid-order timeout in seconds from the latest list response, used by onSecondaryAction.
     */
    private int unpaidTimeoutSec;
    /**
     * Set by a failed refresh and cleared by refreshIfPending before it retries.
     */
    private boolean loadFailed;

    private Disposable listDisposable;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private Disposable cancelDisposable;
    private ActivityResultLauncher<Intent> payLauncher;

    @SuppressLint("NotifyDataSetChanged")
    private final ActivityResultCallback<ActivityResult> payResultCallback = this::onPayResult;

    @Override
    protected void initData() {
        payLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                payResultCallback);
        setTitleRes(R.string.title_my_order);
        // Gestures start enabled only if the network is up; onNetworkAvailable and onNetworkLost
        // toggle them afterwards.
        refreshLayout.setEnableRefresh(NetworkMonitor.getInstance().isConnected());
        refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this));

        orderAdapter = new BaseAdapter<>(this);
        OrderSupplier orderSupplier = new OrderSupplier(this);
        orderSupplier.setListener(this);
        orderAdapter.addSupplier(orderSupplier);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(orderAdapter);

        loadFirstPage();
    }

    @Override
    protected void initListener() {
        // Removed again in onDestroy.
        NetworkMonitor.getInstance().addListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_order);
        refreshLayout = findViewById(R.id.srl_order_layout);
        refreshLayout.setPrimaryColorsId(R.color.colorPrimary, R.color.main_background);
        recyclerView = findViewById(R.id.rv_my_order);
        emptyView = findViewById(R.id.tv_order_empty);
    }

    @Override
    protected void readArguments(@NonNull Bundle bundle) {
        super.readArguments(bundle);
        this.orderType = bundle.getInt("type", 0);
    }

    @Override
    protected void saveState(@NonNull Bundle bundle) {
        super.saveState(bundle);
        bundle.putInt("type", orderType);
    }


    @Override
    public void onPrimaryAction(OrderBean order, int position) {
        // The cancel request is sent only after the user confirms the dialog.
        DialogLauncher.showConfirmDialog(this, () -> cancelOrderItem(order, position));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSecondaryAction(OrderBean order, int position) {
        // The deadline keeps a 60-second margin, e.g. a 900 s timeout gives creation time plus
        // 840000 ms. Past it, the order is dropped from the list locally instead of opening
        // payment.
        long deadline = DateUtils.parseTime(order.getCreated_at())
                + unpaidTimeoutSec * 1000L - 60 * 1000;
        if (System.currentTimeMillis() > deadline) {
            orderAdapter.removeItem(position);
            orderAdapter.notifyDataSetChanged();
            ToastUtil.show(R.string.toast_order_expired);
            return;
        }
        clickedPosition = position;
        OrderGoodBean goods = order.getGoods();
        Intent payData = Navigator.createPayIntent(
                this,
                order.getParent_goods_id(),
                0,
                goods != null ? goods.getName() : null,
                null,
                order.getTotal_amount_cent(),
                order.getOrder_no());
        // Payment opens sliding up from the bottom, and its result goes to onPayResult.
        payLauncher.launch(payData, ActivityOptionsCompat.makeCustomAnimation(this,
                R.anim.slide_from_bottom, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
        disposeAll(listDisposable, cancelDisposable);
    }

    /**
     * Re-enables the gestures, and retries a failed first load only while the screen is resumed.
     */
    @Override
    public void onNetworkAvailable() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        if (isResumed) {
            refreshIfPending();
        }
    }

    @Override
    public void onNetworkLost() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadOrders(boolean refresh, int page) {
        // Load-more stays off during a refresh; onOrdersLoaded and onOrdersError turn it back on
        // based on connectivity.
        if (refresh) {
            refreshLayout.setEnableLoadMore(false);
        }
        // Disposing the previous request keeps an older page from landing after a newer one.
        disposeAll(listDisposable);
        listDisposable = ApiRepository
                .getOrderList2(page)
                .flatMap(this::parseOrderList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onOrdersLoaded(refresh, (List) result), error -> onOrdersError(refresh, error));
    }

    /**
     * Runs before observeOn, so it runs on the io thread. Missing orders become a
     * DataErrorException that reaches onOrdersError; otherwise the paging and timeout fields are
     * stored before the list is emitted.
     */
    private Observable<List> parseOrderList(OrderListNetBean data) throws Throwable {
        if (data.getOrders() == null) {
            return Observable.error(new DataErrorException(getString(R.string.tip_loading_data_format)));
        }
        PaginateBean paginate = data.getPaginate();
        if (paginate != null) {
            lastPage = paginate.getLast_page();
        }
        unpaidTimeoutSec = data.getUnpaid_order_timeout_int();
        return Observable.just(data.getOrders());
    }

    /**
     * Only status 0 or 1 orders are kept; a refresh replaces the list, while load-more appends to
     * it.
     */
    private void onOrdersLoaded(boolean refresh, List list) throws Throwable {
        List invalidOrders = new ArrayList();
        for (Object o : list) {
            OrderBean order = (OrderBean) o;
            if (order.getStatus() != 0 && order.getStatus() != 1) {
                invalidOrders.add(order);
            }
        }
        list.removeAll(invalidOrders);

        if (refresh) {
            refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
            // Moves unpaid orders to the front of this page in their original order, e.g. [paid A,
            // unpaid B, unpaid C] becomes [B, C, A].
            if (orderType == 1) {
                List unpaidOrders = new ArrayList();
                for (Object o : list) {
                    OrderBean order = (OrderBean) o;
                    if (order.getStatus() == 0 && order.getPayment_status() == 0) {
                        unpaidOrders.add(order);
                    }
                }
                list.removeAll(unpaidOrders);
                list.addAll(0, unpaidOrders);
            }
            orderAdapter.replaceData(list);
            orderAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
            // The empty message can appear only when the refreshed page is the last one and
            // nothing is left after filtering.
            if (currentPage == lastPage) {
                refreshLayout.finishRefreshWithNoMoreData();
                if (orderAdapter.getItemCount() == 0) {
                    showEmptyMessage(getString(R.string.tip_user_no_order));
                } else {
                    hideEmptyView();
                }
            } else {
                refreshLayout.finishRefresh(true);
                refreshLayout.resetNoMoreData();
                hideEmptyView();
            }
            return;
        }

        // On load-more the unpaid-first sort covers only the appended page, not the whole list.
        if (orderType == 1) {
            List unpaidOrders = new ArrayList();
            for (Object o : list) {
                OrderBean order = (OrderBean) o;
                if (order.getStatus() == 0 && order.getPayment_status() == 0) {
                    unpaidOrders.add(order);
                }
            }
            list.removeAll(unpaidOrders);
            list.addAll(0, unpaidOrders);
        }
        orderAdapter.addData(list);
        orderAdapter.notifyDataSetChanged();
        if (currentPage == lastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * A failed refresh clears the list, marks it for retry and shows the error in the empty view.
     * A failed load-more shows a toast and steps currentPage back, so the next attempt asks for
     * the same page.
     */
    private void onOrdersError(boolean refresh, Throwable throwable) throws Throwable {
        if (refresh) {
            refreshLayout.setEnableLoadMore(NetworkMonitor.getInstance().isConnected());
            loadFailed = true;
            orderAdapter.replaceData(null);
            orderAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh(false);
            if (throwable instanceof ApiException) {
                showEmptyMessage(throwable.getMessage());
            } else {
                showEmptyMessage(getString(R.string.tip_error_format));
            }
        } else {
            ToastUtil.show(throwable.getMessage());
            currentPage--;
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        currentPage = 1;
        loadOrders(true, currentPage);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        loadOrders(false, ++currentPage);
    }

    /**
     * Sets payment status 2 on the clicked item; the bound check covers items removed while
     * payment was open.
     */
    private void onPayResult(ActivityResult result) {
        if (result != null && result.getResultCode() == RESULT_OK
                && clickedPosition < orderAdapter.getItemCount()) {
            orderAdapter.getItem(clickedPosition).setPayment_status(2);
            orderAdapter.notifyDataSetChanged();
        }
    }

    private void cancelOrderItem(OrderBean order, int position) {
        requestCancelOrder(order.getOrder_no(), position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshIfPending();
    }

    /**
     * Clearing the flag first means each failure triggers one retry.
     */
    private void refreshIfPending() {
        if (loadFailed) {
            loadFailed = false;
            loadFirstPage();
        }
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyMessage(String message) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(message);
    }

    /**
     * When connected, autoRefresh runs the refresh animation and reaches onRefresh through the
     * listener. When offline, onRefresh is called directly, so the request's outcome still goes
     * through the same handlers.
     */
    private void loadFirstPage() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                refreshLayout.autoRefresh();
            }
        } else {
            onRefresh(refreshLayout);
        }
    }

    /**
     * Same thread arrangement as the list load, with a cancelable loading dialog; position is
     * captured at tap time and used to remove the item.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void requestCancelOrder(String orderNo, int position) {
        disposeAll(cancelDisposable);
        cancelDisposable = ApiRepository
                .cancelOrder2(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showCancelLoading)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onCancelOrderSuccess(position, result), throwable -> onCancelOrderError(position, throwable));
    }

    private void showCancelLoading(Disposable disposable) throws Throwable {
        showLoading(this::onCancelLoadingCancel);
    }

    private void onCancelLoadingCancel(DialogInterface dialog) {
        disposeAll(cancelDisposable);
    }

    /**
     * The response message is not used; the item is removed, and the empty message shows once the
     * list is empty.
     */
    private void onCancelOrderSuccess(int position, String message) throws Throwable {
        dismissLoading();
        orderAdapter.removeItem(position);
        orderAdapter.notifyDataSetChanged();
        if (orderAdapter.getItemCount() == 0) {
            showEmptyMessage(getString(R.string.tip_user_no_order));
        }
    }

    /**
     * A DataErrorException with code 500001 removes the item as on success; every other error is
     * only shown as a toast.
     */
    private void onCancelOrderError(int position, Throwable throwable) throws Throwable {
        dismissLoading();
        if ((throwable instanceof DataErrorException) && ((DataErrorException) throwable).getCode() == 500001) {
            orderAdapter.removeItem(position);
            orderAdapter.notifyDataSetChanged();
            if (orderAdapter.getItemCount() == 0) {
                showEmptyMessage(getString(R.string.tip_user_no_order));
            }
        } else {
            ToastUtil.show(throwable.getMessage());
        }
    }
}
