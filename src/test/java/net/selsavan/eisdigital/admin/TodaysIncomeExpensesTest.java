/*
 * Logs in as admin, clicks a tile in the first row of the dashboard list and checks the income or
 * expense screen it opens. The checks cover the request, the list of entries, and a RecyclerView
 * of totals per payment mode laid out with SmsLogTest.laidOut. The income test also filters by a
 * payment mode and changes the date through a DatePickerDialog, while the expense test opens one
 * expense and then the full list. A third test removes the income permission from the login reply
 * and expects the screen to refuse.
 */
package net.selsavan.eisdigital.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.TodayIncome;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.TodaysExpenses;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Today's income and today's expenses by payment mode, opened from the admin dashboard's tiles. */
@RunWith(RobolectricTestRunner.class)
public class TodaysIncomeExpensesTest {

    /**
     * Assigned in each test, because the permission test builds it from edited data.
     */
    private AppDriver app;

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    private Activity openTile(AppDriver app, int tile) {
        Activity dashboard = app.loginAs("admin", "secret1");
        ListView list = dashboard.findViewById(R.id.adminContentInnerLayout);
        // The dashboard's first row is built with getView rather than taken from the list, which
        // has not been laid out, and the tile is clicked inside it.
        list.getAdapter().getView(0, null, list).findViewById(tile).performClick();
        return AppDriver.next();
    }

    @Test
    public void todaysIncomeIsListedWithItsPaymentModesAndAModeFiltersIt() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Requests.record();
        TodayIncome income = (TodayIncome) openTile(app, R.id.layoutTodaysIncome);
        // Dashboard tiles ask for instituteId=1.
        assertTrue(Requests.last("getTodaysIncome").contains("instituteId=1"));
        assertEquals("INR", ((TextView) income.findViewById(R.id.tvCurrencyCode)).getText().toString());
        String shown = Screen.text(income.findViewById(R.id.listViewHeader));
        // Each row shows the month, name, fee type, payment mode in brackets and amount.
        assertTrue(shown, shown.contains("Mar|Asha Rao|Course fee|[ Cash ]| 10000|") && shown.contains("Mar|Ravi Kumar|Admission fee|[ Cheque ]| 2500|"));

        RecyclerView modes = SmsLogTest.laidOut((RecyclerView) income.findViewById(R.id.rvPaymentModeIncome));
        shown = Screen.text(modes);
        // The Total mode row is the sum of the others: 10000 cash plus 2500 cheque is 12500.
        assertTrue(shown, shown.contains("Total|12500|") && shown.contains("Cash|10000|") && shown.contains("Cheque|2500|"));
        // Clicking the row at index 2 filters the list to that mode's entries, leaving only Ravi
        // Kumar's.
        modes.getChildAt(2).performClick();
        shown = Screen.text(income.findViewById(R.id.listViewHeader));
        assertTrue(shown, shown.contains("Ravi Kumar") && !shown.contains("Asha Rao"));

        income.changeIncomeDate(null);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 2 is March and the request carries 01/03/2024.
        picker.updateDate(2024, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertTrue(Requests.last("getTodaysIncome").contains("selectedDate=01/03/2024"));
        // The title follows the chosen date.
        assertEquals("Income (01/03/2024)", income.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void todaysExpensesAreListedAndARowOpensTheExpense() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Requests.record();
        TodaysExpenses expenses = (TodaysExpenses) openTile(app, R.id.layoutTodaysExpense);
        assertTrue(Requests.last("getTodaysExpenses").contains("instituteId=1"));
        ListView list = expenses.findViewById(R.id.listViewHeader);
        String shown = Screen.text(list);
        assertTrue(shown, shown.contains("March rent") && shown.contains("Rent") && shown.contains("Printer paper"));
        String modes = Screen.text(SmsLogTest.laidOut((RecyclerView) expenses.findViewById(R.id.rvPaymentModeIncome)));
        // Cash 2000 and card swipe 1200 make the 3200 total.
        assertTrue(modes, modes.contains("Total|3200|") && modes.contains("Cash|2000|") && modes.contains("Card Swipe|1200|"));

        // Row 1 opens the expense with id 602, passed as the expensesId extra.
        list.getAdapter().getView(1, null, list).performClick();
        Intent details = AppDriver.nextStartedIntent();
        // The extra is compared as the boxed Integer 602.
        assertEquals(602, details.getSerializableExtra("expensesId"));

        expenses.findViewById(R.id.btnAllExp).performClick();
        // The all-expenses button finishes this screen and starts the expense list.
        assertTrue(expenses.isFinishing());
        assertTrue(AppDriver.nextStartedIntent().getComponent().getClassName().endsWith("ExpenseListActivity"));
    }

    @Test
    public void withoutThePermissionTodaysIncomeIsRefused() throws Exception {
        // Built from the login and dashboard replies only.
        Path data = AppDriver.dataWith("login/admin.json", "admin/getRestDataForDashboard.json");
        Path login = data.resolve("eisc/rest/login/admin.json");
        // Renames the todaysIncome restAction in the login reply, so the account lacks that
        // permission.
        Files.write(login, new String(Files.readAllBytes(login))
                .replace("\"restAction\": \"todaysIncome\"", "\"restAction\": \"notGiven\"").getBytes());
        app = new AppDriver(data);
        Requests.record();
        TodayIncome income = (TodayIncome) openTile(app, R.id.layoutTodaysIncome);

        // An "Access Denied" message is shown and no income request is sent.
        assertTrue(AppDriver.shownText().contains("Access Denied"));
        assertEquals(null, Requests.last("getTodaysIncome"));
        // The screen finishes only after the dialog is dismissed.
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();
        assertTrue(income.isFinishing());
    }
}
