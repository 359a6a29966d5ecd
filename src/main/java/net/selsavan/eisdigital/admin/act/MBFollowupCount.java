/*
 * Loads pending follow-up counts per branch from an admin REST endpoint and lists one row per
 * branch, then a larger Total row. renderResult starts FetchResultAsyncTask, which shows a loading
 * dialog, posts with the access token, and hands the response to successTaskHandler. The response
 * is a JSON array: element 0 is a list of branch objects and element 1 maps branch name to count.
 * addItem adds each count into the shared totalFollowups field, so the Total row is built only
 * after the loop. After handling, onPostExecute reveals the outer layout and closes the dialog.
 */
package net.selsavan.eisdigital.admin.act;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.mobile.domain.InstituteBranchDto;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

public class MBFollowupCount extends AppCompatActivity {
    private final String LOG_TAG = "EISDIG_MBFollowupConut";
    LinearLayout mbFollowupCountOuterLayout;
    CustomDialogWithMsg customDialogWithMsg;
    LinkedHashMap followUpData;
    /**
     * Running sum of the per-branch counts, filled in by addItem.
     */
    Integer totalFollowups = 0;
    ObjectMapper mapper = new ObjectMapper();
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_mbfollowup_count);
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

    public void initComponent() {
        // The dialog is built with the context field, so initComponent must run after onCreate has
        // set that field.
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        mbFollowupCountOuterLayout = (LinearLayout) findViewById(R.id.mbFollowupCountOuterLayout);
    }

    public void renderResult() {
        new FetchResultAsyncTask().execute();
    }

    public void successTaskHandler(String result) {
        try {
            if (HttpUtil.hasError(result)) {
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // The response is parsed through JsonUtil into the top-level List. The branch list and
            // the count map are then taken from it by position.
            List list = JsonUtil.jsonToObject(result, List.class);
            List incomeObjects = (List) list.get(0);

            // Jackson reads JSON objects into a LinkedHashMap when the target type is untyped,
            // which is what this cast relies on.
            followUpData = (LinkedHashMap) list.get(1);
            CollectionType javaType = TypeFactory.defaultInstance()
                    .constructCollectionType(List.class, InstituteBranchDto.class);
            List<InstituteBranchDto> instituteBranchDtos = mapper.convertValue(incomeObjects, javaType);

            for (InstituteBranchDto instituteBranchDto : instituteBranchDtos) {
                addItem(instituteBranchDto);
            }

            // The Total row reuses the branch row layout, but it shows the separator, left-aligns
            // the label and raises both texts to size 22 so it stands apart.
            LinearLayout mbFollowupCountInner = (LinearLayout) (LayoutInflater
                    .from(this)
                    .inflate(R.layout.mb_followup_count, null, false));

            TextView tvInstituteName = mbFollowupCountInner.findViewById(R.id.tvInstituteName);
            TextView tvFollowups = mbFollowupCountInner.findViewById(R.id.tvFollowups);
            tvInstituteName.setText("Total");

            mbFollowupCountInner.findViewById(R.id.laySeparator).setVisibility(View.VISIBLE);
            tvInstituteName.setGravity(Gravity.LEFT);
            tvInstituteName.setTextSize(22);
            // Branches with counts 3, missing and 5 give a total of 8, because a missing count is
            // taken as 0.
            tvFollowups.setText(totalFollowups + "");
            tvFollowups.setTextSize(22);
            mbFollowupCountOuterLayout.addView(mbFollowupCountInner);

        } catch (Exception exp) {
            Log.e(LOG_TAG, "" + exp);
            Toast.makeText(getApplicationContext(), "Unable to load data", Toast.LENGTH_SHORT).show();
        }
    }


    public void addItem(InstituteBranchDto instituteBranchDto) {

        LinearLayout mbFollowupCountInner = (LinearLayout) (LayoutInflater
                .from(this)
                .inflate(R.layout.mb_followup_count, null, false));

        TextView tvInstituteName = mbFollowupCountInner.findViewById(R.id.tvInstituteName);
        TextView tvFollowups = mbFollowupCountInner.findViewById(R.id.tvFollowups);
        // Counts are looked up by getBranchName. A branch with no entry in the map gives null
        // here.
        Integer followupCount = mapper.convertValue(followUpData.get(instituteBranchDto.getBranchName()),
                Integer.class);
        // Treating null as 0 keeps both the row text and the running total numeric.
        if (followupCount == null) {
            followupCount = 0;
        }
        tvFollowups.setText(followupCount + "");
        tvInstituteName.setText(instituteBranchDto.getOrigionalBranchName());
        // The count is added after defaulting, so a branch with no entry adds nothing to the
        // total.
        totalFollowups += followupCount;
        mbFollowupCountOuterLayout.addView(mbFollowupCountInner);
    }

    public class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading...");
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<Object, Object> requestMap = new HashMap<>();
            // Sends a POST with no body, authenticated by the token held in LoginActivity's static
            // field.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getRestMBFollowupCount",
                    "post", null, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(final String result) {
            successTaskHandler(result);
            // The outer layout is made visible after handling in every case, including an error
            // response or a failed parse.
            findViewById(R.id.outerLayout).setVisibility(View.VISIBLE);
            // The loading dialog is dismissed only after the rows and the layout have been
            // updated.
            customDialogWithMsg.dismiss();
        }
    }


}
