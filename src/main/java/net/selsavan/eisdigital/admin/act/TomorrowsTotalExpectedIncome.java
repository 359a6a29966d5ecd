/*
 * Shows the income expected tomorrow for an institute, fetched as a single number from the admin
 * REST service. onCreate sets up the action bar, initComponent reads the optional institute id and
 * creates the progress dialog, and renderResult launches FetchResultAsyncTask. The task posts in
 * the background and passes the raw response to successTaskHandler on the UI thread, which closes
 * the screen on a server error or parses the body as a plain decimal number and shows it rounded
 * in rupees. Afterwards the result layout is revealed and the dialog dismissed.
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

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;

public class TomorrowsTotalExpectedIncome extends AppCompatActivity{
    /**
     * Null unless the launching intent supplied an "instituteId" extra.
     */
    Integer instituteId;
    /**
     * Rounds to a whole number half-even with no separators, so "4500.75" displays as "4501".
     */
    DecimalFormat formatter = new DecimalFormat("0");
    private final String LOG_TAG = "EISDIG_TmmrwTotlExpIncm";
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tomorrows_total_expected_income);

        // Only configured when the theme supplies an action bar.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initComponent();
        renderResult();
    }

    @Override
    protected void onDestroy() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        super.onDestroy();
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

            // Without an institute id the request is sent with no parameters; otherwise the map
            // carries the id.
            if(instituteId == null) {
                response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTomorrowTotalExpectedIncome", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            }else{
                response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTomorrowTotalExpectedIncome", "post", requestParam, LoginActivity.EISC_ACCESS_TOKEN);
            }

            return response;
        }

        /**
         * Runs the handler first, then always reveals the layout and dismisses the dialog,
         * including after an error has called finish().
         */
        protected void onPostExecute(String response) {
            successTaskHandler(response);
            findViewById(R.id.tomorTotalExpIncomeLinearLayout).setVisibility(View.VISIBLE);
            showProgress(false);
        }

        @Override
        protected void onCancelled(){
            showProgress(false);
        }
    }

    public void successTaskHandler(String response){

        try{

            // A server error body is shown as a long toast and the activity finishes without
            // rendering.
            boolean isError = HttpUtil.hasError(response);
            if(isError){
                Toast.makeText(this, response, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // Unlike the other report screens, this response is not JSON: the whole body must be a
            // number string, and anything else throws NumberFormatException, which the catch turns
            // into the retry toast.
            Double result = Double.parseDouble(response);
            TextView incomeAmount = (TextView)findViewById(R.id.incomeAmount);
            incomeAmount.setText(getApplicationContext().getString(R.string.Rs)+" "+formatter.format(result));
        }catch (Exception ex){
            // Also reached for a null response, since parseDouble throws on null; the screen
            // remains open after the toast.
            Log.e(LOG_TAG, ""+ex);
            Toast.makeText(this, "Unable to load data, try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog created in initComponent is shown when the task starts and dismissed when it
     * finishes or is cancelled.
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
