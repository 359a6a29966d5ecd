/*
 * Drives the add-expense form opened from the admin drawer and the edit path from the expense
 * list. It checks what the save call sends and what is refused before any call. Each test creates
 * its own AdminSession, either with the shared data or with a replaced newExpense reply, and the
 * field helpers act on the form kept in a field. pickFirst, select and button reach widgets as a
 * user would: the first entry of a pick-list dialog, a spinner entry by its label, and a button
 * found by its text. A refused save shows up as lastRequest returning an empty string.
 */
package net.selsavan.eisdigital.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.nio.file.Path;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Adding an expense from the admin's drawer and editing one from the expense list. */
@RunWith(RobolectricTestRunner.class)
public class AddExpenseJobsTest {

    private AdminSession session;
    private AddExpenseActivity form;

    @After
    public void stop() {
        // Stops the session that the test created.
        session.stop();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the field has no error, so the asserts can compare plain strings.
     */
    private String error(int id) {
        CharSequence error = ((EditText) form.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Taps the field that opens a pick list, then the list's first entry. */
    private void pickFirst(int fieldId) {
        form.findViewById(fieldId).performClick();
        // The list is looked up on the latest alert dialog, so it must be the one that the click
        // just opened.
        ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView);
        // Clicks the itemName view of a freshly built row 0, which the test expects to choose that
        // entry.
        list.getAdapter().getView(0, null, list).findViewById(R.id.itemName).performClick();
    }

    private static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i).toString())) {
                // Selecting by index fires the spinner's listener, and settle lets any call it
                // starts finish, such as the tax split.
                spinner.setSelection(i);
                AppDriver.settle();
                return;
            }
        }
        // A missing label fails the test at once instead of saving with the wrong choice.
        throw new AssertionError("no " + label);
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        // A depth-first search that checks the view itself before its children, so the first
        // Button with exactly that text wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void save() {
        // Searching from the decor view finds Save wherever it sits in the layout.
        button(form.getWindow().getDecorView(), "Save").performClick();
        AppDriver.settle();
    }

    private EditText taxField(int row) {
        // Row i of layoutTax is one tax part, and each row holds its own etPrcnt field.
        return ((LinearLayout) form.findViewById(R.id.layoutTax)).getChildAt(row).findViewById(R.id.etPrcnt);
    }

    @Test
    public void aNewChequeExpenseWithItsTaxIsSavedAndTheListOpens() throws Exception {
        session = new AdminSession(AppDriver.DATA);
        form = (AddExpenseActivity) session.openFromDrawer("addExpense");
        // A new form asks for newExpense with GET and without an expensesId, unlike the edit path.
        assertTrue(session.lastRequest("newExpense").startsWith("GET "));
        assertFalse(session.lastRequest("newExpense").contains("expensesId"));

        type(R.id.etBillDate, "01/03/2024");
        type(R.id.etBillNo, "B-200");
        type(R.id.etAmount, "1180");
        pickFirst(R.id.etExpenseType);
        pickFirst(R.id.etExpenseFor);
        ((CheckBox) form.findViewById(R.id.cbTax)).setChecked(true);
        select((Spinner) form.findViewById(R.id.spTax), "GST 5%");
        // Choosing GST 5% fetches its split with taxId=2.
        assertTrue(session.lastRequest("getTaxBifurcation").contains("taxId=2"));
        // The two parts of 90 add up to the tax amount 180.0 that the save must carry, while the
        // bill amount 1180 is sent separately.
        taxField(0).setText("90");
        taxField(1).setText("90");
        type(R.id.etPaymentDate, "02/03/2024");
        select((Spinner) form.findViewById(R.id.spPaymentMode), "Cheque");
        type(R.id.etRefNo, "000777");
        type(R.id.etDate, "02/03/2024");
        type(R.id.etBankName, "State Bank");
        type(R.id.etRemark, "Printer ink");
        save();

        String request = session.lastRequest("saveExpense");
        // Amounts are sent as JSON doubles, so the typed 1180 becomes 1180.0, while ids are sent
        // as integers.
        for (String field : new String[]{"\"billNo\":\"B-200\"", "\"expensesAmt\":1180.0", "\"expensesTypeId\":1", "\"expensesforId\":1",
                "\"taxStatus\":true", "\"amount\":180.0", "\"paymentStatus\":true", "\"paymentDate\":\"02/03/2024\"",
                "\"paymentMode\":\"Cheque\"", "\"chequeDDDetailNo\":\"000777\"", "\"remark\":\"Printer ink\""}) {
            assertTrue(field + " in " + request, request.contains(field));
        }
        assertTrue(request.startsWith("POST "));
        assertTrue(AppDriver.shownText().contains("Expense saved successfully."));
        // Dismissing the success dialog is what finishes the form and opens the list.
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();
        assertTrue(form.isFinishing());
        Intent next = AppDriver.nextStartedIntent();
        assertEquals(ExpenseListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anEmptyRemarkAZeroAmountAndASymbolInTheBillNoAreRefusedBeforeAnyCall() throws Exception {
        session = new AdminSession(AppDriver.DATA);
        form = (AddExpenseActivity) session.openFromDrawer("addExpense");

        type(R.id.etBillDate, "01/03/2024");
        type(R.id.etBillNo, "B#200");
        // The zero amount, the # in the bill number and the empty remark each give an error, while
        // the valid bill date gives none.
        type(R.id.etAmount, "0");
        type(R.id.etPaymentDate, "02/03/2024");
        pickFirst(R.id.etExpenseType);
        pickFirst(R.id.etExpenseFor);
        save();

        assertEquals("Required", error(R.id.etRemark));
        assertEquals("Amount must be greater than 0", error(R.id.etAmount));
        assertNotNull(error(R.id.etBillNo));
        assertNull(error(R.id.etBillDate));
        // lastRequest returns an empty string, not null, when no save was sent.
        assertEquals("", session.lastRequest("saveExpense"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void aTaxedExpenseWithoutItsAmountIsRefusedBeforeAnyCall() throws Exception {
        session = new AdminSession(AppDriver.DATA);
        form = (AddExpenseActivity) session.openFromDrawer("addExpense");

        type(R.id.etBillDate, "01/03/2024");
        type(R.id.etPaymentDate, "02/03/2024");
        pickFirst(R.id.etExpenseType);
        pickFirst(R.id.etExpenseFor);
        ((CheckBox) form.findViewById(R.id.cbTax)).setChecked(true);
        AppDriver.settle();
        // Only the first tax part is filled, and with tax on, the empty amount is refused as
        // Required.
        taxField(0).setText("90");
        type(R.id.etRemark, "Printer ink");
        save();

        assertEquals("Required", error(R.id.etAmount));
        assertEquals("", session.lastRequest("saveExpense"));
    }

    @Test
    public void anExpenseEditedFromTheListIsPrefilledAndSavedUnderItsId() throws Exception {
        // The edit reply holds expense 11 with an amount of 1500.4, one expense type, one
        // expense-for entry and two tax entries.
        Path data = AdminSession.dataWith("newExpense", "{\"expensesCommand\": {\"expensesId\": 11, \"billDate\": \"01/03/2024\", \"billNo\": \"B-101\","
                + " \"expensesAmt\": 1500.4, \"expensesTypeId\": 1, \"expensesforId\": 1, \"remark\": \"March rent\", \"paymentStatus\": false,"
                + " \"taxStatus\": false, \"paymentMode\": \"Cheque\", \"chequeDDDetailNo\": \"000123\", \"chequeDDDated\": \"01/03/2024\"},"
                + " \"taxes\": [{\"taxId\": 1, \"displayName\": \"GST 18%\"}, {\"taxId\": -1, \"displayName\": \"Other\"}],"
                + " \"expensesTypeList\": [{\"expensesTypeId\": 1, \"name\": \"Rent\"}], \"expensesForList\": [{\"expensesForId\": 1, \"name\": \"Office\"}]}");
        session = new AdminSession(data);
        ExpenseListActivity list = (ExpenseListActivity) session.openFromDrawer("expenseList");
        ((RecyclerView) list.findViewById(R.id.rvExpenseList)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivEdit).performClick();
        // The edit icon on the first list row opens the form for that expense.
        form = (AddExpenseActivity) AppDriver.next();

        // Editing sends the expensesId along with newExpense.
        assertTrue(session.lastRequest("newExpense").contains("expensesId=11"));
        assertEquals("B-101", ((EditText) form.findViewById(R.id.etBillNo)).getText().toString());
        // 1500.4 is shown as 1500, so the fraction is dropped when the field is prefilled, and
        // 1500.0 is what gets saved.
        assertEquals("1500", ((EditText) form.findViewById(R.id.etAmount)).getText().toString());
        assertEquals("Rent", ((EditText) form.findViewById(R.id.etExpenseType)).getText().toString());
        assertEquals("000123", ((EditText) form.findViewById(R.id.etRefNo)).getText().toString());
        // paymentStatus false in the reply leaves the paid box unchecked.
        assertFalse(((CheckBox) form.findViewById(R.id.cbPaid)).isChecked());

        select((Spinner) form.findViewById(R.id.spPaymentMode), "Cash");
        save();

        String request = session.lastRequest("saveExpense");
        assertTrue(request, request.contains("\"expensesId\":11") && request.contains("\"paymentMode\":\"Cash\"") && request.contains("\"expensesAmt\":1500.0"));
        assertTrue(AppDriver.shownText().contains("Expense updated successfully."));
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();
        assertTrue(form.isFinishing());
        // After an update no new screen starts; the form only finishes.
        assertNull(AppDriver.nextStartedIntent());
    }
}
