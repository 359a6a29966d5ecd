/*
 * Shows a menu screen of daily business reports for one institute and forwards each menu choice to
 * AppNavigator. The institute id and code arrive as intent extras, read once by initComponent
 * during onCreate. The id is then handed to every navigation call, and the code, when present, is
 * added in upper case to the title. The action bar's home button returns through onBackPressed.
 */
package net.selsavan.eisdigital.admin.act;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.StringUtility;

public class DailyBusinessReport extends AppCompatActivity {

    String instCode;
    Integer instituteId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_business_report);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initComponent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initComponent(){
        // The id is read as a boxed Integer and passed unchanged to every AppNavigator call below;
        // it is null when the extra is missing.
        instituteId = (Integer)getIntent().getSerializableExtra("instituteId");
        instCode = (String)getIntent().getSerializableExtra("instCode");
        // The title gains the code in upper case only when a code is present, so a code of abc
        // turns the title into "Title (ABC)".
        if(StringUtility.isNotEmpty(instCode)) {
            setTitle(getTitle() + " (" + instCode.toUpperCase() + ")");
        }
    }

    // Daily Business Report Menu handles

    public void showTodaysEnquaryAndRegistration(View view){
        // Each handler below only forwards to AppNavigator with this activity and instituteId; the
        // extra arguments some of them pass are read by AppNavigator.
        AppNavigator.todaysEnqAndRegByCourse(this,instituteId);
    }

    public void showTodaysIncomeBySource(View view){
        AppNavigator.todaysIncomeBySource(this,instituteId);
    }

    public void showTodaysTotalIncome(View view){
        AppNavigator.todaysTotalIncome(this,instituteId);
    }

    public void showTodaysTotalExpectedIncome(View view){
        AppNavigator.todaysTotalExpectedIncome(this,instituteId,null);
    }

    public void showTomorrowsTotalExpectedIncome(View view){
        AppNavigator.tomorrowsTotalExpectedIncome(this,instituteId);
    }

    public void showTodaysTotalIncomeHeadWise(View view){
        AppNavigator.todaysTotalExpenseHeadWise(this,instituteId);
    }

    public void showTodaysTotalProfitLoss(View view){
        AppNavigator.todaysTotalProfitLoss(this,instituteId);
    }

    public void showTodaysSummary(View view){
        AppNavigator.todaysSummary(this,instituteId,false);
    }

    public void showSummaryLastSevenDays(View view){
        AppNavigator.summaryLastSevDays(this,instituteId,false);
    }

    public void showSummaryLastMonth(View view){
        AppNavigator.summaryLastMonth(this,instituteId,false);
    }

    public void showTodaysFollowupCount(View view){
        AppNavigator.todaysFollowupCount(this,instituteId);
    }

    public void showTodaysRegisteredStudent(View view){
        AppNavigator.todaysRegisteredStudent(this,instituteId);
    }

}
