/*
 * Pop-up view for a message-box message: it inflates its layout, finds its title, content, button,
 * close icon and inner card by resource name, and fills them from a MsgBoxMessage in bindData.
 * Clicks and the back key all lead to dismiss, which detaches the view from whatever parent holds
 * it. Each of these exits reports a click type together with the message's push id.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.web.router.WebRouter;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;
import com.tencent.ysdk.libware.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-size pop-up added straight into the activity root view. It removes itself on back, close,
 * outside click or confirm with a jump URL.
 */
public class ForcePopView extends RelativeLayout implements View.OnClickListener {

    private ImageView closeButton;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private RelativeLayout layout;

    private String jumpUrl;
    private String pushId;

    public ForcePopView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_msgbox_popwindow_view"), this);

        bindViews();
        setListeners();
        Class<Fix> fixClass = Fix.class;
    }

    private void bindViews() {
        // Ids are looked up by name at runtime through ResourceUtil, so the names must match those
        // in the inflated layout.
        closeButton = (ImageView) findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_xx"));
        titleView = (TextView) findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_title"));
        contentView = (TextView) findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_content"));
        confirmButton = (Button) findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_button"));
        layout = (RelativeLayout) findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_layout"));
    }

    private void setListeners() {
        // The view itself and the inner card also take clicks. onClick ignores the card, so taps
        // on its body do not dismiss, while taps elsewhere on this full-size view do.
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        layout.setOnClickListener(this);
        setOnClickListener(this);
        this.requestFocus();
    }

    private void dismiss() {
        // Does nothing when the view has no parent, so a second dismiss has no effect.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null)
            viewGroup.removeView(this);
    }

    /**
     * Codes: 1 close icon, 2 confirm button, 3 click outside the card, 4 back key. String.valueOf
     * sends a null push id as the string "null".
     */
    public void reportClick(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("click_type", String.valueOf(type));
        map.put("pushId", String.valueOf(pushId));
        MsgBoxReporter.report("YSDK_MsgBox_POP_CLICK", 0, "pop click", map);
    }

    public void bindData(MsgBoxMessage msgData) {
        // Empty fields keep the layout's default text, and jumpUrl stays unset when the message
        // has none, which turns off the confirm jump.
        if (!StringUtil.isEmpty(msgData.getTitle())) {
            titleView.setText(msgData.getTitle());
        }

        if (!StringUtil.isEmpty(msgData.getContent())) {
            contentView.setText(msgData.getContent());
        }

        if (!StringUtil.isEmpty(msgData.getButtonText())) {
            confirmButton.setText(msgData.getButtonText());
        }

        if (!StringUtil.isEmpty(msgData.getJumpUrl())) {
            this.jumpUrl = msgData.getJumpUrl();
        }

        // pushId is taken from the message id unconditionally.
        this.pushId = msgData.getMsgId();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The event is consumed, so the activity does not also handle back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // back
            reportClick(4); // 4 BACK
            // Only the down action matches, so one press reports once; the up event goes to super.
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId("com_tencent_ysdk_icon_forcepop_xx")) {
            this.dismiss();
            reportClick(1); // 1 关闭按钮
        } else if (v == this.confirmButton) {
            // Without a jump URL, the confirm button still reports type 2 but leaves the pop-up
            // open.
            if (!StringUtil.isEmpty(this.jumpUrl)) {
                WebRouter.openUrl(SdkContext.getInstance().getApplicationContext(), this.jumpUrl);
                dismiss();
            }
            reportClick(2); // 2 领取按钮
        } else if (v != this.layout) {
            this.dismiss();
            reportClick(3); // 3 弹窗
        }
    }
}
