// Stand-in for YSDK's module manager: creates the registered modules and starts them.
package com.tencent.ysdk.module;

import com.tencent.ysdk.libware.file.Logger;

import java.util.HashMap;
import java.util.Map;

public class ModuleManager {
    private static final String[] MODULES = {"com.tencent.ysdk.module.msgbox.impl.MsgBoxModule"};
    private static final ModuleManager instance = new ModuleManager();
    private final Map<String, ModuleBase> modules = new HashMap<String, ModuleBase>();

    public static ModuleManager getInstance() {
        return instance;
    }

    public synchronized void init() {
        for (String name : MODULES) {
            try {
                ModuleBase module = (ModuleBase) Class.forName(name).newInstance();
                modules.put(module.getName(), module);
                module.init();
            } catch (Exception e) {
                Logger.error("YSDK ModuleManager", name + " not created: " + e);
            }
        }
    }

    public synchronized ModuleBase getModule(String name) {
        return modules.get(name);
    }
}
