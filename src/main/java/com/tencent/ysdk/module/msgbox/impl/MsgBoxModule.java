/*
 * Registers the message box as the "msgBox" module and, on init, connects a MsgBoxViewer to a
 * MsgBoxManager only when the YSDK_MSG_BOX_SWITCH config switch is on.
 */
package com.tencent.ysdk.module.msgbox.impl;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.ModuleBase;
import com.tencent.ysdk.module.msgbox.MsgBoxService;

public class MsgBoxModule extends ModuleBase implements MsgBoxService {
    public static final String TAG = "YSDK MSGBOX";

    private MsgBoxViewer display;
    private MsgBoxManager manager;

    public MsgBoxModule() {
        moduleName = "msgBox";
        Class<Fix> fixClass = Fix.class;
    }

    @Override
    public void init() {
        super.init();

        // The switch defaults to off, which leaves display and manager null, so nothing listens
        // for logins. Constructing the manager starts it through the viewer's setController.
        if (Config.isSwitchEnabled("YSDK_MSG_BOX_SWITCH", false)) {
            display = new MsgBoxViewer();
            manager = new MsgBoxManager(display);
        } else {
            Logger.warn(TAG, "MsgBox is closed");
        }
    }

}
