/*
 * Keeps app-wide clock state and runs a two-phase sync of employee time records with a server.
 * _synchroniseermetserver starts a resumable sub that first uploads each locally unsynced
 * cwerknemertijd one at a time and stops with false on the first failed upload. Next, only when
 * the stored offline-from setting parses above zero, it fetches records changed since that moment
 * and writes their clock times and server id into the matching local records. A fetch with errors
 * ends with false; otherwise the current server time becomes the new setting value and the sub
 * ends with true.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cappklok extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only on the first call and fills the static sub table once per class, so
     * later instances reuse it; class_globals then runs on every call, by reflection in shell mode
     * and as an event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "klok.hardeman.nl.cappklok");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", klok.hardeman.nl.cappklok.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public long _laatstesynchronisatiewerknemers = 0L;
    public boolean _gpsgestart = false;
    public String _laatstgekloktomschrijving = "";
    public long _laatstgekloktticks = 0L;
    /**
     * citemtree._gethoofditems reads a field of this name on modmain._gappklok to decide whether a
     * closing entry is added.
     */
    public boolean _klokkenpersoonlijkeapp = false;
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
    public klok.hardeman.nl.starter _starter = null;
    public klok.hardeman.nl.httputils2service _httputils2service = null;
public String _class_globals() throws Exception{
_laatstesynchronisatiewerknemers = 0L;
_gpsgestart = false;
_laatstgekloktomschrijving = "";
_laatstgekloktticks = 0L;
_klokkenpersoonlijkeapp = false;
return "";
}
/**
 * Must run before _synchroniseermetserver, because it sets up the ba that the sub runs on.
 */
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
_laatstesynchronisatiewerknemers = (long) (0);
_klokkenpersoonlijkeapp = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Runs the sub up to its first Wait For before returning, so the caller gets a wrapper it can Wait
 * For; the final result is a Boolean telling whether the whole sync succeeded.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _synchroniseermetserver() throws Exception{
ResumableSub_SynchroniseerMetServer rsub = new ResumableSub_SynchroniseerMetServer(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_SynchroniseerMetServer extends BA.ResumableSub {
public ResumableSub_SynchroniseerMetServer(klok.hardeman.nl.cappklok parent) {
this.parent = parent;
}
klok.hardeman.nl.cappklok parent;
klok.hardeman.nl.cwerknemertijd _otime = null;
anywheresoftware.b4a.objects.collections.List _otijden = null;
klok.hardeman.nl.cwerknemertijd _otijd = null;
boolean _bready = false;
klok.hardeman.nl.cobjecten _oobjecten = null;
klok.hardeman.nl.cobject _oobject = null;
anywheresoftware.b4a.BA.IterableList _tijdengroup = null;
int _tijdindex = 0;
int _tijdencount = 0;
anywheresoftware.b4a.BA.IterableList _objectengroup = null;
int _objectindex = 0;
int _objectencount = 0;

// Each state is one step of the sub; after a Wait For the call resumes here with the awaited result
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

// Collects every local time record not yet synced; an empty list makes state 26 fail its test at
// once and go straight to the fetch phase.
case 0:
this.state = 1;
_otime = new klok.hardeman.nl.cwerknemertijd();
_otijden = new anywheresoftware.b4a.objects.collections.List();
_otime._initialize(ba);
_otijden = _otime._retrievetijdennietsyncaslist();
if (true) break;

case 1:
this.state = 8;
_tijdengroup = _otijden;
_tijdindex = 0;
_tijdencount = _tijdengroup.getSize();
this.state = 26;
if (true) break;

// Loop test: while _tijdindex is below the count taken in state 1, the next record is uploaded;
// state 27 adds one to the index and comes back here.
case 26:
this.state = 8;
if (_tijdindex < _tijdencount) {
this.state = 3;
_otijd = (klok.hardeman.nl.cwerknemertijd)(_tijdengroup.Get(_tijdindex));
}
if (true) break;

case 27:
this.state = 26;
_tijdindex = _tijdindex + 1;
if (true) break;

case 3:
this.state = 4;
// Uploads run one after another, never in parallel, because the sub suspends until each upload
// raises complete.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (Object)(_otijd._synchroniseernaarserver()));
this.state = 28;
return;

case 28:
this.state = 4;
_bready = (Boolean) result[0];
if (true) break;

case 4:
this.state = 7;
// One failed upload ends the whole sync with false, leaving the later records unsent and the
// offline-from setting unchanged.
if (anywheresoftware.b4a.keywords.Common.Not(_bready)) { 
this.state = 6;
}
if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, false);
return;

case 7:
this.state = 27;
if (true) break;

case 8:
this.state = 25;
// The setting holds ticks as text; at "0" the fetch is skipped and state 25 only stores the server
// time, so a first run uploads and then sets the starting point for later fetches. Text that is
// not a number makes parseDouble throw.
if (Double.parseDouble(parent._modsupport._gapp._getinstelling(parent._modsupport._instellingofflinevanafc))>0) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
_oobjecten = new klok.hardeman.nl.cobjecten();
_oobjecten._initialize(ba,"werknemertijden","werknemertijd");
_oobjecten._initialiseprops(new String[]{"id","werknemerid","datum","AlleKloktijden"});
_oobjecten._addparameter("xKlok",parent._modsupport._gapp._getinstelling(parent._modmain._instellingkloknaam));
// The ticks stored by the last successful sync become xVanafDatum, so only changes after that run
// are requested.
_oobjecten._addparameter("xVanafDatum",parent._modsupport._convertdatetimetoparameter(parent.getActivityBA(),(long) (Double.parseDouble(parent._modsupport._gapp._getinstelling(parent._modsupport._instellingofflinevanafc)))));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (Object)(_oobjecten._executeget("RetrieveGewijzigd")));
this.state = 29;
return;

case 29:
this.state = 11;
_bready = (Boolean) result[0];
if (true) break;

case 11:
this.state = 24;
// The branch is chosen by the request's error list, not by the awaited _bready value.
if (_oobjecten._errors.getSize()==0) { 
this.state = 13;
}else {
this.state = 23;
}if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 21;
_objectengroup = _oobjecten._objecten;
_objectindex = 0;
_objectencount = _objectengroup.getSize();
this.state = 30;
if (true) break;

case 30:
this.state = 21;
if (_objectindex < _objectencount) {
this.state = 16;
_oobject = (klok.hardeman.nl.cobject)(_objectengroup.Get(_objectindex));
}
if (true) break;

case 31:
this.state = 30;
_objectindex = _objectindex + 1;
if (true) break;

case 16:
this.state = 17;
_otime = new klok.hardeman.nl.cwerknemertijd();
_otime._initialize(ba);
// Finds the local record by the row's werknemerid and datum; ids arrive as text and pass through
// parseDouble before the cast, so "42" becomes 42.
_otime._retrievebywerknemeridendatum((long) (Double.parseDouble(_oobject._getprop("werknemerid")._waarde)),parent._modsupport._convertparametertodate(parent.getActivityBA(),_oobject._getprop("datum")._waarde));
if (true) break;

case 17:
this.state = 20;
// Rows without AlleKloktijden are skipped and their local record stays untouched.
if (_oobject._propexists("AlleKloktijden")) { 
this.state = 19;
}
if (true) break;

case 19:
this.state = 20;
// The server's clock times overwrite the local ones and the server id is kept before saving.
_otime._kloktijden = _oobject._getprop("AlleKloktijden")._waarde;
_otime._serverid = (long) (Double.parseDouble(_oobject._getprop("id")._waarde));
_otime._save();
if (true) break;

case 20:
this.state = 31;
if (true) break;

case 21:
this.state = 24;
if (true) break;

case 23:
this.state = 24;
// Returning here skips state 25, so the offline-from setting does not move and the same period is
// requested again next time.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, false);
return;

case 24:
this.state = 25;
if (true) break;

case 25:
this.state = -1;
// Reached only after both phases succeed; the server clock, not the device clock, sets the next
// xVanafDatum.
parent._modsupport._gapp._setinstellingbylabel(parent._modsupport._instellingofflinevanafc,BA.NumberToString(parent._moddate._getservertimenow(parent.getActivityBA())));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, true);
return;

default:
if (true) break;
}
}
}
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}

public void _complete(boolean _success) throws Exception{
}
}
