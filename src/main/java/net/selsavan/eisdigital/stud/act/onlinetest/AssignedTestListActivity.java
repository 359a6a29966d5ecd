/*
 * Shows the student's assigned online tests in a swipe-to-refresh list that is fetched from the
 * server one page at a time, and starts, resumes or finishes a test when a row is tapped.
 * FetchAssignedTestAsyncTask loads a page from the start and noOfRows fields.
 * prepareAssignedTestList then either builds a fresh adapter for the first page or appends later
 * pages to listOTTestAssignDTO, the list the row click handler reads from. A tap goes through
 * handleRowClick, which checks the locally stored pending test in testStartService. It then
 * prompts the user, submits the pending test with SubmitPrevTest, or checks the attempt count with
 * CheckTestAttempAndStartTestAsyncTask before navigating. The local services are created in
 * initComponents and reopened in onResume, so they are open before any row can be tapped.
 */
package net.selsavan.eisdigital.stud.act.onlinetest;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.selsavan.mobile.domain.FinishTestDto;
import com.selsavan.mobile.domain.TestResultDtoRest;
import com.selsavan.onlinetest.hib.Ottest;
import com.selsavan.onlinetest.hib.Ottestconfig;
import com.selsavan.onlinetest.hib.Ottestresult;
import com.selsavan.studpane.dto.OTTestAssignDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.recycler.adapter.AssignedTestListAdapter;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.recycler.adapter.MyRowClickHandler;
import net.selsavan.eisdigital.stud.service.TestStartService;
import net.selsavan.eisdigital.stud.service.TestSyncService;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

/**
 * State shared by the activity and its inner AsyncTasks: the tasks read start, noOfRows and the
 * views directly. Their onPostExecute runs on the UI thread, so list and adapter updates happen
 * there.
 */
public class AssignedTestListActivity extends AppCompatActivity {
    private final String LOG_TAG = "EISDIG_AssignedTest";
    Context context;
    RecyclerView recyclerAssignedTestList;
    AssignedTestListAdapter adapter = null;
    SwipeRefreshLayout assignTestListParentLayout;
    CustomDialogWithMsg customDialogWithMsg;
    /**
     * Holds the locally saved answers of a pending test; SubmitPrevTest reads them as a
     * FinishTestDto and deletes them after a successful submit.
     */
    TestSyncService testSyncService; // used to delete pending test data
    /**
     * Supplies the locally stored pending Ottest, its Ottestconfig and its Ottestresult, which the
     * row click dialogs inspect to decide between resuming and finishing.
     */
    TestStartService testStartService;

    /**
     * Holds every loaded page in display order. taskWhileSwipe swaps in a new empty list so that a
     * refresh does not keep rows from an earlier load.
     */
    List<OTTestAssignDTO> listOTTestAssignDTO = new ArrayList<>(0);

    // for pagination
    int start = 0;
    /**
     * Page size sent to the server, also used for the footer message and scroll position; start is
     * the offset of the next page, and 0 means the first page.
     */
    int noOfRows = 25;
    LoadMoreOptions loadMoreOptions;
    FetchAssignedTestAsyncTask fetchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigned_test_list);

        // Kept as a field because the dialogs, listeners and inner tasks below need a Context and
        // cannot use this.
        context = this;

        // showing back button in toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Must run before taskWhileSwipe, because the fetch task's onPreExecute uses the swipe
        // layout and loadMoreOptions created here.
        initComponents();

        // Task while Swipe Refresh
        taskWhileSwipe();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopened on every resume after initComponents created them in onCreate; the click and
        // submit paths read pending test data through them.
        testSyncService.open();
        testStartService.open();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar up arrow, enabled in onCreate, behaves like the system back button.
        if (itemId == android.R.id.home) {
            // calling back button action
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initComponents() {

        // Single dialog reused by all tasks for loading, failure and info messages, so a new
        // message replaces the previous one.
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
        loadMoreOptions = new LoadMoreOptions(context);
        recyclerAssignedTestList = (RecyclerView) findViewById(R.id.recyclerAssignedTestList);

        // Setting the layout of the recycler view of test list
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(context);

        recyclerAssignedTestList.setLayoutManager(linearLayoutManager);


        assignTestListParentLayout = (SwipeRefreshLayout) findViewById(R.id.assignTestListParentLayout);
        // A user pull starts a full reload from the first page; the isRefreshing guard limits the
        // reload to while the spinner is showing.
        assignTestListParentLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (assignTestListParentLayout.isRefreshing()) {
                    taskWhileSwipe();

                }
            }
        });

        // Created here and opened in onResume; the click handlers assume both exist.
        testSyncService = new TestSyncService(context);
        testStartService = new TestStartService(context);
    }

    // Swipe refresh is determined by assignTestListParentLayout
    public void taskWhileSwipe() {
        // start pagination from zero
        start = 0;
        // With start at 0, prepareAssignedTestList builds a new adapter over this fresh list
        // instead of appending.
        listOTTestAssignDTO = new ArrayList<>(0);
        if (fetchTask != null) {
            fetchTask.cancel(false);
        }
        fetchTask = new FetchAssignedTestAsyncTask();
        fetchTask.execute();
    }

    // invoked by button in recycler row
    public void loadMoreData(View view) {
        // showing progress bar inside recyclerView
        loadMoreOptions.showLoadMoreProgress(true);
        // The next offset equals the number of rows already loaded. For example, after 25 rows
        // start becomes 25, which also makes isLoadMore true for this fetch.
        start = listOTTestAssignDTO.size();
        fetchTask = new FetchAssignedTestAsyncTask();
        fetchTask.execute();
    }

    /**
     * Tells a first page (start 0) from a follow-up page. The fetch task reads it both before and
     * after the request, so start must not change while a task is running.
     */
    private boolean isLoadMore() {
        return start != 0;
    }

    /**
     * Appends the new page. On the first page it also builds the adapter and hooks up the footer
     * and row clicks; on later pages it only refreshes the adapter and scrolls.
     */
    private void prepareAssignedTestList(List<OTTestAssignDTO> listNew) {
        // storing previous data plus new data
        listOTTestAssignDTO.addAll(listNew);

        // The adapter already exists from the first page, so notifying it and scrolling to the new
        // rows is enough here.
        if (isLoadMore()) {
            // new record added
            recyclerAssignedTestList.getAdapter().notifyDataSetChanged();
            // if new records are coming then it will scroll to perticular position
            loadMoreOptions.setScrollToPosition(noOfRows, listOTTestAssignDTO.size(), recyclerAssignedTestList);
        } else {
            // Putting data to the Adapter class
            adapter = new AssignedTestListAdapter(context, listOTTestAssignDTO);
            // putting adapter to the recyclerview
            recyclerAssignedTestList.setAdapter(adapter);
            // applying change into recycler
            adapter.notifyDataSetChanged();
            adapter.notifyItemInserted(listOTTestAssignDTO.size());

            // getting new row added position
            adapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
                // For example, with 25 rows loaded, binding position 24 shows the footer and
                // binding any other position hides it.
                @Override
                public void newRowAdded(int position, int totalNoOfRecord) {
                    // position == totalNoOfRecord - 1, means last row
                    loadMoreOptions.showLoadMoreLayout(position == (totalNoOfRecord - 1) ? true : false);
                }
            });

            // onclick hadler
            final List<OTTestAssignDTO> adapterList = listOTTestAssignDTO;
            adapter.setRowClickListener(new MyRowClickHandler() {
                @Override
                public void onClicked(int position) {
                    // Looks up the tapped row by adapter position in the list of all loaded pages.
                    OTTestAssignDTO ottestAssignDTO = adapterList.get(position);
                    handleRowClick(ottestAssignDTO);
                }
            });

        }
        // Updates the footer message from the page size and the loaded row count, after both the
        // first-page and the load-more paths.
        loadMoreOptions.setFooterMsgLimit(noOfRows, listOTTestAssignDTO.size(), 0);

    }


    /**
     * Three cases. A row with a result id is a test paused from the web and goes to
     * askForWebPausedTest. Otherwise a locally pending test brings up a RESUME / START NEW prompt.
     * With nothing pending, the server is asked whether another attempt is allowed before
     * starting.
     */
    private void handleRowClick(final OTTestAssignDTO ottestAssignDTO) {
        // for 'Pause' status test

        if (ottestAssignDTO.getOttestResultId() != null) {
            askForWebPausedTest(ottestAssignDTO.getOttestResultId());
        } else {

            // if a pending test exists then ask to start new or resume it
            Ottest pendingTest = testStartService.getOttest();
            // A non-null Ottest from local storage means an unfinished test exists on this device.
            if (pendingTest != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Pending Test \"" + pendingTest.getName() + "\" exist.")
                        .setMessage(
                                "Click on RESUME to continue the pending test.\n" +
                                        "Or click on START NEW to finish the pending test & start new test.")
                        .setCancelable(true).setPositiveButton("START NEW",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // START NEW submits the pending test first; because this row's DTO
                                // is passed, SubmitPrevTest then runs the attempt check and starts
                                // this test.
                                new SubmitPrevTest(ottestAssignDTO, null).execute();
                            }
                        }).setNegativeButton("RESUME", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Ottestconfig ottestconfig = testStartService.getOttestConfig();
                        // Local resume is allowed only when the pending config's attempt is 0. In
                        // any other case, or when no config is stored, the user can only finish
                        // the pending test or go to the paused list.
                        if (ottestconfig != null && ottestconfig.getAttempt() == 0) {
                            AppNavigator.stud.beginTest(context, null, null, true);
                        } else {
                            // cant submit pending test since attempt is not zero
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Need to Pause / Finish Pending")
                                    .setMessage(
                                            "To Resume pending test, admin must have to change the status to PAUSE from\n" +
                                                    "Web Panel->Result List.\n" +
                                                    "After that, this Test is available in Pause-List to RESUME.")
                                    .setCancelable(false).setPositiveButton("FINISH PENDING TEST",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            // Passing both arguments as null makes SubmitPrevTest
                                            // open the result of the submitted test instead of
                                            // starting another one.
                                            new SubmitPrevTest(null, null).execute();
                                        }
                                    }).setNegativeButton("PAUSE TEST LIST",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            // Only closes the dialog, leaving the pending test
                                            // untouched on the device.
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // we need to check test is available to attempt or not
                // if attempts availiabe then start
                new CheckTestAttempAndStartTestAsyncTask(ottestAssignDTO).execute();
            }
        }
    }

    /**
     * testing if web pasuse to do pending test, then ask for resume test
     * if it is paused test by web then we need to behave here according to it
     */
    public void askForWebPausedTest(final Integer ottestRresultId) {

        // If the stored pending test is the same result being resumed, the user only confirms and
        // resumes locally. If a different test is pending, the user can resume it or finish it and
        // then start this one. With nothing pending, the paused test is started from the server by
        // its result id.
        Ottest pendingTest = testStartService.getOttest();
        if (pendingTest != null) {

            final Ottestresult ottestResult = testStartService.getOttestResult();
            // The ids are compared through intValue because == on two Integer objects compares
            // references, not values.
            if (ottestResult != null && ottestResult.getOttestResultId().intValue() == ottestRresultId.intValue()) {
                // neeed to ask for continueing same test
                AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Confirm")
                        .setMessage("Are you sure to Continue " + pendingTest.getName() + " Test?")
                        .setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Resumes the locally stored test with no DTO and no result id;
                                // the final true flag is the same one every local resume path
                                // passes.
                                AppNavigator.stud.beginTest(context, null, null, true);
                            }
                        })
                        .setNegativeButton("No", null)
                        .create() ;

                // Button colors are set in the show listener because the dialog's buttons become
                // available only once it has been shown.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
                    }
                });
                dialog.show();


            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Pending Test \"" + pendingTest.getName() + "\" exist.")
                        .setMessage(
                                "Click on RESUME to continue the pending test.\n" +
                                        "Or click on START NEW to finish the pending test & start new test.")
                        .setCancelable(true).setPositiveButton("START NEW",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Passing the result id makes SubmitPrevTest start this web-paused
                                // test after the pending one has been submitted.
                                new SubmitPrevTest(null, ottestRresultId).execute();
                            }
                        }).setNegativeButton("RESUME", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Ottestconfig ottestconfig = testStartService.getOttestConfig();
                        // Same rule as in handleRowClick: the stored test can be resumed only when
                        // its config's attempt is 0.
                        if (ottestconfig != null && ottestconfig.getAttempt() == 0) {
                            AppNavigator.stud.beginTest(context, null, null, true);
                        } else {
                            // cant submit pending test since attempt is not zero
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Need to Pause / Finish Pending")
                                    .setMessage(
                                            "To Resume pending test, admin must have to change the status to PAUSE from\n" +
                                                    "Web Panel->Result List.\n" +
                                                    "After that, this Test is available in Pause-List to RESUME.")
                                    .setCancelable(false).setPositiveButton("FINISH PENDING TEST",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            new SubmitPrevTest(null, null).execute();
                                        }
                                    }).setNegativeButton("PAUSE TEST LIST",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            // No local pending test, so the paused test is started directly by its result id with
            // no assignment DTO.
            AppNavigator.stud.startTest(context, null, ottestRresultId);
        }

    }

    /*---------------- ALL THE ASYNCTASK CLASSES ARE GOES HERE ----------------- */


    /*  to check current attempt can be done or not
        if can be done then start the test
    */
    public class CheckTestAttempAndStartTestAsyncTask extends AsyncTask<Void, Void, String> {

        /**
         * The tapped assignment; its assign id and config id are sent for the attempt check and it
         * is passed on to startTest if allowed.
         */
        OTTestAssignDTO ottestAssignDTO;

        public CheckTestAttempAndStartTestAsyncTask(OTTestAssignDTO ottestassignDTO) {
            this.ottestAssignDTO = ottestassignDTO;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog stays up until onPostExecute dismisses it, whatever the result.
            customDialogWithMsg.showLoading("Processing...");
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String, Object> map = new HashMap<>();
            // onPostExecute treats an empty, or whitespace-only, reply as permission to start. Any
            // other reply text is shown as the failure message.
            map.put("otassigntestId", ottestAssignDTO.getOttestassign().getOtTestAssignId());
            map.put("configId", ottestAssignDTO.getConfigId());
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/student/checkAssignTestCount", "post", map, LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // need to reset the message dialog
            customDialogWithMsg.dismiss();
            // For example, a reply of a few spaces trims to empty and starts the test, while a
            // reply explaining that the limit is reached is shown to the user.
            if (result.trim().equals("")) {
                // attept limit not exceed
                AppNavigator.stud.startTest(context, ottestAssignDTO, null);
            } else {
                customDialogWithMsg.showFailMessage(result, false);
            }
        }
    } // end CheckTestAttempAndStartTestAsyncTask

    // submitting pending test
    public class SubmitPrevTest extends AsyncTask<Void, Void, String> {
        /**
         * Chooses the follow-up after the pending test is submitted: with dto set, that assignment
         * goes through the attempt check. With only ottestResultId set, that paused result is
         * started. With both null, the submitted test's result is opened.
         */
        OTTestAssignDTO dto;
        Integer ottestResultId;

        public SubmitPrevTest(OTTestAssignDTO dto, Integer ottestResultId) {
            this.dto = dto;
            this.ottestResultId = ottestResultId;
        }

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Submitting...");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String, Object> map = new HashMap<>();
            // The locally saved answers are attached when present; if none are stored, the request
            // still goes out with an empty map.
            FinishTestDto pendingTest = testSyncService.getFinishTestDto();
            if (pendingTest != null) {
                map.put("finishTestDtoJSON", JsonUtil.objectToJson(pendingTest));
            }
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/student/finishTest", "post", map,
                    LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            // if have not error in test finish, then get test result
            if (HttpUtil.hasError(result)) {
                customDialogWithMsg.showFailMessage("Unable to submit test, please try again.", false);
            } else {

                // deleting pending test data
                testSyncService.deleteTestData();
                customDialogWithMsg.dismiss();

                if (ottestResultId == null && dto == null) {
                    // When nothing else is to be started, the finish reply itself is parsed as the
                    // test result and opened.
                    TestResultDtoRest resultJSONobj = JsonUtil.jsonToObject(result, TestResultDtoRest.class);
                    AppNavigator.stud.openTestResult(context, resultJSONobj);
                } else {
                    if (dto != null) {
                        new CheckTestAttempAndStartTestAsyncTask(dto).execute();
                    } else if (ottestResultId != null) {
                        AppNavigator.stud.startTest(context, null, ottestResultId);
                    }
                }

            }
        }

    }

    public class FetchAssignedTestAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            // A follow-up page shows the progress bar inside the list; a first page uses the swipe
            // spinner.
            if (isLoadMore()) {
                loadMoreOptions.showLoadMoreProgress(true);
            } else {
                assignTestListParentLayout.setRefreshing(true);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String, Object> map = new HashMap<>();
            // For example, start 0 with noOfRows 25 asks for the first 25 rows, and the next
            // load-more sends start 25.
            map.put("start", start);
            map.put("noOfRows", noOfRows);
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/student/getAssignedTest", "post", map, LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Parsing runs only for a non-error, non-empty reply; anything else falls through
                // to the message branch below, with the reply as its text.
                if (!HttpUtil.hasError(result) && !StringUtility.isEmpty(result)) {
                    List<OTTestAssignDTO> list = (List)
                            JsonUtil.jsonToList(result, OTTestAssignDTO.class);

                    if (list != null && list.size() > 0) {
                        // putting assigned test list in recycler List
                        prepareAssignedTestList(list);
                    } else {
                        // An empty follow-up page leaves the loaded rows as they are; only an
                        // empty first page replaces the list with the not-found view.
                        if (!isLoadMore()) {
                            UtilityService.addRecordNotFoundView(context, recyclerAssignedTestList,
                                    "Test not assigned to you.", "Test not available");
                        }
                    }
                } else {

                    // During load-more, errors appear in a dialog so the rows already shown stay
                    // visible; on a first load they replace the list view.
                    if (isLoadMore()) {
                        customDialogWithMsg.showDialogMessage(result,
                                "Sorry! Having trouble finding more assigned test", false);
                    } else {
                        // showing error message
                        UtilityService.addRecordNotFoundView(context, recyclerAssignedTestList,
                                result, "Sorry! Having trouble finding assigned test");
                    }
                }

            } catch (Exception ex) {

                // Also catches JSON parsing failures, reported with the same first-page or
                // load-more split as server errors.
                ex.printStackTrace();
                Log.e(LOG_TAG, "Unable to load Assigned tests: " + ex);
                if (isLoadMore()) {
                    customDialogWithMsg.showDialogMessage("Failed to load more",
                            "ERROR: " + ex.getMessage(), false);
                } else {
                    UtilityService.addRecordNotFoundView(context, recyclerAssignedTestList,
                            "Unable to load data, please try again.\n ERROR: " + ex.getMessage(),
                            "Sorry! Having trouble finding assigned test");
                }


            }
            // Runs after every outcome so that neither spinner nor load-more footer stays visible;
            // the footer comes back when the adapter next binds the last row.
            assignTestListParentLayout.setRefreshing(false);
            loadMoreOptions.showLoadMoreProgress(false);
            loadMoreOptions.showLoadMoreLayout(false);
        }


    }


}
