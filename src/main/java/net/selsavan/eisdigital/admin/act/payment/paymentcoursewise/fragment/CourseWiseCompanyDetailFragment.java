/*
 * Collects how a course payment is split among the branch's companies, with tax, payment mode and
 * receipt numbers, and writes the result into the host activity's shared payment command.
 * setFormData builds one row per company from the command's company list and prefills each amount
 * from the paid amount and the company's percentage. calculateAndShowTaxAmount then fills each
 * row's included-tax text, the parallel per-row tax lists and a row tag holding its tax breakdown.
 * Picking a tax in the popup loads its breakdown from the server, and receipt numbers are checked
 * against the server when their field loses focus. onNextButtonHandler calls
 * setDetailsPaymentCommand, which reads the rows back in company-list order and passes the
 * subscription to the confirm step only when fields and receipts both pass.
 */
package net.selsavan.eisdigital.admin.act.payment.paymentcoursewise.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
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
import com.selsavan.stud.hib.Coursesubscription;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.payment.paymentcoursewise.CourseWisePaymentActivity;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.PaymentProgressMobileStepper;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.wizard.StepperFragment;

public class CourseWiseCompanyDetailFragment extends StepperFragment {

    Context context;
    CustomDialogWithMsg customDialogWithMsg;

    Spinner spCategory;
    Spinner spMode;
    LinearLayout layoutCompany;

    TextView tvHide;
    boolean isCollapsed = false;
    TextView tvStudName;
    TextView tvCommittedAmount;
    TextView tvPaidAmount;
    TextView tvRemFees;

    TextView tvTax;
    LinearLayout layoutTax;

    /**
     * Mode chosen in spMode, which decides which transaction fields each row shows and which ones
     * are required. It stays null until the spinner reports a selection.
     */
    PaymentMode selectedPaymentMode;
    /**
     * Breakdown of the selected tax into parts, each either a percentage or a fixed amount. A
     * successful tax pick replaces it, and removing the tax empties it.
     */
    List<TaxBifurcation> taxBifurcations = new ArrayList<>(0);
    /**
     * Running sum of all company amounts. The amount watchers adjust it on each edit and
     * calculateAndShowTaxAmount rebuilds it from the rows. Its integer part must equal the paid
     * amount for the step to pass.
     */
    Float totalCompAmount = 0F;
    Coursesubscription selectedCourseSub;
    CourseWisePaymentActivity courseWisePaymentActivity;
    AlertDialog popupDialog;

    LinearLayout layoutPaymentDetail;
    LinearLayout layoutCategory;
    LinearLayout layoutPaymentMode;
    /**
     * Tax applied to every company row. When it is null, no tax text, per-row tax entries or
     * transaction tax are produced.
     */
    Tax selectedTax;
    List<Tax> taxList = new ArrayList<>(0);

    Float totalTaxAmount = 0F;
    /**
     * True only once every row's receipt is the "-1" marker or is tagged as verified by a server
     * check. Receipt checks and setDetailsPaymentCommand set it.
     */
    boolean isReceiptValidate = false;
    /**
     * Tax amount per company row, indexed like the children of layoutCompany. It is filled only
     * while a tax is selected, and setDetailsPaymentCommand reads it by row index.
     */
    List<Float> taxAmountList = new ArrayList<>(0);
    /**
     * Effective percentage per row, parallel to taxAmountList. It is 0 for rows whose tax parts
     * are all fixed amounts.
     */
    List<Float> taxPerList = new ArrayList<>(0);

    /**
     * Set when Next is pressed, so that a receipt check finishing afterwards presses Next again by
     * itself.
     */
    boolean isMoveToNext = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        // The fragment only works inside CourseWisePaymentActivity. It reads and writes that
        // activity's paymentCommand, profile, payment type and remaining fee throughout.
        courseWisePaymentActivity = (CourseWisePaymentActivity) getActivity();
        Tax tax = new Tax();
        tax.setName("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_wise_company_detail_fragment, container, false);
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
        // The tax row opens the picker only when the command carries a tax list, because the
        // popup's adapter binds that same list.
        layoutTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (courseWisePaymentActivity.paymentCommand.getTaxes() != null) {
                    showTaxPopup();
                } else
                    Snackbar.make(view, "Tax not available", Snackbar.LENGTH_LONG).show();
            }
        });

        // Categories come from the command in its own order, and the modes are every PaymentMode
        // value. With ModeItemSelectedListener registered, the spinner's initial selection also
        // sets selectedPaymentMode.
        spCategory.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, courseWisePaymentActivity.paymentCommand.getPaymentCategorys().toArray()));
        spMode.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, PaymentMode.values()));
        spMode.setOnItemSelectedListener(new ModeItemSelectedListener());

        // Must run after tvTax is bound, because it writes the default tax's name there. It loads
        // no breakdown; setFormData falls back to the command's own breakdown list instead.
        setDefaultTax();
        return view;
    }

    @Override
    public boolean onNextButtonHandler() {
        isMoveToNext = true;
        boolean isValidate = false;
        try {
            // Any exception while reading the rows, such as an unparsable amount or a missing
            // selection, counts as a failed step rather than crashing.
            isValidate = setDetailsPaymentCommand();
        } catch (Exception e) {
            isValidate = false;
            Log.e("CompanyDetailFragment->", e.toString());
            Toast.makeText(context, "Unable to continue, please check the details", Toast.LENGTH_LONG).show();
        }
        // The confirm step is taken as the third fragment held by the fragment manager, so the
        // wizard must keep it at that index.
        CourseWisePaymentConfirmFragment fragment = (CourseWisePaymentConfirmFragment) getFragmentManager().getFragments().get(2);
        // Both flags must hold. isValidate covers amounts and transaction fields, and
        // isReceiptValidate covers receipts as set during setDetailsPaymentCommand.
        if (isValidate && isReceiptValidate) {
            fragment.setFormData(selectedCourseSub);
        }
        if (isValidate && isReceiptValidate)
            return true;
        else
            return false;

    }

    /**
     * Builds the tax picker anew each time. Picking a row loads that tax's breakdown, Remove drops
     * the tax, and Close only dismisses. The dialog is kept in popupDialog because the row click
     * and the breakdown handler also dismiss it.
     */
    public void showTaxPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_tax_popup, null, false);
        TextView tvHeading = layout.findViewById(R.id.tvHeading);
        TextView btnRemove = layout.findViewById(R.id.btnRemove);
        TextView btnClose = layout.findViewById(R.id.btnClose);
        tvHeading.setText("Select Tax");

        builder.setView(layout);

        prepareDialogView(layout);

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the tax also empties the breakdown. The recomputation then hides every
                // row's tax text and leaves the per-row tax lists empty.
                popupDialog.dismiss();
                selectedTax = null;
                tvTax.setText("Tax");
                taxBifurcations = new ArrayList<>(0);
                calculateAndShowTaxAmount();
            }
        });


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });


        popupDialog = builder.create();
        popupDialog.show();
        popupDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Picks the first tax flagged as default, in list order. If the list is null, the exception is
     * caught and logged and selectedTax stays null.
     */
    public void setDefaultTax() {
        try {
            for (Tax t : courseWisePaymentActivity.paymentCommand.getTaxes()) {
                if (t.getIsDefault()) {
                    selectedTax = t;
                    tvTax.setText(selectedTax.getDisplayName());
                    break;
                }
            }

        } catch (Exception e) {
            Log.e("setDefaultTax()-->",e.getMessage());
        }
    }

    /**
     * Reapplies the current mode's field visibility to every company row. It runs on each change
     * of the mode spinner.
     */
    public void resetTransactionDetails() {
        for (int i = 0; i < layoutCompany.getChildCount(); i++) {
            View row = layoutCompany.getChildAt(i);
            onChangePaymentMode(row);
        }
    }

    /**
     * Stores the type on the activity and shows the sections that type needs. Fees shows detail,
     * category and mode, Penalty hides all three, and Additional shows only the mode. Any other
     * type, or null, leaves visibility unchanged.
     */
    public void onPaymentTypeChanged(PaymentType id) {
        courseWisePaymentActivity.selectedPaymentType = id;

        if (courseWisePaymentActivity.selectedPaymentType != null) {
            if (courseWisePaymentActivity.selectedPaymentType.equals(PaymentType.Fees)) {
                layoutPaymentDetail.setVisibility(View.VISIBLE);
                layoutCategory.setVisibility(View.VISIBLE);
                layoutPaymentMode.setVisibility(View.VISIBLE);
            } else if (courseWisePaymentActivity.selectedPaymentType.equals(PaymentType.Penalty)) {
                layoutPaymentDetail.setVisibility(View.GONE);
                layoutCategory.setVisibility(View.GONE);
                layoutPaymentMode.setVisibility(View.GONE);
            } else if (courseWisePaymentActivity.selectedPaymentType.equals(PaymentType.Additional)) {
                layoutPaymentDetail.setVisibility(View.GONE);
                layoutCategory.setVisibility(View.GONE);
                layoutPaymentMode.setVisibility(View.VISIBLE);
            }
        }
    }

    public void prepareDialogView(RelativeLayout layout) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        RecyclerView recyclerView = layout.findViewById(R.id.rvEMI);
        recyclerView.setLayoutManager(layoutManager);
        TaxAdapter adapter = new TaxAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds one row per entry of the command's tax list, by position. The click sets selectedTax
     * before sending the breakdown request, so the response handler can label tvTax with it.
     */
    class TaxAdapter extends RecyclerView.Adapter<TaxAdapter.TaxVH> {

        @Override
        public TaxAdapter.TaxVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_item_row, null, false);
            return new TaxVH(view);
        }

        @Override
        public void onBindViewHolder(TaxAdapter.TaxVH holder, int position) {
            Tax t = courseWisePaymentActivity.paymentCommand.getTaxes().get(position);

            holder.itemName.setText(t.getDisplayName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectedTax changes at once, but taxBifurcations changes only when the
                    // server's answer arrives.
                    selectedTax = t;
                    getTaxBifurcations(selectedTax.getTaxId());
                    popupDialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            courseWisePaymentActivity.paymentCommand.getTaxes().size();

            return courseWisePaymentActivity.paymentCommand.getTaxes().size();
        }

        class TaxVH extends RecyclerView.ViewHolder {
            public TextView itemName;

            public TaxVH(View itemView) {
                super(itemView);
                // The layout params are set here because inflating with a null parent does not
                // apply the layout's own root params.
                itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                itemName = itemView.findViewById(R.id.itemName);
            }
        }
    }

    /**
     * Sends the tax id to the server in the background. The answer reaches
     * getTaxBifurcationsSuccessHandler on the main thread.
     */
    public void getTaxBifurcations(Integer taxId) {
        Map<String, Object> param = new HashMap<>(0);
        param.put("taxId", taxId);

        GetTaxBifurcationAsycnTask asycnTask = new GetTaxBifurcationAsycnTask(param);
        asycnTask.execute();
    }

    /**
     * A usable, non-empty answer recomputes every row's tax, closes the loading dialog and the
     * popup, and shows the tax name. An empty or failed answer shows a failure message instead.
     * The list field is replaced before the emptiness check.
     */
    public void getTaxBifurcationsSuccessHandler(String result) {
        if (!HttpUtil.isFailed(result) && !HttpUtil.hasError(result)) {
            taxBifurcations = JsonUtil.jsonToList(result, TaxBifurcation.class);
            if (this.taxBifurcations != null && taxBifurcations.size() > 0) {
                calculateAndShowTaxAmount();
                customDialogWithMsg.dismiss();
                popupDialog.dismiss();
                tvTax.setText(selectedTax.getDisplayName());
            } else {
                customDialogWithMsg.showFailMessage("Failed to get tax bifurcation", true);
            }
        } else {
            customDialogWithMsg.showFailMessage("Failed to get tax bifurcation", true);
        }
    }

    /**
     * Recomputes, for each company row, the tax contained in the entered amount, treating that
     * amount as tax-inclusive. With several parts, percentage parts are taken on a back-calculated
     * pre-tax base and fixed parts are added at face value. With a single part, the tax is
     * extracted straight from the amount.
     */
    public void calculateAndShowTaxAmount() {

        // Every total and list restarts here, so repeated calls never double count.
        // totalCompAmount is rebuilt from the field texts, which also re-syncs it after watcher
        // edits.
        totalCompAmount=0F;
        totalTaxAmount=0F;
        taxAmountList.clear();
        taxPerList.clear();


        for (int i = 0; i < layoutCompany.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) layoutCompany.getChildAt(i);
            TextView tvCompTaxAmount = row.findViewById(R.id.tvCompTaxAmount);
            EditText etCompAmount = row.findViewById(R.id.etCompAmount);
            tvCompTaxAmount.setVisibility(View.VISIBLE);
            // An empty amount field counts as zero and gets no tax.
            if (StringUtility.isNotEmpty(etCompAmount.getText().toString()))
                totalCompAmount += Float.parseFloat(etCompAmount.getText().toString());
            Float amount = null;
            Float taxAmount = 0F;
            if (StringUtility.isNotEmpty(etCompAmount.getText().toString())) {
                amount = Float.parseFloat(etCompAmount.getText().toString());
            } else
                amount = 0F;
            List<TransactionTaxBifurcation> transactionTaxBifurcations = new ArrayList<>(0);
            Double totalTaxPer = 0.0;
            // calculation logic
            if (taxBifurcations.size() > 1 && amount > 0) {
                Float totalTaxPerPercentage = 0F;
                for (int t = 0; t < taxBifurcations.size(); t++) {
                    TaxBifurcation taxBifurcation = taxBifurcations.get(t);
                    Float taxPerTemp = taxBifurcation.getTaxAmtPer();
                    if (taxBifurcation.getType().equals("Percentage")) {
                        totalTaxPerPercentage += taxPerTemp;
                    } else {
                        if (taxPerTemp == null)
                            taxPerTemp = 0F;

                        // fixed amounts add directly to the tax
                        taxAmount += taxPerTemp;
                        TransactionTaxBifurcation transactionTaxBifurcation = new TransactionTaxBifurcation();
                        transactionTaxBifurcation.setTax(selectedTax);
                        transactionTaxBifurcation.setAmount(Double.parseDouble(taxPerTemp.toString()));
                        transactionTaxBifurcation.setTaxBifurcation(taxBifurcation);
                        transactionTaxBifurcation.setTaxBifurcationName(taxBifurcation.getDisplayName());
                        transactionTaxBifurcations.add(transactionTaxBifurcation);
                    }
                }
                // Total amount calculation without tax
                Float costWithoutTax = calculateActualCostWithoutTax(amount, totalTaxPerPercentage);
                if (totalTaxPerPercentage > 0) {
                    // calculate tax amount
                    for (int t = 0; t < taxBifurcations.size(); t++) {
                        TaxBifurcation taxBifurcation = taxBifurcations.get(t);
                        Float taxPerTemp = taxBifurcation.getTaxAmtPer();
                        TransactionTaxBifurcation transactionTaxBifurcation = new TransactionTaxBifurcation();
                        if (taxPerTemp == null) {
                            taxPerTemp = 0F;
                        }
                        if (taxPerTemp != 0F && taxBifurcation.getType().equals("Percentage")) {
                            totalTaxPer = totalTaxPer + taxPerTemp;
                            Float taxedAmount = calculatePercentageOfAmount(costWithoutTax, taxPerTemp);
                            taxAmount = taxAmount + taxedAmount;
                            transactionTaxBifurcation.setAmount(Double.parseDouble(taxedAmount.toString()));
                            transactionTaxBifurcation.setTax(selectedTax);
                            transactionTaxBifurcation.setTaxBifurcation(taxBifurcation);
                            transactionTaxBifurcation.setTaxBifurcationName(taxBifurcation.getDisplayName());
                            transactionTaxBifurcation.setTaxPer(taxPerTemp);
                            transactionTaxBifurcations.add(transactionTaxBifurcation);
                        }
                    }
                }
                // The row keeps its TransactionTaxBifurcation list as a view tag, and
                // setDetailsPaymentCommand reads it back from there.
                row.setTag(R.string.ttbTag, transactionTaxBifurcations);
            } else
                taxAmount = 0F;
            // With a single part, a percentage is extracted directly: 1180 at 18% gives
            // 1180*18/118 = 180. A fixed part counts at face value, and a zero or missing rate
            // adds nothing.
            if (taxBifurcations.size() == 1 && amount > 0) {
                TaxBifurcation taxBifurcation = taxBifurcations.get(0);
                Float taxPerTemp = taxBifurcation.getTaxAmtPer();
                if (taxBifurcation.getType().equals("Percentage")) {
                    if (taxPerTemp == null)
                        taxPerTemp = 0F;
                    Double taxPer = 0.0;
                    if (taxPerTemp != 0F) {
                        taxPer = taxPer + taxPerTemp;
                        totalTaxPer = taxPer;
                        Float taxedAmount = calculateTaxAmount(amount, taxPerTemp);
                        taxAmount += taxedAmount;
                        TransactionTaxBifurcation transactionTaxBifurcation = new TransactionTaxBifurcation();
                        transactionTaxBifurcation.setAmount(Double.parseDouble(taxedAmount.toString()));
                        transactionTaxBifurcation.setTax(selectedTax);
                        transactionTaxBifurcation.setTaxBifurcation(taxBifurcation);
                        transactionTaxBifurcation.setTaxBifurcationName(taxBifurcation.getDisplayName());
                        transactionTaxBifurcation.setTaxPer(taxPerTemp);
                        transactionTaxBifurcations.add(transactionTaxBifurcation);
                    }
                } else {
                    if (taxPerTemp == null)
                        taxPerTemp = 0F;
                    taxAmount = taxAmount + taxPerTemp;
                    TransactionTaxBifurcation transactionTaxBifurcation = new TransactionTaxBifurcation();
                    transactionTaxBifurcation.setTax(selectedTax);
                    transactionTaxBifurcation.setTaxBifurcation(taxBifurcation);
                    transactionTaxBifurcation.setAmount(Double.parseDouble(taxPerTemp.toString()));
                    transactionTaxBifurcations.add(transactionTaxBifurcation);
                }
                row.setTag(R.string.ttbTag, transactionTaxBifurcations);
            }
            // The displayed tax shows at most two fraction digits.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            String taxText = "";
            // Without a selected tax, the text is hidden and nothing is appended, so the lists
            // then hold no entry for the row.
            if (null == selectedTax)
                tvCompTaxAmount.setVisibility(View.GONE);
            else {
                taxText = "Included " + selectedTax.getDisplayName() + " " + context.getResources().getString(R.string.Rs) + " " + df.format(taxAmount);
                // taxPerList gets the summed non-zero percentage rate, or 0 when only fixed parts
                // applied.
                taxAmountList.add(taxAmount);
                taxPerList.add(totalTaxPer.floatValue());
                totalTaxAmount += taxAmount;
                tvCompTaxAmount.setText(taxText);
            }
        }
    }

    /**
     * Rebuilds every company row for the chosen subscription and shows the student's committed,
     * paid and remaining amounts. The paid field shows N/A when the command has no paid amount.
     */
    public void setFormData(Coursesubscription coursesubscription) {
        selectedCourseSub = coursesubscription;
        // sum of the amounts assigned to all companies except the last one
        Float allocatedAmount = 0F;
        totalCompAmount = 0F;
        layoutCompany.removeAllViews();
        tvStudName.setText(courseWisePaymentActivity.profileBasicDetails.getName());
        tvCommittedAmount.setText("" + courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getCommittedFee().intValue());
        if (courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount() != null)
            tvPaidAmount.setText("" + courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount().intValue());
        else
            tvPaidAmount.setText("N/A");
        tvRemFees.setText("" + courseWisePaymentActivity.courseRemaining.intValue());

        int i = 0;

        // Adds one row per company mapping, in the command's order. setDetailsPaymentCommand
        // relies on this order when it pairs rows and companies by index.
        for (Brncmpper bcp : courseWisePaymentActivity.paymentCommand.getBrncmppers()) {
            View row = getLayoutInflater().inflate(R.layout.layout_brncmp_row, null, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(7, 12, 7, 7);
            row.setLayoutParams(lp);
            TextView tvCompName = row.findViewById(R.id.tvCompName);
            EditText etCompAmount = row.findViewById(R.id.etCompAmount);
            tvCompName.setText(bcp.getBrncmp().getCompanyName());
            int calculatedAmount;
            Float cp = bcp.getCmpPercentage();
            ++i;
            Float paidAmt = courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount() != null ? courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount().floatValue() : 0F;
            // Every company except the last gets its percentage of the paid amount, and the last
            // gets whatever remains. The prefilled amounts therefore add up to the paid amount's
            // integer part. Example: paid 10000 at 60% and 40% gives 6000, then 10000 - 6000 =
            // 4000.
            if (i == courseWisePaymentActivity.paymentCommand.getBrncmppers().size()) {
                calculatedAmount = paidAmt.intValue() - allocatedAmount.intValue();
            } else {
                // Math.round on a float returns an int, so the division by 100 truncates. For
                // example, paid 1001 at 33.3% gives 33333/100 = 333.
                calculatedAmount = Math.round(paidAmt * cp) / 100;
                allocatedAmount += calculatedAmount;
            }
            etCompAmount.setText("" + calculatedAmount);

            EditText etReceiptNo = row.findViewById(R.id.etReceiptNo);

            TextView tvAG = row.findViewById(R.id.tvAG);
            TextView tvClear = row.findViewById(R.id.tvClear);
            RelativeLayout layoutTVRecpt = row.findViewById(R.id.layoutTVRecpt);
            RelativeLayout layoutETRecpt = row.findViewById(R.id.layoutETRecpt);

            EditText etDated = row.findViewById(R.id.etDated);

            LinearLayout layoutTxnDetail = row.findViewById(R.id.layoutTxnDetail);
            EditText etRefNo = row.findViewById(R.id.etRefNo);
            TextInputLayout ilDated = row.findViewById(R.id.ilDated);
            LinearLayout layoutBank = row.findViewById(R.id.layoutBank);
            LinearLayout layoutCity = row.findViewById(R.id.layoutCity);

            // tvAG writes the "-1" marker into the receipt field and shows the text view in place
            // of the input. The focus listener and setDetailsPaymentCommand accept "-1" without a
            // server check. tvClear reverses this and empties the field.
            tvAG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutETRecpt.setVisibility(View.GONE);
                    layoutTVRecpt.setVisibility(View.VISIBLE);
                    etReceiptNo.setText("-1");
                }
            });

            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutETRecpt.setVisibility(View.VISIBLE);
                    layoutTVRecpt.setVisibility(View.GONE);
                    etReceiptNo.setText("");
                }
            });

            // Opens the date picker, passing the current time as its bound.
            etDated.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimeUtility.openDatePickerMin(etDated, context, new Date().getTime());
                }
            });

            // New rows get the current mode's field visibility straight away.
            onChangePaymentMode(row);
            // On any focus change, a non-empty number other than "-1" clears the row's verified
            // tag and isReceiptValidate. The number is sent to the server only when the field
            // loses focus. "-1" sets isReceiptValidate directly, and an empty field changes
            // nothing.
            etReceiptNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (StringUtility.isNotEmpty(etReceiptNo.getText().toString())) {
                        if (etReceiptNo.getText().toString().equalsIgnoreCase("-1"))
                            isReceiptValidate = true;
                        else {
                            isReceiptValidate = false;
                            etReceiptNo.setTag(R.id.etReceiptNo, null);
                            if (!hasFocus) {
                                checkIfReceiptNoAlreadyPresent(etReceiptNo);
                            }

                        }
                    }
                }
            });
            // The watcher is attached after the prefill was set, so the prefill does not pass
            // through it. The code after the watcher adds the prefill to the total instead.
            layoutCompany.addView(row);
            etCompAmount.clearFocus();
            // Keeps totalCompAmount in step with edits: the old text is subtracted before the
            // change and the new text is added after it.
            etCompAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (StringUtility.isNotEmpty(s.toString()))
                        totalCompAmount -= Float.parseFloat(s.toString());
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!StringUtility.isEmpty(s.toString())) {
                        totalCompAmount += Float.parseFloat(s.toString());
                        // Compares the total against the shown paid amount. Over the limit, the
                        // field is cleared, and that clear runs beforeTextChanged, which subtracts
                        // the rejected value. The total then falls back to the other rows' sum.
                        if (totalCompAmount.intValue() <= Integer.parseInt(tvPaidAmount.getText().toString())) {
                            if (selectedTax != null && taxBifurcations != null && taxBifurcations.size() > 0) {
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
                public void afterTextChanged(Editable s) {

                }
            });
            if (StringUtility.isNotEmpty(etCompAmount.getText().toString()))
                totalCompAmount += Float.parseFloat(etCompAmount.getText().toString());
        }
        // If no breakdown has been loaded yet, the command's own breakdown is used for the initial
        // calculation.
        if (taxBifurcations == null || taxBifurcations.isEmpty())
            taxBifurcations = courseWisePaymentActivity.paymentCommand.getTaxBifurcations();

        calculateAndShowTaxAmount();
    }

    /**
     * Back-calculates the pre-tax part of a tax-inclusive total. For example, 1180 at rate 18
     * gives 1180 - 180 = 1000.
     */
    public Float calculateActualCostWithoutTax(Float greatTotal, Float taxTotal) {
        Float taxAmount = greatTotal - calculateTaxAmount(greatTotal, taxTotal);
        return taxAmount;
    }

    /**
     * Returns the tax contained in a tax-inclusive amount as amount*tax/(tax+100). For example,
     * 1180 at 18 gives 180, and a rate of 0 gives 0.
     */
    public Float calculateTaxAmount(Float amount, Float tax) {
        Float computedAmount = (amount * tax) / (tax + 100.0f);
        return computedAmount;
    }

    /**
     * Returns a plain percentage of an amount, for example 1000 at 9 gives 90. A null amount or a
     * non-positive rate gives 0.
     */
    public Float calculatePercentageOfAmount(Float amount, Float tax) {
        Float computedAmount = 0F;
        if (amount != null && tax > 0)
            computedAmount = (amount * tax) / (100.0f);
        return computedAmount;
    }

    /**
     * Shows every transaction field first and then hides some by mode, so switching never leaves
     * fields hidden by an earlier mode. Cheque and Demand Draft keep all fields, and the gateway,
     * swipe, internet banking and Paytm modes hide date, bank and city. Cash and Cash Deposit hide
     * the whole block. A null mode leaves everything shown and the hint unchanged.
     */
    public void onChangePaymentMode(View row) {
        LinearLayout layoutTxnDetail = row.findViewById(R.id.layoutTxnDetail);
        EditText etRefNo = row.findViewById(R.id.etRefNo);
        TextInputLayout ilRefNo = row.findViewById(R.id.tiRefNo);
        TextInputLayout ilDated = row.findViewById(R.id.ilDated);
        LinearLayout layoutBank = row.findViewById(R.id.layoutBank);
        LinearLayout layoutCity = row.findViewById(R.id.layoutCity);

        // show all transaction fields by default
        ilDated.setVisibility(View.VISIBLE);
        layoutBank.setVisibility(View.VISIBLE);
        layoutCity.setVisibility(View.VISIBLE);
        layoutTxnDetail.setVisibility(View.VISIBLE);

        if (selectedPaymentMode != null) {
            ilRefNo.setHint(selectedPaymentMode.getName() + " No.");
            if (selectedPaymentMode.getName().equals(PaymentMode.Cheque.getName())) {
                // do nothing for this mode
            } else if (selectedPaymentMode.getName().equals(PaymentMode.OnlineGateway.getName())) {
                ilDated.setVisibility(View.GONE);
                layoutBank.setVisibility(View.GONE);
                layoutCity.setVisibility(View.GONE);
            } else if (selectedPaymentMode.getName().equals(PaymentMode.Cash.getName())) {
                layoutTxnDetail.setVisibility(View.GONE);
            } else if (selectedPaymentMode.getName().equals(PaymentMode.DemandDraft.getName())) {
                // do nothing for this mode
            } else if (selectedPaymentMode.getName().equals(PaymentMode.Swipe.getName())) {
                ilDated.setVisibility(View.GONE);
                layoutBank.setVisibility(View.GONE);
                layoutCity.setVisibility(View.GONE);
            } else if (selectedPaymentMode.getName().equals(PaymentMode.InternetBanking.getName())) {
                ilDated.setVisibility(View.GONE);
                layoutBank.setVisibility(View.GONE);
                layoutCity.setVisibility(View.GONE);
            } else if (selectedPaymentMode.getName().equals(PaymentMode.Paytm.getName())) {
                ilDated.setVisibility(View.GONE);
                layoutBank.setVisibility(View.GONE);
                layoutCity.setVisibility(View.GONE);
            } else if (selectedPaymentMode.getName().equals(PaymentMode.CashDeposit.getName())) {
                layoutTxnDetail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty numbers are not sent. Requests run on the serial executor, so checks for several rows
     * complete one at a time, in the order started.
     */
    public void checkIfReceiptNoAlreadyPresent(EditText etReceiptNo) {
        Map<String, Object> param = new HashMap<>(0);
        if (StringUtility.isNotEmpty(etReceiptNo.getText().toString())) {
            param.put("receiptNo", etReceiptNo.getText().toString());
            CheckReceiptNoAsyncTask checkReceiptNoAsyncTask = new CheckReceiptNoAsyncTask(param, etReceiptNo);
            checkReceiptNoAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }


    /**
     * Checks one receipt number with a POST to the role's checkReceiptNo endpoint and updates the
     * field it came from.
     */
    class CheckReceiptNoAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;
        EditText etReceiptNo;

        public CheckReceiptNoAsyncTask(Map<String, Object> param, EditText etReceiptNo) {
            this.param = param;
            this.etReceiptNo = etReceiptNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Receipt validity is dropped while the check is pending.
            isReceiptValidate = false;
            customDialogWithMsg.showLoading("Verifying Receipt Number...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String res = net.selsavan.eisdigital.util.HttpUtil.send(net.selsavan.eisdigital.util.HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/checkReceiptNo", "POST", param, LoginActivity.EISC_ACCESS_TOKEN);

            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!net.selsavan.eisdigital.util.HttpUtil.isFailed(result) && !net.selsavan.eisdigital.util.HttpUtil.hasError(result)) {
                customDialogWithMsg.dismiss();
                // A "true" body means the number already exists, so the field is cleared with an
                // error. Otherwise the field is tagged as verified, which setDetailsPaymentCommand
                // requires. If Next was pressed earlier, the activity's Next view is clicked
                // again.
                if (result.equalsIgnoreCase("true")) {
                    etReceiptNo.setError("Receipt No is already present.");
                    etReceiptNo.setText("");
                    isReceiptValidate = false;
                } else {
                    isReceiptValidate = true;
                    etReceiptNo.setTag(R.id.etReceiptNo, Boolean.TRUE);
                    etReceiptNo.setError(null);
                    if (isMoveToNext) {
                        getActivity().findViewById(R.id.next).performClick();
                    }
                }
            } else {
                // A network or server failure is handled like a rejection: the number is cleared
                // and has to be entered again.
                customDialogWithMsg.showFailMessage("Failed to validate Receipt Number", true);
                etReceiptNo.setError("Failed to validate Receipt No.");
                etReceiptNo.setText("");
                isReceiptValidate = false;
            }
        }
    }

    /**
     * Fetches the parts of one tax by id with a GET and hands the raw reply to
     * getTaxBifurcationsSuccessHandler, which does all result handling.
     */
    class GetTaxBifurcationAsycnTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public GetTaxBifurcationAsycnTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String res = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getTaxBifurcation", "GET", param, LoginActivity.EISC_ACCESS_TOKEN);
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            getTaxBifurcationsSuccessHandler(result);
        }

    }

    /**
     * Applies a payment type chosen elsewhere in the stepper to this step's section visibility.
     */
    class FragmentRefreshListener implements PaymentProgressMobileStepper.FragmentRefreshListener {
        @Override
        public void onRefresh(PaymentType paymentType) {
            Toast.makeText(context, "Amount", Toast.LENGTH_LONG).show();
            courseWisePaymentActivity.selectedPaymentType = paymentType;
            onPaymentTypeChanged(paymentType);
        }
    }


    /**
     * Each mode change updates selectedPaymentMode and then the fields of all rows.
     */
    class ModeItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            selectedPaymentMode = (PaymentMode) adapterView.getSelectedItem();
            resetTransactionDetails();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Writes category, tax, mode and one CompanyTransactionDetail per row into the fee command,
     * and returns whether the rows pass. isReceiptValidate is set as a side effect. The details
     * and total tax are stored even when validation fails.
     */
    public boolean setDetailsPaymentCommand() {
        boolean isValidate = true;
        PaymentCategory cat = (PaymentCategory) spCategory.getSelectedItem();
        // A missing category or mode throws here, and onNextButtonHandler reports that as a failed
        // step.
        courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setPaymentCategoryId(cat.getPaymentCategoryId());
        if (selectedTax != null)
            courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setTaxId(selectedTax.getTaxId());
        courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setPaymentMode(selectedPaymentMode.getName());
        List<CompanyTransactionDetail> companyTransactionDetails = new ArrayList<>(0);
        boolean isAllReceiptValid = true;
        for (int i = 0; i < layoutCompany.getChildCount(); i++) {
            View row = layoutCompany.getChildAt(i);
            // Row i pairs with company i because setFormData added the rows in list order.
            Brncmpper brncmpper = courseWisePaymentActivity.paymentCommand.getBrncmppers().get(i);
            CompanyTransactionDetail companyTransactionDetail = new CompanyTransactionDetail();
            EditText etCompAmount = row.findViewById(R.id.etCompAmount);
            EditText etReceiptNo = row.findViewById(R.id.etReceiptNo);
            EditText etRefNo = row.findViewById(R.id.etRefNo);
            EditText etDated = row.findViewById(R.id.etDated);
            EditText etBankName = row.findViewById(R.id.etBankName);
            EditText etBranch = row.findViewById(R.id.etBranch);
            EditText etCity = row.findViewById(R.id.etCity);
            companyTransactionDetail.setBranchCompanyId(brncmpper.getBrncmp().getBrncmpId());

            if (StringUtility.isNotEmpty(etCompAmount.getText().toString()))
                companyTransactionDetail.setBranchCompanyAmount(Double.parseDouble(etCompAmount.getText().toString()));
            companyTransactionDetail.setReceiptNo(etReceiptNo.getText().toString());
            companyTransactionDetail.setChequeDDDetailNo(etRefNo.getText().toString());
            companyTransactionDetail.setChequeDDDated(etDated.getText().toString());
            companyTransactionDetail.setChequeDDBankName(etBankName.getText().toString());
            companyTransactionDetail.setChequeDDCity(etCity.getText().toString());
            companyTransactionDetail.setChequeDDBranch(etBranch.getText().toString());

            // Cash and Cash Deposit need no reference. Every other mode needs a reference number,
            // and Cheque and Demand Draft also need a date.
            if (selectedPaymentMode.getName().equals(PaymentMode.Cash.getName()) || selectedPaymentMode.getName().equals(PaymentMode.CashDeposit.getName()))
                isValidate = true;
            else {
                if (StringUtility.isEmpty(etRefNo.getText().toString())) {
                    etRefNo.setError("Required");
                    isValidate = false;
                }
                if (selectedPaymentMode.getName().equals(PaymentMode.Cheque.getName()) || selectedPaymentMode.getName().equals(PaymentMode.DemandDraft.getName())) {
                    if (StringUtility.isEmpty(etDated.getText().toString())) {
                        etDated.setError("Required");
                        isValidate = false;
                    }
                }
            }
            // If this field held focus, clearing it fires the focus listener, which drops the
            // verified tag and starts a server check. The row then fails below, and the check's
            // success presses Next again.
            etReceiptNo.clearFocus();
            // A receipt passes only as the "-1" marker or when a server check has tagged it as
            // verified.
            if (StringUtility.isEmpty(etReceiptNo.getText().toString()))
                isAllReceiptValid = false;
            else if (!etReceiptNo.getText().toString().equalsIgnoreCase("-1") && !Boolean.TRUE.equals(etReceiptNo.getTag(R.id.etReceiptNo))) {
                isAllReceiptValid = false;
            }

            // Reads the entries calculateAndShowTaxAmount stored for this row index, so that
            // method must have run with the current tax and rows.
            if (selectedTax != null) {
                TransactionTax tt = new TransactionTax();
                tt.setTax(selectedTax);
                tt.setTaxName(selectedTax.getDisplayName());
                tt.setAmount(Double.parseDouble(taxAmountList.get(i).toString()));
                tt.setTaxPer(taxPerList.get(i));
                companyTransactionDetail.setTransactionTax(tt);
                companyTransactionDetail.setTransactionTaxBifurcations((List<TransactionTaxBifurcation>) row.getTag(R.string.ttbTag));
            }
            companyTransactionDetails.add(companyTransactionDetail);
        }
        isReceiptValidate = isAllReceiptValid;
        // The integer parts of the company total and the paid amount must match. Otherwise every
        // amount is cleared with an error and the step fails.
        if (totalCompAmount.intValue() != courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount().intValue()) {
            for (int i = 0; i < layoutCompany.getChildCount(); i++) {
                LinearLayout row = (LinearLayout) layoutCompany.getChildAt(i);
                EditText etCompAmount = row.findViewById(R.id.etCompAmount);
                etCompAmount.clearFocus();
                etCompAmount.setError("All companies total amount must be equal to paid amount");
                etCompAmount.setText("");
                isValidate = false;
            }
        }

        courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setCompanyTransactionDetails(companyTransactionDetails);
        courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setTotalTaxAmount(totalTaxAmount);
        return isValidate;
    }
}
