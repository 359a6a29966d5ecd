/*
 * Exercises the manager's add-attendance screen: choosing a batch from its drop-down, searching
 * students for today, marking and saving, reopening an already marked day for update, and refusing
 * a search with no batch. open() builds the driver, logs in as manager, clears recorded requests
 * and opens the screen, checking that it first lists batches. pickBatch then selects a batch
 * through the real drop-down rows. Requests are checked through Sent.last, and replies come from
 * the default data or from a data folder with a file the test writes.
 */
package net.selsavan.eisdigital.admin.act.batchattendance;

import static net.selsavan.eisdigital.admin.act.Views.texts;
import static net.selsavan.eisdigital.admin.act.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.Sent;
import net.selsavan.eisdigital.admin.act.Views;
import net.selsavan.eisdigital.manager.act.ManagerDashboardActivity;
import net.selsavan.eisdigital.util.DateUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BatchAttendanceTest {

    private AppDriver app;

    @After
    public void stopBackend() {
        app.stop();
    }

    private AddBatchAttendanceActivity open(Path data) throws Exception {
        app = new AppDriver(data);
        ManagerDashboardActivity dashboard = (ManagerDashboardActivity) app.loginAs("manager", "secret1");
        Sent.clear();
        dashboard.onAddAttendance(null);
        AddBatchAttendanceActivity screen = (AddBatchAttendanceActivity) AppDriver.next();
        // The screen fetches batches when it opens; since Sent.clear() ran just before, this
        // request comes from the opening itself.
        assertTrue(Sent.last("findBatches").startsWith("GET /eisc/rest/manager/findBatches"));
        return screen;
    }

    /** A tap on the batch field, then on the batch's row in its drop-down. */
    private static void pickBatch(AddBatchAttendanceActivity screen, String name) {
        AutoCompleteTextView batch = screen.findViewById(R.id.autoCompleteBatch);
        // Clicking the field is expected to show its drop-down; settle runs before the rows are
        // read.
        batch.performClick();
        AppDriver.settle();
        // AutoCompleteTextView keeps its drop-down in the private mPopup field; reading it gives
        // the ListView whose adapter holds the batch rows.
        ListView dropDown = ((ListPopupWindow) ReflectionHelpers.getField(batch, "mPopup")).getListView();
        for (int i = 0; i < dropDown.getAdapter().getCount(); i++) {
            View row = dropDown.getAdapter().getView(i, null, dropDown);
            // Each row is built from the adapter and matched on its whole trimmed text, so
            // "Morning Batch" does not match a longer name; the loop does not stop, so every
            // matching row is clicked.
            if (texts(row).trim().equals(name)) {
                dropDown.performItemClick(row, i, dropDown.getItemIdAtPosition(i));
            }
        }
        AppDriver.settle();
    }

    @Test
    public void batchAttendanceIsMarkedAndSaved() throws Exception {
        AddBatchAttendanceActivity screen = open(AppDriver.DATA);
        pickBatch(screen, "Morning Batch");
        screen.findViewById(R.id.btnSearchStud).performClick();
        AppDriver.settle();
        String sent = Sent.last("getAttendance");
        // The search must send the picked batch's id (3 for Morning Batch in this data) and
        // today's date in dd/MM/yyyy.
        assertTrue(sent, sent.contains("batchId=3") && sent.contains("date=" + DateUtility.dateToString(new Date(), "dd/MM/yyyy")));

        RecyclerView list = screen.findViewById(R.id.recyclerAttendance);
        assertTrue(texts(list), texts(list).contains("Asha\nR-21") && texts(list).contains("Bala\n1002"));
        // SAVE is the label for a day with no marked attendance; the update test expects UPDATE
        // instead.
        assertEquals("SAVE", ((Button) screen.findViewById(R.id.btnSaveAtt)).getText().toString());
        // everyone starts absent ("All present" is off); a tap on the row marks Asha present
        Views.rowOf(withText(list, "Asha"), list).performClick();
        screen.findViewById(R.id.btnSaveAtt).performClick();
        AppDriver.settle();

        sent = Sent.last("saveBatchAttendance");
        // The saved body is JSON under jsonSaveAttDto. (?s) lets .* cross line breaks, and the
        // pattern fixes the order: Asha (enquiry 1001, student 21) present before Bala (1002)
        // absent.
        assertTrue(sent, sent.startsWith("POST /eisc/rest/manager/saveBatchAttendance jsonSaveAttDto={\"batchId\":3,")
                && sent.matches("(?s).*\"enquiryId\":1001.*\"studentId\":21.*\"attendance\":\"P\".*\"enquiryId\":1002.*\"attendance\":\"A\".*")
                && sent.contains("\"batchName\":\"Morning Batch\""));
        // The success message is shown in the latest dialog; its Dashboard button must finish the
        // screen.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("Attendance added Successfully."));
        sheet.findViewById(R.id.btnDashboard).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void markedAttendanceOpensForUpdateWithItsIds() throws Exception {
        Path data = AppDriver.dataWith("login/manager.json", "manager/findBatches.json", "manager/saveBatchAttendance.json");
        // Written into the data so the day comes back already marked: attendanceMarkStaus true and
        // one row with attendanceId 71 marked L.
        Files.write(data.resolve("eisc/rest/manager/getAttendance.json"), ("{\"attendanceMarkStaus\":true,\"attendanceDTOs\":["
                + "{\"attendanceId\":71,\"enqId\":1001,\"name\":\"Asha\",\"regNo\":\"R-21\",\"attendance\":\"L\"}]}").getBytes());
        AddBatchAttendanceActivity screen = open(data);
        pickBatch(screen, "Morning Batch");
        screen.findViewById(R.id.btnSearchStud).performClick();
        AppDriver.settle();

        // A marked day switches the screen to update mode: the button reads UPDATE, Reset shows,
        // and the batch and date fields lock so the stored ids stay tied to that day.
        assertEquals("UPDATE", ((Button) screen.findViewById(R.id.btnSaveAtt)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnReset).getVisibility());
        assertTrue(!screen.findViewById(R.id.autoCompleteBatch).isEnabled() && !screen.findViewById(R.id.etDate).isEnabled());
        screen.findViewById(R.id.btnSaveAtt).performClick();
        AppDriver.settle();
        String sent = Sent.last("saveBatchAttendance");
        // The update must send back the stored attendanceId 71 and keep the L mark it came with.
        assertTrue(sent, sent.contains("\"attendanceId\":71,") && sent.contains("\"attendance\":\"L\""));
    }

    @Test
    public void searchingWithoutAChosenBatchAsksForOne() throws Exception {
        AddBatchAttendanceActivity screen = open(AppDriver.DATA);
        screen.findViewById(R.id.btnSearchStud).performClick();
        AppDriver.settle();

        // The prompt is read from what AppDriver shows, and no attendance request may have gone
        // out.
        assertTrue(AppDriver.shownText(), AppDriver.shownText().contains("Please select a batch"));
        assertNull(Sent.last("getAttendance"));
    }
}
