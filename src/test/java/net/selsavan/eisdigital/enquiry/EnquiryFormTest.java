/*
 * Exercises the operator's add-enquiry form under Robolectric. It covers filling and validating
 * the form, picking courses from its dialog, saving offline, and the thank-you screen that edits
 * or sends the saved enquiry. It also covers the permission gate and the course dialog's own sync.
 * The static helpers log in, open the form and tick a course. Local enquiries are read back
 * through Support.enquiries and outgoing requests through Requests. Tests needing other server
 * data stop the driver and start one on a copy of the data directory.
 */
package net.selsavan.eisdigital.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsavan.mobile.domain.EnquiryRest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.enquiry.act.AddEnquiryActivity;
import net.selsavan.eisdigital.enquiry.act.EnquiryThankYouActivity;
import net.selsavan.eisdigital.operator.act.OperatorDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnquiryFormTest {

    private AppDriver app;

    @Before
    public void startBackend() throws Exception {
        // Recording is switched on before the driver starts.
        Requests.record();
        app = new AppDriver(AppDriver.DATA);
    }

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    /**
     * Logs in as operator, presses add-enquiry on the dashboard and casts the next started
     * activity; any other screen fails the cast.
     */
    static AddEnquiryActivity openForm(AppDriver app) {
        OperatorDashboardActivity dashboard = (OperatorDashboardActivity) app.loginAs("operator", "secret1");
        dashboard.onClickAddEnq(null);
        return (AddEnquiryActivity) AppDriver.next();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Ticks the first course of the form's course dialog (filled by the start-up master sync) and presses its OK. */
    static void pickFirstCourse(AddEnquiryActivity form) {
        // The course dialog is read back as the latest dialog. Its row 0 view is built through the
        // adapter's getView, and clicking that view's checkbox ticks the course before OK confirms
        // it.
        form.onSelectCourse(null);
        ListView courses = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        ((CheckBox) courses.getAdapter().getView(0, null, courses).findViewById(R.id.courseCheckbox)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }

    @Test
    public void anEnquiryIsSavedOfflineThenEditedFromTheThankYouScreen() {
        AddEnquiryActivity form = openForm(app);
        type(form, R.id.enq_name, "Asha Kale");
        type(form, R.id.enq_mobile, "9123456789");
        pickFirstCourse(form);
        // Picking the course fills both the course label and the fee field, the fee shown as a
        // double.
        assertEquals("Java", ((TextView) form.findViewById(R.id.enq_select_course)).getText().toString());
        assertEquals("5000.0", ((EditText) form.findViewById(R.id.enq_fees)).getText().toString());
        form.onSave(null);

        EnquiryThankYouActivity thanks = (EnquiryThankYouActivity) AppDriver.next();
        assertEquals("Asha Kale", ((TextView) thanks.findViewById(R.id.tvCurrEnquiryName)).getText().toString());
        // Exactly one enquiry is stored. Its course is kept as an id, gender is Male though the
        // test never set it, and medium stays null.
        List<EnquiryRest> saved = Support.enquiries(thanks);
        assertEquals(1, saved.size());
        assertEquals("9123456789", saved.get(0).getMobile());
        assertEquals("1", saved.get(0).getCourses());
        assertEquals("Male", saved.get(0).getGender());
        assertNull(saved.get(0).getMedium());

        // Editing from the thank-you screen reopens the form pre-filled with the saved enquiry.
        thanks.editEnquiry(null);
        AddEnquiryActivity edit = (AddEnquiryActivity) AppDriver.next();
        assertEquals("Asha Kale", ((EditText) edit.findViewById(R.id.enq_name)).getText().toString());
        assertEquals("Java", ((TextView) edit.findViewById(R.id.enq_select_course)).getText().toString());
        type(edit, R.id.enq_mobile, "9000000001");
        edit.onSave(null);

        // Saving an edit leads to the enquiry list rather than the thank-you screen. It updates
        // the stored enquiry in place: still one row, now with the new mobile.
        assertEquals(EnquiryListActivity.class, AppDriver.next().getClass());
        saved = Support.enquiries(edit);
        assertEquals(1, saved.size());
        assertEquals("9000000001", saved.get(0).getMobile());
    }

    @Test
    public void editingAnEnquiryKeepsItsSource() {
        AddEnquiryActivity form = openForm(app);
        type(form, R.id.enq_name, "Asha Kale");
        type(form, R.id.enq_mobile, "9123456789");
        pickFirstCourse(form);
        ((Spinner) form.findViewById(R.id.enq_source)).setSelection(2);
        assertEquals("Newspaper", ((Spinner) form.findViewById(R.id.enq_source)).getSelectedItem().toString());
        form.onSave(null);

        ((EnquiryThankYouActivity) AppDriver.next()).editEnquiry(null);
        AddEnquiryActivity edit = (AddEnquiryActivity) AppDriver.next();
        assertEquals("Newspaper", ((Spinner) edit.findViewById(R.id.enq_source)).getSelectedItem().toString());
        edit.onSave(null);

        assertEquals("Newspaper", Support.enquiries(edit).get(0).getEnquirySource());
    }

    @Test
    public void anEnquiryWithoutANameOrWithABadMobileIsNotSaved() {
        AddEnquiryActivity form = openForm(app);
        type(form, R.id.enq_mobile, "9123456789");
        pickFirstCourse(form);
        form.onSave(null);
        // With no name, the save stops with an error on the name field.
        assertEquals("Name required", ((EditText) form.findViewById(R.id.enq_name)).getError().toString());

        type(form, R.id.enq_name, "Asha Kale");
        // A five-digit mobile is rejected with an error starting "Invalid mobile".
        type(form, R.id.enq_mobile, "91234");
        form.onSave(null);
        assertTrue(((EditText) form.findViewById(R.id.enq_mobile)).getError().toString().startsWith("Invalid mobile"));

        // Neither refused save may start a screen or store an enquiry.
        assertNull(AppDriver.nextStartedIntent());
        assertTrue(Support.enquiries(form).isEmpty());
    }

    @Test
    public void theThankYouScreenSendsTheNewEnquiryAndOpensANewForm() {
        AddEnquiryActivity form = openForm(app);
        type(form, R.id.enq_name, "Asha Kale");
        type(form, R.id.enq_mobile, "9123456789");
        pickFirstCourse(form);
        form.onSave(null);
        EnquiryThankYouActivity thanks = (EnquiryThankYouActivity) AppDriver.next();

        // Sending from the thank-you screen posts the enquiry to bulkSave as JSON; afterwards no
        // enquiry may remain locally.
        thanks.syncAndAddMoreData(null);
        AppDriver.settle();

        String sent = Requests.last("bulkSave");
        assertTrue(sent, sent.contains("\"name\":\"Asha Kale\"") && sent.contains("\"mobile\":\"9123456789\""));
        assertTrue(AppDriver.shownText().contains("Enquiry moved on Cloud successfully"));
        assertTrue(Support.enquiries(thanks).isEmpty());
        // Dismissing the success dialog opens a fresh add form.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(AddEnquiryActivity.class, AppDriver.next().getClass());
    }

    @Test
    public void withoutThePermissionTheFormIsRefusedAndCloses() throws Exception {
        app.stop();
        Path data = AppDriver.copyOfData();
        // The copied data is changed so the operator lacks addEnquiry before the new driver starts
        // on it.
        Support.refuse(data, "operator", "addEnquiry");
        app = new AppDriver(data);

        AddEnquiryActivity form = openForm(app);

        assertTrue(AppDriver.shownText().contains("You don't have permission to add/update Enquiry"));
        // The form is expected to be finishing once the refusal dialog is dismissed and the driver
        // settles.
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void withNoCourseYetTheCourseDialogSyncsThemFromTheServer() throws Exception {
        app.stop();
        Path data = AppDriver.copyOfData();
        // The operator course reply is removed before the driver starts, so login leaves no
        // courses. It is written back once the form is open, so the dialog's sync finds it.
        Path courses = data.resolve("eisc/rest/operator/getCourseList.json");
        byte[] reply = Files.readAllBytes(courses);
        Files.delete(courses);
        app = new AppDriver(data);
        AddEnquiryActivity form = openForm(app);
        Files.write(courses, reply);

        // The course dialog's neutral button runs the course sync; the refreshed dialog then lists
        // 2 courses.
        form.onSelectCourse(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppDriver.settle();

        assertEquals("Courses - Sync Successful", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
    }
}
