/*
 * Shows a paged, filterable list of lead followups for one institute, fetched from the server as
 * JSON. onCreate wires the views and, if the user holds the leadFollowups permission, calls
 * reloadList, which clears every filter and builds a fresh search command. findLeadFollowups
 * serializes that command and an AsyncTask posts it, passing the reply to
 * getLeadFollowupListSuccessHandler and then prepareLeadFollowupListView. The search popup and its
 * three checkbox dialogs (status, followup by, assigned by) write into shared selection vectors
 * and comma-joined id strings, which setParamAndSearchLeadFollowup copies into the command. The
 * command's start page is also shared state: zero means a fresh list, and any other value means an
 * append.
 */
package net.selsavan.eisdigital.admin.act.lead;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.Lead.command.LeadFollowupSearchCommand;
import com.selsavan.Lead.dto.LeadFollowupCountAndRecord;
import com.selsavan.Lead.dto.LeadFollowupDto;
import com.selsavan.Lead.hib.Leadstatus;
import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.common.CommonMultiCourseCommand;
import com.selsavan.mobile.domain.Course;
import com.selsavan.util.LabelValueBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.adapter.LeadFollowupListAdapter;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class LeadFollowupListActivity extends AppCompatActivity {

	/**
	 * Result code that onActivityResult expects, together with request code 1, before it reads a
	 * course command from the returned intent.
	 */
	public static int COURSE_SELECTED = 11;

	Context						context;
	CustomDialogWithMsg			customDialogWithMsg;
	MasterService				masterService;
	SwipeRefreshLayout			swipeRefLeadFollowup;
	RecyclerView				rvFollowupList;
	Integer						instituteId;
	LoadMoreOptions				loadMoreOptions;
	/**
	 * Current search criteria and paging window. reloadList replaces it, while the search popup
	 * and loadMoreData change it in place. Its start page decides whether a reply replaces the
	 * list or extends it.
	 */
	LeadFollowupSearchCommand	leadSearchCommand;
	LeadFollowupListAdapter		leadFollowupListAdapter;
	/**
	 * Page size sent as the number of rows on every request; it is also used for the footer
	 * message and the scroll position after an append.
	 */
	final int					recordLimit			= 25;
	AlertDialog					syncDialog;
	/**
	 * All rows shown so far. Its size becomes the start page of the next load-more request, so
	 * with 25 rows loaded the next request starts at 25.
	 */
	List<LeadFollowupDto>		leadFollowupDtos	= new ArrayList<>(0);
	/**
	 * Picks made in the checkbox dialogs. The row adapters read these to pre-tick boxes, and the
	 * check handlers add or remove entries by id.
	 */
	Vector<Leadstatus>		selectedLeadStatusList	= new Vector<>();
	Vector<LabelValueBean>	selectedFollowUpByEmps	= new Vector<>();
	Vector<LabelValueBean>	selectedAssignedByEmps	= new Vector<>();
	/**
	 * Text shown in a filter field when nothing is picked in the matching dialog.
	 */
	String						statusTextDefault	= "";
	String						followupByTextDefault = "";
	String						assignedByTextDefault = "";
	/**
	 * Comma-joined ids built by the showSelected methods, for example "3,7". They are rebuilt when
	 * the popup opens or a dialog's Ok is tapped, and are copied into the command on Search.
	 */
	String						selectedStatusIds	= "";
	String						selectedFollowupByIds = "";
	String						selectedAssignedByIds = "";
	/**
	 * Employees fetched from the server and reused by both the followup-by and assigned-by
	 * dialogs. While it is empty, each tap on either field triggers a new fetch.
	 */
	List<LabelValueBean>		empList				= new ArrayList<>(0);
	/**
	 * Last spinner choice, kept across popups so the spinner reopens on it.
	 * searchCriteriaDurationTitle marks the choice that means no date range.
	 */
	String						selectedDuration	= "";
	String						searchCriteriaDurationTitle = "Select Days";
	Spinner						searchFollowupCriteriaSpinner;
	/**
	 * Row index handed to each new list adapter. loadMoreData reads it back from the current
	 * adapter before that adapter is replaced, and reloadList resets it to -1.
	 */
	int							row_index			= -1;
	/**
	 * Course selection filled by UtilityService.setSelectedCourses after the course picker
	 * returns. The ids go into the command and the names into the course field.
	 */
	StringBuilder				selectedCourseNames	= new StringBuilder();
	StringBuilder				selectedCourseIds	= new StringBuilder();
	List<Course>				selectedCourseList  = new ArrayList<>(0);

	/*
	 * ListView used inside the selection dialogs
	 */
	ListView					listViewCourses;

	/*
	 * Alert dialogs
	 */
	AlertDialog						statusDialog;
	/**
	 * Like statusDialog and assignedByDialog, this is kept as a field so its show listener can
	 * recolour the buttons of the dialog it belongs to.
	 */
	AlertDialog						followupByDialog;
	AlertDialog						assignedByDialog;
	AlertDialog						searchDialog;

	/*
	 * EditText filters of the search popup
	 */

	EditText					etCourse;
	/**
	 * Fields of the current search popup. toggleSearchPopUp reassigns them each time it inflates a
	 * new layout, so the dialogs and onActivityResult write into the most recently inflated popup.
	 */
	EditText					etStatus;
	EditText					etFollowupBy;
	EditText					etAssignedBy;

	/**
	 * initComponent must run before the permission check because it sets context and
	 * customDialogWithMsg, which are used below. Without permission, an access-denied dialog is
	 * shown and the activity finishes when it is dismissed, so no list is requested.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead_followup_list);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initComponent();

		if(MenuManager.isPermitted(RestActionEnum.leadFollowups,context)){
			reloadList();
		}else{
			customDialogWithMsg.showAccessDeniedDialog(context,"You don't have permission to access Lead followups", new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					finish();
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The search item is hidden when an instituteId was passed and it differs from the
		// logged-in institute. When no instituteId was passed, the item keeps the visibility set
		// in the menu resource.
		getMenuInflater().inflate(R.menu.lead_followup_list_menu, menu);

		// if selected institute is not mine institute
		if(instituteId!=null){
			if(LoginActivity.INST_ID!=null && ! LoginActivity.INST_ID.equals(instituteId)){
				menu.findItem(R.id.searchFollowup).setVisible(false);
			}else{
				menu.findItem(R.id.searchFollowup).setVisible(true);
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Reset reloads the list with all filters cleared, and search opens a new popup. Every
		// item is still passed to the superclass after it is handled.
		switch(item.getItemId()){
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.resetList:
				reloadList();
				break;
			case R.id.searchFollowup:
				toggleSearchPopUp();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handles the reply from the course picker that the popup's course field opens. The builders
	 * are recreated so that names and ids from an earlier pick are not kept.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		/**
		 * Select multiple course
		 */
		if (requestCode == 1 && resultCode == COURSE_SELECTED) {
			selectedCourseNames = new StringBuilder();
			selectedCourseIds = new StringBuilder();
			etCourse.setText("");
			selectedCourseList = ((CommonMultiCourseCommand) data.getExtras().get("courseCommand"))
					.getSelectedCourseList();

			// A null list leaves the builders and the course field empty, which clears the course
			// filter.
			if(selectedCourseList!=null) {
				UtilityService.setSelectedCourses(
				selectedCourseIds, selectedCourseNames, selectedCourseList,etCourse);
			}
		}
	}

	/**
	 * Sets the shared objects used by every later method and reads the optional instituteId extra,
	 * which may be null. Pull-to-refresh is bound to reloadList, so refreshing also drops all
	 * filters.
	 */
	public void initComponent(){
		context						= this;
		customDialogWithMsg			= new CustomDialogWithMsg(context,true);
		masterService				= new MasterService(context);

		instituteId = (Integer) getIntent().getSerializableExtra("instituteId");

		swipeRefLeadFollowup		= (SwipeRefreshLayout) findViewById(R.id.swipeRefLeadFollowup);
		rvFollowupList				= (RecyclerView) findViewById(R.id.rvFollowupList);
		LinearLayoutManager llm	 	= new LinearLayoutManager(context);
		rvFollowupList.setLayoutManager(llm);
		leadSearchCommand			= new LeadFollowupSearchCommand();
		loadMoreOptions				= new LoadMoreOptions(context);

		swipeRefLeadFollowup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				reloadList();
			}
		});
	}
	/*
	 * Load the list
	 */
	public void reloadList(){
		// Clears every filter selection and starts a new command at page 0 with recordLimit rows.
		// Because the start page is 0, the reply is treated as a fresh list rather than an append.
		// selectedDuration is not cleared here, so the spinner reopens on the last choice.
		row_index = -1;
		statusTextDefault = "";
		followupByTextDefault = "";
		selectedCourseNames = new StringBuilder();
		selectedCourseIds = new StringBuilder();
		selectedCourseList = new ArrayList<>(0);
		assignedByTextDefault = "";
		selectedLeadStatusList	= new Vector<>();
		selectedFollowUpByEmps	= new Vector<>();
		selectedAssignedByEmps	= new Vector<>();
		
		leadSearchCommand = new LeadFollowupSearchCommand();

		leadSearchCommand.setStartPage(0);
		leadSearchCommand.setNoOfRows(recordLimit);

		findLeadFollowups();
	}
	/*
	 * Request the followups for the current search command
	 */
	public void findLeadFollowups(){
		// The instituteId is set on every request, so popup criteria and load-more paging are both
		// sent with the same institute. The command travels as one JSON string under the
		// leadSearchCommandJson key.
		Map<String,Object> params = new HashMap<>(0);
		leadSearchCommand.setInstituteId(instituteId);
		params.put("leadSearchCommandJson",JsonUtil.objectToJson(leadSearchCommand));
		new GetLeadFollowupListAsyncTask(params).execute();
	}
	/**
	 * Posts the search parameters off the main thread. The refresh spinner runs for the whole
	 * request and is stopped after the handler has run, whether it showed rows or an error.
	 */
	class GetLeadFollowupListAsyncTask extends AsyncTask<Void, Void, String> {
		Map<String, Object> param;

		public GetLeadFollowupListAsyncTask(Map<String, Object> params) {
			this.param = params;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			swipeRefLeadFollowup.setRefreshing(true);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// The endpoint path contains the logged-in role in lower case, and the access token
			// from login is sent with the request.
			return HttpUtil.send(HttpUtil.EISC_URL
					+ "/rest/" + LoginActivity.EISC_ROLE.toLowerCase()
					+ "/getLeadFollowupList", "post", param, LoginActivity.EISC_ACCESS_TOKEN);
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			getLeadFollowupListSuccessHandler(response);
			swipeRefLeadFollowup.setRefreshing(false);
		}
	}

	/**
	 * Stops the load-more spinner first, then checks for errors. A failed load-more keeps the rows
	 * already shown and reports the error in a dialog, while a failed first page replaces the list
	 * with a not-found view. A reply that parses to null is treated like an empty result.
	 */
	public void getLeadFollowupListSuccessHandler(String response){
		try {
			loadMoreOptions.showLoadMoreProgress(false);
			if (HttpUtil.hasError(response)){
				Log.e("LeadFollowupListSucc->", response);
				if(isLoadMore()) {
					customDialogWithMsg.showDialogMessage("Unable to process", response, true);
				}
				else {
					UtilityService.addRecordNotFoundView(context,rvFollowupList, response,"Sorry! Having trouble finding records");
				}
			}
			else {
				LeadFollowupCountAndRecord countAndRecord = JsonUtil.jsonToObject(response,LeadFollowupCountAndRecord.class);
				if (countAndRecord != null){
					prepareLeadFollowupListView(countAndRecord);
				} else {
					if(!isLoadMore())
						UtilityService.addRecordNotFoundView(context,rvFollowupList, "No record found with the given search criteria.","Record not available");
				}
			}
		}
		catch (Exception e){
			// Any parse or view failure ends up here, with the same split as a server error: a
			// dialog on load-more and an empty view on a fresh load.
			Log.e("LeadFollowupListSucc->", response);
			if(isLoadMore()){
				customDialogWithMsg.showDialogMessage("Unable to process",e.getMessage(),true);
			}else {
				UtilityService.addRecordNotFoundView(context,rvFollowupList, e.getMessage(),"Sorry! Having trouble finding records");
			}

		}
	}
	
	/**
	 * Only page 0 counts as a fresh load. reloadList and a new search both reset the page to 0,
	 * while loadMoreData sets it to the number of rows held.
	 */
	private boolean isLoadMore() {
		return leadSearchCommand.getStartPage() != 0;
	}

	public void loadMoreData(View view){
		// Saves the adapter's row index so the rebuilt adapter can restore it, then requests the
		// next window, which starts after the rows already held. Example: with 50 rows loaded, the
		// request starts at page 50 and asks for 25 rows. This needs an existing adapter, which is
		// only created after a non-empty page has been shown.
		row_index = leadFollowupListAdapter.getRow_index();
		loadMoreOptions.showLoadMoreProgress(true);
		leadSearchCommand.setStartPage(this.leadFollowupDtos.size());
		leadSearchCommand.setNoOfRows(recordLimit);
		findLeadFollowups();
	}

	/**
	 * A fresh load replaces the list with the returned rows, and a load-more appends them. Each
	 * time, a new adapter is built over the whole list and carries row_index.
	 */
	public void prepareLeadFollowupListView(LeadFollowupCountAndRecord countAndRecord){
		List<LeadFollowupDto> dtos = countAndRecord.getLeadFollowupDtos();
		// An empty page on load-more changes nothing visible, so the rows already shown stay in
		// place.
		if (dtos.size() > 0){
			if (isLoadMore()) {
				this.leadFollowupDtos.addAll(dtos);
			} else {
				this.leadFollowupDtos = dtos;
			}
			leadFollowupListAdapter = new LeadFollowupListAdapter(context,leadFollowupDtos,row_index);
			rvFollowupList.setAdapter(leadFollowupListAdapter);
			leadFollowupListAdapter.notifyDataSetChanged();
			leadFollowupListAdapter.notifyItemInserted(leadFollowupDtos.size());
			loadMoreOptions.showLoadMoreLayout(false);

			// The footer with the load-more control is shown only when the adapter reports that
			// the row just bound is the last one.
			leadFollowupListAdapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler(){
				@Override
				public void newRowAdded(int adapterPosition, int itemCount) {
					loadMoreOptions.showLoadMoreLayout(adapterPosition==itemCount - 1);
				}
			});

			// Setting a new adapter redraws the list from its start, so after an append
			// LoadMoreOptions positions the view using the page size and the new row count.
			if (isLoadMore()){
				loadMoreOptions.setScrollToPosition(recordLimit,leadFollowupDtos.size(),
						rvFollowupList);
			}
		} else {
			if(!isLoadMore()) {
				this.leadFollowupDtos = new ArrayList<>(0);
				UtilityService.addRecordNotFoundView(context,rvFollowupList, "No record found with the given search criteria.","Record not available");
			}
		}
		// The footer is hidden again on every reply, and its message is set from the page size,
		// the rows held and the server total, even when the page came back empty.
		loadMoreOptions.showLoadMoreLayout(false);
		loadMoreOptions.setFooterMsgLimit(recordLimit,leadFollowupDtos.size(),countAndRecord.getTotal());
	}

	/*
	 * Search popup and selection dialogs
	 */

	public void onSelectStatus(View view) {
		// Opens the status dialog from locally stored statuses, or offers a sync when none are
		// stored.
		toggleChangeLeadStatus(etStatus);
	}
	
	public void onSelectFollowupBy(View view) {
		// Employees are fetched only while empList is empty. The action tag tells the success
		// handler which dialog to open.
		if(empList.size() < 1){
			prepareFollowupBy(etFollowupBy, "etFollowBy");
		}else{
			prepareFollowupByDialog(empList,etFollowupBy);
		}
	}
	
	public void onSelectAssignedBy(View view) {
		if(empList.size() < 1){
			prepareAssignedBy(etAssignedBy,"etAssignedBy");
		}else{
			prepareAssignedByDialog(empList,etAssignedBy);
		}
	}

	/**
	 * Builds a new popup on every call and rebinds the filter fields to it. The id strings are
	 * cleared first and then rebuilt by the showSelected calls below from the kept selections, so
	 * they match what the fields show.
	 */
	public void toggleSearchPopUp() {
		selectedStatusIds = "";
		selectedFollowupByIds = "";
		selectedAssignedByIds = "";
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final View inflatedView = this.getLayoutInflater().inflate(R.layout.layout_lead_followup_search_popup, null);
		EditText etName = (EditText) inflatedView.findViewById(R.id.etName);
		EditText etMobileNo = (EditText) inflatedView.findViewById(R.id.etMobileNo);
		etCourse = (EditText) inflatedView.findViewById(R.id.etCourse);
		etStatus = (EditText) inflatedView.findViewById(R.id.etStatus);
		etFollowupBy = (EditText) inflatedView.findViewById(R.id.etFollowupBy);
		etAssignedBy = (EditText) inflatedView.findViewById(R.id.etAssignedBy);

		// The course picker receives the current selection together with the command's institute,
		// which is the one last set by findLeadFollowups.
		etCourse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonMultiCourseCommand multiCourseCommand= new CommonMultiCourseCommand();
				multiCourseCommand.setSelectedCourseList(selectedCourseList);
				multiCourseCommand.setInstituteId(leadSearchCommand.getInstituteId());
				new UtilityService(context).findCourseList(multiCourseCommand);
			}
		});

		searchFollowupCriteriaSpinner = (Spinner) inflatedView.findViewById(R.id.spDuration);
		searchFollowupCriteriaSpinner.setAdapter(
				new ArrayAdapter(this, R.layout.layout_item_row, R.id.itemName,
						context.getResources().getStringArray(R.array.searchCriteriaDuration)));

		// Restores the last chosen duration. If findPosition reports a negative position, the
		// spinner falls back to the first entry.
		int position = StringUtility.findPosition(getResources().getStringArray(R.array.searchCriteriaDuration),selectedDuration);
		if(position < 0){
			searchFollowupCriteriaSpinner.setSelection(0);
		}else{
			searchFollowupCriteriaSpinner.setSelection(position);
		}

		// Name and mobile are prefilled from the command, so the text of a previous search
		// reappears until reloadList replaces the command.
		etName.setText(leadSearchCommand.getName());
		etMobileNo.setText(leadSearchCommand.getMobile());
		etCourse.setText(selectedCourseNames);
		showSelectedStatusOnButton(etStatus);
		showSelectedFollowupByOnButton(etFollowupBy);
		showSelectedAssignedByOnButton(etAssignedBy);

		builder.setView(inflatedView)
				.setPositiveButton("Search", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// The dialog is dismissed before the search runs. The popup's view is
						// still passed along so that name and mobile can be read from it.
						searchDialog.dismiss();
						setParamAndSearchLeadFollowup(inflatedView);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						searchDialog.dismiss();
					}
				});

		searchDialog = builder.create();
		searchDialog.setOnShowListener( new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
				searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
			}
		});

		// Touching outside does not close the popup, so only Search or Cancel can end it.
		searchDialog.setCanceledOnTouchOutside(false);
		searchDialog.show();
	}
	
	/**
	 * Statuses are read from local storage for the logged-in institute. A null or empty result
	 * leads to the sync prompt instead of the dialog.
	 */
	public void toggleChangeLeadStatus(EditText etStatus){
		List<Leadstatus> statusList = masterService.findAllLeadStatus(LoginActivity.INST_ID);
		if(statusList != null && statusList.size() > 0){
			prepareLeadStatusDialog(statusList, etStatus);
		}else{
			showSyncLeadStatusDialog(etStatus);
		}
	}
	public void showSyncLeadStatusDialog(final EditText etStatus){
		/** Alert Dialog **/
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The prompt has only a Sync button. Tapping it starts the download and then closes the
		// prompt.
		builder.setTitle("Sync Lead Status.")
				.setMessage("Lead Status not synced click on sync first.")
				.setPositiveButton("Sync", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						syncLeadStatus(etStatus);
						syncDialog.dismiss();
					}
				});
		syncDialog = builder.create();
		syncDialog.show();
	}
	public void syncLeadStatus(final EditText etStatus){
		new GetLeadStatusAsyncTask(etStatus).execute();
	}
	/**
	 * The loading dialog is shown in the constructor, so it appears as soon as the task is
	 * created. It is dismissed after the reply has been handled.
	 */
	class GetLeadStatusAsyncTask extends AsyncTask<Void, Void, String> {
		EditText etStatus;
		public GetLeadStatusAsyncTask(EditText etStatus) {
			this.etStatus = etStatus;
			customDialogWithMsg.showLoading("Loading...");
		}

		@Override
		protected String doInBackground(Void... arg0) {
			return HttpUtil.send(HttpUtil.EISC_URL
					+ "/rest/" + LoginActivity.EISC_ROLE.toLowerCase()
					+ "/getLeadStatusList", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			getLeadStatusSuccessHandler(response, etStatus);
			customDialogWithMsg.dismiss();
		}
	}
	/**
	 * On success, the statuses stored for the logged-in institute are deleted before the new list
	 * is saved, so the store holds the server's list. The dialog then opens on that fresh list.
	 * Any exception while parsing or saving is caught by the inner block and shown as a short
	 * toast.
	 */
	private void getLeadStatusSuccessHandler(String response, EditText etStatus) {
		try {
			if (HttpUtil.hasError(response)) {
				Toast.makeText(context, response, Toast.LENGTH_LONG).show();
			}else {
				try {
					List<Leadstatus> statusList = JsonUtil.jsonToList(
							response, Leadstatus.class);
					masterService.deleteAllLeadStatus(LoginActivity.INST_ID);
					masterService.saveLeadStatus(statusList);
					prepareLeadStatusDialog(statusList, etStatus);
				} catch (Exception e) {
					Toast.makeText(context, "Failed to sync Lead Status - ",Toast.LENGTH_SHORT).show();
				}
			}
		} catch (SQLiteConstraintException sqlce) {
			Log.e("LeadListAdapter-->", "" + sqlce);
			Toast.makeText(context, "Courses already present",Toast.LENGTH_LONG).show();
		} catch (SQLiteException sqle) {
			Log.e("LeadListAdapter-->", "" + sqle);
			Toast.makeText(context, "Error : Courses Sync Failed",Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e("LeadListAdapter-->", "" + e);
			Toast.makeText(context, "Unable to load data, try again.",Toast.LENGTH_LONG).show();
		}
	}
	/*
	 * Prepare lead status alert dialog to select multiple checkbox
	 */
	public void prepareLeadStatusDialog(final List<Leadstatus> statusList, final EditText etStatus) {

		try {
			// Row ticks are written to selectedLeadStatusList straight away by the row listeners.
			// Ok only refreshes the field text and the id string, and Cancel closes the dialog
			// without undoing ticks made while it was open.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			LayoutInflater inflater = getLayoutInflater();
			View convertView = inflater.inflate(R.layout.course_dialog_layout, null);

			listViewCourses = (ListView) convertView.findViewById(R.id.listView);

			CustomAdapterLeadStatus customCourseAdapter = new CustomAdapterLeadStatus(this, statusList);
			listViewCourses.setAdapter(customCourseAdapter);

			alertDialog.setView(convertView).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					showSelectedStatusOnButton(etStatus);
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			alertDialog.setTitle("Select Status");

			statusDialog = alertDialog.create();
			statusDialog.setOnShowListener( new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface arg0) {
					statusDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
					statusDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
				}
			});
			// Keeps the soft keyboard hidden when the dialog opens.
			statusDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			statusDialog.show();
		} catch (Exception e) {
			Log.e("CourseSelectionDialog->", "" + e);
		}
	}

	private void showSelectedStatusOnButton(EditText etStatus ) {
		// Joins the picked names with ", " and the ids with ",". Example: status A with id 3 and
		// status B with id 7 give "A, B" and "3,7", and the two deleteCharAt calls strip the
		// trailing comma and space. With nothing picked, the id string stays empty and the field
		// shows statusTextDefault.
		selectedStatusIds = "";
		if(selectedLeadStatusList.isEmpty()){
			etStatus.setText(statusTextDefault);
		}else {
			StringBuilder sb = new StringBuilder();
			for (Leadstatus status : selectedLeadStatusList) {
				sb.append(status.getName()).append(", ");
				if (selectedStatusIds.length() < 1) {
					selectedStatusIds = selectedStatusIds + status.getLeadStatusId();
				} else {
					selectedStatusIds = selectedStatusIds + "," + status.getLeadStatusId();
				}
			}
			sb.deleteCharAt(sb.length() -1);
			sb.deleteCharAt(sb.length() -1);
			etStatus.setText(sb.toString());
		}
	}
	
	/*
	 * Use to handle the check /uncheck event of dialog checkbox
	 */
	private void handleStatusCheckUncheck(CheckBox checkBox){
		// Runs after the box state has already changed. Unticking removes the first selected entry
		// with the same id, and ticking appends the status without checking whether it is already
		// present.
		Leadstatus status = (Leadstatus) checkBox.getTag();
		
		if (!checkBox.isChecked()) {
			for (Iterator<Leadstatus> iterator = selectedLeadStatusList.iterator(); iterator.hasNext();) {
				Leadstatus statuslst = iterator.next();
				if (statuslst.getLeadStatusId().equals(status.getLeadStatusId())) {
					iterator.remove();
					break;
				}
			}

		} else {
			selectedLeadStatusList.add(status);
		}
	}
	
	/**
	 * Makes the same fetch as prepareAssignedBy; the "etFollowBy" tag routes the result to the
	 * followup-by dialog.
	 */
	public void prepareFollowupBy(EditText text, String actionFor) {
		new GetActiveEmployeesAsyncTask(text, actionFor).execute();
	}

	/**
	 * Fetches active employees without parameters. The field and action tag are kept so that the
	 * reply opens the right dialog for the right field.
	 */
	class GetActiveEmployeesAsyncTask extends AsyncTask<Void, Void, String> {
		EditText etFollowBy;
		String actionFor;
		public GetActiveEmployeesAsyncTask(EditText etFollowBy , String actionFor) {
			this.etFollowBy = etFollowBy;
			this.actionFor = actionFor;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			return HttpUtil.send(HttpUtil.EISC_URL
					+ "/rest/" + LoginActivity.EISC_ROLE.toLowerCase()
					+ "/getActiveEmployees", "post", null, LoginActivity.EISC_ACCESS_TOKEN);
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			getActiveEmpSuccessHandler(response,etFollowBy, actionFor);
		}
	}
	public void getActiveEmpSuccessHandler(String response,EditText etFollowBy, String actionFor){
		// A failed reply leaves empList unchanged, so the next tap fetches again if the list is
		// still empty. On success empList is replaced and cached for both dialogs. A tag other
		// than the two known ones only fills the cache.
		if(HttpUtil.hasError(response) || HttpUtil.isFailed(response)){
			Toast.makeText(context, "Failed to get employees", Toast.LENGTH_LONG).show();
		}else{
			empList = JsonUtil.jsonToList(response, LabelValueBean.class);
			if(actionFor.equalsIgnoreCase("etFollowBy")){
				prepareFollowupByDialog(empList,etFollowBy);
			}else if(actionFor.equalsIgnoreCase("etAssignedBy")){
				prepareAssignedByDialog(empList,etFollowBy);
			}
		}
	}

	/**
	 * Follows the same pattern as the status dialog, but over employees. Row ticks update
	 * selectedFollowUpByEmps at once, and Ok rewrites the field text and the id string.
	 */
	public void prepareFollowupByDialog(final List<LabelValueBean> followUpByEmployees, final EditText etFollowBy) {

		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			LayoutInflater inflater = getLayoutInflater();
			View convertView = inflater.inflate(R.layout.course_dialog_layout, null);

			listViewCourses = (ListView) convertView.findViewById(R.id.listView);

			CustomAdapterFollowupBy customAdapterFollowupBy = new CustomAdapterFollowupBy(this, followUpByEmployees);
			listViewCourses.setAdapter(customAdapterFollowupBy);

			alertDialog.setView(convertView).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					showSelectedFollowupByOnButton(etFollowBy);
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			alertDialog.setTitle("Select Followup By");

			followupByDialog = alertDialog.create();
			followupByDialog.setOnShowListener( new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface arg0) {
					followupByDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
					followupByDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
				}
			});
			followupByDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			followupByDialog.show();
		} catch (Exception e) {
			Log.e("CourseSelectionDialog->", "" + e);
		}
	}

	private void showSelectedFollowupByOnButton(EditText etFollowBy ) {
		// Uses the same joining as for statuses, with each employee's value as the label and its
		// id as the id. With nothing picked, the field shows followupByTextDefault.
		selectedFollowupByIds = "";
		if(selectedFollowUpByEmps.isEmpty()){
			etFollowBy.setText(followupByTextDefault);
		}else {
			StringBuilder sb = new StringBuilder();
			for (LabelValueBean followupByEmp : selectedFollowUpByEmps) {
				sb.append(followupByEmp.getValue()).append(", ");
				if (selectedFollowupByIds.length() < 1) {
					selectedFollowupByIds = selectedFollowupByIds + followupByEmp.getId();
				} else {
					selectedFollowupByIds = selectedFollowupByIds + "," + followupByEmp.getId();
				}
			}
			sb.deleteCharAt(sb.length() -1);
			sb.deleteCharAt(sb.length() -1);
			etFollowBy.setText(sb.toString());
		}
	}
	
	/*
	 * Use to handle the check /uncheck event of dialog checkbox
	 */
	private void handleFollowupByCheckUncheck(CheckBox checkBox){
		// Matching is by id, so unticking removes the entry even when it is a different object
		// from the one that was added.
		LabelValueBean followup = (LabelValueBean) checkBox.getTag();
		
		if (!checkBox.isChecked()) {
			for (Iterator<LabelValueBean> iterator = selectedFollowUpByEmps.iterator(); iterator.hasNext();) {
				LabelValueBean followupBy = iterator.next();
				if (followupBy.getId().equals(followup.getId())) {
					iterator.remove();
					break;
				}
			}

		} else {
			selectedFollowUpByEmps.add(followup);
		}
	}
	
	/**
	 * Makes the same employee fetch, routed by the "etAssignedBy" tag to the assigned-by dialog.
	 */
	public void prepareAssignedBy(EditText text, String actionFor) {
		new GetActiveEmployeesAsyncTask(text, actionFor).execute();
	}
	
	/**
	 * Takes a TextView, which the popup's EditText satisfies. Ticks update selectedAssignedByEmps
	 * directly, and Ok rewrites the text and selectedAssignedByIds.
	 */
	public void prepareAssignedByDialog(final List<LabelValueBean> assignedByEmployees, final TextView etFollowBy) {

		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			LayoutInflater inflater = getLayoutInflater();
			View convertView = inflater.inflate(R.layout.course_dialog_layout, null);

			listViewCourses = (ListView) convertView.findViewById(R.id.listView);

			CustomAdapterAssignedBy customAdapterAssignedBy = new CustomAdapterAssignedBy(this, assignedByEmployees);
			listViewCourses.setAdapter(customAdapterAssignedBy);

			alertDialog.setView(convertView).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					showSelectedAssignedByOnButton(etFollowBy);
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			alertDialog.setTitle("Select Assigned By");

			assignedByDialog = alertDialog.create();
			assignedByDialog.setOnShowListener( new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface arg0) {
					assignedByDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
					assignedByDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
				}
			});
			assignedByDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			assignedByDialog.show();
		} catch (Exception e) {
			Log.e("CourseSelectionDialog->", "" + e);
		}
	}

	private void showSelectedAssignedByOnButton(TextView etFollowBy ) {
		// Fills selectedAssignedByIds, which is later sent as the assigned-to user ids. The
		// joining and trimming are the same as for the other two fields.
		selectedAssignedByIds = "";
		if(selectedAssignedByEmps.isEmpty()){
			etFollowBy.setText(assignedByTextDefault);
		}else {
			StringBuilder sb = new StringBuilder();
			for (LabelValueBean assignedByEmp : selectedAssignedByEmps) {
				sb.append(assignedByEmp.getValue()).append(", ");
				if (selectedAssignedByIds.length() < 1) {
					selectedAssignedByIds = selectedAssignedByIds + assignedByEmp.getId();
				} else {
					selectedAssignedByIds = selectedAssignedByIds + "," + assignedByEmp.getId();
				}
			}
			sb.deleteCharAt(sb.length() -1);
			sb.deleteCharAt(sb.length() -1);
			etFollowBy.setText(sb.toString());
		}
	}
	
	/*
	 * Use to handle the check /uncheck event of dialog checkbox
	 */
	private void handleAssignedByCheckUncheck(CheckBox checkBox){
		// Uses the same id-based add and remove as the other handlers, applied to
		// selectedAssignedByEmps.
		LabelValueBean assignedBy = (LabelValueBean) checkBox.getTag();

		if (!checkBox.isChecked()) {
			for (Iterator<LabelValueBean> iterator = selectedAssignedByEmps.iterator(); iterator.hasNext();) {
				LabelValueBean assignedByEmp = iterator.next();
				if (assignedByEmp.getId().equals(assignedBy.getId())) {
					iterator.remove();
					break;
				}
			}

		} else {
			selectedAssignedByEmps.add(assignedBy);
		}
	}
	
	/**
	 * Checkbox rows for statuses. A new row is inflated on every call, and its tick is derived
	 * from selectedLeadStatusList, so redrawn rows match the current selection.
	 */
	class CustomAdapterLeadStatus extends ArrayAdapter<Leadstatus> {

		private final Context context;
		private final List<Leadstatus> items;

		public CustomAdapterLeadStatus(Context context, List<Leadstatus> items) {
			super(context, -1, items);
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = null;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);

			try {
				CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
				TextView textView = (TextView) rowView.findViewById(R.id.label);

				Leadstatus lstatus = items.get(position);
				textView.setText(lstatus.getName());
				// The status colour string is parsed with Color.parseColor. If it cannot be
				// parsed, the row keeps its default background and still gets its tags and
				// listeners.
				try {
					textView.setBackgroundColor(Color.parseColor(lstatus.getColor()));
				} catch (RuntimeException colorException) {
					Log.e("CustomAdapterCourse", "" + colorException);
				}
				textView.setTag(lstatus);
				checkBox.setTag(lstatus);

				for (Leadstatus status : selectedLeadStatusList) {
					if (status.getLeadStatusId().equals(lstatus.getLeadStatusId())) {
						checkBox.setChecked(true);
						break;
					}
				}

				checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CheckBox cb = (CheckBox) view;
						handleStatusCheckUncheck(cb);
					}
				});

				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping the label flips the box itself, which relies on the checkbox
						// being the first child of the row layout. The change is then recorded the
						// same way as a direct tap on the box.
						LinearLayout parent = (LinearLayout) view.getParent();
						CheckBox cb = (CheckBox) parent.getChildAt(0); // CheckBox is the first view

						if (cb.isChecked()) {
							cb.setChecked(false);
						} else {
							cb.setChecked(true);
						}
						handleStatusCheckUncheck(cb);
					}
				});
			} catch (Exception e) {
				Log.e("CustomAdapterCourse", "" + e);
			}
			return rowView;
		}
	}
	/**
	 * Uses the same row scheme as the status adapter, labelled by value and ticked from
	 * selectedFollowUpByEmps.
	 */
	class CustomAdapterFollowupBy extends ArrayAdapter<LabelValueBean> {

		private final Context context;
		private final List<LabelValueBean> items;

		public CustomAdapterFollowupBy(Context context, List<LabelValueBean> items) {
			super(context, -1, items);
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = null;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);

			try {
				CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
				TextView textView = (TextView) rowView.findViewById(R.id.label);

				LabelValueBean followed = items.get(position);
				textView.setText(followed.getValue());
				textView.setTag(followed);
				checkBox.setTag(followed);

				for (LabelValueBean followedBy : selectedFollowUpByEmps) {
					if (followedBy.getId().equals(followed.getId())) {
						checkBox.setChecked(true);
						break;
					}
				}

				checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CheckBox cb = (CheckBox) view;
						handleFollowupByCheckUncheck(cb);
					}
				});

				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						LinearLayout parent = (LinearLayout) view.getParent();

						CheckBox cb = (CheckBox) parent.getChildAt(0); // CheckBox is the first view


						if (cb.isChecked()) {
							cb.setChecked(false);
						} else {
							cb.setChecked(true);
						}
						handleFollowupByCheckUncheck(cb);
					}
				});

			} catch (Exception e) {
				Log.e("CustomAdapterCourse", "" + e);
			}
			return rowView;
		}
	}
	
	/**
	 * Uses the same row scheme as the followup-by adapter, but reads and writes
	 * selectedAssignedByEmps.
	 */
	class CustomAdapterAssignedBy extends ArrayAdapter<LabelValueBean> {

		private final Context context;
		private final List<LabelValueBean> items;

		public CustomAdapterAssignedBy(Context context, List<LabelValueBean> items) {
			super(context, -1, items);
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = null;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);

			try {
				CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
				TextView textView = (TextView) rowView.findViewById(R.id.label);

				LabelValueBean followed = items.get(position);
				textView.setText(followed.getValue());
				textView.setTag(followed);
				checkBox.setTag(followed);

				for (LabelValueBean followedBy : selectedAssignedByEmps) {
					if (followedBy.getId().equals(followed.getId())) {
						checkBox.setChecked(true);
						break;
					}
				}

				checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CheckBox cb = (CheckBox) view;
						handleAssignedByCheckUncheck(cb);
					}
				});

				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						LinearLayout parent = (LinearLayout) view.getParent();

						CheckBox cb = (CheckBox) parent.getChildAt(0); // CheckBox is the first view


						if (cb.isChecked()) {
							cb.setChecked(false);
						} else {
							cb.setChecked(true);
						}
						handleAssignedByCheckUncheck(cb);
					}
				});

			} catch (Exception e) {
				Log.e("CustomAdapterCourse", "" + e);
			}
			return rowView;
		}
	}
	
	public void setParamAndSearchLeadFollowup(View view){
		// Copies the popup's text and the joined id strings into the command and restarts at page
		// 0, so the results replace the list. The spinner text decides the date range: the title
		// entry clears both dates, and any other entry is turned into a from date and a to date by
		// DateUtility.
		EditText etName			   = (EditText) view.findViewById(R.id.etName);
		EditText etMobileNo		   = (EditText) view.findViewById(R.id.etMobileNo);


		leadSearchCommand.setName(etName.getText().toString());
		leadSearchCommand.setMobile(etMobileNo.getText().toString());
		// These strings were last rebuilt when the popup opened or a dialog's Ok was tapped, so
		// they reflect what the fields show.
		leadSearchCommand.setCourseId(selectedCourseIds.toString());
		leadSearchCommand.setLeadStatusId(selectedStatusIds.toString());
		leadSearchCommand.setFollowupByUserId(selectedFollowupByIds.toString());
		leadSearchCommand.setAssignedToUserId(selectedAssignedByIds.toString());
		leadSearchCommand.setStartPage(0);
		leadSearchCommand.setNoOfRows(recordLimit);

		selectedDuration = (String)searchFollowupCriteriaSpinner.getSelectedItem();
		// contains is used rather than equals, so any entry whose text includes the title counts
		// as no date range.
		if(!selectedDuration.contains(searchCriteriaDurationTitle)){
			String dates[] = DateUtility.calculateDatebyDuration(selectedDuration);
			leadSearchCommand.setDateFrom(dates[0]);
			leadSearchCommand.setDateTo(dates[1]);
		}else{
			leadSearchCommand.setDateFrom("");
			leadSearchCommand.setDateTo("");
		}
		findLeadFollowups();
	}
}
