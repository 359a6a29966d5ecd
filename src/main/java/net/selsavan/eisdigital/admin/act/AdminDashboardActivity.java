/*
 * Admin dashboard screen that loads per-institute summaries from the server and shows each one as
 * a list row with daily counters and four charts. onCreate calls initComponent, which wires the
 * drawer menu, the shared dialog, swipe-to-refresh and the list, and then calls prepareDashboard.
 * prepareDashboard starts FetchDataForDashboardAsyncTask, which shows the loading dialog, posts to
 * the server off the main thread with the login access token, and passes the raw response to
 * dashboardSuccessTaskHandler on the main thread. That handler parses a list of AdminDashboardDTO
 * and installs CustomAdapter. For each row, CustomAdapter fills the counters, draws the charts
 * through the prepare methods, and attaches MyOnClickListiner instances that open the matching
 * AppNavigator screen.
 */
package net.selsavan.eisdigital.admin.act;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavan.base.dto.EnquiryRegistrationDashBoardDTO;
import com.selsavan.base.dto.IncomeExpensesDashBoardDTO;
import com.selsavan.mobile.domain.AdminDashboardDTO;
import com.selsavan.mobile.domain.TwoValueLabelReportDTO;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.IntegerValueFormatter;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;

public class AdminDashboardActivity extends AppCompatActivity {
    /**
     * The activity itself, kept so the inner listener, task and adapter classes can hand it to
     * MenuManager, the dialog, inflation and AppNavigator.
     */
    Context context;
    /**
     * Single dialog used both for the loading indicator and for error messages; it is created in
     * initComponent, so showProgress must not run before that.
     */
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Despite its name this is a ListView; dashboardSuccessTaskHandler replaces its adapter on
     * every successful load.
     */
    ListView adminContentInnerLayout;
    private final String LOG_TAG = "EISDIG_AdminDashboard";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before initComponent looks up views, and
        // initComponent must run before prepareDashboard because the task's onPreExecute uses
        // customDialogWithMsg.
        super.onCreate(savedInstanceState);
        context = AdminDashboardActivity.this;
        setContentView(R.layout.activity_admin_dashboard);
        initComponent();
        prepareDashboard();
    }
    @Override
    public void onBackPressed() {
        // Back first closes an open navigation drawer and only otherwise falls through to the
        // default behaviour, which leaves the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_option_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh menu item re-runs the whole fetch; the superclass result is still returned
        // for every item.
        if(item.getItemId() == R.id.refreshDashboard) {
            prepareDashboard();
        }
        return super.onOptionsItemSelected(item);
    }

    public void initComponent() {
        ((TextView)findViewById(R.id.tv_name)).setText("Admin Dashboard");
        new MenuManager(context).prepareMenu(findViewById(R.id.drawer_layout));
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
        final SwipeRefreshLayout adminDashboardSwipeLayout = findViewById(R.id.adminDashboardSwipeRefreshLayout);
        // A swipe stops the layout's own spinner immediately and starts a new fetch, so the
        // loading dialog becomes the only progress indicator.
        adminDashboardSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adminDashboardSwipeLayout.isRefreshing()) {
                    adminDashboardSwipeLayout.setRefreshing(false);
                    prepareDashboard();
                }
            }
        });
        // Looked up last; it is only used later, when the fetched data arrives.
        adminContentInnerLayout = findViewById(R.id.adminContentInnerLayout);
    }



    /**
     * A new task object is created on each call because an AsyncTask instance can be executed only
     * once.
     */
    public void prepareDashboard() {
        new FetchDataForDashboardAsyncTask().execute();
    }

    /**
     * Plots getValue3 of each entry at x = list index, with one circle colour per point: red below
     * zero, light cyan at exactly zero, green above. For example, values -5, 0 and 12 give circles
     * of RED, #90FFEF and #578F06. X labels come from formatMonthYearLabel.
     */
    private void preparePnLSinChart(LineChart chart, final List<TwoValueLabelReportDTO> history) {

        List<Entry> entries = new ArrayList<Entry>();
        final String[] quarters = new String[history.size()];
        ArrayList<Integer> circleColor = new ArrayList<>();

        // The float index serves as the Entry x value and is cast to int for list and array
        // access, so entries, labels and circle colours stay aligned by position.
        for (float index = 0f; index < history.size(); index++) {
            TwoValueLabelReportDTO obj = history.get((int) index);
            float netPnL = obj.getValue3();
            entries.add(new Entry(index, netPnL));
            quarters[(int) index] = formatMonthYearLabel(obj.getLabelName());


            if (netPnL < 0) {
                circleColor.add(Color.RED);
            } else {
                if (netPnL == 0) {
                    circleColor.add(Color.parseColor("#90FFEF"));
                } else {
                    circleColor.add(Color.parseColor("#578F06"));
                }

            }
        }

        // The line itself is always green; the circle colours list matches the entry order built
        // above.
        LineDataSet dataSet = new LineDataSet(entries, "P & L Recent 12 Months");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColors(new int[]{Color.parseColor("#578F06")});
        dataSet.setCircleColors(circleColor);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        LineData lineData = new LineData(dataSet);
        chart.setData(lineData);
        // Uses the lighter PnL settings, so the left axis keeps its labels and grid lines, unlike
        // the charts set up with chartSetting.
        chartSettingPnL(chart);
        chart.invalidate(); // refresh


        // Maps an axis value back to its label by truncating to int; values outside 0..n-1 give an
        // empty string. With 12 points, -1 or 12 return "" and 3.7 returns the label at index 3.
        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value >= 0 && (int) value < quarters.length ? quarters[(int) value] : "";
            }

        };

        XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        xAxis.setValueFormatter(formatter);


    }


    /**
     * Draws enquiry and registration as two curves over the same x indices, red and green,
     * labelled with each entry's date turned to text by string concatenation.
     */
    private void prepareEnqRegLineChart(LineChart chart, final List<EnquiryRegistrationDashBoardDTO> historyList) {

        List<Entry> enquiry = new ArrayList<Entry>();
        List<Entry> reg = new ArrayList<Entry>();
        final String[] quarters = new String[historyList.size()];


        for (float index = 0f; index < historyList.size(); index++) {
            EnquiryRegistrationDashBoardDTO obj = historyList.get((int) index);
            // floatValue on a null count throws; the caller in getView catches it per chart, so
            // only this chart is left without data.
            enquiry.add(new Entry(index, obj.getEnquiry().floatValue()));
            reg.add(new Entry(index, obj.getRegistration().floatValue()));
            quarters[(int) index] = obj.getDate() + "";
        }

        LineDataSet enquirySet = new LineDataSet(enquiry, "Enquiry");
        enquirySet.setAxisDependency(YAxis.AxisDependency.LEFT);
        enquirySet.setColor(Color.RED);
        enquirySet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        LineDataSet registrationSet = new LineDataSet(reg, "Registration");
        registrationSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        registrationSet.setColor(Color.parseColor("#689f38"));
        registrationSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);


        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(enquirySet);
        dataSets.add(registrationSet);

        LineData lineData = new LineData(dataSets);

        chart.setData(lineData);
        chartSetting(chart);
        // The value formatter is set on the LineData rather than on one set, so it applies to the
        // point values of both curves.
        lineData.setValueFormatter(new IntegerValueFormatter()); // Set the formatter on lineData
        chart.invalidate(); // refresh


        // Same index-to-label mapping as the PnL chart, with an empty string for out-of-range
        // values.
        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value >= 0 && (int) value < quarters.length ? quarters[(int) value] : "";
            }

        };

        XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        xAxis.setValueFormatter(formatter);
    }


    /**
     * Same two-series pattern as the enquiry chart, with income in green and expense in red; here
     * no value formatter is set, so point values use the library default.
     */
    void prepareIncomeExpenseLineChart(LineChart chart, List<IncomeExpensesDashBoardDTO> incomeExpenseList) {
        List<Entry> income = new ArrayList<Entry>();
        List<Entry> expense = new ArrayList<Entry>();
        final String[] days = new String[incomeExpenseList.size()];


        for (float index = 0f; index < incomeExpenseList.size(); index++) {
            IncomeExpensesDashBoardDTO obj = incomeExpenseList.get((int) index);
            income.add(new Entry(index, obj.getIncome().floatValue()));
            expense.add(new Entry(index, obj.getExpenses().floatValue()));
            // The date is turned to text by concatenation, so a null date becomes the label
            // "null".
            days[(int) index] = "" + obj.getDate();
        }

        LineDataSet incomeSet = new LineDataSet(income, "Income");
        incomeSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        incomeSet.setColor(Color.parseColor("#689f38"));
        incomeSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        LineDataSet expenseSet = new LineDataSet(expense, "Expense");
        expenseSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        expenseSet.setColor(Color.RED);
        expenseSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(incomeSet);
        dataSets.add(expenseSet);

        LineData lineData = new LineData(dataSets);

        chart.setData(lineData);
        chartSetting(chart);
        chart.invalidate(); // refresh


        // Returns the date label for integer x positions and an empty string outside the data
        // range.
        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value >= 0 && (int) value < days.length ? days[(int) value] : "";
            }

        };

        XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        xAxis.setValueFormatter(formatter);
    }

    /**
     * Shared look for the income/expense and enquiry/registration charts. Both y axes lose their
     * labels and grid lines and the right axis is disabled, leaving the x labels and point values
     * as the readable data. Both axes animate over 2000 ms.
     */
    void chartSetting(LineChart chart) {
        Description d = chart.getDescription();
        d.setText("");
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.setScaleEnabled(true);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.setDrawBorders(false);
        chart.getAxisLeft().setEnabled(true);
        chart.getAxisRight().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        chart.animateXY(2000, 2000);
    }

    /**
     * Only clears the description, hides right-axis labels and places the x axis at the bottom;
     * the left axis keeps the library defaults for labels and grid lines.
     */
    void chartSettingPnL(LineChart chart) {
        Description d = chart.getDescription();
        d.setText("");
        chart.getAxisRight().setDrawLabels(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.animateXY(2000, 2000);
    }

    /**
     * Builds one slice per entry, sized by its income and labelled with its date, while summing
     * the incomes in a float for the centre text.
     */
    void prepareExpectedIncomePieChart(PieChart chart, List<IncomeExpensesDashBoardDTO> incomeExpenseList) {

        List<PieEntry> pieEntrys = new ArrayList<PieEntry>();
        float todayExpectedIncome = 0f;
        for (float index = 0f; index < incomeExpenseList.size(); index++) {
            IncomeExpensesDashBoardDTO obj = incomeExpenseList.get((int) index);
            float income = obj.getIncome().floatValue();
            todayExpectedIncome += income;
            pieEntrys.add(new PieEntry(income, obj.getDate() + ""));
        }

        PieDataSet dataSet = new PieDataSet(pieEntrys, "");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        int color1 = Color.parseColor("#1496CD");
        int color2 = Color.parseColor("#FFC300");
        int color3 = Color.MAGENTA;
        int color4 = Color.parseColor("#689f38");
        int color5 = Color.parseColor("#F86331");
        int color6 = Color.parseColor("#2FE1F2");
        int color7 = Color.parseColor("#B9D410");
        // Seven colours are given; with more slices the library reuses them in order by index.
        dataSet.setColors(color1, color2, color3, color4, color5, color6, color7);
        PieData lineData = new PieData(dataSet);
        // The cast truncates. Incomes 1200.5 and 300.7 sum to 1501.2, so the centre shows "1501".
        // A total of 0.4 is not exactly zero, so it shows "0" without the caption.
        int incomeTotal = (int) todayExpectedIncome;
        // An empty list or all-zero incomes give a zero total, so the centre gets a caption
        // instead of a bare 0.
        if (todayExpectedIncome == 0f) {
            chart.setCenterText("0\nExpected Income");
        } else {
            chart.setCenterText("" + incomeTotal);
        }

        chart.setCenterTextSize(20);
        chart.setCenterTextColor(Color.parseColor("#689f38"));
        chart.setData(lineData);

        pieSetting(chart);
        chart.invalidate();
    }

    /**
     * Hides the legend, which would repeat the slice labels, and places the description at fixed
     * pixel coordinates, so its spot does not follow the chart's actual size.
     */
    void pieSetting(PieChart chart) {
        Legend l = chart.getLegend();
        l.setEnabled(false);

        Description d = chart.getDescription();
        d.setText("Expected Income 7 Days");
        d.setPosition(388f,598f);

        chart.animateXY(2000, 2000);
    }


    /**
     * true shows the dialog with "Loading...", false dismisses it.
     */
    private void showProgress(boolean show) {
        if (show) {
            customDialogWithMsg.showLoading("Loading...");
        } else {
            customDialogWithMsg.dismiss();
        }
    }

    // Shortens a label like "February 2017" to "Feb 17"
    private String formatMonthYearLabel(String labelName) {
        // Expects at least two space-separated parts, a month of three or more characters and a
        // year of three or more; "March 2021" becomes "Mar 21". Shorter input throws, and the try
        // around the PnL chart in getView catches it.
        String[] strArr = labelName.split(" ");
        String month = strArr[0].substring(0, 3);
        String year = strArr[1].substring(2);
        return month + " " + year;
    }

    /**
     * Runs on the main thread with the raw server text. Only the success branch dismisses the
     * loading dialog; the error and exception branches show a message through the same dialog
     * object instead. Parse or adapter failures land in the catch, which adds the exception
     * message to the text.
     */
    public void dashboardSuccessTaskHandler(String resString) {
        try {
            if (!HttpUtil.hasError(resString)) {
                List<AdminDashboardDTO> adminDashboardDTOList = JsonUtil.jsonToList(resString, AdminDashboardDTO.class);
                CustomAdapter adapter = new CustomAdapter(context, adminDashboardDTOList);
                adminContentInnerLayout.setAdapter(adapter);
                showProgress(false);
            } else {
                customDialogWithMsg.showDialogMessage("Unable to process", resString, false);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
            customDialogWithMsg.showDialogMessage("Unable to process", "Unable to load data, please try again.\n ERROR: " + e.getMessage(), false);
        }

    }


    /**
     * Carries one row's DTO and a key string that selects the target screen; the keys must match
     * the strings used in getView exactly, spelling included, or a tap does nothing.
     */
    class MyOnClickListiner implements View.OnClickListener {
        String viewFor;
        AdminDashboardDTO adminDashboardDTO;

        public MyOnClickListiner(AdminDashboardDTO adminDashboardDTO, String viewFor) {
            this.adminDashboardDTO = adminDashboardDTO;
            this.viewFor = viewFor;
        }

        @Override
        public void onClick(View view) {
            // The screens that take a date get new Date() at tap time, not the time the row was
            // built.
            if (viewFor.equals("tvTodaysEnqury")) {
                AppNavigator.todaysEnquiries(context, new Date(), adminDashboardDTO.getInstituteId());
            } else if (viewFor.equals("tvTodaysRegistration")) {
                AppNavigator.todaysStudents(context, new Date(), adminDashboardDTO.getInstituteId(), adminDashboardDTO.getInstCode());
            } else if (viewFor.equals("tvTodaysFollowups")) {
                AppNavigator.todaysFollowup(context, new Date(), adminDashboardDTO.getInstituteId());
            } else if (viewFor.equals("tvTodaysIncome")) {
                AppNavigator.todaysIncome(context, adminDashboardDTO.getInstituteId(), adminDashboardDTO.getInstCode());
            } else if (viewFor.equals("tvTodaysExpense")) {
                AppNavigator.todaysExpenses(context, adminDashboardDTO.getInstituteId());
            } else if (viewFor.equals("tvTodaysExpectedIncome")) {
                AppNavigator.todaysTotalExpectedIncome(context, adminDashboardDTO.getInstituteId(), adminDashboardDTO.getInstCode());
            } else if (viewFor.equals("tvTodaysLeads")) {
                AppNavigator.todaysLeadList(context, new Date(), adminDashboardDTO.getInstituteId());
            } else if (viewFor.equals("tvTodaysLeadFollowups")) {
                AppNavigator.todaysLeadFollowupList(context, new Date(), adminDashboardDTO.getInstituteId());
            } else if (viewFor.equals("tvTodaysPDCs")) {
                AppNavigator.pdcList(context, new Date(), adminDashboardDTO.getInstituteId());
            }

        }
    }

    /**
     * Shows the loading dialog before the request, runs the HTTP call on a background thread and
     * hands the result to dashboardSuccessTaskHandler on the main thread.
     */
    class FetchDataForDashboardAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Posts with a null body and the access token kept in a static field of LoginActivity;
            // the response string is returned unchanged for the handler to check.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getRestDataForDashboard", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(final String resString) {
            // Runs on the main thread, which is required because the handler touches views and the
            // adapter.
            dashboardSuccessTaskHandler(resString);
        }

        @Override
        protected void onCancelled() {
            // Closes the dialog if the task is cancelled, since onPostExecute does not run then.
            showProgress(false);
        }
    }

    /**
     * Adapter that builds each dashboard row itself; the resource id -1 passed to the superclass
     * is never used because getView inflates its own layout.
     */
    class CustomAdapter extends ArrayAdapter<AdminDashboardDTO> {
        private final Context ctx;
        private final List<AdminDashboardDTO> items;

        public CustomAdapter(Context ctx, List<AdminDashboardDTO> items) {
            super(ctx, -1, items);
            this.ctx = ctx;
            this.items = items;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A fresh row is inflated on every call and the recycled view is ignored, so each
            // row's charts are rebuilt whenever it is shown.
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.admin_dashboard_row, parent, false);
            try {
                TextView tvTodaysEnquiry = (TextView) row.findViewById(R.id.tvtodaysEnquiry);
                TextView tvTodaysRegistration = (TextView) row.findViewById(R.id.tvTodaysRegistration);
                TextView tvTodaysFollowups = (TextView) row.findViewById(R.id.tvTodaysFollowups);
                TextView tvTodaysIncome = (TextView) row.findViewById(R.id.tvTodaysIncome);
                TextView tvTodaysExpense = (TextView) row.findViewById(R.id.tvTodaysExpense);
                TextView tvTodaysExpectedIncome = (TextView) row.findViewById(R.id.tvTodaysExpectedIncome);
                TextView tvInstituteName = (TextView) row.findViewById(R.id.tvInstituteName);
                TextView tvTodaysLeads = (TextView) row.findViewById(R.id.tvTodaysLeads);
                TextView tvTodaysLeadFollowups = (TextView) row.findViewById(R.id.tvTodaysLeadFollowups);
                TextView tvTodaysPDCs = (TextView) row.findViewById(R.id.tvTodaysPDCs);

                LinearLayout instituteNameLayout = (LinearLayout) row.findViewById(R.id.instituteNameLayout);
                LinearLayout instituteNameSeparator = (LinearLayout) row.findViewById(R.id.instituteNameSeparator);

                LinearLayout todaysEnquiryLayout = (LinearLayout) row.findViewById(R.id.layoutTodaysEnquiry);
                LinearLayout todaysRegistrationLayout = (LinearLayout) row.findViewById(R.id.layoutTodaysRegister);
                LinearLayout todaysFollowupLayout = (LinearLayout) row.findViewById(R.id.layoutTodaysFollowup);
                LinearLayout todaysIncomeLayout = (LinearLayout) row.findViewById(R.id.layoutTodaysIncome);
                LinearLayout todaysExpenseLayout = (LinearLayout) row.findViewById(R.id.layoutTodaysExpense);
                LinearLayout todaysExpectedIncomeLayout = (LinearLayout) row.findViewById(R.id.layoutTodaysExpectedIncome);
                LinearLayout todaysLeadsLayout = (LinearLayout) row.findViewById(R.id.layoutTodaysLeads);
                LinearLayout todaysLeadFollowupsLayout = (LinearLayout) row.findViewById(R.id.layoutTodaysLeadFollowups);
                LinearLayout todaysPdcsLayout = (LinearLayout) row.findViewById(R.id.layoutTodaysPDCs);

                AdminDashboardDTO dto = items.get(position);
                LineChart lineChartIncomeExpense = (LineChart) row.findViewById(R.id.chartLineIncomeExpense);

                PieChart pieChartExpectedIncome = (PieChart) row.findViewById(R.id.chartPieExpectedIncome);

                LineChart lineChartEnq = (LineChart) row.findViewById(R.id.chartLineEngReg);

                LineChart pnLLineChart = (LineChart) row.findViewById(R.id.chartLinePnL);

                // Each chart has its own try, so bad data for one chart only leaves that chart
                // empty while the others and the counters still fill.
                try {
                    prepareIncomeExpenseLineChart(lineChartIncomeExpense, dto.getIncExpList());
                } catch (Exception e) {
                    Log.e(LOG_TAG, "" + e);
                }

                try {
                    prepareExpectedIncomePieChart(pieChartExpectedIncome, dto.getExpIncList());
                } catch (Exception e) {
                    Log.e(LOG_TAG, "" + e);
                }

                try {
                    prepareEnqRegLineChart(lineChartEnq, dto.getEnqRegList());
                } catch (Exception e) {
                    Log.e(LOG_TAG, "" + e);
                }
                try {
                    preparePnLSinChart(pnLLineChart, dto.getHisBizTrends());
                } catch (Exception e) {
                    Log.e(LOG_TAG, "" + e);
                }


                // The counters are shown as text; the last four are truncated to whole numbers
                // with intValue.
                tvTodaysEnquiry.setText(dto.getTodaysEnquiry() + "");
                tvTodaysRegistration.setText(dto.getTodaysRegistration() + "");
                tvTodaysFollowups.setText(dto.getFollowupCount() + "");
                tvTodaysIncome.setText(dto.getTodayIncome() + "");
                tvTodaysExpense.setText(dto.getTodaysExpense() + "");
                tvTodaysExpectedIncome.setText(dto.getTotalexpectedIncome().intValue() + "");
                tvTodaysLeadFollowups.setText(dto.getTodaysLeadFollowupCount().intValue() + "");
                tvTodaysLeads.setText(dto.getTodaysLeadCount().intValue() + "");
                tvTodaysPDCs.setText(dto.getTodaysPdcCount().intValue() + "");

                // An empty branch name hides the name header and its separator. A null name throws
                // here, and the outer catch then skips all the click wiring below.
                if (dto.getBranchName().equals("")) {
                    instituteNameLayout.setVisibility(View.GONE);
                    instituteNameSeparator.setVisibility(View.GONE);
                } else {
                    tvInstituteName.setText(dto.getBranchName());
                }

                // The tile, its number and its icon share one key, so a tap on any of them opens
                // the same screen; the expected income icon is wired further down, and the lead,
                // lead follow-up and PDC tiles have no icon listener.
                todaysEnquiryLayout.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysEnqury"));
                tvTodaysEnquiry.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysEnqury"));
                row.findViewById(R.id.iconTodaysEnquiry).setOnClickListener(new MyOnClickListiner(dto, "tvTodaysEnqury"));

                todaysRegistrationLayout.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysRegistration"));
                tvTodaysRegistration.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysRegistration"));
                row.findViewById(R.id.iconTodaysRegistration).setOnClickListener(new MyOnClickListiner(dto, "tvTodaysRegistration"));

                todaysFollowupLayout.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysFollowups"));
                tvTodaysFollowups.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysFollowups"));
                row.findViewById(R.id.iconTodaysFollowup).setOnClickListener(new MyOnClickListiner(dto, "tvTodaysFollowups"));


                todaysIncomeLayout.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysIncome"));
                tvTodaysIncome.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysIncome"));
                row.findViewById(R.id.iconTodaysIncome).setOnClickListener(new MyOnClickListiner(dto, "tvTodaysIncome"));

                todaysExpenseLayout.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysExpense"));
                tvTodaysExpense.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysExpense"));
                row.findViewById(R.id.iconTodaysExpense).setOnClickListener(new MyOnClickListiner(dto, "tvTodaysExpense"));


                todaysExpectedIncomeLayout.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysExpectedIncome"));
                tvTodaysExpectedIncome.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysExpectedIncome"));

                todaysLeadsLayout.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysLeads"));
                tvTodaysLeads.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysLeads"));

                todaysLeadFollowupsLayout.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysLeadFollowups"));
                tvTodaysLeadFollowups.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysLeadFollowups"));

                todaysPdcsLayout.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysPDCs"));
                tvTodaysPDCs.setOnClickListener(new MyOnClickListiner(dto, "tvTodaysPDCs"));

                row.findViewById(R.id.iconTodaysExpectedIncome).setOnClickListener(new MyOnClickListiner(dto, "tvTodaysExpectedIncome"));

                // The last row gets 50 extra pixels of bottom padding.
                if (items.size() == position + 1) {
                    row.setPadding(row.getPaddingLeft(), row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom() + 50);
                }

            } catch (Exception e) {
                // A failure anywhere in the row is only logged, and the partly filled row is still
                // returned so the list keeps working.
                Log.e(LOG_TAG, "" + e);
            }
            return row;
        }
    }
}
