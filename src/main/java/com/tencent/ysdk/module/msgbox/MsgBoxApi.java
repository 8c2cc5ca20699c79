/*
 * Lazily builds the single MsgBoxApi and, in doing so, looks up the module registered as "msgBox"
 * in the ModuleManager, keeping it as the service only if it implements MsgBoxService.
 */
package com.tencent.ysdk.module.msgbox;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.ModuleBase;
import com.tencent.ysdk.module.ModuleManager;

public class MsgBoxApi {
    private static volatile MsgBoxApi instance;
    private MsgBoxService msgBoxService = null;

    private MsgBoxApi() {
        Class<Fix> fixClass = Fix.class;
    }

    public static MsgBoxApi getInstance() {
        if (instance == null) {
            synchronized (MsgBoxApi.class) {
                if (instance == null) {
                    MsgBoxApi api = new MsgBoxApi();
                    ModuleManager moduleManager = ModuleManager.getInstance();

                    // The instance is published even when the manager or module is missing,
                    // leaving msgBoxService null; the lookup is not repeated on later calls.
                    if (moduleManager != null) {
                        ModuleBase moduleBase = moduleManager.getModule("msgBox");
                        if (moduleBase != null && moduleBase instanceof MsgBoxService) {
                            api.msgBoxService = (MsgBoxService) moduleBase;
                            Logger.debug("YSDK_DOCTOR", "MsgBoxAPI");
                        } else {
                            Logger.debug("YSDK_DOCTOR", "MsgBoxAPI module is bad");
                        }
                    }
                    instance = api;
                }
            }
        }
        return instance;
    }

    public String getModuleName() {
        return "YSDK_MSGBOX_1";
    }
}
