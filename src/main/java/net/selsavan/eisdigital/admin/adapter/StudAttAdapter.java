/*
 * Shows one lecture's students, one row each, with a switch that marks the student present ("P")
 * or absent ("A"). A long-press context menu can also mark leave ("L"), and when subjectInBatch is
 * set it can move the student out of the lecture. Binding, row taps, switch changes and menu picks
 * all write the attendance code straight onto the LectureAttendanceDto objects in the list the
 * caller passed in. A move builds a one-item request and posts it on an AsyncTask. The success
 * handler then takes the student out of the shown list and adds them to the not-in-batch list.
 */
package net.selsavan.eisdigital.admin.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavan.attendance.command.RemoveFromLectureDto;
import com.selsavan.attendance.dto.LectureAttendanceDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.StringUtility;

public class StudAttAdapter extends RecyclerView.Adapter<StudAttAdapter.StudAttViewHolder> implements View.OnClickListener {


    Context context;
    /**
     * Default code for rows whose attendance is still empty: true gives "P" and false gives "A".
     * It is unboxed in onBindViewHolder, so a null value throws NullPointerException there.
     */
    Boolean attStatus;
    List<LectureAttendanceDto> lectureAttendanceDtos;
    /**
     * The same list object the constructor received, so a student added here after a successful
     * move is seen by any other holder of that list.
     */
    List<LectureAttendanceDto> lectureAttendanceStudNotInBatch;
    /**
     * When true, the context menu gets a fourth item that moves the student out of the lecture.
     */
    boolean subjectInBatch;
    /**
     * Template for move requests: its batch name, date, times and lecture name are copied into
     * each request. It may be null, and then those fields stay unset.
     */
    RemoveFromLectureDto removeFromLectureDto;
    /**
     * Created once and reused for the loading, success and failure messages of every move.
     */
    CustomDialogWithMsg customDialogWithMsg;
    Integer instituteId;

    public StudAttAdapter(Context context, Boolean attStatus, List<LectureAttendanceDto> lectureAttendanceDtos,
                          List<LectureAttendanceDto> lectureAttendanceStudNotInBatch, Integer instituteId,
                          boolean subjectInBatch, RemoveFromLectureDto removeFromLectureDto) {
        this.context = context;
        this.attStatus = attStatus;
        this.lectureAttendanceDtos = lectureAttendanceDtos;
        this.lectureAttendanceStudNotInBatch = lectureAttendanceStudNotInBatch;
        this.instituteId = instituteId;
        this.subjectInBatch = subjectInBatch;
        this.removeFromLectureDto = removeFromLectureDto;
        this.customDialogWithMsg = new CustomDialogWithMsg(context, true);
    }

    @Override
    public StudAttViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stud_attd_row, parent, false);
        return new StudAttViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(StudAttViewHolder holder, int position) {
        // The row layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout studAttRow = (RelativeLayout) holder.itemView;
        LectureAttendanceDto lectureAttendanceDto = lectureAttendanceDtos.get(position);
        Switch attSwich = holder.attSwitch;
        TextView stdName = holder.stdName;

        // Old listeners come off first because a recycled row still holds listeners bound to
        // another student's DTO. Without this, the setChecked calls below would fire them and
        // overwrite that other student's attendance.
        studAttRow.setOnCreateContextMenuListener(null);
        //Set Action Listeners
        studAttRow.setOnClickListener(this);
        attSwich.setOnCheckedChangeListener(null);

        // Resets the state left over from recycling. The "L" branch relies on it, and so does any
        // code other than P, A, L or empty, which keeps this unchecked state and whatever
        // visibility the recycled view had.
        attSwich.setChecked(false);
        studAttRow.setOnCreateContextMenuListener(new CustomContextMenuListener(lectureAttendanceDto));

        stdName.setText(lectureAttendanceDto.getName());
        // Binding writes the default into the DTO itself, so scrolling fills in data. Example:
        // attStatus true and attendance "" means the DTO becomes "P" and the switch shows on.
        if (StringUtility.isEmpty(lectureAttendanceDto.getAttendance())) {
            if (attStatus) {
                lectureAttendanceDto.setAttendance("P");
                attSwich.setChecked(true);
                attSwich.setVisibility(View.VISIBLE);
            } else {
                lectureAttendanceDto.setAttendance("A");
                attSwich.setChecked(false);
                attSwich.setVisibility(View.VISIBLE);
            }
        } else if (lectureAttendanceDto.getAttendance().equals("P")) {
            attSwich.setChecked(true);
            attSwich.setVisibility(View.VISIBLE);
        } else if (lectureAttendanceDto.getAttendance().equals("A")) {
            attSwich.setChecked(false);
            attSwich.setVisibility(View.VISIBLE);
        } else if (lectureAttendanceDto.getAttendance().equals("L")) {
            attSwich.setChecked(false);
            attSwich.setVisibility(View.GONE);
        }
        // onClick reads this tag back to find which student a tapped row belongs to.
        studAttRow.setTag(lectureAttendanceDto);

        // Attached only after every setChecked above, so binding never triggers it.
        attSwich.setOnCheckedChangeListener(new CustomCheckedChangeListener(lectureAttendanceDto));

    }

    @Override
    public int getItemCount() {
        // Follows the current list. After a successful move the DTO has been removed and the data
        // set refreshed, so the count drops by one.
        return lectureAttendanceDtos.size();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.studAttRow) {

            // The switch is found inside the tapped row by the attSwith id, and the DTO comes from
            // the tag set in onBindViewHolder.
            changeSwitchStatus((Switch) view.findViewById(R.id.attSwith), (LectureAttendanceDto) view.getTag());
        }
    }

    /**
     * Only swaps the backing list reference. It does not call notifyDataSetChanged, so the caller
     * must do so for the change to show.
     */
    public void updateList(List<LectureAttendanceDto> lectureAttendanceDtos, boolean isStudentMoved) {
        this.lectureAttendanceDtos = lectureAttendanceDtos;
    }

    /**
     * Flips the row by its current switch state and writes the code before the switch. setChecked
     * then fires CustomCheckedChangeListener, which writes the same code again.
     */
    public void changeSwitchStatus(Switch attSwich, LectureAttendanceDto lectureAttendanceDto) {
        if (attSwich.isChecked()) {
            lectureAttendanceDto.setAttendance("A");
            attSwich.setChecked(false);
        } else {
            lectureAttendanceDto.setAttendance("P");
            attSwich.setChecked(true);
        }

    }


    /**
     * Builds a request for one student, copying the lecture details from the template when one
     * exists. A null DTO only shows a toast and sends nothing.
     */
    public void moveStudentToInLecture(LectureAttendanceDto lectureAttendanceDto) {

        if (lectureAttendanceDto != null) {
            List<RemoveFromLectureDto> removeFromLectureDtoList = new ArrayList<RemoveFromLectureDto>();
            RemoveFromLectureDto removeFromLectureDto = new RemoveFromLectureDto();
            removeFromLectureDto.setEnquiryId(lectureAttendanceDto.getEnquiryId());
            removeFromLectureDto.setStudentName(lectureAttendanceDto.getName());

            removeFromLectureDto.setAction("removeFromLecture");

            if (this.removeFromLectureDto != null) {

                removeFromLectureDto.setBatchName(this.removeFromLectureDto.getBatchName());
                removeFromLectureDto.setDate(this.removeFromLectureDto.getDate());
                removeFromLectureDto.setaTimeFrom(this.removeFromLectureDto.getaTimeFrom());
                removeFromLectureDto.setaTimeTo(this.removeFromLectureDto.getaTimeTo());
                removeFromLectureDto.setLectureName(this.removeFromLectureDto.getLectureName());

            }
            removeFromLectureDtoList.add(removeFromLectureDto);
            Map<String, Object> param = new HashMap<String, Object>(0);
            // The list goes out as a JSON string next to the daily schedule id. instituteId is
            // left out entirely when null, not sent as null.
            param.put("removeFromLectureDtos", JsonUtil.objectToJson(removeFromLectureDtoList));
            param.put("batchLectureScheduleDailyId", lectureAttendanceDto.getBatchLectureScheduleDailyId());
            if (instituteId != null) {
                param.put("instituteId", instituteId);
            }
            // The network call runs off the main thread, and the result returns to
            // moveStudentToInLectureSuccessHandler on the UI thread.
            new MoveStudentToInLectureAsyncTask(param, lectureAttendanceDto).execute();
        } else {
            Toast.makeText(context, "No Student selected to move", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On a failed or error response, both lists stay unchanged and the raw response shows as a
     * toast next to the failure dialog.
     */
    public void moveStudentToInLectureSuccessHandler(String response, LectureAttendanceDto lectureAttendanceDto) {
        if (HttpUtil.isFailed(response) || HttpUtil.hasError(response)) {
            Toast.makeText(context, response, Toast.LENGTH_LONG).show();
            customDialogWithMsg.showFailMessage("Failed to move student", true);
        } else {

            // On success the student leaves the shown list. They join the not-in-batch list only
            // if it does not already hold an equal DTO, so repeated moves add no duplicates. A
            // full refresh follows because the removed row's position is not tracked.
            lectureAttendanceDtos.remove(lectureAttendanceDto);
            if (!lectureAttendanceStudNotInBatch.contains(lectureAttendanceDto))
                lectureAttendanceStudNotInBatch.add(lectureAttendanceDto);
            customDialogWithMsg.showSuccessMessage("Student " + lectureAttendanceDto.getName() + " is moved.", true);

            notifyDataSetChanged();

        }
    }

    /**
     * onPreExecute shows the loading dialog on the UI thread, doInBackground does the POST, and
     * onPostExecute hands the response and the moved DTO back to the adapter.
     */
    class MoveStudentToInLectureAsyncTask extends AsyncTask<Void, Void, String> {
        Map<String, Object> param;
        LectureAttendanceDto attendanceDto;

        public MoveStudentToInLectureAsyncTask(Map<String, Object> param, LectureAttendanceDto studentWithBatch) {
            super();
            this.param = param;
            this.attendanceDto = studentWithBatch;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            customDialogWithMsg.showLoading("Student is moving...");
        }

        @Override
        protected String doInBackground(Void... params) {
            // The role is lower-cased into the path. For example, role "ADMIN" gives
            // "/rest/admin/moveMultiStudentToNotInLect" under EISC_URL, and the request carries
            // the login's access token.
            String httpResponse = HttpUtil.send(
                    HttpUtil.EISC_URL + "/rest/" + LoginActivity.EISC_ROLE.toLowerCase() + "/moveMultiStudentToNotInLect",
                    "post", param, LoginActivity.EISC_ACCESS_TOKEN);
            return httpResponse;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            moveStudentToInLectureSuccessHandler(result, attendanceDto);
        }
    }


    /**
     * Handles the item ids given in CustomContextMenuListener: 1 leave, 2 present, 3 absent, 4
     * move. view is the long-pressed row, used to reach its switch.
     */
    class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {

        LectureAttendanceDto attendanceDto;
        View view;

        public MenuItemClickListener(LectureAttendanceDto attendanceDto, View view) {
            this.attendanceDto = attendanceDto;
            this.view = view;
        }

        public boolean onMenuItemClick(MenuItem item) {

            Switch attSwich = (Switch) view.findViewById(R.id.attSwith);
            switch (item.getItemId()) {
                case 4:
                    moveStudentToInLecture(attendanceDto);
                    break;
                case 1:
                    // Setting the switch to unchecked fires CustomCheckedChangeListener. That
                    // listener leaves an "L" code as it is, so the leave mark survives.
                    attendanceDto.setAttendance("L");
                    attSwich.setVisibility(View.GONE);
                    attSwich.setChecked(false);
                    break;
                case 2:
                    attendanceDto.setAttendance("P");
                    attSwich.setVisibility(View.VISIBLE);
                    attSwich.setChecked(true);
                    break;
                case 3:
                    attendanceDto.setAttendance("A");
                    attSwich.setVisibility(View.VISIBLE);
                    attSwich.setChecked(false);
                    break;

            }

            // Returning true marks the menu click as handled.
            return true;
        }
    }

    /**
     * A new instance is made on every bind so the menu always acts on the DTO now shown in that
     * row, not one from before recycling.
     */
    class CustomContextMenuListener implements View.OnCreateContextMenuListener {
        LectureAttendanceDto attendanceDto;

        public CustomContextMenuListener(LectureAttendanceDto attendanceDto) {
            this.attendanceDto = attendanceDto;
        }

        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            ((Activity) context).getMenuInflater().inflate(R.menu.att_stud_menu, menu);
            // Item ids double as menu order and are the values MenuItemClickListener switches on.
            MenuItem menuItem1 = menu.add(Menu.NONE, 1, 1, "Leave").setOnMenuItemClickListener(new MenuItemClickListener(attendanceDto, v));

            MenuItem menuItem3 = menu.add(Menu.NONE, 2, 2, "Present").setOnMenuItemClickListener(new MenuItemClickListener(attendanceDto, v));
            MenuItem menuItem2 = menu.add(Menu.NONE, 3, 3, "Absent").setOnMenuItemClickListener(new MenuItemClickListener(attendanceDto, v));
            menuItem1.setOnMenuItemClickListener(new MenuItemClickListener(attendanceDto, v));
            menuItem2.setOnMenuItemClickListener(new MenuItemClickListener(attendanceDto, v));
            menuItem3.setOnMenuItemClickListener(new MenuItemClickListener(attendanceDto, v));

            // The move option is offered only when the subject belongs to the batch.
            if (subjectInBatch) {
                MenuItem menuItem4 = menu.add(Menu.NONE, 4, 4, "Move to not in Lecture").setOnMenuItemClickListener(new MenuItemClickListener(attendanceDto, v));
                menuItem4.setOnMenuItemClickListener(new MenuItemClickListener(attendanceDto, v));
            }
        }
    }

    /**
     * Looks up the switch and name views once per inflated row. The context argument is not kept.
     */
    class StudAttViewHolder extends RecyclerView.ViewHolder {

        public Switch attSwitch;

        public TextView stdName;


        public StudAttViewHolder(View view, final Context context) {
            super(view);
            this.attSwitch = (Switch) view.findViewById(R.id.attSwith);

            this.stdName = (TextView) view.findViewById(R.id.stdName);


        }
    }

    /**
     * Keeps the DTO in step with manual or programmatic switch changes.
     */
    class CustomCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        LectureAttendanceDto attendanceDto;

        public CustomCheckedChangeListener(LectureAttendanceDto attendanceDto) {
            this.attendanceDto = attendanceDto;
        }

        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                attendanceDto.setAttendance("P");
                compoundButton.setVisibility(View.VISIBLE);
            } else {
                // Unchecking turns a present code into "A" but leaves "L" alone. Example: "P"
                // becomes "A", while "L" stays "L". An empty code also becomes "A".
                if (StringUtility.isNotEmpty(attendanceDto.getAttendance()) && !attendanceDto.getAttendance().equals("L")) {
                    attendanceDto.setAttendance("A");
                    compoundButton.setVisibility(View.VISIBLE);
                } else if (StringUtility.isEmpty(attendanceDto.getAttendance())) {
                    attendanceDto.setAttendance("A");
                    compoundButton.setVisibility(View.VISIBLE);
                }

            }
        }
    }

}
