package com.garremex.apps.mobile.yihua.bean.address;

/**
 * A top-level region of ChinaRegionsNetBean; the same fields as a province.
 */
public class ChinaRegionsBean extends ProvinceBean {
}
