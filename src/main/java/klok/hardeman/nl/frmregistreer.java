/*
 * Shows the text in _melding on a full-screen layout. onCreate prepares the shared process object,
 * and WaitForLayout polls until the layout has a size. afterFirstLayout then raises globals,
 * activity_create and activity_resume in that order. _melding must hold the text before
 * activity_create runs, because the label is filled only then and not on resume.
 */
package klok.hardeman.nl;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;

/**
 * Activity shown to a device that the server does not know: the server's message (_melding).
 */
public class frmregistreer extends Activity {
	/**
	 * The current instance. It is cleared on pause, so queued runnables for an old instance do
	 * nothing.
	 */
	public static frmregistreer mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * A process global that is read once in activity_create. A later change is not shown until the
     * activity is created again.
     */
    public static String _melding = "";
    public LabelWrapper _lblmelding = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Built once per process; later instances reuse it and its loaded subs.
		if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "klok.hardeman.nl", "klok.hardeman.nl.frmregistreer");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
        processBA.setActivityPaused(true);
        // Window features must be requested before setContentView.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
    }
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            // Retries every 5 ms until the layout has been measured.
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
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "klok.hardeman.nl", "klok.hardeman.nl.frmregistreer");
        // Only a weak reference is shared, so the process object does not keep this activity's BA
        // alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (frmregistreer) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have replaced this instance, so resume is raised only for the
		// current one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (frmregistreer) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
    public static Class<?> getObject() {
		return frmregistreer.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        // There is nothing to pause if the first layout never happened or another instance took
        // over.
        if (_activity == null || this != mostCurrent)
            return;
        BA.LogInfo("** Activity (frmregistreer) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.setActivityPaused(true);
        mostCurrent = null;
	}
    @Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
        // The first resume comes from afterFirstLayout, since activityBA is still null before
        // then.
        if (activityBA != null)
        	BA.handler.post(new ResumeMessage(mostCurrent));
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            frmregistreer current = mostCurrent;
			// Drops the event when this activity is no longer the current one.
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (frmregistreer) Resume **");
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
// Starts empty; with no text set, the label stays blank.
_melding = "";
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lblmelding = new LabelWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("frmregistreer",mostCurrent.activityBA);
mostCurrent._lblmelding.setText(BA.ObjectToCharSequence(_melding));
return "";
}
}
