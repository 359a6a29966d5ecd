/*
 * Fetches today's income and expense totals for an institute and shows them together with their
 * difference as a profit or loss row. onCreate configures the action bar, initComponent reads the
 * optional institute id and looks up the result layout, and renderResult starts
 * FetchResultAsyncTask. The task posts to the admin REST endpoint in the background, then on the
 * UI thread passes the response to successTaskHandler, which either closes the screen on a server
 * error or parses the JSON report and hands it to addItems. addItems fills the income, expense and
 * difference views and colours the difference row by its sign.
 */
package net.selsavan.eisdigital.admin.act;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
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

public class TodaysTotalProfitLoss extends AppCompatActivity{
    /**
     * Null when the launching intent has no "instituteId" extra; that case sends the request
     * without parameters.
     */
    Integer instituteId;
    /**
     * Hidden in the layout until a response has been handled; looked up once in initComponent
     * because onPostExecute needs it.
     */
    LinearLayout profitLossLinearLayout;
    /**
     * Whole-number pattern: amounts are rounded half-even with no grouping, and negative values
     * keep their minus sign.
     */
    DecimalFormat formatter = new DecimalFormat("0");
    private final String LOG_TAG = "EISDIG_TodysTotlProfLos";
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_total_profit_loss);

        // Guarded because the theme may provide no action bar.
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
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void initComponent(){
        progress = new ProgressDialog(this);
        instituteId = (Integer)getIntent().getSerializableExtra("instituteId");
        // Must come after setContentView in onCreate, otherwise findViewById would not find the
        // layout.
        profitLossLinearLayout = (LinearLayout)findViewById(R.id.profitLossLinearLayout);
    }

    public void renderResult(){
        new FetchResultAsyncTask().execute();
    }

    public class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }
        protected String doInBackground(Void[] params) {
            Map<String, Object> requestParam = new HashMap<String, Object>();
            requestParam.put("instituteId", instituteId);
            String response = null;

            // With no institute id, the request carries no parameter map instead of a map holding
            // a null value.
            if(instituteId == null) {
                response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTodaysTotalProfitLoss", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            }else{
                response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTodaysTotalProfitLoss", "post", requestParam, LoginActivity.EISC_ACCESS_TOKEN);
            }

            return response;
        }

        /**
         * The layout is made visible and the dialog dismissed even when successTaskHandler has
         * shown an error and called finish().
         */
        protected void onPostExecute(String response) {
            successTaskHandler(response);
            profitLossLinearLayout.setVisibility(View.VISIBLE);
            showProgress(false);
        }
        @Override
        protected void onCancelled(){
            showProgress(false);
        }
    }

    public void successTaskHandler(String response){
        try{
            // A response flagged as an error is shown as a toast and the activity closes without
            // drawing any figures.
            boolean isError = HttpUtil.hasError(response);
            if(isError){
                Toast.makeText(this, response, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            TwoValueLabelReportDTO result = jsonToListTwoValueLabelReport(response);
            addItems(result);
        }catch (Exception ex){
            Log.e(LOG_TAG, ""+ex);
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.",Toast.LENGTH_SHORT).show();
        }
    }

    public TwoValueLabelReportDTO jsonToListTwoValueLabelReport(String json) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        TwoValueLabelReportDTO dto = null;
        byte [] bytes;
        // The JSON text is converted to UTF-8 bytes and mapped by Jackson onto the same report DTO
        // type used for the single-value income screen.
        bytes = json.getBytes("UTF-8");
        dto = mapper.readValue(bytes, TwoValueLabelReportDTO.class);

        return dto;
    }

    /**
     * In this report value5 is shown as income and value4 as expense, and their difference decides
     * the label, colour and background of the result row.
     */
    public void addItems(TwoValueLabelReportDTO result){
        Toast.makeText(getApplicationContext(), ""+result.getValue4(),Toast.LENGTH_SHORT);

        TextView tvIncome = (TextView)findViewById(R.id.tvIncome);
        TextView tvIncomeAmount = (TextView)findViewById(R.id.tvIncomeAmount);

        TextView tvExpenses = (TextView)findViewById(R.id.tvExpenses);
        TextView tvExpenseAmount = (TextView)findViewById(R.id.tvExpenseAmount);

        TextView profitLoss = (TextView)findViewById(R.id.profitLoss);
        TextView profitLossAmount = (TextView)findViewById(R.id.profitLossAmount);

        tvIncomeAmount.setText(getApplicationContext().getString(R.string.Rs)+" "+formatter.format(result.getValue5()));
        tvExpenseAmount.setText(getApplicationContext().getString(R.string.Rs)+" "+formatter.format(result.getValue4()));
        // Income minus expense, e.g. value5 = 1200 and value4 = 1500 give -300, which takes the
        // LOSS branch and is shown as "Rs -300".
        Double plAmount = result.getValue5() - result.getValue4();

        // Negative differences use the loss colour and gradient_highlight background; the sign is
        // not stripped, so the amount displays with a leading minus.
        if (plAmount < 0){
            profitLoss.setText("LOSS");
            profitLossAmount.setTextColor(getResources().getColor(R.color.loss_color));
            profitLossAmount.setText(getApplicationContext().getString(R.string.Rs)+" "+formatter.format(plAmount));
            findViewById(R.id.profitORLossRowLayout).setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight));
        }else if(plAmount >= 0){
            profitLoss.setText("Profit");
            findViewById(R.id.profitORLossRowLayout).setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight_profit));
            profitLossAmount.setTextColor(getResources().getColor(R.color.profit_color));
            profitLossAmount.setText(getApplicationContext().getString(R.string.Rs)+" "+formatter.format(plAmount));
        }
    }

    /**
     * Shares one dialog instance across start, completion and cancellation of the task.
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
