// Stands in for the runtime library's Msgbox: the message box currently shown.
package anywheresoftware.b4a;

public class Msgbox {
    public static boolean isDismissing;
    public static android.app.Dialog shown;

    public static void dismiss(boolean onlyMsgbox) {
        if (shown != null) {
            isDismissing = true;
            shown.dismiss();
        }
    }
}
