/*
 * A single shared instance; isIconEnabled asks Config on every call instead of keeping the switch
 * in a field.
 */
package com.tencent.ysdk.module.icon.impl.floatingviews;

import com.tencent.ysdk.framework.config.Config;

/**
 * The icon's switch in ysdkconf.ini; on unless YSDK_ICON_SWITCH says false.
 */
public class FloatingConfig {
    private static final FloatingConfig instance = new FloatingConfig();

    public static FloatingConfig getInstance() {
        return instance;
    }

    public boolean isIconEnabled() {
        return Config.isSwitchEnabled("YSDK_ICON_SWITCH", true);
    }
}
