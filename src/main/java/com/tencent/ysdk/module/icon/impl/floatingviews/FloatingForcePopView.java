/*
 * A pop view filled in by bindData from a PopViewData. The close control and the button share one
 * click handler. It removes the pop through the manager and logs a YSDK_Icon_POP event carrying
 * the push id. For the button only, it then loads the pop's jumpUrl in the H5 browser. bindData
 * must run before any click, because the handler reads data.
 */
package com.tencent.ysdk.module.icon.impl.floatingviews;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;
import com.tencent.ysdk.module.icon.impl.FloatWindowManager;
import com.tencent.ysdk.module.icon.impl.IconReporter;

import java.util.HashMap;

/**
 * A pushed pop over the game. Close or the button removes it and reports the push id; the button
 * also opens the pop's page in the H5 browser.
 */
public class FloatingForcePopView extends FrameLayout implements View.OnClickListener {
    /**
     * Static pixel width of 280 dp, computed from the most recently constructed view's context.
     */
    public static int WIDTH;
    public boolean isAdded = false;
    private final TextView title;
    private final TextView content;
    private final TextView button;
    private PopViewData data;

    public FloatingForcePopView(Activity activity) {
        super(activity);
        WIDTH = DisplayUtil.dip2px(activity, 280);
        LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_force_pop_view"), this);
        title = (TextView) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_forcepop_title"));
        content = (TextView) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_forcepop_content"));
        button = (TextView) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_forcepop_button"));
        button.setOnClickListener(this);
        findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_forcepop_xx")).setOnClickListener(this);
    }

    public void bindData(PopViewData data) {
        this.data = data;
        title.setText(data.title);
        content.setText(data.content);
        button.setText(data.buttonText);
    }

    @Override
    public void onClick(View v) {
        FloatWindowManager manager = FloatWindowManager.getInstance();
        manager.removeForcePopView();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pushId", String.valueOf(data.getPushId()));
        // The report's message tells the two controls apart: clickPopView for the button,
        // closePopView for close.
        IconReporter.report("YSDK_Icon_POP", 0, v == button ? "clickPopView" : "closePopView", params);
        // The page opens only after the pop has already been removed and reported.
        if (v == button) {
            manager.loadUrlInH5(data.jumpUrl);
        }
    }
}
