/*
 * Tests the multi-select pickers for courses, batches and employees, which the app starts as
 * separate activities, from the student list search, the notification screen and the employee
 * lookup. Each test logs in first, then triggers a screen or service that starts a picker. pick
 * opens that picker from the started intent, ticks one row, saves, and feeds the result back to
 * the caller by hand. Assertions then read the field the result filled in and the request recorded
 * afterwards.
 */
package net.selsavan.eisdigital.admin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selsavan.common.CommonMultiEmpCommand;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.operator.act.StudentCourseBatchActivity;
import net.selsavan.eisdigital.operator.act.StudentListActivity;
import net.selsavan.eisdigital.student.notification.SendNotificationActivity;
import net.selsavan.eisdigital.util.UtilityService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The multi-select pickers of courses, batches and employees, as the student search and the lists use them. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private AppDriver app;
    private Activity dashboard;

    @Before
    public void login() throws Exception {
        // Every test starts from the unmodified data folder and a logged-in dashboard.
        app = new AppDriver(AppDriver.DATA);
        dashboard = app.loginAs("admin", "secret1");
        // Recording begins after login, so Requests.last looks only at requests from the test's
        // own actions.
        Requests.record();
    }

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    private static Activity open(Intent started) {
        try {
            // The activity class is looked up by the name in the intent's component, so this opens
            // whichever picker the app asked for.
            return AppDriver.start(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test at once instead of returning null.
            throw new AssertionError(e);
        }
    }

    /** Ticks the given row of the picker that the app started for a result, saves, and hands the result back. */
    private static void pick(Activity caller, int row) {
        // The started intent is kept because receiveResult needs it to match the result to the
        // request that started it.
        Intent started = AppDriver.nextStartedIntent();
        Activity picker = open(started);
        RecyclerView rows = picker.findViewById(R.id.batchListView);
        // The recycler view gets a size of 1000 by 2000 and is laid out, because
        // findViewHolderForAdapterPosition returns a holder only for rows that are laid out.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        ((CheckBox) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cbTopic)).setChecked(true);
        picker.findViewById(R.id.btnSave).performClick();
        // The picker's result code and intent are delivered to the caller explicitly, since
        // finishing the picker here does not pass them back by itself.
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void theStudentSearchNarrowsByPickedCourseAndBatch() {
        AppNavigator.studentList(dashboard, null, null);
        StudentListActivity list = (StudentListActivity) AppDriver.next();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.searchStudent));
        android.app.AlertDialog search = (android.app.AlertDialog) ShadowDialog.getLatestDialog();

        search.findViewById(R.id.etCourse).performClick();
        AppDriver.settle();
        assertTrue(Requests.last("getCourseList").startsWith("GET"));
        // Row 1 of the course list is Python, sent below as course id "2"; row 0 of the batch list
        // is sent as batch "1".
        pick(list, 1);
        assertEquals("Python", ((EditText) search.findViewById(R.id.etCourse)).getText().toString().trim());
        search.findViewById(R.id.etBatch).performClick();
        AppDriver.settle();
        pick(list, 0);
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        String sent = Requests.last("studentList");
        // Course and batch ids go into the studentList request as strings.
        assertTrue(sent, sent.contains("\"courses\":\"2\"") && sent.contains("\"batches\":\"1\""));
    }

    @Test
    public void aNotificationFromTheMenuGoesToThePickedBatchesOnceOneIsPicked() {
        AppNavigator.sendNotification(dashboard, null);
        SendNotificationActivity send = (SendNotificationActivity) AppDriver.next();
        ((EditText) send.findViewById(R.id.etTitle)).setText("Holiday");
        ((EditText) send.findViewById(R.id.etMessage)).setText("The institute is closed on Friday");
        // Sending with a title and a message but no batch sets an error on the batch field and
        // sends no request.
        send.onClickSend(null);
        assertNotNull(((EditText) send.findViewById(R.id.etBatch)).getError());
        assertNull(Requests.last("sendNotification"));

        send.onSelectBatch(null);
        AppDriver.settle();
        // Row 1 is the batch Python Evening, which is sent as batchIds=2 together with the title
        // as form parameters.
        pick(send, 1);
        assertEquals("Python Evening", ((EditText) send.findViewById(R.id.etBatch)).getText().toString());
        send.onClickSend(null);
        AppDriver.settle();
        String sent = Requests.last("sendNotification");
        assertTrue(sent, sent.contains("batchIds=2") && sent.contains("title=Holiday"));
    }

    @Test
    public void theEmployeePickerReturnsTheTickedEmployees() {
        CommonMultiEmpCommand command = new CommonMultiEmpCommand();
        new UtilityService(dashboard).findEmployeeList(command);
        AppDriver.settle();
        assertNotNull(Requests.last("getActiveEmployees"));
        Intent started = AppDriver.nextStartedIntent();
        Activity picker = open(started);
        RecyclerView rows = picker.findViewById(R.id.batchListView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        ((CheckBox) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cbTopic)).setChecked(true);
        picker.findViewById(R.id.btnSave).performClick();

        // The employee picker returns result code 12, with the ticked employees in the empCommand
        // extra.
        assertEquals(12, shadowOf(picker).getResultCode());
        CommonMultiEmpCommand picked = (CommonMultiEmpCommand) shadowOf(picker).getResultIntent().getSerializableExtra("empCommand");
        // Only row 1 is ticked, so Kavita Rao is the first and only selected employee.
        assertEquals("Kavita Rao", picked.getSelectedEmpList().get(0).getValue());
    }

    @Test
    public void theStudentsCoursesAndBatchesScreenOpens() {
        // Started with a null intent, so this checks only that the screen opens and does not
        // finish right away.
        StudentCourseBatchActivity screen = AppDriver.start(StudentCourseBatchActivity.class, null);
        assertFalse(screen.isFinishing());
    }
}
