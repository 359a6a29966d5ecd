/*
 * Loads a student's profile data and opens the profile screen. A loading dialog is shown in
 * onPreExecute, and the caller's params are posted to the role-specific studentProfileData
 * endpoint. On success the response is parsed into StudentProfileBasicDetails, and
 * AppNavigator.studentProfileView is called with its enquiry id plus the institute id and code
 * taken from the same params. Any failed or error response reuses the dialog to show a failure
 * message.
 */
package net.selsavan.eisdigital.admin.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selsavan.mobile.domain.StudentProfileBasicDetails;

import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

public class GetStudentFullViewDataAsyncTask extends AsyncTask<Void, Void, String> {
    Context context;
    /**
     * Sent as the request body and read again after the response, for instituteId and
     * instituteCode.
     */
    Map<String, Object> params;
    CustomDialogWithMsg customDialogWithMsg;


    public GetStudentFullViewDataAsyncTask(Context context, Map<String, Object> params) {
        this.context = context;
        this.params = params;
        customDialogWithMsg = new CustomDialogWithMsg(context,true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        customDialogWithMsg.showLoading("Fetching Student Data...");
    }

    @Override
    protected String doInBackground(Void... voids) {
        String response = null;
        try{

            String entityUrl = HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/studentProfileData";

            response = HttpUtil.send(entityUrl,"post", params, LoginActivity.EISC_ACCESS_TOKEN);
        }catch (Throwable w){
            Log.e("LoadStudentData--", " Exception in fetching user profile data Exception:"+w);
            response = "ERROR: Failed to find details";
        }

        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Dismissed first so the loading state is cleared; on failure the handler then uses the
        // same dialog object to show the failure message.
        customDialogWithMsg.dismiss();
        getStudentDataSuccessHandler(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        customDialogWithMsg.dismiss();
    }

    private void getStudentDataSuccessHandler(String response) {
        if(!HttpUtil.hasError(response) && !HttpUtil.isFailed(response)){
            StudentProfileBasicDetails studentProfileBasicDetails = JsonUtil.jsonToObject(response, StudentProfileBasicDetails.class);
            if(studentProfileBasicDetails != null){
                // The id is parsed from its string form, so an Integer 42, a Long 42 or the string
                // "42" all give 42. A non-numeric value throws NumberFormatException. A missing
                // key yields null.
                Integer instituteId = params.get("instituteId") != null ? Integer.parseInt(params.get("instituteId").toString()) : null;
                String instituteCode = params.get("instituteCode") != null ? params.get("instituteCode").toString() : null;
                AppNavigator.studentProfileView(context,studentProfileBasicDetails.getEnquiryId(),instituteId,instituteCode, studentProfileBasicDetails);
            }
        }else{
            customDialogWithMsg.showFailMessage("Failed to get student data",true);
        }
    }
}
