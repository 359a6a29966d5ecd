/*
 * Displays a per-employee activity table of enquiry, student, follow-up and note counts plus
 * income and expense counts and amounts, fetched from the server and closed by a bold total row.
 * onCreate looks up the views and starts FetchResultAsyncTask, whose response goes to
 * successTaskHandler, which rebuilds the table through addItem while adding up the totals in
 * fields. The dialog from toggleSearchCriteria lets the user pick a duration and employees, and
 * searchRecords turns these into dateFrom, dateTo and employeeIds for the next fetch. resetReport
 * clears those fields and fetches again without filters. Each fetch also refills activeEmployees,
 * which feeds the employee checklist whose ticks live in selectedItems.
 */
package net.selsavan.eisdigital.admin.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.graph.dto.ActiveEmployeesAndEmpReportDto;
import com.selsavan.graph.dto.EmployeeReviewReportDTO;
import com.selsavan.util.LabelValueBean;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;

public class EmployeeReviewReport extends AppCompatActivity {

    private final String LOG_TAG = "EISDIG_EmpRvwReport";
    ProgressDialog progress;
    AlertDialog employeeDialog;
    LinearLayout linearLayoutEmployeReviewInner;
    LinearLayout reportHeader;
    ListView listViewEmployee;
    /**
     * Employees offered in the selection checklist; replaced by every successful fetch and read
     * directly by CustomAdapterCourse.
     */
    List<LabelValueBean> activeEmployees;
    Menu menu;
    /**
     * Date range of the current filter as produced by DateUtility.dateToString; set only by
     * calculateDatebyDuration and cleared by resetReport.
     */
    String dateFrom;
    String dateTo;
    String employeeIds;
    /**
     * Running totals that addItem adds to and the total row displays; successTaskHandler zeroes
     * them before each rebuild.
     */
    Integer totalEnquiry = 0;
    Integer totalStudent = 0;
    Integer totalFollowup = 0;
    Integer totalNote = 0;
    Integer totalIncomeCount = 0;
    Double totalIncomeAmount = 0.0;
    Integer totalExpenseCount = 0;
    Double totalExpenseAmount = 0.0;
    /**
     * The search dialog, recreated on every toggleSearchCriteria call and dismissed by
     * searchRecords, Cancel or closeSearchDialog.
     */
    AlertDialog dialog = null;
    Spinner searchEmpReviewCriteriaSpinner;
    TextView search_employee_textview;
    /**
     * Spinner entry that means no duration is chosen; picking it leaves dateFrom and dateTo as
     * they were.
     */
    String searchCriteriaDurationTitle = "Select Days: Tap here";
    /**
     * Employees ticked in the checklist, kept across dialog openings and compared by id rather
     * than by reference.
     */
    Vector<LabelValueBean> selectedItems = new Vector<LabelValueBean>();

    /**
     * Text of the employee field, remembered so a reopened search dialog shows the last confirmed
     * selection.
     */
    String employeeTextDefault = "Select Employee : Tap here";
    /**
     * Duration chosen in the last search, restored into the spinner when the dialog opens again.
     */
    String selectedDuration = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_review_report);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // initComponent has to run before the first fetch because successTaskHandler uses the
        // layouts it looks up.
        initComponent();
        renderResult();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.employee_review_report_option_menu, menu);
        this.menu = menu;
        return true;
    }

    public void initComponent(){
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        linearLayoutEmployeReviewInner = (LinearLayout) findViewById(R.id.linearLayoutEmployeReviewInner);
        // The header is held in a field so it can be added back after successTaskHandler empties
        // its container.
        reportHeader = (LinearLayout)linearLayoutEmployeReviewInner.findViewById(R.id.reportHeader);
    }

    public void renderResult(){
        // Every call starts a new task, which reads the current filter fields on a background
        // thread.
        new FetchResultAsyncTask().execute();
    }

    /**
     * Runs on the main thread from onPostExecute; it parses the response, stores activeEmployees
     * for the checklist and redraws the whole table.
     */
    public void successTaskHandler(String result){
        try{
            // An error response is shown as it is and the screen closes, so no table is drawn.
            if(HttpUtil.hasError(result)){
                Toast.makeText(this,result,Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            ActiveEmployeesAndEmpReportDto response = JsonUtil.jsonToObject(result,ActiveEmployeesAndEmpReportDto.class);
            activeEmployees = response.getActiveEmplyees();
            List<EmployeeReviewReportDTO> employeeReviewReportList = response.getEmployeeReviewReportList();

            // Clearing the container and adding the saved header back keeps the header as the
            // first row while dropping the rows of an earlier result.
            linearLayoutEmployeReviewInner.removeAllViews();
            linearLayoutEmployeReviewInner.addView(reportHeader);

            // totals are rebuilt from the rows of this result
            totalEnquiry = 0;
            totalStudent = 0;
            totalFollowup = 0;
            totalNote = 0;
            totalIncomeCount = 0;
            totalIncomeAmount = 0.0;
            totalExpenseCount = 0;
            totalExpenseAmount = 0.0;

            // addItem both draws a row and adds its values to the totals, so rows are added after
            // the reset above and before the total row reads the totals.
            for(EmployeeReviewReportDTO employeeReviewReportDTO:employeeReviewReportList){
                addItem(employeeReviewReportDTO);
            }

            //add sum row
            LinearLayout totalRow = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_employee_review_report_row, null, false);

            // The total row reuses the record row layout so its columns line up with the employee
            // rows.
            TextView tvEmpName = (TextView) totalRow.findViewById(R.id.tvEmpName);
            TextView tvEnquiry = (TextView) totalRow.findViewById(R.id.tvEnquiry);
            TextView tvStudent = (TextView) totalRow.findViewById(R.id.tvStudent);
            TextView tvFollowup = (TextView) totalRow.findViewById(R.id.tvFollowup);
            TextView tvNote = (TextView) totalRow.findViewById(R.id.tvNote);
            TextView tvIncomeCount = (TextView) totalRow.findViewById(R.id.tvIncomeCount);
            TextView tvIncomeAmount = (TextView) totalRow.findViewById(R.id.tvIncomeAmount);
            TextView tvExpenseCount = (TextView) totalRow.findViewById(R.id.tvExpenseCount);
            TextView tvExpenseAmount = (TextView) totalRow.findViewById(R.id.tvExpenseAmount);

            LinearLayout linearLayoutRecord = (LinearLayout) totalRow.findViewById(R.id.linearLayoutRecord);
            tvEmpName.setText("Total");
            tvEmpName.setTypeface(null, Typeface.BOLD);
            tvEnquiry.setText(totalEnquiry.toString());
            tvEnquiry.setTypeface(null, Typeface.BOLD);
            tvStudent.setText(totalStudent.toString());
            tvStudent.setTypeface(null, Typeface.BOLD);
            tvFollowup.setText(totalFollowup.toString());
            tvFollowup.setTypeface(null, Typeface.BOLD);
            tvNote.setText(totalNote.toString());
            tvNote.setTypeface(null, Typeface.BOLD);
            tvIncomeCount.setText(totalIncomeCount.toString());
            tvIncomeCount.setTypeface(null, Typeface.BOLD);
            // Amounts are summed as doubles and truncated only for display, so the total can
            // differ from the shown rows: two rows of 10.6 each show 10, while their total of 21.2
            // shows 21.
            tvIncomeAmount.setText(getResources().getString(R.string.Rs) +" "+totalIncomeAmount.intValue());
            tvIncomeAmount.setTypeface(null, Typeface.BOLD);
            tvExpenseCount.setText(totalExpenseCount.toString());
            tvExpenseCount.setTypeface(null, Typeface.BOLD);
            tvExpenseAmount.setText(getResources().getString(R.string.Rs) +" "+totalExpenseAmount.intValue());
            tvExpenseAmount.setTypeface(null, Typeface.BOLD);
            // The background colour sets the sum row apart from the employee rows.
            linearLayoutRecord.setBackgroundColor(getResources().getColor(R.color.followup_seprater));

            linearLayoutEmployeReviewInner.addView(totalRow);
        }
        catch(Exception e){
            // Any failure, such as a parse error or a null value in a row, is logged and reported
            // briefly, and rows already added stay on screen.
            Log.e(LOG_TAG,""+e);
            Toast.makeText(getApplicationContext(),"Unable to load data, try again.",Toast.LENGTH_SHORT).show();
        }
        Toast.makeText(getApplicationContext(),"zxklczxnklncklnz",Toast.LENGTH_SHORT);
    }

    public void addItem(EmployeeReviewReportDTO employeeReviewReportDTO) {

        // A fresh row is inflated for every record without a parent and attached at the end of the
        // table.
        LinearLayout recordRow = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_employee_review_report_row, null, false);

        TextView tvEmpName = (TextView) recordRow.findViewById(R.id.tvEmpName);
        TextView tvEnquiry = (TextView) recordRow.findViewById(R.id.tvEnquiry);
        TextView tvStudent = (TextView) recordRow.findViewById(R.id.tvStudent);
        TextView tvFollowup = (TextView) recordRow.findViewById(R.id.tvFollowup);
        TextView tvNote = (TextView) recordRow.findViewById(R.id.tvNote);
        TextView tvIncomeCount = (TextView) recordRow.findViewById(R.id.tvIncomeCount);
        TextView tvIncomeAmount = (TextView) recordRow.findViewById(R.id.tvIncomeAmount);
        TextView tvExpenseCount = (TextView) recordRow.findViewById(R.id.tvExpenseCount);
        TextView tvExpenseAmount = (TextView) recordRow.findViewById(R.id.tvExpenseAmount);

        tvEmpName.setText(employeeReviewReportDTO.getEmployeeName());
        // The counts and amounts are unboxed here and in the sums below, so a null value in a
        // record throws and is caught by successTaskHandler.
        tvEnquiry.setText(employeeReviewReportDTO.getEnquiryCount().toString());
        tvStudent.setText(employeeReviewReportDTO.getStudentCount().toString());
        tvFollowup.setText(employeeReviewReportDTO.getFollowupCount().toString());
        tvNote.setText(employeeReviewReportDTO.getStudentNoteCount().toString());
        tvIncomeCount.setText(employeeReviewReportDTO.getIncomeCount().toString());
        // intValue drops the fraction, so an income of 1234.75 shows as 1234 after the currency
        // symbol.
        tvIncomeAmount.setText(getResources().getString(R.string.Rs) +" "+employeeReviewReportDTO.getIncometotal().intValue());
        tvExpenseCount.setText(employeeReviewReportDTO.getExpenseCount().toString());
        tvExpenseAmount.setText(getResources().getString(R.string.Rs) +" "+employeeReviewReportDTO.getExpensetotal().intValue());

        totalEnquiry = totalEnquiry + employeeReviewReportDTO.getEnquiryCount();
        totalStudent = totalStudent + employeeReviewReportDTO.getStudentCount();
        totalFollowup = totalFollowup + employeeReviewReportDTO.getFollowupCount();
        totalNote = totalNote + employeeReviewReportDTO.getStudentNoteCount();
        totalIncomeCount = totalIncomeCount + employeeReviewReportDTO.getIncomeCount();
        totalIncomeAmount = totalIncomeAmount + employeeReviewReportDTO.getIncometotal();
        totalExpenseCount = totalExpenseCount + employeeReviewReportDTO.getExpenseCount();
        totalExpenseAmount = totalExpenseAmount + employeeReviewReportDTO.getExpensetotal();
        linearLayoutEmployeReviewInner.addView(recordRow);
    }

    /**
     * Builds and shows the search dialog, seeding it from the remembered duration and employee
     * text.
     */
    public void toggleSearchCriteria(MenuItem item){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The dialog view is inflated anew on every opening, so the spinner and employee label
        // fields are bound to new views each time.
        LinearLayout linearLayoutWrapper = (LinearLayout) inflater.inflate(R.layout.emp_review_search_criteria_dialogbox, null, false);
        builder.setView(linearLayoutWrapper);
        searchEmpReviewCriteriaSpinner = (Spinner) linearLayoutWrapper.findViewById(R.id.search_criteria_duration);
        search_employee_textview = (TextView) linearLayoutWrapper.findViewById(R.id.search_employee_spinner);

        search_employee_textview.setText(employeeTextDefault);

        // selectedDuration starts empty, so on the first opening getPosition finds no match and
        // returns -1; after a search it finds the chosen duration again.
        int pos = ((ArrayAdapter<String>)searchEmpReviewCriteriaSpinner.getAdapter()).getPosition(selectedDuration);
        if(pos >= 0){
            searchEmpReviewCriteriaSpinner.setSelection(pos);
        }

        // Built here so it lists the activeEmployees of the latest fetch; onSelectCourse relies on
        // this having run.
        prepareEmployeeSelectionDialog();

        builder.setPositiveButton("Search", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // searchRecords reads the spinner and selectedItems, closes this dialog
                        // and fetches again.
                        searchRecords();
                    }
                })
                .setNegativeButton("Cancel", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EmployeeReviewReport.this.dialog.dismiss();
                    }
                });
        dialog =  builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public void resetReport(MenuItem item){
        // With the dates cleared, the next fetch sends no parameters and returns the unfiltered
        // report.
        dateFrom =null;
        dateTo =null;
        employeeIds = null;
        totalEnquiry = 0 ;
        totalStudent = 0;
        totalFollowup = 0;
        totalNote = 0;
        totalIncomeCount = 0;
        totalIncomeAmount = 0.0;
        totalExpenseCount = 0;
        totalExpenseAmount = 0.0;

        // Pointing the duration at the title entry makes the next dialog open with no duration
        // chosen.
        selectedDuration=searchCriteriaDurationTitle;

        // A new empty vector drops every ticked employee, and the label text is reset to match.
        selectedItems = new Vector<LabelValueBean>();
        employeeTextDefault = "Select Employee : Tap here";

        renderResult();
    }
    private void prepareEmployeeSelectionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.course_dialog_layout, null);
            listViewEmployee = (ListView) dialogView.findViewById(R.id.listView);

            // The adapter is created over activeEmployees as they stand at this moment.
            CustomAdapterCourse course = new CustomAdapterCourse(this);
            listViewEmployee.setAdapter(course);

            builder.setView(dialogView)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ok only rewrites the employee label in the search dialog; the filter
                            // takes effect when Search is pressed.
                            showSelectedCoursesOnButton();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel keeps any ticks made while the list was open, because
                            // handleItemCheckUncheck updates selectedItems on every click.
                            dialog.cancel();
                        }
                    });
            builder.setTitle("Select Employee");
            employeeDialog = builder.create();

            employeeDialog.setOnShowListener( new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    employeeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    employeeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
        }
    }

    public void onSelectCourse(View view){
        employeeDialog.show();
    }

    class CustomAdapterCourse extends ArrayAdapter<LabelValueBean> {
        private final Context context;
        private final List<LabelValueBean> items;

        public CustomAdapterCourse(Context context) {
            // The resource id -1 is passed because getView inflates its own row layout and never
            // uses a default one.
            super(context, -1, activeEmployees);
            this.context = context;
            this.items = activeEmployees;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // convertView is not reused; every row is inflated fresh and its tick is rebuilt from
            // selectedItems.
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try{
                CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView label = (TextView) rowView.findViewById(R.id.label);

                LabelValueBean labelValueBean = activeEmployees.get(position);

                label.setText(labelValueBean.getValue());
                // The bean is stored as a tag so handleItemCheckUncheck can tell which employee a
                // checkbox belongs to.
                label.setTag(labelValueBean);
                checkBox.setTag(labelValueBean);

                // The box is ticked when an employee with the same id is already selected.
                for(LabelValueBean  selectedLabelValueBean : selectedItems) {
                    if(selectedLabelValueBean.getId().equals(labelValueBean.getId())){
                        checkBox.setChecked(true);
                        break;
                    }
                }

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox)v;
                        handleItemCheckUncheck(checkBox);
                    }
                });
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox is taken to be the first child of the label's parent row; a
                        // label tap flips it by hand and then records the change as a direct tap
                        // would.
                        LinearLayout ll= (LinearLayout)v.getParent();
                        CheckBox checkBox = (CheckBox)ll.getChildAt(0);
                        if(checkBox.isChecked()){
                            checkBox.setChecked(false);
                        }
                        else {
                            checkBox.setChecked(true);
                        }
                        handleItemCheckUncheck(checkBox);
                    }
                });
            }
            catch(Exception e){
                Log.e(LOG_TAG, "" + e);
            }
            return rowView;
        }
    }

    private void handleItemCheckUncheck(CheckBox checkBox) {
        // The checkbox has already changed state when this runs, so unchecked means remove and
        // checked means add.
        LabelValueBean labelValueBean = (LabelValueBean)checkBox.getTag();
        if(!checkBox.isChecked()){
            // Only the first entry with a matching id is removed.
            for(Iterator<LabelValueBean>  it = selectedItems.iterator(); it.hasNext();) {
                LabelValueBean labelValueBeanInner = it.next();
                if(labelValueBeanInner.getId().equals(labelValueBean.getId())){
                    it.remove();
                    break;
                }
            }
        }
        else{
            selectedItems.add(labelValueBean);
        }
    }

    private void showSelectedCoursesOnButton() {
        if(selectedItems.isEmpty()) {
            employeeTextDefault = "Select Employee : Tap here";
            search_employee_textview.setText(employeeTextDefault);
        }
        else{
            StringBuilder stringBuilder = new StringBuilder();
            for(LabelValueBean  labelValueBean : selectedItems){
                stringBuilder.append(labelValueBean.getValue()).append(", ");
            }
            // Two deletions strip the trailing comma and space, so names A and B turn "A, B, "
            // into "A, B".
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            employeeTextDefault = stringBuilder.toString();

            search_employee_textview.setText(employeeTextDefault);
        }
    }

    public void searchRecords(){

        // Builds a comma-separated id list, for example ids 4 and 9 give "4,9"; with nothing
        // ticked it stays empty.
        employeeIds = "";
        if(selectedItems.size()>0){
            int i = 1;
            for(LabelValueBean  labelValueBean : selectedItems){
                   employeeIds = employeeIds + labelValueBean.getId().toString();
                if(i<selectedItems.size()){
                    employeeIds = employeeIds + ",";
                }
                i++;
            }
        }

        dialog.dismiss();
        // The spinner's current item becomes the remembered duration used when the dialog reopens.
        selectedDuration = (String) searchEmpReviewCriteriaSpinner.getSelectedItem();
        // Choosing the title entry skips the date calculation, so dates from an earlier search, if
        // any, stay in effect.
        if(!selectedDuration.equals(searchCriteriaDurationTitle)){
            calculateDatebyDuration(selectedDuration);
        }
        renderResult();
    }

    public void calculateDatebyDuration(String duration){
        Date currentDate = new Date();
        // The end of the range is always the current date.
        dateTo = DateUtility.dateToString(currentDate);
        Integer totalDays = 0;
        if(duration.contains("Today")){
            totalDays = Integer.valueOf(0);
        }
        else{
            String[] splitedString =duration.split(" ");
            // A label without Today must carry the day count as its second word: a second word of
            // 7 yields totalDays 6, and a word that is not a number throws NumberFormatException.
            int days = Integer.parseInt(splitedString[1]);
            totalDays = days - 1;
        }
        // The start date comes from DateUtility.GetBackDate with that count, which is 0 for Today.
        Date dateForm = DateUtility.GetBackDate(currentDate,totalDays);
        dateFrom = DateUtility.dateToString(dateForm);
    }
    /**
     * Shows or hides the progress dialog.
     */

    private void showProgress(final boolean show) {
        if(show){
            progress.show();
        }
        else{
            progress.dismiss();
        }
    }

    public void closeSearchDialog(View view) {
        // dialog stays null until the search dialog has been opened once.
        if(dialog != null) dialog.dismiss();
    }
    /**
     * Sends the report request off the main thread and hands the response to successTaskHandler
     * back on it.
     */
    public class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String result;
            // While either date is missing and no employee is chosen, the request is posted with
            // no parameter map; chosen employees are sent without dates, which are then left out.
            if((dateFrom == null || dateTo == null) && StringUtility.isEmpty(employeeIds)){
                result = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/employeeReviewReport", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            }
            else{
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("dateFrom",dateFrom);
                map.put("dateTo",dateTo);
                map.put("empIds",employeeIds);
                result = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/employeeReviewReport", "post", map, LoginActivity.EISC_ACCESS_TOKEN);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The handler runs before the progress dialog is hidden, and on an error response it
            // finishes the activity.
            successTaskHandler(result);
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            // Cancelling only hides the progress dialog, and the table keeps its previous rows.
            showProgress(false);
        }
    }
}
