/*
 * Tests the lead list, the lead detail and today's lead list for an admin: opening, search and
 * load more, status change, delete, moving a lead to enquiries, opening a follow-up, and refusal
 * without permission. fromMenu and press are shared with LeadFollowupTest: fromMenu logs in as
 * admin, selects a drawer item by code and returns the activity it starts, and press clicks a
 * button on the latest dialog and settles. Recording starts before the driver in @Before, and
 * every check on what was sent goes through Requests.last. Tests needing other replies or
 * permissions stop the @Before driver and build a new one on a changed copy of the data.
 */
package net.selsavan.eisdigital.admin.act.lead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.file.Path;
import java.util.Date;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.enquiry.Support;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.MenuManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeadTest {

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
     * code is the drawer item's code as MenuManager knows it, such as leadList or leadFollowups;
     * the returned activity is whatever that selection started.
     */
    static Activity fromMenu(AppDriver app, String code) {
        Activity dashboard = app.loginAs("admin", "secret1");
        new MenuManager(dashboard).fn_selectedPosition(code, (DrawerLayout) dashboard.findViewById(R.id.drawer_layout));
        return AppDriver.next();
    }

    private static RecyclerView rows(Activity list) {
        return (RecyclerView) list.findViewById(R.id.recyclerLeadList);
    }

    /**
     * button is one of the AlertDialog button constants; the settle lets the click's request or
     * next dialog be in place before the caller checks.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppDriver.settle();
    }

    /**
     * The first row of the default data is lead 51, Nikhil Rane, which the detail tests rely on.
     */
    private LeadDetailActivity openDetail() {
        LeadListActivity list = (LeadListActivity) fromMenu(app, "leadList");
        Support.row(rows(list), 0).performClick();
        return (LeadDetailActivity) AppDriver.next();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theLeadListShowsTheLeadsAndATapOpensTheDetail() {
        LeadListActivity list = (LeadListActivity) fromMenu(app, "leadList");
        String sent = Requests.last("getLeadList");
        // The first list request starts at row 0, uses leadSearchStatus 2 and the admin's
        // institute 1.
        assertTrue(sent, sent.contains("\"start\":0") && sent.contains("\"leadSearchStatus\":2") && sent.contains("\"instituteId\":1"));
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertTrue(Support.texts(Support.row(rows(list), 0)).contains("Wants weekend batch"));

        Support.row(rows(list), 0).performClick();
        LeadDetailActivity detail = (LeadDetailActivity) AppDriver.next();
        // The detail must show the tapped lead's stored fields, with its courses joined by a space
        // as "Java Python".
        assertEquals("Nikhil Rane", text(detail, R.id.tvName));
        assertEquals("Java Python", text(detail, R.id.tvCourse));
        assertEquals("Call after 5", text(detail, R.id.tvRemark));
        assertEquals("Open", text(detail, R.id.tvStatus));
        assertEquals("Wants weekend batch", text(detail, R.id.tvLastFollowup));
    }

    @Test
    public void searchSendsTheNameAndLoadMoreTheNextRows() {
        LeadListActivity list = (LeadListActivity) fromMenu(app, "leadList");

        list.onOptionsItemSelected(new RoboMenuItem(R.id.searchLead));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("Nikhil");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Requests.last("getLeadList").contains("\"name\":\"Nikhil\""));

        // loadMoreData is called directly with a null view. The next request starts at 2, the
        // count already shown, and the list grows from 2 to 4 rows.
        list.loadMoreData(null);
        AppDriver.settle();
        assertTrue(Requests.last("getLeadList").contains("\"start\":2"));
        assertEquals(4, rows(list).getAdapter().getItemCount());
    }

    @Test
    public void aConvertedLeadDoesNotOpen() {
        LeadListActivity list = (LeadListActivity) fromMenu(app, "leadList");

        // Row 1 holds a lead already moved to enquiry; tapping it shows only a toast and starts no
        // activity.
        Support.row(rows(list), 1).performClick();

        assertEquals("Lead is moved to enquiry", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStartedIntent());
    }

    @Test
    public void theDetailChangesTheStatus() {
        LeadDetailActivity detail = openDetail();

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menuChangeStatus));
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spLeadStatus)).setSelection(1);
        press(AlertDialog.BUTTON_POSITIVE);

        String sent = Requests.last("changeLeadStatus");
        assertTrue(sent, sent.contains("leadId=51") && sent.contains("leadStatusId=2") && sent.contains("Open -> Hot"));
        assertTrue(AppDriver.shownText().contains("Lead Status updated"));
    }

    @Test
    public void withoutStoredStatusesTheSyncOpensTheStatusPicker() {
        LeadDetailActivity detail = openDetail();
        // With the stored lead statuses for the institute removed, the status dialog's positive
        // button is expected to fetch them and open the picker again, now holding the 2 statuses
        // of the default data.
        new MasterService(detail).deleteAllLeadStatus(LoginActivity.INST_ID);

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menuChangeStatus));
        press(AlertDialog.BUTTON_POSITIVE);

        Spinner statuses = (Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spLeadStatus);
        assertEquals(2, statuses.getAdapter().getCount());
    }

    @Test
    public void aChangedStatusBecomesTheLeadsStatusInTheRowAndInTheDetail() throws Exception {
        app.stop();
        Path data = AppDriver.copyOfData();
        // Three statuses: position 0 is Warm (7), 1 is Cold (8), 2 is Closed (9); the single lead
        // starts as Warm.
        Support.reply(data, "admin/getLeadStatusList", "[{\"leadStatusId\": 7, \"name\": \"Warm\", \"color\": \"#FB8C00\", \"status\": \"Active\", \"isDefault\": false, \"institute\": {\"instituteId\": 1}},"
                + " {\"leadStatusId\": 8, \"name\": \"Cold\", \"color\": \"#3949AB\", \"status\": \"Active\", \"isDefault\": false, \"institute\": {\"instituteId\": 1}},"
                + " {\"leadStatusId\": 9, \"name\": \"Closed\", \"color\": \"#757575\", \"status\": \"Active\", \"isDefault\": false, \"institute\": {\"instituteId\": 1}}]");
        Support.reply(data, "admin/getLeadList", "{\"total\": 1, \"leadDetailDTOS\": [{\"leadId\": \"81\", \"name\": \"Meera Desai\","
                + " \"contact\": \"9700011122\", \"interestedIn\": \"Java\", \"dateTime\": \"02/04/2024\", \"curLeadStatus\": \"Warm\","
                + " \"color\": \"#FB8C00\", \"leadStatusId\": 7, \"instituteId\": 1}]}");
        app = new AppDriver(data);
        LeadListActivity list = (LeadListActivity) fromMenu(app, "leadList");

        Support.row(rows(list), 0).findViewById(R.id.tvThrDots).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menuChangeStatus, 0);
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spLeadStatus)).setSelection(2);
        press(AlertDialog.BUTTON_POSITIVE);
        Support.row(rows(list), 0).performClick();
        LeadDetailActivity detail = (LeadDetailActivity) AppDriver.next();
        assertEquals("Closed", text(detail, R.id.tvStatus));

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menuChangeStatus));
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spLeadStatus)).setSelection(1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Requests.last("changeLeadStatus"), Requests.last("changeLeadStatus").contains("Closed -> Cold"));
        assertEquals("Cold", text(detail, R.id.tvStatus));
    }

    @Test
    public void theDetailDeletesTheLeadAndGoesBackToTheList() {
        LeadDetailActivity detail = openDetail();

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menuDelete));
        // Confirms the delete; the request names lead 51 and the user.
        press(AlertDialog.BUTTON_POSITIVE);

        String sent = Requests.last("deleteLead");
        assertTrue(sent, sent.contains("leadId=51") && sent.contains("byUser=Admin User"));
        assertTrue(AppDriver.shownText().contains("Lead Deleted"));
        ShadowDialog.getLatestDialog().dismiss();
        // Once the success dialog is dismissed, the next started activity must be the lead list.
        assertEquals(LeadListActivity.class, AppDriver.next().getClass());
    }

    @Test
    public void theDetailMovesTheLeadToEnquiries() {
        LeadDetailActivity detail = openDetail();

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menuMoveEnq));
        // Move to enquiry sends its request without a confirmation dialog, so only a settle is
        // needed.
        AppDriver.settle();

        assertTrue(Requests.last("moveLeadToEnquiry").contains("leadIds=51"));
        assertTrue(AppDriver.shownText().contains("Lead is moved to Enquiry."));
    }

    @Test
    public void theDetailOpensAFollowupOfTheLead() {
        LeadDetailActivity detail = openDetail();

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menuFollowup));
        // The follow-up form is filled from the detail's lead: its name and mobile.
        AddLeadFollowupActivity form = (AddLeadFollowupActivity) AppDriver.next();

        assertEquals("Nikhil Rane", text(form, R.id.tvName));
        assertEquals("9811122233", text(form, R.id.tvMobile));
    }

    @Test
    public void theRowMenuDeletesTheLeadFromTheList() {
        LeadListActivity list = (LeadListActivity) fromMenu(app, "leadList");
        View row = Support.row(rows(list), 0);

        row.findViewById(R.id.tvThrDots).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menuDelete, 0);
        press(AlertDialog.BUTTON_POSITIVE);

        // The row-menu delete sends instituteId 1; after the success dialog is dismissed the row
        // is removed and 2 rows become 1.
        assertTrue(Requests.last("deleteLead").contains("instituteId=1"));
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();
        assertEquals(1, rows(list).getAdapter().getItemCount());
    }

    @Test
    public void todaysLeadsAskForTheDaySearchAndLoadMore() {
        Activity dashboard = app.loginAs("admin", "secret1");
        AppNavigator.todaysLeadList(dashboard, new Date(), 1);
        TodaysLeadListActivity today = (TodaysLeadListActivity) AppDriver.next();

        String sent = Requests.last("getLeadList");
        // Today's list sends today's date as dateFrom and leadSearchStatus 0, unlike the main
        // list's 2.
        assertTrue(sent, sent.contains("\"dateFrom\":\"" + DateUtility.dateToString(new Date()) + "\"")
                && sent.contains("\"leadSearchStatus\":0"));
        RecyclerView rows = (RecyclerView) today.findViewById(R.id.rvLeadList);
        assertEquals(2, rows.getAdapter().getItemCount());
        RoboMenu menu = new RoboMenu(today);
        // A RoboMenu filled by the screen's own onCreateOptionsMenu shows whether the search item
        // is visible.
        today.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.searchLead).isVisible());

        today.onOptionsItemSelected(new RoboMenuItem(R.id.searchLead));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etMobileNo)).setText("9811122233");
        press(AlertDialog.BUTTON_POSITIVE);
        // Here the mobile number is sent as "contact", while today's follow-up search sends it as
        // "mobile".
        assertTrue(Requests.last("getLeadList").contains("\"contact\":\"9811122233\""));

        today.findViewById(R.id.eis_btnLoadMore).performClick();
        AppDriver.settle();
        // The footer button pages the same way as loadMoreData: start 2, and 4 rows.
        assertTrue(Requests.last("getLeadList").contains("\"start\":2"));
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    @Test
    public void withoutThePermissionTheLeadListIsRefused() throws Exception {
        app.stop();
        Path data = AppDriver.copyOfData();
        // Copy where admin lacks leadList; picking that drawer item must show Access Denied and
        // send no list request.
        Support.refuse(data, "admin", "leadList");
        app = new AppDriver(data);

        fromMenu(app, "leadList");

        assertTrue(AppDriver.shownText().contains("Access Denied"));
        assertNull(Requests.last("getLeadList"));
    }
}
