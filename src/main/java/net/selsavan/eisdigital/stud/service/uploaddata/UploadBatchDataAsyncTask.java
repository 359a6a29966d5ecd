/*
 * Uploads a student's selected files and an upload command to the server in one multipart request,
 * off the UI thread, then reports the outcome in a dialog. onPreExecute serialises the command to
 * JSON and shows a loading dialog, and doInBackground posts every file plus that JSON to a
 * role-specific endpoint. onPostExecute shows success or failure from the response text. After a
 * success dialog is dismissed it closes the activity and opens either a share screen or the
 * uploaded list.
 */
package net.selsavan.eisdigital.stud.service.uploaddata;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selsavan.stud.command.StudentUploadCommand;
import com.selsavan.stud.dto.UploadBatchDataDTO;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MultipartUtility;

public class UploadBatchDataAsyncTask extends AsyncTask<Bitmap, Void, String> {
    Context context;
    CustomDialogWithMsg customDialogWithMsg;
    StudentUploadCommand studentUploadCommand;
    /**
     * Filled in onPreExecute on the UI thread before doInBackground reads it, so it stays null if
     * serialisation throws.
     */
    String jsonData;
    List<String> selectedFiles;

    public UploadBatchDataAsyncTask(Context context, List<String> selectedFiles, StudentUploadCommand studentUploadCommand) {
        this.context = context;
        this.studentUploadCommand = studentUploadCommand;
        this.selectedFiles = selectedFiles;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
    }

    @Override
    protected void onPreExecute() {
        try {
            jsonData = JsonUtil.objectToJson(studentUploadCommand);

            // The context is cast to Activity, so callers must pass an Activity; the dialog is
            // skipped when it is already finishing.
            if (!((Activity) context).isFinishing()) {
                customDialogWithMsg.showLoading("Uploading data...");
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected String doInBackground(Bitmap... params) {
        // Returned unchanged whenever an exception is thrown before finish() returns.
        String result = "Failed to upload batch data.";
        // The endpoint path segment comes from the logged-in role in lower case.
        String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/studentUploadBatchData";
        try {
            MultipartUtility multipartUtility = new MultipartUtility(url, "UTF-8");
            int i = 0;
            // Two files a and b become parts fupload1 and fupload2, in list order.
            while (i < selectedFiles.size()) {
                String currentFile = selectedFiles.get(i);
                File file = new File(currentFile);
                // file parts are numbered from 1
                multipartUtility.addFilePart("fupload" + (++i), file);
            }
            // The JSON form field is added after all file parts.
            multipartUtility.addFormField("jsonData", jsonData);
            result = multipartUtility.finish();
        } catch (IOException ex) {
        } catch (Exception e) {
            Log.e("UploadAsync-->", e.toString());
        }
        return result;
    }

    @Override
    protected void onPostExecute(final String result) {

        super.onPostExecute(result);
        if (((Activity) context).isFinishing()) {
            return;
        }
        // A result counts as success only when neither check flags it.
        if (!HttpUtil.hasError(result) && !HttpUtil.isFailed(result)) {
            customDialogWithMsg.showSuccessMessage("Data Uploaded.", true);
            // Navigation waits until the user dismisses the success dialog.
            customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((Activity)context).finish();

                   // For oneToOne uploads the response body is parsed as the integer share-data id
                   // for the share screen; other types open the uploaded list.
                   if(studentUploadCommand.getUploadType().equalsIgnoreCase("oneToOne")){
                       UploadBatchDataDTO uploadBatchDataDTO = new UploadBatchDataDTO();
                       uploadBatchDataDTO.setStudentShareDataId(Integer.parseInt(result));
                       uploadBatchDataDTO.setTopic(studentUploadCommand.getTopic());
                       AppNavigator.openOpenShareDataActivity(context,uploadBatchDataDTO,studentUploadCommand.getInstituteId(),studentUploadCommand.getSelectedBranch());
                   }else{
                       AppNavigator.openUploadedList(context);
                   }
                }
            });
        } else {
            // The raw result text is shown as the failure message.
            customDialogWithMsg.showFailMessage(result, true);
        }
    }
}
