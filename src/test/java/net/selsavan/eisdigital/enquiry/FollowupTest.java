/*
 * Covers follow-ups from three screens: the operator's follow-up list and its add form, the
 * admin's today's follow-ups, and the manager's today's list, where follow-ups are added in a
 * dialog. Tests check the requests sent for listing, paging, searching and saving. They also check
 * the refusal for registered students, failed saves, and sorting in both directions. Tests that
 * change server replies stop the driver and start one on a copy of the data, so they must do it
 * before logging in. Each flow reads its next screen from AppDriver.next.
 */
package net.selsavan.eisdigital.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsavan.stud.dto.EnquiryDetailDTO;

import java.nio.file.Path;
import java.util.Date;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.admin.act.EnquiryFollowupsActivity;
import net.selsavan.eisdigital.operator.act.EnqFollowupActivity;
import net.selsavan.eisdigital.operator.act.FollowupListActivity;
import net.selsavan.eisdigital.operator.act.OperatorDashboardActivity;
import net.selsavan.eisdigital.operator.act.TodaysFollowupActivity;
import net.selsavan.eisdigital.util.DateUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FollowupTest {

    private AppDriver app;

    @Before
    public void startBackend() throws Exception {
        Requests.record();
        app = new AppDriver(AppDriver.DATA);
    }

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    /**
     * Logs in as operator, presses the dashboard's follow-ups entry and casts the next started
     * screen.
     */
    private FollowupListActivity openFollowups() {
        ((OperatorDashboardActivity) app.loginAs("operator", "secret1")).onClickFollowups(null);
        return (FollowupListActivity) AppDriver.next();
    }

    /**
     * Takes any Activity because both the operator list and today's follow-ups hold their rows in
     * rvFollowupList.
     */
    private static RecyclerView rows(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.rvFollowupList);
    }

    /** A follow-up list reply of the test's own: one row per name, dated as given. */
    private void followups(String role, String... namesAndDates) throws Exception {
        // The running driver is stopped, the reply is written into a copy of the data and a new
        // driver starts on it, so callers use this before logging in.
        app.stop();
        Path data = AppDriver.copyOfData();
        StringBuilder rows = new StringBuilder();
        // Steps through name-date pairs, so the varargs length must be even; an odd length
        // overruns at namesAndDates[i + 1].
        for (int i = 0; i < namesAndDates.length; i += 2) {
            // Ids come from the even index i, so three pairs get followupId 70, 72, 74 and
            // enquiryNo 80, 82, 84; a comma precedes every row but the first.
            rows.append(i == 0 ? "" : ",").append("{\"followupId\": ").append(70 + i).append(", \"enquiryNo\": ").append(80 + i)
                    .append(", \"name\": \"").append(namesAndDates[i]).append("\", \"mobileNo\": \"9700000000\", \"interestedIn\": \"Java\", \"batch\": \"\",")
                    .append(" \"status\": 1, \"totalFollowups\": 1, \"date\": \"").append(namesAndDates[i + 1]).append("\", \"conversation\": \"Call again\"}");
        }
        // The reply is a two-element array of the row count and then the rows; three pairs give
        // "[3, [...]]".
        Support.reply(data, role + "/enquiryFollowupList", "[" + namesAndDates.length / 2 + ", [" + rows + "]]");
        app = new AppDriver(data);
    }

    @Test
    public void aFollowupIsAddedFromTheFollowupList() {
        FollowupListActivity list = openFollowups();
        // The first page starts at offset 0 and shows 2 rows.
        assertTrue(Requests.last("enquiryFollowupList").contains("start=0"));
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertTrue(Support.texts(Support.row(rows(list), 0)).contains("Asked for the fees"));

        // Clicking the row's layourFollowupFV area opens the add form for that enquiry, its
        // courses joined as "Java, Python".
        Support.row(rows(list), 0).findViewById(R.id.layourFollowupFV).performClick();
        EnqFollowupActivity form = (EnqFollowupActivity) AppDriver.next();
        assertEquals("Ravi Patil", ((TextView) form.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Java, Python", ((TextView) form.findViewById(R.id.tvCourse)).getText().toString());

        ((EditText) form.findViewById(R.id.etFollowup)).setText("Will visit");
        // The reason dialog is a checkbox list like the course dialog; ticking its row 0 and
        // pressing OK chooses the first reason.
        form.findViewById(R.id.tvReason).performClick();
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        ((CheckBox) reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.courseCheckbox)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        ((Spinner) form.findViewById(R.id.spLeadStatus)).setSelection(2);
        // Lead status spinner position 2 is chosen just before saving.
        form.findViewById(R.id.btnSave).performClick();
        AppDriver.settle();

        String sent = Requests.last("saveFollowup");
        // The conversation must be the typed text with " Fees" appended after a reason is chosen;
        // the status goes as enquiryStatus=3 and the reason as followupReasonIds=3.
        assertTrue(sent, sent.contains("enquiryId=11") && sent.contains("conversation=Will visit Fees")
                && sent.contains("enquiryStatus=3") && sent.contains("followupReasonIds=3"));
        assertTrue(AppDriver.shownText().contains("Followup saved"));
        // A successful save finishes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void reasonsStayChosenWhenTheirListIsReopenedAndCancelled() {
        FollowupListActivity list = openFollowups();
        Support.row(rows(list), 0).findViewById(R.id.layourFollowupFV).performClick();
        EnqFollowupActivity form = (EnqFollowupActivity) AppDriver.next();
        ((EditText) form.findViewById(R.id.etFollowup)).setText("Will visit");
        form.findViewById(R.id.tvReason).performClick();
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        ((CheckBox) reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.courseCheckbox)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        // Reopening the reason list and cancelling must keep the earlier choice, so
        // followupReasonIds=3 is still sent.
        form.findViewById(R.id.tvReason).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.settle();
        form.findViewById(R.id.btnSave).performClick();
        AppDriver.settle();

        String sent = Requests.last("saveFollowup");
        assertTrue(sent, sent.contains("followupReasonIds=3"));
    }

    @Test
    public void aRegisteredStudentGetsNoFollowup() {
        FollowupListActivity list = openFollowups();

        // Row 1 belongs to a registered student: the click shows a refusal and starts no screen.
        Support.row(rows(list), 1).findViewById(R.id.layourFollowupFV).performClick();

        assertTrue(AppDriver.shownText().contains("You can not followup to a registered student"));
        assertNull(AppDriver.nextStartedIntent());
    }

    @Test
    public void aFollowupOfAnEnquiryWithoutBatchOpensFromTheEnquiryList() {
        ((OperatorDashboardActivity) app.loginAs("operator", "secret1")).onClickEnqList(null);
        EnquiryListActivity enquiries = (EnquiryListActivity) AppDriver.next();
        RecyclerView enquiryRows = (RecyclerView) enquiries.findViewById(R.id.recyclerEnquiryList);

        // No offline enquiry is saved in this test, and row 1's follow-up form comes straight from
        // AppDriver.next without any dialog press.
        enquiries.checkEnqSyncAndOpenFollowupPopup((EnquiryDetailDTO) Support.row(enquiryRows, 1).getTag());
        EnqFollowupActivity form = (EnqFollowupActivity) AppDriver.next();

        assertEquals("Sita Rao", ((TextView) form.findViewById(R.id.tvName)).getText().toString());
        // An enquiry without a batch shows N/A in the batch field.
        assertEquals("N/A", ((TextView) form.findViewById(R.id.tvBatch)).getText().toString());
    }

    @Test
    public void aFailedSaveIsReported() throws Exception {
        app.stop();
        Path data = AppDriver.copyOfData();
        // The save endpoint answers "false", which the form must report as a failed save.
        Support.reply(data, "operator/saveFollowup", "false");
        app = new AppDriver(data);
        FollowupListActivity list = openFollowups();
        Support.row(rows(list), 0).findViewById(R.id.layourFollowupFV).performClick();
        EnqFollowupActivity form = (EnqFollowupActivity) AppDriver.next();

        ((EditText) form.findViewById(R.id.etFollowup)).setText("Will visit");
        // Saved with only the typed text: no reason or status is chosen.
        form.findViewById(R.id.btnSave).performClick();
        AppDriver.settle();

        assertTrue(AppDriver.shownText().contains("Failed to save followup"));
    }

    @Test
    public void todaysFollowupsAskForTheDayAndAllOpensTheWholeList() {
        // The admin's today's follow-ups for branch 1 ask for a one-day range, from today to
        // today.
        AppNavigator.todaysFollowup(app.loginAs("admin", "secret1"), new Date(), 1);
        TodaysFollowupActivity today = (TodaysFollowupActivity) AppDriver.next();

        String day = DateUtility.dateToString(new Date());
        String sent = Requests.last("enquiryFollowupList");
        assertTrue(sent, sent.contains("dateFrom=" + day) && sent.contains("dateTo=" + day) && sent.contains("instituteId=1"));
        assertEquals(2, rows(today).getAdapter().getItemCount());

        // The All button leaves today's view for the full follow-up list.
        today.findViewById(R.id.btnAllFollowup).performClick();
        assertEquals(FollowupListActivity.class, AppDriver.next().getClass());
    }

    @Test
    public void theManagerAddsAFollowupInsideTodaysList() {
        Activity dashboard = app.loginAs("manager", "secret1");
        // The manager's today's list is a ListView, so its row is built through the adapter's
        // getView.
        dashboard.findViewById(R.id.tvTodaysFollowups).performClick();
        EnquiryFollowupsActivity today = (EnquiryFollowupsActivity) AppDriver.next();
        assertTrue(Requests.last("enquiryFollowupList").contains("dateFrom=" + DateUtility.dateToString(new Date())));

        ListView list = (ListView) today.findViewById(R.id.activity_main_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(Support.texts(row).contains("Ravi Patil"));
        row.findViewById(R.id.followupRow).performClick();
        // Clicking followupRow opens a detail dialog where the new follow-up is typed and saved.
        Dialog detail = ShadowDialog.getLatestDialog();
        ((EditText) detail.findViewById(R.id.tvNewFollowup)).setText("Called back");
        detail.findViewById(R.id.btn_saveFollowup).performClick();
        AppDriver.settle();

        String sent = Requests.last("saveFollowup");
        assertTrue(sent, sent.contains("enquiryId=11") && sent.contains("conversation=Called back"));
        assertEquals("Followup saved", ShadowToast.getTextOfLatestToast());
        // After the save, the dialog must no longer be showing.
        assertTrue(!detail.isShowing());
    }

    @Test
    public void theSortItemsSitInTheActionBarAndSortBothWays() throws Exception {
        // Three rows with dates out of order, so each sort direction moves a different row to the
        // top.
        followups("operator", "Anil Shetty", "10/04/2024", "Bina Gokhale", "12/04/2024", "Chetan More", "11/04/2024");
        FollowupListActivity list = openFollowups();

        // Ascending puts the earliest-dated row first; descending puts the latest first and toasts
        // that recent rows come first.
        list.findViewById(R.id.sortingIncFollowup).performClick();
        assertTrue(Support.texts(Support.row(rows(list), 0)).contains("Anil Shetty"));
        list.findViewById(R.id.sortingDecFollowup).performClick();

        assertTrue(Support.texts(Support.row(rows(list), 0)).contains("Bina Gokhale"));
        assertEquals("Showing Recent First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOperatorsSearchAfterLoadMoreStartsAtTheFirstRow() {
        FollowupListActivity list = openFollowups();
        list.loadMoreData(null);
        AppDriver.settle();
        // Loading more moves the offset to 2, past the two rows shown.
        assertTrue(Requests.last("enquiryFollowupList").contains("start=2"));

        list.toggleSearchCriteria(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        // Confirming the search dialog unchanged must reset the offset to 0.
        assertTrue(Requests.last("enquiryFollowupList").contains("start=0"));
    }

    @Test
    public void sortingFollowupsThatFailedToLoadDoesNothing() throws Exception {
        app.stop();
        Path data = AppDriver.copyOfData();
        Support.reply(data, "operator/enquiryFollowupList", "ERROR: Server busy");
        app = new AppDriver(data);
        FollowupListActivity list = openFollowups();

        list.findViewById(R.id.sortingIncFollowup).performClick();

        // With the list failed to load, sorting must show no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theManagersSearchSendsTheChosenCourseAndDays() throws Exception {
        // A one-row manager reply is written before login, as followups requires.
        followups("manager", "Deepa Naik", "12/04/2024");
        app.loginAs("manager", "secret1").findViewById(R.id.tvTodaysFollowups).performClick();
        EnquiryFollowupsActivity today = (EnquiryFollowupsActivity) AppDriver.next();

        today.toggleSearchCriteria(null);
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) search.findViewById(R.id.spDuration)).setSelection(1);
        // The course field opens its own checkbox dialog; ticking row 1 fills the field with
        // Python.
        search.findViewById(R.id.etCourse).performClick();
        ListView courses = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        ((CheckBox) courses.getAdapter().getView(1, null, courses).findViewById(R.id.courseCheckbox)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertEquals("Python", ((TextView) search.findViewById(R.id.etCourse)).getText().toString());
        search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        String sent = Requests.last("enquiryFollowupList");
        // The chosen course goes as its id in parentheses, courses=(2), and dateFrom is today
        // minus 7 days through DateUtility.GetBackDate.
        assertTrue(sent, sent.contains("courses=(2)") && sent.contains("dateFrom=" + DateUtility.dateToString(DateUtility.GetBackDate(new Date(), 7))));
    }

    @Test
    public void aSearchAfterLoadMoreStartsAtTheFirstRow() {
        app.loginAs("manager", "secret1").findViewById(R.id.tvTodaysFollowups).performClick();
        EnquiryFollowupsActivity today = (EnquiryFollowupsActivity) AppDriver.next();
        today.setParamAndFetchRecords(null);
        AppDriver.settle();
        // On this manager list, the next page after setParamAndFetchRecords starts at offset 25.
        assertTrue(Requests.last("enquiryFollowupList").contains("start=25"));

        today.toggleSearchCriteria(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        String sent = Requests.last("enquiryFollowupList");
        // Confirming the search must go back to offset 0.
        assertTrue(sent, sent.contains("start=0"));
    }
}
