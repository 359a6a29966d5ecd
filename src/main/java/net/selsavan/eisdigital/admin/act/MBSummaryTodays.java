/*
 * Shows today's income, expense, balance, enquiry and registration figures, either for one summary
 * record or, when the launching intent sets isMultiBranchReport, as one row per branch plus a
 * combined total. onCreate must run initComponent before renderResult, because the background task
 * and its handlers read the dialog, layouts and request parameters that initComponent sets.
 * FetchResultAsyncTask posts the parameters to the today's-summary endpoint off the main thread
 * and hands the raw response to successTaskHandler on the main thread. In the multi-branch path
 * successTaskHandler calls addItem once per branch. addItem inflates a row and adds that branch's
 * figures into running total fields, which the handler then shows in the header views.
 */
package net.selsavan.eisdigital.admin.act;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.mobile.domain.InstituteBranchDto;
import com.selsavan.mobile.domain.SummaryRecordDetailDTO;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

public class MBSummaryTodays extends AppCompatActivity {

    /**
     * rowView always holds the row most recently inflated by addItem; balanceLayout and
     * totalBalanceLayout are both looked up from the same view id, and the balance coloring uses
     * balanceLayout.
     */
    LinearLayout mbSummaryTodaysLayout,rowView,totalBalanceLayout,balanceLayout;
    Context context;
    CustomDialogWithMsg customDialogWithMsg;
    private final String LOG_TAG = "EISDIG_MBSummaryTodays";
    Integer instituteId;
    /**
     * Running sums filled by addItem, starting at zero; nothing here resets them, so they match
     * the screen only when addItem runs once per branch for a single response.
     */
    Double totalIncome=0.0,totalExpense=0.0,totalBalance=0.0;
    Integer totalEnq=0,totalReg=0;
    /**
     * Per-branch summary map from the multi-branch response, keyed by branch name; it must be set
     * before addItem is called, since addItem looks each branch up in it.
     */
    LinkedHashMap summaryData;
    /**
     * Pattern "0" prints amounts with no fraction digits, rounded to a whole number, so 1234.6
     * becomes "1235" and -1200.0 becomes "-1200".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0");

    /**
     * Shared mapper used only to convert already-parsed maps and lists into DTO types, not to
     * parse the response text itself.
     */
    final ObjectMapper mapper = new ObjectMapper();

    /**
     * Read from the intent in initComponent; it is sent to the server and also decides which
     * response shape successTaskHandler expects.
     */
    boolean isMultiBranchReport = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_summary_todays);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initComponent();

        renderResult();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initComponent(){
        // Must be created here, before renderResult runs, because onPreExecute shows this dialog
        // at once.
        customDialogWithMsg = new CustomDialogWithMsg(context,true);
        mbSummaryTodaysLayout= (LinearLayout) findViewById(R.id.summaryTodaysLayout);
        totalBalanceLayout= (LinearLayout) findViewById(R.id.totalBalanceLayout);
        balanceLayout= (LinearLayout) findViewById(R.id.totalBalanceLayout);
        // Only a positive extra is kept; when the extra is absent or zero, instituteId stays null
        // and the request leaves it out.
        if (getIntent().getIntExtra("instituteId",0)>0){
            instituteId=getIntent().getIntExtra("instituteId",0);
        }
        isMultiBranchReport = getIntent().getBooleanExtra("isMultiBranchReport", false);
    }

    public void renderResult(){
        new FetchResultAsyncTask().execute();
    }

    public class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // isMultiBranchReport is always sent, instituteId only when the activity was given
            // one.
            Map<String, Object> parmMap = new HashMap<String, Object>();
            parmMap.put("isMultiBranchReport", isMultiBranchReport);
            if(instituteId!=null){
                parmMap.put("instituteId", instituteId);
            }

            // Runs on the worker thread; the raw response string, including any error text, is
            // returned unchanged for onPostExecute.
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getRestTodaysSummary", "post", parmMap,
                            LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }

        /**
         * Runs on the main thread; the layout is made visible and the dialog dismissed even after
         * successTaskHandler has shown an error or finished the activity.
         */
        protected void onPostExecute(String result) {
            successTaskHandler(result);
            findViewById(R.id.summaryTodaysLayout).setVisibility(View.VISIBLE);
            showProgress(false);
        }

        /**
         * Dismisses the dialog when the task is cancelled, because onPostExecute does not run in
         * that case.
         */
        protected void onCancelled() {
            showProgress(false);
        }
    }

    public void successTaskHandler(String response){
        try
        {
            // When HttpUtil flags the response as an error, its text is shown as a toast and the
            // activity closes instead of rendering.
            if(HttpUtil.hasError(response)){
                Toast.makeText(this,response,Toast.LENGTH_LONG).show();
                finish();
            }
            else {
                TextView tvTodaysIncome = (TextView) findViewById(R.id.tvTotalIncome);
                TextView tvTodaysExpense = (TextView) findViewById(R.id.tvTotalExpense);
                TextView tvTotalBalance = (TextView) findViewById(R.id.tvTotalBalance);
                TextView tvTotalEnq = (TextView) findViewById(R.id.tvTotalEnq);
                TextView tvTotalReg = (TextView) findViewById(R.id.tvTotalReg);
                Double balance;
                if(isMultiBranchReport) {
                    // The multi-branch response is first read as an untyped list: element 0 holds
                    // the branch list and element 1 the map from branch name to its summary
                    // record.
                    List finalList = JsonUtil.jsonToObject(response, List.class);
                    List<InstituteBranchDto> instituteBranchDto = new ArrayList<>();
                    //if finalList size is 1 it will not have branch wise list
                    if(finalList.size()==1){
                        List<SummaryRecordDetailDTO> summaryRecordDetailDTO = JsonUtil.jsonToList(response,
                                SummaryRecordDetailDTO.class);
                        // Each record overwrites the same header views, so with several records
                        // only the last one stays on screen.
                        for (SummaryRecordDetailDTO obj : summaryRecordDetailDTO) {
                            findViewById(R.id.tvTotal).setVisibility(View.INVISIBLE);

                            tvTodaysIncome.setText(getApplicationContext().getString(R.string.Rs) + " " + decimalFormat.format(obj.getIncome()));
                            tvTodaysExpense.setText(getApplicationContext().getString(R.string.Rs) + " " + decimalFormat.format(obj.getExpenses()));

                            // Balance is income minus expenses; for example 5000 minus 6200 gives
                            // -1200, which picks the loss color and highlight gradient, while zero
                            // or more picks the profit ones.
                            balance = obj.getIncome() - obj.getExpenses();

                            if (balance < 0) {
                                tvTotalBalance.setTextColor(getResources().getColor(R.color.loss_color));
                                tvTotalBalance.setText(getApplicationContext().getString(R.string.Rs)+ " " +decimalFormat.format(balance));
                                balanceLayout.setBackgroundDrawable(getResources().getDrawable((R.drawable.gradient_highlight)));
                            } else if (balance >= 0) {
                                tvTotalBalance.setTextColor(getResources().getColor(R.color.profit_color));
                                balanceLayout.setBackgroundDrawable(getResources().getDrawable((R.drawable.gradient_highlight_profit)));
                                tvTotalBalance.setText(getApplicationContext().getString(R.string.Rs) + " " + decimalFormat.format(balance));
                            }

                            tvTotalEnq.setText("" + obj.getEnquiry());
                            tvTotalReg.setText("" + obj.getRegistration());
                        }
                        return;
                    }else{
                        instituteBranchDto = (List) finalList.get(0);
                    }
                    instituteBranchDto = (List) finalList.get(0);
                    summaryData = (LinkedHashMap) finalList.get(1);

                    CollectionType listType = TypeFactory.defaultInstance().constructCollectionType(List.class, InstituteBranchDto.class);
                    // convertValue turns the untyped maps in the branch list into
                    // InstituteBranchDto objects, which addItem needs for the branch names.
                    List<InstituteBranchDto> branchDtoList = mapper.convertValue(instituteBranchDto, listType);
                    // addItem adds each branch's figures into the total fields, so the totals
                    // shown below are complete only after this loop ends.
                    for (InstituteBranchDto obj : branchDtoList) {
                        addItem(obj);
                    }
                    // The total label is shown in this path and hidden in the single-record paths.
                    findViewById(R.id.tvTotal).setVisibility(View.VISIBLE);
                    tvTodaysIncome.setText(getApplicationContext().getString(R.string.Rs) + " " + decimalFormat.format(totalIncome));
                    tvTodaysExpense.setText(getApplicationContext().getString(R.string.Rs) + " " + decimalFormat.format(totalExpense));

                    // Same sign rule as for one branch, applied to the summed balance; branches at
                    // +3000 and -1200 give 1800, shown in the profit color.
                    if (totalBalance < 0) {
                        tvTotalBalance.setTextColor(getResources().getColor(R.color.loss_color));
                        tvTotalBalance.setText(getApplicationContext().getString(R.string.Rs) + " " + decimalFormat.format(totalBalance));
                        balanceLayout.setBackgroundDrawable(getResources().getDrawable((R.drawable.gradient_highlight)));
                    } else if (totalBalance >= 0) {
                        tvTotalBalance.setTextColor(getResources().getColor(R.color.profit_color));
                        balanceLayout.setBackgroundDrawable(getResources().getDrawable((R.drawable.gradient_highlight_profit)));
                        tvTotalBalance.setText(getApplicationContext().getString(R.string.Rs) + " " + decimalFormat.format(totalBalance));
                    }


                    tvTotalEnq.setText("" + totalEnq);
                    tvTotalReg.setText("" + totalReg);
                }else {
                    // Single-institute path: the response is read directly as a list of summary
                    // records, and no branch rows are built.
                    List<SummaryRecordDetailDTO> summaryRecordDetailDTO = JsonUtil.jsonToList(response,
                            SummaryRecordDetailDTO.class);
                    for (SummaryRecordDetailDTO obj : summaryRecordDetailDTO) {
                        findViewById(R.id.tvTotal).setVisibility(View.INVISIBLE);

                        tvTodaysIncome.setText(getApplicationContext().getString(R.string.Rs) + " " + decimalFormat.format(obj.getIncome()));
                        tvTodaysExpense.setText(getApplicationContext().getString(R.string.Rs) + " " + decimalFormat.format(obj.getExpenses()));

                        balance = obj.getIncome() - obj.getExpenses();

                        if (balance < 0) {
                            tvTotalBalance.setTextColor(getResources().getColor(R.color.loss_color));
                            tvTotalBalance.setText(getApplicationContext().getString(R.string.Rs)+ " " +decimalFormat.format(balance));
                            balanceLayout.setBackgroundDrawable(getResources().getDrawable((R.drawable.gradient_highlight)));
                        } else if (balance >= 0) {
                            tvTotalBalance.setTextColor(getResources().getColor(R.color.profit_color));
                            balanceLayout.setBackgroundDrawable(getResources().getDrawable((R.drawable.gradient_highlight_profit)));
                            tvTotalBalance.setText(getApplicationContext().getString(R.string.Rs) + " " + decimalFormat.format(balance));
                        }

                        tvTotalEnq.setText("" + obj.getEnquiry());
                        tvTotalReg.setText("" + obj.getRegistration());
                    }
                }
            }
        }
        catch (Exception e) {
            // Any parse or view error, including a response of an unexpected shape, ends here with
            // a log entry and a generic toast, and the activity stays open.
            Log.e(LOG_TAG,"" + e);
            Toast.makeText(getApplicationContext(),"Unable to load data",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds one branch row and adds it to the summary layout, taking its figures from summaryData
     * under the branch's getBranchName key while the row label uses getOrigionalBranchName.
     */
    public void addItem(InstituteBranchDto obj)
    {
        rowView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mb_summary_todays_inner_layout, null, false);
        TextView tvIncomeAmount = (TextView) rowView.findViewById(R.id.tvIncomeAmount);
        TextView tvExpenseAmount = (TextView) rowView.findViewById(R.id.tvExpenseAmount);
        TextView tvBalanceAmount = (TextView) rowView.findViewById(R.id.tvBalanceAmount);
        TextView tvInstituteBranchName = (TextView) rowView.findViewById(R.id.tvInstituteName);
        TextView tvTotalEnqNumber = (TextView) rowView.findViewById(R.id.tvTotalEnqNumber);
        TextView tvTotalRegNumber = (TextView) rowView.findViewById(R.id.tvTotalRegNumber);
        LinearLayout totalBalanceInnerLayout= (LinearLayout) rowView.findViewById(R.id.totalBalanceInnerLayout);

        tvInstituteBranchName.setText(obj.getOrigionalBranchName());
        // The untyped map entry for this branch is converted into a SummaryRecordDetailDTO so its
        // typed getters can be used.
        SummaryRecordDetailDTO summaryRecordDetailDTO = mapper.convertValue(summaryData.get(obj.getBranchName()), SummaryRecordDetailDTO.class);
        Double income = summaryRecordDetailDTO.getIncome();
        Double expense = summaryRecordDetailDTO.getExpenses();
        Double balance = income - expense;

        tvIncomeAmount.setText(getApplicationContext().getString(R.string.Rs) + " " + decimalFormat.format(income));
        tvExpenseAmount.setText(getApplicationContext().getString(R.string.Rs) + " " + decimalFormat.format(expense));

        if (balance < 0) {
            tvBalanceAmount.setTextColor(getResources().getColor(R.color.loss_color));
            totalBalanceInnerLayout.setBackgroundDrawable(getResources().getDrawable((R.drawable.gradient_highlight)));
            tvBalanceAmount.setText(getApplicationContext().getString(R.string.Rs) + " " + decimalFormat.format(balance));
        } else if (balance >= 0) {
            tvBalanceAmount.setTextColor(getResources().getColor(R.color.profit_color));
            totalBalanceInnerLayout.setBackgroundDrawable(getResources().getDrawable((R.drawable.gradient_highlight_profit)));
            tvBalanceAmount.setText(getApplicationContext().getString(R.string.Rs) + " " + decimalFormat.format(balance));
        }
        Integer enq = summaryRecordDetailDTO.getEnquiry();
        Integer reg = summaryRecordDetailDTO.getRegistration();

        tvTotalEnqNumber.setText("" + enq);
        tvTotalRegNumber.setText("" + reg);

        // Adds this branch into the running totals; totalBalance gets the same income minus
        // expense as the row, so it stays equal to totalIncome minus totalExpense.
        totalIncome= totalIncome + income;
        totalExpense= totalExpense + expense;
        totalBalance= totalBalance + (income - expense);

        totalEnq= totalEnq + enq;
        totalReg=totalReg + reg;

        mbSummaryTodaysLayout.addView(rowView);

    }
    /**
     * Shows or dismisses the shared CustomDialogWithMsg, which initComponent must already have
     * created.
     */
    private void showProgress(boolean show)
    {
        if(show)
            customDialogWithMsg.showLoading("Loading...");
        else
            customDialogWithMsg.dismiss();
    }


}
