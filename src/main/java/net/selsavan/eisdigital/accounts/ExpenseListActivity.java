/*
 * Shows a paged list of expense records fetched from the server, with per-row actions to open
 * details, edit, delete, toggle verification, set a payment date and download an attachment, plus
 * a search dialog that filters the list. Every fetch goes through loadExpenseList, which
 * serialises the shared expenseSearchCommand and runs FindExpensesAsyncTask. Its result handler
 * either replaces or appends to expensesDetailDTOS, depending on whether the command's start
 * offset is zero. The same response also carries the lookup lists (types, expense-for entries,
 * taxes, status maps, durations) that the search dialog reads, so that dialog depends on at least
 * one successful fetch. Row actions run their own AsyncTasks and, on success, update only the
 * views of the affected row.
 */
package net.selsavan.eisdigital.accounts;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.accounts.Tax;
import com.selsavan.accounts.command.ExpenseSearchCommand;
import com.selsavan.accounts.dto.ExpenseDetailRecordAndCountDto;
import com.selsavan.accounts.dto.ExpensesDetailDTO;
import com.selsavan.accounts.hib.ExpensesType;
import com.selsavan.accounts.hib.Expensesfor;
import com.selsavan.base.enums.RestActionEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.util.UtilityService;

/**
 * Activity state is shared by the list, the row actions and the search dialog.
 * expenseSearchCommand is the single source of the current filters and paging offset, and
 * expensesDetailDTOS is the list shown by the adapter.
 */
public class ExpenseListActivity extends AppCompatActivity {
    /**
     * Set to this in initComponent; adapters, dialogs and utility calls all use it, so nothing may
     * use it before onCreate has run initComponent.
     */
    Context context;

    CustomDialogWithMsg customDialogWithMsg;
    PermissionUtility permissionUtility;
    RecyclerView rvExpenseList;
    SwipeRefreshLayout expListParentLayout;
    List<ExpensesDetailDTO> expensesDetailDTOS;
    ExpenseSearchCommand expenseSearchCommand;

    AlertDialog searchDialog;
    /**
     * Page size. It is sent as noOfRows on every fetch and is also passed to LoadMoreOptions for
     * the footer text and the scroll position after a page is appended.
     */
    final int recordLimit = 25;
    private List<Tax> taxes;
    /**
     * Raw map from the server response. Its keys are compared by toString() with the command's
     * payment status string, and its values are the labels shown in the status spinner.
     */
    private Map paymentStatus;
    private Map<Integer, String> verifiedStatusList;
    /**
     * Chosen in the search dialog's tax spinner and cleared by taskWhileSwipe. The placeholder
     * entry with id -2 also lands here when the user picks "Select Tax", so the search code checks
     * for that id before using it.
     */
    Tax selectedTax;
    private Map<Integer, String> expenseDuration;

    LoadMoreOptions loadMoreOptions;

    ExpenseDetailRecordAndCountDto recordAndCountDto;
    /**
     * Holds the expense whose attachment the user asked for, so onRequestPermissionsResult can
     * start the download once storage permission is granted.
     */
    ExpensesDetailDTO expenseForDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_list);
        // Shows the up arrow; its click arrives as android.R.id.home in onOptionsItemSelected and
        // is treated as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // All fields must exist before onResume, which runs right after and starts the first
        // fetch.
        initComponent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission is checked on every resume, not just once. The fetch reuses the current
        // expenseSearchCommand from the first page, so returning from another screen reloads the
        // list with the same filters.
        if (MenuManager.isPermitted(RestActionEnum.expenseList, context)) {
            expenseSearchCommand.setStart(0);
            loadExpenseList();
        } else {
            // Without access the screen is closed once the user dismisses the denial dialog.
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission for Expense List", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.context_menu_expense_list, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.addExpense:
                openAddExpenseForm();
                break;
            case R.id.menuRefresh:
                // The Refresh menu item does the same full reset as a pull-to-refresh gesture.
                taskWhileSwipe();
                break;
            case R.id.menuSearch:
                toggleSearchDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initComponent() {
        context = this;

        permissionUtility = new PermissionUtility(context);
        rvExpenseList = findViewById(R.id.rvExpenseList);
        customDialogWithMsg = new CustomDialogWithMsg(context, true);

        expListParentLayout = findViewById(R.id.expListParentLayout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvExpenseList.setLayoutManager(linearLayoutManager);

        expenseSearchCommand = new ExpenseSearchCommand();
        // The list starts at offset 0, which isLoadMore treats as a fresh load that replaces the
        // list.
        expenseSearchCommand.setStart(0);
        expenseSearchCommand.setNoOfRows(recordLimit);

        loadMoreOptions = new LoadMoreOptions(context);

        expListParentLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener only acts while the layout reports it is refreshing, so a refresh
                // that was already stopped does not start a second fetch.
                if (expListParentLayout.isRefreshing()) {
                    taskWhileSwipe();
                }
            }
        });
    }

    /**
     * Starts over from the first page with an empty command, which drops amount, status, date and
     * tax filters. The type and expense-for selections held in selectedExpenseTypes and
     * selectedExpenseFors stay as they are and are written back into the command the next time
     * Search is pressed.
     */
    private void taskWhileSwipe() {
        selectedTax = null;
        expensesDetailDTOS = new ArrayList<>(0);
        expenseSearchCommand = new ExpenseSearchCommand();
        expenseSearchCommand.setStart(0);
        expenseSearchCommand.setNoOfRows(recordLimit);
        loadExpenseList();
    }

    /**
     * The command is sent as one JSON string under the key "jsonSearchCommand". Offset, page size
     * and all filters travel together, so every caller only has to change the command before
     * calling this.
     */
    private void loadExpenseList() {
        Map param = new HashMap(0);
        param.put("jsonSearchCommand", JsonUtil.objectToJson(expenseSearchCommand));
        new FindExpensesAsyncTask().execute(param);
    }

    /**
     * Offset zero means a fresh load that replaces the list; any other offset means a page is
     * being appended. The success handler, onPreExecute and the error paths all branch on this, so
     * the offset has to be set before loadExpenseList is called.
     */
    private boolean isLoadMore() {
        return expenseSearchCommand.getStart() != 0;
    }

    /**
     * The next page starts right after the rows already held. With 25 rows loaded, start becomes
     * 25 and noOfRows 25, so the server returns rows 26 to 50. expensesDetailDTOS must already be
     * non-null, which it is once a first page has been handled.
     */
    public void loadMoreData(View view) {
        loadMoreOptions.showLoadMoreProgress(true);
        expenseSearchCommand.setStart(expensesDetailDTOS.size());
        expenseSearchCommand.setNoOfRows(recordLimit);
        loadExpenseList();
    }

    /**
     * Both progress indicators are stopped before anything else, so they are hidden whatever the
     * outcome. When a page append fails, a dialog is shown and the rows already loaded stay. When
     * a fresh load fails, the list area is replaced by a "not found" view.
     */
    private void getExpensesSuccessHandler(String result) {
        try {
            loadMoreOptions.showLoadMoreProgress(false);
            expListParentLayout.setRefreshing(false);
            if (HttpUtil.hasError(result)) {
                Log.e("ExpensesSuccessHandler-", result);
                if (isLoadMore()) {
                    customDialogWithMsg.showDialogMessage("Unable to process", result, true);
                } else
                    UtilityService.addRecordNotFoundView(context, rvExpenseList, result, "Sorry! Having trouble finding records");

            } else {
                // A null result from parsing is treated like an empty search. Any exception thrown
                // by parsing or by building the list falls to the catch below.
                ExpenseDetailRecordAndCountDto expenseDetailRecordAndCountDto = JsonUtil.jsonToObject(result, ExpenseDetailRecordAndCountDto.class);
                if (expenseDetailRecordAndCountDto != null) {
                    // The lookup lists are overwritten on every successful response, so the search
                    // dialog always works from the latest server data. Replacing expensesTypes and
                    // expensesforList here does not change dialogs that were already built from
                    // the old lists.
                    expensesTypes = expenseDetailRecordAndCountDto.getExpensesTypes();
                    expensesforList = expenseDetailRecordAndCountDto.getExpensesForList();
                    taxes = expenseDetailRecordAndCountDto.getTaxes();
                    paymentStatus = expenseDetailRecordAndCountDto.getPaymentStatus();
                    verifiedStatusList = expenseDetailRecordAndCountDto.getVerifiedStatusList();
                    expenseDuration = expenseDetailRecordAndCountDto.getExpenseDuration();


                    prepareExpenseListView(expenseDetailRecordAndCountDto);
                } else {
                    if (!isLoadMore())
                        UtilityService.addRecordNotFoundView(context, rvExpenseList, "No record found with the given search criteria.", "Record not available");

                }
            }
        } catch (Exception e) {
            // The raw response is logged rather than the exception, which keeps the server reply
            // available when the parsing itself failed.
            Log.e("ExpenseSuccessHandler-", result);
            if (isLoadMore())
                customDialogWithMsg.showDialogMessage("Unable to process", e.getMessage(), true);
            else
                UtilityService.addRecordNotFoundView(context, rvExpenseList, e.getMessage(), "Sorry! Having trouble finding records");
        }
    }

    /**
     * Merges one page into expensesDetailDTOS and rebuilds the adapter. For example, with 25 rows
     * held and an append of 25, the list grows to 50 and a new adapter is set over all 50 rows.
     */
    private void prepareExpenseListView(ExpenseDetailRecordAndCountDto expenseDetailRecordAndCountDto) {
        List<ExpensesDetailDTO> expensesDetailDTOSList = expenseDetailRecordAndCountDto.getExpensesDetailDTOS();
        if (expensesDetailDTOSList.size() > 0) {
            // In append mode the new rows are added to the existing list object. On a fresh load
            // the list is swapped for the response list, and the adapter built next keeps a
            // reference to that object.
            if (isLoadMore())
                expensesDetailDTOS.addAll(expensesDetailDTOSList);
            else
                expensesDetailDTOS = expensesDetailDTOSList;


            // A new adapter is created on every page instead of notifying the old one, so the
            // RecyclerView rebinds from the top. The scroll call below is what keeps the user near
            // the new rows.
            ExpenseListAdapter expenseListAdapter = new ExpenseListAdapter(expensesDetailDTOS, context);
            rvExpenseList.setAdapter(expenseListAdapter);
            expenseListAdapter.notifyDataSetChanged();
            expenseListAdapter.notifyItemInserted(expensesDetailDTOS.size());

            loadMoreOptions.showLoadMoreLayout(false);
            expenseListAdapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
                @Override
                public void newRowAdded(int newRowPosition, int itemCount) {
                    // The load-more footer is shown only while the last row is being bound. With
                    // 50 items, binding position 49 shows it and binding any other position hides
                    // it again.
                    loadMoreOptions.showLoadMoreLayout(newRowPosition == itemCount - 1);
                }
            });
            if (isLoadMore()) {
                // Only appends scroll, using the page size and the new total, so the first rows of
                // the new page come into view.
                loadMoreOptions.setScrollToPosition(recordLimit, expensesDetailDTOS.size(), rvExpenseList);
            }
        } else {
            // An empty page during an append leaves the current list and adapter as they are. On a
            // fresh load the list is reset to empty, so later code that reads its size gets zero.
            if (!isLoadMore()) {
                UtilityService.addRecordNotFoundView(context, rvExpenseList, "No record found with the given search criteria.", "Record not available");
                expensesDetailDTOS = new ArrayList<>(0);
            }
        }

        // The footer is hidden here first; the position handler shows it again once the last row
        // is bound. The footer message uses the page size, the rows loaded and the server's total
        // count.
        loadMoreOptions.showLoadMoreLayout(false);
        loadMoreOptions.setFooterMsgLimit(recordLimit, expensesDetailDTOS.size(), expenseDetailRecordAndCountDto.getTotalRecords());
    }

    /**
     * Performs one list fetch off the main thread and hands the raw response string to
     * getExpensesSuccessHandler on the main thread.
     */
    class FindExpensesAsyncTask extends AsyncTask<Map, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // An append shows the footer spinner, while a fresh load shows the pull-to-refresh
            // spinner; the handler turns both off.
            if (isLoadMore()) {
                loadMoreOptions.showLoadMoreProgress(true);
            } else
                expListParentLayout.setRefreshing(true);
        }

        @Override
        protected String doInBackground(Map... params) {
            // The endpoint path includes the logged-in role in lower case, and the access token
            // from LoginActivity is passed with every request.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/findExpenses", "GET", params[0], LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            getExpensesSuccessHandler(result);
        }
    }

    /**
     * Binds one row per expense and hosts all per-row actions. It holds the same list object it
     * was given, so the rows the delete task removes also leave the activity's list.
     */
    class ExpenseListAdapter extends RecyclerView.Adapter<ExpenseListAdapter.ExpenseVH> {

        List<ExpensesDetailDTO> expensesDetailDTOS;
        MyRecyclerPositionHandler myRecyclerPositionHandler;
        Context context;

        public ExpenseListAdapter(List<ExpensesDetailDTO> expensesDetailDTOS, Context context) {
            this.expensesDetailDTOS = expensesDetailDTOS;
            this.context = context;
        }

        @NonNull
        @Override
        public ExpenseVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated with the parent for layout params but not attached, as
            // RecyclerView requires.
            View expenseView = getLayoutInflater().from(parent.getContext()).inflate(R.layout.layout_expense_list_row, parent, false);

            return new ExpenseVH(expenseView);
        }

        @Override
        public void onBindViewHolder(@NonNull ExpenseVH expenseVH, int position) {
            ExpensesDetailDTO expensesDetailDTO = expensesDetailDTOS.get(position);

            // Each bind reports its position so the activity can decide whether to show the
            // load-more footer.
            if (myRecyclerPositionHandler != null) {
                myRecyclerPositionHandler.newRowAdded(position, getItemCount());
            }

            // Holders are recycled, so every click listener is cleared before it is set again for
            // this row. This stops a reused holder from acting on the expense it showed before.
            expenseVH.ivFullview.setOnClickListener(null);
            expenseVH.ivDelete.setOnClickListener(null);
            expenseVH.ivEdit.setOnClickListener(null);
            expenseVH.ivVerify.setOnClickListener(null);
            expenseVH.ivNotVerify.setOnClickListener(null);
            expenseVH.tvUnPaid.setOnClickListener(null);

            // The text contains the placeholder {changedStatus}, which verifyPayment and
            // notVerifyPayment later replace with the new status. The listeners receive a fixed
            // short template, while the long text below adds this row's bill number, bill date and
            // remark.
            String shortDesc = "Expense status changed to {changedStatus}, " + expensesDetailDTO.getExpensesFor() + " (" + expensesDetailDTO.getExpensesType() + ") ";
            String longDesc = shortDesc
                    + " <b>Bill No</b> " + (StringUtility.isNotEmpty(expensesDetailDTO.getBillNo()) ? expensesDetailDTO.getBillNo() : "N/A")
                    + ", <b>Bill Date</b> " + expensesDetailDTO.getBillDate()
                    + ", <b>Expense Remark </b> " + expensesDetailDTO.getRemark();

            expenseVH.tvBillNo.setText(StringUtility.isNotEmpty(expensesDetailDTO.getBillNo()) ? expensesDetailDTO.getBillNo() : "N/A");
            expenseVH.tvBillDate.setText(expensesDetailDTO.getBillDate());
            expenseVH.tvExpType.setText(expensesDetailDTO.getExpensesType());
            expenseVH.tvExpFor.setText(expensesDetailDTO.getExpensesFor());
            // The amount is shown rounded to a whole number, so 149.5 is shown as 150.
            expenseVH.tvExpAmount.setText("" + Math.round(expensesDetailDTO.getAmount()));

            // The tax row appears only when a tax name is present. Within it, a missing tax amount
            // is shown as "N/A".
            if (StringUtility.isNotEmpty(expensesDetailDTO.getTaxName())) {
                expenseVH.taxRow.setVisibility(View.VISIBLE);
                expenseVH.tvTax.setText(expensesDetailDTO.getTaxName());
                if (expensesDetailDTO.getTaxAmount() != null)
                    expenseVH.tvTaxAmount.setText("" + Math.round(expensesDetailDTO.getTaxAmount()));
                else
                    expenseVH.tvTaxAmount.setText("N/A");
            } else {
                expenseVH.taxRow.setVisibility(View.GONE);
            }

            expenseVH.tvRemark.setText(expensesDetailDTO.getRemark());

            // One listener type serves all row buttons. It chooses the action by the clicked
            // view's id, so every instance gets the same DTO, texts and status views.
            expenseVH.ivFullview.setOnClickListener(new MyOnclickListener(expensesDetailDTO, "Expense status changed to {changedStatus}", longDesc, expenseVH.ivVerify, expenseVH.ivNotVerify, expenseVH.tvPaid, expenseVH.tvUnPaid));

            // The adapter position at bind time is kept in the tag and passed to the delete task.
            expenseVH.ivDelete.setTag(position);
            expenseVH.ivDelete.setOnClickListener(new MyOnclickListener(expensesDetailDTO, "Expense status changed to {changedStatus}", longDesc, expenseVH.ivVerify, expenseVH.ivNotVerify, expenseVH.tvPaid, expenseVH.tvUnPaid));

            expenseVH.ivEdit.setOnClickListener(new MyOnclickListener(expensesDetailDTO, "Expense status changed to {changedStatus}", longDesc, expenseVH.ivVerify, expenseVH.ivNotVerify, expenseVH.tvPaid, expenseVH.tvUnPaid));

            expenseVH.ivVerify.setOnClickListener(new MyOnclickListener(expensesDetailDTO, "Expense status changed to {changedStatus}", longDesc, expenseVH.ivVerify, expenseVH.ivNotVerify, expenseVH.tvPaid, expenseVH.tvUnPaid));

            expenseVH.ivNotVerify.setOnClickListener(new MyOnclickListener(expensesDetailDTO, "Expense status changed to {changedStatus}", longDesc, expenseVH.ivVerify, expenseVH.ivNotVerify, expenseVH.tvPaid, expenseVH.tvUnPaid));

            // The download icon is shown and made clickable only when the expense has an
            // attachment path. Otherwise its listener is cleared along with hiding it.
            if (StringUtility.isNotEmpty(expensesDetailDTO.getPath())) {
                expenseVH.ivDownload.setVisibility(View.VISIBLE);
                expenseVH.ivDownload.setOnClickListener(new MyOnclickListener(expensesDetailDTO, "Expense status changed to {changedStatus}", longDesc, expenseVH.ivVerify, expenseVH.ivNotVerify, expenseVH.tvPaid, expenseVH.tvUnPaid));
            } else {
                expenseVH.ivDownload.setVisibility(View.GONE);
                expenseVH.ivDownload.setOnClickListener(null);
            }
            // Exactly one of the two verification icons is visible, and it shows the current
            // state. Tapping it opens the dialog that switches to the opposite state.
            if (expensesDetailDTO.isVerified()) {
                expenseVH.ivVerify.setVisibility(View.VISIBLE);
                expenseVH.ivNotVerify.setVisibility(View.GONE);
            } else {
                expenseVH.ivNotVerify.setVisibility(View.VISIBLE);
                expenseVH.ivVerify.setVisibility(View.GONE);
            }
            // A null payment status counts as unpaid. Only the unpaid label gets a listener, which
            // opens the payment-date dialog.
            if (expensesDetailDTO.getPaymentStatus() != null && expensesDetailDTO.getPaymentStatus()) {
                expenseVH.tvPaid.setVisibility(View.VISIBLE);
                expenseVH.tvUnPaid.setVisibility(View.GONE);
            } else {
                expenseVH.tvPaid.setVisibility(View.GONE);
                expenseVH.tvUnPaid.setVisibility(View.VISIBLE);
                expenseVH.tvUnPaid.setOnClickListener(new MyOnclickListener(expensesDetailDTO, "Expense status changed to {changedStatus}", longDesc, expenseVH.ivVerify, expenseVH.ivNotVerify, expenseVH.tvPaid, expenseVH.tvUnPaid));
            }
        }

        @Override
        public int getItemCount() {
            return expensesDetailDTOS.size();
        }

        public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
            this.myRecyclerPositionHandler = myRecyclerPositionHandler;
        }

        public void RemoveMyRecyclerPositionHandler() {
            MyRecyclerPositionHandler myRecyclerPositionHandler = this.myRecyclerPositionHandler;
        }

        /**
         * Opens the detail screen by expense id only, so that screen has to load the record
         * itself.
         */
        private void showExpenseDetailsFullview(ExpensesDetailDTO expensesDetailDTO) {
            AppNavigator.expenseDetails(context, expensesDetailDTO.getExpensesId());
        }

        /**
         * Asks for confirmation, then sends status 1 with the transaction id. The short and long
         * descriptions, with the placeholder replaced by "verified", are added only when both are
         * non-empty. The icon views are passed along so the task can switch them when the server
         * confirms.
         */
        private void verifyPayment(final Integer transactionId, final String shortDesc, final String longDesc, ImageView ivNotVerify, ImageView ivVerify) {
            final android.support.v7.app.AlertDialog.Builder verifyPaymentDialog = new android.support.v7.app.AlertDialog.Builder(context);
            verifyPaymentDialog.setTitle("Confirm")
                    .setMessage("Are you sure to change status to verified ?")
                    .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Map params = new HashMap(0);
                            params.put("txId", transactionId);
                            if (StringUtility.isNotEmpty(longDesc) && StringUtility.isNotEmpty(shortDesc)) {
                                params.put("shortDesc", shortDesc.replace("{changedStatus}", "verified"));
                                params.put("longDesc", longDesc.replace("{changedStatus}", "verified"));
                            }
                            params.put("status", 1);
                            params.put("statusName", "verified");
                            new ChangeVerifyStatusAsyncTask(ivNotVerify, ivVerify).execute(params);
                        }
                    }).setNegativeButton("Cancel", null);
            final android.support.v7.app.AlertDialog dialog = verifyPaymentDialog.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Button colours are set in onShow because the dialog's buttons can be fetched
                    // only once it is being shown.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));

                }
            });
            dialog.show();
        }

        /**
         * Mirrors verifyPayment, but sends status 0 and the text "not verified".
         */
        private void notVerifyPayment(final Integer transactionId, final String shortDesc, final String longDesc, ImageView ivNotVerify, ImageView ivVerify) {
            final android.support.v7.app.AlertDialog.Builder notVerifyPaymentDialog = new android.support.v7.app.AlertDialog.Builder(context);
            notVerifyPaymentDialog.setTitle("Confirm")
                    .setMessage("Are you sure to change status to Not Verified ?")
                    .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Map params = new HashMap(0);
                            params.put("txId", transactionId);
                            if (StringUtility.isNotEmpty(longDesc) && StringUtility.isNotEmpty(shortDesc)) {
                                params.put("shortDesc", shortDesc.replace("{changedStatus}", "not verified"));
                                params.put("longDesc", longDesc.replace("{changedStatus}", "not verified"));
                            }
                            params.put("status", 0);
                            params.put("statusName", "not verified");
                            new ChangeVerifyStatusAsyncTask(ivNotVerify, ivVerify).execute(params);
                        }
                    }).setNegativeButton("Cancel", null);

            final android.support.v7.app.AlertDialog dialog = notVerifyPaymentDialog.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });
            dialog.show();
        }

        /**
         * The permission is checked before asking for confirmation. Without it only the denial
         * dialog appears and nothing is sent.
         */
        private void deleteExpense(ExpensesDetailDTO expensesDetailDTO, Integer position) {
            if (!MenuManager.isPermitted(RestActionEnum.deleteExpense, context)) {
                customDialogWithMsg.showAccessDeniedDialog(context, "You do not have permission to Delete Expense");
            } else {
                final android.support.v7.app.AlertDialog.Builder deleteExpenseDialog = new android.support.v7.app.AlertDialog.Builder(context);
                deleteExpenseDialog.setTitle("Confirm")
                        .setMessage("Are you sure to delete expense ?")
                        .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // This local text is used only to build longDesc. The request
                                // itself sends the fixed short description "Expense Deleted", and
                                // the long one includes the unrounded amount.
                                String shortDesc = "Expense deleted, " + expensesDetailDTO.getExpensesFor() + " (" + expensesDetailDTO.getExpensesType() + ")";
                                String longDesc = shortDesc
                                        + ", <b>Amount</b> " + expensesDetailDTO.getAmount()
                                        + ", <b>Bill No</b> " + (StringUtility.isNotEmpty(expensesDetailDTO.getBillNo()) ? expensesDetailDTO.getBillNo() : "N/A")
                                        + ", <b>Bill Date</b> " + expensesDetailDTO.getBillDate()
                                        + ", <b>Expense Remark </b> " + expensesDetailDTO.getRemark();

                                Map inParam = new HashMap(0);
                                inParam.put("expensesId", expensesDetailDTO.getExpensesId());
                                inParam.put("shortDesc", "Expense Deleted");
                                inParam.put("longDesc", longDesc);

                                new DeleteExpenseAsyncTask(expensesDetailDTO, position).execute(inParam);
                            }
                        }).setNegativeButton("Cancel", null);

                final android.support.v7.app.AlertDialog dialog = deleteExpenseDialog.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));

                    }
                });
                dialog.show();
            }
        }

        /**
         * Asks for a payment date, prefilled with today. The field is not focusable, so it can be
         * changed only through the date picker. On confirm, the date is written into the DTO and
         * sent with the expense id, and the paid and unpaid labels are switched when the server
         * confirms.
         */
        private void changeStatusToPay(final ExpensesDetailDTO expensesDetailDTO, final TextView tvPaid, final TextView tvUnpaid) {
            android.support.v7.app.AlertDialog.Builder changeStatusDialog = new android.support.v7.app.AlertDialog.Builder(context);
            changeStatusDialog.setTitle("Change Payment Date");


            TextInputLayout textInputLayout = new TextInputLayout(context);

            final EditText paymentDateInput = new EditText(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paymentDateInput.setLayoutParams(lp);
            paymentDateInput.setTextColor(getResources().getColor(R.color.black));
            paymentDateInput.setHint("Payment Date");
            paymentDateInput.setFocusable(false);
            paymentDateInput.setText(DateUtility.dateToString(new Date()));
            paymentDateInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeUtility.openDatePicker(paymentDateInput, context);
                }
            });
            textInputLayout.addView(paymentDateInput, lp);

            changeStatusDialog.setView(textInputLayout);
            changeStatusDialog.setIcon(R.drawable.ic_verify_green_24dp);
            changeStatusDialog.setPositiveButton("Change", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // An empty date shows an error on the field instead of sending a request.
                    if (StringUtility.isNotEmpty(paymentDateInput.getText().toString())) {

                        expensesDetailDTO.setPaymentDate(paymentDateInput.getText().toString());

                        Map inParam = new HashMap(0);
                        inParam.put("expensesId", expensesDetailDTO.getExpensesId());
                        inParam.put("paymentDate", expensesDetailDTO.getPaymentDate());
                        new ChangePaymentDateAsyncTask(tvPaid, tvUnpaid).execute(inParam);
                        dialogInterface.dismiss();
                    } else
                        paymentDateInput.setError("Required");


                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });

            final android.support.v7.app.AlertDialog alertDialog = changeStatusDialog.create();
            // Touching outside does not close this dialog; only its two buttons do.
            alertDialog.setCanceledOnTouchOutside(false);

            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));

                }
            });
            alertDialog.show();
        }

        private void editExpense(ExpensesDetailDTO expensesDetailDTO) {
            // Opens the add-expense screen with an existing id, which is how editing is requested;
            // openAddExpenseForm passes null for a new expense.
            AppNavigator.addExpense(context, expensesDetailDTO.getExpensesId());
        }

        private void downloadAttachment(ExpensesDetailDTO expensesDetailDTO) {
            handleDownloadCall(expensesDetailDTO);
        }

        /**
         * The expense is remembered before the permission check. If permission is not yet granted,
         * onRequestPermissionsResult can still find it and start the download after the user
         * grants access.
         */
        void handleDownloadCall(ExpensesDetailDTO expensesDetailDTO) {
            expenseForDownload = expensesDetailDTO;
            if (permissionUtility.isWriteStoragePermissionGranted() && expenseForDownload != null) {
                download(expenseForDownload);
            }
        }

        /**
         * Sends the new payment date. On success it flips the row to show "paid", using the label
         * views captured when the dialog was opened.
         */
        class ChangePaymentDateAsyncTask extends AsyncTask<Map, Void, String> {
            TextView tvPaid;
            TextView tvUnpaid;

            public ChangePaymentDateAsyncTask(TextView tvPaid, TextView tvUnpaid) {
                this.tvPaid = tvPaid;
                this.tvUnpaid = tvUnpaid;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                customDialogWithMsg.showLoading("Please wait...");
            }

            @Override
            protected String doInBackground(Map... maps) {
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/changeExPaymentdate", "POST", maps[0], LoginActivity.EISC_ACCESS_TOKEN);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Only a response equal to "true", ignoring case, counts as success. Error
                // markers, empty replies and any other text all show the same failure message.
                if (HttpUtil.isFailed(s) || HttpUtil.hasError(s) || StringUtility.isEmpty(s)) {
                    Log.e("chngePaymentStatus()-->", s);
                    customDialogWithMsg.showFailMessage("Failed to change payment date", true);
                } else if (s.equalsIgnoreCase("true")) {
                    tvPaid.setVisibility(View.VISIBLE);
                    tvUnpaid.setVisibility(View.GONE);
                    customDialogWithMsg.showSuccessMessage("Payment Date changed successfully", true);
                } else {
                    Log.e("chngePaymentStatus()-->", s);
                    customDialogWithMsg.showFailMessage("Failed to change payment date", true);
                }
            }
        }

        /**
         * Deletes one expense on the server. It keeps the DTO and its bound position so the row
         * can be removed from the list once the server replies "true".
         */
        class DeleteExpenseAsyncTask extends AsyncTask<Map, Void, String> {
            ExpensesDetailDTO expensesDetailDTO;
            Map param;
            Integer position;

            public DeleteExpenseAsyncTask(ExpensesDetailDTO expensesDetailDTO, Integer position) {
                this.expensesDetailDTO = expensesDetailDTO;
                this.position = position;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                customDialogWithMsg.showLoading("Deleting .\nPlease wait...");
            }

            @Override
            protected String doInBackground(Map... maps) {
                param = maps[0];
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/deleteExpense", "POST", param, LoginActivity.EISC_ACCESS_TOKEN);

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (HttpUtil.isFailed(s) || HttpUtil.hasError(s) || StringUtility.isEmpty(s)) {
                    Log.e("deleteExpense()-->", s);
                    customDialogWithMsg.showFailMessage("Failed to delete expense", true);
                } else if (s.equalsIgnoreCase("true")) {
                    // The DTO is removed from the list shared with the activity, so the next
                    // load-more offset, which is the list size, becomes one lower.
                    int removedPosition = expensesDetailDTOS.indexOf(expensesDetailDTO);
                    if (removedPosition >= 0) {
                        expensesDetailDTOS.remove(removedPosition);
                        notifyItemRemoved(removedPosition);
                    }
                    customDialogWithMsg.showSuccessMessage("Expense deleted successfully", true);

                } else {
                    Log.e("deleteExpense()-->", s);
                    customDialogWithMsg.showFailMessage("Failed to delete expense", true);
                }
            }
        }

        /**
         * Sends a verification change. The request map is kept in doInBackground so onPostExecute
         * can read the status that was sent and show the matching icon.
         */
        class ChangeVerifyStatusAsyncTask extends AsyncTask<Map, Void, String> {
            Map param;
            ImageView ivNotVerify;
            ImageView ivVerify;

            public ChangeVerifyStatusAsyncTask(ImageView ivNotVerify, ImageView ivVerify) {
                this.ivNotVerify = ivNotVerify;
                this.ivVerify = ivVerify;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                customDialogWithMsg.showLoading("Changing status.\nPlease wait...");

            }

            @Override
            protected String doInBackground(Map... maps) {
                param = maps[0];
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/changeVerifiedStatus", "POST", param, LoginActivity.EISC_ACCESS_TOKEN);

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (HttpUtil.isFailed(s) || HttpUtil.hasError(s) || StringUtility.isEmpty(s)) {
                    customDialogWithMsg.showFailMessage("Failed to change status", true);
                } else if (s.equalsIgnoreCase("true")) {
                    customDialogWithMsg.showSuccessMessage("Status changed successfully", true);

                    // Status 1 was the "verified" request, so the verified icon is shown; any
                    // other value shows the not-verified icon.
                    if (((Integer) param.get("status")) == 1) {
                        ivVerify.setVisibility(View.VISIBLE);
                        ivNotVerify.setVisibility(View.GONE);
                    } else {
                        ivVerify.setVisibility(View.GONE);
                        ivNotVerify.setVisibility(View.VISIBLE);

                    }

                } else {
                    customDialogWithMsg.showFailMessage("Failed to change status", true);
                }
            }
        }

        /**
         * Captures one row's DTO, texts and status views at bind time, so a click always acts on
         * the expense that row showed when it was bound.
         */
        class MyOnclickListener implements View.OnClickListener {
            String shortDesc;
            String longDesc;
            ImageView ivVerify;
            ImageView ivNotVerify;
            TextView tvPaid, tvUnpaid;

            ExpensesDetailDTO expensesDetailDTO;

            public MyOnclickListener(ExpensesDetailDTO expensesDetailDTO, String shortDesc, String longDesc, ImageView ivVerify, ImageView ivNotVerify, TextView tvPaid, TextView tvUnpaid) {
                this.expensesDetailDTO = expensesDetailDTO;
                this.shortDesc = shortDesc;
                this.longDesc = longDesc;
                this.ivVerify = ivVerify;
                this.ivNotVerify = ivNotVerify;
                this.tvPaid = tvPaid;
                this.tvUnpaid = tvUnpaid;
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ivFullview:
                        showExpenseDetailsFullview(expensesDetailDTO);
                        break;
                    case R.id.ivDownload:
                        downloadAttachment(expensesDetailDTO);
                        break;
                    case R.id.ivEdit:
                        editExpense(expensesDetailDTO);
                        break;
                    case R.id.ivDelete:
                        // The position comes from the tag set in onBindViewHolder, not from the
                        // holder at click time.
                        Integer position = (Integer) view.getTag();
                        deleteExpense(expensesDetailDTO, position);
                        break;
                    // The visible verified icon leads to the not-verified dialog, and the
                    // not-verified icon to the verified one, so a tap always asks to switch the
                    // state.
                    case R.id.ivVerify:
                        notVerifyPayment(expensesDetailDTO.getTransactionId(), shortDesc, longDesc, ivNotVerify, ivVerify);
                        break;
                    case R.id.ivNotVerify:
                        verifyPayment(expensesDetailDTO.getTransactionId(), shortDesc, longDesc, ivNotVerify, ivVerify);
                        break;
                    case R.id.tvUnPaid:
                        changeStatusToPay(expensesDetailDTO, tvPaid, tvUnpaid);
                        break;
                }

            }
        }

        /**
         * Looks up each row view once per holder. The four status views start hidden, and
         * onBindViewHolder then shows exactly one of each pair.
         */
        class ExpenseVH extends RecyclerView.ViewHolder {

            public TextView tvBillNo;
            public TextView tvBillDate;
            public TextView tvExpType;
            public TextView tvExpFor;
            public TextView tvTax;
            public TextView tvTaxAmount;
            public TextView tvRemark;
            public ImageView ivFullview;
            public ImageView ivNotVerify;
            public ImageView ivVerify;
            public TextView tvPaid;
            public TextView tvUnPaid;
            public TextView tvLongDesc;
            public TextView tvShortDesc;
            public ImageView ivEdit;
            public ImageView ivDelete;
            public ImageView ivDownload;
            public TableRow taxRow;
            public TextView tvExpAmount;

            public ExpenseVH(@NonNull View itemView) {
                super(itemView);

                tvBillNo = itemView.findViewById(R.id.tvBillNo);
                tvBillDate = itemView.findViewById(R.id.tvBillDate);
                tvExpType = itemView.findViewById(R.id.tvExpType);
                tvExpFor = itemView.findViewById(R.id.tvExpFor);
                tvTax = itemView.findViewById(R.id.tvTax);
                tvTaxAmount = itemView.findViewById(R.id.tvTaxAmount);
                tvRemark = itemView.findViewById(R.id.tvRemark);
                ivFullview = itemView.findViewById(R.id.ivFullview);
                ivNotVerify = itemView.findViewById(R.id.ivNotVerify);
                ivVerify = itemView.findViewById(R.id.ivVerify);
                tvPaid = itemView.findViewById(R.id.tvPaid);
                tvUnPaid = itemView.findViewById(R.id.tvUnPaid);
                tvLongDesc = itemView.findViewById(R.id.tvLongDesc);
                tvShortDesc = itemView.findViewById(R.id.tvShortDesc);
                ivEdit = itemView.findViewById(R.id.ivEdit);
                ivDelete = itemView.findViewById(R.id.ivDelete);
                ivDownload = itemView.findViewById(R.id.ivDownload);
                taxRow = itemView.findViewById(R.id.taxRow);
                tvExpAmount = itemView.findViewById(R.id.tvExpAmount);

                ivNotVerify.setVisibility(View.GONE);
                ivVerify.setVisibility(View.GONE);
                tvPaid.setVisibility(View.GONE);
                tvUnPaid.setVisibility(View.GONE);

            }
        }

    }


    /**
     * The search dialog's state is kept across openings. The two sub-dialogs are rebuilt each time
     * the search dialog opens, while the selected items and the summary texts persist until the
     * activity ends.
     */
    AlertDialog expenseForDialog;
    AlertDialog expenseTypeDialog;
    List<ExpensesType> expensesTypes = new ArrayList<>(0);
    List<ExpensesType> expensesTypesClone = new ArrayList<>(0);
    List<Expensesfor> expensesforList = new ArrayList<>(0);
    /**
     * The selected items are matched by id rather than by object, because the type adapter draws
     * its rows from copies of the server objects.
     */
    Vector<ExpensesType> selectedExpenseTypes = new Vector<>(0);
    Vector<Expensesfor> selectedExpenseFors = new Vector<>(0);
    private String expTypeButtonTextDefault = "";
    private String expForButtonTextDefault = "";
    CustomAdapterExpensesType expensesTypeAdaper;
    /**
     * Shared by both selection dialogs and reassigned by each prepare method. After
     * toggleSearchDialog it refers to the expense-for list.
     */
    ListView listViewCommon;

    /**
     * Builds a fresh search dialog prefilled from expenseSearchCommand. It needs paymentStatus,
     * verifiedStatusList and expenseDuration from an earlier successful fetch, so it returns early
     * until they have arrived.
     */
    private void toggleSearchDialog() {
        if (paymentStatus == null || verifiedStatusList == null || expenseDuration == null) {
            Toast.makeText(context, "Please wait while the list loads", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View inflatedView = getLayoutInflater().inflate(R.layout.layout_expense_search_popup, null);
        final EditText etExpenseType = inflatedView.findViewById(R.id.etExpenseType);
        final EditText etExpenseFor = inflatedView.findViewById(R.id.etExpenseFor);
        final EditText etBillNo = inflatedView.findViewById(R.id.etBillNo);
        final EditText etAmountFrom = inflatedView.findViewById(R.id.etAmountFrom);
        final EditText etAmountTo = inflatedView.findViewById(R.id.etAmountTo);

        final Spinner spTax = inflatedView.findViewById(R.id.spTax);
        final Spinner spStatus = inflatedView.findViewById(R.id.spStatus);
        final Spinner spVerify = inflatedView.findViewById(R.id.spVerify);
        final Spinner spDuration = inflatedView.findViewById(R.id.spDuration);
        final EditText etDateFrom = inflatedView.findViewById(R.id.etDateFrom);
        final EditText etDateTo = inflatedView.findViewById(R.id.etDateTo);
        final CheckBox cbPayment = inflatedView.findViewById(R.id.cbPayment);
        final LinearLayout layoutCustomDuration = inflatedView.findViewById(R.id.layoutCustomDuration);


        // Text fields are filled from the current command, so reopening the dialog shows the
        // filters that are in effect.
        etBillNo.setText(expenseSearchCommand.getBillNo());
        if (expenseSearchCommand.getAmountFrom() != null)
            etAmountFrom.setText("" + expenseSearchCommand.getAmountFrom());

        if (expenseSearchCommand.getAmountTo() != null)

            etAmountTo.setText("" + expenseSearchCommand.getAmountTo());

        if (StringUtility.isNotEmpty(expenseSearchCommand.getDateFrom()))
            etDateFrom.setText(expenseSearchCommand.getDateFrom());

        if (StringUtility.isNotEmpty(expenseSearchCommand.getDateTo()))
            etDateTo.setText(expenseSearchCommand.getDateTo());

        cbPayment.setChecked(expenseSearchCommand.isPayment());

        // The type and expense-for fields show the summary text saved by the last "Ok" in their
        // selection dialogs.
        etExpenseType.setText(expTypeButtonTextDefault);
        etExpenseFor.setText(expForButtonTextDefault);
        etExpenseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These fields only open the selection dialogs. The dialogs are built by the
                // prepare calls later in this method, before the user can tap anything.
                if (expenseTypeDialog != null) {
                    expenseTypeDialog.show();
                }
            }
        });
        etExpenseFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expenseForDialog != null) {
                    expenseForDialog.show();
                }
            }
        });

        // A placeholder with id -2 is put once at index 0 of the taxes list so the spinner can
        // show "no tax chosen". setParamAndSearchExpense skips a tax with that id.
        if (taxes != null) {
            if (taxes.isEmpty() || !Integer.valueOf(-2).equals(taxes.get(0).getTaxId())) {
                Tax taxSelect = new Tax();
                taxSelect.setTaxId(-2);
                taxSelect.setDisplayName("Select Tax");
                taxes.add(0, taxSelect);
            }
            spTax.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, taxes));
            spTax.setVisibility(View.VISIBLE);
        } else {
            spTax.setVisibility(View.GONE);
        }

        if (taxes != null) {
            spTax.setSelection(taxes.indexOf(selectedTax));

        }

        spTax.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedTax = (Tax) spTax.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //for status spinner
        List<String> paymentStatusList = new ArrayList<>(0);
        // The counter starts at 1 because the placeholder is inserted at index 0 after the loop.
        // For keys A and B with the command's status equal to B, B gets index 2, which is still
        // B's position once the placeholder is in.
        int selectedStatusIndex = 0, postStatusLoopCounter = 1;
        for (Object key : paymentStatus.keySet()) {
            paymentStatusList.add(paymentStatus.get(key).toString());

            // Keys are compared as strings, since the command stores the payment status as a
            // string.
            if (key.toString().equals(expenseSearchCommand.getPaymentStatus())) {
                selectedStatusIndex = postStatusLoopCounter;
            }
            postStatusLoopCounter++;
        }
        paymentStatusList.add(0, "Select Payment Status");
        spStatus.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, paymentStatusList));
        spStatus.setSelection(selectedStatusIndex);
        //end-for status spinner

        //for verify spinner
        List<String> verifiedList = new ArrayList<>(0);
        int selectedVerifyStatusIndex = 0, postVerifyStatusLoopCounter = 1;
        for (Object key : verifiedStatusList.keySet()) {
            verifiedList.add(verifiedStatusList.get(key).toString());

            if (key.toString().equals(expenseSearchCommand.getVerifiedStatus())) {
                selectedVerifyStatusIndex = postVerifyStatusLoopCounter;
            }
            postVerifyStatusLoopCounter++;
        }
        verifiedList.add(0, "Select Verify Status");
        spVerify.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, verifiedList));
        spVerify.setSelection(selectedVerifyStatusIndex);
        //end-for verify spinner

        //start-for duration spinner
        List<String> durationList = new ArrayList<>(0);
        int selectedDurationIndex = 0, postDurationLoopCounter = 1;
        for (Integer key : expenseDuration.keySet()) {
            durationList.add(expenseDuration.get(key).toString());
            // Duration keys are Integers and are compared with equals, so a null duration in the
            // command matches no key and leaves the placeholder selected.
            if (key.equals(expenseSearchCommand.getDurationDay())) {
                selectedDurationIndex = postDurationLoopCounter;
            }
            postDurationLoopCounter++;
        }
        durationList.add(0, getResources().getString(R.string.selectDuration));
        spDuration.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, durationList));
        spDuration.setSelection(selectedDurationIndex);
        //end-for duration spinner

        prepareExpenseSelectionDialog(etExpenseType);
        prepareExpenseForSelectionDialog(etExpenseFor);
        spDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String durationSelected = (String) spDuration.getSelectedItem();
                // The custom date fields appear only when the spinner item labelled "Custom" is
                // selected; any other choice hides them.
                if (durationSelected.equals("Custom")) {
                    layoutCustomDuration.setVisibility(View.VISIBLE);
                } else {
                    layoutCustomDuration.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        etDateFrom.setOnClickListener(new CustomDatePickerOnClickListener(etDateFrom));
        etDateTo.setOnClickListener(new CustomDatePickerOnClickListener(etDateTo));

        builder.setView(inflatedView);
        // The buttons get null listeners here and real ones in onShow. That way a Search click
        // with invalid amounts leaves the dialog open, and setParamAndSearchExpense dismisses it
        // only after a search starts.
        builder.setPositiveButton("Search", null).setNegativeButton("Cancel", null);
        searchDialog = builder.create();
        searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        setParamAndSearchExpense(inflatedView);

                    }
                });

                searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchDialog.dismiss();
                    }
                });

            }
        });
        searchDialog.setCanceledOnTouchOutside(false);

        searchDialog.show();
    }


    // custom dialog for  expense type list
    private void prepareExpenseSelectionDialog(final EditText etExpenseType) {
        try {

            AlertDialog.Builder booksDialog = new AlertDialog.Builder(context);
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.layout_searchable_courselist_dialog, null);

            listViewCommon = view.findViewById(R.id.listView);
            EditText etSearch = view.findViewById(R.id.etSearch);

            etSearch.setVisibility(View.GONE);

            expensesTypeAdaper = new CustomAdapterExpensesType(context, expensesTypes);

            listViewCommon.setAdapter(expensesTypeAdaper);


            booksDialog.setView(view).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    showSelectedExpTypeOnButton(etExpenseType);
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.layout_course_custom_title, null, false);
            // The custom title's own OK button is hidden, but it is still wired to do the same as
            // the dialog's "Ok".
            customView.findViewById(R.id.btnOK).setVisibility(View.GONE);
            ((TextView) customView.findViewById(R.id.textView3)).setText("Select Expense Type");
            customView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSelectedExpTypeOnButton(etExpenseType);
                    expenseTypeDialog.cancel();
                }
            });

            booksDialog.setCustomTitle(customView);
            expenseTypeDialog = booksDialog.create();

            expenseTypeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    expenseTypeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    expenseTypeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));

                }
            });

        } catch (Exception e) {
            Log.e("prepareExpTypeDialog->", "" + e);
        }

    }


    /**
     * Lists expense types with a checkbox each. The rows are drawn from copies of the given list,
     * so the checked state is matched by id against selectedExpenseTypes rather than by object.
     */
    class CustomAdapterExpensesType extends ArrayAdapter<ExpensesType> {

        private Context context;
        private List<ExpensesType> items = new ArrayList<>(0);

        public CustomAdapterExpensesType(Context context, List<ExpensesType> list) {
            super(context, -1, list);

            for (ExpensesType expType : list) {
                items.add(new ExpensesType(expType));
            }
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is ignored, so each checkbox
            // starts unchecked from the layout and is then checked from the current selection.
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try {
                final CheckBox chkItem = rowView.findViewById(R.id.courseCheckbox);
                TextView textView = rowView.findViewById(R.id.label);


                ExpensesType type = items.get(position);


                textView.setText(type.getName());
                textView.setTag(type);
                chkItem.setTag(type);

                for (ExpensesType selExpType : selectedExpenseTypes) {
                    if (selExpType.getExpensesTypeId().equals(type.getExpensesTypeId())) {
                        chkItem.setChecked(true);
                        break;
                    }
                }
                chkItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox chkItem = (CheckBox) view;
                        handleItemCheckUncheck(chkItem);

                    }
                });

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Tapping the label toggles the checkbox, which must be the first child of
                        // the label's parent LinearLayout. The toggle happens before
                        // handleItemCheckUncheck, which reads the new state.
                        LinearLayout ll = (LinearLayout) view.getParent();
                        CheckBox cb = (CheckBox) ll.getChildAt(0);

                        if (cb.isChecked()) {
                            cb.setChecked(false);
                        } else {
                            cb.setChecked(true);
                        }

                        handleItemCheckUncheck(cb);
                    }
                });


            } catch (Exception e) {
                Log.e("ExpenseTypeAdapter->", "" + e);
            }

            return rowView;
        }

        public void updateData(List<ExpensesType> list) {
            clear();
            addAll(list);
        }

    }

    /**
     * Keeps selectedExpenseTypes in step with one checkbox. Unchecking removes the first entry
     * with the same id, and checking appends the object stored in the checkbox tag.
     */
    private void handleItemCheckUncheck(CheckBox chkItem) {
        ExpensesType type = (ExpensesType) chkItem.getTag();
        if (!chkItem.isChecked()) {

            Iterator<ExpensesType> itr = selectedExpenseTypes.iterator();
            while (itr.hasNext()) {
                ExpensesType expType = itr.next();
                if (expType.getExpensesTypeId().equals(type.getExpensesTypeId())) {
                    itr.remove();
                    break;
                }
            }


        } else {
            selectedExpenseTypes.add(type);
        }
    }


    /**
     * Builds the summary text for the type field. More than three selections show the first name
     * plus a count, so five selections give "X and 4 more.". Up to three are joined with ", ", and
     * the last two characters are dropped, so "A, B, " becomes "A, B". With nothing selected the
     * stored text is reused unchanged.
     */
    private void showSelectedExpTypeOnButton(EditText tvBillTo) {

        if (selectedExpenseTypes.isEmpty()) {
            tvBillTo.setText(expTypeButtonTextDefault);
        } else {

            StringBuilder txt = new StringBuilder();

            if (selectedExpenseTypes.size() > 3) {
                txt.append(selectedExpenseTypes.get(0).getName());
                txt.append(" and " + (selectedExpenseTypes.size() - 1) + " more.");
            } else {
                for (ExpensesType book : selectedExpenseTypes) {
                    txt.append(book.getName());
                    txt.append(", ");
                }
                txt.deleteCharAt(txt.length() - 1);
                txt.deleteCharAt(txt.length() - 1);
            }
            expTypeButtonTextDefault = txt.toString();
            tvBillTo.setText(expTypeButtonTextDefault);
        }
    }
    // end- custom dialog for  expense type list

    // custom dialog for  expense for list
    private void prepareExpenseForSelectionDialog(final EditText etExpenseFor) {

        try {

            AlertDialog.Builder booksDialog = new AlertDialog.Builder(context);
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.course_dialog_layout, null);

            listViewCommon = view.findViewById(R.id.listView);

            CustomAdapterExpensesFor expForAdapter = new CustomAdapterExpensesFor(context);
            listViewCommon.setAdapter(expForAdapter);


            booksDialog.setView(view).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    showSelectedExpForOnButton(etExpenseFor);
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.layout_course_custom_title, null, false);
            customView.findViewById(R.id.btnOK).setVisibility(View.GONE);
            ((TextView) customView.findViewById(R.id.textView3)).setText("Select Expense For");
            customView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSelectedExpForOnButton(etExpenseFor);
                    expenseForDialog.cancel();

                }
            });

            booksDialog.setCustomTitle(customView);
            expenseForDialog = booksDialog.create();

            expenseForDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    expenseForDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    expenseForDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));

                }
            });

        } catch (Exception e) {
            Log.e("prepareExpTypeDialog->", "" + e);
        }
    }

    /**
     * Lists expense-for entries with a checkbox each. Unlike the type adapter, it reads the
     * activity's expensesforList as it was when the adapter was built, without copying.
     */
    class CustomAdapterExpensesFor extends ArrayAdapter<Expensesfor> {

        private final Context context;
        private final List<Expensesfor> items;

        public CustomAdapterExpensesFor(Context context) {
            super(context, -1, expensesforList);
            this.context = context;
            items = expensesforList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try {
                CheckBox chkItem = rowView.findViewById(R.id.courseCheckbox);
                TextView textView = rowView.findViewById(R.id.label);


                Expensesfor type = items.get(position);


                textView.setText(type.getName());
                textView.setTag(type);
                chkItem.setTag(type);

                // The entries are matched by id, so a selection made before a refresh still shows
                // as checked against the new server objects.
                for (Expensesfor selType : selectedExpenseFors) {
                    if (selType.getExpensesForId().equals(type.getExpensesForId())) {
                        chkItem.setChecked(true);
                        break;
                    }
                }
                chkItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox chkItem = (CheckBox) view;
                        handleExpForCheckUncheck(chkItem);

                    }
                });

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        LinearLayout ll = (LinearLayout) view.getParent();
                        CheckBox cb = (CheckBox) ll.getChildAt(0);

                        if (cb.isChecked()) {
                            cb.setChecked(false);
                        } else {
                            cb.setChecked(true);
                        }

                        handleExpForCheckUncheck(cb);
                    }
                });

            } catch (Exception e) {
                Log.e("ExpenseTypeAdapter->", "" + e);
            }

            return rowView;
        }

    }

    /**
     * Keeps selectedExpenseFors in step with one checkbox, in the same way as
     * handleItemCheckUncheck does for types.
     */
    private void handleExpForCheckUncheck(CheckBox chkItem) {
        Expensesfor expfor = (Expensesfor) chkItem.getTag();
        if (!chkItem.isChecked()) {

            Iterator<Expensesfor> itr = selectedExpenseFors.iterator();
            while (itr.hasNext()) {
                Expensesfor type = itr.next();
                if (type.getExpensesForId().equals(expfor.getExpensesForId())) {
                    itr.remove();
                    break;
                }
            }


        } else {
            selectedExpenseFors.add(expfor);
        }
    }


    /**
     * Builds the expense-for summary by the same rules as the type summary: the first name plus a
     * count when more than three are chosen, otherwise a comma-joined list.
     */
    private void showSelectedExpForOnButton(EditText tvBillTo) {

        if (selectedExpenseFors.isEmpty()) {
            tvBillTo.setText(expForButtonTextDefault);
        } else {

            StringBuilder txt = new StringBuilder();
            if (selectedExpenseFors.size() > 3) {
                txt.append(selectedExpenseFors.get(0).getName());
                txt.append(" and " + (selectedExpenseFors.size() - 1) + " more.");
            } else {
                for (Expensesfor book : selectedExpenseFors) {
                    txt.append(book.getName());
                    txt.append(", ");
                }
                txt.deleteCharAt(txt.length() - 1);
                txt.deleteCharAt(txt.length() - 1);
            }
            expForButtonTextDefault = txt.toString();
            tvBillTo.setText(expForButtonTextDefault);
        }
    }
    // end-custom dialog for  expense for list

    class CustomDatePickerOnClickListener implements View.OnClickListener {
        EditText editText;

        public CustomDatePickerOnClickListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onClick(View view) {
            // Only the two date fields open a picker, and each writes into the EditText given to
            // the constructor.
            switch (view.getId()) {
                case R.id.etDateFrom:
                    TimeUtility.openDatePicker(editText, context);
                    break;
                case R.id.etDateTo:
                    TimeUtility.openDatePicker(editText, context);
                    break;
            }
        }
    }

    /**
     * Copies the dialog's inputs into expenseSearchCommand and starts a fetch. It returns early,
     * leaving the dialog open, when the amount range is inverted.
     */
    private void setParamAndSearchExpense(View inflatedView) {

        final Spinner spStatus = inflatedView.findViewById(R.id.spStatus);
        final Spinner spVerify = inflatedView.findViewById(R.id.spVerify);
        final Spinner spDuration = inflatedView.findViewById(R.id.spDuration);
        final EditText etDateFrom = inflatedView.findViewById(R.id.etDateFrom);
        final EditText etDateTo = inflatedView.findViewById(R.id.etDateTo);
        final EditText etBillNo = inflatedView.findViewById(R.id.etBillNo);
        final EditText etAmountFrom = inflatedView.findViewById(R.id.etAmountFrom);
        final EditText etAmountTo = inflatedView.findViewById(R.id.etAmountTo);
        final CheckBox cbPayment = inflatedView.findViewById(R.id.cbPayment);
        final LinearLayout layoutCustomDuration = inflatedView.findViewById(R.id.layoutCustomDuration);


        // for Setting expense type selected
        String selExpenseType = "";
        String commaSeperatedIds = "";
        for (ExpensesType expType : selectedExpenseTypes) {
            if (commaSeperatedIds.length() > 0) {
                // Selected ids become a bracketed list, so types 3 and 7 give "(3,7)". With none
                // selected, an empty string is sent, which clears the filter.
                commaSeperatedIds += "," + expType.getExpensesTypeId();
            } else {
                commaSeperatedIds = expType.getExpensesTypeId().toString();
            }
        }
        if (StringUtility.isNotEmpty(commaSeperatedIds)) {
            selExpenseType = "(" + commaSeperatedIds + ")";
        }
        expenseSearchCommand.setExpensesType(selExpenseType);
        //end-for Setting expense type selected

        // for Setting expense for  selected
        String expensesFor = "";

        commaSeperatedIds = "";
        for (Expensesfor expfor : selectedExpenseFors) {
            if (commaSeperatedIds.length() > 0) {
                commaSeperatedIds += "," + expfor.getExpensesForId();
            } else {
                commaSeperatedIds = expfor.getExpensesForId().toString();
            }
        }
        if (StringUtility.isNotEmpty(commaSeperatedIds)) {
            expensesFor = "(" + commaSeperatedIds + ")";
        }
        expenseSearchCommand.setExpensesFor(expensesFor);
        //end-for expense for  selected

        //for tax
        if (selectedTax != null && selectedTax.getTaxId() != -2) {
            expenseSearchCommand.setTaxType(selectedTax.getTaxId().toString());
        }
        //end-for tax

        //for textboxes
        expenseSearchCommand.setBillNo(etBillNo.getText().toString());
        // Each amount is cleared before parsing, so an empty or non-numeric field ends as null
        // rather than keeping the old value.
        expenseSearchCommand.setAmountFrom(null);
        try {
            Double amountFrom = Double.parseDouble(etAmountFrom.getText().toString());
            expenseSearchCommand.setAmountFrom(amountFrom);
        } catch (Exception e) {
        }
        expenseSearchCommand.setAmountTo(null);
        try {
            Double amountTo = Double.parseDouble(etAmountTo.getText().toString());

            expenseSearchCommand.setAmountTo(amountTo);
        } catch (Exception e) {
            Log.e("amountTo==", e.getMessage());
        }
        // When both amounts parse, from must not exceed to: 500 to 100 shows an error and
        // stops. A valid range sets amount type 1, and a single bound sets amount type 2.
        if (expenseSearchCommand.getAmountFrom() != null && expenseSearchCommand.getAmountTo() != null) {
            if (expenseSearchCommand.getAmountFrom() > expenseSearchCommand.getAmountTo()) {
                etAmountFrom.setError("Amount From must be lower than Amount To");
                return;
            } else {
                expenseSearchCommand.setAmountType(1);
            }

        } else if (StringUtility.isNotEmpty(etAmountFrom.getText().toString()) || StringUtility.isNotEmpty(etAmountTo.getText().toString())) {
            expenseSearchCommand.setAmountType(2);
        }
        //end-for textboxes

        //for payment status
        String paymentStatus = "";
        // The selected label is mapped back to its key by matching text. The placeholder label
        // matches no key, so the command keeps whatever status it already had.
        for (Object key : this.paymentStatus.keySet()) {
            if (((String) spStatus.getSelectedItem()).equals(this.paymentStatus.get(key).toString())) {
                paymentStatus = key.toString();
                break;
            }
        }
        if (StringUtility.isNotEmpty(paymentStatus))
            expenseSearchCommand.setPaymentStatus(paymentStatus);
        //end-for payment status

        //for verified status
        String verifyStatus = "";
        for (Object key : verifiedStatusList.keySet()) {
            if (((String) spVerify.getSelectedItem()).equals(verifiedStatusList.get(key).toString())) {
                verifyStatus = key.toString();
                break;
            }
        }
        if (StringUtility.isNotEmpty(verifyStatus))
            expenseSearchCommand.setVerifiedStatus(verifyStatus);
        //end-for verified status

        //for duration spinner
        String durationSelected = (String) spDuration.getSelectedItem();
        boolean isDurationSelected = false;
        // The placeholder label clears the duration. Any other label is mapped back to its Integer
        // key by matching text.
        if(durationSelected.equalsIgnoreCase(this.getResources().getString(R.string.selectDuration))){
            expenseSearchCommand.setDurationDay(null);
            isDurationSelected = true;
        }
        if(!isDurationSelected){
            for (Integer key : expenseDuration.keySet()) {
                if (durationSelected.equals(expenseDuration.get(key).toString())) {
                    expenseSearchCommand.setDurationDay(key);
                    break;
                }
            }
        }

        // Duration 0 is the custom case, and only then are the two date fields copied into the
        // command.
        if(expenseSearchCommand.getDurationDay()!=null && expenseSearchCommand.getDurationDay() == 0){
            // for custom durartion
            expenseSearchCommand.setDateFrom(etDateFrom.getText().toString());
            expenseSearchCommand.setDateTo(etDateTo.getText().toString());
        }

        //end- for duration spinner

        expenseSearchCommand.setPayment(cbPayment.isChecked());
        // The fetch starts before the dialog closes. A search starts at the first page, so its
        // result replaces the list.
        expenseSearchCommand.setStart(0);
        loadExpenseList();
        searchDialog.dismiss();
    }

    /**
     * This screen finishes before the add form opens, so coming back means opening the list again
     * and fetching afresh.
     */
    private void openAddExpenseForm() {
        finish();
        AppNavigator.addExpense(context, null);
    }

    /**
     * Queues the attachment with the system DownloadManager. The file name is the second segment
     * of the stored path, so "bills/rent.pdf" saves as "rent.pdf" in the public Downloads folder.
     * A path without "/" throws here, which lands in the catch and shows the error toast.
     */
    public void download(ExpensesDetailDTO expensesDetailDTO) {
        try {
            Toast.makeText(context, "Starting download...", Toast.LENGTH_SHORT).show();
            String filePath = expensesDetailDTO.getPath();
            String fileName = filePath.split("/")[1];
            // The full stored path is sent as fileName and the bare name as newFileName. The
            // access token travels as a query parameter, because DownloadManager makes the request
            // itself.
            String fileUrl = HttpUtil.EISC_DOWNLOAD_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/DownloadServlet?fileName=" + Uri.encode(filePath, "/") + "&newFileName=" + Uri.encode(fileName) + "&access_token=" + LoginActivity.EISC_ACCESS_TOKEN;

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
            request.setDescription(fileName);
            request.setTitle(fileName);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The finished file is indexed by the media scanner, and a notification stays
                // visible once the download completes.
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        } catch (Exception e) {
            Log.e("DownloadExpenseAttch->", "" + e);
            Toast.makeText(context, "Error: Unable to download, please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For request code 1, a granted result resumes the download kept in expenseForDownload. A
        // denied or empty result only shows a toast.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (expenseForDownload != null) {
                        download(expenseForDownload);
                    }

                } else {
                    Toast.makeText(context, "ERROR: Permission Denied", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }
}
