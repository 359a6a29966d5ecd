/*
 * Shows last month's income, expense, balance, enquiry and registration figures fetched from the
 * admin REST service. onCreate calls initComponent to read the intent extras, then renderResult
 * starts FetchResultAsyncTask, which posts the request off the UI thread and passes the response
 * string to successTaskHandler on the UI thread. With no institute id and a response list of more
 * than one element, element 0 is read as the branch list and element 1 as a map keyed by branch
 * name; addItem inflates one row per branch and adds its figures to the running total fields,
 * which the header shows afterwards. Otherwise one summary record fills the header directly.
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

public class MBSummaryLastMonth extends AppCompatActivity {
    
    final private String LOG_TAG="EISDIG_MBSmryLstSevnDys";
    Context context;
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Stays null unless the intent carries a positive id; null selects the per-branch rendering in
     * successTaskHandler and leaves the id out of the request.
     */
    Integer instituteId;
    LinearLayout mbSummaryLastMonth;
    /**
     * Running sums filled only by addItem; they start at zero for each activity instance and must
     * be complete before successTaskHandler writes them to the header.
     */
    Double totalIncome=0.0,totalExpense=0.0,totalBalance=0.0;
    Integer totalEnq=0,totalReg=0;
    /**
     * Maps branch name to an untyped summary object; it is set in successTaskHandler before the
     * addItem loop, which reads it for every row.
     */
    LinkedHashMap summaryData;
    /**
     * Pattern "0" prints no decimals, so amounts are rounded to whole numbers, e.g. 1234.56 shows
     * as "1235" and -250.4 as "-250".
     */
    DecimalFormat formatter = new DecimalFormat("0");
    /**
     * Shared by addItem and the branch conversion to turn already parsed maps and lists into DTOs;
     * the two json helpers build their own mappers instead.
     */
    final ObjectMapper mapper = new ObjectMapper(); // jackson's objectmapper
    boolean isMultiBranchReport=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_mbsummary_last_month);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        
        // Must run before renderResult, because onPreExecute shows the loading dialog that
        // initComponent creates.
        initComponent();
        renderResult();
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    public void initComponent() {
        customDialogWithMsg=new CustomDialogWithMsg(context,true);
        mbSummaryLastMonth=(LinearLayout) findViewById(R.id.mbSummaryLastMonth);
        // The default of 0 means a missing extra, or a zero or negative id, leaves instituteId
        // null.
        if (getIntent().getIntExtra("instituteId",0)>0){
            instituteId=getIntent().getIntExtra("instituteId",0);
        }
          // Defaults to false when absent; it is always sent to the server as given.
          isMultiBranchReport=getIntent().getBooleanExtra("isMultiBranchReport",false);
    }
    
    public void renderResult(){
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        FetchResultAsyncTask fetchResultAsyncTask=new FetchResultAsyncTask();
        fetchResultAsyncTask.execute();
    }
    
    public class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is up while the request
            // is in flight.
            showProgress(true);
        }
        
        @Override
        protected String doInBackground(Void... params) {
            // isMultiBranchReport is always present; instituteId is added only when set, so the
            // all-branches request carries no institute key at all.
            Map serviceParams=new HashMap();
            serviceParams.put("isMultiBranchReport",isMultiBranchReport);
            if (instituteId!=null) {
                serviceParams.put("instituteId", instituteId);
            }
            // The raw response string is returned unparsed; all decoding and error checks happen
            // on the UI thread in successTaskHandler.
            String response=HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getRestMBLastMonthSummary", "post", serviceParams,
                    LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }
        
        @Override
        protected void onPostExecute(String output) {
            // The summary layout is made visible and the dialog dismissed after the handler
            // returns, whether it rendered data, caught an exception, or finished the activity.
            successTaskHandler(output);
            findViewById(R.id.mbSummaryLastMonth).setVisibility(View.VISIBLE);
            showProgress(false);
        }
        
        @Override
        protected void onCancelled() {
            // Dismisses the dialog if the task is cancelled, since onPostExecute will not run
            // then.
            showProgress(false);
        }
    }
    
    public void successTaskHandler(String output){
        
        try {
            // When HttpUtil.hasError flags the response, its raw text is shown in a toast and the
            // activity closes without parsing.
            if (HttpUtil.hasError(output)) {
                Toast.makeText(MBSummaryLastMonth.this,output,Toast.LENGTH_LONG).show();
                MBSummaryLastMonth.this.finish();
                return;
            }
            
            TextView tvTotalIncomeAmount=(TextView)findViewById(R.id.tvTotalIncomeAmount);
            TextView tvTotalExpenseAmount=(TextView)findViewById(R.id.tvTotalExpenseAmount);
            TextView tvTotalBalanceAmount=(TextView)findViewById(R.id.tvTotalBalanceAmount);
            TextView tvTotalEnqNumber=(TextView)findViewById(R.id.tvTotalEnqNumber);
            TextView tvTotalRegNumber=(TextView)findViewById(R.id.tvTotalRegNumber);
            LinearLayout balanceLayout=(LinearLayout)findViewById(R.id.balanceLayout);
            
            if (instituteId ==null){
                // either [branch list, summary per branch name] or a single summary record
                List instituteSummary=jsonToList(output);
                List instList=new ArrayList();
                // A single element is treated as a one-record summary list: the response is parsed
                // again as typed DTOs and the total label is hidden.
                if (instituteSummary.size()==1){
                    findViewById(R.id.tvTotal).setVisibility(View.INVISIBLE);
                    List<SummaryRecordDetailDTO> summaryRecordDetailDTOList=jsonToSummaryRecordDetailDTO(output);
                    // Each record writes to the same header views, so if the list held several
                    // records only the last would remain visible.
                    for (SummaryRecordDetailDTO summaryRecordDetailDTO : summaryRecordDetailDTOList) {
                        tvTotalIncomeAmount.setText(getApplicationContext().getString(R.string.Rs)+" " + formatter.format(summaryRecordDetailDTO.getIncome()));
                        tvTotalExpenseAmount.setText(getApplicationContext().getString(R.string.Rs)+" " + formatter.format(summaryRecordDetailDTO.getExpenses()));
                        // Balance is income minus expenses, e.g. 500 - 800 = -300, which takes the
                        // loss colour and gradient_highlight and shows as the currency string
                        // followed by "-300".
                        Double balanceAmount = (summaryRecordDetailDTO.getIncome() - summaryRecordDetailDTO.getExpenses());
                        if (balanceAmount < 0) {
                            tvTotalBalanceAmount.setTextColor(getResources().getColor(R.color.loss_color));
                            balanceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight));
                            tvTotalBalanceAmount.setText(getApplicationContext().getString(R.string.Rs)+" " + formatter.format(balanceAmount));
                        } else if (balanceAmount >= 0) {
                            tvTotalBalanceAmount.setTextColor(getResources().getColor(R.color.profit_color));
                            balanceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight_profit));
                            tvTotalBalanceAmount.setText(getApplicationContext().getString(R.string.Rs)+" " + formatter.format(balanceAmount));
                        }
                        tvTotalEnqNumber.setText(summaryRecordDetailDTO.getEnquiry() + "");
                        tvTotalRegNumber.setText(summaryRecordDetailDTO.getRegistration() + "");
                    }
                    
                    // Returns early so the branch totals below, still zero, do not overwrite the
                    // single-record figures.
                    return;
                }else{
                    // Any size other than one takes this path; an empty list makes get(0) throw,
                    // which the catch below turns into the "Unable to load data" toast.
                    instList=(List) instituteSummary.get(0);
                }
                // Jackson reads untyped JSON objects as LinkedHashMap, so the second element can
                // be cast directly.
                summaryData=(LinkedHashMap)instituteSummary.get(1);
                
                // Describes List<InstituteBranchDto> so convertValue can turn the generic maps of
                // element 0 into typed branch objects.
                CollectionType collectionType = TypeFactory
                        .defaultInstance()
                        .constructCollectionType(
                                List.class,
                                InstituteBranchDto.class);
                List<InstituteBranchDto> instituteBranchDtoList=(List<InstituteBranchDto>)mapper.convertValue(instList, collectionType);
                // Each addItem call both adds a row and increases the totals, so this loop must
                // finish before the totals are written below.
                for (InstituteBranchDto instituteBranchDto : instituteBranchDtoList) {
                    addItem(instituteBranchDto);
                }
                
                tvTotalIncomeAmount.setText(getApplicationContext().getString(R.string.Rs)+" " + formatter.format(totalIncome));
                tvTotalExpenseAmount.setText(getApplicationContext().getString(R.string.Rs)+" " + formatter.format(totalExpense));
                // totalBalance is the sum of the per-branch differences, which equals totalIncome
                // minus totalExpense; e.g. branches (1000, 400) and (200, 500) give 600 + (-300) =
                // 300, shown in the profit style.
                if (totalBalance < 0) {
                    tvTotalBalanceAmount.setTextColor(getResources().getColor(R.color.loss_color));
                    balanceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight));
                    tvTotalBalanceAmount.setText(getApplicationContext().getString(R.string.Rs)+" " + formatter.format(totalBalance));
                } else if (totalBalance >= 0) {
                    tvTotalBalanceAmount.setTextColor(getResources().getColor(R.color.profit_color));
                    balanceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight_profit));
                    tvTotalBalanceAmount.setText(getApplicationContext().getString(R.string.Rs)+" " + formatter.format(totalBalance));
                }
                
                tvTotalEnqNumber.setText(totalEnq+"");
                tvTotalRegNumber.setText(totalReg+"");
            }else{
                // With a specific institute the response is a list of summary records, rendered
                // the same way as the single-element case above.
                findViewById(R.id.tvTotal).setVisibility(View.INVISIBLE);
                List<SummaryRecordDetailDTO> summaryRecordDetailDTOList=jsonToSummaryRecordDetailDTO(output);
                for (SummaryRecordDetailDTO summaryRecordDetailDTO : summaryRecordDetailDTOList) {
                    tvTotalIncomeAmount.setText(getApplicationContext().getString(R.string.Rs)+" " + formatter.format(summaryRecordDetailDTO.getIncome()));
                    tvTotalExpenseAmount.setText(getApplicationContext().getString(R.string.Rs)+" " + formatter.format(summaryRecordDetailDTO.getExpenses()));
                    Double balanceAmount = (summaryRecordDetailDTO.getIncome() - summaryRecordDetailDTO.getExpenses());
                    if (balanceAmount < 0) {
                        tvTotalBalanceAmount.setTextColor(getResources().getColor(R.color.loss_color));
                        balanceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight));
                        tvTotalBalanceAmount.setText(getApplicationContext().getString(R.string.Rs)+" " + formatter.format(balanceAmount));
                    } else if (balanceAmount >= 0) {
                        tvTotalBalanceAmount.setTextColor(getResources().getColor(R.color.profit_color));
                        balanceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight_profit));
                        tvTotalBalanceAmount.setText(getApplicationContext().getString(R.string.Rs)+" " + formatter.format(balanceAmount));
                    }
                    tvTotalEnqNumber.setText(summaryRecordDetailDTO.getEnquiry() + "");
                    tvTotalRegNumber.setText(summaryRecordDetailDTO.getRegistration() + "");
                }
                
            }
        }catch(Exception e){
            Log.e(LOG_TAG,e+"");
             Toast.makeText(getApplicationContext(),"Unable to load data, try again.", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Builds one branch row from summaryData and adds its figures to the running totals;
     * summaryData must be set before this is called.
     */
    public void addItem(InstituteBranchDto instituteDto){
        
        LayoutInflater inflater = LayoutInflater.from(MBSummaryLastMonth.this);
        // Inflated without a parent and attached to the list container only at the end, by
        // addView.
        LinearLayout rowLinearLayout = (LinearLayout) inflater.inflate(R.layout.mb_summary_last_month, null, false);
        TextView tvIncomeAmount = (TextView) rowLinearLayout.findViewById(R.id.tvIncomeAmount);
        TextView tvExpenseAmount = (TextView) rowLinearLayout.findViewById(R.id.tvExpenseAmount);
        TextView tvBalanceAmount = (TextView) rowLinearLayout.findViewById(R.id.tvBalanceAmount);
        TextView tvInstituteName = (TextView) rowLinearLayout.findViewById(R.id.tvInstituteName);
        TextView tvTotalEnqNumber=(TextView)rowLinearLayout.findViewById(R.id.tvTotalEnqNumber);
        TextView tvTotalRegNumber=(TextView)rowLinearLayout.findViewById(R.id.tvTotalRegNumber);
        LinearLayout innerBalanceLayout=(LinearLayout)rowLinearLayout.findViewById(R.id.innerBalanceLayout);
        
        // The row shows getOrigionalBranchName, but the summary lookup below is keyed by
        // getBranchName, so that key must match the map built by the server.
        tvInstituteName.setText(instituteDto.getOrigionalBranchName());
        SummaryRecordDetailDTO summaryRecordDetailDTO=mapper.convertValue(summaryData.get(instituteDto.getBranchName()), SummaryRecordDetailDTO.class );
        
        Double incomeAmount=summaryRecordDetailDTO.getIncome();
        Double expenseAmount=summaryRecordDetailDTO.getExpenses();
        // Uses the same income minus expenses rule as the header, e.g. 1000 - 400 = 600 selects
        // the profit colour and gradient_highlight_profit.
        Double balanceAmount=summaryRecordDetailDTO.getIncome()-summaryRecordDetailDTO.getExpenses();
        tvIncomeAmount.setText(getApplicationContext().getString(R.string.Rs)+" " + formatter.format(incomeAmount));
        tvExpenseAmount.setText(getApplicationContext().getString(R.string.Rs)+" " + formatter.format(expenseAmount));
        
        
        if(balanceAmount <0){
            tvBalanceAmount.setTextColor(getResources().getColor(R.color.loss_color));
            innerBalanceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight));
            tvBalanceAmount.setText(getApplicationContext().getString(R.string.Rs)+" "+formatter.format(balanceAmount));
        }else if (balanceAmount>=0){
            tvBalanceAmount.setTextColor(getResources().getColor(R.color.profit_color));
            innerBalanceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_highlight_profit));
            tvBalanceAmount.setText(getApplicationContext().getString(R.string.Rs)+" "+formatter.format(balanceAmount));
        }
        
        Integer enquiryNo=summaryRecordDetailDTO.getEnquiry();
        Integer registrationNo=summaryRecordDetailDTO.getRegistration();
        
        tvTotalEnqNumber.setText(enquiryNo+"");
        tvTotalRegNumber.setText(registrationNo+"");
        
        // Sums use the per-row values, so the header totals always match the rows shown.
        totalIncome=totalIncome+incomeAmount;
        totalExpense=totalExpense+expenseAmount;
        totalBalance=totalBalance+(incomeAmount-expenseAmount);
        totalEnq=totalEnq+enquiryNo;
        totalReg=totalReg+registrationNo;
        // Rows are appended in the order of the branch list from element 0.
        mbSummaryLastMonth.addView(rowLinearLayout);
    }
    
    /**
     * Parses the top level as an untyped list of maps, lists and scalars; malformed JSON throws
     * IOException, which successTaskHandler catches.
     */
    public List jsonToList(String jsonInString) throws IOException {
        List list = new ObjectMapper().readValue(jsonInString, List.class);
        return list;
    }
    
    public List<SummaryRecordDetailDTO> jsonToSummaryRecordDetailDTO(String jsonInString) throws IOException {
        // Reads the response as a typed list of summary records; it is used only when the top
        // level is expected to be that list.
        List<SummaryRecordDetailDTO> summaryRecordDetailDTOList = new ObjectMapper().readValue(jsonInString, TypeFactory.defaultInstance().constructCollectionType(List.class,SummaryRecordDetailDTO.class));
        return summaryRecordDetailDTOList;
    }
    
    /**
     * Shows or hides the loading dialog.
     */
    private void showProgress(final boolean show) {
        // customDialogWithMsg is created in initComponent, so this must not be called before it.
        if (show) {
            customDialogWithMsg.showLoading("Loading...");
        } else {
            customDialogWithMsg.dismiss();
        }
    }
}
