// Stand-in for the runtime's EditText wrapper (text-changed events included).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends LabelWrapper {
    @Override
    TextView make(Context c) { return new EditText(c); }

    @Override
    void hook(final BA ba, String eventName) {
        super.hook(ba, eventName);
        final String e = eventName.toLowerCase(BA.cul) + "_textchanged";
        if (!ba.subExists(e)) return;
        final TextView v = getObject();
        v.addTextChangedListener(new TextWatcher() {
            String old = "";
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { old = s.toString(); }
            public void onTextChanged(CharSequence s, int start, int before, int count) { ba.raiseEvent(v, e, old, s.toString()); }
            public void afterTextChanged(Editable s) { }
        });
    }
}
