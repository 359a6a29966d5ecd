/*
 * Faculty home screen. It builds the navigation drawer through MenuManager, and each tile handler
 * forwards to one AppNavigator destination without passing any data. Back is handled so that an
 * open drawer closes before the screen is left.
 */
package net.selsavan.eisdigital.faculty;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.MenuManager;

/**
 * Home of the Faculty role (LoginService.loadDashboard): the drawer menu (MenuManager) and tiles
 * for the faculty's own schedule, inbox, leaves and profile.
 */
public class FacultyDashboard extends AppCompatActivity {
    Context context;
    MenuManager menuManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_faculty_dashboard);
        menuManager = new MenuManager(context);
        View drawerLayout = findViewById(R.id.drawer_layout);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText("Faculty Dashboard");
        // The drawer is prepared from the root view just inflated, so setContentView must run
        // first.
        menuManager.prepareMenu(drawerLayout);
        try {
            // Any failure while setting the footer text is only printed, so the dashboard still
            // opens.
            MenuManager.setFooterTxt(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Each tile handler takes a View because that is the signature android:onClick requires; the
     * view itself is not used.
     */
    public void getBatchSchedule(View view) {
        AppNavigator.todayMyScheduledBatch(context);
    }

    public void openInbox(View view) {
        AppNavigator.inbox(context);
    }

    public void openLeaveList(View view) {
        AppNavigator.myLeaves(context);
    }

    public void applyLeave(View view) {
        AppNavigator.leave(context);
    }

    public void openProfile(View view) {
        AppNavigator.employeeFullview(context);
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, Back only closes it; with the drawer closed, it leaves the
        // dashboard.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }
}
