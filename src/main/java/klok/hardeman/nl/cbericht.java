/*
 * Holds one user message and posts it to the server as a gebruikerbericht object. _save copies
 * _soortbericht, _datum, _gebruikerid and _opmerkingen into the request, adds an appname chosen
 * from the app type and a status of new, then waits for the post to complete. On success the
 * server id goes into _serverid and the sub ends with true; otherwise _errorstring receives the
 * request's error text and it ends with false.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cbericht extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Same one-time BA and sub-table setup as the other classes; class_globals resets the message
     * fields on every call.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "klok.hardeman.nl.cbericht");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", klok.hardeman.nl.cbericht.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public long _id = 0L;
    public long _serverid = 0L;
    public int _soortbericht = 0;
    public long _datum = 0L;
    public String _opmerkingen = "";
    public int _gebruikerid = 0;
    public int _status = 0;
    public String _errorstring = "";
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
_id = 0L;
_serverid = 0L;
_soortbericht = 0;
_datum = 0L;
_opmerkingen = "";
_gebruikerid = 0;
_status = 0;
_errorstring = "";
return "";
}
/**
 * Must run before _save, which uses the ba set up here.
 */
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
return "";
}
/**
 * Runs until the post is awaited and returns a wrapper whose final Boolean tells whether the
 * server accepted the message.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _save() throws Exception{
ResumableSub_Save rsub = new ResumableSub_Save(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Save extends BA.ResumableSub {
public ResumableSub_Save(klok.hardeman.nl.cbericht parent) {
this.parent = parent;
}
klok.hardeman.nl.cbericht parent;
klok.hardeman.nl.cobject _oobject = null;
String _spost = "";
boolean _bready = false;

// Each state is one step of the sub; after a Wait For the call resumes here with the awaited result
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_oobject = new klok.hardeman.nl.cobject();
_oobject._initialize(ba,"gebruikerbericht");
_oobject._addprop("soortbericht",BA.NumberToString(parent._soortbericht));
_oobject._addprop("creatiedatum",parent._modsupport._convertdatetoparameter(parent.getActivityBA(),parent._datum));
_oobject._addprop("creatiegebruikerid",BA.NumberToString(parent._gebruikerid));
_oobject._addprop("opmerkingen",parent._opmerkingen);
if (true) break;

case 1:
this.state = 12;
// switchObjectToInt gives the position of the first constant equal to _apptype: a type equal to
// _apptypemagazijnc gives 1, state 5 and appname "magazijn"; a type matching none goes to state 11
// and sends an empty appname.
switch (BA.switchObjectToInt(parent._modsupport._gapp._apptype,parent._modsupport._apptypelogistiekc,parent._modsupport._apptypemagazijnc,parent._modsupport._apptypemeldenc,parent._modsupport._apptypeklokc)) {
case 0: {
this.state = 3;
break; }
case 1: {
this.state = 5;
break; }
case 2: {
this.state = 7;
break; }
case 3: {
this.state = 9;
break; }
default: {
this.state = 11;
break; }
}
if (true) break;

case 3:
this.state = 12;
_oobject._addprop("appname","logistiek");
if (true) break;

case 5:
this.state = 12;
_oobject._addprop("appname","magazijn");
if (true) break;

case 7:
this.state = 12;
_oobject._addprop("appname","melden");
if (true) break;

case 9:
this.state = 12;
_oobject._addprop("appname","klok");
if (true) break;

case 11:
this.state = 12;
_oobject._addprop("appname","");
if (true) break;

case 12:
this.state = 13;
// The status sent is always the new constant; the _status field is not read here.
_oobject._addprop("status",BA.NumberToString(parent._modsupport._newc));
_spost = "gebruikerbericht/save";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (Object)(_oobject._executepost(_spost)));
this.state = 19;
return;

case 19:
this.state = 13;
_bready = (Boolean) result[0];
if (true) break;

case 13:
this.state = 18;
// Needs both a true awaited result and an empty error list; either failing leads to state 17.
if (_bready && _oobject._errors.getSize()==0) { 
this.state = 15;
}else {
this.state = 17;
}if (true) break;

case 15:
this.state = 18;
// The id property of _oobject after the post is parsed as a number and stored as _serverid; _id is
// left unchanged.
parent._serverid = (long) (Double.parseDouble(_oobject._getprop("id")._waarde));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, true);
return;

case 17:
this.state = 18;
// The error text is kept on the message for the caller to read after receiving false.
parent._errorstring = _oobject._errorstring();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, false);
return;

case 18:
this.state = -1;
if (true) break;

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
