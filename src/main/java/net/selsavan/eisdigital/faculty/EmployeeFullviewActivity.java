/*
 * Displays the logged-in employee's own profile. onCreate binds the views and starts
 * GetEmployeeProfileAsyncTask, which posts to the role-specific profile endpoint with the stored
 * access token and parses the reply into an Employee. On success the loading dialog is dismissed
 * and showProfile fills the fields, then makes the profile layout visible. On failure a message
 * dialog is shown, and dismissing it closes the activity. Missing values show as a dash.
 */
package net.selsavan.eisdigital.faculty;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selsavan.emp.hib.Employee;

import java.util.Date;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

/**
 * The logged-in employee's own profile, read from /rest/<role>/employeeSelfProfileDetails.
 */
public class EmployeeFullviewActivity extends AppCompatActivity {

    Context context;
    CustomDialogWithMsg customDialogWithMsg;
    View layoutProfile;
    TextView tvEmpName, tvEmpCode, tvRole, tvLoginId, tvPosition, tvDegree, tvDateOfJoining, tvJobType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_fullview);
        context = this;
        setTitle("My Profile");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        layoutProfile = findViewById(R.id.layoutProfile);
        tvEmpName = (TextView) findViewById(R.id.tvEmpName);
        tvEmpCode = (TextView) findViewById(R.id.tvEmpCode);
        tvRole = (TextView) findViewById(R.id.tvRole);
        tvLoginId = (TextView) findViewById(R.id.tvLoginId);
        tvPosition = (TextView) findViewById(R.id.tvPosition);
        tvDegree = (TextView) findViewById(R.id.tvDegree);
        tvDateOfJoining = (TextView) findViewById(R.id.tvDateOfJoining);
        tvJobType = (TextView) findViewById(R.id.tvJobType);

        // Must exist before the task starts, because onPreExecute shows the loading state on it.
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
        new GetEmployeeProfileAsyncTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showProfile(Employee employee) {
        // Falls back to the name stored at login when the Employee has no user or no first name. A
        // last name is appended with a space only when present, so first "A" and last "B" give "A
        // B", and a null last name gives "A".
        String name = LoginActivity.EISC_USER_NAME;
        if (employee.getUser() != null && employee.getUser().getFirstName() != null) {
            name = employee.getUser().getFirstName()
                    + (employee.getUser().getLastName() != null ? " " + employee.getUser().getLastName() : "");
        }
        tvEmpName.setText(name);
        tvEmpCode.setText(textOf(employee.getEmpCode()));
        tvRole.setText(textOf(LoginActivity.EISC_ROLE));
        tvLoginId.setText(textOf(LoginActivity.LOGIN_NAME));
        // Position and degree may be null objects, so the dash is chosen before their names are
        // read.
        tvPosition.setText(employee.getEmpposition() != null ? textOf(employee.getEmpposition().getName()) : "-");
        tvDegree.setText(employee.getDegree() != null ? textOf(employee.getDegree().getName()) : "-");
        tvDateOfJoining.setText(dateOf(employee.getDateOfJoining()));
        tvJobType.setText(textOf(employee.getJobType()));
        // Shown only after every field above is set, so a half-filled profile never appears.
        layoutProfile.setVisibility(View.VISIBLE);
    }

    private String textOf(String value) {
        // Null, empty or whitespace-only text such as "  " becomes "-". Any other value is shown
        // untrimmed.
        return value == null || value.trim().isEmpty() ? "-" : value;
    }

    private String dateOf(Date date) {
        return date == null ? "-" : DateUtility.dateToString(date);
    }

    class GetEmployeeProfileAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Loading profile...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The role is lowercased into the path, so role "Faculty" posts to
            // /rest/faculty/employeeSelfProfileDetails. No parameters are sent.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/employeeSelfProfileDetails",
                    "post", null, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String resp) {
            Employee employee = null;
            // Parsing is tried only when the reply is neither a failure nor an error text.
            // Otherwise employee stays null and the failure branch runs.
            if (!HttpUtil.isFailed(resp) && !HttpUtil.hasError(resp)) {
                employee = JsonUtil.jsonToObject(resp, Employee.class);
            }
            if (employee != null) {
                customDialogWithMsg.dismiss();
                showProfile(employee);
            } else {
                // An error reply is shown as it is. Any other failure, including a reply that
                // parses to null, gets the generic text. Dismissing the dialog finishes the
                // activity, so an empty profile screen is not left open.
                customDialogWithMsg.showFailMessage(HttpUtil.hasError(resp) ? resp : "Failed to load profile", false);
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
            }
        }
    }
}
