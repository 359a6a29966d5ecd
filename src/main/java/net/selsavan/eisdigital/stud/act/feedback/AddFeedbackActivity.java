/*
 * Lets a logged-in user send feedback through a non-cancelable bottom sheet, with an optional file
 * attachment. On creation the sheet is built and a background GET fetches the quick-feedback
 * options, which fill the spinner; a load failure closes the screen. Attach checks read
 * permission, opens the system picker, and stores the chosen path once its size and name pass.
 * Save copies the form into fields, checks that some feedback was given, and posts a multipart
 * request from a background task. Dismissing the sheet or a success dialog always ends the
 * activity, and success also opens the feedback list.
 */
package net.selsavan.eisdigital.stud.act.feedback;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.studpane.command.FeedbackCommand;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.stud.dto.SelectedFileAndName;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.FilePath;
import net.selsavan.eisdigital.util.FileUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MultipartUtility;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.StringUtility;

public class AddFeedbackActivity extends AppCompatActivity {
    private static String LOG_TAG = "AddFeedback_Log";
    /**
     * Request code that ties the chooser launched in selectFromDeviceStorage to the branch taken
     * in onActivityResult.
     */
    final int FILE_SELECT_CODE = 101;
    BottomSheetDialog bottomSheetDialog;
    Spinner spQuickFeedback;
    TextView tvErrorMsg, tvFileName, tvStudName;
    EditText etFeedback;
    Button btnSave, btnCancel, btnAttach;
    Context context;
    CustomDialogWithMsg customDialogWithMsg;
    PermissionUtility permissionUtility;
    /**
     * selectedFilePath is null until a file passes the checks, and it is set back to null when the
     * attachment is removed; the upload sends a file part only when it is non-empty. quickFeedback
     * and feedback are read from the views on the UI thread so that the background save reads only
     * strings.
     */
    String selectedFilePath, quickFeedback = "", feedback = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feedback);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initComponent();
        createBottomPopup();
        loadFeedbackForm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sheet is created in onCreate, so it is shown on first start and again whenever the
        // activity resumes, for example after returning from the file picker.
        if (bottomSheetDialog != null)
            bottomSheetDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initComponent() {
        context = this;
        permissionUtility = new PermissionUtility(context);
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
    }

    public void createBottomPopup() {
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_add_feedback_popup, null, false);

        bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlideUp;

        spQuickFeedback = (Spinner) view.findViewById(R.id.spQuickFeedback);
        tvStudName = (TextView) view.findViewById(R.id.tvStudName);
        // The name shown here is the same static value the save task later sends as the
        // studentName field.
        tvStudName.setText(LoginActivity.EISC_USER_NAME);
        etFeedback = (EditText) view.findViewById(R.id.etFeedback);
        tvFileName = (TextView) view.findViewById(R.id.tvFileName);
        tvErrorMsg = (TextView) view.findViewById(R.id.tvErrorMsg);
        btnAttach = (Button) view.findViewById(R.id.btnAttach);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnAttach = (Button) view.findViewById(R.id.btnAttach);

        tvErrorMsg.setVisibility(View.GONE);
        tvFileName.setVisibility(View.GONE);

        btnAttach.setOnClickListener(new CustomOnClickListener());
        btnSave.setOnClickListener(new CustomOnClickListener());
        btnCancel.setOnClickListener(new CustomOnClickListener());
        tvFileName.setOnClickListener(new CustomOnClickListener());

        bottomSheetDialog.setContentView(view);
        // The sheet cannot be dismissed by an outside touch or by back, so it closes only through
        // code paths that call finish().
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        // Any dismissal of the sheet ends the activity, so the sheet and the screen always close
        // together.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /*==================================Loading Quick FeedBack Form========================================*/
    private void loadFeedbackForm() {
        new LoadFeedbackFormAsyncTask().execute();
    }

    private void prepareFormView(FeedbackCommand command) {
        List quickFeedback = command.getQuickFeedbacks();
        // Puts the prompt string at index 0 so the spinner starts on it; validateAndSaveForm
        // compares the selection with this same string to tell "no quick feedback" apart from a
        // real choice.
        quickFeedback.add(0, getResources().getString(R.string.selectQuickFeedback));
        ArrayAdapter spAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item,
                quickFeedback);
        spQuickFeedback.setAdapter(spAdapter);
        bottomSheetDialog.show();
    }

    class LoadFeedbackFormAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The role is lowercased into the path; for a role of STUDENT the request goes to
            // EISC_URL + "/rest/student/feedback", sent with the stored access token.
            String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/feedback";
            String result = HttpUtil.send(url, "GET", null, LoginActivity.EISC_ACCESS_TOKEN);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Both a transport failure and an error reply from the server lead to the same fail
            // dialog, and so does JSON that cannot be turned into a FeedbackCommand.
            if (HttpUtil.isFailed(result) || HttpUtil.hasError(result)) {
                showError();
            } else {
                FeedbackCommand command = JsonUtil.jsonToObject(result, FeedbackCommand.class);
                if (command == null) {
                    showError();
                } else {
                    // The loading dialog is closed before the sheet is filled and shown, so the
                    // two are never visible together.
                    customDialogWithMsg.dialog.dismiss();
                    prepareFormView(command);
                }
            }
        }

        void showError() {
            customDialogWithMsg.showFailMessage("Failed to load feedback form", true);
            // The listener is attached after the fail message is shown, so closing that message
            // closes the screen, because there are no options to choose from.
            customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    /*==================================Attach File Section==============================================*/
    public void removeAttachment() {
        new AlertDialog.Builder(context)
                .setTitle("Are you sure to remove attachment ?")
                .setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the path is what keeps the file out of the next upload; hiding
                        // the label also removes the only tap target that calls removeAttachment.
                        selectedFilePath = null;
                        tvFileName.setVisibility(View.GONE);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create().show();
    }

    public void selectFromDeviceStorage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setAction(Intent.ACTION_GET_CONTENT);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Any MIME type is accepted; size and name are checked later, in onActivityResult.
        intent.setType("*/*");

        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException e) {
            Log.e(LOG_TAG, e.toString());
            // Reached when no app can handle ACTION_GET_CONTENT; the attachment state stays as it
            // was.
            Toast.makeText(context, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // read storage permission request
            case PermissionUtility.READ_STORAGE_REQUEST:
                // When the first result is granted, the picker opens at once, so the user does not
                // have to tap Attach again; an empty or denied result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    selectFromDeviceStorage();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_SELECT_CODE) {
            if (resultCode == RESULT_OK) {

                try {
                    Uri filePath = data.getData();

                    // FilePath turns the returned content Uri into a file path, because the upload
                    // builds a File from a path rather than reading the Uri.
                    String path = FilePath.getPath(context, filePath);

                    // With no resolvable path the selection is dropped and any earlier attachment
                    // is kept.
                    if (StringUtility.isEmpty(path)) {
                        Toast.makeText(context, "File not found", Toast.LENGTH_LONG).show();
                        return;
                    }

                    long fileSizeInBytes = new File(path).length();

                    // The limit is read from a string resource and parsed, so a resource that is
                    // not numeric ends in the catch block below.
                    Long FILE_SIZE_5MB = Long.parseLong(context.getResources().getString(R.string.FILE_SIZE_5MB));

                    // A size equal to the limit is still accepted. For example, with a resource
                    // value of 5000000 a 4,900,000-byte file passes, and the rejection message
                    // shows 5000000 / 1000000 = 5 MB.
                    if (FILE_SIZE_5MB >= fileSizeInBytes) {
                        String fileName = FileUtility.getFileName(context, filePath);

                        // Only when FileUtility.validateFileName accepts the name does the path
                        // become the attachment; tvErrorMsg is handed to that call.
                        if(FileUtility.validateFileName(fileName, tvErrorMsg)){
                            SelectedFileAndName selected = new SelectedFileAndName();
                            selected.setFilePath(path);
                            // Only this field carries the selection on to the save task; the label
                            // below makes the file name visible and tappable.
                            selectedFilePath = path;

                            selected.setFileName(fileName);

                            tvFileName.setText(fileName);
                            tvFileName.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(context, "File size exceed.\nPlease select file size is not greater than " +
                                FILE_SIZE_5MB / 1000000 + " MB", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    Log.e(LOG_TAG, ex.toString());
                    ex.printStackTrace();
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /*=================================Save Feedback Section======================================*/
    private void validateAndSaveForm() {

        // A real spinner choice is copied into quickFeedback; if the prompt is selected, the field
        // is cleared.
        quickFeedback = "";
        if (!spQuickFeedback.getSelectedItem().toString().equalsIgnoreCase(
                getResources().getString(R.string.selectQuickFeedback))) {
            quickFeedback = spQuickFeedback.getSelectedItem().toString();
        }

        feedback = etFeedback.getText().toString();

        boolean isValidate = true;
        // At least one of the typed text or a quick choice must be given; both can be sent
        // together. When neither is present, an inline error appears and nothing is posted.
        if (StringUtility.isEmpty(etFeedback.getText().toString()) && StringUtility.isEmpty(quickFeedback)) {
            etFeedback.setError("Please enter feedback");
            isValidate = false;
        }

        if (isValidate) {
            SaveFeedAsyncTask saveFeedAsyncTask = new SaveFeedAsyncTask();
            saveFeedAsyncTask.execute();
        }
    }

    class SaveFeedAsyncTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Saving feedback. Please wait.");
        }

        @Override
        protected String doInBackground(Bitmap... bmpImage) {
            // This text is returned if building or sending the request throws; it is replaced only
            // when multipartUtility.finish() returns the server's reply.
            String result = "Failed to save feedback.";

            String url = HttpUtil.EISC_URL + "/rest/" +
                    LoginActivity.EISC_ROLE.toLowerCase() + "/saveFeedback";

            try {
                MultipartUtility multipartUtility = new MultipartUtility(url, "UTF-8");

                // The file part is added only after a file has been accepted in onActivityResult
                // and not removed since.
                if (StringUtility.isNotEmpty(selectedFilePath)) {
                    multipartUtility.addFilePart("feedbackAttachment", new File(selectedFilePath));
                }

                String userName = LoginActivity.EISC_USER_NAME;

                multipartUtility.addFormField("studentName", userName);
                multipartUtility.addFormField("feedback", feedback);
                multipartUtility.addFormField("quickFeedback", quickFeedback);
                // finish() completes the multipart body and returns the response text, which
                // onPostExecute then checks.
                result = multipartUtility.finish();
            } catch (IOException ex) {
            } catch (Exception e) {
                Log.e("UploadAsync-->", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (HttpUtil.hasError(result) || HttpUtil.isFailed(result)) {
                // On failure the screen stays open with the form unchanged, so the user can try
                // again.
                customDialogWithMsg.showFailMessage("Failed to save feedback", false);
            } else {
                customDialogWithMsg.showSuccessMessage("Feedback is saved", false);
                // Closing the success dialog ends this screen and then opens the feedback list,
                // which should then include the new entry.
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        AppNavigator.feedbackList(context, null, null);
                    }
                });
            }
        }
    }

    /**
     * One listener class serves all four clickable views and picks the action from the view id.
     */
    class CustomOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.btnAttach:
                    // The picker opens here only when read permission is already granted;
                    // otherwise it can open later from onRequestPermissionsResult, once a request
                    // with code 2 is granted.
                    if (permissionUtility.isReadStoragePermissionGranted()) {
                        selectFromDeviceStorage();
                    }
                    break;
                case R.id.tvFileName:
                    // Tapping the visible file name asks for confirmation before the attachment is
                    // dropped.
                    removeAttachment();
                    break;

                case R.id.btnCancel:
                    // finish() closes the activity without sending anything.
                    finish();
                    break;

                case R.id.btnSave:
                    validateAndSaveForm();
                    break;
            }
        }
    }

}
