/*
 * Lets a user split a student's remaining fees into EMI instalments and save them to the server.
 * On start it GETs the current plan for the enquiry, fills the count, start date and rows from the
 * reply, and keeps that reply in the command field, which every later calculation reads. Changing
 * the count, start date or repeat spinner regenerates evenly split rows. Editing a row's amount or
 * date writes straight into the shared installments list, which both the adapter and the save step
 * hold. Saving checks that list, serializes it into a new command and POSTs it, then closes the
 * screen once the success dialog is dismissed.
 */
package net.selsavan.eisdigital.admin.act.studentregistration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsavan.base.hib.Installment;
import com.selsavan.stud.dto.EMICommand;
import com.selsavan.stud.hib.Coursesubscription;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;

public class DefineEMIActivity extends AppCompatActivity {
    /**
     * Identifies the enquiry. It is read from the launching intent and sent with both the fetch
     * and the save.
     */
    Long enquiryId;
    String studentName;
    Context context;
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Server reply from the fetch. It stays null until GetEMIAsyncTask succeeds, yet
     * createEMIRows, setInstallmentRemainingAmount and the save step all read its remaining fees
     * and ids.
     */
    EMICommand command;
    int rowCount=0;
    EditText etAppliedFrom, etNoOfEMI;
    LinearLayout layoutRv, layoutInstallmentRemaining;
    Spinner spRepeat;
    RecyclerView rvInstallment;
    Button btnReset, btnCancel, btnSave;
    TextView tvTotalAmount, tvRemainingAmount, tvTitleRemaining, tvRemFees;
    TextView tvErrMsg;
    /**
     * Running sum that each save attempt resets and rebuilds; createEMIRows uses its own local of
     * the same name instead.
     */
    Float totalAmount =0f;
    /**
     * Optional. When the intent carries none, the fetch leaves out the subscription parameter.
     */
    Integer courseSubscriptionId;
    /**
     * Working instalment rows. The adapter is handed this same list, so row edits land here and
     * the save step reads them back. createEMIRows and prepareEMIView replace it with a new list.
     */
    List<Installment> installments = new ArrayList<>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_define_emi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views and intent extras must be in place before the fetch, because its callback fills
        // those views and the request reads enquiryId.
        initComponent();
        getEMIDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The action bar's up arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initComponent(){
        context = this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        // The extras bundle must be present. A missing key yields null, and the cast passes that
        // null through.
        enquiryId = (Long) getIntent().getExtras().get("enquiryId");
        studentName = (String) getIntent().getExtras().get("studentName");
        courseSubscriptionId = (Integer) getIntent().getExtras().get("courseSubscriptionId");
        String title = getSupportActionBar().getTitle().toString()+" ("+studentName+")";
        getSupportActionBar().setTitle(title);
        tvRemFees = (TextView) findViewById(R.id.tvRemFees);
        btnReset = (Button) findViewById(R.id.btnReset);
        etAppliedFrom = (EditText) findViewById(R.id.etAppliedFrom);
        etNoOfEMI = (EditText) findViewById(R.id.etNoOfEMI);
        etNoOfEMI.requestFocus();
        rvInstallment = (RecyclerView) findViewById(R.id.rvInstallment);
        layoutRv = (LinearLayout) findViewById(R.id.layoutRv);
        spRepeat = (Spinner) findViewById(R.id.spRepeat);
        btnReset = (Button) findViewById(R.id.btnReset);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSave = (Button) findViewById(R.id.btnSave);
        tvErrMsg = (TextView) findViewById(R.id.tvErrMsg);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        tvRemainingAmount = (TextView) findViewById(R.id.tvRemainingAmount);
        tvTitleRemaining = (TextView) findViewById(R.id.tvTitleRemaining);
        layoutInstallmentRemaining = (LinearLayout) findViewById(R.id.layoutInstallmentRemaining);
        layoutInstallmentRemaining.setVisibility(View.GONE);

        // Preselects the third repeat option; which label that is depends on the spinner's
        // entries.
        spRepeat.setSelection(2);

        //Opening Dateapicker
        etAppliedFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeUtility.openDatePickerMin(etAppliedFrom, context, new Date().getTime());
            }
        });
        //Listeners
        btnReset.setOnClickListener(new MyClickListener());
        btnCancel.setOnClickListener(new MyClickListener());
        btnSave.setOnClickListener(new MyClickListener());
        spRepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows are regenerated only once both the start date and the count are filled,
                // since createEMIRows parses both.
                if(StringUtility.isNotEmpty(etAppliedFrom.getText().toString()) && StringUtility.isNotEmpty(etNoOfEMI.getText().toString())){
                    createEMIRows();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // One watcher class serves both fields, so any edit to either one rebuilds all rows.
        etAppliedFrom.addTextChangedListener(new MyTextWatcher());
        etNoOfEMI.addTextChangedListener(new MyTextWatcher());

    }

    public void resetInstallmentForm(){
        // Setting 0 fires the count watcher, which calls createEMIRows with zero rows. That
        // empties the list and hides the remaining-amount line.
        etNoOfEMI.setText("0");
        // Moves the cursor to the end of the new text.
        int pos = etNoOfEMI.getText().length();
        etNoOfEMI.setSelection(pos);
    }

    public void getEMIDetails(){
        Map<String, Object> map = new HashMap<>(0);
        map.put("enquiryId", enquiryId);
        if(courseSubscriptionId!=null){
            map.put("installmentsCourseSubscriptionId", courseSubscriptionId);
        }
        // Runs asynchronously; the result arrives in GetEMIAsyncTask.onPostExecute.
        new GetEMIAsyncTask(map).execute();
    }

    public void prepareEMIView(EMICommand command){
        // Setting the date fires MyTextWatcher, which may already build rows from whatever count
        // is showing; those rows are replaced below.
        etAppliedFrom.setText(command.getTodayDateStr());
        tvRemFees.setText(""+Math.round(command.getRemainingFees()));
        tvTotalAmount.setText(""+Math.round(command.getRemainingFees()));
        if(command.getInstList()!=null && command.getInstList().size()>0){
            // This setText fires the count watcher, which first generates evenly split rows. The
            // assignment below then swaps in the server's own instalments, so saved amounts and
            // dates win over the generated ones.
            etNoOfEMI.setText(""+command.getInstList().size());
            int pos = etNoOfEMI.getText().length();
            etNoOfEMI.setSelection(pos);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            rvInstallment.setLayoutManager(layoutManager);
            installments = command.getInstList();
            InstallmentAdapter adapter = new InstallmentAdapter(context, installments);
            rvInstallment.setAdapter(adapter);
        }
        else{
            // With no saved instalments, 0 triggers createEMIRows with zero rows, which leaves an
            // empty list.
            etNoOfEMI.setText("0");
            int pos = etNoOfEMI.getText().length();
            etNoOfEMI.setSelection(pos);
        }

    }

    /**
     * Sums the row amounts and shows the remaining fees minus that sum. The value is green when it
     * is zero or more and red when the rows overshoot. Example: remaining fees of 10000 with rows
     * of 4000 and 6500 give -500, shown in red.
     */
    public void setInstallmentRemainingAmount(List<Installment> installmentList){
        Double totalFees = new Double(0);
        for(Installment f : installmentList){
            totalFees+=f.getAmount();
        }
        layoutInstallmentRemaining.setVisibility(View.VISIBLE);
        Double remFees = command.getRemainingFees()-totalFees;
        tvRemainingAmount.setText(""+Math.round(remFees));
        if(remFees>=0){
            tvTitleRemaining.setTextColor(getResources().getColor(R.color.green));
            tvRemainingAmount.setTextColor(getResources().getColor(R.color.green));
        }else {
            tvTitleRemaining.setTextColor(getResources().getColor(R.color.red));
            tvRemainingAmount.setTextColor(getResources().getColor(R.color.red));
        }

    }

    /**
     * Discards the current rows and builds noOfEmi new ones from the start date and repeat label.
     * Each row gets an equal rounded share except the last, which absorbs the rounding. Example:
     * 10000 over 3 gives 3333, 3333, then 10000 - 6666 = 3334, so the rows sum to exactly 10000.
     */
    public void createEMIRows(){
        installments = new ArrayList<>(0);
        int noOfEmi = Integer.parseInt(etNoOfEMI.getText().toString());
        // A count of zero hides the remaining-amount line; any other count shows it.
        if(noOfEmi==0){
            layoutInstallmentRemaining.setVisibility(View.GONE);
        }else{
            layoutInstallmentRemaining.setVisibility(View.VISIBLE);
        }
        // Larger counts are refused with a warning and the field is reset to 0. That reset fires
        // the watcher again, which rebuilds with zero rows.
        if(noOfEmi<=50){
            String appliedFrom = etAppliedFrom.getText().toString();
            String repeatEvery = spRepeat.getSelectedItem().toString();
            Date date = DateUtility.stringToDate(appliedFrom);
            Long repeatAmount = Math.round(command.getRemainingFees()/noOfEmi);
            // Local sum of the amounts already assigned, shadowing the float field of the same
            // name.
            Long totalAmount = 0l;
            // Converts the parsed date back to text so the first row gets the start date in the
            // utility's format.
            String dateStr = DateUtility.dateToString(date);
            for (int i=1; i<=noOfEmi; i++){
                if(i==noOfEmi){
                    repeatAmount = Math.round(command.getRemainingFees()-totalAmount);
                }
                Installment installment = new Installment();
                installment.setAmount(repeatAmount.floatValue());
                installment.setDate(dateStr);
                totalAmount+=repeatAmount;

                // Each row's date is set before this step, so the first row keeps the start date
                // and each later row is derived from the previous row's date. A label matching
                // none of these branches leaves dateStr unchanged, so every row shares one date.
                if(repeatEvery.equals("7 Days")){
                    dateStr = DateUtility.getIntervalDate(7, date);
                }else if(repeatEvery.equals("15 Days")){
                    dateStr = DateUtility.getIntervalDate(15, date);
                }else if(repeatEvery.equals("3.5 Month")){
                    dateStr = DateUtility.getIntervalDate(105, date);
                }else if(repeatEvery.indexOf("Month")>=0){
                    dateStr = DateUtility.getIntervalMonth(Integer.parseInt(repeatEvery.substring(0,1)), date);
                }else if(repeatEvery.indexOf("Year")>=0){
                    dateStr = DateUtility.getIntervalYear(Integer.parseInt(repeatEvery.substring(0,1)), date);
                }
                // Re-parses the date so the next row advances from this row's date rather than
                // from the start date.
                date = DateUtility.stringToDate(dateStr);

                rowCount = i;
                installments.add(installment);
            }
            resetInstallmentAdapter(installments);
            // Only a non-empty list refreshes the remaining amount, because the zero-count case
            // has already hidden that line.
            if(installments!=null && !installments.isEmpty()){
                setInstallmentRemainingAmount(installments);
            }
        }else{
            showEMIWarnMsg("Warning", "EMI must be less than 50.");
            etNoOfEMI.setText("0");
        }
    }

    /**
     * Builds a fresh adapter over the given list each time. The adapter stores the list reference
     * it receives, not a copy.
     */
    public void resetInstallmentAdapter(List<Installment> installments){
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvInstallment.setLayoutManager(layoutManager);
        InstallmentAdapter adapter = new InstallmentAdapter(context, installments);
        rvInstallment.setAdapter(adapter);
    }

    public void showEMIWarnMsg(String title, String msg){
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * An empty count field does nothing. A count below 1 asks for confirmation and then saves in
     * delete mode; any other count saves normally.
     */
    public void saveInstallment(){
        tvErrMsg.setVisibility(View.GONE);
        if(StringUtility.isNotEmpty(etNoOfEMI.getText().toString())){
            if(Integer.parseInt(etNoOfEMI.getText().toString())<1){
                new AlertDialog.Builder(context)
                        .setTitle("Confirm")
                        .setMessage("EMI not defined.\nAre you sure to remove unpaid EMI ?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                prepareEMISaveCommand(true);
                            }
                        }).show();
            }else{
                prepareEMISaveCommand(false);
            }
        }
    }

    /**
     * Stamps each row with its 1-based position, the fetched enquiry id and the fetched course
     * subscription, checks the amounts, then POSTs the rows as JSON. The local command is the
     * outgoing payload, while this.command is the fetched reply whose ids and remaining fees are
     * read.
     */
    public void prepareEMISaveCommand(boolean emiDelete){
        EMICommand command = new EMICommand();
        boolean isEMIValid = true;
        command.setStudentName(studentName);
        totalAmount =  new Float(0);
        for(int i=0; i<installments.size(); i++){
            Installment installment = installments.get(i);
            installment.setInstallmentNo(i+1);
            installment.setEnquiryId(this.command.getEnquiryId());
            installment.setCoursesubscription(new Coursesubscription(this.command.getInstallmentsCourseSubscriptionId()));
            // Amounts under 1 mark the plan invalid; a blank field counts here because it is
            // stored as 0. The loop still runs to the end, so every row gets its number.
            if(installment.getAmount()<1){
                tvErrMsg.setText("Installment amount must be greate than 0");
                tvErrMsg.setVisibility(View.VISIBLE);
                tvErrMsg.setTextColor(getResources().getColor(R.color.red));
                isEMIValid = false;
            }
            totalAmount+=installment.getAmount();
        }

        if(!isEMIValid){
            return;
        }

        // Delete mode skips the total check, so the rows are sent without matching the remaining
        // fees, as the confirmation dialog's removal wording implies.
        if(emiDelete){
            command.setInstList(installments);
            command.setEnquiryId(enquiryId);
            command.setInstallmentsCourseSubscriptionId(this.command.getInstallmentsCourseSubscriptionId());
            Map<String, Object> param = new HashMap<>(0);
            param.put("jsonEMICommand", JsonUtil.objectToJson(command));
            new SaveEMIAsyncTask(param).execute();
            return;
        }

        // Compares rounded values, so totals of 9999.6 and 10000 both round to 10000 and pass.
        if(Math.round(totalAmount)!=Math.round(this.command.getRemainingFees())){
            tvErrMsg.setText("Total Installment must be equal to remaining amount ("+Math.round(this.command.getRemainingFees())+")");
            tvErrMsg.setVisibility(View.VISIBLE);
            tvErrMsg.setTextColor(getResources().getColor(R.color.red));
            return;
        }
        command.setInstList(installments);
        command.setEnquiryId(enquiryId);
        command.setInstallmentsCourseSubscriptionId(this.command.getInstallmentsCourseSubscriptionId());
        Map<String, Object> param = new HashMap<>(0);
        param.put("jsonEMICommand", JsonUtil.objectToJson(command));
        new SaveEMIAsyncTask(param).execute();
    }

    /**
     * Fetches the plan on a worker thread and applies it on the UI thread.
     */
    class GetEMIAsyncTask extends AsyncTask<Void, Void, String>{
        Map<String, Object> param;
        public GetEMIAsyncTask(Map<String, Object> param){
            this.param = param;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Getting EMI Details...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Sends a GET to the role-specific defineEMI endpoint, using the role and access token
            // held in LoginActivity's static fields.
            return HttpUtil.send(HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/defineEMI", "GET", param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A reply counts as good only if it is non-empty and neither error check flags it.
            // Otherwise the loading dialog turns into a failure message.
            if(!HttpUtil.hasError(s) && !HttpUtil.isFailed(s) && !StringUtility.isEmpty(s)){
                // Stores the reply in the activity field that all later calculations depend on.
                command = JsonUtil.jsonToObject(s, EMICommand.class);
                if(command!=null){
                    prepareEMIView(command);
                    customDialogWithMsg.dismiss();
                }else{
                    customDialogWithMsg.showFailMessage("Failed to get EMI details", true);
                }
            }else{
                customDialogWithMsg.showFailMessage("Failed to get EMI details", true);
            }
        }
    }
    /**
     * Routes clicks from the three buttons by view id. Each button gets its own instance, but the
     * instances hold no state.
     */
    class MyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btnReset:
                    resetInstallmentForm();
                    break;
                case R.id.btnCancel:
                    finish();
                    break;
                case R.id.btnSave:
                    saveInstallment();
                    break;
            }
        }
    }

    /**
     * Rebuilds the rows after any edit to the start date or the count, provided both the edited
     * text and the count are non-empty.
     */
    class MyTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(StringUtility.isNotEmpty(editable.toString()) && StringUtility.isNotEmpty(etNoOfEMI.getText().toString())){
                createEMIRows();
            }
        }
    }

    /**
     * Binds one editable row per instalment to the list it is given and writes each edit back into
     * that list.
     */
    class InstallmentAdapter extends RecyclerView.Adapter<InstallmentAdapter.InstallmentVH>{
        Context context;
        List<Installment> installmentList;

        public InstallmentAdapter(Context context, List<Installment> installmentList) {
            this.context = context;
            this.installmentList = installmentList;
        }

        @Override
        public InstallmentVH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without a parent, so the layout params are set explicitly to make each row
            // fill the width.
            View view = getLayoutInflater().inflate(R.layout.layout_installment_row, null, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new InstallmentVH(view);
        }

        @Override
        public void onBindViewHolder(final InstallmentVH holder, int position) {
            Installment instl = installmentList.get(position);
            // Holders are recycled across positions, so these position tags tell the holder's
            // long-lived watchers which list element to update.
            holder.etAmount.setTag(position);
            holder.etDate.setTag(position);
            InstallmentAmountTextWatcher amountTextWatcher = holder.amountTextWatcher;
            MyDateTextWatcher myDateTextWatcher = holder.myDateTextWatcher;

            // The watchers are detached while the fields are filled, so binding does not write
            // values back or recompute the remaining amount. They are reattached afterwards.
            holder.etAmount.removeTextChangedListener(amountTextWatcher);
            holder.etDate.removeTextChangedListener(myDateTextWatcher);

            holder.tvSrNo.setText(""+(position+1));
            holder.etAmount.setText(""+Math.round(instl.getAmount()));
            holder.etDate.setText(""+instl.getDate());

            holder.etAmount.addTextChangedListener(amountTextWatcher);
            holder.etDate.addTextChangedListener(myDateTextWatcher);

            holder.etDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TimeUtility.openDatePickerMin(holder.etDate, context, new Date().getTime());
                }
            });
        }

        @Override
        public int getItemCount() {
            return installmentList.size();
        }

        class InstallmentVH extends RecyclerView.ViewHolder{
            TextView tvSrNo;
            EditText etAmount, etDate;
            InstallmentAmountTextWatcher amountTextWatcher;
            MyDateTextWatcher myDateTextWatcher;
            /**
             * Each holder creates its watchers once and keeps them, which lets onBindViewHolder
             * remove and re-add the same instances.
             */
            public InstallmentVH(View itemView) {
                super(itemView);
                tvSrNo = (TextView) itemView.findViewById(R.id.tvSrNo);
                etAmount = (EditText) itemView.findViewById(R.id.etAmount);
                etDate = (EditText) itemView.findViewById(R.id.etDate);
                amountTextWatcher = new InstallmentAmountTextWatcher(etAmount);
                myDateTextWatcher = new MyDateTextWatcher(etDate);
            }
        }
        class InstallmentAmountTextWatcher implements TextWatcher{
            EditText editText;

            public InstallmentAmountTextWatcher(EditText editText) {
                this.editText = editText;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            /**
             * A blank field stores 0, which the save step later rejects. The remaining-amount line
             * is refreshed on each edit.
             */
            @Override
            public void afterTextChanged(Editable editable) {
                Float amt = new Float(0);
                if(StringUtility.isNotEmpty(editable.toString())){
                    amt = Float.parseFloat(editable.toString());
                }
                int tag = (Integer) editText.getTag();
                installmentList.get(tag).setAmount(amt);
                setInstallmentRemainingAmount(installmentList);
            }
        }

        class MyDateTextWatcher implements TextWatcher{
            EditText editText;

            public MyDateTextWatcher(EditText editText) {
                this.editText = editText;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            /**
             * Blank date text is ignored, so the row keeps its previous date.
             */
            @Override
            public void afterTextChanged(Editable editable) {
                if(StringUtility.isNotEmpty(editable.toString())){
                    int tag = (Integer) editText.getTag();
                    installmentList.get(tag).setDate(editable.toString());
                }

            }
        }
    }

    /**
     * POSTs the serialized command and reports the outcome.
     */
    class SaveEMIAsyncTask extends AsyncTask<Void, Void, String>{
        Map<String, Object> param;
        public SaveEMIAsyncTask(Map<String, Object> param){
            this.param = param;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Saving EMI...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Sends a POST to the role-specific saveDefinedEMI endpoint, carrying the
            // jsonEMICommand parameter and the login token.
            return HttpUtil.send(HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/saveDefinedEMI", "POST", param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(!HttpUtil.isFailed(s) && !HttpUtil.hasError(s) && !StringUtility.isEmpty(s)){
                customDialogWithMsg.showSuccessMessage("EMI saved successfully", true);
                // The listener is attached after the success dialog is shown, through its dialog
                // field, so dismissing that dialog closes this screen. A failure leaves the screen
                // open for another try.
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
            }else{
                customDialogWithMsg.showFailMessage("Failed to save EMI", true);
            }
        }
    }
}
