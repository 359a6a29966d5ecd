/*
 * Robolectric tests of the manager dashboard. There is no shared setup: each test builds its own
 * AppDriver, either on the default data, on a copy edited through Support.reply, or on data made
 * by AppDriver.dataWith. The overview list's first row is inflated straight from its adapter. Its
 * tile texts and chart data are checked, and each tile click is checked through the intent it
 * starts, taken in order from AppDriver.nextStartedIntent.
 */
package net.selsavan.eisdigital.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.admin.act.EnquiryFollowupsActivity;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.TodaysScheduledBatches;
import net.selsavan.eisdigital.enquiry.act.AddEnquiryActivity;
import net.selsavan.eisdigital.manager.act.ManagerDashboardActivity;
import net.selsavan.eisdigital.operator.act.TodaysStudentListActivity;
import net.selsavan.eisdigital.enquiry.Support;
import net.selsavan.eisdigital.operator.act.TodaysEnquiryListActivity;
import net.selsavan.eisdigital.util.DateUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ManagerDashboardTest {

    private AppDriver app;

    /**
     * Only teardown is shared; each test assigns app itself because the tests need different data.
     */
    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    @Test
    public void theOverviewShowsTheBranchAndItsTilesOpenTodaysLists() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Activity dashboard = app.loginAs("manager", "secret1");
        assertEquals(ManagerDashboardActivity.class, dashboard.getClass());

        ListView list = dashboard.findViewById(R.id.managerContentInnerLayout);
        // getView with no view to reuse inflates a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Demo Institute", ((TextView) row.findViewById(R.id.tvInstituteName)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.tvtodaysEnquiry)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tvTodaysRegistration)).getText().toString());
        assertEquals("7", ((TextView) row.findViewById(R.id.tvTodaysFollowups)).getText().toString());
        // Chart data is read from the field mData by reflection; the line chart must hold two data
        // sets.
        assertEquals(2, ((LineData) ReflectionHelpers.getField(row.findViewById(R.id.chartLineEngReg), "mData")).getDataSets().size());
        assertNotNull(ReflectionHelpers.getField(row.findViewById(R.id.chartPieExpectedIncome), "mData"));

        // Today is formatted by DateUtility, the same format the follow-ups intent carries in
        // dateTo.
        String today = DateUtility.dateToString(new java.util.Date());
        row.findViewById(R.id.layoutTodaysFollowup).performClick();
        Intent followups = AppDriver.nextStartedIntent();
        assertEquals(EnquiryFollowupsActivity.class.getName(), followups.getComponent().getClassName());
        assertEquals(today, followups.getStringExtra("dateTo"));

        row.findViewById(R.id.tvtodaysEnquiry).performClick();
        assertEquals(TodaysEnquiryListActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
        row.findViewById(R.id.imgSchedule).performClick();
        assertEquals(TodaysScheduledBatches.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());

        ((ManagerDashboardActivity) dashboard).onClickAddEnq(null);
        assertEquals(AddEnquiryActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
    }

    @Test
    public void theRegistrationTileListsTodaysRegistrationsOfItsBranch() throws Exception {
        Path data = AppDriver.copyOfData();
        Path overview = data.resolve("eisc/rest/manager/getDataForDashboard.json");
        // In the copied overview reply, instituteId 1 becomes 4 and "MAIN" becomes "WEST".
        // Support.reply writes the edit back to the same file, so the tile has to take its branch
        // from the overview reply.
        Support.reply(data, "manager/getDataForDashboard", new String(Files.readAllBytes(overview), "UTF-8")
                .replace("\"instituteId\": 1", "\"instituteId\": 4").replace("\"MAIN\"", "\"WEST\""));
        // The student list reply holds one registration, which the new screen must show.
        Support.reply(data, "manager/studentList", "{\"total\": 1, \"searchParamDtos\": [{\"enquiryNo\": 77, \"name\": \"Meera Joshi\","
                + " \"contact\": \"9811100000\", \"batch\": \"Tally Evening\", \"regDate\": \"02/02/2025\", \"contactId\": 7, \"studentId\": 8, \"userId\": 9}]}");
        app = new AppDriver(data);
        // Recording starts only after the driver is built on the edited copy.
        Requests.record();
        ListView list = app.loginAs("manager", "secret1").findViewById(R.id.managerContentInnerLayout);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iconTodaysRegistration).performClick();
        TodaysStudentListActivity students = (TodaysStudentListActivity) AppDriver.next();

        String today = DateUtility.dateToString(new java.util.Date());
        String sent = Requests.last("studentList");
        // The request body is JSON without spaces; it must carry institute 4 and today as both
        // dateFrom and dateTo.
        assertTrue(sent, sent.contains("\"instituteId\":4") && sent.contains("\"dateFrom\":\"" + today + "\"")
                && sent.contains("\"dateTo\":\"" + today + "\""));
        View row = Support.row((RecyclerView) students.findViewById(R.id.rvStudentList), 0);
        assertEquals("Meera Joshi", ((TextView) row.findViewById(R.id.firstLine)).getText().toString());
    }

    @Test
    public void aServerErrorIsShownInsteadOfTheOverview() throws Exception {
        // The data is built with only the manager's login reply named, and the test expects the
        // overview call to fail.
        Path data = AppDriver.dataWith("login/manager.json");
        app = new AppDriver(data);
        Activity dashboard = app.loginAs("manager", "secret1");

        assertTrue(AppDriver.shownText().contains("Unable to process"));
        // A null adapter shows that the overview list was never filled.
        assertNull(((ListView) dashboard.findViewById(R.id.managerContentInnerLayout)).getAdapter());
    }
}
