/*
 * Builds and posts one auto-cancelling notification whose tap launches the given Intent. The fixed
 * ID serves as both the PendingIntent request code and the notification id, so each new call
 * replaces the notification shown before.
 */
package net.selsavan.eisdigital.pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import net.selsavan.eisdigital.R;

public class EISDigNotificationManager{
    private final String TAG = "EISDIG_NotiManager";
    /**
     * Because this id is reused for every notification, at most one notification from this class
     * is visible at a time.
     */
    public static final int ID_NOTIFICATION = 235;
    private Context mCtx;

    public EISDigNotificationManager(Context context) {
        this.mCtx = context;
    }

    public void showNotification(String title, String message, Intent intent) {
        Log.i(TAG, "========= showNotification() ===========");
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this request code and replaces its
        // extras with those of the newest intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mCtx, ID_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification mBuilder = new NotificationCompat.Builder(mCtx)
                .setSmallIcon(R.drawable.logo_launcher)
                .setTicker(title).setWhen(0)
                .setAutoCancel(true).setContentIntent(resultPendingIntent).setContentTitle(title)
                .setSmallIcon(R.drawable.logo_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.logo_launcher))
                .setContentText(message).build();

        // Dismisses the notification when the user taps it, matching the setAutoCancel call above.
        mBuilder.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(ID_NOTIFICATION, mBuilder);
    }
}
