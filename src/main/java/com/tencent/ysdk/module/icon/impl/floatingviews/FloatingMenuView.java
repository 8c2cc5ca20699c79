/*
 * A menu window whose message, speed-up and close items share one click handler. refresh shows the
 * message item only when the config URL is non-empty, and the URL is read again on each click.
 * Every click first hides the menu and shows the icon. The message item then opens that URL in H5,
 * and speed-up shows a result based on the used heap measured before and after System.gc.
 */
package com.tencent.ysdk.module.icon.impl.floatingviews;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.icon.impl.FloatWindowManager;

/**
 * The float menu: message (the page at YSDK_ICON_MSG_URL, shown only when set), speed-up and close.
 * Every item folds the menu back into the icon.
 */
public class FloatingMenuView extends FrameLayout implements View.OnClickListener {
    public boolean isAdded = false;
    private final LinearLayout list;
    private final View message;
    private final View speedUp;

    public FloatingMenuView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_floatmenu_view"), this);
        list = (LinearLayout) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_floatwindow"));
        message = findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_xiaoxi_item"));
        speedUp = findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_jiasu_item"));
        message.setOnClickListener(this);
        speedUp.setOnClickListener(this);
        findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_close_item")).setOnClickListener(this);
    }

    private static String messageUrl() {
        return Config.getString("YSDK_ICON_MSG_URL", "");
    }

    public void refresh() {
        message.setVisibility(StringUtil.isEmpty(messageUrl()) ? GONE : VISIBLE);
    }

    public int getMenuHeight() {
        // Measured without constraints, so the height is known before the view is laid out or
        // added.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return getMeasuredHeight();
    }

    public void setAlignLeft(boolean left) {
        list.setGravity((left ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onClick(View v) {
        FloatWindowManager manager = FloatWindowManager.getInstance();
        manager.hideFloatWindow();
        manager.showIconWindow();
        if (v == message) {
            manager.loadUrlInH5(messageUrl());
        } else if (v == speedUp) {
            Runtime rt = Runtime.getRuntime();
            // Used heap is the total memory the runtime holds minus its free part.
            long used = rt.totalMemory() - rt.freeMemory();
            System.gc();
            // The freed amount is clamped at 0 if the heap grew. The shift by 10 turns bytes into
            // KB: 3145728 becomes 3072.
            long freed = Math.max(0, used - (rt.totalMemory() - rt.freeMemory()));
            manager.showAcceleratedView("Speed-up done", "Freed " + (freed >> 10) + " KB of memory");
        }
    }
}
