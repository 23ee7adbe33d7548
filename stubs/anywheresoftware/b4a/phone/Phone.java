// Stands in for the runtime library's Phone, PhoneWakeState and LogCat (LogCat: the app's own log lines).
package anywheresoftware.b4a.phone;

import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;
import anywheresoftware.b4a.BA;
import java.nio.charset.StandardCharsets;

public class Phone {
    public String GetSettings(String name) {
        return Settings.Secure.getString(BA.applicationContext.getContentResolver(), name);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static class PhoneWakeState {
        private BA ba;

        /**
         * In this stub brightScreen is ignored and only the activity window's keep-screen-on flag
         * is set, while the runtime library holds a wake lock.
         */
        public void KeepAlive(BA ba, boolean brightScreen) {
            this.ba = ba;
            BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
            if (a != null)
                a.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        public void ReleaseKeepAlive() {
            BA a = ba == null || ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
            if (a != null)
                a.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** No device logcat here: the lines logged through the runtime are raised as <event>_logcatdata. */
    public static class LogCat {
        private static LogCat running;
        private BA ba;
        private String event;

        /**
         * The args are ignored here, while the runtime library passes them to the logcat command.
         */
        public void LogCatStart(BA ba, String[] args, String eventName) {
            this.ba = ba;
            this.event = eventName.toLowerCase(BA.cul) + "_logcatdata";
            running = this;
        }

        public void LogCatStop() {
            running = null;
        }

        public static void feed(String line) {
            final LogCat l = running;
            if (l == null)
                return;
            final byte[] data = (line + "\n").getBytes(StandardCharsets.UTF_8);
            BA.handler.post(() -> l.ba.raiseEvent(l, l.event, data, data.length));
        }
    }
}
