/*
 * Keeps the app-wide state and settings. It holds a map of cproperty settings keyed by label, read
 * from and written to the systeeminstellingen table through the SQL connection held in
 * _starter._sql. It also keeps the user's list of right codes, the current user, employee and team
 * ids, and an offline flag with its start time. _initialize runs the class globals first and then
 * sets its own defaults. Loading settings needs an open connection, and each save opens and closes
 * the connection itself. The offline timing decides whether the resumable sync uploads the stored
 * error messages.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Implements SubDelegator so the framework can call subs by name, but callSub always answers
 * SubNotFound, so calls go through the reflected htSubs table.
 */
public class capp extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded by reflection on the first instance and then reused by
     * every later instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context only once per instance, then runs _class_globals each time, directly
     * in shell mode or as an event otherwise, so every field is reset before _initialize applies
     * its own values.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "klok.hardeman.nl.capp");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", capp.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Settings by label; each value is a cproperty whose _waarde holds the text.
 */
public anywheresoftware.b4a.objects.collections.Map _instellingen = null;
public boolean _sqldbisopen = false;
/**
 * Defaults to true in _class_globals, which turns _closedatabase into a no-op so the shared
 * connection stays open.
 */
public boolean _sqlkeepopen = false;
public boolean _geinitialiseerd = false;
public String _databasenaam = "";
public String _dbversievereist = "";
public String _titel = "";
public boolean _ontwikkeling = false;
public String _androidid = "";
public String _lastactivity = "";
public String _laatstgescandebarcode = "";
public String _laatstgescandeerror = "";
public boolean _kiosk = false;
/**
 * Right codes in the order they were added; duplicates are kept.
 */
public anywheresoftware.b4a.objects.collections.List _rechten = null;
public boolean _bezig = false;
public boolean _servicecallbezig = false;
public long _kill = 0L;
public boolean _showinstellingenviatoolbar = false;
public long _gebruikerid = 0L;
public String _gebruikernaam = "";
public String _gebruikeremail = "";
public long _werknemerid = 0L;
public String _werknemernaam = "";
public long _ploegid = 0L;
public long _timeoutnet = 0L;
public boolean _labelresize = false;
public float _labelfontsize = 0f;
public boolean _mboffline = false;
/**
 * Server-time ticks (milliseconds) at the moment the app went offline; 0 while online.
 */
public long _mofflinevanafticks = 0L;
public float _aantalminutenofflineblijven = 0f;
public int _aantalminutentotopnieuwsynchroniseren = 0;
public long _laatstesynchronisatietijdstip = 0L;
public long _laatstekeerschermactief = 0L;
public boolean _onlinegezet = false;
public int _apptype = 0;
public boolean _darktheme = false;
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
/**
 * Appends without checking for duplicates; _rechten must already be initialized.
 */
public String  _addrecht(String _p_recht) throws Exception{
_rechten.Add((Object)(_p_recht));
return "";
}
/**
 * Expects {"rechten":{"recht":[{"code":...},...],"gebruikerid":..,"werknemerid":..,"ploegid":..}}.
 * Codes are appended to the rights already held, not used to replace them. An empty string returns
 * before any change.
 */
public String  _addrechtenfromjson(String _json) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _detailvanjson = null;
anywheresoftware.b4a.objects.collections.Map _model = null;
anywheresoftware.b4a.objects.collections.List _rrechten = null;
anywheresoftware.b4a.objects.collections.Map _recht = null;
int _i = 0;
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_detailvanjson = new anywheresoftware.b4a.objects.collections.Map();
_model = new anywheresoftware.b4a.objects.collections.Map();
_rrechten = new anywheresoftware.b4a.objects.collections.List();
if (_json.equals("")) { 
if (true) return "";};
_parser.Initialize(_json);
_model = _parser.NextObject();
_detailvanjson = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_model.Get((Object)("rechten"))));
_rrechten = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_detailvanjson.Get((Object)("recht"))));
{
final int step9 = 1;
// With an empty list the limit is -1, so the loop body never runs.
final int limit9 = (int) (_rrechten.getSize()-1);
_i = (int) (0) ;
for (;(step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9) ;_i = ((int)(0 + _i + step9))  ) {
_recht = new anywheresoftware.b4a.objects.collections.Map();
_recht = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_rrechten.Get(_i)));
_addrecht(BA.ObjectToString(_recht.Get((Object)("code"))));
 }
};
// gebruikerid is only overwritten when present, while a missing werknemerid or ploegid is set to
// the _lnullc marker instead of keeping its old value.
if (__c.Not(_modsupport._isniets(getActivityBA(),_detailvanjson.Get((Object)("gebruikerid"))))) { 
_gebruikerid = (long)(BA.ObjectToLongNumber(_detailvanjson.Get((Object)("gebruikerid"))));
 };
if (_modsupport._isniets(getActivityBA(),_detailvanjson.Get((Object)("werknemerid")))) { 
_werknemerid = _modsupport._lnullc;
 }else {
_werknemerid = (long)(BA.ObjectToLongNumber(_detailvanjson.Get((Object)("werknemerid"))));
 };
if (_modsupport._isniets(getActivityBA(),_detailvanjson.Get((Object)("ploegid")))) { 
_ploegid = _modsupport._lnullc;
 }else {
_ploegid = (long)(BA.ObjectToLongNumber(_detailvanjson.Get((Object)("ploegid"))));
 };
return "";
}
/**
 * Copies the bundled database from the assets when there is no internal copy. Otherwise, unless
 * the required version is "0.0", both versions are compared as numbers. For example, "1.0"
 * required against a stored "0.9", or a missing stored version read as "0.0", copies the bundled
 * file over the local one. A version string that is not a number makes parseDouble throw.
 */
public String  _checkdatabaseversie() throws Exception{
if (__c.File.Exists(__c.File.getDirInternal(),_databasenaam)==__c.False) { 
__c.File.Copy(__c.File.getDirAssets(),_databasenaam,__c.File.getDirInternal(),_databasenaam);
 }else {
if (_dbversievereist.equals("0.0")==__c.False) { 
// Replace the local database with the bundled one when it is older than required
if ((double)(Double.parseDouble(_dbversievereist))>(double)(Double.parseDouble(_getdbversie()))) { 
__c.File.Copy(__c.File.getDirAssets(),_databasenaam,__c.File.getDirInternal(),_databasenaam);
 };
 };
 };
return "";
}
/**
 * Runs from innerInitialize before _initialize, so these are the first values. _sqlkeepopen and
 * _darktheme are the only flags that start true.
 */
public String  _class_globals() throws Exception{
_instellingen = new anywheresoftware.b4a.objects.collections.Map();
_sqldbisopen = false;
_sqlkeepopen = true;
_geinitialiseerd = false;
_databasenaam = "";
_dbversievereist = "";
_titel = "";
_ontwikkeling = false;
_androidid = "";
_lastactivity = "";
_laatstgescandebarcode = "";
_laatstgescandeerror = "";
_kiosk = false;
_rechten = new anywheresoftware.b4a.objects.collections.List();
_bezig = false;
_servicecallbezig = false;
_kill = 0L;
_showinstellingenviatoolbar = false;
_gebruikerid = 0L;
_gebruikernaam = "";
_gebruikeremail = "";
_werknemerid = 0L;
_werknemernaam = "";
_ploegid = 0L;
_timeoutnet = 0L;
_labelresize = false;
_labelfontsize = 0f;
_mboffline = false;
_mofflinevanafticks = 0L;
_aantalminutenofflineblijven = 0f;
_aantalminutentotopnieuwsynchroniseren = 0;
_laatstesynchronisatietijdstip = 0L;
_laatstekeerschermactief = 0;
_onlinegezet = false;
_apptype = 0;
_darktheme = true;
return "";
}
/**
 * Only closes when _sqlkeepopen is false. A failing close is recorded on the BA and the open flag
 * is still cleared.
 */
public String  _closedatabase() throws Exception{
try { if (_sqlkeepopen==__c.False) { 
_starter._sql.Close();
_sqldbisopen = __c.False;
 };
 } 
       catch (Exception e4) {
			ba.setLastException(e4); _sqldbisopen = __c.False;
 };
return "";
}
/**
 * Closes whatever _sqlkeepopen says; the open flag is cleared on success and on failure alike.
 */
public String  _closedatabasealways() throws Exception{
try { _starter._sql.Close();
_sqldbisopen = __c.False;
 } 
       catch (Exception e6) {
			ba.setLastException(e6); _sqldbisopen = __c.False;
 };
return "";
}
/**
 * Uploads the internal database file over SMB under the same file name. The target and login are
 * chosen by the _ontwikkeling flag of the shared _modsupport._gapp instance, not this one's. The
 * log line runs right after the upload call.
 */
public String  _copydbtonetwerk() throws Exception{
anywheresoftware.b4a.objects.SMB _nw = null;
_nw = new anywheresoftware.b4a.objects.SMB();
_nw.Initialize("SMB1");
String _remotedirectory = "";
if (_modsupport._gapp._ontwikkeling) { 
_nw.SetCredentials("DEV_USERNAME","DEV_PASSWORD","");
_remotedirectory = "smb://203.0.113.7/home/";
 }else {
_nw.SetCredentials("USERNAME","PASSWORD","DOMAIN");
_remotedirectory = "smb://203.0.113.34/documenten/algemeen/everyone_write";
 };
_nw.UploadFile(ba,__c.File.getDirInternal(),_databasenaam,_remotedirectory,_databasenaam);
__c.LogImpl("42752524","Database "+_databasenaam+" is naar "+_remotedirectory+" gekopieerd.",0);
return "";
}
/**
 * Adds a setting only when its label is absent. An existing one keeps its value, except that a
 * missing value becomes "". Nothing is written to the database here.
 */
public String  _createinstellingifnotexists(String _p_naam,String _p_waarde) throws Exception{
klok.hardeman.nl.cproperty _oinstelling = null;
klok.hardeman.nl.cproperty _nieuw = null;
_oinstelling = new klok.hardeman.nl.cproperty();
_oinstelling = (klok.hardeman.nl.cproperty)(_instellingen.Get((Object)(_p_naam)));
if (_modsupport._isniets(getActivityBA(),_oinstelling)) { 
_nieuw = new klok.hardeman.nl.cproperty();
_nieuw._initialize(ba,_p_naam,_p_waarde);
_instellingen.Put((Object)(_nieuw._naam),(Object)(_nieuw));
 }else 
{ if (_modsupport._isniets(getActivityBA(),_oinstelling._waarde)) { 
_oinstelling._waarde = "";
 }}
;
return "";
}
/**
 * Exact, case-sensitive match of the code; an empty list answers false.
 */
public boolean  _gebruikerheeftrecht(String _p_recht) throws Exception{
if (_rechten.getSize()==0) { 
if (true) return __c.False;};
if (true) return _rechten.IndexOf((Object)(_p_recht))>=0;
return false;
}
public String  _getapplicationlabel() throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
if (true) return _pm.GetApplicationLabel(_getpackagename());
return "";
}
/**
 * Opens its own short-lived connection to the internal file, separate from the shared one, and
 * closes it again. It needs the file to exist, and a missing DBVERSIE row gives "0.0".
 */
public String  _getdbversie() throws Exception{
anywheresoftware.b4a.sql.SQL _sql1 = null;
String _s = "";
_sql1 = new anywheresoftware.b4a.sql.SQL();
_sql1.Initialize(__c.File.getDirInternal(),_databasenaam,__c.False);
_s = _sql1.ExecQuerySingleResult("Select waarde from systeeminstellingen where label='DBVERSIE'");
_sql1.Close();
if (_modsupport._isniets(getActivityBA(),_s)) { 
return "0.0";
 }else {
return _s;
 }
}
public anywheresoftware.b4a.objects.collections.List  _getinstalledpackages() throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
if (true) return _pm.GetInstalledPackages();
return null;
}
/**
 * Returns "" for an unknown label, so a missing setting cannot be told apart from an empty one.
 */
public String  _getinstelling(String _p_naam) throws Exception{
klok.hardeman.nl.cproperty _o = null;
_o = new klok.hardeman.nl.cproperty();
_o = (klok.hardeman.nl.cproperty)(_instellingen.Get((Object)(_p_naam)));
if (__c.Not(_modsupport._isniets(getActivityBA(),_o))) { 
return _o._waarde;
 }else {
return "";
 }
}
/**
 * Reads every stored message through csql into cbericht objects. Numeric columns go through double
 * before being cast. Each message gets the current user id of the shared app instance, cast to
 * int.
 */
public anywheresoftware.b4a.objects.collections.List  _getofflinesysteemberichten() throws Exception{
klok.hardeman.nl.csql _xsql = null;
anywheresoftware.b4a.objects.collections.List _olist = null;
klok.hardeman.nl.cbericht _xmut = null;
_xsql = new klok.hardeman.nl.csql();
_olist = new anywheresoftware.b4a.objects.collections.List();
_olist.Initialize();
_xsql._initialize(ba);
_xsql._executesqlselect("select * from systeemberichten");
while (_xsql._eof()==__c.False) {
_xmut = new klok.hardeman.nl.cbericht();
_xmut._initialize(ba);
_xmut._id = (long)(Double.parseDouble(_xsql._getveld("id")._waarde));
_xmut._datum = (long)(Double.parseDouble(_xsql._getveld("mutatiedatum")._waarde));
_xmut._soortbericht = (int)(Double.parseDouble(_xsql._getveld("MutatieSoort")._waarde));
_xmut._opmerkingen = _xsql._getveld("MutatieOmschrijving")._waarde;
_xmut._gebruikerid = (int)(_modsupport._gapp._gebruikerid);
_olist.Add((Object)(_xmut));
_xsql._movenext();
 }
;
_xsql._close();
if (true) return _olist;
return null;
}
/**
 * Reads the static packageName field of BA by reflection.
 */
public String  _getpackagename() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
if (true) return BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName"));
return "";
}
/**
 * Takes the value under the root object's first key and passes its "tijd" text to moddate as the
 * current server time. An empty root object makes GetKeyAt(0) fail.
 */
public String  _getserverinstellingen(String _p_mutjson) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser1 = null;
anywheresoftware.b4a.objects.collections.Map _root = null;
anywheresoftware.b4a.objects.collections.Map _rnode = null;
_parser1 = new anywheresoftware.b4a.objects.collections.JSONParser();
_root = new anywheresoftware.b4a.objects.collections.Map();
_parser1.Initialize(_p_mutjson);
_root = _parser1.NextObject();
_rnode = new anywheresoftware.b4a.objects.collections.Map();
_rnode = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_root.Get(_root.GetKeyAt((int) (0)))));
_moddate._setservertimenow(getActivityBA(),BA.ObjectToString(_rnode.Get((Object)("tijd"))));
return "";
}
/**
 * Returns the connection owned by the starter service, which is shared by all callers; this class
 * only opens and closes it.
 */
public anywheresoftware.b4a.sql.SQL  _getsql() throws Exception{
if (true) return _starter._sql;
return null;
}
public int  _getversioncode() throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
if (true) return _pm.GetVersionCode(_getpackagename());
return 0;
}
public String  _getversionname() throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
if (true) return _pm.GetVersionName(_getpackagename());
return "";
}
/**
 * innerInitialize must run first, because it resets every field through _class_globals; the
 * assignments below then override those defaults. Since _class_globals empties _titel, the title
 * check below always falls back to the package name.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.phone.Phone _ph = null;
innerInitialize(_ba);
_apptype = _modsupport._apptypeklokc;
_dbversievereist = "1.0";
_aantalminutenofflineblijven = (float) (10);
_aantalminutentotopnieuwsynchroniseren = (int) (10);
_instellingen.Initialize();
_labelresize = __c.False;
if (_titel.equals("")) { 
_titel = _getpackagename();};
_ontwikkeling = __c.False;
_rechten.Initialize();
_bezig = __c.False;
_kill = (long) (0);
_ph = new anywheresoftware.b4a.phone.Phone();
// android_id is read from the device's secure settings.
_androidid = _ph.GetSettings("android_id");
_showinstellingenviatoolbar = __c.False;
_timeoutnet = _modnet._defaulttimeoutc;
_mofflinevanafticks = (long) (0);
_mboffline = __c.False;
_laatstesynchronisatietijdstip = (long) (0);
_laatstekeerschermactief = (long) (0);
_laatstgescandeerror = "";
return "";
}
/**
 * Finds the installer of the given package, or of this app when the argument is empty. Returns
 * true only when that installer name equals "com.android.vending".
 */
public boolean  _isappfromgoogleplay(String _package) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _reflector = null;
anywheresoftware.b4a.objects.collections.List _oall = null;
String _installername = "";
int _i = 0;
_reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflector.Target = (Object)(_reflector.GetContext(ba));
_reflector.Target = _reflector.RunMethod("getPackageManager");
_installername = "";
if (_package.equals("")==__c.False) { 
_oall = new anywheresoftware.b4a.objects.collections.List();
_oall = _getinstalledpackages();
// Use the installed package's exact casing for the lookup
{
final int step5 = 1;
final int limit5 = (int) (_oall.getSize()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
// Matches case-insensitively and then uses the installed name's own casing. A package that is not
// installed is looked up exactly as given.
if (_package.equalsIgnoreCase(BA.ObjectToString(_oall.Get(_i)))) { 
_package = BA.ObjectToString(_oall.Get(_i));
if (true) break;
 };
 }
};
_installername = BA.ObjectToString(_reflector.RunMethod2("getInstallerPackageName",_package,"java.lang.String"));
 }else {
_installername = BA.ObjectToString(_reflector.RunMethod2("getInstallerPackageName",_getpackagename(),"java.lang.String"));
 };
__c.LogImpl("41966101","installername="+_installername,0);
if (_installername.equals("com.android.vending")) { 
return __c.True;
 }else {
return __c.False;
 }
}
public boolean  _offline() throws Exception{
if (true) return _mboffline;
return false;
}
/**
 * True when online, or when offline for longer than the allowed time. For example, 10 minutes
 * gives 600000 ticks, so going offline at tick T answers true only once server time passes
 * T+600000.
 */
public boolean  _onlineoflangerdanxminutenoffline() throws Exception{
long _laftick = 0L;
if (_mboffline) { 
_laftick = (long) (_aantalminutenofflineblijven*60000f);
return (_moddate._getservertimenow(getActivityBA())-_mofflinevanafticks>_laftick);
 }else {
return __c.True;
 }
}
/**
 * Opens the shared connection on the shared app's database name, with create set to true. It
 * reports failure as false instead of throwing.
 */
public boolean  _opendatabase() throws Exception{
try { _starter._sql.Initialize(__c.File.getDirInternal(),_modsupport._gapp._databasenaam,__c.True);
_sqldbisopen = __c.True;
return __c.True;
 } 
       catch (Exception e5) {
			ba.setLastException(e5); return __c.False;
 }
}
/**
 * Reads one label from the open shared connection. The value only lands in the map if that label
 * is already there, and with several rows the last one wins. _geinitialiseerd is set even when no
 * row matched.
 */
public String  _retrieveinstelling(String _p_inlabel) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
int _i = 0;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cur.setObject((android.database.Cursor)(_starter._sql.ExecQuery("select Label, Waarde from systeeminstellingen where label="+_modsupport._tovalidsqlstring(getActivityBA(),_p_inlabel))));
if (_cur.getRowCount()>0) { 
{
final int step4 = 1;
final int limit4 = (int) (_cur.getRowCount()-1);
_i = (int) (0) ;
for (;(step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4) ;_i = ((int)(0 + _i + step4))  ) {
_cur.setPosition(_i);
_setinstellingbylabel(_p_inlabel,_cur.GetString("Waarde"));
 }
};
 };
_cur.Close();
_geinitialiseerd = __c.True;
return "";
}
/**
 * Loads every row into the map; a later row with the same label replaces an earlier one. Needs the
 * shared connection to be open.
 */
public String  _retrieveinstellingen() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
int _i = 0;
klok.hardeman.nl.cproperty _o = null;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cur.setObject((android.database.Cursor)(_starter._sql.ExecQuery("select Label, Waarde from systeeminstellingen")));
if (_cur.getRowCount()>0) { 
{
final int step4 = 1;
final int limit4 = (int) (_cur.getRowCount()-1);
_i = (int) (0) ;
for (;(step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4) ;_i = ((int)(0 + _i + step4))  ) {
_cur.setPosition(_i);
_o = new klok.hardeman.nl.cproperty();
_o._initialize(ba,_cur.GetString("Label"),_cur.GetString("Waarde"));
_instellingen.Put((Object)(_o._naam),(Object)(_o));
 }
};
 };
_cur.Close();
_geinitialiseerd = __c.True;
return "";
}
/**
 * Writes one setting with an UPDATE only, so a label with no row in the table is not inserted. A
 * label missing from the map writes nothing. The connection is opened before and closed after
 * through the shared app instance.
 */
public String  _saveinstelling(String _inname) throws Exception{
klok.hardeman.nl.cproperty _o = null;
klok.hardeman.nl.csql _xsql = null;
_o = new klok.hardeman.nl.cproperty();
_xsql = new klok.hardeman.nl.csql();
_modsupport._gapp._opendatabase();
_xsql._initialize(ba);
_xsql._tabelnaam = "systeeminstellingen";
_xsql._where = "where label = "+_modsupport._tovalidsqlstring(getActivityBA(),_inname);
_o = (klok.hardeman.nl.cproperty)(_instellingen.Get((Object)(_inname)));
if (__c.Not(_modsupport._isniets(getActivityBA(),_o))) { 
_xsql._addveld("waarde",_o._waarde,_modsupport._datatypestring);
_starter._sql.ExecNonQuery(_xsql._sqlupdate());
 };
_modsupport._gapp._closedatabase();
return "";
}
/**
 * Upserts every setting in the map: a SELECT per label decides between UPDATE and INSERT.
 */
public String  _saveinstellingen() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
klok.hardeman.nl.cproperty _o = null;
String _inname = "";
klok.hardeman.nl.csql _xsql = null;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_o = new klok.hardeman.nl.cproperty();
_modsupport._gapp._opendatabase();
final anywheresoftware.b4a.BA.IterableList group10 = _instellingen.Keys();
final int groupLen10 = group10.getSize();
for (int index10 = 0;index10 < groupLen10 ;index10++){
_inname = BA.ObjectToString(group10.Get(index10));
_xsql = new klok.hardeman.nl.csql();
_xsql._initialize(ba);
_xsql._tabelnaam = "systeeminstellingen";
_xsql._where = "where label = "+_modsupport._tovalidsqlstring(getActivityBA(),_inname);
_xsql._addveld("waarde",((klok.hardeman.nl.cproperty)(_instellingen.Get((Object)(_inname))))._waarde,_modsupport._datatypestring);
// Update an existing row, otherwise insert a new one
_cur.setObject((android.database.Cursor)(_starter._sql.ExecQuery("select * from systeeminstellingen "+_xsql._where)));
if (_cur.getRowCount()>0) { 
_starter._sql.ExecNonQuery(_xsql._sqlupdate());
 }else {
// The label field is added only for INSERT, because the UPDATE already selects the row by its
// label in the where clause.
_xsql._addveld("label",_inname,_modsupport._datatypestring);
_starter._sql.ExecNonQuery(_xsql._sqlinsert());
 };
_cur.Close();
 }
;
_modsupport._gapp._closedatabase();
return "";
}
/**
 * Stores the rights text under the rights label and saves it. If that label was never created in
 * the map, both steps do nothing.
 */
public String  _saverechten(String _p_inrechten) throws Exception{
_setinstellingbylabel(_modsupport._instellingrechtenc,_p_inrechten);
_saveinstelling(_modsupport._instellingrechtenc);
return "";
}
/**
 * Does nothing for a label not in the map; _createinstellingifnotexists must create it first.
 */
public String  _setinstellingbylabel(String _p_inlabel,String _p_inwaarde) throws Exception{
klok.hardeman.nl.cproperty _o = null;
_o = new klok.hardeman.nl.cproperty();
_o = (klok.hardeman.nl.cproperty)(_instellingen.Get((Object)(_p_inlabel)));
if (__c.Not(_modsupport._isniets(getActivityBA(),_o))) { 
_o._waarde = _p_inwaarde;
 };
return "";
}
/**
 * Starts the state machine at once and hands back its wrapper, so callers wait for its Complete
 * event to get the boolean result.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _synchroniseersysteemberichten(klok.hardeman.nl.ubuttons _xbuttons) throws Exception{
ResumableSub_SynchroniseerSysteemberichten rsub = new ResumableSub_SynchroniseerSysteemberichten(this,_xbuttons);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Locals live as fields so they survive each suspension; state picks the step to run when resume
 * is called again.
 */
public static class ResumableSub_SynchroniseerSysteemberichten extends BA.ResumableSub {
public ResumableSub_SynchroniseerSysteemberichten(klok.hardeman.nl.capp parent,klok.hardeman.nl.ubuttons _xbuttons) {
this.parent = parent;
this._xbuttons = _xbuttons;
}
klok.hardeman.nl.capp parent;
klok.hardeman.nl.ubuttons _xbuttons;
anywheresoftware.b4a.objects.collections.List _olist = null;
klok.hardeman.nl.csql _osql = null;
klok.hardeman.nl.cbericht _omut = null;
boolean _bready = false;
anywheresoftware.b4a.BA.IterableList group11;
int groupLen11,index11;

// Uploads stored error messages; each one is removed locally after a successful save
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_olist = new anywheresoftware.b4a.objects.collections.List();
_osql = new klok.hardeman.nl.csql();
_omut = new klok.hardeman.nl.cbericht();
if (true) break;

case 1:
this.state = 30;
// While offline for no longer than the allowed time, it returns false without uploading anything.
if (parent._modsupport._gapp._onlineoflangerdanxminutenoffline()) { 
this.state = 3;
}else {
this.state = 29;
}if (true) break;

case 3:
this.state = 4;
_osql._initialize(ba);
_olist = parent._getofflinesysteemberichten();
 if (true) break;

case 4:
this.state = 27;
// An empty list jumps straight to returning true, without touching the status text.
if (_olist.getSize()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
 if (true) break;

case 7:
this.state = 10;
// The button bar is optional; status text is shown only when one was passed.
if (parent.__c.Not(parent._modsupport._isniets(parent.getActivityBA(),_xbuttons))) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_xbuttons._showstatus("Bezig met Uploaden Berichten");
 if (true) break;

case 10:
this.state = 23;
group11 = _olist;
index11 = 0;
groupLen11 = group11.getSize();
this.state = 31;
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 22;
// Only messages of the error-report type are uploaded; other types stay in the table untouched.
if (_omut._soortbericht==parent._modsupport._soortberichtfoutmelding) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// Suspends until _save raises complete; resume comes back in state 33 with the saved flag in
// result[0].
parent.__c.WaitFor("complete", ba, this, _omut._save());
this.state = 33;
return;
case 33:
this.state = 16;
_bready = (Boolean) result[0];
if (true) break;

case 16:
this.state = 21;
if (_bready) { 
this.state = 18;
}else {
// The first failed save ends the run with false. The remaining messages stay stored, and the
// status text shown earlier is not cleared.
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
// The local copy is deleted only after its upload has succeeded.
_osql._executesql("delete from systeemberichten where id="+BA.NumberToString(_omut._id));
 if (true) break;

case 20:
this.state = 21;
parent.__c.ReturnFromResumableSub(this, parent.__c.False);
return;

case 21:
this.state = 22;
 if (true) break;

case 22:
this.state = 32;
 if (true) break;

case 23:
this.state = 26;
if (parent.__c.Not(parent._modsupport._isniets(parent.getActivityBA(),_xbuttons))) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
_xbuttons._showstatus("");
 if (true) break;

case 26:
this.state = 27;
 if (true) break;

case 27:
this.state = 30;
parent.__c.ReturnFromResumableSub(this, parent.__c.True);
return;

case 29:
this.state = 30;
parent.__c.ReturnFromResumableSub(this, parent.__c.False);
return;

case 30:
this.state = -1;
if (true) break;

case 31:
this.state = 23;
// Loop head over the list; state 32 advances the index and comes back here.
if (index11 < groupLen11) {
this.state = 12;
_omut = (klok.hardeman.nl.cbericht)(group11.Get(index11));
}
if (true) break;

case 32:
this.state = 31;
index11++;
if (true) break;

default:
if (true) break;
}
}}
}

/**
 * When already offline, only the in-memory start time is moved forward, which restarts the offline
 * window. On the first switch the start time is also persisted, which works only if that setting
 * label exists in the map.
 */
public String  _zetoffline() throws Exception{
if (_mboffline) { 
_mofflinevanafticks = _moddate._getservertimenow(getActivityBA());
 }else {
_mboffline = __c.True;
_mofflinevanafticks = _moddate._getservertimenow(getActivityBA());
_modsupport._gapp._setinstellingbylabel(_modsupport._instellingofflinevanafc,BA.NumberToString(_moddate._getservertimenow(getActivityBA())));
_modsupport._gapp._saveinstelling(_modsupport._instellingofflinevanafc);
 };
return "";
}
/**
 * _onlinegezet is set only on a change from offline to online, and nothing here resets it.
 */
public String  _zetonline() throws Exception{
if (_mboffline) { 
_onlinegezet = __c.True;
 };
_mboffline = __c.False;
_mofflinevanafticks = (long) (0);
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
// Event target for Wait For ... Complete
public void _complete(boolean _result) throws Exception{
}
}
