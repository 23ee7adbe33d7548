/*
 * Holds one typed record as a list of cproperty name/value pairs and a map of request parameters,
 * and exchanges it with the server as JSON of the form {typenaam:{prop:value,...}}. _initialize
 * must run first, since it sets up ba and initializes the three collections that every other
 * method uses. Every lookup goes through _getprop, a linear scan that compares names ignoring
 * case, so _addprop, _propexists and _getpropwaarde all follow that rule. _executeget and
 * _executepost start an HTTP job and wait for its jobdone event. They then pass the job to
 * _verwerkjob, which either merges the reply into the props or appends the error text to _errors.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * One object of the server: props (names ignore case), parameters, and a GET or POST that fills the
 * props from the reply {"type":{prop:value,...}} or the error text into errors.
 */
public class cobject extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances: the first instance to initialize loads the sub table by reflection,
     * and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "klok.hardeman.nl.cobject");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Both branches reach class_globals, which replaces the fields with fresh, uninitialized
        // collections, so every call to innerInitialize resets the object.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", klok.hardeman.nl.cobject.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Used as the root key by _tojson and as the first path segment by _executeget;
     * _retrievefromjson ignores the root key it reads.
     */
    public String _typenaam = "";
    /**
     * cproperty items in insertion order; names are unique ignoring case as long as props are
     * added through _addprop.
     */
    public List _props = null;
    /**
     * Passed to modnet._url on both GET and POST; Put replaces the value of a key that is already
     * present.
     */
    public Map _parameters = null;
    /**
     * Cleared at the start of each _executeget or _executepost, so it only holds the failure of
     * the latest call.
     */
    public List _errors = null;
    public modnet _modnet = null;
public String _class_globals() throws Exception{
_typenaam = "";
// The wrappers are created here but stay uninitialized until _initialize calls Initialize on them.
_props = new List();
_parameters = new Map();
_errors = new List();
return "";
}
/**
 * Must be called before any other member; _ptypenaam becomes the JSON root key and the GET path
 * prefix.
 */
public String  _initialize(BA _ba,String _ptypenaam) throws Exception{
innerInitialize(_ba);
_typenaam = _ptypenaam;
_props.Initialize();
_parameters.Initialize();
_errors.Initialize();
return "";
}
// An existing prop (any case) gets the new value; otherwise the prop is added.
public String  _addprop(String _naam,String _waarde) throws Exception{
cproperty _p = null;
_p = _getprop(_naam);
if (_p== null) { 
_p = new cproperty();
_p._initialize(ba,_naam,_waarde);
_props.Add((Object)(_p));
 }else {
// Only the value changes; the stored name keeps its first spelling, so adding "ID" after "id"
// leaves the name "id".
_p._waarde = _waarde;
 }
return "";
}
/**
 * Merges each entry through _addprop, so keys are matched ignoring case: {"Naam":"a"} on an object
 * that holds "naam" changes that prop's value instead of adding a second prop.
 */
public String  _addprops(Map _m) throws Exception{
int _i = 0;
for (_i = 0; _i < _m.getSize(); _i++) {
_addprop(BA.ObjectToString(_m.GetKeyAt(_i)),BA.ObjectToString(_m.GetValueAt(_i)));
 }
return "";
}
/**
 * Adds each missing name with an empty value and leaves existing props untouched, so calling it
 * after the props are filled keeps their values.
 */
public String  _initialiseprops(String[] _pprops) throws Exception{
int _i = 0;
for (_i = 0; _i < _pprops.length; _i++) {
if (Common.Not(_propexists(_pprops[_i]))) { 
_addprop(_pprops[_i],"");}
 }
return "";
}
public String  _addparameter(String _naam,String _waarde) throws Exception{
_parameters.Put((Object)(_naam),(Object)(_waarde));
return "";
}
/**
 * Returns the first prop in list order whose name matches ignoring case, or null; callers treat
 * null as "absent".
 */
public cproperty  _getprop(String _naam) throws Exception{
int _i = 0;
cproperty _p = null;
for (_i = 0; _i < _props.getSize(); _i++) {
_p = (cproperty)(_props.Get(_i));
if (_p._naam.equalsIgnoreCase(_naam)) { 
return _p;}
 }
return (cproperty)(Common.Null);
}
/**
 * An absent prop and a prop with an empty value both give "".
 */
public String  _getpropwaarde(String _naam) throws Exception{
cproperty _p = _getprop(_naam);
if (_p== null) { 
return "";}
return _p._waarde;
}
public boolean  _propexists(String _naam) throws Exception{
return _getprop(_naam)!= null;
}
/**
 * Joins the error texts with ", ": errors ["a","b"] give "a, b", and no errors give "".
 */
public String  _errorstring() throws Exception{
String _s = "";
int _i = 0;
for (_i = 0; _i < _errors.getSize(); _i++) {
_s = _s+(_i>0 ? ", " : "")+BA.ObjectToString(_errors.Get(_i));
 }
return _s;
}
// Reads {"<any name>":{prop:value,...}}; the values fill or override the props.
public String  _retrievefromjson(String _json) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
Map _root = null;
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_json);
_root = _parser.NextObject();
// Only the first top-level entry is read, and its key is ignored; an empty object {} leaves the
// props unchanged.
if (_root.getSize()>0) { 
_addprops((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_root.GetValueAt((int) (0)))));}
return "";
}
/**
 * Props are written in list order with string values: typenaam "werknemertijd" with prop id="7"
 * gives {"werknemertijd":{"id":"7"}}.
 */
public String  _tojson() throws Exception{
Map _node = null;
Map _root = null;
anywheresoftware.b4a.objects.collections.JSONGenerator _gen = null;
int _i = 0;
_node = new Map();
_node.Initialize();
for (_i = 0; _i < _props.getSize(); _i++) {
_node.Put((Object)(((cproperty)(_props.Get(_i)))._naam),(Object)(((cproperty)(_props.Get(_i)))._waarde));
 }
_root = new Map();
_root.Initialize();
_root.Put((Object)(_typenaam),(Object)(_node.getObject()));
_gen = new anywheresoftware.b4a.objects.collections.JSONGenerator();
_gen.Initialize(_root);
return _gen.ToString();
}
// The reply fills the props; a failure puts the server's error text (or the connection error) in errors.
public boolean  _verwerkjob(httpjob _j) throws Exception{
boolean _ok = _j._success;
if (_ok) { 
_retrievefromjson(_j._getstring());
 }else {
_errors.Add((Object)(_j._errormessage));
 }
// Runs on both paths, after the reply text has been read above.
_j._release();
return _ok;
}
/**
 * Runs the sub at once up to its first wait and returns its wrapper, which completes with the
 * boolean from _verwerkjob.
 */
public Common.ResumableSubWrapper  _executeget(String _action) throws Exception{
ResumableSub_ExecuteGet rsub = new ResumableSub_ExecuteGet(this,_action);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ExecuteGet extends BA.ResumableSub {
public ResumableSub_ExecuteGet(klok.hardeman.nl.cobject parent,String _action) {
this.parent = parent;
this._action = _action;
}
klok.hardeman.nl.cobject parent;
String _action;
httpjob _j = null;

// GET <service>/<type>/<action>?<parameters>; completes with the job's success
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Earlier errors are cleared, so afterwards _errors only reflects this request.
parent._errors.Clear();
_j = new httpjob();
parent._modnet._initialiseerhttpjob(ba,_j,parent);
_j._download(parent._modnet._url(ba,parent._typenaam+"/"+_action,parent._parameters));
// state was set to 1 beforehand, so the jobdone event resumes in case 1 with the finished job in
// result[0].
Common.WaitFor("jobdone", ba, this, (Object)(_j));
return;

case 1:
this.state = -1;
_j = (httpjob) result[0];
Common.ReturnFromResumableSub(this, parent._verwerkjob(_j));
return;

default:
if (true) break;
}
}
}
}
/**
 * Unlike _executeget, the path is _path as given, without _typenaam, and the body is _tojson();
 * the reply's props are merged back, so values the server returns, such as an id, end up on this
 * object.
 */
public Common.ResumableSubWrapper  _executepost(String _path) throws Exception{
ResumableSub_ExecutePost rsub = new ResumableSub_ExecutePost(this,_path);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ExecutePost extends BA.ResumableSub {
public ResumableSub_ExecutePost(klok.hardeman.nl.cobject parent,String _path) {
this.parent = parent;
this._path = _path;
}
klok.hardeman.nl.cobject parent;
String _path;
httpjob _j = null;

// POST <service>/<path> with body {"<type>":{props}}; the reply's props fill this object
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._errors.Clear();
_j = new httpjob();
parent._modnet._initialiseerhttpjob(ba,_j,parent);
// The body is built when the request starts, so props changed afterwards do not reach the server.
_j._poststring(parent._modnet._url(ba,_path,parent._parameters),parent._tojson());
Common.WaitFor("jobdone", ba, this, (Object)(_j));
return;

case 1:
this.state = -1;
_j = (httpjob) result[0];
Common.ReturnFromResumableSub(this, parent._verwerkjob(_j));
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
// No sub is dispatched through this delegator; the sender is recorded and SubNotFound is returned.
return BA.SubDelegator.SubNotFound;
}
}
