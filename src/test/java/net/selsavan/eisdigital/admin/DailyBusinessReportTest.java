/*
 * Covers the reports reached from the admin drawer. openReports logs in and picks "reports", and
 * openCityBranch also starts request recording and taps the City Branch row to get a
 * DailyBusinessReport. Each test calls one report action and reads the next screen through
 * Screen.text. Most tests check both the figures shown and that the request for that report named
 * instituteId=2. Tests that need other replies copy the data with AppDriver.copyOfData or
 * dataWith, and set replies through Support.reply, before creating the AppDriver. The field app is
 * assigned inside each test, so stopBackend needs every test to create one.
 */
package net.selsavan.eisdigital.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;

import java.nio.file.Path;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.AllBranchBranchReportActivity;
import net.selsavan.eisdigital.admin.act.DailyBusinessReport;
import net.selsavan.eisdigital.admin.act.InstituteMultipBranchActivity;
import net.selsavan.eisdigital.admin.act.TodaysTotalIncome;
import net.selsavan.eisdigital.enquiry.Support;
import net.selsavan.eisdigital.util.MenuManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The drawer's reports: branch pick, then the daily business report of one branch and each report it opens. */
@RunWith(RobolectricTestRunner.class)
public class DailyBusinessReportTest {

    private AppDriver app;

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    /** Admin dashboard, drawer "reports", the branch list. */
    static InstituteMultipBranchActivity openReports(AppDriver app) {
        Activity dashboard = app.loginAs("admin", "secret1");
        // MenuManager is driven directly with the "reports" key instead of tapping the drawer.
        new MenuManager(dashboard).fn_selectedPosition("reports", (DrawerLayout) dashboard.findViewById(R.id.drawer_layout));
        return (InstituteMultipBranchActivity) AppDriver.next();
    }

    private DailyBusinessReport openCityBranch() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Requests.record();
        LinearLayout rows = openReports(app).findViewById(R.id.instituteBranchLayout);
        // Row 2 is City Branch; row 0 is the all-branch entry and row 1 Demo Institute.
        rows.getChildAt(2).performClick();
        return (DailyBusinessReport) AppDriver.next();
    }

    @Test
    public void theReportsMenuListsTheAllBranchReportAndEachBranch() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        LinearLayout rows = openReports(app).findViewById(R.id.instituteBranchLayout);

        // Three rows: the all-branch entry followed by the two branches, each shown as its number
        // and its name with the code in brackets.
        assertEquals(3, rows.getChildCount());
        assertTrue(Screen.text(rows.getChildAt(0)).contains("All Branch Report"));
        assertEquals("2|Demo Institute (MAIN)|", Screen.text(rows.getChildAt(1)));
        assertEquals("3|City Branch (CITY)|", Screen.text(rows.getChildAt(2)));
        rows.getChildAt(0).performClick();
        // The all-branch entry is checked only by the class of the intent it starts;
        // AllBranchReportTest exercises that screen itself.
        assertEquals(AllBranchBranchReportActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
        rows.getChildAt(2).performClick();
        DailyBusinessReport report = (DailyBusinessReport) AppDriver.next();
        // The report's title ends with the code of the branch chosen.
        assertTrue(report.getTitle().toString().endsWith(" (CITY)"));
    }

    @Test
    public void enquiriesAndRegistrationsByCourse() throws Exception {
        openCityBranch().showTodaysEnquaryAndRegistration(null);
        String shown = Screen.text(AppDriver.next());
        assertTrue(shown, shown.contains("Total enquiries|5|Total registrations|2|"));
        // Per course, Java's 3 and Python's 2 enquiries add up to the total of 5, and 1 plus 1
        // registrations give 2.
        assertTrue(shown, shown.contains("Java|Enquiries|3|Registrations|1|Python|Enquiries|2|Registrations|1|"));
        assertTrue(Requests.last("getEnqRegByCourse").contains("instituteId=2"));
    }

    @Test
    public void incomeBySource() throws Exception {
        openCityBranch().showTodaysIncomeBySource(null);
        String shown = Screen.text(AppDriver.next());
        // Course fee 10000 plus admission fee 2500 gives the 12500 total, the same figure
        // totalIncome expects.
        assertTrue(shown, shown.contains("Course fee|Rs. 10000|Admission fee|Rs. 2500|Total|Rs. 12500|"));
        assertTrue(Requests.last("getTodayIncomeBySource").contains("instituteId=2"));
    }

    @Test
    public void totalIncome() throws Exception {
        openCityBranch().showTodaysTotalIncome(null);
        String shown = Screen.text(AppDriver.next());
        assertTrue(shown, shown.contains("Rs. 12500"));
        assertTrue(Requests.last("getTodaysTotalIncome").contains("instituteId=2"));
    }

    @Test
    public void expectedIncomeListsTheDuesAndOpensAStudent() throws Exception {
        openCityBranch().showTodaysTotalExpectedIncome(null);
        // The dues screen is kept because its list is tapped after the totals are checked.
        Activity dues = AppDriver.next();
        String shown = Screen.text(dues);
        assertTrue(shown, shown.contains("8000"));
        // Rows show an initial, the name and the amount due; 5000 plus 3000 gives the 8000 shown.
        assertTrue(shown, shown.contains("A|Asha Rao| 5000|R|Ravi Kumar| 3000|"));
        assertTrue(Requests.last("getTotalExpectedIncome").contains("instituteId=2"));

        android.widget.ListView list = dues.findViewById(R.id.listViewHeader);
        // getView with no convert view builds the first row directly, so the click works without a
        // layout pass.
        list.getAdapter().getView(0, null, list).performClick();
        // Lets pending work finish so the profile request is sent before it is read.
        AppDriver.settle();
        String sent = Requests.last("studentProfileData");
        // Tapping the first row asks for student 11's profile within the same institute.
        assertTrue(sent, sent.contains("studentId=11") && sent.contains("instituteId=2"));
    }

    @Test
    public void tomorrowsExpectedIncome() throws Exception {
        openCityBranch().showTomorrowsTotalExpectedIncome(null);
        String shown = Screen.text(AppDriver.next());
        assertTrue(shown, shown.contains("Rs. 6500"));
        assertTrue(Requests.last("getTomorrowTotalExpectedIncome").contains("instituteId=2"));
    }

    @Test
    public void expensesHeadWise() throws Exception {
        openCityBranch().showTodaysTotalIncomeHeadWise(null);
        String shown = Screen.text(AppDriver.next());
        // Rent 2000 plus stationery 1200 give the 3200 total, which profitOrLoss subtracts.
        assertTrue(shown, shown.contains("Rent|Rs. 2000|Stationery|Rs. 1200|Total|Rs. 3200|"));
    }

    @Test
    public void profitOrLoss() throws Exception {
        openCityBranch().showTodaysTotalProfitLoss(null);
        String shown = Screen.text(AppDriver.next());
        // 12500 income minus 3200 expenses leaves the 9300 profit.
        assertTrue(shown, shown.contains("Income|Rs. 12500|Expenses|Rs. 3200|Profit|Rs. 9300|"));
    }

    @Test
    public void todaysSummary() throws Exception {
        openCityBranch().showTodaysSummary(null);
        String shown = Screen.text(AppDriver.next());
        // Same income and expenses as the single reports, with enquiries and registrations
        // matching the course report.
        assertTrue(shown, shown.contains("Income|Rs. 12500|Expenses|Rs. 3200|Balance|Rs. 9300|Enquiries|5|Registrations|2|"));
        // A single branch's summary is sent with the multi-branch flag false.
        assertTrue(Requests.last("getRestTodaysSummary").contains("isMultiBranchReport=false"));
        assertTrue(Requests.last("getRestTodaysSummary").contains("instituteId=2"));
    }

    @Test
    public void lastSevenDaysSummary() throws Exception {
        openCityBranch().showSummaryLastSevenDays(null);
        String shown = Screen.text(AppDriver.next());
        // 70000 minus 21000 gives the balance of 49000.
        assertTrue(shown, shown.contains("Income|Rs. 70000|Expenses|Rs. 21000|Balance|Rs. 49000|Enquiries|30|Registrations|11|"));
        assertTrue(Requests.last("getRestMBLastSevnDaysSummary").contains("instituteId=2"));
    }

    @Test
    public void lastSevenDaysSummaryOfALoginWithoutBranches() throws Exception {
        // A private copy of the data, so replies can be changed without touching other tests.
        Path data = AppDriver.copyOfData();
        // With an empty branch list the reports entry opens a DailyBusinessReport directly instead
        // of the branch list, as the cast below shows.
        Support.reply(data, "admin/getBranchSwitchContext", "{\"empBranches\": []}");
        // This reply is registered under a path ending in /false and supplies the figures expected
        // below.
        Support.reply(data, "admin/getRestMBLastSevnDaysSummary/false",
                "[{\"income\": 4200.0, \"expenses\": 1700.0, \"enquiry\": 9, \"registration\": 4}]");
        app = new AppDriver(data);
        Activity dashboard = app.loginAs("admin", "secret1");
        new MenuManager(dashboard).fn_selectedPosition("reports", (DrawerLayout) dashboard.findViewById(R.id.drawer_layout));
        ((DailyBusinessReport) AppDriver.next()).showSummaryLastSevenDays(null);
        String shown = Screen.text(AppDriver.next());
        // 4200 minus 1700 leaves the 2500 balance.
        assertTrue(shown, shown.contains("Income|Rs. 4200|Expenses|Rs. 1700|Balance|Rs. 2500|Enquiries|9|Registrations|4|"));
        // Also checks that no "Unable to load data" toast appeared.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Unable to load data"));
    }

    @Test
    public void lastSevenDaysIncomeOfAllBranchesAndTheirTotal() throws Exception {
        Path data = AppDriver.copyOfData();
        // The reply pairs a list of branches with a map of amounts keyed by branchName. The screen
        // shows each origionalBranchName with the amount under its key, so North Campus gets 4100.
        Support.reply(data, "admin/getLast7dysIncome", "[[{\"instituteId\": 5, \"branchName\": \"north\", \"origionalBranchName\": \"North Campus\"},"
                + "{\"instituteId\": 6, \"branchName\": \"south\", \"origionalBranchName\": \"South Campus\"}],"
                + "{\"north\": 4100.0, \"south\": 650.0}]");
        app = new AppDriver(data);
        LinearLayout rows = openReports(app).findViewById(R.id.instituteBranchLayout);
        rows.getChildAt(0).performClick();
        ((AllBranchBranchReportActivity) AppDriver.next()).showLastSevenDaysIncome(null);
        String shown = Screen.text(AppDriver.next());
        // The Total row adds 4100 and 650 to give 4750.
        assertTrue(shown, shown.contains("North Campus|Rs. 4100|South Campus|Rs. 650|Total|Rs. 4750|"));
    }

    @Test
    public void lastMonthSummary() throws Exception {
        openCityBranch().showSummaryLastMonth(null);
        String shown = Screen.text(AppDriver.next());
        // 250000 minus 90000 gives 160000.
        assertTrue(shown, shown.contains("Income|Rs. 250000|Expenses|Rs. 90000|Balance|Rs. 160000|Enquiries|120|Registrations|40|"));
        assertTrue(Requests.last("getRestMBLastMonthSummary").contains("instituteId=2"));
    }

    @Test
    public void todaysFollowupCount() throws Exception {
        openCityBranch().showTodaysFollowupCount(null);
        String shown = Screen.text(AppDriver.next());
        // Only the count 7 is checked, as a whole field between separators.
        assertTrue(shown, shown.contains("|7|"));
        assertTrue(Requests.last("getTodaysFollowupCount").contains("instituteId=2"));
    }

    @Test
    public void todaysRegisteredStudents() throws Exception {
        openCityBranch().showTodaysRegisteredStudent(null);
        String shown = Screen.text(AppDriver.next());
        // "2|" is the count of registered students, followed by each name and course.
        assertTrue(shown, shown.contains("2|") && shown.contains("Asha Rao|Java|") && shown.contains("Ravi Kumar|Python|"));
        assertTrue(Requests.last("getTodaysRegistration").contains("instituteId=2"));
    }

    @Test
    public void aServerErrorIsToastedAndTheReportCloses() throws Exception {
        // Built from the login reply alone, so the report's request has no prepared reply.
        Path data = AppDriver.dataWith("login/admin.json");
        app = new AppDriver(data);
        app.loginAs("admin", "secret1");
        // Started directly rather than through the branch list, with null as the second argument
        // to AppDriver.start.
        TodaysTotalIncome report = AppDriver.start(TodaysTotalIncome.class, null);

        // An "ERROR" message is shown and the activity finishes itself.
        assertTrue(AppDriver.shownText().contains("ERROR"));
        assertTrue(report.isFinishing());
    }
}
