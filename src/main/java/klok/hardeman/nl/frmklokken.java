/*
 * Shows an Android screen on which one employee clocks in or out, built on the B4A runtime: the
 * Activity lifecycle methods forward into BA events, and the underscore methods and ResumableSub
 * classes further down handle those events. Create loads the layout and then awaits RefreshForm.
 * RefreshForm greets the employee, fetches today's clock record and the month's rows from the
 * server or falls back to local data, draws them and sets the button label. A button click records
 * the clock event locally and, when online, posts it; it may then take a photo whose upload closes
 * the screen, otherwise the screen closes at once. State is shared through static fields and
 * mostCurrent, and the resume logic waits for _mbinitialized, which is set only after the first
 * refresh completes.
 */
package klok.hardeman.nl;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.martinpearman.b4a.fusedlocationprovider.LocationSettingsResult;
import uk.co.martinpearman.b4a.fusedlocationprovider.LocationSettingsStatus;

public class frmklokken extends Activity implements B4AActivity{
	/**
	 * The one live instance. onCreate and onResume set it, and onPause clears it unless dontPause
	 * is set. Every static handler below reaches its views and module objects through it, so those
	 * handlers expect an active instance.
	 */
	public static frmklokken mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a real size, and reset to false in each onCreate.
	 * This lets afterFirstLayout run once per created instance even though WaitForLayout keeps
	 * re-posting itself.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as FirstTime. It stays true only until the first create event of
	 * the process has been raised.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA shared by all instances of this screen. It is created only by the first
	 * onCreate that finds it null, and later instances reuse it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes that
     * instance, so two copies of this screen do not stay alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Cached answer to whether an activity_keypress handler exists. It stays null until the first
     * key-down, so the lookup happens once.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public static RuntimePermissions _rp;
    /**
     * False while Activity_Create runs and true after its RefreshForm completes. afterFirstLayout
     * raises activity_resume right after create starts waiting, and Activity_Resume returns at
     * once while this is false; create then calls _activity_resume itself once the form is filled.
     */
    public static boolean _mbinitialized;
    /**
     * Name of the full picture in the internal directory. PictureTaken sets it to "temp.jpg" and
     * InitializeCamera clears it.
     */
    public static String _filenaam = "";
    /**
     * Server id of the clock record posted by the last click. It forms the second half of the
     * uploaded photo name, e.g. employee 15 with id 3021 gives "15-3021".
     */
    public static int _mserverid;
    /**
     * True between taking a picture and the end of PictureTaken. While it is true,
     * CmdKlokken_Click leaves the screen open, and PictureTaken finishes the activity after the
     * upload.
     */
    public static boolean _mbfotobusy;
    /**
     * Employee id, description and display type are read from settings in Activity_Create, unless
     * _parametersfilled is already true.
     */
    public static int _werknemerid;
    public static String _werknemeroms = "";
    /**
     * Display type 1 selects the layout with a pause column and worked hours; any other value
     * shows clocked hours with wider clock-time columns.
     */
    public static int _weergavetypeid;
    /**
     * Today's local clock record for the employee. RefreshForm reloads it on every refresh and
     * overwrites its clock times when the server holds different ones.
     */
    public static cwerknemertijd _mtijd;
    /**
     * Empty after a refresh, and set to "KLOKKEN" or "TERUG" just before the activity finishes, to
     * record which action closed the screen.
     */
    public static String _buttonpressed = "";
    /**
     * Initialized in RefreshForm with a 1000 ms interval. Each tick writes the current server time
     * into lbltime.
     */
    public static Timer _timer1;
    /**
     * Month summary text built by RefreshForm. _refreshuren shows it in lblerrors only when no
     * pincode hides the rows.
     */
    public static String _mstotaaluren = "";
    /**
     * Reset to false by _process_globals. While it is false, Activity_Create loads the three
     * employee parameters from the settings store.
     */
    public static boolean _parametersfilled;
    public Common __c = null;
    public ScrollViewWrapper _scrollview1 = null;
    public ButtonWrapper _cmdklokken = null;
    public ButtonWrapper _cmdterug = null;
    public LabelWrapper _lblmedewerker = null;
    public LabelWrapper _lbltime = null;
    public LabelWrapper _lblerrors = null;
    public PanelWrapper _panel1 = null;
    public cameraexclass _camex = null;
    public LabelWrapper _lbldagheader = null;
    public EditTextWrapper _txtpincode = null;
    public PanelWrapper _panpincode = null;
    public LabelWrapper _lblerror = null;
    public cobjecten _mobjecten = null;
    public cobject _mobject = null;
    public main _main = null;
    public modmain _modmain = null;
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
     * Creates the process BA on first use, or finishes a lingering earlier instance, and then
     * installs an empty BALayout. Real setup waits until that layout has been measured, via
     * WaitForLayout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first instance in the process builds the BA and loads the handler table; later
        // instances reuse it.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "klok.hardeman.nl", "klok.hardeman.nl.frmklokken");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (frmklokken).");
                p.finish();
            }
        }
        // The screen counts as paused until afterFirstLayout has raised create and resume, so
        // events raised meanwhile see it as not running.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The old activity BA reference is dropped here; afterFirstLayout stores the new one once
        // the layout exists.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // WaitForLayout is posted after 5 ms only when the starter helper returns true; the helper
        // is also handed the same runnable.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false)) {
            BA.handler.postDelayed(wl, 5);
        }
    }

    /**
     * Builds the activity BA, runs process and activity globals in that order, raises
     * activity_create and then activity_resume. Both identity checks skip the rest if another
     * instance has become current in the meantime.
     */
    private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout wait was pending.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "klok.hardeman.nl", "klok.hardeman.nl.frmklokken");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart from zero for each new activity layout.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "klok.hardeman.nl.frmklokken", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before the globals sub and the create event use them.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (frmklokken) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // The create handler can finish or replace the activity, so the check is repeated before
        // the activity is resumed.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmklokken) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is looked up by reflection and called only on API level 11 or
        // later; a failure is printed and ignored.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu", null).invoke(this, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects menu items in order; the list is created on the first add and read by
     * onCreateOptionsMenu.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<B4AMenuItem>();
        }
        menuItems.add(item);
    }

    /**
     * Lets a hook handle the menu first. Returning false when no items were added means no options
     * menu is shown; otherwise each stored item becomes a menu entry.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists, through reflection so older API levels are not affected.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar", null).invoke(this, null), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null) {
                mi.setIcon(bmi.drawable);
            }
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged
                        // addToBar go to the action bar when it has space.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lower-cased with the BA culture, and a click raises "<name>_click"
            // with the item title as sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is turned into the activity_actionbarhomeclick event and counts as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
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
        // The event is raised only when a handler exists, so a screen without the handler pays no
        // event cost.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return frmklokken.class;
    }

    /**
     * Key-down goes to the hook first, then to activity_keypress if that handler exists, and
     * otherwise to the default Activity behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // On API 18 and later the back key is handled on a later message and reported as
            // consumed straight away; the handler's own result is then used only to decide whether
            // to finish.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            // Other keys are raised inline; a false result without a back key falls through to
            // super.onKeyDown.
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Like onKeyDown, but for activity_keyup. A null result from the handler is treated as
     * consumed, the same as true.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it instead of the one that
        // created the activity.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    /**
     * Ignored for an instance that never finished layout or is no longer current. Otherwise it
     * closes any message box, raises activity_pause with the finishing flag, and marks the screen
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null || this != mostCurrent) {
            return;
        }
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (frmklokken) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (frmklokken) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // With dontPause set, mostCurrent and the running state are kept, so static handlers keep
        // reaching this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // An activity paused but not finishing is remembered, so the next onCreate finishes it
        // instead of keeping two copies.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<Activity>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed instance must not be finished again by a later onCreate.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * Makes this instance current again. The resume event is posted only when activityBA exists,
     * because on first start afterFirstLayout raises resume itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to the BA first and then to the hook; the hook sees only the request
        // and result codes, not the data.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, null);
    }

    /**
     * Raises one activity_permissionresult event per permission, with true when its grant code is
     * 0, which is PackageManager.PERMISSION_GRANTED. The WaitFor calls in Activity_Resume and
     * InitializeCamera receive these events.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[]{permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static void initializeProcessGlobals() {
        // The main class of the app package is found by reflection; any failure there is rethrown
        // unchecked and stops creation.
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals", null)
                    .invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Polls every 5 ms until the layout reports a non-zero width, then pins the layout params to
     * the measured size and runs afterFirstLayout. It stops early when setup is already done or no
     * instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout || mostCurrent == null) {
                return;
            }
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Carries the lower-cased event name, so each menu item raises its own click event.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Raises activity_keypress for one key code, either inline through runDirectly or later
     * through run, in which case the result is dropped.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * Null or true means the handler consumed the key. False with the back key finishes the
         * activity and still counts as consumed; any other false lets onKeyDown fall through to
         * the default handling.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Posted by onResume. The weak reference avoids holding a replaced instance, and run acts only
     * if that instance is still mostCurrent.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            frmklokken mc = mostCurrent;
            if (mc == null || mc != activity.get()) {
                return;
            }
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmklokken) Resume **");
            // The log call runs between two checks, so current status is checked again before the
            // resume event is raised.
            if (mc != mostCurrent) {
                return;
            }
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }
 
/**
 * Resumable state machine for activity_create. Each case is one step: a step that awaits sets the
 * next state and returns, and resume re-enters with the awaited result in result[0]. It styles the
 * layout, reads the employee parameters, may prepare the camera, and finally awaits RefreshForm
 * before running the resume logic.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(frmklokken parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
frmklokken parent;
boolean _firsttime;
boolean _bready = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Cleared first, so any activity_resume raised while this sub waits returns early instead of using
// an unfilled form.
parent._mbinitialized = anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._activity.LoadLayout("frmKlokken",mostCurrent.activityBA);
parent.mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
parent.mostCurrent._lbltime.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
parent.mostCurrent._lbltime.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
parent.mostCurrent._lblmedewerker.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
parent.mostCurrent._lblmedewerker.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
parent.mostCurrent._scrollview1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
parent.mostCurrent._scrollview1.getPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// The clock and back buttons and the pincode field receive the same setting-based styling from
// moduisupport.
parent.mostCurrent._moduisupport._pasuiinstellingtoe(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(parent.mostCurrent._cmdklokken.getObject())));
parent.mostCurrent._moduisupport._pasuiinstellingtoe(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(parent.mostCurrent._cmdterug.getObject())));
parent.mostCurrent._moduisupport._pasuiinstellingtoe(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(parent.mostCurrent._txtpincode.getObject())));
parent.mostCurrent._cmdterug.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (127),(int) (0),(int) (0)));
// Hidden until RefreshForm knows whether the employee is clocked in and has labelled it.
parent.mostCurrent._cmdklokken.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._modmain._initialiseerglobals(mostCurrent.activityBA);
if (true) break;

case 1:
this.state = 4;
// Parameters are read from settings only when no caller has filled them. Each numeric value goes
// through Double.parseDouble and an int cast, so a setting of "42" yields 42.
if (anywheresoftware.b4a.keywords.Common.Not(parent._parametersfilled)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._werknemerid = (int)(Double.parseDouble(parent.mostCurrent._modsupport._gapp._getinstelling(parent.mostCurrent._modmain._instellingcurrentwerknemeridc)));
parent._werknemeroms = parent.mostCurrent._modsupport._gapp._getinstelling(parent.mostCurrent._modmain._instellingcurrentwerknemeromsc);
parent._weergavetypeid = (int)(Double.parseDouble(parent.mostCurrent._modsupport._gapp._getinstelling(parent.mostCurrent._modmain._instellingcurrentweergavetypeidc)));
if (true) break;

case 4:
this.state = 11;
// The camera is prepared here only when _onlineoflangerdanxminutenoffline is true and the photo
// setting is "J"; otherwise CmdKlokken_Click prepares it on demand.
if (parent.mostCurrent._modsupport._gapp._onlineoflangerdanxminutenoffline()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 10;
if ((parent.mostCurrent._modsupport._gapp._getinstelling(parent.mostCurrent._modmain._instellingfoto)).equals("J")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
// Waits for InitializeCamera's complete event; state 12 stores its Boolean result once resume is
// called again.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent._initializecamera()));
this.state = 12;
return;
case 12:
this.state = 10;
_bready = (Boolean) result[0];
if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
this.state = -1;
// RefreshForm is awaited on every path, whether or not the camera was set up.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent._refreshform()));
this.state = 13;
return;
case 13:
this.state = -1;
_bready = (Boolean) result[0];
// Only now is the form marked initialized, and the resume logic is called directly because the
// earlier activity_resume returned early.
parent._mbinitialized = anywheresoftware.b4a.keywords.Common.True;
_activity_resume();
if (true) break;

            }
        }
    }
}
/**
 * Resumable resume logic. It does nothing until _mbinitialized is true. When the GPS setting is
 * "J" and GPS has not been started, it asks for fine location permission, checks location settings
 * through the starter service, and reports the outcome with _setstate, starting location updates
 * when settings are good.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(frmklokken parent) {
this.parent = parent;
}
frmklokken parent;
String _permission = "";
boolean _result = false;
anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _rs = null;
LocationSettingsResult _settingsresult = null;
LocationSettingsStatus.StatusCodes _sc = null;
boolean _locationsettingsupdated = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// State 3 returns without further steps, so an early resume ends here.
if (anywheresoftware.b4a.keywords.Common.Not(parent._mbinitialized)) { 
this.state = 3;
}
if (true) break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 33;
if ((parent.mostCurrent._modsupport._gapp._getinstelling(parent.mostCurrent._modmain._instellinggps)).equals("J") && anywheresoftware.b4a.keywords.Common.Not(parent.mostCurrent._modmain._gappklok._gpsgestart)) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
// The started flag is set before waiting for the permission, so a second resume during the wait
// does not repeat the request.
parent.mostCurrent._modmain._gappklok._gpsgestart = anywheresoftware.b4a.keywords.Common.True;
parent._rp.CheckAndRequest(processBA,"android.permission.ACCESS_FINE_LOCATION");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 34;
return;
case 34:
this.state = 10;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 10:
this.state = 13;
// A disconnected location provider is only reported; the flow still goes on to the permission
// check.
if (!parent.mostCurrent._starter._flp.IsConnected()) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_setstate("provider not available");
if (true) break;

case 13:
this.state = 32;
// _result holds the granted flag from the permission event; without it only "No permission" is
// shown.
if (_result) { 
this.state = 15;
}else {
this.state = 31;
}if (true) break;

case 15:
this.state = 16;
_rs = new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper();
// CheckLocationSettingStatus is run in the starter service and awaited; its result object carries
// the status code.
_rs = (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), (anywheresoftware.b4a.BA.ResumableSub)(anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,parent.mostCurrent._starter.getObject(),"CheckLocationSettingStatus")));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_rs));
this.state = 35;
return;
case 35:
this.state = 16;
_settingsresult = (LocationSettingsResult) result[0];
_sc = new LocationSettingsStatus.StatusCodes();
if (true) break;

case 16:
this.state = 29;
// 0 = success, 6 = resolution required
switch (anywheresoftware.b4a.BA.switchObjectToInt(_settingsresult.GetLocationSettingsStatus().GetStatusCode(),0,6)) {
// switchObjectToInt returns the code's position in the list 0, 6. Code 6 therefore gives 1 and
// reaches the resolution branch, and any other code gives -1 and reaches default.
case 0: {
this.state = 18;
break; }
case 1: {
this.state = 20;
break; }
default: {
this.state = 28;
break; }
}
if (true) break;

case 18:
this.state = 29;
_settingsaregood();
if (true) break;

case 20:
this.state = 21;
_setstate("RESOLUTION_REQUIRED");
// The system dialog uses the event prefix "srd". Its dismissed event returns true when the user
// changed the settings, and then location updates start as in the success branch.
_settingsresult.GetLocationSettingsStatus().StartResolutionDialog(mostCurrent.activityBA,"srd");
anywheresoftware.b4a.keywords.Common.WaitFor("srd_resolutiondialogdismissed", processBA, this, null);
this.state = 36;
return;
case 36:
this.state = 21;
_locationsettingsupdated = (Boolean) result[0];
if (true) break;

case 21:
this.state = 26;
if (_locationsettingsupdated) { 
this.state = 23;
}else {
this.state = 25;
}if (true) break;

case 23:
this.state = 26;
_settingsaregood();
if (true) break;

case 25:
this.state = 26;
_setstate("Not enabled");
if (true) break;

case 26:
this.state = 29;
if (true) break;

case 28:
this.state = 29;
_setstate("Not available");
if (true) break;

case 29:
this.state = 32;
if (true) break;

case 31:
this.state = 32;
_setstate("No permission");
if (true) break;

case 32:
this.state = 33;
if (true) break;

case 33:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Resumable handler for a taken picture. It replaces the previous temp files, saves the full photo
 * and a thumbnail fitting 100 by 100 dip, uploads the thumbnail under the employee and server
 * record ids, and then closes the screen. An error is reported and also closes the screen.
 */
public static class ResumableSub_Camera1_PictureTaken extends BA.ResumableSub {
public ResumableSub_Camera1_PictureTaken(frmklokken parent,byte[] _data) {
this.parent = parent;
this._data = _data;
}
frmklokken parent;
byte[] _data;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _obitmap = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
httpjob _j = null;
int _ifunctieid = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    try {
    switch (state) {
        case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 23;
// From here on, an exception inside a step resumes at state 22, the error step, through the catch
// at the end of resume.
this.catchState = 22;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 22;
parent._filenaam = "temp.jpg";
if (true) break;

case 4:
this.state = 7;
// Old files are deleted first, so a missing or failed save is not hidden by a stale file with the
// same name.
if (anywheresoftware.b4a.objects.streams.File.Exists(anywheresoftware.b4a.objects.streams.File.getDirInternal(),parent._filenaam)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.objects.streams.File.Delete(anywheresoftware.b4a.objects.streams.File.getDirInternal(),parent._filenaam);
if (true) break;

case 7:
this.state = 10;
if (anywheresoftware.b4a.objects.streams.File.Exists(anywheresoftware.b4a.objects.streams.File.getDirInternal(),"tempsmall.jpg")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.objects.streams.File.Delete(anywheresoftware.b4a.objects.streams.File.getDirInternal(),"tempsmall.jpg");
if (true) break;

case 10:
this.state = 11;
parent.mostCurrent._camex._savepicturetofile(_data,anywheresoftware.b4a.objects.streams.File.getDirInternal(),parent._filenaam);
_obitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// The bitmap is scaled to fit within 100 by 100 dip with the aspect ratio kept, then written as
// JPEG at quality 100 to "tempsmall.jpg".
_obitmap = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.objects.streams.File.getDirInternal(),parent._filenaam,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.True);
_out = anywheresoftware.b4a.objects.streams.File.OpenOutput(anywheresoftware.b4a.objects.streams.File.getDirInternal(),"tempsmall.jpg",anywheresoftware.b4a.keywords.Common.False);
_obitmap.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (100),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"JPEG"));
_out.Close();
if (true) break;

case 11:
this.state = 20;
// The upload runs only if the thumbnail file now exists; otherwise the flow goes straight to
// finishing.
if (anywheresoftware.b4a.objects.streams.File.Exists(anywheresoftware.b4a.objects.streams.File.getDirInternal(),"tempsmall.jpg")) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
_j = new httpjob();
_ifunctieid = (int) (0);
if (true) break;

case 14:
this.state = 19;
// CmdKlokken_Click has already toggled the label before the picture is taken, so after a clock-in
// the label reads "Uitklokken" and 77 is sent; after a clock-out it reads "Inklokken" and 76 is
// sent.
if ((parent.mostCurrent._cmdklokken.getText()).equals("Uitklokken")) { 
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 16:
this.state = 19;
_ifunctieid = (int) (77);
if (true) break;

case 18:
this.state = 19;
_ifunctieid = (int) (76);
if (true) break;

case 19:
this.state = 20;
parent.mostCurrent._modnet._initialiseerhttpjob(mostCurrent.activityBA,_j,frmklokken.getObject());
// The file is sent to "werknemerbestanden" under the name "<employee id>-<server id>", and the sub
// waits for jobdone on this job.
parent.mostCurrent._modnet._uploadfile(mostCurrent.activityBA,_j,anywheresoftware.b4a.objects.streams.File.getDirInternal(),"tempsmall.jpg","werknemerbestanden",BA.NumberToString(parent._werknemerid)+"-"+BA.NumberToString(parent._mserverid),_ifunctieid,"");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 24;
return;
case 24:
this.state = 20;
_j = (httpjob) result[0];
if (true) break;

case 20:
this.state = 23;
// The screen always closes here, because the click handler left it open while _mbfotobusy was
// true.
parent._buttonpressed = "KLOKKEN";
parent.mostCurrent._activity.Finish();
if (true) break;

case 22:
this.state = 23;
this.catchState = 0;
parent.mostCurrent._moderrors._handleerror(mostCurrent.activityBA,"PictureTaken"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),parent.mostCurrent._moderrors._displayerrorc);
parent._buttonpressed = "KLOKKEN";
parent.mostCurrent._activity.Finish();
if (true) break;

case 23:
this.state = -1;
this.catchState = 0;
if (true) break;
}
    }
    catch (Exception e23) {
			// catchState 0 means the step was outside the try region, so the exception is
			// rethrown. Otherwise the flow jumps to the error state and the exception is stored
			// for LastException.
			if (this.catchState == 0)
				throw e23;
			this.state = this.catchState;
			processBA.setLastException(e23); }
    }
}
}
/**
 * Resumable click handler. It reads the direction from the label, stamps the event with server
 * time, may sync first, records the event locally, and when online posts it and adopts the
 * server's clock times. It then toggles the label, beeps, and either starts a photo or closes the
 * screen.
 */
public static class ResumableSub_CmdKlokken_Click extends BA.ResumableSub {
public ResumableSub_CmdKlokken_Click(frmklokken parent) {
this.parent = parent;
}
frmklokken parent;
cobject _oobject = null;
boolean _binklokken = false;
long _kloktijdstip = 0L;
boolean _bready = false;
cwerknemertijd _otijd = null;
String _sallekloktijden = "";
String _spost = "";
stringfunctions _sf = null;
String _slastkloktijd = "";
String _sid = "";
anywheresoftware.b4a.objects.IME _ime = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    try {
    switch (state) {
        case -1:
return;

case 0:
this.state = 1;
_oobject = new cobject();
_binklokken = false;
_kloktijdstip = 0L;
if (true) break;

case 1:
this.state = 100;
this.catchState = 99;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 99;
// The direction is taken from the label before the label is toggled further down; any label other
// than "Inklokken" counts as a clock-out.
_binklokken = (parent.mostCurrent._cmdklokken.getText()).equals("Inklokken");
_kloktijdstip = parent.mostCurrent._moddate._getservertimenow(mostCurrent.activityBA);
// The button stays disabled while this sub runs; only the error step enables it again, since every
// other path normally ends by finishing the activity.
parent.mostCurrent._cmdklokken.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 4:
this.state = 19;
if (parent.mostCurrent._modsupport._gapp._onlineoflangerdanxminutenoffline()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 18;
if (parent.mostCurrent._modmain._gappklok._klokkenpersoonlijkeapp) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
parent.mostCurrent._modsupport._gapp._bezig = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 10:
this.state = 17;
// A sync runs when more than the configured minutes have passed since the last one. With a setting
// of 10 the limit is 600000 ms, so a gap of 660000 ms triggers a sync.
if (parent.mostCurrent._moddate._getservertimenow(mostCurrent.activityBA)-parent.mostCurrent._modsupport._gapp._laatstesynchronisatietijdstip>parent.mostCurrent._modsupport._gapp._aantalminutentotopnieuwsynchroniseren*60000) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._modmain._gappklok._synchroniseermetserver()));
this.state = 101;
return;
case 101:
this.state = 13;
_bready = (Boolean) result[0];
if (true) break;

case 13:
this.state = 16;
if (_bready) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// The sync time moves forward only after a successful sync, so a failed sync is tried again on the
// next click.
parent.mostCurrent._modsupport._gapp._laatstesynchronisatietijdstip = parent.mostCurrent._moddate._getservertimenow(mostCurrent.activityBA);
if (true) break;

case 16:
this.state = 17;
if (true) break;

case 17:
this.state = 18;
parent.mostCurrent._modsupport._gapp._bezig = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 20;
_otijd = new cwerknemertijd();
_sallekloktijden = "";
_otijd._initialize(processBA);
// Today's stored times are loaded before _klokken records the new event. The emptiness check uses
// those earlier times, while the value sent at 983 is read after _klokken.
_otijd._retrievebywerknemeridendatum(parent._werknemerid,_kloktijdstip);
_sallekloktijden = _otijd._kloktijden;
_otijd._klokken(_binklokken,parent._werknemerid,_kloktijdstip);
if (true) break;

case 20:
this.state = 53;
if (parent.mostCurrent._modsupport._gapp._onlineoflangerdanxminutenoffline()) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
_oobject._initialize(processBA,"werknemertijd");
_oobject._addprop("werknemerid",BA.NumberToString(parent._werknemerid));
_oobject._addprop("locaties",_otijd._locaties);
if (true) break;

case 23:
this.state = 26;
if (!(_sallekloktijden).equals("")) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
_oobject._addprop("allekloktijden",_otijd._kloktijden);
if (true) break;

case 26:
this.state = 27;
_oobject._addprop("datum",parent.mostCurrent._modsupport._convertdatetoparameter(mostCurrent.activityBA,_kloktijdstip));
_spost = "";
if (true) break;

case 27:
this.state = 32;
if (_binklokken) { 
this.state = 29;
}else {
this.state = 31;
}if (true) break;

case 29:
this.state = 32;
// The two URLs differ only in xInklokken: J for a clock-in, N for a clock-out.
_spost = "werknemertijd/saveinklokken/?xKlokTijdstip="+parent.mostCurrent._modsupport._convertdatetimetoparameter(mostCurrent.activityBA,_kloktijdstip)+"&xInklokken=J";
if (true) break;

case 31:
this.state = 32;
_spost = "werknemertijd/saveinklokken/?xKlokTijdstip="+parent.mostCurrent._modsupport._convertdatetimetoparameter(mostCurrent.activityBA,_kloktijdstip)+"&xInklokken=N";
if (true) break;

case 32:
this.state = 33;
parent.mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(parent.mostCurrent._modmain._meldingevengeduldc+"."));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_oobject._executepost(_spost)));
this.state = 102;
return;
case 102:
this.state = 33;
_bready = (Boolean) result[0];
if (true) break;

case 33:
this.state = 52;
// Success needs both a true completion and an empty error list; otherwise the app is put offline
// and the local record stands unsaved by this branch.
if (_bready && _oobject._errors.getSize()==0) { 
this.state = 35;
}else {
this.state = 51;
}if (true) break;

case 35:
this.state = 36;
// The response's "id" must be numeric text; it becomes the record's server id through a double.
_otijd._serverid = (long) (Double.parseDouble(_oobject._getprop("id")._waarde));
if (true) break;

case 36:
this.state = 49;
if (_oobject._propexists("allekloktijden")) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
_otijd._kloktijden = _oobject._getprop("allekloktijden")._waarde;
if (true) break;

case 39:
this.state = 48;
// the clock times must end with a separator before saving locally
if (anywheresoftware.b4a.keywords.Common.Not(_otijd._kloktijden.endsWith("-") || _otijd._kloktijden.endsWith(";"))) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
_sf = new stringfunctions();
_slastkloktijd = "";
_sf._initialize(processBA);
_slastkloktijd = _sf._vvvvv7(_otijd._kloktijden,(long) (6));
if (true) break;

case 42:
this.state = 47;
// The first of the last six characters is the separator before the last time: after ";" that time
// starts a pair and gets "-" appended; otherwise it gets ";".
if ((_sf._vvv6(_slastkloktijd,(long) (1))).equals(";")) { 
this.state = 44;
}else {
this.state = 46;
}if (true) break;

case 44:
this.state = 47;
_otijd._kloktijden = _otijd._kloktijden+"-";
if (true) break;

case 46:
this.state = 47;
_otijd._kloktijden = _otijd._kloktijden+";";
if (true) break;

case 47:
this.state = 48;
if (true) break;

case 48:
this.state = 49;
// The record is saved locally only when the server returned allekloktijden.
_otijd._save();
if (true) break;

case 49:
this.state = 52;
parent.mostCurrent._modsupport._gapp._zetonline();
if (true) break;

case 51:
this.state = 52;
parent.mostCurrent._modsupport._gapp._zetoffline();
if (true) break;

case 52:
this.state = 53;
if (true) break;

case 53:
this.state = 54;
parent.mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(""));
// The last clocked time is kept even when the post failed or the app was offline.
parent.mostCurrent._modmain._gappklok._laatstgekloktticks = _kloktijdstip;
if (true) break;

case 54:
this.state = 59;
// The label flips and a description such as "<employee> heeft ingeklokt om <time>" is stored for
// display elsewhere.
if ((parent.mostCurrent._cmdklokken.getText()).equals("Inklokken")) { 
this.state = 56;
}else {
this.state = 58;
}if (true) break;

case 56:
this.state = 59;
parent.mostCurrent._cmdklokken.setText(BA.ObjectToCharSequence("Uitklokken"));
parent.mostCurrent._modmain._gappklok._laatstgekloktomschrijving = parent._werknemeroms+" heeft ingeklokt om "+parent.mostCurrent._moddate._formattijd(mostCurrent.activityBA,_kloktijdstip);
if (true) break;

case 58:
this.state = 59;
parent.mostCurrent._cmdklokken.setText(BA.ObjectToCharSequence("Inklokken"));
parent.mostCurrent._modmain._gappklok._laatstgekloktomschrijving = parent._werknemeroms+" heeft uitgeklokt om "+parent.mostCurrent._moddate._formattijd(mostCurrent.activityBA,_kloktijdstip);
if (true) break;

case 59:
this.state = 60;
parent.mostCurrent._modsupport._beep(mostCurrent.activityBA);
// Cleared before the photo step, so the screen closes at 1278 unless a picture is actually
// started.
parent._mbfotobusy = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 60:
this.state = 82;
if (parent.mostCurrent._modsupport._gapp._onlineoflangerdanxminutenoffline()) { 
this.state = 62;
}if (true) break;

case 62:
this.state = 63;
if (true) break;

case 63:
this.state = 81;
if ((parent.mostCurrent._modsupport._gapp._getinstelling(parent.mostCurrent._modmain._instellingfoto)).equals("J")) { 
this.state = 65;
}if (true) break;

case 65:
this.state = 66;
_sid = "";
_sid = _oobject._getpropwaarde("id");
if (true) break;

case 66:
this.state = 80;
// A photo is taken only for a numeric, positive server id, so the uploaded file name always
// carries a real record id.
if (anywheresoftware.b4a.keywords.Common.IsNumber(_sid)) { 
this.state = 68;
}if (true) break;

case 68:
this.state = 69;
parent._mserverid = (int) (Double.parseDouble(_sid));
if (true) break;

case 69:
this.state = 79;
if (parent._mserverid>0) { 
this.state = 71;
}if (true) break;

case 71:
this.state = 72;
if (true) break;

case 72:
this.state = 75;
// The camera is prepared here if Activity_Create did not do it. When it is already prepared,
// _bready still holds the post result from earlier.
if (anywheresoftware.b4a.keywords.Common.Not(parent.mostCurrent._camex.IsInitialized())) { 
this.state = 74;
}if (true) break;

case 74:
this.state = 75;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent._initializecamera()));
this.state = 103;
return;
case 103:
this.state = 75;
_bready = (Boolean) result[0];
if (true) break;

case 75:
this.state = 78;
if (_bready) { 
this.state = 77;
}if (true) break;

case 77:
this.state = 78;
parent._mbfotobusy = anywheresoftware.b4a.keywords.Common.True;
// The handler then ends without finishing the activity; Camera1_PictureTaken finishes it after the
// upload.
parent.mostCurrent._camex._takepicture();
if (true) break;

case 78:
this.state = 79;
if (true) break;

case 79:
this.state = 80;
if (true) break;

case 80:
this.state = 81;
if (true) break;

case 81:
this.state = 82;
if (true) break;

case 82:
this.state = 97;
if (anywheresoftware.b4a.keywords.Common.Not(parent._mbfotobusy)) { 
this.state = 84;
}if (true) break;

case 84:
this.state = 85;
if (true) break;

case 85:
this.state = 88;
// The keyboard is hidden only when the pincode panel is showing, since that panel is what brought
// it up.
if (parent.mostCurrent._panpincode.getVisible()) { 
this.state = 87;
}if (true) break;

case 87:
this.state = 88;
_ime = new anywheresoftware.b4a.objects.IME();
_ime.Initialize("");
_ime.HideKeyboard(mostCurrent.activityBA);
if (true) break;

case 88:
this.state = 89;
parent._buttonpressed = "KLOKKEN";
if (true) break;

case 89:
this.state = 96;
if (parent.mostCurrent._modmain._gappklok._klokkenpersoonlijkeapp) { 
this.state = 91;
}if (true) break;

case 91:
this.state = 92;
if (true) break;

case 92:
this.state = 95;
// A pending online switch is consumed here and a sync is started without waiting for it, just
// before the screen closes.
if (parent.mostCurrent._modsupport._gapp._onlinegezet) { 
this.state = 94;
}if (true) break;

case 94:
this.state = 95;
parent.mostCurrent._modsupport._gapp._onlinegezet = anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._modmain._gappklok._synchroniseermetserver();
if (true) break;

case 95:
this.state = 96;
if (true) break;

case 96:
this.state = 97;
parent.mostCurrent._activity.Finish();
if (true) break;

case 97:
this.state = 100;
if (true) break;

case 99:
this.state = 100;
this.catchState = 0;
// Any exception in this sub ends here. The message is shown, and the activity stays open with the
// button enabled again.
parent.mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Fout: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()));
parent.mostCurrent._cmdklokken.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 100:
this.state = -1;
this.catchState = 0;
if (true) break;
}
    }
    catch (Exception e99) {
			if (this.catchState == 0)
				throw e99;
			this.state = this.catchState;
			processBA.setLastException(e99); }
    }
}
}
/**
 * Asks for camera and then write-storage permission, waiting for each answer, and then prepares
 * the camera on panel1 with the event prefix "Camera1". It completes with True on that path. The
 * granted flags are stored in _result but do not change the path taken.
 */
public static class ResumableSub_InitializeCamera extends BA.ResumableSub {
public ResumableSub_InitializeCamera(frmklokken parent) {
this.parent = parent;
}
frmklokken parent;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    try {
    switch (state) {
        case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
parent._rp.CheckAndRequest(processBA,"android.permission.CAMERA");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 7;
return;
case 7:
this.state = 6;
_permission = (String) result[0];
_result = (Boolean) result[1];
parent._rp.CheckAndRequest(processBA,"android.permission.WRITE_EXTERNAL_STORAGE");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 8;
return;
case 8:
this.state = 6;
_permission = (String) result[0];
_result = (Boolean) result[1];
// The prefix "Camera1" routes the camera's ready and picture events to _camera1_ready and
// Camera1_PictureTaken.
parent.mostCurrent._camex._initialize(mostCurrent.activityBA,parent.mostCurrent._panel1,anywheresoftware.b4a.keywords.Common.True,frmklokken.getObject(),"Camera1");
parent._filenaam = "";
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

case 5:
this.state = 6;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("44456459",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
// The error path completes with False, so an awaiting caller takes no picture.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

case 6:
this.state = -1;
this.catchState = 0;
if (true) break;
}
    }
    catch (Exception e15) {
			if (this.catchState == 0)
				throw e15;
			this.state = this.catchState;
			processBA.setLastException(e15); }
    }
}
}
/**
 * Resumable form refresh. It greets the employee, may sync, loads today's record locally and from
 * the server, decides the clocked-in state, shows the pincode panel when needed, loads the month
 * rows online or locally, and draws headers, rows and button label. It completes with True, or
 * with False after logging an error tagged with _sdebug.
 */
public static class ResumableSub_RefreshForm extends BA.ResumableSub {
public ResumableSub_RefreshForm(frmklokken parent) {
this.parent = parent;
}
frmklokken parent;
cobject _olaatstelokalekloktijd = null;
boolean _bpincodeingesteld = false;
String _sdebug = "";
String _sgroet = "";
cservice _oserv = null;
boolean _bready = false;
boolean _bingeklokt = false;
cwerknemer _owerknemer = null;
anywheresoftware.b4a.objects.IME _ime = null;
boolean _boffline = false;
boolean _bcomplete = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    try {
    switch (state) {
        case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_olaatstelokalekloktijd = new cobject();
_bpincodeingesteld = false;
_sdebug = "";
if (true) break;

case 1:
this.state = 133;
this.catchState = 132;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 132;
_bpincodeingesteld = anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._modmain._gappklok._laatstgekloktomschrijving = "";
// The clock label starts ticking every second from the first refresh.
parent._timer1.Initialize(processBA,"Timer1",(long) (1000));
parent._timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
parent._buttonpressed = "";
_sgroet = "";
if (true) break;

case 4:
this.state = 11;
// The greeting follows the server hour: before 12 gives "Goedemorgen ", 12 to 16 gives
// "Goedemiddag ", and 17 or later gives "Goedenavond ". For example, hour 14 gives "Goedemiddag ".
if (anywheresoftware.b4a.keywords.DateTime.GetHour(parent.mostCurrent._moddate._getservertimenow(mostCurrent.activityBA))<(int) (12)) { 
this.state = 6;
}else if (anywheresoftware.b4a.keywords.DateTime.GetHour(parent.mostCurrent._moddate._getservertimenow(mostCurrent.activityBA))<(int) (17)) { 
this.state = 8;
}else {
this.state = 10;
}
if (true) break;

case 6:
this.state = 11;
_sgroet = "Goedemorgen ";
if (true) break;

case 8:
this.state = 11;
_sgroet = "Goedemiddag ";
if (true) break;

case 10:
this.state = 11;
_sgroet = "Goedenavond ";
if (true) break;

case 11:
this.state = 12;
parent.mostCurrent._lblmedewerker.setText(BA.ObjectToCharSequence(_sgroet+parent._werknemeroms));
parent.mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(parent.mostCurrent._modmain._meldingevengeduldc+" ."));
if (true) break;

case 12:
this.state = 27;
if (parent.mostCurrent._modmain._gappklok._klokkenpersoonlijkeapp) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
if (true) break;

case 15:
this.state = 26;
// In personal-app mode an offline device first probes the service with a 2000 ms timeout and syncs
// only if the probe succeeds.
if (parent.mostCurrent._modsupport._gapp._offline()) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
_oserv = new cservice();
_oserv._initialize(processBA);
_oserv._timeoutcheckavailable = (int) (2000);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_oserv._checkserviceavailabe()));
this.state = 134;
return;
case 134:
this.state = 18;
_bready = (Boolean) result[0];
if (true) break;

case 18:
this.state = 25;
if (_bready) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
parent.mostCurrent._modsupport._gapp._bezig = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._modmain._gappklok._synchroniseermetserver()));
this.state = 135;
return;
case 135:
this.state = 21;
_bready = (Boolean) result[0];
if (true) break;

case 21:
this.state = 24;
if (_bready) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
// Only a completed sync updates the sync time and switches the app online.
parent.mostCurrent._modsupport._gapp._laatstesynchronisatietijdstip = parent.mostCurrent._moddate._getservertimenow(mostCurrent.activityBA);
parent.mostCurrent._modsupport._gapp._zetonline();
if (true) break;

case 24:
this.state = 25;
parent.mostCurrent._modsupport._gapp._bezig = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 25:
this.state = 26;
if (true) break;

case 26:
this.state = 27;
if (true) break;

case 27:
this.state = 28;
// _sdebug names the current step and is appended to the error message, e.g. "RefreshForm" plus the
// exception message plus "HaaltijdenVoorKlok".
_sdebug = "RetrieveByWerknemerIdEnDatum";
parent._mtijd._initialize(processBA);
parent._mtijd._retrievebywerknemeridendatum(parent._werknemerid,parent.mostCurrent._moddate._getservertimenow(mostCurrent.activityBA));
if (true) break;

case 28:
this.state = 62;
if (parent.mostCurrent._modsupport._gapp._onlineoflangerdanxminutenoffline()) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
_sdebug = "retrievebywerknemerendatum";
parent.mostCurrent._mobject._initialize(processBA,"werknemertijd");
// The server call asks for these properties for the employee and today's date, with xDbName
// "explorer".
parent.mostCurrent._mobject._initialiseprops(new String[]{"id","IsLaatstIngeklokt","WerknemerOms","Mutatiedatum","allekloktijden"});
parent.mostCurrent._mobject._addparameter("xWerknemerId",BA.NumberToString(parent._werknemerid));
parent.mostCurrent._mobject._addparameter("xDatum",parent.mostCurrent._modsupport._convertdatetoparameter(mostCurrent.activityBA,parent.mostCurrent._moddate._getservertimenow(mostCurrent.activityBA)));
parent.mostCurrent._mobject._addparameter("xDbName","explorer");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._mobject._executeget("retrievebywerknemerendatum")));
this.state = 136;
return;
case 136:
this.state = 31;
_bready = (Boolean) result[0];
// The clocked-in flag starts false and is set from the server answer here, or from the local
// record at 1761 when offline.
_bingeklokt = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 31:
this.state = 61;
if (parent.mostCurrent._mobject._errors.getSize()==0) { 
this.state = 33;
}else {
this.state = 54;
}if (true) break;

case 33:
this.state = 34;
if (true) break;

case 34:
this.state = 45;
// A missing IsLaatstIngeklokt counts as not clocked in; otherwise only the value "J" counts as
// clocked in.
if (parent.mostCurrent._modsupport._isniets(mostCurrent.activityBA,parent.mostCurrent._mobject._getprop("IsLaatstIngeklokt"))) { 
this.state = 36;
}else {
this.state = 38;
}if (true) break;

case 36:
this.state = 45;
_bingeklokt = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 38:
this.state = 39;
if (true) break;

case 39:
this.state = 44;
if ((parent.mostCurrent._mobject._getprop("IsLaatstIngeklokt")._waarde).equals("J")) { 
this.state = 41;
}else {
this.state = 43;
}if (true) break;

case 41:
this.state = 44;
_bingeklokt = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 43:
this.state = 44;
_bingeklokt = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 44:
this.state = 45;
if (true) break;

case 45:
this.state = 52;
if (((parent.mostCurrent._mobject._getpropwaarde("Allekloktijden"))).equals("") == false) { 
this.state = 47;
}if (true) break;

case 47:
this.state = 48;
if (true) break;

case 48:
this.state = 51;
// Both sides are compared without their trailing "-" or ";", so a difference only in that last
// separator does not cause a save. When they differ, the server version wins and is stored with
// "-" appended while the server says clocked in, else ";".
if ((parent.mostCurrent._modmain._striplaatsteminofpuntkomma(mostCurrent.activityBA,parent._mtijd._kloktijden)).equals(parent.mostCurrent._modmain._striplaatsteminofpuntkomma(mostCurrent.activityBA,parent.mostCurrent._mobject._getpropwaarde("Allekloktijden"))) == false) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 51;
// Example: server times "08:00-12:00;13:00" while clocked in are stored as "08:00-12:00;13:00-",
// and the same times after a clock-out are stored with ";".
parent._mtijd._kloktijden = parent.mostCurrent._modmain._striplaatsteminofpuntkomma(mostCurrent.activityBA,parent.mostCurrent._mobject._getpropwaarde("Allekloktijden"))+(_bingeklokt ? "-" : ";");
parent._mtijd._save();
if (true) break;

case 51:
this.state = 52;
if (true) break;

case 52:
this.state = 61;
parent.mostCurrent._modsupport._gapp._zetonline();
if (true) break;

case 54:
this.state = 55;
if (true) break;

case 55:
this.state = 60;
// A first error of "notfound" means the server answered but has no record for today, so the app
// still counts as online.
if (parent.mostCurrent._mobject._errors.Get((int) (0)).equals((Object)("notfound"))) { 
this.state = 57;
}else {
this.state = 59;
}if (true) break;

case 57:
this.state = 60;
parent.mostCurrent._modsupport._gapp._zetonline();
if (true) break;

case 59:
this.state = 60;
parent.mostCurrent._modsupport._gapp._zetoffline();
if (true) break;

case 60:
this.state = 61;
if (true) break;

case 61:
this.state = 62;
if (true) break;

case 62:
this.state = 63;
_sdebug = "oWerknemer.RetrieveLokaal";
_owerknemer = new cwerknemer();
_owerknemer._initialize(processBA);
_owerknemer._retrievelokaal(parent._werknemerid);
if (true) break;

case 63:
this.state = 68;
// A stored pincode above zero hides the rows behind the pincode panel and opens the keyboard on
// the pin field; zero means no pin.
if (_owerknemer._pincode>0) { 
this.state = 65;
}else {
this.state = 67;
}if (true) break;

case 65:
this.state = 68;
_bpincodeingesteld = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._panpincode.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lblerror.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._txtpincode.RequestFocus();
_ime = new anywheresoftware.b4a.objects.IME();
_ime.Initialize("");
_ime.ShowKeyboard((android.widget.EditText)(parent.mostCurrent._txtpincode.getObject()));
if (true) break;

case 67:
this.state = 68;
parent.mostCurrent._panpincode.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 68:
this.state = 69;
_olaatstelokalekloktijd = (cobject) (anywheresoftware.b4a.keywords.Common.Null);
if (true) break;

case 69:
this.state = 82;
if (parent.mostCurrent._modsupport._gapp._onlineoflangerdanxminutenoffline()) { 
this.state = 71;
}else {
this.state = 81;
}if (true) break;

case 71:
this.state = 72;
if (true) break;

case 72:
this.state = 79;
if (parent._mtijd._datum!=0) { 
this.state = 74;
}if (true) break;

case 74:
this.state = 75;
if (true) break;

case 75:
this.state = 78;
// When the app is online and today's local record has a date, a local clocked-in state that
// disagrees with the server passes the local record on to _refreshuren for use on that day's row.
if (parent._mtijd._islaatstingeklokt()!=_bingeklokt) { 
this.state = 77;
}if (true) break;

case 77:
this.state = 78;
_olaatstelokalekloktijd = parent._mtijd._getasobject();
if (true) break;

case 78:
this.state = 79;
if (true) break;

case 79:
this.state = 82;
if (true) break;

case 81:
this.state = 82;
_bingeklokt = parent._mtijd._islaatstingeklokt();
if (true) break;

case 82:
this.state = 83;
parent._mstotaaluren = "";
// The month list is emptied on every refresh before it is filled from the server or from local
// data.
parent.mostCurrent._mobjecten._initialize(processBA,"werknemertijden","werknemertijd");
_boffline = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 83:
this.state = 121;
if (parent.mostCurrent._modsupport._gapp._onlineoflangerdanxminutenoffline()) { 
this.state = 85;
}else {
this.state = 120;
}if (true) break;

case 85:
this.state = 86;
parent.mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(parent.mostCurrent._modmain._meldingevengeduldc+".."));
parent.mostCurrent._mobjecten._initialiseprops(new String[]{"Totaalgewerkt","TotaalGeklokt","TotaalOverwerk","TotaalNormuren","datumdagverkort","datumnr","UrenGewerktOms","UrenCorrLunchMin","UrenGekloktOms","AlleKloktijdenOpKlokNieuw","urenSnipperoms"});
parent.mostCurrent._mobjecten._addparameter("xWerknemerId",BA.NumberToString(parent._werknemerid));
parent.mostCurrent._mobjecten._addparameter("xJaar",BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.GetYear(parent.mostCurrent._moddate._getservertimenow(mostCurrent.activityBA))));
parent.mostCurrent._mobjecten._addparameter("xMaand",BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.GetMonth(parent.mostCurrent._moddate._getservertimenow(mostCurrent.activityBA))));
_sdebug = "HaaltijdenVoorKlok";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._mobjecten._executeget("HaaltijdenVoorKlok")));
this.state = 137;
return;
case 137:
this.state = 86;
_bready = (Boolean) result[0];
parent.mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(""));
if (true) break;

case 86:
this.state = 118;
if (parent.mostCurrent._mobjecten._errors.getSize()==0) { 
this.state = 88;
}else {
this.state = 117;
}if (true) break;

case 88:
this.state = 89;
if (true) break;

case 89:
this.state = 112;
// Type 1 builds e.g. "totaal gewerkt: 7:30, overwerk: 0:30 uur"; other types build e.g. "geklokt:
// 8:00, contractueel: 7:36 uur", leaving out the contract part when it is ",00".
if (parent._weergavetypeid==1) { 
this.state = 91;
}else {
this.state = 100;
}if (true) break;

case 91:
this.state = 92;
if (true) break;

case 92:
this.state = 95;
if (parent.mostCurrent._mobjecten._propexists("TotaalGewerkt")) { 
this.state = 94;
}if (true) break;

case 94:
this.state = 95;
parent._mstotaaluren = "totaal gewerkt: "+parent.mostCurrent._moddate._formaturenmin(mostCurrent.activityBA,parent.mostCurrent._mobjecten._getprop("TotaalGewerkt")._waarde);
if (true) break;

case 95:
this.state = 98;
if (parent.mostCurrent._mobjecten._propexists("TotaalOverwerk")) { 
this.state = 97;
}if (true) break;

case 97:
this.state = 98;
parent._mstotaaluren = parent._mstotaaluren+", overwerk: "+parent.mostCurrent._moddate._formaturenmin(mostCurrent.activityBA,parent.mostCurrent._mobjecten._getprop("TotaalOverwerk")._waarde)+" uur";
if (true) break;

case 98:
this.state = 112;
if (true) break;

case 100:
this.state = 101;
if (true) break;

case 101:
this.state = 104;
if (parent.mostCurrent._mobjecten._propexists("TotaalGeklokt")) { 
this.state = 103;
}if (true) break;

case 103:
this.state = 104;
parent._mstotaaluren = "geklokt: "+parent.mostCurrent._moddate._formaturenmin(mostCurrent.activityBA,parent.mostCurrent._mobjecten._getprop("TotaalGeklokt")._waarde);
if (true) break;

case 104:
this.state = 111;
if (parent.mostCurrent._mobjecten._propexists("Totaalnormuren")) { 
this.state = 106;
}if (true) break;

case 106:
this.state = 107;
if (true) break;

case 107:
this.state = 110;
if ((parent.mostCurrent._mobjecten._getprop("Totaalnormuren")._waarde).equals(",00")==false) { 
this.state = 109;
}if (true) break;

case 109:
this.state = 110;
parent._mstotaaluren = parent._mstotaaluren+", contractueel: "+parent.mostCurrent._moddate._formaturenmin(mostCurrent.activityBA,parent.mostCurrent._mobjecten._getprop("Totaalnormuren")._waarde)+" uur";
if (true) break;

case 110:
this.state = 111;
if (true) break;

case 111:
this.state = 112;
if (true) break;

case 112:
this.state = 115;
if ((parent._mstotaaluren).equals("") == false) { 
this.state = 114;
}if (true) break;

case 114:
this.state = 115;
// The final period is added only when some summary text was built.
parent._mstotaaluren = parent._mstotaaluren+".";
if (true) break;

case 115:
this.state = 118;
parent.mostCurrent._modsupport._gapp._zetonline();
_boffline = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 117:
this.state = 118;
parent.mostCurrent._modsupport._gapp._zetoffline();
_boffline = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 118:
this.state = 121;
if (true) break;

case 120:
this.state = 121;
_boffline = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 121:
this.state = 124;
if (_boffline) { 
this.state = 123;
}if (true) break;

case 123:
this.state = 124;
_sdebug = "RetrieveTijdenMaandAsObjecten";
// Offline, the month rows come from local records and the summary is replaced by the no-connection
// text.
parent.mostCurrent._mobjecten = parent._mtijd._retrievetijdenmaandasobjecten(parent._werknemerid,anywheresoftware.b4a.keywords.DateTime.GetMonth(parent.mostCurrent._moddate._getservertimenow(mostCurrent.activityBA)),anywheresoftware.b4a.keywords.DateTime.GetYear(parent.mostCurrent._moddate._getservertimenow(mostCurrent.activityBA)));
parent.mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(parent.mostCurrent._modmain._meldinggeenverbindingc));
parent._mstotaaluren = "Geen verbinding (en weergave alle kloktijden)";
if (true) break;

case 124:
this.state = 125;
// Header labels are added to the activity itself on each call, and the rows are drawn below them
// in the scroll view.
_initialiseerurenheaders();
_sdebug = "RefreshUren";
_refreshuren(_olaatstelokalekloktijd,_bpincodeingesteld);
parent.mostCurrent._cmdklokken.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 125:
this.state = 130;
// The label set here is what CmdKlokken_Click later reads as the direction of the next click.
if (_bingeklokt) { 
this.state = 127;
}else {
this.state = 129;
}if (true) break;

case 127:
this.state = 130;
parent.mostCurrent._cmdklokken.setText(BA.ObjectToCharSequence("Uitklokken"));
if (true) break;

case 129:
this.state = 130;
parent.mostCurrent._cmdklokken.setText(BA.ObjectToCharSequence("Inklokken"));
if (true) break;

case 130:
this.state = 133;
// System messages are synced and awaited; their result is not used, and the sub completes with
// True.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._modsupport._gapp._synchroniseersysteemberichten((ubuttons) (anywheresoftware.b4a.keywords.Common.Null))));
this.state = 138;
return;
case 138:
this.state = 133;
_bcomplete = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

case 132:
this.state = 133;
this.catchState = 0;
// The error is handled with the not-displayed constant and the sub completes with False, so an
// awaiting Activity_Create still sets _mbinitialized.
parent.mostCurrent._moderrors._handleerror(mostCurrent.activityBA,"RefreshForm"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()+_sdebug,parent.mostCurrent._moderrors._notdisplayerrorc);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

case 133:
this.state = -1;
this.catchState = 0;
if (true) break;
}
    }
    catch (Exception e132) {
			if (this.catchState == 0)
				throw e132;
			this.state = this.catchState;
			processBA.setLastException(e132); }
    }
}
}
/**
 * Each entry point builds a new state machine and runs it up to its first wait, so two events
 * create two independent runs.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * Empty handler; the permission answers are consumed through WaitFor in Activity_Resume and
 * InitializeCamera.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
public static void  _camera1_picturetaken(byte[] _data) throws Exception{
ResumableSub_Camera1_PictureTaken rsub = new ResumableSub_Camera1_PictureTaken(null,_data);
rsub.resume(processBA, null);
}
/**
 * Runs when the camera is ready. It sets JPEG quality 20 and continuous focus, picks the smallest
 * supported picture width above 200 dip, commits the settings and starts the preview. Failure to
 * open is only logged, and any exception is logged and not rethrown.
 */
public static String  _camera1_ready(boolean _success) throws Exception{
cameraexclass._camerasize _size = null;
try {
if (_success) { 
mostCurrent._camex._setjpegquality((int) (20));
mostCurrent._camex._setcontinuousautofocus();
_size = new cameraexclass._camerasize();
// 20000000 is a start value larger than any real width. If no size passes the test it remains, and
// the picture size is then not changed.
_size.Width = (int) (20000000);
_size.Height = (int) (20000000);
// pick the smallest supported picture size that is still wider than 200dip
for (cameraexclass._camerasize _s : mostCurrent._camex._getsupportedpicturessizes()){
// Example: at density 2, 200 dip is 400 px. Widths 1920, 640 and 240 give 1920 first, then 640,
// and 240 is too narrow, so 640 is chosen.
if (_s.Width<_size.Width && _s.Width>anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200))) { 
_size = _s;
 };
 }
if (_size.Width<20000000) { 
mostCurrent._camex._setpicturesize(_size.Width,_size.Height);};
mostCurrent._camex._commitparameters();
mostCurrent._camex._startpreview();
anywheresoftware.b4a.keywords.Common.LogImpl("44522005",BA.NumberToString(mostCurrent._camex._getpreviewsize().Height),0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("44522007","Cannot open camera.",0);
 };
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.LogImpl("44522010",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
}
public static void  _cmdklokken_click() throws Exception{
ResumableSub_CmdKlokken_Click rsub = new ResumableSub_CmdKlokken_Click(null);
rsub.resume(processBA, null);
}
/**
 * The back button hides the keyboard if the pincode panel is showing, records "TERUG" and closes
 * the screen.
 */
public static String  _cmdterug_click() throws Exception{
anywheresoftware.b4a.objects.IME _ime = null;
if (mostCurrent._panpincode.getVisible()) { 
_ime = new anywheresoftware.b4a.objects.IME();
_ime.Initialize("");
_ime.HideKeyboard(mostCurrent.activityBA);
 };
_buttonpressed = "TERUG";
mostCurrent._activity.Finish();
return "";
}
/**
 * Empty; the complete events are awaited through WaitFor in the resumable subs above.
 */
public static void  _complete(boolean _result) throws Exception{
}
/**
 * Fresh wrappers for each activity instance; the view fields are replaced on every create, while
 * process fields keep their values.
 */
public static String  _globals() throws Exception{
mostCurrent._scrollview1 = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._cmdklokken = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cmdterug = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblmedewerker = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltime = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblerrors = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._camex = new cameraexclass();
mostCurrent._lbldagheader = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txtpincode = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._panpincode = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblerror = new anywheresoftware.b4a.objects.LabelWrapper();
_mstotaaluren = "";
mostCurrent._mobjecten = new cobjecten();
mostCurrent._mobject = new cobject();
return "";
}
/**
 * Adds the column headers on the header row. Widths are percentages of the screen width, so the
 * headers line up with the row columns drawn by _refreshuren for the same display type.
 */
public static String  _initialiseerurenheaders() throws Exception{
int _lft = 0;
int _top = 0;
int _wmediaan = 0;
int _h = 0;
anywheresoftware.b4a.objects.LabelWrapper _lblseg = null;
int _wh = 0;
int _wt = 0;
anywheresoftware.b4a.objects.LabelWrapper _lblsegnieuw = null;
int _wklein = 0;
anywheresoftware.b4a.objects.LabelWrapper _lblgewerkt = null;
_wmediaan = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (14),mostCurrent.activityBA));
_lft = mostCurrent._lbldagheader.getLeft();
_top = mostCurrent._lbldagheader.getTop();
_h = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA));
mostCurrent._lbldagheader.setText(BA.ObjectToCharSequence("dag"));
// Text size is 4 percent of height times 600 over 1000 dip in pixels. With 80 px and density 2
// that is 80 * 600 / 2000 = 24.
mostCurrent._lbldagheader.setTextSize((float) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA)*600)/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1000))));
mostCurrent._lbldagheader.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lbldagheader.setWidth(_wmediaan);
mostCurrent._lbldagheader.setHeight(_h);
_lft = (int) (_lft+_wmediaan);
_lblseg = new anywheresoftware.b4a.objects.LabelWrapper();
_lblseg.Initialize(mostCurrent.activityBA,"x");
_lblseg.setText(BA.ObjectToCharSequence("kloktijden"));
_lblseg.setTextSize((float) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA)*600)/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1000))));
_lblseg.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// Clock-time column widths are 35 percent for type 1 and 50 percent otherwise, starting right
// after the 14 percent day column.
if (_weergavetypeid==1) { 
_wt = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (35),mostCurrent.activityBA));
 }else {
_wt = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
 };
mostCurrent._activity.AddView((android.view.View)(_lblseg.getObject()),_lft,_top,_wt,_h);
if (_weergavetypeid==1) { 
_wh = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (13),mostCurrent.activityBA));
 }else {
_wh = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (17),mostCurrent.activityBA));
 };
if (_weergavetypeid==1) { 
_lblseg = new anywheresoftware.b4a.objects.LabelWrapper();
_lblseg.Initialize(mostCurrent.activityBA,"x");
_lblseg.setText(BA.ObjectToCharSequence("pauze"));
_lblseg.setTextSize((float) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA)*600)/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1000))));
_lblseg.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// With a 1000 px wide screen and type 1, wh is 130, so "pauze" starts at 1000 - 260 - 220 = 520
// and "verl./zk." at 650.
mostCurrent._activity.AddView((android.view.View)(_lblseg.getObject()),(int) (mostCurrent._activity.getWidth()-_wh*2-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (22),mostCurrent.activityBA)),_top,_wh,_h);
 };
_lblsegnieuw = new anywheresoftware.b4a.objects.LabelWrapper();
_lblsegnieuw.Initialize(mostCurrent.activityBA,"x");
_lblsegnieuw.setText(BA.ObjectToCharSequence("verl./zk."));
_lblsegnieuw.setTextSize((float) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA)*600)/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1000))));
_lblsegnieuw.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
if (_weergavetypeid==1) { 
mostCurrent._activity.AddView((android.view.View)(_lblsegnieuw.getObject()),(int) (mostCurrent._activity.getWidth()-_wh-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (22),mostCurrent.activityBA)),_top,_wh,_h);
 }else {
// For other types wh is 170, so "verl./zk." starts at 1000 - 340 = 660 on a 1000 px screen.
mostCurrent._activity.AddView((android.view.View)(_lblsegnieuw.getObject()),(int) (mostCurrent._activity.getWidth()-_wh*2),_top,_wh,_h);
 };
mostCurrent._moduisupport._settextsizeforwidth(mostCurrent.activityBA,mostCurrent._activity,_lblsegnieuw,_lblsegnieuw.getText());
if (_weergavetypeid==1) { 
_wklein = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (22),mostCurrent.activityBA));
 }else {
_wklein = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (17),mostCurrent.activityBA));
 };
_lblgewerkt = new anywheresoftware.b4a.objects.LabelWrapper();
_lblgewerkt.Initialize(mostCurrent.activityBA,"x");
_lblgewerkt.setText(BA.ObjectToCharSequence("gewerkt"));
_lblgewerkt.setTextSize((float) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4),mostCurrent.activityBA)*600)/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1000))));
_lblgewerkt.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// "gewerkt" fills the right edge: 22 percent wide for type 1 (from 780 on 1000 px) and 17 percent
// otherwise (from 830).
mostCurrent._activity.AddView((android.view.View)(_lblgewerkt.getObject()),(int) (mostCurrent._activity.getWidth()-_wklein),_top,_wklein,_h);
mostCurrent._moduisupport._settextsizeforwidth(mostCurrent.activityBA,mostCurrent._activity,_lblgewerkt,_lblgewerkt.getText());
return "";
}
public static void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Starts the camera setup and returns a wrapper that callers await with WaitFor "complete".
 */
public static Common.ResumableSubWrapper  _initializecamera() throws Exception{
ResumableSub_InitializeCamera rsub = new ResumableSub_InitializeCamera(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Process defaults. Clearing _parametersfilled makes Activity_Create read the employee parameters
 * from settings unless they are filled before the screen is created.
 */
public static String  _process_globals() throws Exception{
_parametersfilled = false;
_werknemerid = (int) (0);
_werknemeroms = "";
_weergavetypeid = (int) (0);
_buttonpressed = "";
_timer1 = new Timer();
_mtijd = new cwerknemertijd();
_rp = new RuntimePermissions();
_filenaam = "";
_mserverid = 0;
_mbfotobusy = false;
_mbinitialized = false;
return "";
}
/**
 * Starts the refresh and returns its wrapper, which Activity_Create awaits.
 */
public static Common.ResumableSubWrapper  _refreshform() throws Exception{
ResumableSub_RefreshForm rsub = new ResumableSub_RefreshForm(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Clears the scroll panel and draws one row per month object when the list has no errors. With a
 * pincode set it adds no rows, and the panel height stays 0. The summary text goes to lblerrors
 * only when no pincode is set.
 */
public static String  _refreshuren(cobject _olaatstelokalekloktijd,boolean _bpincodeingesteld) throws Exception{
int _top = 0;
anywheresoftware.b4a.objects.LabelWrapper _lblfield = null;
int _h = 0;
int _w = 0;
int _lft = 0;
double _txfsize = 0;
cobject _o = null;
int _wlm = 0;
cproperty _p = null;
mostCurrent._scrollview1.getPanel().RemoveAllViews();
if (mostCurrent._mobjecten._errors.getSize()==0) { 
// Row text size is 3 percent of height times 700 over 1000 dip in pixels; each row starts 3
// percent of height tall.
_txfsize = (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (3),mostCurrent.activityBA)*700)/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1000));
{
final anywheresoftware.b4a.BA.IterableList group17 = mostCurrent._mobjecten._objecten;
final int groupLen17 = group17.getSize()
;int index17 = 0;
;
for (; index17 < groupLen17;index17++){
_o = (cobject)(group17.Get(index17));
_lblfield = new anywheresoftware.b4a.objects.LabelWrapper();
_h = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (3),mostCurrent.activityBA));
// with a pincode set no rows are shown until the pin has been entered
if (anywheresoftware.b4a.keywords.Common.Not(_bpincodeingesteld)) { 
_lblfield.Initialize(mostCurrent.activityBA,"x");
_lblfield.setText(BA.ObjectToCharSequence(_o._getprop("datumdagverkort")._waarde));
_lblfield.setTextSize((float) (_txfsize));
_lblfield.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_w = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (7),mostCurrent.activityBA));
// Short weekday and day number each take 7 percent of the width, so the clock times start at 14
// percent.
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_lblfield.getObject()),(int) (0),_top,_w,_h);
_lblfield.Initialize(mostCurrent.activityBA,"x");
_lblfield.setText(BA.ObjectToCharSequence(_o._getprop("datumnr")._waarde));
_lblfield.setTextSize((float) (_txfsize));
_lblfield.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_lblfield.getObject()),_w,_top,_w,_h);
_lft = (int) (_w+_w);
if (_weergavetypeid==1) { 
_w = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (35),mostCurrent.activityBA));
 }else {
_w = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
 };
if (_o._propexists("AlleKloktijdenOpKlokNieuw")) { 
_lblfield = new anywheresoftware.b4a.objects.LabelWrapper();
_lblfield.Initialize(mostCurrent.activityBA,"x");
_lblfield.setText(BA.ObjectToCharSequence(_o._getprop("AlleKloktijdenOpKlokNieuw")._waarde));
if (mostCurrent._modsupport._gapp._offline()) { 
// Offline, a passed local record replaces the clock times of the row with the same datumnr, so a
// clock event the server has not seen still shows.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._modsupport._isniets(mostCurrent.activityBA,_olaatstelokalekloktijd)) && (_olaatstelokalekloktijd._getprop("datumnr")._waarde).equals(_o._getprop("datumnr")._waarde)) { 
_lblfield.setText(BA.ObjectToCharSequence(_olaatstelokalekloktijd._getprop("AlleKloktijdenOpKlokNieuw")._waarde));
 };
 };
_lblfield.setTextSize((float) (_txfsize));
_lblfield.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// Only a line break after the first character switches the label to multiple lines.
if (_lblfield.getText().indexOf(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))))>0) { 
_lblfield.setSingleLine(anywheresoftware.b4a.keywords.Common.False);
 };
_lblfield.setWidth(_w);
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_lblfield.getObject()),_lft,_top,_w,_lblfield.getHeight());
mostCurrent._sizetofit._sizetofitwidth(mostCurrent.activityBA,_lblfield,_w);
// The label is fitted to the column width first, and the row grows to the label's height when that
// exceeds 3 percent of height.
_h = (int) (anywheresoftware.b4a.keywords.Common.Max(_h,_lblfield.getHeight()));
mostCurrent._moduisupport._settextsizeforwidth(mostCurrent.activityBA,mostCurrent._activity,_lblfield,_lblfield.getText());
 };
_p = new cproperty();
if (_weergavetypeid==1) { 
_wlm = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (13),mostCurrent.activityBA));
 }else {
_wlm = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (17),mostCurrent.activityBA));
 };
if (_weergavetypeid==1) { 
_p = _o._getprop("urencorrlunchmin");
// Pause values of "0:00" or missing values are not drawn; the pause column is used only for type
// 1.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._modsupport._isniets(mostCurrent.activityBA,_p)) && (_p._waarde).equals("0:00") == false) { 
_lblfield = new anywheresoftware.b4a.objects.LabelWrapper();
_lblfield.Initialize(mostCurrent.activityBA,"x");
_lblfield.setText(BA.ObjectToCharSequence(_p._waarde));
_lblfield.setTextSize((float) (_txfsize));
_lblfield.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_lblfield.getObject()),(int) (mostCurrent._activity.getWidth()-_wlm*2-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (22),mostCurrent.activityBA)),_top,_wlm,_h);
 };
 };
if (_o._propexists("urensnipperoms")) { 
_lblfield = new anywheresoftware.b4a.objects.LabelWrapper();
_lblfield.Initialize(mostCurrent.activityBA,"x");
_lblfield.setText(BA.ObjectToCharSequence(_o._getprop("urensnipperoms")._waarde));
_lblfield.setTextSize((float) (_txfsize));
_lblfield.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
if (_weergavetypeid==1) { 
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_lblfield.getObject()),(int) (mostCurrent._activity.getWidth()-_wlm-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (22),mostCurrent.activityBA)),_top,_wlm,_h);
 }else {
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_lblfield.getObject()),(int) (mostCurrent._activity.getWidth()-_wlm*2),_top,_wlm,_h);
 };
 };
// Type 1 shows worked hours in a 22 percent column; other types show clocked hours in the 17
// percent column, matching the header positions.
if (_weergavetypeid==1) { 
_p = _o._getprop("urengewerktoms");
_wlm = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (22),mostCurrent.activityBA));
 }else {
_p = _o._getprop("urengekloktoms");
 };
if ((mostCurrent._modsupport._isniets(mostCurrent.activityBA,_p)==anywheresoftware.b4a.keywords.Common.False) && (_p._waarde).equals("0:00") == false) { 
_lblfield = new anywheresoftware.b4a.objects.LabelWrapper();
_lblfield.Initialize(mostCurrent.activityBA,"x");
_lblfield.setText(BA.ObjectToCharSequence(_p._waarde));
_lblfield.setTextSize((float) (_txfsize));
_lblfield.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_lblfield.getObject()),(int) (mostCurrent._activity.getWidth()-_wlm),_top,_wlm,_h);
 };
// Rows stack down by each row's final height, and that total becomes the panel height.
_top = (int) (_top+_h);
 };
 }
};
mostCurrent._scrollview1.getPanel().setHeight(_top);
mostCurrent._scrollview1.getPanel().setWidth(mostCurrent._activity.getWidth());
 };
if (anywheresoftware.b4a.keywords.Common.Not(_bpincodeingesteld)) { 
if ((_mstotaaluren).equals("") == false) { 
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence(_mstotaaluren));
mostCurrent._lblerrors.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 };
 };
return "";
}
/**
 * Shows "Status locatie: " followed by the state and logs the same text; an empty state leaves
 * just the prefix.
 */
public static String  _setstate(String _state) throws Exception{
mostCurrent._lblerrors.setText(BA.ObjectToCharSequence("Status locatie: "+_state));
anywheresoftware.b4a.keywords.Common.LogImpl("45046274",mostCurrent._lblerrors.getText(),0);
return "";
}
/**
 * Clears the state text and asks the starter service to start location updates.
 */
public static String  _settingsaregood() throws Exception{
_setstate("");
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._starter.getObject()),"StartLocationUpdates");
return "";
}
public static void  _srd_resolutiondialogdismissed(boolean _result) throws Exception{
}
/**
 * The clock shows server time, not device time.
 */
public static String  _timer1_tick() throws Exception{
mostCurrent._lbltime.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.DateTime.Time(mostCurrent._moddate._getservertimenow(mostCurrent.activityBA))));
return "";
}
/**
 * Compares the typed pin with the stored pincode as numbers, so "0042" matches pincode 42. A match
 * redraws the rows without a local override, hides the panel and closes the keyboard. Text that is
 * not a number makes Double.parseDouble throw NumberFormatException out of this handler.
 */
public static String  _toonuren(String _spincode) throws Exception{
cwerknemer _owerknemer = null;
anywheresoftware.b4a.objects.IME _ime = null;
_owerknemer = new cwerknemer();
_owerknemer._initialize(processBA);
_owerknemer._retrievelokaal(_werknemerid);
if (_owerknemer._pincode==(double)(Double.parseDouble(_spincode))) { 
_refreshuren((cobject) (anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panpincode.setVisible(anywheresoftware.b4a.keywords.Common.False);
_ime = new anywheresoftware.b4a.objects.IME();
_ime.Initialize("");
_ime.HideKeyboard(mostCurrent.activityBA);
 }else {
mostCurrent._lblerror.setText(BA.ObjectToCharSequence("Geen geldige pin"));
 };
return "";
}
public static String  _txtpincode_textchanged(String _oldtext,String _newtext) throws Exception{
// The check runs only when the text is exactly 4 characters long, so typing "1234" checks once at
// the fourth character and a fifth character does not check again.
if (_newtext.length()==4) { 
_toonuren(_newtext);};
return "";
}
}
