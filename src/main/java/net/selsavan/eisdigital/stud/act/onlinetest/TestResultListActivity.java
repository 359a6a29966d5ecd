/*
 * Lists every test result of the logged-in student and opens the chosen one in detail. onCreate
 * binds the list and starts FetchResultsAsyncTask only when a login exists; the response goes to
 * fetchResultSuccessHandler, which either sets a CustomAdapter on the list or puts a
 * record-not-found view in its place. Each row carries its result object as a tag, and tapping it
 * passes that object on through AppNavigator.
 */
package net.selsavan.eisdigital.stud.act.onlinetest;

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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavan.mobile.domain.TestResultDtoRest;

import java.util.List;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.UtilityService;

public class TestResultListActivity extends AppCompatActivity {
    Context context;
    private final String LOG_TAG = "EISDIG_ResultListAct";

    ListView listView;
    ProgressDialog progress;
    private FetchResultsAsyncTask fetchResultsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_result_list);

        //--------------------------
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The dialog must exist before renderResultList starts the task; it cannot be cancelled by
        // the user, so it stays up until the task ends.
        prepareProgressDialog();

        listView = (ListView) findViewById(R.id.listViewResultItems);
        renderResultList();
    }

    @Override
    protected void onDestroy() {
        if (fetchResultsTask != null) {
            fetchResultsTask.cancel(true);
            fetchResultsTask = null;
        }
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void prepareProgressDialog() {
        progress = new ProgressDialog(this);
        progress.setTitle("Loading Data");
        progress.setMessage("Please wait...");
        progress.setCancelable(false);
    }


    private void showProgress(final boolean show) {
        if (show)
            progress.show();
        else
            progress.dismiss();
    }


     /*Async tasks. fetchResults*/

    private void renderResultList() {
        // Without a login no request is made, and the list stays empty.
        if (!AppNavigator.isLoggedIn(this)) return;

        fetchResultsTask = new FetchResultsAsyncTask();
        fetchResultsTask.execute();//async task- fetch attempted tests and on success show on UI
    }

    /****************************************************************************************************************/

    public class FetchResultsAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * The dialog is shown before the request and dismissed both after the handler runs and on
         * cancellation.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // The request sends no parameters; the server picks the student from the access token.
            String url = HttpUtil.EISC_URL + "/rest/student/getTestResultList";
            return HttpUtil.send(url, "post", null, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(final String result) {
            fetchResultSuccessHandler(result);
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
        }
    }

    //On successfully fetching results, fill the list or show the no-record view
    private void fetchResultSuccessHandler(String result) {
        // Every path leaves the list either filled or replaced by a message view: the server error
        // text, a no-results message, or the exception text.
        try {
            if (HttpUtil.hasError(result)) {
                UtilityService.addRecordNotFoundView(context, listView, result, "Sorry! Having trouble finding results");
            } else {
                List<TestResultDtoRest> resultList = JsonUtil
                        .jsonToList(result, TestResultDtoRest.class);
                // A null or empty parsed list is treated as the student having no results.
                if (null != resultList && resultList.size() > 0) {
                    CustomAdapter adapter = new CustomAdapter(context, resultList);
                    listView.setAdapter(adapter);

                } else {//no data found

                    UtilityService.addRecordNotFoundView(context, listView,
                            "It looks like you haven't attended any Online/Offline examination.", "Results not available");
                }
            }
        } catch (Throwable e) {
            Log.e(LOG_TAG, "" + e);
            UtilityService.addRecordNotFoundView(context, listView,
                    "Unable to load data, please try again.\n ERROR: " + e.getMessage(),
                    "Sorry! Having trouble finding results");
        }
    }


    class CustomAdapter extends ArrayAdapter<TestResultDtoRest> {
        private final Context context;
        private final List<TestResultDtoRest> items;

        public CustomAdapter(Context context, List<TestResultDtoRest> items) {
            // The resource id is -1 because getView inflates its own row layout and never uses the
            // default one.
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on each call; convertView is not reused.
            View rowView = inflater.inflate(R.layout.result_list_item_layout, parent, false);

            TextView firstLine = (TextView) rowView.findViewById(R.id.firstLine);
            TextView secondLine = (TextView) rowView.findViewById(R.id.secondLine);
            TextView percentage = (TextView) rowView.findViewById(R.id.percentage);
            TextView textViewDay = (TextView) rowView.findViewById(R.id.textViewDay);
            TextView textViewMonth = (TextView) rowView.findViewById(R.id.textViewMonth);
            TextView tvTestMode = (TextView) rowView.findViewById(R.id.tvTestMode);
            final TestResultDtoRest dto = items.get(position);
            // The result object travels on the row as its tag, so the click listener reads it back
            // from the clicked view.
            rowView.setTag(dto);
            firstLine.setText(dto.getTestName());
            secondLine.setText(dto.getDot());
            tvTestMode.setText(dto.getTestMode());

            // A null percentage shows "N/A" instead of a number.
            percentage.setText((dto.getPercentage() != null) ? dto.getPercentage() + "%" : "N/A");

            // The date is read as day/month/...: the first part is the day and the second the
            // month; an empty date leaves both day and month blank.
            if (!dto.getDot().equals("")) {
                String temp[] = dto.getDot().split("/");
                textViewDay.setText(temp[0]);

                // A leading zero is dropped, so "03" becomes "3", then 3 - 1 = 2 is the zero-based
                // index passed to DateUtility.theMonth.
                String month = temp[1].startsWith("0") ? temp[1].substring(1) : temp[1];

                textViewMonth.setText(DateUtility.theMonth(new Integer(month) - 1));
            }

            //--------------------------------
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with this row's result, whose ids that screen uses
                    // to fetch the full result.
                    TestResultDtoRest dto = (TestResultDtoRest) v.getTag();
                    AppNavigator.stud.openTestResult(context, dto);//open the selected result
                }
            });
            return rowView;
        }
    }


}
