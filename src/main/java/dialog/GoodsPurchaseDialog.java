/*
 * Bottom-sheet purchase dialog for a goods item: initData reads the GoodsBean into id, product,
 * name, SKU, price and address-requirement fields according to its type, then fills the views. The
 * minus and plus buttons keep quantity between 1 and an optional per-order cap, the address row
 * defers to an OnAddressClickListener, and the caller feeds the chosen address back through
 * showAddress. Submitting checks goods and address, then createOrder2 runs on io behind a
 * cancellable loading dialog; success opens the payment-complete screen, and errors are toasted
 * or, for one server code, routed to a separate dialog.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.bean.SaleRulesResolverBean;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsBean;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsProductBean;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsProductDataBean;
import com.garremex.apps.mobile.yihua.bean.order.OrderBean;
import com.garremex.apps.mobile.yihua.bean.order.OrderNetBean;
import com.garremex.apps.mobile.yihua.bean.user.ConsigneeAddressBean;
import com.garremex.apps.mobile.yihua.exception.DataErrorException;
import com.garremex.apps.mobile.yihua.util.GlideUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import app.config.ApiRepository;
import app.config.DialogLauncher;
import app.config.Navigator;
import app.config.UserSession;
import base.BaseDialog;
import utils.DensityUtil;
import utils.ToastUtil;

/**
 * 商品购买对话框
 */
public class GoodsPurchaseDialog extends BaseDialog {

    private OnAddressClickListener listener;

    private ImageView closeButton;
    private RelativeLayout addressLayout;
    private TextView addressText;
    private ImageView thumbnail;
    private TextView priceText;
    private TextView nameText;
    private RelativeLayout limitLayout;
    private TextView limitText;
    private ImageView reduceButton;
    private TextView quantityText;
    private ImageView increaseButton;
    private TextView submitView;

    /**
     * May be null; each use checks for that first.
     */
    private final SaleRulesResolverBean saleRules;

    /**
     * Set to null in initData when a type 1 goods has no products, which blocks submitting.
     */
    private GoodsBean goods;
    // グッズのID
    private int goodsId;
    // 実質的に購入対象のグッズの商品ID
    private int productId;
    // 収貨人情報が必要かどうか
    private boolean needConsigneeInfo;
    // 購入時の名称
    private String goodsName;
    // 購入時のSKU
    private String sku;
    // 購入時の価格
    private String price;

    // グッズの種類
    private int goodsType;
    // 選択された住所
    private ConsigneeAddressBean address;
    // 一回あたりの購入上限数量
    private int saleLimitOnce;
    // 選択された数量
    private int quantity = 1;

    private Disposable subscription;

    public GoodsPurchaseDialog(@NonNull Activity activity, GoodsBean goods, SaleRulesResolverBean saleRules) {
        super(activity);
        this.goods = goods;
        this.saleRules = saleRules;
    }

    /**
     * True only when rules exist with a positive limit; limitText is shown only in that case.
     */
    private boolean hasSaleLimit() {
        return saleRules != null && saleRules.getSale_limit_qty() > 0;
    }

    /**
     * Turns a response with no order into a DataErrorException, so it reaches onOrderError instead
     * of onOrderSuccess.
     */
    private Observable<OrderBean> extractOrder(OrderNetBean result) throws Throwable {
        if (result.getOrder() == null) {
            return Observable.error(new DataErrorException(getStringRes(R.string.order_bean_is_null)));
        } else {
            return Observable.just(result.getOrder());
        }
    }

    /**
     * Cancel callback of the loading dialog; disposing drops the pending order result.
     */
    private void onOrderCancel(DialogInterface d) {
        dispose(subscription);
    }

    private void onSubscribe(Disposable d) throws Throwable {
        showLoading(this::onOrderCancel);
    }

    /**
     * 注文成功
     */
    private void onOrderSuccess(OrderBean order) throws Throwable {
        hideLoading();
        // The dialog is not dismissed here; only the loading indicator is hidden before
        // navigating.
        Navigator.openPayComplete(activity, goodsId, productId, goodsName, sku, order.getTotal_amount_cent(), order.getOrder_no());
    }

    private void openAddressList() {
        Navigator.openMyOrder(activity, 1);
    }

    /**
     * 注文失敗
     */
    private void onOrderError(Throwable error) throws Throwable {
        hideLoading();
        if (error instanceof DataErrorException) {
            // Only this server code opens the rating dialog, with openAddressList as its callback;
            // every other error, typed or not, is toasted.
            if (((DataErrorException) error).getCode() == 400003) {
                DialogLauncher.showRatingDialog(activity, this::openAddressList);
            } else {
                ToastUtil.show(error.getMessage());
            }
        } else {
            ToastUtil.show(error.getMessage());
        }
    }

    // 数量表示を更新
    private void refreshQuantity() {
        // Selected state marks a button at its bound: reduce at quantity 1, increase only when a
        // cap exists and is reached, e.g. cap 3 and quantity 3.
        quantityText.setText(String.valueOf(quantity));
        reduceButton.setSelected(quantity == 1);
        increaseButton.setSelected(saleLimitOnce > 0 && quantity == saleLimitOnce);
    }

    // 注文提交
    private void submitOrder() {
        dispose(subscription);

        // Snapshots the fields into locals for the request. addressId is 0 when no consignee is
        // needed; otherwise onViewClick has already ensured address is non-null.
        int mGoodsType = goodsType;
        int mGoodsId = goodsId;
        int mProductId = productId;
        int mQuantity = quantity;
        int addressId = needConsigneeInfo ? address.getId() : 0;

        subscription = ApiRepository.createOrder2(mGoodsType, mGoodsId, mProductId, mQuantity, addressId)
                .flatMap(this::extractOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOrderSuccess, this::onOrderError);
    }

    private void decreaseQuantity() {
        // Quantity never drops below 1.
        if (quantity > 1) {
            quantity--;
            refreshQuantity();
        }
    }

    /**
     * 取得限购数量
     */
    private int getSaleLimit() {
        return saleRules != null ? saleRules.getSale_limit_qty() : 0;
    }

    private void increaseQuantity() {
        // A saleLimitOnce of 0 means no cap, which also holds for types 2 and 3, since it is only
        // set for type 1.
        if (saleLimitOnce > 0) { // 有限购订单
            if (quantity < saleLimitOnce) {
                quantity++;
                refreshQuantity();
            }
        } else {
            quantity++;
            refreshQuantity();
        }
    }

    // 収貨人住所を表示
    public void showAddress(ConsigneeAddressBean data) {
        this.address = data;

        // Name and mobile are followed by full-width commas; province, city, district and street
        // are then appended with no separator.
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.address.getConsignee_name()).append("，")
                .append(this.address.getConsignee_mobile()).append("，")
                .append(this.address.getProvince())
                .append(this.address.getCity())
                .append(this.address.getDistrict())
                .append(this.address.getAddress());

        addressText.setText(buffer);

        // Marks submit as ready once an address exists.
        submitView.setSelected(true);
    }

    public void setListener(OnAddressClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData() {
        if (goods != null) {
            goodsType = goods.getType();
            // Type 1 takes its product data from the first entry of the product list; types 2 and
            // 3 use the goods itself, with productId equal to goodsId. Other types leave these
            // fields unset, so the price shows "--".
            if (goodsType == 1) {
                List<GoodsProductBean> products = goods.getProducts();
                if (products == null || products.isEmpty()) {
                    goods = null;
                } else {
                    goodsId = goods.getId();

                    GoodsProductBean product = products.get(0);
                    GoodsProductDataBean data = product.getProduct();
                    // A product without data leaves name and SKU null and loads no thumbnail.
                    if (data != null) {
                        goodsName = data.getName();
                        sku = data.getSku();

                        GlideUtil.loadUrlRounded(activity, thumbnail, data.getThumbnail_url(),
                                DensityUtil.dp2px(5), GlideUtil.CornerType.ALL);
                    }

                    productId = product.getProduct_id();
                    needConsigneeInfo = product.getNeed_consignee_info() == 1;
                    price = product.getPrice();
                    product.getPrice_cent();
                }
            } else if (goodsType == 2 || goodsType == 3) {
                goodsId = goods.getId();
                productId = goods.getId();

                goodsName = goods.getName();
                needConsigneeInfo = goods.getNeed_consignee_info() == 1;

                GlideUtil.loadUrlRounded(activity, thumbnail, goods.getThumbnail_url(),
                        DensityUtil.dp2px(5), GlideUtil.CornerType.ALL);

                price = goods.getPrice();
                goods.getPrice_cent();
            }

            // The last three characters are drawn at 12 dp: for "199.00", ".00" is smaller. Prices
            // shorter than three characters keep the default size.
            if (TextUtils.isEmpty(price)) {
                priceText.setText("--");
            } else {
                int length = price.length();
                if (length >= 3) {
                    SpannableString string = new SpannableString(price);
                    string.setSpan(new AbsoluteSizeSpan(12, true),
                            length - 3, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    priceText.setText(string);
                } else {
                    priceText.setText(price);
                }
            }
            // goods may have been nulled above, so the name is set only when it still exists.
            if (goods != null) {
                nameText.setText(goods.getName());
            }

            // When an address is needed, submit stays unselected until showAddress runs, starting
            // with the user's default address if one is stored.
            if (needConsigneeInfo) {
                submitView.setSelected(false);
                addressLayout.setVisibility(View.VISIBLE);

                ConsigneeAddressBean address = UserSession.getInstance().getDefaultAddress();
                if (address != null) {
                    showAddress(address);
                }
            } else {
                submitView.setSelected(true);
                addressLayout.setVisibility(View.GONE);
            }

            if (goodsType == 1) {
                limitLayout.setVisibility(View.VISIBLE);

                // goods is re-checked because it may have been nulled for an empty product list.
                saleLimitOnce = goods != null ? goods.getSale_limit_once_qty() : 0;

                if (hasSaleLimit()) {
                    limitText.setVisibility(View.VISIBLE);
                    limitText.setText(formatStringRes(R.string.purchase_limit_with, getSaleLimit()));
                } else {
                    limitText.setVisibility(View.GONE);
                }
            } else {
                limitLayout.setVisibility(View.GONE);
            }
        }

        // Runs even when goods is null, so quantity 1 and the button states are always drawn.
        refreshQuantity();
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(clickListener);
        addressLayout.setOnClickListener(clickListener);
        reduceButton.setOnClickListener(clickListener);
        increaseButton.setOnClickListener(clickListener);
        submitView.setOnClickListener(clickListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_goods_purchase);
        closeButton = findViewById(R.id.iv_close);
        addressLayout = findViewById(R.id.layout_address);
        addressText = findViewById(R.id.tv_address);
        thumbnail = findViewById(R.id.iv_goods_cover);
        priceText = findViewById(R.id.tv_price);
        nameText = findViewById(R.id.tv_goods_name);
        limitLayout = findViewById(R.id.layout_limit);
        limitText = findViewById(R.id.tv_limit);
        reduceButton = findViewById(R.id.iv_minus);
        quantityText = findViewById(R.id.tv_qty);
        increaseButton = findViewById(R.id.iv_plus);
        submitView = findViewById(R.id.tv_confirm);
    }

    @Override
    public void onViewClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == addressLayout) {
            // 購入住所変更
            if (listener != null) {
                listener.onAddressClick();
            }
        } else if (v == reduceButton) {
            // 減数量
            decreaseQuantity();
        } else if (v == increaseButton) {
            // 増数量
            increaseQuantity();
        } else if (v == submitView) {
            // 購入ボタン
            if (goods == null) {
                ToastUtil.show(R.string.product_info_can_not_be_empty);
                return;
            }

            // The address is checked only for goods needing consignee info; submitOrder relies on
            // this when calling address.getId().
            if (needConsigneeInfo && (address == null)) {
                ToastUtil.show(R.string.please_fill_in_receiver_address);
                return;
            }
            submitOrder();
        }
    }

    @Override
    protected int getStyleRes() {
        // Supplies the bottom-sheet animation style through the base class hook.
        return R.style.BottomDialogAnim;
    }

    public interface OnAddressClickListener {
        void onAddressClick();
    }
}
