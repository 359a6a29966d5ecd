/*
 * Drives the admin's sync-and-settings screen under Robolectric. Each sync button is checked to
 * pull its list from the reply files under AppDriver.DATA into the local tables read through
 * MasterService, and permissions and form settings to reload for institute 1. Course sync is
 * checked to be refused while offline enquiries wait and to leave local rows intact when the
 * server answers with an error text, and settings to be validated, saved and applied. Every test
 * starts logged in as admin on this screen with request recording on; tests needing other replies
 * restart the driver on a copy of the data.
 */
package net.selsavan.eisdigital.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.selsavan.mobile.domain.EnquiryRest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.Values;
import net.selsavan.eisdigital.config.SettingsService;
import net.selsavan.eisdigital.enquiry.Support;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.util.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sync and Settings (menu code "setting"): masters and permissions from the server, local settings. */
@RunWith(RobolectricTestRunner.class)
public class MasterSyncOptionsTest {

    private AppDriver app;
    /**
     * Set from whatever activity AppDriver.next returns after navigation; if another screen
     * opened, the cast fails the setup.
     */
    private MasterSyncOptionsActivity screen;
    private MasterService masters;

    @Before
    public void openSyncAndSettings() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        AppNavigator.syncMaster(app.loginAs("admin", "secret1"));
        screen = (MasterSyncOptionsActivity) AppDriver.next();
        // Built on the screen as its context, so tests can clear and read the local master tables
        // directly.
        masters = new MasterService(screen);
        // Recording is switched on only after login and navigation have finished.
        Requests.record();
    }

    @After
    public void stopBackend() {
        // Recording stops before the driver that answers the requests is stopped.
        Requests.stop();
        app.stop();
    }

    /**
     * Runs a screen action, lets AppDriver.settle finish the work it queued, then requires the
     * latest toast to match exactly, case included: batches must toast "Sync Successful" while
     * courses toast "Sync successful".
     */
    private void tap(Runnable button, String toast) {
        button.run();
        AppDriver.settle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachSyncButtonFetchesItsListIntoTheLocalTables() {
        // Each master table of institute 1 is emptied first, so the rows checked below have to
        // come from the syncs.
        masters.deleteAllCourses(1);
        masters.deleteAllColleges(1);
        masters.deleteAllMediums(1);
        masters.deleteAllBatches(1);
        masters.deleteAllEnqSources(1);
        masters.deleteAllLeadStatus(1);

        tap(() -> screen.onSyncCourses(null), "Courses - Sync successful");
        tap(() -> screen.onSyncColleges(null), "College - Sync successful");
        tap(() -> screen.onSyncMediums(null), "Medium - Sync successful");
        tap(() -> screen.onSyncBatches(null), "Batches - Sync Successful");
        tap(() -> screen.onSyncEnqSources(null), "EnquirySource - Sync Successful");
        tap(() -> screen.syncLeadStatus(null), "Lead Status - Sync Successful");

        // Each list is looked up its own way: courses, colleges and lead status by id 1, mediums
        // by membership, batches and enquiry sources by their last stored row. Each is compared
        // with the first row of the matching reply file.
        assertEquals(first("getCourseList"), masters.findCourseById(1).getName());
        assertEquals(first("getCollegeList"), masters.findCollegeById(1).getName());
        assertTrue(masters.findAllMediums(1).contains(first("getMediumList")));
        assertEquals(first("getBatchList"), masters.findAllBatches(1).get(masters.getBatchCount(1) - 1).getBatchName());
        assertEquals(first("getEnqSourceList"), masters.findAllEnquirySources(1).get(masters.getEnquirySourceCount(1) - 1).getName());
        assertEquals(first("getLeadStatusList"), masters.getLeadStatusNameById(1));
    }

    /** The name in the first row of the stand-in's reply (or the row itself, for a list of names). */
    private static String first(String list) {
        try {
            // Reads eisc/rest/admin/<list>.json under AppDriver.DATA, parses it as a list and
            // takes element 0, so an empty list throws.
            Object row = JsonUtil.jsonToList(new String(Files.readAllBytes(AppDriver.DATA.resolve("eisc/rest/admin/" + list + ".json"))), Object.class).get(0);
            // Only getBatchList rows are read by "batchName"; every other map row is read by
            // "name".
            return row instanceof Map ? (String) ((Map<?, ?>) row).get(list.equals("getBatchList") ? "batchName" : "name") : (String) row;
        } catch (Exception e) {
            // Any read, parse, index or cast failure becomes an AssertionError, so the test fails
            // instead of erroring.
            throw new AssertionError(e);
        }
    }

    @Test
    public void permissionsAndFormSettingsAreReloadedForTheUsersInstitute() {
        // Permissions and form configuration are cleared first, so the menu count and the
        // availability flag below reflect only the reloads.
        masters.deleteAllInstModuleApp(1);
        masters.deleteAllConfig();

        tap(() -> screen.updatePermission(null), "Permission Updated successfully");
        tap(() -> screen.updateInstFormConfigProps(null), "Configuration updated");

        // The permission load must be a GET whose query carries userId=101 and instituteId=1;
        // seven permitted menus are then expected for institute 1.
        String sent = Requests.last("admin/loadPermissionApp");
        assertTrue(sent.startsWith("GET"));
        assertTrue(sent.contains("userId=101"));
        assertTrue(sent.contains("instituteId=1"));
        assertEquals(7, masters.findAllPermittedMenus(1).size());
        assertTrue(Requests.last("admin/getAllFormConfigForMobile").contains("instituteId=1"));
        assertTrue(masters.isFormConfigAvailable(1));
    }

    @Test
    public void mastersAreNotSyncedWhileOfflineEnquiriesWait() {
        EnquiryRest enquiry = new EnquiryRest();
        enquiry.setName("Asha");
        enquiry.setMobile("9800000001");
        // An enquiry saved locally and not yet sent is what makes the course sync refuse.
        masters.saveEnquiry(enquiry, LoginActivity.INST_ID);
        // The count is taken after saving the enquiry, so the later comparison isolates the sync.
        int courses = masters.getCourseCount(1);

        screen.onSyncCourses(null);
        AppDriver.settle();

        // The refusal appears as shown text rather than a toast, and no course-list request may be
        // recorded.
        assertTrue(AppDriver.shownText().contains("Cannot Sync Courses"));
        assertNull(Requests.last("admin/getCourseList"));
        assertEquals(courses, (int) masters.getCourseCount(1));
    }

    @Test
    public void aFailedSyncKeepsTheLocalCoursesCollegesAndMediums() throws Exception {
        // The driver is stopped and a new one is started on the path AppDriver.copyOfData returns;
        // the error replies below are written there, not to AppDriver.DATA.
        app.stop();
        Path data = AppDriver.copyOfData();
        app = new AppDriver(data);
        AppNavigator.syncMaster(app.loginAs("admin", "secret1"));
        screen = (MasterSyncOptionsActivity) AppDriver.next();
        masters = new MasterService(screen);
        int courses = masters.getCourseCount(1), colleges = masters.getCollegeCount(1), mediums = masters.getMediumCount(1);
        // All three tables must hold rows beforehand, or an unchanged count of zero would prove
        // nothing.
        assertTrue(courses > 0 && colleges > 0 && mediums > 0);
        for (String list : new String[]{"getCourseList", "getCollegeList", "getMediumList"}) {
            // Each list endpoint now answers with the error text, which the screen is expected to
            // toast verbatim.
            Support.reply(data, "admin/" + list, "ERROR: Server busy");
        }

        tap(() -> screen.onSyncCourses(null), "ERROR: Server busy");
        tap(() -> screen.onSyncColleges(null), "ERROR: Server busy");
        tap(() -> screen.onSyncMediums(null), "ERROR: Server busy");

        assertEquals(courses, (int) masters.getCourseCount(1));
        assertEquals(colleges, (int) masters.getCollegeCount(1));
        assertEquals(mediums, (int) masters.getMediumCount(1));
    }

    private void choose(String property, String value) {
        // Selects the spinner entry equal to the property name. If none matches, the selection
        // stays where it was; with duplicates, the last match wins.
        Spinner names = (Spinner) screen.findViewById(R.id.spPropertyNames);
        for (int i = 0; i < names.getCount(); i++) {
            if (names.getItemAtPosition(i).equals(property)) {
                names.setSelection(i);
            }
        }
        // Settles between selecting and typing, so whatever the selection triggers has finished
        // before the value is set.
        AppDriver.settle();
        ((EditText) screen.findViewById(R.id.etPropertyValue)).setText(value);
    }

    @Test
    public void aSettingIsSavedAndTakesEffect() {
        // Opening the settings swaps the panels: settings visible, sync buttons gone.
        screen.showConfigSettings(null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linLayoutConfigSettings).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linLayoutSyncButtons).getVisibility());

        // The value 600000 must come back through Values.config as a Long.
        choose("timerRepeatInterval", "600000");
        tap(() -> screen.onSave(null), "Property updated successfully");
        assertEquals(Long.valueOf(600000), Values.config.getTimerRepeatInterval());

        // Turning autoSyncStatus off is confirmed by "Scheduler Stopped" in place of the usual
        // property toast.
        choose("autoSyncStatus", "false");
        tap(() -> screen.onSave(null), "Scheduler Stopped");
        assertFalse(Values.config.getAutoSyncStatus());
    }

    @Test
    public void anEmptyValueOrANonBooleanAutoSyncStatusIsRefused() {
        screen.showConfigSettings(null);
        // A single space counts as an empty value and is refused.
        choose("httpTimeoutRead", " ");
        tap(() -> screen.onSave(null), "Enter Property value");

        choose("autoSyncStatus", "yes");
        tap(() -> screen.onSave(null), "Value must be true or false");
        // The refused "yes" must leave the stored value "true", read back through SettingsService.
        assertEquals("true", new SettingsService(screen).findValueByName("autoSyncStatus"));
    }
}
