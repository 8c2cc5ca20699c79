/*
 * A tip bar with a single button, which handles the only click. bindData copies the message's
 * non-empty texts into the layout and keeps its jump url and id. A click opens the url through
 * WebRouter when one is set, removes the bar from its parent, and reports YSDK_MsgBox_TIPS_CLICK
 * with the id as pushId.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ysdk.framework.web.router.WebRouter;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;
import com.tencent.ysdk.libware.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/** A bar at the top of the activity root; its button opens the jump url, if any, and dismisses. */
public class TipsView extends FrameLayout implements View.OnClickListener {
    private String jumpUrl;
    private String msgId;

    public TipsView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_msgbox_tips_view"), this);
        findViewById(ResourceUtil.getId("ysdk_msg_box_tips_button")).setOnClickListener(this);
    }

    private void setText(String id, String text) {
        // An empty text leaves the layout's own text in place.
        if (!StringUtil.isEmpty(text)) {
            ((TextView) findViewById(ResourceUtil.getId(id))).setText(text);
        }
    }

    public void bindData(MsgBoxMessage message) {
        setText("ysdk_msg_box_tips_title", message.getTitle());
        setText("ysdk_msg_box_tips_msg", message.getContent());
        setText("ysdk_msg_box_tips_button", message.getButtonText());
        jumpUrl = message.getJumpUrl();
        msgId = message.getMsgId();
    }

    @Override
    public void onClick(View v) {
        if (!StringUtil.isEmpty(jumpUrl)) {
            WebRouter.openUrl(getContext().getApplicationContext(), jumpUrl);
        }
        ((ViewGroup) getParent()).removeView(this);
        Map<String, String> map = new HashMap<>();
        map.put("pushId", msgId);
        MsgBoxReporter.report("YSDK_MsgBox_TIPS_CLICK", 0, "tips click", map);
    }
}
