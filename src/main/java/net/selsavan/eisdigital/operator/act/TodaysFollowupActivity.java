/*
 * Shows one day's enquiry followups as a paged list fetched from a REST endpoint. onCreate calls
 * initComponent, which builds searchParam with dateFrom and dateTo both set to the intent's
 * currentDate, start 0 and 25 rows. After a permission check, findFollowups runs
 * FindFollowupAsyncTask. Its response goes through findFollowupSuccessHandler into
 * prepareFollowupView, which replaces followupDtoList on the first page and appends to it on later
 * ones. loadMoreData moves start to the number of rows already loaded. The search dialog sets a
 * course filter, which comes back through onActivityResult; searchFollowup then clears the list
 * and queries again. searchParam, followupDtoList and row_index are shared by all of these steps.
 */
package net.selsavan.eisdigital.operator.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.common.CommonMultiCourseCommand;
import com.selsavan.mobile.domain.Course;
import com.selsavan.stud.dto.FollowupDto;
import com.selsavan.stud.dto.FollowupSearchParam;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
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

public class TodaysFollowupActivity extends AppCompatActivity{

    private final String LOG_TAG="EISDIG_TodayFUAct";

    CustomDialogWithMsg customDialogWithMsg;
    FollowupSearchParam searchParam;

    RecyclerView rvFollowupList;
    Button btnAllFollowup, btnTodaysFollowup;
    /**
     * Holds the rows on screen. The first page replaces it and later pages are added with addAll,
     * so its size is always the next start offset.
     */
    List<FollowupDto> followupDtoList = new ArrayList<>(0);
    FollowupAdapter adapter;
    LoadMoreOptions loadMoreOptions;
    Context context;
    /**
     * Position of the last tapped row, which onBindViewHolder paints light gray; -1 means no row
     * is highlighted, and searchFollowup resets it.
     */
    int row_index = -1;
    /**
     * Page size sent as noOfRows on every request; it is also passed to the footer and scroll
     * helpers after a load-more.
     */
    final int recordLimit = 25;
    /**
     * Total number of matches, taken from the first element of a successful response; it stays
     * null until one arrives.
     */
    Integer totalRecords;
    /**
     * Kept from onCreateOptionsMenu so searchFollowup and the sort methods can show or hide the
     * sort items later.
     */
    Menu menu;

    Date currentDate;
    AlertDialog searchDialog, courseDialog;
    Spinner searchFollowupCriteriaSpinner;
    String searchCriteriaDurationTitle="Select Days: Tap here";
    String selectedDuration=searchCriteriaDurationTitle;


    EditText etCourse;
    ListView listViewCourses;
    String courseTextDefault="Select Course";
    List<Course> courseList = new ArrayList<>(0);
    TextView search_course_textview;
    /**
     * Courses ticked in the course dialog list; handleItemCheckUncheck adds to it and removes from
     * it by courseId.
     */
    Vector<Course> selectedItems = new Vector<Course>();
    /**
     * onActivityResult accepts a course pick only when it comes back with this result code and
     * request code 1.
     */
    public static int COURSE_SELECTED=11;
    MasterService masterService;
    Integer instituteId;
    String duration = "";
    /**
     * Filled by UtilityService.setSelectedCourses from the picked list. The ids become the
     * search's course filter, and the names refill the course field whenever the search dialog
     * opens again.
     */
    StringBuilder selectedCourseNames = new StringBuilder();
    StringBuilder selectedCourseIds = new StringBuilder();
    /**
     * Handed back to the course command on the next pick, so the earlier choice travels with it.
     */
    List<Course> selectedCourseList = new ArrayList<Course>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_followup);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initComponent();
        if(MenuManager.isPermitted(RestActionEnum.todaysEnquiryFollowups, context)){
            findFollowups();
        }else{
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission to access Today's Enquiry Followups", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.followup_list_option_menu, menu);
        // Both sort items start hidden; searchFollowup shows the ascending one after a search.
        menu.findItem(R.id.sortingIncFollowup).setVisible(false);
        menu.findItem(R.id.sortingDecFollowup).setVisible(false);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Handle item selection
        switch (id) {
            // The action bar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent getData) {
        // Both builders are created anew instead of appended to, so ids and names from an earlier
        // pick don't pile up. If the picker returns no list, both stay empty and the next search
        // is sent without a courses parameter.
        if (requestCode == 1 && resultCode == COURSE_SELECTED) {
            selectedCourseIds = new StringBuilder();
            selectedCourseNames = new StringBuilder();
            etCourse.setText("");
            // The picked courses arrive as a serialized extra under the key courseCommand.
            CommonMultiCourseCommand courseCommand = (CommonMultiCourseCommand) getData.getExtras().get("courseCommand");

            this.selectedCourseList = courseCommand.getSelectedCourseList();
            if (selectedCourseList != null) {
                UtilityService.setSelectedCourses(selectedCourseIds,selectedCourseNames,selectedCourseList,etCourse);
            }
        }
    }

    private void initComponent() {
        // context is set before anything else here, because the dialog helper, the layout manager
        // and LoadMoreOptions all take it.
        context=this;
        customDialogWithMsg=new CustomDialogWithMsg(context, true);
        masterService = new MasterService(this);
        masterService.open();
        searchParam = new FollowupSearchParam();
        // Both values come from the launching intent. dateFrom and dateTo are pinned to the same
        // day, so only currentDate's followups are asked for.
        instituteId = (Integer) getIntent().getSerializableExtra("instituteId");
        currentDate= (Date) getIntent().getSerializableExtra("currentDate");
        searchParam.setDateFrom(DateUtility.dateToString(currentDate));
        searchParam.setDateTo(DateUtility.dateToString(currentDate));
        context=this;
        rvFollowupList = (RecyclerView) findViewById(R.id.rvFollowupList);
        rvFollowupList.setLayoutManager( new LinearLayoutManager(context));
        btnAllFollowup = (Button) findViewById(R.id.btnAllFollowup);
        btnTodaysFollowup = (Button) findViewById(R.id.btnTodaysFollowup);
        btnAllFollowup.setOnClickListener(new MyClickListener());
        btnTodaysFollowup.setOnClickListener(new MyClickListener());
        loadMoreOptions = new LoadMoreOptions(context);
        // A start of 0 is what makes isLoadMore false, so the first response replaces the list and
        // shows the full loading dialog.
        searchParam.setStart(0);
        searchParam.setNoOfRows(recordLimit);
        searchParam.setInstituteId(instituteId);
    }

    /**
     * Marks the all button as selected on API 16 and up, where setBackground exists. It then
     * finishes this screen before opening the general followup list for the same institute, so
     * this screen leaves the back stack.
     */
    public void showAllFollowup() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnAllFollowup.setBackground(getResources().getDrawable(R.drawable.border_light_gray));
            btnTodaysFollowup.setBackground(getResources().getDrawable(R.drawable.border_light_gray_unselected));
        }
        finish();
        AppNavigator.newFollowupList(context,instituteId);

    }

    public void sortFollowupInc(MenuItem item) throws ParseException {
        // Returns early when nothing has been loaded and the server reported zero matches.
        if ((totalRecords == null || totalRecords == 0) && (followupDtoList != null && followupDtoList.size() == 0)){
            return;
        }
        // Sorts followupDtoList in place, oldest date first. Null entries go to the front and
        // entries that are equal by equals tie; all others are compared by the Date parsed from
        // getDate.
        Collections.sort(followupDtoList, new Comparator<FollowupDto>() {
            @Override
            public int compare(FollowupDto followupDto1, FollowupDto followupDto2) {
                if (followupDto1 == null){
                    return -1;
                }

                if (followupDto2 == null) {
                    return 1;
                }
                if (followupDto1.equals(followupDto2)){
                    return 0;
                }
                Date date1 = null;
                date1 = DateUtility.stringToDate(followupDto1.getDate());
                Date date2 = DateUtility.stringToDate(followupDto2.getDate());
                // An earlier date gives a negative result, so older followups come first. For
                // example, a row dated the 3rd sorts ahead of one dated the 9th.
                return date1.compareTo(date2);
            }
        });
        // The new adapter gets a copy of the sorted order. It is given no position handler, so
        // scrolling to its last row does not bring up the load-more footer.
        List<FollowupDto> followupList = new ArrayList<>(followupDtoList);
        FollowupAdapter adapter = new FollowupAdapter(followupList);
        rvFollowupList.setAdapter(adapter);
        // The tapped item hides itself and the descending item appears, so the menu always offers
        // the other order.
        item.setVisible(false);
        menu.findItem(R.id.sortingDecFollowup).setVisible(true);
        Toast.makeText(this, "Showing Older First", Toast.LENGTH_SHORT).show();
    }

    public void sortFollowupDec(MenuItem item) throws ParseException {
        if ((totalRecords == null || totalRecords == 0) && followupDtoList.size() == 0){
            return;
        }
        // Same comparator as the ascending sort, except that the two dates are compared the other
        // way round.
        Collections.sort(followupDtoList, new Comparator<FollowupDto>() {
            @Override
            public int compare(FollowupDto followupDto1, FollowupDto followupDto2) {
                if (followupDto1 == null){
                    return -1;
                }

                if (followupDto2 == null) {
                    return 1;
                }
                if (followupDto1.equals(followupDto2)){
                    return 0;
                }
                Date date1 = DateUtility.stringToDate(followupDto1.getDate());
                Date date2 = DateUtility.stringToDate(followupDto2.getDate());
                // Swapping the operands of compareTo reverses the order, so the newest followup
                // comes first.
                return date2.compareTo(date1);

            }
        });
        List<FollowupDto> followupList = new ArrayList<>(followupDtoList);
        FollowupAdapter adapter = new FollowupAdapter(followupList);
        rvFollowupList.setAdapter(adapter);
        item.setVisible(false);
        menu.findItem(R.id.sortingIncFollowup).setVisible(true);
        View sortIncView = findViewById(R.id.sortingIncFollowup);
        if (sortIncView != null) {
            sortIncView.setVisibility(View.VISIBLE);
        }
        Toast.makeText(this, "Showing Recent First", Toast.LENGTH_SHORT).show();
    }


    /**
     * One listener class serves both toggle buttons and picks the action from the tapped view's
     * id.
     */
    class MyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btnAllFollowup:
                    showAllFollowup();
                    break;
                case R.id.btnTodaysFollowup:
                    Followup();
                    break;
            }
        }
    }

    /**
     * Only swaps the two button backgrounds so that today's button looks selected; it starts no
     * fetch and keeps the current list.
     */
    public void Followup() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            btnTodaysFollowup.setBackground(getResources().getDrawable(R.drawable.border_light_gray));
            btnAllFollowup.setBackground(getResources().getDrawable(R.drawable.border_light_gray_unselected));
        }
    }

    /**
     * Fetches one page. onPreExecute shows the footer spinner for a later page or the full loading
     * dialog for the first one. doInBackground posts the parameters off the UI thread, and
     * onPostExecute hands the raw response to findFollowupSuccessHandler.
     */
    class FindFollowupAsyncTask extends AsyncTask<FollowupSearchParam , Void, String >{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(isLoadMore()){
                loadMoreOptions.showLoadMoreProgress(true);
            }else{
            	customDialogWithMsg.showLoading("Loading Followups...");
            }
        }

        @Override
        protected String doInBackground(FollowupSearchParam... inputs) {
            FollowupSearchParam searchParam=inputs[0];
            // start and noOfRows are always sent. courses, dateFrom, dateTo and instituteId are
            // added only when set, so an empty course id string means no course filter.
            Map<String, Object> parameter = new HashMap<String, Object>();
            parameter.put("start", searchParam.getStart());
            if(StringUtility.isNotEmpty(searchParam.getCourseIds())){
                parameter.put("courses", searchParam.getCourseIds());
            }
            if(StringUtility.isNotEmpty(searchParam.getDateFrom())){
                parameter.put("dateFrom", searchParam.getDateFrom());
            }

            if(StringUtility.isNotEmpty(searchParam.getDateTo())){
                parameter.put("dateTo", searchParam.getDateTo());
            }
            parameter.put("noOfRows", searchParam.getNoOfRows());
            if(searchParam.getInstituteId()!=null){
                parameter.put("instituteId", searchParam.getInstituteId());
            }
            // The path includes the logged-in role in lower case, and the LoginActivity access
            // token goes with the request. The raw response string, error text included, is
            // returned for the handler to classify.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/enquiryFollowupList", "post", parameter, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);


            // The handler runs first; then both indicators are hidden, whichever one was shown.
            findFollowupSuccessHandler( response);
            loadMoreOptions.showLoadMoreProgress(false);
            customDialogWithMsg.dismiss();
        }
    }

    /**
     * Sends searchParam as it stands, so callers must set start, row count and filters before
     * calling.
     */
    public void findFollowups(){
        new FindFollowupAsyncTask().execute(searchParam);
    }

    private boolean isLoadMore(){
        // initComponent sets start to 0, and loadMoreData sets it to the number of loaded rows,
        // for example 25 after one full page.
        return searchParam.getStart()!=0;
    }

    public void findFollowupSuccessHandler(String response){
        // A good response is a JSON array with the total count first and the page of rows, as
        // generic maps, second. An empty page during a load-more leaves the list unchanged. An
        // empty first page shows the not-found view instead.
        if(!HttpUtil.hasError(response) && !HttpUtil.isFailed(response)){
            List objToMapList = JsonUtil.jsonToList(response, Object.class);
            List<FollowupDto> list1 = null;
            if(objToMapList!=null){
                totalRecords = (Integer) objToMapList.get(0);
                list1 = arrayListtoFollowupDto((ArrayList) objToMapList.get(1));
            }

            if(list1!=null && list1.size()>0){
                prepareFollowupView(list1);
            }else{
                if(isLoadMore()==false){
                    UtilityService.addRecordNotFoundView(context, rvFollowupList, "No record found with the given search criteria.", "Record not available");
                }
            }
        }else{
            // Errors are logged in every case. During a load-more they appear in a dialog so the
            // rows already shown stay visible; on a first page the error text becomes the
            // empty-state view.
            Log.e(LOG_TAG, response);
            if(isLoadMore()==true){
                customDialogWithMsg.showDialogMessage("Unable to process", response, false);
            }else{
                UtilityService.addRecordNotFoundView(context, rvFollowupList, response, "Sorry! Having trouble finding records");
            }
        }
    }

    /**
     * Rebuilds the list view after a page arrives. Each time a new adapter is set over the whole
     * list, with a position handler that shows the load-more footer only while the last row is
     * being bound.
     */
    public void prepareFollowupView(List<FollowupDto> list1){
        if (list1.size() > 0) {
            if(isLoadMore()==true){
                followupDtoList.addAll(list1);
            }else{
                // The list reference itself is kept, so the adapter built below and any later
                // addAll work on the same list.
                followupDtoList=list1;
            }
            adapter = new FollowupAdapter(followupDtoList);
            rvFollowupList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            loadMoreOptions.showLoadMoreLayout(false);
            adapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
                @Override
                public void newRowAdded(int currentPosition, int itemCount) {
                    // Positions are zero-based: with 25 rows, binding row 24 shows the footer and
                    // binding any other row hides it.
                    if(currentPosition==itemCount-1){
                        loadMoreOptions.showLoadMoreLayout(true);
                    }else{
                        loadMoreOptions.showLoadMoreLayout(false);
                    }
                }
            });
            if (isLoadMore() == true) {
                // After a load-more the scroll position is set from the page size and the new
                // total, for example 25 and 50 after the second page.
                loadMoreOptions.setScrollToPosition(recordLimit, followupDtoList.size(), rvFollowupList);
            }
        }else{
            if(isLoadMore()==false){
                UtilityService.addRecordNotFoundView(context, rvFollowupList, "No record found with the given search criteria.", "Record not available");
            }
        }
        // The footer is hidden here in every case, and the position handler shows it again when
        // the last row is bound. setFooterMsgLimit gets the page size, the loaded count and the
        // server total, for example 25, 50 and 60.
        loadMoreOptions.showLoadMoreLayout(false);
        loadMoreOptions.setFooterMsgLimit(recordLimit, followupDtoList.size(), totalRecords);
    }

    /**
     * Called from the footer's load-more view. start becomes the number of rows already loaded,
     * for example 25 after the first page. That makes isLoadMore true, so the response is appended
     * rather than replacing the list.
     */
    public void loadMoreData(View v){
        loadMoreOptions.showLoadMoreProgress(true);
        searchParam.setStart(followupDtoList.size());
        searchParam.setNoOfRows(recordLimit);
        findFollowups();
        adapter.notifyItemInserted(followupDtoList.size());
    }

    /**
     * Builds a new search dialog from followup_search_criteria_dialogbox each time. The duration
     * spinner's parent row is hidden, so only the course filter can change and the dates stay on
     * currentDate. etCourse now points at this dialog's field, which is where onActivityResult
     * writes the picked names.
     */
    public void toggleSearchCriteria(MenuItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View layout=LayoutInflater.from(this).inflate(R.layout.followup_search_criteria_dialogbox, null,false);
        etCourse =(EditText) layout.findViewById(R.id.etCourse);
        Spinner spinner = (Spinner) layout.findViewById(R.id.spDuration);
        ((LinearLayout)spinner.getParent()).setVisibility(View.GONE);
  
        // Prefills the field with the names from the last pick, so the current filter shows when
        // the dialog opens.
        etCourse.setText(selectedCourseNames);
        etCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The command carries the current selection and the search's institute id into
                // UtilityService.findCourseList.
                CommonMultiCourseCommand courseCommand = new CommonMultiCourseCommand();
                courseCommand.setSelectedCourseList(selectedCourseList);
                courseCommand.setInstituteId(searchParam.getInstituteId());

                UtilityService uService = new UtilityService(context);
                uService.findCourseList(courseCommand);
            }
        });

        builder.setView(layout);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        searchDialog.dismiss();
                    }
                })
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // searchFollowup receives the dialog's root view but reads the course
                        // filter from selectedCourseIds instead.
                        searchDialog.dismiss();
                        searchFollowup(layout);
                    }
                });
        searchDialog = builder.create();

        // Button colors are set in the show listener, because AlertDialog's getButton returns the
        // buttons only once the dialog is shown.
        searchDialog.setOnShowListener( new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
        }
    });
        searchDialog.show();
        searchDialog.setCanceledOnTouchOutside(true);
        searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                }
            }
        });
        // The window size is set after show, so the dialog spans the screen width and wraps its
        // height.
        searchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

/**
 * Builds a second, in-app course dialog over the courses masterService stores for
 * LoginActivity.INST_ID. Ok writes the ticked names through showSelectedCoursesOnButton, and
 * onSelectCourse shows the dialog. If anything throws, the exception is logged and courseDialog
 * keeps its previous value.
 */
private void prepareCourseSelectionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater ll = getLayoutInflater();
            View container = ll.inflate(R.layout.course_dialog_layout, null);
            listViewCourses = (ListView) container.findViewById(R.id.listView);
            courseList = masterService.findAllCourses(LoginActivity.INST_ID);
            CustomAdapterCourse adapter = new CustomAdapterCourse(this);
            listViewCourses.setAdapter(adapter);
            builder.setView(container).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showSelectedCoursesOnButton();
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setTitle("Select Courses");
            courseDialog = builder.create();
            courseDialog.setOnShowListener( new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    courseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    courseDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
        }
    }

    /**
     * Expects prepareCourseSelectionDialog to have built courseDialog first.
     */
    public void onSelectCourse(View v) {
        courseDialog.show();
    }

/**
 * List adapter over courseList. The resource id -1 is never used, because getView inflates its own
 * row layout.
 */
class CustomAdapterCourse extends ArrayAdapter<Course> {
        private final Context context;
        private final java.util.List<Course> items;

        public CustomAdapterCourse(Context context) {
            super(context, -1, courseList);
            this.context = context;
            items = courseList;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            int i1 = pos;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is not reused, so each checkbox
            // starts unchecked until it matches an entry in selectedItems.
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try {

                CheckBox chkBx = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView txtVw = (TextView) rowView.findViewById(R.id.label);
                Course course = courseList.get(i1);
                txtVw.setText(course.getName());
                // The Course goes into both tags so that handleItemCheckUncheck can get it back
                // from the checkbox.
                txtVw.setTag(course);
                chkBx.setTag(course);
                // Matches by courseId rather than by object, so courses loaded afresh still show
                // as ticked.
                for (Course courseObj : selectedItems) {
                    if (courseObj.getCourseId().equals(course.getCourseId())) {
                        chkBx.setChecked(true);
                        break;
                    }
                }
                chkBx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox chkBx = (CheckBox) view;
                        handleItemCheckUncheck(chkBx);
                    }
                });

                txtVw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinearLayout viewGroup = ((LinearLayout) view.getParent());
                        // Assumes the checkbox is the first child of the row's LinearLayout.
                        // Tapping the label flips the box and then runs the same handler as
                        // tapping the box itself.
                        CheckBox chkBx = ((CheckBox) viewGroup.getChildAt(0));
                        if (chkBx.isChecked() == true) {
                            chkBx.setChecked(false);
                        } else {
                            chkBx.setChecked(true);
                        }
                        handleItemCheckUncheck(chkBx);
                    }
                });
            } catch (Exception e) {
            	Log.e(LOG_TAG, "" + e);
            }
            return rowView;
        }
    }

/**
 * Acts on the checkbox's state after the change. Unticking removes the first entry in
 * selectedItems with the same courseId, and ticking appends the course.
 */
private void handleItemCheckUncheck(CheckBox chkBox) {
        Course course = (Course) chkBox.getTag();
        if (chkBox.isChecked() == false) {
            Iterator<Course> iterator = selectedItems.iterator();
            while (iterator.hasNext()) {
                Course courseOb = iterator.next();
                if (courseOb.getCourseId().equals(course.getCourseId())) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            selectedItems.add(course);
        }
    }

    /**
     * Joins the ticked names with a comma and a space, then deletes the last two characters. For
     * example, "A, B, " becomes "A, B". courseTextDefault is overwritten with the text shown.
     */
    private void showSelectedCoursesOnButton() {
        if (selectedItems.isEmpty()) {
            search_course_textview.setText(courseTextDefault = "Select Course");
        } else {
            StringBuilder strBuilder = new StringBuilder();
            for (Course course : selectedItems) {
                strBuilder.append(course.getName());
                strBuilder.append(", ");
            }
            strBuilder.deleteCharAt(strBuilder.length() - 1);
            strBuilder.deleteCharAt(strBuilder.length() - 1);
            search_course_textview.setText(courseTextDefault = strBuilder.toString());
        }
    }

    /**
     * Starts a new query. The sort items are reset so ascending is offered, the highlight and the
     * list are cleared, both dates go back to currentDate and the course ids from the last pick
     * are applied.
     */
    public void searchFollowup(View v){
        menu.findItem(R.id.sortingIncFollowup).setVisible(true);
        menu.findItem(R.id.sortingDecFollowup).setVisible(false);
        row_index = -1;
        followupDtoList = new ArrayList<>();
        searchParam.setDateFrom(DateUtility.dateToString(currentDate));
        searchParam.setDateTo(DateUtility.dateToString(currentDate));
        searchParam.setCourseIds(selectedCourseIds.toString());
        searchParam.setStart(0);
        searchDialog.dismiss();
        findFollowups();
    }

    /**
     * Jackson's convertValue maps each generic element from the JSON parse onto FollowupDto by
     * property name, giving a typed list.
     */
    public List<FollowupDto> arrayListtoFollowupDto(ArrayList arrayList) {
        ObjectMapper objMapper = new ObjectMapper();
        List<FollowupDto> list = objMapper.convertValue(arrayList, TypeFactory.defaultInstance().constructCollectionType(List.class, FollowupDto.class));
        return list;
    }

    /**
     * Binds each FollowupDto to a row. It reads row_index and instituteId from the activity, and
     * calls the optional position handler on every bind so the activity can decide whether the
     * footer is shown.
     */
    class FollowupAdapter extends RecyclerView.Adapter<FollowupAdapter.FollowupVH> {
        List<FollowupDto> followupList;
        MyRecyclerPositionHandler myRecyclerPositionHandler;

        public FollowupAdapter(List<FollowupDto> followupList) {
            this.followupList = followupList;
        }

        @Override
        public FollowupVH onCreateViewHolder(ViewGroup cGroup, int i) {
            View v = getLayoutInflater().inflate(R.layout.layout_followup_row, null);
            return new FollowupVH(v);
        }

        @Override
        public void onBindViewHolder(final FollowupVH holder, final int position) {
            TextView tvTotalFollowups = null, tvNameSingleChar = null, tvFollowup = null, tvFollowupDate = null, tvName = null, tvMobileNo = null, tvByUser = null;
            tvTotalFollowups = holder.tvTotalFollowups;
            tvNameSingleChar = holder.tvNameSingleChar;
            tvFollowup = holder.tvFollowup;
            tvFollowupDate = holder.tvFollowupDate;
            tvName=holder.tvName;
            tvMobileNo=holder.tvMobileNo;
            tvByUser=holder.tvByUser;


            final FollowupDto followupDto = followupList.get(position);

            // Picks the badge behind the initial by matching the status against EnquiryStatus
            // values. Any other status sets no background.
            if(EnquiryStatus.Fake.getValue()==followupDto.getStatus().intValue()){
                tvNameSingleChar.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_fake));
            }else if(EnquiryStatus.New.getValue()==followupDto.getStatus().intValue()){
               tvNameSingleChar.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_new));
            }else if(EnquiryStatus.Register.getValue()==followupDto.getStatus().intValue()){
                tvNameSingleChar.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_register));
            }else if(EnquiryStatus.NotInterested.getValue()==followupDto.getStatus().intValue()){
                tvNameSingleChar.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_notinterested));
            }else if(EnquiryStatus.JoinSomeWhere.getValue()==followupDto.getStatus().intValue()){
              tvNameSingleChar.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_joinsomewhere));
            }

            // The avatar shows the first letter of the name in upper case; a null name leaves it
            // empty.
            tvNameSingleChar.setText(followupDto.getName()!=null ?followupDto.getName().substring(0,1).toUpperCase() : "");
            tvNameSingleChar.setTag(R.id.tvNameSingleChar, followupDto);
            tvFollowupDate.setText("");
            if(followupDto.getDate()!=null){
                try {
                    tvFollowupDate.setText(DateUtility.toMonthNameAndDate(followupDto.getDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            tvFollowup.setText(UtilityService.htmlToText(followupDto.getConversation(), context).toString());
            tvName.setText(followupDto.getName());
            tvMobileNo.setText(followupDto.getMobileNo()+"");
            tvName.setText(followupDto.getName());
            if(followupDto.getByUser()!=null){
            	// Shows byUser without its last word, so "A B C" becomes "A B". A value with no
            	// space, or with a space only at index 0, is shown whole, and null shows N/A.
            	if(followupDto.getByUser().lastIndexOf(" ") > 0){
            		tvByUser.setText(followupDto.getByUser().substring(0, followupDto.getByUser().lastIndexOf(" ")));
            	}else{
            		tvByUser.setText(followupDto.getByUser());
            	}
            }else{
            	tvByUser.setText("N/A");
            }
            tvTotalFollowups.setText(followupDto.getTotalFollowups()+"");
            // A tap opens the add-followup screen unless the enquiry is registered, in which case
            // a message explains why not. Either way the tapped row becomes row_index, and the
            // whole list is rebound so the old highlight clears.
            holder.layourFollowupFV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(EnquiryStatus.Register.getValue()!=followupDto.getStatus().intValue()){
                        AppNavigator.addEnqFollowupActivity(context,followupDto, instituteId);
                    }else{
                        customDialogWithMsg.showDialogMessage("Student Registered", "You can not followup to a registered student", false);
                    }
                    row_index = position;
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    notifyDataSetChanged();
                }
            });

            // Backgrounds are set on every bind because holders are reused; without the else
            // branch, a reused view would keep the gray highlight.
            if (row_index == position) {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.light_gray));
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    holder.itemView.setBackground(getResources().getDrawable(R.drawable.border_bottom_light_background));
                }else{
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
            // Reports each bound position with the item count; prepareFollowupView's handler uses
            // these to show or hide the footer.
            if(myRecyclerPositionHandler!=null){
                myRecyclerPositionHandler.newRowAdded(position, getItemCount());
            }
        }

        @Override
        public int getItemCount() {
            return followupList.size();
        }

        public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
            this.myRecyclerPositionHandler = myRecyclerPositionHandler;
        }

        /**
         * Once cleared, binding stops reporting positions, so the footer is no longer shown or
         * hidden by scrolling.
         */
        public void RemoveMyRecyclerPositionHandler() {
            this.myRecyclerPositionHandler = null;
        }

        /**
         * Finds the row's views once per holder, so onBindViewHolder doesn't search the view tree
         * on every bind.
         */
        class FollowupVH extends RecyclerView.ViewHolder {
            public TextView tvNameSingleChar, tvTotalFollowups;
            public TextView tvFollowup, tvFollowupDate, tvName, tvMobileNo, tvByUser;
            LinearLayout layourFollowupFV;

            public FollowupVH(View v) {
                super(v);
                tvNameSingleChar = (TextView) v.findViewById(R.id.tvNameSingleChar);
                tvFollowup = (TextView) v.findViewById(R.id.tvFollowup);
                tvFollowupDate = (TextView) v.findViewById(R.id.tvFollowupDate);
                tvName=(TextView) v.findViewById(R.id.tvName);
                tvMobileNo=(TextView) v.findViewById(R.id.tvMobileNo);
                tvByUser=(TextView) v.findViewById(R.id.tvByUser);
                tvTotalFollowups=(TextView) v.findViewById(R.id.tvTotalFollowups);
                layourFollowupFV=(LinearLayout) v.findViewById(R.id.layourFollowupFV);
            }
        }
    }
}
