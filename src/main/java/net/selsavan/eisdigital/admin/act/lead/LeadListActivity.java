/*
 * Shows a paged list of leads fetched from a REST endpoint, with a search dialog that filters by
 * name, contact, courses, employees, enquiry source and a day range. After the permission check,
 * findLeadList serializes the shared leadSearchCommand to JSON and FindLeadListAsyncTask posts it
 * in the background. getLeadListSuccessHandler then parses the reply, and prepareLeadListView
 * either replaces the list or appends a page. Whether a reply is a first page or a load-more page
 * depends only on leadSearchCommand's start value, so every path that starts a new search resets
 * start to 0 first. Course and employee picks come back through onActivityResult and are kept in
 * the selected* fields, so the next popup opens with them filled in.
 */
package net.selsavan.eisdigital.admin.act.lead;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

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

public class LeadListActivity extends AppCompatActivity {

    private final String LOG_TAG = "EISDIG_LeadListAct";
    /**
     * Result codes that onActivityResult uses to tell a course-picker result from an
     * employee-picker result.
     */
    public static int COURSE_SELECTED = 11;
    public static int EMP_SELECTED = 12;
    Context context;
    SwipeRefreshLayout swipeRefLead;
    RecyclerView recyclerLeadList;
    LeadSearchCommand leadSearchCommand;
    MasterService masterService;
    EditText etCourse,etEmployees;
    /**
     * Page size sent as noOfRows on every request; it is also passed to the footer and scroll
     * helpers.
     */
    final int recordLimit = 25;
    Integer instituteId;
    LoadMoreOptions loadMoreOptions;
    /**
     * Rows loaded so far; its size becomes the start offset of the next load-more request.
     */
    List<LeadDetailDTO> leadDetailDTOS = new ArrayList<>();
    AlertDialog searchDialog;
    Vector<Course> selectedCourses = new Vector<>();
    EnquirySource selectedEnqSources;
    /**
     * An empty string means no duration has been chosen yet; after a search it holds the spinner's
     * label.
     */
    String selectedDuration = "";
    /**
     * Compared with the spinner selection so the prompt entry clears the date range instead of
     * being parsed as a number of days.
     */
    String searchCriteriaDurationTitle = "Select Days: Tap here";
    CustomDialogWithMsg customDialogWithMsg;
    StringBuilder selectedCourseNames = new StringBuilder();
    StringBuilder selectedCourseIds = new StringBuilder();
    List<Course> selectedCourseList = new ArrayList<>(0);
    StringBuilder selectedEmpNames = new StringBuilder();
    StringBuilder selectedEmpIds = new StringBuilder();
    List<LabelValueBean> selectedEmpList = new ArrayList<>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_list);

        // initComponent must run before anything reads leadSearchCommand, which it creates.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initComponent();

        leadSearchCommand.setStart(0);
        leadSearchCommand.setNoOfRows(recordLimit);

        // Without permission, no request is sent, and dismissing the denial dialog closes the
        // screen.
        if (MenuManager.isPermitted(RestActionEnum.leadList, context))
            findLeadList();
        else
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission for Lead list", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.lead_list_menu, menu);

        // The search item is hidden when the screen shows a different institute from the logged-in
        // one. If no instituteId was passed, the item keeps the visibility set in the menu
        // resource.
        if (instituteId != null) {

            if (LoginActivity.INST_ID != null && !LoginActivity.INST_ID.equals(instituteId)) {

                menu.findItem(R.id.searchLead).setVisible(false);

            } else {

                menu.findItem(R.id.searchLead).setVisible(true);

            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries both picker results, and resultCode tells them apart.
        if (requestCode == 1) {
            if (resultCode == COURSE_SELECTED) {
                // The builders and the field are emptied before UtilityService refills them from
                // the returned list.
                selectedCourseNames = new StringBuilder();
                selectedCourseIds = new StringBuilder();
                etCourse.setText("");

                selectedCourseList = ((CommonMultiCourseCommand) data.getExtras().get("courseCommand")).getSelectedCourseList();

                if (selectedCourseList != null) {
                    UtilityService.setSelectedCourses(selectedCourseIds, selectedCourseNames, selectedCourseList, etCourse);
                }

            }

            if (resultCode == EMP_SELECTED) {
                selectedEmpNames = new StringBuilder();
                selectedEmpIds = new StringBuilder();
                etEmployees.setText("");

                selectedEmpList = ((CommonMultiEmpCommand) data.getExtras().get("empCommand")).getSelectedEmpList();

                if (selectedEmpList != null) {
                    UtilityService.setSelectedEmployees(selectedEmpIds, selectedEmpNames, selectedEmpList, etEmployees);
                }
            }
        }
    }

    public void initComponent() {
        context = this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        masterService = new MasterService(context);
        loadMoreOptions = new LoadMoreOptions(context);

        // This may be null when the launching intent has no instituteId extra; it is sent as is in
        // every request.
        instituteId = (Integer) getIntent().getSerializableExtra("instituteId");

        swipeRefLead = findViewById(R.id.swipeRefLead);
        leadSearchCommand = new LeadSearchCommand();

        recyclerLeadList = findViewById(R.id.recyclerLeadList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerLeadList.setLayoutManager(layoutManager);

        // Pull-to-refresh clears every filter, not just the data.
        swipeRefLead.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                taskWhileSwipe();
            }
        });
    }

    /**
     * Resets all search state to a fresh command at offset 0 and reloads the first page. The
     * swipe-refresh listener and the reset menu item both use it.
     */
    public void taskWhileSwipe() {
        selectedCourseNames = new StringBuilder();
        selectedCourseIds = new StringBuilder();
        selectedCourses = new Vector<>();
        selectedCourseList = new ArrayList<>(0);
        selectedDuration = "";
        selectedEmpList = new ArrayList<>(0);
        selectedEmpIds = new StringBuilder();
        selectedEmpNames = new StringBuilder();
        selectedEnqSources = null;

        leadSearchCommand = new LeadSearchCommand();
        leadSearchCommand.setStart(0);
        leadSearchCommand.setNoOfRows(recordLimit);

        findLeadList();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            // Search and reset break out of the switch and fall through to the superclass call;
            // only home returns true directly.
            case R.id.searchLead:
                toggleSearchPopup();
                break;

            case R.id.resetLeadList:
                taskWhileSwipe();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    public void findLeadList() {
        leadSearchCommand.setInstituteId(instituteId);
        // Instance and status are set here on every call, so they override whatever the command
        // carried before.
        leadSearchCommand.setLeadSearchStatus(2);

        Map<String, Object> params = new HashMap<>(0);
        params.put("paramJson", JsonUtil.objectToJson(leadSearchCommand));

        new FindLeadListAsyncTask(params).execute();
    }


    /**
     * Runs one lead-list request off the UI thread and hands the raw response string to
     * getLeadListSuccessHandler on the UI thread.
     */
    class FindLeadListAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> params = new HashMap<>(0);

        public FindLeadListAsyncTask(Map<String, Object> params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the refresh spinner for every request, load-more included; onPostExecute turns
            // it off.
            swipeRefLead.setRefreshing(true);
        }

        @Override
        protected String doInBackground(Void... voids) {


            // The path segment is the logged-in role in lower case, and the access token from
            // login goes with the request.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getLeadList", "Get",
                    params, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // The handler catches its own exceptions, so the spinner is always stopped after it
            // returns.
            getLeadListSuccessHandler(result);
            swipeRefLead.setRefreshing(false);


        }
    }

    public void getLeadListSuccessHandler(String response) {

        try {

            // Any load-more progress shown by loadMoreData is hidden first, whatever the outcome.
            loadMoreOptions.showLoadMoreProgress(false);

            // On a failed reply during load-more, a dialog is shown so the rows already listed
            // stay in place. On a first page, the list area is replaced by a not-found view that
            // shows the response.
            if (HttpUtil.isFailed(response) || HttpUtil.hasError(response) || StringUtility.isEmpty(response)) {

                Log.e(LOG_TAG, response);
                if (isLoadMore())
                    customDialogWithMsg.showDialogMessage("Unable to process", response, true);
                else
                    UtilityService.addRecordNotFoundView(context, recyclerLeadList, response, "Sorry! Having trouble finding records");

            } else {

                LeadCountAndRecordDto leadCountAndRecordDto = JsonUtil.jsonToObject(response, LeadCountAndRecordDto.class);
                // A null parse on a load-more page does nothing more, leaving the current rows as
                // they are.
                if (leadCountAndRecordDto != null) {
                    prepareLeadListView(leadCountAndRecordDto);
                } else if (!isLoadMore()) {
                    UtilityService.addRecordNotFoundView(context, recyclerLeadList, "No record found with the given search criteria.", "Record not available");
                }
            }


        } catch (Exception e) {

            Log.e(LOG_TAG, response);
            if (isLoadMore())
                customDialogWithMsg.showDialogMessage("Unable to process", e.getMessage(), true);
            else
                UtilityService.addRecordNotFoundView(context, recyclerLeadList, e.getMessage(), "Sorry! Having trouble finding records");
        }
    }


    /**
     * Start is 0 only for a first page, because onCreate, taskWhileSwipe and
     * setParamAndSearchStudent all reset it before searching.
     */
    private boolean isLoadMore() {
        return leadSearchCommand.getStart() != 0;
    }

    /**
     * Button handler for the next page. For example, with 25 rows loaded the request asks for rows
     * from offset 25, 25 at most.
     */
    public void loadMoreData(View view) {

        loadMoreOptions.showLoadMoreProgress(true);
        leadSearchCommand.setStart(leadDetailDTOS.size());
        leadSearchCommand.setNoOfRows(recordLimit);

        findLeadList();

    }


    /**
     * On a first page it builds a new adapter over the returned rows; on later pages it appends
     * them to the existing list. It then updates the load-more footer with the total count.
     */
    public void prepareLeadListView(LeadCountAndRecordDto leadCountAndRecordDto) {

        // This local shadows the field of the same name, which is why this. is used below wherever
        // the accumulated list is meant.
        List<LeadDetailDTO> leadDetailDTOS = leadCountAndRecordDto.getLeadDetailDTOS();

        if (leadDetailDTOS.size() > 0) {

            LeadListAdapter adapter;
            if (isLoadMore()) {

                // The page is added to the field list and the existing adapter is notified; no new
                // adapter is made.
                this.leadDetailDTOS.addAll(leadDetailDTOS);

                recyclerLeadList.getAdapter().notifyDataSetChanged();
                recyclerLeadList.getAdapter().notifyItemInserted(this.leadDetailDTOS.size());

            } else {
                this.leadDetailDTOS = leadDetailDTOS;

                adapter = new LeadListAdapter(this.leadDetailDTOS, context);
                recyclerLeadList.setAdapter(adapter);

                adapter.notifyDataSetChanged();
                adapter.notifyItemInserted(this.leadDetailDTOS.size());
                // The load-more layout starts hidden and appears only through the position handler
                // below.
                loadMoreOptions.showLoadMoreLayout(false);

                adapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
                    @Override
                    public void newRowAdded(int position, int itemCount) {
                        // Shows the load-more layout only when the row just bound is the last one,
                        // so it appears once the user reaches the end.
                        loadMoreOptions.showLoadMoreLayout(position == itemCount - 1);
                    }
                });
            }

            if (isLoadMore()) {
                // After appending, the helper gets the page size and the new row count to position
                // the list.
                loadMoreOptions.setScrollToPosition(recordLimit, this.leadDetailDTOS.size(), recyclerLeadList);
            }

        } else if (!isLoadMore()) {
            // An empty first page clears the rows, so the next load-more offset starts again from
            // 0.
            this.leadDetailDTOS = new ArrayList<>(0);
            UtilityService.addRecordNotFoundView(context, recyclerLeadList, "No record found with the given search criteria.", "Record not available");
        }

        // The footer gets the page size, the loaded count and the server total.
        loadMoreOptions.showLoadMoreLayout(false);
        loadMoreOptions.setFooterMsgLimit(recordLimit, this.leadDetailDTOS.size(), leadCountAndRecordDto.getTotal());

    }

    /**
     * Builds a new search dialog on each call and prefills it from the current command and
     * selections.
     */
    public void toggleSearchPopup() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final View inflatedView = getLayoutInflater().inflate(R.layout.layout_lead_search_popup, null);

        EditText etMobileNo = inflatedView.findViewById(R.id.etMobileNo);
        EditText etName = inflatedView.findViewById(R.id.etName);
        // etCourse and etEmployees are assigned only here, so onActivityResult writes picker
        // results into the popup built most recently.
        etCourse = inflatedView.findViewById(R.id.etCourse);

        Spinner spDuration = inflatedView.findViewById(R.id.spDuration);
        ArrayAdapter<String> durationAdapter = new ArrayAdapter<String>(this, R.layout.layout_item_row, R.id.itemName, context.getResources().getStringArray(R.array.searchCriteriaDuration));
        spDuration.setAdapter(durationAdapter);

        etEmployees = inflatedView.findViewById(R.id.etEmployees);

        Spinner spEnqSource = inflatedView.findViewById(R.id.spEnqSource);

        etCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonMultiCourseCommand courseCommand = new CommonMultiCourseCommand();
                courseCommand.setSelectedCourseList(selectedCourseList);
                courseCommand.setInstituteId(leadSearchCommand.getInstituteId());

                new UtilityService(context).findCourseList(courseCommand);
            }
        });

        etEmployees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMultiEmpCommand multiEmpCommand = new CommonMultiEmpCommand();
                multiEmpCommand.setSelectedEmpList(selectedEmpList);
                multiEmpCommand.setInstituteId(leadSearchCommand.getInstituteId());

                new UtilityService(context).findEmployeeList(multiEmpCommand);
            }
        });


        etCourse.setText(selectedCourseNames);
        etEmployees.setText(selectedEmpNames);
        etName.setText(leadSearchCommand.getName());
        etMobileNo.setText(leadSearchCommand.getContact());

        // Enquiry sources are looked up for LoginActivity.INST_ID.
        List<EnquirySource> enquirySourceList = masterService.findAllEnquirySources(LoginActivity.INST_ID);

        EnquirySource enquirySource = new EnquirySource();
        enquirySource.setName("Select Enquiry Source");
        enquirySource.setEnquirySourceId(-1);
        // A placeholder with id -1 is put at index 0; setParamAndSearchStudent treats that id as
        // no source chosen.
        enquirySourceList.add(0, enquirySource);

        ArrayAdapter<EnquirySource> adapter = new ArrayAdapter<EnquirySource>(context, R.layout.layout_item_row, R.id.itemName, enquirySourceList);
        spEnqSource.setAdapter(adapter);

        if (selectedEnqSources != null) {
            // Restores the source chosen in the previous search.
            spEnqSource.setSelection(enquirySourceList.indexOf(selectedEnqSources));
        }

        // Restores the previously chosen duration label by looking up its index in the same string
        // array the adapter uses.
        spDuration.setSelection(Arrays.asList(getResources().getStringArray(R.array.searchCriteriaDuration)).indexOf(selectedDuration));

        builder.setView(inflatedView)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // searchDialog is assigned below, before the dialog is shown, so it is set
                        // by the time a button can be pressed.
                        searchDialog.dismiss();
                        setParamAndSearchStudent(inflatedView);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        searchDialog.dismiss();
                    }
                });

        //show dialog
        searchDialog = builder.create();

        // Button colours are set in the show listener because AlertDialog returns its buttons only
        // once the dialog has been created and shown.
        searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));

            }
        });

        // Keeps the dialog open on outside taps, so it closes only through Search or Cancel.
        searchDialog.setCanceledOnTouchOutside(false);

        searchDialog.show();
    }

    /**
     * Linear search that compares enquiry source ids with equals and returns -1 when no element
     * matches.
     */
    public int getItemPosition(EnquirySource item, List<EnquirySource> list) {

        for (int i = 0; i < list.size(); i++) {

            if (item.getEnquirySourceId().equals(list.get(i).getEnquirySourceId()))
                return i;

        }


        return -1;
    }

    /**
     * Copies the popup's inputs into leadSearchCommand and resets paging to the first page before
     * searching. Course and employee ids come from the builders that onActivityResult filled.
     */
    public void setParamAndSearchStudent(View view) {

        // Stored so the next popup can restore the same spinner choice.
        selectedEnqSources = (EnquirySource) ((Spinner) view.findViewById(R.id.spEnqSource)).getSelectedItem();
        EditText etMobileNo = view.findViewById(R.id.etMobileNo);
        EditText etName = view.findViewById(R.id.etName);

        leadSearchCommand.setName(etName.getText().toString());
        leadSearchCommand.setContact(etMobileNo.getText().toString());
        leadSearchCommand.setCourseId(selectedCourseIds.toString());
        leadSearchCommand.setAssignedToUserIds(selectedEmpIds.toString());

        selectedDuration = (String) ((Spinner) view.findViewById(R.id.spDuration)).getSelectedItem();

        // The prompt label is not a day count, so choosing it clears both dates instead of parsing
        // it.
        if (!selectedDuration.equals(searchCriteriaDurationTitle))
            calculateDatebyDuration(selectedDuration);
        else {
            leadSearchCommand.setDateFrom("");
            leadSearchCommand.setDateTo("");
        }

        // Id -1 is the placeholder row, which sends a null referral filter.
        if (selectedEnqSources != null && selectedEnqSources.getEnquirySourceId() != -1)
            leadSearchCommand.setReferedBy(selectedEnqSources.getEnquirySourceId().toString());
        else
            leadSearchCommand.setReferedBy(null);

        leadSearchCommand.setStart(0);
        leadSearchCommand.setNoOfRows(recordLimit);

        findLeadList();
    }

    /**
     * Sets dateTo to today and dateFrom to a date counted back from today. The second
     * space-separated word of the label must be an integer: if it is 7, noOfDays is 7 and
     * GetBackDate gets an offset of 6, so the range spans seven days including today.
     */
    public void calculateDatebyDuration(String duration) {

        Date currentDate = new Date();
        int noOfDays = Integer.parseInt(duration.split(" ")[1]);

        leadSearchCommand.setDateTo(DateUtility.dateToString(currentDate));
        Date backDate = DateUtility.GetBackDate(currentDate, noOfDays - 1);
        leadSearchCommand.setDateFrom(DateUtility.dateToString(backDate));

    }

}
