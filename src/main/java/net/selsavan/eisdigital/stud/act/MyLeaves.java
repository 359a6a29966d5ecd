/*
 * Lists the current user's leave applications, fetched from a REST path built from the user's
 * role; pull-to-refresh runs the fetch again. FetchResultAsyncTask posts the request, and
 * successTaskHandler parses the reply into the leaveDtoList field. CustomAdapterLeaves then reads
 * that field for each row, and on an error or an empty reply a not-found view is shown instead.
 * Each row's date block toggles between a short reason and a detail section, and the toggle state
 * is kept as text in a hidden TextView of that row.
 */
package net.selsavan.eisdigital.stud.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavan.base.dto.LeaveDto;

import java.util.Calendar;
import java.util.List;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.UtilityService;

public class MyLeaves extends AppCompatActivity {

	private final String LOG_TAG = "EISDIG_MyLeaves";
	
	ListView myLeavesListView;
	SwipeRefreshLayout myLeavesSwipeRefLayout;
	
	ProgressDialog progress;
	List<LeaveDto> leaveDtoList;
	View oldRowView;
	
	Animation slideUp;
	/**
	 * Set to this in onCreate and passed to UtilityService for the not-found view.
	 */
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_leaves);
		context = this;
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		initComponent();
		renderResult();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_myleaves, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			case R.id.actionApplyLeave:
				AppNavigator.leave(this);
				// Opens the leave form and finishes this screen, so it is not left on the back
				// stack.
				finish();
				break;
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	public void initComponent(){
		
		progress = new ProgressDialog(this);
		myLeavesSwipeRefLayout = (SwipeRefreshLayout) findViewById(R.id.activity_my_leaves);
		myLeavesListView = (ListView) myLeavesSwipeRefLayout.findViewById(R.id.myLeavesListView);
		// The swipe spinner is stopped at once and the fetch restarts; progress then shows in the
		// dialog instead.
		myLeavesSwipeRefLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if(myLeavesSwipeRefLayout.isRefreshing()){
					myLeavesSwipeRefLayout.setRefreshing(false);
					taskWhileSwipe();
				}
			}
		});
		
		slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
	}

	public void renderResult(){
		
		// Each call starts a new task.
		new FetchResultAsyncTask().execute();
	}

	public void taskWhileSwipe(){
		
		renderResult();
	}
	/**
	 * Runs on the UI thread. leaveDtoList must be assigned before the adapter is built, because
	 * the adapter's constructor reads that field.
	 */
	public void successTaskHandler(String jsonStr) {
		
		try {
			if(HttpUtil.hasError(jsonStr)){
				UtilityService.addRecordNotFoundView(context, myLeavesListView, jsonStr, "Sorry! Having trouble finding records");
				return;
			}
			leaveDtoList = JsonUtil.jsonToList(jsonStr, LeaveDto.class);
			
			// A null and an empty list are treated alike and show "No leave applied by you."
			if(leaveDtoList == null || leaveDtoList.isEmpty()) {
				UtilityService.addRecordNotFoundView(context, myLeavesListView, "No leave applied by you.", "Record not available");
				return;
			}
			
			myLeavesListView.setAdapter(new CustomAdapterLeaves(this));
		}
		catch (Exception e) {
			// The exception message is appended to the text shown to the user.
			UtilityService.addRecordNotFoundView(context, myLeavesListView, "Unable to load data, please try again.\n ERROR: " + e.getMessage(), "Sorry! Having trouble finding records");
			Log.e(LOG_TAG, ""+e);
		}
	}
	
		
	private void showProgress(boolean show) {
		// The null check covers any call made before initComponent creates the dialog.
		if(progress != null) {
			if (show) {
				progress.show();
				progress.setMessage("Loading...");
			}
			else {
				progress.dismiss();
				progress.hide();
			}
		}
	}

	class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(true);
		}

		@Override
		protected String doInBackground(Void... params) {
			// The role is lowercased into the path: role "Student" gives
			// ".../rest/student/getMyLeaves".
			String url=HttpUtil.EISC_URL+"/rest/"+LoginActivity.EISC_ROLE.toLowerCase()+"/getMyLeaves";
			
			String jsonStr = HttpUtil.send(url, "post", null, LoginActivity.EISC_ACCESS_TOKEN);
			return jsonStr;
		}

		@Override
		protected void onPostExecute(final String success) {
			// Dismissal follows the handler, which catches its own exceptions, so the dialog
			// closes on every outcome.
			successTaskHandler(success);
			showProgress(false);
		}
	}
	
	/**
	 * Passes -1 as the layout resource because getView inflates its own row layout. items and
	 * leaveDtoList refer to the same list.
	 */
	class CustomAdapterLeaves extends ArrayAdapter<LeaveDto> {
		private final Context context;
		private final List<LeaveDto> items;
	
		
		public CustomAdapterLeaves(Context context) {
			super(context, -1, leaveDtoList);
			this.context = context;
			items = leaveDtoList;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.activity_my_leaves_header, parent, false);
			try {
				TextView tvDate = (TextView) rowView.findViewById(R.id.tvDate);
				TextView tvReason = (TextView) rowView.findViewById(R.id.tvReason);
				TextView tvBatch = (TextView) rowView.findViewById(R.id.tvBatch);
				TextView tvBatchTitle = (TextView) rowView.findViewById(R.id.tvBatchTitle);
				TextView tvStatus = (TextView) rowView.findViewById(R.id.tvStatus);
				TextView tvDay = (TextView) rowView.findViewById(R.id.textViewDay);
				TextView tvMonth = (TextView) rowView.findViewById(R.id.textViewMonth);
				TextView tvResonShort = (TextView) rowView.findViewById(R.id.tvResonShort);
				LinearLayout layoutDate = (LinearLayout) rowView.findViewById(R.id.layoutDate);
	
				
				LeaveDto leaveDto = leaveDtoList.get(position);
	
				String dateStr;
				// Shows "from - to" when an end date exists, otherwise only the start date.
				if (leaveDto.getDateTo() != null) {
					dateStr = leaveDto.getDateFrom() + " - " + leaveDto.getDateTo();
				} else {
					dateStr = leaveDto.getDateFrom();
				}
				
				tvDate.setText(dateStr);
				tvReason.setText(leaveDto.getReason());
				tvBatch.setText(leaveDto.getBatchName());
				
				// Non-students lose the batch title and the whole detail section. The compare
				// ignores case.
				if (!LoginActivity.EISC_ROLE.equalsIgnoreCase("student")) {
					
					tvBatchTitle.setVisibility(View.GONE);
					rowView.findViewById(R.id.layoutHide).setVisibility(View.GONE);
				} else {
					tvBatchTitle.setText("Batch");
				}
				//Here we are Setting  color of leave statuses
				if (leaveDto.getStatus().equalsIgnoreCase("Approved")) {
					tvStatus.setTextColor(getResources().getColor(R.color.green2));
				} else if (leaveDto.getStatus().equalsIgnoreCase("Rejected")) {
					tvStatus.setTextColor(getResources().getColor(R.color.red2));
				} else {
					tvStatus.setTextColor(getResources().getColor(R.color.enq_status_notinterested));
				}
				tvStatus.setText(leaveDto.getStatus());
	
				//Here we are setting Date for  calender
				Calendar gregorianCalendar = Calendar.getInstance();
				if (leaveDto.getDoe() != null) {
					if(leaveDto.getDoe() == null) {
						gregorianCalendar.setTimeInMillis(DateUtility.stringToMilisec(leaveDto.getDoe()));
					} else {
						gregorianCalendar.setTimeInMillis(DateUtility.stringToMilisec2(leaveDto.getDoe()));
					}
					
				}
	
				Integer date = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
				tvDay.setText(date.toString());
	
				// Calendar.MONTH is zero-based (January is 0) and is passed to
				// DateUtility.theMonth as is.
				int month = gregorianCalendar.get(Calendar.MONTH);
	
				String theExactMonth = DateUtility.theMonth(month);
				tvMonth.setText(theExactMonth);
				String[] splitDay = leaveDto.getDoe() != null ? leaveDto.getDoe().split("/") : null;
				
				tvDay.setText(date.toString());
				tvMonth.setText(theExactMonth);
				tvResonShort.setText(leaveDto.getReason());
				// Only the date block toggles the row's details.
				layoutDate.setOnClickListener(new MyRowClickListener(rowView, tvResonShort));
				
			} catch (Exception e) {
				Log.e(LOG_TAG, ""+e);
			}
			return rowView;
		}
	}
	
	/**
	 * The state is the text of tvBatchStaus. "hide" shows layoutHide, hides the short reason and
	 * sets "showLoading"; "showLoading" reverses all three. Any other text leaves the row
	 * unchanged. Because the state lives in each row's own view, rows toggle independently.
	 */
	class MyRowClickListener implements View.OnClickListener {
			
		View rowView;
		TextView tvResonShort;
		public MyRowClickListener(View rowView, TextView tvResonShort) {
			this.rowView = rowView;
			this.tvResonShort = tvResonShort;
			
		}
		
		@Override
		public void onClick(View v) {
			TextView tvBatchStaus = (TextView) rowView.findViewById(R.id.tvBatchStaus);
			String status = tvBatchStaus.getText().toString();
			if(status.equals("hide")) {
				LinearLayout layoutHide =(LinearLayout) rowView.findViewById(R.id.layoutHide);
				
				layoutHide.setVisibility(View.VISIBLE);
				tvBatchStaus.setText("showLoading");
				tvResonShort.setVisibility(View.GONE);
			} else if (status.equals("showLoading")) {
				LinearLayout layoutHide =(LinearLayout) rowView.findViewById(R.id.layoutHide);
				layoutHide.setVisibility(View.GONE);
				tvBatchStaus.setText("hide");
				tvResonShort.setVisibility(View.VISIBLE);			
			}
		}
	
	}
	
	/**
	 * Each method loads an animation resource and starts it on the given view.
	 */
	public class MyUtils {
		public MyUtils() {
		}
		
		public void SlideUP (View v, Context context) {
			Animation SlideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
			v.startAnimation(SlideDown);
		}

		public void SlideDown (View v, Context context) {
			Animation SlideDown = AnimationUtils.loadAnimation(context, R.anim.slide_up);
			v.startAnimation(SlideDown);
		}
	}
}
