/*
 * Pairs one GoodsBean with the SaleRulesResolverBean that comes with it, so both are read from one
 * object; either one stays null until its setter runs.
 */
package com.garremex.apps.mobile.yihua.bean.goods;

import com.garremex.apps.mobile.yihua.bean.SaleRulesResolverBean;

public class GoodsNetBean {

    private GoodsBean goods;
    private SaleRulesResolverBean user_sale_rules_resolver_data;

    public GoodsBean getGoods() {
        return goods;
    }

    public SaleRulesResolverBean getUser_sale_rules_resolver_data() {
        return user_sale_rules_resolver_data;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public void setUser_sale_rules_resolver_data(SaleRulesResolverBean user_sale_rules_resolver_data) {
        this.user_sale_rules_resolver_data = user_sale_rules_resolver_data;
    }
}
