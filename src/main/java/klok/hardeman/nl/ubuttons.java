package klok.hardeman.nl;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The button grid custom view of layout main (groups, then names) with a status line at its bottom.
 */
public class ubuttons extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance: the first one initialized fills it, and each later BA reuses it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "klok.hardeman.nl.ubuttons");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run _class_globals, so every _initialize resets all fields below, _nivo
        // and the selection included.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", klok.hardeman.nl.ubuttons.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
    public int _nivo = 0;
    public Object _mcallback = null;
    public String _meventname = "";
    public anywheresoftware.b4a.objects.PanelWrapper _mbase = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlgrid = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lblstatus = null;
    public anywheresoftware.b4a.objects.collections.List _buttons = null;
    public String _mselectedid = "";
    public String _mselecteditem = "";
    public int _kolommen = 0;
    public int _celbreedte = 0;
    public int _celhoogte = 0;
    public int _gridbreedte = 0;
    public int _gridhoogte = 0;
    public klok.hardeman.nl.modsupport _modsupport = null;
public String  _class_globals() throws Exception{
_nivo = (int) (1);
_mcallback = new Object();
_meventname = "";
_mbase = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlgrid = new anywheresoftware.b4a.objects.PanelWrapper();
_lblstatus = new anywheresoftware.b4a.objects.LabelWrapper();
_buttons = new anywheresoftware.b4a.objects.collections.List();
_mselectedid = "";
_mselecteditem = "";
// Never 0: _addbutton divides by it and takes the remainder, also when _initialiseergroottes has
// not run yet.
_kolommen = (int) (1);
_celbreedte = (int) (0);
_celhoogte = (int) (0);
_gridbreedte = (int) (0);
_gridhoogte = (int) (0);
return "";
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_meventname = _eventname;
// _buttons is only usable after this, so _clear and _addbutton need _initialize first.
_buttons.Initialize();
return "";
}
/**
 * Called by the layout loader: the placeholder panel stays the parent of the grid panel and of the
 * status line below it.
 */
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_mbase = (anywheresoftware.b4a.objects.PanelWrapper) _base;
_mbase.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_pnlgrid.Initialize(ba,"");
// Added at zero size; _pasgroottetoe sets the real sizes, and the grid stays at the top left
// corner.
_mbase.AddView((android.view.View)(_pnlgrid.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
_lblstatus.Initialize(ba,"");
_lblstatus.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_lblstatus.setGravity((int) (anywheresoftware.b4a.keywords.constants.Gravity.LEFT|anywheresoftware.b4a.keywords.constants.Gravity.CENTER_VERTICAL));
_mbase.AddView((android.view.View)(_lblstatus.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
_pasgroottetoe();
return "";
}
/**
 * Sizes the grid panel and the status line to the placeholder once it has been laid out.
 */
public String  _pasgroottetoe() throws Exception{
int _w = 0;
int _h = 0;
int _hs = 0;
_w = ((android.view.View)(_mbase.getObject())).getWidth();
_h = ((android.view.View)(_mbase.getObject())).getHeight();
// not laid out yet: take three quarters of the screen until it is
if (_w<=0 || _h<=0) { 
_w = ((android.view.View)(_mbase.getObject())).getRootView().getWidth();
// Example: a 1080x1920 root gives w 1080 and h 1440.
_h = (int) (((android.view.View)(_mbase.getObject())).getRootView().getHeight()*0.75);
 };
// At density 2 the status line is 60 px high, so a 1440 px placeholder leaves 1380 px for the
// grid.
_hs = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30));
_gridbreedte = _w;
_gridhoogte = (int) (_h-_hs);
_pnlgrid.setWidth(_gridbreedte);
_pnlgrid.setHeight(_gridhoogte);
// The status line starts where the grid ends, so the two share the height without overlap.
_lblstatus.setTop((int) (_h-_hs));
_lblstatus.setWidth(_w);
_lblstatus.setHeight(_hs);
return "";
}
public String  _clear() throws Exception{
_pnlgrid.RemoveAllViews();
_buttons.Clear();
return "";
}
public String  _initialiseer(boolean _bverbergen) throws Exception{
_clear();
_mbase.setVisible(anywheresoftware.b4a.keywords.Common.Not(_bverbergen));
return "";
}
/**
 * Chooses the number of columns for that many buttons: the one giving the largest button, counted
 * as the smaller of its height and a quarter of its width.
 */
public String  _initialiseergroottes(anywheresoftware.b4a.objects.collections.List _items) throws Exception{
int _n = 0;
int _k = 0;
int _rijen = 0;
int _w = 0;
int _h = 0;
double _maat = 0;
double _beste = 0;
// Measures again first, so the cells follow the placeholder's current size.
_pasgroottetoe();
// An empty list counts as one button, so the loop runs at least once and _kolommen stays at least
// 1.
_n = (int) (anywheresoftware.b4a.keywords.Common.Max(1,_items.getSize()));
_w = _gridbreedte;
_h = _gridhoogte;
_beste = -1;
{
final int step8 = 1;
final int limit8 = _n;
_k = (int) (1) ;
// Example: 5 buttons in 1000x600 give 120 for k=1 (min of 250 and 120), 125 for k=2 (min of 125
// and 200) and 83.3 for k=3, so k=2 with 500x200 cells.
for (;_k <= limit8 ;_k = _k + step8 ) {
_rijen = (int) (anywheresoftware.b4a.keywords.Common.Ceil(_n/(double)_k));
_maat = Math.min(_w/(double)_k/4.0,_h/(double)_rijen);
// Strictly greater, so on a tie the fewer columns win.
if (_maat>_beste) { 
_beste = _maat;
_kolommen = _k;
// Truncated to whole pixels, so a few pixels at the right or bottom may stay empty.
_celbreedte = (int) (_w/(double)_k);
_celhoogte = (int) (_h/(double)_rijen);
 };
 }
};
return "";
}
public String  _addbutton(String _text,String _id) throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
int _i = 0;
int _m = 0;
_b = new anywheresoftware.b4a.objects.ButtonWrapper();
// The count before adding is this button's index and so its place in the grid.
_i = _buttons.getSize();
_m = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3));
// The event name "btn" sends taps to _btn_click.
_b.Initialize(ba,"btn");
_b.setText(BA.ObjectToCharSequence(_text));
// _getbutton and _btn_click read the code from the tag.
_b.setTag((Object)(_id));
_b.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// A back entry (negative code) names the opened item, which is then the selection (main opens a
// single group itself at level 2). Its light face keeps main's dark red text readable.
if (_id.startsWith("-")) { 
_mselectedid = _id.substring((int) (1));
_b.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
 }else {
_b.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (40),(int) (40),(int) (40)));
 };
((android.widget.Button)(_b.getObject())).setAllCaps(anywheresoftware.b4a.keywords.Common.False);
((android.widget.Button)(_b.getObject())).setPadding(_m,_m,_m,_m);
// Example: _kolommen 2, cells 500x200, _m 3 px, index 3 gives left 503, top 203, size 494x194.
_pnlgrid.AddView((android.view.View)(_b.getObject()),(int) ((_i%_kolommen)*_celbreedte+_m),(int) ((_i/_kolommen)*_celhoogte+_m),(int) (_celbreedte-2*_m),(int) (_celhoogte-2*_m));
_buttons.Add((Object)(_b));
return "";
}
/**
 * One text size for all buttons: the largest at which every caption fits its button on one line.
 */
public String  _optimaliseerfont() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
android.widget.TextView _tv = null;
android.graphics.Paint _p = null;
float _px = 0f;
float _fit = 0f;
int _bw = 0;
int _bh = 0;
int _i = 0;
if (_buttons.getSize()==0) { 
return "";};
_px = 1000;
{
final int step5 = 1;
final int limit5 = (int) (_buttons.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_b = (anywheresoftware.b4a.objects.ButtonWrapper)(_buttons.Get(_i));
_tv = (android.widget.TextView)(_b.getObject());
// The 6 dip is the 3 dip margin on both sides from _addbutton.
_bw = (int) (_celbreedte-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6))-_tv.getPaddingLeft()-_tv.getPaddingRight());
_bh = (int) (_celhoogte-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6))-_tv.getPaddingTop()-_tv.getPaddingBottom());
_p = new android.graphics.Paint(_tv.getPaint());
// measured bold, because clocked-in employees are shown bold
_p.setTypeface(anywheresoftware.b4a.keywords.constants.TypefaceWrapper.DEFAULT_BOLD);
// Measured at 100 px, because caption width grows in step with the size: fit = 100 * room / width.
_p.setTextSize((float) (100));
// Example: a caption measuring 400 px at 100 px, plus 5% slack, is 420, so 300 px of room gives
// 71.4 px. Max(1, ...) keeps an empty caption from dividing by zero.
_fit = (float) (100*_bw/(double)anywheresoftware.b4a.keywords.Common.Max(1,_p.measureText(_b.getText())*1.05));
// Also capped at 60% of the room in height, so short captions do not grow too tall.
_fit = (float) (Math.min(_fit,_bh*0.6));
_px = (float) (Math.min(_px,_fit));
 }
};
// From pixels to text size: 71.4 px at density 2 gives 35.7, then it is kept between 6 and 48.
_px = (float) (anywheresoftware.b4a.keywords.Common.Max(6,Math.min(48,_px/(double)anywheresoftware.b4a.keywords.Common.Density)));
{
final int step18 = 1;
final int limit18 = (int) (_buttons.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit18 ;_i = _i + step18 ) {
_b = (anywheresoftware.b4a.objects.ButtonWrapper)(_buttons.Get(_i));
_b.setTextSize(_px);
 }
};
return "";
}
/**
 * Finds a button by its code first, then by its caption (main looks up "Terug", whose code is the
 * negated code of the opened item).
 */
public anywheresoftware.b4a.objects.ButtonWrapper  _getbutton(String _key) throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (_buttons.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_b = (anywheresoftware.b4a.objects.ButtonWrapper)(_buttons.Get(_i));
// Codes first, so a caption that equals another button's code cannot win.
if ((BA.ObjectToString(_b.getTag())).equals(_key)) { 
return _b;};
 }
};
{
final int step7 = 1;
final int limit7 = (int) (_buttons.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_b = (anywheresoftware.b4a.objects.ButtonWrapper)(_buttons.Get(_i));
if ((_b.getText()).equals(_key)) { 
return _b;};
 }
};
// not found: a button that is not shown, so the caller's colour changes do no harm
_b = new anywheresoftware.b4a.objects.ButtonWrapper();
_b.Initialize(ba,"");
return _b;
}
public String  _selectedid() throws Exception{
return _mselectedid;
}
public String  _selecteditem() throws Exception{
return _mselecteditem;
}
public anywheresoftware.b4a.objects.PanelWrapper  _asview() throws Exception{
return _mbase;
}
public String  _showstatus(String _tekst) throws Exception{
_pasgroottetoe();
_lblstatus.setText(BA.ObjectToCharSequence(_tekst));
return "";
}
/**
 * A tap selects the button and moves one level down, or one level up for a back entry (negative
 * code, selected without the minus); then the click goes to the callback. While the app is busy
 * with the server the level stays, as with the Back key in main.
 */
public String  _btn_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
anywheresoftware.b4a.objects.ButtonWrapper _button = null;
Object _sender = null;
int _i = 0;
_sender = anywheresoftware.b4a.keywords.Common.Sender(ba);
{
final int step4 = 1;
final int limit4 = (int) (_buttons.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_button = (anywheresoftware.b4a.objects.ButtonWrapper)(_buttons.Get(_i));
// Compared by identity with the tapped view.
if (_button.getObject()==_sender) { 
_b = _button;};
 }
};
// A tap from a button no longer in the list, for instance after _clear, reaches no callback.
if (_b==null) { 
return "";};
if (anywheresoftware.b4a.keywords.Common.Not(_modsupport._gapp._bezig)) { 
_mselectedid = BA.ObjectToString(_b.getTag());
_mselecteditem = _b.getText();
if (_mselectedid.startsWith("-")) { 
_mselectedid = _mselectedid.substring((int) (1));
_nivo = (int) (_nivo-1);
 }else {
_nivo = (int) (_nivo+1);
 };
 };
// Example: event name "grid" calls grid_click. It is also called while busy, with the selection
// unchanged.
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_mcallback,_meventname+"_click");
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
