/*
 * Logs in as the operator and checks the dashboard's charts and its navigation tiles. One test
 * uses the default data, and another starts without a dashboard reply and adds it before
 * refreshing. Chart contents are read from the chart views' private mData field, because the tests
 * only count data sets and pie entries. Each test builds its own backend, so teardown stops the
 * one that test started.
 */
package net.selsavan.eisdigital.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.enquiry.EnquiryListActivity;
import net.selsavan.eisdigital.operator.act.FollowupListActivity;
import net.selsavan.eisdigital.operator.act.OperatorDashboardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OperatorDashboardTest {

    private AppDriver app;

    @After
    public void stopBackend() {
        app.stop();
    }

    @Test
    public void theChartsAreFilledAndTheTilesOpenTheLists() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Activity dashboard = app.loginAs("operator", "secret1");
        assertEquals(OperatorDashboardActivity.class, dashboard.getClass());

        // The default dashboard reply gives two line data sets and two pie entries.
        LineData enqReg = ReflectionHelpers.getField(dashboard.findViewById(R.id.chartLineEngReg), "mData");
        assertEquals(2, enqReg.getDataSets().size());
        PieData expected = ReflectionHelpers.getField(dashboard.findViewById(R.id.chartPieExpectedIncome), "mData");
        assertEquals(2, expected.getDataSet().getEntries().size());

        ((OperatorDashboardActivity) dashboard).onClickEnqList(null);
        assertEquals(EnquiryListActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
        ((OperatorDashboardActivity) dashboard).onClickFollowups(null);
        assertEquals(FollowupListActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
    }

    @Test
    public void refreshAfterAServerErrorFillsTheCharts() throws Exception {
        // The prepared data folder has the operator's login reply but no dashboard reply, so the
        // first load shows the error text.
        Path data = AppDriver.dataWith("login/operator.json");
        app = new AppDriver(data);
        Activity dashboard = app.loginAs("operator", "secret1");
        assertTrue(AppDriver.shownText().contains("Unable to process"));

        // Copying the default dashboard reply into this folder before tapping refresh must fill
        // the charts.
        Path reply = data.resolve("eisc/rest/operator/getDataForDashboard.json");
        Files.createDirectories(reply.getParent());
        Files.copy(AppDriver.DATA.resolve("eisc/rest/operator/getDataForDashboard.json"), reply);
        dashboard.findViewById(R.id.ivRefresh).performClick();
        AppDriver.settle();
        LineData enqReg = ReflectionHelpers.getField(dashboard.findViewById(R.id.chartLineEngReg), "mData");
        assertEquals(2, enqReg.getDataSets().size());
    }
}
