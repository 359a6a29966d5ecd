/*
 * Shows a paged list of delivery log records for one message send request and lets the user filter
 * it. The request and a display name arrive as intent extras. A MessageSearchParameterDto holds
 * the filters and the paging offset. findSMSLogReports turns that DTO into JSON and runs
 * FetchMessageLogAsyncTask, which sends it to the server and passes the reply to
 * fetchSMSDeliveryReportSuccessHandler and prepareMessageLogView. A start offset of zero means a
 * fresh load that replaces the list. Any other offset appends the new records. The search popup,
 * the delivery-status multi-select dialog, and its adapter all share the selectedItems vector.
 */
package net.selsavan.eisdigital.admin.act.Logs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import com.selsavan.report.SMSLog;
import com.selsavan.report.SMSSendRequest;
import com.selsavan.report.dto.MessageSearchParameterDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.recycler.adapter.MessageLogAdapter;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.util.UtilityService;

public class MessageLogActivity extends AppCompatActivity {

	Context context;
	private final String LOG_TAG = "EISDIG_SMSDlvryReport";
	CustomDialogWithMsg customDialogWithMsg;

	/**
	 * Page size used for every request, for the scroll position and for the footer limit.
	 */
	final int recordLimit = 25;

	RecyclerView rvSMSLogReports;

	TextView tvHeading;

	/**
	 * Holds the current filters and the paging offset; its start value decides whether a reply
	 * replaces or extends the list.
	 */
	MessageSearchParameterDto searchParameterDto;
	List<SMSLog> smsLogList;
	SwipeRefreshLayout swipeRefreshLayout;

	LoadMoreOptions loadMoreOptions;
	SMSSendRequest smsSendRequest;

	AlertDialog searchDialog;
	AlertDialog dlStatusDialog;

	EditText etDeliveryStatus;
	String[] deliveryStatusArray;
	/**
	 * Delivery statuses ticked in the multi-select dialog; the adapter reads and changes it, and
	 * it is joined into the status text field.
	 */
	Vector<String> selectedItems = new Vector<>(0);
	String entityName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_log);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		initComponent();
		// initComponent calls finish() when no send request was passed; returning here stops the
		// listener setup and the fetch, which need the search DTO that would not exist.
		if (isFinishing()) {
			return;
		}
		addListener();
		findSMSLogReports();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.message_log_menu,menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()){
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.searchSMSReport:
				toggleSearchPopUp();
				break;
			case R.id.resetSMSReportList:
				taskOnRefresh();
				break;
		}
		return true;
	}

	/**
	 * Reads the intent extras and wires up the views before the null check, then builds a
	 * first-page DTO with start 0 and the limit of 25 for this request's gateway id.
	 */
	public void initComponent(){
		context 		= this;
		customDialogWithMsg = new CustomDialogWithMsg(context, true);

		Bundle bundle = getIntent().getExtras();
		smsSendRequest = (SMSSendRequest) bundle.get("smsSendRequest");
		entityName = (String) bundle.get("entityName");

		smsLogList = new ArrayList<>(0);
		swipeRefreshLayout = findViewById(R.id.messageLogSwipeLayout);
		rvSMSLogReports = findViewById(R.id.recyclerView);
		tvHeading = findViewById(R.id.tvHeading);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		rvSMSLogReports.setLayoutManager(linearLayoutManager);
		rvSMSLogReports.addOnScrollListener(new CustomScrollListener());
		loadMoreOptions = new LoadMoreOptions(context);
		loadMoreOptions.showLoadMoreLayout(false);

		if (smsSendRequest == null){
			finish();
			return;
		}

		tvHeading.setText("Message "+entityName);

		searchParameterDto = new MessageSearchParameterDto();
		searchParameterDto.setGatewayRequestId(smsSendRequest.getGatewayRequestId());
		searchParameterDto.setNoOfRecords(recordLimit);
		searchParameterDto.setStart(0);
	}

	public void addListener(){
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(swipeRefreshLayout.isRefreshing()){
					taskOnRefresh();
				}
			}
		});
	}

	FetchMessageLogAsyncTask fetchMessageLogTask;

	/**
	 * Drops every filter and the selected statuses, rebuilds a first-page DTO, and cancels any
	 * running fetch before starting a new one; cancel(false) does not interrupt the network call,
	 * but a cancelled AsyncTask skips onPostExecute, so a stale reply cannot overwrite the list.
	 */
	public void taskOnRefresh(){
		selectedItems = new Vector<>(0);
		searchParameterDto = new MessageSearchParameterDto();
		searchParameterDto.setGatewayRequestId(smsSendRequest.getGatewayRequestId());
		searchParameterDto.setNoOfRecords(recordLimit);
		searchParameterDto.setStart(0);
		addListener();
		if (fetchMessageLogTask != null) {
			fetchMessageLogTask.cancel(false);
		}
		findSMSLogReports();
	}

	/**
	 * Uses the number of records already held as the offset; for example, with 25 loaded, start
	 * becomes 25, isLoadMore() turns true, and the reply is appended.
	 */
	public void loadMoreData(View view){
		loadMoreOptions.showLoadMoreProgress(true);
		searchParameterDto.setStart(smsLogList.size());
		searchParameterDto.setNoOfRecords(recordLimit);
		findSMSLogReports();
	}

	/**
	 * The whole DTO is sent as one JSON string under a single request parameter; the task is kept
	 * in a field so taskOnRefresh can cancel it.
	 */
	public void findSMSLogReports(){
		String searchDataStringJson = JsonUtil.objectToJson(searchParameterDto);
		Map map = new HashMap(0);
		map.put("jsonSearchParameterDto", searchDataStringJson);

		fetchMessageLogTask = new FetchMessageLogAsyncTask();
		fetchMessageLogTask.execute(map);
	}

	/**
	 * A failed or error reply, or one that does not parse to a list, is shown as a dialog when
	 * paging, so the records already shown stay in place; on a first page it becomes a not-found
	 * view inside the list.
	 */
	public void fetchSMSDeliveryReportSuccessHandler(String fetchedData){
		if(HttpUtil.isFailed(fetchedData) || HttpUtil.hasError(fetchedData)){
			Log.e(LOG_TAG, fetchedData);
			if(isLoadMore()){
				customDialogWithMsg.showDialogMessage("Unable to process", fetchedData, true);
			}
			else {
				UtilityService.addRecordNotFoundView(context, rvSMSLogReports, fetchedData,
						"Sorry! Having trouble finding records");
			}
		}
		else {
			// This local list shadows the field of the same name; prepareMessageLogView decides
			// whether to merge it or replace the field.
			List<SMSLog> smsLogList = JsonUtil.jsonToList(fetchedData, SMSLog.class);
			if(smsLogList != null){
				prepareMessageLogView(smsLogList);
			}
			else {
				rvSMSLogReports.setBackgroundColor(getResources().getColor(R.color.white));
				if(isLoadMore()){
					customDialogWithMsg.showDialogMessage("Unable to process", fetchedData, true);
				}
				else {
					UtilityService.addRecordNotFoundView(context, rvSMSLogReports, fetchedData, "Sorry! no record found");
				}
			}
		}
	}

	/**
	 * On a later page the new records are appended to the existing list; on a first page the field
	 * is replaced by the parsed list. A new adapter is then built over the whole list, so the view
	 * is rebound from the top.
	 */
	public void prepareMessageLogView(List<SMSLog> messageLogList){
		if(isLoadMore()){
			this.smsLogList.addAll(messageLogList);
		}
		else {
			smsLogList = messageLogList;
		}
		if(smsLogList.size() > 0){
			rvSMSLogReports.setBackgroundColor(getResources().getColor(R.color.light_gray));

			MessageLogAdapter messageLogAdapter = new MessageLogAdapter(context, smsLogList);
			rvSMSLogReports.setAdapter(messageLogAdapter);
			messageLogAdapter.notifyDataSetChanged();
			messageLogAdapter.notifyItemInserted(smsLogList.size());
			loadMoreOptions.showLoadMoreLayout(false);
			messageLogAdapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
				// The adapter reports each row it adds; for example, with totalSize 25 the footer
				// appears only when position 24 is bound.
				@Override
				public void newRowAdded(int position, int totalSize) {
					//show load more once the last row has been added
					boolean loadMoreReq = position == (totalSize-1);
					loadMoreOptions.showLoadMoreLayout(loadMoreReq);
				}
			});

			if (isLoadMore()){
				// After appending, LoadMoreOptions is given the page size and the new total so it
				// can set the scroll position.
				loadMoreOptions.setScrollToPosition(recordLimit, smsLogList.size(), rvSMSLogReports);
			}

		}
		else{
			rvSMSLogReports.setBackgroundColor(getResources().getColor(R.color.white));
			// An empty page while paging leaves the existing list alone; only an empty first page
			// shows the not-found message.
			if(!isLoadMore()){
				UtilityService.addRecordNotFoundView(context, rvSMSLogReports,"No record found with the given search criteria.", "Record not available");
			}
		}
		loadMoreOptions.showLoadMoreLayout(false);
		loadMoreOptions.setFooterMsgLimit(recordLimit, smsLogList.size(), 0);
	}

	/**
	 * An offset of zero counts as a first-page load, so a load-more call made while the list is
	 * empty also replaces the list.
	 */
	private boolean isLoadMore(){
		return (searchParameterDto.getStart() != 0);
	}

	/**
	 * Builds a new search dialog on every call and fills it from the current DTO, so fields show
	 * the filters last applied. The delivery-status dialog is built first because the status
	 * field's click listener shows it.
	 */
	public void toggleSearchPopUp(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		LayoutInflater inflater = getLayoutInflater();
		final View inflatedView = inflater.inflate(R.layout.layout_message_log_search_popup, null);

		EditText etMobile 	= (EditText) inflatedView.findViewById(R.id.etMobile);
		EditText etDateFrom = (EditText) inflatedView.findViewById(R.id.etDateFrom);
		EditText etDateTo 	= (EditText) inflatedView.findViewById(R.id.etDateTo);
		etDeliveryStatus = (EditText) inflatedView.findViewById(R.id.etDeliveryStatus);
		Spinner spRoute 	= (Spinner) inflatedView.findViewById(R.id.spRoute);

		etDateFrom.setText("");
		etDateTo.setText("");
		spRoute.setSelection(0);

		prepareDeliveryStatusDropDown();

		etDateFrom.setText(searchParameterDto.getDateFrom());
		etDateTo.setText(searchParameterDto.getDateTo());
		etDeliveryStatus.setText(searchParameterDto.getDeliveryStatuses());
		etMobile.setText(searchParameterDto.getMobileNo());

		ArrayAdapter<String> routeAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.route_array));
		spRoute.setAdapter(routeAdapter);

		// A route that is empty or not found in the route array gives -1, and the spinner then
		// falls back to its first entry.
		int selectedRoutePosition = getItemPosition(searchParameterDto.getRout(), getResources().getStringArray(R.array.route_array));
		if(selectedRoutePosition < 0){
			spRoute.setSelection(0);
		}
		else {
			spRoute.setSelection(selectedRoutePosition);
		}

		etDateFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearFocus(etMobile);
				// Both date pickers get the current time as their maximum argument.
				TimeUtility.openDatePickerMax(etDateFrom, context, new Date().getTime());
			}
		});

		etDateTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearFocus(etMobile);
				TimeUtility.openDatePickerMax(etDateTo, context, new Date().getTime());
			}
		});

		etDeliveryStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlStatusDialog.show();
			}
		});

		builder.setView(inflatedView);
		builder.setPositiveButton("Search", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				setParameterAndSave(inflatedView);
			}
		});

		// Cancel does more than close the dialog: it clears every filter and the selected
		// statuses, then reloads from the first page.
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				selectedItems = new Vector<>(0);
				searchParameterDto = new MessageSearchParameterDto();
				searchParameterDto.setGatewayRequestId(smsSendRequest.getGatewayRequestId());
				searchParameterDto.setNoOfRecords(recordLimit);
				searchParameterDto.setStart(0);
				dialogInterface.dismiss();
				if (dialogInterface != null){
					dialogInterface.dismiss();
				}
				findSMSLogReports();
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

		searchDialog.setCanceledOnTouchOutside(false);
		searchDialog.show();
	}

	/**
	 * Creates, but does not show, the multi-select dialog of statuses from the delivery_status
	 * array. deliveryStatusArray must be set before the adapter is built, because the adapter's
	 * constructor reads it. Exceptions are only logged, which would leave dlStatusDialog as it
	 * was.
	 */
	public void prepareDeliveryStatusDropDown(){
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			View convertView = getLayoutInflater().inflate(R.layout.course_dialog_layout , null);
			ListView listView = (ListView) convertView.findViewById(R.id.listView);

			deliveryStatusArray = getResources().getStringArray(R.array.delivery_status);
			CustomAdapterDlvryStatus customAdapter = new CustomAdapterDlvryStatus(context);
			listView.setAdapter(customAdapter);

			alertDialogBuilder
					.setView(convertView)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								// Ok only copies the current selection into the text field; the
								// selection is changed as boxes are clicked, so Cancel does not
								// undo ticks.
								public void onClick(DialogInterface dialog,int id) {
									showSelectedDeliveryStatus();
								}
							}
					).setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			@SuppressLint("InflateParams")
			View headerView = inflater.inflate(R.layout.layout_course_custom_title, null, false);
			headerView.findViewById(R.id.btnOK).setVisibility(View.GONE);

			alertDialogBuilder.setCustomTitle(headerView);

			dlStatusDialog = alertDialogBuilder.create();
			dlStatusDialog.setOnShowListener( new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface arg0) {
					dlStatusDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
					dlStatusDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
				}
			});
		}
		catch (Exception e){
			Log.e(LOG_TAG, ""+e);
		}
	}

	/**
	 * Joins the selected statuses with a comma and a space in the order they were ticked; for
	 * example, ticking A and then B gives "A, B". An empty selection clears the field.
	 */
	private void showSelectedDeliveryStatus() {
		if(selectedItems.isEmpty()){
			etDeliveryStatus.setText("");
		}
		else {
			StringBuilder stringBuilder = new StringBuilder();
			for (String selectedStatus : selectedItems){
				if(stringBuilder.length() < 1){
					stringBuilder.append(selectedStatus);
				}
				else {
					stringBuilder.append(", ");
					stringBuilder.append(selectedStatus);
				}
			}
			etDeliveryStatus.setText(stringBuilder);
		}
	}

	/**
	 * Copies the popup fields into the existing DTO, so the gateway id and page size stay as they
	 * were. It resets start to 0, so the result replaces the list.
	 */
	public void setParameterAndSave(View dialogView){
		EditText etMobile 	= (EditText) dialogView.findViewById(R.id.etMobile);
		EditText etDateFrom = (EditText) dialogView.findViewById(R.id.etDateFrom);
		EditText etDateTo 	= (EditText) dialogView.findViewById(R.id.etDateTo);
		etDeliveryStatus = (EditText) dialogView.findViewById(R.id.etDeliveryStatus);
		Spinner spRoute 	= (Spinner) dialogView.findViewById(R.id.spRoute);

		searchParameterDto.setMobileNo(etMobile.getText().toString());
		searchParameterDto.setDateFrom(etDateFrom.getText().toString());
		searchParameterDto.setDateTo(etDateTo.getText().toString());
		searchParameterDto.setDeliveryStatuses(etDeliveryStatus.getText().toString());

		String route = spRoute.getSelectedItem().toString();
		// The first route entry, compared ignoring case, means no route filter and is sent as an
		// empty string.
		if(route.equalsIgnoreCase(getResources().getStringArray(R.array.route_array)[0])){
			route = "";
		}
		searchParameterDto.setRout(route);
		searchParameterDto.setStart(0);

		findSMSLogReports();
	}

	/**
	 * Shows a short explanation only for the delivered and waiting icons; other views do nothing.
	 */
	public void showDeliveryStatusMessage(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (view.getId()){
			case R.id.imgSMSDelivered:
				builder.setMessage("Message Send and delivered.");
				builder.create().show();
				break;
			case R.id.imgSMSWaiting:
				builder.setMessage("Message Send but not delivered.");
				builder.create().show();
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the index of the first entry exactly equal to item, or -1 for an empty item or no
	 * match; for example, an item equal to items[2] returns 2.
	 */
	public int getItemPosition(String item, String[] items){
		int position;
		if(StringUtility.isEmpty(item) || item == null){
			position = -1;
		}
		else {
			position = -1;
			for(int i = 0; i < items.length; i++){
				String itemString = items[i];
				if(item.equals(itemString)){
					position = i;
					break;
				}
			}
		}
		return position;
	}

	/**
	 * Clears focus and asks the window to keep the soft keyboard hidden before a date picker
	 * opens.
	 */
	public void clearFocus(EditText editText){
		//To remove softkeyboard
		editText.clearFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Logs scroll events to standard output and shows the load-more footer only while the list
	 * moves downward.
	 */
	public class CustomScrollListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState){

			switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE:
					System.out.println("The RecyclerView is not scrolling");
					break;
				case RecyclerView.SCROLL_STATE_DRAGGING:
					System.out.println("Scrolling now");
					break;
				case RecyclerView.SCROLL_STATE_SETTLING:
					System.out.println("Scroll Settling");
					break;
			}

		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			if (dx > 0) {
				System.out.println("Scrolled Right");
			} else if (dx < 0) {
				System.out.println("Scrolled Left");
			} else {
				// Horizontal and vertical checks both run, so for a purely vertical downward
				// scroll the footer is first hidden here and then shown again below.
				System.out.println("No Horizontal Scrolled");
				loadMoreOptions.showLoadMoreLayout(false);
			}

			if (dy > 0) {
				System.out.println("Scrolled Downwards");
				loadMoreOptions.showLoadMoreLayout(true);
			} else if (dy < 0) {
				System.out.println("Scrolled Upwards");
				loadMoreOptions.showLoadMoreLayout(false);
			} else {
				loadMoreOptions.showLoadMoreLayout(false);
				System.out.println("No Vertical Scrolled");
			}
		}
	}

	/**
	 * Shows the footer spinner for a later page or the swipe spinner for a first page, runs the
	 * request off the main thread, and hands the reply back on the main thread.
	 */
	class FetchMessageLogAsyncTask extends AsyncTask<Map, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isLoadMore()){
				loadMoreOptions.showLoadMoreProgress(true);
			} else {
				swipeRefreshLayout.setRefreshing(true);
			}
		}

		@Override
		protected String doInBackground(Map... params) {
			Map reqParams = params[0];
			// The endpoint path includes the logged-in role in lower case, and the request is sent
			// with the stored access token from LoginActivity.
			String fetchedData = HttpUtil.send(HttpUtil.EISC_URL + "/rest/"+ LoginActivity.EISC_ROLE.toLowerCase() +"/messageSearch",
					"get", reqParams, LoginActivity.EISC_ACCESS_TOKEN);
			return fetchedData;
		}

		@Override
		protected void onPostExecute(String fetchedData) {
			super.onPostExecute(fetchedData);

			// Both spinners are stopped, whichever one was started, before the reply is handled.
			loadMoreOptions.showLoadMoreProgress(false);
			swipeRefreshLayout.setRefreshing(false);

			fetchSMSDeliveryReportSuccessHandler(fetchedData);
		}
	}

	/**
	 * Row adapter for the status dialog that draws each status as a checkbox and a label. The
	 * adapter passes -1 as the layout resource because getView inflates its own row layout.
	 */
	class CustomAdapterDlvryStatus extends ArrayAdapter<String>{
		private final Context context;
		private final String[] items;

		public CustomAdapterDlvryStatus(Context context) {
			super(context, -1, deliveryStatusArray);
			this.context = context;
			items = deliveryStatusArray;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);
			CheckBox checkBox;
			TextView textView;
			try {
				checkBox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
				textView = (TextView) rowView.findViewById(R.id.label);
				String classTitle = items[position];
				textView.setText(classTitle);
				// The status text is stored as the checkbox tag, so the click handler knows which
				// status it stands for.
				checkBox.setTag(classTitle);

				// Restores the tick from selectedItems, because rows are rebuilt from that vector
				// each time getView runs.
				for (String course : selectedItems){
					if(course.equals(classTitle)){
						checkBox.setChecked(true);
						break;
					}
				}

				checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CheckBox cBox = (CheckBox) view;
						handleItemCheckUncheck(cBox);
					}
				});

				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Assumes the label sits inside a LinearLayout whose first child is the
						// checkbox; the label toggles that box and then records the change like a
						// direct click.
						LinearLayout parent = (LinearLayout) view.getParent();
						CheckBox cBox = (CheckBox) parent.getChildAt(0);
						if(cBox.isChecked()){
							cBox.setChecked(false);
						}
						else{
							cBox.setChecked(true);
						}
						handleItemCheckUncheck(cBox);
					}
				});

			}
			catch (Exception e){
				Log.e(LOG_TAG, ""+e);
			}
			return rowView;
		}

		/**
		 * Unticking removes only the first matching entry; ticking appends the status, so the
		 * order of selectedItems follows the order of clicks.
		 */
		private void handleItemCheckUncheck(CheckBox cBox){
			String course = (String) cBox.getTag();
			if(!cBox.isChecked()){
				Iterator<String> iterator = selectedItems.iterator();
				while (iterator.hasNext()){
					String courseInList = iterator.next();
					if(courseInList.equals(course)){
						iterator.remove();
						return;
					}
				}
			}
			else {
				selectedItems.add(course);
			}
		}
	}

}
