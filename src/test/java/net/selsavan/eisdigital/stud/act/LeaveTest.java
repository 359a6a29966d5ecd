/*
 * Covers the leave form for a student, who applies by batch through applyLeave, and for an
 * employee, who applies by leave type through saveEmpLeave. Each test starts a fresh StudentApp on
 * its own data copy, so a test may rewrite a reply. The helpers drive the form as a user would:
 * pick the first option from the selector, choose a from-date relative to today in the date
 * picker, then type a reason and apply. Sent data is checked in the recorded request lines, and
 * the follow-up screen through the next started activity.
 */
package net.selsavan.eisdigital.stud.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.emp.act.EmpDashboardActivity;
import net.selsavan.eisdigital.stud.StudentApp;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.MenuManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    private StudentApp student;

    @Before
    public void start() throws Exception {
        student = new StudentApp();
    }

    @After
    public void stop() {
        student.stop();
    }

    /** Taps the selector and the first batch or leave type of its dialog. */
    private static void chooseFirst(LeaveForm form) {
        // The selector is tapped first so its dialog list is in place. The first row is then built
        // from the adapter and clicked, which in the default data selects batch 11 for a student
        // and Casual Leave for an employee.
        form.findViewById(R.id.batch_spinner).performClick();
        ListView list = form.listViewBatchesOrLeaveTypes;
        list.getAdapter().getView(0, null, list).performClick();
    }

    /** Taps the from date and picks the day that lies the given number of days from today. */
    private static String pickFromDate(LeaveForm form, int days) {
        // The day is computed from the real clock, so 1 or 2 is in the future, 0 is today and -1
        // is yesterday.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        form.findViewById(R.id.dateFrom).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing OK on the latest dialog hands the date to the form, and settle lets any message
        // or field update finish.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        // The day is returned in DateUtility's format so a test can compare it with the value
        // sent.
        return DateUtility.dateToString(day.getTime());
    }

    private static void apply(LeaveForm form, String reason) {
        ((EditText) form.findViewById(R.id.edtReason)).setText(reason);
        form.findViewById(R.id.btnApplyLeave).performClick();
        AppDriver.settle();
    }

    @Test
    public void studentAppliesForLeaveInABatchAndSeesTheLeaves() {
        LeaveForm form = (LeaveForm) student.open(R.id.nav_leave);

        chooseFirst(form);
        String from = pickFromDate(form, 1);
        apply(form, "Family function");

        String sent = student.sent("/rest/student/applyLeave");
        // The form is sent URL-encoded, so the slashes in the date become %2F and the space in the
        // reason becomes +.
        assertTrue(sent, sent.contains("batchIds=11") && sent.contains("reason=Family+function")
                && sent.contains("dateFrom=" + from.replace("/", "%2F")));
        // After a successful apply the student lands on MyLeaves, whose rows show the dates and
        // status from the backend's leave reply.
        Activity leaves = AppDriver.next();
        assertEquals(MyLeaves.class, leaves.getClass());
        String shown = StudentApp.texts(leaves);
        assertTrue(shown, shown.contains("14/03/2024 - 15/03/2024\nApproved"));

        ListView list = leaves.findViewById(R.id.myLeavesListView);
        View row = list.getAdapter().getView(0, null, list);
        // Tapping a row's date area shows the reason and batch details in that row.
        row.findViewById(R.id.layoutDate).performClick();
        assertTrue(StudentApp.texts(row).contains("Family function\nBatch\nJava Morning"));
    }

    @Test
    public void leaveWithoutABatchOrWithAPastDateIsRefused() {
        LeaveForm form = (LeaveForm) student.open(R.id.nav_leave);

        apply(form, "Exam");
        // Applying with no batch chosen puts an error on the selector.
        assertEquals("Batch required", ((TextView) form.findViewById(R.id.batch_spinner)).getError().toString());

        chooseFirst(form);
        pickFromDate(form, -1);
        // A past date is refused with a message and the field stays empty, so the next apply fails
        // on the missing date and no request is sent.
        assertEquals("Select current or future date.", AppDriver.shownText().split("\n")[0]);
        assertEquals("", ((EditText) form.findViewById(R.id.dateFrom)).getText().toString());
        apply(form, "Exam");
        assertEquals("Date from required", ((EditText) form.findViewById(R.id.dateFrom)).getError().toString());
        assertNull(student.sent("/rest/student/applyLeave"));
    }

    @Test
    public void theServersRefusalIsShownOnTheForm() throws Exception {
        // The reply is rewritten before the form opens; its error text must appear in tvMessage,
        // and no activity may start.
        student.reply("eisc/rest/student/applyLeave", "ERROR: You cannot apply for a completed batch");
        LeaveForm form = (LeaveForm) student.open(R.id.nav_leave);

        chooseFirst(form);
        pickFromDate(form, 0);
        apply(form, "Exam");

        assertEquals("ERROR: You cannot apply for a completed batch", ((TextView) form.findViewById(R.id.tvMessage)).getText().toString());
        assertNull(AppDriver.nextStartedIntent());
    }

    @Test
    public void staffApplyForLeaveOfATypeAndSeeTheirLeaves() {
        // The same backend is used with the employee login, and the form is opened through
        // MenuManager with the applyLeave key.
        EmpDashboardActivity dashboard = (EmpDashboardActivity) student.app.loginAs("employee", "secret1");
        new MenuManager(dashboard).fn_selectedPosition("applyLeave", (DrawerLayout) dashboard.findViewById(R.id.drawer_layout));
        LeaveForm form = (LeaveForm) AppDriver.next();

        chooseFirst(form);
        assertEquals("Casual Leave", ((TextView) form.findViewById(R.id.batch_spinner)).getText().toString());
        pickFromDate(form, 2);
        apply(form, "Doctor visit");

        assertTrue(student.sent("/rest/employee/saveEmpLeave").contains("leaveTypeId=1"));
        // For staff, success shows a message, finishes the form and opens the leave list.
        assertEquals("Leave Applied Successfully.", AppDriver.shownText().split("\n")[0]);
        assertTrue(form.isFinishing());
        Activity leaves = AppDriver.next();
        assertTrue(StudentApp.texts(leaves).contains("14/03/2024 - 14/03/2024\nRejected"));
    }
}
