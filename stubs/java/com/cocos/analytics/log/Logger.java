// Stand-in for the Cocos Analytics agent's Logger: writes to android Log with tag "CocosAnalytics".
package com.cocos.analytics.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "CocosAnalytics";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, t.toString(), t);
    }
}
