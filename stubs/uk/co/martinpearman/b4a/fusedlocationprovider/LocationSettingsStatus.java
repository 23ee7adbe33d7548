// Stand-in for the fused location library's LocationSettingsStatus (0 = SUCCESS, 6 = RESOLUTION_REQUIRED).
package uk.co.martinpearman.b4a.fusedlocationprovider;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

public class LocationSettingsStatus {
    private final int code;

    public LocationSettingsStatus(int code) {
        this.code = code;
    }

    public int GetStatusCode() {
        return code;
    }

    /** Opens the location settings; raises <event>_resolutiondialogdismissed(enabled) afterwards. */
    public void StartResolutionDialog(final BA ba, String eventName) {
        final String e = eventName.toLowerCase(BA.cul) + "_resolutiondialogdismissed";
        Context c = ba.activity != null ? ba.activity : BA.applicationContext;
        c.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Unlike the library's in-app dialog, this opens system settings and posts the dismissed
        // event at once, not on the user's answer.
        BA.handler.post(() -> {
            LocationManager lm = (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
            ba.raiseEvent(this, e, lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
        });
    }

    public static class StatusCodes {
    }
}
