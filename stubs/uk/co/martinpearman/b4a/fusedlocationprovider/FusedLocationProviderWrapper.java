// Stand-in for the fused location provider library, through android.location's LocationManager.
package uk.co.martinpearman.b4a.fusedlocationprovider;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;

public class FusedLocationProviderWrapper {
    private BA ba;
    private String event;
    private LocationManager lm;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        event = eventName.toLowerCase(BA.cul);
    }

    public void Connect() {
        lm = (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) ba.raiseEventFromUI(this, event + "_connectionsuccess");
        else ba.raiseEventFromUI(this, event + "_connectionfailed", 1);
    }

    public boolean IsConnected() {
        return lm != null;
    }

    public void RequestLocationUpdates(LocationRequest request) {
        if (BA.applicationContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        LocationListener listener = location -> {
            LocationWrapper w = new LocationWrapper();
            w.setObject(location);
            ba.raiseEvent(this, event + "_locationchanged", w);
        };
        // Only the GPS provider is asked, with no minimum distance, unlike the fused location
        // provider, which blends GPS, Wi-Fi and cell sources.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f, listener, Looper.getMainLooper());
    }

    public void CheckLocationSettings(Object settingsRequest) {
        int code = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 0 : 6;
        ba.raiseEventFromUI(this, event + "_locationsettingschecked", new LocationSettingsResult(new LocationSettingsStatus(code)));
    }
}
