/*
 * Shows the logged-in student's subscribed courses, fetched from the server, followed by batches
 * read from the local database, as rows appended to one LinearLayout. onCreate builds the progress
 * dialog, then initComponent sets up the container, inflater, DAO and video-library path, then
 * loadMyCourses starts FetchMyCoursesTask. That task's response goes through successTaskHandler,
 * which renders courses and then batches, and setBatchData closes the dialog. syncBatchs clears
 * stored batches and rows, starts BatchAsyncTask to replace the stored batches with the server's
 * list, and reloads the screen.
 */
package net.selsavan.eisdigital.stud.act;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.mobile.domain.Course;
import com.selsavan.stud.dto.CourseBatchDTO;
import com.selsavan.stud.hib.Batch;

import java.util.List;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.stud.dao.BatchDao;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;

public class MyCoursesActivity extends AppCompatActivity {
	
	private final String LOG_TAG = "EISDIG_MyCoursesAct";
	
	ListView listView;
	LinearLayout myCourseActivity;
	ProgressDialog progress;
	LayoutInflater inflater;
	RelativeLayout rowView;
	BatchDao batchDao;
	/**
	 * Name of the SharedPreferences file read in initComponent; the path itself is stored under
	 * the key "vid_lib_url" inside it.
	 */
	public final String VID_LIB_URL  = "vid_lib_url_store";
	/**
	 * Stays null when no path was ever stored, and then batch rows get no popup menu.
	 */
	String videoLibPath;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_courses);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		
		listView = (ListView) findViewById(R.id.listViewStudyItems);
		
		prepareProgressDialog();
		initComponent();
		loadMyCourses();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_batch_list, menu);
		return true;
	}
    void prepareProgressDialog() {
    	progress = new ProgressDialog(this);
		progress.setTitle("Loading Data");
		progress.setMessage("Please wait...");
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void initComponent(){

		myCourseActivity=(LinearLayout)findViewById(R.id.myCourseActivity);
		inflater = LayoutInflater.from(this);
		batchDao=new BatchDao(MyCoursesActivity.this);

		// Mode 0 is MODE_PRIVATE.
		SharedPreferences preferences = getApplicationContext().getSharedPreferences(VID_LIB_URL, 0);
		videoLibPath = preferences.getString("vid_lib_url", null);
	}
	void loadMyCourses() {
		// When not logged in no task starts, so no dialog opens and the list stays empty.
		if(!AppNavigator.isLoggedIn(this))return;
		new FetchMyCoursesTask().execute();
	}
	
	/**
	 * Runs on the UI thread from onPostExecute. Only the error paths here dismiss the dialog; on
	 * success setBatchData dismisses it after rendering. A server error is shown as the raw
	 * response text.
	 */
	private void successTaskHandler(String jsonStr) {
		try {
			if(HttpUtil.hasError(jsonStr)){
				showProgress(false);
				Toast.makeText(MyCoursesActivity.this, jsonStr, Toast.LENGTH_LONG).show();
				return;
			}
			CourseBatchDTO courseBatchDTO=JsonUtil.jsonToObject(jsonStr, CourseBatchDTO.class);
			List<Course> courseList = courseBatchDTO.getCourses();

			// Batches come from the local database rather than this response, so they reflect
			// whatever the last sync stored.
			List<Batch> batchList = batchDao.findAll(LoginActivity.INST_ID);

			// Courses go first and batches after them because both methods append to the same
			// container.
			setCourseData(courseList);
			setBatchData(batchList);

		} catch (Exception e) {
			showProgress(false);
			Log.e(LOG_TAG, ""+e);
			Toast.makeText(MyCoursesActivity.this, "Unable to load data, try again.", Toast.LENGTH_LONG).show();
		}
		
	}

	/**
	 * Uses a 1-based index: only the first row keeps its section title, and the last row gets a
	 * 10-pixel bottom margin. With three courses, row 1 shows the title, rows 2 and 3 hide it, and
	 * row 3 gets the margin. An empty list adds nothing.
	 */
	public void setCourseData(List<Course> courseList){

		int index = 1;
		for (Course course: courseList){
			// Inflated with a null parent, so the row is attached later by addView.
			rowView = (RelativeLayout) inflater.inflate(R.layout.my_courses_item_layout, null, false);
			TextView courseName = (TextView) rowView.findViewById(R.id.course_name_level);
			courseName.setText(course.getName());

			if(index != 1){
				View title = rowView.findViewById(R.id.layoutTitle);
				title.setVisibility(View.GONE);
			}
			if(index == courseList.size()){
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 0, 10);
				rowView.setLayoutParams(lp);
			}
			myCourseActivity.addView(rowView);
			index++;

		}

		}
	/**
	 * Same title scheme as setCourseData, with the title text set to "Batch" and no extra bottom
	 * margin. This method ends the loading sequence by dismissing the dialog.
	 */
	public void setBatchData(List<Batch> batchList){

		int index = 1;
		// Final so the click listeners below can use this batch.
		for (final Batch b: batchList){
			rowView = (RelativeLayout) inflater.inflate(R.layout.my_courses_item_layout, null, false);

			TextView courseName = (TextView) rowView.findViewById(R.id.course_name_level);
			courseName.setText(b.getBatchName());

			// Rows get the three-dots marker and a popup menu only when a video library path is
			// stored.
			if(StringUtility.isNotEmpty(videoLibPath)){

				rowView.findViewById(R.id.tvThreeDots).setVisibility(View.VISIBLE);

				rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {

						PopupMenu popup;

						// The constructor that takes a gravity exists only from API 19 (KitKat)
						// on.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							popup = new PopupMenu(MyCoursesActivity.this, v, Gravity.RIGHT);
						} else {
							popup = new PopupMenu(MyCoursesActivity.this, v);
						}
						popup.getMenuInflater().inflate(R.menu.menu_batch_nav, popup.getMenu());
						popup.show();
						popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem menuItem) {

								switch (menuItem.getItemId()) {
									case R.id.itemVideoLib:
										AppNavigator.videoLibrary(MyCoursesActivity.this, b);
										break;
									case R.id.itemDataDownlaod:
										AppNavigator.stud.openDownloads(MyCoursesActivity.this);
										break;
								}
								// Returns true for every item, matched or not, so the click always
								// counts as handled.
								return true;
							}
						});//closing the setOnMenuItemClickListener method
					}
				});
			}

			((TextView) rowView.findViewById(R.id.title)).setText("Batch");

			if(index != 1){
				View title = rowView.findViewById(R.id.layoutTitle);
				title.setVisibility(View.GONE);
			}
			myCourseActivity.addView(rowView);
			index++;

		}
		showProgress(false);
	}



	/**
	 * Posts with no body and the stored access token. The raw response, including error text, is
	 * handed to successTaskHandler.
	 */
	public class FetchMyCoursesTask extends AsyncTask<Void, Void, String> {
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(true);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String url=HttpUtil.EISC_URL+"/rest/student/courseSubscription";
			String jsonStr=HttpUtil.send(url, "post", null, LoginActivity.EISC_ACCESS_TOKEN);
			
			return jsonStr;
		}

		@Override
		protected void onPostExecute(final String success) {
			successTaskHandler(success);
		}

		@Override
		protected void onCancelled() {
			showProgress(false);
		}
	}
	/**
	 * Deletes this institution's stored batches and removes all rows. It then starts the batch
	 * download and the course fetch one after the other, so the batches shown are whatever
	 * batchDao holds when the course response arrives.
	 */
	public void syncBatchs(MenuItem item) {

		batchDao.deleteAll(LoginActivity.INST_ID);
		myCourseActivity.removeAllViews();
		new BatchAsyncTask().execute();
		loadMyCourses();

	}

	public class BatchAsyncTask extends AsyncTask<Void, Void, String> {


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This message replaces "Please wait..." and stays for later shows of the shared
			// dialog.
			progress.setMessage("Loading...");
			showProgress(true);
		}

		@Override
		protected String doInBackground(Void... params) {

			String url= HttpUtil.EISC_URL+"/rest/student/getStudentBatchList";
			String jsonStr=HttpUtil.send(url, "post", null, LoginActivity.EISC_ACCESS_TOKEN);

			return jsonStr;
		}

		@Override
		protected void onPostExecute(final String success) {
			succesBatchTaskHandler(success);
		}

		@Override
		protected void onCancelled() {
			showProgress(false);
		}
	}

	/**
	 * Parses the list, deletes the institution's batches through MasterService, then saves each
	 * one. A parse or database failure lands in the catch and shows a toast.
	 */
	public void succesBatchTaskHandler(String jsonStr) {
		try {
			if(HttpUtil.hasError(jsonStr)){
				Toast.makeText(MyCoursesActivity.this, jsonStr, Toast.LENGTH_LONG).show();
				return;
			}

			List<Batch> batchList=JsonUtil.jsonToList(jsonStr, Batch.class);

			MasterService masterService = new MasterService(MyCoursesActivity.this);
			masterService.deleteAllBatches(LoginActivity.INST_ID);

			saveBatchToDatabase(batchList, LoginActivity.INST_ID);
		} catch (Exception e) {
			Log.e(LOG_TAG, ""+e);
			Toast.makeText(MyCoursesActivity.this, "Unable to load Batch, try again.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The try sits inside the loop, so a constraint violation skips only that batch. If two
	 * entries clash, the first is saved and the second is dropped. Other exceptions propagate to
	 * the caller.
	 */
	public void saveBatchToDatabase(List<Batch> batchList, Integer instId) {
		for (Batch b : batchList) {


			try {

				batchDao.save(b,instId);
			} catch (SQLiteConstraintException e) {
				// duplicate batch, skip
			}
		}


	}
	/**
	 * One dialog is shared by both tasks and by the error paths.
	 */
	private void showProgress(boolean show) {
		if (show)
			progress.show();
		else progress.dismiss();
	}
}
