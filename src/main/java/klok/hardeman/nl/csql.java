/*
 * Builds SQL text from a list of `cproperty` fields and runs statements on the database held by
 * `_modsupport._gapp`. For writes, callers fill `_velden` with `_addveld` or `_initialiseprops`
 * and set `_tabelnaam` and `_where`. They then get text from `_sqlinsert` or `_sqlupdate` and pass
 * it to one of the execute methods, each of which opens and closes the database around the
 * statement. For reads, `_executesqlselect` keeps `_mcursor` open and loads the first row into
 * `_velden`; `_getveld` reads columns by name, `_movenext` advances until `_eof`, and `_close`
 * releases the cursor and the database. `_initialize` must run first so that `_velden` is usable.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

public class csql extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * While reading, this holds only the current row, because `_addveldenvancursor` clears and
     * refills it on each row change; fields added earlier are lost at that point.
     */
    public List _velden = null;
    public String _tabelnaam = "";
    public String _where = "";
    /**
     * Index of the current row in `_mcursor`; it equals the row count once `_movenext` has passed
     * the last row.
     */
    public long _mposition = 0L;
    public SQL.CursorWrapper _mcursor = null;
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
        ba = new BA(_ba, this, htSubs, "klok.hardeman.nl.csql");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    if (BA.isShellModeRuntimeCheck(ba)) {
          this.getClass().getMethod("_class_globals", klok.hardeman.nl.csql.class).invoke(this, new Object[] {null});
        }
    else
        ba.raiseEvent2(null, true, "class_globals", false);
}

public String  _addveld(String _naam,String _waarde,String _type) throws Exception{
cproperty _t = null;
String _v = "";
// When `_waarde` is already numeric, it is stored unchanged even for the date type.
_t = new cproperty();
_v = _waarde;
// dates that are not given as a number are converted first
if ((_type).equals(_modsupport._datatypedate) && Common.Not(Common.IsNumber(_waarde))) { 
_v = BA.NumberToString(_modsupport._convertparametertodate(getActivityBA(),_waarde));
 }
_t._initialize(ba,_naam,_v);
// Replaces the string type that `_initialize` sets by default.
_t._dbtype = _type;
_velden.Add((Object)(_t));
return "";
}
public String  _addveldenvancursor() throws Exception{
cproperty _t = null;
Reflection _r = null;
int _i = 0;
// Reflection reaches the cursor object underneath the wrapper so that `getType` can be called per
// column index.
_r = new Reflection();
_r.Target = _mcursor.getObject();
if (_velden.IsInitialized()) { 
_velden.Clear();}
{
final int step5 = 1;
// Columns run from 0 to count minus 1; a result without columns adds nothing after the clear.
final int limit5 = (int) (_mcursor.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_t = new cproperty();
_t._initialize(ba,_mcursor.GetColumnName(_i),"");
// cursor field types: 0 null, 1 integer, 2 float, 3 string, 4 blob
switch (BA.switchObjectToInt(_r.RunMethod2("getType",BA.NumberToString(_i),"java.lang.int"),0,1,2,3,4)) {
case 0: {
// A null column becomes the literal text `null` with the string type.
_t._waarde = "null";
_t._dbtype = _modsupport._datatypestring;
 break; }
case 1: {
_t._waarde = BA.NumberToString(_mcursor.GetLong2(_i));
_t._dbtype = _modsupport._datatypeinteger;
 break; }
case 2: {
_t._waarde = BA.NumberToString(_mcursor.GetDouble2(_i));
_t._dbtype = _modsupport._datatypedecimal;
 break; }
case 3: {
_t._waarde = _mcursor.GetString2(_i);
_t._dbtype = _modsupport._datatypestring;
 break; }
case 4: {
// Blob columns keep the empty value from `_initialize` and only get the string type.
_t._dbtype = _modsupport._datatypestring;
 break; }
}
_velden.Add((Object)(_t));
 }
}
return "";
}
/**
 * Does not open or close the database itself, so it reports the last insert on the connection that
 * is open at call time.
 */
public int  _autonummerveld() throws Exception{
return (int) (Double.parseDouble(_modsupport._gapp._getsql().ExecQuerySingleResult("Select last_insert_rowid()")));
}
public String  _class_globals() throws Exception{
_velden = new List();
_tabelnaam = "";
_where = "";
_mposition = 0L;
_mcursor = new SQL.CursorWrapper();
return "";
}
public String  _clearvelden() throws Exception{
_velden.Clear();
return "";
}
public String  _close() throws Exception{
// The cursor is closed only if a select created one; the database is closed in either case.
if (_mcursor.IsInitialized()) { 
_mcursor.Close();}
_modsupport._gapp._closedatabase();
return "";
}
public boolean  _eof() throws Exception{
// True when the result has no rows or `_movenext` has passed the end; with 3 rows, positions 0 to
// 2 are rows and position 3 is EOF.
return _mposition==_mcursor.getRowCount() || _mcursor.getRowCount()==0;
}
/**
 * Opens the database around the statement; the close after it is skipped while _sqlkeepopen is set.
 */
public String  _executesql(String _sql) throws Exception{
_modsupport._gapp._opendatabase();
_modsupport._gapp._getsql().ExecNonQuery(_sql);
_modsupport._gapp._closedatabase();
return "";
}
/**
 * Any failure gives 0 and is stored as the last exception; the database is closed then too.
 */
public int  _executesqlenreturnautonummer(String _sql) throws Exception{
int _autonummer = 0;
try {
_modsupport._gapp._opendatabase();
_modsupport._gapp._getsql().ExecNonQuery(_sql);
// SQLite returns the rowid as text; it is parsed as a double and then cut to int.
_autonummer = (int) (Double.parseDouble(_modsupport._gapp._getsql().ExecQuerySingleResult("Select last_insert_rowid()")));
_modsupport._gapp._closedatabase();
return _autonummer;
 } 
       catch (Exception e) {
			ba.setLastException(e);
_modsupport._gapp._closedatabase();
return (int) (0);
 }
}
public int  _executesqlenreturnrowsaffected(String _sql) throws Exception{
int _rowaffected = 0;
_modsupport._gapp._opendatabase();
_modsupport._gapp._getsql().ExecNonQuery(_sql);
// `changes()` counts the rows touched by the latest statement; for example, an update matching 4
// rows returns 4.
_rowaffected = (int) (Double.parseDouble(_modsupport._gapp._getsql().ExecQuerySingleResult("select changes() as xval")));
_modsupport._gapp._closedatabase();
return _rowaffected;
}
// opens the database for a select; the cursor stays open until Close
public String  _executesqlselect(String _sql) throws Exception{
_modsupport._gapp._opendatabase();
// Replaces `_mcursor`; `_mposition` is reset only when rows came back.
_mcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _modsupport._gapp._getsql().ExecQuery(_sql));
// With zero rows, `_velden` keeps its earlier contents and `_eof` is true because the row count is
// 0.
if (_mcursor.getRowCount()>0) { 
_mposition = (long) (0);
_mcursor.setPosition((int) (_mposition));
_addveldenvancursor();
 }
return "";
}
// fills the map with column 0 (id) as key and column 1 as value
public String  _filllistmapwithquery(Map _target,String _query) throws Exception{
SQL.CursorWrapper _rs = null;
long _i = 0L;
// The target is emptied if it already holds entries, or created otherwise, so it holds only this
// query's rows.
if (_target.IsInitialized()) { 
_target.Clear();}
else {
_target.Initialize();}
_modsupport._gapp._opendatabase();
_rs = new SQL.CursorWrapper();
_rs.setObject((android.database.Cursor)(_modsupport._gapp._getsql().ExecQuery(_query)));
if (_rs.getRowCount()>0) { 
{
final int step5 = 1;
final long limit5 = _rs.getRowCount()-1;
_i = (long) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_rs.setPosition((int) (_i));
// Keys are column 0 read as long, values are column 1 as text; a repeated key keeps the value of
// its last row.
_target.Put((Object)(_rs.GetLong2(0)),(Object)(_rs.GetString2(1)));
 }
}
 }
_rs.Close();
_modsupport._gapp._closedatabase();
return "";
}
public cproperty  _getveld(String _naam) throws Exception{
BA.IterableList group2;
int index2;
int groupLen2;
cproperty _t = null;
group2 = _velden;
index2 = 0;
groupLen2 = group2.getSize();
// Linear search in list order, so the first field whose name matches case-insensitively is
// returned.
while (index2 < groupLen2) {
_t = (cproperty)(group2.Get(index2));
index2++;
if (_t._naam.toLowerCase().equals(_naam.toLowerCase())) { 
return _t;
 }
 }
// A missing name is logged and gives null, so callers get null rather than an exception here.
Common.LogImpl("416646150",_naam+" kon niet worden gevonden.",0);
return (cproperty)(Common.Null);
}
public String  _initialiseprops(String[] _props) throws Exception{
long _i = 0L;
cproperty _t = null;
{
final int step2 = 1;
final long limit2 = _props.length-1;
_i = (long) (0) ;
// Appends one field per name, with an empty value and the string type; existing fields are kept.
for (;_i <= limit2 ;_i = _i + step2 ) {
_t = new cproperty();
_t._initialize(ba,_props[(int) (_i)],"");
_velden.Add((Object)(_t));
 }
}
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_velden.Initialize();
return "";
}
public String  _movenext() throws Exception{
// the position also moves past the last row, so that EOF becomes true
if (_mposition<_mcursor.getRowCount()) { 
_mposition = (long) (_mposition+1);
// The cursor and `_velden` change only when the new position is a real row.
if (_mposition<_mcursor.getRowCount()) { 
_mcursor.setPosition((int) (_mposition));
_addveldenvancursor();
 }
 }
return "";
}
public String  _sqlinsert() throws Exception{
int _i = 0;
String _result = "";
cproperty _t = null;
String _waarden = "";
_result = "";
_waarden = "";
{
final int step2 = 1;
// With an empty `_velden` the loop does not run and the result is just `) values ()`.
final int limit2 = (int) (_velden.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_t = (cproperty)(_velden.Get(_i));
if (_result.equals("")) { 
_result = "insert into "+_tabelnaam+" ( ";
 }else {
_result = _result+", ";
 }
// Example: table `t` with integer `a=1` and string `b=x` gives `insert into t ( a, b) values
// (1,'x')`.
_result = _result+_t._naam;
if (_waarden.equals("")) { 
_waarden = _t._sqlwaarde();
 }else {
_waarden = _waarden+","+_t._sqlwaarde();
 }
 }
}
_result = _result+") values ("+_waarden+")";
return _result;
}
public String  _sqlupdate() throws Exception{
int _i = 0;
String _result = "";
cproperty _t = null;
_result = "";
{
final int step2 = 1;
final int limit2 = (int) (_velden.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_t = (cproperty)(_velden.Get(_i));
if (_result.equals("")) { 
_result = "update "+_tabelnaam+" set ";
 }else {
_result = _result+", ";
 }
// Example: table `t` with integer `a=1` gives `update t set  a=1`; the leading space doubles the
// one after `set`.
_result = _result+" "+_t._naam+"="+_t._sqlwaarde();
 }
}
// `_where` is appended as given, so it must carry its own `where` keyword; when empty, the
// statement has no condition.
return _result+" "+_where;
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
