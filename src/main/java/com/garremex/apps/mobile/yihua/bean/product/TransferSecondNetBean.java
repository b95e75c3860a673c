/*
 * Holds the result of one transfer: the owned product as a ProductBean, plus the sending and
 * receiving users as two TransferUserInfo objects. Because the two user fields share a type,
 * swapping send_user_info and to_user_info still compiles but reverses the parties.
 */
package com.garremex.apps.mobile.yihua.bean.product;

public class TransferSecondNetBean {
    private ProductBean owned_product;
    private TransferUserInfo send_user_info;
    private TransferUserInfo to_user_info;

    public ProductBean getOwned_product() {
        return owned_product;
    }

    public TransferUserInfo getSend_user_info() {
        return send_user_info;
    }

    public TransferUserInfo getTo_user_info() {
        return to_user_info;
    }

    public void setOwned_product(ProductBean owned_product) {
        this.owned_product = owned_product;
    }

    public void setSend_user_info(TransferUserInfo send_user_info) {
        this.send_user_info = send_user_info;
    }

    public void setTo_user_info(TransferUserInfo to_user_info) {
        this.to_user_info = to_user_info;
    }
}
