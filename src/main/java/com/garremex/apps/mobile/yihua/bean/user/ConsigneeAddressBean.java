package com.garremex.apps.mobile.yihua.bean.user;

/**
 * A delivery address as the server sends it; all fields are in AddressBean.
 */
public class ConsigneeAddressBean extends AddressBean {
}
