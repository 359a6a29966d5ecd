/*
 * Shows a paged list of visitors fetched by POST from a REST endpoint, with pull-to-refresh, a
 * search dialog that filters by free text and date range, and a dialog that records a visitor's
 * out time. onCreate calls initComponents and then taskWhileSwipe, which resets paging and filters
 * and starts FetchVisitorsAsyncTask; that task's onPostExecute passes parsed rows to
 * prepareVisitorList. The shared field start chooses the mode: zero means a fresh load that
 * replaces the adapter, and any other value means an append, set by loadMoreData. showMarkOutPopup
 * starts SaveMarkOutAsyncTask, which on success edits the matching row in listDtos in place.
 */
package net.selsavan.eisdigital.enquiry.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.base.dto.VisitorDetailDto;
import com.selsavan.base.enums.RestActionEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.recycler.adapter.VisitorListListAdapter;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.util.UtilityService;
import net.selsavan.eisdigital.util.ValidationUtil;

public class VisitorListActivity extends AppCompatActivity {

    final String LOG_TAG = "Visitor_List";
    Context context;
    RecyclerView recyclerVisitorList;
    VisitorListListAdapter adapter = null;
    SwipeRefreshLayout visitorListParentLayout;
    /**
     * Rows currently shown; its size gives the next page offset, and the replace path points it at
     * the server's parsed list.
     */
    List<VisitorDetailDto> listDtos = new ArrayList<>(0);
    /**
     * start is the record offset sent as "start" and also the mode flag read by isLoadMore;
     * noOfRows is the page size sent as "noOfRecords", e.g. after a first page of 25 rows the next
     * request asks for 25 more from offset 25.
     */
    private int start = 0, noOfRows = 25;
    LoadMoreOptions loadMoreOptions;
    /**
     * Search filters; an empty string leaves that key out of the request, so "" means no filter.
     */
    private String freeText, dateFrom, dateTo;
    /**
     * Kept as fields so the dialogs' own button listeners can dismiss them and the show listeners
     * can recolour their buttons.
     */
    AlertDialog searchDialog, markOutDialog;
    CustomDialogWithMsg customDialogWithMsg;
    Menu menu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_list);
        context = this;

        // The action bar can be absent depending on the theme, so the up button is only enabled
        // when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Must run before taskWhileSwipe, because the task's onPreExecute uses
        // visitorListParentLayout and loadMoreOptions set up here.
        initComponents();
        taskWhileSwipe();
    }


    private void initComponents() {
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
        loadMoreOptions = new LoadMoreOptions(context);

        recyclerVisitorList = (RecyclerView) findViewById(R.id.recyclerVisitorList);
        recyclerVisitorList.setLayoutManager(new LinearLayoutManager(context));

        visitorListParentLayout = (SwipeRefreshLayout) findViewById(R.id.visitorListParentLayout);
        visitorListParentLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only reloads when the layout reports it is refreshing, so a callback arriving
                // after the spinner was cleared starts no request.
                if (visitorListParentLayout.isRefreshing()) {
                    taskWhileSwipe();
                }
            }
        });
    }

    /**
     * A pull-to-refresh reload: offset back to zero, a new empty list, and all search filters
     * cleared, so the list always returns to the unfiltered first page.
     */
    private void taskWhileSwipe() {
        start = 0;
        listDtos = new ArrayList<>(0);

        freeText = "";
        dateFrom = "";
        dateTo = "";
        new FetchVisitorsAsyncTask().execute();
    }

    /**
     * True only after loadMoreData has set a non-zero offset; a search or refresh sets start to 0,
     * so their results replace the list.
     */
    private boolean isLoadMore() {
        return start != 0;
    }

    public void loadMoreData(View view) {
        loadMoreOptions.showLoadMoreProgress(true);

        // The offset equals the rows already held, so the next page continues after them, e.g. 50
        // rows held gives start 50.
        start = listDtos.size();
        new FetchVisitorsAsyncTask().execute();
    }

    /**
     * One fetch per instance; doInBackground reads start and the filter fields when it runs, so
     * values changed before execute are what get sent.
     */
    public class FetchVisitorsAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            // Shows the footer progress for an append or the pull-to-refresh spinner for a fresh
            // load; onPostExecute clears both.
            if (isLoadMore()) {
                loadMoreOptions.showLoadMoreProgress(true);
            } else {
                visitorListParentLayout.setRefreshing(true);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // start and noOfRecords are always sent; freeText, dateFrom and dateTo are added only
            // when non-empty.
            Map<String, Object> args = new HashMap<>();
            args.put("start", start);
            args.put("noOfRecords", noOfRows);

            if (StringUtility.isNotEmpty(freeText))
                args.put("freeText", freeText);
            if (StringUtility.isNotEmpty(dateFrom))
                args.put("dateFrom", dateFrom);
            if (StringUtility.isNotEmpty(dateTo))
                args.put("dateTo", dateTo);

            // The path is built from the base URL, the logged-in role in lower case and the
            // endpoint name, with the access token held by LoginActivity.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/searchVisitorData", "post", args, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String visitorJson) {
            try {
                // Success needs both no error and a non-empty body; on failure the body itself is
                // shown as the error message.
                if (!HttpUtil.hasError(visitorJson) && !StringUtility.isEmpty(visitorJson)) {
                    List<VisitorDetailDto> visitorDetailDtos = JsonUtil.jsonToList(visitorJson, VisitorDetailDto.class);
                    if (visitorDetailDtos != null && visitorDetailDtos.size() > 0) {
                        prepareVisitorList(visitorDetailDtos);
                    } else {
                        // An empty page on a fresh load shows a not-found view in the recycler; an
                        // empty page while loading more leaves the list as it is and shows
                        // nothing.
                        if (!isLoadMore())
                            UtilityService.addRecordNotFoundView(context, recyclerVisitorList, "You have to enter visitors from Visitor form.", "Visitors not available");
                    }
                } else {
                    if (isLoadMore()) {
                        customDialogWithMsg.showDialogMessage(visitorJson, "Sorry! Having trouble finding more visitors", false);
                    } else {
                        UtilityService.addRecordNotFoundView(context, recyclerVisitorList, visitorJson, "Sorry! Having trouble finding visitors");
                    }
                }
            } catch (Exception e) {
                // Covers parse failures too; the user sees a dialog when loading more and an error
                // view in the list otherwise.
                e.printStackTrace();
                Log.e(LOG_TAG, "Unable to load Assigned tests: " + e);
                if (isLoadMore()) {
                    customDialogWithMsg.showDialogMessage("Failed to load more", "ERROR: " + e.getMessage(), false);
                } else {
                    UtilityService.addRecordNotFoundView(context, recyclerVisitorList, "Unable to load data, please try again.\n ERROR: " + e.getMessage(), "Sorry! Having trouble finding visitors");
                }
            }
            // Runs on every outcome so neither spinner stays visible; the load-more footer is
            // hidden until the adapter's position handler shows it again.
            visitorListParentLayout.setRefreshing(false);
            loadMoreOptions.showLoadMoreProgress(false);
            loadMoreOptions.showLoadMoreLayout(false);
        }
    }

    private void prepareVisitorList(List<VisitorDetailDto> visitorDetailDtos) {
        if (isLoadMore()) {
            // Called before addAll so it receives the old row count, e.g. 25, as the position the
            // new page starts from.
            loadMoreOptions.setScrollToPosition(noOfRows, listDtos.size(), recyclerVisitorList);
            listDtos.addAll(visitorDetailDtos);
            // The adapter already set on the recycler is refreshed rather than replaced, so the
            // scroll position is kept.
            recyclerVisitorList.getAdapter().notifyDataSetChanged();

        } else {
            // Empties the previous list object before the field is pointed at the newly parsed
            // list.
            listDtos.removeAll(listDtos);
            listDtos = visitorDetailDtos;
            // A fresh adapter is bound to the new list on each non-append load, so the position
            // handler below must be attached again each time.
            adapter = new VisitorListListAdapter(context, listDtos);
            recyclerVisitorList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.notifyItemInserted(listDtos.size());

            // Shows the load-more footer only when the last row is bound, e.g. with 25 rows when
            // position 24 appears.
            adapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
                @Override
                public void newRowAdded(int position, int count) {
                    // show load more layout when the last item is reached
                    loadMoreOptions.showLoadMoreLayout(position == count - 1);
                }
            });
        }
        int fromIndex = 0;
        // Passes the page size and the total rows held so the footer message reflects the current
        // list.
        loadMoreOptions.setFooterMsgLimit(noOfRows, listDtos.size(), fromIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.visitor_list_menu, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home behaves like back and the search item opens the filter dialog; both then fall
        // through to the superclass handler.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.searchVisitor:
                toggleSearchPopUp();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new dialog on each call, filled with the filters now in effect so a search can be
     * refined.
     */
    public void toggleSearchPopUp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View inflatedView = getLayoutInflater().inflate(R.layout.layout_visitor_search_popup, null);
        EditText etFreeText = (EditText) inflatedView.findViewById(R.id.etFreeText);
        final EditText etDateFrom = (EditText) inflatedView.findViewById(R.id.etDateFrom);
        final EditText etDateTo = (EditText) inflatedView.findViewById(R.id.etDateTo);

        etFreeText.setText(freeText);
        etDateFrom.setText(dateFrom);
        etDateTo.setText(dateTo);

        etDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both date pickers pass no lower bound and the current time as the upper bound,
                // so future dates cannot be picked.
                TimeUtility.openDatePicker(etDateFrom, context, null, System.currentTimeMillis());
            }
        });

        etDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeUtility.openDatePicker(etDateTo, context, null, System.currentTimeMillis());
            }
        });

        builder.setView(inflatedView);

        builder.setCancelable(false);
        builder.setPositiveButton("Search", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EditText etFreeText = (EditText) inflatedView.findViewById(R.id.etFreeText);
                String enteredText = etFreeText.getText().toString();

                // Text containing a special symbol is rejected and the method returns before any
                // filter is changed or a request is sent.
                if (StringUtility.isNotEmpty(enteredText) && ValidationUtil.isSpecialSymbolIn(enteredText)) {
                    etFreeText.setError("Special symbol not allowed");
                    Toast.makeText(VisitorListActivity.this, "Special symbol not allowed", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    etFreeText.setError(null);
                }
                // Filters are stored only after validation, then the offset is reset so the
                // results replace the list rather than append to it.
                freeText = enteredText;
                dateFrom = ((EditText) inflatedView.findViewById(R.id.etDateFrom)).getText().toString();
                dateTo = ((EditText) inflatedView.findViewById(R.id.etDateTo)).getText().toString();
                searchDialog.dismiss();
                start = 0;
                new FetchVisitorsAsyncTask().execute();
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        searchDialog.dismiss();
                    }
                });

        searchDialog = builder.create();
        // getButton returns the dialog's buttons only once it is shown, so their colours are set
        // in the show listener.
        searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
            }
        });
        // Together with setCancelable(false), only Search or Cancel closes the dialog.
        searchDialog.setCanceledOnTouchOutside(false);
        searchDialog.show();
    }

    public void showMarkOutPopup(View view) {
        // The permission check comes first, so without visitorOutMark no dialog opens and nothing
        // is sent.
        if (!MenuManager.isPermitted(RestActionEnum.visitorOutMark, context)) {
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission to add Out Mark", null);
            return;
        }

        // Expects the clicked view's tag to hold the row's VisitorDetailDto; its id and in-time
        // drive the rest of the dialog.
        final VisitorDetailDto dto = (VisitorDetailDto) view.getTag();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View inflatedView = getLayoutInflater().inflate(R.layout.layout_visitor_mark_out, null);
        final TextView tvVisitorName = (TextView) inflatedView.findViewById(R.id.tvVisitorName);
        final EditText etDate = (EditText) inflatedView.findViewById(R.id.etDate);
        final EditText etTime = (EditText) inflatedView.findViewById(R.id.etTime);

        tvVisitorName.setText(dto.getVisitorName());
        // Defaults to today's date and the current time, time formatted as "hh:mm aaa".
        etDate.setText(DateUtility.dateToString(new Date()));
        etTime.setText(DateUtility.dateToString(new Date(), "hh:mm aaa"));

        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lower bound is the day of the visitor's in-time, parsed with "dd MMM yyyy
                // hh:mm aaa", so the out date cannot come before the visit began; it is computed
                // on each click.
                Date minDate = DateUtility.getOnlyDate(DateUtility.stringToDate(dto.getInTimeStr(), "dd MMM yyyy hh:mm aaa"));
                TimeUtility.openDatePicker(etDate, context, minDate.getTime(), System.currentTimeMillis());
            }
        });

        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeUtility.openTimePicker(etTime, context);
            }
        });

        builder.setView(inflatedView);
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                markOutDialog.dismiss();

                String date = ((EditText) inflatedView.findViewById(R.id.etDate)).getText().toString();
                // The out time sent is the date text, a space, then the time text.
                String outTime = date + " " + etTime.getText().toString();

                SaveMarkOutAsyncTask asyncTask = new SaveMarkOutAsyncTask(dto.getVisitorDetailId(), outTime);
                asyncTask.execute();
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        markOutDialog.dismiss();
                    }
                });

        markOutDialog = builder.create();
        markOutDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                markOutDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                markOutDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
            }
        });
        markOutDialog.setCanceledOnTouchOutside(false);
        markOutDialog.show();
    }

    /**
     * Carries the visitor id and out time so onPostExecute can update the same row without reading
     * the dialog again.
     */
    public class SaveMarkOutAsyncTask extends AsyncTask<Void, Void, String> {

        Integer visitorDetailId;
        String outTime;

        public SaveMarkOutAsyncTask(Integer visitorDetailId, String outTime) {
            this.visitorDetailId = visitorDetailId;
            this.outTime = outTime;
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog is either dismissed on success or replaced by a failure message
            // in onPostExecute.
            customDialogWithMsg.showLoading("Updating");
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String, Object> args = new HashMap<>();
            args.put("visitorDetailId", visitorDetailId);
            args.put("outTime", outTime);

            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/saveVisitorOutMark", "post", args, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (!HttpUtil.hasError(result) && !StringUtility.isEmpty(result)) {
                    // A body of exactly "false" means the server did not save the out mark, even
                    // though the call itself succeeded.
                    if ("false".equals(result)) {
                        customDialogWithMsg.showFailMessage("Failed to update out mark", true);
                    } else {
                        customDialogWithMsg.dismiss();
                        Toast.makeText(context, "Out marked", Toast.LENGTH_SHORT).show();
                        // indexOf matches through VisitorDetailDto.equals against an object built
                        // from the id alone; if the list was reloaded and the row is gone, no row
                        // is updated.
                        int index = listDtos.indexOf(new VisitorDetailDto(visitorDetailId));
                        if (index >= 0) {
                            listDtos.get(index).setOutTimeStr(outTime);
                            recyclerVisitorList.getAdapter().notifyDataSetChanged();
                        }
                    }
                } else {
                    customDialogWithMsg.showFailMessage(result, true);
                }
            } catch (Exception e) {
                // Any exception in handling the response is shown as a failure message with its
                // text.
                customDialogWithMsg.showFailMessage("Failed to update out mark " + e.getMessage(), false);
            }
        }
    }

}
