/*
 * Drives the all-branch report under Robolectric. Each test logs in as admin, opens the reports
 * list through DailyBusinessReportTest.openReports, taps its first row and calls one report action
 * on the resulting AllBranchBranchReportActivity. Screen.text flattens the screen that action
 * opens. Requests starts before navigation and stops after each test, and the tests use it to read
 * the last request sent to a named endpoint and check the multi-branch flag.
 */
package net.selsavan.eisdigital.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;


import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.admin.act.AllBranchBranchReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The all-branch report and the multi-branch reports it opens. */
@RunWith(RobolectricTestRunner.class)
public class AllBranchReportTest {

    private AppDriver app;
    private AllBranchBranchReportActivity report;

    @Before
    public void openAllBranchReport() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Requests.record();
        // Row 0 of the branch list is the "All Branch Report" entry, ahead of the branches
        // themselves.
        LinearLayout rows = DailyBusinessReportTest.openReports(app).findViewById(R.id.instituteBranchLayout);
        rows.getChildAt(0).performClick();
        report = (AllBranchBranchReportActivity) AppDriver.next();
    }

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    /**
     * The figures fit together: 9300 and -800 per branch add up to 8500, the same total that 13500
     * income minus 5000 expenses gives.
     */
    private void assertBranchRowsAndTotals(String shown) {
        assertTrue(shown, shown.contains("Demo Institute|") && shown.contains("City Branch|"));
        assertTrue(shown, shown.contains("Rs. 9300|") && shown.contains("Rs. -800|"));
        assertTrue(shown, shown.contains("Rs. 13500|") && shown.contains("Rs. 5000|") && shown.contains("Rs. 8500|"));
        // String.valueOf turns a null result, when no toast was shown, into "null" so contains
        // cannot throw.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Unable to load data"));
    }

    @Test
    public void todaysSummaryOfAllBranches() {
        report.showTodaysSummary(null);
        assertBranchRowsAndTotals(Screen.text(AppDriver.next()));
        String sent = Requests.last("getRestTodaysSummary");
        // The all-branch summary is marked multi-branch and carries no single instituteId.
        assertTrue(sent, sent.contains("isMultiBranchReport=true") && !sent.contains("instituteId"));
    }

    @Test
    public void lastSevenDaysSummaryOfAllBranches() {
        report.showSummaryLastSevenDays(null);
        assertBranchRowsAndTotals(Screen.text(AppDriver.next()));
        assertTrue(Requests.last("getRestMBLastSevnDaysSummary").contains("isMultiBranchReport=true"));
    }

    @Test
    public void lastMonthSummaryOfAllBranches() {
        report.showSummaryLastMonth(null);
        assertBranchRowsAndTotals(Screen.text(AppDriver.next()));
        assertTrue(Requests.last("getRestMBLastMonthSummary").contains("isMultiBranchReport=true"));
    }

    @Test
    public void followupCountPerBranch() {
        report.showFollowupCount(null);
        String shown = Screen.text(AppDriver.next());
        // 7 follow-ups for Demo Institute plus 3 for City Branch give the Total row of 10.
        assertTrue(shown, shown.contains("Demo Institute|7|City Branch|3|Total|10|"));
    }
}
