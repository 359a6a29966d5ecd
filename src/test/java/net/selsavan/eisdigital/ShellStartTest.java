/*
 * Covers the app's entry screens: the launcher that sets the server URLs, the welcome screen that
 * acts on the splash check's response code, the splash calling a server on the default port, and a
 * session restored from preferences. welcome() builds the response object from JSON and passes it
 * in the intent extra splashResponseDto, so each code can be tried without a server.
 * startedScreen() takes the next started intent, or returns null when none was started. Each
 * verdict is checked through the screen it starts and the text it shows.
 */
package net.selsavan.eisdigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsavan.mobile.dto.SplashValidationResponseDto;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import net.selsavan.eisdigital.base.act.WelcomeMessageActivity;
import net.selsavan.eisdigital.manager.act.ManagerDashboardActivity;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher's server choice, the splash verdicts on the welcome screen and a saved session. */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    private AppDriver app;

    @Before
    public void startBackend() throws Exception {
        app = new AppDriver(AppDriver.DATA);
    }

    @After
    public void stopBackend() {
        app.stop();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String startedScreen() {
        Intent intent = AppDriver.nextStartedIntent();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theLauncherPointsTheAppAtTheChosenServerAndOpensLogin() {
        EISLauncherActivity launcher = AppDriver.start(EISLauncherActivity.class, null);
        // The four fields map one to one onto HttpUtil's four static URLs, as the asserts below
        // check.
        type(launcher, R.id.tvEisRootUrl, app.rootUrl);
        type(launcher, R.id.tvEISContext, "/eisc");
        type(launcher, R.id.tvEISUploadAccessRoot, app.rootUrl + "/files");
        type(launcher, R.id.tvEISDownloadUrl, app.rootUrl + "/eisc");
        // Called directly with a null view instead of through a click.
        launcher.startEISDigital(null);

        assertEquals(LoginActivity.class.getName(), startedScreen());
        assertEquals(app.rootUrl, HttpUtil.ROOT_URL);
        assertEquals(app.rootUrl + "/eisc", HttpUtil.EISC_URL);
        assertEquals(app.rootUrl + "/files", HttpUtil.EISC_UPLOAD_ACCESS_ROOT);
        assertEquals(app.rootUrl + "/eisc", HttpUtil.EISC_DOWNLOAD_URL);
    }

    @Test
    public void theLauncherRefusesAnEmptyRootUrlOrContext() {
        EISLauncherActivity launcher = AppDriver.start(EISLauncherActivity.class, null);
        // Saved so the test can show that a refused start leaves the URL unchanged.
        String before = HttpUtil.EISC_URL;

        // Each empty required field gives its own toast.
        type(launcher, R.id.tvEisRootUrl, "");
        launcher.startEISDigital(null);
        assertEquals("Root url is required", ShadowToast.getTextOfLatestToast());

        type(launcher, R.id.tvEisRootUrl, app.rootUrl);
        type(launcher, R.id.tvEISContext, "");
        launcher.startEISDigital(null);
        assertEquals("Context is required", ShadowToast.getTextOfLatestToast());

        assertNull(startedScreen());
        assertEquals(before, HttpUtil.EISC_URL);
    }

    private static WelcomeMessageActivity welcome(int code) {
        // Title and description stay fixed, and only responseCode differs between tests.
        SplashValidationResponseDto dto = JsonUtil.jsonToObject("{\"responseCode\": " + code
                + ", \"title\": \"Notice\", \"description\": \"Fees portal closes on Friday\"}", SplashValidationResponseDto.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeMessageActivity.class);
        intent.putExtra("splashResponseDto", dto);
        return AppDriver.start(WelcomeMessageActivity.class, intent);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void successGoesOnAndFailureLogsOut() {
        // 1201 goes straight on to the launcher and finishes the welcome screen.
        WelcomeMessageActivity screen = welcome(1201);
        assertEquals(EISLauncherActivity.class.getName(), startedScreen());
        assertTrue(screen.isFinishing());

        // 1202 starts LogoutActivity instead.
        welcome(1202);
        assertEquals(LogoutActivity.class.getName(), startedScreen());
    }

    @Test
    public void aMessageIsShownThenNextGoesOn() {
        // 1203 shows the message and waits, so nothing starts until NEXT is tapped.
        WelcomeMessageActivity screen = welcome(1203);
        assertEquals("Notice", text(screen, R.id.tvTitle));
        assertEquals("Fees portal closes on Friday", text(screen, R.id.tvDescription));
        assertEquals("NEXT", text(screen, R.id.btnGotIt));
        assertNull(startedScreen());

        screen.findViewById(R.id.btnGotIt).performClick();
        assertEquals(EISLauncherActivity.class.getName(), startedScreen());
    }

    @Test
    public void aFailureMessageInTheDebugBuildShowsWhereTheCheckWentAndLetsTheUserOn() {
        WelcomeMessageActivity screen = welcome(1204);
        assertEquals("Fees portal closes on Friday", text(screen, R.id.tvDescription));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvDebugAppMsg).getVisibility());
        assertTrue(text(screen, R.id.tvDebugAppMsg).endsWith("splashCallValidation at http://localhost:8080/eisc"));

        ((Button) screen.findViewById(R.id.btnGotIt)).performClick();
        assertEquals(EISLauncherActivity.class.getName(), startedScreen());
    }

    @Test
    public void anUpdateVerdictOpensTheStoreAndBackGoesOn() {
        // 1205 changes the button label to UPDATE, and tapping it opens the store page for the
        // app's package.
        WelcomeMessageActivity screen = welcome(1205);
        assertEquals("UPDATE", text(screen, R.id.btnGotIt));

        screen.findViewById(R.id.btnGotIt).performClick();
        Intent store = AppDriver.nextStartedIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=net.selsavan.eisdigital", store.getDataString());

        // Back skips the update and goes on to the launcher.
        screen.onBackPressed();
        assertEquals(EISLauncherActivity.class.getName(), startedScreen());
    }

    @Test
    public void theSplashAsksTheDefaultServerAndShowsItsVerdict() throws Exception {
        // A separate directory that holds only the splash reply, because nothing else is asked for
        // here.
        Path data = Files.createTempDirectory("standin");
        Files.createDirectories(data.resolve("eisc/rest"));
        Files.write(data.resolve("eisc/rest/splashCallValidation.json"),
                "{\"responseCode\": 1203, \"title\": \"Holiday\", \"description\": \"Closed on Monday\"}".getBytes());
        // the splash asks the build's default URL (string eis_debug_root_url): http://localhost:8080
        HttpServer defaultServer = (HttpServer) Class.forName("StandInServer").getMethod("start", int.class, Path.class)
                .invoke(null, 8080, data);
        // The server class sits in the unnamed package, which a named package cannot import, so it
        // is started by reflection. It must be stopped in finally, or port 8080 stays bound for
        // later tests.
        try {
            Requests.record();
            AppDriver.start(SplashActivity.class, null);
            // The splash's next screen is taken as an activity so its text can be read.
            Activity screen = AppDriver.next();

            assertEquals(WelcomeMessageActivity.class, screen.getClass());
            assertEquals("Holiday", text(screen, R.id.tvTitle));
            assertEquals("Closed on Monday", text(screen, R.id.tvDescription));
            String sent = Requests.last("rest/splashCallValidation");
            // The splash check carries the package name and the platform as parameters.
            assertTrue(sent.contains("packageName=net.selsavan.eisdigital"));
            assertTrue(sent.contains("devicePlatform=Android"));
        } finally {
            Requests.stop();
            defaultServer.stop(0);
        }
    }

    @Test
    public void aSavedSessionReopensTheDashboardWithoutLogin() {
        app.loginAs("manager", "secret1");
        // Drains every intent the login started, so that startedScreen below sees only what the
        // splash starts.
        while (AppDriver.nextStartedIntent() != null) {
        }
        // a new process: the session is only in the shared preferences
        LoginActivity.EISC_ACCESS_TOKEN = null;
        LoginActivity.EISC_ROLE = null;
        LoginActivity.INST_ID = null;

        // With the statics cleared, the splash must read the token, role and institute back from
        // preferences and open the manager dashboard directly.
        AppDriver.start(SplashActivity.class, null);

        assertEquals(ManagerDashboardActivity.class.getName(), startedScreen());
        assertEquals("token-manager", LoginActivity.EISC_ACCESS_TOKEN);
        assertEquals("Manager", LoginActivity.EISC_ROLE);
        // Institute id 1 comes back as an Integer from the stored session.
        assertEquals(Integer.valueOf(1), LoginActivity.INST_ID);
    }
}
