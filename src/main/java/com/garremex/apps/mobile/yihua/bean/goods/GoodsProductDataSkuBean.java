/*
 * Serializable but with no fields, so it carries no data of its own.
 */
package com.garremex.apps.mobile.yihua.bean.goods;

import java.io.Serializable;

public class GoodsProductDataSkuBean implements Serializable {
}
