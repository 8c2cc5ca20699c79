/*
 * Shows a message-box message in the current activity according to its show type, and starts the
 * controller as soon as one is attached. showMessage stores the message in a field that each
 * private show method reads, so the field must be set before they run.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.web.router.WebRouter;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxContract.MsgBoxController;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxContract.MsgBoxView;

public class MsgBoxViewer implements MsgBoxView {
    private MsgBoxMessage message;
    private MsgBoxController controller;
    private ViewGroup rootView;

    public MsgBoxViewer() {
        Class<Fix> fixClass = Fix.class;
    }

    private void showToast() {
        Toast toast = Toast.makeText(SdkContext.getInstance().getApplicationContext(), message.getContent(), Toast.LENGTH_LONG);
        toast.show();
    }

    private void showPopView() {
        Activity activity = SdkContext.getInstance().getActivity();


        ForcePopView forcePopView = new ForcePopView(activity);

        // The pop-up is added to the root before bindData fills it.
        this.addViewToRoot(forcePopView);

        forcePopView.bindData(message);
    }

    private void showH5View() {
        WebRouter.openUrl(SdkContext.getInstance().getApplicationContext(), message.getH5Url());
    }

    private void showTipsView() {
        TipsView tipsView = new TipsView(SdkContext.getInstance().getActivity());
        this.addViewToRoot(tipsView);

        tipsView.bindData(this.message);
    }

    /**
     * The root view of the current activity, so a later activity shows the view in its own window.
     */
    private ViewGroup getRootView() {
        this.rootView = (ViewGroup) SdkContext.getInstance().getActivity().getWindow().getDecorView().getRootView();
        return rootView;
    }

    public void addViewToRoot(View view) {
        rootView = getRootView();

        rootView.addView(view);
    }

    @Override
    public void setController(MsgBoxController controller) {
        this.controller = controller;
        // Because start runs here, constructing a MsgBoxManager with this viewer is enough to
        // create its handlers and register its login listener.
        this.controller.start();
    }

    @Override
    public void showMessage(MsgBoxMessage msgData) {
        this.message = msgData;

        // Show types: 1 pop-up, 2 tips view, 3 long toast of the content, 4 H5 URL opened through
        // WebRouter; any other value shows and reports nothing.
        switch (msgData.getShowType()) {
            case 1:
                showPopView();
                MsgBoxReporter.report("YSDK_MsgBox_POP", 0, "showPopView", null);
                break;
            case 2:
                showTipsView();
                MsgBoxReporter.report("YSDK_MsgBox_SHOW_TIPS", 0, "showTipsView", null);
                break;

            case 3:
                showToast();
                MsgBoxReporter.report("YSDK_MsgBox_SHOW_TOAST", 0, "showToast", null);
                break;
            case 4:
                showH5View();
                MsgBoxReporter.report("YSDK_MsgBox_SHOW_H5", 0, "showH5View", null);
                break;
        }
    }

}
