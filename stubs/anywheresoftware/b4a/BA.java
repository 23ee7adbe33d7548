// Stands in for the runtime library's BA: event dispatch to subs, process/activity state.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static String packageName;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    public static Exception lastException;

    public HashMap<String, Method> htSubs;
    public BA processBA;
    public Activity activity;
    public BALayout vg;
    public android.app.Service service;
    public SharedProcessBA sharedProcessBA;
    public final String className;
    public final Object owner;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    public interface IterableList {
        int getSize();
        Object Get(int index);
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public BA(Context context, BALayout vg, BA processBA, String pkg, String className) {
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.sharedProcessBA = processBA != null ? processBA.sharedProcessBA : new SharedProcessBA();
        this.className = className;
        this.owner = null;
        applicationContext = context.getApplicationContext();
        packageName = pkg;
        Common.Density = applicationContext.getResources().getDisplayMetrics().density;
    }

    public BA(BA parent, Object owner, HashMap<String, Method> htSubs, String className) {
        this.processBA = parent.processBA != null ? parent.processBA : parent;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.owner = owner;
        this.htSubs = htSubs;
        this.className = className;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<>();
        for (Method m : cls.getDeclaredMethods())
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        if (htSubs.containsKey("application_error")) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                java.io.StringWriter sw = new java.io.StringWriter();
                e.printStackTrace(new java.io.PrintWriter(sw));
                Object handled = raiseEvent(null, "application_error", new B4AException(e), sw.toString());
                if (!Boolean.TRUE.equals(handled) && previous != null)
                    previous.uncaughtException(t, e);
            });
        }
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        if (owner == null && processBA != null)
            return processBA.raiseEvent2(sender, allowDuringPause, event, throwErrorIfMissingSub, params);
        String ev = event.toLowerCase(cul);
        Object[] args = params == null ? new Object[0] : params;
        if (Common.resumeWaiter(this, ev, sender, args))
            return null;
        if (!allowDuringPause && (processBA != null ? processBA : this).activityPaused)
            return null;
        Object previous = senderHolder.get();
        senderHolder.set(sender);
        try {
            if (owner instanceof SubDelegator) {
                Object r = ((SubDelegator) owner).callSub(ev, sender, args);
                if (r != SubDelegator.SubNotFound)
                    return r;
            }
            Method m = htSubs == null ? null : htSubs.get(ev);
            return m == null ? null : m.invoke(owner, args);
        } catch (InvocationTargetException e) {
            throw unchecked(e.getCause());
        } catch (Exception e) {
            throw unchecked(e);
        } finally {
            senderHolder.set(previous);
        }
    }

    public static RuntimeException unchecked(Throwable e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(() -> raiseEvent(sender, event, params));
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event, boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(() -> raiseEvent(sender, event, params));
    }

    /**
     * Always returns false in this stub without running anything, unlike B4A's BA, which calls a
     * matching hook sub when one exists.
     */
    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public boolean subExists(String sub) {
        if (owner == null && processBA != null)
            return processBA.subExists(sub);
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    private boolean activityPaused;
    private final java.util.ArrayList<Object[]> held = new java.util.ArrayList<>();

    /** On resume, the held subs of this same activity go on (through the looper); an earlier instance's are dropped. */
    public void setActivityPaused(boolean paused) {
        activityPaused = paused;
        if (paused)
            return;
        Activity a = currentActivity();
        for (Object[] h : held)
            if (h[0] == a)
                handler.post((Runnable) h[1]);
        held.clear();
    }

    private Activity currentActivity() {
        BA a = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return a == null ? null : a.activity;
    }

    /** Runs r now; while this activity is paused, when it resumes; never once it has finished. */
    public void runWhenActive(final Runnable r) {
        Activity a = currentActivity();
        if (a != null && a.isFinishing())
            return;
        if (activityPaused)
            held.add(new Object[] {a, (Runnable) () -> runWhenActive(r)});
        else
            r.run();
    }

    /**
     * Only logs here; B4A's BA passes the result on to the callback registered for the request.
     */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        LogInfo("activity result " + requestCode + ": " + resultCode);
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public static void LogInfo(String msg) {
        Common.LogImpl("", msg, 0);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static String NumberToString(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d))
            return Double.toString(d);
        if (d == Math.rint(d) && Math.abs(d) < 1e18)
            return Long.toString((long) d);
        return java.math.BigDecimal.valueOf(d).toPlainString();
    }

    public static String NumberToString(float f) {
        if (f == Math.rint(f) && Math.abs(f) < 1e18)
            return Long.toString((long) f);
        return new java.math.BigDecimal(Float.toString(f)).toPlainString();
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Float)
            return NumberToString((float) (Float) o);
        if (o instanceof Double)
            return NumberToString((double) (Double) o);
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static long ObjectToLongNumber(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : (long) Double.parseDouble(o.toString());
    }

    public static String TypeToString(Object o, boolean clazz) {
        return "(" + o.getClass().getSimpleName() + ") " + Integer.toHexString(System.identityHashCode(o));
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number
                    ? ((Number) test).doubleValue() == ((Number) v).doubleValue()
                    : test == null ? v == null : test.equals(v))
                return i;
        }
        return -1;
    }
}
