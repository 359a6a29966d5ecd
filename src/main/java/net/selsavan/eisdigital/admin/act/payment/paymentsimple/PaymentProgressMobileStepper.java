/*
 * Runs a multi-step payment wizard. Subclasses supply the ordered step classes through init(), and
 * a BaseStepper pages a ViewPager through them; the Next and Back buttons advance, rewind or
 * finish the flow. A custom action bar view shows a date field and the selected payment type. An
 * options menu built from paymentTypes lets the user switch the type, and the new type is passed
 * to the step fragments. Several views and the selected type live in public static fields that
 * outlast a single instance until onDestroy clears them, and paymentTypes must be set before the
 * menu is created.
 */
package net.selsavan.eisdigital.admin.act.payment.paymentsimple;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsavan.accounts.enums.PaymentType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.fragment.CompanyDetailFragment;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.fragment.PaymentAmountFragment;
import net.selsavan.eisdigital.admin.act.payment.paymentsimple.fragment.PaymentConfirmFragment;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.wizard.BaseStepper;

public abstract class PaymentProgressMobileStepper extends AppCompatActivity
    implements View.OnClickListener {

  public static EditText etPaymentDate;
  public static PaymentType selectedPaymentType;
  public static PaymentType[] paymentTypes;
  private FragmentRefreshListener fragmentRefreshListener;
  public static RelativeLayout layoutContent;
  public static LinearLayout layoutError;
  public BaseStepper mBaseStepper;
  List<Class> mStepperFragmentList;
  private ProgressBar mStepperProgress;
  private Button mPrevious;
  private ScrollView mScroll;
  /**
   * Holds the page index restored from saved state until it is copied into the stepper, after
   * which it goes back to 0.
   */
  private int RECOVERCURRENTSTATE = 0;
  Menu menu;
  TextView tvPaymentType;

  public abstract List<Class> init();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment);
    // Set on every creation, including recreation after rotation, so the title always starts at
    // Fees.
    selectedPaymentType = PaymentType.Fees;
    setCustomTitle();
    layoutContent = findViewById(R.id.layoutContent);
    layoutError = findViewById(R.id.layoutError);

    Button mNext = findViewById(R.id.next);
    mPrevious = findViewById(R.id.back);
    mStepperProgress = findViewById(R.id.stepperprogressbar);
    ViewPager mViewPager = findViewById(R.id.viewpager);
    // Keeps neighbouring pages alive so the step fragments stay in the fragment manager, whose
    // getFragments() list getPaymentTypeAndSetTitle indexes by position.
    mViewPager.setOffscreenPageLimit(6);
    mScroll = findViewById(R.id.mobilescroll);
    mNext.setOnClickListener(this);
    mPrevious.setOnClickListener(this);
    if (savedInstanceState != null) {
      if (savedInstanceState.getSerializable("HSTEPPERBASE") != null) {
        init();
        // If this fails, the list comes from init() and the page index stays 0 because the getInt
        // line was never reached.
        try {
          mStepperFragmentList =
              (List<Class>) savedInstanceState.getSerializable("HSTEPPERBASE");
          RECOVERCURRENTSTATE = savedInstanceState.getInt("HCURRENT");
        } catch (Exception e) {
          mStepperFragmentList = init();
        }
      } else {
        mStepperFragmentList = init();
      }
    } else {
      mStepperFragmentList = init();
    }

    mBaseStepper = new BaseStepper(mViewPager, mStepperFragmentList, getSupportFragmentManager());
    // Must be set before BackButtonConfig and updateUI read it; for example, a saved HCURRENT of 2
    // opens the third step with progress 3.
    mBaseStepper.CURRENT_PAGE = RECOVERCURRENTSTATE;
    RECOVERCURRENTSTATE = 0;
    BackButtonConfig();
    updateUI();
    // updateUI sets progress to CURRENT_PAGE + 1, so the bar reaches this maximum on the final
    // page.
    mStepperProgress.setMax(mBaseStepper.TOTAL_PAGE);
  }

  @Override
  protected void onDestroy() {
    // Clears the statics only if they still point at this activity's views, since a newer instance
    // may already have replaced them.
    if (layoutContent == findViewById(R.id.layoutContent)) {
      etPaymentDate = null;
      layoutContent = null;
      layoutError = null;
    }
    super.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putSerializable("HSTEPPERBASE", (Serializable) mStepperFragmentList);
    outState.putInt("HCURRENT", mBaseStepper.CURRENT_PAGE);
    super.onSaveInstanceState(outState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.menu = menu;
    // Each item id is the type's getValue(), which getPaymentTypeAndSetTitle maps back with
    // getEnumByValue.
    for (PaymentType paymentType : paymentTypes) {
      menu.add(Menu.NONE, paymentType.getValue(), Menu.NONE, paymentType.getName());
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Every selected item id is treated as a payment type id, and the event is always reported as
    // handled.
    getPaymentTypeAndSetTitle(id);
    return true;
  }

  public FragmentRefreshListener getFragmentRefreshListener() {
    return fragmentRefreshListener;
  }

  public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
    this.fragmentRefreshListener = fragmentRefreshListener;
  }

  /**
   * Notifies fragments by list position: index 0 is cast to PaymentAmountFragment, 1 to
   * CompanyDetailFragment and 2 to PaymentConfirmFragment, so the fragment manager must hold them
   * in that order, and any further entries are ignored.
   */
  public void getPaymentTypeAndSetTitle(int id) {
    selectedPaymentType = PaymentType.getEnumByValue(id);
    tvPaymentType.setText(selectedPaymentType.getName());

    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    for (int i = 0; i < fragments.size(); i++) {
      if (i == 0) {
        ((PaymentAmountFragment) fragments.get(i)).onPaymentTypeChanged(selectedPaymentType);
      }

      if (i == 1) {
        ((CompanyDetailFragment) fragments.get(i)).onPaymentTypeChanged(selectedPaymentType);
      }

      if (i == 2) {
        ((PaymentConfirmFragment) fragments.get(i)).onPaymentTypeChanged(selectedPaymentType);
      }
    }
  }

  public void setCustomTitle() {
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setCustomView(R.layout.layout_action_bar_edittext);
    etPaymentDate = actionBar.getCustomView().findViewById(R.id.etDate);
    tvPaymentType = actionBar.getCustomView().findViewById(R.id.tvPaymentType);
    if (selectedPaymentType != null) {
      tvPaymentType.setText(selectedPaymentType.getName());
    }
    // The field starts at today's date as formatted by DateUtility, and the subclass then attaches
    // its picker handling.
    etPaymentDate.setText(DateUtility.dateToString(new Date()));
    etPaymentDatePickerEventReg(this, etPaymentDate);
    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
  }

  public abstract void etPaymentDatePickerEventReg(Context context, EditText etPaymentDate);

  /**
   * The type menu is shown only on the first page, so the payment type can change only before the
   * first step is left.
   */
  protected void BackButtonConfig() {
    if (mBaseStepper.CURRENT_PAGE == 0) {
      mPrevious.setVisibility(View.INVISIBLE);
      showMenus(true);
    } else {
      showMenus(false);
      mPrevious.setVisibility(View.VISIBLE);
    }
  }

  private void showMenus(boolean status) {

    // menu is null until onCreateOptionsMenu runs, so the call from onCreate does nothing;
    // findItem expects Fees, Penalty and Additional to be present.
    if (menu != null) {
      menu.findItem(PaymentType.Fees.getValue()).setVisible(status);
      menu.findItem(PaymentType.Penalty.getValue()).setVisible(status);
      menu.findItem(PaymentType.Additional.getValue()).setVisible(status);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.next:
        // When checkStepper returns false, the completion hook has already run and the page and UI
        // stay as they are.
        if (checkStepper()) {
          mBaseStepper.onNextButtonClicked();
          BackButtonConfig();
          updateUI();
        }
        break;
      case R.id.back:
        mBaseStepper.onBackButtonClicked();
        BackButtonConfig();
        updateUI();
        break;
    }
  }

  public int getCurrentFragmentId() {
    return mBaseStepper.CURRENT_PAGE;
  }

  public abstract void onStepperCompleted();

  public Context getThisContext() {
    return this;
  }

  public boolean checkStepper() {
    // true means another step follows; false runs onStepperCompleted and blocks the page move.
    if (mBaseStepper.resolveNavigation()) {
      return true;
    } else {
      onStepperCompleted();
      return false;
    }
  }

  /**
   * Updates the UI by 1. Scrolling to top of the scrollview 2. Update the progress bar to current
   * state
   */
  protected final void updateUI() {
    mScroll.pageScroll(View.FOCUS_UP);
    mStepperProgress.setProgress(mBaseStepper.CURRENT_PAGE + 1);
  }

  /**
   * Stored and returned through the accessors above; nothing in this class calls onRefresh.
   */
  public interface FragmentRefreshListener {
    void onRefresh(PaymentType paymentType);
  }
}
