// Stand-in for ShareSDK's entry class: keeps the app's context and hands out platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    static Context context;

    public static void initSDK(Context c) {
        context = c;
    }

    public static Platform getPlatform(String name) {
        switch (name) {
            case QQ.NAME: return new QQ();
            case QZone.NAME: return new QZone();
            case Wechat.NAME: return new Wechat();
            case WechatMoments.NAME: return new WechatMoments();
            default: return null;
        }
    }
}
