/*
 * Drives a screen that marks attendance for one batch on one date. On start it loads the user's
 * batches from the server. Picking a batch and a date and tapping search fetches that batch's
 * attendance status. The result is shown in a list whose save and update modes follow whether
 * attendance was already marked. Saving posts the whole list as JSON and then offers a bottom
 * sheet to go to the dashboard, start again, or reload the same batch. Shared fields such as the
 * selected batch, the loaded DTO list and the status object carry state between these background
 * tasks and the UI callbacks.
 */
package net.selsavan.eisdigital.admin.act.batchattendance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.attendance.dto.AttendanceDTO;
import com.selsavan.attendance.dto.AttendanceStatusUserDto;
import com.selsavan.attendance.dto.SaveAttendanceDto;
import com.selsavan.attendance.hib.Attendance;
import com.selsavan.stud.hib.Batch;
import com.selsavan.stud.hib.Enquiry;
import com.selsavan.stud.hib.Student;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.recycler.adapter.BatchAttendanceAdapter;
import net.selsavan.eisdigital.stud.arrayadapter.BatchSingleSelectArrayAdapter;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class AddBatchAttendanceActivity extends AppCompatActivity {
    AutoCompleteTextView autoCompleteBatch;
    Context context;
    EditText etDate;
    ImageButton btnSearchStud;
    Button btnSaveAtt;
    /**
     * Filled from the batch response and handed to the dropdown adapter; it stays empty until that
     * response arrives.
     */
    List<Batch> batchList = new ArrayList<>(0);
    /**
     * Taken from the tag of the clicked dropdown row, so it stays null while the user has only
     * typed text, and findStudents then refuses to search.
     */
    Batch selectedBatch;
    /**
     * The rows shown in the list and read by saveAttendance; prepareAttendanceView counts this
     * field, not its argument, so it must be assigned before that call.
     */
    List<AttendanceDTO> attendanceDTOS;
    TextView tvTotal, tvTotalRecordTitle;
    Switch switchAll;
    RecyclerView recyclerAttendance;
    LinearLayout layoutAttHeader;
    CheckBox checkbox;
    ImageButton btnReset;
    CustomDialogWithMsg customDialogWithMsg;
    Dialog dialog;
    /**
     * Null until the options menu is inflated, which is why every use of it is guarded.
     */
    MenuItem mItemSave;
    /**
     * Latest server answer for the chosen batch and date; resetAttendance replaces it with an
     * empty instance rather than null.
     */
    AttendanceStatusUserDto statusUserDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_batch_attendance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initComponent();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_add_batch_attendance_menu, menu);
        mItemSave = menu.findItem(R.id.save);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                saveAttendance();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Binds the views and hides every result widget until data arrives. The date field defaults to
     * today. Its text watcher is attached only later in getBatchSuccessHandler, so setting this
     * default does not trigger resetAttendance.
     */
    public void initComponent() {
        context = this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        attendanceDTOS = new ArrayList<>(0);
        layoutAttHeader = findViewById(R.id.layoutAttHeader);
        autoCompleteBatch = findViewById(R.id.autoCompleteBatch);
        autoCompleteBatch.clearFocus();
        etDate = findViewById(R.id.etDate);
        btnSaveAtt = findViewById(R.id.btnSaveAtt);
        btnSearchStud = findViewById(R.id.btnSearchStud);
        tvTotal = findViewById(R.id.tvTotal);
        tvTotalRecordTitle = findViewById(R.id.tvTotalRecordTitle);
        switchAll = findViewById(R.id.switchAll);
        recyclerAttendance = findViewById(R.id.recyclerAttendance);
        checkbox = findViewById(R.id.checkbox);
        btnReset = findViewById(R.id.btnReset);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerAttendance.setLayoutManager(llm);

        layoutAttHeader.setVisibility(View.GONE);
        btnSaveAtt.setVisibility(View.GONE);
        switchAll.setVisibility(View.GONE);
        checkbox.setVisibility(View.GONE);
        tvTotal.setVisibility(View.GONE);
        tvTotalRecordTitle.setVisibility(View.GONE);

        // The dd/MM/yyyy text is sent as-is to the server for both loading and saving.
        etDate.setText(DateUtility.dateToString(new Date(), "dd/MM/yyyy"));
        ///execute background task to get all batches
        getBatches();
    }

    public void getBatches() {
        GetBatchAsyncTask batchAsyncTask = new GetBatchAsyncTask();
        batchAsyncTask.execute();
    }

    ///////////////get batches from server/////////////////////////////
    class GetBatchAsyncTask extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading batches..");
        }

        protected String doInBackground(Void... param) {
            // Runs off the UI thread; the lowercased login role forms the REST path segment, and
            // the access token is passed along with it.
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/findBatches", "GET", null, LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            getBatchSuccessHandler(response);
            // Dismissal follows the handler on every path, so the loading dialog also closes when
            // the batch list fails to parse.
            customDialogWithMsg.dismiss();
        }
    }

    /**
     * All click, text, focus and switch listeners are attached only here, on a usable response. If
     * batches fail to load, search, save, date and reset controls stay inert.
     */
    public void getBatchSuccessHandler(String response) {
        if (!HttpUtil.isFailed(response) && !HttpUtil.hasError(response)) {
            batchList = JsonUtil.jsonToList(response, Batch.class);
            // A response that passes the error checks but does not parse as a list ends here,
            // before any listener is wired.
            if (batchList == null) {
                UtilityService.addRecordNotFoundView(context, recyclerAttendance, response, "Sorry! Having trouble finding Batch.");
                return;
            }
            layoutAttHeader.setVisibility(View.VISIBLE);
            btnSaveAtt.setVisibility(View.VISIBLE);
            BatchSingleSelectArrayAdapter arrayAdapter = new BatchSingleSelectArrayAdapter(context, R.layout.layout_single_select_batch, batchList);
            // With a threshold of 1, suggestions appear after a single typed character; the focus
            // and click listeners below also open the full list without typing.
            autoCompleteBatch.setThreshold(1);
            autoCompleteBatch.setAdapter(arrayAdapter);
            autoCompleteBatch.setOnClickListener(new CustomOnClickListener());
            btnSearchStud.setOnClickListener(new CustomOnClickListener());
            btnSaveAtt.setOnClickListener(new CustomOnClickListener());
            etDate.setOnClickListener(new CustomOnClickListener());
            etDate.addTextChangedListener(new CustomAddTextChangeListener());
            btnReset.setOnClickListener(new CustomOnClickListener());
            autoCompleteBatch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedBatch = (Batch) view.getTag();
                    // Any new batch choice discards the previously loaded students, so a stale
                    // list for another batch can't be saved.
                    resetAttendance();
                }
            });
            autoCompleteBatch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        autoCompleteBatch.showDropDown();
                    }
                }
            });
            // Toggling rebuilds the adapter with the switch state as its default, so every row is
            // redrawn under the new all-present setting; nothing happens before a status object
            // exists.
            switchAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean bln) {
                    if (statusUserDto != null) {
                        attendanceDTOS = statusUserDto.getAttendanceDTOs();
                        BatchAttendanceAdapter adapter = new BatchAttendanceAdapter(attendanceDTOS, context, bln, statusUserDto.getAttendanceMarkStaus(), null);
                        recyclerAttendance.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            layoutAttHeader.setVisibility(View.GONE);
            btnSaveAtt.setVisibility(View.GONE);
            UtilityService.addRecordNotFoundView(context, recyclerAttendance, response, "Sorry! Having trouble finding Batch.");
        }
    }

    /**
     * Clears the loaded rows and totals and shows the empty-list state. It runs on batch selection
     * and after every date edit, so the user must search again after changing either filter.
     */
    public void resetAttendance() {
        attendanceDTOS = new ArrayList<>(0);
        tvTotalRecordTitle.setVisibility(View.GONE);
        switchAll.setVisibility(View.GONE);
        checkbox.setVisibility(View.GONE);
        tvTotal.setText("");
        // Using an empty status object rather than null keeps the switch listener's null check
        // passing and feeds prepareAttendanceView a DTO with no rows.
        statusUserDto=new AttendanceStatusUserDto();
        prepareAttendanceView(statusUserDto);
    }

    /**
     * Searching needs a batch chosen from the dropdown; typed text alone leaves selectedBatch null
     * and shows a prompt instead.
     */
    public void findStudents() {
        if(selectedBatch!=null) {
            GetStudentsAsyncTask getStudentsAsyncTask = new GetStudentsAsyncTask();
            getStudentsAsyncTask.execute();
        }else {
             customDialogWithMsg.showDialogMessage("","Please select a batch",false);
        }
    }

    /////////background task to get batch students list//////////////////////////////
    class GetStudentsAsyncTask extends AsyncTask<Void, Void, String> {
        String etDateStrData;

        /**
         * The date is read in the constructor, which runs on the UI thread, so doInBackground does
         * not touch the EditText.
         */
        public GetStudentsAsyncTask() {
            etDateStrData = etDate.getText().toString();
        }

        protected String doInBackground(Void... params) {
            Map<String, Object> formDataMap = new HashMap(0);
            // The server gets the batch id and the raw date string as form data on a GET.
            formDataMap.put("batchId", selectedBatch.getBatchId());
            formDataMap.put("date", etDateStrData);
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getAttendance", "GET", formDataMap, LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Getting Students...");
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            getUserSuccessHandler(response);
        }
    }

    /**
     * On success the loading dialog is dismissed even when the body parses to null, and the list
     * is left unchanged then. On failure the raw response is toasted and a fail message replaces
     * the loading dialog.
     */
    public void getUserSuccessHandler(String response) {
        if (!HttpUtil.hasError(response) && !HttpUtil.isFailed(response)) {
            this.statusUserDto = JsonUtil.jsonToObject(response, AttendanceStatusUserDto.class);
            if (statusUserDto != null) {
                // Assigned before prepareAttendanceView because that method reads the field for
                // its total count.
                this.attendanceDTOS = statusUserDto.getAttendanceDTOs();
                prepareAttendanceView(statusUserDto);
            }
            customDialogWithMsg.dismiss();
        } else {
            Toast.makeText(context, response, Toast.LENGTH_LONG).show();
            customDialogWithMsg.showFailMessage("Failed to get students", true);
        }
    }

    /**
     * Chooses between three layouts. With no rows it shows a not-found view and hides the save
     * menu item. If attendance is already marked it shows update mode. Otherwise it shows save
     * mode. Any exception, for example from a null flag in the status object, is only logged.
     */
    public void prepareAttendanceView(AttendanceStatusUserDto statusUserDto) {
        try {
            if (statusUserDto.getAttendanceDTOs() == null || statusUserDto.getAttendanceDTOs().size() < 1) {
                switchAll.setVisibility(View.GONE);
                UtilityService.addRecordNotFoundView(context, recyclerAttendance, "Student not found", "Students not available in selected batch.");
                if (mItemSave != null) {
                    mItemSave.setVisible(false);
                }
                return;
            }
            boolean attendanceMarkStatus = statusUserDto.getAttendanceMarkStaus();
            // Marked attendance locks the batch and date fields and shows the reset button, so the
            // user edits that day's record instead of switching filters. The all-present switch is
            // hidden because rows already carry values.
            if (attendanceMarkStatus) {
                disableAddAttBatchFields(false);
                btnSaveAtt.setText("UPDATE");
                checkbox.setVisibility(View.VISIBLE);
                if (mItemSave != null)
                    mItemSave.setTitle("UPDATE").setVisible(true);
                switchAll.setVisibility(View.GONE);
                tvTotal.setText(attendanceDTOS.size() + "");
                tvTotal.setVisibility(View.VISIBLE);
                tvTotalRecordTitle.setVisibility(View.VISIBLE);
                btnSaveAtt.setVisibility(View.VISIBLE);
                tvTotal.setVisibility(View.VISIBLE);
                recyclerAttendance.setVisibility(View.VISIBLE);
                // The last argument is false here and null in save mode; the adapter uses it to
                // tell the two modes apart.
                BatchAttendanceAdapter recyclerAdapter = new BatchAttendanceAdapter(attendanceDTOS, context, switchAll.isChecked(), statusUserDto.getAttendanceMarkStaus(), false);
                recyclerAttendance.setAdapter(recyclerAdapter);
                recyclerAdapter.notifyDataSetChanged();
            } else {
                // Unmarked attendance unlocks the filters, hides reset and shows the switch so a
                // default status can be chosen for all rows.
                disableAddAttBatchFields(true);
                btnSaveAtt.setText("SAVE");
                if (mItemSave != null)
                    mItemSave.setTitle("SAVE").setVisible(true);
                checkbox.setVisibility(View.GONE);
                switchAll.setVisibility(View.VISIBLE);
                tvTotal.setText(attendanceDTOS.size() + "");
                tvTotal.setVisibility(View.VISIBLE);
                recyclerAttendance.setVisibility(View.VISIBLE);
                tvTotalRecordTitle.setVisibility(View.VISIBLE);
                btnSaveAtt.setVisibility(View.VISIBLE);
                tvTotal.setVisibility(View.VISIBLE);
                BatchAttendanceAdapter recyclerAdapter = new BatchAttendanceAdapter(attendanceDTOS, context, switchAll.isChecked(), statusUserDto.getAttendanceMarkStaus(), null);
                recyclerAttendance.setAdapter(recyclerAdapter);
                recyclerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("--prepAttendaneView()--", e.toString());
        }
    }

    /**
     * Converts each displayed DTO into an Attendance entity and posts them all in one request.
     * Rows with no status take the switch default. For example, statuses of empty, A and P with
     * the switch on are sent as P, A and P. With the switch off, the same rows are sent as A, A
     * and P.
     */
    public void saveAttendance() {
        List<Attendance> attendances = new ArrayList<>(0);
        for (AttendanceDTO attDTo : attendanceDTOS) {
            Attendance attendance = new Attendance();
            // The existing attendance id is copied across, so rows loaded in update mode keep
            // their identity on the server.
            attendance.setAttendanceId(attDTo.getAttendanceId());
            if (StringUtility.isEmpty(attDTo.getAttendance())) {
                if (switchAll.isChecked()) {
                    attendance.setAttendance("P");
                } else {
                    attendance.setAttendance("A");
                }
            } else {
                attendance.setAttendance(attDTo.getAttendance());
            }

            // Enquiry and student references are built from ids only, and each is left null when
            // its id is absent.
            attendance.setEnquiry(attDTo.getEnqId() != null ? new Enquiry(attDTo.getEnqId()) : null);
            attendance.setStudent(attDTo.getStudentId() != null ? new Student(attDTo.getStudentId()) : null);
            attendances.add(attendance);
        }
        // With no rows or no chosen batch the method returns silently; neither a request nor a
        // message is produced.
        if (attendances.size() > 0 && selectedBatch != null) {
            SaveAttendanceDto saveAttendanceDto = new SaveAttendanceDto();
            saveAttendanceDto.setBatchId(selectedBatch.getBatchId());
            saveAttendanceDto.setAttendanceList(attendances);
            // The date comes from the field at save time; in update mode the field is disabled, so
            // it still matches the loaded data.
            saveAttendanceDto.setDate(etDate.getText().toString());
            saveAttendanceDto.setBatchName(selectedBatch.getBatchName());
            String jsonSaveAttDto = JsonUtil.objectToJson(saveAttendanceDto);
            SaveAttendanceBatchAsyncTask batchAsyncTask = new SaveAttendanceBatchAsyncTask();
            batchAsyncTask.execute(jsonSaveAttDto);
        }
    }

    ////////////////background task to save attendance///////////////////////////////////
    class SaveAttendanceBatchAsyncTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Attendance is saving...");
        }

        /**
         * The serialized DTO travels as a single form field named jsonSaveAttDto in a POST.
         */
        protected String doInBackground(String... strings) {
            Map<String, Object> formDataMap = new HashMap(0);
            formDataMap.put("jsonSaveAttDto", strings[0]);
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/saveBatchAttendance", "POST", formDataMap, LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (dialog != null) {
                dialog.dismiss();
            }
            saveAttendanceSuccessHandler(response);
        }
    }

    /**
     * On success the list, totals and switch are hidden so the saved rows can't be posted twice,
     * and a bottom sheet offers what to do next. On failure the fail message and a toast with the
     * raw response are shown.
     */
    public void saveAttendanceSuccessHandler(String response) {

        if (!HttpUtil.hasError(response) && !HttpUtil.isFailed(response)) {
            customDialogWithMsg.dismiss();
            switchAll.setVisibility(View.GONE);
            recyclerAttendance.setVisibility(View.GONE);
            tvTotalRecordTitle.setVisibility(View.GONE);
            btnSaveAtt.setVisibility(View.GONE);
            tvTotal.setVisibility(View.GONE);
            customDialogSuccess(context, "Attendance added Successfully.").show();
        } else {
            customDialogWithMsg.showFailMessage("Failed to save attendance", true);
            Toast.makeText(context, response, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The flag means enable: true unlocks batch and date and hides reset, false locks them and
     * shows reset as the way to clear the locked selection.
     */
    public void disableAddAttBatchFields(boolean isEnable) {
        if (autoCompleteBatch != null) {
            autoCompleteBatch.setClickable(isEnable);
            autoCompleteBatch.setEnabled(isEnable);
        }
        if (etDate != null) {
            etDate.setEnabled(isEnable);
            etDate.setClickable(isEnable);
        }
        if (btnReset != null) {
            if (isEnable)
                btnReset.setVisibility(View.GONE);
            else
                btnReset.setVisibility(View.VISIBLE);
        }
    }

    class CustomAddTextChangeListener implements TextWatcher {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Fires on any change to the date text, including one made by the date picker, and clears
         * the loaded rows.
         */
        public void afterTextChanged(Editable editable) {
            resetAttendance();
        }
    }

    /**
     * One listener class serves several views and dispatches on the clicked view's id; ids not
     * listed are ignored.
     */
    class CustomOnClickListener implements View.OnClickListener {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.autoCompleteBatch:
                    autoCompleteBatch.showDropDown();
                    break;
                case R.id.etDate:
                    // The current time is passed to the picker as its limit.
                    TimeUtility.openDatePickerMax(etDate, context, new Date().getTime());
                    break;
                case R.id.btnSearchStud:
                    // The keyboard is hidden and the dropdown closed so the loaded list is not
                    // covered.
                    UtilityService.showKeyboard(context, false);
                    findStudents();
                    autoCompleteBatch.clearFocus();
                    autoCompleteBatch.dismissDropDown();
                    break;
                case R.id.btnSaveAtt:
                    saveAttendance();
                    break;
                case R.id.btnReset:
                    resetActivity();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the activity through recreate, which reloads batches via onCreate, then clears the
     * batch text on the current views.
     */
    public void resetActivity() {
        recreate();
        if (autoCompleteBatch != null) {
            autoCompleteBatch.setText("");
            autoCompleteBatch.showDropDown();
        }
    }

    /**
     * Builds a non-dismissable bottom sheet with three exits: finish to the previous screen, reset
     * for a new entry, or reload the same batch and date. Reloading lets the saved attendance come
     * back through prepareAttendanceView.
     */
    public BottomSheetDialog customDialogSuccess(Context context, String message) {
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View customDialog = layoutInflater.inflate(R.layout.layout_add_batch_att_success, null);

        // set the custom dialog components - text and buttons
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins in LayoutParams are in pixels, so the 20-pixel inset varies with screen density.
        linearLayoutParams.leftMargin = 20;
        linearLayoutParams.rightMargin = 20;
        TextView txtMessage = (TextView) customDialog.findViewById(R.id.txtMessage);
        Button btnDashboard = (Button) customDialog.findViewById(R.id.btnDashboard);
        Button btnAddAtt = (Button) customDialog.findViewById(R.id.btnAddAtt);
        Button btnGetToUpdate = (Button) customDialog.findViewById(R.id.btnGetAttendance);

        btnDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        btnAddAtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                resetActivity();
            }
        });

        btnGetToUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // selectedBatch and the disabled date field still hold the saved values, so this
                // reloads exactly what was just stored.
                findStudents();
            }
        });

        txtMessage.setText(message);
        dialog.setContentView(customDialog, linearLayoutParams);
        // Touches outside are ignored, so the sheet closes only through one of the three buttons.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
