// Stand-in for the real Google Maps library: replaces its MapsInitializer (keeps the context it is
// given); only does what the app calls.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    static Context context;

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        MapsInitializer.context = context;
        return 0;
    }
}
