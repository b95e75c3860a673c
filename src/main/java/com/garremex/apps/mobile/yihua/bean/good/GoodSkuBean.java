/*
 * Serializable but with no fields, so it carries no data of its own.
 */
package com.garremex.apps.mobile.yihua.bean.good;

import java.io.Serializable;

public class GoodSkuBean implements Serializable {
}
