/*
 * Drives the branch-switch screen of a logged-in admin and checks what the app sends and which
 * branch the session ends up in. Setup logs in, checks that the drawer's switch icon is visible,
 * starts recording requests and taps the icon, so each test begins on BranchSwitchActivity.
 * Teardown stops the recording and then the backend. Row 0 of the list is the branch already in
 * use and row 1 the other. The resulting session is read back from static fields on LoginActivity.
 */
package net.selsavan.eisdigital.multibranch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selsavan.mobile.domain.EnquiryRest;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.Requests;
import net.selsavan.eisdigital.admin.act.AdminDashboardActivity;
import net.selsavan.eisdigital.operator.service.MasterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Switch branch from the drawer header of a user with branches. */
@RunWith(RobolectricTestRunner.class)
public class BranchSwitchTest {

    private AppDriver app;
    private BranchSwitchActivity screen;

    @Before
    public void openBranches() throws Exception {
        app = new AppDriver(AppDriver.DATA);
        Activity dashboard = app.loginAs("admin", "secret1");
        View branchSwitch = dashboard.findViewById(R.id.ivBranchSwitch);
        assertEquals(View.VISIBLE, branchSwitch.getVisibility());
        // Recording starts after login and before the tap, so the switch request can be looked up
        // with Requests.last.
        Requests.record();
        branchSwitch.performClick();
        screen = (BranchSwitchActivity) AppDriver.next();
    }

    @After
    public void stopBackend() {
        Requests.stop();
        app.stop();
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out, so it is given an exact
     * 480 by 800 size first; getChildAt then indexes the rows shown from the top.
     */
    private View row(int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerBranchList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    @Test
    public void choosingAnotherBranchReopensTheDashboardInIt() {
        View city = row(1);
        assertEquals("City Branch", ((TextView) city.findViewById(R.id.tvBranchName)).getText().toString());

        city.performClick();
        AppDriver.settle();

        // The switch request must name branch 2 and ask for permission; afterwards LoginActivity
        // holds the city branch's id, code and token, and the main-branch flag is cleared.
        String sent = Requests.last("admin/branchSwitchAction");
        assertTrue(sent.contains("switchToInstId=2"));
        assertTrue(sent.contains("isPermissionRequired=true"));
        assertEquals(AdminDashboardActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
        assertEquals(Integer.valueOf(2), LoginActivity.INST_ID);
        assertEquals("city", LoginActivity.INST_CODE);
        assertEquals("token-admin-city", LoginActivity.EISC_ACCESS_TOKEN);
        assertFalse(LoginActivity.IS_MAIN_BRANCH);
    }

    @Test
    public void theCurrentBranchIsIgnoredAndNoSwitchWhileOfflineEnquiriesWait() {
        // Tapping the branch already in use must send no switch request.
        row(0).performClick();
        AppDriver.settle();
        assertNull(Requests.last("admin/branchSwitchAction"));

        EnquiryRest enquiry = new EnquiryRest();
        enquiry.setName("Asha");
        enquiry.setMobile("9800000001");
        // An enquiry saved for the current branch blocks the switch: the tap shows the unsynced
        // message, sends nothing and leaves INST_ID at 1.
        new MasterService(screen).saveEnquiry(enquiry, LoginActivity.INST_ID);
        row(1).performClick();
        AppDriver.settle();

        assertTrue(AppDriver.shownText().contains("An enquiry is not synced to cloud"));
        assertNull(Requests.last("admin/branchSwitchAction"));
        assertEquals(Integer.valueOf(1), LoginActivity.INST_ID);
    }
}
