/*
 * Builds a scrolling form with one row per entry of the shared settings map, and on the save
 * button writes each edited value back through _gapp and closes. The Android lifecycle methods
 * drive the event subs. onCreate sets up the shared process object and a full-screen layout, and
 * WaitForLayout polls until that layout has a size. afterFirstLayout then creates the per-instance
 * state and raises globals, activity_create and activity_resume in that order. _activity_create
 * fills _mvelden with one editor per setting in map order, and _cmdopslaan_click reads them back
 * by that same index.
 */
package klok.hardeman.nl;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;

/**
 * Activity listing the settings that main hands it in _instellingen, editable, saved into _gapp and
 * the database.
 */
public class frminstellingen extends Activity {
	/**
	 * The instance whose events are handled. It is set on create and resume and cleared on pause,
	 * and the queued runnables compare against it so that work for a replaced or paused instance
	 * is dropped.
	 */
	public static frminstellingen mostCurrent;
	/**
	 * True once the current instance has been laid out; WaitForLayout stops polling when it is
	 * set.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as the first-time flag, so it is true only for the first instance
	 * created in this process.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Process-wide and created on the first onCreate; it outlives each activity instance.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    public static anywheresoftware.b4a.objects.collections.Map _instellingen = null;
    public ScrollViewWrapper _scrollview1 = null;
    public ButtonWrapper _cmdopslaan = null;
    /**
     * The editors in row order: index i holds the EditTextWrapper or SpinnerWrapper for the i-th
     * value of _instellingen.
     */
    public anywheresoftware.b4a.objects.collections.List _mvelden = null;
    public modsupport _modsupport = null;
    public moduisupport _moduisupport = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first instance in the process builds processBA and loads the event subs; later
		// instances reuse it.
		if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "klok.hardeman.nl", "klok.hardeman.nl.frminstellingen");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
        processBA.setActivityPaused(true);
        // Window features must be requested before setContentView, so the no-title and full-screen
        // setup comes first.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the link to a previous activity's BA until afterFirstLayout sets the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted here only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
    }
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            // A width of 0 means the layout has not been measured yet, so the check is retried
            // every 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Fixes the layout parameters to the measured size before the event subs add views.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // An instance replaced before its first layout does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "klok.hardeman.nl", "klok.hardeman.nl.frminstellingen");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        initializeProcessGlobals();
        // globals must run before activity_create, which uses _scrollview1, _cmdopslaan and
        // _mvelden.
        initializeGlobals();
        BA.LogInfo("** Activity (frminstellingen) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create event can pause or replace this instance, so the resume event is raised only
		// if it is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frminstellingen) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
    public static Class<?> getObject() {
		return frminstellingen.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        // An instance that never reached its first layout, or was already replaced, has nothing to
        // pause.
        if (_activity == null || this != mostCurrent)
            return;
        BA.LogInfo("** Activity (frminstellingen) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.setActivityPaused(true);
        // Clearing it makes pending WaitForLayout and ResumeMessage runs return without doing
        // anything.
        mostCurrent = null;
	}
    @Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
        // activityBA is null until the first layout, so the first resume is raised from
        // afterFirstLayout instead of here.
        if (activityBA != null)
        	BA.handler.post(new ResumeMessage(mostCurrent));
	}
    private static class ResumeMessage implements Runnable {
    	/**
    	 * Weak, so that a queued message does not keep a closed activity alive.
    	 */
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            frminstellingen current = mostCurrent;
			// Skips the event when the activity was paused, or another instance became current,
			// after the message was queued.
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frminstellingen) Resume **");
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public static void initializeProcessGlobals() {
        main.initializeProcessGlobals();
    }
public static String  _process_globals() throws Exception{
// Starts with an empty settings map; the form shows only what is in it when activity_create runs.
_instellingen = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public static String  _globals() throws Exception{
// Fresh wrappers for each instance, created before activity_create uses them.
mostCurrent._scrollview1 = new ScrollViewWrapper();
mostCurrent._cmdopslaan = new ButtonWrapper();
mostCurrent._mvelden = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * One row per setting: its caption and an editor, a choice list when it has a domain
 * ("J|Ja;N|Nee": code|caption pairs), else a text field.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
cproperty _o = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.EditTextWrapper _txt = null;
anywheresoftware.b4a.objects.SpinnerWrapper _spn = null;
String[] _keuzes = null;
int _i = 0;
int _j = 0;
int _top = 0;
int _h = 0;
int _w = 0;
mostCurrent._activity.LoadLayout("frminstellingen",mostCurrent.activityBA);
// The save button gets the dark-theme look; with the dark theme off, the call changes nothing.
mostCurrent._moduisupport._pasuiinstellingtoe(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._cmdopslaan.getObject())));
mostCurrent._mvelden.Initialize();
// Row height is 56 dip and the usable width is the activity width less 16 dip. With a width of 400
// px at scale 1, _w is 384, so the caption is 153 px wide at x 8 and the editor 192 px wide at x
// 172.
_h = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56));
_w = (int) (mostCurrent._activity.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)));
_top = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8));
{
final int step14 = 1;
// An empty map gives a limit of -1, so no rows are added and the panel height stays 8 dip.
final int limit14 = (int) (_instellingen.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit14 ;_i = _i + step14 ) {
_o = (cproperty)(_instellingen.GetValueAt(_i));
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(mostCurrent.activityBA,"x");
_lbl.setText(BA.ObjectToCharSequence(_o._omschrijving));
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_lbl.setTextSize((float) (18));
_lbl.setGravity(anywheresoftware.b4a.keywords.constants.Gravity.CENTER_VERTICAL);
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_lbl.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),_top,(int) (_w*0.4),_h);
// An empty domain means a free-text field.
if ((_o._domein).equals("")) { 
_txt = new anywheresoftware.b4a.objects.EditTextWrapper();
_txt.Initialize(mostCurrent.activityBA,"x");
_txt.setText(BA.ObjectToCharSequence(_o._waarde));
// Text fields take the dark-theme colours; spinners are left as they are.
mostCurrent._moduisupport._pasuiinstellingtoe(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_txt.getObject())));
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_txt.getObject()),(int) (_w*0.45),_top,(int) (_w*0.5),_h);
mostCurrent._mvelden.Add((Object)(_txt));
 }else {
_spn = new anywheresoftware.b4a.objects.SpinnerWrapper();
_spn.Initialize(mostCurrent.activityBA,"x");
// Example: the domain "J|Ja;N|Nee" with the value "N" gives the items "Ja" and "Nee" and selects
// index 1.
_keuzes = _o._domein.split(";");
{
final int step31 = 1;
final int limit31 = (int) (_keuzes.length-1);
_j = (int) (0) ;
for (;_j <= limit31 ;_j = _j + step31 ) {
// Shows the text after the first bar. An entry without a bar has indexOf -1, so the whole entry is
// shown.
_spn.Add(_keuzes[_j].substring((int) (_keuzes[_j].indexOf("|")+1)));
// The bar is escaped because split takes a regular expression. When several codes match, the last
// one stays selected; when none matches, no selection is set here.
if ((_keuzes[_j].split("\\|")[0]).equals(_o._waarde)) { 
_spn.setSelectedIndex(_j);};
 }
};
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_spn.getObject()),(int) (_w*0.45),_top,(int) (_w*0.5),_h);
mostCurrent._mvelden.Add((Object)(_spn));
 };
// Each row adds 56 + 8 dip, so row n starts at 8 + 64·n dip.
_top = (int) (_top+_h+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
 }
};
// The inner panel's height becomes the bottom of the last row plus the gap, which lets the
// ScrollView scroll over every row.
mostCurrent._scrollview1.getPanel().setHeight(_top);
return "";
}
/**
 * Writes the edited values into _gapp and the local database, then closes.
 */
public static String  _cmdopslaan_click() throws Exception{
cproperty _o = null;
String _waarde = "";
int _i = 0;
{
final int step3 = 1;
final int limit3 = (int) (_instellingen.getSize()-1);
_i = (int) (0) ;
// Relies on _mvelden having been filled in the same order, so that _mvelden.Get(i) is the editor
// of the i-th setting.
for (;_i <= limit3 ;_i = _i + step3 ) {
_o = (cproperty)(_instellingen.GetValueAt(_i));
if ((_o._domein).equals("")) { 
_waarde = ((anywheresoftware.b4a.objects.EditTextWrapper)(mostCurrent._mvelden.Get(_i))).getText();
 }else {
// Splitting the domain the same way as in activity_create maps the spinner index back to its
// entry. Index 1 of "J|Ja;N|Nee" gives "N|Nee" and so the code "N".
_waarde = _o._domein.split(";")[((anywheresoftware.b4a.objects.SpinnerWrapper)(mostCurrent._mvelden.Get(_i))).getSelectedIndex()].split("\\|")[0];
 };
mostCurrent._modsupport._gapp._setinstellingbylabel(_o._naam,_waarde);
 }
};
// Saved once, after all values are set; then the form closes.
mostCurrent._modsupport._gapp._saveinstellingen();
mostCurrent._activity.Finish();
return "";
}
}
