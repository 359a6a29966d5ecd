/*
 * Checks the work the app does right after a staff login: it fills the master tables, and a timer
 * uploads enquiries that were saved offline. The app runs under Robolectric against a local
 * backend that answers from JSON files in a data directory. Each test gets a fresh copy of that
 * directory, so a test can rewrite a reply file without affecting the others. Printed request
 * lines are recorded, so the asserts can look up what the app sent. Teardown stops the recording
 * before it stops the driver.
 */
package net.selsavan.eisdigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.selsavan.mobile.domain.EnquiryRest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import net.selsavan.eisdigital.operator.service.MasterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start-up works of the staff roles: the master fill after login and the timed upload of offline enquiries. */
@RunWith(RobolectricTestRunner.class)
public class EisDigitalStartupTest {

    private AppDriver app;
    private Path data;

    @Before
    public void startBackend() throws Exception {
        // A private copy is needed because the timer test overwrites bulkSave.json inside it.
        data = AppDriver.copyOfData();
        app = new AppDriver(data);
        // record() resets the buffer, so Requests.last searches only the lines printed from here
        // on.
        Requests.record();
    }

    @After
    public void stopBackend() {
        // Restores the real System.out first, so that later tests stop writing into this test's
        // buffer.
        Requests.stop();
        app.stop();
    }

    @Test
    public void aStaffLoginFillsTheEmptyMasterTables() {
        Activity dashboard = app.loginAs("operator", "secret1");
        // Called before the tables are read, so that the fill that follows login has run.
        AppDriver.settle();

        MasterService masters = new MasterService(dashboard);
        // Every count is read for institute id 1, and a count above zero shows that the list was
        // stored.
        assertTrue(masters.getCollegeCount(1) > 0);
        assertTrue(masters.getCourseCount(1) > 0);
        assertTrue(masters.getMediumCount(1) > 0);
        assertTrue(masters.getBatchCount(1) > 0);
        assertTrue(masters.getEnquirySourceCount(1) > 0);
        assertTrue(masters.isFormConfigAvailable(1));
        assertTrue(masters.isLeadStatusAvailable(1));
        // A non-null line shows the college list was fetched from the server under the operator
        // path.
        assertNotNull(Requests.last("operator/getCollegeList"));
    }

    @Test
    public void aStudentLoginDoesNoStartUpWork() {
        app.loginAs("student", "secret1");
        AppDriver.settle();

        // The names carry the student prefix, so only a request under that role matches, and null
        // means none was printed.
        assertNull(Requests.last("student/getCollegeList"));
        assertNull(Requests.last("student/getCourseList"));
    }

    @Test
    public void theTimerUploadsOfflineEnquiriesAndDropsThoseTheServerSaved() throws Exception {
        Activity dashboard = app.loginAs("admin", "secret1");
        MasterService masters = new MasterService(dashboard);
        EnquiryRest enquiry = new EnquiryRest();
        enquiry.setName("Asha");
        enquiry.setMobile("9800000001");
        // The enquiry is stored locally, and the id it gets is written into the bulkSave reply.
        // The server's answer then names this row as saved.
        long id = masters.saveEnquiry(enquiry, LoginActivity.INST_ID);
        // With an id of 5, for example, the file holds [{"id": "5", "status": true, "message":
        // "saved"}].
        Files.write(data.resolve("eisc/rest/admin/enquiry/bulkSave.json"),
                ("[{\"id\": \"" + id + "\", \"status\": true, \"message\": \"saved\"}]").getBytes());

        // Moves the main looper clock forward by exactly the configured start delay, so the
        // timer's first run fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Values.config.getTimerStartDelay()));
        AppDriver.settle();

        String sent = Requests.last("admin/enquiry/bulkSave");
        assertTrue(sent.contains("\"name\":\"Asha\""));
        assertTrue(sent.contains("\"mobile\":\"9800000001\""));
        // A count of zero means the row that the reply marked as saved was deleted after the
        // upload.
        assertEquals(Integer.valueOf(0), masters.getEnquiryCount(LoginActivity.INST_ID));
    }
}
