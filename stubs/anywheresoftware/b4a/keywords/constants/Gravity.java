// Stands in for the runtime library's Gravity constants.
package anywheresoftware.b4a.keywords.constants;

public class Gravity {
    public static final int LEFT = android.view.Gravity.LEFT,
            CENTER_VERTICAL = android.view.Gravity.CENTER_VERTICAL;
}
