// Stand-in for the real Google Maps library: replaces its UiSettings (keeps the flag it is given);
// only does what the app calls.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
