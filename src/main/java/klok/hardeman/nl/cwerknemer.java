/*
 * Holds an employee-like record's `_id` and `_pincode`, loaded from the local `werknemers` table,
 * whose `JSON` column is parsed into a `cobject`. `_retrievelokaal` selects the row by id through
 * a `csql` and reads the pincode property from the parsed object. `_pincode` and `_id` are set
 * only when both the row and that property exist, and the `csql` is closed afterwards.
 * `_initialize` sets `_id` to the null marker, so an instance that found nothing can be told apart
 * from a loaded one.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cwerknemer extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public int _pincode = 0;
    public int _id = 0;
    public main _main = null;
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

private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "klok.hardeman.nl.cwerknemer");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    if (BA.isShellModeRuntimeCheck(ba)) {
          this.getClass().getMethod("_class_globals", klok.hardeman.nl.cwerknemer.class).invoke(this, new Object[] {null});
        }
    else
        ba.raiseEvent2(null, true, "class_globals", false);
}

public String  _class_globals() throws Exception{
_pincode = 0;
_id = 0;
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_pincode = (int) (0);
// `_id` stays at this null marker when no row or no `pincode` property is found.
_id = (int) (_modsupport._lnullc);
return "";
}
public String  _retrievelokaal(int _werknemerid) throws Exception{
csql _s = null;
cobject _w = null;
_s = new csql();
_s._initialize(ba);
// The id is concatenated into the query text as a number.
_s._executesqlselect("select WerknemerId, JSON from werknemers where werknemerid="+BA.NumberToString(_werknemerid));
if (Common.Not(_s._eof())) { 
_w = new cobject();
_w._initialize(ba,"cWerknemer");
// `_getveld` matches case-insensitively, so `JSON` finds the column whatever its case.
_w._retrievefromjson(_s._getveld("JSON")._waarde);
if (_w._propexists("pincode")) { 
// an empty pincode is stored as the null marker
if (_modsupport._isniets(getActivityBA(),_modsupport._convertstringtodecimal(getActivityBA(),_w._getprop("pincode")._waarde))) { 
_pincode = (int) (_modsupport._lnullc);
 }else {
// Parsed as a double and then truncated, e.g. `1234` becomes 1234.0 and then 1234.
_pincode = (int) (Double.parseDouble(_w._getprop("pincode")._waarde));
 }
_id = _werknemerid;
 }
 }
// Runs whether or not a row was found, releasing the cursor and the database opened by the select.
_s._close();
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
