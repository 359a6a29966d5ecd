/*
 * Shows income, expense, balance, enquiry and registration figures from the
 * getRestMBLastSevnDaysSummary endpoint, either for one record or as one row per branch plus a
 * grand total. onCreate reads the intent extras and starts FetchResultAsyncTask, which posts them
 * with the login access token in the background and passes the JSON reply to successTaskHandler on
 * the main thread. For a single record the handler fills the total views directly. For a
 * multi-branch reply it stores the branch-name-to-record map in summaryData, then calls addItem
 * for each branch, which inflates a row and adds to the running total fields that the handler then
 * writes out.
 */
package net.selsavan.eisdigital.admin.act;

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

import java.io.IOException;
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

public class MBSummaryLastSevDays extends AppCompatActivity {

    /**
     * balanceLayout is the background behind the top balance figure; mbSummaryLastSevnDysLayout
     * receives one inflated row per branch.
     */
    LinearLayout balanceLayout,mbSummaryLastSevnDysLayout;
    /**
     * Untyped map from branch name to that branch's summary record; successTaskHandler must assign
     * it before any addItem call reads it.
     */
    LinkedHashMap summaryData;
    /**
     * Running totals that addItem increases for each branch; they start at zero and are only
     * written to the screen after every branch row has been added.
     */
    Double totalIncome=0.0,totalExpense=0.0,totalBalance=0.0;
    Integer totalEnq=0,totalReg=0;
    /**
     * Pattern "0" prints no decimal places and rounds with DecimalFormat's default HALF_EVEN mode,
     * so 1234.5 shows "1234", 1235.5 shows "1236" and -250.7 shows "-251".
     */
    DecimalFormat formatter = new DecimalFormat("0");
    /**
     * Shared by successTaskHandler and addItem to convert Jackson's generic maps and lists into
     * the DTO types.
     */
    final ObjectMapper mapper = new ObjectMapper();
    private  final String LOG_TAG = "EISDIG_MBSmryLstSevnDys";
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Stays null unless a positive extra is supplied; null decides both whether the request
     * carries an instituteId and how the reply is parsed.
     */
    Integer instituteId=null;
    boolean isMultiBranchReport=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbsummary_last_sev_days);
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
        // The action bar's up arrow behaves exactly like the back button.
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void initComponent(){
        customDialogWithMsg=new CustomDialogWithMsg(this,true);
        mbSummaryLastSevnDysLayout=(LinearLayout)findViewById(R.id.mbSummaryLastSevnDysLayout);
        balanceLayout=(LinearLayout)findViewById(R.id.totalBalanceLayout);
        // A missing extra defaults to 0, so both an absent value and a non-positive one leave
        // instituteId null.
        if(getIntent().getIntExtra("instituteId",0)>0){
            instituteId=getIntent().getIntExtra("instituteId",0);
        }
        isMultiBranchReport=getIntent().getBooleanExtra("isMultiBranchReport",false);
    }

    public void renderResult(){
        FetchResultAsyncTask fetchResultAsyncTask = new FetchResultAsyncTask();
        fetchResultAsyncTask.execute();
    }
    /**
     * Runs on the main thread with the raw reply. Any parsing or conversion failure is logged and
     * shown as a short toast, and the activity stays open with whatever had been drawn before the
     * failure.
     */
    public void successTaskHandler(String result){
        try {
            // When HttpUtil.hasError reports an error, the reply text itself is shown as the toast
            // and the activity closes.
            if (HttpUtil.hasError(result)) {
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            TextView tvIncome = (TextView) findViewById(R.id.tvTotalIncomeAmount);
            TextView tvExpense = (TextView) findViewById(R.id.tvTotalExpenseAmount);
            TextView tvBalanceAmt = (TextView) findViewById(R.id.tvTotalBalanceAmount);
            TextView tvEnq=(TextView)findViewById(R.id.tvTotalEnqNumber);
            TextView tvReg=(TextView)findViewById(R.id.tvTotalRegNumber);
            List<InstituteBranchDto>  instituteBranchList=new ArrayList<>();
            // With no institute chosen the reply is parsed generically. A one-element list is one
            // summary record; otherwise element 0 is the branch list and element 1 the map of
            // records keyed by branch name.
            if(instituteId==null) {
                List resultWithObject = jsonToList(result.toString());
                if (resultWithObject.size() == 1) {
                    // The tvTotal label is hidden because there is only one record, so the figures
                    // are not a sum.
                    findViewById(R.id.tvTotal).setVisibility(View.INVISIBLE);
                    for(SummaryRecordDetailDTO summaryRecordDetailDTO : jsonToSummaryRecordDetailDTO(result.toString())) {
                        tvIncome.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(summaryRecordDetailDTO.getIncome()));
                        tvExpense.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(summaryRecordDetailDTO.getExpenses()));
                        Double tempBalAmt = (summaryRecordDetailDTO.getIncome() - summaryRecordDetailDTO.getExpenses());
                        // Zero counts as profit. For example, income 5000 and expense 7000 give
                        // -2000, shown as "-2000" in the loss colour on gradient_highlight.
                        if(tempBalAmt < 0) {
                            tvBalanceAmt.setTextColor(getResources().getColor(R.color.loss_color));
                            tvBalanceAmt.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(tempBalAmt));
                            balanceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight));
                        }
                        else if(tempBalAmt >= 0){
                            tvBalanceAmt.setTextColor(getResources().getColor(R.color.profit_color));
                            tvBalanceAmt.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(tempBalAmt));
                            balanceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight_profit));
                        }
                        tvEnq.setText(""+summaryRecordDetailDTO.getEnquiry());
                        tvReg.setText(""+summaryRecordDetailDTO.getRegistration());
                    }
                    // Returning here skips the branch rows and the totals written below.
                    return;
                } else {
                    // The cast does not convert anything: the elements are still Jackson's generic
                    // maps, which convertValue below turns into InstituteBranchDto objects.
                    instituteBranchList=(List<InstituteBranchDto>)resultWithObject.get(0);
                }
                // Jackson's untyped parsing yields LinkedHashMap for JSON objects, which is why
                // this cast holds.
                summaryData=(LinkedHashMap)resultWithObject.get(1);
                CollectionType type = TypeFactory.defaultInstance().constructCollectionType(List.class, InstituteBranchDto.class);
                List<InstituteBranchDto> list = mapper.convertValue(instituteBranchList, type);
                // Each addItem call adds to the totals, so the totals can only be written after
                // this loop finishes.
                for (InstituteBranchDto ibd:list) {
                    addItem(ibd);
                }
                // For example, two branches with income 1000 and 2500.4 and expense 1500 and 500
                // give totalIncome 3500.4, shown as "3500", and totalBalance 1500.4, shown as
                // "1500" in the profit colour.
                tvIncome.setText(getApplicationContext().getString(R.string.Rs)+" "+formatter.format(totalIncome));
                tvExpense.setText(getApplicationContext().getString(R.string.Rs)+" "+formatter.format(totalExpense));
                if(totalBalance < 0) {
                    tvBalanceAmt.setTextColor(getResources().getColor(R.color.loss_color));
                    tvBalanceAmt.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(totalBalance));
                    balanceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight));
                }
                else if(totalBalance >= 0){
                    tvBalanceAmt.setTextColor(getResources().getColor(R.color.profit_color));
                    tvBalanceAmt.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(totalBalance));
                    balanceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight_profit));
                }
                tvEnq.setText(""+totalEnq);
                tvReg.setText(""+totalReg);
            }
            else{
                // When an institute is chosen the reply is a plain list of records. Each record
                // overwrites the same views, so the last one is what remains on screen.
                findViewById(R.id.tvTotal).setVisibility(View.INVISIBLE);
                for(SummaryRecordDetailDTO summaryRecordDetailDTO : jsonToSummaryRecordDetailDTO(result.toString())) {
                    tvIncome.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(summaryRecordDetailDTO.getIncome()));
                    tvExpense.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(summaryRecordDetailDTO.getExpenses()));
                    Double tempBalAmt = (summaryRecordDetailDTO.getIncome() - summaryRecordDetailDTO.getExpenses());
                    if(tempBalAmt < 0) {
                        tvBalanceAmt.setTextColor(getResources().getColor(R.color.loss_color));
                        tvBalanceAmt.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(tempBalAmt));
                        balanceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight));
                    }
                    else if(tempBalAmt >= 0){
                        tvBalanceAmt.setTextColor(getResources().getColor(R.color.profit_color));
                        tvBalanceAmt.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(tempBalAmt));
                        balanceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight_profit));
                    }
                    tvEnq.setText(""+summaryRecordDetailDTO.getEnquiry());
                    tvReg.setText(""+summaryRecordDetailDTO.getRegistration());
                }
            }
        }
        catch(Exception e){
            Log.e(LOG_TAG,""+e);
            Toast.makeText(getApplicationContext(),"Unable to load data, try again.",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Untyped parse: JSON arrays become lists and JSON objects become LinkedHashMap instances.
     */
    public List jsonToList(String jsonString) throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.readValue(jsonString, List.class);
    }
    /**
     * Typed parse of a JSON array straight into SummaryRecordDetailDTO objects.
     */
    public List<SummaryRecordDetailDTO> jsonToSummaryRecordDetailDTO(String jsonString) throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        CollectionType type = TypeFactory.defaultInstance().constructCollectionType(List.class, SummaryRecordDetailDTO.class);
        return objectMapper.readValue(jsonString,type);
    }
    /**
     * Inflates one branch row without attaching it to a parent and appends it to
     * mbSummaryLastSevnDysLayout, so rows appear in branch-list order. The record is looked up by
     * getBranchName, while getOrigionalBranchName is what is shown, so summaryData must hold an
     * entry for every branch name.
     */
    public void addItem(InstituteBranchDto instituteBranchDto) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout summaryListLayout = (LinearLayout) inflater.
                inflate(R.layout.mb_summary_last_sevndays_inner_layout, null, false);
        TextView tvIncomeAmount = (TextView) summaryListLayout.findViewById(R.id.tvIncomeAmount);
        TextView tvExpenseAmount = (TextView) summaryListLayout.findViewById(R.id.tvExpenseAmount);
        TextView tvBalanceAmount = (TextView) summaryListLayout.findViewById(R.id.tvBalanceAmount);
        TextView tvInstituteName = (TextView) summaryListLayout.findViewById(R.id.tvInstituteName);
        TextView tvEnq = (TextView) summaryListLayout.findViewById(R.id.tvTotalEnqNumber);
        TextView tvReg = (TextView) summaryListLayout.findViewById(R.id.tvTotalRegNumber);
        LinearLayout balInnerLayout=(LinearLayout)summaryListLayout.findViewById(R.id.totalBalanceInnerLayout);
        tvInstituteName.setText(instituteBranchDto.getOrigionalBranchName());
        SummaryRecordDetailDTO summaryRecordDetailDTO=mapper.convertValue(summaryData.get(instituteBranchDto.getBranchName()), SummaryRecordDetailDTO.class);
        // Income, expense, enquiry and registration must be non-null, because they are unboxed for
        // the arithmetic and totals below.
        Double income=summaryRecordDetailDTO.getIncome();
        Double expense=summaryRecordDetailDTO.getExpenses();
        // For example, income 1200 and expense 1800 give -600, which takes the loss branch below.
        Double balance=income-expense;
        tvIncomeAmount.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(income));
        tvExpenseAmount.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(expense));
        if(balance < 0.0) {
            tvBalanceAmount.setTextColor(getResources().getColor(R.color.loss_color));
            tvBalanceAmount.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(balance));
            balInnerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight));
        }
        else if(balance >= 0.0){
            tvBalanceAmount.setTextColor(getResources().getColor(R.color.profit_color));
            balInnerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight_profit));
            tvBalanceAmount.setText(getApplicationContext().getString(R.string.Rs) + " " + formatter.format(balance));
        }
        Integer enquiry=summaryRecordDetailDTO.getEnquiry();
        Integer registration=summaryRecordDetailDTO.getRegistration();
        tvEnq.setText(""+enquiry);
        tvReg.setText(""+registration);
        // Totals use the unrounded values, so the shown total can differ from the sum of the
        // rounded row figures.
        totalIncome=totalIncome+income;
        totalExpense=totalExpense+expense;
        totalBalance=totalBalance+(income-expense);
        totalEnq=totalEnq+enquiry;
        totalReg=totalReg+registration;
        mbSummaryLastSevnDysLayout.addView(summaryListLayout);
    }

    /**
     * A non-static inner class, so it reads the activity's fields and calls its methods directly.
     */
    public class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // isMultiBranchReport is always sent; instituteId is added only when one was chosen.
            Map map=new HashMap();
            map.put("isMultiBranchReport",isMultiBranchReport);
            if(instituteId!=null){
                map.put("instituteId",instituteId);
            }
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getRestMBLastSevnDaysSummary",
                    "post", map, LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // The handler runs first; if it has called finish, the layout is still made visible
            // and the dialog dismissed afterwards.
            successTaskHandler(jsonString);
            findViewById(R.id.mbSummaryLastSevnDysLayout).setVisibility(View.VISIBLE);
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            // On cancellation only the loading dialog is dismissed; no result is handled.
            showProgress(false);
        }
    }
    /**
     * Shows the "Loading..." dialog for true and dismisses it for false.
     */
    private void showProgress(boolean show) {
        if (show) {
            customDialogWithMsg.showLoading("Loading...");
        } else {
            customDialogWithMsg.dismiss();
        }
    }

}
