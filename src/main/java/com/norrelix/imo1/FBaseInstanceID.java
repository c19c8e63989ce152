package com.norrelix.imo1;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Receives token refreshes. The new token is handed only to a hook that does nothing with it.
 */
public class FBaseInstanceID extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The token value itself is not logged.
        Log.d("MyFirebaseIIDService", "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Hook for handling a refreshed token; currently does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        return;
    }
}
