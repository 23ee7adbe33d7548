// Stands in for the runtime library's Colors constants.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int Black = android.graphics.Color.BLACK, White = android.graphics.Color.WHITE,
            Red = android.graphics.Color.RED, LightGray = android.graphics.Color.LTGRAY;

    public static int RGB(int r, int g, int b) {
        return android.graphics.Color.rgb(r, g, b);
    }

    public static int ARGB(int a, int r, int g, int b) {
        return android.graphics.Color.argb(a, r, g, b);
    }
}
