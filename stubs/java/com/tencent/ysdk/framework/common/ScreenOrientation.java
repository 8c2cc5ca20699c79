// Stand-in for YSDK's screen orientation type.
package com.tencent.ysdk.framework.common;

public enum ScreenOrientation {
    PORTRAIT(1), LANDSCAPE(2);

    private final int value;

    ScreenOrientation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
