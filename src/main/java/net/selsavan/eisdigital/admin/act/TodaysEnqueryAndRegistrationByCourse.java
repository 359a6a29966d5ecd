/*
 * Lists today's enquiries and registrations per course, each as a row with counts and progress
 * bars scaled to the largest count, followed by overall totals. initComponents must run before
 * renderResult, because the task uses the progress dialog and target layout that it sets.
 * FetchResultAsyncTask posts to the by-course endpoint off the main thread and passes the raw
 * response to successTaskHandler, which parses it into TwoValueLabelReportDTO records. The handler
 * first finds the maximum of each value. It then calls addItem for each record, which scales the
 * bars with calcPercentage and adds into the totals that are displayed at the end.
 */
package net.selsavan.eisdigital.admin.act;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.mobile.domain.TwoValueLabelReportDTO;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;

public class TodaysEnqueryAndRegistrationByCourse extends AppCompatActivity {

    LinearLayout todayEnqNRegByCourse;
    TwoValueLabelReportDTO twoValueLabelReportDTO;
    private final String LOG_TAG = "EISDIG_TodayEnqNRegAct";
    ProgressDialog progress;
    /**
     * value1 is used as the enquiry count and value2 as the registration count; the totals and
     * maxima start at zero and are filled by successTaskHandler and addItem.
     */
    Integer instituteId, totalenq=0, totalreg=0, maxenq=0, maxreg=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_enquery_and_registration_by_course);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initComponents();
        renderResult();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initComponents(){
        todayEnqNRegByCourse= (LinearLayout) findViewById(R.id.enqRegistratinonLinearLayout);
        // Null when the intent has no such extra, which makes the request go out without
        // parameters.
        instituteId= (Integer) getIntent().getSerializableExtra("instituteId");
        progress = new ProgressDialog(this);
    }

    public void renderResult(){
        new FetchResultAsyncTask().execute();
    }

    public class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String, Object> parmMap = new HashMap<>();
            parmMap.put("instituteId", instituteId);
            String response=null;

            // Without an instituteId no parameter map is sent at all, rather than a map holding a
            // null value.
            if(instituteId==null){
                response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getEnqRegByCourse", "post", null,
                        LoginActivity.EISC_ACCESS_TOKEN);
            }else {
                response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getEnqRegByCourse", "post", parmMap,
                        LoginActivity.EISC_ACCESS_TOKEN);
            }
            return response;
        }

        /**
         * Runs on the main thread; the list is made visible and the dialog dismissed even after an
         * error toast or finish.
         */
        protected void onPostExecute(String result) {
            successTaskHandler(result);
            findViewById(R.id.enqRegistratinonLinearLayout).setVisibility(View.VISIBLE);
            showProgress(false);
        }

        protected void onCancelled() {
            showProgress(false);
        }
    }

    public List<TwoValueLabelReportDTO> jsonToListTwoValueLabelReport(String json) throws IOException
    {
        ObjectMapper mapper = new ObjectMapper();
        // The text is read as UTF-8 bytes into a typed List of TwoValueLabelReportDTO, so the
        // elements come back as DTOs rather than maps.
        byte[] jsonBytes = json.getBytes("UTF-8");
        CollectionType listType = TypeFactory.defaultInstance().constructCollectionType(List.class, TwoValueLabelReportDTO.class);
        return mapper.readValue(jsonBytes, listType);
    }

    public void successTaskHandler(String response){
        try
        {
            // An error response is shown as a toast and closes the activity; a parse failure
            // instead logs and toasts but keeps the activity open.
            if(HttpUtil.hasError(response)){
                Toast.makeText(this,response,Toast.LENGTH_LONG).show();
                finish();
            }
            else {
                List<TwoValueLabelReportDTO> twoValueLabelReportDTOList  = jsonToListTwoValueLabelReport(response);
                // The maxima are found in a full pass before any row is built, so every bar is
                // scaled against the final maximum.
                for (TwoValueLabelReportDTO obj:twoValueLabelReportDTOList) {
                    if(obj.getValue1()>maxenq){
                        maxenq=obj.getValue1();
                    }
                    if(obj.getValue2()>maxreg){
                        maxreg=obj.getValue2();
                    }
                }
                for (TwoValueLabelReportDTO obj:twoValueLabelReportDTOList) {
                    addItem(obj);
                }

                TextView totalEnquiry= (TextView) findViewById(R.id.totalEnquiry);
                TextView totalRegistration= (TextView) findViewById(R.id.totalRegistration);

                totalEnquiry.setText(""+ totalenq);
                totalRegistration.setText(""+ totalreg);
            }
        }
        catch (Exception e) {
            Log.e(LOG_TAG,"" + e);
            Toast.makeText(getApplicationContext(),"Unable to load data, try again.",Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgress(boolean show)
    {
        if(show){
            progress.show();
            progress.setMessage("Loading...");
        }
        else
            progress.dismiss();
    }

    public void addItem(TwoValueLabelReportDTO obj)
    {
        LinearLayout rowView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.course_wise_enquiry_and_registration, null, false);
        TextView courseName= (TextView) rowView.findViewById(R.id.courseName);
        TextView enquiry= (TextView) rowView.findViewById(R.id.enquiry);
        ProgressBar enquiryProgressBar= (ProgressBar) rowView.findViewById(R.id.enquiryProgressBar);

        TextView registration= (TextView) rowView.findViewById(R.id.registration);
        ProgressBar registrationProgressBar= (ProgressBar) rowView.findViewById(R.id.regstrationProgressBar);

        courseName.setText(obj.getLabelName());

        enquiry.setText(""+obj.getValue1());
        enquiryProgressBar.setProgress(calcPercentage(maxenq,obj.getValue1()));

        registration.setText("" + obj.getValue2());
        registrationProgressBar.setProgress(calcPercentage(maxreg,obj.getValue2()));

        todayEnqNRegByCourse.addView(rowView);

        // Totals are accumulated as rows are added and shown by successTaskHandler after the loop.
        totalenq=totalenq+obj.getValue1();
        totalreg=totalreg+obj.getValue2();
    }

    /**
     * Returns value as a whole percentage of max, truncated: max 7 and value 3 give 300/7 = 42; a
     * max of 0 returns 0 instead of dividing by zero.
     */
    public Integer calcPercentage(Integer max,Integer value){
        if(max!=0){
            return (value*100)/max;
        }else
            return 0;
    }

}
