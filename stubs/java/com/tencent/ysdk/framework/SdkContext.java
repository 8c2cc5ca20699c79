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
    private final HandlerThread[] loopers = new HandlerThread[2];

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

    /** The SDK's two background loopers, 0 and 1, each on its own thread. */
    public synchronized Looper getLooper(int index) {
        if (loopers[index] == null) {
            loopers[index] = new HandlerThread("YSDK-looper-" + index);
            loopers[index].start();
        }
        return loopers[index].getLooper();
    }

    public ScreenOrientation getScreenOrientation() {
        int orientation = activity.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT ? ScreenOrientation.PORTRAIT
                : ScreenOrientation.LANDSCAPE;
    }

    public String getSdkVersion() {
        // This stub returns a fixed string, not the SDK's own version.
        return "1.0.0";
    }
}
