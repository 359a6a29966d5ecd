/*
 * Opens the SMS batch list from the admin drawer before each test, with requests recorded, and
 * checks the batch and message lists and their search dialogs. Menu actions are fired with
 * RoboMenuItem, and the dialog they open is taken from ShadowDialog. RecyclerViews go through
 * laidOut before reading, since their rows exist only after a layout pass;
 * TodaysIncomeExpensesTest uses it too. Requests are checked as JSON fragments, such as the paging
 * fields start and noOfRecords.
 */
package net.selsavan.eisdigital.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.admin.act.Logs.MessageLogActivity;
import net.selsavan.eisdigital.admin.act.Logs.SMSDeliveryReportActivity;
import net.selsavan.eisdigital.util.MenuManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** SMS batches (drawer "smsDLR") with their search, and the messages of one batch. */
@RunWith(RobolectricTestRunner.class)
public class SmsLogTest {

    private AppDriver app;
    private SMSDeliveryReportActivity batches;

    @Before
    public void openBatches() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Requests.record();
        Activity dashboard = app.loginAs("admin", "secret1");
        new MenuManager(dashboard).fn_selectedPosition("smsDLR", (DrawerLayout) dashboard.findViewById(R.id.drawer_layout));
        batches = (SMSDeliveryReportActivity) AppDriver.next();
    }

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    /** Lays the list out as the screen would, so that its rows are bound. */
    static RecyclerView laidOut(RecyclerView list) {
        // Exact 1080×1920 specs give the list a fixed size to fill with rows. Without measure and
        // layout it has no children, so getChildAt and Screen.text would find none.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private AlertDialog search(Activity screen, int menuItem) {
        // Fires the menu action as if its item were chosen; the dialog it opens is then the latest
        // one.
        screen.onOptionsItemSelected(new RoboMenuItem(menuItem));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theBatchesAreListedAndABatchOpensItsMessages() {
        RecyclerView list = laidOut((RecyclerView) batches.findViewById(R.id.recyclerView));
        String shown = Screen.text(list);
        assertTrue(shown, shown.contains("EISDIG|") && shown.contains("Fee reminder for March|") && shown.contains("498|"));
        // The first batch request asks for a page of 25.
        assertTrue(Requests.last("messageBatchLogSearch").contains("\"noOfRecords\":25"));

        // Row 0 exists only because the list was laid out above.
        list.getChildAt(0).performClick();
        MessageLogActivity messages = (MessageLogActivity) AppDriver.next();
        assertTrue(((TextView) messages.findViewById(R.id.tvHeading)).getText().toString().startsWith("Message  at "));
        // The messages are fetched by the batch's gateway request id.
        assertTrue(Requests.last("messageSearch").contains("\"gatewayRequestId\":\"GW-1001\""));
        shown = Screen.text(laidOut((RecyclerView) messages.findViewById(R.id.recyclerView)));
        assertTrue(shown, shown.contains("9800000001|") && shown.contains("DELIVERED|") && shown.contains("9800000002|"));

        // The message screen has its own search, here by mobile number.
        AlertDialog dialog = search(messages, R.id.searchSMSReport);
        ((EditText) dialog.findViewById(R.id.etMobile)).setText("9800000002");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertTrue(Requests.last("messageSearch").contains("\"mobileNo\":\"9800000002\""));
    }

    @Test
    public void theSearchSendsTheDatesAndTheRoute() {
        // Sets the dates as day/month/year text and picks spinner position 1 for the route, which
        // is sent as "Transactional" under the key rout.
        AlertDialog dialog = search(batches, R.id.searchSMSReport);
        ((EditText) dialog.findViewById(R.id.etDateFrom)).setText("01/03/2024");
        ((EditText) dialog.findViewById(R.id.etDateTo)).setText("02/03/2024");
        ((Spinner) dialog.findViewById(R.id.spRoute)).setSelection(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        String sent = Requests.last("messageBatchLogSearch");
        assertTrue(sent, sent.contains("\"dateFrom\":\"01/03/2024\"") && sent.contains("\"dateTo\":\"02/03/2024\""));
        assertTrue(sent, sent.contains("\"rout\":\"Transactional\""));
    }

    @Test
    public void aSearchAfterACancelledOneStillRuns() {
        search(batches, R.id.searchSMSReport).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Recording starts again after the cancelled dialog, before the second search is
        // confirmed.
        Requests.record();
        search(batches, R.id.searchSMSReport).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        String sent = Requests.last("messageBatchLogSearch");
        // The search starts from the first record and the list holds the one batch returned, so
        // the earlier cancel left nothing that stops or alters the second search.
        assertTrue(sent, sent.contains("\"start\":0"));
        assertEquals(1, ((RecyclerView) batches.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aSearchAfterLoadMoreReplacesTheList() {
        // Loads a further page first, so the search below has to reset paging.
        batches.loadMoreData(null);
        AppDriver.settle();
        search(batches, R.id.searchSMSReport).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        String sent = Requests.last("messageBatchLogSearch");
        // start 0 and a single item show that the search replaced the loaded rows instead of
        // appending to them.
        assertTrue(sent, sent.contains("\"start\":0"));
        assertEquals(1, ((RecyclerView) batches.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void theMessagesScreenOpenedWithoutABatchClosesAtOnce() {
        // null is passed where the batch would go.
        AppNavigator.openMessageLogActivity(batches, null, "Fee reminder");
        Activity messages = AppDriver.next();

        assertTrue(messages.isFinishing());
        // The screen finishes at once and no messageSearch request is recorded.
        assertNull(Requests.last("messageSearch"));
    }
}
