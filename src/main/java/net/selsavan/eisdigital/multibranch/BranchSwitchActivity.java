/*
 * Lists the branches the signed-in user can switch to and switches to the one chosen. On start,
 * and on each swipe-to-refresh, a background task posts to the getBranchSwitchContext endpoint and
 * binds the returned branches to the RecyclerView. onClickBranchRow reads a row's branch id and
 * main-branch flag from its view tags. It refuses the switch while local enquiries remain
 * unsynced, otherwise posting branchSwitchAction. A successful response is saved through
 * LoginService before the dashboard loads. The customDialogWithMsg field is shared: it shows
 * warnings, and BranchSwitchAction replaces it with a loading dialog that also reports that task's
 * result.
 */
package net.selsavan.eisdigital.multibranch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.selsavan.mobile.domain.InstituteBranchDto;
import com.selsavan.mobile.dto.RestLoginResponseDto;
import com.selsavan.multibranch.BranchSwitchContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.adapter.BranchSwitchListAdapter;
import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class BranchSwitchActivity extends AppCompatActivity {

    private final String LOG_TAG = "EISDIG_BranchSwitch";

    SwipeRefreshLayout swipeRefBranches;
    RecyclerView recyclerBranchList;

    List<InstituteBranchDto> instBranchDtos;
    MasterService masterService;

    CustomDialogWithMsg customDialogWithMsg;

    /**
     * The field initializer runs while the activity is constructed, so context is the activity
     * itself for every later call.
     */
    Context context = this;
    LoginService loginService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_switch);

        // The Up arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initComponent must run first, because initListeners and loadBranches use the views and
        // services it assigns.
        initComponent();

        initListeners();

        loadBranches();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initComponent() {

        customDialogWithMsg = new CustomDialogWithMsg(context, true);

        loginService=new LoginService();
        masterService = new MasterService(context);

        swipeRefBranches = (SwipeRefreshLayout) findViewById(R.id.swipeRefBranches);
        recyclerBranchList = (RecyclerView) findViewById(R.id.recyclerBranchList);

        // A RecyclerView shows no rows until it has a layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerBranchList.setLayoutManager(layoutManager);

    }//EO initComponent

    private void initListeners() {

        swipeRefBranches.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadBranches();
                    }
                }
        );

    }//EO initListeners

    private void loadBranches() {
        // An AsyncTask instance can execute only once, so each load or refresh needs a new task.
        new GetBranchesAsyncTask().execute();
    }

    private void successHandler(List<InstituteBranchDto> instBranchDtos) {
        this.instBranchDtos = instBranchDtos;

        // Each successful load builds a new adapter, replacing the rows shown before.
        BranchSwitchListAdapter adapter=new BranchSwitchListAdapter(instBranchDtos,context);
        recyclerBranchList.setAdapter(adapter);

    }//EO successHandler

    /**
     * Handler method for branch selection, called on click of a single item
     */
    public void onClickBranchRow(View view) {

        // The default tag must hold the branch id as an Integer, and the tag keyed by
        // R.id.tvInstCode a Boolean main-branch flag; otherwise these casts throw. The flag may be
        // null, which branchSwitchSuccessHandler handles.
        Integer instId=(Integer)view.getTag();
        Boolean isMainBranch=(Boolean) view.getTag(R.id.tvInstCode);

        // Choosing the branch already in use does nothing.
        if(instId.equals(LoginActivity.INST_ID)){
            return;
        }

        int enqCountNotSync=masterService.getEnquiryCount(LoginActivity.INST_ID);

        if(enqCountNotSync>0){

            // The count picks the wording: 3 gives "3 enquiries are not synced...", and 1 gives
            // the singular sentence.
            String enqSyncMsg=enqCountNotSync>1
                    ? enqCountNotSync+" enquiries are not synced to cloud, please sync all enquiries to cloud before Switch Branch."
                    : "An enquiry is not synced to cloud, please sync all enquiries to cloud before Switch Branch.";

            customDialogWithMsg.showDialogMessage("WARNING",enqSyncMsg,false);
            return;
        }

        MasterService masterService=new MasterService(context);
        Boolean isInstPermissionExist=masterService.isInstPermissionExist(instId);

        Map<String,Object> params=new HashMap<>();
        params.put("switchToInstId",instId);
        // The server receives the negated check: when isInstPermissionExist returns false,
        // isPermissionRequired is sent as true.
        params.put("isPermissionRequired",!isInstPermissionExist);

        new BranchSwitchAction(params,isMainBranch).execute();

    }//EO onClickBranchRow

    class GetBranchesAsyncTask extends AsyncTask<Void,Void,String>{

        @Override
        protected void onPreExecute() {
            // The spinner stays on until onPostExecute clears it, whichever branch runs there.
            swipeRefBranches.setRefreshing(true);
        }

        @Override
        protected String doInBackground(Void... args) {

            // The role is lowercased into the URL path, and the request goes without a body,
            // authenticated by the stored access token.
            return HttpUtil.send(HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/getBranchSwitchContext",
                    "Post",null,LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String resp) {
            // HttpUtil.send reports failure as a string starting with "ERROR", and that string is
            // shown in the empty-state view.
            if(resp.startsWith("ERROR")){
                UtilityService.addRecordNotFoundView(context,recyclerBranchList,resp,"Sorry! Having trouble finding Branches");
            }else{
                BranchSwitchContext branchSwitchContext=JsonUtil
                         .jsonToObject(resp,BranchSwitchContext.class);

                // A null context, a null list or an empty list all lead to the "no other branch"
                // message.
                if(branchSwitchContext!=null && branchSwitchContext.getEmpBranches()!=null && !branchSwitchContext.getEmpBranches().isEmpty()){
                    successHandler(branchSwitchContext.getEmpBranches());
                }else{
                    UtilityService.addRecordNotFoundView(context,recyclerBranchList,"You don't have another Branch to switch","Branch not found");
                }
            }
            swipeRefBranches.setRefreshing(false);
        }
    }//EO GetBranchesAsyncTask class

    private void branchSwitchSuccessHandler(RestLoginResponseDto restLoginDto,Boolean isMainBranchL){

        // A missing flag counts as the main branch.
        Boolean isMainBranch=isMainBranchL==null ? true : isMainBranchL;

        SharedPreferences sharedPreferences = context.getSharedPreferences("my_pref_store", MODE_PRIVATE);
        // The token is null if nothing was stored under this key, and it is saved with the new
        // branch data either way.
        String fcmToken=sharedPreferences.getString("fcm_user_token", null);

        loginService.saveInstData(context,restLoginDto,fcmToken,isMainBranch);

        // Runs only after saveInstData has stored the new branch's login data.
        loginService.loadDashboard(context);

    }//EO branchSwitchSuccessHandler

    class BranchSwitchAction extends AsyncTask<Void,Void,String>{

        Map<String,Object> params;
        Boolean isMainBranch;

        public BranchSwitchAction(Map<String,Object> params,Boolean isMainBranchL){
            this.params=params;
            this.isMainBranch=isMainBranchL;
        }

        @Override
        protected void onPreExecute() {
            // This replaces the activity-wide dialog. onPostExecute reuses the same instance
            // either to show an error or to dismiss it on success.
            customDialogWithMsg=new CustomDialogWithMsg(context,false);
            customDialogWithMsg.showLoading("Processing...");
        }

        @Override
        protected String doInBackground(Void... args) {

            return HttpUtil.send(HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/branchSwitchAction",
                    "Post",params,LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String resp) {
            // On a transport error, the dialog that was loading shows the raw message instead of
            // closing.
            if(resp.startsWith("ERROR")){
                customDialogWithMsg.showDialogMessage("",resp,false);
            }else{
                RestLoginResponseDto restLoginResponseDto=JsonUtil
                        .jsonToObject(resp,RestLoginResponseDto.class);

                if(restLoginResponseDto!=null){
                    // A parsed response with a non-empty errorMsg is a server refusal, and only a
                    // response without one counts as success.
                    if(StringUtility.isNotEmpty(restLoginResponseDto.getErrorMsg())){

                        customDialogWithMsg.showDialogMessage("",restLoginResponseDto.getErrorMsg(),false);

                    }else{

                        // The loading dialog is closed before the saved data and dashboard take
                        // over.
                        customDialogWithMsg.dismiss();

                        branchSwitchSuccessHandler(restLoginResponseDto,this.isMainBranch);

                    }
                }else{
                    customDialogWithMsg.showDialogMessage("","Failed while fetching Branch information, please try again.",false);
                }
            }
        }
    }//EO BranchSwitchAction

}//EOC
