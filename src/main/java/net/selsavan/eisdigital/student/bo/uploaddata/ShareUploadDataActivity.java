/*
 * Lets a user pick students to receive one piece of shared upload data, then sends that choice to
 * the server. onCreate reads the share record from the intent and starts FindStudentsAsyncTask.
 * Each successful response refills the batch and course lists, rebuilds both picker dialogs and
 * merges the page of not-yet-assigned students into StudentListAdapter. The filters, paging offset
 * and tick lists live in activity fields, so the dialogs, adapters and background tasks all read
 * and change the same state. Share posts the ticked student ids through
 * ShareUploadedDataAsyncTask, and the assigned-students label fetches and lists students who
 * already have the data.
 */
package net.selsavan.eisdigital.student.bo.uploaddata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.mobile.domain.Course;
import com.selsavan.stud.command.StudentShareDataCommand;
import com.selsavan.stud.dto.UploadBatchDataDTO;
import com.selsavan.stud.hib.Batch;
import com.selsavan.util.LabelValueBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.recycler.adapter.MyRecyclerPositionHandler;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;

/**
 * All work runs on the UI thread except the doInBackground bodies, which only read fields; results
 * are written back to fields in onPostExecute.
 */
public class ShareUploadDataActivity extends AppCompatActivity {

    /**
     * Read from the intent extras; its studentShareDataId is sent by every request this screen
     * makes, so the extras must carry it.
     */
    UploadBatchDataDTO uploadBatchDataDTO;
    TextView tvAssignedStudent;
    EditText etBatch, etCourse,etFreeText;
    RecyclerView rvStudentList;
    LinearLayout layoutRVParent;
    ListView listViewCommon;
    Button btnCancel, btnShare, btnLoadMore;
    CheckBox cbSelectAll;
    ImageButton btnSearchStudent,btnClear;

    AlertDialog batchDialog, courseDialog;
    BottomSheetDialog assignedStudentDialog;

    Context context;
    MasterService masterService;
    CustomDialogWithMsg customDialogWithMsg;
    StudentShareDataCommand studentShareDataCommand;
    StudentListAdapter studentListAdapter;

    Integer instituteId;
    String branchName;

    /**
     * Replaced by each successful student search, and the batch and course dialogs are rebuilt
     * from whatever these hold at that moment.
     */
    List<Batch> batchList = new ArrayList<Batch>(0);
    List<Course> courseList = new ArrayList<Course>(0);
    /**
     * Ticks survive dialog rebuilds because rows are matched to these entries by id rather than by
     * object identity.
     */
    Vector<Batch> selectedBatches = new Vector<Batch>(0);
    Vector<Course> selectedCourses = new Vector<Course>(0);
    /**
     * Comma-separated ids built when a dialog's selection is applied; an empty string means that
     * filter is left out of the search request.
     */
    String batchIds = "", courseIds = "";

    /**
     * Holds only the page fetched most recently; resetStudentAdapter moves it into the adapter and
     * then points this field at a fresh empty list.
     */
    List<LabelValueBean> studentList = new ArrayList<LabelValueBean>(0);
    /**
     * Shared by every StudentListAdapter instance, including the filtered ones built while typing,
     * so ticks made in a filtered view still count when sharing.
     */
    List<LabelValueBean> selectedStudentList = new ArrayList<LabelValueBean>(0);

    /**
     * Paging window sent to findStudents; start grows by 25 for each Load more and returns to 0 on
     * a new search.
     */
    Integer start = 0, noOfRows = 25;
    /**
     * Set only by loadMoreData and cleared after resetStudentAdapter has scrolled to the newly
     * appended rows.
     */
    boolean isLoadMore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_upload_data);

        // The up arrow this enables is routed to onBackPressed in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initComponent();
        // The first fetch runs with empty batch and course filters and start 0, so it returns the
        // first page of all not-yet-assigned students.
        loadStudentList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case still falls through to the superclass call, so its return value is what
        // the framework receives.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initComponent() {
        context = this;
        isLoadMore = false;
        masterService = new MasterService(context);
        customDialogWithMsg = new CustomDialogWithMsg(context, false);

        // Without extras all three fields stay null; instituteId being null only drops it from
        // requests, but uploadBatchDataDTO is dereferenced by every request.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            uploadBatchDataDTO = (UploadBatchDataDTO) b.get("uploadBatchDataDTO");
            instituteId = (Integer)b.get("instituteId");
            branchName = (String)b.get("branchName");
        }

        etBatch = findViewById(R.id.etBatch);
        etCourse = findViewById(R.id.etCourse);
        etFreeText = findViewById(R.id.etFreeText);
        rvStudentList = findViewById(R.id.rvStudentList);
        btnCancel = findViewById(R.id.btnCancel);
        btnShare = findViewById(R.id.btnShare);
        btnSearchStudent = findViewById(R.id.btnSearchStudent);
        btnClear = findViewById(R.id.btnClear);
        btnShare = findViewById(R.id.btnShare);
        tvAssignedStudent = findViewById(R.id.tvAssignedStudent);
        btnLoadMore = findViewById(R.id.btnLoadMore);
        cbSelectAll = findViewById(R.id.cbSelectAll);

        // The RecyclerView's parent must be a LinearLayout; it is kept so the list can be swapped
        // for a "No record found." message and back.
        layoutRVParent = (LinearLayout) rvStudentList.getParent();
        rvStudentList.setLayoutManager(new LinearLayoutManager(context));

        etBatch.setOnClickListener(new MyOnClickListener());
        etCourse.setOnClickListener(new MyOnClickListener());
        btnLoadMore.setOnClickListener(new MyOnClickListener());
        btnShare.setOnClickListener(new MyOnClickListener());
        btnSearchStudent.setOnClickListener(new MyOnClickListener());
        btnClear.setOnClickListener(new MyOnClickListener());
        btnCancel.setOnClickListener(new MyOnClickListener());

        // Typing filters the rows already loaded on the device and sends no request; see
        // MyTextWatcher.
        etFreeText.addTextChangedListener(new MyTextWatcher());
    }

    private void loadStudentList() {
        new FindStudentsAsyncTask().execute();
    }

    private void loadMoreData() {
        isLoadMore = true;
        // Example: with 25 rows per page, start moves 0, 25, 50, so the second press asks the
        // server for rows 50 to 74.
        start = start + 25;
        loadStudentList();
    }

    /**
     * Resets the filter texts and id strings only; selectedBatches and selectedCourses keep their
     * ticks and will reappear when the dialogs are rebuilt.
     */
    private void clearSearchData() {
        etBatch.setText("Search Batch");
        etCourse.setText("Search Course");
        // Emptying this field fires MyTextWatcher, which with empty text calls resetStudentAdapter
        // to show the full list again.
        etFreeText.setText("");
        batchIds = "";
        courseIds = "";
        isLoadMore = false;
    }

    private void resetStudentAdapter() {
        // Removing and re-adding undoes the "No record found." swap made by the text filter, so
        // the RecyclerView is back inside its parent.
        layoutRVParent.removeAllViews();
        layoutRVParent.addView(rvStudentList);
        // First load: the adapter takes ownership of the fetched list, and the field is pointed at
        // a new list so later pages do not write into the adapter's list twice.
        if (studentListAdapter == null) {
            studentListAdapter = new StudentListAdapter(studentList);
            studentList = new ArrayList<LabelValueBean>(0);
        } else {
            // Later loads append the new page to the rows already shown; after a new search the
            // adapter's list was emptied first, so it then holds only the new results.
            studentListAdapter.studentList.addAll(studentList);
            studentList = new ArrayList<LabelValueBean>(0);

            // Example: a count of 60 with 50 rows held keeps Load more visible; at 60 rows it is
            // hidden. The first load never reaches this branch, so the layout's own visibility
            // applies then.
            if (studentShareDataCommand.getNotAssignedStudCount() > studentListAdapter.studentList.size()) {
                btnLoadMore.setVisibility(View.VISIBLE);
            } else {
                btnLoadMore.setVisibility(View.GONE);
            }

            // Object.notify may only be called while holding that object's monitor, otherwise Java
            // throws IllegalMonitorStateException.
            synchronized (studentListAdapter) {
                studentListAdapter.notify();
            }
            // Example: after Load more grows the list from 25 to 50 rows, the view scrolls to
            // index 49, the last appended row.
            if (isLoadMore) {
                rvStudentList.scrollToPosition(studentListAdapter.studentList.size()-1);
                isLoadMore = false;
            }
        }
        // Setting the adapter again makes the RecyclerView rebind all rows from the merged list.
        rvStudentList.setAdapter(studentListAdapter);

        // The handler is called from onBindViewHolder for every bound row, but this one does
        // nothing with the row or total.
        studentListAdapter.setMyRecyclerPositionHandler(new MyRecyclerPositionHandler() {
            @Override
            public void newRowAdded(int row, int total) {

            }
        });
    }

    /**
     * Builds and stores batchDialog without showing it; the etBatch click shows it, and both Ok
     * and the title's OK button apply the ticks to the field.
     */
    private void prepareBatchDialog(final EditText etBatch) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = this.getLayoutInflater();
            View view = inflater.inflate(R.layout.layout_searchable_courselist_dialog, null);
            listViewCommon = (ListView) view.findViewById(R.id.listView);
            EditText etSearch = (EditText) view.findViewById(R.id.etSearch);
            // The search box in the shared dialog layout is hidden, so the dialog lists every
            // batch from the last response.
            etSearch.setVisibility(View.GONE);

            // The adapter is built over the current batchList, so calling this again after a new
            // response is what makes the dialog list fresh batches.
            CustomAdapterBatch expAdapter = new CustomAdapterBatch(batchList);
            listViewCommon.setAdapter(expAdapter);

            // Cancel only closes the dialog; ticks already recorded in selectedBatches stay there
            // and are applied on the next Ok.
            builder.setView(view)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            showSelectedBatch(etBatch);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.cancel();
                        }
                    });

            LayoutInflater linf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customTitleView = linf.inflate(R.layout.layout_course_custom_title, null, false);
            customTitleView.findViewById(R.id.btnOK);
            TextView textView = (TextView) customTitleView.findViewById(R.id.textView3);
            textView.setText("Select Batch");

            // The custom title has its own OK button that applies the selection like the positive
            // button, but it must dismiss the dialog itself.
            customTitleView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectedBatch(etBatch);
                    batchDialog.dismiss();
                }
            });

            builder.setCustomTitle(customTitleView);
            batchDialog = builder.create();

            // AlertDialog buttons exist only once the dialog is shown, so their colours are set in
            // the show listener instead of right after create.
            batchDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button b = batchDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setTextColor(getResources().getColor(R.color.colorPrimary));
                    b = batchDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    b.setTextColor(getResources().getColor(R.color.gray));
                }
            });
        } catch (Exception e) {
            // Any failure while building the dialog is logged and swallowed, which leaves
            // batchDialog as it was before this call.
            Log.e("prepareExpTypeDialog->", "" + e);
        }
    }

    /**
     * Check-list adapter for the batch dialog; ticks are written straight into the activity's
     * selectedBatches, not kept in the adapter.
     */
    class CustomAdapterBatch extends ArrayAdapter<Batch> {
        private List<Batch> items = new ArrayList<Batch>(0);

        public CustomAdapterBatch(List<Batch> items) {
            // The -1 resource id is never inflated by the base class because getView is overridden
            // and inflates its own row layout.
            super(context, -1, items);
            this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is not reused, so no state from
            // a previous row can leak into this one.
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try {
                final CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                final TextView textView = (TextView) rowView.findViewById(R.id.label);

                Batch batch = items.get(position);
                textView.setText(batch.getBatchName());
                textView.setTag(batch);


                // demo batches in blue, current batches in green
                if (batch.getStatus().equalsIgnoreCase("demo")) {
                    textView.setTextColor(Color.parseColor("#0090bb"));
                } else if (batch.getStatus().equalsIgnoreCase("current")) {
                    textView.setTextColor(Color.parseColor("#008000"));
                }


                checkBox.setTag(batch);

                // Pre-ticks the row when any selected batch has the same id, so earlier choices
                // show after the dialog is rebuilt from a new response.
                for (Batch selectedBatch : selectedBatches) {
                    if (selectedBatch.getBatchId().equals(batch.getBatchId())) {
                        checkBox.setChecked(true);
                        break;
                    }
                }

                // A CheckBox click listener runs after the box has toggled, so isChecked already
                // holds the new state.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        handleBatchCheckUncheck(cb);
                    }
                });

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the label toggles the box by hand first; this relies on the
                        // checkbox being the first child of the label's parent LinearLayout.
                        CheckBox checkBox = (CheckBox) ((LinearLayout) v.getParent()).getChildAt(0);
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }

                        handleBatchCheckUncheck(checkBox);
                    }
                });
                // If any step above throws, the exception is logged and the partly filled row is
                // still returned.
                return rowView;
            } catch (Exception e) {
                Log.e("ExpenseTypeAdapter->", "" + e);
            }
            return rowView;
        }
    }

    /**
     * Keeps selectedBatches in step with one checkbox, using the Batch stored in its tag.
     */
    private void handleBatchCheckUncheck(CheckBox cb) {
        Batch batch = (Batch) cb.getTag();
        if (cb.isChecked()) {
            // No duplicate check is made; a row can only add again after being unticked, which
            // removes the earlier entry.
            selectedBatches.add(batch);
        } else {
            // Removes only the first entry whose id matches, then stops.
            for (Iterator<Batch> iterator = selectedBatches.iterator(); iterator.hasNext(); ) {
                Batch b = iterator.next();

                if (b.getBatchId().equals(batch.getBatchId())) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds batchIds from scratch and writes a summary into the field. Example: selected
     * batches A (id 3) and B (id 7) give the text "A, B" and batchIds "3,7"; three or more show a
     * count such as "Total 3 batches are selected."
     */
    private void showSelectedBatch(TextView tvType) {
        batchIds = "";
        if (selectedBatches.isEmpty()) {
            tvType.setText("Select Batch");
        } else {
            StringBuilder sb = new StringBuilder();
            // Above two selections only the count is shown, but every id is still joined into
            // batchIds.
            if (selectedBatches.size() > 2) {
                tvType.setText("Total " + selectedBatches.size() + " batches are selected.");
                for (Batch batch : selectedBatches) {
                    if (batchIds.length() > 0)
                        batchIds += ("," + batch.getBatchId());
                    else
                        batchIds = batch.getBatchId().toString();
                }
            } else {
                for (Batch batch : selectedBatches) {
                    sb.append(batch.getBatchName()).append(", ");

                    if (batchIds.length() > 0)
                        batchIds += ("," + batch.getBatchId());
                    else
                        batchIds = batch.getBatchId().toString();
                }
                // The two deletions strip the trailing ", " left after the last name.
                sb.deleteCharAt(sb.length() - 1);
                sb.deleteCharAt(sb.length() - 1);
                tvType.setText(sb.toString());
            }
        }
    }

    /**
     * Same dialog build as prepareBatchDialog, but over courseList, selectedCourses and
     * courseDialog.
     */
    private void prepareCourseDialog(final EditText etCourse) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = this.getLayoutInflater();
            View view = inflater.inflate(R.layout.layout_searchable_courselist_dialog, null);
            listViewCommon = (ListView) view.findViewById(R.id.listView);
            EditText etSearch = (EditText) view.findViewById(R.id.etSearch);
            etSearch.setVisibility(View.GONE);

            CustomAdapterCourse expAdapter = new CustomAdapterCourse(courseList);
            listViewCommon.setAdapter(expAdapter);

            builder.setView(view)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            showSelectedCourse(etCourse);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.cancel();
                        }
                    });

            LayoutInflater linf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customTitleView = linf.inflate(R.layout.layout_course_custom_title, null, false);
            customTitleView.findViewById(R.id.btnOK);
            TextView textView = (TextView) customTitleView.findViewById(R.id.textView3);
            textView.setText("Select Courses");

            customTitleView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectedCourse(etCourse);
                    courseDialog.dismiss();
                }
            });

            builder.setCustomTitle(customTitleView);
            courseDialog = builder.create();

            courseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button b = courseDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setTextColor(getResources().getColor(R.color.colorPrimary));
                    b = courseDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    b.setTextColor(getResources().getColor(R.color.gray));
                }
            });
        } catch (Exception e) {
            Log.e("CourseAdapter->", "" + e);
        }
    }

    /**
     * Check-list adapter for the course dialog; ticks go straight into the activity's
     * selectedCourses.
     */
    class CustomAdapterCourse extends ArrayAdapter<Course> {
        private List<Course> items = new ArrayList<Course>(0);

        public CustomAdapterCourse(List<Course> items) {
            super(context, -1, items);
            this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try {
                final CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                final TextView textView = (TextView) rowView.findViewById(R.id.label);

                Course course = items.get(position);
                textView.setText(course.getName());
                textView.setTag(course);
                checkBox.setTag(course);

                // Pre-ticks the row when a selected course has the same courseId, so ticks survive
                // a rebuild of the dialog.
                for (Course selectedCourse : selectedCourses) {
                    if (selectedCourse.getCourseId().equals(course.getCourseId())) {
                        checkBox.setChecked(true);
                        break;
                    }
                }

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        handleCourseCheckUncheck(cb);
                    }
                });

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Relies on the checkbox being the first child of the label's parent
                        // LinearLayout, as in the batch adapter.
                        CheckBox checkBox = (CheckBox) ((LinearLayout) v.getParent()).getChildAt(0);
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }

                        handleCourseCheckUncheck(checkBox);
                    }
                });
                return rowView;
            } catch (Exception e) {
                Log.e("CourseTypeAdapter->", "" + e);
            }
            return rowView;
        }
    }

    /**
     * Keeps selectedCourses in step with one checkbox, adding on tick and removing the first id
     * match on untick.
     */
    private void handleCourseCheckUncheck(CheckBox cb) {
        Course course = (Course) cb.getTag();
        if (cb.isChecked()) {
            selectedCourses.add(course);
        } else {
            for (Iterator<Course> iterator = selectedCourses.iterator(); iterator.hasNext(); ) {
                Course c = iterator.next();

                if (c.getCourseId().equals(course.getCourseId())) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Same summary rules as showSelectedBatch. Example: courses X (id 4) and Y (id 9) give "X, Y"
     * and courseIds "4,9"; three or more show "Total 3 courses are selected."
     */
    private void showSelectedCourse(TextView tvType) {
        courseIds = "";
        if (selectedCourses.isEmpty()) {
            tvType.setText("Select Courses");
        } else {
            StringBuilder sb = new StringBuilder();
            if (selectedCourses.size() > 2) {
                tvType.setText("Total " + selectedCourses.size() + " courses are selected.");
                for (Course course : selectedCourses) {
                    if (courseIds.length() > 0)
                        courseIds += ("," + course.getCourseId());
                    else
                        courseIds = course.getCourseId().toString();
                }
            } else {
                for (Course course : selectedCourses) {
                    sb.append(course.getName()).append(", ");

                    if (courseIds.length() > 0)
                        courseIds += ("," + course.getCourseId());
                    else
                        courseIds = course.getCourseId().toString();
                }
                // These two deletions drop the trailing ", " after the last course name.
                sb.deleteCharAt(sb.length() - 1);
                sb.deleteCharAt(sb.length() - 1);
                tvType.setText(sb.toString());
            }
        }
    }


    /**
     * Collects the ticked students and posts them; no filter field affects what is sent, only the
     * ticks in selectedStudentList.
     */
    private void shareData() {

        // This is the activity-wide selectedStudentList, so students ticked under any text filter
        // or earlier page are included.
        List<LabelValueBean> studentList = studentListAdapter.getSelectedStudentList();

        String studentIds = "";
        // Example: ticked students with ids 12 and 15 give "12,15".
        for (LabelValueBean b : studentList) {
            if (studentIds.length() > 0) {
                studentIds += ("," + b.getId());
            } else {
                studentIds = b.getId().toString();
            }
        }

        if (studentIds.length() > 0) {
            Map<String, Object> params = new HashMap<String, Object>(0);
            // The content is HTML markup naming the topic and how many students were ticked.
            String content = "<b>Topic : </b>" + uploadBatchDataDTO.getTopic();
            content += (" <b>Shared with : </b> " + (studentList.size()) + " students");
            params.put("subject","One To One data is shared with student");
            params.put("content", content);
            params.put("studentIds", studentIds);
            // The share record id tells the server which uploaded data these students receive.
            params.put("studentShareDataId", uploadBatchDataDTO.getStudentShareDataId());

            new ShareUploadedDataAsyncTask().execute(params);
        } else {
            // The shared dialog is opened with an empty loading text and then switched to the
            // failure message; the activity stays open here.
            customDialogWithMsg.showLoading("");
            customDialogWithMsg.showFailMessage("Select at least one student.", false);
        }
    }

    private void showAssignedStudent() {
        getAlreadyAssignedStudent();
    }

    /**
     * Sends no filters or paging, only the share record and the institute when one was passed in.
     */
    public void getAlreadyAssignedStudent() {
        new GetAlreadyAssignedStudentAsync().execute();
    }

    /**
     * A null list shows nothing, an empty one shows a toast, and any other list opens a bottom
     * sheet with a count.
     */
    public void showAlreadyAssignedPopup(List<LabelValueBean> assignedStudentList) {

        if (assignedStudentList != null) {
            if(assignedStudentList.size()<1){
                Toast.makeText(context,"Data is not shared with any student yet.",Toast.LENGTH_LONG).show();
            }else{
                assignedStudentDialog = new android.support.design.widget.BottomSheetDialog(context);
                View dialogView = getLayoutInflater().inflate(R.layout.layout_share_data_assigned_student, null, false);
                TextView tvCount = (TextView) dialogView.findViewById(R.id.tvCount);
                ImageView ivClose = (ImageView) dialogView.findViewById(R.id.ivClose);
                ListView lvAssignedStudent = (ListView) dialogView.findViewById(R.id.lvAssignedStudent);

                tvCount.setText("" + assignedStudentList.size());

                // The simple ArrayAdapter shows each LabelValueBean through its toString.
                ArrayAdapter<LabelValueBean> adapter = new ArrayAdapter<LabelValueBean>(this, android.R.layout.simple_list_item_1, assignedStudentList);

                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        assignedStudentDialog.dismiss();
                    }
                });

                lvAssignedStudent.setAdapter(adapter);

                assignedStudentDialog.setContentView(dialogView);
                // Not cancelable, so back and outside taps do not close the sheet; only the close
                // icon dismisses it.
                assignedStudentDialog.setCancelable(false);
                assignedStudentDialog.show();
            }
        }
    }

    /*
     * Listeners
     */
    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Every clickable view on the screen shares this one listener, switched on its view
            // id.
            switch (view.getId()) {
                case R.id.btnLoadMore:
                    loadMoreData();
                    break;

                case R.id.btnSearchStudent:
                    // A new search empties the adapter's rows and restarts at offset 0, so the
                    // merge in resetStudentAdapter starts from an empty list.
                    studentListAdapter.studentList = new ArrayList<>(0);
                    studentList = new ArrayList<LabelValueBean>(0);
                    start = 0;
                    loadStudentList();
                    break;

                case R.id.btnClear:
                    clearSearchData();
                    break;

                case R.id.btnShare:
                    shareData();
                    break;

                case R.id.btnCancel:
                    finish();
                    break;

                case R.id.etBatch:
                    // batchDialog and courseDialog are only built after a successful search
                    // response, which rebuilds them each time.
                    batchDialog.show();
                    break;

                case R.id.etCourse:
                    courseDialog.show();
                    break;

                // This listener is attached to tvAssignedStudent only after the first successful
                // search.
                case R.id.tvAssignedStudent:
                    showAssignedStudent();
                    break;
            }

        }
    }

    /**
     * Filters the loaded rows on the device as the user types; no request is sent.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Matching is a case-insensitive substring test on each row's display value, over
            // every row loaded so far.
            String text = editable.toString();

            if (StringUtility.isNotEmpty(text)) {
                List<LabelValueBean> filteredStudent = new ArrayList<LabelValueBean>(0);
                for (LabelValueBean b : studentListAdapter.studentList) {
                    if (b.getValue().toLowerCase().contains(text.toLowerCase())) {
                        filteredStudent.add(b);
                    }
                }

                // Matches get a new adapter over a separate list holding the same beans, so their
                // ticked state and selectedStudentList carry over.
                if (filteredStudent.size() > 0) {
                    layoutRVParent.removeAllViews();
                    layoutRVParent.addView(rvStudentList);
                    StudentListAdapter newAdapter = new StudentListAdapter(filteredStudent);
                    rvStudentList.setAdapter(newAdapter);
                } else {
                    // With no match the RecyclerView is taken out of its parent and replaced by a
                    // centred "No record found." text.
                    layoutRVParent.removeAllViews();

                    TextView tvNoRec = new TextView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvNoRec.setLayoutParams(params);
                    tvNoRec.setPadding(5, 5, 5, 5);
                    tvNoRec.setGravity(Gravity.CENTER);
                    tvNoRec.setTextSize(18);
                    tvNoRec.setText("No record found.");

                    layoutRVParent.addView(tvNoRec);
                }
            } else {
                // Empty text restores the full list; studentList is empty by now, so the merge
                // adds no rows and just reattaches the adapter.
                resetStudentAdapter();
            }
        }
    }

    /*
     * Adapters
     */
    class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.StudentListVH> {

        /**
         * Rows backed by this list; the activity swaps it for a new list on a new search and
         * appends pages to it in resetStudentAdapter.
         */
        List<LabelValueBean> studentList;
        MyRecyclerPositionHandler myRecyclerPositionHandler;

        public StudentListAdapter(List<LabelValueBean> studentList) {
            this.studentList = studentList;
        }

        @Override
        public StudentListVH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row shows a serial number and a checkbox labelled with the student's name text.
            View v = getLayoutInflater().inflate(R.layout.layout_common_row_checkbox_sr, parent, false);
            return new StudentListVH(v);
        }

        @Override
        public void onBindViewHolder(StudentListVH holder, int position) {
            LabelValueBean bean = studentList.get(position);
            // Serial numbers are 1-based positions in this adapter's list, so they restart at 1 in
            // a filtered view.
            holder.tvSrNo.setText("" + (position + 1));
            holder.checkbox.setTag(bean);
            holder.checkbox.setText(bean.getValue());

            // On a recycled row this setChecked still fires the old row's listener, whose bean no
            // longer equals the tag set above, so that listener ignores it.
            holder.checkbox.setChecked(bean.isChecked());
            holder.checkbox.setOnCheckedChangeListener(null);
            // A new listener bound to this row's bean is attached only after the checked state is
            // set, so binding itself does not add to or remove from selectedStudentList.
            holder.checkbox.setOnCheckedChangeListener(new MyOnCheckedChangeListener(bean));

            // Called on every bind with the row position and current row count.
            if (myRecyclerPositionHandler != null) {
                myRecyclerPositionHandler.newRowAdded(position, getItemCount());
            }
        }

        @Override
        public int getItemCount() {
            return studentList.size();
        }

        class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

            /**
             * The bean this listener was created for; a recycled row gets a new listener for its
             * new bean.
             */
            LabelValueBean student;

            public MyOnCheckedChangeListener(LabelValueBean student) {
                this.student = student;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only when the checkbox still carries this listener's bean, which keeps a
                // recycled row from changing the previous student's state.
                if (student.equals(buttonView.getTag())) {
                    student.setChecked(isChecked);
                    if (isChecked) {
                        // The tick is stored both on the bean and in the activity's
                        // selectedStudentList, which is what shareData reads; unticking removes
                        // the first equal entry.
                        selectedStudentList.add(student);
                    } else {
                        selectedStudentList.remove(student);
                    }
                }
            }
        }


        /**
         * Holds the two row views so binding does not look them up again.
         */
        class StudentListVH extends RecyclerView.ViewHolder {
            public TextView tvSrNo;
            public CheckBox checkbox;

            public StudentListVH(View itemView) {
                super(itemView);
                tvSrNo = itemView.findViewById(R.id.tvSrNo);
                checkbox = itemView.findViewById(R.id.checkbox);
            }
        }

        public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
            this.myRecyclerPositionHandler = myRecyclerPositionHandler;
        }

        /**
         * Returns the activity's shared list, not a per-adapter copy.
         */
        public List<LabelValueBean> getSelectedStudentList() {
            return selectedStudentList;
        }
    }

    /*
     * Async
     */

    class FindStudentsAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * Shows the shared loading dialog while the student search runs; the result replaces lists
         * and dialogs in onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading students...");
        }

        @Override
        protected String doInBackground(Void... v) {
            // Batch and course ids are sent only when a filter was applied, and instituteId only
            // when the intent supplied one.
            Map<String, Object> params = new HashMap<String, Object>(0);
            params.put("studentShareDataId", uploadBatchDataDTO.getStudentShareDataId());

            if (StringUtility.isNotEmpty(batchIds)) {
                params.put("batchIds", batchIds);
            }
            if (StringUtility.isNotEmpty(courseIds)) {
                params.put("courseIds", courseIds);
            }

            if (instituteId != null) {
                params.put("instituteId", instituteId);
            }

            // Both paging values are always sent, so every response is one page starting at the
            // current offset.
            params.put("start", start);
            params.put("noOfRows", noOfRows);

            // The map already holds studentShareDataId, start and noOfRows here, so its size is
            // above zero.
            if (params.size() > 0)
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/findStudents",
                        "get", params, LoginActivity.EISC_ACCESS_TOKEN);

            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/findStudents",
                    "get", null, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A response counts as usable only when HttpUtil reports neither a failed call nor an
            // error body.
            if (!HttpUtil.isFailed(result) && !HttpUtil.hasError(result)) {
                studentShareDataCommand = JsonUtil.jsonToObject(result, StudentShareDataCommand.class);
                if (studentShareDataCommand != null) {
                    // The batch, course and student lists from this response replace the ones
                    // held, while the selected ticks are kept.
                    batchList = studentShareDataCommand.getBatchList();
                    courseList = studentShareDataCommand.getCourseList();
                    studentList = studentShareDataCommand.getNotAssinedStudents();

                    // The dialogs and student list are rebuilt only when the response carries a
                    // student list.
                    if (studentList != null) {
                        prepareBatchDialog(etBatch);
                        prepareCourseDialog(etCourse);
                        resetStudentAdapter();
                        // Listing already-assigned students becomes possible only once a search
                        // has succeeded.
                        tvAssignedStudent.setOnClickListener(new MyOnClickListener());
                        tvAssignedStudent.setVisibility(View.VISIBLE);
                        customDialogWithMsg.dismiss();
                    } else {
                        // On a missing student list, an unparsable body or a failed call the
                        // activity closes once the failure message is dismissed.
                        customDialogWithMsg.showFailMessage("Failed to find students", true);
                        customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                    }
                } else {
                    customDialogWithMsg.showFailMessage("Failed to find students", true);
                    customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
                }
            } else {
                customDialogWithMsg.showFailMessage("Failed to find students", true);
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Posts the share map built by shareData; only the first map argument is sent.
     */
    class ShareUploadedDataAsyncTask extends AsyncTask<Map, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Data is Sharing.\nPlease wait...");
        }

        @Override
        protected String doInBackground(Map... m) {
            // The request uses POST, while the two search requests use get.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/shareStudentData", "POST",
                    m[0], LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty reply is treated as failure as well; on failure the activity stays open so
            // the user can try again.
            if (HttpUtil.hasError(result) || HttpUtil.isFailed(result) || StringUtility.isEmpty(result)) {
                customDialogWithMsg.showFailMessage("Failed to share data.", true);
            } else {
                customDialogWithMsg.showSuccessMessage("Data shared successfully.", true);
                // After a successful share, dismissing the success message closes the screen.
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Fetches the students who already have this data and hands the list to
     * showAlreadyAssignedPopup.
     */
    class GetAlreadyAssignedStudentAsync extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Loading students...");
        }

        @Override
        protected String doInBackground(Void... v) {
            // Only the share record and, when present, the institute are sent; the list filters
            // and paging do not apply.
            Map<String, Object> params = new HashMap<String, Object>(0);
            params.put("studentShareDataId", uploadBatchDataDTO.getStudentShareDataId());

            if (instituteId != null) {
                params.put("instituteId", instituteId);
            }


            if (params.size() > 0)
                return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getAlreadyAssignedStud",
                        "get", params, LoginActivity.EISC_ACCESS_TOKEN);

            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/getAlreadyAssignedStud",
                    "get", null, LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loading dialog is closed before parsing, so the toast or bottom sheet appears on
            // its own.
            if (!HttpUtil.isFailed(result) && !HttpUtil.hasError(result)) {
                customDialogWithMsg.dismiss();
                // Whatever jsonToList returns goes to showAlreadyAssignedPopup, which shows
                // nothing for null and a toast for an empty list.
                List<LabelValueBean> assignedStudentList = JsonUtil.jsonToList(result, LabelValueBean.class);
                showAlreadyAssignedPopup(assignedStudentList);
            } else {
                // Unlike a failed share, a failed fetch here closes the whole screen once the
                // message is dismissed.
                customDialogWithMsg.showFailMessage("Failed to find students", true);
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
            }
        }
    }
}
