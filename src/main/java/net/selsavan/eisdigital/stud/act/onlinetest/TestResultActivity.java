/*
 * Shows the full result of one online or offline test for a student, fetched from the server by
 * result and config ids, and lets the student share a screenshot of the summary. onCreate builds
 * the progress dialog, binds the views, then starts FetchResultAsyncTask; its result goes to
 * successTaskHandler, which fills the summary and adds one inflated row per subject through
 * addItem. The summary starts hidden and is shown only after the handler has run. Sharing captures
 * the summary layout as a bitmap, keeps it as the only file in the screenshots folder, and sends
 * it together with shareText, which is built during loading.
 */
package net.selsavan.eisdigital.stud.act.onlinetest;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.mobile.domain.TestResultDtoRest;
import com.selsavan.mobile.domain.TestResultSubjectDtoRest;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.stud.customview.PercentView;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.FileUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.PermissionUtility;
import net.selsavan.eisdigital.util.StringUtility;

public class TestResultActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    Context context;
    /**
     * Result passed in by the previous screen under the "dto" extra; only its result and config
     * ids are used here, for the fetch and for opening revision.
     */
    TestResultDtoRest testResultByPevAct;
    private final String LOG_TAG = "EISDIG_TestResultAct";
    /**
     * Shared by the fetch task's start, end and cancel callbacks; built once in
     * prepareProgressDialog before any task runs.
     */
    ProgressDialog progress;

    //--------- Menu ---------------
    MenuItem testRevisionMenuItem;

    //----- Result -------
    LinearLayout linLayoutResultSummary, llSubjectWiseSummarySection;
    /**
     * Container that receives one inflated row per subject from addItem, in the order the server
     * lists the subjects.
     */
    LinearLayout linLayoutSubjectWiseDetail;
    PercentView percentView;
    TextView tvTestName, percentage,
            tvTestResultMessage, tvAttenderName, tvOverallObtainedPercentage
            , tvScore, tvDate, tvTestDuration, tvOverallCurrect, tvOverallWrong
            , tvOverallNotAttempt, tvResult, tvOverallRank, tvOverallComment;
    /**
     * Separator lines above the result, rank and comment rows; each is hidden together with its
     * row when that value is missing.
     */
    View borderUpResult, borderUpRank, borderUpComment;
    LinearLayout llResult, llRank, llComment;

    //-------------
    String shareText;
    /**
     * Created in initComponents; the share menu action checks write storage permission through it
     * before capturing the screenshot.
     */
    PermissionUtility permissionUtility;
    /*****************************************************************************************************************/

    int sdk = Build.VERSION.SDK_INT;

    /**
     * Order matters: the dialog and the view references must exist before renderResult starts the
     * task, because its callbacks use both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_test_result);
        prepareProgressDialog();

        //--------------------------
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initComponents();
        renderResult();
    }


    void prepareProgressDialog() {
        progress = new ProgressDialog(context);
        progress.setTitle("Loading Data");
        progress.setMessage("Please wait...");
    }


    private void showProgress(final boolean show) {
        if (show) {
            progress.show();
        } else {
            progress.dismiss();
        }
    }


    /*Permission handling*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The write-storage request is the only case handled; on a grant the share runs straight away, so the
        // user need not tap share again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionUtility.WRITE_STORAGE_REQUEST:
                // An empty grant array, as when the request is interrupted, is treated the same as
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareResult();
                } else {
                    Toast.makeText(context, "ERROR: Permission Denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    /*Menu Impls*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_test_revision:
                // Opens revision for the result id carried in from the previous screen, not for
                // the one just fetched.
                AppNavigator.stud.testRevision(context, testResultByPevAct.getOtTestResultId());
                return true;

            case R.id.result_share:
                // When permission is not yet granted nothing is shared here; the share then
                // happens in onRequestPermissionsResult once the grant arrives.
                if (permissionUtility.isWriteStoragePermissionGranted()) {
                    shareResult();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.test_result, menu);
        // Kept so successTaskHandler can hide revision for offline results after the fetch
        // returns.
        testRevisionMenuItem = menu.findItem(R.id.action_test_revision);
        return true;
    }


    /* Manage on load Activity components */
    private void initComponents() {
        permissionUtility = new PermissionUtility(context);
        // The cast assumes the caller put a TestResultDtoRest under "dto"; the ids read from it
        // drive both the fetch and the revision action.
        testResultByPevAct = (TestResultDtoRest) getIntent().getSerializableExtra("dto");
        //---- UI Element reference -----
        //--- Result ----
        linLayoutResultSummary = (LinearLayout) findViewById(R.id.linLayoutResultSummary);
        llSubjectWiseSummarySection = (LinearLayout) findViewById(R.id.llSubjectWiseSummarySection);
        linLayoutSubjectWiseDetail = (LinearLayout) findViewById(R.id.linLayoutSubjectWiseDetail);
        percentView = (PercentView) findViewById(R.id.percentView);
        tvTestName = (TextView) findViewById(R.id.tvTestName);
        percentage = (TextView) findViewById(R.id.percentage);
        tvTestResultMessage = (TextView) findViewById(R.id.tvTestResultMessage);
        tvAttenderName = (TextView) findViewById(R.id.tvAttenderName);
        tvOverallObtainedPercentage = (TextView) findViewById(R.id.tvOverallObtainedPercentage);
        tvScore = (TextView) findViewById(R.id.tvScore);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvTestDuration = (TextView) findViewById(R.id.tvTestDuration);
        tvOverallCurrect = (TextView) findViewById(R.id.tvOverallCurrect);
        tvOverallWrong = (TextView) findViewById(R.id.tvOverallWrong);
        tvOverallNotAttempt = (TextView) findViewById(R.id.tvOverallNotAttempt);
        tvResult = (TextView) findViewById(R.id.tvResult);
        tvOverallRank = (TextView) findViewById(R.id.tvOverallRank);
        tvOverallComment = (TextView) findViewById(R.id.tvOverallComment);

        View view = findViewById(R.id.viewSeparator);
        // Below API 21 the separator gets a plain colour resource; from API 21 up it gets a
        // drawable resource instead.
        if (sdk < 21)
            view.setBackgroundDrawable(getResources().getDrawable(R.color.list_separator));
        else
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.dashboard_institute_name));

        borderUpResult = findViewById(R.id.borderUpResult);
        borderUpRank = findViewById(R.id.borderUpRank);
        borderUpComment = findViewById(R.id.borderUpComment);

        llResult = (LinearLayout) findViewById(R.id.llResult);
        llRank = (LinearLayout) findViewById(R.id.llRank);
        llComment = (LinearLayout) findViewById(R.id.llComment);

        // A failure while setting the footer is only printed, so the screen still opens without a
        // footer.
        try {
            //--------------------------- Initialize footer text in all activities
            MenuManager.setFooterTxt(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Captures the summary as drawn, writes it as a PNG named after the current time, then hands
     * the file to shareImage.
     */
    public void shareResult() {
        //create an image file name from current date
        Bitmap b = getScreenShot(linLayoutResultSummary);
        // Earlier screenshots are deleted before each save, so the folder holds only the latest
        // one.
        if (b != null) {
            //keep only the latest screenshot
            FileUtility.deleteAllFiles(FileUtility.SCREENSHOTS_DIR);

            Date now = new Date();
            String dateTime = DateUtility.dateToString(now, "MMM-dd-yyyy-hh_mm_ssa");
            // The file name is the formatted current time plus ".png", so two shares in the same
            // second give the same name.
            File file = FileUtility.storeScreenshot(b, dateTime + ".png");
            shareImage(file);
        }
    }


    /**
     * Draws the view into a new ARGB bitmap of its current size; the view must already be laid
     * out, because a zero width or height makes createBitmap throw.
     */
    public Bitmap getScreenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Lays the view out again at its own current bounds so its children are positioned before
        // drawing.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }


    //share the stored screenshot through an app chooser
    private void shareImage(File file) {

        // The authority passed is the package name, so a FileProvider with that exact authority
        // must be declared for this call to return a content URI.
        Uri uri = FileProvider.getUriForFile(context,
                context.getApplicationContext()
                        .getPackageName(), file);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Test result");
        // shareText stays null until successTaskHandler has run, so a share made before loading
        // finishes carries no text.
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // When no app can take the chooser intent, a toast is shown instead of the screen
        // crashing.
        try {
            startActivity(Intent.createChooser(intent, "Share Screenshot"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No App Available", Toast.LENGTH_LONG).show();
        }
    }


    /*Async tasks. fetchResult*/
    private void renderResult() {
        // Runs the request off the main thread; all view updates happen later in onPostExecute.
        new FetchResultAsyncTask().execute();//async task- fetch result and on success show on UI
    }

    /****************************************************************************************************************/

    public class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * The progress dialog is shown on the UI thread before the request starts and is dismissed
         * on both completion and cancellation.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Sends the result and config ids of the result passed in, with the login access
            // token, to the student result endpoint; the raw response string is returned unparsed.
            Map postParams = new HashMap<>();
            postParams.put("otResultId", testResultByPevAct.getOtTestResultId());
            postParams.put("otConfigId", testResultByPevAct.getOtTestConfigId());
            String url = HttpUtil.EISC_URL + "/rest/student/getTestResultJson";
            return HttpUtil.send(url, "post", postParams, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(final String result) {
            // The handler fills the views first and the summary is made visible only afterwards,
            // so the user never sees it half filled; the dialog is dismissed even when the handler
            // has called finish.
            successTaskHandler(result);
            linLayoutResultSummary.setVisibility(View.VISIBLE);
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
        }
    }


    private void successTaskHandler(String result) {
        try {
            // An error response is shown as a toast and the screen closes, so nothing is rendered
            // from it.
            if (HttpUtil.hasError(result)) {
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                finish();
            } else {
                TestResultDtoRest resultDto = JsonUtil.jsonToObject(result, TestResultDtoRest.class);

                tvTestName.setText(resultDto.getTestName());

                // The dial gets the raw percentage, while the label beside it is rounded: 72.6
                // shows as "73%".
                percentView.setPercentage(resultDto.getPercentage()); //set percentage
                percentage.setText(Math.round(resultDto.getPercentage()) + "%"); //set percentage

                tvTestResultMessage.setText(resultDto.getMsg());
                // A message containing "Fail" (case-sensitive) is coloured as an error and any
                // other message green; an empty message hides the line.
                if (StringUtility.isEmpty(resultDto.getMsg())) {
                    tvTestResultMessage.setVisibility(View.GONE);
                } else {
                    if (resultDto.getMsg().trim().contains("Fail")) {
                        tvTestResultMessage.setTextColor(getResources().getColor(R.color.error));
                    } else
                        tvTestResultMessage.setTextColor(getResources().getColor(R.color.green));
                    tvTestResultMessage.setVisibility(View.VISIBLE);
                }

                //--------
                // .........................................................hide cur,wrong,ntatt,rank block
                if (resultDto.getTotalCurrect() < 1 && resultDto.getTotalWrong() < 1) {
                    // With no correct and no wrong answers, for example 0 and 0, the correct,
                    // wrong and not-attempted rows and the rank separator are all hidden.
                    findViewById(R.id.totalCorrectLayout).setVisibility(View.GONE);
                    findViewById(R.id.borderUpWrong).setVisibility(View.GONE);
                    findViewById(R.id.totalWrong).setVisibility(View.GONE);

                    findViewById(R.id.borderUpTotalNotAtt).setVisibility(View.GONE);
                    findViewById(R.id.totalNotAttemptLayout).setVisibility(View.GONE);

                    findViewById(R.id.borderUpRank).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.totalCorrectLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.borderUpWrong).setVisibility(View.VISIBLE);
                    findViewById(R.id.totalWrong).setVisibility(View.VISIBLE);

                    findViewById(R.id.borderUpTotalNotAtt).setVisibility(View.VISIBLE);
                    findViewById(R.id.totalNotAttemptLayout).setVisibility(View.VISIBLE);

                    findViewById(R.id.borderUpRank).setVisibility(View.VISIBLE);
                }


                // When every question was left unattempted, for example 20 of 20, the counts and
                // duration show "-" instead of numbers.
                if (resultDto.getTotalQuestion() == resultDto.getNotAttempt()) {
                    tvOverallCurrect.setText("-");
                    tvOverallWrong.setText("-");
                    tvOverallNotAttempt.setText("-");
                    tvTestDuration.setText("-");
                } else {
                    tvOverallCurrect.setText(resultDto.getTotalCurrect() + "");
                    tvOverallWrong.setText(resultDto.getTotalWrong() + "");
                    tvOverallNotAttempt.setText(resultDto.getNotAttempt() + "");
                    tvTestDuration.setText(resultDto.getStrTestDuration() + "");
                }

                tvAttenderName.setText(resultDto.getContactName());
                // The unrounded percentage is shown here, so 72.6 appears as "72.6%", unlike the
                // rounded dial label.
                tvOverallObtainedPercentage.setText(resultDto.getPercentage() + "%");
                tvScore.setText(resultDto.getPoint() + "/" + resultDto.getOutOfPoint());
                tvDate.setText(resultDto.getDot());

                //--------
                // .........................................................hide result block
                if (resultDto.getResult() != null && !resultDto.getResult().isEmpty()) {
                    // A null or empty result string hides both the result row and its separator.
                    tvResult.setText(resultDto.getResult());
                } else {
                    llResult.setVisibility(View.GONE);
                    borderUpResult.setVisibility(View.GONE);
                }

                // .........................................................hide overall rank block
                if (resultDto.getRank() != null && resultDto.getRank() != 0) {
                    // A null rank or a rank of 0 hides the overall rank row and its separator.
                    tvOverallRank.setText(resultDto.getRank() + "");
                } else {
                    llRank.setVisibility(View.GONE);
                    borderUpRank.setVisibility(View.GONE);
                }

                // .........................................................hide comment block
                if (resultDto.getComment() != null && !resultDto.getComment().isEmpty()) {
                    // A null or empty comment hides the comment row and its separator.
                    tvOverallComment.setText(resultDto.getComment());
                } else {
                    llComment.setVisibility(View.GONE);
                    borderUpComment.setVisibility(View.GONE);
                }

                // Numbers the subjects from 1 in list order; an empty or null subject list hides
                // the whole subject section.
                Integer i = 0;
                if (resultDto.getTestResultSubjectDtoRests() != null && !resultDto.getTestResultSubjectDtoRests().isEmpty()) {
                    for (TestResultSubjectDtoRest dto : resultDto.getTestResultSubjectDtoRests()) {
                        i = i + 1;
                        addItem(dto, i);
                    }
                } else {
                    llSubjectWiseSummarySection.setVisibility(View.GONE);
                }

                //for share msg
                shareText = resultDto.getMsg() + " ! \n"
                        + resultDto.getContactName() + " you have secure "
                        + resultDto.getPercentage() + " in "
                        + resultDto.getTestName();

                // Only a test mode of exactly "Offline" hides the revision menu item; any other
                // mode leaves it visible.
                if (resultDto.getTestMode().equals("Offline"))//hide test revision option for offline result
                    testRevisionMenuItem.setVisible(false);
            }
        } catch (Exception e) {
            // Any failure while parsing or filling the views is logged and closes the screen with
            // a retry message.
            Log.e(LOG_TAG, "" + e);
            Toast.makeText(TestResultActivity.this, "Unable to load data, try again.", Toast.LENGTH_LONG).show();
            finish();
        }
    }


    /**
     * Inflates one subject row, fills it from dto, and appends it to linLayoutSubjectWiseDetail
     * with a 10 pixel bottom margin.
     */
    private void addItem(TestResultSubjectDtoRest dto, Integer position) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.result_subject_wise_item_layout, null, false);
        //---------Set params to LinearLayoutItem--------

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 10);
        linearLayout.setLayoutParams(layoutParams);
        LinearLayout layoutCorrectWrong = ((LinearLayout) linearLayout.findViewById(R.id.layoutCorrectWrong));
        LinearLayout layoutNotAttempt = ((LinearLayout) linearLayout.findViewById(R.id.layoutNotAttempt));

        TextView tvSubjectName = (TextView) linearLayout.findViewById(R.id.tvSubjectName);
        TextView tvSubjectCurrect = (TextView) linearLayout.findViewById(R.id.tvSubjectCurrect);
        TextView tvSubjectWrong = (TextView) linearLayout.findViewById(R.id.tvSubjectWrong);
        TextView tvSubjectNotAttempt = (TextView) linearLayout.findViewById(R.id.tvSubjectNotAttempt);

        View borderUpSubjectResult = linearLayout.findViewById(R.id.borderUpSubjectResult);
        LinearLayout llSubjectResult = ((LinearLayout) linearLayout.findViewById(R.id.llSubjectResult));
        TextView tvSubjectResult = (TextView) linearLayout.findViewById(R.id.tvSubjectResult);

        View borderUpSubjectRank = linearLayout.findViewById(R.id.borderUpSubjectRank);
        LinearLayout llSubjectRank = ((LinearLayout) linearLayout.findViewById(R.id.llSubjectRank));
        TextView tvSubjectRank = (TextView) linearLayout.findViewById(R.id.tvSubjectRank);
        TextView tvSubjectPercent = (TextView) linearLayout.findViewById(R.id.tvSubjectPercent);

        tvSubjectName.setText(dto.getSubjectName());

        // Same rule as the overall summary: if every question of the subject was unattempted, its
        // counts show "-".
        if (dto.getTotalQuestion() == dto.getNotAttempt()) {
            tvSubjectCurrect.setText("-");
            tvSubjectWrong.setText("-");
            tvSubjectNotAttempt.setText("-");
        } else {
            tvSubjectCurrect.setText(dto.getTotalCorrect() + "");
            tvSubjectWrong.setText(dto.getTotalWrong() + "");
            tvSubjectNotAttempt.setText(dto.getNotAttempt() + "");
        }


        // With no correct and no wrong answers, the correct/wrong block, its separator and the
        // not-attempted block are hidden for this subject.
        if (dto.getTotalCorrect() < 1 && dto.getTotalWrong() < 1) {
            layoutCorrectWrong.setVisibility(LinearLayout.GONE);
            linearLayout.findViewById(R.id.borderUpCorWrng).setVisibility(View.GONE);
            layoutNotAttempt.setVisibility(LinearLayout.GONE);
        } else {
            linearLayout.findViewById(R.id.borderUpCorWrng).setVisibility(View.VISIBLE);
            layoutCorrectWrong.setVisibility(LinearLayout.VISIBLE);
            layoutNotAttempt.setVisibility(LinearLayout.VISIBLE);
        }

        // Shows points against total marks, for example "14/20", and the percentage with a space
        // before "%".
        tvSubjectResult.setText(dto.getPoint() + "/" + dto.getTotalMarks());
        tvSubjectPercent.setText(dto.getPercentage()+" %");
        // .........................................................hide rank block
        if (dto.getRank() != null && dto.getRank() > 0) {
            // Unlike the overall rank, any rank that is not positive hides this row, negatives as
            // well as 0.
            tvSubjectRank.setText(dto.getRank() + "");
        } else {
            borderUpSubjectRank.setVisibility(View.GONE);
            llSubjectRank.setVisibility(View.GONE);
        }

        linLayoutSubjectWiseDetail.addView(linearLayout);
    }
}
