// Stand-in for YSDK's icon API: the icon module's version.
package com.tencent.ysdk.module.icon;

public class IconApi {
    private static final IconApi instance = new IconApi();

    public static IconApi getInstance() {
        return instance;
    }

    public String getIconVersion() {
        return "1.0";
    }
}
