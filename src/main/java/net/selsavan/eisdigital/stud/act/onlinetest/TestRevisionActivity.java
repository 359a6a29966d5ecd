/*
 * Shows a finished online test for review, one question at a time, with a second tab listing
 * numbered buttons for every question. On start a background request fetches the question results
 * for the test result id from the intent. Its success handler builds one button per result and
 * then loads question 1. Each question load goes through loadQuestionWithHandler, which starts a
 * LoadRevisionOneQuestionAsyncTask; that task's reply fills the question fragment with read-only
 * options, the user's answer, the correct answer, a hint and an explanation. The shared field
 * current is set to 1 when the list arrives and otherwise changes only when a question's data
 * arrives, and finishNow marks the last question.
 */
package net.selsavan.eisdigital.stud.act.onlinetest;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.onlinetest.dto.OTTestQuestionNResultDTO;
import com.selsavan.onlinetest.hib.Ottestquestionresult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.UtilityService;

public class TestRevisionActivity extends AppCompatActivity {
    String LOG_TAG = "EISDig_BeginTest";

    Context context;
    Handler handler;
    /**
     * Question results in list order; index i holds question number i+1, which is how
     * loadQuestionWithHandler reads it. Stays null until the first request succeeds.
     */
    List<Ottestquestionresult> quesResults;
    Integer ottestResultId;
    /**
     * 1-based number of the shown question, taken from each single-question reply, so it keeps the
     * old value while a load is still running.
     */
    int current;
    /**
     * True while the last question is shown; the Next handler then closes the activity instead of
     * loading another question.
     */
    boolean finishNow = false;

    RevisionFragmentQuestion revisionFragmentQuestion;
    RevisionFragmentQuestionsDetail revisionFragmentQuestionsDetail;

    TabLayout tabLayout;
    ViewPager viewPager;
    SectionsPagerAdapter sectionsPagerAdapter;

    /**
     * Shown letters, picked by an option's position in the reply's answer list, so positions 0 to
     * 9 can be lettered.
     */
    final String[] optionNoArr={"A","B","C","D","E","F","G","H","I","J"};
    /**
     * Maps an option number (0 to 9, the digit in option tags and answer tokens) to the letter
     * shown for it in the current question. addRadioOption and addCheckboxOption fill it, and only
     * for the options they add, so other slots keep values from an earlier question.
     */
    final String[] showingOptionNoArr = new String[10];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_revision);

        // Components must exist before listeners attach to them and before the task starts,
        // because the task's onPreExecute already calls the question fragment.
        initComponent();
        initListener();
        new LoadQuesResultsAsyncTask().execute();
    }

    private void showProgressQuestion(boolean showProgressQuestion){
        revisionFragmentQuestion.showLoading(showProgressQuestion);
    }

    private void initComponent(){
        context = this;
        ottestResultId = getIntent().getIntExtra("ottestResultId",0);
        // A missing extra reads as 0, and 0 is stored as null, so the revision request then sends
        // a null test result id.
        ottestResultId = ottestResultId == 0 ? null : ottestResultId;
        handler = new Handler();

        revisionFragmentQuestion = new RevisionFragmentQuestion();
        revisionFragmentQuestionsDetail = new RevisionFragmentQuestionsDetail();

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab tabQuestion = tabLayout.newTab();
        tabQuestion.setTag("tabQuestion");
        tabQuestion.setText("Revision");
        TabLayout.Tab tabQuestionDetails = tabLayout.newTab();
        tabQuestionDetails.setTag("tabQuestionDetails");
        tabQuestionDetails.setText("All Questions");

        // Tabs are added in the same order as the pager positions in SectionsPagerAdapter:
        // position 0 is the question page and position 1 is the question list.
        tabLayout.addTab(tabQuestion);
        tabLayout.addTab(tabQuestionDetails);

        // The tab count, two here, sets how many pages the pager offers.
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(sectionsPagerAdapter);
    }

    private void initListener(){
        // Two-way sync: swiping updates the selected tab, and selecting a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the question page, back asks for confirmation. On the list page, back returns to the
        // question page instead of leaving.
        if(viewPager.getCurrentItem() == 0) {
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("Confirm")
                    .setMessage("Are you sure close revision?")
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            back();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create();

            // The buttons are fetched in onShow, once the dialog has built its views, and get
            // their colors there.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dia) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });

            dialog.show();
        }else{
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Leaves through the default back behavior and skips the confirmation in onBackPressed. The
     * dialog's Yes and onFinishRevision both use it.
     */
    public void back(){
        super.onBackPressed();
    }

    /**
     * On the last question (finishNow) this closes the activity; otherwise it requests question
     * current+1.
     */
    public void loadQuestionByNext(View view){
        if (finishNow) {
            finish();
        } else {
            loadQuestionWithHandler(current + 1);
        }
    }

    public void loadQuestionByPrev(View view){
        // From question 1 this would request 0, which loadQuestionWithHandler rejects with a
        // toast; the Previous button is hidden on question 1.
        loadQuestionWithHandler(current - 1);
    }

    /**
     * Reads the question number from the tapped button's label; for "3" it switches to the
     * question page and loads question 3, unless question 3 is already shown.
     */
    public void loadQuestionByNum(View view){
        Button btnQuesNo = (Button) view;
        String currentQuestionNoSt = (String) btnQuesNo.getText();
        Integer currentQuestionNo = new Integer(currentQuestionNoSt);
        viewPager.setCurrentItem(0);
        if (current != currentQuestionNo) {
            loadQuestionWithHandler(currentQuestionNo);
        }
    }

    /**
     * Builds the numbered list for the second tab, then starts at question 1. Buttons are numbered
     * from 1 in list order, and a result whose user answer is non-empty gets the answered
     * background and white text.
     */
    private void successHandlerLoadQuesResults(String response){
        quesResults = JsonUtil.jsonToList(response,Ottestquestionresult.class);
        int count=0;
        for(Ottestquestionresult quesResult:quesResults){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View qnoButtonLayout = inflater.inflate(R.layout.layout_button_ques_no, null, false);
            // The layout id and the button label both use the same running 1-based count.
            qnoButtonLayout.setId(++count);
            Button btnQuesNo = (Button) qnoButtonLayout.findViewById(R.id.btnQuesNo);
            btnQuesNo.setText(""+count);

            if (quesResult.getOtAnsByUser() != null && !quesResult.getOtAnsByUser().isEmpty()) {
                btnQuesNo.setBackgroundColor(getResources().getColor(R.color.bg_ques_answered));
                btnQuesNo.setTextColor(Color.WHITE);
            }

            revisionFragmentQuestionsDetail.addQuestionButtons(qnoButtonLayout);
        }

        // current is 1 even before the reply, so Next and Previous have a base if this first load
        // fails.
        current = 1;
        loadQuestionWithHandler(current);
    }

    /**
     * curQuesNo is the 0-based list index passed through the task, so current becomes curQuesNo+1.
     * With 20 results and index 4, the header reads "Question 5 of 20".
     */
    private void successHandlerLoadRevisionOneQuestion(int curQuesNo, String response) {
        OTTestQuestionNResultDTO otTestQuestionNResultDTO =
                JsonUtil.jsonToObject(response, OTTestQuestionNResultDTO.class);

        revisionFragmentQuestion.showQuestionMainLayout(true);
        current = curQuesNo + 1;
        revisionFragmentQuestion.setQuestionNo("Question " + current + " of " + quesResults.size());
        revisionFragmentQuestion.setQuestion(otTestQuestionNResultDTO.getOtquestion().getQuestion());
        // Old options are removed before the new ones are added. Adding options fills
        // showingOptionNoArr, so it must finish before the answer summaries below read that array.
        revisionFragmentQuestion.removeAllOptions();

        int count = 0;
        for (String ansOption : otTestQuestionNResultDTO.getAnswerList()) {
            addOption(ansOption, otTestQuestionNResultDTO, count++);
        }

        // The stored answer is split on '#', and the last character of each non-blank token is
        // read as an option number, which is then checked. For "#p1#p3", split gives "", "p1" and
        // "p3", so options 1 and 3 get checked.
        if (otTestQuestionNResultDTO.getOttestquestionresult().getOtAnsByUser() != null &&
                !otTestQuestionNResultDTO.getOttestquestionresult().getOtAnsByUser().equals("")) {
            String[] ansByUser = otTestQuestionNResultDTO.getOttestquestionresult().getOtAnsByUser().split("#");

            for (String ansBUser : ansByUser) {
                if (!ansBUser.trim().equals("")) {
                    ansBUser = ansBUser.substring(ansBUser.length() - 1, ansBUser.length());
                    Integer optionIndex = new Integer(ansBUser);
                    // Single-selection questions hold radio buttons and all others hold
                    // checkboxes, which matches the branch taken in addOption.
                    if (otTestQuestionNResultDTO.getOtquestion().getSelectionType().equalsIgnoreCase("Single")) {
                        revisionFragmentQuestion.checkRadioButton(optionIndex);
                    }
                    else{
                        revisionFragmentQuestion.checkCheckbox(optionIndex);
                    }
                }
            }
        }

        // The hint and explanation sections are shown only when their text is non-empty, and
        // hidden otherwise, so no section is left over from the previous question.
        if(otTestQuestionNResultDTO.getHint() != null && !otTestQuestionNResultDTO.getHint().equals("")){
            revisionFragmentQuestion.showHintLayout(true);
            revisionFragmentQuestion.setQuesHint(otTestQuestionNResultDTO.getHint());
        }else{
            revisionFragmentQuestion.showHintLayout(false);
        }

        if(otTestQuestionNResultDTO.getExplainationText() != null && !otTestQuestionNResultDTO.getExplainationText().equals("")){
            revisionFragmentQuestion.showExplanationLayout(true);
            revisionFragmentQuestion.setExplanation(otTestQuestionNResultDTO.getExplainationText());
        }else{
            revisionFragmentQuestion.showExplanationLayout(false);
        }

        // On the last question the Next button reads Done, and finishNow makes it close the
        // activity.
        if (current == quesResults.size()) {
            finishNow = true;
            revisionFragmentQuestion.setNextBtnText("Done");
        } else {
            finishNow = false;
            revisionFragmentQuestion.setNextBtnText("Next");
        }

        // The Previous button is hidden on question 1, so a load of question 0 is never requested
        // from it.
        if(current == 1){
            revisionFragmentQuestion.setPrevBtnVisible(false);
        } else {
            revisionFragmentQuestion.setPrevBtnVisible(true);
        }

        // Turns the user's tokens into shown letters joined by ", ". If option 2 is shown as A and
        // option 0 as B, then "p2#p0" becomes "A, B". An empty stored answer splits into one empty
        // token and gives an empty list.
        String ansByUserList = "";
        if (otTestQuestionNResultDTO.getOttestquestionresult().getOtAnsByUser() != null) {
            String[] ansByUserArr = otTestQuestionNResultDTO.getOttestquestionresult().getOtAnsByUser().split("#");

            for (int i = 0; i < ansByUserArr.length; i++) {
                if (!ansByUserArr[i].isEmpty()) {
                    String optionNo = ansByUserArr[i].substring(ansByUserArr[i].length() - 1, ansByUserArr[i].length());
                    int optionNoInt = new Integer(optionNo);
                    if (ansByUserList.isEmpty()) {
                        ansByUserList += showingOptionNoArr[optionNoInt];
                    } else {
                        ansByUserList += ", " + showingOptionNoArr[optionNoInt];
                    }
                }
            }
        }

        // Same conversion for the correct answer. A null or empty final answer leaves the list
        // empty, so the line shows "Option" with no letters.
        String ansList = "";
        if(!(otTestQuestionNResultDTO.getFinalAns() == null || otTestQuestionNResultDTO.getFinalAns().isEmpty())){
            String[] ansArr = otTestQuestionNResultDTO.getFinalAns().split("#");

            for (int i = 0; i < ansArr.length; i++) {
                if (!ansArr[i].isEmpty()) {
                    String optionNo = ansArr[i].substring(ansArr[i].length() - 1, ansArr[i].length());
                    int optionNoInt = new Integer(optionNo);
                    if (ansList.isEmpty()) {
                        ansList += showingOptionNoArr[optionNoInt];
                    } else {
                        ansList += ", " + showingOptionNoArr[optionNoInt];
                    }
                }
            }
        }

        // The correct answer is always shown in green, whatever the user answered.
        revisionFragmentQuestion.setCorrectAnswer("<font color=\"#008000\">Option <b>" + ansList + "</b></font>");

        // A getOtCorrect value of 1 shows Correct in green. Any other value shows Not Answered
        // when no letter was collected, otherwise Incorrect, both in red. The flag passed to
        // setYourAnswer is true only in the correct case.
        if (otTestQuestionNResultDTO.getOttestquestionresult().getOtCorrect() == 1) {
            revisionFragmentQuestion.setAnswerStatus("<font color=\"#008000\">Correct</font> ");
            String spanText = "<font color=\"#008000\">Option <b>" + ansByUserList + "</b></font> ";
            revisionFragmentQuestion.setYourAnswer(spanText, true);
        } else {
            if (ansByUserList.isEmpty()) {
                revisionFragmentQuestion.setAnswerStatus("<font color=\"#ce0000\">Not Answered</font>");
                revisionFragmentQuestion.setYourAnswer("<font color=\"#ce0000\">Not Answered</font>", false);
            } else {
                revisionFragmentQuestion.setAnswerStatus("<font color=\"#ce0000\">Incorrect</font>");
                String spanText = "<font color=\"#ce0000\">Option <b>" + ansByUserList + "</b></font> ";
                revisionFragmentQuestion.setYourAnswer(spanText, false);
            }
        }

        // The progress indicator is hidden only after the whole page is filled.
        showProgressQuestion(false);
    }

    // The option's own number becomes the view id; its position in the answer list picks the shown letter.
    private void addOption(String optionName, OTTestQuestionNResultDTO otTestQuestionNResultDTO, int index) {
        // The names opA to opJ map to option numbers 0 to 9 and tags cb0 to cb9. Any other name
        // adds nothing, but the caller still advances the index, so later options skip a letter.
        if (otTestQuestionNResultDTO.getOtquestion().getSelectionType().equalsIgnoreCase("Single")) {
            if (optionName.equals("opA")) {
                addRadioOption("cb0", otTestQuestionNResultDTO.getOtquestion().getOpA(),0,index);
            }
            if (optionName.equals("opB")) {
                addRadioOption("cb1", otTestQuestionNResultDTO.getOtquestion().getOpB(),1,index);
            }
            if (optionName.equals("opC")) {
                addRadioOption("cb2", otTestQuestionNResultDTO.getOtquestion().getOpC(),2,index);
            }
            if (optionName.equals("opD")) {
                addRadioOption("cb3", otTestQuestionNResultDTO.getOtquestion().getOpD(),3,index);
            }
            if (optionName.equals("opE")) {
                addRadioOption("cb4", otTestQuestionNResultDTO.getOtquestion().getOpE(),4,index);
            }
            if (optionName.equals("opF")) {
                addRadioOption("cb5", otTestQuestionNResultDTO.getOtquestion().getOpF(),5,index);
            }
            if (optionName.equals("opG")) {
                addRadioOption("cb6", otTestQuestionNResultDTO.getOtquestion().getOpG(),6,index);
            }
            if (optionName.equals("opH")) {
                addRadioOption("cb7", otTestQuestionNResultDTO.getOtquestion().getOpH(),7,index);
            }
            if (optionName.equals("opI")) {
                addRadioOption("cb8", otTestQuestionNResultDTO.getOtquestion().getOpI(),8,index);
            }
            if (optionName.equals("opJ")) {
                addRadioOption("cb9", otTestQuestionNResultDTO.getOtquestion().getOpJ(),9,index);
            }

        } else {
            if (optionName.equals("opA")) {
                addCheckboxOption("cb0", otTestQuestionNResultDTO.getOtquestion().getOpA(), 0, index);
            }
            if (optionName.equals("opB")) {
                addCheckboxOption("cb1", otTestQuestionNResultDTO.getOtquestion().getOpB(), 1, index);
            }
            if (optionName.equals("opC")) {
                addCheckboxOption("cb2", otTestQuestionNResultDTO.getOtquestion().getOpC(), 2, index);
            }
            if (optionName.equals("opD")) {
                addCheckboxOption("cb3", otTestQuestionNResultDTO.getOtquestion().getOpD(), 3, index);
            }
            if (optionName.equals("opE")) {
                addCheckboxOption("cb4", otTestQuestionNResultDTO.getOtquestion().getOpE(), 4, index);
            }
            if (optionName.equals("opF")) {
                addCheckboxOption("cb5", otTestQuestionNResultDTO.getOtquestion().getOpF(), 5, index);
            }
            if (optionName.equals("opG")) {
                addCheckboxOption("cb6", otTestQuestionNResultDTO.getOtquestion().getOpG(), 6, index);
            }
            if (optionName.equals("opH")) {
                addCheckboxOption("cb7", otTestQuestionNResultDTO.getOtquestion().getOpH(), 7, index);
            }
            if (optionName.equals("opI")) {
                addCheckboxOption("cb8", otTestQuestionNResultDTO.getOtquestion().getOpI(), 8, index);
            }
            if (optionName.equals("opJ")) {
                addCheckboxOption("cb9", otTestQuestionNResultDTO.getOtquestion().getOpJ(), 9, index);
            }
        }
    }

    /**
     * Builds one checkbox row. It records the shown letter for this option number and renders the
     * option text as HTML in a WebView. The checkbox gets the option number as its view id, the
     * same number that answer tokens end with.
     */
    private void addCheckboxOption(String tag, String optionText, int optionIndex, int displayIndex) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cbOptionRoot = inflater.inflate(R.layout.layout_ans_option_checkbox, null, false);

        CheckBox cb = (CheckBox) cbOptionRoot.findViewById(R.id.cbOption);
        TextView tvOptionNo = (TextView) cbOptionRoot.findViewById(R.id.tvCaptionOption);
        tvOptionNo.setVisibility(View.VISIBLE);
        showingOptionNoArr[optionIndex] = optionNoArr[displayIndex];
        tvOptionNo.setText(optionNoArr[displayIndex]);
        WebView wvOption = (WebView) cbOptionRoot.findViewById(R.id.wvOption);
        UtilityService.setHtmlToWebView(optionText, wvOption);

        cb.setTag(tag);
        cb.setId(optionIndex);
        // Not clickable, so a review cannot change the recorded answers.
        cb.setClickable(false);

        revisionFragmentQuestion.addOption(cbOptionRoot);
    }

    /**
     * Builds a radio row the same way addCheckboxOption builds a checkbox row: same letter
     * bookkeeping, id and read-only setting.
     */
    private void addRadioOption(String tag, String optionText, int optionIndex, int displayIndex){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rbOptionRoor = inflater.inflate(R.layout.layout_ans_option_radio, null, false);

        RadioButton rb = (RadioButton) rbOptionRoor.findViewById(R.id.rbOption);
        TextView tvOptionNo = (TextView) rbOptionRoor.findViewById(R.id.tvCaptionOption);
        tvOptionNo.setVisibility(View.VISIBLE);
        showingOptionNoArr[optionIndex] = optionNoArr[displayIndex];
        tvOptionNo.setText(optionNoArr[displayIndex]);
        WebView wvOption = (WebView) rbOptionRoor.findViewById(R.id.wvOption);
        UtilityService.setHtmlToWebView(optionText, wvOption);

        rb.setTag(tag);
        rb.setId(optionIndex);
        rb.setClickable(false);

        revisionFragmentQuestion.addOption(rbOptionRoor);
    }

    /**
     * Takes a 1-based question number, reads result quesNo-1 and starts the single-question task
     * with that 0-based index from a Runnable posted to the main thread. Numbers of 0 or less show
     * an error toast instead. Next keeps the number within the list because of finishNow.
     */
    private void loadQuestionWithHandler(final int quesNo) {
        if (quesNo > 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Ottestquestionresult ottestquestionresult = quesResults.get(quesNo - 1);
                    new LoadRevisionOneQuestionAsyncTask(quesNo-1, ottestquestionresult.getOttestQuestionResultId()).execute();

                }
            });
        } else {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closes the revision without confirmation, through back().
     */
    public void onFinishRevision(View v){
        back();
    }

    /**
     * Fetches all question results for ottestResultId. On error it shows a toast and a dialog that
     * cannot be cancelled, whose Ok closes the activity. On success it builds the question list.
     */
    public class LoadQuesResultsAsyncTask extends AsyncTask<Void,Void,String>{
        @Override
        protected void onPreExecute() {
            showProgressQuestion(true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            Map<String,Object> parameterMap = new HashMap<String, Object>();
            parameterMap.put("otTestResultId",ottestResultId);
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/student/testRevision",
                    "post", parameterMap,LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String response) {
            if (HttpUtil.hasError(response)) {
                showProgressQuestion(false);
                Toast.makeText(context, "Unable to load test data, please try again.", Toast.LENGTH_LONG).show();
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("Error")
                        .setMessage("Unable to load test revision. Please try again.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .create();

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dia) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                    }
                });

                dialog.show();
            } else {
                successHandlerLoadQuesResults(response);
            }
        }
    }

    /**
     * Returns the two fragments held by the activity instead of creating new ones, so the
     * activity's calls reach the fragments on screen; other positions give null.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter{
        int numOfTabs;

        public SectionsPagerAdapter(FragmentManager fm,int numOfTabs) {
            super(fm);
            this.numOfTabs = numOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    return revisionFragmentQuestion;
                case 1:
                    return revisionFragmentQuestionsDetail;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return numOfTabs;
        }
    }

    /**
     * Loads one question by its result id. curQuesNo is the 0-based index, kept only to hand back
     * to successHandlerLoadRevisionOneQuestion.
     */
    public class LoadRevisionOneQuestionAsyncTask extends AsyncTask<Void,Void,String>{
        int ottestQuestionResultId;
        int curQuesNo;

        public LoadRevisionOneQuestionAsyncTask(int curQuesNo, int ottestQuestionResultId) {
            this.ottestQuestionResultId = ottestQuestionResultId;
            this.curQuesNo = curQuesNo;
        }

        @Override
        protected void onPreExecute() {
            showProgressQuestion(true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            Map<String,Object> parameterMap = new HashMap<String, Object>();
            parameterMap.put("ottestQuestionResultId",ottestQuestionResultId);
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/student/getRevisionOneQuestionData",
                    "post", parameterMap,LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String response) {
            // An empty body or the text "null" also counts as failure. Then the progress is hidden
            // and current keeps its value. A response starting with "ERROR" is shown as it is; any
            // other failure gets a generic message.
            if (HttpUtil.hasError(response) || response.equals("") || response.equals("null")) {
                showProgressQuestion(false);
                if(response.startsWith("ERROR"))
                    Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, "Unable to load question, please try again.", Toast.LENGTH_LONG).show();
            } else {
                successHandlerLoadRevisionOneQuestion(curQuesNo, response);
            }
        }
    }
}
