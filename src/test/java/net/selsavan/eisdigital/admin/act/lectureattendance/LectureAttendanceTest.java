/*
 * Drives the lecture attendance screens through the app's schedule lists, once for each role, and
 * checks both what the screens show and the requests recorded in Sent. The employee marks students
 * on one list and saves it. An operator is refused before any student is shown. Faculty use two
 * tabs and move students between "in lecture" and "not in lecture" before saving. Each test builds
 * its own AppDriver, and the @After stops it. openAttendance and contextMenu are shared steps that
 * read the Robolectric dialogs and the recorded requests.
 */
package net.selsavan.eisdigital.admin.act.lectureattendance;

import static net.selsavan.eisdigital.admin.act.Views.texts;
import static net.selsavan.eisdigital.admin.act.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.Sent;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.TodaysScheduledBatches;
import net.selsavan.eisdigital.admin.act.Views;
import net.selsavan.eisdigital.emp.act.EmpDashboardActivity;
import net.selsavan.eisdigital.faculty.FacultyDashboard;
import net.selsavan.eisdigital.operator.act.OperatorDashboardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LectureAttendanceTest {

    private AppDriver app;

    @After
    public void stopBackend() {
        app.stop();
    }

    /** A tap on the schedule's lecture "Geometry" (marked, no attendance yet): the attendance screen it opens. */
    private static Activity openAttendance(TodaysScheduledBatches schedule) {
        // Cleared first so that Sent.last below can only find the request this tap makes, not one
        // from login or the schedule list.
        Sent.clear();
        Views.ancestor(withText(schedule.findViewById(R.id.layoutBatches), "Geometry"), R.id.lectureRow).performClick();
        AppDriver.settle();
        String sent = Sent.last("getLectureAttList");
        // The recorded request is passed as the message, so a failing check prints the whole
        // request.
        assertTrue(sent, sent.startsWith("GET ") && sent.contains("batchLectureScheduleDailyId=12"));
        // Returns whichever activity the tap started. Callers cast it to what their role should
        // get: the plain list for the employee and the operator, the tabbed screen for faculty.
        return AppDriver.next();
    }

    /** Long-press on the row, then the context menu's item with the title. */
    private static void contextMenu(View row, String title) {
        row.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        // Each adapter item is compared with the title by its string value. A title that matches
        // no item clicks nothing, and the caller's later assertion is what then fails.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getAdapter().getItemId(i));
            }
        }
        // Settled after the click so that a request made by the chosen item is recorded before the
        // caller reads Sent.
        AppDriver.settle();
    }

    @Test
    public void lectureAttendanceIsMarkedInOneListAndSaved() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        EmpDashboardActivity dashboard = (EmpDashboardActivity) app.loginAs("employee", "secret1");
        dashboard.getBatchSchedule(null);
        AddLectureAttendanceActivity screen = (AddLectureAttendanceActivity) openAttendance((TodaysScheduledBatches) AppDriver.next());
        assertEquals("Geometry", texts(screen.findViewById(R.id.tvLectName)).trim());

        // all start present ("Mark all present" is on); a tap marks Asha absent, the menu gives Bala leave
        Views.ancestor(withText(screen.findViewById(R.id.recyclerStudentAtt), "Asha"), R.id.studAttRow).performClick();
        contextMenu(Views.ancestor(withText(screen.findViewById(R.id.recyclerStudentAtt), "Bala"), R.id.studAttRow), "Leave");
        // Cleared just before Save so that only the save request is checked below.
        Sent.clear();
        screen.findViewById(R.id.btnSaveAtt).performClick();
        AppDriver.settle();

        String sent = Sent.last("saveLectureAttendance");
        // Worked case: the tap turned Asha (enquiry 1001) to "A", and the Leave item turned Bala
        // (1002) to "L". Every student starts present, so other entries are not checked.
        assertTrue(sent, sent.startsWith("POST /eisc/rest/employee/saveLectureAttendance jsonAttendanceList=[")
                && sent.contains("\"enquiryId\":1001,\"name\":\"Asha\",\"attendance\":\"A\"")
                && sent.contains("\"enquiryId\":1002,\"name\":\"Bala\",\"attendance\":\"L\""));
        assertTrue(screen.isFinishing());
        assertEquals("Attendance saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLectureAttendancePermissionTheScreenRefusesAndCloses() throws Exception {
        // The operator's data set holds only its login and schedule replies. The employee's
        // attendance list is copied under the operator's path so the list request is still
        // answered, which means the refusal can only come from the permission check.
        Path data = AppDriver.dataWith("login/operator.json", "operator/getAllSchedulesBO.json");
        Files.copy(AppDriver.DATA.resolve("eisc/rest/employee/getLectureAttList.json"), data.resolve("eisc/rest/operator/getLectureAttList.json"));
        app = new AppDriver(data);
        OperatorDashboardActivity dashboard = (OperatorDashboardActivity) app.loginAs("operator", "secret1");
        dashboard.onClickBatchSchedules(null);
        AddLectureAttendanceActivity screen = (AddLectureAttendanceActivity) openAttendance((TodaysScheduledBatches) AppDriver.next());

        assertTrue(AppDriver.shownText(), AppDriver.shownText().contains("You don't have permission for Lecture Attendance"));
        // A null adapter shows that no student rows were bound once the screen refused.
        assertNull(((android.support.v7.widget.RecyclerView) screen.findViewById(R.id.recyclerStudentAtt)).getAdapter());
        // The screen finishes only after the message dialog is dismissed, so isFinishing is
        // checked after that step.
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tabbedAttendanceMovesStudentsOutAndInAndSavesTheInSubjectList() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        FacultyDashboard dashboard = (FacultyDashboard) app.loginAs("faculty", "secret1");
        dashboard.getBatchSchedule(null);
        AddLectureAttendanceTabbedActivity screen = (AddLectureAttendanceTabbedActivity) openAttendance((TodaysScheduledBatches) AppDriver.next());
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Page 0 is the in-lecture list and page 1 the not-in-lecture list. This view is kept and
        // checked again after each move, so it must update in place.
        View inLecture = pager.getChildAt(0);
        assertTrue(texts(inLecture).contains("Asha") && texts(inLecture).contains("Bala") && !texts(inLecture).contains("Chitra"));

        // out: Bala, by the row's context menu
        Sent.clear();
        contextMenu(Views.ancestor(withText(inLecture, "Bala"), R.id.studAttRow), "Move to not in Lecture");
        String sent = Sent.last("moveMultiStudentToNotInLect");
        // Bala is enquiry 1002. A single move from the context menu is still sent to
        // moveMultiStudentToNotInLect, with the action removeFromLecture.
        assertTrue(sent, sent.contains("\"enquiryId\":1002") && sent.contains("\"action\":\"removeFromLecture\"")
                && sent.contains("batchLectureScheduleDailyId=11"));
        assertTrue(AppDriver.shownText(), AppDriver.shownText().contains("Student Bala is moved."));
        ShadowDialog.getLatestDialog().dismiss();
        // Bala has left the first page straight after the confirmation, without the screen being
        // reopened.
        assertFalse(texts(inLecture).contains("Bala"));

        // in: Chitra, ticked on the second tab
        pager.setCurrentItem(1);
        AppDriver.settle();
        View notInLecture = pager.getChildAt(1);
        // The student moved out now appears on the second tab next to Chitra.
        assertTrue(texts(notInLecture), texts(notInLecture).contains("Chitra") && texts(notInLecture).contains("Bala"));
        notInLecture.findViewById(R.id.btnMoveStd).performClick();
        // Pressing Move with nothing ticked only shows this toast.
        assertEquals("No Student selected to move", ShadowToast.getTextOfLatestToast());
        withText(notInLecture, "Chitra").performClick();
        Sent.clear();
        notInLecture.findViewById(R.id.btnMoveStd).performClick();
        AppDriver.settle();
        sent = Sent.last("moveMultiStudentToNotInLect");
        // Only the ticked Chitra (1003) is sent. Bala is also listed on this tab but was not
        // ticked, so 1002 must not appear.
        assertTrue(sent, sent.contains("\"enquiryId\":1003") && sent.contains("\"action\":\"moveToLecture\"") && !sent.contains("1002"));
        assertEquals("1 Student(s) moved.", ShadowToast.getTextOfLatestToast());

        pager.setCurrentItem(0);
        AppDriver.settle();
        assertTrue(texts(inLecture), texts(inLecture).contains("Chitra"));
        Sent.clear();
        // On the tabbed screen, Save is an options-menu item and not a button as on the plain
        // screen.
        shadowOf(screen).clickMenuItem(R.id.btnSave);
        AppDriver.settle();
        sent = Sent.last("saveLectureAttendance");
        assertTrue(sent, sent.startsWith("POST /eisc/rest/faculty/saveLectureAttendance jsonAttendanceList=[")
                && sent.contains("\"name\":\"Asha\"") && sent.contains("\"name\":\"Chitra\"") && !sent.contains("Bala"));
        assertTrue(screen.isFinishing());
    }
}
