/*
 * Shows the confirmation step of a payment wizard and keeps it in sync with the payment command
 * held by the hosting PaymentActivity. setFormData reads the student name, fee amounts,
 * next-installment data, payment mode, tax and notification flags from that command. Edits to the
 * remark and the three checkboxes are written straight back into the same command. The activity's
 * refresh listener passes the chosen payment type to onPaymentTypeChanged, which shows or hides
 * whole sections. setFormData and onPaymentTypeChanged touch the views, so onCreateView must have
 * run first, and the wizard can only move on when the remark passes validation.
 */
package net.selsavan.eisdigital.admin.act.payment.paymentsimple.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.text.DecimalFormat;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.PaymentActivity;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.PaymentProgressMobileStepper;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.ValidationUtil;
import net.selsavan.eisdigital.wizard.StepperFragment;

public class PaymentConfirmFragment extends StepperFragment {

    Context context;

    LinearLayout layoutPaymentDetail,layoutNI,layoutPaymentMode;
    PaymentActivity paymentActivity;
    View view;

    TextView tvGST,tvStudName,tvCommittedAmount,tvRemFees,tvPaidAmount,tvNID,tvNIA,tvMode;
    CheckBox cbSMS,cbEMail,cbStudentNotif;
    EditText etRemark;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes this fragment is always hosted by PaymentActivity, and throws
        // ClassCastException otherwise; every handler below reaches the shared payment command
        // through this reference.
        paymentActivity =(PaymentActivity)getActivity();
        context=getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        view = inflater.inflate(R.layout.payment_confirm_fragment, container, false);

        tvStudName=(TextView)view.findViewById(R.id.tvStudName);
        tvCommittedAmount=(TextView)view.findViewById(R.id.tvCommittedAmount);
        tvRemFees=(TextView)view.findViewById(R.id.tvRemFees);
        tvPaidAmount=(TextView)view.findViewById(R.id.tvPaidAmount);
        layoutNI=(LinearLayout)view.findViewById(R.id.layoutNI);
        tvNID=(TextView)view.findViewById(R.id.tvNID);
        tvNIA=(TextView)view.findViewById(R.id.tvNIA);
        tvMode=(TextView)view.findViewById(R.id.tvMode);
        tvGST=(TextView)view.findViewById(R.id.tvGST);
        cbSMS=(CheckBox)view.findViewById(R.id.cbSMS);
        cbEMail=(CheckBox)view.findViewById(R.id.cbEMail);
        cbStudentNotif=(CheckBox)view.findViewById(R.id.cbStudentNotif);
        // Each checkbox gets its own listener instance, but they all branch on the view id, so one
        // class serves all three.
        cbSMS.setOnCheckedChangeListener(new CustomCheckedChangeListener());
        cbEMail.setOnCheckedChangeListener(new CustomCheckedChangeListener());
        cbStudentNotif.setOnCheckedChangeListener(new CustomCheckedChangeListener());

        // **********Payment Type
        layoutPaymentDetail=(LinearLayout)view.findViewById(R.id.layoutPaymentDetail);
        layoutPaymentMode=(LinearLayout)view.findViewById(R.id.layoutPaymentMode);
        etRemark=(EditText)view.findViewById(R.id.etRemark);
        // Validates on every touch. While the remark field has focus it asks its parent not to
        // intercept the gesture, so the field can scroll its own text instead of the enclosing
        // container taking the scroll. Returning false lets the EditText still handle the touch
        // itself, for example to place the cursor.
        etRemark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                isValidConfirmFragmentFormData();
                if (etRemark.hasFocus()) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });

        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change copies the whole remark into the command, even when it is
                // invalid; validation only marks the field and does not stop the write.
                paymentActivity.paymentCommand.getFeePaymentCommand().setPaymentRemark(charSequence.toString()); // *************Sync************
                isValidConfirmFragmentFormData();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Registers with the activity so a payment-type change made in another step reaches this
        // fragment through onRefresh.
        paymentActivity.setFragmentRefreshListener(new FragmentRefreshListener());
        return view;
    }

    class CustomCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {


        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Ids other than the three checkboxes fall through and change nothing.
            switch (compoundButton.getId())
            {
                case R.id.cbSMS:
                    paymentActivity.paymentCommand.getFeePaymentCommand().setSendSms(cbSMS.isChecked());
                    break;
                case R.id.cbEMail:
                    paymentActivity.paymentCommand.getFeePaymentCommand().setSendMail(cbEMail.isChecked());
                    break;
                case R.id.cbStudentNotif:
                    paymentActivity.paymentCommand.getFeePaymentCommand().setNotif_feesPayment_student(cbStudentNotif.isChecked());
                    break;
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Calls onResume directly on both hide and show, because show/hide transactions do not run
        // the normal resume lifecycle.
        onResume();
    }

    class FragmentRefreshListener implements PaymentProgressMobileStepper.FragmentRefreshListener {

        @Override
        public void onRefresh(PaymentType paymentType) {

            Toast.makeText(context,"Amount",Toast.LENGTH_LONG).show();
            // Records the type on the activity, then delegates the layout change;
            // onPaymentTypeChanged stores the same value again.
            paymentActivity.selectedPaymentType = paymentType;
            onPaymentTypeChanged(paymentType);
        }
    }


    @Override
    public boolean onNextButtonHandler() {
        // The wizard's next button proceeds only when this returns true.
        return isValidConfirmFragmentFormData();
    }


    public boolean isValidConfirmFragmentFormData()
    {
        if (ValidationUtil.isSpecialSymbolIn(etRemark.getText().toString())) {
            etRemark.setError("Special symbol/character not allowed");
            return false;
        } else {
            // Clearing the error with null removes the error shown by an earlier failed check once
            // the remark has been corrected.
            etRemark.setError(null);
        }

        return true;
    }



    public void setFormData() {

        tvStudName.setText(paymentActivity.profileBasicDetails.getName());
        // intValue truncates the fraction, so a committed fee of 1500.75 is shown as "1500". These
        // three getters must be non-null here, or the call throws NullPointerException.
        tvCommittedAmount.setText(""+paymentActivity.paymentCommand.getFeePaymentCommand().getCommittedFee().intValue());
        tvRemFees.setText(""+paymentActivity.paymentCommand.getFeePaymentCommand().getRemainingFee().intValue());
        tvPaidAmount.setText(""+paymentActivity.paymentCommand.getFeePaymentCommand().getPaidAmount().intValue());


        if (StringUtility.isNotEmpty(paymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallDate()))
        {
            tvNID.setText(paymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallDate());
        }
        else {
            tvNID.setText("N/A");
        }

        if (paymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallAmt()!=null)
        {
            // The amount is prefixed with the currency string resource and also truncated, so
            // 2499.9 shows as that prefix, a space and "2499".
            tvNIA.setText(context.getResources().getString(R.string.Rs)+" "+paymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallAmt().intValue());
        }
        else {
            tvNIA.setText("N/A");
        }

        // The section is hidden only when both the date and the amount are null. An empty-string
        // date shows "N/A" above but still keeps the section visible.
        if (paymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallDate()==null &&paymentActivity.paymentCommand.getFeePaymentCommand().getNextIntallAmt()==null)
        {
            layoutNI.setVisibility(View.GONE);
        }
        else {
            layoutNI.setVisibility(View.VISIBLE);
        }

        tvMode.setText(paymentActivity.paymentCommand.getFeePaymentCommand().getPaymentMode());


// get for template tax..
        CompanyDetailFragment fragment = (CompanyDetailFragment) getFragmentManager().getFragments().get(1);



        // Takes the fragment at index 1 of the manager's list and casts it, so that position must
        // hold the CompanyDetailFragment. The tax total is formatted to at most two fraction
        // digits, so 18.456 becomes "18.46", with grouping separators per the default locale.
        if(fragment.selectedTax!=null){
            String taxName=fragment.selectedTax.getName();
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(2);
            tvGST.setText("Included "+fragment.selectedTax.getDisplayName()+" "+context.getResources().getString(R.string.Rs)+"  "+(decimalFormat.format(paymentActivity.paymentCommand
                    .getFeePaymentCommand().getTotalTaxAmount())));
            tvGST.setVisibility(View.VISIBLE);
        }
        else {
            tvGST.setVisibility(View.GONE);
        }

        // setChecked fires the checkbox listeners when the state changes, which writes the same
        // value back into the command.
        cbSMS.setChecked(paymentActivity.paymentCommand.getFeePaymentCommand().getSendSms());
        cbEMail.setChecked(paymentActivity.paymentCommand.getFeePaymentCommand().getSendMail());
        cbStudentNotif.setChecked(paymentActivity.paymentCommand.getFeePaymentCommand().getNotif_feesPayment_student());
    }



    /**
     * Fees shows all three sections, Penalty hides all three, and Additional shows only the
     * payment mode. A null or any other type leaves visibility as it was. Because setFormData also
     * sets layoutNI, whichever of the two runs last decides whether that section is visible.
     */
    public void onPaymentTypeChanged(PaymentType paymentType) {
        paymentActivity.selectedPaymentType = paymentType;
        if (paymentActivity.selectedPaymentType != null) {
            if (paymentActivity.selectedPaymentType.equals(PaymentType.Fees)) {
                layoutPaymentDetail.setVisibility(View.VISIBLE);
                layoutNI.setVisibility(View.VISIBLE);
                layoutPaymentMode.setVisibility(View.VISIBLE);
            } else if (paymentActivity.selectedPaymentType.equals(PaymentType.Penalty)) {
                layoutPaymentDetail.setVisibility(View.GONE);
                layoutNI.setVisibility(View.GONE);
                layoutPaymentMode.setVisibility(View.GONE);

            } else if (paymentActivity.selectedPaymentType.equals(PaymentType.Additional)) {
                layoutPaymentDetail.setVisibility(View.GONE);
                layoutNI.setVisibility(View.GONE);
                layoutPaymentMode.setVisibility(View.VISIBLE);

            }
        }
    }

}
