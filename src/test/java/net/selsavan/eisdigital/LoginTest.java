/*
 * Drives the login screen and the logout path against data that holds an admin login reply plus a
 * locked-account reply written here. tryLogin points the app's base URL at the backend, starts a
 * fresh login screen, fills both fields and taps the button. The tests then check field errors,
 * the text on screen, the next started screen and the static session fields. Logout is followed
 * through the two screens it hands over to, ending at the cleared preferences.
 */
package net.selsavan.eisdigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.nio.file.Files;
import java.nio.file.Path;

import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.util.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AppDriver app;

    @Before
    public void startBackend() throws Exception {
        Path data = AppDriver.dataWith("login/admin.json");
        // Gives the login id locked a reply that holds only errorMsg, and the second test expects
        // that text on screen.
        Files.write(data.resolve("eisc/rest/login/locked.json"), "{\"errorMsg\":\"Your account is locked\"}".getBytes());
        app = new AppDriver(data);
    }

    @After
    public void stopBackend() {
        app.stop();
    }

    private LoginActivity tryLogin(String loginId, String password) {
        // Set before the screen starts because the login call reads this static URL, and the
        // launcher that sets it in the app is skipped here.
        HttpUtil.EISC_URL = app.rootUrl + "/eisc";
        LoginActivity login = AppDriver.start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.etLoginId)).setText(loginId);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        AppDriver.settle();
        return login;
    }

    @Test
    public void loginIsRefusedBeforeAnyCallForAnIdentifierWithASpaceOrAShortPassword() {
        // A space inside the login id is refused, and the error goes on the id field.
        LoginActivity login = tryLogin("ad min", "secret1");
        assertNotNull(((EditText) login.findViewById(R.id.etLoginId)).getError());

        // A five-character password is refused, while the seven-character secret1 is accepted
        // elsewhere.
        login = tryLogin("admin", "12345");
        assertNotNull(((EditText) login.findViewById(R.id.etPassword)).getError());

        // Neither refused try may start another screen or leave a token behind.
        assertNull(AppDriver.nextStartedIntent());
        assertNull(LoginActivity.EISC_ACCESS_TOKEN);
    }

    @Test
    public void theServersErrorMessageIsShownAndNoSessionStarts() {
        tryLogin("locked", "secret1");

        // The server's errorMsg text must reach the user unchanged.
        assertTrue(AppDriver.shownText().contains("Your account is locked"));
        assertNull(AppDriver.nextStartedIntent());
        assertNull(LoginActivity.EISC_ACCESS_TOKEN);
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        Activity dashboard = app.loginAs("admin", "secret1");
        // my_pref_store is where the session is kept across restarts, which the saved-session test
        // in ShellStartTest relies on.
        SharedPreferences prefs = dashboard.getSharedPreferences("my_pref_store", Activity.MODE_PRIVATE);
        assertEquals("token-admin", prefs.getString("access_token", null));

        // LogoutActivity is started by hand from its intent, so that its own work runs and the
        // intent it starts next can be checked.
        new LoginService().logoutFromApp(dashboard);
        assertEquals(LogoutActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
        AppDriver.start(LogoutActivity.class, null);

        assertEquals(LoginActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
        // Both the static fields and the stored keys must be gone; otherwise the splash would
        // reopen the dashboard on the next start.
        assertNull(LoginActivity.EISC_ACCESS_TOKEN);
        assertNull(LoginActivity.INST_ID);
        assertFalse(prefs.contains("access_token"));
        assertFalse(prefs.contains("role"));
    }
}
