/*
 * Tests the student registration form from the admin dashboard under Robolectric, against reply
 * files served from a data folder. Each test logs in, opens the form, fills step one, moves the
 * stepper with the next button, picks courses and batches in multi-select dialogs, and then checks
 * the request recorded as saveStudentRegistration, the intent started afterwards, or what the form
 * shows. dataWith overrides single replies, and stopBackend ends request recording and the app
 * after each test.
 */
package net.selsavan.eisdigital.admin.act.studentregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.selsavan.stud.dto.StudentRegResponseCommand;

import java.nio.file.Files;
import java.nio.file.Path;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StudentRegistrationTest {

    /**
     * Assigned by each test, through openFormFromMenu or directly, before login; stopBackend calls
     * stop on it after every test.
     */
    private AppDriver app;

    @After
    public void stopBackend() {
        // Recording is stopped before the app so that every test ends with both torn down.
        Requests.stop();
        app.stop();
    }

    /** The stand-in's data with the given replies put over it. */
    static Path dataWith(String... pathsAndReplies) throws Exception {
        // Overrides go into a copy, so the shared data folder stays unchanged for later tests.
        Path data = AppDriver.copyOfData();
        // Arguments come in pairs of reply path and reply body, so an odd count would index past
        // the end on the last body. For example ("restCourseView", "{...}") writes
        // eisc/rest/admin/restCourseView.json.
        for (int i = 0; i < pathsAndReplies.length; i += 2) {
            // getBytes uses the platform default charset, which is enough for the ASCII replies in
            // these tests.
            Files.write(data.resolve("eisc/rest/admin/" + pathsAndReplies[i] + ".json"), pathsAndReplies[i + 1].getBytes());
        }
        return data;
    }

    private StudentRegistrationActivity openFormFromMenu(Path data) throws Exception {
        app = new AppDriver(data);
        Activity dashboard = app.loginAs("admin", "secret1");
        // Recording starts only after login, so the lookups through Requests.last in the tests see
        // requests from opening and using the form.
        Requests.record();
        new AppNavigator(dashboard).getStudRegCommandAndOpenForm(dashboard);
        // The form is the activity that opening the registration command starts, so it is taken
        // from the app's next started activity.
        return (StudentRegistrationActivity) AppDriver.next();
    }

    private static void text(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Ticks the row of the multi-select dialog that the button opens and confirms it. */
    private static void pick(Activity form, int buttonId, int checkboxId, int row) {
        // The click opens the dialog, and the latest shown dialog is then taken to be that picker.
        form.findViewById(buttonId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        // The row view is built straight from the adapter rather than found on screen, so any row
        // index works without layout; the click goes to the checkbox inside it.
        list.getAdapter().getView(row, null, list).findViewById(checkboxId).performClick();
        dialog.findViewById(R.id.btnOK).performClick();
    }

    /**
     * Fills only what step one needs: a three-word name, a ten-digit mobile number and the second
     * entry of each spinner, past the first entry at position 0.
     */
    private static void fillStepOne(Activity form) {
        text(form, R.id.etName, "Asha Rani Patil");
        text(form, R.id.etMobile, "9876543210");
        ((Spinner) form.findViewById(R.id.spCollege)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spDegree)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spBoard)).setSelection(1);
    }

    @Test
    public void registeringFromTheMenuPostsTheFormAndOpensTheStudentsActionHub() throws Exception {
        StudentRegistrationActivity form = openFormFromMenu(AppDriver.DATA);
        fillStepOne(form);
        form.findViewById(R.id.next).performClick();
        // Page index 1 shows that step one passed validation.
        assertEquals(1, form.baseStepper.CURRENT_PAGE);

        pick(form, R.id.btnSelectCourse, R.id.courseCheckbox, 0);
        pick(form, R.id.btnSelectBatch, R.id.courseCheckbox, 0);
        // The trailing ".0" digits are stripped so that a shown "5000.0" or "5000" both compare as
        // "5000", the committed fee taken from the first batch.
        assertEquals("5000", ((EditText) form.findViewById(R.id.etCommittedFees)).getText().toString().replaceAll("\\.0+$", ""));
        form.findViewById(R.id.next).performClick();
        AppDriver.settle();

        String sent = Requests.last("saveStudentRegistration");
        // The name is split at its last space: "Asha Rani Patil" gives firstName "Asha Rani" and
        // lastName "Patil".
        assertTrue(sent, sent.contains("\"firstName\":\"Asha Rani\"") && sent.contains("\"lastName\":\"Patil\""));
        assertTrue(sent, sent.contains("\"mobileNo\":\"9876543210\"") && sent.contains("\"courseId\":[1]") && sent.contains("\"batchId\":[1]"));
        // Spinner position 1 sends collegeId 1, and the fee is sent as a double, 5000.0.
        assertTrue(sent, sent.contains("\"collegeId\":1") && sent.contains("\"committedFee\":5000.0") && sent.contains("\"brncmpgrpId\":1"));
        Intent hub = AppDriver.nextStartedIntent();
        assertEquals(StudentMultiActionActivity.class.getName(), hub.getComponent().getClassName());
        // 501 is the studentId in the reply to saveStudentRegistration, handed to the hub as a
        // serializable extra.
        assertEquals(Integer.valueOf(501), ((StudentRegResponseCommand) hub.getSerializableExtra("regResponseCommand")).getStudentId());
        assertEquals("Asha Rani Patil", hub.getStringExtra("studName"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void anEnquirysRegistrationFormAsksByEnquiryNumberAndComesFilled() throws Exception {
        // The reply carries registrationNo "-2" and a single course id 2, which the assertions
        // below expect to show as the name Python on the course button.
        app = new AppDriver(dataWith("restStudentRegistration", "{\"studentRegCommand\": {\"registrationNo\": \"-2\", \"registrationDate\": \"15/01/2025\","
                + " \"enquiryNo\": 9001, \"firstName\": \"Ravi\", \"lastName\": \"Kumar\", \"mobileNo\": \"9822012345\", \"courseId\": [2]},"
                + " \"configEnqStdFormCommand\": {\"emailNotRequired\": true}, \"brnCmpGrpList\": [{\"brncmpgrpId\": 1, \"name\": \"Main Group\"}],"
                + " \"streams\": [], \"universityList\": [], \"contactNoTypes\": [\"Mobile\", \"Landline\"], \"companySelection\": false}"));
        Activity dashboard = app.loginAs("admin", "secret1");
        Requests.record();
        new AppNavigator(dashboard).openRegFormByEnqId(dashboard, 9001L);
        StudentRegistrationActivity form = (StudentRegistrationActivity) AppDriver.next();

        // The enquiry number passed to openRegFormByEnqId appears as the enquiryId query parameter
        // of the form request.
        assertTrue(Requests.last("restStudentRegistration").contains("enquiryId=9001"));
        // firstName and lastName from the reply are joined with one space in the name field.
        assertEquals("Ravi Kumar", ((EditText) form.findViewById(R.id.etName)).getText().toString());
        assertEquals("9822012345", ((EditText) form.findViewById(R.id.etMobile)).getText().toString());
        assertTrue(((android.widget.Button) form.findViewById(R.id.btnSelectCourse)).getText().toString().contains("Python"));
    }

    @Test
    public void aRegistrationNumberThatTheInstituteEntersByHandIsSentAsTyped() throws Exception {
        String form = new String(Files.readAllBytes(AppDriver.DATA.resolve("eisc/rest/admin/restStudentRegistration.json")));
        // The replacement only takes effect if the file holds exactly "registrationNo": "-2" with
        // that spacing; otherwise the reply is unchanged and the visibility check below fails.
        StudentRegistrationActivity registration = openFormFromMenu(dataWith("restStudentRegistration", form.replace("\"registrationNo\": \"-2\"", "\"registrationNo\": \"\"")));
        // An empty registration number makes the hand-entry field visible, and what is typed there
        // is sent as registrationNo.
        assertEquals(android.view.View.VISIBLE, registration.findViewById(R.id.layoutETRegNo).getVisibility());
        fillStepOne(registration);
        text(registration, R.id.etRegNo, "R-77");
        registration.findViewById(R.id.next).performClick();
        pick(registration, R.id.btnSelectCourse, R.id.courseCheckbox, 0);
        pick(registration, R.id.btnSelectBatch, R.id.courseCheckbox, 0);
        registration.findViewById(R.id.next).performClick();
        AppDriver.settle();

        String sent = Requests.last("saveStudentRegistration");
        assertTrue(sent, sent.contains("\"registrationNo\":\"R-77\""));
    }

    @Test
    public void theChosenMediumIsSentWithTheRegistration() throws Exception {
        StudentRegistrationActivity form = openFormFromMenu(AppDriver.DATA);
        fillStepOne(form);
        ((Spinner) form.findViewById(R.id.spMedium)).setSelection(2);
        form.findViewById(R.id.next).performClick();
        pick(form, R.id.btnSelectCourse, R.id.courseCheckbox, 0);
        pick(form, R.id.btnSelectBatch, R.id.courseCheckbox, 0);
        form.findViewById(R.id.next).performClick();
        AppDriver.settle();

        String sent = Requests.last("saveStudentRegistration");
        assertTrue(sent, sent.contains("\"medium\":\"Marathi\""));
    }

    @Test
    public void stepOneKeepsTheUserOnItWithoutANameOrWithAShortMobileNumber() throws Exception {
        StudentRegistrationActivity form = openFormFromMenu(AppDriver.DATA);
        fillStepOne(form);
        // An empty name and a five-digit mobile number should each fail validation on their own.
        text(form, R.id.etName, "");
        text(form, R.id.etMobile, "98765");
        form.findViewById(R.id.next).performClick();

        // Still on page 0, with an error set on both fields, so validation marks every failing
        // field rather than stopping at the first.
        assertEquals(0, form.baseStepper.CURRENT_PAGE);
        assertNotNull(((EditText) form.findViewById(R.id.etName)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.etMobile)).getError());
    }

    @Test
    public void theServersRefusalIsShownAndTheFormStays() throws Exception {
        StudentRegistrationActivity form = openFormFromMenu(dataWith("saveStudentRegistration", "{\"errorMsg\": \"Mobile number already registered\"}"));
        fillStepOne(form);
        // The second click comes on page 1 with no course or batch picked, and must not post
        // anything.
        form.findViewById(R.id.next).performClick();
        form.findViewById(R.id.next).performClick();
        // Null here shows that the incomplete step was blocked before any save request went out.
        assertNull(Requests.last("saveStudentRegistration"));

        pick(form, R.id.btnSelectCourse, R.id.courseCheckbox, 0);
        pick(form, R.id.btnSelectBatch, R.id.courseCheckbox, 0);
        form.findViewById(R.id.next).performClick();
        AppDriver.settle();

        // The errorMsg of the reply is shown as text, no next activity is started, and the form is
        // not finishing.
        assertTrue(AppDriver.shownText().contains("Mobile number already registered"));
        assertNull(AppDriver.nextStartedIntent());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void theFeesOfEveryCourseInTheBifurcationAreTakenEvenThoseScrolledOffScreen() throws Exception {
        StringBuilder courses = new StringBuilder();
        // Builds eight fee categories, each a single-element array, so feesCatDTOs is [[{Course
        // 1...}],...,[{Course 8...}]].
        for (int i = 1; i <= 8; i++) {
            courses.append(i == 1 ? "" : ",").append("[{\"name\": \"Course ").append(i).append("\", \"cId\": ").append(i)
                    .append(", \"amount\": 1000.0, \"commitedFees\": 1000.0, \"disPrec\": 0.0}]");
        }
        StudentRegistrationActivity form = openFormFromMenu(dataWith("restCourseView", "{\"feesCatDTOs\": [" + courses + "]}"));
        fillStepOne(form);
        form.findViewById(R.id.next).performClick();
        pick(form, R.id.btnSelectCourse, R.id.courseCheckbox, 0);
        // Clicking the committed-fees field opens the fee bifurcation dialog.
        form.findViewById(R.id.etCommittedFees).performClick();
        AppDriver.settle();
        AlertDialog bifurcation = null;
        // Several dialogs may be shown; the bifurcation dialog is the one holding myRecyclerView,
        // and if more than one matches, the last one is used.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.myRecyclerView) != null) {
                bifurcation = (AlertDialog) shown;
            }
        }
        bifurcation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        // All eight bifurcation entries are saved, including the rows of the recycler view that
        // were never laid out on screen.
        assertEquals(8, form.command.getSaveCourseBifDtos().size());
    }
}
