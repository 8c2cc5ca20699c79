package games.iyoyo.oceanus.wxapi;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/** ShareSDK's WeChat handler for this app: WXEntryActivity forwards share replies here. */
public class SSDKWXEntryActivity extends WechatHandlerActivity {
}
