/*
 * Shows uploaded study material as rows in a RecyclerView and carries out the actions each row
 * offers: viewing the full description, downloading the attached file, deleting, sharing, and
 * copying to other batches. onBindViewHolder fills each row and attaches click and long-press
 * listeners that capture the row's DTO and position. Those listeners lead into showPopup,
 * fullViewDialog and handleDownloadCall. download() reads the DTO held in the shared
 * uploadBatchDataDTO field, so that field must be set before it runs. Server calls run in
 * AsyncTasks that build REST URLs from the login role and access token; a delete removes the row
 * at once and puts it back if the server reports failure.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.stud.dto.UploadBatchDataDTO;
import com.selsavan.stud.hib.Batch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.recycler.viewholder.UploadedDataListViewHolder;
import net.selsavan.eisdigital.stud.arrayadapter.CustomAdapterBatch;
import net.selsavan.eisdigital.student.bo.uploaddata.StudentUploadedListActivity;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.StringUtility;

public class UploadedDataListAdapter extends RecyclerView.Adapter<UploadedDataListViewHolder> {
    String copyBatchIds;
    /**
     * Optional callback that is told the filled position and the total row count after each bind;
     * when it is null, no one is told.
     */
    MyRecyclerPositionHandler myRecyclerPositionHandler;
    /**
     * DTO of the row whose download was last requested; handleDownloadCall sets it and download()
     * reads it, so calling download() without setting it first fails and shows the error toast.
     */
    UploadBatchDataDTO uploadBatchDataDTO;
    Context context;
    /**
     * Backing list, stored by reference; deletes and failed-delete reinserts change it in place,
     * so the caller's list changes too.
     */
    List<UploadBatchDataDTO> uploadBatchDataDTOS;
    /**
     * Sent as mb_instCode in download URLs and passed on to the share screen.
     */
    String branchName;
    PermissionUtility permissionUtility;
    /**
     * Batches offered as copy targets; when null or empty, they are fetched from the server each
     * time a copy is requested.
     */
    List<Batch> batchList;
    /**
     * Sent as instituteId on delete and batch-fetch requests, but only when it is not null.
     */
    Integer instituteId;

    public UploadedDataListAdapter(Context context, List<UploadBatchDataDTO> uploadBatchDataDTOS, List<Batch> batchList, Integer instituteId, String branchName) {
        this.context = context;
        this.uploadBatchDataDTOS = uploadBatchDataDTOS;
        this.permissionUtility = new PermissionUtility(context);
        this.batchList = batchList;
        this.instituteId = instituteId;
        this.branchName = branchName;
    }

    /**
     * Every row uses download_list_item_layout, so the view-type argument is ignored.
     */
    @Override
    public UploadedDataListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.download_list_item_layout, viewGroup, false);
        return new UploadedDataListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UploadedDataListViewHolder uploadedDataListViewHolder, int i) {
        TextView textViewTitle = uploadedDataListViewHolder.textViewTitle;
        TextView textViewDesc = uploadedDataListViewHolder.textViewDesc;
        TextView textViewDay = uploadedDataListViewHolder.textViewDay;
        TextView textViewMonth = uploadedDataListViewHolder.textViewMonth;
        ImageView imageViewDownload = uploadedDataListViewHolder.imageViewDownload;
        TextView tvDesc = uploadedDataListViewHolder.tvDesc;

        // The overflow button is shown on every row and opens the same popup as a long press.
        uploadedDataListViewHolder.imgBtnMultiChoice.setVisibility(View.VISIBLE);

        //resetting previous assigned listener
        imageViewDownload.setOnClickListener(null);
        // Rows are recycled, so listeners left from an earlier position are removed before this
        // row's listeners are attached below.
        uploadedDataListViewHolder.itemView.setOnCreateContextMenuListener(null);
        uploadedDataListViewHolder.itemView.setOnClickListener(null);
        uploadedDataListViewHolder.imgBtnMultiChoice.setOnClickListener(null);

        UploadBatchDataDTO uploadBatchDataDTO = uploadBatchDataDTOS.get(i);
        textViewTitle.setText(uploadBatchDataDTO.getTopic());
        // With a batch, the subtitle shows the batch, a comma and then the date; without one, it
        // shows only the date.
        if (StringUtility.isNotEmpty(uploadBatchDataDTO.getBatch())) {
            textViewDesc.setText(uploadBatchDataDTO.getBatch() + ", " + uploadBatchDataDTO.getDate());
        } else {
            textViewDesc.setText(uploadBatchDataDTO.getDate());
        }
        tvDesc.setText(uploadBatchDataDTO.getDescription());
        // The date must have at least two slash-separated parts, day first; with fewer parts the
        // bind throws. The day part is shown as it is, so "05" keeps its zero.
        String[] arrDate = uploadBatchDataDTO.getDate().split("/");
        textViewDay.setText(arrDate[0]);

        // Visibility is set in both branches because a recycled row may still carry the other
        // state.
        if (StringUtility.isEmpty(uploadBatchDataDTO.getDescription())) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
        }

        // The month loses one leading zero and becomes a zero-based index: "03" becomes "3", then
        // 3 - 1 = 2 is passed to DateUtility.theMonth. A non-numeric month throws
        // NumberFormatException.
        String strMonth = arrDate[1];
        if (strMonth.startsWith("0")) {
            strMonth = strMonth.substring(1);
        }
        textViewMonth.setText(DateUtility.theMonth(new Integer(strMonth) - 1));
        // Tagging the icon with the DTO lets any code that holds the view read the row's data.
        imageViewDownload.setTag(uploadBatchDataDTO);


        // Each listener captures this DTO and the bind-time position; delete later uses that
        // position for its notify call and for the reinsert.
        uploadedDataListViewHolder.itemView.setOnCreateContextMenuListener(new CustomContextMenuListener(uploadBatchDataDTO, i));
        uploadedDataListViewHolder.imgBtnMultiChoice.setOnClickListener(new CustomOnClickListener(uploadBatchDataDTO, i));

        // Row clicks are attached in both branches; only the download icon depends on a file name
        // being present.
        if(StringUtility.isNotEmpty(uploadBatchDataDTO.getFileName())) {
            uploadedDataListViewHolder.itemView.setOnClickListener(new CustomOnClickListener(uploadBatchDataDTO, i));
            imageViewDownload.setVisibility(View.VISIBLE);
            imageViewDownload.setOnClickListener(new CustomOnClickListener(uploadBatchDataDTO, i));
        } else {
            uploadedDataListViewHolder.itemView.setOnClickListener(new CustomOnClickListener(uploadBatchDataDTO, i));
            imageViewDownload.setVisibility(View.GONE);
        }

        // Reports each bind with its position and the total count; the handler is optional.
        if (myRecyclerPositionHandler != null) {
            myRecyclerPositionHandler.newRowAdded(i, getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return uploadBatchDataDTOS.size();
    }

    /* For copying uploaded data to other batches */
    void prepareCopyUploadBatch(UploadBatchDataDTO uploadBatchDataDTO) {
        // A missing or empty preset batch list is fetched from the server first, and
        // GetBatchAsyncTask then opens the same dialog with the fetched list.
        if (batchList == null || batchList.size() < 1) { //need to fetch from API server
            new GetBatchAsyncTask(uploadBatchDataDTO).execute();
        } else if (batchList != null && batchList.size() > 0) {
            prepareBatchSelectionDialog(batchList, uploadBatchDataDTO);
        } else {
            Toast.makeText(context, "Batch not found", Toast.LENGTH_LONG).show();
        }
    }


    //Show popup on menu item clik
    public void showPopup(View view, final UploadBatchDataDTO uploadBatchDataDTO, final int position) {
        // The menu is built each time it opens, so which items are visible follows the DTO's
        // current values.
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.uploaded_data_context_menu, popup.getMenu());
        // Download is hidden when there is no upload path or the path is the literal
        // "Student/null", which the code treats as having no file.
        if (!StringUtility.isNotEmpty(uploadBatchDataDTO.getUploadPath()) || uploadBatchDataDTO.getUploadPath().equalsIgnoreCase("Student/null")) {
            popup.getMenu().findItem(R.id.download).setVisible(false);
        } else {
            popup.getMenu().findItem(R.id.download).setVisible(true);
        }

        // Rows tied to a batch offer copying to other batches and rows without a batch offer
        // sharing, so these two items are never visible together.
        if (StringUtility.isNotEmpty(uploadBatchDataDTO.getBatch())) {
            popup.getMenu().findItem(R.id.share).setVisible(false);
            popup.getMenu().findItem(R.id.copy).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.share).setVisible(true);
            popup.getMenu().findItem(R.id.copy).setVisible(false);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Each handled item returns true to consume the click; unknown ids return false.
                switch (item.getItemId()) {
                    case R.id.copy:
                        prepareCopyUploadBatch(uploadBatchDataDTO);
                        return true;
                    case R.id.download:
                        handleDownloadCall(uploadBatchDataDTO);
                        return true;
                    case R.id.delete:
                        deleteUploadedData(uploadBatchDataDTO, position);
                        return true;
                    case R.id.share:
                        openShareDataActivity(uploadBatchDataDTO, instituteId, branchName);
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * Shows the full description in a dialog with a download icon, which is hidden when no file
     * name is set; the Close button has no listener and only dismisses the dialog.
     */
    private void fullViewDialog(final UploadBatchDataDTO uploadBatchDataDTO) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_upload_data_fullview, null, false);

        ImageView imageDownload = (ImageView) rootView.findViewById(R.id.imgDownload);

        if (StringUtility.isEmpty(uploadBatchDataDTO.getFileName())) {
            imageDownload.setVisibility(View.GONE);
        }

        TextView textView = (TextView) rootView.findViewById(R.id.textView);
        textView.setText(uploadBatchDataDTO.getDescription());

        builder.setView(rootView)
                .setPositiveButton("Close", null);

        imageDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDownloadCall(uploadBatchDataDTO);
            }
        });

        final AlertDialog dialog = builder.create();

        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        // The dialog's buttons exist only once it is shown, so the Close text colour is set in the
        // show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        });

        dialog.show();
    }

    /**
     * Stores the DTO in the shared field first so download() can read it, then starts the download
     * only when write-storage permission is granted. Without permission, no download starts and
     * the DTO stays readable through getUploadBatchDataDTO. Any Throwable is logged, not rethrown.
     */
    public void handleDownloadCall(UploadBatchDataDTO dto) {
        try {
            uploadBatchDataDTO = dto;
            if (permissionUtility.isWriteStoragePermissionGranted()) {
                download();
            } else {
                setUploadBatchDataDTO(dto);
            }
        } catch (Throwable t) {
            Log.e("UploadedDataListAdapter", t.toString());
        }
    }

    /**
     * Builds a DownloadManager request for the file in uploadBatchDataDTO and queues it to be
     * saved in the public Downloads folder. Any exception, including one from a missing file name,
     * is logged and shown as an error toast.
     */
    public void download() {
        try {
            String uploadPath = uploadBatchDataDTO.getUploadPath();
            String topic = uploadBatchDataDTO.getTopic();
            Toast.makeText(context, "Starting download...", Toast.LENGTH_SHORT).show();
            String fileName = uploadBatchDataDTO.getFileName();
            // Spaces become underscores before the name is used as both the saved file name and
            // newFileName, so "unit 1 notes.pdf" becomes "unit_1_notes.pdf".
            fileName = fileName.replaceAll(" ", "_");
            // The server path is encoded with "/" left as it is so its folders stay intact, while
            // the new file name is fully encoded; the role is lower-cased to form the REST path.
            uploadPath = HttpUtil.EISC_DOWNLOAD_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/DownloadServlet?mb_instCode=" + branchName + "&fileName=" + Uri.encode(uploadPath, "/") + "&newFileName=" + Uri.encode(fileName) + "&access_token=" + LoginActivity.EISC_ACCESS_TOKEN;
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uploadPath));
            request.setDescription(topic);
            request.setTitle(fileName);
            // Media scanning and the completion notification are requested only on API levels that
            // support them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // get download service and enqueue file
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue returns at once; progress and errors after this point are handled by the
            // system service, not by this method.
            manager.enqueue(request);
        } catch (Exception e) {
            Log.e("UploadedList-download()", "" + e);
            Toast.makeText(context, "Error: Unable to download, please try again", Toast.LENGTH_LONG).show();
        }
    }

    //inner class to handle menu item clik of row
    class CustomContextMenuListener implements View.OnCreateContextMenuListener {
        UploadBatchDataDTO dto;
        int position;

        public CustomContextMenuListener(UploadBatchDataDTO dto, int position) {
            this.dto = dto;
            this.position = position;
        }

        /**
         * A long press opens the same popup as the overflow button for the captured row, instead
         * of filling the system context menu.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            showPopup(v, dto, position);
        }
    }

    public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
        this.myRecyclerPositionHandler = myRecyclerPositionHandler;
    }

    /**
     * Removes the row before the server answers so the list updates at once;
     * DeleteUploadedDataAsyncTask restores it if the server reports failure. remove(dto) removes
     * the first equal element, and notifyDataSetChanged then rebinds every row.
     */
    private void deleteUploadedData(UploadBatchDataDTO dto, int position) {
        uploadBatchDataDTOS.remove(dto);
        notifyItemRemoved(position);
        notifyDataSetChanged();
        new DeleteUploadedDataAsyncTask(dto, position).execute();
    }

    class DeleteUploadedDataAsyncTask extends AsyncTask<Void, Void, String> {
        UploadBatchDataDTO uploadBatchDataDTO;
        Integer position;

        public DeleteUploadedDataAsyncTask(UploadBatchDataDTO uploadBatchDataDTO, Integer position) {
            this.uploadBatchDataDTO = uploadBatchDataDTO;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Sends the share-data id as ubdId, plus instituteId when it is set, as a POST to
            // deleteUplBatchData off the main thread.
            Map<String, Object> parameters = new HashMap<>(0);
            parameters.put("ubdId", uploadBatchDataDTO.getStudentShareDataId());
            if (instituteId != null) {
                parameters.put("instituteId", instituteId);
            }
            String json = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/deleteUplBatchData",
                    "post", parameters, LoginActivity.EISC_ACCESS_TOKEN);
            return json;
        }

        @Override
        protected void onPostExecute(String json) {

            //validating http res
            if (HttpUtil.isFailed(json) || HttpUtil.hasError(json)) {
                // A failed delete puts the item back at its old position, clamped to the list end;
                // for example, with 2 items left and position 2 it goes back at index 2, the end.
                int insertAt = Math.min(position, uploadBatchDataDTOS.size());
                uploadBatchDataDTOS.add(insertAt, uploadBatchDataDTO);
                notifyItemInserted(insertAt);
            }
            // The raw response is shown whether the delete succeeded or not.
            Toast.makeText(context, json, Toast.LENGTH_LONG).show();
        }
    }

    class CustomOnClickListener implements View.OnClickListener {
        UploadBatchDataDTO uploadBatchDataDTO;
        int position;

        public CustomOnClickListener(UploadBatchDataDTO uploadBatchDataDTO, int position) {
            this.uploadBatchDataDTO = uploadBatchDataDTO;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Chooses the action by the clicked view's id, so one class serves the icon, the row
            // and the overflow button; other ids do nothing. Row clicks act only if the row's root
            // view has the downloadItemLayout id.
            switch (view.getId()) {
                case R.id.imageButtonDownload:
                    handleDownloadCall(uploadBatchDataDTO);
                    break;
                case R.id.downloadItemLayout: // for whole row click

                    // A row with a description opens the full view, which has its own download
                    // icon; otherwise the click goes straight to the download.
                    if (StringUtility.isNotEmpty(uploadBatchDataDTO.getDescription())) {
                        fullViewDialog(uploadBatchDataDTO);
                    } else {
                        handleDownloadCall(uploadBatchDataDTO);
                    }
                    break;
                case R.id.imgBtnMultiChoice:
                    showPopup(view, uploadBatchDataDTO, position);
                    break;
            }
        }
    }

    /**
     * Lists batches through CustomAdapterBatch, and on Ok sends the selected ids to
     * CopyUploadedDataAsyncTask. The context must be an Activity for its layout inflater; a failed
     * cast or any other exception is only logged, and no dialog appears.
     */
    private void prepareBatchSelectionDialog(List<Batch> batchList, UploadBatchDataDTO uploadBatchDataDTO) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.batch_dialog_layout, null);
            ListView batchListView = (ListView) layout.findViewById(R.id.batchListView);
            final CustomAdapterBatch adapter = new CustomAdapterBatch(context, batchList);
            batchListView.setAdapter(adapter);

            builder.setView(layout).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The selected ids come back as one string; an empty string or a lone comma
                    // counts as no selection.
                    String batchIds = adapter.prepareSelectedBatchIds();
                    if (StringUtility.isNotEmpty(batchIds) && !batchIds.equals(",")) { //at least one batch should be selected
                        new CopyUploadedDataAsyncTask(uploadBatchDataDTO, batchIds).execute();
                    } else {
                        Toast.makeText(context, "No batch selected to copy upload data.", Toast.LENGTH_LONG).show();
                    }
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            builder.setTitle("Select Batch");
            final AlertDialog batchDialog = builder.create();
            // As with the full-view dialog, the button colours can only be set once the dialog is
            // shown.
            batchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    batchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    batchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.gray));
                }
            });

            // The keyboard stays hidden when the dialog opens.
            batchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            batchDialog.show();
        } catch (Exception e) {
            Log.e("UplodedAda-prepareBatch", "" + e);
        }
    }

    /**
     * Returns the DTO last passed to handleDownloadCall or setUploadBatchDataDTO, or null if
     * neither has run.
     */
    public UploadBatchDataDTO getUploadBatchDataDTO() {
        return uploadBatchDataDTO;
    }

    public void setUploadBatchDataDTO(UploadBatchDataDTO uploadBatchDataDTO) {
        this.uploadBatchDataDTO = uploadBatchDataDTO;
    }

    class CopyUploadedDataAsyncTask extends AsyncTask<Void, Void, String> {
        UploadBatchDataDTO uploadBatchDataDTO;
        String selectedBatchIds;

        public CopyUploadedDataAsyncTask(UploadBatchDataDTO uploadBatchDataDTO, String selectedBatchIds) {
            this.uploadBatchDataDTO = uploadBatchDataDTO;
            this.selectedBatchIds = selectedBatchIds;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Sends the source share-data id as sSharedId and the chosen ids as copyBatchIds in a
            // POST to copyBatchData.
            Map<String, Object> parameters = new HashMap<>(0);
            parameters.put("sSharedId", uploadBatchDataDTO.getStudentShareDataId());
            parameters.put("copyBatchIds", selectedBatchIds);

            String json = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/copyBatchData", "post", parameters, LoginActivity.EISC_ACCESS_TOKEN);
            return json;
        }

        @Override
        protected void onPostExecute(String json) {

            //validating http res
            if (!HttpUtil.isFailed(json) && !HttpUtil.hasError(json)) {
                // Each copy gets its own id and batch on the server, so the list is fetched again,
                // as a swipe does, to show them.
                ((StudentUploadedListActivity) context).taskWhileSwipe();
            }
            // The raw response is shown in every case; on success the refresh also runs, which
            // requires the context to be a StudentUploadedListActivity or the cast throws.
            Toast.makeText(context, json, Toast.LENGTH_LONG).show();
        }
    }

    class GetBatchAsyncTask extends AsyncTask<Void, Void, String> {
        UploadBatchDataDTO uploadBatchDataDTO;

        public GetBatchAsyncTask(UploadBatchDataDTO uploadBatchDataDTO) {
            this.uploadBatchDataDTO = uploadBatchDataDTO;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Sends a GET to copyToBatches with the row's batchId, plus instituteId when it is
            // set, to list the batches this upload can be copied to.
            Map<String, Object> parameters = new HashMap<>(0);
            parameters.put("batchId", uploadBatchDataDTO.getBatchId());
            if (instituteId != null) {
                parameters.put("instituteId", instituteId);
            }
            String json = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/copyToBatches", "get", parameters, LoginActivity.EISC_ACCESS_TOKEN);
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            //validating http res
            if (HttpUtil.isFailed(json) || HttpUtil.hasError(json)) {
                Toast.makeText(context, json, Toast.LENGTH_LONG).show();
            } else {
                // The parsed list is local, so the adapter's batchList field does not change and
                // the next copy fetches again; a null or empty result shows "Batch not found".
                List<Batch> batchList = JsonUtil.jsonToList(json, Batch.class);
                if (batchList != null && batchList.size() > 0) {
                    prepareBatchSelectionDialog(batchList, uploadBatchDataDTO);
                } else {
                    Toast.makeText(context, "Batch not found", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Passes the DTO, institute and branch to AppNavigator to open the share screen; the popup
     * reaches this only for rows without a batch.
     */
    public void openShareDataActivity(UploadBatchDataDTO uploadBatchDataDTO, Integer instituteId, String branchName) {
        AppNavigator.openOpenShareDataActivity(context, uploadBatchDataDTO, instituteId, branchName);
    }
}
