/*
 * Shows a paged list of enquiry followups loaded from a REST endpoint, lets the user filter it by
 * duration and by courses, and sorts the loaded rows by date. onCreate seeds a shared
 * FollowupSearchParam from the launching intent, checks permission and starts
 * FindFollowupAsyncTask. Its onPostExecute passes the raw response to findFollowupSuccessHandler,
 * which parses it and hands the rows to prepareFollowupView. The start offset in searchParam
 * decides between a fresh load (zero, which replaces the list) and a load more (non-zero, which
 * appends). Swipe refresh, the search dialog and the load-more button each reset or advance
 * searchParam before calling findFollowups again.
 */
package net.selsavan.eisdigital.operator.act;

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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class FollowupListActivity extends AppCompatActivity {
    private final String LOG_TAG = "EISDIG_TodayEnqNRegAct";
    /**
     * Rows currently held. A fresh load replaces this list, a load more appends to it, and the
     * sort actions reorder it in place.
     */
    List<FollowupDto> followupDtoList = new ArrayList<FollowupDto>(0);
    Context context;
    CustomDialogWithMsg customDialogWithMsg;
    RecyclerView rvFollowupList;
    MasterService masterService;
    SwipeRefreshLayout swipeRefreshLayout;
    FollowupSearchParam searchParam;
    LoadMoreOptions loadMoreOptions;
    FollowupAdapter adapter;
    AlertDialog searchDialog;
    Menu menu;
    /**
     * Total number of matching records, taken from the first element of a successful response. It
     * stays null until one arrives.
     */
    Integer totalRecords;
    /**
     * Adapter position of the last tapped row, which is drawn highlighted. The value -1 means no
     * row is highlighted; refresh and a new search reset it to -1.
     */
    int row_index = -1;
    /**
     * Page size. It is sent as noOfRows on every request and is also the step used to scroll and
     * to build the footer after an append.
     */
    final int recordLimit = 25;
    /**
     * Duration label last chosen in the search dialog, used to restore the spinner when the dialog
     * is opened again. It is empty until a search is made.
     */
    String duration = "";
    /**
     * Result code the course picker must return for onActivityResult to apply its selection.
     */
    public static int COURSE_SELECTED = 11;
    String selectedCourseNames = "";
    /**
     * Selected course ids joined by commas inside parentheses, e.g. "(3,7,9)". setSelectedCourses
     * builds it, and it is sent as the courses parameter.
     */
    String selectedCourseIds = "";
    /**
     * Course field of the search dialog. It is reassigned each time the dialog is inflated, so
     * course selections are written into the most recently built dialog.
     */
    EditText etCourse;
    List<Course> selectedCourseList = new ArrayList<Course>(0);
    /**
     * Institute filter read from the intent. When it is null, doInBackground leaves it out of the
     * request.
     */
    Integer instituteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        masterService = new MasterService(this);
        masterService.open();
        searchParam = new FollowupSearchParam();
        // The launching intent is expected to carry an extras bundle with dateFrom and dateTo,
        // which set the date range of the first query.
        instituteId = (Integer) getIntent().getSerializableExtra("instituteId");
        Bundle bundle = getIntent().getExtras();
        searchParam.setDateFrom(bundle.getString("dateFrom"));
        searchParam.setDateTo(bundle.getString("dateTo"));
        // initComponent must run before the permission check because it assigns context and
        // customDialogWithMsg, which both branches below use.
        initComponent();
        if (MenuManager.isPermitted(RestActionEnum.followupList, context)) {
            findFollowups();//call service to load the followup list
        } else {
            // Without permission nothing is loaded, and dismissing the dialog closes the activity.
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission for Enquiry Followup list", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FollowupListActivity.this.finish();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.followup_list_option_menu, menu);
        // The menu is kept so that the search, refresh and sort handlers can toggle the two sort
        // items. Those handlers rely on this having run first.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 paired with COURSE_SELECTED is handled. The earlier ids, names and
        // field text are cleared first so names from a previous pick are not carried over.
        if (requestCode == 1 && resultCode == COURSE_SELECTED) {
            selectedCourseIds = "";
            selectedCourseNames = "";
            etCourse.setText("");
            CommonMultiCourseCommand courseCommand = (CommonMultiCourseCommand) data.getExtras().get("courseCommand");
            selectedCourseList = courseCommand.getSelectedCourseList();
            if (selectedCourseList != null)
                setSelectedCourses();
        }
    }

    /**
     * Builds the id string and the field text from selectedCourseList. Example: courses 3 "A" and
     * 7 "B" give ids "(3,7)"; the loop builds names ", A, B", and dropping the first character
     * shows " A, B". With four or more courses the field only shows a count such as "5 courses are
     * selected". An empty list leaves the ids empty and the field untouched.
     */
    private void setSelectedCourses() {
        selectedCourseIds = "";
        if (selectedCourseList.size() > 0) {
            selectedCourseIds += "(";
            int count = 1;
            for (Course c : selectedCourseList) {
                selectedCourseIds += c.getCourseId().toString();
                // A comma follows every id except the last one.
                if (count < selectedCourseList.size())
                    selectedCourseIds += ",";
                // Only the first three names are collected, because count starts at 1.
                if (count < 4)
                    selectedCourseNames = selectedCourseNames + ", " + c.getName();
                count++;
            }
            selectedCourseIds += ")";
            if (selectedCourseList.size() >= 4)
                etCourse.setText(selectedCourseList.size() + " courses are selected");
            else {
                if (StringUtility.isNotEmpty(selectedCourseNames)) {
                    selectedCourseNames = selectedCourseNames.substring(1, selectedCourseNames.length());
                    etCourse.setText(selectedCourseNames);
                }
            }
        }
    }

    /**
     * Binds the views and resets searchParam to the first page of recordLimit rows for the current
     * institute. taskWhileSwipe calls it again with a fresh searchParam, so the dialog helper, the
     * load-more options and the refresh listener are rebuilt too.
     */
    public void initComponent() {
        context = FollowupListActivity.this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        rvFollowupList = (RecyclerView) findViewById(R.id.rvFollowupList);
        rvFollowupList.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.parentFollowup);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener only reloads while the layout reports it is refreshing, which is
                // the case for a user pull.
                if (swipeRefreshLayout.isRefreshing()) {
                    taskWhileSwipe();
                }
            }
        });
        loadMoreOptions = new LoadMoreOptions(context);
        // A start of 0 makes the next response a fresh load instead of an append.
        searchParam.setStart(0);
        searchParam.setNoOfRows(recordLimit);
        searchParam.setInstituteId(instituteId);
    }

    public void findFollowups() {
        // The shared searchParam object itself is passed to the task. onPostExecute delivers the
        // result back on the UI thread.
        new FindFollowupAsyncTask().execute(searchParam);
    }

    private boolean isLoadMore() {
        //	start != 0 means user has scrolled to down and loading more record
        return searchParam.getStart() != 0;
    }

    /**
     * Pull-to-refresh drops the filters, the course selection, the highlight and the sort state.
     * The ascending sort item is shown again, and a new searchParam means the reload starts at
     * offset 0 with only the institute id set.
     */
    public void taskWhileSwipe() {
        menu.findItem(R.id.sortingIncFollowup).setVisible(true);
        menu.findItem(R.id.sortingDecFollowup).setVisible(false);
        this.duration = "";
        selectedCourseIds = "";
        selectedCourseNames = "";
        selectedCourseList = new ArrayList<Course>(0);
        searchParam = new FollowupSearchParam();
        row_index = -1;
        initComponent();
        findFollowups();
    }

    public void findFollowupSuccessHandler(String result) {
        // For an error or failure response during a load more, a dialog is shown and the rows
        // already loaded stay. On a first page, the list is replaced by a not-found view.
        if (HttpUtil.hasError(result) || HttpUtil.isFailed(result)) {
            Log.e(LOG_TAG, result);
            if (isLoadMore())
                customDialogWithMsg.showDialogMessage("Unable to process", result, false);
            else {
                UtilityService.addRecordNotFoundView(context, rvFollowupList, result, "Sorry! Having trouble finding records");
            }
        } else {
            // A successful response is expected to be a JSON array whose element 0 is the total
            // count and element 1 the list of row objects, e.g. [60, [{...}, ...]]. If it cannot
            // be parsed during a load more, the list is left as it was.
            List<Object> objectList = JsonUtil.jsonToList(result, Object.class);
            if (objectList != null) {
                totalRecords = (Integer) objectList.get(0);
                List<FollowupDto> students = arrayListtoFollowupDto((ArrayList) objectList.get(1));
                prepareFollowupView(students);
            } else if (!isLoadMore())
                UtilityService.addRecordNotFoundView(context, rvFollowupList, "No record found with the given search criteria.", "Record not available");
        }
    }

    /**
     * This method is used to create and attach Followup tileview
     *
     * @param followupDtoList
     */
    public void prepareFollowupView(List<FollowupDto> followupDtoList) {
        // For an empty page, only a first load shows the no-records view. A load more keeps the
        // current rows and only updates the footer below.
        if (followupDtoList.size() > 0) {
            if (isLoadMore())
                this.followupDtoList.addAll(followupDtoList);
            else
                this.followupDtoList = followupDtoList;
            // A new adapter is set for every page, so the RecyclerView binds from the top again.
            // After an append, setScrollToPosition below moves the view back near the new rows.
            adapter = new FollowupAdapter(this.followupDtoList);
            rvFollowupList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            loadMoreOptions.showLoadMoreLayout(false);
            // The load-more layout is shown only when the last row of the list is being bound.
            adapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
                @Override
                public void newRowAdded(int position, int totalItemCount) {
                    loadMoreOptions.showLoadMoreLayout((position == totalItemCount - 1));
                }
            });
            if (isLoadMore()) {
                loadMoreOptions.setScrollToPosition(recordLimit, this.followupDtoList.size(), rvFollowupList);
            }
        } else {
            if (!isLoadMore())
                UtilityService.addRecordNotFoundView(context, rvFollowupList, "No record found with the given search criteria.", "Record not available");
        }
        loadMoreOptions.showLoadMoreLayout(false);
        // The footer is given the page size, the number of rows loaded so far and the server
        // total, e.g. 25, 50 and 60 after two full pages.
        loadMoreOptions.setFooterMsgLimit(recordLimit, this.followupDtoList.size(), totalRecords);
    }

    /**
     * This method will call on Click of Load More button after reaching at record limit
     */
    public void loadMoreData(View v) {
        // The next offset is the number of rows already held, e.g. 50 after two full pages. This
        // makes isLoadMore true until a refresh or a new search sets start back to 0.
        loadMoreOptions.showLoadMoreProgress(true);
        searchParam.setStart(followupDtoList.size());
        searchParam.setNoOfRows(recordLimit);
        findFollowups();
        adapter.notifyItemInserted(followupDtoList.size());
    }

    /**
     * Builds a new search dialog each time it is opened, restoring the last duration label and the
     * selected course names. The dialog is kept in searchDialog so that its button handlers and
     * searchFollowup can dismiss it.
     */
    public void toggleSearchCriteria(MenuItem selectedItem) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(this).inflate(R.layout.followup_search_criteria_dialogbox, null, false);
        Spinner spDuration = (Spinner) view.findViewById(R.id.spDuration);
        etCourse = (EditText) view.findViewById(R.id.etCourse);
        spDuration.setSelection(0);
        etCourse.setText(selectedCourseNames);
        spDuration.setSelection(Arrays.asList(getResources().getStringArray(R.array.searchCriteriaDuration)).indexOf(duration));
        // Tapping the course field passes the current selection and institute to the course
        // lookup. onActivityResult applies any selection that comes back with COURSE_SELECTED.
        etCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMultiCourseCommand courseCommand = new CommonMultiCourseCommand();
                courseCommand.setSelectedCourseList(selectedCourseList);
                courseCommand.setInstituteId(searchParam.getInstituteId());
                new UtilityService(context).findCourseList(courseCommand);
            }
        });
        // set view into dialog
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                searchDialog.dismiss();
            }
        }).setPositiveButton("Search", new DialogInterface.OnClickListener() {
            // The dialog's own view is passed on so that searchFollowup can read the chosen
            // spinner value from it.
            public void onClick(DialogInterface dialog, int id) {
                searchDialog.dismiss();
                searchFollowup(view);
            }
        });
        searchDialog = alertDialogBuilder.create();
        // AlertDialog only provides its buttons once the dialog is shown, so they are coloured in
        // onShow.
        searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).
                        setTextColor(getResources().getColor(R.color.colorPrimary));
                searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).
                        setTextColor(getResources().getColor(R.color.gray));
            }
        });
        searchDialog.show();
        searchDialog.setCanceledOnTouchOutside(true);
        searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                }
            }
        });
        // The window is made full width after show, once the dialog has its window set up.
        Window window = searchDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Starts a new search from offset 0. It clears the held rows, the highlight and the sort
     * state, then applies the chosen courses and the duration. The duration replaces any date
     * range that came from the intent.
     */
    public void searchFollowup(View view) {
        menu.findItem(R.id.sortingIncFollowup).setVisible(true);
        menu.findItem(R.id.sortingDecFollowup).setVisible(false);
        this.row_index = -1;
        this.followupDtoList = new ArrayList<FollowupDto>();
        searchParam.setStart(0);
        searchParam.setCourseIds(selectedCourseIds);
        searchDialog.dismiss();
        Spinner spinner = (Spinner) view.findViewById(R.id.spDuration);
        duration = (String) spinner.getSelectedItem();
        calculateDatebyDuration(duration);
        findFollowups();
    }

    /**
     * Expects a label whose second space-separated token is a day count, e.g. 7. That sets dateTo
     * to today and dateFrom to 6 days back, so today counts as one of the 7 days. If the label has
     * no such number, both dates are cleared and doInBackground leaves them out of the request.
     */
    public void calculateDatebyDuration(String duration) {
        try {
            Date dateTo = new Date();
            searchParam.setDateTo(DateUtility.dateToString(dateTo));
            int days = Integer.parseInt(duration.split(" ")[1]);
            Date dateFrom = DateUtility.GetBackDate(dateTo, days - 1);
            searchParam.setDateFrom(DateUtility.dateToString(dateFrom));
        } catch (Exception e) {
            searchParam.setDateTo("");
            searchParam.setDateFrom("");
            Log.e("datebyDuration()--", e.getMessage());
        }
    }

    /**
     * Sorts the held rows by followup date, oldest first, then swaps the visible sort item to the
     * descending one. It returns early only when no total is known and no rows are held. Null rows
     * sort first and equal rows compare as 0. A date that fails to parse propagates as
     * ParseException.
     */
    public void sortFollowupInc(MenuItem item) throws ParseException {
        if ((totalRecords == null || totalRecords == 0) && followupDtoList != null && followupDtoList.size() == 0) {
            return;
        }
        Collections.sort(followupDtoList, new Comparator<FollowupDto>() {
            @Override
            public int compare(FollowupDto lhs, FollowupDto rhs) {
                if (lhs == null) return -1;
                else if (rhs == null) return 1;
                if (lhs.equals(rhs)) return 0;
                Date lhsDate = DateUtility.stringToDate(lhs.getDate());
                Date rhsDate = DateUtility.stringToDate(rhs.getDate());
                return lhsDate.compareTo(rhsDate);
            }
        });
        // The new adapter receives a copy of the sorted list, not the field itself.
        List<FollowupDto> aListDto = new ArrayList<>(followupDtoList);
        FollowupAdapter customFollowupAdapter = new FollowupAdapter(aListDto);
        rvFollowupList.setAdapter(customFollowupAdapter);
        item.setVisible(false);
        menu.findItem(R.id.sortingDecFollowup).setVisible(true);
        Toast.makeText(this, "Showing Older First", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as the ascending sort but with the comparison reversed, so the newest date comes first.
     * It then shows the ascending item again, both in the menu and as an on-screen view when one
     * exists.
     */
    public void sortFollowupDec(MenuItem item) throws ParseException {
        if ((totalRecords == null || totalRecords == 0) && followupDtoList.size() == 0) {
            return;
        }
        Collections.sort(followupDtoList, new Comparator<FollowupDto>() {
            @Override
            public int compare(FollowupDto lhs, FollowupDto rhs) {
                if (lhs == null) return -1;
                else if (rhs == null) return 1;
                if (lhs.equals(rhs)) return 0;
                Date lhsDate = DateUtility.stringToDate(lhs.getDate());
                Date rhsDate = DateUtility.stringToDate(rhs.getDate());
                return rhsDate.compareTo(lhsDate);
            }
        });
        List<FollowupDto> aListDto = new ArrayList<>(followupDtoList);
        FollowupAdapter followupAdapter = new FollowupAdapter(aListDto);
        rvFollowupList.setAdapter(followupAdapter);
        item.setVisible(false);
        menu.findItem(R.id.sortingIncFollowup).setVisible(true);
        View sortIncView = findViewById(R.id.sortingIncFollowup);
        if (sortIncView != null) {
            sortIncView.setVisibility(View.VISIBLE);
        }
        Toast.makeText(this, "Showing Recent First", Toast.LENGTH_SHORT).show();
    }

    /**
     * Jackson converts the list of generic JSON maps from the response into typed FollowupDto
     * objects by matching property names.
     */
    public List<FollowupDto> arrayListtoFollowupDto(ArrayList arrayList) {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.convertValue(arrayList, TypeFactory.defaultInstance().constructCollectionType(List.class, FollowupDto.class));
    }

    /**
     * Binds each FollowupDto into a row and highlights the row at row_index. It reports every bind
     * to a position handler, which the activity uses to show the load-more layout.
     */
    class FollowupAdapter extends RecyclerView.Adapter<FollowupAdapter.FollowupVH> {
        List<FollowupDto> followupList;
        MyRecyclerPositionHandler myRecyclerPositionHandler;

        public FollowupAdapter(List<FollowupDto> followupDtoList) {
            this.followupList = followupDtoList;
        }

        @Override
        public FollowupVH onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            // The row is inflated without a parent, so RecyclerView applies its own default layout
            // parameters to it.
            View layout = inflater.inflate(R.layout.layout_followup_row, null);
            FollowupVH vh = new FollowupVH(layout);
            return vh;
        }


        @Override
        public void onBindViewHolder(FollowupVH holder, final int position) {

            TextView tvTotalFollowups = holder.tvTotalFollowups;
            TextView tvNameSingleChar = holder.tvNameSingleChar;
            TextView tvFollowup = holder.tvFollowup;
            TextView tvFollowupDate = holder.tvFollowupDate;
            TextView tvName = holder.tvName;
            TextView tvMobileNo = holder.tvMobileNo;
            TextView tvByUser = holder.tvByUser;
            FollowupDto followupDto = followupList.get(position);
            // The background of the initial badge is chosen by enquiry status. Statuses other than
            // the five listed here leave the background unchanged.
            if (EnquiryStatus.Fake.getValue() == followupDto.getStatus())
                tvNameSingleChar.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_fake));
            else if (EnquiryStatus.New.getValue() == followupDto.getStatus())
                tvNameSingleChar.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_new));
            else if (EnquiryStatus.Register.getValue() == followupDto.getStatus())
                tvNameSingleChar.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_register));
            else if (EnquiryStatus.NotInterested.getValue() == followupDto.getStatus())
                tvNameSingleChar.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_notinterested));
            else if (EnquiryStatus.JoinSomeWhere.getValue() == followupDto.getStatus())
                tvNameSingleChar.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_joinsomewhere));
            //setText
            tvNameSingleChar.setText(followupDto.getName() != null ? followupDto.getName().substring(0, 1).toUpperCase() : "");
            // The row's FollowupDto is stored as a tag on the initial view, under that view's id
            // as the key.
            tvNameSingleChar.setTag(R.id.tvNameSingleChar, followupDto);
            // The date text is cleared first, so a missing date or a date that fails to parse
            // shows blank rather than text from an earlier row.
            tvFollowupDate.setText("");
            if (followupDto.getDate() != null) {
                try {
                    tvFollowupDate.setText(DateUtility.toMonthNameAndDate(followupDto.getDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            tvFollowup.setText(UtilityService.htmlToText(followupDto.getConversation(), context).toString());
            tvName.setText(followupDto.getName());
            tvMobileNo.setText("" + followupDto.getMobileNo());
            tvName.setText(followupDto.getName());
            // The user name is shown up to its last space, e.g. "A B C" becomes "A B". A name
            // without an inner space is shown whole, and null shows "N/A".
            if (followupDto.getByUser() != null) {
                if (followupDto.getByUser().lastIndexOf(" ") > 0)
                    tvByUser.setText(followupDto.getByUser().substring(0, followupDto.getByUser().lastIndexOf(" ")));
                else
                    tvByUser.setText(followupDto.getByUser());
            } else
                tvByUser.setText("N/A");
            tvTotalFollowups.setText(followupDto.getTotalFollowups() + "");

            // Tapping a row opens the followup screen unless the student is registered, in which
            // case a message is shown instead. Either way the row becomes the highlighted one, and
            // the full rebind clears the previous highlight.
            holder.layourFollowupFV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EnquiryStatus.Register.getValue() != followupDto.getStatus())
                        AppNavigator.addEnqFollowupActivity(context, followupDto,instituteId);
                    else
                        customDialogWithMsg.showDialogMessage("Student Registered", "You can not followup to a registered student", false);
                    row_index = position;
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    notifyDataSetChanged();
                }
            });

            // Rows other than the highlighted one get the bordered background, or plain white
            // before Jelly Bean, where setBackground does not exist.
            if (row_index == position) {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.light_gray));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.itemView.setBackground(getResources().getDrawable(R.drawable.border_bottom_light_background));
                else
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Each bind is reported with the position and the item count, so the activity can tell
            // when the last row is on screen.
            if (myRecyclerPositionHandler != null)
                myRecyclerPositionHandler.newRowAdded(position, getItemCount());
        }

        @Override
        public int getItemCount() {
            return followupList.size();
        }

        public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
            this.myRecyclerPositionHandler = myRecyclerPositionHandler;
        }

        public void RemoveMyRecyclerPositionHandler() {
        }

        /**
         * Looks up the row's views once so that binding does not search the layout again.
         */
        class FollowupVH extends RecyclerView.ViewHolder {
            public TextView tvTotalFollowups;
            public TextView tvNameSingleChar;
            public TextView tvFollowup;
            public TextView tvFollowupDate;
            public TextView tvName;
            public TextView tvMobileNo;
            public TextView tvByUser;
            LinearLayout layourFollowupFV;

            public FollowupVH(View layout) {
                super(layout);
                tvNameSingleChar = (TextView) layout.findViewById(R.id.tvNameSingleChar);
                tvFollowup = (TextView) layout.findViewById(R.id.tvFollowup);
                tvFollowupDate = (TextView) layout.findViewById(R.id.tvFollowupDate);
                tvName = (TextView) layout.findViewById(R.id.tvName);
                tvMobileNo = (TextView) layout.findViewById(R.id.tvMobileNo);
                tvByUser = (TextView) layout.findViewById(R.id.tvByUser);
                tvTotalFollowups = (TextView) layout.findViewById(R.id.tvTotalFollowups);
                layourFollowupFV = (LinearLayout) layout.findViewById(R.id.layourFollowupFV);

            }
        }
    }

    /**
     * Inner Class to call the Webservice
     */
    class FindFollowupAsyncTask extends AsyncTask<FollowupSearchParam, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The refresh spinner is shown only for fresh loads. Load more shows its own progress
            // through loadMoreOptions instead.
            if (!isLoadMore())
                swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected String doInBackground(FollowupSearchParam... params) {
            FollowupSearchParam searchParam = params[0];
            // start and noOfRows are always sent. Courses, dates and institute are added only when
            // they are set, so an empty filter imposes no restriction.
            Map<String, Object> map = new HashMap<>();
            map.put("start", searchParam.getStart());
            if (StringUtility.isNotEmpty(searchParam.getCourseIds()))
                map.put("courses", searchParam.getCourseIds());
            if (StringUtility.isNotEmpty(searchParam.getDateFrom()))
                map.put("dateFrom", searchParam.getDateFrom());
            if (StringUtility.isNotEmpty(searchParam.getDateTo()))
                map.put("dateTo", searchParam.getDateTo());
            map.put("noOfRows", searchParam.getNoOfRows());
            if (searchParam.getInstituteId() != null)
                map.put("instituteId", searchParam.getInstituteId());
            // The endpoint path includes the logged-in role in lower case, and the request is
            // posted with the stored access token.
            String result = HttpUtil.send(HttpUtil.EISC_URL +
                    "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/enquiryFollowupList", "post", map, LoginActivity.EISC_ACCESS_TOKEN);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The response is handled first, then both the load-more progress and the refresh
            // indicator are hidden, whichever of the two was active.
            findFollowupSuccessHandler(result);
            loadMoreOptions.showLoadMoreProgress(false);
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
