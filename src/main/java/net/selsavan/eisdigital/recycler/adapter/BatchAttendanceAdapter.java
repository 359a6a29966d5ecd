/*
 * Lists students for marking batch attendance and keeps each AttendanceDTO's code ("P", "A" or
 * "L") in step with a switch on its row. While attendance is not yet marked, binding fills in a
 * default from switchAll; when switchAllFlag is null, that default also replaces codes already
 * set. After that, the switch, a tap on the row and a long-press popup menu each write the code
 * straight into the DTO, so the list itself holds the result the caller reads back.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import com.selsavan.attendance.dto.AttendanceDTO;

import java.util.List;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.recycler.viewholder.BatchAttendanceViewHolder;
import net.selsavan.eisdigital.util.StringUtility;

public class BatchAttendanceAdapter extends RecyclerView.Adapter<BatchAttendanceViewHolder> {

    Context context;

    /**
     * Default for rows that have no code yet: true gives Present, false gives Absent.
     */
    Boolean switchAll;
    /**
     * Null means switchAll is applied to every row, even one that already has a code. Any manual
     * change sets it to false, which stops that override.
     */
    Boolean switchAllFlag;
    /**
     * When true, binding never changes codes and only displays them.
     */
    Boolean attIsMarked;
    List<AttendanceDTO> attendanceDTOS;

    public BatchAttendanceAdapter(List<AttendanceDTO> attendanceDTOS, Context context, Boolean switchAll, Boolean attIsMarked,
                                  Boolean switchAllFlag) {

        this.attendanceDTOS = attendanceDTOS;
        this.context = context;
        this.switchAll = switchAll;
        this.attIsMarked = attIsMarked;
        this.switchAllFlag = switchAllFlag;
    }

    @Override
    public BatchAttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_batch_attendance_user, parent, false);
        return new BatchAttendanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BatchAttendanceViewHolder holder, int position) {

        final TextView tvUserName = holder.tvUserName;
        final TextView tvEnqRegNo = holder.tvEnqRegNo;
        final View viewStrip = holder.viewStrip;
        final Switch switchAtt = holder.switchAtt;

        // Listeners from the row's previous bind are removed first, so the setChecked calls below
        // do not write into the DTO of whichever row this holder showed before.
        switchAtt.setOnCheckedChangeListener(null);
        holder.itemView.setOnCreateContextMenuListener(null);
        holder.itemView.setOnClickListener(null);

        final AttendanceDTO  attendanceDTO = attendanceDTOS.get(position);

        if(attIsMarked == false) {

            if (StringUtility.isEmpty(attendanceDTO.getAttendance())) {

                // The condition copies switchAll into switchAllFlag and branches on that value.
                // Once the first row without a code is bound, the flag is no longer null, so the
                // override branch below stops applying.
                if (switchAllFlag = switchAll) {
                    attendanceDTO.setAttendance("P"); //Present
                    switchAtt.setChecked(true);
                } else {
                    attendanceDTO.setAttendance("A"); //Absent
                    switchAtt.setChecked(false);
                }
            } else if (switchAllFlag == null) {
                if (switchAll) {
                    attendanceDTO.setAttendance("P");
                } else {
                    attendanceDTO.setAttendance("A");
                }
                switchAtt.setChecked(switchAll);
            }
        }

        // Brings the switch in line with the stored code. Leave hides the switch but keeps its
        // space; any other code leaves the switch as it was.
        if(StringUtility.isNotEmpty(attendanceDTO.getAttendance())) {
            if(attendanceDTO.getAttendance().equals("L")){ //Leave
                switchAtt.setVisibility(View.INVISIBLE);
            } else if(attendanceDTO.getAttendance().equals("P")){ //Present
                switchAtt.setChecked(true);
                switchAtt.setVisibility(View.VISIBLE);
            } else if(attendanceDTO.getAttendance().equals("A")){ //Absent
                switchAtt.setChecked(false);
                switchAtt.setVisibility(View.VISIBLE);
            }
        }

        tvUserName.setText(attendanceDTO.getName());

        // A registration number other than "N/A" marks a registered student. Otherwise the enquiry
        // id is shown, with the new-enquiry strip colour.
        if(!StringUtility.isEmpty(attendanceDTO.getRegNo()) && !attendanceDTO.getRegNo().equals("N/A")) {

            if (StringUtility.isNotEmpty(attendanceDTO.getRegNo())) {
                viewStrip.setBackgroundColor(context.getResources().getColor(R.color.enq_status_registered));
                tvEnqRegNo.setText(attendanceDTO.getRegNo());
            }

        } else {
            tvEnqRegNo.setText(attendanceDTO.getEnquiryId());
            viewStrip.setBackgroundColor(context.getResources().getColor(R.color.enq_status_new));
        }

        // A toggle by the user writes P or A into this row's DTO and clears switchAllFlag, so
        // later binds keep the per-row choices.
        switchAtt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchAllFlag = false;
                if(isChecked){
                    attendanceDTO.setAttendance("P");
                } else {
                    attendanceDTO.setAttendance("A");
                }
            }
        });

        // A long press shows the popup menu anchored to the row instead of filling the context
        // menu.
        holder.itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                showPopup(v, attendanceDTO);
            }
        });

        // A tap flips Absent to Present and back, and a Leave row is left unchanged. setChecked
        // also fires the switch listener above, which writes the same code.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(attendanceDTO.getAttendance().equals("A")){
                    attendanceDTO.setAttendance("P");
                    switchAtt.setChecked(true);
                } else if (attendanceDTO.getAttendance().equals("P")) {
                    attendanceDTO.setAttendance("A");
                    switchAtt.setChecked(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return attendanceDTOS.size();
    }

    /**
     * Offers Present, Absent and Leave for one row. v is the row view, so the switch is found
     * inside it, and the choice is written into the DTO passed in.
     */
    public void showPopup(final View v, final AttendanceDTO attendanceDTO){

        PopupMenu popupMenu = new PopupMenu(context, v);

        // setGravity exists only from API 23, so older devices keep the default placement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popupMenu.setGravity(Gravity.RIGHT);
        }
        popupMenu.getMenuInflater().inflate(R.menu.layout_add_batch_attendance_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Switch switchAtt = v.findViewById(R.id.switchAtt);
                switchAllFlag = false;

                switch (item.getItemId()) {
                    case R.id.menuPresent:

                        // Present and Absent make the switch clickable and visible again, undoing
                        // an earlier Leave.
                        switchAtt.setClickable(true);
                        switchAtt.setChecked(true);
                        switchAtt.setVisibility(View.VISIBLE);
                        attendanceDTO.setAttendance("P");

                        return true;
                    case R.id.menuAbsent:

                        switchAtt.setClickable(true);
                        switchAtt.setChecked(false);
                        switchAtt.setVisibility(View.VISIBLE);
                        attendanceDTO.setAttendance("A");

                        return true;
                    case R.id.menuLeave:

                        // Leave hides the switch and stops it taking clicks; the row tap handler
                        // also ignores "L".
                        switchAtt.setClickable(false);
                        switchAtt.setVisibility(View.INVISIBLE);
                        attendanceDTO.setAttendance("L");

                        return true;
                    default:
                        return false;
                }
            }
        });

        popupMenu.show();
    }
}
