// Stand-in for the Cocos2d-x engine's JS bridge: one Rhino scope where CSEvent.sendEvent prints each event and "activity" is the game activity.
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    /** Every line evaluated, in order. */
    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<>());
    private static final String CSEVENT = "var CSEvent = {sendEvent: function (name) {"
            + " var s = 'CSEvent.sendEvent ' + name;"
            + " for (var i = 1; i < arguments.length; i++) { var a = arguments[i];"
            + " s += ' ' + (a instanceof java.lang.Object ? a : JSON.stringify(a)); }"
            + " java.lang.System.out.println(s); }}; var android = Packages.android;";
    private static volatile Activity activity;
    private static ScriptableObject scope;

    static void init(Activity a) {
        activity = a;
    }

    // Runs on the GL thread; a failing line is logged, as the engine does.
    public static boolean evalString(String js) {
        evaluated.add(js);
        // Rhino interprets the line here, whereas Cocos2d-x's evalString is a native call into its
        // own script engine and returns an int, not a boolean.
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            // Java classes resolve in the loader that holds the app (Robolectric's sandbox).
            cx.setApplicationClassLoader(Cocos2dxJavascriptJavaBridge.class.getClassLoader());
            if (scope == null) {
                scope = cx.initStandardObjects();
                cx.evaluateString(scope, CSEVENT, "engine", 1, null);
            }
            ScriptableObject.putProperty(scope, "activity", Context.javaToJS(activity, scope));
            cx.evaluateString(scope, js, "evalString", 1, null);
            return true;
        } catch (RuntimeException e) {
            Log.e("jswrapper", "evalString " + js + ": " + e.getMessage());
            return false;
        } finally {
            Context.exit();
        }
    }
}
