/*
 * Exercises the admin's expense list screen, opened from the drawer through AdminSession, against
 * replies read from a data folder. Helpers reach row views through the RecyclerView's view holders
 * by adapter position. Tests check what the rows and footer show, the JSON filter sent to
 * findExpenses (start offset, page size, search fields), paging with load more, refresh and
 * search, and the row actions for detail, edit, delete, verify, paid and download. The delete
 * permission is also checked, which is refused before any request. Actions that need the server
 * are confirmed in a dialog and settled before the recorded request and the changed row are
 * checked.
 */
package net.selsavan.eisdigital.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.file.Files;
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

/** The expense list of the admin's drawer: search, load more, refresh and the row actions. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseListJobsTest {

    private AdminSession session;
    private ExpenseListActivity list;

    private ExpenseListActivity open(Path data) throws Exception {
        session = new AdminSession(data);
        list = (ExpenseListActivity) session.openFromDrawer("expenseList");
        return list;
    }

    @After
    public void stop() {
        session.stop();
    }

    private RecyclerView rows() {
        return list.findViewById(R.id.rvExpenseList);
    }

    private View row(int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // helper suits only rows on screen, such as rows 0 and 1 here.
        return rows().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }

    @Test
    public void theListShowsEachExpenseWithItsTaxStatusAndTotal() throws Exception {
        open(AppDriver.DATA);

        String request = session.lastRequest("findExpenses");
        // The first page starts at offset 0 with 25 rows; the filter travels as JSON in the GET
        // query, which sent() has already form-decoded.
        assertTrue(request, request.startsWith("GET ") && request.contains("\"start\":0") && request.contains("\"noOfRows\":25"));
        assertEquals(2, rows().getAdapter().getItemCount());
        assertEquals("B-101", text(0, R.id.tvBillNo));
        assertEquals("1500", text(0, R.id.tvExpAmount));
        // Row 0 has a tax, so its tax name and amount are filled; row 1 has none, so its whole tax
        // row is gone.
        assertEquals("GST 18%", text(0, R.id.tvTax));
        assertEquals("230", text(0, R.id.tvTaxAmount));
        // Row 0 is unverified, unpaid and has an attachment, so the not-verified icon, the unpaid
        // label and the download icon are shown.
        assertEquals(View.VISIBLE, row(0, R.id.ivNotVerify).getVisibility());
        assertEquals(View.VISIBLE, row(0, R.id.tvUnPaid).getVisibility());
        assertEquals(View.VISIBLE, row(0, R.id.ivDownload).getVisibility());
        // A missing bill number shows as N/A.
        assertEquals("N/A", text(1, R.id.tvBillNo));
        assertEquals(View.GONE, row(1, R.id.taxRow).getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.ivVerify).getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.tvPaid).getVisibility());
        assertEquals(View.GONE, row(1, R.id.ivDownload).getVisibility());
        // The footer reads first-last of total: rows 1 to 2 of 2.
        assertEquals("1-2 of 2", ((TextView) list.findViewById(R.id.eis_tvOutOfTotalMsg)).getText().toString());
    }

    /**
     * Opens the search dialog from the menu and fills its three text filters, where an empty
     * string leaves a filter blank; the dialog is returned so callers can also set spinners and
     * press search.
     */
    private AlertDialog searchDialog(String billNo, String amountFrom, String amountTo) {
        shadowOf(list).clickMenuItem(R.id.menuSearch);
        AppDriver.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etBillNo)).setText(billNo);
        ((EditText) dialog.findViewById(R.id.etAmountFrom)).setText(amountFrom);
        ((EditText) dialog.findViewById(R.id.etAmountTo)).setText(amountTo);
        return dialog;
    }

    /**
     * Picks a spinner entry by its shown label, so the test does not depend on option order; a
     * missing label fails the test.
     */
    private static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void searchSendsTheFiltersThatTheUserSet() throws Exception {
        open(AppDriver.DATA);

        AlertDialog dialog = searchDialog("B-101", "100", "2000");
        select((Spinner) dialog.findViewById(R.id.spStatus), "Unpaid");
        select((Spinner) dialog.findViewById(R.id.spVerify), "Verified");
        select((Spinner) dialog.findViewById(R.id.spTax), "GST 18%");
        AppDriver.settle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        String request = session.lastRequest("findExpenses");
        // Each filter is checked as a JSON fragment: amounts go as doubles, so 100 becomes 100.0,
        // and amountType is sent as 1. The spinner picks go as code strings: Unpaid as "0",
        // Verified as "1" and GST 18% as "1". A new search starts again at offset 0.
        for (String filter : new String[]{"\"billNo\":\"B-101\"", "\"amountFrom\":100.0", "\"amountTo\":2000.0", "\"amountType\":1",
                "\"paymentStatus\":\"0\"", "\"verifiedStatus\":\"1\"", "\"taxType\":\"1\"", "\"start\":0"}) {
            assertTrue(filter + " in " + request, request.contains(filter));
        }
        // A valid search closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anInvertedAmountRangeIsRefusedAndTheSearchStaysOpen() throws Exception {
        open(AppDriver.DATA);
        // Splitting the log on findExpenses gives one more piece than there are occurrences, so an
        // unchanged count shows no new request was sent.
        int requests = session.sent().split("findExpenses").length;

        // From 500 with To 100 is an inverted range.
        AlertDialog dialog = searchDialog("", "500", "100");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        // The error is set on the From field, and the dialog stays open.
        assertNotNull(((EditText) dialog.findViewById(R.id.etAmountFrom)).getError());
        assertTrue(dialog.isShowing());
        assertEquals(requests, session.sent().split("findExpenses").length);
    }

    @Test
    public void loadMoreAppendsTheNextPageWhileRefreshAndSearchStartOver() throws Exception {
        // A reply of 25 rows with a total of 60 fills exactly one page and leaves more to load, so
        // the load-more button is shown.
        open(AdminSession.dataWith("findExpenses", "{\"totalRecords\": 60, \"expensesDetailDTOS\": "
                + AdminSession.rows(25, "{\"expensesId\": %d, \"billDate\": \"01/03/2024\", \"amount\": 100.0}")
                + ", \"paymentStatus\": {\"1\": \"Paid\"}, \"verifiedStatusList\": {\"1\": \"Verified\"}, \"expenseDuration\": {\"0\": \"Custom\"}}"));
        View loadMore = list.findViewById(R.id.eis_btnLoadMore);
        assertEquals(View.VISIBLE, loadMore.getVisibility());

        loadMore.performClick();
        AppDriver.settle();
        // Load more asks from offset 25, the number of rows already shown, and appends: 25 + 25
        // gives 50 rows and the footer 1-50 of 60.
        assertTrue(session.lastRequest("findExpenses").contains("\"start\":25"));
        assertEquals(50, rows().getAdapter().getItemCount());
        assertEquals("1-50 of 60", ((TextView) list.findViewById(R.id.eis_tvOutOfTotalMsg)).getText().toString());

        shadowOf(list).clickMenuItem(R.id.menuRefresh);
        AppDriver.settle();
        assertTrue(session.lastRequest("findExpenses").contains("\"start\":0"));
        // Refresh sends offset 0 again and replaces the rows, so the list is back to 25.
        assertEquals(25, rows().getAdapter().getItemCount());

        // Loading a second page first lets the search below be seen to reset the list to one page
        // as well.
        loadMore.performClick();
        AppDriver.settle();
        searchDialog("B-101", "", "").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertTrue(session.lastRequest("findExpenses").contains("\"start\":0"));
        assertEquals(25, rows().getAdapter().getItemCount());
    }

    @Test
    public void rowsOpenTheDetailAndTheEditorAndTheMenuOpensANewExpense() throws Exception {
        open(AppDriver.DATA);

        // The full-view and edit icons both pass the row's expensesId, 11, as an extra.
        row(0, R.id.ivFullview).performClick();
        Intent detail = AppDriver.nextStartedIntent();
        assertEquals(ExpenseFullviewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(11, detail.getExtras().get("expensesId"));

        row(0, R.id.ivEdit).performClick();
        Intent edit = AppDriver.nextStartedIntent();
        assertEquals(AddExpenseActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(11, edit.getExtras().get("expensesId"));

        shadowOf(list).clickMenuItem(R.id.addExpense);
        Intent add = AppDriver.nextStartedIntent();
        assertEquals(AddExpenseActivity.class.getName(), add.getComponent().getClassName());
        // A new expense starts with no extras at all, and the list finishes itself.
        assertNull(add.getExtras());
        assertTrue(list.isFinishing());
    }

    @Test
    public void deleteRemovesTheRowOnceTheServerAgrees() throws Exception {
        open(AppDriver.DATA);

        row(0, R.id.ivDelete).performClick();
        confirm();

        String request = session.lastRequest("deleteExpense");
        // The delete POST carries the expense id and a short description.
        assertTrue(request, request.startsWith("POST ") && request.contains("expensesId=11") && request.contains("shortDesc=Expense Deleted"));
        // The row is removed only after the server's reply, so 2 rows become 1.
        assertEquals(1, rows().getAdapter().getItemCount());
        assertTrue(AppDriver.shownText().contains("Expense deleted successfully"));
    }

    @Test
    public void deleteWithoutItsPermissionIsRefusedBeforeAnyCall() throws Exception {
        Path data = AppDriver.copyOfData();
        Path login = data.resolve("eisc/rest/login/admin.json");
        // The login reply lists permissions by name; replacing "deleteExpense" with "other"
        // removes only that right and leaves the rest of the login as it was.
        Files.write(login, new String(Files.readAllBytes(login), "UTF-8").replace("\"deleteExpense\"", "\"other\"").getBytes("UTF-8"));
        open(data);

        row(0, R.id.ivDelete).performClick();

        assertTrue(AppDriver.shownText().contains("You do not have permission to Delete Expense"));
        // No deleteExpense request is recorded, so lastRequest gives the empty string.
        assertEquals("", session.lastRequest("deleteExpense"));
    }

    @Test
    public void verifyAndMarkPaidChangeTheRowOnceTheServerAgrees() throws Exception {
        open(AppDriver.DATA);

        row(0, R.id.ivNotVerify).performClick();
        confirm();
        String request = session.lastRequest("changeVerifiedStatus");
        // Verifying sends transaction id 501 with status 1 named verified, and the row then swaps
        // the not-verified icon for the verified one.
        assertTrue(request, request.contains("txId=501") && request.contains("status=1") && request.contains("statusName=verified"));
        assertEquals(View.VISIBLE, row(0, R.id.ivVerify).getVisibility());
        assertEquals(View.GONE, row(0, R.id.ivNotVerify).getVisibility());

        row(0, R.id.tvUnPaid).performClick();
        confirm();
        request = session.lastRequest("changeExPaymentdate");
        // Marking paid sends today's date as DateUtility formats it, and the row swaps Unpaid for
        // Paid.
        assertTrue(request, request.contains("expensesId=11") && request.contains("paymentDate=" + DateUtility.dateToString(new Date())));
        assertEquals(View.VISIBLE, row(0, R.id.tvPaid).getVisibility());
        assertEquals(View.GONE, row(0, R.id.tvUnPaid).getVisibility());
    }

    @Test
    public void downloadQueuesTheAttachmentWithTheDownloadManager() throws Exception {
        open(AppDriver.DATA);

        row(0, R.id.ivDownload).performClick();

        DownloadManager manager = (DownloadManager) list.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued with the framework DownloadManager, read here through its
        // Robolectric shadow.
        assertEquals(1, shadowOf(manager).getRequestCount());
        String url = shadowOf(shadowOf(manager).getRequest(0)).getUri().toString();
        // The URL names the stored file, the name to save it as and an access token.
        assertTrue(url, url.contains("/rest/admin/DownloadServlet?fileName=expenses/bill-101.pdf&newFileName=bill-101.pdf&access_token=token-admin"));
    }
}
