/*
 * Checks the admin dashboard after login. It covers the figures and charts of the first institute
 * row, the refresh menu item, the tiles that open each day's list or report, and how a failed
 * login reply is shown. Each test builds its own AppDriver, and @After stops request recording and
 * the driver. Chart contents are read by reflection from each chart view's mData field, and the
 * pie chart's centre text is read the same way.
 */
package net.selsavan.eisdigital.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;

import java.nio.file.Path;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.AdminDashboardActivity;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.TodayIncome;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.TodaysExpenses;
import net.selsavan.eisdigital.admin.act.TodaysTotalExpectedIncome;
import net.selsavan.eisdigital.admin.act.lead.TodaysLeadListActivity;
import net.selsavan.eisdigital.operator.act.TodaysEnquiryListActivity;
import net.selsavan.eisdigital.operator.act.TodaysFollowupActivity;
import net.selsavan.eisdigital.operator.act.TodaysStudentListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdminDashboardTest {

    /**
     * Assigned at the start of each test; stopBackend uses it, so every test must set it before
     * anything can fail.
     */
    private AppDriver app;

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    private View firstRow(Activity dashboard) {
        ListView list = dashboard.findViewById(R.id.adminContentInnerLayout);
        // The default data holds one institute, so exactly one row is expected; getView builds it
        // outside the ListView's layout.
        assertEquals(1, list.getAdapter().getCount());
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Object chartData(View row, int id) {
        // The chart views keep their data in a field named mData, which is read by reflection so
        // its data sets can be counted.
        return ReflectionHelpers.getField(row.findViewById(id), "mData");
    }

    @Test
    public void theOverviewShowsEachBranchsFiguresAndCharts() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Requests.record();
        Activity dashboard = app.loginAs("admin", "secret1");
        assertEquals(AdminDashboardActivity.class, dashboard.getClass());

        View row = firstRow(dashboard);
        assertEquals("Demo Institute", text(row, R.id.tvInstituteName));
        assertEquals("5", text(row, R.id.tvtodaysEnquiry));
        assertEquals("2", text(row, R.id.tvTodaysRegistration));
        assertEquals("7", text(row, R.id.tvTodaysFollowups));
        assertEquals("12500", text(row, R.id.tvTodaysIncome));
        assertEquals("3200", text(row, R.id.tvTodaysExpense));
        assertEquals("8000", text(row, R.id.tvTodaysExpectedIncome));
        assertEquals("3", text(row, R.id.tvTodaysLeads));
        assertEquals("4", text(row, R.id.tvTodaysLeadFollowups));
        assertEquals("1", text(row, R.id.tvTodaysPDCs));
        // Both line charts carry two data sets each, and the expected-income pie has two entries.
        assertEquals(2, ((LineData) chartData(row, R.id.chartLineIncomeExpense)).getDataSets().size());
        assertEquals(2, ((LineData) chartData(row, R.id.chartLineEngReg)).getDataSets().size());
        assertEquals(2, ((PieData) chartData(row, R.id.chartPieExpectedIncome)).getDataSet().getEntries().size());
        assertNotNull(chartData(row, R.id.chartLinePnL));
        // The pie's centre text shows the expected income, the same 8000 as its tile.
        assertEquals("8000", ReflectionHelpers.getField(row.findViewById(R.id.chartPieExpectedIncome), "centerText").toString());

        // Recording is started again before the refresh, and the refresh must send
        // getRestDataForDashboard.
        Requests.record();
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.refreshDashboard));
        AppDriver.settle();
        assertNotNull(Requests.last("getRestDataForDashboard"));
    }

    @Test
    public void eachTileOpensItsReportOrList() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Activity dashboard = app.loginAs("admin", "secret1");
        View row = firstRow(dashboard);
        // Tiles are paired with screens by index; the clicked view is sometimes the layout,
        // sometimes the icon and sometimes the count text. Every screen started this way gets
        // institute id 1 as a serializable extra.
        int[] tiles = {R.id.layoutTodaysEnquiry, R.id.iconTodaysRegistration, R.id.tvTodaysFollowups,
                R.id.layoutTodaysIncome, R.id.iconTodaysExpense, R.id.tvTodaysExpectedIncome, R.id.layoutTodaysLeads};
        Class<?>[] screens = {TodaysEnquiryListActivity.class, TodaysStudentListActivity.class, TodaysFollowupActivity.class,
                TodayIncome.class, TodaysExpenses.class, TodaysTotalExpectedIncome.class, TodaysLeadListActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            row.findViewById(tiles[i]).performClick();
            android.content.Intent started = AppDriver.nextStartedIntent();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(1, started.getSerializableExtra("instituteId"));
        }
    }

    @Test
    public void aServerErrorIsShownInsteadOfTheOverview() throws Exception {
        // A copy of the data made by AppDriver's own dataWith for the admin login reply, after
        // which the dashboard is expected to show Unable to process.
        Path data = AppDriver.dataWith("login/admin.json");
        app = new AppDriver(data);
        Activity dashboard = app.loginAs("admin", "secret1");

        assertTrue(AppDriver.shownText().contains("Unable to process"));
        ListView list = dashboard.findViewById(R.id.adminContentInnerLayout);
        // With the error shown, the list is never given an adapter.
        assertEquals(null, list.getAdapter());
    }
}
