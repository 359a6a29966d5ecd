/*
 * Lists students who are not in the lecture, each with a checkbox, and gathers the checked ones in
 * toRemoveLectureAttendanceList, a list the caller supplies and reads back. checkedAll is a
 * three-state flag. True or false selects or clears every student once, on the first bind, and
 * null afterwards makes each row mirror membership in the selection list. The checkbox listener
 * adds or removes that row's student as the user ticks it.
 */
package net.selsavan.eisdigital.admin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.selsavan.attendance.dto.LectureAttendanceDto;

import java.util.List;

import net.selsavan.eisdigital.R;

public class StudNotInLectureAttAdapter extends RecyclerView.Adapter<StudNotInLectureAttAdapter.StudAttViewHolder> implements View.OnClickListener {


    Context context;
    /**
     * Null means "show each row from the selection list". A non-null value is a pending select-all
     * or clear-all that the first bind applies and then drops.
     */
    Boolean checkedAll=false;
    List<LectureAttendanceDto> lectureAttendanceStudNotInBatch;
    List<LectureAttendanceDto> lectureAttendanceStudInBatch;
    /**
     * Mutated in place, so the caller sees the selection without any callback.
     */
    List<LectureAttendanceDto> toRemoveLectureAttendanceList = null;

    public StudNotInLectureAttAdapter(Context context, Boolean checkedAll, List<LectureAttendanceDto> lectureAttendanceStudInBatch,
                                      List<LectureAttendanceDto> lectureAttendanceStudNotInBatch, List<LectureAttendanceDto> toRemoveLectureAttendanceList) {
        this.context = context;
        this.checkedAll = checkedAll;
        this.lectureAttendanceStudInBatch = lectureAttendanceStudInBatch;
        this.lectureAttendanceStudNotInBatch = lectureAttendanceStudNotInBatch;
        this.toRemoveLectureAttendanceList = toRemoveLectureAttendanceList;

    }

    @Override
    public StudAttViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stud_attd_not_in_row, parent, false);
        return new StudAttViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(StudAttViewHolder holder, int position) {
        RelativeLayout studAttRow = (RelativeLayout) holder.itemView;
        LectureAttendanceDto lectureAttendanceDto = lectureAttendanceStudNotInBatch.get(position);
        CheckBox attCheckBox = holder.attCheckBox;

        // Removed before setChecked so a recycled row's old listener cannot add or drop another
        // student.
        attCheckBox.setOnCheckedChangeListener(null);

        if (checkedAll == null) {
            attCheckBox.setChecked(toRemoveLectureAttendanceList.contains(lectureAttendanceDto));
        } else {
            // Example: checkedAll true with three students. The first bind adds all three and sets
            // the flag to null, and every later bind finds its student in the list and shows it
            // checked.
            attCheckBox.setChecked(checkedAll);
            for (LectureAttendanceDto dto : lectureAttendanceStudNotInBatch) {
                if(checkedAll ){
                    addToMoveList(dto);
                }else{
                    removeFromMoveList(dto);
                }
            }
            checkedAll = null;
        }
        // Attached after the state is set, so binding itself never changes the selection.
        attCheckBox.setOnCheckedChangeListener(new CustomCheckedChangeListener(lectureAttendanceDto));
        attCheckBox.setText(lectureAttendanceDto.getName());
    }

    @Override
    public int getItemCount() {
        return lectureAttendanceStudNotInBatch.size();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.studAttRow) {

            changeSwitchStatus((Switch) view.findViewById(R.id.attSwith));
        }
    }


    /**
     * Removing before adding keeps at most one equal entry and moves it to the end. Nothing
     * happens if either student list is null.
     */
    public void addToMoveList(LectureAttendanceDto attendanceDto) {

        if (lectureAttendanceStudNotInBatch != null && lectureAttendanceStudInBatch != null) {
            toRemoveLectureAttendanceList.remove(attendanceDto);
            toRemoveLectureAttendanceList.add(attendanceDto);
        }
    }

    /**
     * Same null guard as addToMoveList. Removing a student who is not selected changes nothing.
     */
    public void removeFromMoveList(LectureAttendanceDto attendanceDto) {
        if (lectureAttendanceStudNotInBatch != null && lectureAttendanceStudInBatch != null) {
            toRemoveLectureAttendanceList.remove(attendanceDto);
        }
    }

    public void changeSwitchStatus(Switch attSwich) {
        attSwich.setChecked(!attSwich.isChecked());
    }

    /**
     * Caches the checkbox, which also shows the student's name.
     */
    class StudAttViewHolder extends RecyclerView.ViewHolder {

        public CheckBox attCheckBox;


        public StudAttViewHolder(View view, final Context context) {
            super(view);
            this.attCheckBox = (CheckBox) view.findViewById(R.id.attCheckBox);


        }
    }

    /**
     * Each instance is tied to the DTO bound with it, so a tick always updates that student's
     * selection.
     */
    class CustomCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        LectureAttendanceDto attendanceDto;

        public CustomCheckedChangeListener(LectureAttendanceDto attendanceDto) {
            this.attendanceDto = attendanceDto;
        }

        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                 addToMoveList(attendanceDto);
            } else {
                 removeFromMoveList(attendanceDto);
            }
        }
    }

}
