/*
 * Drives the second step of a student registration wizard. The operator picks courses, batches
 * and, when the salary setting allows, incentive employees from searchable multi-select dialogs,
 * and the gross and committed fee fields are filled from the chosen courses. Tapping the
 * committed-fee field posts the course ids to the server and opens a per-course fee bifurcation
 * dialog; its discount and net-fee fields keep a running overall committed amount, which Update
 * writes back into the form and the activity's shared command. Selections live in Vector fields
 * that the adapters, dialogs and validateRegFormTwo all share, and validation copies them into the
 * command. Lists come from the local MasterService store, and Sync buttons refetch them over HTTP
 * in AsyncTasks and rebuild the dialog.
 */
package net.selsavan.eisdigital.admin.act.studentregistration.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.base.hib.Brncmpgrp;
import com.selsavan.emp.dto.IncentiveEmployeeDto;
import com.selsavan.mobile.domain.Course;
import com.selsavan.stud.dto.CourseBifurcationDto;
import com.selsavan.stud.dto.FeesCatDTO;
import com.selsavan.stud.dto.SaveCourseBifDto;
import com.selsavan.stud.enums.BatchStatus;
import com.selsavan.stud.hib.Batch;
import com.selsavan.stud.hib.CourseEnquiryBiFurcation;
import com.selsavan.stud.hib.CourseFeesBiFurcation;
import com.selsavan.stud.hib.CourseSubscriptionDuration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.studentregistration.StudentRegistrationActivity;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.util.AmountFormatter;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.wizard.StepperFragment;

/**
 * Step fragment whose state is split between its own selection vectors and
 * registrationActivity.command, which outlives the view and carries values between steps; every
 * read of the command assumes onCreate has already cast the host activity.
 */
public class StudentRegStepTwoFragment extends StepperFragment {
    /**
     * Public and shown only when a company group must be chosen by hand; its adapter is still set
     * when it is hidden, so validateRegFormTwo can read a selected item either way.
     */
    public Spinner spCompanyGroup;
    /**
     * Recreated on every bifurcation request by prepareCourseBifurcationDialog; the async task,
     * the Update button and processCourseEnqBifur all reach the current instance through this
     * field.
     */
    AlertDialog courseBifurcationDialog;
    /**
     * Root of the bifurcation dialog's content, where prepareCourseBifView looks up the progress
     * and data layouts.
     */
    RelativeLayout courseBifurcationDialogLayout;
    StudentRegistrationActivity registrationActivity;
    /**
     * Last parsed server answer for the bifurcation request; prepareCourseBifView reads it to
     * build the rows and the overall total.
     */
    CourseBifurcationDto courseBifurcationDto;
    /**
     * Courses the operator has ticked, kept in tick order. handleItemCheckUncheck changes it and
     * setCommandDataToForm restores it; the fee sum, the duration rows, validation and the
     * bifurcation request all read it. Entries are matched by course id, not by reference.
     */
    Vector<Course> selectedCourses = new Vector<>();
    /**
     * Ticked batches, kept and matched by batch id the same way as selectedCourses;
     * validateRegFormTwo copies the objects and their ids into the command.
     */
    Vector<Batch> selectedBatches = new Vector<>();
    /**
     * The default texts are restored whenever a selection becomes empty; the current texts keep
     * the comma-joined names shown on each button.
     */
    private String courseButtonTextDefault = "Select Course : Tap here";
    private String courseButtonText = courseButtonTextDefault;
    private String batchButtonTextDefault = "Select Batch : Tap here";
    private String batchButtonText = batchButtonTextDefault;
    /**
     * Reloaded from the local store each time the course dialog is built, so after a sync the
     * search filter and the adapters use the fresh list.
     */
    List<Course> courseList;
    /**
     * Assigned only in prepareBatchSelectionDialog, which initComponents calls before
     * setCommandDataToForm looks up restored batch ids in it.
     */
    List<Batch> batchList;
    List<IncentiveEmployeeDto> incentiveEmployeeDtos;
    /**
     * Running net total shown in the bifurcation dialog footer. prepareCourseBifView resets and
     * recomputes it, the watchers shift it by the difference between a row's new and old net
     * amount, and Update writes it into the committed-fee field.
     */
    Double overAllCommittedAmount = 0d;
    /**
     * Number of course groups in the bifurcation response that have at least one fee row; used
     * only in the footer text.
     */
    Integer totalCourseBifurcations = 0;
    AlertDialog courseDialog;
    AlertDialog batchDialog;
    AlertDialog incentiveEmpDialog;
    Context context;
    CustomDialogWithMsg customDialogWithMsg;
    MasterService masterService;
    /**
     * Ticked incentive employees, matched by employee id; showSelectedEmpOnButton writes their ids
     * into the command at once.
     */
    Vector<IncentiveEmployeeDto> selectedEmployeeDtos = new Vector<>();
    private String empButtonTextDefault = "Select Employee : Tap here";
    private String empButtonText = empButtonTextDefault;
    EditText etGrossFees, etCommittedFees;
    CheckBox cbSMS, cbEmail;
    Button btnSelectCourse, btnSelectBatch, btnFaculty;
    ListView listViewCourses;
    ListView listViewBatches;
    LinearLayout layoutBtnFaculty, layoutCourseWithDuration;
    TextView tvTextOverAllAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        masterService = new MasterService(context);
        registrationActivity = (StudentRegistrationActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.student_reg_step_two_fragment, container, false);
        initComponents(view);
        setCommandDataToForm();
        return view;
    }

    @Override
    public boolean onNextButtonHandler() {
        return false;
    }

    /**
     * Loads the active courses, binds the views, sets up the company group spinner and builds the
     * three selection dialogs up front, so the button handlers only have to show them.
     */
    private void initComponents(View view) {
        courseList = masterService.findAllActiveCourses(LoginActivity.INST_ID);
        spCompanyGroup = (Spinner) view.findViewById(R.id.spCompanyGroup);
        btnSelectBatch = (Button) view.findViewById(R.id.btnSelectBatch);
        btnSelectCourse = (Button) view.findViewById(R.id.btnSelectCourse);
        btnSelectBatch.setText(batchButtonText);
        btnSelectCourse.setText(courseButtonText);
        btnSelectBatch.setOnClickListener(new MyOnClickListener());
        btnSelectCourse.setOnClickListener(new MyOnClickListener());
        etGrossFees = (EditText) view.findViewById(R.id.etGrossFees);
        etCommittedFees = (EditText) view.findViewById(R.id.etCommittedFees);
        cbSMS = (CheckBox) view.findViewById(R.id.cbSMS);
        cbEmail = (CheckBox) view.findViewById(R.id.cbEmail);

        btnFaculty = (Button) view.findViewById(R.id.btnFaculty);
        layoutBtnFaculty = (LinearLayout) view.findViewById(R.id.layoutBtnFaculty);
        layoutCourseWithDuration = (LinearLayout) view.findViewById(R.id.layoutCourseWithDuration);
        // The spinner adapter wraps the command's own list, so any entry added here is visible to
        // everyone who reads that list afterwards.
        List<Brncmpgrp> brnCmpGrpList = registrationActivity.command.getBrnCmpGrpList();
        // A manual choice is offered only when company selection is on and the employee has no
        // group of their own. The placeholder is inserted at index 0 of the command's list, and
        // validateRegFormTwo recognises it by its name.
        if (registrationActivity.command.getCompanySelection() && registrationActivity.command.getEmpBrnCmpGrpId() == null) {
            Brncmpgrp brncmpgrp = new Brncmpgrp();
            brncmpgrp.setName("Select Company Group");
            brnCmpGrpList.add(0, brncmpgrp);
            spCompanyGroup.setVisibility(View.VISIBLE);
        } else {
            spCompanyGroup.setVisibility(View.GONE);
        }
        // Set even when the spinner is hidden, so getSelectedItem in validation still returns the
        // list's first entry.
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, brnCmpGrpList);
        spCompanyGroup.setAdapter(adapter);
        // Clicking the committed-fee field starts the bifurcation request through
        // MyOnClickListener instead of plain editing.
        etCommittedFees.setOnClickListener(new MyOnClickListener());
        prepareCourseSelectionDialog();//Builds course selection dialog
        prepareBatchSelectionDialog();//Builds batch selection dialog
        // Builds the employee dialog only when the salary setting enables percentage-based salary;
        // otherwise incentiveEmpDialog stays unassigned.
        prepareFacultySelectionDialog();//Builds faculty selection dialog


        layoutBtnFaculty.setOnClickListener(new MyOnClickListener());
        btnFaculty.setOnClickListener(new MyOnClickListener());

        // The notification choices come from the command here and are written back in
        // validateRegFormTwo.
        cbSMS.setChecked(registrationActivity.command.getStudentRegCommand().getSendSms());
        cbEmail.setChecked(registrationActivity.command.getStudentRegCommand().getSendMail());

    }

    /**
     * Shows the batch dialog that was built in initComponents or rebuilt after a sync.
     */
    public void onSelectBatch(View view) {
        batchDialog.show();
    }

    public void onSelectCourse(View view) {
        courseDialog.show();
    }

    public void onSelectFaculty(View view) {
        incentiveEmpDialog.show();
    }

    /**
     * Runs only when the form configuration turns on course-with-duration. It rebuilds one row per
     * selected course, each with a new CourseSubscriptionDuration, and replaces the command's
     * list, so dates typed before this call are discarded with the old rows.
     */
    public void showCourseWithDurationLayout() {
        // The Boolean is null-checked first, so a missing setting counts as off.
        if (registrationActivity.command.getConfigEnqStdFormCommand().getCourseWithDuration() != null && registrationActivity.command.getConfigEnqStdFormCommand().getCourseWithDuration()) {
            layoutCourseWithDuration.removeAllViews();
            List<CourseSubscriptionDuration> courseSubscriptionDurationList = new ArrayList<>(0);
            int i = 0;
            for (Course course : selectedCourses) {
                CourseSubscriptionDuration csd = new CourseSubscriptionDuration();
                csd.setCourseId(course.getCourseId());
                // The entry date is set to the current time when the row is built, not when dates
                // are chosen.
                csd.setDoe(new Date());
                LinearLayout crowLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.layout_course_with_duration_row, null, false);
                TextView tvCWDSrNO = crowLayout.findViewById(R.id.tvCWDSrNO);
                TextView tvCWDCourseName = crowLayout.findViewById(R.id.tvCWDCourseName);
                TextView tvCWDCourseDuration = crowLayout.findViewById(R.id.tvCWDCourseDuration);
                final EditText etCWDDateFrom = crowLayout.findViewById(R.id.etCWDDateFrom);
                final EditText etCWDDateTo = crowLayout.findViewById(R.id.etCWDDateTo);
                // The pre-increment numbers the rows from 1 in selection order.
                tvCWDSrNO.setText("" + (++i));
                tvCWDCourseName.setText(course.getName());
                tvCWDCourseDuration.setText("(" + course.getDuration() + " " + course.getDurationType() + ")");
                etCWDDateFrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picking a date writes into the From field, and that text change runs the
                        // watcher below.
                        TimeUtility.openDatePicker(etCWDDateFrom, context, null, new Date().getTime());
                    }
                });
                // The watcher keeps hold of this row's course and subscription object, so later
                // edits update the same objects that were put in the command.
                etCWDDateFrom.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // A non-empty From date becomes the joining date; the To date is derived
                        // from the course duration, shown, and stored as the expiry date. If no To
                        // date can be derived, an empty expiry is stored.
                        if (StringUtility.isNotEmpty(s.toString())) {
                            csd.setJoiningDate(s.toString());
                            String dateTo = setCourseWithDurationDateTo(course, s.toString());
                            etCWDDateTo.setText(dateTo);
                            csd.setExpiryDate(dateTo);
                        }
                        // Runs on every change, including clearing, so the Required errors always
                        // match both fields' current text.
                        setErrorDateFromDateTo(etCWDDateFrom, etCWDDateTo);
                    }
                });

                layoutCourseWithDuration.addView(crowLayout);
                courseSubscriptionDurationList.add(csd);
            }
            layoutCourseWithDuration.setVisibility(View.VISIBLE);
            // The command holds the same objects the watchers change, so dates picked later reach
            // the command without calling this method again.
            registrationActivity.command.setCourseSubsDurations(courseSubscriptionDurationList);
        }

    }


    /**
     * Derives the end date from a start date string and the course duration, passing duration
     * minus one to the DateUtility helper that matches the unit. For example, 3 with a type
     * containing "Month" calls getIntervalMonth(2, start), and 1 "Day" calls getIntervalDate(0,
     * start). A missing type or duration, a duration below 1, or a unit that does not contain Day,
     * Month or Year returns an empty string.
     */
    public String setCourseWithDurationDateTo(Course course, String date) {
        if (StringUtility.isNotEmpty(course.getDurationType()) && course.getDuration() != null) {
            int duration = course.getDuration() - 1;
            if (duration >= 0) {
                Date doe = DateUtility.stringToDate(date);
                String finalDate = "";
                // Units are matched by substring and checked in this order, so a type containing
                // both Day and Month is treated as days.
                if (course.getDurationType().contains("Day")) {
                    finalDate = DateUtility.getIntervalDate(duration, doe);
                } else if (course.getDurationType().contains("Month")) {
                    finalDate = DateUtility.getIntervalMonth(duration, doe);
                } else if (course.getDurationType().contains("Year")) {
                    finalDate = DateUtility.getIntervalYear(duration, doe);
                }
                return finalDate;
            }
        }
        return "";
    }

    /**
     * Builds the searchable multi-select course dialog. It runs from initComponents and again
     * after a successful sync, and each time it replaces courseList, the list view and
     * courseDialog.
     */
    public void prepareCourseSelectionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View courseSelectionLayout = getLayoutInflater().inflate(R.layout.layout_searchable_courselist_dialog, null);
            listViewCourses = (ListView) courseSelectionLayout.findViewById(R.id.listView);
            courseList = masterService.findAllActiveCourses(LoginActivity.INST_ID);
            EditText etSearch = (EditText) courseSelectionLayout.findViewById(R.id.etSearch);
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Case-insensitive substring match on the course name. When nothing matches,
                    // the adapter is left as it was, so the list keeps its previous contents;
                    // clearing the text restores the full list.
                    if (StringUtility.isNotEmpty(s.toString())) {
                        List<Course> searchCouses = new ArrayList<>(0);
                        for (Course course : courseList) {
                            if (course.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                // contains relies on Course.equals to skip entries that are
                                // already in the result.
                                if (!searchCouses.contains(course)) {
                                    searchCouses.add(course);
                                }
                            }
                        }
                        if (searchCouses.size() > 0) {
                            CustomAdapterCourse customAdapterCourse = new CustomAdapterCourse(context, searchCouses);
                            listViewCourses.setAdapter(customAdapterCourse);
                        }
                    } else {
                        CustomAdapterCourse customAdapterCourse = new CustomAdapterCourse(context, courseList);
                        listViewCourses.setAdapter(customAdapterCourse);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            CustomAdapterCourse customAdapterCourse = new CustomAdapterCourse(context, courseList);
            listViewCourses.setAdapter(customAdapterCourse);
            // The Sync button is offered only when the local store returned no courses; with
            // courses present the dialog has just Ok and Cancel.
            if (courseList.size() < 1) {
                builder.setView(courseSelectionLayout)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ok updates the button text and the duration rows before the fee
                                // sum, and the fee sum then overwrites both fee fields.
                                showSelectedCoursesOnButton();
                                calculateFeesAndShow();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setNeutralButton("Sync", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadCourses();
                            }
                        });
            } else {
                builder.setView(courseSelectionLayout)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showSelectedCoursesOnButton();
                                calculateFeesAndShow();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
            }
            LayoutInflater inflaterTitle = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View titleCustom = inflaterTitle.inflate(R.layout.layout_course_custom_title, null, false);
            // The custom title's OK does the same as the positive button, then closes the dialog
            // and clears the Required errors left by an earlier validation.
            titleCustom.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectedCoursesOnButton();
                    calculateFeesAndShow();
                    courseDialog.cancel();
                    btnSelectCourse.setError(null);
                    etGrossFees.setError(null);
                    etCommittedFees.setError(null);
                }
            });
            builder.setCustomTitle(titleCustom);
            courseDialog = builder.create();
            // Button colours are set in the show listener because the dialog's buttons can be
            // fetched only once it is being shown.
            courseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    courseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    courseDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });

        } catch (Exception e) {
            // Any failure while building is only logged, and courseDialog keeps whatever instance
            // it held before.
            Log.e("courseSelectionDialog->", "" + e);
        }
    }

    /**
     * Called after the checkbox has already changed state. Unticking removes the first selected
     * entry with the same course id, which works even when the row holds a different object for
     * that course; ticking appends without a duplicate check.
     */
    private void handleItemCheckUncheck(CheckBox checkBox) {
        Course course = (Course) checkBox.getTag();
        if (!checkBox.isChecked()) {
            for (Iterator<Course> iterator = selectedCourses.iterator(); iterator.hasNext(); ) {
                Course courses = iterator.next();
                if (courses.getCourseId().equals(course.getCourseId())) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            selectedCourses.add(course);
        }
    }

    /**
     * Joins the names with ", " and drops the last two characters. For example, courses A and B
     * build "A, B, " and become "A, B". Afterwards the duration rows are rebuilt for the new
     * selection.
     */
    private void showSelectedCoursesOnButton() {
        if (selectedCourses.isEmpty()) {
            courseButtonText = courseButtonTextDefault;
            btnSelectCourse.setText(courseButtonText);
        } else {
            StringBuilder text = new StringBuilder();
            for (Course course : selectedCourses) {
                text.append(course.getName()).append(", ");
            }
            text.deleteCharAt(text.length() - 1);
            text.deleteCharAt(text.length() - 1);
            courseButtonText = text.toString();
            btnSelectCourse.setText(courseButtonText);
        }
        showCourseWithDurationLayout();
    }

    /**
     * Sums the selected course fees, counting a null fee as 0, and writes the total into both
     * gross and committed fees; any earlier edit or bifurcation total is overwritten. For example,
     * fees of 1500, null and 2500 give 4000 in both fields.
     */
    private void calculateFeesAndShow() {
        Double totalFees = 0d;
        for (Course course : selectedCourses) {
            totalFees += (course.getFees() != null) ? course.getFees() : 0d;
        }
        etCommittedFees.setText(AmountFormatter.doubleFormatter(totalFees));
        etGrossFees.setText(AmountFormatter.doubleFormatter(totalFees));
    }

    /**
     * Inflates a new row for every position instead of reusing convertView, so each row's tick is
     * recomputed from selectedCourses on every bind.
     */
    class CustomAdapterCourse extends ArrayAdapter<Course> {
        private final Context context;
        private final List<Course> items;

        public CustomAdapterCourse(Context context, List<Course> courses) {
            super(context, -1, courses);
            this.context = context;
            this.items = courses;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflaterX = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflaterX.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try {
                CheckBox cb = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView textView = (TextView) rowView.findViewById(R.id.label);
                Course course = items.get(position);
                textView.setText(course.getName());
                textView.setTag(course);
                cb.setTag(course);

                // A row is ticked when its course id matches a selected one; rows are not unticked
                // here because each row starts new.
                for (Course courses : selectedCourses) {
                    if (courses.getCourseId().equals(course.getCourseId())) {
                        cb.setChecked(true);
                        break;
                    }
                }
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        handleItemCheckUncheck(checkBox);
                    }
                });

                // Tapping the label flips the checkbox, which is taken as the first child of the
                // label's parent LinearLayout, so the row layout must keep the checkbox at index
                // 0.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout layout = (LinearLayout) v.getParent();
                        CheckBox cb = (CheckBox) layout.getChildAt(0);
                        if (cb.isChecked()) {
                            cb.setChecked(false);
                        } else {
                            cb.setChecked(true);
                        }
                        handleItemCheckUncheck(cb);
                    }
                });
            } catch (Exception e) {
                Log.e("CustomAdapterCourse->", "" + e);
            }
            return rowView;
        }
    }

    /**
     * Closes the empty course dialog before the fetch; the dialog is rebuilt and shown again when
     * the success message is dismissed.
     */
    void loadCourses() {
        courseDialog.dismiss();
        new FetchCourseTask().execute();
    }

    /**
     * Fetches the course list on a background thread while the loading dialog is shown and hands
     * the raw response to successTaskHandlerCourse on the UI thread.
     */
    public class FetchCourseTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading courses...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The endpoint path is the base URL, then "/rest/", then the lowercased login role,
            // then the action; the request carries no parameters, only the access token.
            String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getCourseList";
            String s = HttpUtil.send(url, "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            successTaskHandlerCourse(s);
        }

        @Override
        protected void onCancelled() {
            customDialogWithMsg.dismiss();
        }
    }

    /**
     * Turns the sync response into local data. An error response shows the response text as a
     * failure message; otherwise the courses are parsed, saved for the institute, and once the
     * success message is dismissed the dialog is rebuilt from the store and reopened.
     */
    private void successTaskHandlerCourse(String response) {
        try {
            if (HttpUtil.hasError(response)) {
                customDialogWithMsg.showFailMessage(response, true);
            } else {
                List<Course> courses = JsonUtil.jsonToList(response, Course.class);
                masterService.saveCourses(courses, LoginActivity.INST_ID);
                customDialogWithMsg.showSuccessMessage("Courses - Sync Successful", true);
                // The dismiss listener is set on the helper itself here, while the batch path sets
                // it on the helper's inner dialog field.
                customDialogWithMsg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        prepareCourseSelectionDialog();
                        courseDialog.show();
                    }
                });
            }
        } catch (SQLiteConstraintException sqlException) {
            Log.e("successHandlerCourse->", "" + sqlException);
            Toast.makeText(context, "Courses already present", Toast.LENGTH_LONG).show();
        } catch (SQLiteException sqlException) {
            Log.e("successHandlerCourse->", "" + sqlException);
            Toast.makeText(context, "Error : Courses Sync Failed", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("successHandlerCourse->", "" + e);
            Toast.makeText(context, "Unable to load data, try again.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Same build as the course dialog but over batches that are not complete, with "Select Batch"
     * as the title; it runs at start-up and after each batch sync.
     */
    public void prepareBatchSelectionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View batchSelectionLayout = getLayoutInflater().inflate(R.layout.layout_searchable_courselist_dialog, null);
            listViewBatches = (ListView) batchSelectionLayout.findViewById(R.id.listView);
            batchList = masterService.findAllNotCompleteBatches(LoginActivity.INST_ID);
            EditText etSearch = (EditText) batchSelectionLayout.findViewById(R.id.etSearch);
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Case-insensitive substring match on the batch name; an empty result leaves
                    // the previous list, and empty text restores the full list.
                    if (StringUtility.isNotEmpty(s.toString())) {
                        List<Batch> searchList = new ArrayList<>(0);
                        for (Batch batch : batchList) {
                            if (batch.getBatchName().toLowerCase().contains(s.toString().toLowerCase())) {
                                if (!searchList.contains(batch)) {
                                    searchList.add(batch);
                                }
                            }
                        }
                        if (searchList.size() > 0) {
                            CustomAdapterBatch customAdapterBatch = new CustomAdapterBatch(context, searchList);
                            listViewBatches.setAdapter(customAdapterBatch);
                        }
                    } else {
                        CustomAdapterBatch customAdapterBatch = new CustomAdapterBatch(context, batchList);
                        listViewBatches.setAdapter(customAdapterBatch);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            CustomAdapterBatch customAdapterBatch = new CustomAdapterBatch(context, batchList);
            listViewBatches.setAdapter(customAdapterBatch);
            // As with courses, Sync is offered only when the local store has no open batches.
            if (batchList.size() < 1) {
                builder.setView(batchSelectionLayout)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showSelectedBatchesOnButton();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setNeutralButton("Sync", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadBatches();
                            }
                        });
            } else {
                builder.setView(batchSelectionLayout)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showSelectedBatchesOnButton();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
            }
            LayoutInflater inflaterTitle = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View titleCustom = inflaterTitle.inflate(R.layout.layout_course_custom_title, null, false);

            TextView tvDialogTitle = (TextView) titleCustom.findViewById(R.id.textView3);
            tvDialogTitle.setText("Select Batch");

            // Title OK saves the batch choice to the button, closes the dialog and clears the
            // batch Required error.
            titleCustom.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectedBatchesOnButton();
                    batchDialog.cancel();
                    btnSelectBatch.setError(null);
                }
            });
            builder.setCustomTitle(titleCustom);
            batchDialog = builder.create();
            batchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    batchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    batchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });

        } catch (Exception e) {
            Log.e("batchSelectionDialog->", "" + e);
        }
    }

    /**
     * Mirror of the course tick handler for batches: unticking removes by batch id, ticking
     * appends.
     */
    private void handleBatchItemCheckUncheck(CheckBox checkBox) {
        Batch batch = (Batch) checkBox.getTag();
        if (!checkBox.isChecked()) {
            for (Iterator<Batch> iterator = selectedBatches.iterator(); iterator.hasNext(); ) {
                Batch batchList = iterator.next();
                if (batchList.getBatchId().equals(batch.getBatchId())) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            selectedBatches.add(batch);
        }
    }

    /**
     * Builds the button text the same way as the course button, trimming the trailing ", ", but
     * does not touch fees or duration rows.
     */
    private void showSelectedBatchesOnButton() {
        if (selectedBatches.isEmpty()) {
            batchButtonText = batchButtonTextDefault;
            btnSelectBatch.setText(batchButtonText);
        } else {
            StringBuilder text = new StringBuilder();
            for (Batch batch : selectedBatches) {
                text.append(batch.getBatchName()).append(", ");
            }
            text.deleteCharAt(text.length() - 1);
            text.deleteCharAt(text.length() - 1);
            batchButtonText = text.toString();
            btnSelectBatch.setText(batchButtonText);
        }
    }

    /**
     * Same row pattern as the course adapter, with the label coloured by batch status.
     */
    class CustomAdapterBatch extends ArrayAdapter<Batch> {
        private final Context context;
        private final List<Batch> items;

        public CustomAdapterBatch(Context context, List<Batch> batchList) {
            super(context, -1, batchList);
            this.context = context;
            this.items = batchList;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflaterX = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflaterX.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try {
                CheckBox cb = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView textView = (TextView) rowView.findViewById(R.id.label);
                // Text colour follows the batch status
                Batch batch = items.get(position);
                // Status is compared ignoring case against the enum names; any other status keeps
                // the layout's colour. A null status throws into the catch below, and the row is
                // returned without name or listeners.
                if (batch.getStatus().equalsIgnoreCase(BatchStatus.CURRENT.getName())) {
                    textView.setTextColor(context.getResources().getColor(R.color.batchStatusCurrent));
                } else if (batch.getStatus().equalsIgnoreCase(BatchStatus.DEMO.getName())) {
                    textView.setTextColor(context.getResources().getColor(R.color.batchStatusDemo));
                } else if (batch.getStatus().equalsIgnoreCase(BatchStatus.COMPLETE.getName())) {
                    textView.setTextColor(context.getResources().getColor(R.color.batchStatuscomplete));
                }
                textView.setText(batch.getBatchName());
                textView.setTag(batch);
                cb.setTag(batch);

                // Ticks the row when a selected batch has the same id.
                for (Batch batches : selectedBatches) {
                    if (batches.getBatchId().equals(batch.getBatchId())) {
                        cb.setChecked(true);
                        break;
                    }
                }
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        handleBatchItemCheckUncheck(checkBox);
                    }
                });

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout layout = (LinearLayout) v.getParent();
                        CheckBox cb = (CheckBox) layout.getChildAt(0);
                        if (cb.isChecked()) {
                            cb.setChecked(false);
                        } else {
                            cb.setChecked(true);
                        }
                        handleBatchItemCheckUncheck(cb);
                    }
                });

            } catch (Exception e) {
                Log.e("CustomAdapterBatch->", "" + e);
            }
            return rowView;
        }
    }

    /**
     * Closes the batch dialog and starts the background fetch; the dialog reappears after a
     * successful sync.
     */
    void loadBatches() {
        batchDialog.dismiss();
        new FetchBatchTask().execute();
    }

    /**
     * Posts to the batch list endpoint with only the access token and passes the raw response to
     * successTaskHandlerBatch.
     */
    public class FetchBatchTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading batches...");
        }

        @Override
        protected String doInBackground(Void... params) {
            String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getBatchList";
            String s = HttpUtil.send(url, "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            successTaskHandlerBatch(s);
        }

        @Override
        protected void onCancelled() {
            courseBifurcationDialog.dismiss();
        }
    }

    /**
     * Unlike the course handler, an error response shows a fixed message. On success the batches
     * are stored, and dismissing the success message rebuilds and reopens the batch dialog.
     */
    private void successTaskHandlerBatch(String response) {
        try {
            if (HttpUtil.hasError(response)) {
                customDialogWithMsg.showFailMessage("Failed to load batches", true);
            } else {
                List<Batch> batches = JsonUtil.jsonToList(response, Batch.class);
                masterService.saveBatches(batches, LoginActivity.INST_ID);
                customDialogWithMsg.showSuccessMessage("Batches - Sync Successful", true);
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        prepareBatchSelectionDialog();
                        batchDialog.show();
                    }
                });
            }
        } catch (SQLiteConstraintException sqlException) {
            Log.e("successHandlerBatches->", "" + sqlException);
            Toast.makeText(context, "Batches already present", Toast.LENGTH_LONG).show();
        } catch (SQLiteException sqlException) {
            Log.e("successHandlerBatches->", "" + sqlException);
            Toast.makeText(context, "Error : Batches Sync Failed", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("successHandlerBatches->", "" + e);
            Toast.makeText(context, "Unable to load data, try again.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Checks every input in turn, sets a field error for each one that is missing, and returns
     * false if any failed; valid inputs are written into the command as it goes, even when the
     * result is false.
     */
    public boolean validateRegFormTwo() {
        boolean valid = true;
        Brncmpgrp brncmpgrp = null;
        Brncmpgrp selectedItem = (Brncmpgrp) spCompanyGroup.getSelectedItem();
        // The employee's own company group takes priority over any spinner choice.
        if (registrationActivity.command.getEmpBrnCmpGrpId() != null) {
            registrationActivity.command.getStudentRegCommand().setBrncmpgrpId(registrationActivity.command.getEmpBrnCmpGrpId());
        } else if (registrationActivity.command.getCompanySelection()) {
            // The placeholder inserted in initComponents is detected by its name, so that text
            // must stay the same in both places.
            if (selectedItem == null || selectedItem.getName().equals("Select Company Group")) {
                valid = false;
                ((TextView) spCompanyGroup.getSelectedView()).setError("Required");
            } else {
                brncmpgrp = selectedItem;
                registrationActivity.command.getStudentRegCommand().setBrncmpgrpId(brncmpgrp.getBrncmpgrpId());
            }
        } else {
            // Without manual selection, a selected item with no id falls back to the first entry
            // of the command's group list.
            if (selectedItem == null || selectedItem.getBrncmpgrpId() == null) {
                brncmpgrp = registrationActivity.command.getBrnCmpGrpList().get(0);
            } else {
                brncmpgrp = selectedItem;
            }
            registrationActivity.command.getStudentRegCommand().setBrncmpgrpId(brncmpgrp.getBrncmpgrpId());
        }

        // Both the Batch objects and their ids go into the command.
        if (selectedBatches.size() > 0) {
            List<Integer> batchIds = new ArrayList<>(0);
            for (Batch batch : selectedBatches) {
                batchIds.add(batch.getBatchId());
            }
            registrationActivity.command.setStudentBatches(selectedBatches);
            registrationActivity.command.getStudentRegCommand().setBatchId(batchIds);
            btnSelectBatch.setError(null);
        } else {
            valid = false;
            btnSelectBatch.setError("Required");
        }
        if (selectedCourses.size() > 0) {
            List<Integer> courseIds = new ArrayList<>(0);
            for (Course course : selectedCourses) {
                courseIds.add(course.getCourseId());
            }
            registrationActivity.command.getStudentRegCommand().setCourseId(courseIds);
            btnSelectCourse.setError(null);
        } else {
            valid = false;
            btnSelectCourse.setError("Required");
        }

        // The gross and committed fees are parsed from the field text and stored as doubles.
        if (StringUtility.isNotEmpty(etGrossFees.getText().toString())) {
            Double grossAmt = Double.parseDouble(etGrossFees.getText().toString());
            registrationActivity.command.getStudentRegCommand().setGrossAmt(grossAmt);
        } else {
            valid = false;
            etGrossFees.setError("Required");
        }
        if (StringUtility.isNotEmpty(etCommittedFees.getText().toString())) {
            Double committedFee = Double.parseDouble(etCommittedFees.getText().toString());
            registrationActivity.command.getStudentRegCommand().setCommittedFee(committedFee);
        } else {
            valid = false;
            etCommittedFees.setError("Required");
        }
        // Only a negative amount is rejected; zero passes.
        if (StringUtility.isNotEmpty(etCommittedFees.getText().toString())) {
            Double ca = Double.valueOf(etCommittedFees.getText().toString());
            if (ca < 0) {
                valid = false;
                etCommittedFees.setError("Amount must be greater than 0");
            } else {
                etCommittedFees.setError(null);
            }
        }
        // The duration rows are checked last, and the notification choices are stored whether or
        // not the form is valid.
        valid = validateCourseWithDuration(valid);
        registrationActivity.command.getStudentRegCommand().setSendMail(cbEmail.isChecked());
        registrationActivity.command.getStudentRegCommand().setSendSms(cbSMS.isChecked());
        return valid;
    }

    /**
     * Keeps an incoming false; otherwise returns false when any duration row is missing a From or
     * To date. Without the configuration flag the input passes through unchanged.
     */
    public boolean validateCourseWithDuration(boolean valid) {
        if (registrationActivity.command.getConfigEnqStdFormCommand().getCourseWithDuration() != null && registrationActivity.command.getConfigEnqStdFormCommand().getCourseWithDuration()) {
            int childCount = layoutCourseWithDuration.getChildCount();
            for (int i = 0; i < childCount; i++) {
                LinearLayout crowLayout = (LinearLayout) layoutCourseWithDuration.getChildAt(i);
                final EditText etCWDDateFrom = crowLayout.findViewById(R.id.etCWDDateFrom);
                final EditText etCWDDateTo = crowLayout.findViewById(R.id.etCWDDateTo);
                if (!setErrorDateFromDateTo(etCWDDateFrom, etCWDDateTo)) {
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Both fields are checked every time, so both errors can show at once; returns true only when
     * both have text.
     */
    private boolean setErrorDateFromDateTo(EditText etCWDDateFrom, EditText etCWDDateTo) {
        boolean valid = true;
        if (StringUtility.isEmpty(etCWDDateFrom.getText().toString())) {
            valid = false;
            etCWDDateFrom.setError("Required");
        } else {
            etCWDDateFrom.setError(null);
        }

        if (StringUtility.isEmpty(etCWDDateTo.getText().toString())) {
            valid = false;
            etCWDDateTo.setError("Required");
        } else {
            etCWDDateTo.setError(null);
        }
        return valid;
    }

    /**
     * Sends the selected course ids as one comma-separated string, for example ids 4, 7 and 9
     * become "4,7,9", together with the enquiry number. The dialog is built and shown before the
     * task starts so that the task's result can fill it.
     */
    public void getCourseBifurcation() {

        if (selectedCourses.size() > 0) {
            String courseIds = "";
            for (Course course : selectedCourses) {
                // The first id is added without a leading comma; later ids get one.
                if (courseIds.length() < 1) {
                    courseIds += course.getCourseId();
                } else {
                    courseIds += "," + course.getCourseId();
                }
            }
            Map<String, Object> param = new HashMap<>(0);
            param.put("courseId", courseIds);
            param.put("enquiryId", registrationActivity.command.getStudentRegCommand().getEnquiryNo());
            prepareCourseBifurcationDialog();
            new GetCourseBifurcationAsyncTask(param).execute();
        } else {
            Toast.makeText(context, "Course not selected, Select at least one course.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the bifurcation dialog and shows it at once with its buttons hidden while the data
     * loads; prepareCourseBifView shows them again. Exceptions here are swallowed without logging.
     */
    public void prepareCourseBifurcationDialog() {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            courseBifurcationDialogLayout = (RelativeLayout) inflater.inflate(R.layout.layout_common_popup, null, false);
            tvTextOverAllAmount = (TextView) courseBifurcationDialogLayout.findViewById(R.id.tvTextOverAllAmount);
            builder.setView(courseBifurcationDialogLayout)
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            courseBifurcationDialog.dismiss();
                        }
                    })
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateCourseBifurcation();
                            courseBifurcationDialog.dismiss();
                        }
                    });
            courseBifurcationDialog = builder.create();
            courseBifurcationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    courseBifurcationDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    courseBifurcationDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });
            // show comes before the getButton calls, because the buttons can be fetched only after
            // the dialog is shown.
            courseBifurcationDialog.show();
            courseBifurcationDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
            courseBifurcationDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
            courseBifurcationDialog.setCanceledOnTouchOutside(true);


        } catch (Exception e) {

        }
    }

    /**
     * Fills the open dialog from courseBifurcationDto. It resets the counters, swaps the progress
     * layout for the data layout, sets up the recycler of course groups and recomputes the overall
     * committed amount.
     */
    public void prepareCourseBifView(RelativeLayout dialogCommonPopupLayout) {
        totalCourseBifurcations = 0;
        overAllCommittedAmount = 0d;
        courseBifurcationDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        courseBifurcationDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        LinearLayout layoutProgress = (LinearLayout) courseBifurcationDialogLayout.findViewById(R.id.layoutProgress);
        RelativeLayout layoutData = (RelativeLayout) courseBifurcationDialogLayout.findViewById(R.id.layoutData);
        layoutProgress.setVisibility(View.GONE);
        layoutData.setVisibility(View.VISIBLE);
        TextView tvHeading = (TextView) dialogCommonPopupLayout.findViewById(R.id.tvHeading);
        RecyclerView myRecyclerView = (RecyclerView) dialogCommonPopupLayout.findViewById(R.id.myRecyclerView);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        tvHeading.setText("Course Fees Bifurcation");
        CourseBifAdapter courseBifAdapter = new CourseBifAdapter(courseBifurcationDto.getFeesCatDTOs());
        myRecyclerView.setAdapter(courseBifAdapter);
        List<List<FeesCatDTO>> feesCatDTOs = courseBifurcationDto.getFeesCatDTOs();
        for (List<FeesCatDTO> feesCatDTOList : feesCatDTOs) {
            if (feesCatDTOList.size() > 0) {
                totalCourseBifurcations++;
            }
            for (FeesCatDTO feesCatDTO : feesCatDTOList) {
                // A row with both a bifurcation and a course fee bifurcation adds its amount less
                // a percentage discount; any other row adds its plain amount. For example, 10000
                // at 10% adds 9000, and another row of 5000 gives 14000.
                if (feesCatDTO.getFeesBiFurcation() != null && feesCatDTO.getCourseFeesBiFurcation() != null) {
                    Double amount = feesCatDTO.getCourseFeesBiFurcation().getAmount();
                    Double discount = feesCatDTO.getCourseFeesBiFurcation().getDiscount();
                    Double netAmount = amount - ((discount * amount) / 100);
                    overAllCommittedAmount += netAmount;

                } else {
                    Double committedCourseFee = feesCatDTO.getAmount();
                    overAllCommittedAmount += committedCourseFee;
                }
            }
        }
        // The amount must come after the last space, because updateFooterAmountText replaces
        // everything after that space.
        tvTextOverAllAmount.setText("Overall Committed amount of " + totalCourseBifurcations + " course is " + overAllCommittedAmount);

    }

    /**
     * Works out a row's net amount from a discount percentage and shifts the overall total by the
     * change from the old net. For example, a committed 2000 at 15% gives 1700; with an old net of
     * 2000 the total drops by 300. A null or zero base gives a net of 0.
     */
    public Double calculateNetAmtWithoutBiFur(Double discount, Double netAmtOld, Double cAmt) {
        Double netAmt = 0d;
        if (cAmt != null && cAmt != 0) {
            Double discountAmt = (cAmt * discount) / 100;
            netAmt = cAmt - discountAmt;
        }
        overAllCommittedAmount = (overAllCommittedAmount + netAmt - netAmtOld);
        updateFooterAmountText();
        return netAmt;
    }

    /**
     * Runs when a net amount is typed: it derives the matching discount percentage, shifts the
     * overall total by the net change, refreshes the footer and the row total, and writes the
     * percentage into the discount field. That write does not feed back, because the discount
     * watcher acts only while its own field has focus.
     */
    public void calcDiscountPercentByAmtWithoutBiFur(Double netAmtNew, Double cAmt, Double disPrec, EditText etDiscount, Double oldNetAmt, LinearLayout layoutTotal, LinearLayout layoutBifurcation) {
        Float percent = calculatePercentageSaves(netAmtNew, cAmt);
        overAllCommittedAmount = (overAllCommittedAmount + netAmtNew - oldNetAmt);
        updateFooterAmountText();
        updateCourseBifTotalAmount(layoutBifurcation, layoutTotal);
        etDiscount.setText("" + percent);
    }

    /**
     * Percentage saved is 100 minus the net's share of the committed amount; for example, 1700 of
     * 2000 is 85, so 15 is returned. It relies on doubleFormatter producing text that
     * Float.parseFloat accepts.
     */
    public Float calculatePercentageSaves(Double netAmt, Double cAmt) {
        return Float.parseFloat(AmountFormatter.doubleFormatter(100 - calculatePercentage(netAmt, cAmt)));
    }

    /**
     * A null or non-positive committed amount returns 0, which makes the saved percentage 100.
     */
    public Float calculatePercentage(Double netAmt, Double cAmt) {
        if (cAmt != null && cAmt > 0) {
            return Float.parseFloat(AmountFormatter.doubleFormatter((netAmt / cAmt) * 100));
        }
        return 0f;
    }


    /**
     * Adds up the net fee fields found in children whose id is layoutNetFees and that hold a
     * tiNetFees child, skipping blank fields, and writes the sum into layoutTotal's total. Every
     * child of the given layout is cast to LinearLayout.
     */
    public void updateCourseBifTotalAmount(LinearLayout layoutBifurcation, LinearLayout layoutTotal) {
        Double totalNetFees = 0d;
        int childCount = layoutBifurcation.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout innerRow = (LinearLayout) layoutBifurcation.getChildAt(i);
            if (R.id.layoutNetFees == innerRow.getId()) {
                int childCount1 = innerRow.getChildCount();
                for (int j = 0; j < childCount1; j++) {
                    if (R.id.tiNetFees == innerRow.getChildAt(j).getId()) {
                        EditText etNetFees = (EditText) innerRow.findViewById(R.id.etNetFees);
                        if (StringUtility.isNotEmpty(etNetFees.getText().toString())) {
                            totalNetFees += Double.parseDouble(etNetFees.getText().toString());
                        }
                    }
                }
            }
        }
        TextView tvTotalNetFees = (TextView) layoutTotal.findViewById(R.id.tvTotalNetFees);
        tvTotalNetFees.setText(AmountFormatter.doubleFormatter(totalNetFees));
    }

    /**
     * The committed fee is written first, then the rows are read into the command, so the field
     * and the saved rows come from the same dialog state.
     */
    public void updateCourseBifurcation() {
        etCommittedFees.setText(AmountFormatter.doubleFormatter(overAllCommittedAmount));
        processCourseEnqBifur();
    }

    /**
     * Keeps the footer text up to its last space and appends the newly formatted total, for
     * example "... course is 14000" followed by the new amount.
     */
    public void updateFooterAmountText() {
        String tvOverAllAmountStr = tvTextOverAllAmount.getText().toString();
        String substring = tvOverAllAmountStr.substring(0, tvOverAllAmountStr.lastIndexOf(" "));
        substring = substring + " " + AmountFormatter.doubleFormatter(overAllCommittedAmount);
        tvTextOverAllAmount.setText(substring);
    }

    /*
        Collects the entered bifurcation amounts and discounts of each course into the command.
        * */
    public void processCourseEnqBifur() {
        try {
            // Reads the row views the RecyclerView currently has as children, one SaveCourseBifDto
            // per course card.
            RecyclerView recyclerView = (RecyclerView) courseBifurcationDialog.findViewById(R.id.myRecyclerView);
            List<SaveCourseBifDto> saveCourseBifDtos = new ArrayList<SaveCourseBifDto>();
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                SaveCourseBifDto saveCourseBifDto = new SaveCourseBifDto();
                List<CourseEnquiryBiFurcation> courseEnquiryBiFurcations = new ArrayList<CourseEnquiryBiFurcation>();
                LinearLayout linearCourseBifurcation = (LinearLayout) recyclerView.getChildAt(i);
                LinearLayout layoutCourseBif = (LinearLayout) linearCourseBifurcation.findViewById(R.id.layoutCourseBif);
                int childCount1 = layoutCourseBif.getChildCount();
                for (int j = 0; j < childCount1; j++) {
                    LinearLayout innerRowLayout = (LinearLayout) layoutCourseBif.getChildAt(j);
                    // Each inner row carries its FeesCatDTO as a tag, set in addInnerRow; a row
                    // without a tag adds a committed amount of 0.
                    FeesCatDTO feesCatDTO = (FeesCatDTO) innerRowLayout.getTag();
                    Double committedAmount = 0d;
                    if (feesCatDTO != null) {
                        saveCourseBifDto.setCourseId(feesCatDTO.getcId());
                        // Only rows with both bifurcation objects produce a
                        // CourseEnquiryBiFurcation, holding the entered net amount and discount
                        // and linked to the enquiry and course fee bifurcation ids.
                        if (feesCatDTO.getFeesBiFurcation() != null && feesCatDTO.getCourseFeesBiFurcation() != null) {
                            TextView tvBifurcation = (TextView) innerRowLayout.findViewById(R.id.tvBifurcation);
                            TextView tvFees = (TextView) innerRowLayout.findViewById(R.id.tvFees);
                            EditText etDiscount = (EditText) innerRowLayout.findViewById(R.id.etDiscount);
                            EditText etNetFees = (EditText) innerRowLayout.findViewById(R.id.etNetFees);
                            Double netFees = 0d;
                            Double discount = 0d;
                            if (StringUtility.isNotEmpty(etNetFees.getText().toString())) {
                                netFees = Double.parseDouble(etNetFees.getText().toString());
                            }
                            if (StringUtility.isNotEmpty(etDiscount.getText().toString())) {
                                discount = Double.parseDouble(etDiscount.getText().toString());
                            }
                            CourseEnquiryBiFurcation courseEnquiryBiFurcation = new CourseEnquiryBiFurcation();
                            courseEnquiryBiFurcation.setCourseEnquiryBiFurcationId(feesCatDTO.getCourseEnquiryBifurcationId());
                            courseEnquiryBiFurcation.setAmount(netFees);
                            courseEnquiryBiFurcation.setDiscount(discount);
                            Integer courseFeesBifrId = feesCatDTO.getCourseFeesBiFurcation().getCourseFeesBiFurcationId();
                            courseEnquiryBiFurcation.setCourseFeesBiFurcation(new CourseFeesBiFurcation(courseFeesBifrId, feesCatDTO.getcId()));
                            courseEnquiryBiFurcations.add(courseEnquiryBiFurcation);
                        }
                        // With a course fee bifurcation and a subscription, the card's total net
                        // text is used; otherwise the row's own net field is used.
                        if (feesCatDTO.getCourseFeesBiFurcation() != null && feesCatDTO.getCoursesubscription() != null) {
                            TextView tvTotalNetFees = (TextView) layoutCourseBif.findViewById(R.id.tvTotalNetFees);
                            if (StringUtility.isNotEmpty(tvTotalNetFees.getText().toString())) {
                                committedAmount = Double.parseDouble(tvTotalNetFees.getText().toString());
                            }
                        } else {
                            EditText etNetFees = (EditText) innerRowLayout.findViewById(R.id.etNetFees);
                            if (StringUtility.isNotEmpty(etNetFees.getText().toString())) {
                                committedAmount = Double.parseDouble(etNetFees.getText().toString());
                            }
                        }
                    }
                    // Set for every inner row, so the value kept is the one of the card's last
                    // row.
                    saveCourseBifDto.setCommittedAmount(committedAmount);
                    saveCourseBifDto.setCourseEnquiryBiFurcations(courseEnquiryBiFurcations);

                }
                saveCourseBifDtos.add(saveCourseBifDto);
            }
            // Replaces the command's list as a whole.
            registrationActivity.command.setSaveCourseBifDtos(saveCourseBifDtos);
        } catch (Exception e) {
            Log.e("processCourseEnqBif->", "" + e);
            Toast.makeText(context, "Unable to read course bifurcation, try again.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Shows the faculty layout and builds the employee dialog only when the salary setting exists
     * and its percentage-basis flag is true.
     */
    public void prepareFacultySelectionDialog() {
        if (registrationActivity.command.getEmpSalarySettingCommand() != null && registrationActivity.command.getEmpSalarySettingCommand().getSalaryPercentageBasisStatus() != null && registrationActivity.command.getEmpSalarySettingCommand().getSalaryPercentageBasisStatus()) {
            layoutBtnFaculty.setVisibility(View.VISIBLE);
            prepareEmployeeList();
        }
    }

    /**
     * Builds the searchable employee dialog over the command's incentive employee list, in the
     * same pattern as the course dialog but without a Sync button.
     */
    public void prepareEmployeeList() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View courseSelectionLayout = getLayoutInflater().inflate(R.layout.layout_searchable_courselist_dialog, null);
            final ListView listViewEmployees = (ListView) courseSelectionLayout.findViewById(R.id.listView);
            incentiveEmployeeDtos = registrationActivity.command.getIncentiveEmployeeDtos();
            EditText etSearch = (EditText) courseSelectionLayout.findViewById(R.id.etSearch);
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Case-insensitive match on the employee name; no match leaves the list as it
                    // was, and empty text restores the full list.
                    if (StringUtility.isNotEmpty(s.toString())) {
                        List<IncentiveEmployeeDto> searchList = new ArrayList<>(0);
                        for (IncentiveEmployeeDto incentiveEmployeeDto : incentiveEmployeeDtos) {
                            if (incentiveEmployeeDto.getEmpName().toLowerCase().contains(s.toString().toLowerCase())) {
                                if (!searchList.contains(incentiveEmployeeDto)) {
                                    searchList.add(incentiveEmployeeDto);
                                }
                            }
                        }
                        if (searchList.size() > 0) {
                            CustomAdapterIncentiveEmployee customAdapterIncentiveEmployee = new CustomAdapterIncentiveEmployee(context, searchList);
                            listViewEmployees.setAdapter(customAdapterIncentiveEmployee);
                        }
                    } else {
                        CustomAdapterIncentiveEmployee customAdapterIncentiveEmployee = new CustomAdapterIncentiveEmployee(context, incentiveEmployeeDtos);
                        listViewEmployees.setAdapter(customAdapterIncentiveEmployee);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            CustomAdapterIncentiveEmployee customAdapterIncentiveEmployee = new CustomAdapterIncentiveEmployee(context, incentiveEmployeeDtos);
            listViewEmployees.setAdapter(customAdapterIncentiveEmployee);
            builder.setView(courseSelectionLayout)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showSelectedEmpOnButton();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            LayoutInflater inflaterTitle = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View titleCustom = inflaterTitle.inflate(R.layout.layout_course_custom_title, null, false);
            titleCustom.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectedEmpOnButton();
                    incentiveEmpDialog.cancel();
                }
            });
            builder.setCustomTitle(titleCustom);
            incentiveEmpDialog = builder.create();
            incentiveEmpDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    incentiveEmpDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    incentiveEmpDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });

        } catch (Exception e) {
            Log.e("empSelectionDialog->", "" + e);
        }

    }

    /**
     * Same row pattern as the course adapter, ticking rows whose employee id is already selected.
     */
    class CustomAdapterIncentiveEmployee extends ArrayAdapter<IncentiveEmployeeDto> {
        private final Context context;
        private final List<IncentiveEmployeeDto> incentiveEmployeeDtos;

        public CustomAdapterIncentiveEmployee(Context context, List<IncentiveEmployeeDto> employeeList) {
            super(context, -1, employeeList);
            this.context = context;
            this.incentiveEmployeeDtos = employeeList;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflaterX = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflaterX.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try {
                CheckBox cb = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView textView = (TextView) rowView.findViewById(R.id.label);
                IncentiveEmployeeDto incentiveEmployeeDto = incentiveEmployeeDtos.get(position);
                textView.setText(incentiveEmployeeDto.getEmpName());
                textView.setTag(incentiveEmployeeDto);
                cb.setTag(incentiveEmployeeDto);

                for (IncentiveEmployeeDto incentiveEmployeeDto1 : selectedEmployeeDtos) {
                    if (incentiveEmployeeDto1.getEmpId().equals(incentiveEmployeeDto.getEmpId())) {
                        cb.setChecked(true);
                        break;
                    }
                }
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        handleEmployeeCheckUncheck(checkBox);
                    }
                });

                // The label toggles the checkbox at index 0 of its parent row, as in the other
                // adapters.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout layout = (LinearLayout) v.getParent();
                        CheckBox cb = (CheckBox) layout.getChildAt(0);
                        if (cb.isChecked()) {
                            cb.setChecked(false);
                        } else {
                            cb.setChecked(true);
                        }
                        handleEmployeeCheckUncheck(cb);
                    }
                });
            } catch (Exception e) {
                Log.e("CustomAdapterCourse->", "" + e);
            }
            return rowView;
        }
    }

    /**
     * Unticking removes by employee id; ticking appends.
     */
    private void handleEmployeeCheckUncheck(CheckBox checkBox) {
        IncentiveEmployeeDto incentiveEmployeeDto = (IncentiveEmployeeDto) checkBox.getTag();
        if (!checkBox.isChecked()) {
            for (Iterator<IncentiveEmployeeDto> iterator = selectedEmployeeDtos.iterator(); iterator.hasNext(); ) {
                IncentiveEmployeeDto empList = iterator.next();
                if (empList.getEmpId().equals(incentiveEmployeeDto.getEmpId())) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            selectedEmployeeDtos.add(incentiveEmployeeDto);
        }
    }

    /**
     * Unlike courses and batches, the employee ids go into the command right away; an empty
     * selection resets the button and sets the faculty ids to null.
     */
    private void showSelectedEmpOnButton() {
        if (selectedEmployeeDtos.isEmpty()) {
            empButtonText = empButtonTextDefault;
            btnFaculty.setText(empButtonText);
            registrationActivity.command.getStudentRegCommand().setFacultyId(null);
        } else {
            StringBuilder text = new StringBuilder();
            List<Integer> empIds = new ArrayList<>(0);
            for (IncentiveEmployeeDto incentiveEmployeeDto : selectedEmployeeDtos) {
                text.append(incentiveEmployeeDto.getEmpName()).append(", ");
                empIds.add(incentiveEmployeeDto.getEmpId());
            }
            // Removes the trailing ", " left by the loop.
            text.deleteCharAt(text.length() - 1);
            text.deleteCharAt(text.length() - 1);
            empButtonText = text.toString();
            btnFaculty.setText(empButtonText);
            registrationActivity.command.getStudentRegCommand().setFacultyId(empIds);
        }
    }

    /**
     * Restores a previous visit to this step from the command. Ids are turned into probe objects
     * and looked up with indexOf, which uses the equals of Course and Batch; ids that are not
     * found are skipped.
     */
    private void setCommandDataToForm() {
        if (registrationActivity.command.getStudentRegCommand().getCourseId() != null) {
            List<Integer> courseId = registrationActivity.command.getStudentRegCommand().getCourseId();
            for (Integer cId : courseId) {
                Course course = new Course();
                course.setCourseId(cId);
                int index = courseList.indexOf(course);
                if (index >= 0) {
                    selectedCourses.add(courseList.get(index));
                }
            }
            // Also rebuilds the duration rows, so any earlier dates are not carried over.
            showSelectedCoursesOnButton();
        }
        if (registrationActivity.command.getStudentRegCommand().getBatchId() != null) {
            List<Integer> batchId = registrationActivity.command.getStudentRegCommand().getBatchId();
            for (Integer bId : batchId) {
                Batch batch = new Batch();
                batch.setBatchId(bId);
                int index = batchList.indexOf(batch);
                if (index >= 0) {
                    selectedBatches.add(batchList.get(index));
                }
            }
            showSelectedBatchesOnButton();
        }
        // The course sum is written first, and stored fee values then replace it when present, so
        // amounts entered earlier win.
        calculateFeesAndShow();
        if (registrationActivity.command.getStudentRegCommand().getCommittedFee() != null) {
            etCommittedFees.setText(registrationActivity.command.getStudentRegCommand().getCommittedFee() + "");
        }
        if (registrationActivity.command.getStudentRegCommand().getGrossAmt() != null) {
            etGrossFees.setText(registrationActivity.command.getStudentRegCommand().getGrossAmt() + "");
        }
    }


    /**
     * Posts the course ids and enquiry number to the course view endpoint while the loading dialog
     * is shown, then fills the already-open bifurcation dialog.
     */
    class GetCourseBifurcationAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public GetCourseBifurcationAsyncTask(Map<String, Object> courseBifPara) {
            this.param = courseBifPara;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading course bifurcation details...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/restCourseView";
            String s = HttpUtil.send(url, "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The response must pass both checks and parse into a DTO with at least one course
            // group; only then is the view built and the loading dialog closed. Any other outcome,
            // including a parse exception, shows the same failure message.
            if (!HttpUtil.hasError(s) && !HttpUtil.isFailed(s)) {
                try {
                    courseBifurcationDto = JsonUtil.jsonToObject(s, CourseBifurcationDto.class);
                    if (courseBifurcationDto != null && courseBifurcationDto.getFeesCatDTOs().size() > 0) {
                        prepareCourseBifView(courseBifurcationDialogLayout);
                        customDialogWithMsg.dismiss();
                    } else {
                        customDialogWithMsg.showFailMessage("Failed to load course bifurcation details", true);
                    }
                } catch (Exception e) {
                    Log.e("GetCourseBifurcati->", "" + e);
                    customDialogWithMsg.showFailMessage("Failed to load course bifurcation details", true);
                }
            } else {
                customDialogWithMsg.showFailMessage("Failed to load course bifurcation details", true);
            }
        }
    }


    /**
     * One card per course group from the response; each card lists that group's fee rows and,
     * where bifurcated rows exist, their totals.
     */
    class CourseBifAdapter extends RecyclerView.Adapter<CourseBifAdapter.CourseBifVH> {
        List<List<FeesCatDTO>> feesCatDTOs;

        public CourseBifAdapter(List<List<FeesCatDTO>> feesCatDTOs) {
            this.feesCatDTOs = feesCatDTOs;
        }

        @Override
        public CourseBifVH onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_coursebif_row, parent, false);
            // Replaces the inflated layout params so each card fills the width and wraps its
            // height.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            CourseBifVH vh = new CourseBifVH(view);
            return vh;
        }

        class CourseBifVH extends RecyclerView.ViewHolder {
            public TextView tvCName, tvTotalFees, tvTotalNetFees;
            public LinearLayout layoutCourseBif;
            public LinearLayout layoutTotal;


            public CourseBifVH(View itemView) {
                super(itemView);
                tvCName = (TextView) itemView.findViewById(R.id.tvCourseName);
                layoutCourseBif = (LinearLayout) itemView.findViewById(R.id.layoutCourseBif);
                layoutTotal = itemView.findViewById(R.id.layoutTotal);
                tvTotalFees = itemView.findViewById(R.id.tvTotalFees);
                tvTotalNetFees = itemView.findViewById(R.id.tvTotalNetFees);
            }
        }

        @Override
        public void onBindViewHolder(CourseBifVH holder, int position) {
            List<FeesCatDTO> feesCatDTOList = feesCatDTOs.get(position);
            Double totalCAmt = 0d;
            Double totalGAmt = 0d;
            Double totalNetAmt = 0d;

            if (feesCatDTOList.size() > 0) {
                holder.tvCName.setText(feesCatDTOList.get(0).getName());
            }
            Double[] addInnerRowResult = addInnerRow(feesCatDTOList, holder.layoutCourseBif, totalCAmt, totalGAmt, totalNetAmt, holder.layoutTotal, position);
            if (addInnerRowResult[0] > 0f) {
                if (holder.layoutTotal.getVisibility() != View.VISIBLE) {
                    holder.layoutTotal.setVisibility(View.VISIBLE);
                }
                holder.tvTotalFees.setText("" + AmountFormatter.doubleFormatter(addInnerRowResult[0]));
                holder.tvTotalNetFees.setText("" + AmountFormatter.doubleFormatter(addInnerRowResult[1]));
            }
        }

        @Override
        public int getItemCount() {
            return feesCatDTOs.size();
        }

        /**
         * Rebuilds the inner rows for one course and returns {gross, net}. The totals are boxed
         * Doubles, so reassigning them here does not change the caller's variables, which is why
         * the sums are returned. Gross counts only bifurcated rows, while net counts every row.
         */
        public Double[] addInnerRow(List<FeesCatDTO> list, LinearLayout layoutCourseBif, Double totalCAmt, Double totalGAmt, Double totalNetAmt, LinearLayout layoutTotal, int position) {
            layoutCourseBif.removeAllViews();
            Double cAmt = 0d;
            Double dPrec = 0d;
            Double nA = 0d;
            Double nAOld = 0d;
            for (FeesCatDTO bt : list) {
                LinearLayout rowView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_coursebif_inner_row, null);
                // The tag lets processCourseEnqBifur find this row's FeesCatDTO later.
                rowView.setTag(bt);
                TextView tvBifurcation = (TextView) rowView.findViewById(R.id.tvBifurcation);
                TextView tvFees = (TextView) rowView.findViewById(R.id.tvFees);
                EditText etDiscount = (EditText) rowView.findViewById(R.id.etDiscount);
                EditText etNetFees = (EditText) rowView.findViewById(R.id.etNetFees);
                etDiscount.requestFocus();
                Integer cId = bt.getcId();
                if (bt.getFeesBiFurcation() != null && bt.getCourseFeesBiFurcation() != null) {
                    cAmt = bt.getCourseFeesBiFurcation().getAmount();
                    totalGAmt += cAmt;
                    dPrec = bt.getCourseFeesBiFurcation().getDiscount();
                    // Net is the amount less its discount percentage; for example, 8000 at 12.5%
                    // gives 7000.
                    nA = cAmt - ((cAmt * dPrec) / 100);
                    totalNetAmt += nA;
                    nAOld += nA;
                    tvBifurcation.setText(bt.getFeesBiFurcation().getName());
                    // The fee is shown rounded to a whole amount, while the net uses the unrounded
                    // amount.
                    tvFees.setText(AmountFormatter.doubleFormatter(Math.round(bt.getCourseFeesBiFurcation().getAmount())));
                    etDiscount.setText(bt.getCourseFeesBiFurcation().getDiscount() + "");
                    etNetFees.setText(AmountFormatter.doubleFormatter(nA));

                    // The watchers receive the running totals as they stand at this row; the
                    // discount watcher recomputes the net from cAmt, and the net watcher
                    // recomputes the discount.
                    etDiscount.addTextChangedListener(new CalculateNetAmtWithoutBiFur(totalNetAmt, nAOld, cAmt, etDiscount, etNetFees));
                    etNetFees.addTextChangedListener(new CalcDiscountPercentByAmtWithoutBiFur(cAmt, bt.getDisPrec(), etDiscount, etNetFees, layoutTotal, rowView));
                } else {
                    // A row without bifurcation shows "N/A" with a 0.00 discount and its plain
                    // amount as the net; its watchers use that amount as the base, while the
                    // totals add its committed fee.
                    cAmt = bt.getCommitedFees();
                    dPrec = bt.getDisPrec();
                    String name = bt.getName();
                    Double amount = bt.getAmount();
                    cId = bt.getcId();
                    nA = bt.getCommitedFees();
                    totalNetAmt += nA;
                    totalCAmt += cAmt;
                    tvBifurcation.setText("N/A");
                    tvFees.setText("" + bt.getAmount());
                    etDiscount.setText("0.00");
                    etNetFees.setText(AmountFormatter.doubleFormatter(bt.getAmount()));
                    etDiscount.addTextChangedListener(new CalculateNetAmtWithoutBiFur(totalNetAmt, nAOld, amount, etDiscount, etNetFees));
                    etNetFees.addTextChangedListener(new CalcDiscountPercentByAmtWithoutBiFur(amount, bt.getDisPrec(), etDiscount, etNetFees, layoutTotal, rowView));
                }


                layoutCourseBif.addView(rowView);
            }
            return new Double[]{totalGAmt, totalNetAmt};
        }
    }

    /**
     * Discount-field watcher. It records the row's net before each change and, only while the
     * discount field has focus, recomputes the net so that the other watcher's programmatic writes
     * do not set it off.
     */
    class CalculateNetAmtWithoutBiFur implements TextWatcher {
        Double totNetAmt, oldNetAmt, overAllNetAmt, cAmt;
        EditText etDiscount, etNetFees;


        public CalculateNetAmtWithoutBiFur(Double totNetAmt, Double overAllNetAmt, Double cAmt, EditText etDiscount, EditText etNetFees) {
            this.totNetAmt = totNetAmt;
            this.overAllNetAmt = overAllNetAmt;
            this.cAmt = cAmt;
            this.etDiscount = etDiscount;
            this.etNetFees = etNetFees;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The old net is read from the net field, not the discount text, so the overall total
            // can be shifted by the exact change.
            if (StringUtility.isNotEmpty(etNetFees.getText().toString())) {
                oldNetAmt = Double.parseDouble(etNetFees.getText().toString());
            } else {
                oldNetAmt = 0d;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etDiscount.isFocused()) {
                if (StringUtility.isNotEmpty(s.toString())) {
                    try {
                        Double discount = Double.parseDouble(s.toString());
                        // A discount outside 0 to 100 is rejected and the field is cleared; the
                        // clear runs this watcher again with empty text, which resets the net to
                        // the full amount.
                        if (discount > 100 || discount < 0) {
                            etDiscount.setError("Discount Percent must be between 0% to 100%");
                            etDiscount.setText("");
                        } else {
                            etDiscount.setError(null);
                            // A zero discount, or a non-positive running net total, writes the
                            // full amount into the net field directly without going through
                            // calculateNetAmtWithoutBiFur, so the overall total is not changed on
                            // that path.
                            if (discount > 0 && totNetAmt > 0) {
                                Double netAmt = calculateNetAmtWithoutBiFur(discount, oldNetAmt, cAmt);
                                etNetFees.setText(AmountFormatter.doubleFormatter(netAmt));
                            } else {
                                etNetFees.setText(AmountFormatter.doubleFormatter(cAmt) + "");
                            }
                        }

                    } catch (Exception e) {
                        Log.e("CalculateNetAmtWitht-> ", e.getMessage());
                    }
                } else {
                    // An empty discount counts as 0%, so the net returns to the full amount and
                    // the overall total is shifted to match.
                    etDiscount.setError(null);
                    Double netAmt = calculateNetAmtWithoutBiFur(0d, oldNetAmt, cAmt);
                    etNetFees.setText(AmountFormatter.doubleFormatter(netAmt));

                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Net-field watcher. It records the previous net from the text itself and, only while the net
     * field has focus, derives the discount from the typed amount.
     */
    class CalcDiscountPercentByAmtWithoutBiFur implements TextWatcher {
        Double disPrec, cAmt, oldNetAmt = 0d;
        EditText etDiscount, etNetFees;
        LinearLayout layoutTotal, layoutBifurcation;

        public CalcDiscountPercentByAmtWithoutBiFur(Double cAmt, Double disPrec, EditText etDiscount, EditText etNetFees, LinearLayout layoutTotal, LinearLayout layoutBifurcation) {
            this.disPrec = disPrec;
            this.cAmt = cAmt;
            this.etDiscount = etDiscount;
            this.etNetFees = etNetFees;
            this.layoutTotal = layoutTotal;
            this.layoutBifurcation = layoutBifurcation;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (StringUtility.isNotEmpty(s.toString())) {
                oldNetAmt = Double.parseDouble(s.toString());
            } else {
                oldNetAmt = 0d;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (etNetFees.isFocused()) {
                if (StringUtility.isNotEmpty(s.toString())) {
                    try {
                        Double netAmt = Double.parseDouble(s.toString());
                        // Amounts below 0 or above the base are rejected and cleared. For example,
                        // 2500 against a base of 2000 clears the field, and that clear re-enters
                        // through the empty branch below.
                        if (netAmt < 0) {
                            etNetFees.setError("Amount can not be lower than 0");
                            etNetFees.setText("");
                        } else if (netAmt > cAmt) {
                            etNetFees.setError("Amount is greater than committed amount");
                            etNetFees.setText("");
                        } else {
                            etNetFees.setError(null);
                            calcDiscountPercentByAmtWithoutBiFur(netAmt, cAmt, disPrec, etDiscount, oldNetAmt, layoutTotal, layoutBifurcation);
                        }

                    } catch (Exception e) {
                        Log.e("CalculateNetAmtWith-> ", e.getMessage());
                    }
                } else {
                    // An empty net restores the row's stored discount, or "100.0" when it has
                    // none, keeps focus in the net field and recalculates with a net of 0, which
                    // removes the old net from the overall total.
                    etDiscount.setText(disPrec != null ? disPrec + "" : "100.0");
                    etNetFees.requestFocus();
                    etNetFees.setSelectAllOnFocus(true);
                    calcDiscountPercentByAmtWithoutBiFur(0d, cAmt, disPrec, etDiscount, oldNetAmt, layoutTotal, layoutBifurcation);
                }
            }
        }
    }

    /**
     * One shared listener that dispatches on the clicked view's id. layoutBtnFaculty is registered
     * with it too, but its id matches no case, so only the faculty button opens the employee
     * dialog.
     */
    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnFaculty:
                    onSelectFaculty(v);
                    break;
                case R.id.btnSelectBatch:
                    onSelectBatch(v);
                    break;
                case R.id.btnSelectCourse:
                    onSelectCourse(v);
                    break;
                // Tapping committed fees opens the bifurcation dialog, or shows a toast when no
                // course is selected.
                case R.id.etCommittedFees:
                    getCourseBifurcation();
                    break;
                default:
                    break;
            }
        }
    }


}
