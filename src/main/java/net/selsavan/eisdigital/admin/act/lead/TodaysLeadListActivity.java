/*
 * Shows the leads of one institute for a single date, both passed in through the launching Intent,
 * and lets the user page through them, filter them or switch to the full lead list. Every fetch
 * goes through findLeadList, which stamps the institute, the date and fixed status flags onto the
 * shared leadSearchCommand, serialises it and sends it on a background task; the reply is parsed
 * on the UI thread and either replaces or extends the list. The start offset held in that command
 * decides between a fresh load (start 0) and a next-page load (any other start), and the search
 * popup, swipe refresh, reset item and footer button all set it before fetching. Course and
 * employee picks made from the popup come back through onActivityResult and are kept as id and
 * name strings until a search uses them.
 */
package net.selsavan.eisdigital.admin.act.lead;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.selsavan.Lead.LeadCountAndRecordDto;
import com.selsavan.Lead.LeadDetailDTO;
import com.selsavan.Lead.LeadSearchCommand;
import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.common.CommonMultiCourseCommand;
import com.selsavan.common.CommonMultiEmpCommand;
import com.selsavan.mobile.domain.Course;
import com.selsavan.stud.hib.EnquirySource;
import com.selsavan.util.LabelValueBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.adapter.LeadListAdapter;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class TodaysLeadListActivity extends AppCompatActivity {

    private final String LOG_TAG = "EISDIG_TodaysLead";
    /**
     * Search state shared by every request; a swipe or reset replaces it with a new command, so
     * filters typed in the popup do not survive a refresh.
     */
    LeadSearchCommand leadSearchCommand;


    EditText etCourse;

    /**
     * Used as a result code, not a request code: the course and employee pickers both answer with
     * request 1 and are told apart by 11 versus EMP_SELECTED's 12.
     */
    public static int COURSE_SELECTED = 11;
    /**
     * Filled by UtilityService from the picked courses; the id string becomes the search's course
     * filter and the name string is shown back in the popup.
     */
    StringBuilder selectedCourseNames = new StringBuilder();
    StringBuilder selectedCourseIds = new StringBuilder();
    List<Course> selectedCourseList = new ArrayList<>(0);
    /**
     * Last enquiry source chosen in the popup, reused to preselect the spinner the next time it
     * opens.
     */
    EnquirySource selectedEnqSources;


    EditText etEmployees;
    public static int EMP_SELECTED = 12;
    /**
     * Same pattern as the course fields, feeding the assigned-to filter instead.
     */
    StringBuilder selectedEmpNames = new StringBuilder();
    StringBuilder selectedEmpIds = new StringBuilder();
    List<LabelValueBean> selectedEmpList = new ArrayList<>(0);


    Context context;
    MasterService masterService;
    RecyclerView recyclerLeadList;
    LoadMoreOptions loadMoreOptions;

    /**
     * Only the first request uses this; later pages and new searches use recordLimit, both being
     * 25.
     */
    Integer noOfRows = 25;        //number of records to fetch per request
    final int recordLimit = 25; //hint: initially fetch records equal to recordLimit
    /**
     * Only seeds the first request; isLoadMore reads the command's start, not this field.
     */
    Integer start = 0;
    /**
     * Every lead shown so far; its size is the offset for the next page, so after two full pages
     * of 25 the next request starts at 50.
     */
    List<LeadDetailDTO> leadDetailDTOS=new ArrayList<>();
    /**
     * Held so the popup's own button handlers can dismiss it.
     */
    AlertDialog searchDialog;

    /**
     * Institute whose leads are listed; when it differs from the logged-in institute the search
     * item is hidden.
     */
    Integer instituteId;
    /**
     * The single day shown; findLeadList writes it as both ends of the date range on every
     * request.
     */
    Date currentDate;
    CustomDialogWithMsg customDialogWithMsg;
    SwipeRefreshLayout swipeRefLead;
   Button btnAllLeads, btnTodaysLeads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_lead_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initComponent();
        // Without the todaysLeads permission no request is made, and dismissing the access-denied
        // dialog closes the activity.
        if (MenuManager.isPermitted(RestActionEnum.todaysLeads, context))
            findTodaysLeads();
        else
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission for Today's Lead"
                    , new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lead_list_menu, menu);
        // Search is hidden when viewing an institute other than LoginActivity.INST_ID and shown
        // when they match or no login institute is set; with a null instituteId the menu
        // resource's own visibility stays.
        if(instituteId!=null){
            if(LoginActivity.INST_ID!=null && !LoginActivity.INST_ID.equals(instituteId)){
                menu.findItem(R.id.searchLead).setVisible(false);
            }
            else
                menu.findItem(R.id.searchLead).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.searchLead:
                toggleSearchPopup();
                break;
            case R.id.resetLeadList:
                // Reset takes the same path as a swipe: every filter is dropped and page one is
                // reloaded.
                taskWhileSwipe();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pickers answer with request code 1; the result code says which one, and the extras
        // carry a command object holding the chosen list.
        if (requestCode == 1) { //for course or emp selection
            if (resultCode == COURSE_SELECTED) {
                // The builders are replaced before UtilityService refills them so an earlier pick
                // cannot linger in the strings; a null list leaves them and the field empty.
                selectedCourseNames = new StringBuilder();
                selectedCourseIds = new StringBuilder();
                // etCourse and etEmployees point at the views of the most recently built search
                // popup, since toggleSearchPopup rebinds them each time it runs.
                etCourse.setText("");
                CommonMultiCourseCommand courseCommand = (CommonMultiCourseCommand) data.getExtras().get("courseCommand");
                selectedCourseList = courseCommand.getSelectedCourseList();
                if (selectedCourseList != null) {
                    UtilityService.setSelectedCourses(selectedCourseIds
                            , selectedCourseNames, selectedCourseList, etCourse);
                }
            }

            if (resultCode == EMP_SELECTED) {
                selectedEmpNames = new StringBuilder();
                selectedEmpIds = new StringBuilder();
                etEmployees.setText("");
                CommonMultiEmpCommand empCommand = (CommonMultiEmpCommand) data.getExtras().get("empCommand");
                selectedEmpList = empCommand.getSelectedEmpList();
                if (selectedEmpList != null) {
                    UtilityService.setSelectedEmployees(selectedEmpIds
                            , selectedEmpNames, selectedEmpList, etEmployees);
                }
            }
        }
    }

    public void initComponent() {
        context = this;
        masterService = new MasterService(context);
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        // Kept if already set, then seeded with the intent's date so the first request asks for
        // that day only.
        if (leadSearchCommand == null) {
            leadSearchCommand = new LeadSearchCommand();
        }
        instituteId=(Integer)getIntent().getSerializableExtra("instituteId");
        currentDate = (Date) getIntent().getSerializableExtra("currentDate");
        if(currentDate!=null) {
            leadSearchCommand.setDateFrom(DateUtility.dateToString(currentDate));
            leadSearchCommand.setDateTo(DateUtility.dateToString(currentDate));
        }
        // First page: start 0 with 25 rows, so isLoadMore is false and the reply builds a new
        // adapter.
        leadSearchCommand.setNoOfRows(noOfRows);
        leadSearchCommand.setStart(start);
        loadMoreOptions = new LoadMoreOptions(context);

        recyclerLeadList = (RecyclerView) findViewById(R.id.rvLeadList);
        swipeRefLead = (SwipeRefreshLayout) findViewById(R.id.swipeRefLead);
        btnAllLeads = (Button) findViewById(R.id.btnAllLeads);
        btnTodaysLeads = (Button) findViewById(R.id.btnTodaysLeads);
        // A separate listener instance per button; MyClickListener tells them apart by view id.
        btnAllLeads.setOnClickListener(new MyClickListener());
        btnTodaysLeads.setOnClickListener(new MyClickListener());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerLeadList.setLayoutManager(layoutManager);
        swipeRefLead.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                taskWhileSwipe();
            }
        });
    }

    /**
     * Drops course, employee, name, contact and source filters by building a new command, then
     * loads page one; institute and dates are restored by findLeadList, so the new command only
     * needs start and row count. selectedEnqSources is left as it was, so the popup still
     * preselects it.
     */
    public void taskWhileSwipe() {
        selectedCourseNames = new StringBuilder();
        selectedCourseIds = new StringBuilder();
        selectedCourseList = new ArrayList<>(0);
        selectedEmpIds = new StringBuilder();
        selectedEmpNames = new StringBuilder();
        selectedEmpList = new ArrayList<>(0);
        leadSearchCommand = new LeadSearchCommand();
        leadSearchCommand.setStart(0);
        leadSearchCommand.setNoOfRows(recordLimit);
        findLeadList();
    }

   /**
    * Only restyles the two buttons since this screen already lists today's leads; below Jelly Bean
    * nothing visible changes because setBackground needs API 16.
    */
   public void showTodayLead(){
       if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
           btnTodaysLeads.setBackground(getResources().getDrawable(R.drawable.border_light_gray));
           btnAllLeads.setBackground(getResources().getDrawable(R.drawable.border_light_gray_unselected));
       }
    }

    /**
     * After the highlight swap the activity finishes and opens the full lead list for the same
     * institute, so this screen leaves the back stack.
     */
    public void showAllLead(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            btnAllLeads.setBackground(getResources().getDrawable(R.drawable.border_light_gray));
            btnTodaysLeads.setBackground(getResources().getDrawable(R.drawable.border_light_gray_unselected));
        }
        finish();
        AppNavigator.leadListActivity(context, instituteId);
    }

    private void findTodaysLeads(){
        findLeadList();
    }

    /**
     * Callers set start and rows beforehand; this overwrites institute, date range, status 0 and
     * the centralized flag on every call, so none of these can be changed from the popup. The
     * whole command goes as one JSON string under the key paramJson.
     */
    public void findLeadList() {
        leadSearchCommand.setInstituteId(instituteId);
        leadSearchCommand.setDateFrom(DateUtility.dateToString(currentDate));
        leadSearchCommand.setDateTo(DateUtility.dateToString(currentDate));
        leadSearchCommand.setLeadSearchStatus(0);
        leadSearchCommand.setIsCentralizedLead(false);
        Map<String, Object> params = new HashMap<>(0);
        params.put("paramJson", JsonUtil.objectToJson(leadSearchCommand));
        new FindLeadListAsyncTask(params).execute();
    }

    /**
     * The footer's button (android:onClick in the layout) asks for the next page.
     */
    public void loadMoreData(View view) {
        // With 25 leads shown the next request asks for rows from offset 25, 25 at a time; the
        // footer progress is cleared when the reply arrives.
        loadMoreOptions.showLoadMoreProgress(true);
        leadSearchCommand.setStart(leadDetailDTOS.size());
        leadSearchCommand.setNoOfRows(recordLimit);
        findLeadList();
    }

    /**
     * Load-more is inferred only from the offset: any non-zero start means the reply is appended
     * rather than replacing the list.
     */
    private boolean isLoadMore() {
        return (leadSearchCommand.getStart() == 0) ? false : true;
    }

    /**
     * Runs on the UI thread from onPostExecute. A reply HttpUtil flags as failed or erroneous, or
     * an empty one, shows a dialog while paging and keeps the loaded rows; on a fresh load it
     * replaces the list with a not-found view carrying the reply text. A reply that parses to null
     * counts as no records.
     */
    public void getLeadListSuccessHandler(String result) {
        try {
            loadMoreOptions.showLoadMoreProgress(false);
            if (!HttpUtil.isFailed(result) && !HttpUtil.hasError(result) && !StringUtility.isEmpty(result)) {
                LeadCountAndRecordDto leadCountAndRecordDto = JsonUtil
                        .jsonToObject(result, LeadCountAndRecordDto.class);
                if (leadCountAndRecordDto != null) {
                    prepareLeadListView(leadCountAndRecordDto);
                } else {
                    if (!isLoadMore()) {
                        UtilityService.addRecordNotFoundView(context, recyclerLeadList, "No record found with the given search criteria."
                                , "Record not available");
                    }
                }
            } else {
                Log.e(LOG_TAG, result);
                if (isLoadMore()) {
                    customDialogWithMsg.showDialogMessage("Unable to process", result, true);
                } else {
                    UtilityService.addRecordNotFoundView(context, recyclerLeadList, result
                            , "Sorry! Having trouble finding records");
                }
            }
        } catch (Exception ex) {
            // Any exception from parsing or building the view, including a reply whose lead list
            // is null, ends here and is shown like an error reply but with the exception message.
            Log.e(LOG_TAG, result);
            if (isLoadMore()) {
                customDialogWithMsg.showDialogMessage("Unable to process", ex.getMessage(), true);
            } else {
                UtilityService.addRecordNotFoundView(context, recyclerLeadList, ex.getMessage()
                        , "Sorry! Having trouble finding records");
            }
        }
    }

    /**
     * Fresh load: the new list becomes leadDetailDTOS and a new LeadListAdapter is built on it and
     * attached. Load more: rows are appended to leadDetailDTOS and the adapter already attached to
     * the recycler is only notified, so it must be a LeadListAdapter.
     */
    public void prepareLeadListView(LeadCountAndRecordDto leadCountAndRecordDto) {
        List<LeadDetailDTO> newLeadDetailDTOS = leadCountAndRecordDto.getLeadDetailDTOS();
        if (newLeadDetailDTOS.size() > 0) {
            LeadListAdapter adapter = (LeadListAdapter) recyclerLeadList.getAdapter();
            if (isLoadMore()) {
                this.leadDetailDTOS.addAll(newLeadDetailDTOS);    //incremental load of data
            } else {
                this.leadDetailDTOS = newLeadDetailDTOS;    //fresh data load
                adapter = new LeadListAdapter(this.leadDetailDTOS, context);
                recyclerLeadList.setAdapter(adapter); //only call for fresh record
            }
            adapter.notifyDataSetChanged();
            adapter.notifyItemInserted(this.leadDetailDTOS.size());
            loadMoreOptions.showLoadMoreLayout(false);
            // Re-set after every page; the footer shows when the adapter reports lastItemPosition
            // equal to listSize - 1, e.g. position 49 in a 50-row list.
            adapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
                @Override
                public void newRowAdded(int lastItemPosition, int listSize) {
                    loadMoreOptions.showLoadMoreLayout((lastItemPosition == (listSize - 1)) ? true : false);
                }
            });
            // Only after appending a page is the view moved, using the page size and the new row
            // count.
            if (isLoadMore()) {
                loadMoreOptions.setScrollToPosition(recordLimit, this.leadDetailDTOS.size(), recyclerLeadList);
            }
        } else {
            // An empty page while paging changes nothing; on a fresh load the list is cleared, so
            // a following load-more gets offset 0 and is handled as a fresh load.
            if (!isLoadMore()) {
                this.leadDetailDTOS = new ArrayList<>(0);
                UtilityService.addRecordNotFoundView(context, recyclerLeadList, "No record found with the given search criteria."
                        , "Record not available");
            }
        }
        // The footer is hidden again after each reply, and its message is built from the page
        // size, the rows now shown and the server's total.
        loadMoreOptions.showLoadMoreLayout(false);
        loadMoreOptions.setFooterMsgLimit(recordLimit, this.leadDetailDTOS.size(), leadCountAndRecordDto.getTotal());
    }

    /**
     * Builds a new popup on every call, prefilled from the current command and stored picks, and
     * rebinds etCourse and etEmployees so picker results land in this popup's fields.
     */
    public void toggleSearchPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        final View inflatedView = inflater.inflate(R.layout.layout_lead_search_popup, null);
        final EditText etMobileNo = (EditText) inflatedView.findViewById(R.id.etMobileNo);
        final EditText etName = (EditText) inflatedView.findViewById(R.id.etName);
        etCourse = (EditText) inflatedView.findViewById(R.id.etCourse);

        //not use duration spinner. hide
        Spinner spDuration = (Spinner) inflatedView.findViewById(R.id.spDuration);
        // Hiding the parent removes the whole duration row, not only the spinner.
        View layoutDuration = (View) spDuration.getParent();
        layoutDuration.setVisibility(View.GONE);

        etEmployees = (EditText) inflatedView.findViewById(R.id.etEmployees);
        final Spinner spEnquirySource = (Spinner) inflatedView.findViewById(R.id.spEnqSource);
        etCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMultiCourseCommand courseCommand = new CommonMultiCourseCommand();
                courseCommand.setSelectedCourseList(selectedCourseList);
                // The picker is limited to the institute in the command, which findLeadList set on
                // the last request.
                courseCommand.setInstituteId(leadSearchCommand.getInstituteId());
                new UtilityService(context).findCourseList(courseCommand);
            }
        });

        etEmployees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMultiEmpCommand empCommand = new CommonMultiEmpCommand();
                empCommand.setSelectedEmpList(selectedEmpList);
                empCommand.setInstituteId(leadSearchCommand.getInstituteId());
                new UtilityService(context).findEmployeeList(empCommand);
            }
        });

        //set values
        etCourse.setText(selectedCourseNames);
        etEmployees.setText(selectedEmpNames);
        etName.setText(leadSearchCommand.getName());
        etMobileNo.setText(leadSearchCommand.getContact());
        // Sources come from the logged-in institute, not instituteId; a placeholder with id -1 is
        // put at index 0 and is later read as no source filter, and add needs a modifiable list.
        List<EnquirySource> enquirySourceList = masterService.findAllEnquirySources(LoginActivity.INST_ID);
        EnquirySource defaultEnqSource = new EnquirySource();
        defaultEnqSource.setName("Select Enquiry Source");
        defaultEnqSource.setEnquirySourceId(-1);
        enquirySourceList.add(0, defaultEnqSource);
        ArrayAdapter<EnquirySource> spAdapter = new ArrayAdapter<EnquirySource>(
                context, R.layout.layout_item_row, R.id.itemName,
                enquirySourceList);
        spEnquirySource.setAdapter(spAdapter);
        if (selectedEnqSources != null) {
            // indexOf relies on EnquirySource.equals matching the stored object against one from
            // the freshly loaded list.
            spEnquirySource.setSelection(enquirySourceList.indexOf(selectedEnqSources));
        }

        builder.setView(inflatedView);
        builder.setPositiveButton("Search", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The popup's views stay reachable after dismissal, so the search can still read
                // them.
                searchDialog.dismiss();
                setParamAndSearchStudent(inflatedView);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                searchDialog.dismiss();
            }
        });
        searchDialog = builder.create();
        searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
            }
        });
        // Only the two buttons close the popup, not a tap outside.
        searchDialog.setCanceledOnTouchOutside(false);
        searchDialog.show();
    }

    /**
     * Copies the popup's fields and the stored picks into the command and starts a fresh search
     * from offset 0; the placeholder source (id -1) or no selection clears referedBy. Empty name
     * or contact fields are sent as empty strings.
     */
    public void setParamAndSearchStudent(View inflatedView) {
        Spinner spEnqSource = (Spinner) inflatedView.findViewById(R.id.spEnqSource);
        selectedEnqSources = (EnquirySource) spEnqSource.getSelectedItem();
        final EditText etMobileNo = (EditText) inflatedView.findViewById(R.id.etMobileNo);
        final EditText etName = (EditText) inflatedView.findViewById(R.id.etName);
        leadSearchCommand.setName(etName.getText().toString());
        leadSearchCommand.setContact(etMobileNo.getText().toString());
        leadSearchCommand.setCourseId(selectedCourseIds.toString());
        leadSearchCommand.setAssignedToUserIds(selectedEmpIds.toString());

        if (selectedEnqSources != null && selectedEnqSources.getEnquirySourceId() != -1)
            leadSearchCommand.setReferedBy(selectedEnqSources.getEnquirySourceId().toString());
        else
            leadSearchCommand.setReferedBy(null);

        leadSearchCommand.setStart(0);
        leadSearchCommand.setNoOfRows(recordLimit);
        findLeadList();
    }

    /**
     * Each fetch is a new task holding its own params, and the swipe spinner stays on for the
     * whole request.
     */
    class FindLeadListAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> params;

        public FindLeadListAsyncTask(Map<String, Object> params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeRefLead.setRefreshing(true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the UI thread; the path uses the logged-in role in lower case, and the
            // request carries the stored access token.
            String output = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getLeadList"
                    , "Get", params, LoginActivity.EISC_ACCESS_TOKEN);
            return output;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The reply is handled before the spinner stops, so the list is already updated when
            // it disappears.
            getLeadListSuccessHandler(s);
            swipeRefLead.setRefreshing(false);
        }
    }

    /**
     * The all-leads button leaves this screen; the today button only re-highlights.
     */
    class MyClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btnAllLeads:
                    showAllLead();
                    break;
                case R.id.btnTodaysLeads:
                    showTodayLead();
                    break;
            }
        }
    }
}
