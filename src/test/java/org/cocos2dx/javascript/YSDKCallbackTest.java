/*
 * Exercises YSDKCallback against YSDKApi under Robolectric. Each test triggers a login, a
 * user-info query, a wake-up intent, a recharge, an uncaught crash, or the callback's own Task and
 * loading wait. It then checks what comes out as script evaluations on
 * Cocos2dxJavascriptJavaBridge, as toasts, or as log lines. Results come through the main looper,
 * so the helpers idle it before looking: sent polls for up to 3 s, and toast idles it once.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserApi;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YSDKCallbackTest {
    private Activity act;
    private YSDKCallback cb;

    // Registered as AppActivity does.
    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        YSDKApi.onCreate(act);
        cb = new YSDKCallback(act);
        YSDKApi.setUserListener(cb);
        YSDKApi.setBuglyListener(cb);
        // evaluated is static; without clearing it, a string left by an earlier test could make
        // sent() pass.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
    }

    private void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(act.getPackageManager()).installPackage(p);
    }

    /** Whether loginCallBack's JSON with key:value reaches the script within 3 s. */
    private boolean sent(String key, String value) throws InterruptedException {
        // Key and value sit in backslash-escaped quotes, as JSON does once it is embedded in a
        // script string: c_platform and Guest give \"c_platform\":\"Guest\" with a backslash
        // before each quote.
        String s = "\\\"" + key + "\\\":\\\"" + value + "\\\"";
        // Steps of 50 ms from 0 to 3000 give 61 checks; each idles the main looper first so posted
        // callbacks have run.
        for (int t = 0; t <= 3000; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            if (String.valueOf(Cocos2dxJavascriptJavaBridge.evaluated).contains(s)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    private String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void guestSendsItsId() throws Exception {
        YSDKApi.login(ePlatform.Guest);
        assertTrue(sent("c_platform", "Guest"));
        assertTrue(sent("c_id", UserApi.getInstance().getLoginRecord().open_id));
        String at = UserApi.getInstance().getLoginRecord().getAccessToken(), pt = UserApi.getInstance().getLoginRecord().getPayToken();
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
            assertFalse(l.msg, l.msg.contains(at) || l.msg.contains(pt));
        }
    }

    @Test
    public void qqAndWechatNeedTheirClient() throws Exception {
        YSDKApi.login(ePlatform.QQ);
        // Without the client installed, login only toasts; the exact text, code included, is
        // checked.
        assertEquals("1004 手机未安装手Q，请安装后重试", toast());
        YSDKApi.login(ePlatform.WX);
        assertEquals("2000 手机未安装微信，请安装后重试", toast());
        install("com.tencent.mobileqq");
        YSDKApi.login(ePlatform.QQ);
        assertTrue(sent("c_platform", "QQ"));
        // WeChat's user-info address is unreachable (closed loopback proxy): the user still goes out.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", "" + s.getLocalPort());
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        install("com.tencent.mm");
        YSDKApi.login(ePlatform.WX);
        assertTrue(sent("c_platform", "Wechat"));
    }

    @Test
    public void noPersonToasts() {
        YSDKApi.login(ePlatform.Guest);
        shadowOf(Looper.getMainLooper()).idle();
        YSDKApi.queryUserInfo(ePlatform.WX);
        assertEquals("获取用户信息失败", toast());
    }

    @Test
    public void crashReportHas24HourTime() throws Exception {
        TimeZone tz = TimeZone.getDefault();
        // Milliseconds since the epoch divided by 3600000 give hours; modulo 24 gives the current
        // UTC hour.
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        // Shifts the zone so local time reads 15:xx: at 20:10 UTC the offset is -5, formatted
        // GMT-05:00; at 02:10 UTC it is GMT+13:00. A 12-hour clock would print 03 and fail; the
        // regex also takes 16 in case the hour turns mid-test.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 15 - utcHour)));
        try {
            Thread t = new Thread(() -> { throw new IllegalStateException("boom"); });
            t.start();
            // The uncaught-exception handler runs on the dying thread before it ends, so join
            // returns only after it has run under the shifted zone.
            t.join();
        } finally {
            TimeZone.setDefault(tz);
        }
        String report = ShadowLog.getLogsForTag("YSDK Bugly").get(0).msg;
        assertTrue(report, report.matches(".*boom; extra: .* on \\d{4}-\\d\\d-\\d\\d 1[5-6]:\\d\\d:\\d\\d; data: 0 bytes"));
    }

    @Test
    public void waitForLoadingRunsOnceLoaded() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        cb.isLoading = true;
        cb.waitForLoading(ran::countDown);
        // While isLoading stays true the task must not run for 1.2 s; once cleared it must run
        // within 2 s.
        assertFalse(ran.await(1200, TimeUnit.MILLISECONDS));
        cb.isLoading = false;
        assertTrue(ran.await(2, TimeUnit.SECONDS));
    }

    @Test
    public void wakeupAndPayAreLogged() {
        YSDKApi.handleIntent(new Intent().putExtra("platform", 1).putExtra("flag", 3301));
        YSDKApi.recharge("1", "60", false, null, "", cb);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 3 is the fourth line logged under the wake-up tag.
        assertEquals("platform:1", ShadowLog.getLogsForTag("YSDKCallbackOnWakeupNotify").get(3).msg);
        assertTrue(String.valueOf(ShadowLog.getLogsForTag("YSDKCallback").get(0).msg).startsWith("PayRet{ret=1, flag=1"));
    }

    @Test
    public void taskTakesIconUnlessErrorReply() throws Exception {
        // Port 0 picks a free port; a backlog of 0 leaves the system default.
        HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // ok: errcode 0, wx: no errcode (WeChat's form), bad: an error reply; missing answers 404.
        String[][] replies = {{"ok", "{\"errcode\":0,\"headimgurl\":\"new-ok\"}"},
            {"wx", "{\"headimgurl\":\"new-wx\"}"}, {"bad", "{\"errcode\":40001,\"headimgurl\":\"new-bad\"}"}};
        for (String[] r : replies) {
            srv.createContext("/" + r[0], x -> {
                // A length of 0 means a chunked body, ended by close.
                x.sendResponseHeaders(200, 0);
                x.getResponseBody().write(r[1].getBytes());
                x.close();
            });
        }
        srv.start();
        String base = "http://127.0.0.1:" + srv.getAddress().getPort();
        try {
            for (String p : new String[] {"ok", "wx", "bad", "missing"}) {
                HashMap<String, Object> res = new HashMap<>();
                res.put("c_icon", "old-" + p);
                cb.new Task(res).execute(base + "/" + p);
                // c_icon starts as old-p. ok and wx must replace it with new-p, while bad (an
                // errcode reply) and missing (404) keep it, so p = bad expects old-bad.
                assertTrue(p, sent("c_icon", (p.equals("ok") || p.equals("wx") ? "new-" : "old-") + p));
            }
        } finally {
            srv.stop(0);
        }
    }
}
