/*
 * An immutable holder for one force pop; getPushId returns the same value as the public pushId
 * field.
 */
package com.tencent.ysdk.module.icon.impl.floatingviews;

/**
 * What a force pop shows: its push id, texts and the page its button opens.
 */
public class PopViewData {
    public final int pushId;
    public final String title;
    public final String content;
    public final String buttonText;
    /**
     * Loaded in the H5 browser when the pop's button is clicked.
     */
    public final String jumpUrl;

    public PopViewData(int pushId, String title, String content, String buttonText, String jumpUrl) {
        this.pushId = pushId;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.jumpUrl = jumpUrl;
    }

    public int getPushId() {
        return pushId;
    }
}
