/*
 * Shows a paged list of SMS send requests fetched from a REST search endpoint, with
 * swipe-to-refresh, a load-more footer and a search dialog for date range and route. Every request
 * reads one shared searchParameterDto. Its start field decides whether a response replaces the
 * list (start 0) or is appended to it (start above 0), so each entry point must set start before
 * calling findSMSDeliveryReports. FetchSMSDeliveryReportsAsyncTask runs the HTTP call off the main
 * thread and passes the raw response string to fetchSMSDeliveryReportSuccessHandler. That handler
 * checks for errors, parses the JSON and rebuilds the adapter.
 */
package net.selsavan.eisdigital.admin.act.Logs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.selsavan.report.SMSSendRequest;
import com.selsavan.report.dto.MessageBatchSearchParameterDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.recycler.adapter.SMSDeliveryReportsAdapter;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class SMSDeliveryReportActivity extends AppCompatActivity {
    RecyclerView rvSMSDeliveryReports;
    /**
     * Rows shown so far. Its size becomes the next page's start offset, and a first-page response
     * replaces the whole list.
     */
    List<SMSSendRequest> smsSendRequestList;
    SwipeRefreshLayout swipeRefreshLayout;
    Context context;
    CustomDialogWithMsg customDialogWithMsg;
    private final String LOG_TAG = "EISDIG_SMSDlvryReport";
    LoadMoreOptions loadMoreOptions;
    /**
     * Shared search state holding the date range, route, page size and start offset. It is
     * serialized for every request, and isLoadMore reads it again when the response arrives.
     */
    MessageBatchSearchParameterDto searchParameterDto;
    AlertDialog searchDialog;
    /**
     * Page size for every request. For example, after two full pages the list holds 50 rows, so
     * the next load-more asks for 25 rows starting at 50.
     */
    final int recordLimit = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsdelivery_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initComponent();
        addListener();
        // initComponent has just set start to 0, so this first fetch runs in replace mode.
        findSMSDeliveryReports();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sms_delivery_report_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: onBackPressed(); return true;
            // The menu reset takes the same path as a swipe, so both drop any active search
            // filters.
            case R.id.resetSMSReportList: taskOnRefresh(); return true;
            case R.id.searchSMSReport: toggleSearchPopUp(); return true;
            case R.id.itemHelp: showHelpDialog(); return true;
        }
        return true;
    }

    public void initComponent(){
        context = this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        smsSendRequestList = new ArrayList<SMSSendRequest>(0);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.smsDlvryReportSwipeLayout);
        rvSMSDeliveryReports = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvSMSDeliveryReports.setLayoutManager(mLayoutManager);
        loadMoreOptions = new LoadMoreOptions(context);
        // The footer stays hidden until the adapter reports that the last row has been bound.
        loadMoreOptions.showLoadMoreLayout(false);
        searchParameterDto = new MessageBatchSearchParameterDto();
        searchParameterDto.setNoOfRecords(recordLimit);
        searchParameterDto.setStart(0);
    }

    public void addListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener only acts while the layout is in the refreshing state.
                if(swipeRefreshLayout.isRefreshing()) {
                    taskOnRefresh();
                }
            }
        });
    }

    FetchSMSDeliveryReportsAsyncTask fetchTask;

    public void taskOnRefresh() {
        // A fresh DTO drops the date and route filters and puts start back to 0, so the result
        // replaces the list instead of being appended.
        searchParameterDto = new MessageBatchSearchParameterDto();
        searchParameterDto.setNoOfRecords(recordLimit);
        searchParameterDto.setStart(0);
        addListener();
        if (fetchTask != null) {
            fetchTask.cancel(false);
        }
        findSMSDeliveryReports();
    }

    public void loadMoreData(View v){
        loadMoreOptions.showLoadMoreProgress(true);
        // Uses the current row count as the offset. For example, with 25 rows loaded start becomes
        // 25, isLoadMore turns true and the response is appended; the date and route filters are
        // kept.
        searchParameterDto.setStart(smsSendRequestList.size());
        searchParameterDto.setNoOfRecords(recordLimit);
        findSMSDeliveryReports();
    }

    public void findSMSDeliveryReports(){
        // The whole DTO travels as one JSON string under the request parameter
        // jsonSearchParameterDto.
        String jsonSearch = JsonUtil.objectToJson(searchParameterDto);
        Map<String, String> requestParam = new HashMap<>(0);
        requestParam.put("jsonSearchParameterDto", jsonSearch);
        fetchTask = new FetchSMSDeliveryReportsAsyncTask();
        fetchTask.execute(requestParam);
    }

    public void fetchSMSDeliveryReportSuccessHandler(String resultDelivery){
        // In load-more mode the existing rows stay and only a dialog reports the error. On a first
        // page the recycler shows a not-found view carrying the response text instead.
        if(HttpUtil.isFailed(resultDelivery) || HttpUtil.hasError(resultDelivery)){
            Log.e(LOG_TAG, resultDelivery);
            if(isLoadMore()){
                customDialogWithMsg.showDialogMessage("Unable to process", resultDelivery, true);
            } else {
                UtilityService.addRecordNotFoundView(context, rvSMSDeliveryReports, resultDelivery, "Sorry! Having trouble finding records");
            }
            return;
        }

        // A null parse result is handled like a failure. An empty but non-null list goes on to
        // prepareSMSDlvryReportsView, which handles emptiness itself.
        List<SMSSendRequest> smsSendRequestListUpdated = JsonUtil.jsonToList(resultDelivery, SMSSendRequest.class);
        if(smsSendRequestListUpdated != null){
            prepareSMSDlvryReportsView(smsSendRequestListUpdated);
            rvSMSDeliveryReports.setBackgroundColor(getResources().getColor(R.color.light_gray));
        } else {
            if(isLoadMore()){
                customDialogWithMsg.showDialogMessage("Unable to process", resultDelivery, true);
            } else {
                UtilityService.addRecordNotFoundView(context, rvSMSDeliveryReports, resultDelivery, "Sorry! no record found");
            }
        }
    }

    public void prepareSMSDlvryReportsView(List<SMSSendRequest> sSendRequests){
        // When appending, the new page goes onto the existing list. On a first page the parsed
        // list itself becomes the backing list, and later pages are added to it.
        if(isLoadMore()){
            smsSendRequestList.addAll(sSendRequests);
        } else {
            smsSendRequestList = sSendRequests;
        }
        if(smsSendRequestList.size() > 0){
            // A new adapter over the full list is built on every load, which resets the view's
            // position. That is why load-more scrolls explicitly further down.
            final SMSDeliveryReportsAdapter adapter = new SMSDeliveryReportsAdapter(context, smsSendRequestList);
            rvSMSDeliveryReports.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.notifyItemInserted(smsSendRequestList.size());
            loadMoreOptions.showLoadMoreLayout(false);
            adapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
                @Override
                public void newRowAdded(int position, int totalItems) {
                    // Shows the footer only when the bound row is the last one. For example, with
                    // 50 rows the footer appears when position 49 is bound.
                    loadMoreOptions.showLoadMoreLayout(position == totalItems - 1);
                }
            });

            //set scroll position
            if(isLoadMore()) {
                // Passes the page size and the new total, for example 25 and 50 after the second
                // page, so the view can be positioned after the rows it already showed.
                loadMoreOptions.setScrollToPosition(recordLimit, smsSendRequestList.size(), rvSMSDeliveryReports);
            }
        } else {
            // An empty load-more page leaves the existing rows untouched and shows no message.
            if(!isLoadMore())
                UtilityService.addRecordNotFoundView(context, rvSMSDeliveryReports, "No record found with the given search criteria.", "Record not available");
        }
        // Hides the footer again after every load. The handler set on the adapter above shows it
        // once the last row is bound.
        loadMoreOptions.showLoadMoreLayout(false);
        loadMoreOptions.setFooterMsgLimit(recordLimit, smsSendRequestList.size(), 0);
    }

    private boolean isLoadMore(){
        // Creates the DTO if it is missing, so callers never dereference null. Load-more mode
        // means any non-zero start.
        if(searchParameterDto == null){
            searchParameterDto = new MessageBatchSearchParameterDto();
        }
        return searchParameterDto.getStart() == 0? false : true;
    }

    /**
     * Builds a new dialog on every call and pre-fills it from the current DTO, so the last search
     * is shown again.
     */
    public void toggleSearchPopUp(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        final View inflatedView = getLayoutInflater().inflate(R.layout.layout_sms_report_search_popup, null);
        final EditText etDateFrom = (EditText) inflatedView.findViewById(R.id.etDateFrom);
        final EditText etDateTo = (EditText) inflatedView.findViewById(R.id.etDateTo);
        Spinner spinnerRoute = (Spinner) inflatedView.findViewById(R.id.spRoute);
        etDateFrom.setText("");
        etDateTo.setText("");
        spinnerRoute.setSelection(0);

        etDateFrom.setText(searchParameterDto.getDateFrom());
        etDateTo.setText(searchParameterDto.getDateTo());

        // The adapter must be in place before the stored route can be selected by index.
        spinnerRoute.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.route_array)));

        //set selected values
        int index = getItemPosition(searchParameterDto.getRout(), getResources().getStringArray(R.array.route_array));
        // A missing or unmatched route gives -1 and falls back to the first entry.
        // setParameterAndSearch treats that first entry as no route filter.
        if(index < 0){
            spinnerRoute.setSelection(0);
        } else {
            spinnerRoute.setSelection(index);
        }

        etDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's maximum is the current time, so dates in the future cannot be
                // chosen.
                TimeUtility.openDatePickerMax(etDateFrom, context, new Date().getTime());
            }
        });

        etDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeUtility.openDatePickerMax(etDateTo, context, new Date().getTime());
            }
        });

        dialogBuilder.setView(inflatedView);
        dialogBuilder.setPositiveButton("Search", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setParameterAndSearch(inflatedView);
            }
        });

        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel replaces the DTO, which clears the filters and the paging offset, and the
                // list shown is reloaded from the first page.
                searchParameterDto = new MessageBatchSearchParameterDto();
                searchParameterDto.setNoOfRecords(recordLimit);
                searchParameterDto.setStart(0);
                dialog.dismiss();
                findSMSDeliveryReports();
            }
        });
        // Remember, create doesn't show the dialog
        searchDialog = dialogBuilder.create();
        searchDialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // Button colours are set in onShow because an AlertDialog's buttons exist only
                // once the dialog has been created and shown.
                searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
            }
        });
        searchDialog.setCanceledOnTouchOutside(false);
        searchDialog.show();
    }

    public void setParameterAndSearch(View editTextIdView){
        EditText etDateFrom = (EditText) editTextIdView.findViewById(R.id.etDateFrom);
        EditText etDateTo = (EditText) editTextIdView.findViewById(R.id.etDateTo);
        Spinner spinnerRoute = (Spinner) editTextIdView.findViewById(R.id.spRoute);

        // The date texts are stored exactly as the picker wrote them into the fields, and they are
        // written into the current DTO.
        searchParameterDto.setDateFrom(etDateFrom.getText().toString());
        searchParameterDto.setDateTo(etDateTo.getText().toString());
        String routeItem = spinnerRoute.getSelectedItem().toString();
        // Choosing the first route entry sends an empty route, meaning no route filter.
        if(routeItem.equalsIgnoreCase(getResources().getStringArray(R.array.route_array)[0])){
            routeItem = "";
        }
        searchParameterDto.setRout(routeItem);
        searchParameterDto.setStart(0);
        findSMSDeliveryReports();
    }

    public void showDeliveryStatusMessage(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Chooses the message by the id of the tapped status icon. Any other id builds the dialog
        // but never shows it.
        switch(view.getId()) {
            case R.id.imgSMSDelivered:
                builder.setMessage("Delivery report generated.");
                builder.create().show();
                break;
            case R.id.imgSMSWaiting:
                builder.setMessage("Waiting for delivery report.");
                builder.create().show();
                break;
        }
    }

    public int getItemPosition(String item, String[] items){
        // Returns -1 for an empty or null item. Matching is exact and case-sensitive, and the
        // first matching index wins.
        if(StringUtility.isEmpty(item) || item == null)
            return -1;

        for(int i=0; i<items.length; ++i){
            if(item.equals(items[i]))
                return i;
        }
        return -1;
    }

    public void showHelpDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The help layout is inflated without a parent, and the dialog's view supplies its
        // container.
        builder.setView(((Activity)context).getLayoutInflater().inflate(R.layout.layout_sms_dlr_help, null));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog helpDialog = builder.create();
        helpDialog.setCanceledOnTouchOutside(false);
        helpDialog.show();
    }

    class FetchSMSDeliveryReportsAsyncTask extends AsyncTask<Map, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The same start-offset test chooses the indicator: footer progress for load-more, the
            // swipe spinner for a first page.
            if(isLoadMore()){
                loadMoreOptions.showLoadMoreProgress(true);
            } else {
                swipeRefreshLayout.setRefreshing(true);
            }
        }

        @Override
        protected String doInBackground(Map... maps) {
            // The endpoint path includes the logged-in role in lower case. The serialized
            // parameter map goes out as a GET together with the stored access token.
            return HttpUtil.send(
                    HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/messageBatchLogSearch",
                    "get",
                    maps[0],
                    LoginActivity.EISC_ACCESS_TOKEN
            );
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both indicators are cleared whatever the mode, before the response is handled, so
            // neither stays visible after a failure.
            loadMoreOptions.showLoadMoreProgress(false);
            swipeRefreshLayout.setRefreshing(false);
            fetchSMSDeliveryReportSuccessHandler(result);
        }
    }
}
