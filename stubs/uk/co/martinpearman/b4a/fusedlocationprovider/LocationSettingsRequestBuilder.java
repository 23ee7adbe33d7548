// Stand-in for the fused location library's LocationSettingsRequest builder.
package uk.co.martinpearman.b4a.fusedlocationprovider;

public class LocationSettingsRequestBuilder {
    public void Initialize() {
    }

    /**
     * The request is dropped, unlike the real builder.
     */
    public void AddLocationRequest(LocationRequest request) {
    }

    public Object Build() {
        return this;
    }
}
