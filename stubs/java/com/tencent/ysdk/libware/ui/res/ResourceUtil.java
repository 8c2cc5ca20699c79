// Stand-in for YSDK libware's resource lookup: ids by name in the app's own package.
package com.tencent.ysdk.libware.ui.res;

import android.content.Context;

import com.tencent.ysdk.framework.SdkContext;

public class ResourceUtil {
    private static int get(String name, String type) {
        Context context = SdkContext.getInstance().getApplicationContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return get(name, "layout");
    }

    public static int getId(String name) {
        return get(name, "id");
    }

    public static int getViewId(String name) {
        return get(name, "id");
    }

    public static int getDrawableId(String name) {
        return get(name, "drawable");
    }

    public static int getStringId(String name) {
        return get(name, "string");
    }
}
