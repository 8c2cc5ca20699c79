// Stand-in for YSDK's SDK context: the game activity, its application and the SDK's loopers.
package com.tencent.ysdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ScreenOrientation;

public class SdkContext {
    private static final SdkContext instance = new SdkContext();
    private Activity activity;
    private HandlerThread background;

    public static SdkContext getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    /** 0 is the main looper, which shows views; any other index is one background looper. */
    public synchronized Looper getLooper(int index) {
        if (index == 0) {
            return Looper.getMainLooper();
        }
        if (background == null) {
            background = new HandlerThread("YSDK-background");
            background.start();
        }
        return background.getLooper();
    }

    public ScreenOrientation getScreenOrientation() {
        int orientation = activity.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT ? ScreenOrientation.PORTRAIT
                : ScreenOrientation.LANDSCAPE;
    }

    public String getSdkVersion() {
        return "1.0.0";
    }
}
