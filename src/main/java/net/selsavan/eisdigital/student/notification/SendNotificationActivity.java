/*
 * Screen that writes a notification and posts it to the server. onCreate reads contactIds and
 * picks the mode: with ids it shows their count and hides the batch field; otherwise batches are
 * chosen and come back through onActivityResult, replacing batchCommand. onClickSend checks the
 * fields and builds the params. SendNotificationAsyncTask then posts them off the main thread
 * while the shared customDialogWithMsg shows loading and then the outcome. After a success,
 * closing that message also closes the screen.
 */
package net.selsavan.eisdigital.student.notification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsavan.stud.command.StudentUploadCommand;
import com.selsavan.stud.hib.Batch;

import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

/**
 * Sends an app notification (title and message) to the students of extra "contactIds" (comma list),
 * or, when that is null, to the students of the batches chosen on the screen.
 */
public class SendNotificationActivity extends AppCompatActivity {

    Context context;
    /**
     * Null or empty means batch mode; otherwise the comma list is sent to the server unchanged.
     */
    String contactIds;
    /**
     * Starts as an empty command, so selectedBatchIds has something to check before any pick. A
     * pick replaces it as a whole.
     */
    StudentUploadCommand batchCommand = new StudentUploadCommand();
    TextView tvRecipients;
    EditText etBatch, etTitle, etMessage;
    CustomDialogWithMsg customDialogWithMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notification);
        context = this;
        setTitle("Send Notification");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        tvRecipients = (TextView) findViewById(R.id.tvRecipients);
        etBatch = (EditText) findViewById(R.id.etBatch);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etMessage = (EditText) findViewById(R.id.etMessage);
        customDialogWithMsg = new CustomDialogWithMsg(context, false);

        contactIds = getIntent().getStringExtra("contactIds");
        if (StringUtility.isNotEmpty(contactIds)) {
            // The count comes from splitting on commas: "4,9,12" gives 3 students and "To 3
            // students", while a single id gives "To 1 student".
            int count = contactIds.split(",").length;
            tvRecipients.setText("To " + count + (count > 1 ? " students" : " student"));
            etBatch.setVisibility(View.GONE);
        } else {
            tvRecipients.setText("To the students of the selected batches");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onSelectBatch(View view) {
        // Batch picking is left to UtilityService.findBatchList, which is given the command held
        // here.
        new UtilityService(context).findBatchList(batchCommand);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data is taken. A cancelled pick keeps
        // the earlier selection and its text.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            batchCommand = (StudentUploadCommand) data.getSerializableExtra("studentUploadCommand");
            String batchNames = "";
            for (Batch batch : batchCommand.getSelectedBatchList()) {
                // Names are joined with ", ": batches A and B show "A, B". The next line then
                // clears any "Batch is required" error left from an earlier send.
                batchNames += (batchNames.isEmpty() ? "" : ", ") + batch.getBatchName();
            }
            etBatch.setText(batchNames);
            etBatch.setError(null);
        }
    }

    /**
     * Returns "" when nothing is selected, otherwise ids joined by commas with no spaces, e.g.
     * "3,7".
     */
    private String selectedBatchIds() {
        String batchIds = "";
        if (batchCommand.getSelectedBatchList() != null) {
            for (Batch batch : batchCommand.getSelectedBatchList()) {
                batchIds += (batchIds.isEmpty() ? "" : ",") + batch.getBatchId();
            }
        }
        return batchIds;
    }

    public void onClickSend(View view) {
        String title = etTitle.getText().toString().trim();
        String message = etMessage.getText().toString().trim();
        boolean isValid = true;

        Map<String, Object> params = new HashMap<>();
        // contactIds takes priority over batches. With neither, the batch field is flagged instead
        // of any parameter being added.
        if (StringUtility.isNotEmpty(contactIds)) {
            params.put("contactIds", contactIds);
        } else if (StringUtility.isNotEmpty(selectedBatchIds())) {
            params.put("batchIds", selectedBatchIds());
        } else {
            etBatch.setError("Batch is required");
            isValid = false;
        }
        // The checks do not stop at the first failure, so every empty field shows its error at
        // once. Title and message are trimmed, so input of only spaces counts as empty.
        if (StringUtility.isEmpty(title)) {
            etTitle.setError("Title is required");
            isValid = false;
        }
        if (StringUtility.isEmpty(message)) {
            etMessage.setError("Message is required");
            isValid = false;
        }
        // Params are posted only when all checks pass, holding either contactIds or batchIds plus
        // the title and message.
        if (isValid) {
            params.put("title", title);
            params.put("message", message);
            new SendNotificationAsyncTask(params).execute();
        }
    }

    class SendNotificationAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> params;

        public SendNotificationAsyncTask(Map<String, Object> params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            // The same dialog later swaps this spinner for the result message.
            customDialogWithMsg.showLoading("Sending...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The path uses the login's role in lower case: role ADMIN posts to EISC_URL +
            // "/rest/admin/sendNotification", sending the access token along.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/sendNotification",
                    "post", params, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String resp) {
            // A failed or error reply shows the reply text itself. Only a trimmed,
            // case-insensitive "true" counts as sent; any other reply gets a generic failure
            // message.
            if (HttpUtil.isFailed(resp) || HttpUtil.hasError(resp)) {
                customDialogWithMsg.showFailMessage(resp, false);
            } else if ("true".equalsIgnoreCase(resp.trim())) {
                customDialogWithMsg.showSuccessMessage("Notification sent", false);
                // The listener is set only after a success, so closing that message finishes the
                // screen. After a failure the screen stays open for another try.
                customDialogWithMsg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
            } else {
                customDialogWithMsg.showFailMessage("Failed to send notification", false);
            }
        }
    }
}
