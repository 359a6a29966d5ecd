/*
 * Shows one enquiry's followup details, passed in the launching intent, and lets the operator
 * record a new followup made of conversation text, next call date, lead status and optional
 * reasons. onCreate binds the views, starts a background fetch of followup reasons, then fills the
 * screen from the FollowupDto. The reason multi-select dialog is built only when that fetch
 * succeeds; until then, tapping the reason field shows a toast. Checkbox changes update
 * selectedFollowupReasons, which the dialog's OK turns into the field's text and the
 * comma-separated selectedReasonIds sent with the save request. Saving posts to the server in an
 * AsyncTask and closes the activity whatever the result.
 */
package net.selsavan.eisdigital.operator.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.Lead.hib.FollowupReason;
import com.selsavan.stud.dto.FollowupDto;
import com.selsavan.stud.hib.FollowupType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.EnquiryStatus;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;

public class EnqFollowupActivity extends AppCompatActivity {

    Context context;
    CustomDialogWithMsg customDialogWithMsg;
    FollowupDto followupDto;
    Integer instituteId;
    Spinner spLeadStatus;
    /**
     * Starts as every EnquiryStatus constant; initComponent trims the last one before the spinner
     * is filled.
     */
    EnquiryStatus[] enquiryStatuses = EnquiryStatus.values();
    TextView tvNameSingle, tvName, tvMobile, tvByUser, tvCourse, tvBatch, tvFU, tvNCD, tvLastConversation;
    List<FollowupType> followupTypeList = new ArrayList<>(0);
    /**
     * Replaced wholesale by the fetched list; the reason adapter takes whatever list this field
     * holds when the dialog is built.
     */
    List<FollowupReason> followupReasonList = new ArrayList<>(0);
    EditText etFollowup, etNCD;
    TextView etReason;
    TextView btnCancel, btnSave;
    ListView listViewReason;
    AlertDialog reasonDialog;
    /**
     * Reasons currently ticked in the dialog; entries are matched by followupreasonId, not by
     * object identity.
     */
    Vector<FollowupReason> selectedFollowupReasons = new Vector<FollowupReason>();
    private String reasonButtonTextDefault = "";
    /**
     * Tracks the text last written to the reason field; it reverts to the default when no reason
     * is selected.
     */
    private String reasonButtonText = reasonButtonTextDefault;
    /**
     * Comma-separated reason ids built when the dialog is confirmed, for example "3,7"; it is sent
     * as followupReasonIds on save.
     */
    String selectedReasonIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enq_followup);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initComponent();
        // The request runs in the background, so its result and the dialog it builds arrive after
        // onCreate has finished.
        getFollowupReasonTypes();

        prepareFollowupView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int clickedItemId = item.getItemId();
        switch (clickedItemId) {

            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public void initComponent(){

        context = EnqFollowupActivity.this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);

        // Drops the last EnquiryStatus constant, so the spinner never offers it; an enquiry
        // already in that status gets -1 from getItemPosition.
        enquiryStatuses = Arrays.copyOf(enquiryStatuses, enquiryStatuses.length-1);

        // Neither extra is checked; followupDto must be present because prepareFollowupView
        // dereferences it, while instituteId may be null and is then left out of requests.
        followupDto = (FollowupDto) getIntent().getExtras().get("followupDto");
        instituteId = (Integer) getIntent().getSerializableExtra("instituteId");

        tvNameSingle = (TextView) findViewById(R.id.tvNameSingle);
        tvName = (TextView) findViewById(R.id.tvName);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvByUser = (TextView) findViewById(R.id.tvByUser);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvBatch = (TextView) findViewById(R.id.tvBatch);
        tvNCD = (TextView) findViewById(R.id.tvNCD);
        tvFU = (TextView) findViewById(R.id.tvFU);
        tvLastConversation = (TextView) findViewById(R.id.tvLastConversation);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        btnSave = (TextView) findViewById(R.id.btnSave);

        etFollowup = (EditText) findViewById(R.id.etFollowup);
        etNCD = (EditText) findViewById(R.id.etNCD);
        spLeadStatus = (Spinner) findViewById(R.id.spLeadStatus);
        etReason = (TextView) findViewById(R.id.tvReason);
        etReason.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reasonDialog != null) {
                            reasonDialog.show();
                        }else {
                            Toast.makeText(context, "Reason not available, try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    /**
     * Copies the DTO into the read-only views and wires the date picker, save, cancel and scroll
     * handling. It must run after initComponent has bound the views and read followupDto.
     */
    public void prepareFollowupView(){

        tvName.setText(followupDto.getName());

        // Shows the first letter as an avatar, so the name must be non-empty or substring throws.
        tvNameSingle.setText(followupDto.getName().substring(0,1).toUpperCase());

        // Only these five statuses change the avatar background; any other value keeps the
        // layout's default.
        if (EnquiryStatus.Fake.getValue() == followupDto.getStatus()){
            tvNameSingle.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_fake));
        }else if (EnquiryStatus.New.getValue() == followupDto.getStatus()){
            tvNameSingle.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_new));
        }else if (EnquiryStatus.Register.getValue() == followupDto.getStatus()){
            tvNameSingle.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_register));
        }else if (EnquiryStatus.NotInterested.getValue() == followupDto.getStatus()){
            tvNameSingle.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_notinterested));
        }else if (EnquiryStatus.JoinSomeWhere.getValue() == followupDto.getStatus()){
            tvNameSingle.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_joinsomewhere));
        }

        tvLastConversation.setText(followupDto.getConversation());
        tvByUser.setText(StringUtility.isNotEmpty(followupDto.getByUser()) ?followupDto.getByUser():"N/A");

        tvFU.setText(followupDto.getTotalFollowups()+"");

        // The server joins courses with "<br/>" tags; for example "Java<br/>Android" becomes
        // "Java, Android". Trailing empty pieces are dropped by split, so "Java<br/>" still takes
        // the single-entry branch and shows "Java", and "" shows "N/A".
        String[] courses = followupDto.getInterestedIn().split("<br/>");
        if (courses.length == 1){
            if (StringUtility.isNotEmpty(courses[0]))
                tvCourse.setText(followupDto.getInterestedIn().replace("<br/>",""));
            else
                tvCourse.setText("N/A");
        }else{

            StringBuilder courseListStr = new StringBuilder();
            for (String cName : courses) {
                courseListStr.append(cName);
                courseListStr.append("");
                courseListStr.append(", ");
            }
            // Removes the trailing ", ": for "A, B, " (length 6) it deletes index 5, the space,
            // then index 4, the comma, leaving "A, B".
            if (courseListStr.length() > 1) {
                int len = courseListStr.length();
                courseListStr.deleteCharAt(len - 1).deleteCharAt(len - 2);
            }

            tvCourse.setText(courseListStr.toString());
        }

        // Uses the same "<br/>" splitting and trailing-separator trimming as the course list
        // above.
        String[] batches = (followupDto.getBatch() == null ? "" : followupDto.getBatch()).split("<br/>");
        if (batches.length == 1){
            if (StringUtility.isNotEmpty(batches[0]))
                tvBatch.setText(followupDto.getBatch().replace("<br/>",""));
            else
                tvBatch.setText("N/A");
        }else{

            StringBuilder batchListStr = new StringBuilder();
            for (String bName : batches) {
                batchListStr.append(bName);
                batchListStr.append("");
                batchListStr.append(", ");
            }
            if (batchListStr.length() > 1) {
                int len = batchListStr.length();
                batchListStr.deleteCharAt(len - 1).deleteCharAt(len - 2);
            }

            tvBatch.setText(batchListStr.toString());
        }



        tvNCD.setText(StringUtility.isNotEmpty(followupDto.getNextCallDate())?followupDto.getNextCallDate():"N/A");
        tvMobile.setText(followupDto.getMobileNo());

        // The trimmed enquiryStatuses array backs the spinner, so a selected item is always one of
        // those constants.
        spLeadStatus.setAdapter(new ArrayAdapter(context,R.layout.layout_item_row,R.id.itemName,enquiryStatuses));
        spLeadStatus.setSelection(getItemPosition(followupDto.getStatus(), enquiryStatuses));

        etNCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current time as the picker's minimum, so a past next call date cannot
                // be chosen.
                TimeUtility.openDatePickerMin(etNCD, context, new Date().getTime());
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSaveFollowup();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etFollowup.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Only handle the touch when this EditText has focus
                if (etFollowup.hasFocus()) {
                    // Keep the parent ScrollView from intercepting the touch
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                        // User has performed a scroll
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                }
                // Returning false lets the EditText still process the touch itself, for cursor
                // placement and its own scrolling.
                return false;
            }
        });

    }

    /**
     * Sends instituteId only when it is known; with an empty map the task posts a null body
     * instead.
     */
    public void getFollowupReasonTypes() {
        Map<String,Object> param = new HashMap<>(0);
        if (instituteId != null) {
            param.put("instituteId", instituteId);
        }

        new GetFollowupReasonTypesAsyncTask(param).execute();
    }

    /**
     * Builds the reason multi-select dialog over followupReasonList, so it must be called after
     * that list is replaced. Both the standard Ok button and the custom title's btnOK apply the
     * selection. If anything throws, reasonDialog stays null and the reason field keeps showing
     * its toast.
     */
    private void prepareReasonSelectionDialog() {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            LayoutInflater inflater = getLayoutInflater();
            View convertView = inflater.inflate(R.layout.course_dialog_layout, null);
            listViewReason = (ListView) convertView.findViewById(R.id.listView);
            CustomAdapterFollowupReason adapter = new CustomAdapterFollowupReason(context);
            listViewReason.setAdapter(adapter);


            // Cancel only closes the dialog; checkbox changes already recorded in
            // selectedFollowupReasons stay in place.
            builder.setView(convertView)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showSelectedReasonOnButton();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }
                    )
            ;

            LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View titleView = inflater1.inflate(R.layout.layout_course_custom_title, null, false);
            ((TextView) titleView.findViewById(R.id.textView3)).setText("Select Reason");
            titleView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSelectedReasonOnButton();
                    reasonDialog.cancel();
                }
            });
            builder.setCustomTitle(titleView);

            reasonDialog = builder.create();
            // Button colours are set in the show callback because the dialog's positive and
            // negative buttons are only available once it is shown.
            reasonDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override public void onShow(DialogInterface dialog) {
                    Button pbutton = reasonDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pbutton.setTextColor(getResources().getColor(R.color.colorPrimary));

                    Button nbutton = reasonDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    nbutton.setTextColor(getResources().getColor(R.color.gray));
                }
            });

        }catch (Exception e){
            Log.e("prepareReasonDialog->",e+"");
        }

    }

    /**
     * Rebuilds the reason field text and the ids. With reasons {3, "Fees"} and {7, "Timing"}
     * selected, the text becomes "Fees, Timing" and selectedReasonIds becomes
     * "3,7". The two deletes strip the trailing ", ", which is always present because the list is
     * non-empty in this branch.
     */
    private void showSelectedReasonOnButton() {
        // The ids are rebuilt from the selection on each confirm, so a dialog that is reopened
        // and then cancelled keeps the ids of the reasons the field shows.
        selectedReasonIds = "";
        if (selectedFollowupReasons.isEmpty()) {
            etReason.setText(reasonButtonText = reasonButtonTextDefault);
        } else {
            StringBuilder buttonTxtBuilder = new StringBuilder();
            for (FollowupReason reason : selectedFollowupReasons) {
                buttonTxtBuilder.append(reason.getReason());
                buttonTxtBuilder.append(", ");
                if(selectedReasonIds.length() > 0){
                    selectedReasonIds = selectedReasonIds + "," + reason.getFollowupreasonId().toString();
                }else{
                    selectedReasonIds = selectedReasonIds + reason.getFollowupreasonId().toString();
                }
            }

            buttonTxtBuilder.deleteCharAt(buttonTxtBuilder.length() - 1);
            buttonTxtBuilder.deleteCharAt(buttonTxtBuilder.length() - 1);

            etReason.setText(reasonButtonText = buttonTxtBuilder.toString());
        }

    }

    /**
     * Runs after the checkbox state has already changed and mirrors that state into
     * selectedFollowupReasons. Unchecking removes the first entry with the same id; checking adds
     * the tagged reason.
     */
    private void handleItemCheckUncheck(CheckBox checkBox) {

        FollowupReason reason = (FollowupReason) checkBox.getTag();
        if (!checkBox.isChecked()) {
            Iterator<FollowupReason> iterator = selectedFollowupReasons.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getFollowupreasonId().equals(reason.getFollowupreasonId())) {
                    iterator.remove();
                    break;
                }
            }
        } else {

            // The add does not check for duplicates; the list relies on each checkbox toggling
            // once per click.
            selectedFollowupReasons.add(reason);
        }
    }

    /**
     * Lists followupReasonList as checkbox rows. The -1 resource is never used because getView
     * inflates its own row layout.
     */
    class CustomAdapterFollowupReason extends ArrayAdapter<FollowupReason> {
        private final Context context;
        private final List<FollowupReason> items;

        public CustomAdapterFollowupReason(Context context) {
            super(context, -1, followupReasonList);
            this.context = context;
            this.items = followupReasonList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is ignored, so each row's
            // checked state comes only from selectedFollowupReasons.
            View rowView = inflater1.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try {
                CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView textView = (TextView) rowView.findViewById(R.id.label);
                FollowupReason item = items.get(position);
                textView.setText(item.getReason());
                textView.setTag(item);
                checkBox.setTag(item);

                // Restores the tick for reasons selected earlier, so rows that scroll out and
                // back, or a reopened dialog, keep their state.
                for (FollowupReason selectedReason : selectedFollowupReasons) {
                    if (selectedReason.getFollowupreasonId().equals(item.getFollowupreasonId())) {
                        checkBox.setChecked(true);
                        break;
                    }
                }
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox chk = (CheckBox) view;
                        handleItemCheckUncheck(chk);
                    }
                });

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Assumes the checkbox is child 0 of the row's LinearLayout; tapping the
                        // label toggles it by hand, because only a direct checkbox click changes
                        // it automatically.
                        LinearLayout linearLayout = (LinearLayout) view.getParent();
                        CheckBox chk = (CheckBox) linearLayout.getChildAt(0);
                        if (chk.isChecked()) {
                            chk.setChecked(false);
                        } else {
                            chk.setChecked(true);
                        }
                        handleItemCheckUncheck(chk);
                    }
                });

            } catch (Exception e) {
                Log.e("CustomAdapterReason-->", e + "");
            }

            return rowView;
        }

    }

    /**
     * Collects the form into the saveFollowup request. The conversation is the typed text and the
     * reason field text joined by a single space. Nothing is sent unless a status is selected and
     * StringUtility accepts that combined text as non-empty.
     */
    public void validateAndSaveFollowup(){

        EnquiryStatus selectedStatus = (EnquiryStatus) spLeadStatus.getSelectedItem();
        Map<String,Object> param = new HashMap<>();
        param.put("enquiryId",followupDto.getEnquiryNo());
        param.put("nextSchDate",etNCD.getText().toString());
        String followupData = etFollowup.getText().toString() + " " + etReason.getText().toString();
        param.put("conversation", followupData);

        if (instituteId != null) {
            param.put("instituteId", instituteId);
        }
        if(selectedStatus != null) {
            param.put("enquiryStatus", selectedStatus.getValue());
            // Reason ids are sent only when the dialog has been confirmed with at least one
            // reason.
            if(StringUtility.isNotEmpty(selectedReasonIds)){
                param.put("followupReasonIds", selectedReasonIds);
            }
            if (StringUtility.isNotEmpty(followupData)) {
                new SaveFollowupData(param).execute();
            }else
                etFollowup.setError("Required");

        }else
            ((TextView) spLeadStatus.getSelectedView()).setError("Required");
    }

    /**
     * Linear search for the index whose getValue equals strItem. It returns -1 when nothing
     * matches, and strItem must not be null.
     */
    public int getItemPosition(Integer strItem, EnquiryStatus [] statuses) {

        int position = -1;
        for (int i = 0; i < statuses.length; i++) {
            if (strItem.equals(statuses[i].getValue())) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Posts the followup map on a background thread, with a loading dialog open from pre-execute
     * until the result or cancellation.
     */
    class SaveFollowupData extends AsyncTask<Void,Void,String> {

        Map<String,Object> param;

        public SaveFollowupData(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Followup saving...");
        }

        @Override
        protected String doInBackground(Void... voids) {

            // The endpoint path includes the lower-cased login role, and the access token from
            // LoginActivity goes with the post.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/saveFollowup", "post",
                    param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String s) {
            customDialogWithMsg.dismiss();

            // The response must be the text "true", ignoring case; any other body, or null, counts
            // as a failure.
            if(Boolean.parseBoolean(s)){
                customDialogWithMsg.showSuccessMessage("Followup saved",true);
            }else
                customDialogWithMsg.showSuccessMessage("Failed to save followup",true);

            // The activity finishes right after the message on both outcomes, so a failed save
            // does not keep the form open for a retry.
            finish();
        }

        @Override
        protected void onCancelled() {
            // Only closes the loader; the activity stays open when the task is cancelled.
            customDialogWithMsg.dismiss();
        }
    }

    /**
     * Loads the reason list. On success it builds the reason dialog and resets the reason field
     * text.
     */
    class GetFollowupReasonTypesAsyncTask extends AsyncTask<Void,Void,String> {

        Map<String,Object> param;

        public GetFollowupReasonTypesAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected String doInBackground(Void... voids) {

            String response;
            // The map holds only instituteId, so an empty map means the institute was unknown and
            // the post goes without a body.
            if (param.size() > 0) {
                response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getFollowupReasonTypes",
                        "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            }else {
                response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getFollowupReasonTypes",
                        "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A response is used only when HttpUtil reports neither a failure nor an error;
            // otherwise reasonDialog is never created and the reason field keeps showing its
            // toast.
            if (!HttpUtil.isFailed(s) && !HttpUtil.hasError(s)){
                followupReasonList = JsonUtil.jsonToList(s, FollowupReason.class);
                prepareReasonSelectionDialog();
                // No reasons are selected yet at this point, so this sets the reason field to the
                // default text.
                showSelectedReasonOnButton();
            }else{
                Toast.makeText(context,"Failed to get Followup Type",Toast.LENGTH_LONG).show();
            }

        }
    }
}
