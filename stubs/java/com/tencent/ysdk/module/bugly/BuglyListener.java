// Stand-in for YSDK's Bugly listener: extra message and data for a crash report.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
