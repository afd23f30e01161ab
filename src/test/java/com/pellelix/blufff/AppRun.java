package com.pellelix.blufff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.pellelix.blufff.Activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app the way the device would: starts activities, lets their threads and the main looper run,
 *  follows the screens they open. Shared by the tests and the start command. */
public final class AppRun {
    private AppRun() {}

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        STARTED.add(c);
        idle(200);
        return c.get();
    }

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Destroys every activity started here, as the system does when the app is closed: fragments the app keeps in
     *  static fields (MainFragment's tabs) are then free for the next HomeActivity, as in a new process. */
    public static void closeAll() {
        for (ActivityController<?> c : STARTED) {
            try { c.pause().stop().destroy(); } catch (RuntimeException ignored) { }
        }
        STARTED.clear();
    }

    /** Destroys the started activities that have finished, as the system does once they are gone. */
    public static void closeFinished() {
        for (java.util.Iterator<ActivityController<?>> it = STARTED.iterator(); it.hasNext(); ) {
            ActivityController<?> c = it.next();
            if (!c.get().isFinishing()) continue;
            try { c.pause().stop().destroy(); } catch (RuntimeException ignored) { }
            it.remove();
        }
    }

    /** The device is rotated: the activity is saved, destroyed and built again from its saved state, its fragments too. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T a) {
        for (ActivityController<?> c : STARTED) {
            if (c.get() != a) continue;
            c.recreate();
            idle(800);
            return (T) c.get();
        }
        throw new AssertionError(a + " was not started here");
    }

    private static app.api.RetrofitClient online;

    /** Takes the device off the network (the app's calls then fail as without a connection) or puts it back on. */
    public static void network(boolean on) {
        try {
            java.lang.reflect.Field instance = app.api.RetrofitClient.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            if (!on && online == null) {
                online = app.api.RetrofitClient.getInstance();
                String url = System.getProperty("bluff.api.url");
                int closed;
                try (java.net.ServerSocket s = new java.net.ServerSocket(0)) { closed = s.getLocalPort(); }
                System.setProperty("bluff.api.url", "http://127.0.0.1:" + closed + "/api/");
                instance.set(null, null);
                app.api.RetrofitClient.getInstance();
                System.setProperty("bluff.api.url", url);
            } else if (on && online != null) {
                instance.set(null, online);
                online = null;
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Runs the main looper for about ms milliseconds of real time (its clock advancing with it), so background threads and calls to the
     *  stand-in server can finish and post their results. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to timeoutMs for the activity to start another one, and starts it. Null when none did. */
    public static Activity next(Activity from, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() == null) continue; // a permission request or an outside app
            if (i != null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
                    return start(cls, i);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (System.currentTimeMillis() > end) return null;
            idle(50);
        }
    }

    /** Follows the screens the app opens by itself from the given one (waiting timeoutMs for the first and after the
     *  splash screen, a second for each other), until none opens another. */
    public static Activity follow(Activity from, long timeoutMs) {
        Activity a = from;
        for (Activity n; (n = next(a, a == from || a instanceof SplashActivity ? timeoutMs : 1000)) != null; ) a = n;
        return a;
    }

    /** The shown (added) fragment of class c anywhere under the activity, the latest added first; null if none. */
    public static <T extends androidx.fragment.app.Fragment> T fragment(Activity a, Class<T> c) {
        return find(((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager(), c);
    }

    private static <T extends androidx.fragment.app.Fragment> T find(androidx.fragment.app.FragmentManager fm, Class<T> c) {
        List<androidx.fragment.app.Fragment> fs = fm.getFragments();
        for (int i = fs.size() - 1; i >= 0; i--) {
            androidx.fragment.app.Fragment f = fs.get(i);
            if (!f.isAdded()) continue;
            if (c.isInstance(f)) return c.cast(f);
            T t = find(f.getChildFragmentManager(), c);
            if (t != null) return t;
        }
        return null;
    }

    /** The view with this id inside the shown fragment of class c. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Activity a, Class<? extends androidx.fragment.app.Fragment> c, int id) {
        androidx.fragment.app.Fragment f = fragment(a, c);
        if (f == null || f.getView() == null) throw new AssertionError(c.getSimpleName() + " not shown");
        return (V) f.getView().findViewById(id);
    }

    public static List<String> visibleTexts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Saves a PNG of the activity's window under target/screenshots/. */
    public static File screenshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target/screenshots/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return f;
    }
}
