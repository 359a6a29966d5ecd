/*
 * Runs the screen that creates or edits one expense record against a REST server. onCreate checks
 * permission, then LoadExpenseAsyncTask fetches a form command, sending expensesId when editing.
 * loadExpenseSuccessHandler parses it into restExpenseCommand and prepareAddExpenseForm fills the
 * widgets. Picking a tax fetches its bifurcations through GetTaxBifAsyncTask and builds one input
 * row per part in layoutTax, with a running total in layoutTaxTotal. On save, the validators copy
 * widget values into restExpenseCommand's expenses command, and SaveExpenseAsyncTask posts that
 * command as JSON. Most handlers read restExpenseCommand, so they work only after the load has
 * succeeded.
 */
package net.selsavan.eisdigital.accounts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsavan.accounts.Tax;
import com.selsavan.accounts.command.RestExpenseCommand;
import com.selsavan.accounts.enums.PaymentMode;
import com.selsavan.accounts.hib.ExpensesType;
import com.selsavan.accounts.hib.Expensesfor;
import com.selsavan.accounts.hib.TaxBifurcation;
import com.selsavan.accounts.hib.TransactionTax;
import com.selsavan.accounts.hib.TransactionTaxBifurcation;
import com.selsavan.base.enums.RestActionEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;

/**
 * Widgets are held as fields so that listeners, validators and async callbacks can reach them.
 * restExpenseCommand is the one object shared between loading, the tax rows, validation and
 * saving.
 */
public class AddExpenseActivity extends AppCompatActivity {
    EditText etBillNo, etBillDate, etPaymentDate, etDueDate, etRemark,
            etExpenseType, etExpenseFor, etAmount,etDated;
    ListView listViewExpenseType, listViewExpenseFor;
    AlertDialog expenseTypeDialog,expenseForDialog;
    Context context;
    TextInputLayout tiExpenseType, tiExpenseFor, tiPaymentDate;
    CustomDialogWithMsg customDialogWithMsg;

    /**
     * The default and the current label text for the two pickers. Only the current value changes,
     * when a selection is shown.
     */
    private String expenseTypeButtonTextDefault = "Select Expense Type";
    private String expenseTypeButtonText = expenseTypeButtonTextDefault;
    private String expenseForButtonTextDefault = "Select Expense For";
    private String expenseForButtonText = expenseForButtonTextDefault;

    /**
     * Stays null until loadExpenseSuccessHandler parses the server reply. Validation writes into
     * its expenses command, and saveExpense serializes that same object.
     */
    RestExpenseCommand restExpenseCommand;
    /**
     * Set either by prefill in prepareAddExpenseForm or by tapping a row in the picker dialog. The
     * validators reject null and an id of -1.
     */
    ExpensesType selectedExpensesType;
    Expensesfor selectedExpensefor;
    LinearLayout layoutTax, layoutPaymentMode,layoutTaxTotal;
    CheckBox cbTax, cbPaid;
    Spinner spTax, spPaymentMode;
    /**
     * Written only by the payment mode spinner listener. It drives which payment-detail fields
     * onChangePaymentMode shows and which ones validatePaymentMode requires.
     */
    private PaymentMode selectedPaymentMode;
    /**
     * Read from the launching intent's extras, where it must be stored as an Integer for the cast
     * to work. When it is non-null, the load request includes it and the server's command carries
     * an expensesId, which switches the form into edit behaviour.
     */
    Integer expensesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initComponent must run before the permission check, because it sets context and
        // customDialogWithMsg, and both are used right after.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initComponent();
        // The form is loaded only for users permitted the addExpense action. Otherwise no request
        // is made.
        if(MenuManager.isPermitted(RestActionEnum.addExpense,context)) {
            loadExpenseCommand();
        }else {
            // Dismissing the access-denied dialog closes the activity, so the user cannot reach an
            // empty form.
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission for Add Expense", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void initComponent() {
        // context must be assigned first, because the dialog helper and every listener below use
        // it.
        context = this;
        if(getIntent().getExtras() != null){
            // The extras bundle may be absent when adding a new expense. In that case expensesId
            // stays null and the form loads empty.
            expensesId = (Integer) getIntent().getExtras().get("expensesId");
        }
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
        etBillDate = (EditText) findViewById(R.id.etBillDate);
        etDueDate = (EditText) findViewById(R.id.etDueDate);
        etBillNo = (EditText) findViewById(R.id.etBillNo);
        etAmount = (EditText) findViewById(R.id.etAmount);
        etRemark = (EditText) findViewById(R.id.etRemark);
        etPaymentDate = (EditText) findViewById(R.id.etPaymentDate);
        spPaymentMode = (Spinner) findViewById(R.id.spPaymentMode);
        tiExpenseType = (TextInputLayout) findViewById(R.id.tiExpenseType);
        etExpenseType = (EditText) findViewById(R.id.etExpenseType);
        etExpenseFor = (EditText) findViewById(R.id.etExpenseFor);
        tiExpenseFor = (TextInputLayout) findViewById(R.id.tiExpenseFor);
        layoutTax = (LinearLayout) findViewById(R.id.layoutTax);
        layoutPaymentMode = (LinearLayout) findViewById(R.id.layoutPaymentMode);
        tiPaymentDate = (TextInputLayout) findViewById(R.id.tiPaymentDate);
        cbTax = (CheckBox) findViewById(R.id.cbTax);
        cbPaid = (CheckBox) findViewById(R.id.cbPaid);
        // The payment date is visible from the start. The cbPaid listener hides or shows it
        // afterwards.
        etPaymentDate.setVisibility(View.VISIBLE);
        spTax = (Spinner) findViewById(R.id.spTax);
        layoutTaxTotal = (LinearLayout) findViewById(R.id.layoutTaxTotal);

        // The cheque or draft date field lives inside the payment-detail sub-layout, so it is
        // looked up there. validatePaymentMode later finds the same view by the same id.
        etDated = (EditText) layoutPaymentMode.findViewById(R.id.etDate);

        // One listener class serves all the clickable fields by switching on the view id. These
        // fields open pickers or dialogs instead of taking typed input.
        etDated.setOnClickListener(new CustomOnClickListener());
        etExpenseType.setOnClickListener(new CustomOnClickListener());
        etExpenseFor.setOnClickListener(new CustomOnClickListener());
        etBillDate.setOnClickListener(new CustomOnClickListener());
        etDueDate.setOnClickListener(new CustomOnClickListener());
        etPaymentDate.setOnClickListener(new CustomOnClickListener());

        cbTax.setOnCheckedChangeListener(new CustomCheckedListener());
        cbPaid.setOnCheckedChangeListener(new CustomCheckedListener());

        // Rebuilds the tax rows whenever a tax is chosen. showTax also calls this listener
        // directly when the tax box is ticked. An unchecked box just hides the area. An entry
        // named "Other" gets a free-form name and amount pair. Any other tax triggers a server
        // fetch of its parts.
        spTax.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Tax tax = (Tax) parent.getSelectedItem();
                layoutTax.removeAllViews();
                if (cbTax.isChecked()) {
                    layoutTax.setVisibility(View.VISIBLE);
                    if(!tax.getDisplayName().equals("Other"))
                        setTaxBifurcationView(tax);
                    else {
                        // When editing, and the chosen entry is the tax the expense was saved
                        // with, the saved parts and amounts are shown instead of a blank pair.
                        if(restExpenseCommand.getExpensesCommand().getExpensesId() != null
                                && tax.getTaxId().equals(restExpenseCommand.getExpensesCommand().getTaxId())){
                            showPrefilledTaxes(tax.getTaxId());
                        }else
                            prepareTaxBifLayoutOther();
                    }
                } else {
                    layoutTax.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each change of payment mode re-applies field visibility and hints in the payment-detail
        // sub-layout. In edit mode it also refills the saved values.
        spPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPaymentMode = (PaymentMode) parent.getSelectedItem();
                resetTransactionDetails();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void loadExpenseCommand() {
        // The request runs off the UI thread. Its reply is handled in loadExpenseSuccessHandler on
        // the UI thread.
        LoadExpenseAsyncTask loadExpenseAsyncTask = new LoadExpenseAsyncTask();
        loadExpenseAsyncTask.execute();
    }

    private void loadExpenseSuccessHandler(String result) {
        // The reply must pass both HttpUtil error checks and be non-empty before it is parsed. A
        // parse that yields null shows the same failure message as a bad reply.
        if (!HttpUtil.hasError(result) && !HttpUtil.isFailed(result) && !StringUtility.isEmpty(result)) {
            restExpenseCommand = JsonUtil.jsonToObject(result, RestExpenseCommand.class);
            if (restExpenseCommand != null) {
                // Closes the loading dialog opened in LoadExpenseAsyncTask.onPreExecute before the
                // form is filled.
                customDialogWithMsg.dismiss();
                prepareAddExpenseForm(restExpenseCommand);
            } else {
                customDialogWithMsg.showFailMessage("Failed to load Add Expense Form", true);
            }
        } else {
            customDialogWithMsg.showFailMessage("Failed to load Add Expense Form", true);
        }
    }

    private void prepareAddExpenseForm(RestExpenseCommand command) {
        // A saved expense keeps its stored paid flag. A new expense defaults to paid, which also
        // keeps the payment date field visible.
        if (command.getExpensesCommand().getExpensesId() != null) {
            cbPaid.setChecked(command.getExpensesCommand().getPaymentStatus());
        } else {
            cbPaid.setChecked(true);
        }
        etBillDate.setText(command.getExpensesCommand().getBillDate());
        etBillNo.setText(command.getExpensesCommand().getBillNo());
        etPaymentDate.setText(command.getExpensesCommand().getPaymentDate());
        etDated.setText(command.getExpensesCommand().getChequeDDDated());

        if (StringUtility.isNotEmpty(command.getExpensesCommand().getDueDate())) {
            etDueDate.setText(command.getExpensesCommand().getDueDate());
        }

        // The picker dialogs are built here, not in initComponent, because they read their item
        // lists from the command loaded just before.
        prepareExpenseTypeSelectionDialog();
        prepareExpenseForSelectionDialog();

        etRemark.setText(command.getExpensesCommand().getRemark());

        // The amount is shown rounded to a whole number. For example, 249.6 is displayed as "250".
        if (command.getExpensesCommand().getExpensesAmt() != null)
            etAmount.setText("" + (Math.round(command.getExpensesCommand().getExpensesAmt())));

        // The spinner lists every PaymentMode value in enum order. The saved mode name is matched
        // to a position by getIndexOfSelectedPaymentMode, which returns -1 when nothing matches.
        spPaymentMode.setAdapter(new ArrayAdapter<PaymentMode>(context, android.R.layout.simple_list_item_1, (PaymentMode.values())));
        int index = getIndexOfSelectedPaymentMode(command.getExpensesCommand().getPaymentMode());
        spPaymentMode.setSelection(index);

        // The tax spinner gets an adapter only when the server sent a tax list.
        List<Tax> taxesList = command.getTaxes();
        if (taxesList != null) {
            spTax.setAdapter(new ArrayAdapter<Tax>(context, android.R.layout.simple_list_item_1, taxesList));
        }
        // The saved type is found with indexOf on a probe object built from the id, so the match
        // depends on how ExpensesType defines equality. The list's own instance is then used as
        // the selection.
        Integer expensesTypeId = command.getExpensesCommand().getExpensesTypeId();
        if (expensesTypeId != null) {
            ExpensesType expensesType = new ExpensesType(expensesTypeId);
            int index1 = command.getExpensesTypeList().indexOf(expensesType);
            selectedExpensesType = command.getExpensesTypeList().get(index1);
            etExpenseType.setText(selectedExpensesType.getName());
        }
        Integer expensesforId = command.getExpensesCommand().getExpensesforId();
        if (expensesforId != null) {
            Expensesfor expensesfor = new Expensesfor(expensesforId);
            int index1 = command.getExpensesForList().indexOf(expensesfor);
            selectedExpensefor = command.getExpensesForList().get(index1);
            etExpenseFor.setText(selectedExpensefor.getName());
        }
        Integer taxId = command.getExpensesCommand().getTaxId();
        if(taxId != null) {
            // A saved tax id of -1 selects the last spinner entry. The code treats that entry as
            // the free-form "Other" tax.
            if(taxId == -1){
                spTax.setSelection((taxesList.size()-1));
            }else {
                Tax tax = new Tax(taxId);
                int index1 = command.getTaxes().indexOf(tax);
                spTax.setSelection(index1);
            }
        }
        // Ticking the box here fires CustomCheckedListener only if the state actually changes.
        // That path runs showTax, which builds the tax rows for the selected tax.
        if (command.getExpensesCommand().getTaxStatus() != null) {
            cbTax.setChecked(command.getExpensesCommand().getTaxStatus());
        }
        etPaymentDate.setText(command.getExpensesCommand().getPaymentDate());
    }

    private int getIndexOfSelectedPaymentMode(String selected) {
        // Scans the enum in order and returns the first value whose name equals the given text,
        // ignoring case. A stored name that differs only in letter case still matches. It returns
        // -1 when nothing matches.
        int ret = -1;
        for (int i = 0; i < PaymentMode.values().length; i++) {
            if (PaymentMode.values()[i].getName().equalsIgnoreCase(selected)) {
                ret = i;
                break;
            }
        }
        return ret;
    }
    /**
     * Rebuilds the tax area from the bifurcations saved on the loaded expense, clearing any rows
     * that were there before.
     */
    private void showPrefilledTaxes(Integer taxId){
        LinearLayout layoutHeading, layoutTotal;
        EditText etAmount;

        layoutTax.removeAllViews();
        layoutTaxTotal.removeAllViews();
        //others
        if(taxId == -1){
            layoutTax.setVisibility(View.VISIBLE);
            layoutTaxTotal.setVisibility(View.VISIBLE);

            List<TransactionTaxBifurcation> transactionTaxBifurcationList = restExpenseCommand.getExpensesCommand().getTransactionTaxBifurcations();
            // The loop expects the saved expense to carry a bifurcation list whenever this path is
            // reached.
            for(TransactionTaxBifurcation transactionTaxBifurcation : transactionTaxBifurcationList){
                layoutHeading = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_add_expense_tax_row, null, false);
                TextInputLayout tiPrcnt = (TextInputLayout) layoutHeading.findViewById(R.id.tiPrcnt);
                tiPrcnt.setHint("Tax Name");
                etAmount = (EditText) layoutHeading.findViewById(R.id.etPrcnt);
                etAmount.setText(transactionTaxBifurcation.getTaxBifurcationName());
                layoutTax.addView(layoutHeading);

                layoutTotal = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_add_expense_tax_row, null, false);
                tiPrcnt = (TextInputLayout) layoutTotal.findViewById(R.id.tiPrcnt);
                tiPrcnt.setHint("Amount");
                etAmount = (EditText) layoutTotal.findViewById(R.id.etPrcnt);
                etAmount.setText(""+(Math.round(transactionTaxBifurcation.getAmount())));
                layoutTaxTotal.addView(layoutTotal);
            }
        }else {
            // For a regular tax, each saved part becomes one editable amount row. The part's name
            // is used as the hint.
            layoutTax.setVisibility(View.VISIBLE);
            layoutTaxTotal.setVisibility(View.VISIBLE);

            List<TransactionTaxBifurcation> transactionTaxBifurcationList = restExpenseCommand.getExpensesCommand().getTransactionTaxBifurcations();
            for(TransactionTaxBifurcation transactionTaxBifurcation : transactionTaxBifurcationList){
                layoutHeading = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_add_expense_tax_row, null, false);
                TextInputLayout tiPrcnt = (TextInputLayout) layoutHeading.findViewById(R.id.tiPrcnt);
                tiPrcnt.setHint(transactionTaxBifurcation.getTaxBifurcationName());
                // The saved object is attached to the row. validateTax recognises it with
                // instanceof and updates it in place instead of creating a new entry.
                layoutHeading.setTag(transactionTaxBifurcation);
                etAmount = (EditText) layoutHeading.findViewById(R.id.etPrcnt);
                etAmount.setText(""+(Math.round(transactionTaxBifurcation.getAmount())));
                // Every edit of a part amount re-sums all rows through calculateTotalTax.
                etAmount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        calculateTotalTax();
                    }
                });
                layoutTax.addView(layoutHeading);
            }
            //total
            layoutHeading = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_add_expense_tax_row, null, false);
            TextInputLayout tiPrcnt = (TextInputLayout) layoutHeading.findViewById(R.id.tiPrcnt);
            tiPrcnt.setHint("Total Amount");
            etAmount = (EditText) layoutHeading.findViewById(R.id.etPrcnt);
            etAmount.setFocusable(false);
            etAmount.setText(""+(Math.round(restExpenseCommand.getExpensesCommand().getTaxAmount())));
            layoutTaxTotal.addView(layoutHeading);
        }
    }

    /**
     * Hides both the text field and its wrapping input layout, so no empty hint space is left
     * behind.
     */
    private void showPaymentDate(boolean visible) {
        if (visible) {
            etPaymentDate.setVisibility(View.VISIBLE);
            tiPaymentDate.setVisibility(View.VISIBLE);
        } else {
            etPaymentDate.setVisibility(View.GONE);
            tiPaymentDate.setVisibility(View.GONE);
        }
    }

    /**
     * When ticked and a tax is selected, the spinner listener is called directly, because ticking
     * the box does not make the spinner fire. With no selection, the command's stored bifurcations
     * are used, and a null list falls through to the "Other" layout.
     */
    private void showTax(boolean visible) {
        if (visible) {
            layoutTax.removeAllViews();
            layoutTaxTotal.removeAllViews();
            if (spTax.getSelectedItem() != null)
                spTax.getOnItemSelectedListener().onItemSelected(spTax, spTax.getSelectedView(), spTax.getSelectedItemPosition(), spTax.getSelectedItemId());
            else
                prepareTaxBifLayout(restExpenseCommand.getTaxBifurcations());
            layoutTax.setVisibility(View.VISIBLE);
            spTax.setVisibility(View.VISIBLE);
        } else {
            layoutTaxTotal.removeAllViews();
            layoutTax.setVisibility(View.GONE);
            spTax.setVisibility(View.INVISIBLE);
        }
    }

    public void resetTransactionDetails() {
        // Always works on the activity's own payment-detail sub-layout.
        onChangePaymentMode(layoutPaymentMode);
    }

    /**
     * First makes every detail field visible, then hides some according to the selected mode. For
     * example, Swipe keeps only the reference field, with the hint "<mode name> No.". Cash and
     * CashDeposit hide the whole sub-layout. Cheque and DemandDraft keep everything visible.
     */
    public void onChangePaymentMode(LinearLayout layout) {

        EditText etRefNo, etBankName, etBranch, etCity;
        TextInputLayout ilRefNo, ilDated;
        LinearLayout layoutBank, layoutCity;

        etRefNo = (EditText) layout.findViewById(R.id.etRefNo);
        ilRefNo = (TextInputLayout) layout.findViewById(R.id.tiRefNo);
        etBankName = (EditText) layout.findViewById(R.id.etBankName);
        etBranch = (EditText) layout.findViewById(R.id.etBranch);
        etCity = (EditText) layout.findViewById(R.id.etCity);
        ilDated = (TextInputLayout) layout.findViewById(R.id.ilDated);
        layoutBank = (LinearLayout) layout.findViewById(R.id.layoutBank);
        layoutCity = (LinearLayout) layout.findViewById(R.id.layoutCity);

        ilDated.setVisibility(View.VISIBLE);
        layoutBank.setVisibility(View.VISIBLE);
        layoutCity.setVisibility(View.VISIBLE);
        layoutPaymentMode.setVisibility(View.VISIBLE);
        if (selectedPaymentMode != null) {
            ilRefNo.setHint(selectedPaymentMode.getName() + " No.");
            if (selectedPaymentMode.getName().equals(PaymentMode.Cheque.getName())) {
            } else if (selectedPaymentMode.getName().equals(PaymentMode.OnlineGateway.getName())) {
                ilRefNo.setHint(selectedPaymentMode.getName() + " No.");
                ilDated.setVisibility(View.GONE);
                layoutBank.setVisibility(View.GONE);
                layoutCity.setVisibility(View.GONE);
            } else if (selectedPaymentMode.getName().equals(PaymentMode.Cash.getName())) {
                layoutPaymentMode.setVisibility(View.GONE);
            } else if (selectedPaymentMode.getName().equals(PaymentMode.DemandDraft.getName())) {
                ilRefNo.setHint(selectedPaymentMode.getName() + " No.");
            } else if (selectedPaymentMode.getName().equals(PaymentMode.Swipe.getName())) {
                ilRefNo.setHint(selectedPaymentMode.getName() + " No.");
                ilDated.setVisibility(View.GONE);
                layoutBank.setVisibility(View.GONE);
                layoutCity.setVisibility(View.GONE);
            } else if (selectedPaymentMode.getName().equals(PaymentMode.InternetBanking.getName())) {
                ilRefNo.setHint(selectedPaymentMode.getName() + " No.");
                ilDated.setVisibility(View.GONE);
                layoutBank.setVisibility(View.GONE);
                layoutCity.setVisibility(View.GONE);
            } else if (selectedPaymentMode.getName().equals(PaymentMode.Paytm.getName())) {
                ilRefNo.setHint(selectedPaymentMode.getName() + " No.");
                ilDated.setVisibility(View.GONE);
                layoutBank.setVisibility(View.GONE);
                layoutCity.setVisibility(View.GONE);
            } else if (selectedPaymentMode.getName().equals(PaymentMode.CashDeposit.getName())) {
                layoutPaymentMode.setVisibility(View.GONE);
            }
        }


        // Only a loaded expense being edited refills the detail fields. The refill repeats on
        // every mode change, so switching modes restores the saved values.
        if(restExpenseCommand != null && restExpenseCommand.getExpensesCommand().getExpensesId() != null) {
            etRefNo.setText(restExpenseCommand.getExpensesCommand().getChequeDDDetailNo());
            etDated.setText(restExpenseCommand.getExpensesCommand().getChequeDDDated());
            etBankName.setText(restExpenseCommand.getExpensesCommand().getChequeDDBankName());
            etRefNo.setText(restExpenseCommand.getExpensesCommand().getChequeDDDetailNo());
            etBranch.setText(restExpenseCommand.getExpensesCommand().getChequeDDBranch());
            etCity.setText(restExpenseCommand.getExpensesCommand().getChequeDDCity());
        }
    }

    private void showExpenseTypeDialog(View v) {
        // Requires prepareExpenseTypeSelectionDialog to have built the dialog, which happens only
        // after a successful load.
        expenseTypeDialog.show();
    }

    private void showExpenseForDialog(View v) {
        expenseForDialog.show();
    }

    /**
     * Builds the searchable picker for expense types. Typing keeps the names that contain the
     * text, ignoring case, and skips duplicates. Clearing the text restores the full list. Tapping
     * a row in ExpenseTypeAdapter makes the selection and closes the dialog.
     */
    private void prepareExpenseTypeSelectionDialog() {
        try {

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = getLayoutInflater().inflate(R.layout.layout_searchable_courselist_dialog, null);
            listViewExpenseType = (ListView) view.findViewById(R.id.listView);
            EditText etSearch = (EditText) view.findViewById(R.id.etSearch);
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    if (StringUtility.isNotEmpty(s.toString())) {
                        List<ExpensesType> filteredItems = new ArrayList<>(0);
                        for (ExpensesType item : restExpenseCommand.getExpensesTypeList()) {
                            if (item.getName().toLowerCase().contains(s.toString().toLowerCase()) && !filteredItems.contains(item)) {
                                filteredItems.add(item);
                            }
                        }
                        // When nothing matches, the list keeps its previous contents instead of
                        // showing an empty list.
                        if (!filteredItems.isEmpty()) {
                            ExpenseTypeAdapter adapter = new ExpenseTypeAdapter(context, filteredItems);
                            listViewExpenseType.setAdapter(adapter);
                        }
                    } else {
                        ExpenseTypeAdapter adapter = new ExpenseTypeAdapter(context, restExpenseCommand.getExpensesTypeList());
                        listViewExpenseType.setAdapter(adapter);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ExpenseTypeAdapter adapter = new ExpenseTypeAdapter(context, restExpenseCommand.getExpensesTypeList());
            listViewExpenseType.setAdapter(adapter);
            builder.setView(view)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Ok only shows whatever selection a row tap already made. It does not
                            // read the list's position.
                            showSelectedExpenseType();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View customisedTitle = inflater.inflate(R.layout.layout_course_custom_title, null, false);
            // This dialog hides the title bar's own OK button. The expense-for dialog wires its
            // button instead.
            customisedTitle.findViewById(R.id.btnOK).setVisibility(View.GONE);
            TextView title = (TextView) customisedTitle.findViewById(R.id.textView3);
            title.setText("Select Expense Type");

            builder.setCustomTitle(customisedTitle);
            expenseTypeDialog = builder.create();
            // Button colors are set in onShow, because AlertDialog.getButton returns the buttons
            // only once the dialog has been created and shown.
            expenseTypeDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    expenseTypeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    expenseTypeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });


        } catch (Exception e) {
            // A failure is only logged, which leaves expenseTypeDialog unassigned.
            Log.e("expenseTypeDialog->", "" + e);
        }
    }

    private void showSelectedExpenseType() {
        // Leaves the field unchanged when nothing has been picked yet.
        if (selectedExpensesType != null) {
            expenseTypeButtonText = selectedExpensesType.getName();
            etExpenseType.setText(expenseTypeButtonText);
        }
    }

    /**
     * Works like the expense-type picker, but here the custom title's OK button applies the
     * current selection and closes the dialog.
     */
    private void prepareExpenseForSelectionDialog() {
        try {

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = getLayoutInflater().inflate(R.layout.layout_searchable_courselist_dialog, null);
            listViewExpenseFor = (ListView) view.findViewById(R.id.listView);
            EditText etSearch = (EditText) view.findViewById(R.id.etSearch);
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    if (StringUtility.isNotEmpty(s.toString())) {
                        List<Expensesfor> filteredItems = new ArrayList<>(0);
                        for (Expensesfor item : restExpenseCommand.getExpensesForList()) {
                            if (item.getName().toLowerCase().contains(s.toString().toLowerCase()) && !filteredItems.contains(item)) {
                                filteredItems.add(item);
                            }
                        }
                        if (!filteredItems.isEmpty()) {
                            ExpenseForAdapter adapter = new ExpenseForAdapter(context, filteredItems);
                            listViewExpenseFor.setAdapter(adapter);
                        }
                    } else {
                        ExpenseForAdapter adapter = new ExpenseForAdapter(context, restExpenseCommand.getExpensesForList());
                        listViewExpenseFor.setAdapter(adapter);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ExpenseForAdapter adapter = new ExpenseForAdapter(context, restExpenseCommand.getExpensesForList());
            listViewExpenseFor.setAdapter(adapter);
            builder.setView(view)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            showSelectedExpenseFor();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View customisedTitle = inflater.inflate(R.layout.layout_course_custom_title, null, false);
            TextView title = (TextView) customisedTitle.findViewById(R.id.textView3);
            title.setText("Select Expense For");

            // Shows the selection that was made by tapping a row, then cancels the dialog.
            customisedTitle.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectedExpenseFor();
                    expenseForDialog.cancel();
                }
            });

            builder.setCustomTitle(customisedTitle);
            expenseForDialog = builder.create();
            expenseForDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    expenseForDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    expenseForDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });

        } catch (Exception e) {
            Log.e("courseSelectionDialog->", "" + e);
        }
    }

    private void showSelectedExpenseFor() {
        // Leaves the field unchanged when nothing has been picked yet.
        if (selectedExpensefor != null) {
            expenseForButtonText = selectedExpensefor.getName();
            etExpenseFor.setText(expenseForButtonText);
        }
    }

    private void setTaxBifurcationView(Tax selectedTax) {
        // The tax is sent as the taxId request parameter. The task carries the Tax object, so the
        // reply handler knows which tax it belongs to.
        Map<String, Object> param = new HashMap<>(0);
        param.put("taxId", selectedTax.getTaxId());
        GetTaxBifAsyncTask getTaxBifAsyncTask = new GetTaxBifAsyncTask(param, selectedTax);
        getTaxBifAsyncTask.execute();
    }

    private void getTaxBifSuccessHandler(String result, Tax selectedTax) {
        // An error or failed reply shows a failure message. An empty reply means the tax has no
        // parts. In that case, dismissing the message unticks the tax box and clears the stored
        // bifurcations and both row areas.
        if (!HttpUtil.hasError(result) && !HttpUtil.isFailed(result)) {

            if (StringUtility.isEmpty(result)) {
                customDialogWithMsg.showFailMessage("Tax bifurcation not found.", true);
                // The dismiss listener is attached after showFailMessage, on the helper's dialog
                // field.
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Unticking fires showTax(false), which hides the tax area. The lines
                        // after it clear the remaining state.
                        cbTax.setChecked(false);
                        restExpenseCommand.setTaxBifurcations(new ArrayList<TaxBifurcation>(0));
                        layoutTaxTotal.removeAllViews();
                        layoutTax.removeAllViews();
                    }
                });
            } else {
                customDialogWithMsg.dismiss();
                List<TaxBifurcation> bifurcations = JsonUtil.jsonToList(result, TaxBifurcation.class);
                if (bifurcations != null) {
                    // When editing and the reply is for the saved tax, the saved amounts are
                    // shown, but only if the expense was saved with tax on. Otherwise the fetched
                    // parts replace the stored list and get fresh rows starting at zero.
                    if(restExpenseCommand.getExpensesCommand().getExpensesId() != null
                            && selectedTax.getTaxId().equals(restExpenseCommand.getExpensesCommand().getTaxId())){
                        Boolean taxStatus = restExpenseCommand.getExpensesCommand().getTaxStatus();
                        if(taxStatus != null && taxStatus){
                            showPrefilledTaxes(selectedTax.getTaxId());
                        }
                    }else {
                        restExpenseCommand.setTaxBifurcations(bifurcations);
                        prepareTaxBifLayout(restExpenseCommand.getTaxBifurcations());
                    }
                } else {
                    customDialogWithMsg.showFailMessage("Failed to load Get Tax Bifurcations.", true);
                }
            }
        } else {
            customDialogWithMsg.showFailMessage("Failed to load Get Tax Bifurcations.", true);
        }
    }

    /**
     * Builds one amount row per tax part, each tagged with its TaxBifurcation so validateTax can
     * wrap it later. Each row shows its display name as the hint, or its name when that is empty,
     * and starts at 0. A null list builds the "Other" layout instead.
     */
    private void prepareTaxBifLayout(List<TaxBifurcation> taxBifurcations) {
        if (taxBifurcations != null) {
            layoutTax.removeAllViews();
            layoutTaxTotal.removeAllViews();
            for (TaxBifurcation taxBif : taxBifurcations) {
                LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_add_expense_tax_row, null, false);
                TextInputLayout tiPrcnt = (TextInputLayout) layout.findViewById(R.id.tiPrcnt);
                EditText etPrcnt = (EditText) layout.findViewById(R.id.etPrcnt);
                layout.setTag(taxBif);
                if (StringUtility.isNotEmpty(taxBif.getDisplayName())) {
                    tiPrcnt.setHint(taxBif.getDisplayName());
                } else {
                    tiPrcnt.setHint(taxBif.getName());
                }
                etPrcnt.setText("" + (0));
                // Any edit to a part re-sums the rows into the total.
                etPrcnt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        calculateTotalTax();
                    }
                });
                layoutTax.addView(layout);
            }

            // A single read-only total row starting at 0 closes the layout. calculateTotalTax
            // replaces it on each edit.
            layoutTaxTotal.setVisibility(View.VISIBLE);
            layoutTaxTotal.removeAllViews();
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_add_expense_tax_row, null, false);
            TextInputLayout tiPrcnt = (TextInputLayout) layout.findViewById(R.id.tiPrcnt);
            TextView etPrcnt = (TextView) layout.findViewById(R.id.etPrcnt);
            etPrcnt.setFocusable(false);
            etPrcnt.setText(0 + "");
            tiPrcnt.setHint("Total (Include)");
            layoutTaxTotal.addView(layout);
        } else {
            prepareTaxBifLayoutOther();
        }
    }

    /**
     * Builds the free-form tax layout: a text name row as the first child of layoutTax and an
     * amount row as the first child of layoutTaxTotal. validateTax reads exactly those two
     * children when the tax id is -1.
     */
    private void prepareTaxBifLayoutOther() {
        layoutTax.removeAllViews();
        layoutTaxTotal.removeAllViews();
        layoutTaxTotal.setVisibility(View.VISIBLE);
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_add_expense_tax_row, null, false);
        TextInputLayout tiPrcnt = (TextInputLayout) layout.findViewById(R.id.tiPrcnt);
        EditText etPrcnt = (EditText) layout.findViewById(R.id.etPrcnt);
        // This row holds a tax name, not a number, so it takes plain text input.
        etPrcnt.setInputType(InputType.TYPE_CLASS_TEXT);
        tiPrcnt.setHint("Tax Name");
        layoutTax.addView(layout);
        layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_add_expense_tax_row, null, false);
        tiPrcnt = (TextInputLayout) layout.findViewById(R.id.tiPrcnt);
        etPrcnt = (EditText) layout.findViewById(R.id.etPrcnt);
        tiPrcnt.setHint("Amount");
        etPrcnt.setText("" + (0));
        layoutTaxTotal.addView(layout);
    }

    /**
     * Sums the amount field of every row in layoutTax as floats, skipping empty fields, and
     * rebuilds the total row with the rounded sum. For example, parts of 2.4 and 2.4 add up to 4.8
     * and are shown as 5. With no rows, nothing changes.
     */
    private void calculateTotalTax() {

        EditText etTaxAmount;
        LinearLayout layout;
        layoutTaxTotal.setVisibility(View.VISIBLE);
        int count = layoutTax.getChildCount();
        try {
            if (count > 0) {
                Float total = 0.0f;
                for (int i = 0; i < count; i++) {
                    layout = (LinearLayout) layoutTax.getChildAt(i);
                    etTaxAmount = (EditText) layout.findViewById(R.id.etPrcnt);
                    if (StringUtility.isNotEmpty(etTaxAmount.getText().toString())) {
                        Float per;
                        // A value that does not parse as a number ends the pass in the empty catch
                        // below, so the previous total stays on screen.
                        per = Float.parseFloat(etTaxAmount.getText().toString());
                        total = total + per;
                    }
                }

                // The total row is inflated again rather than updated, so layoutTaxTotal always
                // holds exactly one child after a sum.
                layoutTaxTotal.removeAllViews();
                layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_add_expense_tax_row, null, false);
                TextInputLayout tiPrcnt = (TextInputLayout) layout.findViewById(R.id.tiPrcnt);
                TextView etPrcnt = (TextView) layout.findViewById(R.id.etPrcnt);
                etPrcnt.setFocusable(false);
                tiPrcnt.setHint("Total (Include)");
                etPrcnt.setText((Math.round(total)) + "");
                layoutTaxTotal.addView(layout);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes a View, as a click handler does. Only a fully valid form is sent. The paid flag is
     * stored first, and the payment date is copied only when the expense is marked paid.
     */
    public void validateAndSaveExpense(View v) {
        if (validateExpenseForm()) {
            restExpenseCommand.getExpensesCommand().setPaymentStatus(cbPaid.isChecked());
            if(restExpenseCommand.getExpensesCommand().getPaymentStatus()){
                restExpenseCommand.getExpensesCommand().setPaymentDate(etPaymentDate.getText().toString());
            }
            saveExpense();
        }
    }

    private boolean validateExpenseForm() {
        // Every validator runs even after an earlier one fails, so all field errors appear at
        // once. Each one writes its value into the command when its field passes. The order
        // matters: validateTax compares against the amount stored by validateExpenseAmount.
        boolean validated = true;
        validated = validateBillDate(validated);
        validated = validatePaymentDate(validated);
        validated = validateBillNo(validated);
        validated = validateExpenseAmount(validated);
        validated = validateExpenseType(validated);
        validated = validateExpenseFor(validated);
        validated = validateTax(validated);
        validated = validatePaymentMode(validated);
        validated = validateRemark(validated);

        // Bill number and due date are copied whether or not validation passed, and whether or not
        // they are empty.
        restExpenseCommand.getExpensesCommand().setBillNo(etBillNo.getText().toString());
        restExpenseCommand.getExpensesCommand().setDueDate(etDueDate.getText().toString());

        return validated;
    }

    /**
     * A bill date is required. The text is stored exactly as the date picker wrote it.
     */
    boolean validateBillDate(boolean validated) {
        if (StringUtility.isNotEmpty(etBillDate.getText().toString())) {
            etBillDate.setError(null);
            restExpenseCommand.getExpensesCommand().setBillDate(etBillDate.getText().toString());
        } else {
            etBillDate.setError("Required");
            validated = false;
        }
        return validated;
    }
    boolean validatePaymentDate(boolean validated) {
        // A payment date is required only when the expense is marked paid.
        if (cbPaid.isChecked()) {
            if (StringUtility.isNotEmpty(etPaymentDate.getText().toString())) {
                etPaymentDate.setError(null);
                restExpenseCommand.getExpensesCommand().setPaymentDate(etPaymentDate.getText().toString());
            } else {
                etPaymentDate.setError("Required");
                validated = false;
            }
        }
        return validated;
    }

    /**
     * The bill number is optional. When given, it may contain only letters, digits, dashes,
     * parentheses, underscores and whitespace. For example, "INV-12 (A)" passes, while "INV/12"
     * fails because of the slash.
     */
    boolean validateBillNo(boolean validated) {
        if (StringUtility.isNotEmpty(etBillNo.getText().toString())) {
            if (etBillNo.getText().toString().matches("^[A-Za-z\\-()\\d\\_\\s]+$")) {
                etBillNo.setError(null);
                restExpenseCommand.getExpensesCommand().setBillDate(etBillDate.getText().toString());
            } else {
                etBillNo.setError("Letters, numbers, dash, or underscores only.");
                validated = false;
            }
        }
        return validated;
    }

    /**
     * Amounts below 1 are rejected, so 0.5 fails even though it is above zero. Text that does not
     * parse as a double shows "Enter valid amount". An empty field is reported as required.
     */
    boolean validateExpenseAmount(boolean validated) {
        if (StringUtility.isNotEmpty(etAmount.getText().toString())) {
            try {
                Double amount = Double.parseDouble(etAmount.getText().toString());
                if (amount < 1) {
                    etAmount.setError("Amount must be greater than 0");
                    validated = false;
                } else {
                    restExpenseCommand.getExpensesCommand().setExpensesAmt(amount);
                    etAmount.setError(null);
                }
            } catch (Exception e) {
                etAmount.setError("Enter valid amount");
                validated = false;
            }
        } else {
            etAmount.setError("Required");
            validated = false;
        }
        return validated;
    }

    boolean validateRemark(boolean validated) {
        // A remark is required, and it is stored as typed.
        if (StringUtility.isNotEmpty(etRemark.getText().toString())) {
            etRemark.setError(null);
            restExpenseCommand.getExpensesCommand().setRemark(etRemark.getText().toString());
        } else {
            etRemark.setError("Required");
            validated = false;
        }
        return validated;
    }

    boolean validateExpenseType(boolean validated) {
        // An id of -1 counts as no selection, the same as null.
        if (selectedExpensesType != null && selectedExpensesType.getExpensesTypeId() != -1) {
            etExpenseType.setError(null);
            restExpenseCommand.getExpensesCommand().setExpensesTypeId(selectedExpensesType.getExpensesTypeId());
            restExpenseCommand.getExpensesCommand().setExpensesTypeName(selectedExpensesType.getName());
        } else {
            etExpenseType.setError("Required");
            validated = false;
        }
        return validated;
    }

    boolean validateExpenseFor(boolean validated) {
        // An id of -1 counts as no selection, the same as null.
        if (selectedExpensefor != null && selectedExpensefor.getExpensesForId() != -1) {
            etExpenseFor.setError(null);
            restExpenseCommand.getExpensesCommand().setExpensesforId(selectedExpensefor.getExpensesForId());
            restExpenseCommand.getExpensesCommand().setExpensesForName(selectedExpensefor.getName());
        } else {
            etExpenseFor.setError("Required");
            validated = false;
        }
        return validated;
    }

    boolean validateTax(boolean validated) {
        // The tax flag is stored even when it is off, so an edited expense can drop its tax.
        restExpenseCommand.getExpensesCommand().setTaxStatus(cbTax.isChecked());
        if (cbTax.isChecked()) {
            Tax selectedTax = (Tax) spTax.getSelectedItem();
            // For the "Other" tax, the name comes from the first row of layoutTax and the amount
            // from the first row of layoutTaxTotal, both built by prepareTaxBifLayoutOther or
            // showPrefilledTaxes. A valid pair becomes a TransactionTax named "Other" with a
            // single matching bifurcation.
            if(selectedTax.getTaxId() == -1){
                LinearLayout layoutTaxListItem = (LinearLayout) layoutTaxTotal.getChildAt(0);
                EditText etAmount = (EditText) layoutTaxListItem.findViewById(R.id.etPrcnt);

                layoutTaxListItem = (LinearLayout) layoutTax.getChildAt(0);
                EditText etName = (EditText) layoutTaxListItem.findViewById(R.id.etPrcnt);
                if (StringUtility.isEmpty(etName.getText().toString())) {
                    etName.setError("Required");
                    validated = false;
                }

                if (StringUtility.isNotEmpty(etAmount.getText().toString())) {
                    try {
                        List<TransactionTaxBifurcation> transactionTaxBifurcations = new ArrayList<>(0);
                        Double amount = Double.parseDouble(etAmount.getText().toString());
                        if (amount < 1) {
                            etAmount.setError("Amount must be greater than 0");
                            validated = false;
                        } else {
                            TransactionTax transactionTax = new TransactionTax();
                            transactionTax.setAmount(amount);
                            transactionTax.setTaxName("Other");
                            restExpenseCommand.getExpensesCommand().setTransactionTax(transactionTax);
                            TransactionTaxBifurcation transactionTaxBifurcation = new TransactionTaxBifurcation();
                            transactionTaxBifurcation.setAmount(amount);
                            transactionTaxBifurcation.setTaxBifurcationName(etName.getText().toString());
                            transactionTaxBifurcations.add(transactionTaxBifurcation);
                            restExpenseCommand.getExpensesCommand().setTransactionTaxBifurcations(transactionTaxBifurcations);

                        }
                    } catch (Exception e) {
                        etAmount.setError("Enter valid amount");
                        validated = false;
                    }
                } else {
                    etAmount.setError("Required");
                    validated = false;
                }
            }else {

                // For a regular tax, the total row is checked against the expense amount stored
                // moments earlier by validateExpenseAmount. If that amount failed validation, the
                // command still holds the loaded value.
                LinearLayout layoutTaxListItem = (LinearLayout) layoutTaxTotal.getChildAt(0);
                EditText etAmount = (EditText) layoutTaxListItem.findViewById(R.id.etPrcnt);
                if (StringUtility.isNotEmpty(etAmount.getText().toString())) {
                    Double amount = Double.parseDouble(etAmount.getText().toString());
                    if (restExpenseCommand.getExpensesCommand().getExpensesAmt() != null
                            && amount > restExpenseCommand.getExpensesCommand().getExpensesAmt()) {
                        // This error is shown on the activity's expense amount field, not on the
                        // local tax total field of the same name.
                        this.etAmount.setError("Expense Amount must be lower than total tax amount");
                        validated = false;
                    } else {
                        try {
                            TransactionTax transactionTax;
                            // A TransactionTax already on the command, for example from the loaded
                            // expense, is reused and updated. Only a new one takes the tax's
                            // display name.
                            if (restExpenseCommand.getExpensesCommand().getTransactionTax() != null) {
                                transactionTax = restExpenseCommand.getExpensesCommand().getTransactionTax();
                            } else {
                                transactionTax = new TransactionTax();
                                transactionTax.setTaxName(selectedTax.getDisplayName());
                            }
                            transactionTax.setTax(selectedTax);
                            transactionTax.setAmount(amount);
                            restExpenseCommand.getExpensesCommand().setTransactionTax(transactionTax);
                        } catch (Exception e) {
                            etAmount.setError("Enter valid amount");
                            validated = false;
                        }
                    }
                } else {
                    validated = false;
                    etAmount.setError("Required");
                }

                TransactionTaxBifurcation transactionTaxBifurcation;
                LinearLayout layoutTaxListItem1;
                int count = layoutTax.getChildCount();
                List<TransactionTaxBifurcation> transactionTaxBifurcations = new ArrayList<>(0);
                for (int i = 0; i < count; i++) {
                    layoutTaxListItem1 = (LinearLayout) layoutTax.getChildAt(i);
                    // Rows from showPrefilledTaxes carry a saved TransactionTaxBifurcation, which
                    // is reused. Rows from prepareTaxBifLayout carry a TaxBifurcation, which is
                    // wrapped in a new entry.
                    if (layoutTaxListItem1.getTag() instanceof TransactionTaxBifurcation) {
                        transactionTaxBifurcation = (TransactionTaxBifurcation) layoutTaxListItem1.getTag();
                    } else {
                        transactionTaxBifurcation = new TransactionTaxBifurcation();
                        transactionTaxBifurcation.setTaxBifurcation((TaxBifurcation) layoutTaxListItem1.getTag());
                    }
                    EditText etTaxAmount = (EditText) layoutTaxListItem1.findViewById(R.id.etPrcnt);
                    if (StringUtility.isNotEmpty(etTaxAmount.getText().toString())) {
                        try {
                            Double per = Double.parseDouble(etTaxAmount.getText().toString());
                            transactionTaxBifurcation.setAmount(per);
                            transactionTaxBifurcation.setTax(selectedTax);
                            transactionTaxBifurcations.add(transactionTaxBifurcation);
                        } catch (Exception e) {
                            etTaxAmount.setError("Enter valid amount");
                            validated = false;
                        }
                    } else {
                        etTaxAmount.setError("Required");
                        validated = false;
                    }
                }
                // The rebuilt list replaces any earlier one on the command. Rows that failed to
                // parse or were empty are left out of it.
                restExpenseCommand.getExpensesCommand().setTransactionTaxBifurcations(transactionTaxBifurcations);
            }
        }

        return validated;
    }

    boolean validatePaymentMode(boolean validated) {
        // Relies on the spinner listener having set selectedPaymentMode. Cash and CashDeposit
        // store only the mode name and need no details.
        restExpenseCommand.getExpensesCommand().setPaymentMode(selectedPaymentMode.getName());
        if (!selectedPaymentMode.equals(PaymentMode.Cash)
                && !selectedPaymentMode.equals(PaymentMode.CashDeposit)) {

            // Only Cheque and DemandDraft require a date. This reads the same view as etDated.
            if (selectedPaymentMode.equals(PaymentMode.Cheque)
                    || selectedPaymentMode.equals(PaymentMode.DemandDraft)) {
                EditText etDate = (EditText) layoutPaymentMode.findViewById(R.id.etDate);
                if (StringUtility.isNotEmpty(etDate.getText().toString())) {
                    restExpenseCommand.getExpensesCommand().setChequeDDDated(etDate.getText().toString());
                } else {
                    etDate.setError("Required");
                    validated = false;
                }
            }
            // Every non-cash mode requires a reference number.
            EditText etRefNo = (EditText) layoutPaymentMode.findViewById(R.id.etRefNo);
            if (StringUtility.isNotEmpty(etRefNo.getText().toString())) {
                restExpenseCommand.getExpensesCommand().setChequeDDDetailNo(etRefNo.getText().toString());
            } else {
                etRefNo.setError("Required");
                validated = false;
            }
            EditText etBankName = (EditText) layoutPaymentMode.findViewById(R.id.etBankName);
            EditText etBranch = (EditText) layoutPaymentMode.findViewById(R.id.etBranch);
            EditText etCity = (EditText) layoutPaymentMode.findViewById(R.id.etCity);

            // Bank, branch and city are optional and copied as typed, even for modes whose fields
            // onChangePaymentMode has hidden.
            restExpenseCommand.getExpensesCommand().setChequeDDBankName(etBankName.getText().toString());
            restExpenseCommand.getExpensesCommand().setChequeDDBranch(etBranch.getText().toString());
            restExpenseCommand.getExpensesCommand().setChequeDDCity(etCity.getText().toString());
        }
        return validated;
    }

    private void saveExpense() {
        // Only the inner expenses command is serialized. It is sent as one JSON string under the
        // jsonExpenseCommand key.
        Map<String, Object> param = new HashMap<>(0);
        String jsonParam = JsonUtil.objectToJson(restExpenseCommand.getExpensesCommand());
        param.put("jsonExpenseCommand", jsonParam);
        SaveExpenseAsyncTask saveExpenseAsyncTask = new SaveExpenseAsyncTask(param);
        saveExpenseAsyncTask.execute();
    }

    public void onCancel(View v){
        // Takes a View, as a click handler does, and closes the screen without saving.
        finish();
    }

    class CustomOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Every date field opens the date picker helper, which fills the tapped field. The two
            // picker fields open their prepared dialogs.
            switch (v.getId()) {
                case R.id.etDate:
                    TimeUtility.openDatePicker((EditText) v, context);
                    break;
                case R.id.etBillDate:
                    // The bill date picker is also passed the current time in milliseconds.
                    TimeUtility.openDatePickerMax((EditText) v, context, (new Date().getTime()));
                    break;
                case R.id.etDueDate:
                    TimeUtility.openDatePicker((EditText) v, context);
                    break;
                case R.id.etPaymentDate:
                    TimeUtility.openDatePicker((EditText) v, context);
                    break;
                case R.id.etExpenseType:
                    showExpenseTypeDialog(v);
                    break;
                case R.id.etExpenseFor:
                    showExpenseForDialog(v);
                    break;
            }
        }
    }

    class CustomCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ticking Paid shows the payment date, and ticking Tax builds the tax rows. Unticking
            // hides either one.
            switch (buttonView.getId()) {
                case R.id.cbPaid:
                    showPaymentDate(isChecked);
                    break;
                case R.id.cbTax:
                    showTax(isChecked);
                    break;
            }

        }
    }

    /**
     * Renders each expense type as a clickable row. The resource id passed to the superclass is -1
     * because getView inflates its own layout. A new row view is inflated on every call, and
     * convertView is not reused.
     */
    class ExpenseTypeAdapter extends ArrayAdapter<ExpensesType> {
        private final Context context;
        private final List<ExpensesType> items;

        public ExpenseTypeAdapter(Context context, List<ExpensesType> items) {
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.layout_item_row, parent, false);
            try {
                TextView itemName = (TextView) rowView.findViewById(R.id.itemName);
                ExpensesType item = items.get(position);
                itemName.setText(item.getName());
                // The item travels on the view's tag, so the click handler needs no position
                // lookup.
                itemName.setTag(item);
                itemName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap selects the type, shows it in the field and closes the dialog, so
                        // the dialog's Ok button is not needed.
                        selectedExpensesType = (ExpensesType) v.getTag();
                        showSelectedExpenseType();
                        expenseTypeDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                Log.e("CustomAdapterCourse->", "" + e);
            }
            return rowView;
        }
    }

    /**
     * Renders each expense-for item as a clickable row. It works the same way as
     * ExpenseTypeAdapter, including inflating a new view each time.
     */
    class ExpenseForAdapter extends ArrayAdapter<Expensesfor> {
        private final Context context;
        private final List<Expensesfor> items;

        public ExpenseForAdapter(Context context, List<Expensesfor> items) {
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.layout_item_row, parent, false);
            try {
                TextView itemName = (TextView) rowView.findViewById(R.id.itemName);
                Expensesfor item = items.get(position);
                itemName.setText(item.getName());
                // The item travels on the view's tag, so the click handler needs no position
                // lookup.
                itemName.setTag(item);
                itemName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap selects the item, shows it in the field and closes the dialog.
                        selectedExpensefor = (Expensesfor) v.getTag();
                        showSelectedExpenseFor();
                        expenseForDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                Log.e("CustomAdapterCourse->", "" + e);
            }
            return rowView;
        }
    }

    class LoadExpenseAsyncTask extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shared dialog helper shows progress. loadExpenseSuccessHandler later dismisses
            // it or turns it into a failure message.
            customDialogWithMsg.showLoading("Preparing Expense form.");
        }

        @Override
        protected String doInBackground(Void... params) {
            String url;
            // Both branches call the same endpoint, built from the base URL and the lower-cased
            // role. Editing only adds the expensesId parameter.
            if(expensesId != null){
                Map<String, Object> param = new HashMap<>(0);
                param.put("expensesId",expensesId);
                url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/newExpense";
                return HttpUtil.send(url, "GET", param, LoginActivity.EISC_ACCESS_TOKEN);
            }else {
                url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/newExpense";
                return HttpUtil.send(url, "GET", null, LoginActivity.EISC_ACCESS_TOKEN);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The reply is handled on the UI thread, where the widgets can be touched.
            loadExpenseSuccessHandler(result);
        }
    }

    /**
     * Fetches the parts of one tax. It keeps the tax that was selected when the request started
     * and hands it to the reply handler.
     */
    class GetTaxBifAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;
        Tax selectedTax;

        public GetTaxBifAsyncTask(Map<String, Object> param, Tax selectedTax) {
            this.param = param;
            this.selectedTax = selectedTax;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading Tax bifurcation details...");
        }

        @Override
        protected String doInBackground(Void... params) {
            String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getTaxBifurcation";
            // The parameter map holds only taxId, built by setTaxBifurcationView.
            return HttpUtil.send(url, "Get", param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            getTaxBifSuccessHandler(result, selectedTax);
        }
    }

    /**
     * Posts the serialized expense command built by saveExpense and reports the outcome in the
     * shared dialog.
     */
    class SaveExpenseAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public SaveExpenseAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading...");
        }

        @Override
        protected String doInBackground(Void... params) {
            String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/saveExpense";
            // Sent as POST with the access token obtained at login.
            return HttpUtil.send(url, "POST", param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            saveExpenseSuccessHandler(result);
        }

        void saveExpenseSuccessHandler(String result) {
            // A non-empty reply that passes both HttpUtil checks counts as saved. The message
            // wording depends on whether an existing expense was being edited.
            if (!StringUtility.isEmpty(result) && !HttpUtil.isFailed(result) && !HttpUtil.hasError(result)) {
                if(restExpenseCommand.getExpensesCommand().getExpensesId() != null) //for update
                    customDialogWithMsg.showSuccessMessage("Expense updated successfully.", true);
                else
                    customDialogWithMsg.showSuccessMessage("Expense saved successfully.", true);
                // The screen closes only after the user dismisses the success message.
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        // After a new expense is saved, the expense list opens. After an update,
                        // the screen just closes, returning to whatever opened it.
                        if(restExpenseCommand.getExpensesCommand().getExpensesId() == null) //for insert
                            AppNavigator.expenseList(context);
                    }
                });
            } else {
                customDialogWithMsg.showFailMessage("Failed to save expense", true);
            }
        }
    }
}
