/*
 * Checks the PDC list screen, reached by logging in as admin and clicking the today's PDCs count
 * on the dashboard's first tile row. Each test reads the recorded pdcSearch request to check the
 * JSON filter (today's date as dateFrom, institute 1, start offset) and then reads the rows the
 * screen bound. Replies are varied in a copied data folder before the session starts: either a new
 * pdcSearch reply is written, or a permission is renamed in the admin login reply.
 */
package net.selsavan.eisdigital.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.DateUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The PDC list of a day: from the admin dashboard's "today's PDCs" tile, or from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class PdcListJobsTest {

    private AdminSession session;

    @After
    public void stop() {
        session.stop();
    }

    private PDCListActivity openTodaysPdcs(Path data) throws Exception {
        session = new AdminSession(data);
        // Logs in through the session's app driver and stays on the dashboard instead of going
        // through the drawer.
        Activity dashboard = session.app.loginAs("admin", "secret1");
        ListView tiles = dashboard.findViewById(R.id.adminContentInnerLayout);
        // getView builds the first tile row straight from the adapter, outside the ListView's
        // layout, and its today's PDCs count is clicked.
        tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.tvTodaysPDCs).performClick();
        return (PDCListActivity) AppDriver.next();
    }

    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysTileListsTheDaysChequesAndRefreshKeepsTheDay() throws Exception {
        PDCListActivity pdc = openTodaysPdcs(AppDriver.DATA);

        // dateFrom is today's date in DateUtility's format, quoted as a JSON string.
        String today = "\"dateFrom\":\"" + DateUtility.dateToString(new Date()) + "\"";
        String request = session.lastRequest("pdcSearch");
        assertTrue(request, request.startsWith("GET ") && request.contains(today) && request.contains("\"instituteId\":1") && request.contains("\"start\":0"));
        RecyclerView rows = pdc.findViewById(R.id.rvPDCList);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Asha Patil", text(rows, 0, R.id.tvName));
        assertEquals("445566", text(rows, 0, R.id.tvChequeNo));
        // Status text comes from the reply: Not Present for the first row and Bounced for the
        // second, and the second row's missing PDC date shows as N/A.
        assertEquals("Not Present", text(rows, 0, R.id.tvStatus));
        assertEquals("N/A", text(rows, 1, R.id.tvPDCDate));
        assertEquals("Bounced", text(rows, 1, R.id.tvStatus));
        assertEquals("1-2 of 2", ((TextView) pdc.findViewById(R.id.eis_tvOutOfTotalMsg)).getText().toString());

        // Refresh sends the same day and institute again from offset 0, and the two rows remain.
        shadowOf(pdc).clickMenuItem(R.id.menuRefresh);
        AppDriver.settle();
        request = session.lastRequest("pdcSearch");
        assertTrue(request, request.contains(today) && request.contains("\"instituteId\":1") && request.contains("\"start\":0"));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        // 25 rows with a total of 60 make one full page with more left to load.
        PDCListActivity pdc = openTodaysPdcs(AdminSession.dataWith("pdcSearch", "{\"totalPDCCount\": 60, \"pdcList\": "
                + AdminSession.rows(25, "{\"name\": \"Student %d\", \"chequeNo\": \"1000\", \"amount\": 500.0, \"pdcStatus\": \"Credited\"}") + "}"));

        pdc.findViewById(R.id.eis_btnLoadMore).performClick();
        AppDriver.settle();

        // Load more asks from offset 25 and appends, which gives 50 rows and the footer 1-50 of
        // 60.
        assertTrue(session.lastRequest("pdcSearch").contains("\"start\":25"));
        assertEquals(50, ((RecyclerView) pdc.findViewById(R.id.rvPDCList)).getAdapter().getItemCount());
        assertEquals("1-50 of 60", ((TextView) pdc.findViewById(R.id.eis_tvOutOfTotalMsg)).getText().toString());
    }

    @Test
    public void aBouncedChequeWithoutAFinalStatusIsListed() throws Exception {
        // The single row has only pdcStatus Bounced as its status, and the status column still
        // shows it.
        PDCListActivity pdc = openTodaysPdcs(AdminSession.dataWith("pdcSearch", "{\"totalPDCCount\": 1, \"pdcList\": "
                + "[{\"name\": \"Ravi Kumar\", \"chequeNo\": \"445567\", \"amount\": 3000.0, \"pdcStatus\": \"Bounced\"}]}"));

        assertEquals("Bounced", text((RecyclerView) pdc.findViewById(R.id.rvPDCList), 0, R.id.tvStatus));
    }

    @Test
    public void withoutThePdcPermissionTheListIsRefusedAndCloses() throws Exception {
        Path data = AppDriver.copyOfData();
        Path login = data.resolve("eisc/rest/login/admin.json");
        // Renaming the pdcList permission in the login reply removes it, while the rest of the
        // login stays as it was.
        Files.write(login, new String(Files.readAllBytes(login), "UTF-8").replace("\"pdcList\"", "\"other\"").getBytes("UTF-8"));

        Activity pdc = openTodaysPdcs(data);

        assertTrue(AppDriver.shownText().contains("You don't have permission to access PDC List"));
        // The screen refuses before searching, so no pdcSearch request is recorded; it closes once
        // the message is dismissed.
        assertEquals("", session.lastRequest("pdcSearch"));
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();
        assertTrue(pdc.isFinishing());
    }
}
