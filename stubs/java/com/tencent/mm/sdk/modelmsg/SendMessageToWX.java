// Stand-in for the WeChat SDK's send-message command: its reply type.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {
    public static class Resp extends BaseResp {
        public static final int TYPE = 2;

        public int getType() {
            return TYPE;
        }
    }
}
