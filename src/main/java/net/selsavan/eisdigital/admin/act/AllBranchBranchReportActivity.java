/*
 * A fixed menu: each public handler takes the clicked View, ignores it and opens one report
 * through AppNavigator, while the up arrow acts as Back.
 */
package net.selsavan.eisdigital.admin.act;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;

/**
 * Report menu across all branches, the multi-branch counterpart of DailyBusinessReport:
 * each choice opens a multi-branch report with no institute id.
 */
public class AllBranchBranchReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_branch_branch_report);
        setTitle("All Branch Report");

        // getSupportActionBar returns null when the theme has no action bar, hence the check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; other items fall through to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showTodaysSummary(View view) {
        // The same null and true pair goes to all three summaries; the follow-up count and income
        // reports take only the activity.
        AppNavigator.todaysSummary(this, null, true);
    }

    public void showSummaryLastSevenDays(View view) {
        AppNavigator.summaryLastSevDays(this, null, true);
    }

    public void showSummaryLastMonth(View view) {
        AppNavigator.summaryLastMonth(this, null, true);
    }

    public void showFollowupCount(View view) {
        AppNavigator.mbFollowupCount(this);
    }

    public void showLastSevenDaysIncome(View view) {
        AppNavigator.lastSevnDaysIncome(this);
    }
}
