/*
 * Drives the admin's upload-data screens under Robolectric against an AppDriver built from fixture
 * data, and asserts on the requests the screens send (read back with Requests.last) and on the
 * widgets they show. Each test starts logged in as admin from the @Before method, and the @After
 * method stops recording and the driver held in the app field. Tests that need altered replies
 * copy the data, rebuild the driver into that same field and log in again. Screens are opened
 * through AppNavigator and picked up with AppDriver.next, and AppDriver.settle follows most clicks
 * whose requests or results are checked next.
 */
package net.selsavan.eisdigital.student.bo.uploaddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selsavan.stud.command.StudentUploadCommand;
import com.selsavan.stud.dto.UploadBatchDataDTO;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.enquiry.Support;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Upload data (menu uploadData) batch-wise or one-to-one, the uploaded-data list (menu uploadedList) and sharing with students. */
@RunWith(RobolectricTestRunner.class)
public class UploadDataTest {

    private AppDriver app;
    private Activity dashboard;

    @Before
    public void login() throws Exception {
        // The dashboard from this login is where the navigator calls start; tests that rebuild the
        // driver log in again and use that new dashboard instead.
        app = new AppDriver(AppDriver.DATA);
        dashboard = app.loginAs("admin", "secret1");
        // Recording starts only after login, so the requests checked below come from the screen
        // under test.
        Requests.record();
    }

    @After
    public void stopBackend() {
        // Recording is stopped before the driver it was recording from.
        Requests.stop();
        app.stop();
    }

    /**
     * A RecyclerView has no view holders until it is measured and laid out, so
     * findViewHolderForAdapterPosition would return null without these two calls; the 1000x2000
     * area must be large enough to hold the requested position.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private UploadDataActivity openUploadForm() {
        // A new, empty StudentUploadCommand is passed, and the started form is taken from
        // AppDriver.next.
        AppNavigator.uploadDataActivity(dashboard, new StudentUploadCommand());
        return (UploadDataActivity) AppDriver.next();
    }

    /** Attach: the file picker returns the given file. */
    private static void attach(UploadDataActivity form, String name, String content) throws Exception {
        // The read permission is granted first so the attach click goes straight to starting the
        // picker that the next lines expect.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = new File(form.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes());
        form.findViewById(R.id.btnAttach).performClick();
        // The intent the form started for a result is answered with RESULT_OK and a file Uri, as
        // if the user had chosen this file.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aBatchWiseUploadSendsTheFileForTheChosenBatchesAndOpensTheUploadedList() throws Exception {
        UploadDataActivity form = openUploadForm();
        // Merely opening the form sends prepareUploadForm, before any input.
        assertNotNull(Requests.last("prepareUploadForm"));

        // Robolectric does not run started activities, so the picker is started by hand from the
        // form's intent and its result is fed back to the form below.
        form.findViewById(R.id.etBatch).performClick();
        Intent pickerIntent = AppDriver.nextStartedIntent();
        Activity picker = AppDriver.start(net.selsavan.eisdigital.admin.service.MultiBatchSearchAndSelectActivity.class, pickerIntent);
        assertTrue(Requests.last("findBatches") != null);
        ((CheckBox) row((RecyclerView) picker.findViewById(R.id.batchListView), 1).findViewById(R.id.cbTopic)).setChecked(true);
        // Checking the row at position 1 and saving is what makes the command's batch list read
        // [2] in the assertion below.
        picker.findViewById(R.id.btnSave).performClick();
        // The picker's own result code and intent are handed to the form unchanged.
        shadowOf(form).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        attach(form, "notes.txt", "Chapter one");
        ((EditText) form.findViewById(R.id.etTopic)).setText("Python notes");
        form.findViewById(R.id.btnSave).performClick();
        AppDriver.settle();

        assertNotNull(Requests.last("studentUploadBatchData"));
        // These fields are read straight off the form after the save click.
        assertEquals("Python notes", form.studentUploadCommand.getTopic());
        assertEquals("[2]", String.valueOf(form.studentUploadCommand.getBatchId()));
        assertEquals("notes.txt", new File(form.selectedFiles.get(0)).getName());
        assertTrue(AppDriver.shownText().contains("Data Uploaded."));
        // Dismissing the success dialog finishes the form and starts the uploaded list, which the
        // next assertions check.
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();
        assertTrue(form.isFinishing());
        assertEquals(StudentUploadedListActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
    }

    @Test
    public void anUploadWithoutTopicBatchOrFileIsRefused() {
        UploadDataActivity form = openUploadForm();
        // Saving an empty form must mark both the topic and batch fields with errors and send no
        // upload request.
        form.findViewById(R.id.btnSave).performClick();
        AppDriver.settle();

        assertNotNull(((EditText) form.findViewById(R.id.etTopic)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.etBatch)).getError());
        assertNull(Requests.last("studentUploadBatchData"));
    }

    @Test
    public void aOneToOneUploadIsThenSharedWithTheChosenStudents() throws Exception {
        UploadDataActivity form = openUploadForm();
        // One-to-one mode needs no batch, so the upload succeeds with only a file and a topic, and
        // the command's type reads oneToOne.
        form.findViewById(R.id.rbOneToOne).performClick();
        attach(form, "project.txt", "Project brief");
        ((EditText) form.findViewById(R.id.etTopic)).setText("Asha's project");
        form.findViewById(R.id.btnSave).performClick();
        AppDriver.settle();
        assertNotNull(Requests.last("studentUploadBatchData"));
        assertEquals("oneToOne", form.studentUploadCommand.getUploadType());
        ShadowDialog.getLatestDialog().dismiss();

        // After the dialog closes, the share screen opens, and its first findStudents request
        // already carries studentShareDataId=15.
        ShareUploadDataActivity share = (ShareUploadDataActivity) AppDriver.next();
        assertTrue(Requests.last("findStudents").contains("studentShareDataId=15"));
        RecyclerView students = share.findViewById(R.id.rvStudentList);
        // CheckBox is a TextView, so the student's name is read from the checkbox label itself.
        assertEquals("Asha Rani Patil", ((TextView) row(students, 0).findViewById(R.id.checkbox)).getText().toString());
        ((CheckBox) row(students, 0).findViewById(R.id.checkbox)).setChecked(true);
        share.findViewById(R.id.btnShare).performClick();
        AppDriver.settle();

        String sent = Requests.last("shareStudentData");
        // The request text is the failure message, so a mismatch shows everything that was sent.
        assertTrue(sent, sent.contains("studentIds=501") && sent.contains("studentShareDataId=15"));
        assertTrue(AppDriver.shownText().contains("Data shared successfully."));
    }

    @Test
    public void theShareSearchSendsEveryChosenBatch() throws Exception {
        Path data = AppDriver.copyOfData();
        Path reply = data.resolve("eisc/rest/admin/findStudents.json");
        // Splices two batches (2 Web, 3 Python) in front of the existing entries of the
        // findStudents reply; the replace only matches "batchList": [ with exactly one space.
        Files.write(reply, new String(Files.readAllBytes(reply)).replace("\"batchList\": [", "\"batchList\": [{\"batchId\": 2, "
                + "\"batchName\": \"Web\", \"status\": \"Active\"}, {\"batchId\": 3, \"batchName\": \"Python\", \"status\": \"Active\"}, ").getBytes());
        app.stop();
        // The @Before dashboard belongs to the stopped driver, so the share screen is opened from
        // a fresh login on the new one.
        app = new AppDriver(data);
        // A DTO carrying only the share id 15 is enough to open the share screen; the 1 and "Main"
        // arguments are passed as they stand.
        UploadBatchDataDTO upload = new UploadBatchDataDTO();
        upload.setStudentShareDataId(15);
        AppNavigator.openOpenShareDataActivity(app.loginAs("admin", "secret1"), upload, 1, "Main");
        ShareUploadDataActivity share = (ShareUploadDataActivity) AppDriver.next();

        share.findViewById(R.id.etBatch).performClick();
        AlertDialog batches = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = batches.findViewById(R.id.listView);
        // Checks the first three rows of the batch dialog by clicking the checkbox in the view its
        // adapter builds for each position.
        for (int i = 0; i < 3; i++) {
            list.getAdapter().getView(i, null, list).findViewById(R.id.courseCheckbox).performClick();
        }
        batches.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        share.findViewById(R.id.btnSearchStudent).performClick();
        AppDriver.settle();

        String sent = Requests.last("findStudents");
        // Expects the ids of all three checked batches, 2 and 3 from the splice followed by 1, and
        // the first page start=0.
        assertTrue(sent, sent.contains("batchIds=2,3,1") && sent.contains("start=0"));
    }

    @Test
    public void theUploadedListShowsTheUploadsAndItsRowMenuDeletesOrSharesThem() {
        AppNavigator.openUploadedList(dashboard);
        StudentUploadedListActivity list = (StudentUploadedListActivity) AppDriver.next();
        // The listing request is expected to carry a searchParam key even though no search text
        // was typed.
        assertTrue(Requests.last("listUploadBatchData").contains("searchParam="));
        RecyclerView rows = list.findViewById(R.id.uploadedDataListRecyclerView);
        assertEquals("Java notes", ((TextView) row(rows, 0).findViewById(R.id.firstLine)).getText().toString());

        row(rows, 0).findViewById(R.id.imgBtnMultiChoice).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calling the popup's click listener with the delete item stands for tapping that menu
        // entry.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        AppDriver.settle();

        // Deleting the first row sends its id 14 and leaves one row in the adapter.
        assertTrue(Requests.last("deleteUplBatchData").contains("ubdId=14"));
        assertEquals(1, rows.getAdapter().getItemCount());

        row(rows, 0).findViewById(R.id.imgBtnMultiChoice).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // The share entry must be visible in the remaining row's menu; choosing it opens the share
        // screen with studentShareDataId=15.
        assertTrue(menu.getMenu().findItem(R.id.share).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.share));
        AppDriver.next();
        assertTrue(Requests.last("findStudents").contains("studentShareDataId=15"));
    }

    @Test
    public void copyingAnUploadToOtherBatchesListsTheCopiesAsTheServerKeepsThem() throws Exception {
        app.stop();
        Path data = AppDriver.copyOfData();
        // The copyToBatches reply lists two batches for the copy dialog, and copyBatchData answers
        // with a success text.
        Support.reply(data, "admin/copyToBatches", "[{\"batchId\": 2, \"batchName\": \"Web\", \"status\": \"Active\"},"
                + " {\"batchId\": 3, \"batchName\": \"Python\", \"status\": \"Active\"}]");
        Support.reply(data, "admin/copyBatchData", "Data copied successfully");
        app = new AppDriver(data);
        AppNavigator.openUploadedList(app.loginAs("admin", "secret1"));
        StudentUploadedListActivity list = (StudentUploadedListActivity) AppDriver.next();
        RecyclerView rows = list.findViewById(R.id.uploadedDataListRecyclerView);
        row(rows, 0).findViewById(R.id.imgBtnMultiChoice).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Choosing copy loads the batches from copyToBatches into an AlertDialog with a checkbox
        // per batch.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.copy));
        AppDriver.settle();
        AlertDialog batches = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView batchList = batches.findViewById(R.id.batchListView);
        for (int i = 0; i < 2; i++) {
            batchList.getAdapter().getView(i, null, batchList).findViewById(R.id.batchCheckbox).performClick();
        }
        // Recording restarts here, after the list was first loaded, so the listUploadBatchData
        // checked below must come after the confirm.
        Requests.record();
        batches.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        // Both checked batches go out as copyBatchIds=2,3, then the list is fetched again and now
        // shows two rows.
        assertTrue(Requests.last("copyBatchData").contains("copyBatchIds=2,3"));
        assertNotNull(Requests.last("listUploadBatchData"));
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
