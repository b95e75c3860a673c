/*
 * Lists the pay types from RemoteConfig and, only when the good needs a consignee, an address row
 * whose choice comes back through setAddress. Tapping a pay type, or confirming, runs one chain:
 * createOrder2, then extractOrder, which stores orderNo and amount, then createUnifiedOrder2 for
 * that order, then toPayParams. A loading view appears on subscribe, and cancelling it disposes
 * the chain; success passes the params to the hosting CreateOrderActivity, and failure shows the
 * error text. initView must run before initData, initListener and setAddress, since they use the
 * views it looks up.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.activity.CreateOrderActivity;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.supplier.PayTypeSupplier;
import com.garremex.apps.mobile.yihua.bean.config.SupportPayTypeBean;
import com.garremex.apps.mobile.yihua.bean.good.GoodBean;
import com.garremex.apps.mobile.yihua.bean.order.OrderBean;
import com.garremex.apps.mobile.yihua.bean.order.OrderNetBean;
import com.garremex.apps.mobile.yihua.bean.user.AddressBean;
import com.garremex.apps.mobile.yihua.exception.DataErrorException;
import com.garremex.apps.mobile.yihua.pay.PayType;
import com.garremex.apps.mobile.yihua.pay.bean.UnifiedOrderBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.config.ApiRepository;
import app.config.Navigator;
import app.config.RemoteConfig;
import base.BaseDialog;
import listener.ItemClickListener;
import utils.ToastUtil;

/**
 * Order sheet of the legacy CreateOrderActivity: the delivery address (when the good needs one)
 * and the pay types. Paying creates the shop order and the unified order, then hands the pay
 * params to CreateOrderActivity.startPay.
 */
public class OrderDialog extends BaseDialog implements ItemClickListener<SupportPayTypeBean> {

    private final GoodBean good;
    /**
     * Null until setAddress is called; submitOrder refuses to pay while it is null and an address
     * is needed.
     */
    private AddressBean address;

    private View closeView;
    private View addressLayout;
    private TextView addressText;
    private RecyclerView payTypeList;
    private TextView confirmView;

    private BaseAdapter<SupportPayTypeBean> adapter;
    private PayTypeSupplier payTypeSupplier;

    /**
     * The last tapped pay type; null until a tap, or until confirm picks the first listed one.
     */
    private PayType payType;
    // Written by the order step, read when the pay params arrive.
    private String orderNo;
    /**
     * Order total in cents, passed on to startPay.
     */
    private int amount;
    /**
     * The running order chain, disposed before a new submit and when the loading view is
     * cancelled.
     */
    private Disposable subscription;

    public OrderDialog(@NonNull Activity activity, GoodBean good) {
        super(activity);
        this.good = good;
    }

    /**
     * Type 1 goods carry the sale data on their first product, boxes on the good itself.
     */
    private boolean needAddress() {
        // Example: a type 1 good whose first product has need_consignee_info 1 needs an address,
        // and any other value means none; get(0) requires at least one product.
        if (good.getType() == 1) {
            return good.getProducts().get(0).getNeed_consignee_info() == 1;
        }
        return good.getNeed_consignee_info() == 1;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
        // Uses addressText, so it needs initView to have run and a non-null address; the first
        // three parts are joined with full-width commas and the last four with nothing between
        // them.
        addressText.setText(address.getConsignee_name() + "，" + address.getConsignee_mobile() + "，"
                + address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_order);
        closeView = findViewById(R.id.iv_close);
        addressLayout = findViewById(R.id.layout_address);
        addressText = findViewById(R.id.tv_address);
        payTypeList = findViewById(R.id.list_pay_type);
        confirmView = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initData() {
        addressLayout.setVisibility(needAddress() ? View.VISIBLE : View.GONE);

        adapter = new BaseAdapter<>(activity);
        // The supplier is kept in a field so initListener can route its item taps to onItemClick.
        adapter.addSupplier(payTypeSupplier = new PayTypeSupplier(activity));
        adapter.replaceData(RemoteConfig.getInstance().getPayTypes());
        payTypeList.setLayoutManager(new LinearLayoutManager(activity));
        payTypeList.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        closeView.setOnClickListener(clickListener);
        addressLayout.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
        payTypeSupplier.setListener(this);
    }

    @Override
    public void onViewClick(View v) {
        if (v == closeView) {
            dismiss();
        } else if (v == addressLayout) {
            // CreateOrderActivity receives the chosen address under request code 1000.
            activity.startActivityForResult(Navigator.createAddressListIntent(activity, true), 1000);
        } else if (v == confirmView) {
            // Confirm pays with the last tapped type, else with the first one listed.
            if (payType == null && adapter.getItemCount() > 0) {
                // An item key that matches no PayType leaves payType null, and submitOrder then
                // does nothing.
                payType = toPayType(adapter.getItem(0).getKey());
            }
            submitOrder();
        }
    }

    /**
     * A tap on a pay type pays with it.
     */
    @Override
    public void onItemClick(BaseAdapter<SupportPayTypeBean> adapter, int position) {
        payType = toPayType(adapter.getItem(position).getKey());
        submitOrder();
    }

    /**
     * Scans PayType.values() in order and returns the first type whose chan equals the key, or
     * null if none does.
     */
    private static PayType toPayType(int key) {
        for (PayType type : PayType.values()) {
            if (type.getChan() == key) {
                return type;
            }
        }
        return null;
    }

    private void submitOrder() {
        if (payType == null) {
            return;
        }
        if (needAddress() && address == null) {
            ToastUtil.show("请选择收货地址");
            return;
        }
        // Disposing the earlier chain means only the latest submit reaches onOrderSuccess or
        // onOrderError.
        dispose(subscription);
        // Copied into a local so the unified order uses the type chosen at submit time, even if
        // the field changes later.
        PayType type = payType;
        // Only type 1 goods send their first product id and other types send 0; with no address,
        // address id 0 is sent.
        int productId = good.getType() == 1 ? good.getProducts().get(0).getProduct_id() : 0;
        int addressId = address != null ? address.getId() : 0;
        // The requests run on io; doOnSubscribe, and with it showLoading, runs on the main thread.
        subscription = ApiRepository.createOrder2(good.getType(), good.getId(), productId, 1, addressId)
                .flatMap(this::extractOrder)
                .flatMap(order -> ApiRepository.createUnifiedOrder2(activity, order.getOrder_no(), good.getName(),
                        type.getChan(), order.getTotal_amount_cent()))
                .map(this::toPayParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOrderSuccess, this::onOrderError);
    }

    /**
     * A null order becomes a DataErrorException; otherwise orderNo and amount are stored here for
     * onOrderSuccess before the order is passed on.
     */
    private Observable<OrderBean> extractOrder(OrderNetBean result) throws Throwable {
        OrderBean order = result.getOrder();
        if (order == null) {
            return Observable.error(new DataErrorException(getStringRes(R.string.order_bean_is_null)));
        }
        orderNo = order.getOrder_no();
        amount = order.getTotal_amount_cent();
        return Observable.just(order);
    }

    /**
     * Object params get the pay order number added as "orderNumber", which PayManager reads back
     * for the result query. Alipay params are a plain string that already carries out_trade_no.
     */
    private String toPayParams(UnifiedOrderBean bean) throws Throwable {
        // A missing payParams fails the chain with a DataErrorException, which onOrderError shows.
        JsonElement payParams = bean.getPayParams();
        if (payParams == null) {
            throw new DataErrorException(formatStringRes(R.string.pay_create_order_error, "payParams = null"));
        }
        if (payParams.isJsonObject()) {
            // Example: {"appid":"a"} with order number N becomes {"appid":"a","orderNumber":"N"}.
            JsonObject object = payParams.getAsJsonObject();
            object.addProperty("orderNumber", bean.getOrderNumber());
            return object.toString();
        }
        return payParams.getAsString();
    }

    private void onSubscribe(Disposable d) throws Throwable {
        // Cancelling the loading view calls onOrderCancel, which disposes the chain.
        showLoading(this::onOrderCancel);
    }

    private void onOrderCancel(DialogInterface d) {
        dispose(subscription);
    }

    private void onOrderSuccess(String payParams) throws Throwable {
        // The loading view is hidden first; the cast below needs the dialog to be opened from
        // CreateOrderActivity, since any other activity throws ClassCastException there.
        hideLoading();
        ((CreateOrderActivity) activity).startPay(good.getId(), good.getType(), payParams, orderNo, amount, good.getName(), payType);
    }

    private void onOrderError(Throwable error) throws Throwable {
        hideLoading();
        // The message may be null for errors that carry none.
        ToastUtil.show(error.getMessage());
    }
}
