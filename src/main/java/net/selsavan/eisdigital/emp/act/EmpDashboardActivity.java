/*
 * Shows the employee dashboard screen. onCreate loads the layout, has MenuManager build the
 * navigation drawer inside it, labels the header and fills the footer text. The public methods
 * that take a View act as click handlers and hand control to AppNavigator to open other screens.
 * Back closes an open drawer before leaving the activity.
 */
package net.selsavan.eisdigital.emp.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.MenuManager;

public class EmpDashboardActivity extends AppCompatActivity {
    Context context;
    final String LOG_TAG="EISDig_EmpDashAct";

    MenuManager menuManager;
    ProgressDialog progress;
    int sdk = android.os.Build.VERSION.SDK_INT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;

        setContentView(R.layout.activity_emp_dashboard);
        menuManager =new MenuManager(context);
        View drawerLayout = findViewById(R.id.drawer_layout);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText("Employee Dashboard");
        // prepareMenu receives the drawer view found in the layout, so it must run after
        // setContentView; before that, findViewById would return null.
        menuManager.prepareMenu(drawerLayout);
        progress=new ProgressDialog(this);
        // Any failure while setting the footer, errors included, is caught and printed, so the
        // dashboard still opens.
        try {
            MenuManager.setFooterTxt(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void openLeaveList(View view){
        AppNavigator.myLeaves(this);
    }

    public void openInbox(View view){
        AppNavigator.inbox(this);
    }

    public void openUnderDevelopmentMsg(View view){
        // Queues the same long toast four times. Android shows queued toasts one after another, so
        // the notice stays up for four long toast durations.
        for (int i = 0; i < 4; i++) {
            Toast.makeText(context,"We are working hard to make this feature live soon for mobile and tab devices. However this feature is currently available from web browser. Sorry for the inconvenience",Toast.LENGTH_LONG).show();
        }
    }

    public void openProfile(View view){
        AppNavigator.employeeFullview(context);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A first Back press only closes an open start-side drawer; the activity finishes on the
        // next press.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reuses the dialog built in onCreate rather than creating one, so it must not be called
     * before onCreate has run.
     */
    private void showProgress(boolean show) {
        if (show) {
            progress.show();
            progress.setMessage("Loading...");
        } else {
            progress.dismiss();
        }
    }

    public void finishActivity() {
        finish();
    }

//********************* options menu code below **************************

    /**
     * loads menu into the action bar if it is present.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.emp_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        item.getItemId();


        return super.onOptionsItemSelected(item);
    }

    public void getBatchSchedule(View view) {
        AppNavigator.todayMyScheduledBatch(context);
    }
}
