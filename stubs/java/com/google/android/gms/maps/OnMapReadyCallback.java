// Stand-in for the real Google Maps library: replaces its OnMapReadyCallback; only does what the
// app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
