/*
 * Collects the payment-step details for one fee payment: it splits the paid amount into one
 * editable row per branch company, lets the user pick category, payment mode and tax, shows the
 * tax included in each row, and writes everything into the activity's payment command when Next is
 * pressed. setFormData builds the rows in layoutCompany in the same order as getBrncmppers(), and
 * setDetailsPaymentCommand later reads them back by that same index. Amount edits keep
 * totalCompAmount in step and call calculateAndShowTaxAmount, which fills taxAmountList,
 * taxPerList and each row's ttbTag tag for the save step to read. Tax bifurcations and
 * receipt-number checks are fetched by AsyncTasks whose results update shared fields such as
 * taxBifurcations and isReceiptValidate. A successful receipt check presses Next again when
 * isMoveToNext is set.
 */
package net.selsavan.eisdigital.admin.act.payment.paymentsimple.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.accounts.PaymentCategory;
import com.selsavan.accounts.Tax;
import com.selsavan.accounts.enums.PaymentMode;
import com.selsavan.accounts.enums.PaymentType;
import com.selsavan.accounts.hib.TaxBifurcation;
import com.selsavan.accounts.hib.TransactionTax;
import com.selsavan.accounts.hib.TransactionTaxBifurcation;
import com.selsavan.base.dto.CompanyTransactionDetail;
import com.selsavan.base.hib.Brncmpper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.PaymentActivity;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.PaymentProgressMobileStepper;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.wizard.StepperFragment;

public class CompanyDetailFragment extends StepperFragment {
    TextView tvCommittedAmount,tvRemFees, tvStudName, tvHide, tvTax, tvPaidAmount;
    LinearLayout layoutCompany, layoutTax, layoutPaymentDetail, layoutCategory, layoutPaymentMode;
    Spinner spCategory, spMode ;
    View view = null ;
    boolean isCollapsed = false ;
    /**
     * Bifurcation rules of the selected tax. They are replaced by a server fetch and emptied by
     * Remove, and setFormData fills them from the payment command while they are still empty.
     */
    List<TaxBifurcation> taxBifurcations = new ArrayList<>(0);
    PaymentActivity paymentActivity;
    Context context;
    AlertDialog popupDialog;
    /**
     * Tax currently applied to all rows. Null means no tax, which hides the per-row tax text and
     * skips tax data on save.
     */
    Tax selectedTax ;
    /**
     * Sum of all row amounts. Each amount field's TextWatcher keeps it in step,
     * calculateAndShowTaxAmount recomputes it from scratch, and it is compared with the paid
     * amount on Next.
     */
    Float totalCompAmount = 0f;
    List<Tax> taxList = new ArrayList<>(0);
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Set by ModeItemSelectedListener. It drives both row visibility in onChangePaymentMode and
     * the required-field checks in setDetailsPaymentCommand.
     */
    PaymentMode selectedPaymentMode;
    /**
     * Sum of calculated tax over all rows, rebuilt by calculateAndShowTaxAmount and saved as the
     * command's total tax amount.
     */
    Float totalTaxAmount = 0f;
    /**
     * Single flag shared by every row. It becomes true once a receipt number is "-1" or the server
     * reports it unused, and Next only proceeds while it is true.
     */
    boolean isReceiptValidate = false;
    /**
     * One entry per row, in row order, appended only when a tax is selected;
     * setDetailsPaymentCommand reads these two lists by row index.
     */
    List<Float> taxAmountList = new ArrayList<>(0);
    List<Float> taxPerList = new ArrayList<>(0);
    /**
     * Set when Next is pressed so a receipt check that finishes later can press Next again;
     * cleared only when Next succeeds.
     */
    private boolean isMoveToNext = false;

    public CompanyDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The host must be a PaymentActivity, since its paymentCommand and profile data feed every
        // part of this screen.
        paymentActivity = (PaymentActivity) getActivity();
        context = getContext();

        // Loading dialog shown while a receipt number is being checked with the server.
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
        Tax defaultTax = new Tax();
        defaultTax.setName("");

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.company_detail_fragment, container, false);
        tvStudName = view.findViewById(R.id.tvStudName);
        tvCommittedAmount = view.findViewById(R.id.tvCommittedAmount);
        tvRemFees = view.findViewById(R.id.tvRemFees);
        spCategory = view.findViewById(R.id.spCategory);
        spMode = view.findViewById(R.id.spMode);
        tvHide = view.findViewById(R.id.tvHide);
        tvPaidAmount = view.findViewById(R.id.tvPaidAmount);
        layoutCompany = view.findViewById(R.id.layoutCompany);
        layoutTax = view.findViewById(R.id.layoutTax);
        tvTax = view.findViewById(R.id.tvTax);
        layoutPaymentDetail = view.findViewById(R.id.layoutPaymentDetail);
        layoutCategory = view.findViewById(R.id.layoutCategory);
        layoutPaymentMode = view.findViewById(R.id.layoutPaymentMode);
        layoutTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTaxPopup();
            }
        });

        // The category spinner shows the command's payment categories. setDetailsPaymentCommand
        // casts the selected item back to PaymentCategory, so the list must hold only that type.
        spCategory.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, paymentActivity.paymentCommand.getPaymentCategorys().toArray()));

        // Every PaymentMode is offered. A selection stores the mode and reapplies it to all rows
        // through ModeItemSelectedListener.
        spMode.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, PaymentMode.values()));
        spMode.setOnItemSelectedListener(new ModeItemSelectedListener());


        // Picks the default tax label before any rows exist. Its bifurcations are not fetched
        // here; setFormData takes them from the payment command instead.
        setDefaultTax();

        // Lets the stepper tell this fragment when the payment type changes, so sections can be
        // shown or hidden.
        paymentActivity.setFragmentRefreshListener(new FragmentRefreshListener());
        return view ;
    }

    /**
     * Selects the first tax whose default flag is set and shows its display name. With no tax list
     * or no default tax, selectedTax and the label stay as they were.
     */
    public void setDefaultTax() {
        if (paymentActivity.paymentCommand.getTaxes() != null) {
            for (Tax tax : paymentActivity.paymentCommand.getTaxes()) {
                if (tax.getIsDefault()) {
                    selectedTax = tax;
                    tvTax.setText(tax.getDisplayName());
                    break;
                }
            }
        }
    }

    /**
     * Reapplies the current payment mode to every company row; as a side effect each row's date
     * field is reset to today.
     */
    public void resetTransactionDetails() {

        for(int i=0; i<layoutCompany.getChildCount(); i++) {

            onChangePaymentMode(layoutCompany.getChildAt(i));
        }
    }

    /**
     * Returns true only when the details pass validation and the receipt flag is set; on false the
     * step stays. Any exception while reading the form, for example with no category or mode
     * selected, is logged and reported with a toast instead of leaving the screen.
     */
    @Override
    public boolean onNextButtonHandler() {
        boolean isSave = false ;

        // Marks a pending Next so CheckReceiptNoAsyncTask can repeat the click once a receipt
        // number it is still checking turns out to be unused.
        isMoveToNext = true;
        try {
            isSave =  setDetailsPaymentCommand();
        }
        catch (Exception e) {
            Log.e("CompanyDetailFragment->", e.toString());
            Toast.makeText(context, "Unable to continue, please check the details", Toast.LENGTH_LONG).show();
            isSave = false ;
        }

        // Relies on the confirm step being the third fragment held by the fragment manager. Its
        // form is refreshed only when this step is about to be left.
        PaymentConfirmFragment activity =(PaymentConfirmFragment) getFragmentManager().getFragments().get(2);
        if(isSave&&isReceiptValidate) {
            activity.setFormData();
        }
        if(isSave&&isReceiptValidate){
            isMoveToNext = false;
            return true;
        }else {
            return false;
        }
    }

    /**
     * Builds a fresh tax dialog each time and keeps it in popupDialog, which the adapter and the
     * bifurcation handler use to dismiss it. Remove clears the tax and its bifurcations, then
     * recalculates, which hides every row's tax text and empties the tax lists.
     */
    public void showTaxPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_tax_popup, null, false);

        TextView tvHeading, btnRemove, btnClose;

        tvHeading = view.findViewById(R.id.tvHeading);
        btnRemove = view.findViewById(R.id.btnRemove);
        btnClose = view.findViewById(R.id.btnClose);

        tvHeading.setText("Select Tax");

        builder.setView(view);

        prepareDialogView(view);

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupDialog.dismiss();
                selectedTax = null ;
                tvTax.setText("Tax");
                taxBifurcations = new ArrayList<>(0);
                // With empty bifurcations no tax branch runs, so only the totals are reset. The
                // tax text is hidden because selectedTax is now null.
                calculateAndShowTaxAmount() ;
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });

        // Assigned before the dialog is shown, so the button listeners above, which only run after
        // a click, can dismiss it.
        popupDialog = builder.create();

        popupDialog.show();
        popupDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Fills the dialog's list with one clickable row per tax in the payment command.
     */
    public void prepareDialogView(RelativeLayout view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        RecyclerView rvItem = (RecyclerView) view.findViewById(R.id.rvEMI);

        rvItem.setLayoutManager(layoutManager);
        rvItem.setAdapter(new TaxAdapter());
    }

    /**
     * Lists paymentCommand.getTaxes() by position. Tapping a row sets selectedTax at once and
     * starts the bifurcation fetch, while the tax label changes only when that fetch returns a
     * non-empty list.
     */
    class TaxAdapter extends RecyclerView.Adapter<TaxAdapter.TaxVH> {

        @Override
        public TaxVH onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so it has no layout params of its own; TaxVH
            // sets full-width params for that reason.
            View view = getLayoutInflater().inflate(R.layout.layout_item_row, null, false);
            TaxVH taxVH = new TaxVH(view);
            return taxVH;
        }

        @Override
        public void onBindViewHolder(TaxVH holder, int position) {
            final Tax tax = paymentActivity.paymentCommand.getTaxes().get(position);

            holder.itemName.setText(tax.getDisplayName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTax = tax;
                    getTaxBifurcations(selectedTax.getTaxId());
                    popupDialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            paymentActivity.paymentCommand.getTaxes().size();
            return paymentActivity.paymentCommand.getTaxes().size();
        }

        class TaxVH extends RecyclerView.ViewHolder {

            public TextView itemName;

            public TaxVH(View itemView) {
                super(itemView);

                itemName = itemView.findViewById(R.id.itemName);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

    }

    /**
     * Sends the tax id as the request parameter. The answer arrives in
     * getTaxBifurcationsSuccessHandler on the main thread.
     */
    public void getTaxBifurcations(Integer taxId) {
        Map<String, Object> param = new HashMap<>(0);
        param.put("taxId", taxId);
        new GetTaxBifurcationAsycnTask(param).execute();
    }

    /**
     * Only a response that is neither failed nor an error replaces taxBifurcations. A non-empty
     * list recalculates every row's tax and shows the tax name. An empty result still overwrites
     * the field, but it leaves the label unchanged and shows a toast.
     */
    public void getTaxBifurcationsSuccessHandler(String jsonResult) {
        if (!HttpUtil.isFailed(jsonResult) && !HttpUtil.hasError(jsonResult)) {
            taxBifurcations = JsonUtil.jsonToList(jsonResult, TaxBifurcation.class);

            if (taxBifurcations != null && taxBifurcations.size() > 0) {

                this.calculateAndShowTaxAmount() ;
                popupDialog.dismiss();
                tvTax.setText(selectedTax.getDisplayName());
            }
            else {
                Toast.makeText(context, "Tax bifurcation not found.", Toast.LENGTH_LONG).show();
            }
        }
        else {
            Toast.makeText(context, "Failed to get tax bifurcation", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds every company row from the payment command and splits the paid amount by each
     * company's percentage. It then attaches the mode layout and listeners to each row and
     * recalculates the running total and tax. It must run after the command holds fee details and
     * branch companies.
     */
    public void setFormData() {
        totalCompAmount = 0f;
        Float allocatedAmount = 0f;
        layoutCompany.removeAllViews();
        tvStudName.setText(paymentActivity.profileBasicDetails.getName());
        // intValue drops any fraction, so 1500.75 is shown as 1500.
        tvCommittedAmount.setText("" + paymentActivity.paymentCommand.getFeePaymentCommand().getCommittedFee().intValue());
        if (paymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount() != null) {
            tvPaidAmount.setText("" + paymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount().intValue());
        } else {
            tvPaidAmount.setText("N/A");
        }
        tvRemFees.setText("" + paymentActivity.paymentCommand.getFeePaymentCommand().getRemainingFee().intValue());

        // Counts rows built so far, so the last company can be recognised below.
        int i = 0;

        for (Brncmpper brncmpper : paymentActivity.paymentCommand.getBrncmppers()) {
            View layout = getLayoutInflater().inflate(R.layout.layout_brncmp_row, null, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(7, 12, 7, 7);
            layout.setLayoutParams(params);

            TextView tvCompName = layout.findViewById(R.id.tvCompName);
            EditText etCompAmount = layout.findViewById(R.id.etCompAmount);
            tvCompName.setText(brncmpper.getBrncmp().getCompanyName());

            Float percentage = brncmpper.getCmpPercentage();
            i++;
            // A missing paid amount counts as 0, giving every company 0.
            Float paidAmount = paymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount() != null ? paymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount().floatValue() : 0f;
            int amount;

            // the last company receives whatever remains of the paid amount
            if (i != paymentActivity.paymentCommand.getBrncmppers().size()) {
                // Math.round returns an int and the division by 100 is integer division, so the
                // share is truncated: paid 1000 at 33.5% gives round(33500)/100 = 335. With shares
                // of 33.5%, 33.5% and 33%, the rows get 335, 335 and 1000 - 670 = 330, so rounding
                // leftovers land on the last row.
                amount = Math.round(paidAmount * percentage) / 100;
                allocatedAmount = allocatedAmount + amount;
            } else {
                amount = paidAmount.intValue() - allocatedAmount.intValue();
            }
            etCompAmount.setText("" + amount);

            EditText etReceiptNo = layout.findViewById(R.id.etReceiptNo);

            TextView tvAG = layout.findViewById(R.id.tvAG);
            TextView tvClear = layout.findViewById(R.id.tvClear);
            RelativeLayout layoutTVRecpt = layout.findViewById(R.id.layoutTVRecpt);
            RelativeLayout layoutETRecpt = layout.findViewById(R.id.layoutETRecpt);
            EditText etDated = layout.findViewById(R.id.etDated);

            LinearLayout layoutTxnDetail  ;
            EditText etRefNo ;
            TextInputLayout ilDated ;
            LinearLayout layoutBank ;
            LinearLayout layoutCity ;

            layoutTxnDetail = layout.findViewById(R.id.layoutTxnDetail);
            etRefNo = layout.findViewById(R.id.etRefNo);
            ilDated = layout.findViewById(R.id.ilDated);
            layoutBank = layout.findViewById(R.id.layoutBank);
            layoutCity = layout.findViewById(R.id.layoutCity);

            // Replaces the editable receipt field with the text form and stores "-1". The focus
            // listener and setDetailsPaymentCommand accept that value as valid without a server
            // check.
            tvAG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    layoutETRecpt.setVisibility(View.GONE);
                    layoutTVRecpt.setVisibility(View.VISIBLE);

                    etReceiptNo.setText("-1");
                }
            });

            // Restores the editable receipt field and clears it, so a new number must be entered
            // and checked.
            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    layoutETRecpt.setVisibility(View.VISIBLE);
                    layoutTVRecpt.setVisibility(View.GONE);

                    etReceiptNo.setText("");
                }
            });

            etDated.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    TimeUtility.openDatePicker(etDated, context);
                }
            });

                // Applies the current mode's visibility to the new row and sets its date to today.
                onChangePaymentMode(layout);
            // On losing focus, a "-1" receipt is accepted at once. Any other non-empty value
            // clears the shared flag and starts a server check, and an empty field changes
            // nothing.
            etReceiptNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus&&StringUtility.isNotEmpty(etReceiptNo.getText().toString())) {
                        if(etReceiptNo.getText().toString().equalsIgnoreCase("-1")) {
                            isReceiptValidate = true;
                        }
                        else{
                            isReceiptValidate = false;
                            checkIfReceiptNoAlreadyPresent(etReceiptNo);
                        }
                    }

                }
            });
            // The row's starting amount was set before the TextWatcher below is attached, so the
            // watcher never sees it. The total is added by hand after attaching.
            layoutCompany.addView(layout);
            etCompAmount.clearFocus();
            // Keeps totalCompAmount equal to the sum of the rows by subtracting the old text
            // before each change and adding the new text after it. Example with paid 1000 and rows
            // 335, 335, 330: typing 3301 over 330 gives 1000 - 330 = 670, then 670 + 3301 = 3971.
            // That exceeds 1000, so the field is cleared, and the clear runs the watcher again,
            // subtracting 3301 and leaving 670.
            etCompAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if (StringUtility.isNotEmpty(charSequence.toString())) {
                        totalCompAmount = totalCompAmount-Float.parseFloat(charSequence.toString());

                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (!StringUtility.isEmpty(charSequence.toString())) {
                        totalCompAmount = totalCompAmount + Float.parseFloat(charSequence.toString());
                        // The total is compared as an int with the paid amount shown on screen.
                        // Tax is recalculated only while a tax with bifurcations is selected.
                        if (!(totalCompAmount.intValue() > Integer.parseInt(tvPaidAmount.getText().toString()))) {
                            if (selectedTax != null && taxBifurcations != null&&taxBifurcations.size()>0) {
                                calculateAndShowTaxAmount();
                            }
                        } else {
                            etCompAmount.clearFocus();
                            etCompAmount.setError("All companies total amount must be equal to paid amount");
                            etCompAmount.setText("");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // Adds the starting amount the watcher missed.
            if(StringUtility.isNotEmpty(etCompAmount.getText().toString())) {
                totalCompAmount = totalCompAmount + Float.parseFloat(etCompAmount.getText().toString());

            }
        }
        // Without fetched bifurcations, such as for a default tax, the ones carried by the payment
        // command are used.
        if (taxBifurcations == null || taxBifurcations.isEmpty()) {
            taxBifurcations = paymentActivity.paymentCommand.getTaxBifurcations();
        }
        this.calculateAndShowTaxAmount();

    }

    /**
     * Makes every transaction section of one row visible and resets its date to today, then hides
     * parts by mode name. Cash and CashDeposit hide the whole transaction block; OnlineGateway,
     * Swipe, InternetBanking and Paytm hide date, bank and city; Cheque and DemandDraft keep
     * everything. With no mode selected all sections stay visible and the reference hint is left
     * unchanged.
     */
    public void onChangePaymentMode(View layout) {
        LinearLayout layoutTxnDetail , layoutBank , layoutCity;
        EditText etRefNo ;
        TextInputLayout ilDated ;
        TextInputLayout tiRefNo ;

        layoutTxnDetail  = layout.findViewById(R.id.layoutTxnDetail) ;
        etRefNo  = layout.findViewById(R.id.etRefNo) ;
        tiRefNo = layout.findViewById(R.id.tiRefNo);
        ilDated  = layout.findViewById(R.id.ilDated) ;
        EditText etDated  = layout.findViewById(R.id.etDated) ;
        etDated.setText(DateUtility.dateToString(new Date()));
        layoutBank  = layout.findViewById(R.id.layoutBank) ;
        layoutCity = layout.findViewById(R.id.layoutCity);
        ilDated.setVisibility(View.VISIBLE);
        layoutBank.setVisibility(View.VISIBLE);
        layoutCity.setVisibility(View.VISIBLE);
        layoutTxnDetail.setVisibility(View.VISIBLE);

        if(selectedPaymentMode!=null)
        {
        // The reference hint is the mode's name followed by " No.".
        tiRefNo.setHint(selectedPaymentMode.getName()+" No." );

        if (selectedPaymentMode.getName().equals(PaymentMode.Cheque.getName()))
        {

        }
        else if(selectedPaymentMode.getName().equals(PaymentMode.OnlineGateway.getName()))
        {
            ilDated.setVisibility(View.GONE);
            layoutBank.setVisibility(View.GONE);
            layoutCity.setVisibility(View.GONE);
        }
        else if(selectedPaymentMode.getName().equals(PaymentMode.Cash.getName()))
        {
            layoutTxnDetail.setVisibility(View.GONE);
        }
        else if(selectedPaymentMode.getName().equals(PaymentMode.DemandDraft.getName()))
        {

        }
        else if(selectedPaymentMode.getName().equals(PaymentMode.Swipe.getName()))
        {

            ilDated.setVisibility(View.GONE);
            layoutBank.setVisibility(View.GONE);
            layoutCity.setVisibility(View.GONE);
        }
        else if(selectedPaymentMode.getName().equals(PaymentMode.InternetBanking.getName()))
        {
            ilDated.setVisibility(View.GONE);
            layoutBank.setVisibility(View.GONE);
            layoutCity.setVisibility(View.GONE);
        }
        else if(selectedPaymentMode.getName().equals(PaymentMode.Paytm.getName()))
        {
            ilDated.setVisibility(View.GONE);
            layoutBank.setVisibility(View.GONE);
            layoutCity.setVisibility(View.GONE);
        }
        else if(selectedPaymentMode.getName().equals(PaymentMode.CashDeposit.getName()))
        {
            layoutTxnDetail.setVisibility(View.GONE);
        }

        }


    }

    /**
     * Copies category, tax and mode into the fee command, then builds one CompanyTransactionDetail
     * per row, pairing row i with getBrncmppers().get(i). Each row is checked and marked with
     * field errors. The collected details and total tax are written to the command even when the
     * result is false. A missing category or mode throws here, which onNextButtonHandler catches.
     */
    public boolean setDetailsPaymentCommand() {

        boolean isValid = true ;
        PaymentCategory category = (PaymentCategory) spCategory.getSelectedItem();
        EditText etCompAmount;
        EditText etReceiptNo;
        EditText etRefNo;
        EditText etDated;
        EditText etBankName;
        EditText etBranch ;
        EditText etCity;
        paymentActivity.paymentCommand.getFeePaymentCommand().setPaymentCategoryId(category.getPaymentCategoryId());
        if (selectedTax != null) {
            paymentActivity.paymentCommand.getFeePaymentCommand().setTaxId(selectedTax.getTaxId());
        }
        paymentActivity.paymentCommand.getFeePaymentCommand().setPaymentMode(selectedPaymentMode.getName());
        List<CompanyTransactionDetail> cmpTxns = new ArrayList<CompanyTransactionDetail>(0);
        LinearLayout layout;
        Brncmpper brncmpper ;
        TransactionTax tt;

        for (int i=0; i< layoutCompany.getChildCount(); i++) {

            View row = layoutCompany.getChildAt(i);
            brncmpper = paymentActivity.paymentCommand.getBrncmppers().get(i);

            CompanyTransactionDetail cmpTxn = new CompanyTransactionDetail();
            etCompAmount = row.findViewById(R.id.etCompAmount);
            etReceiptNo = row.findViewById(R.id.etReceiptNo);
            etRefNo = row.findViewById(R.id.etRefNo);
            etDated = row.findViewById(R.id.etDated);
            etBankName = row.findViewById(R.id.etBankName);
            etBranch = row.findViewById(R.id.etBranch);
            etCity = row.findViewById(R.id.etCity);

            cmpTxn.setBranchCompanyId(brncmpper.getBrncmp().getBrncmpId());

            // An empty amount leaves the detail's amount unset and is flagged as required below.
            if(StringUtility.isNotEmpty(etCompAmount.getText().toString())) {
                cmpTxn.setBranchCompanyAmount(Double.parseDouble(etCompAmount.getText().toString()));
            }
            cmpTxn.setReceiptNo(etReceiptNo.getText().toString());
            cmpTxn.setChequeDDDetailNo(etRefNo.getText().toString());
            cmpTxn.setChequeDDDated(etDated.getText().toString());
            cmpTxn.setChequeDDBankName(etBankName.getText().toString());
            cmpTxn.setChequeDDCity(etCity.getText().toString());
            cmpTxn.setChequeDDBranch(etBranch.getText().toString());

            if( StringUtility.isEmpty(cmpTxn.getReceiptNo()) ) {
                etReceiptNo.setError("Required");
                isValid = false ;
            }
            if(StringUtility.isEmpty(etCompAmount.getText().toString()))
            {
                etCompAmount.setError("Required");
                isValid = false;
            }

            // Cash and CashDeposit need no reference number; Cheque and DemandDraft also need a
            // date.
            if(!PaymentMode.Cash.getName().equals(selectedPaymentMode.getName())&& !PaymentMode.CashDeposit.getName().equals(selectedPaymentMode.getName())) {
                if (StringUtility.isEmpty(etRefNo.getText().toString())) {
                    etRefNo.setError("Required");
                    isValid = false;
                }

                if(PaymentMode.Cheque.getName().equals(selectedPaymentMode.getName()) || PaymentMode.DemandDraft.getName().equals(selectedPaymentMode.getName())) {
                    if (StringUtility.isEmpty(etDated.getText().toString())) {
                        etDated.setError("Required");
                        isValid = false;
                    }
                }
            }
            // If this field has focus, clearing it fires its focus listener, which may start a
            // server check for the number.
            etReceiptNo.clearFocus();
            // One flag serves all rows, so these branches let the row processed last decide. A
            // "-1" receipt with no errors so far sets it, an empty receipt clears it, and any
            // other value keeps whatever the focus listener or server check left.
            if(isValid&&etReceiptNo.getText().toString().equalsIgnoreCase("-1")) {
                isReceiptValidate = true;
            }
            else if(StringUtility.isEmpty(etReceiptNo.getText().toString()))
            {
                isReceiptValidate = false ;
            }
            // Tax data is taken by row index from the lists filled by calculateAndShowTaxAmount,
            // which appends one entry per row whenever a tax is selected. The bifurcation list
            // comes from the row's tag, which is null for a row that never had a positive amount
            // while bifurcations existed.
            if(selectedTax!=null)
                    {
                        tt = new TransactionTax();
                        tt.setTax(selectedTax);
                        tt.setTaxName(selectedTax.getDisplayName());
                        // Converting through the Float's text keeps its printed decimal form, so
                        // 0.1f becomes 0.1 rather than the wider binary value a plain widening
                        // gives.
                        tt.setAmount(Double.parseDouble(taxAmountList.get(i).toString()));
                        tt.setTaxPer(taxPerList.get(i));
                        cmpTxn.setTransactionTax(tt);
            cmpTxn.setTransactionTaxBifurcations( (List<TransactionTaxBifurcation>) row.getTag(R.string.ttbTag));

            }
            cmpTxns.add(cmpTxn);
        }

        // Both totals are truncated to ints before comparing. On a mismatch every amount is
        // cleared with an error, and each clear also runs its TextWatcher, so totalCompAmount
        // falls with it. For paid 1000 and rows summing 990, all rows end empty.
        if(totalCompAmount.intValue() != paymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount().intValue()) {
            for (int i = 0; i < layoutCompany.getChildCount(); i++) {
                View v = layoutCompany.getChildAt(i);
                layout = (LinearLayout) v ;
                etCompAmount = layout.findViewById(R.id.etCompAmount);
                etCompAmount.clearFocus();
                etCompAmount.setError("All companies total amount must be equal to paid amount");
                etCompAmount.setText("");
            }
            isValid = false ;
        }
        paymentActivity.paymentCommand.getFeePaymentCommand().setCompanyTransactionDetails(cmpTxns);
        paymentActivity.paymentCommand.getFeePaymentCommand().setTotalTaxAmount(totalTaxAmount);

      return isValid;

    }

    /**
     * Removes the tax contained in a tax-inclusive amount: 1180 at 18% gives 1180 - 180 = 1000.
     */
    public Float calculateActualCostWithoutTax(Float amountWithTax, Float totalTaxPer) {
        return amountWithTax - this.calculateTaxAmount(amountWithTax, totalTaxPer);
    }

    // tax part contained in a tax-inclusive amount
    public Float calculateTaxAmount(Float amountWithTax, Float calculatedTaxPer) {
        // Example: 1180 at 18% gives 1180 × 18 / 118 = 180; a 0% rate gives 0.
        return (amountWithTax * calculatedTaxPer) / (calculatedTaxPer + 100f);
    }

    /**
     * Returns 0 for a null amount or for a percentage that is zero or negative. Otherwise 1000 at
     * 9% gives 90.
     */
    public Float calculatePercentageOfAmount(Float amount, Float percentage) {
        if (amount != null && percentage > 0f) {
            return amount * percentage / 100f;
        }
        return 0f;
    }

    /**
     * Recomputes, for every row, the tax included in its amount and stores the bifurcation records
     * as the row's ttbTag tag. Totals and per-row lists start empty, so they describe the rows as
     * they are now. Rows with a zero or empty amount run neither branch and keep any tag set by an
     * earlier run.
     */
    public void calculateAndShowTaxAmount() {
        totalCompAmount = 0f;
        totalTaxAmount = 0f;
        taxAmountList.clear();
        taxPerList.clear();
        for (int j = 0; j < layoutCompany.getChildCount(); j++) {
            Float totalAmount = 0f;
            // Iterate over your child views
            LinearLayout ll = (LinearLayout) layoutCompany.getChildAt(j);
            TextView tvCompTaxAmount = ll.findViewById(R.id.tvCompTaxAmount);
            EditText etCompAmount = ll.findViewById(R.id.etCompAmount);
            tvCompTaxAmount.setVisibility(View.VISIBLE);
            if(StringUtility.isNotEmpty(etCompAmount.getText().toString())) {
                totalCompAmount = totalCompAmount + Float.parseFloat(etCompAmount.getText().toString());
            }
            totalAmount = StringUtility.isNotEmpty(etCompAmount.getText().toString()) ? Float.parseFloat(etCompAmount.getText().toString()) : 0f;

            Float calculatedTaxAmount = 0f;
            TransactionTaxBifurcation transactionTaxBifurcation = null;


            List<TransactionTaxBifurcation> result = new ArrayList<>(0);

            Float amount = 0f, taxPer = 0f, totalTaxPercentage = 0f, totalTaxableAmount = 0f;

            // With several bifurcations, a type other than "Percentage" is a fixed amount held in
            // getTaxAmtPer and added as is, while percentage rates are summed first. The taxable
            // base is the amount less the tax at that summed rate, and each rate is then applied
            // to the base: 1180 with two 9% rates gives base 1000 and 90 each, 180 in all. Fixed
            // amounts are not taken out of the base.
            if (taxBifurcations.size() > 1 && totalAmount > 0) {
                result = new ArrayList<>(0);

                for (int i = 0; i < taxBifurcations.size(); i++) {
                    TaxBifurcation taxBifurcation = taxBifurcations.get(i);
                    taxPer = taxBifurcation.getTaxAmtPer();

                    if (taxBifurcation.getType().equals("Percentage")) {
                        totalTaxPercentage += taxPer;
                    } else {
                        amount = taxPer == null ? 0f : taxPer;
                        calculatedTaxAmount += amount;

                        transactionTaxBifurcation = new TransactionTaxBifurcation();
                        transactionTaxBifurcation.setTax(selectedTax);
                        transactionTaxBifurcation.setAmount(Double.parseDouble(amount.toString()));
                        transactionTaxBifurcation.setTaxBifurcation(taxBifurcation);
                        transactionTaxBifurcation.setTaxBifurcationName(taxBifurcation.getDisplayName());
                        result.add(transactionTaxBifurcation);
                    }
                }

                totalTaxableAmount = calculateActualCostWithoutTax(totalAmount, totalTaxPercentage);

                if (totalTaxPercentage > 0f) {
                    Double sum = 0.0;
                    for (int k = 0; k < taxBifurcations.size(); k++) {
                        TaxBifurcation taxBifurcation = taxBifurcations.get(k);
                        transactionTaxBifurcation = new TransactionTaxBifurcation();

                        taxPer = taxBifurcation.getTaxAmtPer() != null ? taxBifurcation.getTaxAmtPer() : 0f;

                        // Null or zero rates produce no record.
                        if (taxPer != 0f && taxBifurcation.getType().equals("Percentage")) {
                            sum += taxPer;
                            Float calculatePercentageOfAmount = calculatePercentageOfAmount(totalTaxableAmount, taxPer);
                            calculatedTaxAmount += calculatePercentageOfAmount;

                            transactionTaxBifurcation.setAmount(Double.parseDouble(calculatePercentageOfAmount.toString()));
                            transactionTaxBifurcation.setTax(selectedTax);
                            transactionTaxBifurcation.setTaxBifurcation(taxBifurcation);
                            transactionTaxBifurcation.setTaxBifurcationName(taxBifurcation.getDisplayName());
                            transactionTaxBifurcation.setTaxPer(taxPer);

                            result.add(transactionTaxBifurcation);
                        }
                    }
                }
                ll.setTag(R.string.ttbTag, result);
            }

            // A single percentage rule takes the tax straight out of the inclusive amount, so 1180
            // at 18% gives 180. A single fixed rule adds its value as the tax.
            if (taxBifurcations.size() == 1 && totalAmount > 0) {

                result = new ArrayList<>(0);
                TaxBifurcation taxBifurcation = taxBifurcations.get(0);
                taxPer = taxBifurcation.getTaxAmtPer();

                if (taxBifurcation.getType().equals("Percentage")) {
                    taxPer = taxPer == null ? 0f : taxPer;
                    if (taxPer != 0f) {
                        Double sum = 0.0;
                        sum += taxPer;
                        totalTaxPercentage = taxPer;
                        Float calculatePercentageOfAmount = calculateTaxAmount(totalAmount, taxPer);
                        calculatedTaxAmount += calculatePercentageOfAmount;
                        transactionTaxBifurcation = new TransactionTaxBifurcation();

                        transactionTaxBifurcation.setAmount(Double.parseDouble(calculatePercentageOfAmount.toString()));
                        transactionTaxBifurcation.setTax(selectedTax);
                        transactionTaxBifurcation.setTaxBifurcation(taxBifurcation);
                        transactionTaxBifurcation.setTaxBifurcationName(taxBifurcation.getDisplayName());
                        transactionTaxBifurcation.setTaxPer(taxPer);
                        result.add(transactionTaxBifurcation);
                    }
                } else {
                    amount = taxPer == null ? 0f : taxPer;
                    calculatedTaxAmount += amount;

                    transactionTaxBifurcation = new TransactionTaxBifurcation();
                    transactionTaxBifurcation.setTax(selectedTax);
                    transactionTaxBifurcation.setTaxBifurcation(taxBifurcation);
                    transactionTaxBifurcation.setAmount(Double.parseDouble(amount.toString()));
                    result.add(transactionTaxBifurcation);
                }
                ll.setTag(R.string.ttbTag, result);
            }


            // At most two decimals are shown, so 180.456 prints as 180.46.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            // Without a tax nothing is appended to taxAmountList or taxPerList. With one, each row
            // adds its tax and its total percentage, which is 0 when only fixed rules apply.
            if (selectedTax == null) {
                tvCompTaxAmount.setVisibility(View.GONE);
            } else {
                String txtDisplay = "Included " + selectedTax.getDisplayName() + " " + context.getResources().getString(R.string.Rs) + " " + df.format(calculatedTaxAmount);
                taxAmountList.add(calculatedTaxAmount);
                taxPerList.add(totalTaxPercentage);
                totalTaxAmount = totalTaxAmount + calculatedTaxAmount;
                tvCompTaxAmount.setText(txtDisplay);
            }
        }
    }

    class ModeItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Reapplies the new mode to every existing row, which also resets their dates.
            selectedPaymentMode = (PaymentMode) adapterView.getSelectedItem();
            resetTransactionDetails() ;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Fetches the bifurcations of one tax with a GET request carrying the stored access token; the
     * endpoint path includes the logged-in role in lower case. onPostExecute runs on the main
     * thread, so the handler may update views.
     */
    class GetTaxBifurcationAsycnTask extends AsyncTask<Void, Void, String> {

        Map<String, Object> param;

        public GetTaxBifurcationAsycnTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/"
                    + LoginActivity.EISC_ROLE.toLowerCase() + "/getTaxBifurcation", "GET", param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String jsonObject) {
            super.onPostExecute(jsonObject);
            getTaxBifurcationsSuccessHandler(jsonObject);
        }
    }

    /**
     * Stores the payment type chosen in the stepper on the activity and updates which sections are
     * shown.
     */
    class FragmentRefreshListener implements PaymentProgressMobileStepper.FragmentRefreshListener
    {
        @Override
        public void onRefresh(PaymentType selectedPaymentType) {
            Toast.makeText(context,"Amount",Toast.LENGTH_LONG).show();

            paymentActivity.selectedPaymentType = selectedPaymentType;
            onPaymentTypeChanged(selectedPaymentType);
        }
    }

    /**
     * Fees shows detail, category and mode, and Penalty hides all three. Additional hides detail
     * and category but keeps mode. A null or any other type leaves visibility unchanged.
     */
    public void onPaymentTypeChanged(PaymentType selectedPaymentType){

        paymentActivity.selectedPaymentType = selectedPaymentType;
        if(paymentActivity.selectedPaymentType!=null)
        {
            if (paymentActivity.selectedPaymentType.equals(PaymentType.Fees)) {

                layoutPaymentDetail.setVisibility(View.VISIBLE);
                layoutCategory.setVisibility(View.VISIBLE);

                layoutPaymentMode.setVisibility(View.VISIBLE);

            } else if (paymentActivity.selectedPaymentType.equals(PaymentType.Penalty)) {

                layoutPaymentDetail.setVisibility(View.GONE);
                layoutCategory.setVisibility(View.GONE);
                layoutPaymentMode.setVisibility(View.GONE);
            } else if (paymentActivity.selectedPaymentType.equals(PaymentType.Additional)) {
                layoutPaymentDetail.setVisibility(View.GONE);
                layoutCategory.setVisibility(View.GONE);

                layoutPaymentMode.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Does nothing for an empty field. Checks run on the serial executor, so checks from several
     * rows are handled one after another in the order started.
     */
    public void checkIfReceiptNoAlreadyPresent(EditText etReceiptNo)
    {
        Map<String, Object> param = new HashMap<>(0);
        if(StringUtility.isNotEmpty(etReceiptNo.getText().toString())) {
            param.put("receiptNo", etReceiptNo.getText().toString());
        } else {
            return;
        }
        new CheckReceiptNoAsyncTask(param,etReceiptNo).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Shows a loading dialog and clears the shared flag while the server is asked whether the
     * receipt number exists. A response of "true", compared without case, means the number is
     * taken, so the field is cleared with an error. Any other successful response marks it valid,
     * and if Next was pressed earlier the activity's next button is clicked again so
     * onNextButtonHandler reruns. A failed call clears the field and keeps the flag false.
     */
    class CheckReceiptNoAsyncTask extends AsyncTask<Void, Void, String> {

        Map<String, Object> param;
        EditText etReceiptNo;
        public CheckReceiptNoAsyncTask(Map<String, Object> param,EditText etReceiptNo) {
            this.param = param;
            this.etReceiptNo=etReceiptNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("validating receipt number...");
            isReceiptValidate = false;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/"
                    + LoginActivity.EISC_ROLE.toLowerCase() + "/checkReceiptNo", "POST", param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            customDialogWithMsg.dismiss();
            if (!HttpUtil.isFailed(result) && !HttpUtil.hasError(result)) {

                if (result.equalsIgnoreCase("true")) {
                    etReceiptNo.setError("Receipt No is already present.");
                    etReceiptNo.setText("");
                    isReceiptValidate = false;
                } else {
                    isReceiptValidate = true;
                    etReceiptNo.setError(null);
                    if(isMoveToNext){
                        getActivity().findViewById(R.id.next).performClick();
                    }
                }

            } else {
                Toast.makeText(context, "Failed to validate Receipt Number", Toast.LENGTH_LONG).show();
                etReceiptNo.setError("Failed to validate Receipt No.");
                etReceiptNo.setText("");
                isReceiptValidate = false;
            }
        }
    }

}
