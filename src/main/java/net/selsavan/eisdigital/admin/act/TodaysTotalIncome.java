/*
 * Loads today's total income for an institute from the admin REST service and shows it as a
 * rounded rupee amount. onCreate sets up the action bar, reads the optional institute id through
 * initComponent, then starts FetchResultAsyncTask through renderResult. The task shows a progress
 * dialog, posts the request off the UI thread, and hands the raw response to successTaskHandler on
 * the UI thread. successTaskHandler either closes the screen on a server error or parses the JSON
 * and fills the amount view, after which the result layout is revealed and the dialog dismissed.
 */
package net.selsavan.eisdigital.admin.act;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.mobile.domain.TwoValueLabelReportDTO;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;

public class TodaysTotalIncome extends AppCompatActivity{
    /**
     * Institute to report on; stays null when the launching intent carries no "instituteId" extra.
     */
    Integer instituteId;
    /**
     * Pattern "0" prints whole numbers only, with no grouping and no decimals, rounding half-even,
     * so 1234.5 shows as "1234" and 1235.5 as "1236".
     */
    DecimalFormat formatter = new DecimalFormat("0");
    private final String LOG_TAG = "EISDIG_TodayTotalIncome";
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_total_income);

        // The action bar can be absent depending on the theme, so the up button is only enabled
        // when it exists.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initComponent();
        renderResult();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The action bar's up arrow behaves like the back button and closes this screen.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void initComponent(){
        progress = new ProgressDialog(this);
        // getSerializableExtra returns null when the extra is missing, which selects the
        // parameterless request in doInBackground.
        instituteId = (Integer)getIntent().getSerializableExtra("instituteId");
    }

    public void renderResult(){
        // Must run after initComponent, because the task reads instituteId and uses the progress
        // dialog created there.
        new FetchResultAsyncTask().execute();
    }

    /**
     * Inner class so the background work can read instituteId and call back into the activity's
     * views and handlers.
     */
    public class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }
        protected String doInBackground(Void[] params) {
            String response = null;
            Map<String, Object> requestParam = new HashMap<String, Object>();
            requestParam.put("instituteId", instituteId);

            // The parameter map is built either way, but it is sent only when an institute id is
            // present; otherwise the request goes out with no parameters.
            if(instituteId == null) {
                response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTodaysTotalIncome", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            }else{
                response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTodaysTotalIncome", "post", requestParam, LoginActivity.EISC_ACCESS_TOKEN);
            }

            return response;
        }

        /**
         * The handler runs before the layout is revealed and the dialog dismissed, so both still
         * happen after a server error has already called finish().
         */
        protected void onPostExecute(String response) {
            successTaskHandler(response);
            findViewById(R.id.todaysTotalIncomeLinearLayout).setVisibility(View.VISIBLE);
            showProgress(false);
        }

        @Override
        protected void onCancelled(){
            showProgress(false);
        }
    }

    public void successTaskHandler(String response){

        try{
            // A server-side error body is shown verbatim in a long toast and the screen closes
            // instead of rendering.
            boolean isError = HttpUtil.hasError(response);
            if(isError){
                Toast.makeText(this, response, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            TwoValueLabelReportDTO result = jsonToTwoValueLabelReport(response);
            TextView incomeAmount = (TextView)findViewById(R.id.incomeAmount);
            // Only value4 of the report DTO is shown, prefixed with the rupee string resource,
            // e.g. 15230.6 becomes "Rs 15231".
            incomeAmount.setText(getApplicationContext().getString(R.string.Rs)+" "+formatter.format(result.getValue4()));
        }catch (Exception ex){
            Log.e(LOG_TAG, ""+ex);
            Toast.makeText(this, "Unable to load data, try again.", Toast.LENGTH_LONG).show();
        }
    }

    public TwoValueLabelReportDTO jsonToTwoValueLabelReport(String json) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        TwoValueLabelReportDTO dto = null;
        byte [] bytes;
        // The response string is encoded as UTF-8 bytes before Jackson maps it onto
        // TwoValueLabelReportDTO; unknown or mismatched fields surface as an IOException to the
        // caller.
        bytes = json.getBytes("UTF-8");
        dto = mapper.readValue(bytes, TwoValueLabelReportDTO.class);

        return dto;
    }

    /**
     * The single dialog is reused: shown when the task starts and dismissed on completion or
     * cancellation.
     */
    private void showProgress(boolean show){
        if (show){
            progress.show();
            progress.setMessage("Loading...");
        } else {
            progress.dismiss();
        }
    }
}
