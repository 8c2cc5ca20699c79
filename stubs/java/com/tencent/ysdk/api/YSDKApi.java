// Stand-in for YSDK's API entry class: sign-in by the clients on the device, wake-up, unpaid billing, Bugly.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.UUID;

public class YSDKApi {
    private static UserListener userListener;
    private static BuglyListener buglyListener;

    public static void onCreate(Activity activity) {
        SdkContext.getInstance().init(activity);
        ModuleManager.getInstance().init();
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /** The first call installs the crash handler; it reports, then hands on to the previous handler. */
    public static void setBuglyListener(BuglyListener listener) {
        if (buglyListener == null) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            // Bugly uploads the crash report to its service, but in this stub the report only goes
            // to the Android log, with the extra data given by its size.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                byte[] data = buglyListener.OnCrashExtDataNotify();
                Log.e("YSDK Bugly", "crash on thread " + t.getName() + ": " + e + "; extra: "
                        + buglyListener.OnCrashExtMessageNotify() + "; data: " + (data == null ? 0 : data.length) + " bytes");
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            });
        }
        buglyListener = listener;
    }

    /** A launch by another app carries the platform (and flag, msg) in its extras. */
    public static void handleIntent(Intent intent) {
        if (intent.hasExtra("platform")) {
            final WakeupRet ret = new WakeupRet();
            ret.platform = intent.getIntExtra("platform", 0);
            ret.flag = intent.getIntExtra("flag", 0);
            ret.msg = String.valueOf(intent.getStringExtra("msg"));
            post(() -> userListener.OnWakeupNotify(ret));
        }
    }

    /** QQ and WeChat need their client installed (else 1004 / 2000); anything else signs in as guest. */
    public static void login(ePlatform platform) {
        int flag = 0;
        if (platform == ePlatform.QQ) {
            flag = installed("com.tencent.mobileqq") ? 0 : 1004;
        } else if (platform == ePlatform.WX) {
            flag = installed("com.tencent.mm") ? 0 : 2000;
        } else {
            platform = ePlatform.Guest;
        }
        // YSDK signs QQ and WeChat users in through their client and gets the openid and tokens
        // from its servers, but this stub makes them up at once: the openid is fixed per device
        // and platform, and each token is random.
        final UserLoginRet ret = flag != 0 ? new UserLoginRet(flag, platform.val(), "", "", "")
                : new UserLoginRet(0, platform.val(), openId(platform), token(), token());
        post(() -> {
            UserApi.notifyLogin(ret);
            userListener.OnLoginNotify(ret);
        });
    }

    /** Answers with the signed-in user of that platform, or no person. */
    public static void queryUserInfo(ePlatform platform) {
        UserLoginRet login = UserApi.getInstance().getLoginRecord();
        final UserRelationRet ret = new UserRelationRet();
        ret.platform = platform.val();
        // YSDK fetches the profile from its servers, but this stub builds the one person from the
        // sign-in record, with a nickname made from the openid's first six characters.
        if (login.platform == platform.val()) {
            PersonInfo p = new PersonInfo();
            p.openId = login.open_id;
            p.userId = login.open_id;
            p.nickName = "玩家" + login.open_id.substring(0, 6);
            ret.persons.add(p);
        } else {
            ret.flag = 1;
            ret.msg = "not signed in on platform " + platform.val();
        }
        post(() -> userListener.OnRelationNotify(ret));
    }

    /** No billing here: always answers unpaid (ret 1, flag 1, payState 1). */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
            String ysdkExt, final PayListener listener) {
        final PayRet ret = new PayRet();
        ret.ret = 1;
        ret.flag = 1;
        ret.payState = 1;
        ret.msg = "unpaid: zone " + zoneId + ", value " + saveValue;
        post(() -> listener.OnPayNotify(ret));
    }

    private static boolean installed(String pkg) {
        try {
            SdkContext.getInstance().getApplicationContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Stable per device and platform. */
    private static String openId(ePlatform platform) {
        Context c = SdkContext.getInstance().getApplicationContext();
        String device = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((platform + "/" + device).getBytes()).toString().replace("-", "").toUpperCase();
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
