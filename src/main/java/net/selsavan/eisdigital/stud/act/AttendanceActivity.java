/*
 * Shows the logged-in student's attendance summary as a list with one row per batch. onCreate
 * prepares the progress dialog and starts FetchAttendanceItemsTask, which posts to the attendance
 * summary endpoint off the UI thread. The task hands the raw response to successTaskHandler, which
 * shows an error or empty-state view or fills the ListView through CustomAdapter. The dialog is
 * shared by the task callbacks and onDestroy and must exist before the task starts.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceActivity extends AppCompatActivity {
    private final String LOG_TAG = "EISDIG_AttendanceAct";
    Context context;
    ListView listView;
    /**
     * Created once in prepareProgressDialog and reused for every fetch; showProgress and onDestroy
     * both depend on it being non-null.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;

        setContentView(R.layout.activity_student_attendance);

        // getSupportActionBar returns null when the theme has no action bar, so the Up button is
        // enabled only when one exists.
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        listView = (ListView) findViewById(R.id.listViewStudyItems);

        // The dialog must exist before loading starts, because the task's onPreExecute calls
        // progress.show().
        prepareProgressDialog();
        loadAttendanceItems();
    }

    void prepareProgressDialog() {
        progress = new ProgressDialog(this);
        progress.setTitle("Loading Data");
        progress.setMessage("Please wait...");
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving the window when the activity
        // closes during a fetch.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The toolbar Up arrow behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void loadAttendanceItems(){

        // When the user is not logged in, no request is made and the list is left as it is.
        if(!AppNavigator.isLoggedIn(this)){
            return;
        }
        new FetchAttendanceItemsTask().execute();

    }

    /**
     * Chooses one of four outcomes: an error response is shown as its own text; a non-empty JSON
     * array fills the list; an empty string or an empty array such as "[]" shows the "not marked
     * yet" message; any parse or JSON failure shows the exception message instead.
     */
    private void successTaskHandler(String result) {
        try {
            if (HttpUtil.hasError(result)) {
                UtilityService.addRecordNotFoundView(context, listView, result, "Sorry! Having trouble finding attendance");
            } else if(StringUtility.isNotEmpty(result)){

                JSONArray responseList = new JSONArray(result);
                List<JSONObject> itemList = new ArrayList<>();
                for (int i = 0; i < responseList.length(); i++) {
                    itemList.add(responseList.getJSONObject(i));
                }
                if(itemList.size()>0){
                    CustomAdapter adapter = new CustomAdapter(this, itemList);
                    listView.setAdapter(adapter);
                }else{
                    UtilityService.addRecordNotFoundView(context, listView, "Your attendance is not marked yet.", "Attendance not available");
                }

            } else {
                UtilityService.addRecordNotFoundView(context, listView, "Your attendance is not marked yet.", "Attendance not available");
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, ""+e);
            UtilityService.addRecordNotFoundView(context, listView
                    , "Unable to load data, please try again.\n ERROR:"+" "+e.getMessage(), "Sorry! Having trouble finding attendances");
        }
    }

    /**
     * Builds each row from one JSON object per batch. A new row is inflated on every call and
     * convertView is never reused.
     */
    class CustomAdapter extends ArrayAdapter<JSONObject> {

        private final Context context;
        private final List<JSONObject> items;

        public CustomAdapter(Context context, List<JSONObject> items) {
            // The resource id passed to the superclass is -1 because getView inflates its own
            // layout instead of using ArrayAdapter's default views.
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.attendance_item_table_layout,
                    parent, false);

            // A missing key or wrong type throws on the first failing field. The rest of the row
            // stays unfilled and the partly filled row is still returned.
            try{
                TableRow row1 = (TableRow) rowView.findViewById(R.id.row1);
                JSONObject itemObj = items.get(position);
                TextView textViewHead = (TextView) row1.findViewById(R.id.textViewBatchName);
                textViewHead.setText(itemObj.getString("batchDispName"));

                TableRow row2 = (TableRow) rowView.findViewById(R.id.row2);
                TextView textView = (TextView) row2.findViewById(R.id.textViewTotalPresent);
                textView.setText(itemObj.getInt("totalPresent")+"");

                TableRow row3 = (TableRow) rowView.findViewById(R.id.row3);
                textView = (TextView) row3.findViewById(R.id.textViewTotalAbsent);
                textView.setText(itemObj.getInt("totalAbsent")+"");

                TableRow row4 = (TableRow) rowView.findViewById(R.id.row4);
                textView = (TextView) row4.findViewById(R.id.textViewTotalClasses);
                // Total classes is not read from the response; it is computed, so totalPresent 18
                // and totalAbsent 2 display as "20".
                textView.setText((itemObj.getInt("totalPresent")+itemObj.getInt("totalAbsent"))+"");

                TableRow row5 = (TableRow) rowView.findViewById(R.id.row5);
                textView = (TextView) row5.findViewById(R.id.textViewLastPresentOn);
                // The literal text "null" is treated the same as a missing date and shown as N/A.
                textView.setText(itemObj.getString("lastPresentDate")!=null
                        && !"null".equals(itemObj.getString("lastPresentDate")) ? itemObj.getString("lastPresentDate") : "N/A");

            }catch(Exception ex){
                Log.e(LOG_TAG, ""+ex);
            }
            return rowView;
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
     * onPreExecute shows the dialog on the UI thread, doInBackground does the network call, and
     * onPostExecute handles the result and then hides the dialog.
     */
    public class FetchAttendanceItemsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {

            Map<String, String> fields = new HashMap<>();
            // Fixed request parameters, sent as strings with every summary request.
            fields.put("moredate", "7");
            fields.put("limit", "20");
            // The access token is read from LoginActivity's static field at the moment the request
            // runs.
            return HttpUtil.send(HttpUtil.EISC_URL+"/rest/student/attendanceSummary"
                    , "post", fields, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(final String result) {
            successTaskHandler(result);
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            // onPostExecute does not run for a cancelled task, so the dialog is hidden here
            // instead.
            showProgress(false);
        }
    }
}
