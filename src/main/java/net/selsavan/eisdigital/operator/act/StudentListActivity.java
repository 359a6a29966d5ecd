/*
 * Shows a paged, searchable list of students for one institute, fetched over REST. onCreate checks
 * permission, then taskWhileSwipe resets the search parameters and starts
 * FetchStudentListAsyncTask. That task posts studSearchParamDto as JSON and passes the parsed
 * StudCountAndRecordDto to prepareStudentListView. studSearchParamDto is shared state: its start
 * offset decides whether a result replaces the list or is appended to it. The search popup, the
 * course and batch pickers (read back in onActivityResult) and the load-more action all edit
 * studSearchParamDto before calling searchStudents. The options menu is also given to the adapter,
 * and the up button first clears any row selection before going back.
 */
package net.selsavan.eisdigital.operator.act;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.base.enums.UserStatus;
import com.selsavan.common.CommonMultiCourseCommand;
import com.selsavan.mobile.domain.Course;
import com.selsavan.stud.command.StudentUploadCommand;
import com.selsavan.stud.hib.Batch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.recycler.adapter.StudentListAdapter;
import net.selsavan.eisdigital.stud.dto.StudCountAndRecordDto;
import net.selsavan.eisdigital.stud.dto.StudSearchParamDto;
import net.selsavan.eisdigital.stud.dto.StudentDetailDTO;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.UtilityService;

public class StudentListActivity extends AppCompatActivity {

	/**
	 * Set to the activity itself in onCreate, before anything else uses it.
	 */
	Context context;
    /**
     * Null until onCreateOptionsMenu runs, which is why taskWhileSwipe checks it before touching
     * menu items.
     */
    Menu menu;
    /**
     * Rebound every time the search popup is built, so onActivityResult writes into the fields of
     * the latest popup.
     */
    EditText etCourse, etBatch;
    MasterService masterService;
    /**
     * Page size used by the first fetch and by every load-more; after a first page of 25 rows,
     * load-more asks for start 25 and 25 rows.
     */
    final int recordLimit = 25;
    /**
     * Request state sent to the server; a start of 0 marks a fresh search, and any other start
     * marks an append.
     */
    StudSearchParamDto studSearchParamDto ;
    private final String LOG_TAG = "EISDIG_StudentListAct";
    SwipeRefreshLayout studListParentLayout;
    RecyclerView recyclerStudentList;
    CustomDialogWithMsg customDialogWithMsg;
    LoadMoreOptions loadMoreOptions;
    /**
     * Rows on screen. A fresh search replaces this reference, and a load-more appends to it; the
     * adapter holds the same list, so addAll followed by notifyDataSetChanged is enough to show
     * new rows.
     */
    List<StudentDetailDTO> studDetailDtos = new ArrayList<>();
    String instCode;
    /**
     * Result code that tells a course pick apart from a batch pick (RESULT_OK) when both arrive
     * under request code 1.
     */
    public static int COURSE_SELECTED = 11;
    /**
     * Ids go into the search request as text, while names are shown in the popup fields; both are
     * filled by UtilityService.
     */
    StringBuilder selectedCourseIds = new StringBuilder(), selectedCourseNames = new StringBuilder();
    StringBuilder selectedBatchIds = new StringBuilder(), selectedBatchNames = new StringBuilder();
    /**
     * Last picked lists, handed back to the pickers so an earlier choice can be reused.
     */
    List<Batch> selectedBatchList = new ArrayList<Batch>(0);
    List<Course> selectedCourseList = new ArrayList<Course>(0);
    AlertDialog searchDialog, courseDialog, batchDialog;
    /**
     * Taken from the intent's parameter object. It is reapplied on every reset because
     * taskWhileSwipe replaces that object; it stays null when no object was passed.
     */
    Integer instituteId;

    StudentListAdapter adapter = null;
    Dialog statusDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_student_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the permission check, because the denied branch uses
        // customDialogWithMsg.
        initComponent();

        if(MenuManager.isPermitted(RestActionEnum.studentList, context))
        {
            taskWhileSwipe();
        }
        else
        {
            // Dismissing the denial dialog ends the activity, so no list is ever loaded.
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission to access Student List", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.student_list_menu, menu);
        // Kept so later code can show or hide the selection items.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id)
        {
            case R.id.searchStudent:
                // Opens a new popup prefilled with the current filters.
                toggleSearchPopUp();
                break;
            case R.id.resetStudentList:
                // Same path as a swipe: all filters are cleared and the first page is reloaded.
                taskWhileSwipe();
                break;
            case android.R.id.home :
                myOnBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * If selectAll or unselectAll is visible, the list is in selection mode, and up or back only
     * leaves that mode. If adapter is null in that state, nothing happens and the activity stays
     * open.
     */
    private void myOnBackPressed()
    {
        if(menu.findItem(R.id.unselectAll).isVisible() || menu.findItem(R.id.selectAll).isVisible())
        {
            if(adapter!=null && studDetailDtos!=null)
            {
                for(int i=0; i<studDetailDtos.size(); i++)
                {
                    studDetailDtos.get(i).setChecked(false);
                }


                // A new adapter over the same list makes every row redraw with its check cleared.
                adapter = new StudentListAdapter(studDetailDtos,context,studSearchParamDto.getInstituteId(),instCode,menu);
                recyclerStudentList.setAdapter(adapter);

                menu.findItem(R.id.selectAll).setVisible(false);
                menu.findItem(R.id.send).setVisible(false);
                menu.findItem(R.id.unselectAll).setVisible(false);
            }
        }
        else
        {
            onBackPressed();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pickers answer under request code 1; resultCode decides which one replied. A cancel
        // matches neither branch, so the old selection is kept.
        if(requestCode == 1)
        {
            if(resultCode==RESULT_OK)
            {
                // Fresh builders are needed because UtilityService fills the ones it is given, and
                // reusing the old ones would mix the old and new selections.
                selectedBatchIds = new StringBuilder();
                selectedBatchNames = new StringBuilder();
                etBatch.setText("");

                StudentUploadCommand studentUploadCommand = (StudentUploadCommand) data.getExtras().get("studentUploadCommand");
                selectedBatchList = studentUploadCommand.getSelectedBatchList();
                if(selectedBatchList!=null)
                    UtilityService.setSelectedBatches(selectedBatchIds, selectedBatchNames, selectedBatchList, etBatch);
            }

            if(resultCode == COURSE_SELECTED)
            {
                selectedCourseIds = new StringBuilder();
                selectedCourseNames = new StringBuilder();
                etCourse.setText("");

                // The course picker returns its selection as a CommonMultiCourseCommand under the
                // "courseCommand" extra.
                CommonMultiCourseCommand courseCommand = (CommonMultiCourseCommand) data.getExtras().get("courseCommand");
                selectedCourseList = courseCommand.getSelectedCourseList();
                if(selectedCourseList !=null)
                    UtilityService.setSelectedCourses(selectedCourseIds, selectedCourseNames, selectedCourseList, etCourse);

            }
        }
    }

    /**
     * Opens MasterService and reads the optional search object and institute code from the intent
     * extras.
     */
    public void initComponent() {
        masterService = new MasterService(this);
        masterService.open();
        customDialogWithMsg = new CustomDialogWithMsg(context,true);
        studListParentLayout = (SwipeRefreshLayout) findViewById(R.id.studListParentLayout);

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
        {
            studSearchParamDto = (StudSearchParamDto) bundle.get("studSearchParamDto");
            instCode = (String) bundle.get("instCode");
            // A missing search object leaves instituteId null, so later searches go out without an
            // institute.
            if(studSearchParamDto==null)
            {
                studSearchParamDto = new StudSearchParamDto();
            }
            else
            {
                instituteId = studSearchParamDto.getInstituteId();
            }
        }
        else{
            studSearchParamDto = new StudSearchParamDto();
        }


        recyclerStudentList = (RecyclerView) findViewById(R.id.recyclerStudentList);

        recyclerStudentList.setLayoutManager(new LinearLayoutManager(context));

        loadMoreOptions = new LoadMoreOptions(context);

        studListParentLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Fetches only while the spinner is shown, which is the state a swipe
                        // leaves it in.
                        if(studListParentLayout.isRefreshing())
                        {
                           taskWhileSwipe();
                        }
                    }
                }
        );
    }

    /**
     * Latest fetch; it is kept so that a reset can cancel a request still in flight.
     */
    FetchStudentListAsyncTask fetchTask;

    /**
     * Drops every filter and selection and rebuilds the parameters for page one of the institute.
     */
    public void taskWhileSwipe()
    {
        studSearchParamDto = new StudSearchParamDto();
        selectedBatchIds = new StringBuilder();
        selectedCourseIds = new StringBuilder();
        selectedBatchNames = new StringBuilder();
        selectedCourseNames = new StringBuilder();
        selectedBatchList = new ArrayList<Batch>(0);
        selectedCourseList = new ArrayList<Course>(0);

        studSearchParamDto.setStart(0);
        studSearchParamDto.setInstituteId(instituteId);
        studSearchParamDto.setNoOfRows(recordLimit);

        if(menu!=null)
        {
            menu.findItem(R.id.selectAll).setVisible(false);
            menu.findItem(R.id.unselectAll).setVisible(false);
            menu.findItem(R.id.send).setVisible(false);

            menu.findItem(R.id.resetStudentList).setVisible(true);
            menu.findItem(R.id.searchStudent).setVisible(true);

            // Removes click listeners from the select items, so a reloaded list starts outside
            // selection mode.
            menu.findItem(R.id.selectAll).setOnMenuItemClickListener(null);
            menu.findItem(R.id.unselectAll).setOnMenuItemClickListener(null);
        }

        if (fetchTask != null) {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so a stale reply
            // cannot overwrite the new list. cancel(false) does not interrupt a request already
            // under way.
            fetchTask.cancel(false);
        }
        searchStudents();
    }

    /**
     * AsyncTask instances run once, so each search builds a new task that reads studSearchParamDto
     * as it stands.
     */
    public void searchStudents() {
        fetchTask = new FetchStudentListAsyncTask();
        fetchTask.execute();
    }

    /**
     * The next page starts at the number of rows already held: with 50 rows, start becomes 50.
     */
    public void loadMoreData(View view) {
        loadMoreOptions.showLoadMoreProgress(true);

        studSearchParamDto.setStart(studDetailDtos.size());
        studSearchParamDto.setNoOfRows(recordLimit);

        searchStudents();
    }

    /**
     * Any nonzero start counts as load-more; every caller that begins a fresh search resets start
     * to 0 first.
     */
    private boolean isLoadMore() {
        if(studSearchParamDto.getStart() == 0 )
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * A non-empty page either extends the list (load-more) or replaces it and builds a new adapter
     * (fresh search). An empty fresh search shows a not-found view, while an empty load-more
     * leaves the list untouched.
     */
    @SuppressWarnings("unchecked")
    public void prepareStudentListView(StudCountAndRecordDto studCountAndRecordDto)
    {
        List<StudentDetailDTO> studDetailDtos_ = studCountAndRecordDto.getSearchParamDtos();

        if(studDetailDtos_.size()>0) // we got the data
        {


            if(isLoadMore())
            {
                studDetailDtos.addAll(studDetailDtos_);
                recyclerStudentList.getAdapter().notifyDataSetChanged();
                menu.findItem(R.id.selectAll).setVisible(menu.findItem(R.id.selectAll).isVisible());
                menu.findItem(R.id.unselectAll).setVisible(menu.findItem(R.id.unselectAll).isVisible());
            }
            else
            {
                studDetailDtos = studDetailDtos_;

                adapter = new StudentListAdapter(studDetailDtos,context,studSearchParamDto.getInstituteId(),instCode,menu);
                recyclerStudentList.setAdapter(adapter);

                adapter.notifyDataSetChanged();
                adapter.notifyItemInserted(studDetailDtos.size());

                // The adapter reports each row it binds; the load-more footer appears only at the
                // last row, for example position 24 of 25.
                adapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
                    @Override
                    public void newRowAdded(int position, int sizeOfData) {
                        loadMoreOptions.showLoadMoreLayout(position == (sizeOfData-1));
                    }
                });
            }
            // Hides the footer right after an update, until the user scrolls to the last row
            // again.
            loadMoreOptions.showLoadMoreLayout(false);

            if(isLoadMore())
            {
                // After an append, LoadMoreOptions positions the list using the page size and the
                // new row count.
                loadMoreOptions.setScrollToPosition(recordLimit,studDetailDtos.size(), recyclerStudentList);
            }
        }
        else
        {
            if(!isLoadMore())
            {
                // An empty fresh search also clears the held rows, so a later load-more starts
                // from 0.
                studDetailDtos = new ArrayList<>(0);
                UtilityService.addRecordNotFoundView(context,recyclerStudentList,"No record found with the given search criteria.", "Record not available");
                UtilityService.addRecordNotFoundView(context,recyclerStudentList,"No record found with the given search criteria.", "Record not available");
            }
        }

        loadMoreOptions.showLoadMoreLayout(false);
        // Updates the footer text from the page size, the rows held and the server's total.
        loadMoreOptions.setFooterMsgLimit(recordLimit,studDetailDtos.size(), studCountAndRecordDto.getTotal());
    }

    /**
     * Builds a new dialog on each call, prefilled from studSearchParamDto and the names picked so
     * far.
     */
    public void toggleSearchPopUp()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        final View inflatedView = inflater.inflate(R.layout.layout_stud_search_popup, null);

        final EditText etMobileNo = (EditText) inflatedView.findViewById(R.id.etMobileNo);
        final EditText etRegNo = (EditText) inflatedView.findViewById(R.id.etRegNo);
        final EditText etName = (EditText) inflatedView.findViewById(R.id.etName);
        etCourse = (EditText) inflatedView.findViewById(R.id.etCourse);
        etBatch = (EditText) inflatedView.findViewById(R.id.etBatch);
        Spinner spStatus = (Spinner)  inflatedView.findViewById(R.id.spStatus);

        etName.setText(studSearchParamDto.getName());
        etMobileNo.setText(studSearchParamDto.getPhone());
        etRegNo.setText(studSearchParamDto.getEnquiryNo());
        etBatch.setText(selectedBatchNames);
        etCourse.setText(selectedCourseNames);

        // all statuses except the last one

        UserStatus[] ustp = UserStatus.values();
        // Spinner positions equal indexes into copyOfRange, and getPostionOfUserStatus relies on
        // that to restore a saved status.
        UserStatus[] copyOfRange = Arrays.copyOf(ustp,ustp.length-1);
        ArrayAdapter<UserStatus> spStatudAdapter = new ArrayAdapter<UserStatus>(context,android.R.layout.simple_list_item_1,copyOfRange);

        spStatus.setAdapter(spStatudAdapter);

        // Without a saved status, the spinner keeps its first entry.
        if(studSearchParamDto.getAccountStatusId()!=null)
        spStatus.setSelection(getPostionOfUserStatus(copyOfRange, studSearchParamDto.getAccountStatusId()));

        // Passes the current batch selection and institute to UtilityService.findBatchList. A
        // StudentUploadCommand returned with RESULT_OK is read in onActivityResult and refills
        // etBatch.
        etBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentUploadCommand studentUploadCommand = new StudentUploadCommand();
                studentUploadCommand.setSelectedBatchList(selectedBatchList);
                studentUploadCommand.setInstituteId(studSearchParamDto.getInstituteId());
                new UtilityService(context).findBatchList(studentUploadCommand);
            }
        });

        etCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMultiCourseCommand courseCommand = new CommonMultiCourseCommand();
                courseCommand.setSelectedCourseList(selectedCourseList);
                courseCommand.setInstituteId(studSearchParamDto.getInstituteId());
                new UtilityService(context).findCourseList(courseCommand);
            }
        });
        builder.setView(inflatedView)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int id) {

                        // Filters are read from inflatedView after the dismiss; the view still
                        // holds its values.
                        searchDialog.dismiss();
                        setParamAndSearchStudent(inflatedView);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int id) {
                        searchDialog.dismiss();
                    }
                });

        searchDialog = builder.create();
        // Buttons are colored in onShow because AlertDialog buttons are only available once the
        // dialog is shown.
        searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button button1 = searchDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button1.setTextColor(getResources().getColor(R.color.colorPrimary));
                Button button2 = searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button2.setTextColor(getResources().getColor(R.color.gray));
            }
        });
        // Only the two buttons close the popup, so a stray tap outside it keeps the typed filters.
        searchDialog.setCanceledOnTouchOutside(false);
        searchDialog.show();
    }
    /**
     * Linear search by status value over the spinner's array; returns -1 when no entry matches.
     */
    private int getPostionOfUserStatus(UserStatus[] ustp,Integer accountStatus) {
        int i=0;
        for(i=0;i<ustp.length;i++)
        {
            if(ustp[i].getValue()==accountStatus)
                return i;
        }
        return -1;
    }


    public void onSelectCourse(View view) {
        courseDialog.show();
    }

    public void onSelectBatch(View view) {
        batchDialog.show();
    }


    public void onSelectStatus(View view) {

        statusDialog.show();
    }


    /**
     * Copies the popup's fields into studSearchParamDto and starts a fresh search. Course and
     * batch ids come from the builders filled by the pickers, and the page size stays as set by
     * the last reset.
     */
    public void setParamAndSearchStudent(View inflatedView)
    {
        final EditText etMobileNo = (EditText) inflatedView.findViewById(R.id.etMobileNo);
        final EditText etName = (EditText) inflatedView.findViewById(R.id.etName);
        final EditText etRegNo = (EditText) inflatedView.findViewById(R.id.etRegNo);
        Spinner spStatus = (Spinner)  inflatedView.findViewById(R.id.spStatus);

        UserStatus userStatus =  (UserStatus) spStatus.getSelectedItem();

        if(userStatus!=null)
        {
            // A negative status value clears the status filter. If the spinner has no selected
            // item, the previous status filter stays.
            if(userStatus.getValue()>-1)
            {
                studSearchParamDto.setAccountStatusId(userStatus.getValue());
            }
            else{
                studSearchParamDto.setAccountStatusId(null);
            }

        }

        studSearchParamDto.setName(etName.getText().toString());
        studSearchParamDto.setPhone(etMobileNo.getText().toString());
        studSearchParamDto.setEnquiryNo(etRegNo.getText().toString());
        studSearchParamDto.setSearchBy("Registration No");

        studSearchParamDto.setCourses(selectedCourseIds.toString());
        studSearchParamDto.setBatches(selectedBatchIds.toString());

        // Resets to the first page so the result replaces the list instead of being appended.
        studSearchParamDto.setStart(0);

        searchStudents();
    }

    /**
     * Runs one studentList request. The spinner it shows and the way it handles the reply depend
     * on isLoadMore.
     */
    class FetchStudentListAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Load-more shows the footer progress, and a fresh search shows the swipe spinner.
            if(isLoadMore())
                loadMoreOptions.showLoadMoreProgress(true);
            else
                studListParentLayout.setRefreshing(true);
        }



        @Override
        protected String doInBackground(Void... noParam) {
            // Reads the shared studSearchParamDto on the background thread; the whole object is
            // sent as one JSON string under the "studParam" key.
            String studParamStr = JsonUtil.objectToJson(studSearchParamDto);

            final Map<String, Object> map = new HashMap<String, Object>(0);
            map.put("studParam", studParamStr);

            // The endpoint path includes the logged-in role in lower case, and the request carries
            // the saved access token.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/"
                    + LoginActivity.EISC_ROLE.toLowerCase()
                    + "/studentList", "post", map,LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String responseStr) {
            try {
                // Both indicators are cleared first, whichever one was shown.
                loadMoreOptions.showLoadMoreProgress(false);
                studListParentLayout.setRefreshing(false);
                if (HttpUtil.hasError(responseStr)) {
                    Log.e(LOG_TAG,responseStr);
                   // A failed load-more keeps the rows already shown and reports the error in a
                   // dialog; a failed fresh search replaces the list with an error view.
                   if(isLoadMore())
                   {
                       customDialogWithMsg.showDialogMessage("Unable to process", responseStr, false);
                   }
                   else
                   {
                       UtilityService.addRecordNotFoundView(context,recyclerStudentList,responseStr,"Sorry! Having trouble finding records");
                   }
                }
                else
                {
                    StudCountAndRecordDto responseObj = JsonUtil.jsonToObject(responseStr, StudCountAndRecordDto.class);

                    // A reply that parses to null is treated as no records, but only for a fresh
                    // search.
                    if(responseObj!=null)
                    {
                        prepareStudentListView(responseObj);
                    }
                    else
                    {
                        if(!isLoadMore())
                        {
                            UtilityService.addRecordNotFoundView(context,recyclerStudentList,"No record found with the given search criteria.", "Record not available");
                        }
                    }

                }

            } catch (Exception e) {
                // Any exception from parsing or from building the list is handled like a server
                // error. On a fresh search, the exception message is shown instead of the reply.
                Log.e(LOG_TAG,responseStr);
                if(isLoadMore())
                {
                    customDialogWithMsg.showDialogMessage("Unable to process", responseStr, false);
                }
                else
                {
                    UtilityService.addRecordNotFoundView(context,recyclerStudentList,e.getMessage(),"Sorry! Having trouble finding records");
                }
            }
        }
    }
}
