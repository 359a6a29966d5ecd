/*
 * Shows the signed-in user's scheduled batches, lectures and offline and online tests for a chosen
 * date range. The REST endpoint path comes from the launching intent. The range lives in the
 * shared fields dateFrom and dateTo: menu handlers and the custom-date dialog set them, then
 * taskWhileSwipe starts FetchResultAsyncTask, which posts them and rebuilds the three lists from
 * the parsed SchedulesDto or shows the not-found panel. Each lecture row builds a
 * RemoveFromLectureDto and, by status and existing attendance, routes clicks to the
 * lecture-attendance list or to a GET of lecture details that opens the add-detail screen.
 * initComponent must run before any fetch, since every later step reads the views and URL it
 * binds.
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
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.attendance.command.LectureDetailCommand;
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

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.lectureattendance.GetLectureAttListAsync;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

import static net.selsavan.eisdigital.LoginActivity.EISC_ACCESS_TOKEN;
import static net.selsavan.eisdigital.LoginActivity.EISC_ROLE;

/**
 * Network work runs in AsyncTask inner classes whose UI-thread callbacks touch this activity's
 * views, so they rely on initComponent having bound those views first.
 */
public class TodaysScheduledBatches extends AppCompatActivity {

    //region Views
    LinearLayout layoutOfflineTestContainer, layoutOfflineTestList;
    LinearLayout layoutOnlineTestContainer, layoutOnlineTestList;
    /**
     * The not-found panel and the three list containers take turns on screen: recordNotFound hides
     * every container, and each add method shows its own container again only when its list is
     * non-empty.
     */
    LinearLayout layoutBatches, layoutRecordNotFound;
    /**
     * Root swipe layout; its spinner is switched on when a fetch starts and off when the result
     * arrives.
     */
    SwipeRefreshLayout activity_todays_scheduled_batches;
    //endregion

    //region Global Variables

    Context context;
    /**
     * Shared loading dialog, shown only while lecture details are being fetched.
     */
    CustomDialogWithMsg customDialogWithMsg;
    ActionBar actionBar;
    private final String LOG_TAG = "EISDIG_TodsSchedBatch";
    /**
     * Date range posted to the server. Both stay null until a menu choice, the date dialog or the
     * student fallback in FetchResultAsyncTask sets them; while either is null, non-student roles
     * post no dates.
     */
    String dateFrom, dateTo;
    /**
     * Endpoint path from the intent extra, appended after the role segment of the REST URL; its
     * value also picks the action bar title and whether institute codes are shown on batch cards.
     */
    String urlToGetSchedules;
    int sdk = android.os.Build.VERSION.SDK_INT;
    //endregion

    //region @Override methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_scheduled_batches);

        // context holds the activity itself and is used for inflating rows, toasts and dialogs.
        context = this;
        actionBar = getSupportActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        activity_todays_scheduled_batches = (SwipeRefreshLayout) findViewById(R.id.activity_todays_scheduled_batches);
        // The isRefreshing check means only a refresh that is actually in progress, as after a
        // swipe gesture, starts a fetch.
        activity_todays_scheduled_batches.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (activity_todays_scheduled_batches.isRefreshing()) {
                    taskWhileSwipe();
                }
            }
        });

        // Views and the URL must be bound before recordNotFound, which reads the not-found layout
        // and the content containers.
        initComponent();
        // Starts with an empty not-found panel; real content comes from the fetch that onResume
        // starts right after creation.
        recordNotFound("", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches every time the activity comes back to the foreground, so lists are reloaded
        // after returning from the attendance or lecture-detail screens. This is also the first
        // load after onCreate.
        taskWhileSwipe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //If press backbutton button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //endregion

    public void taskWhileSwipe() {
        // A fresh task is made on every call because an AsyncTask instance can be executed only
        // once.
        FetchResultAsyncTask dynamicTestGetTestDetailAsyncTask = new FetchResultAsyncTask();
        dynamicTestGetTestDetailAsyncTask.execute();
    }

    //region Intilizations
    public void initComponent() {
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
        layoutOfflineTestContainer = (LinearLayout) findViewById(R.id.layoutOfflineTestContainer);
        layoutOfflineTestList = (LinearLayout) findViewById(R.id.layoutOfflineTestList);
        layoutOnlineTestContainer = (LinearLayout) findViewById(R.id.layoutOnlineTestContainer);
        layoutOnlineTestList = (LinearLayout) findViewById(R.id.layoutOnlineTestList);
        layoutBatches = (LinearLayout) findViewById(R.id.layoutBatches);
        layoutRecordNotFound = (LinearLayout) findViewById(R.id.layoutRecordNotFound);

        // The extra is dereferenced without a null check, so the launching intent must always
        // supply it.
        urlToGetSchedules = getIntent().getStringExtra("urlToGetSchedules");
        if (urlToGetSchedules.equalsIgnoreCase("/getMySchedules")){
            actionBar.setTitle("My Batch's Schedule");
        }else {
            actionBar.setTitle("Batch's Schedule");
        }
    }
    //endregion

    //region Option manu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.batch_schedule_option_menu, menu);
        return true;
    }
    public void findTodaysScheduledBatch(MenuItem item) {
        try {
            // Today's date fills both ends, giving a one-day range. The fields are set before
            // taskWhileSwipe because the task reads them later, in doInBackground.
            dateFrom = DateUtility.dateToString(new Date());
            dateTo = dateFrom;
            taskWhileSwipe();
            // The title suffix names the chosen range; the prefix depends on which endpoint path
            // the intent supplied.
            if (urlToGetSchedules.equalsIgnoreCase("/getMySchedules")) {
                actionBar.setTitle("My Batch's Schedule (Today's)");
            }else {
                actionBar.setTitle("Batch's Schedule (Today's)");
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
        }
    }
    public void findTomorrowsScheduledBatch(MenuItem item) {
            // getFutureDate(today, 1) supplies both ends of the range, formatted the same way as
            // the today handler.
            Date date = DateUtility.getFutureDate(new Date(), 1);
            dateFrom = DateUtility.dateToString(date);
            dateTo = DateUtility.dateToString(date);
            try {taskWhileSwipe();
                if (urlToGetSchedules.equalsIgnoreCase("/getMySchedules")) {
                    actionBar.setTitle("My Batch's Schedule (Tomorrow's)");
                }else {
                    actionBar.setTitle("Batch's Schedule (Tomorrow's)");
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "" + e);
                Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
            }
    }
    public void findWeeklyScheduledBatch(MenuItem item) {
            Date date = new Date();
            // The range runs from today to getFutureDate(today, 6). It is formatted with
            // dateToStringInDataBase, not the dateToString used by the today and tomorrow
            // handlers.
            Date futureDate = DateUtility.getFutureDate(date, 6);
            dateFrom = DateUtility.dateToStringInDataBase(date);
            dateTo = DateUtility.dateToStringInDataBase(futureDate);
            try {
                taskWhileSwipe();
                if (urlToGetSchedules.equalsIgnoreCase("/getMySchedules")) {
                    actionBar.setTitle("My Batch's Schedule (Weekly's)");
                }else {
                    actionBar.setTitle("Batch's Schedule (Weekly's)");
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "" + e);
                Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Builds an OK/Cancel dialog from layout_custom_date_selector with From and To pickers; only
     * OK changes the range and reloads.
     */
    public void customDate(MenuItem item) {
        Dialog dialog = new Dialog(getApplicationContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.layout_custom_date_selector, null);
        final DatePicker datePickerFrom = (DatePicker) view.findViewById(R.id.datePickerFrom);
        final DatePicker datePickerTo = (DatePicker) view.findViewById(R.id.datePickerTo);

        builder.setView(view)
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
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void setDateCriteria(DatePicker datePickerFrom, DatePicker datePickerTo) {
        // DatePicker.getMonth is zero-based (January is 0), and its value is passed unchanged to
        // getDateMonthAndYearToDate.
        dateFrom = DateUtility.getDateMonthAndYearToDate(datePickerFrom.getDayOfMonth(), datePickerFrom.getMonth(), datePickerFrom.getYear());
        dateTo = DateUtility.getDateMonthAndYearToDate(datePickerTo.getDayOfMonth(), datePickerTo.getMonth(), datePickerTo.getYear());
        try {
            taskWhileSwipe();
            // The stored strings are parsed back with the yyyyMMdd parser only to build a "from -
            // to" title. A parse failure lands in the catch after the fetch has already started.
            Date fromDate = DateUtility.stringToDateyyyyMMdd(dateFrom);
            Date dateToDate = DateUtility.stringToDateyyyyMMdd(dateTo);
            actionBar.setTitle(DateUtility.dateToString(fromDate)+" - "+DateUtility.dateToString(dateToDate));
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
        }
    }
    //endregion


    //region add records
    private void recordNotFound(String message, String secondMsg) {
        // All three content containers are hidden before the message panel is shown. A later
        // successful load therefore depends on the add methods making their containers visible
        // again.
        layoutOfflineTestContainer.setVisibility(View.GONE);
        layoutOnlineTestContainer.setVisibility(View.GONE);
        layoutBatches.setVisibility(View.GONE);

        layoutRecordNotFound.setVisibility(View.VISIBLE);
        // The panel is filled with the two messages; both are empty on the first call from
        // onCreate.
        UtilityService.addRecordNotFoundView(context, layoutRecordNotFound, message, secondMsg);
    }

    private void addOfflineTests(List<TestWithSubjectsDto> testWithSubjects) {
        // Old rows are cleared first so repeated fetches replace rows instead of stacking them; a
        // null or empty list then hides the whole section.
        layoutOfflineTestList.removeAllViews();
        if (testWithSubjects == null || testWithSubjects.isEmpty()) {
            layoutOfflineTestContainer.setVisibility(View.GONE);
            return;
        }
        layoutOfflineTestContainer.setVisibility(View.VISIBLE);

        int rowCount = 0;
        for (TestWithSubjectsDto testWithSubject : testWithSubjects) {
            // ++rowCount makes the flag true only for the final item. With three tests the
            // comparisons are 3==1, 3==2 and 3==3, so only the third row hides its separator.
            addTestRow(testWithSubject, layoutOfflineTestList, testWithSubjects.size() == (++rowCount));
        }
    }


    private void addOnlineTests(List<TestWithSubjectsDto> testWithSubjects) {
        // Same clear, hide-when-empty and last-row logic as the offline list, applied to the
        // online test container.
        layoutOnlineTestList.removeAllViews();
        if (testWithSubjects == null || testWithSubjects.isEmpty()) {
            layoutOnlineTestContainer.setVisibility(View.GONE);
            return;
        }
        layoutOnlineTestContainer.setVisibility(View.VISIBLE);

        int rowCount = 0;
        for (TestWithSubjectsDto testWithSubject : testWithSubjects) {
            addTestRow(testWithSubject, layoutOnlineTestList, testWithSubjects.size() == (++rowCount));
        }
    }

    /**
     * Inflates one layout_test_row, fills it from the test and appends it to the given list. A
     * missing batch name or time prints "N/A", and a missing date hides the date view.
     */
    private void addTestRow(TestWithSubjectsDto test, LinearLayout linearLayout, boolean isLastRow) {
        LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View siblingRow = layoutinflater.inflate(R.layout.layout_test_row, null, false);

        TextView tvTestName = (TextView) siblingRow.findViewById(R.id.tvTestName);
        TextView tvTestTime = (TextView) siblingRow.findViewById(R.id.tvTestTime);
        TextView tvTestDate = (TextView) siblingRow.findViewById(R.id.tvTestDate);
        TextView tvBatchName = (TextView) siblingRow.findViewById(R.id.tvBatchName);
        ImageButton imgTestStatus = (ImageButton) siblingRow.findViewById(R.id.imgTestStatus);
        LinearLayout layoutTestSubject = (LinearLayout) siblingRow.findViewById(R.id.layoutTestSubject);

        View viewSeparator = siblingRow.findViewById(R.id.viewSeparator);
        if (isLastRow) {
            viewSeparator.setVisibility(View.GONE);
        }

        tvTestName.setText(test.getTestName());
        tvBatchName.setText(StringUtility.isNotEmpty(test.getBatchName()) ? "Batch: " + test.getBatchName() : "Batch: N/A");
        if (StringUtility.isEmpty(test.getDateStr())) {
            tvTestDate.setVisibility(View.GONE);
        } else {
            tvTestDate.setText(test.getDateStr());
        }

        String timeFrom = StringUtility.isNotEmpty(test.getTimeFrom())? test.getTimeFrom() : "N/A";
        String timeTo = StringUtility.isNotEmpty(test.getTimeTo())? test.getTimeTo() : "N/A";
        String testTime = timeFrom + " - " + timeTo;
        tvTestTime.setText(testTime);

        tvTestName.setText(test.getTestName());

        //region Populate all user subject name
        if (test.getSubjectName() != null) {
            String temp = "";
            // Subject names arrive joined by "@@". For "Maths@@Physics" the loop builds ", Maths,
            // Physics", and substring(1) drops the first character, giving " Maths, Physics".
            String subjectNames[] = test.getSubjectName().split("@@");
            for (String subject : subjectNames) {
                temp += ", " + subject;
            }
            temp = temp.substring(1);

            // All subjects go into one TextView added to layoutTestSubject, and only when a
            // subject string is present.
            TextView tvSubject = new TextView(context);
            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvSubject.setLayoutParams(textParam);
            tvSubject.setText(temp);
            layoutTestSubject.addView(tvSubject);
        }
        //endregion
        if (test.getTestStatus() != null && test.getTestStatus() == 4) {
            // Reached only when the test status is exactly 4: the status icon is shown and the
            // name, time and date are struck through. A null or any other value hides the icon.
            imgTestStatus.setVisibility(View.VISIBLE);
            tvTestName.setPaintFlags(tvTestName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvTestTime.setPaintFlags(tvTestTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvTestDate.setPaintFlags(tvTestDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            imgTestStatus.setVisibility(View.GONE);
        }

        linearLayout.addView(siblingRow);
    }

    private void addBatches(List<BatchShiftScheduleDto> batchShiftSchedules) {
        // Each BatchShiftScheduleDto becomes one batch card with its lectures nested inside; a
        // null or empty list hides the section.
        layoutBatches.removeAllViews();
        if (batchShiftSchedules == null || batchShiftSchedules.isEmpty()) {
            layoutBatches.setVisibility(View.GONE);
            return;
        }
        layoutBatches.setVisibility(View.VISIBLE);

        for (BatchShiftScheduleDto batchShiftSchedule : batchShiftSchedules) {
            addBatchRow(batchShiftSchedule);
        }
    }

    /**
     * Builds one batch card: a header with the date, time, name and optional institute code, then
     * one row per daily lecture, each with status-specific visuals and click handling.
     */
    private void addBatchRow(final BatchShiftScheduleDto batchShiftScheduleDto) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View batchRowView = layoutInflater.inflate(R.layout.layout_todays_schedule_batch_row, null, false);

        final TextView tvBatchName = (TextView) batchRowView.findViewById(R.id.tvBatchName);
        TextView tvDate = (TextView) batchRowView.findViewById(R.id.tvDate);
        final ImageButton imgBatchStatus = (ImageButton) batchRowView.findViewById(R.id.imgBatchStatus);
        final TextView tvBatchTime = (TextView) batchRowView.findViewById(R.id.tvBatchTime);
        TextView tvInstCode = (TextView) batchRowView.findViewById(R.id.tvInstCode);
        LinearLayout layoutLectures = (LinearLayout) batchRowView.findViewById(R.id.layoutLectures);
        layoutLectures.removeAllViews();
        LinearLayout layoutLactureDevider = (LinearLayout) batchRowView.findViewById(R.id.layoutLactureDevider);

        String dateFormat = "dd MMM yyyy";
        // The schedule date string is parsed and reformatted as day, short month name and
        // four-digit year.
        tvDate.setText(DateUtility.dateToString(DateUtility.stringToDate(batchShiftScheduleDto.getScheduleDate()), dateFormat));

        // A missing status is replaced by an empty string on the DTO itself, so the
        // equalsIgnoreCase call below cannot be made on null.
        if (StringUtility.isEmpty(batchShiftScheduleDto.getScheduleStatus())) {
            batchShiftScheduleDto.setScheduleStatus("");
        }

        // The icon starts hidden and is shown only for a cancelled batch, whose name, date and
        // time are also struck through.
        imgBatchStatus.setVisibility(View.GONE);
        if (batchShiftScheduleDto.getScheduleStatus().equalsIgnoreCase(ScheduleCalenderStatus.Cancel.getName())) {
            imgBatchStatus.setVisibility(View.VISIBLE);
            tvBatchName.setPaintFlags(tvBatchName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvDate.setPaintFlags(tvDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvBatchTime.setPaintFlags(tvBatchTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        tvBatchName.setText("Batch: " + batchShiftScheduleDto.getScheduleFor());
        // With no lectures the divider is hidden and the batch name left-aligned. getBatchLectures
        // is dereferenced here without a null check.
        if (batchShiftScheduleDto.getBatchLectures().size() < 1) {
            layoutLactureDevider.setVisibility(View.GONE);
            tvBatchName.setGravity(Gravity.LEFT);
        }
        tvBatchTime.setText(batchShiftScheduleDto.getTriggerInTime() + " - " + batchShiftScheduleDto.getTriggerOutTime());

        // The institute code is shown, upper-cased, only when it is non-empty and the path is
        // exactly "/getMySchedules" (case-insensitive); otherwise the view is hidden.
        if (StringUtility.isNotEmpty(batchShiftScheduleDto.getInstCode()) && urlToGetSchedules.equalsIgnoreCase("/getMySchedules")) {
            tvInstCode.setText(batchShiftScheduleDto.getInstCode().toUpperCase());
        }else{
            tvInstCode.setVisibility(View.GONE);
        }

        // Each lecture becomes a row whose click behaviour depends on its status. A row whose
        // status matches none of the three branches gets no click listener of its own.
        for (final Batchlecturescheduledaily batchlecture : batchShiftScheduleDto.getBatchLectures()) {
            final View lectureRowView = layoutInflater.inflate(R.layout.layout_subject_lacture_row, null, false);
            lectureRowView.setOnClickListener(null);
            TextView tvSubjectName = (TextView) lectureRowView.findViewById(R.id.tvSubjectName);
            TextView tvFacultyName = (TextView) lectureRowView.findViewById(R.id.tvFacultyName);
            TextView tvTime = (TextView) lectureRowView.findViewById(R.id.tvTime);
            ImageButton tvLactureStaus = (ImageButton) lectureRowView.findViewById(R.id.tvLactureStaus);
            final ImageButton imgAddAtt = (ImageButton) lectureRowView.findViewById(R.id.imgAddAtt);

            // A per-lecture DTO carried into the attendance or lecture-detail flows. Its institute
            // id is filled in later by the CustomOnClickListener constructor.
            final RemoveFromLectureDto removeFromLectureDto = new RemoveFromLectureDto();
            removeFromLectureDto.setDate(batchShiftScheduleDto.getScheduleDate());
            removeFromLectureDto.setBatchLectureDailyScheduleId(batchlecture.getBatchLectureScheduleDailyId());
            removeFromLectureDto.setBatchName(batchShiftScheduleDto.getScheduleFor());
            removeFromLectureDto.setLectureName(batchlecture.getBatchlecture().getLectureName());
            removeFromLectureDto.setFacultyName(batchlecture.getFacultyName());
            removeFromLectureDto.setaTimeFrom(batchlecture.getStrStimeFrom());
            removeFromLectureDto.setaTimeTo(batchlecture.getStrStimeTo());

            // For a Marked lecture with zero recorded attendance, both the add button and the row
            // go through CustomOnClickListener. If attendance already exists, a click only shows a
            // toast.
            if (batchlecture.getStatus().equalsIgnoreCase(ScheduleCalenderStatus.Marked.getName())) {
                tvLactureStaus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_clock_right_gray));

                if (batchlecture.getAttendanceLecturesCount() == 0) {
                    imgAddAtt.setVisibility(View.VISIBLE);
                    imgAddAtt.setOnClickListener(new CustomOnClickListener(batchlecture, batchShiftScheduleDto, batchShiftScheduleDto, removeFromLectureDto));
                    lectureRowView.setOnClickListener(new CustomOnClickListener(batchlecture, batchShiftScheduleDto, batchShiftScheduleDto, removeFromLectureDto));
                } else {
                    lectureRowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(context, "Attendance already marked", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } else if (batchlecture.getStatus().equalsIgnoreCase(ScheduleCalenderStatus.OnSchedule.getName())) {
                // For OnSchedule lectures, isFuture must be exactly false to hide the status icon
                // and enable adding; null and true both lead to the future-lecture toast.
                if (batchShiftScheduleDto.getIsFuture() != null) {
                    if (batchShiftScheduleDto.getIsFuture() == false) {
                        tvLactureStaus.setVisibility(View.GONE);
                    }
                }
                if (batchShiftScheduleDto.getIsFuture() != null && batchShiftScheduleDto.getIsFuture() == false) {
                    imgAddAtt.setVisibility(View.VISIBLE);
                    imgAddAtt.setOnClickListener(new CustomOnClickListener(batchlecture, batchShiftScheduleDto, batchShiftScheduleDto, removeFromLectureDto));
                    lectureRowView.setOnClickListener(new CustomOnClickListener(batchlecture, batchShiftScheduleDto, batchShiftScheduleDto, removeFromLectureDto));
                } else {
                    lectureRowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(context, "Cannot add on future Lecture", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else if (batchlecture.getStatus().equalsIgnoreCase(ScheduleCalenderStatus.Cancel.getName())) {
                // A cancelled lecture shows the red cross icon, has its subject and time struck
                // through, and answers clicks with a toast only.
                tvLactureStaus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_clock_cross_red));
                tvSubjectName.setPaintFlags(tvSubjectName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvTime.setPaintFlags(tvTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                lectureRowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "Lecture Cancelled", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            tvSubjectName.setText(batchlecture.getBatchlecture().getLectureName());
            tvFacultyName.setText(batchlecture.getFacultyName());


            // A missing start or end time prints as "N/A", so a lecture with only a start time
            // shows, for example, "10:00 - N/A".
            String timeFrom = StringUtility.isNotEmpty(batchlecture.getStrStimeFrom())? batchlecture.getStrStimeFrom() : "N/A";
            String timeTo = StringUtility.isNotEmpty(batchlecture.getStrStimeTo())? batchlecture.getStrStimeTo() : "N/A";

            String time = timeFrom + " - " + timeTo;
            tvTime.setText(time);

            layoutLectures.addView(lectureRowView);
        }

        // The card is appended only after all its lecture rows have been added.
        layoutBatches.addView(batchRowView);

    }

    /**
     * Sends the daily schedule id, plus the institute id when it is known, to the lecture-detail
     * request. The institute id is also copied onto the DTO so the next screen receives it.
     */
    private void fetchLectureDetails(Integer batchLectureId, Integer instituteId, RemoveFromLectureDto removeFromLectureDto) {
        Map<String, Object> param = new HashMap<String, Object>(0);
        param.put("batchLectureScheduleDailyId", batchLectureId);
        if (instituteId != null) {
            param.put("instituteId", instituteId);
        }
        removeFromLectureDto.setInstituteId(instituteId);
        GetAttendanceLectureAsync getAttendanceLectureAsync = new GetAttendanceLectureAsync(param, removeFromLectureDto);
        getAttendanceLectureAsync.execute();
    }

    /**
     * Runs the lecture-detail GET off the UI thread, shows the shared loading dialog around it,
     * and passes the raw response to fetchLectureDetailSuccessHandler.
     */
    class GetAttendanceLectureAsync extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;
        RemoveFromLectureDto removeFromLectureDto;

        public GetAttendanceLectureAsync(Map<String, Object> param, RemoveFromLectureDto removeFromLectureDto) {
            this.param = param;
            this.removeFromLectureDto = removeFromLectureDto;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Please wait...");
        }

        @Override
        protected String doInBackground(Void... params) {
            String serviceUrl = "/addLectureDetail";
            // The URL is the base URL, "/rest/", the lower-cased role and "/addLectureDetail"; for
            // role "Faculty" the path part is "/rest/faculty/addLectureDetail".
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + EISC_ROLE.toLowerCase() + serviceUrl, "GET", param, EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String returnedMsg) {
            super.onPostExecute(returnedMsg);
            // The dialog is dismissed before handling so that an error toast or the next screen is
            // not left behind it.
            customDialogWithMsg.dismiss();
            fetchLectureDetailSuccessHandler(returnedMsg, removeFromLectureDto);

        }
    }

    /**
     * Error responses, as judged by HttpUtil.hasError, are shown verbatim in a toast. Otherwise
     * the JSON is mapped to LectureDetailCommand, and a non-null result opens the add-detail
     * screen through AppNavigator along with the lecture DTO.
     */
    public void fetchLectureDetailSuccessHandler(String returnedMsg, RemoveFromLectureDto removeFromLectureDto) {
        String errorMsg;
        if (HttpUtil.hasError(returnedMsg)) {
            errorMsg = returnedMsg;
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            LectureDetailCommand lectureDetailCommand = null;
            lectureDetailCommand = JsonUtil.jsonToObject(returnedMsg, LectureDetailCommand.class);
            if (lectureDetailCommand != null) {
                AppNavigator.openAddLectDetail(context, lectureDetailCommand, removeFromLectureDto);
            } else {
                Toast.makeText(context, "Failed to find lecture details", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Click handler shared by a lecture row and its add-attendance button. Both view ids lead to
     * the same status check, so either view starts the same flow.
     */
    class CustomOnClickListener implements View.OnClickListener {
        BatchShiftScheduleDto batchShiftScheduleDto;
        Batchlecturescheduledaily batchlecturescheduledaily;
        RemoveFromLectureDto removeFromLectureDto;

        /**
         * Only the third argument is stored, and it supplies the institute id set on the DTO; the
         * callers in this file pass the same schedule as the second and third arguments.
         */
        public CustomOnClickListener(Batchlecturescheduledaily batchlecturescheduledaily, BatchShiftScheduleDto batchShiftScheduleDto, BatchShiftScheduleDto batchShiftScheduleDto1, RemoveFromLectureDto removeFromLectureDto) {
            this.batchlecturescheduledaily = batchlecturescheduledaily;
            this.batchShiftScheduleDto = batchShiftScheduleDto1;
            this.removeFromLectureDto = removeFromLectureDto;
            this.removeFromLectureDto.setInstituteId(batchShiftScheduleDto1.getInstituteId());
        }

        @Override
        public void onClick(View v) {
            // Dispatch is by the clicked view's id; any id other than lectureRow or imgAddAtt does
            // nothing.
            switch (v.getId()) {
                case R.id.lectureRow:

                    // A Marked lecture with no attendance opens the attendance list, an OnSchedule
                    // lecture fetches lecture details, and any other status does nothing.
                    if (batchlecturescheduledaily.getStatus().equals(ScheduleCalenderStatus.Marked.getName()) && batchlecturescheduledaily.getAttendanceLecturesCount() == 0) {
                        getLectureAttList(batchlecturescheduledaily.getBatchLectureScheduleDailyId(), removeFromLectureDto);
                    } else if (batchlecturescheduledaily.getStatus().equals(ScheduleCalenderStatus.OnSchedule.getName())) {
                        fetchLectureDetails(batchlecturescheduledaily.getBatchLectureScheduleDailyId(), batchShiftScheduleDto.getInstituteId(), removeFromLectureDto);
                    }

                    break;

                case R.id.imgAddAtt:

                    if (batchlecturescheduledaily.getStatus().equals(ScheduleCalenderStatus.Marked.getName()) && batchlecturescheduledaily.getAttendanceLecturesCount() == 0) {
                        getLectureAttList(batchlecturescheduledaily.getBatchLectureScheduleDailyId(), removeFromLectureDto);
                    } else if (batchlecturescheduledaily.getStatus().equals(ScheduleCalenderStatus.OnSchedule.getName())) {
                        fetchLectureDetails(batchlecturescheduledaily.getBatchLectureScheduleDailyId(), batchShiftScheduleDto.getInstituteId(), removeFromLectureDto);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Builds the same id and optional institute parameters as fetchLectureDetails, then hands
     * them, the DTO and an isAddAttendance flag of false to GetLectureAttListAsync.
     */
    public void getLectureAttList(Integer batchLectureDailyScheduleId, RemoveFromLectureDto removeFromLectureDto){
        Map<String, Object> param = new HashMap<String, Object>(0);
        param.put("batchLectureScheduleDailyId", batchLectureDailyScheduleId);
        if (removeFromLectureDto.getInstituteId() != null) {
            param.put("instituteId", removeFromLectureDto.getInstituteId());
        }

        boolean isAddAttendance = false;
        GetLectureAttListAsync getLectureAttListAsync = new GetLectureAttListAsync(param, context, removeFromLectureDto, isAddAttendance);
        getLectureAttListAsync.execute();
    }

    //endregion

    //region Get details

    class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {

        /**
         * Loads schedules for the current range: the spinner turns on here, the request runs in
         * doInBackground, and the lists are rebuilt in onPostExecute on the UI thread.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity_todays_scheduled_batches.setRefreshing(true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // With a range set, both dates are posted to the supplied path. For example, role
            // "Student" and path "/getMySchedules" post to the base URL plus
            // "/rest/student/getMySchedules".
            if(dateFrom!=null && dateTo!=null ) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("dateFrom", dateFrom);
                params.put("dateTo", dateTo);
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + EISC_ROLE.toLowerCase() + urlToGetSchedules, "post", params, EISC_ACCESS_TOKEN);
            }
            else if(EISC_ROLE.equalsIgnoreCase("student")){
                // With no range and the student role, a span from today to getFutureDate(today, 6)
                // is built and written back to the shared fields, so later refreshes reuse it
                // through the first branch.
                Date date = new Date();
                Date futureDate = DateUtility.getFutureDate(date, 6);

                dateFrom = DateUtility.dateToStringInDataBase(date);
                dateTo = DateUtility.dateToStringInDataBase(futureDate);

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("dateFrom", dateFrom);
                params.put("dateTo", dateTo);
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + EISC_ROLE.toLowerCase() + urlToGetSchedules, "post", params, EISC_ACCESS_TOKEN);
            }
            else {
                // Other roles with no range set post a null parameter map to the same URL.
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + EISC_ROLE.toLowerCase() + urlToGetSchedules, "post", null, EISC_ACCESS_TOKEN);
            }
        }

        @Override
        protected void onPostExecute(String returnMsg) {
            try {
                // The not-found panel is hidden first; every failure path below calls
                // recordNotFound, which shows it again.
                layoutRecordNotFound.setVisibility(View.GONE);
                activity_todays_scheduled_batches.setRefreshing(false);

                if (HttpUtil.hasError(returnMsg)) {
                    recordNotFound(returnMsg, "Sorry! Having trouble finding Batch's schedule");
                    return;
                }

                // A response that maps to null is treated the same as an empty schedule.
                SchedulesDto schedules = JsonUtil.jsonToObject(returnMsg, SchedulesDto.class);

                if (schedules == null) {
                    recordNotFound("You don't have any schedule", "Record not available");
                    return;
                }

                // The empty message appears only when all three lists are null or empty. Otherwise
                // each add method handles its own empty list by hiding its container.
                if ((schedules.getBatchShiftSchedules() == null || schedules.getBatchShiftSchedules().isEmpty())
                        && (schedules.getOfflineTests() == null || schedules.getOfflineTests().isEmpty())
                        && (schedules.getOnlineTests() == null || schedules.getOnlineTests().isEmpty())) {
                    recordNotFound("You don't have any schedule", "Record not available");
                    return;
                }

                // Tests are rendered before batches. Each call clears and refills its own
                // container, so the order only affects which rows are built first.
                addOfflineTests(schedules.getOfflineTests());
                addOnlineTests(schedules.getOnlineTests());
                addBatches(schedules.getBatchShiftSchedules());

            } catch (Exception e) {
                // Any exception while parsing or building rows, such as a null lecture list on a
                // batch, falls back to the not-found panel with the exception message included.
                Log.e(LOG_TAG, "" + e);
                recordNotFound("Unable to load data, please try again.\n ERROR: " + e.getMessage(), "Sorry! Having trouble finding Batch's schedule.");
            }
        }
    }

    //endregion

}
