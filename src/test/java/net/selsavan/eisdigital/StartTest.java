/*
 * Logs in once per staff or student role and checks that each lands on that role's own dashboard.
 * Each parameter row pairs the login id, the role name the session should hold and the expected
 * dashboard class. The runner builds one test instance per row and names it by the login id. Every
 * role uses the password secret1 and the shared data directory.
 */
package net.selsavan.eisdigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import net.selsavan.eisdigital.admin.act.AdminDashboardActivity;
import net.selsavan.eisdigital.emp.act.EmpDashboardActivity;
import net.selsavan.eisdigital.faculty.FacultyDashboard;
import net.selsavan.eisdigital.manager.act.ManagerDashboardActivity;
import net.selsavan.eisdigital.operator.act.OperatorDashboardActivity;
import net.selsavan.eisdigital.stud.act.StudentDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class StartTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> roles() {
        // Adding a role means adding one more row here, with its three values in the constructor's
        // order.
        return Arrays.asList(new Object[][]{
                {"admin", "Admin", AdminDashboardActivity.class},
                {"manager", "Manager", ManagerDashboardActivity.class},
                {"operator", "Operator", OperatorDashboardActivity.class},
                {"employee", "Employee", EmpDashboardActivity.class},
                {"faculty", "Faculty", FacultyDashboard.class},
                {"student", "Student", StudentDashboardActivity.class}});
    }

    private final String loginId;
    private final String role;
    private final Class<?> dashboard;
    private AppDriver app;

    public StartTest(String loginId, String role, Class<?> dashboard) {
        this.loginId = loginId;
        this.role = role;
        this.dashboard = dashboard;
    }

    @Before
    public void startBackend() throws Exception {
        app = new AppDriver(AppDriver.DATA);
    }

    @After
    public void stopBackend() {
        app.stop();
    }

    @Test
    public void startReachesTheRoleDashboard() {
        // The screen returned by loginAs is expected to be the dashboard that the login opened.
        Activity screen = app.loginAs(loginId, "secret1");

        assertEquals(dashboard, screen.getClass());
        // The dashboard must stay open rather than hand over to another screen.
        assertFalse(screen.isFinishing());
        // EISC_ROLE holds the capitalised role name, for example Admin for the login id admin.
        assertEquals(role, LoginActivity.EISC_ROLE);
        // LOGIN_NAME holds the id typed at login, not the role name.
        assertEquals(loginId, LoginActivity.LOGIN_NAME);
    }
}
