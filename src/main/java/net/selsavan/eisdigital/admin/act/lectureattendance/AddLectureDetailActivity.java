/*
 * Collects the actual details of one scheduled lecture (actual start and end times, break minutes,
 * faculty, remark and covered topics) and posts them to the server's saveLectureDetail endpoint.
 * The LectureDetailCommand and RemoveFromLectureDto arrive as intent extras and are the shared
 * state: the form is filled from the command, and before the topic picker opens, the current form
 * values are written back into the command. The picker then reopens this screen with that same
 * command, so the values survive the round trip. After a successful save, GetLectureAttListAsync
 * fetches the lecture's students and moves on to attendance entry.
 */
package net.selsavan.eisdigital.admin.act.lectureattendance;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.attendance.command.LectureDetailCommand;
import com.selsavan.attendance.command.RemoveFromLectureDto;
import com.selsavan.base.enums.RestActionEnum;
import com.selsavan.base.hib.User;
import com.selsavan.emp.hib.Facultysubject;
import com.selsavan.onlinetest.dto.ChapterWiseTopic;
import com.selsavan.onlinetest.hib.Ottopic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.adapter.FacultySubjectListAdapter;
import net.selsavan.eisdigital.admin.adapter.TopicListAdapter;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.InstantAutoComplete;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;
import net.selsavan.eisdigital.util.TimeUtility;
import net.selsavan.eisdigital.util.ValidationUtil;

public class AddLectureDetailActivity extends AppCompatActivity {
    Context context;
    InstantAutoComplete tvFaculty;
    ListView listViewSelectedTopics;
    EditText tvActTimeFrom, tvActTimeTo, etTopicCovered, etRemark, etBreak;
    TextView tvSchTimeFrom, tvSchTimeTo, tvTopicsHead;
    CustomDialogWithMsg customDialogWithMsg;
    ProgressDialog progressDialog;
    /**
     * Carries the scheduled times, faculty choices, topic groups and current selections; the
     * faculty dropdown and the topic-picker handler change it, and it is passed on through
     * intents.
     */
    LectureDetailCommand lectureDetailCommand;
    /**
     * Receives the actual times on save and supplies the institute id for the attendance fetch; it
     * is forwarded to the topic picker and to the attendance screen.
     */
    RemoveFromLectureDto removeFromLectureDto;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lecture_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initComponent();

        // initComponent must run first because it assigns context and the views; when the
        // permission check fails the form is never populated and the activity closes.
        if (MenuManager.isPermitted(RestActionEnum.addLectureDetail, context)) {
            prepareView();
        } else {
            Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void initComponent() {
        context = this;
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        progressDialog = new ProgressDialog(context);
        Bundle extras = getIntent().getExtras();
        // Both extras must be present, because prepareView and the save path call methods on these
        // objects directly.
        lectureDetailCommand = (LectureDetailCommand) extras.get("lectureDetailCommand");
        removeFromLectureDto = (RemoveFromLectureDto) extras.get("removeFromLectureDto");

        progressBar = findViewById(R.id.progressBar);

        tvActTimeFrom = findViewById(R.id.tvActTimeFrom);
        tvActTimeTo = findViewById(R.id.tvActTimeTo);
        etRemark = findViewById(R.id.etRemark);
        tvSchTimeFrom = findViewById(R.id.tvSchTimeFrom);
        tvSchTimeTo = findViewById(R.id.tvSchTimeTo);
        tvFaculty = findViewById(R.id.tvFaculty);
        tvTopicsHead = findViewById(R.id.tvTopicsHead);
        etTopicCovered = findViewById(R.id.etTopicCovered);
        etBreak = findViewById(R.id.etBreak);

        listViewSelectedTopics = findViewById(R.id.listViewSelectedTopics);

        // Only the two actual-time fields open a time picker; the scheduled times are plain
        // labels.
        tvActTimeFrom.setOnClickListener(new TimePickerOnclickListener());
        tvActTimeTo.setOnClickListener(new TimePickerOnclickListener());
    }

    public void prefilForm() {
        // When both stored actual times exist they replace the scheduled times that prepareView
        // copied in; if either is null the scheduled ones stay.
        if (lectureDetailCommand.getaTimeFrom() != null && lectureDetailCommand.getaTimeTo() != null) {
            tvActTimeFrom.setText(lectureDetailCommand.getaTimeFrom());
            tvActTimeTo.setText(lectureDetailCommand.getaTimeTo());
        }
        etBreak.setText("" + lectureDetailCommand.getBreakInMin());
        // Reads the name through the subject's own user, a different path from the employee's user
        // read in setFacultyAdapter; when present it replaces that name.
        if (lectureDetailCommand.getSelectedFacultySubject() != null && lectureDetailCommand.getSelectedFacultySubject().getUser() != null) {
            tvFaculty.setText(lectureDetailCommand.getSelectedFacultySubject().getUser().getFirstName());
        }
    }

    public void prepareView() {
        // Actual times start as copies of the scheduled times, so saving without edits reports the
        // lecture as held on schedule.
        tvActTimeFrom.setText(lectureDetailCommand.getsTimeFrom());
        tvActTimeTo.setText(lectureDetailCommand.getsTimeTo());
        tvSchTimeFrom.setText(lectureDetailCommand.getsTimeFrom());
        tvSchTimeTo.setText(lectureDetailCommand.getsTimeTo());

        setFacultyAdapter();

        // The heading and topic list appear only when topics are already selected, for example
        // after the topic picker returns with a selection.
        if (lectureDetailCommand.getSelectedTopics() != null && lectureDetailCommand.getSelectedTopics().size() > 0) {
            tvTopicsHead.setVisibility(View.VISIBLE);
        }

        // Clicking the topic field opens the topic picker through the handler below.
        etTopicCovered.setOnClickListener(new CustomOnClickListener(lectureDetailCommand.getTopicsGroupWise()));

        if (lectureDetailCommand.getSelectedTopics() != null && lectureDetailCommand.getSelectedTopics().size() > 0) {
            TopicListAdapter topicListAdapter = new TopicListAdapter(context, lectureDetailCommand.getSelectedTopics());
            listViewSelectedTopics.setAdapter(topicListAdapter);
        }
        // Runs last so values stored on an earlier visit override the defaults set above.
        prefilForm();
    }

    public void setFacultyAdapter() {
        // The dropdown listeners are attached only when a faculty list exists; picking an entry
        // replaces the command's selected subject, which is what the save sends as
        // facultySubjectId.
        final List<Facultysubject> faculties = lectureDetailCommand.getFaculties();
        FacultySubjectListAdapter facultySubjectListAdapter = new FacultySubjectListAdapter(context, R.layout.layout_faculty_subject_row, lectureDetailCommand.getFaculties());
        tvFaculty.setAdapter(facultySubjectListAdapter);
        if (faculties != null) {
            tvFaculty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvFaculty.showDropDown();
                }
            });
            tvFaculty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    lectureDetailCommand.setSelectedFacultySubject((Facultysubject) parent.getItemAtPosition(position));
                }
            });
        }

        // Requires a preselected faculty subject with an employee and user; its first name is
        // shown until another entry is picked.
        User user = lectureDetailCommand.getSelectedFacultySubject().getEmployee().getUser();
        tvFaculty.setText(user.getFirstName());
    }

    public void cancelLectureDetail(View view) {
        finish();
    }

    public void saveLectureDetail(View view) {
        try {
            // An empty or missing selection gives an empty string, which leaves selectedTopicIds
            // out of the request below.
            String selectedTopicIdsInCommaSep = getSelectedTopicIdsInCommaSep(lectureDetailCommand.getSelectedTopics());
            Map<String, Object> param = new HashMap<>(0);

            // compareTimes decides whether From precedes To; when it returns false nothing is sent
            // and only the From field is flagged.
            boolean value = TimeUtility.compareTimes(tvActTimeFrom.getText().toString(), tvActTimeTo.getText().toString());

            if (value) {

                param.put("batchLectureScheduleDailyId", lectureDetailCommand.getBatchLectureScheduleDailyId());
                param.put("attendanceBatchId", lectureDetailCommand.getAttendanceBatchId());
                // The id comes from the command's selected subject, not from the text box, so
                // typing a name without picking from the dropdown still sends the previously
                // selected subject.
                param.put("facultySubjectId", lectureDetailCommand.getSelectedFacultySubject().getFacultySubjectId());
                param.put("aTimeFrom", tvActTimeFrom.getText().toString());
                param.put("aTimeTo", tvActTimeTo.getText().toString());
                param.put("remark", etRemark.getText().toString());
                // The remark is put into the map before it is checked; returning here drops the
                // map, so nothing is sent while the remark holds a special symbol.
                if (ValidationUtil.isSpecialSymbolIn(etRemark.getText().toString())) {
                    etRemark.setError("Special symbol/character not allowed");
                    return;
                } else {
                    etRemark.setError(null);
                }

                // These are written before the remaining checks, so the DTO holds the new times
                // even when the faculty check then stops the save.
                removeFromLectureDto.setaTimeFrom(tvActTimeFrom.getText().toString());
                removeFromLectureDto.setaTimeTo(tvActTimeTo.getText().toString());


                // Only checks that the box is not blank; the text is not matched against the
                // faculty list.
                if (StringUtility.isEmpty(tvFaculty.getText().toString())) {
                    tvFaculty.setError("Faculty is required");
                    return;
                }

                if (StringUtility.isNotEmpty(selectedTopicIdsInCommaSep)) {
                    param.put("selectedTopicIds", selectedTopicIdsInCommaSep);
                }

                // The break is sent as the raw text; an empty field leaves breakInMin out
                // altogether.
                if (StringUtility.isNotEmpty(etBreak.getText().toString())) {
                    param.put("breakInMin", etBreak.getText().toString());
                }

                new SaveLectureDetailsAsyncTask(param).execute();
            } else {
                tvActTimeFrom.setError("From time must be before To time");
                Toast.makeText(context, "From time must be less than To time", Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            // Any exception while building the request, such as a missing selected subject, is
            // shown as a toast.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void saveLectDetailHandler(String response) {
        if (HttpUtil.hasError(response)) {
            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
        } else {
            // The server reports a duplicate with this sentence (case ignored), and
            // HttpUtil.hasError does not flag it, so it has to be caught here before the success
            // path fetches the attendance list.
            if (response.equalsIgnoreCase("Lecture is already added.")) {
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Lecture Detail saved", Toast.LENGTH_SHORT).show();
                // Passing true makes a failed or empty attendance fetch close this screen once its
                // dialog is dismissed.
                getLectureAttList(lectureDetailCommand.getBatchLectureScheduleDailyId(), removeFromLectureDto, true);
            }
        }
    }

    /**
     * Adds a comma only before the second and later ids; for topics with ids 4, 9 and 12 the loop
     * yields "4", then "4,9", then "4,9,12". A null or empty list returns an empty string.
     */
    public String getSelectedTopicIdsInCommaSep(List<Ottopic> selectedTopics) {
        String selectedTopicIds = "";
        if (selectedTopics != null && selectedTopics.size() > 0) {
            for (Ottopic ottopic : selectedTopics) {
                if (selectedTopicIds.length() < 1) {
                    selectedTopicIds = "" + ottopic.getOtTopicId();
                } else {
                    selectedTopicIds = selectedTopicIds + "," + ottopic.getOtTopicId();
                }
            }
        }
        return selectedTopicIds;
    }

    public void getLectureAttList(Integer batchLectureScheduleDailyId, RemoveFromLectureDto removeFromLectureDto, boolean isFinishOnFail) {
        Map<String, Object> param = new HashMap<>(0);
        param.put("batchLectureScheduleDailyId", batchLectureScheduleDailyId);
        // instituteId is sent only when known; GetLectureAttListAsync copies it back into the DTO
        // on success.
        if (removeFromLectureDto.getInstituteId() != null) {
            param.put("instituteId", removeFromLectureDto.getInstituteId());
        }
        new GetLectureAttListAsync(param, context, removeFromLectureDto, isFinishOnFail).execute();
    }

    public void showProgressDialog(boolean toShow) {
        progressDialog.setMessage("Loading...");
        if (toShow) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    //---------------------------------------  Async class start -----------------------------------------
    class SaveLectureDetailsAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public SaveLectureDetailsAsyncTask(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread; the path uses the login role in lower case, and the
            // request carries LoginActivity's access token.
            return HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/saveLectureDetail",
                    "post",
                    param,
                    LoginActivity.EISC_ACCESS_TOKEN);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The progress dialog is dismissed before the response is handled, whatever the
            // outcome.
            showProgressDialog(false);
            saveLectDetailHandler(response);
        }
    }

    //---------------------------------------  Async class stop -----------------------------------------
    class TimePickerOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The cast holds because this listener is attached only to the two EditText time
            // fields.
            EditText editText = (EditText) view;
            TimeUtility.openTimePicker(editText, context);
        }
    }

    class CustomOnClickListener implements View.OnClickListener {
        List<ChapterWiseTopic> topicsGroupWise;

        public CustomOnClickListener(List<ChapterWiseTopic> topicsGroupWise) {
            this.topicsGroupWise = topicsGroupWise;
        }

        @Override
        public void onClick(View view) {
            int viewID = view.getId();

            if (viewID == R.id.etTopicCovered) {
                // Without topic groups the picker would have nothing to show, so a message is
                // shown and the form stays open.
                if (lectureDetailCommand.getTopicsGroupWise() != null && !lectureDetailCommand.getTopicsGroupWise().isEmpty()) {
                    // finish() only schedules closing, so the statements below still run; the
                    // picker later starts a fresh instance of this screen from the updated
                    // command.
                    finish();

                    lectureDetailCommand.setaTimeFrom(tvActTimeFrom.getText().toString());
                    lectureDetailCommand.setaTimeTo(tvActTimeTo.getText().toString());
                    try {
                        // A blank or non-numeric break leaves the command's previous break value
                        // unchanged.
                        lectureDetailCommand.setBreakInMin(Integer.parseInt(etBreak.getText().toString()));
                    } catch (NumberFormatException e) {
                        // keep the current break value
                    }
                    // The typed faculty text becomes the first name of the selected subject's
                    // employee user, changing the command object itself; this needs a selected
                    // subject with an employee and user.
                    lectureDetailCommand.getSelectedFacultySubject().getEmployee().getUser().setFirstName(tvFaculty.getText().toString());

                    AppNavigator.openAddTopicMultiSelect(context, lectureDetailCommand, removeFromLectureDto);
                } else {
                    customDialogWithMsg.showDialogMessage("Topic not available", "Topic not available", false);
                }
            }
        }
    }
}
