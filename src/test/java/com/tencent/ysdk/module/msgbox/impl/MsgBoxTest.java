/*
 * Tests the message box module end to end. A local server answers /msgbox queries with a JSON
 * message list that each test sets, and a login triggers the query. The module shows pop messages
 * as a ForcePopView on the activity's decor view and toast messages as toasts, keeping remaining
 * counts per user in MsgBoxCache. setUp sets YSDK_URL to the server before ModuleManager.init, so
 * the modules read the local address. Helpers advance the main looper explicitly because views,
 * toasts and the delayed query all run on it.
 */
package com.tencent.ysdk.module.msgbox.impl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MsgBoxTest {
    /**
     * Unix seconds at class load; expireTime values are set relative to it, so NOW - 1 is already
     * expired.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;
    private final List<String> queries = new CopyOnWriteArrayList<>();
    /**
     * Set by each test before logging in; volatile because the server thread reads it.
     */
    private volatile String answer;
    private HttpServer server;
    private Activity activity;
    private ViewGroup root;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/msgbox", x -> {
            queries.add(x.getRequestURI().getQuery());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        activity = Robolectric.setupActivity(Activity.class);
        SdkContext.getInstance().init(activity);
        Config.set("YSDK_URL", "http://127.0.0.1:" + server.getAddress().getPort());
        ModuleManager.getInstance().init();
        root = (ViewGroup) activity.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds one message: title, content and jump URL come from id, type is showType, times is
     * showTimes and expire is the expiry in seconds.
     */
    private static String msg(String id, int type, int times, long expire) {
        return "{\"msgId\":\"" + id + "\",\"showType\":" + type + ",\"title\":\"title " + id + "\",\"content\":\"text " + id
                + "\",\"buttonText\":\"Go\",\"jumpUrl\":\"http://127.0.0.1/" + id + "\",\"showTimes\":" + times
                + ",\"expireTime\":" + expire + "}";
    }

    private static MsgBoxMessage message(String json) throws Exception {
        return new MsgBoxMessage(new JSONObject(json));
    }

    /**
     * Polls every 20 ms up to 250 times, about 5 s, idling the main looper each round, then
     * asserts the condition.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Logs in, lets 2.5 s pass and returns the query the server got. */
    private String login(String openId) throws InterruptedException {
        // Remembers the index of the next query, so the query this login caused is returned even
        // when earlier logins also queried.
        int asked = queries.size();
        UserApi.notifyLogin(new UserLoginRet(0, 7, openId, "at", "pt-" + openId));
        // Advancing the looper runs the delayed query; await then waits for the server thread to
        // record it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        await(() -> queries.size() > asked);
        return queries.get(asked);
    }

    private ForcePopView findPop() {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ForcePopView) {
                return (ForcePopView) root.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void guestLoginShowsPopAndToast() throws Exception {
        // Message 1 has type 1 and must appear as the pop; message 2 has type 3 and must appear as
        // a toast.
        answer = "{\"ret\":0,\"msgList\":[" + msg("1", 1, 1, NOW + 99) + "," + msg("2", 3, 2, NOW + 99) + "]}";
        // A first login with nothing cached sends an empty msgidlist.
        assertEquals("platform=7&openid=u1&token=pt-u1&msgidlist=", login("u1"));
        await(() -> findPop() != null && ShadowToast.shownToastCount() == 1);
        assertEquals("text 2", ShadowToast.getTextOfLatestToast());
        TextView title = findPop().findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_title"));
        assertEquals("title 1", title.getText().toString());
    }

    @Test
    public void countsAreCachedPerUserExpiredDroppedSpentSentBack() throws Exception {
        // The cache key for user u2 is the module tag followed by the open id.
        String key = MsgBoxModule.TAG + "u2";
        HashMap<String, MsgBoxMessage> cached = new HashMap<>();
        // a and b are spent (0 and -1 left), c has expired, and d has 2 showings left.
        for (String json : new String[] {msg("a", 3, 0, NOW + 99), msg("b", 3, -1, NOW + 99),
                msg("c", 3, 0, NOW - 1), msg("d", 3, 2, NOW + 99)}) {
            MsgBoxMessage m = message(json);
            cached.put(m.getMsgId(), m);
        }
        MsgBoxCache.write(key, cached);
        answer = "{\"ret\":0,\"msgList\":[" + msg("d", 3, 5, NOW + 99) + "," + msg("e", 3, 1, NOW + 99) + "]}";

        // The spent ids a and b go back joined by an underscore; expired c is not sent, and d,
        // still showable, is not listed.
        assertTrue(login("u2").endsWith("&msgidlist=a_b"));
        // d and e are each shown once as a toast.
        await(() -> ShadowToast.shownToastCount() == 2);
        Map<String, MsgBoxMessage> saved = (Map<String, MsgBoxMessage>) MsgBoxCache.read(key);
        // The saved map keeps a and b plus the server's d and e, while c is dropped.
        assertEquals("[a, b, d, e]", saved.keySet().toString());
        // d keeps its cached count of 2 rather than the server's 5, and one showing takes it to 1;
        // e goes from 1 to 0.
        assertEquals(1, saved.get("d").getRemainTimes());
        assertEquals(0, saved.get("e").getRemainTimes());

        // Another user has its own cache, so its list is empty.
        assertTrue(login("u3").endsWith("&msgidlist="));
        await(() -> ShadowToast.shownToastCount() == 4);
        // After re-initialising and logging u2 in again, e is now spent and joins a and b in the
        // list, while d's count reaches 0.
        ModuleManager.getInstance().init();
        assertTrue(login("u2").endsWith("&msgidlist=a_b_e"));
        await(() -> ShadowToast.shownToastCount() == 6);
        saved = (Map<String, MsgBoxMessage>) MsgBoxCache.read(key);
        assertEquals(0, saved.get("d").getRemainTimes());
    }

    /**
     * Adds a fresh pop to the decor view and lays it out before binding message 9, so its views
     * have sizes.
     */
    private ForcePopView pop() throws Exception {
        ForcePopView pop = new ForcePopView(activity);
        root.addView(pop);
        shadowOf(getMainLooper()).idle();
        pop.bindData(message(msg("9", 1, 1, NOW + 99)));
        return pop;
    }

    /**
     * The pop must be detached, and the last MsgBox log line must be a click report with the given
     * click_type.
     */
    private void assertDismissedWithReport(ForcePopView pop, int type) {
        assertNull(pop.getParent());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MsgBoxModule.TAG);
        String last = logs.get(logs.size() - 1).msg;
        assertTrue(last, last.startsWith("report YSDK_MsgBox_POP_CLICK") && last.contains("click_type=" + type));
    }

    @Test
    public void popClicksReportAndDismiss() throws Exception {
        ForcePopView pop = pop();
        View close = pop.findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_xx"));
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // The close button's centre in window coordinates, so the down/up sent through the root
        // hits it.
        float x = at[0] + close.getWidth() / 2f, y = at[1] + close.getHeight() / 2f;
        assertTrue(close.getWidth() > 0);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
        // Closing by touch reports type 1, the button 2 (it also opens the jump URL with a VIEW
        // intent), the pop itself 3 and the back key 4.
        assertDismissedWithReport(pop, 1);

        pop = pop();
        View button = pop.findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_button"));
        button.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/9", opened.getDataString());
        assertDismissedWithReport(pop, 2);

        pop = pop();
        pop.performClick();
        assertDismissedWithReport(pop, 3);

        pop = pop();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertDismissedWithReport(pop, 4);
    }
}
