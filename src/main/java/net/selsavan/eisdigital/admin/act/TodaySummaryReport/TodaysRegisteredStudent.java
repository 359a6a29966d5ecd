/*
 * Fetches today's registration report from the server on a background task and shows it as a list
 * whose first row also carries the total count. onCreate wires up swipe-to-refresh, then
 * initComponent reads the optional institute id and views, then renderResult starts
 * FetchResultAsyncTask. That task posts the id to a role-specific endpoint and passes the response
 * to successTaskHandler. On an error response the handler toasts and closes the activity;
 * otherwise it parses the list, stores its size in todaysRegisteredStudentCount and installs
 * CustomAdapter, which reads that count for row 0. A swipe resets the count and fetches again.
 */
package net.selsavan.eisdigital.admin.act.TodaySummaryReport;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.cloud.report.dto.SingleReportDTO;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

public class TodaysRegisteredStudent extends AppCompatActivity {

    private final String LOG_TAG = "EISDIG_TodaysRegistration";
    /**
     * Set only from the parsed list size in successTaskHandler; CustomAdapter reads it for row 0,
     * and the adapter is created only after it is assigned.
     */
    Integer todaysRegisteredStudentCount;
    SwipeRefreshLayout activity_todays_registered_student;
    ProgressDialog progress;
    ListView listViewHeader;
    /**
     * Stays null when the launching intent has no "instituteId" extra, in which case the request
     * map is sent empty.
     */
    Integer instituteId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_registered_student);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        activity_todays_registered_student = (SwipeRefreshLayout) findViewById(R.id.activity_todays_registered_student);

        activity_todays_registered_student.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; during the refetch the ProgressDialog
                // shown by the task's onPreExecute indicates loading instead.
                if (activity_todays_registered_student.isRefreshing()) {
                    activity_todays_registered_student.setRefreshing(false);
                    taskWhileSwipe();
                }
            }
        });

        // initComponent must run before renderResult, because the task's onPreExecute shows
        // progress and the handler sets the adapter on listViewHeader.
        initComponent();
        renderResult();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void taskWhileSwipe() {
        // Cleared before refetching; a successful response overwrites it with the new list size.
        todaysRegisteredStudentCount = 0;
        renderResult();
    }

    public void initComponent() {
        progress = new ProgressDialog(this);
        // getSerializableExtra gives null when the extra is absent, so the cast leaves instituteId
        // null rather than failing.
        instituteId = (Integer) getIntent().getSerializableExtra("instituteId");
        listViewHeader = (ListView) findViewById(R.id.listViewHeader);
    }

    public void renderResult() {

        FetchResultAsyncTask fetchResultAsyncTask = new FetchResultAsyncTask();
        fetchResultAsyncTask.execute();

    }

    public void successTaskHandler(String succesJsonString) {
        try {
            // An error response is shown raw in a long toast and the activity is finished, so no
            // list is displayed.
            if (HttpUtil.hasError(succesJsonString)) {
                Toast.makeText(this, succesJsonString, Toast.LENGTH_LONG).show();
                finish();
            } else {
                List<SingleReportDTO> listReport = JsonUtil.jsonToList(succesJsonString, SingleReportDTO.class);
                // The count is the size of the whole list, first row included, e.g. three report
                // entries give a header of 3.
                todaysRegisteredStudentCount = listReport.size();
                CustomAdapter mCustomAdapter = new CustomAdapter(this, listReport);
                listViewHeader.setAdapter(mCustomAdapter);
            }
        }catch (Exception e){
            Log.e(LOG_TAG,""+e);
            // A duration of 0 is the value of Toast.LENGTH_SHORT.
            Toast.makeText(getApplicationContext(),"Unable to load data, try again.",0).show();
        }
    }

    private void showProgress(final boolean show) {

        if (show) {
            // The message is set after show; a showing ProgressDialog updates its text in place.
            progress.show();
            progress.setMessage("Loading...");
        } else {
            progress.dismiss();
        }
    }


    class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            Map<String, Object> map = new HashMap<>();
            // Runs on the background thread and reads the activity field set earlier in
            // initComponent.
            if (instituteId != null) {
                map.put("instituteId", instituteId);
            }

            // The path embeds the lower-cased role, e.g. a role "Teacher" gives EISC_URL +
            // "/rest/teacher/getTodaysRegistration".
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getTodaysRegistration", "post", map, LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // Runs on the UI thread, so the handler may touch views; the dialog is dismissed after
            // the adapter is set or after finish is requested.
            successTaskHandler(response);
            showProgress(false);
        }
    }

    /**
     * Inflates the same row layout as CustomAdapter but fills in none of its fields.
     */
    class CustomAdapterBody extends ArrayAdapter<SingleReportDTO> {
        private final Context context;
        private final List<SingleReportDTO> items;

        public CustomAdapterBody(Context context, List<SingleReportDTO> items) {
            // The -1 resource id is never used by ArrayAdapter here because getView inflates its
            // own layout.
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rowView = inflater.inflate(R.layout.layout_body_todays_registration, parent, false);

            return rowView;
        }
    }

    class CustomAdapter extends ArrayAdapter<SingleReportDTO> {
        private final Context context;
        private final List<SingleReportDTO> items;

        public CustomAdapter(Context context, List<SingleReportDTO> items) {
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // convertView is not reused; every call inflates a fresh row.
            View rowView = inflater.inflate(R.layout.layout_body_todays_registration, parent, false);
            LinearLayout linearLayoutRecordCount = (LinearLayout) rowView.findViewById(R.id.linearLayoutRecordCount);
            TextView tvStudentName = (TextView) rowView.findViewById(R.id.tvStudentName);
            TextView tvDay = (TextView) rowView.findViewById(R.id.textViewDay);
            TextView tvMonth = (TextView) rowView.findViewById(R.id.textViewMonth);
            TextView tvCourses = (TextView) rowView.findViewById(R.id.tvCourses);
            TextView tvRegisteredStudentCount = (TextView) rowView.findViewById(R.id.tvRegisteredStudentCount);
            LinearLayout divider1 = (LinearLayout) rowView.findViewById(R.id.divider1);
            try {
                SingleReportDTO obj = items.get(position);
                Calendar calendar = Calendar.getInstance();
                // With no date the calendar keeps the current time, so the row shows today's day
                // and month.
                if (obj.getDate() != null) {
                    calendar.setTimeInMillis(DateUtility.stringToMilisec3(obj.getDate()));
                }

                String Title_1 = Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)).toString();
                tvDay.setText(Title_1);

                // Calendar.MONTH is zero-based, so a March date passes 2 to theMonth.
                tvMonth.setText(DateUtility.theMonth(calendar.get(Calendar.MONTH)));


                // Only the first row shows the header with the total count
                if(position>0){
                    // Rows after the first hide the divider and the count block and show only the
                    // name and course values.
                    divider1.setVisibility(View.GONE);
                    linearLayoutRecordCount.setVisibility(View.GONE);
                    tvStudentName.setText(obj.getLabelName());
                    tvCourses.setText(obj.getLabelValue());
                }else{

                    tvRegisteredStudentCount.setText(todaysRegisteredStudentCount.toString());
                    // The first row gets 20 extra pixels on top, e.g. an existing top padding of 8
                    // becomes 28; the other sides are kept as they are.
                    int topPadding = rowView.getPaddingTop() + 20;
                    int leftPadding = rowView.getPaddingLeft();
                    int bottomPadding = rowView.getPaddingBottom();
                    int rightPadding = rowView.getPaddingRight();

                    rowView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                    tvStudentName.setText(obj.getLabelName());
                    tvCourses.setText(obj.getLabelValue());
                }

            } catch (Exception e) {
                // Any binding failure is only logged, and the row is still returned with whatever
                // fields were already set.
                Log.e(LOG_TAG, "" + e);
            }
            return rowView;
        }
    }


}
