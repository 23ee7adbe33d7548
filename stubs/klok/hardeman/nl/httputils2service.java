// Stands in for the outside HTTP module's service: holds the worker thread that httpjob requests run on.
package klok.hardeman.nl;

public class httputils2service extends android.app.Service {
    public static java.util.concurrent.ExecutorService _werker = null;

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String _initialize() {
        if (_werker == null)
            _werker = java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "httpjob");
                t.setDaemon(true);
                return t;
            });
        return "";
    }

    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }
}
