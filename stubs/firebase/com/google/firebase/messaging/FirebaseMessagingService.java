// Stand-in for Firebase Cloud Messaging's service (not served by any registry here): an Android Service
// whose onMessageReceived gets the RemoteMessage that a test or a run hands in. Nothing reaches outside.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
