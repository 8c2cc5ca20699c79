/*
 * Shows a web page in a popup overlay placed on the current activity's window. The constructor
 * inflates the layout and then sizes the popup from screen metrics and percentages. show()
 * attaches the view to the window's root and applies that size. Back navigates the page history or
 * tears the view down, and any click handled here tears it down through destroy(). destroy() uses
 * the callback and the cached rootView, so setCallback() and show() must have run before it.
 */
package com.tencent.ysdk.framework.web.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.framework.FrameworkManager;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;

import java.lang.reflect.Field;

public class WebBrowserView extends LinearLayout implements View.OnClickListener, BrowserContract.WebViewHost {

    public WebView webView;
    private RelativeLayout h5Container;//h5容器
    private Button closeButton;// 关闭按钮
    private ErrorPageView errorPageView;
    /**
     * Screen height minus the status bar, in pixels. It is the base for containerHeight, and
     * show() compares the two to choose the placement.
     */
    private int contentHeight = 0;
    private int screenWidth = 0;
    private int statusBarHeight = 0;
    /**
     * Popup size in pixels, computed by computeLayoutSize() and applied in show().
     */
    private int containerWidth = 0;
    private int containerHeight = 0;
    /**
     * Cached by getDecorRootView(). destroy() also uses it to detach this view.
     */
    private ViewGroup rootView;

    private Context context;
    private BrowserContract.BrowserCallback callback;

    /**
     * @param context 上下文
     * @param width   弹窗宽度占屏幕宽度的百分比，为0时使用默认值
     * @param height  弹窗高度占内容高度的百分比，为0时使用默认值
     */
    public WebBrowserView(Context context, int width, int height) {
        super(context);
        this.context = context;
        initViews();
        computeLayoutSize(width, height);
        Class<Fix> fixClass = Fix.class;
    }

    // 获取状态栏高度
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Resources res = this.getContext().getResources();
            // getIdentifier returns 0 when the resource is missing, so getDimensionPixelSize
            // throws and the catch block returns 0.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            result = res.getDimensionPixelSize(resourceId);
            int activityFullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // If context is not an Activity, this cast throws after result has been set, so the
            // real status bar height is returned without the fullscreen check.
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            // 全屏显示时没有状态栏
            if ((attrs.flags & activityFullScreen) == activityFullScreen) {
                result = 0;
            }
            Logger.debug("Browser", "status_bar_height:" + result);
        } catch (Exception e) {
            Logger.error("Browser", e.toString());
        }
        return result;
    }

    // 获取设备屏幕宽度
    private int getScreenWidth() {
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        return mDisplayMetrics.widthPixels;
    }

    // 获取设备屏幕高度
    private int getScreenHeight() {
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        return mDisplayMetrics.heightPixels;
    }

    // 获取decordView
    private ViewGroup getDecorRootView() {
        if (rootView == null) {
            // Resolved once from the activity that is current at first use; later calls reuse it.
            rootView = (ViewGroup) FrameworkManager.getInstance().getCurrentActivity().getWindow().getDecorView().getRootView();
        }
        return rootView;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /**
     * @param webWidth  内容宽度百分比，为0时默认90%（竖屏），70%（横屏）
     * @param webHeight 内容高度百分比，为0时默认70%（竖屏），85%（横屏）
     */
    public void computeLayoutSize(int webWidth, int webHeight) {
        int widthPercent = webWidth;
        int heightPercent = webHeight;
        screenWidth = getScreenWidth();
        statusBarHeight = getStatusBarHeight();
        // Example: a 1080x1920 portrait screen with a 72 px status bar gives a contentHeight of
        // 1848.
        contentHeight = getScreenHeight() - statusBarHeight;// 内容的高度等于屏高减状态栏高度
        // If either percentage is 0, both are replaced, so one value passed alone is ignored.
        if (widthPercent == 0 || heightPercent == 0) {// 未设置视图大小
            // 判断使用横屏或者竖屏，获取屏幕方向：1=竖屏；2=横屏
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                widthPercent = 90;
                heightPercent = 70;
            } else {
                widthPercent = 70;
                heightPercent = 85;
            }
        }

        // Multiplication comes before division and the result truncates. For the example above
        // with the portrait defaults, 1080*90/100 = 972 and 1848*70/100 = 1293 (1293.6 truncated).
        containerWidth = screenWidth * widthPercent / 100;
        containerHeight = contentHeight * heightPercent / 100;
    }

    @Override
    public void onPageError(WebView view, String url) {
        errorPageView.showError(view, url);
    }

    public void setCallback(BrowserContract.BrowserCallback callback) {
        this.callback = callback;
        // The callback is notified as soon as it is registered.
        callback.onViewAttached();
    }

    @Override
    public void setCallback(Object callback) {
        setCallback((BrowserContract.BrowserCallback) callback);

    }

    @Override
    public void setContentHidden(boolean hide) {
        if (webView != null) {
            // INVISIBLE keeps the WebView's layout space, while the error page uses GONE, so it
            // takes no space when hidden.
            webView.setVisibility(hide ? INVISIBLE : VISIBLE);
        }
        if (errorPageView != null) {
            errorPageView.setVisibility(hide ? VISIBLE : GONE);
        }
    }

    @Override
    public void show() {

        rootView = getDecorRootView();
        // Guards against adding the view twice when show() is called again.
        if (getParent() == null) {// 将自身添加到decordView
            rootView.addView(this);
        }

        // The cast assumes the container's parent is a LinearLayout, which holds when the inflated
        // layout adds it directly to this view.
        LayoutParams layoutParams = (LayoutParams) h5Container.getLayoutParams();//获取h5容器的布局参数
        // 设置弹窗宽高
        layoutParams.width = containerWidth;
        layoutParams.height = containerHeight;
        // 判断全屏还是居中显示 containerHeight = contentHeight 时，全屏幕显示，受状态栏高度影响
        if (containerHeight == contentHeight) {
            layoutParams.topMargin = statusBarHeight;
            layoutParams.gravity = Gravity.TOP;
        } else {// 居中显示，不受状态栏高度影响
            layoutParams.topMargin = 0;
            layoutParams.gravity = Gravity.CENTER;
        }
        h5Container.setLayoutParams(layoutParams);
        setVisibility(VISIBLE);
        // Focus lets dispatchKeyEvent receive the back key while the overlay is shown.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void initViews() {

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated into this view itself, so findViewById below searches that
        // content.
        inflater.inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_sample"), this);

        // 初始化窗口布局
        // h5容器，默认占屏幕90%*70%（竖屏）；70%*85%（横屏）
        h5Container = (RelativeLayout) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_h5_container"));
        errorPageView = (ErrorPageView) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_errorpage"));
        closeButton = (Button) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_h5_xx"));
        closeButton.setOnClickListener(this);
        // Taps on this view's own area that no child consumes also reach onClick and close the
        // popup.
        setOnClickListener(this);

        webView = (WebView) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_webView"));
    }

    public void destroy() {
        // Repeat calls do nothing, because the end of this block sets webView to null.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();//清空列表

            // 通过反射清空sConfigCallback
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    //获取WebView的Class
                    Class<WebView> mWebViewCoreClass = WebView.class;
                    //通过Class实例获取mWebViewCore成员变量
                    Field mWebViewCoreField = mWebViewCoreClass.getDeclaredField("mWebViewCore");
                    //通过成员变量获取成员变量的Class
                    Class<?> mWebViewCoreFieldType = mWebViewCoreField.getType();
                    //通过成员变量的Class实例获取mBrowserFrame成员变量
                    Field mBrowserFrameField = mWebViewCoreFieldType.getDeclaredField("mBrowserFrame");
                    //通过成员变量获取成员变量的Class
                    Class<?> mBrowserFrameFieldType = mBrowserFrameField.getType();
                    //通过成员变量的Class实例获取sConfigCallback成员变量
                    Field sConfigCallBackField = mBrowserFrameFieldType.getDeclaredField("sConfigCallback");
                    //设置访问标志
                    sConfigCallBackField.setAccessible(true);
                    //设置该成员变量的值为null
                    sConfigCallBackField.set(null, null);
                } catch (NoSuchFieldException e) {
                } catch (IllegalAccessException e) {
                }
            } else {
                try {
                    //调用android.webkit.BrowserFrame的sConfigCallback成员变量
                    Field sConfigCallbackField = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                    if (sConfigCallbackField != null) {
                        //设置访问标志
                        sConfigCallbackField.setAccessible(true);
                        //设置sConfigCallback成员变量的值为null
                        sConfigCallbackField.set(null, null);
                    }
                } catch (NoSuchFieldException e) {
                } catch (ClassNotFoundException e) {
                } catch (IllegalAccessException e) {
                }
            }
            // The callback hears of the teardown before the view is detached and the WebView is
            // destroyed.
            callback.onViewDestroyed();
            rootView.removeView(this);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's ACTION_DOWN is consumed here. Its ACTION_UP and all other keys pass
        // on to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                destroy();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Dims the close button as feedback. setAlpha is available only from API 11, hence the
        // version check.
        if (view == closeButton) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {// API 11以上
                closeButton.setAlpha(0.6f);
            }
        }
        // Reached for every click this listener receives, whether on the close button or on the
        // background.
        destroy();
    }
}
