/*
 * Robolectric tests of the admin's student list, today's registrations, and the student profile
 * that a list row or a report row opens. No setup method exists: each test calls login once,
 * directly or through openProfileFromTheList, with AppDriver.DATA or a data set built by dataWith,
 * and stopBackend stops recording and the app afterwards. The tests check the requests that
 * Requests.last returns, and the texts shown on the list, profile, payment and notification
 * screens.
 */
package net.selsavan.eisdigital.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Path;
import java.util.Date;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.PaymentActivity;
import net.selsavan.eisdigital.admin.act.studentregistration.StudentActionHubTest;
import net.selsavan.eisdigital.operator.act.StudentListActivity;
import net.selsavan.eisdigital.operator.act.StudentProfileViewActivity;
import net.selsavan.eisdigital.operator.act.TodaysStudentListActivity;
import net.selsavan.eisdigital.student.notification.SendNotificationActivity;
import net.selsavan.eisdigital.util.DateUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The student list (menu studentList), today's registrations, and the profile that a row or a report opens. */
@RunWith(RobolectricTestRunner.class)
public class StudentListAndProfileTest {

    private AppDriver app;
    /**
     * Set by login and used by each test to open its first screen.
     */
    private Activity dashboard;

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    /**
     * Creates a new AppDriver on the given data, logs in as admin, and only then starts recording,
     * so requests made during login are sent before recording begins.
     */
    private void login(Path data) throws Exception {
        app = new AppDriver(data);
        dashboard = app.loginAs("admin", "secret1");
        Requests.record();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns a holder only for rows already laid out, so
        // positions 0 and 1 used here must be on screen; for any other row it returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The list opens with no filters, both passed as null, and the first row is tapped.
     */
    private StudentProfileViewActivity openProfileFromTheList() throws Exception {
        login(AppDriver.DATA);
        AppNavigator.studentList(dashboard, null, null);
        StudentListActivity list = (StudentListActivity) AppDriver.next();
        row((RecyclerView) list.findViewById(R.id.recyclerStudentList), 0).performClick();
        return (StudentProfileViewActivity) AppDriver.next();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theStudentListShowsTheStudentsAndARowOpensTheProfile() throws Exception {
        StudentProfileViewActivity profile = openProfileFromTheList();

        // The list request is JSON that starts at 0, and the profile is loaded for enquiry 9001.
        assertTrue(Requests.last("studentList").contains("\"start\":0"));
        assertTrue(Requests.last("studentProfileDetails").contains("enquiryNo=9001"));
        assertEquals("9876543210", text(profile, R.id.tvContactNo));
        assertEquals("asha@example.com", text(profile, R.id.tvEmail));
        assertEquals("6000.0", text(profile, R.id.tvRemainingAmount));
        LinearLayout fields = profile.findViewById(R.id.linLayoutDynamicFieldsValues);
        // The first dynamic field value of the profile must be B+.
        assertEquals("B+", ((TextView) fields.getChildAt(0).findViewById(R.id.fieldValue)).getText().toString());
    }

    @Test
    public void searchingSendsTheCriteriaAndALongPressSelectsStudentsToNotify() throws Exception {
        login(AppDriver.DATA);
        AppNavigator.studentList(dashboard, null, null);
        StudentListActivity list = (StudentListActivity) AppDriver.next();
        // The search dialog opens from its menu item, and its name and mobile fields are sent in
        // the JSON body as name and phone.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.searchStudent));
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.etName)).setText("Asha");
        ((EditText) search.findViewById(R.id.etMobileNo)).setText("9876543210");
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        String sent = Requests.last("studentList");
        assertTrue(sent, sent.contains("\"name\":\"Asha\"") && sent.contains("\"phone\":\"9876543210\""));

        RecyclerView rows = list.findViewById(R.id.recyclerStudentList);
        // A long press on row 0 starts selection; the list's private menu field is read by
        // reflection so that selectAll and then send can be run.
        row(rows, 0).performLongClick();
        Menu menu = ReflectionHelpers.getField(list, "menu");
        menu.performIdentifierAction(R.id.selectAll, 0);
        menu.performIdentifierAction(R.id.send, 0);
        Intent notify = AppDriver.nextStartedIntent();
        assertEquals(SendNotificationActivity.class.getName(), notify.getComponent().getClassName());
        // With every row selected, the notification screen receives contact ids 701 and 702 as one
        // comma-joined string.
        assertEquals("701,702", notify.getStringExtra("contactIds"));
    }

    @Test
    public void todaysRegistrationsAskForTodaysDate() throws Exception {
        login(AppDriver.DATA);
        AppNavigator.todaysStudents(dashboard, new Date(), 1, "MAIN");
        TodaysStudentListActivity list = (TodaysStudentListActivity) AppDriver.next();

        // Today's date must be both ends of the range: dateFrom and dateTo must equal
        // DateUtility's string for today.
        String today = DateUtility.dateToString(new Date());
        String sent = Requests.last("studentList");
        assertTrue(sent, sent.contains("\"dateFrom\":\"" + today + "\"") && sent.contains("\"dateTo\":\"" + today + "\""));
        RecyclerView rows = list.findViewById(R.id.rvStudentList);
        assertEquals("Ravi Kumar", ((TextView) row(rows, 1).findViewById(R.id.firstLine)).getText().toString());
    }

    @Test
    public void theProfileUpdatesAValidContactNumberOnlyAndTheAccountAndArchiveStatus() throws Exception {
        StudentProfileViewActivity profile = openProfileFromTheList();
        // Edit mode is switched on, and doEdit then receives a new View that carries only the tag
        // CONTACT_NO.
        profile.toggleEditMode(null);
        View contact = new View(profile);
        contact.setTag("CONTACT_NO");
        profile.doEdit(contact);

        ((EditText) profile.findViewById(R.id.etContactNo)).setText("98765");
        // A five-digit number must set an error on the field and send nothing.
        profile.updateContactNo(null);
        assertNotNull(((EditText) profile.findViewById(R.id.etContactNo)).getError());
        assertNull(Requests.last("updateUserContactNo"));

        ((EditText) profile.findViewById(R.id.etContactNo)).setText("9822099999");
        // A ten-digit number is sent with contactId 701 and then shown in the contact field.
        profile.updateContactNo(null);
        AppDriver.settle();
        String sent = Requests.last("updateUserContactNo");
        assertTrue(sent, sent.contains("contactNo=9822099999") && sent.contains("contactId=701"));
        assertEquals("9822099999", text(profile, R.id.tvContactNo));

        profile.changeAccountStatus(null);
        // Block must send status=Block for user 601.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBlock).performClick();
        AppDriver.settle();
        sent = Requests.last("updateUserStatus");
        assertTrue(sent, sent.contains("status=Block") && sent.contains("userId=601"));

        // The archive switch asks for a confirmation, and its positive button sends enquiryId 9001
        // with archieveStatus=1.
        profile.findViewById(R.id.swArchiveStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        sent = Requests.last("archieveStudEnqury");
        assertTrue(sent, sent.contains("enquiryId=9001") && sent.contains("archieveStatus=1"));
    }

    @Test
    public void payOnTheProfileOpensThePaymentForTheStudent() throws Exception {
        StudentProfileViewActivity profile = openProfileFromTheList();
        profile.findViewById(R.id.tvBtnPay).performClick();

        PaymentActivity payment = (PaymentActivity) AppDriver.next();
        // Pay opens PaymentActivity, which prepares the payment for student 501 and shows that
        // student's name.
        assertTrue(Requests.last("preparePaymentCommand").contains("studentId=501"));
        assertEquals("Asha Rani Patil", text(payment, R.id.tvStudName));
    }

    @Test
    public void thePhotoOnTheProfileIsReplacedByAChosenPicture() throws Exception {
        StudentProfileViewActivity profile = openProfileFromTheList();
        StudentActionHubTest.allowCameraAndCropping(profile);
        profile.findViewById(R.id.imgEditImage).performClick();
        // No settle follows, so the update request for user 501 must already be recorded when the
        // crop helper returns.
        StudentActionHubTest.pickAndCropAPicture(profile);

        String sent = Requests.last("updateUserProfilePicture");
        assertTrue(sent, sent.contains("userId=501") && sent.contains("role=Student") && sent.contains("imageData="));
    }

    private static void tapFirstReportRow(Activity report) {
        // The report rows are a ListView, so the first row is built with getView, clicked and
        // settled.
        ListView rows = report.findViewById(R.id.listViewHeader);
        rows.getAdapter().getView(0, null, rows).performClick();
        AppDriver.settle();
    }

    @Test
    public void aStudentOfTheExpectedIncomeReportOpensInTheProfile() throws Exception {
        login(AppDriver.DATA);
        AppNavigator.todaysTotalExpectedIncome(dashboard, 1, "MAIN");
        tapFirstReportRow(AppDriver.next());

        // The report route loads the profile through studentProfileData with studentId 11, and
        // studentProfileDetails, which the list route uses, must not be sent.
        assertTrue(Requests.last("studentProfileData").contains("studentId=11"));
        StudentProfileViewActivity profile = (StudentProfileViewActivity) AppDriver.next();
        assertEquals("9876543210", text(profile, R.id.tvContactNo));
        assertNull(Requests.last("studentProfileDetails"));
    }

    @Test
    public void aProfileThatAReportOpensOffersPay() throws Exception {
        login(AppDriver.DATA);
        AppNavigator.todaysTotalExpectedIncome(dashboard, 1, "MAIN");
        tapFirstReportRow(AppDriver.next());
        StudentProfileViewActivity profile = (StudentProfileViewActivity) AppDriver.next();

        // Pay must be visible on a profile opened from the report as well.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvBtnPay).getVisibility());
    }

    @Test
    public void aReportsStudentThatCannotBeFoundIsReported() throws Exception {
        // The data here is built by dataWith from two named files, login/admin.json and
        // admin/getTotalExpectedIncome.json; with this data, tapping the report row must show the
        // failure text and start no screen.
        Path data = AppDriver.dataWith("login/admin.json", "admin/getTotalExpectedIncome.json");
        login(data);
        AppNavigator.todaysTotalExpectedIncome(dashboard, 1, "MAIN");
        tapFirstReportRow(AppDriver.next());

        assertTrue(AppDriver.shownText().contains("Failed to get student data"));
        assertNull(AppDriver.nextStartedIntent());
    }
}
