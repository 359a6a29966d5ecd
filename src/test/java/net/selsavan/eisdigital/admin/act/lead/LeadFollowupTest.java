/*
 * Tests the lead follow-up list, its add and edit form, the row pop-up menu, search, refusal
 * without permission, and today's follow-up list with paging. @Before starts recording requests
 * and builds a driver on the default data; tests that need other replies stop that driver and
 * start a new one on a copy changed through Support. Screens are opened through LeadTest.fromMenu
 * or AppNavigator and taken from AppDriver.next(), and dialogs are answered with LeadTest.press.
 * Requests.last then gives the last request for a path name, or null when none was sent.
 */
package net.selsavan.eisdigital.admin.act.lead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.nio.file.Path;
import java.util.Date;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.enquiry.Support;
import net.selsavan.eisdigital.util.DateUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class LeadFollowupTest {

    private AppDriver app;

    @Before
    public void startBackend() throws Exception {
        // Recording starts before the driver, so the requests sent while logging in and opening
        // the list are kept.
        Requests.record();
        app = new AppDriver(AppDriver.DATA);
    }

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    private static RecyclerView rows(Activity list) {
        return (RecyclerView) list.findViewById(R.id.rvFollowupList);
    }

    private LeadFollowupListActivity openList() {
        return (LeadFollowupListActivity) LeadTest.fromMenu(app, "leadFollowups");
    }

    /**
     * Opens the row's three-dots pop-up, runs the given item on the latest pop-up menu as a tap
     * would, and settles so the item's dialog or request is ready.
     */
    private static void popup(View row, int item) {
        row.findViewById(R.id.tvThrDots).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        AppDriver.settle();
    }

    @Test
    public void aFollowupIsAddedFromTheFollowupList() {
        LeadFollowupListActivity list = openList();
        // The first page is asked for from startPage 0, and the default data gives two rows.
        assertTrue(Requests.last("getLeadFollowupList").contains("\"startPage\":0"));
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertTrue(Support.texts(Support.row(rows(list), 0)).contains("Wants weekend batch"));

        // Tapping the row's follow-up area opens a new follow-up form for that row's lead (leadId
        // 51 in the check below).
        Support.row(rows(list), 0).findViewById(R.id.layourFollowupFV).performClick();
        AddLeadFollowupActivity form = (AddLeadFollowupActivity) AppDriver.next();
        ((EditText) form.findViewById(R.id.etFollowup)).setText("Visited");
        form.findViewById(R.id.tvReason).performClick();
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        ((CheckBox) reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.courseCheckbox)).performClick();
        LeadTest.press(AlertDialog.BUTTON_POSITIVE);
        ((Spinner) form.findViewById(R.id.spLeadStatus)).setSelection(1);
        form.findViewById(R.id.btnSave).performClick();
        AppDriver.settle();

        String sent = Requests.last("saveLeadFollowup");
        // Worked case: typed "Visited" plus the picked reason "Fees" is sent as conversation
        // "Visited Fees"; spinner position 1 gives leadStatusId 2; dateTime is today in
        // dateToString form.
        assertTrue(sent, sent.contains("leadId=51") && sent.contains("conversation=Visited Fees") && sent.contains("leadStatusId=2")
                && sent.contains("dateTime=" + DateUtility.dateToString(new Date())) && sent.contains("followupSelectReason=Fees"));
        assertTrue(AppDriver.shownText().contains("Followup saved"));
        // Dismissing the success dialog is what finishes the form.
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void aFollowupIsEditedFromTheRowMenu() {
        LeadFollowupListActivity list = openList();

        popup(Support.row(rows(list), 0), R.id.menuEdit);
        AddLeadFollowupActivity form = (AddLeadFollowupActivity) AppDriver.next();
        assertEquals("Wants weekend batch", ((EditText) form.findViewById(R.id.etFollowup)).getText().toString());
        form.findViewById(R.id.btnSave).performClick();
        AppDriver.settle();

        String sent = Requests.last("saveLeadFollowup");
        // An edit keeps the row's id 61 and its stored date 05/03/2024 rather than today, and
        // sends the old status 1 alongside.
        assertTrue(sent, sent.contains("leadFollowupId=61") && sent.contains("dateTime=05/03/2024") && sent.contains("oldLeadStatusId=1"));
    }

    @Test
    public void aFollowupWithoutConversationIsNotSent() {
        LeadFollowupListActivity list = openList();
        Support.row(rows(list), 0).findViewById(R.id.layourFollowupFV).performClick();
        AddLeadFollowupActivity form = (AddLeadFollowupActivity) AppDriver.next();

        form.findViewById(R.id.btnSave).performClick();
        AppDriver.settle();

        // An empty conversation is flagged "Required" on the field and stops the save before any
        // request.
        assertEquals("Required", ((EditText) form.findViewById(R.id.etFollowup)).getError().toString());
        assertNull(Requests.last("saveLeadFollowup"));
    }

    @Test
    public void todayIsTakenAsTheNextCallDate() {
        LeadFollowupListActivity list = openList();
        Support.row(rows(list), 0).findViewById(R.id.layourFollowupFV).performClick();
        AddLeadFollowupActivity form = (AddLeadFollowupActivity) AppDriver.next();

        form.findViewById(R.id.etNCD).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        assertEquals(DateUtility.dateToString(new Date()), ((EditText) form.findViewById(R.id.etNCD)).getText().toString());
    }

    @Test
    public void aFollowupIsDeletedFromTheRowMenu() {
        LeadFollowupListActivity list = openList();

        popup(Support.row(rows(list), 0), R.id.menuDelete);
        LeadTest.press(AlertDialog.BUTTON_POSITIVE);

        String sent = Requests.last("deleteLeadFollowup");
        // The delete names follow-up 61 and the logged-in user's display name.
        assertTrue(sent, sent.contains("leadFollowupId=61") && sent.contains("byUser=Admin User"));
        assertTrue(AppDriver.shownText().contains("Lead followup deleted"));
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();
        // After the success dialog is dismissed the deleted row leaves the list, so 2 rows become
        // 1.
        assertEquals(1, rows(list).getAdapter().getItemCount());
    }

    @Test
    public void deleteIsRefusedWithoutThePermission() throws Exception {
        // The @Before driver is stopped so a new one can run on a copy of the data where admin is
        // refused deleteLeadFollowup.
        app.stop();
        Path data = AppDriver.copyOfData();
        Support.refuse(data, "admin", "deleteLeadFollowup");
        app = new AppDriver(data);
        LeadFollowupListActivity list = openList();

        popup(Support.row(rows(list), 0), R.id.menuDelete);

        // The refusal message must show and no delete request may be sent.
        assertTrue(AppDriver.shownText().contains("You don't have permission for Delete Lead F/U"));
        assertNull(Requests.last("deleteLeadFollowup"));
    }

    @Test
    public void searchSendsTheName() {
        LeadFollowupListActivity list = openList();

        // The search menu item opens a dialog; its name field is sent as "name" in the list
        // request, which restarts at startPage 0.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.searchFollowup));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("Nikhil");
        LeadTest.press(AlertDialog.BUTTON_POSITIVE);

        String sent = Requests.last("getLeadFollowupList");
        assertTrue(sent, sent.contains("\"name\":\"Nikhil\"") && sent.contains("\"startPage\":0"));
    }

    @Test
    public void todaysLeadFollowupsAskForTheDayAndSearch() {
        Activity dashboard = app.loginAs("admin", "secret1");
        AppNavigator.todaysLeadFollowupList(dashboard, new Date(), 1);
        TodaysLeadFollowupListActivity today = (TodaysLeadFollowupListActivity) AppDriver.next();

        String sent = Requests.last("getLeadFollowupList");
        // Today's list sends today's date as dateFrom and nextCallDate false, and its search sends
        // the mobile number under "mobile".
        assertTrue(sent, sent.contains("\"dateFrom\":\"" + DateUtility.dateToString(new Date()) + "\"") && sent.contains("\"nextCallDate\":false"));
        assertEquals(2, ((RecyclerView) today.findViewById(R.id.rvLeadFollowupList)).getAdapter().getItemCount());

        today.onOptionsItemSelected(new RoboMenuItem(R.id.searchLead));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etMobileNo)).setText("9811122233");
        LeadTest.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Requests.last("getLeadFollowupList").contains("\"mobile\":\"9811122233\""));
    }

    @Test
    public void todaysLeadFollowupsLoadTheNextPageFromTheFooterButton() throws Exception {
        app.stop();
        Path data = AppDriver.copyOfData();
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 25; i++) {
            // Builds 25 rows with ids 700 to 724; the comma goes before every row but the first,
            // so the array stays valid JSON.
            page.append(i == 0 ? "" : ",").append("{\"leadFollowupId\": \"").append(700 + i).append("\", \"leadId\": \"91\", \"name\": \"Arun Mehta\",")
                    .append(" \"color\": \"#43A047\", \"conversation\": \"Asked for a demo\", \"date\": \"08/04/2024\", \"leadStatusId\": 1}");
        }
        // Total 40 with 25 rows on the first page, so the footer Load more button must be visible.
        Support.reply(data, "admin/getLeadFollowupList", "{\"total\": 40, \"leadFollowupDtos\": [" + page + "]}");
        app = new AppDriver(data);
        AppNavigator.todaysLeadFollowupList(app.loginAs("admin", "secret1"), new Date(), 1);
        TodaysLeadFollowupListActivity today = (TodaysLeadFollowupListActivity) AppDriver.next();
        View loadMore = today.findViewById(R.id.eis_btnLoadMore);
        assertEquals(View.VISIBLE, loadMore.getVisibility());

        loadMore.performClick();
        AppDriver.settle();

        // The next page starts at 25, the count already shown. The reply is fixed, so the same 25
        // rows come again and the list reaches 50.
        assertTrue(Requests.last("getLeadFollowupList").contains("\"startPage\":25"));
        assertEquals(50, ((RecyclerView) today.findViewById(R.id.rvLeadFollowupList)).getAdapter().getItemCount());
    }
}
