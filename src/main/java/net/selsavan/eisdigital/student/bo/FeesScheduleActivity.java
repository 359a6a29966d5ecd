/*
 * Loads and shows one student's fees schedule report from the server. onCreate reads a
 * GetFeesScheduleParam from the intent extras, binds the views and starts an AsyncTask that posts
 * the non-null ids to a role-specific viewScheduleReport endpoint with the stored access token.
 * The JSON reply is parsed into RestFeesScheduleReportDTO, or the activity shows a toast and
 * finishes. setDataToView fills the student header, then the course section in one of two layouts
 * chosen by the configcourse_wise_emi flag, then one row per payment schedule entry with the
 * uncleared-cheque totals. Swipe-to-refresh reruns the same fetch, and the fill methods clear
 * their row containers before adding rows again.
 */
package net.selsavan.eisdigital.student.bo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.stud.command.StudentScheduleCommand;
import com.selsavan.stud.dto.GetFeesScheduleParam;
import com.selsavan.stud.dto.RestFeesScheduleReportDTO;
import com.selsavan.stud.hib.Coursesubscription;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.AmountFormatter;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class FeesScheduleActivity extends AppCompatActivity {

    Context context;
    /**
     * Read once from the launching intent and reused unchanged for the first load and for every
     * refresh.
     */
    GetFeesScheduleParam feesScheduleParam;
    SwipeRefreshLayout refreshLayoutFeesSchedule;
    /**
     * Looked up once in initComponent; the row containers among them are emptied and refilled on
     * each load.
     */
    LinearLayout layoutGuardian, layoutPaymentDetail, layoutFeesDetails, layoutFeesDetailsTitle, layoutUnclearedPDC, layoutCourseSubscription, layoutTotalCourseSub, layoutCourseSubSimple;
    TextView tvStudentName, tvCommAmount, tvPaidAmount, tvUnpaidAmount, tvBatch, tvRegNo, tvGrossAmount, tvDiscountAmount, tvMobileNo, tvReceiptNo, tvMode, tvStatus, tvPaymentDetail, tvRegDate;
    /**
     * Reassigned to the views of each inflated row inside the fill loops, so after a load they
     * point at the last row or total row built.
     */
    TextView tvCourseName, tvAmount, tvDetail, tvIncomeType, tvInstallmentDate, tvCourseSubscription, tvTaxAmount, tvTaxPrcnt;
    ImageView ivStudProfPic;
    TextView tvGuardianNo, tvGuardianName, tvPDCUnpaid, tvPDCRemaining, tvPDCTitleTotalPaid, tvPDCPaid, tvTitleGuardian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fees_schedule);
        // The returned action bar is used without a null check, so the activity theme must provide
        // one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // initComponent must run first, because the load reads feesScheduleParam and the views it
        // assigns.
        initComponent();
        prepareFeesScheduleView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The Up arrow acts like Back and leaves this screen; the result of the superclass call is
        // still returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initComponent() {
        context = this;
        // The launching intent must carry extras holding a GetFeesScheduleParam under
        // "scheduleParam"; missing extras or another type make this line throw.
        feesScheduleParam = (GetFeesScheduleParam) getIntent().getExtras().get("scheduleParam");
        refreshLayoutFeesSchedule = findViewById(R.id.refreshLayoutFeesSchedule);
        // Pulling down refetches with the same param, and the whole report is rebuilt from the new
        // reply.
        refreshLayoutFeesSchedule.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                prepareFeesScheduleView();
            }
        });

        layoutGuardian = findViewById(R.id.layoutGuardian);
        tvStudentName = findViewById(R.id.tvStudentName);
        tvMobileNo = findViewById(R.id.tvMobileNo);
        tvRegNo = findViewById(R.id.tvRegNo);
        tvRegDate = findViewById(R.id.tvRegDate);
        tvGuardianName = findViewById(R.id.tvGuardianName);
        tvGuardianNo = findViewById(R.id.tvGuardianNo);
        tvBatch = findViewById(R.id.tvBatch);
        ivStudProfPic = findViewById(R.id.ivStudProfPic);
        tvTitleGuardian = findViewById(R.id.tvTitleGuardian);
        tvPDCUnpaid = findViewById(R.id.tvPDCUnpaid);
        tvPDCRemaining = findViewById(R.id.tvPDCRemaining);
        tvPDCPaid = findViewById(R.id.tvPDCPaid);
        tvPDCTitleTotalPaid = findViewById(R.id.tvPDCTitleTotalPaid);

        tvPaymentDetail = findViewById(R.id.tvPaymentDetail);
        layoutCourseSubSimple = findViewById(R.id.layoutCourseSubSimple);
        layoutCourseSubscription = findViewById(R.id.layoutCourseSubscription);
        layoutTotalCourseSub = findViewById(R.id.layoutTotalCourseSub);
        layoutPaymentDetail = findViewById(R.id.layoutPaymentDetail);
        layoutFeesDetails = findViewById(R.id.layoutFeesDetails);
        layoutFeesDetailsTitle = findViewById(R.id.layoutFeesDetailsTitle);
        layoutUnclearedPDC = findViewById(R.id.layoutUnclearedPDC);
    }

    /**
     * Single load entry point, shared by onCreate and the refresh listener.
     */
    private void prepareFeesScheduleView() {
        getFeesScheduleData();
    }

    //  ==================== to get fees schedule=======================================
    private void getFeesScheduleData() {
        // A new task is created on each call, because an AsyncTask instance can be executed only
        // once.
        new GetFeesScheduleAsyncTask().execute(feesScheduleParam);
    }

    class GetFeesScheduleAsyncTask extends AsyncTask<GetFeesScheduleParam, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, so the spinner also shows on the first
            // load, which no swipe started.
            refreshLayoutFeesSchedule.setRefreshing(true);
        }

        @Override
        protected String doInBackground(GetFeesScheduleParam... params) {
            // Only the first argument is used; execute is always called with exactly one param.
            GetFeesScheduleParam param = params[0];

            // Only non-null ids are sent; for example, a param with only studentId and instCode
            // set gives a two-entry map.
            Map<String, String> paramMap = new HashMap<String, String>(0);
            if (param.getStudentId() != null)
                paramMap.put("studentId", param.getStudentId());
            if (param.getEnquiryId() != null)
                paramMap.put("enquiryId", param.getEnquiryId());
            if (param.getInstCode() != null)
                paramMap.put("instCode", param.getInstCode());
            if (param.getInstituteId() != null)
                paramMap.put("instituteId", param.getInstituteId());

            // The path embeds the logged-in role in lower case, for example role "STUDENT" gives
            // EISC_URL + "/rest/student/viewScheduleReport". EISC_ROLE must be non-null here.
            String scheduleReportUrl = HttpUtil.EISC_URL
                    + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase()
                    + "/viewScheduleReport";

            // With no ids set, null is passed instead of an empty map; how send treats either case
            // is up to HttpUtil.
            if (paramMap.size() > 0)

                return HttpUtil.send(scheduleReportUrl, "post", paramMap, LoginActivity.EISC_ACCESS_TOKEN);
            else
                return HttpUtil.send(scheduleReportUrl, "post", null, LoginActivity.EISC_ACCESS_TOKEN);

        }

        @Override
        protected void onPostExecute(String responsJsonStr) {
            // Runs on the UI thread; the spinner is stopped before the reply is handled, whether
            // the reply is good or bad.
            refreshLayoutFeesSchedule.setRefreshing(false);
            getFeesScheduleSuccessHandler(responsJsonStr);
        }
    }

    /**
     * Handles failure as well as success: a failed, error-flagged or empty reply shows a toast and
     * closes the activity, so the user never sees an empty report.
     */
    private void getFeesScheduleSuccessHandler(String resJsonStrFeesResScheduleRpt) {

        if (HttpUtil.isFailed(resJsonStrFeesResScheduleRpt) || HttpUtil.hasError(resJsonStrFeesResScheduleRpt) || StringUtility.isEmpty(resJsonStrFeesResScheduleRpt)) {
            Toast.makeText(getApplicationContext(), "Failed to get Fees Schedule Report Details", Toast.LENGTH_LONG).show();
            finish();
        } else {
            // A reply that does not parse into the DTO is handled the same way as a failed
            // request.
            RestFeesScheduleReportDTO restFeesSchedulRpt = JsonUtil.jsonToObject(resJsonStrFeesResScheduleRpt, RestFeesScheduleReportDTO.class);
            if (restFeesSchedulRpt != null) {
                setDataToView(restFeesSchedulRpt);
            } else {

                Toast.makeText(getApplicationContext(), "Failed to get Fees Schedule Report Details", Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }

    /**
     * Assumes the DTO's studentDetails, student and contact parts are present, since each is
     * dereferenced without a check.
     */
    private void setDataToView(RestFeesScheduleReportDTO restFeesSchedulRpt) {

        // The last name is added only when non-empty; for example "Asha" and "Rao" give "Asha
        // Rao", while an empty last name leaves just "Asha".
        String studentName = restFeesSchedulRpt.getStudentDetails().getFirstName();
        if (StringUtility.isNotEmpty(restFeesSchedulRpt.getStudentDetails().getLastName()))
            studentName += " " + restFeesSchedulRpt.getStudentDetails().getLastName();

        tvStudentName.setText(studentName);
        tvRegNo.setText(restFeesSchedulRpt.getStudent().getRegNo());

        // The date is prefixed with ", " so it reads on from the registration number, for example
        // "R123" followed by ", " and the formatted date.
        String regDate = ", " + DateUtility.dateToString(restFeesSchedulRpt.getStudent().getRegDate());
        tvRegDate.setText(regDate);

        // With no photo path the image view is hidden. Otherwise the URL is the upload root, the
        // path separator ("/" on Android) and the photo path.
        if (StringUtility.isEmpty(restFeesSchedulRpt.getStdPhoto())) {
            ivStudProfPic.setVisibility(View.GONE);
        } else {
            String picUrl = HttpUtil.EISC_UPLOAD_ACCESS_ROOT + File.separator + restFeesSchedulRpt.getStdPhoto();
            UtilityService.setPictureToImageViewByURL(ivStudProfPic, picUrl);
        }
        tvMobileNo.setText(restFeesSchedulRpt.getContact().getMobileNo());

        // The guardian block is shown only when both the relation and the contact person are
        // non-empty. The relation text serves as the block's title.
        if (StringUtility.isEmpty(restFeesSchedulRpt.getContact().getRalationWith()) || StringUtility.isEmpty(restFeesSchedulRpt.getContact().getContactPerson())) {
            layoutGuardian.setVisibility(View.GONE);

        } else {
            String relationWith = restFeesSchedulRpt.getContact().getRalationWith();
            String guardianName = restFeesSchedulRpt.getContact().getContactPerson();


            tvTitleGuardian.setText(relationWith);
            tvGuardianName.setText(guardianName);


            // The guardian number is prefixed with ", " to follow the name on one line; an empty
            // number leaves the view's text unchanged.
            if (StringUtility.isNotEmpty(restFeesSchedulRpt.getContact().getContactPersonNo())) {
                String guardianNo = ", " + restFeesSchedulRpt.getContact().getContactPersonNo();
                tvGuardianNo.setText(guardianNo);
            }
            layoutGuardian.setVisibility(View.VISIBLE);
        }

        String batches = restFeesSchedulRpt.getBatches();
        tvBatch.setText(batches);
        // The course section fills the paid and remaining figures of the uncleared-cheque panel.
        // The payment section fills its unpaid figure and decides whether the panel shows.
        setCourseSubscriptionLayout(restFeesSchedulRpt);
        setPaymentDetailLayout(restFeesSchedulRpt);

    }

    /**
     * Builds either one detailed row per subscription plus a totals row (course-wise EMI), or a
     * simple fee list followed by total, discount and committed rows.
     */
    public void setCourseSubscriptionLayout(final RestFeesScheduleReportDTO restFeesSchedulRpt) {
        // Running totals, summed per subscription in the course-wise branch and fed to the totals
        // row. Only grossAmount is used in the simple branch.
        Double grossAmount = 0.0;
        Double discountAmount = 0.0;
        Double commAmount = 0.0;
        Double paidAmount = 0.0;
        Double remaingAmount = 0.0;
        // Both containers are emptied so a refresh replaces the rows instead of appending to them.
        layoutCourseSubscription.removeAllViews();
        layoutFeesDetails.removeAllViews();

        // Sets which sections are visible before either branch fills them.
        courseWiseEMISettingSetup(restFeesSchedulRpt);

        // A null flag counts as false and selects the simple layout, matching the check in
        // courseWiseEMISettingSetup.
        if (restFeesSchedulRpt.getConfigcourse_wise_emi() != null && restFeesSchedulRpt.getConfigcourse_wise_emi()) {
            layoutCourseSubSimple.setVisibility(View.GONE);
            // getSubCourses must be non-null; an empty list leaves no course rows and gives a
            // totals row of zeros.
            for (Coursesubscription subCourse : restFeesSchedulRpt.getSubCourses()) {

                LinearLayout layout;
                LayoutInflater layoutInflater = getLayoutInflater();
                // Inflated without a parent, so the row gets no layout params from the XML; they
                // are set explicitly below.
                layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_fees_schedule_course_subs_row, null, false);
                //set margin in linear layout..
                LinearLayout.LayoutParams layoutfeesparam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The margins are raw pixels, not dp, so the spacing varies with screen density.
                layoutfeesparam.setMargins(5, 5, 5, 10);
                layout.setLayoutParams(layoutfeesparam);

                tvCourseSubscription = layout.findViewById(R.id.tvCourseSubscription);
                tvCourseName = layout.findViewById(R.id.tvCourseName);
                tvGrossAmount = layout.findViewById(R.id.tvGrossAmount);
                tvDiscountAmount = layout.findViewById(R.id.tvDiscountAmount);
                tvCommAmount = layout.findViewById(R.id.tvCommAmount);
                tvPaidAmount = layout.findViewById(R.id.tvPaidAmount);
                tvUnpaidAmount = layout.findViewById(R.id.tvUnpaidAmount);

                tvCourseName.setText(subCourse.getCourse().getName());
                tvGrossAmount.setText(AmountFormatter.doubleFormatter(subCourse.getGrossFees()));
                // Discount is gross minus committed and paid is committed minus remaining; for
                // example gross 50000, committed 45000 and remaining 20000 give discount 5000 and
                // paid 25000.
                Double discAmt = subCourse.getGrossFees() - subCourse.getCommittedFees();
                tvDiscountAmount.setText(AmountFormatter.doubleFormatter(discAmt));
                tvCommAmount.setText(AmountFormatter.doubleFormatter(subCourse.getCommittedFees()));
                Double paidAmt = subCourse.getCommittedFees() - subCourse.getRemainingFees();
                tvPaidAmount.setText(AmountFormatter.doubleFormatter(paidAmt));
                tvUnpaidAmount.setText(AmountFormatter.doubleFormatter(subCourse.getRemainingFees()));

                // The same per-row values are summed so the totals row matches the column sums.
                grossAmount += subCourse.getGrossFees();
                discountAmount += discAmt;
                commAmount += subCourse.getCommittedFees();
                paidAmount += paidAmt;
                remaingAmount += subCourse.getRemainingFees();
                layoutCourseSubscription.addView(layout);
            }

            // In this layout only the remaining amount goes into the panel; the paid figure and
            // its title are hidden by courseWiseEMISettingSetup.
            tvPDCRemaining.setText(AmountFormatter.doubleFormatter(remaingAmount));
            setTotalCourseSubscription(grossAmount, discountAmount, commAmount, paidAmount, remaingAmount);
        } else {
            // Simple layout: each course shows its course fee from getCourse().getFees(), not the
            // subscription's gross or committed fees, and grossAmount sums those fees.
            layoutCourseSubSimple.setVisibility(View.VISIBLE);
            for (Coursesubscription subCourse : restFeesSchedulRpt.getSubCourses()) {
                LinearLayout layout;
                LayoutInflater layoutInflater = getLayoutInflater();
                layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_fees_details_without_course_wise_emi, null, false);

                // Local views scoped to this row; the same-named fields are not touched here.
                TextView tvCourseFees = layout.findViewById(R.id.tvCourseFees);
                TextView tvCourseName = layout.findViewById(R.id.tvCourseName);

                tvCourseName.setText(subCourse.getCourse().getName());
                grossAmount += subCourse.getCourse().getFees();
                tvCourseFees.setText(AmountFormatter.doubleFormatter(subCourse.getCourse().getFees()));
                layoutFeesDetails.addView(layout);
            }

            // Paid is taken from the student-level totals rather than from per-course rows; for
            // example committed 45000 and remaining 20000 give 25000.
            Double paidAmt = restFeesSchedulRpt.getStudent().getCommittedFee() - restFeesSchedulRpt.getStudent().getRemainingFee();
            tvPDCPaid.setText(AmountFormatter.doubleFormatter(paidAmt));
            tvPDCRemaining.setText(AmountFormatter.doubleFormatter(restFeesSchedulRpt.getStudent().getRemainingFee()));

            // Appended after the course rows in this order, so the list ends with total, discount
            // and committed.
            setTotalFeesDetail(grossAmount);
            setTotalFeesDiscount(restFeesSchedulRpt);
            setTotalFeesCommitted(restFeesSchedulRpt);

        }

    }

    /**
     * The totals row reuses the per-course row layout with a highlight colour. The container is
     * cleared first, so a refresh keeps a single totals row.
     */
    private void setTotalCourseSubscription(Double grossAmount, Double discountAmount, Double commAmount, Double paidAmount, Double remaingAmount) {
        layoutTotalCourseSub.removeAllViews();

        LinearLayout layoutfeeDetail;
        LayoutInflater layoutInflater1 = getLayoutInflater();
        layoutfeeDetail = (LinearLayout) layoutInflater1.inflate(R.layout.layout_fees_schedule_course_subs_row, null, false);
        layoutfeeDetail.setBackgroundColor(getResources().getColor(R.color.course_name_highlighter));

        tvCourseSubscription = layoutfeeDetail.findViewById(R.id.tvCourseSubscription);
        tvCourseName = layoutfeeDetail.findViewById(R.id.tvCourseName);
        tvGrossAmount = layoutfeeDetail.findViewById(R.id.tvGrossAmount);
        tvDiscountAmount = layoutfeeDetail.findViewById(R.id.tvDiscountAmount);
        tvCommAmount = layoutfeeDetail.findViewById(R.id.tvCommAmount);
        tvPaidAmount = layoutfeeDetail.findViewById(R.id.tvPaidAmount);
        tvUnpaidAmount = layoutfeeDetail.findViewById(R.id.tvUnpaidAmount);

        tvCourseName.setText("Total (INR)");
        tvGrossAmount.setText(AmountFormatter.doubleFormatter(grossAmount));
        tvDiscountAmount.setText(AmountFormatter.doubleFormatter(discountAmount));

        tvCommAmount.setText(AmountFormatter.doubleFormatter(commAmount));
        tvPaidAmount.setText(AmountFormatter.doubleFormatter(paidAmount));
        tvUnpaidAmount.setText(AmountFormatter.doubleFormatter(remaingAmount));
        layoutTotalCourseSub.addView(layoutfeeDetail);

    }

    /**
     * Adds one row per schedule entry and sums the amounts of entries with no payment status into
     * the uncleared-cheque figure shown below the list.
     */
    public void setPaymentDetailLayout(final RestFeesScheduleReportDTO restFeesSchedulRpt) {
        Double pdcAmount = 0.0;
        // Cleared on every load so a refresh does not duplicate rows.
        layoutPaymentDetail.removeAllViews();
        // A null or empty list hides the section header, the row container and the
        // uncleared-cheque panel.
        if (restFeesSchedulRpt.getScheduleCommandList() == null || restFeesSchedulRpt.getScheduleCommandList().isEmpty()) {
            if (tvPaymentDetail != null)
                tvPaymentDetail.setVisibility(View.GONE);
            layoutPaymentDetail.setVisibility(View.GONE);
            layoutUnclearedPDC.setVisibility(View.GONE);

        } else {
            if (tvPaymentDetail != null)
                tvPaymentDetail.setVisibility(View.VISIBLE);
            layoutPaymentDetail.setVisibility(View.VISIBLE);
            layoutUnclearedPDC.setVisibility(View.VISIBLE);
            for (StudentScheduleCommand scheduleCommand : restFeesSchedulRpt.getScheduleCommandList()) {
                LinearLayout layoutPaymentDetails;
                LayoutInflater layoutInflater = getLayoutInflater();
                layoutPaymentDetails = (LinearLayout) layoutInflater.inflate(R.layout.layout_payment_detail_row, null, false);

                //set margin in linear layout..
                LinearLayout.LayoutParams paymentDparam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paymentDparam.setMargins(5, 5, 5, 10);
                layoutPaymentDetails.setLayoutParams(paymentDparam);

                // This local is the row's own view and is not used further; the null-checked field
                // above is the section header.
                TextView tvPaymentDetail = layoutPaymentDetails.findViewById(R.id.tvPaymentDetail);
                tvIncomeType = layoutPaymentDetails.findViewById(R.id.tvIncomeType);
                tvReceiptNo = layoutPaymentDetails.findViewById(R.id.tvReceiptNo);
                tvInstallmentDate = layoutPaymentDetails.findViewById(R.id.tvInstallmentDate);
                tvAmount = layoutPaymentDetails.findViewById(R.id.tvAmount);
                tvStatus = layoutPaymentDetails.findViewById(R.id.tvStatus);
                tvMode = layoutPaymentDetails.findViewById(R.id.tvMode);
                tvDetail = layoutPaymentDetails.findViewById(R.id.tvDetail);
                tvTaxAmount = layoutPaymentDetails.findViewById(R.id.tvTaxAmount);
                tvTaxPrcnt = layoutPaymentDetails.findViewById(R.id.tvTaxPrcnt);

                // Income type is shown only when present and not "Student" (case-insensitive).
                // Otherwise the view keeps the visibility set in the row layout.
                if (StringUtility.isNotEmpty(scheduleCommand.getIncomeType()) && !scheduleCommand.getIncomeType().equalsIgnoreCase("Student")) {
                    tvIncomeType.setText(scheduleCommand.getIncomeType());
                    tvIncomeType.setVisibility(View.VISIBLE);
                }
                // "N/A" stands in when the entry has no receipt id.
                tvReceiptNo.setText(StringUtility.isNotEmpty(scheduleCommand.getRecieptId()) ? scheduleCommand.getRecieptId() : "N/A");
                // With no date, the date's parent row is hidden, so that parent must be a
                // LinearLayout or the cast fails.
                if (scheduleCommand.getInstallmentDate() != null) {
                    String instDate = DateUtility.dateToString(scheduleCommand.getInstallmentDate());
                    tvInstallmentDate.setText(instDate);
                } else {
                    ((LinearLayout) tvInstallmentDate.getParent()).setVisibility(View.GONE);
                }

                String installmentAmount = AmountFormatter.doubleFormatter(scheduleCommand.getInstallmentAmount());
                tvAmount.setText(installmentAmount);

                // An empty status counts as uncleared and adds to pdcAmount; for example two
                // entries of 5000 with no status and one "Paid" entry give 10000.
                if (StringUtility.isEmpty(scheduleCommand.getPaymentyStatus())) {
                    tvStatus.setText("Uncleared");
                    pdcAmount += scheduleCommand.getInstallmentAmount();
                } else {
                    // Only the status "Unpaid (EMI)", in any letter case, is coloured red; the
                    // line after this block sets the status text for every non-empty status.
                    if (StringUtility.isNotEmpty(scheduleCommand.getPaymentyStatus()) && scheduleCommand.getPaymentyStatus().equalsIgnoreCase("Unpaid (EMI)")) {
                        tvStatus.setText(scheduleCommand.getPaymentyStatus());
                        tvStatus.setTextColor(getResources().getColor(R.color.red));

                    }
                    tvStatus.setText(scheduleCommand.getPaymentyStatus());
                }

                tvMode.setText(scheduleCommand.getPaymentMode());
                if (StringUtility.isEmpty(scheduleCommand.getDetails()))
                    ((LinearLayout) tvDetail.getParent()).setVisibility(View.GONE);
                else
                    tvDetail.setText(scheduleCommand.getDetails());


                // A null tax amount shows blank, and a null percentage shows " 0 %"; otherwise the
                // formatted value is shown with " %" appended.
                tvTaxAmount.setText(scheduleCommand.getTaxAmount() != null ? AmountFormatter.doubleFormatter(scheduleCommand.getTaxAmount()) : "");
                tvTaxPrcnt.setText(scheduleCommand.getTaxPercentage() != null ? AmountFormatter.doubleFormatter(scheduleCommand.getTaxPercentage()) + " %" : " 0 %");
                layoutPaymentDetail.addView(layoutPaymentDetails);
            }

            // Written even when zero, but the visibility check below may hide the panel.
            tvPDCUnpaid.setText(AmountFormatter.doubleFormatter(pdcAmount));

            // This overrides the VISIBLE set above: any total below 1, including zero, hides the
            // panel.
            if (pdcAmount < 1)
                layoutUnclearedPDC.setVisibility(View.GONE);
            else
                layoutUnclearedPDC.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In the simple layout the total is the sum of the course fees listed above it, not the
     * committed fee.
     */
    private void setTotalFeesDetail(Double grossAmount) {
        LinearLayout layout;
        LayoutInflater layoutInflater = getLayoutInflater();
        layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_fees_details_without_course_wise_emi, null, false);
        layout.setBackgroundColor(getResources().getColor(R.color.course_name_highlighter));

        TextView tvCourseFees = layout.findViewById(R.id.tvCourseFees);
        TextView tvCourseName = layout.findViewById(R.id.tvCourseName);

        tvCourseName.setText("Total");
        tvCourseFees.setText(AmountFormatter.doubleFormatter(grossAmount));
        layoutFeesDetails.addView(layout);
    }

    /**
     * The discount comes from the report's own getDiscount value, not from the listed course fees.
     */
    private void setTotalFeesDiscount(RestFeesScheduleReportDTO restFeesSchedulRpt) {
        LinearLayout layout;
        LayoutInflater layoutInflater = getLayoutInflater();
        layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_fees_details_without_course_wise_emi, null, false);
        layout.setBackgroundColor(getResources().getColor(R.color.backgroundQuit));

        TextView tvCourseFees = layout.findViewById(R.id.tvCourseFees);
        TextView tvCourseName = layout.findViewById(R.id.tvCourseName);

        tvCourseName.setText("Discount");
        tvCourseFees.setText(AmountFormatter.doubleFormatter(restFeesSchedulRpt.getDiscount()));
        layoutFeesDetails.addView(layout);
    }

    private void setTotalFeesCommitted(RestFeesScheduleReportDTO restFeesSchedulRpt) {
        LinearLayout layout;
        LayoutInflater layoutInflater = getLayoutInflater();
        layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_fees_details_without_course_wise_emi, null, false);
        layout.setBackgroundColor(getResources().getColor(R.color.lacture_highlighter));

        TextView tvCourseFees = layout.findViewById(R.id.tvCourseFees);
        TextView tvCourseName = layout.findViewById(R.id.tvCourseName);

        tvCourseName.setText("Committed");
        // Converted with plain string concatenation rather than AmountFormatter, so its format can
        // differ from the other amount rows.
        tvCourseFees.setText(restFeesSchedulRpt.getStudent().getCommittedFee() + "");
        layoutFeesDetails.addView(layout);
    }

    /**
     * Course-wise mode shows the subscription container and hides the simple fee list, its title
     * and the paid figure of the panel; the simple mode does the reverse.
     */
    private void courseWiseEMISettingSetup(RestFeesScheduleReportDTO restFeesSchedulRpt) {
        if (restFeesSchedulRpt.getConfigcourse_wise_emi() != null && restFeesSchedulRpt.getConfigcourse_wise_emi()) {
            layoutCourseSubscription.setVisibility(View.VISIBLE);
            layoutFeesDetails.setVisibility(View.GONE);
            layoutFeesDetailsTitle.setVisibility(View.GONE);
            tvPDCTitleTotalPaid.setVisibility(View.GONE);
            tvPDCPaid.setVisibility(View.GONE);
        } else {
            layoutCourseSubscription.setVisibility(View.GONE);
            layoutFeesDetails.setVisibility(View.VISIBLE);
            layoutFeesDetailsTitle.setVisibility(View.VISIBLE);
            tvPDCTitleTotalPaid.setVisibility(View.VISIBLE);
            tvPDCPaid.setVisibility(View.VISIBLE);
        }
    }
}
