/*
 * Fetches today's expenses grouped by head on a background task. It shows one row per head with
 * its amount and a bar, followed by the total. successTaskHandler parses the JSON list and first
 * finds the largest amount, kept in maxval. addItems then builds each row, adds its amount to
 * totalAmount and sizes the bar as a share of maxval via calcPercentage. The progress dialog opens
 * before the request and closes once the response is handled; onDestroy closes it if the activity
 * goes away while it is still up.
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

public class TodaysTotalExpensesHeadWise extends AppCompatActivity {
    private final String LOG_TAG = "EISDIG_TodysExpHeadwise";
    /**
     * Total of getValue3 across the rows added, shown in the total view.
     */
    Float totalAmount = 0.0f;
    /**
     * Largest getValue3 in the response; a row with this amount gets a full bar.
     */
    Float maxval = 0.0f;
    /**
     * The "0" pattern prints amounts without decimals, e.g. 250.7 becomes 251.
     */
    DecimalFormat formatter = new DecimalFormat("0");
    LinearLayout todayExpenseByHead;
    Integer instituteId;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_total_expenses_head_wise);

        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initComponent();
        renderResult();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing dialog so it is not left attached to an activity that is being
        // destroyed.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        super.onDestroy();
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

    public void initComponent(){
        progress=new ProgressDialog(this);
        // Null when the extra is missing, in which case the request carries no parameters.
        instituteId = (Integer)getIntent().getSerializableExtra("instituteId");
        // Container that receives one inflated row per expense head.
        todayExpenseByHead= findViewById(R.id.expenseSourceRows);
    }

    public void renderResult(){
        new FetchResultAsyncTask().execute();
    }

    public void successTaskHandler(String restResp){
        try {
            // An error response is shown as-is in a toast, and the activity finishes without
            // building rows.
            if(HttpUtil.hasError(restResp)){
                Toast.makeText(this,restResp, Toast.LENGTH_LONG).show();
                finish();
            }else{
                List<TwoValueLabelReportDTO> values = jsonToListTwoValueLabelReport(restResp);
                // The maximum must be found before addItems runs; for amounts 50, 200 and 100 the
                // bars read 25, 100 and 50.
                for (TwoValueLabelReportDTO vd:values) {
                    if(vd.getValue3() > maxval){
                        maxval = vd.getValue3();
                    }
                }

                for (TwoValueLabelReportDTO vd:values) {
                    addItems(vd);
                }

                TextView total = findViewById(R.id.total);
                total.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(totalAmount));
            }
        }catch (Exception ex){
            Log.e(LOG_TAG, "" + ex);
            Toast.makeText(getApplicationContext(),"Unable to load data, try again.", Toast.LENGTH_SHORT).show();
        }
    }

    public void addItems(TwoValueLabelReportDTO dto){
        // Added before the row is inflated, so the total covers every row that reaches this point.
        totalAmount+=dto.getValue3();

        LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.todays_total_expense_headwise,null,false);

        TextView expenseHead = item.findViewById(R.id.expenseHead);
        TextView amount = item.findViewById(R.id.amount);
        ProgressBar amountProgressBar = item.findViewById(R.id.amountProgressBar);

        expenseHead.setText(dto.getLabelName());
        amount.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(dto.getValue3()));
        // The percentage is truncated by intValue, so 66.7 fills the bar to 66.
        amountProgressBar.setProgress(calcPercentage(maxval,dto.getValue3()).intValue());
        todayExpenseByHead.addView(item);
    }

    public List<TwoValueLabelReportDTO> jsonToListTwoValueLabelReport(String resrcJSON) throws IOException{
        byte[] bytes = resrcJSON.getBytes("UTF-8");
        ObjectMapper mapper = new ObjectMapper();
        // The collection type tells Jackson to build TwoValueLabelReportDTO elements rather than
        // plain maps.
        List<TwoValueLabelReportDTO> setting = mapper.readValue(bytes, TypeFactory.defaultInstance().constructCollectionType(List.class,TwoValueLabelReportDTO.class));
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
            if(instituteId == null) {
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTodaysExpensesHeadWise", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            }else{
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTodaysExpensesHeadWise", "post", importParam, LoginActivity.EISC_ACCESS_TOKEN);
            }
        }

        @Override
        protected void onPostExecute(final String success) {
            // Rows are built before the layout is made visible and the dialog is dismissed.
            successTaskHandler(success);
            View todaysTotalExpHeadwiseLayout = findViewById(R.id.todaysTotalExpHeadwiseLinearLayout);
            todaysTotalExpHeadwiseLayout.setVisibility(View.VISIBLE);
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
        }
    }

    private void showProgress(boolean status){
        if(status){
            progress.show();
            progress.setMessage("Loading...");
        }else{
            progress.dismiss();
        }
    }

    /**
     * Percentage of calc relative to totalVal, e.g. 30 of 120 gives 25.0; a zero totalVal yields 0
     * instead of dividing by zero.
     */
    public Float calcPercentage(Float totalVal, Float calc){
        if(totalVal != 0){
            return (calc * 100)/totalVal;
        }else{
            return 0.0f;
        }
    }
}
