// Stand-in for YSDK libware's display helpers: sizes in pixels from the display and window.
package com.tencent.ysdk.libware.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getActivityHeight(Activity activity) {
        int h = activity.getWindow().getDecorView().getHeight();
        return h > 0 ? h : getScreenHeight(activity);
    }
}
