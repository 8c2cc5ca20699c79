// Stand-in for ShareSDK's Platform: shares through the client app installed on the device.
package cn.sharesdk.framework;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;
    static final String WECHAT = "com.tencent.mm";
    /** The WeChat share waiting for WeChat's reply. */
    public static Platform wechatShare;
    public PlatformActionListener listener;
    private final String client;

    protected Platform(String client) {
        this.client = client;
    }

    public boolean isClientValid() {
        try {
            ShareSDK.context.getPackageManager().getPackageInfo(client, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void share(ShareParams sp) {
        if (client.equals(WECHAT)) {
            wechatShare = this;
        }
        ShareSDK.context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(client).setType("text/plain")
                .putExtra(Intent.EXTRA_TITLE, sp.title).putExtra(Intent.EXTRA_TEXT, sp.text)
                .putExtra("url", sp.url).putExtra("imageUrl", sp.imageUrl).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (!client.equals(WECHAT)) {
            // Shares not through WeChat report success synchronously, right after starting the
            // send, unlike ShareSDK, which reports once the client answers.
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        String title, text, imageUrl, url;
        int shareType;

        public void setTitle(String s) { title = s; }
        public void setText(String s) { text = s; }
        public void setImageUrl(String s) { imageUrl = s; }
        public void setShareType(int t) { shareType = t; }
        public void setTitleUrl(String s) { url = s; }
        public void setUrl(String s) { url = s; }
    }
}
