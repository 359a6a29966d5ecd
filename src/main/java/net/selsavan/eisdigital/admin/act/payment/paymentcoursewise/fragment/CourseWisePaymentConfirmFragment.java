/*
 * Shows the last step of a course-wise payment wizard. It fills a summary of the student, amounts,
 * next installment, payment mode, course and tax from state held on the host
 * CourseWisePaymentActivity, and writes the notification choices and remark back into that
 * activity's fee payment command. The host is captured in onCreate and used by every method, so it
 * must run before setFormData, onNextButtonHandler or either listener. The tax line reads the
 * fragment at index 1 of the fragment manager as a CourseWiseCompanyDetailFragment, so setFormData
 * depends on that fragment order.
 */
package net.selsavan.eisdigital.admin.act.payment.paymentcoursewise.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.accounts.enums.PaymentType;
import com.selsavan.stud.hib.Coursesubscription;

import java.text.DecimalFormat;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.payment.paymentcoursewise.CourseWisePaymentActivity;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.PaymentProgressMobileStepper;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.ValidationUtil;
import net.selsavan.eisdigital.wizard.StepperFragment;

public class CourseWisePaymentConfirmFragment extends StepperFragment {

    View view;

    Context context;
    TextView tvStudName,tvCourse,tvMode;
    TextView tvCommittedAmount,tvRemFees,tvPaidAmount,tvGST;
    TextView tvNID,tvNIA;
    LinearLayout layoutNI,layoutCourse;
    LinearLayout layoutPaymentDetail, layoutPaymentMode;
    CheckBox cbSMS,cbEMail,cbStudentNotif;
    EditText etRemark;
    /**
     * Host activity cast from getActivity(); the cast throws ClassCastException if this fragment
     * is attached to any other activity type. It holds paymentCommand, profileBasicDetails,
     * courseRemaining and selectedPaymentType, which every method here reads or writes.
     */
    CourseWisePaymentActivity courseWisePaymentActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseWisePaymentActivity =(CourseWisePaymentActivity) getActivity();
        context = getContext();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragment show and hide transactions do not trigger onResume on their own, so it is
        // re-run here each time the visibility of this step is toggled.
        onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.course_wise_payment_confirm_fragment, container, false);

        tvStudName = (TextView) view.findViewById(R.id.tvStudName);
        tvCommittedAmount = (TextView) view.findViewById(R.id.tvCommittedAmount);
        tvRemFees = (TextView) view.findViewById(R.id.tvRemFees);
        tvPaidAmount = (TextView) view.findViewById(R.id.tvPaidAmount);
        tvPaidAmount = (TextView) view.findViewById(R.id.tvPaidAmount);
        layoutNI = (LinearLayout) view.findViewById(R.id.layoutNI);

        tvNID = (TextView) view.findViewById(R.id.tvNID);
        tvNIA = (TextView) view.findViewById(R.id.tvNIA);

        tvMode = (TextView) view.findViewById(R.id.tvMode);
        tvGST = (TextView) view.findViewById(R.id.tvGST);

        cbSMS = (CheckBox) view.findViewById(R.id.cbSMS);
        cbEMail = (CheckBox) view.findViewById(R.id.cbEMail);

        tvCourse = view.findViewById(R.id.tvCourse);

        layoutCourse = view.findViewById(R.id.layoutCourse);
        cbStudentNotif = (CheckBox) view.findViewById(R.id.cbStudentNotif);
        layoutPaymentDetail = view.findViewById(R.id.layoutPaymentDetail);

        layoutPaymentMode = view.findViewById(R.id.layoutPaymentMode);


        etRemark = (EditText) view.findViewById(R.id.etRemark);
        // While the remark field has focus, the enclosing scrolling parent is told not to
        // intercept touches, so a long remark can scroll inside the field. Returning false still
        // lets the EditText handle the event normally. Only ACTION_SCROLL hands interception back
        // to the parent, and that event is consumed.
        etRemark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (etRemark.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });

        // The course row starts hidden, and setFormData shows it only for a Fees payment.
        layoutCourse.setVisibility(View.GONE);
        // Each checkbox gets its own listener instance. The listener picks which command flag to
        // update from the view id, so one class serves all three boxes.
        cbSMS.setOnCheckedChangeListener(new CustomCheckedChangeListener());
        cbEMail.setOnCheckedChangeListener(new CustomCheckedChangeListener());
        cbStudentNotif.setOnCheckedChangeListener(new CustomCheckedChangeListener());
        return  view;
    }

    @Override
    public boolean onNextButtonHandler() {

        // to set checkbox on command
        courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setSendSms( cbSMS.isChecked());
        courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setSendMail( cbEMail.isChecked());
        courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setNotif_feesPayment_student(cbStudentNotif.isChecked());
        courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setPaymentRemark(etRemark.getText().toString());
        return isValidConfirmFragmentFormData();
    }

    /**
     * Amounts are shown with intValue(), which truncates the fraction: a committed fee of 1499.75
     * displays as "1499". The committed fee, paid amount and courseRemaining must be non-null, or
     * unboxing throws. The selectedCoursesSubscription argument is only read when the payment type
     * is Fees.
     */
    public void setFormData(Coursesubscription selectedCoursesSubscription){
        tvStudName.setText(courseWisePaymentActivity.profileBasicDetails.getName());

        tvCommittedAmount.setText(courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getCommittedFee().intValue()+"");
        tvRemFees.setText(courseWisePaymentActivity.courseRemaining.intValue()+"");
        tvPaidAmount.setText(courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount().intValue()+"");

        // An empty or missing next-installment date shows "N/A" instead of a blank value.
        if (StringUtility.isNotEmpty(courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallDate())){
            tvNID.setText(courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallDate());
        }else{
            tvNID.setText("N/A");
        }

        if (courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallAmt() != null){
            tvNIA.setText(context.getResources().getString(R.string.Rs)+" "+courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallAmt().intValue()+"");
        }else{
            tvNIA.setText("N/A");
        }
        // The row is hidden only when both the date and the amount are null. An empty-string date
        // with a null amount keeps the row visible, showing "N/A" twice.
        if (courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallDate() == null && courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallAmt() == null){
            layoutNI.setVisibility(View.GONE);
        }else{
            layoutNI.setVisibility(View.VISIBLE);
        }

        tvMode.setText(courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getPaymentMode());
        // selectedPaymentType must be non-null here, because equals is called on it.
        if (courseWisePaymentActivity.selectedPaymentType.equals(PaymentType.Fees)){
            tvCourse.setText(selectedCoursesSubscription.getCourse().getName());
            layoutCourse.setVisibility(View.VISIBLE);
        }else{
            layoutCourse.setVisibility(View.GONE);
        }

        // Index 1 must hold the company detail step; any other fragment at that position makes the
        // cast throw.
        CourseWiseCompanyDetailFragment companyDetailFragment = (CourseWiseCompanyDetailFragment) getFragmentManager().getFragments().get(1);
        if (companyDetailFragment.selectedTax != null){
            companyDetailFragment.selectedTax.getName();
            // DecimalFormat keeps at most two fraction digits, rounding half-even, and uses the
            // locale's grouping. In a US locale, a tax of 1234.567 shows as "1,234.57" and a tax
            // of 180.5 shows as "180.5".
            DecimalFormat formatter = new DecimalFormat();
            formatter.setMaximumFractionDigits(2);
            tvGST.setText("Included "+companyDetailFragment.selectedTax.getDisplayName()+" "+context.getResources().getString(R.string.Rs)+"  "+formatter.format(courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getTotalTaxAmount()));
            tvGST.setVisibility(View.VISIBLE);
        }else{
            tvGST.setVisibility(View.GONE);
        }

        // The checkboxes are set from the command so that values chosen earlier survive a refresh.
        // setChecked fires CustomCheckedChangeListener, which writes the same value back into the
        // command.
        cbSMS.setChecked(courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getSendSms());
        cbEMail.setChecked(courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getSendMail());
        cbStudentNotif.setChecked(courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().getNotif_feesPayment_student());

    }

    /**
     * Setting the error to null clears any earlier error marker, so a remark that was corrected
     * passes without the old warning still showing.
     */
    public boolean isValidConfirmFragmentFormData(){

        if (ValidationUtil.isSpecialSymbolIn(etRemark.getText().toString())){
            etRemark.setError("Special symbol/character not allowed");
            return false;
        }else {
            etRemark.setError(null);
        }
        return true;
    }

    /**
     * The type is stored on the host before the sections are toggled. Fees shows the payment
     * detail, next installment and payment mode sections. Penalty hides all three. Additional
     * shows only the payment mode. A null type, or any other value, leaves visibility as it was.
     */
    public void onPaymentTypeChanged(PaymentType paymentType){

        courseWisePaymentActivity.selectedPaymentType = paymentType;

        if (courseWisePaymentActivity.selectedPaymentType != null){
            if (courseWisePaymentActivity.selectedPaymentType.equals(PaymentType.Fees)) {
                layoutPaymentDetail.setVisibility(View.VISIBLE);
                layoutNI.setVisibility(View.VISIBLE);
                layoutPaymentMode.setVisibility(View.VISIBLE);
            }else if (courseWisePaymentActivity.selectedPaymentType.equals(PaymentType.Penalty)) {
                layoutPaymentDetail.setVisibility(View.GONE);
                layoutNI.setVisibility(View.GONE);
                layoutPaymentMode.setVisibility(View.GONE);
            }
            else if (courseWisePaymentActivity.selectedPaymentType.equals(PaymentType.Additional)) {
                layoutPaymentDetail.setVisibility(View.GONE);
                layoutNI.setVisibility(View.GONE);
                layoutPaymentMode.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each case reads the checkbox field itself rather than the isChecked argument. Both hold the
     * same value when this callback runs. An id that matches no case is ignored.
     */
    class CustomCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cbSMS:
                    courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setSendSms( cbSMS.isChecked());
                    break;
                case R.id.cbEMail:
                    courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setSendMail( cbEMail.isChecked());
                    break;
                case R.id.cbStudentNotif:
                    courseWisePaymentActivity.paymentCommand.getFeePaymentCommand().setNotif_feesPayment_student(cbStudentNotif.isChecked());
                    break;
            }

        }
    }
    /**
     * Stepper refresh callback. It shows a toast, then applies the new type through
     * onPaymentTypeChanged, which also assigns it to the host.
     */
    class FragmentRefreshListener implements PaymentProgressMobileStepper.FragmentRefreshListener{

        @Override
        public void onRefresh(PaymentType paymentType) {
            Toast.makeText(context,"Amount",Toast.LENGTH_LONG).show();
            courseWisePaymentActivity.selectedPaymentType = paymentType;
            onPaymentTypeChanged(paymentType);
        }
    }
}
