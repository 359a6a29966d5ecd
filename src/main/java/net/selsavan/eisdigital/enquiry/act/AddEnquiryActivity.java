/*
 * Lets a user add a new enquiry, or edit one passed in the launching intent under "enquiry", then
 * validates the form and stores it through MasterService. onCreate opens the service, fills each
 * spinner from master data with a placeholder entry at position 0, checks permission, and in edit
 * mode copies the enquiry into the views. Courses are chosen in a multi-select dialog whose rows
 * add to or remove from the shared selectedItems vector; confirming writes the course names onto
 * the button and the summed fees into the fee field. onResume compares the stored enquiry count
 * with MAX_ALLOWED and blocks saving once none remain. When no active course exists, the dialog
 * offers a sync that fetches courses from the server in the background, stores them and rebuilds
 * the dialog.
 */
package net.selsavan.eisdigital.enquiry.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.mobile.domain.College;
import com.selsavan.mobile.domain.Course;
import com.selsavan.mobile.domain.EnquiryRest;
import com.selsavan.stud.dto.EnquiryDetailDTO;
import com.selsavan.stud.hib.EnquirySource;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.db.DatabaseTask;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.ValidationUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for one enquiry form; initServices, required by DatabaseTask, is what opens the
 * MasterService used by every data lookup and by save.
 */
public class AddEnquiryActivity extends AppCompatActivity implements DatabaseTask {

    private final String LOG_TAG = "EISDIG_AddEnqForm";

    Spinner spGender, spMedium, spCollege, spEnqSource ;
    Context context;
    /**
     * Courses currently ticked in the course dialog; read by the row adapter to restore checks, by
     * the fee sum, the button label and the comma-joined id string sent on save.
     */
    Vector<Course> selectedItems = new Vector<>();
    Button btnSelectCourse;
    ListView listViewCourses;

    AlertDialog dialog;
    /**
     * Active courses loaded each time the course dialog is built; CustomAdapterCourse reads rows
     * from this same list by position.
     */
    List<Course> courseList;
    EditText etFees, etName, etMobile, etEmail, etGuardian, etGuardianContactNo, etAddress, etRemark;
    EnquiryDetailDTO enquiry;
    List<String> mediums;
    List<EnquirySource> enquirySourceList;
    List<College> collegeList;
    MasterService masterService;
    /**
     * Number of enquiries that may be stored on the device; onResume warns when fewer than 20
     * remain and blocks saving at 0.
     */
    public static final Integer MAX_ALLOWED = 100;
    /**
     * Set to false only in onResume when no slots remain; nothing in this class sets it back, so
     * saving stays blocked until the activity is recreated.
     */
    Boolean limitFlag = true;
    /**
     * One decimal place for fees, so 1500 shows as "1500.0" and 2000.5 as "2000.5".
     */
    DecimalFormat formatter = new DecimalFormat("0.0");
    private String courseButtonTextDefault = "Select Course : Tap here";
    /**
     * Label shown on the course button; reset to the default whenever the selection becomes empty.
     */
    private String courseButtonText = courseButtonTextDefault;
    private Long savedEnquiryId = null; // for insert scenario. In update case, assign object here

    CustomDialogWithMsg customDialogWithMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_enquiry);

        context = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //stop input editor pop-up
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The service must be open before initComponents, which queries it for mediums, sources,
        // colleges and courses.
        initServices();
        initComponents();

        // Runs after initComponents because the access-denied dialog is created there; dismissing
        // it closes the screen.
        checkPermission();

        // Runs last so the spinners and fields it fills already exist.
        checkForEditMode();
    }

    private void checkPermission() {
        if(!MenuManager.isPermitted(RestActionEnum.addEnquiry, context)) {
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission to add/update Enquiry",
                    new DialogInterface.OnDismissListener(){
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
        }
    }

    private void checkForEditMode() {
        // A null extra means add mode; otherwise the fields below are filled from the enquiry and
        // its number becomes the id used for update.
        enquiry = (EnquiryDetailDTO) getIntent().getSerializableExtra("enquiry");
        if(enquiry == null) {
            // If Enquiry object is NULL then ADD mode is active. UPDATE mode otherwise.
            return;
        }

        savedEnquiryId = enquiry.getEnquiryNo();

        etName.setText(enquiry.getName());
        // The gender spinner holds "M", "F", "O" at positions 0, 1, 2; any other stored value
        // leaves the default first entry selected.
        if(enquiry.getGender().equals("Male")){
            spGender.setSelection(0);
        } else if(enquiry.getGender().equals("Female")) {
            spGender.setSelection(1);
        } else if (enquiry.getGender().equals("Other")) {
            spGender.setSelection(2);
        }
        etMobile.setText(enquiry.getContact());

        etEmail.setText(enquiry.getEmailId());

        etGuardian.setText(enquiry.getContactPerson());
        etGuardianContactNo.setText(enquiry.getContactPersonNo());

        // The committed fee is shown through the one-decimal formatter, for example 750 becomes
        // "750.0".
        etFees.setText(formatter.format(enquiry.getCommitedFee()).toString());

        String sourceName = enquiry.getEnquirySource();
        if(sourceName != null) {
            enquirySourceList = masterService.findAllEnquirySources(LoginActivity.INST_ID);
            for(int pos=0; pos<enquirySourceList.size(); pos++){
                if(enquirySourceList.get(pos).getName().equals(sourceName)){
                    // The adapter list begins with the "Select Enquiry Source" placeholder added
                    // in initComponents, so index pos in this list matches spinner position pos +
                    // 1.
                    spEnqSource.setSelection(pos + 1);
                    break;
                }
            } // end: loop
        }
        College college = enquiry.getCollege();
        if(college != null) {
            for(College _c : collegeList) {
                // The placeholder college has no id, so the null check skips it and matching is by
                // id, not by object.
                if(_c.getCollegeId() != null && _c.getCollegeId().equals(college.getCollegeId())) {
                    int pos = ((ArrayAdapter<College>)spCollege.getAdapter()).getPosition(_c);
                    spCollege.setSelection(pos);
                    break;
                }
            } // end: loop
        }
        String medium = enquiry.getMedium();
        if(medium != null) {
            for(String _m : mediums) {
                // The "Select Medium" placeholder is skipped so it never matches a stored medium.
                if(_m.startsWith("Select")) {
                    continue;
                }
                if(medium.equals(_m)) {
                    int pos = ((ArrayAdapter<String>)spMedium.getAdapter()).getPosition(medium);
                    spMedium.setSelection(pos);
                }
            }
        }
        etAddress.setText(enquiry.getAddress());
        etRemark.setText(enquiry.getRemark());

        // Course section
        StringBuilder courses = new StringBuilder();
        for(String courseName : enquiry.getCourseNameArray()) {
            courses.append(courseName);
            courses.append(", ");
        }
        // Removes the trailing ", " left after the last name, so "BSc, MSc, " becomes "BSc, MSc".
        if(courses.length() > 0) {
            courses.deleteCharAt(courses.length() - 1);
            courses.deleteCharAt(courses.length() - 1);
        }
        btnSelectCourse.setText(courses.toString());
        // interestedIn holds comma-separated course ids; "3,7" yields two lookups, while an empty
        // string yields none, so the split never produces a blank id.
        String[] courseIds = enquiry.getInterestedIn().isEmpty() ? new String[0] : enquiry.getInterestedIn().split(",");
        for(String id : courseIds) {
            this.selectedItems.add(masterService
                    .findCourseById(new Integer(id)));
        } // end: for

        // Rebuilt here so the dialog is recreated now that selectedItems holds the enquiry's
        // courses.
        prepareCourseSelectionDialog();

    } // end : checkForEditMode

    private void initComponents() {

        // Created first because checkPermission and the sync handlers use it.
        customDialogWithMsg = new CustomDialogWithMsg(context, true);

        // set icon in gender dropdown
        spGender = (Spinner) findViewById(R.id.enq_gender);
        // Short codes are shown in the spinner; saveOrUpdateEnquiry maps them back to "Male",
        // "Female" and "Other".
        AddEnquiryActivity.CustomAdapterGender adapterGender = new AddEnquiryActivity.CustomAdapterGender(context,
                new String[]{"M", "F", "O"});
        spGender.setAdapter(adapterGender);

        spMedium = (Spinner) findViewById(R.id.enq_medium);
        mediums = masterService.findAllMediums(LoginActivity.INST_ID);
        // Position 0 is a placeholder that save treats as no medium because it starts with
        // "Select".
        mediums.add(0,"Select Medium");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item,
                mediums);
        spMedium.setAdapter(adapter);

        EnquirySource enquirySource = new EnquirySource();
        enquirySourceList = masterService.findAllEnquirySources(LoginActivity.INST_ID);
        enquirySource.setName("Select Enquiry Source");
        // The placeholder is an unsaved EnquirySource whose name contains both "Select" and
        // "Source", the words save checks to store no source.
        enquirySourceList.add(0,enquirySource);
        spEnqSource = (Spinner) findViewById(R.id.enq_source);
        spEnqSource.setAdapter(new ArrayAdapter(context,
                android.R.layout.simple_spinner_dropdown_item,
                enquirySourceList));

        spCollege = (Spinner) findViewById(R.id.enq_college);
        collegeList = masterService.findAllColleges(LoginActivity.INST_ID);
        College college = new College();
        college.setShortName("School/College");
        college.setName("");
        // The placeholder college has a null id; save turns that into no college and edit mode
        // skips it when matching.
        collegeList.add(0, college);
        ArrayAdapter<College> adapterCollege = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, collegeList);
        spCollege.setAdapter(adapterCollege);

        btnSelectCourse = (Button)findViewById(R.id.enq_select_course);
        btnSelectCourse.setText(courseButtonText);
        // Built now so the course button works at once; edit mode and a course sync rebuild it
        // later.
        prepareCourseSelectionDialog();

        etFees = (EditText) findViewById(R.id.enq_fees);
        etName = (EditText) findViewById(R.id.enq_name);
        etMobile = (EditText) findViewById(R.id.enq_mobile);
        etEmail = (EditText) findViewById(R.id.enq_email);
        etGuardian = (EditText) findViewById(R.id.enq_guardian_name);
        etGuardianContactNo = (EditText) findViewById(R.id.enq_guardian_no);
        spEnqSource = (Spinner) findViewById(R.id.enq_source);
        etAddress = (EditText)findViewById(R.id.enq_address);
        etRemark = (EditText) findViewById(R.id.enq_remark);
    }

    /**
     * Builds the course dialog from the active courses; with none, a Sync button is added that
     * calls loadCourses. Both the positive button and the OK in the custom title refresh the
     * button label and the fee total. On any exception the error is only logged, so the dialog
     * field keeps whatever it held before.
     */
    private void prepareCourseSelectionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = getLayoutInflater().inflate(R.layout.course_dialog_layout, null);
            this.listViewCourses = (ListView) view.findViewById(R.id.listView);

            // The adapter created next reads this field, so it has to be assigned first.
            this.courseList = masterService.findAllActiveCourses(LoginActivity.INST_ID);
            AddEnquiryActivity.CustomAdapterCourse adapter = new AddEnquiryActivity.CustomAdapterCourse(context);
            listViewCourses.setAdapter(adapter);

            // An empty course list gets the extra neutral Sync button; otherwise the buttons are
            // the same.
            if (courseList.size() < 1) {
                builder.setView(view)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                showSelectedCoursesOnButton();
                                calculateFeesAndShow();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setNeutralButton("Sync", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                loadCourses();
                            }
                        });
            } else {
                builder.setView(view)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                showSelectedCoursesOnButton();
                                calculateFeesAndShow();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
            } // else end

            // for custom dialog title
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customTitleView = inflater.inflate(R.layout.layout_course_custom_title, null, false);
            customTitleView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectedCoursesOnButton();
                    calculateFeesAndShow();
                    // The title OK button is not a standard dialog button, so it closes the dialog
                    // itself after applying the selection.
                    dialog.cancel();
                }
            });
            builder.setCustomTitle(customTitleView);

            /*
            Coloring action buttons
            */
            dialog = builder.create();
            // Standard buttons exist only once the dialog is shown, so their colours are set in
            // the show listener.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    AlertDialog alertDialog = dialog;

                    Button btnOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    btnOK.setTextColor(getResources().getColor(R.color.colorPrimary));

                    Button btnCancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    btnCancel.setTextColor(getResources().getColor(R.color.gray));
                }
            });
        } catch (Exception ex) {
            Log.e(LOG_TAG, "" + ex);
        }
    }

    /**
     * Click handler for the course button; shows the dialog last built by
     * prepareCourseSelectionDialog.
     */
    public void onSelectCourse(View selfButton) {
        dialog.show();
    }

    /**
     * Click handler for the save button; the action bar save item runs the same method.
     */
    public void onSave (View saveButton) {
        saveOrUpdateEnquiry();

    } // end : onSave method

    /**
     * Offers only a way to the enquiry list, from where records can be synced to free slots.
     */
    private void showLimitErrorDialog() {
        AlertDialog overLimitDialog = new AlertDialog.Builder(context)
                .setTitle("Limit Exceeded")
                .setMessage("Remaining 0 of " + MAX_ALLOWED + "\nYou cannot add more records.\nGo to enquiry list and sync to cloud.")
                .setPositiveButton("Go to EnquiryRest List", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        openEnquiryListActivity();
                    }
                })
                .create();
        overLimitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button btnOK = overLimitDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOK.setTextColor(getResources().getColor(R.color.colorPrimary));

                // this dialog has no negative button
                Button btnCancel = overLimitDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                // getButton returns null for a button that was never set, so the negative button
                // is coloured only when present.
                if (btnCancel != null) {
                    btnCancel.setTextColor(getResources().getColor(R.color.gray));
                }
            }
        });
        overLimitDialog.show();
    }

    /**
     * Reads and checks every field, then inserts or updates the enquiry. Checks run in a fixed
     * order and the first failure marks its field or shows a toast and returns; fields that passed
     * have their error cleared. Any exception, such as a fee that is not a number, is logged and
     * shown as a failure toast.
     */
    public void saveOrUpdateEnquiry() {
        // Once onResume has found no slots left, save only shows the limit dialog.
        if(!limitFlag) {
            showLimitErrorDialog();
            return;
        }
        try {
            /*
            Field Validation section -
             */
            //hide soft keyboard
            View currentFocusedView = getCurrentFocus();
            // The keyboard is hidden first so field errors and toasts are not covered.
            if(currentFocusedView != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
            }
            String name = etName.getText().toString().trim(),
                mobile = etMobile.getText().toString().trim(),
                gender = spGender.getSelectedItem().toString(),
                email = etEmail.getText().toString().trim(),
                medium = spMedium.getSelectedItem().toString();
            // The placeholder medium is stored as null rather than as its label.
            if(medium.startsWith("Select")) {
                medium = null;
            }

            College college = (College) spCollege.getSelectedItem();
            // Only the placeholder college has no id, so a null id means no college was chosen.
            if(college.getCollegeId() == null) {
                college = null;
            }

            String guardian = etGuardian.getText().toString().trim(),
                    guardianContactNo = etGuardianContactNo.getText().toString().trim(),
                    feesAsString = etFees.getText().toString().trim();
            // An empty fee field counts as 0; text that is not a number makes the Double
            // constructor throw, which the outer catch reports.
            Double fees = new Double( feesAsString.isEmpty() ? "0": feesAsString);
            String enquirySource = spEnqSource.getSelectedItem().toString();
            // Matches the text of the placeholder source so it is stored as null.
            if(enquirySource.contains("Select") || enquirySource.contains("Source")) {
                enquirySource = null;
            }
            String address = etAddress.getText().toString().trim();
            String remark = etRemark.getText().toString().trim();
            // Remark is optional and checked only when it has text.
            if(StringUtility.isNotEmpty(remark) && ValidationUtil.isSpecialSymbolIn(remark)) {
                etRemark.setError("Special symbol/character not allowed");
                return;
            }
            String courseIdString = getSelectedCoursesAsString();

            if(name.trim().length() == 0){
                etName.setError("Name required");
                return;
            }
            if(!ValidationUtil.alphabet(name)) {
                etName.setError("Invalid name, only text allowed");
                return;
            }
            etName.setError(null);
            if(mobile.trim().length() == 0) {
                etMobile.setError("Mobile number required");
                return;
            }
            if(!ValidationUtil.mobile(mobile)) {
                etMobile.setError("Invalid mobile number, Only 10 digits allowed");
                return;
            }
            etMobile.setError(null);
            // Email, guardian name and guardian number are optional and checked only when filled
            // in.
            if(!email.isEmpty()) {
                if(!ValidationUtil.email(email)) {
                    etEmail.setError("Invalid email");
                    return;
                }
                etEmail.setError(null);
            }
            if(!guardian.isEmpty()) {
                if(!ValidationUtil.alphabet(guardian)) {
                    etGuardian.setError("Invalid name, only text allowed");
                    return;
                }
                etGuardian.setError(null);
            }
            if(!guardianContactNo.isEmpty()) {
                if(!ValidationUtil.mobile(guardianContactNo)) {
                    etGuardianContactNo.setError("Invalid mobile number, Only 10 digits allowed");
                    return;
                }
                etGuardianContactNo.setError(null);
            }
            // At least one course is required; the button background is changed to draw attention
            // to it.
            if(courseIdString.trim().length() == 0){
                btnSelectCourse.setBackgroundColor(getResources().getColor(R.color.bg));
                Toast.makeText(context, "Select course then save", Toast.LENGTH_LONG).show();
                return;
            }


            /*
            Code that executes when all above data is valid.
             */
            EnquiryRest enquiryRest = new EnquiryRest();
            enquiryRest.setName(name);
            // for insight show Full gender
            if(gender.equals("M")) {
                gender = "Male";
            } else if(gender.equals("F")) {
                gender = "Female";
            } else if (gender.equals("O")) {
                gender = "Other";
            }
            enquiryRest.setEnquiryType("Manual-Enquiry");
            enquiryRest.setGender(gender);
            enquiryRest.setMobile(mobile);
            enquiryRest.setEmail(email);
            enquiryRest.setGuardianName(guardian);
            enquiryRest.setGuardianContactNo(guardianContactNo);
            enquiryRest.setCourses(courseIdString);
            enquiryRest.setCommittedFee(fees);
            enquiryRest.setEnquirySource(enquirySource);
            enquiryRest.setCollege(college);
            enquiryRest.setMedium(medium);
            enquiryRest.setAddress(address);
            enquiryRest.setRemark(remark);
            // Gross amount is set to the same value as the committed fee.
            enquiryRest.setGrossAmount(fees);

            // common code in both Insert and Update case
            if(savedEnquiryId == null || savedEnquiryId == -1) {
                // will execute for insert scenario
                enquiryRest.setDateTime(System.currentTimeMillis());
                savedEnquiryId = masterService.saveEnquiry(enquiryRest, LoginActivity.INST_ID);

                // saveEnquiry returns -1 on failure, so any other value is the new record's id,
                // which is passed on to the thank-you screen.
                if (savedEnquiryId != -1) {
                    Toast.makeText(context, "SUCCESS: Record Saved", Toast.LENGTH_LONG).show();
                    openThankYouActivity();
                } else {
                    Toast.makeText(context, "ERROR: Unable to Save", Toast.LENGTH_LONG).show();
                }
            } else {
                // will execute for update scenario
                enquiryRest.setEnquiryId(savedEnquiryId);
                masterService.updateEnquiry(enquiryRest);
                Toast.makeText(context, "SUCCESS: Record Updated", Toast.LENGTH_LONG).show();
                openEnquiryListActivity();
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, ""+e);
            Toast.makeText(context, "ERROR: Failed to Save/Update", Toast.LENGTH_LONG).show();
        }
    } // end : saveOrUpdateEnquiry

    /**
     * Closes this screen and opens the list only if the user may see it; otherwise the user simply
     * returns to the previous screen.
     */
    private void openEnquiryListActivity() {
        finish();
        if(MenuManager.isPermitted(RestActionEnum.enquiryList, context)){
            AppNavigator.enquiryList(context, null, null);
        }
    }

    private void openThankYouActivity() {
        finish();
        // Passes the new id and the typed name on to the thank-you screen.
        AppNavigator.thankYou(context, savedEnquiryId, etName.getText().toString());
    }

    /**
     * Joins the ids of the selected courses with commas, so courses 3 and 7 give "3,7"; with none
     * selected it returns an empty string, which save rejects.
     */
    private String getSelectedCoursesAsString() {

        StringBuilder courseIds = new StringBuilder();

        for(Course course : selectedItems) {
            courseIds.append(course.getCourseId());
            courseIds.append(",");
        }
        if(courseIds.length() != 0) {
            //deleting last ',' from
            courseIds.deleteCharAt(courseIds.length() - 1);
        }
        return courseIds.toString();
    }

    @Override
    public void initServices() {
        masterService = new MasterService(context);
        masterService.open();
    }

    @Override
    public void onResume() {
        // Reopens the service on every resume, before the count query below uses it.
        masterService.open();
        super.onResume();

        // Remaining slots are MAX_ALLOWED minus the stored count; for example 85 stored leaves 15,
        // under 20, so a warning toast shows, while 100 stored leaves 0, which blocks saving.
        Integer enquiryCount = masterService.getEnquiryCount(LoginActivity.INST_ID);
        int remainingCount = MAX_ALLOWED - enquiryCount;

            if (remainingCount < 20) {
            if(remainingCount <= 0) {
                this.limitFlag = false;
                showLimitErrorDialog();
            } else {
                Toast.makeText(context, "Remaining " + remainingCount + " of "
                        + MAX_ALLOWED + ". Sync to Cloud", Toast.LENGTH_LONG).show();
            }
        }
    } // end : onResume

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Keeps selectedItems in step with one row's checkbox, whose tag holds that row's course.
     * Unchecking removes by course id, not by reference, so a selected course loaded elsewhere
     * with the same id is still found; checking appends the row's course.
     */
    private void handleItemCheckUncheck(CheckBox eachCheckBox) {
        Course data = (Course) eachCheckBox.getTag();
        if(!eachCheckBox.isChecked()){
            for(Course course : selectedItems) {
                if(course.getCourseId().equals(data.getCourseId())) {
                    selectedItems.remove(course);
                    // Leaving the loop straight after the removal avoids a
                    // ConcurrentModificationException from the for-each iterator.
                    break;
                }
            }
        } else {
            selectedItems.add(data);
        }
    }

    /**
     * Shows the chosen course names on the button, or the default prompt when nothing is chosen.
     */
    private void showSelectedCoursesOnButton() {
        if(selectedItems.isEmpty()) {
            courseButtonText = courseButtonTextDefault;
            btnSelectCourse.setText(courseButtonText);
        } else {
            StringBuilder courseNames = new StringBuilder();
            for(Course course : selectedItems) {
                courseNames.append(course.getName());
                courseNames.append(", ");
            }
            // to remove last two characters (', ')
            courseNames.deleteCharAt(courseNames.length() - 1);
            // Two deletions drop the trailing ", ", so "BSc, MSc, " becomes "BSc, MSc".
            courseNames.deleteCharAt(courseNames.length() - 1);
            courseButtonText = courseNames.toString();
            btnSelectCourse.setText(courseButtonText);
        }
    }

    /**
     * Sums the fees of the selected courses, counting missing fees as 0; fees of 1200 and 800.5
     * give "2000.5" in the fee field, replacing any typed value.
     */
    private void calculateFeesAndShow() {
        Double total = new Double(0);
        for(Course course : selectedItems) {
            total += course.getFees() != null? course.getFees() : 0;
        }
        etFees.setText(formatter.format(total).toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_enquiry, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up navigation behaves like the back button.
            onBackPressed();
            return true;
        } else if (id == R.id.action_save_enquiry) {
            saveOrUpdateEnquiry();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The course dialog is closed during the fetch and shown again by the handler after a
     * successful sync.
     */
    void loadCourses() {
        dialog.dismiss();
        new FetchCourseTask().execute();
    }

    /**
     * Receives the server response on the UI thread. An error response is shown in the message
     * dialog; otherwise each JSON object becomes a Course, the list is stored, and the course
     * dialog is rebuilt and reopened. courseId, name and fees must be present or parsing throws
     * into the general catch; status is optional.
     */
    private void successTaskHandlerCourse(String results) {
        try {
            if(HttpUtil.hasError(results)){
                customDialogWithMsg.showFailMessage(results, true);
                return;
            }
            JSONArray jsonArray = new JSONArray(results);
            List<Course> courseList = new ArrayList<>();
            for(int i=0; i<jsonArray.length(); i++) {
                JSONObject resultObj = jsonArray.getJSONObject(i);
                jsonArray.getString(i);
                Course course = new Course();
                course.setCourseId(resultObj.getInt("courseId"));
                course.setName(resultObj.getString("name"));
                course.setFees(resultObj.getDouble("fees"));
                course.setStatus(resultObj.optString("status"));
                courseList.add(course);
            }
            customDialogWithMsg.dismiss();
            masterService.saveCourses(courseList, LoginActivity.INST_ID);
            Toast.makeText(this, "Courses - Sync Successful", Toast.LENGTH_SHORT).show();
            prepareCourseSelectionDialog();
            dialog.show();
        } catch (SQLiteConstraintException ex) {
            Log.e(LOG_TAG, ex+"");
            Toast.makeText(this, "Courses already present", Toast.LENGTH_LONG).show();
        } catch (SQLiteException ex) {
            Log.e(LOG_TAG, ex+"");
            Toast.makeText(this, "Error : Courses Sync Failed", Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Log.e(LOG_TAG, "" + ex);
            customDialogWithMsg.dismiss();
            Toast.makeText(this, "Unable to load data, try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the course list from the server off the UI thread while a loading dialog is shown.
     */
    public class FetchCourseTask extends AsyncTask<Void, Void, String>  {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Course Syncing...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The URL is the base URL, then "rest", the user's role in lower case and
            // "getCourseList", posted with no body and the login access token.
            String result = HttpUtil.send(HttpUtil.EISC_URL
                            +"/"+"rest"
                            +"/"+LoginActivity.EISC_ROLE.toLowerCase()
                            +"/"+"getCourseList", "post", null,
                    LoginActivity.EISC_ACCESS_TOKEN);
            return result;
        }

        @Override
        protected void onPostExecute(String results) {
            // onPostExecute runs on the UI thread, so the handler can update the views.
            successTaskHandlerCourse(results);
        }

        @Override
        protected void onCancelled() {
            // Only the loading dialog needs closing when the task is cancelled, since no result
            // arrives.
            customDialogWithMsg.dismiss();
        }
    }

    /**
     * Row adapter for the course dialog; each row holds a checkbox and a label, both tagged with
     * the row's course.
     */
    class CustomAdapterCourse extends ArrayAdapter<Course> {

        private final Context context;
        private final List<Course> items;

        public CustomAdapterCourse(Context context) {
            // The resource id is -1 because getView inflates its own row layout.
            super(context, -1, AddEnquiryActivity.this.courseList);
            this.context = context;
            this.items = AddEnquiryActivity.this.courseList;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is never reused.
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);

            try {
                CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView label = (TextView) rowView.findViewById(R.id.label);

                Course course = AddEnquiryActivity.this.courseList.get(position);
                label.setText(course.getName());

                // checkbox will change when we click on Text
                label.setTag(course);
                checkBox.setTag(course);

                // The checkbox starts ticked when selectedItems holds a course with the same id,
                // so reopening the dialog restores earlier choices.
                for(Course selected : selectedItems) {
                    if (selected.getCourseId().equals(course.getCourseId())) {
                        checkBox.setChecked(true);
                        break;
                    }
                }
                checkBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        handleItemCheckUncheck(checkBox);
                    }
                });
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the label flips the checkbox, which must be the first child of
                        // the row's LinearLayout, then applies the same update as tapping the
                        // checkbox itself.
                        LinearLayout parentLayout = (LinearLayout) view.getParent();
                        CheckBox checkBox = (CheckBox) parentLayout.getChildAt(0);
                        if(checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                        handleItemCheckUncheck(checkBox);
                    }
                });

            } catch (Exception ex) {
                Log.e(LOG_TAG, ""+ex);
            }

            return rowView;
        } // end : getView method
    } // end : CustomAdapterCourse class

    /**
     * Spinner adapter that draws each gender code with its icon; positions 0, 1 and 2 get the
     * male, female and other icon.
     */
    class CustomAdapterGender extends ArrayAdapter<String> {

        private final Context context;
        private final String[] items;

        public CustomAdapterGender(Context context, String[] items) {
            // The resource id is -1 because getView inflates its own row layout.
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.gender_spinner_item_layout, parent, false);

            TextView label = (TextView) rowView.findViewById(R.id.label);
            ImageView icon = (ImageView) rowView.findViewById(R.id.gender_icon);

            label.setText(items[position]);
            if(position == 0) {
                icon.setImageResource(R.mipmap.ic_male);
            }
            if(position == 1) {
                icon.setImageResource(R.mipmap.ic_female);
            }
            if(position == 2) {
                icon.setImageResource(R.mipmap.ic_gender_other);
            }

            return rowView;
        } // end getView method

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The open dropdown uses the same icon row as the selected item.
            return getView(position, convertView, parent);
        }
    }

}
