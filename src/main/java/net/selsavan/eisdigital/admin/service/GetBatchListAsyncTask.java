/*
 * Fetches an institute's batches from the server and opens a multi-select screen with them.
 * doInBackground sends a GET request built from the command's institute id. onPostExecute passes
 * the response to getBatchsSuccessHandler, which marks batches already chosen in the command and
 * starts MultiBatchSearchAndSelectActivity for a result with request code 1. The context must be
 * an Activity, since both the toast guard and the launch cast it.
 */
package net.selsavan.eisdigital.admin.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.selsavan.stud.command.StudentUploadCommand;
import com.selsavan.stud.hib.Batch;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

public class GetBatchListAsyncTask extends AsyncTask<Void, Void, String> {
    /**
     * Cast to Activity in onPreExecute and in getBatchsSuccessHandler, so any other Context type
     * fails with a ClassCastException.
     */
    Context context;
    StudentUploadCommand studentUploadCommand;

    public GetBatchListAsyncTask(Context ctx, StudentUploadCommand studentUploadCommand){
        context = ctx;
        this.studentUploadCommand = studentUploadCommand;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Activity activity = (Activity) context;
        // Skips the toast when the hosting activity is already closing.
        if (!activity.isFinishing()) {
            Toast.makeText(context,"Fetching batches" , Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {


        // The institute id is added only when it is present, and an empty map is then replaced by
        // null, so a request without an id carries no parameter map at all.
        Map<String, Object> params = new HashMap<>(0);
        if (studentUploadCommand.getInstituteId() != null) {
            params.put("instituteId", studentUploadCommand.getInstituteId());
        }

        if (params.size() < 1) {
            params = null;
        }

        // The path includes the logged-in role in lower case, so each role calls its own
        // findBatches endpoint.
        String entityUrl = HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/findBatches";

        String response = HttpUtil.send(entityUrl,"get", params, LoginActivity.EISC_ACCESS_TOKEN);

        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        getBatchsSuccessHandler(result);
    }

    public void getBatchsSuccessHandler(String response) {
        if(HttpUtil.isFailed(response) || HttpUtil.hasError(response)) {
            Toast.makeText(context,"Failed to get batches" , Toast.LENGTH_LONG).show();
        }else{
            List<Batch> batchList = JsonUtil.jsonToList(response, Batch.class);
            if(batchList != null){

                // Carries over earlier choices: each fetched batch takes the itemHolderStatus of
                // any selected batch with the same id. For example, fetched ids 3, 5 and 8 with
                // selected batch 5 marked true leave only batch 5 marked; if the selected list
                // repeats an id, the last match wins.
                for(Batch batch : batchList){
                    if(studentUploadCommand.getSelectedBatchList() != null){
                        for(Batch sBatch : studentUploadCommand.getSelectedBatchList()){
                            if(batch.getBatchId().equals(sBatch.getBatchId())){
                                batch.setItemHolderStatus(sBatch.isItemHolderStatus());
                            }
                        }
                    }
                }

                Intent intent = new Intent(context, MultiBatchSearchAndSelectActivity.class);
                // Both the list and the command travel as Serializable extras, so their contents
                // must be serializable for the intent to be delivered.
                intent.putExtra("batchList", (Serializable) batchList);
                intent.putExtra("studentUploadCommand", studentUploadCommand);
                ((Activity)context).startActivityForResult(intent, 1);
            }
        }
    }

}
