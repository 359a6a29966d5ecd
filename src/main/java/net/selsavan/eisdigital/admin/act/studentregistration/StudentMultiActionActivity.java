/*
 * Turns one registered student into a hub of actions: payment, fee schedule, EMI definition,
 * profile view, photo upload, feedback, notifications and dynamic fields. onCreate reads the
 * registration result and schedule parameters from the launching intent and copies the student and
 * enquiry ids into the schedule parameters that later screens receive. Each click goes through
 * MyOnclickListener to one action method. Server calls run in AsyncTasks that post JSON to a
 * role-specific REST path and report back through the shared CustomDialogWithMsg. In course-wise
 * EMI mode, a popup lists subscribed courses and its adapter routes a row click to openDefineEMI.
 */
package net.selsavan.eisdigital.admin.act.studentregistration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.mobile.domain.StudentProfileBasicDetails;
import com.selsavan.stud.command.PaymentCommand;
import com.selsavan.stud.dto.GetFeesScheduleParam;
import com.selsavan.stud.dto.StudentRegResponseCommand;
import com.selsavan.stud.hib.Coursesubscription;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.ChoosePhoto;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.ImageUtility;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.RoundedImageView;
import net.selsavan.eisdigital.util.StringUtility;

public class StudentMultiActionActivity extends AppCompatActivity {

    /**
     * Clickable tiles, one per action; each is wired to a MyOnclickListener in initComponent.
     */
    GridLayout layoutPay
            , layoutPhoto
            , layoutFullview
            , layoutDefineEMI
            , layoutFeesSchedule
            , layoutStudentFeedback
            , layoutNotification
            , layoutDynamicFields;
    TextView tvPay, tvDefineEMI, tvFullview, tvPhoto, tvFeesSchedule;
    CustomDialogWithMsg customDialogWithMsg;
    StudentRegResponseCommand regResponseCommand;
    /**
     * Request code expected back from the photo chooser for the pick-or-capture step;
     * onActivityResult compares against it.
     */
    private final int PICK_IMAGE_REQUEST = 101;
    /**
     * Request code for the crop step; once it returns, the cropped image is decoded, shown and
     * uploaded.
     */
    private final int CROPING_CODE = 102;
    ChoosePhoto choosePhoto;
    Context context;
    RoundedImageView ivUser;
    String encodedPhoto;
    /**
     * Boxed flag from the intent; null is treated the same as false wherever it is tested.
     */
    Boolean courseWiseEMI;
    /**
     * Inflated popup content, kept so prepareCourseSubView can find its loading and data sections
     * after the server responds.
     */
    RelativeLayout popupLayout;
    AlertDialog courseSubscriptionDialog;
    /**
     * Carries only the student's name, set in onCreate, and is handed to the payment screens.
     */
    StudentProfileBasicDetails dto = new StudentProfileBasicDetails();
    Long enquiryNo;
    String studentName;
    Integer studentId;

    GetFeesScheduleParam scheduleParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores any photo-chooser state saved in onSaveInstanceState, so a camera or crop
        // result that arrives after the activity is recreated still has its Uris.
        choosePhoto = ChoosePhoto.restore(this, savedInstanceState);
        setContentView(R.layout.activity_student_multi_action);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        Bundle extras = getIntent().getExtras();
        regResponseCommand = (StudentRegResponseCommand) extras.get("regResponseCommand");

        // The student and enquiry ids are copied into the schedule parameters here, so
        // feesSchedule passes them on without further setup.
        scheduleParam=(GetFeesScheduleParam)extras.get("scheduleParam");
        studentId = regResponseCommand.getStudentId();
        enquiryNo = regResponseCommand.getEnquiryNo();
        scheduleParam.setStudentId(studentId);
        scheduleParam.setEnquiryId(enquiryNo);

        studentName = (String) extras.get("studName");
        courseWiseEMI = (Boolean) extras.get("courseWiseEMI");
        dto.setName(studentName);
        initComponent();
    }

    /**
     * Up navigation acts like the back button; every item, home or not, is reported as handled by
     * returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Must run after setContentView, because every view it looks up comes from that layout; each
     * listener is a fresh MyOnclickListener that dispatches on the clicked view's id.
     */
    public void initComponent() {
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        layoutPay = (GridLayout) findViewById(R.id.layoutPay);
        layoutPhoto = (GridLayout) findViewById(R.id.layoutPhoto);
        layoutFullview = (GridLayout) findViewById(R.id.layoutFullview);
        layoutDefineEMI = (GridLayout) findViewById(R.id.layoutDefineEMI);
        ivUser = (RoundedImageView) findViewById(R.id.ivUser);
        tvPay = (TextView) findViewById(R.id.tvPay);
        tvFullview = (TextView) findViewById(R.id.tvFullview);
        tvPhoto = (TextView) findViewById(R.id.tvPhoto);
        tvDefineEMI = (TextView) findViewById(R.id.tvDefineEMI);
        layoutFeesSchedule = (GridLayout) findViewById(R.id.layoutFeesSchedule);
        layoutStudentFeedback = (GridLayout) findViewById(R.id.layoutStudentFeedback);
        layoutNotification = (GridLayout) findViewById(R.id.layoutNotification);
        layoutDynamicFields = (GridLayout) findViewById(R.id.layoutDynamicFields);
        layoutPay.setOnClickListener(new MyOnclickListener());
        tvPay.setOnClickListener(new MyOnclickListener());
        layoutDefineEMI.setOnClickListener(new MyOnclickListener());
        tvFullview.setOnClickListener(new MyOnclickListener());
        layoutFullview.setOnClickListener(new MyOnclickListener());
        layoutPhoto.setOnClickListener(new MyOnclickListener());
        tvPhoto.setOnClickListener(new MyOnclickListener());
        layoutFeesSchedule.setOnClickListener(new MyOnclickListener());
        layoutStudentFeedback.setOnClickListener(new MyOnclickListener());
        layoutNotification.setOnClickListener(new MyOnclickListener());
        layoutDynamicFields.setOnClickListener(new MyOnclickListener());
        // The dynamic-fields tile is made visible in code, whatever its visibility in the layout.
        layoutDynamicFields.setVisibility(View.VISIBLE);

    }

    public void makePayment(View view) {
        getPaymentDetails();
    }

    /**
     * Picks the endpoint by mode: when courseWiseEMI is true, the course-wise payment command is
     * fetched; when it is null or false, the plain one. Both send only the student id.
     */
    public void getPaymentDetails() {
        Map<String, Object> param = new HashMap<>(0);
        param.put("studentId", studentId);
        if (courseWiseEMI != null && courseWiseEMI) {
            GetCourseWisePaymentDetailAsyncTask task = new GetCourseWisePaymentDetailAsyncTask(param);
            task.execute();
        } else {
            GetPaymentDetailAsyncTask task = new GetPaymentDetailAsyncTask(param);
            task.execute();
        }
    }

    /**
     * Runs on the UI thread after GetPaymentDetailAsyncTask finishes. A failed or error response,
     * or JSON that does not parse to a PaymentCommand, swaps the loading dialog for a failure
     * message. Otherwise the dialog is dismissed before the payment screen opens.
     */
    public void getPaymentCommandSuccessHandler(String responseStr) {

        if (HttpUtil.isFailed(responseStr) || HttpUtil.hasError(responseStr)) {
            customDialogWithMsg.showFailMessage("Failed get payment details", true);
        } else {
            PaymentCommand paymentCommand = JsonUtil.jsonToObject(responseStr, PaymentCommand.class);
            if (paymentCommand != null) {
                customDialogWithMsg.dismiss();
                AppNavigator.openPaymentActivity(context, dto, paymentCommand);
            } else {
                customDialogWithMsg.showFailMessage("Failed get payment details", true);
            }
        }
    }


    /**
     * Same checks as getPaymentCommandSuccessHandler, but a parsed command opens the course-wise
     * payment screen.
     */
    public void getCourseWisePaymentCommandSuccessHandler(String responseStr) {

        if (HttpUtil.isFailed(responseStr) || HttpUtil.hasError(responseStr)) {
            customDialogWithMsg.showFailMessage("Failed get payment details", true);
        } else {
            PaymentCommand paymentCommand = JsonUtil.jsonToObject(responseStr, PaymentCommand.class);
            if (paymentCommand != null) {
                customDialogWithMsg.dismiss();
                AppNavigator.openCourseWisePaymentActivity(context, dto, paymentCommand);
            } else {
                customDialogWithMsg.showFailMessage("Failed get payment details", true);
            }
        }
    }

    /**
     * Opens the profile by enquiry number only; the other two arguments are passed as null.
     */
    public void getStudentFullview() {
        AppNavigator.studentProfileView(context, enquiryNo, null, null);
    }

    public void openCaptureImage(View view) {
        showUpdateImageDialog(view);
    }

    /**
     * Creating the ChoosePhoto replaces any previous chooser, so the results later handled in
     * onActivityResult belong to this instance; the view argument is not used.
     */
    public void showUpdateImageDialog(View view) {
        choosePhoto = new ChoosePhoto(context);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a chooser that has been created or restored has state worth saving.
        if (choosePhoto != null) {
            choosePhoto.save(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the image and encodedPhoto keep their
        // previous values.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_IMAGE_REQUEST) {
                // A gallery pick returns the image Uri in the intent data; without it the result
                // is treated as a camera capture, which writes to the Uri the chooser prepared
                // beforehand.
                if (data != null && data.getData() != null) {
                    choosePhoto.handleGalleryResult(data);
                } else {
                    choosePhoto.handleCameraResult(choosePhoto.getCameraUri());
                }
            } else if (requestCode == CROPING_CODE) {
                try {
                    Uri picUri = choosePhoto.getCropImageUrl();
                    Bitmap bitmap = ImageUtility.decodeUri(this, picUri);
                    ivUser.setImageBitmap(bitmap);
                    ivUser.setVisibility(View.VISIBLE);
                    encodedPhoto = ImageUtility.bitmapToString(bitmap);
                    // Upload starts as soon as the crop succeeds; the decor view only fills
                    // onSave's unused view parameter.
                    onSave(getWindow().getDecorView());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Failed to load picture", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void onSave(View view) {
        // A null photo, or one that is empty after trimming, gets a prompt instead of a request.
        if (encodedPhoto == null || encodedPhoto.trim().equals("")) {
            Toast.makeText(context, "Choose Picture", Toast.LENGTH_LONG).show();
        } else {
            Map<String, Object> requestParam = new HashMap<>();
            requestParam.put("imageData", encodedPhoto);
            // The student id is sent as the user id, with the role fixed to Student.
            requestParam.put("userId", studentId);
            requestParam.put("role", "Student");
            SaveProfilePictureAsyncTask task = new SaveProfilePictureAsyncTask(requestParam);
            task.execute();
        }
    }

    public void defineEMI() {
        // In course-wise mode the course fetch starts first and the popup is built right after.
        // This is safe because AsyncTask delivers onPostExecute on this UI thread, which cannot
        // run until this method returns, so popupLayout and courseSubscriptionDialog always exist
        // when the result arrives.
        if (courseWiseEMI != null && courseWiseEMI) {
            getSubscribedCourses();
            showCourseSubscribedPopup();
        } else {
            // Without course-wise EMI, the EMI screen opens for the whole enquiry with no
            // subscription id.
            AppNavigator.defineEMIActivity(context, regResponseCommand.getEnquiryNo(), null, studentName);
        }
    }

    public void getSubscribedCourses() {
        Map<String, Object> param = new HashMap<>(0);
        param.put("studentId", studentId);
        GetSubscribedCoursesAsyncTask task = new GetSubscribedCoursesAsyncTask(param);
        task.execute();
    }

    /**
     * Builds the popup in its loading state; prepareCourseSubView later swaps in the course list.
     * The cancel button, the close icon and a touch outside each close it.
     */
    public void showCourseSubscribedPopup() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        popupLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_course_subscription_popup
                , null, false);

        TextView btnCancel = (TextView) popupLayout.findViewById(R.id.btnCancel);
        ImageView ivClose = (ImageView) popupLayout.findViewById(R.id.ivClose);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                courseSubscriptionDialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                courseSubscriptionDialog.dismiss();
            }
        });

        builder.setView(popupLayout);
        courseSubscriptionDialog = builder.create();
        courseSubscriptionDialog.show();
        courseSubscriptionDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Called from GetSubscribedCoursesAsyncTask once the course list has parsed; it hides the
     * loading section and shows the list.
     */
    public void prepareCourseSubView(List<Coursesubscription> coursesubscriptions) {
        RelativeLayout layoutData = (RelativeLayout) popupLayout.findViewById(R.id.layoutData);
        LinearLayout layoutLoading = (LinearLayout) popupLayout.findViewById(R.id.layoutLoading);

        CourseSubscribeAdapter courseSubscribeAdapter = new CourseSubscribeAdapter(coursesubscriptions);
        RecyclerView recyclerView = (RecyclerView) layoutData.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(courseSubscribeAdapter);

        layoutLoading.setVisibility(View.GONE);
        layoutData.setVisibility(View.VISIBLE);

    }

    /**
     * Stores the chosen subscription id on the shared registration command, then opens the EMI
     * screen for that subscription.
     */
    public void openDefineEMI(Coursesubscription coursesubscription) {
        regResponseCommand.setCourseSubscriptionId(coursesubscription.getCourseSubscriptionId());
        AppNavigator.defineEMIActivity(context, regResponseCommand.getEnquiryNo(), coursesubscription.getCourseSubscriptionId(), studentName);
    }

    public void feesSchedule() {
        AppNavigator.feesSchedule(context,scheduleParam);
    }

    /**
     * Uploads the encoded photo. Any Throwable in the background call becomes a string starting
     * with ERROR, which onPostExecute tests for; any other response counts as success.
     */
    public class SaveProfilePictureAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param = new HashMap<>();


        public SaveProfilePictureAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // URLs are built the same way in every task: base URL, then /rest/, then the
                // lower-cased login role, then the endpoint name.
                String responseJson = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/updateUserProfilePicture", "post"
                        , param, LoginActivity.EISC_ACCESS_TOKEN);
                return responseJson;
            } catch (Throwable tw) {
                Log.e("SaveProfilePicture->", "== Exception in updating user profile pic: " + tw);
                return "ERROR: Failed to update profile";

            }
        }

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Saving student profile picture...");
        }

        /**
         * If the task is cancelled, onPostExecute does not run, so the loading dialog is dismissed
         * here instead.
         */
        @Override
        protected void onCancelled() {
            customDialogWithMsg.dismiss();
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.startsWith("ERROR")) {
                customDialogWithMsg.showFailMessage("Failed to update profile photo", true);

                Log.e("Execute-UpdatePic->", "Failed to update profile photo" + result);
            } else {
                customDialogWithMsg.showSuccessMessage("Student profile picture is saved.", true);
            }
        }
    }

    private void openStudentFeedbackList() {
        AppNavigator.feedbackList(context, studentId, studentName);
    }

    private void sendNotification() {
        // The contact id is passed as a string.
        AppNavigator.sendNotification(context, regResponseCommand.getContactId().toString());
    }

    /**
     * Fetches the plain payment command. The raw response, whatever it is, goes to
     * getPaymentCommandSuccessHandler, which decides between success and failure.
     */
    class GetPaymentDetailAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public GetPaymentDetailAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Getting payment detail...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/preparePaymentCommand";
            String responseStr = HttpUtil.send(url, "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            return responseStr;
        }


        @Override
        protected void onPostExecute(String responseStr) {
            super.onPostExecute(responseStr);
            getPaymentCommandSuccessHandler(responseStr);
        }

    }

    /**
     * Course-wise counterpart of GetPaymentDetailAsyncTask; it hits a different endpoint and hands
     * the result to getCourseWisePaymentCommandSuccessHandler.
     */
    class GetCourseWisePaymentDetailAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public GetCourseWisePaymentDetailAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Getting payment detail...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/prepareCourseWisePaymentCommand";
            String responseStr = HttpUtil.send(url, "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            return responseStr;
        }


        @Override
        protected void onPostExecute(String responseStr) {
            super.onPostExecute(responseStr);
            getCourseWisePaymentCommandSuccessHandler(responseStr);
        }

    }

    /**
     * Loads the student's subscribed courses into the popup. It shows no loading dialog of its
     * own, because the popup already shows a loading section.
     */
    class GetSubscribedCoursesAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public GetSubscribedCoursesAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getSubscribedCourses";
            return HttpUtil.send(url, "post", param, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String responseStr) {
            super.onPostExecute(responseStr);
            // An error, a failure or an empty response closes the popup with a toast, so the user
            // is not left looking at a spinner.
            if (HttpUtil.hasError(responseStr) || HttpUtil.isFailed(responseStr) || StringUtility.isEmpty(responseStr)) {
                Toast.makeText(context, "Failed to get subscribed courses", Toast.LENGTH_LONG).show();
                courseSubscriptionDialog.dismiss();
                return;
            }
            List<Coursesubscription> coursesubscriptions = JsonUtil.jsonToList(responseStr, Coursesubscription.class);
            // A null list means the JSON did not parse; it is handled like a failed response.
            if (coursesubscriptions != null) {
                prepareCourseSubView(coursesubscriptions);
            } else {
                Toast.makeText(context, "Failed to get subscribed courses", Toast.LENGTH_LONG).show();
                courseSubscriptionDialog.dismiss();
            }
        }
    }

    /**
     * Each action can be reached from both its tile container and its label, so paired ids share
     * one branch; ids not listed do nothing.
     */
    class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layoutPay:
                    makePayment(view);
                    break;
                case R.id.tvPay:
                    makePayment(view);
                    break;
                case R.id.tvFullview:
                    getStudentFullview();
                    break;
                case R.id.layoutFullview:
                    getStudentFullview();
                    break;
                case R.id.layoutDefineEMI:
                    defineEMI();
                    break;
                case R.id.tvDefineEMI:
                    defineEMI();
                    break;
                case R.id.layoutPhoto:
                case R.id.tvPhoto:
                    openCaptureImage(view);
                    break;
                case R.id.layoutFeesSchedule:
                    feesSchedule();
                    break;
                case R.id.layoutNotification:
                    sendNotification();
                    break;
                case R.id.layoutStudentFeedback:
                    openStudentFeedbackList();
                    break;
                case R.id.layoutDynamicFields:
                    AppNavigator.dynamicFieldsForm(context, studentId, null);
                    break;
            }
        }
    }

    /**
     * The adapter is also the click listener for every row, so a click needs to know which
     * subscription the row shows. onBindViewHolder stores it as the view tag, and onClick reads it
     * back.
     */
    class CourseSubscribeAdapter extends RecyclerView.Adapter<CourseSubscribeAdapter.CourseSubscribeVH> implements View.OnClickListener {
        List<Coursesubscription> coursesubscriptions;

        public CourseSubscribeAdapter(List<Coursesubscription> coursesubscriptions) {
            this.coursesubscriptions = coursesubscriptions;
        }

        @Override
        public CourseSubscribeVH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so no layout params come from the RecyclerView; they are
            // set by hand so each row spans the full width.
            View layout = getLayoutInflater().inflate(R.layout.layout_course_sub_row, null, false);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CourseSubscribeVH(layout);
        }

        @Override
        public void onBindViewHolder(CourseSubscribeVH holder, int position) {
            Coursesubscription sub = coursesubscriptions.get(position);
            holder.tvCourseName.setText(sub.getCourse().getName());
            // The row and its EMI label are both tagged, so a click on either one reaches onClick
            // with the same subscription.
            holder.itemView.setTag(sub);
            holder.tvDefineEMI.setTag(sub);
            holder.itemView.setOnClickListener(this);
            holder.tvDefineEMI.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return coursesubscriptions.size();
        }

        /**
         * Opens EMI for the tapped course, then closes the popup so it is not still open when the
         * user returns.
         */
        @Override
        public void onClick(View view) {
            Coursesubscription coursesubscription = (Coursesubscription) view.getTag();
            openDefineEMI(coursesubscription);
            courseSubscriptionDialog.dismiss();

        }

        class CourseSubscribeVH extends RecyclerView.ViewHolder {

            public TextView tvCourseName, tvDefineEMI;

            public CourseSubscribeVH(View itemView) {
                super(itemView);
                tvCourseName = (TextView) itemView.findViewById(R.id.tvCourseName);
                tvDefineEMI = (TextView) itemView.findViewById(R.id.tvDefineEMI);

            }
        }
    }
}
