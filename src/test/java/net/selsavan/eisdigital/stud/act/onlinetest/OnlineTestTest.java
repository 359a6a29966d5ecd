/*
 * Robolectric tests that walk a student through assigned online tests: the list and its attempt
 * check, the instructions screen, answering questions, a pending local test, and results with
 * sharing and revision. Each test gets a new StudentApp in start, which is stopped in stop. The
 * helpers build on each other: tile opens a dashboard tile, row binds a list row, instructions
 * taps the first row and returns the screen it opens, and begin presses start, confirms with Yes
 * and builds the question screen through paged. Assertions read back, through sent, what each REST
 * path received, and read the texts shown on screen.
 */
package net.selsavan.eisdigital.stud.act.onlinetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppDriver;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.stud.StudentApp;
import net.selsavan.eisdigital.util.FileUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class OnlineTestTest {

    /**
     * Created before every test and stopped after it; replies changed with student.reply are set
     * before the screens that use them are opened.
     */
    private StudentApp student;

    @Before
    public void start() throws Exception {
        student = new StudentApp();
    }

    @After
    public void stop() {
        student.stop();
    }

    /** The dashboard's tile with the given id, tapped: the screen it opens. */
    private Activity tile(int id) {
        // Logs in again on every call and clicks the view with the given id on the dashboard that
        // login returns; AppDriver.next then returns the activity that click started.
        student.login().findViewById(id).performClick();
        return AppDriver.next();
    }

    /**
     * Creates and binds a new view holder for the position instead of looking up an on-screen
     * child, so a row can be read or clicked whether or not the RecyclerView has laid it out; view
     * type 0 is used for every row, and clicking the returned itemView runs whatever listener the
     * bind attached.
     */
    private static View row(Activity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recyclerAssignedTestList);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Starts the paged screen that the app opened last, as a device does: its pages are laid out in
     * the first frame, before the reply that fills them arrives.
     */
    private static <T extends Activity> T paged(Class<T> type) {
        // The intent is the one the app started last, and the assert checks that it targets the
        // requested class before the activity is built, so a wrong screen fails here instead of at
        // a later cast.
        Intent intent = AppDriver.nextStartedIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        List<Runnable> held = new ArrayList<>();
        // While the override is in place, each AsyncTask's work is only added to held, so creating
        // the activity and the 100 ms of main-looper time below run while that background work has
        // not yet run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The default executor is restored before the held work is resubmitted, so tasks started
        // after this point run as usual.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Held work goes to the real thread pool in the order it was queued, and settle is called
        // before the screen is returned so that the results appear on it.
        for (Runnable work : held) AsyncTask.THREAD_POOL_EXECUTOR.execute(work);
        AppDriver.settle();
        return screen;
    }

    /** Taps the button of the dialog on screen that reads the given text. */
    private static void answer(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button1 and button2 are the positive and negative buttons of an AlertDialog, and only
        // the latest dialog is searched; the text comparison is exact and case-sensitive, so
        // "RESUME" and "Yes" must match the labels as they appear.
        for (int id : new int[]{android.R.id.button1, android.R.id.button2}) {
            Button view = dialog.findViewById(id);
            if (view.getText().toString().equals(button)) view.performClick();
        }
        AppDriver.settle();
    }

    private String sent(String path) throws Exception {
        // Form-URL decoding lets assertions search for plain pairs such as batchIds=11,12 and for
        // JSON quotes, which would appear as percent escapes in the encoded text.
        return URLDecoder.decode(student.sent(path), "UTF-8");
    }

    /** Taps the Next (or Finish) button of the question on screen. */
    private static void next(BeginTestActivity test) {
        ((View) test.fragmentQuestion.tvNextBtnTxt.getParent()).performClick();
        // The click goes to the parent of the label, which reads Next or Finish, and settle lets
        // the next question appear before the caller reads it.
        AppDriver.settle();
    }

    /** Assigned tests, the first row tapped: its instructions. */
    private StartTestActivity instructions() {
        // Each call begins with a new login through tile and then opens the first assigned test.
        Activity list = tile(R.id.actionExam);
        row(list, 0).performClick();
        AppDriver.settle();
        return (StartTestActivity) AppDriver.next();
    }

    /** A test begun from its instructions, the first question on screen. */
    private BeginTestActivity begin() {
        // Start is clicked through the parent of tvBtnStartTxt, in the same way as Next, and the
        // confirmation is answered Yes before paged builds BeginTestActivity from the intent that
        // this started.
        StartTestActivity start = instructions();
        ((View) start.tvBtnStartTxt.getParent()).performClick();
        answer("Yes");
        return paged(BeginTestActivity.class);
    }

    @Test
    public void assignedTestsAreListedAndTheAttemptCheckOpensTheInstructions() throws Exception {
        Activity list = tile(R.id.actionExam);

        // The list request must ask for the first page: start=0 with noOfRows=25.
        assertTrue(sent("/rest/student/getAssignedTest").contains("start=0") && sent("/rest/student/getAssignedTest").contains("noOfRows=25"));
        // Row 0 must read exactly J, Java Basics, 12/03/2024 and Assigned, each followed by a
        // newline; row 1 is checked only at its start and end, so whatever lies between is free.
        assertEquals("J\nJava Basics\n12/03/2024\nAssigned\n", StudentApp.texts(row(list, 0)));
        String paused = StudentApp.texts(row(list, 1));
        assertTrue(paused, paused.startsWith("H\nHTML Quiz\n05/03/2024\n") && paused.endsWith("Paused\n"));

        row(list, 0).performClick();
        AppDriver.settle();
        // String.matches must cover the whole text, hence the .* around otassigntestId=61; the
        // attempt check uses the lower-case key otassigntestId, while startTest below uses
        // otAssignTestId for the same id.
        assertTrue(sent("/rest/student/checkAssignTestCount").matches(".*otassigntestId=61.*") && sent("/rest/student/checkAssignTestCount").contains("configId=41"));
        Activity start = AppDriver.next();
        assertTrue(sent("/rest/student/startTest").contains("otAssignTestId=61") && sent("/rest/student/startTest").contains("otConfigId=41"));
        String shown = StudentApp.texts(start);
        // 00:10:00 is ten minutes in the hh:mm:ss form that the label states.
        assertTrue(shown, shown.contains("Java Basics") && shown.contains("Total Questions 2")
                && shown.contains("Duration 00:10:00 (hh:mm:ss)") && shown.contains("Read each question carefully."));
    }

    @Test
    public void aRowTappedWhileTheListRefreshesOpensItsTest() throws Exception {
        AssignedTestListActivity list = (AssignedTestListActivity) tile(R.id.actionExam);
        List<Runnable> held = new ArrayList<>();
        // taskWhileSwipe's background work is only held, so the refresh is still unfinished when
        // the row is tapped below.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        list.taskWhileSwipe();
        ShadowPausedAsyncTask.overrideExecutor(null);

        row(list, 0).performClick();
        AppDriver.settle();

        assertEquals(StartTestActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
        // The held refresh is released and settled after the assertion, so no queued work is left
        // behind when stop runs.
        for (Runnable work : held) AsyncTask.THREAD_POOL_EXECUTOR.execute(work);
        AppDriver.settle();
    }

    @Test
    public void aTestWithNoAttemptLeftIsNotStarted() throws Exception {
        // The attempt check replies with a plain message instead of the fixture; the message must
        // reach the screen and no activity may start.
        student.reply("eisc/rest/student/checkAssignTestCount", "You have used all attempts of this test");
        Activity list = tile(R.id.actionExam);

        row(list, 0).performClick();
        AppDriver.settle();

        assertTrue(AppDriver.shownText().contains("You have used all attempts of this test"));
        assertNull(AppDriver.nextStartedIntent());
    }

    @Test
    public void aTestPausedOnTheWebIsResumed() throws Exception {
        Activity list = tile(R.id.actionExam);

        row(list, 1).performClick();
        StartTestActivity start = (StartTestActivity) AppDriver.next();

        // Row 1 is the Paused row: its start request carries result id 72, and the start button
        // reads " Resume", including the leading space.
        assertTrue(sent("/rest/student/startTest").contains("ottestResultId=72"));
        assertEquals(" Resume", start.tvBtnStartTxt.getText().toString());
    }

    @Test
    public void takingATestSavesTheAnswersAndShowsTheResult() throws Exception {
        BeginTestActivity test = begin();

        // 61 and 41 are the same assignment and configuration ids that the attempt check sent.
        assertTrue(sent("/rest/student/beginTest").contains("otTAssignId=61") && sent("/rest/student/beginTest").contains("otTConfigId=41"));
        assertEquals("Question 1 of 2", test.fragmentQuestion.tvQuestionNo.getText().toString());
        // The option views carry ids 0, 1 and 2; checking id 1 here is what makes the first answer
        // read #cb1# in the finish request.
        assertEquals(3, test.fragmentQuestion.layoutOptions.getChildCount());
        ((CompoundButton) test.fragmentQuestion.layoutOptions.findViewById(1)).setChecked(true);
        next(test);

        assertEquals("Question 2 of 2", test.fragmentQuestion.tvQuestionNo.getText().toString());
        // On question 2 of 2 the button reads Finish, and its click asks for a confirmation that
        // is answered Yes.
        assertEquals("Finish", test.fragmentQuestion.tvNextBtnTxt.getText().toString());
        ((CompoundButton) test.fragmentQuestion.layoutOptions.findViewById(0)).setChecked(true);
        ((CompoundButton) test.fragmentQuestion.layoutOptions.findViewById(2)).setChecked(true);
        // Boxes 0 and 2 are both ticked, so the second answer is #cb0#cb2# or #cb2#cb0#, and the
        // pattern with [02] twice accepts either.
        next(test);
        answer("Yes");

        String finish = sent("/rest/student/finishTest");
        assertTrue(finish, finish.contains("\"otAnsByUser\":\"#cb1#\",\"otCorrect\":1"));
        assertTrue(finish, finish.matches(".*\"otAnsByUser\":\"#cb[02]#cb[02]#\",\"otCorrect\":1.*"));
        // endTest must be at least 10, matched as a nonzero first digit followed by one or more
        // digits, inside the result whose id is 71.
        assertTrue(finish, finish.matches(".*\"ottestResult\":\\{\"ottestResultId\":71,.*\"endTest\":[1-9][0-9]+,.*"));
        Intent result = AppDriver.nextStartedIntent();
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(test.isFinishing());
    }

    @Test
    public void aRequiredAnswerIsAskedForBeforeTheNextQuestion() throws Exception {
        // The reply is the fixture with ansMandatory changed from 2 to 0; replace needs the exact
        // text with one space after the colon, and if that text is absent the fixture is passed on
        // unchanged.
        student.reply("eisc/rest/student/beginTest", new String(java.nio.file.Files.readAllBytes(
                student.data.resolve("eisc/rest/student/beginTest.json"))).replace("\"ansMandatory\": 2", "\"ansMandatory\": 0"));
        BeginTestActivity test = begin();

        // Next is pressed with no box ticked; the first shown line must be the prompt, and the
        // screen must stay on question 1.
        next(test);

        assertEquals("Please select answer", AppDriver.shownText().split("\n")[0]);
        assertEquals("Question 1 of 2", test.fragmentQuestion.tvQuestionNo.getText().toString());
    }

    @Test
    public void aRequiredAnswerLeftOutWhenItsTimeRunsOutGivesWayToTheNextQuestion() throws Exception {
        student.reply("eisc/rest/student/beginTest", new String(java.nio.file.Files.readAllBytes(student.data.resolve("eisc/rest/student/beginTest.json")))
                .replace("\"ansMandatory\": 2", "\"ansMandatory\": 0").replace("\"categoryWiseDisplay\": 0", "\"categoryWiseDisplay\": 1"));
        BeginTestActivity test = begin();

        // With categoryWiseDisplay also set to 1, six seconds of main-looper time pass with
        // question 1 unanswered, after which question 2 must be showing even though an answer is
        // required.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppDriver.settle();

        assertEquals("Question 2 of 2", test.fragmentQuestion.tvQuestionNo.getText().toString());
    }

    @Test
    public void aPendingLocalTestIsResumedOrFinishedBeforeANewOne() throws Exception {
        BeginTestActivity test = begin();
        // The question screen is finished without submitting the test, and the list is then
        // started directly instead of through the dashboard tile.
        test.finish();
        Activity list = AppDriver.start(AssignedTestListActivity.class, null);

        row(list, 0).performClick();
        // Tapping a row now brings up the question about the pending Java Basics test.
        assertTrue(AppDriver.shownText().contains("Pending Test \"Java Basics\" exist."));
        answer("RESUME");
        BeginTestActivity resumed = paged(BeginTestActivity.class);
        // RESUME builds a question screen flagged as continuing the local test, back on question
        // 1, and sends result 71 to changeResultStatusToRunning.
        assertTrue(resumed.isContinueLocalTest);
        assertEquals("Question 1 of 2", resumed.fragmentQuestion.tvQuestionNo.getText().toString());
        assertTrue(sent("/rest/student/changeResultStatusToRunning").contains("otResultId=71"));

        row(list, 0).performClick();
        // START NEW sends finishTest for configuration 41 and then opens the instructions screen.
        answer("START NEW");
        assertTrue(sent("/rest/student/finishTest").contains("\"ottestConfigId\":41"));
        assertEquals(StartTestActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
    }

    @Test
    public void startingAWebPausedTestOverAPendingOneLeavesNoSubmittingDialog() throws Exception {
        BeginTestActivity test = begin();
        test.finish();
        AssignedTestListActivity list = AppDriver.start(AssignedTestListActivity.class, null);

        // Row 1 is the test paused on the web; after START NEW, the list's customDialogWithMsg
        // dialog must be closed once the instructions screen has started.
        row(list, 1).performClick();
        answer("START NEW");

        assertTrue(sent("/rest/student/finishTest").contains("\"ottestConfigId\":41"));
        assertEquals(StartTestActivity.class.getName(), AppDriver.nextStartedIntent().getComponent().getClassName());
        assertFalse(list.customDialogWithMsg.dialog.isShowing());
    }

    @Test
    public void resultsAreListedAndOneIsShownInDetailWithItsRevisionAndShare() throws Exception {
        Activity list = tile(R.id.actionResults);

        String shown = StudentApp.texts(list);
        assertTrue(shown, shown.contains("Java Basics\n12/03/2024") && shown.contains("50.0%") && shown.contains("Written Exam"));
        android.widget.ListView rows = list.findViewById(R.id.listViewResultItems);
        // Results are held in a ListView, so the first row is built with getView and clicked.
        rows.getAdapter().getView(0, null, rows).performClick();
        TestResultActivity result = (TestResultActivity) AppDriver.next();

        assertTrue(sent("/rest/student/getTestResultJson").contains("otResultId=71") && sent("/rest/student/getTestResultJson").contains("otConfigId=41"));
        shown = StudentApp.texts(result);
        assertTrue(shown, shown.contains("Pass") && shown.contains("1.0/2.0") && shown.contains("Core Java") && shown.contains("Revise arrays"));

        // FileUtility keeps the storage folder of the first test that loaded it, and FileProvider the roots it read first
        ShadowEnvironment.setExternalStorageDirectory(FileUtility.APP_DIR.getParentFile().toPath());
        // sCache is a private static field, so it is made accessible and read with get(null); once
        // the map is cleared, FileProvider reads its roots again under the directory that was just
        // set.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(result).clickMenuItem(R.id.result_share);
        Intent share = AppDriver.nextStartedIntent();
        // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND, and the stream URI of that
        // intent ends in .png.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".png"));

        shadowOf(result).clickMenuItem(R.id.action_test_revision);
        // Revision sends result 71 to testRevision and question result 101 to
        // getRevisionOneQuestionData, then shows question 1 of 2 marked Correct with Option B.
        TestRevisionActivity revision = paged(TestRevisionActivity.class);
        assertTrue(sent("/rest/student/testRevision").contains("otTestResultId=71"));
        assertTrue(sent("/rest/student/getRevisionOneQuestionData").contains("ottestQuestionResultId=101"));
        shown = StudentApp.texts(revision);
        assertTrue(shown, shown.contains("Question 1 of 2") && shown.contains("Correct") && shown.contains("Option B"));
    }
}
