/*
 * Checks the operator's enquiry list under Robolectric. It covers offline enquiries listed ahead
 * of server rows, the detail screen, search filters and refresh, paging by start offset, and
 * sending offline enquiries singly or all at once. It also covers opening registration, today's
 * list for a branch, server errors and the permission gate. openList logs in, saves one offline
 * enquiry and keeps its local id before opening the list, so tests using it start with that row
 * plus the server's reply. Assertions read recorded requests and RecyclerView rows.
 */
package net.selsavan.eisdigital.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.selsavan.mobile.domain.EnquiryRest;
import com.selsavan.stud.dto.EnquiryDetailDTO;

import java.nio.file.Path;
import java.util.Date;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.admin.act.studentregistration.StudentRegistrationActivity;
import net.selsavan.eisdigital.operator.act.EnquiryDetailActivity;
import net.selsavan.eisdigital.operator.act.OperatorDashboardActivity;
import net.selsavan.eisdigital.operator.act.TodaysEnquiryListActivity;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.util.DateUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EnquiryListTest {

    private AppDriver app;
    /**
     * Local id returned by saveEnquiry for openList's offline enquiry; the follow-up test expects
     * it in the bulkSave body as enquiryId.
     */
    private long localId;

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

    /** Operator's list, with one enquiry saved offline before (course 1 = Java, from the start-up master fill). */
    private EnquiryListActivity openList() {
        // The enquiry is saved before the list opens, so it is among the rows the list loads.
        OperatorDashboardActivity dashboard = (OperatorDashboardActivity) app.loginAs("operator", "secret1");
        EnquiryRest enquiry = new EnquiryRest();
        enquiry.setName("Asha Kale");
        enquiry.setMobile("9123456789");
        enquiry.setCourses("1");
        enquiry.setCommittedFee(5000.0);
        enquiry.setGrossAmount(5000.0);
        enquiry.setDateTime(System.currentTimeMillis());
        MasterService masterService = new MasterService(dashboard);
        masterService.open();
        localId = masterService.saveEnquiry(enquiry, LoginActivity.INST_ID);
        dashboard.onClickEnqList(null);
        return (EnquiryListActivity) AppDriver.next();
    }

    private static RecyclerView rows(EnquiryListActivity list) {
        return (RecyclerView) list.findViewById(R.id.recyclerEnquiryList);
    }

    /**
     * Presses a button of the latest dialog and settles, so whatever the press triggers is in
     * place before the next assertion.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppDriver.settle();
    }

    @Test
    public void theListShowsTheOfflineEnquiryFirstThenTheServersAndATapOpensTheDetail() {
        EnquiryListActivity list = openList();

        // The first page is asked for from offset 0.
        assertTrue(Requests.last("enquiryList").contains("start=0"));
        // 3 rows: the offline enquiry at position 0, then the server's rows.
        assertEquals(3, rows(list).getAdapter().getItemCount());
        assertTrue(Support.texts(Support.row(rows(list), 0)).contains("Asha Kale"));
        assertTrue(Support.texts(Support.row(rows(list), 0)).contains("Java"));
        assertTrue(Support.texts(Support.row(rows(list), 1)).contains("Ravi Patil"));

        // Row 1 is the first server row; clicking it opens that enquiry's detail screen.
        Support.row(rows(list), 1).performClick();
        EnquiryDetailActivity detail = (EnquiryDetailActivity) AppDriver.next();
        assertEquals("Ravi Patil", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertTrue(Support.texts(detail.findViewById(R.id.layoutDetails)).contains("Mobile: 9876543210"));
    }

    @Test
    public void searchSendsTheFiltersAndRefreshDropsThem() {
        EnquiryListActivity list = openList();

        list.toggleSearchCriteria(null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("Ravi");
        // The search dialog sends the typed name and restarts at offset 0.
        press(AlertDialog.BUTTON_POSITIVE);
        String sent = Requests.last("enquiryList");
        assertTrue(sent, sent.contains("name=Ravi") && sent.contains("start=0"));

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_enq_refresh));
        AppDriver.settle();
        // After refresh, the request must carry no name filter at all.
        assertFalse(Requests.last("enquiryList").contains("name="));
    }

    @Test
    public void loadMoreAsksForTheServersNextRowsAndAddsThem() {
        EnquiryListActivity list = openList();

        list.loadMoreData(null);
        AppDriver.settle();

        // two server rows shown: the next page starts at the third, and the offline row stays once
        assertTrue(Requests.last("enquiryList"), Requests.last("enquiryList").contains("start=2"));
        // 5 rows means the earlier 3 plus 2 new ones.
        assertEquals(5, rows(list).getAdapter().getItemCount());
        // Position 3 is the first row of the new page.
        assertTrue(Support.texts(Support.row(rows(list), 3)).contains("Ravi Patil"));
    }

    @Test
    public void loadMoreStartsAfterTheServerRowsShownEvenWhenAnotherOfflineEnquiryWasSavedMeanwhile() {
        EnquiryListActivity list = openList();
        EnquiryRest another = new EnquiryRest();
        another.setName("Bina Rao");
        another.setMobile("9123456780");
        another.setCourses("1");
        another.setDateTime(System.currentTimeMillis());
        MasterService masterService = new MasterService(list);
        masterService.open();
        // This second offline enquiry is saved after the list loaded.
        masterService.saveEnquiry(another, LoginActivity.INST_ID);

        list.loadMoreData(null);
        AppDriver.settle();

        // The offset still counts only the 2 server rows shown, giving start=2 rather than 3.
        assertTrue(Requests.last("enquiryList"), Requests.last("enquiryList").contains("start=2"));
    }

    @Test
    public void syncAllSendsTheOfflineEnquiriesAndRemovesThoseTheServerTook() {
        EnquiryListActivity list = openList();

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_enq_sync_all));
        // Sync all asks for confirmation; its positive button sends.
        press(AlertDialog.BUTTON_POSITIVE);

        assertTrue(Requests.last("bulkSave").contains("\"name\":\"Asha Kale\""));
        assertTrue(AppDriver.shownText().contains("Enquiries moved on Cloud successfully"));
        // Once sent, no offline enquiry may remain locally.
        assertTrue(Support.enquiries(list).isEmpty());
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the success dialog starts the list again.
        assertEquals(EnquiryListActivity.class, AppDriver.next().getClass());
    }

    @Test
    public void syncAllAfterRefreshStillSendsTheOfflineEnquiry() {
        EnquiryListActivity list = openList();

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_enq_refresh));
        AppDriver.settle();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_enq_sync_all));

        // After a refresh, sync all must still find the offline enquiry rather than report nothing
        // to sync.
        assertFalse(AppDriver.shownText().contains("Nothing to Sync in Cloud"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Requests.last("bulkSave").contains("\"name\":\"Asha Kale\""));
    }

    @Test
    public void oneOfflineEnquiryIsSentWithItsOwnTimeWhenAskedForAFollowup() {
        EnquiryListActivity list = openList();
        // Stored time of the offline enquiry, taken before any rounding.
        long saved = Support.enquiries(list).get(0).getDateTime();

        // Row 0 is the offline enquiry; asking for its follow-up goes through two dialogs, each
        // confirmed with its positive button, and posts to bulkSave.
        list.checkEnqSyncAndOpenFollowupPopup((EnquiryDetailDTO) Support.row(rows(list), 0).getTag());
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);

        String sent = Requests.last("bulkSave");
        // The body must carry the local id as enquiryId and the time cut to the whole minute:
        // saved = 125,000 ms gives 125,000 - 5,000 = 120,000.
        assertTrue(sent, sent.contains("\"enquiryId\":" + localId) && sent.contains("\"dateTime\":" + (saved - saved % 60000)));
        assertTrue(AppDriver.shownText().contains("Enquiries moved on Cloud successfully"));
    }

    @Test
    public void registerOpensTheRegistrationFormOfTheEnquiry() {
        EnquiryListActivity list = openList();

        // Row 1 holds a server enquiry; registering it starts StudentRegistrationActivity and
        // requests the registration data with enquiryId=11.
        list.registerIfSynced((EnquiryDetailDTO) Support.row(rows(list), 1).getTag());

        Intent form = AppDriver.nextStartedIntent();
        assertEquals(StudentRegistrationActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(Requests.last("restStudentRegistration").contains("enquiryId=11"));
    }

    @Test
    public void todaysEnquiriesAskForTheDayOfTheBranch() {
        AppNavigator.todaysEnquiries(app.loginAs("admin", "secret1"), new Date(), 1);
        TodaysEnquiryListActivity today = (TodaysEnquiryListActivity) AppDriver.next();

        String day = DateUtility.dateToString(new Date());
        // The "&" after the date requires dateFrom to end right at today's date.
        assertTrue(Requests.last("enquiryList").contains("dateFrom=" + day + "&"));
        assertTrue(Requests.last("enquiryList").contains("instituteId=1"));
        RecyclerView rows = (RecyclerView) today.findViewById(R.id.recyclerEnquiryList);
        // This list shows 2 rows.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(Support.texts(Support.row(rows, 0)).contains("Ravi Patil"));
    }

    @Test
    public void aServerErrorIsShownInPlaceOfTheRows() throws Exception {
        app.stop();
        Path data = AppDriver.copyOfData();
        // The list endpoint answers with an error text, which must appear inside the RecyclerView
        // in place of rows.
        Support.reply(data, "operator/enquiryList", "ERROR: list unavailable");
        app = new AppDriver(data);

        EnquiryListActivity list = openList();

        assertTrue(Support.texts(rows(list)).contains("ERROR: list unavailable"));
    }

    @Test
    public void withoutThePermissionTheListIsRefusedAndNothingIsAsked() throws Exception {
        app.stop();
        Path data = AppDriver.copyOfData();
        // With enquiryList refused, opening the list shows the message and sends no list request;
        // openList still saves its offline enquiry first.
        Support.refuse(data, "operator", "enquiryList");
        app = new AppDriver(data);

        EnquiryListActivity list = openList();

        assertTrue(AppDriver.shownText().contains("You don't have permission for Enquiry List"));
        assertEquals(null, Requests.last("enquiryList"));
    }
}
