// Stand-in for the real Google Maps library: replaces its BitmapDescriptor (here just a drawable
// resource id); only does what the app calls.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
