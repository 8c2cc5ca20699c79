// Stand-in for YSDK's module base class.
package com.tencent.ysdk.module;

public class ModuleBase {
    protected String moduleName;

    public void init() {
    }

    public String getName() {
        return moduleName;
    }
}
