/*
 * Shows the signed-in user's batch lectures, offline tests and online tests for a date range,
 * fetched from the server and redrawn from scratch on every load. A menu action or the custom-date
 * dialog writes the shared dateFrom/dateTo fields, then taskWhileSwipe starts
 * FetchResultAsyncTask. That task posts the range to the role's getMySchedules endpoint and, back
 * on the UI thread, parses the reply into SchedulesDto. The three add methods then clear and
 * refill their sections, while recordNotFound hides every section behind a message view when the
 * reply fails, is empty or cannot be parsed. initComponent must bind the views before any load
 * finishes, because the result handlers write to them.
 */
package net.selsavan.eisdigital.admin.act.TodaySummaryReport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.attendance.command.RemoveFromLectureDto;
import com.selsavan.attendance.dto.TestWithSubjectsDto;
import com.selsavan.attendance.hib.BatchShiftScheduleDto;
import com.selsavan.base.ScheduleCalenderStatus;
import com.selsavan.emp.hib.Batchlecturescheduledaily;
import com.selsavan.mobile.domain.SchedulesDto;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

/**
 * Holds no schedule data between loads: each result replaces every displayed row, and the only
 * state kept across loads is the date range.
 */
public class StudentBatchSchedule extends AppCompatActivity{

    private final String LOG_TAG = "EISDIG_TodsSchedBatch";
    Context context;
    ActionBar actionBar;
    SwipeRefreshLayout activity_todays_scheduled_batches;
    CustomDialogWithMsg customDialogWithMsg;
    LinearLayout layoutBatches, layoutOfflineTestList, layoutOnlineTestList,
            layoutOnlineTestContainer, layoutOfflineTestContainer,
            layoutRecordNotFound;

    /**
     * The range sent as the dateFrom/dateTo parameters, in the string form
     * DateUtility.dateToStringInDataBase produces. Both null means no range has been chosen yet,
     * which doInBackground handles separately. The values persist after a load, so a swipe or
     * resume repeats the last chosen range.
     */
    String dateFrom, dateTo;
    int sdk = android.os.Build.VERSION.SDK_INT;

    public StudentBatchSchedule() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_scheduled_batches);
        context=this;
        actionBar = getSupportActionBar();
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        activity_todays_scheduled_batches = (SwipeRefreshLayout) findViewById(R.id.activity_todays_scheduled_batches);
        // The spinner is switched off here and turned back on by onPreExecute, so it stays visible
        // for exactly the length of the new load. A load starts only when the gesture has actually
        // set the refreshing state.
        activity_todays_scheduled_batches.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (activity_todays_scheduled_batches.isRefreshing()) {
                            activity_todays_scheduled_batches.setRefreshing(false);
                            taskWhileSwipe();
                        }
                    }
                }
        );

        // Runs before onResume starts the first load, so the layouts that onPostExecute writes to
        // are bound by then.
        initComponent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, using whatever dateFrom/dateTo
        // hold; on first start both are still null.
        taskWhileSwipe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow in the action bar behaves exactly like the system back button.
                this.onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A fresh task is created on each call because an AsyncTask instance can be executed only
     * once.
     */
    public void taskWhileSwipe(){
        FetchResultAsyncTask fetchResultAsyncTask = new FetchResultAsyncTask();
        fetchResultAsyncTask.execute();
    }

    /**
     * Runs the network request off the UI thread and renders its string result on the UI thread;
     * the refresh spinner shows from onPreExecute until onPostExecute.
     */
    class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity_todays_scheduled_batches.setRefreshing(true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A chosen range is always sent. Without one, students default to today plus six days,
            // a seven-day window such as Monday through the following Sunday. That window is
            // written back into the fields, so later refreshes reuse it. Other roles send no
            // parameters at all, leaving the range to the server.
            if(dateFrom!=null && dateTo!=null) {
                Map<String, String> param = new HashMap<>();
                param.put("dateFrom", dateFrom);
                param.put("dateTo", dateTo);
                // The path embeds the lower-cased role, so a role of "Student" calls
                // /rest/student/getMySchedules.
                String url = HttpUtil.EISC_URL + "/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/getMySchedules";
                return HttpUtil.send(url, "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            }
            else{
                if(LoginActivity.EISC_ROLE.equalsIgnoreCase("student")){
                    Date date = new Date();
                    Date futureDate = DateUtility.getFutureDate(date, 6);
                    dateFrom = DateUtility.dateToStringInDataBase(date);
                    dateTo = DateUtility.dateToStringInDataBase(futureDate);
                    Map<String, String> param = new HashMap<>();
                    param.put("dateFrom", dateFrom);
                    param.put("dateTo", dateTo);
                    String url = HttpUtil.EISC_URL + "/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/getMySchedules";
                    return HttpUtil.send(url, "post", param, LoginActivity.EISC_ACCESS_TOKEN);
                }
                else{
                    String url = HttpUtil.EISC_URL + "/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/getMySchedules";
                    return HttpUtil.send(url, "post", null, LoginActivity.EISC_ACCESS_TOKEN);
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Cleared first so that a successful load following an earlier failure no longer
                // shows the old message.
                layoutRecordNotFound.setVisibility(View.GONE);
                activity_todays_scheduled_batches.setRefreshing(false);
                // The raw reply is checked for an error before any parsing is attempted.
                if (HttpUtil.hasError(s)) {
                    recordNotFound(s, "Sorry! Having trouble finding Batch's schedule");
                    return;
                }

                // A reply that parses to null is treated as having no schedule, not as an error.
                SchedulesDto schedulesDto = JsonUtil.jsonToObject(s, SchedulesDto.class);
                if(schedulesDto==null){
                    recordNotFound("You don't have any schedule", "Record not available");
                    return;
                }

                // Lists are drawn only if at least one of the three has entries. Each add method
                // hides its own section when its list is null or empty, so a reply with two
                // offline tests and no batches shows only the offline section.
                if ((schedulesDto.getBatchShiftSchedules() != null && !schedulesDto.getBatchShiftSchedules().isEmpty())
                        || (schedulesDto.getOfflineTests() != null && !schedulesDto.getOfflineTests().isEmpty())
                        || (schedulesDto.getOnlineTests() != null && !schedulesDto.getOnlineTests().isEmpty())) {
                    addOfflineTests(schedulesDto.getOfflineTests());
                    addOnlineTests(schedulesDto.getOnlineTests());
                    addBatches(schedulesDto.getBatchShiftSchedules());
                }
                else
                    recordNotFound("You don't have any schedule", "Record not available");
            } catch (Exception e) {
                // Any failure while parsing or building rows ends in the not-found view, with the
                // exception message included in its text.
                Log.e(LOG_TAG, "" + e);
                recordNotFound("Unable to load data, please try again.\n ERROR: "+e.getMessage(), "Sorry! Having trouble finding Batch's schedule.");
            }
        }
    }

    /**
     * Binds the section layouts once and creates the dialog helper; must run before any load
     * result arrives.
     */
    public void initComponent(){
        customDialogWithMsg=new CustomDialogWithMsg(context,false);
        layoutOfflineTestContainer = (LinearLayout) findViewById(R.id.layoutOfflineTestContainer);
        layoutOfflineTestList = (LinearLayout) findViewById(R.id.layoutOfflineTestList);
        layoutOnlineTestContainer = (LinearLayout) findViewById(R.id.layoutOnlineTestContainer);
        layoutOnlineTestList = (LinearLayout) findViewById(R.id.layoutOnlineTestList);
        layoutBatches = (LinearLayout) findViewById(R.id.layoutBatches);
        layoutRecordNotFound = (LinearLayout) findViewById(R.id.layoutRecordNotFound);
        // Default title; the range actions below replace it so the user can see which range is
        // shown.
        actionBar.setTitle("My Batch's Schedule");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.batch_schedule_option_menu, menu);
        return true;
    }

    /**
     * A single-day range: dateFrom and dateTo are both today's date string.
     */
    public void findTodaysScheduledBatch(MenuItem item){
        try{
            dateFrom = DateUtility.dateToStringInDataBase(new Date());
            dateTo = dateFrom;
            taskWhileSwipe();
            actionBar.setTitle("My Batch's Schedule (Today's)");
        }
        catch (Exception e){
            Log.e(LOG_TAG, ""+e);
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A single-day range for today plus one day, with both bounds set to the same string.
     */
    public void findTomorrowsScheduledBatch(MenuItem item){
        Date tomorrows = DateUtility.getFutureDate(new Date(), 1);
        dateFrom = DateUtility.dateToStringInDataBase(tomorrows);
        dateTo = DateUtility.dateToStringInDataBase(tomorrows);
        try{
            taskWhileSwipe();
            actionBar.setTitle("My Batch's Schedule (Tomorrow's)");
        }
        catch (Exception e){
            Log.e(LOG_TAG, ""+e);
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delegates to the no-argument overload below, so both entry points share one implementation.
     */
    public void findWeeklyScheduledBatch(MenuItem item) {
        findWeeklyScheduledBatch();
    }

    /**
     * Same seven-day window as the student default in doInBackground: today through today plus six
     * days.
     */
    public void findWeeklyScheduledBatch() {
        Date dateFromDt = new Date();
        Date dateToDt = DateUtility.getFutureDate(dateFromDt, 6);
        dateFrom = DateUtility.dateToStringInDataBase(dateFromDt);
        dateTo = DateUtility.dateToStringInDataBase(dateToDt);
        try {
            taskWhileSwipe();
            actionBar.setTitle("My Batch's Schedule (Weekly's)");
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a dialog with two date pickers. Only OK applies the chosen dates; Cancel closes the
     * dialog and leaves dateFrom/dateTo and the shown list unchanged.
     */
    public void customDate(MenuItem item){
        Dialog loginConfirmDialog = new Dialog(getApplicationContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View loginDialog= inflater.inflate(R.layout.layout_custom_date_selector, null);
        final DatePicker datePickerFrom = (DatePicker) loginDialog.findViewById(R.id.datePickerFrom);
        final DatePicker datePickerTo = (DatePicker) loginDialog.findViewById(R.id.datePickerTo);
        // The pickers are declared final so the OK listener can read their values when the button
        // is pressed.
        builder.setView(loginDialog)
                // Add action buttons
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setDateCriteria(datePickerFrom, datePickerTo);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }

    /**
     * DatePicker.getMonth is zero-based, so January is 0, and the values pass unchanged to
     * DateUtility.getDateMonthAndYearToDate. The title is rebuilt by parsing the stored strings
     * with stringToDateyyyyMMdd, so that helper's output and this parser must use the same format.
     */
    public void setDateCriteria(DatePicker datePickerFrom, DatePicker datePickerTo){
        dateFrom = DateUtility.getDateMonthAndYearToDate(datePickerFrom.getDayOfMonth(), datePickerFrom.getMonth(), datePickerFrom.getYear());
        dateTo = DateUtility.getDateMonthAndYearToDate(datePickerTo.getDayOfMonth(), datePickerTo.getMonth(), datePickerTo.getYear());
        try{
            taskWhileSwipe();
            actionBar.setTitle(DateUtility.dateToString(DateUtility.stringToDateyyyyMMdd(dateFrom))+" - "+DateUtility.dateToString(DateUtility.stringToDateyyyyMMdd(dateTo)));
        }
        catch (Exception e){
            Log.e(LOG_TAG, ""+e);
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by server errors, empty replies and exceptions. It hides all three sections and
     * passes the message and title to UtilityService.addRecordNotFoundView for display.
     */
    private void recordNotFound(String mgs, String title){
        layoutOfflineTestContainer.setVisibility(View.GONE);
        layoutOnlineTestContainer.setVisibility(View.GONE);
        layoutBatches.setVisibility(View.GONE);
        layoutRecordNotFound.setVisibility(View.VISIBLE);
        UtilityService.addRecordNotFoundView(context, layoutRecordNotFound, mgs, title);
    }

    private void addOfflineTests(List<TestWithSubjectsDto> testList){
        // Rows are removed before the empty check, so an empty list never leaves rows from the
        // previous load on screen.
        layoutOfflineTestList.removeAllViews();
        if(testList==null || testList.isEmpty()) {
            layoutOfflineTestContainer.setVisibility(View.GONE);
            return;
        }
        layoutOfflineTestContainer.setVisibility(View.VISIBLE);
        int index=0;
        for(TestWithSubjectsDto test: testList){
            // The pre-increment makes the flag true only on the final pass: with three tests,
            // index reaches 3, which equals the size, only on the third row, so only that row
            // loses its separator.
            addTestRow(test, layoutOfflineTestList, (testList.size()==++index));
        }
    }

    private void addOnlineTests(List<TestWithSubjectsDto> testList){
        // Same clear-then-fill pattern and last-row flag as the offline list, applied to the
        // online section.
        layoutOnlineTestList.removeAllViews();
        if(testList==null || testList.isEmpty()) {
            layoutOnlineTestContainer.setVisibility(View.GONE);
            return;
        }
        layoutOnlineTestContainer.setVisibility(View.VISIBLE);
        int index=0;
        for(TestWithSubjectsDto test: testList){
            addTestRow(test, layoutOnlineTestList, (testList.size()==++index));
        }
    }

    /**
     * Unlike the test lists, batch cards get no last-row flag, so every card keeps its own layout
     * unchanged.
     */
    private void addBatches(List<BatchShiftScheduleDto> batchShiftSchedules){
        layoutBatches.removeAllViews();
        if(batchShiftSchedules==null || batchShiftSchedules.isEmpty()) {
            layoutBatches.setVisibility(View.GONE);
            return;
        }
        layoutBatches.setVisibility(View.VISIBLE);
        for(BatchShiftScheduleDto batchShiftSchedule: batchShiftSchedules){
            addBatchRow(batchShiftSchedule);
        }
    }

    /**
     * Inflates one test row without a parent and appends it to the given list. The lastRecord flag
     * only hides the row's bottom separator.
     */
    private void addTestRow(TestWithSubjectsDto test, LinearLayout layoutTestList, boolean lastRecord){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutTestRow = inflater.inflate(R.layout.layout_test_row,null, false);
        TextView tvTestName = (TextView) layoutTestRow.findViewById(R.id.tvTestName);
        TextView tvTestTime = (TextView) layoutTestRow.findViewById(R.id.tvTestTime);
        TextView tvTestDate = (TextView) layoutTestRow.findViewById(R.id.tvTestDate);
        TextView tvBatchName = (TextView) layoutTestRow.findViewById(R.id.tvBatchName);
        ImageButton imgTestStatus = (ImageButton) layoutTestRow.findViewById(R.id.imgTestStatus);
        LinearLayout layoutTestSubject = (LinearLayout) layoutTestRow.findViewById(R.id.layoutTestSubject);
        if(lastRecord) {
            layoutTestRow.findViewById(R.id.viewSeparator).setVisibility(View.GONE);
        }
        tvTestName.setText(test.getTestName());
        // A missing batch name shows as "Batch: N/A" instead of leaving the label empty.
        tvBatchName.setText(StringUtility.isNotEmpty(test.getBatchName())? "Batch: "+test.getBatchName() : "Batch: N/A");
        // An empty date string hides the date view entirely rather than showing a blank line.
        if(StringUtility.isEmpty(test.getDateStr()))
            tvTestDate.setVisibility(View.GONE);
        else
            tvTestDate.setText(test.getDateStr());

        // Each end of the time range falls back to "N/A" on its own: a start of "10:00" with no
        // end shows "10:00 - N/A".
        tvTestTime.setText((StringUtility.isNotEmpty(test.getTimeFrom())? test.getTimeFrom() : "N/A")
                +" - "+
                (StringUtility.isNotEmpty(test.getTimeTo())? test.getTimeTo() : "N/A"));

        tvTestName.setText(test.getTestName());

        // Subject names arrive joined by "@@". Each piece is prefixed with ", " and the first
        // character is then dropped, so "Maths@@Physics" becomes " Maths, Physics", all shown in
        // one added TextView.
        if(test.getSubjectName()!=null){
            String[] subjectsCodes = test.getSubjectName().split("@@");
            String str="";
            for (String subjectName: subjectsCodes) {
                str+=", "+subjectName;
            }
            str = str.substring(1);
            TextView tvSubjectName = new TextView(context);
            tvSubjectName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tvSubjectName.setText(str);
            layoutTestSubject.addView(tvSubjectName);
        }
        // status 4: cancelled test, shown struck through
        if(test.getTestStatus()!=null && test.getTestStatus()==4){
            imgTestStatus.setVisibility(View.VISIBLE);
            // Strike-through is OR-ed into the existing paint flags so that other text styling is
            // kept; the batch name is never struck through.
            tvTestName.setPaintFlags(tvTestName.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            tvTestTime.setPaintFlags(tvTestTime.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            tvTestDate.setPaintFlags(tvTestDate.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else
            imgTestStatus.setVisibility(View.GONE);
        layoutTestList.addView(layoutTestRow);
    }

    /**
     * Builds one card per batch schedule and nests one row per lecture inside it. Cards are
     * appended in the order the server sends them.
     */
    private void addBatchRow(BatchShiftScheduleDto batchShiftSchedule){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_todays_schedule_batch_row,null,false);
        TextView tvBatchName = (TextView) layout.findViewById(R.id.tvBatchName);
        TextView tvDate = (TextView) layout.findViewById(R.id.tvDate);
        ImageButton imgBatchStatus = (ImageButton) layout.findViewById(R.id.imgBatchStatus);
        TextView tvBatchTime = (TextView) layout.findViewById(R.id.tvBatchTime);
        TextView tvInstCode = (TextView) layout.findViewById(R.id.tvInstCode);
        LinearLayout layoutLectures = (LinearLayout) layout.findViewById(R.id.layoutLectures);
        layoutLectures.removeAllViews();
        LinearLayout layoutLactureDevider = (LinearLayout) layout.findViewById(R.id.layoutLactureDevider);
        // The stored schedule date is parsed and reformatted in the "dd MMM yyyy" pattern for
        // display.
        tvDate.setText(DateUtility.dateToString(DateUtility.stringToDate(batchShiftSchedule.getScheduleDate()), "dd MMM yyyy"));
        // A null or empty status is replaced with "" so the equalsIgnoreCase below has a non-null
        // receiver, and "" matches no named status.
        if(StringUtility.isEmpty(batchShiftSchedule.getScheduleStatus())){
            batchShiftSchedule.setScheduleStatus("");
        }
        imgBatchStatus.setVisibility(View.GONE);
        if(batchShiftSchedule.getScheduleStatus().equalsIgnoreCase(ScheduleCalenderStatus.Cancel.getName())){
            imgBatchStatus.setVisibility(View.VISIBLE);
            tvBatchName.setPaintFlags(tvBatchName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvDate.setPaintFlags(tvDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvBatchTime.setPaintFlags(tvBatchTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        tvBatchName.setText("Batch: "+batchShiftSchedule.getScheduleFor());
        // With no lectures, the divider is hidden and the batch name is left-aligned. This and the
        // loop below call getBatchLectures without a null check.
        if(batchShiftSchedule.getBatchLectures().size()<1){
            layoutLactureDevider.setVisibility(View.GONE);
            tvBatchName.setGravity(Gravity.LEFT);
        }
        // Prefixing "" turns the two times into one string; they are shown as received, joined by
        // " - ".
        tvBatchTime.setText(""+batchShiftSchedule.getTriggerInTime()+ " - "+ batchShiftSchedule.getTriggerOutTime());
        tvInstCode.setVisibility(View.GONE);
        for (Batchlecturescheduledaily lecture: batchShiftSchedule.getBatchLectures()){
            View lectureRow = inflater.inflate(R.layout.layout_subject_lacture_row, null, false);
            lectureRow.setOnClickListener(null);
            TextView subjectName=(TextView) lectureRow.findViewById(R.id.tvSubjectName);
            TextView facultyName=(TextView) lectureRow.findViewById(R.id.tvFacultyName);
            TextView time=(TextView) lectureRow.findViewById(R.id.tvTime);
            ImageButton tvStatus = (ImageButton) lectureRow.findViewById(R.id.tvLactureStaus);
            ImageButton imgAddAtt = (ImageButton) lectureRow.findViewById(R.id.imgAddAtt);


            RemoveFromLectureDto removeFromLectureDto = new RemoveFromLectureDto();
            removeFromLectureDto.setDate(batchShiftSchedule.getScheduleDate());
            removeFromLectureDto.setBatchLectureDailyScheduleId(lecture.getBatchLectureScheduleDailyId());
            removeFromLectureDto.setBatchName(batchShiftSchedule.getScheduleFor());
            removeFromLectureDto.setLectureName(lecture.getBatchlecture().getLectureName());
            removeFromLectureDto.setFacultyName(lecture.getFacultyName());
            removeFromLectureDto.setaTimeFrom(lecture.getStrStimeFrom());
            removeFromLectureDto.setaTimeTo(lecture.getStrStimeTo());

            // Marked lectures get the gray clock icon, and the add-attendance icon shows only when
            // the attendance count is zero.
            if(lecture.getStatus().equalsIgnoreCase(ScheduleCalenderStatus.Marked.getName())){
                tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_clock_right_gray));
                if(lecture.getAttendanceLecturesCount()==0){
                    imgAddAtt.setVisibility(View.VISIBLE);
                }
            }
            else if(lecture.getStatus().equalsIgnoreCase(ScheduleCalenderStatus.OnSchedule.getName())){
                // For OnSchedule lectures, only an explicit false isFuture, meaning a schedule not
                // in the future, hides the status icon and shows the add-attendance icon. A null
                // or true value leaves both as the layout defines them.
                if(batchShiftSchedule.getIsFuture()!=null && !batchShiftSchedule.getIsFuture()){
                    tvStatus.setVisibility(View.GONE);
                }
                if(batchShiftSchedule.getIsFuture()!=null && !batchShiftSchedule.getIsFuture()){
                    imgAddAtt.setVisibility(View.VISIBLE);
                }
            }
            else if(lecture.getStatus().equalsIgnoreCase(ScheduleCalenderStatus.Cancel.getName())){
                // Cancelled lectures get the red cross clock and a struck-through subject and
                // time; the faculty name keeps normal text.
                tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_clock_cross_red));
                subjectName.setPaintFlags(subjectName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                time.setPaintFlags(time.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // Text is set after the status styling. The paint flags belong to the view rather than
            // the text, so the strike-through still applies.
            subjectName.setText(lecture.getBatchlecture().getLectureName());
            facultyName.setText(lecture.getFacultyName());
            time.setText((StringUtility.isNotEmpty(lecture.getStrStimeFrom())? lecture.getStrStimeFrom() : "N/A")
                    +" - "+
                    (StringUtility.isNotEmpty(lecture.getStrStimeTo())? lecture.getStrStimeTo() : "N/A"));
            layoutLectures.addView(lectureRow);

        }
        // The finished card, with all its lecture rows, is appended after any earlier cards.
        layoutBatches.addView(layout);
    }
}
