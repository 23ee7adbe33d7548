/*
 * Keeps one employee's clock times for one day as a row of werknemertijden, and moves that row
 * between the table, display items and the server. _klokken is the entry point for a clock action:
 * it loads the matching row when the employee or day differs from what is loaded, appends the time
 * and saves the row as unsynchronised. _synchroniseernaarserver later uploads the row and saves it
 * again as synchronised, with the id the server returns. The day is always held as
 * DateParse(Date(ticks)), so rows are matched on that exact value. Each method that touches the
 * table opens and closes the app database around its own statements.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The clock times of one employee on one day, kept in the local table werknemertijden.
 */
public class cwerknemertijd extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    public long _werknemerid = 0L;
    /**
     * Start of the day in ticks; this is the value stored in the Datum column.
     */
    public long _dag = 0L;
    /**
     * Equal to _dag after a row has been read or saved, and 0 before that.
     */
    public long _datum = 0L;
    /**
     * Times joined in order: clocking in, out and in again gives "08:00-12:30;13:00-".
     */
    public String _kloktijden = "";
    public String _locaties = "";
    /**
     * 0 until the server returns a numeric id; it is sent as the id prop on every upload.
     */
    public long _serverid = 0L;
    /**
     * Stored as 1 or 0; its default is true, so a plain _save marks the row synchronised.
     */
    public boolean _gesynchroniseerd = false;
    public modmain _modmain = null;
    public moddate _moddate = null;
    public modsupport _modsupport = null;
    public starter _starter = null;

private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "klok.hardeman.nl.cwerknemertijd");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    if (BA.isShellModeRuntimeCheck(ba)) {
          this.getClass().getMethod("_class_globals", klok.hardeman.nl.cwerknemertijd.class).invoke(this, new Object[] {null});
        }
    else
        ba.raiseEvent2(null, true, "class_globals", false);
}

public String  _class_globals() throws Exception{
_werknemerid = 0L;
_dag = 0L;
_datum = 0L;
_kloktijden = "";
_locaties = "";
_serverid = 0L;
_gesynchroniseerd = true;
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Loads the record of the employee on the day of the ticks. Without a record _datum is 0; the
 * employee and the day are kept, so that _save creates the record.
 */
public String  _retrievebywerknemeridendatum(long _pwerknemerid,long _ticks) throws Exception{
SQL.CursorWrapper _cur = null;
// Resets every field first, so a missing row leaves zeros and empty texts instead of the previous
// record's values.
_class_globals();
_werknemerid = _pwerknemerid;
// Truncates the ticks to their day, so any time on the same date gives the same _dag, which must
// equal the stored Datum exactly.
_dag = DateTime.DateParse(DateTime.Date(_ticks));
_modsupport._gapp._opendatabase();
_cur = new SQL.CursorWrapper();
_cur.setObject((android.database.Cursor)(_starter._sql.ExecQuery2("select WerknemerId, Datum, Kloktijden, Locaties, ServerId, Gesynchroniseerd from werknemertijden where WerknemerId=? and Datum=?",new String[]{BA.NumberToString(_werknemerid),BA.NumberToString(_dag)})));
if (_cur.getRowCount()>0) { 
_cur.setPosition((int) (0));
// Only the first row is read; because _save uses insert or replace, at most one row is expected.
_leesrij(_cur);
 }
_cur.Close();
_modsupport._gapp._closedatabase();
return "";
}
/**
 * Reads by column position, so each select must list WerknemerId, Datum, Kloktijden, Locaties and
 * ServerId in that order, as all three queries here do. Gesynchroniseerd is not read, so the flag
 * keeps its current value.
 */
public String  _leesrij(SQL.CursorWrapper _cur) throws Exception{
_werknemerid = _cur.GetLong2((int) (0));
_dag = _cur.GetLong2((int) (1));
_datum = _dag;
_kloktijden = _cur.GetString2((int) (2));
_locaties = _cur.GetString2((int) (3));
_serverid = _cur.GetLong2((int) (4));
return "";
}
public String  _save() throws Exception{
List _waarden = null;
_waarden = new List();
_waarden.Initialize();
// The list order follows the column list of the insert below.
_waarden.Add((Object)(_werknemerid));
_waarden.Add((Object)(_dag));
_waarden.Add((Object)(_kloktijden));
_waarden.Add((Object)(_locaties));
_waarden.Add((Object)(_serverid));
// Stored as 1 or 0, which matches the "0" filter in _retrievetijdennietsyncaslist.
_waarden.Add((Object)(_gesynchroniseerd ? 1 : 0));
_modsupport._gapp._opendatabase();
// one record per employee and day: an existing one is replaced
_starter._sql.ExecNonQuery2("insert or replace into werknemertijden (WerknemerId, Datum, Kloktijden, Locaties, ServerId, Gesynchroniseerd) values (?, ?, ?, ?, ?, ?)",_waarden);
_modsupport._gapp._closedatabase();
// _datum becomes non-zero, showing that a row now exists.
_datum = _dag;
return "";
}
/**
 * A clock-in adds "HH:mm-", a clock-out "HH:mm;". With GPS on, the time and the last location are
 * added to the locations. The record then waits for its upload; a later _save stores what the
 * server holds and marks it uploaded.
 */
public String  _klokken(boolean _inklokken,int _pwerknemerid,long _ticks) throws Exception{
String _gps = "";
// Reloads only for another employee or day; otherwise the loaded times are extended, so clocking
// in at 08:00 and out at 12:30 on one day gives "08:00-12:30;".
if (_werknemerid!=_pwerknemerid || _dag!=DateTime.DateParse(DateTime.Date(_ticks))) { 
_retrievebywerknemeridendatum(_pwerknemerid,_ticks);}
_kloktijden = _kloktijden+_moddate._formattijd(getActivityBA(),_ticks)+(_inklokken ? "-" : ";");
_gps = _modsupport._gapp._getinstelling(_modmain._instellinggpslocatie);
// The location is added only when setting GPS is exactly "J" and the stored location is not empty
// according to _isniets.
if ((_modsupport._gapp._getinstelling(_modmain._instellinggps)).equals("J") && Common.Not(_modsupport._isniets(getActivityBA(),_gps))) { 
_locaties = _locaties+_moddate._formattijd(getActivityBA(),_ticks)+" "+_gps+";";}
// Saved with 0 so the row shows up in the unsynchronised list; the in-memory flag then goes back
// to true, which the table does not reflect.
_gesynchroniseerd = false;
_save();
_gesynchroniseerd = true;
return "";
}
/**
 * Clock-ins end in "-", so this is true after a clock-in; empty times give false.
 */
public boolean  _islaatstingeklokt() throws Exception{
return _kloktijden.endsWith("-");
}
/**
 * One new object per row with Gesynchroniseerd 0, oldest day first; their in-memory flags read
 * true, because _leesrij leaves the default set by _initialize.
 */
public List  _retrievetijdennietsyncaslist() throws Exception{
List _lijst = null;
SQL.CursorWrapper _cur = null;
cwerknemertijd _t = null;
int _i = 0;
_lijst = new List();
_lijst.Initialize();
_modsupport._gapp._opendatabase();
_cur = new SQL.CursorWrapper();
_cur.setObject((android.database.Cursor)(_starter._sql.ExecQuery2("select WerknemerId, Datum, Kloktijden, Locaties, ServerId, Gesynchroniseerd from werknemertijden where Gesynchroniseerd=? order by Datum",new String[]{"0"})));
for (_i = 0; _i < _cur.getRowCount(); _i++) {
_cur.setPosition(_i);
_t = new cwerknemertijd();
_t._initialize(ba);
_t._leesrij(_cur);
_lijst.Add((Object)(_t));
 }
_cur.Close();
_modsupport._gapp._closedatabase();
return _lijst;
}
/**
 * GetDayOfWeek runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes zo..za: a
 * Monday gives 2, then "ma".
 */
public cobject  _getasobject() throws Exception{
cobject _o = null;
String[] _dagen = new String[]{"zo","ma","di","wo","do","vr","za"};
_o = new cobject();
_o._initialize(ba,"werknemertijd");
_o._addprop("datumdagverkort",_dagen[DateTime.GetDayOfWeek(_dag)-1]);
_o._addprop("datumnr",BA.NumberToString(DateTime.GetDayOfMonth(_dag)));
_o._addprop("AlleKloktijdenOpKlokNieuw",_kloktijden);
return _o;
}
/**
 * The local records of the employee in the month, as the rows that the server gives for it.
 */
public cobjecten  _retrievetijdenmaandasobjecten(int _pwerknemerid,int _maand,int _jaar) throws Exception{
cobjecten _ret = null;
SQL.CursorWrapper _cur = null;
cwerknemertijd _t = null;
long _van = 0L;
int _i = 0;
_ret = new cobjecten();
_ret._initialize(ba,"werknemertijden","werknemertijd");
// Builds yyyy-MM-dd for the first of the month, with one-digit months padded so month 3 gives
// "-03-01"; DateParse must accept that pattern.
_van = DateTime.DateParse(BA.NumberToString(_jaar)+"-"+(_maand<10 ? "0" : "")+BA.NumberToString(_maand)+"-01");
_modsupport._gapp._opendatabase();
_cur = new SQL.CursorWrapper();
// The range runs from the first of the month up to, but not including, the first of the next
// month, so it covers every day whatever the month's length; adding one month to December moves to
// January.
_cur.setObject((android.database.Cursor)(_starter._sql.ExecQuery2("select WerknemerId, Datum, Kloktijden, Locaties, ServerId, Gesynchroniseerd from werknemertijden where WerknemerId=? and Datum>=? and Datum<? order by Datum",new String[]{BA.NumberToString(_pwerknemerid),BA.NumberToString(_van),BA.NumberToString(DateTime.Add(_van,(int) (0),(int) (1),(int) (0)))})));
for (_i = 0; _i < _cur.getRowCount(); _i++) {
_cur.setPosition(_i);
_t = new cwerknemertijd();
_t._initialize(ba);
_t._leesrij(_cur);
// Only the display items go into the collection, not the cwerknemertijd objects.
_ret._objecten.Add((Object)(_t._getasobject()));
 }
_cur.Close();
_modsupport._gapp._closedatabase();
return _ret;
}
/**
 * Uploads the record (werknemertijd/save) and completes with true when the server stored it; its
 * id is then kept and the record marked as uploaded.
 */
public Common.ResumableSubWrapper  _synchroniseernaarserver() throws Exception{
ResumableSub_SynchroniseerNaarServer rsub = new ResumableSub_SynchroniseerNaarServer(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_SynchroniseerNaarServer extends BA.ResumableSub {
public ResumableSub_SynchroniseerNaarServer(cwerknemertijd parent) {
this.parent = parent;
}
cwerknemertijd parent;
cobject _oobject = null;
boolean _bready = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
// Reaching the end state completes with null; both outcome branches complete earlier with true or
// false.
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_oobject = new cobject();
_oobject._initialize(ba,"werknemertijd");
// A row that was never uploaded sends id "0".
_oobject._addprop("id",BA.NumberToString(parent._serverid));
_oobject._addprop("werknemerid",BA.NumberToString(parent._werknemerid));
_oobject._addprop("datum",parent._modsupport._convertdatetoparameter(parent.getActivityBA(),parent._dag));
_oobject._addprop("allekloktijden",parent._kloktijden);
_oobject._addprop("locaties",parent._locaties);
// _executepost starts the request itself; state 5 is set before returning, so the complete event
// resumes in case 5 with the boolean in result[0].
Common.WaitFor("complete", ba, this, (Object)(_oobject._executepost("werknemertijd/save")));
this.state = 5;
return;

case 5:
this.state = 1;
_bready = (Boolean) result[0];
if (true) break;

case 1:
this.state = 4;
// Success needs both a successful job and no errors on the object; otherwise the sub completes
// with false and the row stays unsynchronised in the table.
if (_bready && _oobject._errors.getSize()==0) { 
this.state = 2;
}else {
this.state = 3;
}if (true) break;

case 2:
this.state = 4;
// Only a numeric reply id replaces _serverid: "123" becomes 123, and otherwise the previous id,
// possibly 0, is kept.
if (Common.IsNumber(_oobject._getpropwaarde("id"))) { 
parent._serverid = (long) (Double.parseDouble(_oobject._getpropwaarde("id")));}
parent._gesynchroniseerd = Common.True;
// Writes Gesynchroniseerd 1 and the server id, so the row leaves the unsynchronised list.
parent._save();
Common.ReturnFromResumableSub(this, Common.True);
return;

case 3:
this.state = 4;
Common.ReturnFromResumableSub(this, Common.False);
return;

case 4:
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
// No sub is dispatched through this delegator; SubNotFound is returned.
return BA.SubDelegator.SubNotFound;
}
}
