/*
 * Loads the logged-in student's fee summary from the server and builds the page in code as icon,
 * label and value rows, followed by a button that opens the fee schedule. onCreate finds the
 * container, prepares the progress dialog and starts FetchProfileItemsTask. That task posts to the
 * summary endpoint in the background and passes the response to successTaskHandler on the UI
 * thread. Every row and the button are appended to the same LinearLayout in the order the handler
 * adds them.
 */
package net.selsavan.eisdigital.stud.act;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.stud.dto.GetFeesScheduleParam;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

import org.json.JSONObject;

public class PaymentInfoActivity extends AppCompatActivity {
    private static final String LOG_TAG = "EISDIG_PaymentInfoAct";

    ProgressDialog progress;
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_info);

        // Show the Up button in the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        linearLayout = (LinearLayout) findViewById(R.id.layout_payments);

        // The dialog has to exist before the task starts, because onPreExecute shows it straight
        // away.
        prepareProgressDialog();
        loadProfileItems();
    }

    void prepareProgressDialog() {
        progress = new ProgressDialog(this);
        progress.setTitle("Loading Data");
        progress.setMessage("Please wait...");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void loadProfileItems() {
        // No request is made when the user is not logged in, so the layout stays empty.
        if (!AppNavigator.isLoggedIn(this))
            return;

        new FetchProfileItemsTask().execute();
    }

    private void successTaskHandler(String responseData) {

        try {
            if (HttpUtil.hasError(responseData))  {
                // An error response is only shown as a long toast, and no rows are added.
                Toast.makeText(this, responseData, Toast.LENGTH_LONG).show();
            }else{
                // getString throws if any of the four keys is missing. The catch block then shows
                // the not-found view, even if some rows have already been appended.
                JSONObject responseJsonobj = new JSONObject(responseData);

                addProfileItem(R.mipmap.ic_rupee, "Next Installment Amount", responseJsonobj.getString("nextInstallmentAmt"));

                // The date is checked as a string to see whether it is empty, then read again with
                // getLong as epoch milliseconds. For example, 0 would be formatted as dd/MM/yyyy
                // in the device's time zone.
                if(StringUtility.isNotEmpty(responseJsonobj.getString("nextInstallmentDate"))){
                    addProfileItem(R.mipmap.ic_calendar_blue, "Next Installment Date", DateUtility.longMilliSecondToDateTime(responseJsonobj.getLong("nextInstallmentDate"), "dd/MM/yyyy"));
                }else{
                    // Passing null makes addProfileItem show "N/A".
                    addProfileItem(R.mipmap.ic_calendar_blue, "Next Installment Date", null);
                }

                addProfileItem(R.mipmap.ic_rupee, "Committed Fees", responseJsonobj.getString("committedFee"));
                addProfileItem(R.mipmap.ic_rupee, "Remaining Fees", responseJsonobj.getString("remainingFee"));

                Button btnSchedule = new Button(this);
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels: 50 on the left and right, 10 on the top and bottom.
                btnParams.setMargins(50,10, 50,10);
                btnSchedule.setLayoutParams(btnParams);
                btnSchedule.setBackgroundResource(R.drawable.btn_white_bg);
                btnSchedule.setBackgroundResource(R.drawable.btn_primary_bg);
                btnSchedule.setTextColor(Color.WHITE);
                btnSchedule.setText("  Show Fee Schedule  ");
                btnSchedule.setAllCaps(false);
                btnSchedule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Always opens the schedule with a newly built GetFeesScheduleParam,
                        // without passing any value taken from this response.
                        AppNavigator.feesSchedule(PaymentInfoActivity.this, new GetFeesScheduleParam());
                    }
                });
                linearLayout.addView(btnSchedule);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
            UtilityService.addRecordNotFoundView(this, linearLayout, "Unable to load data, please try again.\n ERROR: " + e.getMessage(), "Sorry! Having trouble finding payment records");
        }

    }

    private void addProfileItem(Integer iconId, String label, Object value) {
        // The row is inflated with no parent, so the layout parameters on its root are not
        // applied, and the LinearLayout supplies default ones when it adds the row.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.payments_item_layout, null, false);
        ((ImageView) itemView.findViewById(R.id.item_icon)).setImageResource(iconId);
        ((TextView) itemView.findViewById(R.id.label)).setText(label);
        TextView valueTextView = (TextView) itemView.findViewById(R.id.value);

        // Both a null value and an empty string show "N/A". Any other object is shown with its
        // toString.
        if (value != null) {
            valueTextView.setText(StringUtility.isNotEmpty(value.toString()) ? value.toString() : "N/A");
        } else {
            valueTextView.setText("N/A");
        }

        linearLayout.addView(itemView);
    }

    private void showProgress(final boolean show) {
        if (show) {
            progress.show();
        } else {
            progress.dismiss();
        }
    }

    public class FetchProfileItemsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String apiUrl = HttpUtil.EISC_URL + "/rest/student/summary";
            // Sends no form parameters, only the access token.
            String responseData = HttpUtil.send(apiUrl, "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            return responseData;
        }

        @Override
        protected void onPostExecute(String responseData) {
            // Here the dialog is dismissed before the rows are built, the opposite order to the
            // news screen.
            showProgress(false);
            successTaskHandler(responseData);
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
        }
    }

}
