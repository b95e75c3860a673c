/*
 * Wraps the province list under china_regions; the getter returns the stored list reference
 * itself, or null if it was never set.
 */
package com.garremex.apps.mobile.yihua.bean.address;

import java.util.List;

public class RegionNetBean {

    private List<ProvinceBean> china_regions;

    public List<ProvinceBean> getChina_regions() {
        return china_regions;
    }

    public void setChina_regions(List<ProvinceBean> china_regions) {
        this.china_regions = china_regions;
    }
}
