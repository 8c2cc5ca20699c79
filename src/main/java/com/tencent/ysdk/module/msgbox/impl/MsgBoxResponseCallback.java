/*
 * Receives the message-box response and hands a successful one to its MsgBoxManager for saving on
 * the save looper.
 */
package com.tencent.ysdk.module.msgbox.impl;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.request.ResponseListener;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.msgbox.impl.request.MsgBoxResponse;

class MsgBoxResponseCallback implements ResponseListener<MsgBoxResponse> {
    final MsgBoxManager owner;

    MsgBoxResponseCallback(MsgBoxManager owner) {
        this.owner = owner;
        Class<Fix> fixClass = Fix.class;
    }

    @Override
    public void onResponse(MsgBoxResponse msgBoxResponse) {
        // The messages are stored on the manager before the save message is sent, so
        // updateMessageCounts sees them; any other ret logs a warning and leaves earlier entries
        // in place.
        if (msgBoxResponse.ret == 0) {
            owner.responseEntries = msgBoxResponse.messages;
            owner.saveHandler.sendEmptyMessage(owner.saveMessage);
        } else {
            Logger.warn(MsgBoxModule.TAG, "get bad response");
        }
    }

}
