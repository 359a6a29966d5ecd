package net.selsavan.eisdigital;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.db.BaseService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as its users do under Robolectric: starts the backend stand-in
 * (stubs/server/StandInServer.java) in-process on a free port, goes from SplashActivity through the
 * launcher and the login to the next screens, and lets the AsyncTasks of each screen run to their end.
 */
public class AppDriver {

    public static final Path DATA = Paths.get("stubs/server/data");

    public final HttpServer server;
    public final String rootUrl;

    /** The app pointed at a backend that runs already, such as the stand-in started by hand. */
    public AppDriver(String rootUrl) {
        freshProcess();
        server = null;
        this.rootUrl = rootUrl;
    }

    public AppDriver(Path dataDir) throws Exception {
        freshProcess();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = (HttpServer) Class.forName("StandInServer").getMethod("start", int.class, Path.class)
                .invoke(null, port, dataDir.toAbsolutePath());
        rootUrl = "http://localhost:" + port;
    }

    /** A copy of the start data that a test may change. */
    public static Path copyOfData() throws IOException {
        Path copy = Files.createTempDirectory("standin");
        try (Stream<Path> files = Files.walk(DATA)) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = copy.resolve(DATA.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to);
                }
            }
        }
        return copy;
    }

    /** A data folder that holds only the given replies (paths below eisc/rest) of the start data. */
    public static Path dataWith(String... replies) throws IOException {
        Path data = Files.createTempDirectory("standin");
        for (String reply : replies) {
            Path to = data.resolve("eisc/rest/" + reply);
            Files.createDirectories(to.getParent());
            Files.copy(DATA.resolve("eisc/rest/" + reply), to);
        }
        return data;
    }

    /**
     * Robolectric keeps static fields from test to test: a new process of the app holds no session and
     * no database opened on an earlier test's files.
     */
    public static void freshProcess() {
        LoginService.removeSharedPreferences(RuntimeEnvironment.getApplication().getSharedPreferences("my_pref_store", 0));
        try {
            for (String name : new String[]{"helper", "db"}) {
                Field field = BaseService.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The texts that the app shows last: the latest toast and every text of the dialog on screen. */
    public static String shownText() {
        StringBuilder text = new StringBuilder(String.valueOf(ShadowToast.getTextOfLatestToast()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectText(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append('\n').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Splash, launcher pointed at the stand-in, login with the given identifier: the screen that the login opens. */
    public Activity loginAs(String loginId, String password) {
        start(SplashActivity.class, null);
        Activity screen = next();
        // the splash's own check answered 1201 (a backend runs on the default URL): its welcome screen goes on
        EISLauncherActivity launcher = (EISLauncherActivity) (screen instanceof EISLauncherActivity ? screen : next());
        ((TextView) launcher.findViewById(R.id.tvEisRootUrl)).setText(rootUrl);
        ((TextView) launcher.findViewById(R.id.tvEISContext)).setText("/eisc");
        ((TextView) launcher.findViewById(R.id.tvEISUploadAccessRoot)).setText(rootUrl);
        ((TextView) launcher.findViewById(R.id.tvEISDownloadUrl)).setText(rootUrl + "/eisc");
        launcher.startEISDigital(null);
        LoginActivity login = (LoginActivity) next();
        ((EditText) login.findViewById(R.id.etLoginId)).setText(loginId);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        return next();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        settle();
        return activity;
    }

    /** Starts the activity that the app started last, as the platform would. */
    @SuppressWarnings("unchecked")
    public static Activity next() {
        Intent intent = nextStartedIntent();
        assertNotNull("no screen was started", intent);
        try {
            return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Intent nextStartedIntent() {
        settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until no AsyncTask is running or queued and no message is due. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 60000;
        int idleChecks = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
            // a task just taken from the queue counts as neither queued nor running for a moment: look twice
            idleChecks = idle ? idleChecks + 1 : 0;
            if (idleChecks == 2) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("the app's background work did not end");
    }
}
