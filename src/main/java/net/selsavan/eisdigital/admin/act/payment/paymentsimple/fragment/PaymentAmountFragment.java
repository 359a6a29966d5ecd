/*
 * Runs the amount step of a payment wizard, where the user enters a paid amount, an optional
 * next-installment amount and date, or picks a predefined EMI installment that fills those fields.
 * All results go into the host activity's fee payment command, which this fragment shares with the
 * other steps. The selected payment type and the amount text watcher keep the shown remaining fee
 * up to date. Installments are fetched once over HTTP, cached in a list and shown in a popup list.
 * Picking one sets the EMI state that onNextButtonHandler later uses to decide whether the amount
 * changed and which installment to mark as completed.
 */
package net.selsavan.eisdigital.admin.act.payment.paymentsimple.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.accounts.enums.PaymentType;
import com.selsavan.base.hib.Installment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.PaymentActivity;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.wizard.StepperFragment;

public class PaymentAmountFragment extends StepperFragment {
    Context context;
    LinearLayout layoutPaymentDetail;
    TextView tvStudName,tvCommFees,tvRemFees,tvEMI;
    EditText etAmount,etNIA,etNID;
    LinearLayout layoutNI;
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * nextInstallment is the row after the one picked in the popup and selectedInstallment is the
     * picked row; both are set only by onClickPay.
     */
    Installment nextInstallment,selectedInstallment;
    /**
     * Cache of EMIs for this fragment. It starts empty, so the first tap on the EMI link fetches
     * from the server and later taps reuse the list without a new request.
     */
    List<Installment> installments = new ArrayList<>(0);
    PaymentActivity paymentActivity;
    AlertDialog emiDialog;
    /**
     * Set by onClickPay and not cleared anywhere in this class, so once any EMI row is picked,
     * every later Next press takes the EMI branch.
     */
    boolean isPayFromEMI = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context and the loading dialog are created here, before onCreateView, because the
        // listeners and async callbacks below use them.
        context = getContext();
        customDialogWithMsg = new CustomDialogWithMsg(context,true);
        // The host must be a PaymentActivity; the payment command, selected type and profile
        // details are all read from it.
        paymentActivity = (PaymentActivity) getActivity();
    }

    @Override
    public boolean onNextButtonHandler() {

        boolean isAmountValid;
        // A lone "." would make parseDouble throw, so it counts as a missing amount. Any other
        // non-numeric text is not screened here.
        if(StringUtility.isNotEmpty(etAmount.getText().toString()) && !etAmount.getText().toString().equals("."))
        {
            paymentActivity.paymentCommand.getFeePaymentCommand()
                                          .setPaidAmount(Double.parseDouble(etAmount.getText().toString()));
            // Only Fees payments are capped by the command's remaining fee. Penalty and Additional
            // amounts can be any size that is at least 1.
            isAmountValid = !(paymentActivity.selectedPaymentType.equals(PaymentType.Fees) &&
                              (paymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount() >
                               paymentActivity.paymentCommand.getFeePaymentCommand().getRemainingFee()));
            // The check is below 1, not at or below 0, so 0.5 is rejected as well as 0.
            if(paymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount()<1)
            {
                etAmount.setError("Amount must be greater than 0");
                isAmountValid = false;
            }
                                                                                            }
        else
        {
            etAmount.setError("Required");
            isAmountValid = false;
        }

        // The next-installment amount and date are copied only when filled in. Empty fields leave
        // any earlier command values as they were, and the only place that nulls them is
        // onClickPay when the last EMI is picked.
        if(StringUtility.isNotEmpty(etNIA.getText().toString()))
            paymentActivity.paymentCommand.getFeePaymentCommand()
                                          .setNextIntallAmt(Double.parseDouble(etNIA.getText()
                                                                                     .toString()));

        if(StringUtility.isNotEmpty(etNID.getText().toString()))
            paymentActivity.paymentCommand.getFeePaymentCommand().setNextIntallDate(etNID.getText()
                                                                                         .toString());

        if(isPayFromEMI && isAmountValid)
        {
            // Only the integer parts are compared. For example, an installment of 1500.75 and a
            // typed 1500 both give 1500, so the payment counts as unchanged, while a typed 1400
            // marks it changed and drops the EMI list from the command.
            if(Float.valueOf(Float.parseFloat(etAmount.getText().toString())).intValue()!=selectedInstallment.getAmount().intValue())
            {
               paymentActivity.paymentCommand.getFeePaymentCommand().setIsPaidAmountChanged("Yes");
               paymentActivity.paymentCommand.getFeePaymentCommand().setEmiInstallments(null);
            }
            else
            {
                if(paymentActivity.selectedPaymentType.equals(PaymentType.Fees))
                {
                    paymentActivity.paymentCommand.getFeePaymentCommand()
                                                  .setEmiInstallments(installments);
                    changeInstallmentStatus();
                }
                paymentActivity.paymentCommand.getFeePaymentCommand().setIsPaidAmountChanged("No");
            }

            // Sends the picked installment id whether or not the amount was edited.
            if(selectedInstallment!=null)
                paymentActivity.paymentCommand.getFeePaymentCommand()
                                              .setInstallmentId(selectedInstallment.getInstalmentId());

            // This runs even when the amount changed, so the picked installment is still marked
            // Completed in the local cached list, though the command no longer holds that list.
            if(selectedInstallment!=null && installments!=null && paymentActivity.selectedPaymentType.equals(PaymentType.Fees))
                changeInstallmentStatus();
        }

        // The NIA check can only turn a valid result invalid; it never makes an invalid amount
        // valid.
        isAmountValid = validateNIA(isAmountValid);

        // Relies on the company detail step sitting at index 1 of the fragment manager's list. Its
        // form data is pushed only when this step passes.
        CompanyDetailFragment fragment = (CompanyDetailFragment) getFragmentManager().getFragments().get(1);
        if(isAmountValid)
            fragment.setFormData();
        return isAmountValid;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.payment_amount_fragment, container, false);
        tvEMI = view.findViewById(R.id.tvEMI);
        tvStudName = view.findViewById(R.id.tvStudName);
        tvCommFees = view.findViewById(R.id.tvCommFees);
        tvRemFees = view.findViewById(R.id.tvRemFees);
        etAmount = view.findViewById(R.id.etAmount);
        etNID = view.findViewById(R.id.etNID);
        etNIA = view.findViewById(R.id.etNIA);
        layoutPaymentDetail = view.findViewById(R.id.layoutPaymentDetail);
        layoutNI = view.findViewById(R.id.layoutNI);
        // Without profile details the labels stay blank and the EMI link gets no listener. A blank
        // remaining-fee label also makes both NIA checks skip.
        if(paymentActivity.profileBasicDetails!=null) {
            tvStudName.setText(paymentActivity.profileBasicDetails.getName());
            tvCommFees.setText(""+paymentActivity.paymentCommand.getFeePaymentCommand()
                                                                .getCommittedFee().intValue());
            tvRemFees.setText(""+paymentActivity.paymentCommand.getFeePaymentCommand().getRemainingFee()
                                                               .intValue());
            tvEMI.setOnClickListener(new MyOnClickListener());
        }

        etNID.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The date picker writes its result into etNID. The current time is passed as the
                // picker's starting point, and the final argument is left null.
                TimeUtility.openDatePicker(etNID,context, new Date().getTime(),null);
            }
        });

        etNIA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                etNIA.setError(null);

                // The NIA check runs only when the field loses focus, not while the user is
                // typing.
                if(!b)
                {
                    if(!paymentActivity.paymentCommand.isNotRestrictNIA() && 
                            StringUtility.isNotEmpty(tvRemFees.getText().toString())
                       &&  StringUtility.isNotEmpty(etNIA.getText().toString())) {

                        Double amt = Double.parseDouble(etNIA.getText().toString());
                        // tvRemFees shows the remaining fee after the current amount is
                        // subtracted, so NIA is checked against what will remain after this
                        // payment.
                        Double rem = Double.parseDouble(tvRemFees.getText().toString());

                        if (amt >rem) {
                            etNIA.setError("NIA can not be greater tha Remaining Amount");
                            Toast.makeText(context,"NIA can not be greater tha Remaining Amount",Toast.LENGTH_LONG).show();
                        } else {
                            etNIA.setError(null);
                        }
                    }
                }
            }
        });
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                // For non-Fees types the remaining label is not touched as the amount is typed.
                if(paymentActivity.selectedPaymentType.equals(PaymentType.Fees)) {


                    Double amt = 0.0;
                    if (StringUtility.isNotEmpty(charSequence.toString())
                            && !charSequence.toString().equalsIgnoreCase(".")) {
                        // Any non-numeric text other than "." would make parseDouble throw, so
                        // this relies on the field's input type to keep the text numeric.
                        amt = Double.parseDouble(charSequence.toString());
                    } else if (charSequence.toString().equalsIgnoreCase(".")) {
                        etAmount.setError("Amount must be greater than 0");
                    }
                    if (amt > paymentActivity.paymentCommand.getFeePaymentCommand()
                                                            .getRemainingFee()) {
                        // Clearing the text calls this watcher again with an empty value, so amt
                        // becomes 0 and the label goes back to the full remaining fee. For
                        // example, with 5000 remaining, typing 6000 clears the field and the label
                        // shows 5000.
                        etAmount.setText("");
                        etAmount.setError("Amount can not be greater than Remaining Amount");
                    } else {
                        // Subtracts from the command's remaining fee, which stays fixed. Only
                        // paymentActivity.remainingFee and the label change, so each keystroke
                        // recomputes from the same starting total (for example, 5000 - 1200 shows
                        // 3800).
                        Double remainingAmt = paymentActivity.paymentCommand.getFeePaymentCommand()
                                                                            .getRemainingFee() - amt;
                        paymentActivity.remainingFee = remainingAmt;
                        tvRemFees.setText("" + remainingAmt.intValue());
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    public void getDefinedEMIs()
    {
        if(installments.size()>0)
        {
            openEMIPopup();
        }
        else
        {
            Map<String, Object> param = new HashMap<>(0);
            param.put("enquiryId",paymentActivity.paymentCommand.getFeePaymentCommand().getEnquiryNo());
            // The subscription id is sent only when present, so the server gets just the enquiry
            // id otherwise.
            if (paymentActivity.paymentCommand.getFeePaymentCommand().getInstallmentsCourseSubscriptionId() != null) {
                param.put("installmentsCourseSubscriptionId",paymentActivity.paymentCommand
                     .getFeePaymentCommand().getInstallmentsCourseSubscriptionId());
            }
                new GetDefinedEMIAsyncTask(param).execute();
        }
    }

    /**
     * Runs the EMI request off the UI thread. The loading dialog opens in onPreExecute, and the
     * response goes to getEMISuccessHandler on the UI thread.
     */
    class GetDefinedEMIAsyncTask extends AsyncTask<Void,Void,String>{

        Map<String, Object> param;
        public GetDefinedEMIAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading EMI details...");
        }

        @Override
        protected String doInBackground(Void... voids) {

            // The endpoint path uses the logged-in role in lower case and a GET request authorized
            // with the stored access token.
            String res = HttpUtil.send(HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/getDefinedEMIs","get",
                                       param, LoginActivity.EISC_ACCESS_TOKEN);
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            getEMISuccessHandler(s);
        }
    }

    public void getEMISuccessHandler(String r)
    {
        // On failure the loading dialog switches to a fail message and the raw response is also
        // shown in a toast.
        if(HttpUtil.hasError(r) || HttpUtil.isFailed(r))
        {
            customDialogWithMsg.showFailMessage("Failed to load EMI details",true);
            Toast.makeText(context,r,Toast.LENGTH_LONG).show();

        }
        else
        {
            // Replaces the cache with the parsed list. An empty result shows "EMI not found" and
            // leaves the cache empty, so the next tap fetches again.
            installments = JsonUtil.jsonToList(r,Installment.class);

            if(installments!=null && installments.size()>0)
            {
                customDialogWithMsg.dismiss();
                openEMIPopup();
            }
            else
            {
                customDialogWithMsg.showDialogMessage("EMI not found", "EMI not defined", false);
            }
        }
    }

    public void openEMIPopup()
    {
        AlertDialog.Builder emiDialogBuilder = new AlertDialog.Builder(context);

        RelativeLayout layout= (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.layout_emi_popup
                                                     ,null,false);
        emiDialogBuilder.setView(layout);
        // The list and cancel button are wired into the inflated layout before the dialog is
        // created.
        prepareEMIView(layout);

        // Kept in a field so the cancel button and onClickPay can dismiss the same dialog.
        emiDialog = emiDialogBuilder.create();
        emiDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                emiDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                emiDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
            }
        });
        emiDialog.show();
        emiDialog.setCanceledOnTouchOutside(true);
    }

    // nextElementPos is the index of the installment following the chosen one
    class EMIDialogClickListener implements View.OnClickListener {

        int nextElementPos;
        int position;
        public EMIDialogClickListener(int next, int position) {
            this.nextElementPos = next;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            onClickPay(view, nextElementPos,position);
        }
    }

    public void prepareEMIView(RelativeLayout layout)
    {
        // Each popup open gets a new adapter, but it reads the shared installments list.
        LinearLayoutManager lm = new LinearLayoutManager(context);
        RecyclerView rvEMI = (RecyclerView) layout.findViewById(R.id.rvEMI);
        rvEMI.setLayoutManager(lm);

        rvEMI.setAdapter(new EMIAdapter());
        TextView btnCancel = (TextView) layout.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new MyOnClickListener());
    }

    class EMIAdapter extends RecyclerView.Adapter<EMIAdapter.EMIViewHolder>
    {
        @Override
        public EMIViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Full width and wrap-content params are set by hand because the row is inflated
            // without a parent.
            View v = getLayoutInflater().inflate(R.layout.layout_emi_row,null,false);
            v.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                                            RecyclerView.LayoutParams.WRAP_CONTENT));
            return new EMIViewHolder(v);
        }

        @Override
        public void onBindViewHolder(EMIViewHolder holder, final int position) {
            Installment installment = installments.get(position);
            // The one-based serial number is both the label shown and the index of the next
            // installment. For example, row 0 shows "1" and passes 1 as the next index, so the
            // second installment pre-fills NIA and NID.
            int serialNo = position+1;

            holder.tvDate.setText(installment.getDate());
            holder.tvAmount.setText(installment.getAmount()+"");
            holder.tvSrNo.setText(serialNo+"");
            // Recycled holders get new listeners bound to the current position, so a tap never
            // acts on an older row's index.
            holder.btnPay.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            // Tapping the Pay label or anywhere on the row does the same thing.
            holder.btnPay.setOnClickListener(new EMIDialogClickListener(serialNo,position));
            holder.itemView.setOnClickListener(new EMIDialogClickListener(serialNo,position));
        }

        @Override
        public int getItemCount() {
            return installments.size();
        }

        class EMIViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * btnPay is a TextView that acts as a button; all four views are looked up once per
             * holder.
             */
            public TextView tvSrNo,tvDate,tvAmount,btnPay;

            public EMIViewHolder(View itemView) {
                super(itemView);
                tvSrNo = (TextView) itemView.findViewById(R.id.tvSrNo);
                tvDate = (TextView) itemView.findViewById(R.id.tvDate);
                tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
                btnPay = (TextView) itemView.findViewById(R.id.btnPay);
            }
        }
    }

    public void dismissEMIDialog()
    {
        if(emiDialog!=null)
            emiDialog.dismiss();
    }

    /**
     * Shared by the EMI link and the popup's cancel button, and routes on the clicked view's id.
     */
    class MyOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            switch (view.getId())
            {
                case R.id.tvEMI:
                    getDefinedEMIs();
                    break;

                case R.id.btnCancel:
                    dismissEMIDialog();
                    break;
            }
        }
    }

    public void onClickPay(View view, int nextElementPos, int position)
    {
        isPayFromEMI = true;
        etAmount.setError(null);
        // Picking the last row gives an index equal to the list size, so there is no next
        // installment.
        if(nextElementPos < installments.size()) {
            nextInstallment = installments.get(nextElementPos);
        } else {
            nextInstallment = null;
        }
        selectedInstallment = installments.get(position);
        // Setting the amount fires the text watcher, which updates the remaining-fee label for
        // Fees payments.
        etAmount.setText(""+selectedInstallment.getAmount().intValue());
        if(nextInstallment!=null)
        {
            etNIA.setText(""+nextInstallment.getAmount().intValue());
            etNID.setText(""+nextInstallment.getDate());
        }
        else
        {
            etNIA.setText("");
            etNID.setText("");
            // The command's next-installment values are cleared here because onNextButtonHandler
            // copies NIA and NID only when they are filled in, so old values would otherwise stay.
            paymentActivity.paymentCommand.getFeePaymentCommand().setNextIntallAmt(null);
            paymentActivity.paymentCommand.getFeePaymentCommand().setNextIntallDate(null);
        }
        paymentActivity.paymentCommand.getFeePaymentCommand().setInstallmentId(selectedInstallment.getInstalmentId());
        emiDialog.dismiss();
    }

    /**
     * Stores the new type on the host first because the text watcher and onNextButtonHandler read
     * it from there. A null type changes nothing else.
     */
    public void onPaymentTypeChanged(PaymentType selectedPaymentType)
    {
        paymentActivity.selectedPaymentType = selectedPaymentType;

        if(paymentActivity.selectedPaymentType!=null) {
            if (paymentActivity.selectedPaymentType.equals(PaymentType.Fees)) {
                layoutPaymentDetail.setVisibility(View.VISIBLE);
                tvEMI.setVisibility(View.VISIBLE);
                layoutNI.setVisibility(View.VISIBLE);
                // Fees payments carry the cached EMI list, which may be empty if the EMIs were
                // never fetched. The current amount is checked again against the remaining fee,
                // since it may have been typed under another type without the cap.
                paymentActivity.paymentCommand.getFeePaymentCommand()
                                              .setEmiInstallments(installments);
                validatePaidAmount();
            } else if (paymentActivity.selectedPaymentType.equals(PaymentType.Penalty)) {
                layoutPaymentDetail.setVisibility(View.GONE);
                tvEMI.setVisibility(View.GONE);
                layoutNI.setVisibility(View.GONE);
                // Penalty and Additional hide the fee details, EMI link and next-installment
                // fields, and send no EMI list.
                paymentActivity.paymentCommand.getFeePaymentCommand().setEmiInstallments(null);
            } else if (paymentActivity.selectedPaymentType.equals(PaymentType.Additional)) {
                layoutPaymentDetail.setVisibility(View.GONE);
                tvEMI.setVisibility(View.GONE);
                layoutNI.setVisibility(View.GONE);
                paymentActivity.paymentCommand.getFeePaymentCommand().setEmiInstallments(null);
            }
        }

    }

    public void changeInstallmentStatus()
    {
        for(Installment installment : installments)
        {
            // Matching uses Installment.equals. Every entry equal to the selection is marked, and
            // it must be called only after an EMI has been picked, since selectedInstallment is
            // used without a null check.
            if(selectedInstallment.equals(installment))
            {
                installment.setStatus("Completed");
            }
        }
    }

    /**
     * Repeats the watcher's logic for when the payment type changes. With an empty amount nothing
     * happens and the label keeps its last value.
     */
    public void validatePaidAmount()
    {

        if (StringUtility.isNotEmpty(etAmount.getText().toString())) {
            Double amt = 0.0;
            if (StringUtility.isNotEmpty(etAmount.getText().toString())
                    && !etAmount.getText().toString().equalsIgnoreCase(".")) {
                amt = Double.parseDouble(etAmount.getText().toString());
            } else if (etAmount.getText().toString().equalsIgnoreCase(".")) {
                // Unlike the watcher, a lone "." is also cleared here. amt stays 0, so the label
                // shows the full remaining fee.
                etAmount.setText("");
                etAmount.setError("Amount must be greater 0");
            }
            if (amt > paymentActivity.paymentCommand.getFeePaymentCommand().getRemainingFee()) {
                etAmount.setText("");
                etAmount.setError("Amount can not be greater than Remaining Amount");
            } else {
                Double remainingAmt = paymentActivity.paymentCommand.getFeePaymentCommand()
                                                                    .getRemainingFee() - amt;
                paymentActivity.remainingFee = remainingAmt;
                tvRemFees.setText("" + remainingAmt.intValue());
            }
        }
    }

    // Fails validation when the next installment amount exceeds the remaining fee
    private boolean validateNIA(boolean isValid) {
        // Skips the check when the command allows an unrestricted NIA or either value is blank.
        // The label is parsed as a whole number because it is always set from intValue().
        if(!paymentActivity.paymentCommand.isNotRestrictNIA() && StringUtility.isNotEmpty(tvRemFees.getText().toString())
                &&  StringUtility.isNotEmpty(etNIA.getText().toString())) {

            Double amt = Double.parseDouble(etNIA.getText().toString());
            Double rem = Double.parseDouble(tvRemFees.getText().toString());

            // For example, with 10000 remaining and 3000 paid, the label reads 7000, so an NIA of
            // 8000 fails and 7000 passes.
            if (amt >rem) {
                etNIA.setError("NIA can not be greater tha Remaining Amount");
                Toast.makeText(context,
                        "NIA can not be greater tha Remaining Amount", Toast.LENGTH_LONG).show();
                isValid = false;
            } else {
                etNIA.setError(null);
            }
        }
        return isValid;
    }
}
