/*
 * Runs one sitting of an online test: it fetches or restores the test, shows one question at a
 * time with its options, saves each answer, runs the countdown, and finally reports the result.
 * LoadTestDataAsyncTask brings the test data into the local store through the two services, and
 * successHandlerLoadTestData builds the question list and the number buttons. From then on, every
 * navigation goes through loadQuestionWithHandler to loadQuestionByLocalDB and then to
 * successHandlerLoadQuestion, and every answer goes through submitQuestionWithHandler to
 * procQuestAnsSubmit and then to successHandlerSubmitQuestion. Both kinds of work are posted to
 * one Handler, so they run in the order they were requested. FinishTestAsyncTask sends the stored
 * answers and either opens the result screen or begins a new test.
 */
package net.selsavan.eisdigital.stud.act.onlinetest;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.mobile.domain.FinishTestDto;
import com.selsavan.mobile.domain.TestQuestionDataRest;
import com.selsavan.mobile.domain.TestResultDtoRest;
import com.selsavan.onlinetest.dto.OTTestQuestionNResultDTO;
import com.selsavan.onlinetest.hib.Otquestion;
import com.selsavan.onlinetest.hib.Ottest;
import com.selsavan.onlinetest.hib.Ottestconfig;
import com.selsavan.onlinetest.hib.Ottestquestionresult;
import com.selsavan.onlinetest.hib.Ottestresult;
import com.selsavan.studpane.dto.OTTestAssignDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.stud.service.TestStartService;
import net.selsavan.eisdigital.stud.service.TestSyncService;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

/**
 * Activity holding two tabs: the current question (the timer sits in its tab) and a grid of
 * numbered buttons for all questions. Its fields carry the test state shared by the UI callbacks,
 * the timer and the async tasks.
 */
public class BeginTestActivity extends AppCompatActivity {

    String LOG_TAG = "EISDig_BeginTest";

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Returns the same two fragment instances held below, so calls the activity makes on them
     * reach the pages on screen.
     */
    SectionsPagerAdapter sectionsPagerAdapter;

    Context context;
    TestStartService testStartService;
    TestSyncService testSyncService;
    FragmentQuestion fragmentQuestion;
    FragmentQuestionsDetail fragmentQuestionsDetail;
    TextView tvTimer;
    /**
     * Only one countdown runs at a time; it is replaced whenever a new timer is started.
     */
    CountDownTimer countDouwnTimer;

    /**
     * The question on display, with its stored result row; it is replaced on each load.
     */
    OTTestQuestionNResultDTO questionDto;
    /**
     * One-based number of the question on display. It is also the index of the next question in
     * testquestions, because that list starts at zero.
     */
    Integer current;

    /**
     * True while the last question is on display; Next then asks to finish instead of moving on.
     */
    boolean finishNow = false;

    /**
     * Options selected on the current question, as tag ("cb0".."cb9") mapped to button id (0..9).
     * The keys form the answer string.
     */
    Map<String, Integer> optionsValues;
    /**
     * Result row ids in display order; entry i holds question number i + 1.
     */
    List<Integer> testquestions;
    Ottestconfig otconfig;

    /**
     * Set once the number buttons have stopped navigating, so their listeners are removed only one
     * time.
     */
    boolean isButtonsDisabled = false;
    /**
     * Arrives from the intent, where 0 means absent. It is set from the loaded test data after
     * that.
     */
    Integer ottestResultId;

    Handler handler;

    /**
     * Milliseconds left on the last timer tick. It is static, so initComponent resets it for each
     * new activity. A failed finish uses it to resume the countdown.
     */
    static long timerRemainingTime;

    Integer noofque;
    OTTestAssignDTO dto;
    boolean isTestResuming = false;
    boolean isContinueLocalTest = false;

    // test name
    String testName;

    /**
     * Builds the views and services before deciding what to load. When a test is already stored
     * locally and the caller did not ask to continue it, that test is finished first.
     * FinishTestAsyncTask(true) then clears it and starts a fresh load. Otherwise the load starts
     * directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin_test);

        initComponent();
        initServices();
        initListener();

        Ottest ottest = testStartService.getOttest();

        if (isContinueLocalTest == false && ottest != null) {
            // finish the previously started test first
            new FinishTestAsyncTask(true).execute();
        } else {
            new LoadTestDataAsyncTask().execute();
        }

    }

    @Override
    public void onResume() {
        // Both services are opened on every resume, before the async tasks and handlers that use
        // them run.
        testSyncService.open();
        testStartService.open();
        super.onResume();
    }

    /**
     * Shows or hides loading on both fragments. The details tab always shows the fixed finishing
     * message, whatever msg the question tab gets.
     */
    private void showProgressQuestion(boolean show, String msg) {
        fragmentQuestion.showLoading(show, msg);
        String msg2 = "Please wait while finishing your test.";
        fragmentQuestionsDetail.showLoading(show, msg2);
    }

    /**
     * Back on the question tab asks for confirmation and stops the timer before leaving. On the
     * details tab it only switches back to the question tab.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 0) {
            AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Confirm").setMessage("Are you sure to left " + testName + " test?")
                    .setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopTimer();
                            BeginTestActivity.super.onBackPressed();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });
            dialog.show();
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Reads the intent extras and builds the tabs and the pager. It must run before initListener,
     * which attaches to tabLayout and viewPager.
     */
    private void initComponent() {
        context = this;

        if (getIntent().getSerializableExtra("dto") != null)
            dto = (OTTestAssignDTO) getIntent().getSerializableExtra("dto");
        isContinueLocalTest = getIntent().getBooleanExtra("isContinueLocalTest", false);

        // getIntExtra returns 0 when the extra is missing, so 0 is folded into null. In that case
        // this is not a resumed sitting.
        ottestResultId = getIntent().getIntExtra("ottestResultId", 0);
        if (ottestResultId != null && ottestResultId != 0) {
            isTestResuming = true;
        } else {
            isTestResuming = false;
            ottestResultId = null;
        }

        handler = new Handler();

        // The timer TextView lives inside the question tab's custom view, not inside a fragment,
        // so the timer shows on both pages.
        LinearLayout view1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_tab_timer, null, false);
        tvTimer = (TextView) view1.findViewById(R.id.tvTimer);

        // bind fragment
        fragmentQuestion = new FragmentQuestion();
        fragmentQuestionsDetail = new FragmentQuestionsDetail();

        optionsValues = new HashMap<String, Integer>();

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // tab for the current question, showing the timer
        final TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setTag("tabQuestion");
        tab1.setCustomView(view1);

        // tab listing all questions
        final TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setTag("tabQuestionDetails");
        tab2.setText("All Questions");

        tabLayout.addTab(tab1);
        tabLayout.addTab(tab2);

        // adapter supplying the fragment for each tab
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        // view Pager To Sweep The Screen
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(sectionsPagerAdapter);

        // Clears the static value left by an earlier sitting, so a failed finish cannot resume
        // that sitting's time.
        timerRemainingTime = 0;
    }

    private void initServices() {
        testSyncService = new TestSyncService(context);
        testStartService = new TestStartService(context);
    }

    /**
     * Keeps the pager and the tabs in step in both directions. The timer text is black while its
     * tab is selected and gray otherwise.
     */
    private void initListener() {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                if (tab.getTag().toString().equals("tabQuestion"))
                    tvTimer.setTextColor(Color.BLACK);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getTag().toString().equals("tabQuestion"))
                    tvTimer.setTextColor(Color.GRAY);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getTag().toString().equals("tabQuestion"))
                    tvTimer.setTextColor(Color.BLACK);
            }
        });
    }

    /**
     * Turns the loaded test into screen state in two stages. First it gets a TestQuestionDataRest:
     * from the local store when continuing, or else by clearing the store, parsing the server JSON
     * and saving it. Second it builds the question list, the buttons and the timer, then loads
     * question 1. Either stage shows a retry dialog on failure; its Go Back clears the stored data
     * and closes the activity.
     */
    private void successHandlerLoadTestData(String jsonData) {

        TestQuestionDataRest tqdr = null;

        try {

            // When continuing a local test, the jsonData argument is ignored; the stored copy is
            // the source.
            if (isContinueLocalTest) {
                tqdr = testStartService.prepareTestQuestionDataRest();
            } else {

                // Any earlier local test data is removed before the new test is saved, so the
                // store holds one test at a time.
                testSyncService.deleteTestData();

                if (jsonData == null || jsonData.isEmpty()) {
                    Toast.makeText(context, "Test Data not found", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                tqdr = JsonUtil.jsonToObject(jsonData, TestQuestionDataRest.class);

                testSyncService.saveTestData(tqdr);

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "ERROR in Sync test data: " + e);

            AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Sorry !").setMessage("EIS is unable to configure your test, please try again.").setCancelable(true)
                    .setPositiveButton("Go Back", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            testSyncService.deleteTestData();
                            dialog.cancel();
                            stopTimer();
                            finish();
                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });
            dialog.show();
            return;
        }

        try {

            // Keeps only the result row ids, in the order they were returned;
            // loadQuestionByLocalDB fetches each row by id when its question is shown.
            if (tqdr.getOttestQuestionResults() != null && tqdr.getOttestQuestionResults().size() > 0) {
                testquestions = new ArrayList<Integer>();
                for (Ottestquestionresult tqr : tqdr.getOttestQuestionResults()) {
                    testquestions.add(tqr.getOttestQuestionResultId());
                }
            }

            // A non-zero question limit caps how many questions are numbered and navigated;
            // otherwise every returned row counts. For example, a limit of 20 with 30 rows gives
            // buttons 1..20.
            if (tqdr.getOttestConfig().getQuestionLimit() != null && tqdr.getOttestConfig().getQuestionLimit() != 0) {
                noofque = tqdr.getOttestConfig().getQuestionLimit();
            } else {
                noofque = testquestions.size();
            }

            otconfig = tqdr.getOttestConfig();

            testName = tqdr.getOttest().getName();

            ottestResultId = tqdr.getOttestResult().getOttestResultId();

            current = 0;

            // remaining test time
            Double rt = null;

            // A continued or resumed sitting takes the time left from the stored result. A new
            // sitting takes it from the config. The value is in the minutes.seconds form that
            // startTimerForMinute reads.
            if (isContinueLocalTest || isTestResuming) {
                rt = testStartService.findRemainingTimeForResume(ottestResultId);
            } else {
                rt = testStartService.getRemainingTime(otconfig);
            }

            // One button per question, given view id i so it can be found by question number. In
            // answer mode 1 the buttons stop navigating at once.
            for (int i = 1; i <= noofque; i++) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View newView = inflater.inflate(R.layout.layout_button_ques_no, null, false);

                newView.setId(i);
                Button btnQuesNo = (Button) newView.findViewById(R.id.btnQuesNo);
                btnQuesNo.setText("" + i);

                if (otconfig.getAnsMandatory() == 1) {
                    btnQuesNo.setOnClickListener(null);
                    isButtonsDisabled = true;
                }

                fragmentQuestionsDetail.addQuestionButtons(newView);
            }
            // On a resumed sitting the questions already answered are colored before question 1 is
            // loaded. Question 1 then gets the current color on top.
            if (isTestResuming || isContinueLocalTest) {
                changeQuesBtnColorByLocalDB();
            }

            loadFirstQuestion();

            // start Timer
            if (otconfig.getCategoryWiseDisplay() == null || otconfig.getCategoryWiseDisplay() == 0) {
                startTimerForMinute(rt);
            }

            // set test name
            fragmentQuestionsDetail.setTestName(testName);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "ERROR in Initialize test data: " + e);

            AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Sorry !").setMessage("Unable to configure your test, please try again.").setCancelable(true)
                    .setPositiveButton("Go Back", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            testSyncService.deleteTestData();
                            dialog.cancel();
                            stopTimer();
                            finish();
                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                }
            });
            dialog.show();
            return;
        }

    }

    /**
     * Loads index 0 with the "next" flag, which sets the current question to 1. The current timer
     * text is recorded as the question's start time.
     */
    private void loadFirstQuestion() {
        fragmentQuestionsDetail.setBtnColor(1, getResources().getColor(R.color.bg_ques_current), Color.WHITE);

        loadQuestionWithHandler(0, tvTimer.getText().toString(), "next");
    }

    /**
     * Handler for a number button. The button's label is the target question number, and the pager
     * is switched back to the question tab first. Answer mode 0 needs an answer before leaving,
     * mode 2 allows skipping, and mode 1 needs a correct answer.
     */
    public void loadQuestionByNum(View view) {
        Button btnQuesNo = (Button) view;
        String quesno = (String) btnQuesNo.getText();

        int current_Number = new Integer(quesno).intValue();

        viewPager.setCurrentItem(0);

        // Tapping the number of the question already shown only switches the tab.
        if (current.equals(current_Number)) {
            return;
        }

        if (otconfig.getAnsMandatory() == 2 || otconfig.getAnsMandatory() == 0) {

            // getAnswer also queues a save of the current answer. That save is posted ahead of the
            // load below, so it stores this question's choices before the load replaces
            // questionDto and optionsValues.
            String myAns = getAnswer();

            if (myAns.isEmpty() == false) {
                fragmentQuestionsDetail.setBtnColor(current, getResources().getColor(R.color.bg_ques_answered), Color.WHITE);

                // Passing current_Number - 1 with "num" loads list index current_Number - 1, which
                // is question current_Number. For example, tapping 5 loads testquestions.get(4).
                loadQuestionWithHandler(current_Number - 1, tvTimer.getText().toString(), "num");
                return;
            }

            if (otconfig.getAnsMandatory() == 2) {
                fragmentQuestionsDetail.setBtnColor(current, getResources().getColor(R.color.bg_ques_unanswered), Color.BLACK);

                loadQuestionWithHandler(current_Number - 1, tvTimer.getText().toString(), "next");
                return;
            }
            Toast.makeText(context, "Please select answer", Toast.LENGTH_SHORT).show();
            return;
        }

        // Mode 1 only saves and checks the answer here. successHandlerSubmitQuestion moves on only
        // if the answer is correct.
        if (otconfig.getAnsMandatory() == 1) {
            String myAns = getSelectedAnswer();

            if (myAns.isEmpty() == false) {
                submitQuestionWithHandler(myAns, "num");
                return;
            }

            Toast.makeText(context, "Please select answer", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    // Previous
    public void loadQuestionByPrev(View view) {
        // Always saves the current answer and goes back one question; the only difference is the
        // button color. Passing current - 1 with "prev" loads index current - 2. For example, from
        // question 3 it loads testquestions.get(1) and shows question 2.
        String myAns = getAnswer();
        if (myAns.isEmpty() == true) {
            fragmentQuestionsDetail.setBtnColor(current, getResources().getColor(R.color.bg_ques_unanswered), Color.BLACK);

        } else {
            fragmentQuestionsDetail.setBtnColor(current, getResources().getColor(R.color.bg_ques_answered), Color.WHITE);

            loadQuestionWithHandler(current - 1, tvTimer.getText().toString(), "prev");
            return;
        }

        loadQuestionWithHandler(current - 1, tvTimer.getText().toString(), "prev");
        return;
    }

    // load Next Question ,Also Checks the Answers
    // And Color Of Answers
    public void loadQuestionByNext(View view) {

        // On the last question Next opens the finish confirmation instead of loading.
        if (finishNow) {
            onFinishTest(null);
            return;
        }

        // Modes 0 and 2 save the answer and then load index current, which is the following
        // question. Mode 2 also moves on with no answer and marks the button as unanswered. Mode 0
        // stays and asks for an answer.
        if (otconfig.getAnsMandatory() == 2 || otconfig.getAnsMandatory() == 0) {

            String myAns = getAnswer();

            if (myAns.isEmpty() == false) {
                fragmentQuestionsDetail.setBtnColor(current, getResources().getColor(R.color.bg_ques_answered), Color.WHITE);

                loadQuestionWithHandler(current, tvTimer.getText().toString(), "next");
                return;
            }

            if (otconfig.getAnsMandatory() == 2) {
                fragmentQuestionsDetail.setBtnColor(current, getResources().getColor(R.color.bg_ques_unanswered), Color.BLACK);

                loadQuestionWithHandler(current, tvTimer.getText().toString(), "next");
                return;
            }
            Toast.makeText(context, "Please select answer", Toast.LENGTH_SHORT).show();
            return;
        }

        // Mode 1 submits with key "next". successHandlerSubmitQuestion advances only when the
        // answer is correct, and otherwise shows the wrong-answer message.
        if (otconfig.getAnsMandatory() == 1) {
            String myAns = getSelectedAnswer();

            if (myAns.isEmpty() == false) {
                submitQuestionWithHandler(myAns, "next");
                return;
            }

            Toast.makeText(context, "Please select answer", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    // Finish Test and Sends The Result For Calculation
    public void onFinishTest(View view) {
        // Asks for confirmation; Yes saves the current selection and then finishes, through
        // processFinishTest.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Confirm").setMessage("Are you sure to finish Test?").setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        processFinishTest();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
            }
        });
        dialog.show();
        return;
    }

    /**
     * Submits with key "finish", so the answer is stored before FinishTestAsyncTask sends the
     * stored data to the server.
     */
    public void processFinishTest() {
        submitQuestionWithHandler(getSelectedAnswer(), "finish");
    }

    /**
     * Does nothing when the current question has no hint. Otherwise it shows the hint's HTML in a
     * WebView dialog with long-click disabled.
     */
    public void openHintDialog(View view) {
        if (questionDto.getHint() == null || questionDto.getHint().isEmpty()) {
            return;
        }

        LayoutInflater termsLayout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = termsLayout.inflate(R.layout.hint_dialog_layout, null);

        final WebView wvHint = (WebView) dialogView.findViewById(R.id.wvHint);
        UtilityService.setHtmlToWebView(questionDto.getHint(), wvHint);
        UtilityService.disableLongClickOnWebView(wvHint);

        AlertDialog.Builder hintdialog = new AlertDialog.Builder(context);
        hintdialog.setView(dialogView).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        hintdialog.show();
    }

    // saves the selected answer and returns it
    private String getAnswer() {

        // Posting with an empty key stores the answer and its correctness, but
        // successHandlerSubmitQuestion then neither finishes nor navigates. The caller decides
        // where to go next.
        String myAns = getSelectedAnswer();
        // submiting the question
        submitQuestionWithHandler(myAns, "");

        return myAns;
    }

    /**
     * Joins the selected tags as "#tag#tag#". For example, cb0 and cb2 give "#cb0#cb2#", in
     * HashMap iteration order. With nothing selected only "#" remains (length 1), so the result is
     * the empty string that callers test for.
     */
    private String getSelectedAnswer() {

        String myAns = "#";
        Set<String> set = optionsValues.keySet();
        Iterator<String> iterator = set.iterator();

        while (iterator.hasNext()) {
            myAns += iterator.next() + "#";
        }

        if (myAns.length() <= 1)
            myAns = "";

        return myAns;
    }

    /**
     * Maps an option key to a tag and id by its letter: opA becomes cb0 with id 0, up to opJ as
     * cb9 with id 9. The options are added in answerList order, so a shuffled display keeps each
     * option's letter identity. Unknown keys add nothing. "Single" questions, with case ignored,
     * get radio buttons; all others get checkboxes.
     */
    private void addOption(String opKey) {

        if (questionDto.getOtquestion().getSelectionType().equalsIgnoreCase("Single")) {
            if (opKey.equals("opA")) {
                addRadioOption("cb0", questionDto.getOtquestion().getOpA(), 0);
            }
            if (opKey.equals("opB")) {
                addRadioOption("cb1", questionDto.getOtquestion().getOpB(), 1);
            }
            if (opKey.equals("opC")) {
                addRadioOption("cb2", questionDto.getOtquestion().getOpC(), 2);
            }
            if (opKey.equals("opD")) {
                addRadioOption("cb3", questionDto.getOtquestion().getOpD(), 3);
            }
            if (opKey.equals("opE")) {
                addRadioOption("cb4", questionDto.getOtquestion().getOpE(), 4);
            }
            if (opKey.equals("opF")) {
                addRadioOption("cb5", questionDto.getOtquestion().getOpF(), 5);
            }
            if (opKey.equals("opG")) {
                addRadioOption("cb6", questionDto.getOtquestion().getOpG(), 6);
            }
            if (opKey.equals("opH")) {
                addRadioOption("cb7", questionDto.getOtquestion().getOpH(), 7);
            }
            if (opKey.equals("opI")) {
                addRadioOption("cb8", questionDto.getOtquestion().getOpI(), 8);
            }
            if (opKey.equals("opJ")) {
                addRadioOption("cb9", questionDto.getOtquestion().getOpJ(), 9);
            }
        } else {
            if (opKey.equals("opA")) {
                addCheckboxOption("cb0", questionDto.getOtquestion().getOpA(), 0);
            }
            if (opKey.equals("opB")) {
                addCheckboxOption("cb1", questionDto.getOtquestion().getOpB(), 1);
            }
            if (opKey.equals("opC")) {
                addCheckboxOption("cb2", questionDto.getOtquestion().getOpC(), 2);
            }
            if (opKey.equals("opD")) {
                addCheckboxOption("cb3", questionDto.getOtquestion().getOpD(), 3);
            }
            if (opKey.equals("opE")) {
                addCheckboxOption("cb4", questionDto.getOtquestion().getOpE(), 4);
            }
            if (opKey.equals("opF")) {
                addCheckboxOption("cb5", questionDto.getOtquestion().getOpF(), 5);
            }
            if (opKey.equals("opG")) {
                addCheckboxOption("cb6", questionDto.getOtquestion().getOpG(), 6);
            }
            if (opKey.equals("opH")) {
                addCheckboxOption("cb7", questionDto.getOtquestion().getOpH(), 7);
            }
            if (opKey.equals("opI")) {
                addCheckboxOption("cb8", questionDto.getOtquestion().getOpI(), 8);
            }
            if (opKey.equals("opJ")) {
                addCheckboxOption("cb9", questionDto.getOtquestion().getOpJ(), 9);
            }
        }

    }

    /**
     * Inflates one checkbox option with its HTML text, then adds it to the question fragment.
     * Checking puts the tag into optionsValues and unchecking removes it, so the map always
     * matches the checked boxes.
     */
    private void addCheckboxOption(String tag, String text, final int btnId) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_ans_option_checkbox, null, false);

        CheckBox cb = (CheckBox) view.findViewById(R.id.cbOption);
        final WebView wvOption = (WebView) view.findViewById(R.id.wvOption);

        UtilityService.setHtmlToWebView(text, wvOption);
        UtilityService.disableLongClickOnWebView(wvOption);

        // A tap released on the option text is forwarded as a click on its checkbox. Returning
        // false lets the WebView still handle the touch.
        wvOption.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    fragmentQuestion.doClickCheckbox(btnId);
                }
                return false;
            }
        });

        cb.setTag(tag);
        // The id equals the option's index, so checkCheckbox(id) and doClickCheckbox(id) find this
        // box later.
        cb.setId(btnId);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                String key = buttonView.getTag().toString();
                if (isChecked) {
                    optionsValues.put(key, buttonView.getId());
                } else {
                    optionsValues.remove(key);
                }
            }
        });

        fragmentQuestion.addOption(view);
    }

    /**
     * Same as addCheckboxOption, but for radio buttons. Checking one first clears every earlier
     * selection, so optionsValues holds at most one entry for single-choice questions.
     */
    private void addRadioOption(String tag, String text, final int btnId) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_ans_option_radio, null, false);

        RadioButton rb = (RadioButton) view.findViewById(R.id.rbOption);
        final WebView wvOption = (WebView) view.findViewById(R.id.wvOption);

        UtilityService.setHtmlToWebView(text, wvOption);
        UtilityService.disableLongClickOnWebView(wvOption);

        wvOption.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    fragmentQuestion.doClickRadio(btnId);
                }
                return false;
            }
        });

        rb.setTag(tag);
        rb.setId(btnId);
        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String key = buttonView.getTag().toString();
                if (isChecked) {
                    uncheckAllRadio();
                    optionsValues.put(key, buttonView.getId());
                } else {
                    optionsValues.remove(key);
                }
            }
        });

        fragmentQuestion.addOption(view);
    }

    /**
     * Unchecks every radio recorded in optionsValues through the fragment, then empties the map.
     * This keeps one radio selected even though each option sits in its own inflated layout.
     */
    private void uncheckAllRadio() {
        Set<String> set = optionsValues.keySet();
        Iterator<String> iterator = set.iterator();

        while (iterator.hasNext()) {
            fragmentQuestion.uncheckRadioButton(optionsValues.get(iterator.next()));
        }

        optionsValues.clear();
    }

    // Setting UP The Question and all Options According To Question
    private void successHandlerLoadQuestion(OTTestQuestionNResultDTO qdto) {

        // Shows a loaded question. It resets the options and restores any stored answer. It also
        // sets the counter, colors, Next/Finish text, the visibility of Previous and the hint, and
        // the per-question timer when category-wise display is on.
        questionDto = qdto;

        // current is moved to the new question here. Work posted before this load has already run
        // against the previous question.
        current = questionDto.getCurrentQUestion();

        fragmentQuestion.setQuestion(questionDto.getOtquestion().getQuestion());
        // option reset
        fragmentQuestion.removeAllOptions();
        // Clears the old selection before the new options are added, so the listeners start from
        // an empty map.
        optionsValues.clear();
        // loading option
        for (String opKey : questionDto.getAnswerList()) {
            addOption(opKey);
        }

        if (questionDto.getOttestquestionresult().getOtAnsByUser() != null && !questionDto.getOttestquestionresult().getOtAnsByUser().equals("")) {

            // Reverses getSelectedAnswer. "#cb0#cb2#" splits into "", "cb0" and "cb2". Empty parts
            // are skipped, and each tag's last character gives the id (0 and 2), which is checked
            // and put back into optionsValues. Only single-digit ids can be read back this way.
            String ansList[] = questionDto.getOttestquestionresult().getOtAnsByUser().split("#");

            String temp;
            int id;

            for (String lval : ansList) {
                if (StringUtility.isNotEmpty(lval)) {
                    temp = lval.substring(lval.length() - 1, lval.length());
                    id = (new Integer(temp)).intValue();

                    if (questionDto.getOtquestion().getSelectionType().equalsIgnoreCase("Single")) {
                        fragmentQuestion.checkRadioButton(id);
                        optionsValues.put(lval, id);
                    } else {
                        fragmentQuestion.checkCheckbox(id);
                        optionsValues.put(lval, id);
                    }
                }
            }

        }

        // question No
        fragmentQuestion.setQuestionNo("Question " + current + " of " + noofque);

        // color
        fragmentQuestionsDetail.setBtnColor(current, getResources().getColor(R.color.bg_ques_current), Color.WHITE);

        // Next button text on the last question
        if (questionDto.getCurrentQUestion().equals(noofque)) {
            finishNow = true;
            fragmentQuestion.setNextBtnText("Finish");
        } else {
            finishNow = false;
            fragmentQuestion.setNextBtnText("Next");
        }

        // Previous Button Visibility
        if (questionDto.getCurrentQUestion() == 1
                || (otconfig.getAnsMandatory() == 1
                || questionDto.getGrpWisePerQuesTime() != null
                && questionDto.getGrpWisePerQuesTime() > 0f)) {
            fragmentQuestion.setPrevBtnVisible(false);

            if (isButtonsDisabled || questionDto.getGrpWisePerQuesTime() == null || questionDto.getGrpWisePerQuesTime() <= 0f) {
                // do nothing
            } else {
                for (int i = 1; i <= noofque; i++)
                    fragmentQuestionsDetail.removeBtnListener(i);

                isButtonsDisabled = true;
            }
        } else {
            fragmentQuestion.setPrevBtnVisible(true);
        }

        //hint button visible invisible
        if (questionDto.getHint() != null && !questionDto.getHint().isEmpty()) {
            fragmentQuestion.showHintIcon(true);
        } else {
            fragmentQuestion.showHintIcon(false);
        }

        // show question
        fragmentQuestion.showQuestionMainLayout(true);

        // With category-wise display each question gets its own countdown. A positive group time
        // counts as minutes, and adding 0.01 adds one second: 1.0 becomes 1.01, which is 61000 ms.
        // Without a group time the question gets 5005 ms.
        if (otconfig.getCategoryWiseDisplay() != null && otconfig.getCategoryWiseDisplay() != 0) {
            if (questionDto.getGrpWisePerQuesTime() != null && questionDto.getGrpWisePerQuesTime() > 0f) {
                // in mins
                startTimerForMinute(questionDto.getGrpWisePerQuesTime().doubleValue() + 0.01d);
            } else { // in milliseconds
                startTimerForMilliSec(5005L);
            }
        }

        // hide progress
        showProgressQuestion(false, "");
    }

    /**
     * Acts on a submitted answer. "finish" always starts FinishTestAsyncTask. Other keys act only
     * in answer mode 1: a correct answer marks the button and moves on, or finishes on the last
     * question; a wrong answer keeps the question and hides the loading overlay. With an empty
     * key, or in modes 0 and 2, nothing more happens.
     */
    private void successHandlerSubmitQuestion(boolean correctFlag, String key) {

        if (key.equals("finish")) {

            new FinishTestAsyncTask(false).execute();

        } else if (otconfig.getAnsMandatory() == 1) {
            if (correctFlag == true) {
                // color the button
                fragmentQuestionsDetail.setBtnColor(current, getResources().getColor(R.color.bg_ques_answered), Color.WHITE);

                if (finishNow) {
                    processFinishTest();
                } else {
                    // After "num" it passes current - 1, otherwise current, both with the "next"
                    // flag, so the question loaded is list index current - 1 or current.
                    loadQuestionWithHandler(key.equals("num") ? (current - 1) : current, tvTimer.getText().toString(), "next");
                }
            } else {
                Toast.makeText(context, "Wrong Answer. Please choose correct answer.", Toast.LENGTH_LONG).show();
                showProgressQuestion(false, "");
            }
        }
    }

    /**
     * Posts the load to the main-thread Handler instead of running it at once. That keeps it
     * behind any submit posted earlier in the same click.
     */
    private void loadQuestionWithHandler(final Integer questionno, final String timertext, final String flag) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                showProgressQuestion(true, "Loading Question...");
                loadQuestionByLocalDB(questionno, timertext, flag);
            }
        });
    }

    /**
     * Posts the save to the same Handler, so submits and loads run in the order they were
     * requested.
     */
    private void submitQuestionWithHandler(final String finalAns, final String key) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                procQuestAnsSubmit(finalAns, key);

            }
        });
    }

    /**
     * Builds the question DTO from the local store. queNo is a list index for "next", "num" and
     * empty flags, and one past the index for "prev". The current question number is queNo + 1, or
     * queNo for "prev". The timer text is stored as the question's start time before display.
     */
    public void loadQuestionByLocalDB(Integer queNo, String queLoadTime, String fullFlag) {

        OTTestQuestionNResultDTO qrdto = new OTTestQuestionNResultDTO();

        Integer resultId;
        String[] optionSequnceList = null;
        Ottestquestionresult ottestQuestionResult = null;

        Otquestion otQuestion = null;

        // For example, "prev" with queNo 2 reads index 1 and shows question 2. "next" with queNo 2
        // reads index 2 and shows question 3.
        if (fullFlag.trim().equals("prev")) {
            resultId = testquestions.get(queNo - 1);
        } else {
            resultId = testquestions.get(queNo);
        }

        if (resultId != null && resultId > 0) {

            ottestQuestionResult = testStartService.getOttestQuestionResult(resultId);

            // The stored option sequence, split on "#", gives the display order of the option
            // keys. Empty parts are dropped below.
            if (ottestQuestionResult.getOptSequesnce() != null)
                optionSequnceList = ottestQuestionResult.getOptSequesnce().split("#");
            // load the question
            otQuestion = testStartService.getOtQuestion(ottestQuestionResult.getOtquestion().getOtQuestionId());

            ottestQuestionResult.setQueStartTime(queLoadTime);
            testStartService.updateOtQuestiontestResultStartTm(ottestQuestionResult);
        }

        List<String> answerList = new ArrayList<String>();
        for (String op : optionSequnceList) {
            if (op.trim().length() > 0)
                answerList.add(op);
        }

        if (fullFlag.trim().equals("next")) {
            qrdto.setCurrentQUestion(queNo + 1);
        } else if (fullFlag.trim().equals("num")) {
            qrdto.setCurrentQUestion(queNo + 1);
        } else if (fullFlag.trim().equals("prev")) {
            qrdto.setCurrentQUestion(queNo);
        } else {
            qrdto.setCurrentQUestion(queNo + 1);
        }

        qrdto.setAnswerType(otQuestion.getSelectionType());
        qrdto.setFinalAns(otQuestion.getOtAns());
        qrdto.setOttestquestionresult(ottestQuestionResult);
        qrdto.setOttqresultId(ottestQuestionResult.getOttestQuestionResultId());
        qrdto.setAnswerList(answerList);
        qrdto.setOtquestion(otQuestion);
        qrdto.setHint(otQuestion.getHinttext());

        // per Group time config
        if (otconfig.getCategoryWiseDisplay() != null && otconfig.getCategoryWiseDisplay() != 0) {
            Integer subjectId = testStartService.findSubjectIdByQuestion(otQuestion.getOtQuestionId());
            Float perQueTime = testStartService.getQueTimeForGroupWise(subjectId, otconfig.getOttestConfigId());
            Log.e(LOG_TAG, "PER_QUESTION_TIME: " + perQueTime);
            qrdto.setGrpWisePerQuesTime(perQueTime);
        }

        successHandlerLoadQuestion(qrdto);

    }

    /**
     * Saves one answer locally. It stamps the test result's end time with now, checks finalans
     * through the service, and stores the answer, the correct flag (1 correct, 2 otherwise) and
     * the timer text as the end time. Then it hands the outcome and key to
     * successHandlerSubmitQuestion. It reads questionDto, so it must run before the next load
     * replaces it.
     */
    private void procQuestAnsSubmit(String finalans, String key) {

        Ottestresult tr = new Ottestresult(ottestResultId);
        tr.setEndTest(new Date());
        testStartService.updateOttestResultEndTime(tr);

        Boolean correctflag = testStartService.testMyAns(finalans, questionDto.getOtquestion().getOtQuestionId());
        Ottestquestionresult tqresult = new Ottestquestionresult();

        tqresult.setOttestQuestionResultId(questionDto.getOttqresultId());
        tqresult.setOtAnsByUser(finalans);
        tqresult.setOtCorrect(correctflag ? new Byte("1") : new Byte("2"));
        tqresult.setQueEndTime(tvTimer.getText().toString());

        testStartService.updateTQResult(tqresult);
        successHandlerSubmitQuestion(correctflag, key); // Mark as No Or Yes
    }

    /**
     * Colors the buttons of the questions the store reports as answered, by their serial numbers.
     * A failure is only logged, so loading the test still goes on.
     */
    private void changeQuesBtnColorByLocalDB() {
        try {
            List<Integer> srnoList = testStartService.getAnsweredQuestionSRNo(ottestResultId);

            if (srnoList != null && srnoList.size() > 0) {
                for (Integer srno : srnoList) {
                    fragmentQuestionsDetail.setBtnColor(srno, getResources().getColor(R.color.bg_ques_answered), Color.WHITE);
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error due to change color of buttons in Resuming Test: " + e);
        }
    }


    //___________________________START TIMER____________________________

    private void stopTimer() {
        // Safe to call before any timer exists. Back, Go Back and FinishTestAsyncTask call it so
        // no countdown fires after the test is left or is being finished.
        if (countDouwnTimer != null)
            countDouwnTimer.cancel();
    }

    /**
     * Cancels any running countdown before starting a new one that ticks each second, so two
     * timers never update tvTimer or finish the test together.
     */
    private void startTimerForMilliSec(Long timertime) {
        if (countDouwnTimer != null)
            countDouwnTimer.cancel();

        countDouwnTimer = new MyCountDownTimer(timertime, 1000);
        countDouwnTimer.start();
    }

    // Start Timer From Activity Load
    // The whole part holds the minutes, the first two fraction digits the seconds
    private void startTimerForMinute(Double Minute) {
        // Reads the value as minutes.seconds: the whole part is minutes and the first two fraction
        // digits are seconds. For example, 2.25 gives 2 minutes and the text "0.25", so 25 seconds
        // and 145000 ms. A fraction with one digit is read as written: 1.5 gives 5 seconds, not
        // 50.
        Double temp = Minute;
        int seconds = 0;
        long timertime = 0;

        int minutes = Minute.intValue();
        temp = temp - minutes;

        if (temp > 0) {
            String[] split = (temp + "").split("\\.");
            String secStr = split[1];
            if (secStr.length() > 2) {
                secStr = secStr.substring(0, 2);
            }

            seconds = new Integer(secStr).intValue();
        }
        timertime = timertime + ((minutes * 60) + seconds) * 1000;

        // CountDownTimer start

        startTimerForMilliSec(timertime);
    }

    /**
     * Countdown that shows the time left on the tab and moves the test on when it runs out.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Saved on each tick so a failed finish can restart from here.
            timerRemainingTime = millisUntilFinished;

            // The text reads hours:minutes:seconds. For example, 3725000 ms gives totalsec 3725
            // and totalmin 62, so the text is 01:02:05.
            Long totalsec = millisUntilFinished / 1000;
            Long totalmin = totalsec / 60;

            Long sec = totalsec % 60;
            Long hour = totalmin / 60;
            Long min = totalmin % 60;
            String hr, mi, se;

            if (hour > 9)
                hr = "" + hour;
            else
                hr = "0" + hour;

            if (min > 9)
                mi = "" + min;
            else
                mi = "0" + min;

            if (sec > 9)
                se = "" + sec;
            else
                se = "0" + sec;

            tvTimer.setText(hr + ":" + mi + ":" + se);
        }

        @Override
        public void onFinish() {

            // With category-wise display set to 1 the expiry only ends the question: the last
            // question finishes the test and any other moves to the next one, left unanswered
            // when nothing was chosen in answer mode 0 too. Any other setting treats expiry as
            // the end of the whole test.
            if (otconfig.getCategoryWiseDisplay() != null && otconfig.getCategoryWiseDisplay() == 1) {
                if (finishNow) {
                    processFinishTest();
                } else if (otconfig.getAnsMandatory() == 0 && getSelectedAnswer().isEmpty()) {
                    fragmentQuestionsDetail.setBtnColor(current, getResources().getColor(R.color.bg_ques_unanswered), Color.BLACK);
                    loadQuestionWithHandler(current, tvTimer.getText().toString(), "next");
                } else {
                    loadQuestionByNext(null);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Time Up !\nTest Finished", Toast.LENGTH_LONG).show();
                processFinishTest();
            }
        }

    }

    //___________________________END TIMER____________________________

    public class LoadTestDataAsyncTask extends AsyncTask<Void, Void, String> {

        /**
         * Shows the configuring message while the test loads in the background.
         */
        @Override
        protected void onPreExecute() {
            showProgressQuestion(true, "Please wait while configuring the test.\nThis may take few seconds.");
            super.onPreExecute();
        }

        /**
         * Continuing a local test only tells the server that the stored result is running again,
         * and returns an empty body; successHandlerLoadTestData then reads the local store.
         * Otherwise the sitting comes from the server: by result id when no complete assignment
         * and config are given, or by assignment and config ids.
         */
        @Override
        protected String doInBackground(Void... voids) {

            String jsonStr = null;

            if (isContinueLocalTest) {
                Ottestresult ottestresult = testStartService.getOttestResult();
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("otResultId", ottestresult.getOttestResultId());

                HttpUtil.send(HttpUtil.EISC_URL + "/rest/student/changeResultStatusToRunning", "post", paramMap, LoginActivity.EISC_ACCESS_TOKEN);
                return "";
            }

            Map<String, Object> paramMap = new HashMap<String, Object>();
            if (dto == null || dto.getOttestassign() == null || dto.getConfigId() == null) {
                paramMap.put("ottestResultId", ottestResultId);
            } else {
                paramMap.put("otTAssignId", dto.getOttestassign().getOtTestAssignId());
                paramMap.put("otTConfigId", dto.getConfigId());
            }
            jsonStr = HttpUtil.send(HttpUtil.EISC_URL + "/rest/student/beginTest", "post", paramMap, LoginActivity.EISC_ACCESS_TOKEN);

            return jsonStr;
        }


        @Override
        protected void onPostExecute(String response) {

            // An error closes the activity through a dialog that cannot be dismissed any other
            // way. On success the body is parsed and the screen is built.
            if (HttpUtil.hasError(response)) {
                showProgressQuestion(false, "");

                Toast.makeText(context, "Unable to load test data, please try again.", Toast.LENGTH_LONG).show();

                AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Error").setMessage("Unable to load test. Please try again.").setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                    }
                });
                dialog.show();
                return;
            }

            successHandlerLoadTestData(response);
        }
    }

    /**
     * Sends the stored answers to the server. isStartNewTest separates clearing a leftover test,
     * which is followed by a fresh load, from finishing the current one, which is followed by the
     * result screen.
     */
    public class FinishTestAsyncTask extends AsyncTask<Void, Void, String> {

        boolean isStartNewTest;

        public FinishTestAsyncTask(boolean isStartNewTest) {
            this.isStartNewTest = isStartNewTest;
        }

        @Override
        protected void onPreExecute() {
            // The timer stops before the request, so it cannot fire a second finish while this one
            // is pending.
            showProgressQuestion(true, "Please wait while generating your result.\nThis may take few seconds.");

            stopTimer();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {

            String resultJsonStr;

            Map<String, Object> paramMap = new HashMap<String, Object>();
            // The locally stored finish data is sent as JSON. With no stored data the request goes
            // out with no parameters.
            FinishTestDto finishTestDto = testSyncService.getFinishTestDto();

            if (finishTestDto != null)
                paramMap.put("finishTestDtoJSON", JsonUtil.objectToJson(finishTestDto));

            resultJsonStr = HttpUtil.send(HttpUtil.EISC_URL + "/rest/student/finishTest", "post", paramMap, LoginActivity.EISC_ACCESS_TOKEN);

            return resultJsonStr;
        }


        @Override
        protected void onPostExecute(String response) {
            showProgressQuestion(false, "");

            // On failure the countdown resumes from the last tick when more than 2 seconds were
            // left; otherwise the activity closes. The stored data is kept either way, so the test
            // can be finished later.
            if (HttpUtil.hasError(response)) {
                if (timerRemainingTime > 2000)
                    startTimerForMilliSec(timerRemainingTime);
                else
                    finish();

                Toast.makeText(context, "Unable to finish test, please try again.", Toast.LENGTH_LONG).show();
            } else {
                // The local copy is cleared only after the server accepts the finish.
                testSyncService.deleteTestData();
                if (isStartNewTest) {
                    new LoadTestDataAsyncTask().execute();
                } else {
                    TestResultDtoRest resultDtoRest = JsonUtil.jsonToObject(response, TestResultDtoRest.class);
                    AppNavigator.stud.openTestResult(context, resultDtoRest);
                    finish();
                }
            }
        }
    }

    /**
     * Two pages: position 0 is the question fragment and position 1 is the question list. The page
     * count comes from the tab count set in initComponent.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        int numOfTabs;

        public SectionsPagerAdapter(FragmentManager fm, int numOfTabs) {
            super(fm);
            this.numOfTabs = numOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return fragmentQuestion;
                case 1:
                    return fragmentQuestionsDetail;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return numOfTabs;
        }
    }
}
