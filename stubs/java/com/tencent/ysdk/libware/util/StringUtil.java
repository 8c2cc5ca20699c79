// Stand-in for YSDK libware's string helpers.
package com.tencent.ysdk.libware.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
