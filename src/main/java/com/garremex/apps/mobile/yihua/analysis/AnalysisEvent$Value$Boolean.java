/*
 * Maps the two boolean constants to their lowercase text, held in the public value field.
 */
package com.garremex.apps.mobile.yihua.analysis;

public enum AnalysisEvent$Value$Boolean {
    TRUE("true"),
    FALSE("false");

    public final String value;

    AnalysisEvent$Value$Boolean(String value) {
        this.value = value;
    }
}
