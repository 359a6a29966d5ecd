/*
 * Fetches the course list for an institute and opens a multi-select screen for courses. The
 * constructor builds a progress dialog, doInBackground sends a GET request, and onPostExecute
 * hides the dialog before getCourseSuccessHandler runs. That handler copies the selection state
 * from the command's selected courses onto the fetched ones and starts
 * MultiCourseSearchAndSelectActivity with request code 1. The context must be an Activity, because
 * the dialog builder, the toast guard and the launch all cast it.
 */
package net.selsavan.eisdigital.admin.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.selsavan.common.CommonMultiCourseCommand;
import com.selsavan.mobile.domain.Course;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

public class GetCourseListAsyncTask extends AsyncTask<Void, Void, String> {
    Context context;
    /**
     * Built once in the constructor from the progress layout; onPostExecute only ever hides it.
     */
    Dialog dialog;
    CommonMultiCourseCommand courseCommand;

    public GetCourseListAsyncTask(Context ctx, CommonMultiCourseCommand courseCommand){
        context = ctx;
        // Runs after context is assigned, because customProgressBarOnDialog reads context to build
        // the dialog and inflate its view.
        dialog = customProgressBarOnDialog();
        this.courseCommand = courseCommand;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            Toast.makeText(context,"Fetching courses" , Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {


        Map<String, Object> params = new HashMap<>(0);
        if (courseCommand.getInstituteId() != null) {
            // The server receives the institute id under the key forInstId. The batch task uses
            // instituteId for the same value.
            params.put("forInstId", courseCommand.getInstituteId());
        }

        // With no institute id the map is empty, so it becomes null and the request is sent with
        // no parameters.
        if (params.size() < 1) {
            params = null;
        }

        String entityUrl = HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/getCourseList";

        String response = HttpUtil.send(entityUrl,"get", params, LoginActivity.EISC_ACCESS_TOKEN);

        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Hidden before the handler runs, so it is gone whether the handler shows a toast or opens
        // the next screen.
        dialog.hide();
        getCourseSuccessHandler(result);
    }

    public void getCourseSuccessHandler(String response) {
        if(HttpUtil.isFailed(response) || HttpUtil.hasError(response)) {
            // On failure the raw response text is shown as the toast, not a fixed message.
            Toast.makeText(context,response , Toast.LENGTH_LONG).show();
        }else{
            List<Course> courseList = JsonUtil.jsonToList(response, Course.class);
            if(courseList != null){

                // Each fetched course takes the itemHolderStatus of any previously selected course
                // with an equal courseId, so earlier choices appear pre-marked on the next screen.
                for(Course course : courseList){
                    if(courseCommand.getSelectedCourseList() != null){
                        for(Course sCourse : courseCommand.getSelectedCourseList()){
                            if(course.getCourseId().equals(sCourse.getCourseId())){
                                course.setItemHolderStatus(sCourse.isItemHolderStatus());
                            }
                        }
                    }
                }

                Intent intent = new Intent(context, MultiCourseSearchAndSelectActivity.class);
                intent.putExtra("courseList", (Serializable) courseList);
                intent.putExtra("courseCommand", courseCommand);
                ((Activity)context).startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Inflates the progress layout with no parent and wraps it in an AlertDialog, then returns it
     * without showing it.
     */
    public Dialog customProgressBarOnDialog(){
        AlertDialog.Builder dialogBox = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        final View dialogView = layoutInflater.inflate(R.layout.layout_progressbar_on_dialog, null);
        dialogBox.setView(dialogView);

        AlertDialog alertDialog = dialogBox.create();
        return alertDialog;
    }
}
