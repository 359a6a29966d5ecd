/*
 * Shows a single number, today's follow-up count, fetched from the server for an optional
 * institute. initComponent must run before renderResult, since the task uses the progress dialog
 * and layout it sets. FetchResultAsyncTask posts to the follow-up-count endpoint off the main
 * thread. successTaskHandler then parses the body as one integer and writes it into the count
 * view.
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

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;

public class TodaysFollowupCount extends AppCompatActivity {

    LinearLayout followupCountLayout;
    Integer instituteId;
    private final String LOG_TAG = "EISDIG_TodysFllwupcount";
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_followup_count);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initComponent();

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

    public void initComponent(){
        progress = new ProgressDialog(this);
        // Null when the intent carries no instituteId extra, in which case the request is sent
        // with no parameter map.
        instituteId= (Integer) getIntent().getSerializableExtra("instituteId");
        followupCountLayout= (LinearLayout) findViewById(R.id.followupCountLayout);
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
            // The map always holds instituteId, but it is sent only when that id is non-null.
            Map<String, Object> parmMap = new HashMap<String, Object>();
            parmMap.put("instituteId",instituteId);
            String response=null;
            if(instituteId==null) {
                response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTodaysFollowupCount", "post",null,
                        LoginActivity.EISC_ACCESS_TOKEN);
            }else{
                response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTodaysFollowupCount", "post",parmMap,
                        LoginActivity.EISC_ACCESS_TOKEN);
            }
            return response;
        }

        protected void onPostExecute(String result) {
            successTaskHandler(result);
            // The layout is made visible and the dialog dismissed after handling, even when the
            // handler has finished the activity because of an error.
            followupCountLayout.setVisibility(View.VISIBLE);
            showProgress(false);
        }

        protected void onCancelled() {
            showProgress(false);
        }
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
                Integer followupCount = jsonToInteger(response);

                TextView twTodaysFollowupCount=(TextView) findViewById(R.id.tvTodayssFollowupCount);
                twTodaysFollowupCount.setText(""+followupCount);
            }
        }
        catch (Exception e) {
            Log.e(LOG_TAG,"" + e);
            Toast.makeText(this,"Unable to load data, try again.",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Expects the body to be a bare JSON number, so "7" gives 7; a body of null yields null, which
     * the handler prints as the text null.
     */
    public Integer jsonToInteger(String json) throws IOException
    {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.readValue(json, Integer.class);
    }

    public void addItem()
    {
        TextView twInstituteName = (TextView) findViewById(R.id.instituteName);
    }

    private void showProgress(boolean show)
    {
        // The dialog is shown before its message is set, so the message updates on a dialog that
        // is already visible.
        if(show){
            progress.show();
            progress.setMessage("Loading...");
        }
        else
            progress.dismiss();
    }
}
