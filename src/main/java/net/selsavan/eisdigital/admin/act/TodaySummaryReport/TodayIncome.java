/*
 * Shows one day's income records for an institute, fetched from a REST endpoint, as a list with a
 * strip of per-payment-mode totals above it. renderResult resets the mode totals and starts
 * FetchResultAsyncTask, which posts the institute id and optional date and hands the response to
 * successTaskHandler. The handler parses the records, adds each one into the running totals
 * through calculateAmount, fills the list and rebuilds the mode strip, whose adapter reads those
 * totals when it is built. Tapping a mode chip filters the list to that mode, a swipe reloads
 * today's data, and the date picker reloads data for a chosen day.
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

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.service.GetStudentFullViewDataAsyncTask;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class TodayIncome extends AppCompatActivity {

    /**
     * Tag for every Log.e call in this activity, including those from the inner adapters.
     */
    private final String LOG_TAG = "EISDIG_TodaysIncome";
    TextView tvCurrencyCode;
    /**
     * instituteId stays null when the intent carries no such extra, and the request then omits it.
     * totalIncomeAmount is not cleared by renderResult, so each caller zeroes it before reloading
     * or the new sums would pile onto the old ones.
     */
    Integer instituteId = null, totalIncomeAmount = 0;
    String instituteCode;
    ListView listViewHeader;
    CustomDialogWithMsg customDialogWithMsg;
    Context context;
    Calendar myCalendar = Calendar.getInstance();
    /**
     * selectedMode is either "Total" or a payment mode name, compared case-insensitively.
     * selectedDate is "dd/MM/yyyy" text, or null for a request without a date.
     */
    String selectedMode = "Total",selectedDate;
    ActionBar actionBar;
    SwipeRefreshLayout activity_today_income;
    /**
     * Holds the records from the latest successful fetch. The mode filter always works from this
     * list, not from whatever the ListView is showing.
     */
    List<SingleReportDTO> singleReportDTOs = new ArrayList<>(0);
    LinearLayout linearLayoutRecordCount;
    /**
     * Per-mode sums for the loaded records. renderResult zeroes them, calculateAmount fills them,
     * and preparePaymentModes and onBindViewHolder read them.
     */
    Integer cashAmount = 0,cashDepositAmount=0,chequeAmount=0,
            onlineGatewayAmount=0,ddAmount = 0,cardSwipeAmount = 0,
            internetBankingAmount = 0,paytmAmount = 0;
    RecyclerView rvPaymentModeIncome;
    PaymentModeAdapter modeAdapter;
    /**
     * Labels for the chips in the mode strip. It is rebuilt each time a PaymentModeAdapter is
     * created, so it always matches the totals at that moment.
     */
    List<String> paymentModes = new ArrayList<>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_income);

        actionBar = getSupportActionBar();
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Pull-to-refresh container around the screen content.
        activity_today_income = (SwipeRefreshLayout) findViewById(R.id.activity_today_income);
        activity_today_income.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once because the fetch shows its own loading
                // dialog. Only then is the reload started.
                if (activity_today_income.isRefreshing()) {
                    activity_today_income.setRefreshing(false);
                    taskWhileSwipe();
                }
            }
        });
        // initComponent must run before renderResult, because the background request reads
        // instituteId, which initComponent copies from the intent.
        context = TodayIncome.this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        initComponent();
        if (MenuManager.isPermitted(RestActionEnum.todaysIncome, context)) {
            renderResult();

        }else{
            // Without permission nothing is fetched, and closing the dialog closes the activity.
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission to access Today's Income", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu holds the change date option
        getMenuInflater().inflate(R.menu.todays_income_option_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up arrow is handled here. Any other item goes to the superclass.
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears selectedDate so the reload sends no date, and puts back the default title that a date
     * choice may have replaced.
     */
    public void taskWhileSwipe() {
        totalIncomeAmount = 0;
        selectedDate = null;
        try {
            renderResult();
            actionBar.setTitle("Today's Income");
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
        }
    }

    public void initComponent() {
        totalIncomeAmount = 0;
        // Both extras may be absent. instituteId then stays null, and instituteCode is only sent
        // when it is not empty.
        instituteId = (Integer) getIntent().getSerializableExtra("instituteId");
        instituteCode = (String) getIntent().getSerializableExtra("instituteCode");
        listViewHeader = (ListView) findViewById(R.id.listViewHeader);
        tvCurrencyCode = (TextView) findViewById(R.id.tvCurrencyCode);
        rvPaymentModeIncome = (RecyclerView) findViewById(R.id.rvPaymentModeIncome);
        linearLayoutRecordCount = (LinearLayout) findViewById(R.id.linearLayoutRecordCount);
    }

    private void preparePaymentModeView() {
        modeAdapter = new PaymentModeAdapter();
        // One span in the horizontal direction lays the chips out as a single row that scrolls
        // sideways.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);

        rvPaymentModeIncome.setLayoutManager(mLayoutManager);
        // Swapping in a new adapter rebuilds paymentModes from the current totals, so this must be
        // called only after the totals have been summed.
        rvPaymentModeIncome.setAdapter(modeAdapter);
    }

    /**
     * Despite the name, this filters rather than sorts. "Total" shows every record, shared with
     * singleReportDTOs, while any other mode keeps records whose transaction detail type matches
     * it, ignoring case. A mode with no matches gives an empty list.
     */
    private void sortListByPaymentMode() {
        List<SingleReportDTO> sortedList = new ArrayList<>(0);
        if(selectedMode.equalsIgnoreCase("Total")){
            sortedList = singleReportDTOs;
        }else{
            for (SingleReportDTO reportDTO : singleReportDTOs) {
                if(selectedMode.equalsIgnoreCase(reportDTO.getTransactionDetailType())){
                    sortedList.add(reportDTO);
                }
            }
        }
        // A new adapter is built on every filter change rather than changing the old one's data.
        CustomAdapter customAdapter = new CustomAdapter(context,sortedList);
        listViewHeader.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();
    }



    /**
     * Starts a fetch for the current selectedDate and puts the filter back to "Total". The
     * per-mode sums are cleared here, but totalIncomeAmount must already have been zeroed by the
     * caller. The work finishes later in successTaskHandler.
     */
    public void renderResult() {
        selectedMode = "Total";
        cashAmount =0;
        cashDepositAmount=0;
                  chequeAmount=0;
                  onlineGatewayAmount=0;
                 ddAmount = 0;
                  cardSwipeAmount = 0;
                 internetBankingAmount = 0;
                  paytmAmount = 0;
        new FetchResultAsyncTask().execute();
    }

    /**
     * Runs on the UI thread with the raw response. An error result shows a failure message and
     * closes the activity when it is dismissed. Otherwise the response is parsed and either the
     * empty view or the list and mode strip is shown. A thrown exception, for example from
     * parsing, shows the not-found view with the exception message.
     */
    public void successTaskHandler(String taskResult) {
        try {
            if (HttpUtil.hasError(taskResult)) {
                customDialogWithMsg.showFailMessage("Failed to fetch Today's Incomes", true);
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
            } else {
                // Replaces the whole record list, so a later filter only ever sees this fetch.
                singleReportDTOs = JsonUtil.jsonToList(taskResult, SingleReportDTO.class);
                if (singleReportDTOs.size() == 0) {
                    linearLayoutRecordCount.setVisibility(View.GONE);
                    paymentModes = new ArrayList<>(0);
                    // With zero records and zeroed totals, the rebuilt strip holds no chips.
                    preparePaymentModeView();
                    UtilityService.addRecordNotFoundView(context, listViewHeader, "No record found with the given search criteria.", "Record not available");
                } else {
                    tvCurrencyCode.setText(LoginActivity.CURRENCY_CODE);
                    // The totals must all be summed before preparePaymentModeView below, because
                    // the new adapter reads them when it is built.
                    for (SingleReportDTO reportDTO : singleReportDTOs) {
                        calculateAmount(reportDTO);
                    }
                    linearLayoutRecordCount.setVisibility(View.VISIBLE);
                    CustomAdapter customAdapter = new CustomAdapter(TodayIncome.this, singleReportDTOs);
                    listViewHeader.setAdapter(customAdapter);
                    preparePaymentModeView();
                }
                customDialogWithMsg.dismiss();
            }
        } catch (Exception e) {
            linearLayoutRecordCount.setVisibility(View.GONE);
            paymentModes = new ArrayList<>(0);
            preparePaymentModeView();
            Log.e(LOG_TAG, "" + e);
            UtilityService.addRecordNotFoundView(context, listViewHeader, e.getMessage(), "Unable to load data, try again.");
            customDialogWithMsg.dismiss();
        }
    }

    /**
     * Adds one record to the grand total and to the sum for its mode. The amount is cut down with
     * intValue, so 1500.75 adds 1500. UtilityService takes the current sums and returns an array
     * of new ones, read back by position.
     */
    private void calculateAmount(SingleReportDTO reportDTO) {
        totalIncomeAmount = totalIncomeAmount + reportDTO.getAmount().intValue();
        // The argument order (cash, swipe, cash deposit, demand draft, internet banking, cheque,
        // Paytm, online gateway) must match the index order read back below. Reordering either
        // side would move amounts to the wrong mode.
        Integer[] cashAmt = UtilityService.calculateAmountAccordingToMode(reportDTO,
                this.cashAmount, this.cardSwipeAmount, this.cashDepositAmount, this.ddAmount,
                this.internetBankingAmount, this.chequeAmount, this.paytmAmount,
                this.onlineGatewayAmount);

        this.cashAmount = cashAmt[0];
        this.cardSwipeAmount = cashAmt[1];
        this.cashDepositAmount = cashAmt[2];
        this.ddAmount = cashAmt[3];
        this.internetBankingAmount = cashAmt[4];
        this.chequeAmount = cashAmt[5];
        this.paytmAmount = cashAmt[6];
        this.onlineGatewayAmount = cashAmt[7];
    }

    /**
     * Row adapter for the income list. The layout id passed to the superclass is unused because
     * getView inflates its own row.
     */
    class CustomAdapter extends ArrayAdapter<SingleReportDTO> {
        private final Context context;
        private final List<SingleReportDTO> items;

        public CustomAdapter(Context context, List<SingleReportDTO> values) {
            super(context, -1, values);
            this.context = context;
            this.items = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no state carries
            // over from a recycled row.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.layout_todays_income_row, parent, false);
            TextView tvName = (TextView) rowView.findViewById(R.id.tvName);
            TextView tvIncomeType = (TextView) rowView.findViewById(R.id.tvIncomeType);
            TextView tvAmount = (TextView) rowView.findViewById(R.id.tvAmount);
            TextView textViewDay = (TextView) rowView.findViewById(R.id.textViewDay);
            TextView textViewMonth = (TextView) rowView.findViewById(R.id.textViewMonth);
            TextView tvPaymentMode = (TextView) rowView.findViewById(R.id.tvPaymentMode);
            // Clear any click handler first. A click is added back only when the record has a
            // student id.
            rowView.setOnClickListener(null);
            try {
                SingleReportDTO reportDTO = items.get(position);

                Calendar mycal = Calendar.getInstance();
                // A record without a date keeps the current day and month shown in its date badge.
                if (reportDTO.getDate() != null) {
                    mycal.setTimeInMillis(DateUtility.stringToMilisec3(reportDTO.getDate()));
                }
                Integer id = reportDTO.getStudentId();
                // A null, zero or negative id leaves the row unclickable.
                if (id != null && id > 0) {
                    rowView.setOnClickListener(new MyOnclickListener(reportDTO));
                }

                String transactionDetailType = reportDTO.getTransactionDetailType();
                if(StringUtility.isNotEmpty(transactionDetailType)){
                    tvPaymentMode.setText("[ "+transactionDetailType+" ]");
                }

                textViewDay.setText(Integer.valueOf(mycal.get(Calendar.DAY_OF_MONTH)).toString());
                textViewMonth.setText(DateUtility.theMonth(mycal.get(Calendar.MONTH)));

                // The label value is preferred for the name, with the label name as a fallback,
                // and the label name also fills the income-type line.
                tvName.setText(reportDTO.getLabelValue() != null ? reportDTO.getLabelValue() : reportDTO.getLabelName());
                tvAmount.setText(" " + reportDTO.getAmount());
                tvIncomeType.setText(reportDTO.getLabelName());

                // These colors match the ones the mode strip uses. A null detail type makes the
                // first check throw, and the catch below just logs it, leaving the texts already
                // set.
                if(transactionDetailType.equalsIgnoreCase(PaymentMode.Cash.getName())){
                    tvPaymentMode.setTextColor(getResources().getColor(R.color.green));
                }
                if(transactionDetailType.equalsIgnoreCase(PaymentMode.Swipe.getName())){
                    tvPaymentMode.setTextColor(getResources().getColor(R.color.yellow));
                }
                if(transactionDetailType.equalsIgnoreCase(PaymentMode.CashDeposit.getName())){
                    tvPaymentMode.setTextColor(getResources().getColor(R.color.profit_color));
                }
                if(transactionDetailType.equalsIgnoreCase(PaymentMode.DemandDraft.getName())){
                    tvPaymentMode.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                if(transactionDetailType.equalsIgnoreCase(PaymentMode.InternetBanking.getName())){
                    tvPaymentMode.setTextColor(getResources().getColor(R.color.purple));
                }
                if(transactionDetailType.equalsIgnoreCase(PaymentMode.Cheque.getName())){
                    tvPaymentMode.setTextColor(getResources().getColor(R.color.orange));
                }
                if(transactionDetailType.equalsIgnoreCase(PaymentMode.Paytm.getName())){
                    tvPaymentMode.setTextColor(getResources().getColor(R.color.bg));
                }
                if(transactionDetailType.equalsIgnoreCase(PaymentMode.OnlineGateway.getName())){
                    tvPaymentMode.setTextColor(getResources().getColor(R.color.blue2));
                }

            } catch (Exception e) {
                Log.e(LOG_TAG, "" + e);
            }
            return rowView;
        }
    }

    /**
     * Opens the full view of the student the row's record belongs to.
     */
    class MyOnclickListener implements View.OnClickListener {
        SingleReportDTO reportDTO;

        public MyOnclickListener(SingleReportDTO reportDTO) {
            this.reportDTO = reportDTO;
        }

        @Override
        public void onClick(View v) {
            loadStudentFullView(reportDTO.getStudentId());
        }
    }

    /**
     * Loads the day's income records. The loading dialog opens before the request and
     * successTaskHandler closes it, or the failure dialog replaces it.
     */
    class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Fetching Today's Incomes...");
        }

        @Override
        protected String doInBackground(Void... params) {
            String result;
            Map<String, Object> parameters = new HashMap<>();
            if (instituteId != null) {
                parameters.put("instituteId", instituteId);
            }
            if(selectedDate!=null){
                parameters.put("selectedDate", selectedDate);
            }
            String url = HttpUtil.EISC_URL + "/rest/admin/getTodaysIncome";
            // The posted request uses the access token from the logged-in session.
            result = HttpUtil.send(url, "post", parameters, LoginActivity.EISC_ACCESS_TOKEN);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Back on the UI thread, so the handler can change views directly.
            successTaskHandler(result);
        }
    }

    /**
     * Builds the request for one student's full view and leaves the loading and display to
     * GetStudentFullViewDataAsyncTask. Institute id and code are added only when present.
     */
    private void loadStudentFullView(Integer studId) {
        Map<String, Object> parameters = new HashMap<>(0);
        parameters.put("studentId", studId);
        if (instituteId != null) {
            parameters.put("instituteId", instituteId);
        }
        if (StringUtility.isNotEmpty(instituteCode)) {
            parameters.put("instituteCode", instituteCode);
        }
        new GetStudentFullViewDataAsyncTask(context, parameters).execute();
    }


    /**
     * Writes the picked day into myCalendar before reloading. changeIncomeDate then opens the
     * picker on that day the next time.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            getIncomeForSelectedDate();
        }

    };

    /**
     * Opens a date picker set to myCalendar, which is today until a date has been chosen.
     */
    public void changeIncomeDate(MenuItem menuItem) {
        new DatePickerDialog(context, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void getIncomeForSelectedDate() {
        // Locale.US keeps the formatted digits and separators ASCII no matter the device locale.
        // Picking day 5 of month index 2 gives "05/03/" followed by the four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        selectedDate = dateFormat.format(myCalendar.getTime());
        try {
            totalIncomeAmount = 0;
            renderResult();
            // The title change is the only sign that a past date is shown, and a swipe refresh
            // puts it back.
            actionBar.setTitle("Income ("+selectedDate+")");
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
        }
    }

    /**
     * Chip click handler. It records the mode, filters the list, then rebinds every chip so that
     * only the new selection keeps the highlight.
     */
    class PaymentModeClickListener implements View.OnClickListener{
        String mode;
        public PaymentModeClickListener(String mode) {
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            selectedMode = mode;
            // This colors the tapped view right away. The notifyDataSetChanged below rebinds every
            // chip, and onBindViewHolder clears the old highlight.
            v.setBackgroundColor(getResources().getColor(R.color.attRowBG));
            sortListByPaymentMode();
            modeAdapter.notifyDataSetChanged();
        }
    }

    class PaymentModeAdapter extends RecyclerView.Adapter<PaymentModeAdapter.ViewHolder> {

        /**
         * Holds the mode name and amount views of one chip.
         */
        class ViewHolder extends RecyclerView.ViewHolder{

            public TextView tvName,tvAmount;

            public ViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvAmount =  (TextView) itemView.findViewById(R.id.tvAmount);
            }
        }

        /**
         * Rebuilds paymentModes from the current totals when the adapter is created.
         */
        public PaymentModeAdapter() {
            preparePaymentModes();
        }

        @Override
        public PaymentModeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the layout params from the root element are dropped.
            // onBindViewHolder sets WRAP_CONTENT params instead.
            View v = getLayoutInflater().inflate(R.layout.layout_payment_mode_income_row, null, false);
            return new PaymentModeAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PaymentModeAdapter.ViewHolder holder, int position) {
            String paymentMode = paymentModes.get(position);
            holder.itemView.setOnClickListener(null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(params);
            // setBackground only exists from API 16, so older devices keep their previous
            // background.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                holder.itemView.setBackground(null);
            }
            holder.tvName.setTypeface(null,Typeface.NORMAL);
            holder.tvAmount.setTypeface(null,Typeface.NORMAL);
            if(selectedMode.equalsIgnoreCase(paymentMode)) {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.attRowBG));
            }
                // Plain chips get raw pixel padding. The "Total" chip below replaces it with
                // padding in density-independent pixels.
                holder.itemView.setPadding(15,10,15,10);

            if(paymentMode.equalsIgnoreCase("Total")) {
                // Turns 25dp into pixels, rounded. At density 2.0 that is 25 × 2 + 0.5 = 50.5, so
                // 50 px.
                int dps = (int) (25 * getResources().getDisplayMetrics().density + 0.5f);
                holder.itemView.setPadding(dps, 10, dps, 10);
                holder.tvName.setTextColor(getResources().getColor(R.color.dark_gray));
                holder.tvName.setTypeface(null,Typeface.BOLD);
                holder.tvAmount.setTextColor(getResources().getColor(R.color.dark_gray));
                holder.tvAmount.setTypeface(null,Typeface.BOLD);
                holder.tvAmount.setText("" + totalIncomeAmount);
            }
            if(paymentMode.equalsIgnoreCase(PaymentMode.Cash.getName())) {
                holder.tvName.setTextColor(getResources().getColor(R.color.green));
                holder.tvAmount.setTextColor(getResources().getColor(R.color.green));
                holder.tvAmount.setText("" + cashAmount);
            }
            if(paymentMode.equalsIgnoreCase(PaymentMode.Swipe.getName())) {
                holder.tvName.setTextColor(getResources().getColor(R.color.yellow));
                holder.tvAmount.setTextColor(getResources().getColor(R.color.yellow));
                holder.tvAmount.setText("" + cardSwipeAmount);
            }
            if(paymentMode.equalsIgnoreCase(PaymentMode.CashDeposit.getName())) {
                holder.tvName.setTextColor(getResources().getColor(R.color.profit_color));
                holder.tvAmount.setTextColor(getResources().getColor(R.color.profit_color));
                holder.tvAmount.setText("" + cashDepositAmount);
            }
            if(paymentMode.equalsIgnoreCase(PaymentMode.DemandDraft.getName())) {
                holder.tvName.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.tvAmount.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.tvAmount.setText("" + ddAmount);
            }
            if(paymentMode.equalsIgnoreCase(PaymentMode.InternetBanking.getName())) {
                holder.tvName.setTextColor(getResources().getColor(R.color.purple));
                holder.tvAmount.setTextColor(getResources().getColor(R.color.purple));
                holder.tvAmount.setText("" + internetBankingAmount);
            }
            if(paymentMode.equalsIgnoreCase(PaymentMode.Cheque.getName())) {
                holder.tvName.setTextColor(getResources().getColor(R.color.orange));
                holder.tvAmount.setTextColor(getResources().getColor(R.color.orange));
                holder.tvAmount.setText("" + chequeAmount);
            }
            if(paymentMode.equalsIgnoreCase(PaymentMode.Paytm.getName())) {
                holder.tvName.setTextColor(getResources().getColor(R.color.bg));
                holder.tvAmount.setTextColor(getResources().getColor(R.color.bg));
                holder.tvAmount.setText("" + paytmAmount);
            }
            if(paymentMode.equalsIgnoreCase(PaymentMode.OnlineGateway.getName())) {
                holder.tvName.setTextColor(getResources().getColor(R.color.blue2));
                holder.tvAmount.setTextColor(getResources().getColor(R.color.blue2));
                holder.tvAmount.setText("" + onlineGatewayAmount);
            }

            holder.tvName.setText(paymentMode);
            // The listener is made anew on each bind, so it always carries the mode now shown in
            // this chip.
            holder.itemView.setOnClickListener(new PaymentModeClickListener(paymentMode));
        }

        @Override
        public int getItemCount() {
            return paymentModes.size();
        }
    }

    /**
     * Fills paymentModes with "Total" first, when the grand total is above zero, then with each
     * mode whose sum is above zero, in PaymentMode declaration order. For example, cash 500 and
     * cheque 0 give ["Total", Cash's name]. Modes summing to zero or less get no chip.
     */
    private void preparePaymentModes() {
        paymentModes = new ArrayList<>(0);
        if(totalIncomeAmount>0){
            paymentModes.add(0,"Total");
        }
        // Each branch matches only its own enum constant and adds the name once. Constants with no
        // branch here never show a chip.
        for (PaymentMode paymentMode : PaymentMode.values()) {
            String mode = paymentMode.getName();
            if(mode.equalsIgnoreCase(PaymentMode.Cash.getName()) && cashAmount>0){
                paymentModes.add(paymentMode.getName());
            }
            if(mode.equalsIgnoreCase(PaymentMode.Swipe.getName()) && cardSwipeAmount>0){
                paymentModes.add(paymentMode.getName());
            }
            if(mode.equalsIgnoreCase(PaymentMode.CashDeposit.getName()) && cashDepositAmount>0){
                paymentModes.add(paymentMode.getName());
            }
            if(mode.equalsIgnoreCase(PaymentMode.DemandDraft.getName()) && ddAmount>0){
                paymentModes.add(paymentMode.getName());
            }
            if(mode.equalsIgnoreCase(PaymentMode.InternetBanking.getName()) && internetBankingAmount>0){
                paymentModes.add(paymentMode.getName());
            }
            if(mode.equalsIgnoreCase(PaymentMode.Cheque.getName()) && chequeAmount>0){
                paymentModes.add(paymentMode.getName());
            }
            if(mode.equalsIgnoreCase(PaymentMode.Paytm.getName()) && paytmAmount>0){
                paymentModes.add(paymentMode.getName());
            }
            if(mode.equalsIgnoreCase(PaymentMode.OnlineGateway.getName()) && onlineGatewayAmount>0){
                paymentModes.add(paymentMode.getName());
            }
        }
    }
}
