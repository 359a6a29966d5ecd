/*
 * Shows one expense record fetched from the server and lets the user verify or unverify it, set
 * its payment date, edit it or delete it. onCreate binds the views and starts
 * LoadExpenseDetailsAsyncTask; its JSON reply is parsed into expenseFullViewDto and rendered by
 * prepareExpenseDetailView. That method also decides which menu actions are visible and builds the
 * shortDesc/longDesc log templates. Each menu handler opens a dialog whose positive button starts
 * one AsyncTask. Every task calls a role-specific REST path with the shared access token and
 * reports back through the single customDialogWithMsg. The delete and verify actions read state
 * that the load fills in, so they depend on it having finished first.
 */
package net.selsavan.eisdigital.accounts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selsavan.accounts.dto.ExpenseFullViewDto;
import com.selsavan.accounts.enums.PaymentMode;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;

public class ExpenseFullviewActivity extends AppCompatActivity {
    Context context;
    /**
     * One dialog helper shared by every task here: each onPreExecute switches it to a loading
     * state, and the result handlers reuse it for success or failure messages.
     */
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Kept from onCreateOptionsMenu so the load and status tasks can later show or hide menu items
     * to match the server state.
     */
    Menu menu;
    /**
     * Null until the details load succeeds; afterwards it supplies the transaction id and the text
     * for the delete log.
     */
    ExpenseFullViewDto expenseFullViewDto;

    /**
     * Read from the launching intent's extras and sent as "expensesId" by the load, payment-date
     * and delete requests.
     */
    Integer expensesId;

    TextView tvBillNo;
    TextView tvBillDate;
    TextView tvDueDate;
    TextView tvPaymentDate;
    TextView tvExpAmount;
    TextView tvExpBy;
    TextView tvTaxName;
    TextView tvTaxDetails;
    TextView tvExpType;
    TextView tvExpFor;
    TextView tvPaymentMode;
    TextView tvRemark;
    LinearLayout taxDetailsRow;
    View sepDetailsRow;
    View sepBankDetRow;
    View sepChequeDetRow;
    View sepCityDetRow;
    TableRow chequeDetRow;
    TableRow bankDetRow;
    TableRow cityDetRow;
    LinearLayout layoutDated;
    TextView tvDated;
    TextView tvRefNo;
    TextView tvBankName;
    TextView tvBranch;
    TextView tvCity;

    /**
     * Status-change log templates built in prepareExpenseDetailView; both keep a "{changedStatus}"
     * placeholder that the verify handlers fill in.
     */
    String longDesc,shortDesc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_fullview);
        // Enables the action bar up arrow, which onOptionsItemSelected handles as
        // android.R.id.home by going back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views must be bound before the load starts, because the load's result handler writes
        // straight into them.
        initComponent();

        // Runs asynchronously, so the options menu may or may not exist yet when the result
        // arrives; prepareExpenseDetailView therefore checks menu for null, and
        // onCreateOptionsMenu applies a result that came first.
        loadExpenseDetails();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.context_menu_expense, menu);
        this.menu=menu;
        if(expenseFullViewDto!=null) prepareExpenseDetailView(expenseFullViewDto);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each action only opens a dialog or starts navigation; the server calls happen later in
        // the AsyncTasks the dialogs launch.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.menuVerify:
                // The transaction id, not expensesId, identifies the record whose verified status
                // changes, so this needs the loaded DTO.
                verifyPayment(expenseFullViewDto.getTransactionId());
                break;
            case R.id.menuNotVerify:
                notVerifyPayment(expenseFullViewDto.getTransactionId());
                break;
            case R.id.menuPaid:
                changeStatusToPay();
                break;
            case R.id.menuEdit:
                editExpense();
                break;
            case R.id.menuDelete:
                deleteExpense();
                break;
        }
        // Returns whatever the superclass reports, even for items already handled above.
        return super.onOptionsItemSelected(item);
    }

    private void initComponent(){
        context=this;
        customDialogWithMsg=new CustomDialogWithMsg(context,true);

        // The extra is cast straight to Integer, so the caller must put it as an Integer under the
        // key "expensesId".
        expensesId= (Integer) getIntent().getExtras().get("expensesId");

        tvBillNo=(TextView)findViewById(R.id.tvBillNo);
        tvBillDate=(TextView)findViewById(R.id.tvBillDate);
        tvDueDate=(TextView)findViewById(R.id.tvDueDate);
        tvPaymentDate=(TextView)findViewById(R.id.tvPaymentDate);
        tvExpAmount=(TextView)findViewById(R.id.tvExpAmount);
        tvExpBy=(TextView)findViewById(R.id.tvExpBy);
        tvTaxName=(TextView)findViewById(R.id.tvTaxName);
        tvTaxDetails=(TextView)findViewById(R.id.tvTaxDetails);
        tvExpType=(TextView)findViewById(R.id.tvExpType);
        tvExpFor=(TextView)findViewById(R.id.tvExpFor);
        tvPaymentMode=(TextView)findViewById(R.id.tvPaymentMode);
        tvRemark=(TextView)findViewById(R.id.tvRemark);

        taxDetailsRow=(LinearLayout)findViewById(R.id.taxDetailsRow);
        sepDetailsRow=findViewById(R.id.sepDetailsRow);
        sepBankDetRow= findViewById(R.id.sepBankDetRow);
        sepChequeDetRow=findViewById(R.id.sepChequeDetRow);
        sepCityDetRow=findViewById(R.id.sepCityDetRow);
        chequeDetRow=(TableRow)findViewById(R.id.chequeDetRow);
        bankDetRow=(TableRow)findViewById(R.id.bankDetRow);
        cityDetRow=(TableRow)findViewById(R.id.cityDetRow);

        layoutDated=(LinearLayout)findViewById(R.id.layoutDated);
        tvDated=(TextView)findViewById(R.id.tvDated);
        tvRefNo=(TextView)findViewById(R.id.tvRefNo);
        tvBankName=(TextView)findViewById(R.id.tvBankName);
        tvBranch=(TextView)findViewById(R.id.tvBranch);
        tvCity=(TextView)findViewById(R.id.tvCity);

        // default visibility setting
        sepBankDetRow.setVisibility(View.GONE);
        sepChequeDetRow.setVisibility(View.GONE);
        sepCityDetRow.setVisibility(View.GONE);
        chequeDetRow.setVisibility(View.GONE);
        bankDetRow.setVisibility(View.GONE);
        cityDetRow.setVisibility(View.GONE);

    }

    /**
     * Wrapper that runs the GET for the current expensesId; the result reaches
     * getExpenseDetailsSuccessHandler on the UI thread.
     */
    private void loadExpenseDetails(){
        LoadExpenseDetailsAsyncTask loadExpenseDetailsAsyncTask=new LoadExpenseDetailsAsyncTask();
        loadExpenseDetailsAsyncTask.execute();
    }

    /**
     * A reply counts as usable only if HttpUtil reports neither failure nor error and the text is
     * not empty; only then is it parsed as JSON into the DTO.
     */
    private void getExpenseDetailsSuccessHandler(String success){
        if((!HttpUtil.isFailed(success)) && (!HttpUtil.hasError(success)) &&
                (!StringUtility.isEmpty(success))){
            expenseFullViewDto=JsonUtil.jsonToObject(success
                    ,ExpenseFullViewDto.class);

            // A parse that yields null is treated like a failed request: the loading dialog
            // becomes a failure message instead of being dismissed.
            if(expenseFullViewDto!=null){
                customDialogWithMsg.dismiss();
                prepareExpenseDetailView(expenseFullViewDto);
            }
            else{
                customDialogWithMsg.showFailMessage("Failed to get Expense Detail",true);
                // The listener is attached after the failure message is shown, so closing that
                // message closes the whole screen, as there is no data to display.
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        }
        else{
            // Same outcome for transport or server errors: a failure message, and the screen
            // finishes once it is dismissed.
            customDialogWithMsg.showFailMessage("Failed to get Expense Detail",true);
            customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    /**
     * Fills every detail view from the DTO, sets menu visibility from its payment and verified
     * flags, and stores the log templates used by the verify actions.
     */
    private void prepareExpenseDetailView(ExpenseFullViewDto viewDto) {

        /**
         * Prepare menu item visibility
         */
        if(menu!=null){
            // A null payment status counts as unpaid, so the Paid action stays visible unless the
            // flag is explicitly true.
            if(viewDto.getPaymentStatus()!=null && viewDto.getPaymentStatus()){
                menu.findItem(R.id.menuPaid).setVisible(false);
            }
            else{
                menu.findItem(R.id.menuPaid).setVisible(true);
            }
            // Exactly one of Verify and Not Verify is visible at a time, offering only the
            // opposite of the current state; ChangeVerifyStatusAsyncTask keeps the same rule after
            // a change.
            if(viewDto.getVerified()){
                menu.findItem(R.id.menuNotVerify).setVisible(true);
                menu.findItem(R.id.menuVerify).setVisible(false);
            }
            else{
                menu.findItem(R.id.menuVerify).setVisible(true);
                menu.findItem(R.id.menuNotVerify).setVisible(false);
            }
        }

        // Empty bill number, payment date, bank, branch and city show "N/A"; the other fields are
        // set as returned, even if empty.
        tvBillNo.setText(StringUtility.isNotEmpty(viewDto.getBillNo()) ? viewDto.getBillNo() : "N/A");
        tvBillDate.setText(viewDto.getBillDate());
        tvDueDate.setText(viewDto.getDueDate());
        tvPaymentDate.setText(StringUtility.isNotEmpty(viewDto.getPaymentDate()) ?
                viewDto.getPaymentDate() : "N/A");
        // The amount is rounded to a whole number for display, so an amount of 1249.6 shows as
        // "1250".
        tvExpAmount.setText("" + Math.round(viewDto.getAmount().doubleValue()));
        tvExpBy.setText(viewDto.getByUserName());

        // The tax row and its separator are shown only when a tax name is present, and hidden
        // otherwise.
        if(StringUtility.isNotEmpty(viewDto.getTaxName())){
            tvTaxName.setText(viewDto.getTaxName());

            // Tax amount is rounded the same way and followed by the bifurcation text, so 180.4
            // with bifurcation "X" reads "180 [X ] includes".
            String taxDet = Math.round(viewDto.getTaxAmount().floatValue())+" [" + viewDto.getTaxBifurcationStr() + " ] includes";
            tvTaxDetails.setText(taxDet);

            taxDetailsRow.setVisibility(View.VISIBLE);
            sepDetailsRow.setVisibility(View.VISIBLE);
        }
        else {
            sepDetailsRow.setVisibility(View.GONE);
            taxDetailsRow.setVisibility(View.GONE);
        }
        tvExpType.setText(viewDto.getExpenseType());
        tvExpFor.setText(viewDto.getExpenseFor());
        tvPaymentMode.setText(viewDto.getPaymentMode());
        tvRemark.setText(viewDto.getRemark());

        // payment details are shown only for non-cash payment modes
        if(!(viewDto.getPaymentMode().equals(PaymentMode.Cash.getName()))
                && !(viewDto.getPaymentMode().equals(PaymentMode.CashDeposit.getName()))){
            // cheque or demand draft payment
            if ((viewDto.getPaymentMode().equals(PaymentMode.Cheque.getName()))
                    || (viewDto.getPaymentMode().equals(PaymentMode.DemandDraft.getName()))){
                // show visibility of view
                sepBankDetRow.setVisibility(View.VISIBLE);
                sepChequeDetRow.setVisibility(View.VISIBLE);
                sepCityDetRow.setVisibility(View.VISIBLE);
                chequeDetRow.setVisibility(View.VISIBLE);
                bankDetRow.setVisibility(View.VISIBLE);
                cityDetRow.setVisibility(View.VISIBLE);
            }
            else{
                // hide layout of date
                layoutDated.setVisibility(View.GONE);
                // and show ref no row of view
                sepChequeDetRow.setVisibility(View.VISIBLE);
                chequeDetRow.setVisibility(View.VISIBLE);
            }
        }

        // These texts are set whatever the mode; for cash modes they simply sit in rows that stay
        // hidden.
        tvDated.setText(viewDto.getDated());
        tvRefNo.setText(viewDto.getDetailNumber());
        tvBankName.setText(StringUtility.isNotEmpty(viewDto.getBankName()) ?
                viewDto.getBankName() : "N/A");
        tvBranch.setText(StringUtility.isNotEmpty(viewDto.getBranch()) ?
                viewDto.getBranch() : "N/A");
        tvCity.setText(StringUtility.isNotEmpty(viewDto.getCity()) ? viewDto.getCity() : "N/A");

        // Example: once the placeholder is replaced with "verified", shortDesc reads "Expense
        // status changed to verified".
        shortDesc="Expense status changed to {changedStatus}";
        // longDesc adds what the expense is for, its type, bill number, bill date and remark, with
        // bold HTML tags around the labels.
        longDesc="Expense status changed to {changedStatus}, "+viewDto.getExpenseFor()+" ("
                +viewDto.getExpenseType()+") ";
        longDesc=longDesc + " <b>Bill No</b> "+(StringUtility.isNotEmpty(viewDto.getBillNo()) ?
                viewDto.getBillNo() : "N/A");
        longDesc=longDesc+", <b>Bill Date</b> "+viewDto.getBillDate();
        longDesc=longDesc+", <b>Expense Remark </b> "+viewDto.getRemark();


    }

    /**
     * Asks for confirmation first; only the Confirm button builds the log text and starts
     * DeleteExpenseAsyncTask, while Cancel just closes the dialog.
     */
    private void deleteExpense(){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("Confirm")
                .setMessage("Are you sure to delete expense ?")
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // prepare log long desc
                        String longDesc="Expense deleted, "+expenseFullViewDto.getExpenseFor()
                                            +" ("+expenseFullViewDto.getExpenseType()+")";
                        longDesc=longDesc + ", <b>Amount</b> "+expenseFullViewDto.getAmount();
                        longDesc=longDesc + ", <b>Bill No</b> "+(StringUtility.isNotEmpty(expenseFullViewDto.getBillNo()) ?
                                expenseFullViewDto.getBillNo() : "N/A");
                        longDesc=longDesc+", <b>Bill Date</b> "+expenseFullViewDto.getBillDate();
                        longDesc=longDesc+", <b>Expense Remark </b> "+expenseFullViewDto.getRemark();

                        // Request body: the expense id plus short and long log descriptions for
                        // the deletion.
                        Map param=new HashMap(0);
                        param.put("expensesId",expensesId);
                        param.put("shortDesc","Expense Deleted");
                        param.put("longDesc",longDesc);
                        DeleteExpenseAsyncTask deleteExpenseAsyncTask=new DeleteExpenseAsyncTask();
                        deleteExpenseAsyncTask.execute(param);
                    }
                })
                .setNegativeButton("Cancel",null);

        final AlertDialog dialog=builder.create();
        // Button colours can only be set once the dialog is shown, because getButton returns the
        // buttons only after the dialog is created and shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.gray));
            }
        });
        dialog.show();
    }

    /**
     * Prompts for a payment date and sends it with expensesId to the server; success hides the
     * Paid action.
     */
    private void changeStatusToPay(){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("Change Payment Date");
        final TextInputLayout textInputLayout=new TextInputLayout(context);
        final EditText input=new EditText(context);
        LinearLayout.LayoutParams linearLayoutParams=
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                        ,LinearLayout.LayoutParams.WRAP_CONTENT);
        input.setLayoutParams(linearLayoutParams);
        input.setTextColor(getResources().getColor(R.color.black));
        input.setHint("Payment Date");
        // The field is not focusable, so tapping it opens the date picker through TimeUtility
        // instead of the keyboard, and dates come only from the picker.
        input.setFocusable(false);
        // Prefilled with today's date in DateUtility's format, so confirming at once records today
        // as the payment date.
        input.setText(DateUtility.dateToString(new Date()));
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeUtility.openDatePicker(input,context);
            }
        });
        textInputLayout.addView(input,linearLayoutParams);
        builder.setView(textInputLayout);
        builder.setIcon(R.drawable.ic_verify_green_24dp);
        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A blank date sends nothing and marks the field with a "Required" error instead.
                if(StringUtility.isNotEmpty(input.getText().toString())){
                    Map param=new HashMap(0);
                    param.put("expensesId",expensesId);
                    param.put("paymentDate",input.getText().toString());

                    ChangePaymentDateAsyncTask changePaymentDateAsyncTask=new ChangePaymentDateAsyncTask();
                    changePaymentDateAsyncTask.execute(param);
                    dialog.dismiss();
                }
                else{
                    input.setError("Required");
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog changeStatusDialog=builder.create();
        // Touching outside does not close the dialog; only Change or Cancel does.
        changeStatusDialog.setCanceledOnTouchOutside(false);
        changeStatusDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                changeStatusDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
                changeStatusDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.gray));
            }
        });
        changeStatusDialog.show();
    }

    /**
     * Closes this screen before opening the add-expense screen for the same id, so going back from
     * the editor does not return to this screen.
     */
    private void editExpense(){
        finish();
        AppNavigator.addExpense(context,expensesId);
    }

    /**
     * Sets the transaction to verified (status 1) after confirmation; the log descriptions are
     * filled from the templates with the word "verified".
     */
    private void verifyPayment(final Integer transactionId){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("Confirm")
                .setMessage("Are you sure to change status to verified ?")
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map param=new HashMap(0);
                        param.put("txId",transactionId);
                        // Before the details load, the templates are still null, so the log
                        // descriptions are left out and only the id and status are sent.
                        if(StringUtility.isNotEmpty(longDesc) && StringUtility.isNotEmpty(shortDesc)){
                            param.put("shortDesc",shortDesc.replace("{changedStatus}","verified"));
                            param.put("longDesc",longDesc.replace("{changedStatus}","verified"));
                        }
                        // status 1 means verified and 0 means not verified;
                        // ChangeVerifyStatusAsyncTask reads this same key back to choose which
                        // menu items to show.
                        param.put("status",1);
                        param.put("statusName","verified");

                        ChangeVerifyStatusAsyncTask changeVerifyStatusAsyncTask=new ChangeVerifyStatusAsyncTask();
                        changeVerifyStatusAsyncTask.execute(param);
                    }
                })
                .setNegativeButton("Cancel",null);

        final AlertDialog dialog=builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.gray));
            }
        });
        dialog.show();
    }

    /**
     * Mirror of verifyPayment: status 0, with the placeholder replaced by "not verified".
     */
    private void notVerifyPayment(final Integer transactionId){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("Confirm")
                .setMessage("Are you sure to change status to Not Verified ?")
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map param=new HashMap(0);
                        param.put("txId",transactionId);
                        if(StringUtility.isNotEmpty(longDesc) && StringUtility.isNotEmpty(shortDesc)){
                            param.put("shortDesc",shortDesc.replace("{changedStatus}","not verified"));
                            param.put("longDesc",longDesc.replace("{changedStatus}","not verified"));
                        }
                        param.put("status",0);
                        param.put("statusName","not verified");

                        ChangeVerifyStatusAsyncTask changeVerifyStatusAsyncTask=new ChangeVerifyStatusAsyncTask();
                        changeVerifyStatusAsyncTask.execute(param);
                    }
                })
                .setNegativeButton("Cancel",null);

        final AlertDialog dialog=builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.gray));
            }
        });
        dialog.show();
    }

    /**
     * Fetches the expense details with a GET carrying expensesId; the path is built from the
     * lower-cased login role.
     */
    class LoadExpenseDetailsAsyncTask extends AsyncTask<Void,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request and dismissed or replaced by
            // getExpenseDetailsSuccessHandler once the reply arrives.
            customDialogWithMsg.showLoading("Loading...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            Map param=new HashMap(0);
            param.put("expensesId",expensesId);
            String success=HttpUtil.send(HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/getExpenseDetails"
                    , "GET",param,LoginActivity.EISC_ACCESS_TOKEN);
            return success;
        }

        @Override
        protected void onPostExecute(String success) {
            super.onPostExecute(success);
            getExpenseDetailsSuccessHandler(success);
        }
    }

    /**
     * Posts the verified-status change; the request map is kept in a field so onPostExecute can
     * tell which way the status moved.
     */
    class ChangeVerifyStatusAsyncTask extends AsyncTask<Map,Void,String>{

        Map param;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Changing status.\nPlease wait...");
        }

        @Override
        protected String doInBackground(Map... maps) {
            String success="";
            // Only the first map passed to execute is used.
            param =maps[0];
            success=HttpUtil.send(HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/changeVerifiedStatus"
                    , "POST", param,LoginActivity.EISC_ACCESS_TOKEN);
            return success;
        }

        @Override
        protected void onPostExecute(String success) {
            super.onPostExecute(success);
            if((!HttpUtil.isFailed(success)) && (!HttpUtil.hasError(success)) &&
                    (!StringUtility.isEmpty(success))){
                // Only a body equal to "true", ignoring case, counts as success; any other usable
                // body is shown as a failure.
                if(success.equalsIgnoreCase("true")){
                    customDialogWithMsg.showSuccessMessage("Status changed successfully",true);
                    // A change to status 1 leaves Not Verify as the only visible choice, and a
                    // change to 0 leaves Verify, matching prepareExpenseDetailView's rule.
                    if(((Integer)param.get("status")).intValue()==1){
                        menu.findItem(R.id.menuVerify).setVisible(false);
                        menu.findItem(R.id.menuNotVerify).setVisible(true);
                    }
                    else{
                        menu.findItem(R.id.menuVerify).setVisible(true);
                        menu.findItem(R.id.menuNotVerify).setVisible(false);
                    }
                }
                else{
                    customDialogWithMsg.showFailMessage("Failed to change status",true);
                }
            }
            else{
                customDialogWithMsg.showFailMessage("Failed to change status",true);
            }
        }
    }

    /**
     * Posts the new payment date from changeStatusToPay and, on success, hides the Paid action.
     */
    class ChangePaymentDateAsyncTask extends AsyncTask<Map,Void,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Please wait...");
        }

        @Override
        protected String doInBackground(Map... maps) {
            String success="";
            success=HttpUtil.send(HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/changeExPaymentdate"
                    ,"POST", maps[0],LoginActivity.EISC_ACCESS_TOKEN);
            return success;
        }

        @Override
        protected void onPostExecute(String success) {
            super.onPostExecute(success);
            if((!HttpUtil.isFailed(success)) && (!HttpUtil.hasError(success)) &&
                    (!StringUtility.isEmpty(success))){
                // Same success rule as the other tasks: the literal "true" in any case; other
                // replies are logged and reported as a failure.
                if(success.equalsIgnoreCase("true")){
                    menu.findItem(R.id.menuPaid).setVisible(false);
                    customDialogWithMsg.showSuccessMessage("Payment Date changed successfully",true);
                }
                else{
                    Log.e("chngePaymentStatus()-->",success);
                    customDialogWithMsg.showFailMessage("Failed to change payment date",true);
                }
            }
            else{
                Log.e("chngePaymentStatus()-->",success);
                customDialogWithMsg.showFailMessage("Failed to change payment date",true);
            }
        }
    }

    /**
     * Posts the delete request built in deleteExpense, with its log descriptions.
     */
    class DeleteExpenseAsyncTask extends AsyncTask<Map,Void,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Deleting .\nPlease wait...");
        }

        @Override
        protected String doInBackground(Map... maps) {
            String success="";
            Map param=maps[0];
            success=HttpUtil.send(HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()
                    +"/deleteExpense","POST",param,LoginActivity.EISC_ACCESS_TOKEN);
            return success;
        }

        @Override
        protected void onPostExecute(String success) {
            super.onPostExecute(success);
            if((!HttpUtil.isFailed(success)) && (!HttpUtil.hasError(success)) &&
                    (!StringUtility.isEmpty(success))){
                // On success the success message is shown first, through the same dialog helper,
                // and the screen finishes once it is dismissed.
                if(success.equalsIgnoreCase("true")){
                    customDialogWithMsg.showSuccessMessage("Expense deleted successfully",true);
                    customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
                else{
                    // Replies that are not "true" are logged under this tag before the failure
                    // message, which helps tell server refusals from transport errors.
                    Log.e("deleteExpense()-->",success);
                    customDialogWithMsg.showFailMessage("Failed to delete expense",true);
                }
            }
            else{
                Log.e("deleteExpense()-->",success);
                customDialogWithMsg.showFailMessage("Failed to delete expense",true);
            }
        }
    }
}
