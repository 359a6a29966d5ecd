/*
 * Robolectric tests of the screen an admin uses to change a student's profile picture. Setup logs
 * in as admin, searches for students named Asha in the batch at spinner position 1, checks the
 * request and the first result, grants external storage writing and opens the update screen for
 * that student. Saving after a cropped picture sends it for user 601 and closes the screen; saving
 * with no picture shows a toast and sends nothing.
 */
package net.selsavan.eisdigital.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.admin.act.studentregistration.StudentActionHubTest;
import net.selsavan.eisdigital.operator.act.ProfileUpdateActivity;
import net.selsavan.eisdigital.operator.act.SearchUserForUpdateProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Profile pictures of students (menu manageStudPic): search by batch and name, then take a new picture. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePicturesTest {

    private AppDriver app;
    /**
     * Set by the setup method and used by both tests.
     */
    private ProfileUpdateActivity update;

    @Before
    public void openTheStudentsPictureScreen() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Activity dashboard = app.loginAs("admin", "secret1");
        // Requests.record runs after login, and Requests.stop runs in stopBackend; the tests read
        // Requests.last between those two calls, and it gives null when a path received nothing.
        Requests.record();
        AppNavigator.searchUserForUpdateProfile(dashboard, "Student");
        SearchUserForUpdateProfileActivity search = (SearchUserForUpdateProfileActivity) AppDriver.next();

        ((Spinner) search.findViewById(R.id.spBatches)).setSelection(1);
        ((EditText) search.findViewById(R.id.etFreeText)).setText("Asha");
        // searchUsers is called directly with a null view once the spinner and text are set, and
        // position 1 of spBatches must appear as batchShiftId=1.
        search.searchUsers(null);
        AppDriver.settle();
        String sent = Requests.last("searchUserForProfile");
        assertTrue(sent, sent.contains("freetext=Asha") && sent.contains("batchShiftId=1") && sent.contains("role=Student"));
        LinearLayout users = search.findViewById(R.id.searchedUserListLinearLayout);
        assertEquals("Asha Rani Patil", ((TextView) users.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());

        // The write permission is granted before the update screen opens.
        shadowOf(search.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        users.getChildAt(0).findViewById(R.id.btnGotoUpdateProfile).performClick();
        update = (ProfileUpdateActivity) AppDriver.next();
    }

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    @Test
    public void aNewPictureIsSavedForTheStudentsUser() throws Exception {
        assertEquals("Asha Rani Patil (Student)", ((TextView) update.findViewById(R.id.tvProfileUserName)).getText().toString());
        // The StudentActionHubTest helpers prepare the camera and crop results, showCameraOption
        // opens the choice, and pickAndCropAPicture completes it.
        StudentActionHubTest.allowCameraAndCropping(update);
        update.showCameraOption(null);
        StudentActionHubTest.pickAndCropAPicture(update);
        update.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_profile_picture));
        AppDriver.settle();

        String sent = Requests.last("updateUserProfilePicture");
        // imageData= checks only that the key is present, not what it carries.
        assertTrue(sent, sent.contains("userId=601") && sent.contains("role=Student") && sent.contains("imageData="));
        assertEquals("Profile picture updated", ShadowToast.getTextOfLatestToast());
        // A successful save shows its toast and finishes the update screen.
        assertTrue(update.isFinishing());
    }

    @Test
    public void savingWithoutAPictureAsksForOne() {
        update.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_profile_picture));
        AppDriver.settle();

        assertEquals("Choose Picture", ShadowToast.getTextOfLatestToast());
        // With no picture chosen, the toast asks for one and no update request is recorded.
        assertNull(Requests.last("updateUserProfilePicture"));
    }
}
