// Stand-in for ShareSDK's WeChat handler activity: reports WeChat's reply to the share waiting for it.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.HashMap;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseResp resp = BaseResp.of(getIntent().getExtras());
        Platform p = Platform.wechatShare;
        Platform.wechatShare = null;
        if (resp.errCode == 0) {
            p.listener.onComplete(p, Platform.ACTION_SHARE, new HashMap<String, Object>());
        } else if (resp.errCode == -2) {
            p.listener.onCancel(p, Platform.ACTION_SHARE);
        } else {
            p.listener.onError(p, Platform.ACTION_SHARE, new Throwable(resp.errStr));
        }
        finish();
    }
}
