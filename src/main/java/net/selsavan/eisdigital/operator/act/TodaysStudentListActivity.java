/*
 * Shows the students registered on one date for one institute, loads them from a REST endpoint one
 * page at a time, and lets the user narrow the list through a search dialog. onCreate copies the
 * institute id, institute code and date from the launching intent into a shared
 * StudSearchParamDto. It then checks the todaysRegistrations permission and starts
 * FetchResultAsyncTask, which posts that DTO as JSON and passes the parsed reply to
 * prepareStudentListView. The DTO's start value decides whether a reply replaces the shown list or
 * is appended to it, so every path that triggers a fetch sets start first. Course and batch
 * choices arrive through onActivityResult and are kept in StringBuilders that the search reads
 * when it runs.
 */
package net.selsavan.eisdigital.operator.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.base.enums.UserStatus;
import com.selsavan.common.CommonMultiCourseCommand;
import com.selsavan.mobile.domain.Course;
import com.selsavan.stud.command.StudentUploadCommand;
import com.selsavan.stud.enums.BatchStatus;
import com.selsavan.stud.hib.Batch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.db.DatabaseTask;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.recycler.adapter.LoadMoreOptions;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.recycler.adapter.StudentListAdapter;
import net.selsavan.eisdigital.stud.dto.StudCountAndRecordDto;
import net.selsavan.eisdigital.stud.dto.StudSearchParamDto;
import net.selsavan.eisdigital.stud.dto.StudentDetailDTO;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.UtilityService;

public class TodaysStudentListActivity extends AppCompatActivity implements DatabaseTask {
	Context context;
	AlertDialog searchDialog;
	AlertDialog courseDialog;
	AlertDialog batchDialog;
	AlertDialog statusDialog;
	String instCode;
	RecyclerView rvStudentList;
	Integer instituteId;
	/**
	 * Seeds the DTO's offset in initComponent; after that, the DTO's own start value decides
	 * paging, not this field.
	 */
	Integer start = 0;
	/**
	 * Page size for the first page of a search; recordLimit is the page size for load-more
	 * requests and for the footer and scroll calculations.
	 */
	Integer noOfRows = 25;
	final int recordLimit = 25;
	Date currentDate;
	StudSearchParamDto studSearchParamDto;
	Button btnAllStud,btnTodaysStud;
	LoadMoreOptions loadMoreOptions;
	Menu menu;
	/**
	 * Rows currently shown; the adapter built in prepareStudentListView holds this same list
	 * object, so appending to it during load-more is what makes the new rows appear.
	 */
	List<StudentDetailDTO> studDetailDtos = new ArrayList<>();
	EditText etCourse, etBatch;
	ListView listViewCourses,listViewBatches,listViewStatus;
	MasterService masterService;
	Calendar myCalendar;
	CustomDialogWithMsg customDialogWithMsg;
	List<Course> courseList = new ArrayList<>(0);
	List<Batch> batchList = new ArrayList<>(0);
	/**
	 * Selections made through the checkbox dialogs below; these are separate from
	 * selectedCourseList and selectedBatchList, which are filled from selection results.
	 */
	Vector<Course> selectedCourses = new Vector<>();
	Vector<Batch> selectedBatches = new Vector<>();
	String courseTextDefault="Select Course : Tap here";
	String batchTextDefault="Select Batch : Tap here";
	/**
	 * Result code that onActivityResult treats as a course selection; RESULT_OK on the same
	 * request code is treated as a batch selection.
	 */
	public static int COURSE_SELECTED = 11;

	/**
	 * Ids and names of the chosen courses and batches, rebuilt on each selection result; the id
	 * builders become the courses and batches filters when a search runs, and the name builders
	 * refill the dialog fields when it reopens.
	 */
	StringBuilder selectedCourseIds=new StringBuilder();
	StringBuilder selectedCourseNames=new StringBuilder();
	StringBuilder selectedBatchIds=new StringBuilder();
	StringBuilder selectedBatchNames=new StringBuilder();
	List<Batch> selectedBatchList=new ArrayList<>(0);
	List<Course> selectedCourseList=new ArrayList<>(0);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todays_student_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initServices();
		initComponent();
		// Runs after initComponent because the dialog helper and context are created there; on
		// denial, dismissing the dialog finishes the activity, so no fetch is made.
		if(MenuManager.isPermitted(RestActionEnum.todaysRegistrations,context)){
			findTodaysStudents();
		}else{
			customDialogWithMsg.showAccessDeniedDialog(context,"You don't have permission to access Today's Registrations", new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					TodaysStudentListActivity.this.finish();
				}
			});
		}
	}

	@Override
	public void initServices() {
		// The local service is opened here and again in onResume, so it is open on every return to
		// the foreground.
		masterService = new MasterService(this);
		masterService.open();
	}

	@Override
	public void onResume(){
		masterService.open();
		super.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home behaves like back and returns true straight away; reset and search run their action
		// and then fall through to the superclass handler.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.resetStudentList:
				refreshList();
				break;
			case R.id.searchStudent:
				toggleSearchPopUp();
				break;
			default:
				break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.student_list_menu, menu);
		this.menu = menu;
		return true;
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Request code 1 carries both kinds of selection, and the result code tells them apart.
		// The builders and the text field are cleared before refilling, so earlier choices do not
		// linger; if the returned list is null, the selection stays empty.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				selectedBatchIds=new StringBuilder();
				selectedBatchNames=new StringBuilder();
				etBatch.setText("");
				StudentUploadCommand studentUploadCommand = (StudentUploadCommand) data.getExtras().get("studentUploadCommand");
				selectedBatchList = studentUploadCommand.getSelectedBatchList();
				if(selectedBatchList!=null)
					UtilityService.setSelectedBatches(selectedBatchIds,selectedBatchNames,selectedBatchList,etBatch);
			}
			if(resultCode==TodaysStudentListActivity.COURSE_SELECTED){
				selectedCourseIds=new StringBuilder();
				selectedCourseNames=new StringBuilder();
				etCourse.setText("");
				CommonMultiCourseCommand commonMultiCourseCommand = (CommonMultiCourseCommand) data.getExtras().get("courseCommand");
				selectedCourseList = commonMultiCourseCommand.getSelectedCourseList();
				if(selectedCourseList!=null)
					UtilityService.setSelectedCourses(selectedCourseIds,selectedCourseNames,selectedCourseList,etCourse);
			}
		}

	}


	/**
	 * Replaces the DTO, which drops every search filter (name, phone, status, courses, batches),
	 * and requests the first page for the range currentDate to currentDate. Because start is 0,
	 * isLoadMore is false, so the reply replaces the list instead of being appended. The select
	 * and unselect menu items are hidden and their listeners detached.
	 */
	public void refreshList(){
		studSearchParamDto=new StudSearchParamDto();
		studSearchParamDto.setInstituteId(instituteId);
		studSearchParamDto.setInstCode(instCode);
		studSearchParamDto.setDateFrom(DateUtility.dateToString(currentDate));
		studSearchParamDto.setDateTo(DateUtility.dateToString(currentDate));
		studSearchParamDto.setStart(0);
		studSearchParamDto.setNoOfRows(noOfRows);
		if(menu!=null){
			menu.findItem(R.id.selectAll).setVisible(false);
			menu.findItem(R.id.unselectAll).setVisible(false);
			menu.findItem(R.id.resetStudentList).setVisible(true);
			menu.findItem(R.id.searchStudent).setVisible(true);
			menu.findItem(R.id.selectAll).setOnMenuItemClickListener(null);
			menu.findItem(R.id.unselectAll).setOnMenuItemClickListener(null);
		}
		findTodaysStudents();
	}

	/**
	 * Must run before anything reads studSearchParamDto or the views. The date filter is applied
	 * only when the intent supplied a date. Both buttons share one MyClickListener, which
	 * dispatches on the view id.
	 */
	public void initComponent() {
		context = this;
		if(studSearchParamDto==null)
			studSearchParamDto=new StudSearchParamDto();
		customDialogWithMsg = new CustomDialogWithMsg(context, true);
		myCalendar = Calendar.getInstance();
		instituteId= (Integer) getIntent().getSerializableExtra("instituteId");
		currentDate= (Date) getIntent().getSerializableExtra("currentDate");
		instCode= (String) getIntent().getSerializableExtra("instCode");
		if(currentDate!=null){
			studSearchParamDto.setDateFrom(DateUtility.dateToString(currentDate));
			studSearchParamDto.setDateTo(DateUtility.dateToString(currentDate));
		}
		studSearchParamDto.setInstCode(instCode);
		studSearchParamDto.setNoOfRows(noOfRows);
		studSearchParamDto.setStart(start);
		studSearchParamDto.setInstituteId(instituteId);
		loadMoreOptions=new LoadMoreOptions(context);
		rvStudentList=findViewById(R.id.rvStudentList);
		btnAllStud=findViewById(R.id.btnAllStud);
		btnTodaysStud=findViewById(R.id.btnTodaysStud);
		btnAllStud.setOnClickListener(new MyClickListener());
		btnTodaysStud.setOnClickListener(new MyClickListener());
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		rvStudentList.setLayoutManager(layoutManager);
	}

	/**
	 * A nonzero offset marks a later page; this is the only state that separates the two fetch
	 * paths, and onPreExecute and prepareStudentListView both read it.
	 */
	private boolean isLoadMore() {
		return studSearchParamDto.getStart()!=0;
	}

	/**
	 * The next offset is the number of rows already shown. For example, with 50 rows shown the
	 * request asks for start 50 and 25 rows, and the reply is appended.
	 */
	public void loadMoreData(View v){
		loadMoreOptions.showLoadMoreProgress(true);
		studSearchParamDto.setStart(studDetailDtos.size());
		studSearchParamDto.setNoOfRows(recordLimit);
		findTodaysStudents();
	}

	public void showAllStud(){
		// setBackground exists only from API 16, so older devices skip the restyle but still
		// navigate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			btnAllStud.setBackground(getResources().getDrawable(R.drawable.border_light_gray));
			btnTodaysStud.setBackground(getResources().getDrawable(R.drawable.border_light_gray_unselected));
		}
		// Finishes this screen and opens the full student list for the same institute in its
		// place.
		finish();
		AppNavigator.studentList(context,instituteId,instCode);

	}

	/**
	 * Only swaps the button backgrounds; no fetch is made, since this screen already shows the
	 * day's students.
	 */
	public void showTodayStud(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			btnTodaysStud.setBackground(getResources().getDrawable(R.drawable.border_light_gray));
			btnAllStud.setBackground(getResources().getDrawable(R.drawable.border_light_gray_unselected));
		}

	}

	/**
	 * Each call starts a new task over the shared DTO, so callers must set start and the filters
	 * before calling.
	 */
	public void findTodaysStudents() {
		new FetchResultAsyncTask().execute(studSearchParamDto);
	}

	/**
	 * Takes one of three paths. For a later page, the rows are appended to the list the adapter
	 * already holds. For a first page, a new adapter replaces the old one, and its position
	 * handler shows the load-more bar once the last row is bound (for example, row 24 of 25). For
	 * an empty reply, a first-page search shows a not-found view, while an empty later page leaves
	 * the list as it is.
	 */
	public void prepareStudentListView(StudCountAndRecordDto studCountAndRecordDto) {
		List<StudentDetailDTO> studentDetailDTOList = studCountAndRecordDto.getSearchParamDtos();
		if (studentDetailDTOList.size() > 0) {
			if (isLoadMore()) {
				studDetailDtos.addAll(studentDetailDTOList);
				rvStudentList.getAdapter().notifyDataSetChanged();
				menu.findItem(R.id.selectAll).setVisible(true);
				menu.findItem(R.id.unselectAll).setVisible(false);
			} else {
				studDetailDtos = studentDetailDTOList;
				StudentListAdapter adapter = new StudentListAdapter(studDetailDtos, context,studSearchParamDto.getInstituteId(),instCode,menu);
				rvStudentList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				adapter.notifyItemInserted(studDetailDtos.size());
				adapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
					@Override
					public void newRowAdded(int position, int size) {
						loadMoreOptions.showLoadMoreLayout(position==size-1);
					}
				});

			}
			if (isLoadMore())
				loadMoreOptions.setScrollToPosition(recordLimit,studDetailDtos.size(),rvStudentList);
		} else {
			if (!isLoadMore()) {
				studDetailDtos = new ArrayList<>(0);
				UtilityService.addRecordNotFoundView(context, rvStudentList, "No record found with the given search criteria.", "Record not available");
			}
		}
		// Hides the load-more bar after every reply; it comes back only when the position handler
		// sees the last row bound again.
		loadMoreOptions.showLoadMoreLayout(false);
		// The footer is given the page size, the number of rows shown and the server's total
		// count.
		loadMoreOptions.setFooterMsgLimit(recordLimit,studDetailDtos.size(),studCountAndRecordDto.getTotal());
	}

	/**
	 * Builds a new dialog on every call and pre-fills it from the DTO and the name builders, so
	 * the previous search is shown again. etCourse and etBatch are kept in fields because
	 * onActivityResult writes the selected names into them later.
	 */
	public void toggleSearchPopUp() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		final View dialogView = getLayoutInflater().inflate(R.layout.layout_stud_search_popup, null);
		EditText etMobileNo = dialogView.findViewById(R.id.etMobileNo);
		EditText etRegNo = dialogView.findViewById(R.id.etRegNo);
		EditText etName = dialogView.findViewById(R.id.etName);
		etCourse = dialogView.findViewById(R.id.etCourse);
		etBatch = dialogView.findViewById(R.id.etBatch);
		Spinner spinner = dialogView.findViewById(R.id.spStatus);
		etName.setText(studSearchParamDto.getName());
		etMobileNo.setText(studSearchParamDto.getPhone());
		etRegNo.setText(studSearchParamDto.getEnquiryNo());
		etBatch.setText(selectedBatchNames);
		etCourse.setText(selectedCourseNames);
		UserStatus[] userStatuses = UserStatus.values();
		spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,userStatuses));
		// The saved status id is mapped back to an index in the enum values, because the spinner
		// selects by position, not by value.
		if(studSearchParamDto.getAccountStatusId()!=null){
			spinner.setSelection(getPostionOfUserStatus(userStatuses,studSearchParamDto.getAccountStatusId()));
		}

		etBatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The command starts from the batch list returned by the last selection result,
				// together with the DTO's institute id.
				StudentUploadCommand fuCommand = new StudentUploadCommand();
				fuCommand.setSelectedBatchList(selectedBatchList);
				fuCommand.setInstituteId(studSearchParamDto.getInstituteId());
				UtilityService utilityService = new UtilityService(context);
				utilityService.findBatchList(fuCommand);
			}
		});

		etCourse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonMultiCourseCommand commonMultiCourseCommand = new CommonMultiCourseCommand();
				commonMultiCourseCommand.setSelectedCourseList(selectedCourseList);
				commonMultiCourseCommand.setInstituteId(studSearchParamDto.getInstituteId());
				UtilityService utilityService = new UtilityService(context);
				utilityService.findCourseList(commonMultiCourseCommand);
			}
		});


		alertDialogBuilder.setView(dialogView);
		alertDialogBuilder.setPositiveButton("Search", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// dialogView stays referenced after the dismiss, so its fields can still be read
				// when the search parameters are set.
				searchDialog.dismiss();
				setParamAndSearchStudent(dialogView);
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				searchDialog.dismiss();
			}
		});
		searchDialog = alertDialogBuilder.create();
		// AlertDialog only returns its buttons once the dialog exists, so their colours are set
		// when it is shown.
		searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				searchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
				searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
			}
		});

		// A stray tap outside the dialog does not discard the criteria already typed.
		searchDialog.setCanceledOnTouchOutside(false);
		searchDialog.show();
	}

	/**
	 * Builds the course dialog without showing it. Courses are loaded for LoginActivity.INST_ID
	 * rather than the intent's instituteId. courseList is replaced before the adapter is built
	 * because the adapter takes that list when it is constructed. Any exception is logged and
	 * swallowed, and courseDialog keeps its earlier value.
	 */
	private void prepareCourseSelectionDialog(final TextView tvCourse) {
		try{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View convertView = inflater.inflate(R.layout.course_dialog_layout, null);
			listViewCourses = convertView.findViewById(R.id.listView);
			courseList= masterService.findAllCourses(LoginActivity.INST_ID);
			CustomAdapterCourse customAdapterCourse=new CustomAdapterCourse(this);
			listViewCourses.setAdapter(customAdapterCourse);
			alertDialogBuilder.setView(convertView).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					showSelectedCoursesOnButton(tvCourse);

				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			alertDialogBuilder.setTitle("Select Courses");
			courseDialog = alertDialogBuilder.create();
			courseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					courseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
					courseDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
				}
			});
			courseDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}catch (Exception e){
			Log.e("prepareCourseDialog->",""+e);
		}
	}

	/**
	 * Joins the course names with ", " and deletes the last two characters to drop the trailing
	 * separator: "Maths, Physics, " becomes "Maths, Physics". With nothing selected, the prompt
	 * text is restored.
	 */
	private void showSelectedCoursesOnButton(final TextView tvCourse) {
		if (selectedCourses.isEmpty()) {
			tvCourse.setText(courseTextDefault);
		} else {
			StringBuilder items = new StringBuilder();
			for (Course item : selectedCourses) {
				items.append(item.getName());
				items.append(", ");
			}
			items.deleteCharAt(items.length() - 1);
			items.deleteCharAt(items.length() - 1);
			tvCourse.setText(items.toString());
		}
	}

	/**
	 * Reads the checkbox state after it has changed. Unchecking removes the first selected course
	 * with the same id, matched by id rather than by object, since rows may hold different
	 * instances. Checking adds the course even if an equal id is already present.
	 */
	private void handleItemCheckUncheck(CheckBox cb) {
		Course course = (Course) cb.getTag();
		if (!cb.isChecked()) {
			for (Iterator<Course> iterator = selectedCourses.iterator(); iterator.hasNext(); ) {
				Course s = iterator.next();
				if (s.getCourseId().equals(course.getCourseId())) {
					iterator.remove();
					break;
				}
			}
		} else {
			selectedCourses.add(course);
		}
	}

	/**
	 * Passes -1 as the layout resource because getView inflates its own rows; the data is the
	 * courseList held at construction.
	 */
	class CustomAdapterCourse extends ArrayAdapter<Course> {

		private final Context context;
		private final List<Course> items;

		public CustomAdapterCourse(Context context) {
			super(context, -1, courseList);
			this.context = context;
			this.items = courseList;

		}


		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater littleInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = littleInflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);
			try {
				//----- define
				CheckBox cb = rowView.findViewById(R.id.courseCheckbox);
				TextView textView = rowView.findViewById(R.id.label);

				//---- get items from list
				Course course = courseList.get(position);
				// ------- assaign value in to define

				textView.setText(course.getName());
				textView.setTag(course);
				cb.setTag(course);

				//---- check or un check
				for (Course course1 : selectedCourses) {

					if (course1.getCourseId().equals(course.getCourseId())) {

						cb.setChecked(true);
						break;
					}
				}

				//------ cheaking Listener
				cb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox cb1 = (CheckBox) v;
						handleItemCheckUncheck(cb1);
					}
				});

				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LinearLayout ll = (LinearLayout) v.getParent();
						CheckBox cb = (CheckBox) ll.getChildAt(0);
						if (cb.isChecked())
							cb.setChecked(false);
						else
							cb.setChecked(true);

						handleItemCheckUncheck(cb);
					}
				});

			} catch (Exception e) {
				Log.e("CustomAdapterCourse->", "" + e);
			}

			return rowView;

		}
	}

	/**
	 * Same shape as the course dialog, but for batches: the data comes from the local service for
	 * LoginActivity.INST_ID, and batchList is set before the adapter takes it.
	 */
	private void prepareBatchSelectionDialog(final TextView tvBatch) {
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View convertView = inflater.inflate(R.layout.batch_dialog_layout, null);
			listViewBatches = convertView.findViewById(R.id.batchListView);
			batchList = masterService.findAllBatches(LoginActivity.INST_ID);
			CustomAdapterBatch customAdapterBatch = new CustomAdapterBatch(this);
			listViewBatches.setAdapter(customAdapterBatch);
			alertDialogBuilder.setView(convertView).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					showSelectedBatchOnButton(tvBatch);
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			alertDialogBuilder.setTitle("Select Batch");
			batchDialog = alertDialogBuilder.create();
			batchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					batchDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
					batchDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gray));
				}
			});
			batchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		} catch (Exception e) {
			Log.e("prepareBatchDialog->", "" + e);
		}
	}

	/**
	 * Same rules as for courses, matched by batch id: unchecking removes one match, and checking
	 * appends without checking for duplicates.
	 */
	private void handleItemCheckUncheckForBatch(CheckBox cb) {
		Batch batch = (Batch) cb.getTag();
		if (!cb.isChecked()) {
			for (Iterator<Batch> iterator = selectedBatches.iterator(); iterator.hasNext(); ) {
				Batch s = iterator.next();
				if (s.getBatchId().equals(batch.getBatchId())) {
					iterator.remove();
					break;
				}
			}
		} else {
			selectedBatches.add(batch);
		}
	}

	/**
	 * Same joining as for courses: each batch name gets ", " appended, and the last two characters
	 * are then removed.
	 */
	private void showSelectedBatchOnButton(final TextView etBatch) {
		if (selectedBatches.isEmpty()) {
			etBatch.setText(batchTextDefault);
		} else {
			StringBuilder items = new StringBuilder();
			for (Batch item : selectedBatches) {
				items.append(item.getBatchName());
				items.append(", ");
			}
			items.deleteCharAt(items.length() - 1);
			items.deleteCharAt(items.length() - 1);
			etBatch.setText(items.toString());
		}
	}


	class CustomAdapterBatch extends ArrayAdapter<Batch> {

		private final Context context;
		private final List<Batch> items;

		public CustomAdapterBatch(Context context) {
			super(context, -1, batchList);
			this.context = context;
			this.items = batchList;
		}


		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater littleInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = littleInflater.inflate(R.layout.batch_dialog_list_view_layout, parent, false);
			try {
				//----- define
				CheckBox cb = rowView.findViewById(R.id.batchCheckbox);
				TextView textView = rowView.findViewById(R.id.label);

				//---- get items from list
				Batch batch = items.get(position);
				// ------- assaign value in to define

				textView.setText(batch.getBatchName());
				textView.setTag(batch);
				cb.setTag(batch);

				if(batch.getStatus().equalsIgnoreCase(BatchStatus.CURRENT.getName())){
					textView.setTextColor(getResources().getColor(R.color.batchStatusCurrent));
				}else if(batch.getStatus().equalsIgnoreCase(BatchStatus.DEMO.getName())){
					textView.setTextColor(getResources().getColor(R.color.batchStatusDemo));
				}else if(batch.getStatus().equalsIgnoreCase(BatchStatus.COMPLETE.getName())){
					textView.setTextColor(getResources().getColor(R.color.batchStatuscomplete));
				}

				//---- check or un check
				for (Batch b : selectedBatches) {

					if (b.getBatchId().equals(batch.getBatchId())) {

						cb.setChecked(true);
						break;
					}
				}

				//------ cheaking Listener
				cb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox cb1 = (CheckBox) v;
						handleItemCheckUncheckForBatch(cb1);
					}
				});

				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LinearLayout ll = (LinearLayout) v.getParent();
						CheckBox cb = (CheckBox) ll.getChildAt(0);
						if (cb.isChecked())
							cb.setChecked(false);
						else
							cb.setChecked(true);

						handleItemCheckUncheckForBatch(cb);
					}
				});

			} catch (Exception e) {
				Log.e("CustomAdapterBatch->", "" + e);
			}

			return rowView;
		}
	}


	/**
	 * Reuses the batch layouts and adds no buttons; picking a row sets the status and closes the
	 * dialog.
	 */
	private void prepareStatusDialog(final TextView tvStatus) {
		try{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View convertView = inflater.inflate(R.layout.batch_dialog_layout, null);
			listViewStatus = convertView.findViewById(R.id.batchListView);
			UserStatus[] userStatuses=UserStatus.values();
			CustomAdapterStatus customAdapterStatus=new CustomAdapterStatus(this,userStatuses,tvStatus);
			listViewStatus.setAdapter(customAdapterStatus);
			alertDialogBuilder.setView(convertView);

			alertDialogBuilder.setTitle("Select Status");
			statusDialog = alertDialogBuilder.create();
			statusDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}catch (Exception e){
			Log.e("prepareStatusDialog->",""+e);
		}
	}

	class CustomAdapterStatus extends ArrayAdapter<UserStatus> {

		private final Context context;
		private final UserStatus[] items;
		TextView spStatus;

		public CustomAdapterStatus(Context context, UserStatus[] userStatuses, TextView spStatus) {
			super(context, -1, userStatuses);
			this.context = context;
			this.items = userStatuses;
			this.spStatus=spStatus;
		}


		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater littleInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = littleInflater.inflate(R.layout.batch_dialog_list_view_layout, parent, false);
			try {
				//----- define

				CheckBox cb = rowView.findViewById(R.id.batchCheckbox);
				final TextView tvStatus = rowView.findViewById(R.id.label);

				//---- get items from list
				UserStatus userStatus = items[position];
				if(userStatus.getName().equals(UserStatus.NEW.getName()))
					return new View(context);
				// ------- assign value in to define
				cb.setVisibility(View.GONE);
				cb.setChecked(false);
				tvStatus.setText(userStatus.getName());
				tvStatus.setTag(userStatus);

				tvStatus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						UserStatus userStatus1=(UserStatus)tvStatus.getTag();
						studSearchParamDto.setAccountStatusId(userStatus1.getValue());
						spStatus.setText(userStatus1.getName());
						if(statusDialog!=null)
							statusDialog.dismiss();
					}
				});
			} catch (Exception e) {
				Log.e("CustomAdapterStatus->", " -CustomAdapterStatus- " + e);
			}
			return rowView;
		}
	}

	/**
	 * Dispatches on the view id; a click from any other view does nothing.
	 */
	class MyClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch (view.getId()){
				case R.id.btnAllStud:
					showAllStud();
					break;
				case R.id.btnTodaysStud:
					showTodayStud();
					break;
			}

		}
	}



	/**
	 * Only a status whose value is above -1 becomes a filter; otherwise the filter is cleared to
	 * null. Empty text fields are sent as empty strings. The course and batch filters are the id
	 * builders' text, which is empty when nothing is chosen. Setting start to 0 makes the reply
	 * replace the list.
	 */
	public void setParamAndSearchStudent(View dialogView) {
		EditText etMobileNo = dialogView.findViewById(R.id.etMobileNo);
		EditText etName = dialogView.findViewById(R.id.etName);
		EditText etRegNo = dialogView.findViewById(R.id.etRegNo);
		Spinner spinner = dialogView.findViewById(R.id.spStatus);
		UserStatus userStatus=(UserStatus) spinner.getSelectedItem();
		if(userStatus!=null && userStatus.getValue()>-1)
			studSearchParamDto.setAccountStatusId(userStatus.getValue());
		else
			studSearchParamDto.setAccountStatusId(null);
		studSearchParamDto.setName(etName.getText().toString());
		studSearchParamDto.setPhone(etMobileNo.getText().toString());
		studSearchParamDto.setEnquiryNo(etRegNo.getText().toString());
		studSearchParamDto.setSearchBy("Registration No");
		studSearchParamDto.setCourses(selectedCourseIds.toString());
		studSearchParamDto.setBatches(selectedBatchIds.toString());
		studSearchParamDto.setStart(0);
		findTodaysStudents();
	}

	/**
	 * Linear search by value that returns the first matching index, or -1 when none matches. For
	 * example, if the third enum constant holds the id, the result is 2.
	 */
	private int getPostionOfUserStatus(UserStatus[] userStatuses, Integer accountStatusId) {
		for(int i=0;i<userStatuses.length;i++){
			if(userStatuses[i].getValue()==accountStatusId)
				return i;
		}
		return -1;
	}

	class FetchResultAsyncTask extends AsyncTask<StudSearchParamDto, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isLoadMore()) {
				loadMoreOptions.showLoadMoreProgress(true);
			} else customDialogWithMsg.showLoading("Get Students...");
		}

		@Override
		protected String doInBackground(StudSearchParamDto... studParam) {
			Map<String, String> parameters = new HashMap<String, String>(0);
			parameters.put("studParam", JsonUtil.objectToJson(studParam[0]));
			String url = HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/studentList";
			String responseStr = HttpUtil.send(url, "post", parameters, LoginActivity.EISC_ACCESS_TOKEN);
			return responseStr;
		}

		@Override
		protected void onPostExecute(String response) {
			findEnqSuccessHandler(response);
			loadMoreOptions.showLoadMoreProgress(false);
			customDialogWithMsg.dismiss();
		}

		/**
		 * On a failed or error reply, the response text itself is shown as the not-found message
		 * and the list data is left unchanged; otherwise the JSON is parsed into the
		 * count-and-records object.
		 */
		public void findEnqSuccessHandler(String response) {
			if (HttpUtil.isFailed(response) || HttpUtil.hasError(response))
				UtilityService.addRecordNotFoundView(context, rvStudentList, response, "Sorry! Having trouble finding records");
			else {
				StudCountAndRecordDto studCountAndRecordDto=JsonUtil.jsonToObject(response,StudCountAndRecordDto.class);
				prepareStudentListView(studCountAndRecordDto);

			}

		}
	}

}
