/*
 * Wraps a single TransferUserInfo under the user_info field, read and written through one accessor
 * pair.
 */
package com.garremex.apps.mobile.yihua.bean.product;

public class TransferFirstNetBean {


    public TransferUserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(TransferUserInfo user_info) {
        this.user_info = user_info;
    }

    private TransferUserInfo user_info;
}
