// Stands in for the Android device: runs the app under Robolectric, takes host and script lines on stdin
// and prints what the device shows (toasts, notifications, started components, windows).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    private static final String EOF = "\u0000EOF";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Set<Object> shown = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    private List<View> windows = new ArrayList<>();
    private int startId;
    private final Map<Toast, Long> toasts = new HashMap<>();
    private long clock;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Device.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (Exception e) {
                System.out.println("ERROR stdin " + e);
            }
            lines.add(EOF);
        });
        reader.setDaemon(true);
        reader.start();
        startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        clock = System.currentTimeMillis(); // device time runs from here, not from the slow start
        while (true) {
            String line = lines.poll(100, TimeUnit.MILLISECONDS);
            if (EOF.equals(line)) break;
            try {
                if (line == null) {
                    tick();
                } else if (!line.trim().isEmpty()) {
                    run(line);
                    settle();
                }
            } catch (Throwable e) {
                System.out.println("ERROR " + e); // the app's or the line's; the device goes on
            }
        }
        System.out.flush();
    }

    private void run(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 2);
        String arg = w.length > 1 ? w[1] : "";
        switch (w.length > 1 ? w[0] : "") {
            case "wait":
                long end = System.currentTimeMillis() + (long) (Double.parseDouble(arg) * 1000);
                while (System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                    tick();
                }
                break;
            case "broadcast":
                app.sendBroadcast(new Intent(arg));
                break;
            case "install":
                PackageInfo p = new PackageInfo();
                p.packageName = arg;
                p.applicationInfo = new ApplicationInfo();
                p.applicationInfo.packageName = arg;
                shadowOf(app.getPackageManager()).installPackage(p);
                break;
            case "screenshot":
                screenshot(arg);
                break;
            default:
                onGL(() -> Cocos2dxJavascriptJavaBridge.evalString(line));
        }
    }

    // Device time follows real time; the main looper runs what is due.
    private void tick() throws Exception {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
        clock = now;
        settle();
    }

    // Runs r on the GL thread and waits for it (and for all queued before it), the main looper running meanwhile.
    private void onGL(Runnable r) throws Exception {
        FutureTask<Void> f = new FutureTask<>(r, null);
        Cocos2dxHelper.runOnGLThread(f);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                f.get(10, TimeUnit.MILLISECONDS);
                return;
            } catch (TimeoutException e) {
                // still running
            }
        }
    }

    // Runs the looper and GL queue and starts the requested components until nothing new, then reports.
    private void settle() throws Exception {
        boolean more = true;
        while (more) {
            onGL(() -> { });
            shadowOf(Looper.getMainLooper()).idle();
            more = false;
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; more = true) startService(i);
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; more = true) startActivity(i);
        }
        report();
    }

    private String resolve(Intent i, boolean service) {
        if (i.getComponent() != null) return i.getComponent().getClassName();
        ResolveInfo r = service ? app.getPackageManager().resolveService(i, 0)
                : app.getPackageManager().resolveActivity(i, 0);
        if (r == null) return null;
        return service ? r.serviceInfo.name : r.activityInfo.name;
    }

    private Class<?> local(String name) {
        try {
            return name == null ? null : Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null; // another app's component
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent i) {
        String name = resolve(i, true);
        System.out.println("START SERVICE " + (name != null ? name : i.toUri(0)));
        Class<?> cls = local(name);
        if (cls == null) return;
        ServiceController<?> s = services.get(name);
        if (s == null) services.put(name, s = Robolectric.buildService((Class<Service>) cls, i).create());
        s.withIntent(i).startCommand(0, ++startId);
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent i) {
        String name = resolve(i, false);
        System.out.println("START ACTIVITY " + (name != null ? name : i.toUri(0)));
        Class<?> cls = local(name);
        if (cls != null) Robolectric.buildActivity((Class<android.app.Activity>) cls, i).setup();
    }

    private void report() {
        for (Toast t : shadowOf(app).getShownToasts()) {
            if (shown.add(t)) {
                toasts.put(t, System.currentTimeMillis());
                System.out.println("TOAST " + text(t));
            }
        }
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (!shown.add(n)) continue;
            ComponentName tap = n.contentIntent == null ? null
                    : shadowOf(n.contentIntent).getSavedIntent().getComponent();
            System.out.println("NOTIFICATION " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + (tap == null ? "" : " (tap: " + tap.getClassName() + ")"));
        }
        List<View> now = windows();
        for (View v : now) {
            if (!windows.contains(v)) {
                WindowManager.LayoutParams lp = params(v);
                System.out.println("WINDOW ADDED " + v.getClass().getName() + " " + lp.x + "," + lp.y + " "
                        + v.getWidth() + "x" + v.getHeight());
            }
        }
        for (View v : windows) {
            if (!now.contains(v)) System.out.println("WINDOW REMOVED " + v.getClass().getName());
        }
        windows = now;
    }

    private static CharSequence text(Toast t) {
        return ReflectionHelpers.getField(Shadow.extract(t), "text");
    }

    private List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        return new ArrayList<>(wm.getViews());
    }

    private static WindowManager.LayoutParams params(View v) {
        return v.getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) v.getLayoutParams() : new WindowManager.LayoutParams();
    }

    // Every visible window (the activity's first), each drawn at its x/y, then the toasts still up, saved as PNG.
    private void screenshot(String file) throws Exception {
        DisplayMetrics d = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(d.widthPixels, d.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View v : windows()) {
            if (v.getVisibility() != View.VISIBLE) continue;
            canvas.save();
            canvas.translate(params(v).x, params(v).y);
            v.draw(canvas);
            canvas.restore();
        }
        for (Map.Entry<Toast, Long> t : toasts.entrySet()) {
            long up = t.getKey().getDuration() == Toast.LENGTH_LONG ? 3500 : 2000;
            if (System.currentTimeMillis() - t.getValue() > up) continue;
            TextView v = new TextView(app); // the system's toast look: light text on a dark box
            v.setText(text(t.getKey()));
            v.setTextColor(Color.WHITE);
            v.setBackgroundColor(0xdd333333);
            v.setPadding(24, 12, 24, 12);
            v.measure(View.MeasureSpec.makeMeasureSpec(d.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(d.heightPixels, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            canvas.save();
            canvas.translate((d.widthPixels - v.getWidth()) / 2f, d.heightPixels - v.getHeight() - d.density * 64);
            v.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT " + file + " " + d.widthPixels + "x" + d.heightPixels);
    }
}
