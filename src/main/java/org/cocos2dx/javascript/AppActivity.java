/*
 * Starts the game's native services when the launcher activity is created and gives the script two
 * static entry points. onCreate sets up YSDK with one YSDKCallback as both user and Bugly
 * listener, then initialises ShareSDK and GVoiceManager. It starts a main-thread loop that sends
 * GVOICE_TICK to the voice handler every 100 ms until onDestroy removes it. The static current
 * field is set in onCreate, so showTip needs an activity to have been created first.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;

import org.cocos2dx.javascript.notification.BgService;
import org.cocos2dx.lib.Cocos2dxActivity;

import cn.sharesdk.framework.ShareSDK;

/**
 * The launcher activity: starts YSDK, ShareSDK, GVoice (polled every 100 ms) and the reminder service.
 */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity current;
    private final Handler main = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            GVoiceManager.getInstance().handler.sendEmptyMessage(GVoiceManager.GVOICE_TICK);
            // Re-posting itself keeps the tick going every 100 ms; removeCallbacks in onDestroy is
            // the only thing that stops it.
            main.postDelayed(this, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        YSDKApi.onCreate(this);
        YSDKCallback callback = new YSDKCallback(this);
        YSDKApi.setUserListener(callback);
        YSDKApi.setBuglyListener(callback);
        YSDKApi.handleIntent(getIntent());
        ShareSDK.initSDK(this);
        GVoiceManager.getInstance().init(this, this);
        main.post(tick);
        startService(new Intent(this, BgService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // YSDK sees intents delivered to an already running activity, not only the launch intent
        // passed in onCreate.
        YSDKApi.handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        main.removeCallbacks(tick);
        super.onDestroy();
    }

    // Called from the script (any thread): a short toast on the UI thread.
    public static void showTip(final String msg) {
        current.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(current, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Called from the script: a GVoiceManager code (GVOICE_RECORD...), with the file id to play.
    public static void sendVoiceMessage(int what, String fileId) {
        Handler handler = GVoiceManager.getInstance().handler;
        // obtainMessage puts fileId in the message's obj, while what selects the action in the
        // voice handler.
        handler.sendMessage(handler.obtainMessage(what, fileId));
    }
}
