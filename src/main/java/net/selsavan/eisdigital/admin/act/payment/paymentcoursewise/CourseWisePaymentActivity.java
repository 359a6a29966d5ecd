/*
 * Runs a three-step course-wise fee payment wizard on top of a progress stepper base class. init
 * reads the student profile and payment command from the launching intent, registers the amount,
 * company-detail and confirm step fragments, and wires the payment-date picker. When the last step
 * completes, the confirm fragment validates its input and a confirmation dialog opens. On confirm,
 * makePayment fills the date, type and remaining fee into the fee payment command, serializes it
 * to JSON and posts it from a background task. A successful save closes the activity, while a
 * failure shows a toast and leaves it open.
 */
package net.selsavan.eisdigital.admin.act.payment.paymentcoursewise;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selsavan.accounts.enums.PaymentType;
import com.selsavan.mobile.domain.StudentProfileBasicDetails;
import com.selsavan.stud.command.PaymentCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.payment.paymentcoursewise.fragment.CourseWiseCompanyDetailFragment;
import net.selsavan.eisdigital.admin.act.payment.paymentcoursewise.fragment.CourseWisePaymentAmountFragment;
import net.selsavan.eisdigital.admin.act.payment.paymentcoursewise.fragment.CourseWisePaymentConfirmFragment;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.TimeUtility;

public class CourseWisePaymentActivity extends CourseWiseProgressMobileStepper {

    RelativeLayout layoutContent;
    LinearLayout layoutError;

    Context context;
    public PaymentCommand paymentCommand;
    public StudentProfileBasicDetails profileBasicDetails;
    public PaymentType selectedPaymentType;
    public CustomDialogWithMsg customDialogWithMsg;
    ProgressDialog progressDialog;
    /**
     * The order of classes in this list sets the order of the wizard steps.
     */
    List<Class> stepperFragmentList = new ArrayList<>();
    public Float courseRemaining = 0.0f;

    @Override
    public void onStepperCompleted() {
        // Relies on the fragment manager listing the confirm fragment at index 2, matching the
        // third class added in init; any other fragment there makes the cast throw.
        CourseWisePaymentConfirmFragment confirmFragment = (CourseWisePaymentConfirmFragment) getSupportFragmentManager().getFragments().get(2);
        if (confirmFragment.onNextButtonHandler()) {
            showCompletedDialog();
        } else {
            // A false result from the confirm fragment blocks the payment and keeps the wizard on
            // its last step.
            Toast.makeText(context, "Invalid Remark", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public List<Class> init() {
        // Copies the base class's static views into instance fields so this activity can use them
        // directly.
        layoutContent = CourseWiseProgressMobileStepper.layoutContent;
        layoutError = CourseWiseProgressMobileStepper.layoutError;
        context = this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        Bundle extras = getIntent().getExtras();
        // Expects the launching intent to carry both the profile and the payment command under
        // these exact keys.
        profileBasicDetails = (StudentProfileBasicDetails) extras.get("profileBasicDetails");
        paymentCommand = (PaymentCommand) extras.get("paymentCommand");
        // Hands the command's payment types to the stepper base before the steps are built.
        paymentTypes = paymentCommand.getPaymentTypes();
        stepperFragmentList.add(CourseWisePaymentAmountFragment.class);
        stepperFragmentList.add(CourseWiseCompanyDetailFragment.class);
        stepperFragmentList.add(CourseWisePaymentConfirmFragment.class);
        // Captures the base class's selected type at init time; makePayment sends this captured
        // value.
        selectedPaymentType = CourseWiseProgressMobileStepper.selectedPaymentType;
        etPaymentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limits the picker to dates from the registration date up to today.
                Date regDate = DateUtility.stringToDate(paymentCommand.getFeePaymentCommand().getRegistrationDate());
                TimeUtility.openDatePicker(etPaymentDate, context, regDate.getTime(), new Date().getTime());
            }
        });
        return stepperFragmentList;
    }

    /**
     * Kept as a field so the show listener can reach the dialog's buttons.
     */
    AlertDialog paymentConfrmDialog;

    protected void showCompletedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Payment");
        builder.setMessage("Are you sure to make Payment")
                .setCancelable(true)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        CourseWisePaymentActivity.this.makePayment();
                    }
                })
                .setNegativeButton("Cancel Payment", null);
        paymentConfrmDialog = builder.create();

        // The dialog's buttons exist only after it is shown, so their colors are set in the show
        // listener.
        paymentConfrmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                paymentConfrmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                paymentConfrmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
            }
        });
        paymentConfrmDialog.show();
    }

    public void makePayment() {
        String paymentDate = etPaymentDate.getText().toString();
        paymentCommand.getFeePaymentCommand().setPaymentDate(paymentDate);
        paymentCommand.getFeePaymentCommand().setPaymentType(selectedPaymentType.getName());

        // Remaining fee after this payment is applied
        Double remainingFee = paymentCommand.getFeePaymentCommand().getRemainingFee();
        // Despite its name, this holds the fee left after this payment, e.g. remaining 5000 minus
        // paid 1200 gives 3800.
        Double paidAmount = remainingFee - paymentCommand.getFeePaymentCommand().getPaidAmount();
        paymentCommand.getFeePaymentCommand().setRemainingFee(paidAmount);

        Map<String, Object> param = new HashMap<>(0);
        param.put("jsonPaymentCommand", JsonUtil.objectToJson(paymentCommand.getFeePaymentCommand()));
        // Restores the original remaining fee after serializing, so a retry after a failed post
        // subtracts the paid amount only once.
        paymentCommand.getFeePaymentCommand().setRemainingFee(remainingFee);
        new MakePaymentAsyncTask(param).execute();
    }

    @Override
    public void etPaymentDatePickerEventReg(final Context ctx, final EditText etDatePicker) {
        etDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date regDate = DateUtility.stringToDate(paymentCommand.getFeePaymentCommand().getRegistrationDate());
                TimeUtility.openDatePicker(etDatePicker, ctx, regDate.getTime(), new Date().getTime());
            }
        });
    }

    class MakePaymentAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public MakePaymentAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // One progress dialog is created lazily and reused across payment attempts.
            if (progressDialog == null)
                progressDialog = new ProgressDialog(CourseWisePaymentActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Builds the endpoint from the lowercased login role, e.g. role "ADMIN" posts to
            // EISC_URL + "/rest/admin/savePayment", authorized with the stored access token.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/savePayment", "POST", param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null) progressDialog.dismiss();
            // Either an error or a failed response counts as failure; the activity stays open so
            // the user can confirm again.
            if (HttpUtil.hasError(result) || HttpUtil.isFailed(result)) {
                Toast.makeText(context, "Failed to make payment.", Toast.LENGTH_LONG).show();
            } else {
                // The activity closes before the toast appears, so the success message shows over
                // the previous screen.
                CourseWisePaymentActivity.this.finish();
                Toast.makeText(context, "Payment saved successfully.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
