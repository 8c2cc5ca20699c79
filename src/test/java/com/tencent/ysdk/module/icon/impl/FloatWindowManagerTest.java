/*
 * Tests FloatWindowManager's floating icon, menu, result and pop views and its H5 browser under
 * Robolectric. Views are found by type among those added to the shadow of the manager's window
 * manager. Touches are synthetic down-move-up sequences at y 100, and the main looper is advanced
 * by hand to run delayed actions. setUp binds SdkContext to a fresh activity, and tearDown closes
 * all views so none carry into the next test.
 */
package com.tencent.ysdk.module.icon.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;

import com.tencent.smtt.sdk.WebView;
import com.tencent.tmgp.shdzz.R;
import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.web.browser.BrowserView;
import com.tencent.ysdk.framework.web.browser.WebBrowserView;
import com.tencent.ysdk.module.icon.impl.floatingviews.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {
    private Activity activity;
    private FloatWindowManager m;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkContext.getInstance().init(activity);
        m = FloatWindowManager.getInstance();
    }

    @After
    public void tearDown() {
        m.closeAllViews();
    }

    /**
     * Returns the first view of type c that the window manager holds, or null when none has been
     * added.
     */
    private <T extends View> T window(Class<T> c) {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(m.getWindowManager())).getViews()) {
            if (c.isInstance(v)) return c.cast(v);
        }
        return null;
    }

    private static int x(View v) {
        return ((LayoutParams) v.getLayoutParams()).x;
    }

    /**
     * Down at fromX, then move and up at toX, all at y 100 and time 0; equal x values act as a tap
     * in the tests below.
     */
    private static void touch(View v, float fromX, float toX) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * Runs the main-looper tasks that fall due within ms of simulated time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void iconSnapsAndMenuTakesItsSide() {
        int w = m.getScreenWidth();
        m.showIconWindow();
        FloatingIconView icon = window(FloatingIconView.class);
        assertTrue(icon.isAdded && icon.isShown());
        // A newly shown icon starts at the left edge, x 0.
        assertEquals(0, x(icon));
        m.showFloatWindow();
        FloatingMenuView menu = window(FloatingMenuView.class);
        assertEquals(0, x(menu));
        // Dragging to 10 px past the screen middle snaps the icon to the right edge, at screen
        // width minus the icon width.
        touch(icon, 10, w / 2 + 10);
        assertEquals(w - FloatingIconView.WIDTH, x(icon));
        // After just over 10 s untouched, the icon's first child is dimmed to alpha 0.5.
        idle(10001);
        assertEquals(0.5f, icon.getChildAt(0).getAlpha(), 0);
        // A tap hides the icon and opens the menu on the icon's side, with x equal to screen width
        // minus menu width.
        touch(icon, 5, 5);
        assertEquals(View.GONE, icon.getVisibility());
        LayoutParams p = (LayoutParams) menu.getLayoutParams();
        assertTrue(p.width > 0 && menu.isShown());
        assertEquals(w - p.width, p.x);
        menu.findViewById(R.id.com_tencent_ysdk_icon_close_item).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        // Closing the menu brings the icon back at full alpha.
        assertEquals(1f, icon.getChildAt(0).getAlpha(), 0);
        // Dragging from the right edge to the left of the middle snaps the icon back to x 0.
        touch(icon, w - 10, w / 2 - 10 - FloatingIconView.WIDTH);
        assertEquals(0, x(icon));
        m.hideIconWindow();
        assertFalse(icon.isShown());
    }

    @Test
    public void closeAllViewsRemovesIconAndMenu() {
        m.showIconWindow();
        m.showFloatWindow();
        m.closeAllViews();
        assertNull(window(FloatingIconView.class));
        assertNull(window(FloatingMenuView.class));
        // The instance is fetched again after closeAllViews and must still be able to show the
        // icon.
        m = FloatWindowManager.getInstance();
        m.showIconWindow();
        assertTrue(window(FloatingIconView.class).isShown());
    }

    @Test
    public void resultAndForcePop() {
        m.showFloatWindow();
        // The jiasu menu item adds an AcceleratedResultView window.
        window(FloatingMenuView.class).findViewById(R.id.com_tencent_ysdk_icon_jiasu_item).performClick();
        AcceleratedResultView result = window(AcceleratedResultView.class);
        assertTrue(result.isAdded && result.isShown());
        m.removeAcceleratedView();
        // Removal must finish within 1 s of looper time, leaving no such window.
        idle(1000);
        assertFalse(result.isAdded || window(AcceleratedResultView.class) != null);

        // Push id 42 must appear in both the show report and the close report logged under YSDK
        // IconReporter.
        m.showForcePopView(new PopViewData(42, "T", "C", "Go", ""));
        FloatingForcePopView pop = window(FloatingForcePopView.class);
        assertTrue(pop.isAdded && pop.isShown());
        pop.findViewById(R.id.com_tencent_ysdk_icon_forcepop_xx).performClick();
        assertFalse(pop.isAdded || window(FloatingForcePopView.class) != null);
        String log = ShadowLog.getLogsForTag("YSDK IconReporter").toString();
        assertTrue(log.contains("showPopView {pushId=42}") && log.contains("closePopView {pushId=42}"));
    }

    private WebBrowserView browser() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The browser is expected as the decor view's last child; null is returned when the last
        // child is anything else.
        View v = decor.getChildAt(decor.getChildCount() - 1);
        return v instanceof WebBrowserView ? (WebBrowserView) v : null;
    }

    @Test
    public void h5PortraitPauseResume() {
        // An empty URL is refused and opens nothing.
        assertFalse(m.loadUrlInH5(""));
        assertTrue(m.loadUrlInH5("http://127.0.0.1/p?a=1"));
        WebBrowserView b = browser();
        // The loaded URL keeps the given query and appends version, package name, screen
        // direction, scene and SDK version parameters.
        assertEquals("http://127.0.0.1/p?a=1&version=1.0&pkgname=com.tencent.tmgp.shdzz&gameScreenDir=1"
                + "&scene=20180701&YSDKVersion=1.0.0", shadowOf(b.webView).getLastLoadedUrl());
        // In portrait, the H5 container takes 90% of the screen width and 70% of its height.
        checkSize(b, 90, 70);
        m.showIconWindow();
        // onPause hides both the browser and the icon; onResume shows both again.
        m.onPause();
        assertFalse(b.isShown() || window(FloatingIconView.class).isShown());
        m.onResume();
        assertTrue(b.isShown() && window(FloatingIconView.class).isShown());
    }

    private void checkSize(WebBrowserView b, int w, int h) {
        View c = b.findViewById(R.id.com_tencent_ysdk_icon_h5_container);
        // Integer percentage: on a 480 px wide screen, 90 gives 480 * 90 / 100 = 432.
        assertEquals(m.getScreenWidth() * w / 100, c.getLayoutParams().width);
        assertEquals(m.getScreenHeight() * h / 100, c.getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "land")
    public void h5SizedLandscape() {
        m.loadUrlInH5("http://127.0.0.1/");
        // Landscape uses 70% of the width and 85% of the height instead.
        checkSize(browser(), 70, 85);
    }

    @Test
    public void h5ErrorPageAndBack() {
        boolean[] told = {false};
        // create adds the browser to the activity; the listener flags when the browser closes.
        BrowserView.create(activity, 0, 0).setListener(() -> told[0] = true);
        WebBrowserView b = browser();
        WebView web = b.webView;
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/1");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/2");
        // A load error shows the error page and leaves the web view invisible.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "down", "http://127.0.0.1/2");
        View error = b.findViewById(R.id.com_tencent_ysdk_icon_errorpage);
        assertTrue(error.isShown() && web.getVisibility() == View.INVISIBLE);
        // The refresh button hides the error page and shows the web view again.
        error.findViewById(R.id.com_tencent_ysdk_icon_fresh_btn).performClick();
        assertTrue(web.isShown() && !error.isShown());
        idle(0);
        // With history present, the first back press goes back in the web view and keeps the
        // browser open; the second press closes and detaches it and calls the listener.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(BrowserView.isShowing && !told[0]);
        activity.dispatchKeyEvent(back);
        assertFalse(BrowserView.isShowing || b.isAttachedToWindow());
        assertTrue(told[0]);
    }
}
