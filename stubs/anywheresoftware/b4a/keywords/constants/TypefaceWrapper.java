// Stands in for the runtime library's TypefaceWrapper constants.
package anywheresoftware.b4a.keywords.constants;

public class TypefaceWrapper {
    public static final android.graphics.Typeface DEFAULT = android.graphics.Typeface.DEFAULT,
            DEFAULT_BOLD = android.graphics.Typeface.DEFAULT_BOLD;
}
