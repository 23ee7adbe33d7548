// Stand-in for the runtime's Label (TextView) wrapper.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class LabelWrapper extends ViewWrapper<TextView> {
    TextView make(Context c) { return new TextView(c); }

    public void Initialize(BA ba, String eventName) {
        setObject(make(context(ba)));
        hook(ba, eventName);
    }

    public void setText(CharSequence text) { getObject().setText(text); }
    public String getText() { return getObject().getText().toString(); }
    public void setTextColor(int color) { getObject().setTextColor(color); }
    public void setTypeface(Typeface tf) { getObject().setTypeface(tf); }
    public Typeface getTypeface() { return getObject().getTypeface(); }
    public void setTextSize(float size) { getObject().setTextSize(size); }
    public float getTextSize() { return getObject().getTextSize() / getObject().getResources().getDisplayMetrics().scaledDensity; }
    public void setSingleLine(boolean single) { getObject().setSingleLine(single); }
    public void setGravity(int gravity) { getObject().setGravity(gravity); }

    public void setPadding(int[] p) { getObject().setPadding(p[0], p[1], p[2], p[3]); }

    public int[] getPadding() {
        TextView t = getObject();
        return new int[] {t.getPaddingLeft(), t.getPaddingTop(), t.getPaddingRight(), t.getPaddingBottom()};
    }
}
