/*
 * Drives the batch-schedule screens through Robolectric as an operator, an employee and a student,
 * and checks what each screen shows and the request it sends. Each test builds its own AppDriver
 * on a data folder, logs in, opens the screen from a dashboard and takes the started activity from
 * AppDriver.next(). The shared field lets the @After method stop whichever driver the test made.
 * Sent.clear() runs before the action under test, so Sent.last reads only requests from that
 * action. The employee test also steps through the options menu and a date-range dialog, reading
 * the title after each choice.
 */
package net.selsavan.eisdigital.admin.act.TodaySummaryReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.nio.file.Path;
import java.util.Date;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.Sent;
import static net.selsavan.eisdigital.admin.act.Views.texts;
import net.selsavan.eisdigital.emp.act.EmpDashboardActivity;
import net.selsavan.eisdigital.operator.act.OperatorDashboardActivity;
import net.selsavan.eisdigital.util.DateUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BatchScheduleTest {

    private AppDriver app;

    @After
    public void stopBackend() {
        app.stop();
    }

    /** Runs the screen's options-menu item at the given place, as a tap on it does. */
    static void pickMenu(AppCompatActivity screen, int index) {
        // A fresh MenuBuilder is filled by the screen's own onCreateOptionsMenu, so index counts
        // items in the order the screen inflates them; performItemAction sends the pick through
        // the screen's normal item handling, and the settle follows before the caller reads
        // requests or the title.
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        menu.performItemAction(menu.getItem(index), 0);
        AppDriver.settle();
    }

    @Test
    public void operatorSeesAllBatchesScheduleWithItsLecturesAndTests() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        OperatorDashboardActivity dashboard = (OperatorDashboardActivity) app.loginAs("operator", "secret1");
        Sent.clear();
        dashboard.onClickBatchSchedules(null);
        TodaysScheduledBatches screen = (TodaysScheduledBatches) AppDriver.next();

        // texts() gathers only visible TextViews under the root, one per line, so the contains
        // checks see only what is on view.
        String shown = texts(screen.findViewById(R.id.activity_todays_scheduled_batches));
        assertTrue(shown, shown.contains("Batch: Morning Batch") && shown.contains("Algebra") && shown.contains("Geometry")
                && shown.contains("10:00 AM - 11:00 AM") && shown.contains("Unit Test 1"));
        // The schedule request must be a POST to the operator path carrying the operator's token;
        // startsWith pins the method, path and first parameter together.
        assertTrue(Sent.last("getAllSchedulesBO").startsWith("POST /eisc/rest/operator/getAllSchedulesBO access_token=token-operator"));
        assertEquals("Batch's Schedule", screen.getSupportActionBar().getTitle());
    }

    @Test
    public void employeePicksTodayWeekAndCustomRangeForMySchedule() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        EmpDashboardActivity dashboard = (EmpDashboardActivity) app.loginAs("employee", "secret1");
        dashboard.getBatchSchedule(null);
        TodaysScheduledBatches screen = (TodaysScheduledBatches) AppDriver.next();
        assertTrue(texts(screen.findViewById(R.id.layoutBatches)).contains("MAIN"));
        assertEquals("My Batch's Schedule", screen.getSupportActionBar().getTitle());

        Sent.clear();
        // Index 0 is the Today item: both ends of the range must be today's date in the form
        // dateToString gives.
        pickMenu(screen, 0);
        String today = DateUtility.dateToString(new Date());
        assertTrue(Sent.last("getMySchedules"), Sent.last("getMySchedules").contains("dateFrom=" + today)
                && Sent.last("getMySchedules").contains("dateTo=" + today));
        assertEquals("My Batch's Schedule (Today's)", screen.getSupportActionBar().getTitle());

        // Index 2 is the week item: the range ends six days after today, written with
        // dateToStringInDataBase, so today plus six days makes a seven-day span.
        pickMenu(screen, 2);
        String week = DateUtility.dateToStringInDataBase(DateUtility.getFutureDate(new Date(), 6));
        assertTrue(Sent.last("getMySchedules"), Sent.last("getMySchedules").contains("dateTo=" + week));

        pickMenu(screen, 3);
        // The custom-range item opens a dialog with two DatePickers. updateDate takes a zero-based
        // month, so (2024, 5, 3) is 3 June 2024; the request is expected to carry
        // dateFrom=2024/06/3 and dateTo=2024/06/9 with an unpadded day, while the title shows
        // 03/06/2024 - 09/06/2024.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePickerFrom)).updateDate(2024, 5, 3);
        ((DatePicker) dialog.findViewById(R.id.datePickerTo)).updateDate(2024, 5, 9);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settle after the positive button so the new request and title are in place before the
        // checks.
        AppDriver.settle();
        assertTrue(Sent.last("getMySchedules"), Sent.last("getMySchedules").contains("dateFrom=2024/06/3")
                && Sent.last("getMySchedules").contains("dateTo=2024/06/9"));
        assertEquals("03/06/2024 - 09/06/2024", screen.getSupportActionBar().getTitle());
    }

    @Test
    public void studentSeesOwnScheduleForTheComingWeek() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Activity dashboard = app.loginAs("student", "secret1");
        Sent.clear();
        dashboard.findViewById(R.id.actionBatchSchedule).performClick();
        StudentBatchSchedule screen = (StudentBatchSchedule) AppDriver.next();

        Date now = new Date();
        // The student screen asks for its schedule as soon as it opens, from now to now plus six
        // days, both in the database format.
        assertTrue(Sent.last("getMySchedules"), Sent.last("getMySchedules").contains("dateFrom=" + DateUtility.dateToStringInDataBase(now))
                && Sent.last("getMySchedules").contains("dateTo=" + DateUtility.dateToStringInDataBase(DateUtility.getFutureDate(now, 6))));
        String shown = texts(screen.findViewById(R.id.layoutBatches));
        assertTrue(shown, shown.contains("Batch: Morning Batch") && shown.contains("Algebra"));
    }

    @Test
    public void aServerErrorShowsTheNotFoundPanel() throws Exception {
        // The data holds only the operator login reply named here; the test expects the schedule
        // screen to show its not-found panel instead of a list.
        Path data = AppDriver.dataWith("login/operator.json");
        app = new AppDriver(data);
        OperatorDashboardActivity dashboard = (OperatorDashboardActivity) app.loginAs("operator", "secret1");
        dashboard.onClickBatchSchedules(null);
        TodaysScheduledBatches screen = (TodaysScheduledBatches) AppDriver.next();

        LinearLayout notFound = screen.findViewById(R.id.layoutRecordNotFound);
        assertEquals(View.VISIBLE, notFound.getVisibility());
        assertTrue(texts(notFound), texts(notFound).contains("Sorry! Having trouble finding Batch's schedule"));
        // The batch layout must be GONE, not just empty, so texts() on it would return an empty
        // string.
        assertEquals(View.GONE, screen.findViewById(R.id.layoutBatches).getVisibility());
    }
}
