/*
 * Stores a flat list of menu entries, each placed by a three-level path of HoofdItem, SubItem and
 * SubSubItem, and builds the list shown at each level. _initialize must run before _addstructuur,
 * because _items is only initialized there. Each level method keeps the first entry for each
 * distinct value at that level and sorts those ascending. After sorting it appends a fixed entry
 * so that entry stays last: Sluiten on the top level for the personal clock app, Terug on the
 * lower levels. The Code of a shown entry is what the next level method takes.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class citemtree extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "klok.hardeman.nl.citemtree");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", klok.hardeman.nl.citemtree.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
/**
 * One menu entry; an empty SubItem or SubSubItem means the level methods show no deeper level for
 * it there.
 */
public static class _titem{
public boolean IsInitialized;
public String Code;
public String Omschrijving;
public String HoofdItem;
public String SubItem;
public String SubSubItem;
public anywheresoftware.b4a.objects.collections.List Props;
public void Initialize() {
IsInitialized = true;
Code = "";
Omschrijving = "";
HoofdItem = "";
SubItem = "";
SubSubItem = "";
Props = new anywheresoftware.b4a.objects.collections.List();
}
@Override
public String toString() {
        return BA.TypeToString(this, false);
        }
}
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.collections.List _items = null;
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
 * Appends without any duplicate check; Props becomes the caller's list object itself, replacing
 * the one Initialize created, so later changes to that list show through the entry.
 */
public String _addstructuur(String _hoofditem,String _subitem,String _subsubitem,String _code,String _omschrijving,anywheresoftware.b4a.objects.collections.List _props) throws Exception{
klok.hardeman.nl.citemtree._titem _oitem = null;
_oitem = new klok.hardeman.nl.citemtree._titem();
_oitem.Initialize();
_oitem.Code = _code;
_oitem.Omschrijving = _omschrijving;
_oitem.HoofdItem = _hoofditem;
_oitem.SubItem = _subitem;
_oitem.SubSubItem = _subsubitem;
_oitem.Props = _props;
_items.Add((Object)(_oitem));
return "";
}
public String  _class_globals() throws Exception{
_items = new anywheresoftware.b4a.objects.collections.List();
return "";
}
public String  _clear() throws Exception{
_items.Clear();
return "";
}
/**
 * Example: entries with HoofdItem B, A, B give two entries, A and then the first B, after sorting.
 */
public anywheresoftware.b4a.objects.collections.List  _gethoofditems() throws Exception{
anywheresoftware.b4a.objects.collections.List _ou = null;
anywheresoftware.b4a.objects.collections.List _ereturn = null;
klok.hardeman.nl.citemtree._titem _oitem = null;
int _i = 0;
_ou = new anywheresoftware.b4a.objects.collections.List();
_ereturn = new anywheresoftware.b4a.objects.collections.List();
_ou.Initialize();
_ereturn.Initialize();
{
final int step2 = 1;
final int limit2 = (int) (_items.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_oitem = (klok.hardeman.nl.citemtree._titem)(_items.Get(_i));
if (_ou.IndexOf((Object)(_oitem.HoofdItem))<0) { 
_ou.Add((Object)(_oitem.HoofdItem));
_ereturn.Add((Object)(_oitem));
 };
 }
};
_ereturn.SortType("HoofdItem",anywheresoftware.b4a.keywords.Common.True);
// The personal clock app gets an extra entry to close it
if (klok.hardeman.nl.modmain._gappklok._klokkenpersoonlijkeapp) { 
// This entry skips Initialize, so its Props is null and IsInitialized is false.
_oitem = new klok.hardeman.nl.citemtree._titem();
_oitem.Code = "Sluiten";
_oitem.Omschrijving = "Sluiten";
_oitem.HoofdItem = "Sluiten";
_oitem.SubItem = "";
_oitem.SubSubItem = "";
_ereturn.Add((Object)(_oitem));
 };
return _ereturn;
}
/**
 * Linear search returning the first entry whose Code matches exactly, or null when none does, as
 * on an empty list.
 */
public klok.hardeman.nl.citemtree._titem  _getitem(String _code) throws Exception{
klok.hardeman.nl.citemtree._titem _oitem = null;
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (_items.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
_oitem = (klok.hardeman.nl.citemtree._titem)(_items.Get(_i));
if (_oitem.Code.equals(_code)) { 
return _oitem;
 };
 }
};
return (klok.hardeman.nl.citemtree._titem) (anywheresoftware.b4a.keywords.Common.Null);
}
/**
 * First takes the HoofdItem of the entry with this code; when no entry has the code, _hoofditem
 * stays empty and entries with an empty HoofdItem are collected instead.
 */
public anywheresoftware.b4a.objects.collections.List  _getsubitems(String _code) throws Exception{
anywheresoftware.b4a.objects.collections.List _ou = null;
anywheresoftware.b4a.objects.collections.List _ereturn = null;
String _hoofditem = "";
int _i = 0;
klok.hardeman.nl.citemtree._titem _oitem = null;
_ou = new anywheresoftware.b4a.objects.collections.List();
_ereturn = new anywheresoftware.b4a.objects.collections.List();
_ou.Initialize();
_ereturn.Initialize();
_hoofditem = "";
{
final anywheresoftware.b4a.BA.IterableList group7 = _items;
final int groupLen7 = group7.getSize()
;int index7 = 0;
;
for (; index7 < groupLen7;index7++){
_oitem = (klok.hardeman.nl.citemtree._titem)(group7.Get(index7));
if (_oitem.Code.equals(_code)) { 
_hoofditem = _oitem.HoofdItem;
if (true) break;
 };
 }
};
{
final int step14 = 1;
final int limit14 = (int) (_items.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit14 ;_i = _i + step14 ) {
_oitem = (klok.hardeman.nl.citemtree._titem)(_items.Get(_i));
// Entries with an empty SubItem are left out, and only the first entry for each distinct SubItem
// is returned, so its Code stands for that branch.
if (_oitem.HoofdItem.equals(_hoofditem)) { 
if (_ou.IndexOf((Object)(_oitem.SubItem))<0 && _oitem.SubItem.equals("") == false) { 
_ou.Add((Object)(_oitem.SubItem));
_ereturn.Add((Object)(_oitem));
 };
 };
 }
};
_ereturn.SortType("SubItem",anywheresoftware.b4a.keywords.Common.True);
// A back entry carries the negated code of the item that was opened
if (_ou.getSize()>0) { 
_oitem = new klok.hardeman.nl.citemtree._titem();
_oitem.HoofdItem = _hoofditem;
_oitem.SubItem = "Terug";
_oitem.Omschrijving = "Terug";
// The code must parse as a number or parseDouble throws; code 12 gives a back entry coded -12, the
// opposite sign of the opened entry. A level with no sub items returns an empty list with no back
// entry.
_oitem.Code = BA.NumberToString(-Double.parseDouble(_code));
_ereturn.Add((Object)(_oitem));
 };
return _ereturn;
}
/**
 * Takes HoofdItem and SubItem from the entry with this code, then collects distinct non-empty
 * SubSubItems among entries that share both; an unknown code leaves both empty.
 */
public anywheresoftware.b4a.objects.collections.List  _getsubsubitems(String _code) throws Exception{
anywheresoftware.b4a.objects.collections.List _ou = null;
anywheresoftware.b4a.objects.collections.List _ereturn = null;
String _hoofditem = "";
String _subitem = "";
int _i = 0;
klok.hardeman.nl.citemtree._titem _oitem = null;
_ou = new anywheresoftware.b4a.objects.collections.List();
_ereturn = new anywheresoftware.b4a.objects.collections.List();
_ou.Initialize();
_ereturn.Initialize();
_hoofditem = "";
_subitem = "";
{
final anywheresoftware.b4a.BA.IterableList group7 = _items;
final int groupLen7 = group7.getSize()
;int index7 = 0;
;
for (; index7 < groupLen7;index7++){
_oitem = (klok.hardeman.nl.citemtree._titem)(group7.Get(index7));
if (_oitem.Code.equals(_code)) { 
_hoofditem = _oitem.HoofdItem;
_subitem = _oitem.SubItem;
if (true) break;
 };
 }
};
{
final int step14 = 1;
final int limit14 = (int) (_items.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit14 ;_i = _i + step14 ) {
_oitem = (klok.hardeman.nl.citemtree._titem)(_items.Get(_i));
if (_oitem.HoofdItem.equals(_hoofditem) && _oitem.SubItem.equals(_subitem)) { 
if (_oitem.SubSubItem.equals("")) { 
 // items without a sub-sub level are skipped
 }else {
if (_ou.IndexOf((Object)(_oitem.SubSubItem))<0) { 
_ou.Add((Object)(_oitem.SubSubItem));
_ereturn.Add((Object)(_oitem));
 };
 };
 };
 }
};
// Sorting happens before the back entry is added, so Terug stays last whatever its text would sort
// as.
_ereturn.SortType("SubSubItem",anywheresoftware.b4a.keywords.Common.True);
// A back entry carries the negated code of the item that was opened
if (_ou.getSize()>0) { 
_oitem = new klok.hardeman.nl.citemtree._titem();
_oitem.HoofdItem = _hoofditem;
_oitem.SubItem = _subitem;
_oitem.SubSubItem = "Terug";
_oitem.Omschrijving = "Terug";
// Same negated code as in _getsubitems, and likewise an empty result gets no back entry.
_oitem.Code = BA.NumberToString(-Double.parseDouble(_code));
_ereturn.Add((Object)(_oitem));
 };
return _ereturn;
}
/**
 * class_globals creates _items anew on each call and this Initialize readies it; _clear empties it
 * again later.
 */
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
_items.Initialize();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
