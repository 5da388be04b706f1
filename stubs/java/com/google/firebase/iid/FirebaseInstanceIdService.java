// Stand-in for the real Firebase library: replaces its FirebaseInstanceIdService, a plain Service
// with the callback the app overrides; only does what the app calls.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
