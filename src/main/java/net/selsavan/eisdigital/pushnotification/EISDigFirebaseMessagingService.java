/*
 * Turns incoming Firebase data messages into a system notification that opens LoginActivity.
 * onMessageReceived converts the data map into a JSON object. sendPushNotification reads title and
 * message from its nested "data" object and passes them to EISDigNotificationManager. Messages
 * with an empty data map are ignored.
 */
package net.selsavan.eisdigital.pushnotification;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import net.selsavan.eisdigital.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class EISDigFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "EISDIG_FMService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Notification-only messages carry an empty data map and are dropped here.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // Parses the map's toString output, which works because org.json accepts '=' as a
                // key separator. The payload needs a key named data whose value is a JSON object
                // string, e.g. {data={"title":"Hi","message":"New"}}.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                sendPushNotification(json);
            } catch (Exception e) {
                // Any parse failure is only logged and no notification is shown.
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    private void sendPushNotification(JSONObject json) {
        //optionally we can display the json into log
        Log.e(TAG, "Notification JSON " + json.toString());
        try {
            //getting the json data
            JSONObject data = json.getJSONObject("data");
            //parsing json data
            String title = data.getString("title");
            // A missing title or message throws JSONException, which is caught below, so nothing
            // is displayed.
            String message = data.getString("message");
            //creating activity intent
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            //creating the notification
            EISDigNotificationManager notificationUtils = new EISDigNotificationManager(getApplicationContext());
            //showing the notification
            notificationUtils.showNotification(title, message, intent);
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }
}
