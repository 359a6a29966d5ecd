/*
 * Fetches active employees and opens a multi-select screen for them. doInBackground sends a POST
 * request with no parameters. onPostExecute checks the response first: on failure it shows a fixed
 * toast, and on success it hides the progress dialog and calls getEmpSuccessHandler. That handler
 * copies checked state from empCommand's selected list onto matching employees by id, then starts
 * MultiEmpSearchAndSelectActivity with request code 1. The context must be an Activity.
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

import com.selsavan.common.CommonMultiEmpCommand;
import com.selsavan.util.LabelValueBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

public class GetEmployeeListAsyncTask extends AsyncTask<Void, Void, String> {
    Context context;
    Dialog dialog;
    CommonMultiEmpCommand empCommand;

    public GetEmployeeListAsyncTask(Context ctx, CommonMultiEmpCommand empCommand){
        context = ctx;
        // Context is assigned first because customProgressBarOnDialog casts it to an Activity to
        // get a layout inflater.
        dialog = customProgressBarOnDialog();
        this.empCommand = empCommand;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            Toast.makeText(context,"Fetching employees", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected String doInBackground(Void... voids) {


        // This endpoint is called without any filter, whatever empCommand holds.
        Map<String, Object> params = null;


        String entityUrl = HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/getActiveEmployees";

        String response = HttpUtil.send(entityUrl,"post", params, LoginActivity.EISC_ACCESS_TOKEN);

        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The progress dialog is hidden only on the success path; a failed response leaves it as
        // it is and only shows the toast.
        if(HttpUtil.hasError(result) || HttpUtil.isFailed(result)){
            Toast.makeText(context,"Failed to get Employee List" , Toast.LENGTH_LONG).show();
        }else{
            dialog.hide();
            getEmpSuccessHandler(result);
        }

    }

    public void getEmpSuccessHandler(String response) {
        // Repeats the failure checks, so a direct call with a bad response shows that raw response
        // as a toast instead of parsing it.
        if(HttpUtil.isFailed(response) || HttpUtil.hasError(response)) {
            Toast.makeText(context,response , Toast.LENGTH_LONG).show();
        }else{
            List<LabelValueBean> empList = JsonUtil.jsonToList(response, LabelValueBean.class);
            if(empList != null){

                // Matches on getId and copies isChecked. For example, if employee id 7 was checked
                // in the earlier selection, the fresh entry for id 7 comes back checked; employees
                // not in the selected list keep the checked value parsed from the response.
                for(LabelValueBean emp : empList){
                    if(empCommand.getSelectedEmpList() != null){
                        for(LabelValueBean sEmp : empCommand.getSelectedEmpList()){
                            if(emp.getId().equals(sEmp.getId())){
                                emp.setChecked(sEmp.isChecked());
                            }
                        }
                    }
                }

                Intent intent = new Intent(context, MultiEmpSearchAndSelectActivity.class);
                intent.putExtra("empList", (Serializable) empList);
                intent.putExtra("empCommand", empCommand);
                ((Activity)context).startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Same progress dialog construction as the course task: a layout inflated without a parent
     * inside an AlertDialog that is returned without being shown.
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
