/*
 * Wraps the consignee_addresses list of ConsigneeAddressBean, each an AddressBean, and the getter
 * returns the stored list, which is null until set.
 */
package com.garremex.apps.mobile.yihua.bean.user;

import java.util.List;

public class ConsigneeAddressNetBean {
    private List<ConsigneeAddressBean> consignee_addresses;

    public List<ConsigneeAddressBean> getConsignee_addresses() {
        return consignee_addresses;
    }

    public void setConsignee_addresses(List<ConsigneeAddressBean> consignee_addresses) {
        this.consignee_addresses = consignee_addresses;
    }
}
