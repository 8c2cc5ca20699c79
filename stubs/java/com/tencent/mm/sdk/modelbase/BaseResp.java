// Stand-in for the WeChat SDK's base reply: WeChat's answer, carried in an intent's extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * The bundle keys here begin with "wx_", while the WeChat SDK's BaseResp uses keys that begin with
 * "_wxapi_".
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr, transaction, openId;

    public abstract int getType();

    public void toBundle(Bundle b) {
        b.putInt("wx_type", getType());
        b.putInt("wx_errCode", errCode);
        b.putString("wx_errStr", errStr);
        b.putString("wx_transaction", transaction);
        b.putString("wx_openId", openId);
    }

    public void fromBundle(Bundle b) {
        errCode = b.getInt("wx_errCode");
        errStr = b.getString("wx_errStr");
        transaction = b.getString("wx_transaction");
        openId = b.getString("wx_openId");
    }

    /** Decodes the reply in b by its type. */
    public static BaseResp of(Bundle b) {
        final int type = b.getInt("wx_type");
        BaseResp r = type == SendMessageToWX.Resp.TYPE ? new SendMessageToWX.Resp() : new BaseResp() {
            public int getType() {
                return type;
            }
        };
        r.fromBundle(b);
        return r;
    }
}
