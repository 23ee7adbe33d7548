// Stands in for the runtime library's RuntimePermissions: result comes as activity_permissionresult.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;
import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public void CheckAndRequest(final BA ba, final String permission) {
        if (BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            BA.handler.post(() -> ba.raiseEvent(null, "activity_permissionresult", permission, true));
            return;
        }
        Activity act = ba.activity != null ? ba.activity : ba.sharedProcessBA.activityBA.get().activity;
        act.requestPermissions(new String[] {permission}, 1);
    }
}
