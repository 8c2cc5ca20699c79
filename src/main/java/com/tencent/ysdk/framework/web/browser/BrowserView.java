/*
 * create builds a WebBrowserView over the activity, registers the new BrowserView as the host's
 * callback and shows the host at once. A load error is logged, passed to the host with the failed
 * URL, and hides the content; loadUrl un-hides the content before loading. The host's attach and
 * destroy calls drive the static isShowing flag, and on destroy they also notify the optional
 * Listener.
 */
package com.tencent.ysdk.framework.web.browser;

import android.app.Activity;
import android.view.View;
import android.webkit.WebViewClient;

import com.tencent.ysdk.libware.file.Logger;

/**
 * Drives one WebBrowserView laid over the game activity; isShowing is true from its attach to its
 * destroy.
 */
public class BrowserView implements BrowserContract.BrowserCallback {
    public interface Listener {
        void onClose();
    }

    /**
     * Static, so it is shared by every BrowserView and the last attach or destroy wins.
     */
    public static boolean isShowing = false;
    private final WebBrowserView host;
    private Listener listener;

    private BrowserView(WebBrowserView host) {
        this.host = host;
    }

    public static BrowserView create(Activity activity, int widthPercent, int heightPercent) {
        WebBrowserView host = new WebBrowserView(activity, widthPercent, heightPercent);
        BrowserView browser = new BrowserView(host);
        host.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(android.webkit.WebView view, int code, String description, String url) {
                Logger.error("Browser", "page error " + code + " " + description + ": " + url);
                host.onPageError(host.getWebView(), url);
                // The content stays hidden until the next loadUrl shows it again.
                host.setContentHidden(true);
            }
        });
        host.setCallback(browser);
        host.show();
        return browser;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Both focus flags change together, but focus is requested only when enabling.
     */
    public void setFocusEnabled(boolean focus) {
        host.setFocusable(focus);
        host.setFocusableInTouchMode(focus);
        if (focus) {
            host.requestFocus();
        }
    }

    public void setViewVisibility(int visibility) {
        host.setVisibility(visibility);
    }

    public void loadUrl(String url) {
        host.setContentHidden(false);
        host.getWebView().loadUrl(url);
    }

    public void resume() {
        host.show();
        host.getWebView().onResume();
    }

    @Override
    public void onViewAttached() {
        isShowing = true;
    }

    @Override
    public void onViewDestroyed() {
        isShowing = false;
        // The listener may be unset; in that case destruction only clears isShowing.
        if (listener != null) {
            listener.onClose();
        }
    }
}
