/*
 * Runs as an Android service whose start command raises service_start. While the kiosk flag in
 * _gapp is set, that sub starts main when none of the app's activities is visible and schedules
 * the next start three seconds later. The check therefore repeats until the flag is cleared, after
 * which the service stops itself.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.BA;

/**
 * Service module: while kiosk mode is on, brings main back when no screen of the app shows, and
 * reschedules itself.
 */
public class kioskservice extends android.app.Service{
    static kioskservice mostCurrent;
	public static BA processBA;
    public static Class<?> getObject() {
		return kioskservice.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		processBA = new BA(this, null, null, "klok.hardeman.nl", "klok.hardeman.nl.kioskservice");
        try {
            // Main's process globals are set up by reflection from the package name before the
            // event subs load. A failure ends the service's creation with a RuntimeException.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
        processBA.loadHtSubs(this.getClass());
        }
        processBA.service = this;
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (kioskservice) Create ***");
    }
    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
    	BA.LogInfo("** Service (kioskservice) Start **");
    	processBA.raiseEvent(null, "service_start");
		// Not sticky: the system does not restart the service on its own, and the repeat comes
		// from StartServiceAt.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
    public static String _process_globals() throws Exception{
return "";
}
public static String  _service_start() throws Exception{
if (mostCurrent._modsupport._gapp._kiosk) { 
// no screen of the app in front: bring main back
if (anywheresoftware.b4a.keywords.Common.Not(main.isAnyActivityVisible())) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));};
// Now + 3 × TicksPerSecond is 3000 ms later; the last argument asks that the start not run while
// the device sleeps.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,(Object)(getObject()),anywheresoftware.b4a.keywords.DateTime.getNow()+3*anywheresoftware.b4a.keywords.DateTime.TicksPerSecond,anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(getObject()));
 };
return "";
}
public klok.hardeman.nl.main _main = null;
public klok.hardeman.nl.modsupport _modsupport = null;
}
