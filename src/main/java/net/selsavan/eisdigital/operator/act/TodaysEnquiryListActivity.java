/*
 * Lists the enquiries of a single day in pages of 25. searchEnquiries builds the filter from the
 * shared start offset, and FetchEnquiriesAsyncTask posts it to the role's enquiryList endpoint.
 * The first page (start 0, from onCreate or a swipe refresh) replaces the list and installs a new
 * TodaysEnquiryAdapter. Later pages, asked for by the footer button, append to the same list and
 * notify the adapter. Because the adapter reads enquiryDetailList directly, that field is state
 * shared between the task and the rows.
 */
package net.selsavan.eisdigital.operator.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.stud.dto.EnquiryCountAndRecord;
import com.selsavan.stud.dto.EnquiryDetailDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.UtilityService;

/**
 * The enquiries of one day (extra currentDate) of an institute (extra instituteId, null = own),
 * fetched page by page from enquiryList with dateFrom = dateTo = that day. A tap opens the
 * enquiry's detail.
 */
public class TodaysEnquiryListActivity extends AppCompatActivity {

    /**
     * Page size, sent as noOfRows and also passed to the footer message.
     */
    final int recordLimit = 25;
    Context context;
    CustomDialogWithMsg customDialogWithMsg;
    SwipeRefreshLayout enqListSwipeLayout;
    RecyclerView recyclerEnquiryList;
    LoadMoreOptions loadMoreOptions;
    /**
     * Replaced by a new list on each first page and appended to on later pages. The adapter always
     * reads whatever list this field holds at bind time.
     */
    List<EnquiryDetailDTO> enquiryDetailList = new ArrayList<>(0);
    Date currentDate;
    Integer instituteId;
    /**
     * Offset of the next request: 0 for a fresh load, or the current list size for a following
     * page.
     */
    int start = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_list2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        currentDate = (Date) getIntent().getSerializableExtra("currentDate");
        instituteId = (Integer) getIntent().getSerializableExtra("instituteId");
        setTitle("Enquiries of " + DateUtility.dateToString(currentDate));
        recyclerEnquiryList = (RecyclerView) findViewById(R.id.recyclerEnquiryList);
        recyclerEnquiryList.setLayoutManager(new LinearLayoutManager(context));
        loadMoreOptions = new LoadMoreOptions(context);
        enqListSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.enqListSwipeLayout);
        enqListSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting start to 0 makes the reply replace the list instead of appending to
                // it. It also makes any next-page reply still in flight be dropped.
                start = 0;
                searchEnquiries();
            }
        });

        // Nothing is fetched without the todaysEnquiry permission. The denial dialog closes the
        // activity when it is dismissed.
        if (MenuManager.isPermitted(RestActionEnum.todaysEnquiry, context)) {
            searchEnquiries();
        } else {
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission to access Today's Enquiries", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The footer's button (android:onClick in the layout) asks for the next page.
     */
    public void loadMoreData(View view) {
        // The next page begins after the rows already held, so 25 loaded rows give start 25.
        start = enquiryDetailList.size();
        searchEnquiries();
    }

    public void searchEnquiries() {
        String day = DateUtility.dateToString(currentDate);
        // dateFrom and dateTo are the same formatted day, so the request covers exactly that day.
        // archivedStatus and displayStud are both sent as false.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("start", start);
        params.put("dateFrom", day);
        params.put("dateTo", day);
        params.put("noOfRows", recordLimit);
        params.put("archivedStatus", false);
        params.put("displayStud", false);
        // The instituteId parameter is sent only when an institute was passed in.
        if (instituteId != null) {
            params.put("instituteId", instituteId);
        }
        new FetchEnquiriesAsyncTask().execute(params);
    }

    class FetchEnquiriesAsyncTask extends AsyncTask<Map, Void, String> {

        /**
         * Captured when the task is created on the UI thread in searchEnquiries. This lets
         * onPostExecute tell whether start was reset while the request was in flight.
         */
        final int reqStart = start;

        @Override
        protected void onPreExecute() {
            // A next-page request shows the footer spinner; a first page shows the pull-to-refresh
            // indicator.
            if (start > 0) {
                loadMoreOptions.showLoadMoreProgress(true);
            } else {
                enqListSwipeLayout.setRefreshing(true);
            }
        }

        @Override
        protected String doInBackground(Map... map) {
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/enquiryList", "post", map[0], LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String resp) {
            // The footer spinner is hidden on every reply, including dropped ones.
            loadMoreOptions.showLoadMoreProgress(false);
            // A next-page reply that arrives after a refresh has reset start to 0 is discarded.
            // That way it cannot append stale rows to the fresh list or stop the refresh indicator
            // early.
            if (reqStart > 0 && start == 0) {
                return;
            }
            enqListSwipeLayout.setRefreshing(false);
            // Error text is never parsed. A reply that yields no record, or a record without its
            // list, takes the failure branch.
            EnquiryCountAndRecord record = HttpUtil.hasError(resp) ? null : JsonUtil.jsonToObject(resp, EnquiryCountAndRecord.class);
            if (record == null || record.getEnquiryDetailDTOs() == null) {
                String msg = HttpUtil.hasError(resp) ? resp : "Sorry! Having trouble finding records";
                // A failed next page keeps the rows already shown and only opens a dialog. A
                // failed first page replaces the list with a not-found view.
                if (reqStart > 0) {
                    customDialogWithMsg.showDialogMessage("Unable to process", msg, false);
                } else {
                    UtilityService.addRecordNotFoundView(context, recyclerEnquiryList, msg, "Record not available");
                }
                return;
            }
            if (reqStart == 0) {
                // Copied into a new ArrayList so later pages can addAll to it whatever list type
                // the parser returned.
                enquiryDetailList = new ArrayList<>(record.getEnquiryDetailDTOs());
                // An empty first page hides the footer and shows an empty-day message instead of
                // installing an adapter.
                if (enquiryDetailList.isEmpty()) {
                    loadMoreOptions.showLoadMoreLayout(false);
                    UtilityService.addRecordNotFoundView(context, recyclerEnquiryList, "No enquiry on this day.", "Record not available");
                    return;
                }
                recyclerEnquiryList.setAdapter(new TodaysEnquiryAdapter());
            } else {
                // Later pages extend the list the adapter already reads, so notifying a full data
                // change is enough to show them.
                enquiryDetailList.addAll(record.getEnquiryDetailDTOs());
                recyclerEnquiryList.getAdapter().notifyDataSetChanged();
            }
            loadMoreOptions.showLoadMoreLayout(true);
            // A null total is treated as 0. After two pages of a 60-record day, for example, the
            // footer gets limit 25, size 50 and total 60.
            loadMoreOptions.setFooterMsgLimit(recordLimit, enquiryDetailList.size(), record.getTotalrecords() == null ? 0 : record.getTotalrecords());
        }
    }

    /**
     * The enquiry list's row (enquiry_list_item_layout) for server rows.
     */
    class TodaysEnquiryAdapter extends RecyclerView.Adapter<TodaysEnquiryAdapter.EnquiryVH> {

        @Override
        public EnquiryVH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EnquiryVH(LayoutInflater.from(context).inflate(R.layout.enquiry_list_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(EnquiryVH holder, int position) {
            final EnquiryDetailDTO enq = enquiryDetailList.get(position);
            // Reuses the detail screen's status colours, so list and detail agree.
            holder.layoutDayMonth.setBackgroundResource(EnquiryDetailActivity.statusDrawable(enq.getStatus()));
            // Every row here comes from the server, so the sync mark is always the done icon.
            holder.notSynced.setBackgroundResource(R.drawable.ic_small_done_gray);
            holder.textViewTitle.setText(enq.getName());
            holder.tvMobileNo.setText(enq.getContact());
            String courses = "";
            if (enq.getInterestedIn() != null) {
                courses = enq.getInterestedIn().replace("<br/>", ", ");
                // Binding also stores the split course names on the enquiry, which the detail
                // screen prefers over interestedIn. An enquiry whose row was never bound carries
                // whatever array it arrived with.
                enq.setCourseNameArray(enq.getInterestedIn().split("<br/>"));
            }
            String dateTime = enq.getStringDateTime() == null ? "" : enq.getStringDateTime();
            // The first two dash-separated parts of the date text fill the day and month boxes.
            // With no dash the month stays blank, and a null date gives empty text in both.
            String[] dayAndMonth = dateTime.split("-");
            holder.textViewDay.setText(dayAndMonth[0]);
            holder.textViewMonth.setText(dayAndMonth.length > 1 ? dayAndMonth[1] : "");
            holder.textViewDesc.setText(courses + " | " + dateTime);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EnquiryDetailActivity.class);
                    // The enquiry is serialized into the Intent, so the detail screen works on a
                    // copy. instituteId is passed along so that screen can decide whether to offer
                    // Register.
                    intent.putExtra("enquiry", enq);
                    intent.putExtra("instituteId", instituteId);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return enquiryDetailList.size();
        }

        class EnquiryVH extends RecyclerView.ViewHolder {
            TextView textViewTitle, textViewDesc, textViewDay, textViewMonth, tvMobileNo, notSynced;
            LinearLayout layoutDayMonth;

            EnquiryVH(View view) {
                super(view);
                textViewTitle = (TextView) view.findViewById(R.id.firstLine);
                textViewDesc = (TextView) view.findViewById(R.id.secondLine);
                textViewDay = (TextView) view.findViewById(R.id.textViewDay);
                textViewMonth = (TextView) view.findViewById(R.id.textViewMonth);
                tvMobileNo = (TextView) view.findViewById(R.id.tvMobileNo);
                notSynced = (TextView) view.findViewById(R.id.notSynced);
                layoutDayMonth = (LinearLayout) view.findViewById(R.id.layoutDayMonth);
            }
        }
    }
}
