/*
 * Collects payments from the student action hub. The hub is opened as registration would open it,
 * and then its Pay tile is tapped. The courseWiseEMI flag decides which screen opens: the simple
 * PaymentActivity or the CourseWisePaymentActivity. Each stepper has three steps: amount, company
 * receipts with the payment mode, and remark. The last Next brings up a confirmation dialog, and
 * only its positive button sends savePayment. Requests starts recording in pay, so each test reads
 * only requests sent from the Pay tap onward. The tests check the JSON of the save, the refusals
 * on the first step, and a failed save.
 */
package net.selsavan.eisdigital.admin.act.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsavan.stud.dto.GetFeesScheduleParam;
import com.selsavan.stud.dto.StudentRegResponseCommand;

import java.nio.file.Files;
import java.nio.file.Path;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.admin.act.payment.paymentcoursewise.CourseWisePaymentActivity;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.PaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Collecting a payment from the student's action hub, through the three steps of each stepper. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private AppDriver app;

    @After
    public void stopBackend() {
        // Recording is started inside each test's pay call, so it is stopped here together with
        // the backend.
        Requests.stop();
        app.stop();
    }

    /** Pay on the hub that registration opens for student 501 (enquiry 9001). */
    private Activity pay(Path data, boolean courseWiseEMI) throws Exception {
        // Each test passes its own data set, so the backend is created here and not in a @Before.
        app = new AppDriver(data);
        Activity dashboard = app.loginAs("admin", "secret1");
        StudentRegResponseCommand registered = new StudentRegResponseCommand();
        registered.setStudentId(501);
        registered.setEnquiryNo(9001L);
        // The ids 501 and 9001 set on the response are the ones the payment screen later sends as
        // studentId.
        AppNavigator.openStudentMultiActionActivity(dashboard, registered, courseWiseEMI, "Asha Rani Patil", new GetFeesScheduleParam());
        Activity hub = AppDriver.next();
        // Recording begins only once the hub is open, just before the Pay tap.
        Requests.record();
        hub.findViewById(R.id.layoutPay).performClick();
        return AppDriver.next();
    }

    private static void next(Activity payment) {
        // Moves the stepper one step forward. A step that fails validation keeps the current page,
        // as the amount test shows.
        payment.findViewById(R.id.next).performClick();
        AppDriver.settle();
    }

    /** Step two: the receipt number of each company is generated (AG). */
    private static void autoReceiptNumbers(Activity payment) {
        LinearLayout companies = payment.findViewById(R.id.layoutCompany);
        // Each company row has its own AG toggle, and every row is clicked. The saved request then
        // carries receiptNo "-1" for a generated number.
        for (int i = 0; i < companies.getChildCount(); i++) {
            companies.getChildAt(i).findViewById(R.id.tvAG).performClick();
        }
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }

    @Test
    public void aFeesPaymentOfTheNextEMIIsSavedWithItsCompanyReceiptAndRemark() throws Exception {
        PaymentActivity payment = (PaymentActivity) pay(AppDriver.DATA, false);
        assertTrue(Requests.last("preparePaymentCommand").contains("studentId=501"));
        assertEquals("Asha Rani Patil", ((TextView) payment.findViewById(R.id.tvStudName)).getText().toString());

        payment.findViewById(R.id.tvEMI).performClick();
        AppDriver.settle();
        // The EMI list is inside a dialog that is never laid out in a test. Without the measure
        // and layout calls, findViewHolderForAdapterPosition returns null.
        RecyclerView emis = ShadowDialog.getLatestDialog().findViewById(R.id.rvEMI);
        emis.measure(0, 0);
        emis.layout(0, 0, 1000, 1000);
        emis.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnPay).performClick();
        // Picking the first EMI fills in 3000 to pay now and 6000 as the next instalment.
        assertEquals("3000", ((EditText) payment.findViewById(R.id.etAmount)).getText().toString());
        assertEquals("6000", ((EditText) payment.findViewById(R.id.etNIA)).getText().toString());
        next(payment);

        autoReceiptNumbers(payment);
        next(payment);
        ((EditText) payment.findViewById(R.id.etRemark)).setText("First instalment");
        next(payment);
        confirm();

        String sent = Requests.last("savePayment");
        // Worked numbers: 3000 is paid out of 9000 (3000 + 6000), which leaves remainingFee 6000.
        // installmentId 11 belongs to the first EMI row.
        assertTrue(sent, sent.contains("\"paidAmount\":3000.0") && sent.contains("\"remainingFee\":6000.0") && sent.contains("\"installmentId\":11"));
        // With one company, the whole 3000 is booked as that company's amount.
        assertTrue(sent, sent.contains("\"receiptNo\":\"-1\"") && sent.contains("\"branchCompanyId\":1") && sent.contains("\"branchCompanyAmount\":3000.0"));
        // Cash and Fees are sent although the test never chooses them, so they are the screen's
        // defaults.
        assertTrue(sent, sent.contains("\"paymentMode\":\"Cash\"") && sent.contains("\"paymentType\":\"Fees\"") && sent.contains("\"paymentRemark\":\"First instalment\""));
        assertEquals("Payment saved, receipt no. RC-2", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
    }

    private static void payEMI(Activity payment, int row) {
        payment.findViewById(R.id.tvEMI).performClick();
        AppDriver.settle();
        RecyclerView emis = ShadowDialog.getLatestDialog().findViewById(R.id.rvEMI);
        emis.measure(0, 0);
        emis.layout(0, 0, 1000, 1000);
        // Same dialog handling as above, but for any row. Each call reopens the dialog on top of
        // the current picks.
        emis.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnPay).performClick();
    }

    @Test
    public void payingTheLastEMIAfterAnEarlierPickLeavesNoNextInstalment() throws Exception {
        PaymentActivity payment = (PaymentActivity) pay(AppDriver.DATA, false);
        payEMI(payment, 0);
        payEMI(payment, 1);
        // The second pick replaces the first. The last instalment is 6000 and has nothing after
        // it, so the next-instalment field is empty.
        assertEquals("6000", ((EditText) payment.findViewById(R.id.etAmount)).getText().toString());
        assertEquals("", ((EditText) payment.findViewById(R.id.etNIA)).getText().toString());
        next(payment);
        autoReceiptNumbers(payment);
        next(payment);
        next(payment);
        confirm();

        String sent = Requests.last("savePayment");
        // Installment 12 is sent. Neither the 6000 next amount nor the next date left from the
        // first pick may survive into the request.
        assertTrue(sent, sent.contains("\"installmentId\":12") && !sent.contains("\"nextIntallAmt\":6000") && !sent.contains("\"nextIntallDate\":\"15/03/2025\""));
    }

    @Test
    public void anAmountAboveTheRemainingFeesOrNoAmountKeepsTheFirstStep() throws Exception {
        PaymentActivity payment = (PaymentActivity) pay(AppDriver.DATA, false);
        EditText amount = payment.findViewById(R.id.etAmount);
        // 9500 is above the remaining 9000 (3000 + 6000), so the field clears the text and sets an
        // error.
        amount.setText("9500");
        assertEquals("", amount.getText().toString());
        assertNotNull(amount.getError());

        next(payment);
        // CURRENT_PAGE counts from 0. The stepper stayed on the first step, and no save was made.
        assertEquals(0, payment.mBaseStepper.CURRENT_PAGE);
        assertNull(Requests.last("savePayment"));
    }

    @Test
    public void aRefusedPaymentIsShownAndTheScreenStays() throws Exception {
        // This data set has only the login and prepare replies. The save reply is written as plain
        // text beginning with "Failed:".
        Path data = AppDriver.dataWith("login/admin.json", "admin/preparePaymentCommand.json");
        Files.write(data.resolve("eisc/rest/admin/savePayment.json"), "Failed: the receipt book is closed".getBytes());
        PaymentActivity payment = (PaymentActivity) pay(data, false);
        ((EditText) payment.findViewById(R.id.etAmount)).setText("1000");
        next(payment);
        autoReceiptNumbers(payment);
        next(payment);
        next(payment);
        confirm();

        assertTrue(AppDriver.shownText().contains("the receipt book is closed"));
        // The server's message is shown, and the screen stays open so the payment can be tried
        // again.
        assertFalse(payment.isFinishing());
    }

    @Test
    public void aCourseWiseChequePaymentIsSavedForTheChosenCourse() throws Exception {
        CourseWisePaymentActivity payment = (CourseWisePaymentActivity) pay(AppDriver.DATA, true);
        assertTrue(Requests.last("prepareCourseWisePaymentCommand").contains("studentId=501"));
        ((Spinner) payment.findViewById(R.id.spCourses)).setSelection(2);
        AppDriver.settle();
        ((EditText) payment.findViewById(R.id.etAmount)).setText("1000");
        // The remaining fees shown change to the chosen course's 3000. The 1000 typed is below
        // that.
        assertEquals("3000", ((TextView) payment.findViewById(R.id.tvRemFees)).getText().toString());
        next(payment);

        autoReceiptNumbers(payment);
        ((Spinner) payment.findViewById(R.id.spMode)).setSelection(1);
        AppDriver.settle();
        // The cheque fields are looked up inside the company layout. With one company, these are
        // the first matches.
        LinearLayout company = payment.findViewById(R.id.layoutCompany);
        ((EditText) company.findViewById(R.id.etRefNo)).setText("004512");
        ((EditText) company.findViewById(R.id.etDated)).setText("20/01/2025");
        ((EditText) company.findViewById(R.id.etBankName)).setText("State Bank");
        ((EditText) company.findViewById(R.id.etBranch)).setText("Camp");
        ((EditText) company.findViewById(R.id.etCity)).setText("Pune");
        next(payment);
        ((EditText) payment.findViewById(R.id.etRemark)).setText("Python fees");
        next(payment);
        confirm();

        String sent = Requests.last("savePayment");
        assertTrue(sent, sent.contains("\"paidAmount\":1000.0") && sent.contains("\"installmentsCourseSubscriptionId\":32") && sent.contains("\"receiptNo\":\"-1\""));
        // The request's remainingFee is 8000, not the 3000 shown for the course on the first step.
        assertTrue(sent, sent.contains("\"paymentRemark\":\"Python fees\"") && sent.contains("\"remainingFee\":8000.0"));
        assertTrue(sent, sent.contains("\"paymentMode\":\"Cheque\"") && sent.contains("\"chequeDDBranch\":\"Camp\"") && sent.contains("\"chequeDDCity\":\"Pune\""));
        assertEquals("Payment saved successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
    }
}
