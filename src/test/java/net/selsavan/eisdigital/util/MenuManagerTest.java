/*
 * Logs in through AppDriver with fixture login replies and inspects the dashboard's drawer, an
 * ExpandableListView whose groups are Menu objects and whose children are SubMenu entries keyed by
 * their rest-action code. The tests check which groups and codes appear for a login reply with and
 * without menu data, which screen or intent MenuManager.fn_selectedPosition starts for each code,
 * and what the header buttons open. Each test must assign the app field before anything can fail,
 * since the @After method calls app.stop with no null check.
 */
package net.selsavan.eisdigital.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selsavan.mobile.menu.Menu;
import com.selsavan.mobile.menu.SubMenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AboutEISActivity;
import net.selsavan.eisdigital.AndroidDatabaseManager;
import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.ChangePasswordActivity;
import net.selsavan.eisdigital.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer menu of the staff dashboards: permitted menus from the login reply, default and common menus, each code's screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuManagerTest {

    private AppDriver app;

    @After
    public void stopBackend() {
        app.stop();
    }

    /**
     * Collects group names in drawer order by casting each group to Menu.
     */
    private static List<String> groups(ExpandableListAdapter menu) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < menu.getGroupCount(); i++) {
            names.add(((Menu) menu.getGroup(i)).getName());
        }
        return names;
    }

    /**
     * Collects the rest-action codes of one group's children, which are the keys MenuManager
     * dispatches on.
     */
    private static List<String> codes(ExpandableListAdapter menu, int group) {
        List<String> codes = new ArrayList<String>();
        for (int i = 0; i < menu.getChildrenCount(group); i++) {
            codes.add(((SubMenu) menu.getChild(group, i)).getRestAction());
        }
        return codes;
    }

    private static String started() {
        Intent intent = AppDriver.nextStartedIntent();
        // Gives the started class name, or the action for an intent with no component (the share
        // chooser), or null when nothing was started.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void theDrawerShowsTheMenusPermittedInTheLoginReplyAndTheCommonOnes() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Activity dashboard = app.loginAs("admin", "secret1");
        ExpandableListView drawer = (ExpandableListView) dashboard.findViewById(R.id.ev_menu);
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();

        // The admin login reply yields these eight groups in this order.
        assertEquals(Arrays.asList("Enquiry", "Student", "Lead", "Attendance", "Accounts", "Leave", "Reports", "Setting"), groups(menu));
        assertEquals(Arrays.asList("addEnquiry", "enquiryList", "followupList", "addVisitor", "visitorList"), codes(menu, 0));
        // Group 7, the last one (Setting), is expanded on opening.
        assertTrue(drawer.isGroupExpanded(7));
        assertEquals("Demo Institute", ((TextView) dashboard.findViewById(R.id.drawerInstName)).getText().toString());
        assertEquals("Admin User (Admin)", ((TextView) dashboard.findViewById(R.id.textViewUserName)).getText().toString());

        // Builds the row for changePassword in group 7 through the adapter and clicks its name
        // view, which must start ChangePasswordActivity.
        View changePassword = menu.getChildView(7, codes(menu, 7).indexOf("changePassword"), false, null, drawer);
        changePassword.findViewById(R.id.tv_name).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), started());
    }

    @Test
    public void aLoginReplyWithoutMenusGetsTheDefaultMenus() throws Exception {
        Path data = AppDriver.dataWith("login/employee.json");
        String reply = new String(Files.readAllBytes(data.resolve("eisc/rest/login/employee.json")));
        // The (?s) flag lets .* run across lines, so everything from instModuleApps to the end
        // becomes an empty array plus the closing brace, keeping the reply a JSON object; the
        // institute id is also changed from 1 to 9.
        Files.write(data.resolve("eisc/rest/login/employee.json"),
                reply.replaceAll("(?s)\"instModuleApps\".*", "\"instModuleApps\": []}").replace("\"loggedInInstId\": 1", "\"loggedInInstId\": 9").getBytes());
        app = new AppDriver(data);

        Activity dashboard = app.loginAs("employee", "secret1");
        ExpandableListAdapter menu = ((ExpandableListView) dashboard.findViewById(R.id.ev_menu)).getExpandableListAdapter();

        // With no menus in the reply, this fixed list of ten groups appears, including Visitor and
        // Profile Pictures.
        assertEquals(Arrays.asList("Enquiry", "Student", "Lead", "Attendance", "Leave", "Accounts", "Visitor", "Reports",
                "Profile Pictures", "Setting"), groups(menu));
    }

    @Test
    public void eachMenuCodeOpensItsScreen() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Activity dashboard = app.loginAs("admin", "secret1");
        DrawerLayout drawer = (DrawerLayout) dashboard.findViewById(R.id.drawer_layout);
        // A separate MenuManager on the same dashboard is given each code along with the drawer
        // layout.
        MenuManager menuManager = new MenuManager(dashboard);
        String p = "net.selsavan.eisdigital.";
        // Insertion order fixes the run order; several codes share one screen (the two schedules,
        // activityLogs and smsDLR, the two picture managers), and share expects the chooser action
        // instead of a class.
        Map<String, String> screens = new LinkedHashMap<String, String>();
        screens.put("addEnquiry", p + "enquiry.act.AddEnquiryActivity");
        screens.put("enquiryList", p + "enquiry.EnquiryListActivity");
        screens.put("followupList", p + "operator.act.FollowupListActivity");
        screens.put("studentRegistration", p + "admin.act.studentregistration.StudentRegistrationActivity");
        screens.put("studentList", p + "operator.act.StudentListActivity");
        screens.put("uploadData", p + "student.bo.uploaddata.UploadDataActivity");
        screens.put("uploadedList", p + "student.bo.uploaddata.StudentUploadedListActivity");
        screens.put("feedbackList", p + "student.bo.feedback.StudentFeedbackListActivity");
        screens.put("sendNotification", p + "student.notification.SendNotificationActivity");
        screens.put("leadList", p + "admin.act.lead.LeadListActivity");
        screens.put("leadFollowups", p + "admin.act.lead.LeadFollowupListActivity");
        screens.put("attendanceInbox", p + "InboxAttendanceActivity");
        screens.put("addAttendance", p + "admin.act.batchattendance.AddBatchAttendanceActivity");
        screens.put("addExpense", p + "accounts.AddExpenseActivity");
        screens.put("expenseList", p + "accounts.ExpenseListActivity");
        screens.put("myBatchSchedule", p + "admin.act.TodaySummaryReport.TodaysScheduledBatches");
        screens.put("allBatchSchedule", p + "admin.act.TodaySummaryReport.TodaysScheduledBatches");
        screens.put("applyLeave", p + "stud.act.LeaveForm");
        screens.put("myLeaves", p + "stud.act.MyLeaves");
        screens.put("reports", p + "admin.act.InstituteMultipBranchActivity");
        screens.put("empReviewReports", p + "admin.act.EmployeeReviewReport");
        screens.put("activityLogs", p + "admin.act.Logs.SMSDeliveryReportActivity");
        screens.put("smsDLR", p + "admin.act.Logs.SMSDeliveryReportActivity");
        screens.put("myProfile", p + "faculty.EmployeeFullviewActivity");
        screens.put("setting", p + "base.act.MasterSyncOptionsActivity");
        screens.put("changePassword", p + "ChangePasswordActivity");
        screens.put("share", Intent.ACTION_CHOOSER);
        screens.put("about", p + "AboutEISActivity");
        screens.put("manageStudPic", p + "operator.act.SearchUserForUpdateProfileActivity");
        screens.put("manageUserPic", p + "operator.act.SearchUserForUpdateProfileActivity");
        screens.put("inbox", p + "InboxActivity");
        screens.put("pdcList", p + "accounts.PDCListActivity");
        screens.put("addVisitor", p + "enquiry.act.VisitorEntryActivity");
        screens.put("visitorList", p + "enquiry.act.VisitorListActivity");

        for (Map.Entry<String, String> code : screens.entrySet()) {
            menuManager.fn_selectedPosition(code.getKey(), drawer);
            AppDriver.settle();
            // The code is the failure message, so a wrong mapping names the code that failed.
            assertEquals(code.getKey(), code.getValue(), started());
        }
    }

    @Test
    public void theHeaderSharesTheAppShowsAboutAndOpensTheDatabaseViewerInTheDebugBuild() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Activity dashboard = app.loginAs("operator", "secret1");

        // The share button starts a chooser whose wrapped ACTION_SEND intent carries the
        // appShareBody string.
        dashboard.findViewById(R.id.ivShare).performClick();
        Intent chooser = AppDriver.nextStartedIntent();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(dashboard.getString(R.string.appShareBody), share.getStringExtra(Intent.EXTRA_TEXT));

        dashboard.findViewById(R.id.ivAboutUs).performClick();
        assertEquals(AboutEISActivity.class.getName(), started());

        View db = dashboard.findViewById(R.id.ivDB);
        // The database button must be visible for this login, and clicking it opens
        // AndroidDatabaseManager.
        assertEquals(View.VISIBLE, db.getVisibility());
        db.performClick();
        Activity viewer = AppDriver.next();
        assertEquals(AndroidDatabaseManager.class, viewer.getClass());
        // The viewer's layout is read by position: after the click on child 1 of its root, the
        // first view in child 2 must mention both settings and enquiry.
        ViewGroup content = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(1).performClick();
        String shown = ((TextView) ((ViewGroup) content.getChildAt(2)).getChildAt(0)).getText().toString();
        assertNotNull(shown);
        assertTrue(shown, shown.contains("settings"));
        assertTrue(shown, shown.contains("enquiry"));
    }
}
