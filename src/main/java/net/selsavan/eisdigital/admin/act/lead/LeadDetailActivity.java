/*
 * Shows one lead passed in through the launching Intent, and lets the user act on it from the
 * options menu: move it to Enquiry, add a follow-up, change its status or delete it. Each server
 * action builds a parameter map and hands it to an AsyncTask inner class. That task posts to a
 * role-specific REST path using the logged-in user's token, then reports the result through the
 * shared CustomDialogWithMsg. Changing status needs the lead statuses stored locally through
 * MasterService. When none are stored, the user is first asked to sync them from the server, which
 * refills the local store and then opens the status picker. Successful delete and move-to-enquiry
 * close this screen and reopen the lead list.
 */
package net.selsavan.eisdigital.admin.act.lead;

import android.app.Activity;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.Lead.LeadDetailDTO;
import com.selsavan.Lead.dto.LeadFollowupDto;
import com.selsavan.Lead.hib.Leadstatus;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class LeadDetailActivity extends AppCompatActivity {
    /**
     * Lead being shown; it is only assigned in initComponent, so the views and every menu action
     * use the values the Intent carried, with the status of a successful change.
     */
    LeadDetailDTO leadDetailDto;

    TextView tvName, tvDate, tvContact, tvStatus, tvCourse, tvNCD, tvTotalFollowups, tvRefBy, tvCollege;
    TextView tvEmail, tvLastFollowup, tvAddress, tvGender, tvAssignTo, tvRemark;
    ImageView imgWhatsApp;
    Context context;
    /**
     * Kept as fields so button listeners and async tasks can dismiss them after the builder has
     * created them.
     */
    AlertDialog chngStausDialog, syncDialog;
    /**
     * Local access to the stored lead statuses; toggleChangeLeadStatus replaces it with a new
     * instance each time.
     */
    MasterService masterService;
    /**
     * One dialog shared by every task for loading, success and failure messages; each task sets
     * its own dismiss listener on it after showing a result.
     */
    CustomDialogWithMsg customDialogWithMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initComponent looks up views, and initComponent must run
        // before prepareLeadDetailView because that method reads both the DTO and the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_detail);

        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and is treated like
        // Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initComponent();
        prepareLeadDetailView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every action works on the lead from the Intent; unmatched item ids still return true,
        // marking the selection as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menuMoveEnq:
                moveToEnquiry(leadDetailDto);
                return true;
            case R.id.menuFollowup:
                addLeadFollowup(leadDetailDto);
                return true;
            case R.id.menuChangeStatus:
                toggleChangeLeadStatus(leadDetailDto);
                return true;
            case R.id.menuDelete:
                deletePopup(leadDetailDto);
                return true;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, then the lead list is started for this lead's institute, so
        // Back always lands on a fresh list rather than whatever was below.
        finish();
        AppNavigator.leadListActivity(context, leadDetailDto.getInstituteId());
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items in this menu are the ids handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.context_menu_lead, menu);
        return true;
    }

    public void initComponent() {
        // Context is set first because the dialog helper and MasterService constructors both take
        // it.
        context = this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        masterService = new MasterService(context);

        // Precondition: the launching Intent must carry the lead under the key "leadDetailDto";
        // without extras getExtras() returns null and this line throws.
        leadDetailDto = (LeadDetailDTO) getIntent().getExtras().get("leadDetailDto");

        tvName = (TextView) findViewById(R.id.tvName);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvContact = (TextView) findViewById(R.id.tvContact);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvNCD = (TextView) findViewById(R.id.tvNCD);
        tvTotalFollowups = (TextView) findViewById(R.id.tvTotalFollowups);
        tvRefBy = (TextView) findViewById(R.id.tvRefBy);
        tvCollege = (TextView) findViewById(R.id.tvCollege);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvAssignTo = (TextView) findViewById(R.id.tvAssignTo);
        tvRemark = (TextView) findViewById(R.id.tvRemark);

        tvLastFollowup = (TextView) findViewById(R.id.tvLastFollowup);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvGender = (TextView) findViewById(R.id.tvGender);

        imgWhatsApp = (ImageView) findViewById(R.id.imgWhatsApp);
    }

    public void prepareLeadDetailView() {
        tvName.setText(leadDetailDto.getName());
        // Each field falls back to "N/A" when empty, so no view is left blank.
        tvDate.setText(StringUtility.isNotEmpty(leadDetailDto.getDateTime()) ? leadDetailDto.getDateTime() : "N/A");
        // The course text can hold "<br/>" separators; they become spaces, so "A<br/>B" shows as
        // "A B".
        tvCourse.setText(StringUtility.isNotEmpty(leadDetailDto.getInterestedIn()) ? leadDetailDto.getInterestedIn().replace("<br/>", " ") : "N/A");
        tvNCD.setText(StringUtility.isNotEmpty(leadDetailDto.getNextCallDate()) ? leadDetailDto.getNextCallDate() : "N/A");
        // The follow-up count is an object that may be null, so it is checked for null rather than
        // emptiness.
        tvTotalFollowups.setText(leadDetailDto.getFollowUpTimes() != null ? leadDetailDto.getFollowUpTimes().toString() : "N/A");
        tvRefBy.setText(StringUtility.isNotEmpty(leadDetailDto.getRefferedBy()) ? leadDetailDto.getRefferedBy() : "N/A");
        tvCollege.setText(StringUtility.isNotEmpty(leadDetailDto.getCollegeName()) ? leadDetailDto.getCollegeName() : "N/A");
        tvEmail.setText(StringUtility.isNotEmpty(leadDetailDto.getEmailId()) ? leadDetailDto.getEmailId() : "N/A");
        tvAddress.setText(StringUtility.isNotEmpty(leadDetailDto.getAddress()) ? leadDetailDto.getAddress() : "N/A");
        tvAssignTo.setText(StringUtility.isNotEmpty(leadDetailDto.getAssignToUser()) ? leadDetailDto.getAssignToUser() : "N/A");
        if (StringUtility.isNotEmpty(leadDetailDto.getRemark())) {
            // The remark holds HTML, so it is converted to plain text before display.
            String remarkText = UtilityService.htmlToText(leadDetailDto.getRemark(), context).toString();
            tvRemark.setText(remarkText);
        } else {
            tvRemark.setText("N/A");
        }


        if (StringUtility.isNotEmpty(leadDetailDto.getColor())) {
            // Tint the default status background with the lead's color
            Drawable drawable = context.getResources().getDrawable(R.drawable.background_status_default);
            // MULTIPLY blends the lead's color with the default status background.
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so the
            // color must be a valid color string.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(leadDetailDto.getColor()), PorterDuff.Mode.MULTIPLY));
            // setBackground needs API 16; on older devices the status keeps its default
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tvStatus.setBackground(drawable);
            }
        }

        // Shows only the conversation text of the most recent follow-up.
        tvLastFollowup.setText(leadDetailDto.getLastFollowup() != null ? leadDetailDto.getLastFollowup().getConversation() : "N/A");
        tvAddress.setText(StringUtility.isNotEmpty(leadDetailDto.getAddress()) ? leadDetailDto.getAddress() : "N/A");
        tvStatus.setText(StringUtility.isNotEmpty(leadDetailDto.getCurLeadStatus()) ? leadDetailDto.getCurLeadStatus() : "N/A");
        tvContact.setText(StringUtility.isNotEmpty(leadDetailDto.getContact()) ? leadDetailDto.getContact() : "N/A");
        tvGender.setText(StringUtility.isNotEmpty(leadDetailDto.getGender()) ? leadDetailDto.getGender() : "N/A");

        // The WhatsApp icon is always made visible, whatever contact value the lead has.
        imgWhatsApp.setOnClickListener(new MyOnclickListener());
        imgWhatsApp.setVisibility(View.VISIBLE);
    }

    public void deletePopup(final LeadDetailDTO dto) {
        // Confirmation step: only the Delete button reaches deleteLead, and Cancel just closes the
        // dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Delete Lead")
                .setMessage("Are sure to delete Lead " + dto.getName() + " ?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLead(dto);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();

        // Button colors are set in onShow because the dialog's buttons only exist once it is
        // shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.gray));
            }
        });

        dialog.show();
    }

    public void deleteLead(LeadDetailDTO dto) {
        // HTML description sent with the request; for a lead named X it is "<b>Lead</b> X
        // Deleted".
        String longDesc = "<b>Lead</b> " + dto.getName() + " Deleted";
        Map<String, Object> param = new HashMap<>(0);
        param.put("longDesc", longDesc);
        param.put("leadId", dto.getLeadId());
        // The acting user is taken from the static login state, not from the lead.
        param.put("byUser", LoginActivity.EISC_USER_NAME);

        new DeleteLeadAsyncTask(param, dto).execute();
    }

    // Use lead statuses stored in the local database if present, otherwise ask the user to sync them from the server.
    public void toggleChangeLeadStatus(LeadDetailDTO dto) {
        masterService = new MasterService(context);
        // Statuses are looked up for the logged-in institute, LoginActivity.INST_ID, not the
        // lead's own institute id.
        List<Leadstatus> leadstatusList = masterService.findAllLeadStatus(LoginActivity.INST_ID);
        // A null or empty list sends the user to the sync dialog instead of the picker.
        if (leadstatusList != null && leadstatusList.size() > 0) {
            showChangeLeadStatusPopup(dto, leadstatusList);
        } else {
            showSyncLeadStatusDialog(dto);

        }
    }

    // show Lead status in spinner and create dialog for that.
    public void showChangeLeadStatusPopup(final LeadDetailDTO dto, List<Leadstatus> leadstatusList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_change_lead_status_dialog, null);
        // The spinner lists the given statuses, drawn by CustomArrayAdapter in each status's
        // color.
        final Spinner spLeadStatus = dialogView.findViewById(R.id.spLeadStatus);
        spLeadStatus.setAdapter(new CustomArrayAdapter(context, 0, leadstatusList));
        // Preselects the lead's current status; getItemPosition gives -1 when that status is not
        // in the list.
        spLeadStatus.setSelection(getItemPosition(dto, leadstatusList));

        builder.setView(dialogView);
        builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The dialog is closed before the choice is read and the request starts.
                chngStausDialog.dismiss();

                Leadstatus selectedStatus = (Leadstatus) spLeadStatus.getSelectedItem();
                // Old and new status names both come from the local store, giving for example
                // "<b>Lead Name </b> X<br/><b>Status</b> Open -> Closed".
                String longDesc = "<b>Lead Name </b> " + dto.getName() + "<br/>" +
                        "<b>Status</b> " + masterService.getLeadStatusNameById(dto.getLeadStatusId()) + " -> " + masterService.getLeadStatusNameById(selectedStatus.getLeadStatusId());
                changeLeadStatus(selectedStatus, dto, longDesc);
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        chngStausDialog.dismiss();
                    }
                });

        // Stored in the field so the button listeners, which run after creation, can dismiss it.
        chngStausDialog = builder.create();
        chngStausDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // Button colors are applied on show, once the buttons exist.
                chngStausDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(((Activity) context).getResources().getColor(R.color.colorPrimary));
                chngStausDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(((Activity) context).getResources().getColor(R.color.gray));
            }
        });
        chngStausDialog.show();
    }

    /**
     * Linear search by status id using equals. With list ids [3, 5, 7] and a lead status of 5 it
     * returns 1; with 4 it returns -1.
     */
    public int getItemPosition(LeadDetailDTO dto, List<Leadstatus> leadstatusList) {
        for (int i = 0; i < leadstatusList.size(); i++) {
            if (dto.getLeadStatusId().equals(leadstatusList.get(i).getLeadStatusId())) {
                return i;
            }
        }
        return -1;
    }

    public void showSyncLeadStatusDialog(final LeadDetailDTO dto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The only button is Sync, which starts the download and closes this dialog.
        builder.setTitle("Sync Lead Status.")
                .setMessage("Lead Status not synced click on sync first.")
                .setPositiveButton("Sync", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The task starts its loading dialog in its constructor, so loading
                        // appears before this dialog is dismissed.
                        syncLeadStatus(dto);
                        syncDialog.dismiss();
                    }
                });

        syncDialog = builder.create();
        syncDialog.show();
    }

    public void syncLeadStatus(LeadDetailDTO dto) {
        new GetLeadStatusAsyncTask(dto).execute();
    }

    public void changeLeadStatus(Leadstatus leadstatus, LeadDetailDTO dto, String longDesc) {
        // Request body for ChangeLeadStatusAsyncTask: the chosen status id, the lead id and the
        // HTML change description.
        Map<String, Object> param = new HashMap<String, Object>(0);
        param.put("longDesc", longDesc);
        param.put("leadId", dto.getLeadId());
        param.put("leadStatusId", leadstatus.getLeadStatusId());
        new ChangeLeadStatusAsyncTask(param, dto, leadstatus).execute();
    }

    private void getLeadStatusSuccessHandler(String jsonData, final LeadDetailDTO dto) {
        try {
            // An error response is shown raw in a toast and also as a failure message.
            if (HttpUtil.hasError(jsonData)) {
                Toast.makeText(context, jsonData, Toast.LENGTH_LONG).show();
                customDialogWithMsg.showFailMessage("Failed to load lead status", true);
            } else {
                try {
                    // The response is parsed into Leadstatus objects; any parse or save error
                    // falls into the inner catch and shows the failure message.
                    final List leadstatuses = JsonUtil.jsonToList(jsonData, Leadstatus.class);

                    // The institute's stored statuses are deleted before the new ones are saved,
                    // so the local store matches the server list.
                    masterService.deleteAllLeadStatus(LoginActivity.INST_ID);
                    masterService.saveLeadStatus(leadstatuses);

                    // The status picker opens from the dismiss listener of the shared dialog,
                    // using the freshly parsed list rather than a new database read.
                    customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            customDialogWithMsg.dialog.setOnDismissListener(null);
                            showChangeLeadStatusPopup(dto, leadstatuses);
                        }
                    });
                    customDialogWithMsg.dismiss();
                } catch (Exception e) {
                    customDialogWithMsg.showFailMessage("Failed to load lead status", true);
                }
            }

        } catch (SQLiteConstraintException e) {
            Log.e("LeadListAdapter-->", "" + e);
            Toast.makeText(context, "Courses already present", Toast.LENGTH_LONG).show();
        } catch (SQLiteException e) {
            Log.e("LeadListAdapter-->", "" + e);
            Toast.makeText(context, "Error : Courses Sync Failed", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("LeadListAdapter-->", "" + e);
            Toast.makeText(context, "Unable to load data, try again.", Toast.LENGTH_LONG).show();
        }
    }

    public void addLeadFollowup(LeadDetailDTO dto) {
        // Converts the lead to a follow-up DTO and opens the follow-up screen in "Add" mode.
        LeadFollowupDto followupDto = convertLeadTOFollowupDto(dto);
        AppNavigator.addLeadFollowupActivity(context, followupDto, "Add");
    }

    public LeadFollowupDto convertLeadTOFollowupDto(LeadDetailDTO dto) {
        // Copies identity, contact, status, course, next call date and color. The follow-up total
        // ends up as the lead's follow-up count, because the later setter overrides the 0.
        LeadFollowupDto dto2 = new LeadFollowupDto();
        dto2.setName(dto.getName());
        dto2.setMobile(dto.getContact());
        dto2.setTotalFollowups(0);
        dto2.setLeadStatusId(dto.getLeadStatusId());
        dto2.setInterestedIn(dto.getInterestedIn());
        dto2.setNextCallDate(dto.getNextCallDate());
        dto2.setColor(dto.getColor());
        dto2.setTotalFollowups(dto.getFollowUpTimes());
        dto2.setLeadId(dto.getLeadId());
        return dto2;
    }

    public void moveToEnquiry(LeadDetailDTO dto) {
        // A lead with no course cannot be moved: an info dialog is shown and no request is sent.
        if (StringUtility.isEmpty(dto.getInterestedIn())) {
            new AlertDialog.Builder(context)
                    .setTitle("Course not available.")
                    .setMessage("Lead can not move to Enquiry, course not available.")
                    .setPositiveButton("OK", null)
                    .show();
        } else {
            moveLeadToEnquiry(dto);
        }
    }

    public void moveLeadToEnquiry(LeadDetailDTO dto) {
        Map<String, Object> param = new HashMap<>(0);
        // A single lead id is sent under the key "leadIds".
        param.put("leadIds", dto.getLeadId());
        param.put("instituteId", dto.getInstituteId());
        new MoveLeadToEnquiryAsyncTask(param, dto).execute();
    }

    public void moveToEnqSuccessHandler(String data, final LeadDetailDTO dto) {
        // Success needs the response to pass both the error and the failure checks. Dismissing the
        // success message then closes this screen and opens the lead list for the logged-in
        // institute.
        if (!HttpUtil.hasError(data) && !HttpUtil.isFailed(data)) {
            customDialogWithMsg.showSuccessMessage("Lead is moved to Enquiry.", true);
            customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                    AppNavigator.leadListActivity(context, LoginActivity.INST_ID);
                }
            });
        } else {
            // On failure the raw response is toasted and a failure message is shown; the screen
            // stays open.
            Toast.makeText(context, data, Toast.LENGTH_LONG).show();
            customDialogWithMsg.showFailMessage("Failed to move enquiry.", true);
        }
    }

    /**
     * Posts a status change and reports the result; on success the lead takes the new status and
     * this screen shows it.
     */
    class ChangeLeadStatusAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;
        LeadDetailDTO dto;
        Leadstatus leadstatus;

        public ChangeLeadStatusAsyncTask(Map<String, Object> param, LeadDetailDTO dto, Leadstatus leadstatus) {
            this.param = param;
            this.dto = dto;
            this.leadstatus = leadstatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Changing lead status...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The path uses the lowercased role; with role "ADMIN" it becomes EISC_URL +
            // "/rest/admin/changeLeadStatus".
            String jsonData = HttpUtil.send(HttpUtil.EISC_URL
                            + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/changeLeadStatus",
                    "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            return jsonData;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // A response of "false", in any case, also counts as failure, beyond the error and
            // failure checks.
            if (!HttpUtil.hasError(data) && !HttpUtil.isFailed(data) && !data.equalsIgnoreCase("false")) {
                dto.setLeadStatusId(leadstatus.getLeadStatusId());
                dto.setCurLeadStatus(leadstatus.getName());
                dto.setColor(leadstatus.getColor());
                prepareLeadDetailView();
                customDialogWithMsg.showSuccessMessage("Lead Status updated", true);
                // Closes the sync dialog too, if one was ever created.
                if (syncDialog != null) syncDialog.dismiss();
            } else {
                customDialogWithMsg.showFailMessage("Failed to update lead status", true);
            }
        }
    }

    /**
     * Posts the move request; the result handling lives in moveToEnqSuccessHandler.
     */
    class MoveLeadToEnquiryAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;
        LeadDetailDTO dto;

        public MoveLeadToEnquiryAsyncTask(Map<String, Object> param, LeadDetailDTO dto) {
            this.param = param;
            this.dto = dto;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Moving lead to enquiry...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String jsonData = HttpUtil.send(HttpUtil.EISC_URL
                            + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/moveLeadToEnquiry",
                    "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            return jsonData;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // Runs on the UI thread, so the handler can show dialogs and finish the activity.
            moveToEnqSuccessHandler(data, dto);
        }
    }

    /**
     * Downloads all lead statuses and passes the response, with the lead, to
     * getLeadStatusSuccessHandler.
     */
    class GetLeadStatusAsyncTask extends AsyncTask<Void, Void, String> {
        LeadDetailDTO dto;

        public GetLeadStatusAsyncTask(LeadDetailDTO dto) {
            this.dto = dto;
            // The loading dialog is shown when the task is constructed, on the constructing
            // thread, instead of in onPreExecute.
            customDialogWithMsg.showLoading("Loading lead status...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The request is sent with no parameters, only the access token.
            String jsonData = HttpUtil.send(HttpUtil.EISC_URL
                            + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getLeadStatusList",
                    "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            return jsonData;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            getLeadStatusSuccessHandler(data, dto);
        }
    }

    /**
     * Spinner adapter that draws each status as a row colored with that status's own color.
     */
    class CustomArrayAdapter extends ArrayAdapter<Leadstatus> {
        Context context;
        List<Leadstatus> leadstatuses;

        public CustomArrayAdapter(Context context, int resource, List<Leadstatus> leadstatuses) {
            // The resource id 0 is never inflated, because both view methods are overridden to use
            // getCustomView.
            super(context, resource, leadstatuses);
            this.context = context;
            this.leadstatuses = leadstatuses;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        public View getCustomView(int position, ViewGroup parent) {
            // Inflates a new row on every call; convertView is not reused.
            Leadstatus leadstatus = leadstatuses.get(position);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.layout_item_row, parent, false);

            TextView tvItemName = row.findViewById(R.id.itemName);
            tvItemName.setText(leadstatus.getName());
            // parseColor throws on an unreadable color string, so every stored status needs a
            // valid color.
            tvItemName.setBackgroundColor(Color.parseColor(leadstatus.getColor()));
            return row;
        }
    }

    /**
     * Posts the delete request built by deleteLead.
     */
    class DeleteLeadAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;
        LeadDetailDTO dto;

        public DeleteLeadAsyncTask(Map<String, Object> param, LeadDetailDTO dto) {
            this.param = param;
            this.dto = dto;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Deleting Lead...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String jsonData = HttpUtil.send(HttpUtil.EISC_URL
                            + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/deleteLead",
                    "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            return jsonData;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // On success, dismissing the message closes this screen and opens the lead list for
            // the logged-in institute; on failure the screen stays open.
            if (!HttpUtil.isFailed(data) && !HttpUtil.hasError(data)) {
                customDialogWithMsg.showSuccessMessage("Lead Deleted", true);
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        AppNavigator.leadListActivity(context, LoginActivity.INST_ID);
                    }
                });
            } else {
                customDialogWithMsg.showFailMessage("Failed to delete lead", true);
            }
        }
    }

    /**
     * Click handler attached only to the WhatsApp icon in prepareLeadDetailView.
     */
    class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Opens WhatsApp chat with the lead's contact number
            if (v.getId() == R.id.imgWhatsApp) {
                // Passes the lead's contact number and name to the WhatsApp helper.
                UtilityService.openWhatsApp(context, leadDetailDto.getContact(), leadDetailDto.getName());
            }
        }
    }

}
