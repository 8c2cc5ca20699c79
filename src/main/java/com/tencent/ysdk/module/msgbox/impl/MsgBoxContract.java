/*
 * Pairs a controller, which start sets going, with a view that takes its controller and shows one
 * message.
 */
package com.tencent.ysdk.module.msgbox.impl;

public interface MsgBoxContract {
    interface MsgBoxController {
        void start();
    }

    interface MsgBoxView {
        void setController(MsgBoxController controller);

        void showMessage(MsgBoxMessage message);
    }
}
