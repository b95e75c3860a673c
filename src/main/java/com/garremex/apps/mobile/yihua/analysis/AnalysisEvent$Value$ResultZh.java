/*
 * Maps the success and failure constants to Chinese text in the value field.
 */
package com.garremex.apps.mobile.yihua.analysis;

public enum AnalysisEvent$Value$ResultZh {
    SUCCESS("成功"),
    FAIL("失败");

    public final String value;

    AnalysisEvent$Value$ResultZh(String value) {
        this.value = value;
    }
}
