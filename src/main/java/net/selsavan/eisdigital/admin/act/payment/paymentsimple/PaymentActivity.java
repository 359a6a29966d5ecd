/*
 * Runs a three-step payment wizard on PaymentProgressMobileStepper: payment amount, company
 * detail, then confirmation. It is seeded with the student profile and payment command from the
 * launching intent. init publishes the command's payment types to static fields on the stepper and
 * returns the fragment classes in step order. onStepperCompleted validates the confirmation step,
 * asks the user to confirm, and makePayment then fills in the fee payment command, serialises it
 * to JSON and posts it from a background task. The selected payment type is read from the
 * stepper's static field both at init and just before sending.
 */
package net.selsavan.eisdigital.admin.act.payment.paymentsimple;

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
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.fragment.CompanyDetailFragment;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.fragment.PaymentAmountFragment;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.fragment.PaymentConfirmFragment;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.TimeUtility;

public class PaymentActivity extends PaymentProgressMobileStepper {

    RelativeLayout layoutContent;
    LinearLayout layoutError;
    public PaymentCommand paymentCommand;
    public StudentProfileBasicDetails profileBasicDetails;
    Context context;
    AlertDialog paymentConfrmDialog;
    ProgressDialog progressDialog;
    /**
     * The list order sets the step indices. onStepperCompleted expects the confirmation fragment
     * at index 2.
     */
    List<Class> stepperFragmentList = new ArrayList<Class>();
    public PaymentType selectedPaymentType;
    /**
     * Starts at zero; makePayment sends whatever value the field holds at that moment.
     */
    public Double remainingFee = 0D ;

    @Override
    public List<Class> init() {

        layoutContent = PaymentProgressMobileStepper.layoutContent;
        layoutError = PaymentProgressMobileStepper.layoutError;

        this.context = getThisContext();

        // The launching intent must carry extras with both "profileBasicDetails" and
        // "paymentCommand". If it has no extras, getExtras() returns null and the next line
        // throws.
        Bundle bundle =  getIntent().getExtras();
        this.profileBasicDetails = (StudentProfileBasicDetails)bundle.get("profileBasicDetails");
        this.paymentCommand = (PaymentCommand)bundle.get("paymentCommand");

        // The payment types are published to the stepper's static field before the fragment list
        // is returned.
        PaymentProgressMobileStepper.paymentTypes = this.paymentCommand.getPaymentTypes();

        stepperFragmentList.add(PaymentAmountFragment.class);
        stepperFragmentList.add(CompanyDetailFragment.class);
        stepperFragmentList.add(PaymentConfirmFragment.class);

        this.selectedPaymentType = PaymentProgressMobileStepper.selectedPaymentType;

        return stepperFragmentList;
    }

    @Override
    public void onBackPressed() {
        // On the first page, back leaves the activity. On any later page, back moves one step
        // back, with BackButtonConfig run on both sides of the page change and updateUI run
        // afterwards.
        if (mBaseStepper.CURRENT_PAGE == 0) {
            super.onBackPressed();
        }else {
            BackButtonConfig();
            mBaseStepper.onBackButtonClicked();
            BackButtonConfig();
            updateUI();
        }
    }

    public void etPaymentDatePickerEventReg(final Context context, final EditText etDatePicker){
        etDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registration date is passed as the first bound and the current time as the
                // second. For example, a student registered a month ago can be given any date from
                // then until today.
                Date dtReg = DateUtility.stringToDate(paymentCommand.getFeePaymentCommand().getRegistrationDate());
                TimeUtility.openDatePicker(etDatePicker,context,dtReg.getTime(),new Date().getTime());
            }
        });


    }

    @Override
    public void onStepperCompleted() {
        // Index 2 is the confirmation fragment, from the order built in init. An invalid remark
        // only shows a toast, and the wizard stays open on that step.
        if (((PaymentConfirmFragment) getSupportFragmentManager().getFragments().get(2)).isValidConfirmFragmentFormData())
            showCompletedDialog();
        else
            Toast.makeText(context,"Invalid Remark",Toast.LENGTH_SHORT).show();
    }

    protected void showCompletedDialog() {

        AlertDialog.Builder paymentConfrmDialogBuilder = new AlertDialog.Builder(PaymentActivity.this);
        paymentConfrmDialogBuilder.setTitle("Payment");
        paymentConfrmDialogBuilder
                .setMessage("Are you sure to make Payment")
                .setCancelable(true)
                .setPositiveButton("Confirm",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        makePayment();
                    }
                })
                .setNegativeButton("Cancel Payment", null)
        ;
        // create alert dialog
        this.paymentConfrmDialog = paymentConfrmDialogBuilder.create();
        // Colours are applied in onShow because AlertDialog.getButton returns null until the
        // dialog has been shown.
        this.paymentConfrmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                paymentConfrmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                paymentConfrmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
            }
        });

        // show it
        this.paymentConfrmDialog.show();
    }

    public void makePayment() {

        // etPaymentDate is inherited from the stepper, and its text is sent exactly as shown, with
        // no parsing.
        String paymentDate = etPaymentDate.getText().toString();
        paymentCommand.getFeePaymentCommand().setPaymentDate(paymentDate);
        // The type is re-read from the stepper's static field, so a change made after init is
        // sent. It must be non-null here, because getName() is called on it.
        this.selectedPaymentType = PaymentProgressMobileStepper.selectedPaymentType;
        paymentCommand.getFeePaymentCommand().setPaymentType(selectedPaymentType.getName());

        // pass the remaining fee along with the payment
        paymentCommand.getFeePaymentCommand().setRemainingFee(remainingFee);

        // The server receives a single form parameter holding the whole fee payment command as
        // JSON.
        Map<String, Object> param = new HashMap<>(0);
        param.put("jsonPaymentCommand", JsonUtil.objectToJson(paymentCommand.getFeePaymentCommand()));

        // A new task is created for every confirmation, because an AsyncTask instance can only be
        // executed once.
        new MakePaymentAsyncTask(param).execute();


    }

    //async class
    class MakePaymentAsyncTask extends AsyncTask<Void, Void, String> {

        Map<String, Object> param;

        public MakePaymentAsyncTask(Map<String, Object> param){
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog is created once and reused on later attempts, such as after a
            // failed payment.
            if (progressDialog == null){
                progressDialog = new ProgressDialog(PaymentActivity.this);
            }

            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... avoid) {

            // The URL is built from the base URL and the lower-cased role. For example, role
            // "ADMIN" produces <base>/rest/admin/savePayment. The login access token is sent with
            // the request.
            String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/" + "savePayment";
            return HttpUtil.send(url, "POST", this.param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            // Success means the response shows neither an error nor a failure. On success the
            // activity closes and the raw response text is shown as a toast. On failure the
            // response appears in a dialog and the activity stays open, so the user can confirm
            // again.
            if(!HttpUtil.hasError(json) && !HttpUtil.isFailed(json)) {

                finish();
                Toast.makeText(context,json,Toast.LENGTH_LONG).show();
            }
            else {
                CustomDialogWithMsg customDialog = new CustomDialogWithMsg(context,false);
                customDialog.showDialogMessage("Failed to make payment",json, false);
            }
        }

    }
}
