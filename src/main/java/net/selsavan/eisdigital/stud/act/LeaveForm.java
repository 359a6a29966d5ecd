/*
 * Lets a logged-in user apply for leave. Students pick a batch and everyone else picks a leave
 * type, then both choose dates and a reason and post the form to the server. onCreate wires the
 * views, then loadLeaveForm fetches the batch or leave-type list in an AsyncTask. Its handler
 * parses the list and rebuilds the selection dialog, whose row taps store the chosen id in
 * batchIdOrLeaveTypeId. Date fields go through selectDate and updateLabel, which share
 * appliedCalendar and fromDate to keep the range ordered. The Apply button validates by role and
 * starts one of two submit tasks, whose result either opens the user's leave list or shows the
 * server's error.
 */
package net.selsavan.eisdigital.stud.act;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.emp.hib.Leavetype;
import com.selsavan.stud.enums.BatchStatus;
import com.selsavan.stud.hib.Batch;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

/**
 * Keeps all form state in fields shared by the click listeners, the dialog adapters and the
 * background tasks. Only the submit tasks read fields off the UI thread, and they read just the
 * values copied during validation.
 */
public class LeaveForm extends AppCompatActivity {

    Button btnApplyLeave;

    EditText etDateFrom, etDateTo, reason;
    List<Batch> batchList;
    List<Leavetype> leaveTypeList;


    /**
     * Reset to the current moment on every updateLabel call and used only as the lower bound for a
     * start date.
     */
    final Calendar currentDateCalendar = Calendar.getInstance();
    /**
     * Shared by every date pick. onDateSet overwrites only year, month and day, so its time of day
     * stays what it was when the activity was created, and the next picker opens on the last
     * chosen date.
     */
    final Calendar appliedCalendar = Calendar.getInstance();
    /**
     * Set by the first accepted pick after the from field is tapped. While it is non-null,
     * updateLabel treats picks as end dates that must not precede it. Tapping the from field
     * clears it again.
     */
    Date fromDate;
    TextView tvMessage;
    private final String LOG_TAG = "EISDIG_ApplyLeave";

    String ncdErrMsg = "Current or future date allowed";

    ProgressDialog progress;
    /**
     * Placeholder text for the selector. Validation never looks at this text; it checks
     * batchIdOrLeaveTypeId to decide whether a choice was made.
     */
    private String batchTextDefault = "Select Batch : Tap here";
    private String leaveTypeTextDefault = "Select Leave Type : Tap here";


    /**
     * One selector view serves both roles: it shows a batch for students and a leave type
     * otherwise, and tapping it opens batchOrLeaveTypeDialog.
     */
    TextView search_batch_textview;

    /**
     * Trimmed copies of the form fields, taken when Apply is validated. The submit tasks read
     * these in the background instead of touching the views.
     */
    String from, leaveReason, to;
    /**
     * Holds a batch id for students or a leave type id for others, set by a row tap in the
     * selection dialog. While it is null, validation stops at the selector and nothing is
     * submitted.
     */
    Integer batchIdOrLeaveTypeId;
    /**
     * Reassigned each time a selection dialog is prepared. The selector's click listener reads
     * this field at tap time, so it opens the dialog built after the list was fetched rather than
     * the one built during initComponent.
     */
    AlertDialog batchOrLeaveTypeDialog;
    ListView listViewBatchesOrLeaveTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_form);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // initComponent must run before loadLeaveForm, because the fetch tasks show the
        // ProgressDialog it creates and their handlers replace the dialog it prepares.
        initComponent();
        loadLeaveForm();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow behaves like the back button and closes this form.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initComponent() {
        hideSoftKeyboard();
        progress = new ProgressDialog(this);
        search_batch_textview = (TextView) findViewById(R.id.batch_spinner);
        search_batch_textview.requestFocus();
        search_batch_textview.setCursorVisible(true);


        // Builds a first dialog so the selector has something to open before the fetch completes;
        // the fetch handler later replaces it with one built from the fetched list.
        prepareBatchSelectionDialog();
        search_batch_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (batchOrLeaveTypeDialog != null) batchOrLeaveTypeDialog.show();
            }
        });


        etDateFrom = (EditText) findViewById(R.id.dateFrom);

        etDateTo = (EditText) findViewById(R.id.dateTo);

        reason = (EditText) findViewById(R.id.edtReason);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        // Tapping the from field starts a new range: both date texts and fromDate are cleared, so
        // the next accepted pick becomes the start date.
        etDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!search_batch_textview.getText().equals("")) {
                    etDateFrom.setText("");
                    etDateTo.setText("");
                    fromDate = null;
                    selectDate(etDateFrom);
                }
            }
        });

        etDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the to text is cleared; fromDate is kept, so the new pick is checked
                // against it.
                etDateTo.setText("");
                selectDate(etDateTo);
            }
        });

        reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftKeyboard(v);
            }
        });

        btnApplyLeave = (Button) findViewById(R.id.btnApplyLeave);
        btnApplyLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role is compared ignoring case. Students submit a batch leave; every other
                // role submits an employee leave with a leave type.
                if (LoginActivity.EISC_ROLE.equalsIgnoreCase("student")) {
                    validateStudentLeaveFormAndSubmit();
                } else {
                    validateEmpLeaveFormAndSubmit();
                }
            }
        });

        // The placeholder matches what the selector will hold for this role.
        if (LoginActivity.EISC_ROLE.equalsIgnoreCase("student"))
            search_batch_textview.setText(batchTextDefault);
        else search_batch_textview.setText(leaveTypeTextDefault);

    }

    /**
     * Checks the selection, then the from date, then the reason, and marks only the first one
     * missing. The to date is optional and is sent as an empty string when left blank.
     */
    public void validateStudentLeaveFormAndSubmit() {

        from = etDateFrom.getText().toString().trim();
        leaveReason = reason.getText().toString().trim();
        to = etDateTo.getText().toString().trim();

        if (batchIdOrLeaveTypeId == null) {
            search_batch_textview.setError("Batch required");
        } else if (from.length() == 0) {
            etDateFrom.setError("Date from required");
        } else if (leaveReason.length() == 0) {
            reason.setError("Reason required");
        } else {
            applyForLeave();
        }

    }

    /**
     * Same order and rules as the student check, with employee messages, and the request goes to
     * the leave-type endpoint.
     */
    public void validateEmpLeaveFormAndSubmit() {

        from = etDateFrom.getText().toString().trim();
        leaveReason = reason.getText().toString().trim();
        to = etDateTo.getText().toString().trim();

        if (batchIdOrLeaveTypeId == null) {
            search_batch_textview.setError("Leave type is mandatory");
        } else if (from.length() == 0) {
            etDateFrom.setError("Date From is mandatory");
        } else if (leaveReason.length() == 0) {
            reason.setError("Reason is mandatory");
        } else {
            applyEmpLeave();
        }

    }

    /**
     * Each submission creates a fresh task, since an AsyncTask instance can execute only once.
     */
    public void applyForLeave() {
        new ApplyStudentLeaveAsyncTask().execute();
    }

    public void applyEmpLeave() {
        new ApplyEmpLeaveAsyncTask().execute();
    }

    /**
     * Opens a date picker preset to appliedCalendar. The chosen date is written into that shared
     * calendar and then validated by updateLabel before it is shown in the given field.
     */
    public void selectDate(final EditText setDate) {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                appliedCalendar.set(Calendar.YEAR, year);
                appliedCalendar.set(Calendar.MONTH, monthOfYear);
                appliedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(setDate);

            }

        };
        new DatePickerDialog(this, date, appliedCalendar
                .get(Calendar.YEAR), appliedCalendar.get(Calendar.MONTH),
                appliedCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    // The from date must be today or later; the to date must not be before the from date.
    private void updateLabel(EditText setDate) {
        // Read afresh on each call, so a form left open across midnight compares against the
        // current time.
        currentDateCalendar.setTime(new Date());

        if (fromDate == null) {
            // appliedCalendar keeps an old time of day, so a pick of today could still compare as
            // before now; the matchTodayDate test lets such a pick through. For example, picking
            // yesterday fails both tests, so only the toast appears and fromDate stays null.
            if (!(DateUtility.matchTodayDate(appliedCalendar.getTime())) && appliedCalendar.getTime().before(currentDateCalendar.getTime())) {
                Toast.makeText(LeaveForm.this, "Select current or future date.", Toast.LENGTH_LONG).show();
            } else {
                // Stores the accepted start; every later pick is checked against it until the from
                // field is tapped again.
                fromDate = appliedCalendar.getTime();
                setDate.setText(DateUtility.dateToString(appliedCalendar.getTime()));
            }
        } else {
            // Both dates come from the same calendar and share its time of day, so an end date on
            // the same day as fromDate compares equal and is accepted. For example, with a start
            // on the 10th, an end on the 10th or 12th is shown, while the 9th is rejected with the
            // toast.
            if (appliedCalendar.getTime().equals(fromDate) || appliedCalendar.getTime().after(fromDate)) {
                setDate.setText(DateUtility.dateToString(appliedCalendar.getTime()));
            } else {
                Toast.makeText(LeaveForm.this, "Select current or future date.", Toast.LENGTH_LONG).show();
            }
        }


    }

    public void loadLeaveForm() {
        // The role is compared ignoring case, as on submit, to fetch batches; any other value of
        // EISC_ROLE fetches leave types.
        if (LoginActivity.EISC_ROLE.equalsIgnoreCase("student")) {
            new FetchStudentBatchsAsyncTask().execute();
        } else new FetchLeaveTypesAsyncTask().execute();
    }

    /**
     * Handles the leave-type response on the UI thread. An error response is shown and the form is
     * closed, since nothing can be chosen without the list. A parse failure keeps the form open
     * with a retry message.
     */
    void successHandlerLeaveTypes(String result) {
        try {
            if (HttpUtil.hasError(result)) {
                Toast.makeText(LeaveForm.this, result, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            try {
                leaveTypeList = JsonUtil.jsonToList(result, Leavetype.class);
                // Rebuilding the dialog replaces the one built in initComponent with one backed by
                // the fetched list.
                prepareLeaveTypeSelectionDialog();
            } catch (Exception e) {
                Log.e(LOG_TAG, "" + e);
                Toast.makeText(LeaveForm.this, "Unable to load data, try again.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
            Log.e(LOG_TAG, "" + e);
        }
    }

    /**
     * Same handling as the leave-type response, but for the student batch list: an error closes
     * the form, and a parse failure leaves it open with a toast.
     */
    public void successTaskHandlerStudentBatchList(String result) {
        try {
            if (HttpUtil.hasError(result)) {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            try {
                batchList = JsonUtil.jsonToList(result, Batch.class);
                prepareBatchSelectionDialog();
            } catch (Exception e) {
                Log.e(LOG_TAG, "" + e);
                Toast.makeText(LeaveForm.this, "Unable to load data, try again.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
            Log.e(LOG_TAG, "" + e);
        }
    }


    /**
     * Lists the entries of leaveTypeList in the selection dialog; tapping a row records that
     * choice and closes the dialog.
     */
    class CustomAdapterLeaveType extends ArrayAdapter<Leavetype> {

        private final Context context;
        private final List<Leavetype> items;

        public CustomAdapterLeaveType(Context context) {
            super(context, -1, leaveTypeList);
            this.context = context;
            this.items = leaveTypeList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated for every position. If filling it fails, the error is logged
            // and the row is returned as inflated.
            View rowView = inflater.inflate(R.layout.batch_dialog_single_selection_list_view_layout, parent, false);
            try {
                TextView label = (TextView) rowView.findViewById(R.id.label);
                final Leavetype leavetype = leaveTypeList.get(position);
                label.setText(leavetype.getName());
                label.setTag(leavetype);
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search_batch_textview.setText(leavetype.getName());
                        // Stores the id the employee submit task sends as leaveTypeId, then moves
                        // focus on to the from date.
                        batchIdOrLeaveTypeId = leavetype.getLeaveTypeId();
                        batchOrLeaveTypeDialog.cancel();
                        search_batch_textview.clearFocus();
                        etDateFrom.requestFocus();
                        etDateFrom.setCursorVisible(true);
                    }
                });
            } catch (Exception e) {
                Log.e(LOG_TAG, "" + e);
            }
            return rowView;
        }

    }


    /**
     * Lists the entries of batchList in the selection dialog, coloured by batch status; tapping a
     * row records that batch and closes the dialog.
     */
    class CustomAdapterBatch extends ArrayAdapter<Batch> {

        private final Context context;
        private final List<Batch> items;

        public CustomAdapterBatch(Context context) {
            super(context, -1, batchList);
            this.context = context;
            this.items = batchList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.batch_dialog_single_selection_list_view_layout, parent, false);
            try {
                TextView label = (TextView) rowView.findViewById(R.id.label);
                final Batch b = batchList.get(position);
                label.setText(b.getBatchName());
                label.setTag(b);

                // A status matching none of the three names keeps the layout's default text
                // colour.
                if (b.getStatus().equalsIgnoreCase(BatchStatus.CURRENT.getName())) {
                    label.setTextColor(getResources().getColor(R.color.batchStatusCurrent));
                } else if (b.getStatus().equalsIgnoreCase(BatchStatus.DEMO.getName())) {
                    label.setTextColor(getResources().getColor(R.color.batchStatusDemo));
                } else if (b.getStatus().equalsIgnoreCase(BatchStatus.COMPLETE.getName())) {
                    label.setTextColor(getResources().getColor(R.color.batchStatuscomplete));
                }

                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search_batch_textview.setText(b.getBatchName());
                        // Stores the id the student submit task sends under batchIds, then moves
                        // focus on to the from date.
                        batchIdOrLeaveTypeId = b.getBatchId();
                        batchOrLeaveTypeDialog.cancel();
                        search_batch_textview.clearFocus();
                        etDateFrom.requestFocus();
                        etDateFrom.setCursorVisible(true);
                    }
                });
            } catch (Exception e) {
                Log.e(LOG_TAG, "" + e);
            }
            return rowView;
        }

    }


    /**
     * Builds the dialog around a list view backed by the current leaveTypeList. A choice is made
     * by tapping a row, so the Ok button only closes the dialog and Cancel cancels it.
     */
    private void prepareLeaveTypeSelectionDialog() {
        try {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.batch_dialog_layout, null);
            dialogBuilder.setView(dialogView);

            listViewBatchesOrLeaveTypes = (ListView) dialogView.findViewById(R.id.batchListView);
            CustomAdapterLeaveType adp = new CustomAdapterLeaveType(this);
            listViewBatchesOrLeaveTypes.setAdapter(adp);
            dialogBuilder
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
            dialogBuilder.setTitle("Select Leave Type");

            batchOrLeaveTypeDialog = dialogBuilder.create();
            // The buttons can be fetched only once the dialog is shown, so their colours are set
            // in the show listener.
            batchOrLeaveTypeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    batchOrLeaveTypeDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(getResources().getColor(R.color.colorPrimary));
                    batchOrLeaveTypeDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                            .setTextColor(getResources().getColor(R.color.gray));
                }
            });
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
        }
    }

    /**
     * Same structure as the leave-type dialog, backed by batchList through CustomAdapterBatch.
     */
    private void prepareBatchSelectionDialog() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.batch_dialog_layout, null);
            dialogBuilder.setView(dialogView);

            listViewBatchesOrLeaveTypes = (ListView) dialogView.findViewById(R.id.batchListView);
            CustomAdapterBatch adp = new CustomAdapterBatch(this);
            listViewBatchesOrLeaveTypes.setAdapter(adp);
            dialogBuilder
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
            dialogBuilder.setTitle("Select Batch");

            batchOrLeaveTypeDialog = dialogBuilder.create();
            batchOrLeaveTypeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    batchOrLeaveTypeDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(getResources().getColor(R.color.colorPrimary));
                    batchOrLeaveTypeDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                            .setTextColor(getResources().getColor(R.color.gray));
                }
            });
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
        }
    }


    public void hideSoftKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    /**
     * Requests focus first so the input method has a focused view to attach to.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    /**
     * Posts with no parameters to a path built from the lower-cased EISC_ROLE, sending the stored
     * access token. The response string goes to the batch handler, then the progress dialog
     * closes.
     */
    class FetchStudentBatchsAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Loading...");
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getBatchList", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            successTaskHandlerStudentBatchList(result);
            showProgress(false);
        }
    }

    /**
     * Same request pattern as the batch fetch, but to the leave-types path, with the response
     * passed to successHandlerLeaveTypes.
     */
    class FetchLeaveTypesAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Loading...");
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getLeaveTypes", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            successHandlerLeaveTypes(result);
            showProgress(false);
        }
    }

    class ApplyEmpLeaveAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Applying For Leave...");
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Sends the values copied during validation, not live view text, so edits made while
            // the request runs are not included.
            Map<String, Object> reqParamMap = new HashMap<>();
            reqParamMap.put("leaveTypeId", batchIdOrLeaveTypeId);
            reqParamMap.put("dateFrom", from);
            reqParamMap.put("dateTo", to);
            reqParamMap.put("reason", leaveReason);
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/saveEmpLeave", "post", reqParamMap, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            successTaskHandler(result);
            showProgress(false);
        }

        /**
         * A response starting with SUCCESS closes the form and opens the leave list. An error
         * response is toasted and the form stays filled for another try. Any other response shows
         * nothing.
         */
        public void successTaskHandler(String result) {
            if (result.startsWith("SUCCESS")) {
                Toast.makeText(LeaveForm.this, "Leave Applied Successfully.", Toast.LENGTH_LONG).show();
                LeaveForm.this.finish();
                AppNavigator.myLeaves(LeaveForm.this);
            } else if (HttpUtil.hasError(result)) {
                Toast.makeText(LeaveForm.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }


    class ApplyStudentLeaveAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Applying For Leave...");
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> reqParamMap = new HashMap<>();
            // The single chosen batch id is sent under the batchIds key.
            reqParamMap.put("batchIds", batchIdOrLeaveTypeId);
            reqParamMap.put("dateFrom", from);
            reqParamMap.put("dateTo", to);
            reqParamMap.put("reason", leaveReason);

            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/applyLeave", "post", reqParamMap, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            successTaskHandler(result);
            showProgress(false);
        }

        /**
         * Unlike the employee path, success opens the leave list without finishing this form. An
         * error whose text contains "You cannot" is also shown in red in tvMessage, in addition to
         * the toast.
         */
        public void successTaskHandler(String result) {
            if (result.startsWith("SUCCESS")) {
                AppNavigator.myLeaves(LeaveForm.this);
            } else if (HttpUtil.hasError(result)) {
                if (result.contains("You cannot")) {
                    tvMessage.setTextColor(getResources().getColor(R.color.red));
                    tvMessage.setText(result);
                }
                Toast.makeText(LeaveForm.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Switches the shared ProgressDialog on or off through runOnUiThread, which runs the change at
     * once when already on the UI thread, as it is in onPreExecute and onPostExecute.
     */
    private void showProgress(final boolean show) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (show) progress.show();
                else progress.dismiss();
            }
        });
    }


}
