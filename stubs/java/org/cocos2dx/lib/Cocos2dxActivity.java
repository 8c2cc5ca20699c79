// Stand-in for the Cocos2d-x engine's activity: a dark view stands for the GL surface; the script runtime gets the activity.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No native library loads here, unlike Cocos2d-x's onCreate.
        super.onCreate(savedInstanceState);
        FrameLayout surface = new FrameLayout(this);
        surface.setBackgroundColor(0xff0b1a2e);
        setContentView(surface);
        Cocos2dxJavascriptJavaBridge.init(this);
    }
}
