/*
 * Sizes Android labels to fit their text. It can find the narrowest width that keeps the wrapped
 * text height, the width that gives a wanted height, or the largest font that fills the label's
 * current box. The three fitting routines log and return early unless the label is initialized and
 * has a parent. sizeToFitHeight and sizeFontToFit both call sizeToFitWidth repeatedly inside
 * bracketing and bisection loops. measureExpectedSize runs the same routines on a hidden copy of a
 * label and returns the resulting width, height and font size, leaving the original label's
 * properties unchanged.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.BA;

/**
 * Code module: every working member is static and takes the caller's BA as context.
 */
public class sizetofit extends Object{
private static sizetofit mostCurrent = new sizetofit();
public static Object getObject() {
    // Always throws, since a code module has no object to hand out.
    throw new RuntimeException("Code module does not support this method.");
}
/**
 * Result of measureExpectedSize. Width and Height are the copy's pixel size after fitting, and
 * Fontsize is its getTextSize value.
 */
public static class _sizetofit_metrics{
public boolean IsInitialized;
public float Width;
public float Height;
public float Fontsize;
public void Initialize() {
IsInitialized = true;
Width = 0f;
Height = 0f;
Fontsize = 0f;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}

/**
 * Set by _process_globals to the negative of Integer.MAX_VALUE. Its absolute value still fits an
 * int when sizeToFitWidth casts it to a width.
 */
public static int _bigwidth = 0;
/**
 * Module references declared for this module; the code shown here never assigns them.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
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
public klok.hardeman.nl.starter _starter = null;
public klok.hardeman.nl.httputils2service _httputils2service = null;
public static anywheresoftware.b4a.objects.ActivityWrapper  _getcurrentactivity(BA _ba) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// A BA that has a processBA belongs to an activity, so that processBA is used. Otherwise the given
// BA is passed on directly.
_r.Target = _r.GetActivityBA(_ba.processBA==null ? _ba : _ba.processBA);
// the activity's root layout is held in its "vg" field
return (anywheresoftware.b4a.objects.ActivityWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (anywheresoftware.b4a.BALayout)(_r.GetField("vg")));
}
public static float  _getfontsize(BA _ba,anywheresoftware.b4a.objects.LabelWrapper _lbl) throws Exception{
return _lbl.getTextSize();
}
/**
 * The copy gets the label's text, typeface, text size and padding, so its measurements match the
 * original. Zero arguments choose the mode: both zero fits the width to the natural text; only
 * exWidth zero fits the height; only exHeight zero fits the width, keeping its sign; both set
 * fixes the box and fits the font. Example: (200, 0) gives width 200 and the wrapped height at
 * that width.
 */
public static _sizetofit_metrics  _measureexpectedsize(BA _ba,anywheresoftware.b4a.objects.LabelWrapper _lbl,float _exwidth,float _exheight) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _temp_lbl = null;
anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
_sizetofit_metrics _res = null;
_temp_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_temp_lbl.Initialize(_ba,"");
_temp_lbl.setText(BA.ObjectToCharSequence(_lbl.getText()));
_temp_lbl.setVisible(anywheresoftware.b4a.keywords.Common.False);
_temp_lbl.setTypeface(_lbl.getTypeface());
_temp_lbl.setTextSize(_lbl.getTextSize());
_temp_lbl.setPadding(_lbl.getPadding());
_temp_lbl.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// a hidden copy of the label is measured on the current activity
_activity = _getcurrentactivity(_ba);
// The copy must have a parent, or every sizing routine below would log an error and return without
// measuring.
_activity.AddView((android.view.View)(_temp_lbl.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
if (_exwidth==0 && _exheight==0) { 
_sizetofitwidth(_ba,_temp_lbl,(float) (_bigwidth));
 }else 
{ if (_exwidth==0) { 
_sizetofitheight(_ba,_temp_lbl,_exheight);
 }else if(_exheight==0) { 
_sizetofitwidth(_ba,_temp_lbl,_exwidth);
 }else {
// Absolute values are used, so negative targets give the same fixed box here.
_temp_lbl.setWidth((int) (anywheresoftware.b4a.keywords.Common.Abs(_exwidth)));
_temp_lbl.setHeight((int) (anywheresoftware.b4a.keywords.Common.Abs(_exheight)));
_sizefonttofit(_ba,_temp_lbl,(Object)(_temp_lbl.getText()));
 }};
_res = new _sizetofit_metrics();
_res.Width = (float) (_temp_lbl.getWidth());
_res.Height = (float) (_temp_lbl.getHeight());
_res.Fontsize = _getfontsize(_ba,_temp_lbl);
// The results are read before the copy is removed, so the activity is left without the temporary
// view.
_temp_lbl.RemoveView();
return _res;
}
public static String  _process_globals() throws Exception{
_bigwidth = -2147483647;
return "";
}
/**
 * Sets the size through setTextSize. Callers must re-measure afterwards, as sizeFontToFit does
 * with sizeToFitWidth.
 */
public static String  _setfontsize(BA _ba,anywheresoftware.b4a.objects.LabelWrapper _lbl,float _sz) throws Exception{
_lbl.setTextSize(_sz);
return "";
}
/**
 * Takes the label's current width and height as the target box. It then brackets the font size by
 * factors of 2/3 or 3/2 and bisects between the bounds. A height equal to the target counts as too
 * tall in the loops, so the kept size leaves the text strictly shorter than the box.
 */
public static String  _sizefonttofit(BA _ba,anywheresoftware.b4a.objects.LabelWrapper _lbl,Object _text) throws Exception{
float _width = 0f;
float _height = 0f;
float _szmin = 0f;
float _szmax = 0f;
float _szdelta = 0f;
float _szmid = 0f;
float _szfit = 0f;
int _counter = 0;
if (_lbl.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("431326209","*** ERROR: Label is not initialized",0);
 };
if (_lbl.getParent()== null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("431326210","*** ERROR: Label does not have a Parent (to be able to size it properly)",0);
 };
if (_lbl.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _lbl.getParent()== null) { 
return "";
 };
// The box is captured before the text changes, because sizeToFitWidth overwrites the height.
_width = (float) (_lbl.getWidth());
_height = (float) (_lbl.getHeight());
_lbl.setText(BA.ObjectToCharSequence(_text));
_sizetofitwidth(_ba,_lbl,_width);
// An exact match means the current font already fills the box, so nothing is changed.
if (_lbl.getHeight()==_height) { 
return "";
}else if(_lbl.getHeight()>_height) { 
// text too tall: shrink the font until it fits
_szmin = _getfontsize(_ba,_lbl);
_szmax = (float) (0);
// Example: size 30 is too tall, so it becomes 20 with szMax 30. If 20 fits, the bracket is 20..30.
// The loop also stops once szMin is 1 or below.
while (_lbl.getHeight()>=_height && _szmin>1) {
_szmax = _szmin;
_szmin = (float) (_szmin/(double)3*2);
_setfontsize(_ba,_lbl,_szmin);
_sizetofitwidth(_ba,_lbl,_width);
 }
 }else {
// text fits: grow the font until it no longer fits
_szmax = _getfontsize(_ba,_lbl);
_szmin = (float) (0);
// Example: 12 fits, so 18 is tried and then 27. If 27 overflows, szMin is 18 and szMax is 27.
// Growth also stops at 500 or above.
while (_lbl.getHeight()<=_height && _szmax<500) {
_szmin = _szmax;
_szmax = (float) (3*_szmax/(double)2);
_setfontsize(_ba,_lbl,_szmax);
_sizetofitwidth(_ba,_lbl,_width);
 }
 };
// When a bracket hit the 1 or 500 limit, no bisection runs and the label keeps the last size set
// by the loop above.
if (_szmin>1 && _szmax<500) { 
// binary search for the largest font size between szMin and szMax that fits
_counter = (int) (0);
// szMin is a size already known to fit, so szFit starts with a valid answer.
_szfit = _szmin;
// Bounds are compared at 0.1 precision and each step moves one bound to 0.1 past the midpoint. At
// most 21 passes run.
while (anywheresoftware.b4a.keywords.Common.Floor(_szmin*10)<=anywheresoftware.b4a.keywords.Common.Floor(_szmax*10) && _counter<=20) {
_szdelta = (float) ((_szmax-_szmin));
_szmid = (float) (_szmin+(_szdelta/(double)2));
_setfontsize(_ba,_lbl,_szmid);
_sizetofitwidth(_ba,_lbl,_width);
// Example on 20..30: the midpoint 25 is too tall, so szMax becomes 24.9. Then 22.45 fits, so szMin
// becomes 22.55 and szFit becomes 22.45.
if (_lbl.getHeight()>=_height) { 
_szmax = (float) (_szmid-0.1);
 }else {
_szmin = (float) (_szmid+0.1);
_szfit = _szmid;
 };
_counter = (int) (_counter+1);
 }
// the largest size that fitted is applied, also when the last size tried was too tall
_setfontsize(_ba,_lbl,_szfit);
_sizetofitwidth(_ba,_lbl,_width);
// Reached only when all 21 passes ran.
if (_counter>20) { 
anywheresoftware.b4a.keywords.Common.LogImpl("431326257","WARNING: Exceeded 20 iterations: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_szmin))+" <= "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_szmid))+" <= "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_szmax))+")",0);
 };
 };
return "";
}
/**
 * The target height is |exHeight|, or the label's current height when exHeight is 0. A negative
 * exHeight also trims the final width to the narrowest width that keeps the reached height.
 */
public static String  _sizetofitheight(BA _ba,anywheresoftware.b4a.objects.LabelWrapper _lbl,float _exheight) throws Exception{
float _height = 0f;
float _prevwidth = 0f;
float _szupper = 0f;
float _szlower = 0f;
float _szcur = 0f;
int _counter = 0;
if (_lbl.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("431260673","*** ERROR: Label is not initialized",0);
 };
if (_lbl.getParent()== null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("431260674","*** ERROR: Label does not have a Parent (to be able to size it properly)",0);
 };
if (_lbl.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _lbl.getParent()== null) { 
return "";
 };
if (_exheight==0) { 
_exheight = (float) (_lbl.getHeight());};
_height = (float) (anywheresoftware.b4a.keywords.Common.Abs(_exheight));
// a negative width makes sizeToFitWidth shrink the label to its narrowest width
_sizetofitwidth(_ba,_lbl,(float) (_bigwidth));
// If the narrowest width already makes the text this tall or taller, the label is left at that
// width.
if (_lbl.getHeight()<_height) { 
_prevwidth = (float) (_lbl.getWidth());
_szlower = (float) (anywheresoftware.b4a.keywords.Common.Ceil(_lbl.getWidth()));
_szupper = (float) (0);
// halve the width until the text becomes tall enough
while (_lbl.getHeight()<_height && _szlower>1) {
_szupper = (float) (anywheresoftware.b4a.keywords.Common.Ceil(_szlower));
_szlower = (float) (_szlower/(double)2);
_sizetofitwidth(_ba,_lbl,_szlower);
 }
// A width that fell to 1 or below leaves prevWidth at the starting width, so the final call
// restores it.
if (_szlower>1) { 
_counter = (int) (0);
// The bisection runs over whole-pixel widths with steps of ±1, for at most 11 passes. prevWidth
// tracks the last width whose height did not exceed the target.
while (anywheresoftware.b4a.keywords.Common.Floor(_szlower)<=anywheresoftware.b4a.keywords.Common.Floor(_szupper) && _counter<=10) {
_szcur = (float) (_szlower+(_szupper-_szlower)/(double)2);
_sizetofitwidth(_ba,_lbl,_szcur);
if (_lbl.getHeight()==_height) { 
_prevwidth = _szcur;
break;
 }else if(_lbl.getHeight()<_height) { 
_szupper = (float) (_szcur-1);
_prevwidth = _szcur;
 }else {
_szlower = (float) (_szcur+1);
 };
_counter = (int) (_counter+1);
 }
 }else {
_counter = (int) (0);
 };
if (_counter>20) { 
anywheresoftware.b4a.keywords.Common.LogImpl("431260714","WARNING: Exceeded 20 iterations: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_szlower))+" <= "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_szcur))+" <= "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_szupper))+" == "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_lbl.getHeight()))+" ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_exheight))+")",0);
 };
// Final call: a negative exHeight passes a negative width, which makes sizeToFitWidth narrow the
// label further while keeping its height.
_sizetofitwidth(_ba,_lbl,(float) (((_exheight<0)?(-_prevwidth):(_prevwidth))));
 }
return "";
}
/**
 * A nonzero exWidth sets the width to |exWidth|, and zero keeps the current width. The height is
 * then set to the wrapped text height. A negative exWidth also searches for the narrowest width
 * that keeps that height.
 */
public static String  _sizetofitwidth(BA _ba,anywheresoftware.b4a.objects.LabelWrapper _lbl,float _exwidth) throws Exception{
anywheresoftware.b4a.objects.StringUtils _f = null;
float _prevheight = 0f;
float _prevwidth = 0f;
float _szupper = 0f;
float _szlower = 0f;
int _counter = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cnv = null;
if (_lbl.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("431195137","*** ERROR: Label is not initialized",0);
 };
if (_lbl.getParent()== null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("431195138","*** ERROR: Label does not have a Parent (to be able to size it properly)",0);
 };
if (_lbl.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _lbl.getParent()== null) { 
return "";
 };
if (_exwidth!=0) { 
_lbl.setWidth((int) (anywheresoftware.b4a.keywords.Common.Abs(_exwidth)));};
_f = new anywheresoftware.b4a.objects.StringUtils();
_lbl.setHeight(_f.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),BA.ObjectToCharSequence(_lbl.getText())));
// a negative width asks for the narrowest width that keeps the current height
if (_exwidth<0) { 
if (_lbl.getText().length()==1) { 
// a single character is measured directly on a canvas
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// The 1×1 dip bitmap only gives the canvas a target; the width comes from MeasureStringWidth,
// rounded up.
_bmp.InitializeMutable(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
_cnv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cnv.Initialize2((android.graphics.Bitmap)(_bmp.getObject()));
_lbl.setWidth((int) (anywheresoftware.b4a.keywords.Common.Ceil(_cnv.MeasureStringWidth(_lbl.getText(),_lbl.getTypeface(),_lbl.getTextSize()))));
return "";
 };
_prevheight = (float) (_lbl.getHeight());
_prevwidth = (float) (_lbl.getWidth());
// The full width is known to give prevHeight, so it is a valid upper bound.
_szupper = (float) (_lbl.getWidth());
_lbl.setWidth((int) (_lbl.getWidth()/(double)2));
// halve the width while the text height stays the same
while (_f.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),BA.ObjectToCharSequence(_lbl.getText()))==_prevheight && _lbl.getWidth()>1) {
_szupper = (float) (_lbl.getWidth());
_lbl.setWidth((int) (_lbl.getWidth()/(double)2));
 }
_szlower = (float) (_lbl.getWidth());
_counter = (int) (0);
while (anywheresoftware.b4a.keywords.Common.Floor(_szlower)<=anywheresoftware.b4a.keywords.Common.Floor(_szupper) && _counter<=10) {
// The midpoint is truncated to an int. Example: bounds 100 and 200 give width 150.
_lbl.setWidth((int) (_szlower+(_szupper-_szlower)/(double)2));
// A taller result means the label is too narrow. Otherwise this width is recorded in prevWidth and
// the upper bound moves below it.
if (_f.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),BA.ObjectToCharSequence(_lbl.getText()))>_prevheight) {
_szlower = (float) (_lbl.getWidth()+1);
 }else {
_szupper = (float) (_lbl.getWidth()-1);
_prevwidth = (float) (_lbl.getWidth());
 };
_counter = (int) (_counter+1);
 }
if (_counter>20) { 
anywheresoftware.b4a.keywords.Common.LogImpl("431195178","WARNING: Exceeded 20 iterations: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_szlower))+" <= "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_lbl.getWidth()))+" <= "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_szupper))+" == "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_lbl.getHeight()))+" ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_prevheight))+")",0);
 };
// prevWidth is the narrowest width found that kept the height, or the original width if none did.
_lbl.setWidth((int) (_prevwidth));
 };
return "";
}
}
