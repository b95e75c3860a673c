/*
 * Wraps a single list of ChinaRegionsBean objects under the china_regions field, which stays null
 * until setChina_regions is called.
 */
package com.garremex.apps.mobile.yihua.bean.address;

import java.util.List;

public class ChinaRegionsNetBean {
    private List<ChinaRegionsBean> china_regions;

    public List<ChinaRegionsBean> getChina_regions() {
        return china_regions;
    }

    public void setChina_regions(List<ChinaRegionsBean> china_regions) {
        this.china_regions = china_regions;
    }
}
