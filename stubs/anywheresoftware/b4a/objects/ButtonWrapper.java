// Stand-in for the runtime's Button wrapper.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

public class ButtonWrapper extends LabelWrapper {
    @Override
    TextView make(Context c) { return new Button(c); }
}
