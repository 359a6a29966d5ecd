/*
 * When a payment type is picked, getPaymentTypeAndSetTitle stores it in the inherited
 * selectedPaymentType and writes its name into the action bar's custom view. It then passes the
 * type to each attached course-wise amount, company detail and confirm fragment, so pages built
 * earlier stay in step with the choice.
 */
package net.selsavan.eisdigital.admin.act.payment.paymentcoursewise;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.selsavan.accounts.enums.PaymentType;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.payment.paymentcoursewise.fragment.CourseWiseCompanyDetailFragment;
import net.selsavan.eisdigital.admin.act.payment.paymentcoursewise.fragment.CourseWisePaymentAmountFragment;
import net.selsavan.eisdigital.admin.act.payment.paymentcoursewise.fragment.CourseWisePaymentConfirmFragment;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.PaymentProgressMobileStepper;

/**
 * The payment stepper of PaymentProgressMobileStepper; only a payment type pick differs, as it is
 * passed on to the course-wise fragments.
 */
public abstract class CourseWiseProgressMobileStepper extends PaymentProgressMobileStepper {

    @Override
    public void getPaymentTypeAndSetTitle(int id) {
        // The type is looked up by the picked id, and the action bar must have a custom view that
        // holds tvPaymentType.
        selectedPaymentType = PaymentType.getEnumByValue(id);
        TextView tvPaymentType = getSupportActionBar().getCustomView().findViewById(R.id.tvPaymentType);
        tvPaymentType.setText(selectedPaymentType.getName());

        // Only fragments already added to the manager are told; other fragment types in the list
        // are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CourseWisePaymentAmountFragment) {
                ((CourseWisePaymentAmountFragment) fragment).onPaymentTypeChanged(selectedPaymentType);
            } else if (fragment instanceof CourseWiseCompanyDetailFragment) {
                ((CourseWiseCompanyDetailFragment) fragment).onPaymentTypeChanged(selectedPaymentType);
            } else if (fragment instanceof CourseWisePaymentConfirmFragment) {
                ((CourseWisePaymentConfirmFragment) fragment).onPaymentTypeChanged(selectedPaymentType);
            }
        }
    }
}
