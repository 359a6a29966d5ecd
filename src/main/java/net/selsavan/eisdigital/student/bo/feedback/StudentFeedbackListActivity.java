/*
 * Shows a paged list of one student's feedback entries fetched from the server as JSON. Staff can
 * reply to or delete an entry, and any role can download an attached file. The activity holds one
 * StudentFeedbackSearchParam whose start and page size drive every fetch: loadFeedbackList
 * serialises it, LoadFeedbackListAsyncTask sends it, and prepareFeedbackList either replaces or
 * extends totalStudentFeedbackDtos depending on whether start is zero. The search dialog, the
 * pull-to-refresh gesture and the reset menu item all edit or rebuild searchParam before running
 * that same path. Row actions go through the inner adapter, whose listeners read the row's DTO
 * from the clicked view's tag and start their own background tasks.
 */
package net.selsavan.eisdigital.student.bo.feedback;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.studpane.dto.FeedbackDataAndCountDTO;
import com.selsavan.studpane.dto.StudentFeedbackDto;
import com.selsavan.studpane.dto.StudentFeedbackSearchParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class StudentFeedbackListActivity extends AppCompatActivity {
    static String LOG_TAG = "StudentFeedbackList_Log";
    /**
     * Page size sent with every fetch; also passed to the scroll and footer helpers so they can
     * work out where a new page begins.
     */
    final int recordLimit = 25;
    Context context;
    String studentName;
    CustomDialogWithMsg customDialogWithMsg;
    Integer studentId;
    RecyclerView rvFeedback;
    StudentFeedbackSearchParam searchParam;
    FeedbackDataAndCountDTO dataCountAndRecordDto;
    /**
     * Rows accumulated across pages. A first page replaces this list and later pages are appended
     * to it. It starts empty, so its size is 0 before anything loads, and a first load-more would
     * ask for start 0.
     */
    List<StudentFeedbackDto> totalStudentFeedbackDtos = new ArrayList<>(0);
    /**
     * Rebuilt on every successful non-empty page, so this field always points at the adapter
     * currently attached to rvFeedback.
     */
    StudentFeedbackAdapter feedbackAdapter;
    LoadMoreOptions loadMoreOptions;
    /**
     * Kept in a field because the Search button's callback and the show listener both reach the
     * dialog through this reference.
     */
    AlertDialog searchDialog;
    PermissionUtility permissionUtility;
    SwipeRefreshLayout swipeFeedbackList;
    ImageView ivSave;

    /**
     * Holds the reply sheet that is currently open, so SaveReplyAsyncTask can close it after a
     * successful save; each reply action replaces it with a new sheet.
     */
    BottomSheetDialog replyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initComponent, because initComponent looks up the refresh
        // layout and the RecyclerView by id.
        setContentView(R.layout.activity_student_feedback_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initComponent must run before the first load, since it builds searchParam and the
        // RecyclerView that loadFeedbackList and the result handling rely on.
        initComponent();
        loadFeedbackList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feedback_list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reset throws away all filters and paging and reloads from start 0. Search only opens the
        // dialog; the dialog's Search button triggers the reload.
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate behaves like back.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.resetList:
                resetParam();
                loadFeedbackList();
                break;
            case R.id.search:
                toggleSearchPopUp();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Expects the launching intent to carry extras, because the bundle is read without a null
     * check. studentId may be absent, and in that case the search dialog shows the
     * registration-number field.
     */
    private void initComponent() {
        context = this;
        permissionUtility = new PermissionUtility(context);
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
        searchParam = new StudentFeedbackSearchParam();
        searchParam.setStart(0);
        searchParam.setNoOfRecords(recordLimit);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        studentId = (Integer) bundle.get("studentId");
        studentName = (String) bundle.get("studentName");
        // Only the first word of the name goes into the title, so a two-word name "A B" gives "A's
        // Feedback". An empty name leaves the default activity title.
        if (StringUtility.isNotEmpty(studentName)) {
            if (studentName.contains(" ")) {
                getSupportActionBar().setTitle(studentName.split(" ")[0] + "'s Feedback");
            } else {
                getSupportActionBar().setTitle(studentName + "'s Feedback");
            }
        }
        // studentId is copied here and again in resetParam, so every rebuilt param stays scoped to
        // the same student.
        searchParam.setStudentId(studentId);
        swipeFeedbackList = findViewById(R.id.swipeFeedbackList);
        rvFeedback = findViewById(R.id.rvFeedback);
        rvFeedback.setLayoutManager(new LinearLayoutManager(context));
        loadMoreOptions = new LoadMoreOptions(context);
        // The refresh spinner is stopped at once because LoadFeedbackListAsyncTask shows its own
        // loading dialog; after that the gesture acts exactly like the reset menu item.
        swipeFeedbackList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (swipeFeedbackList.isRefreshing())
                    swipeFeedbackList.setRefreshing(false);
                resetParam();
                loadFeedbackList();
            }
        });
    }

    /**
     * Creates a new param instead of clearing fields, so the date, free-text, registration-number
     * and status filters all fall back to their defaults. Start 0 makes the next result replace
     * the list rather than extend it.
     */
    private void resetParam() {
        searchParam = new StudentFeedbackSearchParam();
        searchParam.setStart(0);
        searchParam.setNoOfRecords(recordLimit);
        searchParam.setStudentId(studentId);
    }


    private void loadFeedbackList() {
        Map<String, Object> params = new HashMap<>(0);
        // The whole current searchParam goes out as one JSON string under the key searchParam, so
        // filters and paging are whatever searchParam holds at the moment of the call.
        params.put("searchParam", JsonUtil.objectToJson(searchParam));
        new LoadFeedbackListAsyncTask(params).execute();
    }

    /**
     * A non-zero start marks a request for a further page. prepareFeedbackList and the failure
     * branch use this test to choose between appending and replacing. It reads searchParam when
     * the result arrives, not when the request was sent.
     */
    private boolean isLoadMore() {
        return searchParam.getStart() != 0;
    }

    /**
     * Requests the next page by setting start to the number of rows already held. For example, 25
     * loaded rows give start 25 with 25 records, so the server is asked for rows 25 to 49.
     */
    public void loadMoreData(View view) {
        loadMoreOptions.showLoadMoreProgress(true);
        searchParam.setStart(totalStudentFeedbackDtos.size());
        searchParam.setNoOfRecords(recordLimit);
        loadFeedbackList();
        customDialogWithMsg.dialog.dismiss();
    }

    /**
     * Builds a new dialog on every call and pre-fills it from searchParam, so reopening it shows
     * the filters currently in effect.
     */
    public void toggleSearchPopUp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View inflatedView = getLayoutInflater().inflate(R.layout.layout_student_feedback_search, null);
        EditText etStudRegNo = inflatedView.findViewById(R.id.etStudRegNo);
        // The registration-number field is relevant only when no particular student was passed in.
        if (studentId != null) {
            etStudRegNo.setVisibility(View.GONE);
        } else {
            etStudRegNo.setVisibility(View.VISIBLE);
        }
        final EditText etDateFrom = inflatedView.findViewById(R.id.etDateFrom);
        final EditText etDateTo = inflatedView.findViewById(R.id.etDateTo);
        Spinner spinner = inflatedView.findViewById(R.id.spReplyStatus);
        EditText etFreeText = inflatedView.findViewById(R.id.etFreeText);

        // For students the whole FrameLayout around the registration-number field is hidden, which
        // overrides the visibility chosen above.
        if (LoginActivity.EISC_ROLE.equalsIgnoreCase("student")) {
            ((FrameLayout) etStudRegNo.getParent()).setVisibility(View.GONE);
        }

        // Both date fields open a picker on tap instead of taking typed input; TimeUtility writes
        // the chosen date back into the field.
        etDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeUtility.openDatePicker(etDateFrom, context);
            }
        });

        etDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeUtility.openDatePicker(etDateTo, context);
            }
        });
        etStudRegNo.setText(searchParam.getStudRegNo());
        etDateFrom.setText(searchParam.getDateFrom());
        etDateTo.setText(searchParam.getDateTo());
        etFreeText.setText(searchParam.getFreeText());

        // Restores the spinner by matching the stored status against the same string array that
        // fills it. If nothing matches, or no status is stored, the spinner keeps its default
        // item.
        if (StringUtility.isNotEmpty(searchParam.getReplyStatus())) {
            String[] arrReplyStatus = getResources().getStringArray(R.array.arrReplyStatus);
            for (int i = 0; i < arrReplyStatus.length; i++) {
                if (arrReplyStatus[i].equals(searchParam.getReplyStatus())) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }

        // The dialog is dismissed before the param is updated and the list reloads. Cancel does
        // nothing, so searchParam stays as it was.
        builder.setView(inflatedView).setPositiveButton("Search", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                searchDialog.dismiss();
                setParamAndSearchUploadData(inflatedView);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        searchDialog = builder.create();
        // An AlertDialog's buttons exist only once it is shown, so the recolouring is done in the
        // show listener.
        searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
            }
        });
        searchDialog.show();
    }

    /**
     * Reads the values back from the same inflated view the dialog displayed. Empty fields are
     * stored as empty strings rather than null; the search starts again at the first row, with
     * the page size left unchanged.
     */
    private void setParamAndSearchUploadData(View inflatedView) {
        EditText etStudRegNo = (EditText) inflatedView.findViewById(R.id.etStudRegNo);
        EditText etDateFrom = (EditText) inflatedView.findViewById(R.id.etDateFrom);
        EditText etDateTo = (EditText) inflatedView.findViewById(R.id.etDateTo);
        Spinner spinner = (Spinner) inflatedView.findViewById(R.id.spReplyStatus);
        EditText etFreeText = (EditText) inflatedView.findViewById(R.id.etFreeText);
        searchParam.setStudRegNo(etStudRegNo.getText().toString());
        searchParam.setDateFrom(etDateFrom.getText().toString());
        searchParam.setDateTo(etDateTo.getText().toString());
        searchParam.setFreeText(etFreeText.getText().toString());
        // The placeholder "Select Status" maps to an empty status, meaning no status filter; any
        // other entry is sent exactly as shown.
        if (!spinner.getSelectedItem().toString().trim().equalsIgnoreCase("Select Status")) {
            searchParam.setReplyStatus(spinner.getSelectedItem().toString());
        } else {
            searchParam.setReplyStatus("");
        }
        searchParam.setStart(0);
        loadFeedbackList();
    }

    /**
     * Runs only from the fetch task's success path, after dataCountAndRecordDto has been set. A
     * new adapter is installed whenever rows arrive, whether they come from a first page or a
     * further one.
     */
    private void prepareFeedbackList() {
        List<StudentFeedbackDto> studentFeedbackDtoList = dataCountAndRecordDto.getStudentFeedbacks();
        // An empty further page leaves the existing rows in place; only an empty first page shows
        // the not-found message.
        if (studentFeedbackDtoList.size() > 0) {
            if (isLoadMore()) {
                totalStudentFeedbackDtos.addAll(studentFeedbackDtoList);
            } else {
                // The server's list becomes the backing list itself, so later pages are appended
                // to that same list object.
                totalStudentFeedbackDtos = studentFeedbackDtoList;
            }
            feedbackAdapter = new StudentFeedbackAdapter(totalStudentFeedbackDtos);
            rvFeedback.setAdapter(feedbackAdapter);
            feedbackAdapter.notifyDataSetChanged();
            feedbackAdapter.notifyItemInserted(totalStudentFeedbackDtos.size());
            loadMoreOptions.showLoadMoreLayout(false);
            // Each bind reports its position. Binding the last row, for example position 49 of 50,
            // shows the load-more layout, and binding any other row hides it.
            feedbackAdapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
                @Override
                public void newRowAdded(int position, int itemCount) {
                    loadMoreOptions.showLoadMoreLayout((position == itemCount - 1));
                }
            });
            // After an append, the page size and the new total are passed on so LoadMoreOptions
            // can scroll the view towards where the new page starts.
            if (isLoadMore()) {
                loadMoreOptions.setScrollToPosition(recordLimit, totalStudentFeedbackDtos.size(), rvFeedback);
            }
        } else {
            if (!isLoadMore()) {
                totalStudentFeedbackDtos = new ArrayList<>(0);
                UtilityService.addRecordNotFoundView(context, rvFeedback, "No record found with the given search criteria.", "Record not available");
            }
        }
        loadMoreOptions.showLoadMoreLayout(false);
        // The footer message is derived from the page size, the number of rows loaded so far and
        // the server's total count; this runs after both empty and non-empty pages.
        loadMoreOptions.setFooterMsgLimit(recordLimit, totalStudentFeedbackDtos.size(), dataCountAndRecordDto.getTotalRecords());
    }


    /**
     * Shows a blocking loading dialog, fetches one page over GET and, back on the main thread,
     * dismisses the dialog before branching on the response.
     */
    class LoadFeedbackListAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> params;

        public LoadFeedbackListAsyncTask(Map<String, Object> params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading please wait ...");
        }

        @Override
        protected String doInBackground(Void... v) {
            // The lower-cased role becomes a path segment, so each role calls its own endpoint
            // with the same parameters and the login token.
            String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/findStudentFeedbacks";
            return HttpUtil.send(url, "GET", params, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (customDialogWithMsg.dialog.isShowing()) {
                customDialogWithMsg.dialog.dismiss();
            }
            // The load-more progress is cleared on every outcome, so a failed page request does
            // not leave it spinning.
            loadMoreOptions.showLoadMoreProgress(false);
            if (!HttpUtil.hasError(response) && !HttpUtil.isFailed(response)) {
                // A response that passes both HttpUtil checks but parses to null is shown as
                // "Record not available" instead of reaching prepareFeedbackList.
                dataCountAndRecordDto = JsonUtil.jsonToObject(response, FeedbackDataAndCountDTO.class);
                if (dataCountAndRecordDto != null) {
                    prepareFeedbackList();
                } else {
                    UtilityService.addRecordNotFoundView(context, rvFeedback, "", "Record not available");
                }
            } else {
                Log.e(LOG_TAG, response);
                // When a further page fails, the rows already shown stay and the error appears in
                // a dialog. When a first page fails, the error text is shown in place of the list.
                if (isLoadMore()) {
                    customDialogWithMsg.showDialogMessage("Unable to process", response, true);
                } else {
                    UtilityService.addRecordNotFoundView(context, rvFeedback, response, "Sorry! Having trouble finding records");
                }
                Log.e(LOG_TAG, response);
            }
        }
    }

    /* ******************* Feedback Adapter ************************** */
    class StudentFeedbackAdapter extends RecyclerView.Adapter<StudentFeedbackAdapter.FeedbackVH> {
        /**
         * Holds the caller's list by reference, and prepareFeedbackList passes
         * totalStudentFeedbackDtos. So removals made in DeleteFeedbackAsyncTask change that list
         * too, and its size stays the start of the next load-more.
         */
        List<StudentFeedbackDto> studentFeedbackDtos;

        /**
         * Null until prepareFeedbackList sets it; onBindViewHolder skips the callback while it is
         * null.
         */
        MyRecyclerPositionHandler myRecyclerPositionHandler;

        public StudentFeedbackAdapter(List<StudentFeedbackDto> studentFeedbackDtos) {
            this.studentFeedbackDtos = studentFeedbackDtos;
        }

        @Override
        public FeedbackVH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row is inflated from one layout with attachToRoot false, so the RecyclerView
            // does the attaching itself.
            View view = getLayoutInflater().inflate(R.layout.feedback_list_row, parent, false);
            return new FeedbackVH(view);
        }

        @Override
        public void onBindViewHolder(FeedbackVH holder, int position) {
            StudentFeedbackDto dto = studentFeedbackDtos.get(position);
            holder.ivDelete.setOnClickListener(null);
            holder.ivDownload.setOnClickListener(null);
            // Students see only the download icon; the delete and reply icons are hidden for them.
            if (LoginActivity.EISC_ROLE.equalsIgnoreCase("student")) {
                holder.ivDelete.setVisibility(View.GONE);
                holder.ivReply.setVisibility(View.GONE);
            } else {
                holder.ivDelete.setVisibility(View.VISIBLE);
                holder.ivReply.setVisibility(View.VISIBLE);
            }
            holder.tvDateTime.setText(dto.getDateTime());
            holder.tvStudName.setText(dto.getStudentName());

            // Empty text hides the whole enclosing LinearLayout, including its label, not only the
            // text view.
            if (StringUtility.isNotEmpty(dto.getQuickFeedback())) {
                holder.tvQuickFeedback.setText(dto.getQuickFeedback().trim());
                ((LinearLayout) holder.tvQuickFeedback.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) holder.tvQuickFeedback.getParent()).setVisibility(View.GONE);
            }

            if (StringUtility.isNotEmpty(dto.getFeedback())) {
                holder.tvFeedback.setText(dto.getFeedback());
                ((LinearLayout) holder.tvFeedback.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) holder.tvFeedback.getParent()).setVisibility(View.GONE);
            }

            // "N/A" stands for no reply. replyToFeedback and saveReply check for this exact text
            // to tell an existing reply from none.
            holder.tvReply.setText(StringUtility.isNotEmpty(dto.getReply()) ? dto.getReply() : "N/A");
            holder.tvBatch.setText(dto.getBatches());
            if (StringUtility.isNotEmpty(dto.getFilePath())) {
                holder.ivDownload.setVisibility(View.VISIBLE);
                // The DTO is stored on the view's tag, which is how MyOnClickListener finds the
                // row's data; the row position is captured in the listener at bind time.
                holder.ivDownload.setTag(dto);
                holder.ivDownload.setOnClickListener(new MyOnClickListener(position, holder.tvReply));
            } else {
                holder.ivDownload.setVisibility(View.GONE);
            }
            holder.ivDelete.setTag(dto);
            holder.ivReply.setTag(dto);
            holder.ivDelete.setOnClickListener(new MyOnClickListener(position, holder.tvReply));
            holder.ivReply.setOnClickListener(new MyOnClickListener(position, holder.tvReply));
            // Fires on every bind, including rebinds while scrolling back, so the footer follows
            // whether the last row is the one being bound.
            if (myRecyclerPositionHandler != null)
                myRecyclerPositionHandler.newRowAdded(position, getItemCount());
        }

        @Override
        public int getItemCount() {
            return studentFeedbackDtos.size();
        }

        public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
            this.myRecyclerPositionHandler = myRecyclerPositionHandler;
        }

        /**
         * Takes the file name from after the last forward slash, or failing that the last
         * backslash. With neither, the index -1 yields the whole path, so "a/b/c.pdf" gives
         * "c.pdf" and "c.pdf" stays "c.pdf".
         */
        public void downloadAttachment(StudentFeedbackDto dto) {
            try {
                String filePath = dto.getFilePath();
                Toast.makeText(context, "Starting download...", Toast.LENGTH_SHORT).show();
                int i = filePath.lastIndexOf("/");
                if (i == -1)
                    i = filePath.lastIndexOf("\\");
                String fileName = filePath.substring(i + 1);
                // The stored path and the derived name are both sent as query parameters on the
                // role-specific download endpoint, escaped but for their slashes.
                String url = HttpUtil.EISC_DOWNLOAD_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/DownloadServlet?fileName=" + Uri.encode(filePath, "/") + "&newFileName=" + Uri.encode(fileName) + "&access_token=" + LoginActivity.EISC_ACCESS_TOKEN;
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setDescription("");
                request.setTitle(fileName);
                // These two Request methods are available from API level 11 onward, so older
                // devices skip media scanning and the completion notification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                // The system DownloadManager saves the file into the public Downloads folder under
                // the derived name and does the transfer outside this activity.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
            } catch (Exception e) {
                Log.e("Feedback-download()", "" + e);
                Toast.makeText(context, "Error: Unable to download, please try again", Toast.LENGTH_LONG).show();
            }

        }


        /**
         * Checks the deleteStudentFeedback permission before asking for confirmation. Without the
         * permission an access-denied dialog appears and nothing is sent.
         */
        private void deleteFeedbackConfirm(final StudentFeedbackDto dto, final int position) {
            String permissionStr = "You don't have permission for Delete Feedback";
            if (MenuManager.isPermitted(RestActionEnum.deleteStudentFeedback, context)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Feedback").setMessage("Are you sure to delete feedback ?").setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFeedback(dto, position);
                    }
                }).setNegativeButton("Cancel", null);
                AlertDialog alertDialog = builder.create();
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                    }
                });
                alertDialog.show();
            } else {
                customDialogWithMsg.showAccessDeniedDialog(context, permissionStr);
            }
        }

        /**
         * Builds an HTML-tagged summary of the entry's texts, adding each part only when it is not
         * empty, and sends it with a fixed short description and the ids. An entry with no text
         * sends an empty longDesc.
         */
        private void deleteFeedback(StudentFeedbackDto dto, int position) {


            String quickFeedback = dto.getFeedback();
            String feedback = dto.getQuickFeedback();
            String reply = dto.getReply();
            String longDesc = "";
            if (StringUtility.isNotEmpty(quickFeedback)) {
                longDesc += "<b>Feedback </b>" + quickFeedback + " ";
            }
            if (StringUtility.isNotEmpty(feedback)) {
                longDesc += "<b>Quick Feedback </b>" + feedback + " ";
            }
            if (StringUtility.isNotEmpty(reply)) {
                longDesc += "<b>Reply </b>" + reply + " ";

            }
            Map<String, Object> params = new HashMap<>(0);
            params.put("feedbackId", dto.getStudentFeedbackId());
            params.put("longDesc", longDesc);
            params.put("shortDesc", "Feedback Deleted");
            params.put("studentId", dto.getStudentId());
            new DeleteFeedbackAsyncTask(params, position).execute();
        }

        /**
         * Shows the feedback text, or the quick feedback when the full text is empty, in a bottom
         * sheet that cannot be cancelled by back or an outside touch. Its only exits are Cancel or
         * a successful save.
         */
        private void replyToFeedback(StudentFeedbackDto feedbackDto, TextView tvReply) {
            String feedbackToReply = feedbackDto.getFeedback();
            if (StringUtility.isEmpty(feedbackToReply)) {
                feedbackToReply = feedbackDto.getQuickFeedback();
            }

            replyDialog = new BottomSheetDialog(context);
            replyDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlideUp;
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_feedback_reply, null, false);
            TextView tvFeedback = layout.findViewById(R.id.tvFeedback);
            EditText etReply = layout.findViewById(R.id.etReply);
            ImageView ivSave = layout.findViewById(R.id.ivSave);
            String reply = tvReply.getText().toString();
            // The reply box is pre-filled from the row's current reply, unless the row shows the
            // "N/A" placeholder.
            if (!reply.equals("N/A")) etReply.setText(tvReply.getText());
            tvFeedback.setText(feedbackToReply);


            Button btnSave = layout.findViewById(R.id.btnSave);
            Button btnCancel = layout.findViewById(R.id.btnCancel);

            // The Save button and the save icon run the same check: empty text marks the field as
            // required and nothing is sent.
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String replyText = etReply.getText().toString();
                    if (StringUtility.isNotEmpty(replyText)) {
                        saveReply(replyText, feedbackDto, tvReply);
                    } else {
                        etReply.setError("Required");
                    }
                }
            });

            ivSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String replyText = etReply.getText().toString();
                    if (StringUtility.isNotEmpty(replyText)) {
                        saveReply(replyText, feedbackDto, tvReply);
                    } else {
                        etReply.setError("Required");
                    }
                }
            });




            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyDialog.dismiss();
                }
            });
            // The content is set only after all listeners are wired, and the sheet is then shown.
            replyDialog.setContentView(layout);
            replyDialog.setCanceledOnTouchOutside(false);
            replyDialog.setCancelable(false);
            replyDialog.show();

        }

        /**
         * The old reply is read from the row's TextView, not the DTO, so it includes any reply
         * saved earlier in this screen. longDesc records the change as old to new, for example
         * "N/A to Thanks" when there was no reply before.
         */
        private void saveReply(String reply, StudentFeedbackDto feedbackDto, TextView tvReply) {
            String oldReply = tvReply.getText().toString();
            String longDesc = "";
            if (StringUtility.isNotEmpty(feedbackDto.getFeedback()))
                longDesc += "<b>Feedback </b>" + feedbackDto.getFeedback() + " ";
            if (StringUtility.isNotEmpty(feedbackDto.getQuickFeedback()))
                longDesc += "<b>Quick Feedback </b>" + feedbackDto.getQuickFeedback() + " ";
            if (StringUtility.isNotEmpty(oldReply) && (!oldReply.equalsIgnoreCase("N/A"))) {
                longDesc += "<b>Reply  </b>" + oldReply + " to " + reply + " ";
            } else {
                longDesc += "<b>Reply </b> N/A to " + reply + " ";
            }
            Integer studentId = feedbackDto.getStudentId();
            Integer feedbackId = feedbackDto.getStudentFeedbackId();
            Map<String, Object> params = new HashMap<>(0);
            params.put("shortDesc", "Feedback replied.");
            params.put("longDesc", longDesc);
            params.put("studentId", studentId);
            params.put("reply", reply);
            params.put("feedbackId", feedbackId);
            new SaveReplyAsyncTask(params, tvReply).execute();
        }


        /**
         * On success it closes the sheet and writes the new reply into the row's TextView, which a
         * later reply or save then reads as the old value.
         */
        class SaveReplyAsyncTask extends AsyncTask<Void, Void, String> {
            Map<String, Object> param;
            TextView tvReply;

            public SaveReplyAsyncTask(Map<String, Object> param, TextView tvReply) {
                this.param = param;
                this.tvReply = tvReply;
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                customDialogWithMsg.showLoading("Saving feedback reply...");
            }

            @Override
            protected String doInBackground(Void... voids) {
                String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/saveStudentFedbackReply";
                return HttpUtil.send(url, "get", param, LoginActivity.EISC_ACCESS_TOKEN);
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                // A body of "false" also counts as failure. On any failure the sheet stays open
                // with the typed text.
                if (!HttpUtil.hasError(response) && !HttpUtil.isFailed(response) && !response.equalsIgnoreCase("false")) {
                    replyDialog.dismiss();
                    customDialogWithMsg.showSuccessMessage("Replied to feedback successfully", true);
                    tvReply.setText(param.get("reply").toString());
                } else {
                    customDialogWithMsg.showFailMessage("Failed to reply feedback", true);
                }
            }
        }


        /**
         * Carries the adapter position captured when the row was bound, and removes that index
         * from the backing list on success.
         */
        class DeleteFeedbackAsyncTask extends AsyncTask<Void, Void, String> {
            Map<String, Object> param;
            int position;

            public DeleteFeedbackAsyncTask(Map<String, Object> param, int position) {
                this.param = param;
                this.position = position;
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                customDialogWithMsg.showLoading("Feedback is deleting...");
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Like the other tasks, it builds the endpoint from the lower-cased role and sends
                // the params with the login token.
                String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/restDeleteStudentFeeback";
                return HttpUtil.send(url, "get", param, LoginActivity.EISC_ACCESS_TOKEN);
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                if (!HttpUtil.hasError(response) && !HttpUtil.isFailed(response) && !response.equalsIgnoreCase("false")) {

                    customDialogWithMsg.showSuccessMessage("Feedback is deleted", true);
                    // drop the row from the backing list so the adapter stays consistent
                    if (position >= 0 && position < studentFeedbackDtos.size()) {
                        studentFeedbackDtos.remove(position);
                        feedbackAdapter.notifyItemRemoved(position);
                        // Rows after the removed one are rebound so their listeners capture their
                        // new positions. Removing position 3 of 10 leaves 9 rows and refreshes
                        // positions 3 to 8.
                        feedbackAdapter.notifyItemRangeChanged(position, studentFeedbackDtos.size() - position);
                    }
                } else {
                    customDialogWithMsg.showFailMessage("Failed to delete feedback", true);
                }
            }
        }


        /**
         * One listener class serves all three icons. It dispatches on the clicked view's id and
         * takes the DTO from that view's tag, set in onBindViewHolder.
         */
        class MyOnClickListener implements View.OnClickListener {
            int position;
            TextView tvReply;

            public MyOnClickListener(int position, TextView tvReply) {
                this.position = position;
                this.tvReply = tvReply;
            }

            @Override
            public void onClick(View v) {
                StudentFeedbackDto studentFeedbackDto = (StudentFeedbackDto) v.getTag();
                switch (v.getId()) {
                    case R.id.ivDelete:
                        deleteFeedbackConfirm(studentFeedbackDto, position);
                        break;
                    // The download starts only when PermissionUtility reports the write-storage
                    // permission as granted; otherwise this click does nothing further here.
                    case R.id.ivDownload:
                        if (permissionUtility.isWriteStoragePermissionGranted())
                            downloadAttachment(studentFeedbackDto);
                        break;
                    case R.id.ivReply:
                        replyToFeedback(studentFeedbackDto, tvReply);
                        break;
                }
            }
        }

        /**
         * Looks up each row view once, when the holder is created, so binding only sets values.
         */
        class FeedbackVH extends RecyclerView.ViewHolder {
            public TextView tvDateTime;
            public TextView tvStudName;
            public TextView tvQuickFeedback;
            public TextView tvFeedback;
            public TextView tvBatch;
            public ImageView ivDownload;
            public ImageView ivDelete;
            public ImageView ivReply;


            public TextView tvReply;

            public FeedbackVH(View itemView) {
                super(itemView);
                tvDateTime = (TextView) itemView.findViewById(R.id.tvDateTime);
                tvStudName = (TextView) itemView.findViewById(R.id.tvStudName);
                tvQuickFeedback = (TextView) itemView.findViewById(R.id.tvQuickFeedback);
                tvFeedback = (TextView) itemView.findViewById(R.id.tvFeedback);
                tvBatch = (TextView) itemView.findViewById(R.id.tvBatch);
                ivDownload = (ImageView) itemView.findViewById(R.id.ivDownload);
                ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
                tvReply = itemView.findViewById(R.id.tvReply);
                ivReply = itemView.findViewById(R.id.ivReply);

            }
        }
    }
}
