/*
 * Carries the outcome of an operation as an error flag, an error text and a result text. It is set
 * up like the other classes: a `BA` per instance and a method table shared per class.
 * `_initialize` resets all three fields, so an instance that is initialized again starts without
 * an error and with empty texts.
 */
package klok.hardeman.nl;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class creturnvalue extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Loaded on the first `innerInitialize` of any instance and reused by all later ones.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public boolean _error = false;
    public String _errortekst = "";
    public String _returntekst = "";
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
    // Keeps an existing `ba`, so calling `_initialize` again only clears the fields.
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "klok.hardeman.nl.creturnvalue");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    if (BA.isShellModeRuntimeCheck(ba)) {
          this.getClass().getMethod("_class_globals", klok.hardeman.nl.creturnvalue.class).invoke(this, new Object[] {null});
        }
    else
        ba.raiseEvent2(null, true, "class_globals", false);
}

public String  _class_globals() throws Exception{
_error = false;
_errortekst = "";
_returntekst = "";
return "";
}
/**
 * Resets `_error` to false and both texts to empty after the runtime setup.
 */
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_error = false;
_errortekst = "";
_returntekst = "";
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
