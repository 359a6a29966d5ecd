/*
 * Shows the lead followups for one institute on a single day, the `currentDate` extra, fetched
 * from the server in pages, with a search popup that narrows them by name, mobile, course, status,
 * followup-by and assigned-to employees. onCreate checks the permission, then reloadList builds a
 * fresh LeadFollowupSearchCommand. findLeadFollowups pins both dates to currentDate and posts the
 * command as JSON on a background task. getLeadFollowupListSuccessHandler and
 * prepareLeadFollowupListView then render either the rows or an empty/error view. Checkbox dialogs
 * store their picks in shared Vectors, which the show*OnButton methods turn into display text and
 * comma-joined id strings that setParamAndSearchLeadFollowup copies into the command. Lead
 * statuses come from local storage through MasterService and are synced from the server when none
 * are stored; employees are fetched once and cached in empList.
 */
package net.selsavan.eisdigital.admin.act.lead;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.Lead.command.LeadFollowupSearchCommand;
import com.selsavan.Lead.dto.LeadFollowupCountAndRecord;
import com.selsavan.Lead.dto.LeadFollowupDto;
import com.selsavan.Lead.hib.Leadstatus;
import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.common.CommonMultiCourseCommand;
import com.selsavan.mobile.domain.Course;
import com.selsavan.util.LabelValueBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.adapter.LeadFollowupListAdapter;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.UtilityService;

/**
 * Activity listing one day's lead followups, with paging state in leadSearchCommand and search
 * selections kept in fields so they survive between opening and closing the search popup.
 */
public class TodaysLeadFollowupListActivity extends AppCompatActivity {

    Context context;
    /**
     * The search popup built by toggleSearchPopUp; its button handlers dismiss it through this
     * field, so it must be assigned before the dialog is shown.
     */
    AlertDialog searchDialog;
    LeadFollowupListAdapter leadFollowupListAdapter;
    RecyclerView rvLeadFollowupList;
    /**
     * Request state sent to the server: paging, filters and dates. reloadList replaces it;
     * setParamAndSearchLeadFollowup only updates it, so instituteId and other values carry over.
     */
    LeadFollowupSearchCommand leadSearchCommand;
    SwipeRefreshLayout swipeRefLeadFollowup;
    MasterService masterService;
    AlertDialog statusDialog;
    AlertDialog assignedByDialog, followupByDialog;

    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Result code that onActivityResult expects with request code 1 before it reads the chosen
     * courses from the returned intent.
     */
    public static int COURSE_SELECTED = 11;
    /**
     * Holds the ListView of whichever checkbox dialog (status, followup-by, assigned-by) was built
     * most recently; each prepare*Dialog method overwrites it.
     */
    ListView listViewCourses;
    /**
     * Text shown in the followup-by field when nothing is selected; reloadList resets it to empty.
     */
    String followupByTextDefault = "";
    String assignedByTextDefault = "";
    /**
     * Comma-joined lead status ids, for example "3,7", rebuilt by showSelectedStatusOnButton and
     * copied into the search command.
     */
    String selectedStatusIds = "";
    String selectedFollowupByIds = "";
    String selectedAssignedByIds = "";
    /**
     * Active employees cached after the first successful fetch; the followup-by and assigned-by
     * dialogs share this list, so the server is only asked while it is empty.
     */
    List<LabelValueBean> empList = new ArrayList<>(0);
    /**
     * Course names and ids are filled by UtilityService.setSelectedCourses from
     * selectedCourseList; the ids builder is sent to the server as the course filter.
     */
    StringBuilder selectedCourseNames = new StringBuilder();
    StringBuilder selectedCourseIds = new StringBuilder();
    List<Course> selectedCourseList = new ArrayList<>(0);
    /**
     * Passed to every new LeadFollowupListAdapter; reloadList sets it to -1.
     */
    int row_index;
    /**
     * Taken from the `instituteId` intent extra; it may be null, in which case onCreateOptionsMenu
     * leaves the search item as the menu resource defines it.
     */
    Integer instituteId;
    /**
     * Controls the load-more footer and the record-count message under the list.
     */
    LoadMoreOptions loadMoreOptions;
    /**
     * Page size sent as noOfRows and used to compute the footer message and scroll position after
     * a load-more.
     */
    final int recordLimit = 25;
    /**
     * Rows currently shown: replaced on a first page, appended to on a load-more page.
     */
    List<LeadFollowupDto> leadFollowupDtos = new ArrayList<>(0);
    AlertDialog syncDialog;
    /**
     * The popup's status, assigned-by and followup-by fields; toggleSearchPopUp assigns them each
     * time, so the selection dialogs write into the popup that is open.
     */
    EditText etStatus;
    EditText etAssignedBy;
    EditText etFollowupBy;
    String statusTextDefault = "";
    /**
     * Selected lead statuses, followup-by employees and assigned-by employees. Checkbox clicks
     * change them directly, and reloadList does not clear them, so earlier picks appear checked
     * again in the next popup.
     */
    Vector<Leadstatus> selectedLeadStatusList = new Vector<>();
    Vector<LabelValueBean> selectedFollowUpByEmps = new Vector<>();
    Vector<LabelValueBean> selectedAssignedByEmps = new Vector<>();
    EditText etCourse;
    Button btnAllLeads, btnTodaysLeads;
    /**
     * The single day shown, read from the `currentDate` extra and used as both dateFrom and dateTo
     * of every search.
     */
    Date currentDate;

    /**
     * initComponent must run first because it sets context and customDialogWithMsg, which the
     * permission check and the denied dialog use. Without the todaysLeads permission no request is
     * sent, and dismissing the dialog closes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_lead_followup_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initComponent();
        if (MenuManager.isPermitted(RestActionEnum.todaysLeads, context)) {
            reloadList();
        } else {
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission to access Today's Lead Followups", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    /**
     * Hides the search item only when both institute ids are known and differ. When instituteId is
     * null, the visibility from the menu resource stays unchanged.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lead_list_menu, menu);
        if (instituteId != null) {
            if (LoginActivity.INST_ID!=null && !LoginActivity.INST_ID.equals(instituteId)) {
                menu.findItem(R.id.searchLead).setVisible(false);
            } else {
                menu.findItem(R.id.searchLead).setVisible(true);
            }
        }
        return true;
    }

    /**
     * "Reset" reloads page 0 with cleared course and text filters. The home arrow returns true at
     * once, while the other two items fall through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.resetLeadList:
                reloadList();
                break;
            case R.id.searchLead:
                toggleSearchPopUp();
                break;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the course picker result. The course name and id builders and the field text are
     * cleared first, so the new picks replace the old ones rather than being appended to them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == COURSE_SELECTED) {
                    selectedCourseNames = new StringBuilder();
                    selectedCourseIds = new StringBuilder();
                    etCourse.setText("");
                    // Throws if the returned intent has no extras; the cast expects a serialized
                    // CommonMultiCourseCommand under the key "courseCommand".
                    CommonMultiCourseCommand courseCommand = (CommonMultiCourseCommand) data.getExtras().get("courseCommand");
                    selectedCourseList = courseCommand.getSelectedCourseList();
                    if (selectedCourseList != null) {
                        UtilityService.setSelectedCourses(selectedCourseIds, selectedCourseNames, selectedCourseList, etCourse);
                    }
                }
                break;
        }
    }


    /**
     * Reads the intent extras and wires the views; the list is not loaded here but by onCreate
     * once the permission check passes.
     */
    public void initComponent() {
        context = this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        masterService = new MasterService(context);
        instituteId = (Integer) getIntent().getSerializableExtra("instituteId");
        currentDate = (Date) getIntent().getSerializableExtra("currentDate");

        swipeRefLeadFollowup = (SwipeRefreshLayout) findViewById(R.id.swipeRefLeadFollowup);
        rvLeadFollowupList = (RecyclerView) findViewById(R.id.rvLeadFollowupList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvLeadFollowupList.setLayoutManager(layoutManager);
        // This command is replaced by reloadList before the first request, so its settings matter
        // only if another path searches before that.
        leadSearchCommand = new LeadFollowupSearchCommand();
        leadSearchCommand.setNextCallDate(true);
        loadMoreOptions = new LoadMoreOptions(context);
        btnAllLeads = (Button) findViewById(R.id.btnAllLeads);
        btnTodaysLeads = (Button) findViewById(R.id.btnTodaysLeads);

        // Both buttons share the same listener type, which dispatches on the clicked view id.
        btnAllLeads.setOnClickListener(new MyClickListener());
        btnTodaysLeads.setOnClickListener(new MyClickListener());

        // Pull-to-refresh runs a full reload, which also drops the course and text filters.
        swipeRefLeadFollowup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
    }

    /**
     * Only restyles the two tab buttons: this screen already shows today's list.
     * View.setBackground exists from API 16, so older devices keep the current look.
     */
    public void showTodayLeadFollowups() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnTodaysLeads.setBackground(getResources().getDrawable(R.drawable.border_light_gray));
            btnAllLeads.setBackground(getResources().getDrawable(R.drawable.border_light_gray_unselected));
        }

    }

    /**
     * Switches to the full followup list by closing this activity and opening the other screen for
     * the same institute.
     */
    public void showAllLeadFollowups() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnAllLeads.setBackground(getResources().getDrawable(R.drawable.border_light_gray));
            btnTodaysLeads.setBackground(getResources().getDrawable(R.drawable.border_light_gray_unselected));
        }
        finish();
        AppNavigator.leadFollowupListActivity(context, instituteId);
    }

    /**
     * Starts over from page 0. The course selection and default texts are reset, and a new command
     * of 25 rows for this institute is built before fetching.
     */
    public void reloadList() {
        row_index = -1;
        followupByTextDefault = "";
        selectedCourseNames = new StringBuilder();
        selectedCourseIds = new StringBuilder();
        selectedCourseList = new ArrayList<>(0);
        assignedByTextDefault = "";

        leadSearchCommand = new LeadFollowupSearchCommand();
        leadSearchCommand.setStartPage(0);
        leadSearchCommand.setNoOfRows(recordLimit);
        leadSearchCommand.setNextCallDate(true);
        leadSearchCommand.setInstituteId(instituteId);

        findLeadFollowups();
    }

    /**
     * Sends the current command. Whatever filters it holds, the date range is forced to
     * currentDate for both ends, so results are always limited to that one day.
     */
    public void findLeadFollowups() {
        Map<String, Object> param = new HashMap<>(0);

        leadSearchCommand.setNextCallDate(false);//instead of next call date follow from and to date for todays list.
        leadSearchCommand.setDateFrom(DateUtility.dateToString(currentDate));
        leadSearchCommand.setDateTo(DateUtility.dateToString(currentDate));

        leadSearchCommand.setInstituteId(instituteId);
        // The whole command travels as one JSON string under "leadSearchCommandJson" in the POST
        // parameters.
        param.put("leadSearchCommandJson", JsonUtil.objectToJson(leadSearchCommand));
        new GetLeadFollowupListAsyncTask(param).execute();
    }

    /**
     * Asks for the next page after the rows already held, keeping the adapter's row index for the
     * rebuilt adapter.
     */
    public void loadMoreData(View view) {
        row_index = leadFollowupListAdapter.getRow_index();
        loadMoreOptions.showLoadMoreProgress(true);
        leadSearchCommand.setStartPage(leadFollowupDtos.size());
        leadSearchCommand.setNoOfRows(recordLimit);
        findLeadFollowups();
    }

    /**
     * A request counts as a load-more whenever its start page is not 0; this decides between
     * appending rows and showing a dialog on failure, or replacing rows and showing an in-list
     * message.
     */
    private boolean isLoadMore() {
        return (leadSearchCommand.getStartPage() != 0);
    }

    /**
     * Runs on the UI thread after the list request. On failure, a load-more page shows a dialog
     * and keeps the rows already shown, while a first page shows a not-found view inside the
     * RecyclerView.
     */
    public void getLeadFollowupListSuccessHandler(String responseStr) {
        try {
            loadMoreOptions.showLoadMoreProgress(false);
            if (HttpUtil.hasError(responseStr)) {
                Log.e("LeadFollowupListSucc->", responseStr);
                if (isLoadMore()) {
                    customDialogWithMsg.showDialogMessage("Unable to process", responseStr, true);
                } else {
                    UtilityService.addRecordNotFoundView(context, rvLeadFollowupList, responseStr, "Sorry! Having trouble finding records");
                }
                return;
            }
            // A null parse result on the first page shows the "no record" view; on a load-more
            // page it changes nothing on screen.
            LeadFollowupCountAndRecord leadFollowupCountAndRecord = JsonUtil.jsonToObject(responseStr, LeadFollowupCountAndRecord.class);
            if (leadFollowupCountAndRecord != null) {
                prepareLeadFollowupListView(leadFollowupCountAndRecord);
            } else {
                if (!isLoadMore()) {
                    UtilityService.addRecordNotFoundView(context, rvLeadFollowupList, "No record found with the given search criteria.", "Record not available");
                }
            }
        } catch (Exception e) {
            Log.e("LeadFollowupListSucc->", responseStr);
            if (isLoadMore()) {
                customDialogWithMsg.showDialogMessage("Unable to process", e.getMessage(), true);
            } else {
                UtilityService.addRecordNotFoundView(context, rvLeadFollowupList, e.getMessage(), "Sorry! Having trouble finding records");
            }
        }
    }

    /**
     * Builds the list from one response page. Example: page 0 returns 25 rows of 60, so
     * leadFollowupDtos becomes those 25 and the footer gets (25, 25, 60); a next page of 25 is
     * appended, giving 50.
     */
    public void prepareLeadFollowupListView(LeadFollowupCountAndRecord leadFollowupCountAndRecord) {
        // A null list here throws on size() and is caught by getLeadFollowupListSuccessHandler.
        List<LeadFollowupDto> getLeadFollowupDtos = leadFollowupCountAndRecord.getLeadFollowupDtos();
        if (getLeadFollowupDtos.size() > 0) {
            if (isLoadMore()) {
                leadFollowupDtos.addAll(getLeadFollowupDtos);
            } else {
                leadFollowupDtos = getLeadFollowupDtos;
            }
            // A new adapter is built for every page over the full accumulated list, so the view is
            // rebuilt from the start each time.
            leadFollowupListAdapter = new LeadFollowupListAdapter(context, leadFollowupDtos, row_index);
            rvLeadFollowupList.setAdapter(leadFollowupListAdapter);
            leadFollowupListAdapter.notifyDataSetChanged();
            leadFollowupListAdapter.notifyItemInserted(leadFollowupDtos.size());
            loadMoreOptions.showLoadMoreLayout(false);
            // The adapter reports each bound row; the load-more footer is shown only when the row
            // just bound is the last one, so it appears when the user scrolls to the end.
            leadFollowupListAdapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
                @Override
                public void newRowAdded(int position, int itemCount) {
                    loadMoreOptions.showLoadMoreLayout((position == itemCount - 1));
                }
            });
            // After appending, the list is scrolled using recordLimit and the new total size, so
            // the user stays near the rows just added.
            if (isLoadMore()) {
                loadMoreOptions.setScrollToPosition(recordLimit, leadFollowupDtos.size(), rvLeadFollowupList);
            }
        } else {
            // An empty page on a load-more leaves the current rows as they are; only an empty
            // first page shows the "no record" view.
            if (!isLoadMore()) {
                leadFollowupDtos = new ArrayList<>(0);
                UtilityService.addRecordNotFoundView(context, rvLeadFollowupList, "No record found with the given search criteria.", "Record not available");
            }
        }
        // The footer message is refreshed on every response, even when the page was empty, using
        // the server total.
        loadMoreOptions.showLoadMoreLayout(false);
        loadMoreOptions.setFooterMsgLimit(recordLimit, leadFollowupDtos.size(), leadFollowupCountAndRecord.getTotal());
    }


    /**
     * Opens the status picker for the popup's status field; etStatus is only set once
     * toggleSearchPopUp has run.
     */
    public void onSelectStatus(View view) {
        toggleChangeLeadStatus(etStatus);
    }

    /**
     * Employees are fetched from the server only while the cache is empty; after that the dialog
     * opens at once from empList.
     */
    public void onSelectFollowupBy(View view) {
        if (empList.size() < 1) {
            prepareFollowupBy(etFollowupBy, "etFollowBy");
        } else {
            prepareFollowupByDialog(empList, etFollowupBy);
        }
    }

    public void onSelectAssignedBy(View view) {
        if (empList.size() < 1) {
            prepareAssignedBy(etAssignedBy, "etAssignedBy");
        } else {
            prepareAssignedByDialog(empList, etAssignedBy);
        }
    }

    /**
     * Both prepare methods start the same fetch; the actionFor key tells the handler which dialog
     * to open when it returns.
     */
    public void prepareAssignedBy(EditText etAssignedBy, String actionFor) {
        new GetActiveEmployeesAsyncTask(etAssignedBy, actionFor).execute();
    }

    public void prepareFollowupBy(EditText etFollowBy, String actionFor) {
        new GetActiveEmployeesAsyncTask(etFollowBy, actionFor).execute();
    }

    /**
     * On success, replaces the shared employee cache and opens the dialog named by actionFor
     * ("etFollowBy" or "etAssignedBy", case ignored). An unknown key only updates the cache; an
     * error or failed response shows a toast and opens nothing.
     */
    public void getActiveEmpSuccessHandler(String responseStr, EditText editText, String actionFor) {
        if (!HttpUtil.hasError(responseStr) && !HttpUtil.isFailed(responseStr)) {
            empList = JsonUtil.jsonToList(responseStr,
                    LabelValueBean.class);
            if (actionFor.equalsIgnoreCase("etFollowBy")) {
                prepareFollowupByDialog(empList, editText);
            } else if (actionFor.equalsIgnoreCase("etAssignedBy")) {
                prepareAssignedByDialog(empList, editText);
            }
        } else {
            Toast.makeText(context, "Failed to get employees", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches active employees for the logged-in role and hands the reply, the target field and
     * actionFor back to getActiveEmpSuccessHandler on the UI thread.
     */
    class GetActiveEmployeesAsyncTask extends AsyncTask<Void, Void, String> {
        EditText etFollowBy;
        String actionFor;

        public GetActiveEmployeesAsyncTask(EditText etFollowBy, String actionFor) {
            this.etFollowBy = etFollowBy;
            this.actionFor = actionFor;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The endpoint path includes the role in lower case; the POST carries no parameters,
            // only the access token.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getActiveEmployees",
                    "post", null, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String responseStr) {
            super.onPostExecute(responseStr);
            getActiveEmpSuccessHandler(responseStr, etFollowBy, actionFor);
        }
    }

    /**
     * Shows employees as checkboxes. Each click changes selectedFollowUpByEmps straight away, so
     * Cancel closes the dialog without undoing the clicks; only Ok refreshes the field text and
     * the id string.
     */
    public void prepareFollowupByDialog(List<LabelValueBean> empList, EditText etFollowBy) {
        try {
            final AlertDialog.Builder alert = new AlertDialog.Builder(TodaysLeadFollowupListActivity.this);
            final View mView = getLayoutInflater().inflate(R.layout.course_dialog_layout, null);
            listViewCourses = (ListView) mView.findViewById(R.id.listView);
            // Runs after the list is set up; an exception anywhere in building or showing the
            // dialog is logged and no dialog appears.
            CustomAdapterFollowupBy courseAdapter = new CustomAdapterFollowupBy(TodaysLeadFollowupListActivity.this, empList);
            listViewCourses.setAdapter(courseAdapter);

            alert.setView(mView).setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showSelectedFollowupByOnButton(etFollowBy);
                        }
                    }).setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            alert.setTitle("Select Followup By");
            followupByDialog = alert.create();
            // Button colours are set in the show listener because AlertDialog buttons do not exist
            // until the dialog is shown.
            followupByDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    followupByDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    followupByDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });
            // Keeps the soft keyboard hidden when the checkbox list opens.
            followupByDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            followupByDialog.show();
        } catch (Exception j) {
            Log.e("CourseSelectionDialog->", "" + j);
        }
    }

    /**
     * Same flow as the followup-by dialog, but it reads and writes selectedAssignedByEmps and
     * refreshes the assigned-by text and ids on Ok.
     */
    public void prepareAssignedByDialog(List<LabelValueBean> empList, TextView etFollowBy) {
        try {
            final AlertDialog.Builder alert = new AlertDialog.Builder(TodaysLeadFollowupListActivity.this);
            final View mView = getLayoutInflater().inflate(R.layout.course_dialog_layout, null);
            listViewCourses = (ListView) mView.findViewById(R.id.listView);
            CustomAdapterAssignedBy courseAdapter = new CustomAdapterAssignedBy(TodaysLeadFollowupListActivity.this, empList);
            listViewCourses.setAdapter(courseAdapter);

            alert.setView(mView).setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showSelectedAssignedByOnButton(etFollowBy);
                        }
                    }).setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            alert.setTitle("Select Assigned By");
            assignedByDialog = alert.create();
            assignedByDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    assignedByDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    assignedByDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });
            assignedByDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            assignedByDialog.show();
        } catch (Exception j) {
            Log.e("CourseSelectionDialog->", "" + j);
        }
    }

    // this class is used to inflate the employee items in a listView
    class CustomAdapterAssignedBy extends ArrayAdapter<LabelValueBean> {
        private final Context context;
        private final List<LabelValueBean> items;

        public CustomAdapterAssignedBy(Context context,
                                       List<LabelValueBean> items) {
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout,
                    parent, false);
            try {
                CheckBox courseCheckbox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView label = (TextView) rowView.findViewById(R.id.label);
                LabelValueBean course = items.get(position);
                label.setText(course.getValue());
                label.setTag(course);
                courseCheckbox.setTag(course);
                // An employee counts as selected when any selected entry has an equal id, not the
                // same object, so picks survive a re-fetch of empList.
                for (LabelValueBean selectedCourse : selectedAssignedByEmps) {
                    if (selectedCourse.getId().equals(course.getId())) {
                        courseCheckbox.setChecked(true);
                        break;
                    }
                }
                courseCheckbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox = (CheckBox) view;
                        handleAssignedByCheckUncheck(checkBox);
                    }
                });
                // Tapping the name toggles the row's checkbox by hand. The checkbox must be the
                // first child of the label's parent LinearLayout, or the cast fails.
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinearLayout linearLayout = (LinearLayout) view.getParent();
                        CheckBox checkBox = (CheckBox) linearLayout.getChildAt(0);
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                        handleAssignedByCheckUncheck(checkBox);
                    }
                });
            } catch (Exception e) {
                Log.e("CustomAdapterCourse", "" + e);
            }
            return rowView;
        }
    }

    // this class is used to inflate the employee items in a listView
    class CustomAdapterFollowupBy extends ArrayAdapter<LabelValueBean> {
        private final Context context;
        private final List<LabelValueBean> items;

        public CustomAdapterFollowupBy(Context context,
                                       List<LabelValueBean> items) {
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout,
                    parent, false);
            try {
                CheckBox empCheckbox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView label = (TextView) rowView.findViewById(R.id.label);
                LabelValueBean emp = items.get(position);
                label.setText(emp.getValue());
                label.setTag(emp);
                empCheckbox.setTag(emp);
                // Matches by id so previously chosen employees show as checked.
                for (LabelValueBean selectedEmp : selectedFollowUpByEmps) {
                    if (selectedEmp.getId().equals(emp.getId())) {
                        empCheckbox.setChecked(true);
                        break;
                    }
                }
                empCheckbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox = (CheckBox) view;
                        handleFollowupByCheckUncheck(checkBox);
                    }
                });
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinearLayout linearLayout = (LinearLayout) view.getParent();
                        CheckBox checkBox = (CheckBox) linearLayout.getChildAt(0);
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                        handleFollowupByCheckUncheck(checkBox);
                    }
                });
            } catch (Exception e) {
                Log.e("CustomAdapterCourse", "" + e);
            }
            return rowView;
        }
    }

    /*
     * this method is called when a checkbox in a list view is
     * selected or deselected
     */
    private void handleAssignedByCheckUncheck(CheckBox chk) {
        // get selected items here
        LabelValueBean selectedEmp = (LabelValueBean) chk.getTag();
        if (chk.isChecked()) {
            selectedAssignedByEmps.add(selectedEmp);
        } else if (!chk.isChecked()) {
            Iterator<LabelValueBean> itr = selectedAssignedByEmps.iterator();
            while (itr.hasNext()) {
                LabelValueBean emp = itr.next();
                if (emp.getId().equals(selectedEmp.getId())) {
                    itr.remove();
                    break;
                }
            }
        }
    }

    /*
    * this method is called when a checkbox in a list view is
    * selected or deselected
    */
    private void handleFollowupByCheckUncheck(CheckBox chk) {
        // get selected items here
        LabelValueBean selectedEmp = (LabelValueBean) chk.getTag();
        if (chk.isChecked()) {
            selectedFollowUpByEmps.add(selectedEmp);
        } else if (!chk.isChecked()) {
            Iterator<LabelValueBean> itr = selectedFollowUpByEmps.iterator();
            while (itr.hasNext()) {
                LabelValueBean emp = itr.next();
                if (emp.getId().equals(selectedEmp.getId())) {
                    itr.remove();
                    break;
                }
            }
        }
    }

    /**
     * Builds a new search popup each time. The three id strings are cleared and then rebuilt by
     * the show*OnButton calls below from the kept selections, so the popup opens showing the last
     * picks.
     */
    public void toggleSearchPopUp() {
        selectedStatusIds = "";
        selectedFollowupByIds = "";
        selectedAssignedByIds = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = getLayoutInflater();
        final View inflatedView = layoutInflater.inflate(R.layout.layout_lead_followup_search_popup, null);
        EditText etName, etMobileNo;

        etName = (EditText) inflatedView.findViewById(R.id.etName);
        etMobileNo = (EditText) inflatedView.findViewById(R.id.etMobileNo);

        // These fields are reassigned to the new popup's views, so the status and employee
        // dialogs, and onActivityResult for courses, update this popup.
        etCourse = (EditText) inflatedView.findViewById(R.id.etCourse);
        etStatus = (EditText) inflatedView.findViewById(R.id.etStatus);
        etFollowupBy = (EditText) inflatedView.findViewById(R.id.etFollowupBy);
        etAssignedBy = (EditText) inflatedView.findViewById(R.id.etAssignedBy);

        // The course field opens the course picker, seeded with the current selection and the
        // command's institute; the choice returns through onActivityResult.
        etCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMultiCourseCommand commonCommand = new CommonMultiCourseCommand();
                commonCommand.setSelectedCourseList(selectedCourseList);
                commonCommand.setInstituteId(leadSearchCommand.getInstituteId());
                UtilityService utilityService = new UtilityService(context);
                utilityService.findCourseList(commonCommand);
            }
        });

        // The duration spinner's whole row is hidden because this screen always searches a single
        // day.
        Spinner spDateLimit = (Spinner) inflatedView.findViewById(R.id.spDuration);
        View parentLayout = (View) spDateLimit.getParent();
        parentLayout.setVisibility(View.GONE);

        // Name and mobile are prefilled from the command, so a new popup repeats the last search
        // text until reloadList replaces the command.
        etName.setText(leadSearchCommand.getName());
        etMobileNo.setText(leadSearchCommand.getMobile());
        etCourse.setText(selectedCourseNames);
        showSelectedStatusOnButton(etStatus);
        showSelectedFollowupByOnButton(etFollowupBy);
        showSelectedAssignedByOnButton(etAssignedBy);

        // Search reads the popup's fields before the search runs; Cancel leaves the command
        // unchanged, but selection changes already made in sub-dialogs stay in the shared vectors.
        builder.setView(inflatedView)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        searchDialog.dismiss();
                        setParamAndSearchLeadFollowup(inflatedView);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        searchDialog.dismiss();
                    }
                });

        searchDialog = builder.create();
        searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                searchDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                searchDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
            }
        });
        // Touching outside does not close the popup, so input is only dropped through Cancel.
        searchDialog.setCanceledOnTouchOutside(false);
        searchDialog.show();
    }

    /**
     * Rebuilds both the display text and the id string from selectedLeadStatusList. Example: "New"
     * (id 3) and "Hot" (id 7) give "New, Hot" and "3,7"; the two deleteCharAt calls remove the
     * trailing ", ".
     */
    private void showSelectedStatusOnButton(EditText view) {
        if (selectedLeadStatusList.isEmpty()) {
            selectedStatusIds = "";
            view.setText(statusTextDefault);
        } else {
            selectedStatusIds = "";
            StringBuilder status = new StringBuilder();
            for (Leadstatus course : selectedLeadStatusList) {
                status.append(course.getName());
                status.append(", ");
                if (selectedStatusIds.length() < 1) {
                    selectedStatusIds += course.getLeadStatusId();
                } else {
                    selectedStatusIds += "," + course.getLeadStatusId();
                }
            }
            status.deleteCharAt(status.length() - 1);
            status.deleteCharAt(status.length() - 1);
            view.setText(status.toString());
        }
    }

    /**
     * Same building as for statuses, using each employee's value as text and its id for
     * selectedFollowupByIds; an empty selection shows followupByTextDefault.
     */
    private void showSelectedFollowupByOnButton(EditText view) {
        if (selectedFollowUpByEmps.isEmpty()) {
            view.setText(followupByTextDefault);
            selectedFollowupByIds = "";
        } else {
            selectedFollowupByIds = "";
            StringBuilder status = new StringBuilder();
            for (LabelValueBean emp : selectedFollowUpByEmps) {
                status.append(emp.getValue());
                status.append(", ");
                if (selectedFollowupByIds.length() < 1) {
                    selectedFollowupByIds += emp.getId();
                } else {
                    selectedFollowupByIds += "," + emp.getId();
                }
            }
            status.deleteCharAt(status.length() - 1);
            status.deleteCharAt(status.length() - 1);
            view.setText(status.toString());
        }
    }

    /**
     * Same building for assigned-by employees into selectedAssignedByIds; it takes a TextView so
     * the dialog callback can pass its field as is.
     */
    private void showSelectedAssignedByOnButton(TextView view) {
        if (selectedAssignedByEmps.isEmpty()) {
            selectedAssignedByIds = "";
            view.setText(assignedByTextDefault);
        } else {
            selectedAssignedByIds = "";
            StringBuilder status = new StringBuilder();
            for (LabelValueBean emp : selectedAssignedByEmps) {
                status.append(emp.getValue());
                status.append(", ");
                if (selectedAssignedByIds.length() < 1) {
                    selectedAssignedByIds += emp.getId();
                } else {
                    selectedAssignedByIds += "," + emp.getId();
                }
            }
            status.deleteCharAt(status.length() - 1);
            status.deleteCharAt(status.length() - 1);
            view.setText(status.toString());
        }
    }


    /**
     * Statuses are read from local storage for the logged-in institute; a null or empty result
     * asks the user to sync from the server first.
     */
    public void toggleChangeLeadStatus(EditText etStatus) {
        List<Leadstatus> statusList = masterService.findAllLeadStatus(LoginActivity.INST_ID);
        if (statusList != null && statusList.size() > 0) {
            prepareLeadStatusDialog(statusList, etStatus);
        } else {
            showSyncLeadStatusDialog(etStatus);
        }
    }

    /**
     * The only button starts the sync and closes this dialog; the status picker opens when the
     * sync reply arrives.
     */
    public void showSyncLeadStatusDialog(final EditText etStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Sync Lead Status.")
                .setMessage("Lead Status not synced click on sync first.")
                .setPositiveButton("Sync", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        syncLeadStatus(etStatus);
                        syncDialog.dismiss();
                    }
                });
        syncDialog = builder.create();
        syncDialog.show();
    }

    public void syncLeadStatus(EditText etStatus) {
        new GetLeadStatusAsyncTask(etStatus).execute();
    }

    /**
     * Fetches the lead status list. The loading indicator is shown in the constructor, on the
     * calling thread, before execute, and dismissed after the reply has been handled.
     */
    class GetLeadStatusAsyncTask extends AsyncTask<Void, Void, String> {
        EditText etStatus;

        public GetLeadStatusAsyncTask(EditText etStatus) {
            this.etStatus = etStatus;
            customDialogWithMsg.showLoading("Loading...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getLeadStatusList",
                    "post", null, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String responseStr) {
            super.onPostExecute(responseStr);
            getLeadStatusSuccessHandler(responseStr, etStatus);
            customDialogWithMsg.dismiss();
        }
    }

    /**
     * On success, the stored statuses for the logged-in institute are deleted before the new list
     * is saved, so the local table holds just the server's list, and the picker opens on that
     * list.
     */
    private void getLeadStatusSuccessHandler(String responseStr, EditText etStatus) {
        try {
            if (HttpUtil.hasError(responseStr)) {
                Toast.makeText(context, responseStr, Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Any failure in parsing, deleting, saving or opening the dialog is caught by this
                // inner block and shown as one short toast.
                List<Leadstatus> statusList = JsonUtil.jsonToList(responseStr, Leadstatus.class);
                masterService.deleteAllLeadStatus(LoginActivity.INST_ID);
                masterService.saveLeadStatus(statusList);
                prepareLeadStatusDialog(statusList, etStatus);
            } catch (Exception e) {
                Toast.makeText(context, "Failed to sync Lead Status - ", Toast.LENGTH_SHORT).show();
            }
        } catch (SQLiteConstraintException e) {
            Log.e("LeadListAdapter-->", "" + e);
            Toast.makeText(context, "Courses already present",
                    Toast.LENGTH_LONG).show();
        } catch (SQLiteException e) {
            Log.e("LeadListAdapter-->", "" + e);
            Toast.makeText(context, "Error : Courses Sync Failed",
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("LeadListAdapter-->", "" + e);
            Toast.makeText(context, "Unable to load data, try again.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows statuses as checkboxes. Like the employee dialogs, each click changes
     * selectedLeadStatusList at once, and only Ok rewrites the status text and selectedStatusIds.
     */
    public void prepareLeadStatusDialog(List<Leadstatus> leadStatusList, EditText etStatus) {
        try {
            final AlertDialog.Builder alert = new AlertDialog.Builder(TodaysLeadFollowupListActivity.this);
            final View mView = getLayoutInflater().inflate(R.layout.course_dialog_layout, null);
            listViewCourses = (ListView) mView.findViewById(R.id.listView);
            CustomAdapterLeadStatus courseAdapter = new CustomAdapterLeadStatus(TodaysLeadFollowupListActivity.this, leadStatusList);
            listViewCourses.setAdapter(courseAdapter);

            alert.setView(mView).setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showSelectedStatusOnButton(etStatus);
                        }
                    }).setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            alert.setTitle("Select Status");
            statusDialog = alert.create();
            statusDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    statusDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    statusDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });
            statusDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            statusDialog.show();
        } catch (Exception j) {
            Log.e("CourseSelectionDialog->", "" + j);
        }
    }

    // this class is used to inflate the status items in a listView
    class CustomAdapterLeadStatus extends ArrayAdapter<Leadstatus> {
        private final Context context;
        private final List<Leadstatus> items;

        public CustomAdapterLeadStatus(Context context,
                                       List<Leadstatus> items) {
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout,
                    parent, false);
            try {
                CheckBox courseCheckbox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView label = (TextView) rowView.findViewById(R.id.label);
                Leadstatus status = items.get(position);
                label.setText(status.getName());
                // Color.parseColor throws on a string it cannot parse; the row then keeps its
                // default background and still gets its tags, checked state and listeners.
                try {
                    label.setBackgroundColor(Color.parseColor(status.getColor()));
                } catch (RuntimeException colorException) {
                    Log.e("CustomAdapterCourse", "" + colorException);
                }
                label.setTag(status);
                courseCheckbox.setTag(status);
                // A status counts as selected when a selected entry has an equal leadStatusId.
                for (Leadstatus selectedCourse : selectedLeadStatusList) {
                    if (selectedCourse.getLeadStatusId().equals(status.getLeadStatusId())) {
                        courseCheckbox.setChecked(true);
                        break;
                    }
                }
                courseCheckbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox = (CheckBox) view;
                        handleStatusCheckUncheck(checkBox);
                    }
                });
                // The label toggles the checkbox found as the first child of its parent layout,
                // then records the change like a direct checkbox click.
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinearLayout linearLayout = (LinearLayout) view.getParent();
                        CheckBox checkBox = (CheckBox) linearLayout.getChildAt(0);
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                        handleStatusCheckUncheck(checkBox);
                    }
                });
            } catch (Exception e) {
                Log.e("CustomAdapterCourse", "" + e);
            }
            return rowView;
        }
    }

    /*
     * this method is called when a checkbox in a list view is
     * selected or deselected
     */
    private void handleStatusCheckUncheck(CheckBox chk) {
        Leadstatus selectedLeadStatus = (Leadstatus) chk.getTag();
        if (chk.isChecked()) {
            selectedLeadStatusList.add(selectedLeadStatus);
        } else if (!chk.isChecked()) {
            Iterator<Leadstatus> itr = selectedLeadStatusList.iterator();
            while (itr.hasNext()) {
                Leadstatus leadStatus = itr.next();
                if (leadStatus.getLeadStatusId().equals(selectedLeadStatus.getLeadStatusId())) {
                    itr.remove();
                    break;
                }
            }
        }
    }

    /**
     * Copies the popup text and the prepared id strings into the kept command and restarts at page
     * 0 with 25 rows. The dates are then set to currentDate inside findLeadFollowups.
     */
    public void setParamAndSearchLeadFollowup(View inflatedView) {
        EditText etName, etMobileNo;
        etName = (EditText) inflatedView.findViewById(R.id.etName);
        etMobileNo = (EditText) inflatedView.findViewById(R.id.etMobileNo);
        leadSearchCommand.setName(etName.getText().toString());
        leadSearchCommand.setMobile(etMobileNo.getText().toString());
        leadSearchCommand.setCourseId(selectedCourseIds.toString());
        leadSearchCommand.setLeadStatusId(selectedStatusIds.toString());
        leadSearchCommand.setFollowupByUserId(selectedFollowupByIds.toString());
        leadSearchCommand.setAssignedToUserId(selectedAssignedByIds.toString());
        leadSearchCommand.setStartPage(0);
        leadSearchCommand.setNoOfRows(recordLimit);
        findLeadFollowups();
    }

    /*
     * this class loads the lead followup list from the server*/
    class GetLeadFollowupListAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public GetLeadFollowupListAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeRefLeadFollowup.setRefreshing(true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The endpoint path includes the logged-in role in lower case and is sent with the
            // access token.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getLeadFollowupList",
                    "post", param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String responseStr) {
            super.onPostExecute(responseStr);
            getLeadFollowupListSuccessHandler(responseStr);
            swipeRefLeadFollowup.setRefreshing(false);
        }
    }

    /**
     * One listener class for both tab buttons: All Leads leaves for the full list, Today's Leads
     * only restyles the buttons.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnAllLeads:
                    showAllLeadFollowups();
                    break;

                case R.id.btnTodaysLeads:
                    showTodayLeadFollowups();
                    break;
            }
        }
    }
}
