/*
 * Shows an operator dashboard of two charts. On creation, on the refresh icon and on the reset
 * menu item, a background task posts to a role-specific endpoint with the login token. It parses
 * the JSON reply into an OperatorDashboardDTO and draws an enquiry/registration line chart and an
 * expected-income pie chart. The fetchTask field links the task to the lifecycle, so onResume can
 * restore the spinner state, and showProgress switches between the spinner and the scrolling
 * content. The click handlers open other screens through AppNavigator.
 */
package net.selsavan.eisdigital.operator.act;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsavan.base.dto.EnquiryRegistrationDashBoardDTO;
import com.selsavan.base.dto.IncomeExpensesDashBoardDTO;
import com.selsavan.mobile.domain.OperatorDashboardDTO;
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
import java.util.List;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.IntegerValueFormatter;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;

public class OperatorDashboardActivity extends AppCompatActivity {
    private final String LOG_TAG = "EISDIG_OprtrDashAct";
    private Context context;
    ProgressBar progressBar;
    ScrollView scrollViewOperatorDashboard;
    PieChart pieChartExpectedIncome;
    LineChart lineChartEngReg;
    MenuManager menuManager;
    /**
     * Holds the most recently started fetch. Each refresh replaces the reference, so onResume
     * reads only the status of the last task started.
     */
    FetchDataForDashboardAsyncTask fetchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the inner task's callbacks and the dialog builders can use this activity as
        // their context.
        context = this;
        setContentView(R.layout.activity_operator_dashboard2);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        menuManager = new MenuManager(context);
        View v = findViewById(R.id.drawer_layout);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        ImageView ivRefresh = (ImageView) findViewById(R.id.ivRefresh);

        tv_name.setText("Operator Dashboard");
        // The menu is built on the drawer layout's root view. onBackPressed looks up the same
        // drawer_layout to close it.
        menuManager.prepareMenu(v);
        ivRefresh.setVisibility(View.VISIBLE);
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareDashboard();
            }
        });
        // initComponent must run before prepareDashboard. The task's onPreExecute calls
        // showProgress, which uses progressBar and the scroll view found in initComponent; they
        // would still be null otherwise.
        initComponent();
        prepareDashboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the screen comes back, the spinner stays only while the last fetch is pending or
        // running. A finished task, or no task at all, shows the content.
        showProgress(fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.FINISHED);
    }

    private void initComponent() {
        progressBar = (ProgressBar) findViewById(R.id.operatorDashboardProgressbar);
        scrollViewOperatorDashboard = (ScrollView) findViewById(R.id.scrollViewOperatorDashboard);
        pieChartExpectedIncome = (PieChart) findViewById(R.id.chartPieExpectedIncome);
        lineChartEngReg = (LineChart) findViewById(R.id.chartLineEngReg);
        // Any failure while setting the footer text is printed and ignored, so it cannot stop the
        // charts from loading.
        try {
            MenuManager.setFooterTxt(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void prepareDashboard() {
        fetchTask = new FetchDataForDashboardAsyncTask();
        fetchTask.execute();
    }

    /**
     * Runs on the UI thread from onPostExecute. A reply that HttpUtil.hasError flags is shown raw
     * in a dialog and nothing is drawn. Otherwise each chart is built in its own try block, so a
     * failure in one chart still lets the other draw. A JSON parse failure falls to the outer
     * catch.
     */
    public void dashboardSuccessTaskHandler(String response) {
        try {
            if (HttpUtil.hasError(response)) {
                new AlertDialog.Builder(context)
                        .setTitle("Unable to process")
                        .setMessage(response)
                        .setPositiveButton("OK", null)
                        .show();
                return;
            }
            OperatorDashboardDTO operatorDashboardDTO = JsonUtil.jsonToObject(response, OperatorDashboardDTO.class);
            try {
                prepareEnqRegLineChart(operatorDashboardDTO.getEnqRegList());
            } catch (Throwable e) {
                e.printStackTrace();
                new AlertDialog.Builder(context)
                        .setTitle("Unable to process")
                        .setMessage("Unable to load data, please try again.\n ERROR: " + e.getMessage())
                        .setPositiveButton("OK", null)
                        .show();
            }
            try {
                prepareExpectedIncomePieChart(operatorDashboardDTO.getExpIncList());
            } catch (Throwable e) {
                e.printStackTrace();
                new AlertDialog.Builder(context)
                        .setTitle("Unable to process")
                        .setMessage("Unable to load data, please try again.\n ERROR: " + e.getMessage())
                        .setPositiveButton("OK", null)
                        .show();
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "" + ex);
            new AlertDialog.Builder(context)
                    .setTitle("Unable to process")
                    .setMessage("Unable to load data, please try again.\n ERROR: " + ex.getMessage())
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    /**
     * Item i in the list becomes point i on both lines, so x values are list positions 0..n-1, not
     * dates. The days array keeps each position's date text for the axis formatter. An empty list
     * gives two empty lines and no labels.
     */
    private void prepareEnqRegLineChart(List<EnquiryRegistrationDashBoardDTO> enqRegList) {
        List<Entry> enqEntries = new ArrayList<Entry>();
        List<Entry> regEntries = new ArrayList<Entry>();
        final String days[] = new String[enqRegList.size()];
        for (int i = 0; i < enqRegList.size(); i++) {
            EnquiryRegistrationDashBoardDTO enqReg = enqRegList.get(i);
            // floatValue is called on the wrapper values, so a null enquiry or registration count
            // throws. The caller catches it and shows it in a dialog.
            enqEntries.add(new Entry(i, enqReg.getEnquiry().floatValue()));
            regEntries.add(new Entry(i, enqReg.getRegistration().floatValue()));
            // String concatenation turns a null date into the label "null" instead of throwing.
            days[i] = "" + enqReg.getDate();
        }

        LineDataSet enqLineDataSet = new LineDataSet(enqEntries, "Enquiry");
        enqLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        enqLineDataSet.setColor(Color.RED);
        enqLineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        LineDataSet regLineDataSet = new LineDataSet(regEntries, "Registration");
        regLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        regLineDataSet.setColor(Color.parseColor("#689f38"));
        regLineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        List<ILineDataSet> lineSetList = new ArrayList<ILineDataSet>();
        lineSetList.add(enqLineDataSet);
        lineSetList.add(regLineDataSet);

        // Both lines use the left axis, so enquiries and registrations share one y scale.
        LineData lineData = new LineData(lineSetList);

        lineChartEngReg.setData(lineData);
        chartSetting(lineChartEngReg);
        // Gives both datasets inside lineData the IntegerValueFormatter for the values drawn at
        // each point.
        lineData.setValueFormatter(new IntegerValueFormatter());
        lineChartEngReg.invalidate();

        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis passes float positions; the cast truncates them to an index. For
                // example, with 7 days, 3.0 gives days[3], while -1 or 7 falls outside the array
                // and gets an empty label.
                int index = (int) value;
                if (index < 0 || index >= days.length) {
                    return "";
                }
                return days[index];
            }
        };
        XAxis xAxis = lineChartEngReg.getXAxis();
        // A granularity of 1 keeps axis labels at whole positions. Without it, values such as 2.5
        // would truncate to index 2 and repeat a date.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);
    }


    /**
     * In one pass, builds one slice per item labelled with its date and sums the incomes for the
     * center text. The loop counter is a float cast back to int for get; that is exact for any
     * realistic list size. A null income throws and is caught by the caller.
     */
    void prepareExpectedIncomePieChart(List<IncomeExpensesDashBoardDTO> totalIncomeExpensesList) {
        List<PieEntry> entries = new ArrayList<PieEntry>();
        float totalPieIncome = 0;
        for (float i = 0; i < totalIncomeExpensesList.size(); i++) {
            IncomeExpensesDashBoardDTO totalIncomeExpenses = totalIncomeExpensesList.get((int) i);
            float income = totalIncomeExpenses.getIncome().floatValue();
            totalPieIncome += income;
            entries.add(new PieEntry(income, "" + totalIncomeExpenses.getDate()));
        }

        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Seven colors are given; with more than seven slices the library reuses them in order by
        // index.
        pieDataSet.setColors(
                Color.parseColor("#1496CD"),
                Color.parseColor("#FFC300"),
                Color.MAGENTA,
                Color.parseColor("#689f38"),
                Color.parseColor("#F86331"),
                Color.parseColor("#2FE1F2"),
                Color.parseColor("#B9D410")
        );
        PieData pieData = new PieData(pieDataSet);
        // The center total is truncated, not rounded: for example, 1234.9 shows as "1234". Only an
        // exact zero total adds the "Expected Income" caption under the number.
        int centerTxt = (int) totalPieIncome;
        if (totalPieIncome == 0)
            pieChartExpectedIncome.setCenterText("" + 0 + "\nExpected Income");
        else
            pieChartExpectedIncome.setCenterText("" + centerTxt);
        pieChartExpectedIncome.setCenterTextSize(20f);
        pieChartExpectedIncome.setCenterTextColor(Color.parseColor("#689f38"));
        pieChartExpectedIncome.setData(pieData);
        pieSetting(pieChartExpectedIncome);
        pieChartExpectedIncome.invalidate();
    }

    void pieSetting(PieChart pieChartExpectedRec) {
        pieChartExpectedRec.getLegend().setEnabled(false);
        pieChartExpectedRec.getDescription().setText("Expected Income 7 Days");
        // Places the description at fixed pixel coordinates (388, 598) instead of the chart's
        // default corner.
        pieChartExpectedRec.getDescription().setPosition(388, 598);
        // Both animations run for 2000 ms and replay on every refresh, because this runs each time
        // the chart is rebuilt.
        pieChartExpectedRec.animateXY(2000, 2000);
    }

    void chartSetting(LineChart lineChartEngReg) {
        lineChartEngReg.getDescription().setText("");
        // The left axis stays enabled (see below) to scale the lines, but its labels are hidden,
        // so values appear only at the points.
        lineChartEngReg.getAxisLeft().setDrawLabels(false);
        lineChartEngReg.getAxisRight().setDrawLabels(false);
        // Allows pinch and axis scaling. The granularity-1 labels keep zoomed views from showing
        // fractional positions.
        lineChartEngReg.setScaleEnabled(true);

        //hide grid lines
        lineChartEngReg.getXAxis().setDrawGridLines(false);
        lineChartEngReg.getAxisLeft().setDrawGridLines(false);
        lineChartEngReg.getAxisRight().setDrawGridLines(false);
        lineChartEngReg.setDrawBorders(false);

        //remove right y-Axis
        lineChartEngReg.getAxisLeft().setEnabled(true);
        lineChartEngReg.getAxisRight().setEnabled(false);

        //modify X-Axis label position
        XAxis xAxis = lineChartEngReg.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        lineChartEngReg.animateXY(2000, 2000);
    }

    public void onClickAddEnq(View v) {
        AppNavigator.enquiryForm(context, null);
    }

    public void onClickEnqList(View v) {
        AppNavigator.enquiryList(context, null, null);
    }

    public void onClickFollowups(View v) {
        AppNavigator.newFollowupList(context, null);
    }

    public void onClickMyLeaves(View v) {
        AppNavigator.myLeaves(context);
    }

    public void onClickBatchSchedules(View v) {
        AppNavigator.todayAllScheduledBatch(context);
    }

    public void onClickManageUserPic(View v) {
        AppNavigator.searchUserForUpdateProfile(context,"student");
    }

    class FetchDataForDashboardAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the UI thread. The path uses the logged-in role in lowercase, and the token
            // comes from static LoginActivity fields, so both must be set at login first. No body
            // parameters are sent.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getDataForDashboard", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String s) {
            // The reply is handled before the spinner is hidden, so any error dialog opens over
            // the progress view and the content then becomes visible behind it.
            dashboardSuccessTaskHandler(s);
            showProgress(false);
        }

        /**
         * A cancelled task skips onPostExecute, so the spinner is hidden here instead.
         */
        @Override
        protected void onCancelled() {
            showProgress(false);
        }
    }

    /**
     * The spinner and the dashboard content are never shown together: one is always GONE while the
     * other is VISIBLE.
     */
    private void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            scrollViewOperatorDashboard.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.GONE);
            scrollViewOperatorDashboard.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Back first closes an open navigation drawer. It leaves the screen only when the drawer
        // is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.operator_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The reset menu item reloads the dashboard the same way the refresh icon does. The call
        // still falls through to super for the return value.
        if (id == R.id.resetDashboard) {
            prepareDashboard();
        }

        return super.onOptionsItemSelected(item);
    }

}
