/*
 * Shows one student's profile in a collapsing-toolbar screen and lets an operator edit contact
 * fields, change account and archive status, replace the photo and start a payment. The profile
 * comes from the intent's StudentProfileBasicDetails extra or, when that extra is absent, from a
 * background POST keyed by enquiry number. Either way, successHandler copies the shared dto into
 * every view. Each edit validates input on the UI thread, then an AsyncTask posts to a REST path
 * built from HttpUtil.EISC_URL and the logged-in role, and updates the screen when the server
 * answers "true". Edit actions are gated by isPermittedToEdit, which onCreate computes.
 */
package net.selsavan.eisdigital.operator.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.mobile.domain.StudentProfileBasicDetails;
import com.selsavan.stud.command.PaymentCommand;
import com.selsavan.stud.dto.GetFeesScheduleParam;
import com.selsavan.stud.dto.StudentRegResponseCommand;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.ChoosePhoto;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.ImageUtility;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;
import net.selsavan.eisdigital.util.ValidationUtil;

public class StudentProfileViewActivity extends AppCompatActivity {
    /**
     * Small avatar that is visible only while the app bar is fully collapsed. It gets the same
     * photo as ivPhoto, both from the profile URL and from a freshly cropped bitmap.
     */
    ImageView userImgSmall;
    ImageView ivPhoto;
    TextView tvContactNo, tvEmail,tvAddress, tvDob, tvGender, tvGuardianName,  tvGuardianNo, tvContactNoType, tvRelationWith,tvRelationWithNo;

    TextView tvArchiveStatus;
    TextView tvFeesStatus, tvCommittedFeesStatus, tvAccountStatus, tvLoginId, tvPassword, tvCommittedAmount, tvPaidAmount, tvRefundAmount, tvRemainingAmount;
    EditText etContactNo, etEmail,  etGuardianName, etGuardianNo;
    /**
     * Each editable field has a view layout holding a TextView and an edit layout holding an
     * EditText. The toggle...Mode methods keep exactly one of each pair visible.
     */
    View layoutCommittedFeesStatus, viewLayoutContactNo, viewLayoutEmail;
    View editLayoutContactNo, editLayoutEmail, viewLayoutGuardianName;
    View  editLayoutGuardianName, viewLayoutGuardianNo, editLayoutGuardianNo;
    ImageView imgWhatsApp, ivUpdateContactNo, ivEditContactNo, ivUpdateEmail, ivEditEmail, ivUpdateGuardianName, ivEditGuardianName, ivUpdateGuardianNo, ivEditGuardianNo;
    Button tvBtnPay;
    FloatingActionButton fab;
    ProgressBar profileViewProgressBar;
    NestedScrollView profileViewScrollLayout;
    Switch swArchiveStatus;
    LinearLayout linLayoutDynamicFieldsValues;
    ImageView imgEditImage;
    CollapsingToolbarLayout toolbar_layout;
    android.support.v7.widget.Toolbar mToolbar;
    /**
     * Resource labels for the archive states. ChangeArchiveStatusAsyncTask compares its argument
     * with archive to choose the numeric status, so both labels must be loaded in initComponent
     * before any archive action.
     */
    String archive, notArchive;
    /**
     * Profile shared by every handler. It is set from the intent or replaced by the fetch task.
     * The update tasks read ids such as contactId and userId from it. Of the edited values, only
     * the account status is written back into it.
     */
    StudentProfileBasicDetails dto;
    Context context;
    /**
     * Read from the intent with a default of 0, so 0 means the extra was absent;
     * loadFullViewDetail then refuses to fetch.
     */
    Long enquiryNo;
    /**
     * Optional. When present it is added to every request, it scopes the edit permission check,
     * and it selects the other-branch wording in the denial messages.
     */
    Integer instituteId;
    String instCode;
    CustomDialogWithMsg customDialogWithMsg;
    PermissionUtility permissionUtility;
    /**
     * Set in onCreateOptionsMenu. hideOption and showOption dereference it, so they depend on the
     * options menu having been created.
     */
    private Menu menu;

    final String LOG_TAG = "EISDig_ProfileView";
    /**
     * Request codes for onActivityResult; only PICK_IMAGE_REQUEST and CROPING_CODE are compared
     * there.
     */
    private final int CAMERA_REQUEST = 103;
    private final int PICK_IMAGE_REQUEST = 101;
    private final int CROPING_CODE = 102;

    ChoosePhoto choosePhoto;
    /**
     * String form of the last cropped bitmap, produced by ImageUtility.bitmapToString. onSave
     * refuses to upload while it is null or blank.
     */
    private String encodedPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        choosePhoto = ChoosePhoto.restore(this, savedInstanceState);
        setContentView(R.layout.activity_student_profile_view);
        context = StudentProfileViewActivity.this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        permissionUtility = new PermissionUtility(context);

        toolbar_layout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        mToolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        // Removes the extra inset between the up arrow and the title.
        mToolbar.setContentInsetStartWithNavigation(0);
        // Lets CollapsingToolbarLayout draw the expanding title that successHandler sets from the
        // student's name.
        toolbar_layout.setTitleEnabled(true);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the collapsed-only options are shown, so the else branch
            // hides them once on leaving the collapsed state rather than on every scroll step.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first callback, once the layout has been
                // measured, and cached; -1 means it has not been read yet.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the range when collapsed.
                // With a range of 400, an offset of -400 makes this sum 0, which means fully
                // collapsed: the menu items and the small avatar appear.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    showOption();
                    userImgSmall.setVisibility(View.VISIBLE);
                } else if (isShow) {
                    isShow = false;
                    hideOption();
                    userImgSmall.setVisibility(View.GONE);
                }
            }
        });

        // Must run first: it reads the intent extras, including the optional dto tested
        // below.
        initComponent();

        // With an institute id, the edit permission is checked for that institute, otherwise for
        // the current login. When it is denied, the edit button, archive switch and pay button are
        // hidden, and the individual handlers check the flag again.
        if(instituteId != null){
            isPermittedToEdit = MenuManager.isPermitted(RestActionEnum.editStudent, instituteId, context);
        } else {
            isPermittedToEdit = MenuManager.isPermitted(RestActionEnum.editStudent, context);
        }
        if(!isPermittedToEdit){
            fab.setVisibility(View.GONE);
            swArchiveStatus.setVisibility(View.GONE);
            tvBtnPay.setVisibility(View.GONE);
        }
        // A dto passed in the intent is shown at once; otherwise it is fetched by enquiry number
        // and shown when the task finishes.
        if (dto == null) {
            loadFullViewDetail();
        } else {
            successHandler();
        }
    }

    /**
     * Chooses the denial text. An instituteId that differs from LoginActivity.INST_ID means the
     * student belongs to another branch; a null or matching id gives the generic text.
     */
    private void showDeniedMsg() {
        String msg = "You don't have permission to update Student";
        if(instituteId != null && !instituteId.equals(LoginActivity.INST_ID)){
            msg = "You cannot update Student of other branch";
        }
        customDialogWithMsg.showAccessDeniedDialog(context, msg);
    }

    /**
     * Hides six toolbar items. It is called when the menu is created and whenever the app bar
     * leaves the collapsed state.
     */
    private void hideOption() {
        menu.findItem(R.id.menuItemChangeAccountStatus).setVisible(false);
        menu.findItem(R.id.menuItemStudCourse).setVisible(false);
        menu.findItem(R.id.menuItemStudBatch).setVisible(false);
        menu.findItem(R.id.menuItemStudPayment).setVisible(false);
        menu.findItem(R.id.editStd).setVisible(false);
        menu.findItem(R.id.moreAction).setVisible(false);
    }

    /**
     * Restores only the account-status, edit and more-action items, so after hideOption the batch,
     * course and payment items stay hidden.
     */
    private void showOption() {
        menu.findItem(R.id.menuItemChangeAccountStatus).setVisible(true);
        menu.findItem(R.id.editStd).setVisible(true);
        menu.findItem(R.id.moreAction).setVisible(true);
    }

    /**
     * Binds every view and reads the intent extras. getExtras() is dereferenced directly, so the
     * activity expects to be started with extras. Views must be bound here before successHandler
     * or any click handler touches them.
     */
    private void initComponent() {
        archive = getResources().getString(R.string.archive);
        notArchive = getResources().getString(R.string.notArchive);

        enquiryNo = getIntent().getLongExtra("enquiryNo", 0);
        // Extras are read as objects and cast, so a missing instituteId or instCode stays null;
        // the request builders test for that before adding them.
        instituteId = (Integer) getIntent().getExtras().get("instituteId");
        instCode = (String) getIntent().getExtras().get("instCode");
        // Optional serialized profile; null here makes onCreate fetch it from the server.
        dto = (StudentProfileBasicDetails) getIntent().getExtras().get("profileBasicDetails");
        profileViewProgressBar = (ProgressBar) findViewById(R.id.profileViewProgressBar);
        profileViewScrollLayout = (NestedScrollView) findViewById(R.id.profileViewScrollLayout);

        fab = (FloatingActionButton) findViewById(R.id.fabEdit);
        // Turns edit mode off and returns every field to view mode before opening the option
        // dialog, so any editor left open is closed without saving.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEditMode = false;
                toggleAllFieldsIntoViewMode();
                hideShowAllEditIcons(false);
                multiUserOptions(view);
            }
        });
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        imgWhatsApp = (ImageView) findViewById(R.id.imgWhatsApp);
        userImgSmall = (ImageView) findViewById(R.id.userImgSmall);
        editLayoutContactNo = findViewById(R.id.editLayoutContactNo);
        viewLayoutContactNo = findViewById(R.id.viewLayoutContactNo);
        tvContactNo = (TextView) findViewById(R.id.tvContactNo);
        tvContactNoType = (TextView) findViewById(R.id.tvContactNoType);
        etContactNo = (EditText) findViewById(R.id.etContactNo);
        ivUpdateContactNo = (ImageView) findViewById(R.id.ivUpdateContactNo);
        ivEditContactNo = (ImageView) findViewById(R.id.ivEditContactNo);
        //====email
        editLayoutEmail = findViewById(R.id.editLayoutEmail);
        viewLayoutEmail = findViewById(R.id.viewLayoutEmail);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        etEmail = (EditText) findViewById(R.id.etEmail);
        ivUpdateEmail = (ImageView) findViewById(R.id.ivUpdateEmail);
        ivEditEmail = (ImageView) findViewById(R.id.ivEditEmail);

        //=====Guardian Name
        editLayoutGuardianName = findViewById(R.id.editLayoutGuardianName);
        viewLayoutGuardianName = findViewById(R.id.viewLayoutGuardianName);
        tvGuardianName = (TextView) findViewById(R.id.tvGuardianName);
        tvRelationWith = (TextView) findViewById(R.id.tvRelationWith);
        etGuardianName = (EditText) findViewById(R.id.etGuardianName);
        ivUpdateGuardianName = (ImageView) findViewById(R.id.ivUpdateGuardianName);
        ivEditGuardianName = (ImageView) findViewById(R.id.ivEditGuardianName);
        
        //===Guardian No
        editLayoutGuardianNo = findViewById(R.id.editLayoutGuardianNo);
        viewLayoutGuardianNo = findViewById(R.id.viewLayoutGuardianNo);
        tvGuardianNo = (TextView) findViewById(R.id.tvGuardianNo);
        tvRelationWithNo = (TextView) findViewById(R.id.tvRelationWithNo);
        etGuardianNo = (EditText) findViewById(R.id.etGuardianNo);
        ivUpdateGuardianNo = (ImageView) findViewById(R.id.ivUpdateGuardianNo);
        ivEditGuardianNo = (ImageView) findViewById(R.id.ivEditGuardianNo);


        tvGender = (TextView) findViewById(R.id.tvGender);
        tvDob = (TextView) findViewById(R.id.tvDob);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvFeesStatus = (TextView) findViewById(R.id.tvFeesStatus);
        tvCommittedFeesStatus = (TextView) findViewById(R.id.tvCommittedFeesStatus);
        tvAccountStatus = (TextView) findViewById(R.id.tvAccountStatus);
        tvLoginId = (TextView) findViewById(R.id.tvLoginId);
        tvPassword = (TextView) findViewById(R.id.tvPassword);
        tvCommittedAmount = (TextView) findViewById(R.id.tvCommittedAmount);
        tvPaidAmount = (TextView) findViewById(R.id.tvPaidAmount);
        tvRefundAmount = (TextView) findViewById(R.id.tvRefundAmount);
        tvRemainingAmount = (TextView) findViewById(R.id.tvRemainingAmount);
        layoutCommittedFeesStatus = findViewById(R.id.layoutCommittedFeesStatus);
        imgEditImage = (ImageView) findViewById(R.id.imgEditImage);
        // The photo edit icon is always shown; permission is checked only when it is tapped, in
        // showUpdateImageDialog.
        imgEditImage.setOnClickListener(new CustomOnClickListener());
        imgEditImage.setVisibility(View.VISIBLE);
        tvBtnPay = (Button) findViewById(R.id.tvBtnPay);
        tvArchiveStatus = (TextView) findViewById(R.id.tvArchiveStatus);
        swArchiveStatus = (Switch) findViewById(R.id.swArchiveStatus);

        // The archive label always starts as notArchive.
        tvArchiveStatus.setText(notArchive);
        // A click listener rather than a checked-change listener is used, so calls to setChecked
        // in confirmDialog do not start another archive request.
        swArchiveStatus.setOnClickListener(new MyOnclickListener());

        imgWhatsApp.setVisibility(View.VISIBLE);
        imgWhatsApp.setOnClickListener(new MyOnclickListener());

        linLayoutDynamicFieldsValues = (LinearLayout) findViewById(R.id.linLayoutDynamicFieldsValues);
    }

    /**
     * Takes a View only so it can act as a click handler; the view is ignored.
     */
    public void onClickBackIcon(View view) {
        onBackPressed();
    }

    /**
     * Keeps the menu for hideOption and showOption. It starts with the collapsed-only items and
     * the small avatar hidden, which matches the expanded app bar at launch.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.pop_menu_student_fullview, menu);
        hideOption();
        userImgSmall.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back. Edit and account status reuse the option dialog's paths and pass
        // null, because neither method reads the view. Batch, course and payment only show a
        // toast, and refresh fetches the whole profile again.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.editStd:
                toggleEditMode(null);
                break;
            case R.id.menuItemChangeAccountStatus:
                changeAccountStatus(null);
                break;
            case R.id.menuItemStudBatch:
                Toast.makeText(context, "Batch", Toast.LENGTH_SHORT).show();
                break;
            case R.id.menuItemStudCourse:
                Toast.makeText(context, "Course", Toast.LENGTH_SHORT).show();
                break;
            case R.id.menuItemStudPayment:
                Toast.makeText(context, "Payment", Toast.LENGTH_SHORT).show();
                break;
            case R.id.menuRefresh:
                loadFullViewDetail();
                break;
            case R.id.moreAction:
                openMultiActionActivity();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Swaps the progress bar and the scroll content, so the profile is hidden while a full load or
     * a photo upload runs.
     */
    private void showProgress(boolean show) {
        if(show){
            profileViewProgressBar.setVisibility(View.VISIBLE);
            profileViewScrollLayout.setVisibility(View.GONE);
        } else {
            profileViewProgressBar.setVisibility(View.GONE);
            profileViewScrollLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadFullViewDetail() {
        // Null and 0 both count as missing, since the intent read defaults to 0. The dialog's OK
        // button closes the activity because nothing can be shown without an enquiry number.
        if (enquiryNo == null || enquiryNo == 0) {
            final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Unable to process")
                    .setMessage("Enquiry No not found, please try again.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            StudentProfileViewActivity.this.finish();
                        }
                    }).create();
            // Button colours are set in the show listener because an AlertDialog creates its
            // buttons only when it is shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));

                }
            });
            dialog.show();
        } else {
            // Runs the fetch, which shows the progress bar and calls successHandler when the
            // server returns a profile.
            new GetStudentProfileBasicDetailsAsyncTask(enquiryNo).execute();
        }

    }

    private void successHandler() {
        // A null dto shows a dialog whose OK button closes the activity; otherwise every view is
        // filled from the dto.
        if (dto == null) {
            final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Unable to process")
                    .setMessage("Data not found").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            StudentProfileViewActivity.this.finish();
                        }
                    }).create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));

                }
            });
            dialog.show();
        } else {
            // The image URL is the upload root, a file separator and the stored relative path.
            // Both the large and small image views load it, and with no path the images keep their
            // layout defaults.
            if (StringUtility.isNotEmpty(dto.getPhotoPath())) {
                UtilityService.setPictureToImageViewByURL(ivPhoto, HttpUtil.EISC_UPLOAD_ACCESS_ROOT + File.separator + dto.getPhotoPath());
                UtilityService.setPictureToImageViewByURL(userImgSmall, HttpUtil.EISC_UPLOAD_ACCESS_ROOT + File.separator + dto.getPhotoPath());
            }
            // The title is the name plus the enquiry status in brackets, with "Register" shown as
            // Student. For a name X, status "Register" gives "X (Student)", status "Enquiry" gives
            // "X (Enquiry)", and an empty status gives just "X".
            if (StringUtility.isNotEmpty(dto.getName())) {
                String title = dto.getName();
                if (StringUtility.isNotEmpty(dto.getEnquiryStatus())) {
                    if (dto.getEnquiryStatus().equalsIgnoreCase("Register")) {
                        title = title.concat(" (").concat("Student").concat(")");
                    } else {
                        title = title.concat(" (").concat(dto.getEnquiryStatus()).concat(")");
                    }
                }
                toolbar_layout.setTitle(title);
            }

            //Contact NO
            viewLayoutContactNo.setVisibility(View.VISIBLE);
            editLayoutContactNo.setVisibility(View.GONE);
            tvContactNo.setText(dto.getContactNo());
            etContactNo.setText(dto.getContactNo());
            etContactNo.setHint(dto.getContactNoType());
            tvContactNoType.setText(dto.getContactNoType());
            ivEditContactNo.setVisibility(View.GONE);
            //Email
            viewLayoutEmail.setVisibility(View.VISIBLE);
            editLayoutEmail.setVisibility(View.GONE);
            tvEmail.setText(StringUtility.isNotEmpty(dto.getEmail()) ? dto.getEmail() : "N/A");
            etEmail.setText(dto.getEmail());
            ivEditEmail.setVisibility(View.GONE);
            //Guardian Name
            viewLayoutGuardianName.setVisibility(View.VISIBLE);
            editLayoutGuardianName.setVisibility(View.GONE);
            tvGuardianName.setText(StringUtility.isNotEmpty(dto.getGuardianName()) ? dto.getGuardianName() : "N/A");
            tvRelationWith.setText(dto.getRetationWith());
            etGuardianName.setText(dto.getGuardianName());
            etGuardianName.setHint(dto.getRetationWith());
            ivEditGuardianName.setVisibility(View.GONE);
            //Guardian No
            viewLayoutGuardianNo.setVisibility(View.VISIBLE);
            editLayoutGuardianNo.setVisibility(View.GONE);
            tvGuardianNo.setText(StringUtility.isNotEmpty(dto.getGuardianNo()) ? dto.getGuardianNo() : "N/A");
            // The label adds "'s No." to the relation, so a relation of "Father" is shown as
            // "Father's No.".
            String relationNo = (StringUtility.isNotEmpty(dto.getRetationWith()) ? dto.getRetationWith() : "Guardian") + "'s No.";
            tvRelationWithNo.setText(relationNo);
            etGuardianNo.setText(dto.getGuardianNo());
            etGuardianNo.setHint(relationNo);
            ivEditGuardianNo.setVisibility(View.GONE);
            //======================

            tvGender.setText(StringUtility.isNotEmpty(dto.getGender()) ? dto.getGender() : "N/A");
            tvDob.setText(StringUtility.isNotEmpty(dto.getDob()) ? dto.getDob() : "N/A");
            // Both addresses give two labelled lines, "Local: ..." and "Permanent: ...". Only one
            // address gives that one trimmed, and neither gives an empty text.
            String address = "";
            if (StringUtility.isNotEmpty(dto.getLocAddress()) && StringUtility.isNotEmpty(dto.getPermanentAddress())) {
                address = "Local: " + dto.getLocAddress().trim() + "\nPermanent: " + dto.getPermanentAddress().trim();
            } else if (StringUtility.isNotEmpty(dto.getLocAddress()) && StringUtility.isEmpty(dto.getPermanentAddress())) {
                address = dto.getLocAddress().trim();
            } else if (StringUtility.isEmpty(dto.getLocAddress()) && StringUtility.isNotEmpty(dto.getPermanentAddress())) {
                address = dto.getPermanentAddress().trim();
            }
            tvAddress.setText(address);
            tvFeesStatus.setText(StringUtility.isNotEmpty(dto.getFeesStatus()) ? dto.getFeesStatus() : "N/A");
            // Quit, Full Paid and Unpaid each get their own badge background, and Quit also paints
            // the remaining amount red. Any other status keeps the layout's default background.
            if (StringUtility.isNotEmpty(dto.getFeesStatus()) && dto.getFeesStatus().equalsIgnoreCase("Quit")) {
                tvFeesStatus.setBackgroundResource(R.drawable.background_status_quit);
                tvRemainingAmount.setTextColor(getResources().getColor(R.color.red));
            } else if (StringUtility.isNotEmpty(dto.getFeesStatus()) && dto.getFeesStatus().equalsIgnoreCase("Full Paid")) {
                tvFeesStatus.setBackgroundResource(R.drawable.background_status_fullpaid);
            } else if (StringUtility.isNotEmpty(dto.getFeesStatus()) && dto.getFeesStatus().equalsIgnoreCase("Unpaid")) {
                tvFeesStatus.setBackgroundResource(R.drawable.background_status_unpaid);
            }
            // A committed status of "Hold" hides the pay button and shows that status. Any other
            // value hides the committed-status row and shows the pay button.
            if (dto.getCommittedFeesStatus().equalsIgnoreCase("Hold")) {
                tvBtnPay.setVisibility(View.GONE);
                tvCommittedFeesStatus.setText(dto.getCommittedFeesStatus());
            } else {
                layoutCommittedFeesStatus.setVisibility(View.GONE);
                tvBtnPay.setVisibility(View.VISIBLE);
            }
            // Applies the edit permission after the Hold rule, so a user without edit permission
            // never sees the pay button.
            if(!isPermittedToEdit){
                tvBtnPay.setVisibility(View.GONE);
            }
            setUserAccountStatusBG(dto.getUserStatus());
            tvLoginId.setText(dto.getLoginId());
            tvPassword.setText(dto.getPassword());
            // Amounts are printed in their default string form. A null amount shows N/A rather
            // than 0.
            tvCommittedAmount.setText(dto.getCommittedAmount() != null ? "" + dto.getCommittedAmount() : "N/A");
            tvPaidAmount.setText(dto.getPaidAmount() != null ? "" + dto.getPaidAmount() : "N/A");
            tvRefundAmount.setText(dto.getRefundAmount() != null ? "" + dto.getRefundAmount() : "N/A");
            tvRemainingAmount.setText(dto.getRemainingAmount() != null ? "" + dto.getRemainingAmount() : "N/A");

            // Cleared first so that a refresh does not add the dynamic rows a second time.
            linLayoutDynamicFieldsValues.removeAllViews();
            if (dto.getDynamicFieldsValues() != null && !dto.getDynamicFieldsValues().isEmpty()) {
                for (String s : dto.getDynamicFieldsValues()) {
                    // each entry is "label###value"
                    String sArr[] = s.split("###");
                    // Only entries that split into exactly two parts become rows. "Blood
                    // Group###O+" gives the label "Blood Group" and the value "O+". "a###b###c"
                    // has three parts and is skipped, and "x###" is skipped too, because split
                    // drops the trailing empty part and leaves one.
                    if (sArr.length == 2) {
                        LinearLayout linearLayoutChild = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dynamic_field_view_row, null);
                        ((TextView) linearLayoutChild.findViewById(R.id.fieldLabel)).setText(sArr[0]);
                        ((TextView) linearLayoutChild.findViewById(R.id.fieldValue)).setText(sArr[1]);
                        linLayoutDynamicFieldsValues.addView(linearLayoutChild);
                    }
                }
            }
        }
    }

    /**
     * Sets the account badge text, with N/A for empty. Active uses the success background, and
     * Block and Old share the gray one. Any other value leaves the background it already had. The
     * status dialog calls this before the request and the update task calls it again with the
     * dto's status.
     */
    private void setUserAccountStatusBG(String userStatus) {
        tvAccountStatus.setText(StringUtility.isNotEmpty(userStatus) ? userStatus : "N/A");
        if (StringUtility.isNotEmpty(userStatus) && userStatus.equalsIgnoreCase("Active")) {
            tvAccountStatus.setBackgroundResource(R.drawable.background_status_success);
        } else if (StringUtility.isNotEmpty(userStatus) && userStatus.equalsIgnoreCase("Block")) {
            tvAccountStatus.setBackgroundResource(R.drawable.background_status_gray);
        } else if (StringUtility.isNotEmpty(userStatus) && userStatus.equalsIgnoreCase("Old")) {
            tvAccountStatus.setBackgroundResource(R.drawable.background_status_gray);
        }
    }

    /**
     * True while the per-field edit icons are shown; doEdit ignores taps when it is false. It is
     * flipped by toggleEditMode and forced to false by the floating button.
     */
    boolean isEditMode = false;

    /**
     * Denied users get the message and nothing changes. Both branches first close every open
     * editor, so entering or leaving edit mode never leaves a field half-edited; only the edit
     * icons' visibility differs.
     */
    public void toggleEditMode(View view) {
        if(!isPermittedToEdit){
            showDeniedMsg();
            return;
        }
        if (isEditMode) {
            isEditMode = false;
            toggleAllFieldsIntoViewMode();
            hideShowAllEditIcons(false);
        } else {
            isEditMode = true;
            toggleAllFieldsIntoViewMode();
            hideShowAllEditIcons(true);
        }
    }

    /**
     * Shows a dialog with six action rows. Each row gets its own DialogClickListener holding this
     * dialog, so every tap runs its action and then closes the dialog.
     */
    public void multiUserOptions(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = getLayoutInflater().inflate(R.layout.student_edit_dialog, null);
        TextView tvEditStudent = (TextView) v.findViewById(R.id.tvEditStudent);
        TextView tvChangeStatus = (TextView) v.findViewById(R.id.tvChangeStatus);
        TextView tvCourse = (TextView) v.findViewById(R.id.tvCourse);
        TextView tvBatch = (TextView) v.findViewById(R.id.tvBatch);
        TextView tvPayment = (TextView) v.findViewById(R.id.tvPayment);
        TextView tvMoreAction = (TextView) v.findViewById(R.id.tvMoreAction);

        builder.setView(v);
        Dialog dialog = builder.create();
        dialog.show();
        tvEditStudent.setOnClickListener(new DialogClickListener(dialog));
        tvChangeStatus.setOnClickListener(new DialogClickListener(dialog));
        tvCourse.setOnClickListener(new DialogClickListener(dialog));
        tvBatch.setOnClickListener(new DialogClickListener(dialog));
        tvPayment.setOnClickListener(new DialogClickListener(dialog));
        tvMoreAction.setOnClickListener(new DialogClickListener(dialog));
    }

    /**
     * true shows the four per-field edit icons and false hides them; View.GONE is the default.
     */
    private void hideShowAllEditIcons(Boolean hideShow) {
        int visibility = View.GONE;
        if (hideShow) {
            visibility = View.VISIBLE;
        }
        ivEditContactNo.setVisibility(visibility);
        ivEditEmail.setVisibility(visibility);
        ivEditGuardianName.setVisibility(visibility);
        ivEditGuardianNo.setVisibility(visibility);

    }

    /**
     * Closes all four editors without sending anything. Typed text stays in the EditTexts, and the
     * keyboard is hidden once more at the end.
     */
    private void toggleAllFieldsIntoViewMode() {
        toggleContactNoMode(false);
        toggleEmailMode(false);
        toggleGuardianNameMode(false);
        toggleGuardianNoMode(false);
        UtilityService.showKeyboard(context, false);
    }

    /**
     * Does nothing outside edit mode. The tapped view's tag picks the field: CONTACT_NO, EMAIL,
     * GUARDIAN_NAME or GUARDIAN_NO.
     */
    public void doEdit(View view) {
        if (!isEditMode)
            return;
        // Every view routed here needs a tag. An unrecognised tag leaves i at -1, so the second
        // switch opens nothing.
        String tag = view.getTag().toString();
        int i = -1;
        switch (tag) {
            case "CONTACT_NO":
                i = 0;
                break;
            case "EMAIL":
                i = 1;
                break;
            case "GUARDIAN_NAME":
                i = 2;
                break;
            case "GUARDIAN_NO":
                i = 3;
                break;
            default:
                break;
        }


        switch (i) {
            case 0:
                toggleContactNoMode(true);
                break;
            case 1:
                toggleEmailMode(true);
                break;
            case 2:
                toggleGuardianNameMode(true);
                break;
            case 3:
                toggleGuardianNoMode(true);
                break;
            default:
                break;
        }
    }

    /**
     * Opening the editor also hides the WhatsApp icon and moves focus into the field before
     * showing the keyboard. Closing it restores the icon and hides the keyboard.
     */
    private void toggleContactNoMode(boolean on) {
        if (on) {
            viewLayoutContactNo.setVisibility(View.GONE);
            editLayoutContactNo.setVisibility(View.VISIBLE);
            imgWhatsApp.setVisibility(View.GONE);
            etContactNo.requestFocus();
            UtilityService.showKeyboard(context, true);

        } else {
            viewLayoutContactNo.setVisibility(View.VISIBLE);
            editLayoutContactNo.setVisibility(View.GONE);
            imgWhatsApp.setVisibility(View.VISIBLE);
            UtilityService.showKeyboard(context, false);
        }
    }

    /**
     * A Mobile number must be exactly 10 characters and any other type exactly 11. For a Mobile
     * type, "98765" fails with "Invalid mobile" and "9876543210" passes. The validation error
     * stays on the field until a later valid attempt clears it.
     */
    public void updateContactNo(View view) {
        String conactNo = etContactNo.getText().toString();
        if (dto.getContactNoType().equalsIgnoreCase("Mobile")) {
            if (conactNo.length() > 10 || conactNo.length() < 10) {
                etContactNo.setError("Invalid mobile");
                return;
            }
            etContactNo.setError(null);
        } else {
            if (conactNo.length() > 11 || conactNo.length() < 11) {
                etContactNo.setError("Invalid landline");
                return;
            }
            etContactNo.setError(null);
        }
        // A request is sent only when the value changed, and the editor closes either way. The
        // task reads etContactNo again when it runs instead of receiving conactNo.
        if (dto.getContactNo() == null || !dto.getContactNo().equals(conactNo)) {
            Toast.makeText(context, "Updating", Toast.LENGTH_SHORT).show();
            new UpdateUserContactNoAsyncTask().execute();
        }
        toggleContactNoMode(false);


    }

    /**
     * Same view/edit swap as the other fields, with focus and keyboard following the visible
     * editor.
     */
    private void toggleEmailMode(boolean on) {
        if (on) {
            viewLayoutEmail.setVisibility(View.GONE);
            editLayoutEmail.setVisibility(View.VISIBLE);
            etEmail.requestFocus();
            UtilityService.showKeyboard(context, true);
        } else {
            viewLayoutEmail.setVisibility(View.VISIBLE);
            editLayoutEmail.setVisibility(View.GONE);
            UtilityService.showKeyboard(context, false);
        }
    }

    /**
     * An empty value gives "Required", and anything ValidationUtil.email rejects gives "Invalid
     * email". Both stop before any request is sent.
     */
    public void updateEmail(View view) {
        String email = etEmail.getText().toString();
        if (email.isEmpty()) {
            etEmail.setError("Required");
            return;
        }
        if (!ValidationUtil.email(email)) {
            etEmail.setError("Invalid email");
            return;
        }

        etEmail.setError(null);
        // An unchanged email skips the request, but the editor still closes.
        if (dto.getEmail() == null || !dto.getEmail().equals(email)) {
            Toast.makeText(context, "Updating", Toast.LENGTH_SHORT).show();
            new UpdateUserEmailAsyncTask().execute();
        }
        toggleEmailMode(false);


    }

    private void toggleGuardianNameMode(boolean on) {
        if (on) {
            viewLayoutGuardianName.setVisibility(View.GONE);
            editLayoutGuardianName.setVisibility(View.VISIBLE);
            etGuardianName.requestFocus();
            UtilityService.showKeyboard(context, true);
        } else {
            viewLayoutGuardianName.setVisibility(View.VISIBLE);
            editLayoutGuardianName.setVisibility(View.GONE);
            UtilityService.showKeyboard(context, false);
        }
    }

    /**
     * The guardian name only has to be non-empty; there is no format check. An unchanged name
     * skips the request.
     */
    public void updateGuardianName(View view) {
        String guardianName = etGuardianName.getText().toString();
        if (StringUtility.isEmpty(guardianName)) {
            etGuardianName.setError("Required");
            return;
        }

        if (dto.getGuardianName() == null || !dto.getGuardianName().equals(guardianName)) {
            Toast.makeText(context, "Updating", Toast.LENGTH_SHORT).show();
            new UpdateUserGuardianNameAsyncTask().execute();
        }
        toggleGuardianNameMode(false);
    }

    private void toggleGuardianNoMode(boolean on) {
        if (on) {
            viewLayoutGuardianNo.setVisibility(View.GONE);
            editLayoutGuardianNo.setVisibility(View.VISIBLE);
            etGuardianNo.requestFocus();
            UtilityService.showKeyboard(context, true);
        } else {
            viewLayoutGuardianNo.setVisibility(View.VISIBLE);
            editLayoutGuardianNo.setVisibility(View.GONE);
            UtilityService.showKeyboard(context, false);
        }
    }

    /**
     * A guardian number is accepted with 10 or 11 characters. "12345678901" (11) passes, and "123"
     * or a 12-character value gives "Invalid contact".
     */
    public void updateGuardianNo(View view) {
        String guardianNo = etGuardianNo.getText().toString();
        if (StringUtility.isEmpty(guardianNo)) {
            etGuardianNo.setError("Required");
            return;
        } else if (guardianNo.length() > 11 || guardianNo.length() < 10) {
            etGuardianNo.setError("Invalid contact");
            return;
        }

        etGuardianNo.setError(null);
        if (dto.getGuardianNo() == null || !dto.getGuardianNo().equals(guardianNo)) {
            Toast.makeText(context, "Updating", Toast.LENGTH_SHORT).show();
            new UpdateUserGuardianNoAsyncTask().execute();
        }
        toggleGuardianNoMode(false);
    }

    /**
     * Needs the updateUserStatus permission, which is checked without the institute id, unlike the
     * edit permission. Each radio button sends a request only when it differs from the dto's
     * status. It repaints the badge before the request, and the task repaints it again from the
     * dto when it finishes.
     */
    public void changeAccountStatus(View view) {
        if(MenuManager.isPermitted(RestActionEnum.updateUserStatus, context)){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View v = getLayoutInflater().inflate(R.layout.layout_account_status_change_popup, null);
            builder.setView(v);
            final Dialog dialog = builder.create();
            RadioButton btnActive = (RadioButton) v.findViewById(R.id.btnActive);
            btnActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!"Active".equalsIgnoreCase(dto.getUserStatus())) {
                        setUserAccountStatusBG("Active");
                        new UpdateUserAccountStatusAsyncTask("Active").execute();
                    }
                    dialog.dismiss();
                }
            });

            RadioButton btnBlock = (RadioButton) v.findViewById(R.id.btnBlock);
            btnBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!"Block".equalsIgnoreCase(dto.getUserStatus())) {
                        setUserAccountStatusBG("Block");
                        new UpdateUserAccountStatusAsyncTask("Block").execute();
                    }

                    dialog.dismiss();
                }
            });

            RadioButton btnOld = (RadioButton) v.findViewById(R.id.btnOld);
            btnOld.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!"Old".equalsIgnoreCase(dto.getUserStatus())) {
                        setUserAccountStatusBG("Old");
                        new UpdateUserAccountStatusAsyncTask("Old").execute();
                    }

                    dialog.dismiss();
                }
            });

            //=====Set Selcted current Status
            if (dto.getUserStatus() != null && dto.getUserStatus().equalsIgnoreCase("Active")) {
                btnActive.setChecked(true);
            } else if (dto.getUserStatus() != null && dto.getUserStatus().equalsIgnoreCase("Block")) {
                btnBlock.setChecked(true);
            } else if (dto.getUserStatus() != null && dto.getUserStatus().equalsIgnoreCase("Old")) {
                btnOld.setChecked(true);
            }

            dialog.show();
        } else {
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission for Update Status");
        }

    }

    /**
     * Shows the same menu resource as a popup anchored to the tapped view. Only four items are
     * handled; the others close the popup without an action, and returning true marks the click as
     * consumed.
     */
    public void onClickMoreOption(View view) {
        PopupMenu popupMenu;
        // The constructor that takes a gravity exists only from API 19 (KITKAT); older devices
        // fall back to the default placement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu = new PopupMenu(context, view, Gravity.RIGHT);
        } else {
            popupMenu = new PopupMenu(context, view);
        }
        popupMenu.getMenuInflater().inflate(R.menu.pop_menu_student_fullview, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menuItemChangeAccountStatus:
                        changeAccountStatus(null);
                        break;
                    case R.id.menuItemStudBatch:
                        Toast.makeText(context, "Batch", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.menuItemStudCourse:
                        Toast.makeText(context, "Course", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.menuItemStudPayment:
                        Toast.makeText(context, "Payment", Toast.LENGTH_SHORT).show();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Uploads the cropped photo for the student's user id with the role fixed to Student. The
     * institute id and code are added only when present. A missing photo only shows a toast.
     */
    public void onSave(View view) {
        if(encodedPhoto ==null || encodedPhoto.trim().equals("")){
            Toast.makeText(context, "Choose Picture", Toast.LENGTH_LONG).show();
        } else {
            Map<String, Object> param = new HashMap<>();
            param.put("userId", dto.getStudentId());
            param.put("role", "Student");
            if(instituteId != null){
                param.put("instituteId", instituteId);
            }
            if (StringUtility.isNotEmpty(instCode)) {
                param.put("instCode", instCode);
            }
            param.put("imageData", encodedPhoto);
            // The two nulls only fill the Void varargs; the task does not read them.
            new SaveProfilePictureAsyncTask(param).execute(null, null);
        }
    }

    /**
     * Posts the photo map in the background and hides the profile behind the progress bar until
     * the answer arrives.
     */
    public class SaveProfilePictureAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param = new HashMap<>();

        public SaveProfilePictureAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/updateUserProfilePicture", "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            } catch (Throwable e) {
                Log.e(LOG_TAG, "== Exception in updating user profile pic: " + e);
                return "ERROR: Failed to update profile";
            }
        }

        @Override
        protected void onPreExecute() {
            showProgress(true);
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
        }

        @Override
        protected void onPostExecute(final String result) {
            Log.i(LOG_TAG, "==>Profile Updated ---Response =>" + result);
            showProgress(false);
            // An "ERROR" prefix shows a fixed failure toast; any other reply text is shown to the
            // user as it is.
            if (result.startsWith("ERROR")) {
                Toast.makeText(context, "Failed to update profile", Toast.LENGTH_LONG).show();
                Log.e(LOG_TAG, "Failed to update profile" + result);
            } else {
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            }
        }

    }

    boolean isPermittedToEdit = false;
    /**
     * Routes taps on the photo edit icon to showUpdateImageDialog by view id.
     */
    class CustomOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgEditImage:
                    showUpdateImageDialog(v);
                    break;
            }
        }
    }

    /**
     * Needs the edit permission and then the manageStudPic permission. When both pass, it creates
     * a ChoosePhoto for this activity and keeps it in choosePhoto, which onActivityResult later
     * uses for the camera, gallery and crop results.
     */
    public void showUpdateImageDialog(View view) {
        if(isPermittedToEdit){
            if(MenuManager.isPermitted(RestActionEnum.manageStudPic, context)){
                choosePhoto = new ChoosePhoto(context);
            } else {
                String msg = "You don't have permission to Manage student pic";
                if(instituteId != null && !instituteId.equals(LoginActivity.INST_ID)){
                    msg = "You cannot update Student pic of other branch";
                }
                customDialogWithMsg.showAccessDeniedDialog(context, msg);
            }
        } else {
            showDeniedMsg();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (choosePhoto != null) {
            choosePhoto.save(outState);
        }
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode you
     * started it with, the resultCode it returned, and any additional data from it.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_IMAGE_REQUEST) {
                // A successful pick without a data Uri is handled as the camera branch, using the
                // Uri held by choosePhoto; a data Uri is handled as a gallery pick. Both need
                // choosePhoto to be set.
                if (data == null || data.getData() == null) {
                    /* Camera option clicked */
                    Uri cameraUri = choosePhoto.getCameraUri();
                    choosePhoto.handleCameraResult(cameraUri);

                } else {
                    /* Gallery option clicked */
                    choosePhoto.handleGalleryResult(data);
                }
            } else if (requestCode == CROPING_CODE) {
                /* After Crop option area */
                try {
                    // The cropped image is decoded into a bitmap, shown in both image views and
                    // encoded into encodedPhoto. The upload then starts at once, with no separate
                    // save step.
                    Uri cropImageUrl = choosePhoto.getCropImageUrl();
                    Bitmap bitmap = ImageUtility.decodeUri(this, cropImageUrl);
                    userImgSmall.setImageBitmap(bitmap);
                    encodedPhoto = ImageUtility.bitmapToString(bitmap);
                    ivPhoto.setImageBitmap(bitmap);
                    // The decor view is passed only because onSave takes a View; onSave does not
                    // read it.
                    onSave(getWindow().getDecorView());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Takes a display label, either archive or notArchive, and sends it to the server in the
     * background.
     */
    public void changeArchiveStatus(String arcStatus) {
        new ChangeArchiveStatusAsyncTask().execute(arcStatus);
    }


    /**
     * Turns the label into the server's numeric archive status, sends it with a description line,
     * and reports the result in a toast that uses the same label.
     */
    class ChangeArchiveStatusAsyncTask extends AsyncTask<String, Void, String> {
        String arcStatus, longDesc = "";

        @Override
        protected String doInBackground(String... values) {
            // Only a label equal to archive (ignoring case) gives 1; notArchive or any other label
            // gives 0.
            int archivalStatus = 0;// Active
            if (values[0].equalsIgnoreCase(archive)) {
                archivalStatus = 1;//Archive
            }
            // Saved for onPostExecute, which builds its toast from it.
            arcStatus = values[0];
            Map<String, Object> param = new HashMap<>(0);
            param.put("enquiryId", dto.getEnquiryId());
            param.put("archieveStatus", archivalStatus);
            // The description reads like "<b>Name:</b> X, is moved to Archive" for a student named
            // X.
            longDesc += "<b>Name:</b> " + dto.getName();
            longDesc += ", is moved to " + values[0];
            param.put("longDesc", longDesc);

            if (instituteId != null) {
                param.put("instituteId", instituteId);
            }
            if (StringUtility.isNotEmpty(LoginActivity.EISC_USER_NAME)) {
                param.put("loggedInUserName", LoginActivity.EISC_USER_NAME);
            }
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/archieveStudEnqury", "post", param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String response) {

            // A failed or error response, or the literal reply "Failed", shows "Failed to ...";
            // any other reply counts as success.
            if (!HttpUtil.isFailed(response) && !HttpUtil.hasError(response)) {
                if (response.equalsIgnoreCase("Failed")) {
                    Toast.makeText(context, "Failed to " + arcStatus, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Student " + arcStatus + " successfully.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "Failed to " + arcStatus, Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Shared by the archive switch and the WhatsApp icon. The switch's confirmation dialog is kept
     * in the field so the Cancel handler can reach it.
     */
    class MyOnclickListener implements View.OnClickListener {
        AlertDialog dialog;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.swArchiveStatus:
                    // A click has already flipped the switch, so isChecked gives the new state.
                    // Turning it on asks for confirmation first; turning it off un-archives
                    // straight away.
                    if (swArchiveStatus.isChecked()) {
                        confirmDialog();
                    } else {
                        tvArchiveStatus.setText(notArchive);
                        changeArchiveStatus(notArchive);
                    }
                    break;
                case R.id.imgWhatsApp:
                    // Opens a WhatsApp chat for the profile's stored contact number, not for text
                    // still being edited.
                    UtilityService.openWhatsApp(context, dto.getContactNo(), dto.getName());
                    break;
            }
        }

        /**
         * Confirms archiving. Every way out except the Archive button unchecks the switch again,
         * so the switch never stays on without a request.
         */
        void confirmDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("")
                    .setMessage("Are you sure to Archive student ?")
                    .setPositiveButton("Archive", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The label is changed before the request goes out, so it reads
                            // archived even if the server later refuses.
                            tvArchiveStatus.setText(archive);
                            dialog.dismiss();
                            changeArchiveStatus(archive);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismisses through the stored dialog field and unchecks the switch.
                            // The switch uses a click listener, so this setChecked sends no
                            // request.
                            MyOnclickListener.this.dialog.dismiss();
                            swArchiveStatus.setChecked(false);

                        }
                    });
            dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));

                }
            });
            // Touching outside is disabled because that would close the dialog with the switch
            // still checked.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    // Back unchecks the switch and closes the dialog. Returning true for every key
                    // consumes all key events while the dialog is open.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        swArchiveStatus.setChecked(false);
                        dialog.dismiss();
                    }
                    return true;

                }
            });


            dialog.show();
        }

    }

    /**
     * Takes a View only so it can act as a click handler; it loads payment details and then opens
     * the payment screen.
     */
    public void makePayment(View v) {
        getPaymentDetails();
    }

    public void getPaymentDetails() {
        Map<String, Object> param = new HashMap<>(0);
        param.put("studentId", dto.getStudentId());
        if (instituteId != null) {
            param.put("instituteId", instituteId);
        }

        // The dto's course-wise EMI flag chooses between the course-wise payment command and the
        // plain one; each has its own task and handler.
        if (dto.getCourse_wise_emi()) {
            new GetCourseWisePaymentDetailAsyncTask(param).execute();
        } else {
            new GetPaymentDetailAsyncTask(param).execute();
        }
    }

    /**
     * Fetches a plain payment command behind a loading dialog and hands the raw reply to
     * getPaymentCommandSuccessHandler.
     */
    class GetPaymentDetailAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public GetPaymentDetailAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading payment details...");
        }

        @Override
        protected String doInBackground(Void... params) {
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/preparePaymentCommand", "post", param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            getPaymentCommandSuccessHandler(response);
        }

    }

    /**
     * Maps a successful reply to a PaymentCommand and opens the payment screen with the current
     * dto. A null mapping keeps the dialog and shows a fixed failure text. A failed reply is shown
     * both as a toast and in the dialog.
     */
    public void getPaymentCommandSuccessHandler(String response) {
        if (!HttpUtil.isFailed(response) && !HttpUtil.hasError(response)) {
            PaymentCommand paymentCommand = JsonUtil.jsonToObject(response, PaymentCommand.class);
            if (paymentCommand != null) {
                customDialogWithMsg.dismiss();
                AppNavigator.openPaymentActivity(context, dto, paymentCommand);
            } else {
                customDialogWithMsg.showFailMessage("Failed to get payment detail.", true);
            }
        } else {
            Toast.makeText(context, response, Toast.LENGTH_LONG).show();
            customDialogWithMsg.showFailMessage(response, true);
        }
    }


    /**
     * Same flow as GetPaymentDetailAsyncTask but for the course-wise command endpoint.
     */
    class GetCourseWisePaymentDetailAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public GetCourseWisePaymentDetailAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Loading payment details...");
        }

        @Override
        protected String doInBackground(Void... params) {
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/prepareCourseWisePaymentCommand", "post", param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            getCourseWisePaymentCommandSuccessHandler(response);
        }

    }

    /**
     * Like getPaymentCommandSuccessHandler but opens the course-wise payment screen, and a failed
     * reply is shown only in the dialog.
     */
    public void getCourseWisePaymentCommandSuccessHandler(String response) {
        if (!HttpUtil.isFailed(response) && !HttpUtil.hasError(response)) {
            PaymentCommand paymentCommand = JsonUtil.jsonToObject(response, PaymentCommand.class);
            if (paymentCommand != null) {
                customDialogWithMsg.dismiss();
                AppNavigator.openCourseWisePaymentActivity(context, dto, paymentCommand);
            } else {
                customDialogWithMsg.showFailMessage("Failed to get payment detail.", true);
            }
        } else {
            customDialogWithMsg.showFailMessage(response, true);
        }
    }

    /**
     * Click handler for the option dialog rows. It runs the chosen action and then always
     * dismisses the dialog it was built with.
     */
    class DialogClickListener implements View.OnClickListener {
        Dialog dialog;

        public DialogClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvEditStudent:
                    toggleEditMode(v);
                    break;
                case R.id.tvChangeStatus:
                    changeAccountStatus(v);
                    break;
                // Course, batch and payment rows have no action; tapping them only closes the
                // dialog.
                case R.id.tvCourse:
                    break;
                case R.id.tvMoreAction:
                    openMultiActionActivity();
                    break;
                case R.id.tvBatch:
                    break;
                case R.id.tvPayment:
                    break;
            }
            dialog.dismiss();
        }
    }
    /**
     * Needs the edit permission. It packs the ids the multi-action screen needs into a
     * StudentRegResponseCommand and passes the EMI flag, name and institute details alongside.
     */
    public void openMultiActionActivity() {
        if(!isPermittedToEdit){
            showDeniedMsg();
            return;
        }
        StudentRegResponseCommand studentRegResponseCommand = new StudentRegResponseCommand();
        studentRegResponseCommand.setStudentId(dto.getStudentId());
        studentRegResponseCommand.setEnquiryNo(dto.getEnquiryId());
        // The remaining amount, not the committed amount, is what goes into committedFees.
        studentRegResponseCommand.setCommittedFees(dto.getRemainingAmount());
        studentRegResponseCommand.setContactId(dto.getContactId());
        Boolean eis_isCourseWiseEmi = dto.getCourse_wise_emi();
        String name = dto.getName();
        GetFeesScheduleParam getFeesScheduleParam = new GetFeesScheduleParam();
        getFeesScheduleParam.setInstCode(instCode);
        getFeesScheduleParam.setInstituteId(instituteId);
        AppNavigator.openStudentMultiActionActivity(context, studentRegResponseCommand, eis_isCourseWiseEmi, name, getFeesScheduleParam);
    }

    /**
     * Hides the keyboard for the given field's window. Any failure is only logged, because a
     * leftover keyboard should not interrupt the update flow.
     */
    public void hideSoftKeyboard(EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            Log.e("hideSoftKeyboard()-", e.getMessage());
        }
    }

    /**
     * Loads the full profile for one enquiry number, replaces dto and calls successHandler. Every
     * error path ends in a dialog whose OK button closes the activity.
     */
    public class GetStudentProfileBasicDetailsAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * Holds the value passed to the constructor and hides the activity field of the same name.
         */
        Long enquiryNo;

        public GetStudentProfileBasicDetailsAsyncTask(Long enquiryNo) {
            this.enquiryNo = enquiryNo;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Map<String, Object> p = new HashMap<>();
                p.put("enquiryNo", enquiryNo);
                if (instituteId != null) {
                    p.put("instituteId", instituteId);
                }
                if (StringUtility.isNotEmpty(instCode)) {
                    p.put("instCode", instCode);
                }
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/studentProfileDetails", "post", p, LoginActivity.EISC_ACCESS_TOKEN);
            } catch (Throwable e) {
                Log.e(LOG_TAG, "== Exception in fetching user profile data Exception:" + e);
                return "ERROR: Failed to find datails";
            }
        }

        @Override
        protected void onPreExecute() {
            showProgress(true);
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
        }

        @Override
        protected void onPostExecute(final String result) {

            try {
                // An error reply is shown word for word in a dialog that closes the activity.
                if (HttpUtil.hasError(result)) {
                    final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Unable to process")
                            .setMessage(result).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    StudentProfileViewActivity.this.finish();
                                }
                            }).create();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface arg0) {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));

                        }
                    });
                    dialog.show();
                    // Returning here skips showProgress(false), so the progress bar stays behind
                    // the dialog until the activity finishes.
                    return;
                } else {
                    // A parsed profile replaces dto, and successHandler redraws every view from
                    // it.
                    dto = JsonUtil.jsonToObject(result, StudentProfileBasicDetails.class);
                    successHandler();
                }
            } catch (Throwable e) {
                Log.e(LOG_TAG, "" + e);
                final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Unable to process")
                        .setMessage("Please try again.\nError: " + e.getMessage()).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                StudentProfileViewActivity.this.finish();
                            }
                        }).create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));

                    }
                });
                dialog.show();
            }

            showProgress(false);
        }

    }

    /**
     * Sends the contact number currently in etContactNo, with the stored type and contact id. Only
     * a reply of "true" (ignoring case) updates the shown number.
     */
    public class UpdateUserContactNoAsyncTask extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> p = new HashMap<>();
            p.put("contactNo", etContactNo.getText().toString());
            p.put("contactNoType", dto.getContactNoType());
            p.put("contactId", dto.getContactId());
            if (instituteId != null) {
                p.put("instituteId", instituteId);
            }

            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/updateUserContactNo", "post", p, LoginActivity.EISC_ACCESS_TOKEN);

        }

        @Override
        protected void onPostExecute(final String response) {

            try {

                Log.i(LOG_TAG, "==>UPDATE Contact No ---Response =>" + response);
                // Three outcomes: an error reply is shown as it is, "true" copies the new number
                // into tvContactNo, and anything else shows a generic failure. Any exception while
                // handling the reply gets the same generic failure.
                if (HttpUtil.hasError(response)) {
                    customDialogWithMsg.showDialogMessage("Unable to process", response, false);
                } else if (StringUtility.isNotEmpty(response) && response.equalsIgnoreCase("true")) {

                    tvContactNo.setText(etContactNo.getText().toString());
                    Toast.makeText(context, "Contact no. updated", Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard(etContactNo);
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update contact no., please try again.", false);
                }

            } catch (Throwable e) {
                Log.e(LOG_TAG, "" + e);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update contact no., please try again.", false);

            }
        }

    }

    /**
     * Sends the email currently in etEmail for the stored contact id. On a "true" reply it copies
     * the value into tvEmail and hides the keyboard.
     */
    public class UpdateUserEmailAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> p = new HashMap<>();
            p.put("email", etEmail.getText().toString());
            p.put("contactId", dto.getContactId());
            if (instituteId != null) {
                p.put("instituteId", instituteId);
            }

            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/updateUserEmail", "post", p, LoginActivity.EISC_ACCESS_TOKEN);

        }

        @Override
        protected void onPostExecute(final String response) {

            try {

                Log.i(LOG_TAG, "==>UPDATE EMAIL ---Response =>" + response);
                // Any reply other than an error or "true" (ignoring case) shows a fixed failure
                // dialog, and tvEmail keeps its old value.
                if (HttpUtil.hasError(response)) {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update contact no., please try again.", false);
                } else if (StringUtility.isNotEmpty(response) && response.equalsIgnoreCase("true")) {

                    tvEmail.setText(etEmail.getText().toString());
                    Toast.makeText(context, "Email updated", Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard(etEmail);
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update email, please try again.", false);
                }

            } catch (Throwable e) {
                Log.e(LOG_TAG, "" + e);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update email, please try again.", false);
            }
        }
    }

    /**
     * Sends the guardian name as contactPerson for the stored contact id. On a "true" reply it
     * copies the value into tvGuardianName; error replies are shown as they are.
     */
    public class UpdateUserGuardianNameAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> p = new HashMap<>();
            p.put("contactPerson", etGuardianName.getText().toString());
            p.put("contactId", dto.getContactId());
            if (instituteId != null) {
                p.put("instituteId", instituteId);
            }

            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/updateUserContactPerson", "post", p, LoginActivity.EISC_ACCESS_TOKEN);

        }

        @Override
        protected void onPostExecute(final String response) {

            try {
                Log.i(LOG_TAG, "==>UPDATE Guardian Name ---Response =>" + response);
                if (HttpUtil.hasError(response)) {
                    customDialogWithMsg.showDialogMessage("Unable to process", response, false);
                } else if (StringUtility.isNotEmpty(response) && response.equalsIgnoreCase("true")) {
                    tvGuardianName.setText(etGuardianName.getText().toString());
                    Toast.makeText(context, "Guardian name updated", Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard(etGuardianName);
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to Guardian name, please try again.", false);
                }

            } catch (Throwable e) {
                Log.e(LOG_TAG, "" + e);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to Guardian name, please try again.", false);

            }
        }

    }

    /**
     * Sends the guardian number as contactPersonNo for the stored contact id. On a "true" reply it
     * copies the value into tvGuardianNo; error replies are shown as they are.
     */
    public class UpdateUserGuardianNoAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> p = new HashMap<>();
            p.put("contactPersonNo", etGuardianNo.getText().toString());
            p.put("contactId", dto.getContactId());
            if (instituteId != null) {
                p.put("instituteId", instituteId);
            }

            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/updateUserContactPersonNo", "post", p, LoginActivity.EISC_ACCESS_TOKEN);

        }

        @Override
        protected void onPostExecute(final String response) {

            try {
                Log.i(LOG_TAG, "==>UPDATE Guardian No ---Response =>" + response);
                if (HttpUtil.hasError(response)) {
                    customDialogWithMsg.showDialogMessage("Unable to process", response, false);
                } else if (StringUtility.isNotEmpty(response) && response.equalsIgnoreCase("true")) {
                    tvGuardianNo.setText(etGuardianNo.getText().toString());
                    Toast.makeText(context, "Guardian no. updated", Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard(etGuardianNo);
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to Guardian No., please try again.", false);
                }

            } catch (Throwable e) {
                Log.e(LOG_TAG, "" + e);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to Guardian No., please try again.", false);

            }
        }

    }

    /**
     * Sends the chosen account status for the student's user id. Only a "true" reply stores it in
     * dto.
     */
    public class UpdateUserAccountStatusAsyncTask extends AsyncTask<Void, Void, String> {
        String status;

        public UpdateUserAccountStatusAsyncTask(String status) {
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows only the progress bar, unlike showProgress, so the profile stays visible
            // during this request.
            profileViewProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {

            Map<String, Object> p = new HashMap<>();
            p.put("userId", dto.getUserId());
            p.put("status", status);
            if (instituteId != null) {
                p.put("instituteId", instituteId);
            }

            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/updateUserStatus", "post", p, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(final String response) {
            profileViewProgressBar.setVisibility(View.GONE);
            try {

                Log.i(LOG_TAG, "==>UPDATE User/Account Status ---Response =>" + response);
                if (HttpUtil.hasError(response)) {
                    customDialogWithMsg.showDialogMessage("Unable to process", response, false);
                    return;
                } else if (StringUtility.isNotEmpty(response) && response.equalsIgnoreCase("true")) {
                    // The dto is updated only after the server confirms, so later status dialogs
                    // compare against the confirmed value.
                    dto.setUserStatus(status);
                    Toast.makeText(context, "Account is " + status, Toast.LENGTH_SHORT).show();
                } else {
                    customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update account status, please try again.", false);
                }

            } catch (Throwable e) {
                Log.e(LOG_TAG, "" + e);
                customDialogWithMsg.showDialogMessage("Unable to process", "Unable to update account status, please try again.", false);

            }
            // Repaints the badge from the dto. After a success it shows the new status; after a
            // failed or unexpected reply it goes back to the old one, undoing the early repaint
            // done by the status dialog.
            setUserAccountStatusBG(dto.getUserStatus());
        }

    }

}
