/*
 * Builds the first page of a student registration wizard and keeps it in step with the shared
 * registration command held by the hosting StudentRegistrationActivity. onCreate captures the host
 * activity. onCreateView inflates the layout, then initComponents binds the views and fills the
 * spinners from MasterService lookups and the command's lists, and setCommandDataToForm restores
 * earlier entries; this order matters because the restore reads the adapters and visibility the
 * first step sets. The form config inside the command decides whether the registration date gets a
 * picker, and whether college, degree, university and medium are shown or simply set to configured
 * defaults. When the user presses Next, onNextButtonHandler runs setFormDataToCommand, which
 * checks every field, marks errors on the views, copies valid values into the command and reports
 * whether the step may advance; focus listeners run single-field checks earlier.
 */
package net.selsavan.eisdigital.admin.act.studentregistration.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsavan.emp.hib.Degree;
import com.selsavan.mobile.domain.College;
import com.selsavan.stud.enums.Relation;
import com.selsavan.stud.hib.EnquirySource;
import com.selsavan.stud.hib.University;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.studentregistration.StudentRegistrationActivity;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.util.ValidationUtil;
import net.selsavan.eisdigital.wizard.StepperFragment;

/**
 * Every member reads and writes registrationActivity.command, so this fragment only works inside
 * StudentRegistrationActivity. The cast in onCreate throws a ClassCastException under any other
 * host activity.
 */
public class StudentRegStepOneFragment extends StepperFragment {

    /**
     * Kept public and empty because the framework re-creates fragments through a no-argument
     * constructor. All setup belongs in onCreate and onCreateView instead.
     */
    public StudentRegStepOneFragment() {
    }

    /**
     * Backing lists for the spinners. When a spinner is prepared, its list gets a placeholder at
     * index 0, so the positions the lookup helpers return match spinner positions directly.
     */
    List<College> collegeList;
    List<Degree> degreeList;
    List<University> universityList;
    List<EnquirySource> enquirySourceList;

    TextView tvAG, tvClear;

    EditText etDate, etName, etMobile, etEmail, etGuardian, etGuardianContactNo, etRegNo;
    EditText etAddress, etRemark;
    Spinner spGender, spRelationType, spEnqSource, spContactType;
    Spinner spCollege, spDegree, spBoard, spMedium;

    /**
     * Starts empty and is replaced by prepareMediumSpinner; it stays empty when the config hides
     * the medium spinner.
     */
    List<String> mediums = new ArrayList<>(0);
    LinearLayout layoutETRegNo, layoutTvRegNo;

    /**
     * When true, the stored number is the "-2" marker and etRegNo is neither shown nor read during
     * validation.
     */
    boolean regNoAG = true;    // Registration No. auto generated (AG)
    /**
     * Created in initComponents; every lookup passes LoginActivity.INST_ID.
     */
    MasterService masterService;
    Context context;
    /**
     * Host activity whose command object carries both the form config and the registration data
     * this step edits.
     */
    StudentRegistrationActivity registrationActivity;
    /**
     * Held in a field so the dialog's own listeners can reach the dialog they belong to.
     */
    AlertDialog messageDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are captured before onCreateView runs initComponents, which dereferences
        // registrationActivity on its first lines.
        context = getContext();
        registrationActivity = (StudentRegistrationActivity) getActivity();
    }

    @Override
    public boolean onNextButtonHandler() {
        // Starts false, so an exception thrown while reading the form also blocks moving on; the
        // exception is only logged, with no message shown to the user.
        boolean flag = false;
        try {
            flag = setFormDataToCommand();
        } catch (Exception e) {
            Log.e("RegStepOneFragment->", e.getMessage());
        }
        return flag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.student_reg_step_one_fragment, container, false);
        // setCommandDataToForm reads the spinner adapters, lists and visibility that
        // initComponents sets up, so it must run second.
        initComponents(view);
        setCommandDataToForm();
        return view;
    }

    /**
     * Builds an alert about missing default settings. msg names the missing item, e.g. "College"
     * gives the message "College not available. Please set default setting first."
     */
    public void showMessageDialog(String msg) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle("Default Data not available");
        dialogBuilder.setMessage(msg + " not available. Please set default setting first.")
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        messageDialog.dismiss();
                    }
                });
        messageDialog = dialogBuilder.create();

        // Button colors are set in onShow because the dialog's buttons are only created once it is
        // shown.
        messageDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = messageDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));

                // Tinted only if the dialog exposes a negative button; this builder configures
                // only a positive one.
                Button negativeButton = messageDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negativeButton != null)
                    negativeButton.setTextColor(getResources().getColor(R.color.gray));
            }
        });
        messageDialog.show();
    }

    private void initComponents(View view) {

        // masterService is created here, so the college, enquiry source and medium lists are
        // reloaded each time the view is rebuilt.
        context = getContext();
        masterService = new MasterService(context);

        collegeList = masterService.findAllColleges(LoginActivity.INST_ID);
        // Degrees and universities come from the command rather than MasterService; the prepare
        // methods copy these lists before adding their placeholders.
        degreeList = registrationActivity.command.getStreams();
        universityList = registrationActivity.command.getUniversityList();


        spGender = (Spinner) view.findViewById(R.id.spGender);
        layoutETRegNo = (LinearLayout) view.findViewById(R.id.layoutETRegNo);
        layoutTvRegNo = (LinearLayout) view.findViewById(R.id.layoutTvRegNo);
        etDate = (EditText) view.findViewById(R.id.etDate);
        etRegNo = (EditText) view.findViewById(R.id.etRegNo);
        spDegree = (Spinner) view.findViewById(R.id.spDegree);
        spBoard = (Spinner) view.findViewById(R.id.spBoard);
        spRelationType = (Spinner) view.findViewById(R.id.spRelationType);
        spContactType = (Spinner) view.findViewById(R.id.spContactType);

        // A picker is attached only when the config's non-editable flag is null or false.
        // Otherwise etDate just shows the stored date and no picker opens on a tap.
        if (registrationActivity.command.getConfigEnqStdFormCommand().getRegDateNonEditable() == null ||
                !registrationActivity.command.getConfigEnqStdFormCommand().getRegDateNonEditable())
            etDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // date can't go before the enquiry date or after today
                    try {
                        // With no enquiry date, only the upper bound of today applies. If the
                        // stored enquiry date cannot be parsed, the catch falls back to the same
                        // upper-bound-only picker.
                        if (StringUtility.isNotEmpty(registrationActivity.command.getStudentRegCommand().getEnquiryDate())) {
                            Date enqDate = DateUtility.stringToDate(registrationActivity.command.getStudentRegCommand().getEnquiryDate());

                            TimeUtility.openDatePicker(etDate, context, enqDate.getTime(), new Date().getTime());

                        } else {
                            TimeUtility.openDatePickerMax(etDate, context, new Date().getTime());
                        }
                    } catch (Exception e) {
                        TimeUtility.openDatePickerMax(etDate, context, new Date().getTime());
                    }
                }
            });

        // Shows the stored date whether or not the picker was attached.
        etDate.setText(registrationActivity.command.getStudentRegCommand().getRegistrationDate());


        if (registrationActivity.command.getStudentRegCommand().getRegistrationNo().equals("-2")) {
            layoutETRegNo.setVisibility(View.GONE);
            layoutTvRegNo.setVisibility(View.VISIBLE);
            regNoAG = true;
        } else {
            layoutETRegNo.setVisibility(View.VISIBLE);
            layoutTvRegNo.setVisibility(View.GONE);
            regNoAG = false;
        }

        tvAG = (TextView) view.findViewById(R.id.tvAG);
        tvClear = (TextView) view.findViewById(R.id.tvClear);
        // Both labels share one listener type, which dispatches on the view id.
        tvAG.setOnClickListener(new CustomOnClickListener());
        tvClear.setOnClickListener(new CustomOnClickListener());


        // Gender options come from a resource array; CustomAdapterGender pairs the first three
        // entries with icons.
        CustomAdapterGender adapter = new CustomAdapterGender(context, context.getResources().getStringArray(R.array.arrGender));
        spGender.setAdapter(adapter);


        // A placeholder named "Select Enquiry Source" goes at index 0. setFormDataToCommand
        // recognizes it by this exact name and then leaves referedBy untouched.
        EnquirySource enquirySource = new EnquirySource();
        enquirySource.setName("Select Enquiry Source");
        enquirySourceList = masterService.findAllEnquirySources(LoginActivity.INST_ID);
        enquirySourceList.add(0, enquirySource);
        spEnqSource = (Spinner) view.findViewById(R.id.spEnqSource);
        spEnqSource.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, enquirySourceList));


        spCollege = (Spinner) view.findViewById(R.id.spCollege);

        // Pattern repeated for college, degree, university and medium. When the config hides the
        // field, the spinner is gone and the command gets the configured default directly. With no
        // config, or with a null or false hide flag, the spinner is prepared. Integer.parseInt
        // throws on an empty or non-numeric default id, and that exception propagates out of
        // onCreateView.
        if (registrationActivity.command.getConfigEnqStdFormCommand() != null) {
            if (registrationActivity.command.getConfigEnqStdFormCommand().getHideCollege() != null &&
                    registrationActivity.command.getConfigEnqStdFormCommand().getHideCollege()) {

                spCollege.setVisibility(View.GONE);
                registrationActivity.command.getStudentRegCommand().setCollegeId(Integer.parseInt(registrationActivity.command.getConfigEnqStdFormCommand().getDefCollegeId()));
            } else {
                prepareCollegeSpinner();
            }
        } else {
            prepareCollegeSpinner();
        }


        // For degree, the configured default id becomes the command's stream.
        if (registrationActivity.command.getConfigEnqStdFormCommand() != null) {
            if (registrationActivity.command.getConfigEnqStdFormCommand().getHideDegree() != null &&
                    registrationActivity.command.getConfigEnqStdFormCommand().getHideDegree()) {

                spDegree.setVisibility(View.GONE);
                registrationActivity.command.getStudentRegCommand().setStream(Integer.parseInt(registrationActivity.command.getConfigEnqStdFormCommand().getDefDegreeId()));
            } else {
                prepareDegreeSpinner();
            }
        } else {
            prepareDegreeSpinner();
        }


        // The university is shown in the board spinner, so hiding it hides spBoard.
        if (registrationActivity.command.getConfigEnqStdFormCommand() != null) {
            if (registrationActivity.command.getConfigEnqStdFormCommand().getHideUniversity() != null &&
                    registrationActivity.command.getConfigEnqStdFormCommand().getHideUniversity()) {

                spBoard.setVisibility(View.GONE);
                registrationActivity.command.getStudentRegCommand().setUniversityId(Integer.parseInt(registrationActivity.command.getConfigEnqStdFormCommand().getDefUniversityId()));
            } else {
                prepareUniversitySpinner();
            }
        } else {
            prepareUniversitySpinner();
        }


        spMedium = (Spinner) view.findViewById(R.id.spMedium);

        // Medium is stored as text, so the default is copied without parsing.
        if (registrationActivity.command.getConfigEnqStdFormCommand() != null) {
            if (registrationActivity.command.getConfigEnqStdFormCommand().getHideMedium() != null &&
                    registrationActivity.command.getConfigEnqStdFormCommand().getHideMedium()) {

                spMedium.setVisibility(View.GONE);
                registrationActivity.command.getStudentRegCommand().setMedium(registrationActivity.command.getConfigEnqStdFormCommand().getDefMedium());
            } else {
                prepareMediumSpinner();
            }
        } else {
            prepareMediumSpinner();
        }


        // Contact types come from the command. validateContactNo treats index 0 as the mobile type
        // and index 1 as the landline type.
        List<String> contactTypes = registrationActivity.command.getContactNoTypes();

        ArrayAdapter<String> contactTypeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, contactTypes);

        spContactType.setAdapter(contactTypeAdapter);

        // Adapter positions equal Relation.values() indexes; setCommandDataToForm relies on this
        // when it restores the relation.
        ArrayAdapter<Relation> relationTypeAdapter = new ArrayAdapter<Relation>(context, android.R.layout.simple_spinner_dropdown_item, Relation.values());

        spRelationType.setAdapter(relationTypeAdapter);

        etName = (EditText) view.findViewById(R.id.etName);
        spContactType = (Spinner) view.findViewById(R.id.spContactType);
        etMobile = (EditText) view.findViewById(R.id.etMobile);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        TextInputLayout tiEmail = (TextInputLayout) view.findViewById(R.id.tiEmail);
        etGuardian = (EditText) view.findViewById(R.id.etGuardianName);
        etGuardianContactNo = (EditText) view.findViewById(R.id.etGuardianNo);
        spEnqSource = (Spinner) view.findViewById(R.id.spEnqSource);
        etAddress = (EditText) view.findViewById(R.id.etAddress);
        etRemark = (EditText) view.findViewById(R.id.etRemark);


        // Each of these fields is checked as soon as it loses focus, so errors appear before Next
        // is pressed.
        etMobile.setOnFocusChangeListener(new MyOnFocusChangeListener());
        etName.setOnFocusChangeListener(new MyOnFocusChangeListener());
        etEmail.setOnFocusChangeListener(new MyOnFocusChangeListener());

        spContactType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Switching between contact types changes which rule applies, so an error left by
                // the previous type is cleared. The value is checked again on focus loss or on
                // Next.
                if(StringUtility.isNotEmpty(etMobile.getText().toString())) {
                    etMobile.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Inserts a "School/College" placeholder at index 0 of the list from MasterService, then
     * selects the configured default college if one is set. validateCollege rejects any selection
     * whose short name equals the placeholder's.
     */
    public void prepareCollegeSpinner() {
        College college = new College();
        college.setShortName("School/College");
        college.setName("");
        collegeList.add(0, college);
        ArrayAdapter<College> collegeTypeAdapter = new ArrayAdapter<College>(context, android.R.layout.simple_spinner_dropdown_item, collegeList);

        spCollege.setAdapter(collegeTypeAdapter);
        if (StringUtility.isNotEmpty(registrationActivity.command.getConfigEnqStdFormCommand().getDefCollegeId())) {
            // If the default id is not in the list, the lookup returns -1 and that value is passed
            // to setSelection.
            Integer defaultCollegeId = Integer.parseInt(registrationActivity.command.getConfigEnqStdFormCommand().getDefCollegeId());
            spCollege.setSelection(getSelectedCollegePosition(defaultCollegeId, collegeList));
        }
    }

    /**
     * Placeholder named "Degree" goes at index 0; validateDegree rejects a selection by this name.
     */
    public void prepareDegreeSpinner() {
        Degree degree = new Degree();
        degree.setName("Degree");
        // Copies the command's list so inserting the placeholder leaves the command's streams
        // unchanged. A rebuilt view therefore starts again from a list without a placeholder.
        degreeList = new ArrayList<>(degreeList);
        degreeList.add(0, degree);
        ArrayAdapter<Degree> degreeTypeAdapter = new ArrayAdapter<Degree>(context, android.R.layout.simple_spinner_dropdown_item, degreeList);


        spDegree.setAdapter(degreeTypeAdapter);
        if (StringUtility.isNotEmpty(registrationActivity.command.getConfigEnqStdFormCommand().getDefDegreeId())) {
            Integer defaultDegreeId = Integer.parseInt(registrationActivity.command.getConfigEnqStdFormCommand().getDefDegreeId());
            spDegree.setSelection(getSelectedDegreePosition(defaultDegreeId, degreeList));
        }
    }

    /**
     * Placeholder "University" goes at index 0 of a copy of the command's list; validateBoard
     * rejects a selection by this name.
     */
    public void prepareUniversitySpinner() {
        University university = new University();
        university.setName("University");
        universityList = new ArrayList<>(universityList);
        universityList.add(0, university);
        ArrayAdapter<University> universityTypeAdapter = new ArrayAdapter<University>(context, android.R.layout.simple_spinner_dropdown_item, universityList);

        spBoard.setAdapter(universityTypeAdapter);
        if (StringUtility.isNotEmpty(registrationActivity.command.getConfigEnqStdFormCommand().getDefUniversityId())) {
            Integer defaultUniversityId = Integer.parseInt(registrationActivity.command.getConfigEnqStdFormCommand().getDefUniversityId());
            spBoard.setSelection(getSelectedUniversityPosition(defaultUniversityId, universityList));

        }
    }

    public void prepareMediumSpinner() {
        // Medium names are plain strings, and "Medium" at index 0 is the placeholder that
        // setFormDataToCommand and validateMedium skip by string equality.
        mediums = masterService.findAllMediums(LoginActivity.INST_ID);
        mediums.add(0, "Medium");
        ArrayAdapter<String> mediumTypeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, mediums);

        spMedium.setAdapter(mediumTypeAdapter);
        if (StringUtility.isNotEmpty(registrationActivity.command.getConfigEnqStdFormCommand().getDefMedium())) {
            String defaultMediumTypeId = registrationActivity.command.getConfigEnqStdFormCommand().getDefMedium();
            // Matching is exact and case-sensitive on the medium text.
            spMedium.setSelection(getSelectedMediumPosition(defaultMediumTypeId, mediums));
        }
    }

    /**
     * Only switches to manual entry. The stored number keeps its value until setFormDataToCommand
     * reads etRegNo on Next.
     */
    public void onClear() {
        regNoAG = false;
        layoutETRegNo.setVisibility(View.VISIBLE);
        layoutTvRegNo.setVisibility(View.GONE);
    }

    /**
     * Writes the "-2" marker at once, so the command records auto-generation even before Next is
     * pressed.
     */
    public void onAutoGenerated() {
        regNoAG = true;
        registrationActivity.command.getStudentRegCommand().setRegistrationNo("-2");
        layoutETRegNo.setVisibility(View.GONE);
        layoutTvRegNo.setVisibility(View.VISIBLE);
    }

    /**
     * Every check runs even after one fails, so a single press of Next marks all bad fields; flag
     * ends true only if none failed. Valid values are written into the command as each check
     * passes, so a failed run can still leave part of the page saved.
     */
    public boolean setFormDataToCommand() {

        boolean flag = true;
        if (!regNoAG) {
            // A manual number must be non-empty and contain no special symbol, as judged by
            // ValidationUtil.isSpecialSymbolIn; only then is it stored.
            if (StringUtility.isEmpty(etRegNo.getText().toString())) {
                flag = false;
                etRegNo.setError("Required");
            } else if (!ValidationUtil.isSpecialSymbolIn(etRegNo.getText().toString())) {
                registrationActivity.command.getStudentRegCommand().setRegistrationNo(etRegNo.getText().toString());
                etRegNo.setError(null);
            } else {
                flag = false;
                etRegNo.setError("Special symbol/character not allowed");
            }
        }


        if (StringUtility.isEmpty(etDate.getText().toString())) {
            etDate.setError("Reg. Date Required");
            flag = false;
        } else {
            etDate.setError(null);
            registrationActivity.command.getStudentRegCommand().setRegistrationDate(etDate.getText().toString());
        }

        String name;
        name = etName.getText().toString();
        if (StringUtility.isEmpty(name)) {
            etName.setError("Required");
            flag = false;
        } else {
            // The last space splits the name: "Alpha Beta Gamma" gives first name "Alpha Beta" and
            // last name "Gamma". A single word clears the last name.
            if (name.contains(" ")) {
                registrationActivity.command.getStudentRegCommand().setFirstName(name.substring(0, name.lastIndexOf(" ")).trim());
                registrationActivity.command.getStudentRegCommand().setLastName(name.substring(name.lastIndexOf(" ")).trim());
            } else {
                registrationActivity.command.getStudentRegCommand().setFirstName(name);
                registrationActivity.command.getStudentRegCommand().setLastName(null);
            }
            etName.setError(null);
        }

        // The type is stored whether or not the number passes; validateContactNo reads the spinner
        // itself, not this stored value.
        registrationActivity.command.getStudentRegCommand().setContactNoType((String) spContactType.getSelectedItem());
        // A number is required. A filled one must pass the rule for the selected type, and
        // validateContactNo sets its own error text when it fails.
        if (StringUtility.isNotEmpty(etMobile.getText().toString())) {
            if (validateContactNo()) {
                registrationActivity.command.getStudentRegCommand().setMobileNo(etMobile.getText().toString());
                etMobile.setError(null);

            } else {
                flag = false;
            }

        } else {
            etMobile.setError("Required");
            flag = false;
        }

        // An empty email passes only when the config's emailNotRequired is true; a null flag
        // counts as required.
        if (etEmail.getVisibility() == View.VISIBLE) { // email field visible
            if (StringUtility.isNotEmpty(etEmail.getText().toString())) {
                if (ValidationUtil.email(etEmail.getText().toString())) {
                    registrationActivity.command.getStudentRegCommand().setEmail(etEmail.getText().toString());
                    etEmail.setError(null);
                } else {
                    etEmail.setError("Email is not valid");
                    flag = false;
                }
            } else {
                Boolean emailNotRequired = registrationActivity.command.getConfigEnqStdFormCommand().getEmailNotRequired();
                if (emailNotRequired != null && emailNotRequired) {
                    etEmail.setError(null);
                } else {
                    etEmail.setError("Required");
                    flag = false;
                }
            }
        }

        // College is checked when there is no config, no hide flag, or the flag is false. When it
        // is hidden, initComponents has already stored the default. validateCollege takes the
        // running flag and returns false if either that flag or the selection fails.
        if (registrationActivity.command.getConfigEnqStdFormCommand() != null &&
                registrationActivity.command.getConfigEnqStdFormCommand().getHideCollege() != null) {

            if (!registrationActivity.command.getConfigEnqStdFormCommand().getHideCollege())
                flag = validateCollege(flag);
        } else {
            flag = validateCollege(flag);
        }

        // Same rule for degree, using the hide-degree flag.
        if (registrationActivity.command.getConfigEnqStdFormCommand() != null &&
                registrationActivity.command.getConfigEnqStdFormCommand().getHideDegree() != null) {

            if (!registrationActivity.command.getConfigEnqStdFormCommand().getHideDegree())
                flag = validateDegree(flag);
        } else {
            flag = validateDegree(flag);
        }

        // Same rule for university, checked through validateBoard on the board spinner.
        if (registrationActivity.command.getConfigEnqStdFormCommand() != null &&
                registrationActivity.command.getConfigEnqStdFormCommand().getHideUniversity() != null) {

            if (!registrationActivity.command.getConfigEnqStdFormCommand().getHideUniversity())
                flag = validateBoard(flag);
        } else {
            flag = validateBoard(flag);
        }

        // medium is optional: store the chosen one, refuse none
        if (spMedium.getVisibility() == View.VISIBLE && spMedium.getSelectedItem() != null
                && !spMedium.getSelectedItem().equals("Medium")) {
            registrationActivity.command.getStudentRegCommand().setMedium((String) spMedium.getSelectedItem());
        }


        // referedBy receives the source's name, not an id, and the placeholder is skipped by
        // comparing names.
        if (spEnqSource.getSelectedItem() != null) {
            EnquirySource enquirySource = (EnquirySource) spEnqSource.getSelectedItem();
            if (!enquirySource.getName().equals("Select Enquiry Source"))
                registrationActivity.command.getStudentRegCommand().setReferedBy(enquirySource.getName());
        }
        // Empty optional text fields leave any earlier stored values in place rather than clearing
        // them.
        if (StringUtility.isNotEmpty(etAddress.getText().toString()))
            registrationActivity.command.getStudentRegCommand().setAddress(etAddress.getText().toString());
        if (StringUtility.isNotEmpty(etRemark.getText().toString()))
            registrationActivity.command.getStudentRegCommand().setStudentRegRemark(etRemark.getText().toString());
        if (StringUtility.isNotEmpty(etGuardian.getText().toString()))
            registrationActivity.command.getStudentRegCommand().setContactPersonName(etGuardian.getText().toString());


        // The guardian number is optional, but when given it must pass the mobile rule whatever
        // contact type is selected.
        if (StringUtility.isNotEmpty(etGuardianContactNo.getText().toString())) {
            if (ValidationUtil.mobile(etGuardianContactNo.getText().toString())) {
                registrationActivity.command.getStudentRegCommand().setContactPersonNo(etGuardianContactNo.getText().toString());
            } else {
                etGuardianContactNo.setError("Contact number is not valid.");
                flag = false;
            }
        }

        // A selection is null only when the adapter is empty; the error then goes on the spinner's
        // selected view.
        if (spRelationType.getSelectedItem() != null) {
            Relation relation;
            relation = (Relation) spRelationType.getSelectedItem();
            registrationActivity.command.getStudentRegCommand().setRelationWith(relation.getName());
        } else {
            TextView spRelationTypeText = (TextView) spRelationType.getSelectedView();
            spRelationTypeText.setError("Required");
            flag = false;
        }
        // Gender and contact type are stored as the spinners' display text, and
        // setCommandDataToForm finds them again by that same text.
        registrationActivity.command.getStudentRegCommand().setGender(spGender.getSelectedItem().toString());
        registrationActivity.command.getStudentRegCommand().setContactNoType(spContactType.getSelectedItem().toString());

        return flag;
    }

    /**
     * Single-field name check run on focus loss. It stores the split name using the same
     * last-space rule, but a single word sets only the first name and leaves any stored last name
     * as it was.
     */
    public boolean validateName() {
        // validate name
        String name;
        name = etName.getText().toString();

        if (StringUtility.isNotEmpty(name)) {
            if (name.contains(" ")) {
                registrationActivity.command.getStudentRegCommand().setFirstName(name.substring(0, name.lastIndexOf(" ")).trim());
                registrationActivity.command.getStudentRegCommand().setLastName(name.substring(name.lastIndexOf(" ")).trim());
            } else {
                registrationActivity.command.getStudentRegCommand().setFirstName(name);
            }
            return true;
        }
        etName.setError("Required");
        return false;
    }

    /**
     * Single-field email check run on focus loss, using the same rules as setFormDataToCommand,
     * including the emailNotRequired exception for an empty field.
     */
    public boolean validateEmail() {
        if (StringUtility.isNotEmpty(etEmail.getText().toString())) {
            if (ValidationUtil.email(etEmail.getText().toString())) {
                registrationActivity.command.getStudentRegCommand().setEmail(etEmail.getText().toString());
                return true;
            }
            etEmail.setError("Email is not valid");
            return false;
        } else {
            Boolean emailNotRequired = registrationActivity.command.getConfigEnqStdFormCommand().getEmailNotRequired();
            if (emailNotRequired != null && emailNotRequired) {
                return true;
            }
        }

        etEmail.setError("Required");
        return false;
    }

    /**
     * Any type other than the first two returns true with no format check. When the first type is
     * not selected, get(1) needs the list to hold at least two entries.
     */
    public boolean validateContactNo() {

        String contactType = spContactType.getSelectedItem().toString();
        List<String> contactTypes = registrationActivity.command.getContactNoTypes();

        // mobile validation
        if (contactType.equals(contactTypes.get(0))) {
            if (!ValidationUtil.mobile(etMobile.getText().toString())) {
                etMobile.setError("Mobile number not valid.");
                return false;
            } else {
                etMobile.setError(null);
            }
            // landline validation
        } else if (spContactType.getSelectedItem().toString().equals(registrationActivity.command.getContactNoTypes().get(1))) {
            if (!ValidationUtil.landline(etMobile.getText().toString())) {
                etMobile.setError("Mobile number not validate.");
                return false;
            } else {
                etMobile.setError(null);
            }
        }

        return true;
    }

    /**
     * The non-short-circuit | merges the incoming flag with this check. For example, flagValue
     * false with a valid college still returns false, although the college id has been stored. The
     * selected view is cast to TextView so the error shows on the spinner's label.
     */
    public boolean validateCollege(boolean flagValue) {
        // college validation
        boolean flag = true;
        boolean flagCollege = true;
        TextView spCollegeLabel = (TextView) spCollege.getSelectedView();
        if (spCollege.getSelectedItem() != null) {
            College college = (College) spCollege.getSelectedItem();
            if (!college.getShortName().equals("School/College")) {
                registrationActivity.command.getStudentRegCommand().setCollegeId(college.getCollegeId());
                spCollegeLabel.setError(null);
            } else {
                flag = false;
                flagCollege = false;
                spCollegeLabel.setError("Required");
            }
        } else {
            flag = false;
            flagCollege = false;
            spCollegeLabel.setError("Required");
        }
        if (!flagCollege | !flagValue) flag = false;
        return flag;
    }

    /**
     * Same scheme as validateCollege; the chosen degree's id is stored as the command's stream.
     */
    public boolean validateDegree(boolean flagValue) {
        // degree validation
        boolean flag = true;
        boolean flagDegree = true;
        TextView spDegreeLabel = (TextView) spDegree.getSelectedView();
        if (spDegree.getSelectedItem() != null) {
            Degree degree = (Degree) spDegree.getSelectedItem();
            if (!degree.getName().equals("Degree")) {
                registrationActivity.command.getStudentRegCommand().setStream(degree.getDegreeId());
                spDegreeLabel.setError(null);
            } else {
                flag = false;
                flagDegree = false;
                spDegreeLabel.setError("Required");
            }
        } else {
            flag = false;
            flagDegree = false;
            spDegreeLabel.setError("Required");
        }
        if (!flagDegree | !flagValue) flag = false;
        return flag;
    }

    /**
     * Same scheme for the university shown in the board spinner; its id goes to universityId.
     */
    public boolean validateBoard(boolean flagValue) {
        // board validation
        boolean flag = true;
        boolean flagBoard = true;
        TextView spBoardLabel = (TextView) spBoard.getSelectedView();
        if (spBoard.getSelectedItem() != null) {
            University university = (University) spBoard.getSelectedItem();
            if (!university.getName().equals("University")) {
                registrationActivity.command.getStudentRegCommand().setUniversityId(university.getUniversityId());
            } else {
                flag = false;
                flagBoard = false;
                spBoardLabel.setError("Required");
            }
        } else {
            flag = false;
            flagBoard = false;
            spBoardLabel.setError("Required");
        }
        if (!flagBoard | !flagValue) flag = false;
        return flag;
    }

    /**
     * Same scheme, storing the medium text. By contrast, setFormDataToCommand treats the
     * placeholder as "no choice" and adds no error.
     */
    public boolean validateMedium(boolean flagValue) {
        // medium validation
        boolean flag = true;
        boolean flagMedium = true;
        TextView spMediumLabel = (TextView) spMedium.getSelectedView();
        if (spMedium.getSelectedItem() != null) {
            String medium = (String) spMedium.getSelectedItem();
            if (!medium.equals("Medium")) {
                registrationActivity.command.getStudentRegCommand().setMedium(medium);
            } else {
                flag = false;
                flagMedium = false;
                spMediumLabel.setError("Required");
            }
        } else {
            flag = false;
            flagMedium = false;
            spMediumLabel.setError("Required");
        }
        if (!flagMedium | !flagValue) flag = false;
        return flag;
    }

    /**
     * Linear search returning the first index whose college id equals collegeId, or -1 when there
     * is no match or the list is null. collegeId must not be null because equals is called on it.
     */
    public Integer getSelectedCollegePosition(Integer
                                                      collegeId, List<College> collegeList) {
        if (collegeList != null) {
            for (int i = 0; i < collegeList.size(); i++) {
                if (collegeId.equals(collegeList.get(i).getCollegeId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same search keyed on degree id; the index includes the placeholder at 0, so it fits spDegree
     * directly.
     */
    public Integer getSelectedDegreePosition(Integer
                                                     degreeId, List<Degree> degreeList) {
        if (degreeList != null) {
            for (int i = 0; i < degreeList.size(); i++) {
                if (degreeId.equals(degreeList.get(i).getDegreeId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same search keyed on university id, for spBoard.
     */
    public Integer getSelectedUniversityPosition(Integer
                                                         universityId, List<University> universityList) {
        if (universityList != null) {
            for (int i = 0; i < universityList.size(); i++) {
                if (universityId.equals(universityList.get(i).getUniversityId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Exact, case-sensitive text match, returning -1 when the text is not found.
     */
    public Integer getSelectedMediumPosition(String medium, List<String> mediumList) {
        if (mediumList != null) {
            for (int i = 0; i < mediumList.size(); i++) {
                if (medium.equals(mediumList.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Unlike the other lookups, this one matches names ignoring case, so a stored "friend" finds
     * an entry named "Friend".
     */
    public Integer getSelectedEnquirySourcePosition(String sourceName, List<EnquirySource> enquirySourceList) {
        if (enquirySourceList != null) {
            for (int i = 0; i < enquirySourceList.size(); i++) {
                if (sourceName.equalsIgnoreCase(enquirySourceList.get(i).getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Restores earlier entries, so returning to this step shows what was entered before. Each
     * field is set only when the command holds a value, and spinners the config has hidden are
     * skipped.
     */
    private void setCommandDataToForm() {

        if (StringUtility.isNotEmpty(registrationActivity.command.getStudentRegCommand().getFirstName())) {

            String firstName = registrationActivity.command.getStudentRegCommand().getFirstName().trim();
            String lastName = registrationActivity.command.getStudentRegCommand().getLastName();

            if (StringUtility.isNotEmpty(lastName)) lastName = lastName.trim();
            else lastName = "";
            // With no last name, the text ends in a space. On Next, the split then yields the
            // first name and an empty last name.
            etName.setText(firstName + " " + lastName);
        }

        if (StringUtility.isNotEmpty(registrationActivity.command.getStudentRegCommand().getEmail())) {
            etEmail.setText(registrationActivity.command.getStudentRegCommand().getEmail());
        }



        if (StringUtility.isNotEmpty(registrationActivity.command.getStudentRegCommand().getMobileNo())) {
            etMobile.setText(registrationActivity.command.getStudentRegCommand().getMobileNo());
        }

        if (StringUtility.isNotEmpty(registrationActivity.command.getStudentRegCommand().getContactNoType())){
            // ArrayAdapter.getPosition returns -1 when the stored text is not among the items.
            int position = ((ArrayAdapter<String>) spContactType.getAdapter()).getPosition(registrationActivity.command.getStudentRegCommand().getContactNoType());
            spContactType.setSelection(position);
        }

        if (registrationActivity.command.getStudentRegCommand().getCollegeId() != null && spCollege.getVisibility() == View.VISIBLE) {
            spCollege.setSelection(getSelectedCollegePosition(registrationActivity.command.getStudentRegCommand().getCollegeId(), collegeList));
        }

        if (registrationActivity.command.getStudentRegCommand().getStream() != null && spDegree.getVisibility() == View.VISIBLE) {
            spDegree.setSelection(getSelectedDegreePosition(registrationActivity.command.getStudentRegCommand().getStream(), degreeList));

        }

        if (registrationActivity.command.getStudentRegCommand().getUniversityId() != null && spBoard.getVisibility() == View.VISIBLE) {
            spBoard.setSelection(getSelectedUniversityPosition(registrationActivity.command.getStudentRegCommand().getUniversityId(), universityList));
        }


        if (StringUtility.isNotEmpty(registrationActivity.command.getStudentRegCommand().getReferedBy())){
            // The index fits the spinner because the placeholder is already at index 0 of
            // enquirySourceList.
            spEnqSource.setSelection(getSelectedEnquirySourcePosition(registrationActivity.command.getStudentRegCommand().getReferedBy(), enquirySourceList));
        }

        if (StringUtility.isNotEmpty(registrationActivity.command.getStudentRegCommand().getAddress())) {
            etAddress.setText(registrationActivity.command.getStudentRegCommand().getAddress());
        }

        if (StringUtility.isNotEmpty(registrationActivity.command.getStudentRegCommand().getStudentRegRemark())) {
            etRemark.setText(registrationActivity.command.getStudentRegCommand().getStudentRegRemark());
        }

        if (StringUtility.isNotEmpty(registrationActivity.command.getStudentRegCommand().getContactPersonName())) {
            etGuardian.setText(registrationActivity.command.getStudentRegCommand().getContactPersonName());
        }
        if (StringUtility.isNotEmpty(registrationActivity.command.getStudentRegCommand().getContactPersonNo())) {
            etGuardianContactNo.setText(registrationActivity.command.getStudentRegCommand().getContactPersonNo());
        }

        if (StringUtility.isNotEmpty(registrationActivity.command.getStudentRegCommand().getRelationWith())) {
            String relationWith = registrationActivity.command.getStudentRegCommand().getRelationWith();
            Relation[] relations = Relation.values();
            // Relies on the relation adapter having been built from Relation.values() in the same
            // order.
            for (int i = 0; i < relations.length; i++) {
                if (relationWith.equals(relations[i].getName())) {
                    spRelationType.setSelection(i);
                    break;
                }
            }
        }


        if (StringUtility.isNotEmpty(registrationActivity.command.getStudentRegCommand().getGender())) {
            // The gender adapter is a CustomAdapterGender, which is an ArrayAdapter<String>, so
            // this cast holds.
            int position = ((ArrayAdapter<String>) spGender.getAdapter()).getPosition(registrationActivity.command.getStudentRegCommand().getGender());
            spGender.setSelection(position);
        }

        if (StringUtility.isNotEmpty(registrationActivity.command.getStudentRegCommand().getMedium()) && spMedium.getVisibility() == View.VISIBLE) {
            int position = ((ArrayAdapter<String>) spMedium.getAdapter()).getPosition(registrationActivity.command.getStudentRegCommand().getMedium());
            spMedium.setSelection(position);
        }

    }

    class CustomOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvAG:
                    onAutoGenerated();
                    break;

                case R.id.tvClear:
                    onClear();
                    break;
            }
        }
    }

    /**
     * Spinner adapter that shows each gender label with an icon chosen by its position.
     */
    class CustomAdapterGender extends ArrayAdapter<String> {

        private final Context context;
        private final String[] items;

        public CustomAdapterGender(Context context, String[] objects) {
            // The resource id -1 is never used because both view methods inflate their own layout.
            super(context, -1, objects);
            this.context = context;
            this.items = objects;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.gender_spinner_item_layout, parent, false);
            TextView label = (TextView) view.findViewById(R.id.label);
            ImageView imageView = (ImageView) view.findViewById(R.id.gender_icon);

            label.setText(items[position]);

            // Positions 0, 1 and 2 get the male, female and other icons; rows beyond index 2 get
            // no icon here.
            if (position == 0) {
                imageView.setImageResource(R.mipmap.ic_male);
            }

            if (position == 1) {
                imageView.setImageResource(R.mipmap.ic_female);
            }

            if (position == 2) {
                imageView.setImageResource(R.mipmap.ic_gender_other);
            }
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown rows are built the same way as the selected row.
            return getView(position, convertView, parent);
        }
    }

    /**
     * Runs the matching single-field check when a field loses focus. The boolean results are
     * ignored, so only error markers change and, for name and email, the stored values.
     */
    class MyOnFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                switch (view.getId()) {
                    case R.id.etMobile:
                        validateContactNo();
                        break;

                    case R.id.etName:
                        validateName();
                        break;

                    case R.id.etEmail:
                        validateEmail();
                        break;
                }
            }
        }
    }
}
