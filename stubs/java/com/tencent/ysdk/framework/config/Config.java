// Stand-in for YSDK's configuration: key=value lines of assets/ysdkconf.ini.
package com.tencent.ysdk.framework.config;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.libware.file.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class Config {
    private static Properties values;

    private static synchronized Properties values() {
        if (values == null) {
            values = new Properties();
            try (InputStream in = SdkContext.getInstance().getApplicationContext().getAssets().open("ysdkconf.ini")) {
                values.load(new InputStreamReader(in, "UTF-8"));
            } catch (IOException e) {
                Logger.error("YSDK Config", "ysdkconf.ini not read: " + e);
            }
        }
        return values;
    }

    public static String getString(String key, String defaultValue) {
        return values().getProperty(key, defaultValue).trim();
    }

    /** Lets tests point a setting elsewhere (e.g. YSDK_URL at their own server). */
    public static void set(String key, String value) {
        values().setProperty(key, value);
    }

    public static boolean isSwitchEnabled(String key, boolean defaultValue) {
        return Boolean.parseBoolean(getString(key, String.valueOf(defaultValue)));
    }
}
