/*
 * Holds one named value with a type tag, `_dbtype`, and turns it into SQL literal text for
 * statements built elsewhere. `innerInitialize` creates the `BA` runtime for the instance and
 * fills the shared `htSubs` table once per class. `_initialize` then assigns `_naam` and `_waarde`
 * and sets the string type, which callers may overwrite. `_sqlwaarde` writes empty values and each
 * type's null marker as `null`, quotes string values, and passes other values through.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cproperty extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances; the first `innerInitialize` fills it, and later instances hand it
     * to the `BA` constructor instead of loading it again.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public String _naam = "";
    public String _waarde = "";
    public String _dbtype = "";
    public String _omschrijving = "";
    public String _domein = "";
    public boolean _readonly = false;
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
    // A second `_initialize` on the same object keeps the existing `ba` and only resets the fields
    // again.
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "klok.hardeman.nl.cproperty");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    if (BA.isShellModeRuntimeCheck(ba)) {
          this.getClass().getMethod("_class_globals", klok.hardeman.nl.cproperty.class).invoke(this, new Object[] {null});
        }
    else
        ba.raiseEvent2(null, true, "class_globals", false);
}

public String  _class_globals() throws Exception{
_naam = "";
_waarde = "";
_dbtype = "";
_omschrijving = "";
_domein = "";
_readonly = false;
return "";
}
/**
 * Only `_naam`, `_waarde` and `_dbtype` are copied; `_omschrijving`, `_domein` and `_readonly`
 * start at their defaults in the copy.
 */
public cproperty  _clone() throws Exception{
cproperty _value = null;
_value = new cproperty();
_value._initialize(ba,_naam,_waarde);
// Must come after `_initialize`, which would otherwise leave the copy typed as a string.
_value._dbtype = _dbtype;
return _value;
}
public String  _formattedwaarde() throws Exception{
// Returns converted text for display; `_waarde` itself is not changed.
return _modsupport._xmltotext(getActivityBA(),_waarde);
}
public String  _initialize(BA _ba,String naam,String waarde) throws Exception{
innerInitialize(_ba);
_naam = naam;
_waarde = waarde;
_dbtype = _modsupport._datatypestring;
return "";
}
public String  _sqlwaarde() throws Exception{
// Checked before the type switch, so an empty value gives `null` for every type, strings included.
if (_modsupport._isniets(getActivityBA(),_waarde)) { 
return "null";}
// the null markers of each data type are written as SQL null
switch (BA.switchObjectToInt(_dbtype,_modsupport._datatypedate,_modsupport._datatypedecimal,_modsupport._datatypeinteger,_modsupport._datatypestring)) {
case 0: {
if ((_waarde).equals(BA.NumberToString(_modsupport._dnullc)) || (_waarde).equals(BA.NumberToString(_modsupport._lnullc))) { 
return "null";
 }else {
return _waarde;
 }
 }
case 1: {
if ((_waarde).equals(BA.NumberToString(_modsupport._rnullc))) { 
return "null";}
else {
return _waarde;}
 }
case 2: {
if ((_waarde).equals(BA.NumberToString(_modsupport._lnullc))) { 
return "null";}
else {
return _waarde;}
 }
case 3: {
// Single quotes are doubled inside the literal, e.g. `it's` becomes `'it''s'`.
return "'"+_waarde.replace("'","''")+"'";
 }
default: {
return _waarde;
 }
}
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
