/*
 * Collects the payment amount step of a course-wise payment wizard: the user picks one subscribed
 * course, enters an amount, and may enter a next instalment amount and date. It can also pull
 * predefined EMI instalments from the server and fill the form from one of them. Field edits keep
 * the remaining-fees label current, and onNextButtonHandler copies the values into the hosting
 * activity's payment command before handing the chosen subscription to the wizard's second
 * fragment. Most state lives in fields shared between the UI listeners, the EMI popup and
 * setDataToCommand, and onPaymentTypeChanged decides which parts of the form apply.
 */
package net.selsavan.eisdigital.admin.act.payment.paymentcoursewise.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.selsavan.accounts.enums.PaymentType;
import com.selsavan.base.hib.Installment;
import com.selsavan.mobile.domain.Course;
import com.selsavan.stud.hib.Coursesubscription;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.payment.paymentcoursewise.CourseWisePaymentActivity;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.wizard.StepperFragment;

public class CourseWisePaymentAmountFragment extends StepperFragment{

    /**
     * Hosting activity, cast in onCreate; its paymentCommand and selectedPaymentType are read and
     * written throughout this fragment.
     */
    CourseWisePaymentActivity courseWisePaymentActivity;
    Context context;
    Spinner spCourses;
    TextView tvEMI;
    EditText etNIA,etNID,etAmount;
    TextView tvRemFees,tvCommFees;
    LinearLayout layoutNI, layoutPaymentDetail, layoutEnquiryCourse;
    /**
     * Cached EMI list from the server; once non-empty, getDefinedEMIs reuses it instead of
     * fetching again.
     */
    List<Installment> installments = new ArrayList<>(0);
    /**
     * Subscription the amount is checked against; set by the spinner listener, by onClickPay and
     * as a side effect of getSubscribeCoursePosition.
     */
    Coursesubscription selectedCourseSub;
    /**
     * The instalment the user chose in the EMI popup and the list entry right after it, which
     * prefills the next-instalment fields.
     */
    Installment selectedInstallment,nextInstallment;
    /**
     * True only after a row in the EMI popup is paid from; selecting a spinner item or switching
     * to Penalty or Additional clears it, and setDataToCommand reads it to decide the EMI
     * bookkeeping.
     */
    boolean isPayFromEMI=false;
    /**
     * Kept as a field so that onClickPay and the cancel button can dismiss the popup opened last.
     */
    AlertDialog emiDialog;


    /**
     * Context and activity are captured here, before onCreateView, which relies on both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getContext();
        courseWisePaymentActivity=(CourseWisePaymentActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.course_wise_payment_amount_fragment,container,false);
        spCourses=view.findViewById(R.id.spCourses);
        tvEMI=view.findViewById(R.id.tvEMI);
        etAmount=view.findViewById(R.id.etAmount);
        tvCommFees=view.findViewById(R.id.tvCommFees);
        tvRemFees=view.findViewById(R.id.tvRemFees);
        etNIA=view.findViewById(R.id.etNIA);
        etNID=view.findViewById(R.id.etNID);
        layoutPaymentDetail=view.findViewById(R.id.layoutPaymentDetail);
        layoutNI=view.findViewById(R.id.layoutNI);
        layoutEnquiryCourse=view.findViewById(R.id.layoutEnquiryCourse);

        tvEMI.setOnClickListener(new MyOnClickListener());


        // A placeholder with subscription id -1 and the name "Select Course" is inserted at index
        // 0; the spinner lists it first, and each later check treats an id below 0, or not above
        // 0, as no course chosen.
        List<Coursesubscription> subscribedCourses=courseWisePaymentActivity.paymentCommand.getSubscribedCourses();

        Coursesubscription firstElement=new Coursesubscription();
        firstElement.setCourseSubscriptionId(-1);
        Course course=new Course();
        course.setName("Select Course");
        firstElement.setCourse(course);
        subscribedCourses.add(0, firstElement);

        Float totalCommFees=0f;
        tvRemFees.setText("N/A");
        tvCommFees.setText(totalCommFees.intValue()+"");

        for (Coursesubscription coursesub :subscribedCourses){
            if (coursesub.getCourseSubscriptionId() > 0) {
                Float commFees = coursesub.getCommittedFees().floatValue();
                totalCommFees = totalCommFees + commFees;
            }
        }

        // Tapping the next-instalment date field opens a date picker, passing the current time in
        // milliseconds.
        etNID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeUtility.openDatePickerMin(etNID, context, new Date().getTime());
            }
        });

        // When the next-instalment amount field loses focus, and the command does not lift the
        // restriction, the amount is compared with the remaining-fees label; for example, NIA 4000
        // against a remaining 3000 shows the error and a toast, while 2000 clears it.
        etNIA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etNIA.setError(null);
                if (!hasFocus && !courseWisePaymentActivity.paymentCommand.isNotRestrictNIA()
                        && StringUtility.isNotEmpty(tvRemFees.getText().toString())) {
                    if (StringUtility.isNotEmpty(etNIA.getText().toString())) {
                        Double nia = Double.parseDouble(etNIA.getText().toString());
                        Double remAmt = Double.parseDouble(tvRemFees.getText().toString());
                        if (nia > remAmt) {
                            etNIA.setError("NIA can not be greater tha Remaining Amount");
                            Toast.makeText(context, "NIA can not be greater tha Remaining Amount", Toast.LENGTH_LONG).show();
                        } else {
                            etNIA.setError(null);
                        }
                    }
                }
            }
        });

        // The committed-fees label shows the command's committed total, truncated to an int.
        tvCommFees.setText(courseWisePaymentActivity.paymentCommand.getCourseSubCommitedTot().intValue()+"");
        spCourses.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item,subscribedCourses));
        spCourses.setOnItemSelectedListener(new OnItemSelectedListener());

        // Recomputes the remaining fees on every edit of the amount, which needs a real course to
        // be chosen first; otherwise the spinner's selected view gets the "Required" error and
        // nothing else happens.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                etAmount.clearFocus();
                etAmount.requestFocus();
                if (selectedCourseSub == null) {
                    ((TextView) spCourses.getSelectedView()).setError("Required");
                    return;
                }
                if (selectedCourseSub.getCourseSubscriptionId() < 0) {
                    ((TextView) spCourses.getSelectedView()).setError("Required");
                    return;
                }

                // A lone "." is treated like empty text so that Double.parseDouble is not given it
                // while the user is still typing a decimal.
                if (StringUtility.isNotEmpty(editable.toString()) && !editable.toString().equalsIgnoreCase(".")) {
                    Double amount = Double.parseDouble(editable.toString());
                    Double remFees = null;
                    // Only for Fees payments is an amount above the remaining fees refused. The
                    // setText("") call fires this watcher again with empty text, which resets the
                    // label to the full remaining fees. The error set next then replaces the
                    // "greater than 0" one. Example: remaining 5000 and typed 6000 clears the
                    // field, while a typed 2000 shows 3000.
                    if (amount > selectedCourseSub.getRemainingFees()&&courseWisePaymentActivity.selectedPaymentType.equals(PaymentType.Fees)) {
                        etAmount.setText("");
                        etAmount.setError("Amount must be lower than remaining amount");
                    } else {
                        // For other payment types the subtraction can go below zero; remaining
                        // 1000 with a Penalty amount of 1500 shows -500. intValue truncates, so
                        // 999.9 is shown as 999.
                        remFees = selectedCourseSub.getRemainingFees() - amount;
                        tvRemFees.setText(remFees.intValue() + "");
                    }
                }else {
                    etAmount.setError("Amount must be greater than 0");
                    if (selectedCourseSub != null) {
                        tvRemFees.setText(selectedCourseSub.getRemainingFees().intValue() + "");
                    }
                }
            }
        });
        return view;
    }

    /**
     * Wizard hook for moving on: fills the command, applies the NIA rule, and only when both pass
     * hands the selected subscription to the fragment at index 1 of the fragment manager's list.
     * Any exception is logged and whatever value valid held by then is returned.
     */
    @Override
    public boolean onNextButtonHandler() {
        boolean valid=false;
        try {
            valid=setDataToCommand();
            valid = validateNIA(valid);
            CourseWiseCompanyDetailFragment cwdetailFrgment=(CourseWiseCompanyDetailFragment) getFragmentManager().getFragments().get(1);

            if (valid) {
                cwdetailFrgment.setFormData(selectedCourseSub);
            }
        }catch (Exception e){
            Log.e("CoursePayment-->",e.getMessage());
        }

        return valid;
    }

    /**
     * Refreshes the remaining-fees label after a spinner change, using Math.round rather than the
     * truncation of the text watcher; remaining 1000.6 with an empty amount shows 1001, and with
     * an amount of 200 shows 801.
     */
    public void setPaidAmount(){
            if (StringUtility.isNotEmpty(etAmount.getText().toString())) {
                Double amount = Double.parseDouble(etAmount.getText().toString());
                Double remFees = selectedCourseSub.getRemainingFees() - amount;
                tvRemFees.setText(Math.round(remFees.doubleValue()) + "");
            } else {
                tvRemFees.setText(Math.round(selectedCourseSub.getRemainingFees().doubleValue()) + "");
            }
    }

    /**
     * Opens the popup straight away when instalments are already loaded; otherwise it fetches them
     * for the command's enquiry number, and the result comes back through getEMISuccessHandler.
     */
    public void getDefinedEMIs(){
        if (installments.size() > 0) {
            openEMIPopup();
        } else {
            Map params = new HashMap(0);
            params.put("enquiryId", courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getEnquiryNo());
            new GetDefinedEMIAsyncTask(params).execute();
        }
    }

    /**
     * Error or failed responses are shown raw in a toast. An empty or unparseable list leaves the
     * cache empty, so the next tap fetches again.
     */
    public void getEMISuccessHandler(String result) {
        if (HttpUtil.hasError(result) || HttpUtil.isFailed(result)) {
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
        } else {
            installments = JsonUtil.jsonToList(result,Installment.class);

            if (installments != null && installments.size() > 0) {
                openEMIPopup();
            } else {
                Toast.makeText(context, "EMI not defined", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * prepareEMIView runs first and sets a listener on the cancel button. The dismiss listener set
     * further down then replaces it, so cancel closes the popup.
     */
    public void openEMIPopup(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        RelativeLayout emiLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_emi_popup, null, false);

        builder.setView(emiLayout);
        prepareEMIView(emiLayout);

        emiDialog = builder.create();
        emiDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                emiDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                        getResources().getColor(R.color.colorPrimary));
                emiDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                        getResources().getColor(R.color.gray));
            }
        });

        View btnCancel = emiLayout.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emiDialog.dismiss();
            }
        });

        emiDialog.show();
        emiDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * A new adapter is created for each popup, so its row counter and last-seen course name start
     * fresh every time the popup opens.
     */
    public void prepareEMIView(RelativeLayout emiLayout) {
        LinearLayoutManager layoutMgr = new LinearLayoutManager(context);
        RecyclerView rvEMIs = (RecyclerView) emiLayout.findViewById(R.id.rvEMI);
        rvEMIs.setLayoutManager(layoutMgr);
        rvEMIs.setAdapter(new EMIAdapter());

        ((TextView) emiLayout.findViewById(R.id.btnCancel)).setOnClickListener(new MyOnClickListener());
    }

    /**
     * Fills the form from the chosen instalment. nextElementPos is simply the following index in
     * the flat list, or none past the end. The course is matched by name against the subscribed
     * courses.
     */
    public void onClickPay(View view, int nextElementPos, int position){

        isPayFromEMI=true;
        etAmount.setError(null);

        if (nextElementPos < installments.size()) {
            nextInstallment = installments.get(nextElementPos);
        } else {
            nextInstallment = null;
        }
        selectedInstallment = installments.get(position);

        for (Coursesubscription coursesub : courseWisePaymentActivity.paymentCommand.getSubscribedCourses()) {
            if (coursesub.getCourse().getName().equals(selectedInstallment.getCourseName())) {
                this.selectedCourseSub = coursesub;
                break;
            }
        }
        spCourses.setSelection(getSubscribeCoursePosition(courseWisePaymentActivity.paymentCommand.getSubscribedCourses(), selectedInstallment.getCourseName()));
        // Setting the amount runs the text watcher, which checks it against the matched
        // subscription and updates the remaining-fees label.
        etAmount.setText(selectedInstallment.getAmount().intValue() + "");

        if(nextInstallment!=null) {
            etNIA.setText(nextInstallment.getAmount().intValue() + "");
            etNID.setText(nextInstallment.getDate() + "");
        } else {
            etNIA.setText("");
            etNID.setText("");
            courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setNextIntallAmt(null);
            courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setNextIntallDate(null);
        }

       courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setInstallmentId(selectedInstallment.getInstalmentId());


        emiDialog.dismiss();
    }

    /**
     * Linear search by course name that also stores the match in selectedCourseSub; it returns -1
     * when no name matches.
     */
    public int getSubscribeCoursePosition(List<Coursesubscription> coursesubs, String courseName){
        int position=-1;
        for (int i=0; i<coursesubs.size();i++){
           if(coursesubs.get(i).getCourse().getName().equals(courseName)){
               this.selectedCourseSub = coursesubs.get(i);
               position=i;
               break;
           }
        }
        return position;
    }

    /**
     * Copies the form into the fee payment command and returns false when a required value fails.
     */
    public boolean setDataToCommand() {

        boolean valid=true;

        // In EMI mode only the integer parts are compared: an instalment of 2500.0 and an entered
        // 2500.75 both give 2500, so the amount counts as unchanged ("No") and the EMI list is
        // attached. An entered 2400 gives "Yes" and detaches the list. The block also expects
        // etAmount to hold a number, since Float.parseFloat is called on it directly.
        if (isPayFromEMI) {

            if (Float.valueOf(Float.parseFloat(etAmount.getText().toString())).intValue() != selectedInstallment.getAmount().intValue()) {
                courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setIsPaidAmountChanged("Yes");
                courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setEmiInstallments(null);
            } else {
                courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setEmiInstallments(installments);
                courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setIsPaidAmountChanged("No");
                changeInstallmentStatus();
            }

            if (selectedInstallment != null) {
                courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setInstallmentId(selectedInstallment.getInstalmentId());
            }

            // Runs whenever an instalment is selected and the list exists, so the chosen
            // instalment is marked Completed even when the paid amount was changed.
            if (selectedInstallment != null && installments != null) {
                changeInstallmentStatus();
            }
        }

        if (StringUtility.isNotEmpty(etAmount.getText().toString())) {
            Double amount = Double.parseDouble(etAmount.getText().toString());
            // Any amount below 1 is rejected; for example, 0.5 is rejected and 1 is accepted.
            if (amount < 1) {
                etAmount.setError("Amount must be greater than 0");
                valid=false;
            } else {
                courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setPaidAmount(amount);
            }
        } else {
            etAmount.setError("Required");
            valid=false;
        }
        // Next-instalment values are written only when present; empty fields leave whatever the
        // command already holds.
        if (StringUtility.isNotEmpty(etNIA.getText().toString())) {
            courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setNextIntallAmt(Double.parseDouble(etNIA.getText().toString()));
        }
        if (StringUtility.isNotEmpty(etNID.getText().toString())) {
            courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setNextIntallDate(etNID.getText().toString());
        }

        // Payment types other than Fees return here, so the course and remaining-fees checks below
        // apply only to Fees.
        if (courseWisePaymentActivity.selectedPaymentType.equals(PaymentType.Fees)) {
            courseWisePaymentActivity.courseRemaining = Float.parseFloat(tvRemFees.getText().toString());
        }else{
            return valid;
        }


        if (selectedCourseSub == null) {
            ((TextView) spCourses.getSelectedView()).setError("Required");
            valid=false;
        } else {
            if (selectedCourseSub.getCourseSubscriptionId() < 0) {
                ((TextView) spCourses.getSelectedView()).setError("Required");
                valid=false;
            }
        }

         // The course subscription id is recorded on the command for the instalments.
         courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setInstallmentsCourseSubscriptionId(selectedCourseSub.getCourseSubscriptionId());

        // Compares the amount stored earlier in this method with the subscription's remaining
        // fees.
        if(courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount() > selectedCourseSub.getRemainingFees()){
            etAmount.setError("Amount must be lower than remaining amount");
            valid=false;
        }

        return valid;
    }

    /**
     * Shared click handler; only the EMI link is handled, and clicks from any other view fall
     * through the switch and do nothing.
     */
    class MyOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tvEMI:
                    getDefinedEMIs();
                    break;
            }
        }
    }

    /**
     * Stores the new type on the activity and shows or hides the fee-specific sections to match.
     * Fees attaches the cached instalments to the command, while Penalty and Additional clear the
     * instalment subscription id and the EMI list and leave EMI mode. A null type is stored but
     * changes nothing else.
     */
    public void onPaymentTypeChanged(PaymentType paymentType) {
        this.courseWisePaymentActivity.selectedPaymentType = paymentType;

        if (this.courseWisePaymentActivity.selectedPaymentType != null) {
            if (this.courseWisePaymentActivity.selectedPaymentType.equals(PaymentType.Fees)) {
                layoutPaymentDetail.setVisibility(View.VISIBLE);
                tvEMI.setVisibility(View.VISIBLE);
                layoutNI.setVisibility(View.VISIBLE);
                layoutEnquiryCourse.setVisibility(View.VISIBLE);
                courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setEmiInstallments(installments);
            } else if (this.courseWisePaymentActivity.selectedPaymentType.equals(PaymentType.Penalty)) {
                courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setInstallmentsCourseSubscriptionId(null);
                layoutPaymentDetail.setVisibility(View.GONE);
                tvEMI.setVisibility(View.GONE);
                layoutNI.setVisibility(View.GONE);
                layoutEnquiryCourse.setVisibility(View.GONE);
                courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setEmiInstallments(null);
                isPayFromEMI = false;
            } else if (courseWisePaymentActivity.selectedPaymentType.equals(PaymentType.Additional)) {
                courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setInstallmentsCourseSubscriptionId(null);
                layoutPaymentDetail.setVisibility(View.GONE);
                tvEMI.setVisibility(View.GONE);
                layoutNI.setVisibility(View.GONE);
                layoutEnquiryCourse.setVisibility(View.GONE);
                courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setEmiInstallments(null);
                isPayFromEMI = false;
            }
        }
    }

    /**
     * Marks every cached instalment equal to the selected one as Completed. Since the selection is
     * taken from this same list, at least that entry is updated.
     */
    public void changeInstallmentStatus() {
        for (Installment installment : installments) {
            if (selectedInstallment.equals(installment)) {
               installment.setStatus("Completed");
            }
        }
    }

    /**
     * Same NIA-against-remaining rule as the focus listener, but it also turns the passed flag
     * false. A valid flag that is already false stays false.
     */
    private boolean validateNIA(boolean valid) {
        if (!courseWisePaymentActivity.paymentCommand.isNotRestrictNIA()
                && StringUtility.isNotEmpty(tvRemFees.getText().toString())) {
            if (StringUtility.isNotEmpty(etNIA.getText().toString())) {
                Double nia = Double.parseDouble(etNIA.getText().toString());
                Double remAmt = Double.parseDouble(tvRemFees.getText().toString());
                if (nia > remAmt) {
                    etNIA.setError("NIA can not be greater tha Remaining Amount");
                    Toast.makeText(context, "NIA can not be greater tha Remaining Amount", Toast.LENGTH_LONG).show();
                    valid = false;
                } else {
                    etNIA.setError(null);
                }
            }
        }
        return valid;
    }

    /**
     * Lists the cached instalments in the popup and numbers rows within each course group.
     */
    class EMIAdapter extends RecyclerView.Adapter<EMIAdapter.EMIViewHolder>{

        /**
         * Running row number and the course name of the last bound row; both change on each bind,
         * so the numbering relies on rows being bound in list order.
         */
        int srNo = 1;
        String courseName = "";

        @Override
        public EMIViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_emi_row, null, false);
            EMIViewHolder emiViewHolder = new EMIViewHolder(view);

            return emiViewHolder;
        }

        @Override
        public void onBindViewHolder(EMIViewHolder holder, final int position) {
            final Installment installment = installments.get(position);
            // Position of the following instalment, handed to onClickPay for the next-instalment
            // prefill.
            final int nextElementPos = position + 1;

            holder.tvDate.setText(installment.getDate()+ "");
            holder.tvAmount.setText(installment.getAmount() + "");

            // Course name is shown only on the first row of each course group
            if (StringUtility.isNotEmpty(installment.getCourseName()) && !courseName.equals(installment.getCourseName())) {
                this.srNo = 1;
                holder.tvCourseName.setText(installment.getCourseName() + "");
                courseName = installment.getCourseName();
                holder.tvCourseName.setVisibility(View.VISIBLE);
            } else {
                holder.tvCourseName.setVisibility(View.GONE);
            }

            holder.tvSrNo.setText(this.srNo + "");

            this.srNo++;

            // Both the pay button and the whole row pay this instalment; fresh listeners hold the
            // current position because a recycled holder keeps those of its previous row.
            holder.btnPay.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            holder.btnPay.setOnClickListener(new EMIDialogClickListener(nextElementPos, position));
            holder.itemView.setOnClickListener(new EMIDialogClickListener(nextElementPos, position));

        }


        @Override
        public int getItemCount() {
            return installments.size();
        }

        class EMIViewHolder extends RecyclerView.ViewHolder{

            public TextView tvSrNo, tvDate, tvAmount, btnPay, tvCourseName;

            public EMIViewHolder(View itemView) {
                super(itemView);

                tvSrNo = (TextView) itemView.findViewById(R.id.tvSrNo);
                tvDate = (TextView) itemView.findViewById(R.id.tvDate);
                tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
                btnPay = (TextView) itemView.findViewById(R.id.btnPay);
                tvCourseName = (TextView) itemView.findViewById(R.id.tvCourseName);
            }
        }
    }

    /**
     * Spinner selection always leaves EMI mode. The remaining-fees label is refreshed only for a
     * real subscription, not the -1 placeholder.
     */
    class OnItemSelectedListener implements AdapterView.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            selectedCourseSub=(Coursesubscription) adapterView.getSelectedItem();
            isPayFromEMI=false;
           if(selectedCourseSub.getCourseSubscriptionId()>0){
               setPaidAmount();
           }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    class EMIDialogClickListener implements View.OnClickListener {

        int nextElementPos;
        int position;

        public EMIDialogClickListener(int nextElementPos, int position) {
            this.nextElementPos = nextElementPos;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            onClickPay(view, nextElementPos, position);
        }
    }

    /**
     * Fetches the defined EMIs with a GET request. The URL is built from the server base, the
     * login role in lower case and the getDefinedEMIs path, and the access token is sent with it.
     */
    class GetDefinedEMIAsyncTask extends AsyncTask<Void,Void,String>{

        Map<String,Object> param;

        public GetDefinedEMIAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            // The activity's loading dialog is shown before the request starts and is dismissed in
            // onPostExecute, ahead of handling the result.
            super.onPreExecute();
            courseWisePaymentActivity.customDialogWithMsg.showLoading("Loading...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            return  HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getDefinedEMIs", "get", param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            courseWisePaymentActivity.customDialogWithMsg.dismiss();
            // onPostExecute runs on the UI thread, so the handler can update views and open the
            // popup directly.
            getEMISuccessHandler(result);
        }
    }

}
