package net.selsavan.eisdigital.stud;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.stud.act.StudentDashboardActivity;

/**
 * The app logged in as the student against its own copy of stubs/server/data, whose replies a test
 * may change; it keeps the requests that the stand-in printed, to read what the app sent.
 */
public class StudentApp {

    public final Path data;
    public final AppDriver app;

    public StudentApp() throws Exception {
        data = AppDriver.copyOfData();
        app = new AppDriver(data);
        reply("eisc/rest/student/videoLibrary", "{\"vidLibUrl\":\"" + app.rootUrl + "/eisvideolib\",\"studentId\":501,\"role\":\"Student\"}");
        Requests.record();
    }

    public void stop() {
        Requests.stop();
        app.stop();
    }

    /** Makes the stand-in answer the path (under the data folder, without .json) with the text. */
    public void reply(String path, String text) throws IOException {
        Files.write(data.resolve(path + ".json"), text.getBytes("UTF-8"));
    }

    public StudentDashboardActivity login() {
        return (StudentDashboardActivity) app.loginAs("student", "secret1");
    }

    /** Chooses the item of the dashboard's drawer and lets its work end. */
    public static void choose(StudentDashboardActivity dashboard, int itemId) {
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        AppDriver.settle();
    }

    /** Logs in, chooses the drawer item and starts the screen it opens. */
    public Activity open(int itemId) {
        choose(login(), itemId);
        return AppDriver.next();
    }

    /** The last request line that the stand-in printed for the path, or null. */
    public String sent(String path) {
        String found = null;
        for (String line : Requests.printed().split("\n")) {
            if (line.matches("(POST|GET) \\S*" + path + "\\b.*")) found = line;
        }
        return found;
    }

    /** Everything the stand-in printed since the start (multipart bodies included). */
    public String printed() {
        return Requests.printed();
    }

    /** The texts a view shows, including the rows of its lists. */
    public static String texts(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) collect(adapter.getView(i, null, (ViewGroup) view), text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
