/*
 * Fetches the logged-in user's news and events from the server on a background task and shows them
 * as a list of HTML rows, each with its day and month in separate labels. onCreate prepares the
 * shared progress dialog and then starts FetchNewsEventTask, which shows the dialog, posts the
 * request off the UI thread, and hands the raw response to successTaskHandler on the UI thread.
 * That handler either fills the list through CustomAdapter or puts a not-found message on the
 * list.
 */
package net.selsavan.eisdigital.stud.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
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

public class NewsEventActivity extends AppCompatActivity {
    private final String LOG_TAG = "EISDIG_NewsEventAct";
    Context context;
    ProgressDialog progress;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Kept so that the handler and adapter code can pass the activity as a Context to the
        // utility calls.
        context = this;
        setContentView(R.layout.activity_news_event);

        // Show the Up button in the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        listView = (ListView) findViewById(R.id.listViewNewsEvents);

        // Must run before loadNewsEvents, because the task's onPreExecute calls showProgress,
        // which uses the dialog created here.
        prepareProgressDialog();
        try {
            loadNewsEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void prepareProgressDialog() {
        progress = new ProgressDialog(this);
        progress.setTitle("Loading Data");
        progress.setMessage("Please wait...");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void loadNewsEvents() {
        // If the user is not logged in, no request is sent and the list stays empty without any
        // message.
        if (!AppNavigator.isLoggedIn(this))
            return;

        new FetchNewsEventTask().execute();
    }

    private void successTaskHandler(String response) {
        try {
            // There are three outcomes. An error response puts the response text into the
            // not-found view. An empty body or an empty array shows the "not available" message.
            // Any other body is parsed as a JSON array. A body that is not a JSON array throws,
            // and the catch block below reports it.
            if(!HttpUtil.hasError(response)) {

                if (StringUtility.isNotEmpty(response)) {
                    JSONArray jsonArray = new JSONArray(response);
                    List<JSONObject> itemList = new ArrayList<JSONObject>();

                    // Copies the array into a List because ArrayAdapter needs a List of items, one
                    // JSONObject per row.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        itemList.add(jsonArray.getJSONObject(i));
                    }

                    if(itemList.size()>0){
                        CustomAdapter adapter = new CustomAdapter(this, itemList);
                        listView.setAdapter(adapter);
                    }else{
                        UtilityService.addRecordNotFoundView(context, listView, "", "News & Events not available");
                    }
                }else{
                    UtilityService.addRecordNotFoundView(context, listView, "", "News & Events not available");
                }
            }else{
                UtilityService.addRecordNotFoundView(context, listView, response, "Sorry! Having trouble finding records");
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
            UtilityService.addRecordNotFoundView(context, listView, "Unable to load data, please try again.\n ERROR: " + e.getMessage(), "Sorry! Having trouble finding records");
        }

    }

    private void showProgress(final boolean show) {
        if (show) {
            progress.show();
        } else {
            progress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        super.onDestroy();
    }

    class CustomAdapter extends ArrayAdapter<JSONObject> {
        private final Context context;
        private final List<JSONObject> items;

        public CustomAdapter(Context context, List<JSONObject> items) {
            // The -1 resource id is never inflated, because getView below builds every row itself.
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // A new row is inflated on every call and contentView is not reused, so no view holder
            // state is carried between rows.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.news_list_item_layout, parent, false);

            try {
                WebView firstLine = (WebView) rowView.findViewById(R.id.firstLine);
                TextView day = (TextView) rowView.findViewById(R.id.textViewDay);
                TextView month = (TextView) rowView.findViewById(R.id.textViewMonth);

                JSONObject item = items.get(position);

                // The news HTML is shown with the raw date string added after it in a blue
                // paragraph.
                String html = item.getString("news")+"<p style=\"color:#30B7FF;\">"+item.getString("date")+"</p>";
                firstLine.loadData(html, "text/html", "UTF-8");
                // As in UtilityService: loaded again with a base URL, so a '#' is not cut off as a fragment.
                firstLine.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

                Calendar calendar = Calendar.getInstance();
                // The same date string is parsed by DateUtility so the day and month labels can be
                // filled. If the parse fails, the catch block skips them.
                calendar.setTimeInMillis(DateUtility.stringToDate(item.getString("date")).getTime());

                day.setText(((Integer)calendar.get(Calendar.DAY_OF_MONTH)).toString());
                // Calendar.MONTH is zero-based (January is 0), and that index is passed unchanged
                // to DateUtility.theMonth.
                month.setText(DateUtility.theMonth(calendar.get(Calendar.MONTH)));

            } catch (Exception e) {
                Log.e(LOG_TAG, "" + e);
            }

            return rowView;
        }

    }

    public class FetchNewsEventTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            Map<String, String> reqParams = new HashMap<String, String>();
            // Both values are sent as string form parameters along with the access token.
            reqParams.put("moredate", "180");
            reqParams.put("limit", "30");

            // The role name is lowercased into the path, so a role of "Student" produces
            // ".../rest/student/newsEvent".
            String apiUrl = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/newsEvent";
            String responseData = HttpUtil.send(apiUrl, "post", reqParams, LoginActivity.EISC_ACCESS_TOKEN);
            return responseData;
        }

        @Override
        protected void onPostExecute(String responseData) {
            // The list is filled before the dialog is dismissed, so the dialog stays up while the
            // rows are built.
            successTaskHandler(responseData);
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            // Dismisses the dialog when the task is cancelled, since onPostExecute is skipped in
            // that case.
            showProgress(false);
        }
    }
}
