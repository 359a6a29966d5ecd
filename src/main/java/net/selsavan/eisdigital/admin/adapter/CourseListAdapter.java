/*
 * Shows a list of Course objects as check boxes in a RecyclerView and records each tick on the
 * Course itself through its item holder status. The caller's list therefore carries the selection.
 * The listener is swapped on each bind, so a recycled row only ever writes to the course it
 * currently shows.
 */
package net.selsavan.eisdigital.admin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selsavan.mobile.domain.Course;

import java.util.List;

import net.selsavan.eisdigital.R;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.CourseListViewHolder> {

    Context context;
    List<Course> courseList;

    public CourseListAdapter(Context context, List<Course> courseList) {
        this.context = context;
        this.courseList = courseList;
    }

    @Override
    public CourseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new CourseListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseListViewHolder holder, int position) {
        final Course course = courseList.get(position);
        // detach the old listener so recycling the view does not change the previous item
        holder.cbCourse.setOnCheckedChangeListener(null);
        // The check state is read from the Course because a recycled CheckBox still shows whatever
        // the previous row left in it. The old listener was cleared above, so this call cannot
        // write into that previous course.
        holder.cbCourse.setChecked(course.isItemHolderStatus());
        holder.cbCourse.setText(course.getName());
        holder.cbCourse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates the element of the caller's list directly; no copy of the selection is
                // kept here.
                course.setItemHolderStatus(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    class CourseListViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbCourse;

        public CourseListViewHolder(View itemView) {
            super(itemView);
            // The row layout is the shared list_item, whose check box has the id cbTopic.
            this.cbCourse = (CheckBox) itemView.findViewById(R.id.cbTopic);
        }
    }
}
