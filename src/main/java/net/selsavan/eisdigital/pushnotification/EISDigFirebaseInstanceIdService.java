/*
 * Saves each new Firebase registration token into shared preferences through FCMSharedPrefManager
 * whenever Firebase reports that the token was refreshed.
 */
package net.selsavan.eisdigital.pushnotification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class EISDigFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String LOG_TAG = "EISDIG_FIIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(LOG_TAG, "onTokenRefresh() token refreshed");
        // The token is stored exactly as returned by getToken and replaces whatever token was
        // saved before.
        storeToken(refreshedToken);
    }

    private void storeToken(String token) {
        Log.d(LOG_TAG, "saveSharedPreferences() saving token");
        FCMSharedPrefManager.getInstance(getApplicationContext()).saveDeviceToken(token);
    }
}
