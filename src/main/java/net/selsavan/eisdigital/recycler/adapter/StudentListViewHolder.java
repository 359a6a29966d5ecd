/*
 * Holder for one student row. bind looks up the row's views on each call, fills in the name,
 * contact, batch and registration day and month, and sets the row's click behaviour. A click opens
 * the student's profile unless the checkbox is showing, in which case the click toggles the
 * checkbox instead.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.stud.dto.StudentDetailDTO;
import net.selsavan.eisdigital.util.DateUtility;

public class StudentListViewHolder extends RecyclerView.ViewHolder {
    public TextView
            tvTitle,
            tvDesc,
            tvDay,
            tvMonth, tvMobile;
    public CheckBox cbStudent;
    Context context;
    View itemView;

    public StudentListViewHolder(View itemView,Context context) {
        super(itemView);
        this.itemView=itemView;
        this.context=context;
    }

    void bind(final StudentDetailDTO studentDTO, final Integer instituteId, final String instCode) {
        tvTitle=itemView.findViewById(R.id.firstLine);
        tvMobile=itemView.findViewById(R.id.tvMobile);
        tvDesc=itemView.findViewById(R.id.secondLine);
        tvDay=itemView.findViewById(R.id.tvDay);
        tvMonth=itemView.findViewById(R.id.tvMonth);
        cbStudent=itemView.findViewById(R.id.cbStudent);

        // The text is cleared before being set, so a failure further down leaves these fields
        // blank rather than showing the previous student's values.
        tvTitle.setText("");
        tvDesc.setText("");
        tvDay.setText("");
        tvMonth.setText("");

        tvTitle.setText(studentDTO.getName());
        tvMobile.setText(studentDTO.getContact());
        // Every "<br/>" is removed, so batch text that contained line breaks runs together on one
        // line.
        tvDesc.setText(studentDTO.getBatch().replace("<br/>",""));

        // The registration string is parsed, then reformatted as "dd MMM yyyy" and split at
        // spaces. The first part becomes the day (for example "07") and the second the month
        // abbreviation (for example "Mar").
        String testDate=DateUtility.dateToString(DateUtility.stringToDate(studentDTO.getRegDate()),"dd MMM yyyy");
        String[] exam_date=testDate.split(" ");
        tvDay.setText(exam_date[0]);
        tvMonth.setText(exam_date[1]);


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible checkbox means selection mode. Toggling it fires the adapter's checked
                // listener, which updates the DTO and the menu.
                if(!cbStudent.isShown())
                AppNavigator.studentProfileView(context,studentDTO.getEnquiryNo(),instituteId,instCode);
                else{
                    cbStudent.setChecked(!cbStudent.isChecked());
                }
            }
        });
    }
}
