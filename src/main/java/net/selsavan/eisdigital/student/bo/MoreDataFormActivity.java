/*
 * Shows and saves the extra profile data for one student or enquiry: date of birth, area and
 * sub-area, plus a form of server-defined fields. onCreate starts PrepareDynamicFields, which
 * posts the id to getMoreDataCommand and stores the parsed MoreDataCommand in the shared command
 * field. It then builds one row per field and fills the area spinners, whose area listener reloads
 * the sub-area spinner through GetSubAreaAsyncTask. saveUpdateDynamicFields reads the rows back
 * through their Morefields tags, validates them, writes the values into command and hands it as
 * JSON to SaveMoreDataAsyncTask, which closes the screen once the success dialog is dismissed.
 */
package net.selsavan.eisdigital.student.bo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.base.hib.Area;
import com.selsavan.base.hib.Morefields;
import com.selsavan.base.hib.Morefieldsvalue;
import com.selsavan.base.hib.SubArea;
import com.selsavan.mobile.domain.MoreDataCommand;
import com.selsavan.stud.hib.Enquiry;
import com.selsavan.stud.hib.Student;
import com.selsavan.util.LabelValueBean;

import java.util.ArrayList;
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
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.util.UtilityService;
import net.selsavan.eisdigital.util.ValidationUtil;

public class MoreDataFormActivity extends AppCompatActivity {
    Context context;
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Read from the launching intent with 0 as the default, so 0 means no student id was passed;
     * requests and saved values prefer studentId over enquiryId.
     */
    Integer studentId;
    Long enquiryId;
    TextView tvName, tvRegEnqDate;
    EditText etDob;
    Spinner spArea, spSubArea;
    LinearLayout linLayoutDynamicFieldsForm, actionBtns;
    static final String LOG_TAG = "DynamicField_Form";
    /**
     * Null until PrepareDynamicFields parses a response; the DOB picker, the area listener and
     * saveUpdateDynamicFields all read it, so they depend on the load having succeeded.
     */
    MoreDataCommand command;
    TextInputLayout tiDob;
    LinearLayout layoutArea, layoutSubArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_dynamic_fields_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        initComponent();
        // Loading runs only once per creation; every widget used by the task's callbacks must
        // already be bound by initComponent.
        new PrepareDynamicFields().execute();
    }// close onCreate()


    private void initComponent() {
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
        linLayoutDynamicFieldsForm = findViewById(R.id.linLayoutDynamicFieldsForm);

        // A missing extra yields 0, which the later checks treat the same as no id.
        studentId = getIntent().getIntExtra("studentId", 0);
        enquiryId = getIntent().getLongExtra("enquiryId", 0);

        tvName = findViewById(R.id.tvName);
        tvRegEnqDate = findViewById(R.id.tvRegEnqDate);

        tiDob = findViewById(R.id.tiDob);
        etDob = findViewById(R.id.etDob);
        etDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date openDate;
                // The picker opens on the enquiry date when there is one, otherwise on the
                // registration date; openDate comes from the command's date string, so a loaded
                // command is required.
                if (StringUtility.isNotEmpty(command.getEnqDate())) {
                    openDate = DateUtility.stringToDate(command.getEnqDate());
                } else {
                    openDate = DateUtility.stringToDate(command.getRegDate());
                }
                TimeUtility.openDatePicker(etDob, context, null, openDate.getTime());
            }
        });

        layoutArea = findViewById(R.id.layoutArea);
        spArea = (Spinner) findViewById(R.id.spArea);

        layoutSubArea = findViewById(R.id.layoutSubArea);
        spSubArea = (Spinner) findViewById(R.id.spSubArea);

        actionBtns = findViewById(R.id.actionBtns);
    }

    /**
     * Only the home button closes the screen, as a back press; true is returned for every item, so
     * no other handler sees the selection.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return true;
    }

    /**
     * Builds both spinners with a placeholder at index 0 whose id is null, which is what the save
     * check uses to detect that nothing was chosen. The sub-area spinner and the area listener
     * that refreshes it are set up only when both isShowArea and isShowSubArea are true.
     */
    private void addAreaSubAreaData(MoreDataCommand command) {
        if (command.getIsShowArea()) {
            layoutArea.setVisibility(View.VISIBLE);
            // Starts from an empty list so the placeholder can still be added when the server
            // sends no areas, giving a one-row spinner.
            List<Area> areaList = new ArrayList<>(0);
            Area aArea = new Area();
            aArea.setName("-- SELECT AREA --");
            if (command.getAreaList() != null && !command.getAreaList().isEmpty()) {
                areaList = command.getAreaList();
            }
            areaList.add(0, aArea);
            spArea.setAdapter(new CustomAdapterArea(0, areaList));
            if (command.getAreaId() != null) {
                // The stored areaId is searched for in the list that already holds the
                // placeholder, so the index found matches the spinner row.
                spArea.setSelection(getSelectedAreaPosition(command.getAreaId(), areaList));
            }

            if (command.getIsShowSubArea()) {
                layoutSubArea.setVisibility(View.VISIBLE);
                List<SubArea> subAreaList = new ArrayList<>(0);
                SubArea aSubArea = new SubArea();
                aSubArea.setName("-- SELECT SUB-AREA --");
                if (command.getSubAreaList() != null && !command.getSubAreaList().isEmpty()) {
                    subAreaList = command.getSubAreaList();
                }
                subAreaList.add(0, aSubArea);

                spSubArea.setAdapter(new CustomAdapterSubArea(0, subAreaList));
                if (command.getSubAreaId() != null) {
                    spSubArea.setSelection(getSelectedSubAreaPosition(command.getSubAreaId(), subAreaList));
                }

                spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing the placeholder clears the sub-area spinner to a single
                        // placeholder without a server call.
                        if (position == 0) {
                            List<SubArea> subAreaList = new ArrayList<>(0);
                            SubArea aSubArea = new SubArea();
                            aSubArea.setName("-- SELECT SUB-AREA --");
                            subAreaList.add(aSubArea);

                            spSubArea.setAdapter(new CustomAdapterSubArea(0, subAreaList));
                        } else {
                            // Spinner position is used directly as an index into
                            // command.getAreaList(); position 0 is the placeholder row and is
                            // handled above, so only real area rows reach here.
                            Area area = command.getAreaList().get(position);
                            new GetSubAreaAsyncTask(area.getAreaId()).execute();
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                layoutSubArea.setVisibility(View.GONE);
            }
        } else {
            layoutArea.setVisibility(View.GONE);
            layoutSubArea.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the sub-areas of one area and replaces the sub-area spinner's adapter; on a server
     * error or any exception the spinner is reset to just the placeholder.
     */
    public class GetSubAreaAsyncTask extends AsyncTask<Void, Void, String> {
        Integer areaId;

        public GetSubAreaAsyncTask(Integer areaId) {
            this.areaId = areaId;
        }

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Fetching Sub-Area...");
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String, Object> param = new HashMap<>();
            param.put("areaId", areaId);

            StringBuilder url = new StringBuilder();
            // The path is built from the logged-in role, for example EISC_URL + /rest/ + the
            // lower-cased role + /getSubArea.
            url.append(HttpUtil.EISC_URL).append("/rest/").append(LoginActivity.EISC_ROLE.toLowerCase()).append("/getSubArea");

            String response = HttpUtil.send(url.toString(), "get", param, LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }// close doInBackground()

        @Override
        protected void onPostExecute(String response) {
            customDialogWithMsg.dismiss();
            try {
                if (HttpUtil.hasError(response)) {
                    List<SubArea> subAreaList = new ArrayList<>(0);
                    SubArea aSubArea = new SubArea();
                    aSubArea.setName("-- SELECT SUB-AREA --");
                    subAreaList.add(aSubArea);
                    spSubArea.setAdapter(new CustomAdapterSubArea(0, subAreaList));
                } else {
                    // The server returns label/value pairs: value becomes the sub-area name and id
                    // becomes subAreaId.
                    List<LabelValueBean> listTemp = JsonUtil.jsonToList(response, LabelValueBean.class);
                    List<SubArea> subAreaList = new ArrayList<>();
                    // The placeholder is added only when at least one sub-area came back, so an
                    // empty reply leaves the spinner with no rows at all.
                    if (listTemp != null && !listTemp.isEmpty()) {
                        SubArea subArea = new SubArea();
                        subArea.setName("-- SELECT SUB-AREA --");
                        subAreaList.add(subArea);
                        for (LabelValueBean vo : listTemp) {
                            SubArea areaNew = new SubArea();
                            areaNew.setName(vo.getValue());
                            areaNew.setSubAreaId(vo.getId());
                            subAreaList.add(areaNew);
                        }
                    }

                    // Stored on command so the list matches what the spinner shows.
                    command.setSubAreaList(subAreaList);
                    spSubArea.setAdapter(new CustomAdapterSubArea(0, subAreaList));
                    // Re-selects the previously saved sub-area when it belongs to the new area; -1
                    // means it is absent, and the spinner then keeps its default selection.
                    if (getSelectedSubAreaPosition(command.getSubAreaId(), subAreaList) >= 0) {
                        spSubArea.setSelection(getSelectedSubAreaPosition(command.getSubAreaId(), subAreaList));
                    }
                }
            } catch (Throwable t) {
                Log.e(LOG_TAG, "" + t);

                List<SubArea> subAreaList = new ArrayList<>(0);
                SubArea aSubArea = new SubArea();
                aSubArea.setName("-- SELECT SUB-AREA --");
                subAreaList.add(aSubArea);
                spSubArea.setAdapter(new CustomAdapterSubArea(0, subAreaList));
            }
        }// close onPostExecute()
    }// close GetSubAreaAsyncTask class

    /**
     * Shows SubArea names with the shared row layout; resource 0 is passed because getView and
     * getDropDownView build every row in getCustomView instead of using a layout id.
     */
    class CustomAdapterSubArea extends ArrayAdapter<SubArea> {
        List<SubArea> subAreaList;

        public CustomAdapterSubArea(int resource, List<SubArea> subAreaList) {
            super(context, resource, subAreaList);
            this.subAreaList = subAreaList;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        /**
         * Inflates a new row on each call without reusing the convert view, for both the closed
         * spinner and its dropdown.
         */
        public View getCustomView(int position, ViewGroup parent) {
            SubArea subArea = subAreaList.get(position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.layout_item_row, parent, false);

            TextView itemName = row.findViewById(R.id.itemName);
            itemName.setText(subArea.getName());
            itemName.setTextSize(18f);
            itemName.setTextColor(Color.DKGRAY);
            itemName.setPadding(10, 5, 5, 5);
            return row;
        }
    }

    /**
     * Mirrors CustomAdapterSubArea for Area items, with the same layout, text size, colour and
     * padding.
     */
    class CustomAdapterArea extends ArrayAdapter<Area> {
        List<Area> areaList;

        public CustomAdapterArea(int resource, List<Area> areaList) {
            super(context, resource, areaList);
            this.areaList = areaList;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public View getCustomView(int position, ViewGroup parent) {
            Area area = areaList.get(position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.layout_item_row, parent, false);

            TextView itemName = row.findViewById(R.id.itemName);
            itemName.setText(area.getName());
            itemName.setTextSize(18f);
            itemName.setTextColor(Color.DKGRAY);
            itemName.setPadding(10, 5, 5, 5);
            return row;
        }
    }

    /**
     * Adds one row to the dynamic form and tags it with its Morefields, which
     * saveUpdateDynamicFields later reads to learn the field type, id and required flag. Dropdown
     * fields get a spinner; every other type gets a text input whose keyboard depends on the type.
     */
    private void addDynamicFieldRow(Morefieldsvalue moreFieldValue) {
        final Morefields moreField = moreFieldValue.getMorefields();
        if (moreField.getFieldType().equalsIgnoreCase("Dropdown")) {
            // Inflated with no parent, so the row is attached only by the addView call below.
            LinearLayout linLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dynamic_field_dropdown_row, null);
            linLayout.setTag(moreField);

            TextView label = linLayout.findViewById(R.id.label);
            label.setText(moreField.getFieldName());

            // Options arrive as one string separated by ##; empty pieces are dropped, so A####B
            // gives the options -- SELECT --, A, B, with the placeholder always first.
            String fieldValueArr[] = moreField.getFieldValue().split("##");
            List<String> spinnerArrayList = new ArrayList<>();
            spinnerArrayList.add("-- SELECT --");
            for (String value : fieldValueArr) {
                if (StringUtility.isNotEmpty(value)) {
                    spinnerArrayList.add(value);
                }
            }
            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, spinnerArrayList);

            Spinner spField = linLayout.findViewById(R.id.spDynamicField);
            spField.setAdapter(spinnerArrayAdapter);
            linLayoutDynamicFieldsForm.addView(linLayout);

            if (StringUtility.isNotEmpty(moreFieldValue.getValue())) {
                // The saved value is matched against the option strings by equality, case
                // included.
                int spinnerPosition = spinnerArrayAdapter.getPosition(moreFieldValue.getValue());
                spField.setSelection(spinnerPosition);
            }
        } else {
            LinearLayout linLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dynamic_field_input_row, null);
            linLayout.setTag(moreField);

            TextInputLayout textInputLayout = linLayout.findViewById(R.id.textInputLayout);
            textInputLayout.setHint(moreField.getFieldName());

            final EditText etField = linLayout.findViewById(R.id.etDynamicField);
            // Number allows decimals, while Amount uses the plain number class and so accepts
            // whole numbers only.
            if (moreField.getFieldType().equalsIgnoreCase("Number")) {
                etField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (moreField.getFieldType().equalsIgnoreCase("Amount")) {
                etField.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (moreField.getFieldType().equalsIgnoreCase("Date")) {
                // Date fields take no typing and cannot take focus, so a tap opens the date
                // picker, which writes into the field.
                etField.setInputType(InputType.TYPE_NULL);
                etField.setFocusable(false);
                etField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TimeUtility.openDatePicker(etField, context);
                    }
                });
            } else if (moreField.getFieldType().equalsIgnoreCase("Mobile")) {
                etField.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (moreField.getFieldType().equalsIgnoreCase("Email")) {
                etField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            // Types other than the ones listed keep the layout's default input type and get only
            // the saved value.
            etField.setText(moreFieldValue.getValue());
            linLayoutDynamicFieldsForm.addView(linLayout);
        }
    }

    /**
     * Loads the MoreDataCommand for the current student, or the enquiry when there is no student
     * id, and builds the whole screen from it. Any failure hides DOB, area, sub-area and the
     * action buttons and shows a not-found message in the form area instead.
     */
    public class PrepareDynamicFields extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Fetching Data...");
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String, Object> param = new HashMap<>();
            // Exactly one id is sent; when both are 0 the request goes out with no id.
            if (studentId != null && studentId != 0) {
                param.put("studentId", studentId);
            } else if (enquiryId != null && enquiryId != 0) {
                param.put("enquiryId", enquiryId);
            }
            StringBuilder url = new StringBuilder();
            url.append(HttpUtil.EISC_URL).append("/rest/").append(LoginActivity.EISC_ROLE.toLowerCase()).append("/getMoreDataCommand");
            String response = HttpUtil.send(url.toString(), "post", param, LoginActivity.EISC_ACCESS_TOKEN);

            return response;
        }// close doInBackground()

        @Override
        protected void onPostExecute(String response) {
            try {
                if (HttpUtil.hasError(response)) {
                    tiDob.setVisibility(View.GONE);
                    layoutArea.setVisibility(View.GONE);
                    layoutSubArea.setVisibility(View.GONE);
                    actionBtns.setVisibility(View.GONE);
                    UtilityService.addRecordNotFoundView(context, linLayoutDynamicFieldsForm, response, "Sorry! Having trouble finding records");
                } else {
                    command = JsonUtil.jsonToObject(response, MoreDataCommand.class);
                    if (command != null) {
                        actionBtns.setVisibility(View.VISIBLE);
                        // When dynamic fields are turned off the form container is hidden, so
                        // saveUpdateDynamicFields finds no rows and sends only DOB and area data.
                        if (command.getDynamicFieldsStatus()) {
                            for (Morefieldsvalue moreFieldsValue : command.getMoreFieldsValues()) {
                                addDynamicFieldRow(moreFieldsValue);
                            }
                        } else {
                            linLayoutDynamicFieldsForm.setVisibility(View.GONE);
                        }

                        tvName.setText(command.getName());
                        // The header shows the enquiry date when present, otherwise the
                        // registration date, the same choice the DOB picker makes for its opening
                        // date.
                        if (StringUtility.isNotEmpty(command.getEnqDate())) {
                            tvRegEnqDate.setText("Enquired on " + command.getEnqDate());
                        } else {
                            tvRegEnqDate.setText("Registered on " + command.getRegDate());
                        }
                        tiDob.setVisibility(View.VISIBLE);
                        etDob.setText(command.getDob());

                        // Runs after the header and DOB are filled; it decides on its own whether
                        // the area and sub-area rows are visible.
                        addAreaSubAreaData(command);
                    } else {
                        tiDob.setVisibility(View.GONE);
                        layoutArea.setVisibility(View.GONE);
                        layoutSubArea.setVisibility(View.GONE);
                        actionBtns.setVisibility(View.GONE);
                        UtilityService.addRecordNotFoundView(context, linLayoutDynamicFieldsForm, "", "Record not available");
                    }
                }
            } catch (Throwable t) {
                Log.e(LOG_TAG, "" + t);
                tiDob.setVisibility(View.GONE);
                layoutArea.setVisibility(View.GONE);
                layoutSubArea.setVisibility(View.GONE);
                actionBtns.setVisibility(View.GONE);
                UtilityService.addRecordNotFoundView(context, linLayoutDynamicFieldsForm, "Unable to load data, please try again.\n ERROR: " + t.getMessage(), "Sorry! Having trouble finding records");
            }

            // Placed after the try and catch so the loading dialog is dismissed on success, error
            // and exception alike.
            customDialogWithMsg.dismiss();
        }// close onPostExecute()

        @Override
        protected void onCancelled() {
            customDialogWithMsg.dismiss();
        }
    }//close PrepareDynamicFields class

    /**
     * Closes the screen without saving anything.
     */
    public void cancelDynamicFields(View view) {
        finish();
    }

    /**
     * Collects values from every dynamic row in display order, then checks DOB and area/sub-area,
     * and starts the save only when all checks pass. The loop stops at the first invalid dynamic
     * field, but the DOB and area checks still run, so several errors can appear at once.
     */
    public void saveUpdateDynamicFields(View view) {
        List<Morefieldsvalue> moreFieldsValueList = new ArrayList<>();
        boolean isValid = true;
        int childCount = linLayoutDynamicFieldsForm.getChildCount();
        View childView = null;
        for (int i = 0; i < childCount; i++) {
            childView = linLayoutDynamicFieldsForm.getChildAt(i);
            // Every child is expected to carry the Morefields tag set in addDynamicFieldRow.
            Morefields moreField = (Morefields) childView.getTag();

            String value = "";
            if (moreField.getFieldType().equalsIgnoreCase("Dropdown")) {
                Spinner spinner = (Spinner) childView.findViewById(R.id.spDynamicField);
                value = spinner.getSelectedItem().toString();
                // The selected view's colour and error are reset first, so an error from an
                // earlier attempt clears once the field is valid.
                TextView spinnerTextView = (TextView) spinner.getSelectedView();
                spinnerTextView.setTextColor(Color.BLACK);
                spinnerTextView.setError(null);
                // The placeholder counts as no value, so an optional dropdown left on -- SELECT --
                // is saved as an empty string.
                if (value.equalsIgnoreCase("-- SELECT --")) {
                    value = "";
                }
                if (moreField.getIsRequired()) {
                    if (StringUtility.isEmpty(value)) {
                        spinnerTextView.setTextColor(Color.RED);
                        spinnerTextView.setError("Required");
                        isValid = false;
                        break;
                    }
                }
            } else {
                EditText editText = (EditText) childView.findViewById(R.id.etDynamicField);
                value = editText.getText().toString();
                if (moreField.getIsRequired()) {
                    if (StringUtility.isEmpty(value)) {
                        editText.setError("Required");
                        isValid = false;
                        break;
                    }
                }

                // The special-symbol check runs on every text field, required or not; its error
                // replaces any earlier one only when the check fails, and otherwise the error is
                // cleared.
                if (ValidationUtil.isSpecialSymbolIn(value)) {
                    editText.setError("Special Symbol/character not allowed");
                    isValid = false;
                    break;
                } else {
                    editText.setError(null);
                }
            }

            Morefieldsvalue moreFieldsValue = new Morefieldsvalue();
            moreFieldsValue.setValue(value);

            // Only the field id is sent back, in a new Morefields, not the loaded definition.
            moreFieldsValue.setMorefields(new Morefields(moreField.getMoreFieldsId()));

            // Each value is linked to the student when a student id exists, otherwise to the
            // enquiry, the same order used for the request parameters.
            if (studentId != null && studentId != 0) {
                moreFieldsValue.setStudent(new Student(studentId));
            } else if (enquiryId != null && enquiryId != 0) {
                moreFieldsValue.setEnquiry(new Enquiry(enquiryId));
            }

            moreFieldsValueList.add(moreFieldsValue);

            // Rewritten on each pass, so after the loop command holds every row; after a break it
            // holds only the rows before the invalid one, but the save is then skipped.
            command.setMoreFieldsValues(moreFieldsValueList);
        }

        String dob = etDob.getText().toString();
        // When DOB is required but empty, command keeps its previous DOB and the save is blocked.
        if (this.command.getIsDobRequired() && StringUtility.isEmpty(dob)) {
            etDob.setError("Required");
            isValid = false;
        } else {
            command.setDob(dob);
        }

        if (command.getIsShowArea()) {
            Area selectedArea = (Area) spArea.getSelectedItem();
            // Choosing the area placeholder gives a null areaId, which is sent as null when the
            // area is optional.
            command.setAreaId(selectedArea != null ? selectedArea.getAreaId() : null);

            // One isAreaSubareaRequired flag governs both area and sub-area; each missing choice
            // shows its own toast.
            if (command.getIsAreaSubareaRequired() && (selectedArea == null || selectedArea.getAreaId() == null)) {
                Toast.makeText(context, "Area Required", Toast.LENGTH_SHORT).show();
                isValid = false;
            }

            if (command.getIsShowSubArea()) {
                // The selection can be null when the sub-area adapter is empty, for example after
                // a fetch that returned no sub-areas.
                SubArea selectedSubArea = (SubArea) spSubArea.getSelectedItem();
                command.setSubAreaId(selectedSubArea != null ? selectedSubArea.getSubAreaId() : null);

                if (command.getIsAreaSubareaRequired() && (selectedSubArea == null || selectedSubArea.getSubAreaId() == null)) {
                    Toast.makeText(context, "Sub Area Required", Toast.LENGTH_SHORT).show();
                    isValid = false;
                }
            }
        }

        if (isValid) {
            Map<String, Object> param = new HashMap<>();
            if (studentId != null && studentId != 0) {
                param.put("studentId", studentId);
            } else if (enquiryId != null && enquiryId != 0) {
                param.put("enquiryId", enquiryId);
            }
            // The whole updated command travels as one JSON string, next to the same student or
            // enquiry id used for loading.
            param.put("moreDataCommandJSON", JsonUtil.objectToJson(command));
            new SaveMoreDataAsyncTask(param).execute();
        }//close if()
    }//close saveUpdateDynamicFields()

    /**
     * Posts the prepared parameters to saveMoreData and shows the server's reply in the success or
     * fail dialog.
     */
    public class SaveMoreDataAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public SaveMoreDataAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Processing...");
        }

        @Override
        protected String doInBackground(Void... params) {
            StringBuilder url = new StringBuilder();
            url.append(HttpUtil.EISC_URL).append("/rest/").append(LoginActivity.EISC_ROLE.toLowerCase()).append("/saveMoreData");
            String response = HttpUtil.send(url.toString(), "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }// close doInBackground()

        @Override
        protected void onPostExecute(String response) {
            try {
                if (HttpUtil.hasError(response)) {
                    // On failure the screen stays open so the user can correct and resubmit.
                    customDialogWithMsg.showFailMessage(response, false);
                } else {
                    customDialogWithMsg.showSuccessMessage(response, false);
                    // The listener is attached after the success dialog is shown; closing that
                    // dialog finishes the activity.
                    customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            } catch (Throwable t) {
                Log.e(LOG_TAG, "" + t);
                customDialogWithMsg.showFailMessage("Failed to save: " + t.getMessage(), false);
            }
        }//close onPostExecute()
    }

    /**
     * Linear search for the spinner index of an area id, where -1 means null id or no match; for
     * example id 7 in the list placeholder, 3, 7 gives 1. The placeholder's null id never equals a
     * real id, so it is never chosen.
     */
    public int getSelectedAreaPosition(Integer areaId, List<Area> areaList) {
        if (areaId != null) {
            for (int i = 0; i < areaList.size(); i++) {
                if (areaId.equals(areaList.get(i).getAreaId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same search over sub-areas by subAreaId, also -1 when the id is null or absent, which the
     * callers check before selecting.
     */
    public int getSelectedSubAreaPosition(Integer subAreaId, List<SubArea> subAreaList) {
        if (subAreaId != null) {
            for (int i = 0; i < subAreaList.size(); i++) {
                if (subAreaId.equals(subAreaList.get(i).getSubAreaId())) {
                    return i;
                }
            }
        }
        return -1;
    }
}//close activity
