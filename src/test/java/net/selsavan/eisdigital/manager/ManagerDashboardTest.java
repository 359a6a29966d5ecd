package net.selsavan.eisdigital.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;
import net.selsavan.eisdigital.stud.dto.StudSearchParamDto;

import java.nio.file.Files;
import java.nio.file.Path;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.EnquiryFollowupsActivity;
import net.selsavan.eisdigital.admin.act.TodaySummaryReport.TodaysScheduledBatches;
import net.selsavan.eisdigital.enquiry.act.AddEnquiryActivity;
import net.selsavan.eisdigital.manager.act.ManagerDashboardActivity;
import net.selsavan.eisdigital.operator.act.StudentListActivity;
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

    @After
    public void stopBackend() {
        app.stop();
    }

    @Test
    public void theOverviewShowsTheBranchAndItsTilesOpenTodaysLists() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Activity dashboard = app.loginAs("manager", "secret1");
        assertEquals(ManagerDashboardActivity.class, dashboard.getClass());

        ListView list = dashboard.findViewById(R.id.managerContentInnerLayout);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Demo Institute", ((TextView) row.findViewById(R.id.tvInstituteName)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.tvtodaysEnquiry)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tvTodaysRegistration)).getText().toString());
        assertEquals("7", ((TextView) row.findViewById(R.id.tvTodaysFollowups)).getText().toString());
        assertEquals(2, ((LineData) ReflectionHelpers.getField(row.findViewById(R.id.chartLineEngReg), "mData")).getDataSets().size());
        assertNotNull(ReflectionHelpers.getField(row.findViewById(R.id.chartPieExpectedIncome), "mData"));

        String today = DateUtility.dateToString(new java.util.Date());
        row.findViewById(R.id.iconTodaysRegistration).performClick();
        Intent students = AppDriver.nextStartedIntent();
        assertEquals(StudentListActivity.class.getName(), students.getComponent().getClassName());
        assertEquals(1, students.getSerializableExtra("instituteId"));
        assertEquals(today, ((StudSearchParamDto) students.getSerializableExtra("studSearchParamDto")).getDateFrom());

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
    public void aServerErrorIsShownInsteadOfTheOverview() throws Exception {
        Path data = Files.createTempDirectory("standin");
        Path login = data.resolve("eisc/rest/login/manager.json");
        Files.createDirectories(login.getParent());
        Files.copy(AppDriver.DATA.resolve("eisc/rest/login/manager.json"), login);
        app = new AppDriver(data);
        Activity dashboard = app.loginAs("manager", "secret1");

        assertTrue(AppDriver.shownText().contains("Unable to process"));
        assertNull(((ListView) dashboard.findViewById(R.id.managerContentInnerLayout)).getAdapter());
    }
}
