/*
 * Builds a read-only detail view of one enquiry passed as a serialized extra, adding a labelled
 * TextView for each non-empty field. Add Followup is always in the options menu, and Register is
 * added when the institute allows it. Both actions check the status first. A null status means a
 * local, unsynced enquiry, so instead of navigating they offer to sync it through EnquiryService,
 * which on success finishes this screen and opens the enquiry list.
 */
package net.selsavan.eisdigital.operator.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavan.stud.dto.EnquiryDetailDTO;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.enquiry.service.EnquiryService;
import net.selsavan.eisdigital.util.EnquiryStatus;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

/**
 * Shows one enquiry of the enquiry list (a local unsynced row has a null status) and offers the
 * list's row actions: Add Followup and Register, which need a synced enquiry.
 */
public class EnquiryDetailActivity extends AppCompatActivity {

    /**
     * Ids of the menu items added in code. They only need to differ from each other and from
     * android.R.id.home.
     */
    private static final int MENU_FOLLOWUP = 1, MENU_REGISTER = 2;
    Context context;
    EnquiryDetailDTO enquiry;
    Integer instituteId;
    LinearLayout layoutDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        // The enquiry extra must be present, since every row below reads it. A null instituteId is
        // allowed and enables Register in the menu.
        enquiry = (EnquiryDetailDTO) getIntent().getSerializableExtra("enquiry");
        instituteId = (Integer) getIntent().getSerializableExtra("instituteId");
        layoutDetails = (LinearLayout) findViewById(R.id.layoutDetails);

        ((TextView) findViewById(R.id.tvName)).setText(enquiry.getName());
        findViewById(R.id.tvStatusColor).setBackgroundResource(statusDrawable(enquiry.getStatus()));
        // When no EnquiryStatus comes back for the status value, the label is Not synced.
        EnquiryStatus status = EnquiryStatus.getEnumByValue(enquiry.getStatus());
        ((TextView) findViewById(R.id.tvStatus)).setText(status == null ? "Not synced" : status.getName());

        addRow("Mobile", enquiry.getContact());
        addRow("Email", enquiry.getEmailId());
        addRow("Gender", enquiry.getGender());
        // A local row shows its raw enquiry date; a synced one shows its formatted date-time text.
        addRow("Date", enquiry.getStatus() == null ? enquiry.getEnqDate() : enquiry.getStringDateTime());
        // The course name array is preferred; TodaysEnquiryListActivity fills it while binding a
        // row. Otherwise the raw interestedIn is used, and addRow turns its <br/> separators into
        // commas.
        addRow("Courses", enquiry.getCourseNameArray() != null ? TextUtils.join(", ", enquiry.getCourseNameArray()) : enquiry.getInterestedIn());
        addRow("Batch", enquiry.getBatch());
        // Numbers become text only when present, so a null fee or follow-up count produces no row
        // rather than the text "null".
        addRow("Fees", enquiry.getCommitedFee() == null ? null : "" + enquiry.getCommitedFee());
        addRow("Guardian", enquiry.getContactPerson());
        addRow("Guardian Mobile", enquiry.getContactPersonNo());
        addRow("College", enquiry.getCollegeName());
        addRow("Medium", enquiry.getMedium());
        addRow("Enquiry Source", enquiry.getEnquirySource());
        addRow("Reference", enquiry.getReference());
        addRow("Followups", enquiry.getFollowUpTimes() == null ? null : "" + enquiry.getFollowUpTimes());
        addRow("Next Call Date", enquiry.getNextCallDate());
        addRow("Address", enquiry.getAddress());
        addRow("Remark", enquiry.getRemark());
    }

    /**
     * The status colour that the enquiry list gives a row; a null status is a local row (New).
     */
    static int statusDrawable(Integer status) {
        // Any status without its own colour, including a null one, falls through to the New
        // colour. It is static and package-visible so that the day list adapter colours its rows
        // the same way.
        EnquiryStatus enquiryStatus = EnquiryStatus.getEnumByValue(status);
        if (enquiryStatus == EnquiryStatus.Fake) return R.drawable.status_fake;
        if (enquiryStatus == EnquiryStatus.Register) return R.drawable.status_register;
        if (enquiryStatus == EnquiryStatus.NotInterested) return R.drawable.status_notinterested;
        if (enquiryStatus == EnquiryStatus.JoinSomeWhere) return R.drawable.status_joinsomewhere;
        return R.drawable.status_new;
    }

    private void addRow(String label, String value) {
        // Empty values are skipped, so only fields with data get a row.
        if (StringUtility.isEmpty(value)) {
            return;
        }
        TextView tvRow = new TextView(context);
        tvRow.setPadding(0, 8, 0, 8);
        tvRow.setTextColor(0xFF212121);
        // The padding is in pixels. Multi-valued text uses <br/> separators, so "Java<br/>Python"
        // shows as "Java, Python".
        tvRow.setText(label + ": " + value.replace("<br/>", ", "));
        layoutDetails.addView(tvRow);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_FOLLOWUP, 1, "Add Followup");
        // as in the list: Register only for the user's own institute or when no institute is set
        if (instituteId == null || instituteId.equals(LoginActivity.INST_ID)) {
            menu.add(Menu.NONE, MENU_REGISTER, 2, "Register");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case MENU_FOLLOWUP:
                // A local enquiry has no server record to attach a follow-up to, so the user is
                // asked to sync first.
                if (enquiry.getStatus() == null) {
                    enquiryNotSyncedDialog();
                } else {
                    AppNavigator.addEnqFollowupActivity(context, UtilityService.convertEnquiryToFollowup(enquiry), instituteId);
                }
                return true;
            case MENU_REGISTER:
                if (enquiry.getStatus() == null) {
                    enquiryNotSyncedDialog();
                } else {
                    // Opens the registration form looked up by the enquiry number.
                    new AppNavigator(context).openRegFormByEnqId(context, enquiry.getEnquiryNo());
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void enquiryNotSyncedDialog() {
        new AlertDialog.Builder(context).setTitle("Sync Enquiry")
                .setMessage("Enquiry is not synced, first sync Enquiry.")
                .setPositiveButton("Sync", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Converts the detail DTO back into the form EnquiryService sends. On a
                        // successful sync EnquiryService finishes this activity and opens the
                        // enquiry list. If the conversion gives null, the list opens without any
                        // sync.
                        new EnquiryService(context).syncEnquiry(UtilityService.convertEnquiryDetailDtoToEnquiryRest(enquiry));
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }
}
