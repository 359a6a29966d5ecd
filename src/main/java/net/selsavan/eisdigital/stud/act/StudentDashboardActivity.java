/*
 * Runs the student home screen: a navigation drawer and a grid of image buttons that open the
 * other student screens through AppNavigator, plus two background loads at start-up. On creation,
 * FetchVideoLibraryURL posts to the video library endpoint and, on success, stores the returned
 * URL, student id and role in shared preferences. Its handler then starts BatchAsyncTask, which
 * replaces the institute's cached batch rows in the local database. The reconf flag is shared
 * between the two paths: a drawer re-configure shows a progress dialog and starts both tasks at
 * once, and the flag stops the first handler from starting the batch load a second time.
 */
package net.selsavan.eisdigital.stud.act;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selsavan.stud.dto.GetFeesScheduleParam;
import com.selsavan.stud.hib.Batch;
import com.selsavan.videolib.videoliblogindetail.VideoLibLoginDetail;

import java.util.List;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.service.LoginService;
import net.selsavan.eisdigital.stud.dao.BatchDao;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;

public class StudentDashboardActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    Context context;
    /**
     * Read once per instance and used in initComponents to choose how the separator's background
     * is built.
     */
    int sdk = Build.VERSION.SDK_INT;

    ProgressDialog progress;

    ImageButton btnDownload, btnInbox, btnBatchSchedules, btnFeedback
            , btnStudy, btnAttandance, btnPayments, btnExam, btnResult;

    /**
     * Name of the private shared-preferences file that storeVideoLibURL writes to.
     */
    public final String VID_LIB_URL = "vid_lib_url_store";
    final String LOG_TAG = "EISDig_StudDashAct";

    BatchDao studentDao;

    /**
     * Set by reConfigureSettings and not cleared anywhere in this class; while true, the video
     * library handler skips its chained batch load and both handlers show a toast on failure.
     */
    Boolean reconf = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initComponents, because the ProgressDialog and the click handlers there
        // use this field.
        context = this;
        setContentView(R.layout.activity_student_dashboard2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Syncs the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // Menu.findItem returns null when an id is missing from the inflated menu, so setVisible
        // could throw; the catch lets the listener and the rest of the setup still run.
        try {
            Menu menu = navigationView.getMenu();
            if (LoginActivity.HIDE_STUD_PAYMENTS)
                menu.findItem(R.id.nav_paymentMenu).setVisible(false);
            if (!LoginActivity.SHOW_ALL_LIB_STORE_ITEMS)
                menu.findItem(R.id.nav_lib_items_availability).setVisible(false);

            MenuManager.setDrawerTxt(navigationView.getHeaderView(0), context);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        navigationView.setNavigationItemSelectedListener(this);

        initComponents();
        // Starts the first background load; the batch load follows from its result handler rather
        // than being started here.
        getVidLibURLAndStudentBatchs();

        // The background task is already running when this check ends the activity, and its
        // callback still uses this activity's dialog and fields.
        if (!AppNavigator.isLoggedIn(context)){
            finish();

        }

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void initComponents() {

        // The dialog is created here and shared by both background tasks and reConfigureSettings;
        // onDestroy dismisses it.
        progress = new ProgressDialog(context);
        btnDownload = (ImageButton) findViewById(R.id.actionDownload);
        btnInbox = (ImageButton) findViewById(R.id.actionInbox);
        btnBatchSchedules = (ImageButton) findViewById(R.id.actionBatchSchedule);
        btnFeedback = (ImageButton) findViewById(R.id.actionFeedback);

        btnStudy = (ImageButton) findViewById(R.id.actionStudy);
        btnAttandance = (ImageButton) findViewById(R.id.actionAttendance);
        btnPayments = (ImageButton) findViewById(R.id.actionPayments);

        btnExam = (ImageButton) findViewById(R.id.actionExam);
        btnResult = (ImageButton) findViewById(R.id.actionResults);
        // The same DAO instance backs succesBatchTaskHandler and saveBatchToDatabase.
        studentDao = new BatchDao(this);

        View v = findViewById(R.id.viewSeparator);
        // On API levels below 21 the separator gets the plain list separator colour; from 21 on it
        // gets the dashboard_institute_name drawable instead.
        if (sdk < 21)
            v.setBackgroundDrawable(getResources().getDrawable(R.color.list_separator));
        else
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.dashboard_institute_name));

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppNavigator.stud.openDownloads(StudentDashboardActivity.this);
            }
        });
        btnInbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppNavigator.inbox(StudentDashboardActivity.this);

            }
        });

        btnBatchSchedules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppNavigator.studBatchSchedule(StudentDashboardActivity.this);
            }
        });

        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                AppNavigator.openStudentFeedbackActivity(StudentDashboardActivity.this);
            }
        });
        btnStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppNavigator.stud.study(StudentDashboardActivity.this);
            }
        });

        btnAttandance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppNavigator.stud.attendance(StudentDashboardActivity.this);
            }
        });

        btnPayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The flag is read at click time, so when payments are hidden this button shows a
                // toast instead of opening the screen.
                if (LoginActivity.HIDE_STUD_PAYMENTS)
                    Toast.makeText(context, "No payment details", Toast.LENGTH_SHORT).show();
                else
                    AppNavigator.stud.payments(StudentDashboardActivity.this);
            }
        });

        btnExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppNavigator.stud.assignedTestList(StudentDashboardActivity.this);
            }
        });


        btnResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                AppNavigator.stud.openTestResultList(StudentDashboardActivity.this);
            }
        });



        // A failure while filling the footer is only printed, so the dashboard still opens.
        try {
            MenuManager.setFooterTxt(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        // Dismissing before the activity is torn down keeps the dialog from outliving its window.
        if (progress != null)
            progress.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a second press reaches the default behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.student_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_notification) {

            // The notification action opens the same inbox as the inbox button and drawer item.
            AppNavigator.inbox(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        // Each drawer id maps to exactly one action; an id that matches no branch only closes the
        // drawer.
        int id = item.getItemId();

        if (id == R.id.nav_download_center) {

            AppNavigator.stud.openDownloads(context);

        } else if (id == R.id.nav_payment) {
            AppNavigator.stud.payments(context);

        } else if (id == R.id.nav_attendance) {
            AppNavigator.stud.attendance(context);

        } else if (id == R.id.nav_study) {
            AppNavigator.stud.study(context);

        } else if (id == R.id.nav_profile) {
            AppNavigator.stud.selfProfileView(context);

        } else if (id == R.id.nav_inbox) {
            AppNavigator.inbox(context);

        } else if (id == R.id.nav_myCourses) {
            AppNavigator.stud.myCourses(context);

        } else if (id == R.id.nav_share) {
            AppNavigator.shareApp(context);

        } else if (id == R.id.nav_leave) {
            AppNavigator.leave(context);
        } else if (id == R.id.my_leaves) {

            AppNavigator.myLeaves(context);
        } else if (id == R.id.nav_videoLib) {
            // Opens the video library with a null second argument.
            AppNavigator.videoLibrary(context, null);

        } else if (id == R.id.nav_db) {
            AppNavigator.dbManagerSampleActivity(context);

        } else if (id == R.id.nav_stdTodaysBatches) {

            AppNavigator.studBatchSchedule(context);

        } else if (id == R.id.nav_re_conf) {
            // Runs in place rather than opening another screen; the drawer still closes below.
            reConfigureSettings();
        } else if (id == R.id.nav_about) {
            AppNavigator.aboutEIS(context);
        } else if (id == R.id.nav_logout_student) {

            new LoginService().logoutFromApp(context);

        } else if (id == R.id.nav_change_pwd) {

            AppNavigator.openChangePwdActivity(context);

        } else if (id == R.id.nav_library_item) {
            AppNavigator.issuedLibraryItems(context);

        } else if (id == R.id.nav_store_item) {
            AppNavigator.issuedStoreItems(context);

        } else if (id == R.id.nav_lib_items_availability) {
            AppNavigator.libraryItemsAvailability(context);

        } else if (id == R.id.nav_feedback) {

            AppNavigator.openStudentFeedbackActivity(context);

        } else if (id == R.id.nav_feedback_list) {

            AppNavigator.feedbackList(context, null, null);
        } else if (id == R.id.nav_fees_schedule_report) {
            GetFeesScheduleParam param = new GetFeesScheduleParam();
            // The fees schedule report gets a freshly constructed parameter object with nothing
            // set on it.
            AppNavigator.feesSchedule(context, param);
        } else if (id == R.id.nav_news_event) {

            openNewsEventActivity();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as handled, so the drawer shows it as selected.
        return true;
    }

    private void showProgress(boolean flag) {

        if (flag) {
            progress.show();
            progress.setMessage("Loading...");
        } else {
            progress.dismiss();
        }

    }

    /**
     * The title and message are set before show so the dialog opens with them already in place.
     */
    public void reConfigureSettings() {
        reconf = true;
        progress.setTitle("Re-Configuring settings");
        progress.setMessage("Please wait...");
        progress.show();
        // Both loads are started together here; because reconf is already true, successTaskHandler
        // will not start a third one.
        getVidLibURLAndStudentBatchs();
        getStudentBatchs();
    }

    public void getVidLibURLAndStudentBatchs() {
        new FetchVideoLibraryURL().execute();
    }

    /**
     * Runs on the main thread from onPostExecute. On the normal start-up path it starts the batch
     * load first, so batches load even when this response is an error or fails to parse. Any
     * exception from parsing or storing is logged, and the user is told only during a
     * re-configure.
     */
    public void successTaskHandler(String json) {
        if (!reconf)
            getStudentBatchs();
        try {
            if (HttpUtil.hasError(json)) {
                return;
            }
            // The response is stored only when it carries a non-null URL, so an earlier stored
            // value stays in place otherwise.
            VideoLibLoginDetail vldetail = JsonUtil.jsonToObject(json, VideoLibLoginDetail.class);
            if (vldetail.getVidLibUrl() != null) {


                storeVideoLibURL(vldetail.getVidLibUrl(), vldetail.getStudentId(), vldetail.getRole());
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e + "");

            if (reconf)
                Toast.makeText(context, "Failed to laod Video Library path", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes three keys, vid_lib_url, userId and role, into the VID_LIB_URL preferences file.
     * commit writes synchronously on the calling thread. putInt takes an int, so a null student id
     * throws on unboxing, and the caller's catch logs it.
     */
    private void storeVideoLibURL(String urlvalue, Integer studentId, String role) {
        SharedPreferences sharedPreferences = getSharedPreferences(VID_LIB_URL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("vid_lib_url", urlvalue);
        editor.putInt("userId", studentId);
        editor.putString("role", role);
        editor.commit();
    }

    /**
     * Each call runs a new task instance, since one AsyncTask instance can be executed only once.
     */
    public void getStudentBatchs() {
        new BatchAsyncTask().execute();
    }

    /**
     * Parsing happens before deleteAll, so a response that is an error or fails to parse leaves
     * the existing batch rows for this institute untouched. Once parsing succeeds, the rows for
     * LoginActivity.INST_ID are deleted and the new list is saved in full.
     */
    public void succesBatchTaskHandler(String json) {
        try {
            if (HttpUtil.hasError(json)) {
                return;
            }
            List<Batch> batchList = JsonUtil.jsonToList(json, Batch.class);
            studentDao.deleteAll(LoginActivity.INST_ID);
            saveBatchToDatabase(batchList, LoginActivity.INST_ID);
        } catch (Exception e) {
            Log.e(LOG_TAG, e + "");
            if (reconf)
                Toast.makeText(context, "Failed to laod Video Library path", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves batches one at a time for the given institute. A SQLiteConstraintException on one
     * batch skips only that batch, and the loop goes on with the rest. Any other exception leaves
     * the loop and reaches the caller's catch, with earlier batches already saved.
     */
    public void saveBatchToDatabase(List<Batch> studBatches, Integer instId) {

        for (Batch studBatche : studBatches) {
            try {
                studentDao.save(studBatche, instId);
            } catch (SQLiteConstraintException ex) {
                // batches that violate a constraint are skipped
            }
        }

    }

    /**
     * Posts to the student videoLibrary endpoint under HttpUtil.EISC_URL, sending the static
     * access token from LoginActivity.
     */
    public class FetchVideoLibraryURL extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... args) {
            // Runs on a worker thread; the raw response string goes unchanged to onPostExecute.
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/student/videoLibrary", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }

        @Override
        protected void onPostExecute(String json) {
            // Hides the shared dialog whichever task finishes first, so during a re-configure the
            // dialog can close before the other load is done.
            progress.hide();
            successTaskHandler(json);
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Posts to the getStudentBatchList endpoint in the same way as FetchVideoLibraryURL, and hands
     * the JSON to succesBatchTaskHandler.
     */
    public class BatchAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... args) {
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/student/getStudentBatchList", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
            return response;
        }

        @Override
        protected void onPostExecute(String json) {
            // Runs on the main thread, where the dialog and the database handler are used.
            progress.hide();
            succesBatchTaskHandler(json);
        }

        @Override
        protected void onCancelled() {

        }
    }


    private void openNewsEventActivity() {

        // Passes the activity itself rather than the context field; both refer to the same object
        // here.
        AppNavigator.stud.newsEvent(this);
    }
}
