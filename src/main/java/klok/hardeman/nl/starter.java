/*
 * Android service that sets up process-wide state. It creates the process BA once and runs the
 * main module's process globals. It then forwards Android lifecycle calls as named events
 * (service_create, service_start, service_taskremoved, service_timeout) to the static subs below.
 * service_create initializes a file provider, a fused location client, app settings objects, the
 * HTTP utility service, and a logcat reader that fills a rolling text buffer. Location updates are
 * written into a settings entry. application_error appends the stack trace to the buffered log and
 * hands both to the error module.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends android.app.Service{
	/**
	 * Forwards each broadcast as a start of this service. The received intent travels as the
	 * "b4a_internal_intent" extra.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, starter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
		}

	}
    /**
     * Process-wide objects created in _process_globals. Several are initialized later in
     * _service_create.
     */
    public static uk.co.martinpearman.b4a.fusedlocationprovider.FusedLocationProviderWrapper _flp = null;
    public static anywheresoftware.b4a.phone.Phone.LogCat _logcat = null;
    public static anywheresoftware.b4a.keywords.StringBuilderWrapper _logs = null;
    public static klok.hardeman.nl.fileprovider _provider = null;
    public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
    public static anywheresoftware.b4a.sql.SQL _sql = null;
    /**
     * Set in onCreate. The static subs use it to reach the module references at the end of the
     * class.
     */
    static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds the BA, runs the process globals and
        // registers the subs.
        if (processBA == null) {
		processBA = new BA(this, null, null, "klok.hardeman.nl", "klok.hardeman.nl.starter");
		if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "SHELL", false);
		}
        try {
            // The main class's initializeProcessGlobals is invoked by reflection. Any failure is
            // rethrown as a RuntimeException, which aborts service creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
        // Registers this class's methods by name, so htSubs lookups and raiseEvent calls can reach
        // subs such as service_start.
        processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "klok.hardeman.nl.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
            BA.LogInfo("stopping spontaneous created service");
		    stopSelf();
        }
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
        // The legacy callback is routed through onStartCommand with zero flags and startId.
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper does not take the start, it is deferred. The queued runnable raises
    	// service_create again, handles the start, and then removes the wait entry.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: Android does not recreate the service on its own after killing it
		// unless start intents are pending.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// No event is raised if no service_start sub is registered. When the sub takes a
    	// parameter, it receives the start intent wrapped by the helper.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onTimeout(int startId) {
    	BA.LogInfo("** Service (starter) Timeout **");
        anywheresoftware.b4a.objects.collections.Map params = new anywheresoftware.b4a.objects.collections.Map();
        params.Initialize();
        // The start id is passed to service_timeout in a map under the key "StartId".
        params.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", params);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
        // No event is raised here, so _service_destroy is not called from this method.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
    @Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; clients get no binder.
		return null;
	}
    public static String _process_globals() throws Exception{
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_provider = new klok.hardeman.nl.fileprovider();
_flp = new uk.co.martinpearman.b4a.fusedlocationprovider.FusedLocationProviderWrapper();
_logs = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_logcat = new anywheresoftware.b4a.phone.Phone.LogCat();
_sql = new anywheresoftware.b4a.sql.SQL();
return "";
}
/**
 * Builds a request with a 0 ms update interval; the other settings keep Initialize's defaults.
 */
public static uk.co.martinpearman.b4a.fusedlocationprovider.LocationRequest  _createlocationrequest() throws Exception{
uk.co.martinpearman.b4a.fusedlocationprovider.LocationRequest _request = null;
_request = new uk.co.martinpearman.b4a.fusedlocationprovider.LocationRequest();
_request.Initialize();
_request.SetInterval((long) (0));
return _request;
}
public static void _flp_locationsettingschecked(uk.co.martinpearman.b4a.fusedlocationprovider.LocationSettingsResult _locationsettingsresult1) throws Exception{
}
public static String  _startlocationupdates() throws Exception{
// Updates arrive through the flp_ event prefix set in _service_create, in flp_locationchanged.
_flp.RequestLocationUpdates(_createlocationrequest().getObject());
return "";
}
public static String  _flp_connectionfailed(int _connectionresult) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("431981569","Failed to connect to location provider",0);
return "";
}
public static String  _flp_connectionsuccess() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("431916033","Connected to location provider",0);
return "";
}
public static String  _flp_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("432112641","location changed",0);
// Fixes with latitude or longitude zero or below are skipped. Example: latitude 52.1 and longitude
// 5.1 give "5.1-52.1".
if (_location1.getLatitude()>0 && _location1.getLongitude()>0) { 
// stored as "longitude-latitude"
mostCurrent._modsupport._gapp._setinstellingbylabel(mostCurrent._modmain._instellinggpslocatie,BA.NumberToString(_location1.getLongitude())+"-"+BA.NumberToString(_location1.getLatitude()));
 };
return "";
}
public static String  _logcat_logcatdata(byte[] _data,int _length) throws Exception{
// Only the first _length bytes of the chunk are decoded, as UTF-8.
_logs.Append(anywheresoftware.b4a.keywords.Common.BytesToString(_data,(int) (0),_length,"utf8"));
// keep only the last 4000 characters once the buffer exceeds 5000
if (_logs.getLength()>5000) { 
// Example: at 5200 characters, the first 1200 are removed, leaving the newest 4000.
_logs.Remove((int) (0),_logs.getLength()-4000);};
return "";
}
public static String  _service_create() throws Exception{
// The event prefixes "flp" and "logcat" bind these objects to the flp_* and logcat_logcatdata
// subs. _logs is initialized before LogCatStart, so the first chunk has a buffer to append to.
_provider._initialize(processBA);
_flp.Initialize(processBA,"flp");
_flp.Connect();
_logs.Initialize();
mostCurrent._modmain._gappklok._initialize(processBA);
mostCurrent._modsupport._gapp._initialize(processBA);
mostCurrent._modnet._starthttputils2service(processBA);
// Logcat arguments: raw output, fatal level for all tags, and verbose level for the B4A tag.
_logcat.LogCatStart(processBA,new String[]{"-v","raw","*:F","B4A:v"},"logcat");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Takes the service out of automatic foreground mode on every start.
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
// wait 500 ms before stopping the logcat reader
new anywheresoftware.b4j.object.JavaObject().InitializeStatic("java.lang.Thread").RunMethod("sleep",new Object[]{500L});
// Logcat is stopped before the stack trace is appended, so the report ends with the trace.
_logcat.LogCatStop();
_logs.Append(_stacktrace);
// The report goes to the error module with its notdisplayerrorc setting, and true is returned to
// the runtime.
mostCurrent._moderrors._handleerror(processBA,"Application "+_stacktrace+" logcat: "+_logs.ToString(),mostCurrent._moderrors._notdisplayerrorc);
return true;
}
/**
 * Runs the sub's first step at once and returns a wrapper. The sub completes later with the
 * LocationSettingsResult.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _checklocationsettingstatus() throws Exception{
ResumableSub_CheckLocationSettingStatus rsub = new ResumableSub_CheckLocationSettingStatus(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for CheckLocationSettingStatus. State 0 sends the check and waits, state 1 returns
 * the received result, and state -1 ends with null.
 */
public static class ResumableSub_CheckLocationSettingStatus extends BA.ResumableSub {
public ResumableSub_CheckLocationSettingStatus(klok.hardeman.nl.starter parent) {
this.parent = parent;
}
klok.hardeman.nl.starter parent;
uk.co.martinpearman.b4a.fusedlocationprovider.LocationSettingsRequestBuilder _f = null;
uk.co.martinpearman.b4a.fusedlocationprovider.LocationSettingsResult _locationsettingsresult1 = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

while (true) {
switch (state) {
case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;
case 0:
this.state = -1;
_f = new uk.co.martinpearman.b4a.fusedlocationprovider.LocationSettingsRequestBuilder();
_f.Initialize();
_f.AddLocationRequest(_createlocationrequest().getObject());
_flp.CheckLocationSettings(_f.Build());
// resumes in state 1 when flp_LocationSettingsChecked is raised
anywheresoftware.b4a.keywords.Common.WaitFor("flp_locationsettingschecked", processBA, this, null);
this.state = 1;
return;
case 1:
this.state = -1;
// The settings result arrives as the first element of the event's arguments.
this._locationsettingsresult1 = (uk.co.martinpearman.b4a.fusedlocationprovider.LocationSettingsResult) result[0];
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _locationsettingsresult1);
return;
}
}
}
}
/**
 * Module references declared for this service; the code shown here never assigns them.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public klok.hardeman.nl.main _main = null;
public klok.hardeman.nl.modmain _modmain = null;
public klok.hardeman.nl.frmklokken _frmklokken = null;
public klok.hardeman.nl.frminstellingen _frminstellingen = null;
public klok.hardeman.nl.frmregistreer _frmregistreer = null;
public klok.hardeman.nl.kioskservice _kioskservice = null;
public klok.hardeman.nl.moddate _moddate = null;
public klok.hardeman.nl.moderrors _moderrors = null;
public klok.hardeman.nl.modimage _modimage = null;
public klok.hardeman.nl.modnet _modnet = null;
public klok.hardeman.nl.modsupport _modsupport = null;
public klok.hardeman.nl.moduisupport _moduisupport = null;
public klok.hardeman.nl.sizetofit _sizetofit = null;
public klok.hardeman.nl.httputils2service _httputils2service = null;
}
