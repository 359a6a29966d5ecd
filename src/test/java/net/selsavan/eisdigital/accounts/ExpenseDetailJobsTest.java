/*
 * Drives the expense detail screen the way an admin reaches it. Each test builds an AdminSession
 * on a data folder, opens the expense list from the drawer, clicks the full-view icon of the first
 * row and keeps the detail screen that this starts. The checks read the detail's text views and
 * the visibility of its menu items, pick menu actions and confirm their dialogs, and look up the
 * last recorded request for an admin REST path to see what was sent. The session is stopped after
 * every test.
 */
package net.selsavan.eisdigital.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Path;
import java.util.Date;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.DateUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** An expense in detail, opened from a row of the expense list, and its menu actions. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseDetailJobsTest {

    private AdminSession session;
    /**
     * The detail screen reached from the first list row; the helpers below read its views and its
     * own menu field.
     */
    private ExpenseFullviewActivity detail;

    private void open(Path data) throws Exception {
        session = new AdminSession(data);
        ExpenseListActivity list = (ExpenseListActivity) session.openFromDrawer("expenseList");
        RecyclerView rows = list.findViewById(R.id.rvExpenseList);
        // Position 0 is the first expense of the list reply; with the default data that is expense
        // 11, whose details the first test checks were requested.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivFullview).performClick();
        detail = (ExpenseFullviewActivity) AppDriver.next();
    }

    @After
    public void stop() {
        session.stop();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private boolean shown(int menuId) {
        // Reads the activity's own menu field, so the checks see the visibility the screen set
        // after each server reply.
        return detail.menu.findItem(menuId).isVisible();
    }

    private void chooseAndConfirm(int menuId) {
        shadowOf(detail).clickMenuItem(menuId);
        // Clicking the menu item only raises a confirmation dialog; the positive button sends the
        // request, and settle is called before any check reads the result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }

    @Test
    public void theDetailShowsTheExpenseWithItsTaxAndChequeAndOffersWhatIsLeftToDo() throws Exception {
        open(AppDriver.DATA);

        // The detail is fetched by expensesId, and 11 is the id of the first row in the default
        // data.
        assertTrue(session.lastRequest("getExpenseDetails").contains("expensesId=11"));
        assertEquals("B-101", text(R.id.tvBillNo));
        assertEquals("1500", text(R.id.tvExpAmount));
        assertEquals("N/A", text(R.id.tvPaymentDate));
        // The expected string pins the whole format: the total tax, then each component's name,
        // rate and amount in brackets, then the word includes.
        assertEquals("230 [CGST 9%: 114.75, SGST 9%: 114.75 ] includes", text(R.id.tvTaxDetails));
        assertEquals("Cheque", text(R.id.tvPaymentMode));
        // A cheque payment makes the cheque row visible, which is where the bank name appears.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.chequeDetRow).getVisibility());
        assertEquals("State Bank", text(R.id.tvBankName));
        // The expense is neither verified nor paid yet, so Verify and Paid are offered and Not
        // Verify is hidden.
        assertTrue(shown(R.id.menuVerify));
        assertFalse(shown(R.id.menuNotVerify));
        assertTrue(shown(R.id.menuPaid));
    }

    @Test
    public void verifyAndMarkPaidChangeTheMenuOnceTheServerAgrees() throws Exception {
        open(AppDriver.DATA);

        chooseAndConfirm(R.id.menuVerify);
        String request = session.lastRequest("changeVerifiedStatus");
        // The status change is keyed by the transaction id 501, not the expense id 11, and sends
        // status 1 with a short description of the change.
        assertTrue(request, request.contains("txId=501") && request.contains("status=1") && request.contains("shortDesc=Expense status changed to verified"));
        assertFalse(shown(R.id.menuVerify));
        assertTrue(shown(R.id.menuNotVerify));

        chooseAndConfirm(R.id.menuPaid);
        request = session.lastRequest("changeExPaymentdate");
        // The paid request carries today's date in DateUtility's format, so the expected text is
        // built from new Date() the same way.
        assertTrue(request, request.contains("expensesId=11") && request.contains("paymentDate=" + DateUtility.dateToString(new Date())));
        assertFalse(shown(R.id.menuPaid));
    }

    @Test
    public void editOpensTheEditorForTheSameExpense() throws Exception {
        open(AppDriver.DATA);

        shadowOf(detail).clickMenuItem(R.id.menuEdit);

        Intent edit = AppDriver.nextStartedIntent();
        assertEquals(AddExpenseActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the same expensesId as an extra, and the detail screen finishes
        // itself.
        assertEquals(11, edit.getExtras().get("expensesId"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void deleteClosesTheDetailOnceTheServerAgrees() throws Exception {
        open(AppDriver.DATA);

        chooseAndConfirm(R.id.menuDelete);
        String request = session.lastRequest("deleteExpense");
        // Delete is a POST carrying the expense id.
        assertTrue(request, request.startsWith("POST ") && request.contains("expensesId=11"));
        assertTrue(AppDriver.shownText().contains("Expense deleted successfully"));
        // The screen stays open while the success message shows and closes only once that dialog
        // is dismissed.
        assertFalse(detail.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aDetailTheServerCannotGiveIsReportedAndTheScreenCloses() throws Exception {
        // The detail reply is replaced with the plain text Failed instead of JSON.
        open(AdminSession.dataWith("getExpenseDetails", "Failed"));

        assertTrue(AppDriver.shownText().contains("Failed to get Expense Detail"));
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();
        // Dismissing the error message closes the screen.
        assertTrue(detail.isFinishing());
    }
}
