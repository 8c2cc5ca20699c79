/*
 * The listener a BrowserView calls on destroy; it only asks the float window manager to remove its
 * H5 view.
 */
package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.framework.web.browser.BrowserView;

/**
 * Drops the manager's browser once the browser closes.
 */
public class H5ViewListener implements BrowserView.Listener {
    private final FloatWindowManager manager;

    public H5ViewListener(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClose() {
        manager.removeH5View();
    }
}
