/*
 * Robolectric tests of the student's library screens. Each test logs in as the student, sets the
 * upload root to the driver's address, checks that the drawer item is visible, selects it, and
 * checks the screen that opens. The issued-item lists are read from their rows. The availability
 * screen's search dialog is filled in and confirmed, and the outcome is checked against the
 * request lines that Requests.printed returns, including the cover image fetch that follows a row
 * tap.
 */
package net.selsavan.eisdigital.library.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.stud.act.StudentDashboardActivity;
import net.selsavan.eisdigital.util.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The student's library screens, reached from the student dashboard's drawer. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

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

    private Activity openFromDrawer(int navId) {
        // The cast checks that the student role lands on the student dashboard.
        StudentDashboardActivity dashboard = (StudentDashboardActivity) app.loginAs("student", "secret1");
        // the launcher's upload root field, as the user would have typed the stand-in's address there
        HttpUtil.EISC_UPLOAD_ACCESS_ROOT = app.rootUrl;
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // The test fails if the role hides the item, instead of selecting a hidden entry.
        assertTrue(nav.getMenu().findItem(navId).isVisible());
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(navId));
        return AppDriver.next();
    }

    private static String text(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition returns null for a row the list has not laid out, so
        // this helper only suits rows already on screen.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void issuedLibraryItemsShowTheirDatesAndPenalty() {
        Activity screen = openFromDrawer(R.id.nav_library_item);

        RecyclerView list = screen.findViewById(R.id.rvLibrary);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Java Basics (LIB-001)", text(list, 0, R.id.tvName));
        assertEquals("15/03/2024", text(list, 0, R.id.tvERD));
        // With no actual return date, the row shows N/A.
        assertEquals("N/A", text(list, 0, R.id.tvARD));
        assertEquals("13", text(list, 0, R.id.tvPenalty));
    }

    @Test
    public void issuedStoreItemsShowNameAndIssueDate() {
        Activity screen = openFromDrawer(R.id.nav_store_item);

        RecyclerView list = screen.findViewById(R.id.rvStore);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Course Kit (STR-005)", text(list, 0, R.id.tvName));
        assertEquals("02/03/2024", text(list, 0, R.id.tvIssuedDate));
    }

    private AlertDialog searchDialog(String bookName, String freeText) {
        // No click opens the dialog, so the availability screen must show its search dialog by
        // itself when it opens.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etBookName)).setText(bookName);
        ((EditText) dialog.findViewById(R.id.etFreeText)).setText(freeText);
        return dialog;
    }

    @Test
    public void availabilitySearchSendsTheFiltersAndShowsTheBookAndItsCover() {
        Activity screen = openFromDrawer(R.id.nav_lib_items_availability);

        AlertDialog dialog = searchDialog("Java", "");
        Spinner categories = dialog.findViewById(R.id.spCategories);
        assertEquals("-- Select Category --", categories.getItemAtPosition(0).toString());
        // Position 0 is the placeholder, so position 1 selects the first real category, which is
        // sent as categoryIds=3.
        categories.setSelection(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        // (?s) lets .* span every printed request line, while \S* keeps the bookName match inside
        // one request's query string.
        assertTrue(Requests.printed().matches("(?s).*GET /eisc/rest/student/getLibraryItemsAvailability\\?\\S*bookName=Java.*"));
        assertTrue(Requests.printed().matches("(?s).*getLibraryItemsAvailability\\?\\S*categoryIds=3.*"));
        RecyclerView list = screen.findViewById(R.id.recyclerLibraryItemsAvailabilityList);
        assertEquals("Java Basics", text(list, 0, R.id.tvBookName));
        assertEquals("Available 2", text(list, 0, R.id.tvAvailable));

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // performClick returns true only when the row has a click listener. The tap shows a popup
        // window and loads the cover from the upload root set in openFromDrawer.
        assertTrue(row.performClick());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(Requests.printed().contains("GET /eiscuploads/MAIN/items/cover1.png"));
    }

    @Test
    public void aSpecialSymbolInTheSearchIsRefusedBeforeAnyCall() {
        openFromDrawer(R.id.nav_lib_items_availability);

        // The book name is left empty and the free text contains an apostrophe.
        searchDialog("", "java's").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        assertTrue(AppDriver.shownText().contains("Special symbol not allowed"));
        // No availability request appears at all, so the screen makes no search request before the
        // dialog is confirmed, and the refused search makes none either.
        assertFalse(Requests.printed().contains("getLibraryItemsAvailability"));
    }
}
