/*
 * Shows the expenses recorded for today, or for a date picked from the menu, as a list of rows
 * above a horizontal strip of per-payment-mode totals. The list can be filtered by tapping a total
 * in the strip. onCreate checks permission, binds the views and calls renderResult, which starts
 * FetchResultAsyncTask. That task posts the institute id and an optional date and hands the JSON
 * to successTaskHandler on the UI thread. The handler parses the records, rebuilds the mode
 * totals, fills the list and rebuilds the strip. totalExpenseAmount is not zeroed by the handler,
 * so every caller of renderResult clears it first.
 */
package net.selsavan.eisdigital.admin.act.TodaySummaryReport;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavan.accounts.enums.PaymentMode;
import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.cloud.report.dto.SingleReportDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class TodaysExpenses extends AppCompatActivity {
    private final String LOG_TAG = "EISDIG_TodaysExpenses";
    Context context;
    ActionBar actionBar;
    Button btnAllExp, btnTodaysExp;
    ListView listViewHeader;
    TextView tvCurrencyCode;
    LinearLayout linearLayoutRecordCount;
    SwipeRefreshLayout activity_todays_expenses;
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Read from the intent extra in initComponent; when absent it stays null and is simply left
     * out of the request map.
     */
    Integer instituteId = null;
    /**
     * Sum of all record amounts for the current fetch, built by calculateAmount and shown on the
     * "Total" chip; reset to 0 before each renderResult call.
     */
    Integer totalExpenseAmount = 0;
    /**
     * Holds the last date picked, so reopening the picker starts from that date instead of today.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Date sent to the server as dd/MM/yyyy; null means no date parameter is posted, which is how
     * a swipe refresh goes back to the default list.
     */
    String selectedDate;
    /**
     * Per-mode totals, zeroed at the start of every successful fetch and filled through
     * calculateAmount; a mode appears in the strip only while its total is above 0.
     */
    Integer cashAmount = 0;
    Integer cashDepositAmount = 0;
    Integer chequeAmount = 0;
    Integer onlineGatewayAmount = 0;
    Integer ddAmount = 0;
    Integer cardSwipeAmount = 0;
    Integer internetBankingAmount = 0;
    Integer paytmAmount = 0;
    /**
     * Labels shown in the strip, shared by PaymentModeAdapter through getItemCount and
     * onBindViewHolder; replaced wholesale by preparePaymentModes.
     */
    List<String> paymentModes = new ArrayList<>(0);
    /**
     * Strip label currently highlighted and used to filter the list; "Total" means no filter. It
     * is compared case-insensitively everywhere.
     */
    String selectedMode = "Total";
    PaymentModeAdapter modeAdapter;
    RecyclerView rvPaymentModeIncome;
    /**
     * Full, unfiltered result of the last fetch; sortListByPaymentMode filters from this list, so
     * filtering never loses records.
     */
    List<SingleReportDTO> singleReportDTOs = new ArrayList<>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_expenses);

        actionBar = getSupportActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Pull-to-refresh stops its own spinner immediately and refetches; progress is shown by
        // the loading dialog instead.
        activity_todays_expenses = (SwipeRefreshLayout) findViewById(R.id.activity_todays_expenses);
        activity_todays_expenses.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (activity_todays_expenses.isRefreshing()) {
                    activity_todays_expenses.setRefreshing(false);
                    taskWhileSwipe();
                }
            }
        });

        context = this;
        // Without permission no views are bound and no fetch starts; dismissing the access-denied
        // dialog closes the screen.
        if (MenuManager.isPermitted(RestActionEnum.todaysExpense, context)) {
            customDialogWithMsg = new CustomDialogWithMsg(context, true);
            initComponent();
            renderResult();
        } else {
            customDialogWithMsg = new CustomDialogWithMsg(context, false);
            customDialogWithMsg.showAccessDeniedDialog(context, "You do not have permission to access Today's Expense", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.todays_expense_option_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Adding an expense finishes this screen before navigating, so returning does not land on
        // a stale list.
        if (id == R.id.addExpense) {
            openAddExpenseForm();
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Clears the chosen date so the refetch posts no date, resets the running total that
     * successTaskHandler adds to, and restores the default title.
     */
    public void taskWhileSwipe() {
        this.totalExpenseAmount = 0;
        this.selectedDate = null;
        try {
            renderResult();
            actionBar.setTitle("Today's Expense");
        } catch (Exception e) {
        }
    }

    /**
     * Must run before renderResult, because successTaskHandler and the adapters write to the views
     * bound here.
     */
    public void initComponent() {
        this.totalExpenseAmount = 0;
        // A null extra casts to null without error, leaving instituteId unset.
        instituteId = (Integer) getIntent().getSerializableExtra("instituteId");
        listViewHeader = (ListView) findViewById(R.id.listViewHeader);
        rvPaymentModeIncome = (RecyclerView) findViewById(R.id.rvPaymentModeIncome);
        linearLayoutRecordCount = (LinearLayout) findViewById(R.id.linearLayoutRecordCount);
        btnTodaysExp = (Button) findViewById(R.id.btnTodaysExp);
        btnAllExp = (Button) findViewById(R.id.btnAllExp);
        tvCurrencyCode = (TextView) findViewById(R.id.tvCurrencyCode);

        btnAllExp.setOnClickListener(new CustomOnClickListener());
        btnTodaysExp.setOnClickListener(new CustomOnClickListener());
    }

    /**
     * Only restyles the two toggle buttons and stays on this screen; setBackground needs API 16,
     * hence the version check.
     */
    public void showTodayExp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnTodaysExp.setBackground(getResources().getDrawable(R.drawable.border_light_gray));
            btnAllExp.setBackground(getResources().getDrawable(R.drawable.border_light_gray_unselected));
        }
    }

    /**
     * Switching to all expenses leaves this screen entirely and opens the expense list.
     */
    public void showAllExp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnAllExp.setBackground(getResources().getDrawable(R.drawable.border_light_gray));
            btnTodaysExp.setBackground(getResources().getDrawable(R.drawable.border_light_gray_unselected));
        }
        finish();
        AppNavigator.expenseList(context);
    }

    class CustomOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both buttons share one listener class and are told apart by view id.
            switch (v.getId()) {
                case R.id.btnTodaysExp:
                    showTodayExp();
                    break;
                case R.id.btnAllExp:
                    showAllExp();
                    break;
            }
        }
    }

    /**
     * Clears any dismiss listener left by an earlier failed fetch, which calls finish(); otherwise
     * dismissing the next loading dialog would close the activity.
     */
    public void renderResult() {
        customDialogWithMsg.dialog.setOnDismissListener(null);
        new FetchResultAsyncTask().execute();
    }

    /**
     * Called from onPostExecute on the UI thread with the raw server reply.
     */
    public void successTaskHandler(String json) {

        try {
            // A server error shows a failure message and closes the screen once the message is
            // dismissed.
            if (HttpUtil.hasError(json)) {
                customDialogWithMsg.showFailMessage("Failed to fetch Today's Incomes", true);
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            } else {
                singleReportDTOs = JsonUtil.jsonToList(json, SingleReportDTO.class);

                // per-mode totals are recalculated from scratch for every fetch
                cashAmount = 0;
                cashDepositAmount = 0;
                chequeAmount = 0;
                onlineGatewayAmount = 0;
                ddAmount = 0;
                cardSwipeAmount = 0;
                internetBankingAmount = 0;
                paytmAmount = 0;
                // With no records, the count row is hidden, the strip is emptied and a "not found"
                // placeholder fills the list.
                if (singleReportDTOs.size() == 0) {
                    linearLayoutRecordCount.setVisibility(View.GONE);
                    paymentModes = new ArrayList<>(0);
                    preparePaymentModeView();
                    UtilityService.addRecordNotFoundView(context, listViewHeader, "No record found with the given search criteria.", "Record not available");
                } else {
                    // Each record adds to the grand total and to its mode's total. For example,
                    // amounts 500 and 300 after a reset give a Total chip of 800.
                    for (SingleReportDTO reportDTO : singleReportDTOs) {
                        calculateAmount(reportDTO);
                    }
                    tvCurrencyCode.setText(LoginActivity.CURRENCY_CODE);
                    linearLayoutRecordCount.setVisibility(View.VISIBLE);
                    CustomAdapter adapter = new CustomAdapter(this, singleReportDTOs);
                    listViewHeader.setAdapter(adapter);
                    // Must come after the totals are computed, because the new PaymentModeAdapter
                    // builds its labels from them in its constructor.
                    preparePaymentModeView();
                }


                customDialogWithMsg.dismiss();
            }
        } catch (Exception e) {
            linearLayoutRecordCount.setVisibility(View.GONE);
            paymentModes = new ArrayList<>(0);
            preparePaymentModeView();
            UtilityService.addRecordNotFoundView(context, listViewHeader, e.getMessage(), "Unable to load data, try again.");
            Log.e(LOG_TAG, "" + e);
            customDialogWithMsg.showDialogMessage("Unable to load data, try again.", e.getMessage(), true);
        }
    }

    /**
     * Opens the picker at myCalendar's current date; the choice is handled by the date listener
     * below.
     */
    public void changeExpenseDate(MenuItem item) {
        DatePickerDialog dialog = new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {



        // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without
        // adjustment.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            getExpenseForSelectedDate();
        }

    };

    /**
     * Locale.US keeps the digits ASCII whatever the device locale. Day 5 of month index 2 formats
     * as "05/03/" followed by the four-digit year.
     */
    private void getExpenseForSelectedDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        selectedDate = sdf.format(myCalendar.getTime());

        try {
            // The running total must be cleared before the fetch, because successTaskHandler only
            // adds to it.
            this.totalExpenseAmount = 0;
            renderResult();
            actionBar.setTitle("Expense (" + selectedDate + ")");
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
        }

    }

    /**
     * Inner class, so it reads the activity's instituteId and selectedDate when doInBackground
     * runs and calls back into the activity when done.
     */
    class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Fetching Today's Expenses...");
        }

        /**
         * Runs off the UI thread; only parameters that are set go into the posted map.
         */
        protected String doInBackground(Void... voids) {
            Map<String, Object> map = new HashMap<>();
            if (instituteId != null) {
                map.put("instituteId", instituteId);
            }
            if(selectedDate!=null){
                map.put("selectedDate", selectedDate);
            }

            String json = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTodaysExpenses", "post", map, LoginActivity.EISC_ACCESS_TOKEN);
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            successTaskHandler(s);
        }
    }

    /**
     * Inflates a fresh row on every getView call and does not reuse convertView; rows are bound
     * from the list given to the constructor, which may be a filtered copy.
     */
    class CustomAdapter extends ArrayAdapter<SingleReportDTO> {
        private final Context context;
        private final List<SingleReportDTO> items;

        public CustomAdapter(Context context, List<SingleReportDTO> items) {
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.layout_todays_expenses_row, parent, false);
            LinearLayout layoutDayMonth = (LinearLayout) rowView.findViewById(R.id.layoutDayMonth);
            TextView tvRemark = (TextView) rowView.findViewById(R.id.tvRemark);
            TextView tvExpenseType = (TextView) rowView.findViewById(R.id.tvExpenseType);
            TextView tvAmount = (TextView) rowView.findViewById(R.id.tvAmount);
            TextView textViewDay = (TextView) rowView.findViewById(R.id.textViewDay);
            TextView textViewMonth = (TextView) rowView.findViewById(R.id.textViewMonth);
            TextView tvPaymentMode = (TextView) rowView.findViewById(R.id.tvPaymentMode);

            // The click handler is cleared first and set only after binding succeeds, so a row
            // whose binding throws stays unclickable.
            rowView.setOnClickListener(null);
            try {
                SingleReportDTO report = items.get(position);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Records with payment status 1 get a different background on their day/month
                    // badge.
                    if (report.getPaymentStatus().equals(1)) {
                        layoutDayMonth.setBackground(getResources().getDrawable(R.drawable.status_register));
                    }
                }

                // When the record has no date, the calendar keeps the current time, so the badge
                // shows today's day and month.
                Calendar calendar = Calendar.getInstance();
                if (report.getDate() != null) {
                    calendar.setTimeInMillis(DateUtility.stringToMilisec3(report.getDate()));
                }
                textViewDay.setText(Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)).toString());
                textViewMonth.setText(DateUtility.theMonth(calendar.get(Calendar.MONTH)));
                tvRemark.setText(report.getLabelName());
                tvAmount.setText(" " + report.getAmount());
                tvExpenseType.setText(report.getExpenseType());


                // The mode label is matched case-insensitively against each PaymentMode name to
                // pick its color; a mode that matches none keeps the layout's default color.
                String paymentMode = report.getTransactionDetailType();
                if (StringUtility.isNotEmpty(paymentMode)) {
                    tvPaymentMode.setText("[ " + paymentMode + " ]");
                    if (paymentMode.equalsIgnoreCase(PaymentMode.Cash.getName())) {
                        tvPaymentMode.setTextColor(getResources().getColor(R.color.green));
                    }
                    if (paymentMode.equalsIgnoreCase(PaymentMode.Swipe.getName())) {
                        tvPaymentMode.setTextColor(getResources().getColor(R.color.yellow));
                    }
                    if (paymentMode.equalsIgnoreCase(PaymentMode.CashDeposit.getName())) {
                        tvPaymentMode.setTextColor(getResources().getColor(R.color.profit_color));
                    }
                    if (paymentMode.equalsIgnoreCase(PaymentMode.DemandDraft.getName())) {
                        tvPaymentMode.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                    if (paymentMode.equalsIgnoreCase(PaymentMode.InternetBanking.getName())) {
                        tvPaymentMode.setTextColor(getResources().getColor(R.color.purple));
                    }
                    if (paymentMode.equalsIgnoreCase(PaymentMode.Cheque.getName())) {
                        tvPaymentMode.setTextColor(getResources().getColor(R.color.orange));
                    }
                    if (paymentMode.equalsIgnoreCase(PaymentMode.Paytm.getName())) {
                        tvPaymentMode.setTextColor(getResources().getColor(R.color.bg));
                    }
                    if (paymentMode.equalsIgnoreCase(PaymentMode.OnlineGateway.getName())) {
                        tvPaymentMode.setTextColor(getResources().getColor(R.color.blue2));
                    }
                }

                rowView.setOnClickListener(new MyOnclickListener(report));
            } catch (Exception e) {
                Log.e(LOG_TAG, "" + e);
            }
            return rowView;
        }
    }

    /**
     * Holds the row's record so a tap opens the details screen for that record's id.
     */
    class MyOnclickListener implements View.OnClickListener {

        SingleReportDTO reportDTO;

        public MyOnclickListener(SingleReportDTO reportDTO) {
            this.reportDTO = reportDTO;
        }

        @Override
        public void onClick(View v) {
            showExpenseDetailsFullview(reportDTO.getId());
        }
    }

    private void showExpenseDetailsFullview(Integer id) {
        AppNavigator.expenseDetails(TodaysExpenses.this, id);
    }

    /**
     * A new adapter is created each time, and its constructor recomputes paymentModes. A
     * horizontal GridLayoutManager with span 1 lays the chips out as one scrolling row.
     */
    private void preparePaymentModeView() {
        modeAdapter = new PaymentModeAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        rvPaymentModeIncome.setLayoutManager(layoutManager);
        rvPaymentModeIncome.setAdapter(modeAdapter);
    }

    /**
     * Carries the label of the tapped chip into selectedMode.
     */
    class PaymentModeClickListener implements View.OnClickListener {
        String mode;

        public PaymentModeClickListener(String mode) {
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            selectedMode = mode;
            // Highlights the tapped chip at once. The rebind that follows clears every chip's
            // background and re-highlights only the one matching selectedMode, so the old
            // selection loses its color.
            v.setBackgroundColor(getResources().getColor(R.color.attRowBG));
            sortListByPaymentMode();
            modeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Filters rather than sorts. "Total" reuses the full list; any other label keeps the records
     * whose transaction type matches it case-insensitively, and no match gives an empty list
     * without the "not found" placeholder.
     */
    private void sortListByPaymentMode() {
        List<SingleReportDTO> reportDTOs = new ArrayList<>(0);
        if (selectedMode.equalsIgnoreCase("Total")) {
            reportDTOs = singleReportDTOs;
        } else {
            for (SingleReportDTO reportDTO : singleReportDTOs) {
                if (selectedMode.equalsIgnoreCase(reportDTO.getTransactionDetailType())) {
                    reportDTOs.add(reportDTO);
                }
            }
        }

        CustomAdapter adapter = new CustomAdapter(context, reportDTOs);
        listViewHeader.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    class PaymentModeAdapter extends RecyclerView.Adapter<PaymentModeAdapter.ViewHolder> {

        public PaymentModeAdapter() {
            preparePaymentModes();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvName, tvAmount;

            public ViewHolder(View view) {
                super(view);
                tvName = (TextView) view.findViewById(R.id.tvName);
                tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            }
        }

        @Override
        public PaymentModeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means layout params on the row's root element are not
            // applied.
            View itemView = getLayoutInflater().inflate(R.layout.layout_payment_mode_income_row, null, false);
            return new PaymentModeAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder view, int position) {
            final String item = paymentModes.get(position);
            view.itemView.setOnClickListener(null);
            // Holders are recycled, so background, typeface and padding are reset before any
            // styling, and a reused holder keeps nothing from a previous label.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.itemView.setBackground(null);
            }

            view.tvName.setTypeface(null, Typeface.NORMAL);
            view.tvAmount.setTypeface(null, Typeface.NORMAL);
            if (selectedMode.equalsIgnoreCase(item)) {
                view.itemView.setBackgroundColor(getResources().getColor(R.color.attRowBG));
            }
            // Plain chips get 10 pixels of padding on every side, independent of screen density.
            view.itemView.setPadding(10,10,10,10);


            if (item.equalsIgnoreCase("Total")) {
                // The Total chip gets 25dp of horizontal padding converted to pixels with
                // rounding; at density 2.0 this is 50.5, truncated to 50.
                int padd = (int) (25 * getResources().getDisplayMetrics().density + 0.5f);
                view.itemView.setPadding(padd,10,padd,10);
                view.tvName.setTextColor(getResources().getColor(R.color.dark_gray));
                view.tvName.setTypeface(null, Typeface.BOLD);

                view.tvAmount.setTextColor(getResources().getColor(R.color.dark_gray));
                view.tvAmount.setTypeface(null, Typeface.BOLD);
                view.tvAmount.setText("" + totalExpenseAmount);
            }




            // Each mode chip is colored and filled with its own total; the label text is set after
            // these checks for every chip.
            if (item.equalsIgnoreCase(PaymentMode.Cash.getName())) {
                view.tvName.setTextColor(getResources().getColor(R.color.green));
                view.tvAmount.setTextColor(getResources().getColor(R.color.green));
                view.tvAmount.setText("" + cashAmount);
            }
            if (item.equalsIgnoreCase(PaymentMode.Swipe.getName())) {
                view.tvName.setTextColor(getResources().getColor(R.color.yellow));
                view.tvAmount.setTextColor(getResources().getColor(R.color.yellow));
                view.tvAmount.setText("" + cardSwipeAmount);
            }
            if (item.equalsIgnoreCase(PaymentMode.CashDeposit.getName())) {
                view.tvName.setTextColor(getResources().getColor(R.color.reg_progress));
                view.tvAmount.setTextColor(getResources().getColor(R.color.reg_progress));
                view.tvAmount.setText("" + cashDepositAmount);
            }
            if (item.equalsIgnoreCase(PaymentMode.DemandDraft.getName())) {
                view.tvName.setTextColor(getResources().getColor(R.color.colorPrimary));
                view.tvAmount.setTextColor(getResources().getColor(R.color.colorPrimary));
                view.tvAmount.setText("" + ddAmount);
            }
            if (item.equalsIgnoreCase(PaymentMode.InternetBanking.getName())) {
                view.tvName.setTextColor(getResources().getColor(R.color.purple));
                view.tvAmount.setTextColor(getResources().getColor(R.color.purple));
                view.tvAmount.setText("" + internetBankingAmount);
            }


            if (item.equalsIgnoreCase(PaymentMode.Cheque.getName())) {
                view.tvName.setTextColor(getResources().getColor(R.color.orange));
                view.tvAmount.setTextColor(getResources().getColor(R.color.orange));
                view.tvAmount.setText("" + chequeAmount);
            }
            if (item.equalsIgnoreCase(PaymentMode.Paytm.getName())) {
                view.tvName.setTextColor(getResources().getColor(R.color.bg));
                view.tvAmount.setTextColor(getResources().getColor(R.color.bg));
                view.tvAmount.setText("" + paytmAmount);
            }
            if (item.equalsIgnoreCase(PaymentMode.OnlineGateway.getName())) {
                view.tvName.setTextColor(getResources().getColor(R.color.blue2));
                view.tvAmount.setTextColor(getResources().getColor(R.color.blue2));
                view.tvAmount.setText("" + onlineGatewayAmount);
            }

            view.tvName.setText(item);
            view.itemView.setOnClickListener(new PaymentModeClickListener(item));
        }

        @Override
        public int getItemCount() {
            return paymentModes.size();
        }
    }

    /**
     * Runs from PaymentModeAdapter's constructor, so it always reads the totals as they stand when
     * the strip is rebuilt. "Total" is added first when the grand total is positive, then each
     * mode with a positive total in PaymentMode's declaration order. Zero or negative totals leave
     * their chip out.
     */
    private void preparePaymentModes() {
        paymentModes = new ArrayList<>(0);
        if(totalExpenseAmount>0){
            paymentModes.add(0, "Total");
        }
        final PaymentMode[] values = PaymentMode.values();
        for (PaymentMode mode : values) {
            String item = mode.getName();
            if (item.equalsIgnoreCase(PaymentMode.Cash.getName()) && cashAmount>0) {
                paymentModes.add(mode.getName());
            }
            if (item.equalsIgnoreCase(PaymentMode.Swipe.getName()) && cardSwipeAmount>0) {
                paymentModes.add(mode.getName());
            }
            if (item.equalsIgnoreCase(PaymentMode.CashDeposit.getName()) && cashDepositAmount>0) {
                paymentModes.add(mode.getName());
            }
            if (item.equalsIgnoreCase(PaymentMode.DemandDraft.getName()) && ddAmount>0) {
                paymentModes.add(mode.getName());
            }
            if (item.equalsIgnoreCase(PaymentMode.InternetBanking.getName()) && internetBankingAmount>0) {
                paymentModes.add(mode.getName());
            }


            if (item.equalsIgnoreCase(PaymentMode.Cheque.getName()) && chequeAmount>0) {
                paymentModes.add(mode.getName());
            }
            if (item.equalsIgnoreCase(PaymentMode.Paytm.getName()) && paytmAmount>0) {
                paymentModes.add(mode.getName());
            }
            if (item.equalsIgnoreCase(PaymentMode.OnlineGateway.getName()) && onlineGatewayAmount>0) {
                paymentModes.add(mode.getName());
            }
        }


    }


    /**
     * Adds the record's amount to the grand total, then hands the eight mode totals to the helper
     * and reads them back by position: cash, swipe, cash deposit, demand draft, internet banking,
     * cheque, Paytm, online gateway. The argument order and the read-back order must match.
     */
    private void calculateAmount(SingleReportDTO reportDTO) {
        totalExpenseAmount = totalExpenseAmount + reportDTO.getAmount();

        Integer[] incomes = UtilityService.calculateAmountAccordingToMode(reportDTO, cashAmount, cardSwipeAmount, cashDepositAmount, ddAmount, internetBankingAmount, chequeAmount, paytmAmount, onlineGatewayAmount);

        cashAmount = incomes[0];
        cardSwipeAmount = incomes[1];
        cashDepositAmount = incomes[2];
        ddAmount = incomes[3];
        internetBankingAmount = incomes[4];
        chequeAmount = incomes[5];
        paytmAmount = incomes[6];
        onlineGatewayAmount = incomes[7];
    }

    /**
     * Closes this screen, then opens the add-expense form with no existing expense passed.
     */
    private void openAddExpenseForm() {
        finish();
        AppNavigator.addExpense(context, null);
    }
}
