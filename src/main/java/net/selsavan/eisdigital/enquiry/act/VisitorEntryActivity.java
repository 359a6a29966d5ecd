/*
 * Collects visitor details from a form, validates them field by field and posts them to the
 * server. validateAndSave checks each field in screen order and stops at the first problem,
 * showing the error on that field. Only fields that pass and hold text go into the request map.
 * SaveVisitorAsyncTask sends that map in the background. After a successful save, it waits for the
 * success dialog to close before opening either the visitor list or a fresh form.
 */
package net.selsavan.eisdigital.enquiry.act;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.selsavan.base.enums.RestActionEnum;

import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.ValidationUtil;

public class VisitorEntryActivity extends AppCompatActivity {
    Context context;
    EditText etVisitorName, etContact, etOrgName, etAddress, etPurposeToVisit;
    CustomDialogWithMsg customDialogWithMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_entry);
        context = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Window window = getWindow();
        // Keeps the keyboard hidden when the screen opens, so it only appears once a field is
        // tapped.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initComponents();
    }

    private void initComponents() {
        etVisitorName = (EditText) findViewById(R.id.etVisitorName);
        etOrgName = (EditText) findViewById(R.id.etOrgName);
        etContact = (EditText) findViewById(R.id.etContact);
        etPurposeToVisit = (EditText) findViewById(R.id.etPurposeToVisit);
        etAddress = (EditText) findViewById(R.id.etAddress);
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClickCancel(View view) {
        finish();
    }

    /**
     * No request is sent if any check fails, because each failing branch returns before the task
     * is started.
     */
    public void validateAndSave(View view) {
        Map<String, Object> map = new HashMap<>();
        String visitorName = etVisitorName.getText().toString();
        // The visitor name is the only field that must be filled in.
        if (StringUtility.isEmpty(visitorName)) {
            etVisitorName.setError("Required");
            return;
        } else if (ValidationUtil.isSpecialSymbolIn(visitorName)) {
            etVisitorName.setError("Special Symbol not allowed");
            return;
        } else {
            etVisitorName.setError(null);
            map.put("visitorName", visitorName);
        }
        String contact = etContact.getText().toString();
        // Contact is optional: when filled, it must pass the mobile check. The special symbol
        // check then runs for filled and empty input alike.
        if(StringUtility.isNotEmpty(contact) && !ValidationUtil.mobile(contact)){
            etContact.setError("Invalid mobile number, Only 10 digits allowed");
            return;
        }
        else if (ValidationUtil.isSpecialSymbolIn(contact)) {
            etContact.setError("Special Symbol not allowed");
            return;
        } else {
            etContact.setError(null);
            // An empty contact passes but is left out of the map.
            if(StringUtility.isNotEmpty(contact)) {
                map.put("contactNo", contact);
            }
        }
        String organization = etOrgName.getText().toString();
        // Organization, purpose and address follow the same rule: a symbol stops the save, blank
        // input is skipped, and text is added to the map.
        if (ValidationUtil.isSpecialSymbolIn(organization)) {
            etOrgName.setError("Special Symbol not allowed");
            return;
        } else if (StringUtility.isNotEmpty(organization)){
            etOrgName.setError(null);
            map.put("organization", organization);
        }
        String purposeOfVisit = etPurposeToVisit.getText().toString();
        if (ValidationUtil.isSpecialSymbolIn(purposeOfVisit)) {
            etPurposeToVisit.setError("Special Symbol not allowed");
            return;
        } else if (StringUtility.isNotEmpty(purposeOfVisit)){
            etPurposeToVisit.setError(null);
            map.put("purposeOfVisit", purposeOfVisit);
        }
        String address = etAddress.getText().toString();
        if (ValidationUtil.isSpecialSymbolIn(address)) {
            etAddress.setError("Special Symbol not allowed");
            return;
        } else if (StringUtility.isNotEmpty(address)){
            etAddress.setError(null);
            map.put("address", address);
        }
        new SaveVisitorAsyncTask(map).execute();
    }

    /**
     * An inner class, so it can reach the activity's dialog, context and finish; the map it holds
     * becomes the request parameters.
     */
    public class SaveVisitorAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public SaveVisitorAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Saving...");
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread. The endpoint path is built from the logged-in role in
            // lower case, and the access token goes with the post. The raw response string is
            // handed to onPostExecute.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/saveVisitorDetail", "post",
                    param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String response) {
            // The same response text is shown either as a failure or as a success message; only
            // success adds the dismiss listener.
            if (HttpUtil.hasError(response)) {
                customDialogWithMsg.showFailMessage(response, false);
            } else {
                customDialogWithMsg.showSuccessMessage(response,true);
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The permission is looked up before finish, and then the next screen is
                        // chosen: the visitor list if the role may view it, otherwise a new blank
                        // visitor form.
                        boolean isPermitted = MenuManager.isPermitted(RestActionEnum.visitorList, context);
                        finish();
                        if(isPermitted){
                            AppNavigator.visitorList(context);
                        }else{
                            AppNavigator.visitorForm(context);
                        }
                    }
                });
            }
        }
    }
}
