// Stand-in for the real Google Maps library: replaces its Marker (made by the stand-in GoogleMap
// from MarkerOptions); only does what the app calls.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final MarkerOptions options;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /** For the stand-in GoogleMap: the icon's drawable resource id, or 0 if none. */
    public int iconResource() {
        return options.icon == null ? 0 : options.icon.resourceId;
    }
}
