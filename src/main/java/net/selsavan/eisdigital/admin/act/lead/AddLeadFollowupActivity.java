/*
 * Screen for recording a follow-up on one lead, or editing an existing one, and posting it to the
 * server. onCreate runs initComponent first, because it sets the context, the services and the
 * lead passed in the intent that every later step reads. It then fetches follow-up reasons in the
 * background to build a multi-select dialog. It fills the form from the locally stored lead
 * statuses, or first downloads, stores and then displays them when none are cached. Saving gathers
 * the form into a parameter map and posts it on a background task, closing the screen once the
 * success dialog is dismissed.
 */
package net.selsavan.eisdigital.admin.act.lead;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.Lead.dto.LeadFollowupDto;
import com.selsavan.Lead.hib.FollowupReason;
import com.selsavan.Lead.hib.Leadstatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;

public class AddLeadFollowupActivity extends AppCompatActivity {
    Context context;
    CustomDialogWithMsg customDialogWithMsg;
    MasterService masterService;
    ListView listViewReason;
    EditText etFollowup;
    EditText etNCD;
    TextView btnSave, btnCancel;
    TextView tvName, tvByUser, tvFU, tvCourse, tvBatch, tvMobile;
    TextView tvNameSingle;
    TextView tvLastConversation;
    TextView tvNCD;
    EditText etReason;
    Spinner spLeadStatus ;
    /**
     * Reasons offered in the dialog. The fetch task replaces this list before the dialog adapter
     * is built, so the adapter binds to the fresh list.
     */
    List<FollowupReason> followupReasonList = new ArrayList<>(0);
    /**
     * Reasons the user has ticked. The dialog's checkboxes, handleItemCheckUncheck and
     * showSelectedReasonOnButton all share it.
     */
    Vector<FollowupReason> selectedFollowupReasons = new Vector<>();
    /**
     * Stays null until the reason fetch succeeds. A tap on the reason field checks this before
     * showing the dialog.
     */
    AlertDialog reasonDialog;
    private String reasonButtonTextDefault = "";
    private String reasonButtonText = reasonButtonTextDefault;
    /**
     * Comma-joined ids of the selected reasons, rebuilt by showSelectedReasonOnButton, for example
     * "3,7".
     */
    String selectedReasonIds = "" ;
    /**
     * Lead being followed up, taken from the intent extra "leadFollowupDto". Both the display and
     * the save read it.
     */
    LeadFollowupDto leadFollowupDto ;
    /**
     * Intent extra compared case-insensitively with "Edit" to choose between pre-filling and
     * updating an existing follow-up, or creating a new one.
     */
    String action ;
    /**
     * Institute from the lead, or the logged-in institute when the lead has none.
     */
    Integer instituteId ;
    List<Leadstatus> leadstatuses = new ArrayList<>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enq_followup);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Any failure reading the intent or binding views closes the screen, because every later
        // step depends on these fields.
        try{
            initComponent();
        }catch (Exception e){
            Toast.makeText(context, "Failed to open lead detail", Toast.LENGTH_LONG).show();
            Log.e("AddLeadFU-init()->", e.toString());
            finish();
            return;
        }
        // Runs asynchronously. The reason dialog becomes available only when this task returns,
        // independent of the status branch below.
        getFollowupReasonTypes();
        // Cached statuses let the form build at once. Otherwise the sync handler calls
        // prepareFollowupView after saving the downloaded list.
        if(leadstatuses.size() > 0)
            prepareFollowupView();
        else
            syncLeadStatus();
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
        context = this ;
        customDialogWithMsg = new CustomDialogWithMsg(context,true);
        masterService = new MasterService(context);
        // Loads the statuses cached for the logged-in institute. An empty result triggers a server
        // sync in onCreate.
        leadstatuses = masterService.findAllLeadStatus(LoginActivity.INST_ID);

        leadFollowupDto = (LeadFollowupDto) getIntent().getExtras().get("leadFollowupDto") ;
        instituteId = leadFollowupDto.getInstituteId() ;
        // Falls back so that later requests still carry an institute id.
        if(instituteId == null)
            instituteId = LoginActivity.INST_ID ;

        action = (String) getIntent().getSerializableExtra("action");

        tvNameSingle = (TextView) findViewById(R.id.tvNameSingle) ;
        tvName = (TextView) findViewById(R.id.tvName) ;
        tvMobile = (TextView) findViewById(R.id.tvMobile) ;
        tvByUser = (TextView) findViewById(R.id.tvByUser) ;
        tvCourse = (TextView) findViewById(R.id.tvCourse) ;
        tvBatch = (TextView) findViewById(R.id.tvBatch) ;
        tvNCD = (TextView) findViewById(R.id.tvNCD) ;
        tvFU = (TextView) findViewById(R.id.tvFU) ;
        tvLastConversation = (TextView) findViewById(R.id.tvLastConversation) ;

        btnCancel = (TextView) findViewById(R.id.btnCancel);
        btnSave = (TextView) findViewById(R.id.btnSave);
        etFollowup = (EditText) findViewById(R.id.etFollowup);
        etNCD = (EditText) findViewById(R.id.etNCD);
        spLeadStatus = (Spinner) findViewById(R.id.spLeadStatus) ;
        etReason = (EditText) findViewById(R.id.tvReason);

        findViewById(R.id.layoutBatch).setVisibility(View.GONE);

        etReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reset selected Reason ids
                selectedReasonIds = "";
                if (reasonDialog != null) {
                    reasonDialog.show();
                } else {
                    Toast.makeText(context, "Reason not available, try again.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fills the header from the lead, wires the buttons, and binds the status spinner. It can run
     * only after leadstatuses holds data, because the spinner adapter is built from that list.
     */
    public void prepareFollowupView(){
        tvName.setText(leadFollowupDto.getName());
        // The first letter of the name, in upper case, serves as the avatar text.
        tvNameSingle.setText(leadFollowupDto.getName().substring(0,1).toUpperCase());
        // apply background color on view
        if(StringUtility.isNotEmpty(leadFollowupDto.getColor())){
            Drawable drawable = context.getResources().getDrawable(R.drawable.status_default);
            // MULTIPLY tints the default status drawable with the lead's colour string.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(leadFollowupDto.getColor()), PorterDuff.Mode.MULTIPLY));
            // setBackground exists only from API 16. On older devices the avatar keeps its layout
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tvNameSingle.setBackground(drawable);
            }
        }
        tvLastConversation.setText(StringUtility.isNotEmpty(leadFollowupDto.getConversation()) ? leadFollowupDto.getConversation() : "N/A" );
        tvByUser.setText(StringUtility.isNotEmpty(leadFollowupDto.getByUser()) ? leadFollowupDto.getByUser() : "N/A");
        tvFU.setText(""+leadFollowupDto.getTotalFollowups());
        if(StringUtility.isNotEmpty(leadFollowupDto.getInterestedIn()))
            tvCourse.setText(leadFollowupDto.getInterestedIn().replace("<br/>",""));
        else
            tvCourse.setText("N/A");

        tvNCD.setText(StringUtility.isNotEmpty(leadFollowupDto.getNextCallDate()) ? leadFollowupDto.getNextCallDate() : "N/A");

        tvMobile.setText(leadFollowupDto.getMobile());

        etNCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current time in epoch milliseconds as the bound for the
                // next-call-date picker.
                TimeUtility.openDatePickerMin(etNCD, context, new Date().getTime());
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSaveFollowup();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        etFollowup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the follow-up text has focus, the parent is asked not to intercept
                // touches, so the field can scroll its own text inside a scrolling layout. A
                // scroll action hands control back to the parent.
                if (etFollowup.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                // Returning false lets the EditText still process the touch itself.
                return false;
            }
        });

        // In edit mode the form starts from the saved conversation and next call date.
        if(action.equalsIgnoreCase("Edit")) {
            etFollowup.setText(leadFollowupDto.getConversation());
            etNCD.setText(leadFollowupDto.getNextCallDate());
        }

        CustomArrayAdapter spinnerAdapter = new CustomArrayAdapter(context , 0, leadstatuses);
        spLeadStatus .setAdapter(spinnerAdapter);
        // Preselects the lead's current status by matching its id against the spinner list.
        if (leadFollowupDto.getLeadStatusId() != null) {
            spLeadStatus.setSelection(getItemPosition(
                    leadFollowupDto.getLeadStatusId(), leadstatuses));
        }
    }

    /**
     * Sends the institute id only when known. The task posts a null body when the map is empty.
     */
    public void getFollowupReasonTypes(){
        Map<String, Object> param = new HashMap<>(0);
        if(instituteId != null){
            param.put("instituteId",instituteId);
        }
        new GetFollowupReasonTypesAsyncTask(param).execute();
    }

    /**
     * Builds the reason dialog once, over followupReasonList. The title's OK button and the
     * positive button both confirm the selection into the reason field.
     */
    private void prepareReasonSelectionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            View view = getLayoutInflater().inflate(R.layout.course_dialog_layout, null);
            listViewReason = (ListView) view.findViewById(R.id.listView);
            CustomAdapterFollowupReason customAdapterReason = new CustomAdapterFollowupReason(context);
            listViewReason.setAdapter(customAdapterReason);

            builder.setView(view)
                    // Add action buttons
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            showSelectedReasonOnButton();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View titleView = inflater.inflate(R.layout.layout_course_custom_title, null,false);

            TextView txtView=(TextView)titleView.findViewById(R.id.textView3);
            txtView.setText("Select Reason");

            titleView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSelectedReasonOnButton();
                    reasonDialog.cancel();
                }
            });
            builder.setCustomTitle(titleView);

            reasonDialog = builder.create();
            // Button colours are set on show, because getButton returns the buttons only after the
            // dialog is created and shown.
            reasonDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    reasonDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    reasonDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });
        } catch (Exception ex) {
            // On failure reasonDialog stays null, so a tap on the reason field shows the "not
            // available" toast.
            Log.e("prepareReasonDialog->", "" + ex);
        }
    }

    /**
     * Turns the selected reasons into display text and an id list. For reasons "A" (id 3) and "B"
     * (id 7), the builder gets "A, B, " and the two deletions drop the trailing ", " to leave "A,
     * B", while selectedReasonIds becomes "3,7".
     */
    private void showSelectedReasonOnButton() {
        if (selectedFollowupReasons.isEmpty()) {
            // With nothing selected, both the field and the remembered text return to the default.
            etReason.setText(reasonButtonText = reasonButtonTextDefault);
        } else {
            StringBuilder sb = new StringBuilder();
            for (FollowupReason ref : selectedFollowupReasons) {
                sb.append(ref.getReason());
                sb.append(", ");

                if(selectedReasonIds.length() > 0){
                    selectedReasonIds +=  "," + ref.getFollowupreasonId().toString();
                }else{
                    selectedReasonIds +=  ref.getFollowupreasonId().toString();
                }
            }
            sb.deleteCharAt(sb.length() - 1); // delete last char
            sb.deleteCharAt(sb.length() - 1); // delete last char
            etReason.setText(reasonButtonText = sb.toString());
        }
    }

    /**
     * Keeps selectedFollowupReasons in step with one checkbox. Unchecking removes the first entry
     * with the same reason id, matched by id rather than object identity. Checking appends the
     * tagged reason.
     */
    private void handleItemCheckUncheck(CheckBox courseChkBox) {
        FollowupReason reason = (FollowupReason) courseChkBox.getTag();
        if (!courseChkBox.isChecked()) {
            // remove item from selected list
            for (Iterator<FollowupReason> iterator = selectedFollowupReasons.iterator(); iterator.hasNext(); ) {
                FollowupReason ref = iterator.next();
                if (ref.getFollowupreasonId().equals(reason.getFollowupreasonId())) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            selectedFollowupReasons.add(reason);
        }
    }

    /**
     * Collects the form into the request map for saveLeadFollowup. The conversation sent is the
     * typed text, a space, and the reason text. In edit mode the follow-up id and original date
     * are added. Otherwise the current date is used.
     */
    public void validateAndSaveFollowup(){
        Leadstatus selectedLeadStatus = (Leadstatus) spLeadStatus.getSelectedItem() ;
        Map<String, Object> param = new HashMap<>() ;
        param.put("leadId", leadFollowupDto.getLeadId());
        param.put("nextCallDate", etNCD.getText().toString());
        String concatConversation = etFollowup.getText().toString() +" " + etReason.getText().toString() ;
        param.put("conversation", concatConversation);

        if(action.equalsIgnoreCase("Edit")){
            param.put("leadFollowupId", leadFollowupDto.getLeadFollowupId());
            param.put("dateTime", leadFollowupDto.getDate());
        }else{
            param.put("dateTime", DateUtility.dateToString(new Date()));
        }
        if(instituteId != null){
            param.put("instituteId", instituteId);
        }
        if(selectedLeadStatus != null){
            param.put("leadStatusId", selectedLeadStatus.getLeadStatusId());
            // oldLeadStatusId carries the status before this change. When editing, this is the
            // lead's stored status. For a new follow-up it equals the newly selected status.
            if(action.equalsIgnoreCase("Edit")){
                param.put("oldLeadStatusId", leadFollowupDto.getLeadStatusId());
            }else {
                param.put("oldLeadStatusId", selectedLeadStatus.getLeadStatusId());
            }
        }
        if(StringUtility.isNotEmpty(etReason.getText().toString())){
            param.put("followupSelectReason", etReason.getText());
        }

        // Builds a summary with bold HTML labels, for example "<b>Name </b> X<b>, Conversation
        // </b> hello". The contact, date and status parts are added only when present.
        String longDesc = "<b>Name </b> "+leadFollowupDto.getName();
        if(StringUtility.isNotEmpty(leadFollowupDto.getMobile()))
            longDesc += "<b>, Contact No </b> "+leadFollowupDto.getMobile();
        longDesc += "<b>, Conversation </b> "+param.get("conversation");
        if(StringUtility.isNotEmpty(etNCD.getText().toString()))
            longDesc += "<b>, Next Call Date </b> "+etNCD.getText().toString();
        if(selectedLeadStatus != null)
        longDesc += "<b>, Status </b> "+selectedLeadStatus.getName();

        param.put("longDesc", longDesc);

        // The post runs only when the combined conversation is non-empty. Otherwise the follow-up
        // field shows the error.
        if(StringUtility.isNotEmpty(concatConversation)) {
            param.put("instituteId", instituteId);
            new SaveFollowupData(param).execute();
        }else{
            etFollowup.setError("Required");
        }
    }

     /**
      * Linear search for the index whose status id equals the argument. For ids [4, 9, 2] and id 9
      * it returns 1, and it returns -1 when there is no match.
      */
     public int getItemPosition(Integer leadStatusId, List<Leadstatus> leadstatusList) {
     for (int i = 0; i < leadstatusList.size(); i++) {
                    if (leadStatusId.equals(leadstatusList.get(i).getLeadStatusId())) {
                        return i;
                    }
                }
        return -1;
    }

    public void syncLeadStatus(){
        new GetLeadStatusAsyncTask().execute();
    }

    /**
     * Downloads the status list for the current role, with no request body.
     */
    class GetLeadStatusAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getLeadStatusList",
                    "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            getLeadStatusSuccessHandler(response);
        }
    }

    /**
     * Replaces the local status table for the logged-in institute with the downloaded list, by
     * deleting and then saving, and only then builds the form. An error response is shown as a
     * toast and the form is not built.
     */
    private void getLeadStatusSuccessHandler(String json){
        try {
            if (HttpUtil.hasError(json)) {
                Toast.makeText(this, json, Toast.LENGTH_LONG).show();
            } else {
                try {
                    leadstatuses = JsonUtil.jsonToList(json, Leadstatus.class);
                    masterService.deleteAllLeadStatus(LoginActivity.INST_ID);
                    masterService.saveLeadStatus(leadstatuses);

                    Toast.makeText(this, "Lead Status - Sync Successful", Toast.LENGTH_SHORT).show();
                    prepareFollowupView();
                } catch (Exception e) {
                    Toast.makeText(this, "Failed to sync Lead Status - ", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (SQLiteConstraintException sqlCe) {
            Log.e("AddLeadFU_SncLdStats->", "" + sqlCe);
            Toast.makeText(this, "Courses already present", Toast.LENGTH_LONG).show();
        } catch (SQLiteException sqle) {
            Log.e("AddLeadFU_SncLdStats->", "" + sqle);
            Toast.makeText(this, "Error : Courses Sync Failed", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("AddLeadFU_SncLdStats->", "" + e);
            Toast.makeText(this, "Unable to load data, try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Spinner adapter that shows each status name on a background in that status's colour. Both
     * the closed view and the dropdown rows use the same inflated row.
     */
    class CustomArrayAdapter extends ArrayAdapter<Leadstatus> {
        Context context;
        List<Leadstatus> leadstatuses ;

        public CustomArrayAdapter(Context context, int resourceId, List<Leadstatus> list) {
            super(context, resourceId, list);
            this.context = context;
            this.leadstatuses = list;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        /**
         * Inflates a new row on every call and ignores the recycled view.
         */
        public View getCustomView(int position, ViewGroup parent) {
            final Leadstatus leadstatus = leadstatuses.get(position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mySpinner = inflater.inflate(R.layout.layout_item_row, parent, false);

            TextView main_text = (TextView) mySpinner.findViewById(R.id.itemName);
            main_text.setText(leadstatus.getName());
            // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
            main_text.setBackgroundColor(Color.parseColor(leadstatus.getColor()));

            return mySpinner;
        }
    }

    /**
     * Posts the collected map to saveLeadFollowup while the loading dialog is shown.
     */
    class SaveFollowupData extends AsyncTask<Void, Void, String>{
        Map<String, Object> param ;

        public SaveFollowupData(Map<String, Object> param){
            this.param = param ;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Saving lead followup...");
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/"+ LoginActivity.EISC_ROLE.toLowerCase()+ "/saveLeadFollowup",
                    "post", param,LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // Only a response that parses as true, ignoring case, counts as success. Any other
            // body, including null, shows the failure message and keeps the screen open.
            if(Boolean.parseBoolean(response)){
                customDialogWithMsg.showSuccessMessage("Followup saved" , true);
                // The listener is attached to the success dialog, so the screen closes only after
                // the user dismisses the message.
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish() ;
                    }
                });

            }else{
                customDialogWithMsg.showFailMessage("Failed to save followup" , true);
            }
        }

        @Override
        protected void onCancelled() {
            customDialogWithMsg.dismiss() ;
        }
    }

    /**
     * Checkbox list adapter for the reason dialog. It reads followupReasonList as it is when the
     * adapter is constructed, and reflects and updates selectedFollowupReasons.
     */
    class CustomAdapterFollowupReason extends ArrayAdapter<FollowupReason> {
        private final Context context;
        private final List<FollowupReason> items;

        public CustomAdapterFollowupReason(Context context) {
            // The resource id is never used, because getView inflates its own row layout.
            super(context, -1, followupReasonList);
            this.context = context;
            this.items = followupReasonList;
        }

        @Override
        public View getView(int position, View cnvtView, ViewGroup prnt) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, prnt, false);
            try {
                CheckBox btnCheckBox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView btnLabel = (TextView) rowView.findViewById(R.id.label);

                FollowupReason reason = items.get(position);

                btnLabel.setText(reason.getReason());
                btnLabel.setTag(reason);
                btnCheckBox.setTag(reason);
                // check the box if this reason is already selected
                for (FollowupReason ref : selectedFollowupReasons) {
                    if (ref.getFollowupreasonId().equals(reason.getFollowupreasonId())) {
                        btnCheckBox.setChecked(true);
                        break;
                    }
                }
                btnCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox cb = (CheckBox) view;
                        handleItemCheckUncheck(cb);
                    }
                });
                btnLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the label toggles the row's first child, the checkbox, by hand
                        // and then updates the selection list, the same as tapping the box itself.
                        CheckBox cb = (CheckBox) ((LinearLayout) v.getParent()).getChildAt(0);
                        if (cb.isChecked()) {
                            cb.setChecked(false);
                        } else {
                            cb.setChecked(true);
                        }
                        handleItemCheckUncheck(cb);
                    }
                });
                return rowView;
            } catch (Exception ex) {
                Log.e("CustomAdapterReason-->", "" + ex);
            }
            return rowView;
        }
    }

    /**
     * Fetches the follow-up reasons. On success it replaces the list, builds the dialog over it,
     * and refreshes the reason field.
     */
    class GetFollowupReasonTypesAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public GetFollowupReasonTypesAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected String doInBackground(Void... params) {
            String response ="";
            // The map is non-empty only when an institute id was added, so the request sends
            // either that id or no body.
            if(param.size()>0){
                response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getFollowupReasonTypesLead",
                        "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            }else{
                response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getFollowupReasonTypesLead",
                        "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (HttpUtil.isFailed(response) || HttpUtil.hasError(response)) {
                Toast.makeText(context, "Failed to get Followup Type", Toast.LENGTH_LONG).show();
            } else {
                followupReasonList = JsonUtil.jsonToList(response, FollowupReason.class);
                prepareReasonSelectionDialog();
                // Runs after the dialog exists, so the reason field shows the text for the current
                // selection.
                showSelectedReasonOnButton();
            }
        }
    }
}
