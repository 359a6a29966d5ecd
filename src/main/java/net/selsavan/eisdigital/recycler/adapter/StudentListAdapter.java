/*
 * Lists StudentDetailDTO rows and adds a multi-select mode that drives the host's options menu.
 * StudentListViewHolder.bind fills each row. When the user holds editStudent permission, a long
 * press marks that student, sets checkedAll, rebinds every row so its checkbox shows, and switches
 * the menu to send, select-all and unselect-all actions. Checkbox changes are written back to each
 * DTO's checked flag, so selections survive rebinding. Send joins the contact ids of the checked
 * students and hands them to AppNavigator.sendNotification.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.selsavan.base.enums.RestActionEnum;

import java.util.List;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.stud.dto.StudentDetailDTO;
import net.selsavan.eisdigital.util.MenuManager;
import net.selsavan.eisdigital.util.StringUtility;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListViewHolder> {
    List<StudentDetailDTO> studentDTOList;
    Context context;
    Menu menu;
    /**
     * checkedAll means selection mode is on and every bound row shows its checkbox; nothing in
     * this class sets it back to false. isPermittedToEdit is worked out once in the constructor.
     */
    boolean checkedAll=false, isPermittedToEdit;
    Integer instituteId;
    MyRecyclerPositionHandler myRecyclerPositionHandler;
    String instCode;

    public StudentListAdapter(List<StudentDetailDTO> studentDTOList, Context context, Integer instituteId, String instCode, Menu menu) {
        this.context=context;
        this.studentDTOList = studentDTOList;
        this.instituteId=instituteId;
        this.instCode=instCode;
        this.menu=menu;
        // With an institute id, the permission is checked for that institute. Without one, the
        // overload that takes no institute id is used.
        if(instituteId!=null)
            isPermittedToEdit= MenuManager.isPermitted(RestActionEnum.editStudent,instituteId,context);
        else
            isPermittedToEdit= MenuManager.isPermitted(RestActionEnum.editStudent,context);
    }

    @Override
    public StudentListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_student_list_row, parent, false);
        return new StudentListViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(@NonNull final StudentListViewHolder holder, int position) {
        final StudentDetailDTO studentDTO=studentDTOList.get(position);
        // bind must run first, because it is where the holder looks up cbStudent, which the
        // following lines use.
        holder.bind(studentDTO,instituteId,instCode);

        // The old listener is detached first. Otherwise the setChecked below, which restores this
        // row's state, would fire a listener still tied to the DTO this holder showed before.
        holder.cbStudent.setOnCheckedChangeListener(null);

        if(checkedAll){
            holder.cbStudent.setVisibility(View.VISIBLE);
            holder.cbStudent.setChecked(studentDTO.isChecked());
        }

        if(isPermittedToEdit){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    studentDTO.setChecked(true);
                    // The checked listener attached during the bind is already in place. If the
                    // box was unchecked, this call also runs onCheckedChanged, which shows send
                    // and updates the select-all and unselect-all items.
                    holder.cbStudent.setChecked(true);
                    holder.cbStudent.setVisibility(View.VISIBLE);
                    checkedAll=true;
                    notifyDataSetChanged();
                    menu.findItem(R.id.send).setVisible(true);
                    menu.findItem(R.id.selectAll).setVisible(true);
                    menu.findItem(R.id.resetStudentList).setVisible(false);
                    menu.findItem(R.id.searchStudent).setVisible(false);
                    // Each long press attaches fresh listeners to all three menu items. Each of
                    // these listeners dispatches on the item id.
                    menu.findItem(R.id.selectAll).setOnMenuItemClickListener(new MyOnItemSelectListener());
                    menu.findItem(R.id.unselectAll).setOnMenuItemClickListener(new MyOnItemSelectListener());
                    menu.findItem(R.id.send).setOnMenuItemClickListener(new MyOnItemSelectListener());

                    return true;
                }
            });
        }

        // The listener is attached only after the checked state has been restored, so that restore
        // fires nothing.
        holder.cbStudent.setOnCheckedChangeListener(new MyCheckedChanegListener(studentDTO));

        if(myRecyclerPositionHandler!=null)
            myRecyclerPositionHandler.newRowAdded(position,getItemCount());
    }

    @Override
    public int getItemCount() {
        return studentDTOList.size();
    }

    public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
        this.myRecyclerPositionHandler = myRecyclerPositionHandler;
    }

    /**
     * Clears the handler, so binds stop reporting positions until a new one is set.
     */
    public void RemoveMyRecyclerPositionHandler() {
        this.myRecyclerPositionHandler = null;
    }

    class MyOnItemSelectListener implements MenuItem.OnMenuItemClickListener{

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // An item with any other id is ignored, but the click is still reported as handled.
            switch (menuItem.getItemId()){
                case R.id.selectAll: selectAll();
                    break;
                case R.id.unselectAll: unSelectAll();
                    break;
                case R.id.send: openSendNotificationActivity();
                    break;
            }
            return true;
        }
    }

    /**
     * The checked flags now come from the new DTOs; checkedAll keeps its value.
     */
    public void resetStudentList(List<StudentDetailDTO> studentDTOList){
        this.studentDTOList=studentDTOList;
        notifyDataSetChanged();
    }

    /**
     * Marks every DTO, flips the menu to offer unselect-all, and rebinds so each checkbox reflects
     * its flag.
     */
    private void selectAll(){
        for(StudentDetailDTO studentDTO:studentDTOList){
            studentDTO.setChecked(true);
        }
        menu.findItem(R.id.send).setVisible(true);
        menu.findItem(R.id.selectAll).setVisible(false);
        menu.findItem(R.id.unselectAll).setVisible(true);
        notifyDataSetChanged();

    }

    /**
     * Hides send and clears every flag, then rebinds so all checkboxes show as unchecked.
     */
    private void unSelectAll(){
        menu.findItem(R.id.send).setVisible(false);
        for(StudentDetailDTO studentDTO:studentDTOList){
            studentDTO.setChecked(false);
        }
        menu.findItem(R.id.selectAll).setVisible(true);
        menu.findItem(R.id.unselectAll).setVisible(false);
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list and returns true for an empty list.
     */
    private boolean isAllSelected(){
        boolean allSeleect=true;
        for(StudentDetailDTO studentDTO:studentDTOList){
            if (!studentDTO.isChecked())
                allSeleect=false;
        }
        return allSeleect;
    }

    class MyCheckedChanegListener implements CompoundButton.OnCheckedChangeListener {

        StudentDetailDTO studentDTO;

        public MyCheckedChanegListener(StudentDetailDTO studentDTO){
            this.studentDTO=studentDTO;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Writing the flag to the DTO is what lets the state survive the holder being reused
            // for another row.
            studentDTO.setChecked(b);

            // Checking a box shows send, but unchecking does not hide it; only unSelectAll hides
            // it.
            if(b){
                menu.findItem(R.id.send).setVisible(true);
            }

            if(isAllSelected()){
                menu.findItem(R.id.selectAll).setVisible(false);
                menu.findItem(R.id.unselectAll).setVisible(true);
            }else {
                menu.findItem(R.id.selectAll).setVisible(true);
                menu.findItem(R.id.unselectAll).setVisible(false);
            }
        }
    }

    /**
     * Each checked student adds a comma and its contact id, and the leading comma is then dropped.
     * For example, ids 12 and 7 give ",12,7" and then "12,7". If nothing is checked, the string
     * stays empty and a toast is shown instead.
     */
    private void openSendNotificationActivity(){
        String contactIds="";
        for(StudentDetailDTO studentDTO: studentDTOList){
            if(studentDTO.isChecked())
                contactIds+=","+studentDTO.getContactId();
        }

        if(StringUtility.isNotEmpty(contactIds)){
            contactIds=contactIds.substring(1,contactIds.length());
            AppNavigator.sendNotification(context,contactIds);
        }else {
            Toast.makeText(context,"No Student selected",Toast.LENGTH_LONG).show();
        }

    }
}
