/*
 * Robolectric tests of the visitor entry and visitor list screens, which the admin opens through
 * the drawer menu. Each test starts request recording and an AppDriver on the default data, drives
 * an activity directly, waits with AppDriver.settle, and then checks two things: the query text
 * that Requests.last holds for an endpoint, and the dialogs, toasts and rows that are shown. The
 * refusal test replaces the driver with one running on a copy of the data that has one permission
 * removed.
 */
package net.selsavan.eisdigital.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Path;
import java.util.Date;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.enquiry.act.VisitorEntryActivity;
import net.selsavan.eisdigital.enquiry.act.VisitorListActivity;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.MenuManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisitorTest {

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

    /** The drawer menu's item of the given code, as the admin picks it. */
    private Activity fromMenu(String code) {
        // Each call logs in again, so every test gets a new dashboard before it picks the menu
        // code.
        Activity dashboard = app.loginAs("admin", "secret1");
        new MenuManager(dashboard).fn_selectedPosition(code, (DrawerLayout) dashboard.findViewById(R.id.drawer_layout));
        return AppDriver.next();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static RecyclerView rows(Activity list) {
        return (RecyclerView) list.findViewById(R.id.recyclerVisitorList);
    }

    @Test
    public void aVisitorIsEnteredAndTheListOpens() {
        VisitorEntryActivity entry = (VisitorEntryActivity) fromMenu("addVisitor");
        type(entry, R.id.etVisitorName, "Meena Shah");
        type(entry, R.id.etContact, "9822012345");
        type(entry, R.id.etPurposeToVisit, "Course enquiry");
        // The save handler is called directly with a null view; these tests depend on it not using
        // that argument.
        entry.validateAndSave(null);
        AppDriver.settle();

        String sent = Requests.last("saveVisitorDetail");
        assertTrue(sent, sent.contains("visitorName=Meena Shah") && sent.contains("contactNo=9822012345")
                && sent.contains("purposeOfVisit=Course enquiry") && !sent.contains("organization="));
        assertTrue(AppDriver.shownText().contains("Visitor details saved"));
        ShadowDialog.getLatestDialog().dismiss();
        // The list screen is taken only after the success dialog is dismissed.
        VisitorListActivity list = (VisitorListActivity) AppDriver.next();
        // Two rows are expected, and the visitor just saved is the first of them.
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertTrue(Support.texts(Support.row(rows(list), 0)).contains("Meena Shah"));
    }

    @Test
    public void aVisitorWithoutANameOrWithABadContactIsNotSent() {
        VisitorEntryActivity entry = (VisitorEntryActivity) fromMenu("addVisitor");
        entry.validateAndSave(null);
        // The missing-name error is set at once, without a settle, and stops the save.
        assertEquals("Required", ((EditText) entry.findViewById(R.id.etVisitorName)).getError().toString());

        type(entry, R.id.etVisitorName, "Meena Shah");
        // A five-digit number is used so that only the contact check fails once a name is present.
        type(entry, R.id.etContact, "98220");
        entry.validateAndSave(null);
        AppDriver.settle();
        assertTrue(((EditText) entry.findViewById(R.id.etContact)).getError().toString().startsWith("Invalid mobile"));
        // Neither attempt may have sent a save request.
        assertNull(Requests.last("saveVisitorDetail"));
    }

    @Test
    public void aSearchAfterLoadMoreAsksFromTheFirstRow() {
        VisitorListActivity list = (VisitorListActivity) fromMenu("visitorList");
        assertTrue(Requests.last("searchVisitorData").contains("start=0"));
        list.loadMoreData(null);
        AppDriver.settle();
        // Loading more asks for the rows after the two already loaded, so the offset moves from 0
        // to 2.
        assertTrue(Requests.last("searchVisitorData").contains("start=2"));

        list.onOptionsItemSelected(new RoboMenuItem(R.id.searchVisitor));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etFreeText)).setText("Meena");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        String sent = Requests.last("searchVisitorData");
        // After load more has moved the offset to 2, a new search must start again at row 0.
        assertTrue(sent, sent.contains("freeText=Meena") && sent.contains("start=0"));
        assertEquals(2, rows(list).getAdapter().getItemCount());
    }

    @Test
    public void aVisitorIsMarkedOut() {
        VisitorListActivity list = (VisitorListActivity) fromMenu("visitorList");
        View row = Support.row(rows(list), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutBtnMarkOut).getVisibility());

        row.findViewById(R.id.btnMarkOut).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        // The sent out time must be today's date followed by a space, so "outTime=" + date + " "
        // also checks that a time part follows the date.
        String outTime = DateUtility.dateToString(new Date());
        String sent = Requests.last("saveVisitorOutMark");
        // Row 0 in the default data is visitor 41.
        assertTrue(sent, sent.contains("visitorDetailId=41") && sent.contains("outTime=" + outTime + " "));
        assertEquals("Out marked", ShadowToast.getTextOfLatestToast());
        // Row 0 is bound again so the out time that was just marked shows up in tvTimeTo.
        assertTrue(((TextView) Support.row(rows(list), 0).findViewById(R.id.tvTimeTo)).getText().toString().startsWith(outTime));
    }

    @Test
    public void markOutIsRefusedWithoutThePermission() throws Exception {
        // The default driver is stopped and a new one runs on a copy in which the admin's
        // visitorOutMark is refused. The shared data stays untouched, and the After method stops
        // the new driver.
        app.stop();
        Path data = AppDriver.copyOfData();
        Support.refuse(data, "admin", "visitorOutMark");
        app = new AppDriver(data);
        VisitorListActivity list = (VisitorListActivity) fromMenu("visitorList");

        Support.row(rows(list), 0).findViewById(R.id.btnMarkOut).performClick();

        assertTrue(AppDriver.shownText().contains("You don't have permission to add Out Mark"));
        // The refusal happens on the device, so no out-mark request is sent.
        assertNull(Requests.last("saveVisitorOutMark"));
    }
}
