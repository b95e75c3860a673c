/*
 * Maps the success and failure constants to lowercase English text in the value field.
 */
package com.garremex.apps.mobile.yihua.analysis;

public enum AnalysisEvent$Value$Result {
    SUCCESS("success"),
    FAIL("fail");

    public final String value;

    AnalysisEvent$Value$Result(String value) {
        this.value = value;
    }
}
