/*
 * Wraps the server calls that map to neither a cobject nor a cobjecten. Each call builds an
 * httpjob through _getjob or _postjob and waits for its jobdone event. It then turns the outcome
 * into a boolean, a message text, a creturnvalue or a filled collection. _getjob and _postjob pass
 * this object to modnet when preparing the job, and _leesjson unwraps the single-key root of a
 * JSON reply. _initialize must run first, because it copies the network timeout used by the
 * availability check.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * The calls to the server that are not an object or a collection: availability and server time,
 * APK version and download, the device's settings and rights, the device announcement and the
 * employee query.
 */
public class cservice extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "klok.hardeman.nl.cservice");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", klok.hardeman.nl.cservice.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Copied from gapp._timeoutnet once, at _initialize; later changes to that value are not
     * picked up.
     */
    public int _timeoutcheckavailable = 0;
    /**
     * Set to true only after a newer APK has been written to klok.apk; only _initialize sets it
     * back to false.
     */
    public boolean _installeernieuweversie = false;
    public modnet _modnet = null;
    public modsupport _modsupport = null;
    public starter _starter = null;
public String _class_globals() throws Exception{
_timeoutcheckavailable = 0;
_installeernieuweversie = false;
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_timeoutcheckavailable = (int) (_modsupport._gapp._timeoutnet);
_installeernieuweversie = Common.False;
return "";
}
// A job that GETs <service>/<path> (with this device's id as xAndroidId when asked) and raises JobDone here.
public httpjob  _getjob(String _pad,boolean _metandroidid,long _timeout) throws Exception{
httpjob _j = null;
Map _p = null;
_j = new httpjob();
// The map starts empty, so without _metandroidid this method adds no parameters to the URL.
_p = new Map();
_p.Initialize();
if (_metandroidid) { 
_p.Put((Object)("xAndroidId"),(Object)(_modsupport._gapp._androidid));}
_modnet._initialiseerhttpjob(ba,_j,this);
_j._timeout = _timeout;
_j._download(_modnet._url(ba,_pad,_p));
return _j;
}
/**
 * Like _getjob, but it POSTs _body with the caller's parameters, never adds xAndroidId and does
 * not set _timeout.
 */
public httpjob  _postjob(String _pad,Map _p,String _body) throws Exception{
httpjob _j = null;
_j = new httpjob();
_modnet._initialiseerhttpjob(ba,_j,this);
_j._poststring(_modnet._url(ba,_pad,_p),_body);
return _j;
}
/**
 * Returns the value of the first top-level key and ignores the key: {"apk":{"versiecode":"12"}}
 * gives the map {versiecode:"12"}. The reply must have a first key whose value is an object.
 */
public Map  _leesjson(String _json) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
Map _root = null;
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_json);
_root = _parser.NextObject();
return (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_root.GetValueAt((int) (0))));
}
/**
 * Completes with true when the server answered within _timeoutcheckavailable; its time then sets the
 * server clock.
 */
public Common.ResumableSubWrapper  _checkserviceavailabe() throws Exception{
ResumableSub_CheckServiceAvailabe rsub = new ResumableSub_CheckServiceAvailabe(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CheckServiceAvailabe extends BA.ResumableSub {
public ResumableSub_CheckServiceAvailabe(klok.hardeman.nl.cservice parent) {
this.parent = parent;
}
klok.hardeman.nl.cservice parent;
httpjob _j = null;
boolean _ok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// No device id is sent, and the timeout is _timeoutcheckavailable; any failure, whether a timeout
// or an error status, completes with false.
_j = parent._getjob("systeem/instellingen",Common.False,parent._timeoutcheckavailable);
Common.WaitFor("jobdone", ba, this, (Object)(_j));
return;

case 1:
this.state = -1;
_j = (httpjob) result[0];
_ok = _j._success;
if (_ok) { 
// The reply text is read here, before the _release that follows on both paths.
parent._modsupport._gapp._getserverinstellingen(_j._getstring());}
_j._release();
Common.ReturnFromResumableSub(this, _ok);
return;

default:
if (true) break;
}
}
}
}
/**
 * Completes with false when a call fails, else with true, also when the server has no newer version.
 * A newer version than this app's is downloaded to the shared folder as klok.apk, and only then is
 * _installeernieuweversie set.
 */
public Common.ResumableSubWrapper  _checkversionapk() throws Exception{
ResumableSub_CheckVersionApk rsub = new ResumableSub_CheckVersionApk(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CheckVersionApk extends BA.ResumableSub {
public ResumableSub_CheckVersionApk(klok.hardeman.nl.cservice parent) {
this.parent = parent;
}
klok.hardeman.nl.cservice parent;
httpjob _j = null;
boolean _ok = false;
Map _apk = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// A failed version call completes with false without attempting the download.
_j = parent._getjob("apk/versie",Common.False,parent._modsupport._gapp._timeoutnet);
Common.WaitFor("jobdone", ba, this, (Object)(_j));
return;

case 1:
this.state = -1;
_j = (httpjob) result[0];
if (Common.Not(_j._success)) { 
_j._release();
Common.ReturnFromResumableSub(this, Common.False);
return;}
// versiecode is compared as a number: server 12 against installed 11 goes on to the download,
// while 11 against 11 completes with true.
_apk = parent._leesjson(_j._getstring());
_j._release();
// Only a higher version code than the installed one is fetched.
if (Double.parseDouble(BA.ObjectToString(_apk.Get((Object)("versiecode"))))<=parent._modsupport._gapp._getversioncode()) { 
Common.ReturnFromResumableSub(this, Common.True);
return;}
// State 2 is set before waiting, so the download's jobdone resumes in case 2.
this.state = 2;
_j = parent._getjob("apk/download",Common.False,parent._modsupport._gapp._timeoutnet);
Common.WaitFor("jobdone", ba, this, (Object)(_j));
return;

case 2:
this.state = -1;
_j = (httpjob) result[0];
_ok = _j._success;
if (_ok) { 
// Opened with append false, so an older klok.apk in the shared folder is overwritten; the whole
// reply is written from memory in one go.
_out = anywheresoftware.b4a.objects.streams.File.OpenOutput(parent._starter._provider._sharedfolder,"klok.apk",Common.False);
((java.io.OutputStream)(_out.getObject())).write(_j._getbytes());
_out.Close();
// A failed download completes with false and leaves the flag as it was.
parent._installeernieuweversie = Common.True;
 }
_j._release();
Common.ReturnFromResumableSub(this, _ok);
return;

default:
if (true) break;
}
}
}
}
/**
 * Completes with "" for a registered device (its settings, e.g. KLOK, FOTO, GPS, are then in the app's
 * settings) or when the server cannot be reached; an unknown device gets the server's message.
 */
public Common.ResumableSubWrapper  _getinstellingenbyandroidid() throws Exception{
ResumableSub_GetInstellingenByAndroidId rsub = new ResumableSub_GetInstellingenByAndroidId(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_GetInstellingenByAndroidId extends BA.ResumableSub {
public ResumableSub_GetInstellingenByAndroidId(klok.hardeman.nl.cservice parent) {
this.parent = parent;
}
klok.hardeman.nl.cservice parent;
httpjob _j = null;
Map _m = null;
String _smelding = "";
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// This call carries xAndroidId from the app.
_j = parent._getjob("apparaat/instellingen",Common.True,parent._modsupport._gapp._timeoutnet);
Common.WaitFor("jobdone", ba, this, (Object)(_j));
return;

case 1:
this.state = -1;
_j = (httpjob) result[0];
// Reset before the branches, so a success and any failure other than 404 both complete with "".
_smelding = "";
if (_j._success) { 
_m = parent._leesjson(_j._getstring());
for (_i = 0; _i < _m.getSize(); _i++) {
// Each key is first created if missing and then set, so new settings appear locally and existing
// ones take the server's value: {"GPS":"J"} ends with GPS=J.
parent._modsupport._gapp._createinstellingifnotexists(BA.ObjectToString(_m.GetKeyAt(_i)),BA.ObjectToString(_m.GetValueAt(_i)));
parent._modsupport._gapp._setinstellingbylabel(BA.ObjectToString(_m.GetKeyAt(_i)),BA.ObjectToString(_m.GetValueAt(_i)));
 }
 }else if (_j._statuscode==404) { 
_smelding = _j._errormessage;
 }
_j._release();
Common.ReturnFromResumableSub(this, _smelding);
return;

default:
if (true) break;
}
}
}
}
/**
 * POSTs the text to <service>/<type>/<action>; a refused call gives _error with the server's text.
 */
public Common.ResumableSubWrapper  _saveactie(String _type,String _actie,String _tekst) throws Exception{
ResumableSub_SaveActie rsub = new ResumableSub_SaveActie(this,_type,_actie,_tekst);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_SaveActie extends BA.ResumableSub {
public ResumableSub_SaveActie(klok.hardeman.nl.cservice parent,String _type,String _actie,String _tekst) {
this.parent = parent;
this._type = _type;
this._actie = _actie;
this._tekst = _tekst;
}
klok.hardeman.nl.cservice parent;
String _type;
String _actie;
String _tekst;
httpjob _j = null;
Map _p = null;
creturnvalue _ret = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The save call sends no query parameters.
_p = new Map();
_p.Initialize();
_j = parent._postjob(_type+"/"+_actie,_p,_tekst);
Common.WaitFor("jobdone", ba, this, (Object)(_j));
return;

case 1:
this.state = -1;
_j = (httpjob) result[0];
_ret = new creturnvalue();
_ret._initialize(ba);
// Both texts are copied whatever the outcome; _error tells the caller which of the two to read.
_ret._error = Common.Not(_j._success);
_ret._errortekst = _j._errormessage;
_ret._returntekst = _j._getstring();
_j._release();
Common.ReturnFromResumableSub(this, _ret);
return;

default:
if (true) break;
}
}
}
}
/**
 * The device's rights go into the app and are stored in the settings for offline use.
 */
public Common.ResumableSubWrapper  _retrieverechten() throws Exception{
ResumableSub_RetrieveRechten rsub = new ResumableSub_RetrieveRechten(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_RetrieveRechten extends BA.ResumableSub {
public ResumableSub_RetrieveRechten(klok.hardeman.nl.cservice parent) {
this.parent = parent;
}
klok.hardeman.nl.cservice parent;
httpjob _j = null;
boolean _ok = false;
String _json = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Sent with xAndroidId and the app's network timeout.
_j = parent._getjob("rechten",Common.True,parent._modsupport._gapp._timeoutnet);
Common.WaitFor("jobdone", ba, this, (Object)(_j));
return;

case 1:
this.state = -1;
_j = (httpjob) result[0];
_ok = _j._success;
if (_ok) { 
_json = _j._getstring();
// The same JSON is applied and then saved, so the stored copy matches what the app uses.
parent._modsupport._gapp._addrechtenfromjson(_json);
parent._modsupport._gapp._saverechten(_json);
 }
_j._release();
Common.ReturnFromResumableSub(this, _ok);
return;

default:
if (true) break;
}
}
}
}
/**
 * The server runs the query on database db; the rows fill the given collection as cWerknemer objects.
 */
public Common.ResumableSubWrapper  _fillobjectenwithquery(cobjecten _oobjecten,String _sql,String _db) throws Exception{
ResumableSub_FillObjectenWithQuery rsub = new ResumableSub_FillObjectenWithQuery(this,_oobjecten,_sql,_db);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_FillObjectenWithQuery extends BA.ResumableSub {
public ResumableSub_FillObjectenWithQuery(klok.hardeman.nl.cservice parent,cobjecten _oobjecten,String _sql,String _db) {
this.parent = parent;
this._oobjecten = _oobjecten;
this._sql = _sql;
this._db = _db;
}
klok.hardeman.nl.cservice parent;
cobjecten _oobjecten;
String _sql;
String _db;
httpjob _j = null;
Map _p = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Re-initializing resets the passed collection's items, totals, errors and _itemprops, and sets
// its names to cWerknemers and cWerknemer, whatever the caller set up before.
_oobjecten._initialize(ba,"cWerknemers","cWerknemer");
_p = new Map();
_p.Initialize();
// The database name travels as the xDbName parameter, and the SQL text as the POST body.
_p.Put((Object)("xDbName"),(Object)(_db));
_j = parent._postjob("query",_p,_sql);
Common.WaitFor("jobdone", ba, this, (Object)(_j));
return;

case 1:
this.state = -1;
_j = (httpjob) result[0];
// The collection's own _verwerkjob parses the reply: array rows become items, other fields become
// totals, and a failure text lands in _oobjecten._errors.
Common.ReturnFromResumableSub(this, _oobjecten._verwerkjob(_j));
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
// No sub is dispatched through this delegator; SubNotFound is returned.
return BA.SubDelegator.SubNotFound;
}
}
