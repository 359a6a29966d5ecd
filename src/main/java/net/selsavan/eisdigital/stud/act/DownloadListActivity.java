/*
 * Lists uploaded batch material fetched from the server and downloads its attached files through
 * the system DownloadManager. onCreate and the reload menu item start FetchDownloadItemsTask,
 * whose result goes to successTaskHandler, which binds a list of UploadBatchDataDTO through
 * CustomAdapter. Taps on a row or its download icon go through CustomOnClickListener to
 * handleDownloadCall or fullViewDialog. handleDownloadCall stores the chosen item in a field
 * before checking write permission, because download() reads that field, and it may run later from
 * onRequestPermissionsResult.
 */
package net.selsavan.eisdigital.stud.act;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.stud.dto.UploadBatchDataDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class DownloadListActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private final String LOG_TAG = "EISDIG_DwnldListAct";
    Context context;
    ListView listView;
    ProgressDialog progress;
    PermissionUtility permissionUtility;
    /**
     * The item most recently chosen for download. It is shared between handleDownloadCall and
     * download(), which can run later from the permission callback, and each new choice overwrites
     * it.
     */
    UploadBatchDataDTO uploadBatchDataDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        this.context = this;
        permissionUtility = new PermissionUtility(context);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        listView = findViewById(R.id.listViewDownloadItems);

        // The dialog must exist before the first fetch, since the task's onPreExecute shows it.
        prepareProgressDialog();
        loadDownloadItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_student_download, menu);
        return true;
    }

    private void loadDownloadItems() {
        // When the user is not logged in, nothing is fetched; this also applies to the reload menu
        // item.
        if (!AppNavigator.isLoggedIn(context)) {
            return;
        }
        new FetchDownloadItemsTask().execute();
    }

    void prepareProgressDialog() {
        progress = new ProgressDialog(context);
        progress.setTitle("Loading Data");
        progress.setMessage("Please wait...");
    }

    /**
     * Builds the download URL from the stored item and queues it with DownloadManager. Spaces in
     * the file name become underscores, so "Unit 1 notes.pdf" is requested, titled and saved as
     * "Unit_1_notes.pdf". Any exception, such as a null field on the item, is logged and reported
     * with a toast.
     */
    public void download() {

        try {
            String uploadPath = uploadBatchDataDTO.getUploadPath();
            String topic = uploadBatchDataDTO.getTopic();
            Toast.makeText(context, "Starting download...", Toast.LENGTH_SHORT).show();

            String newFileName = uploadBatchDataDTO.getFileName().replaceAll(" ", "_");
            // Encoding the upload path with "/" allowed keeps its folder separators, so "my
            // files/a.pdf" becomes "my%20files/a.pdf". The access token travels as a query
            // parameter.
            String url = HttpUtil.EISC_DOWNLOAD_URL + "/rest/student/DownloadServlet?fileName=" + Uri.encode(uploadPath, "/") +
                    "&newFileName=" + Uri.encode(newFileName) + "&access_token=" + LoginActivity.EISC_ACCESS_TOKEN;
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDescription(topic);
            request.setTitle(newFileName);

            // Media scanning and the completion notification are set only on API level 11 and
            // above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            // The file is saved under the new name in the public Downloads folder, which is why
            // download needs write-storage permission.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, newFileName);

            // get download service and enqueue file
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // The id returned by enqueue is not kept. The system service carries on with the
            // download after this activity closes.
            manager.enqueue(request);
        } catch (Exception e) {
            Log.e(LOG_TAG, "" + e);
            Toast.makeText(context, "Error: " + "Unable to download, please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only WRITE_STORAGE_REQUEST is acted on. An empty grantResults array, which Android
        // delivers when the request is interrupted, is treated as a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionUtility.WRITE_STORAGE_REQUEST:
                // The download uses the item stored earlier by handleDownloadCall.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    download();
                } else {
                    Toast.makeText(context, "ERROR: " + "Permission Denied", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Each reload starts a new task, which clears and refills the list through
            // successTaskHandler.
            case R.id.action_reload_download_items:
                loadDownloadItems();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * An error response is shown as its own text. A null or empty parsed list shows "Record not
     * available" with an empty message. Throwable is caught, so parse and mapping failures of any
     * kind also end in the error view.
     */
    private void successTaskHandler(String result) {
        try {
            if (HttpUtil.hasError(result)) {
                UtilityService.addRecordNotFoundView(context, listView, result
                        , "Sorry! Having trouble finding records");
            } else {

                // Maps the JSON array in the response onto UploadBatchDataDTO objects.
                List<UploadBatchDataDTO> itemList = JsonUtil.jsonToList(result, UploadBatchDataDTO.class);
                if (itemList != null && itemList.size() > 0) {
                    CustomAdapter adapter = new CustomAdapter(context, itemList);
                    listView.setAdapter(adapter);
                } else {
                    UtilityService.addRecordNotFoundView(context, listView, "", "Record not available");
                }

            }
        } catch (Throwable e) {
            Log.e(LOG_TAG, "" + e);
            UtilityService.addRecordNotFoundView(context, listView
                    , "Unable to load data, please try again.\n ERROR:" + " " + e.getMessage()
                    , "Sorry! Having trouble finding records");
        }
    }

    private void showProgress(boolean show) {
        if (show) {
            progress.show();
        } else {
            progress.dismiss();
        }
    }

    /**
     * The item is stored first in every case. When the permission check returns false, nothing is
     * downloaded here, and download() then runs only if onRequestPermissionsResult receives a
     * grant.
     */
    void handleDownloadCall(UploadBatchDataDTO uploadBatchDataDTO) {
        this.uploadBatchDataDTO = uploadBatchDataDTO;
        if (permissionUtility.isWriteStoragePermissionGranted()) {
            download();
        }
    }

    /**
     * Shows the item's full description in a dialog and does nothing when the description is
     * empty. The dialog's download icon is hidden when the item has no file name.
     */
    private void fullViewDialog(final UploadBatchDataDTO uploadBatchDataDTO) {
        if (StringUtility.isEmpty(uploadBatchDataDTO.getDescription())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.layout_upload_data_fullview, null, false);
        final ImageView imgDownload = (ImageView) dialogView.findViewById(R.id.imgDownload);
        if (StringUtility.isEmpty(uploadBatchDataDTO.getFileName())) {
            imgDownload.setVisibility(View.GONE);
        }
        final TextView textView = (TextView) dialogView.findViewById(R.id.textView);
        textView.setText(uploadBatchDataDTO.getDescription());
        // A positive button with a null listener simply dismisses the dialog when pressed.
        builder.setView(dialogView)
                // Add action buttons
                .setPositiveButton("Close", null);

        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Downloading from the dialog leaves it open, since the click does not dismiss it.
                handleDownloadCall(uploadBatchDataDTO);
            }
        });

        final AlertDialog dialog = builder.create();
        // Touches outside do not close the dialog; only Close or the back key does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // The button colour is set in onShow because getButton returns a button only once
                // the dialog has been shown.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        });

        dialog.show();
    }

    /**
     * Each row gets its own listeners, each holding that row's item. The clicked view's id decides
     * the action: the icon always downloads, and the row body either downloads or opens the
     * description.
     */
    class CustomOnClickListener implements View.OnClickListener {

        UploadBatchDataDTO dto;

        public CustomOnClickListener(UploadBatchDataDTO dto) {
            this.dto = dto;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.imageButtonDownload:
                    handleDownloadCall(dto);
                    break;
                case R.id.downloadItemLayout:
                    // A row tap downloads directly only when the description is null or blank and
                    // a file name exists. Otherwise it opens fullViewDialog, which shows nothing
                    // when the description is empty.
                    if ((dto.getDescription() == null || StringUtility.isEmpty(dto.getDescription().trim())) && StringUtility.isNotEmpty(dto.getFileName())) {
                        handleDownloadCall(dto);
                    } else {
                        fullViewDialog(dto);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    class CustomAdapter extends ArrayAdapter<UploadBatchDataDTO> {

        private final Context context;
        private final List<UploadBatchDataDTO> items;

        public CustomAdapter(Context context, List<UploadBatchDataDTO> items) {
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView =
                    inflater.inflate(R.layout.download_list_item_layout, parent, false);
            UploadBatchDataDTO dto;
            final TextView textViewTitle = (TextView) rowView.findViewById(R.id.firstLine);
            final TextView textViewDesc = (TextView) rowView.findViewById(R.id.secondLine);
            final TextView textViewDay = rowView.findViewById(R.id.textViewDay);
            final TextView textViewMonth = rowView.findViewById(R.id.textViewMonth);
            final TextView tvDesc = rowView.findViewById(R.id.tvDesc);
            final ImageView imageViewDownload = rowView.findViewById(R.id.imageButtonDownload);
            ImageView imgBtnMultiChoice = rowView.findViewById(R.id.imgBtnMultiChoice);
            // The multi-choice button is hidden in every row of this list.
            imgBtnMultiChoice.setVisibility(View.GONE);
            dto = this.items.get(position);
            textViewTitle.setText(dto.getTopic());
            if (StringUtility.isNotEmpty(dto.getBatch())) {
                // The subtitle shows the batch followed by the date when a batch is present, and
                // otherwise only the date.
                textViewDesc.setText(dto.getBatch() + ", " + dto.getDate());
            } else {
                textViewDesc.setText(dto.getDate());
            }
            if (StringUtility.isEmpty(dto.getDescription())) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
            }
            tvDesc.setText(dto.getDescription());

            // date is expected as day/month/...
            String dateArr[] = dto.getDate().split("/");
            textViewDay.setText(dateArr[0]);
            String month = dateArr[1];
            // A day of "05" is shown as it is. A month of "03" becomes "3", and index 2 is then
            // passed to DateUtility.theMonth, which is indexed from zero.
            month = month.startsWith("0") ? month.substring(1) : month;
            textViewMonth.setText(DateUtility.theMonth(new Integer(month) - 1));

            // The tag duplicates the item that CustomOnClickListener already holds; the listeners
            // use their own copy.
            imageViewDownload.setTag(dto);
            imageViewDownload.setOnClickListener(new CustomOnClickListener(dto));
            rowView.setOnClickListener(new CustomOnClickListener(dto));

            // Rows without a file name keep no download icon, so only the row body can be tapped.
            if (StringUtility.isEmpty(dto.getFileName())) {
                imageViewDownload.setVisibility(View.GONE);
            }
            return rowView;
        }
    }

    public class FetchDownloadItemsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> fields = new HashMap<>();
            // The map holds Object values, so the limit is sent as the Integer 25 rather than a
            // string.
            fields.put("limit", 25);
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/student/listUploadBatchData"
                    , "post", fields, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(final String result) {
            // The result is handled before the dialog is dismissed. successTaskHandler catches its
            // own errors, so the dismiss still runs.
            successTaskHandler(result);
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            // onPostExecute does not run for a cancelled task, so the dialog is hidden here.
            showProgress(false);
        }
    }
}
