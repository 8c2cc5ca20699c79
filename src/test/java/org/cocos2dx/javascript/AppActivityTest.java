/*
 * Launches AppActivity as the launcher would and checks that it starts BgService. It also checks
 * that the voice tick eventually sends GVOICE_STATE 0 to the script, and that a script line run on
 * the GL thread can call AppActivity.showTip. The wait loop advances the main looper in 100 ms
 * steps to match the tick interval, and sleeps between steps so the other threads can progress.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.javascript.notification.BgService;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startSetsServiceVoiceAndScriptGoing() throws Exception {
        // The bridge's list of evaluated lines is static, so it is cleared before the activity
        // starts.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), AppActivity.class);
        Robolectric.buildActivity(AppActivity.class, launch).setup();
        assertEquals(BgService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // The voice tick polls the engine until the granted key reaches the script; a script line calls Java.
        Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(
                "Packages.org.cocos2dx.javascript.AppActivity.showTip('hi ' + activity.getLocalClassName())"));
        String state = "CSEvent.sendEvent('GVOICE_STATE',0)";
        // Up to 100 rounds, about 10 s of looper time, until both the toast and the state line
        // have appeared.
        for (int i = 0; i < 100 && (ShadowToast.getTextOfLatestToast() == null
                || !Cocos2dxJavascriptJavaBridge.evaluated.contains(state)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.contains(state));
        assertEquals("hi org.cocos2dx.javascript.AppActivity", ShadowToast.getTextOfLatestToast());
    }
}
