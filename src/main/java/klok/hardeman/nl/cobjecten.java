/*
 * Holds a collection read from the server. Each element of any JSON array in the reply becomes a
 * cobject item in _objecten, and every other field becomes a prop of _totalen. _totalen also
 * carries the request parameters and answers the prop lookups, which is why _addparameter,
 * _propexists and _getprop delegate to it. _executeget clears the items and errors, downloads, and
 * passes the job to _verwerkjob. _savelokaal and _retrievelokaal store the items as JSON rows in a
 * local table and read them back. _initialize must run first, because it initializes _totalen and
 * both lists.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

/**
 * A collection of server objects: the items (cobject) and the collection's own props (totals), from
 * the reply {"collection":{prop:value,...,"item":[{...},...]}}; saved and read back as JSON rows of a
 * local table.
 */
public class cobjecten extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "klok.hardeman.nl.cobjecten");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", klok.hardeman.nl.cobjecten.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * First path segment of _executeget, and the type name of _totalen.
     */
    public String _collectienaam = "";
    /**
     * Type name given to each item, and so the root key of the JSON stored per row by _savelokaal.
     */
    public String _itemnaam = "";
    /**
     * Names created empty on every item parsed from a server reply; items read by _retrievelokaal
     * do not get them.
     */
    public String[] _itemprops = null;
    public cobject _totalen = null;
    public List _objecten = null;
    public List _errors = null;
    public modnet _modnet = null;
    public modsupport _modsupport = null;
public String _class_globals() throws Exception{
_collectienaam = "";
_itemnaam = "";
// An empty array, so _retrievefromjson also works when _initialiseprops was never called.
_itemprops = new String[0];
_totalen = new cobject();
_objecten = new List();
_errors = new List();
return "";
}
public String  _initialize(BA _ba,String _pcollectie,String _pitem) throws Exception{
innerInitialize(_ba);
_collectienaam = _pcollectie;
_itemnaam = _pitem;
// _totalen is keyed by the collection name.
_totalen._initialize(ba,_pcollectie);
_objecten.Initialize();
_errors.Initialize();
return "";
}
// The names are added empty to the collection and to every item of a server reply.
public String  _initialiseprops(String[] _pprops) throws Exception{
// Keeps the caller's array itself, so later changes to that array affect items parsed afterwards.
_itemprops = _pprops;
_totalen._initialiseprops(_pprops);
return "";
}
public String  _addparameter(String _naam,String _waarde) throws Exception{
_totalen._addparameter(_naam,_waarde);
return "";
}
public boolean  _propexists(String _naam) throws Exception{
return _totalen._propexists(_naam);
}
public cproperty  _getprop(String _naam) throws Exception{
return _totalen._getprop(_naam);
}
/**
 * Items are appended to _objecten; _executeget clears the list first, but a direct call does not.
 */
public String  _retrievefromjson(String _json) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
Map _root = null;
Map _node = null;
List _items = null;
cobject _o = null;
int _i = 0;
int _k = 0;
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_json);
_root = _parser.NextObject();
if (_root.getSize()==0) { 
return "";}
// Only the first top-level value is read, and its key is ignored.
_node = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_root.GetValueAt((int) (0))));
for (_i = 0; _i < _node.getSize(); _i++) {
// Any array counts as the item list, whatever its key:
// {"c":{"totaal":"3","item":[{"id":"1"},{"id":"2"}]}} gives two items and the prop totaal="3" on
// _totalen; if there are several arrays, all of them add items.
if (_node.GetValueAt(_i) instanceof java.util.List) { 
_items = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_node.GetValueAt(_i)));
for (_k = 0; _k < _items.getSize(); _k++) {
_o = new cobject();
_o._initialize(ba,_itemnaam);
// The declared props are created empty first, so every item has them even when the reply leaves
// them out; _addprops then fills in the values.
_o._initialiseprops(_itemprops);
_o._addprops((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_items.Get(_k))));
_objecten.Add((Object)(_o));
 }
 }else {
// Non-array values are converted to text with ObjectToString before they are stored.
_totalen._addprop(BA.ObjectToString(_node.GetKeyAt(_i)),BA.ObjectToString(_node.GetValueAt(_i)));
 }
 }
return "";
}
// The rows of the table are replaced by the objects: WerknemerId = prop id, JSON = the object.
public String  _savelokaal(String _tabel) throws Exception{
List _args = null;
int _i = 0;
cobject _o = null;
_modsupport._gapp._opendatabase();
// Every row is deleted before inserting, so afterwards the table holds exactly the current items.
_modsupport._gapp._getsql().ExecNonQuery("delete from "+_tabel);
for (_i = 0; _i < _objecten.getSize(); _i++) {
_o = (cobject)(_objecten.Get(_i));
_args = new List();
_args.Initialize();
// The id prop must parse as a number, and it is truncated to a long: "12" is stored as 12, and
// "12.7" as 12.
_args.Add((Object)((long) (Double.parseDouble(_o._getpropwaarde("id")))));
// The whole item is stored with its root key, in the form that cobject._retrievefromjson reads
// back.
_args.Add((Object)(_o._tojson()));
_modsupport._gapp._getsql().ExecNonQuery2("insert into "+_tabel+" (WerknemerId, JSON) values (?, ?)",_args);
 }
_modsupport._gapp._closedatabase();
return "";
}
/**
 * Replaces the items with the table rows in WerknemerId order; the props come only from each row's
 * JSON, so _itemprops are not applied.
 */
public String  _retrievelokaal(String _tabel) throws Exception{
SQL.CursorWrapper _cur = null;
cobject _o = null;
int _i = 0;
_objecten.Clear();
_modsupport._gapp._opendatabase();
_cur = new SQL.CursorWrapper();
_cur.setObject((android.database.Cursor)(_modsupport._gapp._getsql().ExecQuery("select WerknemerId, JSON from "+_tabel+" order by WerknemerId")));
for (_i = 0; _i < _cur.getRowCount(); _i++) {
_cur.setPosition(_i);
_o = new cobject();
_o._initialize(ba,_itemnaam);
_o._retrievefromjson(_cur.GetString("JSON"));
_objecten.Add((Object)(_o));
 }
_cur.Close();
_modsupport._gapp._closedatabase();
return "";
}
// The reply fills the collection; a failure puts the server's error text (or the connection error) in errors.
public boolean  _verwerkjob(httpjob _j) throws Exception{
boolean _ok = _j._success;
if (_ok) { 
_retrievefromjson(_j._getstring());
 }else {
_errors.Add((Object)(_j._errormessage));
 }
_j._release();
return _ok;
}
/**
 * Completes with the boolean from _verwerkjob; the query parameters come from
 * _totalen._parameters.
 */
public Common.ResumableSubWrapper  _executeget(String _action) throws Exception{
ResumableSub_ExecuteGet rsub = new ResumableSub_ExecuteGet(this,_action);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ExecuteGet extends BA.ResumableSub {
public ResumableSub_ExecuteGet(klok.hardeman.nl.cobjecten parent,String _action) {
this.parent = parent;
this._action = _action;
}
klok.hardeman.nl.cobjecten parent;
String _action;
httpjob _j = null;

// GET <service>/<collection>/<action>?<parameters>; completes with the job's success
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The old items are dropped before the request, so a failed call leaves the collection empty.
parent._objecten.Clear();
parent._errors.Clear();
_j = new httpjob();
parent._modnet._initialiseerhttpjob(ba,_j,parent);
_j._download(parent._modnet._url(ba,parent._collectienaam+"/"+_action,parent._totalen._parameters));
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
