/*
 * Serializable so that MsgBoxCache can store it; each instance is built from one JSON object of
 * the server's list. msgId, showType, showTimes and expireTime are required, and a missing one
 * throws JSONException. The text fields fall back to empty strings through optString.
 */
package com.tencent.ysdk.module.msgbox.impl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** One message of the server's msgList; remainTimes starts at its showTimes, expireTime in seconds. */
public class MsgBoxMessage implements Serializable {
    private final String msgId;
    private final int showType;
    private final String title;
    private final String content;
    private final String buttonText;
    private final String jumpUrl;
    private final String h5Url;
    /**
     * The only field that changes after construction, through setRemainTimes.
     */
    private int remainTimes;
    private final long expireTime;

    public MsgBoxMessage(JSONObject o) throws JSONException {
        msgId = o.getString("msgId");
        showType = o.getInt("showType");
        title = o.optString("title");
        content = o.optString("content");
        buttonText = o.optString("buttonText");
        jumpUrl = o.optString("jumpUrl");
        h5Url = o.optString("h5Url");
        // showTimes itself is not stored; only this running count is kept.
        remainTimes = o.getInt("showTimes");
        expireTime = o.getLong("expireTime");
    }

    public String getMsgId() {
        return msgId;
    }

    public int getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
