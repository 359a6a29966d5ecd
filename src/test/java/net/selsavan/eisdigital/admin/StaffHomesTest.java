/*
 * Logs in as an employee or a faculty member and checks the name on each home screen and the
 * screen that each tile's handler starts. Handlers are called directly with a null view, and
 * nextScreen reads the class of the next intent started, so each check follows its own call. No
 * requests are checked here, so Requests is neither started nor stopped.
 */
package net.selsavan.eisdigital.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.InboxActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.TodaysScheduledBatches;
import net.selsavan.eisdigital.emp.act.EmpDashboardActivity;
import net.selsavan.eisdigital.faculty.EmployeeFullviewActivity;
import net.selsavan.eisdigital.faculty.FacultyDashboard;
import net.selsavan.eisdigital.stud.act.LeaveForm;
import net.selsavan.eisdigital.stud.act.MyLeaves;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Employee and Faculty homes: their tiles open the staff's own screens. */
@RunWith(RobolectricTestRunner.class)
public class StaffHomesTest {

    private AppDriver app;

    @Before
    public void startBackend() throws Exception {
        app = new AppDriver(AppDriver.DATA);
    }

    @After
    public void stopBackend() {
        app.stop();
    }

    private static String nextScreen() {
        // Returns only the target class name; the intent's extras are not checked.
        return AppDriver.nextStartedIntent().getComponent().getClassName();
    }

    @Test
    public void theEmployeeHomeOpensLeavesInboxScheduleAndProfile() {
        // loginAs returns the home screen for the account, here cast to the employee dashboard.
        EmpDashboardActivity home = (EmpDashboardActivity) app.loginAs("employee", "secret1");
        assertEquals("Employee Dashboard", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());

        home.openLeaveList(null);
        assertEquals(MyLeaves.class.getName(), nextScreen());
        home.openInbox(null);
        assertEquals(InboxActivity.class.getName(), nextScreen());
        // The batch schedule opens the same TodaysScheduledBatches screen that the faculty home
        // opens.
        home.getBatchSchedule(null);
        assertEquals(TodaysScheduledBatches.class.getName(), nextScreen());
        home.openProfile(null);
        assertEquals(EmployeeFullviewActivity.class.getName(), nextScreen());
    }

    @Test
    public void aFeatureOnlyOnTheWebSaysSo() {
        EmpDashboardActivity home = (EmpDashboardActivity) app.loginAs("employee", "secret1");
        home.openUnderDevelopmentMsg(null);
        // A tile for a web-only feature shows a toast instead of starting a screen.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("available from web browser"));
    }

    @Test
    public void theFacultyHomeOpensScheduleLeavesAndProfile() {
        FacultyDashboard home = (FacultyDashboard) app.loginAs("faculty", "secret1");
        assertEquals("Faculty Dashboard", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());

        home.getBatchSchedule(null);
        assertEquals(TodaysScheduledBatches.class.getName(), nextScreen());
        // The faculty home also opens LeaveForm directly, which the employee test does not check.
        home.applyLeave(null);
        assertEquals(LeaveForm.class.getName(), nextScreen());
        home.openLeaveList(null);
        assertEquals(MyLeaves.class.getName(), nextScreen());
        home.openProfile(null);
        assertEquals(EmployeeFullviewActivity.class.getName(), nextScreen());
    }
}
