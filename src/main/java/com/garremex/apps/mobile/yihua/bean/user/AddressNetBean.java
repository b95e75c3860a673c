/*
 * Wraps the list of AddressBean entries under consignee_addresses; the list is null until set.
 */
package com.garremex.apps.mobile.yihua.bean.user;

import java.util.List;

public class AddressNetBean {
    private List<AddressBean> consignee_addresses;

    public List<AddressBean> getConsignee_addresses() {
        return consignee_addresses;
    }

    public void setConsignee_addresses(List<AddressBean> consignee_addresses) {
        this.consignee_addresses = consignee_addresses;
    }
}
