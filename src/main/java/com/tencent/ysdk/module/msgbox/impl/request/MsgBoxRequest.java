/*
 * Builds the request URL once in the constructor, then turns the answer body into a MsgBoxResponse
 * and passes it to the listener.
 */
package com.tencent.ysdk.module.msgbox.impl.request;

import android.net.Uri;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.request.HttpRequest;
import com.tencent.ysdk.framework.request.ResponseListener;

/** GET YSDK_URL/msgbox with the user and the ids spent on this device ("_"-joined). */
public class MsgBoxRequest extends HttpRequest {
    private final String url;
    private final ResponseListener<MsgBoxResponse> listener;

    public MsgBoxRequest(ePlatform platform, String openId, String token, String msgIdList,
                         ResponseListener<MsgBoxResponse> listener) {
        // Each user value is URI-encoded, so an openid containing & or = stays one parameter. An
        // unset YSDK_URL leaves the URL starting at /msgbox.
        url = Config.getString("YSDK_URL", "") + "/msgbox?platform=" + platform.val() + "&openid=" + Uri.encode(openId)
                + "&token=" + Uri.encode(token) + "&msgidlist=" + Uri.encode(msgIdList);
        this.listener = listener;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onAnswer(String body) {
        listener.onResponse(new MsgBoxResponse(body));
    }
}
