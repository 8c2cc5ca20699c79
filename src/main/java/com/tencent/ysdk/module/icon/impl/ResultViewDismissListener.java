/*
 * An animator listener created when the result view starts fading; its constructor captures the
 * manager's current resultView.
 */
package com.tencent.ysdk.module.icon.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tencent.ysdk.module.icon.impl.floatingviews.AcceleratedResultView;

/**
 * Removes the accelerated result window once its closing animation ends.
 */
public class ResultViewDismissListener extends AnimatorListenerAdapter {
    private final FloatWindowManager manager;
    // Kept here because closeAllViews drops the manager's reference before the animation ends.
    private final AcceleratedResultView view;

    public ResultViewDismissListener(FloatWindowManager manager) {
        this.manager = manager;
        this.view = manager.resultView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // isAdded stops it from removing a view that the window manager no longer holds.
        if (view.isAdded) {
            manager.getWindowManager().removeView(view);
            view.isAdded = false;
        }
        // Alpha goes back to 1 so the same view shows fully when it is added again.
        view.setAlpha(1f);
    }
}
