// Stand-in for YSDK's framework manager: hands out the game's current activity.
package com.tencent.ysdk.framework;

import android.app.Activity;

public class FrameworkManager {
    private static final FrameworkManager instance = new FrameworkManager();

    public static FrameworkManager getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return SdkContext.getInstance().getActivity();
    }
}
