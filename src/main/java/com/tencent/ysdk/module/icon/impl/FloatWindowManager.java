/*
 * Places the floating icon, its side menu, an accelerated-result panel and a pop-up as windows
 * through the WindowManager, and drives an H5 BrowserView. A single lazily built instance measures
 * the screen once and shares one cached WindowManager. It also shares one createLayoutParams
 * recipe, whose top-left gravity makes each x and y an offset from the screen corner. Each show
 * method sets the size and position, then adds its view or updates its layout, depending on the
 * view's isAdded flag. onPause hides everything but keeps the iconShown and floatMenuShown flags,
 * so onResume can restore what was open; closeAllViews removes the windows and drops the instance.
 */
package com.tencent.ysdk.module.icon.impl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.common.ScreenOrientation;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.web.browser.BrowserView;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.libware.util.UrlUtil;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.icon.impl.floatingviews.AcceleratedResultView;
import com.tencent.ysdk.module.icon.impl.floatingviews.FloatingConfig;
import com.tencent.ysdk.module.icon.impl.floatingviews.FloatingForcePopView;
import com.tencent.ysdk.module.icon.impl.floatingviews.FloatingIconView;
import com.tencent.ysdk.module.icon.impl.floatingviews.FloatingMenuView;
import com.tencent.ysdk.module.icon.impl.floatingviews.PopViewData;

import java.util.HashMap;

public class FloatWindowManager {
    private static final String TAG = "YSDK MyWindowManager";

    /**
     * Published through double-checked locking in getInstance; volatile makes the fully built
     * manager visible to other threads, and closeAllViews sets it back to null.
     */
    private static volatile FloatWindowManager instance;

    /**
     * 当前屏幕的宽度
     */
    private int screenWidth = 0;

    /**
     * 当前屏幕的高度
     */
    private int screenHeight = 0;

    /**
     * Measured once in the constructor, like the screen size; showFloatWindow subtracts it when
     * centring the portrait menu.
     */
    private int statusBarHeight = 0;

    /**
     * 声明一个全局安卓上下文变量,用于ui显示
     */
    private Context context = null;

    /**
     * icon 窗口显示状态
     */
    private boolean iconShown = false;

    /**
     * Query keys for the parameters that loadUrlInH5 appends to every H5 URL; sceneId is always
     * sent as the same fixed value.
     */
    private final String pkgNameKey = "pkgname";
    private final String gameScreenDirKey = "gameScreenDir";
    private final String sceneKey = "scene";
    private final String sceneId = "20180701";
    private final String versionKey = "version";
    private final String ysdkVersionKey = "YSDKVersion";

    /**
     * 浮点按钮状态
     */
    private boolean floatMenuShown = false;

    /**
     * 窗口管理器
     */
    private WindowManager windowManager;

    /**
     * 浮标窗口显示内容
     */
    private FloatingIconView iconView;
    /**
     * 浮点菜单窗口显示内容
     */
    private FloatingMenuView floatMenuView;

    /**
     * 加速结果窗口显示内容
     */
    AcceleratedResultView resultView;

    /**
     * 其他页面显示内容
     */
    private FloatingForcePopView forcePopView;

    /**
     * h5
     */
    private BrowserView h5View;

    /**
     * The icon and menu views are built here from the application context, so closeAllViews can
     * read their isAdded flags directly; the other views are created on first use.
     */
    private FloatWindowManager() {
        context = SdkContext.getInstance().getApplicationContext();
        iconView = new FloatingIconView(context);
        floatMenuView = new FloatingMenuView(context);
        screenWidth = DisplayUtil.getScreenWidth(context);
        screenHeight = DisplayUtil.getScreenHeight(context);
        statusBarHeight = DisplayUtil.getStatusBarHeight(context);
        Class<Fix> fixClass = Fix.class;
    }

    /**
     * Reuses one pop-up view, created on the first call with the current activity, rebinds it to
     * the new data, lays it out again and reports the push id.
     */
    protected void showForcePopView(PopViewData popViewData) {
        Logger.debug(TAG, "createForcePopViewAndShow");
        if (null == forcePopView) {
            forcePopView = new FloatingForcePopView(SdkContext.getInstance().getActivity());
        }

        forcePopView.bindData(popViewData);
        layoutForcePopView();

        HashMap<String, String> params = new HashMap<String, String>();
        String pushid = String.valueOf(popViewData.getPushId());
        params.put("pushId", pushid);
        IconReporter.report("YSDK_Icon_POP", 0, "showPopView",
                params);
    }

    /**
     * The view is hidden while its parameters change, then shown. The window is
     * FloatingForcePopView.WIDTH wide, as tall as the current activity, and centred: on a 1080 by
     * 1920 screen with width 800 and height 1920, x = (1080 - 800) >> 1 = 140 and y = 0.
     */
    private void layoutForcePopView() {
        forcePopView.setVisibility(View.GONE);
        WindowManager wm = getWindowManager();
        WindowManager.LayoutParams layoutParams = createLayoutParams();
        layoutParams.width = FloatingForcePopView.WIDTH;
        layoutParams.height = DisplayUtil.getActivityHeight(SdkContext.getInstance().getActivity());
        layoutParams.x = (screenWidth - layoutParams.width) >> 1;
        layoutParams.y = (screenHeight - layoutParams.height) >> 1;
        forcePopView.setLayoutParams(layoutParams);
        // isAdded chooses between updating and adding, so the same view is not added to the
        // WindowManager twice, which it rejects.
        if (forcePopView.isAdded) {
            wm.updateViewLayout(forcePopView, forcePopView.getLayoutParams());
        } else {
            wm.addView(forcePopView, forcePopView.getLayoutParams());
        }
        forcePopView.isAdded = true;
        forcePopView.setVisibility(View.VISIBLE);
    }

    /**
     * 保证 h5 存在
     */
    private void ensureH5View() {
        // Created once with the current activity at a size of 0 by 0, with a listener that holds
        // this manager; after removeH5View clears it, the next call builds a new one.
        if (null == h5View) {
            h5View = BrowserView.create(SdkContext.getInstance().getActivity(), 0, 0);
            h5View.setListener(new H5ViewListener(this));
        }
    }

    public WindowManager getWindowManager() {
        // Fetched from the application context on first use and cached for the life of this
        // instance.
        if (null == windowManager) {
            windowManager = (WindowManager) SdkContext.getInstance().getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public static FloatWindowManager getInstance() {
        // The unsynchronized check keeps later calls lock-free; the second check inside the lock,
        // held on the IconApi class object, stops two threads from each building a manager.
        if (instance == null) {
            synchronized (IconApi.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reuses one result panel, updates its title and message, then centres it at its fixed WIDTH
     * and HEIGHT with the same formula the pop-up uses.
     */
    public void showAcceleratedView(String title, CharSequence msg) {
        Logger.debug(TAG, "createAcceleratedViewAsync");
        WindowManager wm = getWindowManager();
        if (null == resultView) {
            Logger.debug(TAG, "new result view");
            resultView = new AcceleratedResultView(context);
        }

        resultView.setTitle(title);
        resultView.setMessage(msg);
        WindowManager.LayoutParams layoutParams = createLayoutParams();
        layoutParams.width = AcceleratedResultView.WIDTH;
        layoutParams.height = AcceleratedResultView.HEIGHT;
        layoutParams.x = (getScreenWidth() - layoutParams.width) >> 1;
        layoutParams.y = (getScreenHeight() - layoutParams.height) >> 1;
        resultView.setLayoutParams(layoutParams);
        if (resultView.isAdded) {
            wm.updateViewLayout(resultView, resultView.getLayoutParams());
        } else {
            wm.addView(resultView, resultView.getLayoutParams());
        }
        resultView.isAdded = true;
        resultView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置H5是否可以获取焦点
     */
    public void setH5Focusable(boolean focus) {
        // Creates the H5 view if needed, so this works before any URL is loaded, and also makes it
        // visible.
        ensureH5View();
        h5View.setFocusEnabled(focus);
        h5View.setViewVisibility(View.VISIBLE);
    }

    /**
     * 加载url对应的页面
     *
     * @param jumpUrl url地址
     * @return true 已开始加载，false url为空
     */
    public boolean loadUrlInH5(String jumpUrl) {
        Logger.debug(TAG, "loadUrlInH5Async");
        // An empty URL returns false before the H5 view is created, so nothing is shown.
        if (StringUtil.isEmpty(jumpUrl)) {
            Logger.error("jumpUrl is null");
            return false;
        }
        ensureH5View();
        // Appends one query string, version=<icon version>&pkgname=<app
        // package>&gameScreenDir=<orientation value>&scene=<sceneId>&YSDKVersion=<sdk version>;
        // UrlUtil.appendParams decides how it joins any query already in jumpUrl.
        String url = UrlUtil.appendParams(jumpUrl, versionKey + "=" + IconApi.getInstance().getIconVersion()
                + "&" + pkgNameKey + "=" + SdkContext.getInstance().getApplicationContext().getPackageName()
                + "&" + gameScreenDirKey + "=" + SdkContext.getInstance().getScreenOrientation().getValue()
                + "&" + sceneKey + "=" + sceneId
                + "&" + ysdkVersionKey + "=" + SdkContext.getInstance().getSdkVersion());
        h5View.loadUrl(url);
        h5View.setViewVisibility(View.VISIBLE);
        return true;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 显示小icon
     */
    public void showIconWindow() {
        Logger.debug(TAG, "showIconWindow");
        // When the config disables the icon, nothing is shown, flagged or reported, and iconShown
        // keeps its old value.
        if (!FloatingConfig.getInstance().isIconEnabled()) {
            Logger.debug(TAG, "icon can't be showed by config ");
            return;
        }
        LayoutParams layoutParams = createLayoutParams();
        layoutParams.width = FloatingIconView.WIDTH;
        layoutParams.height = FloatingIconView.HEIGHT;
        // The icon snaps to the nearer edge by its stored x: on a 1080 px wide screen an x of 700
        // is not below 540, so the window goes to x = 1080 - WIDTH, flush right.
        boolean iconLeft = iconView.getIconX() < getScreenWidth() / 2;
        if (iconLeft)
            layoutParams.x = 0;
        else
            layoutParams.x = getScreenWidth() - FloatingIconView.WIDTH;
        layoutParams.y = iconView.getIconY();
        // FLAG_NOT_TOUCH_MODAL lets touches outside this small window reach the windows behind it,
        // and FLAG_NOT_FOCUSABLE leaves key input with the game.
        layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_NOT_FOCUSABLE;
        iconView.setLayoutParams(layoutParams);
        iconView.setWindowParams(layoutParams);
        if (iconView.isAdded) {
            getWindowManager().updateViewLayout(iconView,
                    iconView.getLayoutParams());
        } else {
            getWindowManager().addView(iconView, iconView.getLayoutParams());
        }
        //由于params和状态都是静态的，所以存在一起出现导致有问题的现象，当手动移动后会有问题
        iconView.refreshPosition();

        iconView.isAdded = true;
        iconView.setVisibility(View.VISIBLE);

        iconShown = true;

        // The state is reset and the timer restarted with 10000 on every show, including the
        // re-show from onResume.
        iconView.resetState();
        iconView.startTimer(10000);

        IconReporter.report("YSDK_Icon_SHOW_ICON",
                0, "showIconWindow", null);
    }

    /**
     * 获取X
     *
     * @return int
     */
    public int getIconX() {
        // Returns 0 when there is no icon view, which showFloatWindow treats as the left half.
        return iconView != null ? iconView.getIconX() : 0;
    }

    public void hideIconWindow() {
        Logger.debug(TAG, "hideIconWindow");
        // Only hides the window, which stays added, so the next showIconWindow updates its layout
        // instead of adding it; clearing iconShown stops onResume from bringing it back.
        if (null != iconView) {
            iconView.setVisibility(View.GONE);
            iconShown = false;
        }
    }

    /**
     * 显示浮点按钮
     */
    public void showFloatWindow() {
        Logger.debug(TAG, "showFloatWindow");
        // 首先检查icon配置中心
        if (!FloatingConfig.getInstance().isIconEnabled()) {
            Logger.debug(TAG, "float menu can't be showed by config ");
            return;
        }
        floatMenuView.refresh();
        // The menu opens on the same side as the icon: the left side when the icon's x is below
        // half the screen width.
        boolean isFloatLeft = getIconX() < (getScreenWidth() >> 1);
        LayoutParams params = createLayoutParams();
        params.width = DisplayUtil.dip2px(SdkContext.getInstance().getApplicationContext(), 140.0F);
        // In portrait the window is only as tall as the menu; in landscape it spans the full
        // screen height from the top.
        if (SdkContext.getInstance().getScreenOrientation() == ScreenOrientation.PORTRAIT) {
            params.height = floatMenuView.getMenuHeight();
        } else {
            params.height = getScreenHeight();
        }
        // A right-side menu is placed by params.width, the window's width: the view's own width is
        // 0 before its first layout.
        params.x = isFloatLeft ? 0 : getScreenWidth() - params.width;
        // Portrait centring leaves out the status bar: a screen height of 1920, a menu of 800 and
        // a status bar of 60 give y = (1920 - 800 - 60) >> 1 = 530.
        if (SdkContext.getInstance().getScreenOrientation() == ScreenOrientation.PORTRAIT) {
            params.y = (getScreenHeight() - floatMenuView.getMenuHeight()
                    - getStatusBarHeight()) >> 1;
        } else {
            params.y = 0;
        }

        floatMenuView.setLayoutParams(params);
        floatMenuView.setAlignLeft(isFloatLeft);
        if (floatMenuView.isAdded) {
            getWindowManager().updateViewLayout(floatMenuView,
                    floatMenuView.getLayoutParams());
        } else {
            getWindowManager().addView(floatMenuView,
                    floatMenuView.getLayoutParams());
        }
        floatMenuView.isAdded = true;
        floatMenuView.setVisibility(View.VISIBLE);

        floatMenuShown = true;

        IconReporter.report(
                "YSDK_Icon_FLOAT_SHOW", 0,
                "showFloatWindow", null);
    }

    /**
     * 隐藏浮点菜单
     */
    public void hideFloatWindow() {
        Logger.debug(TAG, "hideFloatWindow");
        // As with the icon, the window stays added and only floatMenuShown is cleared, so onResume
        // will not reopen the menu.
        if (null != floatMenuView) {
            floatMenuView.setVisibility(View.GONE);
            floatMenuShown = false;
        }
    }

    public void removeH5View() {
        // Detaches the listener and drops the reference; the next ensureH5View builds a new
        // BrowserView.
        Logger.debug(TAG, "removeH5Async");
        if (h5View != null) {
            h5View.setListener(null);
            h5View = null;
        }
    }

    /**
     * 移除加速结果窗口
     */
    public void removeAcceleratedView() {
        Logger.debug(TAG, "removeAcceleratedView");
        // Removal is handed to removeWithAnimation with a listener bound to this manager; the
        // field is not cleared here.
        if (resultView != null) {
            resultView.removeWithAnimation(new ResultViewDismissListener(this));

        } else {
            Logger.debug("mFloatWindowResultView is null");
        }
    }

    /**
     * 移除 popview
     */
    public void removeForcePopView() {
        Logger.debug(TAG, "removeForcePopView");
        if (forcePopView != null) {
            // Only an added pop-up is taken off the WindowManager. isAdded is reset so a later
            // layoutForcePopView adds it again, and the view object is kept for reuse.
            if (forcePopView.isAdded) {
                getWindowManager().removeView(forcePopView);
                forcePopView.isAdded = false;
            }
        }
    }

    public void onResume() {
        Logger.debug("onResume");
        // Restores what was open at onPause. The icon and menu go through their full show paths,
        // which re-check the config, recompute positions and report again. The H5 view comes back
        // when BrowserView reports it showing, and the pop-up when it is still added.
        if (iconView != null && iconShown) {
            showIconWindow();
        }
        if (floatMenuView != null && floatMenuShown) {
            floatMenuView.setVisibility(View.VISIBLE);
            showFloatWindow();
        }
        if (h5View != null && BrowserView.isShowing) {
            h5View.setViewVisibility(View.VISIBLE);
            h5View.resume();
        }
        if (forcePopView != null) {
            if (forcePopView.isAdded) {
                forcePopView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onPause() {
        Logger.debug("onPause");
        // Hides each existing view and stops the icon timer, but leaves iconShown and
        // floatMenuShown set so onResume knows what to restore; the windows stay added.
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
            iconView.cancelTimer();
        }
        if (floatMenuView != null) {
            floatMenuView.setVisibility(View.GONE);
        }
        if (h5View != null) {
            h5View.setViewVisibility(View.GONE);
        }
        if (forcePopView != null) {
            forcePopView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the singleton, so the next getInstance builds a fresh manager with a newly measured
     * screen. The icon and menu windows are removed too, since the new manager adds its own.
     */
    public void closeAllViews() {
        Logger.debug("closeAllView");
        if (h5View != null) {
            removeH5View();
            h5View = null;
        }
        if (forcePopView != null) {
            removeForcePopView();
            forcePopView = null;
        }

        if (resultView != null) {
            removeAcceleratedView();
            resultView = null;
        }
        // The icon and menu views are built in the constructor and are not set to null in this
        // class, so only their isAdded flags are checked.
        if (iconView.isAdded) {
            getWindowManager().removeView(iconView);
            iconView.isAdded = false;
        }
        if (floatMenuView.isAdded) {
            getWindowManager().removeView(floatMenuView);
            floatMenuView.isAdded = false;
        }
        instance = null;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        // Each window gets an RGBA_8888 surface and top-left gravity, so x and y are pixel offsets
        // from the screen's top-left corner. The type depends on the API level: TYPE_TOAST from
        // KitKat through N, TYPE_PHONE before KitKat and after N.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        return params;
    }
}
