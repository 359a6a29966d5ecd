/*
 * Shows the instructions for an assigned online test and lets the student start it, or resume it
 * when a result id was passed in. onCreate reads the intent extras, then LoadInstructionAsyncTask
 * posts to the startTest endpoint behind a modal progress dialog. An error reply closes the screen
 * with a toast; otherwise successHandler parses the JSON list and appends one instruction row per
 * fact. The test name parsed there feeds the confirmation text in onBeginTest, whose Yes button
 * finishes this activity and passes dto and ottestResultId to the navigator.
 */
package net.selsavan.eisdigital.stud.act.onlinetest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.onlinetest.hib.Ottestcatdisplay;
import com.selsavan.onlinetest.hib.Ottestconfig;
import com.selsavan.studpane.dto.OTTestAssignDTO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.UtilityService;

public class StartTestActivity extends AppCompatActivity {

    private final String LOG_TAG= "EISDIG_AssignedTest";
    TextView tvBtnStartTxt;
    OTTestAssignDTO dto;
    String testName;
    Ottestconfig otTestConfig;
    /**
     * Null means a fresh start. A non-null value marks a test to resume and is sent both to the
     * server and to the navigator.
     */
    Integer ottestResultId;
    LinearLayout linLayoutTestInstruction;
    Context context;
    ProgressDialog progress;
    int sdk = Build.VERSION.SDK_INT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);

        // Only set when the theme provides an action bar. The up arrow is handled in
        // onOptionsItemSelected as a back press.
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // initComponents must run first. It creates the progress dialog that onPreExecute shows
        // and binds linLayoutTestInstruction, which the reply fills.
        initComponents();
        new LoadInstructionAsyncTask().execute();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Not cancelable, so back presses and outside taps cannot dismiss it. It closes only through
     * showProgress(false) in onPostExecute.
     */
    void prepareProgressDialog(){
        progress = new ProgressDialog(this);
        progress.setTitle("Loading Instructions");
        progress.setMessage("Please wait...");
        progress.setCancelable(false);
    }

    private void showProgress(boolean flag) {
        if (flag) {
            progress.show();
        } else {
            progress.dismiss();
        }
    }

    public void initComponents() {
        context = this;
        dto = (OTTestAssignDTO) getIntent().getSerializableExtra("dto");
        // getIntExtra yields 0 when the extra is missing, and the next line turns 0 into null. For
        // example, no extra gives null and the start label, while 42 stays 42 and the label
        // becomes " Resume".
        ottestResultId = getIntent().getIntExtra("ottestResultId", 0);

        ottestResultId = (ottestResultId == 0) ? null : ottestResultId;

        tvBtnStartTxt = (TextView) findViewById(R.id.tvBtnStartTxt);
        linLayoutTestInstruction = (LinearLayout) findViewById(R.id.linLayoutTestInstruction);

        if(ottestResultId != null){
            tvBtnStartTxt.setText(" Resume");
        }

        prepareProgressDialog();
    }

    /**
     * The message says "resume" or "start" depending on ottestResultId and includes testName as
     * set by successHandler. The dialog can be cancelled, and No simply closes it.
     */
    public void onBeginTest(View view) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Confirm")
                .setMessage("Are you sure to " + (ottestResultId != null ? "resume" : "start") + " " + testName + " test ?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is finished before navigating, so it is removed from the
                        // back stack and leaving the test does not return to these instructions.
                        finish();
                        AppNavigator.stud.beginTest(context, dto, ottestResultId, false);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        // Once the dialog appears, the listener colours Yes with colorPrimary and No with gray.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
            }
        });
        dialog.show();
    }

    /**
     * data must be a JSON array in fixed order: total time, test name, question count, config
     * JSON, then the category list JSON. The fifth entry is read only when category-wise display
     * is on. A parse error, a shorter list or a wrong type ends in the catch, which logs, shows a
     * toast and closes the screen.
     */
    public void successHandler(String data) {
        try {
            List<Object> dataList = JsonUtil.jsonToList(data, Object.class);

            String totalTime;

            totalTime       = dataList.get(0).toString();
            testName        = dataList.get(1).toString();
            // The cast needs the JSON parser to produce an Integer here. Any other numeric type
            // throws ClassCastException, which the catch below handles.
            Integer queSize = (Integer) dataList.get(2);
            // The string form of entry 3 is parsed a second time, into Ottestconfig.
            otTestConfig    = JsonUtil.jsonToObject(dataList.get(3).toString(), Ottestconfig.class);

            addListHeading(testName);
            addListItem("If you pressed back during test, your will lost your test.");

            // Test Name
            addListItem("<b>Test - </b> " + testName);

            // Total question size
            addListItem("<b>Total Questions  </b> " + queSize);

            // A null or 0 flag means overall marking: the else branch lists overall marks and the
            // total duration. Any other value builds one HTML block per subject instead, and no
            // overall duration row is added.
            if(otTestConfig.getCategoryWiseDisplay()!=null && otTestConfig.getCategoryWiseDisplay()!=0) {
                List<Object> otTestCatDisplaylist = JsonUtil.jsonToList(dataList.get(4).toString(), Ottestcatdisplay.class);

                String html = "";

                for (Iterator<Object> iterator = otTestCatDisplaylist.iterator(); iterator.hasNext(); ) {
                    Ottestcatdisplay ottestcatdisplay = (Ottestcatdisplay) iterator.next();
                    html = html + "<div>"+ "<b>Subject:&nbsp;</b>" + ottestcatdisplay.getOtsubject().getSubject();
                    html = html + "<br><ul>"+"<li>Per correct answer "+ottestcatdisplay.getCorrectAnsPerQuestion()+" marks</li><br>";

                    // Null and 0 are treated alike. For example, a subject whose negative mark is
                    // 0 gets "(-)ve Marks not applied", while 1 gets "Per wrong answer 1 (-)ve
                    // Marks".
                    if( ottestcatdisplay.getNegativeAnsPerQuestion() == null || ottestcatdisplay.getNegativeAnsPerQuestion() == 0){
                        html = html + "<li>(-)ve Marks not applied</li><br>";
                    } else{
                        html = html + "<li>Per wrong answer "+ottestcatdisplay.getNegativeAnsPerQuestion()+" (-)ve Marks</li><br>";
                    }

                    html = html + "<li>Time limit per question "+ottestcatdisplay.getTimePerQuesHms() + " (hh:mm:ss)" +"</li></ul>" + "</div>";
                }

                // An empty category list leaves html empty, so no row is added instead of a blank
                // one.
                if(!html.isEmpty()){
                    addListItem(html);
                }
            } else{

                // Per correct answer marks
                addListItem("<b>" + otTestConfig.getOverallTestQueCorrect() + "</b> Marks per correct answer.");

                // Per wrong answer minus marks
                if(otTestConfig.getOverallTestQueNegative()==null || otTestConfig.getOverallTestQueNegative()==0){
                    addListItem("(-)ve Marks not applied.");
                } else{
                    addListItem(otTestConfig.getOverallTestQueNegative() + " (-)ve marks per wrong answer.");
                }

                // total duration
                addListItem("<b>Duration  </b> " + totalTime + " (hh:mm:ss)");
            }

            // Per question limit
            if(otTestConfig.getPerQuestionSetting()!=null && otTestConfig.getPerQuestionSetting()!=0){
                addListItem("<b>Time Limit  </b> " + otTestConfig.getPerQuestionSetting() + " /per question");
            }

            // No. of attempts
            addListItem("<b>No. of attempts  </b> " + ((otTestConfig.getAttempt()==0) ?  "Unlimited" : otTestConfig.getAttempt()+"") );

            // Not Save or resumable
            addListItem("Must be finished in one sitting, you cannot save & finish later");

            // Question display per page
            addListItem("<b>Question display per page  </b>" + otTestConfig.getDisplayQuePerPage());


            // Test Instructions:
            if(otTestConfig.getTestInstruction() != null && !otTestConfig.getTestInstruction().isEmpty()) {
                // The instruction text gets a row only when it is non-null and non-empty, and that
                // row comes last.
                addListItem(otTestConfig.getTestInstruction());
            }
        } catch (Exception e) {
            Log.e(LOG_TAG,""+e);
            Toast.makeText(context,"Unable to load data, please try again.",Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Each row inflates test_instructions_item with no parent, passes listItem through
     * UtilityService.htmlToText and appends the row, so rows appear in call order.
     */
    private void addListItem(String listItem){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.test_instructions_item, null, false);
        TextView textView = (TextView) layout.findViewById(R.id.tvLabel);
        textView.setText(UtilityService.htmlToText(listItem,context));
        linLayoutTestInstruction.addView(layout);
    }

    /**
     * The heading's separator uses the same SDK split as RevisionFragmentQuestion: the
     * list_separator colour below Lollipop and the dashboard_institute_name drawable from Lollipop
     * on.
     */
    private void addListHeading(String name){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.test_instructions_heading, null, false);
        TextView textView = (TextView) layout.findViewById(R.id.tvLabel);

        View viewSeparator = layout.findViewById(R.id.viewSeparator);

        if (sdk < Build.VERSION_CODES.LOLLIPOP) {
            viewSeparator.setBackgroundDrawable(getResources().getDrawable(R.color.list_separator));
        } else {
            viewSeparator.setBackgroundDrawable(getResources().getDrawable(R.drawable.dashboard_institute_name));
        }

        textView.setText(UtilityService.htmlToText(name,context));
        linLayoutTestInstruction.addView(layout);
    }

    public class LoadInstructionAsyncTask extends AsyncTask<Void, Void, String> {

        /**
         * Runs on the UI thread before the request, so prepareProgressDialog must already have
         * created progress.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        /**
         * With an assignment and a config id present, the request names the test by otAssignTestId
         * and otConfigId. Otherwise it sends only ottestResultId, which is null when the intent
         * carried neither.
         */
        protected String doInBackground(Void... params) {
            Map<String, Object> parameters = new HashMap<>();
            if(dto != null && dto.getOttestassign() != null && dto.getConfigId()!=null){
                parameters.put("otAssignTestId", dto.getOttestassign().getOtTestAssignId());
                parameters.put("otConfigId", dto.getConfigId());
            } else {
                parameters.put("ottestResultId", ottestResultId);
            }
            // Runs off the UI thread. The access token comes from the static field in
            // LoginActivity.
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/student/startTest", "post", parameters, LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }

        /**
         * An error reply finishes the activity with a toast. On both paths the progress dialog is
         * dismissed afterwards.
         */
        protected void onPostExecute(String result) {
            if(HttpUtil.hasError(result)){
                Toast.makeText(context,"Unable to load data, please try again.",Toast.LENGTH_LONG).show();
                finish();
            } else{
                successHandler(result);
            }

            showProgress(false);
        }
    }

}
