/*
 * The icon window, whose touch handling sorts each gesture into a tap or a drag. Down records the
 * raw start point, cancels the weaken timer and restores full alpha. Moves past the touch slop
 * write the window params directly. Up either stores the dragged spot and asks the manager to show
 * the icon again, or, for a tap, hides the icon and opens the float menu. setWindowParams must run
 * before any drag.
 */
package com.tencent.ysdk.module.icon.impl.floatingviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;
import com.tencent.ysdk.module.icon.impl.FloatWindowManager;

/**
 * The floating icon: a tap opens the menu, a drag moves it and the release snaps it to the nearer
 * edge. It turns weak (half transparent) when its timer runs out.
 */
public class FloatingIconView extends FrameLayout {
    /**
     * A square size in pixels, 48 dp on each side, recomputed by every constructor.
     */
    public static int WIDTH;
    public static int HEIGHT;
    public boolean isAdded = false;
    private final View icon;
    private final int touchSlop;
    private final Runnable weaken;
    private WindowManager.LayoutParams params;
    /**
     * The last settled position; a drag adds its offset to this rather than to the live params.
     */
    private int iconX = 0;
    private int iconY;
    private float downX;
    private float downY;
    private boolean dragging;

    public FloatingIconView(Context context) {
        super(context);
        WIDTH = HEIGHT = DisplayUtil.dip2px(context, 48);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_icon_view"), this);
        icon = findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_icon"));
        // Starts a third of the way down the screen: 720 on a screen 2160 pixels high.
        iconY = DisplayUtil.getScreenHeight(context) / 3;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        weaken = () -> icon.setAlpha(0.5f);
    }

    public int getIconX() {
        return iconX;
    }

    public int getIconY() {
        return iconY;
    }

    public void setWindowParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    /** Takes the window's position as the icon's own. */
    public void refreshPosition() {
        iconX = params.x;
        iconY = params.y;
    }

    public void resetState() {
        icon.setAlpha(1f);
    }

    /**
     * Cancelling first means only one weaken is ever pending, timed from the latest call.
     */
    public void startTimer(long ms) {
        cancelTimer();
        postDelayed(weaken, ms);
    }

    public void cancelTimer() {
        removeCallbacks(weaken);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        FloatWindowManager manager = FloatWindowManager.getInstance();
        // Used only in MOVE; on DOWN these values come from the previous gesture's start point and
        // are ignored.
        int dx = (int) (event.getRawX() - downX);
        int dy = (int) (event.getRawY() - downY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                cancelTimer();
                resetState();
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses the sum of both offsets, not the straight-line distance. With a slop of 8,
                // dx 5 and dy 4 give 9 and start a drag. Once dragging, even small moves keep
                // updating the window.
                if (dragging || Math.abs(dx) + Math.abs(dy) > touchSlop) {
                    dragging = true;
                    params.x = iconX + dx;
                    params.y = iconY + dy;
                    manager.getWindowManager().updateViewLayout(this, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // showIconWindow snaps the dragged position to the nearer edge.
                    refreshPosition();
                    manager.showIconWindow();
                } else {
                    manager.hideIconWindow();
                    manager.showFloatWindow();
                }
                break;
            default:
                break;
        }
        // Every event is consumed so that the whole gesture reaches this view.
        return true;
    }
}
