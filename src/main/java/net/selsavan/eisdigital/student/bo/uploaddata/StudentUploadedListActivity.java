/*
 * Shows a paged list of uploaded batch data fetched from a REST endpoint, with swipe-to-refresh, a
 * load-more footer and a search dialog that filters by date range, branch and batches. Every list
 * fetch serialises the shared searchParam and sends it through GetUploadedListAsyncTask, whose
 * result goes to prepareUploadedDataList. A start offset of zero means the response replaces the
 * list; any other offset means it is appended. Batch filtering takes three steps:
 * GetBatchListAsyncTask fetches batches and builds batchDialog, checkbox clicks edit
 * selectedBatches, and showSelectedBatchOnButton joins them into selectedBatchIds, which a search
 * then copies into searchParam.
 */
package net.selsavan.eisdigital.student.bo.uploaddata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.mobile.domain.InstituteBranchDto;
import com.selsavan.multibranch.BranchSwitchContext;
import com.selsavan.stud.command.UploadBatchDataSearchParam;
import com.selsavan.stud.dto.UploadBatchDataDTO;
import com.selsavan.stud.dto.UploadDataCountAndRecordDto;
import com.selsavan.stud.enums.BatchStatus;
import com.selsavan.stud.hib.Batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.recycler.adapter.UploadedDataListAdapter;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class StudentUploadedListActivity extends AppCompatActivity{

    private final String LOG_TAG = "EISDIG_UploadedListAct";
    UploadedDataListAdapter adapter;
    Context context;
    RecyclerView uploadedDataListRecyclerView;
    LoadMoreOptions loadMoreOptions;
    SwipeRefreshLayout uploadedDataListParentLayout;
    UploadBatchDataSearchParam searchParam;
    UploadDataCountAndRecordDto dataCountAndRecordDto;
    AlertDialog searchDialog;
    AlertDialog batchDialog;
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Page size for the first page and for each load-more request; also passed to LoadMoreOptions
     * for scrolling and the footer message.
     */
    final int recordLimit = 25;
    /**
     * Rows shown so far; its size becomes the start offset of the next page, e.g. after two pages
     * of 25 rows the next request uses start 50.
     */
    List<UploadBatchDataDTO> uploadBatchDataDTOS = new ArrayList<>(0);
    /**
     * Taken from each successful list response; when null the search dialog hides the branch
     * spinner and loads batches for the current institute directly.
     */
    BranchSwitchContext bsc;
    /**
     * Batches from the last findBatches response that CustomAdapterBatch displays; it is emptied
     * on a branch change and on load-more so that the next branch selection fetches batches again.
     */
    List<Batch> batchList;
    /**
     * Batches ticked in the batch dialog; handleItemCheckUncheckForBatch edits it, and getView
     * reads it to restore ticks.
     */
    Vector<Batch> selectedBatches = new Vector<>();
    /**
     * Comma-separated ids rebuilt by showSelectedBatchOnButton and copied into the search
     * parameters when Search is pressed.
     */
    String selectedBatchIds;
    String selectedBranch;
    ListView listViewBatches;
    EditText etBatch;
    private String batchTextDefault  = "Select Batch : Tap here";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_upload_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initComponent must run first because the fetch reads searchParam and the refresh layout
        // that it sets up.
        initComponent();
        getUploadedDataList();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.student_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemSelected = item.getItemId();
        // Reset drops all filters and reloads the first page, search opens the filter dialog, and
        // the home arrow acts as back.
        switch (itemSelected){
            case R.id.resetStudentList:
                taskWhileSwipe();
                break;
            case R.id.searchStudent:
                toggleSearchPopUp();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initComponent(){
        context = this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        searchParam = new UploadBatchDataSearchParam();
        // A start of zero marks a first-page fetch; isLoadMore relies on this.
        searchParam.setStart(0);
        searchParam.setNoOfRows(recordLimit);
        uploadedDataListRecyclerView = (RecyclerView) findViewById(R.id.uploadedDataListRecyclerView);
        uploadedDataListParentLayout = (SwipeRefreshLayout) findViewById(R.id.uploadedDataListParentLayout);
        LinearLayoutManager linearLayoutManagerUploadedList = new LinearLayoutManager(context);
        uploadedDataListRecyclerView.setLayoutManager(linearLayoutManagerUploadedList);
        loadMoreOptions = new LoadMoreOptions(context);
        uploadedDataListParentLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Starts a reload only while the layout reports that it is refreshing.
                if(uploadedDataListParentLayout.isRefreshing()){
                    taskWhileSwipe();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the result for request code 1 arrives, the adapter's download is retried for the
        // row the adapter reports as current.
        if(requestCode == 1){
            if(adapter!=null){
                UploadBatchDataDTO tempP = adapter.getUploadBatchDataDTO();
                adapter.handleDownloadCall(tempP);
            }
        }
    }

    /**
     * Replacing searchParam clears the dates, batches and institute at once, so the reload returns
     * an unfiltered first page.
     */
    public void taskWhileSwipe(){
        selectedBatchIds = "";
        selectedBatches = new Vector<>(0);
        searchParam = new UploadBatchDataSearchParam();
        searchParam.setStart(0);
        searchParam.setNoOfRows(recordLimit);
        getUploadedDataList();
    }

    public void loadMoreData(View view){
        loadMoreOptions.showLoadMoreProgress(true);
        // Sets the offset to the number of rows already held, e.g. with 25 rows shown the request
        // asks for rows from 25 onward.
        searchParam.setStart(uploadBatchDataDTOS.size());
        searchParam.setNoOfRows(recordLimit);
        getUploadedDataList();
        batchList = new ArrayList<>(0);
    }

    private boolean isLoadMore(){
        // True whenever the offset is not zero; initComponent, taskWhileSwipe and
        // setParamAndSearchUploadData reset it to zero, so those calls count as fresh searches.
        return searchParam.getStart().intValue() != 0;
    }

    private void getUploadedDataList(){
        Map<String, Object> params = new HashMap<>(0);
        // The whole search object travels as JSON under the single key searchParam.
        params.put("searchParam", JsonUtil.objectToJson(searchParam));
        new GetUploadedListAsyncTask(params).execute();
    }

    class GetUploadedListAsyncTask extends  AsyncTask<Void, Void, String>{
        Map<String, Object> params;
        public GetUploadedListAsyncTask(Map<String, Object> params){
            this.params = params;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uploadedDataListParentLayout.setRefreshing(true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The endpoint path uses the logged-in role in lower case, and the request is a GET
            // carrying the access token.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/listUploadBatchData",
                    "get", params, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String jsonResult) {
            uploadedDataListParentLayout.setRefreshing(false);
            loadMoreOptions.showLoadMoreProgress(false);
            // On failure during load-more the rows already shown stay and a dialog shows the
            // error; on a first page the recycler is replaced by a not-found view.
            if (HttpUtil.hasError(jsonResult) || HttpUtil.isFailed(jsonResult)) {
                Log.e(LOG_TAG, jsonResult);
                if(isLoadMore()){
                    customDialogWithMsg.showDialogMessage("Unable to process", jsonResult, true);
                } else {
                    UtilityService.addRecordNotFoundView(context, uploadedDataListRecyclerView, jsonResult, "Sorry! Having trouble finding records");
                }
                Log.e(LOG_TAG, jsonResult);
                return;
            }
                // A successful response also refreshes bsc, which decides whether the search
                // dialog offers a branch choice.
                dataCountAndRecordDto = JsonUtil.jsonToObject(jsonResult, UploadDataCountAndRecordDto.class);
                if(dataCountAndRecordDto != null) {
                    bsc = dataCountAndRecordDto.getBranchSwitchContext();
                    prepareUploadedDataList(dataCountAndRecordDto);
                } else {
                    UtilityService.addRecordNotFoundView(context, uploadedDataListRecyclerView, "", "Record not available");
                }
        }
    }

    private void prepareUploadedDataList(UploadDataCountAndRecordDto respData){
        List<UploadBatchDataDTO> uploadBatchDataDTOList = respData.getUploadBatchDataDTOList();
        if(uploadBatchDataDTOList.size() > 0){
            if(isLoadMore()){
                // Load-more appends the new page; a fresh search replaces the list with the
                // response's own list object.
                uploadBatchDataDTOS.addAll(uploadBatchDataDTOList);
            } else {
                uploadBatchDataDTOS = uploadBatchDataDTOList;
            }
            // A new adapter is built and attached for every page, receiving the current batchList,
            // institute id and selected branch.
            adapter = new UploadedDataListAdapter(context, uploadBatchDataDTOS, batchList, searchParam.getInstituteId(), selectedBranch);
            uploadedDataListRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.notifyItemInserted(uploadBatchDataDTOS.size());
            loadMoreOptions.showLoadMoreLayout(false);
            // The load-more footer is shown only when the last row is bound and hidden for every
            // other row.
            adapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
                @Override
                public void newRowAdded(int position, int total) {
                    if (position == total - 1) {
                        loadMoreOptions.showLoadMoreLayout(true);
                    } else {
                        loadMoreOptions.showLoadMoreLayout(false);
                    }
                }
            });
            if(isLoadMore()) {
                // After load-more, the page size and the new row count are handed to
                // LoadMoreOptions to reposition the list.
                loadMoreOptions.setScrollToPosition(recordLimit, uploadBatchDataDTOS.size(), uploadedDataListRecyclerView);
            }
        } else {
            // An empty page during load-more leaves the shown rows untouched; on a fresh search
            // the list becomes empty and a not-found message is shown.
            if(!isLoadMore()) {
                uploadBatchDataDTOS = uploadBatchDataDTOList;
                UtilityService.addRecordNotFoundView(context, uploadedDataListRecyclerView, "No record found with the given search criteria.", "Record not available");
            }
        }

        // The footer is hidden here and reappears through newRowAdded once the last row is bound;
        // the footer message uses the page size, the rows held and the server total.
        loadMoreOptions.showLoadMoreLayout(false);
        loadMoreOptions.setFooterMsgLimit(recordLimit, uploadBatchDataDTOS.size(), respData.getTotalRecords());
    }

    public void toggleSearchPopUp(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View inflatedView = getLayoutInflater().inflate(R.layout.layout_stud_uploaded_data_search_popup, null);

        etBatch = (EditText) inflatedView.findViewById(R.id.etBatch);

        EditText fromDate = (EditText)inflatedView.findViewById(R.id.etDateFrom);
        EditText toDate = (EditText)inflatedView.findViewById(R.id.etDateTo);
        final Spinner spBrnachList = (Spinner) inflatedView.findViewById(R.id.spBranch);
        // Without a branch context there is nothing to choose, so batches are fetched at once for
        // whatever institute searchParam holds.
        if(bsc == null){
            prepareBatchSelectionDialog();
            spBrnachList.setVisibility(View.GONE);
        } else {
            ArrayAdapter<InstituteBranchDto> adapter = new ArrayAdapter<InstituteBranchDto>(context, android.R.layout.simple_spinner_dropdown_item, bsc.getEmpBranches());
            spBrnachList.setAdapter(adapter);
            spBrnachList.setVisibility(View.VISIBLE);
            spBrnachList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    InstituteBranchDto instituteBranchDto = (InstituteBranchDto) parent.getSelectedItem();
                    // Choosing a different institute clears the batch selection and the batch
                    // filter, so batch ids from one branch are not sent with another.
                    if(!instituteBranchDto.getInstituteId().equals(searchParam.getInstituteId())){
                        batchList = new ArrayList<>(0);
                        selectedBatchIds = "";
                        searchParam.setBatches("");
                        selectedBatches = new Vector<>(0);
                        etBatch.setText(batchTextDefault);
                        searchParam.setBatchId(null);
                        selectedBranch = spBrnachList.getSelectedItem().toString();
                    }
                    searchParam.setInstituteId(instituteBranchDto.getInstituteId());
                    // Batches are fetched only when none are loaded, so reselecting a branch whose
                    // batches are already loaded reuses the existing dialog.
                    if(batchList.size() < 1){
                        prepareBatchSelectionDialog();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Preselects the branch that matches the current institute, or the first branch when
            // none matches, e.g. after a reset leaves the id empty.
            int index = findPosition(bsc.getEmpBranches(), searchParam.getInstituteId());
            if(index < 0){
                spBrnachList.setSelection(0);
            } else {
                spBrnachList.setSelection(index);
            }
        }

        // The dates are restored from searchParam so the dialog reopens with the previous filter.
        fromDate.setText(searchParam.getDateFrom());
        toDate.setText(searchParam.getDateTo());
        // Also rebuilds selectedBatchIds from selectedBatches while setting the batch field text.
        showSelectedBatchOnButton();
        builder.setView(inflatedView);
        builder.setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        searchDialog.dismiss();
                        // Copies the dialog fields into searchParam and fetches a fresh first
                        // page.
                        setParamAndSearchUploadData(inflatedView);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel discards the batch selection and the batch filter but keeps the
                        // dates and the institute in searchParam.
                        selectedBatchIds = "";
                        searchParam.setBatches("");
                        selectedBatches = new Vector<>(0);
                        etBatch.setText(batchTextDefault);
                        searchDialog.dismiss();
                    }
                });
        searchDialog = builder.create();
        // The button colours are set in the show listener because the dialog's buttons can be
        // fetched only once it is shown.
        searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                Button b = searchDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setTextColor(getResources().getColor(R.color.colorPrimary));

                Button c = searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                c.setTextColor(getResources().getColor(R.color.gray));
            }
        });
        searchDialog.show();


        // Each date field opens a picker that writes the chosen date back into that field.
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeUtility.openDatePicker((EditText)inflatedView.findViewById(R.id.etDateFrom), context);
            }
        });
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeUtility.openDatePicker((EditText)inflatedView.findViewById(R.id.etDateTo), context);
            }
        });
    }

    /**
     * Called from a view click; does nothing until a batch fetch has succeeded and built
     * batchDialog.
     */
    public void onSelectBatch(View view){
        if(batchDialog != null)
            batchDialog.show();
    }


    public void setParamAndSearchUploadData(View view){
        EditText dateFromEditText = (EditText)view.findViewById(R.id.etDateFrom);
        EditText dateToEditText = (EditText)view.findViewById(R.id.etDateTo);

        String dateFrom = dateFromEditText.getText().toString();
        String dateTo = dateToEditText.getText().toString();

        searchParam.setDateFrom(dateFrom);
        searchParam.setDateTo(dateTo);
        searchParam.setBatches(selectedBatchIds);
        // Resetting the offset makes the response replace the list rather than extend it.
        searchParam.setStart(0);
        getUploadedDataList();
    }

    private void prepareBatchSelectionDialog() {
        // Each call fetches batches again and builds a new batchDialog on success.
        new GetBatchListAsyncTask().execute();
    }

    /**
     * Unchecking removes the first selected batch with the same id, compared as ints, and stops;
     * checking appends the batch to the selection.
     */
    private void handleItemCheckUncheckForBatch(CheckBox clickedCheckbox) {
        Batch selectedBatch = (Batch) clickedCheckbox.getTag();
        if(!clickedCheckbox.isChecked()){
            Iterator<Batch> iterator = selectedBatches.iterator();
            while(iterator.hasNext()){
                if(iterator.next().getBatchId().intValue() == selectedBatch.getBatchId().intValue()){
                    iterator.remove();
                    return;
                }
            }
        } else {
            selectedBatches.add(selectedBatch);
        }
    }

    /**
     * Nothing selected gives the placeholder text; more than three gives a count such as "5
     * batches are selected"; otherwise the names are joined, e.g. batches A(4) and B(9) give
     * "A,B". In both non-empty cases the ids are joined the same way, here "4,9".
     */
    private void showSelectedBatchOnButton() {
        String textForEditText = "";
        selectedBatchIds = "";
        if(selectedBatches.isEmpty()){
            textForEditText = batchTextDefault;
            etBatch.setText(textForEditText);
            return;
        } else {
            if(selectedBatches.size() > 3){
                textForEditText = selectedBatches.size() + " batches are selected";
                for(Batch selectedBatch : selectedBatches){
                    selectedBatchIds = selectedBatchIds.length() < 1 ? selectedBatch.getBatchId().toString() : selectedBatchIds + "," + selectedBatch.getBatchId();
                }
            } else {
                for(Batch selectedBatch : selectedBatches){
                    if(textForEditText.length() < 1){
                        textForEditText = selectedBatch.getBatchName();
                        selectedBatchIds = selectedBatch.getBatchId().toString();
                    } else {
                        textForEditText = textForEditText + "," + selectedBatch.getBatchName();
                        selectedBatchIds = selectedBatchIds + "," + selectedBatch.getBatchId();
                    }
                }
            }
            etBatch.setText(textForEditText);
        }
    }

    /**
     * Scans every branch and returns the last index whose institute id equals id, or -1 when none
     * matches.
     */
    public int findPosition(List<InstituteBranchDto> branchs, Integer id){
        int index = -1;
        for(int i = 0; i < branchs.size(); i++){
            if(branchs.get(i).getInstituteId().equals(id)){
                index = i;
            }
        }
        return index;
    }

    /**
     * Renders batchList, read when the adapter is created, as rows with a checkbox and a label
     * coloured by batch status.
     */
    class CustomAdapterBatch extends ArrayAdapter<Batch> {
        private final Context context;
        private final List<Batch> items;

        public CustomAdapterBatch(Context context) {
            super(context, -1, batchList);
            this.context = context;
            this.items = batchList;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and the recycled view is ignored, so each
            // checkbox starts unticked and gets its state only from selectedBatches below.
            rowView = inflater.inflate(R.layout.batch_dialog_list_view_layout, parent, false);

            try {
                final CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.batchCheckbox);
                TextView batchView = (TextView) rowView.findViewById(R.id.label);
                Batch batch = items.get(position);
                batchView.setText(batch.getBatchName());
                batchView.setTag(batch);
                checkbox.setTag(batch);
                if(batch.getStatus().equalsIgnoreCase(BatchStatus.CURRENT.getName())){
                    batchView.setTextColor(getResources().getColor(R.color.batchStatusCurrent));
                } else if(batch.getStatus().equalsIgnoreCase(BatchStatus.DEMO.getName())){
                    batchView.setTextColor(getResources().getColor(R.color.batchStatusDemo));
                } else if(batch.getStatus().equalsIgnoreCase(BatchStatus.COMPLETE.getName())){
                    batchView.setTextColor(getResources().getColor(R.color.batchStatuscomplete));
                }
                // Restores the tick when this batch's id is among the selected batches.
                for(Batch selectedBatch : selectedBatches){
                    if(selectedBatch.getBatchId().equals(batch.getBatchId())){
                        checkbox.setChecked(true);
                        break;
                    }
                }

                // The checkbox has already toggled itself when this listener runs, so the handler
                // reads its new state.
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox clickedCheckbox = (CheckBox) v;
                        handleItemCheckUncheckForBatch(clickedCheckbox);
                    }
                });

                batchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedBatchLabel) {
                        // Expects the checkbox to be the first child of the label's parent layout;
                        // toggles it by hand and then records the change as a checkbox click
                        // would.
                        LinearLayout ll = (LinearLayout) clickedBatchLabel.getParent();
                        CheckBox checkBoxForBatchLabel = (CheckBox) ll.getChildAt(0);
                        if(checkBoxForBatchLabel.isChecked()){
                            checkBoxForBatchLabel.setChecked(false);
                        } else {
                            checkBoxForBatchLabel.setChecked(true);
                        }

                        handleItemCheckUncheckForBatch(checkBoxForBatchLabel);
                    }
                });
            } catch (Exception e) {
                Log.e(LOG_TAG, ""+e);
            }

            return rowView;
        }
    }

    class GetBatchListAsyncTask extends AsyncTask<Integer, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading batches..");
        }

        @Override
        protected String doInBackground(final Integer... params) {
            Map<String, Object> requestParam = new HashMap<>(0);
            // The institute id is sent only when set; otherwise the request carries no parameters
            // at all.
            if(searchParam.getInstituteId() != null){
                requestParam.put("instituteId", searchParam.getInstituteId());
            }
            if(requestParam.size() < 1){requestParam = null;}
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/findBatches", "get",
                    requestParam, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            customDialogWithMsg.dismiss();
            getBatchsSuccessHandler(s);
        }

        public void getBatchsSuccessHandler(String data){
            // On failure the raw response is shown in a toast, and the previous batchList and
            // batchDialog stay as they were.
            if(HttpUtil.isFailed(data) || HttpUtil.hasError(data)){
                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                return;
            }

            // batchList must be replaced before the adapter is built, because CustomAdapterBatch
            // reads this field in its constructor.
            batchList = JsonUtil.jsonToList(data, Batch.class);

            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                View view = inflater.inflate(R.layout.batch_dialog_layout, null);
                listViewBatches = (ListView) view.findViewById(R.id.batchListView);
                CustomAdapterBatch customAdapter = new CustomAdapterBatch(context);
                listViewBatches.setAdapter(customAdapter);
                // OK refreshes the batch field and the id list; Cancel only closes the dialog,
                // leaving any ticks made in selectedBatches.
                builder.setView(view).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showSelectedBatchOnButton();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setTitle("Select Batch");
                // The dialog is built but not shown here; onSelectBatch shows it.
                batchDialog = builder.create();
                batchDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {

                        Button b =batchDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setTextColor(getResources().getColor(R.color.colorPrimary));

                        Button c=batchDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        c.setTextColor(getResources().getColor(R.color.gray));
                    }
                });
                batchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            }catch (Exception e){
                Log.e(LOG_TAG, ""+e);
            }
        }
    }
}
