// Stand-in for the Cocos2d-x engine's helper: one "GL" thread runs the queued work in order.
package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxHelper {
    /**
     * Cocos2d-x queues these on its GLSurfaceView thread.
     */
    private static final ExecutorService gl = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GLThread");
        t.setDaemon(true);
        return t;
    });

    public static void runOnGLThread(Runnable r) {
        gl.execute(r);
    }
}
