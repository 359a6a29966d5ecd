/*
 * Fetches today's income per source from the server on a background task. It shows one row per
 * source with its amount and a bar, then a grand total. successTaskHandler parses the JSON list
 * and makes a first pass to find the largest amount, kept in maxinc. Only then does it call
 * addItems for each entry, which adds to totalAmount and scales each bar against maxinc through
 * calcPercentage. The progress dialog is shown before the request and dismissed after the response
 * has been handled.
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
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;

public class TodaysIncomeBySource extends AppCompatActivity {
    private final String LOG_TAG = "EISDIG_TodayIncomeBySrc";
    /**
     * Running sum of getValue3 over every row added by addItems; shown in the total view at the
     * end of successTaskHandler.
     */
    Float totalAmount = 0.0f;
    /**
     * Largest getValue3 in the response, used as the 100 mark for each row's bar.
     */
    Float maxinc = 0.0f;
    /**
     * Pattern "0" prints whole numbers only, so 1234.6 shows as 1235.
     */
    DecimalFormat formatter = new DecimalFormat("0");
    LinearLayout todaysIncomeBySource;
    Integer instituteId;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_income_by_source);

        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initComponents();
        rederResult();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void initComponents(){
        todaysIncomeBySource=(LinearLayout)findViewById(R.id.incomeSourceRows);
        // Read from the intent extra; null when the extra is absent, which changes the request
        // body sent by the fetch task.
        instituteId = (Integer)getIntent().getSerializableExtra("instituteId");
        progress=new ProgressDialog(this);
    }

    public void rederResult(){
        new FetchResultAsyncTask().execute();
    }

    public void successTaskHandler(String restResp){
        try {
            // On an error response the raw response text is shown and the screen closes, so no
            // rows are built.
            if(HttpUtil.hasError(restResp)){
                Toast.makeText(this,restResp, Toast.LENGTH_LONG).show();
                finish();
            }else {
                List<TwoValueLabelReportDTO> values = jsonToListTwoValueLabelReport(restResp);
                // The maximum must be known before any row is added, because addItems scales each
                // bar against maxinc; with values 100 and 400 the bars come out at 25 and 100.
                for (TwoValueLabelReportDTO vd : values) {
                    if (vd.getValue3() > maxinc) {
                        maxinc = vd.getValue3();
                    }
                }

                for (TwoValueLabelReportDTO vd : values) {
                    addItems(vd);
                }

                TextView total = (TextView)findViewById(R.id.total);
                total.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(totalAmount));
            }
        }catch (Exception ex){
            Log.e(LOG_TAG, "" + ex);
            Toast.makeText(getApplicationContext(),"Unable to load data, try again.", Toast.LENGTH_SHORT).show();
        }
    }

    public void addItems(TwoValueLabelReportDTO dto) {
        // Accumulates before the row is built, so the total counts every row that reaches this
        // line.
        totalAmount = totalAmount + dto.getValue3();
        // Inflated with no parent, then appended to the rows container at the end of the method.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.todays_income_by_source, null, false);
        TextView incomeSource = (TextView) linearLayout.findViewById(R.id.incomeSource);
        TextView amount = (TextView) linearLayout.findViewById(R.id.amount);
        ProgressBar acountProgressBar = (ProgressBar) linearLayout.findViewById(R.id.acountProgressBar);

        incomeSource.setText(dto.getLabelName());
        amount.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(dto.getValue3()));
        // intValue drops the fraction, so 33.3 percent fills the bar to 33.
        acountProgressBar.setProgress(calcPercentage(maxinc, dto.getValue3()).intValue());
        todaysIncomeBySource.addView(linearLayout);
    }

    public List<TwoValueLabelReportDTO> jsonToListTwoValueLabelReport(String resrcJSON) throws IOException {
        // Jackson needs an explicit collection type to build a List of TwoValueLabelReportDTO;
        // List.class alone would give plain maps as elements.
        byte[] bytes = resrcJSON.getBytes("UTF-8");
        ObjectMapper mapper = new ObjectMapper();
        List<TwoValueLabelReportDTO> setting = mapper.readValue(bytes, TypeFactory.defaultInstance().constructCollectionType(List.class, TwoValueLabelReportDTO.class));
        return setting;
    }

    public class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String, Object> importParam = new HashMap<>(0);
            importParam.put("instituteId", instituteId);
            if(instituteId==null) {
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTodayIncomeBySource", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            }
            else{
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTodayIncomeBySource", "post", importParam, LoginActivity.EISC_ACCESS_TOKEN);
            }
        }

        @Override
        protected void onPostExecute(final String success) {
            successTaskHandler(success);
            View todaysIncomeByCourseLayout = findViewById(R.id.todaysIncomeByCourseLineraLayout);
            todaysIncomeByCourseLayout.setVisibility(View.VISIBLE);
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
        }
    }

    /**
     * Uses the dialog created in initComponents, which must run before the task starts.
     */
    private void showProgress(boolean status){
        if(status){
            progress.show();
            progress.setMessage("Loading...");
        }else{
            progress.dismiss();
        }
    }

    /**
     * Returns calc as a percentage of totalVal, e.g. 100 of 400 gives 25.0; a zero totalVal
     * returns 0 instead of dividing by zero.
     */
    public Float calcPercentage(Float totalVal,Float calc){
        if(totalVal != 0){
            return (calc * 100)/totalVal;
        }else{
            return 0.0f;
        }
    }
}
