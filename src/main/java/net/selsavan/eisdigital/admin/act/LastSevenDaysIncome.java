/*
 * Loads each branch's income for the last seven days from an admin REST endpoint and lists one row
 * per branch, then a Total row. renderResult starts FetchResultAsyncTask: it shows a progress
 * dialog, posts with the stored access token in the background, then passes the response to
 * successTaskHandler on the UI thread and hides the dialog. The response is a JSON array: element
 * 0 is a list of branch objects and element 1 maps branch name to income. addItem looks up each
 * branch in that map, adds the amount to the shared totalIncome field and draws its row, so the
 * Total row must come after every branch row.
 */
package net.selsavan.eisdigital.admin.act;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.mobile.domain.InstituteBranchDto;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;

public class LastSevenDaysIncome extends AppCompatActivity {
    private final String LOG_TAG = "EISDIG_LastSevnDaysIncm";
    LinearLayout lastSevnDaysIncomOuter;
    ProgressDialog progress;
    Map incomeData;
    /**
     * Running sum filled by addItem. It starts at 0.0 and is never reset, so it reflects the
     * single fetch made in onCreate.
     */
    Double totalIncome = 0.0;
    /**
     * The "0" pattern prints whole numbers only, so 1234.56 is shown as 1235.
     */
    DecimalFormat formatter = new DecimalFormat("0");
    ObjectMapper mapper = new ObjectMapper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_seven_days_income);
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
        progress = new ProgressDialog(this);
        lastSevnDaysIncomOuter = (LinearLayout) findViewById(R.id.lastSevnDaysIncomOuter);
    }

    public void renderResult() {
        new FetchResultAsyncTask().execute();
    }

    public void successTaskHandler(String result) {
        try {
            // An error response is shown as a toast and the activity closes before any row is
            // drawn.
            if (HttpUtil.hasError(result)) {
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // The two elements are read by position. A response of any other shape throws, and the
            // catch below handles it.
            List list = jsonToMap(result);
            ArrayList incomeObjects = (ArrayList) list.get(0);
            incomeData = (Map) list.get(1);

            // Jackson converts the untyped list of maps into typed InstituteBranchDto objects.
            List<InstituteBranchDto> instituteBranchDtos = mapper.convertValue(incomeObjects,
                    TypeFactory.defaultInstance().constructCollectionType(List.class, InstituteBranchDto.class));

            for (InstituteBranchDto instituteBranchDto : instituteBranchDtos) {
                addItem(instituteBranchDto);
            }
            // This row is added after the loop, so it shows the sum of every branch row above it.
            addRow("Total", totalIncome);

        } catch (Exception exp) {
            // Any parse or cast failure is logged and shown as a short toast. The activity stays
            // open with whatever rows were already added.
            Log.e(LOG_TAG, "" + exp);
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Despite its name, this method parses the text, as UTF-8 bytes, into a List, which matches
     * the top-level JSON array of the response.
     */
    public List jsonToMap(String t) throws IOException {

        byte[] jsonData = t.getBytes("UTF-8");
        ObjectMapper objectMapper = new ObjectMapper();
        List list = objectMapper.readValue(jsonData, List.class);
        return list;

    }


    public void addItem(InstituteBranchDto instituteBranchDto) {
        // The income map is keyed by getBranchName, while the row label uses
        // getOrigionalBranchName.
        Double income = mapper.convertValue(incomeData.get(instituteBranchDto.getBranchName()), Double.class);
        totalIncome += income;
        addRow(instituteBranchDto.getOrigionalBranchName(), income);
    }

    /** One row of the list: a branch name (or "Total") and its income. */
    private void addRow(String name, Double income) {

        // The row is inflated without a parent and is attached by the addView call below.
        LinearLayout lastSevnDaysIncomInner = (LinearLayout) (LayoutInflater
                .from(this).inflate(R.layout.last_sevn_days_income_inner, null, false));
        ((TextView) lastSevnDaysIncomInner.findViewById(R.id.tvInstituteName)).setText(name);
        ((TextView) lastSevnDaysIncomInner.findViewById(R.id.tvIncome)).setText(getString(R.string.Rs) + " " + formatter.format(income));
        lastSevnDaysIncomOuter.addView(lastSevnDaysIncomInner);
    }

    private void showProgress(final boolean show) {
        if (show) {
            progress.show();
            // The message is set after show; the dialog is already visible when its text changes.
            progress.setMessage("Loading...");
        } else {
            progress.dismiss();
        }
    }


    public class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Sends a POST with no body, authenticated by the token held in LoginActivity's static
            // field.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getLast7dysIncome",
                    "post", null, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(final String result) {
            // The response is handled before the progress dialog is dismissed. The handler may
            // already have called finish at that point.
            successTaskHandler(result);
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            // On cancellation only the progress dialog is hidden, and no result is processed.
            showProgress(false);
        }
    }


}
