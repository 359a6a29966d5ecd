/*
 * Opens the employee review report from the admin drawer before each test, then checks its
 * per-employee table and its search. The search helper works through two stacked dialogs, the
 * search criteria and the employee pick. The tests read the resulting employeeReviewReport request
 * through Requests to see which dates and employee ids were sent.
 */
package net.selsavan.eisdigital.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Date;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.admin.act.EmployeeReviewReport;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.MenuManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The employee review report (drawer "empReviewReports") and its search by duration and employees. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeReviewReportTest {

    private AppDriver app;
    private EmployeeReviewReport report;

    @Before
    public void openReport() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Requests.record();
        Activity dashboard = app.loginAs("admin", "secret1");
        new MenuManager(dashboard).fn_selectedPosition("empReviewReports", (DrawerLayout) dashboard.findViewById(R.id.drawer_layout));
        report = (EmployeeReviewReport) AppDriver.next();
    }

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    @Test
    public void eachEmployeesActivityAndTheTotalAreShown() {
        String shown = Screen.text(report);
        // Each Total column is the sum of the two employees' columns, for example 3+2=5,
        // 7000+5500=12500 and 1200+2000=3200.
        assertTrue(shown, shown.contains("Neha Shah|3|1|5|2|2|Rs. 7000|1|Rs. 1200|"));
        assertTrue(shown, shown.contains("Arun Das|2|1|2|0|1|Rs. 5500|1|Rs. 2000|"));
        assertTrue(shown, shown.contains("Total|5|2|7|2|3|Rs. 12500|2|Rs. 3200|"));
        // The first load sends no date range.
        assertFalse(Requests.last("employeeReviewReport").contains("dateFrom"));
    }

    /** Searches for the second employee listed, over the duration at the given position, or with none chosen. */
    private void searchForTheSecondEmployee(Integer duration) {
        report.toggleSearchCriteria(null);
        // Captured before the employee dialog opens, because getLatestDialog then returns that one
        // instead.
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without a duration the spinner is left at its current selection.
        if (duration != null) {
            ((Spinner) search.findViewById(R.id.search_criteria_duration)).setSelection(duration);
        }
        // onSelectCourse opens the employee pick dialog, stacked over the search dialog.
        report.onSelectCourse(null);
        AlertDialog employees = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = employees.findViewById(R.id.listView);
        // Ticks the checkbox in the row at position 1, the second employee.
        list.getAdapter().getView(1, null, list).findViewById(R.id.courseCheckbox).performClick();
        // The inner dialog is confirmed first, then the search dialog, which sends the request.
        employees.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }

    @Test
    public void theSearchSendsTheDurationAndTheChosenEmployeesAndResetDropsThem() {
        searchForTheSecondEmployee(2);

        String sent = Requests.last("employeeReviewReport");
        // Position 2 gives a range starting 6 days before today, 6 × 24 × 3600 × 1000 milliseconds
        // back, so today is the seventh day.
        Date weekAgo = new Date(System.currentTimeMillis() - 6L * 24 * 3600 * 1000);
        assertTrue(sent, sent.contains("dateFrom=" + DateUtility.dateToString(weekAgo)));
        assertTrue(sent, sent.contains("dateTo=" + DateUtility.dateToString(new Date())));
        // The second employee's id is 9.
        assertTrue(sent, sent.contains("empIds=9"));

        // Reset reloads the report, and the new request leaves out the chosen employees.
        report.resetReport(null);
        AppDriver.settle();
        assertFalse(Requests.last("employeeReviewReport").contains("empIds"));
    }

    @Test
    public void employeesChosenWithoutADurationAreStillSent() {
        searchForTheSecondEmployee(null);

        String sent = Requests.last("employeeReviewReport");
        // With no duration chosen, the employees are sent without a date range.
        assertTrue(sent, sent.contains("empIds=9") && !sent.contains("dateFrom"));
    }
}
