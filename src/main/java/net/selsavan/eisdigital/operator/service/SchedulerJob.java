/*
 * Pushes locally stored enquiries to the server in one bulk request, then deletes the ones the
 * server accepts. It also fetches any master data that is missing on startup. doIt delegates to
 * syncEnquiry, which reads the enquiries for LoginActivity.INST_ID, checks connectivity and starts
 * an EnquirySyncTask. The task serialises the list with Gson and posts it off the main thread. Its
 * onPostExecute passes the reply to successTaskHandler, which parses per-enquiry statuses and
 * hands them to handlePostSyncTask for deletion. masterService is shared by both paths.
 */
package net.selsavan.eisdigital.operator.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import com.selsavan.mobile.domain.EnquiryRest;
import com.selsavan.mobile.domain.SyncStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.base.service.MasterSyncService;
import net.selsavan.eisdigital.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchedulerJob {

    private final String LOG_TAG = "EISDIG_SchedulerJob";
    private Context context;
    MasterService masterService;
    MasterSyncService masterSyncService;

    public SchedulerJob(Context context) {
        this.context = context;
        masterService = new MasterService(context);
        masterSyncService = new MasterSyncService(context, false);
    }

    public void doIt() {
        Log.i(LOG_TAG, "===========Trigger Fired: doIt()============" + new Date());
        syncEnquiry();
    }

    public void syncEnquiry() {
        Log.i(LOG_TAG, "-----------------syncEnquiry()----------------");
        try {
            masterService.open();
            List<EnquiryRest> enqList = masterService.findEnquiryList(LoginActivity.INST_ID);
            // An empty list starts no task, so no request is sent.
            if (enqList.isEmpty())
                Log.i(LOG_TAG, "Enquiry not available to Sync");
            else {
                ConnectivityManager connMgr = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Without a connection the enquiries are left in local storage for a later call.
                if (HttpUtil.hasConnection(connMgr)) {
                    new EnquirySyncTask(enqList).execute();
                } else Log.i(LOG_TAG, "No internet connection to Sync.");
            }

        } catch (Throwable e) {
            // Catching Throwable means any failure, including one from opening the store, is only
            // logged and never reaches the caller.
            Log.e(LOG_TAG, "" + e);
        }
    }

    public class EnquirySyncTask extends AsyncTask<Void, Void, String> {

        List<EnquiryRest> enquiryList;

        public EnquirySyncTask(List<EnquiryRest> enquiryList) {
            this.enquiryList = enquiryList;
        }

        @Override
        protected String doInBackground(Void... params) {
        String enqJson = new Gson().toJson(enquiryList);
        Map<String, String> postParameters = new HashMap<>();
        postParameters.put("enquiryList", enqJson);
        // The whole list travels as one form parameter, enquiryList, holding a JSON array. With
        // role "ADMIN" the path becomes EISC_URL + "/rest/admin/enquiry/bulkSave".
        return HttpUtil.send(HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/enquiry/bulkSave",
             "post",  postParameters,LoginActivity.EISC_ACCESS_TOKEN);
        }
        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so parsing and the deletion in
            // handlePostSyncTask also run there.
            successTaskHandler(result);
        }
    }

    private void successTaskHandler(String result) {
        try {
            // An error reply is only logged and nothing is deleted, so every enquiry stays stored.
            if (HttpUtil.hasError(result))
                Log.e(LOG_TAG, result);
            else {
                // The reply must be a JSON array of objects with id, status and message keys. A
                // missing key throws, the catch below logs it, and no enquiry is deleted.
                JSONArray jsonArr = new JSONArray(result);
                List<SyncStatus> syncList = new ArrayList<>();
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    syncList.add(new SyncStatus(jsonObj.getString("id"),
                            jsonObj.getBoolean("status"),
                            jsonObj.getString("message")));
                }
                handlePostSyncTask(syncList);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error while enquiry sync request: " + e);
        }
    }

    /**
     * Builds a comma-separated list of ids whose status is true. For example, ids 4 and 7 accepted
     * and 9 rejected give "4,7".
     */
    void handlePostSyncTask(List<SyncStatus> list) {
        StringBuilder sb = new StringBuilder();
        for (SyncStatus syncStatus : list) {
            if (syncStatus.getStatus()) {
                sb.append(syncStatus.getId());
                sb.append(",");
            }
        }
        // Drops the trailing comma. When nothing was accepted, the string stays empty and is still
        // passed to deleteEnquiryBulk.
        if (sb.length()>0)  sb.deleteCharAt(sb.length()-1);
        masterService.open();
        masterService.deleteEnquiryBulk(sb.toString());
        Log.i(LOG_TAG, "Enquiries moved on Cloud successfully");
    }

    /**
     * Each master table is checked on its own, so only empty ones are fetched. Form config and
     * lead status use availability checks instead of counts.
     */
    public void syncAllMasterOnStartrup(){
        if (masterService.getCollegeCount(LoginActivity.INST_ID)<1) {
            Log.i(LOG_TAG, "===Call masterSyncService.syncColleges()===");
            masterSyncService.syncColleges();
        }
        if (masterService.getCourseCount(LoginActivity.INST_ID)<1) {
            masterSyncService.syncCourses();
            Log.i(LOG_TAG, "===Call masterSyncService.syncCourses()===");
        }
        if (masterService.getMediumCount(LoginActivity.INST_ID)<1) {
            masterSyncService.syncMediums();
            Log.i(LOG_TAG, "===Call masterSyncService.syncMediums()===");
        }
        if (masterService.getBatchCount(LoginActivity.INST_ID)<1) {
            masterSyncService.syncBatches();
            Log.i(LOG_TAG, "===Call masterSyncService.syncBatches()===");
        }
        if (masterService.getEnquirySourceCount(LoginActivity.INST_ID)<1) {
            masterSyncService.syncEnqSources();
            Log.i(LOG_TAG, "===Call masterSyncService.syncEnqSources()===");
        }
        if (!masterService.isFormConfigAvailable(LoginActivity.INST_ID)) {
            masterSyncService.syncInstFormConfigProps(LoginActivity.INST_ID, LoginActivity.EISC_ROLE, LoginActivity.EISC_ACCESS_TOKEN);
            Log.i(LOG_TAG, "===Call masterSyncService.syncInstFormConfigProps()===");
        }
        if (!masterService.isLeadStatusAvailable(LoginActivity.INST_ID)) {
            masterSyncService.syncLeadStatus();
            Log.i(LOG_TAG, "===Call masterSyncService.syncLeadStatus()===");
        }
    }
}
