/*
 * Runs in the background for one push message received as WorkManager input. It stores the message
 * in the local push table, then runs the action's follow-up: a form-configuration sync, a
 * permission sync, or logout cleanup. Both syncs run only while an access token is stored. All
 * errors are caught and logged, and the job always reports success, so WorkManager never retries a
 * message.
 */
package net.selsavan.eisdigital.msg;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.selsavan.pushnotify.MsgEnum;

import java.util.Map;

import net.selsavan.eisdigital.LogoutActivity;
import net.selsavan.eisdigital.base.service.MasterSyncService;
import net.selsavan.eisdigital.config.CleanupService;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;

public class NotifWorker extends Worker {

    /**
     * Kept from the constructor for building the database service, the preferences and the sync
     * services.
     */
    Context context;

    public NotifWorker(Context context, WorkerParameters workerParameters){
        super(context, workerParameters);
        this.context = context;
    }

    @Override
    public Result doWork() {
        Log.i("NOTIF_WORKER", "================doWork()==================");
        String titleStr = getInputData().getString("title");
        String bodyStr = getInputData().getString("body");
        String action = getInputData().getString("action");
        // Missing numeric inputs default to 0; an instId of 0 is replaced by the logged-in
        // institute later.
        Long msgDateTime = getInputData().getLong("msgDateTime",0L);
        Integer instituteId= getInputData().getInt("instId", 0);
        String jsonData = getInputData().getString("jsonData");
        processFCMData(titleStr, bodyStr, action, msgDateTime, jsonData, instituteId);
        return Result.success();
    }

    private void processFCMData(String title, String body, String action, Long msgDateTime, String jsonData, Integer instituteId) {
        try{
            PushNotificationHandlerService pushNotificationHandlerService = new PushNotificationHandlerService(context);
            // open() is called before savePushMessage touches the database.
            pushNotificationHandlerService.open();
            SharedPreferences preferences = context.getSharedPreferences("my_pref_store", Context.MODE_PRIVATE);
            // If the payload carried no institute, the logged-in one is used, and 0 is stored when
            // neither is set.
            if(instituteId==0){
                instituteId = preferences.getInt("loggedInInstId", 0);
            }
            // Every action is saved, including those that the inbox queries later filter out.
            pushNotificationHandlerService.savePushMessage(title, body, action, jsonData, msgDateTime, instituteId);
            if(action.equals(MsgEnum.ACT_UPDATE_CONFIGURATION.toString())){
                String role = preferences.getString("role", null);
                String auth_token = preferences.getString("access_token", null);
                if(StringUtility.isNotEmpty(auth_token)){
                    MasterSyncService masterSyncService = new MasterSyncService(context, false);
                    masterSyncService.syncInstFormConfigProps(instituteId, role, auth_token);
                }
            }else if(action.equals(MsgEnum.ACT_UPDATE_PERMISSION.toString())){
                // The logged-in user is the default target; a numeric userId in the payload
                // replaces it, and a non-numeric one is logged and ignored.
                Integer userId = preferences.getInt("loggedInUserId", 0);
                String role = preferences.getString("role", null);
                String auth_token = preferences.getString("access_token", null);
                // Returning here skips only the sync; the message was already saved.
                if(StringUtility.isEmpty(auth_token))
                    return;
                try {

                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) JsonUtil.jsonToObject(jsonData, Map.class);
                    if(StringUtility.isNotEmpty(map.get("userId")))
                        userId = Integer.parseInt(map.get("userId"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                MasterSyncService masterSyncService = new MasterSyncService(context, false);
                masterSyncService.syncPermission(userId, instituteId, role, auth_token);
            }else if(action.equals(MsgEnum.ACT_FORCE_LOGOUT.toString())){
                CleanupService cleanupService = new CleanupService(context);
                // Runs the same post-logout cleanup task as LogoutActivity, using this worker's
                // preferences.
                LogoutActivity.postLogoutCleanupTask(cleanupService, preferences);

            }else if(action.equals(MsgEnum.ACT_DEVICE_UNINSTALL_CHECK.toString())){
                // Do nothing
            }

        } catch (Throwable e){
            Log.e("NOTIF_WORKER", ""+e);
        }
    }
}
