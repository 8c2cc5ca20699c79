/*
 * Splits the browser into WebViewHost, which owns the web view and its display, and
 * BrowserCallback, which the host tells when its view is attached and destroyed.
 */
package com.tencent.ysdk.framework.web.browser;

import com.tencent.smtt.sdk.WebView;

/**
 * The browser's view side (WebViewHost) and the side that drives it (BrowserCallback).
 */
public interface BrowserContract {
    interface WebViewHost {
        WebView getWebView();

        void onPageError(WebView view, String url);

        void setCallback(Object callback);

        void setContentHidden(boolean hide);

        void show();
    }

    interface BrowserCallback {
        void onViewAttached();

        void onViewDestroyed();
    }
}
