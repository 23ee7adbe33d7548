package klok.hardeman.nl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import standin.KlokServer;

/**
 * The start (not a test): plays the host's part under Robolectric. It starts the stand-in server, sets the
 * device's android id, grants the permissions, creates the services that the app starts, opens main, points
 * the service URL setting at the stand-in, runs the main looper until the menu shows, prints the texts on the
 * screen and writes a screenshot to target/start.png. Tests use its host methods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static KlokServer server;
    /**
     * Activities in start order; the last one is the top. host() pushes started activities and
     * drops finishing ones.
     */
    static final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * One controller per service class, so a second start intent reaches the service already
     * created instead of building a new one.
     */
    static final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /** Started intents meant for other apps (installer, settings, browser): the host keeps them. */
    public static final ArrayList<Intent> outside = new ArrayList<>();

    @Test
    public void start() throws Exception {
        server = KlokServer.start(0);
        try {
            Activity a = boot(KlokServer.ANDROID_ID);
            pump(() -> screen().contains("Inpak"), 30000);
            run(1500);
            System.out.println("== Screen of " + top().getClass().getSimpleName() + " ==\n" + screen());
            View root = a.getWindow().getDecorView();
            // Sized from the decor view after layout. Real pixels are drawn only because of the
            // NATIVE graphics mode on the class.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            // Stopped even when boot or pump throws, so the next test can start its own server.
            server.stop();
        }
    }

    /** A fresh process of the app on a device with the given android id, served by {@link #server}. */
    public static Activity boot(String androidId) throws Exception {
        // Must come first: statics left over from an earlier boot in the same JVM would make the
        // app act as if it were already running.
        resetProcess();
        Application app = RuntimeEnvironment.getApplication();
        // Set before any app code runs, because the server recognises the device by this id (see
        // the unknown-device test).
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The starter comes first, then the settings; the service URL is pointed at the stand-in.
        services.put(starter.class, Robolectric.buildService(starter.class).create());
        modmain._initialiseerglobals(starter.processBA);
        // Set after the globals are initialised and before main is built, so main's first server
        // call goes to this server.
        modsupport._gapp._setinstellingbylabel(modnet._instellingserviceurlc, "http://127.0.0.1:" + server.port());
        stack.add(Robolectric.buildActivity(main.class).setup());
        // Done when main has finished its create step, or when another activity (such as the
        // registration form) has come on top.
        pump(() -> !main._mbactivitycreateexecuting || !(top() instanceof main), 30000);
        return top();
    }

    /** Forgets the previous process: its timers and posted callbacks, and the statics that a new process starts without. */
    static void resetProcess() throws Exception {
        // A null token removes every callback and message, so timers from the previous boot cannot
        // fire into the new one.
        anywheresoftware.b4a.BA.handler.removeCallbacksAndMessages(null);
        stack.clear();
        services.clear();
        outside.clear();
        // Only non-final statics are touched: isFirst goes back to true, the flags to false and
        // the references to null, which are the values a new process starts with.
        for (Class<?> c : new Class<?>[] {main.class, frmklokken.class, frminstellingen.class, frmregistreer.class,
                starter.class, kioskservice.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) || java.lang.reflect.Modifier.isFinal(f.getModifiers()))
                    continue;
                f.setAccessible(true);
                String n = f.getName();
                if (n.equals("isFirst"))
                    f.set(null, true);
                else if (n.equals("afterFirstLayout") || n.equals("processGlobalsRun"))
                    f.set(null, false);
                else if (n.equals("mostCurrent") || n.equals("processBA") || n.equals("previousOne"))
                    f.set(null, null);
            }
        }
        // Pending waiters from the previous boot would otherwise be resumed in the new one.
        clearStatic(anywheresoftware.b4a.keywords.Common.class, "waiters");
        clearStatic(anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.class, "waiting");
    }

    private static void clearStatic(Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        ((java.util.Collection<?>) f.get(null)).clear();
    }

    public static Activity top() {
        // Null when no activity is open. find() does not guard against this.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and the host's part (services, activities) until the condition holds. */
    public static void pump(BooleanSupplier until, long maxMillis) throws Exception {
        // The time-out is wall-clock time, while the looper moves on 5 ms per round. The sleep
        // gives the server's threads real time to answer.
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            host();
            // Checked before the time-out, so a condition that already holds returns even when
            // maxMillis is 0.
            if (until.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out; screen:\n" + screen());
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
    }

    /** Runs the main looper for the given simulated time, with the host's part. */
    public static void run(long millis) throws Exception {
        // Steps of 50 ms with the host's part in between. run(1100) takes 22 steps (1100 ms), then
        // one last host().
        for (long t = 0; t < millis; t += 50) {
            host();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        host();
    }

    private static void host() {
        Application app = RuntimeEnvironment.getApplication();
        // Posted work runs first, so the intents it started are collected in this same round.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            startService(i);
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> s = services.remove(cls(i));
            // A stop for a service that was never started is ignored.
            if (s != null)
                s.destroy();
        }
        // Walks from the top down, so removing an entry does not shift the ones still to be
        // visited. When the removed entry was the top and another remains, that one is restarted
        // and resumed, as on going back.
        for (int n = stack.size() - 1; n >= 0; n--) {
            ActivityController<? extends Activity> c = stack.get(n);
            if (c.get().isFinishing()) {
                stack.remove(n);
                c.pause().stop().destroy();
                if (n == stack.size() && n > 0)
                    stack.get(n - 1).restart().resume();
            }
        }
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // An intent without a component is meant for another app. It is kept in outside and
            // opens no activity.
            if (i.getComponent() == null) {
                outside.add(i);
                continue;
            }
            // The old top is paused before the new activity is set up and stopped after it, in the
            // order Android uses when one activity starts another.
            ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (previous != null)
                previous.pause();
            stack.add(Robolectric.buildActivity(cls(i).asSubclass(Activity.class), i).setup());
            if (previous != null)
                previous.stop();
        }
        // Lets the new activity's posted work run before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void startService(Intent i) {
        Class<?> c = cls(i);
        ServiceController<? extends Service> s = services.get(c);
        if (s == null)
            services.put(c, s = Robolectric.buildService(c.asSubclass(Service.class), i).create());
        // Every start is delivered with flags 0 and startId 1.
        s.withIntent(i).startCommand(0, 1);
    }

    private static Class<?> cls(Intent i) {
        try {
            // An unknown class name throws a RuntimeException.
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts on the screen of the top activity (and its dialogs), one per line. */
    public static String screen() {
        StringBuilder sb = new StringBuilder();
        if (top() != null)
            texts(top().getWindow().getDecorView(), sb);
        // Only the latest dialog is read, and only while it shows. Its texts follow those of the
        // activity.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing())
            texts(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // A hidden view is skipped together with its children. Empty texts are skipped too, so the
        // result has no blank lines.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** The visible view of the top activity (or its dialog) whose text is the given text. */
    public static TextView find(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog is searched first, so a text that also appears in the activity below it hits
        // the dialog.
        TextView t = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        return t != null ? t : find(top().getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        // Whole text, exact case. The first match in depth-first order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** Taps the view with this text, then lets the app react. */
    public static void tap(String text) throws Exception {
        TextView v = find(text);
        if (v == null)
            throw new AssertionError("No \"" + text + "\" on the screen:\n" + screen());
        v.performClick();
        // One host round only. Callers use run or pump for anything the app does later.
        host();
    }
}
