/*
 * Builds a form for uploading files either to chosen batches or one-to-one, then sends it. On
 * create it loads form data from the server in a background task, which fills the branch spinner
 * and the date. A StudentUploadCommand taken from the intent extras is shared by every listener
 * and gathers topic, date, batches, branch and files. Each picked file is checked against a
 * running size total and tracked twice: its path in selectedFiles and a SelectedFileAndName entry
 * on the command. Saving validates per upload type and passes the paths and command to
 * UploadBatchDataAsyncTask.
 */
package net.selsavan.eisdigital.student.bo.uploaddata;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.mobile.domain.InstituteBranchDto;
import com.selsavan.multibranch.BranchSwitchContext;
import com.selsavan.stud.command.StudentUploadCommand;
import com.selsavan.stud.dto.UploadDataDto;
import com.selsavan.stud.hib.Batch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.service.GetBatchListAsyncTask;
import net.selsavan.eisdigital.stud.dto.SelectedFileAndName;
import net.selsavan.eisdigital.stud.service.uploaddata.UploadBatchDataAsyncTask;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.FilePath;
import net.selsavan.eisdigital.util.FileUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;

public class UploadDataActivity extends AppCompatActivity {
    final String LOG_TAG = "EISDig_UploadDataAct";
    /**
     * Request code for the file chooser; onActivityResult matches it to handle the picked file.
     */
    final int FILE_SELECT_CODE = 101;
    /**
     * Paths of attached files, in attach order. Its size is compared with maxUploadLimit, and the
     * list goes to the upload task. Removal drops the first equal path.
     */
    List<String> selectedFiles = new ArrayList<>(0);
    /**
     * Sizes added to totalFileSize for the attached files, index-matched with selectedFiles.
     */
    List<Long> selectedFileSizes = new ArrayList<>(0);
    EditText etDate, etBatch, etTopic, etDesc;
    TextInputLayout tiBatch;
    Context context;
    Spinner spBranch;
    Button btnSave, btnCancel, btnAttach;
    RadioButton rbBatchWise,rbOneToOne;
    CustomDialogWithMsg customDialogWithMsg;
    StudentUploadCommand studentUploadCommand;
    BranchSwitchContext bsc;
    PermissionUtility permissionUtility;
    TextView tvErrorMsg;
    LinearLayout layoutSelectedFile;
    /**
     * Read from resources in initComponent; setFormAsUploadType drops it to 1 for one-to-one and
     * reloads the resource value for batch-wise.
     */
    Integer maxUploadLimit = 0;
    /**
     * totalFileSize is the running sum of attached file sizes, compared with maxFileSize. Every
     * rejected or removed file must be subtracted again, or later attaches are refused.
     */
    Long totalFileSize = 0L, maxFileSize = 0L;
    /**
     * Entries are appended here and the whole list is set on the command after each accepted file.
     */
    List<SelectedFileAndName> selectedFileAndNames = new ArrayList<>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_data);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initComponent must run first because addListener and prepareUploadForm use the views and
        // dialog it assigns.
        initComponent();
        addListener();
        prepareUploadForm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the batch field reflects the command after
        // another screen returns.
        setDataOnResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.uplodaData:
                validateAndSaveForm();
                break;
        }
        // super is still called after handling, so its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.upload_data_menu, menu);
        return true;
    }

    public void initComponent() {
        context = this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        permissionUtility = new PermissionUtility(context);
        // getExtras() is null when the intent has no extras, so this screen needs the command
        // passed under "studentUploadCommand".
        studentUploadCommand = (StudentUploadCommand) getIntent().getExtras().getSerializable("studentUploadCommand");

        // Integer.parseInt throws NumberFormatException if the resource text is not a whole
        // number; the same applies to Long.parseLong below.
        maxUploadLimit = Integer.parseInt(context.getResources().getString(R.string.maxUploadLimit));
        maxFileSize = Long.parseLong(context.getResources().getString(R.string.FILE_SIZE_DEF));
        etDate = findViewById(R.id.etDate);
        etBatch = findViewById(R.id.etBatch);
        tiBatch = findViewById(R.id.tiBatch);
        etTopic = findViewById(R.id.etTopic);
        etDesc = findViewById(R.id.etDesc);
        layoutSelectedFile = findViewById(R.id.layoutSelectedFile);
        btnAttach = findViewById(R.id.btnAttach);
        tvErrorMsg = findViewById(R.id.tvErrorMsg);
        tvErrorMsg.setVisibility(View.GONE);
        btnSave = findViewById(R.id.btnSave);
        // Each view gets its own listener instance; all of them dispatch on the view id.
        btnSave.setOnClickListener(new CustomOnClickListener());
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new CustomOnClickListener());
        spBranch = findViewById(R.id.spBranch);
        spBranch.setOnItemSelectedListener(new CustomItemClickListener());
        rbBatchWise = findViewById(R.id.rbBatchWise);
        // Both radio buttons call setFormAsUploadType on check and on uncheck, so limits are
        // recomputed on every toggle.
        rbBatchWise.setOnCheckedChangeListener(new MyCheckedChangedListener());
        rbOneToOne = findViewById(R.id.rbOneToOne);
        rbOneToOne.setOnCheckedChangeListener(new MyCheckedChangedListener());
    }

    public void addListener() {
        if (etDate != null) {
            etDate.setOnClickListener(new CustomOnClickListener());
        }
        if (etBatch != null) {
            etBatch.setOnClickListener(new CustomOnClickListener());
        }
        if (btnAttach != null) {
            btnAttach.setOnClickListener(new CustomOnClickListener());
        }
    }

    public void setDataOnResume() {
        // More than three batches show a count, e.g. 5 gives "5 batches selected"; otherwise the
        // names are joined.
        if (studentUploadCommand != null && studentUploadCommand.getSelectedBatchList() != null) {
            String batchNames = "";
            if (studentUploadCommand.getSelectedBatchList().size() > 3) {
                etBatch.setText(studentUploadCommand.getSelectedBatchList().size() + " batches selected");
            } else {
                for (Batch batch : studentUploadCommand.getSelectedBatchList()) {
                    // The first name is appended bare and later ones after ", ", e.g. "Java" then
                    // "Web" gives "Java, Web".
                    if (batchNames.length() > 0) {
                        batchNames = batchNames + ", " + batch.getBatchName();
                    } else {
                        batchNames = batchNames + batch.getBatchName();
                    }
                }
                etBatch.setText(batchNames);
            }
        }
    }

    /**
     * One-to-one hides the batch field and caps files at 1. Batch-wise shows it and restores the
     * resource limit. Example: with 2 files attached, switching to one-to-one hides Attach (2 >=
     * 1) and shows the error (2 > 1).
     */
    private void setFormAsUploadType() {
        if (rbOneToOne.isChecked()) {
            tiBatch.setVisibility(View.GONE);
            maxUploadLimit = 1;
        } else if (rbBatchWise.isChecked()) {
            tiBatch.setVisibility(View.VISIBLE);
            maxUploadLimit = Integer.parseInt(context.getResources().getString(R.string.maxUploadLimit));
        }
        // Attach stays visible only while fewer files than the limit are attached.
        if (selectedFiles.size() < maxUploadLimit) {
            btnAttach.setVisibility(View.VISIBLE);
        } else {
            btnAttach.setVisibility(View.GONE);
        }
        // Display error msg if uploadable file is one but attach multiple
        if (selectedFiles.size() > maxUploadLimit) {
            tvErrorMsg.setText("You can select only one file.");
            tvErrorMsg.setVisibility(View.VISIBLE);
        } else {
            tvErrorMsg.setText("");
            tvErrorMsg.setVisibility(View.GONE);
        }
    }

    public void prepareUploadForm() {
        new LoadUploadDataAsyncTask().execute();
    }

    /**
     * A response that is neither an error nor failed is parsed into UploadDataDto. Without a
     * BranchSwitchContext, today's date is used and the branch row is hidden; otherwise the
     * server's date is used.
     */
    public void prepareUploadSuccessHandler(String resultJson) {
        if (!HttpUtil.hasError(resultJson) && !HttpUtil.isFailed(resultJson)) {
            UploadDataDto uploadDataDto = JsonUtil.jsonToObject(resultJson, UploadDataDto.class);
            if (uploadDataDto != null) {
                bsc = uploadDataDto.getBranchSwitchContext();
                if(bsc == null) {
                    spBranch.setVisibility(View.GONE);
                    ((View)spBranch.getParent()).setVisibility(View.GONE);
                    etDate.setText(DateUtility.dateToString(new Date(), "dd/MM/yyyy"));
                } else {
                    spBranch.setVisibility(View.VISIBLE);
                    ((View)spBranch.getParent()).setVisibility(View.VISIBLE);
                    etDate.setText(DateUtility.dateToString(uploadDataDto.getDate(), "dd/MM/yyyy"));
                }
                // When bsc is null, calling getEmpBranches throws, and the catch hides the spinner
                // and its parent row again.
                try {
                    prepareBranchSpinner(bsc.getEmpBranches());
                    spBranch.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e(LOG_TAG, e.toString());
                    ((View)spBranch.getParent()).setVisibility(View.GONE);
                    spBranch.setVisibility(View.GONE);
                }
            } else {
                spBranch.setVisibility(View.GONE);
                ((View)spBranch.getParent()).setVisibility(View.GONE);
                etDate.setText(DateUtility.dateToString(new Date(), "dd/MM/yyyy"));
            }

            // Closes the loading dialog opened in onPreExecute.
            customDialogWithMsg.dismiss();
        } else {
            // On an error or failed response, the message is shown, and dismissing it finishes the
            // screen because the form cannot be prepared.
            customDialogWithMsg.showFailMessage(resultJson, true);
            customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    public void prepareBranchSpinner(List<InstituteBranchDto> branchDtoList) {
        //Populate spinner for institute list
        ArrayAdapter<InstituteBranchDto> adapter = new ArrayAdapter<InstituteBranchDto>(context, android.R.layout.simple_spinner_dropdown_item, branchDtoList);
        spBranch.setAdapter(adapter);
    }

    /**
     * Records the path and adds a row whose remove icon is bound to this path. Attach is hidden
     * once the count reaches the limit. The caller adds the command entry separately.
     */
    public void addSelectedFile(String path, String fileName) {
        selectedFiles.add(path);
        View selectedFileRow = getLayoutInflater().inflate(R.layout.layout_selected_files_row, null);
        TextView tvFileName = selectedFileRow.findViewById(R.id.tvFileName);
        ImageView imgRemove = selectedFileRow.findViewById(R.id.imgRemove);
        imgRemove.setOnClickListener(new RemoveItemClickListener(selectedFileRow, path));
        tvFileName.setText(fileName);
        layoutSelectedFile.addView(selectedFileRow);
        if (selectedFiles.size() >= maxUploadLimit) {
            btnAttach.setVisibility(View.GONE);
        }
    }

    /**
     * Collects only the first entry whose path matches, then removes it after the loop. This
     * avoids changing the command's list while iterating it.
     */
    public void removeFileFromCommand(String filePath) {
        List<SelectedFileAndName> temp = new ArrayList<>(0);
        for (SelectedFileAndName selectedFileAndName : studentUploadCommand.getSelectedFiles()) {
            if (selectedFileAndName.getFilePath().equals(filePath)) {
                temp.add(selectedFileAndName);
                break;
            }
        }
        studentUploadCommand.getSelectedFiles().removeAll(temp);
    }

    /**
     * Opens a chooser for any MIME type. The pick returns to onActivityResult with
     * FILE_SELECT_CODE.
     */
    public void selectFromDeviceStorage() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        i.setType("*/*");
        try {
            startActivityForResult(Intent.createChooser(i,
                    "Select a File to Upload"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Log.e(LOG_TAG, ex.toString());
            Toast.makeText(context, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only a granted result for code 2 opens the chooser. An empty or denied result does
            // nothing.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted
                    selectFromDeviceStorage();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 1 carries a replacement command from another screen, and onResume then redraws
            // the batch field from it.
            case 1:
                if (resultCode == RESULT_OK) {
                    studentUploadCommand = (StudentUploadCommand) data.getExtras().get("studentUploadCommand");
                }
                break;
            case FILE_SELECT_CODE:
                Uri fileUri = null;
                String filePath;
                long fileSize = 0L;
                if (resultCode == RESULT_OK) {
                    try {
                        // Get the Uri of the selected file
                        fileUri = data.getData();
                        try {
                            // If FilePath.getPath throws IllegalArgumentException, the content is
                            // copied into the temp directory and that copy's path is used instead.
                            filePath = FilePath.getPath(context, fileUri);
                        } catch (IllegalArgumentException e) {
                            filePath = createTempFile(context, fileUri);
                        }
                        // A missing path ends here with a toast, before anything is added to the
                        // size total.
                        if (StringUtility.isEmpty(filePath)) {
                            Toast.makeText(context, "File not found", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // To get file size
                        InputStream fileInputStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
                        // The size is the number of bytes read from the stream. It is added before the check
                        // so the limit covers all attached files together.
                        long readSize = 0L;
                        try {
                            byte[] buffer = new byte[1000];
                            int length;
                            while ((length = fileInputStream.read(buffer, 0, buffer.length)) >= 0) {
                                readSize += length;
                            }
                        } finally {
                            fileInputStream.close();
                        }
                        fileSize = readSize;
                        totalFileSize += fileSize;

                        // If file size not exceed the limit
                        if (maxFileSize >= totalFileSize) {
                            String fileName = FileUtility.getFileName(context, fileUri);
                            // validate file name
                            if(FileUtility.validateFileName(fileName,tvErrorMsg)) {
                                // add the file to selected file layout
                                addSelectedFile(filePath, fileName);
                                selectedFileSizes.add(fileSize);
                                SelectedFileAndName selectedFileAndName = new SelectedFileAndName();
                                selectedFileAndName.setFilePath(filePath);
                                selectedFileAndName.setFileName(fileName);
                                selectedFileAndNames.add(selectedFileAndName);
                                // The same list object is set on the command after each accepted
                                // file.
                                studentUploadCommand.setSelectedFiles(selectedFileAndNames);
                            } else {
                                // A file whose name fails validation is not attached, so its size
                                // is taken back out.
                                totalFileSize -= fileSize;
                            }
                        } else {
                            totalFileSize -= fileSize;
                            // Integer division gives whole megabytes, e.g. 10,000,000 shows "10
                            // MB".
                            Toast.makeText(context, "File size exceed.\nPlease select file size is not greater than " + (maxFileSize / 1000000) + " MB", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Log.e(LOG_TAG, ex.toString());
                        // fileSize is still 0 if the failure came before it was read, so this
                        // subtraction then leaves the total unchanged.
                        totalFileSize -= fileSize;
                        ex.printStackTrace();
                        Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        }
    }

    // Copies the content behind the uri into the temp directory and returns the copy's path
    private String createTempFile(Context context, Uri contentUri) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getContentResolver().openInputStream(contentUri);
            // The temp directory is created before the output stream opens in it.
            FileUtility.createTempDIR();
            // String.valueOf turns a null name into "null", and getName keeps only the last path
            // segment.
            String fileName = new File(String.valueOf(FileUtility.getFileName(context, contentUri))).getName();
            String path = FileUtility.TEMP + "/" + fileName;
            os = new FileOutputStream(path);

            Log.e(LOG_TAG, "Output Stream Opened successfully");
            byte[] buffer = new byte[1000];
            int length;
            // Copies in 1000-byte chunks until read returns -1 at end of stream.
            while ((length = is.read(buffer, 0, buffer.length)) >= 0) {
                os.write(buffer, 0, length);
            }
            // The finally block still closes both streams after this return value is computed.
            return path;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception occurred " + e.getMessage());
            // Any failure yields null, which the caller checks with StringUtility.isEmpty.
            return null;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void findBatchList() {
        //Getting list of batches assign to branch
        GetBatchListAsyncTask getBatchListAsyncTask = new GetBatchListAsyncTask(context, studentUploadCommand);
        getBatchListAsyncTask.execute();
    }


    /**
     * Date and topic are required for both upload types. Batch-wise also needs at least one batch
     * and one file within the limit. One-to-one checks only the file limit and clears the batches.
     * The upload type is set even when validation fails.
     */
    public void validateAndSaveForm() {
        boolean isValide = true;
        studentUploadCommand.setTopic(etTopic.getText().toString());
        studentUploadCommand.setDate(etDate.getText().toString());
        // If date is empty
        if (StringUtility.isEmpty(studentUploadCommand.getDate())) {
            etDate.setError("Date is required");
            isValide = false;
        } else {
            etDate.setError(null);
        }
        // If topic empty
        if (StringUtility.isEmpty(studentUploadCommand.getTopic())) {
            etTopic.setError("Topic is required");
            isValide = false;
        } else {
            etTopic.setError(null);
        }
        if(rbBatchWise.isChecked()) {
            if (studentUploadCommand.getSelectedBatchList() == null || studentUploadCommand.getSelectedBatchList().size() < 1) {
                etBatch.setError("Batch is required");
                isValide = false;
            } else if (isValide) {
                etBatch.setError(null);
            }
            if (selectedFiles.size() < 1) {
                btnAttach.setError("Attach data");
                isValide = false;
            } else if (isValide) {
                btnAttach.setError(null);
                if (selectedFiles.size() > maxUploadLimit) {
                    tvErrorMsg.setText("You can select only one file.");
                    tvErrorMsg.setVisibility(View.VISIBLE);
                    isValide = false;
                } else {
                    tvErrorMsg.setText("");
                    tvErrorMsg.setVisibility(View.GONE);
                }
            }
            studentUploadCommand.setUploadType("batchWise");
        } else {
            // Display error msg if uploadable file is one but attach multiple
            if (selectedFiles.size() > maxUploadLimit) {
                tvErrorMsg.setText("You can select only one file.");
                tvErrorMsg.setVisibility(View.VISIBLE);
                isValide = false;
            } else {
                tvErrorMsg.setText("");
                tvErrorMsg.setVisibility(View.GONE);
            }
            studentUploadCommand.setUploadType("oneToOne");
            // Emptied so uploadData sends empty batch id and name lists for one-to-one.
            studentUploadCommand.setSelectedBatchList(new ArrayList<Batch>(0));
        }
        if (isValide) {
            uploadData();
        }
    }

    /**
     * Turns the selected batches into parallel id and name lists and copies the form fields onto
     * the command. The file paths go to the task separately. The batch list is non-null here
     * because validation either checked it or replaced it.
     */
    public void uploadData() {
        List<Integer> batchIds = new ArrayList<>(0);
        List<String> batchNames = new ArrayList<>(0);

        List<Batch> batchList = studentUploadCommand.getSelectedBatchList();
        for (int i = 0; i < batchList.size(); i++) {
            Batch batch = batchList.get(i);
            batchIds.add(batch.getBatchId());
            batchNames.add(batch.getBatchName());
        }
        studentUploadCommand.setBatchId(batchIds);
        studentUploadCommand.setBatchName(batchNames);
        // The selected item is null when the spinner has no adapter or no items, and then no
        // branch is set.
        if (spBranch.getSelectedItem() != null) {
            studentUploadCommand.setSelectedBranch(spBranch.getSelectedItem().toString());
        }
        studentUploadCommand.setDate(etDate.getText().toString());
        studentUploadCommand.setTopic(etTopic.getText().toString());
        studentUploadCommand.setDescription(etDesc.getText().toString());

        UploadBatchDataAsyncTask uploadBatchDataAsyncTask = new UploadBatchDataAsyncTask(context, selectedFiles, studentUploadCommand);
        uploadBatchDataAsyncTask.execute();
    }

    class LoadUploadDataAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Preparing upload data form.");
        }

        @Override
        protected String doInBackground(Void... params) {
            // The path segment is the role in lower case, e.g. role "Admin" gives
            // ".../rest/admin/prepareUploadForm".
            String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/prepareUploadForm";
            // GET with no body, authorised by the access token held on LoginActivity.
            return HttpUtil.send(url, "GET", null, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String resultJson) {
            super.onPostExecute(resultJson);
            prepareUploadSuccessHandler(resultJson);
        }


        @Override
        protected void onCancelled() {
            // onPostExecute does not run after cancellation, so the loading dialog is closed here.
            super.onCancelled();
            customDialogWithMsg.dismiss();
        }
    }

    class CustomOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.etDate:
                    // Passes the current time to the date picker helper as its limit.
                    TimeUtility.openDatePickerMax(etDate, context, new Date().getTime());
                    break;
                case R.id.etBatch:
                    findBatchList();
                    break;
                case R.id.btnSave:
                    validateAndSaveForm();
                    break;
                case R.id.btnCancel:
                    finish();
                    break;
                case R.id.btnAttach:
                    // Checking for the storage permission
                    if (permissionUtility.isReadStoragePermissionGranted()) {
                        selectFromDeviceStorage();
                    }
                    break;
            }
        }
    }

    class CustomItemClickListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Android also reports the initial selection after the adapter is set, so this runs
            // once when the form loads too.
            InstituteBranchDto branch = (InstituteBranchDto) adapterView.getSelectedItem();
            studentUploadCommand.setInstituteId(branch.getInstituteId());
            // Batches belong to the previous branch, so they and the batch text are cleared on
            // every branch change.
            studentUploadCommand.setSelectedBatchList(new ArrayList<Batch>());
            etBatch.setText("");
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    class RemoveItemClickListener implements View.OnClickListener {
        /**
         * fileRow is the inflated row that is hidden on click, and file is the path used to find
         * its entries.
         */
        View fileRow;
        String file;

        public RemoveItemClickListener(View fileRow, String file) {
            this.fileRow = fileRow;
            this.file = file;
        }

        @Override
        public void onClick(View view) {
            // List.remove(Object) drops the first equal path only.
            int index = selectedFiles.indexOf(file);
            selectedFiles.remove(file);
            // The row is hidden but stays in layoutSelectedFile.
            fileRow.setVisibility(View.GONE);
            if (selectedFiles.size() < maxUploadLimit) {
                btnAttach.setVisibility(View.VISIBLE);
            }
            // file size decrease
            totalFileSize -= selectedFileSizes.remove(index);
            removeFileFromCommand(file);
            tvErrorMsg.setText("");
            tvErrorMsg.setVisibility(View.GONE);
        }
    }

    class MyCheckedChangedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // Both cases call setFormAsUploadType whether the button became checked or unchecked.
            switch (compoundButton.getId()) {
                case R.id.rbOneToOne:
                    // If the radio button checked
                    if (checked) {
                        setFormAsUploadType();
                    } else {
                        setFormAsUploadType();
                    }
                    break;
                case R.id.rbBatchWise:
                    // If the radio button checked
                    if (checked) {
                        setFormAsUploadType();
                    } else {
                        setFormAsUploadType();
                    }
                    break;
            }
        }
    }
}
