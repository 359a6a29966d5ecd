/*
 * Shows a paged list of PDC records for one date and institute, fetched from a REST search 25 rows
 * at a time. onCreate builds a PdcSearchCommand from the intent extras. If the user has the
 * pdcList permission, the command is sent as JSON through FindPDCAsyncTask on a background thread.
 * The reply is parsed into PDCListAndCountDto and either replaces the list with a fresh adapter or
 * is appended to the current one. The shared searchCommand's start value alone decides which of
 * the two happens, so it must not change while a request is running.
 */
package net.selsavan.eisdigital.accounts;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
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
import android.widget.TextView;

import com.selsavan.accounts.dto.PDCListAndCountDto;
import com.selsavan.accounts.dto.PdcListDetailDto;
import com.selsavan.accounts.dto.PdcSearchCommand;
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
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class PDCListActivity extends AppCompatActivity {
    Context context;
    RecyclerView rvPDCList;
    CustomDialogWithMsg customDialogWithMsg;
    SwipeRefreshLayout refreshLayoutPDC;
    PdcSearchCommand searchCommand;
    /**
     * Page size for every request; also passed to LoadMoreOptions for scrolling and footer text.
     */
    final int recordLimit = 25;
    LoadMoreOptions loadMoreOptions;


    /**
     * Starts empty. A first page replaces it and later pages are appended to it. Its size is the
     * start offset for the next page.
     */
    List<PdcListDetailDto> pdcList = new ArrayList<PdcListDetailDto>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdclist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initComponent();
        // Runs after initComponent so that context and customDialogWithMsg are already set. When
        // access is denied, no request is sent and the activity finishes once the dialog is
        // dismissed.
        if (MenuManager.isPermitted(RestActionEnum.pdcList, context)) {
            loadPDCList();
        } else {
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission to access PDC List", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdc_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menuRefresh:
                taskWhileSwipe();
                break;
        }
        // Both handled items still fall through to the superclass call.
        return super.onOptionsItemSelected(item);
    }

    private void initComponent() {
        context = this;
        rvPDCList = findViewById(R.id.rvPDCList);
        refreshLayoutPDC = findViewById(R.id.refreshLayoutPDC);
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        rvPDCList.setLayoutManager(layoutManager);
        searchCommand = new PdcSearchCommand();
        // The activity needs an Intent with extras holding a Date under currentDate and an Integer
        // under instituteId. A missing bundle throws, and a value of the wrong type fails the
        // cast.
        Date date = (Date) getIntent().getExtras().get("currentDate");
        Integer instituteId =(Integer) getIntent().getExtras().get("instituteId");

        // The same date is used for both ends, so the first search covers a single day.
        searchCommand.setDateFrom(DateUtility.dateToString(date));
        searchCommand.setDateTo(DateUtility.dateToString(date));
        searchCommand.setInstituteId(instituteId);
        searchCommand.setStart(0);
        searchCommand.setNoOfRows(recordLimit);

        loadMoreOptions = new LoadMoreOptions(context);
        refreshLayoutPDC.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                taskWhileSwipe();
            }
        });
    }

    private void taskWhileSwipe() {
        // The day and institute of the first load stay; only the page starts over.
        searchCommand.setStart(0);
        searchCommand.setNoOfRows(recordLimit);
        loadPDCList();
    }

    private void loadPDCList() {
        // The whole command travels as one JSON string under the key jsonSearchCommand.
        Map<String, String> map = new HashMap<String, String>(0);
        map.put("jsonSearchCommand", JsonUtil.objectToJson(searchCommand));
        new FindPDCAsyncTask().execute(map);
    }

    /**
     * The public signature with a View parameter fits an XML onClick handler. Example: with 50
     * rows loaded, start becomes 50 and the request asks for rows 50 to 74.
     */
    public void loadMoreData(View view) {
        loadMoreOptions.showLoadMoreProgress(true);
        searchCommand.setStart(pdcList.size());
        searchCommand.setNoOfRows(recordLimit);
        loadPDCList();
    }

    /**
     * A start of 0 marks a first page; any other value marks a load-more request.
     */
    private boolean isLoadMore() {
        return this.searchCommand.getStart() != 0;
    }

    class FindPDCAsyncTask extends AsyncTask<Map, Void, String> {
        private final int requestStart = searchCommand.getStart();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The refresh spinner is shown for every request, including load-more ones.
            refreshLayoutPDC.setRefreshing(true);
        }

        @Override
        protected String doInBackground(Map... maps) {
            // The role is lowercased into the path, so a role of ADMIN targets
            // /rest/admin/pdcSearch. maps[0] is the single parameter map built by loadPDCList.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() +
                    "/pdcSearch", "GET", maps[0], LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            searchCommand.setStart(requestStart);
            refreshLayoutPDC.setRefreshing(false);
            // onPostExecute runs on the UI thread, so the handler may touch views directly.
            getPDCSuccessHandler(s);
        }

        private boolean isLoadMore() {
            return searchCommand.getStart() != 0;
        }

        /**
         * Failures are split by page type. A failed first page replaces the list area with a
         * not-found view. A failed load-more shows a dialog and keeps the rows already loaded.
         */
        private void getPDCSuccessHandler(String s) {
            try {
                // Progress indicators are turned off first, so they end on the error path as well
                // as on success.
                loadMoreOptions.showLoadMoreProgress(false);
                refreshLayoutPDC.setRefreshing(false);
                if (HttpUtil.hasError(s)) {
                    Log.e("ExpensesSuccessHandler-", s);
                    if (isLoadMore()) {
                        customDialogWithMsg.showDialogMessage("Unable to process", s, true);
                    } else {
                        UtilityService.addRecordNotFoundView(context, rvPDCList, s, "Sorry! Having trouble finding records");
                    }
                } else {
                    PDCListAndCountDto pdcListAndCountDto = JsonUtil.jsonToObject(s, PDCListAndCountDto.class);
                    // A null parse result is treated like an empty result: a not-found view on a
                    // first page, nothing on a load-more.
                    if (pdcListAndCountDto != null) {
                        prepareLeadListView(pdcListAndCountDto);
                    } else {
                        if (!isLoadMore()) {
                            UtilityService.addRecordNotFoundView(context, rvPDCList, "No record found with the given search criteria.", "Record not available");
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception from parsing or building the list ends here. The exception
                // message, which may be null, is what the user sees.
                Log.e("ExpenseSuccessHandler-", s);
                if (isLoadMore()) {
                    customDialogWithMsg.showDialogMessage("Unable to process", ex.getMessage(), true);
                } else {
                    UtilityService.addRecordNotFoundView(context, rvPDCList, ex.getMessage(), "Sorry! Having trouble finding records");
                }
            }
        }
    }

    /**
     * On a first page, the new adapter gets a handler that shows the load-more layout only while
     * the last row is being bound. For example, with 25 rows, binding index 24 of size 25 shows
     * it. On a load-more, rows are appended and the list scrolls to the new block.
     */
    private void prepareLeadListView(PDCListAndCountDto pdcListAndCountDto) {
        List<PdcListDetailDto> tempPDCList = pdcListAndCountDto.getPdcList();
        // An empty page on a load-more leaves the list unchanged without any message.
        if (tempPDCList.size() > 0) {
            if (isLoadMore()) {
                pdcList.addAll(tempPDCList);
                rvPDCList.getAdapter().notifyDataSetChanged();
            } else {
                // The adapter holds this same list instance, so a later addAll is visible to it
                // after notifyDataSetChanged.
                pdcList = tempPDCList;
                PDCListAdapter pdcListAdapter = new PDCListAdapter(pdcList, context);
                rvPDCList.setAdapter(pdcListAdapter);
                pdcListAdapter.notifyDataSetChanged();
                pdcListAdapter.notifyItemInserted(pdcList.size());
                pdcListAdapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
                    @Override
                    public void newRowAdded(int index, int size) {
                        loadMoreOptions.showLoadMoreLayout((index == (size - 1)));
                    }
                });
            }
            loadMoreOptions.showLoadMoreLayout(false);
            if (isLoadMore()) {
                // Called with the page size and the new total, e.g. 25 and 50 after the second
                // page.
                loadMoreOptions.setScrollToPosition(recordLimit, pdcList.size(), rvPDCList);
            }
        } else {
            if (!isLoadMore()) {
                pdcList = new ArrayList<>(0);
                UtilityService.addRecordNotFoundView(context, rvPDCList, "No record found with the given search criteria.", "Record not available");
            }
        }
        loadMoreOptions.showLoadMoreLayout(false);
        // The footer is updated on every reply with page size, loaded count and server total, e.g.
        // 25, 50 and 60.
        loadMoreOptions.setFooterMsgLimit(recordLimit, pdcList.size(), pdcListAndCountDto.getTotalPDCCount());
    }


    /**
     * Binds each record to a row and reports every bound position to the handler set by
     * prepareLeadListView.
     */
    class PDCListAdapter extends RecyclerView.Adapter<PDCListAdapter.PDCListVH> {
        Context context;
        List<PdcListDetailDto> pdcList;
        MyRecyclerPositionHandler myRecyclerPositionHandler;

        public PDCListAdapter(List<PdcListDetailDto> pdcList, Context context) {
            this.context = context;
            this.pdcList = pdcList;
        }

        @Override
        public PDCListVH onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.from(parent.getContext()).inflate(R.layout.layout_pdc_list_row, parent, false);
            return new PDCListVH(view);
        }

        @Override
        public void onBindViewHolder(PDCListVH holder, int position) {
            // The handler runs on every bind, including rebinds while scrolling back. The
            // load-more layout therefore shows only while the last row is bound and hides when
            // other rows bind.
            if (myRecyclerPositionHandler != null) {
                myRecyclerPositionHandler.newRowAdded(position, getItemCount());
            }
            PdcListDetailDto pdcListDetailDto = pdcList.get(position);
            holder.tvDate.setText(pdcListDetailDto.getDateOfReciept());
            // An empty PDC date is shown as N/A.
            holder.tvPDCDate.setText(StringUtility.isNotEmpty(pdcListDetailDto.getPdcDate()) ? pdcListDetailDto.getPdcDate() : "N/A");
            holder.tvChequeNo.setText(pdcListDetailDto.getChequeNo());
            holder.tvReceiptNo.setText(pdcListDetailDto.getReceiptNo());

            // An empty status is labelled Not Present with its own colour. Credited, RAC or Return
            // Against Cash, and Bounced split by final status each get a colour. Any other status
            // gets back the background the row view was inflated with.
            String statusString = pdcListDetailDto.getPdcStatus();
            if (StringUtility.isEmpty(statusString)) {
                holder.tvStatus.setBackgroundColor(getResources().getColor(R.color.pdcStausNP));
                statusString = "Not Present";
            } else if (statusString.equalsIgnoreCase("credited")) {
                holder.tvStatus.setBackgroundColor(getResources().getColor(R.color.enq_status_registered));
            } else if (statusString.equalsIgnoreCase("RAC") || statusString.equalsIgnoreCase("Return Against Cash")) {
                holder.tvStatus.setBackgroundColor(getResources().getColor(R.color.enq_status_new));
            } else if (statusString.equalsIgnoreCase("Bounced") && "Settled".equalsIgnoreCase(pdcListDetailDto.getFinalStatus())) {
                holder.tvStatus.setBackgroundColor(getResources().getColor(R.color.pdcBouncedSettle));
            } else if (statusString.equalsIgnoreCase("Bounced") && "Unsettled".equalsIgnoreCase(pdcListDetailDto.getFinalStatus())) {
                holder.tvStatus.setBackgroundColor(getResources().getColor(R.color.backgroundFullpaid));
            } else {
                ViewCompat.setBackground(holder.tvStatus, holder.defaultStatusBackground);
            }

            holder.tvStatus.setText(statusString);
            holder.tvUniqueNo.setText(pdcListDetailDto.getUniqueId());
            holder.tvName.setText(pdcListDetailDto.getName());
            // Concatenating with an empty string turns the amount into a String, so setText
            // receives text rather than a number.
            holder.tvAmount.setText(pdcListDetailDto.getAmount() + "");
        }

        @Override
        public int getItemCount() {
            return pdcList.size();
        }

        public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
            this.myRecyclerPositionHandler = myRecyclerPositionHandler;
        }

        public void RemoveMyRecyclerPositionHandler() {
            MyRecyclerPositionHandler handler = myRecyclerPositionHandler;
        }

        /**
         * Looks up the row's text views once per inflated row, so binding only sets text and
         * colours.
         */
        class PDCListVH extends RecyclerView.ViewHolder {

            public TextView tvDate;
            public TextView tvPDCDate;
            public TextView tvChequeNo;
            public TextView tvReceiptNo;
            public TextView tvUniqueNo;

            public TextView tvStatus;
            public TextView tvAmount;
            public TextView tvName;
            Drawable defaultStatusBackground;

            public PDCListVH(View itemView) {
                super(itemView);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvPDCDate = itemView.findViewById(R.id.tvPDCDate);
                tvChequeNo = itemView.findViewById(R.id.tvChequeNo);
                tvReceiptNo = itemView.findViewById(R.id.tvReceiptNo);
                tvUniqueNo = itemView.findViewById(R.id.tvUniqueNo);
                tvStatus = itemView.findViewById(R.id.tvStatus);
                defaultStatusBackground = tvStatus.getBackground();
                tvAmount = itemView.findViewById(R.id.tvAmount);
                tvName = itemView.findViewById(R.id.tvName);
            }
        }
    }

}
