/*
 * A small result window with a title line and a message line; a tap anywhere on it calls the
 * manager's removeAcceleratedView. removeWithAnimation fades alpha to 0 over 300 ms and leaves the
 * actual removal to the listener passed in, such as ResultViewDismissListener.
 */
package com.tencent.ysdk.module.icon.impl.floatingviews;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;
import com.tencent.ysdk.module.icon.impl.FloatWindowManager;

/**
 * The speed-up result; a tap or removeWithAnimation fades it out.
 */
public class AcceleratedResultView extends FrameLayout implements View.OnClickListener {
    /**
     * Static sizes in pixels, set by every constructor from 240 by 120 dp, so they follow the
     * density of the most recent context.
     */
    public static int WIDTH;
    public static int HEIGHT;
    /**
     * Set to false by ResultViewDismissListener after removal; this class itself never changes it.
     */
    public boolean isAdded = false;
    private final TextView title;
    private final TextView message;

    public AcceleratedResultView(Context context) {
        super(context);
        WIDTH = DisplayUtil.dip2px(context, 240);
        HEIGHT = DisplayUtil.dip2px(context, 120);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_window_result_layout"), this);
        title = (TextView) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_tv_speedup_tips"));
        message = (TextView) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_tv_mem_free_tips"));
        setOnClickListener(this);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    public void removeWithAnimation(Animator.AnimatorListener listener) {
        animate().alpha(0f).setDuration(300).setListener(listener);
    }

    @Override
    public void onClick(View v) {
        FloatWindowManager.getInstance().removeAcceleratedView();
    }
}
