/*
 * Checks the student dashboard's start-up sync and its re-configure drawer item. The video library
 * reply is kept in the vid_lib_url_store preferences. The student's batches are cached in the
 * local database and read back through BatchDao for the current institute. Tests change a backend
 * reply through StudentApp, before login or before re-configuring, to see how the cache and the
 * messages change.
 */
package net.selsavan.eisdigital.stud.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.selsavan.stud.hib.Batch;

import java.util.List;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.stud.StudentApp;
import net.selsavan.eisdigital.stud.dao.BatchDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudentDashboardTest {

    private StudentApp student;

    @Before
    public void start() throws Exception {
        student = new StudentApp();
    }

    @After
    public void stop() {
        student.stop();
    }

    /**
     * Joins the batch names in the order BatchDao returns them, each followed by a semicolon; an
     * empty cache gives "" and the default data gives "Java Morning;Web Evening;".
     */
    private static String batchNames(Context context) {
        StringBuilder names = new StringBuilder();
        for (Batch batch : new BatchDao(context).findAll(LoginActivity.INST_ID)) names.append(batch.getBatchName()).append(';');
        return names.toString();
    }

    @Test
    public void startUpSyncKeepsTheVideoLibraryAndTheStudentsBatches() {
        StudentDashboardActivity dashboard = student.login();

        SharedPreferences prefs = dashboard.getSharedPreferences("vid_lib_url_store", Context.MODE_PRIVATE);
        assertEquals(student.app.rootUrl + "/eisvideolib", prefs.getString("vid_lib_url", null));
        // StudentApp's constructor sets the reply to studentId 501 and role Student, which are
        // stored as userId and role.
        assertEquals(501, prefs.getInt("userId", 0));
        assertEquals("Student", prefs.getString("role", null));
        assertEquals("Java Morning;Web Evening;", batchNames(dashboard));
    }

    @Test
    public void startUpLoadsTheBatchesWithoutAVideoLibrary() throws Exception {
        // With vidLibUrl missing from the reply, the batches must still load.
        student.reply("eisc/rest/student/videoLibrary", "{\"studentId\":501,\"role\":\"Student\"}");

        StudentDashboardActivity dashboard = student.login();

        assertEquals("Java Morning;Web Evening;", batchNames(dashboard));
    }

    @Test
    public void reConfigureLoadsTheBatchesAgain() throws Exception {
        StudentDashboardActivity dashboard = student.login();
        // Changing the batch reply after login and then re-configuring must replace the cache,
        // leaving only Python Weekend.
        student.reply("eisc/rest/student/getStudentBatchList", "[{\"batchId\": 13, \"batchName\": \"Python Weekend\"}]");

        StudentApp.choose(dashboard, R.id.nav_re_conf);

        assertEquals("Python Weekend;", batchNames(dashboard));
    }

    @Test
    public void reConfigureTellsWhenTheVideoLibraryReplyIsUnreadable() throws Exception {
        StudentDashboardActivity dashboard = student.login();
        // A reply that is not JSON makes re-configure show the video library failure message.
        student.reply("eisc/rest/student/videoLibrary", "<html>maintenance</html>");

        StudentApp.choose(dashboard, R.id.nav_re_conf);

        assertTrue(AppDriver.shownText().contains("Failed to laod Video Library path"));
    }
}
