package klok.hardeman.nl;

import anywheresoftware.b4a.BA;

/**
 * Code module: UI settings (dark theme) on a panel's views or one view, clickable links, text size
 * to a label's width.
 */
public class moduisupport {
private static moduisupport mostCurrent = new moduisupport();
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public klok.hardeman.nl.modsupport _modsupport = null;
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Dark theme: black panels and white text, recursively; buttons and text fields as in
 * _pasuiinstellingtoe. Drop-down lists keep their own look.
 */
public static String  _pasuiinstellingentoe(BA _ba,anywheresoftware.b4a.objects.PanelWrapper _pnl) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
int _i = 0;
// Does nothing unless dark theme is on, so callers need not check.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._modsupport._gapp._darktheme)) { 
return "";};
_pnl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
{
final int step4 = 1;
final int limit4 = (int) (_pnl.getNumberOfViews()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_v = _pnl.GetView(_i);
// AdapterView is a ViewGroup, so this test must come first or lists would be recursed into.
if (_v.getObject() instanceof android.widget.AdapterView) { 
 }else if(_v.getObject() instanceof android.view.ViewGroup) { 
// Nested panels turn black too.
_pasuiinstellingentoe(_ba,(anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_v.getObject())));
 }else if(_v.getObject() instanceof android.widget.Button || _v.getObject() instanceof android.widget.EditText) { 
_pasuiinstellingtoe(_ba,_v);
 }else if(_v.getObject() instanceof android.widget.TextView) { 
((android.widget.TextView)(_v.getObject())).setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 };
 }
};
return "";
}
/**
 * Dark theme for one view: a text field gets white text on dark grey; a button a light grey face
 * with black text, so that a coloured caption (dark red "Terug") stays readable.
 */
public static String  _pasuiinstellingtoe(BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _v) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._modsupport._gapp._darktheme)) { 
return "";};
if (_v.getObject() instanceof android.widget.EditText) { 
_v.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (48),(int) (48),(int) (48)));
((android.widget.TextView)(_v.getObject())).setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 }else if(_v.getObject() instanceof android.widget.Button) { 
_v.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
((android.widget.TextView)(_v.getObject())).setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
return "";
}
public static String  _maaklink(BA _ba,anywheresoftware.b4a.objects.LabelWrapper _lbl) throws Exception{
android.widget.TextView _tv = null;
_tv = (android.widget.TextView)(_lbl.getObject());
// Turns web addresses into links. The movement method makes them react to taps.
android.text.util.Linkify.addLinks(_tv,android.text.util.Linkify.WEB_URLS);
_tv.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
if (mostCurrent._modsupport._gapp._darktheme) { 
// Light blue, to stay readable on black.
_tv.setLinkTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (120),(int) (180),(int) (255)));};
return "";
}
/**
 * Shrinks the label's text size until its widest line fits the label's width.
 */
public static String  _settextsizeforwidth(BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,anywheresoftware.b4a.objects.LabelWrapper _lbl,String _text) throws Exception{
android.widget.TextView _tv = null;
android.graphics.Paint _p = null;
String[] _regels = null;
float _px = 0f;
float _breedte = 0f;
int _w = 0;
_tv = (android.widget.TextView)(_lbl.getObject());
// Width inside the padding. A label not yet laid out gives 0 or less and is left alone.
_w = (int) (_lbl.getWidth()-_tv.getPaddingLeft()-_tv.getPaddingRight());
if (_w<=0) { 
return "";};
_regels = _text.split("\n");
// A copy, so trying sizes does not touch the view's own paint.
_p = new android.graphics.Paint(_tv.getPaint());
_px = _tv.getTextSize();
// Steps down 1 px at a time and stops at 1 px even if a line is still too wide. At 40 px a 500 px
// line in a 400 px label ends near 32 px.
while (_px>1) {
_p.setTextSize(_px);
_breedte = 0;
for (String _r : _regels) {
_breedte = (float) (anywheresoftware.b4a.keywords.Common.Max(_breedte,_p.measureText(_r)));
 }
if (_breedte<=_w) { 
break;};
_px = (float) (_px-1);
 }
if (_px!=_tv.getTextSize()) { 
// getTextSize is in pixels, so the size is set in px as well.
_tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,_px);};
return "";
}
}
