/*
 * Lazily created singleton that writes and reads the Firebase device token in a private
 * preferences file. The context from the first getInstance call is kept in a static field and used
 * for all later calls.
 */
package net.selsavan.eisdigital.pushnotification;

import android.content.Context;
import android.content.SharedPreferences;

public class FCMSharedPrefManager {
    private static final String SHARED_PREF_NAME = "FCMSharedPref";
    private static final String TAG_TOKEN = "tagtoken";
    private static Context mCtx;
    private static FCMSharedPrefManager mInstance;

    private FCMSharedPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronised so that concurrent first calls create only one instance. Context arguments on
     * later calls are ignored.
     */
    public static synchronized FCMSharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FCMSharedPrefManager(context);
        }
        return mInstance;
    }


    //this method will save the device token to shared preferences
    public boolean saveDeviceToken(String token) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_TOKEN, token);
        // apply writes asynchronously, so returning true means the value was queued, not that it
        // reached disk.
        editor.apply();
        return true;
    }

    //this method will fetch the device token from shared preferences
    public String getDeviceToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Returns null when no token has ever been saved.
        return sharedPreferences.getString(TAG_TOKEN, null);
    }
}
