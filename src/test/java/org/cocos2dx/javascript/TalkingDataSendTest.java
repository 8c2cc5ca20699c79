/*
 * Tests TalkingDataSend's analytics calls and its share flow. Analytics calls are checked through
 * the TalkingData log. Share calls are checked through toasts, started intents and shareCallBack
 * lines reaching the script, where 1 means success and 2 failure, followed by the caller's id. A
 * QQ share reports as soon as it is handed to the QQ app, while a WeChat share reports only when
 * WeChat's reply comes back through WXEntryActivity, which forwards share replies to
 * SSDKWXEntryActivity and finishes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import games.iyoyo.oceanus.wxapi.SSDKWXEntryActivity;
import games.iyoyo.oceanus.wxapi.WXEntryActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataSendTest {
    private AppActivity app;

    @Before
    public void setUp() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
    }

    /**
     * Registers a package with the shadow package manager, so the share code finds that client
     * installed.
     */
    private void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    /** Whether a script line containing s arrives within ms. */
    private boolean reached(String s, int ms) throws InterruptedException {
        // Checks every 50 ms, idling the main looper first, for at most ms plus one step.
        for (int t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            if (String.valueOf(Cocos2dxJavascriptJavaBridge.evaluated).contains(s)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Plays WeChat's reply through WXEntryActivity; returns what it started. */
    private Intent reply(BaseResp r) {
        // The response is written into extras as WeChat delivers it, then WXEntryActivity is
        // launched with them.
        Bundle b = new Bundle();
        r.toBundle(b);
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app, WXEntryActivity.class).putExtras(b)).setup().get();
        assertTrue(wx.isFinishing());
        return shadowOf(wx).getNextStartedActivity();
    }

    @Test
    public void analyticsReachTalkingData() {
        TalkingDataSend.onEvent("e1", "k", "v");
        TalkingDataSend.onEvent("e2", "", null);
        // The reward amount is logged as a float, 50.0.
        TalkingDataSend.onPurchase("gem", 2, 30);
        TalkingDataSend.onReward(50, "quest");
        // A single task event logs both begin and completed.
        TalkingDataSend.onTaskEvent("t1");
        StringBuilder s = new StringBuilder();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("TalkingData")) s.append(i.msg).append('|');
        assertEquals("event e1 {k=v}|event e2|purchase gem x2 at 30|reward 50.0 quest|"
                + "mission begin t1|mission completed t1|", s.toString());
    }

    @Test
    public void missingClientTipsAndReports2() throws Exception {
        // Type 1 with QQ not installed gives a tip and a failure report with id 5.
        TalkingDataSend.shareShow(1, "t", "http://x", "i", "http://img", 5);
        assertTrue(reached("shareCallBack\",2,5", 3000));
        assertEquals("分享失败！请安装QQ客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqShareHandsOverAndReports1() throws Exception {
        install("com.tencent.mobileqq");
        TalkingDataSend.shareShow(2, "t", "http://x", "i", "http://img", 6);
        Intent i = shadowOf(app).getNextStartedActivity();
        // The QQ app receives a SEND intent carrying the URL.
        assertEquals(Intent.ACTION_SEND + " com.tencent.mobileqq http://x",
                i.getAction() + " " + i.getPackage() + " " + i.getStringExtra("url"));
        assertTrue(reached("shareCallBack\",1,6", 3000));
    }

    @Test
    public void wechatReportsWhenItsReplyComesBack() throws Exception {
        install("com.tencent.mm");
        // errCode 0 must report success, while -2 and -1 must report failure.
        int[] codes = {0, -2, -1};
        for (int k = 0; k < 3; k++) {
            Cocos2dxJavascriptJavaBridge.evaluated.clear();
            // Types 3 and 4 alternate, so both WeChat share types are covered.
            TalkingDataSend.shareShow(3 + k % 2, "t", "http://x", "i", "http://img", 7);
            // Nothing is reported before WeChat's reply arrives.
            assertFalse(reached("shareCallBack", 200));
            SendMessageToWX.Resp r = new SendMessageToWX.Resp();
            r.errCode = codes[k];
            Intent next = reply(r);
            assertEquals(SSDKWXEntryActivity.class.getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(SSDKWXEntryActivity.class, next).setup();
            assertTrue(reached("shareCallBack\"," + (k == 0 ? 1 : 2) + ",7", 3000));
        }
        // The last failing reply leaves a generic failure tip.
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownTypeOnlyTips() throws Exception {
        // An unknown type only shows a parameter tip and never reports.
        TalkingDataSend.shareShow(9, "t", "http://x", "i", "http://img", 5);
        assertEquals("分享参数错误！", ShadowToast.getTextOfLatestToast());
        assertFalse(reached("shareCallBack", 300));
    }

    @Test
    public void otherWechatRepliesStayWithYsdk() {
        // A reply of another type starts nothing and is only logged.
        assertNull(reply(new BaseResp() {
            public int getType() {
                return 1;
            }
        }));
        assertTrue(ShadowLog.getLogsForTag("YSDKWXEntry").get(0).msg.startsWith("WeChat reply type 1 "));
    }
}
