/*
 * Android screen that shows a manager dashboard with one list row per item returned by the server.
 * onCreate builds the drawer menu, wires swipe-to-refresh and the ListView, then starts a
 * background fetch. The fetch posts to a REST endpoint, parses the JSON into AdminDashboardDTO
 * objects, and hands them to an inner ArrayAdapter. Each row shows counts and three charts, and
 * its click listeners route to other screens through AppNavigator. One shared ProgressDialog
 * covers loading and navigation; the fetch callbacks and onResume dismiss it.
 */
package net.selsavan.eisdigital.manager.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavan.base.dto.EnquiryRegistrationDashBoardDTO;
import com.selsavan.base.dto.IncomeExpensesDashBoardDTO;
import com.selsavan.mobile.domain.AdminDashboardDTO;
import com.selsavan.stud.command.StudentUploadCommand;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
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
import net.selsavan.eisdigital.admin.act.EnquiryFollowupsActivity;
import net.selsavan.eisdigital.operator.act.StudentListActivity;
import net.selsavan.eisdigital.stud.dto.StudSearchParamDto;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.IntegerValueFormatter;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;

public class ManagerDashboardActivity extends AppCompatActivity {
    /**
     * Tag used by every Log.e call in this class, including those inside the inner adapter.
     */
    private final String LOG_TAG = "EISDIG_AdminDashboard";

    MenuManager menuManager;
    /**
     * Holds the activity itself, set first in onCreate; dialogs, the adapter and the inner
     * listener classes all use it as their Context.
     */
    Context context;

    /**
     * Created in initComponent; showProgress ignores calls while this is still null.
     */
    ProgressDialog progress;
    SwipeRefreshLayout managerDashboardSwipeRefreshLayout;
    ListView managerContentInnerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the layout must be set before any findViewById, and
        // initComponent must assign the dialog and list before prepareDashboard runs, because the
        // fetch's callbacks use both.
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_manager_dashboard_drawer);
        menuManager = new MenuManager(context);
        View viewDrawer = findViewById(R.id.drawer_layout);


        TextView tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText("Manager Dashboard");

        menuManager.prepareMenu(viewDrawer);

        initComponent();

        prepareDashboard();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgress(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.dashboard_option_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refreshDashboard)
            prepareDashboard();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the swipe listener so that swipe and menu refresh both go through
     * prepareDashboard.
     */
    public void taskWhileSwipe() {
        prepareDashboard();
    }

    public void finishActivity() {
        finish();
    }

    public void initComponent() {
        progress = new ProgressDialog(context);
        managerDashboardSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.managerDashboardSwipeRefreshLayout);

        managerDashboardSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // The swipe spinner is hidden at once, and the ProgressDialog from the fetch acts as
            // the loading indicator instead. The reload runs only while the layout reports it is
            // refreshing.
            public void onRefresh() {

                // hide the refresh indicator and reload the dashboard
                if (managerDashboardSwipeRefreshLayout.isRefreshing()) {
                    managerDashboardSwipeRefreshLayout.setRefreshing(false);
                    taskWhileSwipe();
                }
            }
        });
        managerContentInnerLayout = (ListView) findViewById(R.id.managerContentInnerLayout);
    }

    public void prepareDashboard() {
        // A new task instance is created on every call, because an AsyncTask can be executed only
        // once.
        final class FetchDataForDashboardAsyncTask extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress(true);
            }

            @Override
            protected String doInBackground(Void... Voids) {
                String responseJson = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" +
                        LoginActivity.EISC_ROLE.toLowerCase() + "/getDataForDashboard", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
                return responseJson;
            }

            @Override
            protected void onPostExecute(String result) {
                dashboardSuccessTaskHandler(result);
                showProgress(false);
            }

            @Override
            protected void onCancelled() {
                showProgress(false);
            }
        }

        new FetchDataForDashboardAsyncTask().execute();
    }

    /**
     * When HttpUtil flags the response as an error, the raw response text is shown in a dialog.
     * Otherwise each parsed DTO becomes one list row. Any exception, parse failures included, is
     * logged and reported in a dialog with its message.
     */
    public void dashboardSuccessTaskHandler(String responseJson) {
        try {
            if (HttpUtil.hasError(responseJson)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                        .setTitle("Unable to process")
                        .setMessage(responseJson)
                        .setPositiveButton("OK", null);

                dialog.show();
            } else {
                List<AdminDashboardDTO> adminDashboardDTOList = JsonUtil.jsonToList(responseJson, AdminDashboardDTO.class);

                CustomAdapter adapter = new CustomAdapter(context, adminDashboardDTOList);
                managerContentInnerLayout.setAdapter(adapter);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
            new AlertDialog.Builder(context)
                    .setTitle("Unable to process")
                    .setMessage("Unable to load data, please try again.\n ERROR: " + e.getMessage())
                    .setPositiveButton("OK", null)
                    .show();
        }
    }


    /**
     * Each navigation handler below follows the same pattern: show the progress dialog, then open
     * the target screen; onResume hides the dialog on return.
     */
    public void onClickAddEnq(View view) {
        showProgress(true);
        AppNavigator.enquiryForm(context, null);
    }

    public void onClickEnqList(View view) {
        showProgress(true);
        AppNavigator.enquiryList(context, null, null);
    }

    public void onAddAttendance(View view) {
        showProgress(true);
        AppNavigator.openAddAttendanceActivity(context);
    }

    public void onClickMyLeaves(View view) {
        showProgress(true);
        AppNavigator.myLeaves(context);
    }

    public void onClickBatchUploadData(View view) {
        showProgress(true);
        AppNavigator.uploadDataActivity(context, new StudentUploadCommand());
    }

    public void onClickManageUserPic(View view) {
        showProgress(true);
        AppNavigator.searchUserForUpdateProfile(context, "student");
    }


    /**
     * Uses the list index as the x value for both series and keeps each item's date as text in
     * day. For example, three items give x positions 0, 1 and 2, and the formatter labels x=1 with
     * day[1]. A null count throws on floatValue; getView catches that.
     */
    private void prepareEnqRegLineChart(LineChart lineChart, List<EnquiryRegistrationDashBoardDTO> enqRegList) {
        List<Entry> enquiryList = new ArrayList<>();
        List<Entry> regList = new ArrayList<>();
        final String[] day = new String[enqRegList.size()];
        EnquiryRegistrationDashBoardDTO enqReg;
        for (int i = 0; i < enqRegList.size(); i++) {
            enqReg = enqRegList.get(i);
            enquiryList.add(new Entry(i, enqReg.getEnquiry().floatValue()));
            regList.add(new Entry(i, enqReg.getRegistration().floatValue()));
            day[i] = enqReg.getDate() + "";
        }

        // Both series use the left axis, so enquiry and registration counts share one y scale.
        LineDataSet dataSetOne = new LineDataSet(enquiryList, "Enquiry");
        dataSetOne.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSetOne.setColor(Color.RED);
        dataSetOne.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        LineDataSet dataSetTwo = new LineDataSet(regList, "Registration");
        dataSetTwo.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSetTwo.setColor(Color.parseColor("#689f38"));
        dataSetTwo.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        List<ILineDataSet> iLineDataSets = new ArrayList<>();
        iLineDataSets.add(dataSetOne);
        iLineDataSets.add(dataSetTwo);

        LineData lineData = new LineData(iLineDataSets);
        lineChart.setData(lineData);
        chartSetting(lineChart);

        // Set on the data after setData and chartSetting, so the point values are drawn as whole
        // numbers.
        lineData.setValueFormatter(new IntegerValueFormatter());
        lineChart.invalidate();


        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The float axis value is truncated to an index, and any index outside
                // 0..day.length-1 gives an empty label rather than an array exception.
                return (int) value >= 0 && (int) value < day.length ? day[(int) value] : "";
            }
        };
        XAxis xAxis = lineChart.getXAxis();
        // A step of 1 keeps labels on whole positions, so each label matches exactly one item's
        // date.
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        xAxis.setValueFormatter(formatter);
    }

    /**
     * Shared by both line charts. It hides the y-axis labels, enables only the left axis, puts the
     * x axis at the bottom, and animates over 2000 ms on each axis.
     */
    void chartSetting(LineChart lineChart) {
        lineChart.getDescription().setText("");
        lineChart.getAxisLeft().setDrawLabels(false);
        lineChart.getAxisRight().setDrawLabels(false);
        lineChart.setScaleEnabled(true);
        lineChart.getXAxis().setDrawGridLines(false);
        YAxis leftAxis = lineChart.getAxisLeft();
        // leftAxis is reassigned to the right axis here, so the grid-line setting below applies to
        // the right axis, which is then disabled.
        leftAxis = lineChart.getAxisRight();
        leftAxis.setDrawGridLines(false);
        lineChart.setDrawBorders(false);
        lineChart.getAxisLeft().setEnabled(true);
        lineChart.getAxisRight().setEnabled(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        lineChart.animateXY(2000, 2000);
    }

    /**
     * Same scheme as the enquiry chart, with a float loop counter cast back to int for list
     * access. No IntegerValueFormatter is set here, so point values use the chart's default
     * formatting.
     */
    void prepareIncomeExpenseLineChart(LineChart lineChart, List<IncomeExpensesDashBoardDTO> incExpList) {
        float xAxisX = 0f;
        List<Entry> incomeList = new ArrayList<>();
        List<Entry> expenseList = new ArrayList<>();
        final String[] day = new String[incExpList.size()];
        IncomeExpensesDashBoardDTO incExp;
        for (; xAxisX < incExpList.size(); xAxisX++) {

            incExp = incExpList.get((int) xAxisX);
            incomeList.add(new Entry(xAxisX, incExp.getIncome().floatValue()));
            expenseList.add(new Entry(xAxisX, incExp.getExpenses().floatValue()));
            day[(int) xAxisX] = incExp.getDate() + "";
        }

        LineDataSet dataSetOne = new LineDataSet(incomeList, "Income");
        dataSetOne.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSetOne.setColor(Color.parseColor("#689f38"));
        dataSetOne.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        LineDataSet dataSetTwo = new LineDataSet(expenseList, "Expense");
        dataSetTwo.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSetTwo.setColor(Color.RED);
        dataSetTwo.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        List<ILineDataSet> iLineDataSets = new ArrayList<>();
        iLineDataSets.add(dataSetOne);
        iLineDataSets.add(dataSetTwo);

        LineData lineData = new LineData(iLineDataSets);
        lineChart.setData(lineData);
        chartSetting(lineChart);

        lineChart.invalidate();


        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value >= 0 && (int) value < day.length ? day[(int) value] : "";
            }
        };
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        xAxis.setValueFormatter(formatter);
    }

    /**
     * Adds one slice per item, sized by its income and labelled with its date, and sums the
     * incomes for the centre text. For example, incomes 100, 250.75 and 0 give a total of 350.75,
     * which is shown as "350" after the int cast.
     */
    void prepareExpectedIncomePieChart(PieChart pieChart, List<IncomeExpensesDashBoardDTO> incExpList) {
        float expectedIncome = 0f;
        List<PieEntry> pieEntries = new ArrayList<>();
        IncomeExpensesDashBoardDTO incExp;

        for (float xAxisX = 0f; xAxisX < incExpList.size(); xAxisX++) {
            incExp = incExpList.get((int) xAxisX);
            float income = incExp.getIncome().floatValue();
            expectedIncome += income;
            pieEntries.add(new PieEntry(income, "" + incExp.getDate()));
        }
        PieDataSet set = new PieDataSet(pieEntries, "");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Seven colours are listed; the charting library reuses them in turn when there are more
        // slices.
        set.setColors(Color.parseColor("#1496CD"), Color.parseColor("#FFC300"), Color.MAGENTA, Color.parseColor("#689f38"),
                Color.parseColor("#F86331"), Color.parseColor("#2FE1F2"), Color.parseColor("#B9D410"));

        PieData pieData = new PieData(set);

        // A zero total shows a labelled "0" instead of a bare number.
        if (expectedIncome == 0)
            pieChart.setCenterText("0\nExpected Income");
        else
            pieChart.setCenterText("" + (int) expectedIncome);

        pieChart.setCenterTextSize(20f);
        pieChart.setCenterTextColor(Color.parseColor("#689f38"));

        pieChart.setData(pieData);

        pieSetting(pieChart);
        pieChart.invalidate();
    }

    /**
     * The legend is hidden, and the description text is placed at fixed pixel coordinates. Its
     * wording is the same whatever the length of the list.
     */
    void pieSetting(PieChart pieChart) {
        pieChart.getLegend().setEnabled(false);
        pieChart.getDescription().setText("Expected Income 7 Days");
        pieChart.getDescription().setPosition(388f, 598f);

        pieChart.animateXY(2000, 2000);
    }

    /**
     * Passes -1 as the layout resource because getView inflates its own row layout.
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
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rowView = inflater.inflate(R.layout.manager_dashboard_row, parent, false);

            try {
                TextView tvTodaysEnquiry = (TextView) rowView.findViewById(R.id.tvtodaysEnquiry);
                TextView tvTodaysRegistration = (TextView) rowView.findViewById(R.id.tvTodaysRegistration);
                TextView tvTodaysFollowups = (TextView) rowView.findViewById(R.id.tvTodaysFollowups);
                TextView tvInstituteName = (TextView) rowView.findViewById(R.id.tvInstituteName);
                LinearLayout instNameLayout = (LinearLayout) rowView.findViewById(R.id.instituteNameLayout);
                LinearLayout instNameSeparatorLayout = (LinearLayout) rowView.findViewById(R.id.instituteNameSeparator);
                LinearLayout todaysEnquiryLayout = (LinearLayout) rowView.findViewById(R.id.layoutTodaysEnquiry);
                LinearLayout todaysRegLayout = (LinearLayout) rowView.findViewById(R.id.layoutTodaysRegister);
                LinearLayout todaysFollowupLayout = (LinearLayout) rowView.findViewById(R.id.layoutTodaysFollowup);
                LinearLayout scheduleLayout = (LinearLayout) rowView.findViewById(R.id.layoutSchedule);
                ImageButton imgSchedule = (ImageButton) rowView.findViewById(R.id.imgSchedule);
                AdminDashboardDTO admDash = items.get(position);

                LineChart lineChartTodaysIncomeExepence = (LineChart) rowView.findViewById(R.id.chartLineIncomeExpense);
                PieChart pieChartExpectedIncome = (PieChart) rowView.findViewById(R.id.chartPieExpectedIncome);
                LineChart lineChartTodaysEnqReg = (LineChart) rowView.findViewById(R.id.chartLineEngReg);

                // Each chart is built in its own try, so a bad list in one chart leaves the other
                // charts and the counts to be filled.
                try {
                    prepareIncomeExpenseLineChart(lineChartTodaysIncomeExepence, admDash.getIncExpList());
                } catch (Exception e) {
                    Log.e(LOG_TAG, "" + e);
                }
                try {
                    prepareExpectedIncomePieChart(pieChartExpectedIncome, admDash.getExpIncList());
                } catch (Exception e) {
                    Log.e(LOG_TAG, "" + e);
                }
                try {
                    prepareEnqRegLineChart(lineChartTodaysEnqReg, admDash.getEnqRegList());
                } catch (Exception e) {
                    Log.e(LOG_TAG, "" + e);
                }

                tvTodaysEnquiry.setText("" + admDash.getTodaysEnquiry());
                tvTodaysRegistration.setText("" + admDash.getTodaysRegistration());
                tvTodaysFollowups.setText("" + admDash.getFollowupCount());

                // An empty branch name hides the name row and its separator. A null name throws,
                // and the outer catch then skips the listener wiring that follows.
                if (admDash.getBranchName().equals("")) {
                    instNameLayout.setVisibility(View.GONE);
                    instNameSeparatorLayout.setVisibility(View.GONE);
                } else
                    tvInstituteName.setText(admDash.getBranchName());

                // The layout, the number and the icon of each metric share one key, so tapping any
                // of them opens the same screen.
                todaysEnquiryLayout.setOnClickListener(new MyOnClickListiner(admDash, "tvTodaysEnqury"));
                tvTodaysEnquiry.setOnClickListener(new MyOnClickListiner(admDash, "tvTodaysEnqury"));
                rowView.findViewById(R.id.iconTodaysEnquiry).setOnClickListener(new MyOnClickListiner(admDash, "tvTodaysEnqury"));

                todaysRegLayout.setOnClickListener(new MyOnClickListiner(admDash, "tvTodaysRegistration"));
                tvTodaysRegistration.setOnClickListener(new MyOnClickListiner(admDash, "tvTodaysRegistration"));
                rowView.findViewById(R.id.iconTodaysRegistration).setOnClickListener(new MyOnClickListiner(admDash, "tvTodaysRegistration"));

                todaysFollowupLayout.setOnClickListener(new MyOnClickListiner(admDash, "tvTodaysFollowups"));
                tvTodaysFollowups.setOnClickListener(new MyOnClickListiner(admDash, "tvTodaysFollowups"));
                rowView.findViewById(R.id.iconTodaysFollowup).setOnClickListener(new MyOnClickListiner(admDash, "tvTodaysFollowups"));

                // Only the last row, where position equals size minus one, gets 50 extra pixels of
                // bottom padding.
                if (items.size() == position + 1)
                    rowView.setPadding(rowView.getPaddingLeft(), rowView.getPaddingTop(), rowView.getPaddingRight(), rowView.getPaddingBottom() + 50);


                scheduleLayout.setOnClickListener(new MyOnClickListiner(admDash, "layoutSchedule"));
                imgSchedule.setOnClickListener(new MyOnClickListiner(admDash, "layoutSchedule"));

            } catch (Exception e) {
                Log.e(LOG_TAG, "" + e);
            }
            return rowView;
        }
    }

    /**
     * Chooses the target screen by matching the key string given in getView; a key that matches no
     * branch does nothing on click.
     */
    class MyOnClickListiner implements View.OnClickListener {
        String viewFor;
        AdminDashboardDTO adminDashboardDTO;

        public MyOnClickListiner(AdminDashboardDTO adminDashboardDTO, String viewFor) {
            this.adminDashboardDTO = adminDashboardDTO;
            this.viewFor = viewFor;
        }

        @Override
        public void onClick(View v) {
            if (viewFor.equals("tvTodaysEnqury"))
                AppNavigator.todaysEnquiries(context, new Date(), adminDashboardDTO.getInstituteId());

            else if (viewFor.equals("tvTodaysRegistration")) {
                AppNavigator.todaysStudents(context, new Date(), adminDashboardDTO.getInstituteId(), adminDashboardDTO.getInstCode());

            } else if (viewFor.equals("tvTodaysFollowups")) {
                // Opens the follow-ups screen directly, with dateFrom and dateTo both set to
                // today's date string, which limits the range to a single day.
                Intent intent = new Intent(context, EnquiryFollowupsActivity.class);
                intent.putExtra("instituteId", adminDashboardDTO.getInstituteId());
                intent.putExtra("dateFrom", DateUtility.dateToString(new Date()));
                intent.putExtra("dateTo", DateUtility.dateToString(new Date()));
                context.startActivity(intent);

            } else if (viewFor.equals("tvTodaysIncome"))
                AppNavigator.todaysIncome(context, adminDashboardDTO.getInstituteId(), adminDashboardDTO.getInstCode());

            else if (viewFor.equals("tvTodaysExpense"))
                AppNavigator.todaysExpenses(context, adminDashboardDTO.getInstituteId());

            else if (viewFor.equals("tvTodaysExpectedIncome"))
                AppNavigator.todaysTotalExpectedIncome(context, adminDashboardDTO.getInstituteId(), adminDashboardDTO.getInstCode());

            else if (viewFor.equals("layoutSchedule"))
                AppNavigator.todayMyScheduledBatch(context);
        }
    }

    /**
     * Sets the message after show and only dismisses when asked to hide; both actions are skipped
     * before initComponent has created the dialog.
     */
    private void showProgress(boolean isProgress) {
        if (progress != null) {
            if (isProgress) {
                progress.show();
                progress.setMessage("Loading...");
            } else
                progress.dismiss();
        }
    }
}
