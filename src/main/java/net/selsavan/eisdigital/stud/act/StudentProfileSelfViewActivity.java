/*
 * Shows the signed-in student's own profile. On creation it sets up the collapsing toolbar, looks
 * up every view and starts a background request for the profile record.
 * GetStudentProfileBasicDetailsAsyncTask either shows an error in a dialog that closes the screen,
 * or parses the response into the dto field and hands it to successHandler, which fills the views.
 * The progress bar and the scroll content swap visibility around the request, and the small
 * toolbar photo follows the scroll offset. initComponent must run before the request starts,
 * because the task and successHandler both use the fields it sets.
 */
package net.selsavan.eisdigital.stud.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.mobile.domain.StudentProfileBasicDetails;

import java.io.File;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class StudentProfileSelfViewActivity extends AppCompatActivity {

    final String LOG_TAG = "EISDig_SelfProfView";

    Context context;
    Toolbar mToolbar;
    CollapsingToolbarLayout toolbar_layout;
    ProgressBar profileViewProgressBar;
    NestedScrollView profileViewScrollLayout;
    ImageView ivPhoto, ivUpdateContactNo, ivUpdateEmail, ivUpdateGuardianName, ivUpdateGuardianNo;
    View viewLayoutContactNo, viewLayoutEmail, viewLayoutGuardianName, viewLayoutGuardianNo;
    TextView tvContactNo, tvContactNoType, tvEmail, tvGuardianName, tvRelationWith, tvGuardianNo;
    TextView tvRelationWithNo, tvGender, tvDob, tvAddress, tvFeesStatus, tvCommittedFeesStatus;
    TextView tvAccountStatus, tvLoginId, tvPassword;
    TextView tvCommittedAmount, tvPaidAmount, tvRefundAmount, tvRemainingAmount;
    View layoutCommittedFeesStatus;
    ImageView userImgSmall;

    LinearLayout linLayoutRowCommittedAmount, linLayoutRowPaidAmount, linLayoutRowRefundAmount, linLayoutRowRemainingAmount;

    /**
     * The parsed profile record, null until onPostExecute parses a response; successHandler reads
     * it and checks it for null first.
     */
    StudentProfileBasicDetails dto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile_self_view);

        // Kept so the dialog builders and the Toast inside the inner task and the anonymous
        // listeners can reach the activity.
        context = this;

        toolbar_layout = findViewById(R.id.toolbar_layout);
        mToolbar = findViewById(R.id.toolbar);
        // Removes the inset between the up arrow and the title, so the title starts right after
        // the navigation icon.
        mToolbar.setContentInsetStartWithNavigation(0);

        toolbar_layout.setTitleEnabled(true);

        // setSupportActionBar has to come first; getSupportActionBar on the next line depends on
        // it to return this toolbar.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Show the small photo only while the toolbar is fully collapsed
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // Records whether the small photo was last shown, so it is hidden once when the bar
            // begins to expand rather than on every later offset event.
            boolean isShow = false;
            // -1 means the range has not been read yet; it is captured on the first callback, when
            // the bar already has its laid-out height.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // verticalOffset runs from 0 when fully expanded down to -scrollRange when fully
                // collapsed; with a range of 300, an offset of -300 sums to 0 and shows the photo,
                // while -299 hides it again if it was showing.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    userImgSmall.setVisibility(View.VISIBLE);
                } else if (isShow) {
                    isShow = false;
                    userImgSmall.setVisibility(View.GONE);
                }
            }
        });

        // Views must be bound before the request, because onPreExecute calls showProgress on two
        // of them.
        initComponent();
        loadFullViewDetail();

    }

    /**
     * Binds each field to its view; when LoginActivity.HIDE_STUD_PAYMENTS is set, the four amount
     * rows are hidden, though successHandler still writes their text.
     */
    private void initComponent() {
        profileViewProgressBar = findViewById(R.id.profileViewProgressBar);
        profileViewScrollLayout = findViewById(R.id.profileViewScrollLayout);
        ivPhoto = findViewById(R.id.ivPhoto);
        viewLayoutContactNo = findViewById(R.id.viewLayoutContactNo);
        tvContactNo = findViewById(R.id.tvContactNo);
        tvContactNoType = findViewById(R.id.tvContactNoType);
        ivUpdateContactNo = findViewById(R.id.ivUpdateContactNo);
        viewLayoutEmail = findViewById(R.id.viewLayoutEmail);
        tvEmail = findViewById(R.id.tvEmail);
        ivUpdateEmail = findViewById(R.id.ivUpdateEmail);
        viewLayoutGuardianName = findViewById(R.id.viewLayoutGuardianName);
        tvGuardianName = findViewById(R.id.tvGuardianName);
        tvRelationWith = findViewById(R.id.tvRelationWith);
        ivUpdateGuardianName = findViewById(R.id.ivUpdateGuardianName);
        viewLayoutGuardianNo = findViewById(R.id.viewLayoutGuardianNo);
        tvGuardianNo = findViewById(R.id.tvGuardianNo);
        tvRelationWithNo = findViewById(R.id.tvRelationWithNo);
        ivUpdateGuardianNo = findViewById(R.id.ivUpdateGuardianNo);
        tvGender = findViewById(R.id.tvGender);
        tvDob = findViewById(R.id.tvDob);
        tvAddress = findViewById(R.id.tvAddress);
        tvFeesStatus = findViewById(R.id.tvFeesStatus);
        tvCommittedFeesStatus = findViewById(R.id.tvCommittedFeesStatus);
        tvAccountStatus = findViewById(R.id.tvAccountStatus);
        tvLoginId = findViewById(R.id.tvLoginId);
        tvPassword = findViewById(R.id.tvPassword);
        tvCommittedAmount = findViewById(R.id.tvCommittedAmount);
        tvPaidAmount = findViewById(R.id.tvPaidAmount);
        tvRefundAmount = findViewById(R.id.tvRefundAmount);
        tvRemainingAmount = findViewById(R.id.tvRemainingAmount);
        layoutCommittedFeesStatus = findViewById(R.id.layoutCommittedFeesStatus);
        userImgSmall = findViewById(R.id.userImgSmall);

        linLayoutRowCommittedAmount = findViewById(R.id.linLayoutRowCommittedAmount);
        linLayoutRowPaidAmount = findViewById(R.id.linLayoutRowPaidAmount);
        linLayoutRowRefundAmount = findViewById(R.id.linLayoutRowRefundAmount);
        linLayoutRowRemainingAmount = findViewById(R.id.linLayoutRowRemainingAmount);

        if(LoginActivity.HIDE_STUD_PAYMENTS) {
            linLayoutRowCommittedAmount.setVisibility(View.GONE);
            linLayoutRowPaidAmount.setVisibility(View.GONE);
            linLayoutRowRefundAmount.setVisibility(View.GONE);
            linLayoutRowRemainingAmount.setVisibility(View.GONE);
        }
    }

    /**
     * Public and takes a View, so it can serve as an onClick target; it behaves the same as the
     * toolbar up arrow.
     */
    public void onClickBackIcon(View view) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and is handled as a
            // back press.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * No menu items are inflated; returning true still lets the options menu be created, and the
     * small photo is reset to hidden at that point.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        userImgSmall.setVisibility(View.GONE);
        return true;
    }

    /**
     * Keeps exactly one of the progress bar and the scrollable content visible.
     */
    private void showProgress(boolean show) {
        if (show) {
            profileViewProgressBar.setVisibility(View.VISIBLE);
            profileViewScrollLayout.setVisibility(View.GONE);
        } else {
            profileViewProgressBar.setVisibility(View.GONE);
            profileViewScrollLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadFullViewDetail() {
        // A new task is created on each call because an AsyncTask instance can execute only once.
        new GetStudentProfileBasicDetailsAsyncTask().execute();
    }

    /**
     * Fetches the profile off the UI thread, while onPreExecute and onPostExecute run on the UI
     * thread and bracket the request with showProgress.
     */
    public class GetStudentProfileBasicDetailsAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String responseData = null;
            try {
                // Posts with no parameters and is authenticated by the access token read from
                // LoginActivity's static field.
                responseData = HttpUtil.send(HttpUtil.EISC_URL + "/rest/student/studentSelfProfileDetails", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            } catch (Throwable exception) {
                Log.e(LOG_TAG, "== Exception in fetching user profile data Exception:" + exception);
                // Any throwable, including a network failure, becomes a string starting with
                // ERROR:, which onPostExecute passes to HttpUtil.hasError like any other response.
                return "ERROR: Failed to find datails";
            }
            return responseData;
        }

        /**
         * Restores the content view after a cancel, because AsyncTask skips onPostExecute in that
         * case.
         */
        @Override
        protected void onCancelled() {
            showProgress(false);
        }

        @Override
        protected void onPostExecute(final String responseData) {
            try {
                // A response flagged by HttpUtil.hasError is shown verbatim as the dialog message,
                // and pressing OK finishes the activity.
                if (HttpUtil.hasError(responseData)) {
                    new AlertDialog.Builder(context)
                            .setTitle("Unable to process")
                            .setMessage(responseData)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                    // Returning here skips showProgress(false), so the progress bar stays visible
                    // behind the dialog until the activity finishes.
                    return;
                }
                // A null result is reported by successHandler, and a parse exception goes to the
                // catch block below.
                dto = JsonUtil.jsonToObject(responseData, StudentProfileBasicDetails.class);
                successHandler();
            } catch (Throwable exception) {
                Log.e(LOG_TAG, "" + exception);
                new AlertDialog.Builder(context)
                        .setTitle("Unable to process")
                        .setMessage("Please try again.\nError: " + exception.getMessage())
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
            // Reached after success and after the catch dialog, so the content is revealed even if
            // it was only partly filled.
            showProgress(false);
        }
    }

    /**
     * Copies dto into the views. Fields given a fallback show N/A when they are empty in the
     * record; the others are set as they are.
     */
    private void successHandler() {
        // A null record produces both a toast and a dialog whose OK closes the screen.
        if(dto == null) {
            Toast.makeText(context, "Data not found", Toast.LENGTH_LONG).show();
            new AlertDialog.Builder(context)
                    .setTitle("Unable to process")
                    .setMessage("Data not found")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
            return;
        }
        if(StringUtility.isNotEmpty(dto.getPhotoPath())) {
            // The same URL, the upload root and the photo path joined with the platform file
            // separator, feeds both the large photo and the collapsed-toolbar thumbnail; an empty
            // path leaves both images unchanged.
            UtilityService.setPictureToImageViewByURL(this.ivPhoto, HttpUtil.EISC_UPLOAD_ACCESS_ROOT + File.separator + dto.getPhotoPath());
            UtilityService.setPictureToImageViewByURL(this.userImgSmall, HttpUtil.EISC_UPLOAD_ACCESS_ROOT + File.separator + dto.getPhotoPath());
        }
        if(StringUtility.isNotEmpty(dto.getName())) {
            String getTitleName = dto.getName();

            // The title is the name plus a status suffix: Register, in any letter case, shows as
            // (Student), and any other status is copied as it is, so Name with Enquiry gives Name
            // (Enquiry); an empty name leaves the title unset.
            if(StringUtility.isNotEmpty(dto.getEnquiryStatus())) {
                if(dto.getEnquiryStatus().equalsIgnoreCase("Register"))
                    getTitleName = getTitleName.concat(" (Student)");
                else
                    getTitleName = getTitleName.concat(" (").concat(dto.getEnquiryStatus()).concat(")");
            }
            toolbar_layout.setTitle(getTitleName);
        }
        tvContactNo.setText(dto.getContactNo());
        tvContactNoType.setText(dto.getContactNoType());
        tvEmail.setText(StringUtility.isNotEmpty(dto.getEmail()) ? dto.getEmail() : "N/A");
        tvGuardianName.setText(StringUtility.isNotEmpty(dto.getGuardianName()) ? dto.getGuardianName() : "N/A");
        // Set with no fallback, so a missing relation leaves this view blank.
        tvRelationWith.setText(dto.getRetationWith());
        tvGuardianNo.setText(StringUtility.isNotEmpty(dto.getGuardianNo()) ? dto.getGuardianNo() : "N/A");
        // Falls back to Guardian, giving Guardian's No. when the relation is empty, or Father's
        // No. when it is Father.
        tvRelationWithNo.setText((StringUtility.isNotEmpty(dto.getRetationWith()) ? dto.getRetationWith() : "Guardian") + "'s No.");
        tvGender.setText(StringUtility.isNotEmpty(dto.getGender()) ? dto.getGender() : "N/A");
        tvDob.setText(StringUtility.isNotEmpty(dto.getDob()) ? dto.getDob() : "N/A");
        // Both addresses give two labelled lines, exactly one gives that address trimmed and
        // unlabelled, and neither gives an empty string.
        String getAddress =
                StringUtility.isNotEmpty(dto.getLocAddress()) && StringUtility.isNotEmpty(dto.getPermanentAddress())
                ? "Local: " + dto.getLocAddress().trim() + "\nPermanent: " + dto.getPermanentAddress().trim()
                        : StringUtility.isNotEmpty(dto.getLocAddress()) && StringUtility.isEmpty(dto.getPermanentAddress())
                            ? dto.getLocAddress().trim()
                            : StringUtility.isEmpty(dto.getLocAddress()) && StringUtility.isNotEmpty(dto.getPermanentAddress())
                                ? dto.getPermanentAddress().trim()
                                : "";
        tvAddress.setText(getAddress);
        tvFeesStatus.setText(StringUtility.isNotEmpty(dto.getFeesStatus()) ? dto.getFeesStatus() : "N/A");
        // Only Quit, Full Paid and Unpaid, matched ignoring case, change the badge; any other
        // value keeps the layout's background.
        if(StringUtility.isNotEmpty(dto.getFeesStatus()) && dto.getFeesStatus().equalsIgnoreCase("Quit")) {
            tvFeesStatus.setBackgroundResource(R.drawable.background_status_quit);
        } else if(StringUtility.isNotEmpty(dto.getFeesStatus()) && dto.getFeesStatus().equalsIgnoreCase("Full Paid")) {
            tvFeesStatus.setBackgroundResource(R.drawable.background_status_fullpaid);
        } else if(StringUtility.isNotEmpty(dto.getFeesStatus()) && dto.getFeesStatus().equalsIgnoreCase("Unpaid")) {
            tvFeesStatus.setBackgroundResource(R.drawable.background_status_unpaid);
        }

        // The committed-status row stays visible only for Hold, matched ignoring case; putting the
        // constant first also means a null status hides the row instead of throwing.
        if (!"Hold".equalsIgnoreCase(dto.getCommittedFeesStatus())) {
            layoutCommittedFeesStatus.setVisibility(View.GONE);
        } else {
            tvCommittedFeesStatus.setText(dto.getCommittedFeesStatus());
        }
        tvAccountStatus.setText(StringUtility.isNotEmpty(dto.getUserStatus()) ? dto.getUserStatus() : "N/A");
        // Active gets the success background, Block and Old share the gray one, and other values
        // keep the default.
        if(StringUtility.isNotEmpty(dto.getUserStatus()) && dto.getUserStatus().equalsIgnoreCase("Active")) {
            tvAccountStatus.setBackgroundResource(R.drawable.background_status_success);
        } else if(StringUtility.isNotEmpty(dto.getUserStatus()) && dto.getUserStatus().equalsIgnoreCase("Block")) {
            tvAccountStatus.setBackgroundResource(R.drawable.background_status_gray);
        } else if(StringUtility.isNotEmpty(dto.getUserStatus()) && dto.getUserStatus().equalsIgnoreCase("Old")) {
            tvAccountStatus.setBackgroundResource(R.drawable.background_status_gray);
        }
        tvLoginId.setText(dto.getLoginId());
        tvPassword.setText(dto.getPassword());
        // Each amount is tested for null, not for emptiness, and converted by concatenation, so a
        // zero amount is printed rather than replaced by N/A.
        tvCommittedAmount.setText(dto.getCommittedAmount()!=null?dto.getCommittedAmount()+"":"N/A");
        tvPaidAmount.setText(dto.getPaidAmount()!=null?dto.getPaidAmount()+"":"N/A");
        tvRefundAmount.setText(dto.getRefundAmount()!=null?dto.getRefundAmount()+"":"N/A");
        tvRemainingAmount.setText(dto.getRemainingAmount()!=null?dto.getRemainingAmount()+"":"N/A");
    }

}
