/*
 * Confirms a saved enquiry and offers next steps for it. Setup reads the lead setting, which only
 * relabels the sync button, and takes the enquiry id and name from the starting intent. The
 * services created during setup are opened in onResume before any button handler uses them. The
 * handlers sync the saved enquiry, open a blank or prefilled enquiry form, or go to the enquiry
 * list; the last three also finish this screen.
 */
package net.selsavan.eisdigital.enquiry.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selsavan.mobile.domain.EnquiryRest;
import com.selsavan.stud.dto.EnquiryDetailDTO;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.dao.InstFormConfigDao;
import net.selsavan.eisdigital.enquiry.service.EnquiryService;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.StringUtility;

public class EnquiryThankYouActivity extends AppCompatActivity {
    Context context;
    final String LOG_TAG="EnqThankyouAct";
    MasterService masterService;
    CustomDialogWithMsg customDialogWithMsg;

    /**
     * Taken from the intent extra, falling back to 0 when the extra is absent.
     */
    Long savedEnquiryId;
    EnquiryService enquiryService;
    private boolean app_enq_willbe_lead=false;
    private InstFormConfigDao instFormConfigDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context=this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_thank_you);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initComponent();
    }

    private void initComponent() {
        instFormConfigDao=new InstFormConfigDao(context);
        instFormConfigDao.open();
        // When the institute's setting is true, the button reads Sync Now; otherwise the layout's
        // own text stays.
        app_enq_willbe_lead=instFormConfigDao.getConfigBoolean("app_enq_willbe_lead", "lead_setting", LoginActivity.INST_ID);
        if(app_enq_willbe_lead) {
            TextView tvBtnSyncAddMoreDetails = (TextView) findViewById(R.id.tvBtnSyncAddMoreDetails);
            tvBtnSyncAddMoreDetails.setText("Sync Now");
        }
        savedEnquiryId = getIntent().getLongExtra("savedEnquiryId", 0L);
        TextView tvCurrEnquiryName = (TextView) findViewById(R.id.tvCurrEnquiryName);
        String currEnquiryName = getIntent().getStringExtra("currEnquiryName");
        // An empty or missing name hides the label instead of showing blank text.
        if(StringUtility.isNotEmpty(currEnquiryName)){
            tvCurrEnquiryName.setText(currEnquiryName);
        }else{
            tvCurrEnquiryName.setVisibility(View.GONE);
        }
        masterService = new MasterService(context);
        enquiryService = new EnquiryService(context);
        customDialogWithMsg=new CustomDialogWithMsg(context,false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened on each resume, after initComponent has created the service; the lookups in the
        // click handlers depend on this.
        masterService.open();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated here; returning true still lets the menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void syncAndAddMoreData(View view) {
        EnquiryRest enquiryRest = masterService.findEnquiryById(savedEnquiryId);
        enquiryService.syncAndAddMoreData(enquiryRest);
    }

    public void onAddMoreEnquiry(View view) {
        AppNavigator.enquiryForm(this, null);
        this.finish();
    }

    public void editEnquiry(View view) {
        EnquiryDetailDTO enquiryDetailDTO = masterService.findEnquiryDetailDTOById(savedEnquiryId);
        String interestedIn = enquiryDetailDTO.getInterestedIn();
        // An empty field gives no course entries, because splitting an empty string would yield
        // one empty item.
        String[] splittedCourseIds = interestedIn.isEmpty() ? new String[0] : interestedIn.split(",");
        String[] splittedCourseNames = new String[splittedCourseIds.length];
        StringBuilder sbCourseNames = new StringBuilder();
        int i = 0;
        for (String courseIdStr : splittedCourseIds) {
            String courseName="-";
            // With a status set, each entry is taken as a course name and its <br/> tags are
            // removed. Otherwise the entry is a numeric course id that is trimmed and looked up,
            // so a non-number there throws NumberFormatException.
            if(enquiryDetailDTO.getStatus()!=null){
                courseName=courseIdStr.replace("<br/>","");
            }else {
                courseName = masterService.findCourseById(new Integer(courseIdStr.trim())).getName();
            }
            splittedCourseNames[i++] = courseName;
            sbCourseNames.append(courseName);
            sbCourseNames.append(", ");
        }
        // Drops the trailing comma and space left by the loop. For example, ids 3,7 mapping to
        // Math and Art build "Math, Art, ", which becomes "Math, Art".
        if (sbCourseNames.length() != 0) {
            sbCourseNames = sbCourseNames.deleteCharAt(sbCourseNames.length() - 1);
            sbCourseNames = sbCourseNames.deleteCharAt(sbCourseNames.length() - 1);
        }
        enquiryDetailDTO.setCourseNameArray(splittedCourseNames);

        // The form receives the DTO with its course names filled in, then this screen closes so
        // Back will not return here.
        AppNavigator.enquiryForm(this, enquiryDetailDTO);
        this.finish();
    }

    public void gotoEnquiryList(View view) {
        AppNavigator.enquiryList(this,null,null);
        this.finish();
    }
}
