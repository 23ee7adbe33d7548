// Stand-in for the fused location library's LocationRequest (only the interval is used).
package uk.co.martinpearman.b4a.fusedlocationprovider;

public class LocationRequest {
    long interval;

    public void Initialize() {
    }

    public void SetInterval(long ms) {
        interval = ms;
    }

    public LocationRequest getObject() {
        return this;
    }
}
