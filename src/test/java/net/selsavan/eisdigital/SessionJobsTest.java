/*
 * Exercises change password and the checks logout makes before it ends a session. Each test starts
 * from the admin dashboard, reached by a real login against the shared data directory. Request
 * lines are recorded for the whole test, so the values sent in each call can be searched. Change
 * password has two steps: the current password is verified first, and only then do the
 * new-password section and its button appear. Teardown clears the stored device token, because one
 * test sets it in app-wide preferences that would otherwise carry into later tests.
 */
package net.selsavan.eisdigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsavan.mobile.domain.EnquiryRest;

import net.selsavan.eisdigital.admin.act.AdminDashboardActivity;
import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.pushnotification.FCMSharedPrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Change password and the logout's gates, from a dashboard reached by login. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    private AppDriver app;
    private Activity dashboard;

    @Before
    public void login() throws Exception {
        // The shared directory is enough here because no test in this class writes reply files.
        app = new AppDriver(AppDriver.DATA);
        Requests.record();
    }

    @After
    public void stopBackend() {
        Requests.stop();
        FCMSharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveDeviceToken(null);
        app.stop();
    }

    private ChangePasswordActivity openChangePassword() {
        dashboard = app.loginAs("admin", "secret1");
        AppNavigator.openChangePwdActivity(dashboard);
        // AppDriver.next is expected to return the activity that openChangePwdActivity just
        // started.
        return (ChangePasswordActivity) AppDriver.next();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void changePasswordChecksTheCurrentOneThenSendsTheNewOne() {
        ChangePasswordActivity screen = openChangePassword();
        // The screen shows the login id of the current session.
        assertEquals("admin", ((TextView) screen.findViewById(R.id.tvLoginId)).getText().toString());

        type(screen, R.id.etCurrentPwd, "secret1");
        screen.findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
        // verifUser sends the typed current password as a parameter, and the decoded line makes it
        // searchable as plain text.
        assertTrue(Requests.last("admin/verifUser").contains("password=secret1"));
        // The new-password section becomes visible only after verification succeeds.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutNewPassword).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnChange).getVisibility());

        // new@Pass9 is accepted, while password1 in the next test is refused as weak.
        type(screen, R.id.etNewPwd, "new@Pass9");
        screen.findViewById(R.id.btnChange).performClick();
        AppDriver.settle();

        assertTrue(Requests.last("admin/changePassword").contains("newPassword=new@Pass9"));
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // On success the app returns to the admin dashboard through a new intent.
        assertEquals(AdminDashboardActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
    }

    @Test
    public void changePasswordRefusesAnEmptyCurrentOrAWeakNewPasswordBeforeAnyCall() {
        ChangePasswordActivity screen = openChangePassword();
        // Tapping next with the field empty sets an error and sends nothing. The bare name
        // verifUser matches a request under any role prefix.
        screen.findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
        assertNotNull(((EditText) screen.findViewById(R.id.etCurrentPwd)).getError());
        assertNull(Requests.last("verifUser"));

        type(screen, R.id.etCurrentPwd, "secret1");
        screen.findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
        // password1 is refused: the message view shows and changePassword is never sent.
        type(screen, R.id.etNewPwd, "password1");
        screen.findViewById(R.id.btnChange).performClick();
        AppDriver.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvPwdMsg).getVisibility());
        assertNull(Requests.last("changePassword"));
    }

    @Test
    public void logoutIsRefusedWhileOfflineEnquiriesWaitOrOffline() {
        dashboard = app.loginAs("admin", "secret1");
        EnquiryRest enquiry = new EnquiryRest();
        enquiry.setName("Asha");
        enquiry.setMobile("9800000001");
        // A single enquiry waiting for upload is enough to block logout.
        new MasterService(dashboard).saveEnquiry(enquiry, LoginActivity.INST_ID);

        new LoginService().logoutFromApp(dashboard);

        assertTrue(AppDriver.shownText().contains("Before logout you need to sync all Enquiries to cloud."));
        assertNull(AppDriver.nextStartedIntent());

        // Clearing the queue removes that check, so the next refusal can only come from the
        // missing network.
        new MasterService(dashboard).deleteAllEnquiry();
        ConnectivityManager network = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadow report the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        new LoginService().logoutFromApp(dashboard);

        assertEquals("No Internet Connection, Check and Retry", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStartedIntent());
        // The token is unchanged, which shows that no part of the logout ran.
        assertEquals("token-admin", LoginActivity.EISC_ACCESS_TOKEN);
    }

    @Test
    public void logoutWithADeviceTokenAsksThenDeletesTheTokenOnTheServer() {
        // Saved before login, so that logout finds a device token and asks for confirmation first.
        FCMSharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveDeviceToken("device-token-7");
        dashboard = app.loginAs("admin", "secret1");

        new LoginService().logoutFromApp(dashboard);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Nothing starts until the dialog's positive button is pressed.
        assertNull(AppDriver.nextStartedIntent());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        String sent = Requests.last("admin/fcm/deleteUserToken");
        // The delete call names the stored device token and the platform.
        assertTrue(sent.contains("fcmUserToken=device-token-7"));
        assertTrue(sent.contains("devicePlatform=Android"));
        Intent logout = AppDriver.nextStartedIntent();
        assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());
        // The dashboard is finished as logout moves on.
        assertTrue(dashboard.isFinishing());
    }
}
