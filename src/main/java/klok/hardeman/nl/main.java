/*
 * Runs the app's start screen: the Android lifecycle callbacks forward to the BA runtime, which
 * raises the Activity_Create, Activity_Resume, Activity_Pause and key events into the static
 * handlers further down. Activity_Create is a long resumable chain. It checks the server, looks
 * for a newer APK, registers the device by its Android id, fetches rights, builds the employee
 * menu, asks for permissions and synchronises. Only then does it start a one-second timer. The
 * handlers share static state: mostCurrent gives access to the views, _mbactivitycreateexecuting
 * holds back resume logic until create has finished, and _gapp._bezig stops a timer sync and a
 * button click from talking to the server at the same time. Button clicks walk a menu tree up to
 * three levels deep, and picking an employee saves that choice and opens frmklokken.
 */
package klok.hardeman.nl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only one instance counts as live. mostCurrent points at it, and most callbacks return early when
 * they run on any other instance.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. The static
	 * handlers reach every view through this field, so they need a live activity.
	 */
	public static main mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create event has been raised. Its value reaches
	 * Activity_Create as _firsttime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Set true by _globals and by Activity_Create, and cleared on each exit path of
     * Activity_Create. While it is true, Activity_Resume returns at once, so its resume logic
     * never runs against a screen that is only half built.
     */
    public static boolean _mbactivitycreateexecuting;
/**
 * The timer, phone, wake-state and permission objects are created once per process in
 * _process_globals, so they outlive single activity instances.
 */
public static Timer _timer1;
public static Phone _phone;
public static Phone.PhoneWakeState _pw;
public static RuntimePermissions _rp;
public Common __c = null;
public ubuttons _usrbuttons = null;
public citemtree _mmenu = null;
public LabelWrapper _lbltime = null;
public LabelWrapper _lblerrors = null;
public InputDialog.CustomLayoutDialog _detailsdialog = null;
public EditTextWrapper _txtpincode = null;
public ImageViewWrapper _imglogo = null;
public modmain _modmain = null;
public frmklokken _frmklokken = null;
public frminstellingen _frminstellingen = null;
public frmregistreer _frmregistreer = null;
public kioskservice _kioskservice = null;
public moddate _moddate = null;
public moderrors _moderrors = null;
public modimage _modimage = null;
public modnet _modnet = null;
public modsupport _modsupport = null;
public moduisupport _moduisupport = null;
public sizetofit _sizetofit = null;
public starter _starter = null;
public httputils2service _httputils2service = null;

/**
 * True when at least one of the four activities has a non-null mostCurrent, meaning it is resumed
 * or still being set up.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (frmklokken.mostCurrent != null);
vis = vis | (frminstellingen.mostCurrent != null);
vis = vis | (frmregistreer.mostCurrent != null);
return vis;}

/**
 * Runs every module's _process_globals once per process. The flag is set before the calls, so an
 * exception is not retried on a later call; it is rethrown wrapped in a RuntimeException.
 */
public static void initializeProcessGlobals() {
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		try {
            _process_globals();
            modmain._process_globals();
            frmklokken._process_globals();
            frminstellingen._process_globals();
            frmregistreer._process_globals();
            kioskservice._process_globals();
            moddate._process_globals();
            moderrors._process_globals();
            modimage._process_globals();
            modnet._process_globals();
            modsupport._process_globals();
            moduisupport._process_globals();
            sizetofit._process_globals();
            starter._process_globals();
            httputils2service._process_globals();
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first instance in a process creates processBA on the application context and sets
		// the device scale. A later instance finishes the earlier one that onPause kept in
		// previousOne, unless that is this same activity.
		if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "klok.hardeman.nl", "klok.hardeman.nl.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Marked paused until afterFirstLayout has raised the create and resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Window features must be requested before setContentView runs below; otherwise Android
        // rejects the request.
        if (!includeTitle) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Detaches the shared activity BA, so events are not routed to an old activity before
        // afterFirstLayout attaches the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The 5 ms layout poll is posted here only when startFromActivity returns true; wl is
        // handed to the helper in either case.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
    }
	/**
	 * Polls every 5 ms until the root layout has a nonzero width. It then fixes the measured width
	 * and height into the layout params, so later layout loads size views against real pixels.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || main.mostCurrent == null)
				return;
            if (main.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Copying the measured size means views added by LoadLayout get a fixed parent size
			// instead of wrap or match rules.
			main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
			main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			main.mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Creates the activity-level BA, then raises the globals, activity_create and activity_resume
	 * events in that order. The check is repeated after activity_create because that event's
	 * handler can start or finish activities, which changes mostCurrent.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "klok.hardeman.nl", "klok.hardeman.nl.main");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            // Shell mode only: the host is told about the new activity, and the wrapper is set up
            // again for the shell.
            processBA.raiseEvent2(null, true, "CREATE", true, "klok.hardeman.nl.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        // Activity_Create returns at its first WaitFor, so control comes back here long before its
        // chain completes. For that reason the activity_resume raised below is ignored by
        // Activity_Resume while _mbactivitycreateexecuting is true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11. It is called by reflection so the menu is
        // rebuilt with any items added during create.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	/**
	 * Collects menu descriptors added by the event code. onCreateOptionsMenu later turns them into
	 * real menu items.
	 */
	@Override
	public void addMenuItem(B4AMenuItem descriptor) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(descriptor);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists. Reflection keeps this working on platforms without ActionBar; there
            // the error is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true takes over the menu completely, and the stored items are
		// skipped.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar are put into the action bar through setShowAsAction,
                    // which is called by reflection for the same API-level reason.
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The event name is lowercased with BA.cul, and a click raises "<name>_click" with the
            // item title as sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

		return true;
	}
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button becomes the activity_actionbarhomeclick event; every other
        // item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;

 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * These cache whether the key event subs exist, so the lookup runs only on the first key
	 * press. They start as null, meaning not checked yet.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and up, Back is handled one message later through the handler and reported
			// as consumed right away. HandleKeyDelayed then finishes the activity itself if the
			// event code declines the key.
			if (keyCode == KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys, and Back on older APIs, are handled in place; false falls through to
				// the default key handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result for Back
		 * finishes the activity, and a false result for any other key returns false so the
		 * platform handles it.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}

	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		// Same lazy caching and null-or-true rule as onKeyDown, but without the Back special case.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent, so later getIntent calls see it instead of the launch intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override
	public void onPause() {
		super.onPause();
        // A null _activity means afterFirstLayout never ran, so there is nothing to pause. An
        // instance that is no longer current is skipped as well.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        // When dontPause is set, activity_pause is still raised, but the runtime is not marked
        // paused and mostCurrent is kept.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is not finishing is remembered weakly, so the next onCreate can finish
        // it if a new instance is made.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted instead of raised, so it runs after onResume returns.
        	// ResumeMessage drops it if a different instance has become current in the meantime.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly, so a queued message keeps no finished activity alive. It raises
     * activity_resume only while that activity is still mostCurrent.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            main current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (current == mostCurrent)
		        processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The full result goes to processBA. The hook gets only the request and result codes, not
		// the Intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises one activity_permissionresult per permission, with the name and a granted flag. A
 * grantResults value of 0 is PackageManager.PERMISSION_GRANTED. The loop indexes both arrays by
 * the length of permissions.
 */
@Override
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);

    }

}

/**
 * Starts the create chain with a null parent. Every step reaches the UI through mostCurrent, so
 * the activity must stay current while the chain is suspended.
 */
public static void _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * A resumable sub: state holds the next step, each WaitFor stores the step to continue at and
 * returns, and the runtime calls resume again with the awaited event's arguments in result.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
main parent;
boolean _firsttime;
boolean _bready = false;
boolean _bsaveinstellingen = false;
cservice _oserv = null;
boolean _result = false;
boolean _bcheckandroidid = false;
String _smelding = "";
creturnvalue _oreturn = null;
String _permission = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // An exception thrown in any step jumps to catchState and stores the exception for
    // LastException. With catchState 0 it is rethrown to the caller.
    while (true) {
        try {
        switch (state) {
            case -1:
        return;

case 0:
this.state = 1;
break;

case 1:
this.state = 106;
// From here on every step is covered by the handler in state 105. State 106 ends the chain.
this.catchState = 105;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 105;
_mbactivitycreateexecuting = true;
// The dark theme flag is set before pasuiinstellingentoe applies the UI settings to the freshly
// loaded main layout.
mostCurrent._modsupport._gapp._darktheme = true;
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
mostCurrent._moduisupport._pasuiinstellingentoe(mostCurrent.activityBA,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject())));
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Starten"));
mostCurrent._lblerrors.setColor(Colors.Black);
mostCurrent._lbltime.setColor(Colors.Black);
mostCurrent._lbltime.setTextColor(Colors.White);
mostCurrent._activity.setColor(Colors.Black);
mostCurrent._imglogo.setColor(Colors.Black);
mostCurrent._imglogo.setBitmap((Bitmap)(Common.LoadBitmap(File.getDirAssets(),"logo.png").getObject()));
break;

case 4:
this.state = 7;
// Settings are loaded only on the first create in the process; later creates reuse the globals
// already in memory.
if (_firsttime) {
this.state = 6;
}
break;

case 6:
this.state = 7;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Instellingen laden."));
mostCurrent._modmain._initialiseerglobals(mostCurrent.activityBA);
break;

case 7:
this.state = 8;
// Each start resets the offline setting to "0", clears the busy flag and clears
// _klokkenpersoonlijkeapp before the checks below read them.
mostCurrent._modsupport._gapp._setinstellingbylabel(mostCurrent._modsupport._instellingofflinevanafc,BA.NumberToString(0));
mostCurrent._modsupport._gapp._bezig = false;
mostCurrent._modmain._gappklok._klokkenpersoonlijkeapp = false;
break;

case 8:
this.state = 11;
if (mostCurrent._modmain._gappklok._klokkenpersoonlijkeapp) {
this.state = 10;
}
break;

case 10:
this.state = 11;
mostCurrent._modsupport._gapp._aantalminutenofflineblijven = (float) (0.5);
mostCurrent._modsupport._gapp._aantalminutentotopnieuwsynchroniseren = (int) (2);
break;

case 11:
this.state = 16;
// The timeout setting is in seconds and is stored in milliseconds. For example, "20" becomes 20 ×
// 1000 = 20000 ms. A non-numeric value falls back to 15000 ms.
if (mostCurrent._modsupport._isnumeriek(mostCurrent.activityBA,mostCurrent._modsupport._gapp._getinstelling(mostCurrent._modmain._instellingdefaulttimeout))) {
this.state = 13;
}else {
this.state = 15;
}
break;

case 13:
this.state = 16;
mostCurrent._modsupport._gapp._timeoutnet = (long) (Double.parseDouble(mostCurrent._modsupport._gapp._getinstelling(mostCurrent._modmain._instellingdefaulttimeout))*1000.0);
break;

case 15:
this.state = 16;
mostCurrent._modsupport._gapp._timeoutnet = (long) (15000);
break;

case 16:
this.state = 17;
_bready = false;
_bsaveinstellingen = false;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(mostCurrent._modmain._meldingevengeduldc));
_oserv = new cservice();
_oserv._initialize(processBA);
_oserv._timeoutcheckavailable = (int) (10000);
break;

case 17:
this.state = 26;
// The first create in a process asks the server directly, up to two times. A later create only
// asks _onlineoflangerdanxminutenoffline, with no network round trip.
if (_firsttime) {
this.state = 19;
}else {
this.state = 25;
}
break;

case 19:
this.state = 20;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("10 sec geduld a.u.b. verbinding met server wordt gecontroleerd."));
// WaitFor "complete" suspends until the availability check finishes. State 107 then reads its
// Boolean result.
Common.WaitFor("complete", processBA, this, (Object)(_oserv._checkserviceavailabe()));
this.state = 107;
return;
case 107:
this.state = 20;
_bready = (Boolean) result[0];
break;

case 20:
this.state = 23;
// A failed first probe gets one more attempt with the same 10000 ms check timeout before the app
// gives up.
if (Common.Not(_bready)) {
this.state = 22;
}
break;

case 22:
this.state = 23;
_oserv._timeoutcheckavailable = (int) (10000);
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("nog 10 sec geduld a.u.b. verbinding met server wordt gecontroleerd...."));
Common.WaitFor("complete", processBA, this, (Object)(_oserv._checkserviceavailabe()));
this.state = 108;
return;
case 108:
this.state = 23;
_bready = (Boolean) result[0];
break;

case 23:
this.state = 26;
break;

case 25:
this.state = 26;
_bready = mostCurrent._modsupport._gapp._onlineoflangerdanxminutenoffline();
break;

case 26:
this.state = 66;
// Without a connection the app goes offline and uses the rights stored locally. State 66 then
// skips the version check, the registration and the rights fetch.
if (Common.Not(_bready)) {
this.state = 28;
}else {
this.state = 30;
}
break;

case 28:
this.state = 66;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(mostCurrent._modmain._meldinggeenverbindingc));
mostCurrent._modsupport._gapp._zetoffline();
// offline: use the rights stored locally
mostCurrent._modsupport._gapp._addrechtenfromjson(mostCurrent._modsupport._gapp._getinstelling(mostCurrent._modsupport._instellingrechtenc));
break;

case 30:
this.state = 31;
_oserv._installeernieuweversie = false;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Zoek nieuwe versie"));
// The version check sets _installeernieuweversie when a newer APK is available. Its Boolean result
// becomes _bready, which is read again at state 53.
Common.WaitFor("complete", processBA, this, (Object)(_oserv._checkversionapk()));
this.state = 109;
return;
case 109:
this.state = 31;
_bready = (Boolean) result[0];
break;

case 31:
this.state = 44;
if (_bready && _oserv._installeernieuweversie) {
this.state = 33;
}
break;

case 33:
this.state = 34;
break;

case 34:
this.state = 43;
// A build installed from the store cannot replace itself. The no-rights screen tells the user to
// update through the store, and create ends there.
if (mostCurrent._modsupport._gapp._isappfromgoogleplay("")) {
this.state = 36;
}else {
this.state = 38;
}
break;

case 36:
this.state = 43;
_initializecontrolsgeenrechten("U gebruikt een verouderde versie van de App; update de App of verwijder deze en installeer opnieuw. Dat is mogelijk via klik op https://play.google.com/store/apps/details?id="+mostCurrent._modsupport._gapp._getpackagename());
_mbactivitycreateexecuting = false;
return;

case 38:
this.state = 39;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Installeren"));
// Outside the store, the device must allow package installs first. The install intent is sent only
// when that check returns true.
Common.WaitFor("complete", processBA, this, (Object)(_checkinstallationrequirements()));
this.state = 110;
return;
case 110:
this.state = 39;
_result = (Boolean) result[0];
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Check mogelijkheid installeren"));
break;

case 39:
this.state = 42;
if (_result) {
this.state = 41;
}
break;

case 41:
this.state = 42;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("APK wordt geinstalleerd"));
mostCurrent._modsupport._sendinstallintent(mostCurrent.activityBA);
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("APK is geinstalleerd"));
break;

case 42:
this.state = 43;
break;

case 43:
this.state = 44;
break;

case 44:
this.state = 45;
// The device-id lookup is enabled here on every path that reaches this step.
_bcheckandroidid = true;
break;

case 45:
this.state = 61;
if (_bcheckandroidid) {
this.state = 47;
}
break;

case 47:
this.state = 48;
Common.WaitFor("complete", processBA, this, (Object)(_oserv._getinstellingenbyandroidid()));
this.state = 111;
return;
case 111:
this.state = 48;
_smelding = (String) result[0];
break;

case 48:
this.state = 53;
// An empty message means the server knows this device, and its settings are saved later. Any other
// text closes this screen and opens frmregistreer with that message.
if ((_smelding).equals("")) {
this.state = 50;
}else {
this.state = 52;
}
break;

case 50:
this.state = 53;
_bsaveinstellingen = true;
break;

case 52:
this.state = 53;
mostCurrent._activity.Finish();
mostCurrent._frmregistreer._melding = _smelding;
Common.StartActivity(processBA,(Object)(mostCurrent._frmregistreer.getObject()));
return;

case 53:
this.state = 56;
// _bready still holds the result of the version check from state 109. A failed check shows the
// connection message and ends create.
if (Common.Not(_bready)) {
this.state = 55;
}
break;

case 55:
this.state = 56;
_initializecontrolsgeenrechten("Geen verbinding met server, probeer het later nog eens");
_mbactivitycreateexecuting = false;
return;

case 56:
this.state = 57;
// Reports the device to the server as a "systeem"/"execute" action. The XML body carries the
// Android id and the application label.
Common.WaitFor("complete", processBA, this, (Object)(_oserv._saveactie("systeem","execute","<systeem><androidid>"+mostCurrent._modsupport._gapp._androidid+"</androidid><app>"+mostCurrent._modsupport._gapp._getapplicationlabel()+"</app></systeem>")));
this.state = 112;
return;
case 112:
this.state = 57;
_oreturn = (creturnvalue) result[0];
break;

case 57:
this.state = 60;
// A server error ends create with the error text, with the Android id appended in parentheses.
if (_oreturn._error) {
this.state = 59;
}
break;

case 59:
this.state = 60;
_initializecontrolsgeenrechten(_oreturn._errortekst+"("+mostCurrent._modsupport._gapp._androidid+")");
_mbactivitycreateexecuting = false;
return;

case 60:
this.state = 61;
break;

case 61:
this.state = 62;
// Fetches this device's rights from the server. A failure ends create with the connection message.
Common.WaitFor("complete", processBA, this, (Object)(_oserv._retrieverechten()));
this.state = 113;
return;
case 113:
this.state = 62;
_bready = (Boolean) result[0];
break;

case 62:
this.state = 65;
if (Common.Not(_bready)) {
this.state = 64;
}
break;

case 64:
this.state = 65;
_initializecontrolsgeenrechten("Geen verbinding met server, probeer het later nog eens");
_mbactivitycreateexecuting = false;
return;

case 65:
this.state = 66;
break;

case 66:
this.state = 73;
// Settings are written only while online, and only when the device-id lookup at state 48 returned
// an empty message.
if (Common.Not(mostCurrent._modsupport._gapp._offline())) {
this.state = 68;
}
break;

case 68:
this.state = 69;
break;

case 69:
this.state = 72;
if (_bsaveinstellingen) {
this.state = 71;
}
break;

case 71:
this.state = 72;
mostCurrent._modsupport._gapp._saveinstellingen();
break;

case 72:
this.state = 73;
break;

case 73:
this.state = 74;
// Builds the employee menu. If that fails, the message depends on whether the status label still
// shows the no-connection text set in state 28.
Common.WaitFor("complete", processBA, this, (Object)(_initialiseermenu()));
this.state = 114;
return;
case 114:
this.state = 74;
_bready = (Boolean) result[0];
break;

case 74:
this.state = 83;
if (Common.Not(_bready)) {
this.state = 76;
}
break;

case 76:
this.state = 77;
break;

case 77:
this.state = 82;
if ((mostCurrent._lblerrors.getText()).equals(mostCurrent._modmain._meldinggeenverbindingc)) {
this.state = 79;
}else {
this.state = 81;
}
break;

case 79:
this.state = 82;
_initializecontrolsgeenrechten("Geen internet verbinding en lokaal geen rechten om te klokken. "+mostCurrent._modsupport._gapp._androidid);
break;

case 81:
this.state = 82;
_initializecontrolsgeenrechten("Geen rechten om te klokken of start app opnieuw. ");
break;

case 82:
this.state = 83;
_mbactivitycreateexecuting = false;
return;

case 83:
this.state = 94;
if (mostCurrent._modmain._gappklok._klokkenpersoonlijkeapp) {
this.state = 85;
}
break;

case 85:
this.state = 86;
break;

case 86:
this.state = 93;
// While offline, the text check is false and the right check is skipped; online, a missing right
// replaces the screen with the no-rights message.
if (!(mostCurrent._lblerrors.getText()).equals(mostCurrent._modmain._meldinggeenverbindingc)) {
this.state = 88;
}
break;

case 88:
this.state = 89;
break;

case 89:
this.state = 92;
if (Common.Not(mostCurrent._modsupport._gapp._gebruikerheeftrecht(mostCurrent._modmain._rechtklokkenc))) {
this.state = 91;
}
break;

case 91:
this.state = 92;
_initializecontrolsgeenrechten("Geen rechten om te klokken of start app opnieuw..");
break;

case 92:
this.state = 93;
break;

case 93:
this.state = 94;
break;

case 94:
this.state = 97;
// With the photo setting "J", camera and then storage permission are requested one after the
// other. Each WaitFor resumes on the next activity_permissionresult event, and the results are
// stored without being checked here.
if ((mostCurrent._modsupport._gapp._getinstelling(mostCurrent._modmain._instellingfoto)).equals("J")) {
this.state = 96;
}
break;

case 96:
this.state = 97;
_rp.CheckAndRequest(processBA,"android.permission.CAMERA");
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 115;
return;
case 115:
this.state = 97;
_permission = (String) result[0];
_result = (Boolean) result[1];
_rp.CheckAndRequest(processBA,"android.permission.WRITE_EXTERNAL_STORAGE");
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 116;
return;
case 116:
this.state = 97;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

case 97:
this.state = 100;
// With the GPS setting "J", fine location permission is requested in the same way.
if ((mostCurrent._modsupport._gapp._getinstelling(mostCurrent._modmain._instellinggps)).equals("J")) {
this.state = 99;
}
break;

case 99:
this.state = 100;
_rp.CheckAndRequest(processBA,"android.permission.ACCESS_FINE_LOCATION");
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 117;
return;
case 117:
this.state = 100;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

case 100:
this.state = 103;
// The personal-app case syncs once with a status text and clears the label. The sync at state 103
// follows in both cases.
if (mostCurrent._modmain._gappklok._klokkenpersoonlijkeapp) {
this.state = 102;
}
break;

case 102:
this.state = 103;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Bezig met synchroniseren"));
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._modmain._gappklok._synchroniseermetserver()));
this.state = 118;
return;
case 118:
this.state = 103;
_bready = (Boolean) result[0];
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(""));
break;

case 103:
this.state = 106;
// After the last sync, _mbactivitycreateexecuting is cleared, the one-second Timer1 starts and the
// wake lock is taken. _activity_resume is called directly because the resume event raised during
// create was ignored.
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._modmain._gappklok._synchroniseermetserver()));
this.state = 119;
return;
case 119:
this.state = 106;
_bready = (Boolean) result[0];
_mbactivitycreateexecuting = false;
_timer1.Initialize(processBA,"Timer1",(long) (1000));
_timer1.setEnabled(true);
_pw.KeepAlive(processBA,true);
_activity_resume();
break;

case 105:
this.state = 106;
this.catchState = 0;
// Any exception from states 3 to 119 ends up here. The message is reported through _handleerror in
// its displayed mode.
mostCurrent._moderrors._handleerror(mostCurrent.activityBA,"Main: Activity_Create"+Common.LastException(mostCurrent.activityBA).getMessage(),mostCurrent._moderrors._displayerrorc);
break;

case 106:
this.state = -1;
this.catchState = 0;
break;
}
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}

/**
 * Back below the top level moves up one menu level unless a server exchange is busy, and then
 * rebuilds the buttons; Back at level 1 changes nothing. Back is consumed either way, so it never
 * closes the activity. Other keys return false and get default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
switch (BA.switchObjectToInt(_keycode,KeyCodes.KEYCODE_BACK)) {
case 0:
if (mostCurrent._usrbuttons._nivo>1) {
if (Common.Not(mostCurrent._modsupport._gapp._bezig)) {
mostCurrent._usrbuttons._nivo = (int) (mostCurrent._usrbuttons._nivo-1);}
_usrbuttons_click();
 }
break;
default:
return false;
}
return true;
}
/**
 * The personal app stops the timer and releases the wake lock while hidden. Otherwise the device
 * is kept awake, and in kiosk mode kioskservice is scheduled one second later (now +
 * TicksPerSecond ms).
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (mostCurrent._modmain._gappklok._klokkenpersoonlijkeapp) {
_timer1.setEnabled(false);
_pw.ReleaseKeepAlive();
 }else {
_pw.KeepAlive(processBA,true);
if (mostCurrent._modsupport._gapp._kiosk) {
// restart the kiosk service a second from now
Common.StartServiceAt(processBA,(Object)(mostCurrent._kioskservice.getObject()),DateTime.getNow()+DateTime.TicksPerSecond,false);
 }
 }
return "";
}
/**
 * Runs the resume chain. Both the activity_resume event and the end of Activity_Create call this,
 * so it must be harmless to run twice.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(main parent) {
this.parent = parent;
}
main parent;
String _sdebug = "";
boolean _bnogactief = false;
int _i = 0;
boolean _bcomplete = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
        return;

case 0:
this.state = 1;
_sdebug = "";
break;

case 1:
this.state = 60;
this.catchState = 59;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 59;
break;

case 4:
this.state = 7;
// Resume logic is skipped entirely while Activity_Create is still running.
if (_mbactivitycreateexecuting) {
this.state = 6;
}
break;

case 6:
this.state = 7;
return;

case 7:
this.state = 16;
if (mostCurrent._modmain._gappklok._klokkenpersoonlijkeapp) {
this.state = 9;
}else {
this.state = 15;
}
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 13;
// A zero interval stops resume here. Activity_Create's final step sets the interval to 1000 ms,
// and after that the timer and wake lock are restored on each resume.
if (_timer1.getInterval()==0) {
this.state = 12;
}
break;

case 12:
this.state = 13;
return;

case 13:
this.state = 16;
_timer1.setEnabled(true);
_pw.KeepAlive(processBA,true);
break;

case 15:
this.state = 16;
break;

case 16:
this.state = 33;
if (Common.Not(mostCurrent._modsupport._gapp._bezig)) {
this.state = 18;
}
break;

case 18:
this.state = 19;
_bnogactief = false;
break;

case 19:
this.state = 22;
// "Recently active" means the last button click (_laatstekeerschermactief) happened less than
// _aantalminutenwachtenvoorsyncnaresumec minutes ago, converted to ms by × 60000.
if (mostCurrent._moddate._getservertimenow(mostCurrent.activityBA)-mostCurrent._modsupport._gapp._laatstekeerschermactief<mostCurrent._modmain._aantalminutenwachtenvoorsyncnaresumec*60000) {
this.state = 21;
}
break;

case 21:
this.state = 22;
_bnogactief = true;
break;

case 22:
this.state = 32;
if (_bnogactief) {
this.state = 24;
}
break;

case 24:
this.state = 25;
break;

case 25:
this.state = 28;
// An overdue sync gets its timestamp moved back to now minus the wait constant. The next timer
// tick then compares the elapsed time with the resync interval. For example, with a 5-minute
// constant and a 2-minute interval, elapsed is about 300000 ms, which is more than 120000, so that
// tick syncs.
if ((mostCurrent._moddate._getservertimenow(mostCurrent.activityBA)-mostCurrent._modsupport._gapp._laatstesynchronisatietijdstip)>mostCurrent._modsupport._gapp._aantalminutentotopnieuwsynchroniseren*60000) {
this.state = 27;
}
break;

case 27:
this.state = 28;
mostCurrent._modsupport._gapp._laatstesynchronisatietijdstip = mostCurrent._moddate._getservertimenow(mostCurrent.activityBA)-mostCurrent._modmain._aantalminutenwachtenvoorsyncnaresumec*60000;
break;

case 28:
this.state = 31;
// The employee list timestamp is moved back the same way, so Timer1 reloads the menu on its next
// tick once the employee interval is exceeded.
if ((mostCurrent._moddate._getservertimenow(mostCurrent.activityBA)-mostCurrent._modmain._gappklok._laatstesynchronisatiewerknemers)>mostCurrent._modmain._aantalminutentotsyncmedewerkersc*60000) {
this.state = 30;
}
break;

case 30:
this.state = 31;
mostCurrent._modmain._gappklok._laatstesynchronisatiewerknemers = mostCurrent._moddate._getservertimenow(mostCurrent.activityBA)-mostCurrent._modmain._aantalminutenwachtenvoorsyncnaresumec*60000;
break;

case 31:
this.state = 32;
break;

case 32:
this.state = 33;
break;

case 33:
this.state = 57;
// When now is earlier than _kill plus one second, the app shuts down: kiosk service, timer and
// starter service are stopped and the activity finishes. Ticks are milliseconds.
if (DateTime.getNow()<mostCurrent._modsupport._gapp._kill+DateTime.TicksPerSecond) {
this.state = 35;
}else {
this.state = 41;
}
break;

case 35:
this.state = 36;
break;

case 36:
this.state = 39;
if (mostCurrent._modsupport._gapp._kiosk) {
this.state = 38;
}
break;

case 38:
this.state = 39;
Common.StopService(processBA,(Object)(mostCurrent._kioskservice.getObject()));
break;

case 39:
this.state = 57;
_timer1.setEnabled(false);
Common.StopService(processBA,(Object)(mostCurrent._starter.getObject()));
mostCurrent._activity.Finish();
break;

case 41:
this.state = 42;
break;

case 42:
this.state = 56;
// "KLOKKEN" marks a return from frmklokken after a button press there. The marker is cleared at
// state 55, so this runs once per press.
if ((mostCurrent._frmklokken._buttonpressed).equals("KLOKKEN")) {
this.state = 44;
}
break;

case 44:
this.state = 45;
break;

case 45:
this.state = 52;
if (mostCurrent._modsupport._gapp._bezig) {
this.state = 47;
}
break;

case 47:
this.state = 48;
Common.ToastMessageShow(BA.ObjectToCharSequence("Even geduld aub; er is nog uitwisseling met server gaande."),true);
_i = 0;
break;

case 48:
this.state = 51;
// Waits while the server exchange is busy, at most 10 rounds of 500 ms, which is about 5 s. The
// menu is reset to its default only if the exchange has finished by then.
if (mostCurrent._modsupport._gapp._bezig && _i < 10) {
this.state = 50;
}
break;

case 50:
this.state = 48;
mostCurrent._modsupport._wait(mostCurrent.activityBA,(long) (500));
_i++;
break;

case 51:
this.state = 52;
break;

case 52:
this.state = 55;
if (Common.Not(mostCurrent._modsupport._gapp._bezig)) {
this.state = 54;
}
break;

case 54:
this.state = 55;
_sdebug = "InitialiseerMenuDefault";
_initialiseermenudefault();
break;

case 55:
this.state = 56;
mostCurrent._frmklokken._buttonpressed = "";
break;

case 56:
this.state = 57;
break;

case 57:
this.state = 60;
// System messages are synchronised on each resume that gets this far, with the button control
// passed in.
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._modsupport._gapp._synchroniseersysteemberichten(mostCurrent._usrbuttons)));
this.state = 61;
return;
case 61:
this.state = 60;
_bcomplete = (Boolean) result[0];
break;

case 59:
this.state = 60;
this.catchState = 0;
// Resume errors are only logged, not shown. The _sdebug text tells whether the failure came from
// the menu reset.
mostCurrent._moderrors._handleerror(mostCurrent.activityBA,"frmMain: Activity_Resume"+Common.LastException(mostCurrent.activityBA).getMessage()+_sdebug,mostCurrent._moderrors._notdisplayerrorc);
break;

case 60:
this.state = -1;
this.catchState = 0;
break;
}
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}

/**
 * Has no body. The permission results are read by the WaitFor calls in Activity_Create.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * At levels 2 and 3, an entry counts as an employee when its Code parses to a number above 0 and
 * its Omschrijving equals its SubItem. Clocked-in employees get a bold green button. A Code that
 * does not parse throws, so the loop stops, the font pass is skipped and the error is only logged.
 */
public static String  _checkbuttons() throws Exception{
List _items = null;
int _j = 0;
citemtree._titem _titem1 = null;
try {
if (mostCurrent._usrbuttons._nivo==1) {
 }else if(mostCurrent._usrbuttons._nivo==2) {
_items = new List();
_items = mostCurrent._mmenu._getsubitems(mostCurrent._usrbuttons._selectedid());
if (_items.getSize()>0) {
{
final int step6 = 1;
final int limit6 = (int) (_items.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit6 ;_j = _j + step6 ) {
_titem1 = (citemtree._titem)(_items.Get(_j));
if (Double.parseDouble(_titem1.Code)>0 && (_titem1.Omschrijving).equals(_titem1.SubItem)) {
// clocked-in employees are shown in bold green
if (mostCurrent._modmain._medewerkerisingeklokt(mostCurrent.activityBA,(int)(Double.parseDouble(_titem1.Code)))) {
mostCurrent._usrbuttons._getbutton(_titem1.Code).setTextColor(Colors.RGB((int) (0),(int) (150),(int) (15)));
mostCurrent._usrbuttons._getbutton(_titem1.Code).setTypeface(TypefaceWrapper.DEFAULT_BOLD);
 }
 }
 }
}
 }
 }else if(mostCurrent._usrbuttons._nivo==3) {
_items = new List();
_items = mostCurrent._mmenu._getsubsubitems(mostCurrent._usrbuttons._selectedid());
if (_items.getSize()>0) {
{
final int step14 = 1;
final int limit14 = (int) (_items.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit14 ;_j = _j + step14 ) {
_titem1 = (citemtree._titem)(_items.Get(_j));
if (Double.parseDouble(_titem1.Code)>0 && (_titem1.Omschrijving).equals(_titem1.SubItem)) {
if (mostCurrent._modmain._medewerkerisingeklokt(mostCurrent.activityBA,(int)(Double.parseDouble(_titem1.Code)))) {
mostCurrent._usrbuttons._getbutton(_titem1.Code).setTextColor(Colors.RGB((int) (0),(int) (150),(int) (15)));
mostCurrent._usrbuttons._getbutton(_titem1.Code).setTypeface(TypefaceWrapper.DEFAULT_BOLD);
 }
 }
 }
}
 }
 }
mostCurrent._usrbuttons._optimaliseerfont();
 }
       catch (Exception e27) {
			processBA.setLastException(e27);
Common.LogImpl("4786472",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 }
return "";
}
/**
 * Returns a wrapper around the running sub, so Activity_Create and lblTime_Click can WaitFor its
 * "complete" event and read the Boolean verdict.
 */
public static Common.ResumableSubWrapper  _checkinstallationrequirements() throws Exception{
ResumableSub_CheckInstallationRequirements rsub = new ResumableSub_CheckInstallationRequirements(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CheckInstallationRequirements extends BA.ResumableSub {
public ResumableSub_CheckInstallationRequirements(main parent) {
this.parent = parent;
}
main parent;
int _result = 0;
IntentWrapper _in = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
        return;

case 0:
this.state = 1;
break;

case 1:
this.state = 12;
// The checks run in order. Without writable external storage the answer is false. On API 26 and up
// the per-app install permission decides. Below 26 the global non-market-apps setting decides.
if (File.getExternalWritable()==false) {
this.state = 3;
}else if (Phone.getSdkVersion()>=26 && Common.Not(mostCurrent._modsupport._canrequestpackageinstalls(mostCurrent.activityBA))) {
this.state = 5;
}else if (Phone.getSdkVersion()>=26) {
this.state = 7;
}else if (Common.Not(mostCurrent._modsupport._checknonmarketappsenabled(mostCurrent.activityBA,_phone))) {
this.state = 9;
}else {
this.state = 11;
}
break;

case 3:
this.state = 12;
Common.MsgboxAsync(BA.ObjectToCharSequence("Storage card not available. Make sure that your device is not connected in USB storage mode."),BA.ObjectToCharSequence(""),processBA);
Common.ReturnFromResumableSub(this,false);
return;

case 5:
this.state = 12;
Common.MsgboxAsync(BA.ObjectToCharSequence("Geef toestemming om apps te installeren."),BA.ObjectToCharSequence(""),processBA);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 13;
return;
case 13:
this.state = 12;
_result = (Integer) result[0];
_in = new IntentWrapper();
// Opens this package's install-sources settings page, waits for the activity to resume and then
// returns the permission as it stands after the user's choice.
_in.Initialize("android.settings.MANAGE_UNKNOWN_APP_SOURCES","package:"+B4AApplication.getPackageName());
Common.StartActivity(processBA,(Object)(_in.getObject()));
Common.WaitFor("activity_resume", processBA, this, null);
this.state = 14;
return;
case 14:
this.state = 12;
Common.ReturnFromResumableSub(this,mostCurrent._modsupport._canrequestpackageinstalls(mostCurrent.activityBA));
return;

case 7:
this.state = 12;
Common.ReturnFromResumableSub(this,true);
return;

case 9:
this.state = 12;
Common.MsgboxAsync(BA.ObjectToCharSequence("Please enable installation of non-market applications."+Common.CRLF+"Under Settings - Security - Unknown sources"+Common.CRLF+"Or Settings - Applications - Unknown sources"),BA.ObjectToCharSequence(""),processBA);
Common.ReturnFromResumableSub(this,false);
return;

case 11:
this.state = 12;
Common.ReturnFromResumableSub(this,true);
return;

case 12:
this.state = -1;
break;
}
    }
}
}

/**
 * Above level 2, if the selected text matches a main item's HoofdItem, the level falls back to 1,
 * so the click shows the main items again.
 */
public static String  _checknivo() throws Exception{
List _items = null;
int _j = 0;
_items = new List();
if (mostCurrent._usrbuttons._nivo>2) {
_items = mostCurrent._mmenu._gethoofditems();
{
final int step5 = 1;
final int limit5 = (int) (_items.getSize()-1);
for (_j = (int) (0); (step5 > 0 && _j <= limit5) || (step5 < 0 && _j >= limit5); _j = ((int)(0 + _j + step5)) ) {
// a main item was selected: go back to the top level
if ((((citemtree._titem)(_items.Get(_j))).HoofdItem).equals(mostCurrent._usrbuttons._selecteditem())) {
Common.LogImpl("4589832",mostCurrent._usrbuttons._selecteditem(),0);
mostCurrent._usrbuttons._nivo = (int) (1);
 break;
 }
 }
}
 }
return "";
}
/**
 * Creates empty view wrappers that LoadLayout binds to the "main" layout. It also sets
 * _mbactivitycreateexecuting, so resume logic waits for create.
 */
public static String  _globals() throws Exception{
mostCurrent._usrbuttons = new ubuttons();
mostCurrent._mmenu = new citemtree();
mostCurrent._lbltime = new LabelWrapper();
mostCurrent._lblerrors = new LabelWrapper();
mostCurrent._detailsdialog = new InputDialog.CustomLayoutDialog();
mostCurrent._txtpincode = new EditTextWrapper();
mostCurrent._imglogo = new ImageViewWrapper();
_mbactivitycreateexecuting = true;
return "";
}
/**
 * Shows the version code and version name joined with "-".
 */
public static String  _imglogo_click() throws Exception{
Common.MsgboxAsync(BA.ObjectToCharSequence("Versie "+BA.NumberToString(mostCurrent._modsupport._gapp._getversioncode())+"-"+mostCurrent._modsupport._gapp._getversionname()),BA.ObjectToCharSequence(""),processBA);
return "";
}
/**
 * Returns a wrapper for WaitFor. The Boolean result is true only when the menu was rebuilt from at
 * least one employee.
 */
public static Common.ResumableSubWrapper  _initialiseermenu() throws Exception{
ResumableSub_InitialiseerMenu rsub = new ResumableSub_InitialiseerMenu(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_InitialiseerMenu extends BA.ResumableSub {
public ResumableSub_InitialiseerMenu(main parent) {
this.parent = parent;
}
main parent;
cobjecten _oobjecten = null;
cservice _oserv = null;
String _ssql = "";
String _sdebug = "";
boolean _bready = false;
cobject _oobject = null;
BA.IterableList group33;
int index33;
int groupLen33;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
        return;

case 0:
this.state = 1;
_oobjecten = new cobjecten();
_oserv = new cservice();
_ssql = "";
_sdebug = "";
break;

case 1:
this.state = 39;
this.catchState = 38;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 38;
break;

case 4:
this.state = 13;
// A fresh server fetch is tried only when the app is online or has been offline longer than the
// allowed time.
if (mostCurrent._modsupport._gapp._onlineoflangerdanxminutenoffline()) {
this.state = 6;
}
break;

case 6: {
this.state = 7;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Ophalen werknemers"));
String _kloknaam = mostCurrent._modsupport._gapp._getinstelling(mostCurrent._modmain._instellingkloknaam);
// Each single quote becomes two, so the clock name stays inside the SQL string literal of the LIKE
// pattern.
if (_kloknaam != null) {
_kloknaam = _kloknaam.replace("'", "''");
}
// Selects employees in this clock's group, the device's own employee, and employees that employee
// may clock for. It leaves out status 1 and employees whose start date is not yet past; a missing
// date counts as an old date.
_ssql = "select id, voornaam, achternaam, naam, tijdschrijfhoofdgroep, tijdschrijfgroep, tijdschrijfsubgroep, klokweergavetypeid, pincode "+" from werknemers "+" where ( tijdschrijfhoofdgroep like '%"+_kloknaam+"%' "+" or id="+BA.NumberToString(mostCurrent._modsupport._gapp._werknemerid)+" or klokkenmogelijkdoorwerknemerid="+BA.NumberToString(mostCurrent._modsupport._gapp._werknemerid)+")"+" and isnull(status,0) <> 1"+" and isnull(indienst, '1/1/2000') < getdate() ";
_oserv._initialize(processBA);
Common.WaitFor("complete", processBA, this, (Object)(_oserv._fillobjectenwithquery(_oobjecten,_ssql,"explorer")));
this.state = 40;
return;
}
case 40:
this.state = 7;
_bready = (Boolean) result[0];
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(""));
break;

case 7:
this.state = 12;
if (_bready) {
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
// A successful fetch is stored locally under "werknemers", which is the copy the offline branch
// reads back.
_oobjecten._savelokaal("werknemers");
break;

case 11:
this.state = 12;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(mostCurrent._modmain._meldinggeenverbindingc));
mostCurrent._modsupport._gapp._zetoffline();
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 16;
// This also runs right after a failed fetch in state 11, which has just set the app offline, so it
// falls back to the stored list.
if (mostCurrent._modsupport._gapp._offline()) {
this.state = 15;
}
break;

case 15:
this.state = 16;
// offline: load the employees stored locally
_sdebug = "Ophalen werknemers (lok.)";
_oobjecten._initialize(processBA,"cWerknemers","cWerknemer");
_oobjecten._retrievelokaal("werknemers");
_sdebug = "Ophalen werknemers (lok.) einde";
break;

case 16:
this.state = 36;
// Without an initialized collection, or with zero employees, the sub returns false and leaves the
// current menu as it is.
if (_oobjecten.IsInitialized()) {
this.state = 18;
}else {
this.state = 35;
}
break;

case 18:
this.state = 19;
_sdebug = "laden menu";
break;

case 19:
this.state = 33;
if (_oobjecten._objecten.getSize()>0) {
this.state = 21;
}else {
this.state = 32;
}
break;

case 21:
this.state = 22;
break;

case 22:
this.state = 27;
// The existing tree is cleared and refilled, so repeated refreshes from Timer1 never stack entries
// twice.
if (mostCurrent._mmenu.IsInitialized()) {
this.state = 24;
}else {
this.state = 26;
}
break;

case 24:
this.state = 27;
mostCurrent._mmenu._clear();
break;

case 26:
this.state = 27;
mostCurrent._mmenu._initialize(processBA);
break;

case 27:
this.state = 30;
group33 = _oobjecten._objecten;
index33 = 0;
groupLen33 = group33.getSize();
this.state = 41;
break;

case 41:
this.state = 30;
if (index33 < groupLen33) {
this.state = 29;
_oobject = (cobject) group33.Get(index33);
}
break;

case 29:
this.state = 42;
// Each employee becomes a menu entry: tijdschrijfgroep is the main item, naam the sub item, the
// sub-sub item stays empty, id is the code, and the full property list is kept.
mostCurrent._mmenu._addstructuur(_oobject._getprop("tijdschrijfgroep")._waarde,_oobject._getprop("naam")._waarde,"",_oobject._getprop("id")._waarde,_oobject._getprop("naam")._waarde,_oobject._props);
break;

case 42:
this.state = 41;
index33++;
break;

case 30:
this.state = 33;
_initialiseermenudefault();
Common.ReturnFromResumableSub(this,true);
return;

case 32:
this.state = 33;
Common.ReturnFromResumableSub(this,false);
return;

case 33:
this.state = 36;
break;

case 35:
this.state = 36;
Common.ReturnFromResumableSub(this,false);
return;

case 36:
this.state = 39;
break;

// Errors are shown on the status label and in a message box with the _sdebug step, and the sub
// returns false.
case 38:
this.state = 39;
this.catchState = 0;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getMessage()));
Common.MsgboxAsync(BA.ObjectToCharSequence(_sdebug+Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence(""),processBA);
Common.ReturnFromResumableSub(this,false);
return;

case 39:
this.state = -1;
this.catchState = 0;
break;
}
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}

/**
 * Resets the buttons to the menu's starting view. The Map is used as a set of distinct HoofdItem
 * values, and _sidhoofditem keeps the Code of the first item seen for each new main item.
 */
public static String  _initialiseermenudefault() throws Exception{
Map _nieuwemenu = null;
citemtree._titem _titem1 = null;
String _sidhoofditem = "";
List _items = null;
int _j = 0;
_nieuwemenu = new Map();
_nieuwemenu.Initialize();
{
final BA.IterableList group5 = mostCurrent._mmenu._items;
final int groupLen5 = group5.getSize()
;int index5 = 0;
;
for (; index5 < groupLen5;index5++){
_titem1 = (citemtree._titem)(group5.Get(index5));
// With a single main item, _sidhoofditem ends up as the Code of the tree's first item, which the
// branch below uses to look up the sub items.
if (Common.Not(_nieuwemenu.ContainsKey((Object)(_titem1.HoofdItem)))) {
_sidhoofditem = _titem1.Code;
_nieuwemenu.Put((Object)(_titem1.HoofdItem),(Object)(_titem1.HoofdItem));
 }
 }
}
mostCurrent._usrbuttons._clear();
// with only one main item, show its sub items directly
if (_nieuwemenu.getSize()==1) {
mostCurrent._usrbuttons._nivo = (int) (2);
_items = new List();
_items = mostCurrent._mmenu._getsubitems(_sidhoofditem);
mostCurrent._usrbuttons._clear();
mostCurrent._usrbuttons._initialiseer(false);
mostCurrent._usrbuttons._initialiseergroottes(_items);
{
final int step20 = 1;
final int limit20 = (int) (_items.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit20 ;_j = _j + step20 ) {
_titem1 = (citemtree._titem)(_items.Get(_j));
mostCurrent._usrbuttons._addbutton(_titem1.SubItem,_titem1.Code);
 }
}
// The button with key "Terug" gets dark red text, ARGB(255, 127, 0, 0).
mostCurrent._usrbuttons._getbutton("Terug").setTextColor(Colors.ARGB((int) (255),(int) (127),(int) (0),(int) (0)));
_checkbuttons();
 }else {
// Two or more main items, and also an empty tree, give level 1 with one button per main item.
mostCurrent._usrbuttons._nivo = (int) (1);
mostCurrent._usrbuttons._initialiseer(false);
_items = new List();
_items = mostCurrent._mmenu._gethoofditems();
mostCurrent._usrbuttons._initialiseergroottes(_items);
{
final int step29 = 1;
final int limit29 = (int) (_items.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit29 ;_j = _j + step29 ) {
_titem1 = (citemtree._titem)(_items.Get(_j));
mostCurrent._usrbuttons._addbutton(_titem1.HoofdItem,_titem1.Code);
 }
}
mostCurrent._usrbuttons._optimaliseerfont();
 }
return "";
}
/**
 * Replaces the working screen with a message that the app cannot be used, followed by the reason.
 * The buttons, clock, logo and status label are hidden, and a label is added in their place.
 */
public static String  _initializecontrolsgeenrechten(String _smelding) throws Exception{
LabelWrapper _lbl = null;
_lbl = new LabelWrapper();
_lbl.Initialize(mostCurrent.activityBA,"x");
_lbl.setText(BA.ObjectToCharSequence("De App is niet te gebruiken vanwege: "+Common.CRLF+_smelding));
_lbl.setColor(Colors.Black);
mostCurrent._usrbuttons._asview().setVisible(false);
// Sizes are percentages of the screen: 10% from the left and top, 80% wide and 50% high.
mostCurrent._activity.AddView((android.view.View)(_lbl.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),Common.PerYToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._lbltime.setVisible(false);
mostCurrent._imglogo.setVisible(false);
mostCurrent._lblerrors.setVisible(false);
mostCurrent._usrbuttons._showstatus("");
mostCurrent._moduisupport._maaklink(mostCurrent.activityBA,_lbl);
mostCurrent._moduisupport._pasuiinstellingentoe(mostCurrent.activityBA,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject())));
return "";
}
/**
 * Tapping the clock asks for a PIN. One stored PIN opens the settings screen, and a second stored
 * PIN starts an update check. Any other PIN, or a cancel, does nothing beyond hiding the keyboard.
 */
public static void  _lbltime_click() throws Exception{
ResumableSub_lblTime_Click rsub = new ResumableSub_lblTime_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblTime_Click extends BA.ResumableSub {
public ResumableSub_lblTime_Click(main parent) {
this.parent = parent;
}
main parent;
Object _sf = null;
PanelWrapper _pnl = null;
int _res = 0;
IME _ime = null;
Map _olist = null;
cproperty _oinstelling = null;
cservice _oserv = null;
boolean _bready = false;
boolean _result = false;
String _sresult = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
        return;

case 0:
this.state = 1;
mostCurrent._detailsdialog = new InputDialog.CustomLayoutDialog();
// ShowAsync returns the sender object that both WaitFor calls below use. "dialog_ready" delivers
// the panel into which frmLogin is loaded before the result is awaited.
_sf = mostCurrent._detailsdialog.ShowAsync("Geef pincode op","Ok","Annuleren","",mostCurrent.activityBA,(Bitmap)(Common.Null),true);
mostCurrent._detailsdialog.SetSize(Common.PerXToCurrent((float) (80),mostCurrent.activityBA),Common.DipToCurrent((int) (240)));
Common.WaitFor("dialog_ready", processBA, this, _sf);
this.state = 31;
return;
case 31:
this.state = 1;
_pnl = (PanelWrapper) result[0];
_pnl.LoadLayout("frmLogin",mostCurrent.activityBA);
Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 32;
return;
case 32:
this.state = 1;
_res = (Integer) result[0];
break;

case 1:
this.state = 4;
if (_res==DialogResponse.POSITIVE) {
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 5;
_ime = new IME();
// A 50 ms sleep comes before the keyboard is hidden, after the dialog has closed.
Common.Sleep(mostCurrent.activityBA,this,(int) (50));
this.state = 33;
return;
case 33:
this.state = 5;
_ime.Initialize("");
_ime.HideKeyboard(mostCurrent.activityBA);
break;

case 5:
this.state = 30;
if (_res==DialogResponse.POSITIVE && (mostCurrent._txtpincode.getText()).equals(mostCurrent._modsupport._gapp._getinstelling(mostCurrent._modmain._instellingpinbeheerc))) {
this.state = 7;
}else if(_res==DialogResponse.POSITIVE && (mostCurrent._txtpincode.getText()).equals(mostCurrent._modsupport._gapp._getinstelling(mostCurrent._modmain._instellingpinversiec))) {
this.state = 9;
}
break;

case 7:
this.state = 30;
// Kiosk mode is switched off, and the scheduled and running kiosk service are both stopped, before
// another screen is opened.
mostCurrent._modsupport._gapp._kiosk = false;
Common.CancelScheduledService(processBA,(Object)(mostCurrent._kioskservice.getObject()));
Common.StopService(processBA,(Object)(mostCurrent._kioskservice.getObject()));
_olist = new Map();
_olist.Initialize();
_oinstelling = new cproperty();
// Each setting object is fetched by name from _instellingen, given its label (and, for the J/N
// settings, a "J|Ja;N|Nee" domain), and put in the map keyed by its _naam.
_oinstelling = (cproperty)(mostCurrent._modsupport._gapp._instellingen.Get((Object)(mostCurrent._modmain._instellingkloknaam)));
_oinstelling._omschrijving = "Tijdschrijf groep";
_oinstelling._dbtype = mostCurrent._modsupport._datatypestring;
_olist.Put((Object)(_oinstelling._naam),(Object)(_oinstelling));
_oinstelling = new cproperty();
_oinstelling = (cproperty)(mostCurrent._modsupport._gapp._instellingen.Get((Object)(mostCurrent._modmain._instellingfoto)));
_oinstelling._omschrijving = "Foto's (J/N)";
_oinstelling._domein = "J|Ja;N|Nee";
_olist.Put((Object)(_oinstelling._naam),(Object)(_oinstelling));
_oinstelling = new cproperty();
_oinstelling = (cproperty)(mostCurrent._modsupport._gapp._instellingen.Get((Object)(mostCurrent._modmain._instellinggps)));
_oinstelling._omschrijving = "GPS (J/N)";
_oinstelling._domein = "J|Ja;N|Nee";
_olist.Put((Object)(_oinstelling._naam),(Object)(_oinstelling));
_oinstelling = new cproperty();
_oinstelling = (cproperty)(mostCurrent._modsupport._gapp._instellingen.Get((Object)(mostCurrent._modmain._instellinggpslocatie)));
_oinstelling._omschrijving = "GPS Locatie";
_olist.Put((Object)(_oinstelling._naam),(Object)(_oinstelling));
_oinstelling = new cproperty();
_oinstelling = (cproperty)(mostCurrent._modsupport._gapp._instellingen.Get((Object)(mostCurrent._modmain._instellingdefaulttimeout)));
_oinstelling._omschrijving = "Offline na sec.";
_olist.Put((Object)(_oinstelling._naam),(Object)(_oinstelling));
// frminstellingen reads this static map when it starts.
mostCurrent._frminstellingen._instellingen = _olist;
Common.StartActivity(processBA,(Object)(mostCurrent._frminstellingen.getObject()));
break;

case 9:
this.state = 10;
mostCurrent._modsupport._gapp._kiosk = false;
Common.CancelScheduledService(processBA,(Object)(mostCurrent._kioskservice.getObject()));
Common.StopService(processBA,(Object)(mostCurrent._kioskservice.getObject()));
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Zoek nieuwe versie"));
_oserv = new cservice();
_oserv._initialize(processBA);
// This on-demand check allows 20000 ms, twice the 10000 ms that Activity_Create uses.
_oserv._timeoutcheckavailable = (int) (20000);
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(mostCurrent._modmain._meldingevengeduldc));
_bready = false;
Common.WaitFor("complete", processBA, this, (Object)(_oserv._checkserviceavailabe()));
this.state = 34;
return;
case 34:
this.state = 10;
_bready = (Boolean) result[0];
break;

case 10:
this.state = 29;
if (Common.Not(_bready)) {
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 29;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(mostCurrent._modmain._meldinggeenverbindingc));
mostCurrent._modsupport._gapp._zetoffline();
break;

case 14:
this.state = 15;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Zoek nieuwe versie"));
mostCurrent._modsupport._gapp._zetonline();
_oserv._installeernieuweversie = false;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Check versie APK"));
Common.WaitFor("complete", processBA, this, (Object)(_oserv._checkversionapk()));
this.state = 35;
return;
case 35:
this.state = 15;
_bready = (Boolean) result[0];
break;

case 15:
this.state = 18;
// The status text changes only when a newer APK was found; the install steps below check the same
// condition again.
if (_bready && _oserv._installeernieuweversie) {
this.state = 17;
}
break;

case 17:
this.state = 18;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Nieuwe versie gedownloaded"));
break;

case 18:
this.state = 25;
if (_bready && _oserv._installeernieuweversie) {
this.state = 20;
}
break;

case 20:
this.state = 21;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Installeren"));
Common.WaitFor("complete", processBA, this, (Object)(_checkinstallationrequirements()));
this.state = 36;
return;
case 36:
this.state = 21;
_result = (Boolean) result[0];
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Check mogelijkheid installeren"));
break;

case 21:
this.state = 24;
if (_result) {
this.state = 23;
}
break;

case 23:
this.state = 24;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("APK wordt geinstalleerd"));
mostCurrent._modsupport._sendinstallintent(mostCurrent.activityBA);
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("APK is geinstalleerd"));
break;

case 24:
this.state = 25;
break;

case 25:
this.state = 28;
// When the USERNAME setting equals "testgebruiker", the device settings are also fetched again by
// Android id.
if ((mostCurrent._modsupport._gapp._getinstelling("USERNAME")).equals("testgebruiker")) {
this.state = 27;
}
break;

case 27:
this.state = 28;
Common.WaitFor("complete", processBA, this, (Object)(_oserv._getinstellingenbyandroidid()));
this.state = 37;
return;
case 37:
this.state = 28;
_sresult = (String) result[0];
break;

case 28:
this.state = 29;
break;

case 29:
this.state = 30;
break;

case 30:
this.state = -1;
break;
}
    }
}
}

public static void initializeProcessGlobalsDummy() {
}

/**
 * Creates the shared process objects once per process; initializeProcessGlobals calls this first.
 */
public static String  _process_globals() throws Exception{
_timer1 = new Timer();
_phone = new Phone();
_pw = new Phone.PhoneWakeState();
_rp = new RuntimePermissions();
return "";
}
/**
 * Saves three settings — the chosen employee id, description and display type from frmklokken —
 * setting and saving each one in turn.
 */
public static String  _saveparameters() throws Exception{
mostCurrent._modsupport._gapp._setinstellingbylabel(mostCurrent._modmain._instellingcurrentwerknemeridc,BA.NumberToString(mostCurrent._frmklokken._werknemerid));
mostCurrent._modsupport._gapp._saveinstelling(mostCurrent._modmain._instellingcurrentwerknemeridc);
mostCurrent._modsupport._gapp._setinstellingbylabel(mostCurrent._modmain._instellingcurrentwerknemeromsc,mostCurrent._frmklokken._werknemeroms);
mostCurrent._modsupport._gapp._saveinstelling(mostCurrent._modmain._instellingcurrentwerknemeromsc);
mostCurrent._modsupport._gapp._setinstellingbylabel(mostCurrent._modmain._instellingcurrentweergavetypeidc,BA.NumberToString(mostCurrent._frmklokken._weergavetypeid));
mostCurrent._modsupport._gapp._saveinstelling(mostCurrent._modmain._instellingcurrentweergavetypeidc);
return "";
}
/**
 * Runs once per second after Activity_Create. Each tick shows the server time, may sync clock data
 * and the employee list, and rebuilds the status text.
 */
public static void  _timer1_tick() throws Exception{
ResumableSub_Timer1_Tick rsub = new ResumableSub_Timer1_Tick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Timer1_Tick extends BA.ResumableSub {
public ResumableSub_Timer1_Tick(main parent) {
this.parent = parent;
}
main parent;
boolean _bready = false;
cservice _oserv = null;
String _serror = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
        return;

case 0:
this.state = 1;
mostCurrent._lbltime.setText(BA.ObjectToCharSequence(DateTime.Time(mostCurrent._moddate._getservertimenow(mostCurrent.activityBA))));
break;

case 1:
this.state = 64;
this.catchState = 63;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 63;
break;

case 4:
this.state = 46;
// Sync work runs only when the app counts as online and no other exchange is busy. _bezig is set
// at once, so a click or a later tick cannot start a second exchange.
if (mostCurrent._modsupport._gapp._onlineoflangerdanxminutenoffline() && Common.Not(mostCurrent._modsupport._gapp._bezig)) {
this.state = 6;
}
break;

case 6:
this.state = 7;
mostCurrent._modsupport._gapp._bezig = true;
break;

case 7:
this.state = 29;
// A zero timestamp only records now, so the first sync waits one full interval.
if (mostCurrent._modsupport._gapp._laatstesynchronisatietijdstip>0) {
this.state = 9;
}else {
this.state = 28;
}
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 26;
// The interval is in minutes. For example, 2 gives 2 × 60000 = 120000 ms since the last sync.
if ((mostCurrent._moddate._getservertimenow(mostCurrent.activityBA)-mostCurrent._modsupport._gapp._laatstesynchronisatietijdstip)>mostCurrent._modsupport._gapp._aantalminutentotopnieuwsynchroniseren*60000) {
this.state = 12;
}
break;

case 12:
this.state = 13;
_bready = false;
// The timestamp is updated before syncing, so a failing sync is retried only after the next full
// interval, not on every tick.
mostCurrent._modsupport._gapp._laatstesynchronisatietijdstip = mostCurrent._moddate._getservertimenow(mostCurrent.activityBA);
break;

case 13:
this.state = 22;
// While offline, the server is probed first, and a positive answer switches the app back online.
// While online, the sync goes ahead directly.
if (mostCurrent._modsupport._gapp._offline()) {
this.state = 15;
}else {
this.state = 21;
}
break;

case 15:
this.state = 16;
_oserv = new cservice();
_oserv._initialize(processBA);
Common.WaitFor("complete", processBA, this, (Object)(_oserv._checkserviceavailabe()));
this.state = 65;
return;
case 65:
this.state = 16;
_bready = (Boolean) result[0];
break;

case 16:
this.state = 19;
if (_bready) {
this.state = 18;
}
break;

case 18:
this.state = 19;
mostCurrent._modsupport._gapp._zetonline();
break;

case 19:
this.state = 22;
break;

case 21:
this.state = 22;
_bready = true;
break;

case 22:
this.state = 25;
if (_bready) {
this.state = 24;
}
break;

case 24:
this.state = 25;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Bezig met synchroniseren."));
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._modmain._gappklok._synchroniseermetserver()));
this.state = 66;
return;
case 66:
this.state = 25;
_bready = (Boolean) result[0];
break;

case 25:
this.state = 26;
break;

case 26:
this.state = 29;
break;

case 28:
this.state = 29;
mostCurrent._modsupport._gapp._laatstesynchronisatietijdstip = mostCurrent._moddate._getservertimenow(mostCurrent.activityBA);
break;

case 29:
this.state = 45;
if (mostCurrent._modmain._gappklok._laatstesynchronisatiewerknemers>0) {
this.state = 31;
}else {
this.state = 44;
}
break;

case 31:
this.state = 32;
break;

case 32:
this.state = 42;
// When the employee interval has passed, the server is probed and, if the app is online, the menu
// is rebuilt from fresh data.
if ((mostCurrent._moddate._getservertimenow(mostCurrent.activityBA)-mostCurrent._modmain._gappklok._laatstesynchronisatiewerknemers)>mostCurrent._modmain._aantalminutentotsyncmedewerkersc*60000) {
this.state = 34;
}
break;

case 34:
this.state = 35;
mostCurrent._modmain._gappklok._laatstesynchronisatiewerknemers = mostCurrent._moddate._getservertimenow(mostCurrent.activityBA);
_oserv = new cservice();
_oserv._initialize(processBA);
Common.WaitFor("complete", processBA, this, (Object)(_oserv._checkserviceavailabe()));
this.state = 67;
return;
case 67:
this.state = 35;
_bready = (Boolean) result[0];
break;

case 35:
this.state = 38;
if (_bready) {
this.state = 37;
}
break;

case 37:
this.state = 38;
mostCurrent._modsupport._gapp._zetonline();
break;

case 38:
this.state = 41;
if (Common.Not(mostCurrent._modsupport._gapp._offline())) {
this.state = 40;
}
break;

case 40:
this.state = 41;
Common.WaitFor("complete", processBA, this, (Object)(_initialiseermenu()));
this.state = 68;
return;
case 68:
this.state = 41;
_bready = (Boolean) result[0];
break;

case 41:
this.state = 42;
break;

case 42:
this.state = 45;
break;

case 44:
this.state = 45;
mostCurrent._modmain._gappklok._laatstesynchronisatiewerknemers = mostCurrent._moddate._getservertimenow(mostCurrent.activityBA);
break;

case 45:
this.state = 46;
break;

case 46:
this.state = 47;
// _bezig is cleared before the status text is built. The error path in state 63 clears it too, so
// one failed tick does not block later syncs.
mostCurrent._modsupport._gapp._bezig = false;
_serror = "";
break;

case 47:
this.state = 52;
if (mostCurrent._modsupport._gapp._offline()) {
this.state = 49;
}else {
this.state = 51;
}
break;

case 49:
this.state = 52;
_serror = mostCurrent._modmain._meldinggeenverbindingc;
break;

case 51:
this.state = 52;
_serror = "";
break;

case 52:
this.state = 61;
// A recent clock action keeps its description visible for _aantalsecondengekloktmeldingc seconds,
// converted to ms by TicksPerSecond; with 5 s that is 5000 ms.
if ((mostCurrent._moddate._getservertimenow(mostCurrent.activityBA)-mostCurrent._modmain._gappklok._laatstgekloktticks)<mostCurrent._modmain._aantalsecondengekloktmeldingc*DateTime.TicksPerSecond) {
this.state = 54;
}
break;

case 54:
this.state = 55;
break;

case 55:
this.state = 60;
if ((_serror).equals("")) {
this.state = 57;
}else {
this.state = 59;
}
break;

case 57:
this.state = 60;
_serror = mostCurrent._modmain._gappklok._laatstgekloktomschrijving;
break;

case 59:
this.state = 60;
// When offline, the text becomes "description (no-connection message)".
_serror = mostCurrent._modmain._gappklok._laatstgekloktomschrijving+" ("+_serror+")";
break;

case 60:
this.state = 61;
break;

case 61:
this.state = 64;
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(_serror));
break;

case 63:
this.state = 64;
this.catchState = 0;
mostCurrent._modsupport._gapp._bezig = false;
Common.LogImpl("4196674",Common.LastException(mostCurrent.activityBA).getMessage(),0);
break;

case 64:
this.state = -1;
this.catchState = 0;
break;
}
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}

/**
 * Handles a menu button press. nivo chooses which list is built from the selected button's id. A
 * button without children is an employee, which opens frmklokken.
 */
public static String  _usrbuttons_click() throws Exception{
List _items = null;
int _j = 0;
citemtree._titem _titem1 = null;
cproperty _oprops = null;
// Clicks are ignored with a toast while a server exchange is busy, so the menu cannot change
// during a sync.
if (mostCurrent._modsupport._gapp._bezig) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Even geduld aub; er is nog uitwisseling met server gaande."),true);
return "";
 }
// The "Sluiten" button closes this screen and then calls _killapp.
if ((mostCurrent._usrbuttons._selectedid()).equals("Sluiten")) {
mostCurrent._activity.Finish();
mostCurrent._modsupport._killapp(mostCurrent.activityBA);
return "";
 }
mostCurrent._modmain._gappklok._laatstgekloktomschrijving = "";
// Records the click time, which Activity_Resume uses to decide whether the screen was recently
// active.
mostCurrent._modsupport._gapp._laatstekeerschermactief = mostCurrent._moddate._getservertimenow(mostCurrent.activityBA);
_checknivo();
if (mostCurrent._usrbuttons._nivo==1) {
mostCurrent._usrbuttons._clear();
mostCurrent._usrbuttons._initialiseer(false);
_items = new List();
_items = mostCurrent._mmenu._gethoofditems();
mostCurrent._usrbuttons._initialiseergroottes(_items);
{
final int step7 = 1;
final int limit7 = (int) (_items.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit7 ;_j = _j + step7 ) {
_titem1 = (citemtree._titem)(_items.Get(_j));
mostCurrent._usrbuttons._addbutton(_titem1.HoofdItem,_titem1.Code);
 }
}
mostCurrent._usrbuttons._optimaliseerfont();
 }else if(mostCurrent._usrbuttons._nivo==2) {
_items = new List();
_items = mostCurrent._mmenu._getsubitems(mostCurrent._usrbuttons._selectedid());
// no sub items: the selected button is an employee
if (_items.getSize()==0) {
mostCurrent._frmklokken._werknemerid = (int) (Double.parseDouble(mostCurrent._usrbuttons._selectedid()));
mostCurrent._frmklokken._werknemeroms = mostCurrent._usrbuttons._selecteditem();
// nivo is stepped back one level before frmklokken opens: 2 goes to 1 here, 3 to 2 and 4 to 3
// below.
mostCurrent._usrbuttons._nivo = (int) (1);
_saveparameters();
Common.StartActivity(processBA,(Object)(mostCurrent._frmklokken.getObject()));
 }else {
mostCurrent._usrbuttons._clear();
mostCurrent._usrbuttons._initialiseer(false);
mostCurrent._usrbuttons._initialiseergroottes(_items);
{
final int step23 = 1;
final int limit23 = (int) (_items.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit23 ;_j = _j + step23 ) {
_titem1 = (citemtree._titem)(_items.Get(_j));
mostCurrent._usrbuttons._addbutton(_titem1.SubItem,_titem1.Code);
 }
}
mostCurrent._usrbuttons._getbutton("Terug").setTextColor(Colors.ARGB((int) (255),(int) (127),(int) (0),(int) (0)));
_checkbuttons();
 }
 }else if(mostCurrent._usrbuttons._nivo==3) {
_items = new List();
_items = mostCurrent._mmenu._getsubsubitems(mostCurrent._usrbuttons._selectedid());
// no sub items: the selected button is an employee
if (_items.getSize()==0) {
mostCurrent._frmklokken._werknemerid = (int) (Double.parseDouble(mostCurrent._usrbuttons._selectedid()));
mostCurrent._frmklokken._werknemeroms = mostCurrent._usrbuttons._selecteditem();
mostCurrent._frmklokken._parametersfilled = true;
{
// The selected item's properties are searched for "klokweergavetypeid" to set frmklokken's display
// type; only the first match is used. Only this level sets _parametersfilled.
final BA.IterableList group46 = mostCurrent._mmenu._getitem(mostCurrent._usrbuttons._selectedid()).Props;
final int groupLen46 = group46.getSize()
;int index46 = 0;
;
for (; index46 < groupLen46;index46++){
_oprops = (cproperty)(group46.Get(index46));
if ((_oprops._naam).equals("klokweergavetypeid")) {
mostCurrent._frmklokken._weergavetypeid = (int) (Double.parseDouble(_oprops._waarde));
break;
 }
 }
}
mostCurrent._usrbuttons._nivo = (int) (2);
_saveparameters();
Common.StartActivity(processBA,(Object)(mostCurrent._frmklokken.getObject()));
 }else {
mostCurrent._usrbuttons._clear();
mostCurrent._usrbuttons._initialiseer(false);
mostCurrent._usrbuttons._initialiseergroottes(_items);
{
final int step63 = 1;
final int limit63 = (int) (_items.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit63 ;_j = _j + step63 ) {
_titem1 = (citemtree._titem)(_items.Get(_j));
mostCurrent._usrbuttons._addbutton(_titem1.SubSubItem,_titem1.Code);
 }
}
_checkbuttons();
mostCurrent._usrbuttons._getbutton("Terug").setTextColor(Colors.ARGB((int) (255),(int) (127),(int) (0),(int) (0)));
 }
 }else if(mostCurrent._usrbuttons._nivo==4) {
mostCurrent._frmklokken._werknemerid = (int) (Double.parseDouble(mostCurrent._usrbuttons._selectedid()));
mostCurrent._frmklokken._werknemeroms = mostCurrent._usrbuttons._selecteditem();
mostCurrent._usrbuttons._nivo = (int) (3);
_saveparameters();
Common.StartActivity(processBA,(Object)(mostCurrent._frmklokken.getObject()));
 }
return "";
}

/**
 * These have no body. WaitFor calls in this file wait on these event names.
 */
public static void  _complete(boolean _result) throws Exception{
}
public static void  _dialog_ready(PanelWrapper _pnl) throws Exception{
}
public static void  _dialog_result(int _res) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
}
