package org.valtebex.vegetable;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.valtebex.vegetable.set.SetToken;
import org.valtebex.vegetable.util.AppDelegate;

/**
 * Sends a refreshed FCM token to the server only when a user is set. Otherwise
 * MainActivity.setToken sends it after stations load.
 */
public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "MyInstanceIDLS";
    AppDelegate appDelegate = AppDelegate.getInstance();
    Context context;

    /**
     * Called if InstanceID token is updated. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The token value itself is not logged.
        Log.d(TAG, "Refreshed token received");

        //Ainda não está logado, então não liga o token ao usuário
        if (appDelegate.getCurrentUser() != null) {

            SetToken setToken = new SetToken();

            setToken.set(context, refreshedToken, appDelegate.getCurrentUser().getUserId());

        }
    }
}
