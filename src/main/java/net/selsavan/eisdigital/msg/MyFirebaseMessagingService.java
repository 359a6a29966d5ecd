/*
 * Receives Firebase data messages, turns their HTML title and body into plain text, and may show a
 * notification whose tap target depends on the message action and on whether an access token is
 * stored. getPendingIntent decides whether a notification appears at all, since a null result
 * suppresses it. sendNotification posts it with a channel on Android O and later, and without one
 * before that. Each message whose fields parse is then handed to NotifWorker through WorkManager,
 * which stores it and does the action-specific work.
 */
package net.selsavan.eisdigital.msg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.selsavan.pushnotify.MsgEnum;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import net.selsavan.eisdigital.InboxActivity;
import net.selsavan.eisdigital.InboxAttendanceActivity;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.SplashActivity;
import net.selsavan.eisdigital.pojo.PushMessage;
import net.selsavan.eisdigital.stud.act.NewsEventActivity;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService(){}

    /**
     * Posts one notification with the given plain-text title and body; tapping it fires
     * pendingIntent, and auto-cancel removes it.
     */
    private void sendNotification(String title, String body, PendingIntent pendingIntent) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // nextInt(8999) yields 0 to 8998, so ids run from 1000 to 9998; a repeated id makes the
        // manager replace the earlier notification that has the same id.
        int notificationId = new Random().nextInt(8999) + 1000;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = getString(R.string.CHANNEL_ID);// The id of the channel.
            String name = getString(R.string.channel_name);// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // From Android O a notification must name an existing channel, so the channel is
            // created on the manager before notify below.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            Notification notification = new NotificationCompat.Builder(getBaseContext(), CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_eis44)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.logo_launcher))
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(body))
                    .setLights(Color.BLUE, 1, 1)
                    .setColor(Color.rgb(206, 236, 245))
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .build();

            NotificationManager mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
            mNotificationManager.notify(notificationId, notification);

        } else {
            // Before Android O there are no channels, so sound, vibration and lights are set on
            // the builder itself; the pattern alternates off and on times in milliseconds, giving
            // two 500 ms vibrations.
            android.support.v4.app.NotificationCompat.Builder b = new android.support.v4.app.NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_eis44)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.logo_launcher))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setVibrate(new long[] { 500, 500, 500, 500, 500 })
                    .setLights(Color.BLUE, 1, 1)
                    .setColor(Color.rgb(206, 236, 245))
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, b.build());
        }
    }//end of send notif

    /**
     * Chooses what a tap on the notification opens, or returns null so that no notification is
     * shown; a missing access token overrides the action.
     */
    private PendingIntent getPendingIntent(String action, String jsonData){
        Intent myIntent = null;
        PendingIntent pendingIntent = null;
        SharedPreferences pref = getSharedPreferences("my_pref_store", Context.MODE_PRIVATE);
        String auth_token = pref.getString("access_token", null);
        String role = pref.getString("role", "");
        // With no token, every action, including the three silent ones below, yields a
        // notification that opens the splash screen; request code 0 with FLAG_UPDATE_CURRENT makes
        // these share one PendingIntent.
        if(StringUtility.isEmpty(auth_token)){
            myIntent = new Intent(this, SplashActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            return pendingIntent;
        }

        // These three actions produce no notification; their work is done only by NotifWorker,
        // which onMessageReceived still enqueues.
        if(action.equals(MsgEnum.ACT_DEVICE_UNINSTALL_CHECK.toString())){
            // Do nothing
            return null;
        }else if(action.equals(MsgEnum.ACT_UPDATE_CONFIGURATION.toString())){
            //Do update of form configuration
            return null;
        }else if(action.equals(MsgEnum.ACT_UPDATE_PERMISSION.toString())){
            //Update permission per user
            return null;
        }else{
            if(action.equals(MsgEnum.ACT_FORCE_LOGOUT.toString())){
                myIntent = new Intent(this, LoginActivity.class);
            }else if(action.equals(MsgEnum.ACT_UPDATE_EIS_APP.toString())){
                myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse("market://details?id=net.selsavan.eisdigital"));
            }else if(action.equals(MsgEnum.ACT_NEWS_EVENT.toString()) && role.equalsIgnoreCase("Student")){
                // A news-event message for any role other than Student falls through to the final
                // else and opens the inbox.
                myIntent = new Intent(this, NewsEventActivity.class);
            }else if(action.equals(MsgEnum.ACT_ATTN_BO_NOTIF.toString())){
                myIntent = new Intent(this, InboxAttendanceActivity.class);

                // The payload is read twice, into a PushMessage and as a raw map, so the message
                // carries every key-value pair; if the map conversion throws, the message is sent
                // without it.
                PushMessage message = JsonUtil.jsonToObject(jsonData, PushMessage.class);
                try {
                    Map<String, String> dataMap = (Map<String, String>) JsonUtil.jsonToObject(jsonData, Map.class);
                    message.setData(dataMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                myIntent.putExtra("message", message);
                myIntent.setAction(InboxAttendanceActivity.class.getName());
                // Besides becoming the tap target, the intent is broadcast in-process with the
                // activity class name as its action, so a receiver registered for that action gets
                // the message at once.
                LocalBroadcastManager.getInstance(this).sendBroadcast(myIntent);
            }else{
                myIntent = new Intent(this, InboxActivity.class);
            }
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The current time cast to int serves as request code, giving each logged-in
            // notification its own PendingIntent so FLAG_UPDATE_CURRENT does not overwrite an
            // earlier one's extras.
            pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            return pendingIntent;
        }
    }//end of getPendingIntent method

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            Log.i("TEST FCM RECEIVE", message.getData().get("title") + " --- " + message.getData().get("body"));
            Map<String, String> map = message.getData();
            if (null != map) {
                // The whole payload, not just title and body, is serialized once and reused for
                // the attendance intent and for the worker.
                String jsonData = JsonUtil.objectToJson(map);
                // Break tags become newlines before the HTML-to-text conversion, and the converted
                // text, not the raw markup, is what both the notification and the worker receive.
                String title = map.get("title").replace("<br>", "\n").replace("<br/>", "\n");
                String body = map.get("body").replace("<br>", "\n").replace("<br/>", "\n");
                Spanned spannableStringTitle = UtilityService.htmlToText(title, getApplicationContext());
                String titleStr = spannableStringTitle.toString();

                Spanned spannableString = UtilityService.htmlToText(body, getApplicationContext());
                String messageBodyStr = spannableString.toString();

                String action = map.get("action");

                PendingIntent pendingIntent = getPendingIntent(action, jsonData);

                // The notification is posted before the work is enqueued, so it still appears when
                // a later step such as the date parse fails.
                if(null != pendingIntent){
                    sendNotification(titleStr, messageBodyStr, pendingIntent);
                }

                // msgDateTime must be a decimal number string; a missing or malformed value
                // throws, the catch below prints it, and the message is never stored.
                Long msgDateTime = new Long(map.get("msgDateTime"));
                // Zero marks a message without an institute; NotifWorker substitutes the logged-in
                // institute for it.
                Integer instId = 0;
                if(StringUtility.isNotEmpty(map.get("instituteId")))
                    instId = Integer.parseInt(map.get("instituteId"));

                // These keys must match the ones NotifWorker reads in doWork.
                Data.Builder builder = new Data.Builder();
                Data dataInput = builder.putString("title", titleStr).putString("body", messageBodyStr)
                        .putString("action", action).putLong("msgDateTime", msgDateTime).putInt("instId",instId)
                        .putString("jsonData", jsonData).build();

                OneTimeWorkRequest.Builder workBuilder = new OneTimeWorkRequest.Builder(NotifWorker.class);
                OneTimeWorkRequest workRequest = workBuilder.setInputData(dataInput).build();
                WorkManager.getInstance().enqueue(workRequest);

            }//end of if data is not null
        } catch (Throwable t) {
            // Catching Throwable keeps failures from missing or malformed payload fields inside
            // this callback; they are only printed.
            t.printStackTrace();
        }
    }//end of onMessageReceived()

}//end of MyFirebaseMessagingService class
