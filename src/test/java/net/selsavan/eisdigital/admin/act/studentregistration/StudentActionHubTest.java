/*
 * Checks the student action hub that registration opens, and the job each tile starts. Each test
 * logs in as admin through a fresh AppDriver and opens the hub for student 501 (enquiry 9001,
 * contact 701). Requests starts recording afterwards, so Requests.last sees only what the tiles
 * send. The tiles cover the photo upload with pick, camera and crop, the profile, EMI definition
 * (plain and course-wise), the fees schedule, extra data, feedback, and notifications. Helpers
 * fake a device: a held AsyncTask queue, and a granted camera with a crop app. The two photo
 * helpers are public static.
 */
package net.selsavan.eisdigital.admin.act.studentregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.stud.dto.GetFeesScheduleParam;
import com.selsavan.stud.dto.StudentRegResponseCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.operator.act.StudentProfileViewActivity;
import net.selsavan.eisdigital.student.bo.FeesScheduleActivity;
import net.selsavan.eisdigital.student.bo.MoreDataFormActivity;
import net.selsavan.eisdigital.student.bo.feedback.StudentFeedbackListActivity;
import net.selsavan.eisdigital.student.notification.SendNotificationActivity;
import net.selsavan.eisdigital.util.CropImageFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The action hub that registration opens, and the jobs its tiles start. */
@RunWith(RobolectricTestRunner.class)
public class StudentActionHubTest {

    private AppDriver app;

    @Before
    public void startBackend() throws Exception {
        // Every test starts on the standard data. The attachment test stops this backend and
        // starts its own on a changed copy.
        app = new AppDriver(AppDriver.DATA);
    }

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    /** The hub as registration opens it for the new student (studentId 501, enquiry 9001, contact 701). */
    private StudentMultiActionActivity openHub(boolean courseWiseEMI) {
        Activity dashboard = app.loginAs("admin", "secret1");
        StudentRegResponseCommand registered = new StudentRegResponseCommand();
        registered.setStudentId(501);
        registered.setEnquiryNo(9001L);
        // The contact id matters only to the notification tile, which is handed the contact "701".
        registered.setContactId(701);
        AppNavigator.openStudentMultiActionActivity(dashboard, registered, courseWiseEMI, "Asha Rani Patil", new GetFeesScheduleParam());
        StudentMultiActionActivity hub = (StudentMultiActionActivity) AppDriver.next();
        // Recording starts after the hub has opened, so requests from login and from opening the
        // hub are not seen.
        Requests.record();
        return hub;
    }

    private static Activity tap(Activity screen, int id) {
        // Clicks the tile and returns the activity that the click started.
        screen.findViewById(id).performClick();
        return AppDriver.next();
    }

    /** Define EMI as a device shows it: the screen is laid out before the server's reply comes. */
    private static DefineEMIActivity openDefineEMI(Activity hub) throws Exception {
        // The blocking task takes the serial executor, so any AsyncTask queued after it waits
        // until the latch is counted down. The screen can therefore lay out before the server's
        // reply is handled.
        CountDownLatch replyHeld = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                replyHeld.await();
            } catch (InterruptedException e) {
                // An interrupted wait is rethrown unchecked because the Runnable cannot throw
                // checked exceptions.
                throw new IllegalStateException(e);
            }
        });
        hub.findViewById(R.id.layoutDefineEMI).performClick();
        // The started intent is taken from the application shadow and built by hand, so its setup
        // runs while the reply is still held.
        Intent intent = shadowOf(hub.getApplication()).getNextStartedActivity();
        DefineEMIActivity emi = Robolectric.buildActivity(DefineEMIActivity.class, intent).setup().get();
        // Idling the main looper runs the screen's pending UI work before any reply data arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing the latch lets the queued request run. settle then delivers its reply to the
        // screen that is already laid out.
        replyHeld.countDown();
        AppDriver.settle();
        return emi;
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only for a position that has been laid out. For any other position this
        // throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The camera may be used and a crop app is installed, as on a device. */
    public static void allowCameraAndCropping(Activity screen) throws Exception {
        // a new process of the app: the file helper and the provider hold an earlier test's folders otherwise
        ReflectionHelpers.setStaticField(CropImageFileUtil.class, "instance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // CAMERA is granted so that the photo choice goes straight on, with no permission prompt.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName cropApp = new ComponentName("com.android.gallery", "CropActivity");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(cropApp);
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addCategory(Intent.CATEGORY_DEFAULT);
        crop.addDataType("image/*");
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(cropApp, crop);
    }

    /** In the photo choice on screen: Gallery, a picture, and its crop. */
    public static void pickAndCropAPicture(Activity screen) throws Exception {
        // Item 1 is the Gallery entry. The recreation test uses item 0 for the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The pick result is a media content URI, handed back as the chosen picture.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent cropping = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The crop intent's EXTRA_OUTPUT URI names the file that the app reads back after
        // cropping.
        Uri croppedPicture = cropping.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), croppedPicture.getLastPathSegment()))) {
            // A real 4x4 PNG is written under that name so the upload has image data to send. The
            // quality of 100 has no effect on PNG, which is lossless.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result carries an empty intent. The app finds the picture by its file, not in
        // the result.
        shadowOf(screen).receiveResult(cropping, Activity.RESULT_OK, new Intent());
        AppDriver.settle();
    }

    @Test
    public void thePhotoTileUploadsTheChosenAndCroppedPictureAsTheStudents() throws Exception {
        StudentMultiActionActivity hub = openHub(false);
        allowCameraAndCropping(hub);
        hub.findViewById(R.id.layoutPhoto).performClick();
        pickAndCropAPicture(hub);

        String sent = Requests.last("updateUserProfilePicture");
        // The picture is sent for userId 501, which is the student's id, with the role Student.
        assertTrue(sent, sent.contains("userId=501") && sent.contains("role=Student") && sent.contains("imageData="));
        assertTrue(AppDriver.shownText().contains("Student profile picture is saved."));
    }

    @Test
    public void aPhotoTakenWhileTheHubIsRecreatedGoesOnToTheCrop() throws Exception {
        StudentMultiActionActivity hub = openHub(false);
        allowCameraAndCropping(hub);
        hub.findViewById(R.id.layoutPhoto).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Uri photo = shadowOf(hub).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bundle saved = new Bundle();
        // The state is saved and the hub is rebuilt from the same intent and bundle, as if the
        // system had recreated it while the camera was open.
        new Instrumentation().callActivityOnSaveInstanceState(hub, saved);
        StudentMultiActionActivity again = Robolectric.buildActivity(StudentMultiActionActivity.class, hub.getIntent()).setup(saved).get();

        // The result goes only to the new instance, with no data, so the photo's URI must come
        // back through the saved state.
        again.onActivityResult(101, Activity.RESULT_OK, null);

        // The crop must start on exactly the URI that was given to the camera.
        assertEquals(photo, shadowOf(again).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void theFullViewTileOpensTheStudentsProfile() {
        Activity profile = tap(openHub(false), R.id.layoutFullview);
        assertEquals(StudentProfileViewActivity.class, profile.getClass());
        // The profile is fetched by the enquiry number 9001 that was set on the registration
        // response.
        assertTrue(Requests.last("studentProfileDetails").contains("enquiryNo=9001"));
    }

    @Test
    public void defineEMIShowsTheStudentsInstalmentsAndSavesThemAsEdited() throws Exception {
        DefineEMIActivity emi = openDefineEMI(openHub(false));
        assertTrue(Requests.last("defineEMI").contains("enquiryId=9001"));
        // The remaining fees are 9000, and the first instalment starts at 6000.
        assertEquals("9000", ((TextView) emi.findViewById(R.id.tvRemFees)).getText().toString());
        RecyclerView rows = emi.findViewById(R.id.rvInstallment);
        assertEquals("6000", ((EditText) row(rows, 0).findViewById(R.id.etAmount)).getText().toString());

        ((EditText) row(rows, 0).findViewById(R.id.etAmount)).setText("5000");
        ((EditText) row(rows, 1).findViewById(R.id.etAmount)).setText("4000");
        // Worked check: 5000 + 4000 = 9000, which equals the remaining fees, so the save is
        // allowed.
        emi.findViewById(R.id.btnSave).performClick();
        AppDriver.settle();

        String sent = Requests.last("saveDefinedEMI");
        // The date, which was not edited, is sent as it came.
        assertTrue(sent, sent.contains("\"amount\":5000.0") && sent.contains("\"amount\":4000.0") && sent.contains("\"date\":\"15/03/2025\""));
        assertTrue(AppDriver.shownText().contains("EMI saved successfully"));
        // The screen finishes only after the success dialog is dismissed.
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();
        assertTrue(emi.isFinishing());
    }

    @Test
    public void anEMIScheduleThatDoesNotAddUpToTheRemainingFeesIsRefused() throws Exception {
        DefineEMIActivity emi = openDefineEMI(openHub(false));
        ((EditText) row((RecyclerView) emi.findViewById(R.id.rvInstallment), 1).findViewById(R.id.etAmount)).setText("100");
        emi.findViewById(R.id.btnSave).performClick();
        AppDriver.settle();

        assertNull(Requests.last("saveDefinedEMI"));
        TextView error = emi.findViewById(R.id.tvErrMsg);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().toString().contains("9000"));
    }

    @Test
    public void withCourseWiseEMIDefineEMIAsksForTheCourseFirst() {
        StudentMultiActionActivity hub = openHub(true);
        hub.findViewById(R.id.layoutDefineEMI).performClick();
        // With course-wise EMI, the tile first lists the subscribed courses instead of opening EMI
        // definition directly.
        AppDriver.settle();
        assertTrue(Requests.last("getSubscribedCourses").contains("studentId=501"));
        RecyclerView courses = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        courses.measure(0, 0);
        // Laid out by hand because this list is inside a dialog. Otherwise row() finds no holder.
        courses.layout(0, 0, 1000, 1000);
        assertEquals("Python", ((TextView) row(courses, 1).findViewById(R.id.tvCourseName)).getText().toString());
        // The Python row, row 1, carries subscription id 32. The EMI request below is made for
        // that subscription.
        row(courses, 1).performClick();

        // Picks up the activity the row tap started. Its request is then checked for the course's
        // subscription id.
        AppDriver.next();
        assertTrue(Requests.last("defineEMI").contains("installmentsCourseSubscriptionId=32"));
    }

    @Test
    public void theFeesScheduleTileShowsTheStudentsFeesAndPayments() {
        FeesScheduleActivity schedule = (FeesScheduleActivity) tap(openHub(false), R.id.layoutFeesSchedule);

        String sent = Requests.last("viewScheduleReport");
        // The report is asked for with both the student id and the enquiry id.
        assertTrue(sent, sent.contains("studentId=501") && sent.contains("enquiryId=9001"));
        assertEquals("Asha Rani Patil", ((TextView) schedule.findViewById(R.id.tvStudentName)).getText().toString());
        assertEquals("6000", ((TextView) schedule.findViewById(R.id.tvPDCRemaining)).getText().toString());
        assertEquals("3000", ((TextView) schedule.findViewById(R.id.tvPDCPaid)).getText().toString());
        // Worked values from the data: 3000 paid and 6000 remaining, shown above two payment rows.
        assertEquals(2, ((LinearLayout) schedule.findViewById(R.id.layoutPaymentDetail)).getChildCount());
        assertFalse(schedule.isFinishing());
    }

    @Test
    public void theMoreDataTileSavesTheStudentsExtraFieldsOnlyWithTheRequiredBirthDate() {
        MoreDataFormActivity form = (MoreDataFormActivity) tap(openHub(false), R.id.layoutDynamicFields);
        assertTrue(Requests.last("getMoreDataCommand").contains("studentId=501"));
        assertEquals("Asha Rani Patil", ((TextView) form.findViewById(R.id.tvName)).getText().toString());

        // A save with the birth date empty is blocked on the field, and no request is made.
        form.saveUpdateDynamicFields(null);
        AppDriver.settle();
        assertNull(Requests.last("saveMoreData"));
        assertNotNull(((EditText) form.findViewById(R.id.etDob)).getError());

        ((EditText) form.findViewById(R.id.etDob)).setText("01/06/2005");
        form.saveUpdateDynamicFields(null);
        AppDriver.settle();
        String sent = Requests.last("saveMoreData");
        // The save carries the typed birth date and the "B+" value that the form already held from
        // the data.
        assertTrue(sent, sent.contains("studentId=501") && sent.contains("\"dob\":\"01/06/2005\"") && sent.contains("\"value\":\"B+\""));
        assertTrue(AppDriver.shownText().contains("Data saved successfully"));
    }

    @Test
    public void theFeedbackTileListsTheStudentsFeedbackToDownloadReplyAndDelete() {
        StudentFeedbackListActivity list = (StudentFeedbackListActivity) tap(openHub(false), R.id.layoutStudentFeedback);
        // The feedback search is sent as JSON holding studentId 501.
        assertTrue(Requests.last("findStudentFeedbacks").contains("\"studentId\":501"));
        RecyclerView rows = list.findViewById(R.id.rvFeedback);
        assertEquals("Classes are helpful", ((TextView) row(rows, 0).findViewById(R.id.tvFeedback)).getText().toString());

        // Storage write permission is granted so that the download tap goes straight to
        // DownloadManager.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(rows, 0).findViewById(R.id.ivDownload).performClick();
        DownloadManager downloads = (DownloadManager) list.getSystemService(Context.DOWNLOAD_SERVICE);
        String url = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        // The download URL names the file under feedback 41's folder and gives it the same name on
        // saving.
        assertTrue(url, url.contains("/rest/admin/DownloadServlet?fileName=Feedback/41/homework.pdf&newFileName=homework.pdf"));

        row(rows, 0).findViewById(R.id.ivReply).performClick();
        // The reply sheet's views are reached through the dialog window's decor view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.etReply)).setText("Thank you");
        sheet.findViewById(R.id.btnSave).performClick();
        AppDriver.settle();
        String sent = Requests.last("saveStudentFedbackReply");
        assertTrue(sent, sent.contains("reply=Thank you") && sent.contains("feedbackId=41"));
        // The row shows the reply at once, without the list being reloaded.
        assertEquals("Thank you", ((TextView) row(rows, 0).findViewById(R.id.tvReply)).getText().toString());

        row(rows, 0).findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertTrue(Requests.last("restDeleteStudentFeeback").contains("feedbackId=41"));
        // The list had this one row, so after the confirmed delete it is empty.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void aFeedbackSearchAfterLoadMoreStartsAtTheFirstRow() {
        StudentFeedbackListActivity list = (StudentFeedbackListActivity) tap(openHub(false), R.id.layoutStudentFeedback);
        list.loadMoreData(null);
        AppDriver.settle();
        // Load more asks with start 1, so that a reset to 0 by the search is visible.
        assertTrue(Requests.last("findStudentFeedbacks").contains("\"start\":1"));

        list.toggleSearchPopUp();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        // A search confirmed from the popup starts again at 0 and does not go on from the
        // loaded-more position.
        assertTrue(Requests.last("findStudentFeedbacks").contains("\"start\":0"));
    }

    @Test
    public void anAttachmentWhoseNameHasSpacesOrSignsIsAskedForWhole() throws Exception {
        // The backend from @Before is stopped so that a new one can serve a changed copy of the
        // data.
        app.stop();
        Path data = AppDriver.copyOfData();
        Path reply = data.resolve("eisc/rest/admin/findStudentFeedbacks.json");
        // The attachment name in the copied reply is replaced by one holding a space, '&' and '#'.
        Files.write(reply, new String(Files.readAllBytes(reply)).replace("homework.pdf", "fee receipt&#2.pdf").getBytes());
        app = new AppDriver(data);
        StudentFeedbackListActivity list = (StudentFeedbackListActivity) tap(openHub(false), R.id.layoutStudentFeedback);

        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(list.findViewById(R.id.rvFeedback), 0).findViewById(R.id.ivDownload).performClick();

        DownloadManager downloads = (DownloadManager) list.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri url = shadowOf(shadowOf(downloads).getRequest(0)).getUri();
        // getQueryParameter decodes the value. Equality therefore shows the name was encoded: a
        // bare '&' would end the parameter and a '#' would start a fragment.
        assertEquals("Feedback/41/fee receipt&#2.pdf", url.getQueryParameter("fileName"));
        assertEquals("fee receipt&#2.pdf", url.getQueryParameter("newFileName"));
    }

    @Test
    public void theNotificationTileSendsToTheStudentsContactOnceTitleAndMessageAreGiven() {
        SendNotificationActivity send = (SendNotificationActivity) tap(openHub(false), R.id.layoutNotification);
        // The contact id 701 from the registration response reaches the screen as the string extra
        // "701".
        assertEquals("701", send.getIntent().getStringExtra("contactIds"));

        // Sending with an empty title sets an error on the title field and makes no request.
        send.onClickSend(null);
        assertNotNull(((EditText) send.findViewById(R.id.etTitle)).getError());
        assertNull(Requests.last("sendNotification"));

        ((EditText) send.findViewById(R.id.etTitle)).setText("Fees");
        ((EditText) send.findViewById(R.id.etMessage)).setText("Please pay the next instalment");
        send.onClickSend(null);
        AppDriver.settle();
        String sent = Requests.last("sendNotification");
        // Once the title and message are filled in, the request goes to contact 701 with the given
        // title.
        assertTrue(sent, sent.contains("contactIds=701") && sent.contains("title=Fees"));
        assertTrue(AppDriver.shownText().contains("Notification sent"));
    }
}
