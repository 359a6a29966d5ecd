package net.selsavan.eisdigital.accounts;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.MenuManager;

/** The stand-in with the given data, the admin logged in, and the requests that the stand-in printed. */
class AdminSession {

    final AppDriver app;
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    AdminSession(Path data) throws Exception {
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                console.write(b);
            }
        }, true));
        app = new AppDriver(data);
    }

    void stop() {
        System.setOut(console);
        app.stop();
    }

    /** Every request line the stand-in printed so far (method, path, query and body), form-decoded. */
    String sent() {
        try {
            return URLDecoder.decode(printed.toString("UTF-8"), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The last request the stand-in printed for the admin's REST path (e.g. "findExpenses"), or "" when none came. */
    String lastRequest(String path) {
        String last = "";
        for (String line : sent().split("\n")) {
            if (line.contains("/eisc/rest/admin/" + path + " ") || line.contains("/eisc/rest/admin/" + path + "?")) {
                last = line;
            }
        }
        return last;
    }

    /** A copy of the stand-in's data in which the admin's REST path answers the given reply. */
    static Path dataWith(String path, String reply) throws Exception {
        Path data = copyOfData();
        Files.write(data.resolve("eisc/rest/admin/" + path + ".json"), reply.getBytes("UTF-8"));
        return data;
    }

    /** A reply's JSON array of n rows made from a template whose %d is the row's number. */
    static String rows(int n, String template) {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            rows.append(i > 1 ? "," : "").append(String.format(template, i));
        }
        return "[" + rows + "]";
    }

    /** A copy of the stand-in's data, for a test to change. */
    static Path copyOfData() throws Exception {
        Path copy = Files.createTempDirectory("standin");
        try (Stream<Path> files = Files.walk(AppDriver.DATA)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = copy.resolve(AppDriver.DATA.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to);
                }
            }
        }
        return copy;
    }

    /** Logs in as admin and opens the drawer menu entry with the given code, as the drawer does. */
    Activity openFromDrawer(String menuCode) {
        Activity dashboard = app.loginAs("admin", "secret1");
        new MenuManager(dashboard).fn_selectedPosition(menuCode, (DrawerLayout) dashboard.findViewById(R.id.drawer_layout));
        return next();
    }

    /**
     * AppDriver.settle, once more after a pause: a task handed to an idle pool thread does not
     * count as running for a moment, so a single settle can return before its call was made.
     */
    static void settle() {
        AppDriver.settle();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        AppDriver.settle();
    }

    /** AppDriver.next, settled as above. */
    static Activity next() {
        Activity screen = AppDriver.next();
        settle();
        return screen;
    }
}
