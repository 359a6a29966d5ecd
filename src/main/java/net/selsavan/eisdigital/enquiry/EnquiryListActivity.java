/*
 * Shows a paged list of enquiries fetched from a REST endpoint, with enquiries that are stored
 * locally and not yet sent placed ahead of the server rows. The user can filter, page, open
 * details, add followups, register, and push local enquiries to the server. On start,
 * initComponent reads the intent, a permission check runs, and taskWhileSwipe resets the filters.
 * searchEnquiries then builds the request, FetchEnquiriesAsyncTask posts it, and
 * prepareEnquiryListView binds the rows. The shared enquirySearchCriteria carries the paging and
 * filter state, and its start value decides whether a response replaces the list or is appended to
 * it. The sync tasks post to bulkSave, and handlePostSyncTask deletes the accepted local rows and
 * then restarts the screen.
 */
package net.selsavan.eisdigital.enquiry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.common.CommonMultiCourseCommand;
import com.selsavan.mobile.domain.Course;
import com.selsavan.mobile.domain.EnquiryRest;
import com.selsavan.mobile.domain.SyncStatus;
import com.selsavan.stud.command.EnquirySearchCriteria;
import com.selsavan.stud.command.StudentUploadCommand;
import com.selsavan.stud.dto.EnquiryCountAndRecord;
import com.selsavan.stud.dto.EnquiryDetailDTO;
import com.selsavan.stud.dto.FollowupDto;
import com.selsavan.stud.hib.Batch;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.operator.act.EnquiryDetailActivity;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.EnquiryStatus;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnquiryListActivity extends AppCompatActivity {
    public String LOG_TAG = "Log_EnquiryList";

    /**
     * Filter and paging state sent with every list request; start 0 means a fresh first page, any
     * other value means the response is appended (see isLoadMore).
     */
    EnquirySearchCriteria enquirySearchCriteria;
    MasterService masterService;
    /**
     * Result code checked in onActivityResult to tell the course picker's result apart from the
     * batch picker's RESULT_OK, since both arrive under request code 1.
     */
    public static int COURSE_SELECTED = 11;
    Context context;
    RecyclerView recyclerEnquiryList;
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Local enquiries still waiting to be sent; filled by onResume and by a swipe, and serialized
     * as-is by EnquirySyncTask when the user syncs all.
     */
    List<EnquiryRest> notSyncedEnquiries;
    /**
     * Rows backing the adapter; its size less the local rows is the next start offset used by
     * loadMoreData, so it must hold exactly the rows already shown.
     */
    List<EnquiryDetailDTO> enquiryDetailList;
    String instCode;
    AlertDialog searchDialog;
    /**
     * Page size, sent as noOfRows and also used for the footer text and the scroll position after
     * an append.
     */
    final int recordLimit = 25;
    /**
     * Picker results: the id builders are copied into the criteria when a search is applied, and
     * the name builders refill the course and batch fields each time the search dialog opens.
     */
    StringBuilder selectedCoursNames = new StringBuilder(), selectedCourseIds = new StringBuilder(), selectedBatchNames = new StringBuilder(), selectedBatchIds = new StringBuilder();
    List<Batch> selectedBatchList = new ArrayList<>(0);
    List<Course> selectedCourseList = new ArrayList<>(0);

    /**
     * Spinner label chosen in the last search, used to reselect it when the dialog reopens;
     * taskWhileSwipe resets it to an empty string.
     */
    String duration = "";
    SwipeRefreshLayout enqListSwipeLayout;
    EditText etBatch;
    EditText etCourse;
    LoadMoreOptions loadMoreOptions;
    /**
     * Institute whose list is shown, taken from the criteria passed in the intent and null when
     * none was passed; comparing it with LoginActivity.INST_ID decides whether the add, sync-all
     * and Register actions are offered.
     */
    Integer instituteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_list2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before the permission check, because it sets context and customDialogWithMsg,
        // which both branches below use.
        initComponent();
        // check whether user has permission to see the enquiry list
        if (MenuManager.isPermitted(RestActionEnum.enquiryList, context)) {
            // First page load, with all filters cleared and start 0.
            taskWhileSwipe();
        } else {//user has no permission to see content
            // Dismissing the denial dialog closes the screen, so no request is made without
            // permission.
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission for Enquiry List", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.enq_list_option_menu, menu);
        // With no institute id, the items keep the visibility the menu resource gives them;
        // otherwise add and sync-all appear only for the logged-in user's own institute.
        if (instituteId != null) {
            if (LoginActivity.INST_ID.equals(instituteId)) {
                menu.findItem(R.id.action_enq_add).setVisible(true);
                menu.findItem(R.id.action_enq_sync_all).setVisible(true);
            } else {
                menu.findItem(R.id.action_enq_add).setVisible(false);
                menu.findItem(R.id.action_enq_sync_all).setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_enq_add:
                openEnquiryFormActivity();
                return true;
            case R.id.action_enq_refresh:
                // Drops all filters and shown rows, reads the local unsynced enquiries again, then
                // reloads page one.
                enquirySearchCriteria = new EnquirySearchCriteria();
                enquiryDetailList = new ArrayList<>(0);
                notSyncedEnquiries = masterService.findEnquiryList(LoginActivity.INST_ID);
                taskWhileSwipe();
                return true;
            case R.id.action_enq_sync_all:
                syncAll();
                return true;
            case R.id.searchEnquiry:
                toggleSearchCriteria(item);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        // The local store is reopened before loadEnquiryList queries it, because it may have been
        // closed while the screen was in the background.
        masterService.open();
        super.onResume();

        // Only refreshes the local unsynced list; the visible rows are not rebuilt here.
        loadEnquiryList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pickers answer with request code 1; a RESULT_OK result carries a batch command, and
        // a COURSE_SELECTED result carries a course command.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // New builders are used so that earlier picks are replaced rather than appended;
                // etBatch is only assigned in toggleSearchCriteria, so this path relies on the
                // search dialog having been opened.
                selectedBatchIds = new StringBuilder();
                selectedBatchNames = new StringBuilder();
                etBatch.setText("");
                StudentUploadCommand commandAfterReturning = (StudentUploadCommand) data.getExtras().get("studentUploadCommand");
                selectedBatchList = commandAfterReturning.getSelectedBatchList();
                if (selectedBatchList != null) {
                    UtilityService.setSelectedBatches(selectedBatchIds, selectedBatchNames, selectedBatchList, etBatch);
                }
            }
            if (resultCode == COURSE_SELECTED) {
                // Same replacement logic as for batches, writing the chosen course ids and names
                // through UtilityService.setSelectedCourses.
                selectedCourseIds = new StringBuilder();
                selectedCoursNames = new StringBuilder();
                etCourse.setText("");
                CommonMultiCourseCommand commandAfterReturning = (CommonMultiCourseCommand) data.getExtras().get("courseCommand");
                selectedCourseList = commandAfterReturning.getSelectedCourseList();
                if (selectedCourseList != null) {
                    UtilityService.setSelectedCourses(selectedCourseIds, selectedCoursNames, selectedCourseList, etCourse);
                }
            }
        }
    }

    public void initComponent() {
        // Assigned first because every helper created below takes it.
        context = this;
        masterService = new MasterService(context);
        masterService.open();
        enquiryDetailList = new ArrayList<>(0);
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        enqListSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.enqListSwipeLayout);
        Bundle extras = getIntent().getExtras();

        // An institute id is taken only from criteria passed in the intent; with no extras or no
        // criteria, the list starts unfiltered and instituteId stays null.
        if (extras != null) {
            enquirySearchCriteria = (EnquirySearchCriteria) extras.get("enquirySearchCriteria");
            instCode = (String) extras.get("instCode");
            if (enquirySearchCriteria == null) {
                enquirySearchCriteria = new EnquirySearchCriteria();
            } else {
                instituteId = enquirySearchCriteria.getInstituteId();
            }
        } else {
            enquirySearchCriteria = new EnquirySearchCriteria();
        }
        recyclerEnquiryList = (RecyclerView) findViewById(R.id.recyclerEnquiryList);
        recyclerEnquiryList.setLayoutManager(new LinearLayoutManager(context));
        loadMoreOptions = new LoadMoreOptions(context);
        enqListSwipeLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Guards against the callback running when no refresh is in progress; a
                        // swipe discards filters and rows and reloads the local list before
                        // fetching page one.
                        if (enqListSwipeLayout.isRefreshing()) {
                            enquirySearchCriteria = new EnquirySearchCriteria();
                            enquiryDetailList = new ArrayList<>(0);
                            notSyncedEnquiries = masterService.findEnquiryList(LoginActivity.INST_ID);
                            taskWhileSwipe();
                        }

                    }
                }
        );
    }

    /**
     * Clears every picker selection and the duration, then sets start to 0 so the response
     * replaces the list. The institute id is reapplied here because callers often replace
     * enquirySearchCriteria with a new object first.
     */
    public void taskWhileSwipe() {
        selectedCoursNames = new StringBuilder();
        selectedCourseIds = new StringBuilder();
        selectedBatchIds = new StringBuilder();
        selectedBatchNames = new StringBuilder();
        selectedBatchList = new ArrayList<>(0);
        selectedCourseList = new ArrayList<>(0);
        duration = "";
        enquirySearchCriteria.setStart(0);
        enquirySearchCriteria.setInstituteId(instituteId);
        enquirySearchCriteria.setNoOfRows(recordLimit);
        searchEnquiries();
    }

    /**
     * Reads only the local table; on failure the previous list is kept and a toast is shown.
     */
    private void loadEnquiryList() {
        try {
            notSyncedEnquiries = masterService.findEnquiryList(LoginActivity.INST_ID);
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
            Toast.makeText(context, "Unable to load data, try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * start and noOfRows are always sent, text filters only when they are non-empty, and
     * archivedStatus and displayStud are always false. For example, name "Ram" with start 25 gives
     * {start:25, name:Ram, noOfRows:25, archivedStatus:false, displayStud:false}, plus instituteId
     * when one is set.
     */
    public void searchEnquiries() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("start", enquirySearchCriteria.getStart());
        if (StringUtility.isNotEmpty(enquirySearchCriteria.getPhone())) {
            params.put("phone", enquirySearchCriteria.getPhone());
        }
        if (StringUtility.isNotEmpty(enquirySearchCriteria.getName())) {
            params.put("name", enquirySearchCriteria.getName());
        }
        if (StringUtility.isNotEmpty(enquirySearchCriteria.getCourses())) {
            params.put("courses", enquirySearchCriteria.getCourses());
        }
        if (StringUtility.isNotEmpty(enquirySearchCriteria.getBatches())) {
            params.put("batches", enquirySearchCriteria.getBatches());
        }
        if (StringUtility.isNotEmpty(enquirySearchCriteria.getDateFrom())) {
            params.put("dateFrom", enquirySearchCriteria.getDateFrom());
        }
        if (StringUtility.isNotEmpty(enquirySearchCriteria.getDateTo())) {
            params.put("dateTo", enquirySearchCriteria.getDateTo());
        }
        params.put("noOfRows", enquirySearchCriteria.getNoOfRows());
        params.put("archivedStatus", false);
        params.put("displayStud", false);
        if (enquirySearchCriteria.getInstituteId() != null) {
            params.put("instituteId", enquirySearchCriteria.getInstituteId());
        }

        // The network call runs on a background thread; its result is handled on the UI thread in
        // onPostExecute.
        new FetchEnquiriesAsyncTask().execute(new Map[]{params});
    }

    /**
     * Posts the parameters to the role-specific enquiryList path with the login access token and
     * hands the raw response string to the UI.
     */
    class FetchEnquiriesAsyncTask extends AsyncTask<Map, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the footer progress when paging and the swipe indicator for a first page, so
            // only one indicator is visible.
            if (isLoadMore()) {
                loadMoreOptions.showLoadMoreProgress(true);
            } else {
                enqListSwipeLayout.setRefreshing(true);
            }
        }

        @Override
        protected String doInBackground(Map... map) {
            String resp = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/enquiryList", "post", map[0], LoginActivity.EISC_ACCESS_TOKEN);
            return resp;
        }

        @Override
        protected void onPostExecute(String resp) {
            try {
                // Both indicators are turned off whichever one was shown, so nothing keeps
                // spinning after an error.
                loadMoreOptions.showLoadMoreProgress(false);
                enqListSwipeLayout.setRefreshing(false);
                // When paging, errors go to a dialog and the rows already shown stay; on a first
                // page, the list is replaced by a not-found view showing the error.
                if (HttpUtil.hasError(resp)) {
                    Log.e(LOG_TAG, resp);
                    if (isLoadMore()) {
                        customDialogWithMsg.showDialogMessage("Unable to process", resp, false);
                    } else {
                        UtilityService.addRecordNotFoundView(context, recyclerEnquiryList, resp, "Sorry! Having trouble finding records");
                    }

                } else {
                    // A response that parses to null is treated as an empty result; when paging,
                    // nothing on screen changes.
                    EnquiryCountAndRecord enquiryCountAndRecord = JsonUtil.jsonToObject(resp, EnquiryCountAndRecord.class);
                    if (enquiryCountAndRecord != null) {
                        prepareEnquiryListView(enquiryCountAndRecord);
                    } else {
                        if (!isLoadMore()) {//case when list is empty with no records
                            UtilityService.addRecordNotFoundView(context, recyclerEnquiryList, "No record found with the given search criteria.", "Record not available");
                        }
                    }
                }
            } catch (Exception e) {
                // A parse or binding failure is reported the same way as a server error, split
                // between paging and first page.
                Log.e(LOG_TAG, resp);
                if (isLoadMore()) {
                    customDialogWithMsg.showDialogMessage("Unable to process", resp, false);
                } else {
                    UtilityService.addRecordNotFoundView(context, recyclerEnquiryList, e.getMessage(), "Sorry! Having trouble finding records");
                }
            }
        }
    }

    /**
     * True whenever start is non-zero, which happens only through loadMoreData setting start to
     * the number of rows already shown.
     */
    private boolean isLoadMore() {
        return enquirySearchCriteria.getStart() != 0;
    }

    /**
     * With 25 server rows shown, start becomes 25 (the local rows ahead of them are not counted)
     * and the next request asks for rows 25 to 49; the response is appended.
     */
    public void loadMoreData(View view) {
        loadMoreOptions.showLoadMoreProgress(true);
        int localRows = 0;
        for (EnquiryDetailDTO shown : enquiryDetailList) {
            if (shown.getStatus() == null) {
                localRows++;
            }
        }
        enquirySearchCriteria.setStart(enquiryDetailList.size() - localRows);
        enquirySearchCriteria.setNoOfRows(recordLimit);
        searchEnquiries();
    }

    public void prepareEnquiryListView(EnquiryCountAndRecord enquiryCountAndRecord) {
        // Local unsynced rows are read on a first page and put ahead of the server rows before
        // the combined list is used.
        List<EnquiryDetailDTO> syncedEnquiry = isLoadMore() ? null : masterService.findEnquiryDetailDtoList(LoginActivity.INST_ID);
        syncedEnquiry = syncedEnquiry == null ? new ArrayList<EnquiryDetailDTO>(0) : syncedEnquiry;
        syncedEnquiry.addAll(enquiryCountAndRecord.getEnquiryDetailDTOs());
        if (syncedEnquiry.size() > 0) {
            if (isLoadMore()) {
                // Appends to the same list object the adapter holds, so notifyDataSetChanged is
                // enough to show the new rows.
                enquiryDetailList.addAll(syncedEnquiry);
                recyclerEnquiryList.getAdapter().notifyDataSetChanged();
            } else {
                // A first page gets a fresh adapter sharing this list object, which later appends
                // rely on.
                enquiryDetailList = syncedEnquiry;
                final EnquiryListAdapter enquiryListAdapter = new EnquiryListAdapter(enquiryDetailList, context);
                recyclerEnquiryList.setAdapter(enquiryListAdapter);
                enquiryListAdapter.notifyDataSetChanged();
                enquiryListAdapter.notifyItemInserted(enquiryDetailList.size());
                // As each row binds, the load-more layout is shown only for the last row, so it
                // appears once the user reaches the bottom.
                enquiryListAdapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
                    @Override
                    public void newRowAdded(int pos, int itemCount) {
                        loadMoreOptions.showLoadMoreLayout(pos == (itemCount - 1));
                    }
                });
            }
            // Hidden after every page; the position handler shows it again when the last row
            // binds.
            loadMoreOptions.showLoadMoreLayout(false);

            if (isLoadMore()) {
                // After an append, scrolls relative to the page size and the new total so the
                // newly loaded rows come into view.
                loadMoreOptions.setScrollToPosition(recordLimit, enquiryDetailList.size(), recyclerEnquiryList);
            }
        } else {
            if (!isLoadMore()) {//case when list is empty with no records
                UtilityService.addRecordNotFoundView(context, recyclerEnquiryList, "No record found with the given search criteria.", "Record not available");
            }
        }

        loadMoreOptions.showLoadMoreLayout(false);
        // The footer text is built from the page size, the rows shown, and the total the server
        // reports.
        loadMoreOptions.setFooterMsgLimit(recordLimit, enquiryDetailList.size(), enquiryCountAndRecord.getTotalrecords());
    }


    /**
     * Binds enquiry rows, keeping its own reference to the activity's list, and reports each bound
     * position to an optional handler used for load-more.
     */
    class EnquiryListAdapter extends RecyclerView.Adapter<EnquiryListAdapter.EnquiryListVH> {

        List<EnquiryDetailDTO> enquiryDetailList;
        Context context;
        MyRecyclerPositionHandler myRecyclerPositionHandler;

        public EnquiryListAdapter(List<EnquiryDetailDTO> enquiryDetailList, Context context) {
            this.enquiryDetailList = enquiryDetailList;
            this.context = context;
        }

        /**
         * Create a new ViewHolder object to hold the layout resource
         */
        @Override
        public EnquiryListVH onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.enquiry_list_item_layout, parent, false);
            EnquiryListVH enquiryListVH = new EnquiryListVH(view);
            return enquiryListVH;
        }

        /**
         * Bind data from your model object to the {@link EnquiryListVH} ViewHolder created in
         * {@link EnquiryListAdapter#onCreateViewHolder(ViewGroup, int)}
         */
        @Override
        public void onBindViewHolder(final EnquiryListVH enquiryListVH, int pos) {
            // A null status marks a row from the local store and gets the New colour; known
            // statuses map to their own colour drawables.
            final EnquiryDetailDTO enq = enquiryDetailList.get(pos);
            if (enq.getStatus() != null) {
                if (EnquiryStatus.Fake.getValue() == enq.getStatus().intValue()) {
                    enquiryListVH.layoutDayMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_fake));
                } else if (EnquiryStatus.New.getValue() == enq.getStatus().intValue()) {
                    enquiryListVH.layoutDayMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_new));
                } else if (EnquiryStatus.Register.getValue() == enq.getStatus().intValue()) {
                    enquiryListVH.layoutDayMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_register));
                } else if (EnquiryStatus.NotInterested.getValue() == enq.getStatus().intValue()) {
                    enquiryListVH.layoutDayMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_notinterested));
                } else if (EnquiryStatus.JoinSomeWhere.getValue() == enq.getStatus().intValue()) {
                    enquiryListVH.layoutDayMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_joinsomewhere));
                }
            } else {
                enquiryListVH.layoutDayMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_new));
            }
            int version = Build.VERSION.SDK_INT;
            enquiryListVH.textViewTitle.setText(enq.getName());
            enquiryListVH.tvMobileNo.setText(enq.getContact());
            // A clock icon marks an unsynced row and a done icon a synced one; below API 16,
            // setBackgroundDrawable is used because setBackground only exists from API 16.
            if (enq.getStatus() == null) {
                if (version < 16) {
                    enquiryListVH.notSynced.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.ic_small_clock_gray));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    enquiryListVH.notSynced.setBackground(getResources().getDrawable(
                            R.drawable.ic_small_clock_gray));
                }
            } else {
                if (version < 16) {
                    enquiryListVH.notSynced.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_small_done_gray));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    enquiryListVH.notSynced.setBackground(getResources().getDrawable(R.drawable.ic_small_done_gray));
                }
            }

            StringBuilder courseNames = new StringBuilder();
            // Synced rows hold course names joined by "<br/>", shown comma-separated; the split
            // array is stored on the DTO.
            if (enq.getStatus() != null) {
                courseNames.append(enq.getInterestedIn().replace("<br/>", ","));
                enq.setCourseNameArray(enq.getInterestedIn().split("<br/>"));
            } else {
                // Local rows hold comma-separated course ids that are resolved to names through
                // the local store, each followed by ", ". For example, "3, 7" becomes "NameA,
                // NameB, ".
                String[] courseIds = enq.getInterestedIn().split(",");
                String tempCourseName;
                String[] courseNameArray = new String[courseIds.length];
                int index = 0;
                for (String id : courseIds) {
                    if (enq.getStatus() != null) {
                        tempCourseName = id.replace("<br/>", "");
                    } else {
                        tempCourseName = masterService.findCourseById(new Integer(id.trim())).getName();
                    }
                    courseNameArray[index++] = tempCourseName;
                    courseNames.append(tempCourseName);
                    courseNames.append(", ");
                }

                if (courseNames.length() != 0) {
                    // Removes the trailing comma and space left by the loop.
                    courseNames.deleteCharAt(courseNames.length() - 1).deleteCharAt(courseNames.length() - 1);
                }
                enq.setCourseNameArray(courseNameArray);
            }
            String dateTime = null;
            if (enq.getEnqDate() != null) {
                // Local rows already hold their date as a string; server rows use the DTO's
                // formatted date-time.
                if (enq.getStatus() == null) {//case when data is from local cache
                    dateTime = enq.getEnqDate();
                } else {
                    dateTime = enq.getStringDateTime();
                }
            }

            // The first two "-"-separated parts of the date string are shown as the day and the
            // month, so both date sources must begin with that pattern.
            String[] dayAndMonth = dateTime == null ? new String[]{"", ""} : dateTime.split("-");
            enquiryListVH.textViewDay.setText(dayAndMonth[0]);
            enquiryListVH.textViewMonth.setText(dayAndMonth[1]);
            // Course text longer than 20 characters is cut to 20 and given the suffix "..more"; a
            // 26-character text shows its first 20 characters plus "..more".
            if (courseNames.length() > 20) {
                courseNames = new StringBuilder(courseNames.substring(0, 20));
                courseNames.append("..more");
            }
            enquiryListVH.textViewDesc.setText("" + courseNames + " | " + dateTime);

            // A tap opens the detail screen for this row, and a long press builds the followup and
            // register menu.
            enquiryListVH.itemView.setTag(enq);
            enquiryListVH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEnquiryDetailActivity(enq);
                }
            });
            enquiryListVH.itemView.setOnCreateContextMenuListener(new CustomContextMenuListener(enq));

            // Called on every bind so that the load-more layout tracks whether the last row is on
            // screen.
            if (myRecyclerPositionHandler != null) {
                myRecyclerPositionHandler.newRowAdded(pos, getItemCount());
            }
        }

        @Override
        public int getItemCount() {
            return enquiryDetailList.size();
        }

        public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
            this.myRecyclerPositionHandler = myRecyclerPositionHandler;
        }

        public void RemoveMyRecyclerPositionHandler() {
            if (myRecyclerPositionHandler != null) {

            }
        }

        /**
         * Cache of the children views for a list item.
         */
        class EnquiryListVH extends RecyclerView.ViewHolder {
            public TextView textViewTitle;
            public TextView textViewDesc, textViewMonth, textViewDay;
            public LinearLayout btnLayoutLoadMore;
            public TextView tvOutOfTotalEnquiries;
            public TextView notSynced, tvMobileNo;
            public LinearLayout layoutDayMonth;

            public EnquiryListVH(View convertview) {
                super(convertview);
                textViewTitle = (TextView) convertview.findViewById(R.id.firstLine);
                textViewDesc = (TextView) convertview.findViewById(R.id.secondLine);
                textViewDay = (TextView) convertview.findViewById(R.id.textViewDay);
                textViewMonth = (TextView) convertview.findViewById(R.id.textViewMonth);
                btnLayoutLoadMore = (LinearLayout) convertview.findViewById(R.id.btnLayoutLoadMore);
                tvOutOfTotalEnquiries = (TextView) convertview.findViewById(R.id.tvOutOfTotalEnquiries);
                notSynced = (TextView) convertview.findViewById(R.id.notSynced);
                tvMobileNo = (TextView) convertview.findViewById(R.id.tvMobileNo);
                layoutDayMonth = (LinearLayout) convertview.findViewById(R.id.layoutDayMonth);
            }
        }
    }//class ends

    private void openEnquiryDetailActivity(EnquiryDetailDTO enq) {
        Intent intent = new Intent(context, EnquiryDetailActivity.class);
        // The DTO travels as an intent extra, so it must be Serializable or Parcelable; the
        // institute id goes with it so the detail screen uses the same scope.
        intent.putExtra("enquiry", enq);
        intent.putExtra("instituteId", instituteId);
        startActivity(intent);
    }


    /**
     * Builds the long-press menu for one enquiry; ids 1 and 2 must match the switch in
     * MenuItemClickListener.
     */
    class CustomContextMenuListener implements View.OnCreateContextMenuListener {
        EnquiryDetailDTO enqDto;

        public CustomContextMenuListener(EnquiryDetailDTO enqDto) {
            this.enqDto = enqDto;
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            ((Activity) context).getMenuInflater().inflate(R.menu.att_stud_menu, contextMenu);
            contextMenu.add(Menu.NONE, 1, 1, "Add Followup").setOnMenuItemClickListener(new MenuItemClickListener(enqDto));
            // Register is offered only for the user's own institute or when no institute is set.
            if (instituteId == null || instituteId.equals(LoginActivity.INST_ID)) {
                contextMenu.add(Menu.NONE, 2, 2, "Register").setOnMenuItemClickListener(new MenuItemClickListener(enqDto));
            }
        }
    }

    /**
     * Routes the chosen item to the followup or register path for the enquiry captured when the
     * menu was built.
     */
    class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
        EnquiryDetailDTO enqDto;

        public MenuItemClickListener(EnquiryDetailDTO enqDto) {
            this.enqDto = enqDto;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case 1:
                    checkEnqSyncAndOpenFollowupPopup(enqDto);
                    break;
                case 2:
                    registerIfSynced(enqDto);
                    break;
            }
            return true;
        }
    }

    public void checkEnqSyncAndOpenFollowupPopup(EnquiryDetailDTO enq) {
        // A null status marks an unsynced local enquiry, which must be sent before a followup can
        // be attached.
        if (enq.getStatus() == null) {
            enquiryNotSycDialog(enq);
        } else {//case when current enquiry is synced
            FollowupDto followupDto = UtilityService.convertEnquiryToFollowup(enq);
            AppNavigator.addEnqFollowupActivity(context, followupDto, instituteId);
        }
    }

    public void registerIfSynced(EnquiryDetailDTO enq) {
        // Same sync requirement as for a followup; synced enquiries open the registration form by
        // enquiry number.
        if (enq.getStatus() == null) {
            enquiryNotSycDialog(enq);
        } else {
            new AppNavigator(context).openRegFormByEnqId(context, enq.getEnquiryNo());
        }
    }

    /**
     * The Sync button leads to syncOnCloud, which asks for a second confirmation before anything
     * is sent.
     */
    public void enquiryNotSycDialog(final EnquiryDetailDTO enq) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(
                "Enquiry is not synced, first sync Enquiry to add followup.").setTitle("Sync Enquiry");
        builder.setPositiveButton("Sync", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                syncOnCloud(enq);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
// Create the AlertDialog object and show it
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Checks connectivity before asking for confirmation; with no connection, only a toast is
     * shown.
     */
    private void syncOnCloud(final EnquiryDetailDTO latestEnq) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (HttpUtil.hasConnection(connectivityManager)) {
            new AlertDialog.Builder(this).setTitle("Sync on enquiries Cloud, Confirm?").setMessage("This action will sync current enquiry to cloud")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            new SingleEnquirySyncTask().execute(latestEnq);
                        }
                    }).setNegativeButton("Cancel", null).show();
        } else {
            Toast.makeText(this, "Check internet connection then try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends one enquiry by wrapping it in a one-element list at the same bulkSave endpoint that
     * sync-all uses, so both share enquirySyncSuccessHandler.
     */
    public class SingleEnquirySyncTask extends AsyncTask<EnquiryDetailDTO, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Enquiry(s) Syncing...");
        }

        @Override
        protected String doInBackground(EnquiryDetailDTO... enqUI) {
            List<EnquiryRest> enquiryList = new ArrayList<>();
            enquiryList.add(UtilityService.convertEnquiryDetailDtoToEnquiryRest(enqUI[0]));
            JsonUtil.objectToJson(enquiryList);
            String jsonEnquiryList = JsonUtil.objectToJson(enquiryList);
            Map<String, Object> map = new HashMap<>();
            // The server reads the enquiries as a JSON string under the "enquiryList" form field.
            map.put("enquiryList", jsonEnquiryList);
            String resp = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/enquiry/bulkSave", "post", map, LoginActivity.EISC_ACCESS_TOKEN);
            return resp;
        }

        @Override
        protected void onPostExecute(String response) {
            enquirySyncSuccessHandler(response);
        }

        @Override
        protected void onCancelled() {
            customDialogWithMsg.dismiss();
        }
    }//task class ends

    /**
     * Error or failed responses are shown as a toast. Otherwise the response must be a JSON array
     * of objects with id, status and message; a missing key or a non-array body throws and shows a
     * failure message.
     */
    private void enquirySyncSuccessHandler(String resp) {
        try {
            if (HttpUtil.hasError(resp) || HttpUtil.isFailed(resp)) {
                customDialogWithMsg.dismiss();
                Toast.makeText(this, resp, Toast.LENGTH_LONG).show();

            } else {
                JSONArray jsonArray = new JSONArray(resp);
                List<SyncStatus> syncStatusList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    Boolean status = jsonObject.getBoolean("status");
                    String message = jsonObject.getString("message");
                    syncStatusList.add(new SyncStatus(id, status, message));
                }
                handlePostSyncTask(syncStatusList);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
            customDialogWithMsg.showFailMessage("Failed to synch Enquiry(s)", true);
        }
    }

    /**
     * Collects the ids the server accepted and deletes only those from the local store. For
     * example, [a:true, b:false, c:true] gives "a,c", and b stays local. If no id is accepted, an
     * empty string is passed.
     */
    void handlePostSyncTask(List<SyncStatus> syncStatusList) {
        StringBuilder successIds = new StringBuilder();
        for (SyncStatus syncStatus : syncStatusList) {
            if (syncStatus.getStatus()) {
                successIds.append(syncStatus.getId());
                successIds.append(",");
            }
        }
        if (successIds.length() > 0) {
            successIds.deleteCharAt(successIds.length() - 1);
        }

        masterService.deleteEnquiryBulk(successIds.toString());

        customDialogWithMsg.showSuccessMessage("Enquiries moved on Cloud successfully", true);
        // Attached after showSuccessMessage so that the listener sits on the dialog that method
        // shows; closing it restarts the list.
        customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                openEnquiryListActivity();
            }
        });
    }

    private void openEnquiryListActivity() {
        // Finishes this screen and opens a new list with null arguments, so the new screen starts
        // with fresh criteria and no institute id.
        finish();
        AppNavigator.enquiryList(this, null, null);
    }


    private void openEnquiryFormActivity() {
        AppNavigator.enquiryForm(this, null);
    }

    private void syncAll() {
        // Requires notSyncedEnquiries to be non-null, which onResume ensures before the menu can
        // be used.
        if (notSyncedEnquiries.isEmpty()) {
            Toast.makeText(context, "Nothing to Sync in Cloud", Toast.LENGTH_SHORT).show();
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (HttpUtil.hasConnection(connectivityManager)) {
            final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Sync all enquiries on Cloud, Confirm?").setMessage("This action will sync all enquiries to cloud")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            new EnquirySyncTask().execute();
                        }
                    }).setNegativeButton("Cancel", null).create();
            // Button colours are set in the show listener, because getButton returns the buttons
            // only once the dialog is shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });
            dialog.show();
        } else {
            Toast.makeText(this, "Check internet connection then try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends every local unsynced enquiry in one bulkSave request, serialized with Gson, and shares
     * the response handling with the single-enquiry task.
     */
    public class EnquirySyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Enquiry(s) Syncing...");
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String jsonEnquiryList = new Gson().toJson(notSyncedEnquiries);
            Map<String, Object> map = new HashMap<>();
            map.put("enquiryList", jsonEnquiryList);
            String resp = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/enquiry/bulkSave", "post", map, LoginActivity.EISC_ACCESS_TOKEN);
            return resp;
        }

        @Override
        protected void onPostExecute(String response) {
            enquirySyncSuccessHandler(response);
        }

        @Override
        protected void onCancelled() {
            customDialogWithMsg.dismiss();
        }
    }

    /**
     * Builds a new search dialog each time. etCourse and etBatch are kept in fields because
     * onActivityResult writes picker results into them while the dialog is open.
     */
    public void toggleSearchCriteria(MenuItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        final LinearLayout enqSearchView = (LinearLayout) inflater.inflate(R.layout.enquiry_search_criteria_dialogbox, null, false);
        builder.setView(enqSearchView);

        final EditText etName = (EditText) enqSearchView.findViewById(R.id.etName);
        final EditText etMobile = (EditText) enqSearchView.findViewById(R.id.etMobile);
        etCourse = (EditText) enqSearchView.findViewById(R.id.etCourse);
        etBatch = (EditText) enqSearchView.findViewById(R.id.etBatch);
        final Spinner spDuration = (Spinner) enqSearchView.findViewById(R.id.spDuration);

        etName.setText("");
        etMobile.setText("");
        etCourse.setText("");
        etBatch.setText("");
        spDuration.setSelection(0);

        // indexOf returns -1 when the stored duration is not one of the array's entries, for
        // example the empty string after taskWhileSwipe.
        spDuration.setSelection(Arrays.asList(getResources().getStringArray(R.array.searchCriteriaDuration)).indexOf(duration));
        etName.setText(enquirySearchCriteria.getName());
        etMobile.setText(enquirySearchCriteria.getPhone());
        etCourse.setText(selectedCoursNames);
        etBatch.setText(selectedBatchNames);

        // Opens the batch picker with the current selection and institute; the result comes back
        // through onActivityResult.
        etBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StudentUploadCommand studentUploadCommand = new StudentUploadCommand();
                studentUploadCommand.setSelectedBatchList(selectedBatchList);
                studentUploadCommand.setInstituteId(enquirySearchCriteria.getInstituteId());
                UtilityService utilityService = new UtilityService(context);
                utilityService.findBatchList(studentUploadCommand);
            }
        });
        // Opens the course picker the same way; its result arrives with the COURSE_SELECTED code.
        etCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMultiCourseCommand courseCommand = new CommonMultiCourseCommand();
                courseCommand.setSelectedCourseList(selectedCourseList);
                courseCommand.setInstituteId(enquirySearchCriteria.getInstituteId());
                UtilityService utilityService = new UtilityService(context);
                utilityService.findCourseList(courseCommand);
            }
        });
        // Search applies the form and runs a new first-page query; Cancel only closes the dialog,
        // keeping the previous filters.
        AlertDialog.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case AlertDialog.BUTTON_POSITIVE:
                        searchDialog.dismiss();
                        setParamAndSearchEnquiries(enqSearchView);
                        break;
                    case AlertDialog.BUTTON_NEGATIVE:
                        searchDialog.dismiss();
                        break;
                }
            }
        };
        builder.setPositiveButton("Search", listener).setNegativeButton("Cancel", listener);
        searchDialog = builder.create();
        searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
            }
        });
        // Stops a touch outside the dialog from closing it, so picker taps inside are not lost.
        searchDialog.setCanceledOnTouchOutside(false);
        searchDialog.show();
    }

    /**
     * Copies the form and picker ids into the criteria and sets start to 0 so the result replaces
     * the list; noOfRows and instituteId keep their earlier values.
     */
    public void setParamAndSearchEnquiries(View view) {

        EditText etName = (EditText) view.findViewById(R.id.etName);
        EditText etMobile = (EditText) view.findViewById(R.id.etMobile);
        Spinner spDuration = (Spinner) view.findViewById(R.id.spDuration);
        duration = (String) spDuration.getSelectedItem();
        calculateDatebyDuration(duration);
        enquirySearchCriteria.setName(etName.getText().toString());
        enquirySearchCriteria.setPhone(etMobile.getText().toString());
        enquirySearchCriteria.setCourses(selectedCourseIds.toString());
        enquirySearchCriteria.setBatches(selectedBatchIds.toString());
        enquirySearchCriteria.setStart(0);
        searchEnquiries();
    }

    /**
     * The second space-separated token of the duration is read as a day count n; dateTo is today
     * and dateFrom is n-1 days back, so a token of 7 passes 6 to GetBackDate.
     */
    public void calculateDatebyDuration(String duration) {
        try {
            Date now = new Date();
            enquirySearchCriteria.setDateTo(DateUtility.dateToString(now));
            String[] a = duration.split(" ");
            Date backDate = DateUtility.GetBackDate(now, Integer.parseInt(a[1]) - 1);
            enquirySearchCriteria.setDateFrom(DateUtility.dateToString(backDate));
        } catch (Exception e) {
            // Any failure, such as a missing token or a non-numeric token, clears both dates, so
            // searchEnquiries sends no date filter.
            enquirySearchCriteria.setDateTo("");
            enquirySearchCriteria.setDateFrom("");
            Log.e("datebyDuration()--", e.getMessage());
        }
    }
}//class end
