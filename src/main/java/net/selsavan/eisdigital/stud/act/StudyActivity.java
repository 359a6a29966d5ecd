/*
 * Lists study links shared with the signed-in student and opens one in a browser when its row is
 * tapped. onCreate builds a progress dialog and, if AppNavigator reports a login, starts
 * FetchStudyItemsTask, which posts to the share-link endpoint. successTaskHandler parses the
 * response as a JSON array and hands the elements to CustomAdapter. For a flagged error, an empty
 * response or an empty array it shows a not-found view through UtilityService instead. onDestroy
 * cancels a running task and dismisses the dialog.
 */
package net.selsavan.eisdigital.stud.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudyActivity extends AppCompatActivity {

    private final String LOG_TAG = "EISDIG_DateUtility";

    Context context;
    ProgressDialog progress;
    /**
     * Held so onDestroy can cancel a request that is still running.
     */
    FetchStudyItemsTask fetchTask;

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_study);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        listView = (ListView) findViewById(R.id.listViewStudyItems);

        prepareProgressDialog();

        loadStudyItems();

    }

    /**
     * Must run before loadStudyItems, because onPreExecute shows this dialog.
     */
    void prepareProgressDialog() {
        progress = new ProgressDialog(this);
        progress.setTitle("Loading Data");
        progress.setMessage("Please wait...");
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the list is not
        // filled after destruction; dismissing the dialog keeps its window from staying attached
        // to a finished activity.
        if (fetchTask != null) fetchTask.cancel(true);
        if (progress != null && progress.isShowing()) progress.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void loadStudyItems() {
        // Without a login no task starts, so the dialog never appears and the list stays empty.
        if (!AppNavigator.isLoggedIn(this)) return;

        fetchTask = new FetchStudyItemsTask();
        fetchTask.execute();
    }

    public class FetchStudyItemsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String, String> dataMap = new HashMap<>();
            // Both parameters are passed to HttpUtil.send as string pairs, together with the
            // access token.
            dataMap.put("moredate", "7");
            dataMap.put("limit", "30");

            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/student/shareLink", "post", dataMap, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(final String responseData) {
            // The list is filled before the dialog is dismissed, so it is complete when it comes
            // into view.
            successTaskHandler(responseData);
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
        }
    }

    /**
     * Checks run in order: a response flagged by HttpUtil.hasError shows its own text, then an
     * empty response, then an array with no elements. A JSON failure lands in the catch and shows
     * the exception message.
     */
    private void successTaskHandler(final String responseData) {
        try {
            if (HttpUtil.hasError(responseData)) {
                UtilityService.addRecordNotFoundView(context, listView, responseData, "Sorry! Having trouble finding records");
                return;
            }

            if (StringUtility.isEmpty(responseData)) {
                UtilityService.addRecordNotFoundView(context, listView, "", "Record not available");
                return;
            }

            JSONArray jsonArray = new JSONArray(responseData);
            List<JSONObject> items = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws if an element is not an object, which sends the whole
                // response to the catch instead of showing a partial list.
                items.add(jsonArray.getJSONObject(i));
            }
            if (items.size() > 0) {
                // Adapter inflating one row per study item
                CustomAdapter customAdapter = new CustomAdapter(StudyActivity.this, items);
                listView.setAdapter(customAdapter);
            } else {
                UtilityService.addRecordNotFoundView(context, listView, "", "Record not available");
                return;
            }
        } catch (Throwable exception) {
            Log.e(LOG_TAG, "" + exception);
            UtilityService.addRecordNotFoundView(context, listView, "Unable to load data, please try again.\n ERROR: " + exception.getMessage(), "Sorry! Having trouble finding records");
        }
    }

    private void showProgress(boolean show) {
        if (show) {
            progress.show();
        } else {
            progress.dismiss();
        }
    }

    /**
     * The -1 resource id is never used, because getView inflates study_link_item_layout itself.
     */
    class CustomAdapter extends ArrayAdapter<JSONObject> {
        private final Context context;
        private final List<JSONObject> items;

        public CustomAdapter(Context context, List<JSONObject> items) {
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.study_link_item_layout, parent, false);

            try {
                TextView firstLine = (TextView) rowView.findViewById(R.id.firstLine);
                TextView secondLine = (TextView) rowView.findViewById(R.id.secondLine);
                TextView textViewDay = (TextView) rowView.findViewById(R.id.textViewDay);
                TextView textViewMonth = (TextView) rowView.findViewById(R.id.textViewMonth);

                JSONObject jsonObject = items.get(position);

                firstLine.setText(jsonObject.getString("topic"));
                secondLine.setText(jsonObject.getString("batch") + ", " + jsonObject.getString("date"));

                // Expects a day/month/... value: 07/09/... shows day 07, strips the month to 9 and
                // passes index 8 to DateUtility.theMonth.
                String[] dates = jsonObject.getString("date").split("/");
                textViewDay.setText(dates[0]);

                String month = dates[1].startsWith("0") ? dates[1].substring(1) : dates[1];
                textViewMonth.setText(DateUtility.theMonth(new Integer(month) - 1));

                // The link is stored on the row's tag, so the click handler reads it from the
                // clicked view.
                rowView.setTag(jsonObject.getString("bloglink"));
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = v.getTag().toString();
                        if (!url.startsWith("http://") && !url.startsWith("https://")) url = "http://" + url;
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browse);
                    }
                });
            } catch (Exception e) {
                Log.e(LOG_TAG, "" + e);
            }

            return rowView;
        }
    }

}
