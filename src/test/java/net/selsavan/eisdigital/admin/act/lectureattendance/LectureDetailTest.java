/*
 * Opens the lecture detail form from the employee's schedule and checks its round trip. The form's
 * first request is checked. The topic picker is visited, and returning from it replaces the form
 * with a new instance. A faculty name is chosen from the autocomplete, and the save request and
 * the attendance screen that follows it are checked. Two tests check input edge cases: an empty
 * break field, and a quote in the remark. Every test shares one AppDriver over the standard data
 * set, started in @Before and stopped in @After.
 */
package net.selsavan.eisdigital.admin.act.lectureattendance;

import static net.selsavan.eisdigital.admin.act.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.Sent;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.TodaysScheduledBatches;
import net.selsavan.eisdigital.admin.act.Views;
import net.selsavan.eisdigital.emp.act.EmpDashboardActivity;
import net.selsavan.eisdigital.util.InstantAutoComplete;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LectureDetailTest {

    private AppDriver app;

    @Before
    public void startBackend() throws Exception {
        // Every test here runs on the same standard data, so the backend is started once per test
        // in @Before.
        app = new AppDriver(AppDriver.DATA);
    }

    @After
    public void stopBackend() {
        app.stop();
    }

    /** Employee's schedule, then a tap on the lecture "On Schedule": the lecture detail form. */
    private AddLectureDetailActivity openLectureDetail() {
        EmpDashboardActivity dashboard = (EmpDashboardActivity) app.loginAs("employee", "secret1");
        dashboard.getBatchSchedule(null);
        TodaysScheduledBatches schedule = (TodaysScheduledBatches) AppDriver.next();
        // Cleared just before the tap so that Sent.last finds the form's own load request.
        Sent.clear();
        Views.ancestor(withText(schedule.findViewById(R.id.layoutBatches), "Algebra"), R.id.lectureRow).performClick();
        AddLectureDetailActivity form = (AddLectureDetailActivity) AppDriver.next();
        String sent = Sent.last("addLectureDetail");
        // The GET carries schedule id 11, which ties the form to the tapped "Algebra" lecture.
        assertTrue(sent, sent.startsWith("GET /eisc/rest/employee/addLectureDetail?") && sent.contains("batchLectureScheduleDailyId=11"));
        return form;
    }

    @Test
    public void lectureDetailWithChosenTopicsIsSavedAndAttendanceOpens() {
        AddLectureDetailActivity form = openLectureDetail();
        assertEquals("10:00 AM", ((TextView) form.findViewById(R.id.tvSchTimeFrom)).getText().toString());
        assertEquals("Ravi", ((TextView) form.findViewById(R.id.tvFaculty)).getText().toString());

        form.findViewById(R.id.etTopicCovered).performClick();
        // Tapping "topics covered" finishes this form and does not stack the picker on top of it.
        // After the topics are saved, a new form instance is opened.
        assertTrue(form.isFinishing());
        SelectTopicExpandableListViewActivity topics = (SelectTopicExpandableListViewActivity) AppDriver.next();
        withText(topics.findViewById(R.id.expandableListView), "Two variables").performClick();
        topics.findViewById(R.id.btnSaveTopic).performClick();
        assertEquals("1 Topics selected", ShadowToast.getTextOfLatestToast());

        // A new form instance, so the variable is reassigned. The earlier instance has already
        // finished.
        form = (AddLectureDetailActivity) AppDriver.next();
        withText(form.findViewById(R.id.listViewSelectedTopics), "Two variables");
        InstantAutoComplete faculty = form.findViewById(R.id.tvFaculty);
        faculty.setText("Me");
        // Settled after typing so that the suggestions for "Me" are ready before the click opens
        // the dropdown.
        AppDriver.settle();
        faculty.performClick();
        // The dropdown's ListView is reached through the private mPopup field by reflection,
        // because the test has no other way to it.
        ListView dropDown = ((ListPopupWindow) ReflectionHelpers.getField(faculty, "mPopup")).getListView();
        // Clicks the first suggestion. The check below shows that it fills the field with "Meena".
        dropDown.performItemClick(dropDown.getAdapter().getView(0, null, dropDown), 0, dropDown.getItemIdAtPosition(0));
        assertEquals("Meena", faculty.getText().toString());
        ((EditText) form.findViewById(R.id.tvActTimeTo)).setText("11:30 AM");
        ((EditText) form.findViewById(R.id.etBreak)).setText("10");
        ((EditText) form.findViewById(R.id.etRemark)).setText("Covered examples");
        Sent.clear();
        form.saveLectureDetail(null);
        AppDriver.settle();

        String sent = Sent.last("saveLectureDetail");
        assertTrue(sent, sent.startsWith("POST /eisc/rest/employee/saveLectureDetail"));
        // Worked values: aTimeFrom is the scheduled 10:00 AM shown on the form, aTimeTo and
        // breakInMin are what the test typed, and selectedTopicIds holds the single topic ticked
        // in the picker.
        for (String param : new String[]{"batchLectureScheduleDailyId=11", "attendanceBatchId=5", "facultySubjectId=8",
                "aTimeFrom=10:00 AM", "aTimeTo=11:30 AM", "remark=Covered examples", "selectedTopicIds=32", "breakInMin=10"}) {
            assertTrue(sent, sent.contains(param));
        }
        // After the save, the form requests the attendance list for the same lecture (id 11) and
        // opens the attendance screen.
        assertTrue(Sent.last("getLectureAttList").contains("batchLectureScheduleDailyId=11"));
        assertTrue(form.isFinishing());
        assertEquals(AddLectureAttendanceActivity.class, AppDriver.next().getClass());
    }

    @Test
    public void topicsOpenWithTheBreakLeftEmpty() {
        AddLectureDetailActivity form = openLectureDetail();
        ((EditText) form.findViewById(R.id.etBreak)).setText("");
        form.findViewById(R.id.etTopicCovered).performClick();

        assertTrue(form.isFinishing());
        assertEquals(SelectTopicExpandableListViewActivity.class, AppDriver.next().getClass());
    }

    @Test
    public void aRemarkWithAQuoteIsRefusedBeforeSaving() {
        AddLectureDetailActivity form = openLectureDetail();
        EditText remark = form.findViewById(R.id.etRemark);
        remark.setText("Teacher's notes");
        form.saveLectureDetail(null);
        AppDriver.settle();

        // The apostrophe in "Teacher's" is refused on the field itself. The null from Sent.last
        // shows that no save request was made.
        assertEquals("Special symbol/character not allowed", remark.getError().toString());
        assertNull(Sent.last("saveLectureDetail"));
    }
}
