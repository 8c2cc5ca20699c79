/*
 * Parses the msgbox answer into messages keyed by msgId; a later duplicate id replaces the earlier
 * entry.
 */
package com.tencent.ysdk.module.msgbox.impl.request;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/** {"ret":0,"msgList":[message, ...]}; no answer or a bad one leaves ret -1. */
public class MsgBoxResponse {
    public int ret = -1;
    public HashMap<String, MsgBoxMessage> messages = new HashMap<>();

    public MsgBoxResponse(String body) {
        try {
            JSONObject o = new JSONObject(body);
            // A missing msgList gives null and leaves the map empty.
            JSONArray list = o.optJSONArray("msgList");
            for (int i = 0; list != null && i < list.length(); i++) {
                MsgBoxMessage message = new MsgBoxMessage(list.getJSONObject(i));
                messages.put(message.getMsgId(), message);
            }
            // Read after the list, so any failure in a message leaves ret at -1, even though
            // messages parsed before the failure stay in the map.
            ret = o.getInt("ret");
        } catch (Exception e) {
            Logger.warn("YSDK MSGBOX", "bad answer: " + e);
        }
    }
}
