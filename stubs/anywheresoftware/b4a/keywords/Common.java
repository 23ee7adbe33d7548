// Stands in for the runtime library's Common keywords (waiters, CallSub, start/stop, dialogs, helpers).
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.widget.Toast;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class Common {
    public static final boolean True = true, False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = 1f;
    public static final anywheresoftware.b4a.keywords.constants.Colors Colors = new anywheresoftware.b4a.keywords.constants.Colors();
    public static final anywheresoftware.b4a.keywords.constants.TypefaceWrapper Typeface = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    private static class Waiter {
        String event; BA ba; BA.ResumableSub rs; Object sender;
    }

    private static final ArrayList<Waiter> waiters = new ArrayList<>();

    private static BA root(BA ba) {
        return ba == null ? null : ba.processBA != null ? ba.processBA : ba;
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
        Waiter w = new Waiter();
        w.event = event.toLowerCase(BA.cul); w.ba = ba; w.rs = rs; w.sender = sender;
        waiters.add(w);
    }

    /** Resumes the first sub waiting for this event from this sender (null-sender waiters: same module only). */
    public static boolean resumeWaiter(BA raiser, String event, Object sender, Object[] args) {
        for (Waiter w : waiters) {
            boolean match = w.event.equals(event) && (w.sender == null ? root(w.ba) == root(raiser)
                    : w.sender == sender || w.sender instanceof ResumableSubWrapper && ((ResumableSubWrapper) w.sender).getObject() == sender);
            if (match) {
                waiters.remove(w);
                resume(w.rs, w.ba, args);
                return true;
            }
        }
        return false;
    }

    /** A sub of a paused activity goes on when that activity resumes (see BA.runWhenActive). */
    private static void resume(final BA.ResumableSub rs, final BA ba, final Object[] args) {
        root(ba).runWhenActive(() -> {
            try {
                rs.resume(ba, args);
            } catch (Exception e) {
                throw BA.unchecked(e);
            }
        });
    }

    public static void ReturnFromResumableSub(final BA.ResumableSub rs, final Object value) {
        BA.handler.post(() -> resumeWaiter(null, "complete", rs, new Object[] {value}));
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
        BA.handler.postDelayed(() -> resume(rs, ba, new Object[0]), ms);
    }

    private static BA targetBA(Object component) throws Exception {
        if (component instanceof B4AClass.ImplB4AClass)
            return ((B4AClass.ImplB4AClass) component).ba;
        Class<?> c = component instanceof Class ? (Class<?>) component : component.getClass();
        return (BA) c.getField("processBA").get(null);
    }

    public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
        return unwrap(targetBA(component).raiseEvent(component, sub));
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
        return unwrap(targetBA(component).raiseEvent(component, sub, arg));
    }

    private static Object unwrap(Object o) {
        return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o;
    }

    public static void CallSubDelayed2(BA ba, Object component, final String sub, final Object arg) throws Exception {
        final BA target = targetBA(component);
        BA.handler.post(() -> target.raiseEvent(arg, sub, arg));
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static void DoEvents() throws Exception {
        MessageQueue q = Looper.getMainLooper().getQueue();
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        long now = SystemClock.uptimeMillis();
        while (true) {
            Message m;
            synchronized (q) {
                m = (Message) head.get(q);
                if (m == null || m.getTarget() == null || m.getWhen() > now)
                    return;
                head.set(q, next.get(m));
                next.set(m, null);
            }
            m.getTarget().dispatchMessage(m);
        }
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static boolean IsNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The id and color arguments are ignored in this stub, and each message goes to the Android
     * log under a fixed tag and to Phone.LogCat.feed, whereas the B4A runtime uses the color when
     * it shows the log.
     */
    public static void LogImpl(String id, String msg, int color) {
        android.util.Log.i("klok", msg);
        Phone.LogCat.feed(msg);
    }

    public static B4AException LastException(BA ba) {
        return new B4AException(BA.lastException);
    }

    private static Activity activity(BA ba) {
        if (ba.activity != null)
            return ba.activity;
        BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        return a == null ? null : a.activity;
    }

    public static void MsgboxAsync(CharSequence message, CharSequence title, final BA ba) {
        final int[] result = {DialogResponse.CANCEL};
        AlertDialog d = new AlertDialog.Builder(activity(ba)).setTitle(title).setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> result[0] = DialogResponse.POSITIVE).create();
        d.setOnDismissListener(dialog -> {
            Msgbox.shown = null;
            BA.handler.post(() -> ba.raiseEvent(dialog, "msgbox_result", result[0]));
        });
        Msgbox.shown = d;
        d.show();
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private static Intent intent(Object component) {
        if (component instanceof Intent)
            return (Intent) component;
        Class<?> c = component instanceof Class ? (Class<?>) component : component.getClass();
        return new Intent(BA.applicationContext, c);
    }

    public static void StartActivity(BA ba, Object component) {
        Intent i = intent(component instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) component).getObject() : component);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BA.applicationContext.startActivity(i);
    }

    private static PendingIntent pending(Object service) {
        return PendingIntent.getService(BA.applicationContext, 1, intent(service),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) {
        AlarmManager am = (AlarmManager) BA.applicationContext.getSystemService(Context.ALARM_SERVICE);
        am.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pending(service));
    }

    public static void CancelScheduledService(BA ba, Object service) {
        ((AlarmManager) BA.applicationContext.getSystemService(Context.ALARM_SERVICE)).cancel(pending(service));
    }

    public static void StopService(BA ba, Object service) {
        BA.applicationContext.stopService(intent(service));
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String file) throws Exception {
        return wrap(decode(dir, file));
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String file, int width, int height, boolean keepRatio) throws Exception {
        Bitmap b = decode(dir, file);
        float sx = (float) width / b.getWidth(), sy = (float) height / b.getHeight();
        if (keepRatio)
            sx = sy = Math.min(sx, sy);
        return wrap(Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * sx)), Math.max(1, Math.round(b.getHeight() * sy)), true));
    }

    private static Bitmap decode(String dir, String file) throws Exception {
        try (InputStream in = anywheresoftware.b4a.objects.streams.File.open(dir, file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static CanvasWrapper.BitmapWrapper wrap(Bitmap b) {
        CanvasWrapper.BitmapWrapper w = new CanvasWrapper.BitmapWrapper();
        w.setObject(b);
        return w;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    private static android.view.View layout(BA ba) {
        BA a = ba.vg != null ? ba : ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        return a == null ? null : a.vg;
    }

    public static int PerXToCurrent(float x, BA ba) {
        android.view.View v = layout(ba);
        int w = v != null && v.getWidth() > 0 ? v.getWidth() : BA.applicationContext.getResources().getDisplayMetrics().widthPixels;
        return (int) (x / 100 * w);
    }

    public static int PerYToCurrent(float y, BA ba) {
        android.view.View v = layout(ba);
        int h = v != null && v.getHeight() > 0 ? v.getHeight() : BA.applicationContext.getResources().getDisplayMetrics().heightPixels;
        return (int) (y / 100 * h);
    }

    public static double Abs(double d) {
        return Math.abs(d);
    }

    public static double Ceil(double d) {
        return Math.ceil(d);
    }

    public static double Floor(double d) {
        return Math.floor(d);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    /**
     * The format argument is ignored in this stub and the value only goes through
     * BA.ObjectToString, unlike the B4A runtime, which applies smart-string number formats such as
     * the 1.2 in $1.2{x}.
     */
    public static String SmartStringFormatter(String format, Object value) {
        return BA.ObjectToString(value);
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws Exception {
        return new String(data, start, length, charset);
    }
}
