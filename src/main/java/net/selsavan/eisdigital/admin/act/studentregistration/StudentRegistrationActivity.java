/*
 * The command is taken from the launching intent before super.onCreate and is public, so the step
 * fragments share and fill one instance. BaseStepper drives a ViewPager of the two steps, and
 * onClick moves forward, goes back or saves on the last page, then refreshes the buttons. Saving
 * posts the command as JSON under the user's role path. A reply with a student id finishes the
 * wizard, and any other reply shows a failure dialog and keeps the form.
 */
package net.selsavan.eisdigital.admin.act.studentregistration;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.selsavan.stud.command.RestStudentRegistrationCommand;
import com.selsavan.stud.command.StudentRegCommand;
import com.selsavan.stud.dto.GetFeesScheduleParam;
import com.selsavan.stud.dto.StudentRegResponseCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.studentregistration.fragment.StudentRegStepOneFragment;
import net.selsavan.eisdigital.admin.act.studentregistration.fragment.StudentRegStepTwoFragment;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.wizard.BaseStepper;

/**
 * The two-step registration wizard over the form command (extra "command") that both steps fill.
 * The last step's Register validates step two, posts the command and opens the new student's
 * action screen.
 */
public class StudentRegistrationActivity extends AppCompatActivity implements View.OnClickListener {

    public RestStudentRegistrationCommand command;
    Context context;
    BaseStepper baseStepper;
    Button btnBack, btnNext;
    CustomDialogWithMsg customDialogWithMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the steps read the command as soon as they are created
        command = (RestStudentRegistrationCommand) getIntent().getSerializableExtra("command");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);

        List<Class> steps = new ArrayList<>();
        steps.add(StudentRegStepOneFragment.class);
        steps.add(StudentRegStepTwoFragment.class);
        // The list order is the page order: step one at index 0, step two at index 1.
        baseStepper = new BaseStepper((ViewPager) findViewById(R.id.viewpager), steps, getSupportFragmentManager());
        btnBack = (Button) findViewById(R.id.back);
        btnNext = (Button) findViewById(R.id.next);
        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        updateButtons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // resolveNavigation is read as "a next page exists": while it is true Next
                // advances, and on the last page the same button saves.
                if (baseStepper.resolveNavigation()) {
                    baseStepper.onNextButtonClicked();
                } else {
                    saveRegistration();
                }
                break;
            case R.id.back:
                baseStepper.onBackButtonClicked();
                break;
        }
        // Runs after every click, so Back hides on page 0 and the label turns to Register on the
        // last page.
        updateButtons();
    }

    private void updateButtons() {
        // INVISIBLE rather than GONE keeps the hidden button's space in the layout.
        btnBack.setVisibility(baseStepper.CURRENT_PAGE == 0 ? View.INVISIBLE : View.VISIBLE);
        btnNext.setText(baseStepper.resolveNavigation() ? "Next" : "Register");
    }

    public void saveRegistration() {
        // Only step two's own validation gates the save; if its fragment is not attached, nothing
        // is sent.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StudentRegStepTwoFragment && ((StudentRegStepTwoFragment) fragment).validateRegFormTwo()) {
                // The whole command travels as one JSON string under the jsonRegistrationCommand
                // key.
                Map<String, Object> param = new HashMap<>(0);
                param.put("jsonRegistrationCommand", JsonUtil.objectToJson(command));
                new SaveRegistrationAsyncTask(param).execute();
            }
        }
    }

    class SaveRegistrationAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public SaveRegistrationAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Registering student...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The role is lower-cased into the path, so a role of "Admin" posts to
            // /rest/admin/saveStudentRegistration.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/saveStudentRegistration", "POST", param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String resp) {
            StudentRegResponseCommand regResponse = HttpUtil.hasError(resp) || HttpUtil.isFailed(resp) ? null
                    : JsonUtil.jsonToObject(resp, StudentRegResponseCommand.class);
            // Success means a student id came back; without one, the server's error message is
            // shown, or a generic one when it sends none.
            if (regResponse == null || regResponse.getStudentId() == null) {
                String msg = regResponse != null && StringUtility.isNotEmpty(regResponse.getErrorMsg()) ? regResponse.getErrorMsg() : "Failed to register student";
                customDialogWithMsg.showFailMessage(msg, true);
                return;
            }
            customDialogWithMsg.dismiss();
            Toast.makeText(context, "Student registered successfully", Toast.LENGTH_LONG).show();
            StudentRegCommand regCommand = command.getStudentRegCommand();
            // First name plus a space and the last name only when a last name is given: first "A"
            // and last "B" give "A B", and a blank last name gives "A".
            String name = regCommand.getFirstName() + (StringUtility.isNotEmpty(regCommand.getLastName()) ? " " + regCommand.getLastName() : "");
            // The wizard finishes before the next screen opens, so Back from there does not return
            // to the filled form.
            finish();
            AppNavigator.openStudentMultiActionActivity(context, regResponse, command.getCourseWiseEMI(), name, new GetFeesScheduleParam());
        }
    }
}
