// Stand-in for the runtime's absolute-position layout of activities and panels.
package anywheresoftware.b4a;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class BALayout extends FrameLayout {
    public BALayout(Context context) { super(context); }

    public static void setDeviceScale(float scale) { }

    /** Layout params placing a child at left/top with the given size. */
    public static FrameLayout.LayoutParams params(int left, int top, int width, int height) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.START);
        lp.leftMargin = left;
        lp.topMargin = top;
        return lp;
    }
}
