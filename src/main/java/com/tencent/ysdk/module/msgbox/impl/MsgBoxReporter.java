/*
 * Logs each msgbox report as one info line under the module tag: event, ret, message, and the
 * params when they are present.
 */
package com.tencent.ysdk.module.msgbox.impl;

import com.tencent.ysdk.libware.file.Logger;

import java.util.Map;

public class MsgBoxReporter {
    public static void report(String event, int ret, String msg, Map<String, String> params) {
        Logger.info(MsgBoxModule.TAG, "report " + event + " ret=" + ret + " " + msg + (params == null ? "" : " " + params));
    }
}
