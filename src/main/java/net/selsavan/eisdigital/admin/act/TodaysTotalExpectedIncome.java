/*
 * Checks that the user may view expected income, then fetches it on a background task and lists
 * each entry with its name, initial and amount, plus a total. The response is parsed into a
 * TodaysExpectedIncomeDto whose DashBoardNIADTO list feeds CustomAdapter. Entries with a positive
 * student id become clickable and open the student's full view through
 * GetStudentFullViewDataAsyncTask. One CustomDialogWithMsg is shared for the access-denied notice,
 * the loading message and the failure message. initComponent must run before any of them, because
 * it creates that dialog and sets context.
 */
package net.selsavan.eisdigital.admin.act;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavan.base.dto.DashBoardNIADTO;
import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.mobile.domain.TodaysExpectedIncomeDto;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.service.GetStudentFullViewDataAsyncTask;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class TodaysTotalExpectedIncome extends AppCompatActivity {
    private final String LOG_TAG = "EISDIG_TodayTtlExpdIncm";
    DecimalFormat formatter = new DecimalFormat("0");
    Context context;
    ListView listViewHeader;
    LinearLayout linearLayoutRecordCount;
    TextView tvTotalIncomeAmount;
    Integer instituteId;
    String instituteCode;
    /**
     * Sum of getInstAmt over the listed entries, built up in successTaskHandler.
     */
    Double totalIncomeAmount = 0.0d;
    CustomDialogWithMsg customDialogWithMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_total_expected_income);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initComponent();

        // Without the expectedIncome permission no request is sent, and dismissing the denial
        // dialog closes the activity.
        if (MenuManager.isPermitted(RestActionEnum.expectedIncome, context)) {
            renderResult();
        } else {
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission to access Expected Income", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void initComponent() {
        context = this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        // Starts with no dismiss listener; only the failure path in successTaskHandler attaches
        // one that finishes the activity.
        customDialogWithMsg.dialog.setOnDismissListener(null);
        // Both extras may be absent; loadStudentFullView and the fetch task check them before use.
        instituteId = (Integer) getIntent().getSerializableExtra("instituteId");
        instituteCode = (String) getIntent().getSerializableExtra("instituteCode");
        listViewHeader=(ListView) findViewById(R.id.listViewHeader);
        tvTotalIncomeAmount=(TextView)findViewById(R.id.tvTotalIncomeAmount);
        linearLayoutRecordCount=(LinearLayout)findViewById(R.id.linearLayoutRecordCount);
    }

    public void renderResult() {
        new FetchResultAsyncTask().execute();
    }

    public void successTaskHandler(String successResp) {
        try {
            if(HttpUtil.hasError(successResp)){
                // The shared dialog switches from loading to a failure message, and closing it
                // finishes the activity.
                customDialogWithMsg.showFailMessage("Fetching today's expected income...", true);
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }else {
                // Closes the loading dialog opened in onPreExecute before the list is shown.
                customDialogWithMsg.dismiss();
                TodaysExpectedIncomeDto dto = JsonUtil.jsonToObject(successResp, TodaysExpectedIncomeDto.class);
                // An empty list hides the total row and puts a not-found view in the list area.
                if (dto.getBoardNIADTOs().size() < 1) {
                    linearLayoutRecordCount.setVisibility(View.GONE);
                    UtilityService.addRecordNotFoundView(context, listViewHeader,
                            "No record found with the given search criteria."
                            , "Record not available");
                } else {
                    List<DashBoardNIADTO> examDTOList = dto.getBoardNIADTOs();
                    if (examDTOList.size() == 0) {
                        UtilityService.addRecordNotFoundView(context, listViewHeader,
                                "No record found with the given search criteria."
                                , "Record not available");
                    } else{
                        linearLayoutRecordCount.setVisibility(View.VISIBLE);
                        for (DashBoardNIADTO examDTO : examDTOList) {
                            // Accumulates per entry and refreshes the text each time, so after the
                            // loop it shows the full sum; entries 1200.4 and 300 give 1500.4,
                            // printed as 1500 by the "0" pattern.
                            totalIncomeAmount = totalIncomeAmount + examDTO.getInstAmt();
                            tvTotalIncomeAmount.setText(" " + formatter.format(totalIncomeAmount));
                        }
                        // The adapter reads the same list, so row order matches the response.
                        CustomAdapter adapter = new CustomAdapter(this, examDTOList);
                        listViewHeader.setAdapter(adapter);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "" + ex);
            UtilityService.addRecordNotFoundView(context, listViewHeader,
                    ex.getMessage()
                    , "Unable to load data, try again.");
        }
    }

    /**
     * Builds the parameters for the student view: studentId is always put, instituteId only when
     * set and instituteCode only when not empty. It then starts the task with this activity as its
     * context.
     */
    private void loadStudentFullView(Integer studentId) {
        Map<String, Object> param = new HashMap<String, Object>(0);
        param.put("studentId", studentId);
        if(instituteId != null) {
            param.put("instituteId", instituteId);
        }
        if(StringUtility.isNotEmpty(instituteCode)) {
            param.put("instituteCode", instituteCode);
        }

        new GetStudentFullViewDataAsyncTask(context,param).execute();
    }

    /**
     * Click listener bound to one entry, so each row opens the student it was built for.
     */
    class MyOnclickListener implements View.OnClickListener {
        DashBoardNIADTO dashBoardNIADTO;

        public MyOnclickListener(DashBoardNIADTO dashBoardNIADTO){
            this.dashBoardNIADTO=dashBoardNIADTO;
        }

        @Override
        public void onClick(View v) {
            loadStudentFullView(dashBoardNIADTO.getStudentId());
        }
    }

    class CustomAdapter extends ArrayAdapter<DashBoardNIADTO> {

        private final Context context;
        private final List<DashBoardNIADTO> items;
        public CustomAdapter(Context context,List<DashBoardNIADTO> items) {
            // Passes -1 as the layout resource because getView inflates its own row layout rather
            // than using the adapter's default view.
            super(context, -1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call; convertView is not reused.
            View rowView = inflater.inflate(R.layout.layout_todays_expected_income_row, parent, false);

            TextView tvName=(TextView)rowView.findViewById(R.id.tvName);
            TextView tvStudentName=(TextView)rowView.findViewById(R.id.tvStudentName);
            TextView tvAmount=(TextView)rowView.findViewById(R.id.tvAmount);

            // Clears any listener so rows without a valid student id stay non-clickable.
            rowView.setOnClickListener(null);

            try {
                DashBoardNIADTO dashBoardNIADTO = items.get(position);
                String name = dashBoardNIADTO.getName() == null ? "" : dashBoardNIADTO.getName();
                // Shows the first character of the name as an initial, e.g. "abc" gives "a"; a
                // null or empty name gives an empty initial, so substring is never called on an
                // empty string.
                tvName.setText(name.isEmpty() ? "" : name.substring(0,1));
                tvStudentName.setText(name);
                tvAmount.setText(" " + formatter.format(dashBoardNIADTO.getInstAmt()));
                // Only ids above zero open the student view; a null or zero id leaves the row
                // inert.
                if(dashBoardNIADTO.getStudentId()!=null && dashBoardNIADTO.getStudentId()>0){
                    rowView.setOnClickListener(new MyOnclickListener(dashBoardNIADTO));
                }
            } catch (Exception ex) {
                Log.e(LOG_TAG, "" + ex);
            }

            return rowView;
        }
    }

    public class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Fetching today's expected income...");
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String, Object> param = new HashMap<>(0);
            param.put("instituteId", instituteId);
            if(instituteId == null) {
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTotalExpectedIncome", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            }else{
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/admin/getTotalExpectedIncome", "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            }
        }

        @Override
        protected void onPostExecute(final String success) {
            successTaskHandler(success);
        }
    }
}
