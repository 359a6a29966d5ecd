package net.selsavan.eisdigital.accounts;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;

import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.util.MenuManager;

/** The stand-in with the given data, the admin logged in, and the requests that the stand-in printed. */
class AdminSession {

    final AppDriver app;

    AdminSession(Path data) throws Exception {
        Requests.record();
        app = new AppDriver(data);
    }

    void stop() {
        Requests.stop();
        app.stop();
    }

    /** Every request line the stand-in printed so far (method, path, query and body), form-decoded. */
    String sent() {
        try {
            return URLDecoder.decode(Requests.printed(), "UTF-8");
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
        Path data = AppDriver.copyOfData();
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

    /** Logs in as admin and opens the drawer menu entry with the given code, as the drawer does. */
    Activity openFromDrawer(String menuCode) {
        Activity dashboard = app.loginAs("admin", "secret1");
        new MenuManager(dashboard).fn_selectedPosition(menuCode, (DrawerLayout) dashboard.findViewById(R.id.drawer_layout));
        return AppDriver.next();
    }
}
