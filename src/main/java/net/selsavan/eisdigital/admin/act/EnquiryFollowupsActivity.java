/*
 * Shows a paged list of enquiry follow-ups fetched from the server and lets the user record a new
 * follow-up for an enquiry. FetchResultAsyncTask posts the paging and filter fields (start,
 * noOfRows, selectedCorses, dateFrom, dateTo, instituteId) and hands the JSON reply to
 * successTaskHandler. That method appends the page to sortableFollowupDtoList, followed by one
 * marker row that FollowupRowAdapter draws as the load-more footer. Tapping a row opens a dialog
 * built by getFollowupFullView, whose save controls copy the typed text and next-call date into
 * fields that SaveFollowupData then posts. Swipe-refresh, search and the two sort menu items all
 * rebuild the list from these shared fields, so the marker row must stay the last element.
 */
package net.selsavan.eisdigital.admin.act;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.mobile.domain.Course;
import com.selsavan.stud.dto.FollowupDto;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.EnquiryStatus;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class EnquiryFollowupsActivity extends AppCompatActivity {
    /**
     * Only the most recently fetched page, including its trailing marker row; the sort methods
     * read its size to detect an empty result.
     */
    List<FollowupDto> followupDtoList;
    /**
     * Every page fetched so far, in display order, ending with exactly one marker row whose
     * conversation is "Show Followup button now". successTaskHandler and the sort methods strip
     * that last element before adding rows and then append a fresh marker.
     */
    List<FollowupDto> sortableFollowupDtoList = new ArrayList<FollowupDto>();
    ListView mListView;
    ArrayAdapter<FollowupDto> mAdapter;
    ProgressDialog progress;
    MasterService masterService;
    Context context;
    private long firstClick;
    /**
     * Number of pages requested so far. setParamAndFetchRecords multiplies it by noOfRows to get
     * the next offset, and the footer multiplies it to show how many rows are loaded.
     */
    Integer loadMoreCount = 1;
    /**
     * dialog holds the open follow-up detail dialog and is set back to null whenever that dialog
     * closes, so later code can tell whether one is showing.
     */
    Dialog Coursedialog,dialog = null;
    AlertDialog searchDialog = null;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Total matching rows reported by the server in element 0 of the reply, independent of how
     * many have been paged in.
     */
    Integer totalRecords;
    ListView listViewCourses;
    List<Course> courseList;
    /**
     * Courses ticked in the course dialog. searchFollowup turns their ids into the "courses"
     * request parameter.
     */
    Vector<Course> selectedItems = new Vector<Course>();
    Menu menu;
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Scroll position that successTaskHandler restores after replacing the adapter.
     * FollowupRowAdapter.getView also overwrites it with every position it draws.
     */
    Integer lastViewedPosition;
    private Long secondClick;
    Integer listScrolledFromTop;
    private final String LOG_TAG = "EISDIG_TodayEnqNRegAct";
    private String courseTextDefault = "Select Course : Tap here";
    TextView searchCourseSpinner;
    int clickCount = 1;
    int defaultColor;
    Integer lastClicked;
    /**
     * Paging window sent to the server: start is the zero-based row offset and noOfRows the page
     * size, reset by initComponent to 0 and 25.
     */
    Integer noOfRows, start;
    /**
     * ncdErrMsg is written into the next-call-date field when a past date is picked, and both save
     * handlers compare the field text with it to refuse saving.
     */
    String selectedCorses = "", dateFrom = "", dateTo = "", selectedDuration = "", conversation,newNCD, ncdErrMsg = "Current or future NCD allowed",searchCriteriaDurationTitle="Select Days: Tap here";

    TextView search_course_textview;
    Spinner searchFollowupCriteriaSpinner;
    LinearLayout btnSaveLayout;
    LinearLayout rowLayout;
    /**
     * Count of real rows (marker rows excluded) in sortableFollowupDtoList. The footer row is
     * hidden when its position is below this count.
     */
    Integer showingRecord=0;
    /**
     * Row currently highlighted as selected, so changeBGColor can reset it when another row is
     * tapped.
     */
    View oldFollowupRowView;
    LinearLayout rowView;
    Integer topOffset;
    /**
     * enquiryId, together with conversation and newNCD, is filled on the UI thread by the save
     * handlers and read by SaveFollowupData.doInBackground.
     */
    Long enquiryId;
    Integer instituteId = null;
    /**
     * Follow-up whose row was tapped last. FollowupRowAdapter keeps that row highlighted when
     * views are redrawn, matched by followupId.
     */
    FollowupDto lastVisitFollowup;
    EditText edittext;
    /**
     * myCalendar is shared across date-picker openings, so the picker reopens at the last chosen
     * date and starts at the current date the first time.
     */
    final int sdk = android.os.Build.VERSION.SDK_INT; final Calendar myCalendar = Calendar.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_enquiry_followups);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The initial date range comes from the launching intent's "dateFrom" and "dateTo" extras.
        Bundle extras = getIntent().getExtras();
        dateFrom = extras.getString("dateFrom");
        dateTo = extras.getString("dateTo");
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the refresh spinner at once, since the progress dialog shown by
                // FetchResultAsyncTask already signals loading. It also clears the last tapped row
                // so no stale highlight survives the reload.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    lastVisitFollowup = null;
                    taskWhileSwipe();
                }
            }
        });
        // initComponent must run before renderResult because the fetch task uses progress, start,
        // noOfRows and instituteId set there.
        initComponent();
        renderResult();
    }

    protected void onCancelled() {
        showProgress(false);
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
        getMenuInflater().inflate(R.menu.followup_list_option_menu, menu);
        // Kept because taskWhileSwipe, searchFollowup and the sort methods toggle the sort items
        // through it.
        this.menu = menu;
        return true;
    }
    /**
     * Creates the progress dialog and opens MasterService, resets paging to the first 25 rows, and
     * reads the optional "instituteId" extra that FetchResultAsyncTask and SaveFollowupData add to
     * their requests.
     */
    public void initComponent() {
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        mListView = (ListView) findViewById(R.id.activity_main_listview);
        progress = new ProgressDialog(this);
        masterService = new MasterService(this);
        masterService.open();
        start = 0;
        noOfRows = 25;
        instituteId = (Integer) getIntent().getSerializableExtra("instituteId");
    }
    /**
     * Returns the screen to a fresh first page: it clears the accumulated list, paging counters,
     * course and date filters and the open-dialog reference, resets the sort items to ascending,
     * then refetches. The intent's date range is also cleared here, so a refreshed list is no
     * longer limited to it.
     */
    public void taskWhileSwipe() {
        showingRecord = 0;
        loadMoreCount = 1;
        selectedCorses = "";
        dateFrom = "";
        dateTo = "";
        lastViewedPosition = null;
        dialog = null;
        courseTextDefault = "Select Course : Tap here";
        selectedDuration = searchCriteriaDurationTitle;
        selectedItems = new Vector<Course>(0);
        sortableFollowupDtoList = new ArrayList<FollowupDto>();
        menu.findItem(R.id.sortingIncFollowup).setVisible(true);
        menu.findItem(R.id.sortingDecFollowup).setVisible(false);
        initComponent();
        renderResult();
    }
    public void renderResult() {
        // Runs asynchronously; the request is built in the background from whatever paging and
        // filter fields hold when doInBackground starts.
        new FetchResultAsyncTask().execute();

    }
    /*This task is perform after getting response from server*/
    public void successTaskHandler(String jSonResultDto) {
        try {
            if (HttpUtil.hasError(jSonResultDto)) {
                Toast.makeText(getApplicationContext(), jSonResultDto, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            List<Object> jSonData = jsonToListFollowupData(jSonResultDto);
            // The cast works because Jackson maps a JSON integer that fits into an int to Integer
            // when the target type is Object.
            totalRecords = (Integer) jSonData.get(0);

            followupDtoList = arrayListtoFollowupDto((ArrayList) jSonData.get(1));

            /*If no data found*/
            if (totalRecords == 0 && followupDtoList.size() == 0) {
                UtilityService.addRecordNotFoundView(this, mListView, "No record found with the given search criteria.", "Record not available");
                return;
            }
            // Drops the previous page's marker row so that only one marker exists after this page
            // is appended.
            if (sortableFollowupDtoList.size() > 0) {
                sortableFollowupDtoList.remove(sortableFollowupDtoList.size() - 1);
            }
            // The marker row carries no enquiry data. FollowupRowAdapter recognises it by this
            // exact conversation text, so the text must match the adapter's check.
            FollowupDto loadMoreFollowDto = new FollowupDto();
            loadMoreFollowDto.setConversation("Show Followup button now");
            loadMoreFollowDto.setDate(DateUtility.dateToString(new Date()));
            followupDtoList.add(loadMoreFollowDto);

            sortableFollowupDtoList.addAll(followupDtoList);
            // Subtracts one for the marker row. For example, the first page of 25 rows gives a
            // list of 26 and showingRecord 25, and the second page gives 51 and 50, so the marker
            // sits at position showingRecord each time.
            showingRecord += followupDtoList.size() - 1;
            mAdapter = new FollowupRowAdapter(this, sortableFollowupDtoList);

            mListView.setAdapter(mAdapter);
            // The first child still belongs to the previous layout at this point, so its top
            // offset keeps the old scroll alignment when the selection is restored.
            View v = mListView.getChildAt(0);
            topOffset = (v == null) ? 0 : v.getTop();
            if (lastViewedPosition != null) {
                mListView.setSelectionFromTop(lastViewedPosition, topOffset);
            }
            lastViewedPosition = mListView.getFirstVisiblePosition();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.", 0).show();
            Log.e(LOG_TAG, "" + e);
        }
    }
    /**
     * Decodes the raw reply as UTF-8 bytes into an untyped list, so nested objects come back as
     * maps and lists that arrayListtoFollowupDto converts afterwards.
     */
    public List<Object> jsonToListFollowupData(String jsonStringResult) throws IOException {
        List<Object> jsonResultDtoList;
        byte[] utfByteVal = jsonStringResult.getBytes("UTF-8");
        ObjectMapper mapper = new ObjectMapper();
        jsonResultDtoList = mapper.readValue(utfByteVal,
                TypeFactory.defaultInstance().constructCollectionType(List.class, Object.class));
        return jsonResultDtoList;
    }
    /**
     * Uses Jackson convertValue to turn the list of generic maps from element 1 of the reply into
     * FollowupDto objects, field by field.
     */
    public List<FollowupDto> arrayListtoFollowupDto(ArrayList arraListJSonFollowDto) {
        List<FollowupDto> followDtoList = new ObjectMapper().convertValue(arraListJSonFollowDto, TypeFactory.defaultInstance().constructCollectionType(List.class, FollowupDto.class));
        return followDtoList;
    }
    /**
     * Builds and shows the detail dialog for one follow-up, with the full conversation, course
     * lists, next-call date and a form to add a new follow-up. The value it assigns to dialog is
     * what closeFollowupDialogBox and SaveFollowupData later dismiss.
     */
    public void getFollowupFullView(View followupRowView, FollowupDto followupRowFollowupDto) {

        dialog = new Dialog(this, R.style.FullHeightDialog);
        rowLayout = (LinearLayout) followupRowView.getParent();

        /*to change background parent view onclick of particular row follow up*/
        LayoutInflater inflater = LayoutInflater.from(this);
        final LinearLayout parentLayout = (LinearLayout) inflater.inflate(R.layout.followup_row, null, false);
        parentLayout.setBackgroundColor(getResources().getColor(R.color.gray));
        final FollowupDto singleFullFollowup;
        // A click on the initial-letter view passes that view, which carries its FollowupDto as a
        // tag under R.id.tvNameSingleChar. A click on the row body passes an untagged view, so the
        // adapter's DTO argument is used instead.
        if (followupRowView.getTag(R.id.tvNameSingleChar) == null) {
            singleFullFollowup = followupRowFollowupDto;
        } else {
            singleFullFollowup = (FollowupDto) followupRowView.getTag(R.id.tvNameSingleChar);
        }
        /*Inflate full view of followup*/
        ScrollView singlefollowupFullView = (ScrollView) inflater
                .inflate(R.layout.followup_fullview_dialogbox, null, false);

        TextView nameText = (TextView) singlefollowupFullView.findViewById(R.id.tvNameSingle);
        TextView batchTextView = (TextView) singlefollowupFullView.findViewById(R.id.tvBatch);
        TextView interestedInTextView = (TextView) singlefollowupFullView.findViewById(R.id.tvInstIn);
        TextView followupTextView = (TextView) singlefollowupFullView.findViewById(R.id.tvFollowup);
        TextView mobileNoTextView = (TextView) singlefollowupFullView.findViewById(R.id.tvMobileNo);
        TextView byUserTextView = (TextView) singlefollowupFullView.findViewById(R.id.tvByUser);
        TextView totalFollowupTextView = (TextView) singlefollowupFullView.findViewById(R.id.tvFollowupCount);
        TextView ncdTextView = (TextView) singlefollowupFullView.findViewById(R.id.tvNCD);
        TextView tvFollowupTitle = (TextView) singlefollowupFullView.findViewById(R.id.tvFollowupTitle);
        final EditText edtNCD = (EditText) singlefollowupFullView.findViewById(R.id.edtNCD);
        final EditText tvNewFollowup = (EditText) singlefollowupFullView.findViewById(R.id.tvNewFollowup);
        // Limits the new-conversation box to three visible lines and lets longer text scroll
        // inside it.
        tvNewFollowup.setScroller(new Scroller(getApplicationContext()));
        tvNewFollowup.setMaxLines(3);
        tvNewFollowup.setVerticalScrollBarEnabled(true);
        tvNewFollowup.setMovementMethod(new ScrollingMovementMethod());
        nameText.setText(singleFullFollowup.getName().substring(0, 1).toUpperCase());
        // Picks the badge drawable from the enquiry status. A status matching none of the five
        // values keeps the layout's default background.
        if (EnquiryStatus.Fake.getValue() == singleFullFollowup.getStatus()) {
            nameText.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_fake));
        } else if (EnquiryStatus.New.getValue() == singleFullFollowup.getStatus()) {
            nameText.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_new));
        } else if (EnquiryStatus.Register.getValue() == singleFullFollowup.getStatus()) {
            nameText.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_register));
        } else if (EnquiryStatus.NotInterested.getValue() == singleFullFollowup.getStatus()) {
            nameText.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_notinterested));
        } else if (EnquiryStatus.JoinSomeWhere.getValue() == singleFullFollowup.getStatus()) {
            nameText.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_joinsomewhere));
        }
        // Touching anywhere on the dialog content hides the keyboard. Returning false lets the
        // touch still reach the views underneath.
        singlefollowupFullView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(tvNewFollowup);
                return false;
            }
        });
        singlefollowupFullView.findViewById(R.id.outerLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(tvNewFollowup);
            }
        });
        followupTextView.setText(singleFullFollowup.getConversation());
        tvFollowupTitle.setText(singleFullFollowup.getName() + " (F/U)");
        mobileNoTextView.setText(singleFullFollowup.getMobileNo() + "");
        if (singleFullFollowup.getByUser() != null) {
            // Shows the user name up to its last space, for example "A B C" becomes "A B". A name
            // with no space, or whose only space is the first character, is shown whole.
            if (singleFullFollowup.getByUser().lastIndexOf(" ") > 0)
                byUserTextView.setText(singleFullFollowup.getByUser().substring(0, singleFullFollowup.getByUser().lastIndexOf(" ")));
            else {
                byUserTextView.setText(singleFullFollowup.getByUser());
            }
        } else {
            byUserTextView.setText("N/A");
        }
        totalFollowupTextView.setText(singleFullFollowup.getTotalFollowups() + "");
        // Batch and interest lists arrive as one string separated by "<br/>". A single entry is
        // shown as is; several entries are shown one per line, each prefixed with "- ".
        String[] batchAray = singleFullFollowup.getBatch().split("<br/>");
        String[] instInAray = singleFullFollowup.getInterestedIn().split("<br/>");
        if (batchAray.length == 1) {
            batchTextView.setText(singleFullFollowup.getBatch().replace("<br/>", "\n"));
        } else {

            StringBuilder batch = new StringBuilder();
            for (String course : batchAray) {
                batch.append("- " + course).append("\n");
            }
            if (batch.length() > 1) {
                int len = batch.length();
                batch.deleteCharAt(len - 1);
            }
            batchTextView.setText(batch.toString());
        }
        if (instInAray.length == 1) {
            interestedInTextView.setText(singleFullFollowup.getInterestedIn().replace("<br/>", "\n"));
        } else {
            StringBuilder instIn = new StringBuilder();
            for (String course : instInAray) {
                instIn.append("- " + course).append("\n");
            }

            if (instIn.length() > 1) {
                int len = instIn.length();
                instIn.deleteCharAt(len - 1);
            }
            interestedInTextView.setText(instIn.toString());
        }
        ncdTextView.setText(singleFullFollowup.getNextCallDate());
        // The next-call-date field opens a date picker instead of accepting typed input;
        // updateLabel validates the chosen date.
        edtNCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(edtNCD);
            }
        });
        TextView btn_saveNewFollowup = (TextView) singlefollowupFullView.findViewById(R.id.btn_saveFollowup);
        btnSaveLayout = (LinearLayout) singlefollowupFullView.findViewById(R.id.btnSaveLayout);
        // Tags the button with its DTO.
        btn_saveNewFollowup.setTag(R.id.btn_saveFollowup, singleFullFollowup);
        // Save needs non-empty conversation text and a next-call date that is not the error text.
        // The values go into fields because SaveFollowupData reads them from a background thread.
        btn_saveNewFollowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversation = tvNewFollowup.getText().toString().trim();
                newNCD = edtNCD.getText().toString().trim();
                enquiryId = singleFullFollowup.getEnquiryNo();
                if (conversation != null && !conversation.isEmpty()) {
                    if (newNCD != null && newNCD.equals(ncdErrMsg)) {
                        Toast.makeText(getApplicationContext(), ncdErrMsg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    progress.setMessage("Please wait...");
                    hideSoftKeyboard(tvNewFollowup);
                    showProgress(true);
                    saveFollowup();
                } else {
                    Toast.makeText(getApplicationContext(), "Enter some conversation to save follow-up.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        edittext = (EditText) singlefollowupFullView.findViewById(R.id.edtNCD);
        // Typing into the conversation box reveals the save bar, unless the last picked date was
        // rejected. It also records the list position so the list can be restored later.
        tvNewFollowup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edtNCD.getText().toString().trim().equals(ncdErrMsg)) {
                    return false;
                }
                btnSaveLayout.setVisibility(View.VISIBLE);
                lastViewedPosition = mListView.getFirstVisiblePosition();
                return false;
            }
        });
        // The whole save bar acts as a second save control with the same checks, except that it
        // returns silently when the date was rejected.
        btnSaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversation = tvNewFollowup.getText().toString().trim();
                newNCD = edtNCD.getText().toString().trim();
                enquiryId = singleFullFollowup.getEnquiryNo();
                if (conversation != null && !conversation.isEmpty()) {
                    if (newNCD != null && newNCD.equals(ncdErrMsg)) {
                        return;
                    }
                    progress.setMessage("Please wait...");
                    hideSoftKeyboard(tvNewFollowup);
                    showProgress(true);
                    saveFollowup();
                } else {
                    Toast.makeText(getApplicationContext(), "Enter some conversation to save follow-up.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Only the close button or a successful save dismisses the dialog, so text being typed is
        // not lost by an accidental outside tap.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(singlefollowupFullView);
        ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.btnFDialogClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFollowupDialogBox();
            }
        });
        mAdapter = new FollowupRowAdapter(this, sortableFollowupDtoList);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

        });
        dialog.show();
        // Makes the dialog as wide as the screen while its height follows the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Clears the reference after dismissing so other code sees that no detail dialog is open.
     */
    public void closeFollowupDialogBox() {
        dialog.dismiss();
        dialog = null;
    }
    /**
     * Asks for the next page: the offset becomes pages-so-far times the page size, for example 25
     * after the first page and 50 after the second. loadMoreCount is incremented right after the
     * task starts, so by the time the reply is rendered the footer already counts the new page.
     */
    public void setParamAndFetchRecords(View v) {
        start = noOfRows * loadMoreCount;
        noOfRows = 25;
        renderResult();
        loadMoreCount++;
    }
    public void saveFollowup() {
        new SaveFollowupData().execute();
    }
    /**
     * Highlights the tapped row and, on API 16 and above, resets the previously highlighted row to
     * white first. The row is remembered for the next call.
     */
    public void changeBGColor(View followUpRow) {
        if (oldFollowupRowView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            oldFollowupRowView.setBackgroundColor(getResources().getColor(R.color.white));
            followUpRow.setBackgroundColor(getResources().getColor(R.color.white));
        }
        followUpRow.setBackgroundColor(getResources().getColor(R.color.followup_seprater));
        oldFollowupRowView = followUpRow;
    }
    /**
     * The listener writes the picked day into the shared myCalendar and then validates it through
     * updateLabel.
     */
    public void selectDate(final EditText edtNCd) {
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(edtNCd);
            }
        };
        new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
    /**
     * Compares the picked date with today by day, ignoring time. Both are formatted as dd/MM/yyyy
     * and split into integers. A past date replaces the field text with ncdErrMsg in red and hides
     * the save bar; today or later shows the formatted date and the save bar.
     */
    private void updateLabel(EditText edtNCd) {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        String inputDate = sdf.format(myCalendar.getTime());
        String[] date1 = inputDate.trim().split("/");
        Integer year1 = Integer.parseInt(date1[2]), month1 = Integer.parseInt(date1[1]), day1 = Integer.parseInt(date1[0]);

        inputDate = sdf.format(cal.getTime());
        date1 = inputDate.trim().split("/");
        Integer currentYear = Integer.parseInt(date1[2]), currentMonth = Integer.parseInt(date1[1]), currentDay = Integer.parseInt(date1[0]);
        // The checks narrow from year to month to day. For example, with today at day 10 of month
        // 6, a pick of day 9 in month 6 of the same year fails the third check, while any pick in
        // a later year passes all three.
        if (year1 < currentYear) {
            edtNCd.setTextColor(getResources().getColor(R.color.red));
            edtNCd.setText(ncdErrMsg);
            btnSaveLayout.setVisibility(View.INVISIBLE);
        } else if (year1 <= currentYear && month1 < currentMonth) {
            edtNCd.setTextColor(getResources().getColor(R.color.red));
            edtNCd.setText(ncdErrMsg);
            btnSaveLayout.setVisibility(View.INVISIBLE);
        } else if (year1 <= currentYear && month1 <= currentMonth && day1 < currentDay) {
            edtNCd.setTextColor(getResources().getColor(R.color.red));
            edtNCd.setText(ncdErrMsg);
            btnSaveLayout.setVisibility(View.INVISIBLE);
        } else {
            edtNCd.setTextColor(getResources().getColor(R.color.gray));
            btnSaveLayout.setVisibility(View.VISIBLE);
            edtNCd.setText(sdf.format(myCalendar.getTime()));
        }

    }
    /**
     * Needs the edit text's window token, so it works only while that view is attached to the
     * dialog window.
     */
    public void hideSoftKeyboard(EditText editText) {

        //To Hide Keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    /**
     * Fetches one page of follow-ups for the current filters and feeds the reply to
     * successTaskHandler on the UI thread.
     */
    class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            /*Show Progress Dialog*/
            progress.setMessage("Loading...");
            showProgress(true);

        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String, Object> reqParamMap = new HashMap<String, Object>();
            reqParamMap.put("start", start);
            reqParamMap.put("courses", selectedCorses);
            // Dates are sent only when set, while the courses value is always sent, even as an
            // empty string when no course is selected.
            if (StringUtility.isNotEmpty(dateFrom)) {
                reqParamMap.put("dateFrom", dateFrom);
            }
            if (StringUtility.isNotEmpty(dateTo)) {
                reqParamMap.put("dateTo", dateTo);
            }
            reqParamMap.put("noOfRows", noOfRows);
            if (instituteId != null)
                reqParamMap.put("instituteId", instituteId);
            // The endpoint path includes the logged-in role in lower case, and the request carries
            // the login access token.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/enquiryFollowupList", "post", reqParamMap, LoginActivity.EISC_ACCESS_TOKEN);

        }

        @Override
        protected void onPostExecute(String s) {
            successTaskHandler(s);
            showProgress(false);
        }
    }

    /**
     * Posts the new follow-up built from the enquiryId, newNCD and conversation fields filled in
     * by the dialog's save handlers.
     */
    class SaveFollowupData extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }
        @Override
        protected String doInBackground(Void... params) {
            Map<String, Object> reqParamMap = new HashMap<String, Object>();
            reqParamMap.put("enquiryId", enquiryId);
            reqParamMap.put("nextSchDate", newNCD);
            reqParamMap.put("conversation", conversation);
            if (instituteId != null)
                reqParamMap.put("instituteId", instituteId);
            String success = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/saveFollowup", "post", reqParamMap, LoginActivity.EISC_ACCESS_TOKEN);
            return success;
        }

        @Override
        protected void onPostExecute(String success) {
            // The reply body is read as a boolean: only the text "true", in any letter case,
            // counts as success. Any other reply, including an error message, shows the failure
            // toast and leaves the dialog open so the user can retry.
            if (Boolean.parseBoolean(success)) {
                showProgress(false);
                // On success the detail dialog closes. The list itself is not refetched here.
                dialog.dismiss();
                dialog = null;
                Toast.makeText(getApplicationContext(), "Followup saved", Toast.LENGTH_SHORT).show();
            } else {
                showProgress(false);
                Toast.makeText(getApplicationContext(), "Failed to save followup", Toast.LENGTH_SHORT).show();
            }
            showProgress(false);
        }
        @Override
        protected void onCancelled() {
            showProgress(false);
        }
    }
    /**
     * Lists the courses for the course-selection dialog. It reads the outer courseList, so that
     * field must be loaded before this adapter is created.
     */
    class CustomAdapterCourse extends ArrayAdapter<Course> {

        private final Context context;
        private final List<Course> items;

        public CustomAdapterCourse(Context context) {
            super(context, -1, courseList);
            this.context = context;
            this.items = courseList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a fresh row, so no check state carries over from recycled views;
            // the box is re-ticked from selectedItems by course id.
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try {
                CheckBox courseCheckBox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView courseNameTextView = (TextView) rowView.findViewById(R.id.label);
                Course course = courseList.get(position);
                courseNameTextView.setText(course.getName());
                courseNameTextView.setTag(course);
                courseCheckBox.setTag(course);
                for (Course selectedCourse : selectedItems) {
                    if (selectedCourse.getCourseId().equals(course.getCourseId())) {
                        courseCheckBox.setChecked(true);
                        break;
                    }
                }
                courseCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox courseCheckbox = (CheckBox) v;
                        handleItemCheckUncheck(courseCheckbox);

                    }
                });
                courseNameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the course name flips the checkbox too. This relies on the
                        // checkbox being the first child of the name's parent layout.
                        LinearLayout parent = (LinearLayout) v.getParent();
                        CheckBox courseCheckbox = (CheckBox) parent.getChildAt(0);
                        if (courseCheckbox.isChecked())
                            courseCheckbox.setChecked(false);
                        else
                            courseCheckbox.setChecked(true);
                        handleItemCheckUncheck(courseCheckbox);

                    }
                });

            } catch (Exception e) {
                Log.e(LOG_TAG, "" + e);
            }

            return rowView;
        }

    }
    /**
     * Draws each follow-up row, plus the trailing marker row as a footer that shows how many rows
     * are loaded and the load-more button.
     */
    private class FollowupRowAdapter extends ArrayAdapter<FollowupDto> {

        private final Context context;
        private final List<FollowupDto> items;


        FollowupRowAdapter(Context context, List<FollowupDto> items) {
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View rowView = inflater.inflate(R.layout.followup_row, parent, false);
            final FollowupDto followupDto = getItem(position);
            // Re-applies the selection highlight on redraw by comparing followupId with the last
            // tapped follow-up; other rows are reset to white on API 16 and above.
            if (lastVisitFollowup != null && lastVisitFollowup.getFollowupId().equals(followupDto.getFollowupId())) {
                rowView.setBackgroundColor(getResources().getColor(R.color.followup_seprater));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rowView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            lastViewedPosition = position;
            TextView nameText = (TextView) rowView.findViewById(R.id.tvNameSingleChar);
            /*Set On Click Listener to show full conversation on dialog box*/
            nameText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    changeBGColor(rowView);
                    getFollowupFullView(v, followupDto);
                    lastVisitFollowup = followupDto;
                }
            });
            TextView followupTextView = (TextView) rowView.findViewById(R.id.tvFollowup);
            TextView followupDateTextView = (TextView) rowView.findViewById(R.id.tvFollowupDate);
            TextView nameTextView = (TextView) rowView.findViewById(R.id.tvName);
            TextView mobileNoTextView = (TextView) rowView.findViewById(R.id.tvMobileNo);
            TextView nameBtnTextView = (TextView) rowView.findViewById(R.id.tvName);
            TextView byUserTextView = (TextView) rowView.findViewById(R.id.tvByUser);
            TextView totalFollowupTextView = (TextView) rowView.findViewById(R.id.tvTotalFollowups);
            LinearLayout btnLayoutLoadMore = (LinearLayout) rowView.findViewById(R.id.btnLayoutLoadMore);
            TextView totalRecordsTextView = (TextView) rowView.findViewById(R.id.tvOutOfTotalFollowups);
            rowView.findViewById(R.id.followupRow).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    changeBGColor(rowView);
                    getFollowupFullView(v, followupDto);
                    lastVisitFollowup = followupDto;
                }
            });
            // The marker row hides the follow-up content and shows only the footer.
            if (followupDto.getConversation().equals("Show Followup button now")) {
                rowView.findViewById(R.id.outerLayout).setVisibility(View.GONE);
                rowView.findViewById(R.id.devider).setVisibility(View.GONE);

                // With a total below one, the footer shows a no-record message and no load-more
                // button.
                if (totalRecords < 1) {
                    rowView.findViewById(R.id.btnLoadMore).setVisibility(View.GONE);
                    totalRecordsTextView.setText("SORRY ! No record found.");
                } else {
                    btnLayoutLoadMore.setVisibility(View.VISIBLE);
                    totalRecordsTextView.setVisibility(View.VISIBLE);

                    // While fewer rows than the total are loaded, the footer reads for example "1
                    // - 25 of 60" with the button visible. Once the pages cover the total it reads
                    // "1  - 60 of 60" and the button is hidden.
                    if (noOfRows * loadMoreCount < totalRecords) {
                        if (position < showingRecord) {
                            rowView.findViewById(R.id.btnLoadMore).setVisibility(View.GONE);
                            rowView.findViewById(R.id.tvOutOfTotalFollowups).setVisibility(View.GONE);
                            rowView.setVisibility(View.GONE);
                        } else
                            totalRecordsTextView.setText("1  - " + noOfRows * loadMoreCount + " of " + totalRecords);
                    } else {
                        if (position < showingRecord) {
                            rowView.findViewById(R.id.btnLoadMore).setVisibility(View.GONE);
                            rowView.findViewById(R.id.tvOutOfTotalFollowups).setVisibility(View.GONE);
                            rowView.setVisibility(View.GONE);
                        } else {
                            totalRecordsTextView.setTextSize(16);
                            totalRecordsTextView.setText("1  - " + totalRecords + " of " + totalRecords);
                            rowView.findViewById(R.id.btnLoadMore).setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (EnquiryStatus.Fake.getValue() == followupDto.getStatus()) {
                    nameText.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_fake));
                } else if (EnquiryStatus.New.getValue() == followupDto.getStatus()) {
                    nameText.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_new));
                } else if (EnquiryStatus.Register.getValue() == followupDto.getStatus()) {
                    nameText.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_register));
                } else if (EnquiryStatus.NotInterested.getValue() == followupDto.getStatus()) {
                    nameText.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_notinterested));
                } else if (EnquiryStatus.JoinSomeWhere.getValue() == followupDto.getStatus()) {
                    nameText.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_joinsomewhere));
                }
                // The first letter of the name is used as the row badge, and the DTO is tagged on
                // it so getFollowupFullView can read it back.
                nameText.setText(followupDto.getName().substring(0, 1).toUpperCase());
                nameText.setTag(R.id.tvNameSingleChar, followupDto);
                if (followupDto.getDate() != null) {
                    try {
                        followupDateTextView.setText(DateUtility.toMonthNameAndDate(followupDto.getDate()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Conversation text is stored as HTML and converted to plain text for the row
                // preview.
                followupTextView.setText(UtilityService.htmlToText(followupDto.getConversation(), context).toString());
                nameTextView.setText(followupDto.getName());
                mobileNoTextView.setText(followupDto.getMobileNo() + "");
                nameBtnTextView.setText(followupDto.getName());

                if (followupDto.getByUser() != null) {
                    if (followupDto.getByUser().lastIndexOf(" ") > 0)
                        byUserTextView.setText(followupDto.getByUser().substring(0, followupDto.getByUser().lastIndexOf(" ")));
                    else {
                        byUserTextView.setText(followupDto.getByUser());
                    }
                } else {
                    byUserTextView.setText("N/A");
                }
                totalFollowupTextView.setText(followupDto.getTotalFollowups() + "");
            }
            return rowView;
        }
    }
    public void toggleSearchCriteria(MenuItem item) {
        prepareCourseSelectionDialog();
        View layout = LayoutInflater.from(this).inflate(R.layout.followup_search_criteria_dialogbox, null, false);
        search_course_textview = (TextView) layout.findViewById(R.id.etCourse);
        search_course_textview.setText(courseTextDefault);
        search_course_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectCourse(v);
            }
        });
        searchFollowupCriteriaSpinner = (Spinner) layout.findViewById(R.id.spDuration);
        searchDialog = new AlertDialog.Builder(context).setView(layout)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        searchFollowup();
                    }
                }).create();
        searchDialog.show();
    }
    /**
     * Loads courses from the local store for LoginActivity.INST_ID and builds the selection
     * dialog. onSelectCourse only shows the dialog built here, so this must run first.
     */
    private void prepareCourseSelectionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Get the layout inflater
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.course_dialog_layout, null);
            listViewCourses = (ListView) dialogView.findViewById(R.id.listView);
            /*Fetch from db*/
            courseList = masterService.findAllCourses(LoginActivity.INST_ID);
            CustomAdapterCourse adapter = new CustomAdapterCourse(this);
            listViewCourses.setAdapter(adapter);
            builder.setView(dialogView)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            showSelectedCoursesOnButton();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.setTitle("Select Courses");
            Coursedialog = builder.create();
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
        }
    }
    public void onSelectCourse(View v) {
        Coursedialog.show();
    }
    /**
     * Keeps selectedItems in step with a checkbox: unticking removes the first course with the
     * same id, and ticking appends the course.
     */
    private void handleItemCheckUncheck(CheckBox courseCheckbox) {
        Course course = (Course) courseCheckbox.getTag();
        if (!courseCheckbox.isChecked()) {
            for (Iterator<Course> it = selectedItems.iterator(); it.hasNext(); ) {
                Course selectedCourse = it.next();
                if (selectedCourse.getCourseId().equals(course.getCourseId())) {
                    it.remove();
                    break;
                }
            }

        } else {
            selectedItems.add(course);
        }

    }
    /**
     * Shows the selected course names joined by ", " on the course label and stores the text in
     * courseTextDefault. The last two characters are deleted to drop the trailing separator, for
     * example "A, B, " becomes "A, B".
     */
    private void showSelectedCoursesOnButton() {
        if (selectedItems.isEmpty()) {
            search_course_textview.setText(courseTextDefault = "Select Course : Tap here");
        } else {
            StringBuilder courses = new StringBuilder();
            for (Course course : selectedItems) {
                courses.append(course.getName()).append(", ");
            }
            courses.deleteCharAt(courses.length() - 1);
            courses.deleteCharAt(courses.length() - 1);
            search_course_textview.setText(courseTextDefault = courses.toString());
        }

    }
    /**
     * Runs a new search from the first accumulated state: the row list is cleared and the sort
     * items reset, and the course and date filters are rebuilt before fetching.
     */
    public void searchFollowup() {
        menu.findItem(R.id.sortingIncFollowup).setVisible(true);
        menu.findItem(R.id.sortingDecFollowup).setVisible(false);
        sortableFollowupDtoList = new ArrayList<FollowupDto>();
        start = 0;
        loadMoreCount = 1;
        showingRecord = 0;
        selectedCorses = "";
        int i = 1;
        // Course ids are sent as a bracketed comma list, for example ids 4 and 9 give "(4,9)";
        // with no course selected the value stays empty.
        if (selectedItems.size() > 0)
            selectedCorses = selectedCorses + "(";
        for (Course course : selectedItems) {
            selectedCorses = selectedCorses + course.getCourseId().toString();
            if (i < selectedItems.size())
                selectedCorses = selectedCorses + ",";
            i++;
        }
        if (selectedItems.size() > 0)
            selectedCorses = selectedCorses + ")";

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // The spinner's title entry means no date limit; any other entry is turned into a date
        // range.
        selectedDuration = (String) searchFollowupCriteriaSpinner.getSelectedItem();
        if (!selectedDuration.equals(searchCriteriaDurationTitle))
            calculateDatebyDuration(selectedDuration);
        else {
            dateFrom = "";
            dateTo = "";
        }

        lastVisitFollowup = null;
        renderResult();
    }
    /**
     * Reads the day count from the second space-separated word of the entry, for example "Last 7
     * Days" gives 7. dateTo is today and dateFrom is today moved back by that count through
     * DateUtility.GetBackDate.
     */
    public void calculateDatebyDuration(String selectedDuration) {
        Date toDate = new Date();
        dateTo = DateUtility.dateToString(toDate);
        dateFrom = DateUtility.dateToString(DateUtility.GetBackDate(toDate, Integer.valueOf(Integer.parseInt(selectedDuration.split(" ")[1]))));
    }
    /**
     * Sorts loaded rows oldest first. The marker row is removed before sorting so it cannot move,
     * then a new marker is appended and the list is shown through a copy. The menu swaps to offer
     * the opposite order.
     */
    public void sortFollowupInc(MenuItem mi) throws ParseException {
        // Returns early when nothing was found, since then the list holds no marker row to remove.
        if (totalRecords == null || (totalRecords == 0 && followupDtoList.size() == 0)) {
            return;
        }
        sortableFollowupDtoList.remove(sortableFollowupDtoList.size() - 1);
        showProgress(true);
        // Nulls sort first and equal objects compare as 0; otherwise rows are ordered by their
        // parsed date strings.
        Collections.sort(sortableFollowupDtoList, new Comparator<FollowupDto>() {
            public int compare(FollowupDto one, FollowupDto two) {
                int ret = 0;
                if (one == null) {
                    return -1;
                }
                if (two == null) {
                    return 1;
                }
                if (one.equals(two)) {
                    return ret;
                }
                Date oneDate = DateUtility.stringToDate(one.getDate());
                Date twoDate = DateUtility.stringToDate(two.getDate());
                ret = oneDate.compareTo(twoDate);
                return ret;
            }
        });
        FollowupDto loadMoreFollowDto = new FollowupDto();
        loadMoreFollowDto.setConversation("Show Followup button now");
        loadMoreFollowDto.setDate(DateUtility.dateToString(new Date()));
        sortableFollowupDtoList.add(loadMoreFollowDto);
        // The adapter gets a copy, so later changes to sortableFollowupDtoList do not show until a
        // new adapter is set.
        List<FollowupDto> sortedFollowupDtoList = new ArrayList<FollowupDto>(sortableFollowupDtoList);
        mAdapter = new FollowupRowAdapter(this, sortedFollowupDtoList);
        mListView.setAdapter(mAdapter);
        mi.setVisible(false);
        menu.findItem(R.id.sortingDecFollowup).setVisible(true);
        showProgress(false);
        Toast.makeText(this, "Showing Older First", 0).show();
    }
    /**
     * Same steps as sortFollowupInc but with the comparison reversed, so the newest rows come
     * first and the ascending item is offered again.
     */
    public void sortFollowupDec(MenuItem mi) throws ParseException {
        if (totalRecords == null || (totalRecords == 0 && followupDtoList.size() == 0)) {
            return;
        }
        sortableFollowupDtoList.remove(sortableFollowupDtoList.size() - 1);
        showProgress(true);
        Collections.sort(sortableFollowupDtoList, new Comparator<FollowupDto>() {
            public int compare(FollowupDto one, FollowupDto two) {
                int ret = 0;
                if (one == null) {
                    return -1;
                }
                if (two == null) {
                    return 1;
                }
                if (one.equals(two)) {
                    return ret;
                }
                Date oneDate = DateUtility.stringToDate(one.getDate());
                Date twoDate = DateUtility.stringToDate(two.getDate());
                // Comparing the second date with the first reverses the order.
                ret = twoDate.compareTo(oneDate);
                return ret;
            }
        });
        FollowupDto loadMoreFollowDto = new FollowupDto();
        loadMoreFollowDto.setConversation("Show Followup button now");
        loadMoreFollowDto.setDate(DateUtility.dateToString(new Date()));
        sortableFollowupDtoList.add(loadMoreFollowDto);


        List<FollowupDto> sortedFollowupDtoList = new ArrayList<FollowupDto>(sortableFollowupDtoList);
        mAdapter = new FollowupRowAdapter(this, sortedFollowupDtoList);
        mListView.setAdapter(mAdapter);
        showProgress(false);
        mi.setVisible(false);
        menu.findItem(R.id.sortingIncFollowup).setVisible(true);
        View sortIncView = findViewById(R.id.sortingIncFollowup);
        if (sortIncView != null) {
            sortIncView.setVisibility(View.VISIBLE);
        }
        Toast.makeText(this, "Showing Recent First", 0).show();
    }
    /**
     * Showing always ends with the message "Loading...", replacing any message set just before the
     * call.
     */
    private void showProgress(final boolean show) {
        if (show) {
            progress.show();
            progress.setMessage("Loading...");
        } else
            progress.dismiss();
    }
}
