/*
 * An inflated error page whose refresh button is wired to this view in the constructor. showError
 * remembers the web view and the failed URL, then shows the page. A refresh click hides the page,
 * shows the web view again and reloads that URL.
 */
package com.tencent.ysdk.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;

/**
 * The browser's error page; its refresh button loads the failed URL again over the web view.
 */
public class ErrorPageView extends FrameLayout implements View.OnClickListener {
    private WebView webView;
    private String url;

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_errerpage"), this);
        findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_fresh_btn")).setOnClickListener(this);
    }

    public void showError(WebView view, String url) {
        this.webView = view;
        this.url = url;
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Relies on showError having set webView and url first.
        setVisibility(GONE);
        webView.setVisibility(VISIBLE);
        webView.loadUrl(url);
    }
}
