// Stand-in for the runtime's string utilities (base64, text height).
package anywheresoftware.b4a.objects;

import android.text.StaticLayout;
import android.util.Base64;
import android.widget.TextView;

public class StringUtils {
    public byte[] DecodeBase64(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public int MeasureMultilineTextHeight(TextView tv, CharSequence text) {
        int w = Math.max(1, ViewWrapper.width(tv) - tv.getPaddingLeft() - tv.getPaddingRight());
        StaticLayout sl = StaticLayout.Builder.obtain(text, 0, text.length(), tv.getPaint(), w).build();
        return sl.getHeight() + tv.getPaddingTop() + tv.getPaddingBottom();
    }
}
