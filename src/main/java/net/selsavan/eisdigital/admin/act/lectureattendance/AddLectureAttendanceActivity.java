/*
 * Lets a user mark attendance for one lecture and send it to the server. onCreate reads two DTOs
 * from the launching intent's extras, builds the views, and then either shows the list or, without
 * permission, shows a dialog that closes the screen. One list of LectureAttendanceDto objects is
 * shared throughout: the adapter displays it, the mark-all switch rewrites every entry, and saving
 * serializes it to JSON. A save, from the button or the menu, posts the JSON on a background
 * AsyncTask and closes the screen when the server reports success.
 */
package net.selsavan.eisdigital.admin.act.lectureattendance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.attendance.command.RemoveFromLectureDto;
import com.selsavan.attendance.dto.LectureAttendanceDataAndSettingDto;
import com.selsavan.attendance.dto.LectureAttendanceDto;
import com.selsavan.base.enums.RestActionEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.admin.adapter.StudAttAdapter;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MenuManager;

public class AddLectureAttendanceActivity extends AppCompatActivity {

    Context context;
    RemoveFromLectureDto removeFromLectureDto;
    RecyclerView.LayoutManager manager;
    RecyclerView recyclerStudentAtt;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    StudAttAdapter adapter;
    Calendar calendar = Calendar.getInstance();
    TextView tvLectName_actAddAtt, tvDate_actAddAtt;
    /**
     * Mirrors the last state of the mark-all switch; it starts true before the switch is first
     * toggled.
     */
    boolean attFlag = true;
    CustomDialogWithMsg customDialogWithMsg;

    /**
     * Replaced in initComponent by the list from the extras, so the adapter, presentAllStud and
     * saveStudAttendance all work on that one list object.
     */
    List<LectureAttendanceDto> lectureAttendanceDtos = new ArrayList<>(0);
    Button btnSaveAtt_actAddAtt;
    Switch switchAll_att_menu;

    LectureAttendanceDataAndSettingDto attendanceDataAndSettingDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_attendance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        // Must run before the permission branch, because both branches use objects it creates: the
        // switch read by prepareStudAttList and customDialogWithMsg.
        initComponent();
        // When permission is denied, the list is never built and the activity finishes as soon as
        // the dialog is dismissed.
        if (MenuManager.isPermitted(RestActionEnum.addLectureAttendance, context)) {
            prepareStudAttList();
        } else {
            customDialogWithMsg.showAccessDeniedDialog(context, "You don't have permission for Lecture Attendance", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    public void initComponent() {
        Date date = new Date();
        if (calendar != null) {
            calendar.setTime(date);
        }
        progressDialog = new ProgressDialog(context);

        Bundle bundle = this.getIntent().getExtras();
        // The extra keys must match the ones the launching code puts in; a different object under
        // these keys makes the cast fail here.
        attendanceDataAndSettingDto = (LectureAttendanceDataAndSettingDto) bundle.get("attendanceDataAndSettingDto");
        removeFromLectureDto = (RemoveFromLectureDto) bundle.get("removeFromLectureDto");


        lectureAttendanceDtos = attendanceDataAndSettingDto.getAttendanceDtos();
        recyclerStudentAtt = (RecyclerView) findViewById(R.id.recyclerStudentAtt);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        customDialogWithMsg = new CustomDialogWithMsg(context, false);
        manager = new LinearLayoutManager(context);
        recyclerStudentAtt.setLayoutManager(manager);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        recyclerStudentAtt.setLayoutAnimation(controller);

        // The views are looked up before the listeners and texts below use them; reordering would
        // dereference null fields.
        switchAll_att_menu = (Switch) findViewById(R.id.switchAll);
        tvLectName_actAddAtt = (TextView) findViewById(R.id.tvLectName);
        tvDate_actAddAtt = (TextView) findViewById(R.id.tvDate);
        btnSaveAtt_actAddAtt = (Button) findViewById(R.id.btnSaveAtt);

        // Every toggle overwrites the mark of every student, including marks set one by one
        // beforehand.
        switchAll_att_menu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                attFlag = isChecked;
                presentAllStud(isChecked);
            }
        });

        // The button and the btnSave menu item both end in saveStudAttendance, so the two save
        // paths behave the same.
        btnSaveAtt_actAddAtt.setOnClickListener(new CustomOnClickListener());//Save Button

        tvLectName_actAddAtt.setText(removeFromLectureDto.getLectureName());
        tvDate_actAddAtt.setText(removeFromLectureDto.getDate());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_att_menu, menu);
        return true;
    }

    public void prepareStudAttList() {
        // The switch's current checked state is handed to the adapter as its starting mark-all
        // state.
        Boolean swich = switchAll_att_menu.isChecked();
        adapter = new StudAttAdapter(context, swich, lectureAttendanceDtos, new ArrayList<LectureAttendanceDto>(0), removeFromLectureDto.getInstituteId(), false, null);
        adapter.notifyDataSetChanged();
        recyclerStudentAtt.setAdapter(adapter);
    }

    /**
     * Formats with the pattern dd/MM/yyyy, which gives a zero-padded day and month and a
     * four-digit year separated by slashes; a null EditText is silently ignored.
     */
    public void setDate(EditText editText, Date date) {
        if (editText != null) {
            editText.setText(DateUtility.dateToString(date, "dd/MM/yyyy"));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.btnSave:
                saveStudAttendance();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Every item, handled or not, still goes on to the superclass handler.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sets each entry to "P" when present is true and to "A" otherwise; for example, three students
     * marked A, P, A become P, P, P. The new list holds the same objects, so lectureAttendanceDtos
     * changes too, and that is what a later save sends.
     */
    public void presentAllStud(Boolean present) {
        List<LectureAttendanceDto> updatedAttendanceDtos = new ArrayList<>(0);
        for (LectureAttendanceDto attendance : lectureAttendanceDtos) {
            if (present) {
                attendance.setAttendance("P");
            } else {
                attendance.setAttendance("A");
            }
            updatedAttendanceDtos.add(attendance);
        }
        // The adapter is given the rewritten list and the switch state, then refreshed and
        // reattached so that every row redraws.
        adapter.updateList(updatedAttendanceDtos, present);
        adapter.notifyDataSetChanged();
        recyclerStudentAtt.setAdapter(adapter);
    }

    public void saveStudAttendance() {
        Map<String, Object> param = new HashMap<String, Object>(0);
        // The whole list travels as one JSON string under the key jsonAttendanceList.
        param.put("jsonAttendanceList", JsonUtil.objectToJson(lectureAttendanceDtos));
        new SaveLectureAttendanceAsync(param).execute();
    }

    public void saveLectureAttendanceSuccessHandler(String response) {
        // On an error or failure the response is only toasted and the screen stays open with its
        // marks, so the user can save again.
        if (HttpUtil.hasError(response) || HttpUtil.isFailed(response)) {
            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
        } else {
            // The toast still shows after finish because it uses the context it was given, not a
            // view of this screen.
            finish();
            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog(boolean show) {
        progressDialog.setMessage("Loading...");
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }


    /**
     * onPreExecute shows the dialog, doInBackground does the network call off the UI thread, and
     * onPostExecute hides the dialog and passes the raw response on.
     */
    class SaveLectureAttendanceAsync extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;

        public SaveLectureAttendanceAsync(Map<String, Object> param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // The URL is the base URL plus "/rest/", the role in lower case, and
            // "/saveLectureAttendance"; a role of "ADMIN" gives
            // ".../rest/admin/saveLectureAttendance". The stored access token goes with the POST.
            String response = HttpUtil.send(HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/saveLectureAttendance", "post", param, (LoginActivity.EISC_ACCESS_TOKEN));
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            showProgressDialog(false);
            saveLectureAttendanceSuccessHandler(response);
        }
    }


    class CustomOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The id check keeps this listener to the save button, even if it is later attached to
            // other views.
            if (v.getId() == R.id.btnSaveAtt) {
                saveStudAttendance();
            }
        }
    }
}
