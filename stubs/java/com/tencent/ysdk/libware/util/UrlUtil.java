// Stand-in for YSDK libware's URL helpers.
package com.tencent.ysdk.libware.util;

public class UrlUtil {
    public static String appendParams(String url, String params) {
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + params;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + params;
    }
}
