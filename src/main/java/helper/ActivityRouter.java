/*
 * Static routes used by older screens. toPurchase starts the order screen with the good as an
 * Intent extra. The other two routes turn an older bean into the type the Navigator screen
 * expects, copying the fields that share a name, and then delegate to Navigator.
 */
package helper;

import android.app.Activity;
import android.content.Intent;

import com.garremex.apps.mobile.yihua.activity.CreateOrderActivity;
import com.garremex.apps.mobile.yihua.bean.good.GoodBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductInfoBean;
import com.garremex.apps.mobile.yihua.bean.user.AddressBean;
import com.garremex.apps.mobile.yihua.bean.user.ConsigneeAddressBean;

import app.config.Navigator;

/**
 * Routes of the older screens that Navigator has no method for.
 */
public class ActivityRouter {

    /**
     * The legacy order sheet reads the good from the "good" extra.
     */
    public static void toPurchase(Activity activity, GoodBean good) {
        Intent intent = new Intent(activity, CreateOrderActivity.class);
        // putExtra takes the bean only because GoodBean is Serializable or Parcelable, and the
        // receiver must read it under this same key.
        intent.putExtra("good", good);
        activity.startActivity(intent);
    }

    /**
     * The certificate screen takes a ProductBean, so one is filled from the same-named fields.
     */
    public static void toCertificate(Activity activity, ProductInfoBean bean) {
        // Only the listed fields are carried over, and every other ProductBean field keeps its
        // default. A null bean throws at the first getter.
        ProductBean product = new ProductBean();
        product.setId(bean.getId());
        product.setBid_price(bean.getBid_price());
        product.setDeal_hash(bean.getDeal_hash());
        product.setDeal_no(bean.getDeal_no());
        product.setPayment_status(bean.getPayment_status());
        product.setPayment_success_time(bean.getPayment_success_time());
        product.setPayment_type(bean.getPayment_type());
        product.setProduct(bean.getProduct());
        product.setPublish_full_sn(bean.getPublish_full_sn());
        product.setPublish_no(bean.getPublish_no());
        product.setPublish_sn(bean.getPublish_sn());
        product.setTransaction_verify_link(bean.getTransaction_verify_link());
        product.setUser_owned_share_sign(bean.getUser_owned_share_sign());
        product.setWorks_fingerprint(bean.getWorks_fingerprint());
        product.setWorks_hash(bean.getWorks_hash());
        Navigator.openCertificatePreserve(activity, product);
    }

    /**
     * The edit screen reads a ConsigneeAddressBean, so the legacy AddressBean is copied into one.
     */
    public static void openAddressEdit(Activity activity, AddressBean address) {
        // A null address is passed on to Navigator as null rather than as an empty bean. Otherwise
        // each listed field, including the default flag, is copied one to one.
        ConsigneeAddressBean bean = null;
        if (address != null) {
            bean = new ConsigneeAddressBean();
            bean.setId(address.getId());
            bean.setConsignee_name(address.getConsignee_name());
            bean.setConsignee_mobile(address.getConsignee_mobile());
            bean.setProvince(address.getProvince());
            bean.setProvince_code(address.getProvince_code());
            bean.setCity(address.getCity());
            bean.setCity_code(address.getCity_code());
            bean.setDistrict(address.getDistrict());
            bean.setDistrict_code(address.getDistrict_code());
            bean.setAddress(address.getAddress());
            bean.setIs_default(address.getIs_default());
            bean.setUser_id(address.getUser_id());
            bean.setPost_code(address.getPost_code());
        }
        Navigator.openAddressEdit(activity, bean);
    }
}
