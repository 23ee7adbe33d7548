// Stand-in for the dialogs library: a custom-layout dialog raising dialog_ready and dialog_result.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.PanelWrapper;

public class InputDialog {
    public static class CustomLayoutDialog {
        private AlertDialog dialog;

        /** Shows the dialog; events are raised with the returned object as sender. */
        public Object ShowAsync(String title, String positive, String cancel, String negative, final BA ba, Bitmap icon, boolean cancelable) {
            final BALayout panel = new BALayout(ba.activity);
            DialogInterface.OnClickListener click = (d, which) -> ba.raiseEventFromUI(this, "dialog_result",
                which == DialogInterface.BUTTON_POSITIVE ? DialogResponse.POSITIVE : DialogResponse.CANCEL);
            // This stub ignores negative and icon, so NEGATIVE never comes back; the library shows
            // both.
            dialog = new AlertDialog.Builder(ba.activity).setTitle(title).setView(panel).setCancelable(cancelable)
                .setOnCancelListener(d -> ba.raiseEventFromUI(this, "dialog_result", DialogResponse.CANCEL))
                .setPositiveButton(positive, click).setNeutralButton(cancel, click).show();
            PanelWrapper pw = new PanelWrapper();
            pw.setObject(panel);
            ba.raiseEventFromUI(this, "dialog_ready", pw);
            return this;
        }

        public void SetSize(int width, int height) {
            dialog.getWindow().setLayout(width, height);
        }
    }
}
