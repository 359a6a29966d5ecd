/*
 * Shows a list of sales leads as rows and lets the user act on each lead through a popup menu: add
 * a follow-up, change its status, delete it, or move it to enquiry. Each row shows a coloured
 * day/month badge, the name, the contact number and the last follow-up conversation. Every network
 * action runs in its own AsyncTask that posts to a URL built from the server base, the logged-in
 * role and an endpoint. All of them share one CustomDialogWithMsg for loading, success and failure
 * messages, and on success they edit the shared list in place and notify the RecyclerView.
 * Changing status needs the status list from the local MasterService; when that list is empty, the
 * statuses are fetched and stored first, then the picker opens.
 */
package net.selsavan.eisdigital.admin.adapter;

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
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;

/**
 * Binds each LeadDetailDTO to a BatchListViewHolder row, and holds the dialogs and async tasks for
 * the per-lead actions.
 */
public class LeadListAdapter extends RecyclerView.Adapter<LeadListAdapter.BatchListViewHolder> {

    /**
     * Backing list for the rows, edited in place. Delete and move-to-enquiry remove entries from
     * it, and a status change mutates an entry, so it must be the same list instance the caller
     * keeps.
     */
    List<LeadDetailDTO> leadDetailDTOS;
    Context context;
    /**
     * Optional listener told about every bound row; it stays null unless set through
     * setMyRecyclerPositionHandler.
     */
    MyRecyclerPositionHandler myRecyclerPositionHandler;
    /**
     * One dialog shared by every action for loading, success and failure messages, so only one
     * message shows at a time and later calls reuse it.
     */
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Null until toggleChangeLeadStatus creates it. The sync handler and the status-change button
     * both read it afterwards, so they rely on that call having happened first.
     */
    MasterService masterService;
    /**
     * Kept in fields so their own button listeners can dismiss them; each new popup overwrites the
     * previous reference.
     */
    AlertDialog syncDialog, chngStausDialog;


    /**
     * The context must be an Activity: the row click and the status picker cast it to one.
     */
    public LeadListAdapter(List<LeadDetailDTO> leadDetailDTOS, Context context) {
        this.leadDetailDTOS = leadDetailDTOS;
        this.context = context;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
    }

    @Override
    public BatchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lead_list_row, parent, false);
        return new BatchListViewHolder(view);

    }

    @Override
    public void onBindViewHolder(BatchListViewHolder holder, final int position) {

        final LeadDetailDTO leadDetailDTO = leadDetailDTOS.get(position);
        // Rows are recycled, so the listeners are cleared first; otherwise a converted lead could
        // inherit the menu of an unconverted lead shown earlier in the same row.
        holder.itemView.setOnCreateContextMenuListener(null);
        holder.tvThrDots.setOnClickListener(null);

        // Badge background has three cases: a converted lead gets the status_new drawable;
        // otherwise a colour string tints the status_default drawable; otherwise the plain
        // enq_status_new colour is used.
        if (leadDetailDTO.getConvertedId() != null) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.status_new);

            // setBackground exists only from API 16, so below that the badge keeps whatever
            // background the layout gave it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.layoutDayMonth.setBackground(drawable);
            }

        } else if (StringUtility.isNotEmpty(leadDetailDTO.getColor())) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.status_default);
            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for a string it cannot parse.
            int color = Color.parseColor(leadDetailDTO.getColor());
            // MULTIPLY multiplies each pixel by the colour, so white parts of the drawable take
            // the lead's colour and darker parts stay dark.
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.layoutDayMonth.setBackground(drawable);
            }
        } else {
            holder.layoutDayMonth.setBackgroundColor(context.getResources().getColor(R.color.enq_status_new));
        }

        String dateData;
        String dateTime = leadDetailDTO.getDateTime();
        // The stored date-time is parsed, then reformatted as two-digit day, short month name and
        // four-digit year separated by slashes. Splitting at "/" gives the day at index 0 and the
        // month name at index 1.
        Date date = DateUtility.stringToDate(dateTime);
        dateData = DateUtility.dateToString(date, "dd/MMM/yyyy");
        String dateParts[] = dateData.split("/");
        holder.textViewDay.setText(dateParts[0]);
        holder.textViewMonth.setText(dateParts[1]);
        holder.firstLine.setText(leadDetailDTO.getName());
        holder.tvMobileNo.setText(leadDetailDTO.getContact());
        // A lead with no follow-up yet shows "N/A" instead of a conversation.
        if (leadDetailDTO.getLastFollowup() != null) {
            holder.secondLine.setText(leadDetailDTO.getLastFollowup().getConversation());
        } else {
            holder.secondLine.setText("N/A");
        }

        // Only unconverted leads get the action menu. For converted leads the three-dots view is
        // made INVISIBLE, which keeps its space so the row layout does not shift.
        if (leadDetailDTO.getConvertedId() == null) {
            holder.tvThrDots.setVisibility(View.VISIBLE);
            // A long press opens the same PopupMenu as the three dots; the ContextMenu argument is
            // left unused.
            holder.itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    showPopup(v, leadDetailDTO, position);
                }
            });

            holder.tvThrDots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopup(v, leadDetailDTO, position);
                }
            });
        } else {
            holder.tvThrDots.setVisibility(View.INVISIBLE);
        }

        // Passes the bound position and the current item count to the handler on every bind.
        if (myRecyclerPositionHandler != null) {
            myRecyclerPositionHandler.newRowAdded(position, getItemCount());
        }

        // Tapping an unconverted lead finishes the current Activity and opens the lead detail
        // screen. Tapping a converted lead only shows a toast, since such leads are handled as
        // enquiries.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leadDetailDTO.getConvertedId() == null) {
                    ((Activity) LeadListAdapter.this.context).finish();
                    AppNavigator.openLeadDetailActivity(leadDetailDTO, context);
                } else {
                    Toast.makeText(LeadListAdapter.this.context, "Lead is moved to enquiry", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the list size live, so removals made by the async tasks are reflected once they
        // are notified.
        return this.leadDetailDTOS.size();
    }

    public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
        this.myRecyclerPositionHandler = myRecyclerPositionHandler;
    }

    public void RemoveMyRecyclerPositionHandler() {
    }

    /**
     * Looks up the row's child views once per holder so that binding only sets their values.
     */
    class BatchListViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewDay;
        public TextView textViewMonth;
        public TextView firstLine;
        public TextView tvMobileNo;
        public TextView secondLine;
        public TextView tvThrDots;
        public LinearLayout layoutDayMonth;

        public BatchListViewHolder(View itemView) {
            super(itemView);
            this.textViewDay = (TextView) itemView.findViewById(R.id.textViewDay);
            this.textViewMonth = (TextView) itemView.findViewById(R.id.textViewMonth);
            this.firstLine = (TextView) itemView.findViewById(R.id.firstLine);
            this.tvMobileNo = (TextView) itemView.findViewById(R.id.tvMobileNo);
            this.secondLine = (TextView) itemView.findViewById(R.id.secondLine);
            this.tvThrDots = (TextView) itemView.findViewById(R.id.tvThrDots);
            this.layoutDayMonth = (LinearLayout) itemView.findViewById(R.id.layoutDayMonth);
        }
    }


    /**
     * The popup is anchored to the tapped view and right-aligned on API 23 and above, where
     * setGravity is available. The item's position is passed on but only reaches the delete and
     * move paths.
     */
    public void showPopup(View v, final LeadDetailDTO leadDetailDTO, final int position) {
        PopupMenu popup = new PopupMenu(this.context, v);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popup.setGravity(Gravity.RIGHT);
        }
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.context_menu_lead, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Each known menu id returns true to mark the click as handled; any other id
                // returns false.
                switch (item.getItemId()) {
                    case R.id.menuFollowup:
                        addLeadFollowup(leadDetailDTO);
                        return true;
                    case R.id.menuChangeStatus:
                        toggleChangeLeadStatus(leadDetailDTO);
                        return true;
                    case R.id.menuDelete:
                        deletePopup(leadDetailDTO, position);
                        return true;
                    case R.id.menuMoveEnq:
                        moveToEnquiry(leadDetailDTO, position);
                        return true;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Opens the follow-up screen in "Add" mode, prefilled from the lead through
     * convertLeadTOFollowupDto.
     */
    public void addLeadFollowup(LeadDetailDTO leadDetailDTO) {
        LeadFollowupDto dto = convertLeadTOFollowupDto(leadDetailDTO);
        AppNavigator.addLeadFollowupActivity(this.context, dto, "Add");
    }

    /**
     * Asks for confirmation; only the positive button calls deleteLead, and Cancel just closes the
     * dialog.
     */
    public void deletePopup(final LeadDetailDTO leadDetailDTO, final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(this.context)
                .setTitle("Delete Lead")
                .setMessage("Are sure to delete Lead " + leadDetailDTO.getName() + " ?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLead(leadDetailDTO, position);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
        // AlertDialog buttons exist only once the dialog is shown, so their colours are set in the
        // show listener rather than right after create().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.gray));
            }
        });
        dialog.show();
    }

    public void deleteLead(LeadDetailDTO leadDetailDTO, int position) {
        // The HTML-tagged description is sent as "longDesc" along with the lead id, the acting
        // user name and the lead's institute.
        String logDesc = "<b>Lead</b> " + leadDetailDTO.getName() + " Deleted";
        Map<String, Object> param = new HashMap<>(0);
        param.put("longDesc", logDesc);
        param.put("leadId", leadDetailDTO.getLeadId());
        param.put("byUser", LoginActivity.EISC_USER_NAME);
        param.put("instituteId", leadDetailDTO.getInstituteId());
        new DeleteLeadAsyncTask(param, leadDetailDTO, position).execute();
    }

    /**
     * A new MasterService is created on each call and kept in the field for the later handlers.
     * Statuses are looked up for the logged-in institute (LoginActivity.INST_ID), not for the
     * lead's own institute.
     */
    public void toggleChangeLeadStatus(LeadDetailDTO leadDetailDTO) {
        this.masterService = new MasterService(context);
        List<Leadstatus> leadStatuses = this.masterService.findAllLeadStatus(LoginActivity.INST_ID);
        // A null or empty list means statuses were never stored locally, so the user is asked to
        // sync first.
        if (leadStatuses != null && leadStatuses.size() > 0) {
            showChangeLeadStatusPopup(leadDetailDTO, leadStatuses);
        } else {
            showSyncLeadStatusDialog(leadDetailDTO);
        }
    }

    /**
     * The dialog has only a Sync button; it starts the fetch and closes itself, and the picker
     * opens later from the fetch handler.
     */
    public void showSyncLeadStatusDialog(final LeadDetailDTO leadDetailDTO) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
        alertDialogBuilder.setTitle("Sync Lead Status.")
                .setMessage("Lead Status not synced click on sync first.")
                .setPositiveButton("Sync", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        syncLeadStatus(leadDetailDTO);
                        syncDialog.dismiss();
                    }
                });
        syncDialog = alertDialogBuilder.create();
        syncDialog.show();
    }

    public void showChangeLeadStatusPopup(final LeadDetailDTO leadDetailDTO, List<Leadstatus> leadstatuses) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        LayoutInflater layoutInflaterAndroid = ((Activity) this.context).getLayoutInflater();
        // Inflated with a null parent because the AlertDialog provides the container once setView
        // is called.
        View dialogView = layoutInflaterAndroid.inflate(R.layout.layout_change_lead_status_dialog, null);
        final Spinner spLeadStatus = (Spinner) dialogView.findViewById(R.id.spLeadStatus);
        CustomArrayAdapter adapter = new CustomArrayAdapter(this.context, 0, leadstatuses);
        spLeadStatus.setAdapter(adapter);
        // Preselects the lead's current status by its index in the list, taken from
        // getItemPosition.
        spLeadStatus.setSelection(getItemPosition(leadDetailDTO, leadstatuses));

        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The log text records the change as "old -> new", using both status names looked
                // up by id through masterService, before the change request is sent.
                chngStausDialog.dismiss();
                Leadstatus selected = (Leadstatus) spLeadStatus.getSelectedItem();
                String logDesc = "<b>Lead Name </b> " + leadDetailDTO.getName() + "<br/><b>Status</b> " + masterService.getLeadStatusNameById(leadDetailDTO.getLeadStatusId()) + " -> " + masterService.getLeadStatusNameById(selected.getLeadStatusId());
                changeLeadStatus(selected, leadDetailDTO, logDesc);
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        chngStausDialog.dismiss();
                    }
                });

        chngStausDialog = alertDialogBuilder.create();

        chngStausDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                chngStausDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(((Activity) context).getResources().getColor(R.color.colorPrimary));
                chngStausDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(((Activity) context).getResources().getColor(R.color.gray));
            }
        });

        chngStausDialog.show();

    }

    /**
     * Linear search by status id. It calls equals on the lead's id, so that id must not be null.
     * Returns -1 when no status matches, e.g. a lead whose status id is missing from the list.
     */
    public int getItemPosition(LeadDetailDTO leadDetailDTO, List<Leadstatus> leadstatuses) {
        for (int i = 0; i < leadstatuses.size(); i++) {
            if (leadDetailDTO.getLeadStatusId().equals(leadstatuses.get(i).getLeadStatusId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs the fetch in the background; the result goes to getLeadStatusSuccessHandler on the UI
     * thread.
     */
    public void syncLeadStatus(LeadDetailDTO leadDetailDTO) {
        new GetLeadStatusAsyncTask(leadDetailDTO).execute();
    }

    private void getLeadStatusSuccessHandler(String responseText, LeadDetailDTO leadDetailDTO) {
        try {
            // On a response without error, the JSON is parsed into Leadstatus objects and the
            // institute's stored statuses are deleted before the new ones are saved, so the list
            // is replaced rather than merged. Then the picker opens with the fresh list and the
            // loading dialog is closed. Any exception in those steps shows a fail message; an
            // error response shows its own text.
            if (!HttpUtil.hasError(responseText)) {
                try {
                    List<Leadstatus> statusList = JsonUtil.jsonToList(responseText, Leadstatus.class);
                    this.masterService.deleteAllLeadStatus(LoginActivity.INST_ID);
                    this.masterService.saveLeadStatus(statusList);
                    showChangeLeadStatusPopup(leadDetailDTO, statusList);
                    customDialogWithMsg.dismiss();
                } catch (Exception e) {
                    customDialogWithMsg.showFailMessage("Failed to sync Lead Status ", true);
                }
            } else {
                customDialogWithMsg.showFailMessage(responseText, true);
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


    /**
     * Draws each status with its name on a background of its own colour, in both the closed
     * spinner and its drop-down. A new view is inflated on every call and convertView is not
     * reused. The resource id 0 passed to super is not used because both view methods are
     * overridden.
     */
    class CustomArrayAdapter extends ArrayAdapter<Leadstatus> {
        Context context;
        List<Leadstatus> leadstatuses;

        public CustomArrayAdapter(Context context, int resource, List<Leadstatus> leadstatuses) {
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
            Leadstatus leadstatus = leadstatuses.get(position);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.layout_item_row, parent, false);
            TextView textView = (TextView) layout.findViewById(R.id.itemName);
            textView.setText(leadstatus.getName());
            // A status colour that Color.parseColor cannot parse throws here while the spinner
            // draws.
            textView.setBackgroundColor(Color.parseColor(leadstatus.getColor()));
            return layout;
        }
    }

    /**
     * Sends the lead id, the new status id and the log text. The local DTO is updated only after
     * the server reports success.
     */
    public void changeLeadStatus(Leadstatus leadstatus, LeadDetailDTO leadDetailDTO, String logDesc) {
        Map<String, Object> param = new HashMap<>(0);
        param.put("longDesc", logDesc);
        param.put("leadId", leadDetailDTO.getLeadId());
        param.put("leadStatusId", leadstatus.getLeadStatusId());
        new ChangeLeadStatusAsyncTask(param, leadDetailDTO, leadstatus).execute();
    }

    /**
     * Copies the lead fields the follow-up screen needs. The total follow-ups ends as the lead's
     * follow-up count, because the later setter replaces the earlier 0.
     */
    public LeadFollowupDto convertLeadTOFollowupDto(LeadDetailDTO leadDetailDTO) {
        LeadFollowupDto leadFollowupDto = new LeadFollowupDto();
        leadFollowupDto.setName(leadDetailDTO.getName());
        leadFollowupDto.setMobile(leadDetailDTO.getContact());
        leadFollowupDto.setTotalFollowups(0);
        leadFollowupDto.setLeadStatusId(leadDetailDTO.getLeadStatusId());
        leadFollowupDto.setInterestedIn(leadDetailDTO.getInterestedIn());
        leadFollowupDto.setNextCallDate(leadDetailDTO.getNextCallDate());
        leadFollowupDto.setTotalFollowups(leadDetailDTO.getFollowUpTimes());
        leadFollowupDto.setLeadId(leadDetailDTO.getLeadId());
        return leadFollowupDto;
    }

    public void moveToEnquiry(LeadDetailDTO leadDetailDTO, int position) {
        // A lead without an interested-in course cannot be moved. An already converted lead gets
        // an "Already Moved" message; only the remaining case sends the request.
        if (StringUtility.isEmpty(leadDetailDTO.getInterestedIn())) {
            new AlertDialog.Builder(this.context)
                    .setTitle("Course not available.")
                    .setMessage("Lead can not move to Enquiry, course not available.")
                    .setPositiveButton("OK", null)
                    .show();
        } else {
            if (leadDetailDTO.getConvertedId() != null) {
                customDialogWithMsg.showDialogMessage("Already Moved", "Lead is already moved to enquiry", false);
            } else {
                moveLeadToEnquiry(leadDetailDTO, position);
            }

        }
    }

    public void moveLeadToEnquiry(LeadDetailDTO leadDetailDTO, int position) {
        Map<String, Object> param = new HashMap<>(0);
        // A single lead id is sent under the key "leadIds" together with the lead's institute.
        param.put("leadIds", leadDetailDTO.getLeadId());
        param.put("instituteId", leadDetailDTO.getInstituteId());
        new MoveLeadToEnquiryAsyncTask(param, leadDetailDTO, position).execute();
    }

    public void moveToEnqSuccessHandler(String responseText, final LeadDetailDTO leadDetailDTO, final int position) {
        // Success requires the response to pass both hasError and isFailed. The row is removed
        // only when the success dialog is dismissed, and it is found by indexOf rather than the
        // bound position, so the right row goes even if earlier rows were removed since binding.
        if (!HttpUtil.hasError(responseText) && !HttpUtil.isFailed(responseText)) {
            customDialogWithMsg.showSuccessMessage("Lead is moved to enquiry successfully", true);
            customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    int index = LeadListAdapter.this.leadDetailDTOS.indexOf(leadDetailDTO);
                    if (index >= 0) {
                        LeadListAdapter.this.leadDetailDTOS.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            });
        } else {
            // On failure the raw response text is shown as the message.
            customDialogWithMsg.showFailMessage(responseText, true);
        }

    }

    /**
     * Fetches the lead status list for the current role. The loading message is shown when the
     * task is constructed rather than in onPreExecute, which has the same effect because it is
     * created on the UI thread.
     */
    class GetLeadStatusAsyncTask extends AsyncTask<Void, Void, String> {
        LeadDetailDTO dto;

        public GetLeadStatusAsyncTask(LeadDetailDTO dto) {
            this.dto = dto;
            customDialogWithMsg.showLoading("Getting lead status...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The URL is the server base, "/rest/", the role in lower case, then the endpoint;
            // this request sends no parameters.
            final String GET_LEAD_STATUS_URL = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getLeadStatusList";
            String responseText = HttpUtil.send(GET_LEAD_STATUS_URL, "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            return responseText;
        }

        @Override
        protected void onPostExecute(String responseText) {
            super.onPostExecute(responseText);
            // onPostExecute runs on the UI thread, so the handler can touch dialogs and the
            // adapter directly.
            getLeadStatusSuccessHandler(responseText, dto);
        }
    }

    /**
     * Posts the status change and, on success, applies the new status to the in-memory lead and
     * redraws its row.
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
            // Same URL scheme as the other tasks, with the changeLeadStatus endpoint and the
            // prepared parameters.
            final String CHANGE_LEAD_STATUS_URL = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/changeLeadStatus";
            String responseText = HttpUtil.send(CHANGE_LEAD_STATUS_URL, "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            return responseText;
        }

        @Override
        protected void onPostExecute(String responseText) {
            super.onPostExecute(responseText);
            // A body of "false" (any case) also counts as failure here, on top of the hasError and
            // isFailed checks. On success the DTO's status id, name and colour are replaced, and
            // the row is refreshed at the lead's current index.
            if (!HttpUtil.hasError(responseText) && !HttpUtil.isFailed(responseText) && !responseText.equalsIgnoreCase("false")) {
                dto.setLeadStatusId(leadstatus.getLeadStatusId());
                dto.setCurLeadStatus(leadstatus.getName());
                dto.setColor(leadstatus.getColor());
                notifyItemChanged(leadDetailDTOS.indexOf(dto));
                customDialogWithMsg.showSuccessMessage("Lead status changed.", true);
            } else {
                customDialogWithMsg.showFailMessage("Failed to change lead status.", true);
            }
        }
    }

    /**
     * Posts the delete request. The stored position is not used for removal; the success path
     * looks the lead up by indexOf instead.
     */
    class DeleteLeadAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;
        int position;
        LeadDetailDTO dto;

        public DeleteLeadAsyncTask(Map<String, Object> param, LeadDetailDTO dto, int position) {
            this.param = param;
            this.position = position;
            this.dto = dto;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Deleting Lead...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            final String DELETE_LEAD_URL = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/deleteLead";
            String responseText = HttpUtil.send(DELETE_LEAD_URL, "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            return responseText;
        }

        @Override
        protected void onPostExecute(String responseText) {
            super.onPostExecute(responseText);

            // The lead stays in the list until the "Lead deleted." dialog is dismissed. Then it is
            // removed at its current index, and only if it is still present (index >= 0).
            if (!HttpUtil.isFailed(responseText) && !HttpUtil.hasError(responseText)) {
                customDialogWithMsg.showSuccessMessage("Lead deleted.", true);
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        int index = leadDetailDTOS.indexOf(dto);
                        if (index >= 0) {
                            leadDetailDTOS.remove(index);
                            LeadListAdapter.this.notifyItemRemoved(index);
                        }
                    }
                });
            } else {
                customDialogWithMsg.showFailMessage(responseText, true);
            }

        }
    }

    /**
     * Posts the move-to-enquiry request and passes the response, the lead and its position to
     * moveToEnqSuccessHandler.
     */
    class MoveLeadToEnquiryAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;
        LeadDetailDTO dto;
        int position;

        public MoveLeadToEnquiryAsyncTask(Map<String, Object> param, LeadDetailDTO dto, int position) {
            this.param = param;
            this.dto = dto;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Lead is moving to Enquiry.");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Same URL scheme as the other tasks, with the moveLeadToEnquiry endpoint.
            final String MOVE_LEAD_URL = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/moveLeadToEnquiry";
            String responseText = HttpUtil.send(MOVE_LEAD_URL, "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            return responseText;
        }

        @Override
        protected void onPostExecute(String responseText) {
            super.onPostExecute(responseText);
            moveToEnqSuccessHandler(responseText, dto, position);
        }
    }
}
