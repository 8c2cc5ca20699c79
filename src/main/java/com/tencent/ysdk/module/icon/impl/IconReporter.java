/*
 * Writes each icon event as one info log line: event, ret, message, and the params map when it is
 * not null.
 */
package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.libware.file.Logger;

import java.util.Map;

/**
 * Reports icon events to the log.
 */
public class IconReporter {
    public static void report(String event, int ret, String msg, Map<String, String> params) {
        Logger.info("YSDK IconReporter", event + " ret=" + ret + " " + msg + (params == null ? "" : " " + params));
    }
}
