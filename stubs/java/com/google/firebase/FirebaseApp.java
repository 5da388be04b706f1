// Stand-in for the real Firebase library: replaces its FirebaseApp (keeps the application context,
// used by the stand-in FirebaseInstanceId); only does what the app calls.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static Context context;

    private FirebaseApp() {
    }

    public static void initializeApp(Context context) {
        Context app = context.getApplicationContext();
        FirebaseApp.context = app != null ? app : context;
    }

    /** For the stand-in FirebaseInstanceId: the context given to initializeApp, or null. */
    public static Context context() {
        return context;
    }
}
